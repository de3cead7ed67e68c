package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.HTMLFormatter;
import com.sun.swup.client.interfaces.MessageEntry;

import java.util.ArrayList;

/**
 * This class is used to create a messages String object. The 
 * String output will be in the HTML format. This object will be 
 * used by an HTMLEditorPane component to ultimately display the 
 * contents to the user.
 */
public class MessagesFormatter implements HTMLFormatter {

	// Internationalization help
	static I18NHelper I18N_UPDATE = new I18NHelper(MessagesFormatter.class,
               "resources/strings/update");
  
	// Constants
	private static final int    ALL           = 0; // show All messages

	// Strings
	private static final String MESSAGE_TITLE = I18N_UPDATE.getString("message-formatter-title");
	private static final String DATE          = I18N_UPDATE.getString("message-formatter-date");

	private ArrayList messages;

	/**
	 * Sets the list of messages to format.
	 */
	public void setMessages(ArrayList messages) {
		// Set with passed in values
		this.messages = messages;
	}

	/**
	 * Returns true if this field is to be displayed.
	 */
	private boolean displayEntry(MessageEntry entry) {
		// Every entry is shown; processEntry still passes each one through this check.
		return true;      
	}

	/**
	 * The messages parameter is the output buffer and hides the field of the same name.
	 */
	private void processEntry(MessageEntry entry, StringBuffer messages) {

		// Send the entry to the buffer if it is to be displayed
		if (displayEntry(entry)) {
			// If new, add new gif
			if (entry.isNew()) {
				messages.append("<img src=\"");
				// The src attribute takes the string form of the icon returned by
				// Environment.getImageIcon.
				messages.append(Environment.getImageIcon("new.gif"));
				messages.append("\" alt=\"");
				messages.append(I18N_UPDATE.getString("message-formatter-new-message"));
				messages.append("\">&nbsp;&nbsp;&nbsp;");
			}

			messages.append("<b>");
			messages.append(MESSAGE_TITLE + "&nbsp;" + entry.getTitle());
			messages.append("</b><br>");
			messages.append(DATE + "&nbsp;" + entry.getDate() + "<br>");
			messages.append("<br>"
				 + entry.getText() + "<br>"
				 + "<br>" 
				 + "<hr noshade=\"noshade\" size=\"1\", width=\"100%\">");
		}
	}

	/**
	 * Formats the messages as HTML, processing the list from its last entry 
	 * to its first.
	 * 
	 * @return StringBuffer
	 * 			The results to output in a StringBuffer object
	 */
	public StringBuffer format() {
		// Setup a StringBuffer
		StringBuffer messages = new StringBuffer();

		// Process message entries, if there are any
		if (this.messages != null && this.messages.size() > 0) {
			// Entries are walked from last to first, so the list [A, B, C] renders as C, B, A.
			MessageEntry[] entries = (MessageEntry[]) this.messages.toArray(new MessageEntry[0]);
			for (int index = entries.length - 1; index >= 0; index--) {
				processEntry(entries[index], messages);
			}
		}

		// If there are no messages entries, display no messages
		if (messages.length() == 0) {
			messages.append(I18N_UPDATE.getString("message-formatter-no-messages"));
		}

		return messages;
	}
}

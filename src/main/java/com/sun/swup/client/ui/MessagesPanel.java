package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.HTMLEditorPane;
import com.sun.swup.client.ui.foundation.swing.TabPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * MessagesPanel defines the tab panel that displays the messages.
 */
class MessagesPanel extends TabPanel {

	/**
	 * Held weakly so the panel does not keep the frame alive; getUpdateFrame returns null once the
	 * frame has been collected.
	 */
	private WeakReference      updateFrame;          ///< UpdateFrame (main window) which contains this panel
	private JLabel             messageLabel;
	private JScrollPane        messagesScrollPane;  
	private HTMLEditorPane     messagesEditorPane;   ///< The viewer that displays the Messages string
	private MessagesFormatter  messagesFormatter;    ///< The object used to create the HTML messages

	private boolean            initialized = false;
    
	/**
	 * Constructor
	 * 
	 * @param updateFrame 
	 * 		        UpdateFrame object which contains this panel		    
	 */
	MessagesPanel(UpdateFrame updateFrame) {
		// Set the UpdateFrame
		setUpdateFrame(updateFrame);
    
		// Create components and layout
		createComponents();
		createLayout();

		// ancestorAdded fires each time the panel is added to a hierarchy or made visible, and
		// each time it loads the messages again.
		addAncestorListener(new MessagesPanelAncestorListener());

		// initialized stays false until the first ancestorAdded event, so updateMessages fetches
		// nothing before the panel has been shown.
		initialized = false;
	}

	/**
	 * This method creates the components for the MessagesPanel. 
	 */
	private void createComponents() {
		// Create the "Messages" label
		messageLabel = new JLabel(UpdateFrame.I18N.getString("messages-label"));
		Font f = Utility.getIncreasedFont(messageLabel, "small-font-increase");
		messageLabel.setFont(f.deriveFont(Font.BOLD));
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		// Create the scroll pane
		messagesEditorPane = new HTMLEditorPane();
		messagesScrollPane = messagesEditorPane.getScrollPane();
		messagesScrollPane.setBorder(BorderFactory.createEmptyBorder());

		// Add ToolTip support for the message editor pane.
		ToolTipManager.sharedInstance().registerComponent(messagesEditorPane);
    
		// Create the message formatter
		messagesFormatter = new MessagesFormatter();
	}

	/**
	 * This method lays out the GUI components on the MessagePanel.
	 */
	private void createLayout() {
		// Set the layout manager
		setLayout(new GridBagLayout());
		GridBagConstraints gbc;
    
		// Add the Messages label
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(12, 6, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(messageLabel, gbc);

		// Add the Messages text area
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(6, 6, 12, 6);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(messagesScrollPane, gbc);
	}

	/**
	 * This is called when the Messages TabPanel is shown or displayed.
	 */
	@Override
	protected void enableMenuItems() {
		// The print and save items of the File menu do not operate on
		// this TabPanel.
		getUpdateFrame().getActionSet().getAction("print-available-updates").setEnabled(false);
		getUpdateFrame().getActionSet().getAction("print-installed-updates").setEnabled(false);
		getUpdateFrame().getActionSet().getAction("save-available-updates").setEnabled(false);
		getUpdateFrame().getActionSet().getAction("save-installed-updates").setEnabled(false);
		getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(false);
		getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(false);
	}

	/**
	 * This method registers the UpdateFrame.
	 */
	private void setUpdateFrame(UpdateFrame updateFrame) {
		this.updateFrame = new WeakReference(updateFrame);
	}

	/**
	 * This method returns the UpdateFrame.
	 */
	private UpdateFrame getUpdateFrame() {
		return (UpdateFrame) updateFrame.get();
	}

	/**
	 * This method updates the panel with messages, once the panel has
	 * been shown.
	 */
	public void updateMessages() {
		formatMessages(false);
	}                                  


	private void formatMessages(boolean firstRun) {

		// A firstRun of true forces the load even before initialized is set.
		if ((initialized == false) && (firstRun == false)) {
			return;
		}

		// Change cursor to busy 
		getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Get messages data
		MessagesProcessor processor = DataController.getInstance().getMessagesProcessor();
		// On a CMDExecutionException the formatter keeps its previous list, and the pane is
		// repopulated from it below.
		try {
			messagesFormatter.setMessages(processor.getMessages());
		} catch (CMDExecutionException cee) {
			// Messages could not be gotten, report errors
			getUpdateFrame().showWarningDialog("", cee.getErrorMessage());
		} catch (NotAuthenticatedException nae) {
			// Must authenticate
			AuthenticationManager.getInstance().authenticate();
			// After authenticating, the fetch is retried once, and any failure in the retry is
			// shown as a warning.
			try {
				messagesFormatter.setMessages(processor.getMessages());
			} catch (Throwable tr) {
				getUpdateFrame().showWarningDialog(tr, null);
			}
		}
    
		// Populate editor pane
		messagesEditorPane.populate(messagesFormatter);
    
		// Change cursor back to default
		getUpdateFrame().setCursor(Cursor.getDefaultCursor());
	}

	class MessagesPanelAncestorListener implements AncestorListener {
		public void ancestorAdded(AncestorEvent event) {
			formatMessages(true);
			// Set after the first load, so later updateMessages calls also load.
			initialized = true;
		}

		public void ancestorRemoved(AncestorEvent event) {}
		public void ancestorMoved(AncestorEvent event) {}
	}


}

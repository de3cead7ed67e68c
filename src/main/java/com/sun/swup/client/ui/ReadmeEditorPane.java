/*
 * Shows the readme of one update as read-only HTML, fetching it from the update when no text is
 * cached, and keeps its background derived from its foreground color. setUpdate clears the cached
 * text and calls populate, which either blanks the pane, reuses the cached readMe, or runs
 * GetReadMeAction at once to fetch it. The fetched text is escaped, its newlines become <br> tags
 * and a heading is put before it, while readMeDisplayed records whether any text is shown. If the
 * fetch needs a login, the login and a second fetch are queued on the event thread.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericEditorPane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class ReadmeEditorPane
extends GenericEditorPane
implements PropertyChangeListener
{


	private Update update;
	private String readMe;
	/**
	 * Set true only after non-empty text has been rendered, and false whenever the pane is
	 * blanked.
	 */
	private boolean readMeDisplayed = false;

	
	ReadmeEditorPane() {
		super();


		setEditable(false);

		// The font must be set before the style sheet is changed, because modifyStyleSheet reads
		// getFont to build its body rule.
		setFont(Utility.getReducedFont(this, "small-font-reduction"));

		HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
		modifyStyleSheet(htmlEditorKit.getStyleSheet());
		setEditorKit(htmlEditorKit);


		addHyperlinkListener(new UpdatesHyperlinkListener());


		/* Initialize HTML text */
		populate();
	}


	// interface GenericEditorPane --------------------------------------------


	public void addNotify() {
		super.addNotify();

		// The first background is derived from the current foreground once the pane is added;
		// later changes arrive through propertyChange.
		setBackground(Utility.getBackgroundColor(getForeground()));
		// Added here and removed in removeNotify, so the pane follows its own property changes
		// only while it is added.
		addPropertyChangeListener(this);
	}


	// interface PropertyChangeListener ---------------------------------------


	public void propertyChange(PropertyChangeEvent evt) {
		// Only foreground changes matter; the new background is derived from the new foreground
		// color.
		if (evt.getPropertyName().equals("foreground")) {
			Color c = (Color) evt.getNewValue();
			setBackground(Utility.getBackgroundColor(c));
		}
	}


	// class ReadmeEditorPane -------------------------------------------------


	public void removeNotify() {
		super.removeNotify();

		removePropertyChangeListener(this);
	}


	void setUpdate(Update update) {
		this.update = update;
		// Clearing the cached text makes populate fetch the readme of the new update instead of
		// showing the previous one.
		readMe = null;
		populate();
	}


	public Update getUpdate() {
		return update;
	}


	private void modifyStyleSheet(StyleSheet styleSheet) {
		Font font = getFont();
		String sFontFamily = font.getFamily();
		int iFontSize = font.getSize();

		// For example, family Dialog at size 11 gives the rule "body
		// {font-family:Dialog;font-size:11pt;}".
		styleSheet.addRule("body {font-family:" + sFontFamily + ";font-size:" + iFontSize + "pt;}");
	}

	
	public String getReadMe() {
		return readMe;
	}
	
	
	public boolean isReadMeDisplayed() {
		return readMeDisplayed;
	}
	

	private void populate() {
		if (update == null) {
			populate(null);
		} else if (readMe != null)
			populate(readMe);
		else {
			GetReadMeAction action = new GetReadMeAction();
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
			// The action runs straight away on the calling thread, not from a button or menu.
			action.actionPerformed(e);
		}
	}


	private void populate(String sReadMe) {
		// Null and empty text both give the blank state and drop the cached readme.
		if (sReadMe == null || sReadMe.length() == 0) {
			readMeDisplayed = false;
			readMe = null;
			setText("");
			return;
		}

		readMe = sReadMe;

		StringBuffer sb = new StringBuffer();

		sb.append("<html>");
		sb.append("<body>");
		sb.append("<b>");
		sb.append("<u>");
		sb.append(UpdateFrame.I18N.getString("available-readme"));
		sb.append("</u>");
		sb.append("</b>");
		sb.append("<br>"); 
		sb.append("<br>"); 

		if (sReadMe != null) {
			// Escaping must come before the newline swap, or the added <br> tags would be escaped
			// too; "a<b\nc" becomes "a&lt;b<br>c".
			sReadMe = escapeHtml(sReadMe).replaceAll("\n", "<br>");
			sb.append(sReadMe);
		}

		sb.append("</body>");
		sb.append("</html>");

		/* Apply HTML content to text field */
		setText(sb.toString());
		setCaretPosition(0);

		readMeDisplayed = true;
	}


	// Also used by the install and uninstall summaries; null gives "".
	static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Five characters are replaced, so Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;;
			// all others are copied unchanged.
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}


	class GetReadMeAction extends AbstractAction {


		// interface ActionListener -----------------------------------------


		public void actionPerformed(ActionEvent e) {
			// The wait cursor covers the fetch, and the line after the try puts the default cursor
			// back.
			Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			try {
				String sReadMe = update.getUpdateReadme();
				populate(sReadMe);
			} catch (NotAuthenticatedException ex) {
				// The login and retry are queued, so the default cursor returns before the login
				// runs.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Clears any action the authentication manager holds before it
						// authenticates.
						AuthenticationManager.getInstance().setAction(null);
						boolean bSuccess = AuthenticationManager.getInstance().authenticate();
						if (bSuccess) {
							if (UMData.getDebug()) {
								System.out.println("auth for read me succeeded");
							}
							try {
								String sReadMe = update.getUpdateReadme();
								populate(sReadMe);
							} catch (Throwable throwable) {
								// If the retry after login fails, a warning appears and the pane
								// is blanked.
								Application.getInstance().getUpdateFrame().showWarningDialog(throwable, null);
								try {
									populate(null);
								} catch (Throwable tr) {
									Application.getInstance().getUpdateFrame().showWarningDialog(tr, null);
								}
							}	
						} else {
							if (UMData.getDebug()) {
								System.out.println("auth for read me cancelled");
							}
							// A cancelled login leaves the pane blank.
							populate(null);
						}
					}
				});
			} catch (Throwable throwable) {
				Application.getInstance().getUpdateFrame().showWarningDialog(throwable, null);
				// Any other failure shows a warning and blanks the pane.
				populate(null);
			}
			Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
		}

	}


	class UpdatesHyperlinkListener
	implements HyperlinkListener
	{


		// interface HyperlinkListener --------------------------------------


		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only activated links with a URL are opened; other hyperlink events are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
				Utility.openURL(e.getURL().toString());
			}
		}

	}

}

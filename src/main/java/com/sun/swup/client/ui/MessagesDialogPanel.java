package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.HTMLFormatter;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.HTMLEditorPane;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * MessagesDialogPanel defines the panel of the messages dialog
 * that displays the messages.
 */
class MessagesDialogPanel extends JPanel {

	/**
	 * Held weakly so the panel does not keep the dialog alive; getMessagesDialog returns null once
	 * the dialog has been collected.
	 */
	private WeakReference     messagesDialog;       ///< MessagesDialog which contains this panel
	private JLabel            warnIcon;
	private JLabel            title;
	private HTMLEditorPane    messagesEditorPane;   ///< The viewer that displays the Messages string
	private HTMLFormatter     formatter;            ///< The object used to format the messages
	private JScrollPane       messagesScrollPane;
	private JButton           okButton;
    
	/**
	 * Constructor
	 * 
	 * @param messagesDialog 
	 * 		        MessagesDialog object which contains this panel		    
	 * @param formatter 
	 * 		        The object used to format the messages		    
	 */
	MessagesDialogPanel(MessagesDialog messagesDialog, HTMLFormatter formatter) {
		// Store the dialog and setup the OK Action
		setMessagesDialog(messagesDialog);
		// The "ok" action must be registered before createComponents, which builds the OK button
		// from getAction("ok").
		getMessagesDialog().getActionSet().putAction("ok", new OKAction());

		// Store the formatter
		this.formatter = formatter;
        
		createComponents();
		createLayout();
	}

	/**
	 * This method creates the components for the panel. 
	 */
	private void createComponents() {
		// Create warning icon
		warnIcon = new JLabel(Environment.getImageIcon("warn-sign.gif"));
    
		// Create label for top-line message
		title = new JLabel(MessagesDialog.I18N.getString("title"));
		Font f = Utility.getIncreasedFont(title, "small-font-increase");
		title.setFont(f.deriveFont(Font.BOLD));

		// Create the scroll pane
		messagesEditorPane = new HTMLEditorPane();
		// The editor pane supplies its own scroll pane, and that scroll pane is what the layout
		// adds.
		messagesScrollPane = messagesEditorPane.getScrollPane();
		messagesScrollPane.setBorder(BorderFactory.createEmptyBorder());
		messagesEditorPane.populate(formatter);

		// Add ToolTip support for the message editor pane.
		ToolTipManager.sharedInstance().registerComponent(messagesEditorPane);
    
		// Create the ok button
		okButton = new JButton(getMessagesDialog().getActionSet().getAction("ok"));
		// Only the first character of the localized mnemonic is used.
		okButton.setMnemonic(MessagesDialog.I18N.getString("ok.mnemonic").charAt(0));
	}

	/**
	 * This method lays out the GUI components on the panel.
	 */
	private void createLayout() {
		// Set the layout manager
		setLayout(new GridBagLayout());
		GridBagConstraints gbc;
    
		// Add the Warning Icon
		gbc = new GridBagConstraints();
		// Grid: the icon sits alone in column 0; column 1 holds the title in row 0, the messages
		// in row 1 and the OK button in row 2.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(12, 12, 6, 12);
		add(warnIcon, gbc);

		// Add the Title
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(12, 0, 6, 12);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(title, gbc);

		// Add the message display scroll window
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 6, 12);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		// Only the scroll pane has weights, so it takes all extra space when the dialog is
		// resized.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(messagesScrollPane, gbc);

		// Add the OK button
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 12, 12);
		add(okButton, gbc);
	}

	/**
	 * This method sets the MessagesDialog
	 */
	private void setMessagesDialog(MessagesDialog messagesDialog) {
		this.messagesDialog = new WeakReference(messagesDialog);
	}

	/**
	 * This method returns the MessagesDialog
	 */
	private MessagesDialog getMessagesDialog() {
		return (MessagesDialog) messagesDialog.get();
	}

	/**
	 * This method updates the panel with messages
	 */
	public void updateMessages() {
		// Renders whatever list the shared formatter holds, so the caller sets the messages first.
		messagesEditorPane.populate(formatter);
	}                                  

  
	/**
	 * This is the action object for the OK button found on this panel. It 
	 * dismisses the messages dialog.
	 */
	class OKAction extends GenericAction {

		/**
		 * Constructor
		 */
		OKAction() {
			// Create the "ok" action
			super(MessagesDialog.I18N.getString("ok"), true);
		}

		/**
		 * This method is invoked when the action must be performed
		 * 
		 * @param e
		 * 		      The information associated with the event trigger
		 * @param bInvokedLater 
		 * 			  True if this Action was invoked later
		 */
		@Override
		public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
			// Dismissal is left to the owning UpdateFrame rather than closing the dialog here.
			getMessagesDialog().getUpdateFrame().dismissMessagesDialog();
		}
	}
}

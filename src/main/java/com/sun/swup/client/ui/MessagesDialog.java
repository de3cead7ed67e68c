package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

/**
 * MessagesDialog displays the messages window containing the 
 * messages panel.
 */
class MessagesDialog extends GenericDialog {

	// Internationalization object
	static I18NHelper         I18N             = new I18NHelper(MessagesDialog.class, 
																"resources/strings/messages");  

	private MessagesDialogPanel messagesPanel;  ///< The panel with all the components for this dialog
	private MessagesFormatter   formatter;      ///< The object used to create the HTML string output
	private UpdateFrame         updateFrame;

	/**
	 * A non-modal, resizable dialog that lists the given messages and belongs to the given
	 * UpdateFrame.
	 */
	MessagesDialog(UpdateFrame updateFrame, ArrayList messages) {
		super(updateFrame);

		// Save reference to the owning UpdateFrame
		this.updateFrame = updateFrame;
        
		// Set up the dialog
		setTitle(I18N.getString("dialog-title"));
		getAccessibleContext().setAccessibleName(I18N.getString("dialog-title"));
		getAccessibleContext().setAccessibleDescription(I18N.getString("dialog-description"));
		setResizable(true);
		setModal(false);
        
		// Setup the Actions on this dialog
		setActionSet(new GenericActionSet());

		StateManager stateManager = Application.getInstance().getStateManager();
		// Restores the saved window size, passing 600 by 350 as the fallback.
		stateManager.restoreWindowSize(this, new Dimension(600, 350));

		// Setup the logic for getting the message
		formatter = new MessagesFormatter();
		// The messages must be set before createComponents, because the panel fills its pane from
		// this formatter while it is being built.
		formatter.setMessages(messages);
      
		// Create the components in the dialog and layout
		createComponents();
		createLayout();
	}

 
    /**
     * The panel shares this formatter, so replacing its list and repopulating the panel is enough
     * to show the new messages.
     */
    public void updateMessages(ArrayList messages) {
		formatter.setMessages(messages);
		messagesPanel.updateMessages();
    }


	/**
	 * This method creates the components for the MessagesDialog. 
	 */
	private void createComponents() {
		messagesPanel = new MessagesDialogPanel(this, formatter);
	}

	/**
	 * This method lays out the GUI components on the MessagesDialog.
	 */
	private void createLayout() {
		// Add the messagesPanel to the CENTER of the content pane
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagesPanel, BorderLayout.CENTER);
	}

	public UpdateFrame getUpdateFrame() {
		return updateFrame;
	}

}

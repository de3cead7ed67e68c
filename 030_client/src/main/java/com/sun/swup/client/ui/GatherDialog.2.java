package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * A dialog to contain the gather panel and allow user either
 * cancel.
 * This dialog should be modal.
 */
class GatherDialog extends GenericDialog
{
	static I18NHelper I18N = new I18NHelper(GatherDialog.class, "resources/strings/gather");

	private GatherPanel gatherPanel;

	GatherDialog(Frame owner)
	{
		super(owner);
		
		setResizable(false);
		setModal(true);
		
		setActionSet(new GenericActionSet());
		getActionSet().putAction("cancel", new CancelAction());
		// Cancel starts disabled. Its button stays inert until the action is enabled through the
		// action set.
		getActionSet().getAction("cancel").setEnabled(false);
		
		this.createComponents();
		this.createLayout();		
		
		// pack runs after layout, so the height comes from the content. The width always comes
		// from getPreferredSize below.
		this.pack();
	}

	/**
	 * The width is fixed by the "preferred-dialog-width" environment setting. Only the height
	 * follows the content.
	 */
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		d.width = Environment.getInteger("preferred-dialog-width");
		return d;
	}
	
	/**
	 * Accessor for this internally used gather panel.
	 *
	 * @return GatherPanel
	 */
	GatherPanel getGatherPanel()
	{
		return this.gatherPanel;
	}
	
	/**
	 * Set the message for this dialog.
	 *
	 * @param sMessage String
	 */
	void setMessage(String sMessage)
	{
		getGatherPanel().setMessage(sMessage);
	}

	/**
	 * Creates the widgets specific to this class and its subcomponents.
	 */
	private void createComponents()
	{
		this.gatherPanel = new GatherPanel(this);
	}

	/**
	 * Organizes the components as they appear in the frame.
	 */
	private void createLayout()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.gatherPanel, BorderLayout.CENTER);
	}

	class CancelAction extends GenericAction
	{
		CancelAction()
		{
			super(I18N.getString("cancel"));
		}
		
		/**
		 * Cancelling asks the wrapper to stop the gather. It does not close the dialog.
		 */
		public void actionPerformed(ActionEvent e, boolean bInvokedLater)
		{
			setMessage(I18N.getString("message-canceling-gather"));
			PatchProWrapper.getInstance().getCancelAction().cancel();
		}
	}
}

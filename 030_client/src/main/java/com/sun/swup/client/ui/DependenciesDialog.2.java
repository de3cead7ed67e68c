package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

// a normal dialog to contain the dependencies panel and allow user either
// continue or cancel.
// Dependency type 1 means install dependencies, 2 means uninstall dependencies.
class DependenciesDialog extends GenericDialog
{
	/**
	 * This string bundle is also read by DependenciesPanel, so its keys serve both classes.
	 */
	static I18NHelper I18N = new I18NHelper(DependenciesDialog.class, "resources/strings/dependencies");

	private DependenciesPanel dependenciesPanel;
	private Dependency[] aDependency;
	private int dependencyType;
	private int dependenciesCount;

	/**
	 * 
	 * @param owner Frame
	 */
	DependenciesDialog(Frame owner)
	{
		super(owner);

		Dimension dialogSize = new Dimension(625, 350);
		
		// The type is read once here. Any value other than 1 is treated as uninstall.
		dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();
		if (dependencyType == 1)
		{
			setName("install-dependencies");
			setTitle(I18N.getString("title"));
			getAccessibleContext().setAccessibleName(I18N.getString("title"));
			getAccessibleContext().setAccessibleDescription(I18N.getString("install-description"));
		}
		else
		{
			setName("uninstall-dependencies");
			setTitle(I18N.getString("confirm-uninstall-title"));
			getAccessibleContext().setAccessibleName(I18N.getString("confirm-uninstall-title"));
			getAccessibleContext().setAccessibleDescription(I18N.getString("uninstall-description"));
			// Uninstall gets a larger 750x500 size instead of 625x350. The size is chosen before
			// it is handed to restoreWindowSize.
			dialogSize = new Dimension(750, 500);
		}
		setResizable(true);
		setModal(true);

		// install actions
		setActionSet(new GenericActionSet());
		// Both actions must exist before createComponents. DependenciesPanel builds its buttons
		// from the "ok" and "cancel" entries.
		getActionSet().putAction("ok", new OKAction());
		getActionSet().putAction("cancel", new CancelAction());			
		StateManager stateManager = Application.getInstance().getStateManager();
		// This runs before the panel is built, so the panel can use the dialog's width as its text
		// wrap width.
		stateManager.restoreWindowSize(this, dialogSize);

		// prepare the dependencies first
		prepareDependencies();

		// create and layout the components in this frame
		createComponents();
		// prepareDependencies must run first. The panel constructor reads getDependenciesCount to
		// decide whether to build the note area.
		createLayout();

		// listen for position and size
		addComponentListener(Application.getInstance().getStateManager());
		// This must run after createComponents, because it fills the panel created there.
		populateDependencies();
	}

	/**
	 * Accessor for this internally used dependencies panel.
	 * @return DependenciesPanel
	 */
	DependenciesPanel getDependenciesPanel()
	{
		return this.dependenciesPanel;
	}
	
	/**
	 * Creates the widgets specific to this class and its subcomponents.
	 * 
	 */
	private void createComponents()
	{
		this.dependenciesPanel = new DependenciesPanel(this);
	}

	/**
	 * Organizes the components as they appear in the frame.
	 * 
	 */
	private void createLayout()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dependenciesPanel, BorderLayout.CENTER);
	}

	/* 
	 * Populates or repopulates the list with updates to be displayed.
	 */
	private void populateDependencies()
	{
		getDependenciesPanel().setDependencies(this.aDependency);
		getDependenciesPanel().getEditorPane().populate();
	}
	/**
	 * Computes the dependencies for the current type and also stores them on the delegate. A null
	 * result leaves the count at 0.
	 */
	private void prepareDependencies()
	{
		UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();

		if (dependencyType == 1)
		{
			Update[] aUpdate = updateDelegate.getInstallUpdates();
			this.aDependency = UpdateUtility.getDependentUpdates(aUpdate, 1);
			updateDelegate.setInstallDependencies(this.aDependency);
		}
		else
		{
			Update[] aUpdate = updateDelegate.getUninstallUpdates();
			this.aDependency = UpdateUtility.getDependentUpdates(aUpdate, 2);
			updateDelegate.setUninstallDependencies(this.aDependency);
		}

		if (this.aDependency != null)
		{
			this.dependenciesCount = this.aDependency.length;
		}
		else
		{
			this.dependenciesCount = 0;
		}
	}
	
	int getDependenciesCount()
	{
		return this.dependenciesCount;
	}

	class OKAction extends GenericAction
	{
		OKAction()
		{
			super(I18N.getString("continue"), true);
		}

		/**
	     * Checks the dependent updates, closes the dialog and
	     * continues the install or uninstall.
	     */		 
		public void actionPerformed(ActionEvent e, boolean bInvokedLater)
		{
			// The type is read again from the delegate rather than from the dialog's field.
			int dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();

			if (dependencyType == 1)
			{			
				Application.getInstance().getUpdateFrame().getAvailablePanel().getTable().autocheckDependencies(aDependency);
			}
			else
				Application.getInstance().getUpdateFrame().getInstalledPanel().getTable().autocheckDependencies(aDependency);
			
			// The dialog is closed before install or uninstall starts.
			setVisible(false);
			dispose();

			// This flag is set before install() or uninstall() is called, so that call sees the
			// dependencies as resolved.
			Application.getInstance().getUpdateFrame().getDelegate().setDependenciesResolved(true);
		
			// continue with dependency resolution
			if (dependencyType == 1)
				Application.getInstance().getUpdateFrame().getDelegate().install();
			else
				Application.getInstance().getUpdateFrame().getDelegate().uninstall();
		}
	}

	class CancelAction extends GenericAction
	{
		CancelAction()
		{
			super(I18N.getString("cancel"), true);
		}
		
		/**
		 * Clears the stored dependencies for the current type and closes the dialog without
		 * starting install or uninstall.
		 */
		public void actionPerformed(ActionEvent e, boolean bInvokedLater)
		{
			int dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();
			UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();

			if (dependencyType == 1)			
				updateDelegate.setInstallDependencies(null);
			else
				updateDelegate.setUninstallDependencies(null);

			setVisible(false);
			dispose();
		}
	}
}

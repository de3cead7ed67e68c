/*
 * Coordinates the install and uninstall flows for the update frame and holds the update and
 * dependency arrays the dialogs exchange. install and uninstall each record a dependency type.
 * They then show the dependencies dialog, or, once dependencies are marked resolved, open the
 * install or uninstall dialog. Opening either dialog clears the resolved flag, so the next request
 * starts with the dependency step again. When there is nothing to resolve, the method sets the
 * flag and calls itself once, which then reaches the dialog branch. The uninstall summary panel
 * and editor pane read their array back through getUninstallSummaryUpdates.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;

import java.lang.ref.WeakReference;

class UpdateDelegate {
    private WeakReference updateFrame;
    private boolean bAuthenticationResolved = false;
	/**
	 * Starts false and is changed only through setDependenciesResolved; the dialog display methods
	 * reset it to false.
	 */
	private boolean bDependenciesResolved = false;

    private Update[] aInstallUpdates;
    private Update[] aUninstallUpdates;
    private Update[] aInstallSummaryUpdates;
    private Update[] aUninstallSummaryUpdates;
    private Dependency[] aInstallDependency;
    private Dependency[] aUninstallDependency;

    private InstallDialog installDialog;
    private UninstallDialog uninstallDialog;

    private InstallSummaryDialog installSummaryDialog;
    private UninstallSummaryDialog uninstallSummaryDialog;

    private int dependencyType;



    UpdateDelegate(UpdateFrame updateFrame) {
        super();

        setUpdateFrame(updateFrame);
    }

   
    // Dependency type 1 is install; the dependencies dialog is shown first when needed.
    void install() {

	// Example: if getDependentUpdates returns an empty array for type 1, the flag is set and the
	// single recursive call opens the install dialog.
	setDependencyType(1);
       
	if (!isDependenciesResolved()) {
        	Update[] aUpdate = Application.getInstance().getUpdateFrame().getDelegate().getInstallUpdates();
	    	if (UpdateUtility.getDependentUpdates(aUpdate, 1).length > 0) {
			displayDependenciesDialog();
	    	} else {
		    setDependenciesResolved(true);
		    install();
	    	}
	} else {
	    displayInstallDialog();
	}
    }

   

    // Dependency type 2 is uninstall.
    void uninstall() {
      if (UMData.getDebug()) {  
	  System.out.println("uninstall");
      }
	setDependencyType(2);
	// Uninstall works from the rows checked in the installed table model, not from
	// aUninstallUpdates; any checked row sends it to the dependencies dialog.
	InstalledTable iTable = Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
	InstalledTableModel iTableModel = (InstalledTableModel) iTable.getModel();
	Update checkedUpdates[] = iTableModel.getCheckedUpdates();
	if (!isDependenciesResolved()) {
		if (checkedUpdates.length > 0) {
			displayDependenciesDialog();
		} else {
		    setDependenciesResolved(true);
	            uninstall();
		}
        } else {
		displayUninstallDialog();
	}
    }

  

    private void displayDependenciesDialog() {
	// A new dialog is built on every call and centered over the frame, which getUpdateFrame
	// returns as null once the frame has been collected.
	DependenciesDialog dependenciesDialog = new DependenciesDialog(getUpdateFrame());
        Utility.centerOverFrame(dependenciesDialog, getUpdateFrame());
        dependenciesDialog.setVisible(true);
    }

  
    private void displayInstallDialog() {
        // Cleared before the dialog opens so that a later install repeats the dependency check.
        setDependenciesResolved(false);


        installDialog = new InstallDialog(getUpdateFrame());

        Utility.centerOverFrame(installDialog, getUpdateFrame());
        installDialog.beginInstall();
    }

   

    public void displayInstallSummaryDialog() {
        installSummaryDialog = new InstallSummaryDialog(getUpdateFrame());
        Utility.centerOverFrame(installSummaryDialog, getUpdateFrame());
        installSummaryDialog.setVisible(true);
    }

  

    public void displayUninstallSummaryDialog() {
        // Each call replaces the stored reference with a new dialog.
        uninstallSummaryDialog = new UninstallSummaryDialog(getUpdateFrame());
        Utility.centerOverFrame(uninstallSummaryDialog, getUpdateFrame());
        uninstallSummaryDialog.setVisible(true);
    }

    public boolean isInstallDialogVisible() {
        // Returns false until an install dialog has been created.
        if (installDialog != null) {
            return installDialog.isVisible();
        }

        return false;
    }

    public InstallDialog getInstallDialog() {
        return installDialog;
    }



    private void displayUninstallDialog() {
        if (UMData.getDebug()) {
	    System.out.println("displayUninstallDialog");
        }

        // Same reset as the install path, so the next uninstall repeats the dependency check.
        setDependenciesResolved(false);


        uninstallDialog = new UninstallDialog(getUpdateFrame());

        Utility.centerOverFrame(uninstallDialog, getUpdateFrame());
        uninstallDialog.beginUninstall();
    }



    public boolean isUninstallDialogVisible() {
        if (uninstallDialog != null) {
            return uninstallDialog.isVisible();
        }

        return false;
    }



    public UninstallDialog getUninstallDialog() {
        return uninstallDialog;
    }



    void setDependenciesResolved(boolean bDependenciesResolved) {
        this.bDependenciesResolved = bDependenciesResolved;
    }



    boolean isDependenciesResolved() {
        return bDependenciesResolved;
    }

 

    void setInstallUpdates(Update[] aUpdate) {
        aInstallUpdates = aUpdate;
    }



    Update[] getInstallUpdates() {
        return aInstallUpdates;
    }



    void setInstallSummaryUpdates(Update[] aUpdate) {
        aInstallSummaryUpdates = aUpdate;
    }



    Update[] getInstallSummaryUpdates() {
        return aInstallSummaryUpdates;
    }     

  

    void setUninstallSummaryUpdates(Update[] aUpdate) {
        aUninstallSummaryUpdates = aUpdate;
    }



    Update[] getUninstallSummaryUpdates() {
        return aUninstallSummaryUpdates;
    }     



    void setInstallDependencies(Dependency[] aDependency) {
      aInstallDependency = aDependency;
    }



    Dependency[] getInstallDependencies() {
      return aInstallDependency;
    }



    void setUninstallUpdates(Update[] aUpdate) {
      aUninstallUpdates = aUpdate;
    }



    Update[] getUninstallUpdates() {
      return aUninstallUpdates;
    }



    void setUninstallDependencies(Dependency[] aDependency) {
      aUninstallDependency = aDependency;
    }



    Dependency[] getUninstallDependencies() {
      return aUninstallDependency;
    }



    private void setUpdateFrame(UpdateFrame updateFrame) {
        this.updateFrame = new WeakReference(updateFrame);
    }



    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame)updateFrame.get();
    }



    /**
     * Set to 1 by install() and 2 by uninstall(); it stays 0 until either runs.
     */
    void setDependencyType(int type) {
      dependencyType = type;
    }

    int getDependencyType() {
      return dependencyType;
    }
}

/*
 * Shows a modal, resizable dialog listing the updates that the chosen install or uninstall updates
 * depend on, and lets the user continue or cancel. The dependency type from the update frame's
 * delegate decides everything: 1 selects the install title, default size, selected updates and
 * dependency store, and any other value selects the uninstall ones. The constructor computes the
 * dependencies, stores them on the delegate, builds the panel and fills it. Continue checks those
 * dependencies in the matching table and starts the operation, while Cancel clears the stored
 * list.
 */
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

class DependenciesDialog extends GenericDialog {
    static I18NHelper I18N = new I18NHelper(DependenciesDialog.class, "resources/strings/dependencies");
   
    private DependenciesPanel dependenciesPanel; 
    private Dependency[] aDependency; 
    private int dependencyType; 
    private int dependenciesCount; 
    
    DependenciesDialog(Frame owner) {
        super(owner);
        
        // This is the install default; the uninstall branch replaces it with 750 by 500. Either
        // one is only the fallback passed to restoreWindowSize.
        Dimension dialogSize = new Dimension(625,350);
        dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();
        
        // 1 = install, otherwise uninstall
        if (dependencyType == 1) {
            setName("install-dependencies");
            this.setTitle(I18N.getString("title"));
            this.getAccessibleContext().setAccessibleName(I18N.getString("title"));
            this.getAccessibleContext().setAccessibleDescription(I18N.getString("install-description"));
        } else {
            setName("uninstall-dependencies");
            this.setTitle(I18N.getString("confirm-uninstall-title"));
            this.getAccessibleContext().setAccessibleName(I18N.getString("confirm-uninstall-title"));
            this.getAccessibleContext().setAccessibleDescription(I18N.getString("uninstall-description"));
            dialogSize = new Dimension(750,500);
        }
            
        setResizable(true);
        setModal(true);

        setActionSet(new GenericActionSet());

        getActionSet().putAction("ok",
            new OKAction());
        getActionSet().putAction("cancel",
            new CancelAction());

        StateManager stateManager = Application.getInstance().getStateManager(); 
        stateManager.restoreWindowSize(this, dialogSize);

        // Dependencies are computed before the panel is built, and populateDependencies runs last
        // because it needs both the array and the panel.
        prepareDependencies();
        createComponents();
        createLayout();
        
        // The state manager is registered as a listener only after the saved size has been
        // restored.
        this.addComponentListener(Application.getInstance().getStateManager());
        populateDependencies();

    }
    
    DependenciesPanel getDependenciesPanel() {
        return dependenciesPanel;
    }       
        
    private void createComponents() {
        dependenciesPanel = new DependenciesPanel(this);
    }
    
    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dependenciesPanel, BorderLayout.CENTER);     

    }
    
    private void populateDependencies() {
    
        getDependenciesPanel().setDependencies(aDependency);
        getDependenciesPanel().getEditorPane().populate(); 
	} 

    private void prepareDependencies() {

      UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();
	
	  if (dependencyType == 1) {

        Update [] aUpdate = updateDelegate.getInstallUpdates();

        // The second argument mirrors the type, 1 for install and 2 for uninstall. The result is
        // also stored on the delegate, where the OK and Cancel actions read or clear it.
        aDependency = UpdateUtility.getDependentUpdates(aUpdate, 1);
        updateDelegate.setInstallDependencies(aDependency);
        
      } else {
        Update [] aUpdate = updateDelegate.getUninstallUpdates();

        aDependency = UpdateUtility.getDependentUpdates(aUpdate, 2);  
        updateDelegate.setUninstallDependencies(aDependency);
      }
      
      // A null result counts as zero dependencies.
      if (aDependency != null) {
        dependenciesCount = aDependency.length;
      } else {
        dependenciesCount = 0;
      } 
	    
	}
	
	
    /**
     * Number of dependencies found, or 0 when there are none.
     */
    int getDependenciesCount() {
        return dependenciesCount;
    }

    class OKAction
        extends GenericAction {

        OKAction() {
            super(I18N.getString("continue"), true);
        }

        public void actionPerformed(ActionEvent e,
            boolean bInvokedLater) {
            // Re-reads the type from the delegate instead of using the field.
            int dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();

          if (dependencyType == 1) {
	          // Checks the dependencies in the available table for install, or in the installed
	          // table for uninstall, so the operation below includes them.
	          Application.getInstance().getUpdateFrame().getAvailablePanel().getTable().autocheckDependencies(aDependency);		
          } else {
	          Application.getInstance().getUpdateFrame().getInstalledPanel().getTable().autocheckDependencies(aDependency);
          }
            
			setVisible(false);
			dispose();
			// Marked resolved after the dialog is disposed and before install or uninstall is
			// called.
			Application.getInstance().getUpdateFrame().getDelegate().setDependenciesResolved(true);
			if (dependencyType == 1) {
			    Application.getInstance().getUpdateFrame().getDelegate().install();
			}else {
			    Application.getInstance().getUpdateFrame().getDelegate().uninstall();
			}
        }
    }

    class CancelAction
        extends GenericAction {

        CancelAction() {
            super(I18N.getString("cancel"), true);
        }

        public void actionPerformed(ActionEvent e,
            boolean bInvokedLater) {
           
           int dependencyType = Application.getInstance().getUpdateFrame().getDelegate().getDependencyType();
           UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();

          if (dependencyType == 1) {
            // Clears only the store for the current type and does not start the operation.
            updateDelegate.setInstallDependencies(null);
          } else {
            updateDelegate.setUninstallDependencies(null);
          }
          
		  setVisible(false);
          dispose();
       }
    }

}

/*
 * Runs the Basic Registration wizard in a chosen mode and acts on the document it returns. Mode
 * 100 gets the LPS-to-Sun listener and starts the wizard in mode 0, and every other mode gets
 * RegistrationCompletedListener. When the system is registered, the general listener enables
 * automatic analysis, stores the wizard's answers and refreshes the update collections on the
 * event thread; otherwise it asks the application to quit. processRegistrationDocument copies the
 * proxy and patch-source answers into PatchPro settings and the other widget responses into user
 * preferences. The document field links storePatchProSettings to PatchProSettingsAction, so it
 * must be set before the action runs.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.cns.basicreg.BasicReg;
import com.sun.cns.basicreg.common.RegistrationListener;
import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.NAUtils;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

class RegistrationManager {
	
	
	/**
	 * Holds the document last passed to storePatchProSettings; getValueFromDocument searches it.
	 */
	private Document document;
	
	/*
	 * Run mode (0 = register, 1 = subscribe, 2 = enable portal,
	 * 100 = registration from LPS to Sun)
	 */
	int runMode = 0;
	
	// constructor -----------------------------------------------------------
	
    RegistrationManager() throws ClassNotFoundException {
    }

    /**
     * Invokes Basic Registration in Subscription mode
     *
     * @throws ClassNotFoundException
     */
    void displaySubscription() throws ClassNotFoundException {
		displayRegistration(1);
	}
    
    /**
     * Invokes Basic Registration in EnablePortal mode
     *
     * @throws ClassNotFoundException
     */
    void displayEnablePortal() throws ClassNotFoundException {
		displayRegistration(2);
	}              
	
	void displayRegistration() throws ClassNotFoundException {
           displayRegistration(0);
	}
	
	/**
     * Invokes Basic Registration with a specified run mode
     *
     * @param runMode Registration mode 
     * @throws ClassNotFoundException
     */
    void displayRegistration(int runMode) throws ClassNotFoundException 
    {
        // The field keeps the requested mode, 100 included, because the later reset to 0 changes
        // only the parameter.
        this.runMode = runMode;
        
        Utils.debug("RegistrationManager.displayRegistration() mode: " +
            runMode);
     
        BasicReg basicReg = new BasicReg();
        
        // Rergistration from LPS to Sun
        RegistrationListener completedRegistrationListener;
        if (runMode == 100)  {
            // The wizard itself then runs in register mode; only the completion listener differs.
            runMode = 0;
            completedRegistrationListener = 
                    new RegistrationCompletedForLpsToSunListener();
        // All other modes
        } else {
            completedRegistrationListener = new RegistrationCompletedListener();
        }
        basicReg.setRegistrationListener (completedRegistrationListener);
        
        // Metal is switched on for the wizard; each listener calls Environment.setGTKEnabled(true)
        // on its normal path.
        Environment.setMetalEnabled(true);

        Frame parentFrame = Application.getInstance().getUpdateFrame();
        
        
        basicReg.runWizard (runMode, parentFrame, true);        
    }
	
	
	class RegistrationCompletedListener
	implements RegistrationListener
	{
		
		public void registrationCompleted(Document document) {
                        // Success is judged by CCRUtils.isSystemRegistered; on failure the
                        // application asks to quit.
                        if (CCRUtils.isSystemRegistered()) {
                            /*
                             * Launch the auto run analysis
                             */
                             SwingUtilities.invokeLater(new Runnable() {
                                 public void run() {
                                     try {
                                        UpdateMgrUtil.enableAutoAnalysis();
                                     } catch (CMDExecutionException cee) {
                                         WarningDialog warnDialog = new
                                                 WarningDialog(Application.getInstance().getUpdateFrame(),
                                                 PreferencesFrame.I18N.getString
                                                 ("prefs.cron.title"),
                                                 PreferencesFrame.I18N.getString
                                                 ("prefs.cron.enable.error"));
                                         Utility.centerOverFrame(warnDialog,
                                                 Application.getInstance().getUpdateFrame());
                                         warnDialog.setVisible(true);
                                         // A failure to enable analysis shows a warning, but the
                                         // answers are still stored and updates still gathered.
                                         cee.printStackTrace();
                                     }                              
                                     processRegistrationDocument(document);
                                     Application.getInstance().getUpdateFrame().gatherUpdateCollections();    
                                 }
                             });
			 NAUtils.movePidFromHost2AssetidDir(false);
                         Environment.setGTKEnabled(true);
                        } else {
                            Utils.error("System registration failed; exiting" +
                                    " application");
                            Application.getInstance().requestToQuit();
                        }
		} //registrationCompleted

	} // RegistrationCompletedListener
        
    class RegistrationCompletedForLpsToSunListener
        implements RegistrationListener
    {

        public void registrationCompleted(Document document) {                
            // Reset first, whatever the outcome of the registration.
            UMData.setLpsToSunBR(-1);

            //Need to check if the Asset Id exists. 
            String assetId = CCRUtils.getCCRValue("cns.assetid");
            // Here registration means a non-null, non-empty cns.assetid value, not the
            // CCRUtils.isSystemRegistered check the general listener uses.
            boolean isSystemRegistered = (assetId != null && !assetId.equals(""));
            if (isSystemRegistered) {
                try {               
                    CCRUtils.setCCRValueAuthenticated("cns.swup.regRequired",
                        "true");
                    
                    // Clear out the patch source override if any
                    PatchProWrapper.getInstance().unset("patchpro.patch.source");
                    
                    Utils.debug("System registered successfully for patch " +
                        "source LPS to Sun.");
                    
                    AvailablePanel aPanel = Application.getInstance().getUpdateFrame().
                        getAvailablePanel();
                    aPanel.gatherUpdates();      
                    NAUtils.movePidFromHost2AssetidDir(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Failures are rethrown unchecked, so the GTK switch at the end of this method
                    // is skipped.
                    throw new RuntimeException(ex);
                }
            } else {
                Utils.debug("System registration failed for patch source " +
                    "LPS to Sun revert to LPS.");
                PatchProWrapper pproWrapper = PatchProWrapper.getInstance();                
                try {
                    // Registration with Sun failed, so the patch source is set back to the LPS
                    // value.
                    pproWrapper.set("patchpro.patch.source", 
                        UMData.getLPSValue());
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    throw new RuntimeException(tr);
                }                
            }
            Environment.setGTKEnabled(true);
        } //registrationCompleted
    } // RegistrationCompletedForLpsToSunListener
	
	
	void processRegistrationDocument(Document document) {

		// A null document stores nothing.
		if (document != null) {
			storePatchProSettings(document);

			/*
			 * Now store all the values from the register frame
			 * in the registration preferences
			 */
			ElementFilter elementFilter = new ElementFilter("widget");
			Iterator iterator = document.getDescendants(elementFilter);

			Preferences preferences = Preferences.userRoot().node(
					"com/sun/swup/client/registration");

			while (iterator.hasNext()) {
				try {
					Element element = (Element) iterator.next();
					String sID = element.getAttributeValue("id");
					if (sID != null) {
                                                String sText = element.
								getChildText("response");
						// Widgets without an id or a response, and the three password fields, are
						// not written to preferences.
						if (sText != null && !sID.equals("proxyPass")
								&& !sID.equals("password") && !sID.equals("password2")) {
							// Widgets without an id or without a response, and the proxy and
							// account passwords, are skipped. A later widget with the same id
							// overwrites an earlier one.
							preferences.put(sID, sText);
						}
					}
				} catch (NullPointerException npe) {
					// A NullPointerException skips only the current widget; the loop goes on with
					// the next.
					npe.printStackTrace();
				}
			}
		}
	}

private void storePatchProSettings(Document document) {
		this.document = document;
		PatchProSettingsAction action = new PatchProSettingsAction();
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				null);
		// The action runs at once on the calling thread, reading the document field set just
		// above.
		action.actionPerformed(e);
	}

	class PatchProSettingsAction extends AbstractAction {

		/**
		 * Paired by index with asPatchPro, so "port" is written to "patchpro.proxy.port"; both
		 * arrays have five entries and must stay aligned.
		 */
		String[] asBasicReg = { "server", "port", "proxyUser", "proxyPass",
				"patchURL" };

		String[] asPatchPro = { "patchpro.proxy.host", "patchpro.proxy.port",
				"patchpro.proxy.user", "patchpro.proxy.passwd",
				"patchpro.patch.source" };

		// interface ActionListener ---------------------------------------

		public void actionPerformed(ActionEvent e) {
			storePatchProSettings();
		}

		// Class PatchProSettingsAction ---------------------------------------

		private void storePatchProSettings() {
			// PatchPro settings are written only when the data is live.
			if (DataController.isLiveData()) {
				PatchProWrapper pproWrapper = PatchProWrapper.getInstance();
				for (int i = 0; i < asBasicReg.length; ++i) {
					String sValue = getValueFromDocument(asBasicReg[i]);
					// A missing or empty answer leaves that PatchPro setting as it was.
					if (sValue != null && !sValue.equals("")) {
						try {
							pproWrapper.set(asPatchPro[i], sValue);
						} catch (NotAuthenticatedException ex) {
							// The action is handed to the authentication manager before
							// authenticating; the loop then goes on with the remaining keys.
							AuthenticationManager
									.getInstance()
									.setAction(PatchProSettingsAction.this);
							AuthenticationManager
									.getInstance().authenticate();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			}
		}

		/**
		 * Returns the response of the first widget with a matching id, while
		 * processRegistrationDocument keeps the last duplicate.
		 */
		private String getValueFromDocument(String sString) {
			ElementFilter elementFilter = new ElementFilter("widget");
			Iterator iterator = document.getDescendants(elementFilter);
			while (iterator.hasNext()) {
				try {
					Element element = (Element) iterator.next();
					String sID = element.getAttributeValue("id");
					if (sID != null && sID.equals(sString)) {
						return element.getChildText("response");
					}
				} catch (NullPointerException e) {
					// A NullPointerException ends the search with null.
					return null;
				}
			}
			return null;
		}


	}

}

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

/**
 * The <code>RegistrationManager</code> class runs the BasicReg wizard and
 * stores the data it captures.
 *
 */
class RegistrationManager {

    /**
     * Set by storePatchProSettings before the settings action runs; getValueFromDocument reads
     * widget responses from this field.
     */
    private Document document;
    int runMode = 0; // 0 is the default mode; 100 switches the patch source from LPS to Sun

    /**
     * Create the manager.
     *
     */
    RegistrationManager() throws ClassNotFoundException {

    }

    /**
     * Display subscription panel of BasicReg
     */
    void displaySubscription() throws ClassNotFoundException {
        displayRegistration(1);
    }

    /**
     * Display enable portal panel of BasicReg
     */
    void displayEnablePortal() throws ClassNotFoundException {
        displayRegistration(2);
    }

    /**
     * Display BasicReg.
     *
     */
    void displayRegistration() throws ClassNotFoundException {
        // Mode 0 gets RegistrationCompletedListener; only mode 100 selects the LPS-to-Sun
        // listener.
        displayRegistration(0); 
    }

    /**
     * Display BasicReg.
     *
     */
    void displayRegistration(int runMode) throws ClassNotFoundException {
        // The field keeps the mode as passed, including 100; only the local copy is reset below.
        this.runMode = runMode;
        Utils.debug("RegistrationManager.displayRegistration() mode: " + runMode );
        RegistrationListener rl;
        BasicReg basicReg = new BasicReg();
        // Mode 100 picks the LPS-to-Sun listener and then runs the wizard in mode 0, so BasicReg
        // itself never receives 100.
        if (runMode == 100) {
            runMode = 0;
            rl = new RegistrationCompletedForLpsToSunListener();
        } else {
            rl = new RegistrationCompletedListener();
        }
        basicReg.setRegistrationListener(rl);

        // set Metal look and feel enabled
        Environment.setMetalEnabled(true);

        Frame parentFrame = Application.getInstance().getUpdateFrame();
        basicReg.runWizard(runMode, parentFrame, true);
    }

    /**
     *  Merge registration data captured via UI with working data model
     *
     */
    void processRegistrationDocument(Document document) {

        // A null document leaves both the stored preferences and the PatchPro settings untouched.
        if (document == null)
            return;

        // special: store document for future use in triggering patchpro patch capable sources
        storePatchProSettings(document);

        ElementFilter widgetFilter = new ElementFilter("widget");
        Iterator iterator = document.getDescendants(widgetFilter);

        // Each widget id becomes a key under this node, with its response text as the value; for a
        // repeated id the last widget wins.
        Preferences prefs = Preferences.userRoot().node(
            "com/sun/swup/client/registration");
        while (iterator.hasNext()) {
            Element e = null;
            try {
                e = (Element)iterator.next();

                String sID = e.getAttributeValue("id");
                if (sID == null) {
                    continue;
                }

                // A widget without a response child leaves any earlier stored value for that id in
                // place.
                String sText = e.getChildText("response");
                if (sText != null) {
                    prefs.put(sID, sText);
                }
            } catch(NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * Keep the document and push its proxy and patch source values to PatchPro.
     */
    private void storePatchProSettings(Document document) {
        // Must be assigned before the action runs, because the action reads this field rather than
        // the argument.
        this.document = document;
        PatchProSettingsAction action = new PatchProSettingsAction();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(e);
    }

// ----------------------------------------------------------------------------
// Complex Glob
// These trigger Application and Swing related Runnables. They perform work.
// ----------------------------------------------------------------------------

    /**
     * Inner class waiting patiently for the end of registration
     *    _The_ event that will get us 'ready to get ready'
     */
    class RegistrationCompletedListener implements RegistrationListener {

        /**
         * Runs when BasicReg finishes; success is judged by CCRUtils, not by the document.
         */
        public void registrationCompleted(final Document document) {

            if (CCRUtils.isSystemRegistered()) {
                // Autoanalysis, storing the document and refreshing updates are queued on the
                // Swing event thread. The pid move and GTK switch below run on this thread at
                // once, so they can finish before the queued work does.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            // enable autoanalysis now
                            try {
                                UpdateMgrUtil.enableAutoAnalysis();
                            } catch (CMDExecutionException cee) {

                                // show presentation component indicating that there was a problem enabling autoanalysis
                                WarningDialog warnDialog = new WarningDialog(
                                    Application.getInstance().getUpdateFrame(),
                                    PreferencesFrame.I18N.getString("prefs.cron.title"),
                                    PreferencesFrame.I18N.getString("prefs.cron.enable.error") );
                                Utility.centerOverFrame(warnDialog, Application.getInstance().getUpdateFrame());
                                warnDialog.setVisible(true);

                                cee.printStackTrace();
                            }

                            // Reached whether or not enabling autoanalysis succeeded.
                            processRegistrationDocument(document);

                            // get the availablePanel updated and happy
                            Application.getInstance().getUpdateFrame().gatherUpdateCollections();
                        }
                    });

                // move pid file from "host" to asset id dir, override any older version
                NAUtils.movePidFromHost2AssetidDir(false);

                // now that it is safe, enable GTK look and feel
                Environment.setGTKEnabled(true);
            }
            else {
                // An unregistered system ends the application.
                Utils.error("System registration failed; exiting application");
                Application.getInstance().requestToQuit();
            }
        }
    }

    class RegistrationCompletedForLpsToSunListener implements RegistrationListener {

        public void registrationCompleted(final Document document) {
            // Set before the registration check, so it applies on both outcomes.
            UMData.setLpsToSunBR(-1);
            // check if system is registered
            String assetId = CCRUtils.getCCRValue("cns.assetid");
            // Registration here means a non-null, non-empty asset id in CCR.
            boolean isSystemRegistered = (assetId != null && !assetId.equals(""));

            // Any failure in this block is rethrown unchecked, and the GTK switch at the end is
            // then skipped.
            if( isSystemRegistered ) {
                try {
                    CCRUtils.setCCRValueAuthenticated("cns.swup.regRequired", "true");

                    // remove the patch.source setting
                    PatchProWrapper.getInstance().unset("patchpro.patch.source");
                    Utils.debug("System registered successfully for patch source LPS to Sun.");
                    // get the availablePanel updated and happy
                    AvailablePanel aPanel = Application.getInstance().getUpdateFrame().getAvailablePanel();
                    // Called directly on this thread, not through invokeLater.
                    aPanel.gatherUpdates();

                    // move pid file from "host" to asset id dir, override any older version
                    NAUtils.movePidFromHost2AssetidDir(false);

                } catch(Exception ex) {
                    ex.printStackTrace();
                    throw new RuntimeException(ex);
                }
            } else {
                Utils.debug("System registration failed for patch source LPS to Sun revert to LPS.");
                // On failure the patch source saved in UMData is restored; an error here is also
                // rethrown and skips the GTK switch.
                PatchProWrapper pproWrapper = PatchProWrapper.getInstance();
                try {
                    // set patchpro.patch.source to back to value from UMData
                    pproWrapper.set("patchpro.patch.source", UMData.getLPSValue());
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    throw new RuntimeException(tr);
                }
            }
            // now that it is safe, enable GTK look and feel
            Environment.setGTKEnabled(true);
        }
    }

    /**
     * The <code>PatchProSettingsAction</code> class copies BasicReg values
     * to their PatchPro settings.
     *
     */
    class PatchProSettingsAction extends AbstractAction {

        /**
         * Parallel to asPatchPro: index i of one maps to index i of the other, e.g. "server" goes
         * to "patchpro.proxy.host". Both arrays need the same length and order.
         */
        String[] asBasicReg = new String[]
        {
            "server",
            "port",
            "proxyUser",
            "proxyPass",
            "patchURL"
        };

        String[] asPatchPro = new String[]
        {
            "patchpro.proxy.host",
            "patchpro.proxy.port",
            "patchpro.proxy.user",
            "patchpro.proxy.passwd",
            "patchpro.patch.source"
        };

        public void actionPerformed(ActionEvent e) {

            storePatchProSettings();
        }

        private void storePatchProSettings() {
            // Nothing is written unless live data is in use.
            if (DataController.isLiveData()) {
                PatchProWrapper wrapper = PatchProWrapper.getInstance();
                for (int i = 0; i < asBasicReg.length; i++) {
                    String sValue = getValueFromDocument(asBasicReg[i]);
                    // Null or empty responses are skipped, so the existing PatchPro value for that
                    // key stays.
                    if (sValue != null) {
                        if (!sValue.equals("")) {
                            try {
                                wrapper.set(asPatchPro[i], sValue);
                            } catch (NotAuthenticatedException ex) {
                                // authenticate and run this action again
                                AuthenticationManager.getInstance().setAction(this);
                                AuthenticationManager.getInstance().authenticate();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the response of the first widget with the given id. Returns null when no widget
         * matches, when that widget has no response child, or when a NullPointerException stops
         * the scan. The whole document is rescanned for every key.
         */
        private String getValueFromDocument(String sString) {
            ElementFilter widgetFilter = new ElementFilter("widget");
            Iterator iterator = document.getDescendants(widgetFilter);

            while (iterator.hasNext()) {
                Element e = null;
                try {
                    e = (Element)iterator.next();

                    String sID = e.getAttributeValue("id");
                    if (sID != null) {
                        if (sID.equals(sString)) {
                            return e.getChildText("response");
                        }
                    }
                } catch(NullPointerException npe) {
                    break;
                }
            }
            return null;
        }
    }
}

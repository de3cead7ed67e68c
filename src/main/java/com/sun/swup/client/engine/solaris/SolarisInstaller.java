/*
 * Installs a batch of updates through the shared PatchProWrapper. beginInstall records the batch,
 * refreshes the restart flag from it, seeds the messenger with progress for the first update, runs
 * the update, drops the cached collection data and then signals that installation finished. The
 * messenger is created on first use and then reused, and cancelling is passed on to the wrapper's
 * cancel action.
 */
package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.InstallerMessenger;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.List;

public class SolarisInstaller implements Installer {
    
    private InstallerMessenger installerMessenger;
    private Update[] updates;
    private List installed;
    private Update[] required;
    private boolean restartRequired = false;
    private PatchProWrapper ppro = PatchProWrapper.getInstance();

    public InstallerMessenger getMessenger() {
        if (installerMessenger==null) {
            installerMessenger = new InstallerMessenger();
        }
        return installerMessenger;
    }
    
    public void beginInstall(Update[] updates) throws CMDExecutionException, NotAuthenticatedException {
        this.updates = updates;
        // The return value is dropped, and the call sets restartRequired when any update in the
        // new batch needs a restart. It only sets the flag and never clears it, so a true from an
        // earlier batch carries over unless setRestartRequired(false) is called.
        isRestartRequired(); // used for updating variable
        String[] names = new String[updates.length];
        for (int i=0; i < updates.length; i++) {
            names[i] = updates[i].getName();
        }
        // With an empty batch no progress values are set, but the update call and the finish
        // signal still run.
        if (names.length > 0) {
            getMessenger().setUpdateName(names[0]);
            getMessenger().setUpdateNumber(1);
            getMessenger().setUpdateTotal(names.length);
            try {
                // A NullPointerException here is caught, so an update without a known size only
                // skips the kilobyte figure.
                getMessenger().setKilobytesRemaining(
                        updates[0].getSize());
            }catch (NullPointerException npe){
                if (UMData.getDebug()){
                   System.out.println("Unknown size for: " + names[0]);
                }
            }
            getMessenger().setSecondsRemaining(10);
        }
        ppro.update(this.updates);
        // Cached collection data is dropped only after the wrapper's update call returns. If
        // update throws, this step and installFinished are both skipped.
        SolarisUpdateCollection.invalidateCachedData();

        getMessenger().installFinished();
    }

    public void cancelInstall() {
        ppro.getCancelAction().cancel();
    }

    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }
    
    private int calculateKilobytesRemaining(int iCounter) {
        int iKilobytes = 0;
        for (int i=iCounter; i < updates.length; i++) {
            Update update = updates[i];
            if (!installed.contains(update)) {
              try {
                iKilobytes += update.getSize().intValue();   
              }catch (NullPointerException npe){
                if (UMData.getDebug()){
                   System.out.println("Unknown size for: " + updates[i].getName());
                }
              }
            }
        }
        return iKilobytes;
    }
    
    public boolean isRestartRequired() {
        if (updates != null && updates.length > 0) {
            for (int i=0; i < updates.length; i++) {
                Update update = updates[i];
                if (update.isRestartRequired()) {
                    restartRequired = true;
                }
            }
        }
        return restartRequired;
    }
    
    
}

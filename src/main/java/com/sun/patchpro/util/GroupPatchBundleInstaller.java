package com.sun.patchpro.util;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.manipulators.InstallFailedException;
import com.sun.patchpro.model.InstallPatchEvent;
import com.sun.patchpro.model.InstallPatchListener;
import com.sun.patchpro.model.PatchPro;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.PatchList;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Relays the events of one PatchBundleInstaller per host to its own listeners, merging them into
 * one progress figure and one done event across all hosts.
 */
public class GroupPatchBundleInstaller implements InstallPatchListener {
    /**
     * Static, so the guard covers every instance in the JVM, not just this object.
     */
    public static boolean nowInstalling = false;
    private PatchPro model;

    private int hostCount = 1;
    private int hostsRemaining = 1;
    private Percentage progress = new Percentage(0);

    private Vector listeners;

    private PatchProProperties properties;
    private PatchProProperties associateProperties;
    private PatchProLog log;

    private PatchBundleInstaller patchInstaller;
    private File installDirectory; // Directory containing patches to be installed.
    private File backoutDirectory; // Directory for backout data.
    private Enumeration associateHosts;
    private Host primaryHost;
    private Host associateHost;
    private boolean debug = false;

    /**
     * Constructor, initializes member variables.
     */
    public GroupPatchBundleInstaller(PatchPro model) {
        properties = PatchProProperties.getInstance();
        log = PatchProLog.getInstance();
        listeners = new Vector();
        this.model = model;

        debug = properties.getProperty("patchpro.debug", "false").equals("true");
    }

    /**
     * Install every required patch for the primary host, then for each Associate
     * host.  The nowInstalling flag keeps a second install from starting while
     * one is running.
     */
    public void install(Host primaryHost) throws InstallFailedException {
        if (nowInstalling) {
            throw new InstallFailedException("Already Running");
        } else {
            nowInstalling = true;
            // The primary host plus each associate; hostsRemaining counts down in installPatchDone
            // and drives the progress arithmetic.
            hostCount = hostsRemaining = primaryHost.getAssociateCount() + 1;
            // Cleared so the finally block never detaches from an installer left over from an
            // earlier call.
            patchInstaller = null;
        }
        try {
            // First install patches in the primary Host.
            if (!primaryHost.getSessionData().getIgnoreStatus()) {
                PatchList patches = primaryHost.getSessionData().getPatchesRequired();
                installDirectory = new File(properties.getProperty("patchpro.download.directory"));
                backoutDirectory = new File(properties.getProperty("patchpro.backout.directory"));

                if (debug) {
                    log.println(this, PatchProLog.DEBUG, "# of patches to Install is "+patches.size());
                    log.println(this, PatchProLog.DEBUG, "installDirectory is "+installDirectory);
                    log.println(this, PatchProLog.DEBUG, "backoutDirectory is "+backoutDirectory);
                }
                patchInstaller = new PatchBundleInstaller();
                // Must be attached before install runs, or its progress and done events never
                // reach this object.
                patchInstaller.addListener(this);
                patchInstaller.initialize(primaryHost);
                patchInstaller.install(primaryHost, patches, installDirectory, backoutDirectory, model);
                patchInstaller.removeListener(this);
            } else {
                installPatchDone(null);
            }

            // Next install patches in the Associate Hosts, if any.
            associateHosts = primaryHost.getAssociates();
            while (associateHosts.hasMoreElements()) {
                associateHost = (Host) associateHosts.nextElement();
                if (!associateHost.getSessionData().getIgnoreStatus()) {

                    PatchList patches = associateHost.getSessionData().getPatchesRequired();
                    // Kept apart from the shared field, so the next associate's lookup and any later
                    // install() start from the base property set.
                    associateProperties = properties.getHostSpecificProperties(associateHost);
                    // Only associates get a default here; the primary host's lookup has none.
                    installDirectory = new File(associateProperties.getProperty("patchpro.download.directory", "/var/sadm/spool"));
                    backoutDirectory = new File(associateProperties.getProperty("patchpro.backout.directory"));

                    patchInstaller = new PatchBundleInstaller();
                    patchInstaller.addListener(this);
                    patchInstaller.initialize(associateHost);
                    patchInstaller.install(primaryHost, associateHost, patches, installDirectory, backoutDirectory, model);
                    patchInstaller.removeListener(this);
                } else {
                    installPatchDone(null);
                }
            }
        } catch (Exception e) {
            log.println(this, PatchProLog.CRITICAL, "GroupPatchBundleInstaller: Internal error. Unknown Error");
            log.printStackTrace(this, PatchProLog.CRITICAL, e);
            // Reset before rethrowing so a later call can start; the normal path resets it after
            // the try.
            nowInstalling = false;
            throw new InstallFailedException(e.getMessage());
        } finally {
            // Runs even when an install threw partway. Vector.removeElement just returns false if
            // the listener is already gone.
            if (patchInstaller != null) {
                patchInstaller.removeListener(this);
            }
        }
	nowInstalling = false;
    }

    /**
     * Returns the percentage completed of the install of the patches.
     */
    public Percentage percentComplete() {
        return progress;
    }

    /**
     * Adds a Listener to this class.
     */
    public void addListener(InstallPatchListener patchListener) {
        synchronized (listeners) {
            listeners.addElement(patchListener);
        }
    }

    /**
     * Removes a Listener from this class.
     */
    public void removeListener(InstallPatchListener patchListener) {
        synchronized (listeners) {
            listeners.removeElement(patchListener);
        }
    }

    /**
     * Updates the overall progress across all hosts and dispatches a
     * progress event to the listeners.
     */
    public void installPatchProgress(InstallPatchEvent ipe) {
        int percentDone;
        if (ipe == null) {
            // A null event counts as the current host being fully done.
            percentDone = 100;
        } else {
            // The event source must be a PatchBundleInstaller, or the cast throws.
            percentDone = ((PatchBundleInstaller) ipe.getSource()).installProgress().getPercentage();
        }
        synchronized (progress) {
            // Hosts already finished, e.g. 3 hosts with 2 remaining gives 1; at 50% on the current
            // host that is (100 + 50) / 3 = 50%.
            int currentHost = hostCount - hostsRemaining;
            double denominator = hostCount;
            double numerator = (currentHost*100.0)+percentDone;
            int percentComplete = (int)(numerator/denominator);
            progress = new Percentage(percentComplete);
        }
        dispatchProgressEvent(new InstallPatchEvent(this,"Installing updates"));
    }

    /**
     * Called when one host is done; dispatches a done event after the last host.
     */
    public void installPatchDone(InstallPatchEvent ipe) {
        // Only the last host's done event is forwarded; earlier ones just count down.
        if (--hostsRemaining == 0) {
            dispatchDoneEvent(new InstallPatchEvent(this));
        }
    }

    /**
     * Passes a failure event on to the listeners.
     */
    public void installPatchFailed(InstallPatchEvent ipe) {
        // Failures are forwarded at once and do not change hostsRemaining.
        dispatchFailedEvent(ipe);
    }

    /**
     * Sends a progress event to all listeners.
     */
    private void dispatchProgressEvent(InstallPatchEvent ipe) {
        Enumeration i = listeners.elements();
        while (i.hasMoreElements()) {
            ((InstallPatchListener) i.nextElement()).installPatchProgress(ipe);
        }
    }

    /**
     * Sends a done event to all listeners.
     */
    private void dispatchDoneEvent(InstallPatchEvent ipe) {
        Enumeration i = listeners.elements();
        while (i.hasMoreElements()) {
            ((InstallPatchListener) i.nextElement()).installPatchDone(ipe);
        }
    }

    /**
     * Sends a failed event to all listeners.
     */
    private void dispatchFailedEvent(InstallPatchEvent ipe) {
        Enumeration i = listeners.elements();
        while (i.hasMoreElements()) {
            ((InstallPatchListener) i.nextElement()).installPatchFailed(ipe);
        }
    }
}

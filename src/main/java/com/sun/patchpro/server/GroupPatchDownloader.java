/*
 * Downloads the required patches for a target host and then for each of its associate hosts, one
 * host at a time, through a new PatchServerProxy per host. The instance registers itself as the
 * listener on each proxy. It folds that host's progress into one percentage for the whole run and
 * passes progress, done and failed events on to its own listeners. The hostCount and
 * hostsRemaining counters are shared between the download loop and the listener callbacks:
 * downloadPatches sets them and downloadPatchDone counts them down. cancel may be called from
 * another thread and stops the loop before the next associate host.
 */
package com.sun.patchpro.server;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.host.SessionData;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.DownloadPatchEvent;
import com.sun.patchpro.model.DownloadPatchListener;
import com.sun.patchpro.model.Messagable;
import com.sun.patchpro.model.PatchProModel;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.util.BundleDownloader;
import com.sun.patchpro.util.LocalizedMessages;
import com.sun.patchpro.util.Percentage;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class GroupPatchDownloader implements DownloadPatchListener {
    /**
     * Total hosts in the current run, the target plus its associates; it is the divisor for
     * overall progress and is set at the start of downloadPatches.
     */
    private int hostCount=1;
    /**
     * Hosts whose done event has not yet arrived; downloadPatchDone counts it down and signals
     * listeners when it reaches zero.
     */
    private int hostsRemaining=1;
    /**
     * Overall progress across all hosts; each progress event replaces this with a new object, so a
     * caller of getStatus must call again to see a later value.
     */
    private Percentage progress;
    private PatchServerProxy patchServerProxy;
    private PatchProProperties properties;
    private PatchProLog log;
    /**
     * Volatile so that a cancel from another thread is seen by the loop in downloadPatches, which
     * checks it only between hosts.
     */
    private volatile boolean cancel=false;
    private ReadOnlyHost targetHost;
    private Vector listeners;			/* vector of DownloadPatchListener objects */
    private LocalizedMessages msgcat;
    private PatchProModel model;
    private BundleDownloader bundleDownloader;

    public GroupPatchDownloader(PatchProModel ppModel, ReadOnlyHost host) {
        this.progress = new Percentage(0);
        this.properties = host.getSessionData().getProperties();
        this.log = PatchProLog.getInstance();
        this.listeners = new Vector();
        this.targetHost = host;
        this.model = ppModel;
        this.msgcat = new LocalizedMessages(properties.getLocale());
    }

    public synchronized void downloadPatches()
            throws Exception {
		// One for the target host plus one per associate, so two associates give 3; both counters
		// are reset here, so a second run starts over.
		this.hostCount = this.hostsRemaining = targetHost.getAssociateCount() + 1;
        log.println(this, PatchProLog.DEBUG, "There are "+this.hostCount+" hosts.");

        // Find the target host's patches
        SessionData sessionData = targetHost.getSessionData();
        PatchProProperties properties = sessionData.getProperties();
        PatchList patchList = sessionData.getPatchesRequired();
        boolean authenticate =
	          properties.getProperty("patchpro.patch.download.authenticate", "true").equals("true");
        // The target host downloads into its session's latest destination, while associates use
        // their configured download directory.
        String downloadDestination = sessionData.getLatestDownloadDestination().getPath();
        log.println(this, PatchProLog.DEBUG, "Current patch list is "+patchList);
        // Built before the try, so a PatchServerProxyException or PatchProException from the
        // constructor leaves this method before any host is downloaded.
        patchServerProxy = new PatchServerProxy( properties );
        bundleDownloader = null;
        try {
            // Registering this object routes the provider's progress, done and failed events for
            // this host into the callbacks below.
            patchServerProxy.addDownloadPatchListener(this);
            log.println(this, PatchProLog.DEBUG, "Calling patchServerProxy.downloadPatches("+
                                                          patchList+", "+ downloadDestination + ", " + sessionData+")");
            patchServerProxy.downloadPatches(patchList, downloadDestination, sessionData);
        }
        catch (DownloadPatchException exception) {
            log.printStackTrace(this, PatchProLog.CRITICAL, exception);
            // On a download or unsupported failure, the whole list for this host is marked
            // unavailable and the failure is recorded in the model; the method then goes on to the
            // associates, while other exceptions propagate.
            sessionData.setPatchesUnavailable(patchList,
                                              msgcat.getMessage("PsUnavailablePatch", "This patch could not be found"));
            model.setPatchProFailure(exception);
        } catch (NotSupportedException exception) {
            log.printStackTrace(this, PatchProLog.CRITICAL, exception);
            sessionData.setPatchesUnavailable(patchList,
                                              msgcat.getMessage("PsUnavailablePatch", "This patch could not be found"));
            model.setPatchProFailure(exception);
        }
        finally {
            // Runs on success or failure: it unhooks this listener so a finished proxy no longer
            // reports here, and stores the destination the provider actually used as the session's
            // latest.
            patchServerProxy.removeDownloadPatchListener(this);
            downloadDestination = (String) patchServerProxy.getDownloadDestination();
            sessionData.setLatestDownloadDestination(new File(downloadDestination));
        }

        // Null when the provider does not report exceptions, in which case the session's earlier
        // collection is left as it was.
        Collection patchProExceptions = patchServerProxy.getPatchProExceptions();
        if (patchProExceptions != null) {
            sessionData.setPatchProExceptions(patchProExceptions);
        }
        Enumeration e = targetHost.getAssociates();
        // Checked only before each associate; a host already downloading is not interrupted from
        // here.
        while (!cancel && e.hasMoreElements()) {
            ReadOnlyHost host = (ReadOnlyHost)e.nextElement();
            patchList = null;
            sessionData = host.getSessionData();
            properties = sessionData.getProperties();
            patchList = sessionData.getPatchesRequired();
            authenticate = properties.getProperty("patchpro.patch.download.authenticate", "true").equals("true");
            // Falls back to the default directory given here when the property is unset.
            downloadDestination = properties.getProperty("patchpro.download.directory", "/var/sadm/spool");
            // A constructor failure here propagates and skips the remaining associates.
            patchServerProxy = new PatchServerProxy( properties );
            bundleDownloader = null;
            try {
                patchServerProxy.addDownloadPatchListener(this);
                log.println(this, PatchProLog.DEBUG, "Hosts remaining: "+hostsRemaining);
                log.println(this, PatchProLog.DEBUG, "Calling patchServerProxy.downloadPatches("+
                                                              patchList+", "+ downloadDestination + ", " + sessionData+")");
                patchServerProxy.downloadPatches(patchList, downloadDestination, sessionData);
            }
            catch (DownloadPatchException exception) {
                log.printStackTrace(this, PatchProLog.CRITICAL, exception);
                sessionData.setPatchesUnavailable(patchList,
                        msgcat.getMessage("PsUnavailablePatch", "This patch could not be found"));
                model.setPatchProFailure(exception);
            } catch (NotSupportedException exception) {
                log.printStackTrace(this, PatchProLog.CRITICAL, exception);
                sessionData.setPatchesUnavailable(patchList,
                        msgcat.getMessage("PsUnavailablePatch", "This patch could not be found"));
                model.setPatchProFailure(exception);
            }
            finally {
                patchServerProxy.removeDownloadPatchListener(this);
                downloadDestination = (String) patchServerProxy.getDownloadDestination();
                sessionData.setLatestDownloadDestination(new File(downloadDestination));
            }
            patchProExceptions = patchServerProxy.getPatchProExceptions();
            if (patchProExceptions != null) {
                sessionData.setPatchProExceptions(patchProExceptions);
            }

        }
    }

    public void cancel() {
        cancel = true;
    }

    public Percentage getStatus() {
        return progress;
    }

    // Implementation of the DownloadPatchListener interface.
    // Done (downloadPatchDone) is called each time the downloader
    // of each of the hosts has finished downloading the patches.
    // Progress (downloadPatchProgress) is called when the server
    // makes one.

    // For the listeners.
    public void addDownloadPatchListener(DownloadPatchListener listener) {
        synchronized(listeners) {
            listeners.addElement(listener);
        }
    }

    public void removeDownloadPatchListener(DownloadPatchListener listener) {
        synchronized(listeners) {
            listeners.removeElement(listener);
        }
    }
    // Progress and done are the observed events from the
    // downloader.
    // Progress calls the observers given the status of the downloader.
    // Done signals the observers once every host has finished.
    public void downloadPatchProgress(DownloadPatchEvent e)
    {
        // Takes the current host's percentage, or 100 when the event is null or no source is set,
        // and scales it into the whole run.
        int percent;
		if (e == null) {
			percent = 100;
		} else if ( patchServerProxy != null ) {
            // patchServerProxy is assigned before each host's download, so events that arrive
            // during a download take this branch.
            percent = patchServerProxy.getProgress().getPercentage();
		} else if (bundleDownloader != null) {
			percent = ((BundleDownloader)(e.getSource())).getStatus().getPercentage();
        }
        else {
			percent = 100;
        }
        synchronized(progress) {
            // Each finished host counts as 100. Example: 3 hosts with 1 done (hostsRemaining 2)
            // and the current host at 50 give (50 + 100) / 3 = 50.
            progress = new Percentage((int)((percent + ((hostCount-hostsRemaining) * 100.0)) / hostCount));
        }
		// The new event names this object as its source and carries the incoming error message
		// when there is one.
		if (e == null)
            dispatchProgressEvent(new DownloadPatchEvent(this));
		else
            dispatchProgressEvent(new DownloadPatchEvent(this, e.getErrorMessage()));
    }

    public void downloadPatchDone(DownloadPatchEvent e) {
        // Listeners get one done event only after hostCount done calls; with a single associate,
        // the second call sends it.
        hostsRemaining--;
        if (hostsRemaining == 0) dispatchDoneEvent(new DownloadPatchEvent(this));
    }

    public void downloadPatchFailed(DownloadPatchEvent e) {
        // Forwarded unchanged, so the event's source stays the provider, not this object.
        dispatchFailedEvent(e);
    }

    private void dispatchProgressEvent(DownloadPatchEvent event) {
		// Listeners are called in the order they were added, on the thread that delivered the
		// event.
		Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((DownloadPatchListener)(e.nextElement())).downloadPatchProgress(event);
        }
    }

    private void dispatchDoneEvent(DownloadPatchEvent event) {
		Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((DownloadPatchListener)(e.nextElement())).downloadPatchDone(event);
        }
    }

    private void dispatchFailedEvent(DownloadPatchEvent event) {
		Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((DownloadPatchListener)(e.nextElement())).downloadPatchFailed(event);
        }
    }
}

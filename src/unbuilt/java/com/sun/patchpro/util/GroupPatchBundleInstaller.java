/*
 * Installs the required patches on a primary host and then on each of its associates in turn, and
 * reports combined progress to its own listeners. install() builds a fresh PatchBundleInstaller
 * for each host and registers itself as that installer's listener. It then turns each installer's
 * per-host percentage into an overall figure in which every host carries equal weight. A static
 * flag rejects a second install() while one is running. After the primary host's patches are
 * installed, the session's installed, sequestered and deferred lists are checked for reboot-type
 * flags, and a tagged status line may be printed to standard output.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.host.SessionData;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.manipulators.InstallFailedException;
import com.sun.patchpro.model.InstallPatchEvent;
import com.sun.patchpro.model.InstallPatchListener;
import com.sun.patchpro.model.PatchPro;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.IPatch;
import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.patch.PatchProperties;

import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class GroupPatchBundleInstaller implements InstallPatchListener
{
    /**
     * Number of hosts in the current run (the primary plus its associates), set by install() and
     * used as the divisor in installPatchProgress.
     */
    private int hostCount = 1;
    /**
     * Counts down once per installPatchDone call; hostCount minus this value is the number of
     * hosts already finished, and the done event is passed on only when it reaches zero.
     */
    private int hostsRemaining = 1;
    private boolean debug = false;
    
    private Vector listeners;
    private PatchProLog log;
    private PatchBundleInstaller patchInstaller;
    /**
     * Replaced rather than changed on every progress event, so a Percentage already returned by
     * percentComplete keeps its old value.
     */
    private Percentage progress = new Percentage(0);
    private File backoutDirectory;
    private File installDirectory;
    private PatchPro model;
    private PatchProProperties properties;
    private PatchProProperties associateProperties;
    private Host primaryHost;
    private Host associateHost;
    private Enumeration associateHosts;
    
    /**
     * Static, so the guard in install() covers every instance of this class, not only the current
     * one.
     */
    public static boolean nowInstalling = false;
    
    // Reboot status values
    public static final String REBOOT_REQUIRED = "Status:REBOOT_REQUIRED";
    /**
     * Internal values that displayTaggedStatusForRebootPatches compares; the text it actually
     * prints when a reboot is needed is a separate literal.
     */
    public static final String REBOOT_NOT_REQUIRED = "Status:REBOOT_NOT_REQUIRED";
    
    public GroupPatchBundleInstaller(PatchPro model)
    {
        properties = PatchProProperties.getInstance();
        log = PatchProLog.getInstance();
        listeners = new Vector();
        this.model = model;
        // Only the exact string "true" turns on debug logging; any other value, or a missing
        // property, leaves it off.
        debug = properties.getProperty("patchpro.debug", "false").equals("true");
    }
    
    /**
     * Install the required patches to the given host and to its associates.
     *
     * @param host		the host to install to
     *
     * @exception InstallFailedException	if the install fails
     */
    public void install(Host host)
    throws InstallFailedException
    {
        // The flag is cleared both on normal completion and in the catch block, so a failed
        // install does not block later calls.
        if (nowInstalling)
        {
            // Already running
            throw new InstallFailedException("Already Running");
        }
        nowInstalling = true;
        // For a host with two associates, both counters start at 3.
        hostCount = hostsRemaining = host.getAssociateCount() + 1;
        try
        {
            // A host whose session says to ignore it installs nothing but still counts: the else
            // branch reports it at 100% and marks it done, so hostsRemaining still reaches zero.
            if ( ! host.getSessionData().getIgnoreStatus())
            {
                PatchList patches = host.getSessionData().getPatchesRequired();
                installDirectory =
                    new File(properties.getProperty("patchpro.download.directory"));
                backoutDirectory =
                    new File(properties.getProperty("patchpro.backout.directory"));
                if (debug)
                {
                    log.println(this, PatchProLog.DEBUG, "# of patches to Install is " +
                        patches.size());
                    log.println(this, PatchProLog.DEBUG, "installDirectory is " +
                        installDirectory);
                    log.println(this, PatchProLog.DEBUG, "backoutDirectory is " +
                        backoutDirectory);
                }
                patchInstaller = new PatchBundleInstaller();
                patchInstaller.addListener(this);
                patchInstaller.initialize(host);
                patchInstaller.install(host, patches, installDirectory, 
                    backoutDirectory, model);
                // The reboot check runs only for the primary host; the associate loop makes no
                // such call.
                displayTaggedStatusForRebootPatches(host.getSessionData());
                patchInstaller.removeListener(this);
            }
            else
            {
                installPatchProgress(null);
                installPatchDone(null);
            }
            // Install to any Associates of this Host
            associateHosts = host.getAssociates();
            while (associateHosts.hasMoreElements())
            {
                associateHost = (Host)associateHosts.nextElement();
                
                if ( ! associateHost.getSessionData().getIgnoreStatus())
                {
                    PatchList associatePatches =
                        associateHost.getSessionData().getPatchesRequired();
                    // Held apart from the shared properties field, so each associate's properties
                    // are derived from the primary host's and later lookups are unaffected.
                    associateProperties = properties.getHostSpecificProperties(associateHost);
                    // Unlike the primary host, an associate falls back to /var/sadm/spool when no
                    // download directory is set.
                    installDirectory =
                        new File(associateProperties.getProperty("patchpro.download.directory",
                        "/var/sadm/spool"));
                    backoutDirectory =
                        new File(associateProperties.getProperty("patchpro.backout.directory"));
                    patchInstaller = new PatchBundleInstaller();
                    patchInstaller.addListener(this);
                    patchInstaller.initialize(associateHost);
                    // This overload receives the primary host as well as the associate, together
                    // with the associate's own patch list and directories.
                    patchInstaller.install(host, associateHost, associatePatches,
                        installDirectory, backoutDirectory, model);
                    patchInstaller.removeListener(this);
                }
                else
                {
                    installPatchProgress(null);
                    installPatchDone(null);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from either host stage stops the remaining hosts and is rethrown as
            // InstallFailedException carrying only the original message.
            log.println(this, PatchProLog.CRITICAL, "GroupPatchBundleInstaller: Internal error. Unknown Error");
            log.printStackTrace(this, PatchProLog.CRITICAL, e);
            nowInstalling = false;
            throw new InstallFailedException(e.getMessage());
        }
        finally
        {
            // Detaches this object from the last installer created, which matters when an
            // exception skipped the removeListener call inside the try block.
            if (patchInstaller != null)
            {
                patchInstaller.removeListener(this);
            }
        }
        nowInstalling = false;
    }
    
    /**
     * Get the percentage complete of the current install.
     *
     * @return	a Percentage object that represents the install progress.
     */
    public Percentage percentComplete()
    {
        return progress;
    }
    
    /**
     * Add a listener for the install.
     *
     * @param listener	the <code>InstallPatchListener</code> object to
     *		add
     */
    public void addListener(InstallPatchListener listener)
    {
        synchronized (listeners)
        {
            listeners.addElement(listener);
        }
    }
    
    /**
     * Remove a listener for the install.
     *
     * @param listener	the <code>InstallPatchListener</code> object to
     *		remove
     */
    public void removeListener(InstallPatchListener listener)
    {
        synchronized (listeners)
        {
            listeners.removeElement(listener);
        }
    }
    
    public void installPatchProgress(InstallPatchEvent evt)
    {
        int percent;
        
        if (evt == null)
        {
            percent = 100;
        }
        else
        {
            // The event source is cast to PatchBundleInstaller, so events arriving here must come
            // from one; a null event stands for a host counted as fully done.
            percent = ((PatchBundleInstaller)evt.getSource()).installProgress().getPercentage();
        }
        synchronized (progress)
        {
            // Each finished host adds 100 and the current host adds its own percent, then the sum
            // is divided by hostCount. With 3 hosts, one finished and the current one at 50%, this
            // gives (1*100 + 50)/3 = 50, truncated to an int.
            progress = new Percentage((int)((((hostCount - hostsRemaining) * 100.0) + percent) / hostCount));
        }
        // Listeners receive a new event whose source is this object, not the per-host installer.
        dispatchProgressEvent(new InstallPatchEvent(this, "Installing updates") );
    }
    
    public void installPatchDone(InstallPatchEvent evt)
    {
        // The counter is decremented before the comparison, so with hostCount 3 the third call is
        // the one that sends the done event.
        if (--hostsRemaining == 0)
        {
            dispatchDoneEvent(new InstallPatchEvent(this));
        }
    }
    
    public void installPatchFailed(InstallPatchEvent evt)
    {
        // Failure events are forwarded as they are, so listeners see the per-host installer as the
        // source.
        dispatchFailedEvent(evt);
    }
    
    /**
     * Each dispatch method calls the listeners in the order they were added.
     */
    private void dispatchProgressEvent(InstallPatchEvent evt)
    {
        Enumeration e = listeners.elements();
        
        while (e.hasMoreElements())
        {
            ((InstallPatchListener)e.nextElement()).installPatchProgress(evt);
        }
    }

    private void dispatchDoneEvent(InstallPatchEvent evt)
    {
        Enumeration e = listeners.elements();
        
        while (e.hasMoreElements())
        {
            ((InstallPatchListener)e.nextElement()).installPatchDone(evt);
        }
    }

    private void dispatchFailedEvent(InstallPatchEvent evt)
    {
        Enumeration e = listeners.elements();
        
        while (e.hasMoreElements())
        {
            ((InstallPatchListener)e.nextElement()).installPatchFailed(evt);
        }
    }
    
    private void displayTaggedStatusForRebootPatches(SessionData sd)
    throws InstallFailedException
    {
        // Local variables
        String patchSeqID = null;
        String rebootStatus = null;
        String errorMessage = null;

        // Intialize the tagged status messages
        TaggedStatusMessages tsm = new TaggedStatusMessages();
        //First we assume the patches have been installed correctly
        rebootStatus = REBOOT_NOT_REQUIRED;
        //
        // Get the list of installed patches
        //
        PatchList applicableList = sd.getPatchesInstalled();
        //
        // Now get the list of sequestered patches
        //
        PatchList runningPatches = sd.getPatchesSequestered();
        //
        // Now get the list of deferred patches
        //
        PatchList rebootList = sd.getPatchesDeferred();
        // If any patch in the installed, sequestered or deferred list has a reboot,
        // reconfiguration or single-user flag, the whole session is marked as needing a reboot.
        if (qualifiesForReboot(applicableList) ||
            qualifiesForReboot(runningPatches) ||
            qualifiesForReboot(rebootList))
        {
            rebootStatus = REBOOT_REQUIRED;
        }
        // Tagged output stays off unless patchpro.internal.statustags is exactly "true".
        boolean isTaggedStatusRequested =
            (properties.getProperty("patchpro.internal.statustags",
                "false").compareTo("true") == 0) ? true : false;
        if (isTaggedStatusRequested && 
            (rebootStatus.compareTo(REBOOT_REQUIRED) == 0))
        {
            // Written straight to standard output, not to the log, and only when a reboot is
            // required; nothing is printed in any other case. The text matches
            // TaggedStatusMessages.STATUS_REBOOT_REQUIRED.
            System.out.println("STATUS REBOOT_REQUIRED");
        }
    }
    
    /**
     *  Returns true if any patch in the list requires a reboot, a
     *  reconfiguration or single-user mode.
     */
    private boolean qualifiesForReboot( PatchList list )
    {
        boolean qualifiedForReboot = false;
        int patchCount = list.size();
        Patch patch = null;
        PatchProperties pp = null;
        
        // An empty list returns false; the loop stops at the first qualifying patch.
        for (int i = 0; i < patchCount; i++)
        {
            try
            {
                patch = list.getPatchAt(i);
            }
            catch (NoSuchPatchException nspe)
            {
                //This should never happen
            }
            pp = patch.getPatchInfo().getProperties();
            if (pp.isRebootimmediate() ||
            pp.isReconfigimmediate() ||
            pp.isRebootafter() ||
            pp.isReconfigafter() ||
            pp.isSingleuser() )
            {
                qualifiedForReboot = true;
                break;
            }
        }
        return (qualifiedForReboot);
    }
    
    private void printInstalledPatchesThatRequireReboot(
        PrintStream stream, PatchList list)
    {
        int patchCount = list.size();
        Patch patch = null;
        PatchProperties pp = null;
        String patchID = "";
        
        for (int i = 0; i < patchCount; i++)
        {
            try
            {
                // Each patch is wrapped in an IPatch before its properties and ID are read.
                patch = new IPatch(list.getPatchAt(i));
            }
            catch (NoSuchPatchException nspe)
            {
                //This should never happen
            }
            pp = patch.getPatchInfo().getProperties();
            if (pp.isRebootimmediate() ||
            pp.isReconfigimmediate() ||
            pp.isRebootafter() ||
            pp.isReconfigafter() ||
            pp.isSingleuser() )
            {
                // Writes one line per qualifying patch: the patch ID, a colon, then its flag names
                // as built by getPatchProperties.
                patchID = patch.getPatchID().getPatchID();
                stream.
                println(patchID + ":" + getPatchProperties(pp));
            }
        }
    }
    
    private String getPatchProperties(PatchProperties pp)
    {
        // Flag names are appended in a fixed order, each followed by a space, and the final trim
        // removes the last space. For example, rebootafter plus interactive gives "rebootafter
        // interactive", and no flags gives an empty string. The interactive and nonstandard names
        // appear here even though they do not count toward a reboot.
        String properties = "";
        
        if (pp.isRebootimmediate())
        {
            properties = properties + "rebootimmediate ";
        }
        if (pp.isReconfigimmediate())
        {
            properties = properties + "reconfigimmediate ";
        }
        if (pp.isRebootafter())
        {
            properties = properties + "rebootafter ";
        }
        if (pp.isReconfigafter())
        {
            properties = properties + "reconfigafter ";
        }
        if (pp.isSingleuser())
        {
            properties = properties + "singleuser ";
        }
        if (pp.isInteractive())
        {
            properties = properties + "interactive ";
        }
        if (pp.isNonstandard())
        {
            properties = properties + "nonstandard ";
        }
        properties = properties.trim();
        return properties;
    }
}

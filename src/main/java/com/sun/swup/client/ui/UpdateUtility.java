package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.swup.client.common.UpdateMgrProperties;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateStatus;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/** Utility class for UpdateFrame and related classes. */
class UpdateUtility
{
    /*
     * Provides size display strings.
     * @param updateSize The integer size of the update.
     * @return A display string like "14.3 MB".
     */
    static String getUpdateSizeDisplayString(Integer updateSize) {
        // A null size is treated as zero bytes, so it is shown through the "bytes" string.
        if (updateSize == null) updateSize = new Integer(0);

        // Below 1024 the raw byte count is shown. Negative values also fall into this branch.
        if (updateSize.intValue() < 1024) {
            Object[] aObject = new Object[1];
            aObject[0] = updateSize;
            return Application.I18N.format("bytes", aObject);
        }
        else if (updateSize.intValue() >= 1024 && updateSize.intValue() < (1024 * 1024)) {
            int sizeInt = updateSize.intValue();
            float f = sizeInt / 1024f;
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);
            Object[] aObject = new Object[1];
            aObject[0] = new String(nf.format(f));
            return Application.I18N.format("kilobytes", aObject);
        }
        else {
            int sizeInt = updateSize.intValue();
            // From 1048576 up the size is shown in MB. For example, 15000000 / 1048576 = 14.305,
            // which is shown as "14.3".
            float f = sizeInt / (1024f * 1024f);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(1);
            Object[] aObject = new Object[1];
            aObject[0] = new String(nf.format(f));
            return Application.I18N.format("megabytes", aObject);
        }
    }

    /**  Provides status display strings for updates. */
    static String getUpdateStatusDisplayString(int iUpdateStatus) {
        // Only the codes 1, 2, 3, 4 and 6 have a label. Any other code gives the empty string.
        switch (iUpdateStatus) {
        case UpdateStatus.INSTALLED:
            return UpdateFrame.I18N.getString("history-installed");

        case UpdateStatus.PARTIAL_INSTALL:
            return UpdateFrame.I18N.getString("history-partial-install");

        case UpdateStatus.FAILED_INSTALL:
            return UpdateFrame.I18N.getString("history-install-failed");

        case UpdateStatus.UNINSTALLED:
            return UpdateFrame.I18N.getString("history-uninstalled");

        case UpdateStatus.DOWNLOADED:
            return UpdateFrame.I18N.getString("history-downloaded");

        default:
            return "";
        }
    }

    /**  Provides status icons for updates. */
    static ImageIcon getUpdateStatusImageIcon(int iUpdateStatus) {
        ImageIcon imageIcon = null;

        // Unknown status codes return a null icon, so callers must handle null.
        switch (iUpdateStatus) {
        case UpdateStatus.INSTALLED:
            imageIcon = Environment.getImageIcon("installed.png");
            break;
        case UpdateStatus.PARTIAL_INSTALL:
            imageIcon = Environment.getImageIcon("partial-install.png");
            break;
        case UpdateStatus.FAILED_INSTALL:
            imageIcon = Environment.getImageIcon("install-failed.png");
            break;
        case UpdateStatus.UNINSTALLED:
            imageIcon = Environment.getImageIcon("uninstalled.png");
            break;
        case UpdateStatus.DOWNLOADED:
            imageIcon = Environment.getImageIcon("downloaded.png");
            break;
        }

        return imageIcon;
    }

    /**  Provides status message for history popups. */
    static String getUpdateStatusMessage(int iUpdateStatus, Update update) {
        // The update must be non-null, because its name is read before the status is checked.
        Object[] aObject = new Object[1];
        aObject[0] = update.getName();

        String sMsg = null;

        // Unknown status codes return null here, unlike the empty string from
        // getUpdateStatusDisplayString.
        switch (iUpdateStatus) {
        case UpdateStatus.INSTALLED:
            sMsg = UpdateFrame.I18N.format("history-message-installed", aObject);
            break;
        case UpdateStatus.PARTIAL_INSTALL:
            sMsg = UpdateFrame.I18N.format("history-message-partial-install", aObject);
            break;
        case UpdateStatus.FAILED_INSTALL:
            sMsg = UpdateFrame.I18N.format("history-message-install-failed", aObject);
            break;
        case UpdateStatus.UNINSTALLED:
            sMsg = UpdateFrame.I18N.format("history-message-uninstalled", aObject);
            break;
        case UpdateStatus.DOWNLOADED:
            sMsg = UpdateFrame.I18N.format("history-message-downloaded", aObject);
            break;
        }

        return sMsg;
    }

    /**
     * Gets the dependencies for the given selected updates.
     * @param aUpdate The updates that have been selected for installation.
     * @return An array of dependencies.
     */
    static Dependency[] getDependencies(Update[] aUpdate) {
        // The map is keyed by the required update's name. Several selected updates that require
        // the same name share one Dependency, and each of them is added as a dependant.
        HashMap dependencies = new HashMap();
        for (int i = 0; i < aUpdate.length; i++) {
            Update update = aUpdate[i];
            for (int k = 0; k < update.getRequiredUpdateNames().length; k++) {
                String sUpdateName = update.getRequiredUpdateNames()[k];
                // Names are trimmed so padded names still match, and blank names are skipped. A
                // null name or description would throw here.
                sUpdateName = sUpdateName.trim();
                String sUpdateDesc = update.getDescription();
                sUpdateDesc = sUpdateDesc.trim();
                /*
                 * A required update is not a dependency if it's already
                 * selected, so we ignore it.
                 */
                if (!sUpdateName.equals("")
                        && !isUpdateSelected(sUpdateName, aUpdate)) {
                    // check to see if dependency already exists.
                    Dependency dependency = (Dependency) dependencies.get(sUpdateName);
                    if (dependency == null) {
                        // The stored description comes from the first requiring update met, not
                        // from the required update itself.
                        dependency = new Dependency(sUpdateName, sUpdateDesc);
                        dependencies.put(sUpdateName, dependency);
                    }
                    dependency.addDependant(update);
                    dependencies.put(sUpdateName, dependency);
                }
            }
        }
        // The result follows HashMap order, not selection order.
        return (Dependency[]) dependencies.values().toArray(new Dependency[0]);
    }

    /**
     * Gets the dependent updates or the updates present in Remove-Dependency for the given
     * selected updates depending on the action selected by the user.
     * @param aUpdate The updates that have been selected for installation or uninstallation.
     * @param depType specifies the type of dependency (1 for install, 2 for uninstall).
     * @return An array of dependencies.
     */
    static Dependency[] getDependentUpdates(Update[] aUpdate,int depType) {
        // The map is keyed by the selected update's name, and the unselected updates it relates to
        // are collected as its dependants.
        HashMap dependencies = new HashMap();
        //Sets Remove-Dependency for each selected update if  uninstallation
        //of selected updates has been initiated.
        if(depType == 2){
            setUninstallRemoveDependencis(aUpdate);
        }
        for (int i = 0; i < aUpdate.length; i++) {
            Update update = aUpdate[i];
            String sUpdateName = update.getName();
            String sUpdateDesc = update.getDescription();
            Update[] aUpdates = null;
            if(depType == 1)
                aUpdates=update.getRequiredUpdates();
            else
                aUpdates=update.getRemoveDependency();
            // A null list means nothing to collect for this update.
            if(aUpdates!=null)
            {
                for (int k = 0; k < aUpdates.length; k++) {
                    Update depUpdate = aUpdates[k];
                    String depUpdateName = depUpdate.getName();
                    depUpdateName = depUpdateName.trim();
                    /*
                     * A dependent update is not a dependency if it's already
                     * selected, so we ignore it.
                     */
                    if (!depUpdateName.equals("")
                            && !isUpdateSelected(depUpdateName, aUpdate)) {
                        // check to see if dependency already exists.
                        Dependency dependency = (Dependency) dependencies.get(sUpdateName);
                        if (dependency == null) {
                            dependency = new Dependency(sUpdateName, sUpdateDesc);
                            dependencies.put(sUpdateName, dependency);
                        }
                        dependency.addDependant(depUpdate);
                        dependencies.put(sUpdateName, dependency);
                    }
                }
            }
        }
        return (Dependency[]) dependencies.values().toArray(new Dependency[0]);
    }
    /** This method sets Remove dependencies for each selectedUpdate
     *
     * @param aUpdate - Updates selected for uninstallation.
     *
     */
    private static void setUninstallRemoveDependencis(Update[] aUpdate)
    {
        // This needs the update frame and its installed panel to exist already.
        Uninstaller uninstaller = DataController.getInstance().getUninstaller();
        // get the installed updates
        InstalledTable iTable = Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
        InstalledTableModel iTableModel = (InstalledTableModel) iTable.getModel();
        Update[] installedUpdates = iTableModel.getUpdates();

        // expand the uninstall list.
        try {
            // The return value is not used. The selected updates' remove dependencies are read
            // afterwards through getRemoveDependency.
            uninstaller.getExpandedUninstallList(
                aUpdate, installedUpdates);
        }
        catch (CMDExecutionException cee) {
            // the remove dependencies are left as they are.
            Application.getInstance().getUpdateFrame().showWarningDialog(
                    cee, new JDialog());
        }
    }

    /**
     * Checks to see if a particular update has been selected for
     * installation.
     */
    private static boolean isUpdateSelected(String sUpdateName, Update[] aUpdate) {
        boolean bSelected = false;
        for (int i = 0; i < aUpdate.length; i++) {
            // This is an exact, case-sensitive match. Selected names are not trimmed, unlike the
            // names they are compared with.
            if (aUpdate[i].getName().equals(sUpdateName)) {
                bSelected = true;
                break;
            }
        }
        return bSelected;
    }

    /**
     * Launches a command to restart the system.
     *
     */
    public static void restartSystemNow()
    {
        try {
            // Get the authenticator service
            CSMAuthenticator authenticator = CSMAuthenticator.getInstance();

            // Get the command to use to restart the system and parse it
            // into commandName and command
            String restartCommandPropertyVal = UpdateMgrProperties.getInstance().getProperty("SystemRestartCommand");
            String restartCommandName = null;
            String restartCommandPath = null;
            // The property is split on whitespace, so the path cannot contain spaces. For
            // "/a/b/cmd -x", the path is "/a/b/cmd" and the arguments are ["cmd", "-x"], with the
            // base name as the first argument. An empty property leaves the path null.
            StringTokenizer st = new StringTokenizer(restartCommandPropertyVal);
            int numTokens = st.countTokens();
            Vector args = new Vector();

            for (int i=0; i<numTokens; i++ ) {
                if (i == 0) {
                    restartCommandPath = st.nextToken();
                    File f = new File(restartCommandPath);
                    restartCommandName = f.getName();
                    args.add(restartCommandName);
                } else {
                    args.add(st.nextToken());
                }
            }

            Utils.debug("Rebooting the system now with command:" + restartCommandPath);
            authenticator.runCMD(restartCommandPath, args);

        } catch (Throwable t) {
           Application.getInstance().getUpdateFrame().showWarningDialog(
                   t, new JDialog());
        }

    }

}

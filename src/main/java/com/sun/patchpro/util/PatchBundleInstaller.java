package com.sun.patchpro.util;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.manipulators.InstallFailedException;
import com.sun.patchpro.manipulators.Manipulator;
import com.sun.patchpro.manipulators.ManipulatorEvent;
import com.sun.patchpro.manipulators.ManipulatorListener;
import com.sun.patchpro.manipulators.SunOSSunPatchInstaller;
import com.sun.patchpro.manipulators.SunOSSunPatchManipulator;
import com.sun.patchpro.model.InstallPatchEvent;
import com.sun.patchpro.model.InstallPatchListener;
import com.sun.patchpro.model.PatchPro;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchList;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Installs the selected patches of a list on one host, in list order, from the images in the
 * install directory (ID.jar, ID.tar.gz, ID.zip, ID.tar or a directory ID). Each patch goes
 * through a SunOSSunPatchInstaller; an installed patch is added to the host's patches.
 */
public class PatchBundleInstaller implements ManipulatorListener {
    private static final String[] SUFFIXES = { ".jar", ".tar.gz", ".zip", ".tar", "" };
    private static final int[] TYPES = { Manipulator.JAR, Manipulator.COMPRESSED_TAR,
        Manipulator.ZIP, Manipulator.TAR, Manipulator.DIRECTORY };

    private Vector listeners = new Vector();
    private PatchProLog log = PatchProLog.getInstance();
    private PatchProProperties properties;
    private Host host;
    private int total = 1;
    private int done = 0;
    private Percentage progress = new Percentage(0);

    public void initialize(Host host) {
        this.host = host;
        properties = host.getSessionData().getProperties();
    }

    public void install(Host primaryHost, PatchList patches, File installDirectory,
                        File backoutDirectory, PatchPro model) throws InstallFailedException {
        install(primaryHost, primaryHost, patches, installDirectory, backoutDirectory, model);
    }

    public void install(Host primaryHost, Host targetHost, PatchList patches, File installDirectory,
                        File backoutDirectory, PatchPro model) throws InstallFailedException {
        total = Math.max(1, patches.size());
        done = 0;
        for (int i = 0; i < patches.size(); i++) {
            Patch patch;
            try {
                if (!patches.getSelectionStatus(i))
                    continue;
                patch = patches.getPatchAt(i);
            } catch (Exception e) {
                continue;
            }
            String id = patch.getPatchID().getPatchID();
            File image = null;
            int type = 0;
            for (int s = 0; s < SUFFIXES.length && image == null; s++) {
                File f = new File(installDirectory, id + SUFFIXES[s]);
                if (f.exists() && (TYPES[s] == Manipulator.DIRECTORY) == f.isDirectory()) {
                    image = f;
                    type = TYPES[s];
                }
            }
            if (image == null) {
                InstallFailedException e = new InstallFailedException("Installer.NO_PATCH_IMAGE " + id);
                model.setPatchProFailure(e);
                dispatch(2, new InstallPatchEvent(this, id));
                throw e;
            }
            SunOSSunPatchInstaller installer = new SunOSSunPatchInstaller(
                    new SunOSSunPatchManipulator(patch, image, type, null), properties);
            installer.setHost(targetHost);
            installer.addListener(this);
            installer.run();
            installer.removeListener(this);
            if (installer.getFailure() != null) {
                model.setPatchProFailure(installer.getFailure());
                dispatch(2, new InstallPatchEvent(this, id));
                throw new InstallFailedException(installer.getFailure().getMessage());
            }
            targetHost.addPatch(patch);
            log.println(this, PatchProLog.INFO, "Installed " + id + " on " + targetHost.getAddress());
            done++;
            progress = new Percentage(done * 100 / total);
            dispatch(0, new InstallPatchEvent(this, "Installing updates"));
        }
        progress = new Percentage(100);
        dispatch(1, new InstallPatchEvent(this));
    }

    public Percentage installProgress() {
        return progress;
    }

    public void addListener(InstallPatchListener l) {
        listeners.addElement(l);
    }

    public void removeListener(InstallPatchListener l) {
        listeners.removeElement(l);
    }

    public void manipulatorProgress(ManipulatorEvent e) {
        int within = ((SunOSSunPatchInstaller) e.getSource()).getProgress().getPercentage();
        progress = new Percentage((done * 100 + within) / total);
        dispatch(0, new InstallPatchEvent(this, e.getMessage()));
    }

    public void manipulatorDone(ManipulatorEvent e) {
    }

    public void manipulatorFailed(ManipulatorEvent e) {
    }

    private void dispatch(int kind, InstallPatchEvent event) {
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();) {
            InstallPatchListener l = (InstallPatchListener) e.nextElement();
            if (kind == 0)
                l.installPatchProgress(event);
            else if (kind == 1)
                l.installPatchDone(event);
            else
                l.installPatchFailed(event);
        }
    }
}

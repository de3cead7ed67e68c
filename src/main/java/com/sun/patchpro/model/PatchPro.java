package com.sun.patchpro.model;

import com.sun.patchpro.analysis.DetectorClassLoader;
import com.sun.patchpro.analysis.DetectorFailedException;
import com.sun.patchpro.analysis.InteractiveDetector;
import com.sun.patchpro.analysis.NoMoreDetectorsException;
import com.sun.patchpro.host.Host;
import com.sun.patchpro.log.ApplicationLog;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.util.InteractionSet;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarFile;

/**
 * The patch engine as its commands use it: it analyses this host and runs the interactive
 * detectors, classes named *InteractiveDetector in the detector jar that the property
 * patchpro.detectors.jar names.
 */
public class PatchPro extends PatchProModel {
    private PatchProProperties properties;
    private PatchProLog log;
    private Host host = null;
    private Vector detectors = null;
    private InteractiveDetector currentDetector = null;

    PatchPro() {
        properties = PatchProProperties.getInstance();
        log = PatchProLog.getInstance();
        log.setLogger(ApplicationLog.getInstance());
    }

    public Host getHost() {
        return host;
    }

    /**
     * Describes this host (operating system, release, architecture, name) in the background and
     * tells the listeners when done.
     */
    public void generateAbbreviatedHost() {
        new Thread("generateAbbreviatedHost") {
            public void run() {
                try {
                    Host h = new Host();
                    h.setOSRelease(System.getProperty("os.version"));
                    h.setArchitecture(Host.getOSArchitectureName());
                    h.setHostName(h.getAddress());
                    host = h;
                    dispatchDone();
                } catch (Throwable t) {
                    log.printStackTrace(PatchPro.this, PatchProLog.ERROR, t);
                    dispatchFailed(t);
                }
            }
        }.start();
    }

    public void initializeInteractiveDetectors() throws PatchProException {
        detectors = new Vector();
        File jar = new File(properties.getProperty("patchpro.detectors.jar", ""));
        if (!jar.isFile())
            return;
        DetectorClassLoader loader = new DetectorClassLoader(jar, getClass().getClassLoader());
        try {
            JarFile jf = new JarFile(jar);
            try {
                for (Enumeration e = jf.entries(); e.hasMoreElements();) {
                    String name = e.nextElement().toString();
                    if (name.endsWith("InteractiveDetector.class"))
                        detectors.addElement(loader.loadClass(name.substring(0, name.length() - 6)
                                .replace('/', '.')).newInstance());
                }
            } finally {
                jf.close();
            }
        } catch (Exception e) {
            throw new PatchProException(e);
        }
    }

    /** The questions of the next detector. */
    public InteractionSet nextInteractiveDetector() throws NoMoreDetectorsException, DetectorFailedException {
        if (detectors == null || detectors.isEmpty())
            throw new NoMoreDetectorsException("No more interactive detectors.");
        currentDetector = (InteractiveDetector) detectors.remove(0);
        return currentDetector.getInteractionSet(host);
    }

    /** Hands the answered questions back to the detector that asked them. */
    public void setInteractionSet(InteractionSet answers) {
        if (currentDetector != null)
            currentDetector.setInteractionSet(answers, host);
    }
}

package com.sun.apoc.prefs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the connection to the configuration agent (a host program that can't be had
 * here): it reads the policy layers from files instead. The folder is the one given, or else the
 * setting com.sun.apoc.policyDir. Each subfolder of it is a layer, taken in name order (the first
 * the most general), with a file component.xml per component, e.g. 10-org/com.acme.mail.xml
 * (format: see ApocTreeParser). A watcher thread reports files that appear, change or go away.
 */
class ApocPapi {
    private final static long POLL_MILLIS = 500;

    private File mDir = null;
    private Hashtable mListeners = new Hashtable(); // listener -> component
    private volatile Map mStamps = null;
    private Thread mWatcher = null;

    /**
     * Fails when there is no policy folder, as when the agent can't be reached.
     */
    ApocPapi(String dir) throws ApocPapiException {
        if (dir == null) {
            dir = System.getProperty("com.sun.apoc.policyDir");
        }
        if ((dir == null) || !new File(dir).isDirectory()) {
            throw new ApocPapiException("No policy folder: " + dir);
        }
        mDir = new File(dir);
    }

    /**
     * The listener hears of changes to the component and the components below it.
     */
    synchronized void addListener(String component, ApocPapiListener listener) {
        mListeners.put(listener, component);
        if (mWatcher == null) {
            mStamps = scan();
            mWatcher = new Thread("ApocPapi watcher") {
                public void run() {
                    watch();
                }
            };
            mWatcher.setDaemon(true);
            mWatcher.start();
        }
    }

    synchronized void removeListener(String component, ApocPapiListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && (mWatcher != null)) {
            mWatcher.interrupt();
            mWatcher = null;
        }
    }

    /**
     * All components below the given one ("" for all).
     */
    String[] getComponentNames(String component) throws ApocPapiException {
        Set names = new TreeSet();
        for (Iterator it = scan().keySet().iterator(); it.hasNext(); ) {
            String name = (String)it.next();
            if ((component.length() == 0) || name.startsWith(component + ".")) {
                names.add(name);
            }
        }
        return (String[])names.toArray(new String[0]);
    }

    /**
     * The layer files of the component, most general first. A component that only has components
     * below it, or whose files the watcher saw go in this poll, has no layers; one that is not
     * there at all is an error.
     */
    String[] getLayers(String component) throws ApocPapiException {
        List layers = new ArrayList();
        File[] dirs = getLayerDirs();
        try {
            for (int idx = 0; idx < dirs.length; idx++) {
                File file = new File(dirs[idx], component + ".xml");
                if (file.isFile()) {
                    layers.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new ApocPapiException(e.toString());
        }
        if (layers.isEmpty() && (getComponentNames(component).length == 0)
            && ((mStamps == null) || !mStamps.containsKey(component))) {
            throw new ApocPapiException("No such component: " + component);
        }
        return (String[])layers.toArray(new String[0]);
    }

    private File[] getLayerDirs() {
        File[] dirs = mDir.listFiles(File::isDirectory);
        if (dirs == null) {
            return new File[0];
        }
        Arrays.sort(dirs);
        return dirs;
    }

    /**
     * component -> the layers, times and sizes of its files.
     */
    private Map scan() {
        Map stamps = new TreeMap();
        File[] dirs = getLayerDirs();
        for (int idx = 0; idx < dirs.length; idx++) {
            File[] files = dirs[idx].listFiles();
            for (int f = 0; (files != null) && (f < files.length); f++) {
                String name = files[f].getName();
                if (files[f].isFile() && name.endsWith(".xml") && (name.length() > 4)) {
                    String component = name.substring(0, name.length() - 4);
                    String stamp = (String)stamps.get(component);
                    stamps.put(component, ((stamp == null) ? "" : stamp) + dirs[idx].getName()
                               + ":" + files[f].lastModified() + ":" + files[f].length() + " ");
                }
            }
        }
        return stamps;
    }

    private void watch() {
        while (true) {
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            Map stamps = scan();
            Set names = new TreeSet(stamps.keySet());
            names.addAll(mStamps.keySet());
            for (Iterator it = names.iterator(); it.hasNext(); ) {
                String name = (String)it.next();
                if (!mStamps.containsKey(name)) {
                    fire(ApocPapiListener.COMPONENT_ADDED, name);
                } else if (!stamps.containsKey(name)) {
                    fire(ApocPapiListener.COMPONENT_REMOVED, name);
                } else if (!stamps.get(name).equals(mStamps.get(name))) {
                    fire(ApocPapiListener.COMPONENT_MODIFIED, name);
                }
            }
            mStamps = stamps;
        }
    }

    private void fire(int changeType, String component) {
        Map listeners;
        synchronized (this) {
            listeners = new Hashtable(mListeners);
        }
        for (Iterator it = listeners.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            String watched = (String)entry.getValue();
            if ((watched.length() == 0) || component.equals(watched)
                || component.startsWith(watched + ".")) {
                ((ApocPapiListener)entry.getKey()).onComponentChange(changeType, component);
            }
        }
    }
}

package com.sun.apoc.prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A preferences path split in two: the component elements name the policy component (the node
 * com/acme/mail is component "com.acme.mail"), the path elements name a node inside that
 * component's settings tree. An element is a path element when the settings tree of the
 * component before it holds a node of that name; the elements below it are path elements too.
 */
class ApocNodePath {
    private String[] mComponent = null;
    private String[] mPath = null;

    ApocNodePath(String path) {
        this(null, path);
    }

    /**
     * path is relative to parent, or to the root when it starts with "/".
     */
    ApocNodePath(ApocNodePath parent, String path) {
        List comps = new ArrayList();
        List elems = new ArrayList();
        if ((parent != null) && !path.startsWith("/")) {
            comps.addAll(Arrays.asList(parent.mComponent));
            elems.addAll(Arrays.asList(parent.mPath));
        }
        StringTokenizer st = new StringTokenizer(path, "/");
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            if (elems.isEmpty() && !isContainer((String[])comps.toArray(new String[0]), name)) {
                comps.add(name);
            } else {
                elems.add(name);
            }
        }
        mComponent = (String[])comps.toArray(new String[0]);
        mPath = (String[])elems.toArray(new String[0]);
    }

    private ApocNodePath(String[] component, String[] path) {
        mComponent = component;
        mPath = path;
    }

    private static boolean isContainer(String[] component, String name) {
        ApocTreeAccess access = ApocTreeAccess.instance();
        if (access == null) {
            return false;
        }
        ApocNodePath top = new ApocNodePath(component, new String[0]);
        return access.getTree(top).nodeExists(new ApocNodePath(component, new String[] { name }));
    }

    String getComponent() {
        StringBuffer buf = new StringBuffer();
        for (int idx = 0; idx < mComponent.length; idx++) {
            buf.append((idx > 0) ? "." : "").append(mComponent[idx]);
        }
        return buf.toString();
    }

    String[] getComponentElements() {
        return mComponent;
    }

    String[] getPathElements() {
        return mPath;
    }

    /**
     * The paths of the components one level below this one that the given component names (as
     * the agent lists them, at any depth) lead to, each once.
     */
    ApocNodePath[] getSubComponents(String[] names) {
        String prefix = (mComponent.length == 0) ? "" : getComponent() + ".";
        List subs = new ArrayList();
        Set seen = new HashSet();
        for (int idx = 0; idx < names.length; idx++) {
            if (names[idx].startsWith(prefix) && (names[idx].length() > prefix.length())) {
                String child = new StringTokenizer(names[idx].substring(prefix.length()), ".").nextToken();
                if (seen.add(child)) {
                    String[] comps = Arrays.copyOf(mComponent, mComponent.length + 1);
                    comps[mComponent.length] = child;
                    subs.add(new ApocNodePath(comps, new String[0]));
                }
            }
        }
        return (ApocNodePath[])subs.toArray(new ApocNodePath[0]);
    }

    /**
     * The name of this node in the underlying preferences, below its parent.
     */
    String getPreferenceName() {
        if (mPath.length > 0) {
            return mPath[mPath.length - 1];
        }
        return (mComponent.length > 0) ? mComponent[mComponent.length - 1] : "";
    }

    /**
     * The component whose listeners hear of every component's changes.
     */
    static String getRootContainer() {
        return "";
    }

    static String getParent(String component) {
        int idx = component.lastIndexOf('.');
        return (idx < 0) ? "" : component.substring(0, idx);
    }
}

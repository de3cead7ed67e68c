/*
 * Holds one APOC component's settings, loaded lazily through PAPI: the names of its sub-components
 * and the container tree parsed from its layers. refresh() reloads the data in place and returns a
 * copy holding the previous data, so a caller can compare before and after. Failed PAPI or parsing
 * calls are swallowed; they leave an empty sub-component set or a null root, and findNode retries
 * a null root.
 */
package com.sun.apoc.prefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Object representing an APOC component tree, i.e. all
 * settings that belong to the same "component".
 */
class ApocTree {
    private ApocNodePath mPath = null;
    private Set mSubtrees = null;
    private ApocContainer mRoot = null;
    private ApocPapi mPapi = null;

    ApocTree(ApocNodePath path, ApocPapi papi) {
        if ((path == null)
            || (papi == null)) {
            throw new NullPointerException("[ApocTree] Null path or no connection");
        }

        mPath = path;
        mPapi = papi;
    }

    /**
     * The returned tree keeps the old set and root, while this instance gets newly loaded ones, so
     * this object stays the one cached by ApocTreeAccess. With full false only sub-component names
     * are reloaded, and the container tree is kept.
     */
    ApocTree refresh(boolean full) {
        ApocTree t = new ApocTree(mPath, mPapi);
        t.mSubtrees = mSubtrees;
        t.mRoot = mRoot;
        loadSubtrees();

        if (full) {
            loadRoot();
        }

        return t;
    }

    void load() {
        if (mSubtrees == null) {
            loadSubtrees();
        }
        if (mRoot == null) {
            loadRoot();
        }
    }

    /**
     * Stores only the last element of each path returned by getSubComponents; getChildren reports
     * these names.
     */
    private void loadSubtrees() {
        String[] subtrees = null;
        try {
            subtrees = mPapi.getComponentNames(mPath.getComponent());
        } catch (ApocPapiException e) { }

        mSubtrees = new HashSet();

        if (subtrees != null) {
            // get sub-components and store child only
            ApocNodePath[] subpaths = mPath.getSubComponents(subtrees);
            for (int idx = 0; idx < subpaths.length; idx++) {
                String[] elements = subpaths[idx].getComponentElements();
                mSubtrees.add(elements[elements.length - 1]);
            }
        }
    }

    private void loadRoot() {
        ApocTreeParser parser = new ApocTreeParser();
        try {
            mRoot = parser.createTree(mPapi.getLayers(mPath.getComponent()));
        } catch (ApocPapiException e) {
        } catch (ApocParsingException e) {
        }
    }

    ApocNodePath getPath() {
        return mPath;
    }

    /**
     * Walks the container tree along the path's elements; returns null if the root could not be
     * loaded or any element is missing.
     */
    private ApocContainer findNode(ApocNodePath path) {
        if (mRoot == null) {
            loadRoot();
        }

        String[] elements = path.getPathElements();

        int idx = 0;
        ApocContainer c = mRoot;
        while ((c != null) && (idx < elements.length)) {
            c = c.findChild(elements[idx++]);
        }

        return c;
    }

    /**
     * The tree value replaces def only when def is null or the property is finalised. A present
     * property may still yield null, e.g. for list types.
     */
    String getValue(ApocNodePath path, String key, String def) {
        String val = def;
        ApocContainer c = findNode(path);
        if (c != null) {
            ApocProperty p = c.findProperty(key);
            if (p != null) {
                if ((def == null) || (p.isFinalised())) {
                    val = p.getValue();
                }
            }
        }

        return val;
    }

    String[] getKeys(ApocNodePath path) {
        ApocContainer c = findNode(path);

        return ((c != null) ? c.getProperties() : null);
    }

    /**
     * At the component's own path, which has no path elements, sub-component names take
     * precedence; container children are used when there are none or the path is deeper. Returns
     * null when nothing is found.
     */
    String[] getChildren(ApocNodePath path) {
        String[] children = null;

        if (path.getPathElements().length == 0) {
            if (mSubtrees == null) {
                loadSubtrees();
            }
            if (!mSubtrees.isEmpty()) {
                children = (String[])mSubtrees.toArray(new String[0]);
            }
        }
        if (children == null) {
            ApocContainer c = findNode(path);
            if (c != null) {
                children = c.getChildren();
            }
        }

        return children;
    }

    boolean nodeExists(ApocNodePath path) {
        return (findNode(path) != null);
    }

}

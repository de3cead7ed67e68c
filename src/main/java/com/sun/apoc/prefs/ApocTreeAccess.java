/*
 * Connects to PAPI once in the static initialiser and leaves instance() null if that fails. It
 * caches one ApocTree per component, listens for component changes from the root container down,
 * and passes each refreshed tree with its previous snapshot to the single registered listener.
 */
package com.sun.apoc.prefs;

import java.util.Hashtable;

/**
 * XXX needs a way to cleanup untouched instances of ApocTree!
 *
 */

class ApocTreeAccess implements ApocPapiListener {
    private static ApocTreeAccess kInstance = null;

    static {
        try {
            kInstance = new ApocTreeAccess();
        } catch (ApocPapiException e) {
            kInstance = null;
        }
    }

    static ApocTreeAccess instance() {
        return kInstance;
    }

    private ApocPapi mPapi = null;

    private Hashtable mTrees = new Hashtable();
    private ApocTreeChangeListener mListener = null;

    private ApocTreeAccess() throws ApocPapiException {
        mPapi = new ApocPapi(null);
        mPapi.addListener(ApocNodePath.getRootContainer(), this);
    }

    protected void finalize() {
        try {
            mPapi.removeListener(ApocNodePath.getRootContainer(), this);
        } catch (Exception e) { }
    }

    /**
     * Trees are keyed by component, so all paths in one component share one tree object.
     */
    ApocTree getTree(ApocNodePath path) {
        ApocTree tree = (ApocTree)mTrees.get(path.getComponent());

        if (tree == null) {
            tree = new ApocTree(path, mPapi);
            tree.load(); // so that a later refresh keeps the data from before as its snapshot
            mTrees.put(path.getComponent(), tree);
        }

        return tree;
    }

    void setTreeChangeListener(ApocTreeChangeListener listener) {
        mListener = listener;
    }

    /**
     * A changed component's cached tree is reloaded fully. For any change type other than
     * COMPONENT_MODIFIED, the parent component's tree reloads only its sub-component names, since
     * its child list may differ. Components whose trees were never requested are skipped.
     */
    public void onComponentChange(int changeType, String componentPath) {

        ApocTree tree = (ApocTree)mTrees.get(componentPath);
        if (tree != null) {
            ApocTree old = tree.refresh(true);
            if (mListener != null) {
                mListener.onTreeChange(old, tree);
            }
        }

        if (changeType != COMPONENT_MODIFIED) {
            tree = (ApocTree)mTrees.get(ApocNodePath.getParent(componentPath));
            if (tree != null) {
                // parent may have changed
                ApocTree old = tree.refresh(false);
                if (mListener != null) {
                    mListener.onTreeChange(old, tree);
                }
            }
        }
    }
}

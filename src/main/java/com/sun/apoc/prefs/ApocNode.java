package com.sun.apoc.prefs;

/**
 * A node of a component's settings tree. A node is finalised when it or a node above it was
 * finalised by a policy layer.
 */
class ApocNode {
    private String mName = null;
    private ApocContainer mParent = null;
    private boolean mFinalised = false;

    /**
     * The node joins its parent's children (or properties) under its name.
     */
    ApocNode(String name, ApocContainer parent) {
        mName = name;
        mParent = parent;
        if (parent != null) {
            parent.addNode(this);
        }
    }

    String getName() {
        return mName;
    }

    boolean isFinalised() {
        return mFinalised || ((mParent != null) && mParent.isFinalised());
    }

    void setFinalised(boolean finalised) {
        mFinalised = finalised;
    }
}

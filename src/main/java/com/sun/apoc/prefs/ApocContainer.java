package com.sun.apoc.prefs;

import java.util.Hashtable;

/**
 * An inner node of a settings tree: holds child containers and properties by name.
 */
class ApocContainer extends ApocNode {
    private Hashtable mChildren = new Hashtable();
    private Hashtable mProperties = new Hashtable();

    ApocContainer(String name, ApocContainer parent) {
        super(name, parent);
    }

    void addNode(ApocNode node) {
        if (node instanceof ApocProperty) {
            mProperties.put(node.getName(), node);
        } else {
            mChildren.put(node.getName(), node);
        }
    }

    ApocContainer findChild(String name) {
        return (ApocContainer)mChildren.get(name);
    }

    ApocProperty findProperty(String name) {
        return (ApocProperty)mProperties.get(name);
    }

    String[] getProperties() {
        return (String[])mProperties.keySet().toArray(new String[0]);
    }

    String[] getChildren() {
        return (String[])mChildren.keySet().toArray(new String[0]);
    }
}

/*
 * Receives a changed component's previous snapshot and its refreshed live tree.
 */
package com.sun.apoc.prefs;

interface ApocTreeChangeListener {
    public void onTreeChange(ApocTree tree, ApocTree refresh);
}

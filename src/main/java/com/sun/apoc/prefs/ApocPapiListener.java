package com.sun.apoc.prefs;

/**
 * Receives notice from ApocPapi that the settings of a component changed.
 */
interface ApocPapiListener {
    final static int COMPONENT_ADDED    = 0;
    final static int COMPONENT_MODIFIED = 1;
    final static int COMPONENT_REMOVED  = 2;

    public void onComponentChange(int changeType, String componentPath);
}

package com.sun.javaws.ui.general;

/**
 * Stand-in for an older launcher's control panel tab (the launcher can't be had here).
 */
public interface Subcontroller {
}

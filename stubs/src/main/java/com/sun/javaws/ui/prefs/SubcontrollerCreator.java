package com.sun.javaws.ui.prefs;

/**
 * Stand-in for an older launcher's base of the platform's control panel tabs (the launcher
 * can't be had here); its control panel calls the subclass's methods.
 */
public abstract class SubcontrollerCreator {
}

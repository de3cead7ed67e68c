package com.sun.javaws;

/**
 * Stand-in for the application launcher's base of the platform browser supports (the launcher
 * can't be had here); the launcher calls the subclass's methods.
 */
public abstract class BrowserSupport {
}

package com.sun.javaws;

/**
 * Stand-in for the application launcher's Opera browser settings (the launcher can't be had here).
 */
public class OperaSupport {
}

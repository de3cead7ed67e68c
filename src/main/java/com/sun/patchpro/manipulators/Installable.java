package com.sun.patchpro.manipulators;

/**
 * Something that installs one patch on the host.
 */
public interface Installable {
    void install();
}

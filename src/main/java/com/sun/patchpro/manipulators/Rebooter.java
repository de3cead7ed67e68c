package com.sun.patchpro.manipulators;

/**
 * Handed to an installer for patches that need the host restarted; the restart itself is left
 * to the host's administrator.
 */
public interface Rebooter {
}

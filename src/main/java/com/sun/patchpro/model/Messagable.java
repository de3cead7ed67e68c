package com.sun.patchpro.model;

import java.util.Collection;

/**
 * A worker that collects the PatchProExceptions met on the way, for the user to read afterwards.
 */
public interface Messagable {
    Collection getPatchProExceptions();
}

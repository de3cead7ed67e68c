package com.sun.dt.dtpower;

import java.io.File;

/**
 * Lists the available power schemes.
 *
 */
class SchemeFinder {

    /**
     * @param path The path to search through.
     */
    String[] findSystemSchemes(File path) {
	// File.list returns null when path is not a readable directory.
	return path.list();
    }

    String[] findUserSchemes(File path) { // TBI
	return null;
    }
}

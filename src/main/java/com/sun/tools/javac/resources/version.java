/*
 * Supplies a fixed resource bundle that maps the keys jdk, full and release to version strings,
 * which callers look up by key through ListResourceBundle.
 */
package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {
    private static final Object[][] contents = new Object[][] {
        {"jdk",         "1.6.0_34"},
        {"full",        "1.6.0_34-b04"},
        {"release",     "1.6.0_34"}
    };
    
    // Getter Methods  --------------------------------------------------------
    
    @Override
    protected final Object[][] getContents() {
        // This returns the shared static array itself rather than a copy, so every caller sees the
        // same rows.
        return contents;
    }
    
}

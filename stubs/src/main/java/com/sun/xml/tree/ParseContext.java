package com.sun.xml.tree;

import org.xml.sax.Locator;

/**
 * Stand-in for the XML library's parse context (com.sun.xml.tree): where the parse is, for the
 * element hooks.
 */
public interface ParseContext {

    public Locator getLocator();
}

package com.sun.xml.tree;

import org.w3c.dom.Node;

/**
 * Stand-in for the XML library's extended node interface (com.sun.xml.tree): the nodes of a
 * tree the builder makes, handed to their parent's doneChild.
 */
public interface NodeEx extends Node {
}

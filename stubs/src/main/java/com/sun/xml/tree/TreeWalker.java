package com.sun.xml.tree;

import org.w3c.dom.Node;

/**
 * Stand-in for the XML library's tree walker (com.sun.xml.tree.TreeWalker): visits a node and
 * then every node below it in document order.
 */
public class TreeWalker {

    private Node root;
    private Node current;

    public TreeWalker(Node root) {
	this.root = root;
	current = root;
    }

    public Node getCurrent() {
	return current;
    }

    /**
     * Moves to the next node in document order; null once the walk has left the root's tree.
     */
    public Node getNext() {
	if (current == null)
	    return null;
	Node next = current.getFirstChild();
	for (Node n = current; next == null && n != root && n != null; n = n.getParentNode())
	    next = n.getNextSibling();
	current = next;
	return next;
    }
}

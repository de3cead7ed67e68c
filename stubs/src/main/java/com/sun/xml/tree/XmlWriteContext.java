package com.sun.xml.tree;

import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the XML library's write context (com.sun.xml.tree): the writer an element
 * writes itself to and the current indentation.
 */
public class XmlWriteContext {

    private Writer out;
    private int indent;

    public XmlWriteContext(Writer out) {
	this.out = out;
    }

    public int getIndentLevel() {
	return indent;
    }

    public Writer getWriter() {
	return out;
    }

    /**
     * Starts a new line at the current indentation.
     */
    public void printIndent() throws IOException {
	out.write('\n');
	for (int i = 0; i < indent; i++)
	    out.write(' ');
    }

    public void setIndentLevel(int level) {
	indent = level;
    }
}

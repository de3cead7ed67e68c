package com.sun.xml.tree;

import java.io.IOException;
import java.io.Writer;

import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML library's element (com.sun.xml.tree.ElementNode), on the JDK's in-memory
 * DOM node: a tagged element with attributes and children, the hooks the tree builder calls
 * while parsing (startParse once the attributes are set, doneChild after each child), and
 * writing itself as XML.
 */
public class ElementNode extends IIOMetadataNode implements NodeEx {

    private String tag;
    XmlDocument owner;

    public ElementNode() {
    }

    protected void setTag(String tag) {
	this.tag = tag;
    }

    public String getNodeName() {
	return tag;
    }

    public String getTagName() {
	return tag;
    }

    public Document getOwnerDocument() {
	if (owner != null)
	    return owner;
	Node parent = getParentNode();
	if (parent instanceof XmlDocument)
	    return (Document) parent;
	return parent == null ? null : parent.getOwnerDocument();
    }

    public int getIndexOf(Node child) {
	for (int i = 0; i < getLength(); i++)
	    if (item(i) == child)
		return i;
	return -1;
    }

    public void startParse(ParseContext context) throws SAXException {
    }

    public void doneChild(NodeEx child, ParseContext context) throws SAXException {
    }

    /**
     * Writes the element: text content inline, element children one to a line, indented.
     */
    public void writeXml(XmlWriteContext context) throws IOException {
	Writer out = context.getWriter();
	out.write("<" + tag);
	NamedNodeMap attrs = getAttributes();
	for (int i = 0; i < attrs.getLength(); i++)
	    out.write(" " + attrs.item(i).getNodeName() + "=\""
		+ TextNode.escape(attrs.item(i).getNodeValue()) + "\"");
	if (!hasChildNodes()) {
	    out.write("/>");
	    return;
	}
	out.write(">");
	boolean elements = false;
	for (int i = 0; i < getLength(); i++)
	    elements |= item(i) instanceof ElementNode;
	context.setIndentLevel(context.getIndentLevel() + 2);
	for (int i = 0; i < getLength(); i++) {
	    Node child = item(i);
	    if (child instanceof ElementNode) {
		context.printIndent();
		((ElementNode) child).writeXml(context);
	    } else if (!elements || child.getNodeValue().trim().length() > 0) {
		if (elements)
		    context.printIndent();
		out.write(TextNode.escape(child.getNodeValue()));
	    }
	}
	context.setIndentLevel(context.getIndentLevel() - 2);
	if (elements)
	    context.printIndent();
	out.write("</" + tag + ">");
    }
}

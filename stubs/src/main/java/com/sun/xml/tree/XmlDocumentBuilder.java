package com.sun.xml.tree;

import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML library's tree builder (com.sun.xml.tree): takes a SAX 1 parse into the
 * given document, making each element through the document's element factory. An element gets
 * startParse once its attributes are set; its parent gets doneChild when the element, or a run
 * of text, is complete. Ignorable whitespace is dropped. Built without a document, it makes
 * its own (getDocument). Names are taken as written, prefixes included, so turning namespace
 * handling off or on changes nothing.
 */
public class XmlDocumentBuilder implements DocumentHandler, ParseContext {

    private XmlDocument document;
    private SimpleElementFactory factory;
    private Locator locator;
    private Node current;
    private TextNode text;

    public XmlDocumentBuilder() {
	this(new XmlDocument());
    }

    public XmlDocumentBuilder(XmlDocument document) {
	this.document = document;
    }

    public XmlDocument getDocument() {
	return document;
    }

    public void setDisableNamespaces(boolean disable) {
    }

    public void setElementFactory(SimpleElementFactory factory) {
	this.factory = factory;
    }

    public Locator getLocator() {
	return locator;
    }

    public void setDocumentLocator(Locator locator) {
	this.locator = locator;
    }

    public void startDocument() throws SAXException {
	document.setElementFactory(factory);
	current = document;
    }

    public void endDocument() throws SAXException {
    }

    /** Hands a finished run of text to its element. */
    private void doneText() throws SAXException {
	if (text != null && current instanceof ElementNode)
	    ((ElementNode) current).doneChild(text, this);
	text = null;
    }

    public void startElement(String name, AttributeList attrs) throws SAXException {
	doneText();
	ElementNode element = document.createElementEx(name);
	for (int i = 0; i < attrs.getLength(); i++)
	    element.setAttribute(attrs.getName(i), attrs.getValue(i));
	current.appendChild(element);
	current = element;
	element.startParse(this);
    }

    public void endElement(String name) throws SAXException {
	doneText();
	ElementNode element = (ElementNode) current;
	current = element.getParentNode();
	if (current instanceof ElementNode)
	    ((ElementNode) current).doneChild(element, this);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
	if (current == document)
	    return;
	if (text != null) {
	    text.appendData(new String(ch, start, length));
	} else {
	    text = new TextNode(new String(ch, start, length));
	    current.appendChild(text);
	}
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }
}

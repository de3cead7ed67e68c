package com.sun.xml.tree;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Stand-in for the XML library's document (com.sun.xml.tree.XmlDocument), on the JDK's
 * in-memory DOM node: holds the root element, makes elements through its element factory and
 * text nodes, keeps the document type's identifiers and writes itself as UTF-8 XML. The DOM
 * calls it has no use for are not supported.
 */
public class XmlDocument extends IIOMetadataNode implements Document {

    private SimpleElementFactory factory;
    private String publicId;
    private String systemId;

    public XmlDocument() {
    }

    public String getNodeName() {
	return "#document";
    }

    public short getNodeType() {
	return DOCUMENT_NODE;
    }

    public void setElementFactory(SimpleElementFactory factory) {
	this.factory = factory;
    }

    public ElementNode createElementEx(String tag) {
	ElementNode element;
	if (factory != null) {
	    element = factory.createElementEx(tag);
	} else {
	    element = new ElementNode();
	    element.setTag(tag);
	}
	element.owner = this;
	return element;
    }

    public Element createElement(String tag) {
	return createElementEx(tag);
    }

    public Text createTextNode(String data) {
	return new TextNode(data);
    }

    /**
     * Sets the identifiers written in the DOCTYPE line; the internal subset is not kept.
     */
    public DocumentType setDoctype(String publicId, String systemId, String internalSubset) {
	this.publicId = publicId;
	this.systemId = systemId;
	return null;
    }

    public Element getDocumentElement() {
	for (int i = 0; i < getLength(); i++)
	    if (item(i) instanceof Element)
		return (Element) item(i);
	return null;
    }

    public void write(OutputStream out) throws IOException {
	write(new OutputStreamWriter(out, "UTF-8"));
    }

    public void write(Writer out) throws IOException {
	out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	ElementNode root = (ElementNode) getDocumentElement();
	if (root != null) {
	    if (systemId != null)
		out.write("<!DOCTYPE " + root.getNodeName()
		    + (publicId != null ? " PUBLIC \"" + publicId + "\"" : " SYSTEM")
		    + " \"" + systemId + "\">\n");
	    root.writeXml(new XmlWriteContext(out));
	}
	out.write("\n");
	out.flush();
    }

    private static DOMException unsupported(String what) {
	return new DOMException(DOMException.NOT_SUPPORTED_ERR, what);
    }

    public DocumentType getDoctype() { return null; }
    public DOMImplementation getImplementation() { throw unsupported("getImplementation"); }
    public DocumentFragment createDocumentFragment() { throw unsupported("createDocumentFragment"); }
    public Comment createComment(String data) { throw unsupported("createComment"); }
    public CDATASection createCDATASection(String data) { throw unsupported("createCDATASection"); }
    public ProcessingInstruction createProcessingInstruction(String target, String data) { throw unsupported("createProcessingInstruction"); }
    public Attr createAttribute(String name) { throw unsupported("createAttribute"); }
    public EntityReference createEntityReference(String name) { throw unsupported("createEntityReference"); }
    public Node importNode(Node node, boolean deep) { throw unsupported("importNode"); }
    public Element createElementNS(String uri, String name) { throw unsupported("createElementNS"); }
    public Attr createAttributeNS(String uri, String name) { throw unsupported("createAttributeNS"); }
    public Element getElementById(String id) { return null; }
    public String getInputEncoding() { return null; }
    public String getXmlEncoding() { return "UTF-8"; }
    public boolean getXmlStandalone() { return false; }
    public void setXmlStandalone(boolean standalone) { throw unsupported("setXmlStandalone"); }
    public String getXmlVersion() { return "1.0"; }
    public void setXmlVersion(String version) { throw unsupported("setXmlVersion"); }
    public boolean getStrictErrorChecking() { return false; }
    public void setStrictErrorChecking(boolean check) { }
    public String getDocumentURI() { return null; }
    public void setDocumentURI(String uri) { throw unsupported("setDocumentURI"); }
    public Node adoptNode(Node node) { throw unsupported("adoptNode"); }
    public DOMConfiguration getDomConfig() { throw unsupported("getDomConfig"); }
    public void normalizeDocument() { }
    public Node renameNode(Node node, String uri, String name) { throw unsupported("renameNode"); }
}

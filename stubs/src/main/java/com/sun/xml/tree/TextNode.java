package com.sun.xml.tree;

import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

/**
 * Text of an element in the XML library stand-in (com.sun.xml.tree).
 */
class TextNode extends IIOMetadataNode implements Text, NodeEx {

    TextNode(String data) {
	setNodeValue(data);
    }

    static String escape(String s) {
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	    .replace("\"", "&quot;");
    }

    public String getNodeName() {
	return "#text";
    }

    public short getNodeType() {
	return TEXT_NODE;
    }

    public String getData() {
	return getNodeValue();
    }

    public void setData(String data) {
	setNodeValue(data);
    }

    public void appendData(String data) {
	setNodeValue(getNodeValue() + data);
    }

    public String getTextContent() {
	return getNodeValue();
    }

    public String getWholeText() {
	return getNodeValue();
    }

    public String substringData(int offset, int count) {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "substringData");
    }

    public void insertData(int offset, String arg) {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "insertData");
    }

    public void deleteData(int offset, int count) {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "deleteData");
    }

    public void replaceData(int offset, int count, String arg) {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "replaceData");
    }

    public Text splitText(int offset) {
	throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "splitText");
    }

    public boolean isElementContentWhitespace() {
	return false;
    }

    public Text replaceWholeText(String content) {
	setNodeValue(content);
	return this;
    }
}

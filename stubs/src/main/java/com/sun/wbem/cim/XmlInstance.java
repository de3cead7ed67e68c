package com.sun.wbem.cim;

import com.sun.xml.parser.Parser;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the CIM API's CIM-XML writer (com.sun.wbem.cim.XmlInstance): start tags carry
 * the attributes set since the last one; an end tag closes every element still open down to
 * the one it names; the text written is parsed back into a document.
 */
public class XmlInstance {

    private Vector attrs = new Vector();
    private Stack open = new Stack();

    public void setAttr(String name, String value) {
	attrs.addElement(" " + name + "=\"" + escape(value) + "\"");
    }

    public String stag(String name) {
	StringBuffer buf = new StringBuffer("<").append(name);
	for (int i = 0; i < attrs.size(); i++)
	    buf.append(attrs.elementAt(i));
	attrs.removeAllElements();
	open.push(name);
	return buf.append(">").toString();
    }

    public String etag(String name) {
	StringBuffer buf = new StringBuffer();
	while (!open.isEmpty()) {
	    String tag = (String) open.pop();
	    buf.append("</").append(tag).append(">");
	    if (tag.equals(name))
		break;
	}
	return buf.toString();
    }

    public XmlDocument pcdata2Xml(String xml) throws IOException, SAXException {
	XmlDocumentBuilder builder = new XmlDocumentBuilder();
	Parser parser = new Parser();
	parser.setDocumentHandler(builder);
	parser.parse(new InputSource(new StringReader(xml)));
	return builder.getDocument();
    }

    public static String escape(String s) {
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	    .replace("\"", "&quot;");
    }
}

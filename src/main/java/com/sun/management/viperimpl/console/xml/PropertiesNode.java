/*
 * An element that holds configuration properties as alternating Key and Value children. During
 * parsing, doneChild pairs each Value with the Key read just before it. setProperties rebuilds the
 * children from a Properties object. writeXml writes the Properties map itself rather than the
 * child nodes.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;
import com.sun.xml.tree.XmlWriteContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * XML tree node representing a set of configuration properties.
 */

public class PropertiesNode extends ElementNode {

    /**
     * getProperties returns this same object, so callers' changes to it appear in writeXml output.
     */
    protected Properties    properties = new Properties();
    
        /**
         * The Key most recently read; only doneChild uses it.
         */
        private String          key = null;
    
    
    public void doneChild(NodeEx child, ParseContext context)
        throws SAXException {
        
        String tag = ((Node)child).getNodeName();
        Node first = ((Node)child).getFirstChild();
        String value = (first == null) ? "" : first.getNodeValue();
            
        try {
            if (tag.equals("Key")) {
                key = value;
            } else if (tag.equals("Value")) {
                // A repeated key keeps its last Value. A Value before any Key makes setProperty
                // throw on the null key, which the catch prints and the pair is dropped.
                properties.setProperty(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    public boolean getAllowsChildren() {
        return false;
    }
    
    
    public Properties getProperties() {
        return properties;
    }

    
    public void setProperties(Properties properties) {
        this.properties = properties;

            Node node;

            // Existing children are removed first, so the tree reflects only the new map.
            while ((node = getFirstChild()) != null) {
                removeChild(node);
            }

            // propertyNames also includes keys from the map's defaults, and each is written once
            // with the value from getProperty.
            Enumeration e = properties.propertyNames();
            
            while (e != null && e.hasMoreElements()) {
            TaggedTextNode n1 = new TaggedTextNode("Key");
            TaggedTextNode n2 = new TaggedTextNode("Value");
                
                appendChild(n1);
                appendChild(n2);
            
            String key = (String) e.nextElement();
                
                n1.appendChild(getOwnerDocument().createTextNode(key));
                n2.appendChild(getOwnerDocument().createTextNode(
            properties.getProperty(key)));
            }
    }
    
    
    /**
     * Writes the map, not the child nodes. For example, {a=1, b=x<y} gives <Properties>, an
     * indented '<Key>a</Key> <Value>1</Value>', another pair with 'x&lt;y' in enumeration order,
     * then </Properties> at the outer indent. A null map writes nothing.
     */
    public void writeXml(XmlWriteContext context) throws IOException {
        Writer out = context.getWriter();
        
            if (properties != null) {
                out.write("<Properties>");
                
                // The indent is raised for the pairs and restored before the closing tag.
                context.setIndentLevel(context.getIndentLevel() + 2);

            context.printIndent();
                
                Enumeration e = properties.propertyNames();
                
                while (e != null && e.hasMoreElements()) {
            String key = (String) e.nextElement();

            out.write("<Key>" + escape(key) + "</Key> <Value>" +
            escape(properties.getProperty(key)) + "</Value>");
            
            // printIndent separates the pairs; after the last pair it is called only once the
            // outer level has been restored.
            if (e.hasMoreElements()) {
            context.printIndent();
            }
                }
    
                context.setIndentLevel(context.getIndentLevel() - 2);

            context.printIndent();

            out.write("</Properties>");
            }
    }

    /**
     * Escapes only &, < and >, which covers element text; quotes are left unchanged.
     */
    private static String escape(String s) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                buf.append("&amp;");
            } else if (c == '<') {
                buf.append("&lt;");
            } else if (c == '>') {
                buf.append("&gt;");
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

}

/*
 * Represents one Tool element of a toolbox configuration. It keeps the server name and port, class
 * name, scope, parameters and two load flags both as Java fields and in the XML it reads and
 * writes. During a parse, startParse reads the AutoLoad and BackgroundLoad attributes and takes a
 * default server name and port from the document's base URL. doneChild then copies the text of
 * each recognised child element into the matching field. The setters keep fields and XML in step:
 * the flags become attributes, and the other values become child elements placed through the slots
 * array, whose index order Scope, ServerName, ServerPort, ClassName, Properties fixes the element
 * order.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VToolNode;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The Tool node.
 * 
 * Called by VBaseConfiguration
 */

public class ToolNode extends VBaseNode implements VToolNode {

        // instance variables -- initialized by parsing XML
    protected String serverName;
    /**
     * Holds -1 when no port is known, as startParse sets for a base URL without a port or one that
     * cannot be parsed.
     */
    protected int serverPort;
    protected String className;

    protected boolean autoLoad;
    protected boolean backgroundLoad;
    protected Properties properties;

        // subelement number mapping
    protected static int SLOT_SCOPE = 0;
    protected static int SLOT_SERVERNAME = 1;
    protected static int SLOT_SERVERPORT = 2;
    protected static int SLOT_CLASSNAME = 3;
    protected static int SLOT_PROPERTIES = 4;

    public ToolNode() {
        setTag("Tool");
        // There is one slot for each SLOT_ constant, and setTaggedNode uses their index order to
        // keep the child elements in that order.
        slots = new Node[5];
    }
    
    /*
     * Called after each child element is parsed.
     */
    public void doneChild(NodeEx child, ParseContext context)
        throws SAXException
    {
        String name = child.getNodeName();
        // A child with no content gives a null value, which leaves the String fields null and
        // makes parseInt throw for ServerPort.
        String value = (child.getFirstChild() == null) ? null : child.getFirstChild().getNodeValue();

        try {
            if (name.equals("ServerName")) {
                serverName = value;
                slots[SLOT_SERVERNAME] = child;
            } else if (name.equals("ServerPort")) {
                // A missing or non-numeric port throws NumberFormatException, which is caught
                // below, so serverPort keeps its earlier value and the ServerPort slot stays
                // empty.
                serverPort = Integer.parseInt(value);
                slots[SLOT_SERVERPORT] = child;
            } else if (name.equals("ClassName")) {
                className = value;
                slots[SLOT_CLASSNAME] = child;
            } else if (name.equals("Scope")) {
                this.scope = value;
                slots[SLOT_SCOPE] = child;
            } else if (name.equals("Properties")) {
                // The cast expects the element factory to have built this child as a
                // PropertiesNode; any ClassCastException is caught and printed like the other
                // errors.
                properties = ((PropertiesNode)child).getProperties();
                slots[SLOT_PROPERTIES] = child;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
    }

    public boolean getAllowsChildren() {
        return false;
    }
    
    public String getClassName() {
        return className;
    }

    public String getName() {
        return getClassName();
    }

    public Properties getParameters() {
        return properties;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isBackgroundLoad() {
        return backgroundLoad;
    }

    protected void printNode(int ident) {
        super.printNode(ident);
        System.out.println(indent(ident+1) + "Server Name: " + serverName);
        System.out.println(indent(ident+1) + (autoLoad?"Automatically loaded":"Loaded at user request"));
        System.out.println(indent(ident+1) + (backgroundLoad?"Loads in background":"Blocks on load"));
    }

    public void setAutoLoad(boolean a) {
        autoLoad = a;
        if (a) {
            setAttribute("AutoLoad", "true");
        } else if (getAttribute("AutoLoad") != null && !getAttribute("AutoLoad").equals("")) {
            removeAttribute("AutoLoad");
        }
    }

    public void setBackgroundLoad(boolean b) {
        backgroundLoad = b;
        if (b) {
            setAttribute("BackgroundLoad", "true");
        } else if (getAttribute("BackgroundLoad") != null && !getAttribute("BackgroundLoad").equals("")) {
            removeAttribute("BackgroundLoad");
        }
    }

    public void setClassName(String name) {
        if (name == null) {
            // A null name is ignored, leaving both the field and any ClassName element as they
            // were.
            return;
        }
        className = name;
        setTaggedNode("ClassName", name, SLOT_CLASSNAME);
    }

    public void setName(String name) {
        setClassName(name);
    }

    public void setParameters(Properties properties) {
        this.properties = properties;
        // A null or empty table removes any existing Properties element instead of writing an
        // empty one; a non-empty table needs the owner document to be a VBaseConfiguration for the
        // cast.
        if (properties != null && properties.size() > 0) {
            setTaggedNode(((VBaseConfiguration)getOwnerDocument()).createPropertiesNode(properties), SLOT_PROPERTIES);
        } else if (slots[SLOT_PROPERTIES] != null) {
            removeChild(slots[SLOT_PROPERTIES]);
            slots[SLOT_PROPERTIES] = null;
        }
    }

    public void setScope(String s) {
                this.scope = s;
                if (s != null) {
                        // Unlike the other string setters, null here clears the scope and removes
                        // the Scope element, so getScope falls back to the parent's scope.
                        setTaggedNode("Scope", s, SLOT_SCOPE);
                } else if (slots[SLOT_SCOPE] != null) {
                        removeChild(slots[SLOT_SCOPE]);
                        slots[SLOT_SCOPE] = null;
                }
        }

    public void setServerName(String name) {
        if (name == null) {
            return;
        }
        serverName = name;
        setTaggedNode("ServerName", name, SLOT_SERVERNAME);
    }

    public void setServerPort(int port) {
        System.err.println("port is " + port);
        // Negative ports are ignored, so the -1 passed by the shorter createToolNode overload
        // writes no ServerPort element.
        if (port < 0) {
            return;
        }
        serverPort = port;
        setTaggedNode("ServerPort", String.valueOf(port), SLOT_SERVERPORT);
    }

    public void startParse(ParseContext context)
        throws SAXException
    {
        NamedNodeMap attrs = getAttributes();
        if (attrs == null) return;
        for (int i=0; i< attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            String value = attrs.item(i).getNodeValue();

            if (name.equals("AutoLoad")) {
                // Only "true" in any letter case, or "1", sets the flag; any other value leaves it
                // false.
                if (value.equalsIgnoreCase("true") || value.equals("1")) {
                    autoLoad = true;
                }
            } else if (name.equals("BackgroundLoad")) {
                if (value.equalsIgnoreCase("true") || value.equals("1")) {
                    backgroundLoad = true;
                }
            }
        }
        try {
            URL url = new URL(getBaseURL(context));
            serverName = url.getHost();
            serverPort = url.getPort();
        } catch(MalformedURLException e) {
            // Use defaults.
            serverName = "";
            serverPort = -1;
        }
    }
}

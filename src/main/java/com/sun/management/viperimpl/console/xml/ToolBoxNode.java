/*
 * Represents a ToolBox element of a configuration: its name, description, type, icons, scope and
 * properties, plus a locale read from the element's Locale attribute. Parsing calls startParse,
 * which reads that attribute and the base URL, then doneChild for each child, which copies the
 * text into a field and remembers the child in a fixed slot. The setters later replace or remove
 * those slots through setTaggedNode so the fields and the tree match. The node has no URL of its
 * own, so getURL returns null and setURL does nothing.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VToolBoxNode;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ToolBoxNode extends VBaseNode implements VToolBoxNode {

    protected String        name;
    protected String        description;
    protected String        type;
    protected Locale        locale;
    protected String    smallIcon;
    protected String    largeIcon;
    protected Properties    properties;
    
    protected URL           baseURL;            // used to convert relative
                                            // refs to absolute


    public ToolBoxNode() {
        setTag("ToolBox");

        // Slot layout shared by doneChild and the setters: 0 Name, 1 Description, 2 Type, 3 Icon,
        // 4 LargeIcon, 5 Scope, 6 Properties.
        slots = new Node[7];
    }
    
    
    public void doneChild(NodeEx child, ParseContext context) 
        throws SAXException {
            
    String tag = ((Node)child).getNodeName();
            // Unlike FolderNode, an element with no text gives null rather than an empty string.
            String value = ((Node)child).getFirstChild() == null ? null
                : ((Node)child).getFirstChild().getNodeValue();
            
            try {
                if (tag.equals("Name")) {
                    name = value;
                    slots[0] = child;

                } else if (tag.equals("Description")) {
                    description = value;
                    slots[1] = child;

                } else if (tag.equals("Scope")) {
                    scope = value;
                    slots[5] = child;

                } else if (tag.equals("Type")) {
                    type = value;
                    slots[2] = child;
                    
                } else if (tag.equals("Properties")) {
                    // Properties come from the parsed PropertiesNode's map, not from text, so that
                    // same map object is shared. Any other node with this tag is still kept in
                    // slot 6.
                    if (child instanceof PropertiesNode) {
                        properties =
                            ((PropertiesNode) child).getProperties();
                    }
                    
                    slots[6] = child;
                    
                } else if (tag.equals("Icon")) {
                    smallIcon = value;
                    slots[3] = child;
                    
                } else if (tag.equals("LargeIcon")) {
                    largeIcon = value;
                    slots[4] = child;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    
    public String getDescription() {
        return description;
    }
    
    
    /**
     * Tries an absolute URL first and then one relative to baseURL; the result is null when
     * neither parses, for example a relative name with a null baseURL.
     */
    public URL getLargeIcon() {
        try {
            return new URL(largeIcon);

        } catch(MalformedURLException e) {
        }

        try {
            return new URL(baseURL, largeIcon);

        } catch(MalformedURLException e) {
            return null;
        }
    }
    
    
    public Locale getLocale() {
        return locale;
    }
    
    
    public String getName() {
        return name;
    }
    
    
    public Properties getProperties() {
        return properties;
    }
    
    
    /**
     * Same two-step resolution as getLargeIcon, applied to the Icon element.
     */
    public URL getSmallIcon() {
        try {
            return new URL(smallIcon);

        } catch(MalformedURLException e) {
        }

        try {
            return new URL(baseURL, smallIcon);

        } catch(MalformedURLException e) {
            return null;
        }
    }
    
    
    public String getType() {
        return type;
    }
    
    
    public URL getURL() {
        // An inline toolbox has no separate location, so it has no URL.
        return null;
    }

    
    protected void printNode(int level) {
        super.printNode(level);
        
        System.out.println(indent(level + 1) + "Description: " + description);
        System.out.println(indent(level + 1) + "Type: " + type);
        System.out.println(indent(level + 1) + "Small Icon: " + smallIcon);
        System.out.println(indent(level + 1) + "Large Icon: " + largeIcon);
        System.out.print(indent(level + 1) + "Known Scopes: ");
        
        // The scopes come from the owning configuration, not from this node.
        Enumeration e = getConfiguration().enumerateScopes();
                
            while (e != null && e.hasMoreElements()) {
                System.out.print(e.nextElement());
                
                if (e.hasMoreElements()) {
                    System.out.print(", ");
                }
            }
            
            System.out.println("");
    }
    
    
    /**
    * Sets the node's description.
    */
    
    public void setDescription(String description) {
        this.description = description;
        setTaggedNode("Description", description, 1);     
    }
    

    /**
    * Sets the node's large icon.  <CODE>largeIcon</CODE> may be an absolute
    * URL or an URL relative to the base URL of the configuration.
    */
    
    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
        setTaggedNode("LargeIcon", largeIcon, 4);        
    }
    

    /**
    * Sets the node's large icon.
    */
    
    public void setLargeIcon(URL largeIcon) {
        this.largeIcon = largeIcon.toString();
        setTaggedNode("LargeIcon", largeIcon.toString(), 4);        
    }
    
    
    /**
    * Sets the node's locale.
    */
    
    public void setLocale(Locale locale) {
        // Only the field changes; the Locale attribute read by startParse is not updated in the
        // tree.
        this.locale = locale;
    }
    

    /**
    * Sets the node's name.
    */
     
    public void setName(String name) {
        this.name = name;
        setTaggedNode("Name", name, 0);
    }

    
    /**
    * Sets the node's properties.
    */
    
    public void setProperties(Properties properties) {
        this.properties = properties;

            // A non-empty map is wrapped in a new properties node created by the configuration and
            // placed in slot 6. A null or empty map removes any existing Properties element
            // instead.
            if (properties != null && properties.size() > 0) {
                setTaggedNode(
            getConfiguration().createPropertiesNode(
            properties), 6);

            } else if (slots[6] != null) {
                removeChild(slots[6]);
                slots[6] = null;
            }
    }


    /**
    * Sets the node's scope.
     */
    
    public void setScope(String scope) {
        this.scope = scope;

        // A null scope removes the Scope element and clears slot 5, so a later non-null scope adds
        // a fresh one.
        if (scope != null) {
            setTaggedNode("Scope", scope, 5);

        } else if (slots[5] != null) {
            removeChild(slots[5]);
            slots[5] = null;
        }
    }

    /**
    * Sets the node's small icon.  <CODE>smallIcon</CODE> may be an absolute
    * URL or an URL relative to the base URL of the configuration.
    */
    
    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
        setTaggedNode("Icon", smallIcon, 3);        
    }
    

    /**
    * Sets the node's small icon.
    */
    
    public void setSmallIcon(URL smallIcon) {
        this.smallIcon = smallIcon.toString();
        setTaggedNode("Icon", smallIcon.toString(), 3);        
    }
    
    
    /**
    * Sets the node's type.
    */
     
    public void setType(String type) {
        this.type = type;
        setTaggedNode("Type", type, 2);
    }

    
    /**
     * Has no effect, because this node holds no URL.
     */
    public void setURL(String url) {}

    
    public void startParse(ParseContext context) throws SAXException {
            // Reads the Locale attribute before the base URL; other attributes are ignored.
            NamedNodeMap attrs = getAttributes();

            if (attrs != null) {
                for (int i = 0; i < attrs.getLength(); i++) {
                    String tag = attrs.item(i).getNodeName();
                    String value = attrs.item(i).getNodeValue();

                    if (tag.equals("Locale")) {
                        // Expects the form language_country or language, split at the first underscore, e.g.
                        // "en_US" gives language "en" and country "US".
                        int j = value.indexOf("_");

                        // A value such as 'en_US_POSIX' keeps everything after the first
                        // underscore, giving the country 'US_POSIX'.
                        locale = j < 0 ? new Locale(value, "")
                                : new Locale(value.substring(0, j),
                                value.substring(j + 1));
                    }
                }
            }
            
            try {
                // A malformed base leaves baseURL null, and relative icon names then resolve to
                // null.
                baseURL = new URL(getBaseURL(context));

            } catch(MalformedURLException e) {
                baseURL = null;
            } 
    }
    
}

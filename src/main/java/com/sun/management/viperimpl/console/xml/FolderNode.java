/*
 * Holds one Folder element of a parsed configuration. While parsing, startParse records the base
 * URL and doneChild copies each recognised child's text into a field and remembers the child in a
 * fixed slot. The setters change the field and the matching element through setTaggedNode with the
 * same slot numbers, so the tree and the fields stay in step. The icon getters accept absolute
 * URLs or URLs relative to the base URL.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VFolderNode;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class FolderNode extends VBaseNode implements VFolderNode {

    protected String        name;
    protected String        description;
    protected String    smallIcon;
    protected String    largeIcon;
    
    protected URL       baseURL;            // used to convert relative
                                            // refs to absolute


    public FolderNode() {
        setTag("Folder");

        // Slot layout shared by doneChild and the setters: 0 Name, 1 Description, 2 Icon, 3
        // LargeIcon, 4 Scope.
        slots = new Node[5];
    }
    
    
    /**
     * Runs for each finished child element; unknown tags are ignored, and an element with no text
     * yields an empty string.
     */
    public void doneChild(NodeEx child, ParseContext context) 
        throws SAXException {
            
        String tag = ((Node)child).getNodeName();
        Node first = ((Node)child).getFirstChild();
        String value = (first == null) ? "" : first.getNodeValue();
            
        try {
            if (tag.equals("Name")) {
                name = value;
                slots[0] = child;

            } else if (tag.equals("Description")) {
                description = value;
                slots[1] = child;

            } else if (tag.equals("Scope")) {
                // scope is the inherited field and is not declared in this class.
                scope = value;
                slots[4] = child;
                    
            } else if (tag.equals("Icon")) {
                smallIcon = value;
                slots[2] = child;
                    
            } else if (tag.equals("LargeIcon")) {
                largeIcon = value;
                slots[3] = child;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    public String getDescription() {
        return description;
    }
    
    
    /**
     * First tries largeIcon as an absolute URL and, if that fails, resolves it against baseURL.
     * For example, 'icons/big.gif' with base file:/c/configurations/a/a.tbx gives
     * file:/c/configurations/a/icons/big.gif. With a null baseURL a relative name can't be
     * resolved, so the result is null.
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
    
    
    public String getName() {
        return name;
    }
    

    /**
     * Uses the same two-step resolution as getLargeIcon, applied to the Icon element.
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

    
    protected void printNode(int level) {
        // Prints the folder's own fields one indent level deeper than the base class output.
        super.printNode(level);
        
        System.out.println(indent(level + 1) + "Description: " + description);
        System.out.println(indent(level + 1) + "Small Icon: " + smallIcon);
        System.out.println(indent(level + 1) + "Large Icon: " + largeIcon);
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
        setTaggedNode("LargeIcon", largeIcon, 3);        
    }
    

    /**
    * Sets the node's large icon.
    */
    
    public void setLargeIcon(URL largeIcon) {
        // Stores the URL's string form, which is absolute, so the getter's first attempt succeeds.
        this.largeIcon = largeIcon.toString();
        setTaggedNode("LargeIcon", largeIcon.toString(), 3);        
    }
    
    
    /**
    * Sets the node's name.
    */
     
    public void setName(String name) {
        this.name = name;
        setTaggedNode("Name", name, 0);
    }

    
    /**
    * Sets the node's scope.
    */
    
    public void setScope(String scope) {
        this.scope = scope;

        // A null scope removes the Scope element and clears slot 4, so a later non-null scope adds
        // a fresh one.
        if (scope != null) {
            setTaggedNode("Scope", scope, 4);

        } else if (slots[4] != null) {
            removeChild(slots[4]);
            slots[4] = null;
        }
    }

    /**
    * Sets the node's small icon.  <CODE>smallIcon</CODE> may be an absolute
    * URL or an URL relative to the base URL of the configuration.
    */
    
    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
        setTaggedNode("Icon", smallIcon, 2);
    }
    

    /**
    * Sets the node's small icon.
    */
    
    public void setSmallIcon(URL smallIcon) {
        this.smallIcon = smallIcon.toString();
        setTaggedNode("Icon", smallIcon.toString(), 2);
    }
    

    public void startParse(ParseContext context) throws SAXException {
        try {
            // Records the document's base URL for resolving relative icon names; a malformed base
            // leaves it null.
            baseURL = new URL(getBaseURL(context));

        } catch(MalformedURLException e) {
            baseURL = null;
        } 
    }

}

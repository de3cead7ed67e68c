/*
 * Serves as the common base for configuration tree nodes, presenting a DOM element as a tree in
 * which only VBaseNode children count as children. children, getChildAt, getChildCount and
 * getIndex all skip other DOM nodes such as text, while insert and remove(int) work on raw DOM
 * positions. Subclasses keep their fixed child elements in the slots array and place them through
 * setTaggedNode, which keeps them in slot order. getBaseURL and getValidImageIcon resolve
 * locations found during a parse relative to the document's directory. getScope inherits the
 * nearest scope that is set, going up the tree.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VConfigurationNode;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.ParseContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.ImageIcon;

import org.w3c.dom.Node;

public class VBaseNode extends ElementNode
    implements VConfigurationNode
{
        /** Scope of this node **/
    protected String scope;

    /**
     * Holds one entry for each fixed child element, indexed by the subclass's slot numbers, where
     * null means the element is absent. A subclass must allocate the array before setTaggedNode is
     * used.
     */
    protected Node[] slots;

    public VBaseNode() { 
    }

    public Enumeration children() {
        // index walks the raw DOM children, while filteredIndex counts the VBaseNode children
        // already returned. For example, children text, Folder, text, Tool yield Folder from raw
        // index 1 and then Tool from raw index 3.
        return new Enumeration() {
            int index = 0;
            int filteredIndex = 0;
            public boolean hasMoreElements() {
                return filteredIndex < getFilteredLength();
            }
            public Object nextElement() {
                synchronized(VBaseNode.this) {
                    while (hasMoreElements()) {
                        if (item(index++) instanceof VBaseNode) {
                            filteredIndex++;
                            return item(index-1);
                        }
                    }
                }
                // Reached once every VBaseNode child has been returned.
                throw new NoSuchElementException("VConfigurationNode Enumeration");
            }
        };
    }

    public boolean getAllowsChildren() {
        return true;
    }

        /**
	 * Return the base URL for the parse.
	 *
	 * @param context the ParseContext object for the parse being handled.
	 */
	protected String getBaseURL (ParseContext context)
	{
	    // Keeps everything up to and including the last slash, so a/b/box.xml gives a/b/; a system
	    // id with no slash gives an empty string.
	    String systemId = context.getLocator().getSystemId();
	    int	i = systemId.lastIndexOf('/');
	    return systemId.substring(0, i + 1);
	}

    public VConfigurationNode getChildAt(int index) {
        // index counts only VBaseNode children: for children text, Folder, text, Tool, index 1
        // returns Tool. Values out of range throw before the scan starts.
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index + " < 0");
        }
        if (index >= getFilteredLength()) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + getFilteredLength());
        }
        int i = 0;
        int j = 0;
        for (j = 0; j < getLength(); j++) {
            Node childatj = item(j);
            if (childatj instanceof VBaseNode) {
                if (i == index) {
                    return (VBaseNode)item(j);
                }
                i++;
            }
        }
        throw new NoSuchElementException("Unknown Error");
    }

    public int getChildCount() {
        return getFilteredLength();
    }
    
    public VBaseConfiguration getConfiguration() {
        return (VBaseConfiguration)getOwnerDocument();
    }

    public String getDescription() {
        return "";
    }

    protected int getFilteredLength() {
        int j = 0;
        int len = super.getLength();
        for (int i = 0; i < len; i++) {
            Node child = item(i);
            if (child instanceof VBaseNode) {
                j++;
            }
        }
        return j;
    }

    public int getIndex(VConfigurationNode node) {
        if (node == null) {
            return -1;
        }
        int j = 0;
        // Returns the filtered position, the inverse of getChildAt, or -1 for null or for a node
        // that is not a child; matching uses equals.
        for (int i = 0; i < getLength(); i++) {
            Node childi = item(i);
            if (childi instanceof VBaseNode) {
                if (node.equals(item(i))) {
                    return j;
                }
                j++;
            }
        }
        return -1;
    }

    public URL getLargeIcon() {
        return null;
    }

    public String getName() {
        return "";
    }

    public VConfigurationNode getParent() {
        Node parent = getParentNode();
        if (!(parent instanceof VBaseNode)) {
            return null;
        }
        return (VBaseNode)parent;
    }
    
    public String getScope() {
        // An unset scope is inherited from the nearest ancestor that has one; a node whose parent
        // is missing or is not a VConfigurationNode, such as the root under the document, gets
        // System.
        if (scope != null) {
            return scope;
        }
        Node node = getParentNode();
        if (node == null || !(node instanceof VConfigurationNode)) {
            return "System";
        }
        return ((VConfigurationNode)node).getScope();
    }

    public URL getSmallIcon() {
        return null;
    }

    protected ImageIcon getValidImageIcon(String location, ParseContext context) {
        URL url = null;
        ImageIcon imageIcon;

        // Create URL
        try {
            // A location containing a colon is treated as an absolute URL, and anything else as
            // relative to the parse's base directory; location must not be null.
            if (location.indexOf(":") >= 0) {
                url = new URL(location);
            } else {
                url = new URL(getBaseURL(context) + location);
            }
        } catch (MalformedURLException e) {
        }

        // Each failure path gives an empty ImageIcon instead of an exception, and every result
        // carries the location as its description.
        if (url == null) {
            // no usable URL, instantiate empty imageIcon
            imageIcon = new ImageIcon();
        } else if (url.toString().startsWith("file:")) {
            // check if file exists
            if ((new File(url.getFile())).exists()) {
                imageIcon = new ImageIcon(url);
            } else {
                // instantiate empty imageIcon
                imageIcon = new ImageIcon();
            }
        } else {
            // create and test icon
            imageIcon = new ImageIcon(url);
            
            // Test icon by serializing it
            try {
                // Other URLs are tested by serializing the icon into an in-memory stream; any
                // exception there replaces the icon with an empty one.
                ObjectOutputStream oos = new ObjectOutputStream(new ByteArrayOutputStream(512));
                oos.writeObject(imageIcon);
                oos.flush();
            } catch (Exception e) {
                imageIcon = new ImageIcon();
            }
        }
        // Set icon description
        imageIcon.setDescription(location);
        return imageIcon;
    }

        /** Indentation for printing document to command line  **/
    protected String indent(int lvl) {
        // Each level adds "|  ", so indent(2) gives "|  |  ".
        String ret = "";
        for (int i =0; i < lvl; i++) {
            ret += "|  ";
        }
        return ret;
    }

    public void insert(VConfigurationNode node, int index) {
        // index is a raw DOM position that also counts text nodes, unlike getChildAt.
        insertBefore((Node)node, item(index));
    }

    public boolean isLeaf() {
        // Any DOM child, text included, makes the node a non-leaf, so this can disagree with
        // getChildCount() being zero.
        return !hasChildNodes();
    }

    protected void printNode(int lvl) {
        System.out.println(indent(lvl) + getNodeName() + ": " + getName()
            + " (scope = " + getScope() + ")"
            + " len = " + getLength() + ", " + getFilteredLength());

    }

    /**
     * Walks the VBaseNode children depth first, framing each node's output with +vvvvvv and
     * +^^^^^^ lines at its indent.
     */
    protected void printTree(int lvl) {
        System.out.println(indent(lvl));
        System.out.println(indent(lvl) + "+vvvvvv");
        printNode(lvl);
        Enumeration kids = children();
        while (kids != null && kids.hasMoreElements()) {
            VBaseNode child = (VBaseNode)kids.nextElement();
            child.printTree(lvl+1);
        }
        System.out.println(indent(lvl) + "+^^^^^^");
        return;
    }

    public void remove(int index) {
        removeChild(item(index));
    }

    public void remove(VConfigurationNode node) {
        removeChild((Node)node);
    }

    public void removeFromParent() {
        Node parent = getParentNode();
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    public void setDescription(String s) {
    }

    public void setLargeIcon(String location) {
        
    }

    public void setLargeIcon(URL icon) {
        
    }

    public void setName(String name) {
    }

    public void setParent(VConfigurationNode parent) {
        // Detaching first means the node always ends up as the last child of the new parent.
        removeFromParent();
        ((Node)parent).appendChild(this);
    }

    public void setScope(String s) {
        this.scope = s;
    }

    public void setSmallIcon(String location) {
        
    }

    public void setSmallIcon(URL icon) {
    
    }

    protected void setTaggedNode(String label, String value, int slotNo) {
        TaggedTextNode node = new TaggedTextNode(label);
        setTaggedNode(node, slotNo);
        // The element is placed in its slot first and then given a single text child holding
        // value, created by the owner document.
        node.appendChild(getOwnerDocument().createTextNode(value));
        
    }

    protected void setTaggedNode(Node node, int slot) {
        // An empty slot needs a position: before the element of the next filled later slot, else
        // right after the nearest filled earlier slot, else at the front. For example, with slots
        // 0 and 3 filled, slot 2 goes before slot 3's element and slot 4 goes right after it.
        if (slots[slot] == null) {
            int i;
            for (i = slot; i < slots.length; i++) {
                if (slots[i] != null) {
                    insertBefore(node,slots[i]);
                    break;
                }
            }
            if (i == slots.length) {
                i = slot - 1;
                while (i >= 0) {
                    if (slots[i] == null) {
                        i--;
                        continue;
                    }
                    // Inserting before the sibling that follows the earlier element puts the node
                    // right after it, or appends it when that element is last.
                    Node next = item(1+getIndexOf(slots[i]));
                    if (next != null) {
                        insertBefore(node,next);
                    } else {
                        appendChild(node);
                    }
                    break;
                }
                // No slot is filled, so the node goes first among the children.
                if (i == -1) {
                    insertBefore(node, getFirstChild());
                }
            }
        } else {
            // A filled slot is replaced in place, keeping its position among the children.
            replaceChild(node, slots[slot]);
        }
        slots[slot] = node;
    }
    
    public void setUserObject(Object o) {
    }
}

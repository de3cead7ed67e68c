/*
 * Stands for a toolbox stored at another location. The element's only content is text holding an
 * absolute or relative URL, which getURL resolves against the document's base URL recorded in
 * startParse. Type and properties aren't held here, so their getters return null and their setters
 * do nothing.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.console.config.VToolBoxNode;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class ToolBoxURLNode extends VBaseNode implements VToolBoxNode {

    protected String    url;
    
    protected URL       baseURL;        // used to convert relative
                                        // refs to absolute


    public ToolBoxURLNode() {
        setTag("ToolBoxURL");
    }
    
    
    public void doneChild(NodeEx child, ParseContext context) 
        throws SAXException {
        
        // Any child that isn't text is rejected with IllegalArgumentException; whitespace around
        // the text is trimmed.
        if (!(child instanceof Text)) {
            throw new IllegalArgumentException(
            "ToolBoxURLNode child is not a Text node");
        }

        url = ((Text)child).getData().trim();
    }
    
    
    public Properties getProperties() {
        return null;
    }

    
    public String getType() {
        return null;
    }


    public URL getURL() {
        try {
            return new URL(baseURL, url);

        } catch(MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    
    public void setProperties(Properties properties) {}

    
    public void setType(String type) {}

    
    /**
    * Sets the node's URL.  <CODE>url</CODE> may be an absolute URL or an
    * URL relative to base URL of the configuration.
    */
    
    public void setURL(String url) {
        this.url = url;

        // The new URL replaces the text of the old one.
        Node node;
        while ((node = getFirstChild()) != null) {
            removeChild(node);
        }
        appendChild(getOwnerDocument().createTextNode(url.toString()));
    }


    public void startParse(ParseContext context) throws SAXException {
         try {
            // A malformed base leaves baseURL null, so only an absolute url then resolves.
            baseURL = new URL(getBaseURL(context));

        } catch(MalformedURLException e) {
            baseURL = null;
        } 
    }
    
}

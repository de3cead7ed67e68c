/*
 * Loads a toolbox configuration from a URL into an XML document whose elements are built as this
 * package's node classes, and exposes its ToolBox root and summary information. The constructor
 * plugs an element factory, which maps tag names to node classes, into a document builder. It
 * sends the toolbox DTD reference to the location given by ConfigManagement, parses the input,
 * stamps the toolbox doctype and keeps the root element. The create methods make nodes of each
 * kind through createElementEx and fill them through the nodes' setters, which write both fields
 * and child elements. main loads one file and prints its tree and its XML.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.VException;
import com.sun.management.viper.console.config.VConfiguration;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.console.config.VConfigurationNode;
import com.sun.management.viper.services.ConfigurationException;
import com.sun.xml.parser.Parser;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.SimpleElementFactory;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Defines an XML document class representing a tool box configuration.
 */

public class VBaseConfiguration extends XmlDocument
    implements VConfiguration
{
        /** Viper XML-DTD **/
    protected String viperPublicId = "-//Sun Microsystems, Inc.//Solaris Management Console Toolbox//EN";
    protected String viperSystemId = "http://start.example/toolbox.dtd";
    /**
     * Holds the URL the document was loaded from; it is used to locate the DTD and is reported by
     * getInfo.
     */
    protected URL baseURL;

        /** Root node of this document **/
    protected ToolBoxNode rootNode;

        /** Holds a list of defined scopes for this document **/
    protected Hashtable definedScopes = new Hashtable();

    public VBaseConfiguration() {
            
    }
    
    public VBaseConfiguration(URL url)
        throws ConfigurationException
    {
        this(url, true);
    }
    
    /**
     * Every failure comes out as a ConfigurationException, including a root element that is not a
     * ToolBoxNode; a SAX parse error also prints its position to standard output first.
     */
    public VBaseConfiguration(URL url, boolean doValidate)
        throws ConfigurationException
    {                
        try {
            baseURL = url;
            
            XmlDocumentBuilder builder = new XmlDocumentBuilder(this);
            InputSource source = Resolver.createInputSource(url, false);
            Properties parseTable = new Properties();
            SimpleElementFactory factory = new SimpleElementFactory();
            Parser parser;

            // Validating mode maps Folder, Tool, Properties and ToolBoxURL to their node classes;
            // without validation only the ToolBox mapping below is added.
            if (doValidate) {
                ValidatingParser vparser = new ValidatingParser(true);
                parser = vparser;
                
                parseTable.setProperty("Folder", "com.sun.management.viperimpl.console.xml.FolderNode");
                parseTable.setProperty("Tool", "com.sun.management.viperimpl.console.xml.ToolNode");
                parseTable.setProperty("Properties", "com.sun.management.viperimpl.console.xml.PropertiesNode");
                parseTable.setProperty("ToolBoxURL", "com.sun.management.viperimpl.console.xml.ToolBoxURLNode");

            } else {
                parser = new Parser();
            }

            parseTable.setProperty("ToolBox","com.sun.management.viperimpl.console.xml.ToolBoxNode");
            factory.addMapping(parseTable, getClass().getClassLoader());
                            
            builder.setElementFactory(factory);
            // The resolver is installed before parse, so that the DOCTYPE reference is redirected
            // as it is read.
            parser.setEntityResolver(new myResolver(this, baseURL));
            parser.setDocumentHandler(builder);
            parser.parse(source);
    
                // Now tag the document as a viper configuration document.
            setDoctype(viperPublicId, viperSystemId, null);
            // A root element that was not built as a ToolBoxNode throws ClassCastException here,
            // which the generic catch below wraps.
            rootNode = (ToolBoxNode)getDocumentElement();
        } catch (SAXParseException e) {
            String error = "** Parsing error"
                + ", line " + e.getLineNumber()
                + (e.getColumnNumber()>=0 ? ", column " + e.getColumnNumber() : "")
                + ", uri " + e.getSystemId();
            System.out.println(error);
            System.out.println("   " + e.getMessage());
            throw new ConfigurationException(error, e);
        } catch (Exception ee) {
            throw new ConfigurationException("", ee);
        }
        
    }

    /**
     * Each create method builds its element through createElementEx, so its cast depends on the
     * element factory mapping the tag to that node class.
     */
    public FolderNode createFolderNode(String name, String description, String small, String large, String scope) {
        FolderNode node = (FolderNode)createElementEx("Folder");
        node.setName(name);
        node.setDescription(description);
        node.setSmallIcon(small);
        node.setLargeIcon(large);
        node.setScope(scope);
        return node;
    }

    public PropertiesNode createPropertiesNode(Properties p) {
        PropertiesNode node = (PropertiesNode)createElementEx("Properties");
        node.setProperties(p);
        return node;
    }

    public ToolBoxNode createToolBoxNode(String name, String description, String type, String small, String large, String scope, Properties p) {
        ToolBoxNode node = (ToolBoxNode)createElementEx("ToolBox");
        node.setName(name);
        node.setDescription(description);
        node.setType(type);
        node.setSmallIcon(small);
        node.setLargeIcon(large);
        node.setScope(scope);
        node.setProperties(p);
        return node;
    }

    public ToolBoxURLNode createToolBoxURLNode(String url) {
        ToolBoxURLNode node = (ToolBoxURLNode)createElementEx("ToolBoxURL");
        node.setURL(url);
        return node;
    }

    /**
     * Scope is set first, but setTaggedNode places each child by its slot, so the call order does
     * not change the element order. A null class name or server and a negative port are skipped by
     * their setters, and null or empty parameters add no Properties element.
     */
    public ToolNode createToolNode(String server, int port, String classname, boolean autoLoad, boolean background, String scope, Properties p) {
        ToolNode node = (ToolNode)createElementEx("Tool");
        node.setScope(scope);
        node.setClassName(classname);
        node.setServerName(server);
        node.setServerPort(port);
        node.setAutoLoad(autoLoad);
        node.setBackgroundLoad(background);
        node.setParameters(p);
        return node;
    }

    public ToolNode createToolNode(String server, String classname, boolean autoLoad, boolean background, String scope, Properties p) {
        // Passes port -1, which setServerPort ignores, so the node gets no ServerPort element.
        return createToolNode(server, -1, classname, autoLoad, background, scope, p);
    }
    
    public Enumeration enumerateScopes() {
        return definedScopes.keys();
    }

        
    public String getID() {
        // Requires a loaded document, because rootNode is set only by the URL constructors.
        return rootNode.getName();
    }

    public VConfigurationInfo getInfo() {
        // Builds a new info object on each call from the root's current locale, name, description,
        // type and icons, together with the load URL.
        return new VConfigurationInfo(null, baseURL, rootNode.getLocale(), rootNode.getName(),
            rootNode.getDescription(), rootNode.getType(), rootNode.getSmallIcon(), rootNode.getLargeIcon());
    }

    public VConfigurationNode getRootNode() {
        return rootNode;
    }

    public static void main(String[] args) throws IOException {
        // Exactly one argument is required; otherwise usage is printed and the process exits with
        // status 1.
        if (args.length != 1) {
            System.err.println("Usage: $0 <config file>");
            System.exit(1);
        }
            
        try {
            VBaseConfiguration config = null;
                
            try {
                // The argument is tried as a URL first and, if it is malformed, as a file path
                // turned into a file URL.
                URL url = new URL(args[0]);
                config = new VBaseConfiguration(url);
            } catch(MalformedURLException e) {
                config = new VBaseConfiguration(new File(args[0]).toURL());
            }
        
            VBaseNode root = (VBaseNode)config.getRootNode();
        
            System.out.println("\nPrinting Document");
            root.printTree(0);
            
            System.out.println("\nPrinting Document XML");
            config.write(System.out);
        } catch(ConfigurationException e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    private static class myResolver extends Resolver {
        private final VBaseConfiguration vbaseconfig;
        protected URL baseURL;

        public myResolver(VBaseConfiguration t, URL url) {
            vbaseconfig = t;
            baseURL = url;
        }
        
        public InputSource resolveEntity (String publicId, String systemId)
            throws IOException, SAXException
        {                
            // Only the toolbox public id is redirected, to the DTD location derived from the
            // document URL; every other entity resolves with its ids as given.
            if (vbaseconfig.viperPublicId.equals(publicId)) {
                systemId = ConfigManagement.getDTDLocation(baseURL);
            }
            return super.resolveEntity(publicId, systemId);
        }
    }
}

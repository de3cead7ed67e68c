package com.sun.wbem.client;

import com.sun.xml.parser.Parser;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.SimpleElementFactory;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * XML Remote Procedure Call Servlet.
 *
 *
 */
public abstract class XmlRpcServlet extends HttpServlet
    implements SingleThreadModel
{
    private transient boolean checkTypes      = true;
    private transient SimpleElementFactory factory;
    private transient boolean trustDocuments  = false;
    private transient EntityResolver resolver;

/****************************************************************************/

    /**
     *  Basic Constructor
     */
    protected XmlRpcServlet()
    {
    }

/****************************************************************************/

    protected void customizeDocument(SimpleElementFactory factory,
                                     boolean trustDocuments)
    {
        this.factory = factory;
        this.trustDocuments = trustDocuments;
    }

/****************************************************************************/

    protected void customizeResolver(EntityResolver resolver)
    {
        this.resolver = resolver;
    }

/****************************************************************************/

    /**
     *  Handles a POST request, passing a reconstructed document to the
     *  generic <em>rpc()</em> method for appropriate handling.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws IOException
    {
        try
        {
            XmlDocument input = getRequestDocument(req);
            sendResponseDocument(rpc(req.getPathInfo(), input), resp);
        }
        catch (SAXException e)
        {
            Exception x = e.getException();
            String msg = "Parse Error with Request:\n";

            if (x == null)
            {
                x = e;
            }
            if (e instanceof SAXParseException)
            {
                SAXParseException spe = (SAXParseException)e;
                msg += "** URI: " + spe.getSystemId () + "\n";
                msg += "** Line: " + spe.getLineNumber () + "\n";
            }
            sendError(resp, x, msg);
        }
        catch (IOException e)
        {
            sendError(resp, e, "I/O error");
        }
    }

/****************************************************************************/

    public boolean getCheckTypes()
    {
        return checkTypes;
    }

/****************************************************************************/

    protected XmlDocument getRequestDocument(HttpServletRequest req)
    throws IOException, SAXException
    {
        Parser              parser;

        if (checkTypes)
        {
          parser = new ValidatingParser();
          parser.setErrorHandler(Errors.instance);
        }
        else
        {
            parser = new Parser();
            parser.setFastStandalone(true);
        }

        XmlDocumentBuilder builder= new XmlDocumentBuilder();
        builder.setElementFactory(factory);
        builder.setDisableNamespaces(false);
        parser.setDocumentHandler(builder);

        if (resolver == null)
        {
            // A request's external entities and DTD are not fetched: each reads as empty.
            resolver = new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            };
        }
        parser.setEntityResolver(resolver);

        parser.parse(Resolver.createInputSource(req.getContentType(),
                req.getInputStream(), true, req.getScheme()));
        return builder.getDocument();
    }

/****************************************************************************/

    /**
     *  Generic RPC processor.  Subclasses must override this method,
     *  with all application logic being put in the subclass.
     *
     *  @param config  The path information of the request URL.
     *  @param input  The XML document being processed.
     *
     *  @return An XML document to be returned as a response.
     */
    protected abstract XmlDocument rpc(String config, XmlDocument input);

/****************************************************************************/

    /**
     * Send an error response to the client, encoding the exception
     * and the specified message.
     */
    private void sendError(HttpServletResponse resp,
                           Exception e, String msg)
        throws IOException
    {
        XmlDocument       errdoc    = new XmlDocument();
        Node            elem      = errdoc.createElement("error");
        java.io.PrintWriter   out;
        StringWriter      info      = new StringWriter();

        out = new java.io.PrintWriter(info);
        out.println(msg);
        out = new java.io.PrintWriter(info);
        e.printStackTrace(out);
        out.println("\n");
        out.flush();

        errdoc.appendChild(elem);
        elem.appendChild(errdoc.createTextNode(info.toString()));
        errdoc.setDoctype(null, null,
                  "<!ELEMENT error (#PCDATA)>\n"
                + "<!ATTLIST error xml:space (default|preserve) 'preserve'>\n");
        sendResponseDocument(errdoc, resp);
    }

/****************************************************************************/

    protected void sendResponseDocument(XmlDocument output,
                                        HttpServletResponse resp)
        throws IOException
    {
        resp.setContentType("text/xml;charset=UTF-8");
        output.write(resp.getWriter());
    }

/****************************************************************************/

    /**
     * Controls whether or not the XML parser used will validate requests
     * against Document Type declarations (i.e. DTDs).  By
     * default it does so validate; but that requires access to the DTD
     * when the servlet is run.
     *
     * @param trueIff DTD-based validation is done iff the parameter is true.
     *
     * @see #getCheckTypes
     */
    public void setCheckTypes(boolean trueIff)
    {
        checkTypes = trueIff;
    }
}

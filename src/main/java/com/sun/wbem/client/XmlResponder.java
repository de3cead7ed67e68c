/*
 * Builds a response XML document from a parsed request document, entirely within the constructor.
 * respond walks the request's nodes in the order TreeWalker returns them and writes response
 * markup as text into an in-memory UTF-8 buffer. CIM and MESSAGE elements are echoed with their
 * attributes, SIMPLEREQ and MULTIREQ become SIMPLERSP and MULTIRSP start tags, and method-call
 * elements become response elements filled by CIMIntrinsicMethod. The finished text is then
 * converted back into an XmlDocument for getResponse.
 */
package com.sun.wbem.client;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMIntrinsicMethod;
import com.sun.wbem.cim.XmlGenericId;
import com.sun.wbem.cim.XmlInstance;
import com.sun.xml.tree.TreeWalker;
import com.sun.xml.tree.XmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class is a simple class to receive a request xmldocument
 * and build the matching response document from it.
 * CIMException from the CIMIntrinsicMethod class is caught and ignored.
 */

/////////////////////////////////////////////////////////////////////////

class XmlResponder
{
    private XmlDocument request;
    private XmlDocument response;
    CIMClient comp;
    /**
     * Holds every tag respond writes; out encodes into it as UTF-8 and respond decodes it with the
     * same charset, so the two names must stay in step.
     */
    private ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private Writer out;

    // /////////////////////////////////////////////////////////////////


    XmlResponder(XmlDocument request) throws MalformedURLException, CIMException,
                         IOException, SAXException
    {
        comp = new CIMClient();
        out = new OutputStreamWriter(buf, "UTF8");
        this.request = request;
        // The response is complete before the constructor returns, so getResponse does no work,
        // and any IOException or SAXException from building it surfaces here.
        respond();
    }
    
    XmlDocument getResponse() throws IOException, SAXException
    {
        return response;
    }
    
    private void respond() throws IOException, SAXException
    {
        XmlInstance instance = new XmlInstance();
        Node current;
        String tname;
        CIMIntrinsicMethod imethod = new CIMIntrinsicMethod ();
        TreeWalker Walk = new TreeWalker(request);
        String cim = XmlGenericId.CIM;
        current = Walk.getCurrent();
        // Declared outside the loop, so a NAME found on one call element carries over to any later
        // call element that has no NAME attribute.
        String method = null;
        while (current != null)
        {
            String nodename = current.getNodeName();

            // dispatch output based on token

            if (nodename.equals(cim) || 
                nodename.equals(XmlGenericId.MESSAGE))
            {
                NamedNodeMap at = current.getAttributes();

                // copy any attributes

                if (at != null)
                {
                    for (int j = 0; j < at.getLength(); j++)
                    {
                        Node qj = at.item(j);
                        instance.setAttr(qj.getNodeName(),qj.getNodeValue());
                     }
                }
                out.write(instance.stag(nodename));
            }
            else if (nodename.equals(XmlGenericId.MULTIREQ))
            {
                out.write(instance.stag(XmlGenericId.MULTIRSP));
            }
            else if (nodename.equals(XmlGenericId.SIMPLEREQ))
            {
                out.write(instance.stag(XmlGenericId.SIMPLERSP));
            }
            else if ( nodename.equals(XmlGenericId.IMETHODCALL) ||
                      nodename.equals(XmlGenericId.METHODCALL) )
            {

                // copy CIM def element and attributes

                NamedNodeMap at = current.getAttributes();
                if (at != null)
                {
                    for (int j = 0; j < at.getLength(); j++)
                    {
                        Node qj = at.item(j);
                        instance.setAttr(qj.getNodeName(),qj.getNodeValue());
                        // Only the NAME attribute changes method; every attribute, NAME included,
                        // is also copied into the shared instance.
                        method = qj.getNodeName().equals("NAME") ?
                                 qj.getNodeValue() : method;
                    }
                }

                // start output of response element

                tname=nodename.substring(0,
                      nodename.indexOf("CALL"));

                // The tag name is the element name up to "CALL" plus "RESPONSE": for
                // "IMETHODCALL", indexOf gives 7, so the tag is "IMETHODRESPONSE".
                out.write(instance.stag(tname + "RESPONSE"));
                // Until some call element supplies NAME, only the start tag is written. A
                // CIMException from the method response is swallowed, leaving the element without
                // a body.
                if (method != null) {
                    try {
                        out.write(imethod.imethodResponse(current, method));
                    } catch ( CIMException ce ) {
                        // ignore
                    }
                }
            }
            current = Walk.getNext();
        }
        out.write(instance.etag(cim));
        // Without this flush, characters still held in the writer would not reach buf before it is
        // decoded.
        out.flush();
        response = instance.pcdata2Xml(buf.toString("UTF8"));
    }
}

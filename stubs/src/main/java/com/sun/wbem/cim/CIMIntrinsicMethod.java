package com.sun.wbem.cim;

import com.sun.wbem.client.CIMClient;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the CIM API's intrinsic method handler (com.sun.wbem.cim.CIMIntrinsicMethod):
 * answers the IMETHODCALL element of a CIM-XML request with the IRETURNVALUE of its response,
 * asking the CIM object manager of this machine through a CIMClient. It serves the
 * enumerations EnumerateInstances and EnumerateInstanceNames; a failure, or another method,
 * is answered with an ERROR element (CIM_ERR_NOT_SUPPORTED).
 */
public class CIMIntrinsicMethod {

    /** The CIM error identifiers, at the index of their CIM-XML error code. */
    private static final String[] CODES = {"", "CIM_ERR_FAILED", "CIM_ERR_ACCESS_DENIED",
	"CIM_ERR_INVALID_NAMESPACE", "CIM_ERR_INVALID_PARAMETER", "CIM_ERR_INVALID_CLASS",
	"CIM_ERR_NOT_FOUND", "CIM_ERR_NOT_SUPPORTED"};

    public String imethodResponse(Node call, String method) throws CIMException {
	String nameSpace = "";
	String className = null;
	boolean deep = true;
	for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
	    if (n.getNodeName().equals("LOCALNAMESPACEPATH")) {
		for (Node p = n.getFirstChild(); p != null; p = p.getNextSibling())
		    if (p.getNodeName().equals("NAMESPACE"))
			nameSpace += (nameSpace.length() == 0 ? "" : "/")
			    + ((Element) p).getAttribute("NAME");
	    } else if (n.getNodeName().equals("IPARAMVALUE")) {
		String param = ((Element) n).getAttribute("NAME");
		Element value = firstElement(n);
		if (value == null)
		    continue;
		if (param.equals("ClassName"))
		    className = value.getAttribute("NAME");
		else if (param.equals("DeepInheritance") && value.getFirstChild() != null)
		    deep = value.getFirstChild().getNodeValue().trim().equalsIgnoreCase("true");
	    }
	}

	XmlInstance xml = new XmlInstance();
	StringBuffer out = new StringBuffer();
	try {
	    if (!method.equals("EnumerateInstances") && !method.equals("EnumerateInstanceNames"))
		throw new CIMException("CIM_ERR_NOT_SUPPORTED", method);
	    if (className == null)
		throw new CIMException("CIM_ERR_INVALID_PARAMETER", "ClassName");
	    CIMObjectPath path = new CIMObjectPath(className, nameSpace);
	    CIMClient client = new CIMClient();
	    out.append(xml.stag("IRETURNVALUE"));
	    if (method.equals("EnumerateInstances")) {
		for (Enumeration e = client.enumInstances(path, deep, false); e.hasMoreElements();) {
		    CIMInstance instance = (CIMInstance) e.nextElement();
		    out.append(xml.stag("VALUE.NAMEDINSTANCE"));
		    instanceName(xml, out, instance.getClassName(), instance.getKeyValuePairs());
		    xml.setAttr("CLASSNAME", instance.getClassName());
		    out.append(xml.stag("INSTANCE"));
		    Vector props = instance.getProperties();
		    for (int i = 0; i < props.size(); i++) {
			CIMProperty p = (CIMProperty) props.elementAt(i);
			xml.setAttr("NAME", p.getName());
			xml.setAttr("TYPE", type(p.getValue()));
			out.append(xml.stag("PROPERTY"));
			if (p.getValue() != null)
			    out.append(xml.stag("VALUE")).append(XmlInstance.escape(p.getValue().toString()));
			out.append(xml.etag("PROPERTY"));
		    }
		    out.append(xml.etag("VALUE.NAMEDINSTANCE"));
		}
	    } else {
		for (Enumeration e = client.enumInstances(path, deep); e.hasMoreElements();) {
		    CIMObjectPath name = (CIMObjectPath) e.nextElement();
		    instanceName(xml, out, name.getObjectName(), name.getKeys());
		}
	    }
	    out.append(xml.etag("IRETURNVALUE"));
	} catch (CIMException ce) {
	    out.setLength(0);
	    int code = 1;
	    for (int i = 1; i < CODES.length; i++)
		if (CODES[i].equals(ce.getID()))
		    code = i;
	    xml = new XmlInstance();
	    xml.setAttr("CODE", Integer.toString(code));
	    xml.setAttr("DESCRIPTION", ce.getMessage());
	    out.append(xml.stag("ERROR")).append(xml.etag("ERROR"));
	}
	return out.toString();
    }

    private static void instanceName(XmlInstance xml, StringBuffer out, String className,
				     Vector keys) {
	xml.setAttr("CLASSNAME", className);
	out.append(xml.stag("INSTANCENAME"));
	for (int i = 0; i < keys.size(); i++) {
	    CIMProperty key = (CIMProperty) keys.elementAt(i);
	    Object value = key.getValue();
	    xml.setAttr("NAME", key.getName());
	    out.append(xml.stag("KEYBINDING"));
	    xml.setAttr("VALUETYPE", value instanceof Number ? "numeric"
		: value instanceof Boolean ? "boolean" : "string");
	    out.append(xml.stag("KEYVALUE")).append(XmlInstance.escape(String.valueOf(value)));
	    out.append(xml.etag("KEYBINDING"));
	}
	out.append(xml.etag("INSTANCENAME"));
    }

    private static String type(Object value) {
	return value instanceof Boolean ? "boolean" : value instanceof Integer ? "sint32"
	    : value instanceof Long ? "sint64" : value instanceof Double ? "real64" : "string";
    }

    private static Element firstElement(Node parent) {
	for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
	    if (n.getNodeType() == Node.ELEMENT_NODE)
		return (Element) n;
	return null;
    }
}

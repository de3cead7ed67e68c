package com.sun.wbem.client;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.cim.CIMObjectPath;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the WBEM client library's CIM client (com.sun.wbem.client): the connection to a
 * CIM object manager. Only the object manager of this machine is reached, in this process (the
 * stand-in ObjectManager); a host that is not this machine fails as a refused connection. Every
 * user and password is taken (there is no sign-in service here), and every user may write. It
 * keeps the namespace and user it was opened with; it enumerates instances of the repository
 * the object manager opened, and runs the methods of the object manager's providers: the log
 * service (class LogService) and the namespace access check (class NamespaceAcl, canWrite).
 */
public class CIMClient {

    private CIMNameSpace nameSpace;
    private String user;

    /**
     * Opens the object manager of this machine.
     */
    public CIMClient() throws CIMException {
	this(new CIMNameSpace(), null, null);
    }

    public CIMClient(CIMNameSpace nameSpace, String user, String password) throws CIMException {
	this(nameSpace, user, password, 0);
    }

    public CIMClient(CIMNameSpace nameSpace, String user, String password, int protocol)
	throws CIMException {
	this.nameSpace = nameSpace;
	this.user = user;
	if (!isThisMachine(nameSpace.getHost()))
	    throw new CIMException("CIM_ERR_FAILED",
		"No CIM object manager answers on " + nameSpace.getHost());
    }

    private static boolean isThisMachine(String host) {
	try {
	    InetAddress address = InetAddress.getByName(host);
	    return address.isLoopbackAddress() || address.isAnyLocalAddress()
		|| NetworkInterface.getByInetAddress(address) != null;
	} catch (IOException e) {
	    return false;
	}
    }

    private CIMObjectPath inNameSpace(CIMObjectPath path) {
	if (path.getNameSpace().length() == 0)
	    path.setNameSpace(nameSpace.getNameSpace());
	return path;
    }

    /**
     * The paths of the instances of a class (and of its subclasses when deep).
     */
    public Enumeration enumInstances(CIMObjectPath path, boolean deep) throws CIMException {
	return ObjectManager.repository().enumerateInstances(inNameSpace(path), deep).elements();
    }

    /**
     * The instances of a class (and of its subclasses when deep).
     */
    public Enumeration enumInstances(CIMObjectPath path, boolean deep, boolean localOnly)
	throws CIMException {
	return ObjectManager.repository().enumerateInstances(inNameSpace(path), deep, localOnly)
	    .elements();
    }

    /**
     * Runs a method of a provider's class with the given arguments and returns its result;
     * outParams is not used by these methods.
     */
    public Object invokeMethod(CIMObjectPath path, String methodName, Vector inParams,
			       Vector outParams) throws CIMException {
	if (path.getObjectName().equalsIgnoreCase(LogService.CLASS)) {
	    try {
		return LogService.instance().invoke(methodName, inParams);
	    } catch (IOException e) {
		throw new CIMException("CIM_ERR_FAILED", e.toString());
	    }
	}
	if (path.getObjectName().equalsIgnoreCase("NamespaceAcl") && methodName.equals("canWrite"))
	    return Boolean.TRUE;
	throw new CIMException("CIM_ERR_NOT_FOUND", path.getObjectName() + "." + methodName);
    }
}

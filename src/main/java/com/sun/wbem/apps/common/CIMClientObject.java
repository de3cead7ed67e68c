package com.sun.wbem.apps.common;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.client.CIMClient;

import java.util.Vector;

/**
 * A WBEM tool's connection to a CIM object manager, shared by its windows once a login has
 * opened it.
 */
public class CIMClientObject {

    private static CIMClient client;
    private static String user;
    private static String nameSpace;

    /**
     * Opens a client for the user on the host's namespace; a failure is shown in an error
     * dialog and leaves the earlier client.
     */
    public static boolean initialize(String host, String nameSpace, String user,
				     String password) {
	try {
	    client = new CIMClient(new CIMNameSpace(host, nameSpace), user, password);
	} catch (CIMException e) {
	    CIMErrorDialog.display(null, e);
	    return false;
	}
	CIMClientObject.user = user;
	CIMClientObject.nameSpace = nameSpace;
	return true;
    }

    public static CIMClient getCIMClient() {
	return client;
    }

    /**
     * Asks the object manager whether the user may write in the namespace (NamespaceAcl's
     * canWrite); no answer counts as no.
     */
    public static boolean userHasWritePermission() {
	Vector in = new Vector();
	in.addElement(user);
	in.addElement(nameSpace);
	try {
	    return Boolean.TRUE.equals(client.invokeMethod(
		new CIMObjectPath("NamespaceAcl", nameSpace), "canWrite", in, new Vector()));
	} catch (CIMException e) {
	    return false;
	}
    }
}

package com.sun.wbem.client;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMProperty;
import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Stand-in for the CIM object manager (a host program, not here), doing its part for the
 * repository and the XML servlet in this process: it starts the JavaSpaces datastore (a
 * LocalSpace) and leaves the space's proxy where SpaceAccessor reads it
 * (LOGDIR/outriggerDir/JoinAdminLog/service_object), opens the repository (PSImpl) on it and
 * serves CIM-XML requests at http://127.0.0.1:PORT/cimom through XmlResponder (XmlServlet).
 * CIMClient calls made in this process reach the repository it opened. As a program it also
 * puts an example class, Ex_Disk (key DeviceID, Size), and its instance sd0 in root/cimv2:
 * <pre>
 *   JAVA_OPTS="-Dlogdir=LOGDIR -Dpropdir=stubs/wbem" ./run com.sun.wbem.client.ObjectManager [PORT]
 * </pre>
 * (propdir holds the object manager's stoprmi script, which PSImpl runs; the default port is
 * 5988).
 */
public class ObjectManager {

    private static PSImpl repository;

    static synchronized PSImpl repository() throws CIMException {
	if (repository == null)
	    throw new CIMException("CIM_ERR_FAILED", "No CIM repository is open in this process");
	return repository;
    }

    /**
     * Starts the datastore, leaves its proxy in the log folder and opens the repository on it.
     * PSImpl waits 50 seconds for the datastore before it reads the proxy.
     */
    public static synchronized PSImpl openRepository() throws Exception {
	File proxy = new File(System.getProperty("logdir", "/var/sadm/wbem/log"),
			      "outriggerDir/JoinAdminLog/service_object");
	proxy.getParentFile().mkdirs();
	try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(proxy))) {
	    out.writeObject(new LocalSpace("JavaSpaces"));
	}
	repository = new PSImpl("");
	return repository;
    }

    /**
     * Serves CIM-XML requests on the loopback address (port 0: any free port).
     */
    public static Server serve(int port) throws Exception {
	Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	ServletContextHandler context = new ServletContextHandler();
	context.addServlet(XmlServlet.class, "/cimom");
	server.setHandler(context);
	server.start();
	return server;
    }

    public static void main(String[] args) throws Exception {
	int port = args.length > 0 ? Integer.parseInt(args[0]) : 5988;
	if (System.getProperty("logdir") == null || System.getProperty("propdir") == null) {
	    System.err.println("Set -Dlogdir=LOGDIR -Dpropdir=stubs/wbem");
	    System.exit(2);
	}
	System.out.println("Opening the repository (the datastore takes 50 seconds to come up)");
	PSImpl ps = openRepository();
	ps.createNameSpace("root");
	ps.createNameSpace("root/cimv2");
	CIMClass disk = new CIMClass("Ex_Disk");
	CIMProperty id = new CIMProperty("DeviceID", null);
	id.setKey(true);
	disk.addProperty(id);
	disk.addProperty(new CIMProperty("Size", null));
	ps.addCIMElement("root/cimv2", disk);
	CIMInstance sd0 = disk.newInstance();
	sd0.setProperty("DeviceID", "sd0");
	sd0.setProperty("Size", Long.valueOf(36420000000L));
	ps.addCIMElement("root/cimv2", sd0);
	Server server = serve(port);
	System.out.println("CIM-XML requests: POST http://127.0.0.1:" + port + "/cimom");
	server.join();
    }

    /**
     * The object manager's XML servlet. Requests come without a document type (no CIM DTD is
     * here), so they are not validated.
     */
    public static class XmlServlet extends XmlRpcServlet {

	public XmlServlet() {
	    setCheckTypes(false);
	}

	protected XmlDocument rpc(String config, XmlDocument input) {
	    try {
		return new XmlResponder(input).getResponse();
	    } catch (Exception e) {
		throw new IllegalStateException("No response: " + e, e);
	    }
	}
    }
}

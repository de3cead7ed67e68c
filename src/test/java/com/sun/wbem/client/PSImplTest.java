package com.sun.wbem.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The repository on a space, as the object manager opens it (PSImpl waits 50 seconds for the
 * datastore), holding a class with three instances; its WQL query and the XML servlet's
 * answer to an enumerate request.
 */
public class PSImplTest {

    private static final String NS = "root/cimv2";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static PSImpl ps;
    private static Server server;

    @BeforeClass
    public static void openRepository() throws Exception {
	System.setProperty("logdir", tmp.getRoot().getPath());
	System.setProperty("propdir", new File("stubs/wbem").getAbsolutePath());
	ps = ObjectManager.openRepository();
	ps.createNameSpace("root");
	ps.createNameSpace(NS);
	CIMClass disk = new CIMClass("Ex_Disk");
	CIMProperty id = new CIMProperty("DeviceID", null);
	id.setKey(true);
	disk.addProperty(id);
	disk.addProperty(new CIMProperty("Size", null));
	ps.addCIMElement(NS, disk);
	String[] ids = {"sd0", "sd1", "sd2"};
	for (int i = 0; i < ids.length; i++) {
	    CIMInstance instance = disk.newInstance();
	    instance.setProperty("DeviceID", ids[i]);
	    instance.setProperty("Size", Long.valueOf(100 + 400 * i));
	    ps.addCIMElement(NS, instance);
	}
	server = ObjectManager.serve(0);
    }

    @AfterClass
    public static void stop() throws Exception {
	server.stop();
	System.clearProperty("logdir");
	System.clearProperty("propdir");
    }

    @Test
    public void setClassAddsANewClassAndATopLevelNameSpaceIsDeletedWhole() throws Exception {
	ps.setClass(NS, new CIMClass("Ex_Fan"));
	assertEquals("Ex_Fan", ps.getClass(NS, "Ex_Fan").getName());
	ps.createNameSpace("scratch");
	ps.deleteNameSpace("scratch");
	// made again: the deleted entry is gone, not left half taken
	ps.createNameSpace("scratch");
    }

    @Test
    public void wqlQuerySelectsTheInstancesThatMeetItsWhereClause() throws Exception {
	Vector found = ps.execQuery(new CIMObjectPath("", NS),
	    "SELECT DeviceID FROM Ex_Disk WHERE Size > 200 AND NOT (DeviceID = 'sd2' OR Size < 0)",
	    0, ps.getClass(NS, "Ex_Disk"));
	assertEquals(1, found.size());
	CIMInstance sd1 = (CIMInstance) found.elementAt(0);
	assertEquals("sd1", sd1.getProperty("DeviceID").getValue());
	assertNull("only the selected property", sd1.getProperty("Size"));
	assertEquals(3, ps.execQuery(new CIMObjectPath("", NS), "select * from Ex_Disk", 0,
				     ps.getClass(NS, "Ex_Disk")).size());
    }

    private static String post(String body) throws Exception {
	int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	HttpURLConnection c = (HttpURLConnection)
	    new URL("http://127.0.0.1:" + port + "/cimom").openConnection();
	c.setRequestMethod("POST");
	c.setDoOutput(true);
	c.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
	try (OutputStream out = c.getOutputStream()) {
	    out.write(body.getBytes(StandardCharsets.UTF_8));
	}
	assertEquals("text/xml;charset=utf-8", c.getContentType().toLowerCase());
	try (InputStream in = c.getInputStream()) {
	    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
    }

    @Test
    public void servletAnswersAnEnumerateRequestFromTheRepository() throws Exception {
	String response = post("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
	    + "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"7\" PROTOCOLVERSION=\"1.0\">"
	    + "<SIMPLEREQ><IMETHODCALL NAME=\"EnumerateInstances\"><LOCALNAMESPACEPATH>"
	    + "<NAMESPACE NAME=\"root\"/><NAMESPACE NAME=\"cimv2\"/></LOCALNAMESPACEPATH>"
	    + "<IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"Ex_Disk\"/></IPARAMVALUE>"
	    + "</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>");
	String flat = response.replaceAll(">\\s+<", "><").trim();
	assertTrue(response, flat.contains("<MESSAGE ID=\"7\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP>"
	    + "<IMETHODRESPONSE NAME=\"EnumerateInstances\"><IRETURNVALUE><VALUE.NAMEDINSTANCE>"));
	for (int i = 0; i < 3; i++)
	    assertTrue(response, flat.contains("<PROPERTY NAME=\"DeviceID\" TYPE=\"string\">"
		+ "<VALUE>sd" + i + "</VALUE></PROPERTY><PROPERTY NAME=\"Size\" TYPE=\"sint64\">"
		+ "<VALUE>" + (100 + 400 * i) + "</VALUE>"));
	assertTrue(response, flat.endsWith("</CIM>"));
    }

    @Test
    public void servletReadsARequestWithoutFetchingItsDtd() throws Exception {
	String response = post("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
	    + "<!DOCTYPE CIM SYSTEM \"cim.dtd\">\n"
	    + "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"8\" PROTOCOLVERSION=\"1.0\">"
	    + "<SIMPLEREQ><IMETHODCALL NAME=\"EnumerateInstanceNames\"><LOCALNAMESPACEPATH>"
	    + "<NAMESPACE NAME=\"root\"/><NAMESPACE NAME=\"cimv2\"/></LOCALNAMESPACEPATH>"
	    + "<IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"Ex_Disk\"/></IPARAMVALUE>"
	    + "</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>");
	assertTrue(response, response.contains("EnumerateInstanceNames"));
	assertFalse(response, response.contains("<error>"));
    }

    @Test
    public void servletAnswersARequestItCannotParseWithAnErrorDocument() throws Exception {
	String response = post("<CIM><MESSAGE>");
	assertTrue(response, response.contains("<error>Parse Error with Request:"));
    }
}

package com.sun.management.services.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Test;

public class RegistrationDescriptorTest {

    private static final String APPS = "src/main/webapp/WEB-INF/registration/";

    private final MgmtAppRegistrationService service = new MgmtAppRegistrationServiceImpl();

    @Test
    public void sampleDescriptorIsParsedAndRegistered() throws Exception {
        RegistrationInfo info;
        try (Reader r = new FileReader(APPS + "usermgr/app.xml")) {
            info = service.parseDescriptor(r);
        }
        ManagementApp app = info.getManagementApp();
        assertEquals("1.0", info.getVersion());
        assertEquals("usermgr", app.getPluginName());
        assertEquals("usermgr.name", app.getName().getNameContent());
        assertTrue(app.getName().isLocalizable());
        assertEquals("Users", app.getCategory());
        assertEquals("sample.usermgr", app.getPackage());
        assertEquals("usermgr.jar", app.getBundleJar());
        AuthType auth = (AuthType) info.getAuthTypes().getAuthTypeList().get(0);
        assertEquals("java.lang.RuntimePermission", auth.getClassType());
        assertEquals("admin", auth.getPermissionParams()[0][1]);

        assertFalse(service.isAppRegistered("usermgr"));
        service.registerApp(info);
        assertEquals("usermgr", service.getPluginName("usermgr.name"));
        assertEquals("/console/apps/usermgr/index.html?view=all", service.getAppURL("usermgr"));
        service.unregisterApp("usermgr");
        assertFalse(service.isAppRegistered("usermgr"));
    }

    // The validation error of a descriptor, or of its XML.
    private String error(String xml) {
        try {
            service.registerApp(new StringReader(xml));
        } catch (RegistrationException ex) {
            return ex.getMessage();
        }
        fail("registered: " + xml);
        return null;
    }

    @Test
    public void invalidDescriptorsAreRefusedWithTheirReason() {
        String app = "<managementApp version='1' category='C' package='p' bundle='b'"
            + " bundleJar='j.jar'><name>N</name><pluginName>n</pluginName></managementApp>";
        String auth = "<authTypes><authType name='a' classType=''>"
            + "<permissionParam name='x'>y</permissionParam></authType></authTypes>";
        String url = "<urlDesc><url>/n</url></urlDesc>";

        assertEquals("RegistrationInfo: \"managementApp\" element is not set.",
            error("<registrationInfo version='1'>" + auth + url + "</registrationInfo>"));
        assertEquals("ManagementApp: \"pluginName\" element is not set.",
            error("<registrationInfo version='1'>" + app.replace("<pluginName>n</pluginName>", "")
                  + auth + url + "</registrationInfo>"));
        assertEquals("ManagementApp: \"bundleJar\" attribute is not set.",
            error("<registrationInfo version='1'>" + app.replace(" bundleJar='j.jar'", "")
                  + auth + url + "</registrationInfo>"));
        assertEquals("AuthTypes: no \"authType\" elements have been set.",
            error("<registrationInfo version='1'>" + app + "<authTypes/>" + url
                  + "</registrationInfo>"));
        assertEquals("UrlDesc: \"url\" element is not set.",
            error("<registrationInfo version='1'>" + app + auth + "<urlDesc/>"
                  + "</registrationInfo>"));
        assertEquals("RegistrationInfo: \"version\" attribute is not set.",
            error("<registrationInfo>" + app + auth + url + "</registrationInfo>"));
        assertEquals("The application descriptor has the root element <app>, not <registrationInfo>.",
            error("<app/>"));
        assertTrue(error("<registrationInfo>").startsWith(
            "The application descriptor cannot be parsed: "));
    }
}

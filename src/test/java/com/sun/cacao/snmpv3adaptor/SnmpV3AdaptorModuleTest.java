package com.sun.cacao.snmpv3adaptor;

import static org.junit.Assert.*;

import com.sun.cacao.Cacao;
import com.sun.cacao.DeploymentDescriptor;
import com.sun.cacao.snmpv3adaptor.impl.AclImpl;
import com.sun.cacao.snmpv3adaptor.impl.UserAclImpl;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class SnmpV3AdaptorModuleTest {

    private static String file(String text) throws Exception {
        File f = File.createTempFile("snmp", ".txt");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    interface Call {
        void run() throws Exception;
    }

    private static void assertRefused(Call c) throws Exception {
        try {
            c.run();
            fail("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void moduleStartsV3AdaptorKeepsUsmUsersAndStops() throws Exception {
        DatagramSocket traps = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        traps.setSoTimeout(5000);
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        System.setProperty("com.sun.cacao.snmp.adaptor.port", String.valueOf(port));
        System.setProperty("com.sun.cacao.snmp.adaptor.trap.port", String.valueOf(traps.getLocalPort()));
        Properties dd = new Properties();
        dd.setProperty("module.name", "com.sun.cacao.snmpv3adaptor");
        dd.setProperty("module.class", SnmpV3AdaptorModule.class.getName());
        dd.setProperty("jdmk.acl.file", file("acl public read-only localhost\ntrap public localhost\n"));
        dd.setProperty("jdmk.security.file",
                       file("userEntry=,defaultUser,defaultUser,usmHMACMD5AuthProtocol,mypasswd,,\n"));
        Cacao cacao = new Cacao();
        cacao.deploy(new DeploymentDescriptor(dd));
        try {
            traps.receive(new DatagramPacket(new byte[1500], 1500));   // the coldStart trap
            assertNotNull(SnmpV3AdaptorModule.getSnmpV3AdaptorServer());
            assertEquals(port, SnmpV3AdaptorModule.getSnmpAdaptorServer().getPort());

            assertEquals(Arrays.asList("defaultUser"), Arrays.asList(SnmpV3AdaptorModule.getUsmUserNames()));
            SnmpV3AdaptorModule.addUsmUser("u1", "u1", "usmHMACSHAAuthProtocol", "secret1", null, null, true);
            assertTrue(SnmpV3AdaptorModule.isDefinedUsmUser("u1"));
            assertRefused(() -> SnmpV3AdaptorModule.addUsmUser("u1", "u1", null, null, null, null, true));
            assertRefused(() -> SnmpV3AdaptorModule.addUsmUser("u2", "u2", null, null, "usmDESPrivProtocol", "secret2", true));
            assertRefused(() -> SnmpV3AdaptorModule.isDefinedUsmUser(""));
            assertEquals(Arrays.asList("u1"), Arrays.asList(
                SnmpV3AdaptorModule.removeUsmUsers(new String[] { "nobody", "u1" }, false)));
            assertRefused(() -> SnmpV3AdaptorModule.removeUsmUsers(new String[] { "nobody" }, true));
            assertRefused(() -> SnmpV3AdaptorModule.removeUsmUser("u1"));

            // users file: an existing user is replaced only when asked, the others are added
            String users = file("userEntry=,defaultUser,defaultUser,usmHMACMD5AuthProtocol,newpasswd,,,3\n"
                                + "userEntry=,u3,u3,,,,\n");
            assertEquals(0, SnmpV3AdaptorModule.addUsmUserFromFile(users, false).length);
            assertEquals(Arrays.asList("defaultUser", "u3"), Arrays.asList(SnmpV3AdaptorModule.getUsmUserNames()));
            assertEquals(Arrays.asList("defaultUser", "u3"),
                         Arrays.asList(SnmpV3AdaptorModule.addUsmUserFromFile(users, true)));
            assertRefused(() -> SnmpV3AdaptorModule.addUsmUserFromFile(
                file("userEntry=,u4,u4,,,,,2\n"), false));   // only non volatile rows
            assertRefused(() -> SnmpV3AdaptorModule.addUsmUserFromFile(file("userEntry=,,u5,,,,\n"), false));
            assertNull(SnmpV3AdaptorModule.addUsmUserFromFile("/no/such/file", false));
            assertEquals(Arrays.asList("defaultUser", "u3"), Arrays.asList(
                SnmpV3AdaptorModule.removeUsmUsersFromFile(users, true)));
            assertEquals(0, SnmpV3AdaptorModule.getUsmUserNames().length);
        } finally {
            cacao.shutDown();
            traps.close();
        }
        assertNull(SnmpV3AdaptorModule.getSnmpAdaptorServer());
    }

    @Test
    public void inetAclGrantsWhenAnyListDoes() throws Exception {
        InetAddress local = InetAddress.getByName("localhost");
        AclImpl acl = new AclImpl("jdmk.acl.file", file("acl public read-only localhost\ntrap public localhost\n"));
        assertTrue(acl.checkReadPermission(local, "public"));
        assertFalse(acl.checkWritePermission(local, "private"));

        String extra = file("acl private read-write localhost\ntrap private localhost\n");
        acl.addInetAcl("IPRULE_500", extra);
        assertTrue(acl.checkWritePermission(local, "private"));
        assertEquals(Arrays.asList("public", "private"), Collections.list(acl.getTrapCommunities(local)));
        assertRefused(() -> acl.addInetAcl("IPRULE_500", extra));
        assertRefused(() -> acl.addInetAcl("IPRULE_501", (com.sun.management.snmp.InetAddressAcl) null));

        acl.removeInetAcl("IPRULE_500");
        acl.removeInetAcl("IPRULE_500");   // twice: nothing to remove
        assertFalse(acl.checkWritePermission(local, "private"));
        assertEquals(Arrays.asList("public"), Collections.list(acl.getTrapCommunities(local)));
    }

    @Test
    public void userAclGrantsByUserContextAndLevel() throws Exception {
        UserAclImpl uacl = new UserAclImpl("jdmk.uacl.file", file("user reader read-only\n"));
        assertTrue(uacl.checkReadPermission("reader"));
        assertFalse(uacl.checkWritePermission("reader", null, 3));

        uacl.addUserAcl("ops", file("user admin read-write ops 3\n"));
        assertTrue(uacl.checkWritePermission("admin", "ops", 3));
        assertFalse(uacl.checkWritePermission("admin", "ops", 2));
        assertFalse(uacl.checkWritePermission("admin", "other", 3));
        assertRefused(() -> uacl.addUserAcl("more", "/no/such/file"));
        assertRefused(() -> uacl.addUserAcl("ops", file("user x read-only\n")));

        uacl.removeUserAcl("ops");
        assertFalse(uacl.checkWritePermission("admin", "ops", 3));
    }
}

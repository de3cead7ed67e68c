package com.sun.management.viperimpl.services.authorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.VIdentity;
import com.sun.management.viperimpl.services.authorization.rbac.AuthAttrObj;
import com.sun.management.viperimpl.services.authorization.rbac.ExecAttrObj;
import com.sun.management.viperimpl.services.authorization.rbac.RBACDataStore;
import com.sun.management.viperimpl.services.authorization.rbac.SolarisExecAttrTable;
import com.sun.management.viperimpl.services.directorytable.common.AdminException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RBAC data store of a file scope, over RBAC files in the folder directorytable.root names:
 * a user's authorizations (direct, then from its profiles), primary administrators written back
 * into user_attr, authorizations added to auth_attr, exec rows written to exec_attr, and the
 * failures it reports; the pure-Java authorization refuses commands.
 */
public class RBACDataStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private RBACDataStore store;

    @Before
    public void files() throws Exception {
        root = tmp.getRoot();
        new File(root, "etc/security").mkdirs();
        Files.writeString(new File(root, "etc/user_attr").toPath(),
            "# users\n\nann::::auths=solaris.admin.usermgr.read,solaris.jobs.*;profiles=Printer Management\n"
            + "bob::::type=role;profiles=Nothing Here\n");
        Files.writeString(new File(root, "etc/security/prof_attr").toPath(),
            "Printer Management:::Manage printers\\: queues:auths=solaris.admin.printer.*\n");
        Files.writeString(new File(root, "etc/security/auth_attr").toPath(),
            "# auths\nsolaris.jobs.:::Jobs::\nsolaris.jobs.admin:::Manage jobs::help=JobsAdmin.html\n");
        System.setProperty("directorytable.root", root.getPath());
        store = new RBACDataStore(new AdminMgmtScope("file", "", "host1", "host1"));
    }

    @After
    public void reset() {
        System.clearProperty("directorytable.root");
    }

    @Test
    public void userAuthorizationsComeFromUserAttrAndProfiles() throws Exception {
        assertEquals("file:/host1/host1", store.getScope());
        assertArrayEquals(new String[] { "solaris.admin.usermgr.read", "solaris.jobs.*",
            "solaris.admin.printer.*" }, store.listUserAuth("ann"));
        // a profile that prof_attr lacks adds nothing
        assertArrayEquals(new String[0], store.listUserAuth("bob"));
        // nor has a user without a user_attr line
        assertArrayEquals(new String[0], store.listUserAuth("carl"));
    }

    @Test
    public void primaryAdministratorIsWrittenBackKeepingTheRest() throws Exception {
        assertFalse(store.isPrimaryAdmin("bob"));
        store.addPrimaryAdmin("bob");
        assertTrue(store.isPrimaryAdmin("bob"));
        String text = Files.readString(new File(root, "etc/user_attr").toPath());
        assertTrue(text, text.startsWith("# users\n\nann::::auths=solaris.admin.usermgr.read,solaris.jobs.*;"
            + "profiles=Printer Management\nbob::::"));
        assertTrue(text, text.contains("auths=solaris.*,solaris.grant"));
        assertTrue(text, text.contains("type=role"));
        store.removePrimaryAdmin("bob");
        assertFalse(store.isPrimaryAdmin("bob"));
        text = Files.readString(new File(root, "etc/user_attr").toPath());
        assertFalse(text, text.contains("solaris.grant"));
        assertTrue(text, text.contains("type=role"));
    }

    @Test
    public void escapedColonInAttributeValueIsWrittenBackUnchanged() throws Exception {
        File userAttr = new File(root, "etc/user_attr");
        Files.writeString(userAttr.toPath(), "cat::::profiles=Ops\\:Night\n");
        store.addPrimaryAdmin("cat");
        String text = Files.readString(userAttr.toPath());
        assertTrue(text, text.contains("auths=solaris.*,solaris.grant"));
        assertTrue(text, text.contains("profiles=Ops\\:Night"));
        assertFalse(text, text.contains("\\\\"));
    }

    @Test
    public void authorizationsAreReadAndAdded() throws Exception {
        AuthAttrObj jobs = store.readAuthAttrObj("solaris.jobs.admin");
        assertEquals("Manage jobs", jobs.getShortDesc());
        assertEquals("JobsAdmin.html", jobs.getHelps()[0]);
        assertEquals(2, store.readAuthAttrObjList("solaris.jobs.").length);

        AuthAttrObj added = new AuthAttrObj("solaris.jobs.read");
        added.setShortDesc("Read jobs");
        store.addAuthorizations(new AuthAttrObj[] { added });
        assertEquals("# auths\nsolaris.jobs.:::Jobs::\nsolaris.jobs.admin:::Manage jobs::help=JobsAdmin.html\n"
            + "solaris.jobs.read:::Read jobs::\n",
            Files.readString(new File(root, "etc/security/auth_attr").toPath()));
    }

    @Test
    public void eachCommandOfAProfileKeepsItsExecRow() throws Exception {
        Files.writeString(new File(root, "etc/security/exec_attr").toPath(),
            "Printer Management:suser:cmd:::/usr/bin/cancel:euid=lp\n");
        SolarisExecAttrTable table = new SolarisExecAttrTable(store.getScope());
        ExecAttrObj lpadmin = new ExecAttrObj("Printer Management");
        lpadmin.setPolicy("suser");
        lpadmin.setType("cmd");
        lpadmin.setId("/usr/sbin/lpadmin");
        lpadmin.setEuid("0");
        table.writeExecAttr(lpadmin);
        assertEquals("Printer Management:suser:cmd:::/usr/bin/cancel:euid=lp\n"
            + "Printer Management:suser:cmd:::/usr/sbin/lpadmin:euid=0\n",
            Files.readString(new File(root, "etc/security/exec_attr").toPath()));
    }

    @Test(expected = com.sun.management.viper.services.AuthorizationException.class)
    public void pureJavaAuthorizationRefusesCommands() throws Exception {
        new AuthServiceJavaImpl().checkCommandExec(new VIdentity("ann"), "/usr/sbin/lpadmin");
    }

    @Test
    public void missingTablesAreReported() throws Exception {
        new File(root, "etc/security/auth_attr").delete();
        try {
            store.readAuthAttrObj("solaris.jobs.admin");
            fail("no auth_attr");
        } catch (AdminException e) {
            assertEquals("Cannot read authorization solaris.jobs.admin.", e.getMessage());
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("Table auth_attr does not exist"));
        }
        store.createAuthAttrTable();
        assertEquals(0, store.readAuthAttrObjList("").length);
    }
}

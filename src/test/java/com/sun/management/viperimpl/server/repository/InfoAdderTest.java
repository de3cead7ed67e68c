package com.sun.management.viperimpl.server.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.viperimpl.ViperHomes;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Registering a service: InfoAdder generates and compiles its container, stub and agent in the
 * working folder and adds its entry to the home's registry (replacing an earlier one), where
 * InfoPrinter lists it.
 */
public class InfoAdderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void registeredServiceIsListed() throws Exception {
        File home = ViperHomes.create(tmp.newFolder("home"));
        File work = tmp.newFolder("work");
        ViperHomes.Result r = ViperHomes.run(work, home,
            "com.sun.management.viperimpl.server.repository.InfoAdder", "-R",
            "com.sun.management.viperimpl.server.repository.ViperAdminServerInfo", "SMC", "SUNWmc");
        assertTrue(r.out, r.out.contains("Jar Path:" + home
            + "/codebase/services/com.sun.management.viperimpl.server.repository.ViperAdminImpl.jar"));
        for (String c : new String[] { "Container", "Container_Stub", "Agent", "Agent$Operations" })
            assertTrue(c, new File(work, "com/sun/management/viperimpl/server/repository/ViperAdminImpl_"
                + c + ".class").isFile());

        // registering it again replaces its entry
        r = ViperHomes.run(work, home, "com.sun.management.viperimpl.server.repository.InfoAdder",
            "-R", "com.sun.management.viperimpl.server.repository.ViperAdminServerInfo", "Admin", "SUNWmcx");
        assertTrue(r.out, r.out.contains("Jar Path:"));

        r = ViperHomes.run(work, home, "com.sun.management.viperimpl.server.repository.InfoPrinter");
        assertEquals(r.out, 0, r.rc);
        // beside the authorization service that setup-home.sh registers
        assertTrue(r.out, r.out.contains("Viper registry has 2 service(s):\n\n"));
        assertTrue(r.out, r.out.contains("\tcom.sun.management.viperimpl.server.repository.ViperAdminImpl\n"
            + "\t\tPackage = Admin\n\t\tProduct Id = SUNWmcx"));
    }
}

package com.sun.management.viperimpl.services.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VPolicy;
import com.sun.management.viperimpl.ViperHomes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PolicyAdder run as its user runs it: a policy's new authorizations are appended to the
 * auth_attr file under the folder directorytable.root names; a bad policy or file is refused
 * with its exit code.
 */
public class PolicyAdderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class Policy extends VPolicy {
        public Policy() {
            permissions = new VPermission[] { new VPermission("solaris.jobs.admin"),
                new VPermission("solaris.jobs.read") };
        }
    }

    private ViperHomes.Result add(String policy) throws Exception {
        return ViperHomes.exec(null, null, "java", "-Ddirectorytable.root=" + tmp.getRoot(),
            "-cp", "target/test-classes:target/classes", PolicyAdder.class.getName(), policy);
    }

    @Test
    public void newAuthorizationsAreAppended() throws Exception {
        File authAttr = new File(tmp.getRoot(), "etc/security/auth_attr");
        authAttr.getParentFile().mkdirs();
        Files.writeString(authAttr.toPath(), "solaris.jobs.admin:::Manage jobs::\n");
        ViperHomes.Result r = add(Policy.class.getName());
        assertEquals(r.out, 0, r.rc);
        assertTrue(r.out, r.out.contains("Skip permission 'solaris.jobs.admin' cause it already exists."));
        assertEquals("solaris.jobs.admin:::Manage jobs::\n# Automatically added by Viper\nsolaris.jobs.read:::::\n\n",
            Files.readString(authAttr.toPath()));

        assertEquals(2, add("no.such.Policy").rc);
        authAttr.delete();
        assertEquals(3, add(Policy.class.getName()).rc);
    }

    @Test
    public void longerAuthorizationDoesNotHideShorterOne() throws Exception {
        File authAttr = new File(tmp.getRoot(), "etc/security/auth_attr");
        authAttr.getParentFile().mkdirs();
        Files.writeString(authAttr.toPath(), "solaris.jobs.admin.all:::All::\n");
        ViperHomes.Result r = add(Policy.class.getName());
        assertEquals(r.out, 0, r.rc);
        assertEquals("solaris.jobs.admin.all:::All::\n# Automatically added by Viper\n"
            + "solaris.jobs.admin:::::\nsolaris.jobs.read:::::\n\n", Files.readString(authAttr.toPath()));
    }
}

package com.sun.management.services.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenManager;
import com.meltatra.sso.SSOTokenManagerTest;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleAuditServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // The audit session that a fresh console, configured with the given lines, hands out.
    private Object auditSession(String config) throws Exception {
        File f = tmp.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write(config);
        }
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[cp.length];
        for (int i = 0; i < cp.length; i++) {
            urls[i] = new File(cp[i]).toURI().toURL();
        }
        System.setProperty("console.config", f.getPath());
        try {
            // A console of its own: the service reads its configuration once.
            URLClassLoader cl = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
            Class svc = Class.forName(ConsoleAuditService.class.getName(), true, cl);
            Class token = Class.forName(SSOToken.class.getName(), false, cl);
            return svc.getMethod("getAuditSession", token).invoke(null, new Object[] {null});
        } finally {
            System.clearProperty("console.config");
        }
    }

    @Test
    public void sessionClassComesFromTheConfiguredType() throws Exception {
        assertEquals(LogAuditSession.class.getName(), auditSession("").getClass().getName());
        Object solaris = auditSession("audit.default.type=Solaris\n"
            + "audit.Solaris.class=" + SolarisAuditSession.class.getName() + "\n");
        assertEquals(SolarisAuditSession.class.getName(), solaris.getClass().getName());
        // No audit subsystem on this host: the session is off.
        assertFalse((Boolean) solaris.getClass().getMethod("isAuditOn").invoke(solaris));
        // A type without a class falls back to the log session unless told to fail.
        assertEquals(LogAuditSession.class.getName(),
            auditSession("audit.default.type=Other\n").getClass().getName());
        try {
            auditSession("audit.default.type=Other\naudit.class.fail=fail\n");
            fail("missing audit class accepted");
        } catch (InvocationTargetException ex) {
            assertEquals(ConsoleAuditException.class.getName(), ex.getCause().getClass().getName());
            assertEquals("Audit: no audit session class is configured for the audit type Other.",
                ex.getCause().getMessage());
        }
    }

    @Test
    public void sessionIsKeptPerTokenUntilTheTokenIsDestroyed() throws Exception {
        Map attrs = new HashMap();
        attrs.put("subject", new Subject());
        SSOTokenManager tm = SSOTokenManager.getInstance();
        SSOToken token = tm.createSSOToken(SSOTokenManagerTest.request(attrs));

        ConsoleAuditSession first = ConsoleAuditService.getAuditSession(token);
        assertTrue(first.isAuditOn());
        assertSame(first, ConsoleAuditService.getAuditSession(token));
        tm.destroyToken(token);
        assertNotSame(first, ConsoleAuditService.getAuditSession(token));
    }
}

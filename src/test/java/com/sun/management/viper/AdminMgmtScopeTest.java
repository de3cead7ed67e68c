package com.sun.management.viper;

import static org.junit.Assert.*;

import org.junit.Test;

public class AdminMgmtScopeTest {

    private static void assertRejected(String info, String key) {
        try {
            new AdminMgmtScope(null, info);
            fail("accepted " + info);
        } catch (VException e) {
            assertTrue(e instanceof AdminClientException);
            assertEquals(key, e.getMessage());
        }
    }

    @Test
    public void parsesTypeServerAndDomain() throws VException {
        AdminMgmtScope s = new AdminMgmtScope(null, "nis:/h1.example.com/example.com");
        assertEquals("nis", s.getMgmtScopeType());
        assertEquals("h1.example.com", s.getMgmtServerName());
        assertEquals("example.com", s.getMgmtDomainName());
        assertEquals("nis-example_com-h1_example_com", s.getMgmtScopeName());
        assertEquals("nis:/h1.example.com/example.com", s.toDirectoryTableURL());

        AdminMgmtScope f = new AdminMgmtScope("mine", "file:/h1/");
        assertEquals("h1", f.getMgmtDomainName());
        assertEquals("mine", f.getMgmtScopeName());
        assertTrue(f.equals("file:/h1.example.com/h1.example.com"));
    }

    @Test
    public void malformedScopesAreRejected() {
        assertRejected("", "EXM_BMS");
        assertRejected("bogus:/h1/d", "EXM_BMS");
        assertRejected("nis/h1/d", "EXM_BMS");
        assertRejected("nis:/h1", "EXM_MSS");
        assertRejected("nis:/", "EXM_MSS");
        assertRejected("nis:/h1/", "EXM_BMS");
        assertRejected("file:/h1/h2", "EXM_BMS");
    }

    @Test
    public void rejectionReadsAsText() {
        try {
            new AdminMgmtScope(null, "nis:/h1");
            fail();
        } catch (VException e) {
            assertEquals("The management scope names no server", e.getLocalizedMessage());
        }
    }

    @Test
    public void nisplusDomainsMatchWithOrWithoutTrailingDot() throws VException {
        AdminMgmtScope s = new AdminMgmtScope("nisplus", null, "h1", "example.com");
        assertTrue(s.equals("nisplus:/other/example.com."));
        assertFalse(s.equals("nis:/h1/example.com"));
        assertFalse(s.equals("garbage"));
    }
}

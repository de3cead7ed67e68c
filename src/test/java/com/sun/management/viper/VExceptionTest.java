package com.sun.management.viper;

import static org.junit.Assert.*;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.PersistenceException;

import org.junit.Test;

public class VExceptionTest {

    @Test
    public void knownKeyIsLookedUpAndFormatted() {
        VException e = new VException("UserNoPermission", new String[] {"u1", "read"});
        assertEquals("UserNoPermission", e.getMessage());
        assertEquals("User u1 does not have permission read", e.getLocalizedMessage());

        VException a = new PersistenceException("ClassNotFound", new String[] {"a.B"});
        assertEquals("Class not found: a.B", a.getLocalizedMessage());
        assertTrue(a.toString().endsWith("Class not found: a.B"));
    }

    @Test
    public void unknownKeyFallsBackToTheTextWithArgsAppended() {
        assertEquals("Connect failed", new VException("Connect failed").getLocalizedMessage());

        VException e = new VException("Incompatible token version numbers");
        e.addArg(Integer.valueOf(2));
        e.addArg(Integer.valueOf(3));
        assertEquals("Incompatible token version numbers 2 3", e.getLocalizedMessage());

        // A sentence that no bundle holds stays as it is.
        AuthenticationException a = new AuthenticationException("Security provider not installed: ", "X");
        assertEquals("Security provider not installed: X", a.getLocalizedMessage());
    }

    @Test
    public void criticalStopKeepsItsCause() {
        Exception cause = new Exception("disk");
        CriticalStopException e = new CriticalStopException("init", cause);
        assertSame(cause, e.getCause());
        assertEquals("Critical Stop:init", e.getLocalizedMessage());
    }
}

package com.sun.cns.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The CSM line protocol against the embedded_su and csm stand-ins in stubs/root.
 */
public class CSMAuthenticatorTest {

    private CSMAuthenticator csm = CSMAuthenticator.getInstance();

    private static Vector args(String... values) {
        return new Vector(Arrays.asList(values));
    }

    @Before
    public void root() {
        System.setProperty("swup.root", "stubs/root");
        csm.resetPAMPrompt();
    }

    @After
    public void noCallback() {
        csm.setCallback(null, null);
    }

    @Test
    public void conversationThenCommands() throws Exception {
        PAMPrompt prompt = csm.getNextPAMPrompt(new Vector());
        assertFalse(prompt.isSuccessOrError());
        assertEquals("PAM_PROMPT_ECHO_OFF", prompt.getMessageType(0));
        assertEquals("Password:\n", prompt.getMessage(0));
        prompt = csm.getNextPAMPrompt(args("secret"));
        assertEquals("SUCCESS", prompt.getMessageType(0));
        assertTrue(csm.isAuthenticated());

        final List status = new ArrayList();
        csm.setCallback(new CSMCaller() {
            public void receiveOutput(String output) {
                status.add(output);
            }
        }, "STATUS");
        assertEquals(".dotted\ntwo",
            csm.runCMD("/usr/bin/sh", args("sh", "-c", "echo STATUS PROGRESS 5; echo .dotted; echo two")));
        assertEquals(Arrays.asList("STATUS PROGRESS 5"), status);

        assertEquals("fed in", csm.runCMD("/usr/bin/sh", args("sh", "-c", "cat"), "fed in"));

        try {
            csm.runCMD("/usr/bin/sh", args("sh", "-c", "echo bad >&2; exit 3"));
            fail();
        } catch (CMDExecutionException e) {
            assertEquals(3, e.getExitValue());
            assertEquals("bad", e.getErrorMessage());
        }
        try {
            csm.runCMD("/no/such/command", args("command"));
            fail();
        } catch (CMDExecutionException e) {
            assertEquals(127, e.getExitValue());
        }
        // the session still takes commands after both failures
        assertEquals("ok", csm.runCMD("/usr/bin/sh", args("sh", "-c", "echo ok")));
    }

    @Test
    public void refusedOrDroppedSessionRunsNothing() throws Exception {
        csm.getNextPAMPrompt(new Vector());
        PAMPrompt prompt = csm.getNextPAMPrompt(args(""));
        assertEquals("ERROR", prompt.getMessageType(0));
        assertEquals("Authentication failed.", prompt.getMessage(0));
        assertFalse(csm.isAuthenticated());

        csm.resetPAMPrompt();
        try {
            csm.runCMD("/usr/bin/sh", args("sh", "-c", "true"));
            fail();
        } catch (NotAuthenticatedException e) {
        }
    }

    @Test
    public void bootsHelperThatCannotStartGivesAnErrorMessagePrompt() throws Exception {
        System.setProperty("swup.root", Files.createTempDirectory("noroot").toString());
        try {
            com.sun.cns.swup.boots.CSMAuthenticator boots = com.sun.cns.swup.boots.CSMAuthenticator.getInstance();
            boots.resetPAMPrompt();
            com.sun.cns.swup.boots.PAMPrompt prompt = boots.getNextPAMPrompt(new Vector());
            // not ERROR: boots' dialog retries an ERROR at once, without end
            assertFalse(prompt.isSuccessOrError());
            assertEquals("PAM_ERROR_MSG", prompt.getMessageType(0));
        } finally {
            System.setProperty("swup.root", "stubs/root");
        }
    }

    @Test
    public void helperThatCannotStartEndsTheConversation() throws Exception {
        System.setProperty("swup.root", Files.createTempDirectory("noroot").toString());
        try {
            PAMPrompt prompt = csm.getNextPAMPrompt(new Vector());
            assertEquals("ERROR", prompt.getMessageType(0));
            assertFalse(csm.isAuthenticated());
        } finally {
            System.setProperty("swup.root", "stubs/root");
        }
    }
}

package com.sun.patchpro.interpreter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.patch.PatchID;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class InterpreterTest {
    private Host host() throws Exception {
        if (System.getProperty("patchpro.home") == null)
            System.setProperty("patchpro.home", new File("target/patchpro-test").getAbsolutePath());
        Host host = new Host("SunOS", "5.10", "sun4u", null, null,
                Collections.enumeration(Collections.singleton(new PatchID("111111-03"))));
        host.setArchitecture("sparc");
        return host;
    }

    @Test
    public void expressionsAskTheHost() throws Exception {
        HostSpecificInterpreter hi = new HostSpecificInterpreter(host());
        String requires = "if (os(SunOS) && release(5.10)) { echo(222222-01 333333-02) } else { echo(444444-01) }";
        assertArrayEquals(new String[] { "222222-01", "333333-02" }, hi.getPatchList(requires));
        assertArrayEquals(new String[] { "555555-01" },
                hi.getPatchList("if (patch(111111-04) || !arch(sparc)) { echo(0) } else echo(555555-01);"));
        assertEquals(1, hi.getExitCode("if (patch(111111-02)) { exit(1) } echo(never)"));
        assertEquals(0, hi.getExitCode("if (package(SUNWnone)) { exit(1) }"));
    }

    @Test
    public void malformedExpressionsAreRejected() throws Exception {
        try {
            Interpreter.validate("if (os(SunOS) { echo(1) }");
            fail();
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Expected \")\""));
        }
        try {
            Interpreter.interpret("reboot(now)", host());
            fail();
        } catch (ParseError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unknown function reboot"));
        }
    }
}

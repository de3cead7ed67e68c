package com.sun.swup.client.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.cc.transport.client.CommandResponse;
import com.sun.cc.transport.client.Message;
import com.sun.cc.transport.client.TransportAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The agent's -fakeTrans job from registration on, as SwupAgent.main runs it after its sleep:
 * commands from the input file are parsed and queued, run through the smpatch and ccr stand-ins
 * and answered in the output file.
 */
public class SwupAgentFakeTransTest {

    private static final String NS = "xmlns:swup=\"http://www.sun.com/swup/command\"";

    @Test
    public void commandsAreRunAndAnswered() throws Exception {
        System.setProperty("swup.root", "stubs/root");
        File state = new File(System.getenv().getOrDefault("SWUP_STUB_STATE", "/tmp/swup-stubs"));
        new File(state, "installed").delete();
        File log = new File(state, "calls.log");
        int logged = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;

        File in = File.createTempFile("agent", ".in");
        File out = File.createTempFile("agent", ".out");
        Files.write(in.toPath(), ("<transport>"
            + "<command refId='t1'><swup:Command swup:id='c1' " + NS + "><swup:InstallCommand swup:collectionName='current'>"
            + "<swup:UpdateList><swup:Update swup:id='123456-01'/><swup:Update swup:id='123457-02'/></swup:UpdateList>"
            + "</swup:InstallCommand></swup:Command></command>"
            + "<command refId='t2'><swup:Command swup:id='c2' " + NS + "><swup:UninstallCommand>"
            + "<swup:UpdateList><swup:Update swup:id='123456-01'/></swup:UpdateList></swup:UninstallCommand></swup:Command></command>"
            + "<command refId='t3'><swup:Command swup:id='c3' " + NS + "><swup:PreferenceChange>"
            + "<swup:Preference swup:name='SwupCheckinInterval' swup:value='24'/></swup:PreferenceChange></swup:Command></command>"
            + "<command refId='t4'><swup:Command swup:id='c4' " + NS + "><swup:Reboot/></swup:Command></command>"
            + "</transport>").getBytes());

        TransportAdapter ta = new TransportAdapter("SWUP_CLIENT", new SwupAgent.SWUPListener(), in, out);
        assertEquals(3, SwupAgentData.getCmdVecSize());
        while (SwupAgentData.getCmdVecSize() > 0) {
            SwupCommand scmd = SwupAgentData.getNextCmd();
            scmd.executeCommand();
            ta.send(new CommandResponse(scmd.getTransportRefID(), CommandResponse.SUCCESS,
                new Message(scmd.getRespMsg().getBytes())));
        }
        ta.close();

        String answer = new String(Files.readAllBytes(out.toPath()));
        assertTrue(answer, answer.contains("<response refId=\"t4\" status=\"FAILURE\">"));
        assertTrue(answer, answer.matches("(?s).*<response refId=\"t1\" status=\"SUCCESS\">\\s*<swup:Response [^>]*swup:id=\"c1\".*"));
        assertTrue(answer, answer.contains("<swup:Update swup:id=\"123456-01\" swup:status=\"SUCCESS\">"));
        assertTrue(answer, answer.contains("<swup:Update swup:id=\"123457-02\" swup:status=\"PENDING_REBOOT\">"));
        assertTrue(answer, answer.contains("swup:code=\"smpatch.REMOVE.0\""));
        assertTrue(answer, answer.contains("swup:value=\"24\" swup:status=\"SUCCESS\""));

        List calls = Files.readAllLines(log.toPath()).subList(logged, Files.readAllLines(log.toPath()).size());
        assertTrue(calls.toString(), calls.contains("smpatch update -i 123456-01 -i 123457-02 -C patchpro.install.types=standard"
            + " -C patchpro.internal.statustags=true -C patchpro.patchset=current"));
        assertTrue(calls.toString(), calls.contains("smpatch remove -i 123456-01 -C patchpro.internal.statustags=true"));
        assertTrue(calls.toString(), calls.contains("ccr -p cns.swup.checkinInterval -v 24"));
    }

    @Test
    public void preferenceWithItsValueFirstAndInstallWithoutUpdatesAreAnswered() throws Exception {
        System.setProperty("swup.root", "stubs/root");
        File in = File.createTempFile("agent", ".in");
        File out = File.createTempFile("agent", ".out");
        Files.write(in.toPath(), ("<transport>"
            + "<command refId='t5'><swup:Command swup:id='c5' " + NS + "><swup:PreferenceChange>"
            + "<swup:Preference swup:value='12' swup:name='SwupCheckinInterval'/></swup:PreferenceChange></swup:Command></command>"
            + "<command refId='t6'><swup:Command swup:id='c6' " + NS + "><swup:InstallCommand swup:collectionName='current'>"
            + "<swup:UpdateList/></swup:InstallCommand></swup:Command></command>"
            + "</transport>").getBytes());

        TransportAdapter ta = new TransportAdapter("SWUP_CLIENT", new SwupAgent.SWUPListener(), in, out);
        while (SwupAgentData.getCmdVecSize() > 0) {
            SwupCommand scmd = SwupAgentData.getNextCmd();
            scmd.executeCommand();
            ta.send(new CommandResponse(scmd.getTransportRefID(), CommandResponse.SUCCESS,
                new Message(scmd.getRespMsg().getBytes())));
        }
        ta.close();

        String answer = new String(Files.readAllBytes(out.toPath()));
        assertTrue(answer, answer.contains("swup:value=\"12\" swup:status=\"SUCCESS\""));
        assertTrue(answer, answer.matches("(?s).*<response refId=\"t6\" status=\"SUCCESS\">\\s*<swup:Response [^>]*swup:id=\"c6\".*"));
    }
}

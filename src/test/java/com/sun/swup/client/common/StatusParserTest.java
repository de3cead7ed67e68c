package com.sun.swup.client.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusParserTest {

    @Test
    public void installAndRemoveLinesGiveOneStatusPerUpdate() {
        String output = "STATUS INSTALL BEGIN 100001-01\n"
            + "STATUS PROGRESS 45 \"Installing\" \"100001-01\"\n"
            + "STATUS INSTALL END 100001-01 INSTALL.0 \"Request to install update {0} was successful.\" \"100001-01\"\n"
            + "plain output line\n"
            + "STATUS INSTALL END 100002-03 INSTALL.251 \"Update {0} needs a reboot.\" \"100002-03\"\n"
            + "STATUS INSTALL END 100003-01 INSTALL.252 \"Install {0} by hand.\" \"100003-01\"\n"
            + "STATUS INSTALL END 100004-01 INSTALL.253 \"Cancelled.\"\n"
            + "STATUS INSTALL END 100005-01 INSTALL.254 \"Pending.\"\n"
            + "STATUS INSTALL END 100006-01 INSTALL.1 \"Failed with exit code {0}.\n{1}\"\n\"1\" \"pkgadd: line one\nline two\"\n"
            + "STATUS REMOVE END 100007-01 REMOVE.255 \"Update {0} is not installed.\" \"100007-01\"\n";
        String[] asked = { "100001-01", "100002-01", "100003-01", "100004-01", "100005-01",
                           "100006-01", "100007-01", "100008-01" };
        Status[] s = StatusParser.parseMessages(asked, output);

        assertEquals(8, s.length);
        int[] expected = { 0, 2, 3, 5, 4, 1, 1, -1 };
        for (int i = 0; i < s.length; i++) {
            assertEquals(asked[i], expected[i], s[i].getUMStatus());
        }
        // another revision of the same update answers for it, under the base ID
        assertEquals("100002", s[1].getUpdateID());
        assertEquals("INSTALL.251", s[1].getCompletionCode());
        assertEquals("Request to install update 100001-01 was successful.", s[0].getCompletionMessage());
        assertEquals("Failed with exit code 1.\npkgadd: line one\nline two", s[5].getCompletionMessage());
        assertEquals("Update 100007-01 is not installed.", s[6].getCompletionMessage());
    }

    @Test
    public void analyzeEndLineGivesTheAnalysisStatus() {
        Status ok = StatusParser.parseAnalyzeMessages("STATUS ANALYZE BEGIN\nSTATUS ANALYZE END ANALYZE.0 \"Done.\"\n");
        assertEquals(0, ok.getUMStatus());

        Status failed = StatusParser.parseAnalyzeMessages(
            "STATUS ANALYZE END ANALYZE.6 \"CCR property {0} is not defined.\" \"cns.assetid\"\n");
        assertEquals(1, failed.getUMStatus());
        assertEquals("ANALYZE.6", failed.getCompletionCode());
        assertEquals("CCR property cns.assetid is not defined.", failed.getCompletionMessage());

        assertEquals(-1, StatusParser.parseAnalyzeMessages("STATUS ANALYZE BEGIN\n").getUMStatus());
    }
}

package com.sun.patchpro.interpreter;

import com.sun.patchpro.host.ReadOnlyHost;

/**
 * The state of one interpretation: the host the expression asks about, the output echoed so far
 * and the exit code.
 */
public class EnvState {
    private ReadOnlyHost host;
    private StringBuffer output = new StringBuffer();
    private int exitCode = 0;

    public EnvState(ReadOnlyHost host) {
        this.host = host;
    }

    public ReadOnlyHost getHost() { return host; }

    public void echo(String text) {
        output.append(text).append(' ');
    }

    public String getOutput() { return output.toString(); }

    public void exitCode(int code) { exitCode = code; }

    public int getExitCode() { return exitCode; }
}

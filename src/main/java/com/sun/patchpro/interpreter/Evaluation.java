package com.sun.patchpro.interpreter;

/**
 * The result of interpreting a patch-list expression: what it echoed and its exit code.
 */
public class Evaluation {
    private String output;
    private int exitCode;

    public Evaluation(String output, int exitCode) {
        this.output = output;
        this.exitCode = exitCode;
    }

    public String getOutput() { return output; }

    public int getExitCode() { return exitCode; }
}

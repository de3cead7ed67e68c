package com.sun.patchpro.interpreter;

/**
 * Thrown by the exit statement of a patch-list expression: ends the interpretation with the
 * given exit code.
 */
public class ExitCondition extends RuntimeException {
    private int exitCode;

    public ExitCondition(int exitCode) {
        super("exit " + exitCode);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}

package com.sun.cns.authentication;

/**
 * Thrown when a command run through the CSM is rejected or exits with a nonzero code. Carries the
 * exit value and the error text the CSM returned.
 */
public class CMDExecutionException extends Exception {

    private int exitValue;
    private String errorMessage;

    public CMDExecutionException(int exitValue, String errorMessage) {
        super(errorMessage);
        this.exitValue = exitValue;
        this.errorMessage = errorMessage;
    }

    public int getExitValue() {
        return exitValue;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

package com.sun.smc.adaptor;

import java.io.Serializable;

/**
 * Stand-in for the application adaptor library's parameters (com.sun.smc.adaptor): the
 * executable of a legacy application and the arguments it is started with.
 */
public class AppParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private String exe;
    private String args;

    public AppParameters(String exe, String args) {
	this.exe = exe;
	this.args = args;
    }

    public String getExe() {
	return exe;
    }

    public String getArgs() {
	return args;
    }
}

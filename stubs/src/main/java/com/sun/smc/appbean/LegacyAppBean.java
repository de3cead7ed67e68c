package com.sun.smc.appbean;

import com.sun.smc.adaptor.AppParameters;

/**
 * Stand-in for the application bean library's legacy application bean (com.sun.smc.appbean):
 * a command-line or X application, with its type (TypeEditor), category (CategoryEditor), the
 * command that starts it and its parameters.
 */
public class LegacyAppBean extends AppBean {

    private static final long serialVersionUID = 1L;

    private int type;
    private int category;
    private String command;
    private AppParameters params;

    public LegacyAppBean(String name, String perm, int type, int category, String command,
	    AppParameters params) {
	super(name, perm);
	this.type = type;
	this.category = category;
	this.command = command;
	this.params = params;
    }

    public int getType() {
	return type;
    }

    public int getCategory() {
	return category;
    }

    public String getCommand() {
	return command;
    }

    public AppParameters getParams() {
	return params;
    }
}

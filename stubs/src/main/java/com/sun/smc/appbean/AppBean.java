package com.sun.smc.appbean;

import java.io.Serializable;

/**
 * Stand-in for the application bean library's base bean (com.sun.smc.appbean): an application
 * registered with the management tools, kept as a serialized bean (NAME.ser). It holds the
 * application's name and the permission a user needs to run it.
 */
public class AppBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String perm;

    public AppBean(String name, String perm) {
	this.name = name;
	this.perm = perm;
    }

    public String getName() {
	return name;
    }

    public String getPerm() {
	return perm;
    }
}

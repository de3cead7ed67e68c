package com.sun.management.viper.services;

/**
 * What the launch service is to run: the command, its adapter type (such as CLI or XAPP), its
 * parameters and extra environment entries ("NAME=value").
 */
public class LaunchInfo implements java.io.Serializable {

    protected String command = null;
    protected String type = null;
    protected String[] parameters = null;
    protected String[] envs = null;

    public LaunchInfo(String command, String type, String[] parameters,
		      String[] envs) {
	this.command = command;
	this.type = type;
	this.parameters = parameters;
	this.envs = envs;
    }

    public String getCommand() {
	return command;
    }

    public String[] getEnvs() {
	return envs;
    }

    public String[] getParameters() {
	return parameters;
    }

    public String getType() {
	return type;
    }
}

package com.sun.management.viper.services;

/**
 * The effective and primary uid and gid a command is to run with; -1 leaves the caller's own.
 */
public class ExecAttributes implements java.io.Serializable {

    protected int effectiveUid = -1;
    protected int effectiveGid = -1;
    protected int primaryUid = -1;
    protected int primaryGid = -1;

    public ExecAttributes(int effectiveUid, int effectiveGid, int primaryUid,
			  int primaryGid) {
	this.effectiveUid = effectiveUid;
	this.effectiveGid = effectiveGid;
	this.primaryUid = primaryUid;
	this.primaryGid = primaryGid;
    }

    public int getEffectiveGid() {
	return effectiveGid;
    }

    public int getEffectiveUid() {
	return effectiveUid;
    }

    public int getPrimaryGid() {
	return primaryGid;
    }

    public int getPrimaryUid() {
	return primaryUid;
    }

    public String toString() {
	return "euid=" + effectiveUid + " egid=" + effectiveGid +
	    " uid=" + primaryUid + " gid=" + primaryGid;
    }
}

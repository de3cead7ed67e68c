package com.sun.patchpro.database;

/**
 * One patch of a patch list, field by field in list order.
 */
public class PatchBaseRecord {
    public String patchBaseCode = "";
    public String patchVersion = "";
    public String synopsis = "";
    public String targetArchitecture = "";
    public String targetOS = "";
    public String targetRelease = "";
    public String requires = "";
    public String obsolesces = "";
    public String incompatibleWith = "";
    public String prefers = "";
    public String obsolescedBy = "";
    public String corrects = "";
    public String constraint = "";
    public String properties = "";
    public String type = "";
    public String size = "";
    public String releaseDate = "";
    public String entitlementList = "";
}

/*
 * Holds one execution attribute entry for a profile: policy, type and id strings plus four ID
 * lists under the keys euid, uid, egid and gid. Each list has a single-value accessor that reads
 * or writes only its first slot. It also has an array accessor that copies the whole array in or
 * out, so callers never hold the stored array. Constructors start the strings empty and each list
 * as one null slot, which gives the single-value accessors a slot to use.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

public class ExecAttrObj implements java.io.Serializable, Cloneable 
{
	private String profName = null;
	private String policy = null;
	private String type = null;
	private String id = null;
    private String[] euid = null;
    private String[] uid = null;
    private String[] egid = null;
    private String[] gid = null;    
    
    // Known Solaris Keys
    public static final String SOLARIS_EUID = "euid";
    public static final String SOLARIS_UID  = "uid";
    public static final String SOLARIS_EGID = "egid";
    public static final String SOLARIS_GID  = "gid";
    
    // Known Solaris Keys (if more are added...need to update setters and getters too)
    public static final String[] knownKeys = {SOLARIS_EUID, SOLARIS_UID, SOLARIS_EGID, SOLARIS_GID};
    public static final String[] setters = {"setEuid", "setUid", "setEgid", "setGid"};
    public static final String[] getters = {"getEuids", "getUids", "getEgids", "getGids"};
        
	/**
	 * profName is left null here, unlike the other strings.
	 */
	public ExecAttrObj() {
        // init String vars to empty string
        policy = "";
        type = "";
        id = "";
        
        // init arrays to a single null entry
        euid = new String[1];
        euid[0] = null;
        
        uid = new String[1];
        uid[0] = null;
        
        egid = new String[1];
        egid[0] = null;
        
        gid = new String[1];
        gid[0] = null;     
	}

	/**
	*   Constructor for ExecAttrObj class.
	**/
	public ExecAttrObj (String profName) {
		this.profName = profName;

        // init String vars to empty string
        policy = "";
        type = "";
        id = "";
        
        // init arrays to a single null entry
        euid = new String[1];
        euid[0] = null;
        
        uid = new String[1];
        uid[0] = null;
        
        egid = new String[1];
        egid[0] = null;
        
        gid = new String[1];
        gid[0] = null;   
	}

	/**
	 * Goes through the array setters, which copy element by element, so the clone's ID arrays are
	 * separate from this object's.
	 */
	public Object clone() {
	    ExecAttrObj clone = new ExecAttrObj(profName);
	    clone.setPolicy(policy);
	    clone.setType(type);
        clone.setId(id);

	    clone.setEuid(euid);
        clone.setUid(uid);
        clone.setEgid(egid);
        clone.setGid(gid);
        				    
		return clone;
	}


    /**
     * Returns only the first slot, which is null until set. If an empty array was stored through
     * setEgid(String[]), this throws ArrayIndexOutOfBoundsException, and the same holds for the
     * other single-value getters.
     */
    public String getEgid() {
		return egid[0];
	}

    /**
     * Copies element by element, so changes to the returned array do not reach this object.
     */
    public String[] getEgids() {
        String[] clone = new String[egid.length];
        
        for (int i = 0; i < egid.length; i++) {
            clone[i] = egid[i];
        }
        
		return clone;
	}
	
    public String getEuid() {
		return euid[0];
	}

    public String[] getEuids() {
        String[] clone = new String[euid.length];
        
        for (int i = 0; i < euid.length; i++) {
            clone[i] = euid[i];
        }
        
		return clone;
	}

    public String getGid() {
		return gid[0];
	}

    public String[] getGids() {
        String[] clone = new String[gid.length];
        
        for (int i = 0; i < gid.length; i++) {
            clone[i] = gid[i];
        }
        
		return clone;
	}
	
	public String getId() {
		return id;
	}

	public String getPolicy() {
		return policy;
	}

	public String getProfName() {
		return profName;
	}

	public String getType() {
		return type;
	}

    public String getUid() {
		return uid[0];
	}

    public String[] getUids() {
        String[] clone = new String[uid.length];
        
        for (int i = 0; i < uid.length; i++) {
            clone[i] = uid[i];
        }
        
		return clone;
	}

    /**
     * Overwrites only the first slot and keeps any other values, so after setEgid(new
     * String[]{"a","b"}) a call to setEgid("c") leaves {"c","b"}.
     */
    public void setEgid (String e) {	    
        egid[0] = e;
	}

    /**
     * Replaces the array with a copy of e whose length becomes the list's new length. A null e
     * throws NullPointerException.
     */
    public void setEgid (String[] e) {	    
        egid = new String[e.length];
        
        for (int i = 0; i < egid.length; i++) {
            egid[i] = e[i];
        }
	}
	
    public void setEuid (String e) {	    
        euid[0] = e;
	}

    public void setEuid (String[] e) {	    
        euid = new String[e.length];
        
        for (int i = 0; i < euid.length; i++) {
            euid[i] = e[i];
        }
	}
	
    public void setGid (String g) {	    
        gid[0] = g;
	}

    public void setGid (String[] g) {	    
        gid = new String[g.length];
        
        for (int i = 0; i < gid.length; i++) {
            gid[i] = g[i];
        }
	}
	
    public void setId (String i) {	    
        id = i;
    }
    
	public void setPolicy(String string) {
		policy = string;
	}

	public void setProfName(String string) {
		profName = string;
	}

	public void setType(String string) {
		type = string;
	}
	
    public void setUid (String u) {	    
        uid[0] = u; 
	}

    public void setUid (String[] u) {	    
        uid = new String[u.length];
        
        for (int i = 0; i < uid.length; i++) {
            uid[i] = u[i];
        }
	}
	
}

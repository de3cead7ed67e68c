/*
 * Holds one audit class selection: a short name, an optional long name, whether success, failure
 * or both outcomes are audited, and an except marker. The one-string constructor parses the
 * compact form, such as "^+lo", and toString writes the same prefixes back. The two therefore
 * round-trip for everything except the long name. AuditUserObj builds its always and never lists
 * from these objects and joins their toString forms with commas.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

public class AuditClassObj implements java.io.Serializable, Cloneable 
{
    // Audit flags
    public final static int AUDIT_BOTH = 0;
    public final static int AUDIT_SUCCESS = 1;
    public final static int AUDIT_FAILURE = 2;
    
    // Class name for SPECIAL ENTRY: audit all classes
    public final static String AUDIT_SPECIAL_CLASS = "all classes";
    
	// AUDIT_CLASS
	private String shortName = null;
	private String longName = null;
	/**
	 * Defaults to AUDIT_BOTH, so a name with no + or - prefix audits both outcomes and toString
	 * adds no sign.
	 */
	private int flag = AUDIT_BOTH;
	private boolean except = false;		
	
	public AuditClassObj() {
	}
	
	/**
	*   Constructor for AuditClassObj class.
	*   Parses the optional except flag (^) and audit flag (+/-) prefixes;
	*   Long Name is left unset
	*/
	public AuditClassObj (String name) {
        // Prefix order matters because ^ is only recognized at position 0. "^-fr" sets except and
        // AUDIT_FAILURE with short name "fr", while "-^fr" sets AUDIT_FAILURE and keeps "^fr" as
        // the short name. A null name throws NullPointerException.
        int index = 0;
            
        // check for except flag
        if (name.startsWith("^", index)) {
            except = true;
            index++;
        }
           
        // check for +/- audit flag
        if (name.startsWith("+", index)) {
            flag = AUDIT_SUCCESS;
            index++;
        } else if (name.startsWith("-", index)) {
            flag = AUDIT_FAILURE;
            index++;
        }
           
        // Short name is what's left in name
        shortName = name.substring(index);               
	}
		
    /**
     * Stores both names as given without parsing any prefixes, so flag stays AUDIT_BOTH and except
     * stays false.
     */
    public AuditClassObj (String name, String longname) { 
         shortName = name;     
        this.longName = longname;
    }
	
	public Object clone() {
        // Every field is set below to make the copy match exactly.
        AuditClassObj clone = new AuditClassObj();
        clone.setShortName(shortName);
        clone.setLongName(longName);
        clone.setFlag(flag);
        clone.setExcept(except);
        return clone;
	}
	
	// For debugging purposes
	public void debugPrint() {
        AdminCommonTools.CMN_Trace3 ("Audit Class Entry For " + shortName); 
        AdminCommonTools.CMN_Trace3 ("    Long Name: " + longName); 
        if (flag == AUDIT_SUCCESS)
            AdminCommonTools.CMN_Trace3 ("    Audit SUCCESS only"); 
        else if (flag == AUDIT_FAILURE)        
            AdminCommonTools.CMN_Trace3 ("    Audit FAILURE only"); 
        else    
            AdminCommonTools.CMN_Trace3 ("    Audit BOTH"); 
                        
        if (except)
            AdminCommonTools.CMN_Trace3 ("    Except flag is ON"); 
        else    
            AdminCommonTools.CMN_Trace3 ("    Except flag is OFF"); 
	}

    /**
     * Compares both names, the flag and except field by field, and two null names count as equal.
     * AuditUserObj.equals calls this overload when matching list entries.
     */
    public boolean equals(AuditClassObj a) {
        String descriptor;
        
        descriptor = a.getShortName();
        if (shortName == null) {
            if (descriptor != null) {
                return false;
            }
        } else {
            if (!shortName.equals(descriptor)) {
                return false;
            }
        }
        
        descriptor = a.getLongName();
        if (longName == null) {
            if (descriptor != null) {
                return false;
            }
        } else {
            if (!longName.equals(descriptor)) {
                return false;
            }
        }
        
        if (flag != a.getFlag())
            return false;
            
        if (except != a.getExcept())
            return false;
            
        return true;
    }
	
	// set/get methods
	public boolean getExcept() {
		return except;
	}

	public int getFlag() {
		return flag;
	}

	public String getLongName() {
		return longName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setExcept(boolean i) {
		except = i;
	}

	public void setFlag(int i) {
		flag = i;
	}

	public void setLongName(String string) {
		longName = string;
	}

	public void setShortName(String string) {
		shortName = string;
	}
	
    /**
    *
    *   @return String representation of AuditClassObj
    **/
    public String toString() {
        // The long name is left out. For example, except on with AUDIT_FAILURE and short name "fr"
        // gives "^-fr", and a null short name appends the text "null".
        String val = new String ("");
        
        if (except)
            val += "^";
            
        if (flag == AUDIT_SUCCESS) 
            val += "+";
        else if (flag == AUDIT_FAILURE)
            val += "-";
        
        val += shortName;
        return val;
    }

}

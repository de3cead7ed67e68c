/*
 * Holds one user's audit settings: a user name and two ordered lists of AuditClassObj, one for
 * classes always audited and one for classes never audited. Each list can be set from a
 * comma-separated string, parsed entry by entry through AuditClassObj's prefix constructor, or
 * from an array. Each list can be read back as the same comma-joined string or as a fresh array.
 * The setters replace a list's contents rather than reassigning the field, and the constructors
 * create both lists, so neither is null afterwards.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.util.StringTokenizer;
import java.util.Vector;

public class AuditUserObj implements java.io.Serializable, Cloneable 
{
	private String userName = null;
	/**
	 * Each of these Vectors holds only AuditClassObj elements, and the casts in equals and the
	 * string getters rely on that.
	 */
	private Vector alwaysList = null;
	private Vector neverList = null;	
	
	/**
	*   Constructor for AuditUserObj class.
	**/
	public AuditUserObj() {
	    alwaysList = new Vector();
	    neverList = new Vector();	    
	}

	/**
	*   Constructor for AuditUserObj class.
	**/
	public AuditUserObj (String userName) {
		this.userName = userName;
	    alwaysList = new Vector();
	    neverList = new Vector();
	}

	/**
	 * The clone gets its own Vectors but shares the AuditClassObj elements, so changing an
	 * element's flag through the clone also changes it here.
	 */
	public Object clone() {
	    AuditUserObj clone = new AuditUserObj(userName);
	    
	    AuditClassObj[] list = new AuditClassObj[alwaysList.size()];
	    alwaysList.copyInto(list);
	    clone.setAlwaysList(list);

	    list = new AuditClassObj[neverList.size()];
	    neverList.copyInto(list);
	    clone.setNeverList(list);
	    
        return clone;
	}
	
	public void debugPrint() {
        AdminCommonTools.CMN_Trace3 ("Audit User Entry For " + userName); 
        AdminCommonTools.CMN_Trace3 ("    Always List: " + getAlwaysList()); 
        AdminCommonTools.CMN_Trace3 ("    Never List: " + getNeverList()); 
	}

    /************************************	
    *   @returns true if a and this are equal, returns false otherwise
    **/
    public boolean equals (AuditUserObj a) {
        // Null user names match only each other. Lists are compared first by size and then by
        // membership: every entry of a must have an equal entry somewhere in this object's list,
        // so [lo,fr] equals [fr,lo].
        if (userName == null ? a.getUserName() != null : !userName.equals(a.getUserName())) {
            return false;
        } else {
            AuditClassObj[] alist = a.getAlwaysListArray();
            AuditClassObj[] nlist = a.getNeverListArray();
            
            if (alist.length != alwaysList.size())
               return false;
               
            if (nlist.length != neverList.size())
                return false;
                
            boolean found = false;
            for (int i = 0 ; i < alist.length ; i++) {
                AuditClassObj al1 = alist[i];
                found = false;
                for (int j = 0 ; j < alwaysList.size() ; j++) {
                    AuditClassObj al2 = (AuditClassObj)alwaysList.elementAt(j);
                    if (al2.equals(al1)) {
                        found = true;
                        break;
                    }
                }
                
                if (!found)
                    return false;
            }

            for (int i = 0 ; i < nlist.length ; i++) {
                AuditClassObj nl1 = nlist[i];
                found = false;
                for (int j = 0 ; j < neverList.size() ; j++) {
                    AuditClassObj nl2 = (AuditClassObj)neverList.elementAt(j);
                    if (nl2.equals(nl1)) {
                        found = true;
                        break;
                    }
                }
                
                if (!found)
                    return false;
            }
            
            return true;
        }
    }

	/**
	 * Joins the entries' toString forms with commas, so entries "^+lo" and "-fr" give "^+lo,-fr"
	 * and an empty list gives "". The result can be passed back to setAlwaysList(String).
	 */
	public String getAlwaysList() {	    
        String aalString = new String("");
        
        for (int i = 0 ; i < alwaysList.size() ; i++) {
            String temp = ((AuditClassObj)(alwaysList.elementAt(i))).toString();
                            
            if (aalString.length() == 0)
                aalString += temp;
            else
                aalString += "," + temp;
        }
        
        return aalString;
	}

    /**
     * Returns a new array, so resizing it leaves the list unchanged, but its elements are the
     * stored objects themselves.
     */
    public AuditClassObj[] getAlwaysListArray() {
        AuditClassObj[] temp = new AuditClassObj[alwaysList.size()];
        alwaysList.copyInto(temp);
		return temp;
	}

	public String getNeverList() {	    
        String nalString = new String("");
        
        for (int i = 0 ; i < neverList.size() ; i++) {
            String temp = ((AuditClassObj)(neverList.elementAt(i))).toString();
                            
            if (nalString.length() == 0)
                nalString += temp;
            else
                nalString += "," + temp;
        }
        
        return nalString;
	}

    public AuditClassObj[] getNeverListArray() {  
        AuditClassObj[] temp = new AuditClassObj[neverList.size()];
        neverList.copyInto(temp);
		return temp;
	}
	
	public String getUserName() {
		return userName;
	}

    /**
     * Clears the list first, then builds one AuditClassObj per token. StringTokenizer skips empty
     * tokens, so "lo,,fr" yields two entries and "" yields none.
     */
    public void setAlwaysList (String s) {	    

        alwaysList.removeAllElements();

        StringTokenizer st = new StringTokenizer (s, ",");
                    
        int numTokens = st.countTokens();
        
        for (int i = 0; i < numTokens; i++ ) {
            String nextTok = st.nextToken();
            AuditClassObj temp = new AuditClassObj(nextTok);          
            alwaysList.addElement(temp);
        }
	}

    /**
     * Stores the given references in array order, not copies.
     */
    public void setAlwaysList (AuditClassObj[] list) {	    
        alwaysList.removeAllElements();
        
        for (int i = 0; i < list.length; i++) 
            alwaysList.addElement(list[i]);
	}
	
	/**
	 * Uses the same parsing as setAlwaysList(String), applied to the never list.
	 */
	public void setNeverList (String s) {	    
        neverList.removeAllElements();

        StringTokenizer st = new StringTokenizer (s, ",");
                    
        int numTokens = st.countTokens();
        
        for (int i = 0; i < numTokens; i++ ) {
            String nextTok = st.nextToken();
            AuditClassObj temp = new AuditClassObj(nextTok);          
            neverList.addElement(temp);
        }
	}
	
    public void setNeverList (AuditClassObj[] list) {	    
        neverList.removeAllElements();
        
        for (int i = 0; i < list.length; i++) 
            neverList.addElement(list[i]);
	}

	
	public void setUserName(String string) {
		userName = string;
	}

}

/*
 * Declares storage for execution attribute entries keyed by profile name. The operations read one
 * entry, write, remove by entry or name, list all entries, and list profile names; each may throw
 * DirectoryTableException.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

public interface ExecAttrTable 
{
		
	public ExecAttrObj readExecAttr(String profName)
	         throws DirectoryTableException;
	          
	public void writeExecAttr (ExecAttrObj e)
             throws DirectoryTableException;
        
    public void removeExecAttr (ExecAttrObj e)
             throws DirectoryTableException;         

    public void removeExecAttr (String profName)
             throws DirectoryTableException;
     
	public ExecAttrObj[] listExecAttributes() 
	          throws DirectoryTableException;
	          
	public String[] getProfilesList() 
	          throws DirectoryTableException;
}

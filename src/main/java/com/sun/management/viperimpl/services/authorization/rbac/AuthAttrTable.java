/*
 * Declares read, list, write and remove operations on authorization attribute objects. Lookups are
 * by exact name or by name prefix, removal is by object or by name, and every operation can throw
 * DirectoryTableException.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

/*** 	
     AuthAttrTable: Table of known system authorizations
***/

public interface AuthAttrTable
{
		
	public AuthAttrObj readAuthAttrObj (String name) throws DirectoryTableException;
	
	/**
	 * Returns the authorizations whose names start with namePrefix.
	 */
	public AuthAttrObj[] readAuthAttrObjList (String namePrefix)
	          throws DirectoryTableException;
	
	public AuthAttrObj[] listAuthAttributes() 
	          throws DirectoryTableException;
	
	public void writeAuthAttrObj (AuthAttrObj a) throws DirectoryTableException;

	public void removeAuthAttrObj (AuthAttrObj a) throws DirectoryTableException;
	
	public void removeAuthAttrObj (String name) throws DirectoryTableException;

}

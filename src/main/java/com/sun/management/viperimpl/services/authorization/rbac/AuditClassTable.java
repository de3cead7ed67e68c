/*
 * Declares lookup of audit class entries, either one by descriptor string or all at once, failing
 * with DirectoryTableException.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

/*** 	
     AuditClassTable: Table of known system audit categories
***/

public interface AuditClassTable 
{
		
	public AuditClassObj readAuditClass(String descriptor)
	         throws DirectoryTableException;
	
	public AuditClassObj[] readAuditClass()
	         throws DirectoryTableException;
}

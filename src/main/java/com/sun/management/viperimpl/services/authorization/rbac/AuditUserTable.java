/*
 * Declares persistence for per-user audit entries: create one for a user ID, write, read, and
 * remove by user ID or by entry; each can fail with DirectoryTableException.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

public interface AuditUserTable 
{
		
	public AuditUserObj newAuditUser(String userID)
	        throws DirectoryTableException;
	        
	public void writeAuditUser(AuditUserObj entry)
	         throws DirectoryTableException;
	
	public AuditUserObj readAuditUser(String userID)
	         throws DirectoryTableException;

	public void removeAuditUser(String userID)
	         throws DirectoryTableException;	
	         
	public void removeAuditUser(AuditUserObj entry)
	         throws DirectoryTableException;	         
}

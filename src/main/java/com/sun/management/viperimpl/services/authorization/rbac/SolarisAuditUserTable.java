/*
 * Stores per-user audit settings in the "audit_user" table, keyed by user name, with an always
 * list and a never list per user. It can create the table when it is missing, and it can read,
 * write and remove one user's entry. Each operation opens its own binding for the constructor's
 * scope and closes it in finally. Lookups build a pattern row holding only the name and take the
 * first match. writeAuditUser adds a row when none matches and otherwise overwrites the match.
 * newAuditUser only builds an object in memory, so nothing reaches the table until writeAuditUser
 * is called.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryRow;
import com.sun.management.viperimpl.services.directorytable.DirectoryTable;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableDoesNotExistException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

public class SolarisAuditUserTable implements AuditUserTable {
        private static final String table
                = new String("audit_user");
        private static final String nameCol = "name";
        private static final String alwaysCol = "always";
        private static final String neverCol = "never";
	/**
	 * Scope handed to the factory on each open.
	 */
	private String scope;

        public SolarisAuditUserTable(String scope) {
		this.scope = scope;
        }

	/**
	 * Existence is probed by opening the table: only DirectoryTableDoesNotExistException leads to
	 * creation, while any other table error is traced and rethrown after closing.
	 */
	public void createAuditUserTable() throws DirectoryTableException {

		DirectoryTable binding = null;
		boolean exists = true;

		//
		// Check to see if the table exists and if not create it
		//
		try {
			binding = 
				DirectoryTableFactory.getDirectoryTableInstance(scope);
			binding.open(table);
		} catch (DirectoryTableDoesNotExistException e) {
			// Only a missing table clears the flag; creation below goes through this same binding.
			exists = false;
		} catch (DirectoryTableException e) {
			AdminCommonTools.CMN_Trace1("Unexpected error creating audit_user table: "+
							e.getMessage());
			if (binding != null) binding.close();
			throw e;
		}

		DirectoryRow matchRow = null;

		try {
			if (exists == false) {
				// The definitions known for audit_user are loaded into the binding's definitions
				// instance before create, so the new table gets those columns.
				TableDefinitions tableDef = binding.getTableDefinitionsInstance();
				tableDef.loadTableDefinitions(table);
				binding.create(table);
			}
		} catch (DirectoryTableException e1) {
			AdminCommonTools.CMN_Trace1("Unexpected error creating audit_user table: "+
							e1.getMessage());
			binding.close();
			throw e1;
		} finally {
			// The binding is closed whether or not the table had to be created.
			binding.close();
        }
	}

	/**
	 * Builds the object only; no table access happens here.
	 */
	public AuditUserObj newAuditUser(String name) throws DirectoryTableException {
		return new AuditUserObj(name);
	}

        /**
        * open SolarisAuditUserTable 
        *
        * @throws DirectoryTableException
        */
        private DirectoryTable openAuditUserTable()
                throws DirectoryTableException {
                DirectoryTableFactory dtFactory = new DirectoryTableFactory();
                DirectoryTable binding = DirectoryTableFactory.getDirectoryTableInstance(scope);
                binding.open(table);

                return binding;
        }

        /**
         * @throws DirectoryTableException
         *
         */
        public AuditUserObj readAuditUser(String name)
                throws DirectoryTableException {
                DirectoryTable binding = null;
                DirectoryRow foundRows = null;
                AuditUserObj auditUserObj = null;
                String always, never;

                binding = openAuditUserTable();
                try {
                    TableDefinitions tableDef = binding.getCurrentTableDefinitions();
                    DirectoryRow matchRow
                            = new DirectoryRow(tableDef.getNumberOfColumns());
                    matchRow.putColumn(tableDef.getColumnNumber(nameCol), name);
                    // Null when no row carries this name.
                    foundRows = binding.getFirstRow(matchRow);
		    if (foundRows != null) {
                    	auditUserObj = new AuditUserObj(name);
                    	always = foundRows.getColumn(tableDef.getColumnNumber(alwaysCol));
                    	never = foundRows.getColumn(tableDef.getColumnNumber(neverCol));
			// The always and never columns are passed to the setters as the raw stored strings.
			auditUserObj.setAlwaysList(always);
			auditUserObj.setNeverList(never);
	    	   } else {
		   	AdminCommonTools.CMN_Trace3("Audit information for "+name+" do not exist");
		   }
                } finally {
                    binding.close();
                }

                // Null when the user has no row; a miss is traced, not thrown.
                return auditUserObj;
        }

	public void removeAuditUser(AuditUserObj auditUserObj) 
							throws DirectoryTableException {
		// Delegates by user name, so only the object's name matters for removal.
		removeAuditUser(auditUserObj.getUserName());
	}

	/**
	 * Deletes the first row whose name matches; a missing name is only traced and raises no
	 * exception.
	 */
	public void removeAuditUser(String name) 
						throws DirectoryTableException {

		DirectoryTable binding = null;
		DirectoryRow foundRow = null;

		binding = openAuditUserTable();
		try {
			TableDefinitions tableDef = binding.getCurrentTableDefinitions();
			DirectoryRow row = new DirectoryRow(tableDef.getNumberOfColumns());
			row.putColumn(tableDef.getColumnNumber(nameCol), name);
			foundRow = binding.getFirstRow(row);
			if (foundRow == null) {
				AdminCommonTools.CMN_Trace3("Audit information for "+name+" do not exist");
			} else {
				binding.deleteRow(foundRow);
			}
		} finally {
			binding.close();
		}
	}

	public void writeAuditUser(AuditUserObj auditUserObj) 
						throws DirectoryTableException {
		DirectoryTable binding = null;
		DirectoryRow foundRow = null;

		binding = openAuditUserTable();
		try {
			TableDefinitions tableDef = binding.getCurrentTableDefinitions();
			DirectoryRow row = new DirectoryRow(tableDef.getNumberOfColumns());
			// The lookup pattern for getFirstRow holds only the name; row is the content that is
			// added or written over the found row.
			DirectoryRow matchRow = new DirectoryRow(tableDef.getNumberOfColumns());
			matchRow.putColumn(tableDef.getColumnNumber(nameCol), auditUserObj.getUserName());
			row.putColumn(tableDef.getColumnNumber(nameCol), auditUserObj.getUserName());
			row.putColumn(tableDef.getColumnNumber(alwaysCol), auditUserObj.getAlwaysList());
			row.putColumn(tableDef.getColumnNumber(neverCol), auditUserObj.getNeverList());
			// Lookup uses matchRow so the found row is matched by name only, while row carries
			// name, always and never as the new content.
			foundRow = binding.getFirstRow(matchRow);
			if (foundRow == null) {
				// No existing entry: the new row is added, with columns other than the three set
				// above left as DirectoryRow initialised them.
				binding.addRow(row);
			} else {
				// The found row is replaced by the freshly built row.
				binding.modifyRow(foundRow, row);
			}
		} finally {
			binding.close();
		}
	}
}

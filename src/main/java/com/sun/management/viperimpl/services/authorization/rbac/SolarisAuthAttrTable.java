/*
 * Maps rows of the "auth_attr" table to AuthAttrObj objects and back. Each row holds a name, short
 * and long descriptions, and an attr column whose key-value text is translated through getter and
 * setter tables built by reflection. The constructor builds those tables once per instance from
 * AuthAttrObj's knownKeys and its getter and setter name arrays. Reads pass the setter table to
 * KeyValue.getAttributes, and writes pass the getter table to KeyValue.putAttributes. Each method
 * opens its own binding for the constructor's scope and closes it in finally. Lookups use a
 * pattern row holding only the name and take the first match.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryRow;
import com.sun.management.viperimpl.services.directorytable.DirectoryTable;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableDoesNotExistException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.util.Hashtable;
import java.util.Vector;

public class SolarisAuthAttrTable implements AuthAttrTable {
	private static final String table
		= new String("auth_attr");
	private static final String emptyString = new String("");
        private static final String nameCol = "name";
        private static final String res1Col = "res1";
        private static final String res2Col = "res2";
        private static final String shortDescCol = "short_descr";
        private static final String longDescCol = "long_descr";
        private static final String attrCol = "attr";
        /**
         * Built with no-argument parameter types; used on writes to pull attribute values out of
         * an AuthAttrObj.
         */
        private Hashtable attrGetterHash;
        /**
         * Built with a single String[] parameter type; used on reads to push parsed attr values
         * into an AuthAttrObj.
         */
        private Hashtable attrSetterHash;
	private String scope;

	public SolarisAuthAttrTable(String scope) {
		this.scope = scope;

		Class[] noargTypes = new Class[0];
		Class[] stringArgTypes = new Class[1];
		// The String[] class is resolved by its JVM name on first construction and cached in the
		// static field, so the setter lookup expects methods taking one String[].
		stringArgTypes[0] = stringArrayClass != null
			? stringArrayClass
			: (stringArrayClass = classForName("[Ljava.lang.String;"));

		// A throwaway instance whose knownKeys, getters and setters arrays are passed to
		// KeyValue.getAttrHash together with the parameter types.
		AuthAttrObj attrObj = new AuthAttrObj();
		attrGetterHash = KeyValue.getAttrHash(attrObj, noargTypes,
				attrObj.knownKeys, attrObj.getters);
		attrSetterHash = KeyValue.getAttrHash(attrObj, stringArgTypes,
				attrObj.knownKeys, attrObj.setters);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a lookup failure
	 * surfaces as an Error instead of a declared exception.
	 */
	static final Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Null until the first constructor fills it, then reused by later instances.
	 */
	static Class stringArrayClass;

	/**
	 * Existence is probed by opening the table: only DirectoryTableDoesNotExistException leads to
	 * loading the auth_attr definitions and creating it, while any other open error is traced and
	 * rethrown after closing.
	 */
	public void createAuthAttrTable() throws DirectoryTableException {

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
			exists = false;
		} catch (DirectoryTableException e) {
			AdminCommonTools.CMN_Trace1("Unexpected error creating auth table: "+
							e.getMessage());
			if (binding != null) binding.close();
			throw e;
		}

		DirectoryRow matchRow = null;

		try {
			if (exists == false) {
				TableDefinitions tableDef = binding.getTableDefinitionsInstance();
				tableDef.loadTableDefinitions(table);
				binding.create(table);
			}
		} catch (DirectoryTableException e1) {
			AdminCommonTools.CMN_Trace1("Auth: error creating table: "+
							e1.getMessage());
			throw e1;
		} finally {
			// Closes the binding both after a successful create and after a creation error.
			binding.close();
        }
	}


	/**
	 * @throws DirectoryTableException
	 *
	 */
	public AuthAttrObj[] listAuthAttributes() throws DirectoryTableException{
		DirectoryTable binding = null;
		Vector authAttrObjList = new Vector();

		binding = openAuthAttrTable();
		try {
			TableDefinitions tableDef = binding.getCurrentTableDefinitions();
			DirectoryRow foundRows = binding.getAll();
			// Every row from 1 to getNumberOfRows is converted, so an empty table yields an empty
			// array.
			for (int i=1; i<=foundRows.getNumberOfRows(); i++) {
				AuthAttrObj authAttr = new AuthAttrObj();
				authAttr.setAuthName(foundRows.getColumn(tableDef.getColumnNumber(nameCol), i));
				authAttr.setShortDesc(foundRows.getColumn(tableDef.getColumnNumber(shortDescCol), i));
				authAttr.setLongDesc(foundRows.getColumn(tableDef.getColumnNumber(longDescCol), i));
				String attrString = foundRows.getColumn(tableDef.getColumnNumber(attrCol), i);
				// The raw attr text of row i is parsed into authAttr through the setter table.
				KeyValue.getAttributes(authAttr, attrString, attrSetterHash);
				authAttrObjList.addElement(authAttr);
			}
		} finally {
			binding.close();
		}

		AuthAttrObj[] authAttrObjs = new AuthAttrObj[authAttrObjList.size()];
		authAttrObjList.copyInto(authAttrObjs);
		return authAttrObjs;
	}

	/**
	* open SolarisAuthAttrTable 
	*
	* @throws DirectoryTableException
	*/
       private DirectoryTable openAuthAttrTable()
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
	public AuthAttrObj readAuthAttrObj(String name)
				throws DirectoryTableException{
		DirectoryTable binding = null;
		DirectoryRow foundRows = null;
		AuthAttrObj authAttrObj = null;

		binding = openAuthAttrTable();
		try {
		    TableDefinitions tableDef = binding.getCurrentTableDefinitions();
		    DirectoryRow matchRow = new DirectoryRow(tableDef.getNumberOfColumns());
		    matchRow.putColumn(tableDef.getColumnNumber(nameCol), name);
		    foundRows = binding.getFirstRow(matchRow);
		    if (foundRows != null) {
			authAttrObj = new AuthAttrObj(name);
			authAttrObj.setShortDesc(foundRows.getColumn(tableDef.getColumnNumber(shortDescCol)));
			authAttrObj.setLongDesc(foundRows.getColumn(tableDef.getColumnNumber(longDescCol)));
			String attrString = foundRows.getColumn(tableDef.getColumnNumber(attrCol));
			KeyValue.getAttributes(authAttrObj, attrString, attrSetterHash);
		    } else {
		   	AdminCommonTools.CMN_Trace3("Attributes for "+name+" do not exist");
		    }
		} finally {
			binding.close();
		}

		return authAttrObj;
	}

	/**
	 * @throws DirectoryTableException
	 *
	 */
	public AuthAttrObj[] readAuthAttrObjList(String namePrefix)
		throws DirectoryTableException{
		DirectoryTable binding = null;
		DirectoryRow foundRows = null;
		Vector authAttrObjList = new Vector();

		binding = openAuthAttrTable();
		try {
		    TableDefinitions tableDef = binding.getCurrentTableDefinitions();
		    foundRows = binding.getAll();
		    for (int i = 1; i <= foundRows.getNumberOfRows(); i++) {
			String name = foundRows.getColumn(tableDef.getColumnNumber(nameCol), i);
			// The prefix filter runs in memory after fetching all rows, so an empty prefix keeps
			// every entry.
			if (name.startsWith(namePrefix) == false) {
			    continue;
			}
			AuthAttrObj authAttrObj = new AuthAttrObj(name);
			authAttrObj.setShortDesc(foundRows.getColumn(tableDef.getColumnNumber(shortDescCol), i));
			authAttrObj.setLongDesc(foundRows.getColumn(tableDef.getColumnNumber(longDescCol), i));
			String attrString = foundRows.getColumn(tableDef.getColumnNumber(attrCol), i);
			KeyValue.getAttributes(authAttrObj, attrString, attrSetterHash);
			authAttrObjList.addElement(authAttrObj);
		    }
		} finally {
			binding.close();
		}

		AuthAttrObj[] authAttrObjs = new AuthAttrObj[authAttrObjList.size()];
		authAttrObjList.copyInto(authAttrObjs);
		return authAttrObjs;
	}

	public void removeAuthAttrObj(AuthAttrObj authAttrObj) 
							throws DirectoryTableException {
		removeAuthAttrObj(authAttrObj.getAuthName());
	}

	/**
	 * Deletes the first row matching the name; a missing name is only traced.
	 */
	public void removeAuthAttrObj(String name) 
						throws DirectoryTableException {

		DirectoryTable binding = null;
		DirectoryRow foundRow = null;

		binding = openAuthAttrTable();
		try {
			TableDefinitions tableDef = binding.getCurrentTableDefinitions();
			DirectoryRow row = new DirectoryRow(tableDef.getNumberOfColumns());
			row.putColumn(tableDef.getColumnNumber(nameCol), name);
			foundRow = binding.getFirstRow(row);
			if (foundRow == null) {
				AdminCommonTools.CMN_Trace3("Authorization "+name+" does not exist");
			} else {
				binding.deleteRow(foundRow);
			}
		} finally {
			binding.close();
		}
	}

	public void writeAuthAttrObj(AuthAttrObj authAttrObj) 
						throws DirectoryTableException {
		DirectoryTable binding = null;
		DirectoryRow foundRow = null;

		binding = openAuthAttrTable();
		try {
			TableDefinitions tableDef = binding.getCurrentTableDefinitions();
			DirectoryRow row = new DirectoryRow(tableDef.getNumberOfColumns());
			row.putColumn(tableDef.getColumnNumber(nameCol), authAttrObj.getAuthName());
			// row serves first as the lookup pattern holding only the name, and is filled with the
			// other columns only after the lookup, since filling it earlier would make the
			// descriptions part of the match.
			foundRow = binding.getFirstRow(row);

			String attrString = null;
			if (foundRow != null) {
				attrString = foundRow.getColumn(tableDef.getColumnNumber(attrCol));
			}
			// The stored attr text (null for a new entry) is given to KeyValue.putAttributes
			// together with the object and its getters, so the written attr column derives from
			// both.
			String attrStr = KeyValue.putAttributes(authAttrObj, attrString, attrGetterHash);

			row.putColumn(tableDef.getColumnNumber(shortDescCol), authAttrObj.getShortDesc());
			row.putColumn(tableDef.getColumnNumber(longDescCol), authAttrObj.getLongDesc());
			row.putColumn(tableDef.getColumnNumber(attrCol), attrStr);

			// No match adds a new row; otherwise the found row is replaced with name, descriptions
			// and the rebuilt attr.
			if (foundRow == null) {
				binding.addRow(row);
			} else {
				binding.modifyRow(foundRow, row);
			}
		} finally {
			binding.close();
		}
	}
	
}

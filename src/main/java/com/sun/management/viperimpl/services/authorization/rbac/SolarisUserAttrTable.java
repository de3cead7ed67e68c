/*
 * Maps rows of the user_attr directory table to UserAttrObj instances and back, within one
 * directory scope. The constructor builds two reflection tables from UserAttrObj's key, getter and
 * setter name lists. KeyValue uses the setter table to parse a row's attr column into an object,
 * and the getter table to turn an object back into that column. Each table method opens a fresh
 * DirectoryTable through openUserAttrTable and closes it in a finally block, so no handle is kept
 * between calls.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryRow;
import com.sun.management.viperimpl.services.directorytable.DirectoryTable;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableDoesNotExistException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;
import com.sun.management.viperimpl.services.directorytable.common.AdminException;

import java.util.Hashtable;
import java.util.Vector;

public class SolarisUserAttrTable implements UserAttrTable {
	private static final String	table = new String("user_attr");
	private static final String	emptyString = new String("");
	private static final String	nameCol = "name";
	private static final String	qualCol = "qualifier";
	private static final String	res1Col = "res1";
	private static final String	res2Col = "res2";
	private static final String	attrCol = "attr";
	/**
	 * Directory scope passed to DirectoryTableFactory on every open; it is fixed at construction.
	 */
	private String			scope;

	/**
	 * Built once per instance from UserAttrObj.knownKeys and UserAttrObj.getters; writeUserAttr
	 * passes it to KeyValue.putAttributes.
	 */
	private Hashtable		attrGetterHash;
	/**
	 * Built from the same keys with UserAttrObj.setters; every read path passes it to
	 * KeyValue.getAttributes to fill an object from the attr column.
	 */
	private Hashtable		attrSetterHash;

	public SolarisUserAttrTable(String scope) {
		Class[]		emptyClass = new Class[0];
		Class[]		oneClass = new Class[1];
		Class		strArrayClass;
		UserAttrObj	getter;


		/*
		 * getters take no arguments
		 * setters take one String[]
		 */

		strArrayClass = classForName("[Ljava.lang.String;");
		// Setters are looked up with one String[] parameter, which matches setAuthNames(String[]),
		// setCardinality(String[]) and the other setter overloads taking arrays.
		oneClass[0] = strArrayClass;

		// A default UserAttrObj serves as the object whose class KeyValue.getAttrHash inspects for
		// the named methods.
		getter = new UserAttrObj();
		attrGetterHash = KeyValue.getAttrHash(getter, emptyClass, UserAttrObj.knownKeys,
		    UserAttrObj.getters);
		attrSetterHash = KeyValue.getAttrHash(getter, oneClass, UserAttrObj.knownKeys,
		    UserAttrObj.setters);

		this.scope = scope;
	}

	/*
	 * Return the class given the fully qualified name
	 */
	static Class classForName(String classname) {
		try {
			return Class.forName(classname);
		} catch(ClassNotFoundException ex) {
			// Turns the checked exception into an Error, so the constructor needs no throws clause
			// for it.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Here exists is true when the table opened, meaning it already exists. The does-not-exist
	 * exception clears it, and only then are the definitions loaded and the table created.
	 */
	public void createUserAttrTable() throws DirectoryTableException {
		boolean			exists = true;
		DirectoryTable		dt = null;
		TableDefinitions	td = null;

		try {
			dt = DirectoryTableFactory.getDirectoryTableInstance(scope);
			dt.open(table);
		} catch (DirectoryTableDoesNotExistException e) {
			exists = false;
		} catch (DirectoryTableException e) {
			AdminCommonTools.CMN_Trace1("Unexpected error creating user auth table: " +
			    ((AdminException)e).getMessage());
			// Closes the handle before rethrowing, because no finally block covers this first try.
			if (dt != null) dt.close();
			throw e;
		}

		td = null;
		try {
			if (!exists) {
				td = dt.getTableDefinitionsInstance();
				td.loadTableDefinitions(table);
				dt.create(table);
			}
		} catch (DirectoryTableException e) {
			AdminCommonTools.CMN_Trace1("Auth: error creating user attr table: " +
			    ((AdminException)e).getMessage());
			throw e;
		} finally {
			// Runs whether or not the table was created, so the handle opened above is always
			// released.
			dt.close();
		}

	}

	public int getRoleAssignCount(String roleName) throws DirectoryTableException {
		String		attr;
		String[]	userRoles;
		String		userName;
		UserAttrObj	userObj;
		DirectoryTable	dt;
		DirectoryRow	dr;
		TableDefinitions td;
		int		index;
		int		count;

		count = 0;

		dt = openUserAttrTable();
		try {
		td = dt.getCurrentTableDefinitions();
		dr = dt.getAll();

		// Directory rows are numbered from 1 through getNumberOfRows inclusive, not from 0.
		for (int i=1; i <= dr.getNumberOfRows(); i++) {
			userName = dr.getColumn(td.getColumnNumber(nameCol), i);
			userObj = new UserAttrObj(userName);

			attr = dr.getColumn(td.getColumnNumber(attrCol), i);
			// Parses this row's attr string into userObj; keys not present in the string keep the
			// constructor defaults, such as an empty role list.
			KeyValue.getAttributes(userObj, attr, attrSetterHash);

			userRoles = userObj.getRoleNames();
			// For example, with roleName "r1" and role lists {r1, r2} and {r2} in two rows, the
			// count is 1.
			for (index = 0; index < userRoles.length; index++) {
				if (userRoles[index].equals(roleName)) {
					count++;
				}
			}
		}

		} finally {
			dt.close();
		}

		return count;
	}


	public String[] getRolesList() throws DirectoryTableException {
		Vector		roleVec = new Vector();
		String[]	roleArray;

		String		attr;
		String		userName;
		UserAttrObj	userObj;
		DirectoryTable	dt;
		DirectoryRow	dr;
		TableDefinitions td;

		dt = openUserAttrTable();
		try {
		td = dt.getCurrentTableDefinitions();
		dr = dt.getAll();

		for (int i=1; i <= dr.getNumberOfRows(); i++) {
			userName = dr.getColumn(td.getColumnNumber(nameCol), i);
			userObj = new UserAttrObj(userName);

			attr = dr.getColumn(td.getColumnNumber(attrCol), i);
			KeyValue.getAttributes(userObj, attr, attrSetterHash);

			String type = userObj.getUserType();
			// Accepts type "admin" as well as SOLARIS_ROLE; a row with no type key keeps the
			// default "normal" and is skipped.
			if (type.equals(UserAttrObj.SOLARIS_ROLE) ||
			    type.equals("admin")) {
				roleVec.addElement(userName);
			}
		}

		} finally {
			dt.close();
		}

		AdminCommonTools.CMN_Trace1("roleArray size = " +
			roleVec.size());

		roleArray = new String[roleVec.size()];

		roleVec.copyInto(roleArray);

		return roleArray;
	}

	public UserAttrObj newUserAttr(String userName) throws DirectoryTableException {
		return new UserAttrObj(userName);
	}

	public UserAttrObj newUserAttr(String userName, String qualifier)
	    throws DirectoryTableException {
		UserAttrObj	uao = new UserAttrObj(userName);

		uao.setQualifier(qualifier);
		return uao;
	}

	private DirectoryTable openUserAttrTable() throws DirectoryTableException {
		DirectoryTable dt;
		new DirectoryTableFactory();
		dt = DirectoryTableFactory.getDirectoryTableInstance(scope);
		dt.open(table);
		return dt;
	}

	public UserAttrObj readUserAttr(String userName) throws DirectoryTableException {
		return readUserAttr(userName, null);
	}

	public UserAttrObj readUserAttr(String userName, String qualifier)
	    throws DirectoryTableException {
		String			attr;
		DirectoryTable		dt;
		DirectoryRow		dr;
		DirectoryRow		res;
		TableDefinitions	td;
		UserAttrObj		uao;

		uao = null;
		dt = openUserAttrTable();
		try {
			td = dt.getCurrentTableDefinitions();
			// Probe row as wide as the table, with only the key columns set; getFirstRow matches
			// on the filled columns.
			dr = new DirectoryRow(td.getNumberOfColumns());
			dr.putColumn(td.getColumnNumber(nameCol), userName);
			// A null qualifier leaves that column unset, so the first row for the name is matched
			// whatever its qualifier is.
			if (qualifier != null) {
				dr.putColumn(td.getColumnNumber(qualCol), qualifier);
			}

			res = dt.getFirstRow(dr);
			if ( res != null) {
				uao = new UserAttrObj(userName);

				// The qualifier is taken from the stored row, so a lookup made without one still
				// reports the real value.
				uao.setQualifier(res.getColumn(td.getColumnNumber(qualCol)));
				attr = res.getColumn(td.getColumnNumber(attrCol));
				KeyValue.getAttributes(uao, attr, attrSetterHash);
			} else {
				AdminCommonTools.CMN_Trace3("Attributes for "+userName+" do not exist");
			}
		} finally {
			dt.close();
		}

		// Null means no matching row; callers must check for it.
		return uao;
	}

	public void removeUserAttr(UserAttrObj uao) throws DirectoryTableException {
		removeUserAttr(uao.getUserName(), uao.getQualifier());
	}

	public void removeUserAttr(String userName) throws DirectoryTableException {
		removeUserAttr(userName, null);
	}

	public void removeUserAttr(String userName, String qualifier)
	    throws DirectoryTableException {
		DirectoryTable		dt;
		DirectoryRow		dra;
		TableDefinitions	td;

		dt = openUserAttrTable();
		try {
			td = dt.getCurrentTableDefinitions();
			dra = new DirectoryRow(td.getNumberOfColumns());
			dra.putColumn(td.getColumnNumber(nameCol), userName);
			if (qualifier != null) {
				dra.putColumn(td.getColumnNumber(qualCol), qualifier);
			}

			dra = dt.getFirstRow(dra);
			// A missing row is not an error; the call then does nothing.
			if (dra != null) {
				dt.deleteRow(dra);
			}
		} finally {
			dt.close();
		}
	}

	public void writeUserAttr(UserAttrObj uao) throws DirectoryTableException {
		String			attr;
		DirectoryTable		dt;
		DirectoryRow		dra;
		DirectoryRow		da;
		TableDefinitions	td;

		dt = openUserAttrTable();
		try {
			td = dt.getCurrentTableDefinitions();
			dra = new DirectoryRow(td.getNumberOfColumns());
			dra.putColumn(td.getColumnNumber(nameCol), uao.getUserName());
			// Unlike read and remove, the qualifier is always part of the key here; a UserAttrObj
			// that has not been given one has "".
			dra.putColumn(td.getColumnNumber(qualCol), uao.getQualifier());

			da = dt.getFirstRow(dra);
			if (da != null) {
				attr = da.getColumn(td.getColumnNumber(attrCol));
			} else {
				attr = null;
			}

			// Passes the stored attr string, or null for a new row, together with the object's
			// getters; the result replaces the attr column.
			attr = KeyValue.putAttributes(uao, attr, attrGetterHash);
			dra.putColumn(td.getColumnNumber(attrCol), attr);

			// Adds a new row when no row has this name and qualifier, otherwise replaces the found
			// row with the rebuilt one.
			if (da == null) {
				dt.addRow(dra);
			} else {
				dt.modifyRow(da, dra);
			}
		} finally {
			dt.close();
		}
	}

}

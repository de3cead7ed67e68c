package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class holds the user_attr attributes of a user or role.
 */

public class UserAttrObj implements Serializable, Cloneable {
	private String		userName = null;
	private String		qualifier = null;
	private Vector		authNames = null;
	private String[]	userType = null;
	private Vector		roleNames = null;
	private Vector		mutexNames = null;
	private String[] 	cardinality = null;
	private Vector		profNames = null;

	public static final String SOLARIS_USER = "normal";
	public static final String SOLARIS_ROLE = "role";
	public static final String SOLARIS_DOT = ".";
	public static final String SOLARIS_ALL = "*";
	public static final String SOLARIS_GRANT = "grant";
	public static final int SOLARIS_CARDINALITY_INFINITY = 0;

	public static final String SOLARIS_AUTHS = "auths";
	public static final String SOLARIS_USERTYPE = "type";
	public static final String SOLARIS_ROLES = "roles";
	public static final String SOLARIS_MUTEX = "mutex";
	public static final String SOLARIS_CARDINALITY = "cardinality";
	public static final String SOLARIS_PROFILES = "profiles";

////////////////////////////////////////////////////////////////////////////////
//
// Static Content for KeyValue interface.
//
////////////////////////////////////////////////////////////////////////////////

	public static final String knownKeys[] = {
	    SOLARIS_AUTHS,
	    SOLARIS_USERTYPE,
	    SOLARIS_ROLES,
	    SOLARIS_MUTEX,
	    SOLARIS_CARDINALITY,
	    SOLARIS_PROFILES};

	public static final String setters[] = {
	    "setAuthNames",
	    "setUserType",
	    "setRoleNames",
	    "setMutexNames",
	    "setCardinality",
	    "setProfNames"};

	public static final String getters[] = {
	    "getAuthNames",
	    "getUserTypes",
	    "getRoleNames",
	    "getMutexNames",
	    "getCardinalities",
	    "getProfNames"};

	/**
	 * Default constructor.
	 */
	public UserAttrObj() {
		// Defaults: qualifier "", type SOLARIS_USER, and cardinality "0", which is
		// SOLARIS_CARDINALITY_INFINITY and means no limit.
		qualifier = "";
		userType = new String[1];
		userType[0] = SOLARIS_USER;
		authNames = new Vector(10);
		roleNames = new Vector(10);
		mutexNames = new Vector(10);
		cardinality = new String[1];
		cardinality[0] = Integer.toString(SOLARIS_CARDINALITY_INFINITY);
		profNames = new Vector(10);
	}

	/**
	 * Create a UserAttrObj for the specified name.
	 *
	 * @params String user the target user name
	 */
	public UserAttrObj(String user) {
		userName = user;
		qualifier = "";
		userType = new String[1];
		userType[0] = SOLARIS_USER;
		authNames = new Vector(10);
		roleNames = new Vector(10);
		mutexNames = new Vector(10);
		cardinality = new String[1];
		cardinality[0] = Integer.toString(SOLARIS_CARDINALITY_INFINITY);
		profNames = new Vector(10);
	}

	/**
	 * Add the specified auth to the list. The auth will not be added if already
	 * there.
	 *
	 * @params String auth the authorization name
	 */
	public void addAuthNames(String auth) {
		if (!authNames.contains(auth)) {
			authNames.addElement(auth);
		}
		return;
	}

	/**
	 * Add the specified auths to the list. The auth will not be added if already
	 * there.
	 *
	 * @params String[] auths an array of authorization names
	 */
	public void addAuthNames(String[] auths) {
		for (int x = 0; x < auths.length; x++) {
			if (!authNames.contains(auths[x])) { 
				authNames.addElement(auths[x]);
			}
		}
		return;
	}

	/**
	 * Add the specified mutex to the list. The mutex will not be added if already
	 * there.
	 *
	 * @params String auth the mutex role name
	 */
	public void addMutexNames(String auth) {
		if (!mutexNames.contains(auth)) {
			mutexNames.addElement(auth);
		}
		return;
	}

	/**
	 * Add the specified mutex to the list. The mutex will not be added if it
	 * already is included in the list.
	 *
	 * @params String[] mutexes an array of role names the userName can not
	 * 		   be assigned to when the userName is assigned to this role
	 */
	public void addMutexNames(String[] mutexes) {
		for (int x = 0; x < mutexes.length; x++) {
			if (!mutexNames.contains(mutexes[x])) {
				mutexNames.addElement(mutexes[x]);
			}
		}
		return;
	}

	/**
	 * Add the specified prof to the list. The prof will not be added if already
	 * there.
	 *
	 * @params String prof the profile name
	 */
	public void addProfNames(String prof) {
		if (!profNames.contains(prof)) {
			profNames.addElement(prof);
		}
		return;
	}

	/**
	 * Add the specified profs to the list. The prof will not be added if already
	 * there.
	 *
	 * @params String[] profs an array of profile names
	 */
	public void addProfNames(String[] profs) {
		for (int x = 0; x < profs.length; x++) {
			if (!profNames.contains(profs[x])) { 
				profNames.addElement(profs[x]);
			}
		}
		return;
	}

	/**
	 * Add the specified role to the list. The role will not be added if already
	 * there.
	 *
	 * @params String role the name of an role that userName can assume when
	 * 		   assigned this role
	 */
	public void addRoleNames(String role) {
		if (!roleNames.contains(role)) {
			roleNames.addElement(role);
		}
		return;
	}

	/**
	 * Add the specified role to the list. The role will not be added if already
	 * there.
	 *
	 * @params String[] roles an array of role names that userName can assume when
	 * 		   assigned this role
	 */
	public void addRoleNames(String[] roles) {
		for (int x = 0; x < roles.length; x++) {
			if (!roleNames.contains(roles[x])) {
				roleNames.addElement(roles[x]);
			}
		}
		return;
	}

	/**
	 * Does this UserAttrObj contain authNames to support the specified grant auth.
	 *
	 * @params String auth the auth to check together with its area grant auth
	 * @return boolean true if the complete authNames hierarchy exists
	 * 		  false if any entry does not exist
	 */
	public boolean checkAuthGrant(String auth) {
		String	strTmp;
		int	x;

		// first build the grant auth of the area, for example, the auth
		// "com.example.foo.bar" gives the grant auth "com.example.foo.grant"

		boolean match = false;

		if (auth != null) {

			// The test uses > 0, so a dot in the first position counts as no dot at all, and ".x"
			// becomes ".x.grant".
			if ((x = (auth.lastIndexOf('.'))) > 0) {
				strTmp = auth.substring(0, x+1);
			} else {
				strTmp = auth.concat(SOLARIS_DOT);
			}

			strTmp = strTmp.concat(SOLARIS_GRANT);

			// check if both auths are authorized

			if (checkAuthName(auth) && checkAuthName(strTmp)) {
				match = true;
			}
		}

		return match;
	}

	/**
	 * Does this UserAttrObj contain authNames to support the specified auth.
	 *
	 * @params String auth the auth, typically with the .grant appended (for 
	 * 		   example, datacenter.action.grant)
	 * @return boolean true if the complete authNames hierarchy exists
	 * 		  false if any entry does not exist
	 */
	public boolean checkAuthName(String auth) {
		int		authTokens;
		String		soltype;
		String		tmp;
		String		checkAuth;
		StringTokenizer	st;

		// if the entire string is in the vector,
		// return true

		if (authNames.contains(auth)) {
			return true;
		}

		// if the auth is not in hierarchy format (x.y.z or x.y.grant)
		// do not match. For example, may have "com.subclass" but
		// not "com"

		st = new StringTokenizer(auth, SOLARIS_DOT);
		authTokens = st.countTokens() - 1;

		// A name with a single part matches only when it is an exact entry.
		if (authTokens < 1) {
			return false;
		}

		// if the last token is grant, the solaris auth is *.grant.

		if (auth.endsWith(SOLARIS_DOT+SOLARIS_GRANT)) {
			soltype = SOLARIS_GRANT;
		} else {
			soltype = SOLARIS_ALL;
		}

		tmp = "";

		for (int x = 0; x < authTokens; x++) {
			tmp = tmp.concat(st.nextElement()+SOLARIS_DOT);

			// if the <firstpart>*.grant or *
			// authorization is in the vector, return true

			checkAuth = tmp.concat(soltype);

			if (authNames.contains(checkAuth)) {
				return true;
			}
		}

		// no match found

		return false;
	}

	/**
	 * Check a set of auths. If any is true, one granted auth is enough;
	 * otherwise all auths must be granted.
	 */
	public boolean checkAuthName(String[] auths, boolean any) {
		if (any) {
			for (int i = 0; i < auths.length; i++) {
				if (checkAuthName(auths[i])) {
					return true;
				}
			}
			return false;
		} else {
			for (int i = 0; i < auths.length; i++) {
				if (!checkAuthName(auths[i])) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Clone a user attribute object.
	 *
	 * @return Object clone of this object
	 */

	public Object clone() {
		UserAttrObj uao;

		uao = new UserAttrObj(userName);
		uao.setUserType(userType);
		uao.setQualifier(qualifier);
		uao.setAuthNames(getAuthNames());
		uao.setRoleNames(getRoleNames());
		uao.setMutexNames(getMutexNames());
		uao.setCardinality(cardinality);
		uao.setProfNames(getProfNames());

		return(uao);
	}

	/**
	 * A debug or testing method to print the values in the object.
	 */
	public void debugPrint() {
		String	sep;
		String	strTmp;

		AdminCommonTools.CMN_Trace3("Authorization attributes for "+userName);
		AdminCommonTools.CMN_Trace3("   qual:  "+qualifier);

		strTmp = new String("");
		sep = "  ";

		if (userType.length > 0) {
			for (int x = 0; x < userType.length; x++) {
				strTmp = strTmp + sep + userType[x];
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace3("   types:"+strTmp);

		strTmp = new String("");
		sep = "  ";

		if (authNames != null) {
			int x = 0;
			for (x = 0; x < authNames.size(); x++) {
				strTmp = strTmp + sep + (String)authNames.elementAt(x);
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace3("   auths:"+strTmp);

		strTmp = new String("");
		sep = "  ";

		if (roleNames != null) {
			for (int x = 0; x < roleNames.size(); x++) {
				strTmp = strTmp + sep + (String)roleNames.elementAt(x);
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace3("   roles:"+strTmp);

		strTmp = new String("");
		sep = "  ";

		if (mutexNames != null) {
			for (int x = 0; x < mutexNames.size(); x++) {
				strTmp = strTmp + sep + (String)mutexNames.elementAt(x);
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace1("   mutex:"+strTmp);

		strTmp = new String("");
		sep = "  ";

		if (cardinality.length > 0) {
			for (int x = 0; x < cardinality.length; x++) {
				strTmp = strTmp + sep + cardinality[x];
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace1("   cardinality:"+strTmp);

		strTmp = new String("");
		sep = "  ";

		if (profNames != null) {
			for (int x = 0; x < profNames.size(); x++) {
				strTmp = strTmp + sep + (String)profNames.elementAt(x);
				sep = ", ";
			}
		}

		AdminCommonTools.CMN_Trace1("   profiles:"+strTmp);
	}

	/**
	 * Remove the specified auth from the list. This method does nothing if the
	 * auth is not included in the set.
	 *
	 * @params String auth authorization to remove
	 */
	public void delAuthNames(String auth) {
		authNames.removeElement(auth);
		return;
	}

	/**
	 * Remove the specified auths from the list. This method does nothing if an
	 * auth is not included in the set.
	 *
	 * @params String[] auth authorizations to remove
	 */
	public void delAuthNames(String[] auth) {
		for (int x = 0; x < auth.length; x++) {
			authNames.removeElement(auth[x]);
		}
		return;
	}

	/**
	 * Remove the specified mutex from the list. This method does nothing if the
	 * mutex is not included in the mutex set.
	 *
	 * @params String mutex mutex to remove
	 */
	public void delMutexNames(String mutex) {
		mutexNames.removeElement(mutex);
		return;
	}

	/**
	 * Remove the specified mutexes from the list. This method does nothing if a
	 * mutex is not included in the mutex set.
	 *
	 * @params String[] mutex mutex to remove
	 */
	public void delMutexNames(String[] mutex) {
		for (int x = 0; x < mutex.length; x++) {
			mutexNames.removeElement(mutex[x]);
		}
		return;
	}

	/**
	 * Remove the specified prof from the list. This method does nothing if the
	 * prof is not included in the set.
	 *
	 * @params String prof profile to remove
	 */
	public void delProfNames(String prof) {
		profNames.removeElement(prof);
		return;
	}

	/**
	 * Remove the specified profs from the list. This method does nothing if the
	 * prof is not included in the set.
	 *
	 * @params String[] profs profiles to remove
	 */
	public void delProfNames(String[] profs) {
		for (int x = 0; x < profs.length; x++) {
			profNames.removeElement(profs[x]);
		}
		return;
	}

	/**
	 * Remove the specified role from the list. This method does nothing if the
	 * role is not included in the role set.
	 *
	 * @params String role role to remove
	 */
	public void delRoleNames(String role) {
		roleNames.removeElement(role);
		return;
	}

	/**
	 * Remove the specified roles from the list. This method does nothing if a
	 * role is not included in the role set.
	 *
	 * @params String[] role roles to remove
	 */
	public void delRoleNames(String[]role) {
		for (int x = 0; x < role.length; x++) {
			roleNames.removeElement(role[x]);
		}
		return;
	}

	/**
	 * Compare name, qualifier and all attribute sets, ignoring element order.
	 */
	public boolean equals(UserAttrObj compareTo) {
		int		x;
		int		y;
		int		authCount;
		String		tmp;
		String		tmpAuth[];

		// first check the same parties,
		// then all combinations of items within the sets

		if (userName == null ? compareTo.getUserName() != null
		    : !userName.equals(compareTo.getUserName())) {
			return false;
		}

		// for qualifier

		if (!qualifier.equals(compareTo.getQualifier())) {
			return false;
		}

		// for auths
		authCount = authNames.size();
		// getAuthNames returns a copy, so crossing off entries does not change compareTo.
		tmpAuth = compareTo.getAuthNames();

		if (authCount != tmpAuth.length) {
			return false;
		}

		// Each element of this object crosses off one equal, not-yet-crossed entry in the other
		// array. Any entry left over means the sets differ. For example, {a,a} against {a,b}
		// leaves b, so the result is false.
		for (x = 0; x < authCount; x++) {
			tmp = (String)authNames.elementAt(x);

			for (y = 0; y < authCount; y++) {
				if (tmp.equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}

		// for types
 
		authCount = userType.length;
		tmpAuth = compareTo.getUserTypes();
  
		if (authCount != tmpAuth.length) {
			return false;
		}

		for (x = 0; x < authCount; x++) {
			for (y = 0; y < authCount; y++) {
				if (userType[x].equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}
		
		// for roles

		authCount = roleNames.size();
		tmpAuth = compareTo.getRoleNames();
		

		if (authCount != tmpAuth.length) {
			return false;
		}

		for (x = 0; x < authCount; x++) {
			tmp = (String)roleNames.elementAt(x);

			for (y = 0; y < authCount; y++) {
				if (tmp.equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}

		// for mutex

		authCount = mutexNames.size();
		tmpAuth = compareTo.getMutexNames();
		
		if (authCount != tmpAuth.length) {
			return false;
		}

		for (x = 0; x < authCount; x++) {
			tmp = (String)mutexNames.elementAt(x);

			for (y = 0; y < authCount; y++) {
				if (tmp.equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}

		// for cardinality

		authCount = cardinality.length;
		tmpAuth = compareTo.getCardinalities();
  
		if (authCount != tmpAuth.length) {
			return false;
		}

		for (x = 0; x < authCount; x++) {
			for (y = 0; y < authCount; y++) {
				if (cardinality[x].equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}

		// for profiles

		authCount = profNames.size();
		tmpAuth = compareTo.getProfNames();
		
		if (authCount != tmpAuth.length) {
			return false;
		}

		for (x = 0; x < authCount; x++) {
			tmp = (String)profNames.elementAt(x);

			for (y = 0; y < authCount; y++) {
				if (tmp.equals(tmpAuth[y])) {
					tmpAuth[y] = null;
					break;
				}
			}
		}

		for (x = 0; x < authCount; x++) {
			if (tmpAuth[x] != null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Get the list of authNames names this userName can assume.
	 *
	 * @return String[] an array of auth names
	 */
	public String[] getAuthNames() {
		String[] ret = new String[authNames.size()];
		authNames.copyInto((Object[])ret);
		return ret;
	}

	/**
	 * Get the list of cardinalities (total access to this account).
	 *
	 * @return String[] an array of cardinality String values
	 */
	public String[] getCardinalities() {
		String[] ret = new String[cardinality.length];

		for (int x = 0; x < cardinality.length; x++) {
			ret[x] = cardinality[x];
		}
		return ret;
	}

	/**
	 * Get the cardinality. For Solaris, 0 means no limit.
	 *
	 * @return int the maximum concurrent real logins allowed
	 */
	public int getCardinality() {
		int cnt = SOLARIS_CARDINALITY_INFINITY;

		if (cardinality[0] != null) {
			cnt = new Integer(cardinality[0]).intValue();
		}
		return cnt;
	}

	/**
	 * Get the list of mutex so that if this userName is assigned the specified
	 * role the user can not be also assigned the mutex role.
	 *
	 * @return String[] an array of role names
	 */
	public String[] getMutexNames() {
		String[] ret = new String[mutexNames.size()];
		mutexNames.copyInto((Object[])ret);
		return ret;
	}

	/**
	 * Get the list of profNames names this userName can assume.
	 *
	 * @return String[] an array of prof names
	 */
	public String[] getProfNames() {
		String[] ret = new String[profNames.size()];
		profNames.copyInto((Object[])ret);
		return ret;
	}

	/**
	 * Get the user name qualifier stored in this object.
	 */
	public String getQualifier() {
		return qualifier;
	}

	/**
	 * Get the list of role names this userName can assume.
	 *
	 * @return String[] an array of role names
	 */
	public String[] getRoleNames() {
		String[] ret = new String[roleNames.size()];
		roleNames.copyInto((Object[])ret);
		return ret;
	}

	/**
	 * Get the userName stored in this object.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Get the user type stored in this object.
	 *
	 * @return String the only user type
	 *
	 */
	public String getUserType() {
		return userType[0];
	}

	/**
	 * Get the user types stored in this object.
	 *
	 * @return String[] type an array of user type settings
	 *
	 */
	public String[] getUserTypes() {
		String[] type = new String[userType.length];

		for (int x = 0; x < userType.length; x++) {
			type[x] = userType[x];
		}
		return type;
	}

	/**
	 * Set the list of auth names
	 *
	 * @params String[] auths list of authorization names
	 */
	public void setAuthNames(String[] auths) {
		authNames.removeAllElements();

		for (int x = 0; x < auths.length; x++) {
			authNames.addElement(auths[x]);
		}
		return;
	}

	/**
	 * Set the cardinality for this account
	 *
	 * @params int cnt number of concurrent logins allowed
	 * 		   for Solaris, 0 means unlimited
	 */
	public void setCardinality(int cnt) {
		cardinality[0] = Integer.toString(cnt);
		return;
	}

	/**
	 * Set the cardinality values for this account
	 *
	 * @params String[] cnt cardinality values as Strings
	 */
	public void setCardinality(String[] cnt) {
		cardinality = new String[cnt.length];
		for (int x = 0; x < cardinality.length; x++) {
			cardinality[x] = cnt[x];
		}
		return;
	}

	/**
	 * Set the list of mutex.
	 *
	 * @params String[] mutex array of role name mutexs
	 */
	public void setMutexNames(String[] mutex) {
		mutexNames.removeAllElements();

		for (int x = 0; x < mutex.length; x++) {
			mutexNames.addElement(mutex[x]);
		}
		return;
	}

	/**
	 * Set the list of profile names
	 *
	 * @params String[] profs list of profile names
	 */
	public void setProfNames(String[] profs) {
		profNames.removeAllElements();
		for (int x = 0; x < profs.length; x++) {
			profNames.addElement(profs[x]);
		}
		return;
	}

	/**
	 * Set the user name qualifier for this object. This value
	 * is not stored in the attribute field but part of the
	 * primary IDX for the Solaris user_attr table.
	 *
	 * @params String qual the name qualifier
	 */
	public void setQualifier(String qual) {
		qualifier = qual;
		return;
	}

	/**
	 * Set the list of role names
	 *
	 * @params String[] roles list of role names
	 */
	public void setRoleNames(String[] roles) {
		roleNames.removeAllElements();

		for (int x = 0; x < roles.length; x++) {
			roleNames.addElement(roles[x]);
		}
		return;
	}

	/**
	 * Store the userName name in this object.
	 *
	 * @params String uName userName name
	 */
	public void setUserName(String uName) {
		userName = uName;
		return;
	}

	/**
	 * Store the user type in this object.
	 *
	 * @params String type userName type
	 */
	public void setUserType(String type) {
		userType[0] = type;
		return;
	}

	/**
	 * Store the user types in this object.
	 *
	 * @params String[] types an array of user type setting
	 */
	public void setUserType(String[] types) {
		userType = new String[types.length];
		for (int x = 0; x < userType.length; x++) {
			userType[x] = types[x];
		}
		return;
	}
}

package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableRowNotFoundException;
import com.sun.management.viperimpl.services.directorytable.common.AdminException;
import com.sun.management.viperimpl.util.Debug;

import java.util.Vector;

/**
  This class represents the Driver for Role Based Access Control for an
  AdminMgmtScope and provides access to the data source for all 
  authorization information.
*/

public final class RBACDataStore {
    public static final String SUN_PREFIX = "solaris.";
    /**
     * This is "solaris.*". Under ProfAttrObj.checkAuthName it covers every solaris. name that does
     * not end in .grant. Names ending in .grant are matched through GRANT_RIGHT instead.
     */
    public static final String PRIMARY_RIGHT = SUN_PREFIX+"*";
    public static final String GRANT_RIGHT = SUN_PREFIX+"grant";
    public static final String ALL_SUFFIX = "*";
    public static final String GRANT_SUFFIX = "grant";

    public static final String AUTH_POLICY_LOCAL = "files";
    public static final String AUTH_POLICY_DOMAIN = "domain";
    /**
     * This evaluates to "files domain", with the local source named before the domain one.
     */
    public static final String AUTH_POLICY_DEFAULT = AUTH_POLICY_LOCAL + " " + AUTH_POLICY_DOMAIN;

    private static final String RBAC_SERVICE_NAME = "RBACDataStore";


    private String scope;

    private SolarisAuthAttrTable aat;
    private SolarisUserAttrTable uat;
    private SolarisProfAttrTable pat;
    private SolarisExecAttrTable eat;
    
    public RBACDataStore(AdminMgmtScope scope) {
        // The scope is reduced once to its directory-table URL. All four tables and matchScope
        // work from that string.
        this.scope = scope.toDirectoryTableURL();	
        // get all of the directory table references
        aat = new SolarisAuthAttrTable(this.scope);
        uat = new SolarisUserAttrTable(this.scope);
        pat = new SolarisProfAttrTable(this.scope);
        eat = new SolarisExecAttrTable(this.scope);
    }

    /*
     * Methods for management of authorization table information
     */

    /**
      This method adds a set of authorizations to this RBAC store.
      @param objarray List of AuthAttrObj objects to add.
    */
    public void addAuthorizations(AuthAttrObj[] objarray) throws AdminException {
      int index = 0;
      if (objarray != null) {
        try {
          // Entries are written in order. The first failure stops the loop, earlier writes stay in
          // place, and index names the entry that failed.
          for (index = 0;index < objarray.length;index ++) {
            aat.writeAuthAttrObj(objarray[index]);
          }
        } 
        catch (Exception e) {
          throw new AuthorizationException("EXAS_SVC5",objarray[index].getAuthName(), e);
        } 
      }
    }

    /**
      This method writes a new user_attr entry that describes primary administrator
      status.  This entry also generates a grant right with the appropriate priviledges
      @param  userName The user to add administrator capabilities.
    */
    public void addPrimaryAdmin(String userName) throws AdminException {
      UserAttrObj uao = null;
      try {
        uao = uat.readUserAttr(userName);
      }
      catch (DirectoryTableRowNotFoundException e) {  //happens if entry does not exist
        uao = null;
      } 
      catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", userName, e);
      }
      if (uao == null) {
        uao = new UserAttrObj(userName);
      }
      // Presence is checked here so the row is written only when one of the two rights was
      // actually added.
      String[] tmp = uao.getAuthNames();
      boolean haveprimary = false;
      boolean havegrant = false;
      for (int i = 0;i < tmp.length;i ++) {
        if (tmp[i].equals(PRIMARY_RIGHT)) {
          haveprimary = true;
        }
        if (tmp[i].equals(GRANT_RIGHT)) {
          havegrant = true;
        }
      }    
      if (!haveprimary) {
        uao.addAuthNames(PRIMARY_RIGHT);
      }
      if (!havegrant) {
        uao.addAuthNames(GRANT_RIGHT);
      }
      // & on booleans evaluates both sides and gives the same result as &&.
      if (!(haveprimary & havegrant)) {
        try {
          uat.writeUserAttr(uao);
        }
        catch (DirectoryTableException e) {
          throw new AuthorizationException("EXAS_SVC4", userName, e);
        }
      }
      return;
    }

    /**
     * This flattens the rows in order in two passes, first sizing and then copying. Null rows and
     * a null outer array add nothing, and duplicates are kept. Example: {{a,b}, null, {c}} gives
     * [a, b, c].
     */
    private String[] combineSA (String[][] sa) {
        String[] rv;
        int etl = 0;
        if (sa != null) {
          for (int i = 0;i < sa.length;i ++) {
            if (sa[i] != null) {
              etl += sa[i].length;
            }
          }
        }
        rv = new String[etl];
        int rep = 0;
        if (sa != null) {
          for (int i = 0;i < sa.length;i ++) {
            if (sa[i] != null) {
              for (int j = 0;j < sa[i].length;j ++) {
                rv[rep++] = sa[i][j];
              }
            }
          }
        }
        return rv;
    }

    /**
      This method will create a directory table representation for the 
      entire authorization table.
      @exception AdminException
    */
    public void createAuthAttrTable() throws AdminException {
      try {
        aat.createAuthAttrTable();
      }
      catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC6", e);
      }
      return;
    }

    /**
      This method will create a directory table representation for the 
      entire execution database of administrative applications.
      @exception AdminException
    */
    public void createExecAttrTable() throws AdminException {
      try {
        eat.createExecAttrTable();
      }
      catch (Exception e) {
        // Unlike the auth and user tables, the exec and profile tables report failures with
        // literal text instead of a message key.
        throw new AuthorizationException("Error creating execution table", e);
      }
      return;
    }

    /**
      This method will create a directory table representation for the 
      entire profile database.
      @exception AdminException
    */
    public void createProfAttrTable() throws AdminException {
      try {
        pat.createProfAttrTable();
      }
      catch (Exception e) {
        throw new AuthorizationException("Error creating profile table", e);
      }
      return;
    }

    /**
      This method will create a directory table representation for the 
      entire user attribute database.
      @exception AdminException
    */
    public void createUserAttrTable() throws AdminException {
      try {
        uat.createUserAttrTable();
      }
      catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC7", e);
      }
      return;
    }

    /** 
      This method returns a list of profile names represented in the profile store.
      @return String[] List of profile names.
      @exception AdminException
    */
    public String[] getProfilesList() throws AdminException {
        return null;
    }

    public String getScope() {
	      return this.scope;
    }

    /**
      This method returns true is the given user is a primary administrator.
      @param  userName The user to test for primary administrator capabilities.
      @exception AdminException
    */
    public boolean isPrimaryAdmin(String userName) throws AdminException {
      UserAttrObj uao = null;
      try {
        uao = uat.readUserAttr(userName);
      }
      catch (DirectoryTableRowNotFoundException e) {  //happens if entry does not exist
        uao = null;
      } 
      catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", userName, e);
      }
      // Only solaris.* decides the result, and solaris.grant is not required. A missing row gives
      // false, while any other read failure is thrown.
      boolean havegrant = false;
      if (uao != null) { 
        String[] tmp = uao.getAuthNames();
        for (int i = 0;i < tmp.length;i ++) {
          if (tmp[i].equals(PRIMARY_RIGHT)) {
            havegrant = true;
          }
        }    
      }
      return havegrant;
    }

    /**
      This method obtains a list of all of the execution Database entries
      in this RBAC scope.
      @return ExecAttrObj[] List of all execution database entries.
      @exception AdminException
    */
    public ExecAttrObj[] listExecAttributes() throws AdminException {
        return null;
    }

    /**
      This method obtains a list of profiles available in this scope. 
      There is no filter on access rights to test later, therefore,
      it is up to the nstaller to aportion the profile among all
      member servers.  A special USER_ATTR entry can be
      established on all sub-servers which identidies a list of profiles
      that are available to a special 'logon user'.
      @return Vector containing list of ProfAttrObj objects.
      @exception AdminException
    */
    public Vector listProfAttributes() throws AdminException {
          return null;
    }

    /*
       This is a convenience method taht takes a user name and returns all
       rights assigned to a user.  This list is based on a unique list of all
       available authorizations in the scope of the RBAC domain.
    */
    public String[] listUserAuth(String userName) throws AdminException {
        String[] rv = new String[0];
        // This readUserAttr wraps every failure, row-not-found included, so a missing user is
        // thrown as an AuthorizationException. The null check covers only a table that returns
        // null.
        UserAttrObj uao = readUserAttr(userName);
        if (uao == null) {
          return rv;
        }
        String[] userAuths = uao.getAuthNames();
        String[] profileAuths = null;
        String[] profiles = uao.getProfNames();
        // Profiles are expanded one level only, and profile names listed inside a profile are not
        // followed. A profile that cannot be read is traced and adds no names.
        if (profiles != null) {
          String[][] sa = new String[profiles.length][];
          ProfAttrObj pao = null; 
          for (int i = 0;i < profiles.length;i ++) {
            try {
              pao = readProfAttr(profiles[i]);
            }
            catch (AdminException ae) {
              Debug.trace("Warning", RBAC_SERVICE_NAME, "Failed to read profile "+ae.getMessage());
              pao = null;
            }
            if (pao == null) {
              sa[i] = new String[0];
            } else {
              sa[i] = pao.getAuthNames();
            }
          }
          profileAuths = combineSA(sa);
        } else {
          profileAuths = new String[0];
        }
        // Direct authorizations come first, then each profile's in profile order. Duplicates are
        // not removed, and rv is empty so it adds nothing.
        return combineSA(new String[][]{rv, userAuths, profileAuths});
    }
      
    /**
      This methdo returns true if the scope of an object matches
      @param scope The scope to test for this RBACDataStore object.
    */
    public boolean matchScope(AdminMgmtScope scope) {
        String testScope = scope.toDirectoryTableURL();
        // This is an exact string comparison of the two directory-table URLs.
        if (this.scope.equals(testScope)) return true;
        return false;
    }

    /**
      This method returns an specific object representation for the 
      specified authorization right that is requested.
      @param  authName List containing the data to identify an entry.
      @return AuthAttrObj object that contians database entry data.
      @exception AdminException
    */
    public AuthAttrObj readAuthAttrObj(String authName) throws AdminException {
      AuthAttrObj rv = null;
      try {
        // Every failure, a missing row included, becomes an AuthorizationException. Only the
        // primary-admin methods treat a missing row as no entry.
        rv = aat.readAuthAttrObj(authName);
      } catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC1", authName, e);
      }
      return rv;
    }
    /**
      This method returns a list of object representations for the specified
      authorization rights that are requested.  This request is vector based,
      therefore all return types must be appropriately cast.
      @param authName The list containing the set of requestnames for 
      authorization entries..
      @return AuthAttrObj[] objects that contian database entry data.
      @exception AdminException
    */
    public AuthAttrObj[] readAuthAttrObjList(String authName) throws AdminException {
      AuthAttrObj[] rv = null;
      try {
        rv = aat.readAuthAttrObjList(authName);
      } catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC2", authName, e);
      }
        return rv;
    }

    /**
      This method returns an ExecAttrObj object representation for the 
      specified execution right that is requested.
      @param execName List containing the data to identify an entry.
      @return A ExecAttrObj object that contians database entry data.
      @exception AdminException
    */
    public ExecAttrObj readExecAttr(String execName) throws AdminException {
        return null;
    }

    /**
      This method obtains a profile attribute from the scope's directory table.
      @param profName the name of the profile.
      @return the ProfAttrObj formed from the storage entry.
      @exception AdminException
    */
    public ProfAttrObj readProfAttr(String profName) throws AdminException {
      ProfAttrObj rv = null;
      try {
        rv = pat.readProfAttr(profName);
      } catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", profName, e);
      }
      return rv;
    }

    /**
      This method obtains a UserAttrObj object from the system.
      @param userName the name of the user attribute object to retrieve.
      @return the UserAttrObj that matches the search criteria.
      @exception AdminException
    */
    public UserAttrObj readUserAttr(String userName) throws AdminException {
      UserAttrObj rv = null;
      try {
        rv = uat.readUserAttr(userName);
      } catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", userName, e);
      }
      return rv;
    }

    /**
      This method obtains a UserAttrObj object from the system.  It is only
      retrieved if the correction attributes is associated witht he UserNamonj
      object.
      @param userName the name of the user attribute object to retrieve.
      @return the UserAttrObj that matches the search criteria.
      @exception AdminException
    */
    public UserAttrObj readUserAttr(String userName, String attributes) throws AdminException {
      UserAttrObj rv = null;
      try {
        // attributes is passed unchanged to the user table.
        rv = uat.readUserAttr(userName, attributes);
      } catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", userName, e);
      }
      return rv;
    }


    /**
      This method ermoves a specific authorizatino object server-wide
      @param authName The authName to remove.
      @exception AdminException
    */
    public void removeAuthAttrObj(String authName) throws AdminException {
    }

    /**
      This method remves an exection cmd hen it mathces another ExecAttrObj
      object in the execution database.
      @param execObj object to use for compare.
      @exception AdminException
    */
    public void removeExecAttr(ExecAttrObj execObj) throws AdminException {
    }

    /**
      This method remves an exection cmd hen it mathces another ExecAttrObj
      object in the execution database.
      @param execName object to use for compare.
      @exception AdminException
    */
    public void removeExecAttr(String execName) throws AdminException {
    }

    /**
      This method deletes the primary administrator status off of a user.
      @param userName the name of the user that needs status removal.
      @exception AdminException
    */
    public void removePrimaryAdmin(String userName) throws AdminException {
      UserAttrObj uao = null;
      try {
        uao = uat.readUserAttr(userName);
      }
      catch (DirectoryTableRowNotFoundException e) {  //happens if entry does not exist
        uao = null;
      }
      catch (Exception e) {
        throw new AuthorizationException("EXAS_SVC3", userName, e);
      }
      // No row means nothing to remove and nothing is written.
      if (uao != null) {
        String[] tmp = uao.getAuthNames();
        boolean haveprimary = false;
        boolean havegrant = false;
        for (int i = 0;i < tmp.length;i ++) {
          if (tmp[i].equals(PRIMARY_RIGHT)) {
            haveprimary = true;
          }
          if (tmp[i].equals(GRANT_RIGHT)) {
            havegrant = true;
          }
        }    
        if (haveprimary) {
          uao.delAuthNames(PRIMARY_RIGHT);
        }
        if (havegrant) {
          uao.delAuthNames(GRANT_RIGHT);
        }
        // The row is written only when at least one right was removed. | evaluates both sides and
        // gives the same result as ||.
        if (haveprimary | havegrant) {
          try {
            uat.writeUserAttr(uao);
          }
          catch (DirectoryTableException e) {
            throw new AuthorizationException("EXAS_SVC4", userName, e);
          }
        }
      }
      return;
    }

    /**
      This method ermoves a profile passed in from the  profile database.
      @param profileObj The profile object to remove.
      @exception AdminException
    */
    public void removeProfAttr(ProfAttrObj profileObj) throws AdminException {
    }

    /**
      This method ermoves a profile passed in from the  profile database.
      @param profName The name of the profile to remove.
      @exception AdminException
    */
    public void removeProfAttr(String profName) throws AdminException {
    }

    /**
      This method ermoves a user attribute object from the user database.
      @param userObj The user attribute object to remove.
      @exception AdminException
    */
    public void removeUserAttr(UserAttrObj userObj) throws AdminException {
    }

    /**
      This method ermoves a user attribute object from the user database.
      @param userName The name of the user attribute object to remove.
      @exception AdminException
    */
    public void removeUserAttr(String userName) throws AdminException {
    }

    /**
      This method removes a  names attribute from a UserAttrObj.  This
      way a creator of a UserAttrObj does not have to maintain an internal
      store of the attributes.
      @param userName The name of the user attribute object.
      @param attribute The attribute to delete.
      @exception AdminException
    */
    public void removeUserAttr(String userName, String attribute) throws AdminException {
    }

    /**
      This method writes an specific object representation for the 
      specified execution right that is requested.
      @param execObj the ExecAttrObj that contians database entry data.
      @exception AdminException
    */
    public void writeExecAttr(ExecAttrObj execObj) throws AdminException {
    }

    /**
      This method writes a profile attribute entry to the profile database.
      @param  profileObj the ProfAttrObj representation.
      @exception AdminException
    */
    public void writeProfAttr(ProfAttrObj profileObj) throws AdminException {
    }

    /**
      This method writes a new user_attr entry that describes a user.  If 
      the UserAttrObj does noth have the full list of rights assigned to the user,
      errors may result.
      @param userObj  The UserAttrObj that presents a non-primary administrator to 
      the system.
      @exception AdminException
    */
    public void writeUserAttr(UserAttrObj userObj) throws AdminException {
    }

}

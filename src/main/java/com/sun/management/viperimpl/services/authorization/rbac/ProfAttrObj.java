package com.sun.management.viperimpl.services.authorization.rbac;

import java.io.Serializable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class denotes a structure that represents a row from
 * the Solaris prof_attr database on a Solaris Operating Environment with
 * RBAC capabilities.
 *
 */

public class ProfAttrObj implements Serializable, Cloneable
{

  //
  // Constants for the Solaris information
  //

  public static final String SOLARIS_DOT = ".";
  public static final String SOLARIS_ALL = "*";
  public static final String SOLARIS_GRANT = "grant";
  public static final String SOLARIS_AUTHS = "auths";
  public static final String SOLARIS_PROFILES = "profiles";
  public static final String SOLARIS_PROF_HELP = "help";
  /**
   * knownKeys, setters and getters are aligned by index: auths pairs with setAuthNames and
   * getAuthNames, and so on.
   */
  public static final String[] knownKeys = {SOLARIS_AUTHS, SOLARIS_PROFILES, SOLARIS_PROF_HELP};

  /**
   * Each setter named here has a String[] overload, so all three can be found with one String[]
   * argument type.
   */
  public static final String[] setters = {"setAuthNames", "setProfNames", "setLongDescId"};
  public static final String[] getters = {"getAuthNames", "getProfNames", "getLongDescIds"};


  private String profName = null;
  private String[] longDesc = null;
  private Vector authNames = null;
  private Vector profNames = null;
  private String[] longDescId = null;

  //
  // Constructors
  //
  public ProfAttrObj()
  {
    // Both description arrays start as a single null slot, so the single-value getters return
    // null.
    this.longDesc = new String[1];
    this.longDesc[0] = null;
    this.authNames = new Vector(10);
    this.profNames = new Vector(10);
    this.longDescId = new String[1];
    this.longDescId[0] =null;
  }

  /**
   * Convenience constructor for a profile attribute object.
   *
   * @param profName The profile name for this object.
   */
  public ProfAttrObj(String profName) {
    this.profName = profName;
    this.longDesc = new String[1];
    this.longDesc[0] = null;
    this.authNames = new Vector(10);
    this.profNames = new Vector(10);
    this.longDescId = new String[1];
    this.longDescId[0] = null;
  }

  /**
   * Add an authorization name to this Profile.
   *
   * @param authName The new authorization name to add.
   */
  public void addAuthNames(String authName) {
    // Duplicates are skipped here; setAuthNames does not filter them.
    if (!this.authNames.contains(authName)) {
      this.authNames.addElement(authName);
    }
  }

  /**
   * Add an array of authorization names to this Profile.
   *
   * @param authName the array of names
   */
  public void addAuthNames(String[] authName) {
    for (int i = 0; i < authName.length; i++) {
      if (!this.authNames.contains(authName[i])) {
        this.authNames.addElement(authName[i]);
      }
    }
  }

  /**
   * Add a profile to this profile
   *
   * @param newProfName String profile to add
   */
  public void addProfNames(String newProfName) {
    if (!this.profNames.contains(newProfName)) {
      this.profNames.addElement(newProfName);
    }
  }

  /**
   * Add an list of profiles to this profile
   *
   * @param newProfNames String array profiles to add
   */
  public void addProfNames(String[] newProfNames) {
    for (int i = 0; i < newProfNames.length; i++) {
      if (!this.profNames.contains(newProfNames[i])) {
        this.profNames.addElement(newProfNames[i]);
      }
    }
  }

  /**
   * Determine if an authorizatin name is allowed in this object.
   * Handle *, grant, and subs of *
   *
   * @param authListIn String of authorization names
   * @return boolean
   */
  public boolean checkAuthName(String authListIn) {
    if (this.authNames.contains(authListIn)) {
      return true;
    }
    StringTokenizer names = new StringTokenizer(authListIn, SOLARIS_DOT);
    // The last component is the leaf and is not checked as a prefix.
    // In solaris the leafs of auths are the actual auths
    // a.b.c = a -> a.b -> a.b.c
    // or   a -> a.b -> a.b.* -> a.b.something
    int la = names.countTokens();
    // Only the leading components are tested as prefixes. A one-component name with no exact match
    // is refused.
    la--;
    if (la < 1) {
      return false;
    }
    String last = "";
    // A name ending in .grant is tested against .grant prefixes, and any other name against .*
    // prefixes. Example: a.b.c checks a.* and a.b.*, while a.b.grant checks a.grant and a.b.grant.
    if (authListIn.endsWith(SOLARIS_DOT + SOLARIS_GRANT)) {
      last = SOLARIS_GRANT;
    } else {
      last = SOLARIS_ALL;
    }
    String testCase = "";
    // Here we don't need to check the actual authorization item - something.b.c
    // is always preceeded by something.b
    for (int i = 0; i < la; i++) {
      testCase = testCase.concat(
        (String)names.nextElement()).concat(SOLARIS_DOT);
      if (this.authNames.contains(testCase.concat(last))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Check for a list of authorization names.  Based on the second
   * parameter all of the names must be found in the list or only one.
   *
   * @param authList The array list of names.
   * @param searchForAny If true only 1 name need to be found for a success,
   *    else all must be found.
   * @return true or false.
   */
  public boolean checkAuthName(String[] authList, boolean searchForAny) {
    // An empty list returns false in "any" mode and true in "all" mode.
    if (searchForAny) {
      for (int i = 0; i < authList.length; i++) {
        if (this.checkAuthName(authList[i])) {
          return true;
        }
      }
      return false;
    } else {
      for (int i = 0; i < authList.length; i++) {
        if (!(this.checkAuthName(authList[i]))) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Clone this object; the name lists are copied, the description
   * arrays are shared.
   *
   * @return Object
   */
  public Object clone() {
    // The getters hand out fresh arrays and the setters refill this clone's own Vectors, so the
    // name lists are independent. setLongDesc(String) on the clone still writes into the shared
    // array and so changes the original too.
    ProfAttrObj pa = new ProfAttrObj(this.profName);
    pa.setLongDesc(this.longDesc);
    pa.setAuthNames(this.getAuthNames());
    pa.setProfNames(this.getProfNames());	
    pa.setLongDescId(this.longDescId);
    return pa;
  }

  /**
   * Remove the specified authorization name from this object.
   *
   * @param authName the authorization name to be removed.
   */
  public void delAuthNames(String authName) {
    // removeElement drops only the first equal entry.
    this.authNames.removeElement(authName);
  }

  /**
   * Remove the list of authorization names from this object.
   *
   * @param authName The list of authorization names to be removed.
   */
  public void delAuthNames(String[] authName) {
    for (int i = 0; i < authName.length; i++) {
      this.authNames.removeElement(authName[i]);
    }
  }

  /**
   * Delete a profile from this profile
   *
   * @param profName String profile to del
   */
  public void delProfNames(String profName) {
    this.profNames.removeElement(profName);
  }

  /**
   * Delete an list of profiles from this profile
   *
   * @param profNames String array of profiles
   */
  public void delProfNames(String[] profNames) {
    for (int i = 0; i < profNames.length; i++) {
      this.profNames.removeElement(profNames[i]);
    }
  }

  /**
   * Get an array of names representing the authorization
   * associated with this profile.
   *
   * @return String[] of authorization names.
   */
  public String[] getAuthNames() {
    // This is a copy, so changing the returned array does not touch this object.
    String[] names = new String[this.authNames.size()];
    this.authNames.copyInto(names);
    return names;
  }

  /**
   * Get the documentation string for this object.
   *
   * @return the long description.
   */
  public String getLongDesc() {
    if (this.longDesc == null) {
      return null;
    } else {
      return this.longDesc[0];
    }
  }

  /**
   * Get the documentation string for this object.
   *
   * @return the long description.
   */
  public String getLongDesc(Locale locale) { // argument not used.
    if (this.longDesc == null) {
      return null;
    } else {
      return this.longDesc[0];
    }
  }

  /**
   * Get help for non-natively localized language.
   *
   * @return The first help identifier.
   */
  public String getLongDescId() {
    if (this.longDescId == null) {
      return null;
    } else {
      return this.longDescId[0];
    }
  }

  public String[] getLongDescIds() {
    if (this.longDescId == null) {
      return null;
    } else {
      // This returns the internal array itself, so writes to it change this object.
      return this.longDescId;
    }
  }

  public String[] getLongDescs() {
    if (this.longDesc == null) {
      return null;
    } else {
      // This returns the internal array itself, so writes to it change this object.
      return this.longDesc;
    }
  }

  /**
   * Get the profile name of this object.
   *
   * @return The profile name for this object.
   */
  public String getProfName() {
    return this.profName;
  }

  /**
   * Get a list of associated profile names
   *
   * @return String[]
   */
  public String[] getProfNames() {
    String[] names = new String[this.profNames.size()];
    this.profNames.copyInto(names);
    return names;
  }

  /**
   * Set the list of authorization names for this object.
   *
   * @param authName the list of authorization names.
   */
  public void setAuthNames(String[] authName) {
    // This replaces the whole list and keeps any duplicates found in the input.
    this.authNames.removeAllElements();
    for (int i = 0; i < authName.length; i++) {
      this.authNames.addElement(authName[i]);
    }
  }

  /**
   * Set the database entry description of this object.
   *
   * @param longDesc The database entry description.
   */
  public void setLongDesc(String longDesc) {
    // This writes slot 0 of whatever array is held, including one a caller passed to
    // setLongDesc(String[]).
    if (this.longDesc == null) {
      this.longDesc = new String[1];
    }
    this.longDesc[0] = longDesc;
  }

  public void setLongDesc(String[] longDesc) {
    // The caller's array is kept without copying. null is allowed and makes the getters return
    // null.
    this.longDesc = longDesc;
  }

  /**
   * Set the help for non natively localized languages.
   *
   * @param longDescId The help identifier.
   */
  public void setLongDescId(String longDescId) {
    if (this.longDescId == null) {
      this.longDescId = new String[1];
    }
    this.longDescId[0] = longDescId;
  }

  public void setLongDescId(String[] longDescId) {
    this.longDescId = longDescId;
  }

  /**
   * Set the profile name for this object.
   *
   * @param profName The profile name for this object.
   */
  public void setProfName(String profName) {
    this.profName = profName;
  }

  /**
   * Set the list of profile names for this object.
   *
   * @param profName the list of profile names.
   */
  public void setProfNames(String[] profName) {
    this.profNames.removeAllElements();
    for (int i = 0; i < profName.length; i++) {
      this.profNames.addElement(profName[i]);
    }
  }
}

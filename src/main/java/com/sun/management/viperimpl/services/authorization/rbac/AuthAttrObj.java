package com.sun.management.viperimpl.services.authorization.rbac;

import java.io.Serializable;

/**
 * This class denotes a structure that represents a row from the Solaris auth_attr database:
 * an authorization's name, short and long descriptions, and its help file (attribute help).
 */
public class AuthAttrObj implements Serializable, Cloneable
{
  public static final String SOLARIS_AUTH_HELP = "help";

  /**
   * knownKeys, setters and getters are aligned by index; the setters take a String[].
   */
  public static final String[] knownKeys = {SOLARIS_AUTH_HELP};
  public static final String[] setters = {"setHelp"};
  public static final String[] getters = {"getHelps"};

  private String authName = null;
  private String shortDesc = "";
  private String longDesc = "";
  private String[] help = new String[] {""};

  public AuthAttrObj() {
  }

  /**
   * Convenience constructor for an authorization attribute object.
   *
   * @param authName The authorization name for this object.
   */
  public AuthAttrObj(String authName) {
    this.authName = authName;
  }

  public String getAuthName() {
    return authName;
  }

  public String[] getHelps() {
    return help.clone();
  }

  public String getLongDesc() {
    return longDesc;
  }

  public String getShortDesc() {
    return shortDesc;
  }

  public void setAuthName(String authName) {
    this.authName = authName;
  }

  public void setHelp(String[] help) {
    this.help = help.clone();
  }

  public void setLongDesc(String longDesc) {
    this.longDesc = longDesc;
  }

  public void setShortDesc(String shortDesc) {
    this.shortDesc = shortDesc;
  }
}

/*
 * Models a permission whose identity is a name plus a separate action string. One constructor
 * splits a dotted name at its last dot into those two parts. equals and implies require the
 * actions to match, with two null actions counting as equal. implies also accepts a "*" action
 * before handing name matching to the superclass, and hashCode joins action and name.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.VPermission;

import java.security.BasicPermission;
import java.security.Permission;

public class VPermissionImpl extends VPermission {
  
  private String action;
  private String masterBean = null;
  
  public static final String NullAction   = "";
  public static final String UseAction    = "use";
  public static final String InvokeAction = "invoke";
  public static final String GrantAction  = "grant";
  
  
  public VPermissionImpl ( VPermission vperm, String action, String masterBean ) {
    super ( ( (Permission)vperm ).getName(), vperm.getShortDesc(), vperm.getHelpRoot(), vperm.getHelpFile() );
    this.masterBean = masterBean;
    this.action = action;
  }
  
  
  public VPermissionImpl ( String name, String action ) {  
    super ( name );
    this.action = action;
  }  
  
  /**
   * The name is split before the superclass sees it, so "tools.use" gives name "tools" and action
   * "use".
   */
  public VPermissionImpl ( String name, String shortDesc, String helpRoot, String helpFile, String masterBean ) {
    super ( VPermissionImpl.detachName0(name), shortDesc, helpRoot, helpFile );
    this.masterBean = masterBean;
    this.action = VPermissionImpl.detachAction0(name);
  }
  
  
  public String toAuthAttrRow () {
    return "";
  }  
  
  /**
   * Matches any VPermission with the same name and an equal action, where two null actions count
   * as equal; the master bean and descriptions are ignored.
   */
  public boolean equals ( Object obj ) {  
    if ( obj == null || !( obj instanceof VPermission ) ) 
      return false;
    VPermission aVPermission = (VPermission)obj;
    return ( ((Permission)aVPermission).getName().equals(((BasicPermission)this).getName())) && 
           ( (  ((BasicPermission)aVPermission).getActions() == null  && action==null      ) ||  
             (  ((BasicPermission)aVPermission).getActions() != null  && action!=null      &&  
                ((BasicPermission)aVPermission).getActions().equals(action        )    )  
           )    ;
  }  
  
  public String getActions () {
    return action;
  }  
  
  public String getMasterBean () {
    return masterBean;
  }  
  
  public int hashCode() {
    return new StringBuffer(String.valueOf(action)).append(((Permission)this).getName()).toString().hashCode();
  }  
  
  /**
   * The superclass compares names only when the actions match or this action is "*"; otherwise the
   * result is false.
   */
  public boolean implies ( Permission permission ) {  
    if ( !( permission instanceof VPermission ) ) // includes null case
      return false;
    if ( ( permission.getActions() == null  && action==null ) ||  
         ( permission.getActions() != null  && action!=null   && permission.getActions().equals(action) )   ||  
           "*".equals(action) )
      return super.implies ( permission );
    else  
      return false;
  }  
      
      
  /**
   * Returns the text after the last dot, or null when there is no dot or nothing follows it, as in
   * "a.".
   */
  private static String detachAction0 ( String permname ) {  
    String action = null;
    if ( permname != null ) {         
      int i = permname.lastIndexOf('.');
      if ( i >= 0 ) {
        action = permname.substring(i+1);
        if ( action.equals("") ) action = null;
      }  
    }  
    return action;
  }  
  
  /**
   * Returns the text before the last dot, or the whole name when there is no dot; "a." gives "a".
   */
  private static String detachName0 ( String permname ) {  
    String name = null;
    if ( permname != null ) {         
      int i = permname.lastIndexOf('.');
      if ( i < 0 ) name = permname;
      else  name = permname.substring(0,i) ;
    }  
    return name;
  }           
}

/*
 * Builds version strings from fixed constants: getFullVersion yields "1.1.0 EA", while main prints
 * the extra tag before the short version, giving "EA1.1".
 */
package com.sun.management.viperimpl;

public class ViperImplVersion {
  
  static public final int major =  1;
  static public final int minor =  1;
  static public final int patch =  0;
  static public final String extra = "EA";
  
  static public final String getFullVersion () {
    return getVersion()+'.'+patch+' '+extra;
  }  
  
  static public final String getVersion () {
    return major+"."+minor;
  }  
  
  static public final  void main ( String args[] ){
    System.out.println ( extra+getVersion() );
  }  
}

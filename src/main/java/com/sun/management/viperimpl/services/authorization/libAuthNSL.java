package com.sun.management.viperimpl.services.authorization;

/**  
  * This class represents an interface to Solaris Authentication Library.
  * libroleauth is used as a SMC authorization service provider only
  * for Solaris 5.8 (or above) system environment
  */
public class libAuthNSL {

      // special value to indicated unspecified attr

      public static final int UNSPECIFIED_ID = -1;

      // initialization section
      // including adding mapping for Native method.

      static { System.loadLibrary("roleauth"); }


      // prototypes of the native method to be implemented here
      public static native boolean  secdbCheckCommandExec(String user, String cmd, int[] deltaAttrs); 
          // deltaAttrs = array of EUid EGid Uid Gid (UNSPECIFIED_ID if unspecified)

      public static native boolean  secdbCheckAuthName(String user, String pem); 
      public static native String  [] secdbGetRoleNames(String user);
      public static native String  [] secdbGetAuthNames(String user);
      public static native String  []  secdbGetMatchingAuthNames(String user, String matching);


      /**
        *  return whether the passed parameters are valid and the rights specified in cmd
        *  is granted to the role or user.
        *  @param deltaAttrs is an array receiving the paramaters
        *    EUid EGid Uid Gid  to be able to run the command
        */
       public static boolean checkCommandExec(String user, String cmd, int[] deltaAttrs) {
            return  libAuthNSL.secdbCheckCommandExec(user, cmd, deltaAttrs);
       }

       /**
         * Check if a role or user has specific auth grant.
         *
         *  @return true if the pem is authorized
         */
       public static boolean checkAuthName(String user, String pem) {
            return secdbCheckAuthName(user, pem);
       }



       /**
         *  Return the role names of the user.
         *
         *  @param user the user subject whose roles are needed
         *
         *  @return String array of role names
         */

       public static String []  getRoleNames(String user) {
          return secdbGetRoleNames(user);
       }

       public static String [] getUserAuths(String user) {
          return secdbGetAuthNames(user);
       }

       public static String [] getUserAuths(String user, String rootOfUserGrant) {
           return secdbGetMatchingAuthNames(user, rootOfUserGrant);
       }
}

/*
 * Appends the new authorizations defined by a policy class to the auth_attr file. main loads the
 * class named by its single argument and asks it for its permissions. It skips names already in
 * the file by calling isDuplicated, which reads the file once into a cached string. Each new
 * permission becomes one row from toAuthAttrRow, and all rows are appended in one write under a
 * marker comment. Standard output carries help root and help file pairs, diagnostics go to
 * standard error, and the process ends through System.exit with one of the codes declared here.
 */
package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VPolicy;
import com.sun.management.viperimpl.services.authorization.rbac.AuthAttrObj;
import com.sun.management.viperimpl.services.authorization.rbac.RBACDataStore;
import com.sun.management.viperimpl.services.directorytable.common.AdminException;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.Permission;

/**
  *  Utility class to add new authorizations into Solaris RBAC datastore.
  *
  *  Usage:
  *  PolicyAdder className
  *  
  */
public class PolicyAdder {

    // Possible exit codes
    public static final int SUCCESS = 0;
    /**
     * INVALID_USAGE means a wrong argument count, INVALID_POLICY means the class could not be
     * loaded, instantiated or cast, and NOPERMISSION means the auth_attr file could not be read or
     * appended.
     */
    public static final int INVALID_USAGE = 1;
    public static final int INVALID_POLICY = 2;
    public static final int NOPERMISSION = 3; 

    /**
     * Prefixed by the directorytable.root system property: with the root /tmp/r the file is
     * /tmp/r/etc/security/auth_attr, and without the property it is /etc/security/auth_attr.
     */
    private static final String AUTH_ATTR_FILE = System.getProperty("directorytable.root", "") + "/etc/security/auth_attr";
    private static final String AUTH_HELP_DIR = "/usr/lib/help/auths";

    /**      
      *   Registers in the datastore those permissions that are not
      *   registered there yet.
      *
      */
     private static void addAuth(RBACDataStore datastore, VPermission[] pp) {
         // Permissions that already exist, or whose lookup throws AdminException, are left out.
         // The rest are gathered in tmp and compacted into passing, so the store receives a single
         // addAuthorizations call with exactly count entries.
         if (pp!=null) {
             AuthAttrObj[] tmp = new AuthAttrObj [pp.length];
             int count = 0;
             for (int i = 0; i < pp.length; i++) {
                try{
                   if (datastore.readAuthAttrObj(pp[i].getName())==null) {
                      tmp[count]=convert(pp[i]);
                      if (tmp[count]!=null) count++;
                   } else {
                       System.err.println(pp[i].getName()+" is already registered.");
                   }
                }catch(AdminException ae) {}
             }
             if (count > 0) {
                 AuthAttrObj[] passing = new AuthAttrObj[count];
                 for (int i = 0; i < count; i++) passing[i] = tmp[i];
                 try{
                    datastore.addAuthorizations(passing);
                    System.err.println("Update scope "+datastore.getScope()+" with:");
                    for (int i = 0; i < count; i++) {
                        System.err.println("\tpermission "+passing[i]);
                    }
                 }catch(AdminException ae) {
                    ae.printStackTrace();
                 }
             }
         }
     }

     private static AuthAttrObj convert(VPermission pp) {
         if (pp==null) return null;
         return new AuthAttrObj(pp.getName());
     }

     /**
      * Cache of the whole auth_attr file, filled on the first isDuplicated call and not re-read
      * afterwards.
      */
     private static String  currentFile = null;
     private static boolean isDuplicated(VPermission pp) {
         // A null or empty name is reported as a duplicate, so such a permission is never written.
         if (pp==null || (pp.getName()==null) ||(pp.getName().length()==0)) {
             return true;
         }
         if (currentFile==null) {
             try {
                BufferedReader in = new BufferedReader(new FileReader(AUTH_ATTR_FILE));
                String tmp = null;
                currentFile = "";
                // Read lines until nothing is returned;  lines will be concatenated.
                while ((tmp = in.readLine()) != null) {
                    // Each trimmed line is prefixed with ^, so a name can only match at the start
                    // of a line.
                    currentFile+= "^"+tmp.trim();
                }
                in.close();
             }catch(IOException ioe) {
                System.err.println("Can't read authorization datastore :"+ioe.getMessage());
                System.err.println("Abort this authorization update.");
                System.exit(NOPERMISSION);
             }
         }
         // The trailing colon anchors the match to the whole first field: for the row
         // solaris.admin:::Admin:: the name solaris.admin matches but solaris.ad does not.
         int index = currentFile.indexOf("^"+pp.getName()+":");
         if (index < 0) return false;
         return true;
     }

    /**
     * @param Name  Valid Policy class Name 
     */
    public static void main(String[] Name) {
        if (Name.length!=1) {
           System.err.println("Invalid usage of PolicyAdder. No policy has been added.");
           System.exit(INVALID_USAGE);
        }

        VPolicy   pp = null;
        try {
            // The class needs an accessible no-argument constructor and must implement VPolicy; a
            // failed cast is also caught here and exits with INVALID_POLICY.
            pp = (VPolicy) Class.forName(Name[0]).newInstance();
        } catch (Exception ce) {
           System.err.println("Invalid policy class. No policy has been added.");
           ce.printStackTrace();
           System.exit(INVALID_POLICY);
        }

        // publish permissions
        VPermission[] permissions = pp.getPermissions();
        if (permissions!=null && permissions.length > 0) {
           // Forces the file to load before the loop, so a read failure exits before anything is
           // printed for any permission.
           isDuplicated(permissions[0]);  // preload the %auth_attr file, and returns any value
           String content = "";
           int count =0;
           for (int i = 0; i < permissions.length; i++) {
              if (! isDuplicated(permissions[i]) ) {
                  // add this into new content
                  String newRow = toAuthAttrRow(permissions[i]);
                  content+= (newRow+"\n");
                  count++;
                  // info verifier to translate the help file
                  System.err.println("verifying permission "+permissions[i].getName()+" ...");
                  String absPath = permissions[i].getHelpRoot();
                  // An empty help root is reported as the current directory. A permission produces
                  // a tab-separated root and file line on standard output only if it has a help
                  // file.
                  if (absPath == null || absPath.trim().length()==0) absPath = ".";
                  String helpFile = permissions[i].getHelpFile();
                  if (helpFile != null && helpFile.trim().length() > 0)
                     System.out.println(absPath+"\t"+helpFile);
              } else {
                  System.err.println("Skip permission '"+permissions[i].getName()+"' cause it already exists.");
              }
           }
           if (count > 0) {
              // have a new file to be appended; let's do it.
              try {
                // Opened in append mode, so existing rows are kept.
                FileOutputStream file = new FileOutputStream(AUTH_ATTR_FILE, true);
                PrintWriter pwr = new PrintWriter(file);
                pwr.println("# Automatically added by Viper\n"+content);
                // PrintWriter does not throw on write errors, so checkError is read before closing
                // and turned into an IOException, which exits with NOPERMISSION.
                boolean failed = pwr.checkError();
                pwr.close();
                file.close();
                if (failed) throw new IOException("write error");
              }catch(IOException ioe) {
                  System.err.println("Can't update authorization datastore: "+ioe.getMessage());
                  System.exit(NOPERMISSION);
              }
           }
        }
       System.exit(SUCCESS);
    }


    //  return formatted String for one row in the %auth_attr% table
    //  auth_name:res1:res2:short_desc:long_desc:attr
    private static String toAuthAttrRow(VPermission p) {
        // Builds auth_name:res1:res2:short_desc:long_desc:attr with both reserved fields and the
        // long description left empty. For the name x.y, short description Y, help root /h and
        // help file f.html the row is x.y:::Y::help=/h/f.html; without a help root the attribute
        // is help=f.html.
        String header = (p.getHelpRoot()!=null && p.getHelpRoot().trim().length()!=0) ?
                                (p.getHelpRoot().trim()+"/") : "";

        return p.getName() +
                     ":::" +
                     ((p.getShortDesc()!=null) ? p.getShortDesc(): "") +
                     "::" +
                     ((p.getHelpFile()!=null) ? ("help="+header+p.getHelpFile()): "");
    }


    //  This is a Java-only implementation
    private static void useJava(VPolicy pp) {
        // Adds the policy's permissions to each RBAC data store built by AuthServiceJavaImpl, with
        // one addAuth call per store.
        RBACDataStore[] datastores = AuthServiceJavaImpl.getRBACDataStore();
        for (int i = 0; i < datastores.length; i++) {
            addAuth(datastores[i], pp.getPermissions());
        }

        // any hints to administrator::
        System.err.println("Permissions installed. Administrators need to grant");
        System.err.println("these permissions to users before this tool/service can be used.");

    }
}

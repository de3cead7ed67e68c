package com.sun.management.services.registration;

import com.sun.management.services.authorization.AuthorizationService;
import com.sun.management.services.authorization.AuthorizationServiceFactory;

import java.security.Permission;

import javax.security.auth.Subject;

/**
 * The CategoryApp class represents a plugin application that displays
 * in the navigation area of the console application, under a designated
 * area or category. 
 */

public class CategoryApp implements CategoryElement {

    /**
     * Name of this application.
     * @serial
     */
    private String appname;

    /**
     * Description of this application.
     * @serial
     */
    private String appdesc;
    
    /**
     * Name of the category containing this application.
     * @serial
     */
    private String catname;

    /**
     * Name of this plugin application.
     * @serial
     */
    private String plugname;
    
    /**
     * Name of the properties file for this application.
     * @serial
     */
    private String bundlename;
    
    /**
     * Message key used for referencing the display name of this application.
     * @serial
     */
    private String keyname;

    /**
     * Message key used for referencing the description of this application.
     * @serial
     */
    private String keydesc;

    /**
     * Message key used for referencing the tooltip string of this application.
     * @serial
     */
    private String keytip;

    /**
     * URL to use as a launch point for this application.
     * @serial
     */
    private String url;

    /**
     * Authorization module used to validate permission params.
     * @serial
     */
    private String authType;
    
    /**
     * The object containing the permission params to check for authorization
     * using the corresponding module.
     * @serial
     */
    private Permission authPerm;

    /**
     * If TRUE, indicates that the application name can be localized.
     * @serial
     */
    private boolean bNameLocalizable;

    /**
     * If TRUE, indicates that the application description can be localized.
     * @serial
     */
    private boolean bDescLocalizable;
    
    /**
     * This is the name of the application in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     */
    private String locname;

    /**
     * This is the tooltip string in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     */
    private String loctip;

    /**
     * This is the description of the application in the current locale, which is
     * dynamically set by the service layer for display in the appropriate
     * language.
     */
    private String locdesc;

    
    /**
     * Create this object.
     */
    public CategoryApp(String aname, String cname) {
        // Only the application and category names are set; every optional field starts null and
        // both localizable flags start false.
        this.appname = aname;
        this.appdesc = null;
        this.catname = cname;
        this.plugname = null;
        this.bundlename = null;
        this.keyname = null;
        this.keydesc = null;
        this.keytip = null;
        this.url = null;
        this.authType = null;
        this.authPerm = null;
        this.locname = null;
        this.locdesc = null;
        this.loctip = null;
        
        this.bNameLocalizable = false;
        this.bDescLocalizable = false;
    }

    public String getName() {
        return appname;
    }
    
    /**
     * Return the name of this application in the current locale for display in
     * the Console user interface.
     * @return String application name
     */
    public String getLocalizedName() {
        // Falls back to the plain name while no localized name is set.
        return (locname == null ? appname : locname);
    }
 
    /**
     * Sets the name of this application in the current locale, which is
     * dynamically set by the service layer for display in the appropriate
     * language.
     * @param locName String application name
     */
    public void setLocalizedName(String locName) {
        locname = locName;
        return;
    }
    
    /**
     * Return the tooltip associated with this application in the current locale
     * for display in the Console user interface.
     * @return String tooltip
     */
    public String getLocalizedTooltip() {
        // Has no fallback: stays null until the service layer sets it.
        return loctip;
    }
    
    /**
     * Sets the tooltip of this application in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     * @param locTooltip String tooltip
     */
    public void setLocalizedTooltip(String locTooltip) {
        loctip = locTooltip;
        return;
    }
    
    /**
     * Return the name of the category containing this application.
     * @return String category name
     */
    public String getCategoryName() {
        return catname;
    }

    /**
     * Return the key referencing the display name of this application.
     * @return String name key
     */
    public String getNameKey() {
        return keyname;
    }
    
    /**
     * Return the key referencing the tooltip string of this application.
     * @return String tooltip key
     */
    public String getTooltipKey() {
        return keytip;
    }
    
    /**
     * Return the list of elements for this category.
     * Since this object is a leaf in the category tree, an empty
     * list is returned. This method only applies to non-leaf
     * object in the category tree.
     * @return CategoryElement[] category elements, or empty array
     */
    
    public CategoryElement[] getElements() {
        // A leaf: each call returns a new zero-length array, never null.
        return (new CategoryElement[0]);
    }
    
    /**
     * Return the list of subcategories for this category.
     * An empty list is returned because there are no
     * subcategories for @link CategoryApp objects.
     * @return CategoryElement[] category elements, or empty array
     */
        
    public CategoryElement[] getSubcategories() {        
        return (new CategoryElement[0]);
    }

    /**
     * Return the list of plugin applications for this category.
     * An empty list is returned because there are no
     * applications for objects of this type.
     * @return CategoryElement[] category elements, or empty array
     */
        
    public CategoryElement[] getApplications() {
        return (new CategoryElement[0]);
    }

    /**
     * Indicates whether the name of this application is localizable.
     * @return boolean
     */
    public boolean isNameLocalizable() {
        return bNameLocalizable;
    }

    /**
     * Return the name of this bundle for this application. The non-localized
     * version of the bundle name is returned.
     * @return String bundle name
     */
    public String getBundleName() {
        return bundlename;
    }
    
    /**
     * Return the name of this plugin application.
     * @return String plugin name
     */
    public String getPluginName() {
        return plugname;
    }
    
    /**
     * Return the URL for launching this application.
     * @return String URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * Return the key for referencing the description of this application.
     * @return String description key
     */
    public String getDescKey() {
        return keydesc;
    }
    
    /**
     * Return the locale-specific description of this application.
     * @return String application description
     */
    public String getLocalizedDesc() {
        // Falls back to appdesc, which may itself be null.
        return (locdesc == null ? appdesc : locdesc);
    }
    
    /**
     * Sets the description of this application in the current locale, which is
     * dynamically set by the service layer for the UI function to display
     * in the appropriate language.
     * @param locDesc String application description
     */
    public void setLocalizedDesc(String locDesc) {
        locdesc = locDesc;
        return;
    }

    /**
     * Indicates whether the description of this application is localizable.
     * @return boolean
     */
    public boolean isDescLocalizable() {
        return this.bDescLocalizable;
    }

    /**
     * Sets the plugin name for this application.
     * @param pname String plugin name
     */
    void setPluginName(String pname) {
        plugname = pname;
    }

    /**
     * Sets the bundle name for this application.
     * @param bname String bundle name
     */
    void setBundleName(String bname) {
        bundlename = bname;
    }

    /**
     * Sets the URL for launching this application.
     * @param appUrl String URL
     */
    void setUrl(String appUrl) {
        url = appUrl;
    }

    /**
     * Sets the key for referencing the name this application.
     * @param key String key
     */
    void setNameKey(String key) {
        keyname = key;
    }

    /**
     * Sets the flag indicating whether the name of this application is localizable.
     * @param bValue boolean
     */
    void setNameLocalizable(boolean bValue) {
        this.bNameLocalizable = bValue;
    }

    /**
     * Sets the key for referencing the tooltip this application.
     * @param key String key
     */
    void setTooltipKey(String key) {
        keytip = key;
    }
    
    /**
     * Sets the authorization service type used to check access
     * to this application.
     * @param type String authorization service type to check for
     * granting permission.
     */
    void setAuthType(String type) {
        this.authType = type;
    }
    
    /**
     * Sets the permission param to use when checking permission for
     * granting access this application.
     * @param perm permission param to use in combination with
     * the authorization module for granting permission.
     */
    void setAuthPerm(Permission perm) {
        this.authPerm = perm;
    }
    
    /**
     * Sets the description of this application.
     * @param desc String description of this application
     */
    void setDesc(String desc) {
        this.appdesc = desc;
    }
    
    /**
     * Sets the description key this application.
     * @param key String description key of this application
     */
    void setDescKey(String key) {
        this.keydesc = key;
    }
    
    /**
     * Sets the flag indicating whether the description of this application is localizable.
     * @param bValue boolean flag
     */
    void setDescLocalizable(boolean bValue) {
        this.bDescLocalizable = bValue;
    }
    
    /**
     * Does nothing because this leaf object
     * cannot contain other objects.
     * @param elem CategoryElement object
     */
    void addElement(CategoryElement elem) {
        // Intentionally a no-op, so adding to an application never fails and never stores
        // anything.
        return;
    }
    
    /**
     * Create a copy of this object.
     * @return CategoryElement copy
     */
    CategoryElement copy() {
        
        // The localized strings are left unset in the copy, and the Permission object is shared
        // rather than duplicated.
        CategoryApp app = new CategoryApp(appname,catname);
        app.setPluginName(this.plugname);
        app.setBundleName(this.bundlename);
        app.setUrl(this.url);
        app.setNameKey(this.keyname);
        app.setNameLocalizable(this.bNameLocalizable);
        app.setDesc(this.appdesc);
        app.setDescKey(this.keydesc);
        app.setDescLocalizable(this.bDescLocalizable);
        app.setTooltipKey(this.keytip);
        app.setAuthType(this.authType);
        app.setAuthPerm(this.authPerm);        
        return app;
    }

    /**
     * Checks to determine if the specified subject has valid permission
     * to access this application by utilizing the Authorization
     * functionality currently in place.
     * If no authorization type is set for this application, permission is
     * granted; if its authorization service is not available, permission
     * is denied.
     * @param subj Subject whose session to check for permission access
     * @return boolean TRUE if permission access is granted; FALSE if not
     */
     boolean checkAccess(Subject subj) {
         // Access is granted when no authorization type is set, whether null or empty.
         boolean bCheck = true;

         // Check for permission access if specified for this application
         if ((authType != null) && (authType.length() > 0)) {
             // Once a type is set, access defaults to denied and is granted only by a successful
             // check.
             bCheck = false;
             AuthorizationService authz = null;
             try {
                 // A lookup that throws is treated like a missing service, and access stays
                 // denied.
                 authz = AuthorizationServiceFactory.getAuthorizationService(authType);
             } catch (Exception ex) {}

             if (authz != null) {
                 // Check to see if the subject with this session has permission access.
                 try {
                     // authPerm is passed as stored, even if null; any exception from the check
                     // denies access.
                     bCheck = authz.checkPermission(subj, authPerm);
                 } catch (Exception ex) {
                     bCheck = false;
                 }
             }
         }

         return bCheck;
     }
    
}

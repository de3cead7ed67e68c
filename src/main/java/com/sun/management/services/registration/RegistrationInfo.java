/*
 * Bundles the management app, auth types, URL description and version that together describe one
 * registered application. validate() checks each child for presence and then calls its own
 * validate(), in the order managementApp, authTypes, urlDesc, stopping at the first
 * RegistrationException; version is checked last. toString() dereferences all three children, so
 * it relies on them being set, which a successful validate() guarantees.
 */
package com.sun.management.services.registration;

/**
 *
 * Stores all the information required by the java web console to be able to
 * display a management-related product in the web ui.
 *
 */
public class RegistrationInfo implements AppDescriptorElement {

    private String version = null;
    private ManagementApp managementApp = null;
    private AuthTypes authTypes = null;

    private UrlDesc urlDesc = null;

    /**
     * Leaves every field null, so validate() fails on managementApp until the setters or the
     * four-argument constructor fill them in.
     */
    public RegistrationInfo() {
    }

    public RegistrationInfo(ManagementApp mgmtApp, AuthTypes auths, UrlDesc url, String version) {
        this.managementApp = mgmtApp;
        this.authTypes = auths;
        this.urlDesc = url;
        this.version = version;
    }

    public ManagementApp getManagementApp() {
        return managementApp;
    }

    public void setManagementApp(ManagementApp mgmtApp) {
        this.managementApp = mgmtApp;
    }

    public AuthTypes getAuthTypes() {
        return authTypes;
    }

    public void setAuthTypes(AuthTypes auths){
        this.authTypes = auths;
    }

    public UrlDesc getUrlDesc(){
        return urlDesc;
    }

    public void setUrlDesc(UrlDesc url){
        this.urlDesc = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A missing child is reported before later children are looked at, so with both managementApp
     * and urlDesc null only the managementApp message is thrown.
     */
    public void validate() throws RegistrationException{
        if(managementApp != null) {
            managementApp.validate();
        } else {
            throw new RegistrationException("RegistrationInfo: \"managementApp\" element is not set.");
        }
        if(authTypes != null){
            authTypes.validate();
        } else {
            throw new RegistrationException("RegistrationInfo: \"authTypes\" element is not set.");
        }
        if(urlDesc != null){
            urlDesc.validate();
        } else {
            throw new RegistrationException("RegistrationInfo: \"urlDesc\" element is not set.");
        }
        // An empty version string counts as unset, the same as null.
        if(version == null || version.equals("")){
            throw new RegistrationException("RegistrationInfo: \"version\" attribute is not set.");
        }
    }

    public String toString(){
        StringBuffer buf = new StringBuffer("registrationInfo:\n")
                               .append("    version:\t\t\t").append(version).append("\n");
        buf.append(managementApp.toString());
        buf.append(authTypes.toString());
        buf.append(urlDesc.toString());
        return buf.toString();
    }
}

package com.sun.management.services.registration;

import java.util.ArrayList;

/**
 * This class represents the <authType> element.  Each instance of this class is
 * stored as an <authType> attribute within the associated AuthTypes class.
 */

public class AuthType implements AppDescriptorElement {

    private String name = null;
    private String classType = null;
    private ArrayList permissionParamList = null;

    /**
     * Starts with an empty list so add and size never meet null; name and classType stay null
     * until set.
     */
    public AuthType() {
        this.permissionParamList = new ArrayList();
    }

    public AuthType(String name, String classType, ArrayList permissionParamList) {
        this.name = name;
        this.classType = classType;
        // Goes through the setter so a null list becomes empty and a given list is copied.
        setPermissionParamList(permissionParamList);
    }

    /**
     * Return the name of the security module that is associated with this
     * AuthType class.
     *
     * @return  name   The security module name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the security module that is associated with this
     * AuthType class.
     *
     * @param   name   The security module name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Return the name of the object that is to be instantiated for the security
     * module associated with this AuthType class.
     *
     * @return  classType   The object name.
     */
    public String getClassType() {
        return classType;
    }

    /**
     * Set the name of the object that is to be instantiated for the security
     * module associated with this AuthType class.
     *
     * @param   classType   The object name.
     */
    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * Return a list of permission parameters to be passed to the security
     * module associated with this AuthType class.
     * <br>
     * Each parameter in the list is contained within a PermissionParam object.
     *
     * @return  permissionParamList  Parameters associated with this AuthType.
     */
    public ArrayList getPermissionParamList() {
        // Returns the internal list itself, so changes made by the caller change this object.
        return permissionParamList;
    }

    /**
     * Return an array of permission parameters where each parameter is
     * specified as an element within a 2-d array. The values for each element
     * consist of:
     * <ul>
     * <li> Name of the permission parameter
     * <li> Content of the permission parameter
     * </ul>
     */
    public String[][] getPermissionParams() {
        // One row per parameter, with the name in column 0 and the content in column 1; two
        // parameters give a String[2][2].
        int nParams = permissionParamList.size();
        String[][] params = new String[nParams][2];

        for (int i=0; i<nParams; i++) {
            PermissionParam permissionParam =
                    (PermissionParam) permissionParamList.get(i);
            params[i][0] = permissionParam.getName();
            params[i][1] = permissionParam.getPermissionParamContent();
        }
        return params;
    }

    /**
     * Check the classType attribute.
     *
     * @return  boolean  true if classType is not blank
     */
    public boolean isSet() {
        // A null or whitespace-only value counts as not set.
        return classType != null && !classType.trim().equals("");
    }

    /**
     * Set the list of permission parameters that are associated with this
     * AuthType element.
     * <br>
     * NULL or empty lists are ok - we just flag the list as non-available
     * (via its size) because we don't want to propagate null pointers.
     *
     * @param   list   The list of PermissionParam objects to be used with this
     *                 AuthType element.
     */
    public void setPermissionParamList(ArrayList list) {
        // The clone is shallow: the list is new, but the PermissionParam objects are shared with
        // the caller.
        this.permissionParamList = list != null ?
                (ArrayList) list.clone() : new ArrayList(0);
    }

    /**
     * Appends the specified permission parameter to this authType.
     *
     * @param   permissionParam  The object containing the permission data.
     *
     * @see     PermissionParam
     */
    public void addPermissionParam(PermissionParam permissionParam) {
        this.permissionParamList.add(permissionParam);
    }

    /**
     * Perform all necessary validations on this object.
     * <br>
     * The following constraints will ensure that this AuthType element is valid:
     *      1) name and classType are NOT NULL.
     *      2) There is at least one permission param, and each one is valid.
     *
     * @exception   RegistrationException   A constraint check fails.
     */
    public void validate() throws RegistrationException {
        // Checks run in order (name, classType, parameter count, then each parameter), and the
        // first failure is thrown.
        if (name == null) {
            throw new RegistrationException(
                    "AuthType: \"name\" attribute is null.");
        }
        if (classType == null) {
            throw new RegistrationException(
                    "AuthType: \"classType\" element is null.");
        }

        // An empty classType passes validation even though isSet() reports false.
        int nParams = permissionParamList.size();
        if (nParams < 1) {
            throw new RegistrationException(
                    "AuthType: no \"permissionParam\" elements " +
                    "have been be set.");
        }
        
        for (int i=0; i<nParams; i++) {
            ((PermissionParam) permissionParamList.get(i)).validate();
        }
    }

    /**
     * Output the data from this object.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("\tauthType:\n")
            .append("\t    name:\t\t").append(name).append("\n")
            .append("\t    classType:\t\t").append(classType).append("\n");

        int nParams  = permissionParamList.size();
        for (int i=0; i<nParams; i++) {
            PermissionParam param = (PermissionParam) permissionParamList.get(i);
            buf.append(param.toString());
        }

        return buf.toString();
    }

}

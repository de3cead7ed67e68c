package com.sun.management.services.registration;

import java.util.ArrayList;

/**
 * This class represents the <authTypes> element. Each instance of this class is
 * comprised of one or more AuthType objects, each of which represent an
 * <authType> attribute within an <application> element.
 */

public class AuthTypes implements AppDescriptorElement {

    private ArrayList authTypeList = null;

    /**
     * A null argument makes the list empty rather than null.
     */
    public AuthTypes() {
        setAuthTypeList(null);
    }

    public AuthTypes(ArrayList authTypeList) {
        setAuthTypeList(authTypeList);
    }

    /**
     * Return the list containing all the security modules that are to be used
     * by the current application.
     *
     * @return  list  The list of <authType> objects.
     */
    public ArrayList getAuthTypeList() {
        // This is the live list; changes made through it bypass setAuthTypeList's copy.
        return this.authTypeList;
    }

    /**
     * Set the list containing all the security modules that are to be used
     * by the current application.
     * <br>
     * NULL or empty lists are ok - we just flag the list as non-available
     * (via its size) because we don't want to propagate null pointers.
     *
     * @param   list   The list of AuthType objects to be used by this AuthTypes
     *                 object.
     */
    public void setAuthTypeList(ArrayList list) {
        // Shallow copy: the AuthType objects are shared with the caller's list.
        this.authTypeList = list != null ?
                (ArrayList) list.clone() : new ArrayList(0);
    }

    /**
     * Adds the specified authType to this application.
     *
     * @param   authType  The object containing the authType to be added to
     *                    this authTypes.
     *
     * @see     AuthType
     */
    public void addAuthType(AuthType authType) {
        this.authTypeList.add(authType);
    }

    /**
     * Perform all necessary validations of this object.
     * The following constraints will ensure that this AuthTypes element
     * is valid:
     *      1) The "authTypeList" must contain at least one entry.
     *              (Also need to Validate each object)
     *
     * @exception   RegistrationException   A constraint check fails.
     */
    public void validate() throws RegistrationException {
        // Needs at least one entry; each entry is then validated in list order, and the first
        // failure aborts the loop.
        int nAuthTypes = authTypeList.size();
        if (nAuthTypes < 1) {
            throw new RegistrationException(
                    "AuthTypes: no \"authType\" elements have been set.");
        }

        for (int i=0; i<nAuthTypes; i++) {
            ((AuthType) authTypeList.get(i)).validate();
        }
    }

    /**
     * Output the data from this object.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("\n    authTypes:\n");

        int nAuthTypes = authTypeList.size();

        for (int i=0; i<nAuthTypes; i++) {
            // Every entry must be an AuthType or this cast throws.
            AuthType authType = (AuthType) authTypeList.get(i);
            buf.append(authType.toString());
        }

        return buf.toString();
    }
}

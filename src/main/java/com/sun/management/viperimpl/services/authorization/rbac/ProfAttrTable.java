package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

import java.util.Vector;

/**
 * This interface defines a set of operations which can be valid
 * on a Solaris prof_attr table from a Solaris Operating Environment with
 * RBAC capabilities.
 *
 */

public interface ProfAttrTable {

    /**
     * Adds or replaces a profile in the profile table that matches
     * the obj profName.
     *
     * @param obj The profile attribute object to write.
     * @exception DirectoryTableException
     */
    void writeProfAttr(ProfAttrObj obj) throws
        DirectoryTableException;

    /**
     * Remove a profile from the profile table that matches
     * the profile name of the obj.
     *
     * @param obj The profile attribute to remove.
     * @exception DirectoryTableException
     */
    void removeProfAttr(ProfAttrObj obj) throws
        DirectoryTableException;

    /**
     * Remove a profile from the profile table that matches
     * the profName.
     *
     * @param profName The name of the profile to remove.
     * @exception DirectoryTableException
     */
    void removeProfAttr(String profName) throws DirectoryTableException;

    /**
     * Reads the profile from the profile table which matches the profName.
     *
     * @param profName The name of the profile to read.
     * @exception DirectoryTableException
     */
    ProfAttrObj readProfAttr(String profName) throws
        DirectoryTableException;

    /**
     * List all of the profiles found in the profile store.
     *
     * @return Vector containing ProfAttrObj information.
     * @exception DirectoryTableException
     */
    Vector listProfAttributes() throws DirectoryTableException;

	/**
	 * This gives profile names only, while listProfAttributes gives a Vector of ProfAttrObj
	 * entries. The explicit public modifier changes nothing, since interface methods are public
	 * anyway.
	 */
	public String[] getProfilesList() throws DirectoryTableException;

}

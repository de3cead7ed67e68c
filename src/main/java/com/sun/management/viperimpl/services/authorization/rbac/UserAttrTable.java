package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;

/**
 * Interface to an abstract User Attribute Table.
 */
public interface UserAttrTable {

	/**
	 * Returns the number of non-delegatable roles currently assigned to the
	 * specified user.
	 *
	 * @param user Name of user whose role assignments are being counted.
	 * @return Number of non-delegatable roles currently assigned to the
	 * specified user.
	 */
	public int getRoleAssignCount(String user)
		throws DirectoryTableException;

	/**
	 * Gets the names of all the roles (rolenames) in the User Attribute Table.
	 *
	 * @return Array of Strings holding rolenames.
	 */
	public String[] getRolesList()
		throws DirectoryTableException;

	/**
	 * Creates a new UserAttrObj.
	 * <P>
	 * Implementations should perform 2 operations:<br>
	 * Operation #1: Create/instantiate the required pieces of this object, as
	 * necessary. <br>
	 * Operation #2: Make necessary changes to the infrastructure to ensure
	 * that, based on the i18n requirements of the system, assignment of the
	 * necessary values to this object will yield correct results. E.g.: if this
	 * system is running in a locale that uses an extended character set (and
	 * therefore a different codeset from US-7ascii), the encoding/decoding
	 * configurations of input & output streams should be adjusted to ensure
	 * proper handling of characters.
	 *
	 * @param userName User Name.
	 * @return The newly-created instance.
	 * @exception DirectoryTableException Other error creating entry.
	 */
	public UserAttrObj newUserAttr(String userName)
		throws DirectoryTableException;

	/**
	 * Creates a new UserAttrObj.
	 * <P>
	 * Implementations should perform 2 operations:<br>
	 * Operation #1: Create/instantiate the required pieces of this object, as
	 * necessary. <br>
	 * Operation #2: Make necessary changes to the infrastructure to ensure
	 * that, based on the i18n requirements of the system, assignment of the
	 * necessary values to this object will yield correct results. E.g.: if this
	 * system is running in a locale that uses an extended character set (and
	 * therefore a different codeset from US-7ascii), the encoding/decoding
	 * configurations of input & output streams should be adjusted to ensure
	 * proper handling of characters.
	 *
	 * @param userName User Name.
	 * @param content content.
	 * @return The newly-created instance.
	 * @exception DirectoryTableException Other error creating entry.
	 */
	public UserAttrObj newUserAttr(String userName, String content)
		throws DirectoryTableException;

	/**
	 * Returns a new UserAttrObj holding the specified username and data (if
	 * any), if the user exists in the User Attributes Table.
	 * <P>
	 * Implementations should perform 2 operations:<br>
	 * Operation #1: Create/instantiate the required pieces of this object, as
	 * necessary. <br>
	 * Operation #2: Make necessary changes to the infrastructure to ensure
	 * that, based on the i18n requirements of the system, assignment of the
	 * necessary values to this object will yield correct results. E.g.: if this
	 * system is running in a locale that uses an extended character set (and
	 * therefore a different codeset from US-7ascii), the encoding/decoding
	 * configurations of input & output streams should be adjusted to ensure
	 * proper handling of characters.
	 *
	 * @param userName User Name.
	 * @return an new instance containing the password entry for the
	 * specified user if the user exists in the PBU else null.
	 * @exception DirectoryTableException Other error reading entry.
	 */
	public UserAttrObj readUserAttr(String userName)
		throws DirectoryTableException;

	/**
	 * Returns a new UserAttrObj holding the specified username and data (if
	 * any), if the user exists in the User Attributes Table.
	 * <P>
	 * Implementations should perform 2 operations:<br>
	 * Operation #1: Create/instantiate the required pieces of this object, as
	 * necessary. <br>
	 * Operation #2: Make necessary changes to the infrastructure to ensure
	 * that, based on the i18n requirements of the system, assignment of the
	 * necessary values to this object will yield correct results. E.g.: if this
	 * system is running in a locale that uses an extended character set (and
	 * therefore a different codeset from US-7ascii), the encoding/decoding
	 * configurations of input & output streams should be adjusted to ensure
	 * proper handling of characters.
	 *
	 * @param userName User Name.
	 * @param content content.
	 * @return an new instance containing the password entry for the
	 * specified user if the user exists in the PBU else null.
	 * @exception DirectoryTableException Other error reading entry.
	 */
	public UserAttrObj readUserAttr(String userName, String content)
		throws DirectoryTableException;

	/**
	 * Removes the specified userAttrObj from the User Attr table.
	 *
	 * @param userAttrObj UserAttrObj holding the entry to be removed.
	 */
	public void removeUserAttr(UserAttrObj userAttrObj)
		throws DirectoryTableException;

	/**
	 * Removes the specified userName from the User Attr table.
	 *
	 * @param userName User Name.
	 */
	public void removeUserAttr(String userName)
		throws DirectoryTableException;

	/**
	 * Removes the specified userName from the User Attr table.
	 *
	 * @param userName User Name.
	 * @param content content.
	 */
	public void removeUserAttr(String userName, String content)
		throws DirectoryTableException;

	/**
	 * Writes the current contents of userAttrObj into the User Attributes table.
	 *
	 * @param userAttr A non-null UserAttrObj.
	 */
	public void writeUserAttr(UserAttrObj userAttr)
		throws DirectoryTableException;
}

/*
 * A mutable Update value object that stores an update's descriptive fields, its status, the
 * updates it requires and the result of the last operation on it. Required updates sit in one
 * ArrayList: getRequiredUpdates hands out a new array copied from it, while getRequiredUpdatesList
 * hands out the list itself. Required update names are kept in a separate array and are not
 * derived from that list. The status fields have reset methods that return them to their starting
 * values: null for the update status, -1 for the operation status and null for the operation
 * message.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.Update;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateImpl
    implements Update {

    private String updateID;
    private Integer iUpdateStatus;
    private Boolean bRestartRequired;
    private Boolean bDownloadOnly;
    private String name;
    private String description;
    private String type;
    private Integer iSize;
    private Date availableDate;
    private Date installationDate;
    /**
     * Starts as false, so isRemovable returns false rather than null until setRemovable is called;
     * the other Boolean flags stay null until they are set.
     */
    private Boolean removable = new Boolean(false);

    /**
     * Holds Update objects in insertion order; nothing checks for duplicates, so the same update
     * added twice appears twice.
     */
    private ArrayList requiredUpdateArrayList;
    /**
     * Set independently of requiredUpdateArrayList; adding or removing required updates does not
     * change these names.
     */
    private String[] aRequiredUpdateNames;

    private String installedRevision = null;

    //Operation Status
    private int updateOperateStatus = -1;
    /**
     * Null at construction and after resetUpdateOperateMessage; pairs with updateOperateStatus,
     * whose starting value is -1.
     */
    private String updateOperateMessage = null;

    private String readme = null;

    /**
     * Creates a new instance of UpdateImpl
     */
    public UpdateImpl() {
        super();
	// An empty list and an empty array mean a fresh instance returns zero-length arrays, not null,
	// from getRequiredUpdates and getRequiredUpdateNames.
	this.requiredUpdateArrayList = new ArrayList();
        this.setRequiredUpdateNames(new String[0]);
    }

    public String getUpdateID() {
        return this.updateID;
    }

    public void setUpdateID(String updateID) {
        this.updateID = updateID;
    }

    public Integer getUpdateStatus() {
        return this.iUpdateStatus;
    }

    public void setUpdateStatus(Integer iUpdateStatus) {
        this.iUpdateStatus = iUpdateStatus;
    }

    public void resetUpdateStatus() {
	// Returns the status to null, the same value a fresh instance has.
	this.iUpdateStatus = null;
    }

    public void setRestartRequired(Boolean bRestartRequired) {
        this.bRestartRequired = bRestartRequired;
    }

    public Boolean isRestartRequired() {
        return this.bRestartRequired;
    }

    public void setDownloadOnly(Boolean bDownloadOnly) {
        this.bDownloadOnly = bDownloadOnly;
    }

    public Boolean isDownloadOnly() {
        return this.bDownloadOnly;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The category is kept in the field named type; getCategory reads the same field.
     */
    public void setCategory(String type) {
        this.type = type;
    }

    public String getCategory() {
        return this.type;
    }

    public void setSize(Integer iSize) {
        this.iSize = iSize;
    }

    public Integer getSize() {
        return this.iSize;
    }

    public void setAvailableDate(Date availableDate) {
        this.availableDate = availableDate;
    }

    public Date getAvailableDate() {
        return this.availableDate;
    }

    public void setInstallationDate(Date installationDate) {
        this.installationDate = installationDate;
    }

    public Date getInstallationDate() {
        return this.installationDate;
    }

    public void setUpdateReadme(String readme) {
        this.readme = readme;
    }

    public String getUpdateReadme() {
        return this.readme;
    }

    public boolean isInstalled() {
        // Returns false whatever installationDate or installedRevision hold.
        return(false);
    }

    public void setRemovable(Boolean removable) {
        this.removable = removable;
    }

    public Boolean isRemovable() {
        return this.removable;
    }

    public void addObsoleteUpdate(Update update) {
        return;
    }

    public void addRequiredUpdate(Update update) {
        // Appends at the end, so getRequiredUpdates lists updates in the order they were added.
        this.requiredUpdateArrayList.add(update);
        return;
    }

    public void removeRequiredUpdate(Update update) {
        // ArrayList.remove(Object) drops only the first element equal to update and does nothing
        // if none matches; a duplicate added twice needs two calls.
        this.requiredUpdateArrayList.remove(update);
        return;
    }

    public Update[] getRequiredUpdates() {
	// Copies into a new Update array sized to the list, so changing the returned array leaves the
	// list untouched.
	return (Update[]) this.requiredUpdateArrayList.toArray(new Update[0]);
    }

    public List getRequiredUpdatesList() {
	// Returns the backing list itself, so add or remove through it changes what getRequiredUpdates
	// returns afterwards.
	return this.requiredUpdateArrayList;
    }

    public Update[] getObsoleteUpdates() {
        return null;
    }

    public void setRequiredUpdateNames(String[] aRequiredUpdateNames) {
        // Keeps the caller's array reference as given, and getRequiredUpdateNames returns that
        // same reference; a null argument makes the getter return null.
        this.aRequiredUpdateNames = aRequiredUpdateNames;
    }

    public void setObsoleteUpdateNames(String[] asObsoleteUpdateNames) {
    }

    public String[] getRequiredUpdateNames() {
        return this.aRequiredUpdateNames;
    }

    public String[] getObsoleteUpdateNames() {
        return null;
    }

    // result methods

    public void setInstalledRevision(String installedRevision) {
	this.installedRevision = installedRevision;
    }

    public String getInstalledRevision() {
	return installedRevision;
    }

    public void setUpdateOperateStatus(int status) {
        // Any int is accepted; -1 is the value at construction and after resetUpdateOperateStatus.
        this.updateOperateStatus = status;
    }

    public int getUpdateOperateStatus() {
        return this.updateOperateStatus;
    }

    public void resetUpdateOperateStatus() {
        this.updateOperateStatus = -1;
    }

    public void setUpdateOperateMessage(String message) {
        this.updateOperateMessage = message;
    }

    public String getUpdateOperateMessage() {
        return this.updateOperateMessage;
    }

    public void resetUpdateOperateMessage() {
        this.updateOperateMessage = null;
    }
    public void addRemoveDependency(Update update)
    {
	return;
    }
    public void removeRemoveDependency(Update update)
    {
	return;
    }
    public Update[] getRemoveDependency() 
    {
	return null;
    }
    public List getRemoveDependencyList() 
    {
	return null;
    }
}

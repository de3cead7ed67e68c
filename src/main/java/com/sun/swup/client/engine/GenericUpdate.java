/*
 * Holds the data of one update, which callers set and read through plain accessors, along with
 * lists of required, obsolete and remove-dependency updates that are created on the first add.
 * Identity rests on the update ID alone: equals compares IDs and toString returns the ID, so
 * contains and remove on these lists match GenericUpdate arguments by ID. The readme getter is the
 * one accessor that reaches outside the object: each call fetches the text through the shared
 * PatchProWrapper and overwrites the stored readme. The reset methods put status fields back to
 * their starting values (null, -1, empty string) when data is refreshed.
 */
package com.sun.swup.client.engine;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A generic class that holds the data of an update.
 *
 */
public class GenericUpdate implements Update {

  private String updateID = null;
  private Integer updateStatus = null;
  /**
   * These flags and removable start as false Boolean objects, so their getters return false rather
   * than null until a caller sets them.
   */
  private Boolean restartRequired = new Boolean("false");
  private Boolean downloadOnly =  new Boolean("false");

  private String name = null;
  private String description = null;
  private String category = null;
  private Integer size = null;
  private Date availableDate = null;
  private Date installationDate = null;
  private Boolean removable = new Boolean(false);


  /**
   * Each dependency list stays null until its first add, and the array getters then return null
   * rather than an empty array.
   */
  private List requiredUpdates = null;

  private List obsoleteUpdates = null;

  private List removeDependency = null;

  /**
   * The name arrays are kept apart from the Update lists, and the setters store the caller's array
   * reference as given.
   */
  private String[] requiredUpdateNames = null;
  private String[] obsoleteUpdateNames = null;

  private String installedRevision = null;
  private String readme = null;

  /* Integer specifying the status of the update as it is being installed
   * or backed out */
  private int updateOperateStatus = -1;

  /**
   * The wrapper instance is obtained when the object is built and is used only by getUpdateReadme.
   */
  private PatchProWrapper ppro = PatchProWrapper.getInstance();

  /* String contains informational message about the status of the update if one existed */
  private String updateOperateMessage = "";


  /**
   * Each call builds a new, empty update, so callers get distinct objects.
   */
  public static Update getInstance() {
    return new GenericUpdate();
  }

  public void setName(String name) {
    this.name = name;
  }


  public String getName() {
    return name;
  }

  public String getUpdateID() {
    return updateID;
  }

  public void setUpdateID(String updateID) {
    this.updateID = updateID;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getCategory() {
    return category;
  }

  public Integer getUpdateStatus() {
    return updateStatus;
  }

  /**
   * This forces the Update to reset it's update status. When
   * data is refreshed, old data should be thrown away.
   *
   */
  public void resetUpdateStatus() {
    updateStatus = null;
  }

  public void setUpdateStatus(Integer status) {
    updateStatus = status;
  }

  public void setRestartRequired(Boolean restartRequired) {
    this.restartRequired = restartRequired;
  }

  public Boolean isRestartRequired() {
    return restartRequired;
  }

  public void setDownloadOnly(Boolean downloadOnly) {
    this.downloadOnly = downloadOnly;
  }

  public Boolean isDownloadOnly() {
    return downloadOnly;
  }

  public void setSize(Integer size) {
    this.size = size;
  }

  public Integer getSize() {
    return size;
  }

  /**
   * Set the date of which this Update became available.
   *
   * @param availableDate the Date as to when this Update became available.
   */
  public void setAvailableDate(Date availableDate) {
    this.availableDate = availableDate;
  }

  /**
   * get the date of which this Update became available.
   *
   * @return the date of which this Update became available.
   */
  public Date getAvailableDate() {
    return availableDate;
  }

  public void setInstallationDate( Date installationDate) {
    this.installationDate = installationDate;
  }

  public Date getInstallationDate() {
    return installationDate;
  }

  /**
   * Installed state comes only from whether an installation date is set, so
   * setInstallationDate(null) makes the update report as not installed.
   */
  public boolean isInstalled() {
    if (installationDate == null) {
      return false;
    } else {
      return true;
    }
  }

  public void setRemovable(Boolean removable) {
    this.removable = removable;
  }

  public  Boolean isRemovable() {
    return removable;
  }

  public void addRequiredUpdate(Update update) {
    if (requiredUpdates == null) {
      requiredUpdates = new ArrayList();
    }

    // The duplicate check relies on equals, so adding a second GenericUpdate with the same ID as
    // one already listed leaves the list unchanged.
    if (!requiredUpdates.contains(update)) {
      requiredUpdates.add(update);
    }
  }

  public void removeRequiredUpdate(Update update) {
    // Expects an earlier addRequiredUpdate, because the list is created there.
    requiredUpdates.remove(update);
  }

  public void addObsoleteUpdate(Update update) {
    if (obsoleteUpdates == null) {
      obsoleteUpdates = new ArrayList();
    }

    if (!obsoleteUpdates.contains(update)) {
      obsoleteUpdates.add(update);
    }
  }

  /**
   * Copies the list into a new array in insertion order; for example, two added updates give an
   * array of length 2, and no adds give null.
   */
  public Update[] getRequiredUpdates() {
    Update[] updateArray = null;
    if (requiredUpdates != null) {
      int size = requiredUpdates.size();
      updateArray = new Update[size];
      for (int i = 0; i < size; i++) {
        updateArray[i] = (Update)requiredUpdates.get(i);
      }
      return (updateArray);
    }
    return (null);
  }

  /**
   * Returns the live list rather than a copy, so changes made by the caller alter this update's
   * dependencies.
   */
  public List getRequiredUpdatesList() {
    return(requiredUpdates);
  }

  public Update[] getObsoleteUpdates() {
    Update[] updateArray = null;
    if (obsoleteUpdates != null) {
      int size = obsoleteUpdates.size();
      updateArray = new Update[size];
      for (int i = 0; i < size; i++) {
        updateArray[i] = (Update)obsoleteUpdates.get(i);
      }
      return (updateArray);
    }
    return (null);
  }

  public void setRequiredUpdateNames(String[] names) {
    requiredUpdateNames = names;
  }

  public void setObsoleteUpdateNames(String[] names) {
    obsoleteUpdateNames = names;
  }

  public String[] getRequiredUpdateNames() {
    return(requiredUpdateNames);
  }

  public String[] getObsoleteUpdateNames() {
    return(obsoleteUpdateNames);
  }

  public void setInstalledRevision(String revision) {
    this.installedRevision = revision;
  }

  public String getInstalledRevision() {
    return installedRevision;
  }

  public void setUpdateReadme(String readme) {
    this.readme = readme;
  }

  /**
   * Each call fetches the readme again by updateID and replaces the stored text; if the wrapper
   * throws, the exception propagates and the earlier readme is kept.
   */
  public String getUpdateReadme()
      throws CMDExecutionException,
      NotAuthenticatedException {

    //pull up readme content for the current patch
    readme = ppro.getReadme(updateID);
    return readme;
  }

  public void setUpdateOperateStatus(int status) {
    this.updateOperateStatus = status;
  }

  public int getUpdateOperateStatus() {
    return updateOperateStatus;
  }

  /**
   * This forces the Update to reset it's update operation status. When
   * data is refreshed, old data should be thrown away.
   *
   */
  public void resetUpdateOperateStatus() {
    // -1 is the same value the field starts with, so after a reset the update looks as if no
    // operation has been recorded.
    updateOperateStatus = -1;
  }

  public void setUpdateOperateMessage(String message) {
    this.updateOperateMessage = message;
  }

  public String getUpdateOperateMessage() {
    return updateOperateMessage;
  }

  /**
   * Clears the informational message about the status of this Update.
   *
   */
  public void resetUpdateOperateMessage() {
    this.updateOperateMessage = "";
  }

  public void addRemoveDependency(Update update) {
    if (removeDependency == null) {
      removeDependency = new ArrayList();
    }
    // Unlike the required and obsolete lists, this add has no duplicate check, so the same update
    // can appear more than once.
    removeDependency.add(update);
  }

  public void removeRemoveDependency(Update update) {
    removeDependency.remove(update);
  }

  public Update[] getRemoveDependency() {
    Update[] dependencyArray = null;
    if (removeDependency != null) {
      int size = removeDependency.size();
      dependencyArray = new Update[size];
      for (int i = 0; i < size; i++) {
        dependencyArray[i] = (Update)removeDependency.get(i);
      }
      return (dependencyArray);
    }
    return (null);
  }

  public List getRemoveDependencyList() {
    return(removeDependency);
  }
    /**
     * Only the update IDs are compared; any other field may differ, and an argument that is not an
     * Update gives false.
     */
    public boolean equals(Object obj) {
	boolean equal = false;
	if (obj instanceof Update) {
	    if (((Update)obj).getUpdateID().equals(updateID))
		equal = true;
	}
	return(equal);
    }

    /**
     * Returns the bare ID, which is null until setUpdateID is called.
     */
    public String toString() {
	return(updateID);
    }
}

package com.sun.swup.client.engine;

import com.sun.swup.client.engine.solaris.SolarisUpdateCollection;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an AbstractFactory for the UpdateCollection class, providing
 * OS-specific versions of the class.
 *
 * This class is abstract. It cannot be instantiated without an OS-specific
 * subclass to provide functionality.
 *
 */

public abstract class AbstractUpdateCollection implements UpdateCollection                           {

  /**
   * Name for the collection
   */
  private String name = null;

  /**
   * Description for the collection
   */
  private String description = null;

  /**
   * List contains update objects that belong to this collection
   */
  private List updates = new ArrayList();

  /**
   * Whether the stored Update data is used. If set to false, the data is
   * expected to be refreshed from the system.
   */
  private boolean useStoredData = true;

  /**
   * This provides info about what the valid OS name is.
   */
  private static String OSNAME =
    DataCollectorFactory.OSNAME;
  /**
   * This specifies a lock on access to useStoredData.
   */
  private Object useStoredDataLock = new Object();

  public AbstractUpdateCollection() {}

  /**
   * Returns null on any OS whose os.name is not exactly "SunOS", so callers must handle a null
   * collection.
   */
  public static UpdateCollection getInstance(String colName) {
    UpdateCollection collection = null;
    if (OSNAME.equals("SunOS") ) {
      collection = SolarisUpdateCollection.getInstance(colName);
    }
    return collection;
  }

  /**
   * set the name of this collection
   *
   * Set the name of this patch collection.
   *
   * @param name name of this collection
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * get name of this patch collection
   *
   * @return name of this collection
   */
  public String getName() {
    return name;
  }

  /**
   * Set the description of this collection
   *
   * Set the description of this collection.
   *
   * @param description the description of this collection
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * get description of this patch collection
   *
   * Get the description of this patch collection.
   *
   * @return description of this collection
   */
  public String getDescription() {
    return description;
  }

  /**
   * Add an Update object to this Collection.
   * @param update Update object to be added to this collection
   */
  public void addUpdate(Update update) {
    // Duplicates are not checked here, so the same update can appear more than once.
    updates.add(update);
  }

  /**
   * Removes only the first entry that equals the argument, as judged by the update's equals
   * method.
   */
  public void removeUpdate(Update update) {
    updates.remove(update);
  }

  /**
   * Remove all contents of the updates list
   */
  protected void initUpdateList() {
    // Drops every update added so far by swapping in a new empty list.
    updates = new ArrayList();
  }

  /**
   * get all the updates that belong to this collection
   *
   * @return an array of all updates belonging to this collection, or null
   *         if there are none
   */
  public Update[] getUpdates() {
    // Returns null rather than an empty array when the collection is empty. The array is a copy,
    // so later adds and removes do not change it.
    Update[] updateArray = null;
    int size = updates.size();
    if (size == 0) {
      return null;
    }
    updateArray = new Update[size];
    for (int i = 0; i < updates.size(); i++) {
      updateArray[i] = (Update)updates.get(i);
    }
    return (updateArray);
  }

  /**
   * This is used in order to tell the updatecollection if it is required
   * to update it's data or not. If set to false, will return the latest
   * available stored data.
   *
   * @param useStoredData a boolean stored data will be used by Object
   *        "true" and system checks will be run to update the data
   *        in this Object only if false
   */
  public void setUseStoredData(boolean useStoredData) {
    // Only this flag is guarded by useStoredDataLock. The name, description and update list are
    // read and written without it.
    synchronized(useStoredDataLock) {
      this.useStoredData = useStoredData;
    }
  }

  /**
   * This returns whether this Object is using stored data or not.
   *
   * @return a boolean Whether or not system checks are being queried
   *                   for latest data to store or not. True means stored
   *                   data is used.
   */
  public boolean getUseStoredData() {
    synchronized(useStoredDataLock) {
      return (useStoredData);
    }
  }

  /**
   * Determine if this Collection's data has been stored in
   * persistant storeage.
   *
   * @return a boolean True if data is stored.
   */
  public boolean isStored() {
    // Always false at this level; subclasses may override it.
    return (false);
  }

  /**
   * Populates this collection with its updates.
   *
   * @throws Throwable standard method signature
   */
  public abstract void populate() throws Throwable;

  /**
   * Shows the description, not the name, so this is null until setDescription is called.
   */
  public String toString() {
    return description;
  }
}

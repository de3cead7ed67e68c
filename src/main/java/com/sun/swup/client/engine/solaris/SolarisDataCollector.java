package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.engine.AbstractUpdateCollection;
import com.sun.swup.client.interfaces.Authenticator;
import com.sun.swup.client.interfaces.Cancellable;
import com.sun.swup.client.interfaces.DataController;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This is the Solaris implementation of the data provider for
 * the UI client.
 *
 * This class implements the DataController interface.
 */
public class SolarisDataCollector implements DataController {
    
    /**
     * This is reassigned on every getInstance call. Only the static PatchCollection and
     * PatchCategory caches are shared.
     */
    private static DataController collector = null;
    private static PatchCategory  categoryObj = null;
    /**
     * A cached copy of the PatchCollection singleton. invalidateCollectionsObject clears both this
     * and the singleton.
     */
    private static PatchCollection  collectionObj = null;

    /**
     * These grow on every getAvailableUpdateCollections call, so repeated calls add the same names
     * again.
     */
    private List availableCollectionNames = new ArrayList();
    private List availableCollectionDescriptions = new ArrayList();
    private Hashtable collectionTable = new Hashtable();

    private boolean debug = false;
    private boolean useStoredData = false;
    
    private Authenticator authenticator = new SolarisAuthenticator();
    private Installer installer = new SolarisInstaller();
    private Uninstaller uninstaller = new SolarisUninstaller();
    
    /**
     * Standard class constructor.
     */
    protected SolarisDataCollector(){
			useStoredData = false;
    }
    
    /**
     * Get the instance of the data collector.
     *
     * @return <code>DataController</code> object
     */
    public static DataController getInstance(){
	collector = new SolarisDataCollector();
        return collector;
    }
    
    /**
     * <P>Turn on or off debug messaging for the data collector.
     *
     * @param v if true, sets debugging on
     */
    public void setDebug(boolean v){
        debug = v;
    }

    /**
     * <P>Determines whether UpdateCollections returned from this object should
     * use stored data, or whether
     * a new analysis should be performed prior to each method (default).
     *
     * <p>This method will take effect only once, after which the data collector
     * will reset to the default state (live analysis for each method).
     *
     * @param v if true, will cause next UpdateCollection to use stored data
     */
    public void setUseStoredData(boolean v){
       // The one-shot reset happens in the getUpdateCollection methods, which clear this flag on
       // every exit.
       useStoredData = v;
    }

    /**
     * Get all the available update collections that can be obtained from
     * this <code>DataController</code> object.
     *
     * @return the complete list of available
     *         <code>UpdateCollection</code> objects.
     */
    public synchronized UpdateCollection[] getAvailableUpdateCollections()
        throws java.lang.Throwable {
          List collectionsList = new ArrayList();
          UpdateCollection updateCollection = null;

          String value = null;
          String key = null;

          // The names arrive with the current patch set first, so the result follows that order.
          String[] names = getAvailableCollectionNames();
          // No names gives null, not an empty array.
          if(names == null || names.length == 0) return null;

          for(int i = 0; i < names.length; i++){
                 key = names[i];
                 value = getCollectionsObject().getDescription(key);
                 availableCollectionNames.add(key);
                 availableCollectionDescriptions.add(value);
                 collectionTable.put(key, value);

                 updateCollection =
                    AbstractUpdateCollection.getInstance(key);
		 updateCollection.setDescription(value);
                 collectionsList.add(updateCollection);
          }
            
            int sizeOfList = collectionsList.size();
            UpdateCollection[] collectionsArray = new UpdateCollection[sizeOfList];
            for(int i = 0; i < sizeOfList; i++) {
                collectionsArray[i] = (UpdateCollection)collectionsList.get(i);
            }
            
            return collectionsArray;

    }
    
    /**
     * Retrieve the specified <code>UpdateCollection</code>.
     * 
     * @param name the <code>UpdateCollection</code> name
     * @return the specified <code>UpdateCollection</code> object
     */
    public UpdateCollection getUpdateCollection(
            String name) throws java.lang.Throwable{
        // The instance is obtained before branching, so an unknown name returns it without
        // setName, description or populate.
        UpdateCollection updateCollection =
                AbstractUpdateCollection.getInstance(name);
        //if patch collections list already queried and contains the name
        if(availableCollectionNames != null &&
                !availableCollectionNames.isEmpty() &&
                availableCollectionNames.contains(name)){
                updateCollection.setName(name);
                updateCollection.setUseStoredData(useStoredData);
                updateCollection.populate();
                if(collectionTable != null){
                    String description = (String)collectionTable.get(name);
                    if(description != null) {
                        updateCollection.setDescription(description);
                    }
                }
                // Resetting here makes stored data apply to a single request.
                setUseStoredData(false);
                return updateCollection;
        }else{ 
            //first getting description
            String desc = getCollectionsObject().getDescription(name);
            if(desc != null) {
                updateCollection.setName(name);
                updateCollection.setDescription(desc);
                updateCollection.setUseStoredData(useStoredData);
                updateCollection.populate();
                setUseStoredData(false);
                return updateCollection;
            } 
        }
        setUseStoredData(false);
        return updateCollection;
    }
    
    /**
     * <P>Retrieve the specified <code>UpdateCollection</code>.
     *
     * @param collection the <code>UpdateCollection</code> object
     * @return the specified <code>UpdateCollection</code> object
     */
    public UpdateCollection getUpdateCollection(
            UpdateCollection collection) throws java.lang.Throwable {
        UpdateCollection curCollection = collection;
        String patchSetName = null;
        if(curCollection != null){
            patchSetName = collection.getName();           
        }
        // A null collection, or one with no name, is returned as given.
        if(patchSetName == null || patchSetName.length() == 0) {
            setUseStoredData(false);
            return curCollection;
        }else{
            curCollection = getUpdateCollection(patchSetName);
            setUseStoredData(false);
        }
        return curCollection;
    }
    
    /**
     * Get the names of all the available update collection types that can be 
     * obtained from this <code>DataController</code> object.
     * 
     * @return the list of names of the available <code>UpdateCollection</code>
     *         objects
     * @throws CollectionFileException if there is a problem getting the names of 
     * the available update collection types
     */
    public String[] getAvailableCollectionNames() 
        throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
        return getCollectionsObject().getCollectionNames();
    }
    
    /**
     * Get the descriptions of all the available update collection types that 
     * can be obtained from this <code>DataController</code> object.
     * 
     * @return the list of descriptions of the available 
     *         <code>UpdateCollection</code> objects
     * @throws CollectionFileException if there is a problem getting the descriptions 
     * of the available update collection types
     */
    public String[] getAvailableCollectionDescriptions()
            throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
        return getCollectionsObject().getCollectionDescriptions();
    }
    
    public Hashtable getAvailableCollectionTable() 
        throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
        // Forces the parse first, so the table is non-null unless the parse threw.
        getCollectionsObject();
	return PatchCollection.getCollectionTable();
    }
    
    /**
     * Get a list of updates that have been installed on this system.
     *
     * @return a list of updates that have been installed on this system
     * @throws java.lang.Throwable if there is a problem getting the
     * update collection of installed updates
     */
    public Update[] getInstalledUpdates() throws java.lang.Throwable {
        UpdateCollection installedCollection =
                AbstractUpdateCollection.getInstance(null);
        // A null name combined with the installed flag yields the updates already installed.
        installedCollection.setIsInstalledCollection(true);
        installedCollection.populate();
        return installedCollection.getUpdates();
    }

    /**
     * Get the category list sorted by precedence.
     */
    public String[] getPrecedenceSortedCategoryList() 
        throws CMDExecutionException, NotAuthenticatedException, CategoryFileException {
	return getCategoriesObject().getPrecedenceSortedCategories();
    }

    /**
     * Get the category list sorted by display precedence.
     */
    public String[] getDisplayPrecedenceSortedCategoryList() 
        throws CMDExecutionException, NotAuthenticatedException, CategoryFileException {
	return getCategoriesObject().getDisplayPrecedenceSortedCategories();
    }


    /**
     * Get the interface for installing new patches on the system.
     *
     * @return the <code>Installer</code> object for installing
     * new patches on this system
     */
    public Installer getInstaller() {
        return installer;
    }
    
    /**
     * Get the interface for uninstalling patches on the system.
     *
     * @return the <code>Uninstaller</code> object for uninstalling new 
     * updates from this system
     */
    public Uninstaller getUninstaller() {
        return uninstaller;
    }
    
    /**
     * <P>Get the interface for getting authentication info.
     *
     * @return the <code>Authenticator</code> object for collecting
     * authentication information
     */
    public Authenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * Create an instance of the patch collections/description management class.
     *
     * @return the singleton <code>PatchCollection</code> object reference
     * @throws com.sun.cns.authentication.CMDExecutionException 
     * @throws com.sun.cns.authentication.NotAuthenticatedException 
     * @throws com.sun.swup.client.engine.solaris.CollectionFileException 
     */
    public static synchronized PatchCollection getCollectionsObject() 
	 throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
	// Synchronized caching keeps two callers from parsing the collection file at the same time.
	if (collectionObj == null) {
	    collectionObj = PatchCollection.getInstance();
	}
	return collectionObj;
    }

    /**
     * <P>Invalidate the existing cached patch categories and descriptions,
     * forcing them to be re-read.
     */
    public static void invalidateCategoriesObject() {
        // The class singleton is cleared first, so the next getCategoriesObject call reparses
        // instead of reusing it.
        PatchCategory.invalidatePatchCategory();
	categoryObj = null;
    }

    /**
     * <P>Invalidate the existing cached patch collections and descriptions,
     * forcing them to be re-read.
     */
    public static void invalidateCollectionsObject() {
        // Both references must be cleared; clearing only this one would reuse PatchCollection's
        // cached instance.
        PatchCollection.invalidatePatchCollections();
	collectionObj = null;
    }


    /**
     * Return true only if both the category and the collection data
     * have been initialized.
     */
    public static boolean isCollCatDataValid() {
	    // This checks each class's own singleton, not the caches held here.
	    return (PatchCategory.isCategoryObjInit() &&
		    PatchCollection.isCollectionObjInit());
    }


    /**
     * Create an instance of the patch category/description management class.
     *
     * @return the singleton <code>PatchCategory</code> object reference
     * @throws com.sun.cns.authentication.CMDExecutionException 
     * @throws com.sun.cns.authentication.NotAuthenticatedException 
     * @throws com.sun.swup.client.engine.solaris.CategoryFileException 
     */
    public static synchronized PatchCategory getCategoriesObject() 
        throws CMDExecutionException, NotAuthenticatedException, CategoryFileException {
	if (categoryObj == null) {
	    categoryObj = PatchCategory.getInstance();
	}
	return categoryObj;
    }



    /**
     * Get the cancel action corresponding to the current patchpro process.
     */
    public Cancellable getCancelAction(){
        // Cancels whatever process the shared wrapper is currently running.
        return PatchProWrapper.getInstance().getCancelAction();
    }



 /**
 * Sets the patch set to be the 'current'
 * patch set.
 */
public void setPatchSet(String name) 
    throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
    	// This may parse the collection file first if nothing is cached.
    	getCollectionsObject().setPatchSet(name);
}


 /**
 * Gets the platform-specific updates history; always <code>null</code>.
 */
public Update[] getHistoryUpdates(){
    return null;
}

    /**
     * Get the platform-specific Run-time MessagesProcessor
     * The Run-time Processor is responsible for displaying user messages
     * and handling user input requests during update installation, if it 
     * is needed
     */

    public MessagesProcessor getMessagesProcessor() {
            return SolarisMessagesProcessor.getInstance();
    }


}

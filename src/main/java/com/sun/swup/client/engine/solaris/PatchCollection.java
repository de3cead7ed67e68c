package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
  * This class provides the collection of getting collection information of a
  * collection file on the system. It includes getting information on collection
  * name and collection description
  *
  * This class implements the singleton
  * design pattern in such a way that all collection data from the collection file
  * stay on one object location.
  * <br>
  * Collection Data:
  * <ul>
  * available patch collections with names and descriptions from collection file
  * </ul>
  * <strong>Note</strong>
  * This class will gain the reference of an singleton object.
  * <br>
  * This class should only be instantiated using the singleton pattern and should
  * only be initialized once.  Future instantiations of it will return
  * the first instance.
  * <p>To get the collection information from a collection file:<br>
  * <pre>
  *     <code>
  *     PatchCollection collectionObj = PatchCollection.getInstance();
  *     String[] collections =  collectionObj.getCollectionNames();
  *     //Patch Collection Name for patchset <i>All Updates or Security Updates</i>
  *     String name = collections[0];
  *     //Patch Collection Description for patchset <i>All Updates</i>
  *     String[] descriptions =  collectionObj.getCollectionDescriptions();
  *     String description = descriptions[0];
  *     </code>
  * </pre>
  */
 
public class PatchCollection {
    //holding available collection names
    private static String[] collections = null;
    //holding available collection description
    private static Hashtable collectionTable = null;
    /**
     * The wrapper is fetched once, when the class loads, and is shared by every call in this
     * class.
     */
    private static PatchProWrapper ppro = PatchProWrapper.getInstance();
    //setting PatchCollection singleton pattern
    private static PatchCollection collectionObj = null;
    public static I18NHelper I18N = new I18NHelper (PatchCollection.class,
        "resources/strings/warning");
        
    //exceptions type
    public static final int AUTH_CMD_EXCEPTION = 1;
    public static final int COLLECTION_ZERO_LENGTH = 2;
    public static final int CANT_PARSE_COLLECTION = 3;
    
    /**
     * Default constructor
     */
    public PatchCollection() 
        throws  CMDExecutionException,
                NotAuthenticatedException,
                CollectionFileException {
        // Parsing happens inside the constructor, so if it throws, getInstance never assigns
        // collectionObj and the next call tries again.
        processCollections();
    }

    /**
     * Create an instance of the patch collections/description management class.
     *
     * @return the singleton <code>PatchCollection</code> object reference
     * @throws com.sun.cns.authentication.CMDExecutionException 
     * @throws com.sun.cns.authentication.NotAuthenticatedException 
     * @throws com.sun.swup.client.engine.solaris.CollectionFileException 
     */
    public static PatchCollection getInstance() 
    throws CMDExecutionException, NotAuthenticatedException,
    CollectionFileException {
        // There is no locking here. SolarisDataCollector.getCollectionsObject makes its calls from
        // a synchronized method.
        if(collectionObj == null){
            collectionObj = new PatchCollection();
        }
        return collectionObj;
    }

    /**
     * Invalidate the existing cached patch collections and descriptions,
     * forcing them to be re-read.
     */
    public static void invalidatePatchCollections() {
    	// Only the instance reference is cleared. The static collections array and collectionTable
    	// keep their contents until a later parse overwrites them.
    	collectionObj=null;
    }

    /**
     * Return true only if the static collectionObj is not null.
     * Currently, the current implementation of 
     * <code>getInstance</code> ensures that if a call to the
     * constructor fails due to any exception, the <code>collectionObj</code>
     * will be null.
     */
    public static boolean isCollectionObjInit() {
        if(collectionObj == null) {
            return false; 
        } else {
           return true; 
        }
    }

    
    /**
     * Method to put in to the processing of the raw collection configuration
     * file which will be read from the file. The Method parse it off with
     * delimited <code>String</code> array and Put all informations into
     * <code>Hashtable</code> collection table. It also create a predefine
     * <code>List</code> which will hold all short name for showing it on
     * the graphical interface.
     *
     */
    private void processCollections()
        throws CMDExecutionException, NotAuthenticatedException, CollectionFileException {
        String line = null;
        List names = null; 
        String output = null;
        //init exception 
        CollectionFileException exception = null;

        try{
            // A CMDExecutionException is wrapped with code AUTH_CMD_EXCEPTION. A
            // NotAuthenticatedException passes through unchanged.
            output = ppro.getCollectionFile(null);
        }catch(CMDExecutionException ce){
            exception =	new CollectionFileException(ce.getErrorMessage(),
              AUTH_CMD_EXCEPTION);
            collectionObj = null;
            throw exception;
        }

        // Null or empty output is reported as COLLECTION_ZERO_LENGTH, before any parsing.
        if(output == null || output.length() == 0){
            exception =	new CollectionFileException(
              I18N.getString("collection-zero-length"), COLLECTION_ZERO_LENGTH);
            collectionObj = null;
            throw exception;
        }else{
	    // Lines are split on "\n" only. A trailing "\r" is removed later by trim.
	    String[] lines = output.split("\n");
            for (int i = 0; i < lines.length; i++) {
                line = lines[i];
                if(line == null || line.startsWith("#") || line.trim().length() == 0){
                    continue;
                }
                // Only "<name>.name=<description>" lines count. For example, "security.name =
                // Security Updates" gives the name "security" and the description "Security
                // Updates".
                if(line.indexOf(".name") < 0 || line.indexOf("=") < 0)
                    continue;

                // Trim before taking substrings, so leading whitespace does not become part of the
                // name.
                line = line.trim();

                //Get collection name
                String key = line.substring(0,line.indexOf("="));
                if(key.indexOf(".name") < 0)
                    continue;
                String colName = key.substring(0,key.indexOf(".name"));

                //Get collection description
                String value = line.substring(line.indexOf("=")+1);
                // An entry with an empty description is dropped entirely, so its name is not
                // listed either.
                if(value == null || value.trim().length() == 0)
                    continue;
                String colDescription = value.trim();

                //Store collection name in a set
                if(names == null){
                  names = new ArrayList();
                  collectionTable = new Hashtable();
                }
                names.add(colName);
                
                //Store it in a name/value pair
                collectionTable.put(colName, colDescription);
            }

            //Get all collection names
            if(names != null ){
                // The array keeps the order of the file. A file with no usable entry clears the
                // array and the table.
                collections = new String[names.size()];
                for(int i = 0; i < names.size(); i++){
                    collections[i] = (String)names.get(i);
                }
            }else{
                collections = null;
                collectionTable = null;
            }
            
            // A file with no usable entries is reported as CANT_PARSE_COLLECTION.
            if(collections == null || collections.length == 0){
                exception =	new CollectionFileException(
                  I18N.getString("collection-content-error"),
                  CANT_PARSE_COLLECTION);
                throw exception;
            }
         }
    }

    /**
     * Method to get an <code>array</code> containing all
     * collection name registered in the collection configuration file.
     * If there is an error in retrieving the <code>collections</code>
     * array, <code>null</code> will be returned
     *
     * @return String <code>array</code> containing all
     * collection name registered in the collection configuration file,
     * with the current patch set moved to the first position
     */
    public String[] getCollectionNames() 
        throws CMDExecutionException, NotAuthenticatedException {
        
        // The current patch set is moved to index 0 and the entries before it shift right. For
        // example, [a, b, c] with current set c becomes [c, a, b].
        if(collections != null && collections.length > 0){
            String defaultSet = UMData.getCurrentPatchset();
            // With no patch set cached, the patchpro.patchset property is read and cached in
            // UMData, even when it is null.
            if(defaultSet == null) {
                defaultSet = ppro.get("patchpro.patchset");
                UMData.setCurrentPatchset(defaultSet);
            }
            if(defaultSet != null && defaultSet.trim().length() > 0) {
                if(collectionTable.containsKey(defaultSet) && !defaultSet.equals(collections[0])) {
                    String tmp = collections[0];
                    collections[0] = defaultSet;
                    for(int i = 1; i < collections.length ; i++) {
                        String tmp2 = collections[i];
                        collections[i] = tmp;
                        if(tmp2.equals(defaultSet)) {
                            break;
                        }
                    tmp = tmp2;
                    }
                }
                else if(!collectionTable.containsKey(defaultSet)) {
                    setPatchSet(collections[0]);
                }
            }        
            // The first entry is always recorded as current, even when no patch set was found.
            UMData.setCurrentPatchset(collections[0]);
        }
        
        // This is the shared static array, reordered in place, so every caller sees the same
        // order.
        return collections;
    }

     /**
    * Sets the patch set to be the 'current'
    * patch set.
    * @param  name The name of the patch set to activate
    */
    public void setPatchSet(String name) 
        throws CMDExecutionException, NotAuthenticatedException {
        // The property is written before UMData, so a failed write leaves UMData unchanged.
        ppro.set("patchpro.patchset", name);
        UMData.setCurrentPatchset(name);
    }
    
    /**
     * Method to get an <code>array</code> containing all
     * collection descriptions registered in the collection configuration file.
     * If there is an error in retrieving the <code>collections</code>
     * array, <code>null</code> will be returned
     *
     * @return String <code>array</code> containing all
     * collection descriptions registered in the collection configuration file,
     * in the order of the collection names
     */
    public String[] getCollectionDescriptions() 
        throws CMDExecutionException, NotAuthenticatedException{
        String[] description = null;

        // Calling getCollectionNames first applies the reordering, so description[i] belongs to
        // collections[i].
        if((getCollectionNames() == null) || (collectionTable == null))
             return description;

            description = new String[collections.length];
            for(int i = 0; (i < collections.length)||(i < collectionTable.size());i++){
                description[i] = (String)collectionTable.get(collections[i]);
            }
        return description;    
    }

    
    /**
     * Get the collection description from the <code>collectionTable</code> hashtable
     *
     *
     * @param collection  collection name
     * @return description of the <code>collection</code>.
     */
    public String getDescription(String collection){
        // A null name, or no parsed table yet, gives null rather than an exception.
        if((collection == null) || (collectionTable == null) )
            return null;
        return (String)collectionTable.get(collection);
    }
    
    /**
    * Static method to return collection table
    * 
    * @return Hashtable of collection name as key and
    *         collection description as value
    */
    public static Hashtable getCollectionTable() {
        // This is the live static table. It is null until a parse has stored at least one entry,
        // and again after a parse that found none.
        return collectionTable;
    }
   

}

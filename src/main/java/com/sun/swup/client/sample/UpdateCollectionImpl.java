/*
 * A named group of updates whose contents are built on demand. populate passes the collection's
 * name to the shared DataBuilder, which returns recommended and security updates for one name and
 * all current updates, with dependencies, for the other. Until populate is called, the collection
 * holds an empty array rather than null.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;

/**
 * Sample UpdateCollection implementation.
 *
 */
public class UpdateCollectionImpl implements UpdateCollection {

	private String sName;
	
	private String sDescription;
	
	private Update[] aUpdate;
	
	private String analysisDateString;
	
	public UpdateCollectionImpl() {
		aUpdate = new Update[0];
	}
	
	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#setName(java.lang.String)
	 */
	public void setName(String sName) {
		this.sName = sName;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#getName()
	 */
	public String getName() {
		return sName;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#setDescription(java.lang.String)
	 */
	public void setDescription(String sDescription) {
		this.sDescription = sDescription;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#getDescription()
	 */
	public String getDescription() {
		return sDescription;
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#populate()
	 */
	public void populate() {
		// The name must be set first, since it selects the filtering; each call replaces the array
		// with newly built updates.
		aUpdate = DataBuilder.getInstance().createUpdates(getName());
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.UpdateCollection#getUpdates()
	 */
	public Update[] getUpdates() {
		return aUpdate;
	}

	public String toString() {
		// The description stands in for the collection wherever it is converted to text.
		return getDescription();
	}

    public void setUseStoredData(boolean useStoredData) {
    }

    // The sample collection is never stored
	public boolean isStored() {
		return false;
	}
	
    // Removing updates is not supported by the sample collection
	public void removeUpdate(Update selectedUpdate){
		// stub
	}

	public void setIsInstalledCollection(boolean isInstalledCollection) {}
    public boolean isInstalledCollection() {return false;}
    
    public void setAnalysisDateString(String analysisDateString) {
    	this.analysisDateString = analysisDateString;
    }
    
    public String getAnalysisDateString() {
    	return analysisDateString;
    }
    
    public String getLastAnalysisDate() {
    	// Returns null whatever date string was stored through setAnalysisDateString.
    	return null;
    }
    
}

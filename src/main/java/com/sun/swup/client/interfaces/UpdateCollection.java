/*
 * Names a group of updates that populate fills, and populate may throw any Throwable. Flags mark
 * whether it uses stored data and whether it lists installed updates, and it carries analysis date
 * strings.
 */
package com.sun.swup.client.interfaces;

public interface UpdateCollection
{

    public void setName(String name);

    public String getName();

    public void setDescription(String description);

    public String getDescription();

    public Update[] getUpdates();

    public void removeUpdate(Update updateToRemove);

    public void populate() throws Throwable;

    public String toString();

    public void setUseStoredData( boolean bValue );
    public boolean isStored();

    public void setIsInstalledCollection( boolean bValue );
    public boolean isInstalledCollection();

    public String getLastAnalysisDate();

    public String getAnalysisDateString();
    public void setAnalysisDateString( String dateString );

}

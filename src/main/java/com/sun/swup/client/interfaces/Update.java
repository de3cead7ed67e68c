/*
 * Describes one software update: its identity, status, size, dates and readme, plus links to
 * updates it requires, makes obsolete or must be removed along with. Required and obsolete links
 * are kept both as Update objects and as name arrays, each set through its own methods. Several
 * flags are Boolean wrappers and may be null, unlike the primitive that isInstalled returns.
 */
package com.sun.swup.client.interfaces;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;

import java.util.Date;
import java.util.List;

public interface Update
{

    public String getUpdateID();

    public void setUpdateID(String updateID);

    /**
     * The status is a boxed Integer, separate from the primitive operate status declared below.
     */
    public void setUpdateStatus(Integer newUpdateStatus);

    public Integer getUpdateStatus();

    public void resetUpdateStatus();

    public void setRestartRequired(Boolean restartRequired);

    public Boolean isRestartRequired();

    public void setDownloadOnly(Boolean downloadOnly);

    public Boolean isDownloadOnly();

    public void setName(String name);

    public String getName();

    public void setDescription(String description);

    public String getDescription();

    public void setCategory(String category);

    public String getCategory();

    public void setSize(Integer newSize);

    public Integer getSize();

    public void setAvailableDate(Date newUpdateDate);

    public Date getAvailableDate();

    public void setInstallationDate(Date newInstallationDate);

    public Date getInstallationDate();

    public boolean isInstalled();

    public Boolean isRemovable();

    public void setRemovable(Boolean removable);

    public void addRequiredUpdate(Update requiredUpdate);

    public void removeRequiredUpdate(Update requiredUpdate);

    public Update[] getRequiredUpdates();

    public List getRequiredUpdatesList();

    /**
     * Name arrays are replaced as a whole, while Update links are added or removed one at a time.
     */
    public void setRequiredUpdateNames(String[] requiredUpdateNames);

    public void setObsoleteUpdateNames(String[] obsoleteUpdateNames);

    public String[] getRequiredUpdateNames();

    public String[] getObsoleteUpdateNames();

    /**
     * Remove dependencies exist only as Update objects and have no name-array counterpart.
     */
    public void addRemoveDependency(Update removedUpdate);

    public void removeRemoveDependency(Update removedUpdate);

    public Update[] getRemoveDependency();

    public List getRemoveDependencyList();

    public void addObsoleteUpdate(Update obsoleteUpdate);

    public Update[] getObsoleteUpdates();

    public void setInstalledRevision(String newInstalledRevision);

    public String getInstalledRevision();

    public void setUpdateReadme(String updateReadmeContents);

    /**
     * Unlike the other getters, reading the readme declares authentication and command-execution
     * exceptions.
     */
    public String getUpdateReadme() throws CMDExecutionException, NotAuthenticatedException;

    /**
     * The operate status and the operate message each have a reset method alongside the setter.
     */
    public void setUpdateOperateStatus(int updateOperateStatus);

    public int getUpdateOperateStatus();

    public void resetUpdateOperateStatus();

    public void setUpdateOperateMessage(String updateOperateMessage);

    public String getUpdateOperateMessage();

    public void resetUpdateOperateMessage();

    /**
     * Redeclared so that implementations define equality, which callers comparing updates rely on.
     */
    public boolean equals(Object updateObject);

    public String toString();

}

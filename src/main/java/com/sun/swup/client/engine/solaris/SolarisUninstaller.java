package com.sun.swup.client.engine.solaris;

import com.sun.swup.client.interfaces.Uninstaller;
import com.sun.swup.client.interfaces.UninstallerMessenger;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.util.Hashtable;
import java.util.List;

/**
 * This class adheres to the Uninstaller interface.
 *
 */
public class SolarisUninstaller implements Uninstaller {

    private UninstallerMessenger uninstallerMessenger;
    private Update[] updates;
    private List installed;
    private Update[] required;
    private boolean restartRequired;

  /**
   * One wrapper is shared by every uninstaller and is obtained when the class loads.
   */
  private static PatchProWrapper ppro = PatchProWrapper.getInstance();

  public UninstallerMessenger getMessenger() {
    if (uninstallerMessenger == null)
      uninstallerMessenger = new UninstallerMessenger();

    return uninstallerMessenger;
  }

  /**
   * Commence the backout of one or more updates
   * if the backout fails, one or more updates will not be backout.
   */
  public void beginUninstall(final Update[] _updates) throws
      com.sun.cns.authentication.CMDExecutionException,
      com.sun.cns.authentication.NotAuthenticatedException {

    // Must be set before determineRestartRequired(), which reads it.
    this.updates = _updates;

    determineRestartRequired();

    String[] names = new String[_updates.length];

    for(int i = 0; i < _updates.length; i++) {
        names[i] = _updates[i].getName();
    }


    // if there is not at least one patch in the list, then skip this section.
    if(names.length > 0) {
      // this is the name of the patch we're currently removing.
      getMessenger().setUpdateName(names[0]);

      // The progress display is set from the first update only. All updates are then removed in a
      // single call.
      getMessenger().setUpdateNumber(1);
      getMessenger().setUpdateTotal(names.length);//this is a static value

      // the size of the first update is shown as the kilobytes remaining.
      if(_updates[0].getSize() != null) {
        getMessenger().setKilobytesRemaining(_updates[0].getSize());
      }

      // this is the number of seconds that will be displayed on the screen.
      getMessenger().setSecondsRemaining(10);

    }



    ppro.remove(updates);
    // Runs after remove returns, so cached update data is fetched again afterwards.
    SolarisUpdateCollection.invalidateCachedData();
    getMessenger().uninstallFinished();


  }

  /**
   * Returns installed updates in the removal order the wrapper reports, one ID per line. Each
   * requested update also gets, as remove dependencies, the IDs from its own removal order. IDs
   * not in installedUpdates produce null slots. If authentication fails, the array stays null or
   * partly filled.
   */
  public Update[] getExpandedUninstallList(Update[] updates, Update[] installedUpdates) throws com.sun.cns.authentication.CMDExecutionException {
	Hashtable updateTable = new Hashtable();
    for (int i = 0; i < updates.length; i++) {
      updateTable.put(updates[i].getUpdateID(), updates[i]);
    }
	Hashtable installedTable = new Hashtable();
    for (int i = 0; i < installedUpdates.length; i++) {
      installedTable.put(installedUpdates[i].getUpdateID(), installedUpdates[i]);
    }

	Update[] orderedUpdates=null;
	try {
	  String expandedStr = ppro.getExpandedRemoveOrder(updates);
	  if (expandedStr == null) return new Update[0];
	  expandedStr = expandedStr.trim();
	  String[] list = expandedStr.split("\n");
	  orderedUpdates = new Update[list.length];
	  for (int i = 0; i < list.length; i++) {
          Update curUpdate = (Update)installedTable.get(list[i]);
          if (updateTable.containsKey(list[i])) {
             Update[] uArray = new Update[1];
             uArray[0] = curUpdate;
             String dString = ppro.getExpandedRemoveOrder(uArray);
             // A null removal order leaves the update without added dependencies.
             if (dString == null) {
                orderedUpdates[i]=curUpdate;
                continue;
             }
             dString = dString.trim();
             String[] curIDs = dString.split("\n");
             // The last line is left out. Blank lines and dependencies already recorded are
             // skipped.
             for (int ii=0; ii<curIDs.length-1; ii++) {
                if (curIDs[ii] == null || curIDs[ii].trim().length()<=0) continue;
                Update curDUpdate = (Update)installedTable.get(curIDs[ii]);
                if (curUpdate.getRemoveDependencyList() == null ||
                   !curUpdate.getRemoveDependencyList().contains(curDUpdate)) {
                   curUpdate.addRemoveDependency(curDUpdate);
                } 
              }
            }
            orderedUpdates[i]=curUpdate;
	  }
	} catch (com.sun.cns.authentication.NotAuthenticatedException nae) {
	}

	return orderedUpdates;
  }

  /**
   * This method cancels a backout.
   */
  public void cancelUninstall() {
    ppro.getCancelAction().cancel();
  }
    /**
     * @param restartRequired The restartRequired to set.
     */
    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }

    /**
     * @return Returns the restartRequired.
     */
    public boolean isRestartRequired() {
        return restartRequired;
    }
    /**
     * True if any update in the current list requires a restart.
     */
    private void determineRestartRequired() {
      // Initially set all to restart not required
      setRestartRequired(false);
      for (int i = 0; i < updates.length; i++) {
          Update update = updates[i];
          if (update.isRestartRequired()) {
              setRestartRequired (true);
              break;
          }
      }
    }

    /**
     * Calculate the number of kilobytes remaining, minus updates already installed
     */
    private int calculateKilobytesRemaining(int iCounter)
    {
        int iKilobytes = 0;

        for(int i = iCounter; i < updates.length; i++)
        {
            Update update = updates[i];
            if(!installed.contains(update))
               iKilobytes = iKilobytes + update.getSize().intValue();
        }

        return iKilobytes;
    }

    /**
     * Not implemented; always returns null.
     */
    private String[] orderUpdates(Update[] updates)
    {
        return null;
    }

}

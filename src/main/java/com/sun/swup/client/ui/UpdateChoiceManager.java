/*
 * Tracks which updates are checked, separately for each group key, as a map from group to a list.
 * Membership goes through ArrayList indexOf and remove, so it depends on Update.equals, and a
 * duplicate is never added. A group's list appears on its first check. Unchecking leaves the list
 * in place, possibly empty, while clear removes the key.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;

import java.util.ArrayList;
import java.util.HashMap;

class UpdateChoiceManager {
    /**
     * These shared instances are what isUpdateChecked returns.
     */
    private static final Boolean CHECKED = new Boolean(true);
    private static final Boolean UNCHECKED = new Boolean(false);

    private HashMap updateSelections;



    UpdateChoiceManager() {
        super();

        updateSelections = new HashMap();
    }



    /**
     * Checking an update that is already checked does nothing, and so does unchecking in a group
     * that was never checked.
     */
    void setUpdateChecked(Object group, Update update, boolean bSelected) {
        if (bSelected) {
            ArrayList arrayList = (ArrayList)updateSelections.get(group);
            if (arrayList == null) {
                arrayList = new ArrayList();
                updateSelections.put(group, arrayList);
            }

            if (arrayList.indexOf(update) == -1) {
                arrayList.add(update);
            }
        }
        else {
            ArrayList arrayList = (ArrayList)updateSelections.get(group);
            if (arrayList != null) {
                arrayList.remove(update);
            }
        }
    }



    Boolean isUpdateChecked(Object group, Update update) {
        ArrayList arrayList = (ArrayList)updateSelections.get(group);
        if (arrayList == null) {
            return UNCHECKED;
        }
        else {
            if (arrayList.indexOf(update) > -1) {
                return CHECKED;
            }
            else {
                return UNCHECKED;
            }
        }
    }



    int getCheckedCount(Object group) {
        ArrayList arrayList = (ArrayList)updateSelections.get(group);
        if (arrayList == null) {
            return 0;
        }
        else {
            return arrayList.size();
        }
    }



    /**
     * Returns a new array in check order, and an empty array rather than null for an unknown
     * group.
     */
    Update[] getCheckedUpdates(Object group) {
        ArrayList arrayList = (ArrayList)updateSelections.get(group);
        if (arrayList == null) {
            return new Update[0];
        }
        else {
            Update[] aUpdate = new Update[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                aUpdate[i] = (Update)arrayList.get(i);
            }
            return aUpdate;
        }
    }



    /**
     * After clear, getCheckedCount returns 0, the same as for a group never used.
     */
    void clear(Object group) {
        ArrayList arrayList = (ArrayList)updateSelections.get(group);
        if (arrayList != null) {
            arrayList.clear();
            updateSelections.remove(group);
        }
    }
}

package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.UpdateCollection;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The update collections offered by the Available tab's combo box. Setting new collections
 * leaves nothing selected; UpdateFrame then selects the first one, which starts the gather.
 */
class AvailableComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private UpdateCollection[] aUpdateCollection = new UpdateCollection[0];
    private Object selectedItem;

    void setUpdateCollections(UpdateCollection[] aUpdateCollection) {
        int iOldSize = getSize();
        this.aUpdateCollection = aUpdateCollection;
        selectedItem = null;
        if (iOldSize > 0) {
            fireIntervalRemoved(this, 0, iOldSize - 1);
        }
        if (getSize() > 0) {
            fireIntervalAdded(this, 0, getSize() - 1);
        }
    }

    public int getSize() {
        return aUpdateCollection.length;
    }

    public Object getElementAt(int index) {
        return aUpdateCollection[index];
    }

    public void setSelectedItem(Object item) {
        if (selectedItem == null ? item != null : !selectedItem.equals(item)) {
            selectedItem = item;
            // JComboBox fires its item events on this change
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
}

/*
 * Supplies the available-updates rows to the table from an array taken from an UpdateCollection,
 * while the checked state of each row lives in an UpdateChoiceManager keyed by that collection
 * rather than in the array. View rows are mapped to array positions through the sorter's
 * getRowFromIndex in getValueAt, setValueAt and getUpdateAt. setUpdateCollection has to be called
 * before removeUpdates or any row lookup. Check-state changes fire a full table data change.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.interfaces.UpdateStatus;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;

class AvailableTableModel extends SortedTableModel {
    /**
     * Stays 0 until setColumnCount is called, and until then the table reports no columns.
     */
    private int iColumnCount = 0;
    private UpdateCollection updateCollection;
    private Update[] aUpdate;
    private UpdateChoiceManager updateChoiceManager =
            new UpdateChoiceManager();
    private ImageIcon restartRequiredImageIcon =
        Environment.getImageIcon("restart-required.png");
    /**
     * Each icon gets its description from I18N in the constructor; the blank icon's description is
     * set to null so it has no text.
     */
    private ImageIcon downloadOnlyImageIcon;
    private ImageIcon blankImageIcon;

    AvailableTableModel() {
        restartRequiredImageIcon.setDescription(
            UpdateFrame.I18N.getString(
                "restart-required-tooltip"));
        downloadOnlyImageIcon =
            Environment.getImageIcon("download-only.png");
        downloadOnlyImageIcon.setDescription(
            UpdateFrame.I18N.getString(
                "download-only-tooltip"));
        blankImageIcon = Environment.getImageIcon("blank.png");
        blankImageIcon.setDescription(null);
    }

    public int getRowCount() {

        if (aUpdate == null)
            return 0;

        return aUpdate.length;
    }

    public void setColumnCount(int iColumnCount) {
        this.iColumnCount = iColumnCount;
    }

    public int getColumnCount() {
        return iColumnCount;
    }

    /**
     * Rows outside 0 to getRowCount()-1 yield an empty string instead of an exception, so an empty
     * table, where aUpdate is null, is safe to query.
     */
    public Object getValueAt(int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return "";
        }

        Object object = getObjectForRow(iRow);

        return getValueAt(object, iColumn);
    }

    protected Object getObjectForRow(int iRow) {
        return aUpdate[getRowFromIndex(iRow)];
    }

    /**
     * For the ICON column, download-only takes priority over restart-required, so an update that
     * is both shows the download-only icon. Unknown columns return an empty string.
     */
    public Object getValueAt(Object object, int iColumn) {
        Update update = (Update)object;

        switch (iColumn) {
            case AvailableTableIndex.SELECTED:
                return getUpdateChoiceManager().isUpdateChecked(
                        updateCollection, update);
            case AvailableTableIndex.NAME:
                return Utility.checkNull(update.getName());
            case AvailableTableIndex.SYNOPSIS:
                return Utility.checkNull(update.getDescription());
            case AvailableTableIndex.ICON:
                if (update.isDownloadOnly()) {
                    return downloadOnlyImageIcon;
                } else if (update.isRestartRequired()) {
                    return restartRequiredImageIcon;
                } else {
                    return blankImageIcon;
                }
            case AvailableTableIndex.CATEGORY:
                return Utility.checkNull(update.getCategory());
            case AvailableTableIndex.DATE:
                return update.getAvailableDate();
            case AvailableTableIndex.REVISION:
                return Utility.checkNull(update.getInstalledRevision());
            case AvailableTableIndex.SIZE:
                return update.getSize();
        }

        return "";
    }

    /**
     * Only a Boolean written to the SELECTED column is stored, through the choice manager; other
     * columns and value types are ignored without an event.
     */
    public void setValueAt(Object object, int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return;
        }

        Update update = aUpdate[getRowFromIndex(iRow)];

        if (iColumn == AvailableTableIndex.SELECTED &&
            object instanceof Boolean) {

            getUpdateChoiceManager().setUpdateChecked(updateCollection,
                    update, ((Boolean)object).booleanValue());
            fireTableDataChanged();
        }
    }

    /**
     * Declaring Boolean for SELECTED lets JTable use its standard check box renderer and editor
     * for that column.
     */
    public Class getColumnClass(int iColumn) {
        switch (iColumn) {
        case AvailableTableIndex.SELECTED:
            return Boolean.class;
        case AvailableTableIndex.NAME:
            return String.class;
        case AvailableTableIndex.SYNOPSIS:
            return String.class;
        case AvailableTableIndex.ICON:
            return ImageIcon.class;
        case AvailableTableIndex.CATEGORY:
            return String.class;
        case AvailableTableIndex.DATE:
            return java.util.Date.class;
        case AvailableTableIndex.REVISION:
            return String.class;
        case AvailableTableIndex.SIZE:
            return java.lang.Integer.class;
        }
        return Object.class;
    }

    /**
     * Rows out of range are never editable; the finer per-update lock is applied in
     * AvailableTable.isCellEditable.
     */
    public boolean isCellEditable(int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return false;
        }
        if (iColumn == AvailableTableIndex.SELECTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the row array wholesale and fires no change event.
     */
    void setUpdateCollection(UpdateCollection updateCollection) {
        this.updateCollection = updateCollection;

        aUpdate = updateCollection.getUpdates();
    }

    /**
     * Keeps every update whose name matches no non-download-only entry of aRemovalUpdate. For
     * example, removing a download-only "A" keeps row "A", while a normal "A" drops it and clears
     * its check mark. An empty removal array keeps all rows.
     */
    void removeUpdates(Update[] aRemovalUpdate) {
        ArrayList newUpdates = new ArrayList();

        for (int i = 0; i < aUpdate.length; i++) {
            Update update = aUpdate[i];

            boolean bContainsRemovalUpdate = false;
            for (int k = 0; k < aRemovalUpdate.length; k++) {
                Update removalUpdate = aRemovalUpdate[k];

                if (update.getName().equals(removalUpdate.getName()) &&
                    !removalUpdate.isDownloadOnly()) {

                    bContainsRemovalUpdate = true;
                    break;
                }
            }

            if (!bContainsRemovalUpdate) {
                newUpdates.add(update);
            } else { // make sure update is no longer selected
                getUpdateChoiceManager().setUpdateChecked(updateCollection,
                        update, false);
            }
        }

        aUpdate = (Update[])newUpdates.toArray(
            new Update[0]);
    }

    /**
     * iRow is a view row, so it is mapped through the sort order before indexing the array.
     */
    Update getUpdateAt(int iRow) {
        return aUpdate[getRowFromIndex(iRow)];
    }

    /**
     * A linear scan in view order that compares the null-checked name; it returns null when no row
     * matches.
     */
    Update getUpdateByName(String sName) {
        for (int i = 0; i < getRowCount(); i++) {
            String sValue = (String)getValueAt(i,
                    AvailableTableIndex.NAME);

            if (sValue.equals(sName))
                return getUpdateAt(i);
        }

        return null;
    }

    /**
     * Rows are walked in array order, which visits the same updates as view order. Rows with a
     * staged-install status or operate status 2 or 4 are left as they are, and a single event is
     * fired after the loop.
     */
    void checkAll() {
        for (int i = 0; i < getRowCount(); i++) {
            Update update = aUpdate[i];
            int operateStatus = update.getUpdateOperateStatus();

            int updateStatus = 0; // default

            if (update.getUpdateStatus() != null)
                updateStatus = update.getUpdateStatus().intValue();

            // skip locked updates and updates being applied or removed
            if (!(updateStatus == UpdateStatus.STAGED_INSTALL ||
                operateStatus == 2 ||
                operateStatus == 4)) {

                getUpdateChoiceManager().setUpdateChecked(
                    updateCollection, update, true);

            }
        }

        fireTableDataChanged();
    }

    /**
     * Unlike checkAll, this clears every row, including the ones that checkAll skips.
     */
    void uncheckAll() {
        for (int i = 0; i < getRowCount(); i++) {
            Update update = aUpdate[i];

            getUpdateChoiceManager().setUpdateChecked(
                updateCollection, update, false);
        }

        fireTableDataChanged();
    }

    int getCheckedCount() {
        return getUpdateChoiceManager().getCheckedCount(updateCollection);
    }

    Update[] getCheckedUpdates() {
        return getUpdateChoiceManager().getCheckedUpdates(updateCollection);
    }

    UpdateChoiceManager getUpdateChoiceManager() {
        return updateChoiceManager;
    }

    /**
     * Returns the model's own array reference, which removeUpdates later replaces with a new
     * array.
     */
    public Update[] getUpdates() {
        return aUpdate;
    }
}

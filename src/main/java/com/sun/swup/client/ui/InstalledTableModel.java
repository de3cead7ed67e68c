package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * The model for Installed table
 */
class InstalledTableModel extends SortedTableModel {

    private int iColumnCount = 0;
    private Update[] aUpdate;
    /**
     * used to track which Updates are checked
     */
    private UpdateChoiceManager updateChoiceManager = new UpdateChoiceManager();
    private ImageIcon restartRequiredImageIcon;
    private ImageIcon dependenciesImageIcon = Environment.getImageIcon("dependencies.png");

    /**
     * Return count of rows
     */
    @Override
    public int getRowCount() {
        // No updates set yet counts as an empty table.
        if (aUpdate == null) {
            return 0;
        }
        return aUpdate.length;
    }

    /**
     * Set the count of displayed columns.
     *
     * @param iColumnCount The count of columns.
     */
    public void setColumnCount(int iColumnCount) {
        // Stays 0, showing no columns, until this is called.
        this.iColumnCount = iColumnCount;
    }

    @Override
    public int getColumnCount() {
        return iColumnCount;
    }

    /**
     * Return value of cell at row and column.
     *
     * @param iRow    The row of cell.
     * @param iColumn The column of cell.
     */
    @Override
    public Object getValueAt(int iRow, int iColumn) {
        // Out-of-range rows give an empty string rather than throwing, so stray view indexes
        // render blank.
        if (iRow < 0 || iRow >= getRowCount()) {
            return "";
        }

        Object object = getObjectForRow(iRow);
        return getValueAt(object, iColumn);
    }

    @Override
    protected Object getObjectForRow(int iRow) {
        // Row is a view index; getRowFromIndex maps it through the current sort order to the
        // position in aUpdate.
        return aUpdate[getRowFromIndex(iRow)];
    }

    /**
     * Returns the value of specified column of specified object.
     */
    @Override
    public Object getValueAt(Object object, int iColumn) {
        Update update = (Update) object;
        switch (iColumn) {
            case InstalledTableIndex.SELECTED:
                // Checked state lives in the choice manager, keyed by this model, not in the
                // Update.
                return getUpdateChoiceManager().isUpdateChecked(this, update);
            case InstalledTableIndex.NAME:
                return Utility.checkNull(update.getName());
            case InstalledTableIndex.SYNOPSIS:
                return Utility.checkNull(update.getDescription());
            case InstalledTableIndex.DATE:
                return update.getInstallationDate();
            default:
                return "";
        }
    }

    /**
     * Set value for specified cell. Overrides.
     *
     * @param iRow    The row of cell.
     * @param iColumn The column of cell.
     */
    @Override
    public void setValueAt(Object object, int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return;
        }
        Update update = aUpdate[getRowFromIndex(iRow)];

        // Only the checkbox column accepts edits, and only Boolean values; anything else is
        // ignored.
        if (iColumn == InstalledTableIndex.SELECTED) {
            if (object instanceof Boolean) {
                getUpdateChoiceManager().setUpdateChecked(this, update, (Boolean) object);
                fireTableDataChanged();
            }
        }
    }

    @Override
    public Class getColumnClass(int iColumn) {
        switch (iColumn) {
            case InstalledTableIndex.SELECTED:
                // Boolean makes Swing render this column as a checkbox; column 3 sorts and renders
                // as a Date.
                return Boolean.class;
            case InstalledTableIndex.NAME:
                return String.class;
            case InstalledTableIndex.SYNOPSIS:
                return String.class;
            case InstalledTableIndex.DATE:
                return Date.class;
            default:
                return Object.class;
        }
    }

    @Override
    public boolean isCellEditable(int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return false;
        } else if (iColumn == InstalledTableIndex.SELECTED) {
            return true;
        }

        return false;
    }

    // ===============================================================
    // Specialty methods
    // ===============================================================
    /**
     * Set array of Update(s) to be displayed
     */
    void setUpdates(Update[] aUpdate) {
        this.aUpdate = aUpdate;
    }

    /**
     * Get array of all Updates set for model
     */
    public Update[] getUpdates() {
        return aUpdate;
    }

    int getCheckedCount() {
        return getUpdateChoiceManager().getCheckedCount(this);
    }

    /**
     * Get current Updates checked for installation
     */
    Update[] getCheckedUpdates() {
        return getUpdateChoiceManager().getCheckedUpdates(this);
    }

    /**
     * Get the UpdateChoiceManager
     */
    UpdateChoiceManager getUpdateChoiceManager() {
        return updateChoiceManager;
    }

    /**
     * Get the Update found at desired row
     */
    Update getUpdateAt(int iRow) {
        return aUpdate[getRowFromIndex(iRow)];
    }

    /**
     * Remove these Update(s) from the model.
     */
    void removeUpdates(Update[] aRemovalUpdate) {
        ArrayList newUpdates = new ArrayList();
        // iterate over all Updates for model
        for (int i = 0; i < aUpdate.length; i++) {
            Update update = aUpdate[i];
            boolean bContainsRemovalUpdate = false;
            // for model Update, iterate over all for removal
            for (int k = 0; k < aRemovalUpdate.length; k++) {
                Update removalUpdate = aRemovalUpdate[k];
                // Matches by name only, and a removal entry marked download-only never removes the
                // installed row.
                if (update.getName().equals(removalUpdate.getName()) && !removalUpdate.isDownloadOnly()) {
                    bContainsRemovalUpdate = true;
                    break;
                }
            }
            if (!bContainsRemovalUpdate) {
                newUpdates.add(update);
            } else {
                // removed update is unchecked
                getUpdateChoiceManager().setUpdateChecked(this, update, false);
            }
        }
        // Kept updates stay in their original order; removing none yields an equal-length copy.
        aUpdate = (Update[]) newUpdates.toArray(new Update[0]);
    }

    /**
     * Uncheck all Updates
     */
    void uncheckAll() {
        // Walks aUpdate in stored order, not sorted order, which is harmless since every entry
        // gets the same value.
        for (int i = 0; i < getRowCount(); i++) {
            Update update = aUpdate[i];
            getUpdateChoiceManager().setUpdateChecked(this, update, false);
        }
        // One change event after the loop refreshes all checkboxes at once.
        fireTableDataChanged();
    }
}

package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;

import java.util.Date;

/**
 * The model for the History table: one read-only row per update, with the columns of
 * HistoryTableIndex. The status column holds the update status code, which
 * StatusTableCellRenderer shows as text and icon.
 */
class HistoryTableModel extends SortedTableModel {

    private int iColumnCount = 0;
    private Update[] aUpdate;

    public int getRowCount() {
        if (aUpdate == null) {
            return 0;
        }
        return aUpdate.length;
    }

    public void setColumnCount(int iColumnCount) {
        this.iColumnCount = iColumnCount;
    }

    public int getColumnCount() {
        return iColumnCount;
    }

    public Object getValueAt(int iRow, int iColumn) {
        if (iRow < 0 || iRow >= getRowCount()) {
            return "";
        }
        return getValueAt(getObjectForRow(iRow), iColumn);
    }

    protected Object getObjectForRow(int iRow) {
        return aUpdate[getRowFromIndex(iRow)];
    }

    public Object getValueAt(Object object, int iColumn) {
        Update update = (Update) object;
        switch (iColumn) {
            case HistoryTableIndex.NAME:
                return Utility.checkNull(update.getName());
            case HistoryTableIndex.SYNOPSIS:
                return Utility.checkNull(update.getDescription());
            case HistoryTableIndex.CATEGORY:
                return Utility.checkNull(update.getCategory());
            case HistoryTableIndex.STATUS:
                return update.getUpdateStatus();
            case HistoryTableIndex.DATE:
                return update.getInstallationDate();
            default:
                return "";
        }
    }

    public Class getColumnClass(int iColumn) {
        switch (iColumn) {
            case HistoryTableIndex.STATUS:
                return Integer.class;
            case HistoryTableIndex.DATE:
                return Date.class;
            default:
                return String.class;
        }
    }

    /**
     * Set array of Update(s) to be displayed
     */
    void setUpdates(Update[] aUpdate) {
        this.aUpdate = aUpdate;
    }

    /**
     * Get the Update found at desired row
     */
    Update getUpdateAt(int iRow) {
        return aUpdate[getRowFromIndex(iRow)];
    }
}

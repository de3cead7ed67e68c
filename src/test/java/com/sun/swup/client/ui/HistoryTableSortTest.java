package com.sun.swup.client.ui;

import static org.junit.Assert.assertEquals;

import com.sun.swup.client.engine.GenericUpdate;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;

import java.util.Date;

import org.junit.Test;

/**
 * Sorting the History table's model as the table does: by date, by the shown status text, and
 * again after new rows arrive.
 */
public class HistoryTableSortTest {

    private static Update update(String name, int status, long day) {
        Update update = new GenericUpdate();
        update.setName(name);
        update.setUpdateStatus(status < 0 ? null : new Integer(status));
        update.setInstallationDate(new Date(day * 86400000L));
        return update;
    }

    private static String names(HistoryTableModel model) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < model.getRowCount(); i++) {
            sb.append(model.getValueAt(i, HistoryTableIndex.NAME)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void sortsByDateAndByStatusText() {
        HistoryTableModel model = new HistoryTableModel();
        model.setColumnCount(5);
        model.getSorter().putSorterCompare(HistoryTableIndex.STATUS, new UpdateStatusSorterCompare());
        // statuses: 1 installed, 3 installation failed, 4 removed, 2 partly installed, none
        model.setUpdates(new Update[] {
            update("a", 1, 3), update("b", 3, 5), update("c", 4, 1), update("d", 2, 4), update("e", -1, 2) });

        model.sortColumn(HistoryTableIndex.DATE, SortedTableModel.DESCENDING);
        assertEquals("b d a e c", names(model));
        assertEquals("b", model.getUpdateAt(0).getName());

        // by the status text shown, not by the code: "", Installation failed, Installed,
        // Partly installed, Removed
        model.sortColumn(HistoryTableIndex.STATUS, SortedTableModel.ASCENDING);
        assertEquals("e b a d c", names(model));
        model.sortColumn(HistoryTableIndex.STATUS, SortedTableModel.DESCENDING);
        assertEquals("c d a b e", names(model));

        // a new set of rows is sorted again from scratch, equal dates keeping their order
        model.setUpdates(new Update[] { update("x", 1, 7), update("y", 1, 9), update("z", 1, 7) });
        model.sortColumn(HistoryTableIndex.DATE, SortedTableModel.ASCENDING);
        assertEquals("x z y", names(model));
    }
}

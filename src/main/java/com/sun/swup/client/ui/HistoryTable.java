package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTable;
import com.sun.swup.client.ui.foundation.swing.GenericTableColumnModel;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.lang.ref.WeakReference;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A table that shows the history of update activity.
 */
class HistoryTable extends GenericTable {
    
    // data members
    private WeakReference updateFrame;

    /**
     * Constructor.
     */
    HistoryTable(final UpdateFrame updateFrame) {

        setUpdateFrame(updateFrame);
        
        // setup the table

        setName("history-table");
        // One row at a time, matching the single update the details pane can show.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // configure the columns
        GenericTableColumnModel columnModel = new GenericTableColumnModel(getName());

        // column names derived from localized resource bundle
        columnModel.addColumn(UpdateFrame.I18N.getString("history-table-name"), SwingConstants.LEFT, 100);
        columnModel.addColumn(UpdateFrame.I18N.getString("history-table-synopsis"), SwingConstants.LEFT);
        columnModel.addColumn(UpdateFrame.I18N.getString("history-table-category"), SwingConstants.LEFT, 100);
        columnModel.addColumn(UpdateFrame.I18N.getString("history-table-status"), SwingConstants.LEFT, 100);
        // Columns are added in the order given by HistoryTableIndex (NAME 0 to DATE 4); the
        // renderer and sorter lookups below rely on that order.
        columnModel.addColumn(UpdateFrame.I18N.getString("history-table-date"), SwingConstants.RIGHT, 100);

        // tailor the column renderers
        columnModel.getColumn(HistoryTableIndex.STATUS).setCellRenderer(new StatusTableCellRenderer());
        columnModel.getColumn(HistoryTableIndex.DATE).setCellRenderer(new DateTableCellRenderer());

        // restore the column widths
        Application.getInstance().getStateManager().restoreTableColumnWidths(columnModel);
        // The state manager starts listening only after the widths are restored, so restoring them
        // is not reported back to it as a user change.
        columnModel.addColumnModelListener(Application.getInstance().getStateManager());
        setColumnModel(columnModel);

        // create the model
        HistoryTableModel model = new HistoryTableModel();
        // The model's column count is taken from the column model so the two always agree.
        model.setColumnCount(columnModel.getColumnCount());
        setModel(model);

        // install custom sorters
        model.getSorter().putSorterCompare(HistoryTableIndex.CATEGORY, new UpdateCategorySorterCompare());
        model.getSorter().putSorterCompare(HistoryTableIndex.STATUS, new UpdateStatusSorterCompare());

        // customize the table header to show sort marks
        // and use the sort column/direction remembered from a previous session
        SortedTableHeader sortedTableHeader = new SortedTableHeader(columnModel);
        setTableHeader(sortedTableHeader);

        StateManager stateManager = Application.getInstance().getStateManager();
        stateManager.restoreSortedTableColumn(sortedTableHeader, HistoryTableIndex.DATE, SortedTableModel.DESCENDING);
        // The model is sorted by whatever column and direction the header holds after the restore,
        // so the first row order matches the header's sort mark.
        model.sortColumn(sortedTableHeader.getSortColumn(), sortedTableHeader.getSortDirection());
    }

    // set the parent frame
    private void setUpdateFrame(final UpdateFrame updateFrame) {
        this.updateFrame = new WeakReference(updateFrame);
    }
    
    // get the parent frame
    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame)updateFrame.get();
    }

}

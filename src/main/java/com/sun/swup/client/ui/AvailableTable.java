/*
 * Shows the available updates in a sortable Swing table whose first column holds a check box per
 * update, backed by an AvailableTableModel that keeps the rows and their checked state. The
 * constructor builds the eight columns in the order of the AvailableTableIndex constants, restores
 * saved widths and sort order through the application's StateManager, and installs a header mouse
 * listener. Rows for staged-install updates and for operate status 2 or 4 get a dash renderer and
 * a read-only check cell. The remove methods shrink the model, re-sort by the header's current
 * column and direction, then fire a full data change so the view is rebuilt.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateStatus;
import com.sun.swup.client.ui.foundation.swing.ComponentTableHeaderRenderer;
import com.sun.swup.client.ui.foundation.swing.GenericTable;
import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;
import com.sun.swup.client.ui.foundation.swing.GenericTableColumnModel;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeaderRenderer;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of available updates. The check box cell of updates which are locked
 * or are in the process of being applied or removed cannot be edited.
 */

class AvailableTable extends GenericTable {
    /**
     * Held weakly so the table does not keep the frame reachable on its own; getUpdateFrame
     * returns null once the frame has been collected.
     */
    private WeakReference updateFrame;
    
    /**
     * Placed as the header value of the SELECTED column, where ComponentTableHeaderRenderer draws
     * it in place of a text title.
     */
    private JPanel checkPanel;

    /**
     * A single instance is shared by every locked check cell, since getCellRenderer returns it for
     * each matching row.
     */
    private TableCellRenderer dashCellRenderer = new DashCellRenderer();

    AvailableTable(UpdateFrame updateFrame, JPanel checkPanel) {
        super();
        setUpdateFrame(updateFrame);
        this.checkPanel = checkPanel;

        /* set the name, needed for things like column widths in preferences */
        setName("available-table");

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // define columns
        GenericTableColumnModel columnModel = new GenericTableColumnModel(getName());

        // Columns must be added in the order 0 to 7 of AvailableTableIndex, because the getColumn
        // calls below and the model's switch statements look them up by those numbers.
        columnModel.addColumn(" ", -1, 60);
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-name"), 
                    SwingConstants.LEFT, 125);
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-synopsis"), 
                    SwingConstants.LEFT, 300);
        columnModel.addColumn("", SwingConstants.CENTER, 34); // icon column
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-category"), 
                    SwingConstants.LEFT, 140);
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-date"), 
                    SwingConstants.LEFT, 120);
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-installed-revision"), 
                    SwingConstants.LEFT, 120);
        columnModel.addColumn(
                UpdateFrame.I18N.getString(
                    "available-table-size"), 
                    SwingConstants.RIGHT, 100);

        SortedTableHeader sortedTableHeader = new SortedTableHeader(columnModel);
        setTableHeader(sortedTableHeader);
        
        // The check column is not resizable and shows checkPanel in place of a title; the mouse
        // handler splits its width into check-all and uncheck-all halves.
        columnModel.getColumn(AvailableTableIndex.SELECTED).setResizable(false);
        columnModel.getColumn(AvailableTableIndex.SELECTED).setHeaderRenderer(new ComponentTableHeaderRenderer());
        columnModel.getColumn(AvailableTableIndex.SELECTED).setHeaderValue(checkPanel);
        columnModel.getColumn(AvailableTableIndex.DATE).setCellRenderer(new DateTableCellRenderer());
        columnModel.getColumn(AvailableTableIndex.SIZE).setCellRenderer(new SizeTableCellRenderer());
        columnModel.getColumn(AvailableTableIndex.SIZE).setHeaderRenderer(
            new SortedTableHeaderRenderer(sortedTableHeader, SwingConstants.RIGHT));

        StateManager sm =
            Application.getInstance().getStateManager();
        // Saved widths are applied before the state manager is registered as a column model
        // listener, so the restore itself is not reported to it.
        sm.restoreTableColumnWidths(columnModel);
        columnModel.addColumnModelListener(
            Application.getInstance().getStateManager());

        setColumnModel(columnModel);

        AvailableTableModel model = new AvailableTableModel();
        // The model's column count comes from the column model, here 8, so getValueAt is asked
        // about exactly the columns defined above.
        model.setColumnCount(columnModel.getColumnCount());
        setModel(model);
        
        // Assign special comparators for sorting
        model.getSorter().putSorterCompare(
            AvailableTableIndex.ICON, new AvailableIconSorterCompare());

        model.getSorter().putSorterCompare(
            AvailableTableIndex.CATEGORY, new UpdateCategorySorterCompare());
        sm = Application.getInstance().getStateManager();
        /* default sort column */
        sm.restoreSortedTableColumn(
            sortedTableHeader,
            AvailableTableIndex.CATEGORY,
            SortedTableModel.DESCENDING);
        getTableHeader().addMouseListener(new MouseHandler());
    }

    /**
     * Marks the dependants of each dependency as checked by matching names against every row,
     * costing dependencies × rows × dependants comparisons. Each match goes through the model's
     * setValueAt, which records the choice and fires a full data change, so a name matched twice
     * is simply set true twice.
     */
    void autocheckDependencies(
        Dependency[] aDependency) {

        for (int i = 0; i < aDependency.length; i++) {
            Dependency dependency = aDependency[i];

            for (int k = 0; k < getModel().getRowCount(); k++) {
                String sName = (String)getModel().getValueAt(k, AvailableTableIndex.NAME);

                for (int l = 0; l < dependency.getDependantsCount(); l++) {
                    Update aUpdate = dependency.getDependant(l);

                    if (sName.equals(aUpdate.getName())) {
                        getModel().setValueAt(new Boolean(true), k, AvailableTableIndex.SELECTED);
                    }
                }
            }

        }

    }

    /**
     * Uses the same status test as isCellEditable: a missing update status counts as 0, and the
     * dash replaces the check box only in the SELECTED column; every other cell keeps the default
     * renderer.
     */
    public TableCellRenderer getCellRenderer(int iRow, int iColumn) {

        AvailableTableModel model = (AvailableTableModel)getModel();
        Update update = model.getUpdateAt(iRow);
        int operateStatus = update.getUpdateOperateStatus();
        int updateStatus = 0;

        if (update.getUpdateStatus() != null) {
            updateStatus = update.getUpdateStatus().intValue();
        }

        // locked updates and updates being applied or removed show a dash
        if (iColumn == AvailableTableIndex.SELECTED &&
            (updateStatus == UpdateStatus.STAGED_INSTALL ||
            operateStatus == 2 ||
            operateStatus == 4)) {

            return dashCellRenderer;
        }

        return super.getCellRenderer(iRow, iColumn);
    }

    /**
     * Adds a per-row lock on top of the model, whose own isCellEditable allows editing only the
     * SELECTED column.
     */
    public boolean isCellEditable(int iRow, int iColumn) {
        AvailableTableModel model = (AvailableTableModel)getModel();
        Update update = model.getUpdateAt(iRow);
        int operateStatus = update.getUpdateOperateStatus();
        int updateStatus = 0;

        if (update.getUpdateStatus() != null) {
            updateStatus = update.getUpdateStatus().intValue();
        }

        if (iColumn == AvailableTableIndex.SELECTED) {

            if (updateStatus == UpdateStatus.STAGED_INSTALL ||
                operateStatus == 2 ||
                operateStatus == 4) {

                return false;
            } else {
                return super.isCellEditable(iRow, iColumn); 
            }
        } else {
            return super.isCellEditable(iRow, iColumn); 
        }
    }

    /**
     * Re-sorting after removal keeps the sort column and direction the user chose for the shorter
     * list, and the data-changed event makes the view reread every row.
     */
    void removeUpdates(Update[] aUpdate) {
        SortedTableHeader tableHeader = (SortedTableHeader)getTableHeader();
        AvailableTableModel tableModel = (AvailableTableModel)getModel();

        tableModel.removeUpdates(aUpdate);

        tableModel.sortColumn(tableHeader.getSortColumn(), tableHeader.getSortDirection());
        tableModel.fireTableDataChanged();
    }

    /**
     * Takes the checked set from the choice manager before removal; the model unchecks each update
     * it removes, while download-only ones are kept in the table and stay checked.
     */
    void removeCheckedUpdates() {
        SortedTableHeader tableHeader = (SortedTableHeader)getTableHeader();
        AvailableTableModel tableModel = (AvailableTableModel)getModel();

        Update[] aUpdate = tableModel.getCheckedUpdates();
        tableModel.removeUpdates(aUpdate);

        tableModel.sortColumn(tableHeader.getSortColumn(), tableHeader.getSortDirection());
        tableModel.fireTableDataChanged();
    }

    /**
     * Removes the given applied updates from the table; download-only
     * updates stay in the table.
     */

    void removeAppliedUpdates(Update[] aUpdate) {
        // Same steps as removeUpdates; the download-only rule comes from
        // AvailableTableModel.removeUpdates, which never matches a download-only entry of aUpdate.
        SortedTableHeader tableHeader = (SortedTableHeader)getTableHeader();
        AvailableTableModel tableModel = (AvailableTableModel)getModel();
        tableModel.removeUpdates(aUpdate);
        tableModel.sortColumn(tableHeader.getSortColumn(), tableHeader.getSortDirection());
        tableModel.fireTableDataChanged();
    }

    private void setUpdateFrame(UpdateFrame updateFrame) {
        this.updateFrame = new WeakReference(updateFrame);
    }

    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame)updateFrame.get();
    }

    /**
     * Draws a centred dash with an explanatory tooltip in place of the check box for rows that
     * cannot be checked.
     */
    class DashCellRenderer extends GenericTableCellRenderer {

        public Component getTableCellRendererComponent(
            JTable table,
            Object oValue,
            boolean isSelected,
            boolean hasFocus,
            int iRow,
            int iColumn) {
            // The incoming value, normally the row's Boolean checked state, is discarded so the
            // superclass renders the text "-" instead.
            oValue = new String("-");
            getLabel().setHorizontalAlignment(SwingConstants.CENTER);
            setToolTipText(UpdateFrame.I18N.getString("available-available-updates-marked-message"));

            return super.getTableCellRendererComponent(
                table, oValue, isSelected, hasFocus, iRow, iColumn);
        }
    }

    /**
     * Invalidates and repaints the header so a change in the header components, such as
     * checkPanel, is drawn; a table with no header is skipped.
     */
    public void updateTableHeader() {
        JTableHeader tableHeader = getTableHeader();

        if (tableHeader != null) {
            tableHeader.invalidate();
            tableHeader.repaint();
        }
    }

    /**
     * Turns clicks on the check column header into check-all or uncheck-all on the model; clicks
     * on other header columns only print a debug line.
     */
    private class MouseHandler extends MouseAdapter {

        public void mouseClicked(MouseEvent event) {

            JTableHeader header = (JTableHeader)event.getSource();
            TableColumnModel colModel = header.getColumnModel();
            // The x position is mapped to a view column and then to its model index, so the test
            // still finds the check column after the user reorders columns.
            int viewColumn = colModel.getColumnIndexAtX(event.getX());
            TableColumn tableColumn = colModel.getColumn(viewColumn);
            int columnIndex = tableColumn.getModelIndex();

            if (UMData.getDebug())
                System.out.println("mouse clicked at column index: "
                    + columnIndex);

            // left half of the check column header checks all, right half unchecks all
            if (columnIndex == AvailableTableIndex.SELECTED) {
                // event.getX() is compared with half the column width: with the width of 60, a
                // click at x 30 or less checks all rows and anything beyond unchecks them.
                if (event.getX() <= tableColumn.getWidth() / 2) {
                    ((AvailableTableModel)getModel()).checkAll();
                } else {
                    ((AvailableTableModel)getModel()).uncheckAll();
                }
            }

        }
    }
}

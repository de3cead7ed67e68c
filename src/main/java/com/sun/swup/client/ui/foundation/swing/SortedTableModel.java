package com.sun.swup.client.ui.foundation.swing;

import javax.swing.table.AbstractTableModel;

/**
 * The sorted table model is a general overridable model for sorting table
 * data by a primary column.  The data may be sorted in ascending or
 * descending order.
 *
 */
public abstract class SortedTableModel extends AbstractTableModel {
    /**
     * These values are opposites, so SortedTableHeader can reverse a direction by multiplying it
     * by -1.
     */
    public static final int ASCENDING = 1;
    public static final int DESCENDING = -1;

    // The entry index is an index array where oData[ai[iRow]] is the actual
    //  return for the model.  It is rebuilt whenever the row count changes.
    protected int[] aiIndex = null;

    // This is the sorter that will perform all column sorts.  It is created
    //  here, no matter what, so that it is guarenteed to exist.
    private Sorter sorter = new Sorter();

    /**
     * @returns the sorter for this model
     */
    public Sorter getSorter() {
        return sorter;
    }

    /**
     * Perform a sort on a column and sort direction
     *
     * @param iSortColumn, the column to perform a sort upon
     * @param iDirection, the direction of the sort
     */
    public void sortColumn(int iSortColumn, int iDirection) {
        // Call the sorter...
        getSorter().sort(this, getIndex(), iSortColumn, iDirection);

        // Sends a full data-changed event because any row may have moved, and JTable treats every
        // row as changed.
        fireTableDataChanged(); // Update the entire table
    }

    /**
     * The entry index is an index array where oData[ai[iRow]] is
     *  the actual return for the model.
     */
    public int[] getIndex() {
        // The index must be of the same length as the row count in order to
        //  access properly.
        int iRowCount = getRowCount();

        // If null or of the wrong size build a new identity index array.
        if (aiIndex == null || aiIndex.length != iRowCount) {
            // The index is rebuilt only when the row count changes. The rebuilt index is the
            // identity, so any earlier sort order is lost; data replaced with the same row count
            // keeps the old order.
            aiIndex = new int[iRowCount];

            for (int i = 0; i < iRowCount; i++)
                aiIndex[i] = i;
        }

        // Returns the live array, not a copy, so reordering it changes which data row each table
        // row shows.
        return aiIndex;
    }

    /**
     * Returns the data object shown in the given table row (sorted position).
     */
    protected abstract Object getObjectForRow(int iRow);

    /**
     * Returns the value of the given column for a data object from getObjectForRow.
     */
    public abstract Object getValueAt(Object object, int iColumn);

    /**
     * Called to convert a table row into a data row.  The table model has its
     *  entry index which tracks sorted location, so the call must take into
     *  account the table row provided.
     *
     * @param iRow, the row of data to get. Sorted position.
     * @return the data row bound to the given table row
     */
    protected int getRowFromIndex(int iRow) {
        // Current row is the entry in the index that contains the
        //  requested data row for the table row.
        int[] aiIndex = getIndex();

        // iRow must be between 0 and getRowCount() - 1. Anything else throws
        // ArrayIndexOutOfBoundsException.
        return aiIndex[iRow];
    }
}

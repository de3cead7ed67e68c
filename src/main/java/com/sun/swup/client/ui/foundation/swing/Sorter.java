package com.sun.swup.client.ui.foundation.swing;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts a SortedTableModel's entry index by the values of one column. A column can be given its
 * own SorterCompare; other columns compare values of one Comparable class (Strings ignoring case),
 * null first and anything else as its text. Rows with equal values keep their order.
 */
public class Sorter {
    private HashMap sorterCompares = new HashMap();

    public void putSorterCompare(int iColumn, SorterCompare sorterCompare) {
        sorterCompares.put(new Integer(iColumn), sorterCompare);
    }

    public SorterCompare getSorterCompare(int iColumn) {
        return (SorterCompare)sorterCompares.get(new Integer(iColumn));
    }

    /**
     * Reorders aiIndex so that model row i shows the data row aiIndex[i], sorted by iSortColumn
     * in iDirection (SortedTableModel.ASCENDING or DESCENDING). A column outside the model
     * leaves the order as it is.
     */
    public void sort(SortedTableModel model, int[] aiIndex, int iSortColumn, int iDirection) {
        if (iSortColumn < 0 || iSortColumn >= model.getColumnCount()) {
            return;
        }
        int iRowCount = aiIndex.length;
        final Object[] aValue = new Object[iRowCount];
        Integer[] aiRow = new Integer[iRowCount];
        for (int i = 0; i < iRowCount; i++) {
            aValue[i] = model.getValueAt(model.getObjectForRow(i), iSortColumn);
            aiRow[i] = new Integer(i);
        }
        final SorterCompare sorterCompare = getSorterCompare(iSortColumn);
        final int iSign = (iDirection == SortedTableModel.DESCENDING) ? -1 : 1;
        Arrays.sort(aiRow, new Comparator() {
            public int compare(Object o1, Object o2) {
                Object v1 = aValue[((Integer)o1).intValue()];
                Object v2 = aValue[((Integer)o2).intValue()];
                int iResult = (sorterCompare != null) ? sorterCompare.compare(v1, v2) : compareValues(v1, v2);
                return iSign * iResult;
            }
        });
        int[] aiOld = aiIndex.clone();
        for (int i = 0; i < iRowCount; i++) {
            aiIndex[i] = aiOld[aiRow[i].intValue()];
        }
    }

    private static int compareValues(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
        }
        if (v1 instanceof String && v2 instanceof String) {
            return ((String)v1).compareToIgnoreCase((String)v2);
        }
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable)v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }
}

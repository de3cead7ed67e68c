package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.event.MouseAdapter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * VTableSorter is a decorator for TableModels; adding sorting
 * functionality to a supplied TableModel. VTableSorter does
 * not store or copy the data in its TableModel; instead it maintains
 * a map from the row indexes of the view to the row indexes of the
 * model. As requests are made of the sorter (like getValueAt(row, col))
 * they are passed to the underlying model after the row numbers
 * have been translated via the internal mapping array. This way,
 * the VTableSorter appears to hold another copy of the table
 * with the rows in a different order.
 * <p>
 * Columns in the view can be sorted by clicking on their corresponding
 * header cell. A second press reverses the order.
 * <p>
 * Sorting is done using a merge sort (shuttlesort).
 * <p>
 * Example:
 * <pre>
 *	VTableSorter sorter = new VTableSorter(myTableModel);
 *	JTable      sortingTable = new JTable(sorter);
 *	sorter.addMouseListenerToHeaderInTable(sortingTable);
 * </pre>
 *
 */
public class VTableSorter  extends VTableMap {
    /**
     * Maps view row to model row. It stays the identity mapping until sorted, and goes back to
     * identity on any model change.
     */
    int indexes[];
    Vector sortingColumns = new Vector();
    boolean ascending = true;
    boolean ignoreIconStyle = false;
    int compares;

    protected VConsoleProperties properties = null;

    public VTableSorter() {
        indexes = new int[0]; // For consistency.
    }

    public VTableSorter(TableModel model) {
        setModel(model);
    }

    public void addMouseListenerToHeaderInTable(JTable table) { 
        final VTableSorter sorter = this;
        final JTable tableView = table;
        final VTableSorter owner = this;
        //
        // Set column selection to false.  
        //
        tableView.setColumnSelectionAllowed(false);
        //
        // Set mouse listener.  
        //
        final MouseAdapter listMouseListener = new HeaderMouseListener(sorter,
                                                                       tableView,
                                                                       owner);
        tableView.getTableHeader().addMouseListener(listMouseListener);
    }

    public void checkModel() {
        model.getRowCount();
    }

    /**
     * The Class objects below are looked up once and cached in the static fields. A missing class
     * surfaces as NoClassDefFoundError.
     */
    static private Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static private Class numberClass;
    static private Class dateClass;
    static private Class stringClass;
    static private Class booleanClass;

    public int compare(int row1, int row2) {
        int result = 0;

        try {
            // perform counting
            compares++;

            // Sorting columns are tried in order, and the first non-zero result decides. Any
            // exception makes the rows compare equal.
            for (int level = 0; level < sortingColumns.size(); level++) {
                Integer column = (Integer)sortingColumns.elementAt(level);
                result = compareRowsByColumn(row1, row2, column.intValue());
                if (result != 0)
                    return (ascending ? result : -result);
            }
        } catch(Exception e) {
        }
        return(0);
    }

    public int compareRowsByColumn(int row1, int row2, int column) {
        try {
            Class type = model.getColumnClass(column);

            TableModel data = model;

            // Check for nulls

            Object o1 = data.getValueAt(row1, column);
            Object o2 = data.getValueAt(row2, column);
            // Null sorts before every non-null value in either column type.
            if      (o1 == null && o2 == null)
                return 0;
            else if (o1 == null)        // Define null less than everything. 
                return -1;
            else if (o2 == null)
                return 1;

            // Only types whose direct superclass is Number match, such as Integer or Double.
            // Values are compared as doubles.
            if (type != null &&
                type.getSuperclass() == (numberClass != null ? numberClass :
                                        (numberClass = loadClass("java.lang.Number")))) {
                Number n1 = (Number)data.getValueAt(row1, column);
                double d1 = n1.doubleValue();
                Number n2 = (Number)data.getValueAt(row2, column);
                double d2 = n2.doubleValue();

                if (d1 < d2)
                    return -1;
                else if (d1 > d2)
                    return 1;
                else
                    return 0;
            } else if (type == (dateClass != null ? dateClass :
                                (dateClass = loadClass("java.util.Date")))) {
                Date d1 = (Date)data.getValueAt(row1, column);
                long n1 = d1.getTime();
                Date d2 = (Date)data.getValueAt(row2, column);
                long n2 = d2.getTime();

                if (n1 < n2)
                    return -1;
                else if (n1 > n2)
                    return 1;
                else 
                    return 0;
            } else if (type == (stringClass != null ? stringClass :
                                (stringClass = loadClass("java.lang.String")))) {
                String s1 = (String)data.getValueAt(row1, column);
                String s2 = (String)data.getValueAt(row2, column);
                // Strings compare case-insensitively, while the fallback branch below uses
                // case-sensitive toString() ordering.
                int result = s1.compareToIgnoreCase(s2);

                if (result < 0)
                    return -1;
                else if (result > 0)
                    return 1;
                else
                    return 0;
            } else if (type == (booleanClass != null ? booleanClass :
                                (booleanClass = loadClass("java.lang.Boolean")))) {
                Boolean bool1 = (Boolean)data.getValueAt(row1, column);
                boolean b1 = bool1.booleanValue();
                Boolean bool2 = (Boolean)data.getValueAt(row2, column);
                boolean b2 = bool2.booleanValue();

                if (b1 == b2)
                    return 0;
                else if (b1)                // Define false < true
                    return 1;
                else
                    return -1;
            } else {
                String s1 = data.getValueAt(row1, column).toString();
                String s2 = data.getValueAt(row2, column).toString();
                int result = s1.compareTo(s2);

                if (result < 0)
                    return -1;
                else if (result > 0)
                    return 1;
                else
                    return 0;
            }
        } catch(Exception e) {
        }
        return(0);
    }

    public Object getValueAt(int aRow, int aColumn) {
        checkModel();
        try {
            // A view row outside indexes returns null instead of throwing.
            return model.getValueAt(indexes[aRow], aColumn);
        } catch(Exception e) {
            return(null);
        }
    }

    public boolean isCellEditable(int aRow, int aColumn) {
        checkModel();
        return model.isCellEditable(indexes[aRow], aColumn);
    }

    public void n2sort() {
        try {
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = i + 1; j < getRowCount(); j++) {
                    // Swaps whenever row i compares lower than row j, so the largest row ends up
                    // first. The order is the reverse of shuttlesort's, and it takes O(n^2)
                    // compares.
                    if (compare(indexes[i], indexes[j]) == -1)
                        swap(i, j);
                }
            }
        } catch(Exception e) {
        }
    }

    public void reallocateIndexes() {
        try {
            // If the model throws (or is null), indexes keeps its previous array.
            int rowCount = model.getRowCount();

            // Set up a new array of indexes with the right number of elements
            // for the new data model.
            indexes = new int[rowCount];

            // Initialise with the identity mapping.
            for (int row = 0; row < rowCount; row++)
                indexes[row] = row;
        } catch(Exception e) {
        }
    }

    protected void resetIndexes() {
        try {
            for (int i = 0; i < indexes.length; i++)
                indexes[i] = i;
        } catch(Exception e) {
        }
    }

    public void setIgnoreIconStyle(boolean ignore) {
        ignoreIconStyle = ignore;
    }

    public void setModel(TableModel model) {
        super.setModel(model);
        reallocateIndexes();
    }

    public void setProperties(VConsoleProperties properties) {
        this.properties = properties;
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        checkModel();
        int modelRow;
        try {
            // A view row outside indexes is silently ignored.
            modelRow = indexes[aRow];
        } catch(Exception e) {
            return;
        }
        model.setValueAt(aValue, modelRow, aColumn);
    }

    public void shuttlesort(int from[], int to[], int low, int high) {
        try {
            // Ranges of fewer than two elements are already sorted.
            if (high - low < 2)
                return;
            int middle = (low + high) / 2;
            shuttlesort(to, from, low, middle);
            shuttlesort(to, from, middle, high);

            int p = low;
            int q = middle;

            /* This is an optional short-cut; at each recursive call,
               check to see if the elements in this subset are already
               ordered.  If so, no further comparisons are needed; the
               sub-array can just be copied.  The array must be copied rather
               than assigned otherwise sister calls in the recursion might
               get out of sinc.  When the number of elements is three they
               are partitioned so that the first set, [low, mid), has one
               element and and the second, [mid, high), has two. We skip the
               optimisation when the number of elements is three or less as
               the first compare in the normal merge will produce the same
               sequence of steps. This optimisation seems to be worthwhile
               for partially ordered lists but some analysis is needed to
               find out how the performance drops to Nlog(N) as the initial
               order diminishes - it may drop very quickly.  */

            if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
                for (int i = low; i < high; i++)
                    to[i] = from[i];
                return;
            }

            // A normal merge. 

            for (int i = low; i < high; i++) {
                // Takes from the left half on ties, which keeps equal rows in their original
                // relative order.
                if (q >= high || (p < middle &&
                    compare(from[p], from[q]) <= 0))
                    to[i] = from[p++];
                else
                    to[i] = from[q++];
            }
        } catch(Exception e) {
        }
    }

    public void sort(Object sender) {
        checkModel();
        try {
            // compares counts compare() calls for one sort run.
            compares = 0;
            // The merge alternates between the two arrays each level, so both must start with the
            // same contents. A clone of indexes serves as the source.
            shuttlesort(indexes.clone(), indexes, 0, indexes.length);
        } catch(Exception e) {
        }
    }

    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    public void sortByColumn(int column, boolean ascending) {
        try {
            this.ascending = ascending;
            // Replaces any earlier criteria with this single column.
            sortingColumns.removeAllElements();
            sortingColumns.addElement(new Integer(column));
            sort(this);
            // Fires through super.tableChanged rather than this.tableChanged, because the override
            // would reset indexes to identity and undo the sort.
            super.tableChanged(new TableModelEvent(this));
        } catch(Exception e) {
        }
    }

    public void swap(int i, int j) {
        try {
            int tmp = indexes[i];
            indexes[i] = indexes[j];
            indexes[j] = tmp;
        } catch(Exception e) {
        }
    }

    // The mapping only affects the contents of the data rows.
    // Pass all requests to these rows through the mapping array: "indexes".

    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        super.tableChanged(e);
    }
}

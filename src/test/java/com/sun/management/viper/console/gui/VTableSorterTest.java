package com.sun.management.viper.console.gui;

import static org.junit.Assert.*;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class VTableSorterTest {

    static DefaultTableModel model() {
        DefaultTableModel m = new DefaultTableModel(new Object[] {"name", "size"}, 0) {
            public Class getColumnClass(int c) {
                return (c == 0) ? String.class : Integer.class;
            }
        };
        m.addRow(new Object[] {"beta", Integer.valueOf(20)});
        m.addRow(new Object[] {"Alpha", Integer.valueOf(100)});
        m.addRow(new Object[] {null, Integer.valueOf(3)});
        m.addRow(new Object[] {"gamma", Integer.valueOf(20)});
        return m;
    }

    @Test
    public void sortsByColumnAscendingAndDescending() {
        VTableSorter s = new VTableSorter(model());
        // Strings ignore case; null comes first.
        s.sortByColumn(0);
        assertNull(s.getValueAt(0, 0));
        assertEquals("Alpha", s.getValueAt(1, 0));
        assertEquals("beta", s.getValueAt(2, 0));
        assertEquals("gamma", s.getValueAt(3, 0));
        // Numbers by value, not as text; equal values keep their order.
        s.sortByColumn(1, false);
        assertEquals(Integer.valueOf(100), s.getValueAt(0, 1));
        assertEquals("beta", s.getValueAt(1, 0));
        assertEquals("gamma", s.getValueAt(2, 0));
        assertEquals(Integer.valueOf(3), s.getValueAt(3, 1));
    }

    @Test
    public void modelChangeUndoesTheSort() {
        DefaultTableModel m = model();
        VTableSorter s = new VTableSorter(m);
        s.sortByColumn(1);
        assertEquals(Integer.valueOf(3), s.getValueAt(0, 1));
        m.addRow(new Object[] {"delta", Integer.valueOf(1)});
        assertEquals("beta", s.getValueAt(0, 0));
        assertEquals("delta", s.getValueAt(4, 0));
        assertNull(s.getValueAt(9, 0));
    }

    @Test
    public void editabilityFollowsTheSortedRow() {
        DefaultTableModel m = new DefaultTableModel(new Object[] {"name"}, 0) {
            public boolean isCellEditable(int row, int col) {
                return "beta".equals(getValueAt(row, col));
            }
        };
        m.addRow(new Object[] {"beta"});
        m.addRow(new Object[] {"alpha"});
        VTableSorter s = new VTableSorter(m);
        s.sortByColumn(0);
        assertFalse(s.isCellEditable(0, 0));
        assertTrue(s.isCellEditable(1, 0));
    }
}

package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * UI of a VTable: mouse presses and drags select cells in the table's own grid (control toggles,
 * shift extends), and opening a cell (double click, or one click in the web click style) calls
 * the table's childOpened.
 */
public class VTableUI extends BasicTableUI {

    protected VConsoleProperties properties = null;
    protected String selectedFlag = "null";

    protected MouseInputListener createMouseInputListener() {
        return new MouseInputAdapter() {
            int startRow = -1;
            int startCol = -1;

            public void mousePressed(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || !(table instanceof VTable))
                    return;
                table.requestFocus();
                // The table's selection becomes the one drawn as active.
                if (properties != null && !selectedFlag.equals(
                        properties.getProperty("vconsole.currentselection")))
                    properties.setProperty("vconsole.currentselection", selectedFlag);
                Point p = e.getPoint();
                startRow = table.rowAtPoint(p);
                startCol = table.columnAtPoint(p);
                if (startRow < 0 || startCol < 0) {
                    table.clearSelection();
                    return;
                }
                ((VTable) table).setGridCellSelected(startRow, startCol,
                        e.isControlDown(), e.isShiftDown());
                table.repaint();
            }

            public void mouseDragged(MouseEvent e) {
                if (startRow < 0 || startCol < 0 || !(table instanceof VTable))
                    return;
                Point p = e.getPoint();
                int row = table.rowAtPoint(p);
                int col = table.columnAtPoint(p);
                if (row >= 0 && col >= 0)
                    ((VTable) table).setGridBoxSelected(startRow, startCol, row, col, true);
            }

            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || !(table instanceof VTable))
                    return;
                String clickStyle = (properties == null) ? null
                        : properties.getProperty("vconsole.clickstyle");
                if (e.getClickCount() == 2 || "web".equals(clickStyle)) {
                    Point p = e.getPoint();
                    int row = table.rowAtPoint(p);
                    int col = table.columnAtPoint(p);
                    if (row >= 0 && col >= 0)
                        ((VTable) table).childOpened(row, col);
                }
            }
        };
    }

    public void setProperties(VConsoleProperties properties) {
        this.properties = properties;
    }

    public void setSelectedFlag(String flag) {
        if (flag != null)
            selectedFlag = flag;
    }
}

/*
 * A Swing table shows the children of the currently selected navigation node as a grid of cells,
 * one scope node per cell. It keeps its own boolean cell-selection grid, gridSelection, in place
 * of JTable's row and column selection. Selection calls turn a flat node position into a row and
 * column and update that grid. notifyOfSelection then reports the selected nodes to console
 * listeners and sets the select-all and deselect-all flags in the shared properties. Icon-style
 * changes reshape the table and carry the selected cells over, while model changes rebuild the
 * columns and a fresh, empty grid. Most selection methods read tableState, which only
 * setProperties assigns, and gridSelection, which setModel creates through initTable, so both
 * calls are needed first.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as its own listener for property changes and console actions, and registers itself in the
 * properties as the display model.
 */
public class VTable extends JTable implements PropertyChangeListener,
        VConsoleActionListener, VDisplayModel {

    /**
     * Typed reference to the table model; it supplies the selected navigation node and the column
     * widths, and setModel assigns it.
     */
    protected VDataModel dataModel = null;
    /**
     * Shared console property store; the table listens to it for icon-style changes and writes the
     * select-all and deselect-all enabled flags to it.
     */
    protected VConsoleProperties properties = null;
    /**
     * Created lazily by the first addConsoleActionListener call; null means there is no one to
     * notify.
     */
    protected Vector listeners = null;
    /**
     * Built in initTable and installed on every column by initColumns, together with
     * headerRenderer.
     */
    protected VStyledTableCellRenderer renderer = null;
    protected VStyledTableHeaderRenderer headerRenderer = null;
    protected VTableListener tableListener = null;
    protected VTableUI tableUI = null;
    /**
     * Flag string handed to both the UI and the cell renderer in initTable.
     */
    protected String tableID = null;
    /**
     * Row height in pixels for the "large" icon style; other styles get 20 in initTable and 22
     * after a later style change.
     */
    protected int largeRowHeight = 75;
    protected VTableSorter sorter = null;
    /**
     * Current icon style; "details" puts one node per row, and "list" or "details" make selection
     * preservation work by row only.
     */
    protected String tableState = null;
    /**
     * Indexed [row][col] and sized to the row and column counts when initSelectionModel runs; a
     * true cell means the node shown there is selected.
     */
    protected boolean[][] gridSelection = null;
    /**
     * Together with recentCol, the last cell clicked or boxed; it anchors extended selections and
     * the focus outline, and -1 means no anchor.
     */
    protected int recentRow = -1;
    protected int recentCol = -1;

    /**
     * None of the constructors sets the table up; it is configured through setModel and
     * setProperties.
     */
    public VTable() {
    }

    public VTable(int numRows, int numColumns) {
    }

    public VTable(VDataModel dataModel) {
    }

    public VTable(VDataModel dataModel, TableColumnModel columnModel) {
    }

    public VTable(VDataModel dataModel, TableColumnModel columnModel,
            ListSelectionModel selectionModel) {
    }

    public VTable(Vector data, Vector columnNames) {
    }

    public VTable(Object[][] data, Object[][] columnNames) {
    }

    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    public void addConsoleActionListener(VConsoleActionListener cal) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(cal);
    }

    /**
     * Marks the cell of one node without clearing others, using the node's position among its
     * parent's children as a flat index.
     */
    public void addSelectedNode(VScopeNode vScopeNode) {
        try {
            int row, col;
            int columnCount;
            int index;
            if (vScopeNode == null) {
                return;
            }
            columnCount = getColumnCount();
            // In the details view each row holds one node, so the flat index is the row number.
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            // A node without a parent throws here; the catch below prints it and the grid stays
            // unchanged.
            VScopeNode parentNode = (VScopeNode) vScopeNode.getParent();
            index = parentNode.getIndex(vScopeNode);

            // Nodes under the internal root are listed after the regular children.
            VScopeNode selectedNode = getSelectedNavigationNode();
            if (selectedNode != null) {
                if (parentNode == selectedNode.getInternalRoot()) {
                    index += getSelectedNavigationNode().getChildCount();
                }
            }

            // For example, 4 columns and flat index 6 give row 1, column 2.
            row = index/columnCount;
            col = index%columnCount;
            gridSelection[row][col] = true;

            // The grid alone changes nothing visible to others; this pushes the new selection to
            // the properties and listeners.
            notifyOfSelection();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the inclusive flat range to the selection, swapping the ends if they are reversed; with
     * 3 columns, (5, 2) marks indexes 2 to 5, that is cell (0,2) and all of row 1. An index past
     * the grid throws, so the cells marked before it stay set and no notification is sent.
     */
    public void addSelectionInterval(int anchor, int lead) {
        try {
            int row, col, index;
            int columnCount;

            if (lead < anchor) {
                index = anchor;
                anchor = lead;
                lead = index;
            }

            columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }

            for (index = anchor; index <= lead; index++) {
                row = index/columnCount;
                col = index%columnCount;
                gridSelection[row][col] = true;
            }
            notifyOfSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a node double-clicked in a cell. A direct child of the navigation node fires
     * "vconsole.scopeselected" so the console navigates into it. Any other node shows its result
     * pane, else its properties pane, in a new centred VFrame. A childless node with neither pane
     * fires "vconsole.scopechildopened". Values that are not scope nodes, and exceptions, are
     * ignored.
     */
    public void childOpened(int row, int col) {
        Object obj = getValueAt(row, col);
        try {
            if (obj instanceof VScopeNode) {
                VScopeNode vScopeNode = (VScopeNode)obj;
                if (vScopeNode.getParent() == getSelectedNavigationNode()) {
                    notifyListeners(new VConsoleEvent(this,
                            "vconsole.scopeselected", obj));
                } else if (vScopeNode.getResultPane() != null) {
                    VFrame frame = new VFrame();
                    frame.setComponent(vScopeNode.getResultPane());
                    frame.showCenter(null);
                } else if (vScopeNode.getPropsPane() != null) {
                    VFrame frame = new VFrame();
                    frame.setComponent(vScopeNode.getPropsPane());
                    frame.showCenter(null);
                } else if (vScopeNode.getChildCount() > 0) {
                    System.err.println("Not Yet Implemented: Future will " +
                            "launch new window with " +
                            vScopeNode.getText() + " as the root.");
                } else {
                    notifyListeners(new VConsoleEvent(this,
                            "vconsole.scopechildopened", vScopeNode));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unmarks every cell within the current row and column counts and keeps the array; nobody is
     * notified. The anchor is reset even when the grid is missing and the loop fails.
     */
    public void clearGridModel() {
        try {
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    gridSelection[i][j] = false;
                }
            }
        } catch (Exception e) {
        }
        recentRow = -1;
        recentCol = -1;
    }

    /**
     * Reallocates the grid at the current table size, so the selection is emptied and the grid
     * resized, then reports the empty selection; JTable's own selection models are left alone.
     */
    public void clearSelection() {
        initSelectionModel();
        notifyOfSelection();
    }

    /**
     * Handles select-all and deselect-all requests from other console parts, which end by sending
     * "vconsole.scopechildselected" back to the listeners. After navigation nothing is selected
     * yet, so deselect-all is disabled and select-all is enabled only if the new scope has nodes.
     * Other event IDs are ignored.
     */
    public void consoleAction(VConsoleEvent vConsoleEvent) {
        String id = vConsoleEvent.getID();
        if (id.equals("vconsole.selectall")) {
            selectAll();
            return;
        } else if (id.equals("vconsole.deselectall")) {
            clearSelection();
            return;
        // A new scope was selected: update the select/deselect all states.
        } else if (id.equals("vconsole.scopeselected")) {
            if (properties == null) {
                return;
            }
            if (getNodeCount() == 0) {
                properties.setProperty(
                        "vconsole.selectallenabled",
                        "false");
                properties.setProperty(
                        "vconsole.deselectallenabled",
                        "false");
                return;
            } else {
                properties.setProperty(
                        "vconsole.selectallenabled",
                        "true");
                properties.setProperty(
                        "vconsole.deselectallenabled",
                        "false");
            }
        }
    }

    /**
     * Counts the nodes the table shows: regular children plus children of the internal root, for
     * example 5 + 3 = 8; it is 0 without a data model or a selected navigation node.
     */
    public int getNodeCount() {
        VScopeNode selectedNode = getSelectedNavigationNode();
        int nodeCount;
        if (selectedNode == null) {
            return 0;
        }
        nodeCount = selectedNode.getChildCount();
        if (selectedNode.getInternalRoot() != null) {
            nodeCount += selectedNode.getInternalRoot().getChildCount();
        }
        return nodeCount;
    }

    /**
     * Scans the grid row by row and turns each selected cell into the flat index rows *
     * columnCount + cols, so the result is ascending. With 4 columns, selected cells (0,1) and
     * (1,3) give {1, 7}. Cells with a null value are skipped, and on failure an empty array is
     * returned.
     */
    public int[] getSelectedIndexes() {
        try {
            int index = 0;
            int columnCount = getColumnCount();
            int[] selectedRows;
            Vector selected = new Vector();
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            for (int rows = 0; rows < gridSelection.length; rows++) {
                // Limiting the columns to columnCount means only column 0 counts in the details
                // view.
                for (int cols = 0; cols < gridSelection[0].length && cols < columnCount; cols++) {
                    if (gridSelection[rows][cols] == true) {
                        index = (rows * columnCount) + cols;
                        if (getValueAt(rows, cols) != null) {
                            selected.addElement(new Integer(index));
                        }
                    }
                }
            }
            selectedRows = new int[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                selectedRows[i] = ((Integer)selected.elementAt(i)).intValue();
            }
            return selectedRows;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[0];
        }
    }

    public VScopeNode getSelectedNavigationNode() {
        VScopeNode selectedNode = null;
        if (dataModel != null) {
            selectedNode = dataModel.getSelectedNavigationNode();
        }
        return selectedNode;
    }

    /**
     * Returns the values of the selected cells in row-major order; unlike getSelectedIndexes it
     * keeps null values of empty cells. It returns null on failure.
     */
    public Vector getSelectedNodes() {
        try {
            Vector selectedNodes = new Vector();
            int columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            for (int rows = 0; rows < gridSelection.length; rows++) {
                for (int cols = 0; cols < columnCount; cols++) {
                    if (gridSelection[rows][cols] == true) {
                        selectedNodes.addElement(getValueAt(rows, cols));
                    }
                }
            }
            return selectedNodes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the mode of JTable's row selection model, which initTable sets to multiple
     * intervals, not anything about gridSelection.
     */
    public int getSelectionMode() {
        return getSelectionModel().getSelectionMode();
    }

    /**
     * Gives every column the shared cell and header renderers and the width from the data model,
     * where -1 keeps the default width. A failure on one column skips only that column.
     */
    protected void initColumns() {
        int columnWidth = 0;
        TableColumnModel columns = getColumnModel();
        TableColumn currentColumn = null;

        if (columns != null) {
            for (int i = 0; i < columns.getColumnCount(); i++) {
                try {
                    currentColumn = columns.getColumn(i);
                    currentColumn.setCellRenderer(renderer);

                    columnWidth = dataModel.getColumnWidth(i);
                    if (columnWidth != -1) {
                        currentColumn.setPreferredWidth(columnWidth);
                    }
                    currentColumn.setHeaderRenderer(headerRenderer);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Outside the details view the header is removed from the enclosing scroll pane, which is
     * reached through the viewport as the parent's parent. If the table is not placed that way the
     * cast fails and nothing happens; a null state leaves the header as it is.
     */
    public void initHeader() {
        if (tableState != null) {
            if (!tableState.equals("details")) {
                try {
                    JScrollPane pane = (JScrollPane)getParent().getParent();
                    pane.setColumnHeaderView(null);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * A fresh grid starts all false, and clearGridModel also drops the anchor; every model event
     * comes here, so any earlier selection is lost.
     */
    protected void initSelectionModel() {
        gridSelection = new boolean[getRowCount()][getColumnCount()];
        clearGridModel();
    }

    /**
     * Fills the buffer with -1, the marker preserveSelectionsAndResize uses for an unused slot.
     */
    protected void initStore(int[] store) {
        if (store == null) {
            return;
        }
        for (int i = 0; i < store.length; i++) {
            store[i] = -1;
        }
    }

    /**
     * Installs the UI, renderers, row height and selection modes, then sets up the columns and the
     * grid. setModel calls it, possibly before setProperties; renderers and UI then get null
     * properties until setProperties passes them on.
     */
    protected void initTable() {
        tableID = "VTable.ITEM";
        tableUI = new VTableUI();
        tableUI.setSelectedFlag(tableID);
        tableUI.setProperties(properties);
        // The setUI override below accepts only VTableUI instances.
        setUI(tableUI);
        setOpaque(false);
        // Cell selection makes isGridCellSelected answer from gridSelection instead of JTable's
        // row and column models.
        setCellSelectionEnabled(true);
        setShowGrid(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getColumnModel().getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (properties != null &&
                properties.getProperty("vconsole.iconstyle").equals(
                "large")) {
            setRowHeight(largeRowHeight);
        } else {
            setRowHeight(20);
        }
        renderer = new VStyledTableCellRenderer();
        renderer.setSelectedFlag(tableID);
        renderer.setProperties(properties);
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        headerRenderer = new VStyledTableHeaderRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        initColumns();
        initSelectionModel();
    }

    /**
     * With cell selection on, as initTable sets it, the grid decides, and a missing grid or
     * out-of-range cell reads as unselected; otherwise JTable's row and column selection apply.
     */
    public boolean isGridCellSelected(int row, int col) {
        if (cellSelectionEnabled) {
            try {
                return (gridSelection[row][col]);
            } catch (Exception e) {
                return false;
            }
        } else {
            return (getRowSelectionAllowed() && isRowSelected(row)) ||
                (getColumnSelectionAllowed() && isColumnSelected(col));
        }
    }

    /**
     * Maps a flat index to its cell the same way as the selection methods: with 4 columns, index 9
     * reads cell (2,1). Any failure answers false.
     */
    public boolean isSelectedIndex(int index) {
        try {
            int row, col;

            int columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            row = index/columnCount;
            col = index%columnCount;

            return gridSelection[row][col];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every row is as wide as row 0 because the grid is allocated as a rectangle; a grid with no
     * rows reads as empty.
     */
    public boolean isSelectionEmpty() {
        for (int i = 0; i < gridSelection.length; i++) {
            for (int j = 0; j < gridSelection[0].length; j++) {
                if (gridSelection[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delivery is synchronous, on the caller's thread, in the order the listeners were added.
     */
    protected void notifyListeners(VConsoleEvent vConsoleEvent) {
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((VConsoleActionListener)listeners.elementAt(i)).
                    consoleAction(vConsoleEvent);
        }
    }

    /**
     * Collects the scope nodes in selected cells, skipping empty cells and other values, and sets
     * the flags. Any selection enables deselect-all. Select-all is disabled only when every node
     * counted by getNodeCount is selected: with 8 nodes, 8 selected disables it and 3 leave it
     * enabled. The event is sent even for an empty selection. A grid smaller than the table throws
     * first, and nothing is sent.
     */
    protected void notifyOfSelection() {
        try {
            Vector v = new Vector();
            Object value = null;
            for (int rows = 0; rows < getRowCount(); rows++) {
                for (int cols = 0; cols < getColumnCount(); cols++) {
                    if (gridSelection[rows][cols] == true) {
                        value = getValueAt(rows, cols);
                        if (value instanceof VScopeNode) {
                            v.addElement(value);
                        }
                    }
                }
            }
            if (properties != null) {
                if (v.size() > 0) {
                    properties.setProperty(
                            "vconsole.deselectallenabled",
                            "true");

                   if (v.size() == getNodeCount()) {
                        properties.setProperty(
                                "vconsole.selectallenabled",
                                "false");
                   } else {
                        properties.setProperty(
                                "vconsole.selectallenabled",
                                "true");
                   }
                } else {
                    properties.setProperty(
                            "vconsole.deselectallenabled",
                            "false");
                    properties.setProperty(
                            "vconsole.selectallenabled",
                            "true");
                }
            }
            notifyListeners(new VConsoleEvent(this,
                    "vconsole.scopechildselected",
                    v));
        } catch (Exception e) {
        }
    }

    /**
     * Renders cells from the grid rather than JTable's selection. The focus outline appears only
     * on the anchor cell, and only while the table has keyboard focus. Cells outside the grid
     * render unselected.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
            int vColIndex) {
        Object value = getValueAt(rowIndex, vColIndex);
        boolean isSelected = false;
        boolean hasFocus = false;
        try {
            isSelected = gridSelection[rowIndex][vColIndex];
        } catch (Exception e) {

        }
        boolean rowSelected = getSelectedRow() == rowIndex;
        boolean columnSelected = getSelectedColumn() == vColIndex;
        if (rowIndex == recentRow && vColIndex == recentCol && hasFocus()) {
            hasFocus = true;
        } else {
            hasFocus = false;
        }
        return renderer.getTableCellRendererComponent(this, value, isSelected,
                hasFocus, rowIndex, vColIndex);
    }

    /**
     * Snapshots the selected cells, switches tableState, tells the data model, then reapplies the
     * snapshot to the possibly reshaped grid. How the snapshot is taken depends on the old state.
     * Example: in a 4-wide icon grid, cell (1,2) is stored as 6, and a new 3-wide grid puts it at
     * (2,0).
     */
    protected void preserveSelectionsAndResize(String newState) {
        int[] origSelection = null;
        int loc, tempRow, tempCol;
        int i = -1, j = -1;

        // Store the current selections
        if (gridSelection != null && gridSelection.length > 0) {
            i = gridSelection.length;
            j = gridSelection[0].length;
            // In list or details layout a row stands for one node, so only column 0 is recorded,
            // as a row number.
            if (tableState.equals("list") ||
                    tableState.equals("details")) {
                origSelection = new int[i];
                initStore(origSelection);
                loc = 0;
                for (tempRow = 0; tempRow < i; tempRow++) {
                    if (gridSelection[tempRow][0] == true) {
                        origSelection[loc] = tempRow;
                        loc++;
                    }
                }
            } else {
                origSelection = new int[i * j];
                initStore(origSelection);
                loc = 0;
                for (tempRow = 0; tempRow < i; tempRow++) {
                    for (tempCol = 0; tempCol < j; tempCol++) {
                        if (gridSelection[tempRow][tempCol] == true) {
                            // Other layouts store the flat index row * width + col, counted with
                            // the old width.
                            origSelection[loc++] = (tempRow * j) + tempCol;
                        }
                    }
                }
            }
        }
        // Any table model event fired during selectionChanged reaches tableChanged, which
        // reallocates gridSelection, so its size is read again below.
        tableState = newState;
        if (dataModel != null) {
            dataModel.selectionChanged();
        }
        // Set the selections of the new layout.
        if (gridSelection != null && gridSelection.length > 0 &&
                origSelection != null) {
            i = gridSelection.length;
            j = gridSelection[0].length;
            // Reapplication follows the new state: list or details use a stored value directly as
            // a row, while other layouts split it by the new grid width.
            if (tableState.equals("list") ||
                    tableState.equals("details")) {
                for (loc = 0; loc < origSelection.length; loc++) {
                    // Slots still holding the -1 fill marker were never used and are skipped.
                    if (origSelection[loc] != -1) {
                        tempRow = origSelection[loc];
                        gridSelection[tempRow][0] = true;
                    }
                }
            } else {
                for (loc = 0; loc < origSelection.length; loc++) {
                    if (origSelection[loc] != -1) {
                        int convert = origSelection[loc];
                        tempRow = (convert / gridSelection[0].length);
                        tempCol = (convert % gridSelection[0].length);
                        gridSelection[tempRow][tempCol] = true;
                    }
                }
            }
        }
    }

    /**
     * Reacts only to String values. "vconsole.currentselection" triggers a repaint.
     * "vconsole.iconstyle" sets the row height, shows the header with columns rebuilt for details
     * and hides it otherwise, then carries the selection into the new layout. Other properties,
     * including the flags this table writes itself, are ignored.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        String prop = propertyChangeEvent.getPropertyName();
        Object obj = propertyChangeEvent.getNewValue();
        String value = "";
        if (!(obj instanceof String)) {
            return;
        }
        value = (String)obj;
        if (prop.equals("vconsole.currentselection")) {
            validate();
            repaint();
        } else if (prop.equals("vconsole.iconstyle")) {
            if (value.equals("large")) {
                setRowHeight(largeRowHeight);
            } else {
                setRowHeight(22);
            }
            if (value.equals("details")) {
                try {
                JScrollPane pane = (JScrollPane)getParent().getParent();
                createDefaultColumnsFromModel();
                pane.setColumnHeaderView(tableHeader);
                } catch (Exception e) {
                }
            } else {
                try {
                ((JScrollPane)getParent().getParent()).setColumnHeaderView(null);
                } catch (Exception e) {
                }
            }
            preserveSelectionsAndResize(value);
        }
    }

    /**
     * Unmarks the node's cell with the same flat-index mapping as addSelectedNode, then reports
     * the new selection.
     */
    public void removeSelectedNode(VScopeNode vScopeNode) {
        try {
            int row, col;
            int columnCount;
            int index;
            if (vScopeNode == null) {
                return;
            }
            columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            VScopeNode parentNode = (VScopeNode) vScopeNode.getParent();
            index = parentNode.getIndex(vScopeNode);

            VScopeNode selectedNode = getSelectedNavigationNode();
            if (selectedNode != null) {
                if (parentNode == selectedNode.getInternalRoot()) {
                    index += getSelectedNavigationNode().getChildCount();
                }
            }

            row = index/columnCount;
            col = index%columnCount;

            gridSelection[row][col] = false;

            notifyOfSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unmarks the inclusive flat range, swapping the ends if reversed; as with adding, an index
     * past the grid stops the loop and skips the notification.
     */
    public void removeSelectionInterval(int index0, int index1) {
        try {
            int row, col, index;

            if (index1 < index0) {
                index = index0;
                index0 = index1;
                index1 = index;
            }

            int columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }

            for (index = index0; index <= index1; index++) {
                row = index/columnCount;
                col = index%columnCount;

                gridSelection[row][col] = false;
            }
            notifyOfSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-lays out with the unchanged state, keeping the selected cells across a change in row or
     * column count.
     */
    public void resizeAndPreserve() {
        preserveSelectionsAndResize(tableState);
    }

    /**
     * Every cell is marked, empty ones too, but notifyOfSelection counts only scope nodes, so
     * select-all turns off once all nodes are included.
     */
    public void selectAll() {
        selectAllGridModel();
        notifyOfSelection();
    }

    public void selectAllGridModel() {
        try {
            for (int i = 0; i < getRowCount(); i++) {
                for (int j = 0; j < getColumnCount(); j++) {
                    gridSelection[i][j] = true;
                }
            }
        } catch (Exception e) {
        }
        // The anchor moves to the first cell so an extended click selects from the top-left.
        recentRow = 0;
        recentCol = 0;
    }

    /**
     * Applies a rubber-band box whose corners are inclusive and may come in any order; corners
     * (2,3) and (0,1) cover rows 0 to 2 and columns 1 to 3. With toggle true the grid is cleared
     * and the box marked; with toggle false only the box is unmarked. The end corner becomes the
     * anchor, and an out-of-range box stops partway.
     */
    public void setGridBoxSelected(int startRow, int startCol, int endRow,
            int endCol, boolean toggle) {
        try {
            int tempRow;
            int neededRowStart;
            int neededRowEnd;
            int neededColStart;
            int neededColEnd;
            int tempCol;

            if (toggle == true) {
                clearGridModel();
            }

            if (startRow < endRow) {
                neededRowStart = startRow;
                neededRowEnd = endRow;
            } else {
                neededRowStart = endRow;
                neededRowEnd = startRow;
            }
            if (startCol < endCol) {
                neededColStart = startCol;
                neededColEnd = endCol;
            } else {
                neededColStart = endCol;
                neededColEnd = startCol;
            }
            for (tempRow = neededRowStart; tempRow <= neededRowEnd; tempRow++) {
                if (startCol == endCol) {
                    gridSelection[tempRow][startCol] = toggle;
                }
                for (tempCol = neededColStart; tempCol <= neededColEnd;
                        tempCol++) {
                    gridSelection[tempRow][tempCol] = toggle;
                }
            }
            recentRow = endRow;
            recentCol = endCol;
        } catch (Exception e) {
        }
        notifyOfSelection();
        validate();
        repaint();
    }

    /**
     * Handles a click: a plain click selects only this cell, toggle flips it, and extend also
     * marks everything from the anchor to here in reading order. With 4 columns, anchor (0,2) and
     * click (2,1) mark columns 2 and 3 of row 0, all of row 1, and columns 0 and 1 of row 2. The
     * clicked cell becomes the new anchor.
     */
    public void setGridCellSelected(int row, int col, boolean toggle,
            boolean extend) {
        int neededRowStart = 0, neededRowEnd = 0;
        int neededColStart = 0, neededColEnd = 0;
        int tempRow, tempCol;
        // A plain selection (no toggle, no extend) starts over.
        if (!toggle && !extend) {
            clearGridModel();
        }

        // Make sure the selection model/cache is up to date.
        if (gridSelection == null) {
            initSelectionModel();
        }

        try {
            if (toggle) {
                if (isGridCellSelected(row, col)) {
                    gridSelection[row][col] = false;
                } else {
                    gridSelection[row][col] = true;
                }
            } else {
                gridSelection[row][col] = true;
            }
            // Figure out if we need to extend the selection.
            if (extend && !(recentRow == row && recentCol == col)) {
                // The range is normalized so it always runs from the earlier row to the later one,
                // with neededColStart on the start row and neededColEnd on the end row.
                if (recentRow < row) {
                    neededRowStart = recentRow;
                    neededRowEnd = row;
                    neededColStart = recentCol;
                    neededColEnd = col;
                } else {
                    neededRowStart = row;
                    neededRowEnd = recentRow;
                    if (recentRow == row) {
                        if (recentCol < col) {
                            neededColStart = recentCol;
                            neededColEnd = col;
                        } else {
                            neededColStart = col;
                            neededColEnd = recentCol;
                        }
                    } else {
                        neededColStart = col;
                        neededColEnd = recentCol;
                    }
                }
                // A multi-row range takes the start row from its column to the end, every middle
                // row whole, and the end row from column 0.
                if (neededRowStart != neededRowEnd) {
                    for (tempCol = neededColStart; tempCol < getColumnCount();
                            tempCol++) {
                        gridSelection[neededRowStart][tempCol] = true;
                    }
                    while (++neededRowStart < neededRowEnd) {
                        for (tempCol = 0; tempCol < getColumnCount();
                                tempCol++) {
                            gridSelection[neededRowStart][tempCol] = true;
                        }
                    }
                    for (tempCol = 0; tempCol <= neededColEnd; tempCol++) {
                        gridSelection[neededRowStart][tempCol] = true;
                    }

                } else {
                    // On a single row only the columns between the two clicks are marked.
                    for (tempCol = neededColStart; tempCol <= neededColEnd;
                            tempCol++) {
                        gridSelection[neededRowStart][tempCol] = true;
                    }
                }

            }
        } catch (Exception e) {

        }
        recentRow = row;
        recentCol = col;
        notifyOfSelection();
        validate();
        repaint();
    }

    /**
     * Keeps the typed model, hands it to JTable and rebuilds the UI, renderers, columns and an
     * empty grid; each call creates new UI and renderer objects.
     */
    public void setModel(VDataModel dataModel) {
        this.dataModel = dataModel;
        super.setModel(dataModel);
        initTable();
    }

    /**
     * Subscribes to the properties, passes them to whichever helpers already exist, and reads the
     * icon style into tableState. It also publishes the table under "vconsole.displaymodel". If
     * called before setModel, initTable later picks the properties up from the field.
     */
    public void setProperties(VConsoleProperties vConsoleProperties) {
        properties = vConsoleProperties;
        if (vConsoleProperties != null) {
            properties.addPropertyChangeListener(this);
            if (tableUI != null) {
                tableUI.setProperties(vConsoleProperties);
            }
            if (renderer != null) {
                renderer.setProperties(vConsoleProperties);
            }
            if (sorter != null) {
                sorter.setProperties(vConsoleProperties);
            }
            if (tableListener != null) {
                tableListener.setProperties(vConsoleProperties);
            }
            tableState = properties.getProperty("vconsole.iconstyle");
            // Only the large style changes the height here; other styles keep the height set in
            // initTable.
            if (tableState.equals("large")) {
                setRowHeight(largeRowHeight);
            }
            properties.setPropertyObject("vconsole.displaymodel", (VDisplayModel)this);
        }
    }

    /**
     * Replaces the selection with the given nodes, mapping each one as addSelectedNode does and
     * skipping entries that are not scope nodes. Listeners are notified once, at the end. A
     * failure partway leaves a partial selection and sends no notification.
     */
    public void setSelectedNodes(Vector nodes) {
        try {
            if (nodes == null) {
                return;
            }
            clearGridModel();
            int row, col;
            int columnCount;
            int index;
            Object obj;
            DefaultMutableTreeNode node;
            columnCount = getColumnCount();
            if (tableState.equals("details")) {
                columnCount = 1;
            }
            for (int i = 0; i < nodes.size(); i++) {
                obj = nodes.elementAt(i);
                if (obj instanceof VScopeNode) {
                    node = (VScopeNode)obj;
                    VScopeNode parentNode = (VScopeNode) node.getParent();
                    index = parentNode.getIndex(node);
                    VScopeNode selectedNode = getSelectedNavigationNode();
                    if (selectedNode != null) {
                        if (parentNode == selectedNode.getInternalRoot()) {
                            index += getSelectedNavigationNode().getChildCount();
                        }
                    }
                    row = index/columnCount;
                    col = index%columnCount;
                    gridSelection[row][col] = true;
                }
            }
            notifyOfSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification comes from addSelectionInterval, once, after the new range is in place.
     */
    public void setSelectionInterval(int index0, int index1) {
        clearGridModel();
        addSelectionInterval(index0, index1);
    }

    /**
     * Any TableUI other than VTableUI is ignored, so a look-and-feel update that installs another
     * TableUI leaves the current one in place.
     */
    public void setUI(TableUI tableUI) {
        if (ui != tableUI) {
            if (tableUI instanceof VTableUI) {
                super.setUI(tableUI);
                repaint();
            }
        }
    }

    /**
     * Follows JTable's handling: structure changes rebuild the columns, inserts and deletes adjust
     * JTable's row selection, and updates repaint only the changed rows. Every branch then
     * reinstalls renderers and widths and reallocates the grid, so any model event empties the
     * selection without notifying listeners.
     */
    public void tableChanged(TableModelEvent tableModelEvent) {
        if (tableModelEvent == null ||
                tableModelEvent.getFirstRow() == TableModelEvent.HEADER_ROW) {
            // The whole thing changed
            if (getAutoCreateColumnsFromModel()) {
                createDefaultColumnsFromModel();
            }
            resizeAndRepaint();
            if (tableHeader != null) {
                tableHeader.resizeAndRepaint();
            }
            initColumns();
            initSelectionModel();
            return;
        } else if (tableModelEvent.getType() == TableModelEvent.INSERT) {
            tableRowsInserted(tableModelEvent);
            initColumns();
            initSelectionModel();
            return;
        } else if (tableModelEvent.getType() == TableModelEvent.DELETE) {
            tableRowsDeleted(tableModelEvent);
            initColumns();
            initSelectionModel();
            return;
        }

        int column = tableModelEvent.getColumn();
        int firstRow = tableModelEvent.getFirstRow();
        int lastRow = tableModelEvent.getLastRow();

        Rectangle dirtyRegion;
        if (firstRow == TableModelEvent.HEADER_ROW) {
            firstRow = 0;
            lastRow = Integer.MAX_VALUE;
        }

        // The dirty region starts at (0, firstRow); a changed single column
        // only dirties that column's cell.
        int height = getRowHeight() + rowMargin;
        if (column == TableModelEvent.ALL_COLUMNS) {
            dirtyRegion = new Rectangle(0, firstRow * height, getColumnModel().
                                        getTotalColumnWidth(), 0);
        } else {
            dirtyRegion = getCellRect(firstRow,
                                      convertColumnIndexToView(column),
                                      false);
        }

        // Now adjust the height of the dirty region according to the value of
        // lastRow
        if (lastRow != Integer.MAX_VALUE) {
            // A last row of Integer.MAX_VALUE means through the end, so the whole table is resized
            // instead.
            dirtyRegion.height = (lastRow - firstRow + 1) * height;
            repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width,
                    dirtyRegion.height);
        } else {
            resizeAndRepaint();
        }
        initColumns();
        initSelectionModel();
    }

    /**
     * Removes the deleted range from JTable's row selection model, clamping a negative first row
     * to 0 and taking a negative last row as the current last row, then lays the table out again.
     */
    private void tableRowsDeleted(TableModelEvent tableModelEvent) {
        int firstRow = tableModelEvent.getFirstRow();
        int lastRow = tableModelEvent.getLastRow();

        if (firstRow < 0) {
            firstRow = 0;
        }
        int deletedRowCount = tableModelEvent.getLastRow() - lastRow + 1;
        int previousRowCount = getRowCount() + deletedRowCount;

        int s = getRowHeight() + rowMargin;
        Rectangle bounds = new Rectangle(0, firstRow * s, getColumnModel().
                                         getTotalColumnWidth(),
                                         (previousRowCount - firstRow) * s);

        if (selectionModel != null) {
            if (lastRow < 0) {
                lastRow = getRowCount() - 1;
            }

            selectionModel.removeIndexInterval(firstRow, lastRow);
        }

        // Now cause the affected area to be laid out again.
        revalidate();
    }

    /**
     * Inserts lastRow - firstRow + 1 entries into JTable's row selection model before firstRow, so
     * rows 4 to 6 insert three entries at 4. Negative bounds are clamped as for deletion.
     */
    private void tableRowsInserted(TableModelEvent tableModelEvent) {
        int firstRow = tableModelEvent.getFirstRow();
        int lastRow = tableModelEvent.getLastRow();

        if (firstRow < 0) {
            firstRow = 0;
        }

        int s = getRowHeight() + rowMargin;
        Rectangle bounds = new Rectangle(0, firstRow * s, getColumnModel().
                                         getTotalColumnWidth(),
                                         (getRowCount() - firstRow) * s);

        if (selectionModel != null) {
            if (lastRow < 0) {
                lastRow = getRowCount() - 1;
            }

            selectionModel.insertIndexInterval(firstRow,
                    lastRow - firstRow + 1, true);
        }

        // Now cause the affected area to be laid out again.
        revalidate();
    }
}

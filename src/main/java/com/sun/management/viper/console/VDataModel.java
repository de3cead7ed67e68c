/*
 * Serves one set of scope nodes both as a Swing tree model and as a table model for the contents
 * of whichever node is selected. A scope-selected console event or setSelectedNode stores the node
 * and its internal root, then selectionChanged rebuilds the column headers, widths and
 * visible-column map and notifies table listeners. Table rows are the selected node's children
 * followed by the internal root's children, or the filter vector when one is set. The icon style
 * comes from the console properties or a property change, and chooses between a details view with
 * per-node columns, a one-column list and a grid that fits columns to the viewport width.
 */
package com.sun.management.viper.console;

import com.sun.management.viper.console.gui.VTable;
import com.sun.management.viper.console.gui.VTree;
import com.sun.management.viper.util.ResourceManager;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class VDataModel extends DefaultTreeModel implements TableModel, VConsoleActionListener, PropertyChangeListener {
    
    protected VScopeNode selectedNode = null;
    protected VScopeNode internalRoot = null;
    protected String[] colHeaders = null;
    protected String[] defaultHeaders = null;
    /**
     * Headers in force after the previous selectionChanged, compared with the new ones to choose
     * the kind of table event.
     */
    protected String[] lastHeaders = null;
    protected int[] colWidths = null;
    protected int[] defaultWidths = null;
    /**
     * Maps a table column index to an index into colHeaders and colWidths, skipping hidden
     * columns.
     */
    protected int[] visibleCols = null;
    protected int[] defVisibleCols = null;
    protected final int nameWidth = 135;
    protected final int descWidth = 300;
    protected Vector tableListeners = null;
    protected VConsoleProperties properties = null;
    protected DefaultTableColumnModel columnModel = null;
    protected int stdColWidth = 100;
    /**
     * Set by getTableForModel; its parent's width drives the grid column count and widths, and its
     * grandparent is resized in selectionChanged.
     */
    protected VTable table = null;
    protected VTree tree = null;
    /**
     * Overwritten as a side effect of every getColumnCount call.
     */
    protected int colCount = 0;
    /**
     * When non-null, this replaces the children of the selected node and the internal root as the
     * row source.
     */
    protected Vector filterVector = null;
    protected String iconStyle = null;
    
    public VDataModel(VScopeNode newRoot) {
	this(newRoot, false);
    }
    
    public VDataModel(VScopeNode newRoot, boolean asksAllowsChildren) {
	super(newRoot, asksAllowsChildren);
	defaultHeaders = new String[2];
	defaultHeaders[0] = ResourceManager.getString("Name");
	defaultHeaders[1] = ResourceManager.getString("Description");
	defaultWidths = new int[2];
	defaultWidths[0] = nameWidth;
	defaultWidths[1] = descWidth;
	colHeaders = defaultHeaders;
	colWidths = defaultWidths;
	lastHeaders = defaultHeaders;
	// The default view shows both default columns, Name then Description.
	defVisibleCols = new int[2];
	defVisibleCols[0] = 0;
	defVisibleCols[1] = 1;
	visibleCols = defVisibleCols;
	columnModel = new DefaultTableColumnModel();
    }
    
    /**
     * Duplicates are kept, so a listener added twice is notified twice per change.
     */
    public void addTableModelListener(TableModelListener l) {
	if (tableListeners == null) {
	    tableListeners = new Vector();
	}
	tableListeners.addElement(l);
    }
    
    public void consoleAction(VConsoleEvent e) {

	if (e == null) {
	    return;
	}
    
        // Any other event ID is ignored; a payload that is not a VScopeNode clears the selection.
        if (e.getID().equals("vconsole.scopeselected")) {
            Object o = e.getPayload();
	    if (o != null && o instanceof VScopeNode) {
		setSelectedNode((VScopeNode)o);
	    } else {
		setSelectedNode(null);
	    }
        }
    }
    
    /**
     * In the details view the class comes from the row-0 value, so it is null when there are no
     * rows; other styles report the selected node's class, and a null icon style gives null.
     */
    public Class getColumnClass(int columnIndex) {
	if (iconStyle != null) {
	    if (iconStyle.equals("details")) {
		Object obj = getValueAt(0, columnIndex);
		if (obj == null) {
		    return null;
		} else {
		    return obj.getClass();
		}
	    } else {
		if (selectedNode != null) {
		    return (selectedNode.getClass());
		}
	    }
	}

	return null;
    }
    
    public int getColumnCount() {

	// Starts from 2, the default column count, which is also returned when no icon style is set or
	// the selection has no rows.
	colCount = defVisibleCols.length;
	
	if (iconStyle != null) {
	
	    if (getTrueRowCount() > 0) {
	
		if (iconStyle.equals("details")) {
		    // Only columns with a non-negative width are counted here.
		    colCount = visibleCols.length;
		} else if (iconStyle.equals("list")) {
		    return 1;
		} else {
		    // Icon views: fit as many standard-width columns as the viewport allows
		    int tmpWidth;
    
		    tmpWidth = 400; 
			    
		    // For example, a 350-pixel viewport and the 100-pixel standard width give 3 columns;
		    // if the table has no parent the count stays at 2.
		    if (table.getParent() != null) {
			tmpWidth = table.getParent().getSize().width;
			colCount = tmpWidth / stdColWidth;
		    }
		
		    // A viewport narrower than one standard column still yields one column.
		    if (colCount == 0) {
			colCount = 1;
		    }
		}
	    }
	}

	return colCount;
    }
    
    public String getColumnName(int columnIndex) {
	try {
	    if (iconStyle != null) {
		if (iconStyle.equals("details")) {
		    int tmpCol = visibleCols[columnIndex];
		    return colHeaders[tmpCol];
		} else {
		    return "";
		}
	    }
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	// Returned when no icon style is set or the index falls outside visibleCols or colHeaders.
	return "Error";
    }
    
     public int getColumnWidth(int columnIndex) {
	if (iconStyle != null) {
	    if (iconStyle.equals("details")) {
		try {
		    int tmpCol = visibleCols[columnIndex];
		    return colWidths[tmpCol];
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    } else {
		// Grid and list views divide the viewport width evenly among the columns from
		// getColumnCount.
		int tmpWidth = table.getParent().getSize().width;
		return (tmpWidth / getColumnCount());
	    }
	}
	
	// Signals no icon style or an out-of-range details column.
	return -1;
     }
 
    public int getRowCount() {
	if (iconStyle != null) {
	    if (iconStyle.equals("list") ||
		iconStyle.equals("details")) {
		return getTrueRowCount();
	    } else {
		// Rounds up so a partly filled last row is still shown: 7 children over 3 columns give 7 /
		// 3 = 2 with remainder 1, so 3 rows.
		int tmpRows = getTrueRowCount();
		if (getColumnCount() == 0) {
		    tmpRows = 0;
		} else {
		    tmpRows = tmpRows / getColumnCount();
		    if ((getTrueRowCount() % getColumnCount() != 0)) {
			tmpRows +=1;
		    }
		}
		return tmpRows;
	    }
	}
	return 0;
    }
    
    public VScopeNode getSelectedNavigationNode() {
	return selectedNode;
    }
    
    public VDataModel getSubModelForSelection() {
      return null;
    }
    
    /**
     * Builds a new table on each call and replaces the stored one, which column sizing and the
     * relayout in selectionChanged then use.
     */
    public VTable getTableForModel() {
         table = new VTable();
	 table.setProperties(properties);
	 table.setModel(this);
	 return table;
	 
    }
    
    public VTree getTreeForModel() {
	tree = new VTree(this);
	tree.setProperties(properties);
	return tree;
    }
    
    /**
     * Counts items before grid layout: the filter's size when filtering, otherwise the selected
     * node's children plus the internal root's children, and 0 with no selection.
     */
    protected int getTrueRowCount() {
	int rows = 0;
	
	if (selectedNode != null) {
	    if (filterVector != null) {
		rows = filterVector.size();
	    } else {
		rows = selectedNode.getChildCount();
		if (internalRoot != null) {
		    rows += internalRoot.getChildCount();
		}
	    }
	}
	
	return rows;
    }
    
    public Object getValueAt(int row, int column) {
	if (iconStyle != null && selectedNode != null) {
	    if (iconStyle.equals("details")) {
			try {
			// Column 0 holds the node itself for the renderer; row indexes past the selected
			// node's own children continue into the internal root's children.
			if (column == 0) {
			    if (filterVector != null) {
				return filterVector.elementAt(row);
			    }
			    if (row < selectedNode.getChildCount()) {
				return selectedNode.getChildAt(row);
			    }
			return internalRoot.getChildAt(row-selectedNode.getChildCount());
			} else {    
			    // Other columns translate through visibleCols to a header name, which is the key
			    // into the child's column-value table.
			    int tmpColIndex = visibleCols[column];
			    String tmpColName = colHeaders[tmpColIndex];
			    VScopeNode child;
			    
			    if (filterVector != null) {
				child = (VScopeNode)filterVector.elementAt(row);
			    } else if (row < selectedNode.getChildCount()) {
				child = (VScopeNode)selectedNode.getChildAt(row);
			    } else {
				child = (VScopeNode)internalRoot.getChildAt(row - selectedNode.getChildCount());
			    }
			    // The default description column is served by the node itself
			    if (tmpColIndex == 1 && tmpColName.equals(defaultHeaders[1])) {
				return child.getDescription();
			    }
			
			    // Gives null when the header has no entry; a child with no value table throws, and
			    // that exception is swallowed below, as are index errors, so the cell is null.
			    return child.getColumnValues().get(tmpColName);
		    }
		    } catch (Exception e) {
			    // Do nothing
		    }
	    } else {
		    try {
			// Icon views lay children out row by row across the columns
			int childNum = (row * getColumnCount()) + column;
	
			if (filterVector != null) {
			    return (VScopeNode)filterVector.elementAt(childNum);
			}
	
			if (childNum < selectedNode.getChildCount()) {
			    return selectedNode.getChildAt(childNum);
			}

			if (internalRoot != null) {
			    return internalRoot.getChildAt(childNum - selectedNode.getChildCount());
			}

			    } catch (Exception e) {
			    // Do nothing
					}
	    }
	}
	    
	    return null;
    }
    
    public boolean isCellEditable(int row, int column) {
	return false;
    }
    
    public boolean isFiltered() {
	if (filterVector != null) {
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * Listeners are called in the order they were added.
     */
    protected void notifyTableListeners(TableModelEvent tme) {
	if (tableListeners != null) {
	    for (int i = 0; i < tableListeners.size(); i++) {
		((TableModelListener)tableListeners.elementAt(i)).tableChanged(tme);
	    }
	}
    }
	
    public void propertyChange(PropertyChangeEvent e) {
	if (e == null) {
	    return;
	}
	
	try {
	// Only the icon style is stored and no table event is sent; later model queries read the new
	// style.
	if (e.getPropertyName().equals("vconsole.iconstyle")) {
	    iconStyle = (String)e.getNewValue();
	}
	} catch (Throwable t) {
	    t.printStackTrace();
	}
    }
    
    public void removeTableModelListener(TableModelListener l) {
	if (tableListeners != null) {
	    if (tableListeners.contains(l)) {
		tableListeners.removeElement(l);
	    }
	}
    }
    
    /**
     * Compares the last and current headers element by element; a null array or a null entry makes
     * it report false.
     */
    protected boolean sameAsPreviousHeaders() {
    
	try {
	    if (lastHeaders.length != colHeaders.length) { 
		return false;
	    }
	    
	    for (int i=0; i < colHeaders.length; i++) {
		if (! (lastHeaders[i].equals(colHeaders[i]))) {
		    return false;
		}
	    }
	
	    return true;
	
	} catch (Exception e) {
		return false;
	}
    }
    
    /**
     * Called by setSelectedNode and setFiltered; the headers, widths and visibleCols arrays it
     * builds are what the column methods index into.
     */
    public void selectionChanged() {  
	if (selectedNode != null) {
	    // Re-reads the internal root so that a change on the selected node is picked up.
	    internalRoot = selectedNode.getInternalRoot();
	}
	String[][] headers = null;
	
	// The internal root's headers take precedence over the selected node's.
	if (internalRoot != null) {
	    headers = internalRoot.getColumnHeaders();
	} else if (selectedNode != null) {
	    headers = selectedNode.getColumnHeaders();
	}
	
	// Non-details views get blank headers, one per grid column, each 100 wide and all visible.
	if (!"details".equals(iconStyle)) {
	    int cols = getColumnCount();
	    colHeaders = new String[cols];
	    colWidths = new int[cols];
	    visibleCols = new int[cols];
	
	    for (int i=0; i <cols; i++) {
		colHeaders[i] = " ";
		colWidths[i] = 100;
		visibleCols[i] = i;
	    }
	} else if (headers != null) {
	    colHeaders = new String[headers.length+1];
	    colWidths = new int[headers.length+1];
	    
	    // The Name column always comes first, and node-supplied headers follow it.
	    colHeaders[0] = defaultHeaders[0];
	    colWidths[0] = defaultWidths[0];
	    // Columns with a negative width are hidden
	    int tmpColCount = 1;
	    for (int i=0; i < headers.length; i++) {
		colHeaders[i+1] = headers[i][0];
		int tmpVal = 0;
		// Each header row is a name and a width string; an unparseable width becomes 0, so the
		// column stays visible.
		try {
		    tmpVal = (new Integer(headers[i][1])).intValue();
		} catch (Exception e) {}
		colWidths[i+1] = tmpVal;
		if (colWidths[i+1] >= 0) {
		    tmpColCount++;
		}
	    }
	    // Example: headers {Size,80} and {Owner,-1} give colHeaders Name, Size, Owner, widths 135,
	    // 80, -1 and visibleCols 0, 1.
	    visibleCols = new int[tmpColCount];
	    int j = 0;
	    for (int i=0; i < colWidths.length; i++) {
		if (colWidths[i] >= 0) {
		visibleCols[j++] = i;
		}
	    }
	} else {
	    colHeaders = defaultHeaders;
	    colWidths = defaultWidths;
	    visibleCols = defVisibleCols;
	}
	
	TableModelEvent tme = null;
	// Unchanged headers send a plain data-changed event; changed ones send a HEADER_ROW event,
	// which signals a structure change.
	if (sameAsPreviousHeaders()) {
	    tme = new TableModelEvent(this);
	} else {
	    tme = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
	}

	notifyTableListeners(tme);
	
	// Nudge the scroll pane's size to force a relayout and repaint of the table
	try {
	
	    // A different parent chain, or no table yet, throws here and the resize is skipped.
	    JScrollPane jsp = (JScrollPane)table.getParent().getParent();
	
	    Dimension resize = jsp.getSize();
	    jsp.setSize(new Dimension(resize.width+1, resize.height));
	    jsp.validate();
	    jsp.setSize(resize);
	    jsp.repaint();
	    
	} catch (Exception e) {
		// Do nothing
	}
    
	// Recorded last, so the next call compares against the headers just built.
	lastHeaders = colHeaders;
	
    }
    
    /**
     * Changes the shared default header array, so the Name column title changes in both the
     * default and details views.
     */
    public void setDefaultColumnName(String name) {
	if (name != null) {
	    defaultHeaders[0] = name;
	}
    }
      
    /**
     * A null vector clears filtering.
     */
    public void setFiltered(Vector vector) {
	filterVector = vector;
	
	if (filterVector != null) {
	    // Keep only nodes that are children of the selected node or its internal root
	    Vector tmpFiltered = new Vector();
	    for (int i=0; i < filterVector.size(); i++) {
		try {
		    VScopeNode currentFilterNode = (VScopeNode)filterVector.elementAt(i);
		    if (currentFilterNode.getParent() != null) {
			// With no selection the internal-root lookup throws and the node is skipped, so the
			// filter ends up empty; entries that are not VScopeNodes are dropped the same way.
			if ((currentFilterNode.getParent() == selectedNode) || 
			(currentFilterNode.getParent() == selectedNode.getInternalRoot())) {
			    tmpFiltered.addElement(currentFilterNode);
			}
		    }
		} catch (Exception e) {
			// Do nothing
		}
	    }
	    filterVector = tmpFiltered;
	}
	
	selectionChanged();
    }
    
    /**
     * Reads the icon style once; a null property set leaves the current style in place.
     */
    public void setProperties(VConsoleProperties newProps) {
	properties = newProps;
	if (properties != null) {
	    iconStyle = properties.getProperty("vconsole.iconstyle");
	}
    }
    
    /**
     * Clearing the selection also clears the internal root, which leaves zero rows.
     */
    public void setSelectedNode(VScopeNode selectedNode) {
	this.selectedNode = selectedNode;
	if (this.selectedNode != null) {
	    internalRoot = this.selectedNode.getInternalRoot();
	} else {
	    internalRoot = this.selectedNode;
	}
	selectionChanged();
    }
    
    public void setValueAt(Object aValue, int row, int column) {
        // Read-only model
    }
}

package com.sun.management.viper.console.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class extends AbstractTableModel as a generic table.
 * It also implements the TableModelListener interface so that it can be
 * attached to a specified table model that is notified of any table change. 
 */

public class VTableMap extends AbstractTableModel implements TableModelListener {
    
    protected TableModel  model;
    
    public Class getColumnClass(int col) {
        return model.getColumnClass(col);
    }

    public int getColumnCount() {
        // Column and row counts are 0 until a model is set. The other methods need a model.
        return (model == null) ? 0 : model.getColumnCount();
    }

    public String getColumnName(int col) {
        return model.getColumnName(col);
    }

    public TableModel getModel() {
        return model;
    }

    public int getRowCount() {
        return (model == null) ? 0 : model.getRowCount();
    }
    
    public Object getValueAt(int row, int col) {
        return model.getValueAt(row, col);
    }
    
    public boolean isCellEditable(int row, int col) {
	return model.isCellEditable(row, col);
    }

    public static void main ( String [] args ) {
        System.err.println ( "ok" );
    }

    public void setModel(TableModel model) {
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        // Changes in the new model are re-fired to this table's listeners through tableChanged.
        model.addTableModelListener(this);
    }

    public void setValueAt(Object value, int row, int col) {
	model.setValueAt(value, row, col);
    }
    
    public void tableChanged(TableModelEvent e) {
	// The event is passed on unchanged, so its source and indexes are those of the wrapped model.
	fireTableChanged(e);
    }
}

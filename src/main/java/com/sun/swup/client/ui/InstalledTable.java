package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.swing.ComponentTableHeaderRenderer;
import com.sun.swup.client.ui.foundation.swing.GenericTable;
import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;
import com.sun.swup.client.ui.foundation.swing.GenericTableColumnModel;
import com.sun.swup.client.ui.foundation.swing.GenericTableHeaderRenderer;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.SortedTableModel;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * InstalledTable is UpdateFrame's "Installed" tab's list of installed updates.
 * It contains specific renderers necessary for those columns
 * 
 */
class InstalledTable extends GenericTable
{
	/**
	 * Reference to our parent UpdateFrame. This is allocated in our Constructor
	 * and is promised to remain valid until this object is garbage collected
	 */
	private WeakReference updateFrame;

	/** The JPanel used to generate checkboxes for this table */
	private JPanel checkPanel;

	/** Renderer for checkbox cells of updates which may not be uninstalled */
	private TableCellRenderer noCheckboxCellRenderer;

	/**
	 * Constructor
	 */
	InstalledTable(UpdateFrame updateFrame, JPanel checkPanel)
	{
		// Initialize our fields
		noCheckboxCellRenderer = new NoCheckboxCellRenderer();

		// Stash the reference to our parent
		setUpdateFrame(updateFrame);

		// Stash the checkPanel for later use
		this.checkPanel = checkPanel;

		// This controls the internal key used to persist this table's layout
		setName("installed-table");

		// Allow only a single row to be selected
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Create a TableColumnModel which displays titles for each column
		GenericTableColumnModel columnModel = new GenericTableColumnModel(
				getName());

		// The checkbox column
		columnModel.addColumn(" ", -1, 50);


		// The update name column
		columnModel.addColumn(UpdateFrame.I18N.getString("installed-table-name"),
				SwingConstants.LEFT, 115);

		// The synopsis column
		columnModel.addColumn(UpdateFrame.I18N.getString("installed-table-synopsis"),
				SwingConstants.LEFT);

		// The installation date column
		columnModel.addColumn(UpdateFrame.I18N.getString("installed-table-date"),
				SwingConstants.LEFT, 115);

		// The first column may not be resized by the user
		columnModel.getColumn(InstalledTableIndex.SELECTED).setResizable(false);

		// The first column contains a checkbox, which we format when we render
		// the header; in short, we display a button which lets the user uncheck
		// all of the checkboxes in the table
		columnModel.getColumn(InstalledTableIndex.SELECTED)
				.setHeaderRenderer(new ComponentTableHeaderRenderer());

		// The header for the first column contains a button which uncheckes
		// all the boxes in the column
		columnModel.getColumn(InstalledTableIndex.SELECTED)
				.setHeaderValue(new CheckPanel());

		// The date column gets formatted like a Date
		columnModel.getColumn(InstalledTableIndex.DATE).setCellRenderer(
				new DateTableCellRenderer());

		// Use the StateManager singleton to restore the state of the table
		// column widths
		Application.getInstance().getStateManager().restoreTableColumnWidths(
				columnModel);

		// And also use the StateManager singleton to respond to the user
		// changing the width of columns in our table
		columnModel.addColumnModelListener(Application.getInstance()
				.getStateManager());

		// Make a note of this columnModel
		setColumnModel(columnModel);

		// Create a model to feed this JTable
		InstalledTableModel model = new InstalledTableModel();
		// The model's column count is taken from the column model (four columns), so the two
		// always agree.
		model.setColumnCount(columnModel.getColumnCount());

		// Use this model in the table
		setModel(model);

		// Wrap the Header in a special object which pays attention to a mouse
		// click on a column
		SortedTableHeader sortedTableHeader = new SortedTableHeader(columnModel);
		// The sorting header is built on the same column model, so its sort column indexes match
		// InstalledTableIndex.
		setTableHeader(sortedTableHeader);

		// Restore the column by which the table was sorted, defaulting to the
		// date column
		StateManager stateManager = Application.getInstance()
				.getStateManager();
		// Falls back to the date column when no sort state has been saved.
		stateManager.restoreSortedTableColumn(sortedTableHeader,
				InstalledTableIndex.DATE, SortedTableModel.DESCENDING);

		// Tell the model to sort now
		model.sortColumn(sortedTableHeader.getSortColumn(), sortedTableHeader
				.getSortDirection());
	}

	/**
	 * This routine takes an array of dependencies and checks off all of the
	 * updates which the dependencies indicate need to be installed
	 */
	void autocheckDependencies(Dependency[] aDependency)
	{
		// Iterate over the dependencies
		for (int i = 0; i < aDependency.length; i++)
		{
			// Get a reference to this dependency
			Dependency dependency = aDependency[i];

			// Iterate over the rows in the table so we can compare the names
			// for the dependency against names available in our table
			for (int k = 0; k < getModel().getRowCount(); k++)
			{
				// Get the update name for this row
				String sName = (String) getModel().getValueAt(k, InstalledTableIndex.NAME);

				// Compare this name to each of the names of the dependants;
				// generally there is only one
				for (int l = 0; l < dependency.getDependantsCount(); l++)
				{
					// Get the update with this name
					Update aUpdate = dependency.getDependant(l);

					// If they are the same, then this row of the table should
					// be autochecked
					if (sName.equals(aUpdate.getName()))
					{
						// Matches by the name in column 1 and checks the row through the model,
						// which bypasses this table's isCellEditable. A row already checked stays
						// checked, and an empty dependency array changes nothing.
						getModel().setValueAt(new Boolean(true), k,
								InstalledTableIndex.SELECTED);
					}
				}
			}
		}
	}

	/**
	 * Returns the renderer for the specified cell.
	 */
	public TableCellRenderer getCellRenderer(int iRow, int iColumn)
	{
		// Get the actual Update at this coordinate
		InstalledTableModel model = (InstalledTableModel) getModel();
		// Only column 0 of a non-removable update gets the dash renderer; every other cell uses
		// the inherited choice.
		Update update = model.getUpdateAt(iRow);

		// If this is the left-most column, then provide different
		// renderers depending on if this is an essential update
		if (iColumn == InstalledTableIndex.SELECTED && !update.isRemovable())
			// Return a cell renderer which displays a hyphen instead
			return noCheckboxCellRenderer;

		// Return whatever our parent says is the renderer we should use
		return super.getCellRenderer(iRow, iColumn);
	}

	/**
	 * Returns true if the cell at <code>row</code> and
	 * <code>column</code> is editable. Otherwise, invoking
	 * <code>setValueAt</code> on the cell will have no effect.
	 */
	public boolean isCellEditable(int iRow, int iColumn)
	{
		// Get the actual Update at this coordinate
		InstalledTableModel model = (InstalledTableModel) getModel();
		// A non-removable update's check box cannot be toggled from the table, so the user cannot
		// check it for uninstall.
		Update update = model.getUpdateAt(iRow);

		// If this is the left-most column, then editability depends on
		// whether this update may be uninstalled
		if (iColumn == InstalledTableIndex.SELECTED)
		{
			// If this update may not be uninstalled, then we may not edit
			// it's check state
			if (!update.isRemovable())
				return false;

			// Otherwise defer to our parent
			return super.isCellEditable(iRow, iColumn);
		}

		// If they're checking another column besides the left-most,
		// then return the default value
		return super.isCellEditable(iRow, iColumn);
	}

	/**
	 * Remove the specified updates from our table. Note that this does not
	 * affect anything on disk or anywhere, it simply removes them from the
	 * table
	 */
	void removeUpdates(Update[] aUpdate)
	{
		// Tell the model it needs to remove the associated rows
		SortedTableHeader header = (SortedTableHeader) getTableHeader();
		InstalledTableModel model = (InstalledTableModel) getModel();
		model.removeUpdates(aUpdate);
		model.sortColumn(header.getSortColumn(), header.getSortDirection());
		model.fireTableDataChanged();
	}

	/**
	 * Called when a set of installed updates has been uninstalled, so they may
	 * be expunged from our list of installed updates
	 */
	void removeUninstalledUpdates(Update[] updates)
	{
		// Remove the uninstalled updates from the model
		SortedTableHeader header = (SortedTableHeader) getTableHeader();
		InstalledTableModel model = (InstalledTableModel) getModel();
		// Removing rows can break the sort, so it is re-applied with the header's current column
		// before listeners are told. The fire also updates the panel's count and uninstall state.
		model.removeUpdates(updates);
		model.sortColumn(header.getSortColumn(), header.getSortDirection());
		model.fireTableDataChanged();
	}

	/**
	 * Remove currently-checked updates from this table because it points out to
	 * us that they're got to be uninstalled soon
	 */
	void removeCheckedUpdates()
	{
		// Remove the checked updates from the model
		SortedTableHeader header = (SortedTableHeader) getTableHeader();
		InstalledTableModel model = (InstalledTableModel) getModel();
		// The checked updates must be read before removeUpdates, because removing the rows also
		// discards their check state.
		Update[] updates = model.getCheckedUpdates();
		model.removeUpdates(updates);
		model.sortColumn(header.getSortColumn(), header.getSortDirection());
		model.fireTableDataChanged();
	}

	/**
	 * ACCESSOR: Stash a reference to our parent JFrame
	 */
	private void setUpdateFrame(UpdateFrame updateFrame)
	{
		// A weak reference, so the table does not keep the frame reachable. get() returns null
		// once the frame is collected.
		this.updateFrame = new WeakReference(updateFrame);
	}

	/**
	 * ACCESSOR: Retrieve our parent JFrame
	 */
	private UpdateFrame getUpdateFrame()
	{
		return (UpdateFrame) updateFrame.get();
	}

	/**
	 * Cell renderer which forms the checkbox cells in our installed update
	 * table which are not up to being uninstalled; that is, should always be
	 * unchecked
	 */
	class NoCheckboxCellRenderer extends GenericTableCellRenderer
	{
		/**
		 * Returns the component used for drawing the cell. This method is used
		 * to configure the renderer appropriately before drawing.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object oValue, boolean bSelected, boolean bHasFocus, int iRow,
				int iColumn)
		{
			// Ensure the value we display is a dash
			oValue = new String("-");

			// Make it all horizontally centered fantastic-like
			getLabel().setHorizontalAlignment(SwingConstants.CENTER);

			// Set the tooltip
			setToolTipText(UpdateFrame.I18N.getString("installed-cannot-uninstall-message"));

			// Call our superclass's method
			return super.getTableCellRendererComponent(table, oValue,
					bSelected, bHasFocus, iRow, iColumn);
		}

	}

	/**
	 * TableHeaderRenderer which gives the header a fixed, modest preferred
	 * size
	 */
	class BlankTableHeaderRenderer extends GenericTableHeaderRenderer
	{
		/**
		 * Returns the component used for drawing the cell. This method is used
		 * to configure the renderer appropriately before drawing.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object oValue, boolean bSelected, boolean bHasFocus, int iRow,
				int iColumn)
		{
			// Set up the basic appearance for this component
			JComponent c = (JComponent) super.getTableCellRendererComponent(
					table, oValue, bSelected, bHasFocus, iRow, iColumn);

			// Set its width to be modest
			c.setPreferredSize(new Dimension(30, 24));
			setPreferredSize(new Dimension(30, 24));

			// Return it.
			return c;
		}

	}
}

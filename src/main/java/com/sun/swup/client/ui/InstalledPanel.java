package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.TabPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The UI panel displaying a list of the updates installed on the local machine.
 * 
 */
class InstalledPanel extends TabPanel
{
	/** A weak reference to our parent JFrame */
	private WeakReference updateFrame;

	/** Our table of installed update names */
	private InstalledTable installedTable;

	/** Our SplitPane which contains the table and readme editor */
	private InstalledSplitPane installedSplitPane;

	/** Our ReadmeEditorPane displays the readme of the selected update */
	private ReadmeEditorPane readmeEditorPane;

	/** Sometimes we have a panel to show check boxes */
	private JPanel checkPanel;

	/** The message label indicating how many installed updates are listed */
	private JLabel messageLabel;

	/** The message label showing the timestamp of our last refresh */
	private JLabel messageTimeDateLabel;

	/** Flags whether or not we have loaded the list of installed updates */
	private boolean bUpdatesLoaded = false;

	/** Our 'uninstall' button */
	private JButton uninstallButton;

	/** the manage button */
	private JButton manageButton;

	/** Our symbol panel for showing symbols used in this panel */
	private SymbolPanel symbolPanel;

	/**
	 * Constructor
	 */
	InstalledPanel(UpdateFrame updateFrame)
	{
		// Let our superclass do some work
		super(new Insets(8, 0, 0, 0));

		// Store a reference to our parent JFrame
		setUpdateFrame(updateFrame);

		// Add the 'uninstall' action
		getUpdateFrame().getActionSet().putAction("uninstall",
				new UninstallAction());

		// Create our individual components
		createComponents();

		// Layout the components
		createLayout();

		// Add a listener to our actual TableModel to respond to events
		AbstractTableModel model = (AbstractTableModel) installedTable
				.getModel();
		// The listener is added before the first fireTableDataChanged so that tableChanged runs
		// once at start-up. That first pass replaces the raw label texts and sets the uninstall
		// and print/save actions to match the still-empty model.
		model.addTableModelListener(new InstalledTableModelListener());
		model.fireTableDataChanged();

		// When the user makes this tab visible, add an AncestorListener to
		// respond to the event and have it ensure that we've loaded the list of
		// installed updates
		addAncestorListener(new InstalledPanelAncestorListener());
	}

	/**
	 * Allows whoever is in charge of displaying our list of installed updates
	 * to indicate that it needs to be refreshed next time we appear
	 */
	public void setRefreshInstalledUpdates(boolean refresh)
	{
		// Thanks to clever double-negative trickery, setting refresh to true
		// pretends that we haven't yet loaded the list of installed updates
		bUpdatesLoaded = !refresh;

		// When they want a refresh, also remove any updates they've selected
		// That's because, after this method is called, a scan is performed of
		// the installed updates and we may have inadvertantly selected updates
		// which are no longer installed
		if (refresh)
		{
			InstalledTableModel model = (InstalledTableModel) installedTable
					.getModel();
			// Only the check marks are cleared here; the list itself is rescanned the next time
			// ancestorAdded runs, because bUpdatesLoaded is now false.
			model.uncheckAll();
		}
	}

	/**
	 * We force a refresh ignoring the selected items.
	 */
	public void forceRefresh() {
	    bUpdatesLoaded = false;
	    InstalledTableModel model = (InstalledTableModel) installedTable
	    			 .getModel();
	    model.uncheckAll();
	    // Runs the load immediately instead of waiting for the tab to be shown. It calls the
	    // ancestor listener directly with a built ANCESTOR_ADDED event, which the listener never
	    // inspects, so the null ancestor and parent do not matter.
	    InstalledPanelAncestorListener ipal = new InstalledPanelAncestorListener();
	    AncestorEvent ae = new AncestorEvent(this, AncestorEvent.ANCESTOR_ADDED, null, null);
	    ipal.ancestorAdded(ae);
	}

	/**
	 * Creates the individual Swing components which comprise us
	 */
	private void createComponents()
	{
		// The message label indicating how many installed updates are listed
		messageLabel = new JLabel(UpdateFrame.I18N.getString("installed-label"));
		messageLabel.setFont(Utility.getIncreasedFont(messageLabel,
				"small-font-increase"));

		// The message label showing timestamp of our last refresh
		messageTimeDateLabel = new JLabel(UpdateFrame.I18N
				.getString("time-date-message"));
		messageTimeDateLabel.setFont(Utility.getReducedFont(messageTimeDateLabel,
				"small-font-reduction"));

		// Our symbol panel
		symbolPanel = new SymbolPanel();
		symbolPanel.addLabel("installed-dependencies", "dependencies.png");

		// Our table of installed update names
		checkPanel = null;

		// Our SplitPane containing the table & readme editor
		installedSplitPane = new InstalledSplitPane();

		// Our 'uninstall' button
		GenericActionSet actionSet = getUpdateFrame().getActionSet();
		// The "uninstall" action must already be in the action set; the constructor puts it there
		// before calling createComponents. The UninstallAction constructor calls setCount(99), so
		// the preferred width recorded here is for the plural label with a two-digit count.
		uninstallButton = new ManagedWidthButton(actionSet
				.getAction("uninstall"));
		 
		((ManagedWidthButton)uninstallButton).setBestWidth(
		uninstallButton.getPreferredSize().width);

		uninstallButton.setOpaque(false);
		// The mnemonic is the first character of the resource string, so that string must not be
		// empty; charAt(0) throws on an empty string.
		uninstallButton.setMnemonic(UpdateFrame.I18N
				.getString("installed-uninstall.mnemonic").charAt(0));

		// Our manage-at-portal button
		if (!UpdateMgrUtil.isSolaris8or9())
		{
			// manageButton is created only off Solaris 8 and 9 and stays null otherwise.
			// createLayout adds it under the same condition, so the two checks must stay alike.
			manageButton = Utility.createLinkStyleButton(actionSet
					.getAction("manage-at-portal"), "small-font-reduction");
		}
	}

	/**
	 * Lays out the components in a pleasing manner
	 */
	private void createLayout()
	{
		// Our message label is a little more dressed-up than the rest
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		// Derives bold from the font already enlarged in createComponents, so createComponents
		// must run first.
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));

		// Our message timedate is less dressed-up than the message
		messageTimeDateLabel.setHorizontalAlignment(SwingConstants.LEFT);
		messageTimeDateLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		messageTimeDateLabel.setVerticalAlignment(SwingConstants.TOP);

		// Use the GridBagLayout
		setLayout(new GridBagLayout());

		GridBagConstraints gbc;

		// Add the message label
		gbc = new GridBagConstraints();
		// Grid: row 0 holds the message label (column 0) and the manage button (column 1). Row 1
		// is the timestamp, row 2 the split pane and row 3 the uninstall button; rows 1 to 3 span
		// every column.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(12, 6, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		add(messageLabel, gbc);

		// Same test as in createComponents; without it a null manageButton would be added.
		if (!UpdateMgrUtil.isSolaris8or9())
		{
			// Add the Manage button to the top-right
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(0, 0, 0, 6);
			gbc.anchor = GridBagConstraints.EAST;
			add(manageButton, gbc);
		}

		// Add the time/date label
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 6, 0, 6);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(messageTimeDateLabel, gbc);

		// Add the table containing installed update names
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(6, 6, 0, 6);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The split pane is the only component with weights, so it takes all extra space when the
		// panel resizes. The other rows keep their preferred heights.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(installedSplitPane, gbc);

		// Add the uninstall button
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(6, 6, 6, 6);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(uninstallButton, gbc);
	}

	/**
	 * Used by UpdateFrame to enable/disable menu commands depending on whether
	 * this tab is visible
	 */
	protected void enableMenuItems()
	{
		// Get the number of updates in the table
		int iRowCount = installedTable.getModel().getRowCount();

		// If there is at least one update in the table, enable 'Print list' and
		// 'Save list'
		if (iRowCount > 0)
		{
			// These are only ever enabled here. Disabling them when the table is empty is left to
			// InstalledTableModelListener.
			getUpdateFrame().getActionSet().getAction("print-installed-updates")
					.setEnabled(true);
			getUpdateFrame().getActionSet().getAction("save-installed-updates")
					.setEnabled(true);
		}

		// Always disable the 'Print list' and 'Save list' commands for the
		// Available tab
		getUpdateFrame().getActionSet().getAction("print-available-updates")
				.setEnabled(false);
		getUpdateFrame().getActionSet().getAction("save-available-updates")
				.setEnabled(false);

		// If there's no update to display the Readme of on the right side, then
		// none of its actions have any effect
		if (getEditorPane().getUpdate() == null)
		{
			// The readme actions follow whether the editor currently holds an update, not whether
			// a row is selected.
			getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(
					false);
			getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(
					false);
		} else
		{
			getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(
					true);
			getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(
					true);
		}
	}

	/**
	 * Accessor returning the table in our namespace
	 */
	InstalledTable getTable()
	{
		return installedTable;
	}

	/**
	 * Gives access to the ReadmeEditorPane we're encapsulating
	 */
	ReadmeEditorPane getEditorPane()
	{
		return readmeEditorPane;
	}

	/**
	 * ACCESSOR: Stash a reference to our parent JFrame
	 */
	private void setUpdateFrame(UpdateFrame updateFrame)
	{
		// A weak reference, so this panel does not keep the frame reachable.
		this.updateFrame = new WeakReference(updateFrame);
	}

	/**
	 * ACCESSOR: Retrieve our parent JFrame
	 */
	private UpdateFrame getUpdateFrame()
	{
		// Returns null once the frame has been collected. Every caller here dereferences the
		// result, so these methods must only run while the frame is reachable.
		return (UpdateFrame) updateFrame.get();
	}

	/**
	 * A nifty JSplitPane containing two JScrollPanes: the installed udpates
	 * table at top and the individual update readme HTML at bottom
	 */
	class InstalledSplitPane extends JSplitPane
	{
		/**
		 * Constructor
		 */
		InstalledSplitPane()
		{
			// Let our superclass do some work
			super(JSplitPane.VERTICAL_SPLIT);

			// Create our table of installed updates
			installedTable = new InstalledTable(getUpdateFrame(), checkPanel);

			// Listen for selections being made in our table
			ListSelectionModel selectionModel = installedTable
					.getSelectionModel();
			// installedTable and readmeEditorPane are assigned inside this constructor. They stay
			// null until createComponents builds the split pane, and the outer constructor's
			// listener setup depends on that order. checkPanel is null at this point.
			selectionModel.addListSelectionListener(new InstalledTableListSelectionListener());

			// Use this JScrollPane inside the table
			JScrollPane tableScrollPane = installedTable.getScrollPane();
			tableScrollPane.setBorder(BorderFactory.createEmptyBorder());

			// Create an editor pane to display the HTML for the update selected
			// in the table
			readmeEditorPane = new ReadmeEditorPane();

			// Use this JScrollPane inside the editor
			JScrollPane editorScrollPane = readmeEditorPane.getScrollPane();
			editorScrollPane.setBorder(BorderFactory.createEmptyBorder());

			// Now assemble our components
			setContinuousLayout(true);
			setTopComponent(tableScrollPane);
			setBottomComponent(editorScrollPane);
			// Extra height is shared 75:25. Growing the pane by 100 pixels gives the table 75 and
			// the readme 25.
			setResizeWeight(0.75);
			// The initial divider sits 300 pixels from the top.
			setDividerLocation(300);
		}

	}

	/**
	 * A listener which alerts us when the user selects a particular update in
	 * our table
	 */
	class InstalledTableListSelectionListener implements ListSelectionListener
	{
		/**
		 * Called when the selected item in the table changes
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			// Get the ListSelectionModel whose selection changed
			ListSelectionModel selectionModel = (ListSelectionModel) e
					.getSource();

			// Get the name of the update from the selected row
			InstalledTable table = InstalledPanel.this.getTable();
			InstalledTableModel model = (InstalledTableModel) table.getModel();
			int iRow = table.getSelectedRow();

			// Get an array of the items selected
			int[] aiSelectedRows = table.getSelectedRows();

			// If there's only one selected row, enable the Print Readme action
			// else disable it
			if ((aiSelectedRows.length != 1) || (iRow < 0))
			{
				// Remove the currently displayed update readme
				getEditorPane().setUpdate(null);

				// Disable the 'File: Print Readme' and 'File: Save Readme'
				getUpdateFrame().getActionSet().getAction("print-readme")
						.setEnabled(false);
				getUpdateFrame().getActionSet().getAction("save-readme")
						.setEnabled(false);

				// With SINGLE_SELECTION, this branch runs when nothing is selected, for example
				// after fireTableDataChanged clears the selection. It returns before the
				// getValueIsAdjusting check, so the readme is cleared even mid-adjustment.
				return;
			}

			// And only continue if the state of a row changed
			if (!e.getValueIsAdjusting())
			{
				// Get the actual Update object from the table
				Update update = model.getUpdateAt(iRow);

				// Show the readme of the selected update
				getEditorPane().setUpdate(update);

				// Enable the 'File: Print Readme' and 'File: Save Readme'
				if (getEditorPane().isReadMeDisplayed())
				{
					// Print and save depend on whether a readme is actually shown, not only on a
					// row being selected.
					getUpdateFrame().getActionSet().getAction("print-readme")
							.setEnabled(true);
					getUpdateFrame().getActionSet().getAction("save-readme")
							.setEnabled(true);
				} else
				{
					getUpdateFrame().getActionSet().getAction("print-readme")
							.setEnabled(false);
					getUpdateFrame().getActionSet().getAction("save-readme")
							.setEnabled(false);
				}
			}
		}

	}

	/**
	 * Our 'uninstall' button's Action
	 */
	class UninstallAction extends GenericAction
	{
		/**
		 * Constructor, sets the precompiled count to 99 so we make a wide
		 * button
		 */
		UninstallAction()
		{
			// Let our superclass do some work
			super("");

			// Set up a default appearance
			setCount(99);
		}

		/**
		 * Uninstalls the selected updates
		 */
		public void actionPerformed(ActionEvent e, boolean bInvokedLater)
		{
			// Get the array of selected udpate names
			InstalledTableModel model = (InstalledTableModel) InstalledPanel.this
					.getTable().getModel();
			// The action is enabled only while at least one row is checked (see
			// InstalledTableModelListener). The delegate must receive the updates before
			// uninstall() is called.
			Update[] aUpdate = model.getCheckedUpdates();

			// Tell the Delegate about them
			getUpdateFrame().getDelegate().setUninstallUpdates(aUpdate);

			// Now have them uninstalled
			getUpdateFrame().getDelegate().uninstall();
		}

		/**
		 * Sets the name of the button to be one of the following:
		 * 
		 * <li>no updates: "Uninstall" <li>one update: "Uninstall One Selected
		 * Update" <li>many updates: "Uninstall N Selected Updates"
		 */
		void setCount(int iCount)
		{
			// Where we put the name of the button
			String sString;

			// If there is precisely 1 update, use the singular version
			if (iCount == 1)
			{
				sString = UpdateFrame.I18N.getString("installed-uninstall-singular");
			}

			// If there are more than 1 updates, then use the plural
			else if (iCount > 1)
			{
				// The count fills the plural pattern; a count of 3 formats
				// "installed-uninstall-plural" with 3 as its argument.
				Object[] aObject =
				{ new Integer(iCount) };
				sString = UpdateFrame.I18N.format("installed-uninstall-plural", aObject);
			}

			// If no updates are selected then just use the plain name
			else
			{
				// Zero and any negative count get the plain label.
				sString = UpdateFrame.I18N.getString("installed-uninstall");
			}

			// Set the button's name
			putValue(Action.NAME, sString);
		}

	}

	/**
	 * We need to know when the user selects or deselects various updates
	 */
	class InstalledTableModelListener implements TableModelListener
	{
		/**
		 * Called when the data in the JTable changes
		 */
		public void tableChanged(TableModelEvent e)
		{
			// Get our container of Actions
			GenericActionSet actionSet = getUpdateFrame().getActionSet();

			// Get the InstalledTableModel
			InstalledTableModel model = (InstalledTableModel) installedTable
					.getModel();

			// Get the number of rows in the table
			int iRowCount = model.getRowCount();

			/*
			 * Enable the Edit menu's Print List and Save List commands based on
			 * whether or not there are any updates loaded
			 */
			if (iRowCount > 0)
			{
				actionSet.getAction("print-installed-updates")
						.setEnabled(true);
				actionSet.getAction("save-installed-updates").setEnabled(true);
			} else
			{
				actionSet.getAction("print-installed-updates").setEnabled(
						false);
				actionSet.getAction("save-installed-updates")
						.setEnabled(false);
			}

			// Change the message indicating the number of updates we're
			// showing
			Object[] objs =
			{ new Integer(iRowCount) };
			// Runs on every model event, so the count always matches the current rows.
			String labelString = UpdateFrame.I18N.format("installed-label", objs);
			messageLabel.setText(labelString);

			// Change the message showing us what time it was we most recently
			// populated the list
			objs = new Object[]
			{ Utility.makeTimeDateString(new Date()) };
			labelString = UpdateFrame.I18N.format("time-date-message", objs);
			messageTimeDateLabel.setText(labelString);

			// Enable only if at least one checkbox is selected
			int iCheckedCount = model.getCheckedCount();
			// The "uninstall" action must be an UninstallAction; the panel constructor registers
			// it as one.
			UninstallAction action = (UninstallAction) actionSet
					.getAction("uninstall");
			action.setCount(iCheckedCount);
			if (iCheckedCount > 0)
			{
				actionSet.getAction("uninstall").setEnabled(true);
			} else
			{
				actionSet.getAction("uninstall").setEnabled(false);
			}
		}
	}

	/**
	 * Updates our list of installed updates when the user first goes to look
	 * upon this magick panel
	 */
	class InstalledPanelAncestorListener implements AncestorListener
	{
		/**
		 * Called when we are just about to be displayed
		 */
		public void ancestorAdded(AncestorEvent e)
		{			
			// This runs every time the panel is shown, but the list is only rescanned while
			// bUpdatesLoaded is false. setRefreshInstalledUpdates(true) and forceRefresh clear
			// that flag.
			if (!bUpdatesLoaded)
			{
				try {
					Application.getInstance().getUpdateFrame().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
					);

					Update[] aInstallUpdates = DataController.getInstance()
							.getInstalledUpdates();
					InstalledTableModel model = (InstalledTableModel) getTable()
							.getModel();
					model.setUpdates(aInstallUpdates);
					SortedTableHeader header = (SortedTableHeader) getTable()
							.getTableHeader();
					// Re-sorts by the header's current column and direction, so a reload keeps the
					// user's chosen order.
					model.sortColumn(header.getSortColumn(), header
							.getSortDirection());
					model.fireTableDataChanged();
					
					// The flag is set only after the model is filled. Any failure above leaves it
					// false, so the next showing tries again.
					bUpdatesLoaded = true;
					
					Application.getInstance().getUpdateFrame().setCursor(
						Cursor.getDefaultCursor()
					);
				}
				catch(NotAuthenticatedException ex) {
					// On NotAuthenticatedException the user is asked to authenticate and the load
					// is tried once more.
					AuthenticationManager.getInstance().setAction(null);		                       
					boolean bSuccess = AuthenticationManager.getInstance().authenticate();		                       
					if (bSuccess) {
						try {
							Update[] aInstallUpdates = DataController.getInstance()
									.getInstalledUpdates();
							InstalledTableModel model = (InstalledTableModel) getTable()
									.getModel();
							model.setUpdates(aInstallUpdates);
							SortedTableHeader header = (SortedTableHeader) getTable()
									.getTableHeader();
							model.sortColumn(header.getSortColumn(), header
									.getSortDirection());
							model.fireTableDataChanged();
							bUpdatesLoaded = true;
						}
						catch(Throwable t) {
							// A failure of the retry leaves bUpdatesLoaded false.
							t.printStackTrace();
						}
		                       }
					else {	
						// A failed authentication leaves the list unloaded, so the next showing
						// asks again.
						bUpdatesLoaded = false;
					}
				}
				catch(Throwable t) {
					bUpdatesLoaded = false;
					t.printStackTrace();
				}
				finally {
					Application.getInstance().getUpdateFrame().setCursor(
						Cursor.getDefaultCursor()
					);
				}
			}
		}

		/**
		 * Only the add event matters; hiding or moving the panel leaves the loaded list as it is.
		 */
		public void ancestorRemoved(AncestorEvent e)
		{
		}

		public void ancestorMoved(AncestorEvent e)
		{
		}
	}
}

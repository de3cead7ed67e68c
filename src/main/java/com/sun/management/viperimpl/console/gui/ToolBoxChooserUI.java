/*
 * A Swing file-chooser UI delegate that builds a two-mode dialog for choosing a toolbox
 * configuration. In local mode the inherited file model drives a file list and a directory combo
 * box. In remote mode a serialized array of configuration infos is fetched over HTTP from the host
 * in the server combo box and shown in a second list. installComponents creates both lists, combo
 * boxes and text fields once. The local and remote toggle buttons swap which of each pair is
 * attached and reset the selection state. Selecting an entry in either mode ends in
 * chooser.setToolBoxURL plus enabling the approve button, and failures clear the URL and disable
 * the button. The remote list is filled by seedRemoteTBList, reached from refreshDisplay or a
 * change of the server combo item.
 */
package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.xml.VBaseConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * File chooser UI used by the ToolBoxChooser. In the local mode it provides
 * a file browser to open a toolbox configuration from the file system; in the
 * remote mode it lists the toolbox configurations offered by a server.
 */

public class ToolBoxChooserUI extends BasicFileChooserUI {

	// Default port of the remote server
	protected int defaultPort = ViperClient.DEFAULT_PORT;

	/**
	 * Panel that holds either the local or the remote list
	 */
	protected JPanel centerPanel;

	/**
	 * Directory-selection combo-box.
	 */
	protected JComboBox directoryComboBox;

	/**
	 * Model of directoryComboBox, created in installComponents; the DIRECTORY_CHANGED branch of
	 * the property listener pushes each new current directory into it, which rebuilds the shown
	 * ancestor chain.
	 */
	protected DirectoryComboBoxModel directoryComboBoxModel;

	/**
	 * Created at field initialization so it exists before installComponents registers it on
	 * directoryComboBox; choosing an entry there makes it the chooser's current directory.
	 */
	protected Action directoryComboBoxAction = new DirectoryComboBoxAction();

	/**
	 * Data model for the file-type combo-box.
	 */
	protected FilterComboBoxModel filterComboBoxModel;

	/**
	 * Local-mode name field; it shares the fieldPanel slot with remoteTBField, and the mode
	 * buttons swap the two. It stays null until installComponents runs, which is why getFileName
	 * and setFileName check for null.
	 */
	protected JTextField filenameTextField;

	/**
	 * Local file list, backed by the inherited directory model, so its elements are File objects
	 * of the current directory.
	 */
	protected JList list;

	/**
	 * Starts disabled and is enabled by a successful local parse or remote selection; it is also
	 * moved into the option pane's button pane.
	 */
	protected JButton approveButton;
	protected JButton cancelButton;
	protected JComboBox filterComboBox;

	protected JPanel bodyPanel = null;

	/**
	 * Rigid-area sizes for horizontal and vertical gaps; shrinkwrap removes the margins of the
	 * small icon buttons.
	 */
	protected static final Dimension hstrut10 = new Dimension(10, 1);
	protected static final Dimension hstrut25 = new Dimension(25, 1);
	protected static final Dimension vstrut10 = new Dimension(1, 10);
	protected static final Insets shrinkwrap = new Insets(0, 0, 0, 0);

	/**
	 * PREF_SIZE is built once at class initialization, so assigning PREF_WIDTH or PREF_HEIGHT
	 * later does not change what getPreferredSize returns (600 x 400).
	 */
	protected static int PREF_WIDTH = 600;
	protected static int PREF_HEIGHT = 400;
	protected static Dimension PREF_SIZE = new Dimension(PREF_WIDTH, PREF_HEIGHT);

	/**
	 * Same rule as the preferred size: MIN_SIZE keeps the 600 x 400 taken when the class was
	 * initialized.
	 */
	protected static int MIN_WIDTH = 600;
	protected static int MIN_HEIGHT = 400;
	protected static Dimension MIN_SIZE = new Dimension(MIN_WIDTH, MIN_HEIGHT);

	/**
	 * Applied to both filePanel and tbPanel so each list keeps at least 400 x 75 when swapped into
	 * centerPanel.
	 */
	protected static int LIST_MIN_WIDTH = 400;
	protected static int LIST_MIN_HEIGHT = 75;
	protected static Dimension LIST_MIN_SIZE = new Dimension(LIST_MIN_WIDTH, LIST_MIN_HEIGHT);

	/**
	 * Filled by installStrings and read by installComponents when the labels and buttons are
	 * built, so installStrings has to run first, which BasicFileChooserUI.installUI does through
	 * installDefaults.
	 */
	protected int lookInLabelMnemonic = 0;
	protected String lookInLabelText = null;
	protected int fileNameLabelMnemonic = 0;
	protected String fileNameLabelText = null;
	protected int filesOfTypeLabelMnemonic = 0;
	protected String filesOfTypeLabelText = null;

	protected String upFolderToolTipText = null;
	protected String upFolderAccessibleName = null;

	protected String homeFolderToolTipText = null;
	protected String homeFolderAccessibleName = null;

	protected String newFolderToolTipText = null;
	protected String newFolderAccessibleName = null;

	/**
	 * The list-view and details-view fields carry the local and remote toolbox strings and are
	 * applied to the two mode toggle buttons.
	 */
	protected String listViewButtonToolTipText = null;
	protected String listViewButtonAccessibleName = null;

	protected String detailsViewButtonToolTipText = null;
	protected String detailsViewButtonAccessibleName = null;

	// Icons
	protected ImageIcon upLevelIcon = null;
	/**
	 * Loaded in the constructor relative to imageClass and used as icons of the local and remote
	 * toggle buttons.
	 */
	protected ImageIcon localLoadIcon = null;
	protected ImageIcon remoteLoadIcon = null;

	/**
	 * Anchor class for icon loading; if Class.forName fails the exception is swallowed and
	 * ConsoleUtility.loadImageIcon receives null.
	 */
	protected Class imageClass = null;

	/**
	 * Fixed 28 x 26 used as minimum, preferred and maximum size of the up, home, local and remote
	 * buttons so BoxLayout never stretches them.
	 */
	protected Dimension buttonSize = new Dimension(28, 26);

	// The "description" text area
	protected JTextArea description = null;

	// The "local" panel
	protected JPanel filePanel = null;

	// The "remote" panel
	protected JPanel tbPanel = null;

	// The "tbList" component
	protected JList tbList = null;

	// Option pane
	protected VOptionPane optionPane = null;

	// Help strings (html)
	protected String localHelp = null;
	/**
	 * HTML help swapped into optionPane by the mode buttons.
	 */
	protected String remoteHelp = null;

	// The "server" combo-box for the remote case
	protected JComboBox serverComboBox = null;
	/**
	 * Holds exactly one of directoryComboBox or serverComboBox at a time; the mode buttons remove
	 * one and add the other.
	 */
	protected JPanel comboBoxPanel = null;

	// The "up" button
	protected JButton upButton = null;

	// The "home" button
	protected JButton homeButton = null;

	// This is the textfield used in the remote case
	protected JTextField remoteTBField = null;

	// This is the panel is used for the textfields
	protected JPanel fieldPanel = null;

	// Hold the Dialog's reference
	protected ToolBoxChooser chooser = null;

	// Modal titles
	protected String localTitle = null;
	/**
	 * Set as the chooser's dialog title by the local and remote buttons.
	 */
	protected String remoteTitle = null;

	static final int space = 10;

	/**
	 * Constructs a new <code>ToolBoxChooserUI</code>.
	 */
	public ToolBoxChooserUI(ToolBoxChooser b) {
		// The superclass receives the chooser first; chooser then keeps the ToolBoxChooser type
		// for setToolBoxURL, getProperties and setDialogTitle.
		super(b);
		// Keeps the typed reference because the inherited getFileChooser returns only a
		// JFileChooser.
		chooser = b;

		// Hold onto the JFC's reference
		chooser.setUIReference(this);

		// Load icons
		try {
			// A failed lookup leaves imageClass null without stopping construction.
			imageClass = Class.forName("com.sun.management.viperimpl.console.gui.ToolBoxChooser");
		} catch (Exception e) {
		}

		// Icons are loaded in the constructor, before installComponents builds the buttons that
		// show them.
		upLevelIcon = ConsoleUtility.loadImageIcon("images/uplevel.16.gif", imageClass);
		localLoadIcon = ConsoleUtility.loadImageIcon("images/localLoad.gif", imageClass);
		remoteLoadIcon = ConsoleUtility.loadImageIcon("images/remoteLoad.gif", imageClass);

		// Load help strings
		localHelp = ResourceManager.getString("OPENLOCALTOOLBOXHELP");
		// Resource keys are passed to ResourceManager.getString as they stand.
		remoteHelp = ResourceManager.getString("OPENREMOTETOOLBOXHELP");

		// Remember titles
		localTitle = ResourceManager.getString("Open Local Toolbox");
		// Titles are resolved once here and reused on every mode switch.
		remoteTitle = ResourceManager.getString("Open Remote Toolbox");

	}

	/**
	 * Creates a data model for the directory-selection combo-box.
	 */
	protected DirectoryComboBoxModel createDirectoryComboBoxModel(JFileChooser fc) {
		// The chooser argument is unused; the model reads the chooser through getFileChooser, so
		// it must be created after the UI is attached to it.
		return new DirectoryComboBoxModel();
	}

	/**
	 * Creates the directory-selection combo-box renderer.
	 */
	protected DirectoryComboBoxRenderer createDirectoryComboBoxRenderer(JFileChooser fc) {
		// Renderer that indents each directory by its depth in the file system.
		return new DirectoryComboBoxRenderer();
	}

	/**
	 * Creates an action listener for double clicks on a list entry.
	 */
	protected MouseListener createDoubleClickListener(JFileChooser fc, JList list) {
		// The same listener class serves both lists; it branches on whether the clicked element is
		// a File or a VConfigurationInfo.
		return new DoubleClickListener(list);
	}

	/**
	 * Creates the data model for the file-type combo-box.
	 */
	protected FilterComboBoxModel createFilterComboBoxModel() {
		// The model snapshots the chooser's choosable filters when it is created and refreshes
		// them on property change events.
		return new FilterComboBoxModel();
	}

	/**
	 * Creates the renderer for the file-type combo-box.
	 */
	protected FilterComboBoxRenderer createFilterComboBoxRenderer() {
		return new FilterComboBoxRenderer();
	}

	/**
	 * Creates a scroll panel that holds the "local" list of files
	 */
	protected JPanel createList(JFileChooser fc) {
		// The list uses the inherited model and selection listener; selecting a row sets the
		// chooser's selected file, which reaches the SELECTED_FILE_CHANGED branch of the property
		// listener below.
		JPanel p = new JPanel(new BorderLayout());
		list = new JList();
		list.setCellRenderer(new FileRenderer());
		list.setModel(getModel());
		list.addListSelectionListener(createListSelectionListener(fc));
		list.addMouseListener(createDoubleClickListener(fc, list));

		p.add(new JScrollPane(list), BorderLayout.CENTER);
		return p;
	}

	/**
	 * Central handler of chooser state for local mode: it syncs the name field, list selection,
	 * description, approve button and toolbox URL with chooser property changes, and keeps the
	 * accessory panel and approve button texts current.
	 */
	public PropertyChangeListener createPropertyChangeListener(final JFileChooser fc) {

		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String s = e.getPropertyName();

				// A null new value changes nothing here, so callers that clear the selection also
				// disable the approve button and clear the URL themselves.
				if (s.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {

					File f = (File) e.getNewValue();
					if (f != null) {
						description.setText("");
						setFileName(getFileChooser().getName(f));
						// The list is synced only when the file belongs to the current directory
						// model, for example a file set programmatically from elsewhere is shown
						// in the name field but not selected.
						if (getModel().contains(f)) {
							list.setSelectedIndex(getModel().indexOf(e.getNewValue()));
							list.ensureIndexIsVisible(list.getSelectedIndex());
						}

						// Get the description
						try {
							// The file is parsed as a toolbox configuration; success enables
							// approve and sets the URL, while any exception, such as a file that
							// is not a configuration, disables approve and clears the URL.
							VConfigurationInfo vci = (new VBaseConfiguration(f.toURL())).getInfo();
							description.setText(vci.getDescription());
							approveButton.setEnabled(true);
							chooser.setToolBoxURL(f.toURL());
						} catch (Exception ex) {
							approveButton.setEnabled(false);
							chooser.setToolBoxURL(null);
						}

					}

				} else if (s.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
					// Row indexes of the old directory no longer apply, so the icon cache and list
					// selection are cleared before the new listing shows.
					clearIconCache();
					list.clearSelection();

					File currentDirectory = getFileChooser().getCurrentDirectory();

					if (currentDirectory != null) {
						// addItem replaces the previous ancestor chain in the combo model with the
						// chain of the new directory.
						directoryComboBoxModel.addItem(currentDirectory);

						// The new-folder action is enabled only when the new directory is
						// writable.
						getNewFolderAction().setEnabled(currentDirectory.canWrite());
					}

				} else if (s.equals("fileSelectionChanged")) {
					clearIconCache();
					list.clearSelection();
				} else if (s == JFileChooser.ACCESSORY_CHANGED_PROPERTY) {
					// Replaces the old accessory with the new one inside the inherited accessory
					// panel; a null new value just removes the old one.
					if (getAccessoryPanel() != null) {
						if (e.getOldValue() != null)
							getAccessoryPanel().remove((JComponent) e.getOldValue());

						JComponent accessory = (JComponent) e.getNewValue();
						if (accessory != null) {
							getAccessoryPanel().add(accessory, BorderLayout.CENTER);
						}
					}
				} else if (s == JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY || s == JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY) {
					// This local variable hides the chooser field and is typed as JFileChooser
					// because only the inherited text getters are needed.
					JFileChooser chooser = getFileChooser();
					approveButton.setText(getApproveButtonText(chooser));
					approveButton.setToolTipText(getApproveButtonToolTipText(chooser));
					approveButton.setMnemonic(getApproveButtonMnemonic(chooser));
				} else if (s.equals(JFileChooser.APPROVE_BUTTON_MNEMONIC_CHANGED_PROPERTY)) {
					approveButton.setMnemonic(getApproveButtonMnemonic(getFileChooser()));
				}
			}
		};
	}

	/** 
	 * Creates a panel that hosts the list of available ToolBox configs exposed by a server.
	 */
	protected JPanel createTBList(JFileChooser fc) {
		// No model is set here; tbList gets one from seedRemoteTBList, and selection changes go to
		// handleTBListSelection.
		JPanel p = new JPanel(new BorderLayout());
		tbList = new JList();
		tbList.setCellRenderer(new TBRenderer());

		tbList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				handleTBListSelection();
			}
		});

		// Double-clicking a toolbox sets the URL from its info and approves at once.
		tbList.addMouseListener(createDoubleClickListener(fc, tbList));
		p.add(new JScrollPane(tbList), BorderLayout.CENTER);
		return p;
	}

	public static ComponentUI createUI(JComponent c) {
		// The cast means this UI can be installed only on a ToolBoxChooser; any other component
		// raises ClassCastException.
		return new ToolBoxChooserUI((ToolBoxChooser) c);
	}

	/**
	 * Files outside the current directory model are ignored.
	 */
	public void ensureFileIsVisible(JFileChooser fc, File f) {
		if (getModel().contains(f)) {
			list.ensureIndexIsVisible(getModel().indexOf(f));
		}
	}

	/**
	 * Returns the ApproveButton built in installComponents rather than an inherited one.
	 */
	protected JButton getApproveButton(JFileChooser fc) {
		return approveButton;
	}

	/**
	 * Returns the directory that is displayed in the list.
	 */
	public String getDirectoryName() {
		// Returns null; this UI has no directory name field.
		return null;
	}

	/**
	 * Returns the file name that is selected.
	 */
	public String getFileName() {
		// Reads the local name field; the remote field is not consulted.
		if (filenameTextField != null) {
			return filenameTextField.getText();
		}
		return null;
	}

	public Dimension getMaximumSize(JComponent c) {
		// No upper bound on the dialog size.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public Dimension getMinimumSize(JComponent c) {
		// Shared static instance; callers that mutate it change it for every chooser.
		return MIN_SIZE;
	}

	public Dimension getPreferredSize(JComponent c) {
		// Shared static instance, 600 x 400.
		return PREF_SIZE;
	}

	/**
	 * Handle the tbList piece when things change.
	 */
	protected void handleTBListSelection() {
		// Copies the selected remote configuration into the name field, description and toolbox
		// URL and enables approve. An empty selection returns without clearing anything, so
		// earlier values stay until a mode switch or reseed clears them.
		try {
			// Reached with an empty selection when the remote button clears tbList or a new model
			// replaces the old one.
			if (tbList.isSelectionEmpty()) {
				return;
			} else {
				VConfigurationInfo vci = (VConfigurationInfo) tbList.getSelectedValue();
				remoteTBField.setText(vci.getName());
				description.setText(vci.getDescription());
				approveButton.setEnabled(true);
				chooser.setToolBoxURL(vci.getURL());
			}
		} catch (Throwable t) {
			// Any failure while reading the selected info resets the whole remote state, including
			// replacing the list contents with an empty model.
			remoteTBField.setText("");
			tbList.setModel(new DefaultListModel());
			description.setText("");
			approveButton.setEnabled(false);
			chooser.setToolBoxURL(null);
		}
	}

	public void installComponents(JFileChooser fc) {
		// The first layout pass adds p, centerPanel and bottomPanel to the chooser; later steps
		// move p, centerPanel, labelPanel and fp into the option pane, because adding a component
		// to a new parent removes it from the old one.
		fc.setLayout(new BoxLayout(fc, BoxLayout.Y_AXIS));
		fc.add(Box.createRigidArea(vstrut10));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		fc.add(p);
		fc.add(Box.createRigidArea(vstrut10));

		JLabel lookInLabel = new JLabel(lookInLabelText);
		lookInLabel.setDisplayedMnemonic(lookInLabelMnemonic);
		lookInLabel.setAlignmentX(0.0f);
		lookInLabel.setAlignmentY(0.5f);
		p.add(lookInLabel);
		p.add(Box.createHorizontalStrut(5));

		directoryComboBox = new JComboBox();
		// Client property passed as is to the combo box.
		directoryComboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
		lookInLabel.setLabelFor(directoryComboBox);
		directoryComboBoxModel = createDirectoryComboBoxModel(fc);
		directoryComboBox.setModel(directoryComboBoxModel);
		directoryComboBox.addActionListener(directoryComboBoxAction);
		directoryComboBox.setRenderer(createDirectoryComboBoxRenderer(fc));
		directoryComboBox.setAlignmentX(0.0f);
		directoryComboBox.setAlignmentY(0.5f);

		// The "server" combo-box for the remote case
		serverComboBox = new JComboBox();
		serverComboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
		serverComboBox.setAlignmentX(0.0f);
		serverComboBox.setAlignmentY(0.5f);
		serverComboBox.setEditable(true);

		// This is the panel that holds the directory or server combo-box
		comboBoxPanel = new JPanel();
		comboBoxPanel.setLayout(new BoxLayout(comboBoxPanel, BoxLayout.X_AXIS));
		comboBoxPanel.add(directoryComboBox);

		// Add this to the parent
		p.add(comboBoxPanel);
		p.add(Box.createRigidArea(hstrut10));

		// Each click runs both listeners: the inherited action moves to the parent directory, and
		// the second one clears the description, name, selected file and URL and disables approve,
		// because the old selection no longer belongs to the shown directory.
		upButton = new JButton(upLevelIcon);
		upButton.setDisabledIcon(ConsoleUtility.getDisabledIcon(upLevelIcon));
		upButton.setToolTipText(upFolderToolTipText);
		upButton.getAccessibleContext().setAccessibleName(upFolderAccessibleName);
		upButton.setMinimumSize(buttonSize);
		upButton.setPreferredSize(buttonSize);
		upButton.setMaximumSize(buttonSize);
		upButton.setAlignmentX(0.0f);
		upButton.setAlignmentY(0.5f);
		upButton.setMargin(shrinkwrap);
		upButton.addActionListener(getChangeToParentDirectoryAction());
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				description.setText("");
				filenameTextField.setText("");
				getFileChooser().setSelectedFile(null);
				approveButton.setEnabled(false);
				chooser.setToolBoxURL(null);
			}
		});
		p.add(upButton);
		p.add(Box.createRigidArea(hstrut10));

		// homeFolderIcon comes from the inherited icon setup; the click pairs the inherited
		// go-home action with the same reset as the up button.
		homeButton = new JButton(homeFolderIcon);
		homeButton.setToolTipText(homeFolderToolTipText);
		homeButton.getAccessibleContext().setAccessibleName(homeFolderAccessibleName);
		homeButton.setMinimumSize(buttonSize);
		homeButton.setPreferredSize(buttonSize);
		homeButton.setMaximumSize(buttonSize);
		homeButton.setAlignmentX(0.0f);
		homeButton.setAlignmentY(0.5f);
		homeButton.setMargin(shrinkwrap);
		homeButton.addActionListener(getGoHomeAction());
		homeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				description.setText("");
				filenameTextField.setText("");
				getFileChooser().setSelectedFile(null);
				approveButton.setEnabled(false);
				chooser.setToolBoxURL(null);
			}
		});
		p.add(homeButton);
		p.add(Box.createRigidArea(hstrut10));

		// Makes the local and remote toggles mutually exclusive.
		ButtonGroup ig = new ButtonGroup();

		JToggleButton localButton = new JToggleButton(localLoadIcon);
		localButton.setToolTipText(listViewButtonToolTipText);
		localButton.getAccessibleContext().setAccessibleName(listViewButtonAccessibleName);
		localButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// BorderLayout puts a component added without a constraint in CENTER, so filePanel
				// takes the slot tbPanel left.
				centerPanel.remove(tbPanel);
				centerPanel.add(filePanel);
				centerPanel.validate();
				centerPanel.repaint();
				optionPane.setHelpHTML(localHelp);
				// The name field is cleared and the list selection dropped so no stale remote name
				// or earlier local file remains; approve is disabled and the URL cleared at the
				// end.
				filenameTextField.setText("");
				comboBoxPanel.remove(serverComboBox);
				comboBoxPanel.add(directoryComboBox);
				comboBoxPanel.validate();
				comboBoxPanel.repaint();
				upButton.setEnabled(true);
				homeButton.setEnabled(true);
				fieldPanel.remove(remoteTBField);
				fieldPanel.add(filenameTextField);
				fieldPanel.validate();
				fieldPanel.repaint();
				description.setText("");
				list.clearSelection();
				chooser.setDialogTitle(localTitle);
				approveButton.setEnabled(false);
				chooser.setToolBoxURL(null);
			}
		});
		localButton.setMinimumSize(buttonSize);
		localButton.setPreferredSize(buttonSize);
		localButton.setMaximumSize(buttonSize);
		localButton.setAlignmentX(0.0f);
		localButton.setAlignmentY(0.5f);
		// Marked selected initially, but the doClick on the remote button at the end of
		// installComponents switches the group to remote.
		localButton.setSelected(true);
		p.add(localButton);

		ig.add(localButton);

		JToggleButton remoteButton = new JToggleButton(remoteLoadIcon);
		remoteButton.setToolTipText(detailsViewButtonToolTipText);
		remoteButton.getAccessibleContext().setAccessibleName(detailsViewButtonAccessibleName);
		// Mirror of the local action: it swaps in tbPanel, serverComboBox and remoteTBField,
		// disables the up and home buttons, and clears every selection and the URL.
		remoteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				centerPanel.remove(filePanel);
				centerPanel.add(tbPanel);
				centerPanel.validate();
				centerPanel.repaint();
				optionPane.setHelpHTML(remoteHelp);
				filenameTextField.setText("");
				comboBoxPanel.remove(directoryComboBox);
				comboBoxPanel.add(serverComboBox);
				comboBoxPanel.validate();
				comboBoxPanel.repaint();
				upButton.setEnabled(false);
				homeButton.setEnabled(false);
				fieldPanel.remove(filenameTextField);
				fieldPanel.add(remoteTBField);
				fieldPanel.validate();
				fieldPanel.repaint();
				description.setText("");
				remoteTBField.setText("");
				tbList.clearSelection();
				// Clearing the chooser's file fires SELECTED_FILE_CHANGED with null, which the
				// property listener ignores, so approve is disabled explicitly below.
				getFileChooser().setSelectedFile(null);
				chooser.setDialogTitle(remoteTitle);
				approveButton.setEnabled(false);
				chooser.setToolBoxURL(null);
			}
		});
		remoteButton.setMinimumSize(buttonSize);
		remoteButton.setPreferredSize(buttonSize);
		remoteButton.setMaximumSize(buttonSize);
		remoteButton.setAlignmentX(0.0f);
		remoteButton.setAlignmentY(0.5f);
		p.add(remoteButton);

		ig.add(remoteButton);

		centerPanel = new JPanel(new BorderLayout());

		filePanel = createList(fc);
		filePanel.setMinimumSize(LIST_MIN_SIZE);

		tbPanel = createTBList(fc);
		tbPanel.setMinimumSize(LIST_MIN_SIZE);

		centerPanel.add(filePanel, BorderLayout.CENTER);

		// The inherited accessory panel sits east of the list; an accessory already set on the
		// chooser is added now, later ones through the property listener.
		centerPanel.add(getAccessoryPanel(), BorderLayout.EAST);
		JComponent accessory = fc.getAccessory();
		if (accessory != null) {
			getAccessoryPanel().add(accessory);
		}

		fc.add(centerPanel);

		// Panel with the labels, text fields and buttons
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.add(Box.createRigidArea(hstrut10));
		fc.add(Box.createRigidArea(vstrut10));
		fc.add(bottomPanel);
		fc.add(Box.createRigidArea(vstrut10));

		JPanel labelPanel = new JPanel();
		labelPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));

		// Text comes from the "Toolbox:" resource set in installStrings.
		JLabel fnl = new JLabel(fileNameLabelText);
		labelPanel.add(Box.createVerticalStrut(2));
		labelPanel.add(fnl);

		labelPanel.add(Box.createVerticalStrut(13));

		JLabel fotl = new JLabel(filesOfTypeLabelText);
		labelPanel.add(fotl);
		labelPanel.add(Box.createVerticalGlue());

		bottomPanel.add(labelPanel);
		bottomPanel.add(Box.createRigidArea(hstrut25));

		// This the panel that contains the textfields and description
		JPanel fp = new JPanel();
		fp.setLayout(new BoxLayout(fp, BoxLayout.Y_AXIS));

		// Text field for the selected file
		filenameTextField = new FileNameTextField();

		// This is the text field for the remote case
		remoteTBField = new RemoteTBTextField();

		fnl.setLabelFor(filenameTextField);
		// Pressing Enter in the name field runs the inherited approve-selection action.
		filenameTextField.addActionListener(getApproveSelectionAction());

		// A file preselected on the chooser before installation is shown in the name field.
		File f = fc.getSelectedFile();
		if (f != null) {
			setFileName(fc.getName(f));
		}

		// Holds one text field at a time, swapped by the mode buttons.
		fieldPanel = new JPanel();
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
		fieldPanel.add(filenameTextField);

		fp.add(fieldPanel);
		fp.add(Box.createRigidArea(vstrut10));

		// create the filter combobox
		filterComboBoxModel = createFilterComboBoxModel();

		// Registering the model on the chooser lets it follow CHOOSABLE_FILE_FILTER_CHANGED
		// events.
		fc.addPropertyChangeListener(filterComboBoxModel);

		filterComboBox = new JComboBox(filterComboBoxModel);

		fotl.setLabelFor(filterComboBox);
		filterComboBox.setRenderer(createFilterComboBoxRenderer());

		// Create description panel
		description = new DescriptionTextArea();
		description.setEditable(false);
		description.setBackground(Color.lightGray);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		fp.add(new JScrollPane(description));

		bottomPanel.add(fp);
		bottomPanel.add(Box.createRigidArea(hstrut10));

		// The confirmation button component
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		// Uses widened ApproveButton and CancelButton
		approveButton = new ApproveButton(getApproveButtonText(fc));
		approveButton.setEnabled(false);
		approveButton.setMnemonic(getApproveButtonMnemonic(fc));
		approveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser.approveSelection();
			}
		});
		approveButton.setToolTipText(getApproveButtonToolTipText(fc));
		buttonPanel.add(approveButton);
		buttonPanel.add(Box.createRigidArea(vstrut10));

		// Text, mnemonic and tooltip come from the inherited BasicFileChooserUI strings.
		cancelButton = new CancelButton(cancelButtonText);
		cancelButton.setMnemonic(cancelButtonMnemonic);
		cancelButton.setToolTipText(cancelButtonToolTipText);
		cancelButton.addActionListener(getCancelSelectionAction());
		buttonPanel.add(cancelButton);
		bottomPanel.add(buttonPanel);
		bottomPanel.add(Box.createRigidArea(hstrut10));

		// Use the VOptionPane inside the parent
		optionPane = new VOptionPane();
		optionPane.toggleContentTitle(false);

		// From here on the chooser shows only the option pane, which hosts the content built
		// below.
		fc.setLayout(new BorderLayout());
		fc.add(optionPane, BorderLayout.CENTER);

		// Add buttons
		optionPane.getButtonPane().add(approveButton);
		optionPane.getButtonPane().add(cancelButton);

		// Seed the server list with the local hostname
		try {
			// Adding to the empty combo selects the local host name, but the item listener is not
			// registered yet, so no fetch happens here; if the lookup fails the combo stays empty.
			serverComboBox.addItem(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
		}

		// Add an ItemListener to the serverComboBox. If the item state changes
		// the seedRemoteTBList() operation is executed.
		serverComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				seedRemoteTBList();
			}
		});

		// Build the content
		Container contentPane = optionPane.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		p.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.add(p);
		contentPane.add(Box.createVerticalStrut(5));
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.add(centerPanel);
		contentPane.add(Box.createVerticalStrut(5));

		// Lowest panel
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(labelPanel);
		fp.setBorder(new EmptyBorder(5, 5, 5, 5));
		p.add(fp);
		contentPane.add(p);

		// Set the default help html
		optionPane.setHelpHTML(ResourceManager.getString("OPENLOCALTOOLBOXHELP"));

		// Start in the remote mode
		remoteButton.doClick();

	}

	/**
	 * Basic strings load first, then the label and tooltip texts used by installComponents come
	 * from UIManager or ResourceManager.
	 */
	protected void installStrings(JFileChooser fc) {
		super.installStrings(fc);

		lookInLabelMnemonic = UIManager.getInt("FileChooser.lookInLabelMnemonic");
		lookInLabelText = UIManager.getString("FileChooser.lookInLabelText");
		fileNameLabelMnemonic = UIManager.getInt("FileChooser.fileNameLabelMnemonic");
		// The file-name label is relabelled with a toolbox resource instead of the UIManager
		// file-name text.
		fileNameLabelText = ResourceManager.getString("Toolbox:");
		filesOfTypeLabelMnemonic = UIManager.getInt("FileChooser.filesOfTypeLabelMnemonic");
		filesOfTypeLabelText = ResourceManager.getString("Description:");
		upFolderToolTipText = UIManager.getString("FileChooser.upFolderToolTipText");
		upFolderAccessibleName = UIManager.getString("FileChooser.upFolderAccessibleName");
		homeFolderToolTipText = UIManager.getString("FileChooser.homeFolderToolTipText");
		homeFolderAccessibleName = UIManager.getString("FileChooser.homeFolderAccessibleName");
		newFolderToolTipText = UIManager.getString("FileChooser.newFolderToolTipText");
		newFolderAccessibleName = UIManager.getString("FileChooser.newFolderAccessibleName");
		listViewButtonToolTipText = ResourceManager.getString("Local toolbox");
		listViewButtonAccessibleName = ResourceManager.getString("Local toolbox");
		detailsViewButtonToolTipText = ResourceManager.getString("Remote toolbox");
		detailsViewButtonAccessibleName = ResourceManager.getString("Remote toolbox");
	}

	/**
	 * Public entry for reloading the remote list; any throwable is swallowed here.
	 */
	public void refreshDisplay() {
		try {
			seedRemoteTBList();
		} catch (Throwable t) {
		}
	}

	/**
	 * Forces the inherited model to reread the current directory.
	 */
	public void rescanCurrentDirectory(JFileChooser fc) {
		getModel().invalidateFileCache();
		getModel().validateFileCache();
	}

	/**
	 * Access the "remote" server and
	 * seed the tbList.
	 */
	protected void seedRemoteTBList() {
		try {
			((Component) optionPane).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String server = (String) serverComboBox.getSelectedItem();
			if (server.indexOf(":") == -1)
				server = new StringBuffer(String.valueOf(server)).append(":").append(defaultPort).toString();
			VConsoleProperties p = chooser.getProperties();

			// The locale comes from the console property vconsole.locale when the chooser has
			// properties, else the JVM default.
			Locale l = null;
			if (p != null)
				l = (Locale) p.getPropertyObject("vconsole.locale");

			if (l == null)
				l = Locale.getDefault();

			URL url = new URL(new StringBuffer("http://")
				.append(server)
				.append("/vipercodebase/configurations/")
				.append(l.toString())
				.append("/")
				.toString());
			InputStream in = url.openStream();
			VConfigurationInfo[] info;
			try {
				// The filter accepts the listed classes and arrays of them, and the trailing !*
				// rejects every other class in the stream.
				ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
				// Only the list of configurations and the types of its fields are read.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"com.sun.management.viper.console.config.VConfigurationInfo;java.lang.String;java.util.Locale;java.net.URL;!*"));
				info = (VConfigurationInfo[]) ois.readObject();
			} finally {
				in.close();
			}
			// A new model drops any selection; the name field and description are cleared to
			// match.
			tbList.setModel(new TBListModel(info));
			remoteTBField.setText("");
			description.setText("");
			((Component) optionPane).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Throwable t) {
			tbList.setModel(new DefaultListModel());
			remoteTBField.setText("");
			description.setText("");
			((Component) optionPane).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * No-op, since there is no directory name field.
	 */
	public void setDirectoryName(String dirname) {
	}

	/**
	 * Ignored until installComponents has created the field.
	 */
	public void setFileName(String filename) {
		if (filenameTextField != null) {
			filenameTextField.setText(filename);
		}
	}

	/**
	 * Detaches the filter model from the chooser before the basic uninstall runs.
	 */
	public void uninstallUI(JComponent c) {
		c.removePropertyChangeListener(filterComboBoxModel);
		cancelButton.removeActionListener(getCancelSelectionAction());
		approveButton.removeActionListener(getApproveSelectionAction());
		filenameTextField.removeActionListener(getApproveSelectionAction());

		super.uninstallUI(c);
	}

	/**
	 * Responds to a selection made in the file list.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// The name field is updated only once the selection stops adjusting and the file is not a
		// traversable directory.
		File f = getFileChooser().getSelectedFile();
		if (!e.getValueIsAdjusting() && f != null && !getFileChooser().isTraversable(f)) {
			setFileName(getFileChooser().getName(f));
		}

	}

	//
	// Protected classes
	//

	/**
	 * Acts when the user has double-clicked
	 * an item on the file list or the toolbox list
	 */
	protected class DoubleClickListener extends MouseAdapter {
		JList list;

		public DoubleClickListener(JList list) {
			this.list = list;
		}

		public void mouseClicked(MouseEvent e) {
			try {
				// locationToIndex returns -1 for an empty list; otherwise it gives the nearest
				// cell, so the element is re-read from the model.
				if (e.getClickCount() == 2) {
					int index = list.locationToIndex(e.getPoint());
					if (index >= 0) {
						Object o = list.getModel().getElementAt(index);
						if (o instanceof File) {
							File file = (File) o;
							// A traversable file (a directory) is entered instead of approved, and
							// the list selection is cleared first so no stale row remains.
							if (getFileChooser().isTraversable(file)) {
								list.clearSelection();
								getFileChooser().setCurrentDirectory(file);
							} else {
								getFileChooser().approveSelection();
							}
						} else if (o instanceof VConfigurationInfo) {
							VConfigurationInfo vci = (VConfigurationInfo) o;
							((ToolBoxChooser) getFileChooser()).setToolBoxURL(vci.getURL());
							getFileChooser().approveSelection();
						}
					}
				}
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * ToolBoxChooserUI's list cell renderer for the "local" files
	 */
	protected class FileRenderer extends DefaultListCellRenderer {
		protected FileRenderer() {
			super();
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Elements of the local list are always File objects from the inherited model, so the
			// cast holds there.
			File currentFile = (File) value;
			setText(getFileChooser().getName(currentFile));
			setIcon(getFileChooser().getIcon(currentFile));
			return this;
		}
	}

	/**
	 * This class is used by the tbList
	 */
	protected class TBListModel implements ListModel {

		/**
		 * Fixed array of infos; listeners are ignored because the contents never change and a
		 * reseed installs a new model instead.
		 */
		protected VConfigurationInfo[] infoList = null;

		public TBListModel(VConfigurationInfo[] infoList) {
			this.infoList = infoList;
		}

		public void addListDataListener(ListDataListener l) {
		}

		public Object getElementAt(int index) {
			return infoList[index];
		}

		public int getSize() {
			return infoList.length;
		}

		public void removeListDataListener(ListDataListener l) {
		}
	}

	/**
	 * This renderer is used by the tbList
	 */
	protected class TBRenderer extends DefaultListCellRenderer {
		protected TBRenderer() {
			super();
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			VConfigurationInfo vci = (VConfigurationInfo) value;
			// Shows the configuration name, with an icon built from getSmallIcon.
			setText(vci.getName());
			setIcon(new ImageIcon(vci.getSmallIcon()));
			return this;
		}
	}

	class DirectoryComboBoxRenderer extends DefaultListCellRenderer {
		/**
		 * One IndentIcon is reused and updated for every cell, which works because the renderer
		 * paints one cell at a time.
		 */
		IndentIcon ii = new IndentIcon();

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			File directory = (File) value;
			if (directory == null) {
				setText("");
				return this;
			}
			setText(getFileChooser().getName(directory));

			// Index -1 is the combo's closed display, drawn without indent. Otherwise depth counts
			// ancestors: /usr/local has parents /usr and /, so depth is 2 and the icon shifts 20
			// pixels.
			int depth = 0;
			if (index != -1) {
				// Count the ancestors of the item to know its depth
				for (File d = directory; d.getParent() != null; d = getFileChooser().getFileSystemView().createFileObject(d.getParent())) {
					depth++;
				}
			}

			Icon icon = getFileChooser().getIcon(directory);
			ii.icon = icon;
			ii.depth = depth;
			setIcon(ii);

			return this;
		}
	}

	//
	// Icon that indents another icon according to the item depth
	//
	class IndentIcon implements Icon {
		/**
		 * Indents the wrapped icon by 10 pixels per depth level and widens itself by the same
		 * amount; with no icon both sizes are 0.
		 */
		Icon icon = null;
		int depth = 0;

		public int getIconHeight() {
			return icon != null ? icon.getIconHeight() : 0;
		}

		public int getIconWidth() {
			return icon != null ? icon.getIconWidth() + depth * 10 : 0;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (icon != null) {
				icon.paintIcon(c, g, x + depth * 10, y);
			}
		}
	}

	/**
	 * directories holds the file-system roots plus the ancestor chain of the selected directory
	 * inserted right after topIndex; pathCount is how many entries were inserted, so
	 * removeSelectedDirectory can take them out again.
	 */
	protected class DirectoryComboBoxModel extends AbstractListModel implements ComboBoxModel {
		Vector directories;
		int topIndex;
		int pathCount;
		File selectedDirectory;

		public DirectoryComboBoxModel() {
			directories = new Vector();
			topIndex = -1;
			pathCount = 0;
			selectedDirectory = null;

			// Roots stay in the model permanently; only the chain below them is replaced.
			File[] roots = getFileChooser().getFileSystemView().getRoots();
			for (int i = 0; i < roots.length; i++) {
				directories.addElement(roots[i]);
			}

			// Add the current directory to the model, and make it the
			// selected item
			addItem(getFileChooser().getCurrentDirectory());
		}

		/**
		 * Removes the previous chain, then walks the canonical path up to its root, collecting
		 * each element. For roots [/] and /home/u it collects [/home/u, /home], ends with f at /,
		 * sets topIndex 0, and builds [/, /home, /home/u] with pathCount 2.
		 */
		protected void addItem(File directory) {
			if (directory == null) {
				return;
			}
			if (selectedDirectory != null) {
				removeSelectedDirectory();
			}

			File canonical = null;
			try {
				canonical = getFileChooser().getFileSystemView().createFileObject(directory.getCanonicalPath());
			} catch (IOException e) {
			}
			File f = canonical;
			Vector paths = new Vector(10);

			// Get the list of paths
			for (; f.getParent() != null; f = getFileChooser().getFileSystemView().createFileObject(f.getParent())) {
				paths.addElement(f);
				// If a chain element is already in the model, topIndex points at it; the loop
				// keeps the last match, the one nearest the root.
				if (directories.contains(f)) {
					topIndex = directories.indexOf(f);
				}
			}
			pathCount = paths.size();

			// If no path element is in the model, insert below its root
			if (topIndex < 0) {
				if (directories.contains(f)) {
					topIndex = directories.indexOf(f);
				}
			}

			// Insert the paths in the model
			for (int i = 0; i < paths.size(); i++) {
				directory = (File) paths.elementAt(i);
				// Each element is inserted at the same index, which reverses the child-first list
				// so ancestors come first.
				directories.insertElementAt(directory, topIndex + 1);
			}

			setSelectedItem(canonical);
		}

		public Object getElementAt(int index) {
			return directories.elementAt(index);
		}

		public Object getSelectedItem() {
			return selectedDirectory;
		}

		public int getSize() {
			return directories.size();
		}

		/**
		 * Removes pathCount entries, always at topIndex + 1 because the vector shifts left after
		 * each removal; with the example above [/, /home, /home/u] becomes [/].
		 */
		protected void removeSelectedDirectory() {
			if (topIndex >= 0) {
				for (int i = topIndex; i < topIndex + pathCount; i++) {
					directories.removeElementAt(topIndex + 1);
				}
			}
			topIndex = -1;
			pathCount = 0;
			selectedDirectory = null;
		}

		/**
		 * Records the selection and asks the combo to repaint it; changing the chooser directory
		 * is left to DirectoryComboBoxAction.
		 */
		public void setSelectedItem(Object selectedDirectory) {
			this.selectedDirectory = (File) selectedDirectory;
			fireContentsChanged(this, -1, -1);
		}
	}

	// Renderer for the file-type combo-box.
	public class FilterComboBoxRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Shows the filter description; a null value keeps the text set by the default
			// renderer.
			FileFilter filter = (FileFilter) value;
			if (filter != null) {
				setText(filter.getDescription());
			}
			return this;
		}
	}

	/**
	 * Combo model over the chooser's choosable filters; the selection is the chooser's current
	 * filter rather than a stored field.
	 */
	protected class FilterComboBoxModel extends AbstractListModel implements ComboBoxModel, PropertyChangeListener {
		protected FileFilter[] filters;

		protected FilterComboBoxModel() {
			super();
			filters = getFileChooser().getChoosableFileFilters();
		}

		public Object getElementAt(int index) {
			// An index past the end returns the chooser's current filter.
			if (index > getSize() - 1) {
				// Out of range: fall back to the current filter.
				return getFileChooser().getFileFilter();
			}
			if (filters != null) {
				return filters[index];
			} else {
				return null;
			}
		}

		/**
		 * If the current filter is not among the choosable filters it is added to the chooser,
		 * whose property event then refreshes filters through propertyChange.
		 */
		public Object getSelectedItem() {
			// Ensure that the current filter is in the list.
			FileFilter currentFilter = getFileChooser().getFileFilter();

			boolean found = false;

			if (currentFilter != null) {
				for (int i = 0; i < filters.length; i++) {
					if (filters[i] == currentFilter) {
						found = true;
					}
				}
				if (found == false) {
					getFileChooser().addChoosableFileFilter(currentFilter);
				}
			}
			return getFileChooser().getFileFilter();
		}

		public int getSize() {
			if (filters != null) {
				return filters.length;
			} else {
				return 0;
			}
		}

		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			if (prop == JFileChooser.CHOOSABLE_FILE_FILTER_CHANGED_PROPERTY) {
				// The new filter array replaces the snapshot, and the combo is told to reread all
				// entries.
				filters = (FileFilter[]) e.getNewValue();
				fireContentsChanged(this, -1, -1);
			}
		}

		/**
		 * A null selection is ignored; otherwise the chooser's filter changes and the combo
		 * repaints.
		 */
		public void setSelectedItem(Object filter) {
			if (filter != null) {
				getFileChooser().setFileFilter((FileFilter) filter);
				fireContentsChanged(this, -1, -1);
			}
		}
	}

	/**
	 * Acts when a new directory is selected from the directory-list data model.
	 * 
	 * @see DirectoryComboBoxModel
	 */
	protected class DirectoryComboBoxAction extends AbstractAction {

		protected DirectoryComboBoxAction() {
			super("DirectoryComboBoxAction");
		}

		/**
		 * Picking an entry sets the chooser's directory, which fires DIRECTORY_CHANGED and makes
		 * the property listener rebuild the combo model through addItem.
		 */
		public void actionPerformed(ActionEvent e) {
			getFileChooser().setCurrentDirectory((File) directoryComboBox.getSelectedItem());
		}
	}

}

package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class is an option pane that searches for scope nodes
 * with a filter and lists the matching nodes.
 */
public class VFindPane extends VOptionPane 
						implements PropertyChangeListener, VConsoleActionListener {

						// the default search filter
	protected VDefaultFilter defaultFilter = null;
	
						// list of listeners that are interested in find events
	protected Vector listeners = null;

						// the filter that is currently active
	protected VFilter filter = null;

						// the filter action
	protected Action filterAction = null;

						// the find button
	protected JButton findButton = null;

						// the close button
	protected JButton closeButton = null;

						// the content pane
	protected JPanel cPane = null;
		
						// properties
	protected VConsoleProperties properties = null;

						// the results for this search
	protected findResults results = null;
	
						// the underlying data model
	protected VDataModel dataModel = null;

						// the selected scope node which is
						// the target for a search
	protected VScopeNode selNode = null;

	/**
	 *	Constructor for VFindPane objects.
	 */	
	public VFindPane() {
		super();

		// Runs this pane's cancel path, so a filter that fires its action closes the find pane the
		// same way cancelling does.
		filterAction = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							cancelAction();
						}
					};
			
					// the find button
		findButton = new JButton(ResourceManager.getString("Find"));
		findButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The filter is read on each click, so a filter swapped in later is used
						// without re-registering this listener.
						VFilter f = filter;

						VScopeNode target = selNode;

						// Identity comparison: only the exact defaultFilter instance searches with
						// a null target, even when a scope node has been selected.
						if(f == defaultFilter) {
								// the default filter searches
								// without a target node
							target = null;
						}
						
						// With no filter the click does nothing and the previous results stay
						// listed.
						if(f != null) {
							Vector r = f.applyFilter(target);
							// The returned vector replaces the table data, so an empty or null
							// result clears the list and the item count.
							results.setTableData(r);						
						}
					}
				});
		
					// the close button
		closeButton = new JButton(ResourceManager.getString("Close"));
		closeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
							// chain to super cancel action
						VFindPane.super.cancelAction();
					}
				});

		
		getButtonPane().add(findButton);
		getButtonPane().add(closeButton);
		
		cPane = new JPanel();
		// getContentPane is overridden to return cPane, so the real container has to be reached
		// through super here.
		super.getContentPane().setLayout(new BorderLayout());
		// cPane sits at the top and the results fill the centre, so components that callers add
		// through getContentPane appear above the result list.
		super.getContentPane().add(cPane, BorderLayout.NORTH);

			
			// the results pane
		results = new findResults(this);
		super.getContentPane().add(results, BorderLayout.CENTER);

                VFindPane pane = this;

			// the filter
		defaultFilter = new VDefaultFilter();
		defaultFilter.setFindMode(true);
		defaultFilter.setOptionPane(pane);
		defaultFilter.setFilterAction(filterAction);
		
		// The pane starts on the default filter; the find button relies on this identity to drop
		// the target node.
		filter = defaultFilter;

		// Must run after both buttons exist, because it sets their fonts.
		updateFontAndColor();
	}

	/**
	 * Add an find console action listener to this find pane.<p>
	 *
	 * @see #consoleAction
	 *
	 * @param l - the <code>VConsoleActionEvent</code> listener to add
	 */
	public void addConsoleActionListener(VConsoleActionListener l) {
		// Any exception is swallowed, so a failed registration is silent.
		try {
			if(listeners == null) {
				listeners = new Vector();
			}
			
			// Duplicates are not checked, so a listener added twice is notified twice.
			listeners.addElement(l);
			
			// The default filter gets the same listener, so events it raises reach the same
			// receivers as this pane's.
			defaultFilter.addConsoleActionListener(l);
			
		} catch(Exception ex) {
		}
	}

	/**
	 * Receive and possibly process a <code>VConsoleActionEvent</code>.
	 * Processing  involves doing some action based on the event 
	 * the event received and possibly delegating to the filter
	 * </p>
	 *
	 * @param e - the <code>VConsoleActionEvent</code> to receive/process
	 */
	public void consoleAction(VConsoleEvent e) {
		try {
			// The filter sees every event before this pane updates its own search target.
			defaultFilter.consoleAction(e);
			
			// Only scope selections change the target node. A payload that is not a VScopeNode
			// throws inside the try, and selNode keeps its old value.
			if(e.getID().equals("vconsole.scopeselected")) {
				selNode = (VScopeNode) e.getPayload();
			}
		} catch(Exception ex) {
		}
	}
	
	/**
	 * Return the content pane for this object.
	 *
	 * @return the content pane
	 */
	public JComponent getContentPane() {
		// Returns the north panel, not the frame's real content pane.
		return(cPane);
	}
	
	/**
	 *	Standalone entry point that shows the pane in a frame.
	 */	
	public static void main(String[] args) {

		// Created before the pane, whose constructor reads labels and fonts through
		// ResourceManager.
		new ResourceManager();

		VFrame f = new VFrame();
		VOptionPane a = new VFindPane();
		
		a.setContainer(f);

		a.showCenter(null);
	}
		
	/**
	 * Notifies all listening containers that a console event
	 * has been generated.
	 *
	 * @param e - the <code>VConsoleActionEvent</code>, or one of its
	 * 				subclasses,  to notify its listeners about
	 *
	 * @see #consoleAction
	 */	
	protected void notifyListeners(VConsoleEvent e) {

		if(listeners != null) {
			// Listeners run in the order they were added. An exception from one stops the loop and
			// reaches the caller.
			for(int i=0;i<listeners.size();i++) {
				VConsoleActionListener l = (VConsoleActionListener) 
									listeners.elementAt(i);

				l.consoleAction(e);
			}
		}
	}

	/** 
	 * This method is invoked when a bound property is changed.
	 * <code>propertyChange</code> receives <code>PropertyEvent</code>s
	 * and updates fonts and colors when those preferences change.
	 */
	public void propertyChange(PropertyChangeEvent e) {

		String prop = e.getPropertyName();

		// Only these six font and colour preferences trigger a refresh. Both the buttons and the
		// result panel are updated.
		if(prop.equals("vconsole.menufont") ||
			prop.equals("vconsole.menucolor") ||
			prop.equals("vconsole.labelfont") ||
			prop.equals("vconsole.labelcolor") ||
			prop.equals("vconsole.bodyfont") ||
			prop.equals("vconsole.bodycolor")) {

			updateFontAndColor();
			results.updateFontAndColor();
		}			
	}	

	/**
	 * Set the data model to use for this controller
	 *
	 * @param d - the active data model
	 */	
	public void setModel(VDataModel d) {
		
		try {
			dataModel = d;
			defaultFilter.setModel(d);
		} catch(Exception e) {
		}
	}

	/** 
	 * Assign a set of properties to be used by this object to store
	 * and retrieve user preferences and to display the correct display
	 * characteristics (fonts and colors)
	 *
	 * @param p - the user properties
	 */	
	public void setProperties(VConsoleProperties p) {
		// p may be null. The delegates still receive it, but no change listener is registered.
		properties = p;
			
			// delegate properties
		filter.setProperties(p);
		results.setProperties(p);
		
		if(p != null) {
			p.addPropertyChangeListener(this);
		}
	}

	/**
	 * Update the font and colors used by this object.
	 */
	protected void updateFontAndColor() {

						// find button font & color
		findButton.setFont(ResourceManager.menuFont);
		findButton.setForeground(ResourceManager.menuColor);

						// close button font & color
		closeButton.setFont(ResourceManager.menuFont);
		closeButton.setForeground(ResourceManager.menuColor);

	}

	/**
	 * This class implements a 3D horizontal bar
	 */	
	static class horizontalBar extends JPanel {

				// reference to outer class
		private final VFindPane pane;
		
		/**
		 * Creates the bar for the given find pane.
		 */
		horizontalBar(VFindPane p) {
			super();
			pane = p;
		}		
		/**
		 * Return the maximum size of this object.
		 */
		public Dimension getMaximumSize() {
		
			// The height is fixed at 6 pixels in every size query, and only the width follows the
			// layout.
			return new Dimension(super.getMaximumSize().width, 6);
		}		
		/**
		 * Return the minimum size of this object. 
		 */
		public Dimension getMinimumSize() {
		
			return new Dimension(super.getMinimumSize().width, 6);
		}
		/**
		 * Return the preferred size of this object.
		 */
		public Dimension getPreferredSize() {
		
			return getMaximumSize();
		}
		/**
		 * Paint the object.
		 */
		public void paint(Graphics g) {

			g.setColor(Color.lightGray);
			// A raised 4-pixel band drawn at y=2 fills rows 2 to 5 of the 6-pixel bar, leaving a
			// 2-pixel gap above it.
			g.fill3DRect(0, 2, getSize().width, 4, true);

		}
	}	

	/**
	 *  Implementation of the filter result list panel
	 */	
	static class findResults extends JPanel {
	
				// reference to outer class;
		final VFindPane pane;
						// the results table
		protected JTable table;

						// field that displays the total
						// count of matching items
		protected JTextField itemField;
		
						// the table data
		protected Vector tableData;

						// column header labels
		protected String name;
		protected String desc;

						// results title and item count labels
		protected	JLabel jl2;
		protected	JLabel jl1;
		
						// go to item button
		protected JButton gotoButton;

						// table model
		protected TableModel tableModel;

						// the custom cell renderer
	  	protected VStyledTableCellRenderer renderer;

						// table listener
	  	protected VTableListener tableListener;

	  					// table sorter
	  	protected VTableSorter sorter;
		
		/**
		 * Creates the result panel for the given find pane.
		 */
		public findResults(VFindPane p) {
			super();

			pane = p;
						// init attributes
			table = null;
			itemField = null;
			tableData = null;
			name = null;
			desc = null;
			jl2 = null;
			jl1 = null;
			gotoButton = null;
			tableModel = null;
			renderer = null;
			tableListener = null;
                        sorter = null;

			
						// the layout
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(0, 12, 0, 10));

			
								// column headers
			name = new StringBuffer(" ")
							.append(ResourceManager.getString("Name"))
							.toString();
		
			desc = new StringBuffer(" ")
							.append(ResourceManager.getString("Description"))
							.toString();

								// label for group box
			JPanel jp1 = new JPanel();
			jp1.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			jl2 = new JLabel(ResourceManager.getString("Find Results"));
			
			jp1.add(jl2);
			
								// title for group box
			JPanel jp2 = new JPanel();
			jp2.setLayout(new BorderLayout());
			
			jp2.add(new horizontalBar(pane), BorderLayout.NORTH);
			jp2.add(jp1,  BorderLayout.SOUTH);

			add(jp2, BorderLayout.NORTH);
	
								// the custom table model
			tableModel = new AbstractTableModel() {
	
				/**
				 * Return the number of columns in the table.
				 */
				public int getColumnCount() {
					return(2);
				}
	
				/**
				 * Return the name for the table column in the given
				 * column index position
				 */
				public String getColumnName(int col) {
					// Every index other than 0 gets the description header.
					return(col == 0 ? name : desc);
				}
	
				/**
				 * Return the number of rows in the table.
				 */
				public int getRowCount() {
					return(tableData == null ? 0 : tableData.size());
				}
	
				/**
				 * Return the object in the cell referenced by the
				 * row and column.
				 */
				public Object getValueAt(final int row, int col) {
					
					// An out-of-range row or a non-VScopeNode element yields null instead of an
					// exception.
					try {
						final VScopeNode scope = (VScopeNode) 
											tableData.elementAt(row);
											
						if(col == 0) {
	
	
							return(new JLabel(scope.getText(),
											 scope.getSmallIcon(),
											 SwingConstants.LEFT) {
								// toString returns the label text, so code that renders or
								// compares the cell by its string sees the node name.
								public String toString() {
									return(getText());
								}
							});
						}
						
						return(scope.getDescription());
	
					} catch(Exception e) {
					}	
					return(null);				
				}
	
				/**
				 * Return true if the cell addressed is editable.
				 */	
				public boolean isCellEditable(int row, int col) {				
									
					return(false);
				}
			
				public void setValueAt(Object o, int row, int col) {
				}
			};
	
								// custom cell renderer
	  		DefaultTableCellRenderer cellRenderer
	  								= new DefaultTableCellRenderer() {
	  									protected void setValue(Object o) {
	  										if(o instanceof JLabel) {
	  											JLabel j = (JLabel) o;
	  											
	  											setText(j.getText());
	  											setIcon(j.getIcon());
	  										}
	  									}
	  								};

                        // the sorter
                sorter = new VTableSorter(tableModel);
                            sorter.setIgnoreIconStyle(true);

								// the table	
			table = new JTable(sorter) {
				// Go To is enabled only while a row is selected. The try covers selection events
				// that arrive before gotoButton is created.
				public void valueChanged(ListSelectionEvent e) {
					super.valueChanged(e);
		
					int row = getSelectedRow();
					
					try {
                                                    if(row == -1) {
                                                        gotoButton.setEnabled(false);
					} else {
					    gotoButton.setEnabled(true);
                                            }

					} catch(Exception ex) {
					}
				}
			};
	  		table.setFont(ResourceManager.bodyFont);
	  		table.setForeground(ResourceManager.bodyColor);
	  		table.setRowHeight(20);
	  		table.setBackground(Color.white);
	  		table.setShowGrid(false);
	  		// Single selection lets getSelectedRow identify the one node to go to.
	  		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  		table.setColumnSelectionAllowed(false);

                                            // access keys to select
                                            // and click elements
			tableListener = new VTableListener(table);
                            tableListener.setIgnoreIconStyle(true);
			tableListener.installKeyboardActions(table);
	  		
								//  column model
	  		TableColumnModel colModel = table.getColumnModel();
	
								// column 0
	  		TableColumn col = colModel.getColumn(0);
	  		col.setPreferredWidth(100);

                    // The field this.renderer holds the body cell renderer. The local variable
                    // declared below shadows it and holds the header renderer.
                    renderer = new VStyledTableCellRenderer();
                        renderer.setIgnoreIconStyle(true);
			col.setCellRenderer(renderer);
	  		VStyledTableHeaderRenderer renderer = new VStyledTableHeaderRenderer();
	  		renderer.setHorizontalAlignment(SwingConstants.LEFT);
	  		col.setHeaderRenderer(renderer);

	  		// If the header renderer is not a DefaultTableCellRenderer, the cast fails and
	  		// alignment is left unchanged.
	  		try {
		  		DefaultTableCellRenderer r = (DefaultTableCellRenderer)
		  											col.getHeaderRenderer();
		  		r.setHorizontalAlignment(SwingConstants.LEFT);
	  		} catch(Exception e) {
			}  		

								// column 1
	  		col = colModel.getColumn(1);
	  		col.setPreferredWidth(200);
	  		// Both columns share one header renderer instance. this.renderer reaches the field
	  		// that the local shadows.
	  		col.setHeaderRenderer(renderer);
	  		col.setCellRenderer(this.renderer);

			try {
		  		DefaultTableCellRenderer r = (DefaultTableCellRenderer)
		  											col.getHeaderRenderer();
				r.setHorizontalAlignment(SwingConstants.LEFT);
			} catch(Exception e) {
			}  		

								// do not allow column reordering
			table.getTableHeader().setReorderingAllowed(false);

								// activate column click sort
			sorter.addMouseListenerToHeaderInTable(table);
						
								// the scroll pane
			JScrollPane jsp = new JScrollPane(table);
			// A blank panel fills the header corner above the vertical scroll bar.
			jsp.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new JPanel());

								// the group box		
			JPanel jp3 = new JPanel();
			jp3.setBackground(Color.white);
			jp3.setLayout(new BorderLayout());
			
			jp3.add(jsp, BorderLayout.CENTER);
			
			add(jp3, BorderLayout.CENTER);

								// the bottom label box
			JPanel jp4 = new JPanel();
			jp4.setBorder(new EmptyBorder(8, 0, 0, 0));
			jp4.setLayout(new BoxLayout(jp4, BoxLayout.X_AXIS));

								// the go to button
			gotoButton = new JButton(ResourceManager.getString("Go To Item"));
			gotoButton.setMargin(new Insets(0, 3, 0, 3));
			gotoButton.setEnabled(false);
			gotoButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						try {
							// -1 means no row is selected. The view row is mapped to its data row
							// through the sorter. Any failure while building or sending the event
							// is ignored.
							int row = table.getSelectedRow();
							if(row != -1) {
								VScopeNode n = (VScopeNode)
														tableData.elementAt(sorter.indexes[row]);
								VConsoleEvent ce =
										new VConsoleEvent(this,
													"vconsole.scopeselected", 
													 n);
								pane.notifyListeners(ce);
							}
						} catch(Exception ex) {
						}
					}
				});

				JPanel jp5 = new JPanel();
				jp5.setLayout(new BorderLayout());
				jp5.add(gotoButton, BorderLayout.WEST);			
				
			jp4.add(jp5);
			// The glue takes the spare width, pushing the count label and field to the right edge.
			jp4.add(Box.createHorizontalGlue());

								// the total items field
			jl1 = new JLabel(ResourceManager.getString("Total Items:"));
			jp4.add(jl1);

								// non-editable
			itemField = new JTextField(4);
			itemField.setHorizontalAlignment(SwingConstants.RIGHT);
			itemField.setEditable(false);

								// keep the field panel at its preferred size
		    JPanel jp6 = new JPanel() {
		    	public Dimension getMaximumSize() {
		    		return(getPreferredSize());
		    	}
		    };
			jp6.setLayout(new BorderLayout());
			jp6.add(itemField, BorderLayout.EAST);
			
			jp4.add(Box.createHorizontalStrut(5));
			jp4.add(jp6);
			
			add(jp4, BorderLayout.SOUTH);

			// Runs after jl1, jl2, gotoButton and itemField exist, because it sets the font of
			// each.
			updateFontAndColor();

			validate();
			repaint();
		}

		/**
		 * Assign a set of properties to be used by this object to store
		 * and retrieve user preferences and to display the correct display
		 * characteristics (fonts and colors)
		 *
		 * @param p - the user properties
		 */	
		public void setProperties(VConsoleProperties p) {
			
			// All three delegates are created in the constructor, so they are non-null here. p is
			// passed on as given, even when null.
			renderer.setProperties(p);

			tableListener.setProperties(p);
			
			sorter.setProperties(p);
		}	
	
		/**
		 * Sets the table data for this object.
		 */
		public void setTableData(Vector t) {
	
			// A null vector shows zero rows, because getRowCount treats null as empty.
			tableData = t;
	
			if(table != null) {
				// The selection is cleared before the model change, so an old row index cannot
				// point into the new data.
				table.clearSelection();
	
				try {
					
					((AbstractTableModel) tableModel).fireTableDataChanged();
				} catch(Exception e) {
				}
			}
	
			// The field is blanked first, so a null result shows no count instead of the previous
			// one.
			itemField.setText(" ");
					
			if(t != null) {
				// For example, 12 matches display as " 12".
				itemField.setText(new StringBuffer(" ").append(t.size()).toString());
			}
	
			// Go To stays disabled until the user selects a row from the new results.
			gotoButton.setEnabled(false);
		}

		/**
		 * Update the font and colors used by this object.
		 */
		public void updateFontAndColor() {

				// total items label font & color
			jl1.setFont(ResourceManager.labelFont);
			jl1.setForeground(ResourceManager.labelColor);

				// group box label
			jl2.setFont(ResourceManager.labelFont);
			jl2.setForeground(ResourceManager.labelColor);
			
				// go to button font & color
			gotoButton.setFont(ResourceManager.menuFont);
			gotoButton.setForeground(ResourceManager.menuColor);
			
				// total items field
			itemField.setFont(ResourceManager.bodyFont);
			itemField.setForeground(ResourceManager.bodyColor);
		}	
	}
}

package com.sun.swup.client.ui.foundation.swing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 *  Stores framework-wide state during the lifetime of the
 *  application. Examples include storing previous window locations,
 *  sizes, table column widths, etc.
 */
public class StateManager implements ComponentListener, TableColumnModelListener, ActionListener {

    /**
     * These strings are node and key names inside the application preferences; renaming any of
     * them leaves values stored under the old name unread.
     */
    private static final String WINDOW        = "frame";
    private static final String WIDTH         = "width";
    private static final String HEIGHT        = "height";
    private static final String LOCATION_X    = "location-x";
    private static final String LOCATION_Y    = "location-y";
    private static final String TABLE         = "jtable";
    private static final String SORT_COLUMN   = "sort-column";
    private static final String SORT_DIRECTION = "sort-direction";
    private static final String COLUMN_WIDTHS = "column-widths";

    // the number of milliseconds we delay before storing our table column widths
    private static final int    COLUMN_WIDTH_STORE_DELAY = 600;

    // a timer which delays storing table column widths in order to avoid unnecessary preferences operations
    private Timer                   resizeColumnTimer = new Timer(COLUMN_WIDTH_STORE_DELAY, this);
    // the table model that most recently had a column resized in it
    private GenericTableColumnModel resizedTableColumnModel;

    /**
     * The column-width timer exists from construction but does not run until the first column
     * margin change.
     */
    public StateManager() {
    }

    /**
     *  Does nothing. Required to implement the {@code ComponentListener} interface.
     *
     *  @param  e the event generated when the component is hidden
     *
     */
    public void componentHidden(ComponentEvent e) { }

    /**
     *  Does nothing. Required to implement the {@code ComponentListener} interface.
     *
     *  @param  e the event generated when the component is shown
     *
     */
    public void componentShown(ComponentEvent e) { }

    /**
     *  Store the new dimensions of the resized window.
     *
     *  @param  e the event generated during window resizing
     *
     */
    public void componentResized(ComponentEvent e) {
        if ( e.getSource() instanceof Window) {
            storeWindowSize( (Window) e.getSource());
        }
    }

    /**
     *  Store the new position of the moved window.
     *
     *  @param  e the event generated during window moving
     *
     */
    public void componentMoved(ComponentEvent e) {
        if ( e.getSource() instanceof Window) {
            storeWindowLocation( (Window) e.getSource());
        }
    }

    /**
     *  Does nothing. Required to implement the {@code TableColumnModelListener} interface.
     */
    public void columnAdded(TableColumnModelEvent e) { }

    /**
     *  Does nothing. Required to implement the {@code TableColumnModelListener} interface.
     */
    public void columnRemoved(TableColumnModelEvent e) { }

    /**
     *  Does nothing. Required to implement the {@code TableColumnModelListener} interface.
     */
    public void columnMoved(TableColumnModelEvent e) { }

    /**
     *  Stores the sort column and direction when a {@code SortedTableHeader} reports
     *  a sorting click, so {@code restoreSortedTableColumn} can read them back.
     */
    public void columnSelectionChanged(ListSelectionEvent e) {
        if ( e.getSource() instanceof SortedTableHeader) {
            storeSortedTableColumn( (SortedTableHeader) e.getSource());
        }
    }

    /**
     *  Begins the delayed operation to store the width of the resized column.
     *  If called repeatedly within the short time specified, each successive
     *  call delays the previous request, so the column widths are only stored once.
     *
     *  <p>This technique is employed in order to avoid storing the column widths
     *  in the preferences every time the mouse is moved in order to resize the column.
     *  Instead, only the last column move operation is stored in the preferences.</p>
     *
     * @param   e       the source of the column change event
     */
    public void columnMarginChanged(ChangeEvent e) {
        // Only one model is tracked, so if two tables are resized within the delay, only the last
        // one's widths are stored when the timer fires.
        if ( e.getSource() instanceof GenericTableColumnModel) {
            this.resizedTableColumnModel = (GenericTableColumnModel) e.getSource();

            // Each restart pushes the store back by the full delay: margin events every 50 ms keep
            // it waiting until 600 ms after the last one.
            if (resizeColumnTimer.isRunning()) {
                // if the timer is running then reset it
                resizeColumnTimer.restart();
            } else {
                // otherwise start it
                resizeColumnTimer.start();
            }
        }
    }

    /**
     *  Performs the time-delayed operation that is initiated by the {@code columnMarginChanged} method.
     *  Namely, the method stores the column widths of the most
     *  recently modified table column model.
     *
     *  @param  e the event generated by the terminated <code>Timer</code>
     */
    public void actionPerformed(ActionEvent e) {
        // A Swing Timer repeats by default. Stopping it here makes each burst of resizing produce
        // exactly one store instead of one every 600 ms.
        if (e.getSource() instanceof Timer) {
            Timer timer = (Timer) e.getSource();
            timer.stop();

            // store the column widths
            storeTableColumnWidths(resizedTableColumnModel);
        }
    }

    /**
     *  Stores the window size into application storage, keyed by the
     *  window name. When the method is called again the
     *  values can be retrieved using the same window name.
     *
     *  @param  window the window we will store the size of
     *
     */
    public void storeWindowSize( Window window) {
        // Windows with the same name share one preferences node and overwrite each other's size.
        // Unnamed windows are never stored.
        if( window.getName() != null) {
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(WINDOW).node(window.getName());
            try {

                Dimension d = window.getSize();
                
                preferences.putInt( WIDTH, d.width);
                preferences.putInt( HEIGHT, d.height);

                // Flushing writes both values to the backing store right away. Failures are
                // printed and never reach the caller.
                preferences.flush();
                
            } catch ( BackingStoreException ex ) {
                System.err.println( ex );
            } catch( Exception ex) {
                System.err.println( ex);
            }
        } else {
            System.err.println( "StateManager.storeWindowSize: window name is null");
        }
    }

    /**
     *  Obtains window size from stored application storage when available.
     *  Otherwise the default is used (passed in parameters).
     *  The property name used to store the size defaults to the window name.
     *
     *  @param  window the window we will restore the size of
     *  @param  defaultSize the default window size for the window
     *
     */
    public void restoreWindowSize( Window window, Dimension defaultSize) {
        if( window.getName() != null) {
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(WINDOW).node(window.getName());
            try {

                // get the dimensions from the preferences
                int iWidth  = preferences.getInt( WIDTH, defaultSize.width);
                // Width and height fall back to the defaults independently, so one stored value
                // can be combined with one default. A missing or non-integer value yields the
                // default. A null defaultSize throws inside the try and is only printed.
                int iHeight = preferences.getInt( HEIGHT, defaultSize.height);

                // set the size of the window
                window.setSize( iWidth, iHeight);
            } catch( Exception ex)  {
                System.err.println( ex );
            }
        } else {
            System.err.println( "StateManager.restoreWindowSize: window name is null");
        }
    }

    /**
     *  Stores the window location into application storage, keyed by the
     *  window name. When the method is called again the
     *  values can be retrieved using the same window name.
     *
     *  @param  window the window we will store the location of
     *
     */
    public void storeWindowLocation( Window window) {
        if( window.getName() != null) {
            // This is the same node that storeWindowSize uses, so a window's size and location
            // keys sit side by side.
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(WINDOW).node(window.getName());
            try {

                Point p = window.getLocation();
                
                preferences.putInt( LOCATION_X, p.x);
                preferences.putInt( LOCATION_Y, p.y);

                preferences.flush();
                
            } catch ( BackingStoreException ex ) {
                System.err.println( ex );
            } catch( Exception ex) {
                System.err.println( ex);
            }
        } else {
            System.err.println( "StateManager.storeWindowLocation: window name is null");
        }
    }

    /**
     *  Obtains window location from stored application storage when available.
     *  Otherwise the default is used (passed in parameters).
     *  The property name used to store the location defaults to the window name.
     *
     *  @param  window the window we will restore the location of
     *  @param  defaultLocation the default window location
     *
     */
    public void restoreWindowLocation( Window window, Point defaultLocation) {
        if( window.getName() != null) {
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(WINDOW).node(window.getName());
            try {

                // get the coordinates from the preferences
                int iX  = preferences.getInt( LOCATION_X, defaultLocation.x);
                // X and Y fall back independently, just like width and height.
                int iY = preferences.getInt( LOCATION_Y, defaultLocation.y);

                // set the coordinates of the window
                window.setLocation( iX, iY);
            } catch( Exception ex)  {
                System.err.println( ex );
            }
        } else {
            System.err.println( "StateManager.restoreWindowLocation: window name is null");
        }
    }

    /**
     *  Stores the sort column of a sorted table header into application storage,
     *  keyed by the name of the table contained in the header.
     *  When the method is called again the values can be retrieved using the same name.
     *
     *  <p>We assume that the name of the table is unique in the application.</p>
     *
     *  @param  header the header whose sort column is stored
     *
     */
    public void storeSortedTableColumn( SortedTableHeader header) {
        // The header must have a table, because getTable() is dereferenced outside the try. The
        // table name alone chooses the node.
        if( header.getTable().getName() != null) {
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(TABLE).node(header.getTable().getName());
            try {

                int iSortColumn = header.getSortColumn();
                int iSortDirection = header.getSortDirection();
                
                // The sort column and direction are stored exactly as the header reports them,
                // without any range check.
                preferences.putInt( SORT_COLUMN, iSortColumn);
                preferences.putInt( SORT_DIRECTION, iSortDirection);

                preferences.flush();
                
            } catch ( BackingStoreException ex ) {
                System.err.println( ex );
            } catch( Exception ex) {
                System.err.println( ex);
            }
        } else {
            System.err.println( "StateManager.storeSortedTableColumn: table name is null");
        }
    }

    /**
     *  Sets the stored sort column and sort direction on the header, falling back
     *  to the given defaults, provided its table has a name.
     *
     *  @param  header the header whose sort column we will set
     *  @param  iDefaultSortColumn the default sort column for the table
     *  @param  iDefaultSortDirection the default sort direction for the table
     *
     */
    public void restoreSortedTableColumn( SortedTableHeader header, int iDefaultSortColumn, int iDefaultSortDirection) {
        // Stored values are read from preferences, with the defaults passed in used when
        // missing, and an unnamed table gets no sort set at all.
        if( header.getTable().getName() != null) {
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(TABLE).node(header.getTable().getName());
            try {

                // Set the sort column and direction on the header itself.
                header.setSortColumn( preferences.getInt( SORT_COLUMN, iDefaultSortColumn));
                header.setSortDirection( preferences.getInt( SORT_DIRECTION, iDefaultSortDirection));
                
            } catch( Exception ex)  {
                System.err.println( ex );
            }
        } else {
            System.err.println( "StateManager.restoreSortedTableColumn: table name is null");
        }
    }

    /**
     *  Stores the widths of every column in a table, which previously had its
     *  table column model configured via the generic table model.
     *
     *  @param  model the <code>GenericTableColumnModel</code> to store
     *
     */
    public void storeTableColumnWidths( GenericTableColumnModel model) {
        if( model.getName() != null) {
            // Widths go into a child node of the table's node, so they sit apart from the sort
            // keys stored under the same table name.
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(TABLE).node(model.getName()).node(COLUMN_WIDTHS);
            try {

                int iWidth;

                // Keys are column positions in the model, not column identities. After a column
                // move, the stored widths follow positions. Keys for positions beyond the current
                // count keep their old values.
                for ( int i = 0; i < model.getColumnCount(); i++) {
                    // Position 2 is stored under the key "2".
                    String sIndex = new Integer(i).toString();
                    iWidth = model.getColumn(i).getWidth();
                    preferences.putInt(sIndex, iWidth);
                }

                // A single flush after the loop writes all widths together.
                preferences.flush();
            } catch ( BackingStoreException ex ) {
                System.err.println( ex );
            } catch( Exception ex) {
                System.err.println( ex);
            }
        } else {
            System.err.println( "StateManager.storeTableColumnWidths: table name is null");
        }
    }

    /**
     *  Restores the widths of every column in the passed table column model. Each column
     *  which is not resizable will be given the default width.
     *
     *  @param  model the <code>GenericTableColumnModel</code> to restore
     *
     */
    public void restoreTableColumnWidths( GenericTableColumnModel model) {
        if( model.getName() != null) {
            // node() creates the node if it is missing, and a new node returns every default.
            Preferences preferences = GenericApplication.getInstance().getPreferences().node(TABLE).node(model.getName()).node(COLUMN_WIDTHS);
            try {

                int i;
                int iWidth;

                // A column that is not a GenericTableColumn throws ClassCastException, which ends
                // the loop. Earlier columns keep their applied widths, and later ones are left
                // unchanged.
                for ( i = 0; i < model.getColumnCount(); i++) {
                    String sIndex = new Integer(i).toString();
                    
                    // create a reference to the column so we can avoid repeated lookups
                    GenericTableColumn column = (GenericTableColumn) model.getColumn(i);
                    
                    // A non-resizable column always gets its default width, even if a different
                    // width was stored for its position.
                    if ( column.getResizable()) {
                        // If nothing was stored for this position, the column's own default width
                        // is used.
                        iWidth = preferences.getInt(sIndex, column.getDefaultWidth());
                        model.applyColumnWidth(column, iWidth);
                    } else {
                        model.applyColumnWidth(column, column.getDefaultWidth());
                    }
                }
            } catch( Exception ex)  {
                System.err.println( ex );
            }
        } else {
            System.err.println( "StateManager.restoreTableColumnWidths: table name is null");
        }
    }
}


// End of StateManager.java

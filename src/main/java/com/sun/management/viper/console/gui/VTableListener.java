/*
 * Turns mouse and keyboard input on one JTable into VConsoleEvents, "vconsole.scopechildselected"
 * and "vconsole.scopechildopened", which notifyListeners delivers to the VConsoleActionListeners
 * added through addConsoleActionListener. Behaviour depends on the VConsoleProperties given to
 * setProperties. A "vconsole.clickstyle" of "web" opens a row on a single click and selects it
 * once the pointer has rested on it for 750 ms, through enterTimer and shouldSelect. A
 * "vconsole.iconstyle" of "details" limits these actions to column 0. The mouse handlers write
 * insideRow and modifiers, and the timer action reads them; focusGained writes selectedFlag into
 * "vconsole.currentselection", the value VStyledTreeCellRenderer compares when painting.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
  * VTableListener listens to mouse, focus and keyboard actions on a table
  * and forwards them as console events to the registered listeners.
  */

public class VTableListener implements MouseListener, MouseMotionListener,
                                       FocusListener, PropertyChangeListener {

    private Rectangle     tmpRect = new Rectangle();
    /**
     * Created by the first addConsoleActionListener call; while it is null, notifyListeners does
     * nothing.
     */
    private Vector        listeners = null;

    /**
     * Fires once per timer start because repeats are off. It selects only if the click style is
     * still "web" at that moment, using the row and modifiers stored by the last mouse handler
     * that restarted the timer.
     */
    protected class insideTimerAction implements ActionListener {
    
      /** Selects the row the mouse rests on when the web click style is used.
       */

      public void actionPerformed(ActionEvent e){
        String clickStyle = null;
        if(properties != null)
            clickStyle = properties.getProperty("vconsole.clickstyle");
        
        if(clickStyle != null && clickStyle.equals("web")) {
            enterTimer.stop();
            shouldSelect(insideRow, modifiers);
        }
      }
    }

    /** Instances of this action are tied to a particular key. */

    static class PressedAction extends AbstractAction {
        /**
         * The table this action was created for; the subclasses in installKeyboardActions read it.
         */
        JTable table = null;
        /**
         * Row remembered by the space action of one table. The enter action of the same table
         * reads it from that space action.
         */
        int selRow = -1;

        PressedAction(JTable table) {
            super("pressedAction");
            this.table = table;
        }

        /**
         * Does nothing; the subclasses in installKeyboardActions supply the behaviour and call
         * this first.
         */
        public void actionPerformed(ActionEvent e) {}

        /**
         * Always reports enabled, so the key bindings fire even if setEnabled(false) is called on
         * the action.
         */
        public boolean isEnabled() {
            return true;
        }
    }

    /** Instances of this action are tied to a particular key. */

    static class ReleasedAction extends AbstractAction {
        JTable table = null;

        /**
         * Bound to the space and Enter release strokes in installKeyboardActions; its
         * actionPerformed does nothing.
         */
        ReleasedAction(JTable table) {
            super("releasedAction");
            this.table = table;
        }

        public void actionPerformed(ActionEvent e) {}

        public boolean isEnabled() {
            return true;
        }
    }

    private KeyStroke                altPressedKeyStroke = null;
    private KeyStroke                altReleasedKeyStroke = null;
    private KeyStroke                nonAltReleasedKeyStroke = null;

    /**
     * Static strokes shared by every instance and created by the first constructor call.
     */
    private static KeyStroke         spacePressedKeyStroke = null;
    private static KeyStroke         spaceReleasedKeyStroke = null;
    private static KeyStroke         enterPressedKeyStroke = null;
    private static KeyStroke         enterReleasedKeyStroke = null;

    /**
     * One-shot 750 ms timer created per instance; each new row under the pointer restarts it, so
     * only the row the pointer last rests on gets selected.
     */
    private Timer       enterTimer = null;
    /**
     * Row under the pointer when the timer was last restarted, -1 before any. mouseExited does not
     * reset it, so coming back to the same row does not restart the timer.
     */
    private int                      insideRow = -1;
    /**
     * Key state passed to shouldSelect: 0 none, 1 Shift, 2 Ctrl, 3 Ctrl and Shift, which only
     * mouseMoved sets and which shouldSelect handles like 0.
     */
    private int                      modifiers = 0;
    private JTable                   table = null;
    private VConsoleProperties       properties = null;
    /**
     * Value written into vconsole.currentselection when the table gains focus.
     */
    protected String                 selectedFlag = "null";
    /**
     * When true, mousePressed clears the selection on presses outside column 0 even if the icon
     * style is not "details".
     */
    protected boolean                ignoreIconStyle = false;

    /**
     * Creates the shared key strokes if needed and this table's timer; properties and listeners
     * are attached later through their setters.
     */
    public VTableListener(JTable t) {
        //  Lazily create the KeyStrokes, as they are
        //  shared by all VTableListener.

        if(spacePressedKeyStroke == null) {
            spacePressedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0,
                                                           false);
            spaceReleasedKeyStroke = KeyStroke.getKeyStroke
				(KeyEvent.VK_SPACE, 0, true);
        }

        if(enterPressedKeyStroke == null) {
            enterPressedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
                                                           false);
            enterReleasedKeyStroke = KeyStroke.getKeyStroke
				(KeyEvent.VK_ENTER, 0, true);
        }

        table = t;
        enterTimer = new Timer(750, new insideTimerAction());
        enterTimer.setRepeats(false);
    }

    /** Append a specified listener to the actionListener list. */
    public void addConsoleActionListener(VConsoleActionListener l) {
      // Duplicates are not checked, so a listener added twice is notified twice for each event.
      if (listeners==null)
        listeners = new Vector();
      listeners.addElement(l);
    }

    /**
     * Makes the button opaque exactly when its content area is filled.
     */
    protected void checkOpacity(AbstractButton b) {
        b.setOpaque(b.isContentAreaFilled());
    }

    /** implement focus listener method */
    public void focusGained(FocusEvent e) {
      // Sets the property only when it differs from selectedFlag, so focus changes on the same
      // table cause no repeated writes; the property must already hold a value.
      if(properties != null &&
         !properties.getProperty("vconsole.currentselection").
                       equals(selectedFlag))
        properties.setProperty("vconsole.currentselection",
                               selectedFlag);
    }

    /** implement focus listener method */
    public void focusLost(FocusEvent e) {
      // there's no special thing to do ...
    }

    /**
     * Binds space and Enter, pressed and released, on the given component, which must be a JTable;
     * the bindings apply only while it has focus. Other components are not accepted, and null is
     * ignored.
     */
    public void installKeyboardActions(JComponent c) {
      // Make sure c isn't null.
      if (c==null) return;
      JTable table = (JTable) c;

      // Space toggles a single selection: with one row selected it remembers and clears it, with
      // none it reselects the remembered row if still in range, and with several it forgets it.
      // For example, with row 4 selected, a first space clears and remembers 4 and a second
      // selects it again. Each press then fires scopechildselected with the action as source.
      final PressedAction pressedKey = new PressedAction(table){
        public void actionPerformed(ActionEvent e){
          super.actionPerformed(e);
          try {
            int selCount = table.getSelectedRowCount();
            if(selCount == 1) { 
              // only one row selected: remember it and clear the selection
              selRow = table.getSelectedRow();
              table.clearSelection();
            } else if(selCount == 0) { 
              // no row selected: restore the remembered row
              if(selRow != -1 && selRow < table.getRowCount())
                  table.addRowSelectionInterval(selRow, selRow);
            } else {
              // several rows selected: forget the remembered row
              selRow = -1;
            }
            VConsoleEvent event = new VConsoleEvent (this,
              "vconsole.scopechildselected",null);
            notifyListeners(event);
          } catch ( Exception ex ) {}
        }
      };

      // Enter with one selected row fires scopechildopened for that row. With nothing selected it
      // opens the row remembered by the space action, if any, and with several selected it forgets
      // that row and fires nothing.
      PressedAction enterPressedKey = new PressedAction (table){
        public void actionPerformed (ActionEvent e){
          super.actionPerformed(e);
          try {
            int selCount = this.table.getSelectedRowCount();
            if(selCount == 1) { // only one row selected
              Integer row = new Integer (this.table.getSelectedRow());
              VConsoleEvent event = new VConsoleEvent (this,
                "vconsole.scopechildopened", row);
              notifyListeners(event);
            } else if(selCount == 0) {
              if(pressedKey.selRow != -1) {
                Integer row = new Integer (pressedKey.selRow);
                VConsoleEvent event = new VConsoleEvent (this,
                  "vconsole.scopechildopened", row);
                notifyListeners(event);
              }
            } else {
              pressedKey.selRow = -1;
            }
          } catch ( Exception ex ) {}
        }
      };

      ReleasedAction releasedKey = new ReleasedAction (table);

      // Bind keyboard actions
      table.registerKeyboardAction( pressedKey, spacePressedKeyStroke, 
                                    JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction( releasedKey, spaceReleasedKeyStroke, 
                                    JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction( enterPressedKey, enterPressedKeyStroke, 
                                    JComponent.WHEN_FOCUSED);
      table.registerKeyboardAction( releasedKey, enterReleasedKeyStroke, 
                                    JComponent.WHEN_FOCUSED);
    }

    /**
     * Shows the popup menu of the node in column 0 at the mouse position, only for a popup-trigger
     * event. Non-node cells and nodes without a menu do nothing, and failures while looking up the
     * cell are ignored.
     */
    public void maybeShowPopup (MouseEvent e) {

      int col = table.columnAtPoint(e.getPoint());
      if ( e.isPopupTrigger() && col == 0 ) {
        try {
          int row = table.rowAtPoint(e.getPoint());
          Object obj = table.getValueAt(row, col);
          VScopeNode node = null;
          if(obj instanceof VScopeNode)
            node = (VScopeNode)obj;

          if ( node == null || node.getPopupMenu()==null) return;
          node.getPopupMenu().show( table, e.getX(), e.getY() ) ;
          return;

        } catch (Exception ex) {}
      }

    }

    /**
     * Opens or selects the scope child on a left mouse click.
     */
    public void mouseClicked (MouseEvent e) {
        // With web click style or a double click, fires scopechildopened with the row at the
        // point, which is -1 below the last row; otherwise fires scopechildselected without data.
        // In details view, clicks outside column 0 fire nothing.
        if (SwingUtilities.isLeftMouseButton(e) ) {
          boolean  displaySelectionFlag = true;
          int      col = table.columnAtPoint(e.getPoint());
          if(properties!=null &&
               properties.getProperty("vconsole.iconstyle").
                                equals("details")) {
            if(col!=0)
              displaySelectionFlag = false;
          }

          if(displaySelectionFlag) {
            String clickStyle = null;
            if (properties!=null)
                clickStyle = properties.getProperty("vconsole.clickstyle");
            if( (clickStyle!=null && clickStyle.equals("web")) ||
                (e.getClickCount() == 2) ){
              VConsoleEvent event = new VConsoleEvent (this,
                  "vconsole.scopechildopened",
                  new Integer (table.rowAtPoint(e.getPoint())));
              notifyListeners(event);
            } else {
              VConsoleEvent event = new VConsoleEvent (this,
                  "vconsole.scopechildselected",null);
              notifyListeners(event);
            }
          }
        }
    }

    /** Empty in the default implementation.
     */
    public void mouseDragged(MouseEvent e) {}

    /**
     * In web click style, entering a new row in column 0 restarts the timer for it. Ctrl is tested
     * first here, so Ctrl and Shift together give 2, while mouseMoved gives 3.
     */
    public void mouseEntered(MouseEvent e) {
      String clickStyle = null;
      if (properties!=null)
        clickStyle = properties.getProperty("vconsole.clickstyle");
      if(clickStyle!=null && clickStyle.equals("web")){
        int rowIndex = table.rowAtPoint(e.getPoint());
        if(insideRow != rowIndex &&
            (table.columnAtPoint(e.getPoint())==0) ){
          if(e.isControlDown())
            modifiers = 2; // Control key mask = 2
          else if((e.isShiftDown()))
            modifiers = 1; // Shift key mask = 1
          else
            modifiers = 0; // this is a plain single select action
          
          // Stopping before restarting makes the 750 ms count from this row.
          enterTimer.stop();
          insideRow = rowIndex;
          enterTimer.start();
        }
      }
    }

    /**
     * Leaving the table cancels a pending timed selection.
     */
    public void mouseExited(MouseEvent e) {
      enterTimer.stop();
    }

    /**
     * Shows the hand cursor while web click style is on and the pointer is over a selectable
     * column, the default cursor otherwise. With properties set, vconsole.iconstyle must have a
     * value.
     */
    public  void mouseMoved(MouseEvent e) {
      String clickStyle = null;
      boolean  detailsView = false;
      if(properties!=null)
      {
        clickStyle = properties.getProperty("vconsole.clickstyle");
        if( properties.getProperty("vconsole.iconstyle").
                equals("details") )
          detailsView = true;
        else
          detailsView = false;
      }
      boolean  displaySelectionFlag = true;
      if( detailsView && table.columnAtPoint(e.getPoint()) != 0)
      {
        displaySelectionFlag = false;
      }
      if (clickStyle != null && 
          clickStyle.equals("web") && 
          displaySelectionFlag){ 
        table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        int rowIndex = table.rowAtPoint(e.getPoint());

        // Movement inside the same row leaves the timer running, so resting there lets it fire and
        // select that row.
        if (insideRow != rowIndex){
            if(e.isControlDown() && 
               e.isShiftDown()){            
                modifiers = 3;
            } else if(((e.isShiftDown()))){
                modifiers = 1;
            } else if(e.isControlDown()) {
              modifiers = 2;
            } else {
              modifiers = 0;
            }
            enterTimer.stop();
            insideRow = rowIndex;
            enterTimer.start();
        }
      } else {
        table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
    
    /**
     * When pressed and clicked the left mouse button, clear selection
     * in Details View for the selected region other than the Name Column.
     */
    public void mousePressed(MouseEvent e){
        // A left press outside column 0 clears the selection in details view or when
        // ignoreIconStyle is set; the popup check then runs for every press.
        if( properties != null &&
            (properties.getProperty("vconsole.iconstyle").
                               equals("details") || ignoreIconStyle) ) {
            if(SwingUtilities.isLeftMouseButton(e)) {
                int col = table.columnAtPoint(e.getPoint());
                if(col != 0)
                    table.clearSelection();
            }
        }
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e){

    }

    /**
     * Takes the console event and notify all the existing listeners.
     */
    final void notifyListeners(VConsoleEvent evt) {

        // Calls listeners one by one on the caller's thread in the order they were added; an
        // exception from one stops delivery to the rest.
        if(listeners == null)
            return;

        for(int i=0;i<listeners.size();i++) {
            VConsoleActionListener listener = (VConsoleActionListener)
                listeners.elementAt(i);
            listener.consoleAction(evt);
        }
    }

    /**
     * Receives changes from the VConsoleProperties given to setProperties and reacts only to
     * "mnemonic" and "contentAreaFilled", treating the event source as an AbstractButton; other
     * names are ignored.
     */
    public void propertyChange (PropertyChangeEvent evt) {
      String propertyName = evt.getPropertyName();
      if (propertyName.equals("mnemonic")) {
          uninstallKeyboardActions((AbstractButton)evt.getSource());
          installKeyboardActions((AbstractButton)evt.getSource());
      }
      if (propertyName.equals("contentAreaFilled")) {
          checkOpacity((AbstractButton)evt.getSource());
      }
    }
        
    public void setIgnoreIconStyle(boolean set){
        this.ignoreIconStyle = set;
    }

    /**
     * Registers this object as a property change listener on the new properties; null only clears
     * the field.
     */
    public void setProperties(VConsoleProperties p){
      this.properties = p;
      if (p!=null) p.addPropertyChangeListener(this);
    }

    /**
     * A null flag is ignored and the previous value kept.
     */
    public void setSelectedFlag(String flag){
      if (flag!=null) selectedFlag=flag;
    }

    /**
     * Rows outside the table are ignored. Modifier 0 clears the selection, 1 selects a range, 2
     * keeps the selection, and other values clear it. The row is then added, or removed if Ctrl is
     * held and it is already selected; the table takes focus and scopechildselected is fired.
     */
    private void shouldSelect(int rowIndex, int modifier){
      if(rowIndex < 0 || 
          rowIndex >= table.getRowCount()) return;

      if(modifier == 0)
          table.clearSelection();
      else if(modifier == 1) { 
        //SHIFT key is pressed
        try {
          // Extends the current selection's span to the clicked row: with rows 2 to 5 selected,
          // clicking 8 gives 2 to 8, clicking 0 gives 0 to 5, and clicking 3 gives 3 to 5. With
          // nothing selected, selectedRows[0] throws; the error is printed and only the clicked
          // row gets selected below.
          int clickedRow = rowIndex;
          int [] selectedRows = table.getSelectedRows();
          int minRow = selectedRows[0];
          int maxRow = selectedRows[selectedRows.length - 1];
          // When the clicked row is the last one selected and also the table's last row, the range
          // shrinks to that row: 2 to 9 in a 10-row table becomes 9 to 9.
          if(clickedRow == maxRow && 
              clickedRow == table.getRowCount() - 1)
              minRow = clickedRow;
          if(minRow == maxRow && clickedRow < minRow)
              minRow = clickedRow;
          if(minRow < clickedRow && clickedRow < maxRow)
              minRow = clickedRow;
          if(clickedRow < minRow)
            minRow = clickedRow;
          if(clickedRow > maxRow)
            maxRow = clickedRow;

          table.clearSelection();
          table.addRowSelectionInterval(minRow,maxRow);
        } catch ( Exception e ) {
          System.err.println(e);
        }
      } else if(modifier !=2) // If CTRL is clicked, do not do anything.
          table.clearSelection();

      // modifier can be CTRL + SHIFT key
      // but this method is also used in various action for 
      // specific row selection (eg. keyboard Enter key) which does not 
      // need system modifier key
      
      boolean selectionFlag = false;
      // Checks whether the row is now selected; this only matters for Ctrl, where it decides
      // between removing and adding the row.
      int []selectedRows =  table.getSelectedRows();
      for(int i=0; i < selectedRows.length; i++) {
        if(selectedRows[i] == rowIndex) {
          selectionFlag = true;
        }
      }
      
      // if the modifier is Control-key AND the selected rows
      // contain the current row, then deselect the entire row
      // if previous selection (clearSelection() above) preserved
      // all other rows
      if( modifier == 2 &&  selectionFlag ) {
        table.removeRowSelectionInterval(rowIndex,rowIndex);
      } else {
        table.addRowSelectionInterval(rowIndex,rowIndex);
      }
      // Focus moves to the table so the space and Enter bindings, registered for the focused
      // table, apply to it next.
      table.requestFocus(); 

      VConsoleEvent event = new VConsoleEvent (this,
        "vconsole.scopechildselected",null);
      notifyListeners(event);
      
    }

    /**
     * Does nothing, so the bindings made by installKeyboardActions stay in place.
     */
    public void uninstallKeyboardActions(JComponent c) {
    }
}

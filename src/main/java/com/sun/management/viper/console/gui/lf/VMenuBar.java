/*
 * Builds and maintains the main Swing menu bar of a management console and keeps its items in step
 * with a shared VConsoleProperties store. Plain menu items fire VConsoleEvents to the registered
 * VConsoleActionListeners, while the pane check boxes and view-style radio items write settings
 * back into the store. Property change events then come back through propertyChange, which checks,
 * enables, restyles, or adds and removes items. setProperties must run first: it subscribes to the
 * store, builds the default Console, Edit, Action, View, Go and Help menus and calls
 * syncProperties. When a scope node is selected, the bar first returns whatever it last borrowed,
 * then moves the node's own menu contents into its matching menus and places unmatched menus
 * before Help.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

/**
 * Works both ways round the settings loop. As a PropertyChangeListener it mirrors store values
 * into item state. As a VConsoleActionListener it reacts to scope events by swapping merged menus.
 * It also forwards its own item clicks to the listeners it keeps.
 */
public class VMenuBar extends JMenuBar implements PropertyChangeListener,VConsoleActionListener {

  /**
   * Menu identifiers taken by addMenu and addMenuItem. CONSOLE through HELP name top-level menus.
   * SHOW, VIEWAS, COLUMNS and SORTBY name the submenus that createDefaultViewMenu nests inside
   * View. addMenu(String,String) accepts only the six top-level ids as the parent.
   */
  public final static String CONSOLE = "CONSOLE";
  public final static String EDIT    = "EDIT";
  public final static String ACTION  = "ACTION";
  public final static String VIEW    = "VIEW";
  public final static String GO      = "GO";
  public final static String HELP    = "HELP";
  public final static String SHOW    = "SHOW";
  public final static String VIEWAS  = "VIEWAS";
  public final static String COLUMNS = "COLUMNS";
  public final static String SORTBY  = "SORTBY";

  /**
   * Shared settings store, set by setProperties. The check box and radio item handlers write to it
   * and do nothing while it is null. The Edit placement methods read sibling enable flags from it.
   */
  protected VConsoleProperties properties = null;
  protected JMenu consoleMenu = null;
  protected JMenu editMenu = null;
  protected JMenu actionMenu = null;
  protected JMenu viewMenu = null;
  protected JMenu goMenu = null;
  protected JMenu helpMenu = null;
  protected JMenuItem windowItem = null;
  protected JMenuItem consoleItem = null;
  protected JMenuItem closeItem = null;
  protected JMenuItem exitItem = null;
  protected JMenuItem upLevelItem = null;
  protected JMenuItem propsItem = null;
  protected JMenuItem refreshItem = null;
  protected JMenuItem scopeItem = null;
  protected JMenuItem infoItem = null;
  protected JMenuItem lIconItem = null;
  protected JMenuItem sIconItem = null;
  protected JMenuItem listItem  = null;
  protected JMenuItem detailsItem  = null;
  protected JMenuItem indexItem = null;
  protected JMenuItem aboutItem = null;
  protected JMenuItem searchItem = null;
  protected JMenuItem tocItem = null;
  protected JMenuItem webNavItem = null;
  /**
   * Groups the four View As radio items so that selecting one deselects the others; the Web Style
   * check box is not part of it.
   */
  protected ButtonGroup buttonGroup = new ButtonGroup();
  protected JMenuItem toolItem = null;
  protected JMenuItem locationItem = null;
  protected JMenuItem statusItem = null;
  protected JMenu showMenu = null;
  protected JMenu columnMenu = null;
  protected JMenu sortMenu = null;
  protected JMenuItem findItem = null;
  protected JMenuItem filterItem = null;
  protected JMenuItem prefsItem = null;
  /**
   * Stays null until the first addConsoleActionListener call, and notifyListeners treats null as
   * having no listeners. Duplicate entries are kept.
   */
  protected Vector listeners = null;

  //console menu
  protected JMenuItem openCItem = null;
  protected JMenuItem saveCItem = null;
  protected JMenuItem saveCAItem = null;
  protected JMenuItem pluginsItem = null;
  protected JMenuItem printItem = null;

  //edit menu
  protected JMenuItem undoItem = null;
  protected JMenuItem redoItem = null;
  protected JMenuItem cutItem = null;
  protected JMenuItem copyItem = null;
  protected JMenuItem pasteItem = null;
  protected JMenuItem deleteItem = null;
  protected JMenuItem duplicateItem = null;
  protected JMenuItem renameItem = null;
  protected JMenuItem selectAllItem = null;
  protected JMenuItem deselectAllItem = null;

  //go menu
  protected JMenuItem nextItem = null;
  protected JMenuItem backItem = null;
  protected JMenuItem homeItem = null;

  //show menu
  protected JMenu viewsMenu = null;
  protected JMenu panesMenu = null;

  /**
   * Font and color given to each menu and item as it is created; createDefaultMenuBar loads them
   * before it builds any menu. Later changes from the store go through updateFontAndColor and do
   * not touch these fields.
   */
  protected Font menuFont = null;
  protected Color menuColor = null;

  //added appl menus
  protected Vector consoleAdds = null;
  /**
   * Components that the last addNewMenus call moved into the matching own menu, in source order. A
   * non-null vector also marks that the menu holds merged entries, and that is the signal
   * clearOldMenus checks before it undoes the layout.
   */
  protected Vector actionAdds = null;
  protected Vector viewAdds = null;
  protected Vector helpAdds = null;
  /**
   * Whole source menus that had no matching own menu, kept in source order. addNewMenus creates
   * the vector on the first such menu, and clearOldMenus hands the menus back and resets it to
   * null.
   */
  protected Vector separateAdds = null;

  /**
   * Menu bar that the last merge came from; clearOldMenus appends the separate menus back to it.
   * The temp menus below are the source menus that merged components are returned to, one per
   * merged own menu.
   */
  protected JMenuBar tempMenuBar = null;
  protected JMenu tempCMenu = null;
  protected JMenu tempAMenu = null;
  protected JMenu tempVMenu = null;
  protected JMenu tempHMenu = null;
  /**
   * Node from the last scopeselected event, stored as sent, before any internal-root substitution,
   * so that updatescope payloads can be matched against it by identity.
   */
  protected VScopeNode selNode = null;

  /**
   * Builds no menus; they appear only once setProperties receives a non-null store.
   */
  public VMenuBar() {
    setBorderPainted(false);
  }

  public void addConsoleActionListener(VConsoleActionListener listener) {

    if(listeners == null)
      listeners = new Vector();

    // Appends without checking, so a listener added twice receives each event twice.
    listeners.addElement(listener);

  }

  /**
   * Adds a top-level menu directly on the bar. The (JMenu) cast on null selects the JMenu-parent
   * overload, because a bare null would match both two-argument addMenu methods.
   */
  public JMenu addMenu(String id) {

    return addMenu((JMenu)null,id);

  }

  /**
   * Creates submenu menuId inside the top-level menu itemId, first creating that top-level menu on
   * the bar if its field is still null. For example, addMenu(VIEW, SHOW) resolves viewMenu and
   * returns the new Show menu, which is also stored in showMenu. Null ids return null without
   * adding anything.
   */
  public JMenuItem addMenu(String itemId,String menuId) {

    if(itemId == null || menuId == null)
      return null;

    JMenu item = null;
    // addMenu(itemId) fills the matching field as a side effect, which is why the field is read
    // straight after the call.
    if(itemId.equals(CONSOLE)) {
      if(consoleMenu == null)
        addMenu(itemId);
      item = consoleMenu;
    } else if(itemId.equals(EDIT)) {
      if(editMenu == null)
        addMenu(itemId);
      item = editMenu;
    } else if(itemId.equals(ACTION)) {
      if(actionMenu == null)
        addMenu(itemId);
      item = actionMenu;
    } else if(itemId.equals(VIEW)) {
      if(viewMenu == null)
        addMenu(itemId);
      item = viewMenu;
    } else if(itemId.equals(GO)) {
      if(goMenu == null)
        addMenu(itemId);
      item = goMenu;
    } else if(itemId.equals(HELP)) {
      if(helpMenu == null)
        addMenu(itemId);
      item = helpMenu;
    }

    // Reached only when itemId is not one of the six top-level ids.
    if(item == null)
      return null;

    return addMenu(item,menuId);

  }

  /**
   * Creates a menu labeled with the localized string for the id and takes its mnemonic from the
   * first character of the matching _mnemonic resource. It attaches the menu to parent, or to the
   * bar when parent is null, and stores it in the field for that id. Calling it again for the same
   * id adds a second menu, and the field then points at the newest one. Unknown ids add nothing
   * and return null.
   */
  public JMenu addMenu(JMenu parent,String itemId) {
    
    if(itemId == null)
      return null;

    JMenu item = null;
    if(itemId.equals(CONSOLE)) {
      // JMenu.add(JMenuItem) returns the item it was given, so the cast recovers the new JMenu.
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Console")));
      else
        item = add(new JMenu(ResourceManager.getString("Console")));
      item.setMnemonic(ResourceManager.getString("Console_mnemonic").charAt(0));
      consoleMenu = item;
    } else if(itemId.equals(ACTION)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Action")));
      else
        item = add(new JMenu(ResourceManager.getString("Action")));
      item.setMnemonic(ResourceManager.getString("Action_mnemonic").charAt(0));
      actionMenu = item;
    } else if(itemId.equals(VIEW)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("View")));
      else
        item = add(new JMenu(ResourceManager.getString("View")));
      item.setMnemonic(ResourceManager.getString("View_mnemonic").charAt(0));
      viewMenu = item;
    } else if(itemId.equals(GO)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Go")));
      else
        item = add(new JMenu(ResourceManager.getString("Go")));
      item.setMnemonic(ResourceManager.getString("Go_mnemonic").charAt(0));
      goMenu = item;
    } else if(itemId.equals(HELP)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Help")));
      else
        item = add(new JMenu(ResourceManager.getString("Help")));
      item.setMnemonic(ResourceManager.getString("Help_mnemonic").charAt(0));
      helpMenu = item;
    } else if(itemId.equals(EDIT)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Edit")));
      else
        item = add(new JMenu(ResourceManager.getString("Edit")));
      item.setMnemonic(ResourceManager.getString("Edit_mnemonic").charAt(0));
      editMenu = item;
    } else if(itemId.equals(SHOW)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Show")));
      else
        item = add(new JMenu(ResourceManager.getString("Show")));
      item.setMnemonic(ResourceManager.getString("Show_mnemonic").charAt(0));
      showMenu = item;
    } else if(itemId.equals(VIEWAS)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("View As")));
      else
        item = add(new JMenu(ResourceManager.getString("View As")));
      item.setMnemonic(ResourceManager.getString("View As_mnemonic").charAt(0));
      viewsMenu = item;
    } else if(itemId.equals(COLUMNS)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Columns")));
      else
        item = add(new JMenu(ResourceManager.getString("Columns")));
      item.setMnemonic(ResourceManager.getString("Columns_mnemonic").charAt(0));
      // Columns starts disabled, and no key handled in propertyChange changes that.
      item.setEnabled(false);
      columnMenu = item;
    } else if(itemId.equals(SORTBY)) {
      if(parent != null)
        item = (JMenu)parent.add(new JMenu(ResourceManager.getString("Sort by...")));
      else
        item = add(new JMenu(ResourceManager.getString("Sort by...")));
      item.setMnemonic(ResourceManager.getString("Sort by..._mnemonic").charAt(0));
      sortMenu = item;
    }

    // item is null here only for an unrecognized id. menuFont and menuColor are whatever
    // createDefaultMenuBar loaded, or null if it has not run yet.
    if(item != null) {
      item.setFont(menuFont);
      item.setForeground(menuColor);
    }

    return item;

  }

  /**
   * Adds a predefined item, by id, to the menu named by itemId, creating that menu when its field
   * is null. A missing submenu such as SHOW is created through addMenu(itemId) with no parent, so
   * it lands on the bar itself. That is why createDefaultViewMenu nests the submenus under View
   * before filling them. Unrecognized menu ids return null.
   */
  public JMenuItem addMenuItem(String itemId,String id) {

    JMenu item = null;
    if(itemId.equals(CONSOLE)) {
      if(consoleMenu == null)
        addMenu(itemId);
      item = consoleMenu;
    } else if(itemId.equals(ACTION)) {
      if(actionMenu == null)
        addMenu(itemId);
      item = actionMenu;
    } else if(itemId.equals(VIEW)) {
      if(viewMenu == null)
        addMenu(itemId);
      item = viewMenu;
    } else if(itemId.equals(GO)) {
      if(goMenu == null)
        addMenu(itemId);
      item = goMenu;
    } else if(itemId.equals(HELP)) {
      if(helpMenu == null)
        addMenu(itemId);
      item = helpMenu;
    } else if(itemId.equals(EDIT)) {
      if(editMenu == null)
        addMenu(itemId);
      item = editMenu;
    } else if(itemId.equals(SHOW)) {
      if(showMenu == null)
        addMenu(itemId);
      item = showMenu;
    } else if(itemId.equals(VIEWAS)) {
      if(viewsMenu == null)
        addMenu(itemId);
      item =viewsMenu;
    } else if(itemId.equals(COLUMNS)) {
      if(columnMenu == null)
        addMenu(itemId);
      item = columnMenu;
    } else if(itemId.equals(SORTBY)) {
      if(sortMenu == null)
        addMenu(itemId);
      item = sortMenu;
    }

    if(item == null)
      return null;

    return addMenuItem(item,id);

  }

  /**
   * Creates one predefined item on parent and records it in the field that the enable, select and
   * merge methods later use. Each branch takes its label from ResourceManager and its mnemonic
   * from the first character of the _mnemonic resource. Where present, its accelerator comes from
   * the _accel resource through ConsoleUtility.getKeyStroke. Plain items send a VConsoleEvent with
   * their id and a null payload, check boxes write "true" or "false" under their id, and View As
   * items write vconsole.iconstyle.
   */
  public JMenuItem addMenuItem(JMenu parent,String id) {

    JMenuItem item = null;

    // A null parent returns null before any item is built.
    if(parent == null)
      return item;

    if(id.equals("vconsole.newconsole")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("New")));
      item.setMnemonic(ResourceManager.getString("New_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("New_accel")));
      item.setActionCommand("vconsole.newconsole");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A new event is built on each click with this bar as its source; listeners tell events
          // apart by the id string, not by the menu item.
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.newconsole",null);
          notifyListeners(event);
        }
      });
      consoleItem = item;

    } else if(id.equals("vconsole.openconsole")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Open...")));
      item.setMnemonic(ResourceManager.getString("Open..._mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Open..._accel")));
      item.setActionCommand("vconsole.openconsole");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.openconsole",null);
          notifyListeners(event);
        }
      });
      // Open is explicitly enabled, while Save, Save As, Print and Edit Toolbox below are created
      // disabled.
      item.setEnabled(true);
      openCItem = item;
    } else if(id.equals("vconsole.saveconsole")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Save")));
      item.setMnemonic(ResourceManager.getString("Save_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Save_accel")));
      item.setActionCommand("vconsole.saveconsole");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.saveconsole",null);
          notifyListeners(event);
        }
      });
      // Save, Save As and Edit Toolbox are enabled neither by a case in propertyChange nor by a
      // step in syncProperties.
      item.setEnabled(false);
      saveCItem = item;

    } else if(id.equals("vconsole.saveconsoleas")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Save As...")));
      item.setMnemonic(ResourceManager.getString("Save As..._mnemonic").charAt(0));
      item.setActionCommand("vconsole.saveconsoleas");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.saveconsoleas",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      saveCAItem = item;

    } else if(id.equals("vconsole.print")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Print...")));
      item.setMnemonic(ResourceManager.getString("Print..._mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Print..._accel")));
      item.setActionCommand("vconsole.print");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.print",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      printItem = item;

    } else if(id.equals("vconsole.modifyconfig")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Edit Toolbox...")));
      item.setMnemonic(ResourceManager.getString("Edit Toolbox..._mnemonic").charAt(0));
      item.setActionCommand("vconsole.modifyconfig");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.modifyconfig",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      pluginsItem = item;

    } else if(id.equals("vconsole.displaypreferences")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Preferences")));
      item.setMnemonic(ResourceManager.getString("Preferences_mnemonic").charAt(0));
      item.setActionCommand("vconsole.displaypreferences");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.displaypreferences",null);
          notifyListeners(event);
        }
      });
      prefsItem = item;

    } else if(id.equals("vconsole.closeconsole")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Close")));
      item.setMnemonic(ResourceManager.getString("Close_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Close_accel")));
      item.setActionCommand("vconsole.closeconsole");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.closeconsole",null);
          notifyListeners(event);
        }
      });
      closeItem = item;

    } else if(id.equals("vconsole.exitconsole")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Exit")));
      item.setMnemonic(ResourceManager.getString("Exit_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Exit_accel")));
      item.setActionCommand("vconsole.exitconsole");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.exitconsole",null);
          notifyListeners(event);
        }
      });
      exitItem = item;

    } else if(id.equals("vconsole.undo")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Undo")));
      item.setMnemonic(ResourceManager.getString("Undo_mnemonic").charAt(0));
      item.setActionCommand("vconsole.undo");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.undo",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      undoItem = item;

    } else if(id.equals("vconsole.redo")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Redo")));
      item.setMnemonic(ResourceManager.getString("Redo_mnemonic").charAt(0));
      item.setActionCommand("vconsole.redo");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.redo",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      redoItem = item;

    } else if(id.equals("vconsole.cut")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Cut")));
      item.setMnemonic(ResourceManager.getString("Cut_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Cut_accel")));
      item.setActionCommand("vconsole.cut");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.cut",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      cutItem = item;

    } else if(id.equals("vconsole.copy")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Copy")));
      item.setMnemonic(ResourceManager.getString("Copy_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Copy_accel")));
      item.setActionCommand("vconsole.copy");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.copy",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      copyItem = item;

    } else if(id.equals("vconsole.paste")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Paste")));
      item.setMnemonic(ResourceManager.getString("Paste_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Paste_accel")));
      item.setActionCommand("vconsole.paste");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.paste",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      pasteItem = item;

    } else if(id.equals("vconsole.duplicate")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Duplicate")));
      item.setMnemonic(ResourceManager.getString("Duplicate_mnemonic").charAt(0));
      item.setActionCommand("vconsole.duplicate");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.duplicate",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      duplicateItem = item;
    } else if(id.equals("vconsole.rename")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Rename")));
      item.setMnemonic(ResourceManager.getString("Rename_mnemonic").charAt(0));
      item.setActionCommand("vconsole.rename");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.rename",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      renameItem = item;
    } else if(id.equals("vconsole.delete")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Delete")));
      item.setMnemonic(ResourceManager.getString("Delete_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Delete_accel")));
      item.setActionCommand("vconsole.delete");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.delete",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      deleteItem = item;
    } else if(id.equals("vconsole.find")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Find")));
      item.setMnemonic(ResourceManager.getString("Find_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Find_accel")));
      item.setActionCommand("vconsole.find");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Find fires vconsole.showfindcontrol rather than its own action command, vconsole.find,
          // so listeners have to handle the former.
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showfindcontrol",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      findItem = item;
    } else if(id.equals("vconsole.selectall")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Select All")));
      item.setMnemonic(ResourceManager.getString("Select All_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Select All_accel")));
      item.setActionCommand("vconsole.selectall");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.selectall",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      selectAllItem = item;
    } else if(id.equals("vconsole.deselectall")) {
      item = parent.add(new JMenuItem(ResourceManager.getString("Deselect All")));
      item.setMnemonic(ResourceManager.getString("Deselect All_mnemonic").charAt(0));
      item.setActionCommand("vconsole.deselectall");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.deselectall",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      deselectAllItem = item;
    } else if(id.equals("vconsole.displayproperties")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Properties")));
      item.setMnemonic(ResourceManager.getString("Properties_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Properties_accel")));
      item.setEnabled(false);
      item.setActionCommand("vconsole.displayproperties");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.displayproperties",null);
          notifyListeners(event);
        }
      });
      propsItem = item;

    } else if(id.equals("vconsole.upscopelevel")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Up Level")));
      item.setMnemonic(ResourceManager.getString("Up Level_mnemonic").charAt(0));
      item.setEnabled(false);
      item.setActionCommand("vconsole.upscopelevel");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.upscopelevel",null);
          notifyListeners(event);
        }
      });
      upLevelItem = item;
    } else if(id.equals("vconsole.toolpane")) {
      // The check box starts checked. A click writes the new state to the store, and the resulting
      // property change comes back through propertyChange to toggleToolPane. That method calls
      // setSelected, which fires no action event, so the round trip ends there.
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Toolbar")));
      ((JCheckBoxMenuItem)item).setSelected(true);
      item.setActionCommand("vconsole.toolpane");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AbstractButton button = (AbstractButton)e.getSource();
          // Without a store, the check mark still flips on click but the choice is not recorded
          // anywhere.
          if(properties != null) {
            if(button.isSelected())
              properties.setProperty("vconsole.toolpane","true");
            else
              properties.setProperty("vconsole.toolpane","false");
          }
        }
      });
      toolItem = item;

    } else if(id.equals("vconsole.locationpane")) {
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Location bar")));
      ((JCheckBoxMenuItem)item).setSelected(true);
      item.setActionCommand("vconsole.locationpane");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AbstractButton button = (AbstractButton)e.getSource();
          if(properties != null) {
            if(button.isSelected())
              properties.setProperty("vconsole.locationpane","true");
            else
              properties.setProperty("vconsole.locationpane","false");
          }
        }
      });
      locationItem = item;
    } else if(id.equals("vconsole.statuspane")) {
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Status bar")));
      ((JCheckBoxMenuItem)item).setSelected(true);
      item.setActionCommand("vconsole.statuspane");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AbstractButton button = (AbstractButton)e.getSource();
          if(properties != null) {
            if(button.isSelected())
              properties.setProperty("vconsole.statuspane","true");
            else
              properties.setProperty("vconsole.statuspane","false");
          }
        }
      });
      statusItem = item;

    } else if(id.equals("vconsole.scopepane")) {
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Navigation")));
      ((JCheckBoxMenuItem)item).setSelected(true);
      item.setActionCommand("vconsole.scopepane");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AbstractButton button = (AbstractButton)e.getSource();
          if(properties != null) {
            if(button.isSelected())
              properties.setProperty("vconsole.scopepane","true");
            else
              properties.setProperty("vconsole.scopepane","false");
          }
        }
      });
      scopeItem = item;
    } else if(id.equals("vconsole.infopane")) {
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Information")));
      ((JCheckBoxMenuItem)item).setSelected(true);
      item.setActionCommand("vconsole.infopane");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          AbstractButton button = (AbstractButton)e.getSource();
          if(properties != null) {
            if(button.isSelected())
              properties.setProperty("vconsole.infopane","true");
            else
              properties.setProperty("vconsole.infopane","false");
          }
        }
      });
      infoItem = item;

    } else if(id.equals("large")) {

      // Large is preselected, and the shared buttonGroup keeps at most one of the four view-style
      // items checked.
      item = parent.add(new JRadioButtonMenuItem(ResourceManager.getString("Large")));
      ((JRadioButtonMenuItem)item).setSelected(true);
      buttonGroup.add(item);
      item.setActionCommand("large");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Writes the style to the store; propertyChange then calls setIconStyle, which reselects
          // this same item.
          if(properties != null)
            properties.setProperty("vconsole.iconstyle","large");
        }
      });
      lIconItem = item;
    } else if(id.equals("small")) {

      item = parent.add(new JRadioButtonMenuItem(ResourceManager.getString("Small")));
      buttonGroup.add(item);
      item.setActionCommand("small");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(properties != null)
            properties.setProperty("vconsole.iconstyle","small");
        }
      });
      sIconItem = item;

    } else if(id.equals("list")) {
    
      item = parent.add(new JRadioButtonMenuItem(ResourceManager.getString("List")));
      buttonGroup.add(item);
      item.setActionCommand("list");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(properties != null)
            properties.setProperty("vconsole.iconstyle","list");
        }
      });
      listItem = item;
    } else if(id.equals("details")) {

      item = parent.add(new JRadioButtonMenuItem(ResourceManager.getString("Details")));
      buttonGroup.add(item);
      item.setActionCommand("details");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(properties != null)
            properties.setProperty("vconsole.iconstyle","details");
        }
      });
      detailsItem = item;

    } else if(id.equals("vconsole.clickstyle")) {

      // Web Style is created unchecked; setClickStyle sets its state from vconsole.clickstyle.
      item = parent.add(new JCheckBoxMenuItem(ResourceManager.getString("Web Style")));
      item.setActionCommand("vconsole.clickstyle");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(properties != null) {
            // Reads the webNavItem field, which the assignment below sets to this same item before
            // any click can arrive. Checked maps to web and unchecked to classic.
            if(webNavItem.isSelected())
              properties.setProperty("vconsole.clickstyle","web");
            else
              properties.setProperty("vconsole.clickstyle","classic");
          }
        }
      });
      webNavItem = item;

    } else if(id.equals("vconsole.filter")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Filter")));
      item.setMnemonic(ResourceManager.getString("Filter_mnemonic").charAt(0));
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Filter_accel")));
      item.setActionCommand("vconsole.filter");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Like Find, Filter fires a show-control id, vconsole.showfiltercontrol, that differs
          // from its action command.
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showfiltercontrol",null);
          notifyListeners(event);
        }
      });
      item.setEnabled(false);
      filterItem = item;

    } else if(id.equals("vconsole.refresh")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Refresh")));
      item.setMnemonic(ResourceManager.getString("Refresh_mnemonic").charAt(0));
      item.setActionCommand("vconsole.refresh");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.refresh",null);
          notifyListeners(event);
        }
      });
      refreshItem = item;

    } else if(id.equals("vconsole.nextscope")) {

      // Forward and Back get accelerators but no mnemonic. syncProperties disables both until
      // vconsole.nextenabled or vconsole.backenabled events arrive.
      item = parent.add(new JMenuItem(ResourceManager.getString("Forward")));
      item.setActionCommand("vconsole.nextscope");
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Forward_accel")));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.nextscope",null);
          notifyListeners(event);
        }
      });
      nextItem = item;
    } else if(id.equals("vconsole.previousscope")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Back")));
      item.setActionCommand("vconsole.previousscope");
      item.setAccelerator(ConsoleUtility.getKeyStroke(ResourceManager.getString("Back_accel")));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.previousscope",null);
          notifyListeners(event);
        }
      });
      backItem = item;

    } else if(id.equals("vconsole.hometoolbox")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Home")));
      item.setMnemonic(ResourceManager.getString("Home_mnemonic").charAt(0));
      item.setActionCommand("vconsole.hometoolbox");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Home reuses the vconsole.openconsole id and passes the vconsole.hometoolbox property
          // value as payload, so listeners see a non-null payload where the Open item sends null.
          // Without a store, the click does nothing.
          if(properties == null)
            return;
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.openconsole",properties.getProperty("vconsole.hometoolbox"));
          notifyListeners(event);
        }
      });
      homeItem = item;

    } else if(id.equals("vconsole.showhelptoc")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Contents")));
      item.setMnemonic(ResourceManager.getString("Contents_mnemonic").charAt(0));
      item.setActionCommand("vconsole.showhelptoc");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showhelptoc",null);
          notifyListeners(event);
        }
      });
      tocItem = item;
    } else if(id.equals("vconsole.showhelpindex")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Index")));
      item.setMnemonic(ResourceManager.getString("Index_mnemonic").charAt(0));
      item.setActionCommand("vconsole.showhelpindex");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showhelpindex",null);
          notifyListeners(event);
        }
      });
      indexItem = item;

    } else if(id.equals("vconsole.showhelpsearch")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("Search...")));
      item.setMnemonic(ResourceManager.getString("Search..._mnemonic").charAt(0));
      item.setActionCommand("vconsole.showhelpsearch");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showhelpsearch",null);
          notifyListeners(event);
        }
      });
      searchItem = item;

    } else if(id.equals("vconsole.showhelpabout")) {

      item = parent.add(new JMenuItem(ResourceManager.getString("About Console")));
      item.setMnemonic(ResourceManager.getString("About Console_mnemonic").charAt(0));
      item.setActionCommand("vconsole.showhelpabout");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          VConsoleEvent event = new VConsoleEvent(VMenuBar.this,"vconsole.showhelpabout",null);
          notifyListeners(event);
        }
      });
      aboutItem = item;

    }

    // Applies the bar's font and color to whichever item the matching branch built.
    item.setFont(menuFont);
    item.setForeground(menuColor);

    return item;

  }

  /**
   * Merges a scope node's menu bar into this one. Source menus whose action command is
   * VMenuID.CONSOLE, ACTION, VIEW or HELP have their components moved into the matching own menu,
   * above that menu's fixed closing items. Any other source menu, or one whose own counterpart is
   * null, is moved whole onto this bar ahead of Help. The source bar and menus are remembered so
   * clearOldMenus can give everything back, which is why setMenus clears before each merge.
   */
  protected void addNewMenus(JMenuBar menus) {

    if(menus == null)
      return;

    int i;
    int sepIndex = -1;
    JMenu menu = null;
    String actionCommand = null;
    try {
      // Saved first, so clearOldMenus can return separate menus to this bar even if the loop below
      // stops partway.
      tempMenuBar = menus;
      // Walks from the last menu down. A separate menu added to this bar leaves the source bar,
      // which lowers the indices after it, and going backward keeps the remaining lower indices
      // valid. Separate menus are therefore each inserted at one fixed position, ahead of those
      // added before, so they keep their source order.
      for(i=menus.getMenuCount()-1;i >=0;i--) {
        menu = menus.getMenu(i);
        actionCommand = menu.getActionCommand();
        // Source menus take the static ResourceManager font and color, not this bar's menuFont and
        // menuColor.
        menu.setFont(ResourceManager.menuFont);
        menu.setForeground(ResourceManager.menuColor);
        if(actionCommand.equals("VMenuID.CONSOLE") && consoleMenu != null) {
          // Close and Exit come off and go back after the merged entries and a new separator, so
          // they stay the last two items. clearOldMenus counts on that separator sitting just
          // above Close.
          consoleMenu.remove(exitItem);
          consoleMenu.remove(closeItem);
          consoleAdds = new Vector();
          addToMenu(menu,consoleMenu,consoleAdds);
          consoleMenu.addSeparator();
          consoleMenu.add(closeItem);
          consoleMenu.add(exitItem);
          tempCMenu = menu;
        } else if(actionCommand.equals("VMenuID.ACTION") && actionMenu != null) {
          // Same pattern for Action: Up Level and Properties end up last, below a separator that
          // the merge adds.
          actionMenu.remove(propsItem);
          actionMenu.remove(upLevelItem);
          actionAdds = new Vector();
          addToMenu(menu,actionMenu,actionAdds);
          actionMenu.addSeparator();
          actionMenu.add(upLevelItem);
          actionMenu.add(propsItem);
          tempAMenu = menu;
        } else if(actionCommand.equals("VMenuID.VIEW") && viewMenu != null) {
          // Removing Refresh leaves the separator above it last, so the index-based remove takes
          // that separator off before Filter goes. A default tail of [sep, Filter, sep, Refresh]
          // thus becomes [sep, merged..., sep, Filter, sep, Refresh].
          viewMenu.remove(refreshItem);
          viewMenu.remove(viewMenu.getItemCount()-1);
          viewMenu.remove(filterItem);
          viewAdds = new Vector();
          addToMenu(menu,viewMenu,viewAdds);
          viewMenu.addSeparator();
          viewMenu.add(filterItem);
          viewMenu.addSeparator();
          viewMenu.add(refreshItem);
          tempVMenu = menu;
        } else if(actionCommand.equals("VMenuID.HELP") && helpMenu != null) {
          // Help keeps its own separator above the spot About leaves. The merged entries go under
          // that separator, followed by a new separator and About.
          helpMenu.remove(aboutItem);
          helpAdds = new Vector();
          addToMenu(menu,helpMenu,helpAdds);
          helpMenu.addSeparator();
          helpMenu.add(aboutItem);
          tempHMenu = menu;
        } else {
          //not merged with existing menus, append to menu bar before help
          if(separateAdds == null) {
            // On the first separate menu only, Help is taken off the bar. The end of this method
            // re-adds it so that merged menus sit before Help.
            separateAdds = new Vector();
            // sepIndex is the component count after Help is taken off, so extra menus are inserted
            // where Help stood.
            if(helpMenu != null)
              remove(helpMenu);
            sepIndex = getComponentCount();
          }
          // Inserting at the front of the vector while walking backward leaves it in source order.
          // With source menus [A, B], B is stored first and then A goes in front of it, giving [A,
          // B]; clearOldMenus returns them in that order.
          separateAdds.insertElementAt(menu,0);
          add(menu,sepIndex);
        }
      }
      // Puts Help back at the end, after the extra menus. When nothing was separate, Help was
      // never removed.
      if(separateAdds != null && helpMenu != null)
        add(helpMenu);
    } catch(Exception ex) {
      // Any exception ends the merge where it is and is only printed, and whatever was already
      // moved stays in place.
      ex.printStackTrace();
    }

  }

  /**
   * Moves every component of menu into subMenu and records it in addNew. The array is fetched
   * before the loop because each add reparents the component and empties the source menu as it
   * goes.
   */
  protected void addToMenu(JMenu menu,JMenu subMenu,Vector addNew) {

    if(menu == null || subMenu == null || addNew == null)
      return;

    Component comps[] = menu.getMenuComponents();
    for(int i=0;i < comps.length;i++) {
      comps[i].setFont(ResourceManager.menuFont);
      comps[i].setForeground(ResourceManager.menuColor);
      subMenu.add(comps[i]);
      addNew.addElement(comps[i]);
    }

  }

  /**
   * Undoes addNewMenus for each own menu whose add-vector is non-null. The fixed closing items and
   * the separator the merge added are removed, the recorded components are moved back to their
   * source menu, and the closing items are rebuilt. For View, the menu goes from [..., sep,
   * merged..., sep, Filter, sep, Refresh] to [..., sep], and then Filter, a new separator and
   * Refresh restore the default tail.
   */
  protected void clearOldMenus() {

    int i;
    JMenu menu = null;
    try {
      if(consoleAdds != null && consoleMenu != null) {
        consoleMenu.remove(exitItem);
        consoleMenu.remove(closeItem);
        // With Close and Exit gone, the last component is the separator that addNewMenus placed
        // above them.
        consoleMenu.remove(consoleMenu.getItemCount()-1);
        removeFromMenu(consoleMenu,tempCMenu,consoleAdds);
        consoleMenu.add(closeItem);
        consoleMenu.add(exitItem);
        consoleAdds = null;
        tempCMenu = null;
      }
      if(actionAdds != null && actionMenu != null) {
        actionMenu.remove(propsItem);
        actionMenu.remove(upLevelItem);
        // Removes the merge's separator only while at least two components remain.
        if(actionMenu.getItemCount()-1 > 0) {
          actionMenu.remove(actionMenu.getItemCount()-1);
        }
        removeFromMenu(actionMenu,tempAMenu,actionAdds);
        actionMenu.add(upLevelItem);
        actionMenu.add(propsItem);
        actionAdds = null;
        tempAMenu = null;
      }
      if(viewAdds != null && viewMenu != null) {
        viewMenu.remove(refreshItem);
        viewMenu.remove(viewMenu.getItemCount()-1);
        viewMenu.remove(filterItem);
        viewMenu.remove(viewMenu.getItemCount()-1);
        removeFromMenu(viewMenu,tempVMenu,viewAdds);
        viewMenu.add(filterItem);
        viewMenu.addSeparator();
        viewMenu.add(refreshItem);
        viewAdds = null;
        tempVMenu = null;
      }
      if(helpAdds != null && helpMenu != null) {
        helpMenu.remove(aboutItem);
        // Once About is removed, the last component is the separator the merge added; Help's own
        // separator stays above the re-added About.
        helpMenu.remove(helpMenu.getItemCount()-1);
        removeFromMenu(helpMenu,tempHMenu,helpAdds);
        helpMenu.add(aboutItem);
        helpAdds = null;
        tempHMenu = null;
      }
      //handle separate adds appended to end of menu bar, remove, add back to temp menu bar
      //and reset the vector
      if(separateAdds != null) {
        if(helpMenu != null)
          remove(helpMenu);
        for(i=0;i < separateAdds.size();i++) {
          menu = (JMenu)separateAdds.elementAt(i);
          remove(menu);
          // Each menu is appended to the end of the source bar, after the source menus whose
          // contents were merged, in the recorded order.
          tempMenuBar.add(menu);
        }
        separateAdds = null;
        if(helpMenu != null)
          add(helpMenu);
      }
    } catch(Exception ex) {
      // Exceptions are printed and skip the restore steps that follow.
      ex.printStackTrace();
    }

  }

  /**
   * Reacts to two event ids. scopeselected records the payload node and rebuilds the merged menus
   * from it. updatescope rebuilds only when its payload is the very node last selected. In both
   * cases, a node with an internal root contributes that root's menu bar instead of its own, and a
   * payload that is not a VScopeNode throws a ClassCastException that is swallowed, leaving the
   * menus unchanged.
   */
  public void consoleAction(VConsoleEvent e) {

    if(e == null)
      return;

    String id = e.getID();
    if(id.equals("vconsole.scopeselected")) {
      try {
        VScopeNode node = (VScopeNode)e.getPayload();
        // Stored before the internal-root swap, so the later identity check compares against the
        // node as it was sent.
        selNode = node;
        if(node != null && node.getInternalRoot() != null)
          node = node.getInternalRoot();
        setMenus(node);
      } catch(Exception ex) {
      }
    } else if(id.equals("vconsole.updatescope")) {
      try {
        VScopeNode node = (VScopeNode)e.getPayload();
        // An identity comparison, so an equal but distinct node object is ignored.
        if(node == selNode) {
          if(node != null && node.getInternalRoot() != null)
            node = node.getInternalRoot();
          setMenus(node);
        }  
      } catch(Exception ex) {
      }
    }
 
  }

  /**
   * Up Level and Properties must stay the last two Action items, because addNewMenus and
   * clearOldMenus remove and re-add exactly those two.
   */
  protected void createDefaultActionMenu() {
    addMenu(ACTION);
    addMenuItem(ACTION,"vconsole.upscopelevel");
    addMenuItem(ACTION,"vconsole.displayproperties");
  }

  /**
   * Final layout is New, Open, Save, Save As, separator, Print, Edit Toolbox, Preferences,
   * separator, Close, Exit. setPrintEnabled relies on four components following Edit Toolbox, and
   * the merge code relies on Close and Exit being last.
   */
  protected void createDefaultConsoleMenu() {
    addMenu(CONSOLE); //add the specific consoleMenu
    addMenuItem(CONSOLE,"vconsole.newconsole");
    addMenuItem(CONSOLE,"vconsole.openconsole");
    addMenuItem(CONSOLE,"vconsole.saveconsole");
    addMenuItem(CONSOLE,"vconsole.saveconsoleas");
    consoleMenu.addSeparator();
    addMenuItem(CONSOLE,"vconsole.print");
    addMenuItem(CONSOLE,"vconsole.modifyconfig");
    addMenuItem(CONSOLE,"vconsole.displaypreferences");
    consoleMenu.addSeparator();
    addMenuItem(CONSOLE,"vconsole.closeconsole");
    addMenuItem(CONSOLE,"vconsole.exitconsole");
  }

  /**
   * Layout is Undo, Redo, separator, Cut, Copy, Paste, Duplicate, Rename, Delete, separator, Find,
   * separator, Select All, Deselect All. The enable methods for Undo through Delete compute
   * positions from the last four components, so that closing run must keep its size.
   */
  protected void createDefaultEditMenu() {
    addMenu(EDIT); //add the specific editMenu
    addMenuItem(EDIT,"vconsole.undo");
    addMenuItem(EDIT,"vconsole.redo");
    editMenu.addSeparator();
    addMenuItem(EDIT,"vconsole.cut");
    addMenuItem(EDIT,"vconsole.copy");
    addMenuItem(EDIT,"vconsole.paste");
    addMenuItem(EDIT,"vconsole.duplicate");
    addMenuItem(EDIT,"vconsole.rename");
    addMenuItem(EDIT,"vconsole.delete");
    editMenu.addSeparator();
    addMenuItem(EDIT,"vconsole.find");
    editMenu.addSeparator();
    addMenuItem(EDIT,"vconsole.selectall");
    addMenuItem(EDIT,"vconsole.deselectall");
  }

  /**
   * Go and Help have no explicit addMenu call; the first addMenuItem for each creates the menu on
   * the bar, after the four menus built before it.
   */
  protected void createDefaultGoMenu() {
    addMenuItem(GO,"vconsole.previousscope");
    addMenuItem(GO,"vconsole.nextscope");
    addMenuItem(GO,"vconsole.hometoolbox");
  }

  protected void createDefaultHelpMenu() {
    addMenuItem(HELP,"vconsole.showhelptoc");
    addMenuItem(HELP,"vconsole.showhelpindex");
    addMenuItem(HELP,"vconsole.showhelpsearch");
    // helpMenu exists by now because the first addMenuItem above created it.
    helpMenu.addSeparator();
    addMenuItem(HELP,"vconsole.showhelpabout");
  }

  /**
   * Loads the font and color first so that every menu built below gets them; a wrongly typed
   * property makes the cast throw, and the defaults of a fresh JMenu are used instead. The order
   * of the calls below fixes the bar's left-to-right menu order.
   */
  protected void createDefaultMenuBar() {

    try {
      menuFont = (Font)properties.getPropertyObject("vconsole.menufont");
      menuColor = (Color)properties.getPropertyObject("vconsole.menucolor");
    } catch(Exception e) {
      // Fallback styling comes from a new, unattached JMenu, which picks up the current
      // look-and-feel defaults.
      menuFont = (new JMenu()).getFont();
      menuColor = (new JMenu()).getForeground();
    }

    createDefaultConsoleMenu();
    createDefaultEditMenu();
    createDefaultActionMenu();
    createDefaultViewMenu();
    createDefaultGoMenu();
    createDefaultHelpMenu();

  }

  /**
   * Ends with separator, Filter, separator, Refresh, the tail that addNewMenus and clearOldMenus
   * take apart and rebuild. Columns and Sort by are added empty.
   */
  protected void createDefaultViewMenu() {
    addMenu(VIEW); //add the specific viewMenu
    // The submenus are created under View here first; otherwise addMenuItem(SHOW, ...) would
    // create Show on the bar itself.
    addMenu(VIEW,SHOW);
    // The pane check boxes start checked; syncProperties then sets them from the stored values.
    addMenuItem(SHOW,"vconsole.toolpane");
    addMenuItem(SHOW,"vconsole.locationpane");
    addMenuItem(SHOW,"vconsole.statuspane");
    showMenu.addSeparator();
    addMenuItem(SHOW,"vconsole.scopepane");
    addMenuItem(SHOW,"vconsole.infopane");
    addMenu(VIEW,VIEWAS);
    addMenuItem(VIEWAS,"large");
    addMenuItem(VIEWAS,"small");
    addMenuItem(VIEWAS,"list");
    addMenuItem(VIEWAS,"details");
    viewsMenu.addSeparator();
    addMenuItem(VIEWAS,"vconsole.clickstyle");
    viewMenu.addSeparator();
    addMenu(VIEW,COLUMNS);
    addMenu(VIEW,SORTBY);
    viewMenu.addSeparator();
    addMenuItem(VIEW,"vconsole.filter");
    viewMenu.addSeparator();
    addMenuItem(VIEW,"vconsole.refresh");
  }

  /**
   * Calls each listener synchronously, in registration order, on the caller's thread. The size is
   * reread on each pass, so a listener added during the loop is also called for this event.
   */
  protected void notifyListeners(VConsoleEvent e) {

    if(listeners == null)
      return;

    for(int i=0;i < listeners.size();i++) {
      ((VConsoleActionListener)listeners.elementAt(i)).consoleAction(e);
    }

  }

  /**
   * Mirrors property changes into the menu. For the font and color keys the event value is not
   * used: both objects are read afresh from the store and pushed through the whole menu tree. Keys
   * for print, cut, copy, paste, duplicate, rename, redo and undo have no case here, so their
   * placements are applied through syncProperties.
   */
  public void propertyChange(PropertyChangeEvent e) {

    if(e == null)
      return;

    String key = e.getPropertyName();
    Object o = e.getNewValue();
    String value = null;
    Font font = null;
    Color color = null;

    // A null new value also fails the instanceof test and is ignored.
    if(!(o instanceof String))
      return;
    else
      value = (String)o;

    // Pane, style and enable keys each go to their own setter, and those setters ignore an item
    // that has not been built.
    if(key.equals("vconsole.scopepane")) {
      setScopePane(value);
    } else if(key.equals("vconsole.infopane")) {
      setInfoPane(value);
    } else if(key.equals("vconsole.iconstyle")) {
      setIconStyle(value);
    } else if(key.equals("vconsole.clickstyle")) {
      setClickStyle(value);
    } else if(key.equals("vconsole.upscopeenabled")) {
      setUpScopeEnabled(value);
    } else if(key.equals("vconsole.propertiesenabled")) {
      setPropertiesEnabled(value);
    } else if(key.equals("vconsole.iconviewsenabled")) {
      setIconViewsEnabled(value);
    } else if(key.equals("vconsole.menufont")) {
      try {
        // Both keys read both objects, so a change to either applies the current pair. A cast or
        // lookup failure is swallowed and the menus keep their current styling.
        font = (Font)properties.getPropertyObject("vconsole.menufont");
        color = (Color)properties.getPropertyObject("vconsole.menucolor");
        updateFontAndColor(font,color,getSubElements());
      } catch(Exception ex) {
      }
    } else if(key.equals("vconsole.menucolor")) {
      try {
        font = (Font)properties.getPropertyObject("vconsole.menufont");
        color = (Color)properties.getPropertyObject("vconsole.menucolor");
        updateFontAndColor(font,color,getSubElements());
      } catch(Exception ex) {
      }
    } else if(key.equals("vconsole.deleteenabled")) {
      setDeleteEnabled(value);
    } else if(key.equals("vconsole.toolpane")) {
      toggleToolPane(value);
    } else if(key.equals("vconsole.locationpane")) {
      toggleLocationPane(value);
    } else if(key.equals("vconsole.statuspane")) {
      toggleStatusPane(value);
    } else if(key.equals("vconsole.findenabled")) {
      setFindEnabled(value);
    } else if(key.equals("vconsole.filterenabled")) {
      setFilterEnabled(value);
    } else if(key.equals("vconsole.selectallenabled")) {
      setSelectAllEnabled(value);
    } else if(key.equals("vconsole.deselectallenabled")) {
      setDeselectAllEnabled(value);
    } else if(key.equals("vconsole.backenabled")) {
      setBackEnabled(value);
    } else if(key.equals("vconsole.nextenabled")) {
      setNextEnabled(value);
    }

  }

  /**
   * Hands recorded components back. Adding each one to subMenu, the source menu, takes it out of
   * menu, the own menu, so menu needs no remove calls and is only checked for null.
   */
  protected void removeFromMenu(JMenu menu,JMenu subMenu,Vector rem) {

    if(menu == null || rem == null || subMenu == null)
      return;

    Component comp = null;
    for(int i=0;i < rem.size();i++) {
      comp = (Component)rem.elementAt(i);
      subMenu.add(comp);
    }

  }

  /**
   * Any value other than "true" disables Back. Unlike setItemEnabled, it does not call validate or
   * repaint.
   */
  protected void setBackEnabled(String value) {

    if(backItem == null)
      return;

    if(value.equals("true"))
      backItem.setEnabled(true);
    else
      backItem.setEnabled(false);

  }

  /**
   * Checks Web Style for "web" and clears it for any other value, matching the web and classic
   * values its click handler writes.
   */
  protected void setClickStyle(String value) {

    if(value == null || webNavItem == null)
      return;

    if(value.equals("web")) 
      webNavItem.setSelected(true);
    else
      webNavItem.setSelected(false);

    validate();
    repaint();

  }

  /**
   * Sets Copy's enabled state and then shows or hides it within the Edit group. For "true", the
   * components after the insertion point are removed from the end, Copy is appended and the
   * removed ones are re-added; other values remove Copy instead. The insertion point starts just
   * before the last four components and moves back one for each later group item (paste,
   * duplicate, rename, delete) whose property is "true".
   */
  protected void setCopyEnabled(String value) {

    if(value == null || copyItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(copyItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      // For example, with 10 components, paste and delete "true" and the others not, index is 10 -
      // 5 - 2 = 3. Indices 9 down to 4 are removed, Copy is appended, and those six are re-added
      // after it.
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      // Removes from the end so that each index stays valid as the menu shrinks.
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(copyItem);
      // Re-adds from the snapshot, which still holds the removed components in their old order.
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(copyItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * Same placement as setCopyEnabled, with copy added to the count of later items because Cut
   * comes before Copy.
   */
  protected void setCutEnabled(String value) {

    if(value == null || cutItem == null || editMenu == null || properties == null)
      return;
    setItemEnabled(cutItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(cutItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(cutItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * Delete is last in the group, so its insertion point is simply before the last four components.
   * With 14 components, index 9 keeps positions 0 to 9, and positions 10 to 13 are re-added after
   * Delete.
   */
  protected void setDeleteEnabled(String value) {

    if(value == null || deleteItem == null || editMenu == null)
      return;
    setItemEnabled(deleteItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(deleteItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(deleteItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * Select All and Deselect All, like Find and Filter, are only enabled or disabled here, not
   * moved.
   */
  protected void setDeselectAllEnabled(String value) {
    setItemEnabled(deselectAllItem,value);
  }

  /**
   * Counts delete and rename, the two group items that come after Duplicate.
   */
  protected void setDuplicateEnabled(String value) {

    if(value == null || duplicateItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(duplicateItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(duplicateItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(duplicateItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  protected void setFilterEnabled(String value) {
    setItemEnabled(filterItem,value);
  }

  protected void setFindEnabled(String value) {
    setItemEnabled(findItem,value);
  }

  /**
   * Selects the radio item for the given style, and any value other than large, small or list
   * selects Details. The button group clears the previous selection.
   */
  protected void setIconStyle(String value) {

    if(lIconItem == null || sIconItem == null || listItem == null || detailsItem == null || value == null)
      return;

    if(value.equals("large"))
      lIconItem.setSelected(true);
    else if(value.equals("small"))
      sIconItem.setSelected(true);
    else if(value.equals("list"))
      listItem.setSelected(true);
    else
      detailsItem.setSelected(true);

  }

  /**
   * Accepts "true", "false" or a string naming the allowed styles. In the last form, each style is
   * enabled when its name occurs as a substring, so "large,list" enables Large and List and
   * disables Small and Details.
   */
  protected void setIconViewsEnabled(String value) {

    if(value == null)
      return;

    if(value.equals("true")) {
      if(lIconItem != null)
        lIconItem.setEnabled(true);
      if(sIconItem != null)
        sIconItem.setEnabled(true);
      if(listItem != null)
        listItem.setEnabled(true);
      if(detailsItem != null)
        detailsItem.setEnabled(true);
    } else if(value.equals("false")) {
      if(lIconItem != null)
        lIconItem.setEnabled(false);
      if(sIconItem != null)
        sIconItem.setEnabled(false);
      if(listItem != null)
        listItem.setEnabled(false);
      if(detailsItem != null)
        detailsItem.setEnabled(false);
    } else {
      if(value.indexOf("large") != -1) {
        if(lIconItem != null)
          lIconItem.setEnabled(true);
      } else {
        if(lIconItem != null)
          lIconItem.setEnabled(false);
      }
      if(value.indexOf("small") != -1) {
        if(sIconItem != null)
          sIconItem.setEnabled(true);
      } else {
        if(sIconItem != null)
          sIconItem.setEnabled(false);
      }
      if(value.indexOf("list") != -1) {
        if(lIconItem != null)
          listItem.setEnabled(true);
      } else {
        if(lIconItem != null)
          listItem.setEnabled(false);
      }
      if(value.indexOf("details") != -1) {
        if(lIconItem != null)
          detailsItem.setEnabled(true);
      } else {
        if(lIconItem != null)
          detailsItem.setEnabled(false);
      }
    } 

  }

  /**
   * Sets the check mark only; setSelected fires no action event, so nothing is written back to the
   * store.
   */
  protected void setInfoPane(String value) {

    if(infoItem == null || value == null)
      return;

    if(value.equals("true"))
      infoItem.setSelected(true);
    else
      infoItem.setSelected(false);

  }

  /**
   * Shared helper: "true" enables the item, any other non-null value disables it, and the bar is
   * then revalidated and repainted.
   */
  protected void setItemEnabled(JMenuItem item,String value) {

    if(item == null || value == null)
      return;

    if(value.equals("true"))
      item.setEnabled(true);
    else
      item.setEnabled(false);

    validate();
    repaint();

  }

  /**
   * Same contract as setItemEnabled, applied to the check or selection state.
   */
  protected void setItemSelected(JMenuItem item,String value) {

    if(item == null || value == null)
      return;

    if(value.equals("true"))
      item.setSelected(true);
    else
      item.setSelected(false);

    validate();
    repaint();

  }

  /**
   * Clears the previous merge before adding the new one, so at most one node's menus are merged at
   * a time. A null node, or one with no menu bar, only clears. Exceptions are swallowed.
   */
  protected void setMenus(VScopeNode n) {

  	try {
      clearOldMenus();

      if(n != null) {
        JMenuBar m = n.getMenuBar();
        if(m != null)
          addNewMenus(m);
      }

    } catch(Exception ex) {
    }

  }


  protected void setNextEnabled(String value) {

    if(nextItem == null)
      return;

    if(value.equals("true"))
      nextItem.setEnabled(true);
    else
      nextItem.setEnabled(false);

  }

  /**
   * Counts duplicate, rename and delete, the items that come after Paste in the group.
   */
  protected void setPasteEnabled(String value) {

    if(value == null || pasteItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(pasteItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(pasteItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(pasteItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * Sets Print's enabled state and shows or hides it in the Console menu. It pops the last four
   * components (Exit, Close, the separator and Preferences in the default layout) and re-adds them
   * after the change. With "true", Print moves from just after the separator to just after Edit
   * Toolbox; any other value takes Print out. propertyChange has no case for
   * vconsole.printenabled, so syncProperties applies it.
   */
  protected void setPrintEnabled(String value) {

    if(value == null || printItem == null || consoleMenu == null)
      return;

    setItemEnabled(printItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      //remove the last 4 components, add the print item, then re-add them in order
      Component temp = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp);
      Component temp2 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp2);
      Component temp3 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp3);
      Component temp4 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp4);
      // Print is still a child of the menu, so this add moves it to the end rather than adding a
      // second copy.
      consoleMenu.add(printItem);
      consoleMenu.add(temp4);
      consoleMenu.add(temp3);
      consoleMenu.add(temp2);
      consoleMenu.add(temp);
    } else {
      //remove the last 4 components, remove the print item, then re-add them in order
      Component temp = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp);
      Component temp2 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp2);
      Component temp3 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp3);
      Component temp4 = consoleMenu.getMenuComponent(consoleMenu.getItemCount()-1);
      consoleMenu.remove(temp4);
      // Print is dropped from the menu entirely, not just greyed out; a later "true" call appends
      // it again.
      consoleMenu.remove(printItem);
      consoleMenu.add(temp4);
      consoleMenu.add(temp3);
      consoleMenu.add(temp2);
      consoleMenu.add(temp);
    }
    validate();
    repaint();

  }

  /**
   * Must be called before the menus exist or are used: it registers this bar for property changes,
   * builds the default menus and applies the current values. A null store is kept as null and
   * nothing is built.
   */
  public void setProperties(VConsoleProperties p) {

    properties = p;
    if(properties != null) {
      // Syncing runs after building because every setter skips items whose fields are still null.
      properties.addPropertyChangeListener(this);
      createDefaultMenuBar();
      syncProperties();
    }

  }

  protected void setPropertiesEnabled(String value) {

    if(value == null || propsItem == null)
      return;

    if(value.equals("true"))
      propsItem.setEnabled(true);
    else
      propsItem.setEnabled(false);

    validate();
    repaint();

  }

  /**
   * Redo and Undo start one position further back (length minus 6) to step over the separator
   * between Redo and Cut. Redo then counts every Edit group item after that separator.
   */
  protected void setRedoEnabled(String value) {

    if(value == null || redoItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(redoItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.cutenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(redoItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.cutenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(redoItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * Counts only delete, the one group item that comes after Rename.
   */
  protected void setRenameEnabled(String value) {

    if(value == null || renameItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(renameItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(renameItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(renameItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  protected void setScopePane(String value) {

    if(scopeItem == null || value == null)
      return;

    if(value.equals("true"))
      scopeItem.setSelected(true);
    else
      scopeItem.setSelected(false);

  }

  protected void setSelectAllEnabled(String value) {
    setItemEnabled(selectAllItem,value);
  }

  /**
   * Counts all seven items after Undo, plus the extra step for the separator, so Undo lands first
   * in the group.
   */
  protected void setUndoEnabled(String value) {

    if(value == null || undoItem == null || editMenu == null || properties == null)
      return;

    setItemEnabled(undoItem,value);
    //set index where it will be added to
    if(value.equals("true")) {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.cutenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.redoenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.add(undoItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    } else {
      Component comps[] = editMenu.getMenuComponents();
      int index = comps.length-4-1-1;
      if((properties.getProperty("vconsole.deleteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.renameenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.duplicateenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.pasteenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.copyenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.cutenabled")).equals("true"))
        index -= 1;
      if((properties.getProperty("vconsole.redoenabled")).equals("true"))
        index -= 1;
      for(int i=comps.length-1;i > index;i--)
        editMenu.remove(i);
      editMenu.remove(undoItem);
      for(int i=index+1;i < comps.length;i++)
        editMenu.add(comps[i]);
    }
    validate();
    repaint();

  }

  /**
   * "true" enables Up Level; any other non-null value disables it.
   */
  protected void setUpScopeEnabled(String value) {

    if(value == null || upLevelItem == null)
      return;

    if(value.equals("true"))
      upLevelItem.setEnabled(true);
    else
      upLevelItem.setEnabled(false);

    validate();
    repaint();

  }

  /**
   * Pushes every stored value into the menu. The Edit items go from Delete back to Undo because
   * each placement counts the later items by their properties, so those items must already sit
   * where their properties put them.
   */
  protected void syncProperties() {

    if(properties == null)
      return;

    setScopePane(properties.getProperty("vconsole.scopepane"));
    setInfoPane(properties.getProperty("vconsole.infopane"));
    setIconStyle(properties.getProperty("vconsole.iconstyle"));
    setClickStyle(properties.getProperty("vconsole.clickstyle"));
    setPrintEnabled(properties.getProperty("vconsole.printenabled"));
    setDeleteEnabled(properties.getProperty("vconsole.deleteenabled"));
    setRenameEnabled(properties.getProperty("vconsole.renameenabled"));
    setDuplicateEnabled(properties.getProperty("vconsole.duplicateenabled"));
    setPasteEnabled(properties.getProperty("vconsole.pasteenabled"));
    setCopyEnabled(properties.getProperty("vconsole.copyenabled"));
    setCutEnabled(properties.getProperty("vconsole.cutenabled"));
    setRedoEnabled(properties.getProperty("vconsole.redoenabled"));
    setUndoEnabled(properties.getProperty("vconsole.undoenabled"));
    setFindEnabled(properties.getProperty("vconsole.findenabled"));
    setFilterEnabled(properties.getProperty("vconsole.filterenabled"));
    setSelectAllEnabled(properties.getProperty("vconsole.selectallenabled"));
    setDeselectAllEnabled(properties.getProperty("vconsole.deselectallenabled"));
    // Back and Next start disabled whatever the store holds; vconsole.backenabled and
    // vconsole.nextenabled events turn them on later.
    setBackEnabled("false");
    setNextEnabled("false");
    toggleToolPane(properties.getProperty("vconsole.toolpane"));
    toggleLocationPane(properties.getProperty("vconsole.locationpane"));
    toggleStatusPane(properties.getProperty("vconsole.statuspane"));
    // Font and color errors are swallowed, which leaves the styling applied at creation.
    try {
      Font font = (Font)properties.getPropertyObject("vconsole.menufont");
      Color color = (Color)properties.getPropertyObject("vconsole.menucolor");
      updateFontAndColor(font,color,getSubElements());
    } catch(Exception e) {
    }

  }

  /**
   * Sets the Location bar check mark from the value without writing it back to the store.
   */
  protected void toggleLocationPane(String value) {

    if(value == null || locationItem == null)
      return;

    setItemSelected(locationItem,value);

  }

  protected void toggleStatusPane(String value) {

    if(value == null || statusItem == null)
      return;

    setItemSelected(statusItem,value);

  }

  protected void toggleToolPane(String value) {

    if(value == null || toolItem == null)
      return;

    setItemSelected(toolItem,value);

  }

  /**
   * Walks the MenuElement tree depth first, so every level gets the font and color. A bar's
   * children are its menus, a menu's child is its popup, and a popup's children are its items.
   * Each element has its own try block, so one failure skips only that element and its subtree.
   */
  protected void updateFontAndColor(Font font,Color color,MenuElement[] items) {

    MenuElement child = null;
    int i;
    for(i =0;i < items.length;i++) {
      try {
        child = items[i];
        child.getComponent().setFont(font);
        child.getComponent().setForeground(color);
        updateFontAndColor(font,color,child.getSubElements());
      } catch(Exception e) {
      }
    }

  }

}

/*
 * Builds the application's menu bar with File, Edit and Help menus. Each item takes its Action
 * from a GenericActionSet by string key and is registered on the GenericMenuBar under that same
 * key, so it can be found later. The Edit menu carries a listener for when it opens: if a text
 * component inside a GenericFrame has focus, the listener rebinds the cut, copy, paste and
 * select-all items to that component's own ActionMap entries, relabelled from the I18N bundle.
 * When the menu closes, a task queued on the event thread puts the frame's action set entries
 * back. One builder is shared through a lazily created static instance.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;
import com.sun.swup.client.ui.foundation.swing.GenericMenuBar;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

/**
 * MenuBarBuilder is a Singleton class used to assemble and initialise
 * instances of generic swing menu bar classes configured to contain
 * a 'File', 'Edit' and 'Help' menu.
 *
 */

final class MenuBarBuilder
{

    //------------------------------------------------------------------------
    // constructs

    private MenuBarBuilder()
    {
    }


    //------------------------------------------------------------------------
    // public static methods

    static MenuBarBuilder getInstance()
    {
        // Creates the shared builder on the first call and returns that same object on every later
        // call.
        if (MenuBarBuilder.menuBarBuilder == null)
            MenuBarBuilder.menuBarBuilder = new MenuBarBuilder();
        return MenuBarBuilder.menuBarBuilder;
    }


    //------------------------------------------------------------------------
    // public methods

    JMenuBar createMenuBar(GenericActionSet actionSet)
    {
        // The menus are added in File, Edit, Help order, which is their left-to-right order in the
        // bar. Each build method receives the bar so that every item it creates is also registered
        // on it by key.
        GenericMenuBar menuBar = new GenericMenuBar();
        menuBar.add(buildFileMenu(menuBar, actionSet));
        menuBar.add(buildEditMenu(menuBar, actionSet));
        menuBar.add(buildHelpMenu(menuBar, actionSet));

        return menuBar;
    }

    /**
     * Groups the File items with separators in this order: subscription, portal, three print
     * items, three save items, preferences, then quit. Each key must name an action in the set.
     */
    private JMenu buildFileMenu(GenericMenuBar menuBar, GenericActionSet actionSet)
    {
        JMenu menu = new JMenu(Application.I18N.getString("menu-file"));

        // Only the first character of the localised mnemonic string is used, so the bundle value
        // must not be empty or charAt throws.
        menu.setMnemonic((Application.I18N.getString("menu-file.mnemonic")).charAt(0));
        menu.add(createMenuItem("subscription", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("enable-portal", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("print-available-updates", menuBar, actionSet));
        menu.add(createMenuItem("print-installed-updates", menuBar, actionSet));
        menu.add(createMenuItem("print-readme", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("save-available-updates", menuBar, actionSet));
        menu.add(createMenuItem("save-installed-updates", menuBar, actionSet));
        menu.add(createMenuItem("save-readme", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("preferences", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("quit", menuBar, actionSet));

        return menu;
    }

    private JMenu buildEditMenu(GenericMenuBar menuBar, GenericActionSet actionSet)
    {
        JMenu menu = new JMenu(Application.I18N.getString("menu-edit"));

        // install menu listener so we can contextually
        // manage swing text cut/copy/paste/select all menu items
        menu.addMenuListener(new EditMenuListener());

        menu.setMnemonic((Application.I18N.getString("menu-edit.mnemonic")).charAt(0));
        // These four keys are the ones EditMenuListener looks up on the bar to swap actions, so
        // renaming one here needs the same change there.
        menu.add(createMenuItem("cut-to-clipboard", menuBar, actionSet));
        menu.add(createMenuItem("copy-to-clipboard", menuBar, actionSet));
        menu.add(createMenuItem("paste-from-clipboard", menuBar, actionSet));
        menu.add(createMenuItem("select-all", menuBar, actionSet));

        return menu;
    }

    private JMenu buildHelpMenu(GenericMenuBar menuBar, GenericActionSet actionSet)
    {
        JMenu menu = new JMenu(Application.I18N.getString("menu-help"));

        menu.setMnemonic((Application.I18N.getString("menu-help.mnemonic")).charAt(0));
        menu.add(createMenuItem("icon-legend", menuBar, actionSet));
        menu.add(new JSeparator());
        menu.add(createMenuItem("about", menuBar, actionSet));

        return menu;
    }

    /**
     * Wraps the action found under sKey in a new item, so the item's label, enabled state and
     * shortcut come from that Action. It then records the item on the bar under the same key,
     * which the listener's getMenuItem lookups depend on.
     */
    private JMenuItem createMenuItem(String sKey, GenericMenuBar menuBar, GenericActionSet actionSet)
    {
        JMenuItem menuItem = new JMenuItem(actionSet.getAction(sKey));
        menuBar.putMenuItem(sKey, menuItem);
        return menuItem;
    }


    //------------------------------------------------------------------------
    // static fields

    private static MenuBarBuilder menuBarBuilder = null;


    //------------------------------------------------------------------------
    // menu listener class

    class EditMenuListener implements MenuListener
    {
        /**
         * Runs as the Edit menu opens. The swap happens only when every condition holds: the focus
         * owner is a JComponent, the focused window is a GenericFrame, its menu bar is a
         * GenericMenuBar, and the focus owner is a JTextComponent. Otherwise the items keep their
         * current actions.
         */
        public void menuSelected(MenuEvent e)
        {
            // if the current focus owner posesses an action map, retrieve the
            // text action object for the cut/copy/paste/select all actions and
            // assign them to the menu items
            Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (c instanceof JComponent)
                {
                    JComponent component = (JComponent)c;
                    ActionMap actionMap = component.getActionMap();

                    // The menu bar is taken from the focused window rather than from the menu this
                    // listener is attached to.
                    Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
                    if (window instanceof GenericFrame)
                        {
                            GenericFrame frame = (GenericFrame)window;
                            frame.getActionSet();
                            if (frame.getJMenuBar() instanceof GenericMenuBar)
                                {
                                    GenericMenuBar menuBar = (GenericMenuBar)frame.getJMenuBar();
                                    // Swing text components hold their clipboard and select-all
                                    // actions in the ActionMap under these same key strings, so
                                    // each item is rebound to the focused component's own action
                                    // and acts on its text.
                                    if (component instanceof JTextComponent)
                                        {
                                            menuBar.getMenuItem("cut-to-clipboard").setAction(getTextAction(actionMap, "cut-to-clipboard"));
                                            menuBar.getMenuItem("copy-to-clipboard").setAction(getTextAction(actionMap, "copy-to-clipboard"));
                                            menuBar.getMenuItem("paste-from-clipboard").setAction(getTextAction(actionMap, "paste-from-clipboard"));
                                            menuBar.getMenuItem("select-all").setAction(getTextAction(actionMap, "select-all"));
                                        }
                                }
                        }
                }
        }

        /**
         * Fetches the action stored under sKey in the focus owner's action map and overwrites its
         * name, mnemonic and accelerator with localised values, so the item shows the
         * application's wording instead of the action's defaults. A key other than the four
         * handled here is returned unchanged.
         */
        private Action getTextAction(ActionMap actionMap, String sKey)
        {
            // get the action from the action map
            Action action = actionMap.get(sKey);

            // put properties from the locale specific bundle
            if (sKey.equals("cut-to-clipboard"))
                {
                    action.putValue(Action.NAME, Application.I18N.getString("menu-edit-cut"));
                    String sMnemonic = Application.I18N.getString("menu-edit-cut.mnemonic");
                    // The mnemonic is the int code of the first character of the bundle string.
                    action.putValue(Action.MNEMONIC_KEY, new Integer((int)sMnemonic.charAt(0)));
                    String sAccelerator = Application.I18N.getString("menu-edit-cut.accelerator");
                    // The accelerator combines the first character of the bundle string with the
                    // platform's menu shortcut modifier, for example Ctrl on most systems and
                    // Command on Mac.
                    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
                }
            else if (sKey.equals("copy-to-clipboard"))
                {
                    action.putValue(Action.NAME, Application.I18N.getString("menu-edit-copy"));
                    String sMnemonic = Application.I18N.getString("menu-edit-copy.mnemonic");
                    action.putValue(Action.MNEMONIC_KEY, new Integer((int)sMnemonic.charAt(0)));
                    String sAccelerator = Application.I18N.getString("menu-edit-copy.accelerator");
                    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
                }
            else if (sKey.equals("paste-from-clipboard"))
                {
                    action.putValue(Action.NAME, Application.I18N.getString("menu-edit-paste"));
                    String sMnemonic = Application.I18N.getString("menu-edit-paste.mnemonic");
                    action.putValue(Action.MNEMONIC_KEY, new Integer((int)sMnemonic.charAt(0)));
                    String sAccelerator = Application.I18N.getString("menu-edit-paste.accelerator");
                    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
                }
            else if (sKey.equals("select-all"))
                {
                    action.putValue(Action.NAME, Application.I18N.getString("menu-edit-select-all"));
                    String sMnemonic = Application.I18N.getString("menu-edit-select-all.mnemonic");
                    action.putValue(Action.MNEMONIC_KEY, new Integer((int)sMnemonic.charAt(0)));
                    String sAccelerator = Application.I18N.getString("menu-edit-select-all.accelerator");
                    action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
                }

            // return the action
            return action;
        }

        public void menuCanceled(MenuEvent e)
        {
        }

        /**
         * The restore is deferred with invokeLater, so an item chosen from the menu can run the
         * text action it is bound to before the item is rebound.
         */
        public void menuDeselected(MenuEvent e)
        {
            // once the menu closes, restore the frame's own actions
            // on the cut/copy/paste/select all menu items
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // retrieve the currently focused window
                    Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
                    if (window instanceof GenericFrame)
                        {
                            GenericFrame frame = (GenericFrame)window;
                            // Each item gets back the action stored under its key in the focused
                            // frame's action set.
                            GenericActionSet actionSet = frame.getActionSet();
                            if (frame.getJMenuBar() instanceof GenericMenuBar)
                                {
                                    GenericMenuBar menuBar = (GenericMenuBar)frame.getJMenuBar();
                                    menuBar.getMenuItem("cut-to-clipboard").setAction(actionSet.getAction("cut-to-clipboard"));
                                    menuBar.getMenuItem("copy-to-clipboard").setAction(actionSet.getAction("copy-to-clipboard"));
                                    menuBar.getMenuItem("paste-from-clipboard").setAction(actionSet.getAction("paste-from-clipboard"));
                                    menuBar.getMenuItem("select-all").setAction(actionSet.getAction("select-all"));
                                }
                        }
                }
            });
        }
    }
}

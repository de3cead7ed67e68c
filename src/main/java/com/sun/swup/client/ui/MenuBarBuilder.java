package com.sun.swup.client.ui;

import com.sun.swup.client.common.UpdateMgrUtil;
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
 * Builds the application's menu bar, with one shared instance handed out by getInstance. The Edit
 * menu it builds swaps its items' actions while a text component has focus.
 */
final class MenuBarBuilder {
	private static MenuBarBuilder menuBarBuilder = null;

	private MenuBarBuilder() {
	}

	/**
	 * Returns a unique instance of the MenuBarBuilder class
	 * 
	 * @return MenuBarBuilder Returns the instance of the MenuBarBuilder class
	 */
	static MenuBarBuilder getInstance() {
		// The instance is created on the first call; every later call returns that same object.
		if (menuBarBuilder == null) {
			menuBarBuilder = new MenuBarBuilder();
		}
		return menuBarBuilder;
	}

	/**
	 * Creates the menu bar for the application.
	 * 
	 * @param actionSet
	 *            The set of GenericActions to be used in the Menu Bar.
	 */
	JMenuBar createMenuBar(GenericActionSet actionSet) {
		GenericMenuBar menuBar = new GenericMenuBar();

		// Menus appear left to right in the order they are added: File, Edit, Help.
		menuBar.add(buildFileMenu(menuBar, actionSet));
		menuBar.add(buildEditMenu(menuBar, actionSet));
		menuBar.add(buildHelpMenu(menuBar, actionSet));
		return menuBar;
	}

	/**
	 * Creates and returns the File menu.
	 */
	private JMenu buildFileMenu(GenericMenuBar menuBar, GenericActionSet actionSet) {
		JMenu menu = new JMenu(Application.I18N.getString("menu-file"));
		// Only the first character of the localized mnemonic string is used, so an empty string
		// would throw StringIndexOutOfBoundsException here.
		menu.setMnemonic(Application.I18N.getString("menu-file.mnemonic").charAt(0));
		menu.add(createMenuItem("subscription",menuBar,actionSet));
		menu.add(new JSeparator());
                // The enable-portal item and the separator after it are left out whenever
                // UpdateMgrUtil.isSolaris8or9() returns true.
                if (! UpdateMgrUtil.isSolaris8or9())
		{
			menu.add(createMenuItem("enable-portal", menuBar, actionSet));
			menu.add(new JSeparator());
		}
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

	/**
	 * Creates and returns the Edit menu.
	 */
	private JMenu buildEditMenu(GenericMenuBar menuBar, GenericActionSet actionSet) {
		JMenu menu = new JMenu(Application.I18N.getString("menu-edit"));
		// This listener rebinds the four Edit items when the menu opens and restores them when it
		// closes.
		menu.addMenuListener(new EditMenuListener());
		menu.setMnemonic(Application.I18N.getString("menu-edit.mnemonic").charAt(0));
		menu.add(createMenuItem("cut-to-clipboard", menuBar, actionSet));
		menu.add(createMenuItem("copy-to-clipboard", menuBar, actionSet));
		menu.add(createMenuItem("paste-from-clipboard", menuBar, actionSet));
		menu.add(createMenuItem("select-all", menuBar, actionSet));
		return menu;
	}

	/**
	 * Creates and returns the Help menu.
	 */
	private JMenu buildHelpMenu(GenericMenuBar menuBar, GenericActionSet actionSet) {
		JMenu menu = new JMenu(Application.I18N.getString("menu-help"));
		menu.setMnemonic(Application.I18N.getString("menu-help.mnemonic").charAt(0));
		menu.add(createMenuItem("icon-legend", menuBar, actionSet));
		menu.add(new JSeparator());
		menu.add(createMenuItem("about", menuBar, actionSet));
		return menu;
	}

	/**
	 * Creates a menu item for the action with the given key and registers it
	 * with the menu bar under that key.
	 * 
	 * @param sKey
	 *            The menu item key.
	 */
	private JMenuItem createMenuItem(String sKey, GenericMenuBar menuBar, GenericActionSet actionSet) {
		// The item is stored in the menu bar under the same key as its action, so EditMenuListener
		// can find it again with getMenuItem.
		JMenuItem menuItem = new JMenuItem(actionSet.getAction(sKey));
		menuBar.putMenuItem(sKey, menuItem);
		return menuItem;
	}

	/**
	 * Handles Edit menu actions. When a text component within a frame has
	 * focus and the Edit menu is selected, the Edit menu items are bound to
	 * the text actions of that component. When the Edit menu is deselected,
	 * the items are bound back to the actions of the frame.
	 */
	class EditMenuListener implements MenuListener {
		/**
		 * This is called when the Edit menu is displayed. If the focus owner
		 * is a text component, the Cut, Copy, Paste, and Select All menu items
		 * are set to the corresponding Actions from its action map.
		 * 
		 * @param e
		 *            The menu that was selected.
		 */
		public void menuSelected(MenuEvent e) {
			// Determine who has focus and its action map.
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Nothing is rebound unless the focus owner is a JComponent in a GenericFrame whose
			// menu bar is a GenericMenuBar; otherwise the items keep the frame's actions.
			if (c instanceof JComponent) {
				JComponent component = (JComponent) c;
				ActionMap actionMap = component.getActionMap();
				Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
				if (window instanceof GenericFrame) {
					GenericFrame frame = (GenericFrame) window;
					frame.getActionSet();
					if (frame.getJMenuBar() instanceof GenericMenuBar) {
						GenericMenuBar menuBar = (GenericMenuBar) frame.getJMenuBar();

						// Based on the type of component, set the Actions for
						// the Menu Items.
						if (component instanceof JTextComponent) {
							// Swing text components register their cut, copy, paste and select-all
							// actions under these same names in their ActionMap, so the menu keys
							// double as action map keys.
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
		 * Returns the Action corresponding to the key.
		 */
		private Action getTextAction(ActionMap actionMap, String sKey) {
			// Name, mnemonic and accelerator are put on the component's action because setAction
			// takes the item's text and shortcut from the action it is given.
			Action action = actionMap.get(sKey);
			if (sKey.equals("cut-to-clipboard")) {
				action.putValue(Action.NAME, Application.I18N.getString("menu-edit-cut"));
				String sMnemonic = Application.I18N.getString("menu-edit-cut.mnemonic");
				// The mnemonic is stored as the character code, so a mnemonic string starting with
				// 'C' gives 67.
				action.putValue(Action.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
				String sAccelerator = Application.I18N.getString("menu-edit-cut.accelerator");
				// The accelerator is the first character of the localized string combined with the
				// platform's menu shortcut modifier.
				action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			} else if (sKey.equals("copy-to-clipboard")) {
				action.putValue(Action.NAME, Application.I18N.getString("menu-edit-copy"));
				String sMnemonic = Application.I18N.getString("menu-edit-copy.mnemonic");
				action.putValue(Action.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
				String sAccelerator = Application.I18N.getString("menu-edit-copy.accelerator");
				action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			} else if (sKey.equals("paste-from-clipboard")) {
				action.putValue(Action.NAME, Application.I18N.getString("menu-edit-paste"));
				String sMnemonic = Application.I18N.getString("menu-edit-paste.mnemonic");
				action.putValue(Action.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
				String sAccelerator = Application.I18N.getString("menu-edit-paste.accelerator");
				action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			} else if (sKey.equals("select-all")) {
				action.putValue(Action.NAME, Application.I18N.getString("menu-edit-select-all"));
				String sMnemonic = Application.I18N.getString("menu-edit-select-all.mnemonic");
				action.putValue(Action.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
				String sAccelerator = Application.I18N.getString("menu-edit-select-all.accelerator");
				action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			}
			return action;
		}

		/**
		 * Restores the menu to its initial state.
		 * 
		 * @param e
		 *            The menu that was deselected.
		 */
		public void menuDeselected(MenuEvent e) {
			// Restore the frame's own actions on the Edit menu items.
			SwingUtilities.invokeLater(new Runnable() {
				// Deferred to a later event so the swap back happens only after the current event,
				// including an item chosen from the menu, has been handled by the text action.
				public void run() {
					// The focused window is looked up again when this runs rather than being
					// captured when the menu closed.
					Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
					if (window instanceof GenericFrame) {
						GenericFrame frame = (GenericFrame) window;
						GenericActionSet actionSet = frame.getActionSet();
						if (frame.getJMenuBar() instanceof GenericMenuBar) {
							GenericMenuBar menuBar = (GenericMenuBar) frame.getJMenuBar();
							menuBar.getMenuItem("cut-to-clipboard").setAction(actionSet.getAction("cut-to-clipboard"));
							menuBar.getMenuItem("copy-to-clipboard").setAction(actionSet.getAction("copy-to-clipboard"));
							menuBar.getMenuItem("paste-from-clipboard").setAction(actionSet.getAction("paste-from-clipboard"));
							menuBar.getMenuItem("select-all").setAction(actionSet.getAction("select-all"));
						}
					}
				}
			});
		}

		/**
		 * Not used.
		 */
		public void menuCanceled(MenuEvent e) {
		}
	}
}

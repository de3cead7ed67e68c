/*
 * Menu bar with a key-to-item lookup; putMenuItem only records the item without adding it to the
 * bar, and unknown keys return null.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.util.HashMap;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class GenericMenuBar extends JMenuBar {
    private HashMap hashMap = new HashMap();

    public void putMenuItem(final String sKey, final JMenuItem menuItem) {
	hashMap.put(sKey, menuItem);
    }
    
    public JMenuItem getMenuItem(final String sKey) {
	return (JMenuItem)hashMap.get(sKey);
    }
}

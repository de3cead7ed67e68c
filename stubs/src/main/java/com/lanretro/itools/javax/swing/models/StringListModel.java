// Stand-in for the GUI builder's StringListModel bean: a list of strings that setItems replaces.
package com.lanretro.itools.javax.swing.models;

import javax.swing.DefaultComboBoxModel;

public class StringListModel extends DefaultComboBoxModel {

    public void setItems(String[] items) {
        removeAllElements();
        for (int i = 0; i < items.length; i++) {
            addElement(items[i]);
        }
    }
}

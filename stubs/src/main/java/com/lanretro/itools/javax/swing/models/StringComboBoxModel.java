// Stand-in for the GUI builder's StringComboBoxModel bean: the string list as a combo box model.
package com.lanretro.itools.javax.swing.models;

public class StringComboBoxModel extends StringListModel {
}

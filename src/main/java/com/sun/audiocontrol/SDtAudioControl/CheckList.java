package com.sun.audiocontrol.SDtAudioControl;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * A list of CheckableItems drawn as check boxes, ticked when the item is on and greyed when it
 * cannot be changed. A null entry is drawn empty.
 */
class CheckList extends JList
{
    CheckList(CheckableItem[] items)
    {
	super(items);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	setCellRenderer(new ItemRenderer(createButton()));
    }

    JToggleButton createButton()
    {
	return new JCheckBox();
    }

    static class ItemRenderer implements ListCellRenderer
    {
	JToggleButton button;

	ItemRenderer(JToggleButton button)
	{
	    this.button = button;
	    button.setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
	{
	    CheckableItem item = (CheckableItem) value;
	    button.setText(item == null ? "" : item.toString());
	    button.setSelected(item != null && item.isSelected());
	    button.setEnabled(item != null && item.isEnabled());
	    button.setFont(list.getFont());
	    button.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
	    button.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
	    return button;
	}
    }
}

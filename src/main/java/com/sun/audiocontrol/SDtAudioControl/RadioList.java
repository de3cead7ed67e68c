package com.sun.audiocontrol.SDtAudioControl;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * A CheckList drawn as radio buttons, for ports of which one is on at a time.
 */
class RadioList extends CheckList
{
    RadioList(CheckableItem[] items)
    {
	super(items);
    }

    JToggleButton createButton()
    {
	return new JRadioButton();
    }
}

package com.sun.audiocontrol.SDtAudioControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * A status light with a label: lit (green) when selected, dark when not, grey when disabled.
 */
class AudioLED extends JCheckBox
{
    AudioLED(String label)
    {
	super(label);
	setIcon(new LEDIcon());
	setFocusable(false);
    }

    static class LEDIcon implements Icon
    {
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
	    AbstractButton b = (AbstractButton) c;
	    g.setColor(!b.isEnabled() ? Color.lightGray
		       : b.isSelected() ? Color.green : Color.darkGray);
	    g.fillOval(x + 1, y + 1, 10, 10);
	    g.setColor(Color.black);
	    g.drawOval(x + 1, y + 1, 10, 10);
	}

	public int getIconWidth()
	{
	    return 12;
	}

	public int getIconHeight()
	{
	    return 12;
	}
    }
}

package com.sun.audiocontrol.SDtAudioControl;

import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * A gain or balance slider. ignoreChange is set while a value read from the device is put on the
 * slider, so that the change is not written back; the value label, if any, shows the value.
 */
class AudioSlider extends JSlider
{
    boolean ignoreChange = false;
    private JLabel valueLabel = null;

    AudioSlider(int min, int max, int value)
    {
	super(min, max, value);
    }

    JLabel getValueLabel()
    {
	return valueLabel;
    }

    void setValueLabel(JLabel valueLabel)
    {
	this.valueLabel = valueLabel;
    }
}

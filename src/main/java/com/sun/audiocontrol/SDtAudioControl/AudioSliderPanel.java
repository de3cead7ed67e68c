package com.sun.audiocontrol.SDtAudioControl;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A titled slider in a row: title, slider (ticks every majorTick), current value.
 */
class AudioSliderPanel extends JPanel
{
    private AudioSlider slider;
    private JLabel valueLabel = null;

    AudioSliderPanel(String title, int min, int max, int value, int majorTick)
    {
	this(title, min, max, value, majorTick, true);
    }

    AudioSliderPanel(String title, int min, int max, int value, int majorTick,
		     boolean showValue)
    {
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	JLabel titleLabel = new JLabel(title);
	titleLabel.setPreferredSize(new Dimension(60, titleLabel.getPreferredSize().height));
	add(titleLabel);

	slider = new AudioSlider(min, max, value);
	slider.setMajorTickSpacing(majorTick);
	slider.setPaintTicks(true);
	titleLabel.setLabelFor(slider);
	add(slider);

	if (showValue) {
	    valueLabel = new JLabel(String.valueOf(max));
	    valueLabel.setPreferredSize(valueLabel.getPreferredSize());
	    valueLabel.setText(String.valueOf(value));
	    slider.setValueLabel(valueLabel);
	    add(Box.createHorizontalStrut(5));
	    add(valueLabel);
	}
    }

    AudioSlider getSlider()
    {
	return slider;
    }

    JLabel getValueLabel()
    {
	return valueLabel;
    }
}

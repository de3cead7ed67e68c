package com.sun.audiocontrol.SDtAudioControl;

/**
 * A titled balance slider (left to right), without a value.
 */
class BalanceSliderPanel extends AudioSliderPanel
{
    BalanceSliderPanel(String title, int left, int right, int value, int majorTick)
    {
	super(title, left, right, value, majorTick, false);
    }
}

package com.sun.audiocontrol.SDtAudioControl;

/**
 * An entry of a CheckList or RadioList: a port name, whether it is on, whether it can be
 * changed, and its port bit position.
 */
class CheckableItem
{
    private String text;
    private boolean selected;
    private boolean enabled;
    private int itemID;

    CheckableItem(String text, boolean selected, boolean enabled, int itemID)
    {
	this.text = text;
	this.selected = selected;
	this.enabled = enabled;
	this.itemID = itemID;
    }

    boolean isSelected()
    {
	return selected;
    }

    boolean isEnabled()
    {
	return enabled;
    }

    int getItemID()
    {
	return itemID;
    }

    public String toString()
    {
	return text;
    }
}

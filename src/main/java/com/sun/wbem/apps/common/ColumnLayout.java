package com.sun.wbem.apps.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out top to bottom at their preferred heights, vgap apart, each
 * as wide as the container less hgap on either side (LAYOUT_ALIGNMENT.EXPAND).
 */
public class ColumnLayout implements LayoutManager {

    private int hgap;
    private int vgap;

    public ColumnLayout(LAYOUT_ALIGNMENT alignment, int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
    }

    public Dimension preferredLayoutSize(Container parent) {
	return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
	Insets in = parent.getInsets();
	int width = 0;
	int height = 0;
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (!comps[i].isVisible())
		continue;
	    Dimension d = preferred ? comps[i].getPreferredSize() : comps[i].getMinimumSize();
	    width = Math.max(width, d.width);
	    height += (height > 0 ? vgap : 0) + d.height;
	}
	return new Dimension(width + 2 * hgap + in.left + in.right, height + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	int width = parent.getWidth() - in.left - in.right - 2 * hgap;
	int y = in.top;
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (!comps[i].isVisible())
		continue;
	    int height = comps[i].getPreferredSize().height;
	    comps[i].setBounds(in.left + hgap, y, width, height);
	    y += height + vgap;
	}
    }
}

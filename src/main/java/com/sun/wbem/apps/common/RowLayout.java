package com.sun.wbem.apps.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out left to right at their preferred widths, 5 pixels apart, each
 * as high as the container (LAYOUT_ALIGNMENT.EXPAND).
 */
public class RowLayout implements LayoutManager {

    private static final int GAP = 5;

    public RowLayout(LAYOUT_ALIGNMENT alignment) {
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
	    width += (width > 0 ? GAP : 0) + d.width;
	    height = Math.max(height, d.height);
	}
	return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	int height = parent.getHeight() - in.top - in.bottom;
	int x = in.left;
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (!comps[i].isVisible())
		continue;
	    int width = comps[i].getPreferredSize().width;
	    comps[i].setBounds(x, in.top, width, height);
	    x += width + GAP;
	}
    }
}

package com.sun.wbem.apps.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Adds a component to a container laid out by a GridBagLayout, with its constraints.
 */
public class Constraints {

    public static void constrain(Container container, Component component, int gridx, int gridy,
				 int gridwidth, int gridheight, int fill, int anchor,
				 double weightx, double weighty, int top, int left, int bottom,
				 int right) {
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = gridx;
	c.gridy = gridy;
	c.gridwidth = gridwidth;
	c.gridheight = gridheight;
	c.fill = fill;
	c.anchor = anchor;
	c.weightx = weightx;
	c.weighty = weighty;
	c.insets = new Insets(top, left, bottom, right);
	((GridBagLayout) container.getLayout()).setConstraints(component, c);
	container.add(component);
    }

    /**
     * Neither filling nor stretching, anchored west.
     */
    public static void constrain(Container container, Component component, int gridx, int gridy,
				 int gridwidth, int gridheight, int top, int left, int bottom,
				 int right) {
	constrain(container, component, gridx, gridy, gridwidth, gridheight,
		  GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0, top, left, bottom,
		  right);
    }
}

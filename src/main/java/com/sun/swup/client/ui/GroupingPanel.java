package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

//A panel that accommodate a horizontal or vertical group of components, separated
//by the provided amount of white space between components and followed by
//glue to either the right or bottom of the components (as
//appropriate).
class GroupingPanel extends InsetPanel
{
	/**
	 * A gap is placed only between components, so n components get n-1 rigid areas. Trailing glue
	 * then pushes the group to the left or top.
	 */
	GroupingPanel(int iOrientation, int iGap, JComponent[] aComponent)
	{
		setLayout(new BoxLayout(this, iOrientation));
				
		for (int i = 0; i < aComponent.length; i++)
		{
			JComponent component = aComponent[i];
			add(component);

			if (i < aComponent.length-1)
			{
				if (iOrientation == BoxLayout.X_AXIS)
				{
					add(Box.createRigidArea(new Dimension(iGap, 1)));
					// The panel's alignment is set only when there are at least two components. An
					// empty array yields just the glue.
					setAlignmentX(Component.LEFT_ALIGNMENT);
				}
				else if (iOrientation == BoxLayout.Y_AXIS)
				{
					add(Box.createRigidArea(new Dimension(1,  iGap)));
					setAlignmentY(Component.TOP_ALIGNMENT);
				}
			}
		}	
		
		// Any orientation other than X_AXIS gets vertical glue.
		if (iOrientation == BoxLayout.X_AXIS)
			add(Box.createHorizontalGlue());
		else
			add(Box.createVerticalGlue());
	}
}

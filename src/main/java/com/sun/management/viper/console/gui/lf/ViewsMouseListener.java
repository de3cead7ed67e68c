/*
 * On any mouse press on the views button, shows the toolbar's view-style popup just below the
 * button, at the pointer's x position.
 */
package com.sun.management.viper.console.gui.lf;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewsMouseListener extends MouseAdapter {

	private final VToolBar toolBar;

ViewsMouseListener(VToolBar vtb) {
	super();
	toolBar = vtb;
}

public void mousePressed(MouseEvent me) {
	Point l = toolBar.viewsButton.getLocation();
	Dimension s = toolBar.viewsButton.getSize();
	// The coordinates are relative to the button. With the button at y=4 in the toolbar and 22
	// high, the popup opens at y=26, which is 4 pixels below the button's bottom edge.
	toolBar.viewsMenu.show(toolBar.viewsButton, me.getX(), l.y+s.height);
}
}

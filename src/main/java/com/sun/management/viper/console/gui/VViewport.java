package com.sun.management.viper.console.gui;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * A see-through viewport for the scroll panes that paint behind their view (the filter banner,
 * the node's image) before painting themselves: neither the viewport nor its scroll pane fills
 * its background over that.
 */
public class VViewport extends JViewport {

    public VViewport() {
        setOpaque(false);
        // Blitting would copy the background along with the view.
        setScrollMode(SIMPLE_SCROLL_MODE);
    }

    public void addNotify() {
        super.addNotify();
        Container parent = getParent();
        if (parent instanceof JComponent)
            ((JComponent) parent).setOpaque(false);
    }
}

package com.sun.management.viper.console.gui;

import javax.swing.JViewport;

/**
 * A see-through viewport, so what the scroll pane paints behind its view (the filter banner, the
 * node's image) shows around and under the table.
 */
public class VViewport extends JViewport {

    public VViewport() {
        setOpaque(false);
        // Blitting would copy the background along with the view.
        setScrollMode(SIMPLE_SCROLL_MODE);
    }
}

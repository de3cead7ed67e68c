package com.sun.swup.client.ui.foundation.swing;

import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * GenericEditorPane handles the scroll pane for the AvailableEditorPane
 */
public class GenericEditorPane extends JEditorPane {
    // the scroll pane
    protected JScrollPane scrollPane;

    /**
     * One shared instance is returned to every pane, so changing it changes the 8-pixel padding
     * everywhere.
     */
    private static Insets INSETS = new Insets(8, 8, 8, 8);

    /**
     * Creates the GenericEditorPane
     */ 
    public GenericEditorPane() {
    }

    /**
     * Gets the inset values for this GenericEditorPane
     * @return the inset values
     */ 
    public Insets getInsets() {
        return INSETS;
    }

    /**
     * Get the scroll pane
     * @return the scroll pane
     */ 
    public JScrollPane getScrollPane() {
        // The scroll pane is created once, on first request, with this pane as its view.
        if (scrollPane == null) {
            // The vertical bar is always shown, so the text width doesn't change as content length
            // changes.
            scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setViewportView(this);
        }

        return scrollPane;
    }
}

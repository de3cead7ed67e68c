package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;

import java.awt.BorderLayout;

/**
 * A class that implements the icon legend frame
 */

class IconLegendFrame extends GenericFrame {
    
    // data members
    static I18NHelper I18N = new I18NHelper(IconLegendFrame.class, "resources/strings/iconlegend");

    private IconLegendPanel iconLegendPanel;

    /**
     * Constructor that creates this frame
     */
    IconLegendFrame() {
        
        setTitle(I18N.getString("title"));
        // Fixed position 30,30 pixels from the screen origin; the frame is not resizable, so its
        // size stays the packed size.
        setLocation(30, 30);
        setResizable(false);

        createComponents();
        createLayout();

        // Packing runs after the layout so the frame fits the legend rows that were actually
        // added.
        pack();
    }

    /**
     * Method called when the user requests to close this frame.
     */
    public void requestToClose() {
        // hide frame and inform the application that it no longer exists
        setVisible(false);
        // Besides hiding the frame, its native resources are released, and the application is told
        // that this frame no longer exists.
        dispose();
        Application.getInstance().clearIconLegendFrame();
    }

    // create the components for this frame
    private void createComponents() {

        // legend
        iconLegendPanel = new IconLegendPanel(this);

    }

    // create the layout for this frame
    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(iconLegendPanel, BorderLayout.CENTER);
    }

}

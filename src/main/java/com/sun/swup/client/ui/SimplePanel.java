/*
 * Wraps one MainPanel in an inset panel, laid out with BorderLayout so the panel fills the center,
 * and keeps only a weak reference to the PreferencesFrame it was built for.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.BorderLayout;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;

/**
 * A panel that holds the main panel.
 *
 */
class SimplePanel extends InsetPanel {
    /**
     * Because the reference is weak, the frame can be garbage collected, after which
     * getPreferencesFrame returns null.
     */
    private WeakReference preferencesFrame;

    private JComponent component;

    /**
     * Components must be created before the layout, since createLayout adds the component field.
     */
    SimplePanel(PreferencesFrame preferencesFrame) {
        setPreferencesFrame(preferencesFrame);
        createComponents();
        createLayout();
    }

    private void createComponents() {
        component = new MainPanel();
    }

    private void createLayout() {
        setLayout(new BorderLayout());
        this.add(component);
    }

    private void setPreferencesFrame(PreferencesFrame preferencesFrame) {
        this.preferencesFrame = new WeakReference(preferencesFrame);
    }

    private PreferencesFrame getPreferencesFrame() {
        return (PreferencesFrame)this.preferencesFrame.get();
    }
}

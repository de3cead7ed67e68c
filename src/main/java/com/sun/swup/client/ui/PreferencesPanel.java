package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.BorderLayout;
import java.lang.ref.WeakReference;

/**
 * This component contains the user input components for the preferences
 * panel.  This includes the action buttons and the individual input
 * components.
 */
class PreferencesPanel extends InsetPanel {

    private SimplePanel simplePanel;
    public ButtonPanel buttonPanel;
    /**
     * Held weakly, so this panel does not keep the frame reachable. get() returns null once the
     * frame has been collected.
     */
    private WeakReference preferencesFrame;

    /**
     * Class constructor.  Creates a new PreferencesPanel object.
     *
     * @param preferencesFrame The preferences frame that owns this panel.
     */
    PreferencesPanel(PreferencesFrame preferencesFrame) {
        // Must run before createComponents, because the subpanels receive the frame from the
        // getter.
        setPreferencesFrame(preferencesFrame);

        createComponents();
        createLayout();
    }

    private void createComponents() {
        simplePanel = new SimplePanel(getPreferencesFrame());
        buttonPanel = new ButtonPanel(getPreferencesFrame());
    }

    private void createLayout() {

        setLayout(new BorderLayout());

        add(simplePanel, "Center");
        add(buttonPanel, "East");
    }

    private void setPreferencesFrame(PreferencesFrame preferencesFrame) {
        this.preferencesFrame = new WeakReference(preferencesFrame);
    }

    private PreferencesFrame getPreferencesFrame() {
        return (PreferencesFrame) preferencesFrame.get();
    }
}

/*
 * Builds the preferences window around a single PreferencesPanel, restores its saved screen
 * location, and handles close requests. On close, PreferencesManager.checkForChange decides
 * whether to ask the user: Yes saves through the panel's OK button, No discards, and Cancel keeps
 * the window open. Discarding disposes the frame and tells Application to clear its reference to
 * it.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * This class is responsible for creating the preferences frame and its
 * components.  It creates the preferences panel, and delegates all others
 * duties to that class.
 */
class PreferencesFrame extends GenericFrame {

    static I18NHelper I18N =
        new I18NHelper(PreferencesFrame.class, "resources/strings/preferences");
    private PreferencesPanel preferencesPanel;

    /**
     * Class constructor.  Creates a new PreferencesFrame object.
     */
    PreferencesFrame() {
        setName("preferences");
        setTitle(I18N.getString("title"));
        getAccessibleContext().
            setAccessibleDescription(I18N.getString("preferences-frame-description"));
        setResizable(true);
        setActionSet(new CommonActionSet());
        // createComponents must run before createLayout, because the layout adds preferencesPanel
        // to the content pane and it would still be null otherwise.
        createComponents();
        createLayout();
        pack();

        // Restore previously saved window location.
        StateManager stateManager = Application.getInstance().getStateManager();
        stateManager.restoreWindowLocation(this, new Point(30, 30));

        // The state manager is registered as a component listener, so later moves and resizes of
        // this frame are reported to it.
        addComponentListener(Application.getInstance().getStateManager());
    }

    public void requestToClose() {
        if (PreferencesManager.getInstance().checkForChange() == true){

            setVisible(true);
            Object[] options = {I18N.getString("yes"),
                I18N.getString("no"),
                I18N.getString("cancel")
            };
            int n = JOptionPane.showOptionDialog(this,
                    I18N.getString("prefs.confirm.msg"),
                    I18N.getString("prefs.confirm.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    options,
                    options[2]);
            // Closing the dialog with its window control returns JOptionPane.CLOSED_OPTION, which
            // matches no case, so the frame stays open as with Cancel.
            switch (n) {
                case JOptionPane.YES_OPTION:
                    // Yes goes through the same path as pressing OK rather than saving here, and
                    // this frame is not disposed in this branch.
                    getPreferencesPanel().buttonPanel.okButton.doClick();
                    break;
                case JOptionPane.NO_OPTION:
                    setVisible(false);
                    dispose();
                    Application.getInstance().clearPreferencesFrame();
                    break;
                case JOptionPane.CANCEL_OPTION:
                    break;
            }
        } else {
            setVisible(false);
            dispose();
            Application.getInstance().clearPreferencesFrame();
        }
    }

    /**
     * Return a reference to the PreferencesPanel.
     */
    PreferencesPanel getPreferencesPanel() {
        return preferencesPanel;
    }

    private void createComponents() {
        preferencesPanel = new PreferencesPanel(this);
    }

    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(preferencesPanel, BorderLayout.CENTER);
        pack();
    }
}

package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericDialog;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class WarningDialog extends GenericDialog
{
    static I18NHelper I18N = new I18NHelper(WarningDialog.class, "resources/strings/warning");

    /**
     * The message is wrapped at this width before the panel is built. WarningPanel then turns each
     * newline into a line break.
     */
    public final int WARNING_STRING_LENGTH = 60;

    private WarningPanel warningPanel;
    private String warningLabel; // Title of warning message
    private String warningMessage;

    public WarningDialog(Frame frame, String warningLabel, String warningMessage) {

        super(frame);

        // This dialog's title.
        setTitle(I18N.getString("title"));

        this.warningLabel = warningLabel;
        // Both fields must be set before createComponents, because WarningPanel copies them when
        // it is constructed.
        this.warningMessage = UpdateMgrUtil.insertNewlines(warningMessage,
                WARNING_STRING_LENGTH);

        setResizable(true);
        setModal(true);

        setActionSet(new GenericActionSet());
        // The "ok" action must be registered before createComponents, because WarningPanel builds
        // its button from it.
        getActionSet().putAction("ok", new WarningAction());
        getActionSet().getAction("ok").setEnabled(true);

        // Prep our state manager for windows size restoration.
        StateManager stateManager = Application.getInstance().getStateManager();
        // pack() below sets the size to the preferred size after this call.
        stateManager.restoreWindowSize(this, new Dimension(450, 300));

        createComponents();
        createLayout();

        pack();
        validate();
    }

    private void createComponents() {
        // The main content panel.
        warningPanel = new WarningPanel(this, warningLabel, warningMessage);
    }

    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(warningPanel, BorderLayout.CENTER);
    }

    WarningPanel getWarningPanel() {
        return warningPanel;
    }

    class WarningAction extends GenericAction {
        WarningAction() {
            super(I18N.getString("ok"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Disposing after hiding releases the window's native resources.
            WarningDialog.this.setVisible(false);
            WarningDialog.this.dispose();
        }
    }


    /**
     * Specifies the alert title (optional)
     *
     * @param warningLabel The warning title, or the empty string for no title.
     */
     public void setAlertTitle(String warningLabel) {
        // This only stores the value. A panel that is already built keeps the old title. Null is
        // stored as "", although the constructor keeps null as given.
        this.warningLabel = warningLabel;
        if (this.warningLabel == null) {
            this.warningLabel = "";
        }
    }

    /**
     * Get the alert title, may be null or empty, if this option isn't used
     *
     * @return The alert title
     */
    public String getAlertTitle() {
        return this.warningLabel;
    }


    /**
     * Specifies the error, warning, or information mesage; null is stored as the empty string.
     *
     * @param alertMsg The alert message.
     */
    public void setAlertMessage( String alertMsg)
    {
        // This stores the message unwrapped, unlike the constructor. A panel that is already built
        // keeps the old text.
        this.warningMessage = alertMsg;
        if ( this.warningMessage == null) {
            this.warningMessage = "";
        }
    }

    /**
     * Gets the alert message.
     * @return The alert message
     */
    public String getAlertMessage() {
        return this.warningMessage;
    }

}

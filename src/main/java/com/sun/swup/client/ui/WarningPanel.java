/*
 * Builds the content of a warning dialog: a warning icon on the left, an optional bold title above
 * a small-font HTML message on the right, and a right-aligned OK button at the bottom. The
 * constructor stores the dialog, then createComponents builds the labels, icon and button, and
 * createLayout places them. The button reuses the dialog's "ok" action, so pressing it hides and
 * disposes the dialog.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Helper component for WarningDialog.
 *
 */
class WarningPanel extends InsetPanel
{
    /**
     * Held weakly so the panel does not keep its dialog reachable; it is only read while building
     * the button, when the constructor argument still holds the dialog.
     */
    private WeakReference warningDialog;          // A WarningDialog.

    private JLabel alertTitleLabel;
    private JLabel alertMessageLabel;
    private JButton okButton;                      // An 'ok' button.
    private JPanel buttonPanel;

    private ImageIcon alertImageIcon;

    private String alertTitle;
    private String alertMessage;

    private String alertTitleHTML;
    private String alertMessageHTML;


    WarningPanel(WarningDialog warningDialog, String alertTitle, String alertMessage) {

        setWarningDialog(warningDialog);

        this.alertTitle = alertTitle;
        this.alertMessage = alertMessage;

        // Must run before createLayout, which adds the labels and button built here and would fail
        // on nulls otherwise.
        createComponents();
        createLayout();
    }

    private void createComponents() {

        // Create HTML for the message label based on the message passed in.
        alertMessageHTML = convertMessageToHTML(alertMessage);

        // A title label is only created for a non-empty title; createLayout checks it for null to
        // decide whether to show a title row.
        if ((alertTitle != null) && (alertTitle.length() > 0)) {
            alertTitleLabel = new JLabel(alertTitle);
            alertTitleLabel.setFont(alertTitleLabel.getFont().deriveFont(Font.BOLD));
            alertTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
            alertTitleLabel.setAlignmentX(0.0f);
        }
        alertMessageLabel = new JLabel(alertMessageHTML, SwingConstants.LEFT);
        alertImageIcon = Environment.getImageIcon("warning_medium.gif");
        buttonPanel = new InsetPanel();
        // The dialog must have put its "ok" action into its action set before this panel is built,
        // or getAction finds nothing.
        okButton = new JButton(getWarningDialog().getActionSet().getAction("ok"));
    }

    private void createLayout() {

        // Left Panel is the icon.
        // Right Panel contains the warning title and warning message.

        setLayout(new BorderLayout());

        // The same insets object pads both this panel and the icon panel.
        Insets insets = new java.awt.Insets(6,6,6,6) ;
        setInsets(insets);
        JPanel iconPanel = new InsetPanel(insets);

        JLabel imgLabel = new JLabel(alertImageIcon, SwingConstants.CENTER);
        iconPanel.add(imgLabel, BorderLayout.CENTER);

        JPanel iconMsgPanel = new InsetPanel(new BorderLayout());

        JPanel msgPanel = new InsetPanel(new BorderLayout());
        InsetPanel msgSubPanel = new InsetPanel(new BorderLayout());

        if (alertTitleLabel != null) {
            msgPanel.add(alertTitleLabel, BorderLayout.NORTH);
            // The 6-pixel top gap separates the message from the title and is only added when a
            // title is shown.
            msgSubPanel.setInsets(new Insets(6, 0, 0, 0));
        }
        msgSubPanel.add(alertMessageLabel, BorderLayout.CENTER);
        msgPanel.add(msgSubPanel, BorderLayout.CENTER);

        iconMsgPanel.add(iconPanel, BorderLayout.WEST);
        iconMsgPanel.add(msgPanel, BorderLayout.CENTER);
        add(iconMsgPanel, BorderLayout.CENTER);

        // The button.
        JPanel buttonPanel = new InsetPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        add(buttonPanel, BorderLayout.SOUTH);

        validate();
    }

    private void setWarningDialog(WarningDialog warningDialog) {
        this.warningDialog = new WeakReference(warningDialog);
    }

    private WarningDialog getWarningDialog() {
        return (WarningDialog) warningDialog.get();
    }

    /**
     * Wraps each line in a small font and ends it with a break, e.g. "Disk full\nRetry" becomes
     * "<html><font size=-2>Disk full<br>Retry<br></font>".
     */
    private String convertMessageToHTML(String message) {
        if (message == null) {
            message = "";
        }

        // A null or empty message shows the localized "unknown-error" text instead of a blank
        // label.
        if (message.length() == 0) {
            return "<html><font size=-2>" +
                    WarningDialog.I18N.getString("unknown-error") +
                    "</font>";
        }

        String sText = "<html><font size=-2>";

        String[] lines = message.split("\n");

        for (int i = 0; i < lines.length; i++) {
            sText += lines[i] + "<br>";
        }
        sText += "</font>";
        return sText;
    }

}

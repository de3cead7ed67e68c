/*
 * Builds the content of the uninstall summary dialog: a completion header, an optional failure
 * notice, the scrolling HTML summary, and an OK button that is made the default. createComponents
 * must run before createLayout. Inside it, checkForUpdateTypes runs before the failure widgets are
 * created, because it sets the flag that decides whether they exist. A failure means any update in
 * the delegate's summary with status 1, the same code the editor pane marks with a warning. The
 * dialog, reached through a weak reference, supplies the action set, its width and its root pane.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.MessageTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class UninstallSummaryPanel extends InsetPanel {
    private WeakReference uninstallSummaryDialog;

    private JLabel processCompleteLabel;

    private JLabel failedUninstallLabel;
    private MessageTextArea failedUninstallInfoTextArea;
    /**
     * When this flag stays false, failedUninstallLabel and failedUninstallInfoTextArea stay null,
     * and both createLayout and addNotify check for that.
     */
    private boolean failedUninstallType = false;

    private JScrollPane uninstallSummaryScrollPane;
    private UninstallSummaryEditorPane uninstallSummaryEditorPane;

    private JButton okButton;



    UninstallSummaryPanel(UninstallSummaryDialog uninstallSummaryDialog) {
        super();

        setUninstallSummaryDialog(uninstallSummaryDialog);

        createComponents();
        createLayout();
    }



    /**
     * Runs once the panel has a native peer and a resolved background. The message area then gets
     * a new Color with the same RGBA values so it blends into the panel; the null check covers the
     * case with no failures.
     */
    public void addNotify() {
        super.addNotify();

        if (failedUninstallInfoTextArea != null) {
            Color c = new Color(getBackground().getRed(),
                                getBackground().getGreen(),
                                getBackground().getBlue(),
                                getBackground().getAlpha());
            failedUninstallInfoTextArea.setBackground(c);
        }
    }



    UninstallSummaryEditorPane getEditorPane() {
        return uninstallSummaryEditorPane;
    }



    private void createComponents() {
        // During construction the caller still holds the dialog, so the weak reference cannot have
        // been cleared here.
        GenericActionSet actionSet = getUninstallSummaryDialog().getActionSet();
        ImageIcon infoImageIcon = Environment.getImageIcon("info_medium.gif");

        processCompleteLabel = new JLabel(UninstallSummaryDialog.I18N.getString("process-complete"), infoImageIcon, SwingConstants.LEFT);         

        checkForUpdateTypes();

        
        // The dialog's width at this moment is the reference width handed to the message text
        // area.
        int iReferenceWidth = getUninstallSummaryDialog().getSize().width;

        if (failedUninstallType) {
            ImageIcon failedImageIcon = Environment.getImageIcon("warning_medium.gif");
            failedUninstallLabel = new JLabel(UninstallSummaryDialog.I18N.getString("failed-uninstallation"), failedImageIcon, SwingConstants.LEFT); 

            String sString = UninstallSummaryDialog.I18N.getString("failed-uninstallation-message");              
            failedUninstallInfoTextArea = new MessageTextArea(sString, iReferenceWidth);
            failedUninstallInfoTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
            failedUninstallInfoTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        }


        uninstallSummaryEditorPane = new UninstallSummaryEditorPane(getUninstallSummaryDialog());
        // The scroll pane, not the editor pane itself, is what createLayout puts in the center.
        // Nothing here calls populate.
        uninstallSummaryScrollPane = uninstallSummaryEditorPane.getScrollPane();

        okButton = new JButton(actionSet.getAction("ok"));
        okButton.setDefaultCapable(true);
        // Making OK the root pane's default button lets Enter fire the "ok" action.
        getUninstallSummaryDialog().getRootPane().setDefaultButton(okButton);
        // The mnemonic is the first character of the localized string, so an empty string would
        // throw StringIndexOutOfBoundsException.
        okButton.setMnemonic(UninstallSummaryDialog.I18N.getString("ok.mnemonic").charAt(0));        
    }



    private void createLayout() {
        InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        headerPanel.add(processCompleteLabel);
        headerPanel.add(Box.createRigidArea(Utility.VGAP10));

        if (failedUninstallType) {
            headerPanel.add(failedUninstallLabel);
            headerPanel.add(failedUninstallInfoTextArea);
            headerPanel.add(Box.createRigidArea(Utility.VGAP10));
        }

        

        // The glue pushes OK to the right edge, and the top inset of 8 separates the footer from
        // the summary.
        InsetPanel footerPanel = new InsetPanel(new Insets(8, 0, 0, 0));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
        footerPanel.add(Box.createHorizontalGlue());
        footerPanel.add(okButton);

        setInsets(new Insets(13, 13, 13, 13));
        // The header sits north at its preferred height, the summary takes all remaining space in
        // the center, and the footer sits south.
        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(uninstallSummaryScrollPane, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);
    }


 

    // Sets failedUninstallType when any summarized update has status 1 (failed).
    private void checkForUpdateTypes() {
        // This reads the same list the editor pane renders and stops at the first failure. A null
        // array would throw here, out of the constructor.
        UpdateDelegate ud = Application.getInstance().getUpdateFrame().getDelegate();
        Update[] aUpdates = ud.getUninstallSummaryUpdates();

        for (int i = 0; i < aUpdates.length; i++) {
            int operateStatus = aUpdates[i].getUpdateOperateStatus();
            if (operateStatus == 1) {
                failedUninstallType = true;
                break;
            }
        }
    }



    private void setUninstallSummaryDialog(UninstallSummaryDialog uninstallSummaryDialog) {
        this.uninstallSummaryDialog = new WeakReference(uninstallSummaryDialog);
    }

    private UninstallSummaryDialog getUninstallSummaryDialog() {
        return (UninstallSummaryDialog)uninstallSummaryDialog.get();
    }
}

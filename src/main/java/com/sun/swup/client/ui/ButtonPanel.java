/*
 * Builds the vertical OK, Cancel and Apply button column of the preferences window and carries out
 * what each button does. The constructor registers three actions in the frame's action set, builds
 * buttons from them, equalizes their widths and stacks them at the top. OK and Apply both validate
 * the preference elements through the shared PreferencesManager and show any failures in a warning
 * dialog. Otherwise they capture the values and run the registration step; OK then closes the
 * frame, while Apply leaves it open. Cancel asks about unsaved changes and may close the frame or
 * hand off to the OK button.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

class ButtonPanel extends InsetPanel {

    private static final boolean USE_ADVANCED_PREFERENCES = false;

    /**
     * Held weakly so this panel does not keep the frame alive; once the frame is collected,
     * getPreferencesFrame returns null.
     */
    private WeakReference preferencesFrame;
    /**
     * Used only while building: registerButton fills it and syncButtonWidths drops it.
     */
    private ArrayList buttonArrayList;
    /**
     * Kept reachable so CancelAction can route a Yes answer through doClick and reuse the whole OK
     * path.
     */
    public JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;

    ButtonPanel(PreferencesFrame preferencesFrame) {
        setPreferencesFrame(preferencesFrame);
        // The actions must be in the frame's action set before createComponents runs, because it
        // builds each button from getAction with these same keys.
        getPreferencesFrame().getActionSet().putAction(
            "ok",
            new OKAction());
        getPreferencesFrame().getActionSet().putAction(
            "cancel",
            new CancelAction());
        getPreferencesFrame().getActionSet().putAction(
            "apply",
            new ApplyAction());
        getPreferencesFrame().getActionSet().getAction(
            "ok").setEnabled(true);
        getPreferencesFrame().getActionSet().getAction(
            "cancel").setEnabled(true);
        getPreferencesFrame().getActionSet().getAction(
            "apply").setEnabled(true);

        // Order matters: createLayout sizes and adds the buttons that createComponents made, and
        // syncButtonWidths discards the list that registerButton filled.
        createComponents();
        createLayout();
    }

    private void createComponents() {
        buttonArrayList = new ArrayList();
        GenericActionSet actionSet =
            getPreferencesFrame().getActionSet();
        okButton =
            registerButton(new JButton(actionSet.getAction(
                "ok")));
        // The mnemonic is the first character of the localized string, so that string must not be
        // empty.
        okButton.setMnemonic(PreferencesFrame.I18N.getString(
            "ok.mnemonic").charAt(0));
        okButton.setDefaultCapable(true);
        // Makes Enter in the frame trigger OK.
        getPreferencesFrame().getRootPane().setDefaultButton(okButton);
        cancelButton =
            registerButton(new JButton(actionSet.getAction(
                "cancel")));
        cancelButton.setMnemonic(PreferencesFrame.I18N.getString(
            "cancel.mnemonic").charAt(0));
        applyButton =
            registerButton(new JButton(actionSet.getAction(
                "apply")));
        applyButton.setMnemonic(PreferencesFrame.I18N.getString(
            "apply.mnemonic").charAt(0));
        // Apply starts disabled; it is turned on through enableApplyButton and off again after a
        // successful apply.
        disableApplyButton();
    }

    private JButton registerButton(JButton button) {
        buttonArrayList.add(button);
        return button;
    }

    private void createLayout() {
        // Runs first because it sets the preferred, minimum and maximum sizes that the BoxLayout
        // below reads.
        syncButtonWidths();
        setInsets(new Insets(6, 6, 6, 6));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(okButton);
        // Each rigid area leaves a 4 pixel vertical gap between buttons in the Y_AXIS layout.
        add(Box.createRigidArea(new Dimension(5, 4)));
        add(cancelButton);
        add(Box.createRigidArea(new Dimension(5, 4)));
        add(applyButton);
        // The glue takes up any extra height below, so the buttons stay packed at the top.
        add(Box.createVerticalGlue());
    }

    /**
     * Gives every registered button the width of the widest one. With preferred widths 60, 75 and
     * 68, the first loop finds 75 and the second sets all three to 75 wide at their own heights.
     * Fixing the minimum and maximum sizes too keeps BoxLayout from stretching any button to the
     * column width.
     */
    private void syncButtonWidths() {
        int iWidth = 0;
        for (int i = 0; i < buttonArrayList.size(); ++i) {
            Object object = buttonArrayList.get(i);
            if (object instanceof JComponent) {
                JComponent component = (JComponent) object;
                if (
                    component.getPreferredSize().getWidth() > iWidth) {
                    iWidth = (int)
                        component.getPreferredSize().getWidth();
                }
            }
        }
        for (int i = 0; i < buttonArrayList.size(); ++i) {
            JComponent component =
                (JComponent) buttonArrayList.get(i);
            component.setPreferredSize(new Dimension(iWidth,
                (int) component.getPreferredSize().getHeight()));
            component.setMinimumSize(new Dimension(iWidth,
                (int) component.getPreferredSize().getHeight()));
            component.setMaximumSize(new Dimension(iWidth,
                (int) component.getPreferredSize().getHeight()));
            // Centre alignment lines the equal-width buttons up on the column's axis.
            component.setAlignmentX(.5f);
        }
        // After this the list is null, so registerButton can only be used before createLayout.
        buttonArrayList.clear();
        buttonArrayList = null;
    }

    private void setPreferencesFrame(
        PreferencesFrame preferencesFrame) {
        this.preferencesFrame = new WeakReference(preferencesFrame);
    }

    private PreferencesFrame getPreferencesFrame() {
        return (PreferencesFrame) preferencesFrame.get();
    }

    public void enableApplyButton() {
        applyButton.setEnabled(true);
    }

    public void disableApplyButton() {
        applyButton.setEnabled(false);
    }

    /**
     * Handles OK. With no pending change it just closes the frame; otherwise it validates and then
     * captures, and closes only if both succeed.
     */
    class OKAction extends GenericAction {
        OKAction() {
            super(PreferencesFrame.I18N.getString("ok"));
        }

        public void actionPerformed(
            ActionEvent e,
            boolean bInvokedLater) {
            if (PreferencesManager.getInstance().checkForChange()) {
                getPreferencesFrame().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Vector resultsVec =
                    PreferencesManager.getInstance().validateElements();
                // Each result string becomes a key under prefs.validation., and the localized
                // texts are joined one per line. Results "a" and "b" give the text for
                // prefs.validation.a, a newline, then the text for prefs.validation.b and a
                // newline.
                if (resultsVec.size() > 0) {
                    String errors = "";
                    for (int i = 0; i < resultsVec.size(); i++) {
                        errors += PreferencesFrame.I18N.getString(
                            "prefs.validation." + (String)
                            resultsVec.elementAt(i)) + "\n";
                    }
                    // The wait cursor is cleared before the modal warning opens, so the user is
                    // not left with it while reading.
                    getPreferencesFrame().setCursor(
                        Cursor.getDefaultCursor());
                    WarningDialog warnDialog = new WarningDialog(
                        getPreferencesFrame(),
                        PreferencesFrame.I18N.getString(
                            "prefs.validation.title"),
                        errors);
                    Utility.centerOverFrame(
                        warnDialog,
                        getPreferencesFrame());
                    warnDialog.setVisible(true);
                } else {
                    boolean preferencesSetOk =
                        PreferencesManager.getInstance().captureElements();
                    getPreferencesFrame().setCursor(
                        Cursor.getDefaultCursor());
                    // captureElements reports whether the values were written; on false the frame
                    // stays open and an error message is shown.
                    if (preferencesSetOk) {
                        // finalise and close
                        getPreferencesFrame().setVisible(false);
                        getPreferencesFrame().dispose();
                        // The frame is hidden and disposed, and the application drops its
                        // reference, before registration runs.
                        Application.getInstance().clearPreferencesFrame();

                        //check for register
                        registerSystem();

                    } else {
                        JOptionPane.showMessageDialog(
                            getPreferencesFrame(),
                            PreferencesFrame.I18N.getString(
                                "prefs.write.error"),
                            PreferencesFrame.I18N.getString("prefs.write.title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
            } else {
                // no changes, tidy up and close
                getPreferencesFrame().setVisible(false);
                getPreferencesFrame().dispose();
                Application.getInstance().clearPreferencesFrame();
            }
        }
    }

    /**
     * Follows the same validate-and-capture path as OK, but the frame stays open; with no pending
     * change it does nothing.
     */
    class ApplyAction extends GenericAction {
        ApplyAction() {
            super(PreferencesFrame.I18N.getString("apply"));
        }

        public void actionPerformed(
            ActionEvent e,
            boolean bInvokedLater) {
            if (PreferencesManager.getInstance().checkForChange()) {
                getPreferencesFrame().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Vector resultsVec =
                    PreferencesManager.getInstance().validateElements();
                if (resultsVec.size() > 0) {
                    String errors = "";
                    for (int i = 0; i < resultsVec.size(); i++) {
                        errors += PreferencesFrame.I18N.getString(
                            "prefs.validation." + (String)
                            resultsVec.elementAt(i)) + "\n";
                    }
                    getPreferencesFrame().setCursor(
                        Cursor.getDefaultCursor());
                    WarningDialog warnDialog = new WarningDialog(
                        getPreferencesFrame(),
                        PreferencesFrame.I18N.getString(
                            "prefs.validation.title"),
                        errors);
                    Utility.centerOverFrame(
                        warnDialog,
                        getPreferencesFrame());
                    warnDialog.setVisible(true);
                } else {


                    boolean preferencesSetOk =
                        PreferencesManager.getInstance().captureElements();
                    if (preferencesSetOk) {
                        // Disabled after a successful capture so Apply is not offered again for
                        // values already saved.
                        applyButton.setEnabled(false);

                        registerSystem();
                    }
                    // Reset here for both outcomes, before any error dialog appears.
                    getPreferencesFrame().setCursor(
                        Cursor.getDefaultCursor());
                    if (!preferencesSetOk) {
                        JOptionPane.showMessageDialog(
                            getPreferencesFrame(),
                            PreferencesFrame.I18N.getString(
                                "prefs.write.error"),
                            PreferencesFrame.I18N.getString("prefs.write.title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
    }

    /**
     * Acts once on the registration reason kept in UMData. A value of 1 marks registration as not
     * required; 2 either shows the registration display or marks it as required; any other value
     * does nothing. The reason is set to -1 at the end, so a later OK or Apply falls into the
     * default case unless something sets it again.
     */
    private void registerSystem() {
        switch (UMData.getLpsToSunBR()) {
            case 1:
                // registration not required
                CCRUtils.setCCRValueAuthenticated("cns.swup.regRequired", "false");
                break;

            case 2:
                // registration required: show the registration panel if needed
                if (UMData.getSystemRegistrationReqd()) {
                    Application.getInstance().displayRegistration(
                        100);
                } else {
                    CCRUtils.setCCRValueAuthenticated("cns.swup.regRequired", "true");
                }
                break;
            default:
                break;
        }
        // reset the registration reason
        UMData.setLpsToSunBR(-1);
    }

    /**
     * Closes directly when nothing has changed; otherwise asks Yes, No or Cancel, with Cancel
     * preselected.
     */
    class CancelAction extends GenericAction {
        CancelAction() {
            super(PreferencesFrame.I18N.getString("cancel"));
        }

        public void actionPerformed(
            ActionEvent e,
            boolean bInvokedLater) {
            // confirm unsaved changes
            if (PreferencesManager.getInstance().checkForChange()) {
                Object[] options = {
                    PreferencesFrame.I18N.getString("yes"),
                    PreferencesFrame.I18N.getString("no"),
                    PreferencesFrame.I18N.getString("cancel")};
                int n = JOptionPane.showOptionDialog(
                    getPreferencesFrame(),
                    PreferencesFrame.I18N.getString(
                        "prefs.confirm.msg"),
                    PreferencesFrame.I18N.getString(
                        "prefs.confirm.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null, // icon
                    options,
                    options[2]);
                // Closing the dialog without choosing returns CLOSED_OPTION, which matches no
                // case, so the frame stays open just as it does with Cancel.
                switch (n) {
                    case JOptionPane.CANCEL_OPTION:
                        return;
                    case JOptionPane.NO_OPTION:
                        getPreferencesFrame().setVisible(false);
                        getPreferencesFrame().dispose();
                        Application.getInstance().
                            clearPreferencesFrame();
                        break;
                    case JOptionPane.YES_OPTION:
                        // Yes reuses the OK action, so a failed validation or write keeps the
                        // frame open instead of discarding the changes.
                        okButton.doClick();
                        break;
                }
            } else {
                getPreferencesFrame().setVisible(false);
                getPreferencesFrame().dispose();
                Application.getInstance().clearPreferencesFrame();
            }
        }
    }
}

/*
 * Builds the named set of Swing actions behind the update window's file, edit and help menus,
 * registering each under a string key in the constructor and then choosing which start enabled.
 * Each inner action takes its label, and usually a mnemonic and sometimes an accelerator, from
 * Application.I18N. Its actionPerformed reaches the rest of the program through the Application
 * singleton, its update frame and that frame's panels. The print actions share printExceptionAlert
 * for failures, and the print and save actions start disabled, so code elsewhere must enable them
 * through the same string keys registered here.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class CommonActionSet extends GenericActionSet {

    /**
     * Text that the cut, copy, paste and select-all actions write to standard error when invoked.
     */
    private final static String EDIT_MENU_PLACEHOLDER_ACTION = "edit-menu-placeholder-action";


    /**
     * Registers nineteen actions, then sets their initial enabled state; every getAction call
     * below relies on a key registered just above, so a renamed key must change in both places.
     * The authenticate, cut, copy, paste and select-all actions are not touched here and keep
     * whatever state GenericAction gives them.
     */
    CommonActionSet() {
        putAction("preferences", new PreferencesAction());
        putAction("authenticate", new AuthenticationAction());
        putAction("setup-wizard", new SetupWizardAction());
        putAction("subscription", new SubscriptionAction());
        putAction("print-available-updates", new PrintAvailableUpdatesAction());
        putAction("print-installed-updates", new PrintInstalledUpdatesAction());
        putAction("print-readme", new PrintReadmeAction());
        putAction("save-available-updates", new SaveAvailableUpdatesAction());
        putAction("save-installed-updates", new SaveInstalledUpdatesAction());
        putAction("save-readme", new SaveReadmeAction());
        putAction("enable-portal", new EnablePortalAction());
        putAction("quit", new QuitAction());
        putAction("cut-to-clipboard", new CutAction());
        putAction("copy-to-clipboard", new CopyAction());
        putAction("paste-from-clipboard", new PasteAction());
        putAction("select-all", new SelectAllAction());
        putAction("about", new AboutAction());
        putAction("icon-legend", new IconLegendAction());
        putAction("manage-at-portal", new ManageAction());

        // set default action state(s)
        getAction("preferences").setEnabled(true);
        getAction("setup-wizard").setEnabled(true);
        getAction("subscription").setEnabled(true);
        getAction("enable-portal").setEnabled(true);
        // The print and save actions start disabled and remain so until other code enables them by
        // these keys.
        getAction("print-available-updates").setEnabled(false);
        getAction("print-installed-updates").setEnabled(false);
        getAction("print-readme").setEnabled(false);
        getAction("save-available-updates").setEnabled(false);
        getAction("save-installed-updates").setEnabled(false);
        getAction("save-readme").setEnabled(false);
        getAction("quit").setEnabled(true);
        getAction("about").setEnabled(true);
        getAction("icon-legend").setEnabled(true);
        getAction("manage-at-portal").setEnabled(true);
    }

    /**
     * Picks the alert body: the exception's own message when it has one, otherwise the localized
     * generic print-failure message; the localized title is the same in both cases.
     */
    private void printExceptionAlert(PrinterException pe) {

        if (pe.getMessage() != null) {
            Utility.alert(Application.I18N.getString("print-failed-error-title"),
                pe.getMessage());
        } else {
            Utility.alert(Application.I18N.getString("print-failed-error-title"),
                Application.I18N.getString("print-failed-error-msg"));
        }
    }

    class PreferencesAction extends GenericAction {

        PreferencesAction() {
            // The label comes from the resource bundle; a missing key makes getString throw while
            // this set is being built.
            super(Application.I18N.getString("menu-file-preferences"));

            String sMnemonic = Application.I18N.getString("menu-file-preferences.mnemonic");
            // The mnemonic is the first character of the localized mnemonic string, widened to its
            // char code (for "P", 80); an empty string makes charAt(0) throw
            // StringIndexOutOfBoundsException. Every other action here that sets a mnemonic
            // follows the same pattern.
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Shows the wait cursor on the update frame while the preferences frame is being
            // displayed, and restores the default cursor once displayPreferencesFrame returns.
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            PreferencesManager.getInstance().displayPreferencesFrame();
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    class SetupWizardAction extends GenericAction {

        SetupWizardAction() {
            super(Application.I18N.getString("menu-file-setup-wizard"));

            String sMnemonic = Application.I18N.getString("menu-file-setup-wizard.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Calls displayRegistration with no argument, whereas the subscription action passes 1
            // and the portal actions pass 2.
            Application.getInstance().displayRegistration();
        }
    }

    class SubscriptionAction extends GenericAction {

        SubscriptionAction() {
            super(Application.I18N.getString("menu-file-subscription"));

            String sMnemonic = Application.I18N.getString("menu-file-subscription.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Same wait-cursor bracket as the preferences action, here around
            // displayRegistration(1).
            Application.getInstance().displayRegistration(1);
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    class EnablePortalAction extends GenericAction {

        EnablePortalAction() {
            super(Application.I18N.getString("menu-file-enable-portal"));

            String sMnemonic = Application.I18N.getString("menu-file-enable-portal.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // The wait cursor covers both branches below and is reset after either one.
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (CCRUtils.isPortalManagementEnabled()) {
                // Go to the portal Manage page
                Utility.openPortalURL();
            } else {
                // Not enabled. Bring up the registration page with a
                // message that the user needs to enable property to access
                // if the portal.
                Application.getInstance().displayRegistration(2);
            }
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    class ManageAction extends GenericAction {

        ManageAction() {
            // Takes its label from UpdateFrame.I18N instead of Application.I18N and sets no
            // mnemonic. Its actionPerformed body matches EnablePortalAction's, so a change to the
            // portal behaviour has to be made in both.
            super(UpdateFrame.I18N.getString("available-manage-at-portal"));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (CCRUtils.isPortalManagementEnabled()) {
                // Go to the portal Manage page
                Utility.openPortalURL();
            } else {
                // Not enabled. Bring up the registration page with a
                // message that the user needs to enable property to access
                // if the portal.
                Application.getInstance().displayRegistration(2);
            }
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }
    }

    class PrintAvailableUpdatesAction extends GenericAction {

        PrintAvailableUpdatesAction() {
            super(Application.I18N.getString("menu-file-print-available-updates"));

            String sMnemonic = Application.I18N.getString("menu-file-print-available-updates.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            try {
                // A new PrintAvailableTable is made for each print and given the available panel's
                // table; a PrinterException becomes an alert instead of being thrown to the
                // caller.
                PrintAvailableTable printAvailableTable = new PrintAvailableTable();
                printAvailableTable.print(Application.getInstance().getUpdateFrame().
                    getAvailablePanel().getTable());
            } catch (PrinterException pe) {
                printExceptionAlert(pe);
            }
        }
    }

    class PrintInstalledUpdatesAction extends GenericAction {

        PrintInstalledUpdatesAction() {
            super(Application.I18N.getString("menu-file-print-installed-updates"));

            String sMnemonic = Application.I18N.getString("menu-file-print-installed-updates.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            try {
                // Same as printing the available updates, but with the installed panel's table.
                PrintInstalledTable printInstalledTable = new PrintInstalledTable();
                printInstalledTable.print(Application.getInstance().getUpdateFrame().
                    getInstalledPanel().getTable());
            } catch (PrinterException pe) {
                printExceptionAlert(pe);
            }
        }
    }

    class PrintReadmeAction extends GenericAction {

        PrintReadmeAction() {
            // The resource keys say "available-readme", but actionPerformed prints the readme of
            // whichever tab is selected.
            super(Application.I18N.getString("menu-file-print-available-readme"));
            String sMnemonic = Application.I18N.getString("menu-file-print-available-readme.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Chooses the source from the tabbed pane's selected component: the available panel,
            // the installed panel, or anything else. Anything else shows a warning and returns
            // before any print object is made, so readMe is always set when printing starts.
            Component c =
                Application.getInstance().getUpdateFrame().getUpdatePanel().getTabbedPane().getSelectedComponent();
            String readMe = null;

            if (c instanceof AvailablePanel)
                readMe =
                    Application.getInstance().getUpdateFrame().getAvailablePanel().getEditorPane().getReadMe();
            else if (c instanceof InstalledPanel)
                readMe =
                    Application.getInstance().getUpdateFrame().getInstalledPanel().getEditorPane().getReadMe();
            else {
                Application.getInstance().getUpdateFrame().showWarningDialog(null,
                    UpdateFrame.I18N.getString("no-readme-print"));
                return;
            }

            try {
                PrintReadMe printReadme = new PrintReadMe();
                printReadme.print(readMe);
            } catch (PrinterException pe) {
                printExceptionAlert(pe);
            }
        }
    }

    class SaveAvailableUpdatesAction extends GenericAction {

        SaveAvailableUpdatesAction() {
            super(Application.I18N.getString("menu-file-save-available-updates"));

            String sMnemonic = Application.I18N.getString("menu-file-save-available-updates.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Turns the available table's updates into text, one line per update: the ID, a single
            // space, the description, then the platform line separator. For example, an update
            // with ID "X" and description "Y" gives the line "X Y". The cast needs the table's
            // model to be an AvailableTableModel, or it throws ClassCastException.
            AvailableTable availableTable =
                Application.getInstance().getUpdateFrame().getAvailablePanel().getTable();
            AvailableTableModel model =
                (AvailableTableModel) availableTable.getModel();
            Update[] updates = model.getUpdates();
            StringBuffer sBuffer = new StringBuffer();

            // With no updates, the loop does nothing and an empty buffer is still passed to
            // Utility.save.
            for (int j = 0; j < updates.length; j++) {
                sBuffer.append(updates[j].getUpdateID());
                sBuffer.append(" ");
                sBuffer.append(updates[j].getDescription());
                sBuffer.append(System.getProperty("line.separator"));
            }

            Utility.save(
                sBuffer);
        }
    }

    class SaveInstalledUpdatesAction extends GenericAction {

        SaveInstalledUpdatesAction() {
            super(Application.I18N.getString("menu-file-save-installed-updates"));

            String sMnemonic = Application.I18N.getString("menu-file-save-installed-updates.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Same text format as saving the available updates, but built from the installed
            // table's InstalledTableModel.
            InstalledTable installedTable =
                Application.getInstance().getUpdateFrame().getInstalledPanel().getTable();
            InstalledTableModel model =
                (InstalledTableModel) installedTable.getModel();
            Update[] updates = model.getUpdates();
            StringBuffer sBuffer = new StringBuffer();

            for (int j = 0; j < updates.length; j++) {
                sBuffer.append(updates[j].getUpdateID());
                sBuffer.append(" ");
                sBuffer.append(updates[j].getDescription());
                sBuffer.append(System.getProperty("line.separator"));
            }

            Utility.save(
                sBuffer);
        }
    }

    class SaveReadmeAction extends GenericAction {

        SaveReadmeAction() {
            super(Application.I18N.getString("menu-file-save-available-readme"));

            String sMnemonic = Application.I18N.getString("menu-file-save-available-readme.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // Selects the panel the same way as printing the readme, but takes the editor pane's
            // Update and fetches the readme text from it here instead of using a ready-made
            // string.
            Component c =
                Application.getInstance().getUpdateFrame().getUpdatePanel().getTabbedPane().getSelectedComponent();
            Update update = null;

            if (c instanceof AvailablePanel)
                update =
                    Application.getInstance().getUpdateFrame().getAvailablePanel().getEditorPane().getUpdate();
            else if (c instanceof InstalledPanel)
                update =
                    Application.getInstance().getUpdateFrame().getInstalledPanel().getEditorPane().getUpdate();
            else {
                Application.getInstance().getUpdateFrame().showWarningDialog(null,
                    UpdateFrame.I18N.getString("no-readme-save"));
                return;
            }

            // Assign the update ReadMe to sBuffer
            StringBuffer sBuffer = new StringBuffer();
            String readMe = "";

            try {
                readMe = update.getUpdateReadme();
            } catch (Throwable th) {
                // Any Throwable raised while fetching the readme is shown in a warning dialog that
                // gets the throwable and no message text.
                Application.getInstance().getUpdateFrame().
                    showWarningDialog(th, null);
                // If you were able to get a non empty readme from the first call, then don't stop.
                if (readMe.length() < 1) {
                    return;
                }
            }

            // The saved text is only the readme, with no ID and description line as in the two
            // list saves.
            sBuffer.append(readMe);

            Utility.save(
                sBuffer);
        }
    }

    class QuitAction extends GenericAction {

        QuitAction() {
            super(Application.I18N.getString("menu-file-quit"));

            String sMnemonic = Application.I18N.getString("menu-file-quit.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));

            String sAccelerator = Application.I18N.getString("menu-file-quit.accelerator");
            // The first character of the localized accelerator string is widened to an int and
            // used as the key code, together with the toolkit's menu shortcut modifier (Ctrl on
            // most platforms, Command on macOS). An uppercase letter such as 'Q' (81) therefore
            // matches VK_Q. Cut, copy, paste and select-all build their accelerators the same way.
            putValue(GenericAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            // Quitting is delegated to Application.requestToQuit; this action does not end the
            // program itself.
            Application.getInstance().requestToQuit();
        }
    }

    class CutAction extends GenericAction {

        CutAction() {
            super(Application.I18N.getString("menu-edit-cut"));

            String sMnemonic = Application.I18N.getString("menu-edit-cut.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));

            String sAccelerator = Application.I18N.getString("menu-edit-cut.accelerator");
            putValue(GenericAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            System.err.println(EDIT_MENU_PLACEHOLDER_ACTION);
        }
    }

    class CopyAction extends GenericAction {

        CopyAction() {
            super(Application.I18N.getString("menu-edit-copy"));

            String sMnemonic = Application.I18N.getString("menu-edit-copy.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));

            String sAccelerator = Application.I18N.getString("menu-edit-copy.accelerator");
            putValue(GenericAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            System.err.println(EDIT_MENU_PLACEHOLDER_ACTION);
        }
    }

    class PasteAction extends GenericAction {

        PasteAction() {
            super(Application.I18N.getString("menu-edit-paste"));

            String sMnemonic = Application.I18N.getString("menu-edit-paste.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));

            String sAccelerator = Application.I18N.getString("menu-edit-paste.accelerator");
            putValue(GenericAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            System.err.println(EDIT_MENU_PLACEHOLDER_ACTION);
        }
    }

    class SelectAllAction extends GenericAction {

        SelectAllAction() {
            super(Application.I18N.getString("menu-edit-select-all"));

            String sMnemonic = Application.I18N.getString("menu-edit-select-all.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));

            String sAccelerator = Application.I18N.getString("menu-edit-select-all.accelerator");
            putValue(GenericAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(sAccelerator.charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            System.err.println(EDIT_MENU_PLACEHOLDER_ACTION);
        }
    }

    class AboutAction extends GenericAction {

        AboutAction() {
            super(Application.I18N.getString("menu-help-about"));

            String sMnemonic = Application.I18N.getString("menu-help-about.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            UpdateFrame updateFrame = Application.getInstance().getUpdateFrame();
            // Both frames are shared instances held by Application, so each invocation reuses the
            // same about window.
            AboutFrame aboutFrame = Application.getInstance().getAboutFrame();

            // Centering happens only while the frame is hidden, so a window that is already open
            // keeps its position and is just shown again.
            if (!aboutFrame.isVisible()) {
                Utility.centerOverFrame(aboutFrame, updateFrame);
            }

            aboutFrame.setVisible(true);
        }
    }

    class IconLegendAction extends GenericAction {

        IconLegendAction() {
            super(Application.I18N.getString("menu-help-icon-legend"));

            String sMnemonic = Application.I18N.getString("menu-help-icon-legend.mnemonic");
            putValue(GenericAction.MNEMONIC_KEY, new Integer(sMnemonic.charAt(0)));
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            UpdateFrame updateFrame = Application.getInstance().getUpdateFrame();
            IconLegendFrame iconLegendFrame = Application.getInstance().getIconLegendFrame();

            if (!iconLegendFrame.isVisible()) {
                // Same rule as the about action: the window is centered over the update frame only
                // while it is hidden.
                Utility.centerOverFrame(iconLegendFrame, updateFrame);
            }

            iconLegendFrame.setVisible(true);
        }
    }

    class AuthenticationAction extends GenericAction {

        AuthenticationAction() {
            // The label is a literal rather than a localized string.
            super("Authenticate", true);
        }

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            // The success callback is given to the shared AuthenticationManager before
            // authenticate is called, so it is in place before authentication begins.
            AuthenticationManager.getInstance().setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Utility.alert("Successful Authentication", "Authentication was successful.");
                }
            });

            AuthenticationManager.getInstance().authenticate();
        }
    }

    public String userPrefDir = null;

}

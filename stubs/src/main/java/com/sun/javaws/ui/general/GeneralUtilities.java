package com.sun.javaws.ui.general;

import java.awt.Component;
import java.awt.Window;
import javax.swing.JOptionPane;
import com.sun.javaws.Resources;

/**
 * Stand-in for an older launcher's dialog helpers (the launcher can't be had here): option panes.
 */
public class GeneralUtilities {
    public static void showMessageDialog(Component parent, String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public static int showOptionDialog(Component parent, String message, String title,
                                       int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }

    /**
     * Asks whether to install the application's shortcuts: 0 no, 1 yes, 2 ask later; -1 when
     * the dialog is closed.
     */
    public static int showLocalInstallDialog(Window owner, String title) {
        String[] options = { Resources.getString("localInstall.no"), Resources.getString("localInstall.yes"),
                             Resources.getString("localInstall.later") };
        return JOptionPane.showOptionDialog(owner, Resources.getString("localInstall.question", title),
                                            Resources.getString("localInstall.title"),
                                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                            null, options, options[1]);
    }
}

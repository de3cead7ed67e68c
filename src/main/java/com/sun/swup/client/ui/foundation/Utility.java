package com.sun.swup.client.ui.foundation;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UpdateMgrProperties;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.Application;
import com.sun.swup.client.ui.WarningDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Convenience methods for common GUI tasks
 *
 */
public final class Utility {

    public static Dimension VGAP5  = new Dimension(1, 5);
    public static Dimension VGAP10 = new Dimension(1, 10);
    /**
     * Directory of the last approved save; null until then, so the first save dialog opens in
     * user.home.
     */
    public static String userPrefDir = null;

    // Reference to the i18n helper for this class
    static I18NHelper I18N_UPDATE = new I18NHelper(Utility.class, "resources/strings/update");

    /**
     * Centers the specified subFrame with respect to the specified parentFrame
     *
     * @param subFrame JFrame subservient frame
     * @param parentFrame JFrame parent frame
     */
    public static void centerOverFrame( JFrame subFrame, JFrame parentFrame ) {
        // The horizontal slack is split evenly, but only a sixth of the vertical slack goes above,
        // so the sub frame sits high over the parent. Example: parent at (100,100), 800x600, sub
        // 400x300 gives (300,150). The division is on ints before widening to double.
        double iX = parentFrame.getLocation().getX() +
                ((parentFrame.getSize().width - subFrame.getSize().width) / 2 );
        double iY = parentFrame.getLocation().getY() +
                ((parentFrame.getSize().height - subFrame.getSize().height) / 6 );

        // If the sub frame is larger than the parent, the slack is negative and the sub frame
        // lands left of or above the parent's origin.
        subFrame.setLocation((int)iX, (int)iY );
    }

    /**
     * Centers the specified dialog with respect to the specified parentFrame
     *
     * @param dialog JDialog
     * @param parentFrame JFrame parent frame
     */
    public static void centerOverFrame( JDialog dialog, JFrame parentFrame ) {
        // Same placement rule as the JFrame overload: centered horizontally, a sixth of the
        // vertical slack above.
        double iX = parentFrame.getLocation().getX() +
                ((parentFrame.getSize().width - dialog.getSize().width) / 2 );
        double iY = parentFrame.getLocation().getY() +
                ((parentFrame.getSize().height - dialog.getSize().height) / 6 );

        dialog.setLocation((int)iX, (int)iY );
    }

    /**
     * Centers the specified window on the screen
     *
     * @param window Window to be centered
     */
    public static void centerOverScreen(Window window) {

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Example: a 1280x1024 screen and a 400x300 window give (440, 120).
        double iX = (d.width - window.getSize().width ) / 2;
        double iY = ( d.height - window.getSize().height ) / 6;

        window.setLocation((int)iX, (int)iY);
    }

    /**
     * Utility method to return "" if the string is null
     *
     * @param sString String to check for null
     */
    public static String checkNull(String sString) {
        if ( sString == null ) {
            return "";
        }
        return sString;
    }

    /**
     * Utility method to return 0 if the object is null
     *
     * @param integer to check for null
     */
    public static Integer checkNull(Integer integer) {
        if ( integer == null ) {
            return new Integer(0);
        }
        return integer;
    }

    /**
     * Return the font for the specified component reduced by the font delta for the specified key
     *
     * @param component UI component for which to create a reduced font
     * @param sKey Environment key for reducing the font size
     */
    public static Font getReducedFont(JComponent component, String sKey) {
        // The size delta is read from Environment under sKey. Example: a 12 pt font with a delta
        // of 2 gives 10 pt.
        return component.getFont().deriveFont((float)component.getFont().getSize() -
                Environment.getInteger(sKey));
    }

    /**
     * Return the font for the specified component increased by the font delta for the specified key
     *
     * @param component UI component for which to create a increased font
     * @param sKey Environment key for increasing the font size
     */
    public static Font getIncreasedFont(JComponent component, String sKey) {
        // Example: a 12 pt font with a delta of 2 gives 14 pt.
        return component.getFont().deriveFont((float)component.getFont().getSize() +
                Environment.getInteger(sKey));
    }

    /**
     * Return a background that text in the specified foreground color reads well on: white for a
     * dark foreground, black for a light one (as with a high-contrast inverse theme).
     *
     * @param foreground the foreground color
     */
    public static Color getBackgroundColor(Color foreground) {
        int brightness = (foreground.getRed() * 299 + foreground.getGreen() * 587 +
                foreground.getBlue() * 114) / 1000;
        return (brightness < 128) ? Color.WHITE : Color.BLACK;
    }

    /**
     * Displays a simple alert dialog
     *
     * @param sTitle Title of the dialog
     * @param sMajor Major text of the dialog
     */
    public static void alert(String sTitle, String sMajor) {
        // A null parent makes JOptionPane use its shared default frame, so the dialog is not tied
        // to any application window.
        JOptionPane.showMessageDialog(null, sMajor, sTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Displays a simple alert dialog with both major and minor text
     *
     * @param sTitle Title of the dialog
     * @param sMajor Major text of the dialog
     * @param sMinor Minor text of the dialog
     */
    public static void alert(String sTitle, String sMajor, String sMinor) {
        JOptionPane.showMessageDialog(null, new Object[] {sMajor, sMinor}, sTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Launch the default browser to display the default service portal
     *
     */
    public static void openPortalURL() {

        try {
            String url = UpdateMgrProperties.getInstance().getProperty("manageURL");

            // A missing manageURL property shows a warning instead of launching a browser.
            if (url != null) {
                openURL(url);
            } else {
                // Warn that the URL is not configured
                MessageFormat msgFmt = new MessageFormat(Application.I18N.getString("url-properties-error-null"));
                // These fill the message's placeholders in order: properties file path first, then
                // the key name.
                Object[] msgArgs = {"/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties", "manageURL"};
                WarningDialog warnDialog =new WarningDialog(Application.getInstance().getUpdateFrame(), Application.I18N.getString("url-properties-error-title"), msgFmt.format(msgArgs));
                Utility.centerOverFrame(warnDialog, Application.getInstance().getUpdateFrame());
                warnDialog.setVisible(true);
            }
        }
        catch (IOException io) {
            // Reading the properties failed, so the warning names only the file.
            MessageFormat msgFmt = new MessageFormat(Application.I18N.getString("url-properties-error-file"));
            Object[] msgArgs = {"/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties"};
            WarningDialog warnDialog = new WarningDialog(Application.getInstance().getUpdateFrame(), Application.I18N.getString("url-properties-error-title"), msgFmt.format(msgArgs));
            Utility.centerOverFrame(warnDialog, Application.getInstance().getUpdateFrame());
            warnDialog.setVisible(true);
        }
    }

    /**
     * Launch the default browser to display the specified URL
     *
     * @param sURL String URL to display
     */
    public static void openURL(String sURL) {
        UpdateMgrUtil umUtil = UpdateMgrUtil.getInstance();
        umUtil.launchWebClient( Application.getInstance().getUpdateFrame(), sURL );
    }

    /**
     * Save the contents of the specified StringBuffer to a file.
     *
     * @param sBuffer StringBuffer to save to a file.
     */
    public static void save(StringBuffer sBuffer) {
        BufferedWriter saveFile = null;
        String fileName = null;
        JFileChooser fileChooser = null;
        // The chooser opens in the directory of the last approved save, otherwise in the user's
        // home.
        if (userPrefDir == null) {
            String userHomeDir = System.getProperty("user.home");
            fileChooser = new JFileChooser(userHomeDir);
        } else {
            fileChooser = new JFileChooser(userPrefDir);
        }
        try {
            // Get the File Separator from system properties
            String fileSep = System.getProperty("file.separator");

            int ret = fileChooser.showSaveDialog(Application.getInstance().getUpdateFrame());
            if (ret == JFileChooser.APPROVE_OPTION) {
                // Remembered only when the user approves; a cancelled dialog keeps the previous
                // directory.
                userPrefDir = fileChooser.getCurrentDirectory().toString();
                // get the selected file name
                fileName = fileChooser.getSelectedFile().getName();
                // The path is rebuilt from the chooser's current directory and the bare file name,
                // joined with the platform separator.
                String filePath = fileChooser.getCurrentDirectory() + fileSep+fileName;
                // write the data to the file
                saveFile = new BufferedWriter(new FileWriter(filePath));
                saveFile.write(sBuffer.toString(), 0, sBuffer.length());
                saveFile.flush();
                // On success the writer is closed here; if write or flush throws, the catch block
                // closes it instead and ignores any close failure.
                saveFile.close();
            }

        } catch (IOException ioException) {
            // The exception's own message becomes the dialog text.
            alert(Application.I18N.getString("save-failed-error-title"), ioException.getMessage());
            try{
                if (saveFile != null) {
                    saveFile.close();
                }
            }catch(IOException ex){}
        }
    }

   /**
     * Creates a button that looks like a link.
     */
    public static JButton createLinkStyleButton(Action action, String sKey) {

        JButton linkStyleButton = new JButton(action);

        // The link style buttons are shown in a reduced font size.
        linkStyleButton.setFont(Utility.getReducedFont(linkStyleButton, sKey));

        // Remove the button's default border because we don't really want the button
        // to look like a button, rather a link.
        linkStyleButton.setMaximumSize(linkStyleButton.getPreferredSize());
        // Minimum and maximum are pinned to the preferred size after the smaller font is set, so
        // layouts neither stretch nor shrink the button.
        linkStyleButton.setMinimumSize(linkStyleButton.getPreferredSize());
        linkStyleButton.setContentAreaFilled(false);
        // A black line border is installed with painting off, so it still reserves its 1-pixel
        // insets and the button keeps the same size.
        linkStyleButton.setBorder(BorderFactory.createLineBorder(Color.black));
        linkStyleButton.setBorderPainted(false);
        linkStyleButton.setFocusPainted(false);
        linkStyleButton.addFocusListener(new LinkStyleButtonFocusListener());
        linkStyleButton.addMouseListener(new LinkStyleButtonMouseListener());

        // Set the hotkey
        linkStyleButton.setMnemonic(
            Application.I18N.getString("menu-file-enable-portal.mnemonic").charAt(0));

        // Set the tool tip
        linkStyleButton.setToolTipText(Application.I18N.getString("menu-file-enable-portal"));

        return linkStyleButton;
    }

    /**
     * Create a localized time date string from the pattern yyyy/MM/dd HH:mm (where HH represents hours 0-23)
     * @param d Time Date to convert
     * @return Time Date string
     */
    public static String makeTimeDateString(Date d) {
        // Time Date must have format "yyyy/MM/dd HH:mm"
        String datePattern = "yyyy/MM/dd HH:mm";

        // The cast relies on DateFormat.getInstance returning a SimpleDateFormat. applyPattern
        // then replaces the locale's pattern, so the output is always "yyyy/MM/dd HH:mm".
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getInstance();
        dateFormat.applyPattern(datePattern);

        // this dateStr string is formated as: "yyyy/MM/dd HH:mm"
        String dateStr = dateFormat.format(d);
        // The single space in the pattern gives exactly two tokens: the date and the time.
        String [] toks = dateStr.split(" ");

        // proces the Date part of the dateStr
        String date = toks[0];
        // proces the Time part of the dateStr
        String time = toks[1];

        // split the date elements (strings representing year, month, date
        String[] dates = date.split("/");
        // this uses the I18N_UPDATE util to do the locale correct formatting
        String localizedTimeString = I18N_UPDATE.format("international-date-format", dates ) + " "+time;
        // The year, month and day strings are passed as format arguments 0, 1 and 2 in that order;
        // the time is appended unchanged.
        return localizedTimeString;
    }

}

package com.sun.swup.client.ui.foundation;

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
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Utility class that contains useful static fields and methods.
 */
public final class Utility {
    /**
     * Shared rigid-area sizes, one pixel wide and five or ten tall. These public Dimension objects
     * are mutable, so changing one affects every user.
     */
    public static Dimension VGAP5 = new Dimension(1, 5);
    public static Dimension VGAP10 = new Dimension(1, 10);
    
    /**
     * Centers horizontally and puts the top at one sixth of the spare height. Integer division
     * happens before widening to double. For example, a parent at (100,50) sized 800x600 with a
     * 400x300 child gives x = 100 + 200 = 300 and y = 50 + 50 = 100. A child larger than its
     * parent gets a negative offset.
     */
    public static void centerOverFrame(final JFrame subFrame, final JFrame parentFrame) {
	final double iX = parentFrame.getLocation().getX() + (parentFrame.getSize().width - subFrame.getSize().width) / 2;
	final double iY = parentFrame.getLocation().getY() + (parentFrame.getSize().height - subFrame.getSize().height) / 6;
	subFrame.setLocation((int)iX, (int)iY);
    }
    
    /**
     * Places the dialog the same way as the frame overload.
     */
    public static void centerOverFrame(final JDialog dialog, final JFrame parentFrame) {
	final double iX = parentFrame.getLocation().getX() + (parentFrame.getSize().width - dialog.getSize().width) / 2;
	final double iY = parentFrame.getLocation().getY() + (parentFrame.getSize().height - dialog.getSize().height) / 6;
	dialog.setLocation((int)iX, (int)iY);
    }
    
    /**
     * Same rule, using the screen size. A 1920x1080 screen with a 400x300 window gives (760, 130).
     */
    public static void centerOverScreen(final Window window) {
	final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	final double iX = (d.width - window.getSize().width) / 2;
	final double iY = (d.height - window.getSize().height) / 6;
	
	window.setLocation((int)iX, (int)iY);
    }
    
    /**
     * Maps null to the empty string, so callers can concatenate or compare without a null check.
     */
    public static String checkNull(final String sString) {
	if (sString == null) {
	    return "";
	} else {
	    return sString;
	}
    }
    
    /**
     * Maps null to zero.
     */
    public static Integer checkNull(final Integer integer) {
	if (integer == null) {
	    return new Integer(0);
	} else {
	    return integer;
	}
    }
    
    /**
     * Return an instance of Font derived from the one the component currently uses.
     * The property-key string gives the amount by which to reduce the font size.
     *
     * @param component the component whose font is to be reduced
     * @param sKey the property key indicating the amount by which to reduce the font size
     * @return derived font
     */
    public static Font getReducedFont(final JComponent component, final String sKey) {
	// The new size is the current size minus the integer Environment gives for sKey. A 12pt font
	// and a value of 2 give 10pt.
	return component.getFont().deriveFont((float)component.getFont().getSize() - Environment.getInteger(sKey)); 
    }
    
    /** 
     * Convenience for alerting user via an error-dialog.
     *
     * @param sTitle dialog title
     * @param sMajor major message string
     */
    public static void alert(final String sTitle, final String sMajor) {
	JOptionPane.showMessageDialog(null, sMajor, sTitle, JOptionPane.ERROR_MESSAGE);
    }
    
    /** 
     * Convenience for alerting user via an error-dialog.
     *
     * @param sTitle dialog title
     * @param sMajor major message string
     * @param sMinor minor message string
     */
    public static void alert(final String sTitle, final String sMajor, final String sMinor) {
	JOptionPane.showMessageDialog(null, new Object[] {sMajor, sMinor}, sTitle, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Opens the "manageURL" property in a browser. A missing property or an unreadable properties
     * file shows a warning dialog over the update frame instead of throwing.
     */
    public static void openPortalURL() {
	try {
	    final String url = UpdateMgrProperties.getInstance().getProperty("manageURL");
	    if (url != null) {
		openURL(url);
	    } else {
		final MessageFormat msgFmt = new MessageFormat(Application.I18N.getString("url-properties-error-null"));
		// Fills the message pattern with the file path, then the missing key.
		final Object[] msgArgs = { "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties", "manageURL" };
	    
		final WarningDialog warnDialog = new WarningDialog(Application.getInstance().getUpdateFrame(), Application.I18N.getString("url-properties-error-title"), msgFmt.format(msgArgs));
		centerOverFrame(warnDialog, Application.getInstance().getUpdateFrame());
		warnDialog.setVisible(true);
	    }
	}
	catch (IOException io) {
	    final MessageFormat msgFmt = new MessageFormat(Application.I18N.getString("url-properties-error-file"));
	    final Object[] msgArgs = { "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties" };
	    
	    final WarningDialog warnDialog = new WarningDialog(Application.getInstance().getUpdateFrame(), Application.I18N.getString("url-properties-error-title"), msgFmt.format(msgArgs));
	    centerOverFrame(warnDialog, Application.getInstance().getUpdateFrame());
	    warnDialog.setVisible(true);
	}
    }
    
    public static void openURL(final String sURL) {
	final UpdateMgrUtil umUtil = UpdateMgrUtil.getInstance();
	umUtil.launchWebClient(Application.getInstance().getUpdateFrame(), sURL);
    }
    
    
    /**
     * This method creates a JButton link-style button using the action supplied: no content area,
     * no painted border, and listeners that paint the focus while focused and switch the cursor
     * on mouse enter, click and exit.
     */
    public static JButton createLinkStyleButton(final Action action) {
	final JButton linkStyleButton = new JButton(action);
	// Capping the maximum size at the preferred size stops stretching layouts such as BoxLayout
	// from widening the button.
	linkStyleButton.setMaximumSize(linkStyleButton.getPreferredSize());
	linkStyleButton.setContentAreaFilled(false);
	// The line border is never painted, but its insets still count toward the button's size.
	linkStyleButton.setBorder(BorderFactory.createLineBorder(Color.black));
	linkStyleButton.setBorderPainted(false);
	// Starts without a focus ring. LinkStyleButtonFocusListener turns it on while the button is
	// focused.
	linkStyleButton.setFocusPainted(false);
	linkStyleButton.addFocusListener(new LinkStyleButtonFocusListener());
	linkStyleButton.addMouseListener(new LinkStyleButtonMouseListener());
	final String sMnemonic = Application.I18N.getString("menu-file-enable-portal.mnemonic");
	// charAt(0) throws if the mnemonic string is empty. The mnemonic and tooltip always come from
	// the portal menu entry, whatever action is passed.
	linkStyleButton.setMnemonic(sMnemonic.charAt(0));
	linkStyleButton.setToolTipText(Application.I18N.getString("menu-file-enable-portal"));
	return linkStyleButton;
    }
}

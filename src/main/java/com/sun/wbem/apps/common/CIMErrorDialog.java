package com.sun.wbem.apps.common;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.util.I18N;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user of an error from the CIM object manager.
 */
public class CIMErrorDialog {

    public static void display(Component parent, CIMException e) {
	JOptionPane.showMessageDialog(parent, Util.wrapText(e.getMessage()),
				      I18N.loadString("CIM_ERROR_TITLE", Util.COMMON),
				      JOptionPane.ERROR_MESSAGE);
    }
}

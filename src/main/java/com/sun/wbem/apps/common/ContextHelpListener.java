package com.sun.wbem.apps.common;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Shows a help page in a dialog's info panel when a control gains the focus. The pages of a
 * tool are the files in com/sun/wbem/apps/TOOL/help on the class path.
 */
public class ContextHelpListener implements FocusListener {

    private GenInfoPanel infoPanel;
    private String page;

    public ContextHelpListener(GenInfoPanel infoPanel, String tool, String file) {
	this.infoPanel = infoPanel;
	page = "/com/sun/wbem/apps/" + tool + "/help/" + file;
    }

    public void focusGained(FocusEvent e) {
	infoPanel.showHelp(ContextHelpListener.class.getResource(page));
    }

    public void focusLost(FocusEvent e) {
    }
}

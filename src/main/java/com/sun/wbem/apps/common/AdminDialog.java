package com.sun.wbem.apps.common;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog of the WBEM tools: context help on the left, the dialog's own controls on the right
 * (getRightPanel, filled by the subclass) and OK and Cancel below, which the subclass listens
 * to.
 */
public class AdminDialog extends JDialog {

    private GenInfoPanel infoPanel = new GenInfoPanel();
    private JPanel rightPanel = new JPanel();
    private JButton okBtn = new JButton(I18N.loadString("OK", Util.COMMON));
    private JButton cancelBtn = new JButton(I18N.loadString("CANCEL", Util.COMMON));

    public AdminDialog(Frame parent, String title, boolean modal) {
	super(parent, title, modal);
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(okBtn);
	buttons.add(cancelBtn);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(infoPanel, BorderLayout.WEST);
	getContentPane().add(rightPanel, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	getRootPane().setDefaultButton(okBtn);
    }

    public GenInfoPanel getInfoPanel() {
	return infoPanel;
    }

    public JPanel getRightPanel() {
	return rightPanel;
    }

    public JButton getOKBtn() {
	return okBtn;
    }

    public JButton getCancelBtn() {
	return cancelBtn;
    }

    /**
     * Gives the dialog this size, as its least size too, centred on its parent.
     */
    public void setMySize(Dimension size) {
	setSize(size);
	setMinimumSize(size);
	setLocationRelativeTo(getParent());
    }

    /**
     * Shows the listener's help while the OK or Cancel button has the focus, and at once when
     * showNow is set.
     */
    public void setDefaultFocusListener(FocusListener listener, boolean showNow) {
	okBtn.addFocusListener(listener);
	cancelBtn.addFocusListener(listener);
	if (showNow)
	    listener.focusGained(null);
    }
}

package com.sun.wbem.apps.common;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box of a WBEM tool: its name, the version, the copyright and a further line; it is
 * shown (modal) as it is made.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame parent, String product, String version, String copyright,
		       String more) {
	super(parent, I18N.loadString("ABOUT_TITLE", Util.COMMON) + " " + product, true);
	JPanel text = new JPanel(new ColumnLayout(LAYOUT_ALIGNMENT.EXPAND, 0, 5));
	text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
	JLabel name = new JLabel(product);
	name.setFont(name.getFont().deriveFont(Font.BOLD, 16f));
	text.add(name);
	text.add(new JLabel(I18N.loadString("VERSION_LBL", Util.COMMON) + " " + version));
	if (copyright.length() > 0)
	    text.add(new JLabel(copyright));
	if (more.length() > 0)
	    text.add(new JLabel(more));
	JButton ok = new JButton(I18N.loadString("OK", Util.COMMON));
	ok.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(ok);
	getContentPane().add(text, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	pack();
	setLocationRelativeTo(parent);
	setVisible(true);
    }
}

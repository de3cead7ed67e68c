/*
 * Shows a non-modal dialog listing steps, each label with an icon for pending, in progress or
 * completed. setStatusMessages builds one label per step, and it must run before setStatus or
 * hiding, which index labelArray. setStatus(n) marks step n in progress and step n-1 completed; n
 * equal to the step count marks the last step completed. Hiding resets every icon to pending.
 * showCenter places the dialog over its parent, and main drives a demo on a two-second timer.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
* Dialog that shows the progress of a list of status steps.
*
*/

public class VStatusDialog extends JDialog {
	protected VOptionPane vop = null;
	protected JLabel[] labelArray = null;
	protected ImageIcon stateInProg = null;
	protected ImageIcon stateComp = null;
	protected ImageIcon stateTemp = null;
	protected Thread runner = null;
	protected Frame parent = null;
	protected Class imageClass = null;

	public VStatusDialog (Frame par) {
		super(par, " ", false);
		parent = par;

		try {
			// Used as the base for loading the icons; it stays null if the lookup fails.
			imageClass = Class.forName("com.sun.management.viper.console.gui.lf.VStatusDialog");
		} catch (Exception e) {}

		/** Hide the dialog when the window is closed */
		addWindowListener(new WindowAdapter() {
			// Closing only hides, through the overridden setVisible, so the icons reset and the
			// dialog can be shown again.
			public void windowClosing(WindowEvent evt) { setVisible(false); }
		});

		stateTemp = ConsoleUtility.loadImageIcon("images/state-inprog-temp.gif", imageClass);
		stateInProg = ConsoleUtility.loadImageIcon("images/state-inprog.gif", imageClass);
		stateComp = ConsoleUtility.loadImageIcon("images/state-completed.gif", imageClass);

		vop = new VOptionPane(ResourceManager.getString("Console Status"));
		vop.setHelpHTML(ResourceManager.getString("<HTML><HEAD><TITLE></TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H3>Status Help</H3>This dialog box will keep you informed about the current console status. <BR><BR><A HREF=\"http://javaHelp\">Click Here</A> to see more information in the online manual.</BODY></HTML>"));

		AbstractButton button = new JButton(ResourceManager.getString("Cancel"));
		button.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
				/** not used */
		    }
		});
		vop.getButtonPane().add(button);
		getContentPane().add(vop, BorderLayout.CENTER);
		// Fixed size set here, before showCenter reads getSize to center.
		setSize(new Dimension(475,325));

	}

	public static void main (String args[]) {
		// Constructed first, before the dialog's constructor makes its ResourceManager.getString
		// calls.
		new ResourceManager();
		JFrame frame = new JFrame();
		VStatusDialog vsd = new VStatusDialog(frame);
		vsd.setStatusMessages(new String[] 
			{"Authenticating User", 
			"Retrieving Console Configuration", 
			"Retrieving Configuration Toolset", 
			"Configuring Console Display"});
		vsd.showCenter();

		class timerAction implements ActionListener {
			private int num = 0;
			private VStatusDialog vsd = null;
			public timerAction(VStatusDialog dlg) { vsd = dlg; }
			public void actionPerformed(ActionEvent evt) {
				vsd.setStatus(num++);
			}
		}
		// Each tick calls setStatus(0), setStatus(1) and so on. With four steps, tick four sets
		// step 3 in progress and step 2 completed, and tick five (num 4) completes step 3. Later
		// ticks only repaint.
		Timer timer = new Timer(2000, new timerAction(vsd));
		timer.start();
	}

	public void setStatus (int num) {
		if ((num >= 0) && (num < labelArray.length)) {
			labelArray[num].setIcon(stateInProg);
			if (num > 0) labelArray[num -1].setIcon(stateComp);
		} else if (num == labelArray.length) {
			labelArray[num -1].setIcon(stateComp);
		}
		// paintImmediately paints now rather than queueing a repaint.
		vop.paintImmediately(vop.getLocation().x,vop.getLocation().y,
			vop.getSize().width,vop.getSize().height);
    }
	public void setStatusMessages (String[] msgArray) {
		if (msgArray == null) return;
		labelArray = new JLabel[msgArray.length];

		Container gPane = vop.getContentPane();
		// Clearing first lets a second call replace the previous list.
		gPane.removeAll();
		Container jp = new JPanel();
		// One grid row per message.
		jp.setLayout(new GridLayout(msgArray.length, 1));
		Font lab = new Font("SansSerif", Font.PLAIN, 12);
		for (int i = 0; i < msgArray.length; i++) {
			JLabel jl = new JLabel (msgArray[i], stateTemp, SwingConstants.LEFT);
			labelArray[i] = jl;
			jl.setForeground(Color.black);
			jl.setFont(lab);
			jp.add(jl);
		}
		gPane.setLayout(new BorderLayout());
		gPane.add(jp, BorderLayout.CENTER);
    }

	public void setVisible(boolean val) {
		if (!val) {
			// Reset to pending on hide, so the next showing starts from the first step.
			for (int i = 0; i < labelArray.length; i++)
				labelArray[i].setIcon(stateTemp);
		}
		super.setVisible(val);
	}

	public void showCenter() {
		Dimension pSize = parent.getSize();
		Point pLoc = parent.getLocation();
		Dimension sSize = getSize();
		// For a parent at (100,100) sized 800x600 and this 475x325 dialog: x = 100+400-237 = 263,
		// y = 100+300-162 = 238.
		setLocation(pLoc.x + (pSize.width/2) - (sSize.width/2),
			pLoc.y + (pSize.height/2) - (sSize.height/2));
		// Calls the superclass directly, since the override only adds work when hiding.
		super.setVisible(true);
		vop.paintImmediately(vop.getLocation().x,vop.getLocation().y,
			vop.getSize().width,vop.getSize().height);
	}


}

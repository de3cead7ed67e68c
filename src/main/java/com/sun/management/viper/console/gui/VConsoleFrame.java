/*
 * Wraps a VConsole in a top-level window: the console fills the center, sets the frame size and
 * receives the frame as its container. Closing the window sends the console a close event.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.VConsoleEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame wrapper for VConsole. 
 */
class VConsoleFrame extends JFrame {
	protected VConsole console=null;

	/** 
	 * Constructor for VConsoleFrame
	 */
	public VConsoleFrame(String title, VConsole console,Point location) {
		super(title);

		this.console=console;

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(VConsoleFrame.this.console!=null) {
					// The event source is the anonymous adapter, not the frame.
					VConsoleEvent event=new VConsoleEvent(this,"vconsole.closeconsole",null);

					VConsoleFrame.this.console.consoleAction(event);
				}
			}
		});
	
		getContentPane().setLayout(new BorderLayout());

		if(console!=null) {
			getContentPane().add(console, BorderLayout.CENTER);
			this.setSize(console.getPreferredSize());
			console.setContainer(this);
		}

		// With a location, the frame is placed 25 pixels right and down from it. Otherwise it is
		// centered on the screen, e.g. an 800-wide frame on a 1280-wide screen starts at x 240.
		if(location!=null)
			this.setLocation(new Point(location.x+25,location.y+25));
		else {
			Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(screenSize.width/2-getSize().width/2,
				 screenSize.height/2-getSize().height/2);
		}

	}
}

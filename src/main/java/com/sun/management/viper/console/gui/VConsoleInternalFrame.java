/*
 * Wraps a VConsole in an internal frame that is resizable, closable, maximizable and iconifiable,
 * and adds it to the given desktop. Closing the frame sends the console a close event.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.VConsoleEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An internal frame wrapper for VConsole. 
 */

class VConsoleInternalFrame extends JInternalFrame {
	 protected VConsole console=null;

	/** 
	 * Constructor for VConsoleInternalFrame
	 */
	public VConsoleInternalFrame(String title, VConsole console,Point location,JDesktopPane desktop) {
		super(title,true,true,true,true);

		this.console=console;

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				if(VConsoleInternalFrame.this.console!=null) {
					VConsoleEvent event=new VConsoleEvent(this,"vconsole.closeconsole",null);

					VConsoleInternalFrame.this.console.consoleAction(event);
				}
			}
		});
	
		getContentPane().setLayout(new BorderLayout());

		if(console!=null) {
			getContentPane().add(console, BorderLayout.CENTER);
			this.setSize(console.getPreferredSize());
			console.setContainer(this);

			// The frame joins the desktop only when a console is given; a null console leaves it
			// unattached.
			if(desktop!=null)
	 			desktop.add(this);
		}

		// A given location is used as is, with no offset. Otherwise the frame is centered in the
		// desktop's current size; with neither a location nor a desktop, it keeps its default
		// place.
		if(location!=null)
			this.setLocation(location);
		else if(desktop!=null) {
			Dimension screenSize=desktop.getSize();
			setLocation(screenSize.width/2-getSize().width/2,
				 screenSize.height/2-getSize().height/2);
		}

	}
}

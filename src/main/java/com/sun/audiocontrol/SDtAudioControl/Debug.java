package com.sun.audiocontrol.SDtAudioControl;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Debug switches of the mixer: -debug prints trace messages (and asks the native layer for its
 * own), -dGUI outlines the panels and widgets in colour.
 */
class Debug
{
    private static boolean debug = false;
    private static boolean debugGUI = false;

    static void setDebug()
    {
	debug = true;
    }

    static boolean getDebug()
    {
	return debug;
    }

    static void setDebugGUI()
    {
	debugGUI = true;
    }

    static void println(String msg)
    {
	if (debug)
	    System.err.println(AudioControl.progname + ": " + msg);
    }

    static void setBorder(JComponent c, Color color)
    {
	if (debugGUI)
	    c.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(color), c.getBorder()));
    }
}

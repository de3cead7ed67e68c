/*
 * Changes a Frame's iconified state through AWT, and hands a command string for a window to a
 * native method whose library loads when the class initializes.
 */
package com.sun.dt;

import java.awt.Component;
import java.awt.Frame;

public class Xsession {
    static { System.loadLibrary("Xsession"); }
    public static void Deiconify(Object f) {
	Frame fr = (Frame) f;
	fr.setState(Frame.NORMAL);
    }
    public static void Iconify (Object  f) {
	Frame fr = (Frame) f;
	fr.setState(Frame.ICONIFIED);
    }
    public static void WMcommand (Frame f, String res_cmd) {
	XsessionWMcommand(f, res_cmd);
    }
    public static void WMcommand (Object f, String res_cmd) {
	Component c = (Component) f;
	/* Walk up to the top-level component, which is assumed to be a Frame. */
	while (c.getParent() != null) {
	    c = c.getParent();
	}
	// The cast throws ClassCastException if the topmost ancestor is not a Frame; callers holding a
	// Frame can use the other overload and skip the climb.
	XsessionWMcommand((Frame) c, res_cmd);
    }
    private static native void XsessionWMcommand(Frame f, String cmd);
}

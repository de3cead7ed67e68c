package com.sun.wbem.apps.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.StringTokenizer;

/**
 * Small helpers of the WBEM tools' windows: cursors, the frame of a component and text wrapped
 * for a message box.
 */
public class Util {

    /** The bundle of the texts the tools share. */
    static final String COMMON = "com.sun.wbem.apps.common.common";

    public static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();

    /**
     * The frame that holds c, or null.
     */
    public static Frame getFrame(Component c) {
	while (c != null && !(c instanceof Frame))
	    c = c.getParent();
	return (Frame) c;
    }

    public static void waitOn(Component c) {
	c.setCursor(waitCursor);
    }

    public static void waitOff(Component c) {
	c.setCursor(defaultCursor);
    }

    /**
     * The text broken into lines of at most 60 characters, at blanks.
     */
    public static String wrapText(String text) {
	StringBuffer buf = new StringBuffer();
	int line = 0;
	for (StringTokenizer st = new StringTokenizer(text, " "); st.hasMoreTokens();) {
	    String word = st.nextToken();
	    if (line > 0 && line + word.length() >= 60) {
		buf.append('\n');
		line = 0;
	    } else if (line > 0) {
		buf.append(' ');
		line++;
	    }
	    buf.append(word);
	    line += word.length();
	}
	return buf.toString();
    }
}

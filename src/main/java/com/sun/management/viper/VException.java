package com.sun.management.viper;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of the Viper exceptions. The message is a key into an ExceptionResources bundle; the
 * arguments fill its {0}, {1}, ... in order. A key the bundle does not hold is shown as the text
 * itself, with any arguments appended.
 */
public class VException extends Exception {

    /**
     * Subclasses whose keys live in another part's bundle name that bundle here.
     */
    protected String bundleName = "com.sun.management.viper.resources.ExceptionResources";

    protected Vector args = new Vector();

    public VException(String key) {
	super(key);
    }

    public VException(String key, Exception reason) {
	super(key, reason);
    }

    public VException(String key, String[] args) {
	super(key);
	if (args != null) {
	    for (int i = 0; i < args.length; i++)
		addArg(args[i]);
	}
    }

    public void addArg(Object arg) {
	args.addElement(arg);
    }

    public String getLocalizedMessage() {
	String key = getMessage();
	String text = null;
	try {
	    text = ResourceBundle.getBundle(bundleName).getString(key);
	} catch (Exception e) {
	}
	if (text != null)
	    return MessageFormat.format(text, args.toArray());

	StringBuffer sb = new StringBuffer(String.valueOf(key));
	for (int i = 0; i < args.size(); i++) {
	    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ')
		sb.append(' ');
	    sb.append(args.elementAt(i));
	}
	return sb.toString();
    }
}

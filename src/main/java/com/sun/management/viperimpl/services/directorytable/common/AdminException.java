package com.sun.management.viperimpl.services.directorytable.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of the directory table and RBAC exceptions. It carries a message key and its arguments;
 * getMessage looks the key up in the bundle that getBundleName names and fills in the arguments
 * ({0}, {1}, ...). A key the bundle does not hold is shown as it is, followed by the arguments.
 */
public class AdminException extends Exception
{
    private Vector args = new Vector();

    public AdminException(String key)
    {
        super(key);
    }

    public AdminException(String key, Exception ex)
    {
        super(key, ex);
    }

    public void addArg(Object arg)
    {
        args.addElement(arg);
    }

    public String getMessage()
    {
        String key = super.getMessage();
        String text = null;
        try {
            text = ResourceBundle.getBundle(getBundleName()).getString(key);
        } catch (Exception e) {
        }
        if (text != null)
            return MessageFormat.format(text, args.toArray());
        StringBuffer sb = new StringBuffer(String.valueOf(key));
        for (int i = 0; i < args.size(); i++)
            sb.append(' ').append(args.elementAt(i));
        return sb.toString();
    }

    protected String getBundleName()
    {
        return "com.sun.management.viperimpl.services.directorytable.common.resources.Exceptions";
    }
}

package com.sun.patchpro.model;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;

/**
 * What is known of one configuration property: its name, description, default and current
 * value, and whether it is public and secret. Sorted by name.
 */
public class PropertyInfo implements Comparable {
    private String propertyName;
    private String description;
    private String defaultValue;
    private String currentValue;
    private boolean publicFlag;
    private boolean secretFlag;

    public void setPropertyName(String s) { propertyName = s; }
    public String getPropertyName() { return propertyName; }
    public void setDescription(String s) { description = s; }
    public String getDescription() { return description; }
    public void setDefaultValue(String s) { defaultValue = s; }
    public void setCurrentValue(String s) { currentValue = s; }
    public void setPublicFlag(Boolean b) { publicFlag = b.booleanValue(); }
    public boolean getPublicFlag() { return publicFlag; }
    public void setSecretFlag(Boolean b) { secretFlag = b.booleanValue(); }
    public boolean getSecretFlag() { return secretFlag; }

    /** The value in force, the default when none is set; a secret one shows as asterisks. */
    public String getEffectiveValueForDisplay() {
        String value = currentValue != null ? currentValue : defaultValue;
        if (secretFlag && value != null && value.length() > 0)
            return "********";
        return value;
    }

    public int compareTo(Object o) {
        return propertyName.compareTo(((PropertyInfo) o).propertyName);
    }

    /** One line per property: name, value in force and description. */
    public static void report(PrintStream out, Collection infos) {
        for (Iterator i = infos.iterator(); i.hasNext();) {
            PropertyInfo pi = (PropertyInfo) i.next();
            out.println(pi.propertyName + "=" + pi.getEffectiveValueForDisplay() + "\t# " + pi.description);
        }
    }
}

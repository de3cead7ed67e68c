/*
 * Stand-in for the module container's path helpers.
 */
package com.sun.cacao.common.utils.impl;

public class ContainerUtils {

    /**
     * @return path with flag replaced by prefix, or null when path does not hold flag
     */
    public static String relocatePath(String prefix, String path, String flag) {
        if (path == null || path.indexOf(flag) < 0)
            return null;
        return stringReplaceAll(path, flag, prefix);
    }

    /**
     * @return s with every flag replaced by value; s as it is when value is null
     */
    public static String stringReplaceAll(String s, String flag, String value) {
        if (s == null || value == null)
            return s;
        return s.replace(flag, value);
    }
}

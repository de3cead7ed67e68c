package com.sun.patchpro.util;

import java.util.StringTokenizer;

/**
 * A dotted version such as "1.0" or "11.10.0". Parts compare as numbers when both are numeric,
 * else as text; a missing part counts as 0.
 */
public class Version implements Comparable {
    private String version;
    private String[] parts;

    public Version(String version) throws InvalidVersionException {
        if (version == null || version.trim().length() == 0 || version.startsWith(".")
                || version.endsWith(".") || version.indexOf("..") >= 0)
            throw new InvalidVersionException("Invalid version: " + version);
        this.version = version.trim();
        StringTokenizer st = new StringTokenizer(this.version, ".");
        parts = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++)
            parts[i] = st.nextToken();
    }

    public String getVersion() {
        return version;
    }

    public int compareTo(Object o) {
        String[] other = ((Version) o).parts;
        for (int i = 0; i < Math.max(parts.length, other.length); i++) {
            String a = i < parts.length ? parts[i] : "0";
            String b = i < other.length ? other[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                c = a.compareTo(b);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    public String toString() {
        return version;
    }
}

package com.sun.patchpro.util;

/**
 * Helpers for the XML the engine writes.
 */
public class XMLFormatUtilities {
    /** Two spaces per level. */
    public static String indent(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++)
            sb.append("  ");
        return sb.toString();
    }

    /** The text with &amp;, &lt;, &gt; and quotes escaped; null gives "". */
    public static String escape(String text) {
        if (text == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * Describes one power level of a component: its name, level number and idle threshold. When no
 * level is given, the defaults are level -1 and threshold Integer.MAX_VALUE. clone is a shallow
 * copy, which covers the fields since they are a String and two ints. equals compares only the
 * thresholds, so two levels with different names can be equal.
 */
package com.sun.dt.dtpower;

/**
 * Information about a power level.
 *
 */
class Level implements Cloneable {
    String name;
    int level;
    int threshold;

    Level() {
        name = null;
        level = -1;
        threshold = Integer.MAX_VALUE;
    }

    Level(int t) {
        name = null;
        level = -1;
        threshold = t;
    }

    Level(String nm, int lvl, int t) {
        // The name is copied into a new String, which expects nm to be non-null.
        name = new String(nm);
        level = lvl;
        threshold = t;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // cannot happen
            throw new InternalError();
        }
        return o;
    }

    public boolean equals(Object obj) {
        Level o = (Level)obj;
        if (this.threshold != o.threshold) {
            return false;
        }
        return true;
    }

    public String toString() {
        return toString("");
    }

    /**
     * Each output line starts with pre, so a caller can nest the text under its own line.
     */
    public String toString(String pre) {
        String out = "";
        out = new StringBuffer(String.valueOf(pre))
            .append("Level name: ")
            .append(name)
            .append("\n")
            .append(pre)
            .append("  level: ")
            .append(level)
            .append("\n")
            .append(pre)
            .append("  threshhold: ")
            .append(threshold)
            .toString();
        return out;
    }
}

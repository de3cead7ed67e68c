package com.sun.patchpro.util;

/**
 * A whole percentage from 0 to 100.
 */
public class Percentage {
    private int percentage;

    public Percentage(int percentage) {
        if (percentage < 0 || percentage > 100)
            throw new IllegalArgumentException("Not a percentage: " + percentage);
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public String toString() {
        return percentage + "%";
    }
}

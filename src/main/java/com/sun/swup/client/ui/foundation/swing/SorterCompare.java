package com.sun.swup.client.ui.foundation.swing;

/**
 * Interface intended for use with the Sorter interface.
 *
 */
public interface SorterCompare {
    /**
     * Same signature as Comparator.compare, but a separate type.
     */
    public int compare (Object o1, Object o2);
}

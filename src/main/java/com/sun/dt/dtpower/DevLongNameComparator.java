package com.sun.dt.dtpower;

import java.util.Comparator;

/**
 * Compare two devices by their long device name.
 *
 */
final class DevLongNameComparator implements Comparator {

    /**
     * Case-sensitive ordering by long name, the same key the two-argument equals below uses.
     */
    public int compare(Object o1, Object o2) {
	return ((Device)o1).longName.compareTo(((Device)o2).longName);
    }

    public boolean equals(Object o1, Object o2) {
	return ((Device)o1).longName.equals(((Device)o2).longName);
    }
}

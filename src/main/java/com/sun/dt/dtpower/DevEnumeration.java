/*
 * Walks the shared static array DevDB.allDevs in index order, with cursor as the next position; a
 * null array counts as empty.
 */
package com.sun.dt.dtpower;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class DevEnumeration implements Enumeration {

    int cursor = 0;

    public boolean hasMoreElements() {
	return ((DevDB.allDevs != null) &&
	    (cursor < DevDB.allDevs.length));
    }

    public Object nextElement() throws NoSuchElementException {
	if (!hasMoreElements()) {
	    throw new NoSuchElementException();
	}
	return DevDB.allDevs[cursor++];
    }
}

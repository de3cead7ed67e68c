/*
 * Stand-in for the outside simple database library used by the patch engine: the interface of a
 * store of objects of one class, indexed by key fields. Written from its callers.
 */
package com.sun.database.simpledatabase;

import java.util.Enumeration;

public interface SimpleDatabase {
    /** Stores an object; refused when a unique key value is already present. */
    void addObject(Object o) throws DuplicateEntryException, IllegalAccessException;

    /** Lets a key field hold the same value for several objects. */
    void allowDuplicates(String keyField, boolean allow) throws NoSuchFieldException;

    /** The first object whose key field equals the value. */
    Object findObject(String keyField, Object value) throws NoSuchObjectException, NoSuchFieldException;

    /** The handles (Integer) of all objects whose key field equals the value. */
    Enumeration findList(String keyField, Object value) throws NoSuchObjectException, NoSuchFieldException;

    /** The handle of the first object whose key (by index in the key list) equals the value. */
    int findObjectHandle(int keyIndex, Object value) throws NoSuchObjectException, NoSuchFieldException;

    Object getObject(int handle) throws NoSuchObjectException;

    /** All stored objects in insertion order. */
    Enumeration elements();

    void closeDatabase();
}

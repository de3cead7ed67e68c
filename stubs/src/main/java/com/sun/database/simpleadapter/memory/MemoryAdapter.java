/*
 * Stand-in for the outside simple database library: an in-memory SimpleDatabase. A key field is
 * a dotted path of public fields and no-argument methods ("name()"), evaluated on each object,
 * e.g. "patchBaseCode", "getAddress()" or "realization.getBasename()".
 */
package com.sun.database.simpleadapter.memory;

import com.sun.database.simpledatabase.DuplicateEntryException;
import com.sun.database.simpledatabase.NoSuchObjectException;
import com.sun.database.simpledatabase.SimpleDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class MemoryAdapter implements SimpleDatabase {
    private final Class type;
    private final List keys;
    private final Set duplicatesAllowed = new HashSet();
    private final List objects = new ArrayList();

    public MemoryAdapter(Class type, String[] keyFields) {
        this.type = type;
        this.keys = Arrays.asList(keyFields);
    }

    public synchronized void addObject(Object o) throws DuplicateEntryException, IllegalAccessException {
        if (!type.isInstance(o))
            throw new IllegalAccessException(o + " is not a " + type.getName());
        for (int k = 0; k < keys.size(); k++) {
            String key = (String) keys.get(k);
            if (duplicatesAllowed.contains(key))
                continue;
            Object value = keyValue(o, key);
            for (int i = 0; i < objects.size(); i++)
                if (Objects.equals(keyValue(objects.get(i), key), value))
                    throw new DuplicateEntryException(key + " = " + value + " is already stored");
        }
        objects.add(o);
    }

    public void allowDuplicates(String keyField, boolean allow) throws NoSuchFieldException {
        checkKey(keyField);
        if (allow)
            duplicatesAllowed.add(keyField);
        else
            duplicatesAllowed.remove(keyField);
    }

    public synchronized Object findObject(String keyField, Object value)
            throws NoSuchObjectException, NoSuchFieldException {
        return objects.get(findObjectHandle(keys.indexOf(checkKey(keyField)), value));
    }

    public synchronized Enumeration findList(String keyField, Object value)
            throws NoSuchObjectException, NoSuchFieldException {
        checkKey(keyField);
        Vector handles = new Vector();
        for (int i = 0; i < objects.size(); i++)
            if (Objects.equals(keyValue(objects.get(i), keyField), value))
                handles.add(Integer.valueOf(i));
        if (handles.isEmpty())
            throw new NoSuchObjectException(keyField + " = " + value);
        return handles.elements();
    }

    public synchronized int findObjectHandle(int keyIndex, Object value)
            throws NoSuchObjectException, NoSuchFieldException {
        if (keyIndex < 0 || keyIndex >= keys.size())
            throw new NoSuchFieldException("key " + keyIndex);
        String key = (String) keys.get(keyIndex);
        for (int i = 0; i < objects.size(); i++)
            if (Objects.equals(keyValue(objects.get(i), key), value))
                return i;
        throw new NoSuchObjectException(key + " = " + value);
    }

    public synchronized Object getObject(int handle) throws NoSuchObjectException {
        if (handle < 0 || handle >= objects.size())
            throw new NoSuchObjectException("handle " + handle);
        return objects.get(handle);
    }

    public synchronized Enumeration elements() {
        return Collections.enumeration(new ArrayList(objects));
    }

    public void closeDatabase() {
    }

    private String checkKey(String keyField) throws NoSuchFieldException {
        if (!keys.contains(keyField))
            throw new NoSuchFieldException(keyField);
        return keyField;
    }

    /** Follows the dotted path of fields and no-argument methods. */
    private static Object keyValue(Object o, String path) {
        try {
            for (String part : path.split("\\.")) {
                if (o == null)
                    return null;
                if (part.endsWith("()"))
                    o = o.getClass().getMethod(part.substring(0, part.length() - 2)).invoke(o);
                else
                    o = o.getClass().getField(part).get(o);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read " + path + " of " + o, e);
        }
    }
}

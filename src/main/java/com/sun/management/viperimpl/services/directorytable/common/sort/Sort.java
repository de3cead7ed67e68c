package com.sun.management.viperimpl.services.directorytable.common.sort;

import java.util.Vector;

/**
 * Sorts the elements of a vector in place in the order a Compare gives (stable).
 */
public class Sort
{
    public static void sort(Vector v, Compare c)
    {
        Object[] a = v.toArray();
        java.util.Arrays.sort(a, c::doCompare);
        for (int i = 0; i < a.length; i++)
            v.setElementAt(a[i], i);
    }
}

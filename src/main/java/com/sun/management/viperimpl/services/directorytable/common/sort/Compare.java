package com.sun.management.viperimpl.services.directorytable.common.sort;

/**
 * Orders two objects for Sort: less than 0, 0 or greater than 0 as arg1 comes before, with or
 * after arg2.
 */
public interface Compare
{
    public int doCompare(Object arg1, Object arg2);
}

package com.sun.management.viperimpl.services.directorytable.common;

/**
 * A management property cannot be read.
 */
public class AdminPropertyNotFoundException extends AdminException
{
    public AdminPropertyNotFoundException(String propname)
    {
        super("EXM_PNF");
        addArg(propname);
    }
}

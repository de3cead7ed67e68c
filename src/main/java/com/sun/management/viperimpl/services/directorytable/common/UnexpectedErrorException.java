/*
 * Passes a message key, and optionally a cause, to AdminException, then adds up to three arguments
 * through addArg in parameter order. AdminProps uses it this way: a failed load becomes key
 * "EXM_LPF" with the file path as its argument and the IOException as its cause.
 */
package com.sun.management.viperimpl.services.directorytable.common;

public class UnexpectedErrorException extends AdminException
{
    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
    public UnexpectedErrorException(String key)
    {
        super(key);
    }


    /**
     * A call with a String and an Exception binds here, not to the Object form, because Java picks
     * the more specific overload.
     */
    public UnexpectedErrorException(String key, Exception ex)
    {
        super(key, ex);
    }


    public UnexpectedErrorException(String key, Object Arg1)
    {
        // Arguments are added after super returns, one addArg call each, in the order Arg1, Arg2,
        // Arg3.
        super(key);
        addArg(Arg1);
    }


    public UnexpectedErrorException(String key, Object Arg1, Exception ex)
    {
        super(key, ex);
        addArg(Arg1);
    }


    public UnexpectedErrorException(String key, Object Arg1, Object Arg2)
    {
        super(key);
        addArg(Arg1);
        addArg(Arg2);
    }


    public UnexpectedErrorException(String key, Object Arg1, Object Arg2, Exception ex)
    {
        super(key, ex);
        addArg(Arg1);
        addArg(Arg2);
    }


    public UnexpectedErrorException(String key, Object Arg1, Object Arg2, Object Arg3)
    {
        super(key);
        addArg(Arg1);
        addArg(Arg2);
        addArg(Arg3);
    }


    public UnexpectedErrorException(String  key, Object Arg1, Object Arg2, Object Arg3, Exception ex)
    {
        super(key, ex);
        addArg(Arg1);
        addArg(Arg2);
        addArg(Arg3);
    }
}

package com.sun.management.viper;

/**
 * ServiceContext provides a service with the information and utilities
 * needed for the service to do whatever it provides.  Context-specific
 * information and resources are provided via getParameter() and
 * getCaller().
 */
public interface ServiceContext {
    /**
     * Return the caller's identity and the access control.
     * @see VCaller
     */
    public VCaller getCaller();

    /**
     * Return the string value of the parameter identified by 'name' in this
     * context.
     * @see ToolContext
     */
    public String getParameter(String name);
}

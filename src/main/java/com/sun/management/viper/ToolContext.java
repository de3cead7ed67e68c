package com.sun.management.viper;

/**
 * ToolContext provides a tool with the information and utilities
 * needed for the tool to perform its task.  Context-specific
 * information and resources are provided via getParameter().
 */
public interface ToolContext {
    /**
     * Each value is the prefix "ToolContext." plus the constant's own name; keep that pattern when
     * adding constants.
     */
    public static final String MGMTSCOPE = "ToolContext.MGMTSCOPE";
    public static final String RUNTIMECONTEXT = "ToolContext.RUNTIMECONTEXT";
    public static final String APPLICATION_GUI = "ToolContext.APPLICATION_GUI";
    public static final String APPLICATION_NONGUI = "ToolContext.APPLICATION_NONGUI";
    public static final String APPLET_GUI = "ToolContext.APPLET_GUI";
    
    /**
     * Return the value of the parameter identified by 'name' in this
     * context.
     */
    public Object getParameter(String name);
}

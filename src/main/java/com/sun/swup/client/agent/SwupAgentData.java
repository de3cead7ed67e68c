package com.sun.swup.client.agent;

import java.util.Locale;
import java.util.Vector;

/*
 * Description: We use this class for two things:
 *   1. To hold the vector of commands that are queued for processing.
 *      Commands are added and taken off by different callers, so access
 *      to cmdVec is synchronized.
 *       
 *   2. To hold some static info shared by all commands (debug flag
 *      and locale).
 */

public final class SwupAgentData {

    // use the singleton pattern
    private static SwupAgentData instance = null;


    // queue of pending SWUP commands, accessed through synchronized methods
    private static Vector cmdVec = new Vector();
    
    // debug flag
    private static boolean debug = false;
    
    // simple flag to get English output always    
    private static final Locale locale = Locale.ENGLISH;

    // private constructor for singleton pattern
    private SwupAgentData() {}
    
    // adds a SWUP command to the queue (producer)
    public static synchronized void addSwupCmd(SwupCommand scmd)
    {
        cmdVec.add(scmd);  
    }

    // gets a SWUP command from the queue (consumer)
    public static synchronized SwupCommand getNextCmd()
    {
        SwupCommand scmd = null;        
        if( cmdVec.size() > 0 )
        {
            scmd = (SwupCommand)cmdVec.remove(0);
        }
        return scmd;        
    }
    
    // get the current size of the command vector
    public static synchronized int getCmdVecSize()
    {
        return cmdVec.size();
    }

    // get the instance of this java object    
    public static synchronized SwupAgentData getInstance()
    {
        if( instance == null )
        {
            instance = new SwupAgentData();
        }
        return instance;            
    }
    
    // set the debug flag
    public static void setDebug(boolean dflag)
    {
        debug = dflag;
    }
    
    // get the debug flag
    public static boolean getDebug ()
    {
        return debug;
    }
    
    // get the fixed (English) locale used for responses
    public static Locale getLocale()
    {
        return locale;
    }

}

// end of class SwupAgentData

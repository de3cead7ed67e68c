/*
 * Entry point that reads -debug and -delay from the command line into static settings, then hands
 * them to a new NotIcon. The UpdateMgrUtil.getInstance() call is made first, before any option is
 * read.
 */
package com.sun.swup.client.notification;

import com.sun.swup.client.common.UpdateMgrUtil;

/*
**
**  NAME :   SwupNotApp.java
**
**  DESCRIPTION
**
**      This is the main class for the Swup Notification Applet.
*/


public class SwupNotApp
{
    /**
     * Default interval given to NotIcon; it is kept when -delay is absent or its value is not an
     * integer.
     */
    static int wakeEvery = 43000;
    static Integer debugLevel;
    static boolean debug = false;

    public static void main(String[] args)
    {
        UpdateMgrUtil.getInstance();
        debugLevel = new Integer(0);

        for (int i = 0; i < args.length; i++)
        {
            if (i < args.length && args[i].equals("-debug"))
            {
                debug = true;
                if (debug)
                {
                    System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'debug'");
                }
                i++;
            }

            // The -debug branch has already advanced i, so this checks the next argument in the
            // same pass; e.g. "-debug -delay 600" sets debug and makes wakeEvery 600.
            if (i < args.length && args[i].equals("-delay"))
            {
                // the delay value follows the option
                if (i + 1 < args.length)
                {
                    try {
                        Integer dvalue = Integer.valueOf(args[i+1]);
                        wakeEvery = dvalue.intValue();
                        if (debug) {
                            System.out.println("wakeEvery=" + wakeEvery);
                        }
                    } catch (NumberFormatException nfe) {
                    }
                }
                // Skips the value argument even when it failed to parse.
                i++;
            }

        }  //  for i

        new NotIcon(true, wakeEvery, debug, debugLevel);
    } //  main
    

} //  class SwupNotApp

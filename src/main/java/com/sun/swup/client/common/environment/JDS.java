/*
 * Java Desktop System profile: names itself jds, searches the jds image folder first and reports
 * isJDS true; its initialize only adds a debug message.
 */
package com.sun.swup.client.common.environment;

import com.sun.swup.client.common.UMData;

public class JDS extends AbstractEnvironment
{
    public JDS()
    {
        super();
        setName("jds");
        setImageFolder("jds");
    }

    public void initialize()
    {
        if(UMData.getDebug())
            System.out.println("Java Desktop System Environment");

        super.initialize();
    }

    protected boolean isJDS()
    {
        return true;
    }
}

/*
 * Generic profile using the default image folder with every platform flag false; it adds nothing
 * beyond the base UIManager defaults.
 */
package com.sun.swup.client.common.environment;

import com.sun.swup.client.common.UMData;

public class Other extends AbstractEnvironment
{
    public Other()
    {
        super();

        setName("other");
        setImageFolder("default");
    }

    public void initialize()
    {
        if(UMData.getDebug())
            System.out.println("Other Environment");

        super.initialize();
    }
}

/*
 * Profile that Environment picks whenever mrj.version is absent; it uses the solaris image folder
 * and reports isSolaris true.
 */
package com.sun.swup.client.common.environment;

import com.sun.swup.client.common.UMData;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class Solaris extends AbstractEnvironment
{
    public Solaris()
    {
        super();
        setName("solaris");
        setImageFolder("solaris");
    }

    public void initialize()
    {
        if(UMData.getDebug())
            System.out.println("Solaris Environment");

        super.initialize();

        // Must follow super.initialize, whose red three-pixel windowBorder this one-pixel gray
        // line overwrites.
        UIManager.put("windowBorder", BorderFactory.createLineBorder(Color.gray, 1));
    }

    protected boolean isSolaris()
    {
        return true;
    }
}

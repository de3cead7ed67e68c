/*
 * Mac profile, chosen by Environment when mrj.version is set: uses the mac image folder, reports
 * isMac true, and toggles selection with Meta rather than Control.
 */
package com.sun.swup.client.common.environment;

import com.sun.swup.client.common.UMData;

import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class MacAqua extends AbstractEnvironment
{
    public MacAqua()
    {
        super();
        setName("mac-aqua");
        setImageFolder("mac");
    }

    public void initialize()
    {
        if(UMData.getDebug())
            System.out.println("Mac Environment");

        super.initialize();

        // Must follow super.initialize so the empty border replaces the red three-pixel window
        // border set there.
        UIManager.put("windowBorder", BorderFactory.createEmptyBorder());
    }

    protected boolean isMac()
    {
        return true;
    }

    public boolean isToggleKeyDown(MouseEvent e)
    {
        if(e.isPopupTrigger())
            return false;
        return e.isMetaDown();
    }
}

/*
 * Orders status icons for sorting: each value maps to a rank (0 for the restart-required icon, 1
 * for download-only, 2 for anything else, including null and non-icons), and the ranks are
 * compared. For example, restart-required against download-only gives 0 against 1 and returns -1,
 * so restart-required sorts first.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.swing.SorterCompare;

import javax.swing.ImageIcon;

///////////////////////////////////////////////////////////////////////////////////////////

class AvailableIconSorterCompare 
    implements SorterCompare 
{
   
    public int compare(Object o1, Object o2) {
        try {
            // see what icon type it is.  this will figure out priority
            int firstValue = determineValueForIcon(o1);
            int secondValue = determineValueForIcon(o2);
            
            // compare
            if (firstValue < secondValue) {
                return -1;
            } else if (firstValue > secondValue) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any exception during ranking makes the pair compare as equal instead of breaking the
            // sort.
            return 0;
        }      
    }

    private int determineValueForIcon(Object o) {
        // regular ImageIcons should be last, reg+download next
        //and restart has precedence
        if (o != null && o instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon)o;
            // ImageIcon does not override equals, so this matches only when o is the very instance
            // Environment returns for that name.
            if (icon.equals(Environment.getImageIcon("restart-required.png"))) {
                return 0; 
            } else if (icon.equals(Environment.getImageIcon("download-only.png"))) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }      
    }
}

///////////////////////////////////////////////////////////////////////////////////////////

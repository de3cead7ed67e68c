/*
 * Supplies the title and icon shown on each navigator's tab.
 */
package com.sun.management.viper.console.gui.help;

import javax.swing.ImageIcon;

public interface VHelpNavigator {
    
    public ImageIcon     getIcon();

    public String    getTitle();
    
}

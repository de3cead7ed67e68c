package com.sun.management.viper.console.gui.lf;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * A component offered to the info pane (with "vconsole.addauxcomponent"), shown under its title
 * and icon.
 */
public interface VAuxiliaryComponent {

    public Component getComponent();

    public ImageIcon getIcon();

    public String getTitle();
}

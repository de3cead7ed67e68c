/*
 * Fixed string keys that name the console's menus: console, action, view and help.
 */
package com.sun.management.viper.console.gui;

public interface VMenuID {
  public static final String CONSOLE = "VMenuID.CONSOLE";
  public static final String ACTION = "VMenuID.ACTION";
  public static final String VIEW = "VMenuID.VIEW";
  public static final String HELP = "VMenuID.HELP";
}

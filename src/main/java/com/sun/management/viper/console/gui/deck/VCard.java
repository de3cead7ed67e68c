package com.sun.management.viper.console.gui.deck;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.URL;

/**
 * One card of a deck. The deck shows its content, title and help, starts it when it is shown and
 * asks it to stop before another card takes its place.
 */
public interface VCard {

    public Component getContentPane();

    public String getHelpHTML();

    public URL getHelpURL();

    /**
     * @return a component to show as help in place of the HTML, or null
     */
    public Container getInfoPane();

    public Dimension getPreferredSize();

    public String getTitle();

    public void init();

    public void reset();

    public void setDeck(VDeck deck);

    public void setManager(VDeckManager manager);

    public void setProperties(VDeckProperties properties);

    public void start();

    /**
     * @return false to stay on this card, e.g. while its input is not valid
     */
    public boolean stop();
}

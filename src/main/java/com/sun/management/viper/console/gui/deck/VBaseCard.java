package com.sun.management.viper.console.gui.deck;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JPanel;

/**
 * A card that is its own content: subclasses add their controls to this panel and set its title
 * and help. The life-cycle methods do nothing and stop always agrees.
 */
public class VBaseCard extends JPanel implements VCard {

    protected String title = null;
    protected String helpHTML = null;
    protected URL helpURL = null;
    protected VDeck deck = null;
    protected VDeckManager manager = null;
    protected VDeckProperties properties = null;

    public Component getContentPane() {
        return this;
    }

    public String getHelpHTML() {
        return helpHTML;
    }

    public URL getHelpURL() {
        return helpURL;
    }

    public Container getInfoPane() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void init() {
    }

    public void reset() {
    }

    public void setDeck(VDeck deck) {
        this.deck = deck;
    }

    public void setHelpHTML(String html) {
        helpHTML = html;
    }

    public void setManager(VDeckManager manager) {
        this.manager = manager;
    }

    public void setProperties(VDeckProperties properties) {
        this.properties = properties;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void start() {
    }

    public boolean stop() {
        return true;
    }
}

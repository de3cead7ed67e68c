/*
 * Contract for a deck's card manager: it stores named cards, tracks and moves the current card,
 * defines first, next and previous ordering, reports a preferred size and shares deck and console
 * properties with the cards. init and reset form its lifecycle.
 */
package com.sun.management.viper.console.gui.deck;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.Dimension;

public interface VDeckManager {
    
    public void        addCard(String name, VCard card);
    
    public boolean     apply();
    
    public VCard       getCard(String name);
    
    public VConsoleProperties   getConsoleProperties();
    
    public String      getCurrent();
    
        public String getFirst();
    
    public String      getNext(String key);
    
    public Dimension   getPreferredSize();
    
    public VCard       getCurrentCard();
    
    public String      getPrevious(String key);
    
    public void        init();
    
    public VCard       moveBackward();
    
    public VCard       moveForward();
    
    public void        reset();
    
    public void        setConsoleProperties(VConsoleProperties props);
    
        /**
         * Selects the current card by name, whereas setCurrentCard selects it by the card object.
         */
        public void setCurrent(String name);

    public void setCurrentCard(VCard card);

    public void setFirst(String name);
    
    public void setNext(String name, String next);
    
    public void setPrevious(String name, String previous);
    
    public void setProperties(VDeckProperties props);
}

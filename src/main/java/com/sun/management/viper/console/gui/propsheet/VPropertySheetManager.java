package com.sun.management.viper.console.gui.propsheet;

import com.sun.management.viper.console.gui.deck.VBaseDeckManager;
import com.sun.management.viper.console.gui.deck.VCard;

/**
 * Deck manager of a property sheet editor: all its sheets show as tabs, and applying applies
 * every sheet, in the order they were added.
 */
public class VPropertySheetManager extends VBaseDeckManager {

    /**
     * The first card added is current from the start: the editor stops the current card whenever
     * its tab changes, and adding the first tab changes it.
     */
    public void addCard(String name, VCard card) {
        super.addCard(name, card);
        if (getCurrent() == null)
            setCurrent(name);
    }

    /**
     * Stops at the first sheet that fails.
     *
     * @return true if every sheet applied its values
     */
    public boolean apply() {
        for (int i = 0; i < cardNames.size(); i++) {
            VCard card = (VCard) cardSet.get(cardNames.elementAt(i));
            if (card instanceof VPropertySheet && !((VPropertySheet) card).apply())
                return false;
        }
        return true;
    }
}

package com.sun.management.viper.console.gui.propsheet;

import com.sun.management.viper.console.gui.deck.VBaseDeckManager;
import com.sun.management.viper.console.gui.deck.VCard;

/**
 * Deck manager of a property sheet editor: applying applies every sheet, in the order they were
 * added.
 */
public class VPropertySheetManager extends VBaseDeckManager {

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

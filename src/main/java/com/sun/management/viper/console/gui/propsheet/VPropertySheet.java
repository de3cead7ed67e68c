package com.sun.management.viper.console.gui.propsheet;

import com.sun.management.viper.console.gui.deck.VBaseCard;

/**
 * One tab of a VPropertySheetEditor. apply writes the sheet's values; OK and Apply in the editor
 * run it for every sheet.
 */
public class VPropertySheet extends VBaseCard {

    protected VPropertySheetEditor editor = null;

    /**
     * @return false if the values could not be applied
     */
    public boolean apply() {
        return true;
    }

    public void setEditor(VPropertySheetEditor editor) {
        this.editor = editor;
    }
}

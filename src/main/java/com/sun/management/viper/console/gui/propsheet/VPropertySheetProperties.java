package com.sun.management.viper.console.gui.propsheet;

import com.sun.management.viper.console.gui.deck.VBaseDeckProperties;

/**
 * The properties a property sheet editor shares with its sheets, such as "vpsp.okenabled" and
 * "vpsp.applyenabled" ("vwp.true" or "vwp.false").
 */
public class VPropertySheetProperties extends VBaseDeckProperties {
}

package com.sun.management.viper.console.gui.deck;

/**
 * A pane that shows a deck of cards, one at a time; each card is told its deck.
 */
public interface VDeck {
}

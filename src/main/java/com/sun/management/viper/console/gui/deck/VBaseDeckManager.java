/*
 * Holds named cards for a deck, tracks the current card by name and shares one VDeckProperties
 * object with every card. init initializes each card and then snapshots the property keys and
 * values. reset restores that snapshot, resets each card, reapplies the properties and makes the
 * first-added card current. Navigation and apply return null or false, or do nothing, in this
 * class.
 */
package com.sun.management.viper.console.gui.deck;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VBaseDeckManager implements VDeckManager {

	/**
	 * Name of the current card, used as the key into cardSet.
	 */
	protected String current = null;

	/**
	 * Keeps names in the order they were added, whereas cardSet keeps only the last card per name.
	 * For example, adding "a" twice gives cardNames [a, a] and maps "a" to the second card.
	 */
	protected Vector cardNames = null;

	protected Hashtable cardSet = null;

	protected VDeckProperties deckProperties = null;

	protected VConsoleProperties consoleProperties = null;

	/**
	 * Snapshot taken by init and restored by each reset; while it is null, reset skips the
	 * restore.
	 */
	protected String propKeys[];

	protected Object propValues[];

	public VBaseDeckManager() {
		cardNames = new Vector();
		cardSet = new Hashtable();
	}

	/**
	 * A null name or card makes Hashtable.put throw NullPointerException, but only after the name
	 * has already been added to cardNames.
	 */
	public void addCard(String name, VCard card) {
		cardNames.addElement(name);
		cardSet.put(name, card);

		card.setProperties(this.deckProperties);
		card.setManager(this);
	}

	public boolean apply() {

		return false;
	}

	/**
	 * The cast to VBaseCard means a card of any other VCard type throws ClassCastException here.
	 */
	public VCard getCard(String name) {
		if (name == null)
			return null;

		if (cardSet == null)
			return null;

		if (cardSet.containsKey(name))
			return (VBaseCard) cardSet.get(name);

		return null;
	}

	public VConsoleProperties getConsoleProperties() {

		return consoleProperties;
	}

	public String getCurrent() {
		return current;
	}

	/**
	 * Before any current name is set, Hashtable.get(null) throws; that exception is caught and
	 * null is returned.
	 */
	public VCard getCurrentCard() {
		try {
			return (VCard) cardSet.get(getCurrent());
		} catch (Exception e) {
			return null;
		}
	}

	public String getFirst() {
		return null;
	}

	public String getNext(String name) {
		return null;
	}

	/**
	 * Width and height are maximized independently: cards of 200x100 and 150x300 give 200x300. An
	 * empty deck gives 0x0. Each card's size is also printed to standard error.
	 */
	public Dimension getPreferredSize() {

		int width = 0;
		int height = 0;

		for (int i = 0; i < cardNames.size(); i++) {
			String name = (String) cardNames.elementAt(i);
			Dimension d = ((VCard) cardSet.get(name)).getPreferredSize();
			System.err.println(d.width + " " + d.height);

			if (width < d.width)
				width = d.width;

			if (height < d.height)
				height = d.height;
		}

		return new Dimension(width, height);
	}

	public String getPrevious(String name) {
		return null;
	}

	/**
	 * A failing card has its stack trace printed and does not stop the others. The snapshot cast
	 * requires deck properties of type VBaseDeckProperties to be set beforehand.
	 */
	public void init() {
		Enumeration cards = cardSet.elements();
		while (cards != null) {
			boolean hasMoreElements = cards.hasMoreElements();

			if (!hasMoreElements)
				break;

			try {
				VCard c = (VCard) cards.nextElement();
				c.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		propKeys = ((VBaseDeckProperties) deckProperties).getKeys();
		propValues = ((VBaseDeckProperties) deckProperties).getValues();
	}

	public VCard moveBackward() {
		return null;
	}

	public VCard moveForward() {
		return null;
	}

	/**
	 * Hashtable enumeration order is unspecified, so cards are reset in no fixed order. The
	 * current card is still chosen by insertion order.
	 */
	public void reset() {
		if (propKeys != null) {
			((VBaseDeckProperties) deckProperties).setProperties(propKeys,
					propValues);

		}
		Enumeration cards = cardSet.elements();

		while (cards != null) {
			boolean hasMoreElements = cards.hasMoreElements();

			if (!hasMoreElements)
				break;

			try {
				VCard c = (VCard) cards.nextElement();
				c.reset();
				c.setProperties(this.deckProperties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!cardNames.isEmpty())
			setCurrent((String) cardNames.elementAt(0));
	}

	public void setConsoleProperties(VConsoleProperties props) {
		this.consoleProperties = props;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	/**
	 * Searches by equals. If nothing matches, name is left as the last key enumerated and becomes
	 * current. An empty deck sets current to null.
	 */
	public void setCurrentCard(VCard card) {
		String name = null;

		Enumeration keys = cardSet.keys();
		while (keys != null) {
			boolean hasMoreElements = keys.hasMoreElements();

			if (!hasMoreElements)
				break;

			name = (String) keys.nextElement();
			VCard c = (VCard) cardSet.get(name);
			if (c.equals(card))
				break;
		}

		setCurrent(name);
	}

	public void setFirst(String first) {
	}

	public void setNext(String name, String next) {
	}

	public void setPrevious(String name, String previous) {
	}

	/**
	 * Reaches only the cards already added; cards added later receive the properties through
	 * addCard.
	 */
	public void setProperties(VDeckProperties props) {
		this.deckProperties = props;

		Enumeration cards = cardSet.elements();

		while (cards != null) {
			boolean hasMoreElements = cards.hasMoreElements();

			if (!hasMoreElements)
				break;

			VCard c = (VCard) cards.nextElement();
			c.setProperties(props);
		}
	}
}

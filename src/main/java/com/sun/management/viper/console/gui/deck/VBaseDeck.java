/*
 * A wizard-style option pane that shows one card at a time from a card manager supplied by the
 * subclass, placing the card's content, title and help into the pane's content and help areas. The
 * constructor asks the subclass for the manager, and reset asks it for a fresh VDeckProperties.
 * reset registers this deck as a listener on those properties, passes them to the manager, resets
 * the manager and then shows the current card. Property reads and writes delegate to the deck
 * properties, so they need reset to have run first.
 */
package com.sun.management.viper.console.gui.deck;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.gui.VOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.JComponent;

public abstract class VBaseDeck extends VOptionPane implements
		VDeck {

	/**
	 * Null until reset, so getProperty, getDeckProperty and the setters throw NullPointerException
	 * before the first reset.
	 */
	protected VDeckProperties deckProperties = null;

	protected VDeckManager manager = null;

	public VBaseDeck() {
		this(null);
	}

	/**
	 * getNewManager runs during this constructor, before any subclass field initializers have run.
	 */
	public VBaseDeck(String title) {
		super(title, null);

		manager = getNewManager();
	}

	public void addCard(String name, VCard card) {
		manager.addCard(name, card);
		if (card != null)
			card.setDeck(this);
	}

	public VDeckProperties getDeckProperties() {

		return deckProperties;
	}

	public Object getDeckProperty(String name) {
		return deckProperties.getProperty(name);
	}

	public VDeckManager getManager() {

		return manager;
	}

	protected abstract VDeckManager getNewManager();

	protected abstract VDeckProperties getNewProperties();

	public Object getProperty(String name) {
		return deckProperties.getProperty(name);
	}

	public void init() {
		manager.init();
	}

	/**
	 * Only the "vwp.helpinfo" property is handled. A String or URL value is loaded as help HTML,
	 * and a Component replaces the whole help pane. Any other value type is ignored, and every
	 * exception is swallowed, including the one thrown when the property name is null.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		try {
			if (!event.getPropertyName().equals("vwp.helpinfo"))
				return;

			Object helpInfo = event.getNewValue();
			if (helpInfo instanceof String) {
				super.setHelpHTML((String) helpInfo);
			} else if (helpInfo instanceof URL) {
				super.setHelpHTML((URL) helpInfo);
			} else if (helpInfo instanceof Component) {
				JComponent pane = super.getHelpPane();

				pane.removeAll();
				pane.setLayout(new BorderLayout());
				pane.add((Component) helpInfo, "Center");
				pane.validate();
				pane.repaint();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The properties must reach the manager before manager.reset, because that reset restores the
	 * saved property values into them and hands them to each card.
	 */
	public void reset() {
		deckProperties = getNewProperties();
		deckProperties.addPropertyChangeListener(this);

		manager.setProperties(deckProperties);
		manager.setConsoleProperties(properties);

		manager.reset();

		VCard c = manager.getCurrentCard();
		updateCard(c);

		validate();
		repaint();
	}

	public Object setDeckProperty(String name, Object value) {
		return deckProperties.setProperty(name, value);
	}

	public void setProperties(VConsoleProperties props) {
		super.setProperties(props);
		manager.setConsoleProperties(props);
	}

	public Object setProperty(String name, Object value) {
		return deckProperties.setProperty(name, value);
	}

	public void start() {
		VCard c = manager.getCurrentCard();
		updateCard(c);
	}

	/**
	 * A null card is ignored. Help, content and title are put in place first, and only then is the
	 * card started.
	 */
	protected void updateCard(VCard c) {
		if (c == null) {
			return;
		}

		updateCardHelp(c);
		updateCardContent(c);
		super.setContentTitle(c.getTitle());
		c.start();
	}

	protected void updateCardContent(VCard c) {
		JComponent pane = super.getContentPane();

		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(c.getContentPane(), "Center");
		pane.validate();
		pane.repaint();
	}

	/**
	 * Precedence is info pane, then help HTML, then help URL. If the card has none of these, the
	 * previous help stays but is still revalidated.
	 */
	protected void updateCardHelp(VCard c) {

		Container helpPane = c.getInfoPane();

		if (helpPane != null) {
			super.getHelpPane().removeAll();
			super.getHelpPane().setLayout(new BorderLayout());
			super.getHelpPane().add(helpPane, "Center");
		} else if (c.getHelpHTML() != null) {
			super.setHelpHTML(c.getHelpHTML());
		} else if (c.getHelpURL() != null) {
			super.setHelpHTML(c.getHelpURL());
		}

		super.getHelpPane().validate();
		super.getHelpPane().repaint();
	}

}

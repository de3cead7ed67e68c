/*
 * Holds the shared state of a choice-style preference element: a label, an element class, a method
 * name, a current value kept as text, and an ordered list of display items. Callers fill it
 * through the setters and addItem, and the getters hand the same fields back. Item lookups by
 * index go straight to the list. The component field is not assigned in this class, so
 * getComponent returns null unless a subclass sets it.
 */
package com.sun.swup.client.ui;

import java.util.ArrayList;

import javax.swing.JComponent;

abstract class ChoicePreferenceElement
implements PreferenceElement
{
	protected JComponent	component;
	protected String		sLabel;
	protected Class			elementClass;
	protected String		sMethod;
	protected String		sValue;

	/**
	 * Items keep insertion order, and getItemAt uses the same indexes, so index 0 is the first
	 * item added.
	 */
	protected ArrayList		itemArrayList = new ArrayList();

	// ##########################################################################
	// Constructor

	ChoicePreferenceElement(Class elementClass)
	{
		this.elementClass = elementClass;
	}

	// ##########################################################################
	// Method: setLabel

	public void setLabel(String sLabel)
	{
		this.sLabel = sLabel;
	}

	// ##########################################################################
	// Method: setValue

	public void setValue(Object object)
	{
		// A null argument leaves the previous value in place; any other object is kept as its
		// toString text, so setValue(Integer.valueOf(5)) stores "5".
		if (object != null)
			sValue = object.toString();
	}

	// ##########################################################################
	// Method: getValue

	public Object getValue()
	{
		// Returns null until setValue has been given a non-null object.
		return sValue;
	}

	// ##########################################################################
	// Method: getComponent

	public JComponent getComponent()
	{
		return component;
	}

	// ##########################################################################
	// Method: getElementClass

	public Class getElementClass()
	{
		return elementClass;
	}

	// ##########################################################################
	// Method: setMethod

	public void setMethod(String sMethod)
	{
		this.sMethod = sMethod;
	}

	// ##########################################################################
	// Method: getMethod

	public String getMethod()
	{
		return sMethod;
	}

	// ##########################################################################
	// Method: addItem

	public void addItem(Object display, Object key)
	{
		itemArrayList.add(display);
	}

	// ##########################################################################
	// Method: getItemCount

	public int getItemCount()
	{
		return itemArrayList.size();
	}

	// ##########################################################################
	// Method: getItemAt

	public Object getItemAt(int index)
	{
		// An index outside 0 to getItemCount()-1 makes ArrayList throw IndexOutOfBoundsException.
		return itemArrayList.get(index);
	}

	// ##########################################################################
	// Method: getComponentCount

	public int getComponentCount()
	{
		// Counts one component per item, so this always equals getItemCount.
		return getItemCount();
	}

	// ##########################################################################
	// Method: getComponentAt

	public JComponent getComponentAt(int index)
	{
		return null;
	}
}
/* EOF */

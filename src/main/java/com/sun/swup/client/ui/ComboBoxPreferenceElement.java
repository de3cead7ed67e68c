/*
 * Combo-box form of the choice preference element, passing its class to the parent unchanged.
 */
package com.sun.swup.client.ui;

class ComboBoxPreferenceElement
extends ChoicePreferenceElement
{
	// ##########################################################################
	// Constructor

	ComboBoxPreferenceElement(Class elementClass)
	{
		super(elementClass);
	}
}
/* EOF */

package com.sun.swup.client.ui;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

class RadioGroupPreferenceElement extends ChoicePreferenceElement {

    protected Class elementClass;
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected ArrayList components = new ArrayList();

    RadioGroupPreferenceElement(Class elementClass) {
        super(elementClass);
    }

    /**
     * Matches value against button names, which are the keys given to addItem. A non-String value
     * or a name with no match leaves the selection unchanged.
     */
    public void setValue(Object value) {
	Enumeration e = buttonGroup.getElements();
	while (e.hasMoreElements()) {
	    AbstractButton button = (AbstractButton)e.nextElement();
	    if (value instanceof String) {
		String sValue = (String)value;
		if (button.getName().equals(sValue)) {
		    button.setSelected(true);
		    break;
		}
	    }
	}
    }

    /**
     * Returns the key of the selected button, or null if none is selected.
     */
    public Object getValue() {
	Enumeration e = buttonGroup.getElements();
	while (e.hasMoreElements()) {
	    AbstractButton button = (AbstractButton)e.nextElement();
	    if (button.isSelected()) {
		return (Object)button.getName();
	    }
	}
	return null;
    }

    public void addItem(Object display, Object key, Object mnemonic) {
	JRadioButton radioButton = new JRadioButton();
	radioButton.setText(display.toString());
	// The key becomes the button name, which setValue and getValue rely on.
	radioButton.setName(key.toString());
	// Only the first character is used. An empty mnemonic string throws
	// StringIndexOutOfBoundsException.
	radioButton.setMnemonic(mnemonic.toString().charAt(0));
	radioButton.setOpaque(false);
	buttonGroup.add(radioButton);
	components.add(radioButton);
    }

    public int getComponentCount() {
	return components.size();
    }

    public JComponent getComponentAt(int index) {
	return (JComponent)components.get(index);
    }
}

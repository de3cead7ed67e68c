package com.sun.swup.client.ui;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * The value of this element is the name of the selected radio button.
 */
class RadioGroupPreferenceElement extends ChoicePreferenceElement {

    /** Instance Data Members */    
    protected Class elementClass;
    /**
     * The group allows only one button to be selected; components keeps the buttons in the order
     * they were added, for getComponentAt.
     */
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected ArrayList components = new ArrayList();    
   
    /**
     * Constructor for RadioGroupPreferenceElement
     * 
     * @param elementClass
     */
    RadioGroupPreferenceElement(Class elementClass) {
    	super(elementClass);
    }
    
    /**
     * Sets the value of this RadioGroupPreferenceElement
     * 
     * @param Object value
     */
    public void setValue(Object value) {    
        // A value that is not a String selects nothing. A name matching no button leaves the
        // current selection as it is. If several buttons share the name, the first one wins.
        Enumeration e = buttonGroup.getElements();
        while (e.hasMoreElements()) {
            AbstractButton button = (AbstractButton)e.nextElement();
            if (!(value instanceof String)) continue;
            String sValue = (String) value;
            if (button.getName().equals(sValue)) {
                button.setSelected(true);
                break;
            }
        }    
    }    
    
    /**
     * Returns the value of this RadioGroupPreferenceElement
     * 
     * @return value of RadioGroupPreferenceElement
     */
    public Object getValue() {
        // Returns null when no button is selected.
        Enumeration e = buttonGroup.getElements();
        while (e.hasMoreElements()) {
            AbstractButton button = (AbstractButton)e.nextElement();
            if (button.isSelected()) {
               return button.getName();
            }
        }
        return null;
    }

    /**
     * Adds a radio button for the given item to this
     * RadioGroupPreferenceElement.
     * 
     * @param display the text shown on the button
     * @param key the name of the button
     * @param mnemonic the mnemonic of the button
     */
    public void addItem(Object display, Object key, Object mnemonic) {
        /* Create a button with the display value and client property
         * key value and add it to the button group collection */
        JRadioButton radioButton = new JRadioButton();
        radioButton.setText(display.toString());
        radioButton.setName(key.toString());
        // Only the first character is used. An empty mnemonic string throws
        // StringIndexOutOfBoundsException.
        radioButton.setMnemonic((mnemonic.toString()).charAt(0));
        radioButton.setOpaque(false);

        buttonGroup.add(radioButton);
        components.add(radioButton);
    }
    
    /**
     * Returns the number components this RadioGruopPreferenceElement has.
     * 
     * @return an int representing the number of components
     */
    public int getComponentCount() {
    	return components.size();
    }
    
    /**
     * Returns the JComponent at the indicated index on the component
     * collection list.
     * 
     * @param index the position in the collection of the component
     * 
     * @return the component at the indicated position
     */
    public JComponent getComponentAt(int index) {
    	return (JComponent) components.get(index);
    }
}

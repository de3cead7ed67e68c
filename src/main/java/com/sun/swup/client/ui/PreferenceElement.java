package com.sun.swup.client.ui;

import javax.swing.JComponent;

/**
 * This inteface defines the contract that concrete preferences elements will
 * adhere to.<p>
 *
 * In the context of this interface, a "preferences element" refers to a
 * component through which a user specifies a single preference for this
 * application.  A preference element is associated with a field within the
 * Settings class.  This interface provides the methods through which the
 * PreferencesManager class can interact with a preference element.
 */
interface PreferenceElement {

    /**
     * Sets the string that will be used as the label for this preference
     * element.
     */
    void setLabel(String label);

    /**
     * Sets the value that this preference element holds to value that is
     * passed in.
     */
    void setValue(Object oValue);

    /**
     * Returns the value that this preference element holds.
     */
    Object getValue();

    /**
     * Returns the component represented by this preferences element.
     */
    JComponent getComponent();

    /**
     * Return the Class that corresponds to this preference element.
     */
    Class getElementClass();

    /**
     * Sets the name of the method that will be called on the Settings class
     * to update or retrieve the value for this preference item.
     */
    void setMethod(String sMethod);

    /**
     * Returns the name of the method that will be called on the Settings class
     * to update or retrieve the value for this preference item.
     */
    String getMethod();
}

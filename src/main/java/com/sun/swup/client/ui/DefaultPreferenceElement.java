/*
 * Builds the Swing input for one preference from the value class it is given, and moves values in
 * and out of it: password and plain text fields carry Strings, and a check box carries Booleans.
 * The element class and method name are kept in protected fields for other code to read.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.FixedWidthTextField;
import com.sun.swup.client.ui.foundation.swing.PasswordTextField;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class DefaultPreferenceElement implements PreferenceElement {

    DefaultPreferenceElement(Class elementClass) {
        this.elementClass = elementClass;

        // PasswordTextField.class is treated as a marker: it selects the password component, but
        // the recorded element class becomes String, so callers see a String preference. Any other
        // class, such as Integer, gets a plain fixed-width text field.
        if (elementClass == PasswordTextField.class) {
            this.elementClass =	java.lang.String.class;
            component = new PasswordTextField();
        } else if (elementClass == String.class) {
            component = new FixedWidthTextField();
        } else if (elementClass == Boolean.class || elementClass == boolean.class) {
            // Use a Checkbox instead of a textfield
            component = new JCheckBox();
            // Made non-opaque so the check box shows the background of the container behind it.
            component.setOpaque(false);
        } else {
            component = new FixedWidthTextField();
        }
    }

    /**
     * For a check box, the label becomes the box's own text and sLabel stays unset; for the other
     * components it is stored in sLabel.
     */
    public void setLabel(String sLabel) {
        // Note that the sLabel may be null. This is done to allow for the
        // Checkbox element to display it's label ont itself.
        if (component instanceof JCheckBox) {
            ((JCheckBox)component).setText(sLabel);
        } else {
            this.sLabel = sLabel;
        }
    }

    public void setValue(Object object) {

        // The password case is tested first because JPasswordField is a subclass of JTextField. A
        // value of the wrong type, such as a Boolean sent to a text field, is ignored and the
        // component keeps its current state.
        if (component instanceof JPasswordField) {
            JPasswordField passwordField = (JPasswordField) component;
            if (object instanceof String) {
                String sString = (String) object;
                passwordField.setText(sString);
            }
        } else if (component instanceof JTextField) {
            JTextField textField = (JTextField) component;
            if (object instanceof String) {
                String sString = (String) object;
                textField.setText(sString);
            }
        } else if (component instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) component;
            if (object instanceof Boolean) {
                Boolean b = (Boolean) object;
                checkBox.setSelected(b.booleanValue());
            }
        }
    }

    public Object getValue() {

        if (component instanceof JPasswordField) {
            JPasswordField passwordField = (JPasswordField) component;

            // getPassword returns a char array, which is turned into a String for callers.
            return new String(passwordField.getPassword());
        } else if (component instanceof JTextField) {
            JTextField textField = (JTextField) component;

			return textField.getText();
		} else if (component instanceof JCheckBox) {
			JCheckBox checkBox = (JCheckBox) component;
			return new Boolean(checkBox.isSelected());
        }
        else {

            // Returns null only when the component is none of the three handled kinds.
            return null;
        }
    }

    public JComponent getComponent() {

        return component;
    }

    public Class getElementClass() {

        return elementClass;
    }

    public void setMethod(String sMethod) {

        this.sMethod = sMethod;
    }

    public String getMethod() {

        return sMethod;
    }

    /**
     * Created once in the constructor; getValue and setValue both decide by its runtime type.
     */
    protected JComponent component;
    protected String sLabel;
    protected Class elementClass;
    /**
     * Only stored and returned here; other code sets it and reads it back.
     */
    protected String sMethod;
}

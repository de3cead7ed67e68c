package com.sun.wbem.apps.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field for a whole number of at most maxDigits digits: other typing is refused.
 */
public class WholeNumField extends JTextField {

    private int maxDigits;

    /**
     * @param value     the number shown at first; a negative one shows an empty field
     */
    public WholeNumField(int value, int maxDigits, int columns) {
	super(columns);
	this.maxDigits = maxDigits;
	setValue(value);
    }

    protected Document createDefaultModel() {
	return new PlainDocument() {
	    public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException {
		if (str == null)
		    return;
		for (int i = 0; i < str.length(); i++)
		    if (!Character.isDigit(str.charAt(i)))
			return;
		if (getLength() + str.length() <= maxDigits)
		    super.insertString(offs, str, a);
	    }
	};
    }

    /**
     * The number in the field; 0 when it is empty.
     */
    public int getValue() {
	String text = getText().trim();
	return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    public void setValue(int value) {
	setText(value < 0 ? "" : Integer.toString(value));
    }
}

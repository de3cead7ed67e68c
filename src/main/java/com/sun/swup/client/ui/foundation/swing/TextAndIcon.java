package com.sun.swup.client.ui.foundation.swing;

import javax.swing.Icon;

/**
 * A header value showing both a text and an icon (see GenericTableHeaderRenderer).
 */
public class TextAndIcon {
    private String sText;
    private Icon icon;

    public TextAndIcon(String sText, Icon icon) {
        this.sText = sText;
        this.icon = icon;
    }

    public String getText() {
        return sText;
    }

    public Icon getIcon() {
        return icon;
    }
}

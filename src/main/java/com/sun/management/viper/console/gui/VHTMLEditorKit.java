package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ResourceManager;

import java.awt.Font;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML kit for the console's help and information panes: the body text takes the console's body
 * font.
 */
public class VHTMLEditorKit extends HTMLEditorKit {

    protected StyleSheet styles = null;

    public StyleSheet getStyleSheet() {
        if (styles == null) {
            styles = new StyleSheet();
            styles.addStyleSheet(super.getStyleSheet());
            Font f = ResourceManager.bodyFont;
            if (f != null) {
                styles.addRule("body { font-family: " + f.getFamily() +
                               "; font-size: " + f.getSize() + "pt }");
            }
        }
        return styles;
    }
}

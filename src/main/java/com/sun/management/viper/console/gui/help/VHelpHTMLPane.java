/*
 * A read-only HTML editor pane; every constructor delegates to the no-argument one, so each starts
 * out empty.
 */
package com.sun.management.viper.console.gui.help;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

public class VHelpHTMLPane extends JEditorPane {
    
    public VHelpHTMLPane() {
        super("text/html", "");
        
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
    }

    public VHelpHTMLPane(String url) {
        this();
    }

    public VHelpHTMLPane(String host, String file) {
        this();
    }

    public VHelpHTMLPane(URL url) {
        this();
    }

}

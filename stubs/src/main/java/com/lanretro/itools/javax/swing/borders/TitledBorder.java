// Stand-in for the GUI builder's TitledBorder bean: a Swing TitledBorder whose title is set later.
package com.lanretro.itools.javax.swing.borders;

public class TitledBorder extends javax.swing.border.TitledBorder {

    public TitledBorder() {
        super("");
    }
}

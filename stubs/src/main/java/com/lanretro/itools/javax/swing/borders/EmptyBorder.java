// Stand-in for the GUI builder's EmptyBorder bean: a Swing EmptyBorder with no insets.
package com.lanretro.itools.javax.swing.borders;

public class EmptyBorder extends javax.swing.border.EmptyBorder {

    public EmptyBorder() {
        super(0, 0, 0, 0);
    }
}

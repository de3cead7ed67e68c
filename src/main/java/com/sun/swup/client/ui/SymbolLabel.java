/*
 * A left-aligned icon-and-text label with a reduced font and an environment-defined icon gap. It
 * skips painting when it extends past the right edge of an enclosing SymbolPanel, so a label that
 * does not fit is hidden whole instead of clipped.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class SymbolLabel extends JLabel {
    SymbolLabel(String sLabel, ImageIcon imageIcon) {
        super(sLabel, imageIcon, LEFT);
        setFont(Utility.getReducedFont(this, "small-font-reduction"));
        setIconTextGap(Environment.getInteger("icon-text-gap"));
        setHorizontalAlignment(LEFT);
        setAlignmentX(0.0f);
    }

    protected void paintComponent(Graphics g) {
        if (!isSymbolLabelObscured()) {
            super.paintComponent(g);
        }
    }

    private boolean isSymbolLabelObscured() {
        if (getParent() == null) {
            return false;
        } else {
            if (getParent() instanceof SymbolPanel) {
                SymbolPanel symbolPanel = (SymbolPanel) getParent();
                Rectangle r = getBounds();
                Rectangle r2 = symbolPanel.getBounds();
                // Compares the label's right edge, in parent coordinates, with the panel width.
                // For example, x=90 and width=20 in a 100-wide panel gives 110 > 100, so the label
                // is obscured; an exact fit still paints.
                if ((r.x + r.width) > r2.width) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        }
    }

} // end class SymbolLabel

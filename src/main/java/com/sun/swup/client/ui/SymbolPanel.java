/*
 * Lays out SymbolLabels in a horizontal row after leading glue, each with localized text and an
 * icon looked up by ID and preceded by a fixed spacer. Its minimum width is reported as zero, so
 * layouts may shrink it and SymbolLabel then hides overflowing labels.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

class SymbolPanel extends InsetPanel {
    SymbolPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // The glue comes first, so labels appended later by addLabel collect at the right end when
        // there is spare width.
        add(Box.createHorizontalGlue());
        setAlignmentX(0.0f);
    }
    
    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
        d.width = 0;
        return d;
    }

    void addLabel(String sTextID, String sIconID) {
        final String sText = UpdateFrame.I18N.getString(sTextID);
        final ImageIcon imageIcon = Environment.getImageIcon(sIconID);
        SymbolLabel label = new SymbolLabel(sText, imageIcon);
        add(Box.createRigidArea(Environment.getDimension("inter-label")));
        add(label);
    }
}

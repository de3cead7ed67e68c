package com.sun.swup.client.ui.foundation.swing;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This JPanel allows insets to be specified
 */
public class InsetPanel extends JPanel {

    /**
     * Odd rows outside the sort column are always white.
     */
    protected static final Color ODD_ROW_BACKGROUND = Color.WHITE;

    protected Insets insets;
    /**
     * Static, so shared by every InsetPanel and subclass; both colors are set only once.
     */
    protected static Color defaultBackground;
    protected static Color darkerBackground;

    /**
     * Constructs a new panel with no insets.
     */
    public InsetPanel() {
        this( new Insets(0,0,0,0));
    }

    /**
     * Constructs a new panel with the specified insets.
     *
     * @param insets Insets to use when painting
     */
    public InsetPanel( Insets insets ) {
        super();

        this.insets = insets;
        setOpaque(false);
    }

    /**
     * Constructs a new panel with the specified layout manager.
     *
     * @param layoutManager Layout manager to use
     */
    public InsetPanel( LayoutManager layoutManager ) {
        super(layoutManager);

        this.insets = new Insets(0,0,0,0);
        setOpaque(false);
    }

    /**
     * Constructs a new panel with the specified insets and layout manager.
     *
     * @param insets Insets to use when painting
     * @param layoutManager Layout manager to use
     */
    public InsetPanel(Insets insets, LayoutManager layoutManager ) {
        super(layoutManager);

        this.insets = insets;
        setOpaque(false);
    }

     @Override
    public void addNotify() {
        super.addNotify();

        // Until the first panel is made displayable, both shared colors are null and
        // getBackgroundForRow returns null for most rows.
        if (defaultBackground == null) {
            // Compute the shared row backgrounds once, from the first panel shown
            defaultBackground = getBackground();
            // Midpoint between the background and its darker() shade. Example: gray 238 darkens to
            // 166, giving a stripe of 202.
            Color c = defaultBackground.darker();
            darkerBackground = new Color(
                    (defaultBackground.getRed()+c.getRed())/2,
                    (defaultBackground.getGreen()+c.getGreen())/2,
                    (defaultBackground.getBlue()+c.getBlue())/2);
        }
    }

    /**
     * Sets the insets for this panel
     *
     * @param insets Insets to use when painting
     */
    public void setInsets( Insets insets ) {
        this.insets = insets;
    }

    /**
     * Returns the insets for this panel.
     */
    @Override
    public Insets getInsets() {
        // The stored Insets object itself is returned, so a caller that changes its fields changes
        // this panel's insets.
        return this.insets;
    }

    protected Color getBackgroundForRow(int row, boolean isSortColumn) {
        // Row 0 counts as even. A negative row gives -1 here and is treated as odd.
        if (row % 2 == 0) {
            if (isSortColumn) {
                return darkerBackground;
            }
            return defaultBackground;
        }

        if (isSortColumn) {
            return defaultBackground;
        }
        return ODD_ROW_BACKGROUND;
    }
}

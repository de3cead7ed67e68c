package com.sun.swup.client.ui;

/**
 * This class contains constants for various sizing information.
 *
 */
class Sizing {

    // generic size objects
    final static String FRAME                   = "frame";
    /**
     * Each constant holds a string name for a sizing entry, not a measurement itself.
     */
    final static String EDITOR_PANE             = "editor-pane";
    final static String TAB_PANEL               = "tab-panel";

    // intermediate sizing elements
    final static String INTER_LABEL             = "inter-label";
    final static String INTER_BUTTON            = "inter-button";

    // resized frames and dialogs
    final static String SAFE_FRAME              = "safe-frame";
    final static String SAFE_WINDOW             = "safe-window";

    // object space and sizing
    final static String ICON_TEXT_GAP           = "icon-text-gap";

    // Negotiating for a good compromise between
    // legibility and proper sizing at small and large
    // monitor resolutions.
    final static String SMALL_FONT_REDUCTION    = "small-font-reduction";
    /**
     * Reduction and increase are separate names, one for each direction of font adjustment.
     */
    final static String SMALL_FONT_INCREASE     = "small-font-increase";

    // Preferred sizes of certain common pieces of real estate
    final static String PREFERRED_DIALOG_WIDTH  = "preferred-dialog-width";
}

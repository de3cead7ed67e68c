package com.sun.wbem.apps.common;

import java.awt.Color;
import java.awt.Font;

/**
 * The look the WBEM tools share.
 */
public class Constants {

    /** Colour and font of the labels in property dialogs. */
    public static final Color PROPS_LABEL_COLOR = Color.black;
    public static final Font PROPS_LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
}

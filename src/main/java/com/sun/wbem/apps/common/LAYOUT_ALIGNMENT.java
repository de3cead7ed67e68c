package com.sun.wbem.apps.common;

/**
 * How a ColumnLayout or RowLayout fits its components across: EXPAND stretches each one to the
 * column's width (or the row's height).
 */
public final class LAYOUT_ALIGNMENT {

    public static final LAYOUT_ALIGNMENT EXPAND = new LAYOUT_ALIGNMENT();

    private LAYOUT_ALIGNMENT() {
    }
}

package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.SorterCompare;

/**
 * Orders update status codes (Integer) by the status text the History table shows for them, so
 * the rows come out in the order the reader sees. A missing status counts as no text.
 */
class UpdateStatusSorterCompare implements SorterCompare {

    public int compare(Object o1, Object o2) {
        return getDisplayString(o1).compareToIgnoreCase(getDisplayString(o2));
    }

    private String getDisplayString(Object o) {
        if (o instanceof Integer) {
            return UpdateUtility.getUpdateStatusDisplayString(((Integer) o).intValue());
        }
        return "";
    }
}

package com.sun.javaws.jnl;

import com.sun.deploy.cache.AssociationDesc;

/**
 * Stand-in for the application launcher's information element of a launch file (the launcher
 * can't be had here).
 */
public class InformationDesc {
    private final String title;
    private final String[] descriptions;
    private final IconDesc[] icons;
    private final ShortcutDesc shortcut;
    private final boolean offlineAllowed;
    private final AssociationDesc[] associations;

    public InformationDesc(String title, String[] descriptions, IconDesc[] icons, ShortcutDesc shortcut,
                           boolean offlineAllowed, AssociationDesc[] associations) {
        this.title = title;
        this.descriptions = descriptions;
        this.icons = icons;
        this.shortcut = shortcut;
        this.offlineAllowed = offlineAllowed;
        this.associations = associations;
    }

    public String getTitle() {
        return title;
    }

    /**
     * kind: 0 default, 1 short, 2 one line, 3 tool tip (the index into the descriptions). Null
     * when there is none of that kind.
     */
    public String getDescription(int kind) {
        return (descriptions != null && kind >= 0 && kind < descriptions.length) ? descriptions[kind] : null;
    }

    /**
     * The icon of that kind whose size is closest to size; null when there is none.
     */
    public IconDesc getIconLocation(int size, int kind) {
        IconDesc best = null;
        for (int i = 0; icons != null && i < icons.length; i++) {
            if (icons[i].getKind() == kind
                && (best == null || Math.abs(icons[i].getSize() - size) < Math.abs(best.getSize() - size))) {
                best = icons[i];
            }
        }
        return best;
    }

    public ShortcutDesc getShortcut() {
        return shortcut;
    }

    public boolean supportsOfflineOperation() {
        return offlineAllowed;
    }

    public AssociationDesc[] getAssociations() {
        return associations;
    }
}

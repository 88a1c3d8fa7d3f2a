/*
 * A fixed name and icon resource for one popup menu row.
 */
package com.evnotra.babytracker.utils.menu;

/**
 * A row of a popup menu: its text and its icon (a drawable resource, 0 for none).
 */
public class MenuEntity {
    private final String name;
    private final int icon;

    public MenuEntity(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}

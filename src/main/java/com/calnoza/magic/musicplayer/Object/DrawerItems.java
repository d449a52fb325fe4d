/*
 * Holds one navigation drawer entry's index, title and icon value, all fixed in the constructor
 * and read through getters.
 */
package com.calnoza.magic.musicplayer.Object;

/**
 * One entry of the navigation drawer.
 */
public class DrawerItems {
    private int index;
    private String title;
    private int defaultIcon;

    public DrawerItems(int index, String title, int defaultIcon) {
        this.index = index;
        this.title = title;
        this.defaultIcon = defaultIcon;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }
}

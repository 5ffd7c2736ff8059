// Stand-in for the context menu library (com.yalantis.contextmenu.lib), which no registry serves.
// MenuObject is one entry of the menu: a title, an icon and a background colour.
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

/** One menu entry. An entry made without a title shows only its icon. */
public class MenuObject implements Serializable {

    private final String title;
    private int resource;
    private int bgColor;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    /** The icon, a drawable resource id. */
    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    String getTitle() {
        return title;
    }

    int getResource() {
        return resource;
    }

    int getBgColor() {
        return bgColor;
    }
}

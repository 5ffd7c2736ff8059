// Stand-in for the context menu library (com.yalantis.contextmenu.lib), which no registry serves.
// MenuParams holds the settings of a ContextMenuDialogFragment: its entries, the size of each
// entry's icon cell and whether a touch outside the menu closes it.
package com.yalantis.contextmenu.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Settings of the menu dialog. */
public class MenuParams implements Serializable {

    private int actionBarSize;
    private ArrayList<MenuObject> menuObjects = new ArrayList<MenuObject>();
    private boolean closableOutside;

    /** Height of the action bar in pixels; each entry's icon cell is this size square. */
    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = new ArrayList<MenuObject>(menuObjects);
    }

    /** Whether a touch outside the menu closes it. */
    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }

    int getActionBarSize() {
        return actionBarSize;
    }

    List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    boolean isClosableOutside() {
        return closableOutside;
    }
}

// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry
// serves. SwipeMenu is the list of buttons one row shows when it is swiped open.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row: the items a {@link SwipeMenuCreator} added, in order, and the adapter
 * view type of the row it belongs to.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
    private final int viewType;

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /** The adapter's view type of the row this menu is for. */
    public int getViewType() {
        return viewType;
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}

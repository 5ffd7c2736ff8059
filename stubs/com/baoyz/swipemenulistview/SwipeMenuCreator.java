// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry
// serves. SwipeMenuCreator is the callback that fills in the menu of one list row.
package com.baoyz.swipemenulistview;

/**
 * Called by {@link SwipeMenuListView} each time it binds a row: the creator adds the row's items
 * to the given menu, choosing them by {@link SwipeMenu#getViewType()}.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

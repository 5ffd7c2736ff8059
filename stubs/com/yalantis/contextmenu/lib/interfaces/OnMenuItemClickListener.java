// Stand-in for the context menu library (com.yalantis.contextmenu.lib), which no registry serves.
// OnMenuItemClickListener is told which entry of a ContextMenuDialogFragment was tapped.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/** Tap on a menu entry; position is the entry's index in the menu objects. */
public interface OnMenuItemClickListener {

    void onMenuItemClick(View clickedView, int position);
}

// Stand-in for the context menu library (com.yalantis.contextmenu.lib), which no registry serves.
// OnMenuItemLongClickListener is told which entry of a ContextMenuDialogFragment was long-pressed.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/** Long press on a menu entry; position is the entry's index in the menu objects. */
public interface OnMenuItemLongClickListener {

    void onMenuItemLongClick(View clickedView, int position);
}

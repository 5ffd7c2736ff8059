// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry
// serves. SwipeMenuItem describes one button of a row's menu: its icon, background and width.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button. The list builds the button view from these values when it shows the row.
 */
public class SwipeMenuItem {

    private int icon;
    private Drawable background;
    private int width;

    /** The context is not kept: the list builds the button with its own context. */
    public SwipeMenuItem(Context context) {
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width of the button in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    int getIcon() {
        return icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}

// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTProxyImpl ties the editor API to the activity that hosts the editors.
package com.onegravity.rteditor.api;

import android.app.Activity;

/** Holds the activity that hosts the editors. */
public class RTProxyImpl {

    private final Activity activity;

    public RTProxyImpl(Activity activity) {
        this.activity = activity;
    }
}

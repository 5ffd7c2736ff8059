// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTMediaFactoryImpl stands for the editor's media storage settings; this stand-in edits text
// only and stores no media.
package com.onegravity.rteditor.api;

import android.content.Context;

/** Keeps the context and whether media would go to external storage. */
public class RTMediaFactoryImpl {

    private final Context context;
    private final boolean externalStorage;

    public RTMediaFactoryImpl(Context context, boolean externalStorage) {
        this.context = context;
        this.externalStorage = externalStorage;
    }
}

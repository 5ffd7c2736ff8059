// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTManager switches the editors of a screen to rich (HTML) or plain editing.
package com.onegravity.rteditor;

import android.os.Bundle;

import com.onegravity.rteditor.api.RTApi;

/**
 * Manages the rich text editors of one screen. This stand-in has no toolbar and no saved state,
 * so the saved-instance bundle is not read.
 */
public class RTManager {

    private final RTApi api;

    public RTManager(RTApi api, Bundle savedInstanceState) {
        this.api = api;
    }

    /** Takes the editor under this manager; with useRichText its text is handed out as styled HTML. */
    public void registerEditor(RTEditText editor, boolean useRichText) {
        editor.setRichTextMode(useRichText);
    }
}

// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTFormat names the format in which an RTEditText hands out its text.
package com.onegravity.rteditor.api.format;

/** A text format; the app only asks for {@link #HTML}. */
public final class RTFormat {

    /** The content as HTML markup. */
    public static final RTFormat HTML = new RTFormat();

    private RTFormat() {
    }
}

// Stand-in for the animated text view library (com.hanks.htextview), which no registry serves.
// HTextViewType names the animation an HTextView plays when its text changes.
package com.hanks.htextview;

/** The animation styles the app asks for. */
public enum HTextViewType {
    /**
     * The library has more types than these two.
     */
    EVAPORATE,
    LINE
}

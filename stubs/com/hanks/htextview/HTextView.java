// Stand-in for the animated text view library (com.hanks.htextview), which no registry serves.
// HTextView is a TextView whose animateText sets new text with a short fade-in.
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows new text with an animation. Here every {@link HTextViewType} plays the
 * same simple fade-in; the text itself is set at once.
 */
public class HTextView extends TextView {

    private static final long FADE_DURATION_MS = 400;

    private HTextViewType animateType = HTextViewType.EVAPORATE;

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Chooses the animation; this stand-in fades in for every type. */
    public void setAnimateType(HTextViewType animateType) {
        this.animateType = animateType;
    }

    /** Sets the text and fades it in. */
    public void animateText(CharSequence text) {
        setText(text);
        animate().cancel();
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_DURATION_MS);
    }
}

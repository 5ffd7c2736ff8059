// Stand-in for a text link-builder library: the members the app calls, written from those calls.
package utilities;

import android.graphics.Color;

/**
 * Describes one piece of text to turn into a link: its look and what a tap or a long press on it
 * does. LinkBuilder applies it to a TextView.
 */
public class Link {

    /** Told the text of the link when it is tapped. */
    public interface OnClickListener {
        void onClick(String clickedText);
    }

    /** Told the text of the link when it is long-pressed. */
    public interface OnLongClickListener {
        void onLongClick(String clickedText);
    }

    private String text;
    /**
     * Defaults: blue, underlined, not bold, with a pressed highlight at 0.2 alpha.
     */
    private int textColor = Color.BLUE;
    private float highlightAlpha = .2f;
    private boolean underlined = true;
    private boolean bold = false;
    /**
     * Either listener may stay null; a tap or long press then does nothing.
     */
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    /**
     * LinkBuilder matches this text literally and case-sensitively.
     */
    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Alpha (0 to 1) of the link colour painted behind the text while it is pressed. */
    public Link setHighlightAlpha(float highlightAlpha) {
        // Not clamped here. LinkBuilder uses round(alpha * 255), so 0.2 gives 51 of 255.
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Link setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    /**
     * These getters are package-private, read only by LinkBuilder.
     */
    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    float getHighlightAlpha() {
        return highlightAlpha;
    }

    boolean isUnderlined() {
        return underlined;
    }

    boolean isBold() {
        return bold;
    }

    OnClickListener getClickListener() {
        return clickListener;
    }

    OnLongClickListener getLongClickListener() {
        return longClickListener;
    }
}

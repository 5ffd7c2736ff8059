// Stand-in for a text link-builder library: the members the app calls, written from those calls.
package utilities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every occurrence of each Link's text in a TextView's current text into a link with the
 * Link's colour, underline and weight. A tap calls the Link's click listener; a press held for
 * the long-press time calls its long-click listener instead. Text that does not occur is left
 * as it is.
 */
public class LinkBuilder {

    /**
     * The view whose text build() reads and replaces.
     */
    private final TextView textView;
    /**
     * Links in the order added; every one is searched for on its own, so their spans can overlap.
     */
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    /**
     * Works on the text the view holds now, so it must be called after setText; text set later
     * carries no links.
     */
    public void build() {
        // A SpannableString made from the current text keeps any spans it already had; the links
        // are added on top.
        SpannableString text = new SpannableString(textView.getText());
        String plain = text.toString();
        for (Link link : links) {
            // Each search resumes at the end of the last match, so matches of one link never
            // overlap: "aa" in "aaa" is linked only at 0 to 2.
            int start = plain.indexOf(link.getText());
            while (start >= 0) {
                int end = start + link.getText().length();
                text.setSpan(new TouchableSpan(link), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(link.getText(), end);
            }
        }
        textView.setText(text);
        // The span draws its own pressed background, so the view's highlight is cleared to keep
        // the two from showing together.
        textView.setHighlightColor(Color.TRANSPARENT);
        // A movement method is what passes touches to the spans; without one no link reacts to a
        // tap.
        textView.setMovementMethod(new TouchableMovementMethod());
    }

    /** The span of one link; painted with a highlight while pressed. */
    private static class TouchableSpan extends ClickableSpan {

        private final Link link;
        /**
         * Written by the movement method and read in updateDrawState, which paints the highlight
         * while it is true.
         */
        private boolean pressed;

        TouchableSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (link.getClickListener() != null) {
                link.getClickListener().onClick(link.getText());
            }
        }

        /**
         * Not a ClickableSpan callback; only the long-press Runnable of the movement method calls
         * it.
         */
        void onLongClick() {
            if (link.getLongClickListener() != null) {
                link.getLongClickListener().onLongClick(link.getText());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = link.getTextColor();
            ds.setColor(color);
            ds.setUnderlineText(link.isUnderlined());
            if (link.isBold()) {
                ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD));
            }
            if (pressed) {
                // The highlight alpha is scaled to 0–255 and rounded, e.g. the default 0.2 gives
                // 51.
                int alpha = Math.round(link.getHighlightAlpha() * 255);
                // The background is the link's own colour at that alpha, so it tints the same hue
                // as the text.
                ds.bgColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            } else {
                ds.bgColor = Color.TRANSPARENT;
            }
        }
    }

    /** Tells a tap from a long press on a TouchableSpan. */
    private static class TouchableMovementMethod extends LinkMovementMethod {

        /**
         * The span under the finger since ACTION_DOWN, or null when the press began off a link or
         * was released.
         */
        private TouchableSpan pressedSpan;
        /**
         * Set when the long-press Runnable has run, so the following ACTION_UP gives no click.
         */
        private boolean longPressed;
        /**
         * Posted on DOWN and removed on UP, CANCEL, or a move off the span.
         */
        private Runnable longPress;
        /**
         * Set when a press on a span was dropped, so the rest of that gesture is consumed rather
         * than passed to LinkMovementMethod.
         */
        private boolean cancelled;

        @Override
        public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            // A new gesture: the pressed state from the last one is cleared, then the span under
            // the finger decides who handles it.
            if (action == MotionEvent.ACTION_DOWN) {
                cancelled = false;
                pressedSpan = spanAt(widget, buffer, event);
                if (pressedSpan == null) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan.pressed = true;
                longPressed = false;
                // A final copy for the Runnable, since pressedSpan is changed by later events.
                final TouchableSpan span = pressedSpan;
                longPress = new Runnable() {
                    @Override
                    public void run() {
                        longPressed = true;
                        span.pressed = false;
                        widget.invalidate();
                        span.onLongClick();
                    }
                };
                // Uses the system long-press time; if no UP, CANCEL, or move off the span comes
                // first, the long-click listener runs instead of the click.
                widget.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                widget.invalidate();
                return true;
            }
            if (pressedSpan == null) {
                // After a drop this swallows events until the next DOWN; otherwise presses off any
                // link go to LinkMovementMethod.
                return cancelled || super.onTouchEvent(widget, buffer, event);
            }
            if (action == MotionEvent.ACTION_UP) {
                widget.removeCallbacks(longPress);
                TouchableSpan span = pressedSpan;
                release(widget);
                // A click fires only if the long press has not fired and the finger is lifted over
                // the same span it went down on.
                if (!longPressed && spanAt(widget, buffer, event) == span) {
                    span.onClick(widget);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL
                    || (action == MotionEvent.ACTION_MOVE && spanAt(widget, buffer, event) != pressedSpan)) {
                widget.removeCallbacks(longPress);
                release(widget);
                cancelled = true;
                return true;
            }
            // Moves that stay on the pressed span are consumed with no change.
            return true;
        }

        /**
         * Needs a non-null pressedSpan; each caller checks for one first. invalidate() redraws the
         * text without the highlight.
         */
        private void release(TextView widget) {
            pressedSpan.pressed = false;
            pressedSpan = null;
            widget.invalidate();
        }

        private TouchableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            // Converts the touch point into layout coordinates by removing the padding and adding
            // the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // The character offset nearest to x on that line.
            int offset = layout.getOffsetForHorizontal(line, x);
            TouchableSpan[] spans = buffer.getSpans(offset, offset, TouchableSpan.class);
            // Where spans overlap, the first one returned wins.
            return spans.length > 0 ? spans[0] : null;
        }
    }
}

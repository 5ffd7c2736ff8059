// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTEditText is an EditText that takes its content as HTML and gives it back as HTML.
package com.onegravity.rteditor;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.onegravity.rteditor.api.format.RTFormat;

/**
 * An EditText whose content goes in and out as HTML: {@link #setRichTextEditing(boolean, String)}
 * shows the markup as styled text, and {@link #getText(RTFormat)} turns the content back into
 * markup.
 */
public class RTEditText extends EditText {

    private boolean richText;

    public RTEditText(Context context) {
        super(context);
    }

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setRichTextMode(boolean richText) {
        this.richText = richText;
    }

    /**
     * Switches rich editing on or off and sets the content: with rich editing the content is HTML
     * and is shown styled, otherwise it is shown as it is.
     */
    @SuppressWarnings("deprecation")
    public void setRichTextEditing(boolean enable, String content) {
        richText = enable;
        if (enable) {
            // The markup's closing paragraph leaves line breaks at the end; they are dropped.
            SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content == null ? "" : content));
            int end = text.length();
            while (end > 0 && text.charAt(end - 1) == '\n') {
                end--;
            }
            text.delete(end, text.length());
            setText(text);
        } else {
            setText(content);
        }
    }

    /**
     * The content as HTML: styled text is converted with its styles, plain text is escaped. Empty
     * content gives an empty string.
     */
    @SuppressWarnings("deprecation")
    public String getText(RTFormat format) {
        // The format is not read, so every call gives HTML, where the library converts to the
        // format it is asked for.
        Spanned text = getText();
        if (text.length() == 0) {
            return "";
        }
        return richText ? Html.toHtml(text) : TextUtils.htmlEncode(text.toString());
    }
}

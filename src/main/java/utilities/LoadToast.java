// Stand-in for a loading-toast library: the members the app calls, written from those calls.
package utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small pill with a spinner and a message, laid over the top of the activity's content while
 * a request runs. success() and error() replace the spinner with a tick or a cross, keep the
 * pill on screen for a moment and then remove it. The pill is built in code.
 */
public class LoadToast {

    /**
     * The tick circle is green and the cross circle red.
     */
    private static final int SUCCESS_COLOR = Color.parseColor("#4CAF50");
    private static final int ERROR_COLOR = Color.parseColor("#F44336");
    private static final long RESULT_SHOW_MS = 1200;

    private final Activity activity;
    private final LinearLayout pill;
    private final GradientDrawable pillBackground;
    private final ProgressBar progress;
    private final TextView stateIcon;
    private final GradientDrawable stateBackground;
    private final TextView message;

    /**
     * Does nothing if the pill is already detached.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) pill.getParent();
            if (parent != null) {
                parent.removeView(pill);
            }
        }
    };

    public LoadToast(Context context) {
        // The context must be an Activity; any other context fails with ClassCastException here.
        activity = (Activity) context;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels: at density 2.0, 24 dp gives 48 px.
        int iconSize = (int) (24 * density);
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);

        pillBackground = new GradientDrawable();
        pillBackground.setColor(Color.WHITE);
        // The pill is about 40 dp tall (24 dp icon plus 8 dp padding above and below), so a 24 dp
        // radius makes fully round ends.
        pillBackground.setCornerRadius(24 * density);

        pill = new LinearLayout(context);
        pill.setOrientation(LinearLayout.HORIZONTAL);
        pill.setGravity(Gravity.CENTER_VERTICAL);
        pill.setPadding(padH, padV, padH, padV);
        pill.setBackground(pillBackground);
        pill.setElevation(6 * density);

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        pill.addView(progress, new LinearLayout.LayoutParams(iconSize, iconSize));

        stateBackground = new GradientDrawable();
        stateBackground.setShape(GradientDrawable.OVAL);
        stateIcon = new TextView(context);
        stateIcon.setGravity(Gravity.CENTER);
        stateIcon.setTextColor(Color.WHITE);
        stateIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateIcon.setBackground(stateBackground);
        // Hidden until success() or error() shows it in place of the spinner.
        stateIcon.setVisibility(View.GONE);
        pill.addView(stateIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padH;
        pill.addView(message, textParams);
    }

    public void setText(String text) {
        message.setText(text);
    }

    /** Distance in pixels from the top of the content. */
    public void setTranslationY(int pixels) {
        // In pixels, not dp; callers convert dp themselves.
        pill.setTranslationY(pixels);
    }

    public void setTextColor(int color) {
        message.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        pillBackground.setColor(color);
    }

    public void setProgressColor(int color) {
        progress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Shows the pill with its spinner. */
    public void show() {
        // Cancels a hide still pending from an earlier result, so a new request is not removed by
        // the old timer.
        pill.removeCallbacks(hideRunnable);
        progress.setVisibility(View.VISIBLE);
        stateIcon.setVisibility(View.GONE);
        attach();
    }

    /** Shows a tick, then removes the pill. */
    public void success() {
        showResult("\u2713", SUCCESS_COLOR);
    }

    /** Shows a cross, then removes the pill. */
    public void error() {
        showResult("\u2715", ERROR_COLOR);
    }

    private void showResult(String symbol, int color) {
        progress.setVisibility(View.GONE);
        stateIcon.setText(symbol);
        stateBackground.setColor(color);
        stateIcon.setVisibility(View.VISIBLE);
        attach();
        // Re-posting restarts the 1200 ms, so a second result also stays its full time.
        pill.removeCallbacks(hideRunnable);
        pill.postDelayed(hideRunnable, RESULT_SHOW_MS);
    }

    private void attach() {
        // Added only once: adding a view that already has a parent throws.
        if (pill.getParent() == null) {
            // The content view is a FrameLayout, hence FrameLayout params with top-centre gravity.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(pill, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }
}

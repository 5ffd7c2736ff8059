// Stand-in for an expandable TextView library: the members the app calls, written from those calls.
package utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.ralmetra.orangescrum.BuildConfig;

/**
 * A TextView that shows at most its maxLines while collapsed and all of its text while
 * expanded. The change of height is animated.
 */
public class ExpandableTextView extends TextView {

    /** Told when the view starts to expand or to collapse. */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    /**
     * Line limit in force before the last expand(), put back by collapse() once its animation
     * ends.
     */
    private int collapsedMaxLines;
    /**
     * Default length of both animations, from a build constant; setAnimationDuration changes it
     * for later animations only.
     */
    private long animationDuration = BuildConfig.DEFAULT_ANIMATION_DURATION;
    private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
    private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
    private OnExpandListener onExpandListener;
    /**
     * True only after an expand animation has finished, and false again once a collapse has
     * finished; it does not change while a height animation runs.
     */
    private boolean expanded;
    /**
     * Set for the length of an animation so that expand(), collapse() and toggle() do nothing
     * until it ends.
     */
    private boolean animating;
    /**
     * Height measured at the start of the last expand(); collapse() animates back down to it.
     */
    private int collapsedHeight;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** Uses the interpolator for both expanding and collapsing. */
    public void setInterpolator(TimeInterpolator interpolator) {
        expandInterpolator = interpolator;
        collapseInterpolator = interpolator;
    }

    public void setExpandInterpolator(TimeInterpolator expandInterpolator) {
        this.expandInterpolator = expandInterpolator;
    }

    public void setCollapseInterpolator(TimeInterpolator collapseInterpolator) {
        this.collapseInterpolator = collapseInterpolator;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /** Shows all lines, growing from the collapsed height. */
    public void expand() {
        if (expanded || animating) {
            return;
        }
        animating = true;
        // The listener is told before any measuring or animating, when expanding has just been
        // accepted.
        if (onExpandListener != null) {
            onExpandListener.onExpand(this);
        }
        // Must be read before maxLines is lifted, while the view still shows only the collapsed
        // lines.
        collapsedHeight = getMeasuredHeight();
        // Without a maxLines the text is never cut.
        int maxLines = getMaxLines();
        // A negative limit is kept as Integer.MAX_VALUE, so a later collapse leaves the text
        // uncut.
        collapsedMaxLines = maxLines < 0 ? Integer.MAX_VALUE : maxLines;
        setMaxLines(Integer.MAX_VALUE);
        // Measures again at the current width with no height limit, so getMeasuredHeight()
        // afterwards is the height of all lines.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int expandedHeight = getMeasuredHeight();

        // heightUpdater writes each animated value into the layout height, e.g. from 120 to 300
        // pixels over animationDuration.
        ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
        animator.addUpdateListener(heightUpdater);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Handing the height back to WRAP_CONTENT lets the view follow later changes of
                // text or width instead of staying at the last animated pixel value.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
                // The flags change only here, at the end, so a second call made during the
                // animation is refused by the animating check.
                expanded = true;
                animating = false;
            }
        });
        animator.setInterpolator(expandInterpolator);
        animator.setDuration(animationDuration);
        animator.start();
    }

    /** Shrinks back to the collapsed height, then limits the text to maxLines again. */
    public void collapse() {
        if (!expanded || animating) {
            return;
        }
        animating = true;
        if (onExpandListener != null) {
            onExpandListener.onCollapse(this);
        }
        // The current height, the full text as laid out after the last expand.
        int expandedHeight = getMeasuredHeight();

        // The end value comes from the last expand(); collapse() cannot run before one, since
        // expanded starts false.
        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
        animator.addUpdateListener(heightUpdater);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The limit returns only after the shrink, so the lines stay drawn while the
                // height falls and are cut only once the view is collapsed.
                setMaxLines(collapsedMaxLines);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
                expanded = false;
                animating = false;
            }
        });
        animator.setInterpolator(collapseInterpolator);
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Shared by the expand and collapse animators; the value is an Integer because both are built
     * with ValueAnimator.ofInt.
     */
    private final ValueAnimator.AnimatorUpdateListener heightUpdater =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (Integer) animation.getAnimatedValue();
                    setLayoutParams(params);
                }
            };
}

// Stand-in for a loading-indicator library: the members the app calls, written from those calls.
package utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: two arcs facing each other that turn while the loader is started. Nothing
 * is drawn while it is stopped.
 */
public class RotateLoading extends View {

    /**
     * The arc colour is fixed; nothing here changes it.
     */
    private static final int ARC_COLOR = Color.WHITE;
    /**
     * Each arc covers 100 of the 360 degrees.
     */
    private static final int ARC_SWEEP = 100;
    /**
     * Degrees the arcs turn per drawn frame, so the speed follows the display's frame rate.
     */
    private static final int DEGREES_PER_FRAME = 10;

    private Paint paint;
    private RectF bounds = new RectF();
    /**
     * Start angle of the first arc in degrees, counted clockwise from the 3 o'clock position as
     * Canvas.drawArc measures it.
     */
    private int topDegree = 10;
    private boolean isStart = false;

    public RotateLoading(Context context) {
        super(context);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ARC_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 3 dp stroke, e.g. 9 pixels on a display with density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting the oval by the stroke width keeps the thick stroke and its round caps inside
        // the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart) {
            return;
        }
        canvas.drawArc(bounds, topDegree, ARC_SWEEP, false, paint);
        // The second arc starts half a turn after the first, so the two face each other.
        canvas.drawArc(bounds, topDegree + 180, ARC_SWEEP, false, paint);
        // Advances ten degrees per frame and wraps, e.g. 350 becomes 0, so the angle stays between
        // 0 and 359.
        topDegree = (topDegree + DEGREES_PER_FRAME) % 360;
        // Asks for the next frame only while started; after stop() onDraw returns above, so the
        // loop ends with no more frames asked for.
        postInvalidateOnAnimation();
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }
}

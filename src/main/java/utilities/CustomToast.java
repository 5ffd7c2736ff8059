package utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a message in a toast whose text view is built in code. The three kinds differ only in
 * the background colour: red for an error, amber for an alert, green for a success. A null
 * message shows an empty toast. The toast also carries the message as its text.
 */
public class CustomToast {

    private static final int ERROR_COLOR = Color.parseColor("#D32F2F");
    private static final int ALERT_COLOR = Color.parseColor("#F57C00");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    private Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void show_error(String msg) {
        show(msg, ERROR_COLOR);
    }

    public void show_alert(String msg) {
        show(msg, ALERT_COLOR);
    }

    public void show_success(String msg) {
        show(msg, SUCCESS_COLOR);
    }

    private void show(String msg, int backgroundColor) {
        // Null becomes "" so both the text view and makeText get a text.
        CharSequence message = msg == null ? "" : msg;
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3.0 the padding is 48 by 30 px and the corner radius 24 px.
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(8 * density);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padH, padV, padH, padV);
        text.setBackground(background);

        // setView replaces the toast's default layout. On Android 11 and later, a toast with a
        // custom view is not shown while the app is in the background.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
    }
}

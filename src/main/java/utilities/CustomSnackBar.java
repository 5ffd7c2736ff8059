package utilities;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message in a Snackbar at the bottom of the given view.
 */
public class CustomSnackBar {

    private Context context;

    public CustomSnackBar(Context context) {
        this.context = context;
    }

    public void showSnackbar(View view, String msg) {
        // LENGTH_LONG. Snackbar walks up from the given view to find a parent to show in, so any
        // view in the layout will do.
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}

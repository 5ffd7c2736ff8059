package utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the permission to read external storage.
 */
public class CheckPermission {

    /**
     * The activity's onRequestPermissionsResult must compare against this code to recognise the
     * answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * True when the permission is granted. Otherwise it is requested from the activity with
     * request code 123 and false is returned; the answer goes to the activity's
     * onRequestPermissionsResult.
     */
    public static boolean checkREAD_EXTERNAL_STORAGE(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false here means "not yet granted", not "denied".
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }
}

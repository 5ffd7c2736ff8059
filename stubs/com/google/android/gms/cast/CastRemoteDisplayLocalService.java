// Stand-in for the Google Play services cast library (com.google.android.gms.cast), which no
// registry serves. CastRemoteDisplayLocalService is the service behind a remote display; this
// stand-in casts nothing and only keeps the device and notification settings it is given, with
// the members that the app's zzaa and zzy call.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** A remote display service without a remote display. */
public abstract class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplay";

    /** The notification the service would show while it runs. */
    public static final class NotificationSettings {
    }

    private CastDevice castDevice;
    private NotificationSettings notificationSettings;

    /** Takes the notification settings for the given service. */
    static void zza(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    /** Sets the device being cast to; null clears it. */
    void zza(CastDevice device) {
        castDevice = device;
    }

    /** Logs a status message. */
    void zzdo(String message) {
        Log.d(TAG, message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

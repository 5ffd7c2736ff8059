package app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object. It keeps itself as the shared instance and holds the one Volley
 * request queue of the app, created on first use.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the platform calls onCreate.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application context and kept, so one queue serves every screen and
            // outlives each activity.
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}

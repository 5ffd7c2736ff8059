package com.ralmetra.orangescrum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.TinyDB;

/**
 * Starts the app in its host: the server stand-in, then the manifest's launcher under
 * Robolectric, printing each screen it reaches. Run with `mvn -B test -Dtest=StartApp`; add
 * -Dlogged.in=true to start as the stand-in's seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn standIn = new StandIn();
        if (Boolean.getBoolean("logged.in")) {
            TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
            db.putString("email", "demo@example.com");
            db.putString("password", "demo1234");
            db.putBoolean("is_logged_in", true);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first activity that matches MAIN with LAUNCHER and throws if the
        // package declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (int screen = 0; screen < 3 && next != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + type.getSimpleName());
            // idleFor moves the clock 5 s on, so main-looper work posted with delays up to that
            // long runs; idle() alone would leave it queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            try {
                StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                break;
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        standIn.stop();
    }
}

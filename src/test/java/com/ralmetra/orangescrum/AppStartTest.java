/*
 * Checks where the launcher screen routes under Robolectric against a StandIn back end. It covers
 * a first run, a returning user without credentials, a stored login, and the two update prompts
 * that the server's latestAppVersion and forcableUpdate seed fields trigger. launch() idles the
 * main looper and then polls until either a next activity is recorded or the update dialog with
 * its skip button shows. start() builds on launch() and returns the intent the launcher fired.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import db.TinyDB;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    /** Starts the launcher and waits until it has moved on or asks for the update. */
    private SplashScreen launch() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the main looper's clock by four seconds so that callbacks the launcher posted
        // with a delay run before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Either outcome ends the wait, so routing tests and update-prompt tests share this
        // helper; && binds tighter than ||, so the dialog must exist and also contain the skip
        // button.
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.app_skip_update_btn) != null);
        return splash;
    }

    /** Starts the launcher and returns the screen it moves on to. */
    private Intent start() throws Exception {
        // Unlike the peek used while waiting, this takes the intent off the shadow's queue.
        return shadowOf(launch()).getNextStartedActivity();
    }

    @Test
    public void routesByTheStoredLoginState() throws Exception {
        standIn = new StandIn();
        // With nothing stored, the launcher goes to ConfirmUser.
        assertEquals(ConfirmUser.class.getName(), start().getComponent().getClassName());

        TinyDB db = new TinyDB(RuntimeEnvironment.getApplication());
        // The flag is written to the same storage the next launch reads, and every start() builds
        // a fresh SplashScreen, so the flag alone changes the route.
        db.putBoolean("logged_in_once", true);
        assertEquals(ChooseUserTypeActivity.class.getName(), start().getComponent().getClassName());

        db.putString("email", "demo@example.com");
        db.putString("password", "demo1234");
        // Stored email, password and is_logged_in together send the launcher to LaunchPadActivity.
        db.putBoolean("is_logged_in", true);
        Intent next = start();
        assertEquals(LaunchPadActivity.class.getName(), next.getComponent().getClassName());
        // The launcher's own intent is passed on so the launch pad sees whatever extras it was
        // given.
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, next).setup().get();
        RecyclerView companies = launchPad.findViewById(R.id.company_recyclerview);
        StandIn.waitFor(() -> companies.getAdapter() != null);
        // A RecyclerView creates its child views only during measure and layout; without these two
        // calls getChildAt(0) returns null.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        TextView name = companies.getChildAt(0).findViewById(R.id.company_name);
        assertEquals("Demo Company", name.getText().toString());
    }

    @Test
    public void signingInAndPickingTheCompanyOpensItsTaskList() throws Exception {
        standIn = new StandIn();
        Intent taskList = StandIn.signInAndPickCompany();
        assertEquals(TaskListActivity.class.getName(), taskList.getComponent().getClassName());
        assertEquals("Demo Company", taskList.getStringExtra("company_name"));
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdateAndSkipGoesOn() throws Exception {
        // withSeedChanges takes pairs of search and replacement text for the server's seed data;
        // this pair raises latestAppVersion so the launcher shows the update dialog instead of
        // routing.
        standIn = StandIn.withSeedChanges("\"latestAppVersion\": \"52\"", "\"latestAppVersion\": \"53\"");
        SplashScreen splash = launch();
        View skip = ShadowDialog.getLatestDialog().findViewById(R.id.app_skip_update_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skipping dismisses the prompt, and routing then carries on as on a first run, to
        // ConfirmUser.
        skip.performClick();
        assertEquals(ConfirmUser.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateHasNoSkip() throws Exception {
        // A second pair also sets forcableUpdate to true, and under that flag the skip button is
        // GONE.
        standIn = StandIn.withSeedChanges("\"latestAppVersion\": \"52\"", "\"latestAppVersion\": \"53\"",
                "\"forcableUpdate\": \"false\"", "\"forcableUpdate\": \"true\"");
        launch();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.app_skip_update_btn).getVisibility());
    }
}

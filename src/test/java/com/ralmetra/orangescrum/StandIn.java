package com.ralmetra.orangescrum;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.MyApplication;
import server.StandInServer;
import utilities.Config;

/** Starts the server stand-in on a free port of this machine and points the app at it. */
public class StandIn {

    public final StandInServer server;

    public StandIn() throws Exception {
        this(Paths.get("stubs/server/seed.json"));
    }

    public StandIn(Path data) throws Exception {
        // Port 0 lets the system pick any free port, so runs on one machine don't clash; url()
        // reads back the port the server reports.
        server = new StandInServer(0, data);
        server.start();
        Config.CLOUD_DOMAIN_URL = url();
        // As Android does at the app's start for the provider the manifest declares for Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralmetra.orangescrum.com.squareup.picasso");
    }

    /** The stand-in on a copy of the seed data with texts replaced: from, to, from, to... */
    public static StandIn withSeedChanges(String... fromTo) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // Pairs apply in order, each to the text the earlier ones left. String.replace changes
        // every occurrence, not only the first. An odd count leaves the last "from" without a "to"
        // and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fromTo.length; i += 2) {
            seed = seed.replace(fromTo[i], fromTo[i + 1]);
        }
        // A new temporary file on each call, so the seed under stubs is never changed.
        Path copy = Files.createTempFile("seed", ".json");
        Files.write(copy, seed.getBytes(StandardCharsets.UTF_8));
        return new StandIn(copy);
    }

    /**
     * Signs in as the seeded user on LoginActivity, picks the seeded company on LaunchPadActivity
     * and returns the intent with which the app opens TaskListActivity for it.
     */
    public static Intent signInAndPickCompany() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.user_email.setText("demo@example.com");
        login.user_password.setText("demo1234");
        login.signIn();
        // The sign-in request runs on another thread; wait until LoginActivity has queued its next
        // screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView companies = launchPad.findViewById(R.id.company_recyclerview);
        waitFor(() -> companies.getAdapter() != null);
        // A RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) is null.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        companies.getChildAt(0).performClick();
        return shadowOf(launchPad).getNextStartedActivity();
    }

    public String url() {
        return "http://127.0.0.1:" + server.port() + "/api/v2.0";
    }

    /**
     * Cancels the app's Volley requests and lets its running AsyncTasks end before the stand-in
     * stops, so that no answer of this test reaches the next one.
     */
    public void stop() {
        // A filter that matches every request, so all queued and running requests are cancelled.
        MyApplication.getInstance().getRequestQueue().cancelAll(request -> true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the server still stops below.
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    /**
     * Runs the main looper, while requests travel to the stand-in on their own threads, until the
     * condition holds; fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs what responses have posted to the main thread before each check; otherwise
            // their results never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that already holds succeeds even past
            // the deadline.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A short pause gives the request threads time to progress between checks.
            Thread.sleep(20);
        }
    }
}

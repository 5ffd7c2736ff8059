/*
 * Covers the help and account screens that the task list drawer opens: help topics, question lists
 * with search and an answer page, the Write To US form, My Profile editing, password change, and
 * behaviour without a connection. A fresh StandIn starts before each test, and
 * Config.HELP_DESK_URL is pointed at its port so the help screens talk to it as well. fromDrawer()
 * signs in and returns the intent a drawer item starts, and open() checks that the intent targets
 * the expected screen before building it. find() reads stored rows out of the StandIn server by
 * reflection, so tests can check what the app sent and what the server kept.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import utilities.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        // Config.HELP_DESK_URL is a static field, so it is set here before any screen reads it,
        // and set again in every test to match that test's server port.
        Config.HELP_DESK_URL = "http://127.0.0.1:" + standIn.server.port();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void eachHelpTopicRowOpensItsOwnQuestions() throws Exception {
        HelpDesk help = open(HelpDesk.class, fromDrawer("Help"));
        ViewGroup rows = help.findViewById(R.id.cloud_helpdesk_layout);
        // Every child of the topics layout is cast to TextView; each tap must start
        // QuesionsActivity with a "type" extra equal to the row's text, compared
        // case-insensitively.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.performClick();
            Intent next = shadowOf(help).getNextStartedActivity();
            assertEquals(QuesionsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(row.getText().toString().toLowerCase(), next.getStringExtra("type").toLowerCase());
        }
    }

    @Test
    public void questionsOfATopicAreListedFilteredAndAnswered() throws Exception {
        HelpDesk help = open(HelpDesk.class, fromDrawer("Help"));
        // text_tasks is the Tasks topic, whose two seeded questions are asserted below.
        help.findViewById(R.id.text_tasks).performClick();
        QuesionsActivity questions = open(QuesionsActivity.class, shadowOf(help).getNextStartedActivity());
        ListView list = questions.findViewById(R.id.list_question);
        // The adapter is set only once the questions have loaded from the server.
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals("Tasks", ((TextView) questions.findViewById(R.id.title_category)).getText().toString());
        assertEquals("How do I create a task?|How do I assign a task?", rows(list));

        EditText search = questions.findViewById(R.id.search_task);
        // The search matches case-insensitively, so "ASSIGN" keeps only the assign question.
        search.setText("ASSIGN");
        StandIn.waitFor(() -> rows(list).equals("How do I assign a task?"));
        search.setText("gantt");
        // With no match, results_text becomes VISIBLE.
        StandIn.waitFor(() -> questions.findViewById(R.id.results_text).getVisibility() == View.VISIBLE);
        search.setText("");
        // Clearing the search restores both questions in their original order.
        assertEquals("How do I create a task?|How do I assign a task?", rows(list));

        // The tap goes on the second row's question text, which opens the answer screen for that
        // question.
        list.getChildAt(1).findViewById(R.id.text_question).performClick();
        HelpAnswerActivity answer = open(HelpAnswerActivity.class, shadowOf(questions).getNextStartedActivity());
        assertEquals("How do I assign a task?", ((TextView) answer.findViewById(R.id.title_text)).getText().toString());
        // The data handed to the WebView is Base64-encoded, so it is decoded with
        // android.util.Base64 before it is compared with the answer's HTML.
        assertEquals("<p>Open the task and pick someone under <b>Assign to</b>.</p>", new String(Base64.decode(
                shadowOf((WebView) answer.findViewById(R.id.webView)).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void writeToUsSendsTheRequest() throws Exception {
        WriteUsPage page = open(WriteUsPage.class, fromDrawer("Write To US"));
        // The name field is filled in from the signed-in user.
        assertEquals("Demo Owner", page.name.getText().toString());
        page.email.setText("demo.owner@mail-2.example.co.uk");
        page.mobile_no.setText("9876543210");
        // Each call opens a picker dialog and taps a position in its list; the two choices land in
        // the issue and category fields checked below.
        pick(page.findViewById(R.id.view1), 2);
        pick(page.findViewById(R.id.view), 1);
        page.message.setText("The app closes when I attach a file");
        page.submit.performClick();
        // Submission runs asynchronously, and it has finished once the page starts the task list.
        StandIn.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(TaskListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Looks up the request that the server stored under the entered email.
        Map<String, Object> sent = find("support_requests", "email", "demo.owner@mail-2.example.co.uk");
        assertEquals("Crash", sent.get("issue"));
        assertEquals("Tasks", sent.get("category"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("The app closes when I attach a file", sent.get("description"));
    }

    @Test
    public void writeToUsShowsTheErrorOfAnEmptyFieldOrABadAddress() throws Exception {
        WriteUsPage page = open(WriteUsPage.class, fromDrawer("Write To US"));
        page.email.setText("demo@example");
        // One submit with a malformed email marks every invalid field at once. The name is
        // prefilled, so it gets no error, and the progress dialog is never created, so no request
        // is made.
        page.submit.performClick();
        assertEquals("Please Enter valid Email", page.email.getError().toString());
        assertEquals("mobile Number must be 10 digit", page.mobile_no.getError().toString());
        assertEquals("Please Choose issue", page.choose_issue.getError().toString());
        assertEquals("Please Enter Message", page.message.getError().toString());
        assertNull(page.name.getError());
        assertNull(page.progressDialog);
    }

    @Test
    public void myProfileShowsAndSavesTheNames() throws Exception {
        MyProfile profile = open(MyProfile.class, fromDrawer("My Profile"));
        // All four fields come from the signed-in user; the last one comes from the user's role.
        assertEquals("Demo Owner", profile.edit_profile_fullname.getText().toString());
        assertEquals("DO", profile.edit_profile_shortname.getText().toString());
        assertEquals("demo@example.com", profile.edit_profile_email.getText().toString());
        assertEquals("I am an Owner", profile.user_type_text.getText().toString());

        profile.edit_profile_fullname.setText("Demo Person");
        profile.edit_profile_shortname.setText("DP");
        // The update runs asynchronously and ends by starting the task list.
        profile.text_update.performClick();
        StandIn.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);

        assertEquals(TaskListActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = find("users", "email", "demo@example.com");
        // The server row's first and last name together give the new full name, and the short name
        // is saved beside them. The same full name is also written to MyPrefs.
        assertEquals("Demo Person DP", user.get("first_name") + " " + user.get("last_name") + " " + user.get("short_name"));
        assertEquals("Demo Person", myPrefs().getString("full_name", ""));
    }

    @Test
    public void aRefusedProfileIsShownAndSavesNothing() throws Exception {
        MyProfile profile = open(MyProfile.class, fromDrawer("My Profile"));
        profile.edit_profile_fullname.setText("Demo Person");
        // The server refuses AA as already in use, which is the case this test needs.
        profile.edit_profile_shortname.setText("AA");
        profile.text_update.performClick();
        StandIn.waitFor(() -> "This short name is already in use".equals(ShadowToast.getTextOfLatestToast()));

        // A refusal leaves everything unchanged: no screen is started, the server keeps the old
        // short name, and MyPrefs keeps the old full name.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("DO", find("users", "email", "demo@example.com").get("short_name"));
        assertEquals("Demo Owner", myPrefs().getString("full_name", ""));
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() throws Exception {
        MyProfile profile = open(MyProfile.class, fromDrawer("My Profile"));
        profile.btn_chane_password.performClick();
        // The change password button reveals the hidden password section.
        assertEquals(View.VISIBLE, profile.linear_password_details.getVisibility());
        profile.edit_old_password.setText("demo1234");
        profile.edit_new_password.setText("new-pass-5");
        profile.edit_confirm_password.setText("new-pass-5");
        profile.password_text_update.performClick();
        StandIn.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(TaskListActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // A fresh login with the new password reaches the launch pad, which shows that the server
        // stored the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.user_email.setText("demo@example.com");
        login.user_password.setText("new-pass-5");
        login.signIn();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(LaunchPadActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordShowsTheMessageOfAWrongOldShortOrUnmatchedPassword() throws Exception {
        MyProfile profile = open(MyProfile.class, fromDrawer("My Profile"));
        profile.btn_chane_password.performClick();
        profile.edit_old_password.setText("demo1234");
        profile.edit_new_password.setText("short");
        // These two checks set field errors at once, before any request, so they are asserted
        // without waiting.
        profile.password_text_update.performClick();
        assertEquals("password minimum six character", profile.edit_new_password.getError().toString());
        profile.edit_new_password.setText("new-pass-5");
        profile.edit_confirm_password.setText("new-pass-6");
        profile.password_text_update.performClick();
        assertEquals("Password and confirm password did not match", profile.edit_confirm_password.getError().toString());

        // A wrong old password passes the local checks and is refused by the server; the stored
        // password stays as seeded.
        profile.edit_old_password.setText("wrong-pass");
        profile.edit_confirm_password.setText("new-pass-5");
        profile.password_text_update.performClick();
        StandIn.waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("demo1234", find("users", "email", "demo@example.com").get("password"));
    }

    @Test
    public void withoutAConnectionTheQuestionsAndTheProfileSaySo() throws Exception {
        // Both intents are collected while the device is online, since the drawer needs the
        // server; the network is cut only afterwards.
        Intent toProfile = fromDrawer("My Profile");
        HelpDesk help = open(HelpDesk.class, fromDrawer("Help"));
        help.findViewById(R.id.text_tasks).performClick();
        Intent toQuestions = shadowOf(help).getNextStartedActivity();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        open(QuesionsActivity.class, toQuestions);
        // The questions screen's message ends with a space, unlike the profile's message below.
        assertEquals("Please check your internet connection ", ShadowToast.getTextOfLatestToast());
        MyProfile profile = open(MyProfile.class, toProfile);
        profile.text_update.performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in, picks the company, opens its task list as the app does, waits until it has loaded
     * and taps the drawer item; returns the intent the task list starts.
     */
    private static Intent fromDrawer(String item) throws Exception {
        TaskListActivity home = Robolectric.buildActivity(TaskListActivity.class, StandIn.signInAndPickCompany()).setup().get();
        StandIn.waitFor(() -> home.findViewById(R.id.loaderLayout).getVisibility() == View.GONE);
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (item.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends AppCompatActivity> T open(Class<T> screen, Intent intent) {
        // Fails if the intent targets another screen, so a wrong route shows up as an assertion
        // error instead of a crash while building.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the picker view and the item at the position of the list it shows. */
    private static void pick(View picker, int position) {
        // The list is searched for in the dialog that the picker's tap shows last.
        picker.performClick();
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, position, position);
    }

    private static ListView findList(View v) {
        // Depth-first search that returns the first ListView under the view, or null.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The questions the list shows, in order. */
    private static String rows(ListView list) {
        // Without this exact measure and layout the ListView has no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView question = list.getChildAt(i).findViewById(R.id.text_question);
            b.append(b.length() == 0 ? "" : "|").append(question.getText());
        }
        return b.toString();
    }

    private static android.content.SharedPreferences myPrefs() {
        // The profile screen writes the user's full name to this preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The stand-in's first row whose field has the value, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> find(String table, String field, String value) throws Exception {
        // Reads StandInServer's private store field by reflection; a renamed field or method makes
        // the test fail with an exception.
        Field f = StandInServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(standIn.server);
        // The store's private find(table, field, value) is looked up on the store's runtime class,
        // and the value it returns is the row the tests inspect.
        Method m = store.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        m.setAccessible(true);
        return (Map<String, Object>) m.invoke(store, table, field, value);
    }
}

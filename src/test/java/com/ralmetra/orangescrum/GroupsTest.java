/*
 * Robolectric tests that drive the task group and sprint screens end to end. Each test builds a
 * list of seed changes with the static helpers and hands it to StandIn. It then signs in, opens
 * the list screen from the task list drawer, works rows, menus and dialogs through the helper
 * methods, and asserts on row texts, toasts and started intents. Screens are chained by building
 * the next activity from the intent the current one started. Asynchronous loads are awaited with
 * StandIn.waitFor on adapter identity or loader visibility.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.onegravity.rteditor.api.format.RTFormat;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utilities.Config;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    // Seed texts the tests extend on a copy of the seed data.
    static final String P1 = "\"name\": \"First Project\", \"short_name\": \"FP\", \"company_id\": \"1\", \"user_id\": \"1\"}";
    /**
     * A project membership row for user 1 in project 1. secondProject appends a second row after
     * it so that the same user also belongs to project 2.
     */
    static final String MEMBER = "{\"project_id\": \"1\", \"user_id\": \"1\"},";
    /**
     * The tail of the seeded milestone row. groups() appends new rows right after it, so the new
     * groups follow the seeded "Release 1" in the seed text.
     */
    static final String M1 = "\"dt_updated\": \"2024-01-07 09:00:00\"}";

    private StandIn standIn;

    /**
     * Config.PROJECT_ID is a static field, so its value would otherwise carry over from one test
     * to the next in the same JVM.
     */
    @Before
    public void freshProcess() {
        // A new process starts with no current project.
        Config.PROJECT_ID = null;
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** Seed changes: the first project runs sprints. */
    static String[] sprints() {
        // The pair is the original text and its replacement. P1 contains "\"1\"}" only at its end,
        // so the result is ... "user_id": "1", "project_methodology": "2"}. The tests then expect
        // sprint wording such as "Sprint List".
        return new String[]{P1, P1.replace("\"1\"}", "\"1\", \"project_methodology\": \"2\"}")};
    }

    /** Seed changes: a second project, with sprints, of which the seeded user is a member. */
    static String[] secondProject() {
        // Returns two pairs. The first appends a project row with id 2 after P1, and the second
        // appends a membership row for project 2 after MEMBER. join() can put them in one array
        // with other changes.
        return new String[]{P1, P1 + ",\n {\"id\": \"2\", \"uniq_id\": \"p2a2b3c4d5e6f708192a3b4c5d6e7f80\","
                + " \"name\": \"Second Project\", \"short_name\": \"SP\", \"company_id\": \"1\", \"project_methodology\": \"2\"}",
                MEMBER, MEMBER + " {\"project_id\": \"2\", \"user_id\": \"1\"},"};
    }

    /** A milestones row. */
    static String group(int id, int project, String title, String more) {
        // Produces a leading comma and row text to append after an existing row. %02d pads the id
        // for uniq_id, so group(5, 1, "Group 5", "") gives "m05" followed by the zeros, with
        // project_id "1". The more argument is placed unchanged before the closing brace, so it
        // must start with a comma, as in ", \"is_started\": \"1\"".
        return String.format(",\n {\"id\": \"%d\", \"uniq_id\": \"m%02d00000000000000000000000000000\", \"project_id\": \"%d\","
                + " \"title\": \"%s\", \"user_id\": \"1\", \"dt_created\": \"2024-01-07 10:00:00\"%s}", id, id, project, title, more);
    }

    /** Seed change: more milestones rows after the seeded one. */
    static String[] groups(String... rows) {
        // One pair: M1, and M1 followed by the concatenated rows. Passing several group(...)
        // results therefore adds them all in the given order.
        return new String[]{M1, M1 + String.join("", rows)};
    }

    /** Seed change: a seeded task (1 or 3) into a group. */
    static String[] inGroup(int task, int group) {
        // The prefix ends just inside milestone_id's quotes. For inGroup(3, 1) the pair turns
        // milestone_id "" into milestone_id "1" on the task whose uniq_id starts with "t3", which
        // puts that task in group 1.
        String t = "\"uniq_id\": \"t" + task + "a2b3c4d5e6f708192a3b4c5d6e7f80\", \"project_id\": \"1\", \"milestone_id\": \"";
        return new String[]{t + "\"", t + group + "\""};
    }

    /**
     * Flattens the pair arrays in order. For example, join(sprints(), inGroup(3, 1)) gives four
     * strings, the two from sprints() followed by the two from inGroup. Order is kept in case a
     * later change's text depends on an earlier one.
     */
    static String[] join(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] p : parts) {
            for (String s : p) all.add(s);
        }
        return all.toArray(new String[0]);
    }

    /** Signs in as the seeded owner, waits for the task list and opens the drawer's task group (or backlog) entry. */
    static ActivityController<ProjectTaskGroupActivity> groupList() throws Exception {
        // Uses the sign-in intent StandIn produces for the seeded owner. Tests that need another
        // user pass their own intent to the overload instead.
        return groupList(StandIn.signInAndPickCompany());
    }

    /** As StandIn.signInAndPickCompany, for another seeded user. */
    static Intent signIn(String email, String password) throws Exception {
        // Drives the real login screen: it sets both fields, calls signIn, then waits until the
        // login activity has started its next screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.user_email.setText(email);
        login.user_password.setText(password);
        login.signIn();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The company picker is built from the intent the login screen started, so it receives the
        // same extras the app would pass.
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView companies = launchPad.findViewById(R.id.company_recyclerview);
        StandIn.waitFor(() -> companies.getAdapter() != null);
        // Robolectric does not lay out views by itself. Without measure and layout the
        // RecyclerView has no children, and getChildAt(0) would return null.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        companies.getChildAt(0).performClick();
        // The intent the company tap starts is the one groupList(Intent) expects for the task
        // list.
        return shadowOf(launchPad).getNextStartedActivity();
    }

    /** Opens the task list with the app's intent, waits for it and opens the drawer's task group (or backlog) entry. */
    static ActivityController<ProjectTaskGroupActivity> groupList(Intent taskList) throws Exception {
        // Waits for both the drawer adapter and the end of the first load. The drawer's items are
        // read right after, so they must already be set.
        TaskListActivity home = Robolectric.buildActivity(TaskListActivity.class, taskList).setup().get();
        StandIn.waitFor(() -> home.adapter_2 != null && home.loaderLayout.getVisibility() == View.GONE);
        ListView drawer = home.drawer_list;
        // The drawer names its entry either "Task Group" or "Backlog", so both labels are matched.
        // The loop does not stop at the first match; if both labels were present, each would be
        // clicked.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            String item = String.valueOf(drawer.getAdapter().getItem(i));
            if (item.equals("Task Group") || item.equals("Backlog")) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // The intent peeked here is the one the drawer click started. open() checks that it
        // targets the group list.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Opens the list screen with the app's intent and waits for its first page. */
    static ActivityController<ProjectTaskGroupActivity> open(Intent intent) throws Exception {
        // Fails fast with a class name mismatch if the previous step started a different screen
        // than expected.
        assertEquals(ProjectTaskGroupActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ProjectTaskGroupActivity> c = Robolectric.buildActivity(ProjectTaskGroupActivity.class, intent).setup();
        // The adapter is assigned once the first page has loaded, so its being non-null marks the
        // list as ready.
        StandIn.waitFor(() -> c.get().adapterProjectTaskGroup != null);
        return c;
    }

    /** Back on the list from a screen it started: it resumes and loads page 0 again. */
    static void back(ActivityController<ProjectTaskGroupActivity> c) throws Exception {
        // The reload is detected by object identity. The screen assigns a new adapter on each
        // load, so the wait ends only when page 0 has been fetched again after resume.
        Object before = c.get().adapterProjectTaskGroup;
        c.pause().resume();
        StandIn.waitFor(() -> c.get().adapterProjectTaskGroup != before);
    }

    static void layout(ListView list) {
        // An exact 1000 by 20000 size makes the ListView create a child view for every row that
        // fits. The tests read rows through getChildCount, and that count only includes laid-out
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    /** The texts of a view id in the list's rows, joined by "|". */
    static String texts(ListView list, int id) {
        // Lays out first, so rows changed since the last call appear. For rows "Release 1" and
        // "Group 2" the result is "Release 1|Group 2", and an empty list gives "".
        layout(list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(b.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return b.toString();
    }

    static String names(ProjectTaskGroupActivity g) {
        return texts(g.task_group_listView, R.id.task_group_name);
    }

    /**
     * Returns the child index among the visible rows, which equals the adapter position because
     * the tall layout starts at row 0. If no row matches, it fails with the current texts to show
     * what was listed.
     */
    static int position(ListView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) return i;
        }
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    static View row(ProjectTaskGroupActivity g, String name) {
        // The view is looked up freshly on each call, so a stale row from before a reload is not
        // reused.
        return g.task_group_listView.getChildAt(position(g.task_group_listView, R.id.task_group_name, name));
    }

    /** Taps a row's menu button. */
    static void menu(ProjectTaskGroupActivity g, String name) {
        row(g, name).findViewById(R.id.task_group_menu).performClick();
    }

    /** Opens a row's swipe menu and taps its button. */
    static void swipe(SwipeMenuListView list, int id, String text, int button) {
        // The swipe menu's buttons sit in the row's second child, after the content view. The
        // button index is counted there: the tests use 4 for the action sheet with Copy and Move,
        // 0 for delete, 1 for edit and 2 for status.
        int i = position(list, id, text);
        list.smoothOpenMenu(i);
        ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getChildAt(button).performClick();
    }

    /** Taps a row. */
    static void tap(ListView list, int id, String text) {
        int i = position(list, id, text);
        // The view, position and id passed are the laid-out row's, as a real tap would give. In a
        // filtered list the position is the filtered one.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** Picks an item of the action sheet shown last. */
    static void pick(String item) {
        // Searches the newest dialog's view tree for its first ListView, because action sheets are
        // built as plain dialogs rather than AlertDialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with String.valueOf, so labels must match exactly, including
            // counts such as "Second Project (0)".
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A fresh item view from getView is passed, because the dialog's list may not have
                // been laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Picks an item of the list dialog shown last. */
    static void pickInAlert(String item) {
        // AlertDialog list choices go through the shadow's clickOnItem, which calls the dialog's
        // item listener with the index.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < alert.getListView().getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(alert.getListView().getAdapter().getItem(i)))) {
                shadowOf(alert).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, and the root itself may match. It returns the first match in child order,
        // or null when the tree has none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the estimate dialog shown last and taps Ok. */
    static MaterialDialog hours(String text) {
        // The estimate field reuses the user_email id inside the dialog's custom view. The dialog
        // is returned so callers can check whether a rejected value kept it open.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.user_email)).setText(text);
        // On a value like "1.5" the screen shows a toast and the dialog stays open. On "2" it
        // closes and the label changes.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /**
     * Confirms the newest MaterialDialog, as used by delete prompts.
     */
    static void yes() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Today plus some days. */
    static Calendar day(int plus) {
        // Uses the current local time, so day(0) is today. The test expectations below format the
        // same Calendar values, so they do not depend on the run date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return c;
    }

    static String label(Calendar c, String pattern) {
        // Formats with the default locale, the same way the screens' labels are compared against.
        // For example "MMM dd,yyyy" on the create screen has no space after the comma, while "MMM
        // dd, yyyy" does.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Chooses a day in the date picker the screen shows, and confirms it. */
    static void pickDate(android.app.Activity screen, Calendar c) throws Exception {
        // The picker is shown as a fragment after the layout tap, so the test waits for its tag
        // before using it.
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar.MONTH is zero-based and the picker takes it that way. notifyOnDateListener then
        // delivers the choice to the screen as an OK tap would.
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.notifyOnDateListener();
        picker.dismiss();
        // Waits until the fragment is gone, so that a second pickDate on the same screen does not
        // pick up the old picker.
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    static <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        // Like open(), it checks the intent's target class before building, so a wrong navigation
        // fails here rather than with a cast or null error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static TaskGroupListActivity openGroup(ProjectTaskGroupActivity g, String name) throws Exception {
        // Tapping a group row starts its task list. The screen is built from that intent and
        // waited on until its first load ends.
        tap(g.task_group_listView, R.id.task_group_name, name);
        TaskGroupListActivity t = build(TaskGroupListActivity.class, shadowOf(g).getNextStartedActivity());
        StandIn.waitFor(() -> t.adapter_2 != null && t.loaderLayout.getVisibility() == View.GONE);
        return t;
    }

    static String titles(TaskGroupListActivity t) {
        return texts(t.task_listView, R.id.task_name);
    }

    /** Waits for the task group's list to show a new adapter, once loaded. */
    static void reloaded(TaskGroupListActivity t, Object before) throws Exception {
        // Like back(), this relies on each reload assigning a new adapter. The loader check keeps
        // the wait going until the rows are in place.
        StandIn.waitFor(() -> t.adapter_2 != before && t.loaderLayout.getVisibility() == View.GONE);
    }

    @Test
    public void listsTheTaskGroupsPageByPageWithSearchAndSwitchesProject() throws Exception {
        // Groups 2 to 11 belong to project 1, and "Sprint A" to project 2. Project 1 then has 12
        // rows: "Release 1", ten groups and "Default Task Group".
        StringBuilder rows = new StringBuilder();
        for (int n = 2; n <= 11; n++) rows.append(group(n, 1, "Group " + n, ""));
        rows.append(group(12, 2, "Sprint A", ""));
        standIn = StandIn.withSeedChanges(join(groups(rows.toString()), secondProject()));
        ProjectTaskGroupActivity g = groupList().get();
        assertEquals("Task Group List", g.tv_titel_name.getText().toString());
        // The first page holds 10 of the 12 rows, so the remaining two arrive only after the
        // scroll below.
        assertEquals(10, g.adapterProjectTaskGroup.getCount());
        assertTrue(names(g).startsWith("Release 1|Group 2|"));

        // The scroll listener looks at the laid-out children, so the list is laid out before the
        // idle scroll state is sent. That state triggers loading of the next page.
        layout(g.task_group_listView);
        shadowOf(g.task_group_listView).getOnScrollListener().onScrollStateChanged(g.task_group_listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> g.adapterProjectTaskGroup.getCount() == 12);
        assertTrue(names(g).endsWith("Group 11|Default Task Group"));

        // The expected "Group 10|Group 11" shows the match ignores case and the leading space.
        // "Group 2" and "Release 1" do not contain "group 1" and drop out.
        g.search_task.setText(" group 1");
        StandIn.waitFor(() -> names(g).equals("Group 10|Group 11"));
        g.search_task.setText("");
        // No wait is needed because clearing restores the already loaded rows.
        assertEquals(12, g.task_group_listView.getAdapter().getCount());

        // Another project, with sprints: the list and its wording follow it.
        StandIn.waitFor(() -> g.project_short_list.size() == 2);
        g.button_layout.performClick();
        pick("Second Project (0)");
        // Switching project starts a new list screen rather than reloading this one, and that
        // screen shows sprint wording for project 2.
        ProjectTaskGroupActivity next = open(shadowOf(g).getNextStartedActivity()).get();
        assertEquals("Sprint List", next.tv_titel_name.getText().toString());
        assertEquals("Second Project", next.taskgroup_name.getText().toString());
        assertEquals("Sprint A|Default Task Group", names(next));
        // The chosen project's methodology is stored in the "MyPrefs" preferences, and later
        // screens can read it there.
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0)
                .getString("project_methodology", ""));
    }

    @Test
    public void aGroupsTasksAreListedSearchedCopiedMovedAndOpened() throws Exception {
        // Tasks 1 and 3 are put in group 1. The toasts in other tests show task 1 is "Set up the
        // build" and task 3 is "Design the home screen".
        standIn = StandIn.withSeedChanges(join(inGroup(1, 1), inGroup(3, 1), secondProject()));
        ProjectTaskGroupActivity g = groupList().get();
        // The first row is "Release 1", whose count cell reads "2" for its two tasks.
        assertEquals("2", texts(g.task_group_listView, R.id.task_count_txt).split("\\|")[0]);
        TaskGroupListActivity t = openGroup(g, "Release 1");
        assertEquals("Release 1", t.taskgroup_name.getText().toString());
        assertEquals("Design the home screen|Set up the build", titles(t));
        t.search_task.setText("home");
        StandIn.waitFor(() -> titles(t).equals("Design the home screen"));
        t.search_task.setText("");

        Object before = t.adapter_2;
        // Copy adds a second "Set up the build" at the top, giving three rows after the reload.
        swipe(t.task_listView, R.id.task_name, "Set up the build", 4);
        pick("Copy");
        reloaded(t, before);
        assertEquals("Set up the build|Design the home screen|Set up the build", titles(t));

        before = t.adapter_2;
        swipe(t.task_listView, R.id.task_name, "Design the home screen", 4);
        pick("Move to Task Group");
        // Moving "Design the home screen" to the default group removes it here, leaving the two
        // "Set up the build" rows.
        pickInAlert("Default Task Group");
        reloaded(t, before);
        assertEquals("Set up the build|Set up the build", titles(t));

        before = t.adapter_2;
        swipe(t.task_listView, R.id.task_name, "Set up the build", 4);
        pick("Move to Project");
        pickInAlert("Second Project");
        reloaded(t, before);
        assertEquals("Set up the build", titles(t));
        // The moved copy becomes the first task numbered in the project it moved to.
        assertEquals("Task has been moved to Second Project as task #1.", ShadowToast.getTextOfLatestToast());

        tap(t.task_listView, R.id.task_name, "Set up the build");
        assertEquals(TaskDetailActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        // Opening a task records its id in the static Config.TASK_ID for the detail screen.
        assertEquals(t.list.get(0).getId(), Config.TASK_ID);

        swipe(t.task_listView, R.id.task_name, "Set up the build", 1);
        build(EditTaskActivity.class, shadowOf(t).getNextStartedActivity());
        // description_et is static on EditTaskActivity, so it is read from the class after the
        // screen is built.
        assertTrue(EditTaskActivity.description_et.getText(RTFormat.HTML).contains("Maven and Robolectric"));
    }

    @Test
    public void createsATaskGroupAndEditsIt() throws Exception {
        standIn = new StandIn();
        ProjectTaskGroupActivity g = groupList().get();
        g.findViewById(R.id.create_taskgroup_float_button).performClick();
        CreateTaskGroupActivity c = build(CreateTaskGroupActivity.class, shadowOf(g).getNextStartedActivity());
        // Submitting with no title sets an error on the title field and starts nothing.
        c.create_project_txt.performClick();
        assertEquals("Please enter Task Group title", c.task_grop_title.getError().toString());

        c.task_grop_title.setText("Sprint review");
        c.description_et.setText("Show the build");
        c.start_date_layout.performClick();
        pickDate(c, day(1));
        c.due_date_layout.performClick();
        pickDate(c, day(10));
        c.est_hour_layout.performClick();
        // "1.5" is refused: the dialog stays showing, a toast explains, and the label keeps its
        // placeholder "Estd Hr".
        assertTrue(hours("1.5").isShowing());
        assertEquals("Please enter a valid estimated hour", ShadowToast.getTextOfLatestToast());
        assertEquals("Estd Hr", c.est_hour_txt.getText().toString());
        hours("2");
        // The create screen writes "2hrs" with no space, while the edit screen below writes "3
        // hrs".
        assertEquals("2hrs", c.est_hour_txt.getText().toString());
        assertEquals(label(day(1), "MMM dd,yyyy"), c.start_date_txt.getText().toString());
        c.create_project_txt.performClick();
        StandIn.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        ProjectTaskGroupActivity list = open(shadowOf(c).getNextStartedActivity()).get();
        // A new group is listed after the seeded one and before "Default Task Group", which stays
        // last.
        assertEquals("Release 1|Sprint review|Default Task Group", names(list));
        // The created line uses today's date, day(0), not the chosen start date.
        assertEquals("Created by Demo Owner \non " + label(day(0), "MMM dd, yyyy"),
                ((TextView) row(list, "Sprint review").findViewById(R.id.created_by_task_group)).getText().toString());

        menu(list, "Sprint review");
        pick("Edit");
        EditTaskGroupActivity e = build(EditTaskGroupActivity.class, shadowOf(list).getNextStartedActivity());
        StandIn.waitFor(() -> e.taskgroup_title.getText().toString().equals("Sprint review"));
        assertEquals("Show the build", e.description_et.getText().toString());
        // The edit screen shows dates as MM/dd/yyyy, unlike the create screen's MMM dd,yyyy.
        assertEquals(label(day(1), "MM/dd/yyyy"), e.start_date_txt.getText().toString());
        assertEquals(label(day(10), "MM/dd/yyyy"), e.due_date_txt.getText().toString());
        e.due_date_layout.performClick();
        StandIn.waitFor(() -> e.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        // The due date picker's minimum is the current due date, day(10), so picking day(12) below
        // is within range.
        assertEquals(label(day(10), "MM/dd/yyyy"), label(((DatePickerDialog) e.getFragmentManager()
                .findFragmentByTag("Datepickerdialog")).getMinDate(), "MM/dd/yyyy"));
        pickDate(e, day(12));
        String estimate = e.est_hour_txt.getText().toString();
        e.est_hour_layout.performClick();
        assertTrue(hours("1.5").isShowing());
        assertEquals("Please enter a valid estimated hour", ShadowToast.getTextOfLatestToast());
        assertEquals(estimate, e.est_hour_txt.getText().toString());
        hours("3");
        assertEquals("3 hrs", e.est_hour_txt.getText().toString());
        e.taskgroup_title.setText("Sprint demo");
        e.update_project_txt.performClick();
        StandIn.waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        ProjectTaskGroupActivity after = open(shadowOf(e).getNextStartedActivity()).get();
        assertEquals("Release 1|Sprint demo|Default Task Group", names(after));
        assertTrue(((TextView) row(after, "Sprint demo").findViewById(R.id.created_by_task_group)).getText().toString()
                .startsWith("Updated by Demo Owner"));
    }

    @Test
    public void deletesCompletesRestoresAndConvertsTaskGroups() throws Exception {
        // Adds "Release 2" (id 2) and "Empty" (id 3), then puts task 3 in group 1 and task 1 in
        // group 2. "Empty" has no task.
        standIn = StandIn.withSeedChanges(join(groups(group(2, 1, "Release 2", ""), group(3, 1, "Empty", "")),
                inGroup(3, 1), inGroup(1, 2)));
        ActivityController<ProjectTaskGroupActivity> c = groupList();
        menu(c.get(), "Release 1");
        pick("Complete");
        // Complete, Restore and Convert each start a new list screen rather than reloading. Each
        // following step therefore works on the screen built from the started intent.
        StandIn.waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        ProjectTaskGroupActivity g = open(shadowOf(c.get()).getNextStartedActivity()).get();
        TextView name = row(g, "Release 1").findViewById(R.id.task_group_name);
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        menu(g, "Release 1");
        pick("Restore");
        StandIn.waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
        ProjectTaskGroupActivity g2 = open(shadowOf(g).getNextStartedActivity()).get();
        name = row(g2, "Release 1").findViewById(R.id.task_group_name);
        assertEquals(0, name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        menu(g2, "Empty");
        pick("Convert to Task");
        StandIn.waitFor(() -> shadowOf(g2).peekNextStartedActivity() != null);
        ProjectTaskGroupActivity g3 = open(shadowOf(g2).getNextStartedActivity()).get();
        assertEquals("Release 1|Release 2|Default Task Group", names(g3));
        // After "Empty" becomes a task, the counts read 1 for "Release 1", 1 for "Release 2" and 2
        // for "Default Task Group".
        assertEquals("1|1|2", texts(g3.task_group_listView, R.id.task_count_txt));

        // Alone: its task goes to the default group.
        Object before = g3.adapterProjectTaskGroup;
        // Button 0 on a group row opens a sheet that chooses between deleting the group alone and
        // deleting it with its tasks. text_ok then confirms.
        swipe(g3.task_group_listView, R.id.task_group_name, "Release 1", 0);
        pick("Task Group");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        StandIn.waitFor(() -> g3.adapterProjectTaskGroup != before);
        assertEquals("Release 2|Default Task Group", names(g3));
        // The default group's count goes from 2 to 3, because the one task of "Release 1" moves
        // there.
        assertEquals("1|3", texts(g3.task_group_listView, R.id.task_count_txt));

        // With its tasks: task #1 goes, and its subtask #2 with it.
        Object before2 = g3.adapterProjectTaskGroup;
        swipe(g3.task_group_listView, R.id.task_group_name, "Release 2", 0);
        pick("Task Group and Task");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        StandIn.waitFor(() -> g3.adapterProjectTaskGroup != before2);
        assertEquals("Default Task Group", names(g3));
        // The default count drops from 3 to 2, although task 1 was counted under "Release 2": its
        // subtask, counted in the default group, leaves too.
        assertEquals("2", texts(g3.task_group_listView, R.id.task_count_txt));
    }

    @Test
    public void createsASprintAndEditsIt() throws Exception {
        standIn = StandIn.withSeedChanges(sprints());
        ActivityController<ProjectTaskGroupActivity> c = groupList();
        ProjectTaskGroupActivity g = c.get();
        assertEquals("Sprint List", g.tv_titel_name.getText().toString());
        g.findViewById(R.id.create_taskgroup_float_button).performClick();
        CreateSprintActivity s = build(CreateSprintActivity.class, shadowOf(g).getNextStartedActivity());
        s.tv_create_sprint.performClick();
        // The sprint screen uses its own wording for the empty title error.
        assertEquals("Please insert Sprint title", s.met_sprint_title.getError().toString());
        s.met_sprint_title.setText("release 1");
        s.tv_create_sprint.performClick();
        // The duplicate check ignores case: "release 1" clashes with "Release 1". The screen stays
        // open and keeps the typed title.
        StandIn.waitFor(() -> "'release 1' already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());
        assertEquals("release 1", s.met_sprint_title.getText().toString());
        s.met_sprint_title.setText("Sprint 2");
        s.et_description.setText("Ship the list");
        s.tv_create_sprint.performClick();
        StandIn.waitFor(s::isFinishing);
        assertEquals("Sprint 'Sprint 2' has been created.", ShadowToast.getTextOfLatestToast());
        // The sprint screen finishes instead of starting the list, so the existing list is paused
        // and resumed to reload in place.
        back(c);
        assertEquals("Release 1|Sprint 2|Default Task Group", names(g));

        menu(g, "Sprint 2");
        pick("Edit");
        // Edit reuses CreateSprintActivity, filled from the chosen sprint and submitted with
        // tv_update_sprint.
        CreateSprintActivity e = build(CreateSprintActivity.class, shadowOf(g).getNextStartedActivity());
        StandIn.waitFor(() -> e.met_sprint_title.getText().toString().equals("Sprint 2"));
        assertEquals("Ship the list", e.et_description.getText().toString());
        e.met_sprint_title.setText("Sprint 2b");
        e.tv_update_sprint.performClick();
        StandIn.waitFor(e::isFinishing);
        back(c);
        assertEquals("Release 1|Sprint 2b|Default Task Group", names(g));
    }

    @Test
    public void startsASprintWithACustomDuration() throws Exception {
        standIn = StandIn.withSeedChanges(join(sprints(), inGroup(3, 1)));
        ActivityController<ProjectTaskGroupActivity> c = groupList();
        ProjectTaskGroupActivity g = c.get();
        menu(g, "Release 1");
        pick("Start Sprint");
        StartSprintActivity s = build(StartSprintActivity.class, shadowOf(g).getNextStartedActivity());
        StandIn.waitFor(() -> s.tv_task.getVisibility() == View.VISIBLE);
        // Task 3, put in "Release 1", has no story point value, and the start screen names it in a
        // warning.
        assertTrue(s.tv_task.getText().toString().startsWith("Tasks #3 do not have a value for the story point field."));
        assertEquals("Release 1", s.met_sprint_title.getText().toString());

        s.met_duration.performClick();
        pick("2 week");
        // A two-week duration is counted as 10 working days.
        assertEquals("There are 10 working days in this sprint.", s.tv_number_of_days.getText().toString());
        s.met_duration.performClick();
        pick("Custom");
        s.start_date_layout_click.performClick();
        pickDate(s, day(1));
        s.end_date_layout_click.performClick();
        pickDate(s, day(5));
        assertEquals(label(day(5), "MMM dd, yyyy"), s.met_end_date.getText().toString());
        s.et_description.setText("First release");
        // Another group's name is refused. "Release 1", the sprint's own name, is accepted below.
        s.met_sprint_title.setText("Default Task Group");
        s.tv_create_project.performClick();
        StandIn.waitFor(() -> "'Default Task Group' already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());
        s.met_sprint_title.setText("Release 1");
        s.tv_create_project.performClick();
        StandIn.waitFor(s::isFinishing);
        assertEquals("Sprint 'Release 1' has been started.", ShadowToast.getTextOfLatestToast());

        back(c);
        menu(g, "Release 1");
        pick("Complete");
        // Once the sprint has started, its menu's Complete opens the sprint completion screen.
        assertEquals(CompleteSprint.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completesASprintMovingItsOpenTasks() throws Exception {
        // The third pair changes the seeded task row with priority "0" from legend "2" to legend
        // "3". The fourth marks "Release 1" as started, and "Release 2" is added as the sprint to
        // move open tasks to.
        standIn = StandIn.withSeedChanges(join(sprints(), inGroup(1, 1), inGroup(3, 1),
                new String[]{"\"priority\": \"0\", \"legend\": \"2\"", "\"priority\": \"0\", \"legend\": \"3\"",
                        "\"title\": \"Release 1\",", "\"title\": \"Release 1\", \"is_started\": \"1\","},
                groups(group(2, 1, "Release 2", ""))));
        ActivityController<ProjectTaskGroupActivity> c = groupList();
        ProjectTaskGroupActivity g = c.get();
        menu(g, "Release 1");
        pick("Complete");
        CompleteSprint s = build(CompleteSprint.class, shadowOf(g).getNextStartedActivity());
        StandIn.waitFor(() -> s.btn_complete.getVisibility() == View.VISIBLE);
        // Of the two tasks in the sprint, one is counted done and one incomplete.
        assertEquals("1", s.tv_done.getText().toString());
        assertEquals("1", s.tv_incomplete.getText().toString());
        s.btn_complete.performClick();
        // With an incomplete task, completing needs a target chosen first. Otherwise a toast asks
        // for it and the screen stays.
        assertEquals("Please Select Backlog", ShadowToast.getTextOfLatestToast());

        s.rel_button_layout.performClick();
        pick("Release 2");
        s.btn_complete.performClick();
        StandIn.waitFor(s::isFinishing);
        assertEquals("Sprint 'Release 1' has been completed.", ShadowToast.getTextOfLatestToast());
        back(c);
        // The completed sprint is no longer listed, and its open task now counts under "Release
        // 2", giving "1|1".
        assertEquals("Release 2|Default Task Group", names(g));
        assertEquals("1|1", texts(g.task_group_listView, R.id.task_count_txt));
    }

    @Test
    public void reordersSprintsAndDeletesOne() throws Exception {
        standIn = StandIn.withSeedChanges(join(sprints(), inGroup(3, 3),
                groups(group(2, 1, "Release 2", ""), group(3, 1, "Release 3", ""))));
        ProjectTaskGroupActivity g = groupList().get();
        assertEquals("Release 1|Release 2|Release 3|Default Task Group", names(g));
        Object before = g.adapterProjectTaskGroup;
        menu(g, "Release 2");
        // Move up swaps "Release 2" with the row above it, and the list reloads in place.
        pick("Move up");
        StandIn.waitFor(() -> g.adapterProjectTaskGroup != before);
        assertEquals("Release 2|Release 1|Release 3|Default Task Group", names(g));

        Object before2 = g.adapterProjectTaskGroup;
        swipe(g.task_group_listView, R.id.task_group_name, "Release 3", 0);
        // Button 0 on a sprint row asks for confirmation directly, without the group delete sheet.
        yes();
        StandIn.waitFor(() -> g.adapterProjectTaskGroup != before2);
        assertEquals("Release 2|Release 1|Default Task Group", names(g));
        // After "Release 3" is deleted, task 3, which was in it, is counted under the default
        // group, whose count reads 3.
        assertEquals("0|0|3", texts(g.task_group_listView, R.id.task_count_txt));
    }

    // ---- rules and faults the jobs rest on ----

    @Test
    public void aUserMovesATaskToAnotherSprint() throws Exception {
        standIn = StandIn.withSeedChanges(join(sprints(), inGroup(3, 1), groups(group(2, 1, "Release 2", ""))));
        // Signs in as a second seeded user instead of the owner, and enters the list through the
        // same drawer path.
        TaskGroupListActivity t = openGroup(groupList(signIn("uma.user@example.com", "uma12345")).get(), "Release 1");
        Object before = t.adapter_2;
        swipe(t.task_listView, R.id.task_name, "Design the home screen", 4);
        pick("Move to Sprint");
        pickInAlert("Release 2");
        reloaded(t, before);
        // The moved task was the only one in "Release 1", so the list empties.
        assertEquals("", titles(t));
        assertEquals("Task #3 has been moved to Release 2.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedTasksStatusChangeGoesToThatTask() throws Exception {
        standIn = StandIn.withSeedChanges(join(inGroup(1, 1), inGroup(3, 1)));
        TaskGroupListActivity t = openGroup(groupList().get(), "Release 1");
        t.search_task.setText("set up");
        StandIn.waitFor(() -> titles(t).equals("Set up the build"));
        // The filter leaves one row at position 0. Unfiltered, that position holds "Design the
        // home screen", so the toast for task #1 shows the action took the filtered row's task.
        swipe(t.task_listView, R.id.task_name, "Set up the build", 2);
        pick("Resolved");
        StandIn.waitFor(() -> "Task #1 has been updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSearchedTaskIsTheOneDeleted() throws Exception {
        standIn = StandIn.withSeedChanges(join(inGroup(1, 1), inGroup(3, 1)));
        TaskGroupListActivity t = openGroup(groupList().get(), "Release 1");
        assertEquals("Design the home screen|Set up the build", titles(t));
        t.search_task.setText("set up");
        StandIn.waitFor(() -> titles(t).equals("Set up the build"));
        swipe(t.task_listView, R.id.task_name, "Set up the build", 0);
        yes();
        StandIn.waitFor(() -> "Task #1 has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted task also disappears from the filtered view, and clearing the filter leaves
        // only the other task.
        assertEquals("", titles(t));
        t.search_task.setText("");
        assertEquals("Design the home screen", titles(t));
    }

    @Test
    public void aGroupMadeAfterAnotherWasOpenedShowsItsOwnTasks() throws Exception {
        standIn = StandIn.withSeedChanges(inGroup(3, 1));
        ProjectTaskGroupActivity g = groupList().get();
        TaskGroupListActivity first = openGroup(g, "Release 1");
        // Opening and leaving another group first checks that the new group's list does not show
        // the tasks loaded for "Release 1".
        first.back_button_task.performClick();

        g.findViewById(R.id.create_taskgroup_float_button).performClick();
        CreateTaskGroupActivity c = build(CreateTaskGroupActivity.class, shadowOf(g).getNextStartedActivity());
        c.task_grop_title.setText("Fresh");
        c.create_project_txt.performClick();
        StandIn.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        TaskGroupListActivity t = openGroup(open(shadowOf(c).getNextStartedActivity()).get(), "Fresh");
        assertEquals("", titles(t));
        // An empty group shows results_text in place of rows.
        assertEquals(View.VISIBLE, t.results_text.getVisibility());
    }

    @Test
    public void aNameInUseIsRefused() throws Exception {
        standIn = new StandIn();
        ProjectTaskGroupActivity g = groupList().get();
        g.findViewById(R.id.create_taskgroup_float_button).performClick();
        CreateTaskGroupActivity c = build(CreateTaskGroupActivity.class, shadowOf(g).getNextStartedActivity());
        c.task_grop_title.setText("release 1");
        c.create_project_txt.performClick();
        StandIn.waitFor(() -> "'release 1' already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        // A refused name starts no list screen, and the create screen stays open.
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void aSprintWithoutTasksCannotStartAndOneWithAllTasksDoneCompletes() throws Exception {
        standIn = StandIn.withSeedChanges(join(sprints(), inGroup(1, 2),
                new String[]{"\"priority\": \"0\", \"legend\": \"2\"", "\"priority\": \"0\", \"legend\": \"3\""},
                groups(group(2, 1, "Release 2", ", \"is_started\": \"1\", \"seq\": \"0\""))));
        ActivityController<ProjectTaskGroupActivity> c = groupList();
        ProjectTaskGroupActivity g = c.get();
        assertEquals("Release 2|Release 1|Default Task Group", names(g));
        menu(g, "Release 2");
        pick("Complete");
        CompleteSprint s = build(CompleteSprint.class, shadowOf(g).getNextStartedActivity());
        StandIn.waitFor(() -> s.btn_complete.getVisibility() == View.VISIBLE);
        // With no incomplete task, the target list is hidden and completing needs no choice.
        assertEquals(View.GONE, s.lin_list.getVisibility());
        s.btn_complete.performClick();
        StandIn.waitFor(s::isFinishing);
        assertEquals("Sprint 'Release 2' has been completed.", ShadowToast.getTextOfLatestToast());

        // Release 1, now first, has no task.
        back(c);
        menu(g, "Release 1");
        pick("Start Sprint");
        // Starting a sprint without tasks shows a refusal dialog instead of opening the start
        // screen.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()
                .startsWith("Sprint can not be started without task."));
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}

package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import Model.TaskList;
import db.TinyDB;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Each test assigns this before anything can fail, because stop() calls it without a null
     * check.
     */
    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    /** Signs in, picks the company and opens its task list as the app does; waits for the first page. */
    static TaskListActivity openTaskList() throws Exception {
        // The activity built from this intent gets the same extras the launch pad passes when the
        // app opens the list.
        Intent intent = StandIn.signInAndPickCompany();
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        // adapter_2 being set and the loader being gone together mean the first page has arrived
        // and is shown.
        StandIn.waitFor(() -> list.adapter_2 != null && list.loaderLayout.getVisibility() == View.GONE);
        return list;
    }

    /** Lays the list out tall enough to show every row. */
    static void layout(ListView list) {
        // An exact 1000 by 20000 px size gives every row a child view, so child index i is adapter
        // position i in all helpers here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    /** The titles the list shows, in order. */
    static String titles(ListView list) {
        layout(list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.task_name);
            // Titles are joined with "|", e.g. "Task 15|Task 14|…", with no separator before the
            // first.
            b.append(b.length() == 0 ? "" : "|").append(name.getText());
        }
        return b.toString();
    }

    /** The row showing the title. */
    static int position(ListView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.task_name);
            if (name.getText().toString().equals(title)) return i;
        }
        // The failure message lists the titles shown, so a wrong title is easy to spot.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** Taps a row. */
    static void tap(ListView list, String title) {
        int i = position(list, title);
        // Passes the position as the id too, as the list's click listener receives it.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** Opens the swipe menu of a row and taps its button. */
    static void swipe(SwipeMenuListView list, String title, int button) {
        int i = position(list, title);
        // The row's child 1 is taken as the opened menu's button bar; button is the index of the
        // button in it.
        list.smoothOpenMenu(i);
        ViewGroup row = (ViewGroup) list.getChildAt(i);
        ((ViewGroup) row.getChildAt(1)).getChildAt(button).performClick();
    }

    /** Picks an item of the action sheet (or any list dialog) shown last. */
    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first ListView in the dialog's view tree, searched depth-first, holds the sheet's
        // items.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf lets items that are not strings match by their toString text; the
            // first match wins.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /**
     * Depth-first search in child order; returns the first view of the type, or null if there is
     * none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Twelve more tasks in the first project, numbered from 4. */
    static String[] manyTasks() {
        StringBuilder rows = new StringBuilder();
        // n runs from 4 to 15, twelve tasks; %02d pads the minute, so n = 4 gives 10:04:00 and
        // higher numbers are later.
        for (int n = 4; n <= 15; n++) {
            rows.append(String.format("{\"id\": \"%d\", \"uniq_id\": \"t%da2b3c4d5e6f708192a3b4c5d6e7f8\", \"project_id\": \"1\","
                    + " \"milestone_id\": \"\", \"parent_id\": \"\", \"case_no\": \"%d\", \"title\": \"Task %d\", \"description\": \"\","
                    + " \"type_id\": \"2\", \"priority\": \"1\", \"legend\": \"1\", \"custom_status_id\": \"0\", \"assign_to\": \"1\","
                    + " \"created_by\": \"1\", \"updated_by\": \"\", \"due_date\": \"\", \"gantt_start_date\": \"\","
                    + " \"estimated_hours\": \"\", \"story_point\": \"0\", \"is_client\": \"0\", \"email_user\": \"\","
                    + " \"dt_created\": \"2024-01-10 10:%02d:00\", \"dt_updated\": \"2024-01-10 10:%02d:00\"},", n, n, n, n, n, n));
        }
        // A from/to pair for withSeedChanges: the array opener is replaced by itself plus the
        // rows, each ending with a comma, so they come before the seed's own tasks.
        return new String[]{"\"tasks\": [", "\"tasks\": [" + rows};
    }

    @Test
    public void listsTheProjectsTasksPageByPageWithSearchAndRefresh() throws Exception {
        standIn = StandIn.withSeedChanges(manyTasks());
        TaskListActivity list = openTaskList();
        assertEquals("First Project", list.project_btn.getText().toString());
        // The first page holds 10 of the 15 tasks.
        assertEquals(10, list.task_listView.getAdapter().getCount());
        // The list is expected to start with Task 15, the highest number and latest time.
        assertEquals("Task 15", titles(list.task_listView).split("\\|")[0]);

        // Scrolled to the end, the next page is appended.
        layout(list.task_listView);
        // With all ten rows laid out, an IDLE scroll state tells the app the end is reached, and
        // it asks for the next page.
        shadowOf(list.task_listView).getOnScrollListener().onScrollStateChanged(list.task_listView,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 shown plus the remaining 5 gives 15.
        StandIn.waitFor(() -> list.task_listView.getAdapter().getCount() == 15);
        // The last three rows are the seed's own tasks.
        assertTrue(titles(list.task_listView).endsWith("Design the home screen|Write the build file|Set up the build"));

        list.search_task.setText("home");
        // The search filters the loaded rows by title, leaving one match for "home".
        StandIn.waitFor(() -> list.task_listView.getAdapter().getCount() == 1);
        assertEquals("Design the home screen", titles(list.task_listView));
        // "#12" is expected to match by case number and leave only Task 12.
        list.search_task.setText("#12");
        StandIn.waitFor(() -> "Task 12".equals(titles(list.task_listView)));

        // A pull to refresh clears the search and loads the first page again, so the count goes
        // back to 10.
        refresh(list);
        StandIn.waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals("", list.search_task.getText().toString());
        assertEquals(10, list.task_listView.getAdapter().getCount());
    }

    @Test
    public void switchingProjectReloadsTheList() throws Exception {
        // Adds a second project with no tasks and makes user 1 a member of it, so the picker
        // offers it.
        standIn = StandIn.withSeedChanges("\"projects\": [", "\"projects\": [{\"id\": \"2\", \"uniq_id\": \"p2a2b3c4d5e6f708192a3b4c5d6e7f80\","
                + " \"name\": \"Second Project\", \"short_name\": \"SP\", \"company_id\": \"1\"},",
                "\"project_users\": [", "\"project_users\": [{\"project_id\": \"2\", \"user_id\": \"1\"},");
        TaskListActivity list = openTaskList();
        assertEquals(3, list.task_listView.getAdapter().getCount());
        list.project_btn.performClick();
        pick("Second Project");
        // Project 2 has no tasks, so the list empties and results_text is shown.
        StandIn.waitFor(() -> list.task_listView.getAdapter().getCount() == 0);
        assertEquals("Second Project", list.project_btn.getText().toString());
        assertEquals(View.VISIBLE, list.results_text.getVisibility());
        // button2 opens the same project picker as project_btn.
        list.findViewById(R.id.button2).performClick();
        pick("First Project");
        StandIn.waitFor(() -> list.task_listView.getAdapter().getCount() == 3);
    }

    @Test
    public void rowActionsDeleteChangeStatusAndPriorityAndOpenTheEditor() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        SwipeMenuListView rows = list.task_listView;

        // Swipe menu buttons used here: 3 opens the priority sheet, 2 the status sheet, 0 deletes
        // and 1 edits.
        swipe(rows, "Write the build file", 3);
        pick("High");
        // The position is looked up on each poll because an update may redraw the rows.
        StandIn.waitFor(() -> "High".equals(list.adapter_2.getItem(position(rows, "Write the build file")).getPriority()));

        swipe(rows, "Write the build file", 2);
        pick("Resolved");
        // The row's legend is expected to be "5" after choosing Resolved.
        StandIn.waitFor(() -> "5".equals(list.adapter_2.getItem(position(rows, "Write the build file")).getLegend()));

        swipe(rows, "Design the home screen", 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The row leaves the list locally; the refresh below shows the server dropped it too.
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 2);
        refresh(list);
        StandIn.waitFor(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals("Write the build file|Set up the build", titles(rows));

        swipe(rows, "Set up the build", 1);
        // The edit button starts EditTaskActivity with the row's TaskList as the serializable
        // extra task_list_data.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Set up the build", ((TaskList) edit.getSerializableExtra("task_list_data")).getTaskName());
    }

    @Test
    public void opensATaskAndTheCreateFormAndComesBack() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        tap(list.task_listView, "Set up the build");
        Intent open = shadowOf(list).getNextStartedActivity();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        StandIn.waitFor(() -> detail.task_details_txt.getText().length() > 0);
        assertEquals("#1: Set up the build", detail.task_details_txt.getText().toString());
        // Back from the detail starts a new TaskListActivity rather than only finishing, so the
        // test opens one with openAgain.
        detail.onBackPressed();
        assertEquals(TaskListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TaskListActivity again = openAgain(list);
        again.findViewById(R.id.create_task_float_button).performClick();
        Intent create = shadowOf(again).getNextStartedActivity();
        assertEquals(CreateTaskActivity.class.getName(), create.getComponent().getClassName());
        CreateTaskActivity form = Robolectric.buildActivity(CreateTaskActivity.class, create).setup().get();
        form.findViewById(R.id.back_button_task).performClick();
        assertEquals(TaskListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new task list, opened with the intent the app builds to return to it. */
    static TaskListActivity openAgain(TaskListActivity before) throws Exception {
        Intent intent = new Intent(before, TaskListActivity.class);
        // The company id and name the app keeps in Config since the company was picked.
        intent.putExtra("id", utilities.Config.COMAPNY_ID);
        intent.putExtra("company_name", utilities.Config.COMAPNY_NAME);
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        StandIn.waitFor(() -> list.adapter_2 != null && list.loaderLayout.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void theDrawerOpensEveryArea() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        String[][] areas = {{"Projects", "ProjectListingActiveInActive"}, {"Users", "UserPage"}, {"Files", "FilesList"},
                {"Time Log", "TimeEnteryActivity"}, {"Help", "HelpDesk"}, {"My Profile", "MyProfile"},
                {"Task Group", "ProjectTaskGroupActivity"}, {"Write To US", "WriteUsPage"}};
        list.findViewById(R.id.drawer_button).performClick();
        ListView drawer = list.findViewById(R.id.drawer_list);
        // The drawer holds one entry more than the areas; that last entry, at index areas.length,
        // is checked at the end.
        assertEquals(areas.length + 1, drawer.getAdapter().getCount());
        for (String[] area : areas) {
            int i = 0;
            while (!area[0].equals(drawer.getAdapter().getItem(i))) i++;
            drawer.performItemClick(null, i, i);
            // The assertion message names the area, so a failure says which entry went wrong.
            assertEquals(area[0], "com.ralmetra.orangescrum." + area[1],
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // The last entry asks for confirmation; after the positive button the app starts
        // ChooseUserTypeActivity.
        drawer.performItemClick(null, areas.length, areas.length);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ChooseUserTypeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTrialBannerFollowsTheCompanysSubscription() throws Exception {
        // Expected banner per subscription: "expired" shows the same text as "trial", and null
        // means the banner is hidden for "paid".
        String[][] cases = {{"trial", "You are using the trial version"}, {"expired", "You are using the trial version"}, {"paid", null}};
        for (String[] c : cases) {
            standIn = StandIn.withSeedChanges("\"subscription\": \"trial\"", "\"subscription\": \"" + c[0] + "\"");
            TaskListActivity list = openTaskList();
            if (c[1] == null) {
                assertEquals(c[0], View.GONE, list.expiry_date_text.getVisibility());
            } else {
                assertEquals(c[0], View.VISIBLE, list.expiry_date_text.getVisibility());
                assertEquals(c[1], list.expiry_date_text.getText().toString());
            }
            standIn.stop();
        }
        standIn = new StandIn();
    }

    @Test
    public void listsTheSubtasksOfATaskAndOpensOne() throws Exception {
        // Adds task 4 with parent_id 1, a subtask of the first task, besides the role changes the
        // comment below explains.
        standIn = StandIn.withSeedChanges("\"tasks\": [", "\"tasks\": [{\"id\": \"4\", \"uniq_id\": \"t4a2b3c4d5e6f708192a3b4c5d6e7f80\","
                + " \"project_id\": \"1\", \"milestone_id\": \"\", \"parent_id\": \"1\", \"case_no\": \"4\", \"title\": \"Add the test runner\","
                + " \"description\": \"\", \"type_id\": \"2\", \"priority\": \"1\", \"legend\": \"1\", \"custom_status_id\": \"0\","
                + " \"assign_to\": \"1\", \"created_by\": \"1\", \"updated_by\": \"\", \"due_date\": \"\", \"gantt_start_date\": \"\","
                + " \"estimated_hours\": \"\", \"story_point\": \"0\", \"is_client\": \"0\", \"email_user\": \"\","
                + " \"dt_created\": \"2024-01-08 12:00:00\", \"dt_updated\": \"2024-01-08 12:00:00\"},",
                // The owner's role changed before this sign-in; the User role may not create tasks.
                "\"user_id\": \"1\", \"user_type\": \"1\"", "\"user_id\": \"1\", \"user_type\": \"1\", \"change_timestamp\": \"1700000000\"",
                "\"denied\": [\"Edit All Task\"", "\"denied\": [\"Create Task\", \"Edit All Task\"");
        Intent open = subtasksOf(openTaskList());
        ViewSubTaskList subtasks = Robolectric.buildActivity(ViewSubTaskList.class, open).setup().get();
        // The screen lists the first task's subtasks; "Write the build file" is already one in the
        // seed.
        assertEquals("Write the build file|Add the test runner", titles(subtasks.task_listView));

        subtasks.search_task.setText("runner");
        StandIn.waitFor(() -> "Add the test runner".equals(titles(subtasks.task_listView)));
        // This screen has its own SwipeRefreshLayout, found by id; the refresh clears the search
        // and restores both rows.
        refresh((SwipeRefreshLayout) subtasks.findViewById(R.id.swipe_refresh_layout));
        assertEquals("", subtasks.search_task.getText().toString());
        assertEquals("Write the build file|Add the test runner", titles(subtasks.task_listView));

        tap(subtasks.task_listView, "Write the build file");
        TaskDetailActivity sub = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(subtasks).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> sub.task_details_txt.getText().length() > 0);
        // Tapping a subtask opens its own detail, case number 2.
        assertEquals("#2: Write the build file", sub.task_details_txt.getText().toString());

        // Its "+" creates a task, its drawer opens what the owner's access allows, and a community
        // user whose session ended is sent to the server form.
        ViewSubTaskList menu = Robolectric.buildActivity(ViewSubTaskList.class, open).setup().get();
        // The owner may still create tasks here.
        menu.findViewById(R.id.create_task_float_button).performClick();
        assertEquals(CreateTaskActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Indexed by menu position; only positions 1, 3 and 6 are tapped, so the null entries are
        // never read.
        String[] areas = {null, "ProjectListingActiveInActive", null, "FilesList", null, null, "ProjectTaskGroupActivity"};
        for (int i : new int[] {1, 3, 6}) {
            // The menu view is unused by the handler for these positions, so null is passed with
            // the position.
            menu.onMenuItemClick(null, i);
            assertEquals("com.ralmetra.orangescrum." + areas[i], shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        new TinyDB(menu).putBoolean("community_user_logged_in_once", true);
        // With the community flag set, status_change shows a dialog whose positive button sends
        // the user to CreateCommunityDomainActivity.
        menu.status_change();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(CreateCommunityDomainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        ViewSubTaskList back = Robolectric.buildActivity(ViewSubTaskList.class, open).setup().get();
        back.onBackPressed();
        // Back from the subtask list opens the parent task's detail, case number 1.
        TaskDetailActivity parent = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(back).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> parent.task_details_txt.getText().length() > 0);
        assertEquals("#1: Set up the build", parent.task_details_txt.getText().toString());

        // GroupsTest.signIn gives the intent that opens this user's task list; it is then loaded
        // like openTaskList does.
        TaskListActivity user = Robolectric.buildActivity(TaskListActivity.class, GroupsTest.signIn("uma.user@example.com", "uma12345")).setup().get();
        StandIn.waitFor(() -> user.adapter_2 != null && user.loaderLayout.getVisibility() == View.GONE);
        ViewSubTaskList refused = Robolectric.buildActivity(ViewSubTaskList.class, subtasksOf(user)).setup().get();
        refused.findViewById(R.id.create_task_float_button).performClick();
        // The seed changes deny Create Task to this user's role, so the "+" only shows a toast.
        assertEquals("You don't have access to create task", ShadowToast.getTextOfLatestToast());
    }

    /** The intent with which the detail of "Set up the build" opens its subtasks. */
    static Intent subtasksOf(TaskListActivity list) throws Exception {
        tap(list.task_listView, "Set up the build");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // view_subtask is shown once the detail has loaded and the task has subtasks.
        StandIn.waitFor(() -> detail.view_subtask.getVisibility() == View.VISIBLE);
        detail.view_subtask.performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Pulls to refresh. */
    static void refresh(TaskListActivity list) throws Exception {
        refresh(list.swipeRefreshLayout);
    }

    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // The listener a pull would call is only kept in SwipeRefreshLayout's private field
        // mListener, so it is read by reflection.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Set to refreshing first, so waiting for !isRefreshing waits until the app has loaded and
        // cleared it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}

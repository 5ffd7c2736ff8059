package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

    /**
     * Each test assigns this first, because stop() calls it without a null check.
     */
    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void logsTimeOnAPickedTaskWithEachRowsValuesAndDropsARemovedRow() throws Exception {
        standIn = new StandIn();
        TimeEnteryActivity log = openTimeLog();
        // Picks "First Project" from the sheet button_layout opens, then waits for the new adapter
        // the screen builds for it.
        reload(log, () -> log.findViewById(R.id.button_layout).performClick(), "First Project");
        log.findViewById(R.id.default_tasktype_click).performClick();
        pick("#1:Set up the build");
        // text_logged showing "0" means the picked task's logged hours have come back from the
        // server.
        StandIn.waitFor(() -> "0".equals(text(log, R.id.text_logged)));
        assertEquals("#1:Set up the build", text(log, R.id.default_taskname));

        // The first row, the signed-in user's: 9:00 (later 8:30) to 11:30 with half an hour off, billable.
        View a = row(log.timeEntery_listView, 0);
        assertEquals("Demo Owner", text(a, R.id.text_resource_name));
        pickTime(log, a.findViewById(R.id.start_time_layout), 9, 0);
        pickTime(log, a.findViewById(R.id.end_time_layout), 10, 0);
        enterBreak(a.findViewById(R.id.break_time_layout), "00:30");
        pickTime(log, a.findViewById(R.id.end_time_layout), 11, 30);
        // From 9:00 to 11:30 is 2:30; minus the 00:30 break that gives 02:00. Once the start moves
        // to 8:30 it becomes 2.5 hours, as the stored log shows.
        assertEquals("02:00", text(a, R.id.text_spend_time));
        // The checkbox starts unchecked; one click makes the row billable, stored as billable 1.
        a.findViewById(R.id.billable_checkbox).performClick();

        // A second row, shown on top, for another user tomorrow; a third one removed again.
        log.findViewById(R.id.fab).performClick();
        // The fab adds its row at position 0, pushing the first row down to position 1.
        View b = row(log.timeEntery_listView, 0);
        b.findViewById(R.id.resource_layout).performClick();
        pick("Uma User");
        b.findViewById(R.id.date_layout).performClick();
        // The date_layout click has opened the date picker; day(1) is tomorrow on the local
        // calendar.
        pickDate(log, day(1));
        pickTime(log, b.findViewById(R.id.start_time_layout), 13, 0);
        pickTime(log, b.findViewById(R.id.end_time_layout), 14, 0);
        // Row 1 is the signed-in user's row; its start moves from 9:00 to 8:30.
        pickTime(log, row(log.timeEntery_listView, 1).findViewById(R.id.start_time_layout), 8, 30);
        log.findViewById(R.id.fab).performClick();
        assertEquals(3, log.timeEntery_listView.getAdapter().getCount());
        // Button 0 of the top row, the third row just added, removes it, leaving Uma's row on top.
        swipe(log.timeEntery_listView, 0, 0);
        assertEquals(2, log.timeEntery_listView.getAdapter().getCount());
        assertEquals("Uma User", text(row(log.timeEntery_listView, 0), R.id.text_resource_name));

        log.findViewById(R.id.save_text).performClick();
        // On success the save starts TaskListActivity, so waiting for that start also waits for
        // the server's answer.
        StandIn.waitFor(() -> shadowOf(log).peekNextStartedActivity() != null);
        assertEquals(TaskListActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        // User 1 today, 8:30 to 11:30 less half an hour, is 2.5 billable hours; user 12, Uma,
        // tomorrow for 1 hour, is not billable.
        assertEquals(Arrays.asList(
                "1 " + label(day(0), "yyyy-MM-dd") + " 08:30-11:30 break 00:30 spent 2.5 billable 1",
                "12 " + label(day(1), "yyyy-MM-dd") + " 13:00-14:00 break 00:00 spent 1 billable 0"), logs("1"));
    }

    @Test
    public void refusedRowsShowTheirReason() throws Exception {
        standIn = new StandIn();
        TimeEnteryActivity log = openTimeLog();
        log.findViewById(R.id.save_text).performClick();
        // Saving before any task is picked only shows this toast.
        StandIn.waitFor(() -> "Please select a task".equals(ShadowToast.getTextOfLatestToast()));
        log.findViewById(R.id.default_tasktype_click).performClick();
        pick("#1:Set up the build");
        StandIn.waitFor(() -> "0".equals(text(log, R.id.text_logged)));

        // A break longer than its own row's span, though shorter than the other row's.
        View a = row(log.timeEntery_listView, 0);
        pickTime(log, a.findViewById(R.id.start_time_layout), 9, 0);
        pickTime(log, a.findViewById(R.id.end_time_layout), 10, 0);
        log.findViewById(R.id.fab).performClick();
        View b = row(log.timeEntery_listView, 0);
        pickTime(log, b.findViewById(R.id.start_time_layout), 13, 0);
        pickTime(log, b.findViewById(R.id.end_time_layout), 16, 0);
        // Row 1, the first row, spans 9:00 to 10:00. A 01:30 break exceeds its one hour, though
        // not row 0's three hours, so the check is per row.
        enterBreak(row(log.timeEntery_listView, 1).findViewById(R.id.break_time_layout), "01:30");
        assertEquals("Break time can not exceed the total spent hours.", ShadowToast.getTextOfLatestToast());

        // Both rows are the signed-in user's: overlapping times are refused.
        pickTime(log, b.findViewById(R.id.start_time_layout), 9, 30);
        pickTime(log, b.findViewById(R.id.end_time_layout), 10, 30);
        log.findViewById(R.id.save_text).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("The time log overlaps"));
        // The toast ends with the existing entry it clashes with, its date as MMM dd,yyyy and its
        // times in 12-hour form.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[Demo Owner: " + label(day(0), "MMM dd,yyyy")
                + " 09:00 am - 10:00 am]"));
        // Nothing reached the store for task 1.
        assertEquals(0, logs("1").size());
    }

    @Test
    public void listsATasksEntriesWithTheirTotals() throws Exception {
        standIn = new StandIn();
        TimeEnteryDetailsActivity entries = entries(home(), "Design the home screen");
        // Demo Owner worked 10:00 to 12:00 less half an hour, 1.5 hours; Uma's entry is one hour
        // with no description.
        assertEquals(Arrays.asList("Demo Owner 2024-01-09 10:00-12:00 break 00:30 spent 1.5 Wireframes",
                "Uma User 2024-01-10 14:00-15:00 break 00:00 spent 1 "), rows(entries));
        // Logged 1.5 + 1 = 2.5; the 1.5 is billable, Uma's 1 is not, and the task has no estimate.
        assertEquals("2.5 1.5 1 0", totals(entries));
    }

    @Test
    public void editsAnEntrysTimesBreakAndBillable() throws Exception {
        standIn = new StandIn();
        TimeEnteryDetailsActivity entries = edit(entries(home(), "Design the home screen"));
        // Uma's entry after edit: 13:00 to 15:30 less 00:30 is 2 hours.
        assertEquals("Uma User 2024-01-10 13:00-15:30 break 00:30 spent 2 ", rows(entries).get(1));
        // Both entries are now billable: 1.5 + 2 = 3.5, all of it billable.
        assertEquals("3.5 3.5 0 0", totals(entries));
        assertEquals(Arrays.asList("1 2024-01-09 10:00-12:00 break 00:30 spent 1.5 billable 1",
                "12 2024-01-10 13:00-15:30 break 00:30 spent 2 billable 1"), logs("3"));

        // Edited again to run past midnight, from 10:00 PM to 02:00 AM with no break.
        swipe(entries.timeEntery_listView, 1, 1);
        EditTimeEnteryActivity edit = build(EditTimeEnteryActivity.class, shadowOf(entries).getNextStartedActivity());
        StandIn.waitFor(() -> "Uma User".equals(text(edit, R.id.text_resource_name)));
        // The break is cleared first, so the spent time depends only on the two times.
        enterBreak(edit.findViewById(R.id.break_time_layout), "00:00");
        pickTime(edit, edit.findViewById(R.id.start_time_layout), 22, 0);
        // An end before the start counts into the next day: 22:00 to 02:00 is 4 hours, which this
        // screen shows as "4:0".
        pickTime(edit, edit.findViewById(R.id.end_time_layout), 2, 0);
        assertEquals("4:0", text(edit, R.id.text_spend_time));
        // Picking the start again recomputes from the start side and must give the same 4 hours.
        pickTime(edit, edit.findViewById(R.id.start_time_layout), 22, 0);
        assertEquals("4:0", text(edit, R.id.text_spend_time));
        edit.findViewById(R.id.update_text).performClick();
        StandIn.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        // The store keeps the task date and the times as picked, with 4 spent hours.
        assertEquals("12 2024-01-10 22:00-02:00 break 00:00 spent 4 billable 1", logs("3").get(1));
    }

    @Test
    public void deletesAnEntryAndTheTotalsFollow() throws Exception {
        standIn = new StandIn();
        TimeEnteryDetailsActivity entries = entries(home(), "Design the home screen");
        // Row 0 is Demo Owner's billable 1.5 hours.
        delete(entries, 0);
        assertEquals(Arrays.asList("Uma User 2024-01-10 14:00-15:00 break 00:00 spent 1 "), rows(entries));

        entries.findViewById(R.id.back_icon).performClick();
        // The back icon starts the task detail again; a new entries screen from it reloads the
        // totals.
        TimeEnteryDetailsActivity again = entries(detail(shadowOf(entries).getNextStartedActivity()));
        // Only Uma's non-billable hour is left: logged 1, billable 0, non-billable 1.
        assertEquals("1 0 1 0", totals(again));
        assertEquals(Arrays.asList("12 2024-01-10 14:00-15:00 break 00:00 spent 1 billable 0"), logs("3"));
    }

    @Test
    public void afterAnEditTheListDeletesFromTheRowsItShows() throws Exception {
        standIn = new StandIn();
        TimeEnteryDetailsActivity entries = edit(entries(home(), "Design the home screen"));
        // The list after the edit shows the updated rows; deleting row 0 must leave Uma's edited
        // entry, not its old values.
        delete(entries, 0);
        assertEquals(Arrays.asList("Uma User 2024-01-10 13:00-15:30 break 00:30 spent 2 "), rows(entries));
    }

    @Test
    public void theBusyAssigneeListKeepsTheChosenUser() throws Exception {
        String today = label(day(0), "yyyy-MM-dd");
        // Adds resource_check "1" where the seed's company record ends with its subscription, and
        // a task Busy day assigned to user 1 that starts today with 9 estimated hours.
        standIn = StandIn.withSeedChanges("\"subscription\": \"trial\"}", "\"subscription\": \"trial\", \"resource_check\": \"1\"}",
                "\"tasks\": [", "\"tasks\": [{\"id\": \"9\", \"uniq_id\": \"t9\", \"project_id\": \"1\", \"milestone_id\": \"\","
                        + " \"parent_id\": \"\", \"case_no\": \"9\", \"title\": \"Busy day\", \"description\": \"\", \"type_id\": \"2\","
                        + " \"priority\": \"1\", \"legend\": \"1\", \"custom_status_id\": \"0\", \"assign_to\": \"1\", \"created_by\": \"1\","
                        + " \"updated_by\": \"\", \"due_date\": \"\", \"gantt_start_date\": \"" + today + "\", \"estimated_hours\": \"9\","
                        + " \"story_point\": \"0\", \"is_client\": \"0\", \"email_user\": \"\", \"dt_created\": \"2024-01-08 10:00:00\","
                        + " \"dt_updated\": \"2024-01-08 10:00:00\"},");
        TaskListActivity home = home();
        home.findViewById(R.id.create_task_float_button).performClick();
        CreateTaskActivity create = build(CreateTaskActivity.class, shadowOf(home).getNextStartedActivity());
        create.task_title.setText("Plan the sprint");
        create.findViewById(R.id.assign_to_layout_click).performClick();
        pick("Demo Owner");
        create.send_txt.performClick();
        // Sending the form opens Resource_dialog; list_user and its adapter exist once the
        // server's answer is shown.
        StandIn.waitFor(() -> create.list_user != null && create.list_user.getAdapter() != null);

        // The busy assignee comes checked; the user picks another, and the list is drawn again.
        assertTrue(radio(create.list_user, 0).isChecked());
        radio(create.list_user, 1).performClick();
        ((android.widget.BaseAdapter) create.list_user.getAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged rebuilds the row views, so these checks prove the choice is kept by
        // the adapter and not only by the views.
        assertFalse(radio(create.list_user, 0).isChecked());
        assertTrue(radio(create.list_user, 1).isChecked());
        create.Resource_dialog.findViewById(R.id.btn_change_user).performClick();
        StandIn.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        // The stored task is assigned to user 12, the user picked in the dialog, not to Demo
        // Owner.
        assertEquals("12", find("tasks", "title", "Plan the sprint").get("assign_to"));
    }

    // ---- the way there ----

    /** Signs in, picks the company and waits for its task list. */
    static TaskListActivity home() throws Exception {
        // build checks that the launch pad's intent really targets TaskListActivity.
        TaskListActivity home = build(TaskListActivity.class, StandIn.signInAndPickCompany());
        StandIn.waitFor(() -> home.adapter_2 != null && home.loaderLayout.getVisibility() == View.GONE);
        return home;
    }

    /** The drawer's "Time Log": the log-time screen, loaded. */
    static TimeEnteryActivity openTimeLog() throws Exception {
        TaskListActivity home = home();
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The loop does not stop at the match; each entry labelled Time Log gets a click.
            if ("Time Log".equals(drawer.getAdapter().getItem(i))) drawer.performItemClick(null, i, i);
        }
        TimeEnteryActivity log = build(TimeEnteryActivity.class, shadowOf(home).getNextStartedActivity());
        // adapterTimeEntery being set means the screen's first load has finished.
        StandIn.waitFor(() -> log.adapterTimeEntery != null);
        return log;
    }

    /** Does what reloads the log-time screen (picking the item offered), and waits for the new rows. */
    static void reload(TimeEnteryActivity log, Runnable action, String item) throws Exception {
        // The adapter object is kept so the wait below can spot a replaced one.
        Object before = log.adapterTimeEntery;
        action.run();
        pick(item);
        // Compares references: the screen builds a new adapter on reload, so a changed object
        // means new rows.
        StandIn.waitFor(() -> log.adapterTimeEntery != before);
    }

    /** Taps the task on the list and waits for its detail. */
    static TaskDetailActivity detail(TaskListActivity home, String title) throws Exception {
        // Laid out first so the rows exist as children; if no title matches, nothing starts and
        // build fails on the null intent.
        layout(home.task_listView);
        for (int i = 0; i < home.task_listView.getChildCount(); i++) {
            View row = home.task_listView.getChildAt(i);
            if (title.equals(text(row, R.id.task_name))) home.task_listView.performItemClick(row, i, i);
        }
        return detail(shadowOf(home).getNextStartedActivity());
    }

    static TaskDetailActivity detail(Intent intent) throws Exception {
        TaskDetailActivity detail = build(TaskDetailActivity.class, intent);
        // The detail has loaded once its progress dialog is closed.
        StandIn.waitFor(() -> !detail.progress_dialog.isShowing());
        return detail;
    }

    /** The task's time entries, from its detail. */
    static TimeEnteryDetailsActivity entries(TaskListActivity home, String title) throws Exception {
        return entries(detail(home, title));
    }

    static TimeEnteryDetailsActivity entries(TaskDetailActivity detail) {
        detail.findViewById(R.id.timeEnteryLayout).performClick();
        return build(TimeEnteryDetailsActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    /** Edits Uma's entry: 13:00 to 15:30 with half an hour off, billable; the list the app shows after. */
    static TimeEnteryDetailsActivity edit(TimeEnteryDetailsActivity entries) throws Exception {
        // Button 1 of row 1, Uma's entry, opens the editor.
        swipe(entries.timeEntery_listView, 1, 1);
        EditTimeEnteryActivity edit = build(EditTimeEnteryActivity.class, shadowOf(entries).getNextStartedActivity());
        StandIn.waitFor(() -> "Uma User".equals(text(edit, R.id.text_resource_name)));
        // The editor starts with the stored entry: Jan 10,2024 from 2 to 3 PM, no break, one hour
        // spent.
        assertEquals("Jan 10,2024 02:00 PM-03:00 PM 00:00 01:00", text(edit, R.id.text_date_value) + " "
                + text(edit, R.id.text_start_time) + "-" + text(edit, R.id.text_end_time) + " "
                + text(edit, R.id.text_braek_time) + " " + text(edit, R.id.text_spend_time));
        pickTime(edit, edit.findViewById(R.id.start_time_layout), 13, 0);
        enterBreak(edit.findViewById(R.id.break_time_layout), "00:30");
        // The end is picked last, so spent is worked out from 13:00–15:30 less 00:30, giving 2
        // hours.
        pickTime(edit, edit.findViewById(R.id.end_time_layout), 15, 30);
        // Uma's entry is not billable in the seed; one click makes it billable.
        edit.findViewById(R.id.billable_checkbox).performClick();
        edit.findViewById(R.id.update_text).performClick();
        StandIn.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        // After a successful update the editor starts the entries list again, and that new screen
        // is returned.
        return build(TimeEnteryDetailsActivity.class, shadowOf(edit).getNextStartedActivity());
    }

    /** Swipes a row of the entries away and says yes. */
    static void delete(TimeEnteryDetailsActivity entries, int position) throws Exception {
        // The count is taken before the swipe so the wait below expects exactly one row fewer.
        int count = entries.timeEntery_listView.getAdapter().getCount();
        swipe(entries.timeEntery_listView, position, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitFor(() -> entries.timeEntery_listView.getAdapter().getCount() == count - 1);
    }

    // ---- views ----

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        // A wrong next screen fails here with both class names, before anything is cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An exact 1000 by 20000 px size gives every row a child view, so child index equals adapter
     * position.
     */
    static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    static View row(ListView list, int position) {
        layout(list);
        // Returns null for a position past the last row.
        return list.getChildAt(position);
    }

    static RadioButton radio(ListView list, int position) {
        return (RadioButton) row(list, position).findViewById(R.id.radio_button);
    }

    /** Opens a row's swipe menu and taps its button. */
    static void swipe(ListView list, int position, int button) {
        ((com.baoyz.swipemenulistview.SwipeMenuListView) list).smoothOpenMenu(position);
        // The cast to SwipeMenuListView above fails for a plain ListView; child 1 of the row is
        // taken as the opened menu's button bar.
        ViewGroup row = (ViewGroup) row(list, position);
        ((ViewGroup) row.getChildAt(1)).getChildAt(button).performClick();
    }

    /** Picks an item of the action sheet shown last. */
    static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first ListView in the dialog's view tree holds the sheet's items.
        ListView list = find(dialog.getWindow().getDecorView());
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
     * Depth-first in child order; null when the tree has no ListView.
     */
    static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view that opens a time picker, sets the time on its dial and confirms it. */
    static void pickTime(Activity screen, View opener, int hour, int minute) throws Exception {
        opener.performClick();
        // The library's picker is a platform dialog fragment added under the tag
        // "Timepickerdialog".
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        TimePickerDialog picker = (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The picker keeps its dial in the private field mTimePicker, so the time is set on the
        // dial directly.
        Field dial = TimePickerDialog.class.getDeclaredField("mTimePicker");
        dial.setAccessible(true);
        ((RadialPickerLayout) dial.get(picker)).setTime(new Timepoint(hour, minute));
        // Passes the dial's time to the screen's listener, as the picker's OK button does.
        picker.notifyOnDateListener();
        picker.dismiss();
        // Waits until the fragment is gone, so the next pickTime cannot find this one by its tag.
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Timepickerdialog") == null);
    }

    /** Chooses a day in the date picker shown, and confirms it. */
    static void pickDate(Activity screen, Calendar c) throws Exception {
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar's month is zero-based, and it is passed on as it is.
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.notifyOnDateListener();
        picker.dismiss();
        StandIn.waitFor(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    /** Taps the view that opens the break dialog, types the break and taps Ok. */
    static void enterBreak(View opener, String text) {
        opener.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_email)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The entries the list shows: name, date, times, break, spent, description. */
    static List<String> rows(TimeEnteryDetailsActivity entries) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < entries.timeEntery_listView.getAdapter().getCount(); i++) {
            View r = row(entries.timeEntery_listView, i);
            // The description is trimmed, so an entry without one ends in "spent 1 " with the
            // trailing space.
            rows.add(text(r, R.id.text_resource_name) + " " + text(r, R.id.text_date_value) + " " + text(r, R.id.text_start_time)
                    + "-" + text(r, R.id.text_end_time) + " break " + text(r, R.id.text_braek_time) + " spent "
                    + text(r, R.id.text_spend_time) + " " + text(r, R.id.description).trim());
        }
        return rows;
    }

    /** Logged, billable, non-billable and estimated hours as the list shows them. */
    static String totals(TimeEnteryDetailsActivity entries) {
        return text(entries, R.id.text_logged) + " " + text(entries, R.id.text_billable) + " "
                + text(entries, R.id.text_non_billable) + " " + text(entries, R.id.text_estimated_hr);
    }

    /**
     * Local time now plus the days; Calendar.add carries into month and year, e.g. Jan 31 plus 1
     * is Feb 1.
     */
    static Calendar day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return c;
    }

    static String label(Calendar c, String pattern) {
        // Locale.US keeps month names English whatever the default locale, e.g. "MMM dd,yyyy"
        // gives "Jan 10,2024".
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    // ---- the server's state ----

    /** The task's time logs as the server holds them: user, day, times, break, spent hours, billable. */
    private List<String> logs(String taskId) throws Exception {
        List<String> rows = new ArrayList<>();
        // "all" returns every time_logs row whose task_id matches, in the order the store keeps
        // them.
        List<Map<String, Object>> logs = store("all", "time_logs", "task_id", taskId);
        for (Map<String, Object> l : logs) {
            rows.add(l.get("user_id") + " " + l.get("task_date") + " " + l.get("start_time") + "-" + l.get("end_time")
                    + " break " + l.get("break_time") + " spent " + l.get("total_hours") + " billable " + l.get("is_billable"));
        }
        return rows;
    }

    /**
     * "find" returns one matching row as a map of field to value.
     */
    private Map<String, Object> find(String table, String field, String value) throws Exception {
        return store("find", table, field, value);
    }

    @SuppressWarnings("unchecked")
    private <T> T store(String method, String table, String field, String value) throws Exception {
        Field f = StandInServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(standIn.server);
        // The method is looked up by name with three String parameters and invoked on the store
        // itself.
        Method m = store.getClass().getDeclaredMethod(method, String.class, String.class, String.class);
        m.setAccessible(true);
        // T is inferred from the caller; a result of another type fails with a ClassCastException
        // where the caller assigns it.
        return (T) m.invoke(store, table, field, value);
    }
}

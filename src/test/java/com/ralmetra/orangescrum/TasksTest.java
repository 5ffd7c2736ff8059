/*
 * Exercises tasks against a StandIn server: creating, viewing details and parents, commenting with
 * pictures, dependencies, downloading attachments, editing, reassigning a busy user and assigning
 * tasks to a group. It reuses TaskListTest's helpers to open the list, pick dialog items and find
 * rows. Screens are chained through the intents each activity starts, and most waits poll a
 * condition with StandIn.waitFor. Many helpers are static and package-visible so other tests can
 * call them. Static fields that screens set for each other, on Config and
 * ProjectTaskGroupActivity, are written by some tests and reset after each one.
 */
package com.ralmetra.orangescrum;

import static com.ralmetra.orangescrum.TaskListTest.find;
import static com.ralmetra.orangescrum.TaskListTest.openTaskList;
import static com.ralmetra.orangescrum.TaskListTest.pick;
import static com.ralmetra.orangescrum.TaskListTest.position;
import static com.ralmetra.orangescrum.TaskListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.TaskList;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utilities.Config;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Base64 picture data that Pictures decodes and writes to a cache file on each open.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC";

    private StandIn standIn;

    /**
     * Resetting these statics after each test keeps one test's values from steering the next
     * test's create form or assign screen.
     */
    @After
    public void stop() {
        standIn.stop();
        // What the tests set themselves as other screens would.
        Config.FROM_CREATE_TASK = "";
        Config.TASKGROUP_NAME = null;
        ProjectTaskGroupActivity.taskgroup_uniq_id = null;
        ProjectTaskGroupActivity.task_group_titel = null;
    }

    /** The picture a person picks in the system's file chooser. */
    public static class Pictures extends ContentProvider {
        /**
         * Only getType and openFile serve the picked picture; the other methods give empty
         * answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // The file is written again on every open, so each read gets the whole picture.
                File f = new File(getContext().getCacheDir(), "picked.png");
                Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
                // Under Robolectric on this JDK a descriptor's real close needs java.io opened to
                // reflection, which the build does not do; the picture's descriptor skips it.
                return new ParcelFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    @Override
                    public void close() {
                    }
                };
            } catch (IOException e) {
                // A failed write becomes the FileNotFoundException that openFile is allowed to
                // throw.
                throw new FileNotFoundException(e.toString());
            }
        }
    }

    /** Answers the file chooser the activity opened with a picture. */
    static void pickPicture(Activity a) {
        // Registers the provider under the authority the result URI uses; openFile ignores the
        // URI's path.
        Robolectric.setupContentProvider(Pictures.class, "test.pictures");
        // The chooser was started for a result, which also queues it as a plain start; taking that
        // off too keeps a later started(a) from returning the chooser.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Delivers RESULT_OK with the picture's URI, as if the user had chosen it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.pictures/picked.png")));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks a day in the date picker the activity shows. */
    static void pickDate(Activity a, int year, int month, int day) {
        // Idles before, so the dialog fragment is attached and found by its tag, and after, so the
        // form handles the date. Months are zero-based: (2030, 0, 14) shows as Jan 14,2030.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the text box of the material dialog shown last and presses its positive button. */
    static void answer(String text) {
        // The text box is the first MaterialEditText in the custom view. The dialog handles the
        // positive press itself, so a refused answer leaves it open for another call.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((MaterialEditText) find(dialog.getCustomView(), MaterialEditText.class)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** A tap, after the screen has settled (ButterKnife ignores a second tap in the same frame). */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * Throws ClassCastException if the latest dialog is not a MaterialDialog.
     */
    static void yes() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Takes the intent directly and does not wait; each caller waits for what it needs.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The create form, opened from the task list's button; waits for its task groups. */
    static CreateTaskActivity createForm(TaskListActivity list) throws Exception {
        // The form counts as ready once arr_milestone has entries, so group picks never run on an
        // empty list.
        list.findViewById(R.id.create_task_float_button).performClick();
        CreateTaskActivity form = open(CreateTaskActivity.class, shadowOf(list).getNextStartedActivity());
        StandIn.waitFor(() -> form.arr_milestone.size() > 0);
        return form;
    }

    /** The detail of a task of the list, loaded. */
    static TaskDetailActivity detail(TaskListActivity list, String title) throws Exception {
        tap(list.task_listView, title);
        return detail(shadowOf(list).getNextStartedActivity());
    }

    static TaskDetailActivity detail(Intent intent) throws Exception {
        TaskDetailActivity detail = open(TaskDetailActivity.class, intent);
        // A non-empty title text marks the task's details as loaded.
        StandIn.waitFor(() -> detail.task_details_txt.getText().length() > 0);
        return detail;
    }

    /** The task list the app opens after a screen finished, loaded. */
    static TaskListActivity listAfter(Activity a) throws Exception {
        // Ready once the adapter exists and the loader layout is hidden.
        TaskListActivity list = open(TaskListActivity.class, started(a));
        StandIn.waitFor(() -> list.adapter_2 != null && list.loaderLayout.getVisibility() == View.GONE);
        return list;
    }

    /** The screen the activity starts next; fails with the last toast if none comes. */
    static Intent started(Activity a) throws Exception {
        try {
            // waitFor's timeout error is replaced by one naming the last toast, which shows what
            // the screen reported instead of moving on.
            StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // peek leaves the intent queued and get removes it, so each started screen is returned
        // once.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the adapter's model for the row, so fields are checked as data, not as rendered
     * text.
     */
    static TaskList row(TaskListActivity list, String title) {
        return list.adapter_2.getItem(position(list.task_listView, title));
    }

    @Test
    public void createsATaskWithAllItsFieldsAndListsIt() throws Exception {
        standIn = new StandIn();
        CreateTaskActivity form = createForm(openTaskList());
        // Sending with no title sets an error on the title field before anything is filled.
        form.send_txt.performClick();
        assertEquals("Please enter task title", form.task_title.getError().toString());

        form.task_title.setText("Write the README");
        form.task_type_layout.performClick();
        pick("Bug");
        form.priority_layout.performClick();
        pick("High");
        form.assign_to_layout.performClick();
        pick("Demo Owner");
        form.start_date_layout.performClick();
        pickDate(form, 2030, 0, 14);
        form.due_date_layout.performClick();
        pickDate(form, 2030, 0, 16);
        form.est_hour_layout.performClick();
        answer("3");
        form.milestone_layout_click.performClick();
        pick("Release 1");
        find(form.contactWrapper, TextView.class).performClick();
        // Storage permission is granted before the attach tap, so the form opens the chooser that
        // pickPicture answers.
        grantStorage();
        form.attach_file_layout.performClick();
        pickPicture(form);
        form.send_txt.performClick();

        TaskListActivity list = listAfter(form);
        TaskList task = row(list, "Write the README");
        assertEquals("High", task.getPriority());
        // The type is stored as its id, "1" for the Bug picked above.
        assertEquals("1", task.getType());
        assertEquals("Demo Owner", task.getAssignTo());
        assertEquals("Jan 14,2030", task.getStart_date());
        assertEquals("Jan 16,2030", task.getDueDate());
        assertEquals("3", task.getEst_hr());
        assertEquals("Release 1", task.getMilestonename());
        // One attached file and no parent, because the form was opened from the list.
        assertEquals(1, (int) task.getFile_count());
        assertTrue(task.getParent_id() == null || task.getParent_id().isEmpty());
    }

    @Test
    public void createsASubtaskFromATasksDetailAndOnlyThere() throws Exception {
        standIn = new StandIn();
        TaskDetailActivity parent = detail(openTaskList(), "Design the home screen");
        // The detail's create button fills task_name with the parent's title; the saved subtask's
        // parent id is 3, the number of Design the home screen.
        assertEquals(View.VISIBLE, parent.create_task.getVisibility());
        parent.create_task.performClick();
        CreateTaskActivity form = open(CreateTaskActivity.class, shadowOf(parent).getNextStartedActivity());
        assertEquals("Design the home screen", form.task_name.getText().toString());
        form.task_title.setText("Draw the icons");
        form.send_txt.performClick();
        TaskListActivity list = listAfter(form);
        assertEquals("3", row(list, "Draw the icons").getParent_id());

        // A task group list's create button (its intent, as TaskGroupListActivity builds it)
        // makes a top-level task of the group on screen, though a detail was open last.
        Config.FROM_CREATE_TASK = "taskgroup";
        // These are the statics the group list sets; FROM_CREATE_TASK and TASKGROUP_NAME are reset
        // in stop after the test.
        Config.check_page_name = "";
        Config.TASKGROUP_NAME = "Release 1";
        Intent fromGroup = new Intent(list, CreateTaskActivity.class);
        fromGroup.putExtra("id", Config.COMAPNY_ID);
        CreateTaskActivity other = Robolectric.buildActivity(CreateTaskActivity.class, fromGroup).setup().get();
        StandIn.waitFor(() -> other.arr_milestone.size() > 0);
        other.task_title.setText("Plan the release");
        other.send_txt.performClick();
        // The form starts a screen once saved, and the list is reopened from the old one to read
        // the new task; an empty parent id and the group name show a top-level task in Release 1.
        StandIn.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        TaskListActivity again = TaskListTest.openAgain(list);
        assertEquals("", row(again, "Plan the release").getParent_id());
        assertEquals("Release 1", row(again, "Plan the release").getMilestonename());
    }

    @Test
    public void theDescriptionEditorWritesIntoTheCreateAndEditForms() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        CreateTaskActivity form = createForm(list);
        form.desc_layout_click.performClick();
        TaskDescriptionActivity editor = open(TaskDescriptionActivity.class, shadowOf(form).getNextStartedActivity());
        // Html.fromHtml gives styled text, so the editor has bold to export as HTML.
        editor.description_et.setText(Html.fromHtml("Use the <b>new</b> logo"));
        editor.findViewById(R.id.send_txt).performClick();
        // The editor hands its HTML to the create form through the static
        // Config.CREATE_TASK_DESCRIPTION, and the form shows that same string.
        String html = Config.CREATE_TASK_DESCRIPTION;
        assertTrue(html, html.contains("<b>new</b>"));
        assertEquals(html, form.description.getText().toString());
        form.task_title.setText("Update the logo");
        form.send_txt.performClick();
        TaskDetailActivity detail = detail(listAfter(form), "Update the logo");
        // The detail shows the rendered text with the tags removed.
        assertEquals("Use the new logo", detail.expand_text_view.getText().toString().trim());

        detail.edit_image.performClick();
        EditTaskActivity edit = open(EditTaskActivity.class, shadowOf(detail).getNextStartedActivity());
        edit.findViewById(R.id.desc_layout_click).performClick();
        TaskDescriptionActivity again = open(TaskDescriptionActivity.class, shadowOf(edit).getNextStartedActivity());
        // The edit form's description comes back into the editor as HTML with the bold kept.
        assertTrue(again.description_et.getText(com.onegravity.rteditor.api.format.RTFormat.HTML).contains("<b>new</b>"));
        again.description_et.setText(Html.fromHtml("Use the <i>old</i> logo"));
        again.findViewById(R.id.send_txt).performClick();
        // description_et is static on EditTaskActivity, so it is read through the class rather
        // than the edit instance.
        assertTrue(EditTaskActivity.description_et.getText(com.onegravity.rteditor.api.format.RTFormat.HTML).contains("<i>old</i>"));
        click(edit.findViewById(R.id.done));
        TaskDetailActivity saved = detail(started(edit));
        assertEquals("Use the old logo", saved.expand_text_view.getText().toString().trim());
    }

    /** A second member of the company and the project. */
    static final String[] SECOND_USER = {
            "\"users\": [", "\"users\": [{\"id\": \"2\", \"uniq_id\": \"u2a2b3c4d5e6f708192a3b4c5d6e7f80\", \"email\": \"second@example.com\","
                    + " \"password\": \"second12\", \"first_name\": \"Second\", \"last_name\": \"User\", \"short_name\": \"SU\","
                    + " \"img_url\": \"\", \"time_zone\": \"5.5\"},",
            "\"company_users\": [", "\"company_users\": [{\"company_id\": \"1\", \"user_id\": \"2\", \"user_type\": \"3\"},",
            "\"project_users\": [", "\"project_users\": [{\"project_id\": \"1\", \"user_id\": \"2\"},"};

    /** Fills the create form with a task for the assignee estimated at ten hours and sends it. */
    static CreateTaskActivity createBusy(TaskListActivity list, String title) throws Exception {
        // After sending, the form checks the assignee's load, and the wait ends once the resource
        // dialog's user list has an adapter.
        CreateTaskActivity form = createForm(list);
        form.task_title.setText(title);
        form.assign_to_layout.performClick();
        pick("Demo Owner");
        form.est_hour_layout.performClick();
        answer("10");
        form.send_txt.performClick();
        StandIn.waitFor(() -> form.list_user != null && form.list_user.getAdapter() != null);
        return form;
    }

    @Test
    public void aBusyAssigneeIsChangedOrKept() throws Exception {
        // Copies SECOND_USER's find/replace pairs and adds one that turns on resource_check with a
        // work_hour of 8, against which ten estimated hours make the assignee busy.
        String[] seed = java.util.Arrays.copyOf(SECOND_USER, SECOND_USER.length + 2);
        seed[SECOND_USER.length] = "\"subscription\": \"trial\"";
        seed[SECOND_USER.length + 1] = "\"subscription\": \"trial\", \"resource_check\": \"1\", \"work_hour\": \"8\"";
        standIn = StandIn.withSeedChanges(seed);
        CreateTaskActivity form = createBusy(openTaskList(), "Prepare the demo");
        assertTrue(form.Resource_dialog.isShowing());
        TaskListTest.layout(form.list_user);
        View owner = null, second = null;
        for (int i = 0; i < form.list_user.getChildCount(); i++) {
            View row = form.list_user.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.user_name)).getText().toString();
            assertTrue(((TextView) row.findViewById(R.id.text_due_date)).getText().toString().contains("hr"));
            if (name.equals("Demo Owner")) owner = row;
            if (name.equals("Second User")) second = row;
        }
        // The current assignee, Demo Owner, is preselected in the dialog.
        assertTrue(((android.widget.RadioButton) owner.findViewById(R.id.radio_button)).isChecked());
        second.findViewById(R.id.radio_button).performClick();
        // Change user reassigns the new task to Second User and saves it.
        form.Resource_dialog.findViewById(R.id.btn_change_user).performClick();
        TaskListActivity list = listAfter(form);
        assertEquals("Assigned user successfully !", ShadowToast.getTextOfLatestToast());
        assertEquals("Second User", row(list, "Prepare the demo").getAssignTo());

        // Create anyway keeps Demo Owner and the ten hours.
        CreateTaskActivity again = createBusy(list, "Rehearse the demo");
        again.Resource_dialog.findViewById(R.id.text_create_anyway).performClick();
        TaskListActivity after = listAfter(again);
        // Nothing is queued because listAfter already took the one screen started.
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
        assertEquals("Demo Owner", row(after, "Rehearse the demo").getAssignTo());
        assertEquals("10", row(after, "Rehearse the demo").getEst_hr());
    }

    @Test
    public void theDetailShowsTheTaskAndLinksToItsParent() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        TaskDetailActivity d = detail(list, "Set up the build");
        assertEquals("#1: Set up the build", d.task_details_txt.getText().toString());
        assertEquals("In Progress", d.task_status.getText().toString());
        assertEquals("High", d.task_priority.getText().toString());
        assertEquals("Demo Owner", d.assign_to_txt.getText().toString());
        // Hours carry an hrs suffix; the 6 comes from the seed.
        assertEquals("6hrs", d.estimated_hrs_txt.getText().toString());
        assertEquals("Development", d.task_type.getText().toString());
        assertEquals("Default Task Group", d.milestone_data.getText().toString());
        assertEquals("Maven and Robolectric", d.expand_text_view.getText().toString().trim());
        assertTrue(d.update_details.getText().toString().startsWith("Updated by Demo Owner at "));
        assertEquals(View.VISIBLE, d.attachment_layout.getVisibility());
        // The attachment label joins the name and the size in bytes, 69 B from the seed.
        assertEquals("screen.png(69 B)", ((TextView) d.linear_attach_file.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
        assertEquals(1, d.comment_LV.getAdapter().getCount());
        assertEquals(View.VISIBLE, d.view_subtask.getVisibility());
        assertEquals(View.VISIBLE, d.dependency_layout.getVisibility());

        // Write the build file is a subtask: its detail shows the parent, and tapping the parent
        // opens that task's detail.
        TaskDetailActivity sub = detail(TaskListTest.openAgain(list), "Write the build file");
        assertEquals(View.VISIBLE, sub.parent_name.getVisibility());
        assertEquals("#1: Set up the build", sub.parent_name.getText().toString());
        sub.parent_name.performClick();
        assertEquals("#1: Set up the build", detail(shadowOf(sub).getNextStartedActivity()).task_details_txt.getText().toString());
    }

    @Test
    public void addsACommentWithAPicture() throws Exception {
        standIn = new StandIn();
        TaskDetailActivity d = detail(openTaskList(), "Set up the build");
        // click idles first, so this tap is not ignored; with no text the comment field shows an
        // error.
        click(d.send_comment);
        assertEquals("Please enter comment", d.message_et.getError().toString());
        d.message_et.setText("The build runs on CI");
        grantStorage();
        d.findViewById(R.id.file_attach).performClick();
        pickPicture(d);
        assertEquals(View.VISIBLE, d.attatchment_text.getVisibility());
        // arr_send_file entries hold the file name before "##"; the first one is kept to compare
        // later.
        String kept = d.arr_send_file.get(0).split("##")[0];
        Thread.sleep(5);
        d.findViewById(R.id.file_attach).performClick();
        pickPicture(d);
        ((CheckBox) ((ViewGroup) d.files_layout.getChildAt(1)).getChildAt(0)).setChecked(false);
        // The second file's checkbox was cleared, so only the first file goes with the comment.
        click(d.send_comment);
        // Sending restarts the detail; the new comment is second in the list, by Demo Owner, with
        // only the kept file.
        TaskDetailActivity after = detail(started(d));
        StandIn.waitFor(() -> after.comment_LV.getAdapter() != null && after.comment_LV.getAdapter().getCount() == 2);
        Model.TaskDetailCommentsList comment = (Model.TaskDetailCommentsList) after.comment_LV.getAdapter().getItem(1);
        assertTrue(comment.getDescription(), comment.getDescription().contains("The build runs on CI"));
        assertEquals("Demo Owner", comment.getName());
        assertEquals(1, comment.getFile_name().size());
        assertEquals(kept, comment.getFile_name().get(0));
    }

    @Test
    public void theDependencyDialogListsWaitingAndAwaitedTasks() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        TaskDetailActivity first = detail(list, "Set up the build");
        // parent_layout opens the list of tasks waiting on this one; each name joins the task
        // number and title with no space.
        assertEquals(View.VISIBLE, first.parent_layout.getVisibility());
        first.parent_layout.performClick();
        StandIn.waitFor(() -> first.list_depend_task.getAdapter() != null);
        assertEquals("These tasks are waiting on this task", first.information_text.getText().toString());
        assertEquals("#3Design the home screen", ((Model.ModelDependTask) first.list_depend_task.getAdapter().getItem(0)).getTask_Name());

        // Design the home screen waits on Set up the build, so it shows no parent_layout, and its
        // child_layout lists #1.
        TaskDetailActivity third = detail(TaskListTest.openAgain(list), "Design the home screen");
        assertEquals(View.GONE, third.parent_layout.getVisibility());
        third.child_layout.performClick();
        StandIn.waitFor(() -> third.list_depend_task.getAdapter() != null);
        assertEquals("#1Set up the build", ((Model.ModelDependTask) third.list_depend_task.getAdapter().getItem(0)).getTask_Name());
    }

    @Test
    public void anAttachmentIsShownAndDownloaded() throws Exception {
        standIn = new StandIn();
        TaskDetailActivity d = detail(openTaskList(), "Set up the build");
        View file = d.linear_attach_file.getChildAt(0);
        // The show icon opens the picture in a dialog holding goProDialogImage, and its OK closes
        // it.
        file.findViewById(R.id.image_show).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shown.findViewById(R.id.goProDialogImage) != null);
        shown.findViewById(R.id.btn_ok).performClick();

        grantStorage();
        // The download goes to DownloadManager. The shadow keeps requests by id, so the loop walks
        // ids from 0 until one exists, which ends because there is exactly one request.
        file.findViewById(R.id.download_img).performClick();
        android.app.DownloadManager manager = (android.app.DownloadManager) d.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        android.app.DownloadManager.Request request = null;
        for (long id = 0; request == null; id++) request = shadowOf(manager).getRequest(id);
        // The file URL drops /api/v2.0 from the server URL and adds /files/, the file's unique id
        // and its name.
        assertEquals(standIn.url().replace("/api/v2.0", "") + "/files/f1a2b3c4d5e6f708192a3b4c5d6e7f80/screen.png",
                shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/screen.png"));
    }

    @Test
    public void editsATaskFromItsDetailAndFromTheList() throws Exception {
        // Gives Design the home screen an HTML description, matched by its title and empty
        // description in the seed.
        standIn = StandIn.withSeedChanges("\"title\": \"Design the home screen\", \"description\": \"\"",
                "\"title\": \"Design the home screen\", \"description\": \"<p>Two tabs</p>\"");
        TaskListActivity list = openTaskList();
        TaskDetailActivity d = detail(list, "Write the build file");
        d.edit_image.performClick();
        EditTaskActivity edit = open(EditTaskActivity.class, shadowOf(d).getNextStartedActivity());
        assertEquals("Write the build file", edit.task_title_et.getText().toString());
        edit.task_title_et.setText("Write the pom.xml");
        // Taps go through click, since the edit screen ignores a second tap in the same frame.
        click(edit.findViewById(R.id.priority_layout_click));
        pick("Low");
        click(edit.findViewById(R.id.status_layout_click));
        pick("In Progress");
        click(edit.findViewById(R.id.est_date_layout));
        answer("4");
        click(edit.findViewById(R.id.done));
        TaskDetailActivity saved = detail(started(edit));
        assertEquals("#2: Write the pom.xml", saved.task_details_txt.getText().toString());
        assertEquals("Low", saved.task_priority.getText().toString());
        assertEquals("In Progress", saved.task_status.getText().toString());
        assertEquals("4hrs", saved.estimated_hrs_txt.getText().toString());
        assertEquals("#1: Set up the build", saved.parent_name.getText().toString());

        TaskListActivity again = TaskListTest.openAgain(list);
        // TaskListTest.swipe with 1 on the row opens the edit form straight from the list.
        TaskListTest.swipe(again.task_listView, "Design the home screen", 1);
        EditTaskActivity fromList = open(EditTaskActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("Feb 15,2024", fromList.due_date_et.getText().toString());
        assertTrue(EditTaskActivity.description_et.getText(com.onegravity.rteditor.api.format.RTFormat.HTML).contains("Two tabs"));
        click(fromList.findViewById(R.id.due_date_layout_click));
        // Month 2 is March, so the detail then shows Fri, Mar 01, 2030.
        pickDate(fromList, 2030, 2, 1);
        click(fromList.findViewById(R.id.milestone_layout_click));
        pick("Release 1");
        click(fromList.findViewById(R.id.done));
        TaskDetailActivity shown = detail(started(fromList));
        assertEquals("Fri, Mar 01, 2030", shown.due_date_txt.getText().toString());
        assertEquals("Release 1", shown.milestone_data.getText().toString());
    }

    /** The assign screen of the task group "Release 1", as ProjectTaskGroupActivity opens it. */
    static AssignTaskActivity assignScreen(Activity from) throws Exception {
        // The screen reads its group from these statics, so they are set before it is built; stop
        // clears them.
        ProjectTaskGroupActivity.taskgroup_uniq_id = "m1a2b3c4d5e6f708192a3b4c5d6e7f80";
        ProjectTaskGroupActivity.task_group_titel = "Release 1";
        AssignTaskActivity a = Robolectric.buildActivity(AssignTaskActivity.class, new Intent(from, AssignTaskActivity.class)).setup().get();
        // Ready once the list has an adapter or a toast has shown, so an error answer also ends
        // the wait.
        StandIn.waitFor(() -> a.assignTasklist_view.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    /**
     * Toggles the check box of the first row with the title, whether or not it is already ticked.
     */
    static void tick(AssignTaskActivity a, String title) {
        TaskListTest.layout(a.assignTasklist_view);
        for (int i = 0; i < a.assignTasklist_view.getChildCount(); i++) {
            View row = a.assignTasklist_view.getChildAt(i);
            if (((TextView) row.findViewById(R.id.task_title)).getText().toString().equals(title)) {
                row.findViewById(R.id.check_box).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void assignsPickedTasksToATaskGroup() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        AssignTaskActivity a = assignScreen(list);
        // The header joins the project and group names with ">>".
        assertEquals("First Project>>Release 1", a.text_task_details.getText().toString());
        // Three tasks are listed, and the search for "build" leaves two of them.
        assertEquals(3, a.assignTasklist_view.getAdapter().getCount());
        a.search_task_icon.performClick();
        a.search_task.setText("build");
        StandIn.waitFor(() -> a.assignTasklist_view.getAdapter().getCount() == 2);
        tick(a, "Write the build file");
        // Closing search brings back all three rows, and the tick on Write the build file must
        // survive; the list is laid out again before assigning.
        a.back_button_search_view.performClick();
        StandIn.waitFor(() -> a.assignTasklist_view.getAdapter().getCount() == 3);
        TaskListTest.layout(a.assignTasklist_view);
        a.btn_assign.performClick();
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("1 task(s) assigned to Release 1", ShadowToast.getTextOfLatestToast());
        assertEquals(ProjectTaskGroupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reopened, the screen lists only the two tasks not yet in this group.
        AssignTaskActivity all = assignScreen(list);
        assertEquals(2, all.assignTasklist_view.getAdapter().getCount());
        // The static check_box_group ticks every listed task, as the toast for 2 tasks confirms.
        AssignTaskActivity.check_box_group.performClick();
        all.btn_assign.performClick();
        StandIn.waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        assertEquals("2 task(s) assigned to Release 1", ShadowToast.getTextOfLatestToast());
        TaskListActivity after = TaskListTest.openAgain(list);
        for (String title : new String[]{"Set up the build", "Write the build file", "Design the home screen"}) {
            assertEquals(title, "Release 1", row(after, title).getMilestonename());
        }
    }

    /** Whether a snackbar with the text shows on the activity. */
    static boolean snackbar(Activity a, String text) {
        // Idles first so a snackbar posted to the main looper is on screen, then looks through the
        // whole window for a TextView with exactly the text.
        shadowOf(Looper.getMainLooper()).idle();
        return hasText(a.getWindow().getDecorView(), text);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * A null active network makes the app see no connection.
     */
    static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void harmlessMistakesShowTheirMessages() throws Exception {
        standIn = new StandIn();
        TaskListActivity list = openTaskList();
        CreateTaskActivity form = createForm(list);
        // answer works twice on the same dialog: "two" is refused with a toast and leaves it open,
        // then "0" gets its own message.
        form.est_hour_layout.performClick();
        answer("two");
        assertEquals("Please enter a valid estimated hour", ShadowToast.getTextOfLatestToast());
        answer("0");
        assertEquals("Estimated hour cannot be 0!", ShadowToast.getTextOfLatestToast());

        AssignTaskActivity assign = assignScreen(list);
        assign.btn_assign.performClick();
        assertEquals("Choose task to assign to Task Group.", ShadowToast.getTextOfLatestToast());

        offline();
        form.task_title.setText("Write the README");
        form.send_txt.performClick();
        assertTrue(snackbar(form, "No internet connection!"));
        // The form's message ends before the list opens: the library holds a message that waits
        // behind a showing one only weakly, so a garbage collection meanwhile would drop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A fresh task list built while offline shows the same snackbar.
        TaskListActivity offlineList = Robolectric.buildActivity(TaskListActivity.class, new Intent(list, TaskListActivity.class)).setup().get();
        assertTrue(snackbar(offlineList, "No internet connection!"));
    }
}

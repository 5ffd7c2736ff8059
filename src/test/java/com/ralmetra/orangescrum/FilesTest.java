/*
 * Exercises the files list that the task list drawer opens. The tests cover listing a project's
 * files with icon, uploader, date, size and task number, switching project, search filtering,
 * deleting with confirmation, downloading through DownloadManager, opening a file's task, and the
 * messages for a missing right or no connection. Most tests seed the StandIn server with extra
 * task_files rows built by file(), and openFiles() then signs in and navigates to the list.
 * names() and row() force a layout of the ListView so its rows exist as child views before they
 * are read. settle() waits until no progress dialog from a network call is showing.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Files: the list of a project (search, refresh, project switch), delete, download, open the file's task. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /** The seeded screen.png (First Project, task #1). */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC";

    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void listsAProjectsFilesWithTheirIconsSearchesAndSwitchesProject() throws Exception {
        // A project listed before First Project, with plan.pdf; First Project also gets spec.pdf and notes.txt.
        standIn = StandIn.withSeedChanges(
                "\"projects\": [", "\"projects\": [{\"id\": \"90\", \"uniq_id\": \"p90b2c3d4e5f60718293a4b5c6d7e8f9\","
                        + " \"name\": \"Launch Plan\", \"short_name\": \"LP\", \"company_id\": \"1\"},",
                "\"project_users\": [", "\"project_users\": [{\"project_id\": \"90\", \"user_id\": \"1\"},",
                "\"tasks\": [", "\"tasks\": [{\"id\": \"90\", \"uniq_id\": \"t90b2c3d4e5f60718293a4b5c6d7e8f9\","
                        + " \"project_id\": \"90\", \"milestone_id\": \"\", \"parent_id\": \"\", \"case_no\": \"1\","
                        + " \"title\": \"Plan the launch\", \"description\": \"\", \"type_id\": \"2\", \"priority\": \"1\","
                        + " \"legend\": \"1\", \"custom_status_id\": \"0\", \"assign_to\": \"1\", \"created_by\": \"1\","
                        + " \"updated_by\": \"\", \"due_date\": \"\", \"gantt_start_date\": \"\", \"estimated_hours\": \"\","
                        + " \"story_point\": \"0\", \"is_client\": \"0\", \"email_user\": \"\","
                        + " \"dt_created\": \"2024-01-10 10:00:00\", \"dt_updated\": \"2024-01-10 10:00:00\"},",
                "\"task_files\": [", "\"task_files\": [" + file("90", "90", "plan.pdf") + file("91", "1", "spec.pdf")
                        + file("92", "3", "notes.txt"));
        // Launch Plan is inserted at the head of the projects array, so the list opens on it; the
        // number in brackets is the project's file count, one here against three for First
        // Project.
        FilesList files = openFiles();
        assertEquals("Launch Plan(1)", text(files, R.id.project_name));
        // Files of other projects are not listed, so only plan.pdf shows.
        assertEquals("plan.pdf", names(files));
        View row = row(files, "plan.pdf");
        assertEquals("Demo Owner", text(row, R.id.uploaded_by));
        assertEquals("Jan 10, 2024", text(row, R.id.create_date));
        // file() always seeds size 69, which shows as kilobytes to one decimal: 69 / 1024 ≈ 0.067,
        // shown as 0.1kb.
        assertEquals("0.1kb", text(row, R.id.size_value));
        // This view shows the case number of the file's task, which is case_no 1 for plan.pdf's
        // task.
        assertEquals("1", text(row, R.id.file_count));
        assertEquals(R.drawable.pdf, icon(row));

        // button_layout opens an action sheet whose entries are project names with their file
        // counts, and pick() taps the entry whose text matches exactly.
        files.findViewById(R.id.button_layout).performClick();
        pick("First Project(3)");
        settle();
        assertEquals("First Project(3)", text(files, R.id.project_name));
        assertEquals("spec.pdf|screen.png|notes.txt", names(files));

        // The search matches case-insensitively, so ".PDF" finds spec.pdf; waitFor is used because
        // the filtered rows may update after setText returns.
        files.search_task.setText(".PDF");
        StandIn.waitFor(() -> names(files).equals("spec.pdf"));
        assertEquals(R.drawable.pdf, icon(row(files, "spec.pdf")));
        // The row that showed the pdf icon is reused: a text file gets the generic icon.
        files.search_task.setText("txt");
        StandIn.waitFor(() -> names(files).equals("notes.txt"));
        assertEquals(R.drawable.attachment_file_icon, icon(row(files, "notes.txt")));
        files.search_task.setText("budget");
        // With no match, results_text becomes VISIBLE.
        StandIn.waitFor(() -> files.results_text.getVisibility() == View.VISIBLE);
        files.search_task.setText("");
        // Clearing the search restores the full list and its order, and the assertion reads it
        // without waiting.
        assertEquals("spec.pdf|screen.png|notes.txt", names(files));
    }

    @Test
    public void aDeletedFileIsGoneAlsoAfterTheSearchIsClearedAndOnRefresh() throws Exception {
        // Adds notes.txt on task 3, so First Project lists two files.
        standIn = StandIn.withSeedChanges("\"task_files\": [", "\"task_files\": [" + file("91", "3", "notes.txt"));
        FilesList files = openFiles();
        assertEquals("screen.png|notes.txt", names(files));
        files.search_task.setText("scr");
        StandIn.waitFor(() -> names(files).equals("screen.png"));

        // Deleting from the filtered view first asks for confirmation in a dialog that names the
        // file.
        row(files, "screen.png").findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete the screen.png ?", text(confirm.findViewById(R.id.delete_task_description)));
        confirm.findViewById(R.id.ok).performClick();
        settle();
        assertEquals("screen.png has been deleted.", ShadowToast.getTextOfLatestToast());
        // The only matching row was deleted, so the filtered list is empty.
        assertEquals("", names(files));

        // The file stays gone both in the unfiltered list and after onRefresh reloads from the
        // server, which shows the delete reached both the local list and the back end.
        files.search_task.setText("");
        assertEquals("notes.txt", names(files));
        files.onRefresh();
        settle();
        assertEquals("notes.txt", names(files));
    }

    @Test
    public void aDownloadIsSavedInThePublicDownloadsFolder() throws Exception {
        standIn = new StandIn();
        FilesList files = openFiles();
        row(files, "screen.png").findViewById(R.id.download).performClick();

        DownloadManager manager = (DownloadManager) files.getSystemService(Context.DOWNLOAD_SERVICE);
        // One tap queues exactly one request, and its destination is the public Downloads
        // directory under the file's own name.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "screen.png")), shadowOf(request).getDestination());
        // The stand-in serves the file at the URL handed to the DownloadManager.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) bytes.write(b, 0, n);
            assertArrayEquals(Base64.getDecoder().decode(PNG), bytes.toByteArray());
        }
    }

    @Test
    public void theTaskNumberOpensTheFilesTask() throws Exception {
        standIn = new StandIn();
        FilesList files = openFiles();
        // Tapping the task number starts the task's detail screen and finishes the files list.
        row(files, "screen.png").findViewById(R.id.file_count).performClick();
        assertTrue(files.isFinishing());

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                shadowOf(files).getNextStartedActivity()).setup().get();
        // The detail header combines the case number and the title of the file's task.
        StandIn.waitFor(() -> "#1: Set up the build".equals(text(detail, R.id.task_details)));
    }

    @Test
    public void withoutTheRightOrOfflineTheRowActionsSaySo() throws Exception {
        // Swaps the Owner role's empty denied list for one naming Delete File, so tapping delete
        // shows an access toast instead of the confirm dialog.
        standIn = StandIn.withSeedChanges("\"name\": \"Owner\", \"denied\": []", "\"name\": \"Owner\", \"denied\": [\"Delete File\"]");
        FilesList files = openFiles();
        row(files, "screen.png").findViewById(R.id.delete).performClick();
        assertEquals("You don't have access to delete file", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) files.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline, so the download tap
        // only toasts and queues no request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(files, "screen.png").findViewById(R.id.download).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) files.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    // --- helpers ---

    /** A task_files row (content: the seeded PNG's bytes) followed by a comma. */
    private static String file(String id, String taskId, String name) {
        // Ends with a comma so the result can be placed right after an array's opening bracket,
        // ahead of the seeded rows. uniq_id is the id behind an "f" prefix; size 69 and the PNG
        // content are the same for every file.
        return String.format("{\"id\": \"%s\", \"uniq_id\": \"f%sb2c3d4e5f60718293a4b5c6d7e8f9\", \"task_id\": \"%s\","
                + " \"comment_id\": \"\", \"name\": \"%s\", \"size\": \"69\", \"type\": \"application/octet-stream\","
                + " \"user_id\": \"1\", \"dt_created\": \"2024-01-10 10:00:00\", \"content\": \"%s\"},", id, id, taskId, name, PNG);
    }

    /** Signs in, opens the company's task list and, from its drawer, the files list; waits for its rows. */
    private static FilesList openFiles() throws Exception {
        // signInAndPickCompany returns the intent for the task list, and that list is built from
        // it as the app would build it.
        TaskListActivity home = Robolectric.buildActivity(TaskListActivity.class, StandIn.signInAndPickCompany()).setup().get();
        // The drawer's items are read only after the loader is GONE, once the task list has
        // finished loading.
        StandIn.waitFor(() -> home.findViewById(R.id.loaderLayout).getVisibility() == View.GONE);
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Every item equal to Files is clicked; a drawer with one such item gives exactly one
        // started activity.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("Files".equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        FilesList files = Robolectric.buildActivity(FilesList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The files list loads behind a progress dialog, so callers get it only once its rows are
        // in.
        settle();
        return files;
    }

    /** Waits until no "Please wait..." dialog shows. */
    private static void settle() throws InterruptedException {
        // Checks every shown dialog rather than only the latest, because another dialog may appear
        // on top of a progress dialog that is still showing.
        StandIn.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** The file names the list shows, in order. */
    private static String names(FilesList files) {
        ListView list = files.findViewById(R.id.list_view);
        // An exact 1000 by 5000 pixel measure makes the ListView create child rows; without layout
        // getChildCount is 0, and only rows that fit in 5000 pixels are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins the names with "|", so an empty list gives "".
            b.append(b.length() == 0 ? "" : "|").append(text(list.getChildAt(i), R.id.task_name));
        }
        return b.toString();
    }

    /** The row showing the file. */
    private static View row(FilesList files, String name) {
        // Called for its layout side effect, so the rows exist before the search below.
        names(files);
        ListView list = files.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.task_name))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + names(files));
    }

    /** The drawable resource the row's type icon shows. */
    private static int icon(View row) {
        // The Robolectric shadow reports the resource id the drawable was created from, which can
        // be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Picks an item of the action sheet shown last. */
    private static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The action sheet's ListView is found by a depth-first search of the dialog window's view
        // tree.
        ListView list = find(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static ListView find(View v) {
        // Returns the first ListView in depth-first order, or null; a view that is not a ViewGroup
        // ends the loop at once through the instanceof check in its condition.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.findViewById(id));
    }
}

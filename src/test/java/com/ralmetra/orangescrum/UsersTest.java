/*
 * Drives the users screens through Robolectric, building each activity from the Intent the
 * previous screen started, and checks tab labels, list rows, toasts and dialogs. Each test gets a
 * new StandIn from start(), and stop() stops it; a test that needs other data replaces it first.
 * The helpers near the end (userPage, manageUser, communityHome, home) chain taps to reach a
 * screen: a tap's Intent is taken with shadowOf(...).getNextStartedActivity(), then built and set
 * up. StandIn.waitFor polls until an adapter, count or toast appears before anything is read. The
 * row helper measures and lays out a list so its rows exist as child views to search.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utilities.Config;

/** Users: the list by tab and its row actions, a project's users, inviting, choosing users. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * Not final: searchListsAMatchingUserOnce swaps in another instance, and stop() then stops
     * whichever one is current.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        // A fresh StandIn per test, so one test's disables, invites and deletions are not seen by
        // the next.
        standIn = new StandIn();
    }

    @After
    public void stop() {
        // Stops the current StandIn, including one a test swapped in.
        standIn.stop();
        // The current project outlives the test; the next test class starts without one.
        Config.PROJECT_ID = "";
    }

    @Test
    public void theUsersAreListedByTabWithCountsAndSearch() throws Exception {
        // The tab buttons are static fields of UserPage, so they are read through the class and
        // show the counts from the newest page's load.
        UserPage page = userPage();
        assertEquals("Active(5)", UserPage.btn_cloud_activity.getText().toString());
        assertEquals("Invited(1)", UserPage.btn_cloud_invited.getText().toString());
        assertEquals("Disable(1)", UserPage.btn_cloud_disabled.getText().toString());
        assertEquals("Recent(5)", UserPage.btn_cloud_recent.getText().toString());
        assertEquals("Client(1)", UserPage.btn_cloud_client.getText().toString());
        ListView list = page.findViewById(R.id.list_view);
        // row picks the first laid-out row whose text contains "Uma User", and user_type is read
        // inside that row only.
        assertEquals("User", text(row(list, "Uma User"), R.id.user_type));

        UserPage.btn_cloud_invited.performClick();
        // A tab tap reloads the list, so the count is polled instead of read at once: 5 active
        // rows become the 1 invited row.
        StandIn.waitFor(() -> list.getCount() == 1);
        assertEquals("invitee@example.com", text(row(list, "invitee"), R.id.user_email));
        // Keeps the current adapter so the wait below can tell when onRefresh has installed a new
        // one.
        ListAdapter invited = list.getAdapter();
        page.onRefresh();
        StandIn.waitFor(() -> list.getAdapter() != invited);
        // Still 1 row after the refresh, so refreshing reloads the Invited tab rather than going
        // back to Active.
        assertEquals(1, list.getCount());

        UserPage.btn_cloud_activity.performClick();
        StandIn.waitFor(() -> list.getCount() == 5);
        // search_project is tapped before text goes into search_task; "cleo" narrows the 5 active
        // rows to the single client row.
        page.findViewById(R.id.search_project).performClick();
        ((EditText) page.findViewById(R.id.search_task)).setText("cleo");
        StandIn.waitFor(() -> list.getCount() == 1);
        assertEquals("Client", text(row(list, "Cleo Client"), R.id.user_type));
    }

    @Test
    public void disablingAUserMovesItToTheDisabledTab() throws Exception {
        UserPage page = userPage();
        // Each user row has its own menu button, which opens an action sheet that pick() then
        // taps.
        row(page.findViewById(R.id.list_view), "Uma User").findViewById(R.id.menu).performClick();
        pick("Disable");
        confirm(R.id.text_ok);
        // Confirming makes UserPage start itself again; reopened waits for that Intent and returns
        // the newly built page.
        UserPage next = reopened(page);
        assertEquals("User disabled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Active(4)", UserPage.btn_cloud_activity.getText().toString());
        ListView list = next.findViewById(R.id.list_view);
        // A user who has logged in shows a timestamp shaped like four-digit year, month, day, then
        // hours, minutes and seconds; a user who never did shows the fixed text checked next.
        assertTrue(text(row(list, "Demo Owner"), R.id.last_active).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("No Activity Yet", text(row(list, "Ann Admin"), R.id.last_active));
        UserPage.btn_cloud_disabled.performClick();
        // The Disabled tab goes from 1 row to 2, and the row call throws if Uma User is not among
        // them.
        StandIn.waitFor(() -> list.getCount() == 2);
        row(list, "Uma User");
    }

    @Test
    public void addingAndRemovingAProjectsUsers() throws Exception {
        ManageUser manage = manageUser();
        Button toAdd = manage.findViewById(R.id.btn_add_user);
        // The seed data gives 3 users outside First Project and 2 in it.
        assertEquals("User to add (3)", toAdd.getText().toString());
        assertEquals("Existing user (2)", ((Button) manage.findViewById(R.id.btn_existing_user)).getText().toString());
        // Ticking Ann Admin and pressing btn_add moves one user across, so "Existing user" goes
        // from 2 to 3 after the screen restarts.
        row(manage.findViewById(R.id.list_view), "Ann Admin").findViewById(R.id.check_manage_user).performClick();
        manage.findViewById(R.id.btn_add).performClick();
        manage = reopened(manage);
        assertEquals("User added to the project successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Existing user (3)", ((Button) manage.findViewById(R.id.btn_existing_user)).getText().toString());

        // Switches the list to the project's current members before the swipe.
        manage.findViewById(R.id.btn_existing_user).performClick();
        ListView members = manage.findViewById(R.id.list_view);
        View uma = row(members, "Uma User");
        // The swipe is dispatched to the list itself, since the list receives the touch events for
        // its rows.
        swipeLeft(members, uma);
        ((ViewGroup) ((ViewGroup) uma).getChildAt(1)).getChildAt(0).performClick();
        // The delete button is the first child of the row's second child, reached only after the
        // swipe; yes_remove then confirms.
        confirm(R.id.yes_remove);
        manage = reopened(manage);
        assertEquals("Removed successfully", ShadowToast.getTextOfLatestToast());
        // Back to 2 existing users, undoing the add above.
        assertEquals("Existing user (2)", ((Button) manage.findViewById(R.id.btn_existing_user)).getText().toString());
    }

    @Test
    public void anInvitedAddressIsListedOnTheInvitedTab() throws Exception {
        UserPage page = userPage();
        page.findViewById(R.id.fab).performClick();
        // The controller is kept, not just the activity, so the form can be paused and resumed
        // after ChooseProject returns.
        ActivityController<InviteUser> invite = Robolectric.buildActivity(InviteUser.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ((EditText) invite.get().findViewById(R.id.email)).setText("new.person@example.com");
        invite.get().findViewById(R.id.choose_project).performClick();
        ChooseProject choose = Robolectric.buildActivity(ChooseProject.class,
                shadowOf(invite.get()).getNextStartedActivity()).setup().get();
        ListView projects = choose.findViewById(R.id.list_view);
        // Waits for both an adapter and at least one project row before looking for First Project.
        StandIn.waitFor(() -> projects.getAdapter() != null && projects.getCount() > 0);
        row(projects, "First Project").findViewById(R.id.chek_proj).performClick();
        choose.findViewById(R.id.btn_done).performClick();
        // ChooseProject's choice is expected to show in choose_project only after the form goes
        // through pause and resume.
        invite.pause().resume();
        assertEquals("First Project", ((EditText) invite.get().findViewById(R.id.choose_project)).getText().toString());

        invite.get().findViewById(R.id.btn_invite_user).performClick();
        // A successful invite starts another screen, so the wait is on that Intent; the toast is
        // checked after it.
        StandIn.waitFor(() -> shadowOf(invite.get()).peekNextStartedActivity() != null);
        assertEquals("Invitation sent successfully", ShadowToast.getTextOfLatestToast());
        // Builds the UserPage that the invite screen started, from that same Intent.
        UserPage next = Robolectric.buildActivity(UserPage.class, shadowOf(invite.get()).getNextStartedActivity()).setup().get();
        ListView list = next.findViewById(R.id.list_view);
        StandIn.waitFor(() -> list.getAdapter() != null);
        UserPage.btn_cloud_invited.performClick();
        // The Invited tab grows from 1 to 2, and the new row's projects column shows the 1 project
        // chosen above.
        StandIn.waitFor(() -> list.getCount() == 2);
        assertEquals("1", text(row(list, "new.person"), R.id.projects));
    }

    @Test
    public void theTickedUsersComeBackToTheProjectForm() throws Exception {
        // Only the community edition's project list opens CreateProject's create form, which has
        // the user chooser.
        ProjectListingActiveInActive projects = Robolectric.buildActivity(ProjectListingActiveInActive.class,
                drawer(communityHome(), "Projects")).setup().get();
        // The project list must finish loading before its fab is tapped.
        StandIn.waitFor(() -> ((ListView) projects.findViewById(R.id.list_view)).getAdapter() != null);
        projects.findViewById(R.id.fab).performClick();
        ActivityController<CreateProject> form = Robolectric.buildActivity(CreateProject.class,
                shadowOf(projects).getNextStartedActivity()).setup();
        // The form's user chooser is tapped only once the static CreateProject.changetimestamp has
        // been set.
        StandIn.waitFor(() -> CreateProject.changetimestamp != null);
        form.get().findViewById(R.id.text_chose_user).performClick();
        ChooseUser choose = Robolectric.buildActivity(ChooseUser.class,
                shadowOf(form.get()).getNextStartedActivity()).setup().get();
        ListView users = choose.findViewById(R.id.list_view);
        StandIn.waitFor(() -> users.getAdapter() != null);
        // ChooseUser lists 3 users here.
        assertEquals(3, users.getCount());
        row(users, "uma.user@example.com").findViewById(R.id.chek_email).performClick();
        choose.findViewById(R.id.btn_done).performClick();
        // Done finishes ChooseUser, and the form reads the ticked emails after its pause and
        // resume below.
        assertTrue(choose.isFinishing());
        form.pause().resume();
        assertEquals("uma.user@example.com", ((EditText) form.get().findViewById(R.id.email_list)).getText().toString());
    }

    // ---- rules and faults the jobs rest on ----

    @Test
    public void searchListsAMatchingUserOnce() throws Exception {
        // Replaces the default StandIn with one whose seed data has the "short_name" value "UU"
        // changed to "um".
        standIn.stop();
        standIn = StandIn.withSeedChanges("\"short_name\": \"UU\"", "\"short_name\": \"um\"");
        UserPage page = userPage();
        ListView list = page.findViewById(R.id.list_view);
        page.findViewById(R.id.search_project).performClick();
        ((EditText) page.findViewById(R.id.search_task)).setText("um");
        // The wait ends once the list is below 5 rows; exactly 1 must remain, so a user matching
        // "um" in two fields appears once, not twice.
        StandIn.waitFor(() -> list.getCount() < 5);
        assertEquals(1, list.getCount());
    }

    @Test
    public void manageProjectOnTheInvitedTabOpensTheInvitationsProjects() throws Exception {
        UserPage page = userPage();
        ListView list = page.findViewById(R.id.list_view);
        UserPage.btn_cloud_invited.performClick();
        // One invited row before its menu is opened.
        StandIn.waitFor(() -> list.getCount() == 1);
        row(list, "invitee").findViewById(R.id.menu).performClick();
        // On the Invited tab the row menu offers "Manage Project", which starts ManageProject for
        // that invitation.
        pick("Manage Project");
        ManageProject manage = Robolectric.buildActivity(ManageProject.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Button assigned = manage.findViewById(R.id.btn_assign_project);
        // The label fills in after loading; the invitation has 1 assigned project.
        StandIn.waitFor(() -> assigned.getText().toString().equals("Assigned Project(S) (1)"));
    }

    @Test
    public void aUserWhoNeverLoggedInCannotBeDisabledButCanBeInvitedAgainOrDeleted() throws Exception {
        UserPage page = userPage();
        ListView list = page.findViewById(R.id.list_view);
        row(list, "Nick New").findViewById(R.id.menu).performClick();
        pick("Disable");
        // Disable on a user who never logged in shows an alert instead of the confirm dialog.
        assertEquals("Can not disable as you have not logged in yet!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(list, "Nick New").findViewById(R.id.menu).performClick();
        pick("Resend");
        confirm(R.id.text_ok);
        // The resend toast comes later than the confirm tap, so it is polled, not read at once.
        StandIn.waitFor(() -> "Invitation sent again to nick.new@example.com".equals(ShadowToast.getTextOfLatestToast()));

        row(list, "Nick New").findViewById(R.id.menu).performClick();
        pick("Delete");
        confirm(R.id.text_ok);
        // Deleting restarts the page, and the Active count falls from 5 to 4.
        reopened(page);
        assertEquals("Active(4)", UserPage.btn_cloud_activity.getText().toString());
    }

    @Test
    public void grantingAdminAndMarkingClientChangeTheRole() throws Exception {
        UserPage page = userPage();
        row(page.findViewById(R.id.list_view), "Uma User").findViewById(R.id.menu).performClick();
        pick("Grant Admin");
        // This confirm dialog uses the id ok_text, not text_ok as the others do.
        confirm(R.id.ok_text);
        // Granting admin restarts the page, so the returned page replaces the old one before its
        // rows are read.
        page = reopened(page);
        assertEquals("Admin", text(row(page.findViewById(R.id.list_view), "Uma User"), R.id.user_type));

        row(page.findViewById(R.id.list_view), "Uma User").findViewById(R.id.menu).performClick();
        pick("Mark Client");
        confirm(R.id.ok_text);
        page = reopened(page);
        // Admin plus client shows as "Ad/Cl", and the Client tab goes from 1 to 2.
        assertEquals("Ad/Cl", text(row(page.findViewById(R.id.list_view), "Uma User"), R.id.user_type));
        assertEquals("Client(2)", UserPage.btn_cloud_client.getText().toString());
    }

    @Test
    public void addingWithNobodyTickedAsksForAUser() throws Exception {
        ManageUser manage = manageUser();
        manage.findViewById(R.id.btn_add).performClick();
        // Read at once with no wait: with nobody ticked, btn_add shows the toast straight away.
        assertEquals("Please choose any user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitingABadOrAnAlreadyInvitedAddressSaysSo() throws Exception {
        UserPage page = userPage();
        page.findViewById(R.id.fab).performClick();
        InviteUser invite = Robolectric.buildActivity(InviteUser.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EditText email = invite.findViewById(R.id.email);
        // "someone@" is turned down with a toast read at once, with no wait.
        email.setText("someone@");
        invite.findViewById(R.id.btn_invite_user).performClick();
        assertEquals("Please insert valid Email id !!", ShadowToast.getTextOfLatestToast());

        email.setText("invitee@example.com");
        invite.findViewById(R.id.btn_invite_user).performClick();
        // An address already on the Invited tab gets a toast that arrives later, so it is polled.
        StandIn.waitFor(() -> "Invitation already sent !".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the steps a person takes ----

    /** Signs in, picks the company, waits for its task list and opens the drawer's Users. */
    private UserPage userPage() throws Exception {
        // Builds UserPage from the Intent of the drawer's "Users" entry, on a home screen reached
        // through StandIn's sign-in.
        UserPage page = Robolectric.buildActivity(UserPage.class, drawer(home(), "Users")).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        // Returns only after the first load has put at least one row in the list.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return page;
    }

    /** From the drawer's Projects, First Project's menu item "Manage User". */
    private ManageUser manageUser() throws Exception {
        ProjectListingActiveInActive projects = Robolectric.buildActivity(ProjectListingActiveInActive.class,
                drawer(home(), "Projects")).setup().get();
        ListView list = projects.findViewById(R.id.list_view);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        // Project rows use the id menu_item for their menu, while user rows use menu.
        row(list, "First Project").findViewById(R.id.menu_item).performClick();
        pick("Manage User");
        ManageUser manage = Robolectric.buildActivity(ManageUser.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
        // Waits for the adapter only; callers read counts from the buttons.
        StandIn.waitFor(() -> ((ListView) manage.findViewById(R.id.list_view)).getAdapter() != null);
        return manage;
    }

    /**
     * Chooses the community edition with the stand-in's address and access code, signs in, picks
     * the company and waits for its task list.
     */
    private TaskListActivity communityHome() throws Exception {
        // The community path enters StandIn's url and access code by hand, unlike home(), which
        // gets its Intent from StandIn.signInAndPickCompany.
        ChooseUserTypeActivity edition = Robolectric.buildActivity(ChooseUserTypeActivity.class).setup().get();
        edition.findViewById(R.id.btn_community_user).performClick();
        CreateCommunityDomainActivity domain = Robolectric.buildActivity(CreateCommunityDomainActivity.class,
                shadowOf(edition).getNextStartedActivity()).setup().get();
        ((EditText) domain.findViewById(R.id.edit_domain_url)).setText(standIn.url());
        ((EditText) domain.findViewById(R.id.edit_access_code)).setText("local-access-code");
        domain.findViewById(R.id.btn_domain_continue).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(domain).getNextStartedActivity()).setup().get();
        // LoginActivity's fields and signIn() are used directly instead of a button tap.
        login.user_email.setText("demo@example.com");
        login.user_password.setText("demo1234");
        login.signIn();
        // Sign-in finishes later, so the test waits until LaunchPadActivity's Intent has been
        // started.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView companies = launchPad.findViewById(R.id.company_recyclerview);
        StandIn.waitFor(() -> companies.getAdapter() != null);
        // The RecyclerView has no child views until it is measured and laid out; a 1000 by 1000
        // box is enough for its first company row to exist and be tapped.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        companies.getChildAt(0).performClick();
        return loaded(Robolectric.buildActivity(TaskListActivity.class, shadowOf(launchPad).getNextStartedActivity()).setup().get());
    }

    /**
     * Reaches the task list through StandIn's ready-made Intent, skipping the sign-in screens.
     */
    private static TaskListActivity home() throws Exception {
        return loaded(Robolectric.buildActivity(TaskListActivity.class, StandIn.signInAndPickCompany()).setup().get());
    }

    private static TaskListActivity loaded(TaskListActivity home) throws Exception {
        // Drawer entries are tapped only after the task list has an adapter.
        StandIn.waitFor(() -> home.task_listView.getAdapter() != null);
        return home;
    }

    /** Taps a drawer entry and returns the intent of the screen it opens. */
    private static Intent drawer(TaskListActivity home, String item) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        tap(drawer, item);
        // getNextStartedActivity removes the Intent it returns, so each tap's Intent can be taken
        // only once.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the item of the open action sheet. */
    private static void pick(String item) {
        // The action sheet's items are the first ListView found, depth first, in the latest
        // dialog's decor view.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), item);
    }

    /** Taps a button of the latest dialog. */
    private static void confirm(int button) {
        // Always the newest dialog, so it must be called right after the tap that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /** Waits for the screen to start itself again and returns the new one, loaded. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T reopened(T screen) throws Exception {
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The cast holds because the new activity is built from screen.getClass() and the Intent
        // the screen started.
        T next = (T) Robolectric.buildActivity(screen.getClass(), shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = next.findViewById(R.id.list_view);
        // Only the adapter is waited for; callers read the restarted screen's buttons and rows
        // after this.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return next;
    }

    /** Drags the row to the left, which opens its swipe menu. */
    private static void swipeLeft(ListView list, View row) {
        // Touches at the row's vertical middle, x 900 moving to 300, a 600-pixel drag left, with
        // events 0, 10 and 20 ms after t.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {900, 300, 300};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool after being dispatched.
            e.recycle();
        }
    }

    private static void tap(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by String.valueOf, so an entry matches when its string form equals
            // the label exactly.
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // A fresh item view from getView(i, null, list) stands in as the clicked view; if
                // no item matches, the loop ends and an AssertionError names the label.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The shown row of the list that holds the text. */
    private static View row(ListView list, String text) {
        // An exact 1080 by 20000 size makes the ListView create child views for every row that
        // fits; a row beyond 20000 pixels would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test here, which is how some tests check that a row exists.
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search of a row's views; any TextView whose text contains the search text counts
     * as a match.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pre-order search that returns the view itself when it already has the type, or null if no
     * view below it does.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // The id must be a TextView inside the given row; findViewById searches only that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

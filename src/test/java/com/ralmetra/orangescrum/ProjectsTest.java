/*
 * Drives the project screens end to end under Robolectric. Each test builds a StandIn server on
 * seed data and signs in. It reaches the project list through the task list's drawer, then taps
 * views, reads rows and checks the server's stored rows through reflection. Screens are chained by
 * reading the intent the previous activity started and building it with open, which also waits
 * until no progress dialog shows, so a test does not act on a half-loaded screen. The standIn
 * field is set by each test and stopped after it. Some tests call community first, which makes the
 * list offer Disable/Enable and an Inactive tab instead of Completed.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /**
     * Unique id of a seeded projects row, used with find to check that removing another project's
     * assignment leaves this row's email_notification unset.
     */
    private static final String FIRST = "p1a2b3c4d5e6f708192a3b4c5d6e7f80";
    /** A second active project of the seeded user, with no task. */
    private static final String[] SECOND = {
            "projects", "{\"id\": \"2\", \"uniq_id\": \"p2\", \"name\": \"Second Project\", \"short_name\": \"SP\", \"company_id\": \"1\", \"isactive\": \"1\", \"user_id\": \"1\"}",
            "project_users", "{\"project_id\": \"2\", \"user_id\": \"1\"}"};

    /** A disabled (community) or completed (cloud) project of the seeded user, with no task. */
    private static final String OLD_SITE = "{\"id\": \"3\", \"uniq_id\": \"p3\", \"name\": \"Old Site\", \"short_name\": \"OS\", \"company_id\": \"1\", \"isactive\": \"2\", \"user_id\": \"1\"}";

    /**
     * Server of the current test; each test must assign it before anything else, since stop calls
     * it unconditionally.
     */
    private StandIn standIn;

    /**
     * Runs after every test, so each test's server is shut down even when an assertion fails.
     */
    @After
    public void stop() {
        standIn.stop();
    }

    // --- one test per job ---

    @Test
    public void theListShowsItsTabsSearchesAndOpensAProjectsTasks() throws Exception {
        // SECOND's four strings are two table/row pairs, and OLD_SITE goes into projects with
        // isactive 2. With the seeded First Project that gives two active projects and one
        // completed, hence the tab labels below.
        standIn = seededWith(SECOND[0], SECOND[1], SECOND[2], SECOND[3], "projects", OLD_SITE);
        ProjectListingActiveInActive list = projects();
        assertEquals("Active(2)", text(list, R.id.btn_active_project));
        assertEquals("Completed(1)", text(list, R.id.btn_inactive_project));
        assertEquals(Arrays.asList("Second Project( SP )", "First Project( FP )"), rows(list));
        // These figures for First Project come from the seed file, not from anything the test
        // adds.
        assertEquals("3", ((TextView) row(list, "First Project").findViewById(R.id.total_task)).getText().toString());
        assertEquals("2.5", ((TextView) row(list, "First Project").findViewById(R.id.total_hour)).getText().toString());
        assertEquals("Me", ((TextView) row(list, "First Project").findViewById(R.id.created_by)).getText().toString());
        assertEquals("2024-01-08 12:00:00", ((TextView) row(list, "First Project").findViewById(R.id.update_date)).getText().toString());
        // Switching tabs is read straight after the click with no wait, so the rows change without
        // a server round trip.
        list.findViewById(R.id.btn_inactive_project).performClick();
        assertEquals(Arrays.asList("Old Site( OS )"), rows(list));
        list.findViewById(R.id.btn_active_project).performClick();
        // The search box is opened before typing; search then polls until the rows match, since
        // filtering may finish after setText returns.
        list.findViewById(R.id.search_project).performClick();
        search(list, "sp", "Second Project( SP )");
        // Passing no expected names waits for an empty list, after which the no-results text must
        // be visible.
        search(list, "zz");
        assertEquals(View.VISIBLE, list.findViewById(R.id.results_text).getVisibility());
        // An empty query restores both active rows in their first order.
        search(list, "", "Second Project( SP )", "First Project( FP )");

        // Tapping the name view, not the row, starts the task list; its project_name extra is the
        // literal "tasklist", and once loading hides the project button shows the chosen project.
        row(list, "Second Project").findViewById(R.id.project_name).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("tasklist", next.getStringExtra("project_name"));
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, next).setup().get();
        StandIn.waitFor(() -> tasks.findViewById(R.id.loaderLayout).getVisibility() == View.GONE);
        assertEquals("Second Project", text(tasks, R.id.project_btn));
    }

    @Test
    public void aCreatedProjectIsListedWithTheUsersPickedForIt() throws Exception {
        // Default seed, then community switches the app to the community edition before signing
        // in, so the fab opens CreateProject rather than the CreateProjectCloudActivity the cloud
        // tests get.
        standIn = new StandIn();
        community();
        ProjectListingActiveInActive list = projects();
        list.findViewById(R.id.fab).performClick();
        // Built with a controller instead of open so the test can pause and resume it after
        // ChooseUser returns.
        ActivityController<CreateProject> form = Robolectric.buildActivity(CreateProject.class,
                shadowOf(list).getNextStartedActivity()).setup();
        settle();
        CreateProject create = form.get();
        ((TextView) create.findViewById(R.id.project_fullname)).setText("Mobile App");
        // The short name is derived from the full name's initials: "Mobile App" gives MA.
        assertEquals("MA", text(create, R.id.project_shortname));
        // The admin is ticked in the form's own user area; the other user is picked through the
        // ChooseUser screen.
        tick(create.findViewById(R.id.linearMain), "Ann Admin(Admin)");
        create.findViewById(R.id.text_chose_user).performClick();
        ChooseUser choose = open(ChooseUser.class, create);
        tick(choose.findViewById(R.id.list_view), "uma.user@example.com");
        choose.findViewById(R.id.btn_done).performClick();
        // ChooseUser's choice shows in email_list only after the form goes through pause and
        // resume, as it would on returning from that screen.
        form.pause().resume();
        assertEquals("uma.user@example.com", text(create, R.id.email_list));
        create.findViewById(R.id.create_project).performClick();
        settle();

        // After creating, CreateProject starts the project list; open checks the class and waits
        // for its loading.
        list = open(ProjectListingActiveInActive.class, create);
        assertEquals(Arrays.asList("First Project( FP )", "Mobile App( MA )"), rows(list));
        assertEquals("3", ((TextView) row(list, "Mobile App").findViewById(R.id.total_user)).getText().toString());
        // Opening the form again shows an empty email list, so the earlier picks do not carry into
        // the next creation.
        list.findViewById(R.id.fab).performClick();
        assertEquals("", text(open(CreateProject.class, list), R.id.email_list));
    }

    @Test
    public void theEditFormSavesItsValuesAndKeepsTheLoadedStatus() throws Exception {
        // The replace matches the closing user_id of SECOND's projects row and adds status 2,
        // which the edit form shows as On Hold.
        standIn = seededWith(SECOND[0], SECOND[1].replace("\"user_id\": \"1\"}", "\"user_id\": \"1\", \"status\": \"2\"}"));
        EditProjectCloudActivity edit = editForm(projects(), "Second Project");
        assertEquals("On Hold", text(edit, R.id.project_status_assignto));
        ((TextView) edit.findViewById(R.id.project_title)).setText("Second Site");
        ((TextView) edit.findViewById(R.id.project_shortname)).setText("SS");
        // GroupsTest.hours answers the hour dialog: "." is refused with a toast and leaves the
        // dialog open, then "12" is accepted.
        edit.findViewById(R.id.est_hour_layout_click).performClick();
        assertTrue(GroupsTest.hours(".").isShowing());
        assertEquals("Please enter a valid estimated hour", ShadowToast.getTextOfLatestToast());
        GroupsTest.hours("12");
        edit.findViewById(R.id.update_project_txt).performClick();
        settle();
        ProjectListingActiveInActive list = open(ProjectListingActiveInActive.class, edit);
        assertEquals(Arrays.asList("Second Site( SS )", "First Project( FP )"), rows(list));
        edit = editForm(list, "Second Site");
        assertEquals("Second Site", text(edit, R.id.project_title));
        assertEquals("On Hold", text(edit, R.id.project_status_assignto));
        // Checks the stored row directly: status is still 2 because the form sends back the loaded
        // status, and the hours are saved as typed.
        assertEquals("2", find("projects", "uniq_id", "p2").get("status"));
        assertEquals("12", find("projects", "uniq_id", "p2").get("estimated_hours"));

        // Back asks about unsaved changes exactly when there are some, on both backs.
        edit.onBackPressed();
        // With nothing changed since loading, system back goes straight to the project list.
        assertEquals(ProjectListingActiveInActive.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        ((TextView) edit.findViewById(R.id.project_title)).setText("Second Stage");
        // After a title change the toolbar back starts nothing and shows the confirmation dialog
        // instead.
        edit.findViewById(R.id.back_button_task).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Do you want to proceed without saving the changes ?",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void theCommunityEditFormSavesTheNameAndDefaultAssignee() throws Exception {
        standIn = new StandIn();
        community();
        ProjectListingActiveInActive list = projects();
        // In the community edition the row menu's Edit opens CreateProject filled with the
        // project, not a separate edit screen.
        row(list, "First Project").findViewById(R.id.menu_item).performClick();
        pick("Edit");
        CreateProject edit = open(CreateProject.class, list);
        assertEquals("First Project", text(edit, R.id.project_fullname));
        // No default assignee is seeded for First Project, so the label reads N/A.
        assertEquals("Default Assign To : N/A", text(edit, R.id.assign_user));
        ((TextView) edit.findViewById(R.id.project_fullname)).setText("First Product");
        ((TextView) edit.findViewById(R.id.project_shortname)).setText("FPR");
        // Tapping the assignee shows a list dialog, and pick chooses Uma User from it.
        edit.findViewById(R.id.assign_user).performClick();
        pick("Uma User");
        edit.findViewById(R.id.create_project).performClick();
        settle();

        // Reopening the form proves the short name and assignee were saved, not just shown.
        list = open(ProjectListingActiveInActive.class, edit);
        row(list, "First Product").findViewById(R.id.menu_item).performClick();
        pick("Edit");
        edit = open(CreateProject.class, list);
        assertEquals("FPR", text(edit, R.id.project_shortname));
        assertEquals("Uma User", text(edit, R.id.assign_user));
    }

    @Test
    public void theDescriptionWrittenComesBackIntoTheCreateAndEditForms() throws Exception {
        // Without community the cloud edition is used, so the fab opens CreateProjectCloudActivity
        // and Edit opens EditProjectCloudActivity.
        standIn = new StandIn();
        ProjectListingActiveInActive list = projects();
        list.findViewById(R.id.fab).performClick();
        CreateProjectCloudActivity create = open(CreateProjectCloudActivity.class, list);
        ((TextView) create.findViewById(R.id.project_fullname)).setText("Help Desk");
        create.findViewById(R.id.desc_layout_click).performClick();
        // describe sends the text and asserts the editor finishes; the create form then shows the
        // text in description_txt.
        describe(open(ProjectDescriptionActivity.class, create), "Questions from customers");
        assertEquals("Questions from customers", text(create, R.id.description_txt));
        create.findViewById(R.id.create_project).performClick();
        settle();

        EditProjectCloudActivity edit = editForm(open(ProjectListingActiveInActive.class, create), "Help Desk");
        // The edit form holds the saved description in description_et, and the editor opened from
        // it starts with that text.
        assertEquals("Questions from customers", text(edit, R.id.description_et));
        edit.findViewById(R.id.desc_layout_click).performClick();
        ProjectDescriptionActivity description = open(ProjectDescriptionActivity.class, edit);
        assertEquals("Questions from customers", text(description, R.id.sendTextArea));
        describe(description, "Questions and answers");
        assertEquals("Questions and answers", text(edit, R.id.description_et));
    }

    @Test
    public void rowActionsCompleteDeleteAndRemoveOrAddMe() throws Exception {
        standIn = seededWith(SECOND);
        // Confirming Completed moves First Project off the active tab and onto the completed one.
        ProjectListingActiveInActive list = act(projects(), "First Project", "Completed", true);
        assertEquals(Arrays.asList("Second Project( SP )"), rows(list));
        list.findViewById(R.id.btn_inactive_project).performClick();
        assertEquals(Arrays.asList("First Project( FP )"), rows(list));
        // Not Complete moves it back; the active count of 2 shows both projects active again.
        list = act(list, "First Project", "Not Complete", true);
        assertEquals("Active(2)", text(list, R.id.btn_active_project));

        // Removing and adding oneself ask for no confirmation, so confirm is false.
        list = act(list, "Second Project", "Remove Me From This Project", false);
        // Once removed, tapping the project name shows this toast instead of opening its tasks.
        row(list, "Second Project").findViewById(R.id.project_name).performClick();
        assertEquals("Oops! You are not a member of the project. Please add yourself as a member of this project.",
                ShadowToast.getTextOfLatestToast());
        list = act(list, "Second Project", "Add Me To This Project", false);
        // Delete is confirmed, and the row is gone from the server's store as well as from the
        // list.
        list = act(list, "Second Project", "Delete", true);
        assertEquals(Arrays.asList("First Project( FP )"), rows(list));
        assertNull(find("projects", "uniq_id", "p2"));
    }

    @Test
    public void communityRowActionsDisableAndEnable() throws Exception {
        standIn = seededWith(SECOND);
        community();
        // The same row menu offers Disable and Enable in the community edition, and the second tab
        // is labeled Inactive.
        ProjectListingActiveInActive list = act(projects(), "First Project", "Disable", true);
        list.findViewById(R.id.btn_inactive_project).performClick();
        assertEquals("Inactive(1)", text(list, R.id.btn_inactive_project));
        assertEquals(Arrays.asList("First Project( FP )"), rows(list));
        list = act(list, "First Project", "Enable", true);
        assertEquals("Active(2)", text(list, R.id.btn_active_project));
    }

    @Test
    public void aUsersProjectsAreAssignedAndTheSearchedOneRemovedWithItsNotification() throws Exception {
        // Adds SECOND and a third project that has no isactive field and no project_users row, so
        // the user picked below is offered three projects to assign.
        standIn = seededWith(SECOND[0], SECOND[1], "projects",
                "{\"id\": \"3\", \"uniq_id\": \"p3\", \"name\": \"Third Project\", \"short_name\": \"TP\", \"company_id\": \"1\"}");
        ManageProject manage = manageProjects("nick.new@example.com");
        assertEquals("Project(S) to Assign (3)", text(manage, R.id.btn_project_assign));
        ListView rows = manage.findViewById(R.id.list_view);
        tick(rows, "First Project (FP)");
        tick(rows, "Second Project (SP)");
        tick(rows, "Third Project (TP)");
        // Assigning starts ManageProject again, and open builds that new screen.
        manage.findViewById(R.id.btn_assign).performClick();
        settle();
        manage = open(ManageProject.class, manage);
        assertEquals("Assigned Project(S) (3)", text(manage, R.id.btn_assign_project));

        // Switches to the assigned tab and filters it to Second Project; waitFor polls until the
        // filter has run.
        manage.findViewById(R.id.btn_assign_project).performClick();
        manage.findViewById(R.id.search_project).performClick();
        ((TextView) manage.findViewById(R.id.search_task)).setText("second");
        ListView assigned = manage.findViewById(R.id.list_view);
        StandIn.waitFor(() -> names(assigned, R.id.manage_project_name).equals(Arrays.asList("Second Project (SP)")));
        ((SwipeMenuListView) assigned).smoothOpenMenu(0);
        ((ViewGroup) ((ViewGroup) assigned.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // The removal dialog comes from the first button of the swipe menu opened on the only
        // remaining row.
        Dialog remove = ShadowDialog.getLatestDialog();
        ((Switch) remove.findViewById(R.id.projectemailSwitch)).setChecked(true);
        // Turning the switch on sends the e-mail notification at once, before the removal is
        // confirmed; settle waits out that request.
        settle();
        assertEquals("Email notification send successfully", ShadowToast.getTextOfLatestToast());
        remove.findViewById(R.id.text_yes_btn).performClick();
        settle();
        // Only Second Project left the assigned list, and the other two keep their order.
        manage = open(ManageProject.class, manage);
        assertEquals(Arrays.asList("Third Project (TP)", "First Project (FP)"),
                names(manage.findViewById(R.id.list_view), R.id.manage_project_name));
        // The store records the notification on the removed project's row only; the row of FIRST
        // has no such field.
        assertEquals("1", find("projects", "uniq_id", "p2").get("email_notification"));
        assertNull(find("projects", "uniq_id", FIRST).get("email_notification"));
    }

    @Test
    public void theProjectsTickedInTheChooserComeBackToTheInvitation() throws Exception {
        standIn = seededWith(SECOND);
        UserPage page = userPage();
        // The user list's fab opens InviteUser, built with a controller so it can be paused and
        // resumed later.
        page.findViewById(R.id.fab).performClick();
        ActivityController<InviteUser> invite = Robolectric.buildActivity(InviteUser.class,
                shadowOf(page).getNextStartedActivity()).setup();
        invite.get().findViewById(R.id.choose_project).performClick();
        ChooseProject choose = open(ChooseProject.class, invite.get());
        // The chooser lists both projects of the seeded user by proj_name.
        assertEquals(Arrays.asList("Second Project", "First Project"), names(choose.findViewById(R.id.list_view), R.id.proj_name));
        tick(choose.findViewById(R.id.list_view), "Second Project");
        choose.findViewById(R.id.btn_done).performClick();
        // Done finishes the chooser; the invite form shows the pick only after it resumes.
        assertTrue(choose.isFinishing());
        invite.pause().resume();
        assertEquals("Second Project", text(invite.get(), R.id.choose_project));
    }

    // --- rules and error paths the jobs rest on ---

    @Test
    public void theCreateFormsRefuseAnEmptyNameAndAShortNameInUse() throws Exception {
        standIn = new StandIn();
        ProjectListingActiveInActive list = projects();
        list.findViewById(R.id.fab).performClick();
        CreateProjectCloudActivity create = open(CreateProjectCloudActivity.class, list);
        // With an empty name the form sets an error on the name field.
        create.findViewById(R.id.create_project).performClick();
        assertEquals("Please enter project name !!", ((TextView) create.findViewById(R.id.project_fullname)).getError().toString());
        ((TextView) create.findViewById(R.id.project_fullname)).setText("Final Plan");
        create.findViewById(R.id.create_project).performClick();
        settle();
        assertEquals("The short name FP is already used by another project", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void theEditorOpensWithTheProjectsOwnDescriptionAndAClearedOneEmptiesTheForm() throws Exception {
        // Here the replace matches the single closing brace of SECOND's projects row and appends a
        // description.
        standIn = seededWith(SECOND[0], SECOND[1].replace("}", ", \"description\": \"Old text\"}"));
        EditProjectCloudActivity edit = editForm(projects(), "Second Project");
        edit.findViewById(R.id.desc_layout_click).performClick();
        ProjectDescriptionActivity description = open(ProjectDescriptionActivity.class, edit);
        assertEquals("Old text", text(description, R.id.sendTextArea));
        // Both backs are pressed with nothing changed, so the edit form leaves without asking and
        // starts the list that open reads next.
        description.findViewById(R.id.back_button_task).performClick();
        edit.findViewById(R.id.back_button_task).performClick();

        edit = editForm(open(ProjectListingActiveInActive.class, edit), "First Project");
        edit.findViewById(R.id.desc_layout_click).performClick();
        description = open(ProjectDescriptionActivity.class, edit);
        // First Project has no description, so the editor starts empty; sending an empty text
        // leaves the form's field empty too.
        assertEquals("", text(description, R.id.sendTextArea));
        describe(description, "");
        assertEquals("", text(edit, R.id.description_et));
    }

    @Test
    public void editOnADisabledProjectWithoutTasksOpensTheEditForm() throws Exception {
        // Only OLD_SITE is added; in the community edition its isactive 2 places it under the
        // inactive tab.
        standIn = seededWith("projects", OLD_SITE);
        community();
        ProjectListingActiveInActive list = projects();
        list.findViewById(R.id.btn_inactive_project).performClick();
        row(list, "Old Site").findViewById(R.id.menu_item).performClick();
        pick("Edit");
        assertEquals("Old Site", text(open(CreateProject.class, list), R.id.project_fullname));
    }

    @Test
    public void aUserDeletesTheirOwnCompletedProjectWithoutTasks() throws Exception {
        // The seeded user is a plain user ("3") of the company here.
        standIn = standInOn(withRows("projects", OLD_SITE).replace(
                "\"user_id\": \"1\", \"user_type\": \"1\"", "\"user_id\": \"1\", \"user_type\": \"3\""));
        // The replace above turns the seeded membership's user_type from 1 into 3 only if the seed
        // holds exactly that text; otherwise the user stays type 1.
        ProjectListingActiveInActive list = projects();
        list.findViewById(R.id.btn_inactive_project).performClick();
        list = act(list, "Old Site", "Delete", true);
        // Completed(0) shows the deleted project left the inactive tab.
        assertEquals("Completed(0)", text(list, R.id.btn_inactive_project));
        assertNull(find("projects", "uniq_id", "p3"));
    }

    // --- helpers ---

    /** Signs in, opens the company's task list and, from its drawer, the project list. */
    private static ProjectListingActiveInActive projects() throws Exception {
        return open(ProjectListingActiveInActive.class, drawer("Projects"));
    }

    /** Signs in, picks the company, waits for its task list and taps the drawer's item. */
    private static TaskListActivity drawer(String item) throws Exception {
        // The intent from StandIn.signInAndPickCompany starts the task list; setup runs its
        // lifecycle up to resumed.
        TaskListActivity home = Robolectric.buildActivity(TaskListActivity.class, StandIn.signInAndPickCompany()).setup().get();
        StandIn.waitFor(() -> home.findViewById(R.id.loaderLayout).getVisibility() == View.GONE);
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Every drawer item equal to the name is tapped; if none matches nothing starts, and the
        // caller's open then fails on a null intent.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (item.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        return home;
    }

    /** Signs in, opens the drawer's Users and waits for the list. */
    private UserPage userPage() throws Exception {
        UserPage page = open(UserPage.class, drawer("Users"));
        ListView list = page.findViewById(R.id.list_view);
        // The users arrive after the screen is built, so the wait needs an adapter with at least
        // one row.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return page;
    }

    /** From the user list, the row menu "Manage Project" of the user with the e-mail. */
    private ManageProject manageProjects(String user) throws Exception {
        UserPage page = userPage();
        ListView list = page.findViewById(R.id.list_view);
        // Laid out first, because the list only has row views as children after measure and
        // layout.
        layOut(list);
        // Every row showing the e-mail has its menu tapped, and pick then works on the dialog
        // shown last.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), user)) {
                list.getChildAt(i).findViewById(R.id.menu).performClick();
            }
        }
        pick("Manage Project");
        return open(ManageProject.class, page);
    }

    /** Ticks the check box beside the text, unless it is ticked already. */
    private static void tick(ViewGroup rows, String text) {
        // Only a ListView needs layOut; a plain ViewGroup such as linearMain already holds its
        // children.
        if (rows instanceof ListView) {
            layOut((ListView) rows);
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row holding the text wins; its first CheckBox is used, and since
            // performClick toggles, a ticked box is left alone.
            if (holds(rows.getChildAt(i), text)) {
                CheckBox box = first(rows.getChildAt(i), CheckBox.class);
                if (!box.isChecked()) {
                    box.performClick();
                }
                return;
            }
        }
        fail("No row " + text);
    }

    /**
     * True when any TextView in the subtree shows exactly the text. CheckBox is left out because
     * it extends TextView, so its own label would otherwise match.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && !(v instanceof CheckBox)) {
            return ((TextView) v).getText().toString().equals(text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the view with the id from each row that is a child after layOut; rows beyond its
     * 4000-pixel height are not counted.
     */
    private static List<String> names(ListView list, int id) {
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /** Chooses the community edition and enters the stand-in's URL and access code. */
    private void community() {
        // Follows the edition chooser's intents by hand and stops once the domain screen starts
        // LoginActivity; tests call it before projects so the sign-in that follows uses the
        // community edition.
        ChooseUserTypeActivity choose = Robolectric.buildActivity(ChooseUserTypeActivity.class).setup().get();
        choose.findViewById(R.id.btn_community_user).performClick();
        CreateCommunityDomainActivity domain = Robolectric.buildActivity(CreateCommunityDomainActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        ((TextView) domain.findViewById(R.id.edit_domain_url)).setText(standIn.url());
        ((TextView) domain.findViewById(R.id.edit_access_code)).setText("local-access-code");
        domain.findViewById(R.id.btn_domain_continue).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(domain).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the project's edit form from its row menu and waits for it to load. */
    private EditProjectCloudActivity editForm(ProjectListingActiveInActive list, String project) {
        // Only for the cloud edition, where Edit opens EditProjectCloudActivity; in community the
        // same item opens CreateProject.
        row(list, project).findViewById(R.id.menu_item).performClick();
        pick("Edit");
        return open(EditProjectCloudActivity.class, list);
    }

    /** Picks an item of the row's action sheet, confirms if asked, and returns the reloaded list. */
    private ProjectListingActiveInActive act(ProjectListingActiveInActive list, String project, String item, boolean confirm) {
        // The confirmation's OK button is text_ok; after settle the action has finished, and the
        // reloaded list is the activity the old one started.
        row(list, project).findViewById(R.id.menu_item).performClick();
        pick(item);
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        }
        settle();
        return open(ProjectListingActiveInActive.class, list);
    }

    /** Writes the text in the description editor and sends it. */
    private static void describe(ProjectDescriptionActivity description, String text) {
        ((TextView) description.findViewById(R.id.sendTextArea)).setText(text);
        description.findViewById(R.id.send_txt).performClick();
        assertTrue(description.isFinishing());
    }

    /** Taps the item of the action sheet shown last. */
    private static void pick(String item) {
        // The action sheet's items are the first ListView in the latest dialog's window; matching
        // compares the adapter items themselves, so they must be the label strings.
        ListView items = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        layOut(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                // The child at i is the item at i only because layOut puts all items on screen
                // without scrolling.
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        fail("No item " + item);
    }

    /**
     * Measures at exactly 1000 by 4000 pixels and lays out at that size, so the list creates row
     * views for whatever fits.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    /** Builds the screen the activity started last and waits for its loading dialog to close. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // The started class is checked first, so a wrong screen fails with a clear message instead
        // of building the wrong activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return screen;
    }

    /** Runs the main looper until no loading dialog shows. */
    private static void settle() {
        // Done once the latest dialog is not a ProgressDialog or is no longer showing; an
        // interruption becomes an AssertionError so callers need no throws clause.
        try {
            StandIn.waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return !(d instanceof ProgressDialog) || !d.isShowing();
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void search(ProjectListingActiveInActive list, String text, String... expected) throws Exception {
        ((TextView) list.findViewById(R.id.search_task)).setText(text);
        // Polls because filtering may complete after setText; an empty expected list waits for no
        // rows.
        StandIn.waitFor(() -> rows(list).equals(Arrays.asList(expected)));
    }

    /** The names shown by the list's rows. */
    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.project_name)).getText().toString());
        }
        return names;
    }

    /**
     * Matches the name followed directly by "(", so "First Project" does not match "First Project
     * Two( FT )". It returns the child at the same index, and rows is read again only for the
     * failure message.
     */
    private static View row(Activity screen, String project) {
        int i = 0;
        for (String name : rows(screen)) {
            if (name.startsWith(project + "(")) {
                return ((ListView) screen.findViewById(R.id.list_view)).getChildAt(i);
            }
            i++;
        }
        throw new AssertionError("No row " + project + " in " + rows(screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first: the view itself if it has the type, else the first match among its children in
     * order, or null.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in on the seed data with rows added: table, row, table, row... */
    private static StandIn seededWith(String... tableRow) throws Exception {
        return standInOn(withRows(tableRow));
    }

    /** The seed data with rows added: table, row, table, row... */
    private static String withRows(String... tableRow) throws Exception {
        // The path is relative, so it resolves against the working directory, and the tests must
        // run where stubs/server exists.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // Takes table/row pairs. An empty array gets the row as its only element, a non-empty one
        // gets it prepended with a comma, and a missing table is added as a new array before the
        // last closing brace. For example, "projects" with OLD_SITE turns "\"projects\": [{" into
        // "\"projects\": [OLD_SITE,{". An odd count throws on the missing last row.
        for (int i = 0; i < tableRow.length; i += 2) {
            String key = "\"" + tableRow[i] + "\": [";
            if (seed.contains(key + "]")) {
                seed = seed.replace(key + "]", key + tableRow[i + 1] + "]");
            } else if (seed.contains(key)) {
                seed = seed.replace(key, key + tableRow[i + 1] + ",");
            } else {
                seed = seed.substring(0, seed.lastIndexOf('}')) + ", " + key + tableRow[i + 1] + "]}";
            }
        }
        return seed;
    }

    private static StandIn standInOn(String seed) throws Exception {
        // Each call writes its own temp file, so tests do not share or change the seed file on
        // disk.
        Path copy = Files.createTempFile("seed", ".json");
        Files.write(copy, seed.getBytes(StandardCharsets.UTF_8));
        return new StandIn(copy);
    }

    /** The stand-in's row whose field has the value, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> find(String table, String field, String value) throws Exception {
        // Reaches the server's private store field and its private find(String, String, String) by
        // reflection; both are looked up by name at run time, so renaming either fails here with
        // NoSuchFieldException or NoSuchMethodException.
        Field store = StandInServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(standIn.server);
        Method find = s.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        return (Map<String, Object>) find.invoke(s, table, field, value);
    }
}

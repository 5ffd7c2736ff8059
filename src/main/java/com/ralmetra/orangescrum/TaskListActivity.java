/*
 * Shows the tasks of one project of the chosen company and lets the user act on them. onCreate
 * reads the stored session and restrictions, then getProjects fills the shared project lists and
 * role-access map, picks a project through setProject and loads its first page through
 * reloadTasks; reaching the end of the list asks getTaskList for the next page. Each task response
 * also refreshes the public statics and Config maps (statuses, types, users, server flags) that
 * other screens read, and loadAccess copies the current project's rights into the fields that gate
 * the swipe menu, the create button and the drawer. Row actions post to the server and then reload
 * page 0.
 */
package com.ralmetra.orangescrum;

import Model.ProjectList;
import Model.RoleAccessModel;
import Model.StatusModel;
import Model.TaskList;

import adapter.AdapterProjectList;
import adapter.CompanyRecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;
import utilities.RotateLoading;

/**
 * Home screen: the task list of the current project of the chosen company. It loads the company's
 * projects (and the role access per project), then the tasks of the current project page by
 * page, with search, pull-to-refresh, a swipe menu per row, a project picker, the create-task
 * button, the trial banner and the drawer to the other areas. The public statics hold the
 * session-wide values the other screens read.
 */
public class TaskListActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file that onCreate reads the client restriction flags and the
     * project methodology from, and that setProject writes the methodology back to.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /** Change timestamp of the chosen company at login; compared with the server's change_timestamp. */
    public static String login_timestamp;
    /** Role access per project id. */
    public static HashMap<String, RoleAccessModel> roleAccessHashMap = new HashMap<>();
    /** "1" when actions are gated by role access. */
    public static String role = "0";
    /**
     * Current user's details, taken from currentUserStatus in each task response and overwritten
     * only when the server sends a value. curr_user_type "1" or "2" is treated as owner or admin
     * by the delete, edit and drawer checks, and "3" as a plain user.
     */
    public static String curr_user_name, curr_short_name, currr_img_url, curr_email, curr_user_type, curr_is_client;
    /** Projects as "name##id", as "name (task count)##id", and id to name. */
    public static List<String> project_name_arr = new ArrayList<>();
    /**
     * Same projects as project_name_arr but with the task count put into the shown name, e.g. name
     * "Alpha", count "12", id "42" gives "Alpha (12)##42"; a missing count leaves "Alpha ()##42".
     */
    public static List<String> project_show_arr = new ArrayList<>();
    /**
     * Project id to display name; setProject reads the name from here and getProjects uses its
     * keys to check that a preselected project belongs to this company.
     */
    public static HashMap<String, String> project_name_id = new HashMap<>();
    /** The company's projects. */
    public static ArrayList<ProjectList> projectList = new ArrayList<>();
    /**
     * Mirrors Config.PROJECT_ID: setProject sets it, and it is cleared to "" when the company has
     * no project.
     */
    public static String project_unid = "";
    /** Assignable user names: all of them, and those who are not clients. */
    public static ArrayList<String> arr_withclient = new ArrayList<>();
    /**
     * Filled together with arr_withclient from the users array of each task response; a user whose
     * is_client is "1" is left out of this list.
     */
    public static ArrayList<String> arr_notclient = new ArrayList<>();
    /** True when a new task may be marked as shown to the client. */
    public static boolean check_client = false;
    /**
     * Copied as they stand from the task response keys GNC, GTLG, GTLT, GINV and work_hour; each
     * keeps its last value when a response lacks the key.
     */
    public static String gnc = "", gtlg = "", gtlt_text = "0", workhour_perday = "", ginv = "0";
    /**
     * onCreate overwrites cr_text, is_client, task_rest and replay_rest from preferences with ""
     * as the default, so the "0" initialisers only hold before the first onCreate. All checks use
     * matches("1") or matches("0"), which compare the whole string, so "" passes neither.
     */
    public static String cr_text = "0", is_client = "0", task_rest = "0", replay_rest = "0";
    /** Project defaults for a new task: type id and assignee id. */
    public static String default_task_type, default_ass;
    /**
     * workflow_id "0" selects the built-in flow, where a Resolved or Closed legend blocks edits
     * and priority changes and the status choices are fixed; any other value uses the server's
     * status list. canedit_task "1" lets a user of type "3" edit tasks of others, "2" refuses.
     */
    public static String workflow_id = "0", canedit_task;
    /**
     * Custom statuses keyed by their key in results.custom_status; rows and the edit screen look a
     * task's custom_status_id up in it. Rebuilt on every successful task page.
     */
    public static HashMap<String, StatusModel> custom_status_key_map = new HashMap<>();
    /** "" while task screens were opened from this list; "TaskGroup" from a task group list. */
    public static String page_check = "";
    /**
     * Id of the last tapped task, set next to Config.TASK_ID before the detail screen opens.
     */
    public static String parent_temp_id = "";
    /**
     * Attachment labels ("name(size)") of the tapped task, replaced only when that task has at
     * least one attachment.
     */
    public static ArrayList<String> arr_file1 = new ArrayList<>();
    /**
     * Per-project rights filled by loadAccess; the create button checks create_task_access only
     * when role is "1".
     */
    public static String create_task_access = "", create_project_access = "";

    /**
     * Bound by ButterKnife.bind in onCreate, which must run before any of these views is touched.
     */
    @BindView(R.id.task_listView) SwipeMenuListView task_listView;
    @BindView(R.id.project_btn) Button project_btn;
    @BindView(R.id.nested_task_listView) NestedScrollView nested_task_listView;
    @BindView(R.id.results_text) TextView results_text;
    @BindView(R.id.expiry_date_text) TextView expiry_date_text;
    @BindView(R.id.search_task) MaterialEditText search_task;
    @BindView(R.id.rotate_loading) RotateLoading rotate_loading;
    @BindView(R.id.loaderLayout) RelativeLayout loaderLayout;
    @BindView(R.id.main_layout) RelativeLayout main_layout;
    @BindView(R.id.floating_actions_btn) FloatingActionsMenu floating_actions_menu;

    /**
     * Looked up with findViewById in initDrawer and initList rather than bound.
     */
    DrawerLayout drawer_layout;
    ListView drawer_list;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Helpers built at the start of onCreate; every network action checks cd before sending.
     */
    TinyDB preference_db;
    SharedPreferences pref;
    ConnectionDetector cd;
    CustomToast customToast;
    CustomSnackBar customSnackBar;
    /**
     * DOMAIN_URL is the base for every request path; it is the self-hosted URL when one is stored,
     * else Config.CLOUD_DOMAIN_URL. community_url being non-empty switches the drawer to
     * Milestones and statuses to the server's name-to-id map.
     */
    String auth_token, community_url, DOMAIN_URL, company_name;
    /**
     * Starts as "0" and is replaced by change_timestamp from each task response. The create button
     * and the drawer compare it with login_timestamp through matches, which reads login_timestamp
     * as a regular expression; any mismatch opens status_change instead of the requested screen.
     */
    String changetimestamp = "0";
    /**
     * Replaced by access_change_msg from the server; status_change shows it and uses it to choose
     * the dialog title.
     */
    String change_msg = "Your user status has been changed you need to login again !";
    /**
     * Methodology of the current project; "2" shows Backlog in the drawer instead of Task Group.
     * Read from preferences in onCreate and updated by setProject.
     */
    String project_methodology = "";
    /**
     * Client restrictions read from preferences; buildDrawer uses project_rest to hide Projects
     * and user_rest to allow Users for a client.
     */
    String project_rest = "0", user_rest = "0";
    /**
     * Project id to methodology, filled only for projects whose project_methodology is not null.
     */
    HashMap<String, String> project_methodology_map = new HashMap<>();

    /**
     * Every task loaded so far, page after page. The adapter built for page 0 holds this same list
     * object, so later pages appended here show up after notifyDataSetChanged; reloadTasks swaps
     * in a new list before asking for page 0 again.
     */
    ArrayList<TaskList> list = new ArrayList<>();
    TaskListAdapter adapter_2;
    /**
     * "yes" while the server reports another page. The scroll listener sets it to "no" before
     * requesting the next page, so further scroll events cannot send a second request until a
     * response sets it again.
     */
    String isPagePresent = "";
    /**
     * Zero-based page number sent as currentPage; page 0 rebuilds the adapter, higher pages
     * append.
     */
    int currentPage = 0;

    /**
     * Status names for a non-default workflow, filled only when workflow_id is not "0"; the status
     * dialog offers them for tasks without a custom status.
     */
    ArrayList<String> status_list_arr = new ArrayList<>();
    ArrayList<String> custom_status_name_array = new ArrayList<>();
    /**
     * Custom status by display name, used to turn the name picked in the status dialog back into
     * its model; custom_status_name_array keeps the same names in server order as the dialog
     * items.
     */
    HashMap<String, StatusModel> custom_status_map = new HashMap<>();

    /**
     * Per-project rights where "1" means allowed; loadAccess resets them all to "" before copying,
     * so a project absent from the role map gets none.
     */
    String delete_task_access = "", delete_all_task_access = "", edit_task_access = "", edit_all_task_access = "",
            status_access = "", priority_access = "", close_task = "", time_entry_access = "",
            view_file = "", view_task_group = "", view_project = "", view_user_access = "";

    /**
     * Toast text used for every failed or unreadable task request and for errors from post.
     */
    static final String SERVER_ERROR = "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the session, sets the company, shows the trial banner, wires the screen and then
        // starts loading projects when online.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);
        // Keeps the soft keyboard closed on start even though the search box is a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        preference_db = new TinyDB(this);
        pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cd = new ConnectionDetector(this);
        customToast = new CustomToast(this);
        customSnackBar = new CustomSnackBar(this);

        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        // A stored self-hosted URL wins over the cloud domain, so all later requests go to that
        // server.
        String selfhosted_url = preference_db.getString("self_hosted_url");
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
        // The chosen company's change timestamp, held in a static of CompanyRecyclerAdapter,
        // becomes the reference that changetimestamp is compared with.
        login_timestamp = CompanyRecyclerAdapter.change_timestamp_value;

        // Intent extras override Config only when present, so opening this screen without extras
        // keeps the current company id and name.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            Config.COMAPNY_ID = getIntent().getStringExtra("id");
        }
        company_name = getIntent().getStringExtra("company_name");
        if (!TextUtils.isEmpty(company_name)) {
            Config.COMAPNY_NAME = company_name;
        } else {
            company_name = Config.COMAPNY_NAME;
        }
        TextView title = (TextView) findViewById(R.id.text_view_toolbar_title);
        if (!TextUtils.isEmpty(company_name)) {
            // "&amp;" from the server is shown as "&", and the first letter is upper-cased.
            String c_name = company_name.replace("&amp;", "&");
            // The guard above makes substring(0, 1) safe: company_name is non-empty, and replacing
            // "&amp;" with "&" cannot make it empty.
            title.setText(c_name.substring(0, 1).toUpperCase() + c_name.substring(1));
        }

        page_check = "";
        // Restriction flags stored in preferences under these keys; a missing key yields "".
        is_client = pref.getString("check_client", "");
        cr_text = pref.getString("cr_test", "");
        project_rest = pref.getString("cr_project", "");
        user_rest = pref.getString("cr_user", "");
        task_rest = pref.getString("cr_task", "");
        replay_rest = pref.getString("replay_rest", "");
        // A new task can be shown to the client only when the cr flag is "1" and the user is not a
        // client; e.g. cr_text "1" and is_client "0" gives true, is_client "1" gives false.
        check_client = cr_text.matches("1") && is_client.matches("0");
        project_methodology = pref.getString("project_methodology", "");

        // Trial banner: the stored list holds the companies that have paid; any other company,
        // or no list at all, shows it.
        ArrayList<String> arr_payment = preference_db.getListString("expiry_project");
        // Config.trial_version keeps the decision for other screens, and the banner below reads
        // it.
        if (arr_payment != null) {
            if (!arr_payment.contains(Config.COMAPNY_NAME)) {
                Config.trial_version = "show";
            } else {
                Config.trial_version = "donot_show";
            }
        } else {
            Config.trial_version = "show";
        }
        if (Config.trial_version.equals("show")) {
            expiry_date_text.setText("You are using the trial version");
            expiry_date_text.setVisibility(View.VISIBLE);
        } else {
            expiry_date_text.setVisibility(View.GONE);
        }

        // initDrawer builds the drawer before any rights are known; loadAccess rebuilds it once
        // projects and tasks arrive.
        initDrawer();
        initList();
        initFloatingButton();

        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change runs the filter, which works asynchronously and swaps the
                // adapter's rows in publishResults.
                if (!s.toString().isEmpty() && adapter_2 != null) {
                    adapter_2.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box shows the full list again.
                if (s.length() == 0) {
                    // A fresh adapter over the full list undoes any filter, since the filter has
                    // replaced the old adapter's taskLists.
                    adapter_2 = new TaskListAdapter(list);
                    task_listView.setAdapter(adapter_2);
                    results_text.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Offline, neither the loader nor any request starts; the user has to reopen the screen or
        // pull to refresh, which needs a project.
        if (cd.isConnectingToInternet()) {
            showRotatingLoader();
            getProjects();
        } else {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
        }
    }

    private void initList() {
        // Sets up pull-to-refresh, row taps, the four-item swipe menu and loading the next page at
        // the end of the list.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh needs a current project. Clearing the search first makes
                // afterTextChanged reset the adapter, then page 0 is reloaded with the spinner as
                // the only indicator; the response handlers stop it.
                if (cd.isConnectingToInternet() && !TextUtils.isEmpty(Config.PROJECT_ID)) {
                    search_task.setText("");
                    reloadTasks(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });

        task_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the rows the adapter shows now, which may be a filtered
                // subset of list.
                TaskList task = adapter_2.getItem(position);
                Config.TASK_ID = task.getId();
                parent_temp_id = task.getId();
                if (task.getFile_array().size() > 0) {
                    arr_file1 = task.getFile_array();
                }
                if (cd.isConnectingToInternet()) {
                    // This screen finishes before the detail screen starts, and Config.TASK_ID and
                    // parent_temp_id above carry the chosen task; the task's custom status id goes
                    // along as an extra.
                    finish();
                    Config.FROM_CREATE_TASK = "tasklist";
                    Intent i = new Intent(TaskListActivity.this, TaskDetailActivity.class);
                    i.putExtra("custom_status_id", task.getCustom_status_id());
                    startActivity(i);
                } else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });

        // Items in this order: 0 delete, 1 edit, 2 status, 3 priority.
        task_listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The order of these calls sets the item indexes that onMenuItemClick switches on;
                // adding or moving one shifts every case.
                addMenuItem(menu, Color.rgb(211, 47, 47), R.drawable.ic_delete_white_24dp);
                addMenuItem(menu, Color.rgb(107, 168, 222), R.drawable.ic_pencil_white_24dp);
                addMenuItem(menu, Color.rgb(114, 202, 141), R.drawable.ic_check_white_24dp);
                addMenuItem(menu, Color.rgb(250, 184, 88), R.drawable.ic_flag_white_24dp);
            }
        });
        // Interpolator used when the swipe menu slides closed.
        task_listView.setCloseInterpolator(new AccelerateInterpolator());
        task_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Config.TASK_UNIQ_ID is set to the task id for all four actions before the rights
                // checks run.
                TaskList task = adapter_2.getItem(position);
                Config.TASK_UNIQ_ID = task.getId();
                switch (index) {
                    case 0:
                        deleteClicked(task);
                        break;
                    case 1:
                        editClicked(task);
                        break;
                    case 2:
                        if (status_access.matches("1")) {
                            showStatusDialog(task);
                        } else {
                            Toast.makeText(TaskListActivity.this, "You don't have access to change status", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        // Checks run in order: the priority right first, then, only in the
                        // built-in workflow, a Resolved (5) or Closed (3) legend blocks the
                        // change.
                        if (!priority_access.matches("1")) {
                            Toast.makeText(TaskListActivity.this, "You don't have access to change priority", Toast.LENGTH_SHORT).show();
                        } else if (workflow_id.matches("0") && ("3".equals(task.getLegend()) || "5".equals(task.getLegend()))) {
                            Toast.makeText(TaskListActivity.this, "Resolved or Closed task can not change Priority", Toast.LENGTH_SHORT).show();
                        } else {
                            showPriorityDialog(task);
                        }
                        break;
                }
                return false;
            }
        });

        // The next page is asked for once the last row is fully shown and scrolling has stopped.
        task_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // onScrollStateChanged gets no counts, so the latest ones from onScroll are kept here.
            int first, visible, total;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // total - first == visible holds when the last row is on screen, e.g. 20 rows,
                // first visible 12, 8 visible gives 20 - 12 = 8. Paging is skipped while the
                // search box has text, so a filtered view never pulls more pages.
                if (total - first == visible && scrollState == SCROLL_STATE_IDLE
                        && isPagePresent.equalsIgnoreCase("yes") && search_task.getText().length() == 0) {
                    isPagePresent = "no";
                    currentPage = currentPage + 1;
                    getTaskList(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                first = firstVisibleItem;
                visible = visibleItemCount;
                total = totalItemCount;
            }
        });
    }

    private void addMenuItem(SwipeMenu menu, int color, int icon) {
        // One swipe button: coloured background, icon, and a width of 50 dp turned into pixels for
        // this screen, e.g. 100 px at a density of 2.
        SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
        item.setBackground(new ColorDrawable(color));
        item.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        item.setIcon(icon);
        menu.addMenuItem(item);
    }

    private void initFloatingButton() {
        // The create button checks, in order, that a project exists, that role access allows
        // creating, and that the user's status has not changed since login; the last failing check
        // opens status_change.
        View create_task_float_button = findViewById(R.id.create_task_float_button);
        create_task_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floating_actions_menu.collapse();
                if (TextUtils.isEmpty(Config.PROJECT_ID)) {
                    customToast.show_error("Create your first project and start getting things done !");
                } else if (role.equalsIgnoreCase("1") && !create_task_access.matches("1")) {
                    Toast.makeText(TaskListActivity.this, "You don't have access to create task", Toast.LENGTH_SHORT).show();
                } else if (login_timestamp != null && changetimestamp.matches(login_timestamp)) {
                    // A task made from here is a top-level task of no preset group.
                    TaskDetailActivity.parent_task_id = "";
                    TaskDetailActivity.super_parent_task_id = "";
                    TaskDetailActivity.edt_parent_task_id = "";
                    Config.check_page_name = "";
                    Config.CREATE_TASK_DESCRIPTION = null;
                    Config.TASKGROUP_NAME = null;
                    // This screen finishes before CreateTaskActivity starts; the company id and
                    // name travel as extras so the task list can be rebuilt on return.
                    finish();
                    Config.FROM_CREATE_TASK = "tasklist";
                    Intent i = new Intent(TaskListActivity.this, CreateTaskActivity.class);
                    i.putExtra("id", Config.COMAPNY_ID);
                    i.putExtra("company_name", company_name);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    status_change();
                }
            }
        });
        // A client restricted from tasks gets no create button.
        if (is_client.matches("1") && task_rest.matches("1")) {
            floating_actions_menu.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.project_btn)
    void changeProjectOnBtnClick() {
        showProjectDialog();
    }

    @OnClick(R.id.button2)
    void changeProject() {
        showProjectDialog();
    }

    private void showProjectDialog() {
        // With no projects there is nothing to pick, and the same hint as the create button is
        // shown.
        if (project_name_arr.size() == 0) {
            customToast.show_error("Create your first project and start getting things done !");
            return;
        }
        // Sorts the shared list in place, case-insensitively, so other screens reading
        // project_name_arr also see this order.
        Collections.sort(project_name_arr, String.CASE_INSENSITIVE_ORDER);
        final String[] names = new String[project_name_arr.size()];
        final String[] ids = new String[project_name_arr.size()];
        for (int i = 0; i < project_name_arr.size(); i++) {
            // Each entry is "name##id", e.g. "Alpha##42" gives name "Alpha" and id "42"; names and
            // ids keep the same index so the tapped row maps to its id.
            String[] name_id = project_name_arr.get(i).split("##");
            names[i] = name_id[0];
            ids[i] = name_id[1];
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, names, null);
        dialog.title("Select your project:").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (cd.isConnectingToInternet()) {
                    // setProject updates Config, the button and the rights before the search box
                    // is cleared and page 0 of the new project is loaded with the full-screen
                    // loader.
                    setProject(ids[position]);
                    search_task.setText("");
                    reloadTasks(true);
                } else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });
    }

    /** Makes the project current for every screen and stores its methodology. */
    private void setProject(String project_id) {
        // The name comes from project_name_id, so an id missing from it leaves Config.PROJECT_NAME
        // null.
        Config.PROJECT_ID = project_id;
        Config.PROJECT_NAME = project_name_id.get(project_id);
        project_unid = project_id;
        project_btn.setText(Config.PROJECT_NAME);
        // A project without a known methodology keeps the previous project_methodology and leaves
        // preferences unchanged.
        if (project_methodology_map.get(project_id) != null) {
            project_methodology = project_methodology_map.get(project_id);
            pref.edit().putString("project_methodology", project_methodology).apply();
        }
        // Rights depend on Config.PROJECT_ID, so they are reloaded after it changes; loadAccess
        // also rebuilds the drawer.
        loadAccess();
    }

    /** Reads the access flags of the current project from the role map. */
    private void loadAccess() {
        // Reset first, so switching to a project with no role entry leaves every right empty
        // rather than carrying over the previous project's.
        delete_task_access = delete_all_task_access = edit_task_access = edit_all_task_access = "";
        status_access = priority_access = close_task = time_entry_access = "";
        view_file = view_task_group = view_project = view_user_access = "";
        create_task_access = create_project_access = "";
        // Walks the whole map for the key equal to Config.PROJECT_ID; at most one entry can match,
        // since map keys are unique.
        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            if (entry.getKey().equals(Config.PROJECT_ID)) {
                RoleAccessModel m = entry.getValue();
                create_task_access = m.getCreate_Task();
                create_project_access = m.getCreate_Project();
                delete_task_access = m.getDelete_Task();
                delete_all_task_access = m.getDelete_All_Task();
                edit_task_access = m.getEdit_Task();
                edit_all_task_access = m.getEdit_All_Task();
                status_access = m.getChange_Status_of_Task();
                priority_access = m.getChange_Other_Details_of_Task();
                close_task = m.getClose_task();
                time_entry_access = m.getManual_Time_Entry();
                view_file = m.getView_File();
                view_task_group = m.getView_Milestones();
                view_project = m.getView_Project();
                view_user_access = m.getView_Users();
            }
        }
        // Drawer entries depend on view_user_access and curr_user_type, so they are rebuilt
        // whenever rights change.
        buildDrawer();
    }

    /** Loads the company's projects and role access, then the tasks of the current project. */
    private void getProjects() {
        // Sends companyId and auth_token as a JSON body and expects results.projects and
        // optionally results.permissions.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", Config.COMAPNY_ID);
        params.put("auth_token", auth_token);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/getCompanyAndProjects.json",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject results = response.getJSONObject("results");
                    JSONArray projects = results.getJSONArray("projects");
                    // Fresh collections replace the shared statics, so projects of a previous
                    // company do not linger.
                    project_name_arr = new ArrayList<>();
                    project_show_arr = new ArrayList<>();
                    project_name_id = new HashMap<>();
                    projectList = new ArrayList<>();
                    project_methodology_map = new HashMap<>();
                    String first_id = null;
                    for (int i = 0; i < projects.length(); i++) {
                        JSONObject obj = projects.getJSONObject(i);
                        String id = s(obj, "id");
                        // String.valueOf turns a missing name into the text "null"; the "&amp;"
                        // entity becomes "&" as in the title.
                        String name = String.valueOf(s(obj, "name")).replace("&amp;", "&");
                        String count = s(obj, "task_counts");
                        project_name_arr.add(name + "##" + id);
                        project_show_arr.add(name + " (" + (count == null ? "" : count) + ")##" + id);
                        project_name_id.put(id, name);
                        ProjectList project = new ProjectList();
                        project.setId(id);
                        project.setProjectName(name);
                        projectList.add(project);
                        if (s(obj, "project_methodology") != null) {
                            project_methodology_map.put(id, s(obj, "project_methodology"));
                        }
                        // The first project in server order is the fallback choice when no valid
                        // project is preselected.
                        if (first_id == null) {
                            first_id = id;
                        }
                    }
                    // Permissions are parsed before a project is chosen, because setProject calls
                    // loadAccess, which reads roleAccessHashMap.
                    parsePermissions(results);

                    // The project picked on the project list wins, then the current one if this
                    // company has it, then the first project.
                    String pick = Config.PROJECT_ID;
                    // When the screen was opened with the extra project_name "tasklist", the
                    // project picked on the project list is used if it has a value.
                    if ("tasklist".equals(getIntent().getStringExtra("project_name"))
                            && !TextUtils.isEmpty(AdapterProjectList.pick_project_id)) {
                        pick = AdapterProjectList.pick_project_id;
                    }
                    // A pick that this company does not have, e.g. left in Config from another
                    // company, falls back to the first project.
                    if (pick == null || !project_name_id.containsKey(pick)) {
                        pick = first_id;
                    }
                    // With a project, its first page is loaded; with none, Config is cleared, the
                    // rights are emptied and the screen shows the create-project hint with the
                    // search box hidden.
                    if (pick != null) {
                        setProject(pick);
                        reloadTasks(true);
                    } else {
                        Config.PROJECT_ID = "";
                        Config.PROJECT_NAME = "";
                        project_unid = "";
                        project_btn.setText("No project");
                        loadAccess();
                        hideRotatingLoader();
                        results_text.setText("Create your first project and start getting things done !");
                        results_text.setVisibility(View.VISIBLE);
                        search_task.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed response hides the loader and shows the generic error; the
                    // previous project lists have already been replaced, so a partial parse can
                    // leave them incomplete.
                    e.printStackTrace();
                    hideRotatingLoader();
                    customToast.show_error("Something went wrong please try after some time !");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideRotatingLoader();
                customToast.show_error("Something went wrong please try after some time !");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Same timeout and retry settings as every other request on this screen.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * results.permissions.roleAccess is an array of objects keyed by project id; "all" holds the
     * access given to keys whose value is not an object. Without permissions the map is kept.
     */
    private void parsePermissions(JSONObject results) throws JSONException {
        // No permissions object or no roleAccess array returns early and keeps the existing
        // roleAccessHashMap.
        JSONObject permissions = results.optJSONObject("permissions");
        if (permissions == null || permissions.optJSONArray("roleAccess") == null) {
            return;
        }
        JSONArray roleAccess = permissions.getJSONArray("roleAccess");
        // The first pass finds the "all" entry; if several objects carry one, the last wins.
        // Without any, a blank RoleAccessModel is used.
        RoleAccessModel all = new RoleAccessModel();
        for (int i = 0; i < roleAccess.length(); i++) {
            if (roleAccess.getJSONObject(i).optJSONObject("all") != null) {
                all = roleAccess(roleAccess.getJSONObject(i).getJSONObject("all"));
            }
        }
        // Second pass: every key of every object becomes a map entry. An object value is parsed as
        // that project's rights, any other value gets the "all" rights. E.g.
        // [{"12":{...}},{"13":1},{"all":{...}}] maps 12 to its own rights, 13 to the "all" rights,
        // and "all" to itself.
        roleAccessHashMap = new HashMap<>();
        for (int i = 0; i < roleAccess.length(); i++) {
            JSONObject obj = roleAccess.getJSONObject(i);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (obj.get(key) instanceof JSONObject) {
                    roleAccessHashMap.put(key, roleAccess(obj.getJSONObject(key)));
                } else {
                    roleAccessHashMap.put(key, all);
                }
            }
        }
    }

    /** One project's access; a missing right is "0", except View Project which is "1". */
    private RoleAccessModel roleAccess(JSONObject j) {
        // Each right is read under the server's label, spelled exactly as sent; a label that is
        // missing or null reads "0", so rights not sent are denied.
        RoleAccessModel m = new RoleAccessModel();
        m.setCreate_Task(access(j, "Create Task"));
        m.setEdit_Task(access(j, "Edit Task"));
        m.setReply_on_Task(access(j, "Reply on Task"));
        m.setDelete_Task(access(j, "Delete Task"));
        m.setMove_to_Milestone(access(j, "Move to Milestone"));
        m.setMove_to_Project(access(j, "Move to Project"));
        m.setChange_Assigned_to(access(j, "Change Assigned to"));
        m.setChange_Status_of_Task(access(j, "Change Status of Task"));
        m.setChange_Other_Details_of_Task(access(j, "Change Other Details of Task"));
        m.setUpload_File_to_Task(access(j, "Upload File to Task"));
        m.setView_File(access(j, "View File"));
        m.setDelete_File(access(j, "Delete File"));
        m.setDownload_File(access(j, "Download File"));
        m.setCreate_Project(access(j, "Create Project"));
        m.setEdit_Project(access(j, "Edit Project"));
        m.setDisable_Project(access(j, "Disable Project"));
        m.setEnable_Project(access(j, "Enable Project"));
        m.setComplete_Project(access(j, "Complete Project"));
        m.setAssign_Project(access(j, "Assign Project"));
        m.setRemove_Project(access(j, "Remove Project"));
        m.setAdd_Users_to_Project(access(j, "Add Users to Project"));
        m.setAdd_New_User(access(j, "Add New User"));
        m.setDisable_Users(access(j, "Disable Users"));
        m.setEnable_User(access(j, "Enable User"));
        m.setDelete_User(access(j, "Delete User"));
        m.setView_Users(access(j, "View Users"));
        m.setCreate_Milestone(access(j, "Create Milestone"));
        m.setEdit_Milestone(access(j, "Edit Milestone"));
        m.setView_Milestones(access(j, "View Milestones"));
        m.setMark_Milestone_as_Completed(access(j, "Mark Milestone as Completed"));
        m.setDelete_Milestone(access(j, "Delete Milestone"));
        m.setAdd_Tasks_to_MIlestone(access(j, "Add Tasks to MIlestone"));
        m.setManual_Time_Entry(access(j, "Manual Time Entry"));
        m.setEdit_Timelog_Entry(access(j, "Edit Timelog Entry"));
        m.setDelete_Timelog_Entry(access(j, "Delete Timelog Entry"));
        m.setEst_Hours(access(j, "Est Hours"));
        m.setEdit_All_Task(access(j, "Edit All Task"));
        m.setDelete_All_Task(access(j, "Delete All Task"));
        // close_task is read from the "Status change except Close" label; "0" there blocks
        // choosing Closed in the status dialog.
        m.setClose_task(access(j, "Status change except Close"));
        // View Project is granted unless the server sends a value for it.
        m.setView_Project(j.isNull("View Project") ? "1" : j.optString("View Project"));
        return m;
    }

    private static String access(JSONObject j, String key) {
        // isNull is true for a missing key or JSON null; optString turns numbers into text, e.g. 1
        // gives "1".
        return j.isNull(key) ? "0" : j.optString(key);
    }

    /** The value of key, or null when it is missing or null. */
    private static String s(JSONObject o, String key) {
        // Unlike access, this keeps the difference between missing (null) and present, so callers
        // can skip overwriting a field.
        return o.isNull(key) ? null : o.optString(key);
    }

    private void reloadTasks(boolean showloader) {
        // Resets paging and detaches from the current list; the old adapter keeps showing the old
        // rows until the page 0 response builds a new one.
        currentPage = 0;
        isPagePresent = "yes";
        list = new ArrayList<>();
        getTaskList(showloader);
    }

    /** Loads page currentPage of the current project's tasks; page 0 replaces the list. */
    public void getTaskList(final boolean showloader) {
        // Pull-to-refresh passes false and uses its own spinner; project switches and first loads
        // pass true.
        if (showloader) {
            showRotatingLoader();
        }
        Map<String, String> params = new HashMap<>();
        params.put("companyId", Config.COMAPNY_ID);
        params.put("projectId", Config.PROJECT_ID);
        params.put("auth_token", auth_token);
        // The page number travels as text, e.g. page 2 as "2".
        params.put("currentPage", String.valueOf(currentPage));
        // No task group: the whole project.
        params.put("milestone_uniq_id", "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/getProjectTasks.json",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh spinner stops and the loader hides on every outcome, including a
                // response that fails to parse.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    parseTaskResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TaskListActivity.this, SERVER_ERROR, Toast.LENGTH_SHORT).show();
                }
                hideRotatingLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                hideRotatingLoader();
                Toast.makeText(TaskListActivity.this, SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    private void parseTaskResponse(JSONObject response) throws JSONException {
        String v;
        String str_status = s(response, "status");
        // A missing isPagePresent stops paging by setting "no".
        isPagePresent = (v = s(response, "isPagePresent")) != null ? v : "no";
        JSONObject user = response.optJSONObject("currentUserStatus");
        if (user != null) {
            // Top-level values are stored before the status check, so even a non-OK response
            // updates the user, the flags and the change timestamp.
            if ((v = s(user, "name")) != null) curr_user_name = v;
            if ((v = s(user, "short_name")) != null) curr_short_name = v;
            if ((v = s(user, "photo")) != null) currr_img_url = v;
            if ((v = s(user, "email")) != null) curr_email = v;
            if ((v = s(user, "user_type")) != null) curr_user_type = v;
            if ((v = s(user, "is_client")) != null) curr_is_client = v;
        }
        if ((v = s(response, "workflow_id")) != null) workflow_id = v;
        if ((v = s(response, "GNC")) != null) gnc = v;
        if ((v = s(response, "GTLG")) != null) gtlg = v;
        if ((v = s(response, "GTLT")) != null) gtlt_text = v;
        if ((v = s(response, "GINV")) != null) ginv = v;
        if ((v = s(response, "ROLE")) != null) role = v;
        if ((v = s(response, "work_hour")) != null) workhour_perday = v;
        if ((v = s(response, "change_timestamp")) != null) changetimestamp = v;
        if ((v = s(response, "access_change_msg")) != null) change_msg = v;
        if ((v = s(response, "can_edit_task")) != null) canedit_task = v;

        // A non-OK status shows the server's msg if any; on page 0 the empty list is attached so
        // the old project's rows disappear, while later pages keep what is shown.
        if (str_status == null || !str_status.contentEquals("OK")) {
            if (currentPage == 0) {
                adapter_2 = new TaskListAdapter(list);
                task_listView.setAdapter(adapter_2);
            }
            if (s(response, "msg") != null) {
                Toast.makeText(this, s(response, "msg"), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        JSONObject results = response.getJSONObject("results");

        // Custom status maps are rebuilt on every successful page; a custom status without id or
        // name throws from getString, which aborts the whole page with the server error toast.
        custom_status_key_map = new HashMap<>();
        custom_status_map = new HashMap<>();
        custom_status_name_array = new ArrayList<>();
        JSONObject custom_status = results.optJSONObject("custom_status");
        if (custom_status != null) {
            Iterator<String> keys = custom_status.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject detail = custom_status.getJSONObject(key);
                StatusModel model = new StatusModel();
                model.setId(detail.getString("id"));
                model.setCompany_id(s(detail, "company_id"));
                model.setName(detail.getString("name"));
                model.setProgress(s(detail, "progress"));
                model.setColor(s(detail, "color"));
                model.setStatus_master_id(s(detail, "status_master_id"));
                model.setStatus_group_id(s(detail, "status_group_id"));
                model.setSeq(s(detail, "seq"));
                model.setCreated(s(detail, "created"));
                model.setModified(s(detail, "modified"));
                custom_status_key_map.put(key, model);
                custom_status_map.put(model.getName(), model);
                custom_status_name_array.add(model.getName());
            }
        }

        // Type maps in Config are replaced only when the response carries task_type, so a response
        // without it keeps the previous ones.
        JSONArray task_type = results.optJSONArray("task_type");
        if (task_type != null) {
            Config.type_id_name_map = new HashMap<>();
            Config.type_name_id_map = new HashMap<>();
            Config.task_type_names = new ArrayList<>();
            for (int i = 0; i < task_type.length(); i++) {
                JSONObject type = task_type.getJSONObject(i);
                Config.type_name_id_map.put(s(type, "name"), s(type, "id"));
                Config.type_id_name_map.put(s(type, "id"), s(type, "name"));
                Config.task_type_names.add(s(type, "name"));
            }
        }

        JSONArray status_type_details = results.optJSONArray("status_type_details");
        if (status_type_details != null) {
            Config.status_name_id_map = new HashMap<>();
            Config.status_id_name_map = new HashMap<>();
            Config.status_id_color_map = new HashMap<>();
            Config.community_status_list = new ArrayList<>();
            status_list_arr = new ArrayList<>();
            for (int i = 0; i < status_type_details.length(); i++) {
                JSONObject status = status_type_details.getJSONObject(i);
                String status_id = s(status, "id");
                String status_name = s(status, "name");
                // The server's truncated name "In Progr" is shown and matched as "In Progress".
                if ("In Progr".equals(status_name)) {
                    status_name = "In Progress";
                }
                Config.status_name_id_map.put(status_name, status_id);
                Config.status_id_name_map.put(status_id, status_name);
                Config.status_id_color_map.put(status_id, s(status, "color"));
                // The name list is built only for a non-default workflow; the built-in flow uses
                // the fixed names in showStatusDialog.
                if (!workflow_id.matches("0")) {
                    status_list_arr.add(status_name);
                    Config.community_status_list.add(status_name);
                }
            }
            // After the loop, ids "4" and "6" are forced to "In Progress", overriding any name the
            // server gave them.
            Config.status_id_name_map.put("4", "In Progress");
            Config.status_id_name_map.put("6", "In Progress");
        }

        // Project members who can be assigned; clients are left out of arr_notclient.
        JSONArray users = results.optJSONArray("users");
        if (users != null) {
            arr_withclient = new ArrayList<>();
            arr_notclient = new ArrayList<>();
            Config.associated_user_list_map = new HashMap<>();
            Config.associated_id_user_list_map = new HashMap<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                String name = s(u, "name");
                // A user without a name is added as null to both lists and used as a map key.
                arr_withclient.add(name);
                if (!"1".equals(s(u, "is_client"))) {
                    arr_notclient.add(name);
                }
                Config.associated_user_list_map.put(name, s(u, "id"));
                Config.associated_id_user_list_map.put(s(u, "id"), name);
            }
            // Config.associated_user_list gets its own copy, so later changes to arr_withclient do
            // not reach it.
            Config.associated_user_list = new ArrayList<>(arr_withclient);
        }
        if ((v = s(results, "default_task_type")) != null) default_task_type = v;
        if ((v = s(results, "default_assign")) != null) default_ass = v;

        // tasks is required here; a missing array throws and this page is reported as a server
        // error.
        JSONArray tasks = results.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            list.add(parseTask(tasks.getJSONObject(i)));
        }

        // Rerun after each page because buildDrawer reads curr_user_type, which this response may
        // just have set.
        loadAccess();
        // Page 0 builds a new adapter over list; later pages were appended to the list the adapter
        // already holds, so a change notice is enough.
        if (currentPage == 0) {
            adapter_2 = new TaskListAdapter(list);
            task_listView.setAdapter(adapter_2);
        } else {
            adapter_2.notifyDataSetChanged();
        }
        // The empty-state text is reset here because getProjects may have left the create-project
        // hint in it.
        results_text.setText("No task found");
        results_text.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        search_task.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Fields read through s are null when missing; callers such as getView and the filter must
     * accept null values.
     */
    private TaskList parseTask(JSONObject t) throws JSONException {
        TaskList task = new TaskList();
        task.setStory_point(s(t, "story_point"));
        task.setTaskName(s(t, "title"));
        task.setId(s(t, "id"));
        task.setTsk_id(s(t, "tsk_id"));
        task.setPriority(s(t, "priority"));
        task.setType(s(t, "type"));
        task.setStatus(s(t, "status"));
        task.setAssignToId(s(t, "assign_id"));
        task.setAssignTo(s(t, "assign_to"));
        task.setLegend(s(t, "legend"));
        task.setCustom_status_id(s(t, "custom_status_id"));
        if (s(t, "parent_task_id") != null) {
            task.setParent_id(s(t, "parent_task_id"));
        }
        // Each attachment overwrites the single-file fields, so they end up holding the last
        // attachment; file_array keeps every one as "name(size)", e.g. "a.pdf(12 KB)", and
        // hm_file_attach maps that label to the file id.
        JSONArray attachments = t.optJSONArray("attachments");
        if (attachments != null) {
            ArrayList<String> file_array = new ArrayList<>();
            HashMap<String, String> hm_file_attach = new HashMap<>();
            for (int j = 0; j < attachments.length(); j++) {
                JSONObject file = attachments.getJSONObject(j);
                String name_size = file.getString("name") + "(" + file.getString("size") + ")";
                task.setFile_id(file.getString("id"));
                task.setFile_name(file.getString("name"));
                task.setFile_size(file.getString("size"));
                task.setFile_url(file.getString("downloadurl"));
                hm_file_attach.put(name_size, file.getString("id"));
                file_array.add(name_size);
            }
            // The file count is set only when the task has an attachments array; getView treats a
            // null count as none.
            task.setFile_count(attachments.length());
            task.setFile_array(file_array);
            task.setHm_file_attach(hm_file_attach);
        }
        // The due date goes from the year-month-day pattern to the short month, day, year pattern;
        // start, created and updated dates use their own source patterns.
        task.setDueDate(reformat(s(t, "due_date"), "yyyy-MM-dd", "MMM dd,yyyy"));
        task.setEst_hr(s(t, "estimated_hours"));
        task.setStart_date(reformat(s(t, "gantt_start_date"), "EEE, MMM dd, yyyy", "MMM dd,yyyy"));
        task.setCreatedBy(s(t, "created_by"));
        task.setUpdatedBy(s(t, "updated_by"));
        task.setFormattedDate(s(t, "formatted_updated_date"));
        task.setCreatedDate(reformat(s(t, "created_date"), "yyyy-MM-dd HH:mm:ss", "MMM dd ,EEE HH:mm "));
        task.setUpdatedDate(reformat(s(t, "updated_date"), "yyyy-MM-dd HH:mm:ss", "MMM dd ,EEE HH:mm "));
        task.setAge(s(t, "age"));
        if (s(t, "case_no") != null) {
            // Stored with a leading "#", e.g. case_no 17 gives "#17", which is what the row shows
            // and what the search matches.
            task.setCaseNo("#" + s(t, "case_no"));
        }
        task.setCaseCount(s(t, "case_count"));
        task.setProjectId(s(t, "project_id"));
        task.setMessage(s(t, "message"));
        task.setDescription(s(t, "description"));
        task.setCommentCount(s(t, "comment_count"));
        task.setMilestoneid(s(t, "milestone_id"));
        task.setMilestonename(s(t, "milestone_name"));
        task.setMilestone_uniqid(s(t, "milestone_uniq_id"));
        task.setClientstatus(s(t, "client_status"));
        task.setChild(s(t, "children"));
        task.setParents(s(t, "depends"));
        return task;
    }

    /** The date in the other pattern; null for a missing or unreadable one. */
    private static String reformat(String date, String from, String to) {
        // An empty or null date gives null, so the row text prints "null" for a missing created or
        // updated date.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // The input is parsed with English month and day names; the output uses the device's
            // default locale.
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void deleteClicked(final TaskList task) {
        // created_by equal to "me" marks the current user's own task.
        boolean own = "me".equals(task.getCreatedBy());
        // Order of checks: no delete right refuses; owner or admin (type "1" or "2") may delete
        // any task; a plain user (type "3") may delete only an own task that is still New (legend
        // "1"); everyone else is refused.
        if (!delete_task_access.matches("1") && !delete_all_task_access.matches("1")) {
            Toast.makeText(this, "You don't have access to delete task", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(curr_user_type) || "2".equals(curr_user_type)) {
            deleteTaskDialog(task);
        } else if ("3".equals(curr_user_type) && own) {
            if ("1".equals(task.getLegend())) {
                deleteTaskDialog(task);
            } else {
                Toast.makeText(this, "you can delete only new task", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "User only delete tasks, which are only created by own", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTaskDialog(final TaskList task) {
        // The dialog only confirms; the network check runs when YES is tapped, not when the dialog
        // opens.
        new MaterialDialog.Builder(this)
                .title("Delete Task")
                .content("Are you sure you want to delete this task ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (cd.isConnectingToInternet()) {
                            deleteTask(task);
                        } else {
                            Toast.makeText(TaskListActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
    }

    private void deleteTask(final TaskList task) {
        // Sends the task's own project_id and its tsk_id, not Config.PROJECT_ID.
        final LoadToast lt = loadToast("Deleting task...");
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("company_id", Config.COMAPNY_ID);
        params.put("project_id", task.getProjectId());
        params.put("taskid", task.getTsk_id());
        post("/delete_task.json", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String msg = s(response, "msg");
                if ("OK".equals(s(response, "status"))) {
                    lt.success();
                    // The task is removed from both lists because a filter may have given the
                    // adapter a different list; without a filter they are the same list and the
                    // second removal finds nothing more.
                    list.remove(task);
                    adapter_2.taskLists.remove(task);
                    adapter_2.notifyDataSetChanged();
                    if (list.size() == 0) {
                        search_task.setVisibility(View.GONE);
                        results_text.setVisibility(View.VISIBLE);
                    }
                } else {
                    lt.error();
                }
                // The server's msg is shown for success and failure alike.
                Toast.makeText(TaskListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, lt);
    }

    private void editClicked(TaskList task) {
        // Order of checks: the edit rights; any non-default workflow allows editing; in the
        // built-in flow Resolved (5) or Closed (3) blocks; owner, admin or the creator may edit; a
        // plain user may edit others' tasks when canedit_task is "1" or the edit-all right is
        // held.
        String legend = task.getLegend();
        boolean own = "me".equals(task.getCreatedBy());
        if (!edit_task_access.matches("1") && !edit_all_task_access.matches("1")) {
            Toast.makeText(this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
        } else if (!workflow_id.matches("0")) {
            openEditTask(task);
        } else if ("3".equals(legend) || "5".equals(legend)) {
            Toast.makeText(this, " Resolved or Closed task can not edit", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(curr_user_type) || "2".equals(curr_user_type) || ("3".equals(curr_user_type) && own)) {
            openEditTask(task);
        } else if ("3".equals(curr_user_type) && ("1".equals(canedit_task) || edit_all_task_access.matches("1"))) {
            openEditTask(task);
        } else if ("3".equals(curr_user_type) && "2".equals(canedit_task)) {
            Toast.makeText(this, "User or client can't edit the task", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "User only edit task, which are only created by own", Toast.LENGTH_SHORT).show();
        }
    }

    private void openEditTask(TaskList task) {
        // Parent id and client flag go through statics of the edit screens, and the task itself
        // travels as an extra, so TaskList must be Serializable or Parcelable.
        TaskDetailActivity.edt_parent_task_id = task.getParent_id();
        EditTaskActivity.check_client = task.getClientstatus();
        finish();
        Config.FROM_CREATE_TASK = "tasklist";
        Intent intent = new Intent(this, EditTaskActivity.class);
        intent.putExtra("task_list_data", task);
        intent.putExtra("from_task_list", true);
        intent.putExtra("status", task.getLegend());
        // Custom status id and name are sent only when the id is a known custom status.
        StatusModel model = custom_status_key_map.get(task.getCustom_status_id());
        if (model != null) {
            intent.putExtra("custom_status_id", task.getCustom_status_id());
            intent.putExtra("custom_status_name", model.getName());
        }
        // A task without a parent id is sent with "from" set to "subtask_detail_page".
        if (task.getParent_id() == null || task.getParent_id().equals("")) {
            intent.putExtra("from", "subtask_detail_page");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void showStatusDialog(final TaskList task) {
        // A custom status id other than "0" switches the dialog to the custom status names.
        final boolean custom = task.getCustom_status_id() != null && !task.getCustom_status_id().matches("0");
        final String[] items;
        if (custom) {
            items = custom_status_name_array.toArray(new String[0]);
        } else if (!workflow_id.matches("0")) {
            items = status_list_arr.toArray(new String[0]);
        } else if ("1".equals(task.getLegend())) {
            items = new String[]{"In Progress", "Resolved", "Closed"};
        } else if ("2".equals(task.getLegend())) {
            items = new String[]{"New", "Resolved", "Closed"};
        } else if ("5".equals(task.getLegend())) {
            items = new String[]{"New", "In Progress", "Closed"};
        } else if ("3".equals(task.getLegend())) {
            items = new String[]{"New", "In Progress", "Resolved"};
        } else {
            items = new String[]{"New", "In Progress", "Resolved", "Closed"};
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.title(custom ? "Select Work Flow:" : "Select Status:").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String name = items[position];
                if (custom) {
                    StatusModel model = custom_status_map.get(name);
                    // A custom status whose status_master_id is "3", the code getStatusCode gives
                    // Closed, needs close_task; otherwise the custom status id is sent as
                    // CS_legend.
                    if ("3".equals(model.getStatus_master_id()) && close_task.matches("0")) {
                        Toast.makeText(TaskListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                    } else {
                        updateTask(task, "CS_legend", model.getId(), "Status");
                    }
                } else if (name.equals("Closed") && close_task.matches("0")) {
                    Toast.makeText(TaskListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(community_url)) {
                    updateTask(task, "CS_legend", Config.status_name_id_map.get(name), "Status");
                } else {
                    updateTask(task, "CS_legend", getStatusCode(name), "Status");
                }
            }
        });
    }

    private void showPriorityDialog(final TaskList task) {
        final String[] items = {"Low", "Medium", "High"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.title("Select Priority:").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The picked name becomes the server's code, e.g. "High" is sent as "0".
                updateTask(task, "priority", getPriorityNumber(items[position]), "Priority");
            }
        });
    }

    /** Status name to the server's legend: New 1, In Progress 2, Closed 3, Resolved 5. */
    static String getStatusCode(String status) {
        // Any other name, including "New", gives "1".
        switch (status) {
            case "In Progress":
                return "2";
            case "Closed":
                return "3";
            case "Resolved":
                return "5";
            default:
                return "1";
        }
    }

    /** Priority name to the server's code: High 0, Medium 1, Low 2. */
    static String getPriorityNumber(String priority) {
        // Both capitalised and lower-case names are accepted; "Medium" and any unknown name give
        // "1".
        switch (priority) {
            case "High":
            case "high":
                return "0";
            case "Low":
            case "low":
                return "2";
            default:
                return "1";
        }
    }

    /** Sends one change of a task (status or priority) and reloads the first page. */
    private void updateTask(TaskList task, String key, String value, String what) {
        // Sends the title with every change and the parent id only when the task has one; key and
        // value carry the one field that changes.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadToast lt = loadToast("Updating " + what + " ...");
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("project_id", Config.PROJECT_ID);
        params.put("company_id", Config.COMAPNY_ID);
        params.put("taskid", task.getTsk_id());
        params.put("title", task.getTaskName());
        params.put(key, value);
        if (!TextUtils.isEmpty(task.getParent_id())) {
            params.put("parent_task_id", task.getParent_id());
        }
        post("/taskPost.json", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errormsg = s(response, "errormsg");
                // errormsg is shown when present and not "0", otherwise msg.
                String msg = errormsg != null && !errormsg.equals("0") ? errormsg : s(response, "msg");
                Toast.makeText(TaskListActivity.this, msg, Toast.LENGTH_SHORT).show();
                // On success the search is cleared and page 0 is reloaded, so the row shows the
                // server's new state rather than a local edit.
                if ("OK".equals(s(response, "status"))) {
                    lt.success();
                    search_task.setText("");
                    reloadTasks(false);
                } else {
                    lt.error();
                }
            }
        }, lt);
    }

    private LoadToast loadToast(String text) {
        // Progress toast for delete and update; the caller must end it with success() or error(),
        // and post ends it with error() on a network failure.
        LoadToast lt = new LoadToast(this);
        lt.setText(text);
        // Shifts the toast 500 pixels down from its default place.
        lt.setTranslationY(500);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        return lt;
    }

    private void post(String path, Map<String, String> params, Response.Listener<JSONObject> listener, final LoadToast lt) {
        // Shared POST for row actions: JSON body and header, common retry policy. The listener
        // handles every server reply, while this error listener handles network and HTTP failures.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + path,
                new JSONObject(params), listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lt.error();
                Toast.makeText(TaskListActivity.this, SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    private void initDrawer() {
        // The drawer button opens it from the start edge; the entries are built by buildDrawer and
        // rebuilt by loadAccess.
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer_list = (ListView) findViewById(R.id.drawer_list);
        findViewById(R.id.drawer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.START);
            }
        });
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer_layout.closeDrawer(Gravity.START);
                // Every drawer entry, Log Out included, needs the change timestamp to match;
                // otherwise status_change runs.
                if (login_timestamp != null && changetimestamp.matches(login_timestamp)) {
                    // The tapped entry's text is the key that openArea switches on, so the labels
                    // here and in buildDrawer must match exactly.
                    openArea((String) parent.getItemAtPosition(position));
                } else {
                    status_change();
                }
            }
        });
        buildDrawer();
    }

    /** The drawer's entries for this user; clients lose the ones their restrictions close. */
    private void buildDrawer() {
        // A client here is a user with the cr flag "1" and is_client "1"; owner_admin covers user
        // types "1" and "2".
        boolean client = cr_text.matches("1") && is_client.matches("1");
        boolean owner_admin = "1".equals(curr_user_type) || "2".equals(curr_user_type);
        List<String> items = new ArrayList<>();
        if (!(client && project_rest.matches("1"))) {
            items.add("Projects");
        }
        // Users shows for a client only with the user restriction flag "1" and the view-users
        // right; for others it shows for owner or admin, or with the cr flag "1" and the
        // view-users right. E.g. a type "3" non-client with view_user_access "1" but cr_text "0"
        // does not see it.
        if (client ? (user_rest.matches("1") && view_user_access.matches("1"))
                : (owner_admin || (cr_text.matches("1") && view_user_access.matches("1")))) {
            items.add("Users");
        }
        items.add("Files");
        items.add("Time Log");
        items.add("Help");
        items.add("My Profile");
        // A community server shows Milestones, methodology "2" shows Backlog, else Task Group;
        // openArea handles all three in its default branch.
        if (!TextUtils.isEmpty(community_url)) {
            items.add("Milestones");
        } else if (project_methodology.matches("2")) {
            items.add("Backlog");
        } else {
            items.add("Task Group");
        }
        if (!client) {
            items.add("Write To US");
        }
        items.add("Log Out");
        drawer_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    private void openArea(String item) {
        boolean client = cr_text.matches("1") && is_client.matches("1");
        // Each entry checks its own right before opening; clients skip the Projects and Files
        // rights.
        switch (item) {
            case "Projects":
                if (client || view_project.matches("1")) {
                    Config.CREATE_TASK_DESCRIPTION = null;
                    open(ProjectListingActiveInActive.class, true);
                } else {
                    Toast.makeText(this, "You don't have access to view project", Toast.LENGTH_SHORT).show();
                }
                break;
            case "Users":
                Config.CREATE_TASK_DESCRIPTION = null;
                open(UserPage.class, true);
                break;
            case "Files":
                if (client || view_file.matches("1")) {
                    Config.CREATE_TASK_DESCRIPTION = null;
                    // Files opens on top of this screen instead of finishing it, so Back returns
                    // to the task list.
                    open(FilesList.class, false);
                } else {
                    Toast.makeText(this, "You don't have access to view file", Toast.LENGTH_SHORT).show();
                }
                break;
            case "Time Log":
                if (time_entry_access.matches("1")) {
                    // Time Log opens with no task preselected.
                    Config.TASK_UNIQ_ID = "";
                    Config.TASK_UNIQ_NAME = "";
                    open(TimeEnteryActivity.class, true);
                } else {
                    Toast.makeText(this, "You don't have access to time entry", Toast.LENGTH_SHORT).show();
                }
                break;
            case "Help":
                open(HelpDesk.class, true);
                break;
            case "My Profile":
                open(MyProfile.class, true);
                break;
            case "Write To US":
                open(WriteUsPage.class, true);
                break;
            case "Log Out":
                logout();
                break;
            default:
                // Task Group, Backlog or Milestones.
                if (project_name_arr.size() == 0) {
                    customToast.show_error("Create your first project and start getting things done !");
                } else if (view_task_group.matches("1")) {
                    open(ProjectTaskGroupActivity.class, true);
                } else {
                    Toast.makeText(this, "You don't have access to view task group", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * finish true replaces this screen with the target; false keeps it under the target.
     */
    private void open(Class<?> screen, boolean finish) {
        if (finish) {
            finish();
        }
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void logout() {
        new MaterialDialog.Builder(this)
                .title("Log Out")
                .content("Do you want to Log Out ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Clears the login flags and server addresses before finishing and opening
                        // the user-type chooser.
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        finish();
                        startActivity(new Intent(TaskListActivity.this, ChooseUserTypeActivity.class));
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
    }

    /** The user's status or password changed since login: log out and sign in again. */
    public void status_change() {
        // The title is Password change when the message mentions a changed password, otherwise
        // Status change.
        String title = change_msg.contains("Your password has been changed") ? "Password change" : "Status change";
        new MaterialDialog.Builder(this)
                .title(title)
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The dialog offers only YES, so the user can only sign out; a user who signed
                    // in to a community domain once is sent to that screen, others to the login
                    // screen.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        Intent intent;
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            intent = new Intent(TaskListActivity.this, CreateCommunityDomainActivity.class);
                        } else {
                            intent = new Intent(TaskListActivity.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        finish();
                        startActivity(intent);
                    }
                }).show();
    }

    private void showRotatingLoader() {
        // The loader covers the screen while projects or a first page load; every response and
        // error path hides it again.
        loaderLayout.setVisibility(View.VISIBLE);
        rotate_loading.start();
    }

    private void hideRotatingLoader() {
        rotate_loading.stop();
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is shut.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /** Rows of tasklist_recyclerlist; the filter narrows taskLists by title or "#case_no". */
    class TaskListAdapter extends BaseAdapter implements Filterable {
        List<TaskList> taskLists;
        final List<TaskList> previouslist;
        private final Filter mFilter;

        TaskListAdapter(List<TaskList> taskLists) {
            this.taskLists = taskLists;
            previouslist = taskLists;
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<TaskList> filteredList = new ArrayList<>();
                    // The title is matched case-insensitively; the case number is matched as
                    // written, e.g. "#1" matches "#1" and "#12".
                    String pattern = constraint.toString().toLowerCase().trim();
                    for (TaskList t : previouslist) {
                        if (String.valueOf(t.getTaskName()).toLowerCase().contains(pattern)
                                || String.valueOf(t.getCaseNo()).contains(pattern)) {
                            filteredList.add(t);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filteredList;
                    results.count = filteredList.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The adapter switches to the filtered list, which row taps and swipe actions
                    // then index into.
                    TaskListAdapter.this.taskLists = (List<TaskList>) results.values;
                    notifyDataSetChanged();
                    // Only visibility changes; the empty-state text stays as parseTaskResponse
                    // last set it.
                    results_text.setVisibility(results.count == 0 ? View.VISIBLE : View.GONE);
                }
            };
        }

        @Override
        public int getCount() {
            return taskLists.size();
        }

        @Override
        public TaskList getItem(int position) {
            return taskLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, which change when the list is filtered.
            return position;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled row views carry their ViewHolder as tag, so the lookups in ViewHolder run
            // once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(TaskListActivity.this).inflate(R.layout.tasklist_recyclerlist, parent, false);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TaskList task = taskLists.get(position);
            String legend = task.getLegend();
            holder.task_name.setText(task.getTaskName());
            holder.task_count_txt.setText(task.getCaseNo());

            // children "1" shows the parent icon, depends "1" shows the child icon, and a
            // non-empty parent id shows the subtask mark.
            holder.parent_icon.setVisibility("1".equals(task.getChild()) ? View.VISIBLE : View.GONE);
            holder.child_icon.setVisibility("1".equals(task.getParents()) ? View.VISIBLE : View.GONE);
            holder.subtask_view.setVisibility(TextUtils.isEmpty(task.getParent_id()) ? View.GONE : View.VISIBLE);
            holder.attachment_view.setVisibility(task.getFile_count() == null || task.getFile_count() == 0 ? View.GONE : View.VISIBLE);

            changePriorityColor(task.getPriority(), holder.priority_view);
            // Status colour precedence: the community server's colour for the legend, then the
            // custom status colour, then the fixed legend colour.
            StatusModel custom = task.getCustom_status_id() == null ? null : custom_status_key_map.get(task.getCustom_status_id());
            String community_color = Config.status_id_color_map.get(legend);
            try {
                if (!TextUtils.isEmpty(community_url) && !TextUtils.isEmpty(community_color)) {
                    holder.status_view.setBackgroundColor(Color.parseColor(community_color));
                } else if (custom != null && !task.getCustom_status_id().matches("0")) {
                    // Custom status colours come without "#".
                    holder.status_view.setBackgroundColor(Color.parseColor("#" + custom.getColor()));
                } else {
                    changeStatusColor(legend, holder.status_view);
                }
            } catch (IllegalArgumentException e) {
                changeStatusColor(legend, holder.status_view);
            }

            // Closed tasks are struck through.
            if ("3".equals(legend)) {
                // Both branches are needed because rows are recycled: a view that showed a Closed
                // task keeps the strike flag unless it is cleared.
                holder.task_name.setPaintFlags(holder.task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.task_name.setPaintFlags(holder.task_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            String comment_count = task.getCommentCount();
            // No comment count or "0" hides the chat badge.
            if (comment_count == null || comment_count.equalsIgnoreCase("0")) {
                holder.chat_count_txt.setText("");
                holder.chat_view.setVisibility(View.GONE);
            } else {
                holder.chat_count_txt.setText(comment_count);
                holder.chat_view.setVisibility(View.VISIBLE);
            }

            // Shows the last updater and date when known, else the creator and created date.
            if (!TextUtils.isEmpty(task.getUpdatedBy())) {
                holder.created_by.setText("Updated by " + task.getUpdatedBy() + " \non " + task.getUpdatedDate());
            } else {
                holder.created_by.setText("Created by " + task.getCreatedBy() + " \non " + task.getCreatedDate());
            }
            return view;
        }

        /** Legend to colour: 1 new, 2/4/6 in progress, 3 closed, 5 resolved, else new. */
        private void changeStatusColor(String legend, View status_view) {
            int color;
            // String.valueOf lets a null legend reach the default case instead of throwing in the
            // switch.
            switch (String.valueOf(legend)) {
                case "2":
                case "4":
                case "6":
                    color = R.color.status_inprogress;
                    break;
                case "3":
                    color = R.color.status_closed;
                    break;
                case "5":
                    color = R.color.status_resolved;
                    break;
                default:
                    color = R.color.status_new;
                    break;
            }
            status_view.setBackgroundColor(getResources().getColor(color));
        }

        private void changePriorityColor(String priority, View priority_view) {
            // Priority names are matched in either case; anything else, including null, shows the
            // low drawable.
            switch (String.valueOf(priority)) {
                case "High":
                case "high":
                    priority_view.setBackgroundResource(R.drawable.priority_high_circular);
                    break;
                case "Medium":
                case "medium":
                    priority_view.setBackgroundResource(R.drawable.priority_medium_circular);
                    break;
                default:
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
                    break;
            }
        }

        class ViewHolder {
            TextView task_name, created_by, task_count_txt, chat_count_txt;
            View status_view, priority_view, attachment_view, chat_view, child_icon, parent_icon, subtask_view;

            /**
             * Looks the row's views up once and stores itself as the view's tag for getView to
             * reuse.
             */
            ViewHolder(View view) {
                task_name = (TextView) view.findViewById(R.id.task_name);
                created_by = (TextView) view.findViewById(R.id.created_by_task);
                chat_count_txt = (TextView) view.findViewById(R.id.chat_number);
                task_count_txt = (TextView) view.findViewById(R.id.task_count_txt);
                status_view = view.findViewById(R.id.status_view);
                priority_view = view.findViewById(R.id.tskcount_color);
                attachment_view = view.findViewById(R.id.attachment);
                chat_view = view.findViewById(R.id.chat);
                child_icon = view.findViewById(R.id.child_icon);
                parent_icon = view.findViewById(R.id.parent_icon);
                subtask_view = view.findViewById(R.id.subtask_view);
                view.setTag(this);
            }
        }
    }
}

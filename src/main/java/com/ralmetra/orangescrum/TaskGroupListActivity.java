/*
 * Lists the tasks of one project's task group or sprint, fetched page by page from the server, and
 * lets the user search, open, delete, edit, re-status, re-prioritise, copy, time-log and move
 * them. onCreate starts GetTaskGroupListAPI, which fills the static taskgroup_name_arr and
 * project_methodology and then calls getTaskList. getTaskList is a Volley request that parses
 * getProjectTasks.json into list and into shared Config and static status maps, then binds list to
 * TaskListAdapter. Each swipe action or tap takes its row from list, or from data_list while a
 * search is active (check_data), and stores that task in Config or static fields. It then opens
 * another activity, or posts a change and reloads from page 0. Many fields are public static and
 * are read or written by other activities, so their values outlive this screen.
 */
package com.ralmetra.orangescrum;

import Model.CustomStatusModel;
import Model.RoleAccessModel;
import Model.StatusModel;
import Model.TaskList;

import Parser.Jsonparsewithobject;

import adapter.CompanyRecyclerAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.MyApplication;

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
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;
import utilities.RotateLoading;

public class TaskGroupListActivity extends AppCompatActivity {
    /**
     * DOMAIN_URL is picked in onCreate from the self-hosted URL or the cloud domain, and every
     * request URL is built from it. The AsyncTask classes build their URLs in field initialisers,
     * so DOMAIN_URL must be set before any of them is constructed. changetimestamp stays "0" until
     * a response carries change_timestamp.
     */
    String auth_token, companyId, company_name, changetimestamp = "0", login_timestamp, DOMAIN_URL;
    Dialog Resource_dialog;
    /**
     * Holds the unfiltered rows of every page loaded since the last reset. getTaskList appends
     * each page's tasks to it, so callers assign a new empty list before reloading page 0;
     * otherwise page 0 would be appended a second time.
     */
    ArrayList<TaskList> list;
    TinyDB preference_db;
    CustomToast customToast;
    ProgressDialog progress_dialog;
    TaskList taskList;
    public static String milestone_rest = "0";
    RelativeLayout taskgroup_list_btn;
    TextView taskgroup_name, project_name, results_text;
    SwipeMenuListView task_listView;
    FloatingActionsMenu floating_actions_menu;
    String selfhosted_url, community_url;
    MenuItem plus_menu_item;
    ContextMenuDialogFragment mMenuDialogFragment;
    private FragmentManager fragmentManager;
    /**
     * Filled from currentUserStatus.is_client in either response; the shown code compares
     * is_client only through curr_is_client, so this default "0" is left as set here.
     */
    public static String is_client = "0";
    /**
     * Legend of the task most recently swiped or tapped. The permission checks, showActionDialog
     * and the swipe menus compare it against "1", "2", "3" and "5", which getStatusCode maps from
     * New, In Progress, Closed and Resolved.
     */
    public static String check_task_status;
    /**
     * Set from currentUserStatus.user_type by both responses; the swipe handlers branch on the
     * values "1", "2" and "3" and treat the first two alike.
     */
    public static String curr_user_type;
    /**
     * Current list adapter. It is replaced on every page-0 load, when the search text is cleared
     * and on a non-OK response; later pages only notify it.
     */
    TaskListAdapter adapter_2;
    /**
     * Alias of list, set after each successful load. showActionDialog reads rows from it and
     * deleteTask removes from it, so it must point at the same object the adapter shows.
     */
    List<TaskList> taskLists;
    private List<TaskListActivity.TaskListAdapter.ViewHolder> boundViewHolders = new ArrayList<>();
    /**
     * Row count used after deletions: deleteTaskDialog sets it from taskLists, and a successful
     * delete decrements it and hides the search box at 0.
     */
    int count;
    MaterialEditText search_task;
    /**
     * Static and shared; onCreate replaces it with a fresh one-element list each time this screen
     * is created.
     */
    public static ArrayList<String> arr_taskList = new ArrayList<>();
    ConnectionDetector cd;
    ImageView back_button_task;
    public static String replay_rest = "0";
    public static String task_rest = "0";
    public static String curr_user_name;
    /**
     * TLG value from the task response, default "0". On community servers the short swipe menus
     * check for "1" to decide between opening time entry and showing the group picker.
     */
    public static String tlg_text = "0";
    /**
     * GNC value from the task response, kept for other screens; the update handlers read their own
     * GNC from each taskPost response instead.
     */
    public static String gnc = "";
    public static String canedit_task;
    /**
     * "0" selects the fixed New, In Progress, Resolved and Closed transition lists; any other
     * value makes status dialogs offer the server's status_list_arr and lets edits skip the status
     * rules.
     */
    public static String workflow_id = "0";
    public static String currr_img_url;
    public static String curr_short_name;
    public static String curr_password;
    public static String curr_email;
    public static String user_rest = "0";
    public static String curr_is_client;
    public static String gtlg = "";
    /**
     * Default text for the re-login dialog; replaced when a task response carries
     * access_change_msg.
     */
    String change_msg = "Your user status has been changed you need to login again !";
    /**
     * Attachment URL of the last tapped task, kept for the detail screen; set from
     * TaskList.getFile_url on each tap.
     */
    public static String fileurl = "";
    public static String clientstatus = "";
    int file_count = 0;
    /**
     * Work hours per day from the task response's work_hour, kept for other screens.
     */
    public static String workhour_perday = "";
    boolean refrsh = false;
    RelativeLayout loaderLayout;
    RotateLoading rotate_loading;
    public static String create_task_by;
    TextView select_project_text;
    String project_methodology;
    /**
     * Entries have the form "title##uniq_id", built by GetTaskGroupListAPI. Readers split on "##"
     * and take index 0 as the name and index 1 as the id; for example "Design##ab12" gives name
     * "Design" and id "ab12". When two groups share a title, the name-to-id maps keep the later
     * one's id.
     */
    public static List<String> taskgroup_name_arr = new ArrayList<String>();
    /**
     * File labels of the last tapped task that has attachments. Parsing resets it to an empty list
     * for each task without attachments.
     */
    public static ArrayList<String> arr_file1 = new ArrayList<>();
    public static String project_rest = "0";
    /**
     * Parsing creates a new map for each task and gives that map to the TaskList, so after a load
     * this static field points at the last parsed task's attachment map.
     */
    public static HashMap<String, String> hm_file_attach = new HashMap<String, String>();
    String edit_all_task_access;

    /**
     * Priority names in the order the priority sheet shows them. The chosen position indexes this
     * list, and getPriorityNumber turns the name into the server code.
     */
    List<String> priority_list_arr = new ArrayList<>();
    /**
     * Rebuilt from status_type_details on each load, and only filled when workflow_id is not "0";
     * in that case it supplies the status choices.
     */
    List<String> status_list_arr = new ArrayList<>();
    List<String> status_list_arr_Inprogress = new ArrayList<>();
    /**
     * Targets offered for a New task (legend "1") when workflow_id is "0"; showActionDialog
     * indexes it by the chosen position.
     */
    List<String> status_list_arr_new = new ArrayList<>();
    List<String> status_list_arr_Resolved = new ArrayList<>();
    List<String> status_list_arr_Closed = new ArrayList<>();

    /**
     * Targets offered by showActionDialog for legends "2", "5" and "3" respectively when
     * workflow_id is "0". Each list leaves out the task's current status, so a position taken from
     * the sheet must index the same list that built the sheet.
     */
    List<String> cloud_status_arr_inprogress = new ArrayList<>();
    List<String> cloud_status_arr_resolved = new ArrayList<>();
    List<String> cloud_status_arr_closed = new ArrayList<>();

    /**
     * Role permission flags copied in onCreate from the roleAccessHashMap entry for the current
     * project and compared against "1". The "" defaults make every gated action refuse when no
     * entry matches.
     */
    String create_task_access = "";
    String delete_task_access = "";
    String delete_all_task_access = "";
    String edit_task_access = "";
    String status_access = "";
    String priority_access = "";
    String copy_task_access = "";
    String time_entry_access = "";
    String move_to_task_group_access = "";
    String move_to_project_access = "";

    /**
     * "yes" allows the scroll listener to request the next page. Each task response overwrites it
     * with the server's isPagePresent, and every reload sets it back to "yes" before asking for
     * page 0.
     */
    String isPagePresent = "";
    /**
     * Zero-based page index sent as currentPage. 0 makes getTaskList build a new adapter, and a
     * higher value makes it notify the existing one after appending.
     */
    int currentPage = 0;
    String close_task = "";
    /**
     * True while the search box has text. Swipe and tap positions then index data_list, the
     * filtered rows, instead of list, so the tapped row and the acted-on task stay the same.
     */
    boolean check_data = false;
    /**
     * Filtered rows published by CustomFilter.publishResults; deleteTask also removes the deleted
     * task from it.
     */
    List<TaskList> data_list = new ArrayList<>();
    /**
     * Custom status names in response order, shown by showcustomDialog; getTaskList clears all
     * three custom status collections at its start and refills them from results.custom_status.
     */
    public static ArrayList<String> custom_status_name_array = new ArrayList<String>();
    /**
     * Custom status models keyed by display name; showcustomDialog resolves the picked name here,
     * and a repeated name keeps the last model parsed.
     */
    public static HashMap<String, StatusModel> custom_status_map = new HashMap<String, StatusModel>();
    /**
     * Custom status models keyed by the JSON key under custom_status. Rows look themselves up here
     * by custom_status_id for their colour and for the edit intent.
     */
    public static HashMap<String, StatusModel> custom_status_key_map = new HashMap<String, StatusModel>();

    /**
     * Builds the screen, reads the session from TinyDB, picks the server, starts the group-list
     * request and copies the project's role permissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_group_list);
        // Keeps the soft keyboard closed when the screen opens, even though the search field is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Replaces the shared static list instead of clearing it, so another screen holding the
        // old list keeps its contents.
        arr_taskList = new ArrayList<>();
        arr_taskList.add("task1");
        // init must run first because click_function and click_flocting_btn attach listeners to
        // the views it looks up; set_data fills the fixed status and priority lists used by the
        // sheets.
        init();
        set_data();
        click_function();
        click_flocting_btn();
        // Tells TaskListActivity, through its static page_check, that the task group screen is the
        // active page.
        TaskListActivity.page_check = "TaskGroup";
        changeStatusBarColor();
        // Created before any request is sent; getTaskList appends to it, and the group request is
        // started further down.
        list = new ArrayList<>();
        preference_db = new TinyDB(this);
        companyId = Config.COMAPNY_ID;
        company_name = getIntent().getStringExtra("company_name");
        // The auth token read here is sent in every request body built by this screen.
        auth_token = preference_db.getString("auth_token");

        // A non-empty community_url switches several behaviours: status colours, status codes in
        // updateTask and the short swipe menus.
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        // Shared ProgressDialog; hideLoader dismisses it on update errors.
        progress_dialog = new ProgressDialog(this);

        fragmentManager = getSupportFragmentManager();

        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        // Shows the project name from Config at once, before any response arrives.
        project_name.setText(Config.PROJECT_NAME);
        // A non-empty self-hosted URL sends every request to that server; otherwise the cloud
        // domain is used. Apart from DOMAIN_URL the two branches do the same work.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
            login_timestamp = CompanyRecyclerAdapter.change_timestamp_value;
            if (cd.isConnectingToInternet()) {
              // The group list is requested first; its onPostExecute starts getTaskList, so the
              // task list loads only if the device was online here.
              new GetTaskGroupListAPI(auth_token, companyId, Config.PROJECT_ID).execute();
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            // Shows the selected group's name from Config straight away.
            taskgroup_name.setText(Config.TASKGROUP_NAME);
            List<String> temp_arr = new ArrayList<>();
            HashMap<String, String> temp_hashmap = new HashMap<>();
            // GetTaskGroupListAPI runs asynchronously, so this lookup reads the entries left by an
            // earlier load, not the ones being fetched now.
            if (taskgroup_name_arr != null && taskgroup_name_arr.size() > 0) {
                for (int i = 0; i < taskgroup_name_arr.size(); i++) {
                    String[] name_id_arr = taskgroup_name_arr.get(i).split("##");
                    String task_name = name_id_arr[0];
                    String task_id = name_id_arr[1];
                    temp_arr.add(task_name);
                    temp_hashmap.put(task_name, task_id);
                }
                // If the current task group name is not in the list, the uniq id the caller set
                // is kept.
                String uniq_id = temp_hashmap.get(Config.TASKGROUP_NAME);
                if (uniq_id != null) Config.TASKGROUP_UNIQ_ID = uniq_id;
            }
        } else {
            // Cloud branch: same steps as the self-hosted branch, against Config.CLOUD_DOMAIN_URL.
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            login_timestamp = CompanyRecyclerAdapter.change_timestamp_value;
            if (cd.isConnectingToInternet()) {
               new GetTaskGroupListAPI(auth_token, companyId, Config.PROJECT_ID).execute();
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            taskgroup_name.setText(Config.TASKGROUP_NAME);

            List<String> temp_arr = new ArrayList<>();
            HashMap<String, String> temp_hashmap = new HashMap<>();
            if (taskgroup_name_arr != null && taskgroup_name_arr.size() > 0) {
                for (int i = 0; i < taskgroup_name_arr.size(); i++) {
                    String[] name_id_arr = taskgroup_name_arr.get(i).split("##");
                    String task_name = name_id_arr[0];
                    String task_id = name_id_arr[1];
                    temp_arr.add(task_name);
                    temp_hashmap.put(task_name, task_id);
                }
                String uniq_id = temp_hashmap.get(Config.TASKGROUP_NAME);
                if (uniq_id != null) Config.TASKGROUP_UNIQ_ID = uniq_id;
            }
        }
        // String.matches treats Config.PROJECT_ID as a regular expression that must match the
        // whole key, so for plain letter-and-digit ids it acts as an equality test. Without a
        // matching entry every access flag stays "".
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if (entry.getKey().matches(Config.PROJECT_ID)) {
                create_task_access = entry.getValue().getCreate_Task();
                delete_task_access = entry.getValue().getDelete_Task();
                edit_task_access = entry.getValue().getEdit_Task();
                status_access = entry.getValue().getChange_Status_of_Task();
                priority_access = entry.getValue().getChange_Other_Details_of_Task();
                time_entry_access = entry.getValue().getManual_Time_Entry();
                move_to_task_group_access = entry.getValue().getMove_to_Milestone();
                move_to_project_access = entry.getValue().getMove_to_Project();
                edit_all_task_access = entry.getValue().getEdit_All_Task();
                delete_all_task_access = entry.getValue().getDelete_All_Task();

            }

        }
    }

    /**
     * Looks up the layout's views into fields; it relies on setContentView having run first, and
     * every other method uses these fields.
     */
    public void init() {
        taskgroup_list_btn = (RelativeLayout) findViewById(R.id.taskgroup_list_btn);
        loaderLayout = (RelativeLayout) findViewById(R.id.loaderLayout);
        rotate_loading = (RotateLoading) findViewById(R.id.rotate_loading);
        taskgroup_name = (TextView) findViewById(R.id.taskgroup_name);
        project_name = (TextView) findViewById(R.id.project_name);
        task_listView = (SwipeMenuListView) findViewById(R.id.task_listView);
        floating_actions_menu = (FloatingActionsMenu) findViewById(R.id.floating_actions_btn);
        results_text = (TextView) findViewById(R.id.results_text);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
        back_button_task = (ImageView) findViewById(R.id.back_button_task);
        select_project_text = (TextView) findViewById(R.id.select_project_text);
    }

    /**
     * Fills the fixed priority and transition lists. These are instance fields, so each new
     * activity starts from empty lists and one call per onCreate adds one copy.
     */
    public void set_data() {
        priority_list_arr.add("Low");
        priority_list_arr.add("Medium");
        priority_list_arr.add("High");
        // Targets for a New task: In Progress, Resolved, Closed.
        status_list_arr_new.add("In Progress");
        status_list_arr_new.add("Resolved");
        status_list_arr_new.add("Closed");
        status_list_arr_Inprogress.add("Resolved");
        status_list_arr_Inprogress.add("Closed");
        status_list_arr_Resolved.add("In Progress");
        status_list_arr_Resolved.add("Closed");
        status_list_arr_Closed.add("In Progress");

        // The in-progress, closed and resolved lists each hold the other three statuses, so
        // position 0 is "New" in all three.
        cloud_status_arr_inprogress.add("New");
        cloud_status_arr_inprogress.add("Resolved");
        cloud_status_arr_inprogress.add("Closed");

        cloud_status_arr_closed.add("New");
        cloud_status_arr_closed.add("In Progress");
        cloud_status_arr_closed.add("Resolved");

        cloud_status_arr_resolved.add("New");
        cloud_status_arr_resolved.add("In Progress");
        cloud_status_arr_resolved.add("Closed");
    }

    /**
     * Wires the group picker, the back arrow and the search box; it needs init to have run.
     */
    public void click_function() {
        taskgroup_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskGroupDialog();
            }
        });
        back_button_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Typing filters the current adapter's rows; clearing the text rebuilds the adapter over
        // the full list.
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query flips check_data first, so positions are read from data_list
                // once the filter publishes.
                if (!s.toString().isEmpty()) {
                    check_data = true;
                    adapter_2.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops the filtered view: a new adapter over list replaces the
                // filtered one, and check_data goes back to false so positions index list again.
                if (s.length() == 0) {
                    check_data = false;
                    adapter_2 = new TaskListAdapter(TaskGroupListActivity.this, list);
                    task_listView.setAdapter(adapter_2);
                    adapter_2.notifyDataSetChanged();
                    results_text.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows a sheet of the known task groups. Picking one stores its name and id in Config and
     * reloads that group from page 0 with the loader; with no groups known, nothing is shown.
     */
    private void showTaskGroupDialog() {
        if (taskgroup_name_arr != null && taskgroup_name_arr.size() > 0) {
            final HashMap<String, String> taskgroup_hm = new HashMap<String, String>();
            final List<String> temp_arr = new ArrayList<>();
            for (int i = 0; i < taskgroup_name_arr.size(); i++) {
                String[] name_id_arr = taskgroup_name_arr.get(i).split("##");
                String task_name = name_id_arr[0];
                String task_id = name_id_arr[1];
                temp_arr.add(task_name);
                taskgroup_hm.put(task_name, task_id);
            }
            // Sheet items keep the order of taskgroup_name_arr, so the clicked position indexes
            // stringItems directly.
            final String[] stringItems = temp_arr.toArray(new String[temp_arr.size()]);

            // ActionSheetDialog from the project's utilities; the title text size is given in sp.
            final ActionSheetDialog dialog = new ActionSheetDialog(TaskGroupListActivity.this, stringItems, null);
            dialog.title("Choose TaskGroup:").titleTextSize_SP(15.5f).show();

            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String task_name = stringItems[position];
                    taskgroup_name.setText(task_name);
                    // Config carries the selection so getTaskList and the move dialogs use the new
                    // group id.
                    Config.TASKGROUP_NAME = task_name;

                    String uniq_id = taskgroup_hm.get(task_name);
                    Config.TASKGROUP_UNIQ_ID = uniq_id;

                    // Pagination is reset and list replaced before reloading, because getTaskList
                    // appends to list and a higher page would otherwise be requested.
                    currentPage = 0;
                    isPagePresent = "yes";
                    list = new ArrayList<>();
                    getTaskList(true);
                    dialog.dismiss();
                }
            });
        }
    }

    private void showTaskGroupmenuDialog() {
        try {
            Resource_dialog = new Dialog(this);
            Resource_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = Resource_dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = 50;   //x position
            wmlp.y = 280;   //y position

            Resource_dialog.setContentView(R.layout.taskgroup_menu_layout);
            RelativeLayout assign_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.assign_task_layout);
            RelativeLayout edit_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.edit_task_layout);
            RelativeLayout delete_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.delete_task_layout);
            RelativeLayout complete_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.complete_task_layout);
            RelativeLayout restore_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.restore_task_layout);
            RelativeLayout add_task_layout = (RelativeLayout) Resource_dialog.findViewById(R.id.add_task_layout);

            assign_task_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent assign_task_click = new Intent(TaskGroupListActivity.this, AssignTaskActivity.class);
                    startActivity(assign_task_click);
                }
            });

            edit_task_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent assign_task_click = new Intent(TaskGroupListActivity.this, EditTaskGroupActivity.class);
                    startActivity(assign_task_click);
                }
            });
            Resource_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Swipe Menu

    private void setSwipeMenuCreator() {
        // Builds the five swipe buttons for rows of view type 0; getItemViewType returns 0 for
        // every row, so each row gets them. Button order sets the index passed to onMenuItemClick:
        // 0 delete, 1 edit, 2 status, 3 priority, 4 more actions.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Other view types get an empty menu, which the adapter never reports.
                if (menu.getViewType() == 0) {
                    createMenu3(menu);
                }
            }

            private void createMenu3(SwipeMenu menu) {
                // Buttons are 50 dp wide; with a display density of 2.0 that is 100 px each, 500
                // px for the whole menu.
                SwipeMenuItem item5 = new SwipeMenuItem(
                        getApplicationContext());
                item5.setBackground(new ColorDrawable(Color.rgb(211, 47, 47)));
                // dp2px converts using the current display metrics, so the width follows screen
                // density.
                item5.setWidth(dp2px(50));
                item5.setIcon(R.drawable.ic_delete_white_24dp);
                menu.addMenuItem(item5);

                SwipeMenuItem item3 = new SwipeMenuItem(
                        getApplicationContext());
                item3.setBackground(new ColorDrawable(Color.rgb(107, 168, 222)));
                item3.setWidth(dp2px(50));
                item3.setIcon(R.drawable.ic_pencil_white_24dp);
                menu.addMenuItem(item3);

                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(114, 202, 141)));
                item1.setWidth(dp2px(50));
                item1.setIcon(R.drawable.ic_check_white_24dp);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(250, 184, 88)));
                item2.setWidth(dp2px(50));
                item2.setIcon(R.drawable.ic_flag_white_24dp);
                menu.addMenuItem(item2);

                SwipeMenuItem item6 = new SwipeMenuItem(
                        getApplicationContext());
                item6.setBackground(new ColorDrawable(Color.rgb(179, 102, 255)));
                item6.setWidth(dp2px(50));
                item6.setIcon(R.drawable.ic_menu_white_24dp);
                menu.addMenuItem(item6);
            }
        };
        // set creator
        task_listView.setMenuCreator(creator);
        // Closing animation for the swipe menu.
        task_listView.setCloseInterpolator(new AccelerateInterpolator());

        // Handles a swipe-button tap: resolves the row, records it in Config and static fields,
        // checks role access and then acts by button index.
        task_listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position,
                                                   SwipeMenu menu, int index) {
                        // Under an active search, the position refers to the filtered rows, so
                        // data_list is used; otherwise list.
                        TaskList taskList;
                        if (check_data) {
                            taskList = data_list.get(position);
                        } else {
                            taskList = list.get(position);
                        }
                        // These statics and Config.TASK_UNIQ_ID are read later by the dialogs, the
                        // move and copy requests and the opened activities.
                        check_task_status = taskList.getLegend();
                        create_task_by = taskList.getCreatedBy();
                        Config.TASK_UNIQ_ID = taskList.getId();
                        // Index follows the button order set in createMenu3.
                        switch (index) {
                            case 0:

                                // Delete requires delete or delete-all access. User types "1" and
                                // "2" may delete any task; type "3" may delete only tasks whose
                                // created_by is "me", and only while the legend is "1" (New).
                                if (delete_task_access.matches("1") || delete_all_task_access.matches("1")) {
                                    // Any other user type is refused with the own-tasks message.
                                    if (TaskGroupListActivity.curr_user_type.matches("1") || TaskGroupListActivity.curr_user_type.matches("2")) {
                                        deleteTaskDialog(taskList, position);
                                    } else if (TaskGroupListActivity.curr_user_type.matches("3") && create_task_by.matches("me")) {
                                        if (check_task_status.matches("1")) {
                                            deleteTaskDialog(taskList, position);
                                        } else {
                                            Toast.makeText(TaskGroupListActivity.this, "you can delete only new task", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskGroupListActivity.this, "User only delete tasks, which are only created by own", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, "You don't have access to delete task", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Edit requires edit or edit-all access. When workflow_id is not "0"
                            // the editor opens with no status or user-type check. With workflow
                            // "0", legends "3" and "5" (Closed, Resolved) are refused, and type
                            // "3" users need created_by "me" or canedit_task/edit-all access.
                            case 1:
                                String status_hm;
                                if (check_data) {
                                    status_hm = data_list.get(position).getCustom_status_id();
                                } else {
                                    status_hm = list.get(position).getCustom_status_id();
                                }
                                StatusModel task_status = new StatusModel();
                                // Null when the row's custom status id is not a key in
                                // custom_status_key_map; only the name lookup further down checks
                                // for that.
                                task_status = custom_status_key_map.get(status_hm);
                                if (edit_task_access.matches("1") || edit_all_task_access.matches("1")) {
                                    // Custom workflow: open the editor at once with the task, its
                                    // legend and the origin "taskgroup".
                                    if (!workflow_id.matches("0")) {
                                        if (check_data) {
                                            taskList = data_list.get(position);
                                        } else {
                                            taskList = list.get(position);
                                        }
                                        TaskDetailActivity.edt_parent_task_id = taskList.getParent_id();
                                        // This screen finishes before the editor starts, so
                                        // returning from the editor does not come back to this
                                        // instance.
                                        TaskGroupListActivity.this.finish();
                                        Config.FROM_CREATE_TASK = "taskgroup";
                                        Intent edit_task_click = new Intent(TaskGroupListActivity.this, EditTaskActivity.class);
                                        edit_task_click.putExtra("task_list_data", taskList);
                                        EditTaskActivity.check_client = taskList.getClientstatus();
                                        edit_task_click.putExtra("from_task_list", true);
                                        edit_task_click.putExtra("status", check_task_status);
                                        // Tasks without a parent id get from=subtask_detail_page
                                        // in the intent.
                                        if (taskList.getParent_id() == null || taskList.getParent_id().equals("")) {
                                            edit_task_click.putExtra("from", "subtask_detail_page");
                                        }
                                        startActivity(edit_task_click);
                                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                    }
                                    // Fixed-status path: the permission and legend rules apply.
                                    if (workflow_id.matches("0")) {
                                        if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                            // Legends other than "1" and "2": "3" and "5" are
                                            // refused, and any other legend (such as "4" or "6")
                                            // opens the editor with its custom status id and name.
                                            if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                                                if (check_task_status.matches("3") || check_task_status.matches("5")) {
                                                    Toast.makeText(TaskGroupListActivity.this, " Resolved or Closed task can not edit", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (check_data) {
                                                        taskList = data_list.get(position);
                                                    } else {
                                                        taskList = list.get(position);
                                                    }
                                                    TaskDetailActivity.edt_parent_task_id = taskList.getParent_id();
                                                    TaskGroupListActivity.this.finish();
                                                    // This branch marks the origin as "tasklist", while
                                                    // the others use "taskgroup".
                                                    Config.FROM_CREATE_TASK = "tasklist";
                                                    Intent edit_task_click = new Intent(TaskGroupListActivity.this, EditTaskActivity.class);
                                                    edit_task_click.putExtra("task_list_data", taskList);
                                                    edit_task_click.putExtra("from_task_list", true);
                                                    // Custom status id and, if the key map resolved it,
                                                    // its display name go to the editor.
                                                    edit_task_click.putExtra("custom_status_id", status_hm);
                                                    edit_task_click.putExtra("custom_status_name", task_status != null ? task_status.getName() : null);
                                                    EditTaskActivity.check_client = taskList.getClientstatus();
                                                    if (taskList.getParent_id() == null || taskList.getParent_id().equals("")) {
                                                        edit_task_click.putExtra("from", "subtask_detail_page");
                                                    }
                                                    startActivity(edit_task_click);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                }
                                            } else {
                                                if (check_data) {
                                                    taskList = data_list.get(position);
                                                } else {
                                                    taskList = list.get(position);
                                                }
                                                TaskDetailActivity.edt_parent_task_id = taskList.getParent_id();
                                                TaskGroupListActivity.this.finish();
                                                Config.FROM_CREATE_TASK = "taskgroup";
                                                Intent edit_task_click = new Intent(TaskGroupListActivity.this, EditTaskActivity.class);
                                                edit_task_click.putExtra("task_list_data", taskList);
                                                edit_task_click.putExtra("from_task_list", true);
                                                edit_task_click.putExtra("status", check_task_status);
                                                if (taskList.getParent_id() == null || taskList.getParent_id().equals("")) {
                                                    edit_task_click.putExtra("from", "subtask_detail_page");
                                                }
                                                startActivity(edit_task_click);
                                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                            }
                                        } else if (curr_user_type.matches("3") && create_task_by.matches("me")) {
                                            // Creator of a type-"3" task: only legends "1" and "2"
                                            // open the editor; "3" and "5" show a refusal.
                                            if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                                                if (check_task_status.matches("3") || check_task_status.matches("5")) {
                                                    Toast.makeText(TaskGroupListActivity.this, "Resolved or Closed task can not edit", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (check_data) {
                                                    taskList = data_list.get(position);
                                                } else {
                                                    taskList = list.get(position);
                                                }
                                                TaskDetailActivity.edt_parent_task_id = taskList.getParent_id();
                                                TaskGroupListActivity.this.finish();
                                                Config.FROM_CREATE_TASK = "taskgroup";
                                                Intent edit_task_click = new Intent(TaskGroupListActivity.this, EditTaskActivity.class);
                                                edit_task_click.putExtra("task_list_data", taskList);
                                                edit_task_click.putExtra("from_task_list", true);
                                                if (taskList.getParent_id() == null || taskList.getParent_id().equals("")) {
                                                    edit_task_click.putExtra("from", "subtask_detail_page");
                                                }
                                                startActivity(edit_task_click);
                                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                            }
                                        } else if (curr_user_type.matches("3")) {
                                            // Type "3" users who did not create the task need
                                            // canedit_task "1" or edit-all access; canedit_task
                                            // "2" shows a refusal.
                                            if ((canedit_task.matches("1")) || (edit_all_task_access.matches("1"))) {
                                                if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                                                    if (check_task_status.matches("3") || check_task_status.matches("5")) {
                                                        Toast.makeText(TaskGroupListActivity.this, "Resolved or Closed task can not edit", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    if (check_data) {
                                                        taskList = data_list.get(position);
                                                    } else {
                                                        taskList = list.get(position);
                                                    }
                                                    TaskDetailActivity.edt_parent_task_id = taskList.getParent_id();
                                                    TaskGroupListActivity.this.finish();
                                                    Config.FROM_CREATE_TASK = "taskgroup";
                                                    Intent edit_task_click = new Intent(TaskGroupListActivity.this, EditTaskActivity.class);
                                                    edit_task_click.putExtra("task_list_data", taskList);
                                                    edit_task_click.putExtra("from_task_list", true);
                                                    if (taskList.getParent_id() == null || taskList.getParent_id().equals("")) {
                                                        edit_task_click.putExtra("from", "subtask_detail_page");
                                                    }
                                                    startActivity(edit_task_click);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                }
                                            } else if (canedit_task.matches("2")) {
                                                Toast.makeText(TaskGroupListActivity.this, "User or client can't edit the task", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(TaskGroupListActivity.this, "User only edit task, which are only created by own", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Status change requires status access. A custom status id of "0" uses
                            // the fixed transition sheet; any other id uses the custom workflow
                            // sheet.
                            case 2:
                                if (status_access.matches("1")) {
                                    String the_status_id;
                                    if (check_data) {
                                        the_status_id = data_list.get(position).getCustom_status_id();
                                    } else {
                                        the_status_id = list.get(position).getCustom_status_id();
                                    }
                                    // "0" marks a task without a custom status.
                                    if (the_status_id.matches("0")) {
                                        showActionDialog("Status", position);
                                    } else {
                                        showcustomDialog(position);
                                    }
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, "You don't have access to change status", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 3:
                                // Priority change requires the change-other-details flag. With
                                // workflow "0", Closed ("3") and Resolved ("5") tasks are refused;
                                // custom workflows allow any legend.
                                if (priority_access.matches("1")) {
                                    if (workflow_id.matches("0")) {
                                        if (!check_task_status.matches("3") && !check_task_status.matches("5")) {
                                            showActionDialog("Priority", position);
                                        } else {
                                            Toast.makeText(TaskGroupListActivity.this, "Resolved or Closed task can not change Priority", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        showActionDialog("Priority", position);
                                    }
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, "You don't have access to change priority", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 4:
                                // Methodology "2" makes the sheet use sprint wording.
                                if (project_methodology.matches("2")) {
                                    show_swipe_menu_item_for_sprint();
                                } else {
                                    show_swipe_menu_item();
                                }
                                break;
                        }
                        // Returning false lets the swipe library close the menu after the action.
                        return false;
                    }
                });

        // set OnItemClickListener
        task_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Tapping a row records the task in Config and statics and opens the detail screen
            // when online.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TaskList taskList;
                if (check_data) {
                    taskList = data_list.get(position);
                } else {
                    taskList = list.get(position);
                }
                // Config.TASK_ID and TaskListActivity.parent_temp_id both get the task id for the
                // detail screen.
                Config.TASK_ID = taskList.getId();
                check_task_status = taskList.getLegend();
                create_task_by = taskList.getCreatedBy();
                TaskListActivity.parent_temp_id = taskList.getId();

                // Only tasks with attachments replace arr_file1; tapping one without them leaves
                // the previous value.
                if (taskList.getFile_array().size() > 0) {
                    arr_file1 = taskList.getFile_array();
                }
                fileurl = taskList.getFile_url();

                // The screen finishes before the detail opens; offline, it stays and shows a
                // toast.
                if (cd.isConnectingToInternet()) {
                    finish();
                    Config.FROM_CREATE_TASK = "taskgroup";
                    Intent task_detail_click = new Intent(TaskGroupListActivity.this, TaskDetailActivity.class);
                    startActivity(task_detail_click);
                } else {
                    Toast.makeText(TaskGroupListActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Converts dp to pixels with the current display metrics.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Confirms deletion; YES deletes when online, NO only dismisses.
     */
    public void deleteTaskDialog(final TaskList taskItem, final int position) {
        new MaterialDialog.Builder(this)
                .title("Delete Task")
                .content("Are you sure you want to delete this task ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (cd.isConnectingToInternet()) {
                            // deleteTask only queues the request, so count is captured before the
                            // response. With 1 row, count becomes 1, the success handler lowers it
                            // to 0 and hides the search box.
                            deleteTask(taskItem, position);
                            if (!(taskLists.size() == 0)) {
                                count = taskLists.size();
                            }
                        } else {

                            Toast.makeText(TaskGroupListActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
    }

    /**
     * Offers the project's custom statuses. The pick is resolved by name, close permission is
     * re-read from the project's role entry, and the row gets the chosen status through
     * customupdateTask.
     */
    private void showcustomDialog(final int task_position) {
        // Items keep the order of custom_status_name_array as parsed from the last response.
        final String[] stringItems = custom_status_name_array.toArray(new String[custom_status_name_array.size()]);

        final ActionSheetDialog dialog = new ActionSheetDialog(TaskGroupListActivity.this, stringItems, null);
        dialog.title("Select Work Flow:").titleTextSize_SP(15.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String status_name1 = stringItems[position];

                StatusModel task_status = new StatusModel();
                task_status = custom_status_map.get(status_name1);
                // The custom status id goes to the server; status_master_id is used only for the
                // close check.
                final String status_uniq_id = task_status.getId();
                final String status_id = task_status.getStatus_master_id();
                // Copies Close_task for the current project into close_task; without a matching
                // entry it keeps its previous value.
                for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                    String key = entry.getKey();
                    if (entry.getKey().matches(Config.PROJECT_ID)) {
                        close_task = entry.getValue().getClose_task();
                    }
                }
                // A master id of "3" with close_task "0" is refused with the close-access toast.
                if (status_id.matches("3") && close_task.matches("0")) {
                    Toast.makeText(TaskGroupListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                } else {
                    // Under an active filter, task_position indexes the filtered data_list.
                    TaskList task_row = check_data ? data_list.get(task_position) : list.get(task_position);
                    // The task's tsk_id and title are sent with the custom status id as CS_legend.
                    customupdateTask(task_row.getTsk_id(), task_row.getTaskName(), status_uniq_id);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the priority or status sheet and posts the chosen value through updateTask. The item
     * list depends on status_priority, workflow_id and the swiped row's legend, and the click
     * handler must index the same list.
     */
    private void showActionDialog(final String status_priority, final int task_position) {
        String[] stringItems = new String[0];
        // Priority sheet: Low, Medium, High.
        if (status_priority.contentEquals("Priority")) {
            stringItems = priority_list_arr.toArray(new String[priority_list_arr.size()]);
        } else if (workflow_id.matches("0")) {
            // Fixed statuses with workflow "0": the sheet lists the transitions from the current
            // legend. Legends outside "1", "2", "3" and "5" leave the sheet empty.
            if (check_task_status.matches("1")) {
                stringItems = status_list_arr_new.toArray(new String[status_list_arr_new.size()]);
            }
            if (check_task_status.matches("2")) {
                stringItems = cloud_status_arr_inprogress.toArray(new String[cloud_status_arr_inprogress.size()]);
            }
            if (check_task_status.matches("5")) {
                stringItems = cloud_status_arr_resolved.toArray(new String[cloud_status_arr_resolved.size()]);
            }
            if (check_task_status.matches("3")) {
                stringItems = cloud_status_arr_closed.toArray(new String[cloud_status_arr_closed.size()]);
            }
        } else if (!workflow_id.matches("0")) {
            // Custom workflow: the statuses listed by the server.
            stringItems = status_list_arr.toArray(new String[status_list_arr.size()]);
        }
        // Title reads "Select Status:" or "Select Priority:".
        final ActionSheetDialog dialog = new ActionSheetDialog(TaskGroupListActivity.this, stringItems, null);
        dialog.title("Select " + status_priority + ":").titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before the network check, so an offline tap still dismisses it.
                dialog.dismiss();
                if (cd.isConnectingToInternet()) {
                    // Under a search, task_position indexes the filtered rows in data_list.
                    TaskList task_list_update = check_data ? data_list.get(task_position) : taskLists.get(task_position);
                    // Priority: the chosen name, for example "High", becomes "0" in updateTask
                    // through getPriorityNumber.
                    if (status_priority.contentEquals("Priority")) {
                        updateTask(task_list_update, status_priority, priority_list_arr.get(position), position);
                    } else if (workflow_id.matches("0")) {

                        // For a New task, choosing Closed without close access is refused before
                        // any request is sent.
                        if (check_task_status.matches("1")) {
                            if (status_list_arr_new.get(position).equalsIgnoreCase("closed") && close_task.matches("0")) {
                                Toast.makeText(TaskGroupListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                            } else {
                                updateTask(task_list_update, status_priority, status_list_arr_new.get(position), position);
                            }
                        } else if (check_task_status.matches("2")) {
                            if (status_list_arr_new.get(position).equalsIgnoreCase("closed") && close_task.matches("0")) {
                                Toast.makeText(TaskGroupListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                            } else {
                                updateTask(task_list_update, status_priority, cloud_status_arr_inprogress.get(position), position);
                            }
                        } else if (check_task_status.matches("5")) {
                            if (status_list_arr_new.get(position).equalsIgnoreCase("closed") && close_task.matches("0")) {
                                Toast.makeText(TaskGroupListActivity.this, "You don't have access to close task", Toast.LENGTH_SHORT).show();
                            } else {
                                updateTask(task_list_update, status_priority, cloud_status_arr_resolved.get(position), position);
                            }
                        } else if (check_task_status.matches("3")) {
                            updateTask(task_list_update, status_priority, cloud_status_arr_closed.get(position), position);
                        }

                    } else if (!workflow_id.matches("0")) {
                        updateTask(task_list_update, status_priority, status_list_arr.get(position), position);
                    }
                } else {

                    Toast.makeText(TaskGroupListActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps a priority name to the server code: High "0", Medium "1", Low "2"; any other text gets
     * "1". For example "low" gives "2".
     */
    private String getPriorityNumber(String str) {
        switch (str) {
            case "Low":
            case "low":
                return "2";
            case "Medium":
            case "medium":
                return "1";
            case "High":
            case "high":
                return "0";
            default:
                return "1";
        }
    }

    /**
     * Maps a fixed status name to its legend code: New "1", In Progress "2", Closed "3", Resolved
     * "5"; unknown names give "1". updateTask uses it when there is no community URL.
     */
    private String getStatusCode(String status_name) {
        String status_no = "1";
        switch (status_name) {
            case "New":
                status_no = "1";
                break;
            case "In Progress":
                status_no = "2";
                break;
            case "Resolved":
                status_no = "5";
                break;
            case "Closed":
                status_no = "3";
                break;
            default:
                status_no = "1";
        }
        return status_no;
    }

    /**
     * Dismisses the shared ProgressDialog; the update error paths call it alongside the LoadToast
     * error.
     */
    private void hideLoader() {
        progress_dialog.dismiss();
    }

    /**
     * "More" sheet for sprint projects, built from user type, authorship, legend and server kind.
     * The click handler tells the menus apart by their first item and their length.
     */
    public void show_swipe_menu_item_for_sprint() {
        // Default menu for a user type other than "1", "2" or "3".
        String[] stringItems = {"Time Entry", "Move to Sprint"};
        // User types "1" and "2" get the full four-item menu with Copy first.
        if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
            stringItems = new String[]{"Copy", "Time Entry", "Move to Sprint", "Move to Project"};
        } else if (curr_user_type.matches("3") && create_task_by.matches("me")) {
            // Type "3" creator: tasks whose legend is not "1" or "2" get the two-item menu; New or
            // In Progress tasks get the full menu.
            if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                if (!TextUtils.isEmpty(community_url)) {
                    stringItems = new String[]{"Time Entry", "Move to Milestone"};
                } else {
                    stringItems = new String[]{"Time Entry", "Move to Sprint"};
                }
            } else {
                stringItems = new String[]{"Copy", "Time Entry", "Move to Sprint", "Move to Project"};
            }
        } else if (curr_user_type.matches("3")) {
            if (!TextUtils.isEmpty(community_url)) {
                stringItems = new String[]{"Time Entry", "Move to Milestone"};
            } else {
                stringItems = new String[]{"Time Entry", "Move to Sprint"};
            }
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(TaskGroupListActivity.this, stringItems, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        // Effectively final copy so the click listener can read the chosen menu.
        final String[] finalStringItems = stringItems;

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On community servers the two-item menu has time entry at position 0. If TLG is
                // not "1", the task group picker is shown instead.
                boolean short_menu = !finalStringItems[0].equals("Copy");
                // Two-item menus on community servers: position 0 opens time entry when TLG is
                // "1". For example, with TLG "0" the group picker opens instead.
                if (position == 0 && !TextUtils.isEmpty(community_url) && short_menu) {
                    if (tlg_text.matches("1")) {
                        TaskGroupListActivity.this.finish();
                        Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                        startActivity(time_entry_click);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        show_task_group_dialog();
                    }
                } else if (position == 0 && finalStringItems[0].equals("Copy")) {
                    // Copy posts the current project and the swiped task's uniq id with taskCopy
                    // 1; CopyTaskAPI reloads the list on success.
                    JSONObject temp_obj = null;
                    try {
                        temp_obj = new JSONObject();
                        temp_obj.put("auth_token", auth_token);
                        temp_obj.put("companyId", companyId);
                        temp_obj.put("proj_unid", Config.PROJECT_ID);
                        temp_obj.put("easycase_uniq_id", Config.TASK_UNIQ_ID);
                        temp_obj.put("taskCopy", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offline copies are refused with a toast.
                    if (cd.isConnectingToInternet()) {
                        new CopyTaskAPI(temp_obj).execute();
                    } else {
                        Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1 && !TextUtils.isEmpty(community_url) && short_menu) {

                    // Position 1 of the two-item community menu acts only for the task's creator.
                    // Other type-"3" users fall through without an action.
                    if (curr_user_type.matches("3") && create_task_by.matches("me")) {
                        if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                            show_task_group_dialog();
                        } else {
                            if (position == 1 && !TextUtils.isEmpty(community_url)) {
                                if (tlg_text.matches("1")) {
                                    show_task_group_dialog();
                                } else {
                                    show_project_dialog();
                                }

                            }
                        }
                    }

                } else if (finalStringItems[position].equals("Time Entry")) {
                    // Any item labelled "Time Entry" opens time entry after this screen finishes.
                    TaskGroupListActivity.this.finish();
                    Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                    startActivity(time_entry_click);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (position == 2 && !TextUtils.isEmpty(community_url) && short_menu) {
                    show_project_dialog();
                } else if (position == 2 || finalStringItems[position].equals("Move to Sprint")) {
                    // Position 2 of the full menu, or the "Move to Sprint" item of a two-item
                    // menu, opens the sprint picker. For example, a self-hosted type-"3"
                    // non-creator tapping position 1 of {"Time Entry", "Move to Sprint"} lands
                    // here.
                    show_task_group_dialog();
                } else if (position == 3) {
                    show_project_dialog();
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * "More" sheet for non-sprint projects; the menus match the sprint version with task group
     * wording, but the click handler checks its branches in a different order.
     */
    public void show_swipe_menu_item() {
        // Default menu for a user type other than "1", "2" or "3".
        String[] stringItems = {"Time Entry", "Move to Task Group"};
        if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
            stringItems = new String[]{"Copy", "Time Entry", "Move to Task Group", "Move to Project"};
        } else if (curr_user_type.matches("3") && create_task_by.matches("me")) {
            if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                if (!TextUtils.isEmpty(community_url)) {
                    stringItems = new String[]{"Time Entry", "Move to Milestone"};
                } else {
                    stringItems = new String[]{"Time Entry", "Move to Task Group"};
                }
            } else {
                stringItems = new String[]{"Copy", "Time Entry", "Move to Task Group", "Move to Project"};
            }
        } else if (curr_user_type.matches("3")) {
            if (!TextUtils.isEmpty(community_url)) {
                stringItems = new String[]{"Time Entry", "Move to Milestone"};
            } else {
                stringItems = new String[]{"Time Entry", "Move to Task Group"};
            }
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(TaskGroupListActivity.this, stringItems, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        // Effectively final copy for the listener.
        final String[] finalStringItems = stringItems;
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two-item menus start with "Time Entry"; four-item menus start with "Copy".
                boolean short_menu = !finalStringItems[0].equals("Copy");
                // Two-item community menu, position 0: time entry when TLG is "1", otherwise the
                // group picker.
                if (position == 0 && !TextUtils.isEmpty(community_url) && short_menu) {
                    if (tlg_text.matches("1")) {
                        TaskGroupListActivity.this.finish();
                        Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                        startActivity(time_entry_click);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        show_task_group_dialog();
                    }
                } else if (position == 0 && finalStringItems[position].equals("Copy")) {

                    // Copy request body, as in the sprint menu.
                    JSONObject temp_obj = null;
                    try {
                        temp_obj = new JSONObject();
                        temp_obj.put("auth_token", auth_token);
                        temp_obj.put("companyId", companyId);
                        temp_obj.put("proj_unid", Config.PROJECT_ID);
                        temp_obj.put("easycase_uniq_id", Config.TASK_UNIQ_ID);
                        temp_obj.put("taskCopy", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cd.isConnectingToInternet()) {
                        new CopyTaskAPI(temp_obj).execute();
                    } else {
                        Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 0 && finalStringItems[position].equals("Time Entry")) {
                    // Position 0 labelled "Time Entry" (two-item menu on a self-hosted server)
                    // opens time entry.
                    TaskGroupListActivity.this.finish();
                    Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                    startActivity(time_entry_click);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (position == 1 && finalStringItems[position].equals("Time Entry")) {
                    TaskGroupListActivity.this.finish();
                    Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                    startActivity(time_entry_click);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (curr_user_type.matches("3") && create_task_by.matches("me")) {
                    // Type-"3" creators: with a legend other than "1"/"2", any remaining tap opens
                    // the group picker. For New or In Progress tasks the tapped position and label
                    // pick the picker. For example, position 2 "Move to Task Group" opens the
                    // group picker and position 3 opens the project picker.
                    if (!check_task_status.matches("1") && !check_task_status.matches("2")) {
                        show_task_group_dialog();
                    } else {
                        if (position == 1 && !TextUtils.isEmpty(community_url)) {
                            if (tlg_text.matches("1")) {
                                show_task_group_dialog();
                            } else {
                                show_project_dialog();
                            }
                        } else if (position == 2 && finalStringItems[position].equals("Move to Task Group")) {
                            show_task_group_dialog();
                        } else if (position == 3 && finalStringItems[position].equals("Move to Project")) {
                            show_project_dialog();
                        }
                    }
                } else if (position == 1 && finalStringItems[position].equals("Time Entry")) {
                    TaskGroupListActivity.this.finish();
                    Intent time_entry_click = new Intent(TaskGroupListActivity.this, TimeEnteryActivity.class);
                    startActivity(time_entry_click);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (position == 1 && finalStringItems[position].equals("Move to Task Group")) {
                    // Self-hosted two-item menu, position 1 "Move to Task Group".
                    show_task_group_dialog();
                } else if (position == 2 && !TextUtils.isEmpty(community_url) && short_menu) {
                    show_project_dialog();
                } else if (position == 2) {
                    // Full menu, position 2, for user types "1" and "2". For example, a type-"1"
                    // user tapping "Move to Task Group" reaches this branch.
                    show_task_group_dialog();
                } else if (position == 3) {
                    show_project_dialog();
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the projects known to TaskListActivity by name, case-insensitively sorted. Picking one
     * posts moveTaskToProject for the swiped task; with no projects nothing is shown.
     */
    public void show_project_dialog() {
        if (TaskListActivity.project_name_arr != null && TaskListActivity.project_name_arr.size() > 0) {
            // Sorts the shared static list in place, so other screens see the new order too.
            Collections.sort(TaskListActivity.project_name_arr, String.CASE_INSENSITIVE_ORDER);
            final HashMap<String, String> projectdialog_hm = new HashMap<String, String>();
            final List<String> temp_arr = new ArrayList<>();
            for (int i = 0; i < TaskListActivity.project_name_arr.size(); i++) {
                String[] name_id_arr = TaskListActivity.project_name_arr.get(i).split("##");
                String task_name = name_id_arr[0];
                String task_id = name_id_arr[1];
                temp_arr.add(task_name);
                projectdialog_hm.put(task_name, task_id);
            }
            // Names are sorted again after splitting, and the name-to-id map resolves the pick
            // regardless of order.
            Collections.sort(temp_arr, String.CASE_INSENSITIVE_ORDER);
            final AlertDialog.Builder dialog = new AlertDialog.Builder(TaskGroupListActivity.this);

            dialog.setTitle("Project List");
            final String[] stringItems = temp_arr.toArray(new String[temp_arr.size()]);
            dialog.setItems(stringItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface Dialog, int which) {
                    // Same element as stringItems[which].
                    String task_name = Arrays.asList(stringItems).get(which);
                    String uniq_id = projectdialog_hm.get(task_name);
                    JSONObject temp_obj = null;
                    try {
                        temp_obj = new JSONObject();
                        temp_obj.put("auth_token", auth_token);
                        temp_obj.put("companyId", companyId);
                        temp_obj.put("proj_unid", Config.PROJECT_ID);
                        temp_obj.put("easycase_uniq_id", Config.TASK_UNIQ_ID);
                        // The target project's id goes in new_proj_unid, the current one in
                        // proj_unid.
                        temp_obj.put("new_proj_unid", uniq_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // MoveToProjecttAPI reloads the list from page 0 on success.
                    if (cd.isConnectingToInternet()) {
                        new MoveToProjecttAPI(temp_obj).execute();
                    } else {
                        Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                    }
                    Dialog.dismiss();
                }
            });

            AlertDialog alertDialog = dialog.create();

            alertDialog.show();
        }
    }

    /**
     * Shows the group or sprint picker and posts switchTaskToMilestone for the swiped task, from
     * the current group to the picked one. With no known groups nothing is shown.
     */
    public void show_task_group_dialog() {
        if (taskgroup_name_arr != null && taskgroup_name_arr.size() > 0) {
            final HashMap<String, String> taskgroup_hm = new HashMap<String, String>();
            final List<String> temp_arr = new ArrayList<>();
            for (int i = 0; i < taskgroup_name_arr.size(); i++) {
                String[] name_id_arr = taskgroup_name_arr.get(i).split("##");
                String task_name = name_id_arr[0];
                String task_id = name_id_arr[1];
                temp_arr.add(task_name);
                taskgroup_hm.put(task_name, task_id);
            }
            final AlertDialog.Builder dialog = new AlertDialog.Builder(TaskGroupListActivity.this);
            // Methodology "2" titles the dialog as a sprint list.
            if (project_methodology.matches("2")) {
                dialog.setTitle("Sprint List");
            } else {
                dialog.setTitle("Task Group List");
            }
            final String[] stringItems = temp_arr.toArray(new String[temp_arr.size()]);
            dialog.setItems(stringItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface Dialog, int which) {
                    String task_name = Arrays.asList(stringItems).get(which);
                    String uniq_id = taskgroup_hm.get(task_name);
                    JSONObject temp_obj = null;
                    try {
                        temp_obj = new JSONObject();
                        temp_obj.put("auth_token", auth_token);
                        temp_obj.put("companyId", companyId);
                        temp_obj.put("proj_unid", Config.PROJECT_ID);
                        temp_obj.put("easycase_uniq_id", Config.TASK_UNIQ_ID);
                        // A null or "default" current group is sent as the string "0"; otherwise
                        // its uniq id.
                        if (!(Config.TASKGROUP_UNIQ_ID == null || Config.TASKGROUP_UNIQ_ID.equals("default"))) {
                            temp_obj.put("old_milestone_uniq_id", Config.TASKGROUP_UNIQ_ID);
                        } else {
                            temp_obj.put("old_milestone_uniq_id", "0");
                        }
                        // A null or "default" picked group is sent as the JSON number 0; otherwise
                        // its uniq id.
                        if (!(uniq_id == null || uniq_id.equals("default"))) {
                            temp_obj.put("new_milestone_uniq_id", uniq_id);
                        } else {
                            temp_obj.put("new_milestone_uniq_id", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cd.isConnectingToInternet()) {
                        // MoveTaskGroupListAPI reloads from page 0 on success.
                        new MoveTaskGroupListAPI(temp_obj).execute();
                    } else {
                        Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                    }
                    Dialog.dismiss();
                }
            });

            AlertDialog alertDialog = dialog.create();

            alertDialog.show();
        }

    }

    /**
     * Wires the floating create-task button to open CreateTaskActivity with the company id and
     * name.
     */
    public void click_flocting_btn() {

        // Create Task Button
        View create_task_imageview = findViewById(R.id.create_task_float_button);
        create_task_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses the floating menu before leaving.
                floating_actions_menu.collapse();
                Config.CREATE_TASK_DESCRIPTION = null;
                // Clears any saved draft description, finishes this screen and records the origin
                // "taskgroup" for the create screen.
                finish();
                Config.FROM_CREATE_TASK = "taskgroup";
                Config.check_page_name = "";
                Intent create_task_click = new Intent(TaskGroupListActivity.this, CreateTaskActivity.class);
                create_task_click.putExtra("id", companyId);
                create_task_click.putExtra("company_name", company_name);
                startActivity(create_task_click);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

        });
    }

    /**
     * On Android 5.0 and later, colours the status bar with bg_dark_color.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw system bar backgrounds and not use a translucent status bar for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Shows the overlay loader; getTaskList calls it only when showloader is true.
     */
    private void showRotatingLoader() {
        loaderLayout.setVisibility(View.VISIBLE);

        rotate_loading.start();
    }

    /**
     * Stops the loader and hides its layout; also used on error paths whether or not it was shown.
     */
    private void hideRotatingLoader() {
        rotate_loading.stop();
        loaderLayout.setVisibility(View.GONE);
        // Makes the list visible again after a load.
        task_listView.setVisibility(View.VISIBLE);
    }

    public void status_change() {
        new MaterialDialog.Builder(this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent intent;

                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {

                            intent = new Intent(TaskGroupListActivity.this, CreateCommunityDomainActivity.class);

                        } else {
                            intent = new Intent(TaskGroupListActivity.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");

                        startActivity(intent);
                    }
                }).show();
    }
    /**
     * Moves the swiped task to another project: posts the prepared JSON on a background thread,
     * then shows the server's message on the UI thread and reloads from page 0 on OK.
     */
    private class MoveToProjecttAPI extends AsyncTask<String, Void, Boolean> {

        String auth_token, company_id, project_id;
        ProgressDialog dialog;
        /**
         * Built when the task is constructed, from DOMAIN_URL at that moment.
         */
        String movetoProjectLURL = DOMAIN_URL + "/moveTaskToProject.json";
        JSONObject json = null;
        JSONObject jsonObject;
        String status, str_json, msg;

        public MoveToProjecttAPI(JSONObject json_obj) {
            this.jsonObject = json_obj;
        }

        /**
         * Runs on the UI thread. A null json means posting or parsing failed, which gets the
         * network toast.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // json is non-null only when the response text parsed as a JSON object.
            if (json != null) {
                if (status.matches("OK")) {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // A successful move reloads from page 0 with the loader, since the task has
                    // left this list.
                    currentPage = 0;
                    isPagePresent = "yes";
                    list = new ArrayList<>();
                    getTaskList(true);
                } else {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Posts through Jsonparsewithobject.postData and keeps the status and msg fields for
         * onPostExecute; exceptions are caught and logged.
         */
        @Override
        public Boolean doInBackground(String... args) {

            try {

                // A null or non-JSON reply throws before json is set, so json stays null.
                str_json = new Jsonparsewithobject().postData(movetoProjectLURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.matches("OK")) {
                            msg = json.getString("msg");
                        } else {
                            msg = json.getString("msg");
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads the fields set here.
            return null;
        }
    }
 /**
  * Moves the swiped task to another task group, with the same flow as the project move.
  */
 private class MoveTaskGroupListAPI extends AsyncTask<String, Void, Boolean> {

        String auth_token, company_id, project_id;
        ProgressDialog dialog;
        /**
         * Built at construction from DOMAIN_URL.
         */
        String movetoTaskgroupLURL = DOMAIN_URL + "/switchTaskToMilestone.json";
        JSONObject json = null;
        JSONObject jsonObject;
        String status, str_json, msg;

        public MoveTaskGroupListAPI(JSONObject json_obj) {
            this.jsonObject = json_obj;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // OK shows the message and reloads from page 0 with the loader; other statuses show
            // the message only.
            if (json != null) {
                if (status.matches("OK")) {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    currentPage = 0;
                    isPagePresent = "yes";
                    list = new ArrayList<>();
                    getTaskList(true);
                } else {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... args) {

            try {

                // Body built by show_task_group_dialog, with the old and new group ids.
                str_json = new Jsonparsewithobject().postData(movetoTaskgroupLURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.matches("OK")) {
                            msg = json.getString("msg");
                        } else {
                            msg = json.getString("msg");
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Copies the swiped task through copyTaskToProject.json, with the same flow as the move tasks.
     */
    private class CopyTaskAPI extends AsyncTask<String, Void, Boolean> {

        String auth_token, company_id, project_id;
        ProgressDialog dialog;
        /**
         * Built at construction from DOMAIN_URL.
         */
        String copyProjectLURL = DOMAIN_URL + "/copyTaskToProject.json";
        JSONObject json = null;
        JSONObject jsonObject;
        String status, str_json, msg;

        public CopyTaskAPI(JSONObject json_obj) {
            this.jsonObject = json_obj;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (json != null) {
                if (status.matches("OK")) {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    currentPage = 0;
                    isPagePresent = "yes";
                    list = new ArrayList<>();
                    // A copy reloads from page 0 without the loader, so the list stays on screen
                    // while it refreshes.
                    getTaskList(false);
                } else {
                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... args) {

            try {

                // Body built by the swipe menus with taskCopy 1.
                str_json = new Jsonparsewithobject().postData(copyProjectLURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.matches("OK")) {
                            msg = json.getString("msg");
                        } else {
                            msg = json.getString("msg");
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Fetches the project's task groups and methodology, refreshes the current user fields, and on
     * OK starts the first task-list load; onCreate creates it.
     */
    private class GetTaskGroupListAPI extends AsyncTask<String, Void, Boolean> {

        String status, str_json, title, uniq_id;
        String taskgroupListURL = DOMAIN_URL + "/getTaskGroups.json";
        JSONObject json = null;
        String auth_token, company_id, project_id;
        JSONObject jsonObject;

        /**
         * Builds the request body once, from the values passed in.
         */
        public GetTaskGroupListAPI(String auth_token, String company_id, String project_id) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.project_id = project_id;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                jsonObject.put("proj_unid", this.project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Nothing is shown while the group list loads.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * On OK sets the picker label from the methodology and loads page 0 with the loader. A
         * non-OK status does nothing visible, and a failed request shows a network toast.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // project_methodology was set on the background thread in doInBackground and is read
            // here on the UI thread.
            if (json != null) {
                if (status.matches("OK")) {
                    // Methodology "2" labels the picker "Sprint", otherwise "Task Group".
                    if (project_methodology.matches("2")) {
                        select_project_text.setText("Sprint");
                    } else {
                        select_project_text.setText("Task Group");
                    }
                    // Pagination reset and a fresh list before the first page.
                    currentPage = 0;
                    isPagePresent = "yes";
                    list = new ArrayList<>();
                    getTaskList(true);
                }
            } else {
                Toast.makeText(TaskGroupListActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Parses status, methodology, current user fields and the group list from
         * getTaskGroups.json; exceptions are logged.
         */
        @Override
        public Boolean doInBackground(String... args) {

            try {

                // Blocking post on the AsyncTask's worker thread.
                str_json = new Jsonparsewithobject().postData(taskgroupListURL, this.jsonObject);
                json = new JSONObject(str_json);
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                }
                // Kept as an activity field; the menus and dialogs compare it with "2".
                if (json != null && json.has("project_methodology")) {
                    project_methodology = json.getString("project_methodology");
                }

                // Copies whichever current-user fields are present and non-null into the static
                // fields; absent ones keep their old values.
                if (json.has("currentUserStatus") && !json.isNull("currentUserStatus")) {
                    JSONObject currentUserStatus_obj = json.getJSONObject("currentUserStatus");
                    if (currentUserStatus_obj.has("name") && !currentUserStatus_obj.isNull("name")) {
                        curr_user_name = currentUserStatus_obj.getString("name");
                    }
                    if (currentUserStatus_obj.has("short_name") && !currentUserStatus_obj.isNull("short_name")) {
                        curr_short_name = currentUserStatus_obj.getString("short_name");
                    }
                    if (currentUserStatus_obj.has("photo") && !currentUserStatus_obj.isNull("photo")) {
                        currr_img_url = currentUserStatus_obj.getString("photo");
                    }
                    if (currentUserStatus_obj.has("email") && !currentUserStatus_obj.isNull("email")) {
                        curr_email = currentUserStatus_obj.getString("email");
                    }
                    if (currentUserStatus_obj.has("password") && !currentUserStatus_obj.isNull("password")) {
                        curr_password = currentUserStatus_obj.getString("password");
                    }
                    if (currentUserStatus_obj.has("user_type") && !currentUserStatus_obj.isNull("user_type")) {
                        curr_user_type = currentUserStatus_obj.getString("user_type");
                    }
                    if (currentUserStatus_obj.has("is_client") && !currentUserStatus_obj.isNull("is_client")) {
                        curr_is_client = currentUserStatus_obj.getString("is_client");
                    }
                }

                // Groups come as an array under the response key "Milesttone"; when the key is
                // missing the old list is kept.
                if (json != null && json.has("Milesttone")) {
                    JSONArray milestone_arr = json.getJSONArray("Milesttone");
                    // Replaces the shared static list with a new one instead of clearing it.
                    taskgroup_name_arr = new ArrayList<>();
                    for (int i = 0; i < milestone_arr.length(); i++) {
                        JSONObject milestone_obj = milestone_arr.getJSONObject(i);
                        // title and uniq_id are task fields, so an entry missing either one reuses
                        // the previous entry's value.
                        if (milestone_obj != null && milestone_obj.has("uniq_id")) {
                            uniq_id = milestone_obj.getString("uniq_id");
                        }
                        if (milestone_obj != null && milestone_obj.has("title")) {
                            title = milestone_obj.getString("title");
                        }

                        // Stored as "title##uniq_id" for the pickers to split.
                        taskgroup_name_arr.add(title + "##" + uniq_id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads one page of the current group's tasks and the shared lookup data. currentPage picks
     * the page, and callers reset currentPage and list before a reload. showloader controls the
     * overlay loader.
     */
    public void getTaskList(final boolean showloader) {
        // Custom status collections are replaced on every call, including later pages, and
        // refilled from this response.
        custom_status_name_array = new ArrayList<>();
        custom_status_map = new HashMap<>();
        custom_status_key_map = new HashMap<>();
        if (showloader) {
            showRotatingLoader();
        }

        // Body fields: company, project, token, page and the group uniq id.
        Map<String, String> params = new HashMap<String, String>();
        Intent task_intent = getIntent();
        params.put("companyId", companyId);
        params.put("projectId", Config.PROJECT_ID);
        params.put("auth_token", auth_token);
        params.put("currentPage", String.valueOf(currentPage));
        // A null or "default" group id is sent as "default".
        if (!(Config.TASKGROUP_UNIQ_ID == null || Config.TASKGROUP_UNIQ_ID.equals("default"))) {
            params.put("milestone_uniq_id", Config.TASKGROUP_UNIQ_ID);
        } else {
            params.put("milestone_uniq_id", "default");
        }
        // The map becomes the JSON body of the POST.
        JSONObject json = new JSONObject(params);

        // Volley delivers the response and error callbacks on the main thread, so they update
        // views directly.
        JsonObjectRequest task_list_request =
                new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/getProjectTasks.json", json,
                        new Response.Listener<JSONObject>() {

                    // Reads the shared settings first, then on OK parses custom statuses, task
                    // types, tasks and status types, and binds the adapter.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String str_status = null;

                            // str_status stays null when the response has no status.
                            if (response.has("status") && !response.isNull("status")) {
                                str_status = response.getString("status");
                            }
                            // The server's page flag replaces the local one; anything other than
                            // "yes" stops further page requests from the scroll listener.
                            if (response.has("isPagePresent") && !response.isNull("isPagePresent")) {
                                isPagePresent = response.getString("isPagePresent");
                            }
                            // Refreshes the current user statics, as GetTaskGroupListAPI does.
                            if (response.has("currentUserStatus") && !response.isNull("currentUserStatus")) {
                                JSONObject currentUserStatus_obj = response.getJSONObject("currentUserStatus");
                                if (currentUserStatus_obj.has("name") && !currentUserStatus_obj.isNull("name")) {
                                    curr_user_name = currentUserStatus_obj.getString("name");
                                }
                                if (currentUserStatus_obj.has("short_name") && !currentUserStatus_obj.isNull("short_name")) {
                                    curr_short_name = currentUserStatus_obj.getString("short_name");
                                }
                                if (currentUserStatus_obj.has("photo") && !currentUserStatus_obj.isNull("photo")) {
                                    currr_img_url = currentUserStatus_obj.getString("photo");
                                }
                                if (currentUserStatus_obj.has("email") && !currentUserStatus_obj.isNull("email")) {
                                    curr_email = currentUserStatus_obj.getString("email");
                                }
                                if (currentUserStatus_obj.has("password") && !currentUserStatus_obj.isNull("password")) {
                                    curr_password = currentUserStatus_obj.getString("password");
                                }
                                if (currentUserStatus_obj.has("user_type") && !currentUserStatus_obj.isNull("user_type")) {
                                    curr_user_type = currentUserStatus_obj.getString("user_type");
                                }
                                if (currentUserStatus_obj.has("is_client") && !currentUserStatus_obj.isNull("is_client")) {
                                    curr_is_client = currentUserStatus_obj.getString("is_client");
                                }
                            }
                            // workflow_id is set before the status types below are parsed, so
                            // status_list_arr is filled according to this response's workflow.
                            if (response.has("workflow_id") && !response.isNull("workflow_id")) {
                                workflow_id = response.getString("workflow_id");
                            }
                            if (response.has("GNC") && !response.isNull("GNC")) {
                                gnc = response.getString("GNC");
                            }
                            if (response.has("GTLG") && !response.isNull("GTLG")) {
                                gtlg = response.getString("GTLG");
                            }
                            // TLG is read by the short swipe menus on community servers.
                            if (response.has("TLG") && !response.isNull("TLG")) {
                                tlg_text = response.getString("TLG");
                            }
                            if (response.has("work_hour") && !response.isNull("work_hour")) {
                                workhour_perday = response.getString("work_hour");
                            }
                            // change_timestamp and access_change_msg are kept for the re-login
                            // dialog.
                            if (response.has("change_timestamp") && !response.isNull("change_timestamp")) {
                                changetimestamp = response.getString("change_timestamp");
                            }
                            if (response.has("access_change_msg") && !response.isNull("access_change_msg")) {
                                change_msg = response.getString("access_change_msg");
                            }
                            // canedit_task decides edits for type-"3" users on tasks they did not
                            // create.
                            if (response.has("can_edit_task") && !response.isNull("can_edit_task")) {
                                canedit_task = response.getString("can_edit_task");
                            }
                            // OK means the page and lookups can be parsed; any other status shows
                            // the server's msg.
                            if (str_status.contentEquals("OK")) {

                                JSONObject result_json_obj = null;
                                // Custom statuses are read only when results.custom_status is a
                                // JSON object; another type leaves the three collections empty.
                                if (response.has("results") && !response.isNull("results")) {
                                    result_json_obj = response.getJSONObject("results");
                                    if (result_json_obj.has("custom_status") && !result_json_obj.isNull("custom_status")) {
                                        // Each key of the object is one custom status.
                                        if (result_json_obj.get("custom_status") instanceof JSONObject) {
                                            JSONObject custom_status_json = result_json_obj.getJSONObject("custom_status");
                                            Iterator keys = custom_status_json.keys();
                                            while (keys.hasNext()) {
                                                String key = (String) keys.next();
                                                JSONObject custom_status_detail = custom_status_json.getJSONObject(key);
                                                CustomStatusModel custom_status_model = new CustomStatusModel();
                                                StatusModel status_model = new StatusModel();
                                                status_model.setId(custom_status_detail.getString("id"));
                                                status_model.setCompany_id(custom_status_detail.getString("company_id"));
                                                status_model.setName(custom_status_detail.getString("name"));
                                                status_model.setProgress(custom_status_detail.getString("progress"));
                                                status_model.setColor(custom_status_detail.getString("color"));
                                                status_model.setStatus_master_id(custom_status_detail.getString("status_master_id"));
                                                status_model.setStatus_group_id(custom_status_detail.getString("status_group_id"));
                                                status_model.setSeq(custom_status_detail.getString("seq"));
                                                status_model.setCreated(custom_status_detail.getString("created"));
                                                status_model.setModified(custom_status_detail.getString("modified"));
                                                // Registered under its key, its name and in the name
                                                // list, so rows, the edit intent and the status
                                                // sheet all find it.
                                                custom_status_key_map.put(key, status_model);
                                                custom_status_map.put(custom_status_detail.getString("name"), status_model);
                                                custom_status_name_array.add(custom_status_detail.getString("name"));

                                            }
                                        }
                                    }
                                }

                                // Task type lookups in Config are rebuilt from scratch, by name
                                // and by id, in response order.
                                JSONArray tasktype_json = result_json_obj.getJSONArray("task_type");
                                Config.type_id_name_map = new HashMap<>();
                                Config.type_name_id_map = new HashMap<>();
                                Config.task_type_names = new ArrayList<>();
                                for (int i = 0; i < tasktype_json.length(); i++) {
                                    JSONObject type_json = tasktype_json.getJSONObject(i);
                                    String id = null, name = null;
                                    if (type_json.has("id") && !type_json.isNull("id")) {
                                        id = type_json.getString("id");
                                    }
                                    if (type_json.has("name") && !type_json.isNull("name")) {
                                        name = type_json.getString("name");
                                    }
                                    // A type missing id or name is stored with a null key or
                                    // value.
                                    Config.type_name_id_map.put(name, id);
                                    Config.type_id_name_map.put(id, name);
                                    Config.task_type_names.add(name);
                                }

                                // Tasks of this page are appended to list, so page 1 adds to the
                                // rows of page 0.
                                JSONArray result_json_array = result_json_obj.getJSONArray("tasks");

                                for (int i = 0; i < result_json_array.length(); i++) {
                                    JSONObject task_json = result_json_array.getJSONObject(i);

                                    // Fields absent or null in the JSON stay unset on the
                                    // TaskList.
                                    TaskList taskList = new TaskList();
                                    if (task_json.has("story_point") && !task_json.isNull("story_point")) {
                                        taskList.setStory_point(task_json.getString("story_point"));
                                    }
                                    if (task_json.has("title") && !task_json.isNull("title")) {
                                        taskList.setTaskName(task_json.getString("title"));
                                    }
                                    if (task_json.has("description") && !task_json.isNull("description")) {
                                        taskList.setDescription(task_json.getString("description"));
                                    }
                                    if (task_json.has("id") && !task_json.isNull("id")) {
                                        taskList.setId(task_json.getString("id"));
                                    }
                                    if (task_json.has("tsk_id") && !task_json.isNull("tsk_id")) {
                                        taskList.setTsk_id(task_json.getString("tsk_id"));
                                    }
                                    // Priority is kept as text; the adapter colours it by name.
                                    if (task_json.has("priority") && !task_json.isNull("priority")) {
                                        taskList.setPriority(task_json.getString("priority"));
                                    }
                                    if (task_json.has("type") && !task_json.isNull("type")) {
                                        taskList.setType(task_json.getString("type"));
                                    }
                                    if (task_json.has("status") && !task_json.isNull("status")) {
                                        taskList.setStatus(task_json.getString("status"));
                                    }
                                    if (task_json.has("assign_id") && !task_json.isNull("assign_id")) {
                                        taskList.setAssignToId(task_json.getString("assign_id"));
                                    }

                                    if (task_json.has("assign_to") && !task_json.isNull("assign_to")) {
                                        taskList.setAssignTo(task_json.getString("assign_to"));
                                    }
                                    // The legend drives the status colour, strike-through and the
                                    // permission checks.
                                    if (task_json.has("legend") && !task_json.isNull("legend")) {
                                        taskList.setLegend(task_json.getString("legend"));
                                    }
                                    // Custom status key, "0" when the task has none, as the swipe
                                    // handlers expect.
                                    if (task_json.has("custom_status_id") && !task_json.isNull("custom_status_id")) {
                                        taskList.setCustom_status_id(task_json.getString("custom_status_id"));
                                    }

                                    if (task_json.has("parent_task_id") && !task_json.isNull("parent_task_id")) {
                                        taskList.setParent_id(task_json.getString("parent_task_id"));
                                    }
                                    // Attachment labels collect in file_name_task, and the same
                                    // list is set on the task after each file.
                                    List<String> file_name_task = new ArrayList<>();
                                    // A new static map per task, so each TaskList keeps its own
                                    // attachment map.
                                    hm_file_attach = new HashMap<String, String>();
                                    if (task_json.has("attachments") && !task_json.isNull("attachments")) {
                                        JSONArray file_array = task_json.getJSONArray("attachments");
                                        file_count = file_array.length();
                                        taskList.setFile_count(file_count);
                                        for (int j = 0; j < file_array.length(); j++) {
                                            JSONObject json_file = file_array.getJSONObject(j);
                                            String file_id = json_file.getString("id");
                                            String file_namett = json_file.getString("name");
                                            String file_size = json_file.getString("size");
                                            String file_url = json_file.getString("downloadurl");
                                            // The single-file fields are overwritten per
                                            // attachment, so they end up describing the last file.
                                            taskList.setFile_id(file_id);
                                            taskList.setFile_name(file_namett);
                                            taskList.setFile_size(file_size);
                                            taskList.setFile_url(file_url);
                                            // Label format: name then size in brackets, for
                                            // example "spec.pdf(12 KB)"; the map sends the label
                                            // back to the file id.
                                            String name_siz = file_namett + "(" + file_size + ")";
                                            hm_file_attach.put(name_siz, file_id);
                                            file_name_task.add(file_namett + "(" + file_size + ")");
                                            taskList.setFile_array((ArrayList<String>) file_name_task);
                                            taskList.setHm_file_attach(hm_file_attach);
                                        }
                                    } else {
                                        // A task without attachments gets count 0 and resets the
                                        // shared arr_file1 to empty.
                                        taskList.setFile_count(0);
                                        arr_file1 = new ArrayList<>();
                                        arr_file1.clear();
                                    }
                                    // Due dates arrive as yyyy-MM-dd and are shown as "MMM
                                    // dd,yyyy". A parse failure throws ParseException, which
                                    // aborts the whole page and shows the error toast.
                                    if (task_json.has("due_date") && !task_json.isNull("due_date")) {
                                        String duedateOrg = task_json.getString("due_date");
                                        SimpleDateFormat beforeduedate = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
                                        String str = sdf2.format(beforeduedate.parse(duedateOrg));
                                        taskList.setDueDate(str);
                                    }
                                    if (task_json.has("estimated_hours") && !task_json.isNull("estimated_hours")) {
                                        taskList.setEst_hr(task_json.getString("estimated_hours"));
                                    }
                                    // Gantt start dates use an English "EEE, MMM dd, yyyy"
                                    // pattern. Here a parse failure is caught locally and only
                                    // leaves the start date unset.
                                    if (task_json.has("gantt_start_date") && !task_json.isNull("gantt_start_date")) {
                                        String minstartorgddate = task_json.getString("gantt_start_date");
                                        SimpleDateFormat gantbefoupdateddate = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);
                                        SimpleDateFormat updateddateformatter = new SimpleDateFormat("MMM dd,yyyy");
                                        String updateddateread;
                                        // Both formats use explicit or default locales, so month
                                        // names in the output follow the device locale.
                                        try {
                                            updateddateread = updateddateformatter.format(gantbefoupdateddate.parse(minstartorgddate));
                                            taskList.setStart_date(updateddateread);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (task_json.has("created_by") && !task_json.isNull("created_by")) {
                                        taskList.setCreatedBy(task_json.getString("created_by"));
                                    }
                                    if (task_json.has("updated_by") && !task_json.isNull("updated_by")) {
                                        taskList.setUpdatedBy(task_json.getString("updated_by"));
                                    }
                                    if (task_json.has("formatted_updated_date") && !task_json.isNull("formatted_updated_date")) {
                                        taskList.setFormattedDate(task_json.getString("formatted_updated_date"));
                                    }
                                    // Created and updated timestamps, "yyyy-MM-dd HH:mm:ss", are
                                    // shown as "MMM dd ,EEE HH:mm ".
                                    if (task_json.has("created_date") && !task_json.isNull("created_date")) {
                                        String created_date = task_json.getString("created_date");
                                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = fromUser.parse(created_date);
                                        taskList.setCreatedDate(new SimpleDateFormat("MMM dd ,EEE HH:mm ").format(date));
                                    }
                                    if (task_json.has("updated_date") && !task_json.isNull("updated_date")) {
                                        String created_date = task_json.getString("updated_date");
                                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = fromUser.parse(created_date);
                                        taskList.setUpdatedDate(new SimpleDateFormat("MMM dd ,EEE HH:mm ").format(date));
                                    }
                                    if (task_json.has("age") && !task_json.isNull("age")) {
                                        taskList.setAge(task_json.getString("age"));
                                    }
                                    // The case number is stored with a leading "#", for example 42
                                    // becomes "#42". The search filter matches against this text,
                                    // so typing "42" still matches it.
                                    if (task_json.has("case_no") && !task_json.isNull("case_no")) {
                                        taskList.setCaseNo("#" + task_json.getString("case_no"));
                                    }
                                    if (task_json.has("case_count") && !task_json.isNull("case_count")) {
                                        taskList.setCaseCount(task_json.getString("case_count"));
                                    }
                                    if (task_json.has("project_id") && !task_json.isNull("project_id")) {
                                        taskList.setProjectId(task_json.getString("project_id"));
                                    }
                                    if (task_json.has("message") && !task_json.isNull("message")) {
                                        taskList.setMessage(task_json.getString("message"));
                                    }
                                    if (task_json.has("comment_count") && !task_json.isNull("comment_count")) {
                                        taskList.setCommentCount(task_json.getString("comment_count"));
                                    }
                                    if (task_json.has("milestone_id") && !task_json.isNull("milestone_id")) {
                                        taskList.setMilestoneid(task_json.getString("milestone_id"));
                                    }
                                    if (task_json.has("milestone_name") && !task_json.isNull("milestone_name")) {
                                        taskList.setMilestonename(task_json.getString("milestone_name"));
                                    }
                                    // The static clientstatus ends up holding the last task's
                                    // value; each task also keeps its own.
                                    if (task_json.has("client_status") && !task_json.isNull("client_status")) {
                                        clientstatus = task_json.getString("client_status");
                                        taskList.setClientstatus(clientstatus);
                                    }
                                    if (task_json.has("children") && !task_json.isNull("children")) {
                                        taskList.setChild(task_json.getString("children"));
                                    }
                                    if (task_json.has("depends") && !task_json.isNull("depends")) {
                                        taskList.setParents(task_json.getString("depends"));
                                    }
                                    // Appended even when some fields were missing.
                                    list.add(taskList);
                                }
                                int total_count = result_json_obj.getInt("total_task");

                                // Status lookups in Config are rebuilt from status_type_details:
                                // name to id, id to name and id to colour.
                                JSONArray status_type_details = result_json_obj.getJSONArray("status_type_details");
                                Config.status_name_id_map = new HashMap<>();
                                Config.status_id_color_map = new HashMap<>();
                                Config.status_id_name_map = new HashMap<>();

                                Config.community_status_list = new ArrayList<>();
                                status_list_arr = new ArrayList<>();
                                // Declared outside the loop, so an entry missing a field reuses
                                // the previous entry's value.
                                String status_name = null, status_id = null, color = null;
                                for (int m = 0; m < status_type_details.length(); m++) {
                                    JSONObject status_json = status_type_details.getJSONObject(m);
                                    if (status_json.has("id") && !status_json.isNull("id")) {
                                        status_id = status_json.getString("id");
                                    }
                                    if (status_json.has("name") && !status_json.isNull("name")) {
                                        // A name matching exactly "In Progr" is stored as "In
                                        // Progress", the name getStatusCode and the sheets use.
                                        if (status_json.getString("name").matches("In Progr")) {
                                            status_name = "In Progress";
                                        } else {
                                            status_name = status_json.getString("name");
                                        }
                                    }
                                    if (status_json.has("color") && !status_json.isNull("color")) {
                                        color = status_json.getString("color");
                                    }
                                    Config.status_name_id_map.put(status_name, status_id);
                                    Config.status_id_name_map.put(status_id, status_name);
                                    // Legends "4" and "6" are named "In Progress", in line with
                                    // changeStatusColor giving them the in-progress colour.
                                    Config.status_id_name_map.put("4", "In Progress");
                                    Config.status_id_name_map.put("6", "In Progress");
                                    Config.status_id_color_map.put(status_id, color);
                                    // Server status names become choices only for custom
                                    // workflows.
                                    if (!workflow_id.matches("0")) {
                                        status_list_arr.add(status_name);
                                        Config.community_status_list.add(status_name);
                                    }
                                }
                                String page_name = task_intent.getStringExtra("project_name");
                                if (!TextUtils.isEmpty(page_name)) {
                                    page_name.equals("tasklist");
                                }
                                // taskLists points at list itself, not a copy.
                                taskLists = list;
                                //set message for null result
                                if (!(list.size() == 0)) {
                                    boundViewHolders = new ArrayList<>();
                                    results_text.setVisibility(View.GONE);
                                    // Page 0 gets a new adapter and a scroll listener; later pages
                                    // notify the existing adapter. When no search is active, that
                                    // adapter's rows are this same list object, so the appended
                                    // rows show up.
                                    if (currentPage == 0) {
                                        adapter_2 = new TaskListAdapter(TaskGroupListActivity.this, list);
                                        task_listView.setAdapter(adapter_2);
                                        // Registered again on each page-0 load; setting a new
                                        // listener replaces the old one.
                                        callonscroll();
                                    } else {
                                        // No new adapter, so the scroll position is kept while new
                                        // rows arrive.
                                        adapter_2.notifyDataSetChanged();
                                    }


                                    search_task.setVisibility(View.VISIBLE);
                                    // Both server kinds install the same swipe menus; the creator
                                    // is set again after each non-empty page.
                                    if (!TextUtils.isEmpty(community_url)) {
                                        setSwipeMenuCreator();

                                    } else {
                                        setSwipeMenuCreator();
                                    }
                                    refrsh = false;
                                } else {
                                    // No rows at all: shows the empty message, hides the search
                                    // box and keeps the create button visible.
                                    results_text.setVisibility(View.VISIBLE);
                                    adapter_2 = new TaskListAdapter(TaskGroupListActivity.this, list);
                                    task_listView.setAdapter(adapter_2);
                                    floating_actions_menu.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(community_url)) {
                                    }
                                    search_task.setVisibility(View.GONE);
                                }
                                // The loader is hidden only if this call showed it.
                                if (showloader) {
                                    hideRotatingLoader();
                                }
                            } else {
                                // Non-OK: shows the server's msg and rebinds the adapter over
                                // list, which callers have usually just reset to empty.
                                String errormsg = "";
                                if (response.has("msg") && !response.isNull("msg")) {
                                    errormsg = response.getString("msg");
                                }
                                boundViewHolders = new ArrayList<>();
                                taskLists = new ArrayList<>();
                                // The adapter's filter sources are emptied, so a search returns
                                // nothing until the next successful load.
                                adapter_2 = new TaskListAdapter(TaskGroupListActivity.this, list);
                                task_listView.setAdapter(adapter_2);
                                adapter_2.filteredList = new ArrayList<>();
                                adapter_2.previouslist = new ArrayList<>();
                                hideRotatingLoader();
                                floating_actions_menu.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(community_url)) {
                                }
                                Toast.makeText(TaskGroupListActivity.this, "" + errormsg, Toast.LENGTH_SHORT)
                                        .show();
                                refrsh = false;
                            }

                        } catch (JSONException e) {
                            // JSON or date errors stop parsing partway; the rows already appended
                            // to list stay there.
                            hideRotatingLoader();
                            Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (ParseException e) {
                            hideRotatingLoader();
                            Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

                    // Network or HTTP failures hide the loader and show the timeout message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideRotatingLoader();
                        Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
        // Config's socket timeout, with Volley's default retry count and backoff multiplier.
        task_list_request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue; the call returns before any response.
        MyApplication.getInstance().getRequestQueue().add(task_list_request);
    }

    /**
     * Requests the next page when the list comes to rest with its last row on screen and the
     * server reported more pages.
     */
    public void callonscroll() {
        task_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The latest scroll metrics, recorded by onScroll and read by isScrollCompleted.
            private int currentVisibleItemCount;

            private int currentScrollState;

            private int currentFirstVisibleItem;

            private int totalItem;

            // Called when scrolling starts, moves and stops; the check only fires once the state
            // is idle.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                this.currentScrollState = scrollState;

                this.isScrollCompleted();

            }

            // Records the current window of visible rows for the end check.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                this.currentFirstVisibleItem = firstVisibleItem;

                this.currentVisibleItemCount = visibleItemCount;

                this.totalItem = totalItemCount;
                if (task_listView != null && task_listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = task_listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = task_listView.getChildAt(0).getTop() == 0;
                }
            }

            // loads the next page once the list is scrolled to its end
            private void isScrollCompleted() {

                // The last row is visible when total minus first visible equals the visible count.
                // For example 20 rows, first visible 14, 6 visible: 20 - 14 = 6, so page
                // currentPage + 1 is requested.
                if (((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount) && (this.currentScrollState == SCROLL_STATE_IDLE) && (isPagePresent.equalsIgnoreCase("yes"))) {
                    // isPagePresent stays "yes" until the response arrives, so this request
                    // carries the next page number.
                    currentPage = currentPage + 1;
                    getTaskList(true);
                }

            }

        });
    }

    /**
     * Deletes one task on the server and, on success, removes it from the shown rows with a
     * LoadToast for progress. taskPosition is passed along but not used for removal.
     */
    public void deleteTask(final TaskList taskList, final int taskPosition) {
        // Progress toast shown while the delete is in flight; success or error ends it.
        final LoadToast lt = new LoadToast(this);
        lt.setText("Deleting task...");
        lt.setTranslationY(500);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", auth_token);
        params.put("company_id", companyId);
        // The project id comes from the task row, not from Config.
        params.put("project_id", taskList.getProjectId());
        params.put("taskid", taskList.getTsk_id());
        JSONObject json = new JSONObject(params);

        // POST to delete_task.json; the listener runs on the main thread.
        JsonObjectRequest delete_task_request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/delete_task.json", json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    System.out.println(response.toString());
                    String str_status = null, errormsg = null;
                    if (response.has("status") && !response.isNull("status")) {
                        str_status = response.getString("status");
                    }
                    if (response.has("msg") && !response.isNull("msg")) {
                        errormsg = response.getString("msg");
                    }

                    // On OK the task is removed by equality from taskLists and data_list;
                    // taskLists is the same object as list, so the unfiltered rows lose it too.
                    if (str_status.contentEquals("OK")) {
                        // Removes the deleted task from taskLists and from the filtered rows.
                        taskLists.remove(taskList);
                        data_list.remove(taskList);
                        adapter_2.notifyDataSetChanged();
                        lt.success();
                        // count was set when the delete was confirmed; reaching 0 hides the search
                        // box.
                        count = count - 1;
                        if (count == 0) {
                            search_task.setVisibility(View.GONE);
                        } else {
                            search_task.setVisibility(View.VISIBLE);
                        }

                        Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // A non-OK status shows the server's msg.
                        lt.error();
                        Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                    lt.error();
                    Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // A network failure only marks the toast as failed; the rows stay unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                lt.error();
                Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the JSON content type as a header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Same timeout and retry settings as the list request.
        delete_task_request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(delete_task_request);
    }

    /**
     * Sets a custom workflow status: posts taskPost.json with the status uniq id as CS_legend,
     * shows the server's message and reloads from page 0 without the loader.
     */
    public void customupdateTask(final String taskID, final String taskTitle, final String status) {

        final LoadToast lt = new LoadToast(this);
        lt.setText("Updating Status ...");
        lt.setTranslationY(500);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", auth_token);
        params.put("project_id", Config.PROJECT_ID);
        params.put("company_id", Config.COMAPNY_ID);
        params.put("taskid", taskID);
        params.put("title", taskTitle);
        // CS_legend carries the custom status id here, not a legend code.
        params.put("CS_legend", status);

        JSONObject json = new JSONObject(params);

        JsonObjectRequest update_task_request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/taskPost.json", json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    System.out.println(response.toString());
                    // errormsg "0" means no error text; GNC "" means the response had none.
                    String str_status = null, errormsg = "0", GNC = "", msg = null;
                    if (response.has("status") && !response.isNull("status")) {
                        str_status = response.getString("status");
                    }
                    // GNC "1" reads errormsg, other GNC values read msg.
                    if (response.has("GNC") && !response.isNull("GNC")) {
                        GNC = response.getString("GNC");
                        if (GNC.matches("1")) {
                            if (response.has("errormsg") && !response.isNull("errormsg")) {
                                errormsg = response.getString("errormsg");
                            } else {
                                errormsg = "0";
                            }
                        } else {
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                        }
                    }
                    // Then errormsg is re-read when present, otherwise msg. For example {status
                    // OK, msg "Updated"} leaves errormsg "0" and shows "Updated".
                    if (response.has("errormsg") && !response.isNull("errormsg")) {
                        errormsg = response.getString("errormsg");
                    } else {
                        if (response.has("msg") && !response.isNull("msg")) {
                            msg = response.getString("msg");
                        }
                    }

                    // With GNC "1", errormsg is shown when set, otherwise msg; other GNC values
                    // show msg. Without GNC the errormsg-or-msg rule applies. For example {status
                    // OK, GNC "1", errormsg "E"} shows "E".
                    if (str_status.contentEquals("OK")) {
                        lt.success();
                        if (!GNC.equals("")) {
                            if (GNC.matches("1")) {
                                if (!errormsg.equals("0")) {
                                    Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!errormsg.matches("0")) {
                                Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reload from page 0 without the loader so the new status and colours
                        // appear.
                        currentPage = 0;
                        isPagePresent = "yes";
                        list = new ArrayList<>();
                        getTaskList(false);
                    } else {
                        // Failure shows msg, which is null unless the response carried one.
                        lt.error();
                        Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lt.error();
                    Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                    hideLoader();
                }
            }
        }, new Response.ErrorListener() {

            // Dismisses the shared ProgressDialog and marks the toast as failed.
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
                lt.error();
                Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        update_task_request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(update_task_request);
    }

    /**
     * Changes a task's fixed status or priority on the server, then reloads from page 0 without
     * the loader. position is passed in but not used.
     */
    public void updateTask(final TaskList taskList_update, final String status_priority, String status_priority_value, final int position) {
        final LoadToast lt = new LoadToast(this);
        lt.setText("Updating " + status_priority + " ...");
        lt.setTranslationY(500);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        String priority = null, status_value = null;
        // Priority names become codes through getPriorityNumber, for example "Medium" to "1".
        if (status_priority.contentEquals("Priority")) {
            priority = getPriorityNumber(status_priority_value);
        } else {
            // Community servers use the id the server listed for that status name, from
            // Config.status_name_id_map; other servers use getStatusCode, so "Resolved" becomes
            // "5".
            if (!TextUtils.isEmpty(community_url)) {
                status_value = Config.status_name_id_map.get(status_priority_value);
            } else {
                status_value = getStatusCode(status_priority_value);
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", auth_token);
        params.put("project_id", Config.PROJECT_ID);
        params.put("company_id", Config.COMAPNY_ID);
        params.put("taskid", taskList_update.getTsk_id());
        params.put("title", taskList_update.getTaskName());
        // Only the field being changed is sent: priority or CS_legend.
        if (status_priority.contentEquals("Priority")) {
            params.put("priority", priority);
        } else {
            params.put("CS_legend", status_value);
        }
        // Subtasks also send their parent id.
        if (!((taskList_update.getParent_id() == null || taskList_update.getParent_id().equals("")))) {
            params.put("parent_task_id", taskList_update.getParent_id());
        }

        JSONObject json = new JSONObject(params);

        // POST to taskPost.json; the same endpoint as customupdateTask.
        JsonObjectRequest update_task_request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/taskPost.json", json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    System.out.println(response.toString());
                    String str_status = null, errormsg = "0", GNC = "", msg = null;
                    if (response.has("status") && !response.isNull("status")) {
                        str_status = response.getString("status");
                    }
                    if (response.has("GNC") && !response.isNull("GNC")) {
                        GNC = response.getString("GNC");
                        if (GNC.matches("1")) {
                            if (response.has("errormsg") && !response.isNull("errormsg")) {
                                errormsg = response.getString("errormsg");
                            } else {
                                errormsg = "0";
                            }
                        } else {
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                        }
                    }
                    if (response.has("errormsg") && !response.isNull("errormsg")) {
                        errormsg = response.getString("errormsg");
                    } else {
                        if (response.has("msg") && !response.isNull("msg")) {
                            msg = response.getString("msg");
                        }
                    }

                    // Same message choice as customupdateTask: with GNC "1", errormsg if set, else
                    // msg.
                    if (str_status.contentEquals("OK")) {
                        lt.success();
                        if (!GNC.equals("")) {
                            if (GNC.matches("1")) {
                                if (!errormsg.equals("0")) {
                                    Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!errormsg.matches("0")) {
                                Toast.makeText(TaskGroupListActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reload so the list shows the new priority or status.
                        currentPage = 0;
                        isPagePresent = "yes";
                        list = new ArrayList<>();
                        getTaskList(false);
                    } else {
                        lt.error();
                        Toast.makeText(TaskGroupListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lt.error();
                    Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
                    hideLoader();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
                lt.error();
                Toast.makeText(TaskGroupListActivity.this, "The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        update_task_request.setRetryPolicy(new DefaultRetryPolicy(
                Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(update_task_request);
    }

    /**
     * Binds TaskList rows to tasklist_recyclerlist views and filters them by title or case number.
     * taskLists holds the rows on screen, previouslist the full source, and CustomFilter swaps
     * taskLists.
     */
    class TaskListAdapter extends BaseAdapter implements Filterable {
        Context context;
        ProgressDialog progress_dialog;
        private CustomFilter mFilter;
        List<TaskList> taskLists;
        int count_file = 0;
        public List<TaskList> previouslist;
        public List<TaskList> filteredList;

        /**
         * taskLists is the list given by the activity; the filter later replaces it with its
         * results.
         */
        public TaskListAdapter(Context context, List<TaskList> taskLists) {
            this.context = context;
            this.taskLists = taskLists;
            // previouslist aliases the list passed in, so rows appended to it by later pages are
            // included when filtering.
            previouslist = this.taskLists;
            // filteredList starts as a copy of the rows at construction time.
            filteredList = new ArrayList<>();
            filteredList.addAll(previouslist);
            progress_dialog = new ProgressDialog(context);
            mFilter = new CustomFilter(this);

        }

        /**
         * Counts the rows on screen, which are the filtered ones while a search is active.
         */
        @Override
        public int getCount() {
            return taskLists.size();
        }

        /**
         * Reports four view types to the ListView, though every row uses type 0.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Every row is type 0, so the swipe creator gives each row the full menu.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }


        @Override
        public TaskList getItem(int position) {
            return taskLists.get(position);
        }

        /**
         * The id is the position, so it changes when filtering reorders the rows.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Inflates or reuses a row view and binds title, icons, colours, counts, author line and
         * attachment marker, then plays a scale-in animation.
         */
        @Override
        public View getView(int position, View taskList_view, ViewGroup viewGroup) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            LayoutInflater task_inflator = getLayoutInflater();
            final ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (taskList_view == null) {
                taskList_view = task_inflator.inflate(R.layout.tasklist_recyclerlist, null);
                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder(taskList_view);
                taskList_view.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) taskList_view.getTag();
            }

            // Bind the data efficiently with the holder.
            TaskList taskList = taskLists.get(position);
            // Row data comes from taskLists, which may be the filtered list.
            holder.task_name.setText(taskList.getTaskName());

            String caseno = taskList.getCaseNo();
            String comment_count = taskList.getCommentCount();
            String priority = taskList.getPriority();
            String legend_id = taskList.getLegend();
            String child = taskList.getChild();
            String parent = taskList.getParents();

            // children "1" shows parent_icon; depends "1" shows child_icon. A null value leaves
            // the icon as the reused view had it.
            if (child != null) {
                if (child.matches("1")) {
                    holder.parent_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.parent_icon.setVisibility(View.GONE);
                }
            }
            // Rows with a parent id show the subtask marker; every row sets it, since views are
            // reused.
            if (!(taskList.getParent_id() == null || taskList.getParent_id().equals(""))) {
                holder.subtask_view.setVisibility(View.VISIBLE);
            } else {
                holder.subtask_view.setVisibility(View.GONE);
            }
            // depends value from the response.
            if (parent != null) {
                if (parent.matches("1")) {
                    holder.child_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.child_icon.setVisibility(View.GONE);
                }
            }
            // Priority colour circle.
            changePriorityColor(priority, holder.priority_view);
            // On community servers the colour comes from Config.status_id_color_map, keyed by
            // legend and parsed as given. Elsewhere a known custom status colour wins over the
            // fixed legend colours.
            if (!TextUtils.isEmpty(community_url)) {
                String status_name = Config.status_id_color_map.get(legend_id);
                if (!TextUtils.isEmpty(status_name)) {
                    holder.status_view.setBackgroundColor(Color.parseColor(status_name));
                }
            } else {
                // Custom status id "0" or null falls back to the legend colour.
                if ((taskList.getCustom_status_id() != null) && (!taskList.getCustom_status_id().matches("0"))) {
                    if (custom_status_key_map.get(taskList.getCustom_status_id()) != null) {

                        String hex_color = custom_status_key_map.get(taskList.getCustom_status_id()).getColor();
                        // Custom colours are stored without a leading '#', so one is added before
                        // parsing.
                        holder.status_view.setBackgroundColor(Color.parseColor("#" + hex_color));
                    } else {
                        changeStatusColor(legend_id, holder.status_view);
                    }
                } else {
                    changeStatusColor(legend_id, holder.status_view);
                }
            }
            // Legend "3" (Closed) strikes the title through. The flag is cleared otherwise,
            // because views are reused and would keep a previous row's strike.
            if (legend_id.equalsIgnoreCase("3")) {
                holder.task_name.setPaintFlags(holder.task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.task_name.setPaintFlags(holder.task_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A comment count of "0" hides the chat marker; any other text is shown.
            if (comment_count.equalsIgnoreCase("0")) {
                holder.chat_count_txt.setText("");
                holder.chat_view.setVisibility(View.GONE);
            } else {
                holder.chat_count_txt.setText(comment_count);
                holder.chat_view.setVisibility(View.VISIBLE);
            }

            // Case number text, including its "#" prefix.
            holder.task_count_txt.setText(caseno);

            // An updater name takes precedence over the creator line.
            if ((taskList.getUpdatedBy() != null && !TextUtils.isEmpty(taskList.getUpdatedBy()))) {
                holder.created_by.setText("Updated by " + taskList.getUpdatedBy() + " \non " + taskList.getUpdatedDate());
            } else {
                holder.created_by.setText("Created by " + taskList.getCreatedBy() + " \non " + taskList.getCreatedDate());
            }
            count_file = taskList.getFile_count();
            // File count 0 hides the attachment marker.
            if (count_file == 0) {
                holder.attachment_view.setVisibility(View.GONE);
            } else {
                holder.attachment_view.setVisibility(View.VISIBLE);
            }

            Animation animFadein = AnimationUtils.loadAnimation(context,
                    R.anim.wave_scale);

            // start animation
            Animation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            // Each bind, reused rows included, scales the row from zero height to full over 500
            // ms.
            anim.setDuration(500);
            taskList_view.startAnimation(anim);

            return taskList_view;
        }

        /**
         * Maps priority names in either case to drawables; unknown text gets the low drawable.
         */
        private void changePriorityColor(String priority, View priority_view) {
            switch (priority) {
                case "low":
                case "Low":
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
                    break;
                case "medium":
                case "Medium":
                    priority_view.setBackgroundResource(R.drawable.priority_medium_circular);
                    break;
                case "high":
                case "High":
                    priority_view.setBackgroundResource(R.drawable.priority_high_circular);
                    break;
                default:
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
                    break;
            }
        }

        /**
         * Maps legend codes to colours: "1" New, "2", "4" and "6" in progress, "3" closed, "5"
         * resolved; other codes get the New colour.
         */
        private void changeStatusColor(String status, View status_view) {

            switch (status) {
                case "1":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_new));
                    break;
                case "2":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                case "3":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_closed));
                    break;
                case "5":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_resolved));
                    break;
                case "4":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                case "6":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                default:
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_new));
                    break;
            }
        }

        /**
         * Holds a row's child views, looked up once when the row is inflated.
         */
        class ViewHolder {
            LinearLayout task_layout;
            View attachment_view, chat_view, priority_view, status_view, child_icon, parent_icon, subtask_view;
            TextView task_name, created_by, task_count_txt, chat_count_txt;

            /**
             * Stores itself as the view's tag, so getView can fetch it back from a reused view.
             */
            public ViewHolder(View view) {
                task_layout = (LinearLayout) view.findViewById(R.id.task_layout);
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

        /**
         * Filters previouslist by lower-cased title or by case number, and publishes the matches
         * as the adapter's rows and as data_list.
         */
        public class CustomFilter extends Filter {
            private TaskListAdapter mAdapter;

            /**
             * Keeps the adapter so publishResults can notify it.
             */
            private CustomFilter(TaskListAdapter mAdapter) {
                this.mAdapter = mAdapter;
            }

            /**
             * Builds the matched list for one query on the filter's worker thread.
             */
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matches are collected in a new list on the filter's worker thread. The
                // adapter's rows are swapped on the UI thread in publishResults.
                final List<TaskList> matched = new ArrayList<>();
                final FilterResults results = new FilterResults();
                // An empty query returns every source row.
                if (charSequence.length() == 0) {
                    matched.addAll(previouslist);
                } else {
                    // The query is lower-cased and trimmed for the title test.
                    final String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (final TaskList item : previouslist) {
                        // Title match: case-insensitive substring.
                        if (item.getTaskName().toLowerCase().contains(filterPattern)) {
                            matched.add(item);
                        }
                        // Case-number match: substring of the "#"-prefixed text, for example "12"
                        // matches "#112" and "#12".
                        if (item.getCaseNo().contains(filterPattern)) {
                            matched.add(item);
                            // After a case-number match the whole matched list is sorted as text.
                            // Text compares character by character, so "#10" sorts before "#9".
                            Collections.sort(matched, new Comparator<TaskList>() {
                                public int compare(TaskList o1, TaskList o2) {
                                    return o1.getCaseNo().compareTo(o2.getCaseNo());
                                }
                            });
                        }
                    }
                }
                // FilterResults carries the list and its size to publishResults.
                results.values = matched;
                results.count = matched.size();
                return results;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the adapter's rows for the filtered list and publishes it as data_list for
                // position lookups.
                filteredList = (List<TaskList>) filterResults.values;
                taskLists = filteredList;
                data_list = filteredList;
                mAdapter.notifyDataSetChanged();
                // No matches shows the empty-result text; otherwise it is hidden.
                if ((((List<TaskList>) filterResults.values).size() == 0)) {
                    results_text.setVisibility(View.VISIBLE);
                } else {
                    results_text.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back closes this screen through the default handling before finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

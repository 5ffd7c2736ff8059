/*
 * Lists the task groups of the project in Config.PROJECT_ID, or its sprints when the stored
 * methodology is "2", loading them from the server a page at a time. It lets the user search,
 * open, reorder, start, complete, restore, convert or delete them, or pick another project.
 * onCreate wires views, reads preferences, copies shared ids and access rights and requests the
 * project list; onResume resets paging and starts GetTaskGroupListAPI, whose rows feed
 * AdapterProjectTaskGroup. Menu actions post JSON through AsyncTasks, then reload by calling
 * onResume, reloading page 0 or restarting the activity. Screens exchange state through static
 * Config fields.
 */
package com.ralmetra.orangescrum;

import Model.ModelProjectTaskGroup;
import Model.ProjectList;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.OnOperItemClickL;
import utilities.RotateLoading;

import static android.graphics.Paint.STRIKE_THRU_TEXT_FLAG;
import static utilities.Config.CLOUD_DOMAIN_URL;
import static utilities.Config.COMAPNY_ID;
import static utilities.Config.COMAPNY_NAME;
import static utilities.Config.CREATE_TASK_DESCRIPTION;
import static utilities.Config.PROJECT_ID;
import static utilities.Config.PROJECT_NAME;
import static utilities.Config.TASKGROUP_NAME;
import static utilities.Config.TASKGROUP_UNIQ_ID;
import static utilities.Config.TASK_NAME_ID;
import static utilities.Config.isFromProjectTaskGroup;

/**
 * The nested adapter and AsyncTasks are inner classes, so they read and write this activity's
 * fields directly. The access strings, paging state and current task group id below are shared
 * that way rather than passed as arguments.
 */
public class ProjectTaskGroupActivity extends AppCompatActivity {
    String conf_check;
    ImageView back_button_task;
    SwipeMenuListView task_group_listView;
    /**
     * Static session values copied from TinyDB and Config in set_data. Each new instance
     * overwrites them, and the nested tasks read them when building request bodies.
     */
    public static String auth_token;
    public static String selfhosted_url;
    public static String project_id;
    public static String companyId;
    public static String community_url;
    String task_group_id;
    /**
     * Static title and uniq id of the row whose menu was last opened. The adapter's menu click
     * writes them before the dialog or screen that needs them is shown.
     */
    public static String task_group_titel;
    public static String taskgroup_uniq_id;
    AdapterProjectTaskGroup adapterProjectTaskGroup;
    /**
     * Rows shown after a load. Each page-0 load replaces it with a new list instead of clearing
     * it. The adapter keeps a reference to the same object, so later pages appended to it appear
     * after notifyDataSetChanged.
     */
    public static ArrayList<ModelProjectTaskGroup> arr_projectTaskGrouplist;
    public final static String MyPREFERENCES = "MyPrefs";
    /**
     * Holds two fixed names added in onCreate; only show_list reads it.
     */
    ArrayList<String> arr_task_group = new ArrayList<String>();
    SharedPreferences pref;
    FloatingActionsMenu floating_actions_menu;
    ModelProjectTaskGroup modelProjectTaskGroup;
    CustomToast customToast;
    RelativeLayout button_layout, loaderLayout;
    TextView tv_titel_name, select_project_text, taskgroup_name;
    /**
     * Static label shown when a load returns no rows or a search matches none, and hidden
     * otherwise.
     */
    public static TextView results_text;
    public static String DOMAIN_URL;
    /**
     * Read from preferences in init. "2" switches labels and menus to sprint wording and
     * behaviour; any other value gives task groups.
     */
    String project_methodology = "";
    RotateLoading rotate_loading;
    ConnectionDetector cd;
    /**
     * Access flags from the role map, compared with "1". The empty defaults deny each action until
     * a role entry for the project fills them. The two creation flags are filled in onCreate; the
     * rest are filled each time a row menu or swipe menu opens.
     */
    String add_task_access = "";
    String assign_task_access = "";
    String complete_access = "";
    String restore_access = "";
    String edit_access = "";
    String delete_milestone_access = "";
    String create_task_access = "";
    String create_task_group_access = "";
    /**
     * Paging gate: "yes" lets the scroll listener request another page. The listener sets "no"
     * before each request, and the reply's isPagePresent value, when present, replaces it.
     */
    String isPagePresent = "";
    /**
     * Zero-based page number. GetTaskGroupListAPI copies it into its request when constructed, so
     * it must be updated before the task is created.
     */
    int currentPage = 0;
    /**
     * Display names for the project picker, rebuilt each time projectDialog opens.
     */
    public static List<String> project_list_arr = new ArrayList<String>();
    /**
     * Entries of the form "name (count)##id", filled by the getProjectDetails response.
     * projectDialog splits them on "##", so the picker stays empty until that response has
     * arrived.
     */
    List<String> project_short_list;
    /**
     * Maps project id to methodology value, taken from the same response. projectDialog stores the
     * picked project's value in preferences.
     */
    HashMap<String, String> project_methodology_map = new HashMap<>();
    /**
     * Rows of the latest search. The adapter constructor seeds it with the full list, and
     * CustomFilter.publishResults replaces it.
     */
    public List<ModelProjectTaskGroup> filteredList;
    /**
     * Created in set_data. The back handlers write to it, so set_data must have run before they
     * fire.
     */
    TinyDB preference_db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_task_group);
        arr_task_group.add("Task Group1");
        arr_task_group.add("Task Group2");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Order matters here. init finds the views that click_function attaches listeners to, and
        // reads the project_methodology used for the button titles. set_data then sets up the
        // connection helper, toast, ids and DOMAIN_URL that the access lookup and
        // getProjectDetails below rely on.
        init();
        click_function();
        changeStatusBarColor();
        set_data();
        // Created here so the field is never null, though onResume replaces it again before the
        // first load.
        arr_projectTaskGrouplist = new ArrayList<>();
        // String.matches treats project_id as a regular expression that must cover the whole key,
        // so for plain ids it acts as equality, and the last matching entry wins. Only the two
        // creation rights are read here, because the floating buttons check them.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            if (entry.getKey().matches(project_id)) {
                create_task_access = entry.getValue().getCreate_Task();
                create_task_group_access = entry.getValue().getCreate_Milestone();
            }
        }
        // Fills project_short_list for the project picker in the background. The task group list
        // itself is loaded in onResume, which runs after onCreate.
        getProjectDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and each time the user returns from a pushed screen, so the list is
        // refetched every time; the nested tasks also call it directly to reload. It resets to
        // page 0 with paging enabled and a fresh list before starting the request, using the
        // Config ids as they are at that moment.
        if (cd.isConnectingToInternet()) {
            currentPage = 0;
            isPagePresent = "yes";
            arr_projectTaskGrouplist = new ArrayList<>();
            new GetTaskGroupListAPI(auth_token, COMAPNY_ID, PROJECT_ID).execute();
        } else {
            customToast.show_alert("Please check your internet connection");
        }
    }

    public void init() {
        // Mode 0 is Context.MODE_PRIVATE. The same "MyPrefs" file holds project_methodology, which
        // projectDialog rewrites when another project is chosen.
        pref = getApplicationContext().getSharedPreferences(MyPREFERENCES, 0);
        project_methodology = pref.getString("project_methodology", "");
        tv_titel_name = (TextView) findViewById(R.id.tv_titel_name);
        select_project_text = (TextView) findViewById(R.id.select_project_text);
        // matches("2") requires the whole value to be "2". A missing preference gives "", which
        // selects the task group labels.
        if (project_methodology.matches("2")) {
            tv_titel_name.setText("Sprint List");
            select_project_text.setText("Sprint");
        } else {
            tv_titel_name.setText("Task Group List");
            select_project_text.setText("Task Group");
        }
        task_group_listView = (SwipeMenuListView) findViewById(R.id.task_listView);
        button_layout = (RelativeLayout) findViewById(R.id.button_layout);
        loaderLayout = (RelativeLayout) findViewById(R.id.loaderLayout);
        taskgroup_name = (TextView) findViewById(R.id.taskgroup_name);
        results_text = (TextView) findViewById(R.id.results_text);
        rotate_loading = (RotateLoading) findViewById(R.id.rotate_loading);
        back_button_task = (ImageView) findViewById(R.id.back_button_task);
        floating_actions_menu = (FloatingActionsMenu) findViewById(R.id.floating_actions_btn);
        // Assigned here; GetTaskGroupListAPI shows or hides it depending on whether rows came
        // back.
        search_task = (MaterialEditText) findViewById(R.id.search_task);
    }

    public void click_function() {
        task_group_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current myList, which after a search is the filtered
                // list, so the position maps to the row the user sees.
                ModelProjectTaskGroup modelProjectTaskGroup = (ModelProjectTaskGroup) adapterProjectTaskGroup.getItem(position);
                // The choice is handed to TaskGroupListActivity through static Config fields, not
                // intent extras, so they must be set before startActivity.
                TASKGROUP_NAME = modelProjectTaskGroup.getTask_group_name();
                TASKGROUP_UNIQ_ID = modelProjectTaskGroup.getUniq_id();
                Intent intent = new Intent(ProjectTaskGroupActivity.this, TaskGroupListActivity.class);
                startActivity(intent);
            }
        });

        button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectDialog();
            }
        });

        back_button_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and starts TaskListActivity with the company extras,
                // marking from_lunchpad as "false"; onBackPressed does the same.
                finish();
                Intent intent = new Intent(ProjectTaskGroupActivity.this, TaskListActivity.class);
                intent.putExtra("id", COMAPNY_ID);
                intent.putExtra("company_name", COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
        });
        FloatingActionButton create_taskgroup_float_button = (FloatingActionButton) findViewById(R.id.create_taskgroup_float_button);
        // project_methodology is read in init, which runs before this, so the title matches the
        // stored value.
        if (project_methodology.matches("2")) {
            create_taskgroup_float_button.setTitle("Create Sprint");
        } else {
            create_taskgroup_float_button.setTitle("Create Task Group");
        }
        create_taskgroup_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" grants access. Sprint projects open CreateSprintActivity in create mode
                // and others open CreateTaskGroupActivity; the menu collapses after the transition
                // starts.
                if (create_task_group_access.matches("1")) {
                    Intent sprint_intent = null;
                    if (project_methodology.matches("2")) {
                        sprint_intent = new Intent(ProjectTaskGroupActivity.this, CreateSprintActivity.class);
                        sprint_intent.putExtra("action", "CreateSprint");
                    } else
                        sprint_intent = new Intent(ProjectTaskGroupActivity.this, CreateTaskGroupActivity.class);
                    startActivity(sprint_intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    floating_actions_menu.collapse();
                } else {
                    Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to create task group", Toast.LENGTH_SHORT).show();
                }

            }
        });

        final FloatingActionButton create_task_float_button = (FloatingActionButton) findViewById(R.id.create_task_float_button);
        create_task_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (create_task_access.matches("1")) {
                    floating_actions_menu.collapse();
                    // Clearing the description and group name makes the task form open without a
                    // preset group, while isFromProjectTaskGroup records where it came from. This
                    // screen is finished first, so it is rebuilt if the user comes back.
                    CREATE_TASK_DESCRIPTION = null;
                    TASKGROUP_NAME = null;
                    finish();
                    isFromProjectTaskGroup = true;
                    Intent intent = new Intent(ProjectTaskGroupActivity.this, CreateTaskActivity.class);
                    intent.putExtra("id", companyId);
                    intent.putExtra("company_name", COMAPNY_NAME);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to create task", Toast.LENGTH_SHORT).show();
                }

            }
        });
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is filtered; afterTextChanged handles the empty case.
                if (!s.toString().isEmpty()) {
                    adapterProjectTaskGroup.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search builds a new adapter over arr_projectTaskGrouplist instead
                // of filtering with an empty string. The full list comes back, including pages
                // loaded since, and the filtered list is dropped.
                if (s.length() == 0) {
                    adapterProjectTaskGroup = new AdapterProjectTaskGroup(ProjectTaskGroupActivity.this, arr_projectTaskGrouplist);
                    task_group_listView.setAdapter(adapterProjectTaskGroup);
                    adapterProjectTaskGroup.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds rows holding only the names from arr_task_group, with no ids or counts. It shows them
     * through a new adapter and installs the swipe menu.
     */
    public void show_list() {
        arr_projectTaskGrouplist = new ArrayList<ModelProjectTaskGroup>();
        for (int i = 0; i < arr_task_group.size(); i++) {
            modelProjectTaskGroup = new ModelProjectTaskGroup();
            modelProjectTaskGroup.setTask_group_name(arr_task_group.get(i));
            arr_projectTaskGrouplist.add(modelProjectTaskGroup);
        }

        // The same adapter goes into the field and the local, so item clicks and swipe actions
        // later resolve rows through it.
        AdapterProjectTaskGroup adapterProjectTaskGroup1 = adapterProjectTaskGroup = new AdapterProjectTaskGroup(this, arr_projectTaskGrouplist);
        task_group_listView.setAdapter(adapterProjectTaskGroup1);
        setSwipeMenuCreator();
    }

    /**
     * Installs a single delete action on swiped rows, plus the handler that checks access and
     * opens the right delete dialog.
     */
    private void setSwipeMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The adapter does not override getItemViewType, so BaseAdapter reports 0 for each
                // row, which is the only case handled here.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu3(menu);
                        break;
                }
            }

            private void createMenu3(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // A fixed RGB background for the delete action, 50 dp wide converted to pixels
                // with dp2px.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD3, 0x2F,
                        0x2F)));
                deleteItem.setWidth(dp2px(50));
                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);
                menu.addMenuItem(deleteItem);

            }
        };

        task_group_listView.setMenuCreator(creator);
        task_group_listView.setCloseInterpolator(new AccelerateInterpolator());
        task_group_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Access rights are read again here for Config.PROJECT_ID, the project
                        // currently selected, before the row is resolved.
                        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                            if (entry.getKey().matches(PROJECT_ID)) {
                                add_task_access = entry.getValue().getAdd_Tasks_to_MIlestone();
                                assign_task_access = entry.getValue().getMove_to_Milestone();
                                complete_access = entry.getValue().getMark_Milestone_as_Completed();
                                restore_access = entry.getValue().getMark_Milestone_as_Completed();
                                edit_access = entry.getValue().getEdit_Milestone();
                                delete_milestone_access = entry.getValue().getDelete_Milestone();
                            }
                        }
                        // task_group_id is stored in a field because the delete dialogs and
                        // DeleteSprintApi read it after this handler returns.
                        task_group_id = ((ModelProjectTaskGroup) adapterProjectTaskGroup.getItem(position)).getUniq_id();
                        // Rows with no id, an empty id or the id "default" get no delete action,
                        // so the default row cannot be removed from here. Both sprint and task
                        // group deletion depend on the delete milestone right.
                        if (task_group_id != null && !task_group_id.equals("") && !task_group_id.equals("default")) {
                            if (project_methodology.matches("2")) {
                                if (delete_milestone_access.matches("1")) {
                                    showDeletDialog();
                                } else {
                                    Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to delete Sprint", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (delete_milestone_access.matches("1")) {
                                    taskGroupDeletemenuDialog();
                                } else {
                                    Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to delete task group", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                }
                return false;
            }
        });

    }


    /**
     * applyDimension multiplies by the display density and the cast drops the fraction. For
     * example, 50 dp is 100 px at density 2.0 and 131 px at 2.625 (131.25 truncated).
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Project selection dialog
     */
    private void projectDialog() {
        // Maps each shown name to its project id so the tapped name can be turned back into an id.
        HashMap<String, String> hm = new HashMap<String, String>();
        project_list_arr = new ArrayList<String>();
        String[] arrystring = null;
        Collections.sort(TaskListActivity.project_show_arr, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < project_short_list.size(); i++) {
            // Each entry splits on "##": "Alpha (12)##42" gives the name "Alpha (12)" and the id
            // "42". Two projects with the same name and count share a key, and the later id
            // replaces the earlier one.
            String[] key_value = project_short_list.get(i).split("##");
            String project_name_key = key_value[0];
            String project_id_value = key_value[1];
            project_list_arr.add(project_name_key);
            hm.put(project_name_key, project_id_value);
        }
        arrystring = project_list_arr.toArray(new String[0]);
        // The sheet lists names in the order of project_short_list, which is the order of the
        // server's projects array.
        final ActionSheetDialog dialog = new ActionSheetDialog(ProjectTaskGroupActivity.this, arrystring, null);
        dialog.title("Select your project:").titleTextSize_SP(14.5f).show();
        final String[] finalArrystring = arrystring;
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // finalArrystring is the same array shown in the sheet, so the tapped position
                // indexes it directly.
                String project_name = finalArrystring[position];
                String getValue = hm.get(project_name);
                taskgroup_name.setText(project_name);
                // The chosen project is written to the shared Config fields, which set_data and
                // onResume read when the activity starts again.
                Config.PROJECT_ID = getValue;
                Config.PROJECT_NAME = TaskListActivity.project_name_id.get(getValue);
                // The stored methodology changes only when the response gave one for this project;
                // otherwise the previous project's value stays.
                if (project_methodology_map.get(getValue) != null) {
                    pref.edit().putString("project_methodology", project_methodology_map.get(getValue)).apply();
                }
                if (cd.isConnectingToInternet()) {
                    // The screen starts again for the new project, with its methodology, access
                    // and list from page 0.
                    finish();
                    startActivity(new Intent(ProjectTaskGroupActivity.this, ProjectTaskGroupActivity.class));
                } else {
                    customToast.show_alert("Please check your internet connection");
                }
            }
        });
    }

    public void changeStatusBarColor() {
        // Window.setStatusBarColor exists from API 21, so older devices keep the theme's status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. TaskListActivity is then started with the
        // company extras, as the back button does.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(ProjectTaskGroupActivity.this, TaskListActivity.class);
        intent.putExtra("id", COMAPNY_ID);
        intent.putExtra("company_name", COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(intent);
    }

    public void set_data() {
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        taskgroup_name.setText(PROJECT_NAME);
        // auth_token and the two URLs come from TinyDB; Config supplies the project and company
        // ids, which are copied into fields here.
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        project_id = PROJECT_ID;
        companyId = COMAPNY_ID;
        // A non-empty self-hosted URL takes priority over the cloud one. Every task builds its URL
        // from DOMAIN_URL when constructed, so this must run before any request is created.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = CLOUD_DOMAIN_URL;
        }

    }

    private void taskGroupDeletemenuDialog() {
        // The two choices differ only in the conf_check value they send; each opens its own
        // confirmation dialog.
        String[] options = {"Task Group", "Task Group and Task"};
        final ActionSheetDialog dialog = new ActionSheetDialog(ProjectTaskGroupActivity.this, options, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // A confirmation dialog built from dialog_delete_proj; cancel only closes it.
                    final Dialog disable_dialog = new Dialog(ProjectTaskGroupActivity.this);
                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_proj);
                    TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    ((TextView) disable_dialog.findViewById(R.id.delete_title))
                            .setText("Are you sure you want to delete the Task group ?");
                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    text_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Body sent to deleteMilestone.json. It uses project_id and companyId
                            // copied in set_data and the task_group_id saved by the swipe handler.
                            JSONObject delete_task_group = null;
                            try {
                                delete_task_group = new JSONObject();
                                delete_task_group.put("auth_token", auth_token);
                                delete_task_group.put("companyId", companyId);
                                delete_task_group.put("proj_unid", project_id);
                                delete_task_group.put("milestone_uniq_id", task_group_id);
                                // "1" deletes only the task group
                                delete_task_group.put("conf_check", "1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The request runs only when a connection exists. Either way the
                            // confirmation closes, and on success DeleteTaskGroupApi reloads the
                            // list.
                            if (cd.isConnectingToInternet()) {
                                new DeleteTaskGroupApi(delete_task_group).execute();
                            } else {
                                customToast.show_alert("Network error!! please try after sometimes");
                            }
                            disable_dialog.dismiss();
                        }
                    });
                    disable_dialog.show();
                }
                // Same flow as the first choice, with the title and conf_check value for deleting
                // the tasks as well.
                if (position == 1) {
                    final Dialog disable_dialog = new Dialog(ProjectTaskGroupActivity.this);
                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_proj);
                    TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    ((TextView) disable_dialog.findViewById(R.id.delete_title))
                            .setText("Are you sure you want to delete the Task with Task group ?");
                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    text_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject delete_task_group = null;
                            try {
                                delete_task_group = new JSONObject();
                                delete_task_group.put("auth_token", auth_token);
                                delete_task_group.put("companyId", companyId);
                                delete_task_group.put("proj_unid", project_id);
                                delete_task_group.put("milestone_uniq_id", task_group_id);
                                // "2" deletes the task group together with its tasks
                                delete_task_group.put("conf_check", "2");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cd.isConnectingToInternet()) {
                                new DeleteTaskGroupApi(delete_task_group).execute();
                            } else {
                                customToast.show_alert("Network error!! please try after sometimes");
                            }
                            disable_dialog.dismiss();
                        }
                    });
                    disable_dialog.show();
                }
                // The choice sheet closes after any tap, including the taps that open a
                // confirmation.
                dialog.dismiss();
            }
        });
    }

    MaterialEditText search_task;
    /**
     * Binds task group rows and owns their per-row menus and search filter. myList is what is
     * shown and can be swapped by the filter. previouslist keeps the list passed in, so searches
     * and sprint menus always work on the full set.
     */
    public class AdapterProjectTaskGroup extends BaseAdapter implements Filterable {
        ArrayList<ModelProjectTaskGroup> myList = new ArrayList<ModelProjectTaskGroup>();
        LayoutInflater inflater;
        Context context;
        CustomToast customToast;
        String menu_api, taskgroup_type;
        private CustomFilter mFilter;
        public final static String MyPREFERENCES = "MyPrefs";
        SharedPreferences pref, pref_fire;
        String check_active, task_count;
        String[] sprint_option;
        public List<ModelProjectTaskGroup> previouslist;
        String project_methodology;
        ConnectionDetector cd;

        /**
         * myList and previouslist are the same object passed in, so rows appended to it by later
         * pages appear in both. The outer filteredList is reset to a copy of it.
         */
        public AdapterProjectTaskGroup(Context context, ArrayList<ModelProjectTaskGroup> list) {
            myList = list;
            this.context = context;
            customToast = new CustomToast(context);
            inflater = LayoutInflater.from(this.context);
            cd = new ConnectionDetector(context);
            previouslist = list;
            filteredList = new ArrayList<>();
            filteredList.addAll(previouslist);
            mFilter = new CustomFilter(this);
            pref = context.getApplicationContext().getSharedPreferences(MyPREFERENCES, 0);
            pref_fire = context.getApplicationContext().getSharedPreferences("ah_firebase", 0);
            // A separate copy of the methodology is read here when the adapter is built, and the
            // row menus use this copy.
            project_methodology = pref.getString("project_methodology", "");
        }

        @Override
        public int getCount() {
            // Count and items come from myList, so they follow the last search result.
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; no stable ids are reported.
            return position;

        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            // Recycled row views keep their holder in the tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.project_taskgroup_list_item, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }
            final ModelProjectTaskGroup currentListData = (ModelProjectTaskGroup) getItem(position);
            mViewHolder.task_group_name.setText(currentListData.getTask_group_name());
            // Visibility and strike-through are set in both branches because a recycled row would
            // otherwise keep the state of the row it showed before.
            if (currentListData.getTask_group_name().matches("Default Task Group")) {
                mViewHolder.created_by_task_group.setVisibility(View.GONE);
            } else {
                mViewHolder.created_by_task_group.setVisibility(View.VISIBLE);
            }
            mViewHolder.task_group_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rights are refreshed from the role map for Config.PROJECT_ID on each menu
                    // tap, so the choice below uses the current project's values.
                    for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                        if (entry.getKey().matches(PROJECT_ID)) {
                            add_task_access = entry.getValue().getAdd_Tasks_to_MIlestone();
                            assign_task_access = entry.getValue().getMove_to_Milestone();
                            complete_access = entry.getValue().getMark_Milestone_as_Completed();
                            restore_access = entry.getValue().getMark_Milestone_as_Completed();
                            edit_access = entry.getValue().getEdit_Milestone();
                            delete_milestone_access = entry.getValue().getDelete_Milestone();
                        }
                    }
                    // Methodology "1" gets the task group menu, with the row's state copied into
                    // fields; any other value gets the sprint menu. The sprint menu takes the
                    // row's index in previouslist, the full list, so positions stay right while a
                    // search is active.
                    if (project_methodology.matches("1")) {
                        taskgroup_type = currentListData.getUniq_id();
                        task_count = currentListData.getNo_task();
                        check_active = currentListData.getIsactive();
                        taskgroup_uniq_id = currentListData.getUniq_id();
                        task_group_titel = currentListData.getTask_group_name();
                        taskGroupmenuDialog(position);
                    } else {
                        taskgroup_uniq_id = currentListData.getUniq_id();
                        task_group_titel = currentListData.getTask_group_name();
                        SprintDialog(previouslist.indexOf(currentListData), (ArrayList<ModelProjectTaskGroup>) previouslist);
                    }
                }
            });
            mViewHolder.task_count_txt.setText(currentListData.getNo_task());

            // A non-empty updater shows who changed the row last; otherwise the creator and
            // creation date are shown.
            if (!TextUtils.isEmpty(currentListData.getUpdate_by())) {
                mViewHolder.created_by_task_group.setText("Updated by " + currentListData.getUpdate_by() + " \non " + currentListData.getUpdated_date());
            } else {
                mViewHolder.created_by_task_group.setText("Created by " + currentListData.get_created_by() + " \non " + currentListData.getCreated_date());
            }
            // isactive "0" marks an inactive group. OR adds the strike-through flag and AND with
            // its complement removes it, leaving the other paint flags untouched.
            if (currentListData.getIsactive().matches("0")) {
                mViewHolder.task_group_name.setPaintFlags(mViewHolder.task_group_name.getPaintFlags() | STRIKE_THRU_TEXT_FLAG);
            } else {
                mViewHolder.task_group_name.setPaintFlags(mViewHolder.task_group_name.getPaintFlags() & (~STRIKE_THRU_TEXT_FLAG));
            }

            return convertView;
        }

        /**
         * Chooses the action list from the row's place in the full list, whether it is the
         * "default" row, and whether it or the first sprint has started. Index size - 2 is treated
         * as the lowest row that can move, so no move down is offered there. Example: with four
         * rows and listposition 2, 2 equals 4 - 2 and size is not 3, giving Move up, Add Task,
         * Assign Task and Edit.
         */
        private void SprintDialog(final int listposition, final ArrayList<ModelProjectTaskGroup> myList) {
            int size = myList.size();
            // First row, not default: it can start or complete. Move Down is left out when the
            // list has two rows, or once this sprint has started.
            if (listposition == 0 && !myList.get(listposition).getUniq_id().equalsIgnoreCase("default")) {
                if (size == 2) {
                    if (myList.get(listposition).is_started.matches("0")) {
                        sprint_option = new String[4];
                        sprint_option[0] = "Start Sprint";
                        sprint_option[1] = "Add Task";
                        sprint_option[2] = "Assign Task";
                        sprint_option[3] = "Edit";
                    }
                    if (myList.get(listposition).is_started.matches("1")) {
                        sprint_option = new String[4];
                        sprint_option[0] = "Complete";
                        sprint_option[1] = "Add Task";
                        sprint_option[2] = "Assign Task";
                        sprint_option[3] = "Edit";
                    }
                } else {
                    if (myList.get(listposition).is_started.matches("0")) {
                        sprint_option = new String[5];
                        sprint_option[0] = "Start Sprint";
                        sprint_option[1] = "Move Down";
                        sprint_option[2] = "Add Task";
                        sprint_option[3] = "Assign Task";
                        sprint_option[4] = "Edit";
                    }
                    if (myList.get(listposition).is_started.matches("1")) {
                        sprint_option = new String[4];
                        sprint_option[0] = "Complete";
                        sprint_option[1] = "Add Task";
                        sprint_option[2] = "Assign Task";
                        sprint_option[3] = "Edit";
                    }
                }
            } else {
                // Second-to-last row. Move up is withheld only when the list has three rows and
                // the first sprint has started, because moving up would swap this row with that
                // started sprint.
                if (listposition == size - 2 && listposition != 0) {
                    if (size == 3) {
                        if (myList.get(0).is_started.matches("1")) {
                            sprint_option = new String[3];
                            sprint_option[0] = "Add Task";
                            sprint_option[1] = "Assign Task";
                            sprint_option[2] = "Edit";
                        } else {
                            sprint_option = new String[4];
                            sprint_option[0] = "Move up";
                            sprint_option[1] = "Add Task";
                            sprint_option[2] = "Assign Task";
                            sprint_option[3] = "Edit";
                        }

                    } else {
                        sprint_option = new String[4];
                        sprint_option[0] = "Move up";
                        sprint_option[1] = "Add Task";
                        sprint_option[2] = "Assign Task";
                        sprint_option[3] = "Edit";
                    }

                } else {
                    // The default row only takes new tasks.
                    if (myList.get(listposition).getUniq_id().equalsIgnoreCase("default")) {
                        sprint_option = new String[1];
                        sprint_option[0] = "Add Task";
                    } else {
                        // Second row. When the first sprint has started, the two rows cannot be
                        // swapped, so only Move Down is offered; rows further down get both moves.
                        if (listposition == 1 && listposition != 0) {
                            if (myList.get(0).is_started.matches("1")) {
                                sprint_option = new String[4];
                                sprint_option[0] = "Move Down";
                                sprint_option[1] = "Add Task";
                                sprint_option[2] = "Assign Task";
                                sprint_option[3] = "Edit";
                            } else {
                                sprint_option = new String[5];
                                sprint_option[0] = "Move up";
                                sprint_option[1] = "Move Down";
                                sprint_option[2] = "Add Task";
                                sprint_option[3] = "Assign Task";
                                sprint_option[4] = "Edit";
                            }
                        } else {
                            sprint_option = new String[5];
                            sprint_option[0] = "Move up";
                            sprint_option[1] = "Move Down";
                            sprint_option[2] = "Add Task";
                            sprint_option[3] = "Assign Task";
                            sprint_option[4] = "Edit";
                        }
                    }
                }
            }
            // The sheet shows sprint_option, and the handler below compares the tapped label, not
            // its position, to choose the action.
            final ActionSheetDialog dialog = new ActionSheetDialog(context, sprint_option, null);
            dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (sprint_option[i].equalsIgnoreCase("Start Sprint")) {
                        // A sprint whose task count is "0" cannot start; the alert dialog says so
                        // instead.
                        if (!myList.get(listposition).getNo_task().matches("0")) {
                            Intent intent = new Intent(context, StartSprintActivity.class);
                            intent.putExtra("milestone_uniq_id", myList.get(i).getUniq_id());
                            intent.putExtra("task_group_titel", myList.get(i).getTask_group_name());
                            context.startActivity(intent);
                        } else {
                            SprintCannotStartDialog(myList.get(i).getUniq_id());
                        }

                    }
                    if (sprint_option[i].equalsIgnoreCase("Move up")) {
                        // Builds the whole order of uniq ids with this row and the one above
                        // swapped. Example: ids A, B, C, D with listposition 2 give A, C, B, D,
                        // because index 1 takes C and index 2 takes B.
                        JSONArray milestone_uniqids = new JSONArray();
                        for (int k = 0; k < myList.size(); k++) {
                            if (listposition == k) {
                                milestone_uniqids.put(myList.get(k - 1).getUniq_id());
                            } else {
                                if (listposition - 1 == k) {
                                    milestone_uniqids.put(myList.get(k + 1).getUniq_id());
                                } else {
                                    milestone_uniqids.put(myList.get(k).getUniq_id());
                                }
                            }
                        }

                        // The server receives the full new order, and MoveUpDownApi reloads the
                        // list on success.
                        new MoveUpDownApi(auth_token, COMAPNY_ID, PROJECT_ID, milestone_uniqids).execute();
                    }

                    if (sprint_option[i].equalsIgnoreCase("Move Down")) {
                        // Same as Move up, but the row swaps with the one below: ids A, B, C, D
                        // with listposition 1 give A, C, B, D.
                        JSONArray milestone_uniqids = new JSONArray();
                        for (int k = 0; k < myList.size(); k++) {
                            if (listposition == k) {
                                milestone_uniqids.put(myList.get(k + 1).getUniq_id());
                            } else {
                                if (listposition + 1 == k) {
                                    milestone_uniqids.put(myList.get(k - 1).getUniq_id());
                                } else {
                                    milestone_uniqids.put(myList.get(k).getUniq_id());
                                }
                            }
                        }

                        new MoveUpDownApi(auth_token, COMAPNY_ID, PROJECT_ID, milestone_uniqids).execute();
                    }
                    if (sprint_option[i].equalsIgnoreCase("Complete")) {
                        // Completion needs the complete right and opens CompleteSprint with the
                        // sprint's uniq id.
                        if (complete_access.matches("1")) {
                            Intent intent = new Intent(ProjectTaskGroupActivity.this, CompleteSprint.class);
                            intent.putExtra("milestone_uniq_id", myList.get(listposition).getUniq_id());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to complete", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if (sprint_option[i].equalsIgnoreCase("Edit")) {
                        // Editing reuses CreateSprintActivity with the EditSprint action and the
                        // sprint's uniq id.
                        if (edit_access.matches("1")) {
                            Intent intent = new Intent(ProjectTaskGroupActivity.this, CreateSprintActivity.class);
                            intent.putExtra("action", "EditSprint");
                            intent.putExtra("milestone_uniq_id", myList.get(listposition).getUniq_id());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if (sprint_option[i].equalsIgnoreCase("Add Task")) {
                        // TASK_NAME_ID is set for the task form. A sprint that has not started, or
                        // the default row, opens the form straight away. Adding to a started
                        // sprint asks first, because it changes the sprint's scope.
                        if (add_task_access.matches("1")) {
                            TASK_NAME_ID = myList.get(listposition).getId();
                            if (myList.get(listposition).is_started.matches("0")) {
                                isFromProjectTaskGroup = true;
                                TASKGROUP_NAME = myList.get(listposition).getTask_group_name();
                                Intent intent = new Intent(ProjectTaskGroupActivity.this, CreateTaskActivity.class);
                                intent.putExtra("id", COMAPNY_ID);
                                intent.putExtra("company_name", COMAPNY_NAME);
                                context.startActivity(intent);
                            } else {
                                if (myList.get(listposition).getUniq_id().equalsIgnoreCase("default")) {
                                    isFromProjectTaskGroup = true;
                                    TASKGROUP_NAME = myList.get(listposition).getTask_group_name();
                                    Intent intent = new Intent(ProjectTaskGroupActivity.this, CreateTaskActivity.class);
                                    intent.putExtra("id", COMAPNY_ID);
                                    intent.putExtra("company_name", COMAPNY_NAME);
                                    context.startActivity(intent);
                                } else {
                                    taskDialog("Add Task", listposition);
                                }
                            }
                        } else {
                            Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to add task", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if (sprint_option[i].equalsIgnoreCase("Assign Task")) {
                        if (assign_task_access.matches("1")) {
                            // Assigning to a sprint that has not started opens AssignTaskActivity
                            // at once; a started sprint goes through the scope warning first.
                            if (myList.get(listposition).is_started.matches("0")) {
                                Intent intent = new Intent(ProjectTaskGroupActivity.this, AssignTaskActivity.class);
                                context.startActivity(intent);
                            } else {
                                taskDialog("Assign Task", listposition);
                            }
                        } else {
                            Toast.makeText(ProjectTaskGroupActivity.this, "You don't have access to assign task", Toast.LENGTH_SHORT).show();
                        }

                    }
                    dialog.dismiss();
                }
            });

        }

        /**
         * Confirms a change to a started sprint's scope. YES opens the task form with the sprint's
         * name set, or AssignTaskActivity; NO only closes. listposition indexes previouslist, the
         * list SprintDialog was given.
         */
        public void taskDialog(final String action, final int listposition) {
            new MaterialDialog.Builder(ProjectTaskGroupActivity.this)
                    .title("Alert!")
                    .content("The scope of the sprint will be change, are you still want to proceed")
                    .positiveText("YES")
                    .negativeText("NO")
                    .titleColorRes(R.color.orange)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (action.equalsIgnoreCase("Add Task")) {
                                TASKGROUP_NAME = previouslist.get(listposition).getTask_group_name();
                                isFromProjectTaskGroup = true;
                                Intent intent = new Intent(ProjectTaskGroupActivity.this, CreateTaskActivity.class);
                                intent.putExtra("id", COMAPNY_ID);
                                intent.putExtra("company_name", COMAPNY_NAME);
                                context.startActivity(intent);
                            }
                            if (action.equalsIgnoreCase("Assign Task")) {
                                Intent intent = new Intent(ProjectTaskGroupActivity.this, AssignTaskActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .show();
        }

        /**
         * Options come from fields the row click set; taskgroup_type holds the uniq id, so
         * "default" means the default group. For example, active "1" with "5" tasks gives Edit,
         * Assign Task, Complete, Add Task, and isactive "0" gives Edit, Restore. Active with "0"
         * tasks adds Convert to Task as a fifth choice. The handler acts on positions that line up
         * with these arrays.
         */
        private void taskGroupmenuDialog(final int listposition) {
            String[] options = {
                    "Edit", "Assign Task", "Complete", "Convert to Task",
                    "Add Task", "Restore"};
            if (taskgroup_type.matches("default")) {
                options = new String[]{"Edit", "Add Task"};
            } else {
                if (check_active.matches("1") && !task_count.matches("0")) {
                    options = new String[]{"Edit", "Assign Task", "Complete", "Add Task"};
                } else {
                    if (check_active.matches("0")) {
                        options = new String[]{"Edit", "Restore"};
                    } else {
                        if (task_count.matches("0") && !taskgroup_type.matches("default")) {
                            options = new String[]{"Edit", "Assign Task", "Complete", "Add Task", "Convert to Task"};

                        }
                    }
                }
            }
            final ActionSheetDialog dialog = new ActionSheetDialog(context, options, null);
            dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> arg0, View arg1,
                                            final int position, long arg3) {
                    // TASK_NAME_ID is set for every choice so the opened screen can read the
                    // group's id. listposition is the adapter position, so myList is the visible
                    // list the row came from.
                    TASK_NAME_ID = myList.get(listposition).getId();
                    if (position == 0) {
                        if (edit_access.matches("1")) {
                            ((Activity) context).finish();
                            Intent intent = new Intent(arg1.getContext(), EditTaskGroupActivity.class);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "You don't have access to Edit", Toast.LENGTH_SHORT).show();
                        }

                    } else if (position == 1 && taskgroup_type.matches("default")) {
                        if (add_task_access.matches("1")) {
                            isFromProjectTaskGroup = true;
                            TASKGROUP_NAME = myList.get(listposition).getTask_group_name();
                            Intent intent = new Intent(arg1.getContext(), CreateTaskActivity.class);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "You don't have access to add task", Toast.LENGTH_SHORT).show();
                        }

                    } else if (position == 1 && check_active.matches("0")) {
                        if (restore_access.matches("1")) {
                            // menu_api must be set before the task is created, because
                            // TaskGroupMenuApi builds its URL from it at construction.
                            menu_api = "/restoreMilestone.json";
                            JSONObject restore_task_group = null;
                            try {
                                restore_task_group = new JSONObject();
                                restore_task_group.put("auth_token", auth_token);
                                restore_task_group.put("companyId", COMAPNY_ID);
                                restore_task_group.put("proj_unid", PROJECT_ID);
                                restore_task_group.put("milestone_uniq_id", taskgroup_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cd.isConnectingToInternet()) {
                                new TaskGroupMenuApi(restore_task_group).execute();
                            } else {
                                customToast.show_alert("Network error!! please try after sometimes");
                            }
                        } else {
                            Toast.makeText(context, "You don't have access to restore", Toast.LENGTH_SHORT).show();
                        }
                    } else if (position == 1 && check_active.matches("1")) {
                        if (assign_task_access.matches("1")) {
                            ((Activity) context).finish();
                            Intent intent = new Intent(arg1.getContext(), AssignTaskActivity.class);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "You don't have access to assign task", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Positions 2 to 4 exist only in the arrays for active groups: Complete, Add
                    // Task, and Convert to Task when the group has no tasks.
                    if (position == 2) {
                        if (complete_access.matches("1")) {
                            menu_api = "/compeleteMilestone.json";
                            JSONObject complete_task_group = null;
                            try {
                                complete_task_group = new JSONObject();
                                complete_task_group.put("auth_token", auth_token);
                                complete_task_group.put("companyId", COMAPNY_ID);
                                complete_task_group.put("proj_unid", PROJECT_ID);
                                complete_task_group.put("milestone_uniq_id", taskgroup_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cd.isConnectingToInternet()) {
                                new TaskGroupMenuApi(complete_task_group).execute();
                            } else {
                                customToast.show_alert("Network error!! please try after sometimes");
                            }
                        } else {
                            Toast.makeText(context, "You don't have access to complete ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (position == 3) {
                        if (add_task_access.matches("1")) {
                            isFromProjectTaskGroup = true;
                            TASKGROUP_NAME = myList.get(listposition).getTask_group_name();
                            Intent intent = new Intent(arg1.getContext(), CreateTaskActivity.class);
                            intent.putExtra("id", COMAPNY_ID);
                            intent.putExtra("company_name", COMAPNY_NAME);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "You don't have access to Add task", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (position == 4) {
                        // Converting sends the same body as completion, but to convertToTask.json.
                        menu_api = "/convertToTask.json";
                        JSONObject complete_task_group = null;
                        try {
                            complete_task_group = new JSONObject();
                            complete_task_group.put("auth_token", auth_token);
                            complete_task_group.put("companyId", COMAPNY_ID);
                            complete_task_group.put("proj_unid", PROJECT_ID);
                            complete_task_group.put("milestone_uniq_id", taskgroup_type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cd.isConnectingToInternet()) {
                            new TaskGroupMenuApi(complete_task_group).execute();
                        } else {
                            customToast.show_alert("Network error!! please try after sometimes");
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

        /**
         * Holds the row's views so getView binds them without searching the layout again.
         */
        private class MyViewHolder {
            public TextView task_group_name, task_count_txt, created_by_task_group;
            public ImageView task_group_menu;

            public MyViewHolder(View item) {
                task_group_name = (TextView) item.findViewById(R.id.task_group_name);
                task_count_txt = (TextView) item.findViewById(R.id.task_count_txt);
                created_by_task_group = (TextView) item.findViewById(R.id.created_by_task_group);
                task_group_menu = (ImageView) item.findViewById(R.id.task_group_menu);
            }
        }

        /**
         * Posts one body to the URL chosen by menu_api. On any parsed reply it shows the reply's
         * msg and restarts the activity to reload.
         */
        private class TaskGroupMenuApi extends AsyncTask<String, Void, Boolean> {
            String msg;
            /**
             * Built when the task object is created, from DOMAIN_URL and the menu_api set just
             * before.
             */
            String assign_remove = DOMAIN_URL + menu_api;
            JSONObject json = null;
            String status;
            String str_json;
            ProgressDialog dialog;
            JSONObject jsonObject;

            public TaskGroupMenuApi(JSONObject jsonObject) {
                this.jsonObject = jsonObject;
            }

            @Override
            protected void onPreExecute() {
                // The progress dialog cannot be cancelled, so the screen stays blocked until
                // onPostExecute dismisses it.
                dialog = ProgressDialog.show(context, "", "Please wait...");
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setCancelable(false);

            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Success is judged by whether the reply parsed into JSON; the status value itself
                // is not compared. The activity restarts without animation, so the list is
                // refetched from page 0.
                if (json != null) {
                    customToast.show_success(msg);
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, ProjectTaskGroupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                } else {
                    customToast.show_alert("Network error!! please try after sometimes");
                }
            }

            @Override
            public Boolean doInBackground(String... params) {
                // Runs off the main thread. A failed post or unparsable reply leaves json null,
                // which onPostExecute treats as a network error. msg is read only when the reply
                // has a status key, and the Boolean result is null and unused.
                try {
                    str_json = new Jsonparsewithobject().postData(assign_remove,
                            jsonObject);
                    json = new JSONObject(str_json);

                    if (json != null) {
                        if (json.has("status")) {
                            msg = json.getString("msg");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Sends the complete new sprint order built by SprintDialog to moveupdownSprint.json.
         */
        private class MoveUpDownApi extends AsyncTask<String, Void, Boolean> {
            String msg;
            String title;
            String moveSprintURL = DOMAIN_URL + "/moveupdownSprint.json";
            JSONObject json = null;
            String status;
            String str_json;
            ProgressDialog dialog;
            String auth_token;
            String company_id;
            String proj_id;
            JSONArray milestone_uniqids;
            JSONObject jsonObject;

            public MoveUpDownApi(String auth_token, String company_id, String proj_id, JSONArray milestone_uniqids) {
                this.auth_token = auth_token;
                this.company_id = company_id;
                this.proj_id = proj_id;
                this.milestone_uniqids = milestone_uniqids;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("auth_token", this.auth_token);
                    jsonObject.put("companyId", this.company_id);
                    jsonObject.put("proj_unid", this.proj_id);
                    jsonObject.put("milestone_uniqids", this.milestone_uniqids);

                    // The device token comes from the "ah_firebase" preferences, with "" when none
                    // is stored.
                    jsonObject.put("device_token_id", pref_fire.getString("regId", ""));
                    jsonObject.put("device_type", "Android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(context, "", "Please wait...");
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setCancelable(false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (json != null) {
                    // Calls the activity's onResume directly to reload from page 0 with the new
                    // order.
                    onResume();
                } else {
                    Toast.makeText(context, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Boolean doInBackground(String... params) {
                try {
                    str_json = new Jsonparsewithobject().postData(moveSprintURL,
                            jsonObject);
                    json = new JSONObject(str_json);
                    if (json != null) {
                        if (json.has("status")) {
                            msg = json.getString("msg");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * Searches previouslist by task group name. As Filter guarantees, performFiltering runs on
         * a worker thread and publishResults on the main thread.
         */
        public class CustomFilter extends Filter {
            private AdapterProjectTaskGroup mAdapter;

            private CustomFilter(AdapterProjectTaskGroup mAdapter) {
                super();
                this.mAdapter = mAdapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A new list means each filter pass starts from nothing. It does not narrow
                // the previous result.
                final List<ModelProjectTaskGroup> filteredList = new ArrayList<>();
                final FilterResults results = new FilterResults();
                if (constraint.length() == 0) {
                    filteredList.addAll(previouslist);
                } else {
                    // Case-insensitive substring match on the trimmed text: "  Sprint " becomes
                    // "sprint" and matches both "Sprint 3" and "Old sprint".
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    for (final ModelProjectTaskGroup item : previouslist) {
                        if (item.getTask_group_name().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
                // publishResults swaps the adapter's visible list for this result, while
                // previouslist still holds the full list. Later filters always search the full
                // set, not the last result.
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both the outer filteredList and the adapter's myList point to the result, so
                // getCount, getItem and clicks follow it.
                filteredList = (List<ModelProjectTaskGroup>) results.values;
                mAdapter.myList = (ArrayList<ModelProjectTaskGroup>) filteredList;
                mAdapter.notifyDataSetChanged();
                // An empty result shows the no-results label.
                if (((List<?>) results.values).size() == 0) {
                    results_text.setVisibility(View.VISIBLE);
                } else {
                    results_text.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the body built in taskGroupDeletemenuDialog to deleteMilestone.json, then reloads the
     * list in place.
     */
    private class DeleteTaskGroupApi extends AsyncTask<String, Void, Boolean> {
        String msg;
        String delete_taskgroup = DOMAIN_URL + "/deleteMilestone.json";
        JSONObject json = null;
        String status;
        String str_json;
        ProgressDialog dialog;
        JSONObject jsonObject;

        public DeleteTaskGroupApi(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ProjectTaskGroupActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                customToast.show_success(msg);
                // On any parsed reply the list reloads from page 0 inside this activity instead of
                // restarting it, with paging reset as in onResume.
                if (cd.isConnectingToInternet()) {
                    currentPage = 0;
                    isPagePresent = "yes";
                    arr_projectTaskGrouplist = new ArrayList<>();
                    new GetTaskGroupListAPI(auth_token, COMAPNY_ID, PROJECT_ID).execute();
                } else {
                    customToast.show_alert("Please check your internet connection");
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            // A failed post or unparsable reply leaves json null, which onPostExecute reports as a
            // network error.
            try {
                str_json = new Jsonparsewithobject().postData(delete_taskgroup,
                        jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        msg = json.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches one page of task groups for the given company and project. Rows are parsed off the
     * main thread, then appended and displayed in onPostExecute.
     */
    private class GetTaskGroupListAPI extends AsyncTask<String, Void, Boolean> {
        String taskgroupListURL = DOMAIN_URL + "/getTaskGroups.json";
        JSONObject json = null;
        String status;
        String str_json;
        ProgressDialog dialog;
        String auth_token;
        String company_id;
        String project_id;
        JSONObject jsonObject;
        String title;
        String no_task;
        String description;
        String projectid;
        String companyid;
        String user_id;
        String created_dt;
        String updated_dt;
        String created_by;
        String updated_by;
        String user_uniqid;
        String isactive;
        String id;
        String uniq_id;
        String is_started;
        ArrayList<ModelProjectTaskGroup> loadedRows = new ArrayList<>();


        public GetTaskGroupListAPI(String auth_token, String company_id, String project_id) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.project_id = project_id;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                jsonObject.put("proj_unid", this.project_id);
                // currentPage is read here, when the task is built, so callers set it first:
                // onResume and the delete path set 0, and the scroll listener increments it.
                jsonObject.put("currentPage", String.valueOf(currentPage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ProjectTaskGroupActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Rows are appended before the reply is checked. After a failed request, loadedRows is
            // empty or holds only the rows parsed before the failure.
            arr_projectTaskGrouplist.addAll(loadedRows);
            if (json != null) {
                    // Rows are shown only when the reply's status is "OK".
                    if (status.matches("OK")) {
                        if (arr_projectTaskGrouplist != null && arr_projectTaskGrouplist.size() > 0) {
                            results_text.setVisibility(View.GONE);
                            search_task.setVisibility(View.VISIBLE);
                            // Page 0 gets a new adapter and scroll listener. Later pages only
                            // notify the existing adapter, whose previouslist is the object just
                            // appended to.
                            if (currentPage == 0) {
                                adapterProjectTaskGroup = new AdapterProjectTaskGroup(ProjectTaskGroupActivity.this, arr_projectTaskGrouplist);
                                task_group_listView.setAdapter(adapterProjectTaskGroup);
                                callonscroll();
                            } else {
                                adapterProjectTaskGroup.notifyDataSetChanged();
                            }
                            adapterProjectTaskGroup.notifyDataSetChanged();
                            // The swipe menu is reinstalled after each non-empty load.
                            setSwipeMenuCreator();
                        } else {
                            // No rows: the empty label shows, search hides, and an adapter over
                            // the empty list is set so old rows disappear.
                            results_text.setVisibility(View.VISIBLE);
                            search_task.setVisibility(View.GONE);
                            adapterProjectTaskGroup = new AdapterProjectTaskGroup(ProjectTaskGroupActivity.this, arr_projectTaskGrouplist);
                            task_group_listView.setAdapter(adapterProjectTaskGroup);
                            adapterProjectTaskGroup.notifyDataSetChanged();
                        }
                    }

            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                str_json = new Jsonparsewithobject().postData(taskgroupListURL,
                        jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                    }
                    // A non-null isPagePresent from the server replaces the "no" the scroll
                    // listener set, and "yes" allows the next page.
                    if (json.has("isPagePresent") && !json.isNull("isPagePresent")) {
                        isPagePresent = json.getString("isPagePresent");
                    }
                    // Rows arrive under the key "Milesttone", and each object's fields are copied
                    // into a new ModelProjectTaskGroup.
                    if (json != null && json.has("Milesttone")) {
                        JSONArray Milesttone_array = json.getJSONArray("Milesttone");
                        for (int i = 0; i < Milesttone_array.length(); i++) {
                            modelProjectTaskGroup = new ModelProjectTaskGroup();
                            JSONObject Milesttone_object = Milesttone_array.getJSONObject(i);
                            if (Milesttone_object != null && Milesttone_object.has("uniq_id")) {
                                uniq_id = Milesttone_object.getString("uniq_id");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("project_id")) {
                                projectid = Milesttone_object.getString("project_id");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("company_id")) {
                                companyid = Milesttone_object.getString("company_id");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("title")) {
                                title = Milesttone_object.getString("title");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("description")) {
                                description = Milesttone_object.getString("description");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("user_id")) {
                                user_id = Milesttone_object.getString("user_id");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("created_by")) {
                                created_by = Milesttone_object.getString("created_by");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("updated_by")) {
                                updated_by = Milesttone_object.getString("updated_by");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("created_dt")) {
                                created_dt = Milesttone_object.getString("created_dt");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("updated_dt")) {
                                updated_dt = Milesttone_object.getString("updated_dt");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("user_uniqid")) {
                                user_uniqid = Milesttone_object.getString("user_uniqid");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("isactive")) {
                                isactive = Milesttone_object.getString("isactive");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("no_task")) {
                                no_task = Milesttone_object.getString("no_task");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("is_started")) {
                                is_started = Milesttone_object.getString("is_started");
                            }
                            if (Milesttone_object != null && Milesttone_object.has("id")) {
                                id = Milesttone_object.getString("id");
                            }
                            modelProjectTaskGroup.setId(id);
                            modelProjectTaskGroup.setUniq_id(uniq_id);
                            modelProjectTaskGroup.setProj_id(projectid);
                            modelProjectTaskGroup.setCompany_id(companyid);
                            modelProjectTaskGroup.setTask_group_name(title);
                            modelProjectTaskGroup.setDescription(description);
                            modelProjectTaskGroup.setUser_id(user_id);
                            modelProjectTaskGroup.set_created_by(created_by);
                            modelProjectTaskGroup.setUpdate_by(updated_by);
                            modelProjectTaskGroup.setCreated_date(created_dt);
                            modelProjectTaskGroup.setUpdated_date(updated_dt);
                            modelProjectTaskGroup.setUser_uniqid(user_uniqid);
                            modelProjectTaskGroup.setIsactive(isactive);
                            modelProjectTaskGroup.setNo_task(no_task);
                            modelProjectTaskGroup.setIs_started(is_started);
                            // Rows are collected here and appended to the shared list in
                            // onPostExecute. Page 0 starts from an empty list because every caller
                            // resets arr_projectTaskGrouplist first.
                            loadedRows.add(modelProjectTaskGroup);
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
     * Asks before deleting the sprint that the swipe handler saved in task_group_id; NO only
     * closes.
     */
    public void showDeletDialog() {
        new MaterialDialog.Builder(this)
                .title("Delete Sprint")
                .content("Do you want to Delete Sprint ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new DeleteSprintApi(auth_token, COMAPNY_ID, PROJECT_ID, task_group_id).execute();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Tells the user a sprint needs tasks before it can start. Only an OK button is shown, and it
     * just closes the dialog.
     */
    public void SprintCannotStartDialog(String milestone_uniq_id) {
        new MaterialDialog.Builder(this)
                .title("Alert!")
                .content("Sprint can not be started without task. So add some task to the sprint.")
                .positiveText("OK")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Posts the sprint's uniq id with the company, project and device details to
     * deleteSprint.json, then reloads through onResume.
     */
    private class DeleteSprintApi extends AsyncTask<String, Void, Boolean> {
        String msg;
        String deleteSprintURL = DOMAIN_URL + "/deleteSprint.json";
        JSONObject json = null;
        String status;
        String str_json;
        ProgressDialog dialog;
        String auth_token;
        String companyId;
        String proj_unid;
        String milestone_uniq_id;
        JSONObject jsonObject;

        public DeleteSprintApi(String auth_token, String companyId, String proj_unid, String milestone_uniq_id) {
            this.auth_token = auth_token;
            this.companyId = companyId;
            this.proj_unid = proj_unid;
            this.milestone_uniq_id = milestone_uniq_id;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.companyId);
                jsonObject.put("proj_unid", this.proj_unid);
                jsonObject.put("milestone_uniq_id", this.milestone_uniq_id);
                // This token is read from the "MyPrefs" preferences held in pref, with "" when
                // none is stored.
                jsonObject.put("device_token_id", pref.getString("regId", ""));
                jsonObject.put("device_type", "Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ProjectTaskGroupActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Any parsed reply counts as success, and the list reloads through onResume.
            if (json != null) {
                Toast.makeText(ProjectTaskGroupActivity.this, "Sprint deleted successfully", Toast.LENGTH_SHORT).show();
                onResume();
            } else {
                Toast.makeText(ProjectTaskGroupActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                str_json = new Jsonparsewithobject().postData(deleteSprintURL,
                        jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Installs the scroll listener that loads further pages; GetTaskGroupListAPI calls this after
     * each page-0 load, replacing any earlier listener.
     */
    public void callonscroll() {
        task_group_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions are recorded on every scroll so the idle check can tell whether the
                // last row is on screen.
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
                if (task_group_listView != null && task_group_listView.getChildCount() > 0) {
                    boolean firstItemVisible = task_group_listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = task_group_listView.getChildAt(0).getTop() == 0;
                }
            }

            // Loads the next page once the list has come to rest at its end
            private void isScrollCompleted() {
                // The list is at its end when every row from the first visible one onward fits on
                // screen: 20 rows, first visible 14 and 6 visible give 20 - 14 = 6. Only an idle
                // list triggers a load, so a fling does not fire repeatedly.
                if (this.totalItem - currentFirstVisibleItem == currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE) {
                    if (cd.isConnectingToInternet()) {
                        if (isPagePresent.equalsIgnoreCase("yes")) {
                            // The page number rises and the gate closes before the request, so
                            // further idle events cannot start a duplicate until the reply reopens
                            // the gate.
                            currentPage++;
                            isPagePresent = "no";
                            new GetTaskGroupListAPI(auth_token, Config.COMAPNY_ID, Config.PROJECT_ID).execute();
                        }
                    } else {
                        customToast.show_alert("Please check your internet connection");
                    }
                }
            }
        });
    }
    /**
     * Requests the company's projects with Volley for the project picker. Volley delivers the
     * response on the main thread, where it fills project_short_list and project_methodology_map.
     */
    public void getProjectDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("auth_token", auth_token);
        // The body holds companyId and auth_token from set_data.
        JSONObject jsonObj = new JSONObject(params);
        project_short_list = new ArrayList<>();
        String url = DOMAIN_URL + "/getCompanyAndProjects.json";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Projects are under results.projects. A parse failure stops the loop
                            // but keeps the entries already added.
                            JSONObject companyObj = response.getJSONObject("results");
                            System.out.println(response.toString());
                            JSONArray jsonArray = companyObj.getJSONArray("projects");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                ProjectList projectList = new ProjectList();
                                String projectId = "";
                                String taskCount = "";
                                String projName = "";

                                // Missing or null fields keep "", so such an entry reads " ()##"
                                // with no name, count or id.
                                if (obj.has("id") && !obj.isNull("id")) {
                                    projectId = obj.getString("id");
                                    projectList.setId(projectId);
                                }
                                if (obj.has("task_counts") && !obj.isNull("task_counts")) {
                                    taskCount = obj.getString("task_counts");
                                    projectList.setTaskCount(taskCount);
                                }
                                if (obj.has("name") && !obj.isNull("name")) {
                                    projName = obj.getString("name");
                                    // The server sends "&" as "&amp;" in names, so it is decoded
                                    // before display.
                                    if (projName.contains("&amp;")) {
                                        projName = projName.replace("&amp;", "&");
                                        projectList.setProjectName(projName);
                                    } else {
                                        projectList.setProjectName(projName);
                                    }

                                }
                                // Example: name "Alpha", task_counts "12" and id "42" give "Alpha
                                // (12)##42". projectDialog shows "Alpha (12)" and maps it to "42".
                                project_short_list.add(projName + " (" + taskCount + ")" + "##" + projectId);
                                // Only projects that send project_methodology get an entry, and
                                // projectDialog checks for one before changing preferences.
                                if (obj.has("project_methodology")) {
                                    project_methodology_map.put(projectId, obj.getString("project_methodology"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears FLAG_NOT_TOUCHABLE so the window takes touches again, then shows an
                // error.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                customToast.show_error("Something went wrong please try after some time !");
            }
        }) {

            // Declares a JSON body in the request headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Timeout from Config, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes on the app-wide queue held by MyApplication.
        MyApplication.getInstance().getRequestQueue().add(jsObjRequest);

    }
}

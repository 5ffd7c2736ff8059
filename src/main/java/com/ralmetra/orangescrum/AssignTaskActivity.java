/*
 * Lists the tasks that can be added to the currently chosen task group, lets the user pick some or
 * all of them, and posts the chosen ids back to the server. onCreate runs init, set_data,
 * show_list and click_function in that order, because each step reads views or fields filled by
 * the one before. show_list starts AssignTaskGroupApi, which posts to "/assignTask.json" off the
 * main thread, builds arr_assignTaskList from the "Easycase" array and binds it to a new
 * AdapterAssignTask. The chosen ids live in the static list AdapterAssignTask.assign_id, which the
 * select-all checkbox resets and refills and btn_assign sends to "/assignCase.json" through
 * AssignTaskListApi.
 */
package com.ralmetra.orangescrum;

import Model.ModelAssignTask;

import Parser.Jsonparsewithobject;

import adapter.AdapterAssignTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

/**
 * Every exit path (cancel, back icon, back key, a successful assign) finishes this screen and
 * starts a new ProjectTaskGroupActivity rather than only returning to an earlier one.
 */
public class AssignTaskActivity extends AppCompatActivity {
    AdapterAssignTask adapterAssignTask;
    Button btn_assign, btn_cancel;
    ImageView back_icon, search_task_icon, back_button_search_view;
    /**
     * Static fields keep the last values written by set_data, so they are shared by every instance
     * of this activity and readable from any other class.
     */
    public static String auth_token, project_id, companyId, DOMAIN_URL, community_url, selfhosted_url;
    ModelAssignTask modelAssignTask;
    /**
     * Rows from the last successful list request; null until AssignTaskGroupApi reaches the
     * "Easycase" array, and replaced whole on each load.
     */
    ArrayList<ModelAssignTask> arr_assignTaskList;
    public static ArrayList<String> arr_assignTask = new ArrayList<>();
    TextView text_task_details;
    ListView assignTasklist_view;
    ConnectionDetector cd;
    CustomToast customToast;
    TinyDB preference_db;
    /**
     * Static checkbox and flag, so code outside this activity can read whether the select-all box
     * was ticked; checked_value is set false on each set_data call.
     */
    public static CheckBox check_box_group;
    public static Boolean checked_value = false;
    MaterialEditText search_task;
    RelativeLayout layout_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_task);
        arr_assignTask = new ArrayList<>();
        arr_assignTask.add("Task1");
        // init must come first because set_data writes into text_task_details and click_function
        // attaches listeners to views that init looks up.
        init();
        set_data();
        // show_list needs cd, auth_token and DOMAIN_URL, which set_data sets; calling it earlier
        // would use a null ConnectionDetector and build the request URL from a stale or null
        // DOMAIN_URL.
        show_list();
        changeStatusBarColor();
        click_function();
        customToast = new CustomToast(this);
    }

    //Intialize all views and variables
    public void init() {
        assignTasklist_view = (ListView) findViewById(R.id.list_view);
        text_task_details = (TextView) findViewById(R.id.text_task_details);
        check_box_group = (CheckBox) findViewById(R.id.check_box_group);
        btn_assign = (Button) findViewById(R.id.btn_assign);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        back_icon = (ImageView) findViewById(R.id.back_icon);
        search_task_icon = (ImageView) findViewById(R.id.search_task_icon);
        back_button_search_view = (ImageView) findViewById(R.id.back_button_search_view);
        layout_action = (RelativeLayout) findViewById(R.id.layout_action);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
    }

    //Set data on views
    public void set_data() {
        // TinyDB is read for the login token and the two optional server URLs; project and company
        // come from Config instead of storage.
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        project_id = Config.PROJECT_ID;
        companyId = Config.COMAPNY_ID;
        checked_value = false;
        text_task_details.setText(Config.PROJECT_NAME + ">>" + ProjectTaskGroupActivity.task_group_titel);
        // The first non-empty URL wins: a stored community URL, then a self-hosted URL, then the
        // cloud default. For example, community_url "" and self_hosted_url set gives the
        // self-hosted server.
        if(!TextUtils.isEmpty(community_url)){
            DOMAIN_URL = community_url;
        }else if(!TextUtils.isEmpty(selfhosted_url)){
            DOMAIN_URL = selfhosted_url;
        }else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
    }

    //Here all clicking functionality adds
    public void click_function() {
        // One click handler serves both ticking and unticking, deciding by the box state after the
        // click.
        check_box_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking clears the picks, rebinds a fresh adapter over the same rows, then adds
                // every row id, so assign_id ends with one id per task, e.g. three rows with ids
                // 4, 9, 11 give [4, 9, 11].
                if (check_box_group.isChecked()) {
                    if (arr_assignTaskList != null && arr_assignTaskList.size() > 0) {
                        checked_value = true;
                        if (AdapterAssignTask.assign_id != null) {
                            AdapterAssignTask.assign_id = new ArrayList<String>();
                        }
                        adapterAssignTask = new AdapterAssignTask(AssignTaskActivity.this, arr_assignTaskList);
                        assignTasklist_view.setAdapter(adapterAssignTask);
                        adapterAssignTask.notifyDataSetChanged();
                        // Every task is picked, also the rows not drawn yet.
                        for (ModelAssignTask task : arr_assignTaskList) AdapterAssignTask.assign_id.add(task.getId());
                    } else {
                        Toast.makeText(AssignTaskActivity.this, "Assign Task list not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unticking clears the picks and rebinds a fresh adapter, so no task stays
                    // selected and btn_assign will refuse to send.
                    if (arr_assignTaskList != null && arr_assignTaskList.size() > 0) {
                        checked_value = false;
                        if (AdapterAssignTask.assign_id != null) {
                            AdapterAssignTask.assign_id = new ArrayList<String>();
                        }
                        adapterAssignTask = new AdapterAssignTask(AssignTaskActivity.this, arr_assignTaskList);
                        assignTasklist_view.setAdapter(adapterAssignTask);
                        adapterAssignTask.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AssignTaskActivity.this, "Assign Task list not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cancel ends this screen and opens the task group screen afresh.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent in = new Intent(AssignTaskActivity.this, ProjectTaskGroupActivity.class);
                startActivity(in);

            }
        });
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent in = new Intent(AssignTaskActivity.this, ProjectTaskGroupActivity.class);
                startActivity(in);
            }
        });
        // Builds the assign request from the current picks; nothing is sent when no id is chosen.
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = null;
                JSONArray jsonArray = new JSONArray();
                if (AdapterAssignTask.assign_id != null && AdapterAssignTask.assign_id.size() > 0) {
                    // Ids go out in pick order as a JSON array, e.g. picks "12" and "15" give
                    // caseid ["12","15"].
                    for (String str : AdapterAssignTask.assign_id) {
                        jsonArray.put(str);
                    }
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("auth_token", auth_token);
                        jsonObject.put("companyId", companyId);
                        jsonObject.put("proj_unid", project_id);
                        jsonObject.put("milestone_uniq_id", ProjectTaskGroupActivity.taskgroup_uniq_id);
                        jsonObject.put("caseid", jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The network check happens after the body is built, so a failed build still
                    // reaches here with a null jsonObject.
                    if (cd.isConnectingToInternet()) {
                        new AssignTaskListApi(jsonObject).execute();
                    } else {
                        Toast.makeText(AssignTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AssignTaskActivity.this, "Choose task to assign to Task Group.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Search mode hides the action bar row and shows the query box with its own back button.
        search_task_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_action.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.VISIBLE);
                search_task.setVisibility(View.VISIBLE);
            }
        });
        // Leaving search restores the action row and empties the query, which in turn fires
        // afterTextChanged with empty text and clears the filter.
        back_button_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_action.setVisibility(View.VISIBLE);
                back_button_search_view.setVisibility(View.GONE);
                search_task.setVisibility(View.GONE);
                search_task.setText("");
            }
        });
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text filters here; the empty case is handled in afterTextChanged.
                if (!s.toString().isEmpty()) {
                    adapterAssignTask.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the unfiltered list by clearing the filter, which keeps
                // the picks.
                if (s.length() == 0 && adapterAssignTask != null) {
                    adapterAssignTask.getFilter().filter(s);
                }
            }
        });
    }

    /**
     * super.onBackPressed already finishes the activity; the extra finish and the new task group
     * screen match the other exit paths.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent in = new Intent(this, ProjectTaskGroupActivity.class);
        startActivity(in);
    }

    //Show assign task lists
    public void show_list() {
        // Requests the tasks that can be assigned to the current task group; the empty title asks
        // for no title filtering as far as this code sends.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("auth_token", auth_token);
            jsonObject.put("companyId", companyId);
            jsonObject.put("proj_unid", project_id);
            jsonObject.put("milestone_uniq_id", ProjectTaskGroupActivity.taskgroup_uniq_id);
            jsonObject.put("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a connection no request is made, the list stays empty and the search icon keeps
        // its layout state.
        if (cd.isConnectingToInternet()) {
            new AssignTaskGroupApi(jsonObject).execute();
        } else {
            Toast.makeText(AssignTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
        }
    }

    //Api calling for assign task lists
    private class AssignTaskGroupApi extends AsyncTask<String, Void, Boolean> {
        /**
         * Read when the task object is created, so DOMAIN_URL must already be set by set_data.
         */
        String assign_taskgroup = DOMAIN_URL + "/assignTask.json";
        /**
         * Parse fields are reused across rows of the response rather than declared per row.
         */
        String str_json, id, uniq_id, case_no, project_id, user_id, priority, assign_to, format, type_id, legend, title, priority_name, task_status, due_date;
        String msg;
        String status;
        ProgressDialog dialog;
        JSONObject jsonObject;
        /**
         * json stays null when the post or the JSON parse throws, which onPostExecute treats as a
         * network error.
         */
        JSONObject json = null;
        public AssignTaskGroupApi(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            dialog = ProgressDialog.show(AssignTaskActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, so the views and adapter are touched only here, not in
            // doInBackground.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                // A parsed reply whose status is not "OK" leaves the screen unchanged and shows no
                // message.
                if ("OK".equals(status)) {
                    // An empty or missing "Easycase" array hides the search icon, since there is
                    // nothing to filter.
                    if (arr_assignTaskList != null && arr_assignTaskList.size() > 0) {
                        search_task_icon.setVisibility(View.VISIBLE);
                        adapterAssignTask = new AdapterAssignTask(AssignTaskActivity.this, arr_assignTaskList);
                        assignTasklist_view.setAdapter(adapterAssignTask);
                        adapterAssignTask.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AssignTaskActivity.this, "Assign Task list not found", Toast.LENGTH_SHORT).show();
                        search_task_icon.setVisibility(View.GONE);
                    }
                }
            } else {
                // CustomToast is ready here because set_data creates it before show_list starts
                // this task.
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        /**
         * Runs off the main thread; it only fills fields and arr_assignTaskList, and its return
         * value is null and unused by onPostExecute.
         */
        @Override
        public Boolean doInBackground(String... params) {
            try {
                // postData returns the response body as text, which is parsed into json before any
                // field is read.
                str_json = new Jsonparsewithobject().postData(assign_taskgroup, jsonObject);
                json = new JSONObject(str_json);
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    // With no regex metacharacters, matches("OK") is true only when the status is
                    // exactly "OK".
                    if (status.matches("OK")) {
                        if (json != null && json.has("Easycase")) {
                            JSONArray jsonArray = json.getJSONArray("Easycase");
                            // The list is replaced only when the reply has "Easycase"; otherwise
                            // the earlier value, or null, remains.
                            arr_assignTaskList = new ArrayList<ModelAssignTask>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                modelAssignTask = new ModelAssignTask();
                                // This local hides the request field jsonObject for the rest of
                                // the loop body; the request object itself is not changed.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null && jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                if (jsonObject != null && jsonObject.has("uniq_id")) {
                                    uniq_id = jsonObject.getString("uniq_id");
                                }
                                if (jsonObject != null && jsonObject.has("case_no")) {
                                    case_no = jsonObject.getString("case_no");
                                }
                                if (jsonObject != null && jsonObject.has("project_id")) {
                                    project_id = jsonObject.getString("project_id");
                                }
                                if (jsonObject != null && jsonObject.has("user_id")) {
                                    user_id = jsonObject.getString("user_id");
                                }
                                if (jsonObject != null && jsonObject.has("priority")) {
                                    priority = jsonObject.getString("priority");
                                }
                                if (jsonObject != null && jsonObject.has("assign_to")) {
                                    assign_to = jsonObject.getString("assign_to");
                                }
                                if (jsonObject != null && jsonObject.has("format")) {
                                    format = jsonObject.getString("format");
                                }
                                if (jsonObject != null && jsonObject.has("type_id")) {
                                    type_id = jsonObject.getString("type_id");
                                }
                                if (jsonObject != null && jsonObject.has("legend")) {
                                    legend = jsonObject.getString("legend");
                                }
                                if (jsonObject != null && jsonObject.has("title")) {
                                    title = jsonObject.getString("title");
                                }
                                if (jsonObject != null && jsonObject.has("priority_name")) {
                                    priority_name = jsonObject.getString("priority_name");
                                }
                                if (jsonObject != null && jsonObject.has("status")) {
                                    task_status = jsonObject.getString("status");
                                }
                                if (jsonObject != null && jsonObject.has("due_date")) {
                                    due_date = jsonObject.getString("due_date");
                                }
                                modelAssignTask.setId(id);
                                modelAssignTask.setUniq_id(uniq_id);
                                modelAssignTask.setCase_no(case_no);
                                modelAssignTask.setProject_id(project_id);
                                modelAssignTask.setUser_id(user_id);
                                modelAssignTask.setPriority(priority);
                                modelAssignTask.setAssign_to(assign_to);
                                modelAssignTask.setFormat(format);
                                modelAssignTask.setType_id(type_id);
                                modelAssignTask.setLegend(legend);
                                modelAssignTask.setTitle(title);
                                modelAssignTask.setPriority_name(priority_name);
                                modelAssignTask.setTask_status(task_status);
                                // A missing or empty due date is stored as the text "No Due Date",
                                // so the model never holds an empty date from here.
                                if(due_date != null && !due_date.matches("")){
                                    modelAssignTask.setDue_date(due_date);
                                }else{
                                    modelAssignTask.setDue_date("No Due Date");
                                }
                                // Each row starts unselected; selection is tracked through
                                // AdapterAssignTask.assign_id.
                                modelAssignTask.setSelected(false);
                                arr_assignTaskList.add(modelAssignTask);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    //Update change status bar color
    public void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21; the system-bar-background flag must be set
        // and the translucent-status flag cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    //AssignTask Api calling
    private class AssignTaskListApi extends AsyncTask<String, Void, Boolean> {
        /**
         * Built from DOMAIN_URL when the task is created in btn_assign, which can only happen
         * after set_data.
         */
        String assignCaseURL = DOMAIN_URL + "/assignCase.json";
        JSONObject jsonObject;
        String str_json,status,msg;
        ProgressDialog dialog;
        JSONObject json = null;

        /**
         * The request body is the JSON built in btn_assign and holds the chosen ids under
         * "caseid".
         */
        public AssignTaskListApi(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // status stays null when the reply has no "status" key, which is reported the same as
            // a network failure.
            if (json != null && status != null) {
                // On "OK" the server message is shown, this screen closes and the task group
                // screen is opened again; any other status only shows the message and keeps the
                // picks.
                if (status.matches("OK")) {
                    Toast.makeText(AssignTaskActivity.this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                    Intent in = new Intent(AssignTaskActivity.this, ProjectTaskGroupActivity.class);
                    startActivity(in);
                } else {
                    Toast.makeText(AssignTaskActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AssignTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                str_json = new Jsonparsewithobject().postData(assignCaseURL, jsonObject);
                json = new JSONObject(str_json);
                // Both branches read "msg", so a reply with "status" but no "msg" throws and
                // leaves msg null for the toast.
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    if (status.matches("OK")) {
                        msg = json.getString("msg");
                    } else {
                        msg = json.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is ignored; onPostExecute decides from json, status and msg.
            return null;
        }
    }
}

/*
 * Lists the current company's projects in two tabs. onCreate picks DOMAIN_URL and the second tab's
 * name from the stored community and self-hosted URLs, reads the create-project right for
 * Config.PROJECT_ID from TaskListActivity's role map, and loads the list through onRefresh.
 * GetProjectListAPI posts the token and company id, builds the rows and a project-to-members map
 * off the main thread, and on success swaps them in and redraws the current tab through showTab.
 * Public static fields keep the URL, token, uid, timestamp and member map where other classes can
 * reach them, and each load overwrites them.
 */
package com.ralmetra.orangescrum;

import Model.ModelProjectList;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterProjectList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

/**
 * The company's projects in two tabs: active projects (isactive "1") and the others (isactive
 * "2"), which are "Inactive" on a community server and "Completed" otherwise. AdapterProjectList
 * draws the rows and runs the row actions, reading the public statics below.
 */
public class ProjectListingActiveInActive extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are set in onCreate and by each load; because they are static, they keep the last
     * values across instances. changetimestamp is compared with TaskListActivity.login_timestamp
     * before a project can be created.
     */
    public static String DOMAIN_URL, auth_token, community_url, uid, changetimestamp;
    /** The shown tab: "active", then "inactive" (community) or "completed" (cloud/self-hosted). */
    public static String button_click = "active";
    /** Project id → ids of the project's members. */
    public static HashMap<String, ArrayList<String>> project_users = new HashMap<>();
    /**
     * Default text that is replaced whenever a load returns access_change_msg; the replacement
     * then stays for later instances too.
     */
    public static String change_msg = "Your user status has been changed you need to login again !";
    /**
     * Static so that code outside this activity can reach the empty-list text. showTab shows it
     * only when the chosen tab has no rows.
     */
    public static TextView results_text;

    ListView project_list;
    SwipeRefreshLayout swipeRefreshLayout;
    Button btn_active, btn_inactive;
    ImageView img_back, search_project, back_button_search_view;
    RelativeLayout action_layout;
    MaterialEditText search_task;
    /**
     * The rows of the last successful load, split by isactive. Both lists are replaced together
     * after a load and never edited in place here.
     */
    ArrayList<ModelProjectList> activeList = new ArrayList<>(), inactiveList = new ArrayList<>();
    AdapterProjectList adapter;
    TinyDB preference_db;
    CustomToast customToast;
    ConnectionDetector cd;
    /**
     * create_project_access stays empty unless the role map has an entry for the project id. An
     * empty string does not match "1", so project creation is then refused.
     */
    String second_tab, second_label, create_project_access = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_listing);
        project_list = (ListView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        btn_active = (Button) findViewById(R.id.btn_active_project);
        btn_inactive = (Button) findViewById(R.id.btn_inactive_project);
        img_back = (ImageView) findViewById(R.id.back);
        search_project = (ImageView) findViewById(R.id.search_project);
        back_button_search_view = (ImageView) findViewById(R.id.back_button_search_view);
        action_layout = (RelativeLayout) findViewById(R.id.action_layout);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
        results_text = (TextView) findViewById(R.id.results_text);
        changeStatusBarColor();

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        String selfhosted_url = preference_db.getString("self_hosted_url");
        // A community URL gives the Inactive tab. A self-hosted URL, or no stored URL at all,
        // gives Completed, with the cloud URL used when neither is stored.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
            second_tab = "inactive";
            second_label = "Inactive";
        } else {
            DOMAIN_URL = TextUtils.isEmpty(selfhosted_url) ? Config.CLOUD_DOMAIN_URL : selfhosted_url;
            second_tab = "completed";
            second_label = "Completed";
        }
        // Reset on each onCreate because the static field still holds the last tab of an earlier
        // instance.
        button_click = "active";
        btn_inactive.setText(second_label);

        // Keys are tested with matches, so Config.PROJECT_ID acts as a regular expression, and the
        // last matching entry's value wins.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            if (entry.getKey().matches(Config.PROJECT_ID)) {
                create_project_access = entry.getValue().getCreate_Project();
            }
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        // Loads the list at once; the same method is also the pull-to-refresh callback.
        onRefresh();

        btn_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("active");
            }
        });
        btn_inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(second_tab);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        search_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.VISIBLE);
                back_button_search_view.setVisibility(View.VISIBLE);
                action_layout.setVisibility(View.GONE);
            }
        });
        back_button_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter's filter shows every row again for an empty query.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation is blocked when the change_timestamp from the last load differs from
                // the login timestamp; adapter.status_change is called instead. If no load has set
                // changetimestamp yet and the login timestamp is set, the two differ as well. Only
                // when they are equal is the create-project right checked.
                if (!TextUtils.equals(changetimestamp, TaskListActivity.login_timestamp)) {
                    if (adapter != null) {
                        adapter.status_change();
                    }
                } else if (create_project_access.matches("1")) {
                    finish();
                    Intent intent;
                    // Community servers use CreateProject with the status extra "gone"; cloud and
                    // self-hosted servers use CreateProjectCloudActivity. This screen finishes
                    // first, so it is not left behind the new screen.
                    if (!TextUtils.isEmpty(community_url)) {
                        intent = new Intent(ProjectListingActiveInActive.this, CreateProject.class);
                        intent.putExtra("status", "gone");
                    } else {
                        intent = new Intent(ProjectListingActiveInActive.this, CreateProjectCloudActivity.class);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    Toast.makeText(ProjectListingActiveInActive.this, "You don't have access to create project", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a connection nothing is fetched and the current rows stay on screen.
        if (cd.isConnectingToInternet()) {
            new GetProjectListAPI().execute();
        } else {
            customToast.show_alert("Please check your internet connection");
        }
        // The swipe spinner is stopped at once; the task's own progress dialog shows the load
        // instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /** Shows the rows of one tab; the adapter draws isactive "1" rows as "active", the rest as "inactive". */
    void showTab(String tab) {
        // Stored before the redraw so that the next load, which calls showTab(button_click),
        // reopens the same tab.
        button_click = tab;
        // Any tab name other than "active" selects the second list, so "inactive" and "completed"
        // behave the same here.
        boolean active = tab.equals("active");
        ArrayList<ModelProjectList> list = active ? activeList : inactiveList;
        Button on = active ? btn_active : btn_inactive, off = active ? btn_inactive : btn_active;
        on.setBackgroundColor(Color.parseColor("#F7941E"));
        on.setTextColor(Color.parseColor("#ffffff"));
        off.setBackground(getResources().getDrawable(R.drawable.button));
        off.setTextColor(Color.parseColor("#F7941E"));
        // A new adapter is built on each tab change and each load, so any earlier filtering is
        // dropped.
        adapter = new AdapterProjectList(this, list, active ? "active" : "inactive", community_url);
        project_list.setAdapter(adapter);
        closeSearch();
        // For an empty tab, the no-results text shows and the search icon hides.
        results_text.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        search_project.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void closeSearch() {
        // Clearing the text fires onTextChanged with an empty query on the current adapter.
        search_task.setText("");
        search_task.setVisibility(View.GONE);
        back_button_search_view.setVisibility(View.GONE);
        action_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Goes back to TaskListActivity with the company name, after setting from_lunchpad to
        // "false" in TinyDB.
        finish();
        Intent intent = new Intent(this, TaskListActivity.class);
        intent.putExtra("company_name", Config.COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(intent);
    }

    /**
     * Same status-bar colouring as the login screen, applied only on Lollipop and later.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Posts auth_token and company_id to "<DOMAIN_URL>/getProjectList.json" and splits result[]
     * by isactive into the two tabs.
     */
    private class GetProjectListAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * Field initializers run when onRefresh creates the task, so the URL uses the DOMAIN_URL
         * present at that moment.
         */
        String projectListURL = DOMAIN_URL + "/getProjectList.json";
        ProgressDialog dialog;
        JSONObject json = null, jsonObject = new JSONObject();
        String status;
        /**
         * These are filled in the background and handed to the activity only on success, so a
         * failed load leaves the old rows in place.
         */
        ArrayList<ModelProjectList> active = new ArrayList<>(), inactive = new ArrayList<>();
        HashMap<String, ArrayList<String>> users = new HashMap<>();

        GetProjectListAPI() {
            try {
                jsonObject.put("auth_token", auth_token);
                jsonObject.put("company_id", Config.COMAPNY_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ProjectListingActiveInActive.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // A failed call or a reply that is not JSON throws here and leaves json null.
                json = new JSONObject(new Jsonparsewithobject().postData(projectListURL, jsonObject));
                // Taken from the reply even when the status is not OK.
                if (json.has("change_timestamp")) {
                    changetimestamp = json.getString("change_timestamp");
                }
                if (json.has("access_change_msg") && !json.isNull("access_change_msg")) {
                    change_msg = json.getString("access_change_msg");
                }
                // status is required. Without it getString throws and json stays non-null with a
                // null status, so onPostExecute shows "No records found".
                status = json.getString("status");
                if (status.equalsIgnoreCase("OK")) {
                    uid = json.getString("uid");
                    JSONArray result = json.getJSONArray("result");
                    // A missing key in any row ends the loop through the catch. Because status is
                    // already OK, the rows read so far are still shown.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject p = result.getJSONObject(i);
                        ModelProjectList model = new ModelProjectList();
                        model.setProj_id(p.getString("id"));
                        model.setUniq_id(p.getString("uniq_id"));
                        model.setName(p.getString("name"));
                        model.setShortname(p.getString("short_name"));
                        model.setIsactive(p.getString("isactive"));
                        // The creator shows as "Me" when user_id equals the logged-in uid; for
                        // example, uid 7 and user_id 7 give "Me". Otherwise created_by is shown.
                        model.setCreatedby(uid.equals(p.getString("user_id")) ? "Me" : p.getString("created_by"));
                        model.setCreated_date(p.getString("dt_created"));
                        model.setUpdatedate(p.getString("dt_updated"));
                        model.setTotalusers(p.getString("total_users"));
                        model.setTotalhours(p.getString("total_hours"));
                        model.setTotaltask(p.getString("total_tasks"));
                        ArrayList<String> members = new ArrayList<>();
                        JSONArray ids = p.getJSONArray("user_ids");
                        for (int j = 0; j < ids.length(); j++) {
                            members.add(ids.getString(j));
                        }
                        // If a project id repeats, its last member list is the one kept.
                        users.put(model.getProj_id(), members);
                        (model.getIsactive().equals("1") ? active : inactive).add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null json means no reply. A missing or non-OK status means no records. On OK the
            // new lists and counts are swapped in; for example, 3 active and 2 other projects on a
            // cloud server give "Active(3)" and "Completed(2)".
            if (json == null) {
                customToast.show_alert("Network error!! please try after sometimes");
            } else if ("OK".equalsIgnoreCase(status)) {
                activeList = active;
                inactiveList = inactive;
                project_users = users;
                btn_active.setText("Active(" + active.size() + ")");
                btn_inactive.setText(second_label + "(" + inactive.size() + ")");
                // Redraws whichever tab was shown before the load.
                showTab(button_click);
            } else {
                customToast.show_alert("No records found");
            }
        }
    }
}

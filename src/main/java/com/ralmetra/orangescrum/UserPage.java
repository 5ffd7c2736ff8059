/*
 * Shows the company's users in tabs by status and loads each tab from the server. onCreate,
 * onRefresh and every tab button start a GetUserListAPI task. The task posts the auth token,
 * company id and tab type to DOMAIN_URL plus "/usersListing.json" and parses the counts and the
 * user array into myList off the UI thread. onPostExecute then relabels the tab buttons and
 * attaches a fresh AdapterUserPage. State is shared through static fields such as type,
 * changetimestamp and change_msg. Several actions first compare changetimestamp with
 * TaskListActivity.login_timestamp, and a mismatch sends the user through status_change, which
 * logs them out.
 */
package com.ralmetra.orangescrum;

import Model.ModelUserPage;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterUserPage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a pull-down gesture calls onRefresh,
 * which reloads whichever tab is current.
 */
public class UserPage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListView user_list;
    private SwipeRefreshLayout swipeRefreshLayout;
    AdapterUserPage adapterUserPage;
    Typeface amatica, lato, mirza, poiret_one;
    /**
     * Static so that GetUserListAPI and any other screen holding this class can show alerts. It is
     * recreated each time onCreate runs.
     */
    public static CustomToast customToast;
    /**
     * project_list is overwritten for every parsed row in doInBackground, so after a load it holds
     * the value from the last row, not the "0" it starts with.
     */
    public static String auth_token, project_list = "0";
    /**
     * Both are read from TinyDB in onCreate. Only selfhosted_url affects which server is used.
     */
    public static String community_url, selfhosted_url;

    ConnectionDetector connectionDetector;

    TinyDB preference_db;


    /**
     * Static and bound by init. The community trio and the five cloud buttons are all relabelled
     * with counts by every successful response.
     */
    public static Button btn_active, btn_disabled, btn_invited, btn_cloud_activity, btn_cloud_invited, btn_cloud_disabled, btn_cloud_recent, btn_cloud_client;
    /**
     * Stays null until a response containing change_timestamp arrives. It is only ever written by
     * GetUserListAPI.doInBackground.
     */
    public static String changetimestamp;


    public static TextView results_text;
    ImageView user_page_back, search_project, back_button_search_view;
    /**
     * Must be set before any GetUserListAPI is constructed, because the task builds its URL from
     * this value in a field initializer.
     */
    public static String DOMAIN_URL;

    LinearLayout community_btn_layout, cloud_btn_layout;

    public static String[] strArr;

    /**
     * Each OK response replaces this with a new list. The cloud tab handlers clear the current
     * list first so that stale rows disappear while the next request runs.
     */
    ArrayList<ModelUserPage> myList;
    ModelUserPage modelUserlist;
    RelativeLayout action_layout_text;
    TextView user_title;
    public static Integer click = 0, count = 0;
    MaterialEditText search_task;
    /**
     * type is the tab last chosen and is the value that onRefresh sends. client_rest holds the
     * response's "CR" value and is not read in this class.
     */
    public static String type = "active", client_rest = "";
    /**
     * Permission flags copied from the role-access map at the end of onCreate. Only the value "1"
     * grants add_user_access, and the other two are passed through to every new adapter.
     */
    String add_user_access = "", enable_user="", disable_user="";

    /**
     * Text shown in the status-change dialog. Any response carrying access_change_msg replaces it.
     */
    public static String change_msg = "Your user status has been changed you need to login again !";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before init looks up views, otherwise every findViewById
        // returns null.
        setContentView(R.layout.activ_user_floating);
        // init must run before the listeners and typefaces below touch user_list, the buttons or
        // the search widgets.
        init();
        // Resets the static type, which would otherwise keep the tab chosen on an earlier visit to
        // this screen.
        type = "active";


        // The floating add button opens InviteUser only when the user has add permission and their
        // status is unchanged since login.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add_user_access is filled by the loop at the end of onCreate, so the value
                // checked here is the one present when the button is tapped.
                if (add_user_access.matches("1")) {

                    // a changed timestamp means the user's status changed since login
                    if (changetimestamp == null) {
                        // A null timestamp means no list response has been parsed yet, so the
                        // status cannot be compared.
                        Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    } else if(changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        Intent intent = new Intent(getBaseContext(), InviteUser.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }else{
                        // The server timestamp differs from the login timestamp, so the user is
                        // prompted to log in again instead of inviting anyone.
                        status_change();

                    }
                } else {
                    Toast.makeText(UserPage.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Four fonts are loaded from assets, but only mirza is applied, to the title.
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        user_title.setTypeface(mirza);
        changeStatusBarColor();


        connectionDetector = new ConnectionDetector(UserPage.this);
        customToast = new CustomToast(UserPage.this);
        preference_db = new TinyDB(this);
        // auth_token is static and is sent with every list request made from this screen.
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The same colour resource is repeated three times, so the refresh spinner cycles through
        // a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        // A non-empty self-hosted URL becomes the request domain, and otherwise the cloud domain
        // from Config is used. Both branches show the cloud button row and hide the community row.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
            community_btn_layout.setVisibility(View.GONE);
            cloud_btn_layout.setVisibility(View.VISIBLE);
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            community_btn_layout.setVisibility(View.GONE);
            cloud_btn_layout.setVisibility(View.VISIBLE);
        }

        if (connectionDetector.isConnectingToInternet()) {
            // The first load always asks for "active", matching the type reset above and the
            // active buttons highlighted below.
            new GetUserListAPI(auth_token, Config.COMAPNY_ID, "active").execute();
        } else {
            Toast.makeText(this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
        }
        // Wires the five cloud buttons and highlights the cloud Active button. It has to run after
        // init because it uses those button fields.
        click_function();
        // Highlights the community Active button with the accent background and white text, the
        // same style every selected tab gets.
        btn_active.setBackgroundColor(Color.parseColor("#F7941E"));
        btn_active.setTextColor(Color.parseColor("#ffffff"));

        btn_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs is allowed only while the stored timestamp still matches the
                // login timestamp. String.matches treats login_timestamp as a regular expression
                // that must match the whole value.
                if(changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    type = "active";
                    // Closes any open search and clears its text before reloading, so the new list
                    // is shown unfiltered.
                    search_task.setVisibility(View.GONE);
                    back_button_search_view.setVisibility(View.GONE);
                    action_layout_text.setVisibility(View.VISIBLE);
                    results_text.setVisibility(View.GONE);
                    search_task.setText("");

                    btn_active.setBackgroundColor(Color.parseColor("#F7941E"));
                    btn_active.setTextColor(Color.parseColor("#ffffff"));
                    if (connectionDetector.isConnectingToInternet()) {
                        new GetUserListAPI(auth_token, Config.COMAPNY_ID, "active").execute();
                    } else {
                        Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                    // Returns the other two community tabs to the outlined drawable with accent
                    // text, so only one tab looks selected.
                    btn_invited.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_invited.setTextColor(Color.parseColor("#F7941E"));
                    btn_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_disabled.setTextColor(Color.parseColor("#F7941E"));
                }
                else{
                    status_change();
                }

            }
        });
        btn_invited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same timestamp gate as the Active tab. A mismatch shows the re-login dialog
                // instead of loading invited users.
                if(changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    type = "invited";
                    search_task.setVisibility(View.GONE);
                    back_button_search_view.setVisibility(View.GONE);
                    action_layout_text.setVisibility(View.VISIBLE);
                    results_text.setVisibility(View.GONE);
                    search_task.setText("");

                    btn_invited.setBackgroundColor(Color.parseColor("#F7941E"));
                    btn_invited.setTextColor(Color.parseColor("#ffffff"));
                    if (connectionDetector.isConnectingToInternet()) {
                        new GetUserListAPI(auth_token, Config.COMAPNY_ID, "invited").execute();
                    } else {
                        Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                    btn_active.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_active.setTextColor(Color.parseColor("#F7941E"));
                    btn_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_disabled.setTextColor(Color.parseColor("#F7941E"));
                }else{
                    status_change();
                }
            }
        });
        btn_disabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    // The server is sent "disable", not "disabled", and the same string is stored
                    // in type for refreshes and for the adapter.
                    type = "disable";
                    search_task.setVisibility(View.GONE);
                    back_button_search_view.setVisibility(View.GONE);
                    action_layout_text.setVisibility(View.VISIBLE);
                    results_text.setVisibility(View.GONE);
                    search_task.setText("");
                    btn_disabled.setBackgroundColor(Color.parseColor("#F7941E"));
                    btn_disabled.setTextColor(Color.parseColor("#ffffff"));
                    if (connectionDetector.isConnectingToInternet()) {
                        new GetUserListAPI(auth_token, Config.COMAPNY_ID, "disable").execute();
                    } else {
                        Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                    btn_active.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_active.setTextColor(Color.parseColor("#F7941E"));
                    btn_invited.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_invited.setTextColor(Color.parseColor("#F7941E"));
                }else{
                    status_change();
                }
            }
        });
        // Back arrow: closes this screen and reopens TaskListActivity. Unlike onBackPressed, it
        // always stores "false" under from_lunchpad.
        user_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getBaseContext(), TaskListActivity.class);
                intent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
        });
        // The search icon swaps the title bar for the search field and its back arrow. The list is
        // not touched until text is typed.
        search_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.VISIBLE);
                back_button_search_view.setVisibility(View.VISIBLE);
                action_layout_text.setVisibility(View.GONE);
            }
        });
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Installs a click listener on the search field every time its text is about to
                // change. After that, tapping the field hides it and brings back the title bar.
                search_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search_task.setVisibility(View.GONE);
                        action_layout_text.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // Only non-empty text is sent to the adapter's filter. Clearing the field is
                // handled in afterTextChanged instead.
                if (!text.isEmpty()) {
                    adapterUserPage.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, a new adapter over the full myList replaces the
                // filtered one, so every row returns and the no-results text is hidden.
                if (s.length() == 0) {
                    adapterUserPage = new AdapterUserPage(UserPage.this, myList, type, enable_user, disable_user);
                    user_list.setAdapter(adapterUserPage);
                    adapterUserPage.notifyDataSetChanged();
                    results_text.setVisibility(View.GONE);

                }
            }
        });
        back_button_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                search_task.setText("");
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is enabled only when the list is scrolled to its very top, so a downward
        // drag in the middle of the list scrolls rather than refreshes.
        user_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // For example, if the first visible position is 0 and the first child's top is 0,
                // refresh is enabled. With the first child's top at -40, or an empty list, it
                // stays disabled.
                if (user_list != null && user_list.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = user_list.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = user_list.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        // Copies the add, enable and disable permissions of the entry whose key matches
        // Config.PROJECT_ID. If several keys match the pattern, the last one iterated wins, and
        // with no match the flags stay empty.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String projectgetParts = entry.getKey();

            if(entry.getKey().matches(Config.PROJECT_ID)) {
                add_user_access = entry.getValue().getAdd_New_User();
                enable_user = entry.getValue().getEnable_User();
                disable_user =entry.getValue().getDisable_Users();
            }
        }
    }

    /**
     * Reloads the current tab using the static type. The spinner is stopped right after the task
     * starts, because the task's progress dialog covers the wait.
     */
    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            new GetUserListAPI(auth_token, Config.COMAPNY_ID, type).execute();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Offline: the custom alert is shown and no request is made.
            customToast.show_alert("No internet connection");
        }
    }

    /**
     * Looks up every view this screen uses. The static button and results_text fields set here are
     * what GetUserListAPI.onPostExecute later writes to.
     */
    public void init() {
        user_list = (ListView) findViewById(R.id.list_view);
        btn_active = (Button) findViewById(R.id.btn_activity);
        btn_invited = (Button) findViewById(R.id.btn_invited);
        btn_disabled = (Button) findViewById(R.id.btn_disabled);
        btn_cloud_activity = (Button) findViewById(R.id.btn_cloud_activity);
        btn_cloud_invited = (Button) findViewById(R.id.btn_cloud_invited);
        btn_cloud_disabled = (Button) findViewById(R.id.btn_cloud_disabled);
        btn_cloud_recent = (Button) findViewById(R.id.btn_cloud_recent);
        btn_cloud_client = (Button) findViewById(R.id.btn_cloud_client);
        user_page_back = (ImageView) findViewById(R.id.user_page_back);
        search_project = (ImageView) findViewById(R.id.search_project);
        back_button_search_view = (ImageView) findViewById(R.id.back_button_search_view);
        user_title = (TextView) findViewById(R.id.user_title);
        results_text = (TextView) findViewById(R.id.results_text);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
        action_layout_text = (RelativeLayout) findViewById(R.id.action_layout_text);
        community_btn_layout = (LinearLayout) findViewById(R.id.community_btn_layout);
        cloud_btn_layout = (LinearLayout) findViewById(R.id.cloud_btn_layout);

    }

    /**
     * Sets up the five cloud tabs, which send active, invited, disable, recent and client
     * respectively. Each handler resets the search, highlights itself, outlines the other four,
     * stores its type and then fetches.
     */
    public void click_function() {

        // Initial highlight of the cloud Active tab, matching the "active" load started in
        // onCreate.
        btn_cloud_activity.setBackgroundColor(Color.parseColor("#F7941E"));
        btn_cloud_activity.setTextColor(Color.parseColor("#ffffff"));

        btn_cloud_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                results_text.setVisibility(View.GONE);
                search_task.setText("");
                btn_cloud_activity.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_cloud_activity.setTextColor(Color.parseColor("#ffffff"));
                btn_cloud_invited.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_invited.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_disabled.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_recent.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_recent.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_client.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_client.setTextColor(Color.parseColor("#F7941E"));
                // Stored before the request so that onRefresh and the search-reset adapter use
                // this tab's type.
                type = "active";
                if (connectionDetector.isConnectingToInternet()) {
                    // Both can be null before the first response. Clearing the shared list and
                    // notifying empties the visible rows while the new request runs.
                    if (myList != null && adapterUserPage != null) {
                        myList.clear();
                        adapterUserPage.notifyDataSetChanged();
                    }
                    new GetUserListAPI(auth_token, Config.COMAPNY_ID, "active").execute();
                } else {
                    Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cloud_invited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                results_text.setVisibility(View.GONE);
                search_task.setText("");
                btn_cloud_invited.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_cloud_invited.setTextColor(Color.parseColor("#ffffff"));
                btn_cloud_activity.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_activity.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_disabled.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_recent.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_recent.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_client.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_client.setTextColor(Color.parseColor("#F7941E"));
                // The cloud tabs do not check changetimestamp the way the community tabs do.
                type = "invited";
                if (connectionDetector.isConnectingToInternet()) {
                    if (myList != null && adapterUserPage != null) {
                        myList.clear();
                        adapterUserPage.notifyDataSetChanged();
                    }
                    new GetUserListAPI(auth_token, Config.COMAPNY_ID, "invited").execute();
                } else {
                    Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cloud_disabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                results_text.setVisibility(View.GONE);
                search_task.setText("");
                btn_cloud_disabled.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_cloud_disabled.setTextColor(Color.parseColor("#ffffff"));
                btn_cloud_activity.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_activity.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_invited.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_invited.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_recent.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_recent.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_client.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_client.setTextColor(Color.parseColor("#F7941E"));
                type = "disable";
                if (connectionDetector.isConnectingToInternet()) {
                    if (myList != null && adapterUserPage != null) {
                        myList.clear();
                        adapterUserPage.notifyDataSetChanged();
                    }
                    new GetUserListAPI(auth_token, Config.COMAPNY_ID, "disable").execute();
                } else {
                    Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cloud_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                results_text.setVisibility(View.GONE);
                search_task.setText("");
                btn_cloud_recent.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_cloud_recent.setTextColor(Color.parseColor("#ffffff"));
                btn_cloud_activity.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_activity.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_invited.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_invited.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_disabled.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_client.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_client.setTextColor(Color.parseColor("#F7941E"));
                // "recent" is a cloud-only tab. Its count comes from the optional recent_user_cnt
                // key.
                type = "recent";
                if (connectionDetector.isConnectingToInternet()) {
                    if (myList != null && adapterUserPage != null) {
                        myList.clear();
                        adapterUserPage.notifyDataSetChanged();
                    }
                    new GetUserListAPI(auth_token, Config.COMAPNY_ID, "recent").execute();
                } else {
                    Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cloud_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                results_text.setVisibility(View.GONE);
                search_task.setText("");
                btn_cloud_client.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_cloud_client.setTextColor(Color.parseColor("#ffffff"));
                btn_cloud_activity.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_activity.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_invited.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_invited.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_disabled.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_disabled.setTextColor(Color.parseColor("#F7941E"));
                btn_cloud_recent.setBackground(getResources().getDrawable(R.drawable.button));
                btn_cloud_recent.setTextColor(Color.parseColor("#F7941E"));
                // "client" is a cloud-only tab. Its count comes from the optional client_user_cnt
                // key.
                type = "client";
                if (connectionDetector.isConnectingToInternet()) {
                    if (myList != null && adapterUserPage != null) {
                        myList.clear();
                        adapterUserPage.notifyDataSetChanged();
                    }
                    new GetUserListAPI(auth_token, Config.COMAPNY_ID, "client").execute();
                } else {
                    Toast.makeText(UserPage.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The background request for one tab. The constructor builds the JSON body, onPreExecute shows
     * a blocking dialog, doInBackground posts and parses into fields and myList, and onPostExecute
     * applies the results on the UI thread. The execute parameters are not used.
     */
    private class GetUserListAPI extends AsyncTask<String, Void, Boolean> {

        ProgressDialog dialog;
        JSONObject json = null;

        String str_json;
        /**
         * Evaluated when the task is created, so a later change to DOMAIN_URL does not affect a
         * task that already exists.
         */
        String userListURL = DOMAIN_URL + "/usersListing.json";
        String status, active_user, invited_user, disable_users, last_date_login;
        /**
         * These shadow the activity's auth_token and type. Inside the task, type is the tab this
         * request was made for, not whatever tab is current when the response arrives.
         */
        String auth_token, company_id, type, recent_user, client;
        JSONObject jsonObject;
        /**
         * The per-row fields below are instance fields, not locals. They are reset at the start of
         * every row, so a key missing from one user gives the default value.
         */
        String last_update = "No activate yet";
        String project_no = "0", user_type = "", invited_username, invited_shortname, qstr, user_img, isclient ="";

        /**
         * Builds the request body with auth_token, company_id and type. If a put throws, the stack
         * trace is printed and the body keeps the keys added so far.
         */
        public GetUserListAPI(String auth_token, String company_id, String type) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.type = type;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                jsonObject.put("type", this.type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the screen cannot be used until onPostExecute dismisses the
            // dialog.
            dialog = ProgressDialog.show(UserPage.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        /**
         * json is assigned only after the response text parses, so a null json here means the post
         * or the parse failed, and the network alert is shown.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                // A status other than OK is shown to the user exactly as the server sent it.
                if (status.equalsIgnoreCase("OK")) {

                    // Labels are built from the count strings. For example, an active_user_cnt of
                    // "12" gives "Active(12)". The community and cloud rows are both updated,
                    // whichever one is visible.
                    btn_active.setText("Active(" + active_user + ")");
                    btn_invited.setText("Invited(" + invited_user + ")");
                    btn_disabled.setText("Disable(" + disable_users + ")");
                    btn_cloud_activity.setText("Active(" + active_user + ")");
                    btn_cloud_invited.setText("Invited(" + invited_user + ")");
                    btn_cloud_disabled.setText("Disable(" + disable_users + ")");
                    btn_cloud_recent.setText("Recent(" + recent_user + ")");
                    btn_cloud_client.setText("Client(" + client + ")");

                    // Both branches attach a new adapter built with this task's type and the
                    // current permission flags. The empty case also shows the no-results text and
                    // hides the search icon, because there is nothing to search.
                    if (myList.size()>0) {
                        search_project.setVisibility(View.VISIBLE);
                        adapterUserPage = new AdapterUserPage(UserPage.this, myList, type,enable_user, disable_user);
                        user_list.setAdapter(adapterUserPage);
                        adapterUserPage.notifyDataSetChanged();
                    } else {
                        adapterUserPage = new AdapterUserPage(UserPage.this, myList, type,enable_user, disable_user);
                        user_list.setAdapter(adapterUserPage);
                        adapterUserPage.notifyDataSetChanged();
                        user_list.setEmptyView(findViewById(R.id.list_view));
                        results_text.setVisibility(View.VISIBLE);
                        search_project.setVisibility(View.GONE);

                    }
                } else {
                    customToast.show_error(status);
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        /**
         * Performs the network post and the parsing. Any exception is caught and printed, which
         * ends parsing, and whatever was assigned before it stays in place.
         */
        @Override
        public Boolean doInBackground(String... params) {
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                str_json = jsonParser.postData(userListURL, jsonObject);
                json = new JSONObject(str_json);

                // CR is copied only when present and not JSON null, so the previous value survives
                // a response without it.
                if(json.has("CR") && !json.isNull("CR")){
                    client_rest = json.getString("CR");
                }
                // The change timestamp and message are read before the status check, so an error
                // response can still update them.
                if (json != null && json.has("change_timestamp")) {
                    changetimestamp = json.getString("change_timestamp");
                }
                if(json.has("access_change_msg") && !json.isNull("access_change_msg")){
                    change_msg = json.getString("access_change_msg");
                }

                if (json != null && json.has("status")) {
                    status = json.getString("status");

                    if (status.equalsIgnoreCase("OK")) {

                        // A new list is created for each OK response. The adapter on screen keeps
                        // the old list until onPostExecute replaces the adapter.
                        myList = new ArrayList<ModelUserPage>();
                        JSONObject user_obj = json.getJSONObject("results");
                        JSONObject userObj = user_obj.getJSONObject("users");
                        // The active, invited and disabled counts are required keys. A missing one
                        // throws into the outer catch before any row is added.
                        active_user = userObj.getString("active_user_cnt");
                        invited_user = userObj.getString("invited_user_cnt");
                        disable_users = userObj.getString("disabled_user_cnt");
                        if (userObj != null && userObj.has("recent_user_cnt")) {
                            recent_user = userObj.getString("recent_user_cnt");
                        }
                        if (userObj != null && userObj.has("client_user_cnt")) {
                            client = userObj.getString("client_user_cnt");
                        }
                        // userArr is required. Each element holds a "User" object and optionally a
                        // "CompanyUser" or "UserInvitation" object.
                        JSONArray dataArraynew = userObj.getJSONArray("userArr");

                        for (int x = 0; x < dataArraynew.length(); x++) {
                            modelUserlist = new ModelUserPage();
                            // Per-row values are reset to their defaults first, so optional keys
                            // missing from one user do not inherit the previous user's values.
                            project_no = "0"; user_type = ""; isclient = "";
                            qstr = null; user_img = ""; last_date_login = "null"; project_list = "";
                            JSONObject projectobject = dataArraynew.getJSONObject(x);
                            // The "User" object and its uniq_id, name, short_name, created_on and
                            // email keys are required. A missing one throws and stops the loop,
                            // leaving myList with the rows added so far.
                            JSONObject projectlist = projectobject.getJSONObject("User");

                            if (projectlist != null && projectlist.has("qstr")) {
                                qstr = projectlist.getString("qstr");
                            }
                            final String uniq_id = projectlist.getString("uniq_id");

                            final String name = projectlist.getString("name");
                            final String shortname = projectlist.getString("short_name");

                            if(projectlist != null && projectlist.has("istype")){
                                user_type = projectlist.getString("istype");
                            }

                            if(projectlist != null && projectlist.has("is_client")){
                                isclient = projectlist.getString("is_client");
                            }

                            if (projectlist != null && projectlist.has("dt_last_login")) {
                                last_date_login = projectlist.getString("dt_last_login");
                            }
                            // A missing latest_activity gives "No Activity Yet".
                            if (projectlist != null && projectlist.has("latest_activity")) {
                                last_update = projectlist.getString("latest_activity");

                            }else {
                                last_update = "No Activity Yet";
                            }

                            if (projectlist != null && projectlist.has("photo")) {
                                user_img = projectlist.getString("photo");
                            }

                            final String create_date = projectlist.getString("created_on");
                            final String email = projectlist.getString("email");
                            // Takes the part of the email before the first "@" as a fallback name.
                            // For an email with local part "abc", invited_username is "abc" and
                            // the shortname shown is "(A)". An email that starts with "@" or is
                            // empty makes substring throw, which ends the loop.
                            String[] items = email.split("@");
                            invited_username = items[0];

                            invited_shortname = invited_username.substring(0, 1);

                            if (projectlist != null && projectlist.has("total_project")) {
                                project_no = projectlist.getString("total_project");

                            }
                            // "all_projects" is preferred over "all_project". A user with neither
                            // key gets an empty project_list.
                            if (projectlist != null && projectlist.has("all_projects")) {
                                project_list = projectlist.getString("all_projects");
                            } else if (projectlist != null && projectlist.has("all_project")) {
                                project_list = projectlist.getString("all_project");
                            }

                            modelUserlist.setProjectList(project_list);


                            // An empty name or short_name falls back to the email-derived values.
                            // A server short_name is wrapped in parentheses as sent, while the
                            // fallback is upper-cased.
                            if (name.equals("")) {
                                modelUserlist.setUsername(invited_username);
                            } else {
                                modelUserlist.setUsername(name);
                            }
                            if (shortname.equals("")) {
                                modelUserlist.setShortname("(" + invited_shortname.toUpperCase() + ")");
                            } else {
                                modelUserlist.setShortname("(" + shortname + ")");
                            }

                            modelUserlist.setLastactivity(last_update);
                            modelUserlist.setCreatedate(create_date);
                            modelUserlist.setEmail(email);
                            modelUserlist.setProjectNo(project_no);
                            modelUserlist.setUniqId(uniq_id);
                            modelUserlist.setQstr(qstr);
                            modelUserlist.setUser_image(user_img);
                            modelUserlist.setLastDate_login(last_date_login);
                            // The role values from CompanyUser, or from UserInvitation when
                            // CompanyUser is absent, override the istype and is_client values read
                            // from the User object.
                            if (projectobject != null && projectobject.has("CompanyUser")) {
                                JSONObject user_role_id = projectobject.getJSONObject("CompanyUser");

                                if (user_role_id != null && user_role_id.has("user_type")) {
                                    user_type = user_role_id.getString("user_type");
                                }

                                if(user_role_id != null && user_role_id.has("is_client")){
                                    isclient = user_role_id.getString("is_client");
                                }
                            } else if (projectobject != null && projectobject.has("UserInvitation")) {
                                JSONObject user_role_id = projectobject.getJSONObject("UserInvitation");

                                if (user_role_id != null && user_role_id.has("user_type")) {
                                    user_type = user_role_id.getString("user_type");
                                }

                                if(user_role_id != null && user_role_id.has("is_client")){
                                    isclient = user_role_id.getString("is_client");
                                }
                            }


                            // The role label is chosen from these values. "1" is Owner whatever
                            // is_client says. "2" is Ad/Cl with is_client "1" and Admin otherwise.
                            // "3" is Client with is_client "1" and User otherwise. For example,
                            // user_type "3" with is_client "1" gives Client. Any other user_type
                            // leaves the label unset.
                            if (user_type.equals("1")) {
                                modelUserlist.setUserType("Owner");
                            } else if(isclient.matches("1") && user_type.equals("2")){
                                modelUserlist.setUserType("Ad/Cl");
                            } else if (user_type.equals("2")) {
                                modelUserlist.setUserType("Admin");
                            } else if(isclient.matches("1") && user_type.equals("3")){
                                modelUserlist.setUserType("Client");
                            }else if (user_type.equals("3")) {
                                modelUserlist.setUserType("User");
                            }
                            myList.add(modelUserlist);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute ignores this result and decides success from json and status instead.
            return null;
        }
    }
    /**
     * The system back key finishes this screen and opens TaskListActivity. from_lunchpad becomes
     * "false" only when the stored assignproject is exactly "false", and "true" for any other
     * stored value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        String assign_status = preference_db.getString("assignproject");
        final Intent intent = new Intent(this.getBaseContext(), TaskListActivity.class);
        intent.putExtra("company_name", Config.COMAPNY_NAME);
        if(assign_status.matches("false")) {
            preference_db.putString("from_lunchpad", "false");
        }else{
            preference_db.putString("from_lunchpad", "true");
        }
        startActivity(intent);
    }

    /**
     * Shows a dialog with change_msg. Choosing YES logs the user out: both login flags are set to
     * false and the screen closes.
     */
    public void status_change() {
        new MaterialDialog.Builder(this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent;
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        // Users who have logged in to a community domain at least once are sent to
                        // CreateCommunityDomainActivity, and everyone else to LoginActivity.
                        if( preference_db.getBoolean("community_user_logged_in_once", false)) {
                            intent = new Intent(UserPage.this,  CreateCommunityDomainActivity.class);
                        } else {
                            intent = new Intent(UserPage.this, LoginActivity.class);
                        }
                        // The stored server URLs and api_access_code are blanked, so the next
                        // login starts without a remembered domain.
                        preference_db.putString("community_url","");
                        preference_db.putString("self_hosted_url","");
                        preference_db.putString("api_access_code","");
                        startActivity(intent);

                    }
                })
                .show();

    }


    /**
     * Colours the status bar on API 21 and above, and does nothing on older versions.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor takes effect only when the window draws the system bar backgrounds
            // and the translucent status flag is cleared, which is why both flags are changed
            // first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_dark_color));
        }
    }
}

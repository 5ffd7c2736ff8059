/*
 * Shows the users of one project in two tabs, those not yet in it and those already in it, and
 * lets an allowed user add the first kind or remove the second. onCreate reads the stored token
 * and server URL, then posts the project to usersOfProject.json through GetManageUserAPI, which
 * fills userList and existingUserList. It also reads the add and delete rights from
 * TaskListActivity.roleAccessHashMap. Adds, removals and email-notification changes are posted by
 * their own AsyncTasks, and an OK add or removal restarts this activity to reload both lists.
 * Before each guarded action, the static changetimestamp is compared with
 * TaskListActivity.login_timestamp, and a mismatch leads to status_change(), which logs the user
 * out.
 */
package com.ralmetra.orangescrum;

import Model.ModelManageUser;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterManageUser;
import adapter.AdapterProjectList;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class ManageUser extends AppCompatActivity {

    /**
     * DOMAIN_URL is fixed in onCreate before any request task is built. Each task joins it with
     * its endpoint path in a field initializer, so the value at construction time is the one used.
     */
    String auth_token, DOMAIN_URL, community_url, selfhosted_url;
    CustomToast customToast;
    ConnectionDetector connectionDetector;
    Button btn_add, btn_cancel;

    TinyDB preference_db;

    Typeface mirza, lato, poiret_one, amatica;
    TextView manage_user_title, text_anim;
    public static TextView results_text;
    Button btn_add_user, btn_existing_user;

    ImageView img_back, search_project, back_button_search_view;
    MaterialEditText search_task;

    /**
     * GetManageUserAPI replaces both lists with new objects on an OK response rather than clearing
     * them. Each tab click and search reset builds a new adapter from whichever list object the
     * field holds at that moment.
     */
    ArrayList<ModelManageUser> userList = new ArrayList<>();
    ArrayList<ModelManageUser> existingUserList = new ArrayList<>();
    ModelManageUser modelmanageuser;
    AdapterManageUser adapterUserList;

    /**
     * btn_check is "add" or "exist" and tells the search watcher which full list to restore when
     * the query is emptied. delete_user and add_user_access grant their action only when they
     * equal "1". They stay empty, and so refuse, unless the role loop at the end of onCreate finds
     * a matching entry.
     */
    String btn_check = "add", delete_user = "";

    String add_user_access = "";

    LinearLayout layout_aniamtion_text;
    RelativeLayout action_layout_text;
    SwipeMenuListView name_list;

    /**
     * Static fields outlive this activity. Restarting the screen after an add or removal keeps a
     * server-reported timestamp instead of resetting it to the login one. change_msg is whatever
     * the last response carried under access_change_msg, and status_change() shows it as the
     * dialog text.
     */
    public static String changetimestamp, change_msg;
    public static String cancel = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must follow setContentView because it looks views up in the inflated layout.
        // Every listener set below relies on the fields it fills.
        setContentView(R.layout.activity_manage_user);
        init();

        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        manage_user_title.setTypeface(mirza);
        // The title is the project name that the project list stored in a static field before
        // starting this screen.
        manage_user_title.setText(AdapterProjectList.pick_project_name);

        /**********default button colors while opening the screen for first time******/
        btn_add_user.setBackgroundColor(Color.parseColor("#F7941E"));
        btn_add_user.setTextColor(Color.parseColor("#ffffff"));
        // The add tab starts selected, matching btn_check's initial "add". Each tab handler swaps
        // the same filled and outlined styles between the two buttons.
        btn_existing_user.setBackground(getResources().getDrawable(R.drawable.button));
        btn_existing_user.setTextColor(Color.parseColor("#F7941E"));

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        connectionDetector = new ConnectionDetector(this);

        // The token and URLs come from the preferences written at login. An empty token is still
        // sent as is.
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        changeStatusBarColor();

        // TextUtils.isEmpty treats null and "" alike, so a missing self-hosted URL selects the
        // cloud domain. Otherwise every endpoint used here is resolved against the self-hosted
        // server.
        if (TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        } else {
            DOMAIN_URL = selfhosted_url;
        }

        // Closes this screen and opens the project list anew without a transition. The cancel
        // button and onBackPressed follow the same route.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(ManageUser.this, ProjectListingActiveInActive.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });


        // Only user types "1" and "2" get the floating add button; for anyone else it is hidden
        // and InviteUser cannot be reached from here. The handler reads changetimestamp only when
        // tapped, and by then onCreate has already given it a value.
        if (TaskListActivity.curr_user_type.matches("1") || TaskListActivity.curr_user_type.matches("2")){
            View fab = findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // changetimestamp is the login timestamp until GetManageUserAPI first stores
                    // the server's. Every button handler compares it with the login timestamp.
                    // A mismatch means the server reported an
                    // access change, and status_change() is shown in place of the action.
                    if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        // Even with the timestamp unchanged, opening the invite screen also needs
                        // the add right from the role map.
                        if (add_user_access.matches("1")) {
                            Intent intent = new Intent(getBaseContext(), InviteUser.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }else {
                            Toast.makeText(ManageUser.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        status_change();
                    }
                }
            });
        }else {
            findViewById(R.id.fab).setVisibility(View.GONE);
        }


        /*****Get list of all user of project*******/
        connectionDetector = new ConnectionDetector(this);
        // Seeds the shared timestamp only when no earlier instance has set it. A change reported
        // by the server therefore survives a restart of this screen.
        if (changetimestamp == null) {
            changetimestamp = TaskListActivity.login_timestamp;
        }
        // Without a connection the lists stay empty, because
        // userList and existingUserList are only filled by this call.
        if (connectionDetector.isConnectingToInternet()) {
            // Config.COMAPNY_ID and AdapterProjectList.proj_id are read once here and copied into
            // the task's request body.
            GetManageUserAPI getActiveTaskFromServerAPI = new GetManageUserAPI(auth_token, Config.COMAPNY_ID, AdapterProjectList.proj_id);
            getActiveTaskFromServerAPI.execute();
        } else {
            customToast.show_alert("Please check your internet connection");
        }

        // Switches to the add tab: swipe-to-delete is turned off, the search box is closed and
        // cleared, and the list shows userList with the add and cancel buttons visible. btn_check
        // is set to "add" before setText(""), so the watcher's reset on an empty query also builds
        // from userList.
        btn_add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    btn_check = "add";
                    no_swip();

                    search_task.setVisibility(View.GONE);
                    search_task.setText("");
                    back_button_search_view.setVisibility(View.GONE);
                    action_layout_text.setVisibility(View.VISIBLE);

                    // The animated hint belongs to the swipe-to-remove tab, so it is hidden here.
                    layout_aniamtion_text.setVisibility(View.GONE);

                    adapterUserList = new AdapterManageUser(ManageUser.this, userList, "adduser");
                    name_list.setAdapter(adapterUserList);
                    adapterUserList.notifyDataSetChanged();

                    if (userList.size() < 0) {
                        customToast.show_alert("No record found");
                    }

                    /*Button set visibility*/
                    btn_add.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);

                    btn_add_user.setBackgroundColor(Color.parseColor("#F7941E"));
                    btn_add_user.setTextColor(Color.parseColor("#ffffff"));
                    btn_existing_user.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_existing_user.setTextColor(Color.parseColor("#F7941E"));
                }else {
                    status_change();
                }
            }
        });

        // Switches to the members tab, where rows can be swiped to remove them. The add and cancel
        // buttons are hidden because nothing is selected on this tab.
        btn_existing_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    btn_check = "exist";

                    search_task.setVisibility(View.GONE);
                    search_task.setText("");
                    back_button_search_view.setVisibility(View.GONE);
                    action_layout_text.setVisibility(View.VISIBLE);


                    // Replaces the shared selection list that btn_add sends, so any picks made on
                    // the add tab are dropped when the user switches here.
                    AdapterManageUser.userid_arr = new ArrayList<>();
                    show_swip();


                    // With members present, the animated hint is shown above the list. With none,
                    // an adapter over the empty list is still set so the previous tab's rows
                    // disappear, and an error toast follows.
                    if (existingUserList.size() > 0) {
                        layout_aniamtion_text.setVisibility(View.VISIBLE);
                        text_anim.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_animation));
                        adapterUserList = new AdapterManageUser(ManageUser.this, existingUserList, "existinguser");
                        name_list.setAdapter(adapterUserList);
                        adapterUserList.notifyDataSetChanged();
                    } else {
                        layout_aniamtion_text.setVisibility(View.GONE);
                        adapterUserList = new AdapterManageUser(ManageUser.this, existingUserList, "existinguser");
                        name_list.setAdapter(adapterUserList);
                        adapterUserList.notifyDataSetChanged();
                        customToast.show_error("No record found");
                    }

                    /*Button set visibility*/
                    btn_add.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);

                    btn_existing_user.setBackgroundColor(Color.parseColor("#F7941E"));
                    btn_existing_user.setTextColor(Color.parseColor("#ffffff"));
                    btn_add_user.setBackground(getResources().getDrawable(R.drawable.button));
                    btn_add_user.setTextColor(Color.parseColor("#F7941E"));
                }else {
                    // Besides showing the logout dialog, no_swip() removes the delete menu, so it
                    // cannot be opened from this tab after an access change.
                    status_change();
                    no_swip();
                }
            }
        });

        // Despite the field name, this is the button looked up as btn_remove. It leaves the screen
        // for the project list exactly like the back arrow.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(ManageUser.this, ProjectListingActiveInActive.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // The add action passes four checks in order: an unchanged timestamp, the add right, a
        // non-empty selection and a connection. Each failure shows its own message, and only the
        // last check leads to a request.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changetimestamp.matches(TaskListActivity.login_timestamp)) {

                    if (add_user_access.matches("1")) {

                        if (AdapterManageUser.userid_arr.size() > 0) {
                            // For a selection of ids 12 and 15, the body becomes {auth_token,
                            // company_id, userid: ["12","15"], proj_id}. These key names differ
                            // from the removal request's companyId and project_id.
                            JSONArray array = new JSONArray();
                            for (String s : AdapterManageUser.userid_arr) {
                                array.put(s);
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("auth_token", auth_token);
                                jsonObject.put("company_id", Config.COMAPNY_ID);
                                jsonObject.put("userid", array);
                                jsonObject.put("proj_id", AdapterProjectList.proj_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (connectionDetector.isConnectingToInternet()) {
                                new GetAddUserAPI(jsonObject).execute();
                            } else {
                                customToast.show_alert("Please check your internet connection");
                            }
                        } else {
                            customToast.show_alert("Please choose any user");
                        }
                    }else {
                        Toast.makeText(ManageUser.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    status_change();
                }
            }
        });

        /**********************Search project********************/
        search_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search hides the action row and shows the back arrow. The text typed
                // then goes to the watcher below.
                search_task.setVisibility(View.VISIBLE);
                search_task.requestFocus();
                search_task.setFocusable(true);
                back_button_search_view.setVisibility(View.VISIBLE);
                action_layout_text.setVisibility(View.GONE);
            }
        });

        /****************Search list item********************/
        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Only a non-empty query is sent to the adapter's filter. An emptied box is
                // handled in afterTextChanged, which rebuilds the adapter instead of filtering.
                if (!s.toString().isEmpty() && adapterUserList != null) {
                    // adapterUserList is first set in GetManageUserAPI.onPostExecute or on a tab
                    // click. Typing before either of these has run filters nothing.
                    adapterUserList.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box restores the full list of the current tab by building a fresh
                // adapter, which drops any filtered view. For example, deleting both letters of
                // "an" on the members tab shows all of existingUserList again.
                if (editable.length() == 0) {
                    if (btn_check.equals("add")) {
                        adapterUserList = new AdapterManageUser(ManageUser.this, userList, "adduser");
                        name_list.setAdapter(adapterUserList);
                        adapterUserList.notifyDataSetChanged();
                    } else if (btn_check.equals("exist")) {
                        adapterUserList = new AdapterManageUser(ManageUser.this, existingUserList, "existinguser");
                        name_list.setAdapter(adapterUserList);
                        adapterUserList.notifyDataSetChanged();
                    }
                }
            }
        });

        /*************Search back arrow close******/
        back_button_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text here fires afterTextChanged, which restores the unfiltered
                // list before the box is hidden.
                search_task.setVisibility(View.GONE);
                search_task.setText("");
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
            }
        });


        /*****************Access_module************************/
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            if (entry.getKey().matches(Config.PROJECT_ID)) {
                delete_user = entry.getValue().getDelete_User();
                add_user_access = entry.getValue().getAdd_New_User();
            }
        }
    }

    /**
     * Posts token, company id and project id to usersOfProject.json. It splits the reply into
     * users outside the project (memsNotExstArr, into userList) and members (memsExstArr, into
     * existingUserList). Parsing runs in doInBackground, and onPostExecute sets the add-tab
     * adapter and the tab counts on the UI thread.
     */
    private class GetManageUserAPI extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String auth_token, company_id, pid;
        /**
         * Built when the task is constructed, so DOMAIN_URL must already be set by then.
         */
        String manageUserURL = DOMAIN_URL + "/usersOfProject.json";
        /**
         * These hold the values of the entry being parsed and are shared by both loops. A key
         * absent from one entry therefore leaves the previous entry's value in place.
         */
        String str_json, name, email, userid, user_type, is_client, status;
        JSONObject json = null;
        JSONObject jsonObject;

        public GetManageUserAPI(String auth_token, String company_id, String pid) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.pid = pid;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                jsonObject.put("proj_id", this.pid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(ManageUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // json stays null only when the post or the JSON parse failed. A reply with a non-OK
            // status still reaches the inner branch, where userList is unchanged, so on first load
            // "No records found" is shown.
            if (json != null) {

                // The adapter and counts are set only when userList has entries. If only
                // existingUserList has members, the toast is shown and the tab labels keep their
                // previous text.
                if (userList != null && userList.size() > 0) {

                    adapterUserList = new AdapterManageUser(ManageUser.this, userList, "adduser");
                    name_list.setAdapter(adapterUserList);
                    adapterUserList.notifyDataSetChanged();

                    // With 3 users outside the project and 5 members, the tabs read "User to add
                    // (3)" and "Existing user (5)".
                    btn_add_user.setText("User to add (" + userList.size() + ")");
                    btn_existing_user.setText("Existing user (" + existingUserList.size() + ")");

                } else {
                    customToast.show_alert("No records found");
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                // The reply is parsed as one JSON object. Any failure in the post or in parsing
                // lands in the catch with json left null, which onPostExecute reports as a network
                // error.
                str_json = jsonParser.postData(manageUserURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        // change_timestamp is stored whatever the status. The next guarded click
                        // compares it with the login timestamp; for example, a login value "A" and
                        // a reply "B" make every guarded button open the logout dialog.
                        if (json != null && json.has("change_timestamp")) {
                            changetimestamp = json.getString("change_timestamp");
                        }
                        // A JSON null leaves the earlier message unchanged, and so does a missing
                        // key.
                        if (json.has("access_change_msg") && !json.isNull("access_change_msg")) {
                            change_msg = json.getString("access_change_msg");
                        }

                        if (status.equalsIgnoreCase("OK")) {
                            // Both lists are rebuilt only on status OK. On any other status,
                            // userList and existingUserList keep the values from before, or stay
                            // empty on first load.
                            userList = new ArrayList<>();
                            existingUserList= new ArrayList<>();

                            // An exception inside either loop stops parsing. Entries already added
                            // stay in the new lists and json is already set, so onPostExecute
                            // shows whatever was parsed.
                            JSONObject result = json.getJSONObject("result");
                            JSONArray arr = result.getJSONArray("memsNotExstArr");
                            for (int i = 0; i < arr.length(); i++) {
                                modelmanageuser = new ModelManageUser();

                                JSONObject jsonObject = arr.getJSONObject(i);
                                JSONObject user_object = jsonObject.getJSONObject("User");
                                if (user_object != null && user_object.has("name")) {
                                    name = user_object.getString("name");
                                }
                                if (user_object != null && user_object.has("email")) {
                                    email = user_object.getString("email");
                                }
                                if (user_object != null && user_object.has("istype")) {
                                    user_type = user_object.getString("istype");
                                }
                                if (user_object != null && user_object.has("id")) {
                                    userid = user_object.getString("id");
                                }
                                // istype from User is read first, then replaced by
                                // CompanyUser.user_type when that key is present.
                                JSONObject company_user = jsonObject.getJSONObject("CompanyUser");
                                if (company_user != null && company_user.has("user_type")) {
                                    user_type = company_user.getString("user_type");
                                }
                                if (company_user != null && company_user.has("is_client")) {
                                    is_client = company_user.getString("is_client");
                                }
                                modelmanageuser.setName(name);
                                modelmanageuser.setEmail(email);
                                // The raw code is stored first and replaced by a label below. A
                                // code other than "1", "2" or "3" therefore stays in the list as
                                // the raw string.
                                modelmanageuser.setUserType(user_type);
                                modelmanageuser.setUserid(userid);

                                // Codes map to labels: "1" Owner, "2" Admin, and "3" Client when
                                // is_client is "1", otherwise User. For example, user_type "3"
                                // with is_client "1" gives Client, and with is_client "0" gives
                                // User.
                                if (user_type.equals("1")) {
                                    modelmanageuser.setUserType("Owner");
                                } else if (user_type.equals("2")) {
                                    modelmanageuser.setUserType("Admin");
                                } else if (user_type.equals("3")) {
                                    if (is_client != null && is_client.matches("1")) {
                                        modelmanageuser.setUserType("Client");
                                    } else {
                                        modelmanageuser.setUserType("User");
                                    }
                                }

                                userList.add(modelmanageuser);
                            }


                            // Members are parsed the same way, but only name, id and the mapped
                            // label are set. For a code outside "1" to "3", no label is set.
                            JSONArray array = result.getJSONArray("memsExstArr");
                            for (int i = 0; i < array.length(); i++) {
                                modelmanageuser = new ModelManageUser();

                                JSONObject jsonObject = array.getJSONObject(i);
                                JSONObject user_object = jsonObject.getJSONObject("User");
                                if (user_object != null && user_object.has("name")) {
                                    name = user_object.getString("name");
                                }
                                if (user_object != null && user_object.has("email")) {
                                    email = user_object.getString("email");
                                }
                                if (user_object != null && user_object.has("istype")) {
                                    user_type = user_object.getString("istype");
                                }
                                if (user_object != null && user_object.has("id")) {
                                    userid = user_object.getString("id");
                                }
                                JSONObject company_user = jsonObject.getJSONObject("CompanyUser");
                                if (company_user != null && company_user.has("user_type")) {
                                    user_type = company_user.getString("user_type");
                                }
                                if (company_user != null && company_user.has("is_client")) {
                                    is_client = company_user.getString("is_client");
                                }
                                modelmanageuser.setName(name);
                                modelmanageuser.setUserid(userid);

                                if (user_type.equals("1")) {
                                    modelmanageuser.setUserType("Owner");
                                } else if (user_type.equals("2")) {
                                    modelmanageuser.setUserType("Admin");
                                } else if (user_type.equals("3")) {
                                    if (is_client != null && is_client.matches("1")) {
                                        modelmanageuser.setUserType("Client");
                                    } else {
                                        modelmanageuser.setUserType("User");
                                    }
                                }

                                existingUserList.add(modelmanageuser);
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

    /**
     * Posts the body built by btn_add to addUserToProject.json. On status OK it clears the shared
     * selection, shows the server's msg and restarts this activity so that GetManageUserAPI
     * reloads both lists. Any other status shows msg as an alert.
     */
    private class GetAddUserAPI extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String addUserURL = DOMAIN_URL + "/addUserToProject.json";
        String str_json, msg, status;
        JSONObject json = null;
        JSONObject jsonObject;

        public GetAddUserAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (json != null) {
                if (status.equalsIgnoreCase("OK")) {
                    AdapterManageUser.userid_arr = new ArrayList<>();
                    customToast.show_success(msg);
                    finish();
                    // finish() followed by starting ManageUser replaces this instance, and the new
                    // onCreate fetches fresh lists. The static changetimestamp is carried over
                    // rather than reset.
                    Intent intent = new Intent(ManageUser.this, ManageUser.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }else {
                    customToast.show_alert(msg);
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                str_json = jsonParser.postData(addUserURL, jsonObject);
                json = new JSONObject(str_json);

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        // getString throws when msg is absent, and the catch leaves msg null.
                        // status has already been stored by then.
                        msg = json.getString("msg");
                        if (status.equalsIgnoreCase("OK")) {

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
     * Posts the single-user removal body built in the swipe dialog to removeUserFromProject.json.
     * On OK it shows a fixed success text and restarts the screen as GetAddUserAPI does; otherwise
     * it shows the server's msg.
     */
    private class GetRemoveUserAPI extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String removeUserURL = DOMAIN_URL + "/removeUserFromProject.json";
        String str_json, msg, status;
        JSONObject json = null;
        JSONObject jsonObject;

        public GetRemoveUserAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (json != null) {

                if (status.equalsIgnoreCase("OK")) {
                    customToast.show_success("Removed successfully");
                    finish();
                    Intent intent = new Intent(ManageUser.this, ManageUser.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                }else {
                    customToast.show_alert(msg);
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                str_json = jsonParser.postData(removeUserURL, jsonObject);
                json = new JSONObject(str_json);

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        msg = json.getString("msg");
                        if (status.equalsIgnoreCase("OK")) {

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
     * Posts an email-notification change for one member to updateEmailNotification.json. An OK
     * reply shows nothing and leaves the removal dialog open; only a failed post or parse produces
     * a toast.
     */
    private class UserEmailNotifyAPI extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String emailNotifyURL = DOMAIN_URL + "/updateEmailNotification.json";
        String str_json, msg, status;
        JSONObject json = null;
        JSONObject jsonObject;

        public UserEmailNotifyAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (json != null) {

                if (status.equalsIgnoreCase("OK")) {

                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                str_json = jsonParser.postData(emailNotifyURL, jsonObject);
                json = new JSONObject(str_json);

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.equalsIgnoreCase("OK")) {
                            if (json.has("msg")) {
                                msg = json.getString("msg");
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

    /**
     * Installs the swipe menu used on the members tab: rows of view type 0 get one delete item,
     * rows of type 1 get none, and tapping the item opens a removal dialog for that row. no_swip()
     * undoes this by installing a creator that adds nothing.
     */
    public void show_swip() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        // create "delete" item
                        createMenu1(menu);
                        break;
                    case 1:
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(229, 24, 94)));
                // The width is 50 dp converted for the screen density, for example 100 px at a
                // density of 2.0.
                openItem.setWidth(dp2px(50));
                openItem.setIcon(R.drawable.delete_user);
                menu.addMenuItem(openItem);
            }
        };

// set creator
        name_list.setMenuCreator(creator);

        name_list.setCloseInterpolator(new AccelerateInterpolator());
        name_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete item is the only one added, so index 0 is the only case handled.
                switch (index) {
                    case 0:
                        // The delete right is checked at tap time, not when the menu is built, so
                        // a refused user still sees the item and gets a toast instead of the
                        // dialog.
                        if (delete_user.matches("1")) {
                            // position is read from the adapter's filtered list. While a search is
                            // active, the row tapped therefore maps to the filtered entry rather
                            // than to existingUserList at that index.
                            final ModelManageUser manageUser_model = adapterUserList.filteredList.get(position);

                            final Dialog disable_dialog = new Dialog(ManageUser.this);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_remove_user);

                            Button no_remove = (Button) disable_dialog.findViewById(R.id.no_remove);
                            no_remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });

                            // The switch acts only when turned on, sending type "on" for this
                            // member. Turning it off sends no request.
                            final Switch emailSwitch = (Switch) disable_dialog.findViewById(R.id.emailSwitch);
                            final Button yes_remove = (Button) disable_dialog.findViewById(R.id.yes_remove);

                            emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        if (connectionDetector.isConnectingToInternet()) {

                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject();
                                                jsonObject.put("auth_token", auth_token);
                                                jsonObject.put("companyId", Config.COMAPNY_ID);
                                                jsonObject.put("type", "on");
                                                jsonObject.put("projectuser_id", manageUser_model.getUserid());

                                                new UserEmailNotifyAPI(jsonObject).execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            customToast.show_alert("Please check your internet connection");
                                        }
                                    }
                                }
                            });

                            yes_remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The body carries the one id in an array under userid, with
                                    // companyId and project_id as key names.
                                    JSONArray array = new JSONArray();
                                    array.put(manageUser_model.getUserid());

                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject();
                                        jsonObject.put("auth_token", auth_token);
                                        jsonObject.put("companyId", Config.COMAPNY_ID);
                                        jsonObject.put("userid", array);
                                        jsonObject.put("project_id", AdapterProjectList.proj_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The dialog is dismissed only when the request is sent.
                                    // Without a connection it stays open so the user can retry.
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new GetRemoveUserAPI(jsonObject).execute();
                                        disable_dialog.dismiss();
                                    } else {
                                        customToast.show_alert("Please check your internet connection");
                                    }
                                }
                            });

                            disable_dialog.show();
                        }else {
                            Toast.makeText(ManageUser.this, "You don't have access to delete user", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // In SwipeMenuListView, returning false lets the library close the swipe menu
                // after the tap.
                return false;
            }
        });
    }

    /**
     * applyDimension returns a float and the cast truncates it. For example, 50 dp at density 1.5
     * gives 75, and a fractional result such as 75.6 would become 75.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * A creator that adds no items leaves every row without a swipe menu. The add tab uses this so
     * rows there can only be selected.
     */
    public void no_swip() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:

                        break;
                    case 1:
                        break;
                }
            }

        };
        name_list.setMenuCreator(creator);
    }

    /**
     * Every view field used by the listeners is filled here. results_text is static, so code
     * holding the class can reach it without this activity instance.
     */
    public void init() {
        name_list = (SwipeMenuListView) findViewById(R.id.list_view);
        btn_add_user = (Button) findViewById(R.id.btn_add_user);
        btn_existing_user = (Button) findViewById(R.id.btn_existing_user);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_cancel = (Button) findViewById(R.id.btn_remove);

        img_back = (ImageView) findViewById(R.id.back);
        search_project = (ImageView) findViewById(R.id.search_project);
        back_button_search_view = (ImageView) findViewById(R.id.back_button_search_view);

        layout_aniamtion_text = (LinearLayout) findViewById(R.id.animation_text);
        action_layout_text = (RelativeLayout) findViewById(R.id.action_layout);

        text_anim = (TextView) findViewById(R.id.animation_view);
        manage_user_title = (TextView) findViewById(R.id.manage_user_title);
        results_text = (TextView) findViewById(R.id.results_text);

        search_task = (MaterialEditText) findViewById(R.id.search_task);
    }

    /**
     * After the default back handling, the project list is started anew without animation, as the
     * back arrow and cancel button do.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent(ManageUser.this, ProjectListingActiveInActive.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Shows the access-change message with a single YES action that logs the user out. The login
     * flags are cleared, the stored server URLs and api_access_code are emptied, and the app opens
     * the community-domain screen if a community login happened before, otherwise LoginActivity.
     */
    public void status_change() {
        new MaterialDialog.Builder(ManageUser.this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        /****Logout code**/
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();

                        Intent intent;
                        // This flag is read before the URLs are cleared and is itself left
                        // unchanged, so the same choice is made on every later logout.
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            intent = new Intent(ManageUser.this, CreateCommunityDomainActivity.class);
                        } else {
                            intent = new Intent(ManageUser.this, LoginActivity.class);
                        }

                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * setStatusBarColor exists only from Lollipop, so on older versions the status bar keeps its
     * default color.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }
}

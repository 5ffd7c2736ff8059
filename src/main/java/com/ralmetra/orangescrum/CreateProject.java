/*
 * Runs a form that creates a project or edits an existing one. The mode comes from the launching
 * intent's "status" extra: "gone" means create and "visible" means edit. onCreate binds the views,
 * picks the server base URL from stored settings and reads the add-user permission, then starts
 * one background task. That task either lists users to build member checkbox rows or fetches the
 * project to fill the fields. The save button validates the form and posts JSON through
 * CreateProjectAPI or UpdateProjectAPI. The static changetimestamp, written by the responses,
 * gates saving and user picking against TaskListActivity.login_timestamp, and ChooseUser hands
 * picked addresses back through its static lists, which onResume merges.
 */
package com.ralmetra.orangescrum;

import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterChooseUser;
import adapter.AdapterProjectList;
import adapter.CompanyRecyclerAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;

/**
 * Instance fields are shared between the click handlers and the AsyncTask inner classes. The tasks
 * fill lists and strings in doInBackground, and onPostExecute, the dialogs and the save handler
 * read them later on the main thread.
 */
public class CreateProject extends AppCompatActivity {
    /**
     * Sections switched by mode in onCreate. linear_assign holds the default-assignee picker shown
     * in edit mode, and linear_created_by is hidden in create mode. linear_add_user, together with
     * linear_edit_email and lm, holds the member picker, the address field and the generated
     * checkbox rows.
     */
    RelativeLayout linear_assign,linear_created_by,linear_add_user;
    /**
     * create_date is filled only by EditProjectDetailsAPI, with the last listed member's name, a
     * comma and the project's creation value.
     */
    TextView user_assign, create_project_title,create_date;

    TextView text_chose_user, task_group_list, create_project;
    /**
     * assign_user is the assignee label read at save time. user_id is the id sent as
     * default_assign: it is looked up from that label in hm_assign_name, or set to "" when the
     * label is the N/A placeholder.
     */
    String assign_user, created_by,user_id;
    /**
     * emailArray and projectArray are scratch splits made when ChooseUser is opened.
     * str_created_user_arr is an array copy of created_user_arry made by EditProjectDetailsAPI.
     */
    String[] emailArray, str_created_user_arr;
    String[] projectArray;
    EditText edit_email;
    LinearLayout linear_edit_email;
    MaterialEditText edit_name,edit_short_name;
    ImageView img_back;
    /**
     * Maps each checkbox label, such as "Sam(Admin)", to that user's id. The user-list tasks fill
     * it, and the checkbox listeners read it to turn a ticked row into an id. Two users with the
     * same label share one key, and the later put wins.
     */
    HashMap<String, String> select_user = new HashMap<String, String>();
    /**
     * filter_user_arrayList holds the checkbox labels. created_user_arry holds "name##id" entries
     * for project members. check_user_arrayList holds the ids of ticked rows, which are sent as
     * "members". total_email holds the addresses typed by hand, captured when ChooseUser is opened
     * so that onResume can merge them back.
     */
    ArrayList<String> filter_user_arrayList, created_user_arry = new ArrayList<String>(), check_user_arrayList, uniqId, emailList_create, emailList_put, total_email;
    /**
     * fixed_email holds the addresses that the last ChooseUser round supplied; it is replaced in
     * onResume. arr_workflow holds "name##id" task status group entries, headed by a default entry
     * with id 0 whenever a workflow list was parsed.
     */
    ArrayList<String> fixed_email,arr_workflow;
    /**
     * unid is the id of the last member parsed. email is the logged-in user's address from shared
     * preferences. emails is the joined "members_list" string: it starts as "" and keeps the last
     * value built by the save handler.
     */
    String unid, email, emails = "";
    TinyDB preference_db;
    /**
     * count acts as a latch for the address check in the save handler: it becomes 1 on any invalid
     * address and goes back to 0 only in the branch that shows the failure toast.
     */
    int count = 0;
    SharedPreferences shared;
    boolean checked = false;
    /**
     * Maps task status group names to workflow ids. It is filled only when task_group_Dialog runs,
     * and the save handler looks up the group label in it.
     */
    HashMap<String, String> hm_taskGroup_name = new HashMap<String, String>();
    /**
     * get_taskid is the id sent as workflow_id. tag_text holds the server's TSG flag: "" until a
     * response sets it, which makes the group label inert; "0" pins the default label; "1" allows
     * the chooser.
     */
    String task_gruou_id, get_taskid = "0", tag_text = "";
    static String emailPattern = "^[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+(\\.[A-Za-z0-9,!#\\$%&'\\*\\+/=\\?\\^_`\\{\\|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})$";
    /**
     * Maps member names to ids. assign_user_Dialog refills it on each opening from
     * created_user_arry, and the save handler uses it to turn the assignee label into
     * default_assign.
     */
    HashMap<String, String> hm_assign_name = new HashMap<String, String>();
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * work_flow_id, can_change_workflow, default_assign, name and short_name come from
     * EditProjectDetailsAPI, and the last three are the baselines for edit_field_change. fullname,
     * shortname, taskgroup_Name and email_put are read from the form when saving.
     */
    String work_flow_id, can_change_workflow, default_assign, fullname, name, shortname, short_name, taskgroup_Name, email_put;
    /**
     * Written by FilterUsertListAPI, FindUserlist and EditProjectDetailsAPI whenever their
     * responses carry change_timestamp. The save and chooser handlers compare it with
     * TaskListActivity.login_timestamp.
     */
    public static String changetimestamp;
    /**
     * Body text of the status_change dialog. It is set from access_change_msg, when that value is
     * not null, by FilterUsertListAPI and EditProjectDetailsAPI.
     */
    public static String change_msg;
    Typeface amatica,lato,mirza,poiret_one;
    /**
     * Set by FindUserlist from currentUserStatus.is_client. With cr_text and user_rest it decides
     * whether the member and address sections stay visible.
     */
    public static String is_client="0";
    String DOMAIN_URL;
    /**
     * Starts true. change_field or edit_field_change set it to false when the form holds input,
     * and the back paths then ask for confirmation instead of leaving at once.
     */
    boolean field=true;
    ConnectionDetector cd;
    /**
     * Client restriction values written by FindUserlist from clientRestriction. Of these, only
     * user_rest is read in this class.
     */
    public static String milestone_rest = "0";
    public static String task_rest = "0";
    public static String user_rest = "0";
    public static String project_rest = "0";
    public static String replay_rest = "0";
    /**
     * The CR flag from FindUserlist. When it is "1", the client checks in
     * FindUserlist.onPostExecute apply.
     */
    public static String cr_text = "0";
    /**
     * "1" when the role map entry for Config.PROJECT_ID grants adding users to a project. It is
     * checked only for users whose TaskListActivity.role is "1", in the chooser, the checkboxes
     * and the address field.
     */
    String add_user_access="";
    CustomSnackBar customSnackBar;
    CustomToast customToast;
    /**
     * auth_token and both URLs are loaded from TinyDB in onCreate. auth_token goes into every
     * request body built in this class.
     */
    String auth_token;
    String community_url;
    String selfhosted_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);
        // init must run right after setContentView: it calls findViewById and attaches the address
        // watcher, and the rest of onCreate uses the views it binds.
        init();
        // These lists need to exist before onResume, which runs after onCreate and reads
        // total_email when ChooseUser has returned picks. fixed_email starting empty makes the
        // chooser handler take its simple split path.
        total_email = new ArrayList<String>();
        fixed_email = new ArrayList<String>();
        filter_user_arrayList = new ArrayList<String>();
        check_user_arrayList = new ArrayList<String>();
        check_user_arrayList.clear();
        // A new form: the chooser's picks of an earlier visit are not merged in onResume.
        ChooseUser.emailList = new ArrayList<>();
        // Four typefaces are loaded, but only mirza is applied here, to the title.
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        create_project_title.setTypeface(mirza);
        changeStatusBarColor();
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The logged-in address is used by the user-list tasks to tag the current user's row as
        // "(You)".
        email = shared.getString("email", "");
        edit_email.setText("");
        // Keeps the soft keyboard closed when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cd = new ConnectionDetector(CreateProject.this);
        customSnackBar = new CustomSnackBar(CreateProject.this);
        customToast = new CustomToast(CreateProject.this);
        preference_db=new TinyDB(CreateProject.this);
        auth_token= preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");

        // Base URL precedence: a stored community URL wins, then a stored self-hosted URL, then
        // Config.CLOUD_DOMAIN_URL. For example, an empty community URL with a self-hosted URL set
        // gives the self-hosted one. Each task builds its endpoint from DOMAIN_URL when it is
        // constructed.
        if(!TextUtils.isEmpty(community_url)){
            DOMAIN_URL=community_url;
        }else if(!TextUtils.isEmpty(selfhosted_url)){
            DOMAIN_URL = selfhosted_url;
        }else {
            DOMAIN_URL= Config.CLOUD_DOMAIN_URL;
        }

        // Scans the whole role map and keeps add_user_access from an entry whose key matches
        // Config.PROJECT_ID as a regular expression. If several keys match, the last one seen in
        // the iteration wins.
        Iterator it = TaskListActivity.roleAccessHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String key=(String) pair.getKey();
            if(((String) pair.getKey()).matches(Config.PROJECT_ID)){
                add_user_access=((RoleAccessModel) pair.getValue()).getAdd_Users_to_Project();
            }
        }


        // Back arrow handler. It clears the AdapterChooseUser static lists so the chooser opens
        // empty next time, then leaves or asks for confirmation. It calls change_field in both
        // modes, so in edit mode the loaded non-empty name sets field to false and the dialog
        // appears.
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AdapterChooseUser.email_arr = new ArrayList<>();
                AdapterChooseUser.show_arr = new ArrayList<>();
                AdapterChooseUser.uniq_arr = new ArrayList<>();
                change_field();
                if(field) {
                    finish();
                    // A clean exit reopens TaskListActivity for the current company and records
                    // from_lunchpad as "false".
                    Intent intent1 = new Intent(CreateProject.this, TaskListActivity.class);
                    intent1.putExtra("id", Config.COMAPNY_ID);
                    intent1.putExtra("company_name", Config.COMAPNY_NAME);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(intent1);
                }else {
                    show_back_dialog();
                }


            }
        });

        create_project.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Submits while the server's change_timestamp (a static field set by the list and
                // detail responses) is unset or equals the login timestamp. Otherwise status_change()
                // offers a forced logout. The comparison uses regex matching, not equals.
                if(changetimestamp == null || changetimestamp.matches(TaskListActivity.login_timestamp)){
                    // A fresh address list on each press, so pieces from an earlier attempt are
                    // not carried over.
                    ArrayList<String> email_list=new ArrayList<String>();

                    fullname = edit_name.getText().toString().trim();
                    shortname = edit_short_name.getText().toString().trim();
                    email_put = edit_email.getText().toString().trim();
                    taskgroup_Name = task_group_list.getText().toString().trim();
                    assign_user = user_assign.getText().toString().trim();
                    // The placeholder label means the project has no default assignee, so an empty
                    // id is sent. Any other label is resolved through hm_assign_name, which is
                    // filled only after assign_user_Dialog has been opened.
                    if (assign_user.matches("Default Assign To : N/A")) {
                        user_id = "";
                    } else {
                        user_id = hm_assign_name.get(assign_user);
                    }
                    // Overwrites get_taskid with the id of the current group label. It is null
                    // when task_group_Dialog has not yet put that label into hm_taskGroup_name.
                    get_taskid = hm_taskGroup_name.get(taskgroup_Name);
                    if (!email_put.matches("")) {
                        if (email_put.substring(0, 1).matches(",")) {
                            String substring = email_put.substring(1);
                            String[] split = substring.split(",");
                            for (String s : split) {
                                email_list.add(s.trim());
                            }
                        } else {
                            String[] split = email_put.split(",");
                            for (String s : split) {
                                email_list.add(s.trim());
                            }
                        }
                    }
                    // Checks run in order (name, then short name, then addresses), so only the
                    // first failure is reported on each press.
                    if (fullname.matches("")) {
                        AnimationUtils.animateEdittextShake(edit_name);
                        edit_name.setError("Please enter project name !!");
                    } else if (shortname.matches("")) {
                        AnimationUtils.animateEdittextShake(edit_short_name);
                        edit_short_name.setError("Please enter project short name !!");
                    } else {

                        // Every address is checked against emailPattern. checked reflects only the
                        // last address, while count latches to 1 on any invalid one, so both must
                        // pass the check after the loop.
                        if (!email_put.matches("")) {
                            for (int i = 0; i < email_list.size(); i++) {
                                if (email_list.get(i).toString().matches(emailPattern)) {
                                    checked = true;
                                } else {
                                    Toast.makeText(CreateProject.this, "Please insert valid Email id !!", Toast.LENGTH_SHORT).show();
                                    checked = false;
                                    count = 1;
                                }
                            }
                            if (checked && count != 1) {
                                Intent i = getIntent();
                                // Create mode sends the ticked ids as a "members" JSON array and
                                // the typed addresses as one comma-joined "members_list" string,
                                // keyed by "company_id".
                                if (i.getStringExtra("status").equals("gone")) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (String user_id : check_user_arrayList) {
                                        jsonArray.put(user_id);
                                    }
                                    if (email_list.size() > 0) {
                                        emails = TextUtils.join(",", email_list);
                                        String myString = emails;
                                        if (myString.substring(0, 1).equals(",")) {
                                            myString = myString.substring(1);
                                        }
                                        emails = myString;
                                    }
                                    JSONObject jsonParam = null;
                                    try {

                                        jsonParam = new JSONObject();
                                        jsonParam.put("auth_token", auth_token);
                                        jsonParam.put("company_id", Config.COMAPNY_ID);
                                        jsonParam.put("name", fullname);
                                        jsonParam.put("short_name", shortname);
                                        jsonParam.put("members", jsonArray);
                                        jsonParam.put("members_list", emails);
                                        jsonParam.put("workflow_id", get_taskid);

                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                    // The request starts only with a connection. Otherwise the
                                    // form stays as it is and an alert is shown.
                                    if (cd.isConnectingToInternet()) {
                                        new CreateProjectAPI(jsonParam).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }

                                }
                                // Edit mode sends no member data. It uses "companyId", the
                                // project's uniq_id from AdapterProjectList as "pid", and the
                                // assignee id as "default_assign".
                                if (i.getStringExtra("status").equals("visible")) {

                                    JSONObject jsonParam = null;
                                    try {

                                        jsonParam = new JSONObject();
                                        jsonParam.put("auth_token", auth_token);
                                        jsonParam.put("companyId", Config.COMAPNY_ID);
                                        jsonParam.put("name", fullname);
                                        jsonParam.put("short_name", shortname);
                                        jsonParam.put("pid", AdapterProjectList.uniq_id);
                                        jsonParam.put("default_assign", user_id);
                                        jsonParam.put("workflow_id", get_taskid);

                                    } catch (Exception x) {
                                        x.printStackTrace();
                                    }
                                    if (cd.isConnectingToInternet()) {
                                        new UpdateProjectAPI(jsonParam).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }

                                }

                            } else {
                                Toast.makeText(CreateProject.this, "Please insert valid Email id !!", Toast.LENGTH_SHORT).show();
                                count = 0;
                            }
                        } else {

                            // No addresses were typed, so email_list is empty and "members_list"
                            // carries the current value of emails, which is "" unless an earlier
                            // save in this screen joined addresses.
                            Intent i = getIntent();
                            if (i.getStringExtra("status").equals("gone")) {
                                JSONArray jsonArray = new JSONArray();
                                for (String user_id : check_user_arrayList) {
                                    jsonArray.put(user_id);
                                }
                                if (email_list.size() > 0) {
                                    emails = TextUtils.join(",", email_list);
                                    String myString = emails;
                                    if (myString.substring(0, 1).equals(",")) {
                                        myString = myString.substring(1);
                                    }
                                    emails = myString;
                                }
                                JSONObject jsonParam = null;
                                try {

                                    jsonParam = new JSONObject();
                                    jsonParam.put("auth_token", auth_token);
                                    jsonParam.put("company_id", Config.COMAPNY_ID);
                                    jsonParam.put("name", fullname);
                                    jsonParam.put("short_name", shortname);
                                    jsonParam.put("members", jsonArray);
                                    jsonParam.put("members_list", emails);
                                    jsonParam.put("workflow_id", get_taskid);

                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new CreateProjectAPI(jsonParam).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }

                            }
                            // The same update request as the branch that has addresses. In edit
                            // mode the address field is hidden, so this branch is the usual one
                            // there.
                            if (i.getStringExtra("status").equals("visible")) {

                                JSONObject jsonParam = null;
                                try {

                                    jsonParam = new JSONObject();
                                    jsonParam.put("auth_token", auth_token);
                                    jsonParam.put("companyId", Config.COMAPNY_ID);
                                    jsonParam.put("name", fullname);
                                    jsonParam.put("short_name", shortname);
                                    jsonParam.put("pid", AdapterProjectList.uniq_id);
                                    jsonParam.put("default_assign", user_id);
                                    jsonParam.put("workflow_id", get_taskid);

                                } catch (Exception x) {
                                    x.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new UpdateProjectAPI(jsonParam).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }

                            }

                        }

                    }
                }else {
                    status_change();
                }

            }

        });
        // Opens ChooseUser after the permission and timestamp checks. Before leaving, it saves the
        // hand-typed addresses into total_email so that onResume can merge them with the picks
        // instead of losing them.
        text_chose_user.setOnClickListener(new View.OnClickListener()
                                           {

                                               @Override
                                               public void onClick(View v) {

                                                   // Users with role "1" also need add_user_access.
                                                   // Other roles skip that check and go straight to the
                                                   // timestamp comparison.
                                                   if(TaskListActivity.role.equalsIgnoreCase("1")){
                                                       if(add_user_access.matches("1")){
                                                           if(changetimestamp.matches(TaskListActivity.login_timestamp)){
                                                               total_email = new ArrayList<String>();
                                                               ArrayList<String> fixed_email_list = new ArrayList<>();
                                                               email_put = edit_email.getText().toString().trim();
                                                               if (fixed_email.size() > 0) {
                                                                   Collections.reverse(fixed_email);
                                                                   String str_edit = fixed_email.toString().trim();
                                                                   // List.toString gives "[a, b]", so dropping the
                                                                   // first and last characters leaves the
                                                                   // comma-separated entries.
                                                                   String tem_emil_str = str_edit.substring(1, str_edit.length() - 1);
                                                                   emailArray = tem_emil_str.toString().trim().split(",");
                                                                   projectArray = email_put.split(",");
                                                                   for (String s : projectArray) {
                                                                       fixed_email_list.add(s.trim());
                                                                       for (String s1 : emailArray) {
                                                                           if (s.trim().equals(s1.trim())) {
                                                                               fixed_email_list.remove(s.trim());
                                                                           }
                                                                       }
                                                                   }
                                                                   total_email.addAll(fixed_email_list);
                                                               }else {
                                                                   // With no earlier picks, every non-empty piece of
                                                                   // the field counts as hand-typed.
                                                                   projectArray = email_put.split(",");
                                                                   for (String s : projectArray) {
                                                                       if(!s.matches("")) {
                                                                           total_email.add(s.trim());
                                                                       }
                                                                   }
                                                               }

                                                               // The chooser's results come back through
                                                               // ChooseUser's static lists, which onResume reads
                                                               // when this screen returns.
                                                               Intent i = new Intent(getBaseContext(), ChooseUser.class);
                                                               startActivity(i);
                                                               overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                       }else {
                                                               status_change();
                                                           }
                                                       }else {
                                                           Toast.makeText(CreateProject.this,"You don't have access to add user",Toast.LENGTH_SHORT).show();
                                                       }
                                                   }else {
                                                       // The same capture and launch as the role "1" path,
                                                       // with no add-user permission check.
                                                       if(changetimestamp.matches(TaskListActivity.login_timestamp)){
                                                           total_email = new ArrayList<String>();
                                                           ArrayList<String> fixed_email_list = new ArrayList<>();
                                                           email_put = edit_email.getText().toString().trim();
                                                           if (fixed_email.size() > 0) {
                                                               Collections.reverse(fixed_email);
                                                               String str_edit = fixed_email.toString().trim();
                                                               String tem_emil_str = str_edit.substring(1, str_edit.length() - 1);
                                                               emailArray = tem_emil_str.toString().trim().split(",");
                                                               projectArray = email_put.split(",");
                                                               for (String s : projectArray) {
                                                                   fixed_email_list.add(s.trim());
                                                                   for (String s1 : emailArray) {
                                                                       if (s.trim().equals(s1.trim())) {
                                                                           fixed_email_list.remove(s.trim());
                                                                       }
                                                                   }
                                                               }
                                                               total_email.addAll(fixed_email_list);
                                                           }else {
                                                               projectArray = email_put.split(",");
                                                               for (String s : projectArray) {
                                                                   if(!s.matches("")) {
                                                                       total_email.add(s.trim());
                                                                   }
                                                               }
                                                           }

                                                           Intent i = new Intent(getBaseContext(), ChooseUser.class);
                                                           startActivity(i);
                                                           overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                       }else {
                                                           status_change();
                                                       }
                                                   }

                                               }
                                           }
        );
        // Company user types "1" and "2" load members from usersListing, and type "3" loads them
        // from getCompanyUsr. Any other type starts no task. An empty or missing status extra also
        // starts nothing and leaves the layout as inflated.
        if (CompanyRecyclerAdapter.user_type.matches("1") || CompanyRecyclerAdapter.user_type.matches("2")) {
            Intent i = getIntent();
            // "gone" sets up create mode and "visible" sets up edit mode. Any other status only
            // loads the user list, with no change to visibility or titles.
            if (!TextUtils.isEmpty(i.getStringExtra("status"))) {
                if (i.getStringExtra("status").equals("gone")) {
                    if (cd.isConnectingToInternet()) {
                        FilterUsertListAPI filterUserListService = new FilterUsertListAPI(auth_token, Config.COMAPNY_ID, "active");
                        filterUserListService.execute();
                    } else {
                        Toast.makeText(CreateProject.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Create mode hides the assignee and creator rows and shows the member picker,
                    // the address field and the checkbox container.
                    linear_assign.setVisibility(View.GONE);
                    linear_created_by.setVisibility(View.GONE);
                    linear_add_user.setVisibility(View.VISIBLE);
                    linear_edit_email.setVisibility(View.VISIBLE);
                    lm.setVisibility(View.VISIBLE);

                    create_project_title.setText("Create Project");

                    create_project.setText("SAVE");

                } else if (i.getStringExtra("status").equals("visible")) {
                    if (cd.isConnectingToInternet()) {
                        EditProjectDetailsAPI projectDetailsAPI = new EditProjectDetailsAPI(auth_token, Config.COMAPNY_ID, AdapterProjectList.uniq_id);
                        projectDetailsAPI.execute();
                    } else {
                        Toast.makeText(CreateProject.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Edit mode shows the assignee picker and hides the member sections. Members
                    // are not changed through this screen.
                    linear_assign.setVisibility(View.VISIBLE);
                    linear_add_user.setVisibility(View.GONE);
                    linear_edit_email.setVisibility(View.GONE);
                    lm.setVisibility(View.GONE);

                    create_project_title.setText("Edit project");
                    create_project.setText("Update");

                } else {
                    if (cd.isConnectingToInternet()) {
                        FilterUsertListAPI filterUserListService = new FilterUsertListAPI(auth_token, Config.COMAPNY_ID, "active");
                        filterUserListService.execute();
                    } else {
                        customToast.show_alert("Please check your internet connecton");
                    }
                }


            }
        }
        else if(CompanyRecyclerAdapter.user_type.matches("3")) {
            // Type "3" follows the same mode logic through FindUserlist. That task's onPostExecute
            // can then hide the member sections again based on the client restrictions.
            Intent i = getIntent();

            if (!TextUtils.isEmpty(i.getStringExtra("status"))) {

                if (i.getStringExtra("status").equals("gone")) {
                    if (cd.isConnectingToInternet()) {
                        FindUserlist findUserList = new FindUserlist(auth_token, Config.COMAPNY_ID);
                        findUserList.execute();
                    } else {
                        Toast.makeText(CreateProject.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    linear_assign.setVisibility(View.GONE);
                    linear_created_by.setVisibility(View.GONE);
                    linear_add_user.setVisibility(View.VISIBLE);
                    linear_edit_email.setVisibility(View.VISIBLE);
                    lm.setVisibility(View.VISIBLE);

                    create_project_title.setText("Create Project");

                    create_project.setText("SAVE");

                } else if (i.getStringExtra("status").equals("visible")) {
                    if (cd.isConnectingToInternet()) {
                        EditProjectDetailsAPI projectDetailsAPI = new EditProjectDetailsAPI(auth_token,
                                Config.COMAPNY_ID, AdapterProjectList.uniq_id);
                        projectDetailsAPI.execute();
                    } else {
                        Toast.makeText(CreateProject.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    linear_assign.setVisibility(View.VISIBLE);
                    linear_add_user.setVisibility(View.GONE);
                    linear_edit_email.setVisibility(View.GONE);
                    lm.setVisibility(View.GONE);

                    create_project_title.setText("Edit project");
                    create_project.setText("Update");

                } else {
                    if (cd.isConnectingToInternet()) {
                        FindUserlist findUserList = new FindUserlist(auth_token, Config.COMAPNY_ID);
                        findUserList.execute();
                    } else {
                        customToast.show_alert("Please check your internet connecton");
                    }
                }
            }

        }
        // Derives the short name from the name as it is typed: runs of whitespace become one
        // space, and the short name becomes the upper-cased first letters of the words. For
        // example, "my  new project" gives "MNP" and " abc" gives "A".
        edit_name.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable editable) {
                                                 fullname = editable.toString();
                                                 // The whitespace is collapsed before the split so
                                                 // that runs of spaces do not produce empty words.
                                                 // The empty-word check below still covers a leading
                                                 // space.
                                                 if (fullname.contains(" ")) {
                                                     fullname = fullname.replaceAll("\\s+", " ");
                                                 }
                                                 if (fullname.length() != 0) {
                                                     if (fullname.contains(" ")) {
                                                         ArrayList<String> lst_res = new ArrayList<String>();
                                                         edit_short_name.setText("");
                                                         String[] strarray = fullname.split(" ");
                                                         for (int i = 0; i < strarray.length; i++) {
                                                             if (!strarray[i].matches("")) {
                                                                 char[] carray = strarray[i].toCharArray();
                                                                 lst_res.add(String.valueOf(carray[0]));
                                                             }

                                                         }
                                                         for (int i = 0; i < lst_res.size(); i++) {
                                                             edit_short_name.append(lst_res.get(i).toUpperCase().trim());
                                                         }
                                                     } else {
                                                         // A single word sets the short name only when it is
                                                         // one character long, so typing "Alpha" leaves the
                                                         // "A" set at the first keystroke. Any later text in
                                                         // the short-name field is kept until a space is
                                                         // typed.
                                                         if (fullname.length() == 1) {
                                                             ArrayList<String> lst_res = new ArrayList<String>();
                                                             edit_short_name.setText("");
                                                             lst_res.add(fullname);
                                                             edit_short_name.append(lst_res.get(0).toUpperCase().trim());
                                                         }
                                                     }
                                                 } else {
                                                     // Clearing the name also clears the short name.
                                                     edit_short_name.setText("");
                                                 }

                                             }

                                         }
        );
        // Opens the list of project members that EditProjectDetailsAPI loaded.
        user_assign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                assign_user_Dialog();

            }
        });
        // The group label acts on tag_text. "0" only resets the label to the default, "1" may open
        // the chooser, and an empty tag_text does nothing. In edit mode the chooser opens only
        // when the server's can_change_workflow is "1".
        task_group_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (!tag_text.equals("")) {
                    if (tag_text.matches("0")) {
                        task_group_list.setText("Default task status group");
                    } else if (tag_text.matches("1")) {
                        Intent i = getIntent();
                        if (i.getStringExtra("status").equals("gone")) {
                            task_group_Dialog();
                        } else if (i.getStringExtra("status").equals("visible")) {
                            if (can_change_workflow.matches("1")) {
                                task_group_Dialog();
                            }
                        } else {
                            // For other statuses, a project whose workflow_id is "0" keeps the
                            // default label instead of opening the chooser.
                            if (work_flow_id.matches("0")) {
                                task_group_list.setText("Default task status group");
                            } else {

                                task_group_Dialog();
                            }
                        }
                    }
                }


            }
        });


    }

    /**
     * Builds the picker from created_user_arry, whose "name##id" entries split into a shown name
     * and an id. The choice changes only the label; the id is resolved from hm_assign_name when
     * saving. For example, "Ann##17" shows "Ann" and maps Ann to 17.
     */
    private void assign_user_Dialog() {
        final List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < created_user_arry.size(); i++) {
            String[] split = created_user_arry.get(i).split("##");
            String name_ = split[0];
            String id_ = split[1];
            stringList.add(name_);
            hm_assign_name.put(name_, id_);

        }
        // The array is final because the item listener reads it to map the clicked position back
        // to a name.
        final String[] stringIssues = stringList.toArray(new String[stringList.size()]);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringIssues, null);
        dialog.title("Assign to:").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                String user_Dialog_name = stringIssues[position];
                user_assign.setText(user_Dialog_name);
                dialog.dismiss();
            }
        });

    }

    /**
     * Sorts arr_workflow in place, ignoring case, on the whole "name##id" strings, so the order
     * follows the names. Each entry is split into label and id, and hm_taskGroup_name is refilled.
     * A pick sets get_taskid immediately; for example, the default entry gives "0".
     */
    private void task_group_Dialog() {
        final List<String> stringList = new ArrayList<String>();
        Collections.sort(arr_workflow, String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < arr_workflow.size(); i++) {
            String[] split = arr_workflow.get(i).split("##");
            String name_ = split[0];
            String id_ = split[1];
            stringList.add(name_);
            hm_taskGroup_name.put(name_, id_);

        }
        final String[] stringItems = stringList.toArray(new String[stringList.size()]);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title("Choose Task status group:").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                String group_Dialog_name = stringItems[position];
                get_taskid = hm_taskGroup_name.get(group_Dialog_name);
                task_group_list.setText(group_Dialog_name);
                dialog.dismiss();
            }
        });

    }
    /**
     * The container that receives the generated checkbox rows. init binds it, and onCreate and
     * FindUserlist switch its visibility.
     */
    LinearLayout lm;

    /**
     * Binds the views used everywhere else and attaches the address watcher. onCreate calls it
     * before reading or configuring any view.
     */
    public void init() {
        linear_assign = (RelativeLayout) findViewById(R.id.assign_layout);
        linear_created_by = (RelativeLayout) findViewById(R.id.created_by_layout);
        linear_add_user = (RelativeLayout) findViewById(R.id.layout_add_user);
        linear_edit_email = (LinearLayout) findViewById(R.id.email_list_layout);
        lm = (LinearLayout) findViewById(R.id.linearMain);
        user_assign = (TextView) findViewById(R.id.assign_user);
        create_project_title = (TextView) findViewById(R.id.create_project_title);
        create_date = (TextView) findViewById(R.id.create_date);
        text_chose_user = (TextView) findViewById(R.id.text_chose_user);
        task_group_list = (TextView) findViewById(R.id.task_group_list);
        img_back = (ImageView) findViewById(R.id.back_create_project);
        create_project = (TextView) findViewById(R.id.create_project);
        edit_email = (EditText) findViewById(R.id.email_list);
        edit_name=(MaterialEditText)findViewById(R.id.project_fullname);
        edit_short_name=(MaterialEditText)findViewById(R.id.project_shortname);

        edit_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Role "1" users without add_user_access cannot type addresses: any non-empty text
                // is cleared at once with a toast. The setText("") call fires this callback again
                // with empty text, which the empty check lets pass.
                if(TaskListActivity.role.equalsIgnoreCase("1")) {
                    if (!add_user_access.matches("1")) {
                        if (!charSequence.toString().equalsIgnoreCase("")) {
                            edit_email.setText("");
                            Toast.makeText(CreateProject.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ChooseUser.uniqId!=null) {
            if (ChooseUser.uniqId.size() > 0 && (ChooseUser.emailList.size() > 0)) {
                emailList_create=new ArrayList<String>();
                fixed_email=new ArrayList<String>();
                emailList_create.addAll(ChooseUser.emailList);
                fixed_email.addAll(ChooseUser.emailList);
                emailList_create.addAll(total_email);



                // Going through a HashSet removes exact duplicates but loses order, so the field's
                // order can differ from the pick order.
                Set<String> hs = new HashSet<>();
                hs.addAll(emailList_create);
                emailList_create.clear();
                emailList_create.addAll(hs);

                // This second pass compares trimmed text against the untrimmed entries already
                // kept.
                ArrayList<String> list=new ArrayList<String>();
                for (int i = 0; i < emailList_create.size(); i++) {
                    if (!list.contains(emailList_create.get(i).toString().trim())){
                        list.add(emailList_create.get(i).toString());
                    }
                }
                // List.toString gives "[a, b]". Removing the brackets leaves "a, b", and a leading
                // comma is dropped in case the first entry was empty.
                String mail = list.toString();
                String final_email = mail.substring(1, mail.length() - 1);
                if (final_email.substring(0, 1).equals(",")) {
                    final_email = final_email.substring(1);
                }
                edit_email.setText(final_email);
                // uniqId refers to the same list as ChooseUser.uniqId, so the duplicate removal
                // below also changes the chooser's static list.
                uniqId = ChooseUser.uniqId;
                Set<String> hs1 = new HashSet<>();
                hs1.addAll(uniqId);
                uniqId.clear();
                uniqId.addAll(hs1);
            }
        }
    }

    /**
     * System back clears the chooser's static lists like the back arrow does. It then runs the
     * change check for the current mode: create compares with empty fields, edit compares with the
     * loaded values.
     */
    @Override
    public void onBackPressed() {

        AdapterChooseUser.email_arr = new ArrayList<>();
        AdapterChooseUser.show_arr = new ArrayList<>();
        AdapterChooseUser.uniq_arr = new ArrayList<>();
        Intent i = getIntent();
        if (i.getStringExtra("status").equals("gone")) {

            change_field();
        }
        if (i.getStringExtra("status").equals("visible")) {

            edit_field_change();
        }
        // With no detected changes, it leaves straight to TaskListActivity. Otherwise
        // show_back_dialog asks first.
        if(field) {
            finish();
            Intent intent1 = new Intent(CreateProject.this, TaskListActivity.class);
            intent1.putExtra("id", Config.COMAPNY_ID);
            intent1.putExtra("company_name", Config.COMAPNY_NAME);
            preference_db.putString("from_lunchpad", "false");
            startActivity(intent1);
        }else {
            show_back_dialog();
        }


    }


    /**
     * YES takes the same exit as a form without changes. NO only closes the dialog, so the form
     * and its input stay.
     */
    public void show_back_dialog() {
        new MaterialDialog.Builder(CreateProject.this)
                .content("Do you want to proceed without saving the changes ?")
                .positiveText("YES")
                .negativeText("NO")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        finish();
                        Intent intent1 = new Intent(CreateProject.this, TaskListActivity.class);
                        intent1.putExtra("id", Config.COMAPNY_ID);
                        intent1.putExtra("company_name", Config.COMAPNY_NAME);
                        preference_db.putString("from_lunchpad", "false");
                        startActivity(intent1);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Shows the server's access-change message with only a YES action. YES clears the stored login
     * flags, the domain URLs and api_access_code, then opens the community domain screen for users
     * who once logged in through a community, or the login screen otherwise.
     */
    public void status_change() {
        new MaterialDialog.Builder(CreateProject.this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent intent1=null;
                        if (preference_db.getBoolean("community_user_logged_in_once",false)){
                            intent1 = new Intent(CreateProject.this, CreateCommunityDomainActivity.class);
                        }else {
                            intent1 = new Intent(CreateProject.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url","");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        startActivity(intent1);

                    }
                })
                .show();
    }
    /**
     * Window.setStatusBarColor exists from API 21, so older devices keep the default status bar.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * In create mode, any non-empty name, short name or address text counts as a change. The short
     * name is filled from the name, so typing a name alone is enough.
     */
    public Boolean change_field() {

        if (!edit_name.getText().toString().matches("")) {
            field=false;
        } else if (!edit_short_name.getText().toString().matches("")) {
            field=false;
        }else if(!edit_email.getText().toString().matches("")){
            field=false;
        }
        return field;


    }

    /**
     * Edit mode: compares against the values loaded by EditProjectDetailsAPI. The texts are
     * compared for equality with the loaded values.
     */
    public boolean edit_field_change() {

        // default_assign is set to the placeholder label when the server had no assignee, so an
        // untouched placeholder compares as unchanged.
        if (!edit_name.getText().toString().equals(name)) {
            field=false;
        } else if (!edit_short_name.getText().toString().equals(short_name)) {
            field=false;
        }else if(!user_assign.getText().toString().equals(default_assign)){
            field=false;
        }
        return field;


    }


    /**
     * Posts the create payload and handles the reply on the main thread. A non-cancelable progress
     * dialog blocks the form while the request runs. "OK" leads to the project listing; any other
     * status shows the server's msg.
     */
    private class CreateProjectAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * The URL is built when the task is constructed, from DOMAIN_URL as set in onCreate.
         */
        String createProjectURL = DOMAIN_URL+"/createProject.json";
        JSONObject json = null;
        ProgressDialog dialog;
        String str_json;
        String status, msg;
        JSONObject jsonObject;
        final LoadToast lt= new LoadToast(CreateProject.this);

        public CreateProjectAPI(JSONObject json) {
            jsonObject=json;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The status field is read in the background only when the response has "status", so
            // this check keeps status.equalsIgnoreCase from running on a null value.
            if (json != null && json.has("status")) {
                if (status.equalsIgnoreCase("OK")) {

                    customToast.show_success(msg);
                    lt.success();
                    // On success the chooser's static lists are cleared so the next create form
                    // starts without these picks.
                    AdapterChooseUser.email_arr = new ArrayList<>();
                    AdapterChooseUser.show_arr = new ArrayList<>();
                    AdapterChooseUser.uniq_arr = new ArrayList<>();
                    finish();
                    Intent intent = new Intent(CreateProject.this, ProjectListingActiveInActive.class);
                    startActivity(intent);
                } else {
                    customToast.show_alert(msg);
                }

            } else {
                lt.error();
                customToast.show_alert("Network error!! please try after sometimes");
            }


        }

        /**
         * Any exception from the request or from parsing is printed. If it happens before json is
         * assigned, json stays null and onPostExecute reports a network error. The Boolean result
         * is unused.
         */
        @Override
        public Boolean doInBackground(String... arg0) {
            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(createProjectURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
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
     * Same flow as CreateProjectAPI for the edit payload sent to updateProject.json. On "OK" it
     * opens the project listing. It shows no LoadToast and does not clear the chooser lists.
     */
    private class UpdateProjectAPI extends AsyncTask<String, Void, Boolean> {
        String updateProjectURL = DOMAIN_URL+"/updateProject.json";
        JSONObject json = null;
        ProgressDialog dialog;
        String str_json;
        String status, msg;
        JSONObject jsonObject;

        public UpdateProjectAPI(JSONObject json) {
            jsonObject=json;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result_) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A parsed body with a status is required. status is read only if "status" was present
            // in the response.
            if (json != null && status != null) {
                if (status.equalsIgnoreCase("OK")) {

                    customToast.show_success(msg);
                    finish();
                    Intent intent = new Intent(CreateProject.this, ProjectListingActiveInActive.class);
                    startActivity(intent);
                } else {
                    customToast.show_alert(msg);
                }

            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }


        }

        @Override
        public Boolean doInBackground(String... arg0) {
            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(updateProjectURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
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
     * Fetches active company users from usersListing.json, keeps owners, admins and the current
     * user, and adds one checkbox row per kept user to linearMain. The body carries auth_token,
     * company_id and the type passed in, which onCreate sets to "active".
     */
    private class FilterUsertListAPI extends AsyncTask<String, Void, Boolean> {
        String filterUserURL = DOMAIN_URL+"/usersListing.json";
        JSONObject json = null;
        ProgressDialog dialog;
        String str_json,auth_token,company_id,status,type,invited_username,user_type;
        JSONObject jsonObject;

        public FilterUsertListAPI(String auth_token, String company_id, String type) {

            this.auth_token=auth_token;
            this.company_id=company_id;
            this.type=type;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token",this.auth_token);
                jsonObject.put("company_id",this.company_id);
                jsonObject.put("type",this.type);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result_) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Rows are built from filter_user_arrayList when any JSON was parsed, even with a
            // non-OK status; the list then keeps its earlier contents. Each call appends rows to
            // linearMain.
            if (json != null) {
                LinearLayout ll = (LinearLayout)findViewById(R.id.linearMain);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 5, 10, 10);
                for (final String text : filter_user_arrayList) {
                    final LinearLayout linearLayout= new LinearLayout(CreateProject.this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(10,5,10,10);
                    final CheckBox cb = new CheckBox(CreateProject.this);
                    final TextView name = new TextView(CreateProject.this);
                    name.setText(text);
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    linearLayout.addView(cb);
                    linearLayout.addView(name);
                    ll.addView(linearLayout);



                    // Ticking adds the row's user id to check_user_arrayList and unticking removes
                    // it, with the id found through select_user by the row label. For example,
                    // ticking "Sam(Admin)" adds Sam's id, which is sent as a member on save.
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Role "1" users without add_user_access see the box unticked again at
                            // once. That unticking fires this listener with false, and for them it
                            // only repeats the toast.
                            if(TaskListActivity.role.equalsIgnoreCase("1")) {
                                if (add_user_access.matches("1")) {
                                    String text = name.getText().toString();
                                    String id_ = select_user.get(text);
                                    String id_1 = select_user.get(text);

                                    if (isChecked) {
                                        check_user_arrayList.add(id_);
                                    } else {
                                        check_user_arrayList.remove(id_1);
                                    }
                                } else {
                                    cb.setChecked(false);
                                    Toast.makeText(CreateProject.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                String text = name.getText().toString();
                                String id_ = select_user.get(text);
                                String id_2 = select_user.get(text);

                                // Other roles add and remove ids with no permission check.
                                if (isChecked) {
                                    check_user_arrayList.add(id_);
                                } else {
                                    check_user_arrayList.remove(id_2);
                                }
                            }
                        }
                    });


                }

            } else {
                customToast.show_alert("Network error");
            }


        }

        @Override
        public Boolean doInBackground(String... arg0) {
            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(filterUserURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");


                        // change_timestamp and access_change_msg are taken whatever the status, so
                        // a non-OK reply can still trigger the status_change dialog on the next
                        // save.
                        if(json!=null){
                            if (json.has("change_timestamp")) {
                                changetimestamp = json.getString("change_timestamp");
                            }
                        }
                        if (json.has("access_change_msg")) {
                            if (!json.isNull("access_change_msg")) {
                                change_msg = json.getString("access_change_msg");
                            }
                        }
                        // The label and workflow lists are rebuilt only on "OK". Group entries are
                        // parsed only when TSG is present, and they are headed by a default entry
                        // with id 0.
                        if (status.equalsIgnoreCase("OK")) {
                            filter_user_arrayList = new ArrayList<>();
                            arr_workflow = new ArrayList<>();
                            JSONObject users = json.getJSONObject("results").getJSONObject("users");
                            if (json.has("TSG")) {
                                tag_text = json.getString("TSG");
                                if (json.has("workflowList")) {
                                    JSONObject workflowJSONObject = json.getJSONObject("workflowList");
                                    Iterator<String> iter = workflowJSONObject.keys();
                                    arr_workflow.add("Default task status group##0");
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        String value = workflowJSONObject.getString(key);
                                        arr_workflow.add(value + "##" + key);
                                    }
                                }
                            }
                            JSONArray jsonArray_userarr = users.getJSONArray("userArr");
                            // Each entry needs "User" with name, email, uniq_id and id, plus a
                            // "CompanyUser" object. A missing key throws and ends parsing, leaving
                            // the rows parsed so far.
                            for (int i_ = 0; i_ < jsonArray_userarr.length(); i_++) {
                                JSONObject jsonObject = jsonArray_userarr.getJSONObject(i_);
                                JSONObject jsn_obj = jsonObject.getJSONObject("User");
                                String fullname = jsn_obj.getString("name");
                                String full_emailid = jsn_obj.getString("email");
                                String[] split = full_emailid.split("@");
                                invited_username = split[0];
                                String unique_id = jsn_obj.getString("uniq_id");
                                String user_id = jsn_obj.getString("id");
                                JSONObject company_user_obj = jsonObject.getJSONObject("CompanyUser");
                                if (company_user_obj != null) {
                                    if (company_user_obj.has("user_type")) {
                                        user_type = company_user_obj.getString("user_type");
                                    }
                                }
                                // Keeps type "1" as Owner and type "2" as Admin, plus the row
                                // whose email matches the stored address, which is used as a
                                // regular expression. The current user's tag becomes "You" even
                                // when they are an owner or admin.
                                if (user_type.equals("1") || user_type.equals("2") || full_emailid.matches(email)) {
                                    if (user_type.equals("1")) {
                                        user_type = "Owner";
                                    } else if (user_type.equals("2")) {
                                        user_type = "Admin";
                                    }
                                    if (full_emailid.matches(email)) {
                                        user_type = "You";
                                    }
                                    // The same label is used for the visible row and as the
                                    // select_user key, so the checkbox listener can map a row back
                                    // to its id.
                                    if (fullname.equals("")) {
                                        filter_user_arrayList.add((invited_username + "(" + user_type + ")"));
                                    } else {
                                        filter_user_arrayList.add((fullname + "(" + user_type + ")"));
                                    }
                                    if (fullname.equals("")) {
                                        select_user.put(invited_username + "(" + user_type + ")", user_id);
                                    } else {
                                        select_user.put(fullname + "(" + user_type + ")", user_id);
                                    }

                                }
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
     * Fetches company users from getCompanyUsr.json using "companyId". It applies the same owner,
     * admin and self filter as FilterUsertListAPI and builds the same checkbox rows. It also
     * stores the client restriction statics and uses them to hide the member sections.
     */
    private class FindUserlist extends AsyncTask<String, Void, Boolean> {
        String UserDetailsUlr = DOMAIN_URL+"/getCompanyUsr.json";
        JSONObject json = null;
        ProgressDialog dialog;
        String  str_json,invited_username,user_type,status;
        String auth_token,company_id;
        JSONObject jsonObject;

        public FindUserlist(String auth_token, String company_id) {
            this.auth_token=auth_token;
            this.company_id=company_id;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token",this.auth_token);
                jsonObject.put("companyId",this.company_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result_) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                LinearLayout ll = (LinearLayout)findViewById(R.id.linearMain);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 5, 10, 10);
                for (final String text : filter_user_arrayList) {
                    final LinearLayout linearLayout= new LinearLayout(CreateProject.this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(10,5,10,10);
                    final CheckBox cb = new CheckBox(CreateProject.this);
                    final TextView name = new TextView(CreateProject.this);
                    name.setText(text);
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    linearLayout.addView(cb);
                    linearLayout.addView(name);
                    ll.addView(linearLayout);



                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                            if(TaskListActivity.role.equalsIgnoreCase("1")) {
                                if (add_user_access.matches("1")) {
                                    String text = name.getText().toString();
                                    String id_ = select_user.get(text);
                                    String id_1 = select_user.get(text);

                                    if (isChecked) {
                                        check_user_arrayList.add(id_);
                                    } else {
                                        check_user_arrayList.remove(id_1);
                                    }
                                } else {
                                    cb.setChecked(false);
                                    Toast.makeText(CreateProject.this, "You don't have access to add user", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                String text = name.getText().toString();
                                String id_ = select_user.get(text);
                                String id_2 = select_user.get(text);

                                if (isChecked) {
                                    check_user_arrayList.add(id_);
                                } else {
                                    check_user_arrayList.remove(id_2);
                                }
                            }
                        }
                    });


                }

            } else {
                customToast.show_alert("Network error");
            }

            // The member sections are hidden only when CR is "1", the current user is a client and
            // the user restriction is "1"; otherwise they are shown. In create mode this overrides
            // the visibility set in onCreate.
            if(cr_text.matches("1")){

                if (is_client.matches("1") && user_rest.matches("1")) {
                    linear_edit_email.setVisibility(View.GONE);
                    linear_add_user.setVisibility(View.GONE);
                    lm.setVisibility(View.GONE);
                }
                else {
                    linear_edit_email.setVisibility(View.VISIBLE);
                    linear_add_user.setVisibility(View.VISIBLE);
                    lm.setVisibility(View.VISIBLE);
                }
            }else {
                linear_edit_email.setVisibility(View.VISIBLE);
                linear_add_user.setVisibility(View.VISIBLE);
                lm.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Boolean doInBackground(String... arg0) {
            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(UserDetailsUlr, jsonObject);
                json = new JSONObject(str_json);
                // The lists are reset once the body parses, whatever the status, so a non-OK reply
                // leaves no rows and no groups.
                filter_user_arrayList = new ArrayList<>();
                arr_workflow = new ArrayList<>();
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");

                        if (json.has("change_timestamp")) {
                            changetimestamp = json.getString("change_timestamp");
                        }

                        if (json.has("TSG")) {
                            tag_text = json.getString("TSG");
                            if (json.has("workflowList")) {
                                JSONObject workflowJSONObject = json.getJSONObject("workflowList");
                                Iterator<String> iter = workflowJSONObject.keys();
                                // This default entry is labeled "Default taskgroup", while the
                                // other tasks use "Default task status group". The id is "0" in
                                // both.
                                arr_workflow.add("Default taskgroup##0");
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = workflowJSONObject.getString(key);
                                    arr_workflow.add(value + "##" + key);
                                }
                            }
                        }
                        // A null CR or is_client leaves the earlier static value, which starts as
                        // "0", in place.
                        if (json.has("CR")) {
                            if (!json.isNull("CR")) {
                                cr_text = json.getString("CR");
                            }
                        }
                        // All five restriction keys must be present. A missing one throws, and
                        // everything after it in this parse, including the user list, is skipped.
                        if (json.has("clientRestriction")) {
                            if (!json.isNull("clientRestriction")) {
                                JSONObject clientRestriction = json.getJSONObject("clientRestriction");
                                project_rest = clientRestriction.getString("project");
                                user_rest = clientRestriction.getString("user");
                                milestone_rest = clientRestriction.getString("milestone");
                                task_rest = clientRestriction.getString("task");
                                replay_rest = clientRestriction.getString("disable_replay_to_client");
                            }
                        }
                        if (json.has("currentUserStatus")) {
                            JSONObject currentUserSta = json.getJSONObject("currentUserStatus");
                            if (currentUserSta.has("is_client")) {
                                if (!currentUserSta.isNull("is_client")) {
                                    is_client = currentUserSta.getString("is_client");
                                }
                            }

                        }
                        // The user array sits at the top level under "users", not under results as
                        // in FilterUsertListAPI. The same filter and labeling follow.
                        if (status.equalsIgnoreCase("OK")) {

                            JSONArray jsonArray = json.getJSONArray("users");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONObject jsn_obj = jsonObject.getJSONObject("User");
                                String fullname = jsn_obj.getString("name");
                                String full_emailid = jsn_obj.getString("email");
                                String short_name = jsn_obj.getString("short_name");
                                String user_id = jsn_obj.getString("id");
                                String[] split = full_emailid.split("@");
                                invited_username = split[0];
                                JSONObject company_user_obj = jsonObject.getJSONObject("CompanyUser");
                                if (company_user_obj != null) {
                                    if (company_user_obj.has("user_type")) {
                                        user_type = company_user_obj.getString("user_type");
                                    }
                                }
                                if (user_type.equals("1") || user_type.equals("2") || full_emailid.matches(email)) {
                                    if (user_type.equals("1")) {
                                        user_type = "Owner";
                                    } else if (user_type.equals("2")) {
                                        user_type = "Admin";
                                    }
                                    if (full_emailid.matches(email)) {
                                        user_type = "You";
                                    }
                                    if (fullname.equals("")) {
                                        filter_user_arrayList.add((invited_username + "(" + user_type + ")"));
                                    } else {
                                        filter_user_arrayList.add((fullname + "(" + user_type + ")"));
                                    }
                                    if (fullname.equals("")) {
                                        select_user.put(invited_username + "(" + user_type + ")", user_id);
                                    } else {
                                        select_user.put(fullname + "(" + user_type + ")", user_id);
                                    }

                                }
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
     * Loads the project being edited from edit_project.json, using the pid, and fills the name,
     * short name, group label, creation line and assignee. It also stores workflow options, member
     * entries and the baselines that edit_field_change compares against.
     */
    private class EditProjectDetailsAPI extends AsyncTask<String, Void, Boolean> {
        String projectDetailsURL = DOMAIN_URL+"/edit_project.json";
        JSONObject json = null;
        ProgressDialog dialog;
        String str_json, status;
        String auth_token,company_id,pid;
        String taskGroup_name,created_date;
        JSONObject jsonObject;

        public EditProjectDetailsAPI(String auth_token, String company_id, String pid) {
            this.auth_token=auth_token;
            this.company_id=company_id;
            this.pid=pid;

            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token",this.auth_token);
                jsonObject.put("companyId",this.company_id);
                jsonObject.put("pid",this.pid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result_) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }


            // Fields are filled only on an "OK" reply. Otherwise the form stays as inflated, with
            // no message.
            if (status != null && status.equalsIgnoreCase("OK")) {
                // Converts "&amp;" in the stored name back to "&" before showing it. This also
                // changes the baseline used to detect edits.
                if (name.contains("&amp;")){
                    name = name.replace("&amp;","&");
                    // Setting the name fires the short-name watcher. Setting the short name
                    // afterwards lets the loaded value replace the derived initials.
                    edit_name.setText(name);
                }else {
                    edit_name.setText(name);
                }
                if (short_name.contains("&amp;")){
                    short_name = short_name.replace("&amp;","&");
                    edit_short_name.setText(short_name);
                }else {
                    edit_short_name.setText(short_name);
                }
                // A null, empty or literal "null" workflow name shows the default group label.
                if (!TextUtils.isEmpty(taskGroup_name) && !(taskGroup_name.matches("")) && taskGroup_name != null && !(taskGroup_name.equals("null"))) {
                    task_group_list.setText(taskGroup_name);
                } else {
                    task_group_list.setText("Default task status group");
                }

                // created_by holds the name of the last entry in projMember, because the member
                // loop overwrites it each time.
                create_date.setText(created_by + "," + created_date);
                // When the server has no assignee, the label shows the placeholder and
                // default_assign is set to the same text, so the save handler sends an empty id
                // and edit_field_change sees no change.
                if (!default_assign.matches("")) {
                    user_assign.setText(default_assign);
                } else {
                    user_assign.setText("Default Assign To : N/A");
                    default_assign = "Default Assign To : N/A";
                }


            }


        }

        @Override
        public Boolean doInBackground(String... arg0) {
            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(projectDetailsURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if(json!=null){
                            // TSG is stored first because the group label's click handler reads
                            // tag_text before anything else.
                            if (json.has("TSG")) {
                                tag_text = json.getString("TSG");
                            }
                            arr_workflow = new ArrayList<>();

                            if (json.has("workflowList")) {
                                if (!json.isNull("workflowList")) {
                                    // workflowList is read only when it is a JSON object; an array
                                    // or other form leaves arr_workflow empty apart from nothing,
                                    // so the chooser would list no groups.
                                    if (json.get("workflowList") instanceof JSONObject) {
                                        JSONObject workflowJSONObject = json.getJSONObject("workflowList");
                                        Iterator<String> iter = workflowJSONObject.keys();
                                        arr_workflow.add("Default task status group##0");
                                        while (iter.hasNext()) {
                                            String key = iter.next();
                                            String value = workflowJSONObject.getString(key);
                                            arr_workflow.add(value + "##" + key);
                                        }
                                    }
                                }
                            }

                            if (json.has("workflow_name")) {
                                taskGroup_name = json.getString("workflow_name");
                            }
                            if (json.has("can_change_workflow")) {
                                can_change_workflow = json.getString("can_change_workflow");
                            }
                            if (json.has("change_timestamp")) {
                                changetimestamp = json.getString("change_timestamp");
                            }
                            if (json.has("access_change_msg")) {
                                if (!json.isNull("access_change_msg")) {
                                    change_msg = json.getString("access_change_msg");
                                }
                            }
                            // "uname" is the default assignee's display name. It is shown as the
                            // label and used as the change baseline.
                            if(json.has("uname")) {
                                default_assign = json.getString("uname");
                            }

                        }
                        // Project fields and members are read only on "OK". name and short_name
                        // become the baselines used by edit_field_change and are shown in
                        // onPostExecute.
                        if (status.equalsIgnoreCase("OK")) {
                            JSONObject jobj = json.getJSONObject("projArr");
                            JSONObject project_obj = jobj.getJSONObject("Project");
                            name = project_obj.getString("name");
                            short_name = project_obj.getString("short_name");
                            created_date = project_obj.getString("dt_created");
                            work_flow_id = project_obj.getString("workflow_id");
                            JSONArray jsonArray = json.getJSONArray("projMember");
                            // Rebuilt as "name##id" pairs for assign_user_Dialog. For example, a
                            // member Ann with id 17 becomes "Ann##17".
                            created_user_arry = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsobj = jsonArray.getJSONObject(i);
                                JSONObject userobj = jsobj.getJSONObject("User");
                                created_by = userobj.getString("name");
                                unid = userobj.getString("id");
                                created_user_arry.add(created_by+ "##"+ unid);


                            }
                            str_created_user_arr = created_user_arry.toArray(new String[created_user_arry.size()]);

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }


}

/*
 * Shows the projects assigned and not yet assigned to one user, lets the viewer assign several or
 * remove one, and reloads itself after each change. onCreate binds views, picks the server base
 * URL, starts GetManageProjectAPI and wires the tab buttons, search box, swipe menu and role
 * checks. The task fills both lists and the static changetimestamp and change_msg, which every
 * action handler reads. Before an action runs, changetimestamp is compared with
 * TaskListActivity.login_timestamp, and a mismatch opens status_change, which logs the user out. A
 * successful assign or remove finishes this activity and starts a new instance, so the lists are
 * fetched again.
 */
package com.ralmetra.orangescrum;

import Model.ModelManageProject;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterManageProject;
import adapter.AdapterUserPage;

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
import android.util.Log;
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

import androidx.annotation.NonNull;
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
import utilities.Constants;
import utilities.CustomToast;

/**
 * Screen state lives in fields shared by the click listeners and the inner AsyncTasks. Static
 * fields keep their values when the activity is finished and relaunched, which matters because
 * each successful change replaces this instance with a fresh one.
 */
public class ManageProject extends AppCompatActivity {

    public static String cancel = "false";
    /**
     * Preference store used for the session token, server URLs and the flags written on back
     * navigation and logout.
     */
    TinyDB preference_db;

    SwipeMenuListView project_list;
    CustomToast customToast;
    /**
     * The not-assigned list feeds the first tab and the assigned list the second. Both are rebuilt
     * from scratch by each list response that has a status.
     */
    ArrayList<ModelManageProject> Assigned_proj_list,notAssigned_proj_list;
    String auth_token, community_url, DOMAIN_URL, selfhosted_url;
    ConnectionDetector connectionDetector;
    /**
     * changetimestamp and change_msg come from the last list response. disableuser carries the
     * disabled-user mode across relaunches, because the relaunch intents carry no status extra; it
     * is cleared only on back navigation.
     */
    public static String changetimestamp,change_msg,disableuser;
    /**
     * Uniq ids of the projects not yet assigned to the user, read by onBackPressed to tell whether
     * the current Config.PROJECT_ID is among them.
     */
    ArrayList<String> check_project_id = new ArrayList<>();
    Integer check = 0 ;
    /**
     * Sent to the list endpoint as is_invited_user; onCreate overwrites it from
     * Constants.USER_TYPE.
     */
    String type = "active";
    /**
     * Tracks which tab the list shows: not_assign for the first, assign for the second. The search
     * box reads it to restore the full list of the right tab.
     */
    String btn_check = "not_assign";
    Button btn_assign,btn_cancel,btn_assign_project,btn_project_assign;
    ImageView img_back, search_project,back_button_search_view;
    LinearLayout layout_aniamtion_text;
    RelativeLayout action_layout_text;
    MaterialEditText search_task;
    TextView text_anim;
    TextView manage_project_title;
    public static TextView results_text;
    Typeface amatica, lato, mirza, poiret_one;
    /**
     * Reused as a scratch object while parsing; each project gets a new instance before it is
     * added to a list.
     */
    ModelManageProject modellist;
    AdapterManageProject adapterProjectList;
    /**
     * Rows left in the assigned list in disabled-user mode. It is set when that list is shown and
     * lowered by one per removal.
     */
    int count = 0;
    /**
     * Role flags copied from TaskListActivity.roleAccessHashMap at the end of onCreate. Only the
     * value 1 grants the action, so the initial empty string denies it.
     */
    String create_project_access = "";
    String assign_project = "";
    String remove_project = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_project);
        // init must run after setContentView, since it looks views up in the inflated layout, and
        // before any line below touches a view.
        init();
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        manage_project_title.setTypeface(mirza);

        manage_project_title.setText(AdapterUserPage.user_name);

        // The helpers take this activity as their context and are needed before any network check
        // or alert below.
        preference_db = new TinyDB(ManageProject.this);
        customToast = new CustomToast(ManageProject.this);
        connectionDetector = new ConnectionDetector(ManageProject.this);

        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");

        btn_check = "not_assign";
        changeStatusBarColor();
        // A non-empty self-hosted URL wins over the cloud domain. DOMAIN_URL has to be set before
        // any task is built, because each task computes its endpoint URL from it when constructed.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        // The assignment inside the condition copies Constants.USER_TYPE into type. Example:
        // active or disable gives 0, invited gives 1. If USER_TYPE is empty or null, type keeps
        // that value; a null then drops the is_invited_user key, since JSONObject.put with a null
        // value removes the mapping.
        if (!TextUtils.isEmpty(type = Constants.USER_TYPE)) {
            if (type.equalsIgnoreCase("active") || type.equalsIgnoreCase("disable")) {
                type = "0";
            } else {
                type = "1";
            }
        }
        // The lists, their counts and the session timestamp all come from this one request. Until
        // it finishes, Assigned_proj_list and notAssigned_proj_list stay null, and the buttons
        // only show a network alert.
        if (connectionDetector.isConnectingToInternet()) {
            new GetManageProjectAPI(auth_token, Config.COMAPNY_ID, AdapterUserPage.uniqid, type).execute();
        } else {
            customToast.show_alert("Please check your internet connection");
        }

        // Default styling marks the not-assigned tab as selected. A relaunch after a removal
        // carries the delete_user extra, and the block below swaps the styling so the assigned tab
        // looks selected instead.
        btn_project_assign.setBackgroundColor(Color.parseColor("#F7941E"));
        btn_project_assign.setTextColor(Color.parseColor("#ffffff"));
        btn_assign_project.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
        btn_assign_project.setTextColor(Color.parseColor("#F7941E"));

        if(getIntent().getStringExtra("delete_user") != null){
            btn_assign_project.setBackgroundColor(Color.parseColor("#F7941E"));
            btn_assign_project.setTextColor(Color.parseColor("#ffffff"));
            btn_project_assign.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
            btn_project_assign.setTextColor(Color.parseColor("#F7941E"));
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static disabled-user flag ends that mode, so the next visit reads
                // it again from its own intent.
                disableuser = null;
                ManageProject.this.finish();
            }
        });
        // The create button works only with the create flag set to 1 and a matching timestamp;
        // otherwise it shows a refusal toast or the logout dialog.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.matches needs the whole string to fit the pattern, so only exactly 1
                // passes; the other role checks work the same way.
                if(create_project_access.matches("1")) {
                    if (ManageProject.changetimestamp == null) {
                        customToast.show_alert("Network error!! please try after sometimes");
                        return;
                    }
                    // String.matches treats login_timestamp as a regular expression over the whole
                    // of changetimestamp, so a value without regex characters matches only itself.
                    // Any mismatch leads to status_change.
                    if (ManageProject.changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        // This screen is finished before the create screen starts, so it is not
                        // left beneath it.
                        ManageProject.this.finish();
                        Intent i = new Intent(getBaseContext(), CreateProjectCloudActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        status_change();
                    }
                }
                else
                    Toast.makeText(ManageProject.this,"You don't have access to create project",Toast.LENGTH_SHORT).show();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uniq_arr is static, so it is replaced with an empty list to keep ticked projects
                // from carrying into the next visit.
                AdapterManageProject.uniq_arr = new ArrayList<>();
                ManageProject.this.finish();
            }
        });
        btn_project_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are set only by a completed list request, so a tap before it
                // finishes or after it fails stops here with an alert.
                if (ManageProject.changetimestamp == null || notAssigned_proj_list == null) {
                    customToast.show_alert("Network error!! please try after sometimes");
                    return;
                }
                if (ManageProject.changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    // The not-assigned tab has no swipe-to-remove menu, so an empty menu creator
                    // is installed first.
                    no_swip();
                    btn_check = "not_assign";
                    if (notAssigned_proj_list.size() > 0) {
                        search_task.setVisibility(View.GONE);
                        search_task.setText("");
                        back_button_search_view.setVisibility(View.GONE);
                        action_layout_text.setVisibility(View.VISIBLE);
                        layout_aniamtion_text.setVisibility(View.GONE);
                        // A new adapter is built on every tab switch, passing the tab label first
                        // and the remove_project flag along with the list.
                        adapterProjectList = new AdapterManageProject(ManageProject.this, notAssigned_proj_list, "first",remove_project);
                        project_list.setAdapter(adapterProjectList);
                        // Assign and cancel act on ticked rows of this tab, so they appear here
                        // and are hidden on the assigned tab.
                        btn_assign.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_project_assign.setBackgroundColor(Color.parseColor("#F7941E"));
                        btn_project_assign.setTextColor(Color.parseColor("#ffffff"));
                        btn_assign_project.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
                        btn_assign_project.setTextColor(Color.parseColor("#F7941E"));
                    } else {
                        customToast.show_alert("No records found");
                    }
                } else {
                    status_change();
                }
            }
        });
        // Switches to the assigned tab, where rows can be swiped to remove, with the same null and
        // timestamp guards as the other tab.
        btn_assign_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ManageProject.changetimestamp == null || Assigned_proj_list == null) {
                    customToast.show_alert("Network error!! please try after sometimes");
                    return;
                }
                if (ManageProject.changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    btn_check = "assign";
                    if (Assigned_proj_list.size() > 0) {

                        Log.v("OBJECT_DATA","called");
                        // Ticks made on the not-assigned tab are dropped, since nothing on this
                        // tab is sent for assigning.
                        AdapterManageProject.uniq_arr = new ArrayList<>();
                        show_swip();
                        search_task.setVisibility(View.GONE);
                        search_task.setText("");
                        back_button_search_view.setVisibility(View.GONE);
                        action_layout_text.setVisibility(View.VISIBLE);
                        layout_aniamtion_text.setVisibility(View.VISIBLE);
                        // The animated hint text is shown only on the assigned tab, where swiping
                        // is possible.
                        text_anim.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_animation));
                        adapterProjectList = new AdapterManageProject(ManageProject.this, Assigned_proj_list, "second",remove_project);
                        project_list.setAdapter(adapterProjectList);
                        btn_assign.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        btn_assign_project.setBackgroundColor(Color.parseColor("#F7941E"));
                        btn_assign_project.setTextColor(Color.parseColor("#ffffff"));
                        btn_project_assign.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
                        btn_project_assign.setTextColor(Color.parseColor("#F7941E"));
                    } else {
                        Log.v("OBJECT_DATA","" + Assigned_proj_list.size());
                        customToast.show_alert("No records found");
                        btn_assign.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        btn_assign_project.setBackgroundColor(Color.parseColor("#F7941E"));
                        btn_assign_project.setTextColor(Color.parseColor("#ffffff"));
                        btn_project_assign.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
                        btn_project_assign.setTextColor(Color.parseColor("#F7941E"));
                        // Even with no rows an adapter over the empty list is set, so the list
                        // stops showing the other tab's rows.
                        adapterProjectList = new AdapterManageProject(ManageProject.this ,Assigned_proj_list, "second",remove_project);
                        project_list.setAdapter(adapterProjectList);
                    }
                } else {
                    // Swiping is turned off before the logout dialog appears, so no row can be
                    // removed meanwhile.
                    no_swip();
                    status_change();
                }
            }
        });
        // Assigning needs the assign flag set to 1, a matching timestamp and at least one ticked
        // project, in that order of checks.
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(assign_project.matches("1")) {
                    if (ManageProject.changetimestamp == null) {
                        customToast.show_alert("Network error!! please try after sometimes");
                        return;
                    }
                    if (ManageProject.changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        // AdapterManageProject.uniq_arr holds the uniq ids ticked in the adapter;
                        // they are copied in order into the pids array. Example: two ticked ids
                        // become a two-element JSON array.
                        if (AdapterManageProject.uniq_arr.size() > 0) {


                            JSONArray uniq_ids = new JSONArray();

                            for (String item : AdapterManageProject.uniq_arr) {
                                uniq_ids.put(item);
                            }

                            if (connectionDetector.isConnectingToInternet()) {
                                try {
                                    JSONObject assign_proj_object = new JSONObject();

                                    // Invited users get the extra is_invited_user key set to 1;
                                    // otherwise the payload has only the four common keys.
                                    if (UserPage.type.equalsIgnoreCase("invited")) {
                                        assign_proj_object.put("auth_token", auth_token);
                                        assign_proj_object.put("companyId", Config.COMAPNY_ID);
                                        assign_proj_object.put("uid", AdapterUserPage.uniqid);
                                        assign_proj_object.put("pids", uniq_ids);
                                        assign_proj_object.put("is_invited_user", "1");
                                    } else {
                                        assign_proj_object.put("auth_token", auth_token);
                                        assign_proj_object.put("companyId", Config.COMAPNY_ID);
                                        assign_proj_object.put("uid", AdapterUserPage.uniqid);
                                        assign_proj_object.put("pids", uniq_ids);

                                    }
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new GetAssignProjectAPI(assign_proj_object).execute();
                                    } else {
                                        customToast.show_alert("Please check your internet connection");
                                    }

                                } catch (Exception e) {
                                    // A JSON build error is only printed, and no request is sent.
                                    e.printStackTrace();
                                }
                            } else {
                                customToast.show_alert("Please check your internet connection");
                            }


                        } else {
                            customToast.show_alert("Please choose project");
                        }
                    } else {
                        status_change();
                    }
                }
                else
                    Toast.makeText(ManageProject.this,"You don't have access to assign project",Toast.LENGTH_SHORT).show();
            }
        });
        // Search mode hides the action row and shows the text box with its back arrow; the list
        // itself is unchanged until text is typed.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is filtered; an empty box is handled in afterTextChanged.
                if(!s.toString().isEmpty() && adapterProjectList != null){
                    adapterProjectList.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text is empty, a fresh adapter over the full list of the current tab
                // replaces the filtered one. Example: with btn_check set to assign, every assigned
                // project is shown again.
                if(s.length() == 0 && adapterProjectList != null){
                    if(btn_check.matches("not_assign")) {

                        adapterProjectList = new AdapterManageProject(ManageProject.this, notAssigned_proj_list, "first",remove_project);
                        project_list.setAdapter(adapterProjectList);
                        adapterProjectList.notifyDataSetChanged();

                    }else if(btn_check.matches("assign")){

                        adapterProjectList = new AdapterManageProject(ManageProject.this, Assigned_proj_list, "second",remove_project);
                        project_list.setAdapter(adapterProjectList);
                        adapterProjectList.notifyDataSetChanged();
                    }
                }
            }


        });
        // Leaving search restores the action row but keeps whatever filter the text box last
        // applied.
        back_button_search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_task.setVisibility(View.GONE);
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
            }
        });

        //Role Access
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String projectId = entry.getKey();
            // Only the entry whose key matches Config.PROJECT_ID sets the flags; if none matches
            // they stay empty and all three actions are refused. This runs on the main thread
            // inside onCreate, so it finishes before any tap or task result can read the flags.
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                create_project_access = entry.getValue().getCreate_Project();
                assign_project = entry.getValue().getAssign_Project();
                remove_project = entry.getValue().getRemove_Project();
            }

        }
    }
    /**
     * Gives swipeable rows a single delete item and handles its tap by asking for confirmation and
     * then removing that project from the user. It is called whenever the assigned list is shown.
     */
    public void show_swip(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Rows of any other view type get no menu items and can't be swiped open.
                if (menu.getViewType() == 0) {
                    createMenu1(menu);
                }
            }

            // Adds the red "delete" item
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD3, 0x2F, 0x2F)));

                // The item is 50 dp wide, converted to pixels for this screen by dp2px.
                deleteItem.setWidth(dp2px(50));

                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);

                menu.addMenuItem(deleteItem);
            }
        };
        // The creator takes effect for rows laid out after this call, so it is set before the
        // adapter on every path that calls it.
        project_list.setMenuCreator(creator);

        project_list.setCloseInterpolator(new AccelerateInterpolator());

        // set MenuItemClickListener
        project_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, so every delete tap lands in this
                // case.
                switch (index) {
                    case 0:
                    if(remove_project.matches("1")) {
                        // The position is the row's in the adapter, which may show a search's
                        // subset of Assigned_proj_list.
                        final ModelManageProject manageUser_model = (ModelManageProject) adapterProjectList.getItem(position);
                        // A plain dialog holds the confirmation text, the cancel and yes buttons
                        // and the email-notification switch.
                        final Dialog disable_dialog = new Dialog(ManageProject.this);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_remove_project);
                        TextView cancelText = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView yesText = (TextView) disable_dialog.findViewById(R.id.text_yes_btn);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                disable_dialog.dismiss();
                            }
                        });

                        final Switch notification_switch = (Switch) disable_dialog.findViewById(R.id.projectemailSwitch);


                        // Only switching on sends a request; switching off does nothing.
                        notification_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The request sends type on with the row's uniq id as
                                // projectuser_id.
                                if (isChecked) {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        try {
                                            JSONObject jobject = new JSONObject();
                                            jobject.put("auth_token", auth_token);
                                            jobject.put("companyId", Config.COMAPNY_ID);
                                            jobject.put("type", "on");
                                            jobject.put("projectuser_id", manageUser_model.getUniqId());
                                            new UserEmailNotifyAPI(jobject).execute();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        customToast.show_alert("Please check your internet connection");
                                    }

                                }

                            }
                        });
                        // Removal posts the same payload shape as assigning, but with only this
                        // row's uniq id in pids, to the remove endpoint. The dialog closes only
                        // when the request starts; offline it stays open with an alert.
                        yesText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    JSONArray uniq_ids = new JSONArray();
                                    uniq_ids.put(manageUser_model.getUniqId());

                                    JSONObject assign_proj_object = new JSONObject();

                                    if (UserPage.type.equalsIgnoreCase("invited")) {
                                        assign_proj_object.put("auth_token", auth_token);
                                        assign_proj_object.put("companyId", Config.COMAPNY_ID);
                                        assign_proj_object.put("uid", AdapterUserPage.uniqid);
                                        assign_proj_object.put("pids", uniq_ids);
                                        assign_proj_object.put("is_invited_user", "1");
                                    } else {
                                        assign_proj_object.put("auth_token", auth_token);
                                        assign_proj_object.put("companyId", Config.COMAPNY_ID);
                                        assign_proj_object.put("uid", AdapterUserPage.uniqid);
                                        assign_proj_object.put("pids", uniq_ids);

                                    }
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new DeleteUserAPI(assign_proj_object).execute();
                                        disable_dialog.dismiss();
                                    } else {

                                        customToast.show_alert("Please check your internet connection");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        disable_dialog.show();
                    }
                    else
                        Toast.makeText(ManageProject.this,"You don't have access to remove project",Toast.LENGTH_SHORT).show();
                    break;

            }
            return false;
        }
    });

}
    /**
     * Turns swiping off by installing a creator that adds no items; the body only reads the view
     * type. Used on the not-assigned tab and before the logout dialog.
     */
    public void  no_swip(){

        // Menu creator that adds no items, so rows can't be swiped open
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                menu.getViewType();
            }

        };
        project_list.setMenuCreator(creator);
    }
    /**
     * applyDimension multiplies by the display density and the cast drops the fraction. Example:
     * 50 dp at density 1.5 gives 75.0, so 75 px; at 2.625 it gives 131.25, so 131 px.
     */
    private int dp2px(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Looks up each view once; every listener and task afterwards works through these fields.
     */
    public void init(){
        project_list = (SwipeMenuListView) findViewById(R.id.list_view);
        btn_project_assign = (Button)findViewById(R.id.btn_project_assign);
        btn_assign_project = (Button)findViewById(R.id.btn_assign_project);
        btn_assign = (Button)findViewById(R.id.btn_assign);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);

        img_back = (ImageView) findViewById(R.id.back);
        search_project = (ImageView)findViewById(R.id.search_project);
        back_button_search_view = (ImageView)findViewById(R.id.back_button_search_view);

        layout_aniamtion_text = (LinearLayout) findViewById(R.id.text_layout);
        action_layout_text = (RelativeLayout) findViewById(R.id.layout_action);

        search_task = (MaterialEditText) findViewById(R.id.search_task);

        text_anim = (TextView) findViewById(R.id.text_animation);
        manage_project_title = (TextView) findViewById(R.id.manage_project_title);
        results_text = (TextView) findViewById(R.id.results_text);
    }


     @Override
     public void onBackPressed() {
         super.onBackPressed();

         disableuser = null;
         // check_project_id is filled only from not-assigned projects. Example: if
         // Config.PROJECT_ID is among them, from_lunchpad and assignproject are both stored as
         // true, otherwise both as false, including when no list has loaded and the field is still
         // its initial empty list.
         if(check_project_id.contains(Config.PROJECT_ID) && check_project_id != null) {
             preference_db.putString("from_lunchpad", "true");
             preference_db.putString("assignproject", "true");
         } else {
             preference_db.putString("from_lunchpad", "false");
             preference_db.putString("assignproject", "false");
         }
         finish();

     }






    /**
     * Shows change_msg from the last list response with a single YES button, which logs the user
     * out. Choosing it clears the login flags and stored server URLs and opens the community
     * domain screen for users who logged in that way once, else the plain login screen.
     */
    public void status_change(){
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

                    // This activity is finished before the login screen starts, so back does not
                    // return here.
                    ManageProject.this.finish();
                    Intent loginIntent = null;
                    if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                        loginIntent = new Intent(ManageProject.this, CreateCommunityDomainActivity.class);
                    } else {
                        loginIntent = new Intent(ManageProject.this, LoginActivity.class);
                    }
                    preference_db.putString("community_url", "");
                    preference_db.putString("self_hosted_url", "");
                    preference_db.putString("api_access_code", "");
                    ManageProject.this.startActivity(loginIntent);
                }

            }).show();
}


    /**
     * On API 21 and above the window draws its own status bar background in bg_dark_color; older
     * versions keep the theme's bar.
     */
    public void changeStatusBarColor() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Repeats the assigned-tab switch of btn_assign_project and is called after a relaunch that
     * carries the delete_user extra. Unlike the click handler it has no null checks, so it relies
     * on the list request having set changetimestamp and Assigned_proj_list.
     */
    public void get_selected_tab(){
        if(changetimestamp.matches(TaskListActivity.login_timestamp)) {
            btn_check = "assign";
            if (Assigned_proj_list.size() > 0) {
                AdapterManageProject.uniq_arr = new ArrayList<>();
                show_swip();
                search_task.setVisibility(View.GONE);
                search_task.setText("");
                back_button_search_view.setVisibility(View.GONE);
                action_layout_text.setVisibility(View.VISIBLE);
                layout_aniamtion_text.setVisibility(View.VISIBLE);
                text_anim.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_animation));
                adapterProjectList = new AdapterManageProject(ManageProject.this, Assigned_proj_list, "second", remove_project);
                project_list.setAdapter(adapterProjectList);
                btn_assign.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_assign_project.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_assign_project.setTextColor(Color.parseColor("#ffffff"));
                btn_project_assign.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
                btn_project_assign.setTextColor(Color.parseColor("#F7941E"));
            } else {
                customToast.show_alert("No records found");
                btn_assign.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_assign_project.setBackgroundColor(Color.parseColor("#F7941E"));
                btn_assign_project.setTextColor(Color.parseColor("#ffffff"));
                btn_project_assign.setBackground(ManageProject.this.getResources().getDrawable(R.drawable.button));
                btn_project_assign.setTextColor(Color.parseColor("#F7941E"));
            }
        } else{
            no_swip();
            status_change();
        }
    }

    /**
     * Fetches both project lists for the user and the session timestamp. The constructor builds
     * the request body, doInBackground posts it and fills the activity's lists and static fields,
     * and onPostExecute picks which tab and buttons to show.
     */
    private class GetManageProjectAPI extends AsyncTask<String,Void,Boolean> {

        /**
         * Computed from DOMAIN_URL when the task is constructed, as are the other tasks' URLs.
         */
        String manageProjectURL = DOMAIN_URL+"/addProjectToUser.json";

        JSONObject jsonObject;
        String str_json,status,is_invited_user;
        ProgressDialog dialog;
        JSONObject json = null;
        private String auth_token, company_id,assign_project_count,not_assign_project_count, uid;

        public GetManageProjectAPI(String auth_token, String company_id, String uid, String is_invited_user) {

            this.auth_token = auth_token;
            this.company_id = company_id;
            this.uid = uid;
            this.is_invited_user = is_invited_user;

            // The body is built once here; a build error is printed and the request goes out with
            // whatever keys were added.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.company_id);
                jsonObject.put("uid", this.uid);
                jsonObject.put("is_invited_user",this.is_invited_user);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(ManageProject.this,"","Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            // json is non-null only when the response text parsed; a network or parse failure
            // leaves it null and shows the network alert.
            if(json != null){
                if(status.equalsIgnoreCase("OK")){

                    Intent intent = getIntent();

                    // The status extra is read only while the static flag is empty, so a relaunch
                    // without the extra keeps the mode set by the first launch.
                    if(disableuser == null){
                        disableuser = intent.getStringExtra("status");
                    }

                    // Disabled-user mode: every action button and the create button are hidden and
                    // only the assigned list is shown, with swipe-to-remove still on. count is set
                    // to its size so removals can count down.
                    if(AdapterUserPage.check_user_type.equals("disable") && disableuser != null && disableuser.equals("disable_users")){

                        btn_assign_project.setVisibility(View.GONE);
                        btn_assign.setVisibility(View.GONE);
                        btn_project_assign.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        findViewById(R.id.fab).setVisibility(View.GONE);

                        btn_check = "assign";
                        if (Assigned_proj_list.size() > 0) {

                            show_swip();
                            count = Assigned_proj_list.size();
                            search_project.setVisibility(View.VISIBLE);

                            layout_aniamtion_text.setVisibility(View.VISIBLE);
                            text_anim.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_animation));
                            adapterProjectList = new AdapterManageProject(ManageProject.this, Assigned_proj_list, "second", remove_project);
                            project_list.setAdapter(adapterProjectList);

                        } else {
                            customToast.show_alert("No records found");
                            search_project.setVisibility(View.GONE);
                            layout_aniamtion_text.setVisibility(View.GONE);
                        }

                    }
                    // For an enabled user the tab labels show the server's counts. Example:
                    // notAssignedCount 3 and projAssignedCount 5 give Project(S) to Assign (3) and
                    // Assigned Project(S) (5). The list starts on the not-assigned tab and stays
                    // empty if that list has no rows.
                    if(AdapterUserPage.check_user_type.equals("enable")) {
                        btn_project_assign.setText("Project(S) to Assign (" + not_assign_project_count + ")");
                        btn_assign_project.setText("Assigned Project(S) (" + assign_project_count + ")");

                        if (notAssigned_proj_list.size() > 0) {
                            adapterProjectList = new AdapterManageProject(ManageProject.this, notAssigned_proj_list, "first", remove_project);
                            project_list.setAdapter(adapterProjectList);
                            adapterProjectList.notifyDataSetChanged();
                        }
                    }
                    // After a removal the relaunched activity opens on the assigned tab.
                    if(getIntent().getStringExtra("delete_user") != null){
                        get_selected_tab();
                    }
                }else {

                    // A non-OK status hides the search icon, since there are no rows to filter.
                    customToast.show_alert("No records found");
                    search_project.setVisibility(View.GONE);
                }
            }else{
                customToast.show_alert("Network error!! please try after sometimes");
                search_project.setVisibility(View.GONE);
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {

            try{

                // The text returned by postData is parsed as JSON. Any exception, including a
                // parse error, is only printed, leaving json null if parsing failed or the lists
                // partly filled if it failed later.
                str_json = new Jsonparsewithobject().postData(manageProjectURL, this.jsonObject);
                json = new JSONObject(str_json);

                if(json != null) {
                    if (json.has("status")) {

                        status = json.getString("status");
                        // All three lists are replaced once a status is present, before it is
                        // checked, so a non-OK response leaves them empty rather than null.
                        notAssigned_proj_list = new ArrayList<>();
                        check_project_id = new ArrayList<>();
                        Assigned_proj_list = new ArrayList<>();

                        if(json != null) {
                            // Each static value keeps the previous response's content when its key
                            // is missing, and change_msg also when the value is JSON null.
                            if (json.has("change_timestamp")) {
                                changetimestamp = json.getString("change_timestamp");
                            }
                            if (json.has("access_change_msg") && !json.isNull("access_change_msg")) {
                                change_msg = json.getString("access_change_msg");
                            }
                        }
                        if (status.equalsIgnoreCase("OK")) {

                            JSONObject result_object = json.getJSONObject("result");

                            // Counts are kept as the server's strings and used only in the tab
                            // labels.
                            not_assign_project_count = result_object.getString("notAssignedCount");
                            assign_project_count = result_object.getString("projAssignedCount");

                            JSONArray notassignProject = result_object.getJSONArray("projNotAssigned");
                            for (int i = 0; i < notassignProject.length(); i++) {
                                modellist = new ModelManageProject();
                                JSONObject notassign_proj_object = notassignProject.getJSONObject(i);
                                // Each array element wraps its fields in a projects object; name,
                                // short_name and uniq_id are all required, and a missing one
                                // throws and ends the parse.
                                JSONObject projects_object = notassign_proj_object.getJSONObject("projects");

                                String name = projects_object.getString("name");
                                String shortname = projects_object.getString("short_name");
                                String uniqId = projects_object.getString("uniq_id");
                                modellist.setName(name);
                                modellist.setShortname(shortname);
                                modellist.setUniqId(uniqId);
                                notAssigned_proj_list.add(modellist);
                                check_project_id.add(uniqId);
                            }
                            JSONArray assignProject = result_object.getJSONArray("projAssigned");
                            for (int i = 0; i < assignProject.length(); i++) {
                                modellist = new ModelManageProject();
                                JSONObject assign_proj_object = assignProject.getJSONObject(i);
                                JSONObject projects_object = assign_proj_object.getJSONObject("projects");

                                String name = projects_object.getString("name");
                                // The numeric character reference &#039; is turned back into an
                                // apostrophe in assigned project names; not-assigned names are
                                // kept as received.
                                if (name.contains("&#039;")) {
                                    name = name.replace("&#039;", "\'");
                                } else {
                                    name = projects_object.getString("name");
                                }

                                String shortname = projects_object.getString("short_name");
                                String uniqId = projects_object.getString("uniq_id");
                                modellist.setName(name);
                                modellist.setShortname(shortname);
                                modellist.setUniqId(uniqId);
                                Assigned_proj_list.add(modellist);

                            }
                        }
                    }
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            // Both paths return null and onPostExecute ignores the argument; results travel
            // through the fields instead.
            return null;
        }
    }


    /**
     * Posts the ticked project ids to be assigned to the user. On OK it clears the selection and
     * restarts this activity without extras, so it opens on the not-assigned tab with fresh lists.
     */
    private class GetAssignProjectAPI extends AsyncTask<String,Void,Boolean>{

        String assignProjectURL = DOMAIN_URL+"/assignProjectToUser.json";

        JSONObject jsonObject;
        String str_json,status,msg;
        ProgressDialog dialog;
        JSONObject json = null;

        public GetAssignProjectAPI(JSONObject jsonObject){

            this.jsonObject = jsonObject;

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageProject.this,"","Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The response is handled only while the progress dialog is still showing; otherwise
            // the network alert appears both as a custom toast and as a plain Toast.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
                if(json != null && json.has("status")) {
                    if (status.equalsIgnoreCase("OK")) {
                        AdapterManageProject.uniq_arr = new ArrayList<>();
                        customToast.show_success(msg);
                        finish();
                        // The relaunch skips the transition animation so the reload looks like an
                        // in-place refresh.
                        Intent i = new Intent(ManageProject.this, ManageProject.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    } else {
                        customToast.show_alert(msg);
                    }
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
                Toast.makeText(ManageProject.this,"Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {

            try{
                // status and msg are read only when the response has a status; msg is shown as the
                // toast text in onPostExecute.
                str_json = new Jsonparsewithobject().postData(assignProjectURL, jsonObject);
                json = new JSONObject(str_json);
                if(json != null && json.has("status")) {

                    status = json.getString("status");
                    msg = json.getString("msg");
                    boolean isValid =status.equalsIgnoreCase("OK");

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Removes one project from the user through the remove endpoint. On OK it lowers count, then
     * restarts this activity with the delete_user extra so the new instance shows the assigned
     * tab.
     */
    private class DeleteUserAPI extends AsyncTask<String,Void,Boolean>{

        String removeProjectURL = DOMAIN_URL+"/removeProject.json";

        JSONObject jsonObject;
        String str_json,status,msg;
        ProgressDialog dialog;
        JSONObject json = null;

        public DeleteUserAPI(JSONObject jsonObject) {

            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageProject.this,"","Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            // A response that failed to parse leaves json null and shows the network alert;
            // otherwise the server's msg is shown either way.
            if(json!= null) {
                if (status.equalsIgnoreCase("OK")) {

                    customToast.show_success(msg);

                    // count drops by one per removal; hiding the animated hint at zero is followed
                    // at once by the finish and relaunch below.
                    count--;
                    if(count == 0){
                        layout_aniamtion_text.setVisibility(View.GONE);
                    }
                    finish();
                    Intent intent = new Intent(ManageProject.this, ManageProject.class);
                    intent.putExtra("delete_user", "delete_user");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);


                } else {
                    customToast.show_alert(msg);
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {

            try{
                str_json = new Jsonparsewithobject().postData(removeProjectURL, jsonObject);
                json = new JSONObject(str_json);
                if(json != null && json.has("status")) {

                    status = json.getString("status");
                    msg = json.getString("msg");
                    boolean isValid =status.equalsIgnoreCase("OK");

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends the email-notification request built when the dialog's switch is turned on and reports
     * the outcome with fixed messages; the server's msg is read but not shown.
     */
    private class UserEmailNotifyAPI extends AsyncTask<String,Void,Boolean>{

        String emailNotifyURL = DOMAIN_URL+"/updateEmailNotification.json";

        JSONObject jsonObject;
        String str_json,status,msg;
        ProgressDialog dialog;
        JSONObject json = null;

        public UserEmailNotifyAPI(JSONObject jsonObject) {

            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ManageProject.this,"","Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean isValid) {
            // The progress dialog is dismissed before the outcome is shown, whether or not a
            // response arrived.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            if(json != null ) {
                if (status.equalsIgnoreCase("OK")) {
                    customToast.show_success("Email notification send successfully");
                } else {
                    customToast.show_alert("Email notification send fails");
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {

            try{
                str_json = new Jsonparsewithobject().postData(emailNotifyURL, jsonObject);
                json = new JSONObject(str_json);

                if(json != null) {
                    if (json.has("status")) {

                        status = json.getString("status");
                        // msg is read only for an OK status and only if present.
                        if(status.equalsIgnoreCase("OK")) {
                            if(json.has("msg")){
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
}

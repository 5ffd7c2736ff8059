/*
 * Lets the user build and submit time log entries for one task. Each entry's resource, date, start
 * and end time, break, spent hours, billable flag and invoice flag sit in parallel static lists
 * that share one index. On start, and again when a project is picked, timeentery_value asks the
 * server for tasks, resources, the last log and project hour totals; add_data then resets the
 * lists to one default 30-minute entry ending now, and show_list rebuilds the swipe list from
 * them. The fab appends another default entry, a swipe deletes one, and the save button packs
 * every list into one JSON request that CreateTimeLog posts off the UI thread. Picking a task only
 * refreshes the hour totals through task_change_value, and leaving the screen empties the static
 * lists and opens TaskListActivity.
 */
package com.ralmetra.orangescrum;

import Model.ModelTimeEntery;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterTimeEntery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;

import static utilities.Config.CLOUD_DOMAIN_URL;
import static utilities.Config.COMAPNY_ID;
import static utilities.Config.COMAPNY_NAME;
import static utilities.Config.PROJECT_ID;
import static utilities.Config.PROJECT_NAME;
import static utilities.Config.TASK_UNIQ_ID;
import static utilities.Config.TASK_UNIQ_NAME;

/**
 * Owns the screen's views and per-screen state. Because the entry lists are static, they outlive
 * any one instance and persist until a leave path or a successful save replaces them.
 */
public class TimeEnteryActivity extends AppCompatActivity {

    /**
     * Server base URLs, read from preferences in onCreate. A non-empty community_url also changes
     * the delete rules in the swipe handler and the access flags set after loading.
     */
    public static String community_url, selfhosted_url;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Set to the current instance in init, giving a static handle to the activity.
     */
    public static TimeEnteryActivity timeEnteryActivity;
    /**
     * Parallel lists in which index i of each describes the same entry, with dates and times kept
     * as display strings. show_list reads every list up to arr_resource's length, and save sends
     * them as matching JSON arrays, so any add or remove must touch all of them at the same index.
     */
    public static ArrayList<String> arr_resource = new ArrayList<String>();
    public static ArrayList<String> arr_currDate = new ArrayList<String>();
    public static ArrayList<String> arr_braekTime = new ArrayList<String>();
    public static ArrayList<String> arr_startTime = new ArrayList<String>();
    public static ArrayList<String> arr_endTime = new ArrayList<String>();
    public static ArrayList<String> spend_hrs = new ArrayList<String>();
    public static ArrayList<String> resources_id = new ArrayList<String>();
    public static ArrayList<String> arr_billable = new ArrayList<String>();
    public static ArrayList<String> arr_invoice = new ArrayList<String>();
    /**
     * Index lists sent as chked_ids and chked_autos; the save button refills them with 0 up to the
     * list size.
     */
    public static ArrayList<String> arr_id_checked = new ArrayList<String>();
    public static ArrayList<String> arr_id_invoice = new ArrayList<String>();
    /**
     * Task labels of the form #case_no:title, filled from the listing response and offered by the
     * task picker.
     */
    public static ArrayList<String> arr_task_details = new ArrayList<String>();
    /**
     * One display label per resource in the response: the name, or the email when the name is
     * empty.
     */
    public static ArrayList<String> arr_resources_details = new ArrayList<String>();
    /**
     * Maps a resource name to its id and sets resources_id when the fab adds a row. A repeated
     * name keeps the last id.
     */
    public static HashMap<String, String> resources_details = new HashMap<String, String>();
    public static String user_type = "";
    AdapterTimeEntery adapterTimeEntery;
    SwipeMenuListView timeEntery_listView;
    ArrayList<ModelTimeEntery> arr_timeEnterylist;
    ModelTimeEntery modelTimeEntery;
    /**
     * Starts at 1, goes up on each fab tap and down on each swipe delete.
     */
    int increaes_value = 1;
    /**
     * auth_token and DOMAIN_URL are set in onCreate and used by all three server calls.
     */
    String auth_token, DOMAIN_URL, GET_TIME_LOG;
    TinyDB preference_db;
    ConnectionDetector cd;
    CustomToast customToast;
    RelativeLayout button_layout;
    TextView project_name, text_loggedhr, text_logged, text_billable,
            text_non_billable, text_estimated_hr, save_text;
    /**
     * Maps project name to id, rebuilt each time the project picker opens; duplicate names keep
     * the last id.
     */
    HashMap<String, String> project_details = new HashMap<String, String>();
    /**
     * Maps task label to uniq_id, filled by the listing response and read by the task picker.
     * Entries are only ever added here.
     */
    HashMap<String, String> task_details = new HashMap<String, String>();
    /**
     * Values parsed from server responses and kept between calls. The hour defaults are what the
     * summary shows until a response supplies them, and a field absent from a response keeps its
     * previous value.
     */
    String status = "", logged = "", last_entery = "", task_no = "", task_uniq_id = "", task_title = "", resource_id = "",
            resources_name = "", resources_email = "", bilable_hr = "0hr", total_spent = "0hr", total_estimated = "0",
            nonbillable_hours = "0hr", msg = "", edit_time_log_access = "", delete_time_log_access = "", resource_nm = "";
    View default_task_view;
    ImageView back_icon;
    EditText edit_note;
    MaterialEditText default_taskname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_time_entery);
        // init must run first, because click_function attaches listeners to the views that init
        // looks up. The helpers the listeners use are created just after, which is enough because
        // the listeners only fire on later taps.
        init();
        click_function();
        changeStatusBarColor();
        preference_db = new TinyDB(this);
        cd = new ConnectionDetector(this);
        customToast = new CustomToast(this);
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        auth_token = preference_db.getString("auth_token");
        getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        user_type = preference_db.getString("company_usertype");

        // Picks the server: the community URL first, then self-hosted, then the built-in cloud
        // URL. Only the community server hides the logged-hours line and the project button.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
            text_loggedhr.setVisibility(View.GONE);
            button_layout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(selfhosted_url)) {
                DOMAIN_URL = selfhosted_url;
                text_loggedhr.setVisibility(View.VISIBLE);
                button_layout.setVisibility(View.VISIBLE);
            } else {
                DOMAIN_URL = CLOUD_DOMAIN_URL;
                text_loggedhr.setVisibility(View.VISIBLE);
                button_layout.setVisibility(View.VISIBLE);
            }
        }

        // The first listing load. Its response creates the adapter, which the fab and swipe
        // handlers use.
        if (cd.isConnectingToInternet()) {
            timeentery_value();

        } else {
            customToast.show_alert("No internet connection!");
        }
        // Shows the task name carried in from the shared config.
        default_taskname.setText(TASK_UNIQ_NAME);
    }

    /**
     * Binds the view fields. It must run after setContentView, since findViewById searches that
     * layout.
     */
    public void init() {

        timeEnteryActivity = TimeEnteryActivity.this;
        timeEntery_listView = (SwipeMenuListView) findViewById(R.id.time_listView);
        button_layout = (RelativeLayout) findViewById(R.id.button_layout);
        project_name = (TextView) findViewById(R.id.project_name);
        text_loggedhr = (TextView) findViewById(R.id.text_loggedhr);
        text_logged = (TextView) findViewById(R.id.text_logged);
        text_billable = (TextView) findViewById(R.id.text_billable);
        text_non_billable = (TextView) findViewById(R.id.text_non_billable);
        text_estimated_hr = (TextView) findViewById(R.id.text_estimated_hr);
        save_text = (TextView) findViewById(R.id.save_text);
        default_task_view = findViewById(R.id.default_tasktype_click);
        default_taskname = (MaterialEditText) findViewById(R.id.default_taskname);
        edit_note = (EditText) findViewById(R.id.edit_note);
        back_icon = (ImageView) findViewById(R.id.back_icon);


    }

    /**
     * Rebuilds the adapter from the static lists on each call. It walks arr_resource's length, so
     * every other entry list must be at least that long or get throws IndexOutOfBoundsException.
     * The adapter takes edit_time_log_access when it is built, which is why callers run show_list
     * again after that value changes; the swipe menu is also set again on each rebuild.
     */
    public void show_list() {

        arr_timeEnterylist = new ArrayList<ModelTimeEntery>();
        for (int i = 0; i < arr_resource.size(); i++) {
            modelTimeEntery = new ModelTimeEntery();
            modelTimeEntery.setResource_name(arr_resource.get(i));
            modelTimeEntery.setDate_value(arr_currDate.get(i));
            modelTimeEntery.setBreak_time(arr_braekTime.get(i));
            modelTimeEntery.setStart_time(arr_startTime.get(i));
            modelTimeEntery.setEnd_time(arr_endTime.get(i));
            modelTimeEntery.setSpent_hr(spend_hrs.get(i));
            modelTimeEntery.setBillable(arr_billable.get(i));
            modelTimeEntery.setInvoice_data(arr_invoice.get(i));
            arr_timeEnterylist.add(modelTimeEntery);
        }

        // The edit flag is fixed for this adapter instance.
        adapterTimeEntery = new AdapterTimeEntery(this, arr_timeEnterylist, edit_time_log_access);
        // Puts the newest entry first.
        Collections.reverse(arr_timeEnterylist);
        timeEntery_listView.setAdapter(adapterTimeEntery);
        setSwipeMenuCreator();
    }

    /**
     * Gives each row one red delete item and wires its click to remove the matching entry from
     * every list.
     */
    private void setSwipeMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only view type 0 gets a menu; any other type gets none.
                switch (menu.getViewType()) {

                    case 0:
                        createMenu3(menu);
                        break;
                }
            }

            private void createMenu3(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xD3, 0x2F,
                        0x2F)));
                // 50dp converted to pixels for the current screen density.
                item1.setWidth(dp2px(50));
                item1.setIcon(R.drawable.ic_delete_white_24dp);
                menu.addMenuItem(item1);
            }

        };

        // set creator
        timeEntery_listView.setMenuCreator(creator);
        // The swipe menu closes with an accelerating motion.
        final Interpolator ACCELERATE = new AccelerateInterpolator();
        timeEntery_listView.setCloseInterpolator(ACCELERATE);

        // delete entry on swipe menu click
        timeEntery_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {

                switch (index) {

                    case 0:
                        // The static lists run oldest first while the rows show newest first, so
                        // the shown position maps to this index of them.
                        int row = arr_currDate.size() - 1 - position;
                        // At least one row must remain, so a delete with one row is refused. With
                        // three entries, tapping the top shown row (position 0) gives row 2, the
                        // newest stored entry.
                        if (arr_timeEnterylist.size() > 1) {
                            // On the community server, role 1 needs the project's delete flag
                            // while any other role deletes without a check. On other servers the
                            // delete flag is always required.
                            if (!TextUtils.isEmpty(community_url)) {
                                if (TaskListActivity.role.equalsIgnoreCase("1")) {
                                    if (delete_time_log_access.matches("1")) {
                                        // The adapter list is reversed relative to the static
                                        // arrays: position removes the shown row, row its entries.
                                        arr_timeEnterylist.remove(position);
                                        // arr_resource is cut only when its length equals
                                        // arr_currDate's, so a shorter name list is left untouched
                                        // rather than losing a name at a shifted index.
                                        if (arr_resource.size() == arr_currDate.size()) {
                                            arr_resource.remove(row);
                                        }
                                        resources_id.remove(row);
                                        arr_currDate.remove(row);
                                        arr_braekTime.remove(row);
                                        arr_startTime.remove(row);
                                        arr_endTime.remove(row);
                                        spend_hrs.remove(row);
                                        arr_billable.remove(row);
                                        arr_invoice.remove(row);
                                        // Redraws the rows from arr_timeEnterylist, which was
                                        // trimmed above.
                                        adapterTimeEntery.notifyDataSetChanged();
                                        increaes_value--;
                                    } else {
                                        Toast.makeText(TimeEnteryActivity.this, "You don't have access to delete time entry", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // Same removal as the role 1 branch, with no access check for
                                    // this role.
                                    arr_timeEnterylist.remove(position);
                                    if (arr_resource.size() == arr_currDate.size()) {
                                        arr_resource.remove(row);
                                    }
                                    resources_id.remove(row);
                                    arr_currDate.remove(row);
                                    arr_braekTime.remove(row);
                                    arr_startTime.remove(row);
                                    arr_endTime.remove(row);
                                    spend_hrs.remove(row);
                                    arr_billable.remove(row);
                                    arr_invoice.remove(row);
                                    adapterTimeEntery.notifyDataSetChanged();
                                    increaes_value--;
                                }
                            } else {
                                // Off the community server, the delete flag for the current
                                // project is required.
                                if (delete_time_log_access.matches("1")) {
                                    arr_timeEnterylist.remove(position);
                                    if (arr_resource.size() == arr_currDate.size()) {
                                        arr_resource.remove(row);
                                    }
                                    resources_id.remove(row);
                                    arr_currDate.remove(row);
                                    arr_braekTime.remove(row);
                                    arr_startTime.remove(row);
                                    arr_endTime.remove(row);
                                    spend_hrs.remove(row);
                                    arr_billable.remove(row);
                                    arr_invoice.remove(row);
                                    adapterTimeEntery.notifyDataSetChanged();
                                    increaes_value--;
                                } else {
                                    Toast.makeText(TimeEnteryActivity.this, "You don't have access to delete time entry", Toast.LENGTH_SHORT).show();
                                }


                            }
                        } else {
                            // Reached when only one row is left.
                            Toast.makeText(TimeEnteryActivity.this, "You can't delete the Resource ", Toast.LENGTH_SHORT).show();
                        }


                        break;

                }
                return false;
            }
        });

        timeEntery_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels; at density 2.0, 50dp becomes 100px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Wires the fab, the project button, the task field, the back icon and the save text. The fab
     * and swipe paths use the adapter created by the first listing load.
     */
    public void click_function() {
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaes_value++;
                // A new entry is added only when the adapter's static resources flag is true. A
                // null or false flag just redraws the list and asks for a resource.
                if ((AdapterTimeEntery.resources) != null && (AdapterTimeEntery.resources)) {

                    try {
// Get a Calendar object with current time
                        Calendar cal = Calendar.getInstance();
                        // Start and end come from the current time. format_two is now as HH:mm,
                        // and both it and 00:30 parse onto the same base day, so their difference
                        // is the clock gap. At 14:45 the difference is 14h15m = 51,300,000 ms,
                        // giving days 0, hours 14, min 15, so the start is 2:15pm and the end is
                        // 2:45pm.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String val1 = sdf.format(cal.getTime());
                        String val2 = sdf.format(cal.getTime());

                        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");
                        SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
                        Date d1 = null;
                        Date d2 = null;
                        d1 = sdf.parse(val1);
                        d2 = sdf.parse(val2);
                        String format_one = format1.format(d1);
                        String format_two = sdfs.format(d2);

                        String time = "00:30";
                        Date date = sdfs.parse(time);
                        long difference = (sdfs.parse(format_two).getTime() - date.getTime());
                        int days = (int) (difference / (1000 * 60 * 60 * 24));
                        int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                        int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);


                        if (hours < 0) {
                            hours = hours + 12;
                        }
                        // A negative minute count arises only when the current time is before
                        // 00:30; 60 is added to it.
                        if (min < 0) {
                            min = min + 60;
                        }

                        SimpleDateFormat date_format = new SimpleDateFormat("h:mma");
                        String start_time = date_format.format(sdfs.parse(hours + ":" + min));
                        String end_time = date_format.format(sdfs.parse(format_two));
                        // Sets the adapter's break and spent values to the new row's defaults.
                        // This needs the adapter that show_list built.
                        adapterTimeEntery.breaktime = "";
                        adapterTimeEntery.spendhr = "00:30";

                        // Every list gets one value at the same index. All parsing happens above
                        // this point, so a ParseException adds nothing to any list. The id is
                        // looked up by name and is null if that name is not in resources_details.
                        arr_resource.add(resource_nm);
                        resources_id.add(resources_details.get(resource_nm));
                        arr_currDate.add(format_one);
                        arr_braekTime.add("00:00");
                        arr_startTime.add(start_time.toLowerCase().trim());
                        arr_endTime.add(end_time.toLowerCase().trim());
                        spend_hrs.add("00:30");
                        arr_billable.add("0");
                        arr_invoice.add("0");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Rebuilds the rows so the new entry shows first.
                    show_list();
                } else {
                    show_list();
                    customToast.show_alert("Please select Resource Name");
                }

            }
        });

        button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project picker's choice reloads the whole listing.
                showProjectDialog();

            }
        });

        default_task_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task picker's choice refreshes only the hour totals.
                showTaskDialog();
            }
        });

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen, opens the task list and replaces the static lists with empty
                // ones, so the next visit starts empty.
                finish();
                arr_resource = new ArrayList<String>();
                arr_currDate = new ArrayList<String>();
                arr_braekTime = new ArrayList<String>();
                arr_startTime = new ArrayList<String>();
                arr_endTime = new ArrayList<String>();
                spend_hrs = new ArrayList<String>();
                resources_id = new ArrayList<String>();
                arr_billable = new ArrayList<String>();
                arr_invoice = new ArrayList<String>();
                arr_id_checked = new ArrayList<String>();
                arr_id_invoice = new ArrayList<String>();
                Intent ob = new Intent(getBaseContext(), TaskListActivity.class);
                ob.putExtra("company_name", COMAPNY_NAME);
                // from_lunchpad is stored as false before TaskListActivity opens, as on every
                // leave path.
                preference_db.putString("from_lunchpad", "false");
                startActivity(ob);
            }
        });
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when at least one resource id exists and the ids and dates have equal
                // length, so every posted entry has both.
                if ((resources_id.size() > 0) && (resources_id.size() == arr_currDate.size())) {

                    arr_id_checked = new ArrayList<String>();
                    arr_id_invoice = new ArrayList<String>();
                    // Each list becomes a JSON array in its stored order, so index i in every
                    // array describes the same entry.
                    JSONArray jsonArray_resource = new JSONArray();
                    for (String item : resources_id) {
                        jsonArray_resource.put(String.valueOf(item));
                    }

                    JSONArray jsonArray_date = new JSONArray();
                    for (String date_item : arr_currDate) {
                        jsonArray_date.put(String.valueOf(date_item));
                    }

                    JSONArray jsonArray_stime = new JSONArray();
                    for (String stime_item : arr_startTime) {
                        jsonArray_stime.put(String.valueOf(stime_item));
                    }

                    JSONArray jsonArray_etime = new JSONArray();
                    for (String etime_item : arr_endTime) {
                        jsonArray_etime.put(String.valueOf(etime_item));
                    }

                    JSONArray jsonArray_array_break = new JSONArray();
                    for (String break_time : arr_braekTime) {
                        jsonArray_array_break.put(String.valueOf(break_time));
                    }

                    JSONArray jsonArray_spend = new JSONArray();
                    for (String spend_item : spend_hrs) {
                        jsonArray_spend.put(String.valueOf(spend_item));
                    }

                    JSONArray jsonArray_billable = new JSONArray();
                    for (String bill_item : arr_billable) {
                        jsonArray_billable.put(String.valueOf(bill_item));
                    }

                    JSONArray jsonArray_invoice = new JSONArray();
                    for (String invoice_item : arr_invoice) {
                        jsonArray_invoice.put(String.valueOf(invoice_item));
                    }

                    // chked_autos and chked_ids list every index as a string, e.g. three entries
                    // give [0, 1, 2] through ArrayList.toString.
                    for (int i = 0; i < arr_invoice.size(); i++) {
                        arr_id_invoice.add(String.valueOf(i));
                    }

                    for (int j = 0; j < arr_billable.size(); j++) {
                        arr_id_checked.add(String.valueOf(j));
                    }


                    // If any put throws, the object sent keeps only the keys added before the
                    // failure.
                    JSONObject jsonObject_request = null;
                    try {
                        jsonObject_request = new JSONObject();
                        jsonObject_request.put("auth_token", auth_token);
                        jsonObject_request.put("companyId", COMAPNY_ID);
                        jsonObject_request.put("proj_unid", PROJECT_ID);
                        jsonObject_request.put("easycase_uniq_id", TASK_UNIQ_ID);
                        jsonObject_request.put("user_id", jsonArray_resource);
                        jsonObject_request.put("task_date", jsonArray_date);
                        jsonObject_request.put("start_time", jsonArray_stime);
                        jsonObject_request.put("end_time", jsonArray_etime);
                        jsonObject_request.put("totalbreak", jsonArray_array_break);
                        jsonObject_request.put("totalduration", jsonArray_spend);
                        jsonObject_request.put("is_billable", jsonArray_billable);
                        jsonObject_request.put("auto_generate", jsonArray_invoice);
                        jsonObject_request.put("chked_ids", arr_id_checked.toString());
                        jsonObject_request.put("chked_autos", arr_id_invoice.toString());


                        // An empty note is sent as an empty description.
                        if (edit_note.getText().toString().matches("") || edit_note.getText().toString() == null) {
                            jsonObject_request.put("description", "");
                        } else {
                            jsonObject_request.put("description", edit_note.getText().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The post runs in CreateTimeLog off the UI thread, and its reply decides
                    // whether the screen closes.
                    if (cd.isConnectingToInternet()) {
                        new CreateTimeLog(jsonObject_request).execute();
                    } else {
                        customToast.show_alert("Network error!! please try after sometimes");
                    }
                } else {
                    customToast.show_alert("Please select Resources name");
                }

            }
        });
    }

    /**
     * Builds the project picker from TaskListActivity.project_name_arr, which it sorts in place
     * case-insensitively, so the shared list stays sorted after this call.
     */
    private void showProjectDialog() {
        ArrayList<String> arr1 = new ArrayList<String>();
        final List<String> category = new ArrayList<String>();
        Collections.sort(TaskListActivity.project_name_arr, String.CASE_INSENSITIVE_ORDER);
        List<String> project_entries = TaskListActivity.project_name_arr;
        for (int i = 0; i < project_entries.size(); i++) {
            // entries are stored as "name##id"
            String project_parts[] = project_entries.get(i).split("##");
            String project_name_arr = project_parts[0];
            String project_id_arr = project_parts[1];
            category.add(project_name_arr);
            project_details.put(project_name_arr, project_id_arr);
        }

        final String[] stringItems = category.toArray(new String[category.size()]);

        final ActionSheetDialog dialog = new ActionSheetDialog(TimeEnteryActivity.this, stringItems, null);
        dialog.title("Choose Project:").titleTextSize_SP(15.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen name sets the shared PROJECT_ID and PROJECT_NAME and clears the shown
                // task name.
                String name_of_project = stringItems[position];
                project_name.setText(name_of_project);
                PROJECT_ID = project_details.get(name_of_project);
                PROJECT_NAME = name_of_project;
                default_taskname.setText("");

                if (cd.isConnectingToInternet()) {
                    // Takes the edit and delete flags for the new project from the role map,
                    // matching keys against PROJECT_ID with String.matches, then reloads the
                    // listing.
                    for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                        String key = entry.getKey();
                        if (entry.getKey().matches(PROJECT_ID)) {
                            edit_time_log_access = entry.getValue().getEdit_Timelog_Entry();
                            delete_time_log_access = entry.getValue().getDelete_Timelog_Entry();
                        }
                    }
                    timeentery_value();
                } else {
                    customToast.show_alert("No internet connection!");
                }

                // The picker closes whether or not the reload starts.
                dialog.dismiss();

            }
        });
    }


    /**
     * Offers the task labels from the last listing load; with none loaded the sheet has no items.
     */
    private void showTaskDialog() {
        final String[] stringItems = arr_task_details.toArray(new String[arr_task_details.size()]);

        final ActionSheetDialog dialog = new ActionSheetDialog(TimeEnteryActivity.this, stringItems, null);
        dialog.title("Choose Task:").titleTextSize_SP(15.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                String name_of_task = stringItems[position];
                default_taskname.setText(name_of_task);
                // A label missing from task_details sets TASK_UNIQ_ID to null.
                TASK_UNIQ_ID = task_details.get(name_of_task);


                if (cd.isConnectingToInternet()) {

                    task_change_value();
                } else {
                    customToast.show_alert("No internet connection!");
                }

                dialog.dismiss();

            }
        });
    }

    /**
     * Replaces the date, time, break, spent, billable and invoice lists with one default entry:
     * break 00:00, spent 00:30, not billable, no invoice, running from half an hour ago until now.
     * arr_resource and resources_id are left as the listing response set them, which is the
     * logged-in user when the response lists that user.
     */
    public void add_data() {
        arr_currDate = new ArrayList<String>();
        arr_braekTime = new ArrayList<String>();
        arr_startTime = new ArrayList<String>();
        arr_endTime = new ArrayList<String>();
        spend_hrs = new ArrayList<String>();
        arr_billable = new ArrayList<String>();
        arr_invoice = new ArrayList<String>();


        arr_braekTime.add("00:00");
        spend_hrs.add("00:30");
        arr_billable.add("0");
        arr_invoice.add("0");


        // Same half-hour computation as the fab handler. Here the date is added before the time
        // parses finish, so a ParseException can leave the date and time lists shorter than the
        // other four.
        try {
// Get a Calendar object with current time
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String val1 = sdf.format(cal.getTime());
            String val2 = sdf.format(cal.getTime());

            SimpleDateFormat format1 = new SimpleDateFormat("MMM dd,yyyy");
            SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
            Date d1 = null;
            Date d2 = null;
            d1 = sdf.parse(val1);
            d2 = sdf.parse(val2);
            String format_one = format1.format(d1);
            String format_two = sdfs.format(d2);

            String time = "00:30";
            Date date = sdfs.parse(time);
            long difference = (sdfs.parse(format_two).getTime() - date.getTime());
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);


            if (hours < 0) {
                hours = hours + 12;
            }
            if (min < 0) {
                min = min + 60;
            }

            arr_currDate.add(format_one);
            SimpleDateFormat date_format = new SimpleDateFormat("h:mma");
            String start_time = date_format.format(sdfs.parse(hours + ":" + min));
            String end_time = date_format.format(sdfs.parse(format_two));
            arr_startTime.add(start_time.toLowerCase().trim());
            arr_endTime.add(end_time.toLowerCase().trim());

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads tasks, resources, the last log and project hour totals for the current project and
     * task, then rebuilds the entry lists and rows. The call goes through the Firebase Performance
     * OkHttp wrapper, so its callbacks run on an OkHttp background thread and every view change is
     * posted with runOnUiThread.
     */
    public void timeentery_value() {

        final LoadToast lt = new LoadToast(this);
        lt.setText("Please Wait ...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(this.getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();

        OkHttpClient client = new OkHttpClient();

        FirebasePerfOkHttpClient.enqueue(client.newCall(buildApiRequestBodyForListing()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the task list is cleared so the task picker shows nothing stale, and
                // the loading toast is dismissed on the UI thread.
                try {
                    // Runs on the background thread before the UI handoff.
                    arr_task_details = new ArrayList<String>();
                    TimeEnteryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lt.error();
                            customToast.show_alert("No internet connection!");
                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string. Any JSON error below is printed, and the UI
                // step still runs with whatever fields were set before it.
                String myResponse = response.body().string();


                try {

                    JSONObject jsonObject = new JSONObject(myResponse);
                    status = jsonObject.getString("status");

                    // All parsing is skipped unless status is OK, and the UI step then shows the
                    // previous values.
                    if (status.matches("OK")) {
                        if (jsonObject.has("last_log") && !jsonObject.isNull("last_log")) {
                            JSONObject last_log = jsonObject.getJSONObject("last_log");

                            if (last_log.has("logged") && !last_log.isNull("logged")) {
                                logged = last_log.getString("logged");
                            }
                            if (last_log.has("last_entry") && !last_log.isNull("last_entry")) {
                                last_entery = last_log.getString("last_entry");
                            }
                        }

                        // A missing or null tasks key keeps the previous task labels.
                        if (!jsonObject.has("tasks") || jsonObject.isNull("tasks")) {
                        } else {
                            JSONArray tasks_array = jsonObject.getJSONArray("tasks");
                            arr_task_details = new ArrayList<String>();
                            // Each task becomes a label #case_no:srttitle mapped to its uniq_id;
                            // case_no 12 and srttitle Login give #12:Login. A missing field keeps
                            // the previous task's value.
                            for (int p = 0; p < tasks_array.length(); p++) {
                                JSONObject task_object = tasks_array.getJSONObject(p);
                                if (task_object.has("case_no") && !task_object.isNull("case_no")) {
                                    task_no = task_object.getString("case_no");
                                }
                                if (task_object.has("uniq_id") && !task_object.isNull("uniq_id")) {
                                    task_uniq_id = task_object.getString("uniq_id");
                                }
                                if (task_object.has("srttitle") && !task_object.isNull("srttitle")) {
                                    task_title = task_object.getString("srttitle");
                                }
                                arr_task_details.add("#" + task_no + ":" + task_title);
                                task_details.put("#" + task_no + ":" + task_title, task_uniq_id);
                            }
                        }

                        if (!jsonObject.has("resource") || jsonObject.isNull("resource")) {

                        } else {
                            JSONArray json_array_resource = jsonObject.getJSONArray("resource");
                            // Resource labels are rebuilt from scratch, while resources_details
                            // keeps old names and is only added to.
                            arr_resources_details = new ArrayList<String>();
                            for (int i = 0; i < json_array_resource.length(); i++) {
                                JSONObject resources_details_object = json_array_resource.getJSONObject(i);

                                if (resources_details_object.has("id") && !resources_details_object.isNull("id")) {
                                    resource_id = resources_details_object.getString("id");
                                    // Only the logged-in user becomes the default resource;
                                    // arr_resource and resources_id are replaced with that single
                                    // name and id.
                                    if (resource_id.equals(preference_db.getString("login_id"))) {
                                        resource_nm = resources_details_object.getString("name");
                                        arr_resource = new ArrayList<>();
                                        arr_resource.add(resources_details_object.getString("name"));
                                        resources_id = new ArrayList<>();
                                        resources_id.add(resources_details_object.getString("id"));
                                    }
                                }

                                if (resources_details_object.has("name") && !resources_details_object.isNull("name")) {
                                    resources_name = resources_details_object.getString("name");

                                }
                                if (resources_details_object.has("email") && !resources_details_object.isNull("email")) {
                                    resources_email = resources_details_object.getString("email");

                                }


                                // A non-empty name is listed and mapped to its id. Otherwise the
                                // email is listed with no id mapping. The name and email carry
                                // over from the previous resource when absent.
                                if (!resources_name.matches("")) {

                                    arr_resources_details.add(resources_name);
                                    resources_details.put(resources_name, resource_id);
                                } else {
                                    arr_resources_details.add(resources_email);
                                }


                            }
                        }

                        // Hour totals are kept as the server's strings and shown unchanged.
                        if (jsonObject.has("project_time_details") && !jsonObject.isNull("project_time_details")) {
                            JSONObject project_time_details = jsonObject.getJSONObject("project_time_details");

                            if (project_time_details.has("billable_hours") && !project_time_details.isNull("billable_hours")) {
                                bilable_hr = project_time_details.getString("billable_hours");
                            }
                            if (project_time_details.has("total_spent") && !project_time_details.isNull("total_spent")) {
                                total_spent = project_time_details.getString("total_spent");
                            }
                            if (project_time_details.has("total_estimated") && !project_time_details.isNull("total_estimated")) {
                                total_estimated = project_time_details.getString("total_estimated");
                            }
                            if (project_time_details.has("nonbillable_hours") && !project_time_details.isNull("nonbillable_hours")) {
                                nonbillable_hours = project_time_details.getString("nonbillable_hours");
                            }
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // On the UI thread: reset the entries to one default row and build the rows, then
                // set the project's edit and delete flags from the role map and rebuild, so the
                // adapter gets the new edit flag.
                TimeEnteryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lt.success();

                        add_data();
                        show_list();
                        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                            String key = entry.getKey();
                            if (entry.getKey().matches(PROJECT_ID)) {
                                edit_time_log_access = entry.getValue().getEdit_Timelog_Entry();
                                delete_time_log_access = entry.getValue().getDelete_Timelog_Entry();
                                show_list();
                            }

                        }
                        // On the community server, role 0 gets both flags, overriding the role
                        // map.
                        if (!TextUtils.isEmpty(community_url) && TaskListActivity.role.equalsIgnoreCase("0")) {
                            edit_time_log_access = "1";
                            delete_time_log_access = "1";
                            show_list();
                        }

                        // The summary shows the parsed values, or the previous ones where nothing
                        // new arrived.
                        text_loggedhr.setText("Logged: " + logged + " Last entry:" + last_entery);
                        text_logged.setText(total_spent);
                        text_billable.setText(bilable_hr);
                        text_non_billable.setText(nonbillable_hours);
                        text_estimated_hr.setText(total_estimated);
                        project_name.setText(PROJECT_NAME);
                    }
                });

            }
        });
    }


    /**
     * Builds the listing call. All parameters go in the query string of DOMAIN_URL/createLog.json,
     * and it is sent as a POST with an empty body, since OkHttp rejects a POST without a body.
     */
    public Request buildApiRequestBodyForListing() {
        String serverUrl = DOMAIN_URL + "/createLog.json";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverUrl)
                .newBuilder();
        urlBuilder.addQueryParameter("auth_token", auth_token);
        urlBuilder.addQueryParameter("proj_unid", PROJECT_ID);
        urlBuilder.addQueryParameter("companyId", COMAPNY_ID);
        urlBuilder.addQueryParameter("easycase_uniq_id", TASK_UNIQ_ID);

        String url = urlBuilder.build().toString();

        RequestBody body = RequestBody.create(null, new byte[0]);

        return new Request.Builder().url(url).method("POST", body).build();
    }


    /**
     * Refreshes only the last-log line and the hour totals after a task change; entries, resources
     * and tasks stay as they are. Uses the same background-to-UI handoff as timeentery_value.
     */
    public void task_change_value() {

        final LoadToast lt = new LoadToast(this);
        lt.setText("Please Wait ...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(this.getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();

        OkHttpClient client = new OkHttpClient();

        FirebasePerfOkHttpClient.enqueue(client.newCall(buildApiRequestTaskForListing()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    TimeEnteryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lt.error();
                            customToast.show_alert("No internet connection!");
                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String myResponse = response.body().string();


                try {

                    JSONObject jsonObject = new JSONObject(myResponse);
                    status = jsonObject.getString("status");

                    if (status.matches("OK")) {
                        if (jsonObject.has("last_log") && !jsonObject.isNull("last_log")) {
                            JSONObject last_log = jsonObject.getJSONObject("last_log");

                            if (last_log.has("logged") && !last_log.isNull("logged")) {
                                logged = last_log.getString("logged");
                            }
                            if (last_log.has("last_entry") && !last_log.isNull("last_entry")) {
                                last_entery = last_log.getString("last_entry");
                            }
                        }

                        if (jsonObject.has("project_time_details") && !jsonObject.isNull("project_time_details")) {
                            JSONObject project_time_details = jsonObject.getJSONObject("project_time_details");

                            if (project_time_details.has("billable_hours") && !project_time_details.isNull("billable_hours")) {
                                bilable_hr = project_time_details.getString("billable_hours");
                            }
                            if (project_time_details.has("total_spent") && !project_time_details.isNull("total_spent")) {
                                total_spent = project_time_details.getString("total_spent");
                            }
                            if (project_time_details.has("total_estimated") && !project_time_details.isNull("total_estimated")) {
                                total_estimated = project_time_details.getString("total_estimated");
                            }
                            if (project_time_details.has("nonbillable_hours") && !project_time_details.isNull("nonbillable_hours")) {
                                nonbillable_hours = project_time_details.getString("nonbillable_hours");
                            }
                        }

                    } else {
                        // A non-OK status stores the server's msg, which the UI step shows as an
                        // error.
                        msg = jsonObject.getString("msg");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                TimeEnteryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lt.success();

                        text_loggedhr.setText("Logged: " + logged + " Last entry:" + last_entery);
                        text_logged.setText(total_spent);
                        text_billable.setText(bilable_hr);
                        text_non_billable.setText(nonbillable_hours);
                        text_estimated_hr.setText(total_estimated);

                        // The error shows only when a message has been stored.
                        if (!msg.matches("")) {
                            customToast.show_error(msg);
                        }

                    }
                });

            }
        });
    }


    /**
     * Same query-string POST with an empty body as the listing call, sent to getLastLog.json.
     */
    public Request buildApiRequestTaskForListing() {
        String serverUrl = DOMAIN_URL + "/getLastLog.json";
        HttpUrl.Builder urlBuilder = HttpUrl.parse(serverUrl)
                .newBuilder();
        urlBuilder.addQueryParameter("auth_token", auth_token);
        urlBuilder.addQueryParameter("proj_unid", PROJECT_ID);
        urlBuilder.addQueryParameter("companyId", COMAPNY_ID);
        urlBuilder.addQueryParameter("easycase_uniq_id", TASK_UNIQ_ID);

        String url = urlBuilder.build().toString();

        RequestBody body = RequestBody.create(null, new byte[0]);

        return new Request.Builder().url(url).method("POST", body).build();
    }


    /**
     * Coloring the status bar needs API 21; older versions keep the default.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Same exit as the back icon: close, open the task list and empty the static lists.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent ob = new Intent(getBaseContext(), TaskListActivity.class);
        ob.putExtra("company_name", COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(ob);
        arr_resource = new ArrayList<String>();
        arr_currDate = new ArrayList<String>();
        arr_braekTime = new ArrayList<String>();
        arr_startTime = new ArrayList<String>();
        arr_endTime = new ArrayList<String>();
        spend_hrs = new ArrayList<String>();
        resources_id = new ArrayList<String>();
        arr_billable = new ArrayList<String>();
        arr_invoice = new ArrayList<String>();
        arr_id_checked = new ArrayList<String>();
        arr_id_invoice = new ArrayList<String>();
    }


    /**
     * Posts the save request on a background thread, then shows the result on the UI thread:
     * success closes the screen, code 2002 lists overlapping entries, and anything else shows the
     * server message. Its own status and msg fields hide the activity's fields of the same names.
     */
    private class CreateTimeLog extends AsyncTask<String, Void, Boolean> {

        String status, msg, code;
        ProgressDialog dialog;
        String str_json;
        /**
         * Built when the task object is created, from DOMAIN_URL at that moment.
         */
        String createTimeLogURL = DOMAIN_URL + "/setTaskLog.json";
        JSONObject json = null, jsonObject;
        /**
         * Overlap messages from a 2002 reply. It starts empty, so the alert falls back to msg
         * alone.
         */
        ArrayList arr_overlpa = new ArrayList();

        public CreateTimeLog(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until the post finishes.
            dialog = ProgressDialog.show(TimeEnteryActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null json, or one without status, means the post or its parsing failed, and is
            // shown as a network error.
            if (json != null && json.has("status")) {
                if (status.equalsIgnoreCase("OK")) {
                    customToast.show_success(msg);
                    // On success the entry lists are emptied before returning to the task list.
                    arr_resource = new ArrayList<String>();
                    arr_currDate = new ArrayList<String>();
                    arr_braekTime = new ArrayList<String>();
                    arr_startTime = new ArrayList<String>();
                    arr_endTime = new ArrayList<String>();
                    spend_hrs = new ArrayList<String>();
                    arr_billable = new ArrayList<String>();
                    arr_task_details = new ArrayList<String>();
                    resources_id = new ArrayList<String>();
                    arr_id_checked = new ArrayList<String>();
                    finish();
                    Intent ob = new Intent(getBaseContext(), TaskListActivity.class);
                    ob.putExtra("company_name", COMAPNY_NAME);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(ob);


                } else if (code.matches("2002")) {

                    if (arr_overlpa != null && arr_overlpa.size() > 0) {
                        // The overlap list is appended in ArrayList form, e.g. msg followed by [a,
                        // b].
                        customToast.show_alert(msg+arr_overlpa.toString());
                    } else {
                        customToast.show_alert(msg);
                    }

                } else {
                    customToast.show_alert(msg);
                }

            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            try {

                // The reply string from postData is parsed as JSON. Any exception here is only
                // printed, leaving json null unless parsing had already succeeded.
                str_json = new Jsonparsewithobject().postData(createTimeLogURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    msg = json.getString("msg");

                    // Only a non-OK reply reads code, and only code 2002 reads the overlap array
                    // of strings.
                    if (!status.equalsIgnoreCase("OK")) {
                        msg = json.getString("msg");
                        code = json.getString("code");
                        if (code.matches("2002")) {
                            arr_overlpa = new ArrayList();
                            if (json != null && json.has("overlap")) {
                                JSONArray overlapArray = json.getJSONArray("overlap");
                                for (int m = 0; m < overlapArray.length(); m++) {
                                    String arr_msg = overlapArray.getString(m);
                                    arr_overlpa.add(arr_msg);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute works from the fields set here, not from this return value.
            return null;
        }
    }


}

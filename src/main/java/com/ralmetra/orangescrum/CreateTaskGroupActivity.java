/*
 * Collects a new task group's project, title, description, estimated hours and start and end
 * dates, and posts them as JSON to DOMAIN_URL plus "/createMilestone.json". onCreate first wires
 * the views (init) and click listeners (click_function), then set_data loads the auth token, URLs
 * and the current project and company ids. It then reads the estimated-hour permission for that
 * project from TaskListActivity.roleAccessHashMap. The static est_hr keeps the last hours entry
 * between dialog openings and is cleared whenever the user leaves or submits. Leaving goes through
 * get_fieldvalue, which decides whether to confirm before discarding changes.
 */
package com.ralmetra.orangescrum;

import Model.RoleAccessModel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;

/**
 * Screen for creating a task group; every exit path finishes it and starts
 * ProjectTaskGroupActivity, and a successful create does the same.
 */
public class CreateTaskGroupActivity extends AppCompatActivity {
    MaterialEditText choose_project, task_grop_title;
    EditText description_et;
    TextView est_hour_txt, start_date_txt, due_date_txt, create_project_txt;
    View choose_project_click;
    ImageView back_button_task;
    LinearLayout est_hour_layout, due_date_layout, start_date_layout;
    String project_id, auth_token, community_url, DOMAIN_URL, selfhosted_url, companyId;
    TinyDB preference_db;
    CustomToast customToast;
    /**
     * True while the form still matches its initial state; set_data sets it to true and
     * get_fieldvalue only ever sets it to false.
     */
    boolean field = true;
    /**
     * Raw text from the last estimated-hour dialog, used to prefill that dialog when it reopens;
     * being static, it outlives this activity until cleared.
     */
    public static String est_hr = "";
    MaterialDialog mMaterialDialog;
    ConnectionDetector cd;
    /**
     * Permission flag for the current project; only the exact value "1" lets the estimated-hour
     * dialog open.
     */
    String estimated_hour_access = "";
    /**
     * Display names shown in the project picker; showProjectDialog replaces it with a new list
     * each time it opens.
     */
    public static List<String> project_list_arr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task_group);
        init();
        click_function();
        changeStatusBarColor();
        set_data();

        // Waits 1000 ms before sliding in the hour and date rows, so the animation runs after the
        // layout has been shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.animateLayoutSlideInDown(est_hour_layout);
                AnimationUtils.animateLayoutSlideInDown(due_date_layout);
                AnimationUtils.animateLayoutSlideInDown(start_date_layout);
            }
        }, 1000);

        // Keys are project ids; matches needs the whole key to match project_id, so this loop must
        // run after set_data has set project_id. If several keys match, the last one read decides
        // the flag.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            final String camp_id = entry.getKey();
            if (entry.getKey().matches(project_id)) {
                RoleAccessModel values = entry.getValue();
                estimated_hour_access = values.getEst_Hours();
            }
        }
    }

    public void init() {
        choose_project_click = findViewById(R.id.choose_project_click);
        choose_project = (MaterialEditText) findViewById(R.id.choose_project);
        task_grop_title = (MaterialEditText) findViewById(R.id.task_grop_title);
        description_et = (EditText) findViewById(R.id.description_et);
        est_hour_layout = (LinearLayout) findViewById(R.id.est_hour_layout_click);
        due_date_layout = (LinearLayout) findViewById(R.id.due_date_layout_click);
        start_date_layout = (LinearLayout) findViewById(R.id.start_date_layout_click);
        est_hour_txt = (TextView) findViewById(R.id.est_hour_txt);
        start_date_txt = (TextView) findViewById(R.id.start_date_txt);
        due_date_txt = (TextView) findViewById(R.id.due_date_txt);
        create_project_txt = (TextView) findViewById(R.id.create_project_txt);
        back_button_task = (ImageView) findViewById(R.id.back_button_task);
    }

    public void click_function() {
        choose_project_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDialog();
            }
        });

        est_hour_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1", including the empty default when no role entry
                // matched, shows the no-access toast.
                if (estimated_hour_access.matches("1")) {
                    showEstimatedHourDialog();
                } else {
                    Toast.makeText(CreateTaskGroupActivity.this, "You don't have access to set estimated hour", Toast.LENGTH_SHORT).show();
                }
            }
        });

        start_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        due_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDatePicker();
            }
        });

        // Behaves like onBackPressed: it checks for edits, clears est_hr, and either leaves at
        // once or asks for confirmation.
        back_button_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_fieldvalue();
                CreateTaskGroupActivity.est_hr = "";
                if (field) {
                    finish();
                    Intent mainIntent = new Intent(CreateTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                    startActivity(mainIntent);
                } else {
                    show_back_dialog();
                }
            }
        });

        create_project_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the title, so with no network the title error is
                // never shown.
                if (cd.isConnectingToInternet() == true) {
                    String taskGroupTitle = task_grop_title.getText().toString().trim();
                    // The title is trimmed first, so a title made only of spaces is rejected like
                    // an empty one.
                    if (taskGroupTitle == null || taskGroupTitle.matches("")) {
                        task_grop_title.setError("Please enter Task Group title");
                    } else {
                        // Clears the stored hours before sending, which is safe because the
                        // request reads the hours from est_hour_txt, not from est_hr.
                        CreateTaskGroupActivity.est_hr = "";
                        createTaskGroupResponce(taskGroupTitle);
                    }
                } else {
                    customToast.show_alert("No internet connection");
                }
            }
        });

    }

    /**
     * Does not call super; instead it finishes and opens ProjectTaskGroupActivity directly, or
     * asks first when get_fieldvalue reports edits.
     */
    public void onBackPressed() {
        CreateTaskGroupActivity.est_hr = "";
        get_fieldvalue();
        if (field) {
            finish();
            Intent mainIntent = new Intent(CreateTaskGroupActivity.this, ProjectTaskGroupActivity.class);
            startActivity(mainIntent);
        } else {
            show_back_dialog();
        }
    }

    /**
     * YES discards the form and opens the task group list; NO only closes the dialog and leaves
     * all fields as they were.
     */
    public void show_back_dialog() {
        new MaterialDialog.Builder(CreateTaskGroupActivity.this)
                .content("Do you want to proceed without saving the changes ? ")
                .positiveText("YES")
                .negativeText("NO")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        Intent mainIntent = new Intent(CreateTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                        startActivity(mainIntent);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Each entry in TaskListActivity.project_name_arr is "name##id"; for example "Alpha##42" adds
     * "Alpha" to the picker and maps "Alpha" to "42". The shared list is sorted in place without
     * regard to case, so the order also changes for other users of that list. If two projects
     * share a name, both appear in the picker but the map keeps only the id of the later one.
     */
    private void showProjectDialog() {
        final HashMap<String, String> project_hm = new HashMap<>();
        List<String> project_name_arr = new ArrayList<>();
        project_list_arr = new ArrayList<>();

        if (TaskListActivity.project_name_arr.size() > 0 && TaskListActivity.project_name_arr != null) {
            Collections.sort(TaskListActivity.project_name_arr, String.CASE_INSENSITIVE_ORDER);
            project_name_arr = TaskListActivity.project_name_arr;
            for (int i = 0; i < project_name_arr.size(); i++) {
                String[] proj_name = project_name_arr.get(i).split("##");
                String name = proj_name[0];
                String project_id = proj_name[1];
                project_list_arr.add(name);
                project_hm.put(name, project_id);
            }
        }

        // Items keep the sorted order of project_list_arr, so a tapped position maps straight back
        // to its name.
        final String[] stringItems = project_list_arr.toArray(new String[project_name_arr.size()]);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title("Choose Project:").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a project updates this screen and the global Config project id and
                // name, which later screens read.
                String proj_text_name = stringItems[position];
                choose_project.setText(proj_text_name);
                project_id = project_hm.get(proj_text_name);
                Config.PROJECT_ID = project_id;
                Config.PROJECT_NAME = TaskListActivity.project_name_id.get(project_id);
                dialog.dismiss();
            }
        });
    }

    /**
     * Prompts for whole-number hours. autoDismiss is false, so OK leaves the dialog open unless
     * the code dismisses it.
     */
    public void showEstimatedHourDialog() {
        LayoutInflater inflater = LayoutInflater.from(CreateTaskGroupActivity.this);
        View view = inflater.inflate(R.layout.comment_dialog_layout, null);
        RelativeLayout user_name_layout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
        final MaterialEditText input_edt = (MaterialEditText) view.findViewById(R.id.user_email);
        if (!est_hr.matches("")) {
            input_edt.setText(est_hr);
        }
        mMaterialDialog = new MaterialDialog.Builder(CreateTaskGroupActivity.this)
                .title("Enter Estimated Hour")
                .cancelable(false)
                .autoDismiss(false)
                .customView(user_name_layout, true)
                .positiveText("Ok")
                .negativeText("Cancel")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Empty input resets the label to "Estd Hr" and keeps the dialog open.
                        // Non-numeric input shows a toast and also keeps it open.
                        if (!input_edt.getText().toString().trim().matches("")) {
                            int hrValue;
                            try {
                                hrValue = Integer.parseInt(input_edt.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                customToast.show_alert("Please enter a valid estimated hour");
                                return;
                            }
                            // For "8" the label becomes "8hrs" and the dialog closes. For "0" the
                            // dialog closes with a toast; est_hr keeps "0" but the label is left
                            // unchanged.
                            if (hrValue != 0) {
                                est_hr = input_edt.getText().toString();
                                est_hour_txt.setText(input_edt.getText().toString().trim() + "hrs");
                                mMaterialDialog.dismiss();
                            } else {
                                mMaterialDialog.dismiss();
                                est_hr = input_edt.getText().toString();
                                customToast.show_alert("Estimated hour cannot be 0!");
                            }
                        } else {
                            // With no input the hours stay unset, because createTaskGroupResponce
                            // leaves out estimated_hours while the label reads "Estd Hr".
                            est_hour_txt.setText("Estd Hr");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel clears the label but not est_hr, so the old value still prefills
                        // the dialog the next time it opens.
                        mMaterialDialog.dismiss();
                        est_hour_txt.setText("Estd Hr");
                    }
                })
                .show();
    }

    /**
     * The earliest date the picker allows is today while no start date is set, and the current
     * start date once one is set, so a chosen start date can only move later.
     */
    public void showStartDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);
        datePickerDialog.dismissOnPause(true);

        if (start_date_txt.getText().toString().matches("Start Date") || start_date_txt.getText().toString() == null) {
            datePickerDialog.setMinDate(now);
        } else {
            try {
                Calendar now1 = Calendar.getInstance();
                String date = start_date_txt.getText().toString();
                SimpleDateFormat dateFormat3 = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                Date startDate = dateFormat3.parse(date);
                now1.setTime(startDate);
                datePickerDialog.setMinDate(now1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // The picker's month starts at 0, so monthOfYear 2 becomes "3" here. The
                    // day/month/year string is parsed and shown as "Mar 05," followed by the year
                    // for day 5, the same format the date labels are parsed with elsewhere.
                    String dateFromPicker = (dayOfMonth) + "/" + (monthOfYear + 1) + "/" + year;
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                    String date = outputDateFormat.format(inputDateFormat.parse(dateFromPicker));
                    start_date_txt.setText(date);

                    // If an end date is already set and now falls before the new start date, the
                    // end date is moved to the start date, so the end is never before the start.
                    if (!due_date_txt.getText().toString().matches("End Date")) {
                        Date dueDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(due_date_txt.getText().toString());
                        if (!start_date_txt.getText().toString().matches("Start Date")) {
                            Date startDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(date);
                            if (dueDate.getTime() < startDate.getTime()) {
                                due_date_txt.setText(start_date_txt.getText().toString());
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancelling leaves the start label as it was.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Works like showStartDatePicker with the labels swapped: the earliest allowed end date is
     * today, or the current end date once one is set.
     */
    public void showEndDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);
        datePickerDialog.dismissOnPause(true);

        if (due_date_txt.getText().toString().matches("End Date") || due_date_txt.getText().toString() == null) {
            datePickerDialog.setMinDate(now);
        } else {
            try {
                Calendar now1 = Calendar.getInstance();
                String date = due_date_txt.getText().toString();
                SimpleDateFormat dateFormat3 = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                Date endDate = dateFormat3.parse(date);
                now1.setTime(endDate);
                datePickerDialog.setMinDate(now1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                try {
                    String dateFromPicker = (dayOfMonth) + "/" + (monthOfYear + 1) + "/" + year;
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
                    String date = outputDateFormat.format(inputDateFormat.parse(dateFromPicker));
                    due_date_txt.setText(date);

                    // If the new end date is earlier than a start date already set in the future,
                    // the start date is pulled back to the end date, keeping start on or before
                    // end.
                    if (!start_date_txt.getText().toString().matches("Start Date")) {
                        Date startDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(start_date_txt.getText().toString());
                        if (!due_date_txt.getText().toString().matches("End Date")) {
                            Date dueDate = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).parse(due_date_txt.getText().toString());
                            if (dueDate.getTime() < startDate.getTime()) {
                                start_date_txt.setText(due_date_txt.getText().toString());
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Status bar colouring needs API 21 or later; on older devices the default bar is kept.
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
     * Must run before any click handler, because it creates cd and customToast, which the submit
     * and hour handlers use.
     */
    public void set_data() {
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        choose_project.setText(Config.PROJECT_NAME);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        project_id = Config.PROJECT_ID;
        companyId = Config.COMAPNY_ID;
        field = true;

        // A non-empty self-hosted URL takes priority over the cloud domain; the base URL of every
        // request depends on this choice.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

    }

    /**
     * Sends auth_token, proj_unid, companyId and title every time. description, estimated_hours,
     * start_date and end_date are added only when their fields differ from the empty or
     * placeholder text. The LoadToast stays on screen until the response or error callback marks
     * it as success or error.
     */
    public void createTaskGroupResponce(final String taskGroupTitle) {
        final LoadToast lt = new LoadToast(this);
        lt.setText("Creating taskGroup...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("proj_unid", project_id);
        params.put("companyId", companyId);
        params.put("title", taskGroupTitle);
        if (!description_et.getText().toString().trim().matches("") && description_et.getText().toString().trim() != null) {
            // The check uses trimmed text, but the description is sent untrimmed, so its inner and
            // outer spacing reach the server.
            params.put("description", description_et.getText().toString());
        }
        if (!est_hour_txt.getText().toString().trim().matches("Estd Hr") && est_hour_txt.getText().toString().trim() != null) {
            // Strips the suffix the hour dialog added, with or without a space before it, so
            // "8hrs" is sent as "8".
            params.put("estimated_hours", est_hour_txt.getText().toString().trim().replaceAll(" ?hrs", ""));
        }
        if (!start_date_txt.getText().toString().trim().matches("Start Date") && start_date_txt.getText().toString().trim() != null) {
            // Dates are sent in the display format, such as "Mar 05," followed by the year, not in
            // an ISO form.
            params.put("start_date", start_date_txt.getText().toString().trim());
        }
        if (!due_date_txt.getText().toString().trim().matches("End Date") && due_date_txt.getText().toString().trim() != null) {
            params.put("end_date", due_date_txt.getText().toString().trim());
        }
        JSONObject jsonobject = new JSONObject(params);
        String URL = DOMAIN_URL + "/createMilestone.json";
        JsonObjectRequest jsobjrequest = new JsonObjectRequest(Request.Method.POST, URL, jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonobject) {
                        System.out.println(jsonobject.toString());
                        String msg, response;
                        try {
                            // A missing or JSON-null status counts as failure, because only the
                            // exact string "OK" is treated as success.
                            response = jsonobject.has("status") && !jsonobject.isNull("status") ? jsonobject.getString("status")
                                    : null;
                            msg = jsonobject.has("msg") && !jsonobject.isNull("msg") ? jsonobject.getString("msg") : null;
                            if ("OK".equals(response)) {
                                lt.success();
                                customToast.show_success(msg);
                                finish();
                                Intent mainIntent = new Intent(CreateTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                                // Sets the slide-up animation for this close; it is called after
                                // finish and before the list screen starts.
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                startActivity(mainIntent);
                            } else {
                                lt.error();
                                // msg is null when the server sent none, and it is passed to
                                // show_error unchanged.
                                customToast.show_error(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
                            lt.error();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lt.error();
                customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Content-Type", "application/json");
                return param;
            }
        };
        // Uses the app-wide timeout from Config with Volley's default retry count and backoff, and
        // runs on the shared request queue from MyApplication.
        jsobjrequest.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(jsobjrequest);
    }

    /**
     * Marks the form as changed if any field differs from its start state: a non-empty title, a
     * project label other than Config.PROJECT_NAME, a description, or hours or dates not at their
     * placeholders. The checks use matches, so Config.PROJECT_NAME is read as a regular expression
     * and the whole label must match it. The first differing field sets field to false; otherwise
     * field keeps its current value, so this method can never bring it back to true.
     */
    public Boolean get_fieldvalue() {
        if (!task_grop_title.getText().toString().trim().matches("")) {
            field = false;
        } else if (!choose_project.getText().toString().trim().matches(Config.PROJECT_NAME)) {
            field = false;
        } else if (!description_et.getText().toString().trim().matches("") && description_et.getText().toString().trim() != null) {
            field = false;
        } else if (!est_hour_txt.getText().toString().trim().matches("Estd Hr")) {
            field = false;
        } else if (!due_date_txt.getText().toString().trim().matches("End Date")) {
            field = false;
        } else if (!start_date_txt.getText().toString().trim().matches("Start Date")) {
            field = false;
        }
        return field;
    }
}

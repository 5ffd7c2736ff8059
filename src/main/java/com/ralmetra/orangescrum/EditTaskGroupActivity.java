/*
 * Lets the user edit an existing task group: it loads the group's current values from the server,
 * shows them in a form, and posts the edited values back. onCreate binds the views, then set_data
 * reads the stored login and host settings and starts EditTaskGroupApi, which posts to
 * newMilestone.json on a background thread. Its onPostExecute copies the parsed milestone and
 * project fields into the form. The pickers and dialogs only change labels and the shared est_hr
 * and Config.PROJECT_ID values. createTaskGroupResponce reads those labels back and sends them
 * with Volley to createMilestone.json. Back navigation calls get_fieldvalue, which compares the
 * form with the loaded values and asks before discarding changes.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import db.TinyDB;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;

public class EditTaskGroupActivity extends AppCompatActivity {
    /**
     * Filled by EditTaskGroupApi.doInBackground from the server response. name and proj_uniq_id
     * end up holding the last project entry parsed, and get_fieldvalue compares the form against
     * title, name, description, estimated_hours, start_date and end_date.
     */
    String taskgroup_uniq_id, proj_uniq_id, title, description, id, uniq_id, estimated_hours, end_date,
            start_date, default_id, user_id, name;
    /**
     * Reset to true only in set_data and only ever cleared by get_fieldvalue, so after one check
     * finds a difference it stays false for the rest of the activity's life.
     */
    boolean field = true;
    EditText description_et;
    MaterialEditText choose_project, taskgroup_title;
    LinearLayout est_hour_layout, due_date_layout, start_date_layout;
    ConnectionDetector cd;
    CustomToast customToast;
    ImageView back_button_task;
    TextView update_project_txt, est_hour_txt, due_date_txt, start_date_txt;
    View choose_project_click;
    /**
     * Static, so these values are shared with every instance of this activity and outlive it.
     * est_hr in particular keeps the last entered estimate, which prefills the hour dialog the
     * next time it opens.
     */
    public static String auth_token, project_id, companyId,
            DOMAIN_URL, selfhosted_url, community_url, est_hr = "";
    TinyDB preference_db;
    /**
     * Each entry is "projectName##projectUniqId", built in doInBackground and split again on "##"
     * in showProjectDialog.
     */
    ArrayList<String> arr_project_list = new ArrayList<>();
    /**
     * Kept as a field so the button callbacks can dismiss the dialog, which is needed because it
     * is built with autoDismiss(false).
     */
    MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task_group);
        // init must run before set_data, because the async load started there writes into the
        // views that init looks up.
        init();
        set_data();
        click_function();
        changeStatusBarColor();
        // Slides in the hour, due date and start date rows one second after creation, once the
        // layout is on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.animateLayoutSlideInDown(est_hour_layout);
                AnimationUtils.animateLayoutSlideInDown(due_date_layout);
                AnimationUtils.animateLayoutSlideInDown(start_date_layout);
            }
        }, 1000);
    }

    /**
     * Looks up every view this activity uses. Each later method assumes these fields are non-null,
     * so nothing else may run before this.
     */
    public void init() {
        choose_project_click = findViewById(R.id.choose_project_click);
        choose_project = (MaterialEditText) findViewById(R.id.choose_project);
        taskgroup_title = (MaterialEditText) findViewById(R.id.taskgroup_title);
        description_et = (EditText) findViewById(R.id.description_et);
        est_hour_layout = (LinearLayout) findViewById(R.id.est_hour_layout_click);
        due_date_layout = (LinearLayout) findViewById(R.id.due_date_layout_click);
        start_date_layout = (LinearLayout) findViewById(R.id.start_date_layout_click);
        est_hour_txt = (TextView) findViewById(R.id.est_hour_txt);
        start_date_txt = (TextView) findViewById(R.id.start_date_txt);
        due_date_txt = (TextView) findViewById(R.id.due_date_txt);
        update_project_txt = (TextView) findViewById(R.id.update_project_txt);
        back_button_task = (ImageView) findViewById(R.id.back_button_task);
        // Gives the title field focus so it is the first field the user edits.
        taskgroup_title.requestFocus();
    }

    /**
     * Wires the form controls. Picking values only changes labels and shared fields; nothing is
     * sent until the update text is tapped.
     */
    public void click_function() {
        choose_project_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one project or none there is nothing to choose between, so the tap is
                // ignored.
                if (arr_project_list != null && arr_project_list.size() > 1) {
                    showProjectDialog();
                }
            }
        });
        est_hour_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEstimatedHourDialog();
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
        back_button_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // get_fieldvalue runs first so that field reflects the current form before the
                // choice between leaving and asking is made.
                get_fieldvalue();
                if (field == true) {
                    finish();
                    // Leaves by finishing and starting ProjectTaskGroupActivity afresh instead of
                    // returning through the back stack.
                    Intent intent = new Intent(EditTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                    startActivity(intent);
                } else {
                    show_back_dialog();
                }
            }
        });
        update_project_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first, so no request is queued while offline.
                if (cd.isConnectingToInternet()) {
                    String name = taskgroup_title.getText().toString();
                    // The length is checked on the raw text, so a title of only spaces passes and
                    // is sent.
                    if (name.length() != 0) {
                        createTaskGroupResponce(name);
                    } else {
                        taskgroup_title.setError("Please enter task title");
                    }
                } else {
                    customToast.show_alert("No internet connection");

                }

            }
        });
        taskgroup_title.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // When the trimmed title equals "Default Task Group", the update action is hidden
                // and that title cannot be saved from this screen. The pattern has no regex
                // special characters, so it works as a plain equality test.
                String group_title = taskgroup_title.getText().toString().trim();
                if (group_title.matches("Default Task Group")) {
                    update_project_txt.setVisibility(View.GONE);
                } else {
                    update_project_txt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles the system back key exactly like the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        get_fieldvalue();
        if (field == true) {
            finish();
            startActivity(new Intent(EditTaskGroupActivity.this, ProjectTaskGroupActivity.class));
        } else {
            show_back_dialog();
        }
    }


    /**
     * Confirms leaving with unsaved edits. YES discards them and opens ProjectTaskGroupActivity;
     * NO only closes the dialog and keeps the form.
     */
    public void show_back_dialog() {
        new MaterialDialog.Builder(EditTaskGroupActivity.this)
                .content("Do you want to proceed without saving the changes ? ")
                .positiveText("YES")
                .negativeText("NO")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        Intent intent = new Intent(EditTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                        startActivity(intent);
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
     * Rebuilds the project choices from arr_project_list on every call. The names go into the
     * sheet, and a name-to-id map is used to resolve the tapped row.
     */
    private void showProjectDialog() {
        final HashMap<String, String> project_hm = new HashMap<>();
        List<String> project_list = new ArrayList<>();
        if (arr_project_list != null && arr_project_list.size() > 0) {
            for (int x = 0; x < arr_project_list.size(); x++) {
                // split[1] exists because doInBackground always joins the two values with "##". A
                // project name that itself contains "##" would split at the wrong place.
                String[] split = arr_project_list.get(x).split("##");
                String proj_name = split[0];
                String proj_id = split[1];
                project_list.add(proj_name);
                // If two projects share a name, the later id replaces the earlier one in the map,
                // so both rows resolve to the same id.
                project_hm.put(proj_name, proj_id);
            }
        }
        final String[] stringItems = project_list.toArray(new String[0]);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems,
                null);
        dialog.title("Choose Project:").titleTextSize_SP(15.5f)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String projTitle = stringItems[position];
                choose_project.setText(projTitle);
                // The chosen id is written to the global Config.PROJECT_ID, not to a field of this
                // activity.
                Config.PROJECT_ID = project_hm.get(projTitle);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a custom view with one text input for the estimate. Because the dialog does not
     * dismiss itself, every path that should close it calls dismiss explicitly.
     */
    public void showEstimatedHourDialog() {
        final View v = LayoutInflater.from(EditTaskGroupActivity.this).inflate(R.layout.comment_dialog_layout, null);
        final RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.user_name_layout);
        final MaterialEditText input_edt = (MaterialEditText) v.findViewById(R.id.user_email);
        // Prefills the input with the previous entry kept in the static est_hr, if there is one.
        if (!est_hr.matches("")) {
            input_edt.setText(est_hr);
        }
        // cancelable(false) means only Ok or Cancel can close the dialog; tapping outside or
        // pressing back does not.
        mMaterialDialog = new MaterialDialog.Builder(EditTaskGroupActivity.this)
                .title("Enter Estimated Hour")
                .cancelable(false)
                .autoDismiss(false)
                .customView(rl, true)
                .positiveText("Ok")
                .negativeText("Cancel")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!input_edt.getText().toString().trim().matches("")) {
                            // Input that is not a whole number shows an alert and keeps the
                            // dialog open. An entry of "0" closes
                            // the dialog and still stores est_hr, but leaves the label unchanged.
                            int hrValue;
                            try {
                                hrValue = Integer.parseInt(input_edt.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                customToast.show_alert("Please enter a valid estimated hour");
                                return;
                            }
                            if (hrValue == 0) {
                                mMaterialDialog.dismiss();
                                est_hr = input_edt.getText().toString();
                                customToast.show_alert("Estimated hour cannot be 0!");
                            } else {
                                est_hr = input_edt.getText().toString();
                                est_hour_txt.setText(input_edt.getText().toString().trim() + " hrs");
                                mMaterialDialog.dismiss();
                            }
                        } else {
                            // A blank entry resets the label to the placeholder. The dialog stays
                            // open because this path does not dismiss it.
                            est_hour_txt.setText("Estd Hr");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel closes the dialog and clears the label back to the placeholder,
                        // but leaves est_hr as it was.
                        mMaterialDialog.dismiss();
                        est_hour_txt.setText("Estd Hr");
                    }
                })
                .show();
    }

    /**
     * Shows a light-themed date picker for the start date. It is dismissed if the activity pauses,
     * and its listener rewrites the labels in MM/dd/yyyy form.
     */
    public void showStartDatePicker() {
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog d = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog();
        d.setThemeDark(false);
        d.dismissOnPause(true);
        // Until a start date is chosen, today is the earliest date allowed. After that the label,
        // as onDateSet writes it, is the minimum.
        if (start_date_txt.getText().toString().matches("Start Date") || start_date_txt.getText().toString() == null) {
            d.setMinDate(now);
        } else {
            try {
                Calendar tp = Calendar.getInstance();
                DateFormat df2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                Date date2 = df2.parse(start_date_txt.getText().toString());
                tp.setTime(date2);
                d.setMinDate(tp);
            } catch (ParseException e) {
                // If the label holds text that is not MM/dd/yyyy, the failure is only logged and
                // the picker opens with no minimum date.
                e.printStackTrace();
            }
        }
        d.setAccentColor(Color.parseColor("#FF9023"));
        d.show(getFragmentManager(), "Datepickerdialog");
        d.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // The picker's month is zero-based. For example, day 5 with monthOfYear 2
                    // builds "5/3/year", which is parsed as dd/MM/yyyy and reformatted as
                    // "03/05/year".
                    int tmp1 = monthOfYear + 1;
                    String day = dayOfMonth + "/" + tmp1 + "/" + year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yyyy");
                    Date dt = sdf.parse(day);
                    String date = sdfs.format(dt);

                    start_date_txt.setText(date);
                    // Despite the variable names, startDate here holds the current end date and
                    // endDate holds the newly picked start. If the end is now earlier than the
                    // start, the end is moved to the start. For example, with an end on day 10 and
                    // a new start on day 15 of the same month, both labels become day 15.
                    if (!due_date_txt.getText().toString().matches("End Date")) {
                        DateFormat df_start = new SimpleDateFormat("MM/dd/yyyy");
                        Date startDate = df_start.parse(due_date_txt.getText().toString());
                        if (!start_date_txt.getText().toString().matches("Start Date")) {
                            DateFormat df_end = new SimpleDateFormat("MM/dd/yyyy");
                            Date endDate = df_end.parse(date);
                            if (startDate.getTime() < endDate.getTime()) {
                                due_date_txt.setText(start_date_txt.getText().toString());
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

    /**********************end date***********************************************************************************/

    public void showEndDatePicker() {
        // Works like showStartDatePicker but for the end date label. After a pick, it keeps the
        // two labels ordered by moving the start instead of the end.
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog d = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog();
        d.setThemeDark(false);
        d.dismissOnPause(true);
        // The end picker's minimum works the same way as the start picker's.
        if (due_date_txt.getText().toString().matches("End Date") || due_date_txt.getText().toString() == null) {
            d.setMinDate(now);
        } else {
            try {
                Calendar tp = Calendar.getInstance();
                DateFormat df2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                Date date2 = df2.parse(due_date_txt.getText().toString());
                tp.setTime(date2);
                d.setMinDate(tp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        d.setAccentColor(Color.parseColor("#FF9023"));
        d.show(getFragmentManager(), "Datepickerdialog");
        d.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // Uses the same zero-based month conversion and dd/MM to MM/dd reformatting as
                    // the start picker.
                    int tmp1 = monthOfYear + 1;
                    String day = dayOfMonth + "/" + tmp1 + "/" + year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yyyy");
                    Date dt = sdf.parse(day);
                    String date = sdfs.format(dt);

                    due_date_txt.setText(date);

                    if (!start_date_txt.getText().toString().matches("Start Date")) {
                        DateFormat df_start = new SimpleDateFormat("MM/dd/yyyy");
                        Date startDate = df_start.parse(start_date_txt.getText().toString());
                        if (!due_date_txt.getText().toString().matches("End Date")) {
                            DateFormat df_end = new SimpleDateFormat("MM/dd/yyyy");
                            Date endDate = df_end.parse(due_date_txt.getText().toString());
                            // A picked end earlier than the current start drags the start back to
                            // the same day. For example, a start on day 15 with a new end on day
                            // 12 sets both labels to day 12.
                            if (endDate.getTime() < startDate.getTime()) {
                                start_date_txt.setText(due_date_txt.getText().toString());
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Sets up the helpers, copies the session values into the static fields, picks the server
     * host, and starts the load of this task group's current data.
     */
    public void set_data() {
        preference_db = new TinyDB(EditTaskGroupActivity.this);
        customToast = new CustomToast(EditTaskGroupActivity.this);
        cd = new ConnectionDetector(EditTaskGroupActivity.this);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        // Copies the global project and company ids at load time. Later changes to
        // Config.PROJECT_ID do not update project_id.
        project_id = Config.PROJECT_ID;
        companyId = Config.COMAPNY_ID;
        field = true;
        // A stored self-hosted URL takes precedence; otherwise the cloud URL from Config is used.
        // DOMAIN_URL must be set before EditTaskGroupApi is constructed, because that class builds
        // its URL from it.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
        // The task group to load is identified by the static
        // ProjectTaskGroupActivity.taskgroup_uniq_id, so it must be set before this activity
        // opens. If a put throws, the partly filled object is still sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("auth_token", auth_token);
            jsonObject.put("companyId", companyId);
            jsonObject.put("proj_unid", project_id);
            jsonObject.put("mileuniqid", ProjectTaskGroupActivity.taskgroup_uniq_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, the form stays empty apart from its placeholders, and only an alert is
        // shown.
        if (cd.isConnectingToInternet()) {
            EditTaskGroupApi fetchprofileTask = new EditTaskGroupApi(jsonObject);
            fetchprofileTask.execute();
        } else {
            customToast.show_alert("Network error!! please try after sometimes");
        }
    }

    /**
     * Only on API 21 and later: the translucent status flag is cleared and system bar drawing
     * enabled, which setStatusBarColor requires before the color takes effect.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }

    }

    /**
     * Loads the task group and its project list. The work runs in doInBackground, while a blocking
     * progress dialog shows from onPreExecute until onPostExecute. The result is passed through
     * the outer activity's fields and the status field, not through the Boolean.
     */
    private class EditTaskGroupApi extends AsyncTask<String, Void, Boolean> {
        String str_json;
        ProgressDialog dialog;
        String msg;
        String status;
        /**
         * Built when the task is constructed, so it uses whatever DOMAIN_URL holds at that moment.
         */
        String edit_taskgroup = DOMAIN_URL + "/newMilestone.json";
        JSONObject json = null;
        JSONObject jsonObject = null;

        public EditTaskGroupApi(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot touch the form until the load finishes.
            dialog = ProgressDialog.show(EditTaskGroupActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissing first ensures the progress dialog closes on every outcome, including a
            // failed or unparseable response.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only an "OK" status fills the form. On any other status, a null status or an
            // exception, the form keeps its placeholders.
            if (status != null && status.matches("OK")) {
                taskgroup_title.setText(title);
                taskgroup_title.setSelection(taskgroup_title.getText().toString().length());
                // With several projects the label shows Config.PROJECT_NAME. Otherwise it shows
                // name, which is the last project parsed, or null if none was.
                if (arr_project_list != null && arr_project_list.size() > 1) {
                    choose_project.setText(Config.PROJECT_NAME);
                } else {
                    choose_project.setText(name);
                }
                description_et.setText(description);
                // Empty or missing values leave the placeholders "Estd Hr", "Start Date" and "End
                // Date" in place, and later code treats those placeholders as "not set".
                if (estimated_hours != null && !estimated_hours.matches("")) {
                    est_hour_txt.setText(estimated_hours);
                }
                if (start_date != null && !start_date.matches("")) {
                    start_date_txt.setText(start_date);
                }
                if (end_date != null && !end_date.matches("")) {
                    due_date_txt.setText(end_date);
                }
            }
        }

        @Override
        public Boolean doInBackground(String... params) {

            // Always returns null. Any network or JSON failure is only logged, and the missing
            // status then keeps onPostExecute from touching the form.
            try {
                Jsonparsewithobject jsonParser = new Jsonparsewithobject();
                str_json = jsonParser.postData(edit_taskgroup, jsonObject);
                try {
                    // A null or non-JSON response throws here and is caught by the inner handler.
                    json = new JSONObject(str_json);
                    if (json != null && json.has("status")) {
                        status = json.getString("status");
                        if (status.matches("OK")) {
                            if (json != null && json.has("Milestone")) {
                                JSONObject milestone = json.getJSONObject("Milestone");
                                if (milestone != null && milestone.has("id")) {
                                    id = milestone.getString("id");
                                }
                                if (milestone != null && milestone.has("uniq_id")) {
                                    uniq_id = milestone.getString("uniq_id");
                                }
                                if (milestone != null && milestone.has("title")) {
                                    title = milestone.getString("title");
                                }
                                if (milestone != null && milestone.has("description")) {
                                    description = milestone.getString("description");
                                }
                                if (milestone != null && milestone.has("user_id")) {
                                    user_id = milestone.getString("user_id");
                                }
                                if (milestone != null && milestone.has("estimated_hours")) {
                                    estimated_hours = milestone.getString("estimated_hours");
                                }
                                if (milestone != null && milestone.has("start_date")) {
                                    start_date = milestone.getString("start_date");
                                }
                                if (milestone != null && milestone.has("end_date")) {
                                    end_date = milestone.getString("end_date");
                                }
                                if (milestone != null && milestone.has("default_id")) {
                                    default_id = milestone.getString("default_id");
                                }
                            }

                            if (json != null && json.has("Project")) {
                                JSONArray proj_array = json.getJSONArray("Project");
                                // Replaces the list instead of appending to it, so a reload does
                                // not duplicate projects.
                                arr_project_list = new ArrayList<String>();
                                for (int x = 0; x < proj_array.length(); x++) {
                                    JSONObject proj_obj = proj_array.getJSONObject(x);
                                    if (proj_obj != null && proj_obj.has("name")) {
                                        // name and proj_uniq_id are not cleared between entries,
                                        // so an entry missing a key reuses the previous entry's
                                        // value.
                                        name = proj_obj.getString("name");
                                    }
                                    if (proj_obj != null && proj_obj.has("uniq_id")) {
                                        proj_uniq_id = proj_obj.getString("uniq_id");
                                    }
                                    arr_project_list.add(name + "##" + proj_uniq_id);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Sends the edited form as a JSON POST to createMilestone.json through the app's shared Volley
     * queue, with a LoadToast showing progress. Each optional field is read back from its label
     * and sent only when it is not the placeholder or blank.
     */
    public void createTaskGroupResponce(String tittleTxt) {
        final LoadToast lt = new LoadToast(EditTaskGroupActivity.this);
        lt.setText("Edit taskGroup...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        //----send parameter through JSON to server
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("auth_token", auth_token);
        jsonParams.put("proj_unid", project_id);
        jsonParams.put("companyId", companyId);
        jsonParams.put("title", tittleTxt);
        jsonParams.put("milestone_uniq_id", ProjectTaskGroupActivity.taskgroup_uniq_id);
        // default_id is sent with the same task group unique id as milestone_uniq_id.
        jsonParams.put("default_id",  ProjectTaskGroupActivity.taskgroup_uniq_id);
        // The blank check uses the trimmed text, but the untrimmed text is what gets sent.
        if (!description_et.getText().toString().trim().matches("") && description_et.getText().toString().trim() != null) {
            jsonParams.put("description", description_et.getText().toString());
        }
        // Removes the suffix the hour dialog adds, so "8 hrs" is sent as "8". A value loaded from
        // the server has no suffix and is sent as it is.
        if (!est_hour_txt.getText().toString().trim().matches("Estd Hr") && est_hour_txt.getText().toString().trim() != null) {
            jsonParams.put("estimated_hours", est_hour_txt.getText().toString().trim().replaceAll(" hrs", ""));
        }
        // The start and end dates are sent as the label text: MM/dd/yyyy when chosen with a
        // picker, otherwise exactly as the server returned them.
        if (!start_date_txt.getText().toString().trim().matches("Start Date") && start_date_txt.getText().toString().trim() != null) {
            jsonParams.put("start_date", start_date_txt.getText().toString().trim());
        }
        if (!due_date_txt.getText().toString().trim().matches("End Date") && due_date_txt.getText().toString().trim() != null) {
            jsonParams.put("end_date", due_date_txt.getText().toString().trim());
        }

        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/createMilestone.json", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        String status = null, msg = null;
                        try {
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                            // Only an exact "OK" counts as success. On success the screen closes
                            // and the task group list is opened again.
                            if (status != null && status.contentEquals("OK")) {
                                lt.success();
                                customToast.show_success(msg);
                                finish();
                                Intent intent = new Intent(EditTaskGroupActivity.this, ProjectTaskGroupActivity.class);
                                // Set before startActivity, so the slide-up animation is applied
                                // to the transition that follows.
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                startActivity(intent);
                            } else {
                                // msg is passed as it is, so a response without "msg" shows the
                                // error toast with a null message.
                                lt.error();
                                customToast.show_error(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
                            lt.error();
                        }
                    }
                }, new Response.ErrorListener() {
            // Any network or HTTP failure, including a timeout after the retries, shows the same
            // generic message.
            @Override
            public void onErrorResponse(VolleyError error) {
                lt.error();
                customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
            }

        }) {

            // Declares the body as JSON for the server.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Uses the app-wide socket timeout with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Checks the fields in a fixed order and stops at the first difference, setting field to
     * false. The result is both stored in field and returned. nz turns values that were never
     * loaded into "".
     */
    public Boolean get_fieldvalue() {
        if (!taskgroup_title.getText().toString().trim().matches(nz(title))) {
            field = false;
        } else if (!choose_project.getText().toString().trim().matches(nz(name))) {
            field = false;
        } else if (!description_et.getText().toString().trim().matches(nz(description)) && description_et.getText().toString().trim() != null) {
            field = false;
        } else if (!est_hour_txt.getText().toString().trim().matches(nz(estimated_hours)) && !est_hour_txt.getText().toString().trim().matches("Estd Hr")) {
            field = false;
        } else if (!due_date_txt.getText().toString().trim().matches(nz(end_date)) && due_date_txt.getText().toString() != null) {
            field = false;
        } else if (!start_date_txt.getText().toString().trim().matches(nz(start_date)) && est_hour_txt.getText().toString() != null) {
            field = false;
        }
        return field;
    }

    /**
     * Maps null to "" so that loaded values which were never set can still be compared with
     * matches.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

}

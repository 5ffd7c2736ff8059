/*
 * Loads one task into an edit form, lets the user change it through permission-gated pickers, and
 * posts the result. onCreate fills every field from whichever model was passed and stores the
 * description in Config.CREATE_TASK_DESCRIPTION. It then reads the current project's access flags
 * from TaskListActivity.roleAccessHashMap and starts GetMilestoneListAPI, whose result feeds the
 * task-group picker. Each picker sets both the visible text and, where the server needs an id, a
 * hidden field. The ids are assignee, milestone, status value and notified names. saveTask turns
 * those fields into a taskPost.json body, leaving out unset ones. On success it points
 * Config.TASK_ID at the task and opens its detail. Leaving by back or save sets
 * Config.CREATE_TASK_DESCRIPTION to null.
 */
package com.ralmetra.orangescrum;

import Model.RoleAccessModel;
import Model.StatusModel;
import Model.TaskDetail;
import Model.TaskList;

import Parser.Jsonparsewithobject;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nex3z.flowlayout.FlowLayout;
import com.onegravity.rteditor.RTEditText;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.LoadToast;
import utilities.OnOperItemClickL;

/**
 * Edits one task, handed in either as a TaskDetail (extra "data", from the detail screen) or as a
 * TaskList (extra "task_list_data" with "from_task_list", from a list's swipe menu). The pickers
 * are those of the create screen; the description is edited in TaskDescriptionActivity, which
 * writes back into the static description_et and desc_txt. Saving posts /taskPost.json with the
 * task's ids and then opens the task's detail.
 */
public class EditTaskActivity extends AppCompatActivity {

    /** Filled by TaskDescriptionActivity after an edit of the description. */
    public static RTEditText description_et;
    public static TextView desc_txt;
    /** The task's client status ("1" = shown to the client), set by the list that opens this screen. */
    public static String check_client = "";
    /** Read by the busy-assignee list: "name##userId" entries and the chosen assignee's name. */
    public static ArrayList<String> arr_assigned_user_id;
    public static String user_name;

    @BindView(R.id.main_layout) RelativeLayout main_layout;
    @BindView(R.id.start_date_layout) RelativeLayout rel_start_date_layout;
    @BindView(R.id.est_date_layout) RelativeLayout rel_est_date_layout;
    @BindView(R.id.task_type_hour) MaterialEditText task_type_et;
    @BindView(R.id.priority_hour) MaterialEditText priority_et;
    @BindView(R.id.task_title) MaterialEditText task_title_et;
    @BindView(R.id.assign_to) MaterialEditText assign_to_et;
    @BindView(R.id.start_date_hour) MaterialEditText start_date;
    @BindView(R.id.est_date_hour) MaterialEditText est_date_hour;
    @BindView(R.id.due_date_hour) MaterialEditText due_date_et;
    @BindView(R.id.status_et) MaterialEditText status_et;
    @BindView(R.id.milestone_data) MaterialEditText milestone_data;
    @BindView(R.id.task_group_data) MaterialEditText task_group_data;
    @BindView(R.id.all_notify_lay) FlowLayout contactWrapper;
    @BindView(R.id.linearFiles) LinearLayout files_layout;
    @BindView(R.id.attach_file_layout) RelativeLayout attach_file_layout;
    @BindView(R.id.title) TextView title_text;
    @BindView(R.id.client_checkbox) CheckBox ch_show_client;

    TinyDB preference_db;
    ConnectionDetector cd;
    CustomSnackBar customSnackBar;
    String auth_token, DOMAIN_URL;
    boolean from_task_list;

    /** The task's ids and the values the pickers do not show as text. */
    String tsk_id, task_uniq_id, assign_id, milestone_id, story_point, legend, custom_status_id;
    /**
     * Stays null until a status is picked, and CS_legend is sent only then, so an untouched status
     * is not resent.
     */
    String status_value;
    /**
     * Names of the chips currently toggled on. saveTask maps them to user ids through
     * Config.associated_user_list_map.
     */
    ArrayList<String> selected_items = new ArrayList<>();
    /**
     * Task-group name to id. GetMilestoneListAPI replaces the whole map on success, and the group
     * picker resolves the chosen name through it.
     */
    HashMap<String, String> hm_milestone_name = new HashMap<>();
    /**
     * Entries in the form "name##id", of which the picker shows only the name part.
     */
    ArrayList<String> arr_milestone = new ArrayList<>();

    /**
     * Access flags that grant a picker only when exactly "1". They start as "", so every gated
     * picker refuses until roleAccessHashMap holds an entry for Config.PROJECT_ID. close_task
     * works the other way: it blocks closing only when it is "0".
     */
    String priority_access = "", estimated_hour_access = "", status_access = "", task_type_access = "",
            date_access = "", task_group_access = "", assign_to_access = "", close_task = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        ButterKnife.bind(this);
        // The soft keyboard stays hidden when the form opens, since most fields are filled by
        // pickers.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        description_et = (RTEditText) findViewById(R.id.description_et);
        desc_txt = (TextView) findViewById(R.id.desc_txt);

        preference_db = new TinyDB(this);
        cd = new ConnectionDetector(this);
        customSnackBar = new CustomSnackBar(this);
        auth_token = preference_db.getString("auth_token");
        String selfhosted_url = preference_db.getString("self_hosted_url");
        // Only the self-hosted URL is consulted for requests; otherwise the cloud default is used.
        DOMAIN_URL = TextUtils.isEmpty(selfhosted_url) ? Config.CLOUD_DOMAIN_URL : selfhosted_url;

        title_text.setText("Edit Task");
        // Methodology "2" relabels the task-group field as "Sprint"; any other value, including a
        // missing one, keeps "Task group".
        if (getSharedPreferences(TaskListActivity.MyPREFERENCES, 0).getString("project_methodology", "").matches("2")) {
            task_group_data.setHint("Sprint");
        } else {
            task_group_data.setHint("Task group");
        }
        milestone_data.setVisibility(View.GONE);
        attach_file_layout.setVisibility(View.GONE);

        Intent intent = getIntent();
        from_task_list = intent.getBooleanExtra("from_task_list", false);
        String description;
        String client_status;
        ArrayList<String> files;
        // Both branches fill the same fields, but the models differ. The list model stores the
        // type as an id and may carry an estimate of "0", while the detail model carries names and
        // its own client status.
        if (from_task_list) {
            TaskList task = (TaskList) intent.getSerializableExtra("task_list_data");
            tsk_id = task.getTsk_id();
            task_uniq_id = task.getId();
            task_title_et.setText(task.getTaskName());
            String type = task.getType();
            // The list model's type is an id. It is shown as its name when Config.type_id_name_map
            // knows it, otherwise as the raw value.
            task_type_et.setText(Config.type_id_name_map.get(type) != null ? Config.type_id_name_map.get(type) : type);
            priority_et.setText(priorityName(task.getPriority()));
            assign_to_et.setText(task.getAssignTo());
            assign_id = task.getAssignToId();
            start_date.setText(task.getStart_date());
            due_date_et.setText(task.getDueDate());
            // An estimate of "0" is shown as empty, and an empty field means saveTask sends no
            // estimated_hours.
            est_date_hour.setText("0".equals(task.getEst_hr()) ? "" : task.getEst_hr());
            task_group_data.setText(task.getMilestonename());
            milestone_id = task.getMilestoneid();
            story_point = task.getStory_point();
            // A "status" extra from the opening list overrides the legend stored in the model.
            legend = intent.getStringExtra("status") != null ? intent.getStringExtra("status") : task.getLegend();
            description = task.getDescription();
            client_status = check_client;
            files = task.getFile_array();
        } else {
            TaskDetail task = (TaskDetail) intent.getSerializableExtra("data");
            tsk_id = task.getTsk_id();
            // In the detail path the unique id comes from Config.TASK_ID, which saveTask sets
            // again after a successful save.
            task_uniq_id = Config.TASK_ID;
            // Restores HTML-escaped ampersands, so "R&amp;D" shows as "R&D".
            task_title_et.setText(String.valueOf(task.getTitle()).replace("&amp;", "&"));
            task_type_et.setText(task.getTaskType());
            priority_et.setText(priorityName(task.getPriority()));
            assign_to_et.setText(task.getAssignTo());
            assign_id = task.getAssignToId();
            start_date.setText(task.getStart_date());
            due_date_et.setText(task.getDueDate());
            est_date_hour.setText(task.getEstimatedHours());
            task_group_data.setText(task.getMilestonename());
            milestone_id = task.getMilestoneid();
            story_point = task.getStory_point();
            legend = task.getStatus();
            description = task.getDescription();
            client_status = task.getClientstatus();
            files = task.getFile_array();
        }
        // The status label is chosen in this order: a custom status name from the intent, then
        // Config.status_id_name_map, then statusName. For example, legend "4" with no map entry
        // shows "In Progress".
        custom_status_id = intent.getStringExtra("custom_status_id");
        String custom_status_name = intent.getStringExtra("custom_status_name");
        if (!TextUtils.isEmpty(custom_status_name)) {
            status_et.setText(custom_status_name);
        } else if (Config.status_id_name_map.get(legend) != null) {
            status_et.setText(Config.status_id_name_map.get(legend));
        } else {
            status_et.setText(statusName(legend));
        }

        // Null here means description_message is left out of the save body.
        // TaskDescriptionActivity edits this value, and an empty string clears the description on
        // the server.
        Config.CREATE_TASK_DESCRIPTION = description;
        if (!TextUtils.isEmpty(description)) {
            // The rich-text view and its caption are filled only for a non-empty description;
            // otherwise both keep their layout defaults.
            description_et.setRichTextEditing(true, description);
            desc_txt.setVisibility(View.VISIBLE);
        }

        // The fields sit inside their clickable rows but take the touch themselves.
        est_date_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esthourClicked();
            }
        });
        description_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descClicked();
            }
        });

        // The checkbox appears only when the list screen enables client visibility, and it starts
        // checked when the client status is "1".
        ch_show_client.setVisibility(TaskListActivity.check_client ? View.VISIBLE : View.GONE);
        ch_show_client.setChecked("1".equals(client_status));

        // Attachments are listed as plain file names only; this screen does not open or remove
        // them.
        for (String file : files) {
            TextView file_view = new TextView(this);
            file_view.setText(file);
            file_view.setPadding(0, 8, 0, 8);
            files_layout.addView(file_view);
        }
        setNotifyButtons();

        // Priority, type and both dates share the "other details" right.
        for (Map.Entry<String, RoleAccessModel> item : TaskListActivity.roleAccessHashMap.entrySet()) {
            if (item.getKey().equals(Config.PROJECT_ID)) {
                RoleAccessModel m = item.getValue();
                priority_access = m.getChange_Other_Details_of_Task();
                task_type_access = m.getChange_Other_Details_of_Task();
                date_access = m.getChange_Other_Details_of_Task();
                estimated_hour_access = m.getEst_Hours();
                status_access = m.getChange_Status_of_Task();
                task_group_access = m.getMove_to_Milestone();
                assign_to_access = m.getChange_Assigned_to();
                close_task = m.getClose_task();
            }
        }

        // Without a connection the milestone list stays empty, and the task-group picker then
        // shows "No data to show".
        if (cd.isConnectingToInternet()) {
            new GetMilestoneListAPI().execute();
        } else {
            Toast.makeText(this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /** One chip per assignable user; a tapped chip is notified of the change. */
    private void setNotifyButtons() {
        for (final String name : Config.associated_user_list) {
            TextView chip = new TextView(this);
            chip.setText(name);
            chip.setTextColor(getResources().getColor(R.color.bg_color));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            chip.setPadding(32, 16, 32, 16);
            chip.setBackgroundResource(R.drawable.background_2);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the name in selected_items and swaps the chip between the
                    // two backgrounds, so the background always shows whether the user will be
                    // notified.
                    if (selected_items.contains(name)) {
                        selected_items.remove(name);
                        v.setBackgroundResource(R.drawable.background_2);
                    } else {
                        selected_items.add(name);
                        v.setBackgroundResource(R.drawable.background_1);
                    }
                }
            });
            contactWrapper.addView(chip);
        }
    }

    /**
     * Maps the server codes "0", "1" and "2" to High, Medium and Low. Any other value, for example
     * "3", is returned unchanged.
     */
    static String priorityName(String priority) {
        if ("0".equals(priority)) {
            return "High";
        } else if ("1".equals(priority)) {
            return "Medium";
        } else if ("2".equals(priority)) {
            return "Low";
        }
        return priority;
    }

    /**
     * String.valueOf turns null into "null", which falls to the default "New". Codes 2, 4 and 6
     * all read as "In Progress".
     */
    static String statusName(String legend) {
        switch (String.valueOf(legend)) {
            case "2":
            case "4":
            case "6":
                return "In Progress";
            case "3":
                return "Closed";
            case "5":
                return "Resolved";
            default:
                return "New";
        }
    }

    /**
     * Each pick dismisses the sheet before running the caller's handler, so handlers never have to
     * close it.
     */
    private void showSheet(String title, final String[] items, final OnOperItemClickL pick) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.title(title).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                pick.onOperItemClick(parent, view, position, id);
            }
        });
    }

    private void noAccess(String what) {
        Toast.makeText(this, "You don't have access to " + what, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.task_type_layout_click)
    void taskTypeClicked() {
        // matches is a whole-string regex match, so only a flag of exactly "1" grants access; "",
        // "0" or "11" refuse.
        if (!task_type_access.matches("1")) {
            noAccess("select task type");
            return;
        }
        // Only the name is stored. saveTask converts it to type_id through Config.type_name_id_map
        // and sends no type_id for a name the map lacks.
        final String[] items = Config.task_type_names.toArray(new String[0]);
        showSheet("Set Task Type", items, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                task_type_et.setText(items[position]);
            }
        });
    }

    @OnClick(R.id.priority_layout_click)
    void priorityClicked() {
        if (!priority_access.matches("1")) {
            noAccess("set priority");
            return;
        }
        // The chosen name is converted back to a number at save by
        // TaskListActivity.getPriorityNumber.
        final String[] items = {"Low", "Medium", "High"};
        showSheet("Set Priority", items, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                priority_et.setText(items[position]);
            }
        });
    }

    @OnClick(R.id.assign_to_layout_click)
    void assignToClicked() {
        if (!assign_to_access.matches("1")) {
            noAccess("assign task");
            return;
        }
        // A task shown to the client can only go to users who are not clients.
        final String[] items = (ch_show_client.isChecked() ? TaskListActivity.arr_notclient : Config.associated_user_list)
                .toArray(new String[0]);
        showSheet("Set Assign To", items, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                assign_to_et.setText(items[position]);
                assign_id = Config.associated_user_list_map.get(items[position]);
            }
        });
    }

    @OnClick(R.id.status_layout_click)
    void statusClicked() {
        if (!status_access.matches("1")) {
            noAccess("change status");
            return;
        }
        // A custom-status task is one whose intent carried a custom_status_id other than "0"; only
        // those tasks offer the custom statuses.
        final boolean custom = custom_status_id != null && !custom_status_id.matches("0");
        final ArrayList<String> names = new ArrayList<>();
        if (custom) {
            for (StatusModel model : TaskListActivity.custom_status_key_map.values()) {
                names.add(model.getName());
            }
        } else if (!TaskListActivity.workflow_id.matches("0")) {
            names.addAll(Config.community_status_list);
        } else {
            names.add("New");
            names.add("In Progress");
            names.add("Resolved");
            names.add("Closed");
        }
        final String[] items = names.toArray(new String[0]);
        showSheet("Select Status:", items, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = items[position];
                String value;
                boolean closing;
                // The picked name is looked up among the custom statuses, and the last model with
                // that name wins. Its id becomes the value, and status master id "3" counts as
                // closing.
                if (custom) {
                    StatusModel picked = null;
                    for (StatusModel model : TaskListActivity.custom_status_key_map.values()) {
                        if (model.getName().equals(name)) {
                            picked = model;
                        }
                    }
                    value = picked.getId();
                    closing = "3".equals(picked.getStatus_master_id());
                } else {
                    // Community accounts resolve the name through Config.status_name_id_map, and
                    // others through TaskListActivity.getStatusCode.
                    value = !TextUtils.isEmpty(preference_db.getString("community_url"))
                            ? Config.status_name_id_map.get(name) : TaskListActivity.getStatusCode(name);
                    closing = name.equals("Closed");
                }
                // When closing is refused, both the shown status and status_value keep their
                // previous values.
                if (closing && close_task.matches("0")) {
                    noAccess("close task");
                } else {
                    status_et.setText(name);
                    status_value = value;
                }
            }
        });
    }

    @OnClick(R.id.start_date_layout_click)
    void changeStartDateClicked() {
        if (!date_access.matches("1")) {
            noAccess("select start date");
            return;
        }
        showDatePicker(start_date, null);
    }

    @OnClick(R.id.due_date_layout_click)
    void changeDueDateClicked() {
        if (!date_access.matches("1")) {
            noAccess("select due date");
            return;
        }
        // The due-date picker cannot go before the current start date; the start-date picker has
        // no lower bound.
        showDatePicker(due_date_et, start_date.getText().toString());
    }

    /** Dates are shown as "MMM dd,yyyy"; a due date before the start date moves the start date back. */
    private void showDatePicker(final MaterialEditText field, String min_date) {
        // The same "MMM dd,yyyy" pattern formats picks and parses both fields, and saveTask parses
        // with it too.
        final SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy");
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                field.setText(format.format(picked.getTime()));
                try {
                    String start = start_date.getText().toString();
                    String due = due_date_et.getText().toString();
                    // After any pick the two dates are made consistent. A start later than the due
                    // date moves the due date up to it, and a due date earlier than the start
                    // pulls the start back. Empty or unparsable fields skip the check.
                    if (!start.isEmpty() && !due.isEmpty() && format.parse(start).after(format.parse(due))) {
                        if (field == start_date) {
                            due_date_et.setText(start);
                        } else {
                            start_date.setText(due);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (!TextUtils.isEmpty(min_date)) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(format.parse(min_date));
                dialog.setMinDate(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.setThemeDark(false);
        dialog.setAccentColor(Color.parseColor("#FF9023"));
        // The fragment manager is the framework one, which this picker version takes.
        dialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.est_date_layout)
    void esthourClicked() {
        if (!estimated_hour_access.matches("1")) {
            noAccess("set estimated hours");
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final MaterialEditText hours = (MaterialEditText) layout.findViewById(R.id.user_email);
        hours.setText(est_date_hour.getText().toString());
        new MaterialDialog.Builder(this)
                .title("Enter Estimated Hour")
                .customView(layout, true)
                .positiveText("Ok")
                .negativeText("Cancel")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String value = hours.getText().toString().trim();
                        try {
                            // An empty value is accepted and clears the estimate. Zero in any
                            // form, such as "0" or "0.00", is refused, and so is text that is not
                            // a number; in both cases the field keeps its old value.
                            if (value.length() != 0 && Double.parseDouble(value) == 0) {
                                Toast.makeText(EditTaskActivity.this, "Estimated hour cannot be 0!", Toast.LENGTH_SHORT).show();
                            } else {
                                est_date_hour.setText(value);
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(EditTaskActivity.this, "Please enter a number", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.milestone_layout_click)
    void milestone_LayoutClicked() {
        // An empty group list is reported before access is checked, so a user without the right
        // sees "No data to show" when nothing has loaded.
        if (arr_milestone.size() == 0) {
            Toast.makeText(this, "No data to show", Toast.LENGTH_SHORT).show();
        } else if (!task_group_access.matches("1")) {
            noAccess("select taskgroup");
        } else {
            final String[] items = new String[arr_milestone.size()];
            for (int i = 0; i < arr_milestone.size(); i++) {
                items[i] = arr_milestone.get(i).split("##")[0];
            }
            showSheet("Chose Any:", items, new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    task_group_data.setText(items[position]);
                    // Groups sharing a name resolve to one id, the last one put into
                    // hm_milestone_name.
                    milestone_id = hm_milestone_name.get(items[position]);
                }
            });
        }
    }

    @OnClick(R.id.desc_layout_click)
    void descClicked() {
        Intent intent = new Intent(this, TaskDescriptionActivity.class);
        intent.putExtra("from_edit_task", true);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @OnClick(R.id.back_button)
    void backClicked() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** Back to the list the task came from, or to its detail. */
    private void goBack() {
        // Clearing the shared description stops the next create or edit screen from opening with
        // this task's text.
        Config.CREATE_TASK_DESCRIPTION = null;
        finish();
        Intent intent;
        // Back returns to the task's detail unless the task came from a list. In that case
        // Config.FROM_CREATE_TASK "taskgroup" picks the group list; otherwise the company task
        // list opens.
        if (!from_task_list) {
            intent = new Intent(this, TaskDetailActivity.class);
        } else if (Config.FROM_CREATE_TASK.matches("taskgroup")) {
            intent = new Intent(this, TaskGroupListActivity.class);
            preference_db.putString("from_lunchpad", "false");
        } else {
            intent = new Intent(this, TaskListActivity.class);
            intent.putExtra("id", Config.COMAPNY_ID);
            intent.putExtra("company_name", Config.COMAPNY_NAME);
            preference_db.putString("from_lunchpad", "false");
        }
        startActivity(intent);
    }

    @OnClick(R.id.done)
    void doneClicked() {
        String title = task_title_et.getText().toString().trim();
        // Only the title is required; every other field may be empty and is then simply left out
        // of the body.
        if (title.length() == 0) {
            task_title_et.setError("Please enter task title");
        } else if (!cd.isConnectingToInternet()) {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
        } else {
            saveTask(title);
        }
    }

    /** The create screen's taskPost.json body, plus the task's ids and its status. */
    private void saveTask(String title) {
        final LoadToast toast = new LoadToast(this);
        toast.setText("Updating task...");
        toast.setTranslationY(300);
        toast.setTextColor(Color.WHITE);
        toast.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        toast.setProgressColor(Color.WHITE);
        toast.show();

        Map<String, Object> body = new HashMap<>();
        body.put("auth_token", auth_token);
        body.put("project_id", Config.PROJECT_ID);
        body.put("company_id", Config.COMAPNY_ID);
        body.put("taskid", tsk_id);
        body.put("task_uniq_id", task_uniq_id);
        body.put("title", title);
        body.put("is_client", ch_show_client.isChecked() ? "1" : "0");
        // An empty story point is sent as "0".
        body.put("story_point", TextUtils.isEmpty(story_point) ? "0" : story_point);
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd,yyyy");
        try {
            if (start_date.getText().length() != 0) {
                // The start date is sent as "yyyy-MM-dd" and the due date as "E MMM dd" (weekday,
                // month, day, no year). Both parses share one try, so a start date that fails to
                // parse also drops the due date.
                body.put("gantt_start_date", new SimpleDateFormat("yyyy-MM-dd").format(shown.parse(start_date.getText().toString())));
            }
            if (due_date_et.getText().length() != 0) {
                Date due = shown.parse(due_date_et.getText().toString());
                body.put("due_date", new SimpleDateFormat("E MMM dd").format(due));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (est_date_hour.getText().length() != 0) {
            body.put("estimated_hours", est_date_hour.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(milestone_id)) {
            body.put("CS_milestone", milestone_id);
        }
        // Null while the description is unknown and untouched; "" clears it.
        if (Config.CREATE_TASK_DESCRIPTION != null) {
            body.put("description_message", Config.CREATE_TASK_DESCRIPTION);
        }
        if (priority_et.getText().length() != 0) {
            // The priority is sent as the number TaskListActivity.getPriorityNumber returns for
            // the shown name.
            body.put("priority", TaskListActivity.getPriorityNumber(priority_et.getText().toString()));
        }
        if (task_type_et.getText().length() != 0 && Config.type_name_id_map.get(task_type_et.getText().toString()) != null) {
            body.put("type_id", Config.type_name_id_map.get(task_type_et.getText().toString()));
        }
        if (!TextUtils.isEmpty(assign_id)) {
            body.put("assign_to", assign_id);
        }
        // email_user is sent only when at least one chip is on; each selected name becomes its
        // user id.
        if (selected_items.size() != 0) {
            JSONArray ids = new JSONArray();
            for (String name : selected_items) {
                ids.put(Config.associated_user_list_map.get(name));
            }
            body.put("email_user", ids);
        }
        if (status_value != null) {
            body.put("CS_legend", status_value);
        }
        // A parent task id left in TaskDetailActivity's static field is attached to the body
        // whenever it is non-empty.
        if (!TextUtils.isEmpty(TaskDetailActivity.edt_parent_task_id)) {
            body.put("parent_task_id", TaskDetailActivity.edt_parent_task_id);
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/taskPost.json",
                new JSONObject(body), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // msg is null when the key is missing or JSON null, and the toast is shown with
                // that value either way.
                String msg = response.isNull("msg") ? null : response.optString("msg");
                // Success needs the status to be exactly "OK"; case matters here.
                if ("OK".equals(response.optString("status"))) {
                    toast.success();
                    Toast.makeText(EditTaskActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Config.CREATE_TASK_DESCRIPTION = null;
                    // TaskDetailActivity is opened with no extras, so Config.TASK_ID is set first
                    // to tell it which task to show.
                    Config.TASK_ID = task_uniq_id;
                    finish();
                    startActivity(new Intent(EditTaskActivity.this, TaskDetailActivity.class));
                } else {
                    toast.error();
                    Toast.makeText(EditTaskActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast.error();
                Toast.makeText(EditTaskActivity.this, "Something went wrong please try after some time !", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers map replaces any default headers with just the JSON content type.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The timeout comes from Config, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the application-wide Volley queue, and its listeners run on the main
        // thread.
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    /** Loads the project's task groups ("milestones": id to name) for the task group picker. */
    private class GetMilestoneListAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * The body is filled inside doInBackground, so it is built fresh on each run.
         */
        JSONObject jsonObject = new JSONObject();
        ArrayList<String> milestones = new ArrayList<>();
        HashMap<String, String> name_id = new HashMap<>();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                jsonObject.put("auth_token", auth_token);
                jsonObject.put("companyId", Config.COMAPNY_ID);
                jsonObject.put("project_uid", Config.PROJECT_ID);
                JSONObject json = new JSONObject(new Jsonparsewithobject().postData(DOMAIN_URL + "/getCompanyMilestones.json", jsonObject));
                // Only a status of "OK" with a "milestones" object counts; any other reply, or an
                // exception, returns false.
                if ("OK".equals(json.optString("status")) && json.optJSONObject("milestones") != null) {
                    JSONObject list = json.getJSONObject("milestones");
                    Iterator<String> keys = list.keys();
                    while (keys.hasNext()) {
                        String id = keys.next();
                        // Each group is stored as "name##id" for the picker and as a name-to-id
                        // entry for resolving the choice.
                        milestones.add(list.getString(id) + "##" + id);
                        name_id.put(list.getString(id), id);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                // On failure the previous lists are kept; on a first load those are the empty ones
                // created with the activity.
                arr_milestone = milestones;
                hm_milestone_name = name_id;
            }
        }
    }
}

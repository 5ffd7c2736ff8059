/*
 * Collects the fields of a new task or subtask and posts them as one JSON body to DOMAIN_URL +
 * "/taskPost.json". onCreate restores a form snapshot kept in static fields, applies per-project
 * access flags from TaskListActivity.roleAccessHashMap, and loads the project's task groups in the
 * background. Pickers and action sheets fill the views, picked files are queued as
 * name##size##content##type strings, and notify users are toggled in selected_items. When the
 * reply says the assignee is busy, a resource dialog lists other users' free dates and the user
 * reassigns or creates anyway. Toggling the client checkbox saves the form into the static
 * snapshot and restarts the activity so set_dat can refill it.
 */
package com.ralmetra.orangescrum;

import Model.ModelResourceFound;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterResourceNotfound;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nex3z.flowlayout.FlowLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import db.TinyDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;
import utilities.LoadToast;
import utilities.OnOperItemClickL;
import utilities.PDFInterface;

/**
 * Implements OnTimeSetListener so the time picker opened by showTimePicker reports back through
 * onTimeSet, which writes into est_hour_txt; onResume reattaches this listener to a picker
 * fragment found under the "Timepickerdialog" tag.
 */
public class CreateTaskActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener
{
    @BindView(R.id.back_button_task)
    ImageView back_btn;

    @BindView(R.id.company_name)
    TextView title_text;

    @BindView(R.id.client_checkbox)
    CheckBox ch_show_client;

    @BindView(R.id.due_date_txt)
    TextView due_date_txt;

    @BindView(R.id.est_hour_txt)
    TextView est_hour_txt;

    @BindView(R.id.priority_txt)
    TextView priority_txt;

    @BindView(R.id.description_et)
    EditText description;

    @BindView(R.id.task_title)
    MaterialEditText task_title;

    @BindView(R.id.edit_start_date)
    MaterialEditText edit_start_date;

    /**
     * Row-packing state used only by drawLayout1: currCounter is the index of the row being filled
     * and currWidth the summed width of the buttons already placed in it.
     */
    int currCounter;
    int currWidth;
    /**
     * Set once drawLayout1 has closed a row, so the next button is placed at the start of a fresh
     * one.
     */
    boolean isNewLine ;
    /**
     * Last notify button built by setAllButtons; each pass of its loop replaces this reference
     * with a new TextView.
     */
    TextView tv;
    /**
     * Static, so the notify names picked before a client-checkbox restart survive it;
     * setAllButtons reads it to restore highlights. The send button, the back paths and
     * get_fieldvalue reset it to a new empty list.
     */
    public static ArrayList<String> selected_check_items = new ArrayList<>();

    @BindView(R.id.send_txt)
    TextView send_txt;

    RelativeLayout notify_layout;
    /**
     * Credentials and ids read once in onCreate and copied into the task, task group and resource
     * requests built later.
     */
    String auth_token;
    String companyId;
    String project_id;

    @BindView(R.id.assign_to)
    MaterialEditText assign_to;

    @BindView(R.id.task_type_hour)
    MaterialEditText task_type;

    /**
     * Names shown as notify buttons; points at Config.associated_user_list, or at one of
     * TaskListActivity's client-filtered lists after the client checkbox is toggled.
     */
    static ArrayList<String> all_names;
    /**
     * Task groups as name##id strings; GetMilestoneListAPI replaces the list on its worker thread,
     * and milestone_Dialog and onPostExecute split each entry back into name and id.
     */
    ArrayList<String> arr_milestone;
    /**
     * Display labels of attached files, kept at the same positions as the entries in arr_send_file
     * so file_list can remove one index from both lists.
     */
    ArrayList<String> arr_file_name;
    /**
     * Available-date strings for one user, rebuilt for each user key by CheckAvielableUserAPI and
     * handed to that user's ModelResourceFound.
     */
    ArrayList<String> arr_resource;
    /**
     * Options for the "Assign To" action sheet; setAssignTo and the client checkbox handlers point
     * it at a shared user list.
     */
    static ArrayList<String> all_assign_to;
    /**
     * Assignee name as shown when the task was last submitted, set in createTaskResponce.
     */
    public static String user_name;
    /**
     * name##id for each user returned by the availability check, rebuilt on every
     * CheckAvielableUserAPI run.
     */
    public static ArrayList<String> arr_assigned_user_id;
    /**
     * One name##size##content##type string per attachment; createTaskResponce splits each into an
     * object of the file_attachment array.
     */
    ArrayList<String> arr_send_file;
    /**
     * Users offered in the resource dialog, built by CheckAvielableUserAPI and bound to list_user
     * in its onPostExecute.
     */
    ArrayList<ModelResourceFound> arr_available_user;
    /**
     * Names picked for notification; createTaskResponce maps each through
     * Config.associated_user_list_map to an id for email_user.
     */
    ArrayList<String> selected_items = new ArrayList<String>();
    /**
     * Each notify TextView together with its measured width, in creation order; drawLayout1 walks
     * this list to pack buttons into rows.
     */
    LinkedList<HashMap<String,Object>> button = new LinkedList<>();
    /**
     * caseid, case_uniqid and project_uniqid come from the availability reply and feed both
     * resource dialog buttons. check switches to "notavilabe" when the assignee is reported busy,
     * which keeps the success path in createTaskResponce from leaving the screen.
     */
    String  caseid,case_uniqid,project_uniqid,check = "avilable";
    ListView list_user;
    /**
     * Absolute path of the last image copy written by saveGalaryImageOnLitkat.
     */
    private File temp_path;
    AdapterResourceNotfound adapter_resourcenotfound;
    Dialog Resource_dialog;
    MaterialDialog mMaterialDialog;
    TextView text_date,name;
    String company_name;
    /**
     * Base of every endpoint: the stored self-hosted URL when one exists, else
     * Config.CLOUD_DOMAIN_URL. The inner request classes read it in their field initialisers, so
     * it must be set before any of them is constructed.
     */
    String DOMAIN_URL;
    String  community_url, selfhosted_url;
    /**
     * Start date in yyyy-MM-dd form, written by createTaskResponce and reused by the availability
     * and reassignment requests that follow it.
     */
    String start_date;
    String startdate;
    /**
     * Estimate text with its "hrs" suffix removed, set during submit and reused by the
     * availability and create-anyway requests.
     */
    String est_hrs;
    public static final String MyPREFERENCES = "MyPrefs";
    ProgressDialog progress_dialog;
    SharedPreferences pref;
    String project_methodology;
    /**
     * True while a date picker or action sheet is open; selection, cancel and dismiss listeners
     * set it back to false.
     */
    boolean status =false;
    /**
     * Scratch values for the attachment being handled in onActivityResult; file_base64 holds the
     * base64 JPEG encoding of the most recently picked image.
     */
    String FileName="";
    String file_base64 = "";
    long file_length;
    /**
     * Option lists for the priority and task type action sheets, filled by setPrority and
     * setTaskType.
     */
    ArrayList<String> all_prority,all_task_type;
    private static final String IMAGE_DIRECTORY="/demonuts_upload_gallery";
    String get_task_title,get_task_assign;

    @BindView(R.id.strat_date_layout)
    RelativeLayout startdate_layout;

    @BindView(R.id.milestone_layout_click)
    View milestone_layout_click;

    @BindView(R.id.start_date_layout_click)
    View start_date_layout;

    @BindView(R.id.attach_file_layout)
    RelativeLayout attach_file_layout;

    @BindView(R.id.assign_to_layout_click)
    View assign_to_layout;

    @BindView(R.id.desc_layout_click)
    View desc_layout_click;

    @BindView(R.id.task_type_layout_click)
    View task_type_layout;

    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;

    @BindView(R.id.priority_layout_click)
    LinearLayout priority_layout;

    @BindView(R.id.est_hour_layout_click)
    LinearLayout est_hour_layout;

    @BindView(R.id.due_date_layout_click)
    LinearLayout due_date_layout;

    ConnectionDetector cd;
    private static final int BUFFER_SIZE = 2048;

    @BindView(R.id.all_notify_lay)
    FlowLayout contactWrapper;

    Typeface amatica;

    @BindView(R.id.main_layout)
    RelativeLayout main_layout;

    @BindView(R.id.linearFiles)
    LinearLayout files_layout;

    @BindView(R.id.taskgroup_data)
    MaterialEditText taskgroup_data;

    @BindView(R.id.milestone_data)
    MaterialEditText milestone_data;

    Typeface mirza,lato,poiret_one;
    /**
     * JPEG quality passed to Bitmap.compress when a picked image is written to storage.
     */
    private final int COMPRESS = 100;
    /**
     * Story point input and its row; the row is shown only while the task type reads "Story", and
     * the text becomes story_point in the request.
     */
    MaterialEditText story_point_hour;
    View story_point_layout_click;
    /**
     * Static form snapshot carried across the restart caused by the client checkbox. check_client
     * is "1" or "0" right after a toggle and "" otherwise, which decides in onCreate whether
     * set_dat refills the form or the snapshot is reset. The placeholders "Due date", "Estd hr"
     * and "Priority" also serve as the views' empty markers that createTaskResponce and
     * get_fieldvalue compare against.
     */
    public static String check_client = "",due_date="Due date",est_hr="Estd hr",task_priority="Priority",tasktype,check_checked = "0",task_startdate,mile_stone,
    task_assign, tasktitle, task_description;
    /**
     * False when the form is refilled with the client box checked or after a failed submit;
     * setTaskType then keeps the saved tasktype and setAssignTo skips the default assignee.
     */
    public static Boolean set_type = true;
    TinyDB preference_db;
    /**
     * get_milestoneid is the chosen task group's id from hm_milestone_name; defaultkey and
     * defaultmilestone record the group the server lists under key "0".
     */
    String get_milestoneid = "0", defaultkey;
    static TextView desc_txt;
    static EditText description_txt;

    LinearLayout task_name_layout;
    TextView task_name;
    RelativeLayout story_point_layout;
    /**
     * Task group name to id, filled from arr_milestone; used to turn the group name shown in the
     * view back into CS_milestone.
     */
    HashMap<String, String> hm_milestone_name = new HashMap<>();
    /**
     * Sent as story_point; stays "0" until a submit with task type "Story" copies the story point
     * text into it.
     */
    String story_point_value = "0";
    String defaultmilestone;
    CustomToast customToast;
    CustomSnackBar customSnackBar;
    /**
     * Request code for the document picker; onActivityResult handles only results carrying this
     * code.
     */
    private static final int PICKFILE_RESULT_CODE=1;
    /**
     * True when get_fieldvalue found nothing typed or picked; the back paths skip the discard
     * prompt only in that case.
     */
    boolean field = true;
    int count = 0;
    /**
     * Access flags for the current project, copied from TaskListActivity.roleAccessHashMap at the
     * end of onCreate. Each guarded click handler opens its picker only when its flag is "1"; the
     * empty default, left when no entry matches the project, blocks it.
     */
    String priopity_access = "";
    String estimated_hour_access = "";
    String attachedfile_access = "";
    String change_status_of_taskaccess = "";
    String task_type_access = "";
    String start_date_access = "";
    String due_date_access = "";
    String task_group_access = "";
    String assign_to_access = "";

    /**
     * Order matters here: ButterKnife.bind must run before any bound view is touched, the snapshot
     * branch runs set_dat before the default setters, and DOMAIN_URL is chosen before
     * GetMilestoneListAPI is built because its URL field is read at construction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pref = getApplicationContext().getSharedPreferences(MyPREFERENCES, 0);
        // The empty default, used when nothing is stored, falls into the "Task group" label below.
        project_methodology = pref.getString("project_methodology", "");

        // Only a stored methodology of exactly "2" relabels the group field as Sprint.
        if(project_methodology.matches("2"))
        {
            taskgroup_data.setFloatingLabelText("Sprint");
        }
        else
        {
            taskgroup_data.setFloatingLabelText("Task group");
        }

        arr_milestone = new ArrayList<String>();
        arr_file_name = new ArrayList<String>();
        field = true;

        // Hidden until showDialog sets the task type to "Story".
        story_point_layout = (RelativeLayout)findViewById(R.id.story_point_layout);
        story_point_layout.setVisibility(View.GONE);
        story_point_hour = (MaterialEditText)findViewById(R.id.story_point_hour);
        story_point_layout_click = findViewById(R.id.story_point_layout_click);

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        customSnackBar = new CustomSnackBar(this);
        cd = new ConnectionDetector(this);
        // Token sent with the task, task group and resource requests built in this activity.
        auth_token=preference_db.getString("auth_token");
        company_name=getIntent().getStringExtra("company_name");
        companyId = Config.COMAPNY_ID;
        project_id = Config.PROJECT_ID;
        desc_txt = (TextView)findViewById(R.id.desc_txt);

        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        description_txt = description;

        arr_send_file = new ArrayList<>();
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        notify_layout=(RelativeLayout)findViewById(R.id.notify_layout);

        task_name = (TextView)findViewById(R.id.task_name);
        task_name_layout = (LinearLayout)findViewById(R.id.task_name_layout);


        // Config.check_page_name equal to "create_subtask" switches the header to subtask mode and
        // shows the parent's name from TaskDetailActivity.
        if(Config.check_page_name != null)
        {
            if(Config.check_page_name.equals("create_subtask"))
            {
                task_name_layout.setVisibility(View.VISIBLE);
                task_name.setText(TaskDetailActivity.task_name);
                title_text.setText("Create SubTask");
            }
        }

        changeStatusBarColor();
        title_text.setTypeface(mirza);

        // check_client is "1" or "0" only right after a checkbox toggle restarted the activity;
        // then set_dat copies the snapshot into the views. Any other value starts a fresh form by
        // resetting the snapshot to nulls and placeholders.
        if(check_client.matches("1"))
        {
            ch_show_client.setChecked(true);
            set_dat();

        }
        else if(check_client.matches("0"))
        {
            ch_show_client.setChecked(false);
            set_dat();
        }
        else
        {
            ch_show_client.setChecked(false);
            task_assign ="";
            tasktitle = null; task_description = null; tasktype = null; task_startdate = null; mile_stone = null; check_checked = "0";
            due_date = "Due date"; est_hr = "Estd hr"; task_priority = "Priority";
        }

        // A group chosen earlier in this session is shown again; null and "" leave the field for
        // GetMilestoneListAPI to fill with the default.
        if(Config.TASKGROUP_NAME != null)
        {
            if(!Config.TASKGROUP_NAME.matches(""))
            {
                taskgroup_data.setText(Config.TASKGROUP_NAME);
            }
        }


        // The two branches differ only in DOMAIN_URL. Each shows the client checkbox when
        // TaskListActivity.check_client is set, keeps milestone_data hidden and refills the form
        // before check_client() attaches the listener, so the setChecked calls above do not
        // trigger a restart.
        if(!TextUtils.isEmpty(selfhosted_url))
        {
            DOMAIN_URL = selfhosted_url;

            if(TaskListActivity.check_client)
            {
                ch_show_client.setVisibility(View.VISIBLE);
            }
            else
            {
                ch_show_client.setVisibility(View.GONE);
            }

            milestone_data.setVisibility(View.GONE);
            taskgroup_data.setVisibility(View.VISIBLE);

            // With the box checked, set_type becomes false so setTaskType below keeps the restored
            // type instead of the default.
            if(ch_show_client.isChecked())
            {
                set_type = false;
                set_dat();
            }
            else
            {
                set_dat();
            }

            check_client();
        }
        else
        {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;

            if(TaskListActivity.check_client)
            {
                ch_show_client.setVisibility(View.VISIBLE);
            }
            else
            {
                ch_show_client.setVisibility(View.GONE);
            }

            milestone_data.setVisibility(View.GONE);
            taskgroup_data.setVisibility(View.VISIBLE);
            if(ch_show_client.isChecked())
            {
                set_type = false;
                set_dat();
            }
            else
            {
                set_dat();
            }

            check_client();
        }

        // Run after set_dat so that, depending on set_type, the defaults chosen in setTaskType and
        // setAssignTo either replace or keep the restored values.
        setPrority(); // set prority
        setAssignTo(); // set assign to

        setTaskType(); //set task type

        // Slides the estimate, due date and priority rows in one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.animateLayoutSlideInDown(est_hour_layout);
                AnimationUtils.animateLayoutSlideInDown(due_date_layout);
                AnimationUtils.animateLayoutSlideInDown(priority_layout);
            }
        }, 1000);


        // Task groups load only when online; without them the group picker reports "No data to
        // show".
        if (cd.isConnectingToInternet())
        {
            new GetMilestoneListAPI(auth_token, Config.COMAPNY_ID, project_id).execute();
        }
        else
        {
            Toast.makeText(CreateTaskActivity.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
        }

        // Text written by the description screen is shown when this activity is created;
        // desc_layout_click stores the current text there before opening that screen.
        if(!TextUtils.isEmpty(Config.CREATE_TASK_DESCRIPTION))
        {
            description.setText(Config.CREATE_TASK_DESCRIPTION);
            desc_txt.setVisibility(View.VISIBLE);
        }

        // On Android M and later the picker opens only when both storage permissions are granted;
        // otherwise they are requested with code 1 and onRequestPermissionsResult opens it.
        // Multiple selection is allowed, and onActivityResult unpacks it through ClipData.
        attach_file_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(attachedfile_access.matches("1"))
                {
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    if (currentapiVersion >= Build.VERSION_CODES.M)
                    {
                        if (ContextCompat.checkSelfPermission(CreateTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateTaskActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(intent, PICKFILE_RESULT_CODE);
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(CreateTaskActivity.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent, PICKFILE_RESULT_CODE);
                    }
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access to attached file", Toast.LENGTH_SHORT).show();
                }
            }
            });


        // Opens the shared action sheet with all_assign_to; the pick also updates task_assign.
        assign_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(assign_to_access.matches("1"))
                {
                    showDialog("Assign To");
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access to assign task", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Opens the numeric estimate dialog, which may also move the due date.
        est_hour_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(estimated_hour_access.matches("1"))
                {
                    showEstimatedHourDialog();
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access to set estimated hours", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the due-date picker, limited to dates on or after the start date when one is set.
        due_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if(due_date_access.matches("1"))
                {
                    showDatePicker();
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access select due date", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the type action sheet; picking "Story" reveals the story point row and "Update"
        // prefills the title.
        task_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(task_type_access.matches("1"))
                {
                    showDialog("Task Type");
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access select task type", Toast.LENGTH_SHORT).show();
                }
            }
        });

        milestone_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                  // An empty group list shows "No data to show" before the access flag is even
                  // checked.
                  if(arr_milestone.size()>0)
                  {
                      if(task_group_access.matches("1"))
                      {
                          milestone_Dialog();
                      }
                      else
                      {
                          Toast.makeText(CreateTaskActivity.this, "You don't have access to select taskgroup", Toast.LENGTH_SHORT).show();
                      }

                  }
                  else {
                      Toast.makeText(CreateTaskActivity.this, "No data to show", Toast.LENGTH_SHORT).show();
                  }

            }
        });

        priority_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(priopity_access.matches("1"))
                {
                    showDialog("Priority");
                }
                else
                {
                    Toast.makeText(CreateTaskActivity.this, "You don't have access to set priority", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Leaves for TaskDescriptionActivity; the text comes back through
        // Config.CREATE_TASK_DESCRIPTION when this activity is created again.
        desc_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String message = description.getText().toString().trim();
                // Only non-empty text is stored, so clearing the field does not clear a
                // description stored earlier.
                if(!TextUtils.isEmpty(message))
                {
                    Config.CREATE_TASK_DESCRIPTION = message;
                }
                Intent intent = new Intent(CreateTaskActivity.this, TaskDescriptionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });

        // The title is required. For type "Story" the story point text, empty or not, replaces
        // story_point_value before sending; other types send its current value. Offline, only a
        // snackbar is shown.
        send_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                 // Notify selections are sent from selected_items, so the static carry-over list
                 // is emptied here.
                 selected_check_items = new ArrayList<>();
                if(cd.isConnectingToInternet())
                {
                    String inputText = task_title.getText().toString().trim();
                    String what_is_it = task_type.getText().toString().trim();
                    String story_point_hour_text = story_point_hour.getText().toString().trim();
                    if(what_is_it.equalsIgnoreCase("Story"))  {
                        if (inputText.length() != 0) {
                            story_point_value = story_point_hour_text;
                            createTaskResponce(inputText);
                        } else {
                            task_title.setError("Please enter task title");
                            Toast.makeText(CreateTaskActivity.this, "Please enter task title", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        if (inputText.length() != 0)
                        {
                            createTaskResponce(inputText);
                        }
                        else
                        {
                            task_title.setError("Please enter task title");
                        }
                    }

                }
                else
                {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });


        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same exit rules as onBackPressed, but this path also clears Config.TASK_NAME_ID
                // and, when coming from the task list, honours Config.isFromProjectTaskGroup.
                TaskListActivity.check_client = false;
                selected_check_items = new ArrayList<>();
                set_type = true;
                Config.TASK_NAME_ID = null;
                get_fieldvalue();
                if(field)
                {
                    arr_file_name = new ArrayList<String>();
                    finish();
                    // finish only schedules the close, so the navigation below still runs; the
                    // destination is chosen by Config.FROM_CREATE_TASK, "tasklist" or "taskgroup".
                    check_client="";

                    if(Config.FROM_CREATE_TASK.matches("tasklist")) {
                        finish();
                        if(Config.isFromProjectTaskGroup){
                            Config.isFromProjectTaskGroup = false;
                            Intent intent = new Intent(CreateTaskActivity.this, ProjectTaskGroupActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(CreateTaskActivity.this, TaskListActivity.class);
                            intent.putExtra("id", companyId);
                            intent.putExtra("company_name", company_name);
                            preference_db.putString("from_lunchpad", "false");
                            startActivity(intent);
                        }
                    }else if(Config.FROM_CREATE_TASK.matches("taskgroup")) {
                        finish();
                        Intent intent = new Intent(CreateTaskActivity.this,TaskGroupListActivity.class);
                        preference_db.putString("from_lunchpad", "false");
                        startActivity(intent);
                    }

                }
                else
                {
                    show_back_dialog();
                }

            }
        });
        // The start date picker has no access flag check, unlike the other pickers.
        start_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                  showStartDatePicker();
            }
        });

        // Draws the notify buttons from Config.associated_user_list, keeping any highlights
        // carried in selected_check_items.
        setAllNotifyEmail();

        // Scans every project's role entry and keeps the one whose key equals Config.PROJECT_ID;
        // priority, type, due date and start date all take the same "other details" permission.
        for (Map.Entry<String, RoleAccessModel> item : TaskListActivity.roleAccessHashMap.entrySet()) {
            String key = item.getKey();

            if (item.getKey().matches(Config.PROJECT_ID))
            {
                priopity_access = item.getValue().getChange_Other_Details_of_Task();
                estimated_hour_access =  item.getValue().getEst_Hours();
                attachedfile_access = item.getValue().getUpload_File_to_Task();
                change_status_of_taskaccess = item.getValue().getChange_Status_of_Task();
                task_type_access = item.getValue().getChange_Other_Details_of_Task();
                due_date_access = item.getValue().getChange_Other_Details_of_Task();
                start_date_access = item.getValue().getChange_Other_Details_of_Task();
                task_group_access = item.getValue().getMove_to_Milestone();
                assign_to_access = item.getValue().getChange_Assigned_to();
            }
        }

        // When opened from a subtask's detail page, the group is fixed to the parent's group and
        // the picker is made unclickable.
        if(getIntent().getStringExtra("from")!=null) {
            if(getIntent().getStringExtra("from").equals("subtask_detail_page"))
            {
                taskgroup_data.setText(getIntent().getStringExtra("mile_stone_name"));
                milestone_layout_click.setClickable(false);
                milestone_data.setKeyListener( null );
            }
        }
    }


    /**
     * Handles only code 1, sent by the attach button; only the first result, the write permission,
     * is checked before the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, PICKFILE_RESULT_CODE);
                } else {
                    Toast.makeText(CreateTaskActivity.this, "No permission to read external storage.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;

        }

    }


    // Each picked file is queued as name##size##content##type for the task upload
    @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
      // Any exception in the steps below, including a picked item with no MIME type or a PDF reply
      // without three parts, ends in the catch and its toast.
      try {
          // Requests other than PICKFILE_RESULT_CODE are ignored, including the file list refresh.
          if (requestCode == PICKFILE_RESULT_CODE) {

              // A cancelled pick skips the queueing but still redraws the list below.
              if (resultCode == RESULT_OK) {

                  // When several files are picked with EXTRA_ALLOW_MULTIPLE, the items come in
                  // ClipData, and each item is handled by its own pass through this method.
                  if (data.getData() == null && data.getClipData() != null) {
                      for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                          onActivityResult(requestCode, resultCode, new Intent().setData(data.getClipData().getItemAt(i).getUri()));
                      }
                      return;
                  }
                  // cr.getType gives the full MIME type, such as "image/png", and ext holds that
                  // string; type is only the matching file extension.
                  Uri uri = data.getData();
                  ContentResolver cr = this.getContentResolver();
                  MimeTypeMap mime = MimeTypeMap.getSingleton();
                  String type = mime.getExtensionFromMimeType(cr.getType(uri));
                  String ext = cr.getType(uri);

                  // JPEG and PNG picks are re-encoded as JPEG at quality 100, and the base64 of
                  // those bytes becomes file_base64 for the queued entry below.
                  if(ext.matches("image/jpeg") || ext.matches("image/JPEG") || ext.matches("image/PNG") || ext.matches("image/png"))
                  {
                      try
                      {
                          Bitmap bm = getBitmapFromUri(uri);
                          file_base64  = Base64.encodeToString(getBytesFromBitmap(bm), Base64.DEFAULT);
                      }
                      catch (IOException e)
                      {
                          e.printStackTrace();

                      }
                  }

                  // For PDFs, the helper returns a string separated by "@@@". Index 1 is the file
                  // name and index 2 is the base64 content; the size is that of the decoded content.
                  if (ext.matches("pdf") || ext.matches("application/pdf"))
                  {
                      String pdfs_content =Config.getFilePathFromURI(this,data.getData(),"pdf");
                      String [] filePaths = pdfs_content.split("@@@");
                      String fileName=filePaths[1];
                      String baseimage=filePaths[2];
                      arr_file_name.add(fileName);
                      arr_send_file.add(fileName+"##"+Base64.decode(baseimage, Base64.DEFAULT).length+"##"+baseimage+"##pdf");
                  }

                  // On API 19 and later only JPEG and PNG images are queued in this block; PDFs
                  // were queued above and other types add no entry on these versions.
                  if (Build.VERSION.SDK_INT >= 19)
                  {

                      if(ext.matches("image/jpeg") || ext.matches("image/JPEG") || ext.matches("image/PNG") || ext.matches("image/png"))
                      {
                          try {
                              Bitmap bitmap1 = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                              // The decoded image is also written out as a new JPEG; the size sent
                              // is that copy's size on disk, and its millisecond file name becomes
                              // the label.
                              String real_path  = saveGalaryImageOnLitkat(bitmap1);
                              // Example: a copy of 250000 bytes gives 250000 / 1024 = 244 by long
                              // division, and the label reads "<millis>.jpg(244.0kb)".
                              file_length = new File(real_path).length();
                              FileName = real_path.substring(real_path.lastIndexOf("/") +1);
                              double file_kb = file_length / 1024;
                              arr_file_name.add(FileName+ "("+String.valueOf(file_kb)+"kb)");
                              ContentResolver cR = this.getContentResolver();
                              String type_image = cR.getType(data.getData());
                              arr_send_file.add(FileName+"##"+file_length+"##"+file_base64+"##"+type_image);

                          } catch (FileNotFoundException e) {
                              e.printStackTrace();
                          }
                      }
                  } else {

                      // Below API 19 the path comes from the MediaStore DATA column, and every
                      // picked type is queued with the current file_base64 and its full MIME type.
                      String picturePath = getPathFromURI(data.getData());
                      FileName = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                      file_length =  new File(picturePath).length();

                      double file_kb = file_length / 1024;
                      double file_mb = file_kb /1024;
                      arr_file_name.add(FileName+ "("+String.valueOf(file_mb)+"kb)");
                      ContentResolver cR = this.getContentResolver();
                      String type_other = mime.getExtensionFromMimeType(cR.getType(uri));
                      String type_other_ex = cR.getType(uri);
                      arr_send_file.add(FileName+"##"+file_length+"##"+file_base64+"##"+type_other_ex);

                  }
              }

              // Redraws the attachment rows; for a multiple pick each recursive pass redraws,
              // while the outer pass returned before reaching here.
              file_list();
          }
      }
      catch (Exception e)
      {
          // A single toast covers every failure while reading or encoding the picked file.
          e.printStackTrace();
          Toast.makeText(this,"Image file not supported",Toast.LENGTH_LONG).show();
      }
  }


    /**
     * Reads the MediaStore DATA column of the first row; returns null when the query yields no
     * rows.
     */
    public String getPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

        String res = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();

        return res;
    }

    /**
     * Writes the bitmap as a JPEG named by the current milliseconds, under an app-named folder
     * when external storage is mounted and under the app's own Pictures directory otherwise.
     * Returns the absolute path, or null when anything fails, and then the caller's new File(null)
     * throws into its outer catch.
     */
    private String saveGalaryImageOnLitkat(Bitmap takedBitmap)
    {
        try {
            File logFile;
            File file;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            }
            else {
                file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }


            if (!file.exists()) {
                file.mkdirs();
            }

            // Millisecond names keep two quick picks from overwriting each other's copy.
            logFile = new File(file, System.currentTimeMillis() + ".jpg");
            temp_path = logFile.getAbsoluteFile();

            logFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(logFile);
            takedBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, fos);
            return logFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image through a read-only file descriptor and closes the descriptor once the
     * bitmap exists.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }
    /**
     * Re-encodes any bitmap as JPEG at quality 100, so a PNG pick is uploaded as JPEG bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }


    /**
     * Copies the stream in 8192-byte chunks until read returns -1; the caller keeps ownership of
     * the stream and must close it.
     */
    public static byte[] readFully(InputStream input) throws IOException
    {
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }


    /**
     * Rebuilds one row per attachment label, each with a box that starts checked. Tapping the row
     * or unchecking its box removes entries whose label equals the row's tag from both lists at
     * the same index and hides the row.
     */
    public void file_list()
    {
        // Clearing first keeps repeated calls from duplicating rows.
        files_layout.removeAllViews();
        if(arr_file_name.size()>0)
        {
            LinearLayout.LayoutParams paramsExample = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsExample.setMargins(0, 5, 0, 0);
            for (String number : arr_file_name)
            {
                final LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                CheckBox chek_box= new CheckBox(this);
                name = new TextView(this);
                name.setText(number);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                ll.addView(chek_box);
                ll.addView(name);
                ll.setTag(number);
                files_layout.addView(ll);
                chek_box.setChecked(true);
                chek_box.setTag(number);
                // The row's tag is its label, and the label is the only key linking the row to its
                // queued entry.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String temp_str =v.getTag().toString();
                        for(int i=0;i<arr_file_name.size();i++)
                        {
                            if(arr_file_name.get(i).equals(temp_str))
                            {
                                arr_send_file.remove(i);
                                arr_file_name.remove(i);
                            }
                        }
                    ll.setVisibility(View.GONE);
                    }

                });

                // Checking again only shows the row; an entry removed on uncheck is not queued
                // again.
                chek_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if(isChecked)
                        {
                            ll.setVisibility(View.VISIBLE);

                        }
                        else {
                            String temp_str =buttonView.getTag().toString();
                            for(int i=0;i<arr_file_name.size();i++)
                            {
                                if(arr_file_name.get(i).equals(temp_str))
                                {
                                    arr_send_file.remove(i);
                                    arr_file_name.remove(i);
                                }
                            }
                            ll.setVisibility(View.GONE);
                        }

                    }
                });
            }
        }

    }

    /* ----------all notify email ------------------*/

    public  void  setAllNotifyEmail(){
        // Builds buttons only when Config.associated_user_list has entries; null or empty leaves
        // the notify area blank.
        all_names=Config.associated_user_list;
        if(all_names != null) {
            if (all_names.size() != 0) {
                setAllButtons();
            }
        }
    }
    /**
     * Converts density-independent pixels with the display metrics, so the padding below looks the
     * same on every screen density.
     */
    private float dpToPx(float dp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Adds one tappable TextView per name to the flow layout. background_1 marks a selected name
     * and background_2 an unselected one.
     */
    public void setAllButtons()
    {


        for(int i =0;i<all_names.size();i++) {

            tv = new TextView(getApplicationContext());
            tv.setText(all_names.get(i).toString());
            tv.setTag(all_names.get(i).toString());
            tv.setTextColor(getResources().getColor(R.color.bg_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding((int) dpToPx(16), (int) dpToPx(8), (int) dpToPx(16), (int) dpToPx(8));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0f);
            params1.setMargins(8, 8, 8, 8);
            SharedPreferences mPrefs = this.getSharedPreferences("MyPref", 0);
            int normalwidth = mPrefs.getInt("fooditemsize",0);
            params1.height = normalwidth;
            params1.width = 0;
            params1.weight = 1.0f;

         String temp_str = tv.getTag().toString().trim();

         // Membership in selected_items sets the first highlight; a non-empty selected_check_items
         // then overrides it and brings selected_items in line.
         if(selected_items.contains(all_names.get(i).toString()))
            {
                tv.setBackgroundResource(R.drawable.background_1);
            }
            else
            {
                tv.setBackgroundResource(R.drawable.background_2);
            }


            // After a client-toggle restart, selected_check_items is what carries the previous
            // picks into the new selected_items.
            if (selected_check_items != null)
            {
                if(selected_check_items.size()>0)
                {
                    if (selected_check_items.contains(all_names.get(i).toString()))
                    {
                        tv.setBackgroundResource(R.drawable.background_1);
                        selected_items.add(all_names.get(i).toString());
                    }
                    else
                    {
                        tv.setBackgroundResource(R.drawable.background_2);
                        selected_items.remove(all_names.get(i).toString());
                    }

                }
            }

            // The view and its width are also recorded in button, the list drawLayout1 packs into
            // rows.
            contactWrapper.addView(tv);
            HashMap<String,Object> map = new HashMap<>();
            map.put("button",tv);
            map.put("width",tv.getMeasuredWidth());
            button.add(map);
            // Toggles the name in both selected_items and selected_check_items and swaps the
            // background; when selected_items is empty the tap always adds.
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("Clicked",v.getTag()+"");
                    String temp_str = v.getTag().toString();
                    if(selected_items.size()!=0) {

                        if (selected_items.contains(temp_str)) {
                            selected_items.remove(temp_str);
                            v.setBackgroundResource(R.drawable.background_2);
                            selected_check_items.remove(temp_str);
                        } else {
                            selected_items.add(temp_str);
                            selected_check_items.add(temp_str);
                            v.setBackgroundResource(R.drawable.background_1);
                        }
                    }
                    else {
                        selected_items.add(temp_str);
                        selected_check_items.add(temp_str);
                        v.setBackgroundResource(R.drawable.background_1);
                    }


                }
            });

        }


    }

    // Wraps the notify buttons into rows that fit the screen width
    public void drawLayout1() {

        // Greedy packing: widths add up in currWidth, a button joins the current row while the
        // total stays below the screen width, and the row closes when the next button would
        // overflow. Example with screen 720 and widths 300, 300, 200: after two buttons 600 + 200
        // > 720, so row 0 holds two and the third starts row 1.
        Display display = getWindowManager().getDefaultDisplay();
        int mscreenwidth = display.getWidth();
        contactWrapper.removeAllViews();
        currCounter = 0;
        currWidth = 0;
        isNewLine = false;
        // One row slot per name, indexed by currCounter.
        LinearLayout[] linearLayout = new LinearLayout[all_names.size()];
        // With no names the array has no slot 0; the exception is swallowed, and the loop below
        // does not run when button is also empty.
        try {
            linearLayout[currCounter] = new LinearLayout(this);
        }
        catch (Exception e)
        {

        }
        int index =0;
        Iterator<HashMap<String,Object>> mIterator = button.iterator();
        while (index < button.size())
        {
            HashMap<String, Object> stringObjectHashMap = mIterator.next();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 0);
            linearLayout[currCounter].setTag(index + 1);
            linearLayout[currCounter].setLayoutParams(params);
            // Width stored by setAllButtons, read back through toString because the map holds
            // Objects.
            currWidth = currWidth + Integer.parseInt(button.get(index).get("width").toString());
            // Both branches place buttons the same way; isNewLine only records that the previous
            // step closed a row.
            if (isNewLine)
            {

                if (mscreenwidth>currWidth)
                {
                    linearLayout[currCounter].addView((View) button.get(index).get("button"));

                    if (!mIterator.hasNext())
                    {
                        contactWrapper.addView(linearLayout[currCounter]);
                    }
                    else
                    {

                        if (mscreenwidth < (currWidth + Integer.parseInt(button.get(index + 1).get("width").toString())))
                        {
                            isNewLine = true;
                            contactWrapper.addView(linearLayout[currCounter]);
                            currCounter++;
                            linearLayout[currCounter] = new LinearLayout(this);
                            currWidth = 0;
                        }
                        else
                        {
                            isNewLine = false;
                        }
                    }
                }
                else
                {
                    isNewLine = true;
                    contactWrapper.addView(linearLayout[currCounter]);
                    currCounter++;
                    linearLayout[currCounter] = new LinearLayout(this);
                    currWidth = 0;
                }
            }
            else
            {

                if (mscreenwidth > currWidth)
                {

                    if (!mIterator.hasNext())
                    {
                        linearLayout[currCounter].addView((View)button.get(index).get("button"));
                        contactWrapper.addView(linearLayout[currCounter]);
                    }
                    else
                    {
                        linearLayout[currCounter].addView((View)button.get(index).get("button"));
                        if (mscreenwidth < currWidth + Integer.parseInt(button.get(index + 1).get("width").toString()))
                        {
                            isNewLine = true;
                            contactWrapper.addView(linearLayout[currCounter]);
                            currCounter++;
                            linearLayout[currCounter] = new LinearLayout(this);
                            currWidth = 0;
                        }
                        else
                        {
                            isNewLine = false;
                        }
                    }
                }
                else
                {
                    isNewLine = true;
                    contactWrapper.addView(linearLayout[currCounter]);
                    currCounter++;
                    linearLayout[currCounter] = new LinearLayout(this);
                    currWidth = 0;
                }

            }
            index ++;
        }
    }

    /**
     * A picker fragment recreated after a configuration change has no listener; looking it up by
     * its tag and reattaching this activity keeps onTimeSet working.
     */
    @Override
    public void onResume() {
        super.onResume();
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        if(tpd != null) tpd.setOnTimeSetListener(this);
    }
    /**
     * Zero-pads each part, so 9:05:00 becomes "09h05m00s".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = hourString+"h"+minuteString+"m"+secondString+"s";
        est_hour_txt.setText(time);
    }

    /**
     * The due date is shown as "MMM dd,yyyy"; a start date in that form becomes the earliest
     * selectable day, and start text that fails to parse leaves no minimum.
     */
    public void showDatePicker() {

        status = true;
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);

        //  min date set
        if(!edit_start_date.getText().toString().trim().equals("")) {
            String  starll_Date = edit_start_date.getText().toString().trim();
            SimpleDateFormat myForm = new SimpleDateFormat("MMM dd,yyyy");
            Date date = null;
            try {
                date = myForm.parse(starll_Date);
                System.out.println(date);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                datePickerDialog.setMinDate(c);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        // The listener is attached after show; the picker reports the date only after a user tap,
        // so it is in place by then.
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth)
            {
                try {
                    // The picker's month is zero-based, so 1 is added before parsing as dd/MM/yyyy
                    // and reformatting.
                    String date = dayOfMonth+"/"+(month+1)+"/"+year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date myDate = sdf.parse(date);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
                    String reformattedStr = sdf2.format(myDate);
                    due_date_txt.setText(reformattedStr);

                    // With no start date, the new due date also becomes the start date; a start
                    // date later than the new due date is pulled back to it.
                    if(!edit_start_date.getText().toString().matches(""))
                    {
                        Date myDate1 = sdf2.parse(edit_start_date.getText().toString());
                        if (!due_date_txt.getText().toString().matches("Due date")
                                && myDate1.getTime()>sdf2.parse(due_date_txt.getText().toString()).getTime())
                        {
                            edit_start_date.setText(due_date_txt.getText().toString());
                        }
                    }
                    else
                    {
                        edit_start_date.setText(reformattedStr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                status =false;
            }
        });

        // Cancelling still clears the picker-open flag.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                             {
                                                 @Override
                                                 public void onCancel(DialogInterface dialog)
                                                 {
                                                     status =false;
                                                 }
                                             }
        );
    }

    // start date set
    public void showStartDatePicker()
    {
        // Sets the start date and then resets the due date to the "Due date" placeholder, so the
        // due date must be picked again after the start changes.
        status = true;
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);
        // Dismissed when the activity pauses, unlike the due-date picker.
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth)
            {
                try {
                    String date = dayOfMonth+"/"+(month+1)+"/"+year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date myDate = sdf.parse(date);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
                    String reformattedStr = sdf2.format(myDate);
                    edit_start_date.setText(reformattedStr);
                    // Due text that is neither the placeholder nor a parsable date makes this
                    // parse throw, and the reset below is then skipped.
                    if(!due_date_txt.getText().toString().matches("Due date"))
                    {
                        Date myDate1 = sdf2.parse(due_date_txt.getText().toString());
                        if (!edit_start_date.getText().toString().matches("")
                                && myDate1.getTime()>sdf2.parse(reformattedStr).getTime())
                        {
                        }
                    }
                    due_date_txt.setText("Due date");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                status =false;
            }
        });

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                             {
                                                 @Override
                                                 public void onCancel(DialogInterface dialog)
                                                 {
                                                     status =false;
                                                 }
                                             }

        );
    }


    /**
     * Dialog for a busy assignee; its list is filled afterwards by CheckAvielableUserAPI. Both
     * buttons send caseid, case_uniqid and project_uniqid from that request's reply, so they
     * depend on it having finished.
     */
    public void showResourceDialog()
    {

        try {
            Resource_dialog = new Dialog(this, R.style.DialogAnimationTag);
            Resource_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Resource_dialog.setContentView(R.layout.resource_notavailable);
            list_user = (ListView) Resource_dialog.findViewById(R.id.list_view);
            Button btn_done = (Button) Resource_dialog.findViewById(R.id.btn_change_user);
            TextView text_create_anyway = (TextView) Resource_dialog.findViewById(R.id.text_create_anyway);
            text_date = (TextView) Resource_dialog.findViewById(R.id.text_assigndate);

            // "Change user" needs AdapterResourceNotfound.assign_id to be non-empty; it posts the
            // reassignment through ChangeAsssignUserAPI.
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AdapterResourceNotfound.assign_id.equals(""))
                    {

                        if(cd.isConnectingToInternet())
                        {
                            try
                            {
                                JSONObject js = new JSONObject();
                                js.put("auth_token",auth_token);
                                js.put("companyId",companyId);
                                js.put("caseid",caseid);
                                js.put("assignedId",AdapterResourceNotfound.assign_id);
                                js.put("start_date",start_date);
                                js.put("caseuniqid",case_uniqid);
                                js.put("project_id",project_uniqid);
                                new ChangeAsssignUserAPI(js).execute();


                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(CreateTaskActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }

                        // The dialog closes whether or not the request was sent.
                        Resource_dialog.dismiss();

                    }
                    else
                    {
                        Toast.makeText(CreateTaskActivity.this, "Please chose the user", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // "Create anyway" keeps the task with the current assign_id and also sends est_hrs; no
            // selection is required.
            text_create_anyway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cd.isConnectingToInternet())
                    {
                        try
                        {
                            JSONObject js = new JSONObject();
                            js.put("auth_token",auth_token);
                            js.put("companyId",companyId);
                            js.put("caseid",caseid);
                            js.put("assignedId",AdapterResourceNotfound.assign_id);
                            js.put("start_date",start_date);
                            js.put("caseuniqid",case_uniqid);
                            js.put("project_id",project_uniqid);
                            js.put("estimated_hours",est_hrs);
                            new CreateAnywayAsssignUserAPI(js).execute();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(CreateTaskActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    Resource_dialog.dismiss();
                }
            });

            Resource_dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
// For time picker
    public void showTimePicker()
    {
        // Opens a 24-hour picker with seconds, starting at the current time; onTimeSet formats the
        // result.
        Calendar now = Calendar.getInstance();
        // Passing this activity as listener is what routes the result to onTimeSet.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        tpd.setThemeDark(true);
        tpd.vibrate(true);
        tpd.dismissOnPause(true);
        tpd.enableSeconds(true);
        tpd.setAccentColor(Color.parseColor("#FF9023"));
        tpd.setTitle("TimePicker Title");
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }


    /**
     * Does nothing when Config.task_type_names is null or empty. A fresh form shows the name
     * Config.type_id_name_map gives for TaskListActivity.default_task_type, or the first type when
     * there is no default; a refilled form keeps tasktype.
     */
    public void setTaskType()
    {
        if (Config.task_type_names != null && Config.task_type_names.size() > 0)
        {
            all_task_type = Config.task_type_names;
            // Only the default branch copies its choice into tasktype; the first-type fallback
            // leaves tasktype unchanged.
            if(set_type)
            {
                if(TaskListActivity.default_task_type !=null)
                {
                    String get_Task_type = Config.type_id_name_map.get(TaskListActivity.default_task_type);
                    task_type.setText(get_Task_type);
                    tasktype = get_Task_type;
                }
                else {
                    String get_Task_type = all_task_type.get(0).toString();
                    task_type.setText(get_Task_type);
                }
            }
            else
            {
                String get_Task_type = all_task_type.get(0).toString();

                task_type.setText(tasktype);
            }
        }
    }

    /**
     * Fixed order Low, Medium, High; the action sheet shows them in this order and
     * getPriorityNumber turns the pick into the sent id.
     */
    public void setPrority()
    {

        all_prority = new ArrayList<>();
        all_prority.add("Low");
        all_prority.add("Medium");
        all_prority.add("High");
    }

    /**
     * With a saved assignee, a fresh form shows the default assignee from
     * Config.associated_id_user_list_map when TaskListActivity.default_ass is set, and the saved
     * name otherwise. With none, "Me" is shown only when a community URL is stored.
     */
    public void setAssignTo()
    {
        all_assign_to = Config.associated_user_list;
        // matches("") on the saved name is an exact test for the empty string.
        if (task_assign != null && !task_assign.matches(""))
        {
            if (TaskListActivity.default_ass != null && set_type)
            {
                String get_assign_to = Config.associated_id_user_list_map
                        .get(TaskListActivity.default_ass);

                assign_to.setText(get_assign_to);
            }
            else
            {
                assign_to.setText(task_assign);
            }
        }
        else
        {
            if(!TextUtils.isEmpty(community_url))
            {
                assign_to.setText("Me");
            }

        }

    }

    /**
     * One action sheet serves priority, task type and assignee; any field_type other than the
     * first two lists all_assign_to.
     */
    private void showDialog(final String field_type) {

        status = true;
        final String[] stringItems;
        // The same field_type test chooses the items here and routes the pick below, so both must
        // use matching strings.
        if(field_type.equalsIgnoreCase("Priority"))
        {
            stringItems = all_prority.toArray(new String[0]);
        }
        else if(field_type.equalsIgnoreCase("Task Type"))
        {
            stringItems = all_task_type.toArray(new String[0]);
        }
        else
        {
            stringItems = all_assign_to.toArray(new String[0]);
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(CreateTaskActivity.this, stringItems, null);
        dialog.title("Set " +field_type).titleTextSize_SP(14.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if(field_type.equalsIgnoreCase("Priority"))
                {
                    priority_txt.setText(stringItems[position].toString());
                }
                else if(field_type.equalsIgnoreCase("Task Type"))
                {
                    task_type.setText(stringItems[position].toString());
                    // Choosing "Update" prefills the title with "Daily Update - " plus today's
                    // date in dd/MM/yyyy.
                    if(task_type.getText().toString().trim().matches("Update"))
                    {
                        Calendar cal = Calendar.getInstance();

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String sDate = sdf.format(cal.getTime());


                        task_title.setText("Daily Update - " + sDate);
                    }
                }
                else
                {
                    assign_to.setText(stringItems[position].toString());
                    task_assign = assign_to.getText().toString().trim();
                }
                status =false;
                // Checked after every pick, so the story point row follows the current type
                // whichever field was changed.
                if (task_type.getText().toString().equalsIgnoreCase("Story")) {
                    story_point_layout.setVisibility(View.VISIBLE);
                } else {

                    story_point_layout.setVisibility(View.GONE);
                }
            }

        });
        // Closing the sheet without a pick also clears the picker-open flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                status = false;
            }
        });

    }

    // For My Milestone Show Data
    private void milestone_Dialog()
    {
        // Splits each name##id entry and refreshes hm_milestone_name before listing the names.
        List milestone_name_id = new ArrayList();
        for (int i = 0; i < arr_milestone.size(); i++)
        {
            String milestone_split = arr_milestone.get(i);
            String[] split_b = milestone_split.split("##");
            String mile_stne_name =split_b[0];
            String mile_stne_id =split_b[1];
            milestone_name_id.add(mile_stne_name);
            hm_milestone_name.put(mile_stne_name,mile_stne_id);
        }

        // Names appear in the order GetMilestoneListAPI stored them.
        final String[] stringItems = (String[])milestone_name_id.toArray(new String[0]);

        final ActionSheetDialog dialog = new ActionSheetDialog(CreateTaskActivity.this, stringItems, null);
        dialog.title("Chose Any:").titleTextSize_SP(15.5f).show();
        // The pick updates get_milestoneid, Config.TASKGROUP_NAME and the shown text;
        // createTaskResponce later maps the shown text back to an id.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = stringItems[position];
                get_milestoneid  = hm_milestone_name.get(value);
                Config.TASKGROUP_NAME = value;
                taskgroup_data.setText(value);
                dialog.dismiss();
            }
        });
    }

       /**
        * Builds the request from the form and posts it with Volley. Optional keys go in only when
        * their view holds something other than empty or its placeholder. Success clears the form
        * and, unless the assignee was reported busy, leaves through resetView; failure keeps the
        * form and sets set_type to false.
        */
       public void createTaskResponce(String titlCr)
    {
        final LoadToast toast = new LoadToast(this);
        toast.setText("Creating task...");
        toast.setTranslationY(300);
        toast.setTextColor(Color.WHITE);
        toast.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        toast.setProgressColor(Color.WHITE);
        toast.show();


        // Always sent: token, ids, title, the client flag check_checked and story_point.
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("auth_token", auth_token);
        jsonMap.put("project_id", project_id);
        jsonMap.put("company_id", companyId);
        jsonMap.put("title", titlCr);
        jsonMap.put("is_client", check_checked);
        jsonMap.put("story_point", story_point_value);

        // The shown "MMM dd,yyyy" text becomes yyyy-MM-dd and start_date keeps it for the
        // availability request; text that fails to parse is sent unchanged.
        if(edit_start_date.getText().toString().length()!=0)
        {
            String get_start_date = edit_start_date.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); // 2012-12-06
            try {
                Date myDate = sdf.parse(get_start_date);
                get_start_date = sdf2.format(myDate);
                start_date = sdf2.format(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            jsonMap.put("gantt_start_date",get_start_date);

        }

        // The due date is sent as "E MMM dd", weekday, month and day without a year.
        if(!due_date_txt.getText().toString().matches("Due date"))
        {
            String dueDate = due_date_txt.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("E MMM dd");
            try {
                Date myDate = sdf.parse(dueDate);
                dueDate = sdf2.format(myDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            jsonMap.put("due_date",dueDate );
        }

        // The "Estd hr" placeholder means no estimate, and the key is left out.
        if(!est_hour_txt.getText().toString().matches("Estd hr"))
        {
            // Removes "hrs" with or without a leading space, so "4.5hrs" is sent as "4.5".
            est_hrs = est_hour_txt.getText().toString().trim().replaceAll(" ?hrs","");
            jsonMap.put("estimated_hours",est_hrs );
        }


        // CS_milestone from milestone_data is overwritten below whenever Config.TASK_NAME_ID is
        // set or the group field has text.
        if(milestone_data.getText().toString().length() != 0)
        {
            String mile_stone  = milestone_data.getText().toString().trim();
            mile_stone = hm_milestone_name.get(mile_stone);
            jsonMap.put("CS_milestone",mile_stone);

        }

        // A group id set elsewhere in Config.TASK_NAME_ID takes precedence over the group name
        // shown in the view.
        if(Config.TASK_NAME_ID != null)
        {
            jsonMap.put("CS_milestone",Config.TASK_NAME_ID);
        }
        else
        {
            if(taskgroup_data.getText().toString().length() != 0)
            {
                String mile_stone  = taskgroup_data.getText().toString().trim();
                mile_stone = hm_milestone_name.get(mile_stone);
                jsonMap.put("CS_milestone",mile_stone);

            }
        }

        if(description.getText().toString().length() != 0)
        {
            jsonMap.put("description_message",description.getText().toString() );
        }

        // Sent only after a priority was picked; the id comes from getPriorityNumber.
        if(!priority_txt.getText().toString().matches("Priority"))
        {
            String get_prority = getPriorityNumber(priority_txt.getText().toString());
            jsonMap.put("priority", get_prority);
        }

        // The shown type name is sent as its id from Config.type_name_id_map.
        if(task_type.getText().toString().length() != 0)
        {
            jsonMap.put("type_id", Config.type_name_id_map.get(task_type.getText().toString()));
        }
        // The shown assignee name is turned into an id through Config.associated_user_list_map.
        if(assign_to.getText().toString().length()!=0)
        {
            String get_assigndID_Name = Config.associated_user_list_map.get(assign_to.getText().toString());
            user_name = assign_to.getText().toString().trim();
            jsonMap.put("assign_to", get_assigndID_Name);
        }

        // Notify picks become an array of user ids in email_user.
        if(selected_items.size()!=0)
        {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<selected_items.size();i++)
            {
                String get_id = Config.associated_user_list_map.get(selected_items.get(i).toString());
                jsonArray.put(get_id);
            }
            jsonMap.put("email_user",jsonArray);
        }

        // Each queued attachment becomes an object with name, size, content and type under
        // file_attachment.
        if (arr_send_file.size() > 0)
        {
            try {
                JSONArray js = new JSONArray();
                for (int i = 0; i < arr_send_file.size(); i++) {
                    String temp_sent =arr_send_file.get(i);
                    // Base64 text contains no '#', so splitting on "##" recovers the four fields
                    // as long as the file name contains none.
                    String[] split_b = temp_sent.split("##");
                    String file_name =split_b[0];
                    String file_size =split_b[1];
                    String base_64_id =split_b[2];
                    String base_64 =split_b[3];
                    JSONObject js_child = new JSONObject();
                    js_child.put("name",file_name);
                    js_child.put("size",file_size);
                    js_child.put("content",base_64_id);
                    js_child.put("type",base_64);
                    js.put(js_child);
                }

                jsonMap.put("file_attachment",js);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Only the subtask-detail entry path adds parent_task_id, which makes the new task a
        // subtask.
        if ("subtask_detail_page".equals(getIntent().getStringExtra("from"))) {
            jsonMap.put("parent_task_id",TaskDetailActivity.parent_task_id);
        }
        JSONObject jsonpost = new JSONObject(jsonMap);

        // Sent as application/json through the shared request queue; the reply is handled on the
        // main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, DOMAIN_URL + "/taskPost.json", jsonpost,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // This status is the reply's status text, separate from the activity's
                        // picker flag of the same name.
                        String status = null,msg=null;
                        // Cleared on any reply, so a group id set in Config applies to one submit
                        // only.
                        Config.TASK_NAME_ID= null;
                        System.out.println(response.toString());
                        try
                        {

                            // GTLG equal to "1" together with isAssignedUserFree other than "1"
                            // marks the assignee as busy: check flips so the success branch stays
                            // on screen, the resource dialog opens and the availability request
                            // fills its list. A missing isAssignedUserFree never triggers this.
                            if (response.has("GTLG") && !response.isNull("GTLG")){
                                String gtlg = response.getString("GTLG");
                                String isAssignedUserFree = null;
                                String projId = null;
                                String cs_cur_assign_to = null;
                                String caseid = null;
                                String caseUniqId = null;
                                // The ids of the created task arrive inside the "reponse" object.
                                if (response.has("reponse") && !response.isNull("reponse")) {
                                    JSONObject reponse_object = response.getJSONObject("reponse");

                                    if (reponse_object.has("isAssignedUserFree") && !reponse_object.isNull("isAssignedUserFree")) {
                                        isAssignedUserFree = reponse_object.getString("isAssignedUserFree");
                                    }
                                    if (reponse_object.has("projId") && !reponse_object.isNull("projId")) {
                                        projId = reponse_object.getString("projId");
                                    }
                                    if (reponse_object.has("cs_cur_assign_to") && !reponse_object.isNull("cs_cur_assign_to")) {
                                        cs_cur_assign_to = reponse_object.getString("cs_cur_assign_to");
                                    }
                                    if (reponse_object.has("caseid") && !reponse_object.isNull("caseid")) {
                                        caseid = reponse_object.getString("caseid");
                                    }
                                    if (reponse_object.has("caseUniqId") && !reponse_object.isNull("caseUniqId")) {
                                        caseUniqId = reponse_object.getString("caseUniqId");
                                    }
                                }

                                // gtlg.matches("1") is an exact comparison; the empty-string test
                                // before it is covered by it.
                                if (!gtlg.equals("") && gtlg.matches("1")
                                        && isAssignedUserFree != null && !isAssignedUserFree.matches("1")) {
                                    check = "notavilabe";
                                    showResourceDialog();
                                    if (cd.isConnectingToInternet()) {
                                        try {
                                            JSONObject js = new JSONObject();
                                            js.put("auth_token", auth_token);
                                            js.put("companyId", companyId);
                                            js.put("caseuniqid", caseUniqId);
                                            js.put("caseid", caseid);
                                            js.put("project_id", projId);
                                            js.put("gantt_start_date", start_date);
                                            js.put("assignedId", cs_cur_assign_to);
                                            js.put("estimated_hours", est_hrs);
                                            new CheckAvielableUserAPI(js).execute();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(CreateTaskActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                            // status and msg stay null when the reply lacks them, which leads to
                            // the failure branch.
                            if(response.has("status") && !response.isNull("status")){
                                status = response.getString("status");
                            }
                            System.out.println(response.toString());
                            if(response.has("msg") && !response.isNull("msg")){
                                msg = response.getString("msg");
                            }
                            // Only the exact text "OK" counts as success.
                            if(status!=null && status.contentEquals("OK")){
                                toast.success();
                                set_null();
                                set_type = true;
                                check_client = "";
                              // When the assignee was busy, the screen stays open for the resource
                              // dialog, whose requests call resetView themselves on success.
                              if(check.matches("avilable")) {
                                    resetView();
                                }

                            }else
                            {
                                // The server's msg is shown as is, and set_type false keeps the
                                // restored type on the next fill.
                                toast.error();
                                set_type = false;
                                Toast.makeText(CreateTaskActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(CreateTaskActivity.this,"Something went wrong please try after some time !",Toast.LENGTH_SHORT).show();
                            toast.error();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                toast.error();
                Toast.makeText(CreateTaskActivity.this,"Something went wrong please try after some time !",Toast.LENGTH_SHORT).show();

            }
        }) {
            // Replaces Volley's default headers with a JSON content type only.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Uses Config.MY_SOCKET_TIMEOUT_MS as the timeout together with Volley's default retry
        // count and backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(jsonObjReq);
    }





        private void hideLoader()
        {
            progress_dialog.dismiss();
        }


    /**
     * Leaves after a successful create or reassignment and returns to the screen named by
     * Config.FROM_CREATE_TASK; any value other than "tasklist" or "taskgroup" leaves this activity
     * open.
     */
    public void resetView()
    {
        TaskListActivity.check_client = false;
        if(Config.FROM_CREATE_TASK.matches("tasklist")) {
            finish();
            if(Config.isFromProjectTaskGroup){
                Config.isFromProjectTaskGroup = false;
                Intent intent = new Intent(CreateTaskActivity.this, ProjectTaskGroupActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(CreateTaskActivity.this, TaskListActivity.class);
                intent.putExtra("id", companyId);
                intent.putExtra("company_name", company_name);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
        }else if(Config.FROM_CREATE_TASK.matches("taskgroup")) {
            finish();
            Intent intent = new Intent(CreateTaskActivity.this,TaskGroupListActivity.class);
            preference_db.putString("from_lunchpad", "false");
            startActivity(intent);
        }

    }

    /**
     * High maps to "0", Medium to "1" and Low to "2", in either capitalisation; anything else,
     * such as the "Priority" placeholder, falls back to "1".
     */
    private String getPriorityNumber(String priority_legend)
    {
        String periority_id = "0";

        switch (priority_legend){
            case "high":
                periority_id = "0";
                break;
            case "High":
                periority_id = "0";
                break;
            case "low":
                periority_id = "2";
                break;
            case "Low":
                periority_id = "2";
                break;
            case "medium":
                periority_id = "1";
                break;
            case "Medium":
                periority_id = "1";
                break;
            default:
                periority_id = "1";
        }
        return periority_id;
    }

    /**
     * Maps a status name to its id: New "1", In Progress "2", Closed "3", Resolved "5", and
     * anything else "1". Before mapping it appends the four status names to all_task_type.
     */
    private String getCSLegand(String cs_legend)
    {
        String cs_id = "0";
        all_task_type.add("New");
        all_task_type.add("In Progress");
        all_task_type.add("Resolved");
        all_task_type.add("Closed");
        switch (cs_legend){
            case "New":
                cs_id = "1";
                break;
            case "In Progress":
                cs_id = "2";
                break;
            case "Closed":
                cs_id = "3";
                break;
            case "Resolved":
                cs_id = "5";
                break;
            default:
                cs_id = "1";
        }
        return cs_id;
    }

    /**
     * Edits the estimate shown as "<number>hrs". Empty input resets the text to "Estd hr", zero is
     * refused, and input that is not a number keeps the dialog open with a toast.
     */
    public void showEstimatedHourDialog()
    {
        View dialog_rename = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        RelativeLayout name_layout = (RelativeLayout) dialog_rename.findViewById(R.id.user_name_layout);
        final MaterialEditText input_edt = (MaterialEditText) dialog_rename.findViewById(R.id.user_email);
        // Cutting the last three characters removes "hrs" so the box shows only the number, for
        // example "6hrs" becomes "6".
        if(est_hour_txt.getText().toString().trim().endsWith("hrs")) {
            String det_est = est_hour_txt.getText().toString().trim();
            String exsist_est = det_est.substring(0, det_est.length() - 3);
            input_edt.setText(exsist_est);
        }
        else {
            input_edt.setText("");
        }

        // autoDismiss is off, so each exit path below dismisses the dialog itself.
        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("Enter Estimated Hour")
                .cancelable(false)
                .autoDismiss(false)
                .customView(name_layout, true)
                .positiveText("Ok")
                .negativeText("Cancel")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Blank input clears the estimate back to its placeholder instead of
                        // reporting an error.
                        if(input_edt.getText().toString().trim().length() != 0)
                        {
                            double est_value;
                            try {
                                est_value = Double.parseDouble(input_edt.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                Toast.makeText(CreateTaskActivity.this, "Please enter a valid estimated hour", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any non-zero number is accepted, including negative values.
                            if(est_value != 0) {

                                est_hour_txt.setText(input_edt.getText().toString().trim() + "hrs");
                                mMaterialDialog.dismiss();
                                // The due date is recomputed only when gnc or gtlg is non-empty,
                                // gtlt_text or gnc is "1", and TaskListActivity.workhour_perday is
                                // set; otherwise only the text changes.
                                if (TaskListActivity.gnc.equals("") && TaskListActivity.gtlg.equals("")) {
                                    est_hour_txt.setText(input_edt.getText().toString().trim() + "hrs");
                                }
                                else if (!TaskListActivity.gtlt_text.matches("1") &&
                                        !TaskListActivity.gnc.equals("1")) {
                                    est_hour_txt.setText(input_edt.getText().toString().trim() + "hrs");
                                }
                                else if (!TaskListActivity.workhour_perday.matches("")) {

                                    // Due date is moved forward by the number of working days the estimate needs
                                    int screen_workper_day = Double.valueOf(TaskListActivity.workhour_perday).intValue();
                                    // Fractional estimates are rounded up to whole hours.
                                    int total = (int) Math.ceil(Double.parseDouble(input_edt.getText().toString().trim()));
                                    // Example with 8 hours a day: an estimate of 20 leaves 20 % 8
                                    // = 4, so day = 2 and the due date is start plus two days. An
                                    // estimate of 16 divides evenly, so day = 16 / 8 - 1 = 1. An
                                    // estimate of exactly 8 matches neither branch and leaves the
                                    // due date unchanged.
                                    if (total > screen_workper_day) {
                                        int day;
                                        // A remainder means the estimate spills into one more day
                                        // beyond the whole days; integer division already counts
                                        // the day it starts on.
                                        if ((total % screen_workper_day) > 0) {
                                            day = total / screen_workper_day;
                                        }
                                        else {
                                            day = (total / screen_workper_day) - 1;
                                        }

                                        // With no start date the count runs from today.
                                        if (edit_start_date.getText().toString().matches("")) {
                                            Calendar c1 = Calendar.getInstance();
                                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                                            String date_str = sdf.format(c1.getTime());
                                            c1.add(Calendar.DATE, day);
                                            String date_suc = sdf.format(c1.getTime());
                                            due_date_txt.setText(date_suc);
                                        }
                                        else
                                        {
                                            // The start date is parsed from its "MMM dd,yyyy"
                                            // text; if that fails the count runs from today.
                                            Calendar c1 = Calendar.getInstance();
                                            String no_of_date_str = edit_start_date.getText().toString();

                                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                                            String date_str = sdf.format(c1.getTime());

                                            try {
                                                c1.setTime(sdf.parse(no_of_date_str));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            c1.add(Calendar.DATE, day);
                                            String date_suc = sdf.format(c1.getTime());
                                            due_date_txt.setText(date_suc);
                                        }

                                    }
                                    else if (total < screen_workper_day)
                                    {

                                        // An estimate shorter than one working day puts the due
                                        // date on the start date, or on today when there is none.
                                        if (edit_start_date.getText().toString().matches("")) {
                                            Calendar c1 = Calendar.getInstance();
                                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                                            String date_str = sdf.format(c1.getTime());

                                            String date_suc = sdf.format(c1.getTime());
                                            due_date_txt.setText(date_suc);
                                        }
                                        else
                                        {
                                            due_date_txt.setText(edit_start_date.getText().toString());
                                        }

                                    }
                                }
                            }
                            else
                            {
                                // Zero closes the dialog and leaves the previous estimate in
                                // place.
                                mMaterialDialog.dismiss();
                                Toast.makeText(CreateTaskActivity.this, "Estimated hour cannot be 0!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // Empty input counts as clearing the estimate.
                            mMaterialDialog.dismiss();
                            est_hour_txt.setText("Estd hr");
                        }
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mMaterialDialog.dismiss();
                    }
                })

                .show();

    }

    /**
     * A form with nothing entered returns straight to the screen named by Config.FROM_CREATE_TASK;
     * otherwise show_back_dialog asks before leaving. Unlike the toolbar back button, this path
     * always opens TaskListActivity for "tasklist".
     */
    @Override
    public void onBackPressed() {
        TaskListActivity.check_client = false;
        selected_check_items = new ArrayList<>();
        set_type = true;
        get_fieldvalue();

        // field was just refreshed by get_fieldvalue, so it reflects the current views.
        if(field)
        {
            arr_file_name = new ArrayList<String>();
            check_client = "";
            if(Config.FROM_CREATE_TASK.matches("tasklist"))
            {

                finish();
                Intent intent = new Intent(CreateTaskActivity.this, TaskListActivity.class);
                intent.putExtra("id", companyId);
                intent.putExtra("company_name", company_name);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
            else if(Config.FROM_CREATE_TASK.matches("taskgroup"))
            {
                finish();
                Intent intent = new Intent(CreateTaskActivity.this,TaskGroupListActivity.class);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
        }
        else
        {
            show_back_dialog();
        }

    }

    /**
     * YES clears the views and the client flag before returning to the source screen; NO only
     * closes the prompt.
     */
    public void show_back_dialog()
    {
        new MaterialDialog.Builder(this)
                .content("Do you want to proceed without saving the changes ? ")
                .positiveText("YES")
                .negativeText("NO")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        arr_file_name = new ArrayList<String>();
                          finish();
                          set_null();
                          check_client = "";

                        if(Config.FROM_CREATE_TASK.matches("tasklist")) {
                            finish();
                            Intent intent = new Intent(CreateTaskActivity.this, TaskListActivity.class);
                            intent.putExtra("id", companyId);
                            intent.putExtra("company_name", company_name);
                            preference_db.putString("from_lunchpad", "false");
                            startActivity(intent);
                        }else if(Config.FROM_CREATE_TASK.matches("taskgroup")) {
                            finish();
                            Intent intent = new Intent(CreateTaskActivity.this,TaskGroupListActivity.class);
                            preference_db.putString("from_lunchpad", "false");
                            startActivity(intent);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the client checkbox only when TaskListActivity.cr_text is "1" and is_client is "0",
     * and wires it like check_client except that an assignee missing from the non-client list is
     * saved as "Me". The start date row shows only when gtlt_text or gnc is "1".
     */
    public void visible_condition() {
        if (!TaskListActivity.cr_text.equals("")) {
            if (TaskListActivity.cr_text.matches("1") && TaskListActivity.is_client.matches("0")) {
                ch_show_client.setVisibility(View.VISIBLE);
                ch_show_client.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            // Checking does nothing when the non-client list is empty.
                            if (TaskListActivity.arr_notclient.size() > 0) {
                                Config.associated_user_list = TaskListActivity.arr_notclient;
                                all_names = TaskListActivity.arr_notclient;
                                all_assign_to = TaskListActivity.arr_notclient;

                                check_client = "1";
                                check_checked = "1";
                                tasktitle = task_title.getText().toString().trim();
                                task_description = description.getText().toString().trim();

                                // A current assignee who is not in the non-client list is replaced
                                // by "Me" in the snapshot.
                                if(!TaskListActivity.arr_notclient.contains(assign_to.getText().toString().trim())) {
                                    task_assign = "Me";
                                }else {
                                    task_assign = assign_to.getText().toString().trim();
                                }
                                tasktype = task_type.getText().toString().trim();
                                task_startdate = edit_start_date.getText().toString().trim();
                                due_date = due_date_txt.getText().toString().trim();
                                est_hr = est_hour_txt.getText().toString().trim();
                                mile_stone = milestone_data.getText().toString().trim();

                                task_priority = priority_txt.getText().toString().trim();
                                finish();
                                Intent intent = getIntent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }

                        } else {
                            Config.associated_user_list = TaskListActivity.arr_withclient;
                            all_names = TaskListActivity.arr_withclient;
                            all_assign_to = TaskListActivity.arr_withclient;
                            check_client = "0";
                            check_checked = "0";
                            tasktitle = task_title.getText().toString().trim();
                            task_description = description.getText().toString().trim();
                            task_assign = assign_to.getText().toString().trim();
                            tasktype = task_type.getText().toString().trim();
                            task_startdate = edit_start_date.getText().toString().trim();
                            due_date = due_date_txt.getText().toString().trim();
                            est_hr = est_hour_txt.getText().toString().trim();
                            mile_stone = milestone_data.getText().toString().trim();

                            task_priority = priority_txt.getText().toString().trim();
                            finish();
                            Intent intent = getIntent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                ch_show_client.setVisibility(View.GONE);
            }
        } else {
            ch_show_client.setVisibility(View.GONE);
        }


        // With both gnc and gtlg empty the start date row stays hidden.
        if (TaskListActivity.gnc.equals("") && TaskListActivity.gtlg.equals("")) {
            startdate_layout.setVisibility(View.GONE);
        } else {
            if (TaskListActivity.gtlt_text.matches("1") ||
                    TaskListActivity.gnc.equals("1")) {
                startdate_layout.setVisibility(View.VISIBLE);
                start_date_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStartDatePicker();
                    }
                });
            } else {
                startdate_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the static snapshot into the views; nulls set through setText show as empty text.
     */
    public void set_dat() {
        task_title.setText(tasktitle);
        description.setText(task_description);

            // With a non-client list present, an assignee missing from it becomes "Me" in
            // task_assign only, and setAssignTo, run later in onCreate, shows it.
            if(TaskListActivity.arr_notclient != null && TaskListActivity.arr_notclient.size()>0)
            {
                if(!TaskListActivity.arr_notclient.contains(task_assign)) {
                    task_assign = "Me";
                }
                else
                {
                    assign_to.setText(task_assign);
                }
            }
            else
            {
                assign_to.setText(task_assign);
            }

        task_type.setText(tasktype);
        edit_start_date.setText(task_startdate);
        due_date_txt.setText(due_date);
        est_hour_txt.setText(est_hr);
        milestone_data.setText(mile_stone);
        priority_txt.setText(task_priority);
    }

    /**
     * Empties every form view; the placeholder texts are not restored.
     */
    public void set_null() {
        task_title.setText("");
        description.setText("");
        assign_to.setText("");
        task_type.setText("");
        edit_start_date.setText("");
        due_date_txt.setText("");
        est_hour_txt.setText("");
        milestone_data.setText("");
        priority_txt.setText("");
    }

    /**
     * Toggling saves the form into the static snapshot, points the user lists at
     * TaskListActivity's non-client or with-client list, and restarts this activity with the same
     * intent and no animation; onCreate then sees check_client "1" or "0" and refills.
     */
    public void check_client() {
        ch_show_client.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking does nothing when the non-client list is empty. This branch leaves
                    // task_assign as it was.
                    if (TaskListActivity.arr_notclient.size() > 0) {
                        Config.associated_user_list = TaskListActivity.arr_notclient;
                        all_names = TaskListActivity.arr_notclient;
                        all_assign_to = TaskListActivity.arr_notclient;
                        check_client = "1";
                        check_checked = "1";
                        tasktitle = task_title.getText().toString().trim();
                        task_description = description.getText().toString().trim();
                        tasktype = task_type.getText().toString().trim();
                        task_startdate = edit_start_date.getText().toString().trim();
                        due_date = due_date_txt.getText().toString().trim();
                        est_hr = est_hour_txt.getText().toString().trim();
                        mile_stone = milestone_data.getText().toString().trim();

                        task_priority = priority_txt.getText().toString().trim();
                        // finish first, then the same intent is started again, so the snapshot
                        // written above must be complete before this line.
                        finish();
                        Intent intent = getIntent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }

                } else {
                    Config.associated_user_list = TaskListActivity.arr_withclient;
                    all_names = TaskListActivity.arr_withclient;
                    all_assign_to = TaskListActivity.arr_withclient;
                    check_client = "0";
                    check_checked = "0";
                    tasktitle = task_title.getText().toString().trim();
                    task_description = description.getText().toString().trim();
                    task_assign = assign_to.getText().toString().trim();
                    tasktype = task_type.getText().toString().trim();
                    task_startdate = edit_start_date.getText().toString().trim();
                    due_date = due_date_txt.getText().toString().trim();
                    est_hr = est_hour_txt.getText().toString().trim();
                    mile_stone = milestone_data.getText().toString().trim();

                    task_priority = priority_txt.getText().toString().trim();
                    finish();
                    Intent intent = getIntent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns false as soon as title, description or start date is non-empty, or due date,
     * estimate or priority differs from its placeholder; true only when all six are untouched.
     * Assignee, type, task group, notify picks and attachments are not checked. Also empties
     * selected_check_items.
     */
    public  Boolean get_fieldvalue() {
        selected_check_items = new ArrayList<>();
        if (!task_title.getText().toString().trim().matches("")) {

            field = false;
        } else if (!description.getText().toString().trim().matches("")) {

            field = false;
        } else if (!edit_start_date.getText().toString().trim().matches("")) {

            field = false;
        } else if (!due_date_txt.getText().toString().trim().matches("Due date")) {

            field = false;
        } else if (!est_hour_txt.getText().toString().trim().matches("Estd hr")) {

            field = false;
        } else if (!priority_txt.getText().toString().trim().matches("Priority")) {

            field = false;
        } else {
            field = true;

        }
        return field;
    }

    /**
     * Colours the status bar on Lollipop and later; older versions keep the theme's bar.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    private void uploadPDF(String file_path, String file_type)
    {
        String time_stamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        File file = new File(file_path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("pdf", file.getName(), fileBody);
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), time_stamp);
        Call<String> call = retrofit.create(PDFInterface.class).uploadImage(filePart, nameBody);
        Log.d("assss", "asss");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Log.d("mullllll", response.body().toString());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Posts auth_token, companyId and project_uid to getCompanyMilestones.json on a worker thread;
     * the reply's milestones object maps id to name. onPostExecute, back on the main thread, shows
     * the default group when none was chosen and rebuilds hm_milestone_name so the shown name
     * resolves to get_milestoneid.
     */
    private class GetMilestoneListAPI extends AsyncTask<String, Void, Boolean>
    {
        ProgressDialog dialog;
        String str_json;
        /**
         * Built at construction from DOMAIN_URL, which onCreate sets before creating this task.
         */
        String milestoneListURL = DOMAIN_URL + "/getCompanyMilestones.json";
        JSONObject json = null;
        String status = "";
        String auth_token;
        String companyId;
        String proj_id;
        JSONObject jsonObject;

        /**
         * The body is assembled once here; a failure while building it is only printed.
         */
        public GetMilestoneListAPI(String auth_token, String companyId, String proj_id)
        {
            this.auth_token = auth_token;
            this.companyId = companyId;
            this.proj_id = proj_id;
            try
            {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.companyId);
                jsonObject.put("project_uid", this.proj_id);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Reads status and the lists set by doInBackground; its Boolean result is always null and
         * is ignored.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            try
            {
                if (status != null && status.equalsIgnoreCase("OK"))
                {
                    // A null Config.TASKGROUP_NAME means nothing was chosen in this session, so
                    // the default becomes the choice; the subtask-detail entry keeps the parent's
                    // group in the view.
                    if (Config.TASKGROUP_NAME == null)
                    {
                        Config.TASKGROUP_NAME = defaultmilestone;
                        if (getIntent().getStringExtra("from") == null
                                || !getIntent().getStringExtra("from").equals("subtask_detail_page"))
                        {
                            taskgroup_data.setText(defaultmilestone);
                        }
                    }
                    // Runs only with a non-empty list and a chosen name; the group id then comes
                    // from the name-to-id map.
                    if (arr_milestone != null && arr_milestone.size() > 0
                            && Config.TASKGROUP_NAME != null && !Config.TASKGROUP_NAME.matches(""))
                    {
                        if (getIntent().getStringExtra("from") == null
                                || !getIntent().getStringExtra("from").equals("subtask_detail_page"))
                        {
                            taskgroup_data.setText(Config.TASKGROUP_NAME);
                        }
                        // Refills hm_milestone_name here too, so submitting without opening the
                        // picker can still map the shown name to an id.
                        for (int i = 0; i < arr_milestone.size(); i++)
                        {
                            String[] split_b = arr_milestone.get(i).split("##");
                            String mile_stne_name = split_b[0];
                            String mile_stne_id = split_b[1];
                            hm_milestone_name.put(mile_stne_name, mile_stne_id);
                        }
                        get_milestoneid = hm_milestone_name.get(Config.TASKGROUP_NAME);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Runs off the main thread and stores its results in fields that onPostExecute reads.
         */
        @Override
        public Boolean doInBackground(String... params)
        {
            try
            {
                str_json = new Jsonparsewithobject().postData(milestoneListURL, this.jsonObject);
                json = new JSONObject(str_json);
                // Replaced before parsing the groups, so a reply without milestones leaves the
                // list empty.
                arr_milestone = new ArrayList<>();
                if (json.has("status"))
                {
                    status = json.getString("status");
                    if (status.matches("OK") && json.has("milestones"))
                    {
                        JSONObject milestones = json.getJSONObject("milestones");
                        Iterator<String> keys = milestones.keys();
                        // Groups are stored in the key order of the reply's JSON object.
                        while (keys.hasNext())
                        {
                            String milestone_id = keys.next();
                            String milestone_name = milestones.getString(milestone_id);
                            arr_milestone.add(milestone_name + "##" + milestone_id);
                            // Key "0" holds the default task group
                            if (milestone_id.matches("0"))
                            {
                                defaultkey = milestone_id;
                                defaultmilestone = milestone_name;
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads status instead.
            return null;
        }

        @Override
        protected void onPreExecute()
        {
        }
    }

    /**
     * Posts the create-anyway body to overloadUsers.json behind a non-cancelable progress dialog.
     * A reply with status "OK" shows a toast and leaves through resetView; no parsable reply shows
     * a network error toast.
     */
    private class CreateAnywayAsssignUserAPI extends AsyncTask<String, Void, Boolean>
    {
        ProgressDialog dialog;
        String msg;
        String status;
        String str_json;
        String assignuser = DOMAIN_URL + "/overloadUsers.json";
        JSONObject json = null;
        JSONObject jsonObject;

        public CreateAnywayAsssignUserAPI(JSONObject jsonObject)
        {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute()
        {
            dialog = ProgressDialog.show(CreateTaskActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        /**
         * The progress dialog is dismissed before any outcome is shown.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (json != null)
            {
                if (status.matches("OK"))
                {
                    Toast.makeText(CreateTaskActivity.this, "Assigned user successfully !", Toast.LENGTH_SHORT).show();
                    resetView();
                }
            }
            else
            {
                Toast.makeText(CreateTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Only the reply's status is kept; msg is never filled.
         */
        @Override
        public Boolean doInBackground(String... params)
        {
            try
            {
                str_json = new Jsonparsewithobject().postData(assignuser, jsonObject);
                json = new JSONObject(str_json);
                if (json.has("status"))
                {
                    status = json.getString("status");
                    status.matches("ok");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Posts the chosen replacement assignee to changeTaskResource.json; the progress dialog and
     * outcome handling match CreateAnywayAsssignUserAPI.
     */
    private class ChangeAsssignUserAPI extends AsyncTask<String, Void, Boolean>
    {
        ProgressDialog dialog;
        String msg;
        String status;
        String str_json;
        String changeuser = DOMAIN_URL + "/changeTaskResource.json";
        JSONObject json = null;
        JSONObject jsonObject;

        public ChangeAsssignUserAPI(JSONObject jsonObject)
        {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute()
        {
            dialog = ProgressDialog.show(CreateTaskActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        /**
         * Status "OK" confirms the reassignment and leaves through resetView.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (json != null)
            {
                if (status.matches("OK"))
                {
                    Toast.makeText(CreateTaskActivity.this, "Assigned user successfully !", Toast.LENGTH_SHORT).show();
                    resetView();
                }
            }
            else
            {
                Toast.makeText(CreateTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... params)
        {
            try
            {
                str_json = new Jsonparsewithobject().postData(changeuser, jsonObject);
                json = new JSONObject(str_json);
                if (json.has("status"))
                {
                    status = json.getString("status");
                    status.matches("ok");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Posts the task and assignee to checkAvailableUser.json. The worker stores caseId, caseUniqId
     * and project_id for the resource dialog's buttons and builds one ModelResourceFound per user
     * under ResourceNextAvailableDate. onPostExecute binds them to list_user, which
     * showResourceDialog created before this request started.
     */
    private class CheckAvielableUserAPI extends AsyncTask<String, Void, Boolean>
    {
        String date_value;
        ProgressDialog dialog;
        String msg;
        String status;
        String str_json;
        String checkuser = DOMAIN_URL + "/checkAvailableUser.json";
        JSONObject json = null;
        JSONObject jsonObject;

        public CheckAvielableUserAPI(JSONObject jsonObject)
        {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute()
        {
            dialog = ProgressDialog.show(CreateTaskActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        /**
         * The adapter is rebuilt from arr_available_user whenever the reply parsed as JSON.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (json != null)
            {
                adapter_resourcenotfound = new AdapterResourceNotfound(CreateTaskActivity.this, arr_available_user);
                list_user.setAdapter(adapter_resourcenotfound);
                adapter_resourcenotfound.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(CreateTaskActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The ids below overwrite the activity's fields, not local copies, so the dialog buttons
         * see them.
         */
        @Override
        public Boolean doInBackground(String... params)
        {
            try
            {
                str_json = new Jsonparsewithobject().postData(checkuser, this.jsonObject);
                json = new JSONObject(str_json);
                if (json.has("caseId"))
                {
                    caseid = json.getString("caseId");
                }
                if (json.has("caseUniqId"))
                {
                    case_uniqid = json.getString("caseUniqId");
                }
                if (json.has("project_id"))
                {
                    project_uniqid = json.getString("project_id");
                }
                // Each key of ResourceNextAvailableDate is a user id whose object holds a name and
                // AvailableHours.next_available_dates.
                if (json.has("ResourceNextAvailableDate"))
                {
                    JSONObject resources = json.getJSONObject("ResourceNextAvailableDate");
                    Iterator<String> keys = resources.keys();
                    arr_available_user = new ArrayList<>();
                    arr_assigned_user_id = new ArrayList<>();
                    // A fresh arr_resource per user keeps each model's dates separate.
                    while (keys.hasNext())
                    {
                        arr_resource = new ArrayList<>();
                        ModelResourceFound resourceFound = new ModelResourceFound();
                        String user_id = keys.next();
                        JSONObject user_object = resources.getJSONObject(user_id);
                        String user_name = user_object.getString("name");
                        JSONArray available_dates = user_object.getJSONObject("AvailableHours")
                                .getJSONArray("next_available_dates");
                        for (int i = 0; i < available_dates.length(); i++)
                        {
                            JSONObject date_object = available_dates.getJSONObject(i);
                            // Each free slot becomes "<date>, <hours>hr"; an Avlhrs value of "6"
                            // gives "<date>, 6hr".
                            String available = date_object.getString("date") + ", " + date_object.getString("Avlhrs") + "hr";
                            arr_resource.add(available);
                        }
                        // The same name##id form as the task group entries, kept in the static
                        // list for code that reads it by name.
                        arr_assigned_user_id.add(user_name + "##" + user_id);
                        resourceFound.setResource_array(arr_resource);
                        resourceFound.setAssignId(user_id);
                        resourceFound.setUsername(user_name);
                        arr_available_user.add(resourceFound);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
}

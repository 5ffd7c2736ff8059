package com.ralmetra.orangescrum;

import Model.ModelDependTask;
import Model.ModelTimeEnteryDetails;
import Model.RoleAccessModel;
import Model.StatusModel;
import Model.TaskDetail;
import Model.TaskDetailCommentsList;

import adapter.AdapterDependTask;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import db.TinyDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.CheckPermission;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;
import utilities.ExpandableTextView;
import utilities.LoadToast;
import utilities.NonScrollListView;

/**
 * The activity registers itself as the listener of the fade-in animation loaded in onCreate, which
 * is why it implements AnimationListener; the three callbacks at the end of the class have empty
 * bodies.
 */
public class TaskDetailActivity extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Every BindView field stays null until ButterKnife.bind(this) runs in onCreate, so code that
     * runs earlier in onCreate uses findViewById results instead; the views looked up by hand
     * there (edit_image, comment_layout, create_task and others) carry no annotation.
     */
    @BindView(R.id.title)
    TextView title_text;
    @BindView(R.id.task_details)
    TextView task_details_txt;
    @BindView(R.id.no_description_text)
    TextView no_description_text;
    @BindView(R.id.task_type)
    TextView task_type;
    @BindView(R.id.update_details)
    TextView update_details;
    @BindView(R.id.priority_view)
    View priority_view;
    @BindView(R.id.description_layout)
    RelativeLayout description_layout;
    @BindView(R.id.expandableTextView)
    ExpandableTextView expand_text_view;
    @BindView(R.id.attachment_layout)
    LinearLayout attachment_layout;
    @BindView(R.id.linearFiles)
    LinearLayout files_layout;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.child_layout)
    RelativeLayout child_layout;
    @BindView(R.id.linear_attach_file)
    LinearLayout linear_attach_file;
    @BindView(R.id.dependency_layout)
    LinearLayout dependency_layout;
    /**
     * comment_LV is given an explicit height by setListViewHeightBasedOnChildren each time a new
     * comment adapter is set, so every comment row is laid out at once instead of scrolling inside
     * the list.
     */
    @BindView(R.id.comment_list)
    NonScrollListView comment_LV;
    /**
     * Not bound: showResourceDialog assigns it from the dependency dialog each time that dialog is
     * built, and the UI callback of dependence_value sets its adapter, so the dialog has to exist
     * before that callback runs.
     */
    ListView list_depend_task;
    @BindView(R.id.send_btn)
    ImageView send_comment;
    @BindView(R.id.task_status)
    TextView task_status;
    @BindView(R.id.task_priority)
    TextView task_priority;
    @BindView(R.id.task_assign)
    TextView assign_to_txt;
    @BindView(R.id.due_date)
    TextView due_date_txt;
    @BindView(R.id.start_date)
    TextView start_date_txt;
    @BindView(R.id.milestone_data)
    TextView milestone_data;
    @BindView(R.id.estimated_hrs)
    TextView estimated_hrs_txt;
    @BindView(R.id.expandtxt)
    TextView txt_expand;
    @BindView(R.id.attatchment_text)
    TextView attatchment_text;
    @BindView(R.id.milestone_header)
    TextView milestone_header;
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    @BindView(R.id.no_comments_text)
    TextView no_comments_text;
    @BindView(R.id.startdateLayout)
    LinearLayout startdateLayout;
    @BindView(R.id.scrollView1)
    ScrollView scrollView;
    @BindView(R.id.timeEnteryLayout)
    LinearLayout timeEnteryLayout;
    /**
     * Found by id in onCreate; clientview and check_subtask_create change their visibility, and
     * the task-details response installs edit_image's click handler.
     */
    LinearLayout comment_layout;
    ImageView edit_image;
    TextView create_task;

    /**
     * Holds the Base64 text of the last JPEG or PNG picked; onActivityResult writes it only for
     * those MIME types and never clears it, so each queued attachment string embeds whatever value
     * the field has at the moment that entry is built.
     */
    String file_base64 = "";
    Animation animFadein;
    /**
     * Set from the response's "subtask" array only when that array is non-empty; the "view
     * subtask" click passes its string form, built with "" + subtask_array, to ViewSubTaskList.
     */
    JSONArray subtask_array;
    ImageView subtask_plus;
    LinearLayout lin_story_point;
    TextView tv_story_point;

    TextView view_subtask;
    String gtlg_text;
    /**
     * Each entry is a map with "button" (the Button) and "width" (its measured width as an
     * Integer); setAllButtons appends to it and drawLayout1 reads both keys by position, so every
     * entry must carry both keys.
     */
    LinkedList<HashMap<String, Object>> button_list = new LinkedList<HashMap<String, Object>>();
    AdapterDependTask adapterDependTask;
    ArrayList<ModelDependTask> arr_depend_task;
    ModelDependTask modelDependTask;
    ModelTimeEnteryDetails modelTimeEnteryDetails;
    /**
     * Of these three lists only selected_items is created here; all_names is pointed at
     * Config.associated_user_list by the task-details response, and setAllButtons and drawLayout1
     * both read it.
     */
    ArrayList<String> all_list, all_names, selected_items = new ArrayList<>();
    /**
     * arr_send_file is the queue of attachments waiting for the next comment, one
     * "name##size##base64##mime" string per file; arr_file_name holds the on-screen labels
     * "name(size kb)" that file_list turns into rows, and a row finds its queue entry by the part
     * of its label before "(".
     */
    ArrayList<String> arr_send_file, arr_file_name;
    /**
     * Maps each attachment label "file(file_size)" from the response to the server's file id; it
     * is rebuilt on every task-details response and passed to the edit screen through TaskDetail.
     */
    HashMap<String, String> hm_file_attach = new HashMap<>();
    /**
     * Static map from a reply file's name to its URL, filled from every comment's "rply_files";
     * the comment rows look URLs up by the displayed name, so two reply files with the same name
     * resolve to whichever URL was stored last, and entries persist from one instance to the next.
     */
    public static HashMap<String, String> hm_file_list = new HashMap<>();
    TaskDetailsCommentAdapter taskDetailsCommentAdapter;
    /**
     * External storage root; checkAndCreateDirectory and DownloadFileAsync build paths by
     * appending text to it, so the appended part starts with "/".
     */
    File rootDir = android.os.Environment.getExternalStorageDirectory();
    /**
     * Built in parallel from "filesArr": files_array holds "label###url", files_names the bare
     * file name at the same index, and edit_files_array the label alone; the attachment rows read
     * files_array and files_names by the same index.
     */
    ArrayList<String> files_array, files_names, edit_files_array;
    /**
     * type_id_map is recreated empty on every task-details response; the task type maps that the
     * response actually fills are the ones in Config.
     */
    public static ArrayList<String> task_type_list;
    public static HashMap<String,String> type_id_map;
    /**
     * Static, so it outlives this instance; it is replaced only when a response carries "LogTime",
     * so a task whose response lacks that key keeps the previous list, and the time-entry click
     * opens the details screen only when the list is non-empty.
     */
    public static ArrayList<ModelTimeEnteryDetails> arr_time_entry =new ArrayList<>();
    /**
     * Static totals from "project_time_details", kept as strings; each starts at "0" and is
     * overwritten only for keys that are present and non-null in a response.
     */
    public static String billable_hours="0", total_spent="0", total_estimated="0", nonbillable_hours="0";
    /**
     * Working state of drawLayout1, reset at the start of each call: the running width of the
     * current row, the index of the current row, and whether the last step opened a new row.
     */
    int currWidth, currCounter;
    boolean isNewLine;
    private ProgressDialog mProgressDialog;
    /**
     * True only when this instance was started by resetView after a comment was posted; the
     * details response then selects the last comment and scrolls the page to the bottom.
     */
    boolean commentAdded;
    TinyDB preference_db;
    ConnectionDetector cd;
    /**
     * Both come from the task-details response. changetimestamp is compared with
     * TaskListActivity.login_timestamp before a comment is sent or the edit screen opens, and a
     * difference shows status_change with change_msg as its text; while changetimestamp is null
     * the send button does nothing.
     */
    public static String changetimestamp, change_msg;
    Dialog Resource_dialog;
    TextView information_text;
    String information, type_value;
    /**
     * DOMAIN_URL is the base for all three endpoints used here (getTaskDetails.json,
     * taskPost.json, getDependentOverview.json) and is set in onCreate before any of them is
     * called.
     */
    String auth_token, selfhosted_url, community_url, file_url, status_task, file_name, download_filename, DOMAIN_URL;
    public static String edt_parent_task_id = "";
    /**
     * Request code for the file picker; the storage permission request in the attach click also
     * uses 1, but that answer goes to onRequestPermissionsResult, not onActivityResult, so the two
     * codes are handled separately.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    TaskDetail taskDetailObj;
    String FileName = "";
    /**
     * Size in bytes of the file just picked, read from disk before KitKat or from the re-saved
     * JPEG afterwards; it is written into the queue entry and, divided by 1024, into the label.
     */
    long file_length;
    Button button;
    /**
     * JPEG quality passed to Bitmap.compress in getBytesFromBitmap; 100 is the top of the 0 to 100
     * scale.
     */
    private final int COMPRESS = 100;
    private File temp_path;
    CustomSnackBar customSnackBar;
    CustomToast customToast;
    /**
     * Static; "0" or an absent key means the task uses a built-in status. Any other value is
     * looked up in TaskListActivity.custom_status_key_map for the status name and colour, and it
     * decides which edit handler is installed first.
     */
    public static String custom_status_id = "";

    private final int STORAGE_PERMISSION_RC = 200;
    /**
     * Dialog id that DownloadFileAsync passes to showDialog and dismissDialog; onCreateDialog
     * builds the progress dialog for it.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static String task_name = "";
    /**
     * Set to this task's own "tsk_id" from the response.
     */
    public static String parent_task_id = "";
    /**
     * Number of attachment rows currently shown; onActivityResult increments it per queued file
     * and the row handlers decrement it, hiding the attachment header when it reaches 0.
     */
    int count = 0;

    /**
     * rtApi1 and rtManager1 drive the comment input message_et; rtApi and rtManager are used by
     * the comment adapter, which registers each row's RTEditText as the row is created.
     */
    RTApi rtApi, rtApi1;
    RTManager rtManager, rtManager1;
    RTEditText message_et;
    TextView name;
    TextView parent_name, super_parent_view;
    ImageView parent_icon_image;
    public static String parent_task_uniq_id ="", super_parent_task_uniq_id, super_parent_task_id ="";
    /**
     * Runs once when the class is loaded; it gives super_parent_task_uniq_id, which has no
     * initializer, an empty string, and repeats the values already given to the other two.
     */
    static
    {
        parent_task_uniq_id ="";
        super_parent_task_id ="";
        super_parent_task_uniq_id ="";
    }
    /**
     * Role permissions for the current project, copied from TaskListActivity.roleAccessHashMap in
     * onCreate; only "1" grants an action, and the initial "" means every gated action shows a
     * no-access toast when no map key matches Config.PROJECT_ID.
     */
    String upload_file_to_task_access ="";
    String view_file_access ="";
    String download_file_access ="";
    String comment_access ="";
    String edit_access ="";
    String edit_all_task_access ="";
    MaterialDialog mMaterialDialog;
    Typeface amatica,lato, mirza, poiret_one;
    ProgressDialog progress_dialog;
    ImageView file_attach;
    /**
     * Replaced by the custom status lookup in the details response; the edit handlers read
     * model.getName() for the "custom_status_name" extra.
     */
    StatusModel model = new StatusModel();
    /**
     * Taken from "is_sub_task_create" in the response; check_subtask_create shows the
     * create-subtask controls only when it is 1.
     */
    int is_sub_task_create = 0;

    /**
     * Handles the on-screen back arrow with the same routing as onBackPressed, but without calling
     * super first. An intent with "file" equal to "taskdetails" (opened from the files list) just
     * finishes; without a "file" extra the destination depends on Config.FROM_CREATE_TASK and
     * TaskListActivity.page_check.
     */
    @OnClick(R.id.back_image)
    protected void onBackClick() {
        Intent intent = getIntent();
        // Any non-empty "file" value other than "taskdetails" enters this branch and leaves the
        // screen as it is.
        if (!TextUtils.isEmpty(intent.getStringExtra("file")))
        {
            if(intent.getStringExtra("file").equals("taskdetails"))
            {
                finish();
            }
        }
        else
        {
            // Clears the task list's attachment list before leaving, so that screen starts without
            // files from an earlier selection.
            TaskListActivity.arr_file1 = new ArrayList<>();
            // String.matches needs the whole string to match the regex; these literals contain no
            // regex metacharacters, so each test acts as an exact comparison.
            if (Config.FROM_CREATE_TASK.matches("tasklist")) {
                // An empty page_check means the user came from the plain task list, which is
                // recreated with the company id and name; any other value opens the task group
                // list.
                if (TaskListActivity.page_check.equals(""))
                {
                    finish();
                    Intent ob_list = new Intent(TaskDetailActivity.this, TaskListActivity.class);
                    ob_list.putExtra("id", Config.COMAPNY_ID);
                    ob_list.putExtra("company_name", Config.COMAPNY_NAME);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(ob_list);
                    finish();
                }else {
                    finish();
                    Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(intent_taskgroup);
                }
            }
            else if (Config.FROM_CREATE_TASK.matches("taskgroup")) {
                finish();
                Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent_taskgroup);
            }
            else if (Config.FROM_CREATE_TASK.matches("SubTask")) {
                // Coming back from a subtask reopens this screen for
                // TaskListActivity.parent_temp_id and resets FROM_CREATE_TASK to "tasklist", so
                // the next back press goes to the list. This branch starts the new instance
                // without finishing the current one.
                if (TaskListActivity.page_check.equals(""))
                {
                    Config.FROM_CREATE_TASK = "tasklist";
                    Config.TASK_ID = TaskListActivity.parent_temp_id;
                    Intent intent_details = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
                    startActivity(intent_details);
                }else {
                    finish();
                    Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(intent_taskgroup);
                }
            }
            else
            {
                // Any other FROM_CREATE_TASK value uses the default back handling.
                super.onBackPressed();
            }
        }
    }

    /**
     * Sends the typed comment. Nothing happens until a task-details response has set
     * changetimestamp. When it equals the login timestamp the comment is sent as HTML, and with
     * attachments queued even an empty text is accepted; a null login timestamp or a mismatch
     * shows status_change instead.
     */
    @OnClick(R.id.send_btn)
    void onAddCommentClick() {
        if (changetimestamp == null) {
            return;
        }
        if ((TaskListActivity.login_timestamp != null) && changetimestamp.matches(TaskListActivity.login_timestamp)) {
            if (arr_send_file.size() > 0) {
                // The button is made unclickable before the request so a second tap cannot post
                // the same comment again; createMessageResponce makes it clickable again when the
                // response or a network error arrives.
                send_comment.setClickable(false);
                createMessageResponce(message_et.getText(RTFormat.HTML));
            } else {
                // Emptiness is judged on the plain text, formatting removed and trimmed, so a
                // comment of only spaces or blank lines is rejected with an inline error.
                String curr_txt = message_et.getText().toString().trim();
                if ((curr_txt.length() == 0)) {
                    message_et.setError("Please enter comment");
                    send_comment.setClickable(true);
                } else {
                    send_comment.setClickable(false);
                    createMessageResponce(message_et.getText(RTFormat.HTML));
                }
            }
        }
        else {
            status_change();
        }
    }

    /**
     * Sets up views and editors, the base URL and role flags, starts the details request and
     * installs the click handlers. get_intent must run before getTaskDetails and the role loop,
     * because it may overwrite the Config ids they read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task_detail);
        // ADJUST_PAN shifts the window so the focused comment field stays above the keyboard
        // instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        lin_story_point = (LinearLayout) findViewById(R.id.lin_story_point);
        tv_story_point = (TextView) findViewById(R.id.tv_story_point);
        parent_name = (TextView)findViewById(R.id.parent_name);
        parent_icon_image = (ImageView) findViewById(R.id.imageView);
        super_parent_view = (TextView)findViewById(R.id.super_parent);
        view_subtask=(TextView)findViewById(R.id.view_subtask);
        edit_image = (ImageView) findViewById(R.id.edit_detail);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        create_task = (TextView) findViewById(R.id.create_task);
        file_attach = (ImageView) findViewById(R.id.file_attach);
        message_et = (RTEditText) findViewById(R.id.message_et);
        subtask_plus = (ImageView) findViewById(R.id.imageView3);
        // Both attachment lists are created before any handler that uses them can fire; the send
        // button reads arr_send_file.size() on every tap.
        arr_send_file = new ArrayList<>();
        arr_file_name = new ArrayList<>();
        count = 0;
        ButterKnife.bind(this);
        // Registers message_et with rtManager1 as a rich-text editor, which is what lets
        // onAddCommentClick read its content with getText(RTFormat.HTML).
        rtApi1 = new RTApi(this, new RTProxyImpl(this), new RTMediaFactoryImpl(this, true));
        rtManager1 = new RTManager(rtApi1, savedInstanceState);
        rtManager1.registerEditor(message_et, true);

        progress_dialog = new ProgressDialog(TaskDetailActivity.this);
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        customSnackBar = new CustomSnackBar(this);

        setFinishOnTouchOutside(false);
        amatica = Typeface.createFromAsset(getAssets(),  "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        changeStatusBarColor();
        title_text.setTypeface(mirza);

        rtApi = new RTApi(this, new RTProxyImpl(this), new RTMediaFactoryImpl(this, true));
        rtManager = new RTManager(rtApi, savedInstanceState);
        // Set by resetView after a successful comment post; false for every other way of opening
        // this screen.
        commentAdded = getIntent().getBooleanExtra("comment_added", false);
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");

        // Must come before the requests and the role-access loop below, because with a
        // "Create_Task" extra it replaces Config.PROJECT_ID, Config.COMAPNY_ID and Config.TASK_ID.
        get_intent();
        // A stored self-hosted URL takes precedence over Config.CLOUD_DOMAIN_URL; both branches
        // make the same view changes, so only DOMAIN_URL differs between them.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL =selfhosted_url;
            milestone_header.setText("Task Group:");
            startdateLayout.setVisibility(View.VISIBLE);
            start_date_txt.setVisibility(View.VISIBLE);
            file_attach.setVisibility(View.VISIBLE);
       }else{
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            milestone_header.setText("Task Group:");
            startdateLayout.setVisibility(View.VISIBLE);
            start_date_txt.setVisibility(View.VISIBLE);
            file_attach.setVisibility(View.VISIBLE);
        }

        animFadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animFadein.setAnimationListener(this);

        // auth_token is sent in every request and is also compared with "assign_to_id" in the
        // response to show "Me" as the assignee.
        auth_token = preference_db.getString("auth_token");

        expand_text_view.setAnimationDuration(1000L);
        expand_text_view.setInterpolator(new OvershootInterpolator());
        expand_text_view.setExpandInterpolator(new OvershootInterpolator());
        expand_text_view.setCollapseInterpolator(new OvershootInterpolator());

        txt_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_text_view.toggle();
                txt_expand.setText(expand_text_view.isExpanded() ? "More" : "Collapse");
            }
        });

        // expand and collapse are called explicitly, and the label then names the action available
        // next: "Less" while expanded, "More" while collapsed.
        txt_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_text_view.isExpanded()) {
                    expand_text_view.collapse();
                    txt_expand.setText("More");
                } else {
                    expand_text_view.expand();
                    txt_expand.setText("Less");
                }
            }
        });

        expand_text_view.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(final ExpandableTextView view) {
            }

            @Override
            public void onCollapse(final ExpandableTextView view) {
            }
        });

        // Without a connection no request is made and the views keep their layout defaults;
        // changetimestamp then stays as it was, which can leave the send button without effect.
        if (cd.isConnectingToInternet()) {
            getTaskDetails();
        } else {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
        }
        // Copies the six permission flags of the entry whose key matches Config.PROJECT_ID. The
        // Volley response listener runs on the main thread, so it cannot run before onCreate
        // returns, and these flags are set by the time it does.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)){
                upload_file_to_task_access = entry.getValue().getUpload_File_to_Task();
                view_file_access = entry.getValue().getView_File();
                download_file_access = entry.getValue().getDownload_File();
                comment_access = entry.getValue().getReply_on_Task();
                edit_access = entry.getValue().getEdit_Task();
                edit_all_task_access = entry.getValue().getEdit_All_Task();
            }
        }
        // On API 23 and up the picker opens only with upload access and both storage permissions;
        // otherwise the permissions are requested with code 1, or a toast explains the missing
        // access. Below API 23 neither is checked and several files may be chosen at once.
        file_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (upload_file_to_task_access.matches("1")) {
                        if (ContextCompat.checkSelfPermission(TaskDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TaskDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent chooseFile;
                            chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                            chooseFile.setType("*/*");
                            startActivityForResult(chooseFile, PICKFILE_RESULT_CODE);
                        } else {
                            // The answer arrives in onRequestPermissionsResult, which opens the
                            // picker itself when the write permission is granted.
                            ActivityCompat.requestPermissions(TaskDetailActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        Toast.makeText(TaskDetailActivity.this, "You don't have access to upload file", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, PICKFILE_RESULT_CODE);
                }
            }
        });

        // "children" lists the tasks that wait on this one and "depends" the tasks this one waits
        // on. type_value is read by buildApiRequestBodyForListing, and showResourceDialog creates
        // the list that dependence_value's callback fills, so both must run before
        // dependence_value.
        parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskDetailActivity.this.type_value= "children";
                information = "These tasks are waiting on this task";
                showResourceDialog();
                dependence_value();
            }
        });
        child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_value = "depends";
                information = "Task can't start. Waiting on these task to be completed.";
                showResourceDialog();
                dependence_value();
            }
        });
        // Opens the time-entry screen only when the last details response supplied at least one
        // LogTime entry; this activity finishes first.
        timeEnteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TaskDetailActivity.arr_time_entry.size()>0){
                    finish();
                    Intent intent = new Intent(TaskDetailActivity.this, TimeEnteryDetailsActivity.class);
                    intent.putExtra("from", "taskDetails");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                else
                {
                    customToast.show_alert("No records for Time Entry");
                }
            }
        });

        // Only with comment access does a tap show the keyboard; without it the keyboard is hidden
        // and a toast explains why.
        message_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(comment_access.matches("1")){
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(message_et, InputMethodManager.SHOW_IMPLICIT);
                }else {
                    // to hide keyboard at run time//
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(message_et.getWindowToken(), 0);
                    Toast.makeText(TaskDetailActivity.this, "You don't have access to comment", Toast.LENGTH_SHORT).show();
                }
            }
        });

        view_subtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskDetailActivity.this, ViewSubTaskList.class);
                intent.putExtra("subtask_array",""+subtask_array);
                startActivity(intent);
            }
        });
        // Starts subtask creation: clears the pending description and task group name in Config,
        // marks the flow as "create_subtask" coming from "tasklist", passes the company and the
        // current task group name, and finishes this screen.
        create_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.CREATE_TASK_DESCRIPTION = null;
                Config.TASKGROUP_NAME = null;
                finish();
                Config.FROM_CREATE_TASK = "tasklist";
                Config.check_page_name = "create_subtask";
                Intent intent = new Intent(TaskDetailActivity.this, CreateTaskActivity.class);
                intent.putExtra("id", Config.COMAPNY_ID);
                intent.putExtra("company_name", Config.COMAPNY_NAME);
                intent.putExtra("from", "subtask_detail_page");
                intent.putExtra("mile_stone_name", milestone_data.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        // The parent and super-parent links reopen this activity for the stored uniq id through
        // Config.TASK_ID, with no transition animation; the ids come from the last details
        // response.
        parent_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Config.FROM_CREATE_TASK = "tasklist";
                Config.TASK_ID =parent_task_uniq_id;
                Intent intent_detail = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
                startActivity(intent_detail);
                overridePendingTransition(0, 0);
            }
        });
        super_parent_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Config.FROM_CREATE_TASK = "tasklist";
                Config.TASK_ID = super_parent_task_uniq_id;
                Intent intent_detail = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
                startActivity(intent_detail);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Builds a new untitled dialog on each call and points list_depend_task and information_text
     * at it; information must be set beforehand. Any exception is logged and the dialog is then
     * not shown.
     */
    public void showResourceDialog() {
        try {
            Resource_dialog = new Dialog(TaskDetailActivity.this);
            Resource_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Resource_dialog.setContentView(R.layout.dependence_dilog_layout);

            list_depend_task = (ListView) Resource_dialog.findViewById(R.id.dialoglist);
            information_text = (TextView)Resource_dialog.findViewById(R.id.information_text);
            information_text.setText(information);

            Resource_dialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE as requested.
            // grantResults is empty when the request is cancelled, which counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant the picker allows several files, which onActivityResult then
                // handles one at a time from ClipData.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICKFILE_RESULT_CODE);
            } else {
                Toast.makeText(this, "No permission to read external storage.", Toast.LENGTH_SHORT).show();
            }
        }
        // Request code 123 comes from CheckPermission (file downloads); the warning is shown when
        // that request is denied or cancelled.
        if(requestCode == 123 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the framework for showDialog(DIALOG_DOWNLOAD_PROGRESS) from DownloadFileAsync. The
     * horizontal bar keeps ProgressDialog's default maximum of 100, which matches the percentages
     * published by doInBackground, and the user cannot cancel it. Any other id yields no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Handles files chosen in the picker: each file is read, images are Base64-encoded, a queue
     * entry and a label are built, and file_list adds the rows. Several files arrive as ClipData
     * and are fed back into this method one Uri at a time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PICKFILE_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // Several picked files come in ClipData; each is handled by its own pass.
                if (intent.getData() == null && intent.getClipData() != null) {
                    for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                        onActivityResult(requestCode, resultCode, new Intent().setData(intent.getClipData().getItemAt(i).getUri()));
                    }
                    // The return skips the trailing file_list call, because each recursive pass
                    // has already added its own row.
                    return;
                }
                ContentResolver contentResolver;
                Uri path= intent.getData();
                contentResolver = getContentResolver();
                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(path));
                // The resolver's MIME type decides whether the file is treated as an image and is
                // stored as the fourth field of the queue entry.
                final String mime_type = contentResolver.getType(path);

                // images are also sent as base64 content
                if(mime_type.matches("image/jpeg") || mime_type.matches("image/JPEG") || mime_type.matches("image/PNG") || mime_type.matches("image/png")) {
                    try {
                        // The picked image is decoded to a Bitmap, re-encoded as JPEG at quality
                        // 100 and Base64-encoded with DEFAULT flags, which insert line breaks; a
                        // read failure is logged and leaves file_base64 unchanged.
                        file_base64 = Base64.encodeToString(getBytesFromBitmap(getBitmapFromUri(path)), Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A fresh label list per pass means file_list adds rows only for this pick; rows
                // from earlier picks stay in files_layout.
                arr_file_name = new ArrayList<String>();
                // Before KitKat the file's path comes from the MediaStore DATA column, so name and
                // size are read from the file on disk and any file type is queued.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                {
                    String path1 = getPathFromURI(path);
                    FileName = path1.substring(path1.lastIndexOf("/") + 1);
                    File fnew1 = new File(path1);
                    file_length = fnew1.length();
                    // file_length/1024 is long division before widening, so 2,500,000 bytes gives
                    // 2441.0; the label divides that by 1024.0 again and shows 2.3837890625 before
                    // "kb)".
                    double file_length_kb = (file_length)/1024;

                    arr_file_name.add(FileName + "(" + file_length_kb / 1024.0 + "kb)");
                    count++;
                    contentResolver = getContentResolver();
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(path));
                    final String mime_type1 = contentResolver.getType(path);
                    arr_send_file.add(FileName + "##" + file_length + "##" + file_base64 + "##" + mime_type1);
                } else {
                   try{
                        if(mime_type.matches("image/jpeg") || mime_type.matches("image/JPEG") || mime_type.matches("image/PNG") || mime_type.matches("image/png"))
                        {
                            // The image is decoded again from the content Uri and saved as a new
                            // JPEG file, whose name (the current milliseconds plus ".jpg") and
                            // size are what the label and queue entry use; the content sent is
                            // still file_base64 from above.
                            Bitmap bitmap_pic = BitmapFactory.decodeStream(getContentResolver().openInputStream(intent.getData()));

                            File fnew1 = new File(saveGalaryImageOnLitkat(bitmap_pic));
                            file_length = fnew1.length();
                            FileName = fnew1.getAbsolutePath().substring(fnew1.getAbsolutePath().lastIndexOf("/") + 1);

                            // Long division again: a saved file of 1,536,000 bytes is labelled
                            // with "(1500.0kb)".
                            double file_length_kb = file_length/1024;
                            arr_file_name.add(FileName + "(" + file_length_kb + "kb)");
                            count++;
                            contentResolver = getContentResolver();
                            MimeTypeMap.getSingleton();
                            final String mime_type1 = contentResolver.getType(path);
                            arr_send_file.add(FileName + "##" + file_length + "##" + file_base64 + "##" + mime_type1);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Runs for every result carrying the picker's request code, after the file, if any,
            // has been queued.
            file_list();
        }

    }


    /**
     * Returns the DATA column of the first row the resolver finds for the Uri, or null when the
     * query returns no rows.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a folder named by the app_name string on
     * mounted external storage, or else into the app's external Pictures folder, creating the
     * folder if missing. Returns the absolute path, also kept in temp_path, or null after logging
     * any exception.
     */
    private String saveGalaryImageOnLitkat(Bitmap bitmap) {

        try {
            File rootFile;
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                rootFile = new File(android.os.Environment
                        .getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            } else {
                rootFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            long timestamp = System.currentTimeMillis();
            String imageName = timestamp + ".jpg";
            File file = new File(rootFile, imageName);

            temp_path=file.getAbsoluteFile();

            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the whole image through a read-only file descriptor from the content resolver and
     * closes the descriptor afterwards; an unreadable Uri reaches the caller as IOException.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Always encodes as JPEG at COMPRESS quality, so PNG picks are converted too, while the MIME
     * type stored with them still comes from the content resolver.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, stream);
        return stream.toByteArray();
    }

    /**
     * Appends one row per label in arr_file_name: a checked CheckBox and the bold label. Tapping
     * the row or unchecking its box removes the first arr_send_file entry whose name matches,
     * hides the row and decrements count; at 0 the attachment header is hidden.
     */
    public void file_list()
    {
        if (arr_file_name.size() > 0) {
            attatchment_text.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, 5, 0, 0);
            for (String fileName : arr_file_name) {
                final LinearLayout linearFiles = new LinearLayout(this);
                linearFiles.setOrientation(LinearLayout.HORIZONTAL);

                final CheckBox fileCheckList = new CheckBox(this);
                name = new TextView(this);
                name.setText(fileName.toString());
                name.setTextColor(getResources().getColor(R.color.colorPrimary));
                name.setTypeface(Typeface.DEFAULT_BOLD);
                linearFiles.addView(fileCheckList);
                linearFiles.addView(name);
                files_layout.addView(linearFiles);

                // setChecked(true) runs before the listener is attached, so it does not trigger
                // the removal code.
                fileCheckList.setChecked(true);
                // Each row keeps its own file name, the part before "(size)", to find its queued
                // entry in arr_send_file.
                final String row_file = fileName.substring(0, fileName.lastIndexOf("("));
                linearFiles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i=0; i<arr_send_file.size();i++) {
                            if(arr_send_file.get(i).startsWith(row_file + "##")){
                                arr_send_file.remove(i);
                                break;
                            }

                        }
                        linearFiles.setVisibility(View.GONE);
                        count--;
                        if(count == 0)
                            attatchment_text.setVisibility(View.GONE);
                        else
                            attatchment_text.setVisibility(View.VISIBLE);
                    }
                });

                fileCheckList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton fileCheck, boolean isChecked) {
                        if (isChecked) {
                            linearFiles.setVisibility(View.VISIBLE);
                        } else {
                            linearFiles.setVisibility(View.GONE);
                            // This removes the same row's entry as the row click handler.
                            for (int i=0; i<arr_send_file.size();i++) {
                                if(arr_send_file.get(i).startsWith(row_file + "##")){
                                    arr_send_file.remove(i);
                                    break;
                                }

                            }
                            count--;
                            if(count == 0)
                                attatchment_text.setVisibility(View.GONE);
                            else
                                attatchment_text.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
    /**
     * Appends dirName to rootDir as text, so dirName must begin with "/"; mkdirs also creates
     * missing parent folders, and an existing folder is left as it is.
     */
    public void checkAndCreateDirectory(String dirName){
        File new_dir= new File(rootDir + dirName);
        if( !new_dir.exists() ){
            new_dir.mkdirs();
        }
    }
    /**
     * Adds a layout listener, never removed, that shows the More/Less toggle when the non-blank
     * description wraps to 5 or more lines and hides it for fewer; a blank description leaves the
     * toggle as it is. Each details response adds another such listener.
     */
    public void handleExpandTextVisibility(){
        final ViewTreeObserver vto = expand_text_view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if(!TextUtils.isEmpty(expand_text_view.getText().toString().trim())) {
                    if (expand_text_view.getLayout().getLineCount() >= 5) {
                        txt_expand.setVisibility(View.VISIBLE);
                    } else {
                        txt_expand.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Applies client restrictions from TaskListActivity flags: the edit icon hides when is_client
     * and task_rest are both "1"; for a client with cr_text "1", replay_rest "0" hides the comment
     * box; the start-date row hides when gnc and gtlg are both empty, and otherwise shows only
     * when gtlt_text or gnc is "1".
     */
    public void clientview(){
        //edit
            if (TaskListActivity.is_client.matches("1") && TaskListActivity.task_rest.matches("1")){
                edit_image.setVisibility(View.GONE);
            }
            else
            {
                edit_image.setVisibility(View.VISIBLE);
            }

        //comment
            if (TaskListActivity.curr_is_client.matches("1") && TaskListActivity.cr_text.matches("1")) {
                if (TaskListActivity.replay_rest.matches("0")) {
                    comment_layout.setVisibility(View.GONE);
                } else {
                    comment_layout.setVisibility(View.VISIBLE);
                }
            }
            //start date
            if (TaskListActivity.gnc.equals("") && TaskListActivity.gtlg.equals("")) {
                startdateLayout.setVisibility(View.GONE);
            }else {
                if (TaskListActivity.gtlt_text.matches("1") || TaskListActivity.gnc.equals("1")) {
                    startdateLayout.setVisibility(View.VISIBLE);
                } else {
                    startdateLayout.setVisibility(View.GONE);
                }
            }

    }
    /**
     * Fills the comment list with three identical fixed entries through a new adapter, replacing
     * whatever adapter was set before.
     */
    public void setComments() {
        ArrayList<TaskDetailCommentsList> list = new ArrayList<TaskDetailCommentsList>();
        for (int i = 0; i < 3; i++) {
            TaskDetailCommentsList proj_items = new TaskDetailCommentsList();
            proj_items.setImgUrl("http://image10.bizrate-images.com/resize?sq=60&uid=2216744464");
            proj_items.setName("demo.user");
            proj_items.setDescription("Test the comment field");
            proj_items.setTime("1 min ago");

            list.add(proj_items);
        }
        taskDetailsCommentAdapter = new TaskDetailsCommentAdapter(this, list);
        comment_LV.setAdapter(taskDetailsCommentAdapter);
    }

    /**
     * Measures every row the adapter produces against the list's current width (AT_MOST) with
     * unbounded height, and sets the list's layout height to the sum; three rows of 120 px give
     * 360. Dividers and padding are not added, and a list not yet laid out measures against a
     * width of 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Streams a URL into a file named download_filename in the app folder under rootDir,
     * publishing whole-number percentages to the progress dialog. Any exception is caught without
     * action, and onPostExecute dismisses the dialog and shows "Download completed" in every case.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // This local count hides the activity's attachment counter; here it holds the number
            // of bytes returned by each read call.
            int count;

            try
            {
                URL url = new URL(aurl[0]);
                URLConnection conexion = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conexion.connect();
                // The total size from the response header, or -1 when the server does not send
                // one.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);



                FileOutputStream f = new FileOutputStream(new File(rootDir
                        + "/OrangeScrum/", download_filename));
                InputStream in = conexion.getInputStream();

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = in.read(data)) != -1) {
                    total += count;
                    // Percentage of bytes read so far: 2048 of a 5120-byte file gives
                    // 2048*100/5120 = 40. total is a long, so total*100 does not overflow for
                    // large files before the division.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    f.write(data, 0, count);
                }

                f.flush();
                f.close();
                in.close();
            }
            catch (Exception e)
            {

            }
            return null;

        }
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            // mProgressDialog exists here because showDialog in onPreExecute made the framework
            // call onCreateDialog first.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String unused)
        {
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            customToast.show_alert("Download completed ");

        }
    }

    /**
     * Both helpers share progress_dialog; every outcome of the details request (success, non-OK
     * status, JSON error, network error) calls hideLoader.
     */
    private  void showLoader(){
        progress_dialog.setMessage("Please wait....");
        progress_dialog.show();
    }
    private void hideLoader(){
        progress_dialog.dismiss();
    }

    /**
     * Requests the task's full details and fills the screen. Ids come from FilesList when the
     * screen was opened from the files list, and Config.TASK_ID is then updated so later
     * dependency and navigation calls use the same task; otherwise they come from Config. Any
     * other non-empty "file" value leaves the body empty.
     */
    public void getTaskDetails() {
        showLoader();
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(intent.getStringExtra("file"))) {
            if(intent.getStringExtra("file").equals("taskdetails")) {
                params.put("auth_token", auth_token);
                params.put("project_id", FilesList.project_id);
                params.put("company_id", Config.COMAPNY_ID);
                params.put("task_id", FilesList.task_id);
                Config.TASK_ID = FilesList.task_id;
            }
        } else {
            params.put("auth_token", auth_token);
            params.put("project_id", Config.PROJECT_ID);
            params.put("company_id", Config.COMAPNY_ID);
            params.put("task_id", Config.TASK_ID);
        }

        // The map becomes the JSON body of a POST; this request keeps Volley's default retry
        // policy, unlike the comment post.
        JSONObject jsObj = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, DOMAIN_URL + "/getTaskDetails.json", jsObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each response starts the attachment collections, the type map and the
                        // TaskDetail afresh, so nothing from an earlier response is mixed in.
                        type_id_map= new HashMap<>();
                        taskDetailObj = new TaskDetail();
                        files_array = new ArrayList<>();
                        edit_files_array = new ArrayList<>();
                        hm_file_attach = new HashMap<>();
                        files_names= new ArrayList<>();
                        try {
                            String status = null;
                            // status, msg, GTLG and the two access-change fields are read before
                            // the status check, so change_timestamp is updated even when the
                            // status is not "OK".
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }
                            System.out.println(response.toString());
                            String msg = null;
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                            if (response.has("GTLG") && !response.isNull("GTLG")) {
                                gtlg_text = response.getString("GTLG");
                            }
                            if (response != null) {
                                if (response.has("change_timestamp")) {
                                    changetimestamp = response.getString("change_timestamp");
                                }
                            }
                            if (response.has("access_change_msg") && !response.isNull("access_change_msg")) {
                                change_msg = response.getString("access_change_msg");
                            }
                            // Only the exact status "OK" fills the task views; otherwise the
                            // loader closes and the server message is shown. The edit-handler
                            // setup and attachment rows further down run in both cases.
                            if (status != null && (status.contentEquals("OK"))) {

                                // Each of the four totals is replaced only when its key is present
                                // and non-null, keeping the earlier value otherwise.
                                if (response.has("project_time_details") && !response.isNull("project_time_details")) {
                                    JSONObject proj_time_details_obj = response.getJSONObject("project_time_details");
                                    if (proj_time_details_obj.has("billable_hours") && !proj_time_details_obj.isNull("billable_hours")) {
                                        billable_hours = proj_time_details_obj.getString("billable_hours");
                                    }
                                    if (proj_time_details_obj.has("total_spent") && !proj_time_details_obj.isNull("total_spent")) {
                                        total_spent = proj_time_details_obj.getString("total_spent");
                                    }
                                    if (proj_time_details_obj.has("total_estimated") && !proj_time_details_obj.isNull("total_estimated")) {
                                        total_estimated = proj_time_details_obj.getString("total_estimated");
                                    }
                                    if (proj_time_details_obj.has("nonbillable_hours") && !proj_time_details_obj.isNull("nonbillable_hours")) {
                                        nonbillable_hours = proj_time_details_obj.getString("nonbillable_hours");
                                    }
                                }
                                //timelog entry//
                                if (response.has("LogTime") && !response.isNull("LogTime")) {
                                    JSONArray arr_logtime = response.getJSONArray("LogTime");
                                    arr_time_entry = new ArrayList<>();
                                    for (int i = 0; i < arr_logtime.length(); i++) {
                                        modelTimeEnteryDetails = new ModelTimeEnteryDetails();
                                        JSONObject obj_time_entry = arr_logtime.getJSONObject(i);
                                        if (obj_time_entry.has("log_id") && !obj_time_entry.isNull("log_id")) {
                                            String log_id = obj_time_entry.getString("log_id");
                                            modelTimeEnteryDetails.setLog_id(log_id);
                                        }
                                        if (obj_time_entry.has("task_date") && !obj_time_entry.isNull("task_date")) {
                                            String task_date = obj_time_entry.getString("task_date");
                                            modelTimeEnteryDetails.setTask_date(task_date);
                                        }
                                        if (obj_time_entry.has("full_name") && !obj_time_entry.isNull("full_name")) {
                                            String full_name = obj_time_entry.getString("full_name");
                                            modelTimeEnteryDetails.setFull_name(full_name);
                                        }
                                        if (obj_time_entry.has("description") && !obj_time_entry.isNull("description")) {
                                            String description = obj_time_entry.getString("description");
                                            modelTimeEnteryDetails.setDescription(description);
                                        }
                                        if (obj_time_entry.has("start_time") && !obj_time_entry.isNull("start_time")) {
                                            String start_time = obj_time_entry.getString("start_time");
                                            modelTimeEnteryDetails.setStart_time(start_time);
                                        }
                                        if (obj_time_entry.has("end_time") && !obj_time_entry.isNull("end_time")) {
                                            String end_time = obj_time_entry.getString("end_time");
                                            modelTimeEnteryDetails.setEnd_time(end_time);
                                        }
                                        if (obj_time_entry.has("break_time") && !obj_time_entry.isNull("break_time")) {
                                            String break_time = obj_time_entry.getString("break_time");
                                            modelTimeEnteryDetails.setBreak_time(break_time);
                                        }
                                        if (obj_time_entry.has("is_billable") && !obj_time_entry.isNull("is_billable")) {
                                            String is_billable = obj_time_entry.getString("is_billable");
                                            modelTimeEnteryDetails.setIs_billable(is_billable);
                                        }
                                        if (obj_time_entry.has("total_hours") && !obj_time_entry.isNull("total_hours")) {
                                            String total_hours = obj_time_entry.getString("total_hours");
                                            modelTimeEnteryDetails.setTotal_hours(total_hours);
                                        }
                                        arr_time_entry.add(modelTimeEnteryDetails);
                                    }
                                }

                                // The task's fields live in the "results" object; custom_status_id
                                // is static and keeps its earlier value when "results" lacks the
                                // key.
                                JSONObject response_dtl = null;
                                if (response.has("results") && !response.isNull("results")) {
                                    response_dtl = response.getJSONObject("results");
                                    if (response_dtl.has("custom_status_id") && !response_dtl.isNull("custom_status_id")) {
                                        custom_status_id = response_dtl.getString("custom_status_id");
                                    }
                                }
                                // For each attachment the label is file + "(" + file_size + ")":
                                // "spec.pdf" with size "12 Kb" and URL U gives "spec.pdf(12
                                // Kb)###U" in files_array and maps "spec.pdf(12 Kb)" to its id.
                                // fileurl is declared outside the loop, so an item without
                                // "fileurl" reuses the previous item's URL, and a first item
                                // without it gets the text "null".
                                if (response_dtl.has("filesArr") && !response_dtl.isNull("filesArr")) {
                                    String fileurl=null;
                                    JSONArray fileArray = response_dtl.getJSONArray("filesArr");
                                    for (int i = 0; i < fileArray.length(); i++) {
                                        JSONObject files_json = fileArray.getJSONObject(i);
                                        // getJSONObject and getString throw JSONException if
                                        // "CaseFile", "id", "file" or "file_size" is missing,
                                        // which sends the whole response to the catch block at the
                                        // end.
                                        JSONObject fileobj = files_json.getJSONObject("CaseFile");
                                        String fileid1 = fileobj.getString("id");
                                        file_name = fileobj.getString("file");
                                        String file_size = fileobj.getString("file_size");
                                        if (fileobj.has("fileurl") && !fileobj.isNull("fileurl")) {
                                            fileurl = fileobj.getString("fileurl");
                                        }
                                        String file_info = file_name+ "(" +file_size+ ")";
                                        files_array.add(file_info + "###" + fileurl);
                                        files_names.add(file_name);
                                        edit_files_array.add(file_info);
                                        taskDetailObj.setFile_array(edit_files_array);


                                        hm_file_attach.put(file_info,fileid1);
                                        taskDetailObj.setHm_file_attach(hm_file_attach);
                                        taskDetailObj.setFile_url(fileurl);


                                    }
                                }
                                if (response_dtl.has("milestone_id") && !response_dtl.isNull("milestone_id")) {
                                    String milestone = response_dtl.getString("milestone_id");
                                    taskDetailObj.setMilestoneid(milestone);
                                }

                                String parent = null;
                                // "children" equal to "1" shows parent_layout (tasks waiting on
                                // this one) and "depends" equal to "1" shows child_layout (tasks
                                // this one waits on); the same two values later decide
                                // dependency_layout.
                                if (response_dtl.has("children") && !response_dtl.isNull("children")) {
                                    parent = response_dtl.getString("children");
                                    if (parent.matches("1")) {
                                        parent_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        parent_layout.setVisibility(View.GONE);
                                    }
                                }

                                String child = null;
                                if (response_dtl.has("depends") && !response_dtl.isNull("depends")) {
                                    child = response_dtl.getString("depends");
                                    if (child.matches("1")) {
                                        child_layout.setVisibility(View.VISIBLE);

                                    } else {
                                        child_layout.setVisibility(View.GONE);
                                    }
                                }

                                if (response_dtl.has("milestone_name") && !response_dtl.isNull("milestone_name")) {
                                    String milestone_name = response_dtl.getString("milestone_name");
                                    taskDetailObj.setMilestonename(milestone_name);
                                    // An empty milestone name is displayed as "Default Task
                                    // Group"; the model keeps the empty name.
                                    if (milestone_name.matches("")) {
                                        milestone_data.setText("Default Task Group");
                                    } else {
                                        milestone_data.setText(milestone_name);
                                    }
                                }
                                if (response_dtl.has("created_on") && !response_dtl.isNull("created_on")) {
                                    response_dtl.getString("created_on");
                                }
                                if (response_dtl.has("formatted_last_updated") && !response_dtl.isNull("formatted_last_updated")) {
                                    response_dtl.getString("formatted_last_updated");
                                }
                                //Assign to//
                                if (response_dtl.has("assign_to") && !response_dtl.isNull("assign_to")) {
                                    // The assignee name is shown here and replaced by "Me" below
                                    // when "assign_to_id" equals auth_token.
                                    String assign_to = response_dtl.getString("assign_to");
                                    assign_to_txt.setText(assign_to);
                                    taskDetailObj.setAssignTo(assign_to);
                                }
                                if (response_dtl.has("type") && !response_dtl.isNull("type")) {
                                    String change = response_dtl.getString("type");
                                }
                                //Legend styling//
                                if (response_dtl.has("tsk_legend") && !response_dtl.isNull("tsk_legend")) {
                                    String legend_val = response_dtl.getString("tsk_legend");
                                    try {

                                        // A non-"0" custom status takes its name and hex colour,
                                        // prefixed with "#", from the custom status map; otherwise
                                        // changeStatusColor maps the built-in legend number.
                                        // Exceptions here, such as a colour that Color.parseColor
                                        // rejects or a missing map entry, are only logged.
                                        if (custom_status_id != null && !custom_status_id.matches("0")) {
                                            model = TaskListActivity.custom_status_key_map.get(custom_status_id);
                                            task_status.setText(model.getName());
                                            task_status.setTextColor(Color.parseColor("#" + model.getColor()));
                                        } else {
                                            changeStatusColor(legend_val);
                                        }
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // status_task is the legend's status name from
                                    // Config.status_id_name_map and later decides which edit
                                    // handler is installed; it keeps its previous value when the
                                    // map is null.
                                    if (Config.status_id_name_map != null) {
                                        status_task = Config.status_id_name_map.get(legend_val);
                                    }



                                    taskDetailObj.setStatus(legend_val);
                                }
                                if (response_dtl.has("milestone") && !response_dtl.isNull("milestone")) {
                                    String milestone = response_dtl.getString("milestone");
                                }
                                String updated = null;
                                // "Updated by X at " is completed with "last_updated" further
                                // down; if "last_updated_by" is missing, updated stays null and
                                // the later concatenation produces "null" followed by the time.
                                if (response_dtl.has("last_updated_by") && !response_dtl.isNull("last_updated_by")) {
                                    String last_updated_by = response_dtl.getString("last_updated_by");
                                    updated = "Updated by " + last_updated_by + " at ";
                                }
                                if (response_dtl.has("assign_to_id") && !response_dtl.isNull("assign_to_id")) {
                                    String assign_to_id = response_dtl.getString("assign_to_id");
                                    // Case-insensitive comparison with the stored auth_token; a
                                    // match replaces the displayed name with "Me".
                                    if(assign_to_id.equalsIgnoreCase(auth_token))
                                        assign_to_txt.setText("Me");
                                    taskDetailObj.setAssignToId(assign_to_id);
                                }
                                if (response_dtl.has("priority") && !response_dtl.isNull("priority")) {
                                    String priority = response_dtl.getString("priority");
                                    // Colours the priority strip and shows the raw priority text.
                                    changePriorityColor(priority);
                                    taskDetailObj.setPriority(priority);
                                    task_priority.setText(priority);
                                }
                                if (response_dtl.has("post_by") && !response_dtl.isNull("post_by")) {
                                    String post_by = response_dtl.getString("post_by");
                                }
                                if (response_dtl.has("tsk_id") && !response_dtl.isNull("tsk_id")) {
                                    // tsk_id becomes Config.TSK_ID, which createMessageResponce
                                    // sends as "CS_id", and also the static parent_task_id.
                                    String tsk_id = response_dtl.getString("tsk_id");
                                    taskDetailObj.setTsk_id(tsk_id);
                                    Config.TSK_ID = tsk_id;
                                    parent_task_id=response_dtl.getString("tsk_id");
                                }
                                if (response_dtl.has("comment_count") && !response_dtl.isNull("comment_count")) {
                                    int comment_count = response_dtl.getInt("comment_count");
                                }
                                if (response_dtl.has("created_by") && !response_dtl.isNull("created_by")) {
                                    String created_by = response_dtl.getString("created_by");
                                }
                                if (response_dtl.has("estimated_hours") && !response_dtl.isNull("estimated_hours")) {
                                   String estimated_hours = response_dtl.getString("estimated_hours");
                                    // "" or exactly "0" shows "None" and stores an empty value;
                                    // anything else is shown with "hrs" appended, so "2.5" becomes
                                    // "2.5hrs" and "0.0" becomes "0.0hrs".
                                    if (estimated_hours.length() == 0 || estimated_hours.matches("0") ) {
                                       estimated_hrs_txt.setText("None");
                                       taskDetailObj.setEstimatedHours("");
                                    } else {
                                        estimated_hrs_txt.setText(estimated_hours + "hrs");
                                        taskDetailObj.setEstimatedHours(estimated_hours);
                                    }
                                }

                                if (response_dtl.has("gantt_start_date") && !response_dtl.isNull("gantt_start_date")) {
                                    // The raw text is shown; the model gets it converted to "MMM
                                    // dd,yyyy", and an empty or differently formatted value makes
                                    // parse throw, leaving the model's start date unset.
                                    String start_date = response_dtl.getString("gantt_start_date");
                                    if (start_date.length() != 0) {
                                        start_date_txt.setText(start_date);
                                    }
                                    try {
                                        SimpleDateFormat parentDF = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH); // Parses parent String into date object based on pattern
                                        // Without a locale argument the output uses the device's
                                        // default locale for the month name.
                                        SimpleDateFormat childDF = new SimpleDateFormat("MMM dd,yyyy"); // Converts date object into String in new line formate
                                        Date parsedDate = null;
                                        parsedDate = parentDF.parse(start_date);
                                        String edit_start = childDF.format(parsedDate);
                                        taskDetailObj.setStart_date(edit_start);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (response_dtl.has("hours") && !response_dtl.isNull("hours")) {
                                    String hours = response_dtl.getString("hours");
                                    taskDetailObj.setHours(hours);
                                }
                                if (response_dtl.has("description_message") && !response_dtl.isNull("description_message")) {
                                    String description_message = response_dtl.getString("description_message");
                                    // The server text "No description available!" marks an empty
                                    // description: the text is cleared and the placeholder shown.
                                    // A real description is rendered from HTML for display while
                                    // the model keeps the raw HTML. An empty string changes
                                    // neither layout's visibility.
                                    if(description_message.matches("No description available!")){
                                        expand_text_view.setText("");
                                    }
                                    else {
                                        expand_text_view.setText(Html.fromHtml(description_message));
                                        taskDetailObj.setDescription(description_message);
                                    }
                                    if(description_message.matches("No description available!")){
                                        no_description_text.setVisibility(View.VISIBLE);
                                        description_layout.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(description_message)  && !description_message.matches("No description available!")) {
                                        no_description_text.setVisibility(View.GONE);
                                        description_layout.setVisibility(View.VISIBLE);

                                    }
                                }
                                if (response_dtl.has("project_id") && !response_dtl.isNull("project_id")) {
                                    String project_id = response_dtl.getString("project_id");
                                    taskDetailObj.setProjectId(project_id);
                                }
                                if (response_dtl.has("due_date") && !response_dtl.isNull("due_date")) {
                                    String due_date = response_dtl.getString("due_date");
                                    if (due_date.length() != 0) {
                                        due_date_txt.setText(due_date);
                                        try {
                                            // Same conversion as for the start date: "EEE, MMM dd,
                                            // yyyy" becomes "MMM dd,yyyy". The server's English
                                            // day and month names are parsed in English.
                                            SimpleDateFormat parentDF = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH); // Parses parent String into date object based on pattern
                                            SimpleDateFormat childDF = new SimpleDateFormat("MMM dd,yyyy"); // Converts date object into String in new line formate
                                            Date parsedDate1 = null;
                                            parsedDate1 = parentDF.parse(due_date);
                                            String edit_due = childDF.format(parsedDate1);
                                            taskDetailObj.setDueDate(edit_due);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                String titleString=null;
                                if (response_dtl.has("task_title") && !response_dtl.isNull("task_title")) {
                                    String task_title = response_dtl.getString("task_title");
                                    // Only "&amp;" is turned back into "&" for display; the model
                                    // keeps the title exactly as received.
                                    if(task_title.contains("&amp;")){
                                       titleString = task_title.replace("&amp;","&");
                                    }else{
                                        titleString=task_title;
                                    }

                                    taskDetailObj.setTitle(task_title);
                                }
                                if (response_dtl.has("last_updated") && !response_dtl.isNull("last_updated")) {
                                    String last_updated = response_dtl.getString("last_updated");
                                    updated += last_updated;
                                }
                                if (response_dtl.has("csNoRep") && !response_dtl.isNull("csNoRep")) {
                                    String caseNo = response_dtl.getString("csNoRep");
                                    // titleString stays null when "task_title" is absent, which
                                    // shows "#N: null". Only "&amp;" is unescaped; other HTML
                                    // entities stay as sent.
                                    task_details_txt.setText("#" + caseNo+": "+titleString);
                                    task_name=titleString;
                                }
                                // A non-empty parent name shows "#" + parent_task_no + ": " +
                                // name; a missing or empty one hides the parent link, the
                                // super-parent link and the icon.
                                if (response_dtl.has("parent_task_name")) {
                                    if (response_dtl.getString("parent_task_name") != null && !response_dtl.getString("parent_task_name").equals("")) {
                                        parent_name.setVisibility(View.VISIBLE);
                                        parent_name.setText("#" + response_dtl.getString("parent_task_no") + ": " + response_dtl.getString("parent_task_name"));
                                    } else {
                                        parent_name.setVisibility(View.GONE);
                                        super_parent_view.setVisibility(View.GONE);
                                        parent_icon_image.setVisibility(View.GONE);
                                    }
                                }else{
                                    parent_name.setVisibility(View.GONE);
                                    super_parent_view.setVisibility(View.GONE);
                                    parent_icon_image.setVisibility(View.GONE);
                                }

                                // Runs after the parent block, so it can show the icon and
                                // super-parent link again; its decision is the final one for both.
                                if (response_dtl.has("super_parent_task_name")) {
                                    if (response_dtl.getString("super_parent_task_name") != null && !response_dtl.getString("super_parent_task_name").equals("")) {
                                        super_parent_view.setText("#" + response_dtl.getString("super_parent_task_no") + ": " + response_dtl.getString("super_parent_task_name"));
                                        parent_icon_image.setVisibility(View.VISIBLE);
                                        super_parent_view.setVisibility(View.VISIBLE);
                                        super_parent_task_id = response_dtl.getString("super_parent_task_id");
                                    } else {
                                        super_parent_view.setVisibility(View.GONE);
                                        parent_icon_image.setVisibility(View.GONE);
                                    }
                                }else{
                                    super_parent_view.setVisibility(View.GONE);
                                    parent_icon_image.setVisibility(View.GONE);
                                }
                                // These ids are kept in static fields; the parent and super-parent
                                // click handlers read parent_task_uniq_id and
                                // super_parent_task_uniq_id, and each is updated only when its key
                                // is present.
                                if(response_dtl.has("parent_task_id")){
                                    edt_parent_task_id = response_dtl.getString("parent_task_id");
                                }
                                if(response_dtl.has("parent_task_uniq_id")){
                                    parent_task_uniq_id = response_dtl.getString("parent_task_uniq_id");
                                }
                                if(response_dtl.has("super_parent_task_uniq_id")){
                                    super_parent_task_uniq_id = response_dtl.getString("super_parent_task_uniq_id");
                                }
                                //for sub task create//
                                if(response_dtl.has("is_sub_task_create")){
                                    // getInt accepts a number or a numeric string;
                                    // check_subtask_create then shows the create-subtask controls
                                    // when allowed.
                                    is_sub_task_create = response_dtl.getInt("is_sub_task_create");
                                    check_subtask_create();
                                }
                                // getJSONArray throws if "subtask" is present but not an array,
                                // which sends the response to the catch block.
                                if(response_dtl.has("subtask") && response_dtl.getJSONArray("subtask").length() != 0){
                                    view_subtask.setVisibility(View.VISIBLE);
                                    subtask_array = response_dtl.getJSONArray("subtask");
                                }
                                if (response_dtl.has("client_status") && !response_dtl.isNull("client_status")) {
                                    String client_status = response_dtl.getString("client_status");
                                    taskDetailObj.setClientstatus(client_status);
                                }


                                // task type
                                if (response_dtl.has("task_type") && !response_dtl.isNull("task_type")) {
                                    JSONObject task_type1 = response_dtl.getJSONObject("task_type");
                                    if (task_type1.has("name") && !task_type1.isNull("name")) {
                                        String name = task_type1.getString("name");
                                        // For a "Story" type the story points are shown and
                                        // stored; getString throws when "story_point" is missing
                                        // for such a task.
                                        if (name.equalsIgnoreCase("Story")) {
                                            lin_story_point.setVisibility(View.VISIBLE);
                                            tv_story_point.setText(response_dtl.getString("story_point"));
                                            taskDetailObj.setStory_point(response_dtl.getString("story_point"));
                                        } else {
                                            lin_story_point.setVisibility(View.GONE);
                                        }
                                        task_type.setText(name);
                                        taskDetailObj.setTaskType(name);
                                    }
                                }
                                // "task_type_details" is required: without it getJSONArray throws
                                // and the rest of the response is skipped. The Config type maps
                                // are rebuilt in both directions, and createMessageResponce later
                                // maps the type name back to its id; entries with a missing id or
                                // name are stored as null.
                                JSONArray task_type_details = response_dtl.getJSONArray("task_type_details");
                                Config.type_id_name_map = new HashMap<>();
                                Config.type_name_id_map = new HashMap<>();
                                Config.task_type_names = new ArrayList<>();
                                for (int i = 0; i < task_type_details.length(); i++) {
                                    JSONObject prj_usr_item_obj = task_type_details.getJSONObject(i);
                                    String typeId = null;
                                    if (prj_usr_item_obj.has("id") && !prj_usr_item_obj.isNull("id")) {
                                        typeId = prj_usr_item_obj.getString("id");
                                    }
                                    String typeName = null;
                                    if (prj_usr_item_obj.has("name") && !prj_usr_item_obj.isNull("name")) {
                                        typeName = prj_usr_item_obj.getString("name");
                                    }

                                    Config.type_name_id_map.put(typeName, typeId);
                                    Config.type_id_name_map.put(typeId, typeName);
                                    Config.task_type_names.add(typeName);
                                }


                                ArrayList<TaskDetailCommentsList> task_comments_items_list = null;
                                // Each element of "tasks" becomes one comment: user name, message,
                                // reply date, avatar URL with backslashes removed, and any reply
                                // files. Reply files are also recorded by name in hm_file_list,
                                // which the comment rows use to find a file's URL.
                                if (response_dtl.has("tasks") && !response_dtl.isNull("tasks")) {
                                    JSONArray tasks_array = response_dtl.getJSONArray("tasks");
                                    task_comments_items_list = new ArrayList<TaskDetailCommentsList>();
                                    for (int i = 0; i < tasks_array.length(); i++) {
                                        JSONObject obj_item = tasks_array.getJSONObject(i);
                                        TaskDetailCommentsList item_list = new TaskDetailCommentsList();
                                        if (obj_item.has("usrName") && !obj_item.isNull("usrName")) {
                                            item_list.setName(obj_item.getString("usrName"));
                                        }
                                        if (obj_item.has("message") && !obj_item.isNull("message")) {
                                            item_list.setDescription(obj_item.getString("message"));
                                        }
                                        if (obj_item.has("rply_dt") && !obj_item.isNull("rply_dt")) {
                                            item_list.setTime(obj_item.getString("rply_dt"));
                                        }
                                        if (obj_item.has("userArr") && !obj_item.isNull("userArr")) {
                                            JSONObject userobj = obj_item.getJSONObject("userArr");
                                            if (userobj.has("User") && !userobj.isNull("User")) {
                                                JSONObject userobj1 = userobj.getJSONObject("User");
                                                if (userobj1.has("url") && !userobj1.isNull("url")) {
                                                    item_list.setImgUrl(userobj1.getString("url").replace("\\", ""));
                                                }
                                            }
                                        }
                                        // comment wise file...
                                        if (obj_item.has("rply_files") && !obj_item.isNull("rply_files")) {
                                            JSONArray replay_file = obj_item.getJSONArray("rply_files");
                                            ArrayList<String> reply_filename = new ArrayList<>();
                                            ArrayList<String> reply_fileurl = new ArrayList<>();
                                            for(int j=0; j<replay_file.length();j++) {
                                                JSONObject jObj = replay_file.getJSONObject(j);
                                                if (jObj.has("CaseFile") && !jObj.isNull("CaseFile")) {
                                                    JSONObject jObj1 = jObj.getJSONObject("CaseFile");
                                                    // Both "file" and "fileurl" must be present in each
                                                    // reply CaseFile, or getString throws.
                                                    String reply_file = jObj1.getString("file");
                                                    String reply_url = jObj1.getString("fileurl");
                                                    hm_file_list.put(reply_file,reply_url);
                                                    reply_filename.add(reply_file);
                                                    reply_fileurl.add(reply_url);
                                                }
                                            }
                                            item_list.setFile_name(reply_filename);
                                            item_list.setFile_url(reply_fileurl);
                                        }

                                        task_comments_items_list.add(item_list);
                                    }
                                }
                                // Shows "Updated by X at T" built above, or null text when neither
                                // part was present.
                                update_details.setText(updated);
                                // all_names points at the shared Config list of associated users;
                                // setAllButtons appends one Button per name to button_list on
                                // every response, without placing them on the screen.
                                all_names= Config.associated_user_list;
                                setAllButtons();
                                // The dependency section shows when either flag is "1"; a missing
                                // key leaves its variable null and counts as no dependency.
                                if (parent!= null && parent.matches("1")) {
                                    dependency_layout.setVisibility(View.VISIBLE);
                                } else if(child!= null && child.matches("1")){
                                    dependency_layout.setVisibility(View.VISIBLE);
                                }else {
                                    dependency_layout.setVisibility(View.GONE);
                                }

                                if (task_comments_items_list != null && task_comments_items_list.size() > 0) {
                                    taskDetailsCommentAdapter = new TaskDetailsCommentAdapter(TaskDetailActivity.this, task_comments_items_list);
                                    comment_LV.setAdapter(taskDetailsCommentAdapter);
                                    // The height is set after the adapter so every row can be
                                    // measured; then, for a freshly posted comment, the last row
                                    // is selected and the scroll is posted so it runs after the
                                    // layout pass that applies the new height.
                                    setListViewHeightBasedOnChildren(comment_LV);
                                    //jump on last comment//
                                    if (commentAdded) {
                                        comment_LV.setSelection(taskDetailsCommentAdapter.getCount() - 1);
                                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    }
                                }

                                handleExpandTextVisibility();
                                hideLoader();
                            } else {
                                hideLoader();
                                customToast.show_error(msg);

                            }

                            // The next blocks install edit_image's click handler; each
                            // setOnClickListener replaces the previous one, so the last matching
                            // block wins. A custom status first gets a handler with no access
                            // check; a workflow id other than "0" replaces it with one that checks
                            // access and the timestamp; workflow "0" chooses by user type and
                            // status.
                            if(custom_status_id != null && !custom_status_id.matches("0")) {
                                edit_image.setClickable(true);
                                edit_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                        intent.putExtra("data", taskDetailObj);
                                        intent.putExtra("status_task", status_task);
                                        intent.putExtra("custom_status_id", custom_status_id);
                                        intent.putExtra("custom_status_name", model.getName());
                                        if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                            intent.putExtra("from", "subtask_detail_page");
                                        }
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                    }
                                });
                            }

                            if (TaskListActivity.workflow_id != null && !TaskListActivity.workflow_id.matches("0"))
                            {
                                edit_image.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Needs edit or edit-all access. With a non-empty login
                                        // timestamp, an equal change timestamp opens the editor
                                        // and a different one shows status_change; an empty or
                                        // null login timestamp makes the tap do nothing.
                                        if ((edit_access.matches("1") || edit_all_task_access.matches("1")))
                                        {
                                            if ((TaskListActivity.login_timestamp != null) && !(TaskListActivity.login_timestamp.matches("")))
                                            {
                                                if (changetimestamp.matches(TaskListActivity.login_timestamp))
                                                {
                                                    finish();
                                                    Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                    intent.putExtra("data", taskDetailObj);
                                                    intent.putExtra("status_task", status_task);
                                                    if(parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals(""))
                                                    {
                                                        intent.putExtra("from","subtask_detail_page");
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                }
                                                else
                                                {
                                                    status_change();
                                                }
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            if (TaskListActivity.workflow_id != null && TaskListActivity.workflow_id.matches("0"))
                            {

                                // For user types 1, 2 and 3 the status decides: Closed, Resolve,
                                // Resolved and any other name only dim the icon, leaving the
                                // earlier handler in place, while "In Progress", "New" and "N" get
                                // a handler that checks edit access. A null or empty status
                                // changes nothing. Other user types get the access-checked handler
                                // whatever the status.
                                if (TaskListActivity.curr_user_type != null)
                                {
                                    if (TaskListActivity.curr_user_type.matches("1") || (TaskListActivity.curr_user_type.matches("2") || TaskListActivity.curr_user_type.matches("3")))
                                    {

                                        if (status_task != null && !status_task.matches(""))
                                        {

                                            //Closed task status
                                            if (status_task.matches("Closed"))
                                            {
                                                // ImageView.setAlpha(int) takes 0 to 255, so 60
                                                // leaves the icon at roughly 24% opacity; it does
                                                // not stop taps from reaching the handler.
                                                edit_image.setAlpha(60);
                                            }
                                            else if (status_task.matches("Resolve"))
                                            {

                                                edit_image.setAlpha(60);
                                            }

                                            else if (status_task.matches("Resolved"))
                                            {
                                                edit_image.setAlpha(60);
                                            }

                                            //In Progress and New task status
                                            else if (status_task.matches("In Progress") || status_task.matches("New"))
                                            {
                                                edit_image.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if ((edit_access.matches("1") || edit_all_task_access.matches("1"))) {
                                                            finish();
                                                            Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                            intent.putExtra("data", taskDetailObj);
                                                            intent.putExtra("status_task", status_task);
                                                            intent.putExtra("custom_status_id", custom_status_id);
                                                            intent.putExtra("custom_status_name", model.getName());
                                                            if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                                                intent.putExtra("from", "subtask_detail_page");
                                                            }
                                                            startActivity(intent);
                                                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                        } else {
                                                            Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                            else if (status_task.matches("N"))
                                            {
                                                edit_image.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if ((edit_access.matches("1") || edit_all_task_access.matches("1"))) {
                                                            finish();
                                                            Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                            intent.putExtra("data", taskDetailObj);
                                                            intent.putExtra("status_task", status_task);
                                                            if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                                                intent.putExtra("from", "subtask_detail_page");
                                                            }
                                                            startActivity(intent);
                                                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                        } else {
                                                            Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                edit_image.setAlpha(60);
                                            }

                                        }
                                    }
                                    else
                                    {
                                        edit_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ((edit_access.matches("1") || edit_all_task_access.matches("1"))) {
                                                    finish();
                                                    Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                    intent.putExtra("data", taskDetailObj);
                                                    intent.putExtra("status_task", status_task);
                                                    if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                                        intent.putExtra("from", "subtask_detail_page");
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                } else {
                                                    Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                                else if (TaskListActivity.curr_user_type != null && TaskListActivity.curr_user_type.matches("3")) {

                                    //Closed task status
                                    if (status_task.matches("Closed")) {
                                        edit_image.setAlpha(60);
                                    }
                                    else if (status_task.matches("Resolve")) {
                                        edit_image.setAlpha(60);

                                    }
                                    else if (status_task.matches("Resolved")) {
                                        edit_image.setAlpha(60);
                                    }

                                    //In Progress and New task status
                                    else if (status_task.matches("In Progress") || status_task.matches("New")) {
                                        edit_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ((edit_access.matches("1") || edit_all_task_access.matches("1"))) {
                                                    finish();
                                                    Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                    intent.putExtra("data", taskDetailObj);
                                                    intent.putExtra("status_task", status_task);
                                                    if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                                        intent.putExtra("from", "subtask_detail_page");
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                } else {
                                                    Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        edit_image.setAlpha(60);
                                    }

                                }
                                else if (TaskListActivity.curr_user_type != null && TaskListActivity.curr_user_type.matches("3")) {
                                    if (TaskListActivity.canedit_task != null && (TaskListActivity.canedit_task.matches("1") || edit_all_task_access.matches("1"))) {
                                        edit_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ((edit_access.matches("1") || edit_all_task_access.matches("1"))) {
                                                    finish();
                                                    Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                                                    intent.putExtra("data", taskDetailObj);
                                                    intent.putExtra("status_task", status_task);
                                                    if (parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals("")) {
                                                        intent.putExtra("from", "subtask_detail_page");
                                                    }
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                                } else {
                                                    Toast.makeText(TaskDetailActivity.this, "You don't have access to edit task", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }else{
                                        edit_image.setAlpha(60);
                                    }

                                }
                                else{
                                        // Reached when curr_user_type is null: the icon is dimmed
                                        // and the handler is left as set above.
                                        edit_image.setAlpha(60);
                                }


                            }


                            //image show//
                            if(files_array.size()>0) {
                                attachment_layout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < files_array.size(); i++) {
                                    LayoutInflater inflater = getLayoutInflater();
                                    View view = inflater.inflate(R.layout.attachment_file_show_lyout, null, false);
                                    final ImageView image_show = (ImageView) view.findViewById(R.id.image_show);
                                    final ImageView download_img = (ImageView) view.findViewById(R.id.download_img);
                                    final TextView file_name = (TextView) view.findViewById(R.id.file_name);
                                    String fullfile[] = files_array.get(i).split("###");
                                    // download_filename ends up as the last file's name after the
                                    // loop; the download handler recomputes it from its own row's
                                    // label before use.
                                    download_filename =files_names.get(i);
                                    final String file_title = fullfile[0];
                                    final String attachment_fileurl = fullfile[1];
                                    file_name.setText(file_title);

                                    image_show.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Viewing needs view access "1"; the dialog loads the
                                            // URL with Picasso, showing a loading drawable until
                                            // the image arrives, and skips loading for an empty
                                            // URL.
                                            if (view_file_access.matches("1")) {
                                                final Dialog dialog;
                                                dialog = new Dialog(TaskDetailActivity.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.showimage_dialog);
                                                dialog.getWindow().setBackgroundDrawableResource(R.drawable.show_image_bg);
                                                ImageView btn_ok = (ImageView) dialog.findViewById(R.id.btn_ok);
                                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                ImageView showimage = (ImageView) dialog.findViewById(R.id.goProDialogImage);
                                                if (!attachment_fileurl.equals("")) {
                                                    Picasso.get().load(attachment_fileurl).placeholder(R.drawable.loading).into(showimage);
                                                }
                                                dialog.show();
                                            } else {
                                                Toast.makeText(TaskDetailActivity.this, "You don't have access to view file", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    download_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (download_file_access.matches("1")) {
                                                String file_new_name = file_name.getText().toString();
                                                // The name is the label text before the first "(":
                                                // "spec.pdf(12 Kb)" gives "spec.pdf", while
                                                // "a(1).png(3 Kb)" gives "a".
                                                String fullfile_name[] = file_new_name.split("\\(");
                                                download_filename = fullfile_name[0];
                                                // The folder is created only when CheckPermission
                                                // reports the permission held; the download itself
                                                // is handed to DownloadManager, which saves into the
                                                // public Downloads folder either way.
                                                if (CheckPermission.checkREAD_EXTERNAL_STORAGE(TaskDetailActivity.this)) {
                                                    checkAndCreateDirectory("/OrangeScrum");
                                                }
                                                if (!attachment_fileurl.equals("")) {
                                                    downloadManager(attachment_fileurl, download_filename);
                                                } else {
                                                    customToast.show_alert("It can not downloded");
                                                }
                                            } else {
                                                Toast.makeText(TaskDetailActivity.this, "You don't have access to download file", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                    linear_attach_file.addView(view);
                                }
                            }else{
                                attachment_layout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            hideLoader();
                            customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts, after Volley's retries, land here with the same
                // message the JSON error path uses.
                hideLoader();
                customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON body; no auth header is sent, because the token travels inside
                // the body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().add(jsonObjReq);
    }

    /**
     * Posts an empty JSON object to taskPost.json with a custom timeout and toasts the server's
     * "msg" prefixed with "Msg "; a missing msg shows "Msg null".
     */
    public void postTask() {
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsObj = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, DOMAIN_URL + "/taskPost.json", jsObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = null;
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }
                            System.out.println(response.toString());
                            String msg = null;
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                            Toast.makeText(TaskDetailActivity.this, "Msg "+msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
            }
        });

        // Timeout of Config.MY_SOCKET_TIMEOUT_MS with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().getRequestQueue().add(jsonObjReq);
    }

    /**
     * Opens a light date picker with a fixed accent colour that dismisses itself when the activity
     * pauses. monthOfYear counts from 0, hence the +1: day 5 with monthOfYear 2 becomes "5/3/year"
     * and then "March 05, year"; the result stays in a local variable.
     */
    public void showDatePicker() {
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/M/yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    Date inputDate = inputFormat.parse(date);
                    String outputDateStr = outputFormat.format(inputDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Creates one styled single-line Button per name in all_names and appends it, with its
     * measured width, to button_list. Height comes from the "fooditemsize" int in the "MyPref"
     * preferences (0 if unset); width 0 with weight 1 makes buttons in one horizontal row share
     * its width equally; both branches of the "veg" test apply the same style.
     */
    public void setAllButtons() {

        if (all_names != null && all_names.size() > 0) {
            for (int k = 0; k < all_names.size(); k++) {
                button = new Button(getApplicationContext());
                String value = all_names.get(k);
                button.setText(""+value);
                button.setTag(""+value);

                button.setTextColor(getResources().getColor(R.color.bg_color));
                button.setTextSize(12f);
                button.setGravity(Gravity.CENTER);
                button.setMaxLines(1);
                button.setLines(1);
                button.setMinimumWidth((int) button.getTextSize());
                button.setMinLines(1);
                button.setMaxHeight(20);
                button.setCameraDistance(10);
                button.measure(LinearLayout.LayoutParams.MATCH_PARENT, button.getMeasuredWidth());
                LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                linearparam.setMargins(8, 8, 8, 8);
                int height = getSharedPreferences("MyPref", 0).getInt("fooditemsize", 0);
                linearparam.height = height;
                linearparam.width = 0;
                linearparam.weight = 1;
                String tag = button.getTag().toString().trim();
                if (tag.equals("veg")) {
                    button.setBackgroundResource(R.drawable.button_bg);
                    button.setTextColor(getResources().getColor(R.color.bg_color));
                } else {
                    button.setBackgroundResource(R.drawable.button_bg);
                    button.setTextColor(getResources().getColor(R.color.bg_color));
                }
                button.setLayoutParams(linearparam);
                HashMap<String, Object> button_data = new HashMap<String, Object>();
                button_data.put("button", button);
                button_data.put("width", button.getMeasuredWidth());
                button_list.add(button_data);
            }
        }


    }

    /**
     * Splits button_list into rows greedily: the limit is the display width minus 140, widths are
     * summed, and a new row starts when the next button would pass the limit. With a limit of 940
     * and widths 400, 400 and 300, the first two share row 0 (800, and 800 + 300 > 940) and the
     * third goes to row 1.
     */
    public void drawLayout1() {
        int full_width = getWindowManager().getDefaultDisplay().getWidth() - 140;
        Iterator<HashMap<String, Object>> iterator = button_list.iterator();
        currCounter = 0;
        currWidth = 0;
        isNewLine = false;

        // The row array has one slot per name in all_names; currCounter indexes the row being
        // filled.
        LinearLayout[] myLayout = new LinearLayout[all_names.size()];

        try {
            myLayout[currCounter] = new LinearLayout(this);
        } catch (Exception e) {
        }
        for (int i = 0; i < button_list.size(); i++) {
            // The iterator only advances in step with i, so hasNext tells whether button i is the
            // last one.
            iterator.next();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 4, 0, 0);
            myLayout[currCounter].setTag(i + 1);
            myLayout[currCounter].setLayoutParams(params);
            currWidth += Integer.parseInt(button_list.get(i).get("width").toString());

            if (isNewLine) {
                if (currWidth < full_width) {
                    myLayout[currCounter].addView((Button) button_list.get(i).get("button"));
                    if (iterator.hasNext()) {

                        if (full_width < currWidth + Integer.parseInt(button_list.get(i + 1).get("width").toString())) {
                            isNewLine = true;
                            myLayout[++currCounter] = new LinearLayout(this);
                            currWidth = 0;
                        } else {
                            isNewLine = false;
                        }
                    }
                } else {
                    isNewLine = true;
                    myLayout[++currCounter] = new LinearLayout(this);
                    currWidth = 0;

                }
            } else {

                if (currWidth < full_width) {
                    if (!iterator.hasNext()) {
                        myLayout[currCounter].addView((Button) button_list.get(i).get("button"));

                    } else {
                        myLayout[currCounter].addView((Button) button_list.get(i).get("button"));
                        if (full_width < currWidth + Integer.parseInt(button_list.get(i + 1).get("width").toString())) {
                            isNewLine = true;
                            myLayout[++currCounter] = new LinearLayout(this);
                            currWidth = 0;
                        } else {
                            isNewLine = false;
                        }

                    }
                } else {
                    isNewLine = true;
                    myLayout[++currCounter] = new LinearLayout(this);
                    currWidth = 0;
                }

            }
        }
    }

    /**
     * Accepts lower-case and capitalised spellings only; any other text, such as "HIGH" or
     * "urgent", gets the low-priority colour.
     */
    private void changePriorityColor(String priority_color) {

        switch (priority_color) {
            case "medium":
            case "Medium":
                priority_view.setBackgroundColor(getResources().getColor(R.color.priority_medium));
                break;
            case "low":
            case "Low":
                priority_view.setBackgroundColor(getResources().getColor(R.color.priority_low));
                break;
            case "high":
            case "High":
                priority_view.setBackgroundColor(getResources().getColor(R.color.priority_high));
                break;
            default:
                priority_view.setBackgroundColor(getResources().getColor(R.color.priority_low));
                break;
        }
    }

    /**
     * Maps the built-in legend number: 1 New, 2, 4 and 6 In Progress, 3 Closed, 5 Resolved; any
     * other value sets the New colour and leaves the text unchanged.
     */
    private void changeStatusColor(String status_txt) {

        switch (status_txt) {
            case "1":    //new
                task_status.setTextColor(getResources().getColor(R.color.status_new));
                task_status.setText("New");
                break;
            case "2":    //in progress
                task_status.setTextColor(getResources().getColor(R.color.status_inprogress));
                task_status.setText("In Progress");
                break;
            case "4":
                task_status.setTextColor(getResources().getColor(R.color.status_inprogress));
                task_status.setText("In Progress");
                break;
            case "3":    //closed
                task_status.setTextColor(getResources().getColor(R.color.status_closed));
                task_status.setText("Closed");
                break;
            case "6":
                task_status.setTextColor(getResources().getColor(R.color.status_inprogress));
                task_status.setText("In Progress");
                break;
            case "5":    //resolved
                task_status.setTextColor(getResources().getColor(R.color.status_resolved));
                task_status.setText("Resolved");
                break;
            default:
                task_status.setTextColor(getResources().getColor(R.color.status_new));
                break;
        }
    }

    /**
     * Builds a comment dialog that stays open until a button closes it (autoDismiss is off), so
     * Submit can show an error inside it. Submit proceeds only when at least one attachment is
     * queued; otherwise the field shows "Please enter comment" whatever was typed.
     */
    public void showCommentBox() {

        View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
        final MaterialEditText input_edt = (MaterialEditText) view.findViewById(R.id.user_email);

        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("Add Comment")
                .cancelable(false)
                .autoDismiss(false)
                .customView(relativeLayout, true)
                .positiveText("Submit")
                .negativeText("Cancel")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(arr_send_file.size()>0) {
                            mMaterialDialog.dismiss();
                            createMessageResponce(input_edt.getText().toString().trim());
                        }else{
                            input_edt.setError("Please enter comment");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mMaterialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Maps a menu position to an action: 0 opens the comment dialog when online, 1 finishes and
     * opens the edit screen (marked as from the subtask detail page when neither parent link has
     * text), 2 asks to log out; other positions do nothing.
     */
    private void changeView(int item_position) {

        switch (item_position) {
            case 0:
                if (cd.isConnectingToInternet()) {
                    showCommentBox();
                } else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
                break;

            case 1:
                finish();
                Intent intent = new Intent(TaskDetailActivity.this, EditTaskActivity.class);
                intent.putExtra("data", taskDetailObj);
                if(parent_name.getText().toString().trim().equals("") && super_parent_view.getText().toString().trim().equals(""))
                {
                    intent.putExtra("from","subtask_detail_page");
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case 2:
                logout();
                break;


        }
    }

    /**
     * Asks for confirmation, then clears the login flags, the community URL and the API access
     * code, and opens the community-domain screen if a community user has logged in before, else
     * the login screen. The self-hosted URL is kept, unlike in status_change.
     */
    public void logout() {
        MaterialDialog dialog_logout = new MaterialDialog.Builder(this)
                .title("Log Out")
                .content("Do you want to Log Out ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent change_page;
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            change_page = new Intent(TaskDetailActivity.this, CreateCommunityDomainActivity.class);
                        } else {
                            change_page = new Intent(TaskDetailActivity.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("api_access_code","");
                        startActivity(change_page);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }



    /**
     * Posts a comment with its queued attachments to taskPost.json, showing a LoadToast during the
     * request. The task is identified by Config.TSK_ID from the last details response and the
     * assignee by its id; on "OK" the screen restarts through resetView.
     */
    public void createMessageResponce(String txt_comment) {
        final LoadToast lt = new LoadToast(TaskDetailActivity.this);
        lt.setText("Adding Comment ...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();




        HashMap<String, Object> params = new HashMap<String, Object>();
        String task_id=Config.TSK_ID;
        String type = null;
        if (taskDetailObj.getTaskType() != null) {
            type = taskDetailObj.getTaskType();
            type = Config.type_name_id_map.get(type);
        }
        String assign_to=taskDetailObj.getAssignToId();
        params.put("auth_token", auth_token);
        params.put("project_id", Config.PROJECT_ID);
        params.put("company_id", Config.COMAPNY_ID);
        params.put("CS_id", task_id);
        params.put("message", txt_comment);
        params.put("assign_to", assign_to);


        // Each queue entry "name##size##base64##mime" is split into four JSON fields:
        // "123.jpg##204800##DATA##image/jpeg" becomes name "123.jpg", size "204800", content
        // "DATA", type "image/jpeg". Base64 text never contains "#", so only a file name
        // containing "##" could shift the fields.
        if (arr_send_file.size() > 0) {
            try {
                JSONArray json_array = null;
                json_array = new JSONArray();
                for (int k = 0; k < arr_send_file.size(); k++) {
                    String get_file_new[] = arr_send_file.get(k).split("##");
                    String file_nmae = get_file_new[0];
                    String file_size = get_file_new[1];
                    String file_base64 = get_file_new[2];
                    String mime_type = get_file_new[3];
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", file_nmae);
                    jsonObject.put("size", file_size);
                    jsonObject.put("content", file_base64);
                    jsonObject.put("type", mime_type);
                    json_array.put(jsonObject);

                }
                params.put("file_attachment", json_array);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // The nested JSONArray stays an array inside the body, so the server receives
        // file_attachment as a list of objects.
        JSONObject jsObj = new JSONObject(params);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, DOMAIN_URL + "/taskPost.json", jsObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        try {
                            String status = null;
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }
                            System.out.println(response.toString());
                            String msg = null;
                            if (response.has("msg") && !response.isNull("msg")) {
                                msg = response.getString("msg");
                            }
                            if (status != null && (status.contentEquals("OK"))) {

                                // resetView finishes this instance and starts a new one; the
                                // queued attachments and typed text of this instance are not
                                // carried over, and the new instance loads the task with the
                                // comment included.
                                resetView();
                                lt.success();
                                customToast.show_success(msg);
                                // The send button is disabled by the caller before posting and is
                                // re-enabled on both outcomes. The network-error path re-enables
                                // it as well.
                                send_comment.setClickable(true);

                            } else {
                                lt.error();
                                customToast.show_error(msg);
                                send_comment.setClickable(true);
                            }
                        } catch (JSONException e) {
                            lt.error();
                            customToast.show_error("Network Error!!!\nPlease try after sometime");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lt.error();
                customToast.show_error("Network Error!!!\nPlease try after sometime");
                send_comment.setClickable(true);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Same timeout and retry settings as postTask, so a slow upload of large Base64
        // attachments gets Config.MY_SOCKET_TIMEOUT_MS per attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().add(jsonObjReq);

    }

    /**
     * Finishes and restarts this activity with comment_added set to true; the new instance reads
     * the Config ids again and refetches the details, so the new comment appears and is scrolled
     * to.
     */
    public void resetView() {
        finish();
        Intent intent = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
        intent.putExtra("comment_added", true);
        startActivity(intent);
    }

    /**
     * Calls super first, whose default finishes the activity, then applies the same routing as the
     * back arrow; the final else calls super a second time.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("file")))
        {
            if(intent.getStringExtra("file").equals("taskdetails"))
            {
                finish();
            }
        }
        else
        {
            TaskListActivity.arr_file1 = new ArrayList<>();
            if (Config.FROM_CREATE_TASK.matches("tasklist")) {
                if (TaskListActivity.page_check.equals(""))
                {
                    finish();
                    Intent ob_list = new Intent(TaskDetailActivity.this, TaskListActivity.class);
                    ob_list.putExtra("id", Config.COMAPNY_ID);
                    ob_list.putExtra("company_name", Config.COMAPNY_NAME);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(ob_list);
                    finish();
                }else {
                    finish();
                    Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(intent_taskgroup);
                }
            }
            else if (Config.FROM_CREATE_TASK.matches("taskgroup")) {
                finish();
                Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent_taskgroup);
            }
            else if (Config.FROM_CREATE_TASK.matches("SubTask")) {
                if (TaskListActivity.page_check.equals(""))
                {
                    Config.FROM_CREATE_TASK = "tasklist";
                    Config.TASK_ID = TaskListActivity.parent_temp_id;
                    Intent intent_details = new Intent(TaskDetailActivity.this, TaskDetailActivity.class);
                    startActivity(intent_details);
                }else {
                    finish();
                    Intent intent_taskgroup = new Intent(TaskDetailActivity.this,TaskGroupListActivity.class);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(intent_taskgroup);
                }
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shown when the server's change timestamp differs from the login timestamp. Its only button
     * logs the user out: the login flags and the community URL, self-hosted URL and API access
     * code are cleared, then the community-domain or login screen opens.
     */
    public void status_change(){

        MaterialDialog dialog_change_status = new MaterialDialog.Builder(this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent change_page;
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            change_page = new Intent(TaskDetailActivity.this, CreateCommunityDomainActivity.class);
                        } else {
                            change_page = new Intent(TaskDetailActivity.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code","");
                        startActivity(change_page);
                    }
                })
                .show();

    }

    /**
     * Loads the dependent tasks of type_value into the dialog list using OkHttp. The response
     * callback runs off the main thread, so parsing happens there and the adapter is set inside
     * runOnUiThread. arr_depend_task is replaced only for an "OK" reply with "Easycase", so in
     * other cases the previous list is shown again.
     */
    public void dependence_value() {

        final LoadToast lt = new LoadToast(TaskDetailActivity.this);
        lt.setText("Please Wait ...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();

        Request request = buildApiRequestBodyForListing();
        OkHttpClient okHttpClient = new OkHttpClient();
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                TaskDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lt.error();
                            customToast.show_error("Network Error!!!\nPlease try after sometime");
                        }catch(Exception e1){
                            e1.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String serverResponse = response.body().string();
                try {
                    JSONObject response_obj = new JSONObject(serverResponse);
                    String responseType = response_obj.getString("status");
                    if (responseType.matches("OK")) {
                        if (response_obj.has("Easycase") && !response_obj.isNull("Easycase")) {
                            JSONArray array_task = response_obj.getJSONArray("Easycase");
                            arr_depend_task = new ArrayList<ModelDependTask>();
                            // case_no and title are declared outside the loop, so an item missing
                            // either reuses the previous item's value. The name joins them without
                            // a space: case "12" and title "Login" give "#12Login".
                            String case_no = "";
                            String title = "";
                            for (int j = 0; j < array_task.length(); j++) {
                                modelDependTask = new ModelDependTask();
                                JSONObject jobj = array_task.getJSONObject(j);
                                if (jobj.has("case_no") && !jobj.isNull("case_no")) {
                                    case_no = jobj.getString("case_no");
                                }
                                if (jobj.has("title") && !jobj.isNull("title")) {
                                    title = jobj.getString("title");
                                }
                                modelDependTask.setTask_Name("#"+case_no+title);
                                arr_depend_task.add(modelDependTask);
                            }
                        }
                    }else
                    {
                        lt.error();
                        customToast.show_error("Network Error!!!\nPlease try after sometime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Update UI
                TaskDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lt.success();
                        if (arr_depend_task != null && arr_depend_task.size() > 0) {
                            adapterDependTask = new AdapterDependTask(TaskDetailActivity.this, arr_depend_task);
                            list_depend_task.setAdapter(adapterDependTask);
                            adapterDependTask.notifyDataSetChanged();

                        }
                    }
                });
            }
        });
    }

    /**
     * Sends every parameter in the query string, URL-encoded by HttpUrl, as a POST with an empty
     * body, because OkHttp does not accept a POST without one. type_value selects "children" or
     * "depends".
     */
    public Request buildApiRequestBodyForListing() {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(DOMAIN_URL+"/getDependentOverview.json").newBuilder();
        urlBuilder.addQueryParameter("auth_token", auth_token);
        urlBuilder.addQueryParameter("proj_unid", Config.PROJECT_ID);
        urlBuilder.addQueryParameter("companyId", Config.COMAPNY_ID);
        urlBuilder.addQueryParameter("easycase_uniq_id", Config.TASK_ID);
        urlBuilder.addQueryParameter("type", type_value);
        String url = urlBuilder.build().toString();
        Request request = new Request.Builder().url(url).method("POST", RequestBody.create(null, new byte[0])).build();
        return request;

    }
    /**
     * From API 21 the window draws the status bar background itself, translucency is cleared, and
     * the bar takes bg_dark_color.
     */
    public void changeStatusBarColor(){
        if(Build.VERSION.SDK_INT >= 21){
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Only with a "Create_Task" extra are the project, company and task ids in Config replaced by
     * the "project_uid", "company_uid" and "task_uid" extras; a missing extra stores null.
     */
    public void get_intent() {
        Intent intent = getIntent();
        if (intent.hasExtra("Create_Task")) {
            Config.PROJECT_ID = intent.getStringExtra("project_uid");
            Config.COMAPNY_ID = intent.getStringExtra("company_uid");
            Config.TASK_ID = intent.getStringExtra("task_uid");
        }
    }

    /**
     * Adapter for the comment list. Each getView inflates a new row, ignoring convertView,
     * registers the row's RTEditText with rtManager to show the HTML message, shows the avatar or
     * the name's first letter, and adds one row per reply file.
     */
    public class TaskDetailsCommentAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<TaskDetailCommentsList> task_comment_items;
        TextView username_tv, log_tym_tv, usercomment_tv;
        ImageView user_img;
        String filename, file_url;
        ArrayList<String>reply_filename, reply_fileurl;
        File rootDir = android.os.Environment.getExternalStorageDirectory();


        public TaskDetailsCommentAdapter(Context context, List<TaskDetailCommentsList> task_comment_items) {
            this.context = context;
            this.task_comment_items = task_comment_items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return task_comment_items.size();
        }

        @Override
        public TaskDetailCommentsList getItem(int position) {
            return task_comment_items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TaskDetailCommentsList val = getItem(position);
            // A fresh row on every call means reply-file rows are never added twice to a recycled
            // view.
            final View view = inflater.inflate(R.layout.comment_item, null, false);
            final ViewHolder holder = new ViewHolder();
            holder.username_tv = (TextView) view.findViewById(R.id.username);
            holder.usercomment_tv=(RTEditText) view.findViewById(R.id.user_comments);
            holder.log_tym_tv=(TextView) view.findViewById(R.id.time);
            holder.circular_name_txt = (TextView) view.findViewById(R.id.circular_name_txt);
            holder.replay_file =(LinearLayout)view.findViewById(R.id.replay_img_layout);
            holder.user_img=(ImageView) view.findViewById(R.id.user_img);
            view.setTag(holder);
            rtManager.registerEditor(holder.usercomment_tv, true);
            holder.username_tv.setText(val.getName());
            // An empty message hides the text field; otherwise the message is loaded into it as
            // rich text.
            if(val.getDescription().matches("")){
                holder.usercomment_tv.setVisibility(View.GONE);
            }else {
                holder.usercomment_tv.setVisibility(View.VISIBLE);
                holder.usercomment_tv.setRichTextEditing(true, val.getDescription());
            }
            holder.log_tym_tv.setText(val.getTime());

            // The two new lists are replaced right away by the item's own lists; filename and
            // file_url are overwritten per reply file, so the click handlers fetch the URL again
            // from hm_file_list by the name shown.
            reply_filename = new ArrayList<>();
            reply_fileurl = new ArrayList<>();
            reply_filename = val.getFile_name();
            reply_fileurl = val.getFile_url();

            String firstLetter = getFirstLetter(val.getName());
            holder.circular_name_txt.setText(firstLetter);
            // With an avatar URL Picasso loads it into a Target; a failed load shows the initial
            // letter instead of the image, and with no URL the initial is shown at once.
            if (!TextUtils.isEmpty(val.getImg_url())) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        holder.user_img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        holder.circular_name_txt.setVisibility(View.VISIBLE);
                        holder.user_img.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                Picasso.get().load(val.getImg_url()).into(target);
            } else {
                holder.circular_name_txt.setVisibility(View.VISIBLE);
                holder.user_img.setVisibility(View.GONE);
            }

            // Reply files are shown only when both the name and URL lists are non-empty; each
            // row's view and download actions need view and download access "1" respectively.
            if(reply_filename.size()>0 && reply_fileurl.size()>0) {
                holder.replay_file.setVisibility(View.VISIBLE);
                for (int i = 0; i < reply_fileurl.size(); i++) {
                    LayoutInflater inflater = (LayoutInflater ) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater.inflate(R.layout.replay_file_attachment, null, false);
                    final ImageView image_show = (ImageView) view1.findViewById(R.id.image_show);
                    final ImageView download_img =(ImageView) view1.findViewById(R.id.download_img);
                    final TextView file_name = (TextView) view1.findViewById(R.id.file_name);
                    filename = reply_filename.get(i);
                    file_url = reply_fileurl.get(i);
                    file_name.setText(filename);
                    image_show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view_file_access.matches("1")) {
                                String file_new_name = file_name.getText().toString().trim();
                                String reply_file_url = hm_file_list.get(file_new_name);
                                final Dialog dialog_img;
                                dialog_img = new Dialog(context);
                                dialog_img.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog_img.setContentView(R.layout.showimage_dialog);
                                dialog_img.getWindow().setBackgroundDrawableResource(R.drawable.show_image_bg);
                                ImageView btn_ok = (ImageView) dialog_img.findViewById(R.id.btn_ok);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog_img.dismiss();
                                    }
                                });
                                final ImageView showimage = (ImageView) dialog_img.findViewById(R.id.goProDialogImage);
                                if (!reply_file_url.equals("")) {
                                    Picasso.get().load(reply_file_url).placeholder(R.drawable.loading).into(showimage);
                                }
                                dialog_img.show();
                            } else {
                                Toast.makeText(TaskDetailActivity.this, "You don't have access to view file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    download_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (download_file_access.matches("1")) {
                                String file_new_name = file_name.getText().toString().trim();
                                String reply_file_url = hm_file_list.get(file_new_name);
                                // Reply labels carry no size suffix, so the displayed name is used
                                // unchanged as the download name.
                                download_filename = file_new_name;
                                if (CheckPermission.checkREAD_EXTERNAL_STORAGE(TaskDetailActivity.this)) {
                                    checkAndCreateDirectory("/OrangeScrum");
                                }
                                if (!reply_file_url.equals("")) {
                                    downloadManager(reply_file_url, download_filename);
                                } else {
                                    customToast.show_alert("It can not downloded");
                                }
                            } else {
                                Toast.makeText(TaskDetailActivity.this, "You don't have access to download file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Each reply-file row is appended to this comment row's own container, in the
                    // order the server listed the files.
                    holder.replay_file.addView(view1);
                }
            }else {
                holder.replay_file.setVisibility(View.GONE);
            }
            return view;
        }
        /**
         * Takes the first character and upper-cases it: "demo.user" gives "D". The name must be
         * non-empty, or substring throws.
         */
        public String getFirstLetter(String text_name) {

            String firstLetter = text_name.substring(0,1);
            String caps = firstLetter.toUpperCase();
            return caps;
        }

        class ViewHolder {
            TextView circular_name_txt;
            ImageView user_img;
            RTEditText usercomment_tv;
            TextView username_tv;
            TextView log_tym_tv;
            LinearLayout replay_file;
        }
    }

    /**
     * Enqueues the URL with the platform DownloadManager, saving it under filename in the public
     * Downloads folder; the file is open to media scanning and its notification stays after
     * completion. The download continues independently of this activity.
     */
    private void downloadManager(String file_path, String filename)
    {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(file_path));
        request.setDescription("download");
        request.setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, ""+filename);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Shows the create-subtask text and plus icon when allowed. It first resets the task list's
     * create flags and refills them from the role entry for Config.PROJECT_ID. Role "1" needs
     * create-task access "1" and is_sub_task_create equal to 1; other roles need only the flag. It
     * only ever sets VISIBLE, so otherwise the controls keep their current visibility.
     */
    public void check_subtask_create()
    {
        TaskListActivity.create_task_access = "";
        TaskListActivity.create_project_access = "";
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet())
        {
            if (entry.getKey().matches(Config.PROJECT_ID))
            {
                TaskListActivity.create_task_access = entry.getValue().getCreate_Task();
                TaskListActivity.create_project_access = entry.getValue().getCreate_Project();
            }
        }

        if (TaskListActivity.role.equalsIgnoreCase("1"))
        {
            if ( TaskListActivity.create_task_access.matches("1") && is_sub_task_create==1)
            {
                create_task.setVisibility(View.VISIBLE);
                subtask_plus.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            if(is_sub_task_create==1)
            {
                create_task.setVisibility(View.VISIBLE);
                subtask_plus.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

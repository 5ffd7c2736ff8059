/*
 * Shows the subtasks of one task as a searchable, pull-to-refresh list built from the JSON array
 * passed in the "subtask_array" intent extra. onCreate copies session, role and project state from
 * static fields of TaskListActivity and TaskDetailActivity and reads preference flags. getTaskData
 * then parses the array into the list field and attaches a TaskListAdapter. Typing in the search
 * box runs the adapter's CustomFilter, which publishes matches into data_list, and row clicks take
 * their TaskList from data_list while check_data is true or from list otherwise. A click stores
 * the task's id and details in Config and static fields, finishes this screen and opens
 * TaskDetailActivity, while menu and button actions first compare changetimestamp with
 * login_timestamp and show the status_change re-login dialog when they differ.
 */
package com.ralmetra.orangescrum;

import Model.BottomSheet;
import Model.CustomStatusModel;
import Model.ProjectList;
import Model.RoleAccessModel;
import Model.StatusModel;
import Model.TaskList;

import adapter.BottomSheetAdapter;
import adapter.CompanyRecyclerAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.BaseActivity;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;
import utilities.RotateLoading;

/**
 * Activity for the subtask list. It receives context-menu item clicks and long clicks, animation
 * callbacks (all empty here) and pull-to-refresh events through the interfaces it implements, so
 * the menu fragment and the refresh layout can register this instance directly as their listener.
 */
public class ViewSubTaskList extends BaseActivity implements OnMenuItemClickListener,
        OnMenuItemLongClickListener,Animation.AnimationListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until initMenuFragment builds it. onBackPressed and onOptionsItemSelected both check
     * for null before touching it, so those paths do nothing menu-related until the fragment
     * exists.
     */
    ContextMenuDialogFragment mMenuDialogFragment;
    /**
     * Support fragment manager used to show the context menu under ContextMenuDialogFragment.TAG,
     * which lets onOptionsItemSelected detect a copy that is already showing.
     */
    private FragmentManager fragmentManager;

    /**
     * Name of the SharedPreferences file both pref and sharedPref open in onCreate; the keys read
     * from it (check_client, cr_test, cr_project, cr_user, cr_task, replay_rest) drive the menu
     * and button visibility rules.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    int count;

    /**
     * Read from TinyDB under "from_lunchpad" in onCreate each time this screen is created.
     */
    public static String from_lunchpad;
    /**
     * Current list adapter. getTaskData replaces it after every parse and the search watcher
     * replaces it when the box is cleared, and the watcher calls its filter, so it must already be
     * set by getTaskData before the user types.
     */
    TaskListAdapter adapter_2;
    /**
     * Replaced in onCreate by the list held in TaskListActivity.projectList; the task-group menu
     * entries in changeView and clientrestview require it to be non-null and non-empty.
     */
    ArrayList<ProjectList> projectList = new ArrayList<ProjectList>();

    /**
     * Filled in onCreate from the TinyDB list "expiry_project"; Config.trial_version is derived
     * from whether that list contains Config.COMAPNY_NAME.
     */
    ArrayList<String> arr_expiry_project=new ArrayList<String>();

    @BindView(R.id.floating_actions_btn) FloatingActionsMenu floating_actions_menu;
    @BindView(R.id.task_listView) SwipeMenuListView task_listView;
    @BindView(R.id.nested_task_listView) NestedScrollView nested_task_listView;
    TextView company_name_tv;
    public static List<String> project_list_arr= new ArrayList<String>();
    /**
     * File labels of the last clicked task. A row click overwrites it only when that task has at
     * least one file, and getTaskData resets it to a new empty list for every parsed task without
     * attachments.
     */
    public static ArrayList<String> arr_file1 = new ArrayList<String>();
    public static List<String> project_show_arr= new ArrayList<String>();
    public static List<String> project_id_arr= new ArrayList<String>();
   	/**
   	 * Filled in onCreate with "Low", "Medium" and "High", in that order.
   	 */
   	List<String> priority_list_arr = new ArrayList<String>();
    List<String> status_list_arr = new ArrayList<String>();
    /**
     * The status lists below are filled only when workflow_id is "0"; each holds status names
     * other than the one in its field name, for example the New list gets "In Progress",
     * "Resolved" and "Closed".
     */
    List<String> status_list_arr_Inprogress = new ArrayList<String>();
    List<String> status_list_arr_new = new ArrayList<String>();
    List<String> status_list_arr_Resolved = new ArrayList<String>();
    List<String> status_list_arr_Closed = new ArrayList<String>();
    List<String> cloud_status_arr_inprogress = new ArrayList<String>();
    List<String> cloud_status_arr_resolved = new ArrayList<String>();
    List<String> cloud_status_arr_closed = new ArrayList<String>();
    List<Integer> task_count_list_arr = new ArrayList<>();
    public static List<String> project_name_arr= new ArrayList<String>();
    public static List<String> taskgroup_name_arr= new ArrayList<String>();
    public static ArrayList<String> arr_notclient = new ArrayList<String>();
    public static ArrayList<String> arr_withclient = new ArrayList<String>();

    /**
     * Map from "name(size)" labels to attachment ids. getTaskData replaces it with a new map for
     * each parsed task and gives that map to the task, so each TaskList keeps its own map and this
     * static field ends up holding the last task's.
     */
    public static HashMap<String,String> hm_file_attach = new HashMap<String, String>();
    /**
     * Reset to a new empty map in every onCreate so values from an earlier visit are not reused.
     */
    public static HashMap<String, String> project_name_id=new HashMap<String, String>();

    CustomSnackBar customSnackBar;
    @BindView(R.id.main_layout) RelativeLayout main_layout;
    @BindView(R.id.search_task) MaterialEditText search_task;
    @BindView(R.id.rotate_loading) RotateLoading rotate_loading;

    @BindView(R.id.results_text) TextView results_text;
    @BindView(R.id.loaderLayout) RelativeLayout loaderLayout;
    /**
     * Overwritten by getTaskData with each task's client_status, so after parsing it holds the
     * value from the last task that had the key.
     */
    public static String clientstatus = "";

    /**
     * Access rules keyed by project id, copied from TaskListActivity in onCreate. Every permission
     * lookup here scans it for the entry whose key matches Config.PROJECT_ID, so it must be
     * non-null before floating_button_click runs at the end of onCreate.
     */
    public static HashMap<String, RoleAccessModel> roleAccessHashMap;

    /**
     * Session fields shared with other screens. login_timestamp is set in onCreate from
     * CompanyRecyclerAdapter.change_timestamp_value; check_task_status and create_task_by are set
     * from the clicked row before TaskDetailActivity opens.
     */
    public static String curr_user_name, curr_short_name, currr_img_url, curr_email, curr_password,
                  login_timestamp, curr_user_type, curr_is_client, check_task_status,create_task_by;

    static int selected_task_count=0,selected_project_number=0;

    SharedPreferences pref;

    public static String canedit_task;

    /**
     * Both defaults are replaced in onCreate by the values from TaskDetailActivity.
     * changetimestamp is compared with login_timestamp before any navigation, and change_msg is
     * the body of the status_change dialog.
     */
    static String changetimestamp="0";
    static String change_msg="Your user status has been changed you need to login again !";
    /**
     * Download URL of the clicked task's last attachment, set on row click for the next screen.
     */
    public static String fileurl="";
    public static String project_unid="";
    public static boolean check_client=false;
    /**
     * With the default "0", onCreate fills the status transition lists; any other value leaves
     * them empty.
     */
    public static String workflow_id="0";
    public static String gnc="";
    public static String gtlg="";
    public static String workhour_perday="";

    /**
     * role is copied from TaskListActivity in onCreate and, when "1", makes the create-task button
     * require create_task_access "1". cr_text comes from the "cr_test" preference and selects
     * which branch getMenuObjects uses.
     */
    public static String gtlt_text="0",cr_text="0",tlg_text="0",inv="0",ginv="0",role="0",dbrd="0";

    public static String default_task_type;

    public static String default_ass;
    TinyDB preference_db;
    public static ArrayList<String> custom_status_name_array=new ArrayList<>();
    public static ArrayList<String> custom_status_name_array_temp=new ArrayList<>();

    public static HashMap<String,StatusModel>custom_status_map=new HashMap<>();

    /**
     * Read from the "check_client" preference; when "1", the floating buttons and the context menu
     * follow the restriction flags below.
     */
    public static String is_client="0";

    /**
     * Restriction flags read from preferences in onCreate, where a missing key gives "" and so
     * never counts as "1". milestone_rest keeps its default here.
     */
    public static String project_rest="0",user_rest="0",milestone_rest="0",task_rest="0",replay_rest="0";

    /**
     * Fonts loaded from assets in onCreate before initToolbar, which applies mirza to the toolbar
     * title.
     */
    Typeface amatica, lato , mirza, poiret_one;

    /**
     * Checked before opening a task and before refreshing; when offline those actions show a
     * snackbar instead.
     */
    ConnectionDetector cd;
    /**
     * Id of the last task opened through the setSwipeMenuCreator click handler.
     */
    public static String parent_temp_id = "";

    /**
     * Reset to "" in every onCreate.
     */
    public static String page_check = "";

    /**
     * All parsed subtask rows. getTaskData appends to it and onRefresh swaps in a new empty list
     * first so rows are not doubled. Each TaskListAdapter keeps this reference as its unfiltered
     * source.
     */
    ArrayList<TaskList> list;
    List<TaskList>taskLists;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    String auth_token;
    ProgressDialog progress_dialog;
    List<Integer> task_search_arr= new ArrayList<>();

    String full_exppriy="",short_exppriy="",no_days="";
    /**
     * True while the search box has text. Click handlers then read the tapped row from data_list,
     * whose order matches the filtered rows on screen, instead of from list.
     */
    boolean check_data = false;
    /**
     * "1" labels the menu entry "Task Group"; any other value labels it "Backlog" with a different
     * icon.
     */
    String project_methodology="1";

    CustomToast customToast;

    RoleAccessModel default_roleAccessModel = new RoleAccessModel();

    /**
     * Static create permissions for the current project, filled by floating_button_click and read
     * by the floating button click handlers.
     */
    static String create_task_access="",create_project_access="";

    /**
     * Task permissions for the current project, filled by setSwipeMenuCreator from
     * roleAccessHashMap.
     */
    String delete_task_access="",delete_all_task_access="",edit_task_access="",status_task_access="",
            priority_task_access="",edit_all_task_access="",copy_task_access="",time_entry_access="",
            move_to_task_group_access="",move_to_project_access="";

    /**
     * Filled by changeView and changeclickview (view_user_access by initMenuFragment).
     * clientclickview and clientrestview read view_task_group without refilling it, so they see
     * whatever those methods last stored, or "".
     */
    String view_file="",view_task_group="",create_project="",view_project="",view_user_access="";

    @BindView(R.id.expiry_date_text) TextView expiry_date_text;
    @BindView(R.id.imageView2) ImageView back_img;
    @BindView(R.id.project_btn) Button project_btn;

    /**
     * getView appends every holder it binds, so a recycled holder is added again each time its row
     * is rebound.
     */
    private List<TaskListAdapter.ViewHolder> boundViewHolders = new ArrayList<>();
    /**
     * Pixel height of the first row's rel_main, recorded by a one-shot layout listener in getView.
     */
    int height;

    /**
     * Company id from Config.COMAPNY_ID, passed to CreateTaskActivity under the "id" extra.
     */
    String companyId;
    /**
     * Company name from the "company_name" extra; shown in the toolbar and passed on to
     * CreateTaskActivity.
     */
    String company_name;

    String project_name;
    boolean refrsh = false;


    /**
     * Attachment count of the last parsed task that had an "attachments" array.
     */
    int file_count = 0;

    boolean fromdialog=false;

    /**
     * The context-menu toolbar item, hidden as soon as the options menu is inflated.
     */
    MenuItem plus_menu_item;

    SharedPreferences.Editor editor;
    String close_task="";
    String community_url,selfhosted_url;
    /**
     * Rows last published by the search filter; click handlers read from it while check_data is
     * true.
     */
    List<TaskList> data_list = new ArrayList<>();

    /**
     * Self-hosted URL when one is stored in TinyDB, otherwise Config.CLOUD_DOMAIN_URL.
     */
    String DOMAIN_URL;




    /**
     * Paging state. onRefresh sets currentPage to 0 and isPagePresent to "yes"; the scroll
     * listener from callonscroll then advances currentPage once and sets isPagePresent to "no"
     * when the list is idle at its end.
     */
    int currentpage=1;
    int nested_height=0;

    String isPagePresent = "";
    int currentPage = 0;

    ArrayList<CustomStatusModel> customStatusList=new ArrayList<>();


    /**
     * Order matters here: views are bound first, then static state is copied from other screens,
     * preferences are read, fonts are loaded before the toolbar is styled, and the subtask JSON is
     * parsed before the click listener and floating buttons are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sub_task_list);
        // Must run before any @BindView field is used; task_listView, search_task and project_btn
        // are all touched further down.
        ButterKnife.bind(this);

         pref = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); // 0 - for private mode

        // These values come from static fields of other activities, so those screens must have
        // filled them before this one opens; a null roleAccessHashMap would fail in
        // floating_button_click.
        roleAccessHashMap = TaskListActivity.roleAccessHashMap;
        curr_user_type = TaskListActivity.curr_user_type;
        projectList = TaskListActivity.projectList;
        role = TaskListActivity.role;
        changetimestamp = TaskDetailActivity.changetimestamp;
        change_msg = TaskDetailActivity.change_msg;

        editor=pref.edit();

        fromdialog = false;
        // Starts with an empty list so getTaskData's appends hold only this screen's subtasks.
        list = new ArrayList<>();

        page_check = "";

        project_show_arr = new ArrayList<String>();
        project_name_arr = new ArrayList<String>();

        project_name_id = new HashMap<String, String>();

        // Keeps the keyboard hidden on entry even though the search box is an editable field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        progress_dialog = new ProgressDialog(ViewSubTaskList.this);

        preference_db=new TinyDB(ViewSubTaskList.this);

        customToast=new CustomToast(this);

        cd=new ConnectionDetector(this);
        customSnackBar = new CustomSnackBar(this);

        // Not covered by ButterKnife; pulling down calls onRefresh on this activity.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.orange,
                R.color.orange);

        fragmentManager = getSupportFragmentManager();


        check_client=false;
        // Same preference file as pref. getString falls back to "", so a missing flag behaves like
        // "not 1" in every later check.
        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        is_client=sharedPref.getString("check_client", "");

        cr_text=sharedPref.getString("cr_test", "");
        project_rest=sharedPref.getString("cr_project", "");
        user_rest=sharedPref.getString("cr_user","");
        task_rest=sharedPref.getString("cr_task", "");
        replay_rest=sharedPref.getString("replay_rest","");



        // Loaded before initToolbar, which reads mirza.
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        changeStatusBarColor();

        // Finds company_name_tv, so it must run before the company name is written to it below.
        initToolbar();


        ArrayList<String> arr_milestone_list=new ArrayList<>();
        arr_milestone_list.add("Sort By");

        from_lunchpad= preference_db.getString("from_lunchpad");

        auth_token =preference_db.getString("auth_token");
        companyId=Config.COMAPNY_ID;

        company_name = getIntent().getStringExtra("company_name");

        community_url=preference_db.getString("community_url");
        selfhosted_url =preference_db.getString("self_hosted_url");
        // A stored self-hosted URL wins over the cloud domain; login_timestamp gets the same value
        // in both branches.
        if(!TextUtils.isEmpty(selfhosted_url))
        {
            DOMAIN_URL = selfhosted_url;
            login_timestamp = CompanyRecyclerAdapter.change_timestamp_value;
        }
        else
        {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            login_timestamp = CompanyRecyclerAdapter.change_timestamp_value;
        }



        if (!TextUtils.isEmpty(company_name)){
            // Any "&amp;" from the server is decoded to "&" before display. The first character is
            // then upper-cased. For example, "acme &amp; co" becomes "Acme & co". Empty names are
            // skipped, so substring(0, 1) always has a character.
            if (company_name.contains("&amp;")){
                String  c_name = company_name.replace("&amp;", "&");
                String capitalizedWord = c_name.substring(0, 1).toUpperCase() + c_name.substring(1);
                company_name_tv.setText(capitalizedWord);
            }
            else{
                String capitalizedWord = company_name.substring(0, 1).toUpperCase() + company_name.substring(1);
                company_name_tv.setText(capitalizedWord);
            }

        }

        // Order gives Low, Medium, High.
        priority_list_arr.add("Low");
        priority_list_arr.add("Medium");
        priority_list_arr.add("High");
        swipeRefreshLayout.setOnRefreshListener(this);
        // The header button shows TaskDetailActivity.task_name.
        project_btn.setText(TaskDetailActivity.task_name);

        // Builds the status choices offered from each current status, for example In Progress
        // offers "Resolved" and "Closed" while the cloud in-progress list offers "New", "Resolved"
        // and "Closed".
        if (workflow_id.matches("0")) {
            status_list_arr_new.add("In Progress");
            status_list_arr_new.add("Resolved");
            status_list_arr_new.add("Closed");

            status_list_arr_Inprogress.add("Resolved");
            status_list_arr_Inprogress.add("Closed");

            status_list_arr_Resolved.add("In Progress");
            status_list_arr_Resolved.add("Closed");

            status_list_arr_Closed.add("In Progress");


            cloud_status_arr_inprogress.add("New");
            cloud_status_arr_inprogress.add("Resolved");
            cloud_status_arr_inprogress.add("Closed");

            cloud_status_arr_closed.add("New");
            cloud_status_arr_closed.add("In Progress");
            cloud_status_arr_closed.add("Resolved");

            cloud_status_arr_resolved.add("New");
            cloud_status_arr_resolved.add("In Progress");
            cloud_status_arr_resolved.add("Closed");

        }



         // Non-empty text filters the current adapter and sets check_data; clearing the box
         // rebuilds a fresh adapter on the full list instead of filtering with an empty string.
         search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter finishes asynchronously and its results reach data_list through
                // publishResults, while check_data switches at once.
                if (!s.toString().isEmpty()) {

                    adapter_2.getFilter().filter(s.toString());
                    check_data = true;
                }

            }


            @Override
             public void afterTextChanged(Editable s) {
                // On empty text the full list is shown again through a new adapter, check_data
                // goes back to false so clicks index list, the scroll listener is set again and
                // the "no results" text is hidden.
                if(s.length() ==0){
                    check_data = false;
                    adapter_2 = new TaskListAdapter(ViewSubTaskList.this,list);
                    task_listView.setAdapter(adapter_2);
                    adapter_2.notifyDataSetChanged();
                    callonscroll();
                    results_text.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // trial_version is "donot_show" only when the stored list exists and contains
        // Config.COMAPNY_NAME; a missing list or a list without that name gives "show".
        ArrayList<String>arr_payment = preference_db.getListString("expiry_project");
        arr_expiry_project = arr_payment;

        if (arr_payment!=null){
            if(!arr_payment.contains(Config.COMAPNY_NAME)){
                Config.trial_version = "show";
            }else{
                Config.trial_version = "donot_show";

            }
        }else{
            Config.trial_version = "show";
        }

        // Parses the extra once just to decide visibility; a non-empty array shows the list view,
        // and a parse failure is only logged. getTaskData parses the same string again right
        // after.
        try {
            JSONArray subtask_arr = new JSONArray(getIntent().getStringExtra("subtask_array"));
            if(subtask_arr.length()==0){

            }else{
                task_listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getTaskData(getIntent().getStringExtra("subtask_array"));
        // Picks the tapped TaskList from data_list while a search is active, else from list, so
        // positions match what is on screen. Its id, legend, creator and file data go into Config
        // and static fields, then this screen finishes and TaskDetailActivity opens with the
        // custom status id; offline, a snackbar is shown and nothing changes screen.
        task_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                TaskList ls;

                if(check_data){

                    ls=data_list.get(position);
                }else{
                    ls=((TaskList) list.get(position));

                }

                TaskList list = ls;

                Config.TASK_ID = list.getId();

                check_task_status = list.getLegend();

                create_task_by = list.getCreatedBy();


                // arr_file1 is overwritten only for tasks with files; for a task without files it
                // keeps its earlier value.
                if (list.getFile_array().size() > 0) {
                    arr_file1 = list.getFile_array();
                }



                fileurl = list.getFile_url();

                if (cd.isConnectingToInternet()) {
                    // finish comes first, so this list is not left under the detail screen.
                    finish();
                    Intent i = new Intent(ViewSubTaskList.this, TaskDetailActivity.class);
                    i.putExtra("custom_status_id", list.getCustom_status_id());
                    startActivity(i);
                } else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }




            }
        });


        // The toolbar back arrow goes through onBackPressed, so it behaves like the system back
        // key.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSubTaskList.this.onBackPressed();
            }
        });
        // Runs last because it needs roleAccessHashMap and the restriction flags set above.
        floating_button_click();

    }



    /**
     * Registers a scroll listener that keeps pull-to-refresh enabled only at the top of the list
     * and advances currentPage when the list comes to rest at its end.
     */
    public void callonscroll (){
        task_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every change of scroll state checks for the end of the list, so the check also
                // runs when scrolling stops.
                this.currentScrollState = scrollState;
                isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;


                boolean enable = true;
                if(task_listView != null && task_listView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = task_listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = task_listView.getChildAt(0).getTop() == 0;
                }
                // Guards against an empty list, which has no first child. Refresh is enabled only
                // when row 0 is first and its top is at 0, so a pull gesture in mid-list scrolls
                // instead of refreshing.
                if (task_listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled(task_listView.getFirstVisiblePosition() == 0 && task_listView.getChildAt(0).getTop() == 0);
                }

            }

            private void isScrollCompleted() {
                // True when the last row is on screen: for example 20 rows with row 15 first and 5
                // visible gives 20 - 15 == 5. It counts only once the list is idle, and the "yes"
                // to "no" switch lets it advance the page once per refresh.
                if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount) {
                    if (this.currentScrollState == SCROLL_STATE_IDLE) {

                        if(isPagePresent.equalsIgnoreCase("yes") ){
                            isPagePresent = "no";
                            currentPage++;

                        }
                    }
                }
            }

        });
    }




    @Override
    public void onRefresh() {
        if (cd.isConnectingToInternet()) {
            currentPage =0;
            isPagePresent = "yes";
            // The rows are built again from the subtasks this screen was opened with, unfiltered.
            list = new ArrayList<TaskList>();
            getTaskData(getIntent().getStringExtra("subtask_array"));
            search_task.setText("");

            // Parsing is synchronous, so the spinner can stop as soon as the method returns.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
        }
    }


    /**** Method for Setting the Height of the ListView dynamically. ****/
    public static void setListViewHeightBasedOnItems(ListView listView) {
        // Sums the measured height of every row, then adds one divider between each pair; for
        // example 3 rows of 100px with 2px dividers give 300 + 2 * 2 = 304px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        int numberOfItems = listAdapter.getCount();
        int totalItemsHeight = 0;

        int itemWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View item = null;

        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            // The previous row view is passed back as convertView, so an adapter that recycles it,
            // as TaskListAdapter does, measures every row on one view.
            item = listAdapter.getView(itemPos, item, listView);

            // Only the first view needs layout params because, with recycling, the same view
            // object is reused for the remaining positions.
            if (itemPos == 0) {
                item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(itemWidth, View.MeasureSpec.UNSPECIFIED);
            totalItemsHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + listView.getDividerHeight() * (numberOfItems - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }




    private void showRotatingLoader() {
        loaderLayout.setVisibility(View.VISIBLE);
        rotate_loading.start();

    }

    /**
     * Also clears FLAG_NOT_TOUCHABLE and shows the list view, so the screen takes touches again
     * once loading ends.
     */
    private void hideRotatingLoader() {
        rotate_loading.stop();
        loaderLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        task_listView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a two-entry list (create task and log out) and hands it to a new BottomSheetAdapter,
     * which is not stored here.
     */
    private void initListMenu() {
        ArrayList<BottomSheet> items = new ArrayList<>();
        items.add(BottomSheet.to().setBottomSheetMenuType(BottomSheet.BottomSheetMenuType.CREATETASK));
        items.add(BottomSheet.to().setBottomSheetMenuType(BottomSheet.BottomSheetMenuType.LOGOUT));
        new BottomSheetAdapter(ViewSubTaskList.this, items);
    }


    /**
     * Menu handler for user types "1" and "2". It first loads the view permissions for
     * Config.PROJECT_ID, then maps positions 1 to 8 to Projects, Users, Files, Help, My Profile,
     * task group, Write To Us and Log Out, the order getMenuObjects adds them when cr_text is not
     * "1" and Users is shown. Position 0 is the close item and falls through the switch with no
     * action.
     */
    private void changeView(int position) {

        view_file="";
        view_task_group="";
        create_project="";
        view_project="";

        // String.matches treats PROJECT_ID as a regular expression over the whole key, so a plain
        // id matches only an equal key, and HashMap keys are unique, so at most one entry sets the
        // flags.
        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                view_file = entry.getValue().getView_File();
                view_task_group = entry.getValue().getView_Milestones();
                create_project = entry.getValue().getCreate_Project();
                view_project = entry.getValue().getView_Project();
            }
        }
        switch (position) {
            case 1:
                // Each guarded entry needs the permission string to be exactly "1"; anything else,
                // including "" when the project has no entry, shows a toast.
                if(view_project.matches("1")){
                    Config.CREATE_TASK_DESCRIPTION = null;
                    finish();
                    startActivity(new Intent(ViewSubTaskList.this, ProjectListingActiveInActive.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view project", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Config.CREATE_TASK_DESCRIPTION = null;
                finish();
                startActivity(new Intent(ViewSubTaskList.this, UserPage.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 3:
                // Unlike the other entries, opening files does not finish this screen, so back
                // returns here.
                if(view_file.matches("1")){
                    Config.CREATE_TASK_DESCRIPTION = null;
                    startActivity(new Intent(ViewSubTaskList.this, FilesList.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view file", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, HelpDesk.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 5:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, MyProfile.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 6:
                // The task-group entry first requires at least one project, then the view
                // permission.
                if (projectList!=null && projectList.size()>0) {
                    if(view_task_group.matches("1")){
                        finish();
                        startActivity(new Intent(ViewSubTaskList.this, ProjectTaskGroupActivity.class));
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }else{
                        Toast.makeText(ViewSubTaskList.this,"You don't have access to view task group", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    customToast.show_error("Create your first project and start getting things done !");
                }
                break;
            case 7:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, WriteUsPage.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 8:
                logout();
                break;
        }
    }

    /**
     * Menu handler for user type "3", whose menu has no Users entry, so every later destination
     * sits one position lower than in changeView: 1 Projects, 2 Files, 3 Help, 4 My Profile, 5
     * task group, 6 Write To Us, 7 Log Out.
     */
    private void changeclickview(int position) {

        view_file="";
        view_task_group="";
        create_project="";
        view_project="";

        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                view_file = entry.getValue().getView_File();
                view_task_group = entry.getValue().getView_Milestones();
                create_project = entry.getValue().getCreate_Project();
                view_project = entry.getValue().getView_Project();
            }
        }
        switch (position) {
            case 1:
                if(view_project.matches("1")){
                    Config.CREATE_TASK_DESCRIPTION = null;
                    finish();
                    startActivity(new Intent(ViewSubTaskList.this, ProjectListingActiveInActive.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view project", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if(view_file.matches("1")){
                    Config.CREATE_TASK_DESCRIPTION = null;
                    startActivity(new Intent(ViewSubTaskList.this, FilesList.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view file", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, HelpDesk.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 4:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, MyProfile.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 5:
                if (view_task_group.matches("1")) {
                    finish();
                    startActivity(new Intent(ViewSubTaskList.this, ProjectTaskGroupActivity.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view task group", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, WriteUsPage.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 7:
                logout();
                break;
        }
    }



    /**
     * Position mapping for a five-entry menu: 1 Files, 2 Help, 3 My Profile, 4 task group, 5 Log
     * Out. It does not reload permissions, so view_task_group holds whatever changeView or
     * changeclickview last stored, or "".
     */
    private void clientclickview(int position) {

        switch (position) {
            case 1:
                Config.CREATE_TASK_DESCRIPTION = null;
                finish();
                startActivity(new Intent(ViewSubTaskList.this, FilesList.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 2:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, HelpDesk.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 3:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, MyProfile.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 4:
                if (view_task_group.matches("1")) {
                    finish();
                    startActivity(new Intent(ViewSubTaskList.this, ProjectTaskGroupActivity.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else{
                    Toast.makeText(ViewSubTaskList.this,"You don't have access to view task group", Toast.LENGTH_SHORT).show();
                }
                break;

            case 5:
                logout();
                break;
        }
    }

    /**
     * Same mapping as clientclickview, except that the task-group entry also requires at least one
     * project before it checks the view permission.
     */
    private void clientrestview(int position) {

        switch (position) {
            case 1:
                Config.CREATE_TASK_DESCRIPTION = null;
                finish();
                startActivity(new Intent(ViewSubTaskList.this, FilesList.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 2:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, HelpDesk.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 3:
                finish();
                startActivity(new Intent(ViewSubTaskList.this, MyProfile.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            case 4:
                if (projectList!=null && projectList.size()>0) {
                    if (view_task_group.matches("1")) {
                        finish();
                        startActivity(new Intent(ViewSubTaskList.this, ProjectTaskGroupActivity.class));
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }else{
                        Toast.makeText(ViewSubTaskList.this,"You don't have access to view task group", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    customToast.show_error("Create your first project and start getting things done !");
                }
                break;
            case 5:
                logout();
                break;
        }
    }
    /**
     * Loads the task permissions for Config.PROJECT_ID, installs a swipe-menu creator, and
     * replaces the row click listener with one that first checks the session timestamp.
     */
    private void setSwipeMenuCreator() {

        delete_task_access="";
        edit_task_access="";
        status_task_access="";
        priority_task_access="";
        edit_all_task_access="";
        delete_all_task_access="";

        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                delete_task_access = entry.getValue().getDelete_Task();
                edit_task_access = entry.getValue().getEdit_Task();
                status_task_access = entry.getValue().getChange_Status_of_Task();
                priority_task_access = entry.getValue().getChange_Other_Details_of_Task();
                edit_all_task_access = entry.getValue().getEdit_All_Task();
                delete_all_task_access = entry.getValue().getDelete_All_Task();
            }
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // TaskListAdapter.getItemViewType returns 0 for every row, so every row gets
                // createMenu3's five buttons; createMenu1 and createMenu2 are not called by
                // create.
                if (menu.getViewType() == 0) {
                    createMenu3(menu);
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
                item1.setWidth(dp2px(90));
                item1.setIcon(R.drawable.ic_launcher);
                menu.addMenuItem(item1);
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item2.setWidth(dp2px(90));
                item2.setIcon(R.drawable.ic_launcher);
                menu.addMenuItem(item2);
            }

            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
                item1.setWidth(dp2px(90));
                item1.setIcon(R.drawable.ic_launcher);
                menu.addMenuItem(item1);
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item2.setWidth(dp2px(90));
                item2.setIcon(R.drawable.ic_launcher);
                menu.addMenuItem(item2);
            }

            // Five 50dp buttons added left to right: delete, edit, resolve, priority and move,
            // each with its own background color.
            private void createMenu3(SwipeMenu menu) {

                SwipeMenuItem deleteView = new SwipeMenuItem(getApplicationContext());
                deleteView.setBackground(new ColorDrawable(Color.rgb(211, 47, 47)));
                deleteView.setWidth(dp2px(50));
                deleteView.setIcon(R.drawable.ic_delete_white_24dp);
                menu.addMenuItem(deleteView);

                SwipeMenuItem editView = new SwipeMenuItem(getApplicationContext());
                editView.setBackground(new ColorDrawable(Color.rgb(107,168,222)));
                editView.setWidth(dp2px(50));
                editView.setIcon(R.drawable.ic_pencil_white_24dp);
                menu.addMenuItem(editView);

                SwipeMenuItem resolvedStatusItem = new SwipeMenuItem(getApplicationContext());
                resolvedStatusItem.setBackground(new ColorDrawable(Color.rgb(114,202,141)));
                resolvedStatusItem.setWidth(dp2px(50));
                resolvedStatusItem.setIcon(R.drawable.ic_check_white_24dp);
                menu.addMenuItem(resolvedStatusItem);

                SwipeMenuItem priorityItem = new SwipeMenuItem(getApplicationContext());
                priorityItem.setBackground(new ColorDrawable(Color.rgb(250, 184, 88)));
                priorityItem.setWidth(dp2px(50));
                priorityItem.setIcon(R.drawable.ic_flag_white_24dp);
                menu.addMenuItem(priorityItem);

                SwipeMenuItem moveToView = new SwipeMenuItem(getApplicationContext());
                moveToView.setBackground(new ColorDrawable(Color.rgb(179, 102, 255)));
                moveToView.setWidth(dp2px(50));
                moveToView.setIcon(R.drawable.ic_menu_white_24dp);
                menu.addMenuItem(moveToView);
            }
        };
        // set creator
        task_listView.setMenuCreator(creator);

        task_listView.setCloseInterpolator(new AccelerateInterpolator());

        // A ListView holds one click listener, so this replaces the one set in onCreate. It works
        // like that one but also requires login_timestamp to be non-null and equal to
        // changetimestamp, records parent_temp_id and sets Config.FROM_CREATE_TASK; otherwise the
        // re-login dialog opens.
        task_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (login_timestamp!=null && changetimestamp.matches(login_timestamp)) {

                    TaskList ls;

                    if(check_data){

                        ls=data_list.get(position);
                    }else{
                        ls=((TaskList) list.get(position));

                    }

                    TaskList list = ls;

                    Config.TASK_ID = list.getId();

                    check_task_status = list.getLegend();

                    create_task_by = list.getCreatedBy();

                    parent_temp_id = list.getId();
                    if ( list.getFile_array().size() > 0) {
                        arr_file1 = list.getFile_array();
                    }
                    fileurl = list.getFile_url();


                    if (cd.isConnectingToInternet()) {

                        finish();
                        Config.FROM_CREATE_TASK = "tasklist";
                        Intent i = new Intent(ViewSubTaskList.this, TaskDetailActivity.class);

                        i.putExtra("custom_status_id", list.getCustom_status_id());
                        startActivity(i);

                    } else {
                        customSnackBar.showSnackbar(main_layout, "No internet connection!");
                    }
                }else{
                    status_change();
                }
            }
        });

        // set SwipeListener
        task_listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            // Opening the menu as soon as a swipe starts reveals the row's buttons without waiting
            // for the gesture to finish.
            @Override
            public void onSwipeStart(int position) {

                // swipe start
                task_listView.smoothOpenMenu(position);

            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

    }




    /**
     * Swaps in a menu creator that adds no buttons, so swiping a row reveals nothing, and a scroll
     * listener that only gates pull-to-refresh. Because it replaces callonscroll's listener, the
     * page counter stops advancing until callonscroll runs again.
     */
    public void no_swip(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                int viewType = menu.getViewType();
            }
        };
        // set creator
        task_listView.setMenuCreator(creator);

        task_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                boolean enable = false;
                if(task_listView != null && task_listView.getChildCount() > 0){

                    boolean firstItemVisible = task_listView.getFirstVisiblePosition() == 0;

                    boolean topOfFirstItemVisible = task_listView.getChildAt(0).getTop() == 0;

                    // Refresh is allowed only when row 0 is first on screen and its top is flush
                    // with the list; an empty list leaves it disabled.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for this display, truncating the fraction; for
     * example 50dp at density 2.0 gives 100px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Asks before logging out. YES clears the login flags and the stored community URL,
     * self-hosted URL and access code, finishes this screen and opens ChooseUserTypeActivity,
     * which both branches of the check pick; NO does nothing.
     */
    public void logout(){

        new MaterialDialog.Builder(this)
                .title("Log Out")
                .content("Do you want to Log Out ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent loginIntent;
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            loginIntent = new Intent(ViewSubTaskList.this,ChooseUserTypeActivity.class);
                        } else {
                            loginIntent = new Intent(ViewSubTaskList.this, ChooseUserTypeActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        startActivity(loginIntent);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).show();

    }


    /**
     * Shows change_msg with only a YES button. The title is "Password change" when the message
     * contains the password text, otherwise "Status change". YES clears the login state and stored
     * URLs and opens CreateCommunityDomainActivity when a community user had logged in before,
     * else LoginActivity.
     */
    public void status_change(){
        String title;
        if(change_msg.contains("Your password has been changed. Please login with your new password.")){
            title = "Password change";
        } else{
            title = "Status change";
        }


        new MaterialDialog.Builder(this)
                .title(title)
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        finish();
                        Intent loginIntent;
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            loginIntent = new Intent(ViewSubTaskList.this, CreateCommunityDomainActivity.class);
                        } else {
                            loginIntent = new Intent(ViewSubTaskList.this, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        startActivity(loginIntent);
                    }
                }).show();

    }


    /**
     * Maps a status name to its code: "New" 1, "In Progress" 2, "Closed" 3, "Resolved" 5. Matching
     * is case-sensitive, so "closed" falls to the default "1", and a null status throws because a
     * switch on a String dereferences it.
     */
    private String getStatusCode(String status) {
        String status_new = "";
        switch (status) {
            case "Closed":
                status_new = "3";
                break;
            case "Resolved":
                status_new = "5";
                break;
            case "New":
                status_new = "1";
                break;
            case "In Progress":
                status_new = "2";
                break;
            default:
                status_new = "1";
                break;
        }
        return status_new;
    }

    /**
     * Maps a priority name in either capitalised or lower-case form to a code: High 0, Medium 1,
     * Low 2. Any other spelling, such as "HIGH", gets the default "1".
     */
    private String getPriorityNumber(String getPriority) {
        String priority = "";
        switch (getPriority) {
            case "High":
                priority = "0";
                break;
            case "medium":
                priority = "1";
                break;
            case "Medium":
                priority = "1";
                break;
            case "low":
                priority = "2";
                break;
            case "Low":
                priority = "2";
                break;
            case "high":
                priority = "0";
                break;
            default:
                priority = "1";
                break;
        }
        return priority;
    }


    /**
     * view_user_access must be loaded before getMenuObjects runs, since getMenuObjects reads it to
     * decide whether Users appears. The fragment is built with the toolbar height, cannot be
     * closed by tapping outside, and sends clicks and long clicks to this activity.
     */
    private void initMenuFragment() {
        view_user_access="";

        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                RoleAccessModel value = entry.getValue();
                view_user_access = value.getView_Users();
            }
        }
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(this);
        mMenuDialogFragment.setItemLongClickListener(this);
    }

    /**
     * Builds the context-menu entries in display order, and that order sets the positions
     * onMenuItemClick passes to the handlers. Calling remove for an entry that was never added
     * leaves the list unchanged.
     */
    private List<MenuObject> getMenuObjects() {

        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ic_close_box_white_24dp);
        close.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject projects = new MenuObject("Projects");
        projects.setResource(R.drawable.ic_briefcase_white_24dp);
        projects.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject users = new MenuObject("Users");
        users.setResource(R.drawable.ic_account_multiple_white_24dp);
        users.setBgColor(this.getResources().getColor(R.color.orange));


        MenuObject files = new MenuObject("Files");
        files.setResource(R.drawable.attachment_file_icon);
        files.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject help = new MenuObject("Help");
        help.setResource(R.drawable.ic_help_white_36dp);
        help.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject profile = new MenuObject("My Profile");
        profile.setResource(R.drawable.user_white_icon);
        profile.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject task_group;

        if (project_methodology.matches("1")) {
            task_group = new MenuObject("Task Group");
            task_group.setResource(R.drawable.task_group_white_icon);
        }else{
            task_group = new MenuObject("Backlog");
            task_group.setResource(R.drawable.backlog_icon);
        }
        task_group.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject module = new MenuObject("Milestones");
        module.setResource(R.drawable.ic_view_module_white_36dp);
        module.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject write_us = new MenuObject("Write To US");
        write_us.setResource(R.drawable.write_to_us);
        write_us.setBgColor(this.getResources().getColor(R.color.orange));

        MenuObject log_out = new MenuObject("Log Out");
        log_out.setResource(R.drawable.ic_exit_to_app_white_24dp);
        log_out.setBgColor(this.getResources().getColor(R.color.orange));


        // With cr_text "1" and is_client "1", the restriction flags trim the menu. For example
        // project_rest "1" alone gives close, Files, Help, My Profile, Milestones or task group,
        // Log Out, six entries with Log Out at position 5. Milestones replaces the task-group
        // entry when a community URL is stored.
        if(cr_text.matches("1")) {
            if(is_client.matches("1")){
                menuObjects.add(close);
                if(user_rest.matches("1") && project_rest.matches("1")){
                    menuObjects.remove(projects);

                    if(view_user_access.matches("1")){
                        menuObjects.add(users);
                    }else{
                        menuObjects.remove(users);
                    }

                    menuObjects.add(files);
                    menuObjects.add(help);
                    menuObjects.add(profile);
                    if(!TextUtils.isEmpty(community_url)){
                        menuObjects.add(module);
                    }else{
                        menuObjects.add(task_group);
                    }
                    menuObjects.add(log_out);
                }else if(project_rest.matches("1")){
                    menuObjects.remove(projects);
                    menuObjects.add(files);
                    menuObjects.add(help);
                    menuObjects.add(profile);
                    if(!TextUtils.isEmpty(community_url)){
                        menuObjects.add(module);
                    }else{
                        menuObjects.add(task_group);
                    }
                    menuObjects.add(log_out);
                }else if(user_rest.matches("1")){
                    if(view_user_access.matches("1")){
                        menuObjects.add(users);
                    }else{
                        menuObjects.remove(users);
                    }
                    menuObjects.add(projects);
                    menuObjects.add(files);
                    menuObjects.add(help);
                    menuObjects.add(profile);
                    menuObjects.add(task_group);
                    menuObjects.add(log_out);
                }else{
                    menuObjects.add(projects);
                    menuObjects.add(files);
                    menuObjects.add(help);
                    menuObjects.add(profile);
                    menuObjects.add(task_group);
                    menuObjects.add(log_out);
                }

            }else{
                // cr_text "1" for a non-client: Users appears for user types "1" and "2", or for
                // others when the project grants view_Users.
                menuObjects.add(close);
                menuObjects.add(projects);
                if(curr_user_type.matches("1") || curr_user_type.matches("2")) {
                    menuObjects.add(users);
                }else{
                    if(view_user_access.matches("1")){
                        menuObjects.add(users);
                    }else{
                        menuObjects.remove(users);
                    }
                }
                menuObjects.add(files);
                menuObjects.add(help);
                menuObjects.add(profile);
                menuObjects.add(task_group);
                menuObjects.add(write_us);
                menuObjects.add(log_out);
            }
        }else{
            // Without cr_text "1", Users appears only for user types "1" and "2"; every other
            // entry is always added.
            menuObjects.add(close);
            menuObjects.add(projects);
            if(curr_user_type.matches("1") || curr_user_type.matches("2")) {
                menuObjects.add(users);
            }
            menuObjects.add(files);
            menuObjects.add(help);
            menuObjects.add(profile);
            menuObjects.add(task_group);
            menuObjects.add(write_us);
            menuObjects.add(log_out);
          }
        return menuObjects;
    }


    /**
     * The title view is looked up by id rather than bound, and it takes the mirza font, so the
     * fonts must be loaded before this runs.
     */
    private void initToolbar() {
        company_name_tv = (TextView) findViewById(R.id.text_view_toolbar_title);
        company_name_tv.setTypeface(mirza);
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open context menu. Otherwise it restores
        // TaskListActivity.parent_temp_id as Config.TASK_ID and opens TaskDetailActivity with no
        // transition; super is not called, so this screen is not finished here.
        if ((mMenuDialogFragment != null) && mMenuDialogFragment.isAdded()) {
            mMenuDialogFragment.dismiss();
        } else {
            Config.FROM_CREATE_TASK = "tasklist";
            Config.TASK_ID = TaskListActivity.parent_temp_id;
            startActivity(new Intent(ViewSubTaskList.this, TaskDetailActivity.class));
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Animation listener callbacks do nothing on this screen.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Runs the item only while the session timestamp still matches. User types "1" and "2" go to
     * changeView, "3" to changeclickview, and any other type does nothing. login_timestamp is used
     * as the regex, so digit-only timestamps must be equal strings to match.
     */
    @Override
    public void onMenuItemClick(View clickedView, int position) {

        if (changetimestamp.matches(login_timestamp)) {
            if(curr_user_type.matches("1") || curr_user_type.matches("2")){
                changeView(position);
            }else if(curr_user_type.matches("3")) {
                changeclickview(position);

            }
        }else{
            status_change();
        }
    }


    /**
     * Long clicks on menu items do nothing.
     */
    @Override
    public void onMenuItemLongClick(View clickedView, int position) {

    }

    /**
     * The BaseActivity hook has no action on this screen.
     */
    @Override
    protected void onUpdate() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The context-menu item is hidden right after inflation, so it does not show in the
        // toolbar.
        getMenuInflater().inflate(R.menu.menu_task_list, menu);
        plus_menu_item = menu.findItem(R.id.context_menu);
        plus_menu_item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.context_menu) {
            // show the context menu only if it is not already added
            if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null
                    && mMenuDialogFragment != null) {
                mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
            }

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Loads the create permissions for Config.PROJECT_ID, wires both floating buttons, then sets
     * their visibility from is_client and the restriction flags.
     */
    public void floating_button_click(){

        create_task_access="";
        create_project_access="";

        for (Map.Entry<String, RoleAccessModel> entry : roleAccessHashMap.entrySet()) {
            if(entry.getKey().matches(Config.PROJECT_ID)) {
                create_task_access = entry.getValue().getCreate_Task();
                create_project_access = entry.getValue().getCreate_Project();
            }
        }

        View create_project_float_button = findViewById(R.id.create_project_float_button);
        // Hidden by default; only the client branch below can show it again, when project_rest is
        // not "1".
        create_project_float_button.setVisibility(View.GONE);
        create_project_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapses the floating menu and opens CreateProjectCloudActivity only with
                // create_project_access "1" and a matching session timestamp.
                if(changetimestamp.matches(login_timestamp)) {
                    floating_actions_menu.collapse();
                    if (create_project_access.matches("1")) {
                        finish();
                        Intent i = new Intent(ViewSubTaskList.this, CreateProjectCloudActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }else{
                        Toast.makeText(ViewSubTaskList.this,"You don't have access to create project", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    status_change();
                }

            }
        });

        View create_task_float_button = findViewById(R.id.create_task_float_button);
        create_task_float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With role "1", a task can be created only when create_task_access is "1"; other
                // roles skip that check. Both paths need a matching session timestamp. They clear
                // the parent-task fields on TaskDetailActivity and Config's description,
                // task-group and page-name values, finish this screen and start CreateTaskActivity
                // with the company id and name.
                if (role.equalsIgnoreCase("1")) {
                    if (create_task_access.matches("1")) {
                        if (changetimestamp.matches(login_timestamp)) {
                            TaskDetailActivity.parent_task_id="";
                            TaskDetailActivity.super_parent_task_id = "";
                            TaskDetailActivity.edt_parent_task_id = "";
                            Config.check_page_name = "";
                            floating_actions_menu.collapse();
                            Config.CREATE_TASK_DESCRIPTION = null;
                            Config.TASKGROUP_NAME = null;
                            finish();
                            Config.FROM_CREATE_TASK = "tasklist";
                            Intent i = new Intent(ViewSubTaskList.this, CreateTaskActivity.class);
                            i.putExtra("id", companyId);
                            i.putExtra("company_name", company_name);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        } else {
                            status_change();
                        }
                    } else {
                        Toast.makeText(ViewSubTaskList.this, "You don't have access to create task", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (changetimestamp.matches(login_timestamp)) {
                        TaskDetailActivity.parent_task_id="";
                        TaskDetailActivity.super_parent_task_id = "";
                        TaskDetailActivity.edt_parent_task_id = "";
                        Config.check_page_name = "";
                        floating_actions_menu.collapse();
                        Config.CREATE_TASK_DESCRIPTION = null;
                        Config.TASKGROUP_NAME = null;
                        finish();
                        Config.FROM_CREATE_TASK = "tasklist";
                        Intent i = new Intent(ViewSubTaskList.this, CreateTaskActivity.class);
                        i.putExtra("id", companyId);
                        i.putExtra("company_name", company_name);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        status_change();
                    }
                }
            }

        });

        // For a client, each button follows its own restriction flag, and the whole floating menu
        // is hidden only when both task_rest and project_rest are "1". For anyone else the menu is
        // shown.
        if(is_client.matches("1")){
            if(task_rest.matches("1")){
                create_task_float_button.setVisibility(View.GONE);
            }else{
                create_task_float_button.setVisibility(View.VISIBLE);
            }
            if(project_rest.matches("1")){
                create_project_float_button.setVisibility(View.GONE);
            }else{
                create_project_float_button.setVisibility(View.VISIBLE);
            }

            if(task_rest.matches("1") && project_rest.matches("1")){
                floating_actions_menu.setVisibility(View.GONE);
            }else{
                floating_actions_menu.setVisibility(View.VISIBLE);
            }
        }else{
            floating_actions_menu.setVisibility(View.VISIBLE);

        }

    }


    public void changeStatusBarColor() {
        // Status bar coloring needs Lollipop or later; on older versions the default bar is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }



    /**
     * This method parses a JSON array of objects that each hold an "Easycase" object, builds one
     * TaskList per entry, appends them to the list field, and then sets a new adapter. Every field
     * is optional and is copied only when present and not null. Any exception skips only that
     * entry and is only logged.
     */
    public void getTaskData(String arr){
        // Text that is not a JSON array throws here, and the outer catch then skips the adapter
        // update, leaving the previous adapter on screen.
        JSONArray arr1 = null;
        try {
            arr1 = new JSONArray(arr);

            for (int i = 0; i < arr1.length(); i++) {
                try {


                org.json.JSONObject main_object1 = arr1.getJSONObject(i);
                // A missing "Easycase" key throws here, which skips only that entry.
                org.json.JSONObject main_Easycase = main_object1.getJSONObject("Easycase");
                // This local shadows the list field; this.list is used when the finished row is
                // appended.
                TaskList list = new TaskList();
                if (main_Easycase.has("title") && !main_Easycase.isNull("title"))
                    list.setTaskName(main_Easycase.getString("title"));
                if (main_Easycase.has("uniq_id") && !main_Easycase.isNull("uniq_id"))
                    list.setId(main_Easycase.getString("uniq_id"));
                if (main_Easycase.has("tsk_id") && !main_Easycase.isNull("tsk_id"))
                    list.setTsk_id(main_Easycase.getString("tsk_id"));
                if (main_Easycase.has("priority") && !main_Easycase.isNull("priority"))
                    list.setPriority(main_Easycase.getString("priority"));
                if (main_Easycase.has("type") && !main_Easycase.isNull("type"))
                    list.setType(main_Easycase.getString("type"));
                if (main_Easycase.has("status") && !main_Easycase.isNull("status"))
                    list.setStatus(main_Easycase.getString("status"));
                if (main_Easycase.has("assign_id") && !main_Easycase.isNull("assign_id"))
                    list.setAssignToId(main_Easycase.getString("assign_id"));
                if (main_Easycase.has("assign_to") && !main_Easycase.isNull("assign_to"))
                    list.setAssignTo(main_Easycase.getString("assign_to"));
                if (main_Easycase.has("legend") && !main_Easycase.isNull("legend"))
                    list.setLegend(main_Easycase.getString("legend"));
                if (main_Easycase.has("custom_status_id") && !main_Easycase.isNull("custom_status_id"))
                    list.setCustom_status_id(main_Easycase.getString("custom_status_id"));
                if (main_Easycase.has("parent_task_id") && !main_Easycase.isNull("parent_task_id"))
                    list.setParent_id(main_Easycase.getString("parent_task_id"));
                ArrayList<String> file_array = new ArrayList<String>();

                hm_file_attach = new HashMap<String, String>();

                // For each attachment the single-file setters are overwritten, so the task keeps
                // the last attachment's id, name, size and URL, while file_array and the map
                // collect every one. For example one attachment named a.png with size 12KB and id
                // 7 gives file_array ["a.png(12KB)"] and the map {"a.png(12KB)": "7"}; two
                // attachments with the same name and size give two labels but one map key.
                if (main_Easycase.has("attachments") && !main_Easycase.isNull("attachments")) {
                    JSONArray attachments = main_Easycase.getJSONArray("attachments");
                    list.setFile_count(attachments.length());
                    file_count = attachments.length();
                    for (int j = 0; j < attachments.length(); j++) {
                        JSONObject object = attachments.getJSONObject(j);
                        // Every attachment must have id, name, size and downloadurl. A missing key
                        // throws and skips this task.
                        String file_id = object.getString("id");
                        String file_name = object.getString("name");
                        String file_size = object.getString("size");
                        String file_url = object.getString("downloadurl");

                        list.setFile_id(file_id);
                        list.setFile_name(file_name);
                        list.setFile_size(file_size);
                        list.setFile_url(file_url);

                        String file_nm_size = file_name + "(" + file_size + ")";
                        hm_file_attach.put(file_nm_size, file_id);
                        file_array.add(file_name + "(" + file_size + ")");
                        list.setFile_array(file_array);
                        list.setHm_file_attach(hm_file_attach);
                    }
                } else {
                    // A task without attachments gets a file count of 0, and the static arr_file1
                    // is replaced by an empty list.
                    list.setFile_count(0);
                    arr_file1 = new ArrayList<String>();
                    arr_file1.clear();
                }
                if (main_Easycase.has("due_date") && !main_Easycase.isNull("due_date")) {
                    // An empty due_date is skipped. Any other value must be in yyyy-MM-dd form.
                    // For example, "2020-03-05" is shown as "Mar 05,2020". A value in another form
                    // throws and skips this task.
                    if (!main_Easycase.getString("due_date").equals("")) {

                        String dueDate = main_Easycase.getString("due_date");
                        // format2 uses the device's default locale for the month name, so the
                        // "Mar" in the example appears only on an English default locale.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd,yyyy");
                        Date date = format1.parse(dueDate);
                        String dueDate1 = format2.format(date);
                        list.setDueDate(dueDate1);
                    }
                }

                if (main_Easycase.has("estimated_hours") && !main_Easycase.isNull("estimated_hours")) {
                    String est_hr= main_Easycase.getString("estimated_hours");
                    // An estimate of exactly "0" is stored as empty text.
                    if(est_hr.matches("0")){
                        list.setEst_hr("");
                    }else{
                        list.setEst_hr(est_hr);
                    }
                }


                // Expects text like "Thu, Mar 05, 2020", parsed with English names, which becomes
                // "Mar 05,2020". A parse failure is caught here, so unlike due_date the task is
                // still added, just without a start date.
                if (main_Easycase.has("gantt_start_date") && !main_Easycase.isNull("gantt_start_date")) {
                    String start_date = main_Easycase.getString("gantt_start_date");
                    try {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM dd,yyyy");
                        String dateText = simpleDateFormat2.format(simpleDateFormat1.parse(start_date));
                        list.setStart_date(dateText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (main_Easycase.has("created_by") && !main_Easycase.isNull("created_by"))
                    list.setCreatedBy(main_Easycase.getString("created_by"));

                if (main_Easycase.has("updated_by") && !main_Easycase.isNull("updated_by"))
                    list.setUpdatedBy(main_Easycase.getString("updated_by"));

                if (main_Easycase.has("formatted_updated_date") && !main_Easycase.isNull("formatted_updated_date"))
                    list.setFormattedDate(main_Easycase.getString("formatted_updated_date"));

                if (main_Easycase.has("created_date") && !main_Easycase.isNull("created_date")) {
                    String s = main_Easycase.getString("created_date");
                    // created_date is expected in "yyyy-MM-dd HH:mm:ss" form. For example,
                    // "2020-03-05 14:30:00" becomes "Mar 05 ,Thu 14:30 ". A parse failure skips
                    // this task.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateObj = formatter.parse(s);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd ,EEE HH:mm ");
                    String formatted = dateFormat.format(dateObj);
                    list.setCreatedDate(formatted);
                }
                // Same format and failure rule as created_date.
                if (main_Easycase.has("updated_date") && !main_Easycase.isNull("updated_date")) {
                    String s = main_Easycase.getString("updated_date");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateObj = formatter.parse(s);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd ,EEE HH:mm ");
                    String formatted = dateFormat.format(dateObj);
                    list.setUpdatedDate(formatted);
                }


                if (main_Easycase.has("age") && !main_Easycase.isNull("age")) {
                    list.setAge(main_Easycase.getString("age"));
                }

                if (main_Easycase.has("case_no") && !main_Easycase.isNull("case_no")) {
                    // Stored with a "#" prefix, for example 42 becomes "#42"; the search filter
                    // matches against this prefixed form.
                    list.setCaseNo("#" + main_Easycase.getString("case_no"));
                }

                if (main_Easycase.has("case_count") && !main_Easycase.isNull("case_count")) {
                    list.setCaseCount(main_Easycase.getString("case_count"));
                }

                if (main_Easycase.has("project_id") && !main_Easycase.isNull("project_id")) {
                    list.setProjectId(main_Easycase.getString("project_id"));
                }

                if (main_Easycase.has("message") && !main_Easycase.isNull("message")) {
                    list.setMessage(main_Easycase.getString("message"));
                }

                if (main_Easycase.has("comment_count") && !main_Easycase.isNull("comment_count")) {
                    list.setCommentCount(main_Easycase.getString("comment_count"));
                }
                if (main_Easycase.has("milestone_id") && !main_Easycase.isNull("milestone_id")) {
                    list.setMilestoneid(main_Easycase.getString("milestone_id"));
                }
                if (main_Easycase.has("milestone_name") && !main_Easycase.isNull("milestone_name")) {
                    list.setMilestonename(main_Easycase.getString("milestone_name"));
                }
                if (main_Easycase.has("milestone_uniq_id") && !main_Easycase.isNull("milestone_uniq_id")) {
                    list.setMilestone_uniqid(main_Easycase.getString("milestone_uniq_id"));
                }
                // Also written to the static clientstatus, so it ends up with the last parsed
                // task's value.
                if (main_Easycase.has("client_status") && !main_Easycase.isNull("client_status")) {
                    String client_status = main_Easycase.getString("client_status");
                    clientstatus = client_status;
                    list.setClientstatus(client_status);
                }
                if (main_Easycase.has("children") && !main_Easycase.isNull("children"))
                {
                    String child_opn = main_Easycase.getString("children");
                    list.setChild(child_opn);
                }

                if (main_Easycase.has("depends") && !main_Easycase.isNull("depends"))
                {
                    String parent = main_Easycase.getString("depends");
                    list.setParents(parent);
                }

                // Reached only if nothing above threw, so a bad entry is left out and does not
                // stop the rest.
                this.list.add(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    }

                // Built after the loop over the field list, so it also runs when some entries
                // failed; on refresh the field has already been emptied, so rows are not doubled.
                adapter_2= new TaskListAdapter(ViewSubTaskList.this,list);
                task_listView.setAdapter(adapter_2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner BaseAdapter over the subtask rows. taskLists is the list the rows are drawn from,
     * previouslist stays the unfiltered source, and CustomFilter swaps taskLists for its matches.
     */
    class TaskListAdapter extends BaseAdapter implements Filterable
    {


    /**
     * The same list object passed to the constructor, so later additions to it are visible to the
     * filter.
     */
    public List<TaskList> previouslist;
    /**
     * Starts as a copy of every row and is replaced by each set of published filter results.
     */
    public List<TaskList> filteredList;
    private CustomFilter mFilter;
    List<TaskList>taskLists;
    Context context;
    ProgressDialog progress_dialog;
    /**
     * Holds the file count of the last row bound in getView.
     */
    int count_file=0;



    public TaskListAdapter(Context context, List<TaskList>taskLists)
    {
        this.context=context;
        this.taskLists = taskLists;

        previouslist=taskLists;
        filteredList = new ArrayList<TaskList>();
        filteredList.addAll(previouslist);
        progress_dialog = new ProgressDialog(context);
        mFilter = new CustomFilter(TaskListAdapter.this);
    }

    /**
     * Looks up the row's views and hides the subtask, chat, child, parent and attachment views and
     * the chat count. getView never shows them again, so they stay hidden on every row.
     */
    class ViewHolder {
        LinearLayout task_layout;
        TextView task_name, chat_count_txt,task_count_txt,created_by;
        View status_view,priority_view,attachment_view,chat_view,child_icon,parent_icon,subtask_view;
        RelativeLayout rel_main;



        public ViewHolder(View view) {

            task_layout = (LinearLayout) view.findViewById(R.id.task_layout);
            task_name=(TextView)view.findViewById(R.id.task_name);
            created_by=(TextView)view.findViewById(R.id.created_by_task);
            chat_count_txt = (TextView) view.findViewById(R.id.chat_number);
            task_count_txt = (TextView) view.findViewById(R.id.task_count_txt);

            status_view=view.findViewById(R.id.status_view);
            priority_view=view.findViewById(R.id.tskcount_color);
            attachment_view=view.findViewById(R.id.attachment);
            child_icon=view.findViewById(R.id.child_icon);
            parent_icon=view.findViewById(R.id.parent_icon);
            chat_view = view.findViewById(R.id.chat);
            rel_main = (RelativeLayout) view.findViewById(R.id.rel_main);
            subtask_view = view.findViewById(R.id.subtask_view);
            subtask_view.setVisibility(View.GONE);
            chat_view.setVisibility(View.GONE);
            child_icon.setVisibility(View.GONE);
            attachment_view.setVisibility(View.GONE);
            parent_icon.setVisibility(View.GONE);
            chat_count_txt.setVisibility(View.GONE);
            view.setTag(this);

        }

    }


    /**
     * Counts taskLists, so during a search it counts only the matches.
     */
    @Override
    public  int getCount() {
        return taskLists.size();
    }

    /**
     * Four view types are declared, but getItemViewType returns 0 for every row, so all rows share
     * one recycling pool and one swipe-menu layout.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public  long getItemId(int position) {
        return position;
    }

    @Override
    public  TaskList getItem(int position) {
        return taskLists.get(position);
    }


        @Override
        public Filter getFilter() {
            return mFilter;
        }

        public class CustomFilter extends Filter {
            private TaskListAdapter mAdapter;
            private CustomFilter(TaskListAdapter mAdapter) {
                super();
                this.mAdapter = mAdapter;
            }

            /**
             * An empty constraint returns every row of previouslist. Otherwise the text is
             * lower-cased and trimmed, so "  Login " searches for "login", and each row matches on
             * its task name first and on its case number only if the name did not match.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Each filter pass builds a fresh list, so the list the adapter is showing is not
                // touched off the main thread. Results from an earlier pass do not survive a new one.
                final List<TaskList> filteredList = new ArrayList<TaskList>();
                final FilterResults results = new FilterResults();

                if (constraint.length() == 0) {
                    filteredList.addAll(previouslist);
                } else {

                    final String filterPattern = constraint.toString().toLowerCase().trim();

                    for (final TaskList t : previouslist) {
                        if (t.getTaskName().toLowerCase().contains(filterPattern)) {
                            filteredList.add(t);
                            continue;
                        }

                        // Case numbers are compared without lower-casing, so "12" matches "#12"
                        // and "#312". After each such match the whole result list, including
                        // earlier name matches, is sorted by case number as text, so "#100" comes
                        // before "#12", which comes before "#3".
                        if (t.getCaseNo().contains(filterPattern)) {
                            filteredList.add(t);

                            Collections.sort(filteredList, new Comparator<TaskList>() {
                                @Override
                                public int compare(TaskList t, TaskList t1) {
                                    return (t.getCaseNo()).compareTo(t1.getCaseNo());
                                }
                            });
                        }
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the adapter then draws from the matches, and an empty
                // result shows the "no results" text.
                filteredList = (List<TaskList>) results.values;
                taskLists = filteredList;
                // While check_data is true, click handlers index into data_list, so row positions
                // must match the filtered order exactly. This includes the re-sorting by case
                // number done during filtering.
                data_list=filteredList;
                mAdapter.notifyDataSetChanged();
                if(((List<TaskList>) results.values).size() ==0){
                    results_text.setVisibility(View.VISIBLE);
                }else{
                    results_text.setVisibility(View.GONE);
                }
            }
        }





    /**
     * Reuses convertView and its ViewHolder when one is given. It binds the name, priority dot,
     * status color, strike-through, case number and created or updated line for the row, and plays
     * a 500 ms scale-in animation each time a row is bound, including while scrolling.
     */
    @Override
        public  View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;

            LayoutInflater inflater=getLayoutInflater();

            if(convertView==null) {

                convertView = inflater.inflate(R.layout.tasklist_recyclerlist, null);

                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {

                holder=(ViewHolder)convertView.getTag();
            }

            // For the first row, a one-shot layout listener records rel_main's height into the
            // activity's height field and then removes itself, so it fires once per bind of row 0.
            if (position == 0) {

                final ViewHolder finalHolder2 = holder;
                holder.rel_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        height = finalHolder2.rel_main.getHeight();
                        finalHolder2.rel_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        final TaskList task = taskLists.get(position);

            holder.task_name.setText(task.getTaskName());

            final String caseNo = task.getCaseNo();
            final String chat_count = task.getCommentCount();
            final String priority = task.getPriority();
            final String legend = task.getLegend();

            final String ischild = task.getChild();
            String isparent = task.getParents();

            changePriorityColor(priority, holder.priority_view);


            try {
                // A custom status id other than "0" is colored from
                // TaskListActivity.custom_status_key_map as "#" plus the stored hex, for example
                // "ff5722" becomes "#ff5722". When the map has no entry, no color is set and a
                // recycled view keeps its old one; without a custom status the legend picks the
                // color.
                if (task.getCustom_status_id() != null && !task.getCustom_status_id().matches("0")) {
                    if (TaskListActivity.custom_status_key_map != null && TaskListActivity.custom_status_key_map.get(task.getCustom_status_id()) != null) {
                        String color = TaskListActivity.custom_status_key_map.get(task.getCustom_status_id()).getColor();
                        holder.status_view.setBackgroundColor(Color.parseColor("#" + color));
                    }
                } else {
                    changeStatusColor(legend, holder.status_view);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }


        // Legend "3" draws the name struck through. The flag is also cleared explicitly in the
        // other case because a recycled view keeps the flags from its last row.
        if(legend.equalsIgnoreCase("3")){
            holder.task_name.setPaintFlags( holder.task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.task_name.setPaintFlags(holder.task_name.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

            holder.task_count_txt.setText(caseNo);
            // An updater name, when present, takes precedence, giving "Updated by X" on one line
            // and "on <date>" on the next; otherwise the creator is shown the same way.
            if (!TextUtils.isEmpty(task.getUpdatedBy())) {
                holder.created_by.setText("Updated by " + task.getUpdatedBy() + " \non " + task.getFormattedDate());
            } else {
                holder.created_by.setText("Created by " + task.getCreatedBy() + " \non " + task.getFormattedDate());
            }


            count_file = task.getFile_count();

            boundViewHolders.add(holder);

            AnimationUtils.loadAnimation(context,
                    R.anim.wave_scale);
            // Scales the row's height from 0 to 1 with the default top pivot, so the row grows
            // downward from its top edge.
            ScaleAnimation fade_in =  new ScaleAnimation(1f, 1f, 0f, 1f);
            fade_in.setDuration(500);     // animation duration in milliseconds
            convertView.startAnimation(fade_in);



            return convertView;
        }


        /**
         * Maps a legend to a status color: "1" new, "2", "4" and "6" in progress, "3" closed, "5"
         * resolved, and anything else the new color.
         */
        private void changeStatusColor(String legend, View status_view) {
            switch (legend) {
                case "1":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_new));
                    break;
                case "2":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                case "3":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_closed));
                    break;
                case "4":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                case "5":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_resolved));
                    break;
                case "6":
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_inprogress));
                    break;
                default:
                    status_view.setBackgroundColor(getResources().getColor(R.color.status_new));
            }
            return;
        }

        /**
         * Picks the circular priority drawable for capitalised or lower-case High, Medium and Low;
         * any other value gets the low drawable.
         */
        private void changePriorityColor(String priority, View priority_view) {
            switch (priority) {
                case "High":
                    priority_view.setBackgroundResource(R.drawable.priority_high_circular);
                    break;
                case "medium":
                    priority_view.setBackgroundResource(R.drawable.priority_medium_circular);
                    break;
                case "Medium":
                    priority_view.setBackgroundResource(R.drawable.priority_medium_circular);
                    break;
                case "low":
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
                    break;
                case "Low":
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
                    break;
                case "high":
                    priority_view.setBackgroundResource(R.drawable.priority_high_circular);
                    break;
                default:
                    priority_view.setBackgroundResource(R.drawable.priority_low_circular);
            }
            return;
        }
    }
}

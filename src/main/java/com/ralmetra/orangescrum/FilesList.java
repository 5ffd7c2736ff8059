/*
 * Shows the files attached to one project's tasks in a searchable, pull-to-refresh list. From the
 * list the user can switch project, open the task that owns a file, delete a file on the server,
 * or hand a file to the system download service. onCreate reads the stored login, picks the server
 * base URL and starts GetFileListAPI; its onPostExecute builds an AdapterFile over fileList and
 * fills the project map that the project picker uses. Much state is shared through static fields
 * here and in TaskListActivity and Config. Before every protected action, the change timestamp
 * from the last response is compared with TaskListActivity.login_timestamp, and a mismatch sends
 * the user to status_change. The delete and download flags come from
 * TaskListActivity.roleAccessHashMap, which parse_permissions rebuilds from the list response for
 * community logins whose role is "1".
 */
package com.ralmetra.orangescrum;

import Model.Modelfile;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import db.TinyDB;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.CheckPermission;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

public class FilesList extends AppCompatActivity implements Animation.AnimationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Written again for each parsed file in GetFileListAPI.doInBackground, so after a fetch it
     * holds the task id of the last file in the response, not of any particular row.
     */
    String task_uniq_id;
    /**
     * These are static, so every nested task reads the same values. DOMAIN_URL is set in onCreate
     * to the stored self-hosted URL when there is one, else to Config.CLOUD_DOMAIN_URL. Both API
     * tasks build their endpoint from it when they are constructed, so a task created before
     * onCreate sets it would use the earlier value.
     */
    public static String community_url, selfhosted_url, auth_token, DOMAIN_URL;
    /**
     * file_id is written for every parsed file. project_id, task_id and file_detail are set from
     * the tapped row just before TaskDetailActivity is started, so they describe the last row
     * whose task number was tapped.
     */
    public static String file_id, task_id, project_id, file_detail;
    /**
     * Id of the project picked in projectDialog or communityProjectDialog, starting from
     * Config.PROJECT_ID. It keys the lookup of the delete and download flags and, once checked is
     * false, it is the id that onRefresh fetches.
     */
    String current_project_id = "";
    ConnectionDetector connectionDetector;
    /**
     * Static toast helper created in onCreate and used by the nested tasks and listeners for
     * error, alert and success messages.
     */
    public static CustomToast customToast;
    /**
     * Last change_timestamp seen in a list response, static and null until the first response that
     * carries one. Every guarded action compares it with TaskListActivity.login_timestamp. The
     * project bar treats null as a network problem instead of comparing.
     */
    public static String changetimestamp;
    /**
     * Set to the running instance in onCreate, so a later instance replaces an earlier one here.
     */
    public static FilesList filesList;
    /**
     * Text shown by status_change. A list response replaces it with access_change_msg when that
     * field is present and not JSON null, and the new text stays for later dialogs.
     */
    public static String change_msg = "Your user status has been changed you need to login again !";
    /**
     * Maps the picker's display text, such as "Alpha(12)", back to the project id so a picked row
     * can be turned into a fetch. If two projects produce the same display text, the one later in
     * sorted order overwrites the earlier entry.
     */
    HashMap<String, String> project_details = new HashMap<String, String>();
    /**
     * Maps a project id to its display text for labelling the project bar. It is filled in
     * GetFileListAPI.onPostExecute and projectDialog, and it is empty until the first successful
     * response arrives.
     */
    HashMap<String, String> hm_project_names = new HashMap<String, String>();
    /**
     * Each entry is name + "(" + task count + ")" + "##" + id; for example "Alpha(12)##45", which
     * split("##") turns back into the label "Alpha(12)" and the id "45". A successful fetch
     * replaces the whole list.
     */
    ArrayList<String> arr_projects = new ArrayList<String>();
    boolean refrsh = false;

    ListView file_list;
    RelativeLayout layout_project;
    TextView project_name;
    ImageView back_icon;
    TextView file_title;
    /**
     * Typefaces loaded from assets in onCreate; mirza is applied to the title.
     */
    Typeface amatica, lato, mirza, poiret_one;

    /**
     * The full list from the last successful fetch. AdapterFile keeps this same object as
     * previouslist, and clearing the search builds a new adapter over it, which brings back every
     * file.
     */
    ArrayList<Modelfile> fileList;
    AdapterFile adapterfileList;
    Modelfile modelfilelist;

    /**
     * Id passed to showDialog; onCreateDialog answers it with the horizontal download progress
     * dialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Created by onCreateDialog and moved forward by DownloadFileAsync.onProgressUpdate.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Name of the file whose download icon was tapped last. Every download path reduces it to its
     * last path segment with fileNameOnly before writing.
     */
    String file_name = "";

    TinyDB preference_db;
    /**
     * A value of "1" allows the action. Any other text, including the initial empty value, makes
     * the row icon show a no-access toast instead. Both values are looked up from
     * TaskListActivity.roleAccessHashMap by current_project_id in onCreate, after every list
     * response, and after a project pick when community_url is empty.
     */
    String download_file_access = "", delete_file_access = "";
    /**
     * Root of shared external storage, read once when the activity is constructed.
     * checkAndCreateDirectory and DownloadFileAsync build their paths by appending to it.
     */
    File rootDir = Environment.getExternalStorageDirectory();
    MaterialEditText search_task;
    TextView results_text;
    /**
     * One instance for the life of the activity. parse_permissions fills it from the "all" entry
     * and stores this same object under every key whose value is not a JSON object. All those map
     * entries therefore share its fields, and values from earlier responses remain until a later
     * response overwrites them.
     */
    RoleAccessModel default_roleAccessModel = new RoleAccessModel();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while the screen follows TaskListActivity.project_unid. projectDialog sets it to false;
     * after that, refreshes fetch current_project_id and list responses no longer relabel the
     * project bar.
     */
    boolean checked = true;

    /**
     * Binds the views, reads the stored login, chooses DOMAIN_URL and starts the first fetch. The
     * project label, the list and the permission flags are filled in later by
     * GetFileListAPI.onPostExecute, so onCreate itself leaves them at their starting values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);
        filesList = this;
        file_list = (ListView) findViewById(R.id.list_view);
        layout_project = (RelativeLayout) findViewById(R.id.button_layout);
        project_name = (TextView) findViewById(R.id.project_name);
        back_icon = (ImageView) findViewById(R.id.back);
        file_title = (TextView) findViewById(R.id.file_title);
        results_text = (TextView) findViewById(R.id.results_text);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // This activity is the refresh listener, so a pull on the list calls onRefresh; all three
        // spinner colours are orange.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);
        // Keeps the soft keyboard hidden when the window gains focus, even though search_task is
        // an input and could otherwise raise it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        file_title.setTypeface(mirza);
        // Colours the status bar before the rest of setup; it has effect only on LOLLIPOP and
        // later.
        changeStatusBarColor();
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        // Login values read from TinyDB. A non-empty self_hosted_url marks a self-hosted login,
        // and a non-empty community_url marks a community login, which later decides whether
        // permissions are parsed.
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        connectionDetector = new ConnectionDetector(FilesList.this);
        // TextUtils.isEmpty is true for both null and "", so a missing self_hosted_url key and a
        // blank one both select the cloud domain.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        if (connectionDetector.isConnectingToInternet()) {
            // String.matches("") is true only for the empty string, so search starts hidden when
            // TaskListActivity handed over no project id. GetFileListAPI.onPostExecute later sets
            // the visibility again from the number of files.
            if (TaskListActivity.project_unid.matches("")) {
                search_task.setVisibility(View.GONE);
            } else {
                search_task.setVisibility(View.VISIBLE);
            }
            // The fetch runs in the background; nothing below this line waits for it, so fileList,
            // arr_projects and changetimestamp are still unset when onCreate returns.
            new GetFileListAPI(auth_token, Config.COMAPNY_ID, TaskListActivity.project_unid, false).execute();
            // hm_project_names is still empty here because the fetch has only just started, so the
            // label is set to null and shows no text. onPostExecute fills the map and, while
            // checked is true, sets the real name.
            String projectName = hm_project_names.get(TaskListActivity.project_unid);
            project_name.setText(projectName);
            checked = true;
        } else {
            // Offline, nothing is fetched: the list stays empty and changetimestamp stays null, so
            // the project bar answers with the same network error.
            customToast.show_error("Network error!! please try after sometimes");
        }

        // Starts from the project stored in Config, which may differ from
        // TaskListActivity.project_unid that the fetch above used.
        current_project_id = Config.PROJECT_ID;
        // String.matches treats current_project_id as a regular expression that must cover the
        // whole key; for plain numeric ids that acts like equality. The loop does not stop at a
        // hit, so with several matching keys the last one in map order wins. With no match, both
        // flags keep their empty start values and the row icons refuse the action.
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String project_id = entry.getKey();
            if (entry.getKey().matches(current_project_id)) {
                download_file_access = entry.getValue().getDownload_File();
                delete_file_access = entry.getValue().getDelete_File();
            }
        }

        back_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes this screen and opens a new TaskListActivity with the company name.
                // from_lunchpad is stored as "false" before the start.
                FilesList.this.finish();
                Intent intent = new Intent(getBaseContext(), TaskListActivity.class);
                intent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(intent);
            }
        });

        layout_project.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // changetimestamp is only set by a list response, so null here means no response
                // has carried one yet. A matching timestamp opens the picker, provided the last
                // response listed at least one project. A different timestamp means the user's
                // access changed, and status_change asks them to log in again.
                if (changetimestamp == null) {
                    customToast.show_error("Network error!! please try after sometimes");
                } else if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    // The trimmed bar text is passed on so projectDialog can tell whether the user
                    // picked a different project.
                    String current_project_name = project_name.getText().toString().trim();
                    if (arr_projects.size() > 0) {
                        projectDialog(current_project_name);
                    } else {
                        customToast.show_error("No project Found");
                    }
                } else {
                    status_change();
                }
            }
        });

        search_task.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text runs the filter, and only once an adapter exists, so typing
                // before the first response arrives does nothing.
                if (!s.toString().isEmpty() && adapterfileList != null) {
                    // The filter runs asynchronously and its publishResults swaps the adapter's
                    // list, so the list updates slightly after each keystroke.
                    adapterfileList.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box never reaches the filter because of the check in onTextChanged.
                // Instead, a fresh adapter over fileList is built, which restores the full list
                // the filter had narrowed.
                if (s.length() == 0 && adapterfileList != null) {
                    adapterfileList = new AdapterFile(FilesList.this, fileList);
                    file_list.setAdapter(adapterfileList);
                    adapterfileList.notifyDataSetChanged();
                }
            }
        });
        // Pull-to-refresh is enabled only when the list is at its very top: the first visible
        // position is 0 and that row's top is at 0 pixels. For example, a list scrolled by 5
        // pixels has a first-row top of -5, so the swipe stays disabled and a downward drag
        // scrolls the list instead.
        file_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                boolean enable = false;
                // With no data or no rows laid out, enable stays false, so an empty list cannot be
                // pulled to refresh.
                if (fileList != null && file_list.getChildCount() > 0) {
                    boolean firstItemVisible = file_list.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = file_list.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Fetches the list again: TaskListActivity.project_unid while checked is true, and otherwise
     * the project last picked, current_project_id. The swipe spinner is stopped right after the
     * task is started, so while the request runs the task's own blocking "Please wait..." dialog
     * is what the user sees.
     */
    @Override
    public void onRefresh() {
        if (connectionDetector.isConnectingToInternet()) {
            // Same rule as onCreate: the search box stays hidden when TaskListActivity has no
            // project id, until the response sets it again.
            if (TaskListActivity.project_unid.matches("")) {
                search_task.setVisibility(View.GONE);
            } else {
                search_task.setVisibility(View.VISIBLE);
            }
            // Example: the screen opened on project "12", then "45" was picked in projectDialog,
            // which set checked to false, so this refresh fetches "45" and not "12".
            String refresh_id = checked ? TaskListActivity.project_unid : current_project_id;
            new GetFileListAPI(auth_token, Config.COMAPNY_ID, refresh_id, false).execute();
            // Only relabel while following TaskListActivity's project; after a pick, the bar
            // already shows the picked name.
            if (checked) {
                String projectName = hm_project_names.get(TaskListActivity.project_unid);
                project_name.setText(projectName);
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            customToast.show_error("Network error!! please try after sometimes");
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then the same navigation as the back icon: finish,
        // store from_lunchpad as "false", and start TaskListActivity with the company name.
        super.onBackPressed();
        FilesList.this.finish();
        Intent intent = new Intent(getBaseContext(), TaskListActivity.class);
        intent.putExtra("company_name", Config.COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(intent);

    }

    // To create a folder in sdcard
    public void checkAndCreateDirectory(String dirName) {
        // dirName is appended directly to the root path, so it needs a leading separator: "/X"
        // gives "<root>/X", while "X" would give "<root>X". mkdirs also creates any missing parent
        // folders, and an existing folder is left as it is.
        File new_dir = new File(rootDir.getAbsolutePath() + dirName);
        if (!new_dir.exists()) {
            new_dir.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows the long toast when no result came back, when the first permission was denied, or
        // when the request code is not 123. A grant for request 123 passes silently, and nothing
        // is retried, so the user taps download again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || requestCode != 123) {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    // Asynctask for filelist API
    private class GetFileListAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * The endpoint is fixed when the task is constructed, from DOMAIN_URL as set in onCreate.
         * Android runs an AsyncTask instance only once, so every fetch in this class creates a new
         * GetFileListAPI.
         */
        String FilelistURL = DOMAIN_URL + "/getFileList.json";

        ProgressDialog dialog;
        String str_json;
        /**
         * Set only when the reply parsed and had a "status" key. onPostExecute uses null here to
         * tell a failed request apart from a non-OK answer.
         */
        JSONObject json = null;
        /**
         * These keep their values from one item to the next within one run. An item without
         * file_size, file_type or fileurl gets the previous item's value, and the first item gets
         * "0.0kb", "jpg" or null. For example, if item 1 has file_type "pdf" and item 2 has none,
         * item 2 is also stored as "pdf".
         */
        String status, file_url, file_size = "0.0kb", file_type = "jpg";
        /**
         * These shadow the activity's static auth_token, so the request uses the value passed to
         * the constructor.
         */
        String auth_token, proj_id, company_id;
        JSONObject jsonObject;

        /**
         * Builds the request body once: auth_token, companyId and proj_unid. proj_id is sent as
         * given, even when it is empty because TaskListActivity handed over no project.
         */
        public GetFileListAPI(String auth_token, String company_id, String proj_id, boolean reload) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.proj_id = proj_id;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.company_id);
                jsonObject.put("proj_unid", this.proj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable, centred dialog blocks the list while the request runs;
            // onPostExecute dismisses it whatever the outcome.
            dialog = ProgressDialog.show(FilesList.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Dismissed before any other work, so every outcome, including a failed request or
            // parse, releases the screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A network failure, a body that is not a JSON object, or a reply without "status"
            // leaves json null and ends in the error toast below.
            if (json != null && json.has("status")) {
                // The status is compared ignoring case, so "ok" counts as well. An OK reply always
                // gets a new adapter over the fresh fileList, so text still in the search box is
                // no longer applied to what is shown.
                if (status.equalsIgnoreCase("OK")) {
                    if (fileList.size() > 0) {
                        adapterfileList = new AdapterFile(FilesList.this, fileList);
                        file_list.setAdapter(adapterfileList);
                        adapterfileList.notifyDataSetChanged();
                        // With files present, the no-results text is hidden and search is shown,
                        // even when TaskListActivity gave no project id.
                        results_text.setVisibility(View.GONE);
                        search_task.setVisibility(View.VISIBLE);
                    } else {
                        adapterfileList = new AdapterFile(FilesList.this, fileList);
                        file_list.setAdapter(adapterfileList);
                        adapterfileList.notifyDataSetChanged();
                        file_list.setEmptyView(findViewById(R.id.list_view));
                        // With no files, the no-results text is shown and search is hidden, since
                        // there is nothing to filter.
                        results_text.setVisibility(View.VISIBLE);
                        search_task.setVisibility(View.GONE);
                    }
                    // Rebuilds the id-to-label map from arr_projects; "Alpha(12)##45" stores 45 →
                    // "Alpha(12)". Ids from earlier responses remain in the map, and a newer count
                    // replaces the older label for the same id.
                    if (arr_projects.size() > 0) {
                        for (int i = 0; i < arr_projects.size(); i++) {
                            String[] arr_name = arr_projects.get(i).split("##");
                            String pName = arr_name[0];
                            String project_id = arr_name[1];
                            hm_project_names.put(project_id, pName);
                        }
                        // While the screen follows TaskListActivity's project, the bar is labelled
                        // from the map just filled; after a pick, the label set in the picker
                        // stays.
                        if (checked == true) {
                            String projectName = hm_project_names.get(TaskListActivity.project_unid);
                            project_name.setText(projectName);
                        }
                    }
                } else {
                    // A non-OK status shows the no-results text and leaves the adapter and its
                    // list from the previous fetch in place.
                    results_text.setVisibility(View.VISIBLE);
                    file_list.setEmptyView(findViewById(R.id.list_view));
                }
                // Reads the delete and download flags again, because parse_permissions may have
                // replaced TaskListActivity.roleAccessHashMap during this fetch. A project missing
                // from the new map keeps the flags it had before.
                for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                    String project_id = entry.getKey();
                    if (entry.getKey().matches(current_project_id)) {
                        download_file_access = entry.getValue().getDownload_File();
                        delete_file_access = entry.getValue().getDelete_File();
                    }
                }
            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }
        }


        /**
         * Runs off the UI thread. It posts the body, parses the reply, and writes the results into
         * activity fields that onPostExecute reads back on the UI thread. Any exception is printed
         * and stops parsing at that point. Because this.json and status are set before the file
         * loop, a failure inside the loop leaves onPostExecute showing the items parsed so far.
         */
        @Override
        public Boolean doInBackground(String... arg0) {
            try {
                str_json = new Jsonparsewithobject().postData(FilelistURL, jsonObject);
                // A reply that is not a JSON object makes this constructor throw, so the catch
                // below leaves this.json null.
                JSONObject json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // Kept only when the reply has a status; this.json is what onPostExecute
                        // checks.
                        this.json = json;
                        status = json.getString("status");
                        // Stored in the static field even when the status is not OK, so the next
                        // guarded tap compares against the newest timestamp.
                        if(json != null && json.has("change_timestamp")) {
                            changetimestamp = json.getString("change_timestamp");
                        }
                        // isNull is also true for an explicit JSON null, so a null message keeps
                        // the previous text.
                        if (json.has("access_change_msg") && !json.isNull("access_change_msg")) {
                            change_msg = json.getString("access_change_msg");
                        }
                        // Only an OK status replaces fileList and arr_projects; any other status
                        // leaves both as the previous fetch left them.
                        if (status.equalsIgnoreCase("OK")) {
                            // New lists replace the old ones rather than being cleared, so the
                            // adapter currently on screen keeps the old list object until
                            // onPostExecute builds a new adapter.
                            fileList = new ArrayList<>();
                            arr_projects = new ArrayList<>();
                            JSONObject resultsObject = json.getJSONObject("results");
                            // Permissions are parsed only for community logins whose
                            // TaskListActivity.role is "1". For every other login,
                            // roleAccessHashMap keeps whatever it held before this fetch.
                            if (!TextUtils.isEmpty(community_url) && TaskListActivity.role.equalsIgnoreCase("1")) {
                                parse_permissions(resultsObject);
                            }
                            JSONArray allFilesarray = resultsObject.getJSONArray("AllFiles");
                            // Every element needs file_name, usrName, activity, a Project object
                            // with uniq_id, an Easycase object with case_no and uniq_id, and
                            // CaseFile.id. getString and getJSONObject throw when any of these is
                            // missing, which ends parsing at that item.
                            for (int i = 0; i < allFilesarray.length(); i++) {
                                // Each file gets a new Modelfile, which is then added to fileList.
                                modelfilelist = new Modelfile();
                                JSONObject jsonObject = allFilesarray.getJSONObject(i);
                                String task_name = jsonObject.getString("file_name");
                                String uploaded_by = jsonObject.getString("usrName");
                                String date = jsonObject.getString("activity");
                                if (jsonObject != null && jsonObject.has("file_size")) {
                                    file_size = jsonObject.getString("file_size");
                                }
                                if (jsonObject != null && jsonObject.has("file_type")) {
                                    file_type = jsonObject.getString("file_type");
                                }
                                JSONObject projectObject = jsonObject.getJSONObject("Project");
                                String uniq_id = projectObject.getString("uniq_id");
                                JSONObject easycaseObject = jsonObject.getJSONObject("Easycase");
                                String task_no = easycaseObject.getString("case_no");
                                task_uniq_id = easycaseObject.getString("uniq_id");
                                // The CaseFile id is also written to the static file_id. It is
                                // stored per row through setDelete_task, and it is the key that
                                // GetDeleteFileAPI sends.
                                file_id = jsonObject.getJSONObject("CaseFile").getString("id");
                                if (jsonObject != null && jsonObject.has("fileurl")) {
                                    file_url = jsonObject.getString("fileurl");
                                }
                                modelfilelist.setDelete_task(file_id);
                                modelfilelist.setTask_id(task_uniq_id);
                                modelfilelist.setUniq_id(uniq_id);
                                modelfilelist.setTaskName(task_name);
                                modelfilelist.setUserName(uploaded_by);
                                modelfilelist.setDate(date);
                                modelfilelist.setFileSize(file_size);
                                modelfilelist.setTaskNo(task_no);
                                modelfilelist.setFile_url(file_url);
                                modelfilelist.setFile_type(file_type);
                                fileList.add(modelfilelist);
                            }
                            // Each project becomes "name(task_counts)##id", so the task count is
                            // part of the picker label. A name that itself contains "##" is cut at
                            // its first "##" when the entry is split later.
                            if (resultsObject != null && resultsObject.has("projects")) {
                                JSONArray projectsArray = resultsObject.getJSONArray("projects");
                                for (int j = 0; j < projectsArray.length(); j++) {
                                    JSONObject jsonObjectproject_name = projectsArray.getJSONObject(j);
                                    String project_id = jsonObjectproject_name.getString("id");
                                    String project_names = jsonObjectproject_name.getString("name");
                                    String task_count = jsonObjectproject_name.getString("task_counts");
                                    arr_projects.add(project_names + "(" + task_count + ")" + "##" + project_id);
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
     * Binds Modelfile rows to fileslist_item views and wires each row's task-number, delete and
     * download taps. file_list is the list on screen. CustomFilter replaces it with a filtered
     * list, while previouslist keeps the list the adapter was built with. A successful delete
     * through GetDeleteFileAPI removes the row from both.
     */
    public class AdapterFile extends BaseAdapter implements Filterable {
        /**
         * Set from the tapped row just before its download is enqueued.
         */
        String file_url;
        Context context;
        /**
         * The initial empty list is replaced in the constructor; after that, the filter assigns a
         * new list here.
         */
        ArrayList<Modelfile> file_list = new ArrayList<Modelfile>();
        LayoutInflater inflater;
        ConnectionDetector cd;
        CustomToast customToast;
        private CustomFilter mFilter;
        public List<Modelfile> filteredList;
        public List<Modelfile> previouslist;
        /**
         * item_position is set when a delete icon is tapped, and GetDeleteFileAPI.onPostExecute
         * reads it to know which displayed row to remove.
         */
        int selected_position, item_position;
        ProgressDialog pDialog;
        ProgressDialog mProgressDialog;
        /**
         * Message from the last delete reply, shown as the success toast.
         */
        String msg;

        /**
         * previouslist is the same list object passed in, not a copy. filteredList starts as a
         * copy and is replaced by every filter run.
         */
        public AdapterFile(Context context2, ArrayList<Modelfile> file_list2) {
            this.file_list = file_list2;
            this.context = context2;
            previouslist = file_list2;
            filteredList = new ArrayList<Modelfile>();
            filteredList.addAll(previouslist);
            inflater = LayoutInflater.from(this.context);
            cd = new ConnectionDetector(context2);
            customToast = new CustomToast(context2);
            this.mFilter = new CustomFilter(this);
        }

        /**
         * Counts the list currently shown, so after filtering it is the number of matches, not of
         * all files.
         */
        public int getCount() {
            return file_list.size();

        }


        public Object getItem(int position) {
            return file_list.get(position);
        }

        public long getItemId(int position) {
            // The id is the position in the current list, so the same file gets a different id
            // after filtering or a delete.
            return position;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Holds a row's views so that rebinding a recycled row skips the findViewById lookups.
         */
        class MyViewHolder {
            TextView taskName, userName, date, fileSize, taskno;
            ImageView img_delete, img_download, file_icon;

            public MyViewHolder(View convertView) {
                taskName = (TextView) convertView.findViewById(R.id.task_name);
                userName = (TextView) convertView.findViewById(R.id.uploaded_by);
                date = (TextView) convertView.findViewById(R.id.create_date);
                fileSize = (TextView) convertView.findViewById(R.id.size_value);
                taskno = (TextView) convertView.findViewById(R.id.file_count);
                img_delete = (ImageView) convertView.findViewById(R.id.delete);
                img_download = (ImageView) convertView.findViewById(R.id.download);
                file_icon = (ImageView) convertView.findViewById(R.id.file_icon);
            }
        }

        /**
         * Reuses the recycled view and its holder when one is given, otherwise inflates a new row.
         * Every bind sets new click listeners that capture this position and this row's Modelfile,
         * so a recycled view never acts on its earlier row.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            MyViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.fileslist_item, parent,
                        false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            // getItem reads file_list, which may be the filtered list, so position always refers
            // to the row as displayed.
            final Modelfile currentListData = (Modelfile) getItem(position);
            holder.taskName.setText(currentListData.getTaskName());
            holder.userName.setText(currentListData.getUserName());
            holder.date.setText(currentListData.getDate());
            holder.fileSize.setText(currentListData.getFileSize());
            holder.taskno.setText(currentListData.getTaskNo());
            holder.taskno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same timestamp guard as the project bar. A match opens TaskDetailActivity
                    // with "file" set to "taskdetails"; a mismatch goes to status_change.
                    if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        project_id = currentListData.getUniq_id();
                        task_id = currentListData.getTask_id();
                        // Example: a row named "plan.pdf" with size "12kb" gives "plan.pdf(12kb)".
                        file_detail = currentListData.getTaskName() + "(" + currentListData.getFileSize() + ")";
                        // This screen is finished before TaskDetailActivity starts, so going back
                        // from there does not return to this list.
                        FilesList.this.finish();
                        Intent intent = new Intent(view.getContext(), TaskDetailActivity.class);
                        intent.putExtra("file", "taskdetails");
                        context.startActivity(intent);
                    }  else {
                        status_change();
                    }
                }
            });

            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        // Needs both a matching timestamp and a delete flag of exactly "1"; the
                        // flag belongs to current_project_id, not to the row's own project.
                        if (delete_file_access.matches("1")) {
                            // Stored on the adapter rather than per dialog, so the row removed
                            // after a successful delete is the one whose delete icon was tapped
                            // most recently.
                            item_position = position;
                            final String delete_file = currentListData.getDelete_task();
                            final Dialog disable_dialog = new Dialog(context);
                            String taskName = currentListData.getTaskName();
                            // The title feature must be turned off before setContentView for the
                            // dialog to show without a title bar.
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_delete);
                            TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView ok = (TextView) disable_dialog.findViewById(R.id.ok);
                            TextView delete_task_description = (TextView) disable_dialog.findViewById(R.id.delete_task_description);
                            // The row's file name is put into the confirmation text.
                            delete_task_description.setText("Are you sure you want to delete the " + taskName + " ?");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    disable_dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closes the confirmation first, then starts the request;
                                    // GetDeleteFileAPI shows its own progress dialog while it
                                    // runs.
                                    disable_dialog.dismiss();
                                    new GetDeleteFileAPI(auth_token, Config.COMAPNY_ID, delete_file, "delete").execute();
                                    selected_position = position;
                                }
                            });
                            disable_dialog.show();
                        } else {
                            Toast.makeText(context, "You don't have access to delete file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        status_change();
                    }
                }
            });

            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changetimestamp.matches(TaskListActivity.login_timestamp)) {
                        // Needs a matching timestamp and a download flag of exactly "1", both for
                        // current_project_id.
                        if (download_file_access.matches("1")) {
                            file_url = currentListData.getFile_url();
                            file_name = currentListData.getTaskName();
                            // The folder is created only when the storage check returns true. The
                            // request below is enqueued either way, and it targets the public
                            // Downloads directory, not that folder.
                            boolean checkpermission = CheckPermission.checkREAD_EXTERNAL_STORAGE(FilesList.this);
                            if (checkpermission == true) {
                                checkAndCreateDirectory("/OrangeScrum");
                            }
                            // The connection check runs before the download request; offline, only
                            // the alert is shown.
                            if (cd.isConnectingToInternet()) {
                              downloadManager(file_url, file_name);

                            } else {
                                customToast.show_alert("Please check your internet connection");
                            }
                        } else {
                            Toast.makeText(context, "You don't have access to download file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        status_change();
                    }
                }
            });
            // String.matches needs a whole-string, case-sensitive match. "JPG" and "jpg" have
            // separate branches, "PNG" or "pdf " match none, and then the generic icon shows.
            holder.file_icon.setImageResource(R.drawable.attachment_file_icon);
            // The type comes from the parsed file_type, which is "jpg" when the response left it
            // out for every item so far.
            String attach_file_type = currentListData.getFile_type().toString();
            String url;
            // PDFs swap the generic icon for a fixed PDF icon; no image is loaded.
            if (attach_file_type.matches("pdf")) {
                holder.file_icon.setImageResource(R.drawable.pdf);
            }
            // Image types load a thumbnail from the row's URL, resized to 800 by 800 pixels, with
            // a type placeholder until it arrives. Other types keep the icon set above.
            if (attach_file_type.matches("JPG")) {
                url = currentListData.getFile_url();
                // An empty URL or the literal text "null" skips the image load and leaves the
                // generic icon.
                if (url != null && !url.equals("") && !url.equals("null")) {
                    try {
                        // Picasso loads asynchronously into the recycled ImageView; only
                        // exceptions thrown while the request is built are caught here.
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.jpg)
                                .resize(800, 800)
                                .into(holder.file_icon);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
            // Same loading as the JPG branch, with the PNG placeholder.
            if (attach_file_type.matches("png")) {
                url = currentListData.getFile_url();
                if (url != null && !url.equals("") && !url.equals("null")) {
                    try {
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.png)
                                .resize(800, 800)
                                .into(holder.file_icon);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
            // Lower-case "jpg" needs its own branch because matches is case-sensitive.
            if (attach_file_type.matches("jpg")) {
                url = currentListData.getFile_url();
                if (url != null && !url.equals("") && !url.equals("null")) {
                    try {
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.jpg)
                                .resize(800, 800)
                                .into(holder.file_icon);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
            if (attach_file_type.matches("png")) {
                url = currentListData.getFile_url();
                if (url != null && !url.equals("") && !url.equals("null")) {
                    try {
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.png)
                                .resize(800, 800)
                                .into(holder.file_icon);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }

            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.wave_scale);
            // Each bind runs a 500 ms animation that scales the row's height from 0 to full while
            // its width stays full, so a row unfolds from its top. It runs on first show and
            // whenever a recycled row is rebound during scrolling.
            animation = new ScaleAnimation(1.0f, 1.0f, 0, 1);
            animation.setDuration(500);
            view.startAnimation(animation);
            return view;
        }

        /**
         * Copies the URL in params[0] to a file named after file_name at the root of external
         * storage, while a horizontal dialog shows the percentage. Any exception ends the copy
         * without a message, and a partly written file stays where it is.
         */
        public class ImageDownloadWithProgressDialog extends AsyncTask<String, String, String> {
            URL url;
            URLConnection urlconnection;
            InputStream inputstream;
            OutputStream outputstream;
            int FileSize;
            byte dataArray[] = new byte[1024];
            long totalSize = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is kept in the adapter's mProgressDialog so onProgressUpdate can move
                // it.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Downloading, Please Wait!");
                mProgressDialog.setIndeterminate(false);
                // The dialog is determinate, with a range of 0 to 100, matching the percentages
                // published below.
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.show();

            }

            @Override
            protected String doInBackground(String... params) {

                try {
                    URL url = new URL(params[0]);
                    // This connection is opened only to read the content length; the bytes come
                    // from a second stream that FirebasePerfUrlConnection.openStream opens on the
                    // same URL.
                    URLConnection urlconnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlconnection.connect();
                    int lenghtOfFile = urlconnection.getContentLength();
                    String filepath = Environment.getExternalStorageDirectory().getPath();
                    InputStream is = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    // fileNameOnly keeps only the last path segment, so "docs/2/plan.pdf" is
                    // written as "plan.pdf" directly under the storage root, replacing any file of
                    // that name.
                    OutputStream os = new FileOutputStream(filepath + "/" + fileNameOnly(file_name));
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        // The percentage is total * 100 / lenghtOfFile in long arithmetic, then
                        // cast to int. For example, after three reads of 1024 bytes from a
                        // 10240-byte file, 3072 * 100 / 10240 = 30. Working in long keeps total *
                        // 100 from overflowing on large files.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        os.write(data, 0, count);
                    }
                    os.flush();
                    os.close();
                    is.close();
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // Progress travels as text, so it is parsed back to an int for the dialog.
                mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            }


        }

        /**
         * Asks the server to remove one file and, on an OK reply, removes the row remembered in
         * item_position. The body carries auth_token, companyId, file_id and type; the row's
         * delete icon always passes "delete" as the type.
         */
        private class GetDeleteFileAPI extends AsyncTask<String, Void, Boolean> {
            /**
             * The endpoint is fixed at construction from DOMAIN_URL.
             */
            String deleteFileURL = DOMAIN_URL + "/archiveRemoveFile.json";

            ProgressDialog dialog;
            String str_json;
            JSONObject json = null;
            JSONObject jsonObject;
            String auth_token, company_id, file_id, type;
            String status;

            public GetDeleteFileAPI(String auth_token, String company_id, String file_id, String type) {
                this.auth_token = auth_token;
                this.company_id = company_id;
                this.file_id = file_id;
                this.type = type;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("auth_token", this.auth_token);
                    jsonObject.put("companyId", this.company_id);
                    jsonObject.put("file_id", this.file_id);
                    jsonObject.put("type", this.type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                // context is the activity the adapter was created with, so the dialog appears over
                // the list.
                dialog = ProgressDialog.show(context, "", "Please wait...");
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setCancelable(false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The reply is handled only while the progress dialog is still showing. If it is
                // already gone, both the toast and the row removal are skipped.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    if (json != null && json.has("status")) {
                        // A non-OK reply that has a status shows nothing, and the row stays.
                        if (status.equalsIgnoreCase("OK")) {
                            customToast.show_success(msg);
                            // Removes the row from the list the adapter is showing and from the
                            // full list (fileList), which clearing the search shows again.
                            previouslist.remove(file_list.remove(item_position));
                            // Tells the list that its data changed, so the removed row disappears.
                            notifyDataSetChanged();
                        }
                    } else {
                        customToast.show_error("Network error!! please try after sometimes");
                    }
                }
            }

            @Override
            public Boolean doInBackground(String... arg0) {
                try {
                    str_json = new Jsonparsewithobject().postData(deleteFileURL, jsonObject);
                    JSONObject json = new JSONObject(str_json);
                    if (json != null) {
                        if (json.has("status")) {
                            this.json = json;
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
         * Case-insensitive substring match on the task name over previouslist. It builds a new
         * list of matches, and publishResults swaps file_list to it on the UI thread.
         */
        public class CustomFilter extends Filter {
            /**
             * The adapter whose list publishResults swaps and which it tells to redraw.
             */
            private AdapterFile mAdapter;

            private CustomFilter(AdapterFile mAdapter) {
                super();
                this.mAdapter = mAdapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread and reads previouslist as it is, without
                // copying it first.
                final ArrayList<Modelfile> matchedList = new ArrayList<Modelfile>();
                final FilterResults results = new FilterResults();
                // An empty constraint returns every item of previouslist.
                if (constraint.length() == 0) {
                    matchedList.addAll(previouslist);
                } else {
                    // The text is lower-cased and then trimmed, so " Rep " becomes "rep". That
                    // matches "Report.pdf" and "prep.doc" alike, because the check is a substring
                    // test.
                    final String filterPattern = constraint.toString().toLowerCase().trim();
                    for (final Modelfile item : previouslist) {
                        if (item.getTaskName().toLowerCase().contains(filterPattern)) {
                            matchedList.add(item);
                        }
                    }
                }
                results.values = matchedList;
                results.count = matchedList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // From here on the adapter shows filteredList.
                filteredList = (List<Modelfile>) results.values;
                file_list = (ArrayList<Modelfile>) filteredList;
                mAdapter.notifyDataSetChanged();
                // Shows the no-results text when nothing matched. Unlike the empty-fetch case,
                // search stays visible so the user can change the text.
                if (((List<Modelfile>) results.values).size() == 0) {
                    results_text.setVisibility(View.VISIBLE);
                } else {
                    results_text.setVisibility(View.GONE);
                }
            }
        }
    }

    // AsynkTask for download progress
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        /**
         * showDialog with DIALOG_DOWNLOAD_PROGRESS makes the activity call onCreateDialog the
         * first time this id is shown, which creates mProgressDialog. Later showDialog calls for
         * the same id reuse the dialog created then.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Streams the URL in aurl[0] into the folder made by checkAndCreateDirectory, under
            // the last segment of file_name. FileOutputStream does not create folders, so the
            // folder must already exist; otherwise opening the file throws, and the exception is
            // printed.
            try {
                URL url = new URL(aurl[0]);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();
                // The length is read before the stream is opened, so it is known for every
                // progress step.
                int lenghtOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                FileOutputStream fos = new FileOutputStream(new File(
                        FilesList.this.rootDir + "/OrangeScrum/", fileNameOnly(file_name)));
                InputStream is = connection.getInputStream();
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // Same percentage as the image download: for example, 5120 of 20480 bytes
                    // gives 5120 * 100 / 20480 = 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(data, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // mProgressDialog is the dialog onCreateDialog created for DIALOG_DOWNLOAD_PROGRESS.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // Hides the managed dialog and shows the completion toast, whatever doInBackground
            // ended with.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            customToast.show_success("Download completed ! ");
        }
    }

    /**
     * Lists the projects from the last response in a bottom action sheet and loads the one picked.
     * It first sets checked to false, even if the sheet is then dismissed without a pick, so from
     * then on refreshes use current_project_id and responses stop relabelling the bar.
     * current_project_name is the bar text at the time the bar was tapped; it decides whether the
     * search box is cleared.
     */
    private void projectDialog(String current_project_name) {
        checked = false;
        List<String> project_values = new ArrayList<String>();
        List<String> projectlistValues = new ArrayList<String>();
        // Sorts arr_projects itself, ignoring case, over the whole entry. "beta(3)##7" sorts
        // before "Gamma(1)##2", so the order is by name first, then by count.
        Collections.sort(arr_projects, String.CASE_INSENSITIVE_ORDER);
        // projectlistValues now refers to arr_projects itself, so the loop reads the sorted
        // entries.
        projectlistValues = arr_projects;
        for (int i = 0; i < projectlistValues.size(); i++) {
            String[] arr_name = projectlistValues.get(i).split("##");
            String pName = arr_name[0];
            String project_id = arr_name[1];
            project_values.add(pName);
            project_details.put(pName, project_id);
            // The picker also fills hm_project_names, so labels are available even before the next
            // response.
            hm_project_names.put(project_id, pName);
        }
        List<String> project_name_list = project_values;
        // stringItems keeps the sorted order, so a picked position maps back to the right display
        // text.
        final String[] stringItems = project_name_list.toArray(new String[0]);

        final ActionSheetDialog dialog = new ActionSheetDialog(
                this, stringItems, null);
        dialog.title("Select your project:").titleTextSize_SP(14.5f)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                // The picked text is turned back into an id through project_details, filled just
                // above.
                String var_name = stringItems[position];
                String var_key = project_details.get(var_name);
                // Config.PROJECT_ID and Config.PROJECT_NAME are static and are updated even when
                // offline, so code reading Config sees the pick even if no fetch starts.
                Config.PROJECT_ID = var_key;
                Config.PROJECT_NAME = TaskListActivity.project_name_id.get(Config.PROJECT_ID);

                dialog.dismiss();
                // Offline, the bar label and current_project_id keep their previous values and
                // only the error toast appears.
                if (connectionDetector.isConnectingToInternet()) {
                    new GetFileListAPI(auth_token, Config.COMAPNY_ID, var_key, false).execute();
                    project_name.setText(var_name);
                    current_project_id = var_key;
                } else {
                    customToast.show_error("Network error!! please try after sometimes");
                }
                // contentEquals compares character by character. Picking the project already shown
                // keeps the search text. A different pick empties the box, and its
                // afterTextChanged then rebuilds the adapter over fileList.
                if (!current_project_name.contentEquals(var_name)) {
                    search_task.setText("");
                    refrsh = true;
                    String var_name1 = stringItems[position];
                    String var_key1 = project_details.get(var_name1);
                    new GetFileListAPI(auth_token, Config.COMAPNY_ID, var_key1, true).execute();
                }
                // For logins without a community URL, the flags are read again here right away
                // from roleAccessHashMap for current_project_id. onPostExecute reads them again
                // when the fetch completes.
                if (TextUtils.isEmpty(community_url)) {
                    for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
                        String project_id = entry.getKey();
                        if (entry.getKey().matches(current_project_id)) {
                            download_file_access = entry.getValue().getDownload_File();
                            delete_file_access = entry.getValue().getDelete_File();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same picker flow as projectDialog, but fed from TaskListActivity.project_show_arr. It does
     * not change Config, checked, hm_project_names or the permission flags.
     */
    private void communityProjectDialog(String current_project_name) {

        List<String> project_values = new ArrayList<String>();
        List<String> projectlistValues = new ArrayList<String>();
        // Sorts a static list in place, so TaskListActivity sees the new order as well.
        Collections.sort(TaskListActivity.project_show_arr, String.CASE_INSENSITIVE_ORDER);
        projectlistValues = TaskListActivity.project_show_arr;
        for (int i = 0; i < projectlistValues.size(); i++) {
            String[] arr_name = projectlistValues.get(i).split("##");
            String pName = arr_name[0];
            String project_id = arr_name[1];
            project_values.add(pName);
            // Only project_details is filled here, so the bar labels still come from
            // hm_project_names.
            project_details.put(pName, project_id);
        }
        List<String> project_name_list = project_values;
        final String[] stringItems = project_name_list.toArray(new String[0]);

        final ActionSheetDialog dialog = new ActionSheetDialog(
                this, stringItems, null);
        dialog.title("Select your project:").titleTextSize_SP(14.5f)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                String var_name = stringItems[position];
                String var_key = project_details.get(var_name);
                dialog.dismiss();
                if (connectionDetector.isConnectingToInternet()) {
                    // Same as projectDialog: online, it fetches the picked id and updates the
                    // label and current_project_id; offline, they keep their values.
                    new GetFileListAPI(auth_token, Config.COMAPNY_ID, var_key, false).execute();
                    project_name.setText(var_name);
                    current_project_id = var_key;
                } else {
                    customToast.show_error("Network error!! please try after sometimes");
                }
                // A pick that differs from the bar text empties the search box, which restores the
                // full list through afterTextChanged.
                if (!current_project_name.contentEquals(var_name)) {
                    search_task.setText("");
                    refrsh = true;
                    String var_name1= stringItems[position];
                    String var_key1 = project_details.get(var_name1);
                    new GetFileListAPI(auth_token, Config.COMAPNY_ID, var_key1, true).execute();
                }
            }
        });
    }


    /**
     * Factory for the activity's managed dialogs, reached through showDialog. For
     * DIALOG_DOWNLOAD_PROGRESS it builds a non-cancelable horizontal progress dialog and keeps it
     * in mProgressDialog so DownloadFileAsync can update it. Every other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(FilesList.this);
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
     * Asks the user to log in again after the server reported an access change, showing change_msg
     * as the text. Its single button clears is_logged_in and google_logged_in, finishes this
     * screen and opens the next login screen. It also clears the stored community URL, self-hosted
     * URL and api_access_code, so the next login starts without them.
     */
    public void status_change() {
        new MaterialDialog.Builder(this)
                .title("Status change")
                .content(change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        FilesList.this.finish();
                        Intent intent;
                        // Read before the URLs are cleared. A key that was never stored counts as
                        // false, which routes to LoginActivity.
                        boolean community_login = preference_db.getBoolean("community_user_logged_in_once", false);
                        if (community_login) {
                            intent = new Intent(FilesList.this, CreateCommunityDomainActivity.class);
                        } else {
                            intent = new Intent(FilesList.this, LoginActivity.class);
                        }
                        // Cleared after the target screen is chosen; with self_hosted_url empty,
                        // the next onCreate of this screen selects the cloud domain.
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code","");
                        startActivity(intent);
                    }
                })
                .show();
    }
    /**
     * On LOLLIPOP and later, paints the status bar with bg_dark_color; on earlier versions the
     * theme colour stays.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the status bar is not translucent, so both flags are set before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Rebuilds TaskListActivity.roleAccessHashMap from results.permissions.roleAccess, an array of
     * objects whose keys map either to an object of permission name to value or to a plain value.
     * A key "all" (in any letter case) fills default_roleAccessModel. Every key with an object
     * value gets its own RoleAccessModel, and every key with a plain value is mapped to the shared
     * default_roleAccessModel. One try block covers the whole parse, so an error keeps the entries
     * stored up to that point.
     */
    private void parse_permissions(JSONObject resultsObject) {
        // The map is replaced before the permissions are checked. A response without permissions
        // therefore leaves an empty map, and each later project lookup then leaves the delete and
        // download flags unchanged.
        TaskListActivity.roleAccessHashMap = new HashMap<>();

        // isNull also catches an explicit JSON null, so "permissions": null is treated like a
        // missing key.
        if (resultsObject.has("permissions") && !resultsObject.isNull("permissions")) {
            try {
                JSONObject permisionJsonObject = resultsObject.getJSONObject("permissions");
                // getJSONArray throws when roleAccess is missing or not an array, which the catch
                // turns into an empty map.
                JSONArray roleAccess = permisionJsonObject.getJSONArray("roleAccess");
                // Each array element may hold several keys, and all of them are processed; a key
                // repeated in a later element overwrites the earlier entry.
                for (int i = 0; i < roleAccess.length(); i++) {
                    JSONObject jsonObject = roleAccess.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // The instanceof test separates object values, which carry permission
                        // names, from plain values such as strings or numbers, which fall through
                        // to the default model.
                        if (jsonObject.has(key) && jsonObject.get(key) instanceof JSONObject) {
                            JSONObject json = jsonObject.getJSONObject(key);
                            // The "all" entry fills the shared default model. The code after this
                            // block still runs for it, so "all" also gets its own separate model
                            // in the map.
                            if (key.equalsIgnoreCase("all")) {
                                // Each permission is copied as the server's text, usually "1" or
                                // "0", and no numeric check is made.
                                if (json.has("Create Task") && !json.isNull("Create Task")) {
                                    default_roleAccessModel.setCreate_Task(json.getString("Create Task"));
                                } else {
                                    // The only call, in GetFileListAPI.doInBackground, already
                                    // requires a non-empty community_url, so with that check these
                                    // else branches store the fallback given here.
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setCreate_Task("0");
                                    }
                                }
                                if (json.has("Edit Task") && !json.isNull("Edit Task")) {
                                    default_roleAccessModel.setEdit_Task(json.getString("Edit Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Task("0");
                                    }
                                }
                                if (json.has("Reply on Task") && !json.isNull("Reply on Task")) {
                                    default_roleAccessModel.setReply_on_Task(json.getString("Reply on Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setReply_on_Task("0");
                                    }
                                }
                                if (json.has("Delete Task") && !json.isNull("Delete Task")) {
                                    default_roleAccessModel.setDelete_Task(json.getString("Delete Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_Task("0");
                                    }
                                }
                                if (json.has("Move to Milestone") && !json.isNull("Move to Milestone")) {
                                    default_roleAccessModel.setMove_to_Milestone(json.getString("Move to Milestone"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setMove_to_Milestone("0");
                                    }
                                }
                                if (json.has("Move to Project") && !json.isNull("Move to Project")) {
                                    default_roleAccessModel.setMove_to_Project(json.getString("Move to Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setMove_to_Project("0");
                                    }
                                }
                                if (json.has("Change Assigned to") && !json.isNull("Change Assigned to")) {
                                    default_roleAccessModel.setChange_Assigned_to(json.getString("Change Assigned to"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setChange_Assigned_to("0");
                                    }
                                }
                                if (json.has("Change Status of Task") && !json.isNull("Change Status of Task")) {
                                    default_roleAccessModel.setChange_Status_of_Task(json.getString("Change Status of Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setChange_Status_of_Task("0");
                                    }
                                }
                                if (json.has("Change Other Details of Task") && !json.isNull("Change Other Details of Task")) {
                                    default_roleAccessModel.setChange_Other_Details_of_Task(json.getString("Change Other Details of Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setChange_Other_Details_of_Task("0");
                                    }
                                }
                                if (json.has("Archive Task") && !json.isNull("Archive Task")) {
                                    default_roleAccessModel.setArchive__Task(json.getString("Archive Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setArchive__Task("0");
                                    }
                                }
                                if (json.has("Download Task") && !json.isNull("Download Task")) {
                                    default_roleAccessModel.setDownload_Task(json.getString("Download Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDownload_Task("0");
                                    }
                                }
                                if (json.has("Upload File to Task") && !json.isNull("Upload File to Task")) {
                                    default_roleAccessModel.setUpload_File_to_Task(json.getString("Upload File to Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setUpload_File_to_Task("0");
                                    }
                                }
                                if (json.has("View File") && !json.isNull("View File")) {
                                    default_roleAccessModel.setView_File(json.getString("View File"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_File("0");
                                    }
                                }
                                // This screen's delete icon reads the Delete File value from the
                                // per-key model built further down, not from this default model,
                                // unless the key's value was not an object.
                                if (json.has("Delete File") && !json.isNull("Delete File")) {
                                    default_roleAccessModel.setDelete_File(json.getString("Delete File"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_File("0");
                                    }
                                }
                                if (json.has("Archive File") && !json.isNull("Archive File")) {
                                    default_roleAccessModel.setArchive_File(json.getString("Archive File"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setArchive_File("0");
                                    }
                                }
                                // As with Delete File, the download icon reads this flag through
                                // the map entry for the current project.
                                if (json.has("Download File") && !json.isNull("Download File")) {
                                    default_roleAccessModel.setDownload_File(json.getString("Download File"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDownload_File("0");
                                    }
                                }
                                if (json.has("Create Project") && !json.isNull("Create Project")) {
                                    default_roleAccessModel.setCreate_Project(json.getString("Create Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setCreate_Project("0");
                                    }
                                }
                                if (json.has("Edit Project") && !json.isNull("Edit Project")) {
                                    default_roleAccessModel.setEdit_Project(json.getString("Edit Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Project("0");
                                    }
                                }
                                if (json.has("Disable Project") && !json.isNull("Disable Project")) {
                                    default_roleAccessModel.setDisable_Project(json.getString("Disable Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDisable_Project("0");
                                    }
                                }
                                if (json.has("Add Users to Project") && !json.isNull("Add Users to Project")) {
                                    default_roleAccessModel.setAdd_Users_to_Project(json.getString("Add Users to Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Users_to_Project("0");
                                    }
                                }
                                if (json.has("Remove Users from Project") && !json.isNull("Remove Users from Project")) {
                                    default_roleAccessModel.setRemove_Users_from_Project(json.getString("Remove Users from Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRemove_Users_from_Project("0");
                                    }
                                }
                                if (json.has("Add New User") && !json.isNull("Add New User")) {
                                    default_roleAccessModel.setAdd_New_User(json.getString("Add New User"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_New_User("0");
                                    }
                                }
                                if (json.has("Disable Users") && !json.isNull("Disable Users")) {
                                    default_roleAccessModel.setDisable_Users(json.getString("Disable Users"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDisable_Users("0");
                                    }
                                }
                                if (json.has("Delete User") && !json.isNull("Delete User")) {
                                    default_roleAccessModel.setDelete_User(json.getString("Delete User"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_User("0");
                                    }
                                }
                                if (json.has("View Dashboard") && !json.isNull("View Dashboard")) {
                                    default_roleAccessModel.setView_Dashboard(json.getString("View Dashboard"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Dashboard("0");
                                    }
                                }
                                if (json.has("Create Milestone") && !json.isNull("Create Milestone")) {
                                    default_roleAccessModel.setCreate_Milestone(json.getString("Create Milestone"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setCreate_Milestone("0");
                                    }
                                }
                                if (json.has("Edit Milestone") && !json.isNull("Edit Milestone")) {
                                    default_roleAccessModel.setEdit_Milestone(json.getString("Edit Milestone"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Milestone("0");
                                    }
                                }
                                if (json.has("View Milestones") && !json.isNull("View Milestones")) {
                                    default_roleAccessModel.setView_Milestones(json.getString("View Milestones"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Milestones("0");
                                    }
                                }
                                if (json.has("Mark Milestone as Completed") && !json.isNull("Mark Milestone as Completed")) {
                                    default_roleAccessModel.setMark_Milestone_as_Completed(json.getString("Mark Milestone as Completed"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setMark_Milestone_as_Completed("0");
                                    }
                                }
                                if (json.has("Delete Milestone") && !json.isNull("Delete Milestone")) {
                                    default_roleAccessModel.setDelete_Milestone(json.getString("Delete Milestone"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_Milestone("0");
                                    }
                                }
                                if (json.has("Assign Milestone to User") && !json.isNull("Assign Milestone to User")) {
                                    default_roleAccessModel.setAssign_Milestone_to_User(json.getString("Assign Milestone to User"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAssign_Milestone_to_User("0");
                                    }
                                }
                                if (json.has("Add Tasks to MIlestone") && !json.isNull("Add Tasks to MIlestone")) {
                                    default_roleAccessModel.setAdd_Tasks_to_MIlestone(json.getString("Add Tasks to MIlestone"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Tasks_to_MIlestone("0");
                                    }
                                }
                                if (json.has("Enable Project") && !json.isNull("Enable Project")) {
                                    default_roleAccessModel.setEnable_Project(json.getString("Enable Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEnable_Project("0");
                                    }
                                }
                                if (json.has("Assign Project") && !json.isNull("Assign Project")) {
                                    default_roleAccessModel.setAssign_Project(json.getString("Assign Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAssign_Project("0");
                                    }
                                }
                                if (json.has("Remove Project") && !json.isNull("Remove Project")) {
                                    default_roleAccessModel.setRemove_Project(json.getString("Remove Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRemove_Project("0");
                                    }
                                }
                                if (json.has("View Users") && !json.isNull("View Users")) {
                                    default_roleAccessModel.setView_Users(json.getString("View Users"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Users("0");
                                    }
                                }
                                if (json.has("Enable User") && !json.isNull("Enable User")) {
                                    default_roleAccessModel.setEnable_User(json.getString("Enable User"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEnable_User("0");
                                    }
                                }
                                if (json.has("View Kanban") && !json.isNull("View Kanban")) {
                                    default_roleAccessModel.setView_Kanban(json.getString("View Kanban"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Kanban("0");
                                    }
                                }
                                if (json.has("View Calendar") && !json.isNull("View Calendar")) {
                                    default_roleAccessModel.setView_Calendar(json.getString("View Calendar"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Calendar("0");
                                    }
                                }
                                if (json.has("Manual Time Entry") && !json.isNull("Manual Time Entry")) {
                                    default_roleAccessModel.setManual_Time_Entry(json.getString("Manual Time Entry"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setManual_Time_Entry("0");
                                    }
                                }
                                if (json.has("Start Timer") && !json.isNull("Start Timer")) {
                                    default_roleAccessModel.setStart_Timer(json.getString("Start Timer"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setStart_Timer("0");
                                    }
                                }
                                if (json.has("Edit Timelog Entry") && !json.isNull("Edit Timelog Entry")) {
                                    default_roleAccessModel.setEdit_Timelog_Entry(json.getString("Edit Timelog Entry"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Timelog_Entry("0");
                                    }
                                }
                                if (json.has("Delete Timelog Entry") && !json.isNull("Delete Timelog Entry")) {
                                    default_roleAccessModel.setDelete_Timelog_Entry(json.getString("Delete Timelog Entry"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_Timelog_Entry("0");
                                    }
                                }
                                if (json.has("Create Invoice") && !json.isNull("Create Invoice")) {
                                    default_roleAccessModel.setCreate_Invoice(json.getString("Create Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setCreate_Invoice("0");
                                    }
                                }
                                if (json.has("Edit Invoice") && !json.isNull("Edit Invoice")) {
                                    default_roleAccessModel.setEdit_Invoice(json.getString("Edit Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Invoice("0");
                                    }
                                }
                                if (json.has("View Invoices") && !json.isNull("View Invoices")) {
                                    default_roleAccessModel.setView_Invoices(json.getString("View Invoices"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Invoices("0");
                                    }
                                }
                                if (json.has("Download or Print Invoice") && !json.isNull("Download or Print Invoice")) {
                                    default_roleAccessModel.setDownload_or_Print_Invoice(json.getString("Download or Print Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDownload_or_Print_Invoice("0");
                                    }
                                }
                                if (json.has("Add Customer") && !json.isNull("Add Customer")) {
                                    default_roleAccessModel.setAdd_Customer(json.getString("Add Customer"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Customer("0");
                                    }
                                }
                                if (json.has("Edit Customer") && !json.isNull("Edit Customer")) {
                                    default_roleAccessModel.setEdit_Customer(json.getString("Edit Customer"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Customer("0");
                                    }
                                }
                                if (json.has("View Gantt Chart") && !json.isNull("View Gantt Chart")) {
                                    default_roleAccessModel.setView_Gantt_Chart(json.getString("View Gantt Chart"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Gantt_Chart("0");
                                    }
                                }
                                if (json.has("Add Expense") && !json.isNull("Add Expense")) {
                                    default_roleAccessModel.setAdd_Expense(json.getString("Add Expense"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Expense("0");
                                    }
                                }
                                if (json.has("View Expense") && !json.isNull("View Expense")) {
                                    default_roleAccessModel.setView_Expense(json.getString("View Expense"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Expense("0");
                                    }
                                }
                                if (json.has("Add Wiki") && !json.isNull("Add Wiki")) {
                                    default_roleAccessModel.setAdd_Wiki(json.getString("Add Wiki"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Wiki("0");
                                    }
                                }
                                if (json.has("View Wiki") && !json.isNull("View Wiki")) {
                                    default_roleAccessModel.setView_Wiki(json.getString("View Wiki"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Wiki("0");
                                    }
                                }
                                if (json.has("Comment On Wiki") && !json.isNull("Comment On Wiki")) {
                                    default_roleAccessModel.setComment_On_Wiki(json.getString("Comment On Wiki"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setComment_On_Wiki("0");
                                    }
                                }
                                if (json.has("View And Edit Gantt Chart") && !json.isNull("View And Edit Gantt Chart")) {
                                    default_roleAccessModel.setView_And_Edit_Gantt_Chart(json.getString("View And Edit Gantt Chart"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_And_Edit_Gantt_Chart("0");
                                    }
                                }
                                if (json.has("View Resource Utilization") && !json.isNull("View Resource Utilization")) {
                                    default_roleAccessModel.setView_Resource_Utilization(json.getString("View Resource Utilization"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Resource_Utilization("0");
                                    }
                                }
                                if (json.has("View Resource Availability") && !json.isNull("View Resource Availability")) {
                                    default_roleAccessModel.setView_Resource_Availability(json.getString("View Resource Availability"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Resource_Availability("0");
                                    }
                                }
                                if (json.has("Add Leave") && !json.isNull("Add Leave")) {
                                    default_roleAccessModel.setAdd_Leave(json.getString("Add Leave"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Leave("0");
                                    }
                                }
                                if (json.has("View Daily Catchup") && !json.isNull("View Daily Catchup")) {
                                    default_roleAccessModel.setView_Daily_Catchup(json.getString("View Daily Catchup"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Daily_Catchup("0");
                                    }
                                }
                                if (json.has("View Import Export") && !json.isNull("View Import Export")) {
                                    default_roleAccessModel.setView_Import_Export(json.getString("View Import Export"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Import_Export("0");
                                    }
                                }
                                if (json.has("View Resource Setting") && !json.isNull("View Resource Setting")) {
                                    default_roleAccessModel.setView_Resource_Setting(json.getString("View Resource Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Resource_Setting("0");
                                    }
                                }
                                if (json.has("Add or Edit Resource Setting") && !json.isNull("Add or Edit Resource Setting")) {
                                    default_roleAccessModel.setAdd_or_Edit_Resource_Setting(json.getString("Add or Edit Resource Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_or_Edit_Resource_Setting("0");
                                    }
                                }
                                if (json.has("View Cost Setting") && !json.isNull("View Cost Setting")) {
                                    default_roleAccessModel.setView_Cost_Setting(json.getString("View Cost Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Cost_Setting("0");
                                    }
                                }
                                if (json.has("Add or Edit Cost Setting") && !json.isNull("Add or Edit Cost Setting")) {
                                    default_roleAccessModel.setAdd_or_Edit_Cost_Setting(json.getString("Add or Edit Cost Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_or_Edit_Cost_Setting("0");
                                    }
                                }
                                if (json.has("View Project Setting") && !json.isNull("View Project Setting")) {
                                    default_roleAccessModel.setView_Project_Setting(json.getString("View Project Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Project_Setting("0");
                                    }
                                }
                                if (json.has("Add or Edit Project Setting") && !json.isNull("Add or Edit Project Setting")) {
                                    default_roleAccessModel.setAdd_or_Edit_Project_Setting(json.getString("Add or Edit Project Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_or_Edit_Project_Setting("0");
                                    }
                                }
                                if (json.has("View User Setting") && !json.isNull("View User Setting")) {
                                    default_roleAccessModel.setView_User_Setting(json.getString("View User Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_User_Setting("0");
                                    }
                                }
                                if (json.has("Add or Edit User Setting") && !json.isNull("Add or Edit User Setting")) {
                                    default_roleAccessModel.setAdd_or_Edit_User_Setting(json.getString("Add or Edit User Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_or_Edit_User_Setting("0");
                                    }
                                }
                                if (json.has("Archive Invoice") && !json.isNull("Archive Invoice")) {
                                    default_roleAccessModel.setArchive_Invoice(json.getString("Archive Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setArchive_Invoice("0");
                                    }
                                }
                                if (json.has("Restore Invoice") && !json.isNull("Restore Invoice")) {
                                    default_roleAccessModel.setRestore_Invoice(json.getString("Restore Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRestore_Invoice("0");
                                    }
                                }
                                if (json.has("Delete Invoice") && !json.isNull("Delete Invoice")) {
                                    default_roleAccessModel.setDelete_Invoice(json.getString("Delete Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_Invoice("0");
                                    }
                                }
                                if (json.has("Mark paid Invoice") && !json.isNull("Mark paid Invoice")) {
                                    default_roleAccessModel.setMark_paid_Invoice(json.getString("Mark paid Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setMark_paid_Invoice("0");
                                    }
                                }
                                if (json.has("Mark unpaid Invoice") && !json.isNull("Mark unpaid Invoice")) {
                                    default_roleAccessModel.setMark_unpaid_Invoice(json.getString("Mark unpaid Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setMark_unpaid_Invoice("0");
                                    }
                                }
                                if (json.has("Email Invoice") && !json.isNull("Email Invoice")) {
                                    default_roleAccessModel.setEmail_Invoice(json.getString("Email Invoice"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEmail_Invoice("0");
                                    }
                                }
                                if (json.has("View Invoice Setting") && !json.isNull("View Invoice Setting")) {
                                    default_roleAccessModel.setView_Invoice_Setting(json.getString("View Invoice Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Invoice_Setting("0");
                                    }
                                }
                                if (json.has("Edit Invoice Setting") && !json.isNull("Edit Invoice Setting")) {
                                    default_roleAccessModel.setEdit_Invoice_Setting(json.getString("Edit Invoice Setting"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Invoice_Setting("0");
                                    }
                                }
                                if (json.has("Create Defect") && !json.isNull("Create Defect")) {
                                    default_roleAccessModel.setCreate_Defect(json.getString("Create Defect"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setCreate_Defect("0");
                                    }
                                }
                                if (json.has("Edit Defect") && !json.isNull("Edit Defect")) {
                                    default_roleAccessModel.setEdit_Defect(json.getString("Edit Defect"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_Defect("0");
                                    }
                                }
                                if (json.has("Delete Defect") && !json.isNull("Delete Defect")) {
                                    default_roleAccessModel.setDelete_Defect(json.getString("Delete Defect"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_Defect("0");
                                    }
                                }
                                if (json.has("Reopen Defect") && !json.isNull("Reopen Defect")) {
                                    default_roleAccessModel.setReopen_Defect(json.getString("Reopen Defect"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setReopen_Defect("0");
                                    }
                                }
                                if (json.has("Execute Defect") && !json.isNull("Execute Defect")) {
                                    default_roleAccessModel.setExecute_Defect(json.getString("Execute Defect"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setExecute_Defect("0");
                                    }
                                }
                                if (json.has("View All Task") && !json.isNull("View All Task")) {
                                    default_roleAccessModel.setView_All_Task(json.getString("View All Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_All_Task("0");
                                    }
                                }
                                // In the default model, a missing Link Task falls back to "1";
                                // most other permissions fall back to "0".
                                if (json.has("Link Task") && !json.isNull("Link Task")) {
                                    default_roleAccessModel.setLink_Task(json.getString("Link Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setLink_Task("1");
                                    }
                                }
                                if (json.has("Est Hours") && !json.isNull("Est Hours")) {
                                    default_roleAccessModel.setEst_Hours(json.getString("Est Hours"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEst_Hours("0");
                                    }
                                }
                                if (json.has("Add Label") && !json.isNull("Add Label")) {
                                    default_roleAccessModel.setAdd_Label(json.getString("Add Label"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setAdd_Label("0");
                                    }
                                }
                                // The default model's fallback for Remove Archive Task is "1".
                                if (json.has("Remove Archive Task") && !json.isNull("Remove Archive Task")) {
                                    default_roleAccessModel.setRemove_Archive_Task(json.getString("Remove Archive Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRemove_Archive_Task("1");
                                    }
                                }
                                // The default model's fallback for Restore Archive Task is "1".
                                if (json.has("Restore Archive Task") && !json.isNull("Restore Archive Task")) {
                                    default_roleAccessModel.setRestore_Archive_Task(json.getString("Restore Archive Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRestore_Archive_Task("1");
                                    }
                                }

                                if (json.has("Notcomplete Project") && !json.isNull("Notcomplete Project")) {
                                    default_roleAccessModel.setNotcomplete_Project(json.getString("Notcomplete Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setNotcomplete_Project("0");
                                    }
                                }
                                if (json.has("Complete Project") && !json.isNull("Complete Project")) {
                                    default_roleAccessModel.setComplete_Project(json.getString("Complete Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setComplete_Project("0");
                                    }
                                }


                                // The default model's fallback for Remove Link Task is "1".
                                if (json.has("Remove Link Task") && !json.isNull("Remove Link Task")) {
                                    default_roleAccessModel.setRemove_Link_Task(json.getString("Remove Link Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setRemove_Link_Task("1");
                                    }
                                }
                                if (json.has("Edit All Task") && !json.isNull("Edit All Task")) {
                                    default_roleAccessModel.setEdit_All_Task(json.getString("Edit All Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setEdit_All_Task("0");
                                    }
                                }
                                if (json.has("Delete All Task") && !json.isNull("Delete All Task")) {
                                    default_roleAccessModel.setDelete_All_Task(json.getString("Delete All Task"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setDelete_All_Task("0");
                                    }
                                }
                                // View Project falls back to "1" in both the default and the
                                // per-key model.
                                if (json.has("View Project") && !json.isNull("View Project")) {
                                    default_roleAccessModel.setView_Project(json.getString("View Project"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setView_Project("1");
                                    }
                                }
                                // The "Status change except Close" flag is stored through
                                // setClose_task.
                                if (json.has("Status change except Close") && !json.isNull("Status change except Close")) {
                                    default_roleAccessModel.setClose_task(json.getString("Status change except Close"));
                                } else {
                                    if (!TextUtils.isEmpty(community_url)) {
                                        default_roleAccessModel.setClose_task("0");
                                    }
                                }

                            }
                            // A new model for this key only. Permissions missing from its object
                            // get the fallbacks below, not values taken from the default model.
                            RoleAccessModel roleAccessModel = new RoleAccessModel();
                            if (json.has("Create Task") && !json.isNull("Create Task")) {
                                roleAccessModel.setCreate_Task(json.getString("Create Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setCreate_Task("0");
                                }
                            }
                            if (json.has("Edit Task") && !json.isNull("Edit Task")) {
                                roleAccessModel.setEdit_Task(json.getString("Edit Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Task("0");
                                }
                            }
                            if (json.has("Reply on Task") && !json.isNull("Reply on Task")) {
                                roleAccessModel.setReply_on_Task(json.getString("Reply on Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setReply_on_Task("0");
                                }
                            }
                            if (json.has("Delete Task") && !json.isNull("Delete Task")) {
                                roleAccessModel.setDelete_Task(json.getString("Delete Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_Task("0");
                                }
                            }
                            if (json.has("Move to Milestone") && !json.isNull("Move to Milestone")) {
                                roleAccessModel.setMove_to_Milestone(json.getString("Move to Milestone"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setMove_to_Milestone("0");
                                }
                            }
                            if (json.has("Move to Project") && !json.isNull("Move to Project")) {
                                roleAccessModel.setMove_to_Project(json.getString("Move to Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setMove_to_Project("0");
                                }
                            }
                            if (json.has("Change Assigned to") && !json.isNull("Change Assigned to")) {
                                roleAccessModel.setChange_Assigned_to(json.getString("Change Assigned to"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setChange_Assigned_to("0");
                                }
                            }
                            if (json.has("Change Status of Task") && !json.isNull("Change Status of Task")) {
                                roleAccessModel.setChange_Status_of_Task(json.getString("Change Status of Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setChange_Status_of_Task("0");
                                }
                            }
                            if (json.has("Change Other Details of Task") && !json.isNull("Change Other Details of Task")) {
                                roleAccessModel.setChange_Other_Details_of_Task(json.getString("Change Other Details of Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setChange_Other_Details_of_Task("0");
                                }
                            }
                            if (json.has("Archive Task") && !json.isNull("Archive Task")) {
                                roleAccessModel.setArchive__Task(json.getString("Archive Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setArchive__Task("0");
                                }
                            }
                            if (json.has("Download Task") && !json.isNull("Download Task")) {
                                roleAccessModel.setDownload_Task(json.getString("Download Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDownload_Task("0");
                                }
                            }
                            if (json.has("Upload File to Task") && !json.isNull("Upload File to Task")) {
                                roleAccessModel.setUpload_File_to_Task(json.getString("Upload File to Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setUpload_File_to_Task("0");
                                }
                            }
                            if (json.has("View File") && !json.isNull("View File")) {
                                roleAccessModel.setView_File(json.getString("View File"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_File("0");
                                }
                            }
                            // The Delete File value stored here is what the row's delete icon
                            // checks, once the map entry for current_project_id is read.
                            if (json.has("Delete File") && !json.isNull("Delete File")) {
                                roleAccessModel.setDelete_File(json.getString("Delete File"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_File("0");
                                }
                            }
                            if (json.has("Archive File") && !json.isNull("Archive File")) {
                                roleAccessModel.setArchive_File(json.getString("Archive File"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setArchive_File("0");
                                }
                            }
                            // The Download File value stored here is what the row's download icon
                            // checks for the current project.
                            if (json.has("Download File") && !json.isNull("Download File")) {
                                roleAccessModel.setDownload_File(json.getString("Download File"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDownload_File("0");
                                }
                            }
                            if (json.has("Create Project") && !json.isNull("Create Project")) {
                                roleAccessModel.setCreate_Project(json.getString("Create Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setCreate_Project("0");
                                }
                            }
                            if (json.has("Edit Project") && !json.isNull("Edit Project")) {
                                roleAccessModel.setEdit_Project(json.getString("Edit Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Project("0");
                                }
                            }
                            if (json.has("Disable Project") && !json.isNull("Disable Project")) {
                                roleAccessModel.setDisable_Project(json.getString("Disable Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDisable_Project("0");
                                }
                            }
                            if (json.has("Add Users to Project") && !json.isNull("Add Users to Project")) {
                                roleAccessModel.setAdd_Users_to_Project(json.getString("Add Users to Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Users_to_Project("0");
                                }
                            }
                            if (json.has("Remove Users from Project") && !json.isNull("Remove Users from Project")) {
                                roleAccessModel.setRemove_Users_from_Project(json.getString("Remove Users from Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRemove_Users_from_Project("0");
                                }
                            }
                            if (json.has("Add New User") && !json.isNull("Add New User")) {
                                roleAccessModel.setAdd_New_User(json.getString("Add New User"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_New_User("0");
                                }
                            }
                            if (json.has("Disable Users") && !json.isNull("Disable Users")) {
                                roleAccessModel.setDisable_Users(json.getString("Disable Users"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDisable_Users("0");
                                }
                            }
                            if (json.has("Delete User") && !json.isNull("Delete User")) {
                                roleAccessModel.setDelete_User(json.getString("Delete User"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_User("0");
                                }
                            }
                            if (json.has("View Dashboard") && !json.isNull("View Dashboard")) {
                                roleAccessModel.setView_Dashboard(json.getString("View Dashboard"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Dashboard("0");
                                }
                            }
                            if (json.has("Create Milestone") && !json.isNull("Create Milestone")) {
                                roleAccessModel.setCreate_Milestone(json.getString("Create Milestone"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setCreate_Milestone("0");
                                }
                            }
                            if (json.has("Edit Milestone") && !json.isNull("Edit Milestone")) {
                                roleAccessModel.setEdit_Milestone(json.getString("Edit Milestone"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Milestone("0");
                                }
                            }
                            if (json.has("View Milestones") && !json.isNull("View Milestones")) {
                                roleAccessModel.setView_Milestones(json.getString("View Milestones"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Milestones("0");
                                }
                            }
                            if (json.has("Mark Milestone as Completed") && !json.isNull("Mark Milestone as Completed")) {
                                roleAccessModel.setMark_Milestone_as_Completed(json.getString("Mark Milestone as Completed"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setMark_Milestone_as_Completed("0");
                                }
                            }
                            if (json.has("Delete Milestone") && !json.isNull("Delete Milestone")) {
                                roleAccessModel.setDelete_Milestone(json.getString("Delete Milestone"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_Milestone("0");
                                }
                            }
                            // In the per-key model, a missing Assign Milestone to User falls back
                            // to "1".
                            if (json.has("Assign Milestone to User") && !json.isNull("Assign Milestone to User")) {
                                roleAccessModel.setAssign_Milestone_to_User(json.getString("Assign Milestone to User"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAssign_Milestone_to_User("1");
                                }
                            }
                            if (json.has("Add Tasks to MIlestone") && !json.isNull("Add Tasks to MIlestone")) {
                                roleAccessModel.setAdd_Tasks_to_MIlestone(json.getString("Add Tasks to MIlestone"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Tasks_to_MIlestone("0");
                                }
                            }
                            if (json.has("Enable Project") && !json.isNull("Enable Project")) {
                                roleAccessModel.setEnable_Project(json.getString("Enable Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEnable_Project("0");
                                }
                            }
                            if (json.has("Assign Project") && !json.isNull("Assign Project")) {
                                roleAccessModel.setAssign_Project(json.getString("Assign Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAssign_Project("0");
                                }
                            }
                            if (json.has("Remove Project") && !json.isNull("Remove Project")) {
                                roleAccessModel.setRemove_Project(json.getString("Remove Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRemove_Project("0");
                                }
                            }
                            if (json.has("View Users") && !json.isNull("View Users")) {
                                roleAccessModel.setView_Users(json.getString("View Users"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Users("0");
                                }
                            }
                            if (json.has("Enable User") && !json.isNull("Enable User")) {
                                roleAccessModel.setEnable_User(json.getString("Enable User"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEnable_User("0");
                                }
                            }
                            if (json.has("View Kanban") && !json.isNull("View Kanban")) {
                                roleAccessModel.setView_Kanban(json.getString("View Kanban"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Kanban("0");
                                }
                            }
                            if (json.has("View Calendar") && !json.isNull("View Calendar")) {
                                roleAccessModel.setView_Calendar(json.getString("View Calendar"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Calendar("0");
                                }
                            }
                            if (json.has("Manual Time Entry") && !json.isNull("Manual Time Entry")) {
                                roleAccessModel.setManual_Time_Entry(json.getString("Manual Time Entry"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setManual_Time_Entry("0");
                                }
                            }
                            if (json.has("Start Timer") && !json.isNull("Start Timer")) {
                                roleAccessModel.setStart_Timer(json.getString("Start Timer"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setStart_Timer("0");
                                }
                            }
                            if (json.has("Edit Timelog Entry") && !json.isNull("Edit Timelog Entry")) {
                                roleAccessModel.setEdit_Timelog_Entry(json.getString("Edit Timelog Entry"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Timelog_Entry("0");
                                }
                            }
                            if (json.has("Delete Timelog Entry") && !json.isNull("Delete Timelog Entry")) {
                                roleAccessModel.setDelete_Timelog_Entry(json.getString("Delete Timelog Entry"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_Timelog_Entry("0");
                                }
                            }
                            if (json.has("Create Invoice") && !json.isNull("Create Invoice")) {
                                roleAccessModel.setCreate_Invoice(json.getString("Create Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setCreate_Invoice("0");
                                }
                            }
                            if (json.has("Edit Invoice") && !json.isNull("Edit Invoice")) {
                                roleAccessModel.setEdit_Invoice(json.getString("Edit Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Invoice("0");
                                }
                            }
                            if (json.has("View Invoices") && !json.isNull("View Invoices")) {
                                roleAccessModel.setView_Invoices(json.getString("View Invoices"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Invoices("0");
                                }
                            }
                            if (json.has("Download or Print Invoice") && !json.isNull("Download or Print Invoice")) {
                                roleAccessModel.setDownload_or_Print_Invoice(json.getString("Download or Print Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDownload_or_Print_Invoice("0");
                                }
                            }
                            if (json.has("Add Customer") && !json.isNull("Add Customer")) {
                                roleAccessModel.setAdd_Customer(json.getString("Add Customer"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Customer("0");
                                }
                            }
                            if (json.has("Edit Customer") && !json.isNull("Edit Customer")) {
                                roleAccessModel.setEdit_Customer(json.getString("Edit Customer"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Customer("0");
                                }
                            }
                            if (json.has("View Gantt Chart") && !json.isNull("View Gantt Chart")) {
                                roleAccessModel.setView_Gantt_Chart(json.getString("View Gantt Chart"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Gantt_Chart("0");
                                }
                            }
                            if (json.has("Add Expense") && !json.isNull("Add Expense")) {
                                roleAccessModel.setAdd_Expense(json.getString("Add Expense"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Expense("0");
                                }
                            }
                            if (json.has("View Expense") && !json.isNull("View Expense")) {
                                roleAccessModel.setView_Expense(json.getString("View Expense"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Expense("0");
                                }
                            }
                            if (json.has("Add Wiki") && !json.isNull("Add Wiki")) {
                                roleAccessModel.setAdd_Wiki(json.getString("Add Wiki"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Wiki("0");
                                }
                            }
                            if (json.has("View Wiki") && !json.isNull("View Wiki")) {
                                roleAccessModel.setView_Wiki(json.getString("View Wiki"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Wiki("0");
                                }
                            }
                            if (json.has("Comment On Wiki") && !json.isNull("Comment On Wiki")) {
                                roleAccessModel.setComment_On_Wiki(json.getString("Comment On Wiki"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setComment_On_Wiki("0");
                                }
                            }
                            if (json.has("View And Edit Gantt Chart") && !json.isNull("View And Edit Gantt Chart")) {
                                roleAccessModel.setView_And_Edit_Gantt_Chart(json.getString("View And Edit Gantt Chart"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_And_Edit_Gantt_Chart("0");
                                }
                            }
                            if (json.has("View Resource Utilization") && !json.isNull("View Resource Utilization")) {
                                roleAccessModel.setView_Resource_Utilization(json.getString("View Resource Utilization"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Resource_Utilization("0");
                                }
                            }
                            if (json.has("View Resource Availability") && !json.isNull("View Resource Availability")) {
                                roleAccessModel.setView_Resource_Availability(json.getString("View Resource Availability"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Resource_Availability("0");
                                }
                            }
                            if (json.has("Add Leave") && !json.isNull("Add Leave")) {
                                roleAccessModel.setAdd_Leave(json.getString("Add Leave"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Leave("0");
                                }
                            }
                            if (json.has("View Daily Catchup") && !json.isNull("View Daily Catchup")) {
                                roleAccessModel.setView_Daily_Catchup(json.getString("View Daily Catchup"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Daily_Catchup("0");
                                }
                            }
                            if (json.has("View Import Export") && !json.isNull("View Import Export")) {
                                roleAccessModel.setView_Import_Export(json.getString("View Import Export"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Import_Export("0");
                                }
                            }
                            if (json.has("View Resource Setting") && !json.isNull("View Resource Setting")) {
                                roleAccessModel.setView_Resource_Setting(json.getString("View Resource Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Resource_Setting("0");
                                }
                            }
                            if (json.has("Add or Edit Resource Setting") && !json.isNull("Add or Edit Resource Setting")) {
                                roleAccessModel.setAdd_or_Edit_Resource_Setting(json.getString("Add or Edit Resource Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_or_Edit_Resource_Setting("0");
                                }
                            }
                            if (json.has("View Cost Setting") && !json.isNull("View Cost Setting")) {
                                roleAccessModel.setView_Cost_Setting(json.getString("View Cost Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Cost_Setting("0");
                                }
                            }
                            if (json.has("Add or Edit Cost Setting") && !json.isNull("Add or Edit Cost Setting")) {
                                roleAccessModel.setAdd_or_Edit_Cost_Setting(json.getString("Add or Edit Cost Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_or_Edit_Cost_Setting("0");
                                }
                            }
                            if (json.has("View Project Setting") && !json.isNull("View Project Setting")) {
                                roleAccessModel.setView_Project_Setting(json.getString("View Project Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Project_Setting("0");
                                }
                            }
                            if (json.has("Add or Edit Project Setting") && !json.isNull("Add or Edit Project Setting")) {
                                roleAccessModel.setAdd_or_Edit_Project_Setting(json.getString("Add or Edit Project Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_or_Edit_Project_Setting("0");
                                }
                            }
                            if (json.has("View User Setting") && !json.isNull("View User Setting")) {
                                roleAccessModel.setView_User_Setting(json.getString("View User Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_User_Setting("0");
                                }
                            }
                            if (json.has("Add or Edit User Setting") && !json.isNull("Add or Edit User Setting")) {
                                roleAccessModel.setAdd_or_Edit_User_Setting(json.getString("Add or Edit User Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_or_Edit_User_Setting("0");
                                }
                            }
                            if (json.has("Archive Invoice") && !json.isNull("Archive Invoice")) {
                                roleAccessModel.setArchive_Invoice(json.getString("Archive Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setArchive_Invoice("0");
                                }
                            }
                            if (json.has("Restore Invoice") && !json.isNull("Restore Invoice")) {
                                roleAccessModel.setRestore_Invoice(json.getString("Restore Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRestore_Invoice("0");
                                }
                            }
                            if (json.has("Delete Invoice") && !json.isNull("Delete Invoice")) {
                                roleAccessModel.setDelete_Invoice(json.getString("Delete Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_Invoice("0");
                                }
                            }
                            if (json.has("Mark paid Invoice") && !json.isNull("Mark paid Invoice")) {
                                roleAccessModel.setMark_paid_Invoice(json.getString("Mark paid Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setMark_paid_Invoice("0");
                                }
                            }
                            if (json.has("Mark unpaid Invoice") && !json.isNull("Mark unpaid Invoice")) {
                                roleAccessModel.setMark_unpaid_Invoice(json.getString("Mark unpaid Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setMark_unpaid_Invoice("0");
                                }
                            }
                            if (json.has("Email Invoice") && !json.isNull("Email Invoice")) {
                                roleAccessModel.setEmail_Invoice(json.getString("Email Invoice"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEmail_Invoice("0");
                                }
                            }
                            if (json.has("View Invoice Setting") && !json.isNull("View Invoice Setting")) {
                                roleAccessModel.setView_Invoice_Setting(json.getString("View Invoice Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Invoice_Setting("0");
                                }
                            }
                            if (json.has("Edit Invoice Setting") && !json.isNull("Edit Invoice Setting")) {
                                roleAccessModel.setEdit_Invoice_Setting(json.getString("Edit Invoice Setting"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Invoice_Setting("0");
                                }
                            }
                            if (json.has("Create Defect") && !json.isNull("Create Defect")) {
                                roleAccessModel.setCreate_Defect(json.getString("Create Defect"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setCreate_Defect("0");
                                }
                            }
                            if (json.has("Edit Defect") && !json.isNull("Edit Defect")) {
                                roleAccessModel.setEdit_Defect(json.getString("Edit Defect"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_Defect("0");
                                }
                            }
                            if (json.has("Delete Defect") && !json.isNull("Delete Defect")) {
                                roleAccessModel.setDelete_Defect(json.getString("Delete Defect"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_Defect("0");
                                }
                            }
                            if (json.has("Reopen Defect") && !json.isNull("Reopen Defect")) {
                                roleAccessModel.setReopen_Defect(json.getString("Reopen Defect"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setReopen_Defect("0");
                                }
                            }
                            if (json.has("Execute Defect") && !json.isNull("Execute Defect")) {
                                roleAccessModel.setExecute_Defect(json.getString("Execute Defect"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setExecute_Defect("0");
                                }
                            }
                            if (json.has("View All Task") && !json.isNull("View All Task")) {
                                roleAccessModel.setView_All_Task(json.getString("View All Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_All_Task("0");
                                }
                            }
                            // In the per-key model, Link Task falls back to "0", unlike "1" in the
                            // default model.
                            if (json.has("Link Task") && !json.isNull("Link Task")) {
                                roleAccessModel.setLink_Task(json.getString("Link Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setLink_Task("0");
                                }
                            }
                            if (json.has("Est Hours") && !json.isNull("Est Hours")) {
                                roleAccessModel.setEst_Hours(json.getString("Est Hours"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEst_Hours("0");
                                }
                            }
                            if (json.has("Add Label") && !json.isNull("Add Label")) {
                                roleAccessModel.setAdd_Label(json.getString("Add Label"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setAdd_Label("0");
                                }
                            }
                            // The per-key fallbacks for Remove Archive Task and Restore Archive
                            // Task are "0", unlike "1" in the default model.
                            if (json.has("Remove Archive Task") && !json.isNull("Remove Archive Task")) {
                                roleAccessModel.setRemove_Archive_Task(json.getString("Remove Archive Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRemove_Archive_Task("0");
                                }
                            }
                            if (json.has("Restore Archive Task") && !json.isNull("Restore Archive Task")) {
                                roleAccessModel.setRestore_Archive_Task(json.getString("Restore Archive Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRestore_Archive_Task("0");
                                }
                            }

                            if (json.has("Notcomplete Project") && !json.isNull("Notcomplete Project")) {
                                roleAccessModel.setNotcomplete_Project(json.getString("Notcomplete Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setNotcomplete_Project("0");
                                }
                            }
                            if (json.has("Complete Project") && !json.isNull("Complete Project")) {
                                roleAccessModel.setComplete_Project(json.getString("Complete Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setComplete_Project("0");
                                }
                            }


                            // The per-key fallback for Remove Link Task is "0".
                            if (json.has("Remove Link Task") && !json.isNull("Remove Link Task")) {
                                roleAccessModel.setRemove_Link_Task(json.getString("Remove Link Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setRemove_Link_Task("0");
                                }
                            }
                            if (json.has("Edit All Task") && !json.isNull("Edit All Task")) {
                                roleAccessModel.setEdit_All_Task(json.getString("Edit All Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setEdit_All_Task("0");
                                }
                            }
                            if (json.has("Delete All Task") && !json.isNull("Delete All Task")) {
                                roleAccessModel.setDelete_All_Task(json.getString("Delete All Task"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setDelete_All_Task("0");
                                }
                            }
                            if (json.has("View Project") && !json.isNull("View Project")) {
                                roleAccessModel.setView_Project(json.getString("View Project"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setView_Project("1");
                                }
                            }
                            // Same mapping as in the default model: this flag goes through
                            // setClose_task.
                            if (json.has("Status change except Close") && !json.isNull("Status change except Close")) {
                                roleAccessModel.setClose_task(json.getString("Status change except Close"));
                            } else {
                                if (!TextUtils.isEmpty(community_url)) {
                                    roleAccessModel.setClose_task("0");
                                }
                            }
                            // Stored under the raw key; lookups elsewhere in this screen compare
                            // it with project ids through String.matches.
                            TaskListActivity.roleAccessHashMap.put(key, roleAccessModel);

                        } else {
                            // Every plain-valued key shares the one default_roleAccessModel.
                            // Values set on it later, including from an "all" key that comes
                            // afterwards, therefore appear in all these entries.
                            TaskListActivity.roleAccessHashMap.put(key, default_roleAccessModel);
                        }
                    }


                }
            } catch (Exception e) {
                // Printing the exception ends the parse; entries already put into the map stay,
                // and later keys are not read.
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the last path segment: "a/b/c.pdf" gives "c.pdf", and "c.pdf" stays as it is. A
     * null name becomes the text "null", because String.valueOf turns a null reference into that
     * word.
     */
    private static String fileNameOnly(String name) {
        return new File(String.valueOf(name)).getName();
    }

    /**
     * Hands the download to the system DownloadManager, so the transfer continues outside this
     * screen. The file is saved in the public Downloads directory under the last segment of
     * filename, and the notification stays visible after completion.
     */
    private void downloadManager(String httpUrl,String filename){
        // Uri.parse does not check the text, so a malformed or empty file URL is only rejected
        // when the request is built or enqueued.
        Uri Download_Uri = Uri.parse(httpUrl);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDescription("download");
        request.setTitle("");
        // allowScanningByMediaScanner lets the media scanner index the finished file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // Only the last path segment of the name is used, so a name with folders cannot put the
        // file outside Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameOnly(filename));

        // enqueue starts the download and returns its id at once; the id is not stored in this
        // class.
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
    /**
     * All three animation listener callbacks have empty bodies.
     */
    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }


}

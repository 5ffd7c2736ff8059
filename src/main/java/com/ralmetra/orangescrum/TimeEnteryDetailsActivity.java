/*
 * Shows a task's time log entries in a swipe list, with totals for logged, billable, non-billable
 * and estimated hours. The rows and totals come from static fields of TaskDetailActivity or
 * EditTimeEnteryActivity, chosen by the "from" extra. Swiping a row reveals delete and edit
 * buttons, each gated by the current project's flags in TaskListActivity.roleAccessHashMap, and
 * each stores the row's id in the static log_id. Delete asks for confirmation, then posts a JSON
 * body to DOMAIN_URL + "/deleteTimeLog.json" on an AsyncTask; if the server answers "OK", the row
 * is removed from the shared list and the adapter is rebuilt. Edit closes this screen and opens
 * EditTimeEnteryActivity. Back returns to TaskDetailActivity or TaskListActivity, again depending
 * on "from".
 */
package com.ralmetra.orangescrum;

import Model.ModelTimeEnteryDetails;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterTimeEntryDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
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

import db.TinyDB;

import java.util.Map;

import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class TimeEnteryDetailsActivity extends AppCompatActivity {
    AdapterTimeEntryDetails adapterTimeEntryDetails;
    TextView text_logged,text_billable,text_non_billable,text_estimated_hr;
    SwipeMenuListView timeEntery_listView;
    ImageView back_icon;
    ModelTimeEnteryDetails modelTimeEnteryDetails;
    /**
     * Filled by set_data from TinyDB preferences and Config. They are static, so each new instance
     * overwrites them and other classes can read them.
     */
    public static String community_url, auth_token,selfhosted_url;
    public static String project_id,companyId,DOMAIN_URL;
    /**
     * Id of the entry last chosen for delete or edit. It is static and public, so it outlives this
     * activity after the edit action finishes it.
     */
    public static String log_id="";
    TinyDB preference_db;
    CustomToast customToast;
    ConnectionDetector cd;
    int time_entry;
    /**
     * A flag grants its action only when it equals "1". The "" default denies it, so if no role
     * entry matches the project, both buttons just show a toast.
     */
    String  edit_time_log_access="",delete_time_log_access="";
    String intent_from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_entery_details);
        init();
        set_data();
        changeStatusBarColor();
        click_function();
        // The task detail data is bound first, so a "from" value other than the two handled below
        // still shows that list and its totals.
        adapterTimeEntryDetails = new AdapterTimeEntryDetails(this, TaskDetailActivity.arr_time_entry);
        timeEntery_listView.setAdapter(adapterTimeEntryDetails);
        text_logged.setText(TaskDetailActivity.total_spent);
        text_billable.setText(TaskDetailActivity.billable_hours);
        text_non_billable.setText(TaskDetailActivity.nonbillable_hours);
        text_estimated_hr.setText(TaskDetailActivity.total_estimated);

        Intent intent=getIntent();
        intent_from=intent.getStringExtra("from");
        // matches() treats its argument as a regex over the whole string; with this plain literal
        // it acts as equality. A missing "from" extra gives null here.
        if (intent_from.matches("editTimeEntry")){
            // The edit screen's list is the task's list as the server now has it; the swipe
            // actions below read and change the task detail list, so it becomes that list too.
            TaskDetailActivity.arr_time_entry = EditTimeEnteryActivity.arr_time_entry;
            adapterTimeEntryDetails = new AdapterTimeEntryDetails(this, EditTimeEnteryActivity.arr_time_entry);
            timeEntery_listView.setAdapter(adapterTimeEntryDetails);
            text_logged.setText(EditTimeEnteryActivity.totalspent);
            text_billable.setText(EditTimeEnteryActivity.billablehours);
            text_non_billable.setText(EditTimeEnteryActivity.nonbillablehours);
            text_estimated_hr.setText(EditTimeEnteryActivity.totalestimated);
        }else if (intent_from.matches("taskDetails")){
            adapterTimeEntryDetails = new AdapterTimeEntryDetails(this, TaskDetailActivity.arr_time_entry);
            timeEntery_listView.setAdapter(adapterTimeEntryDetails);
            text_logged.setText(TaskDetailActivity.total_spent);
            text_billable.setText(TaskDetailActivity.billable_hours);
            text_non_billable.setText(TaskDetailActivity.nonbillable_hours);
            text_estimated_hr.setText(TaskDetailActivity.total_estimated);
        }
      // The menu creator is set after the adapter, and it is the same for both data sources.
      setSwipeMenuCreator();
        modelTimeEnteryDetails=new ModelTimeEnteryDetails();

        // Takes the edit and delete flags from the role entry whose key matches the current
        // project id. Keys that do not match leave the flags at "".
        for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {
            String key = entry.getKey();
            if(entry.getKey().matches(Config.PROJECT_ID)){
                edit_time_log_access=entry.getValue().getEdit_Timelog_Entry();
                delete_time_log_access=entry.getValue().getDelete_Timelog_Entry();

            }

        }
    }

    /**
     * Looks up the views. It must run before click_function and the adapter setup, which use these
     * fields.
     */
    public void init(){
        timeEntery_listView=(SwipeMenuListView)findViewById(R.id.time_listView);
        text_logged=(TextView)findViewById(R.id.text_logged) ;
        text_billable=(TextView)findViewById(R.id.text_billable) ;
        text_non_billable=(TextView)findViewById(R.id.text_non_billable) ;
        text_estimated_hr=(TextView)findViewById(R.id.text_estimated_hr) ;
        back_icon=findViewById(R.id.back_icon);
    }

    /**
     * Loads credentials and the server base. A non-empty self-hosted URL wins over the cloud URL;
     * TextUtils.isEmpty is true for both null and "", so either one falls back to
     * Config.CLOUD_DOMAIN_URL.
     */
    public void set_data(){
        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        this.auth_token = preference_db.getString("auth_token");
        this.community_url = preference_db.getString("community_url");
        this.selfhosted_url = preference_db.getString("self_hosted_url");
        this.project_id = Config.PROJECT_ID;
        this.companyId = Config.COMAPNY_ID;
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
    }

    private void setSwipeMenuCreator() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get buttons; rows of any other type get an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu3(menu);
                        break;
                }
            }

            private void createMenu3(SwipeMenu menu) {
                // The order of adding sets the index passed to onMenuItemClick: the first item
                // (delete, red) is index 0 and the second (edit, blue) is index 1.
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xD3, 0x2F,
                        0x2F)));
                // set item width
                item1.setWidth(dp2px(50));
                // set a icon
                item1.setIcon(R.drawable.ic_delete_white_24dp);
                menu.addMenuItem(item1);
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0x6B, 0xA8,
                        0xDE)));
                // set item width
                item2.setWidth(dp2px(50));
                // set a icon
                item2.setIcon(R.drawable.ic_pencil_white_24dp);
                menu.addMenuItem(item2);
            }
        };
        // The interpolator sets how the swiped row eases back when the menu closes.
        timeEntery_listView.setMenuCreator(creator);
        timeEntery_listView.setCloseInterpolator(new AccelerateInterpolator());
        timeEntery_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The log id is read from the task detail list, which is the list shown (after an
                // edit, the edit screen's list).
                switch (index) {
                    case 0:
                        if (delete_time_log_access.matches("1")){
                            log_id=TaskDetailActivity.arr_time_entry.get(position).getLog_id();
                            // log_id is set before the dialog opens because the request body reads
                            // it only once the user confirms.
                            delete_timeentry(position);
                        }else {
                            Toast.makeText(TimeEnteryDetailsActivity.this, "You don't have access to delete time entry", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (edit_time_log_access.matches("1")){
                            log_id=TaskDetailActivity.arr_time_entry.get(position).getLog_id();

                            Intent time_intent = new Intent(TimeEnteryDetailsActivity.this, EditTimeEnteryActivity.class);
                            // Finishing first means this screen is not kept beneath the edit
                            // screen. The edit screen then reads the entry through the static
                            // log_id, not an extra.
                            finish();
                            startActivity(time_intent);
                            overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                        }else {
                            Toast.makeText(TimeEnteryDetailsActivity.this, "You don't have access to edit time log", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // For SwipeMenuListView, returning false lets the swiped row close after the
                // click.
                return false;
            }
        });
    }



    /**
     * The back icon follows the same routing as onBackPressed. Only "taskDetails" returns to the
     * task detail screen; any other value, including "editTimeEntry", goes to the task list.
     */
    public void click_function(){
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("taskDetails")) {
                    finish();
                    Intent project_intent = new Intent(getBaseContext(), TaskDetailActivity.class);
                    project_intent.putExtra("company_name", Config.COMAPNY_NAME);
                    // Writes "false" to the stored "from_lunchpad" preference before leaving.
                    preference_db.putString("from_lunchpad","false");
                    startActivity(project_intent);
                } else {
                    finish();
                    Intent project_intent = new Intent(getBaseContext(), TaskListActivity.class);
                    project_intent.putExtra("company_name", Config.COMAPNY_NAME);
                    preference_db.putString("from_lunchpad","false");
                    startActivity(project_intent);
                }
            }
        });

    }

    /**
     * Converts density-independent pixels to pixels for the current screen, truncating any
     * fraction. For example, 50 dp at density 2.0 gives 100 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void changeStatusBarColor() {
        // setStatusBarColor exists from API 21 on. The draw-backgrounds flag must be set and the
        // translucent flag cleared, or the colour has no effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

      /**
       * Confirms the delete, then builds the request. The given position is the row index removed
       * after the server confirms.
       */
      public void delete_timeentry(final int position) {

        new MaterialDialog.Builder(this)
                .title("Delete")
                .content("Do you want to Delete ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        JSONObject deleteTimeEntryObject = null;
                        try {

                            deleteTimeEntryObject = new JSONObject();
                            deleteTimeEntryObject.put("auth_token", auth_token);
                            deleteTimeEntryObject.put("companyId", companyId);
                            // The project and task come from Config, and the entry comes from the
                            // static log_id set at swipe time.
                            deleteTimeEntryObject.put("proj_unid", Config.PROJECT_ID);
                            deleteTimeEntryObject.put("easycase_uniq_id", Config.TASK_ID);
                            deleteTimeEntryObject.put("log_id", log_id);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With no connection, only an alert is shown and the list is left
                        // unchanged.
                        if (cd.isConnectingToInternet()) {
                            new DeleteTimeEntryAPI(deleteTimeEntryObject,position).execute();
                        } else {
                            customToast.show_alert("Network error!! please try after sometimes");
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same routing as the back icon. super.onBackPressed() has already finished the
        // activity before the new screen starts.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("taskDetails")) {
            finish();
            Intent project_intent = new Intent(getBaseContext(), TaskDetailActivity.class);
            project_intent.putExtra("company_name", Config.COMAPNY_NAME);
            preference_db.putString("from_lunchpad","false");
            startActivity(project_intent);

        } else {
            finish();
            Intent project_intent = new Intent(getBaseContext(), TaskListActivity.class);
            project_intent.putExtra("company_name", Config.COMAPNY_NAME);
            preference_db.putString("from_lunchpad","false");
            startActivity(project_intent);

        }


    }

    /**
     * Posts the delete request off the UI thread. doInBackground fills json, status and msg, and
     * onPostExecute reads those fields on the UI thread instead of its Boolean argument.
     */
    private class DeleteTimeEntryAPI extends AsyncTask<String, Void, Boolean> {
        JSONObject json = null;
        String msg, status;
        ProgressDialog dialog;
        /**
         * The URL is built when the task is constructed, so set_data must already have set
         * DOMAIN_URL.
         */
        String deleteTimeEntryURL=DOMAIN_URL+"/deleteTimeLog.json";
        String auth_token, company_id, project_id,str_json;
        JSONObject jsonObject;
        int position;

        public DeleteTimeEntryAPI(JSONObject jsonObject,int position) {
            this.jsonObject = jsonObject;
            this.position=position;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // json stays null when the post or the parse threw an exception, and that case is
            // reported as a network error.
            if (json != null) {
                // A response with no "status" key leaves status null, and is treated as not OK.
                if ("OK".equals(status)) {
                    customToast.show_success(msg);
                    // The row is removed from TaskDetailActivity's static list, which the task
                    // detail screen uses too. A new adapter is then bound to that shortened list.
                    TaskDetailActivity.arr_time_entry.remove(position);
                    adapterTimeEntryDetails = new AdapterTimeEntryDetails(TimeEnteryDetailsActivity.this, TaskDetailActivity.arr_time_entry);
                    timeEntery_listView.setAdapter(adapterTimeEntryDetails);
                    adapterTimeEntryDetails.notifyDataSetChanged();
                }
                else {
                    customToast.show_error(msg);
                }
            } else {

                customToast.show_alert("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... strurl) {
            try {


                Jsonparsewithobject jsonParserobj = new Jsonparsewithobject();
                str_json = jsonParserobj.postData(deleteTimeEntryURL, jsonObject);

                // The JSONObject constructor throws on a null or non-JSON reply. The catch below
                // swallows it, leaving json null.
                json = new JSONObject(str_json);
                if (json != null) {

                    if (json.has("status")) {
                        status = json.getString("status");
                        // Both outcomes read "msg", which onPostExecute shows as a success or
                        // error toast.
                        if (status.matches("OK")) {

                            msg = json.getString("msg");
                        } else{
                            msg = json.getString("msg");

                        }
                    }
                }


            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }
    }

}

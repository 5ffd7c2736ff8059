/*
 * Runs the finish-sprint flow for one task group in two calls to the same completeSprint endpoint.
 * On open, a "precomplete" call fetches the done and incomplete task counts and, when tasks
 * remain, a name-to-id map of other groups that can take them. The user picks one of these groups
 * as the backlog from an action sheet, which sets milestone_to_uid. The "complete" call then sends
 * that choice and closes the screen on any parsable reply. Both calls show a blocking progress
 * dialog and share the activity fields done, incomplete, list and listmap, which the background
 * thread writes and the UI thread reads.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.OnOperItemClickL;

public class CompleteSprint extends AppCompatActivity implements View.OnClickListener {

    LinearLayout lin_list;
    RelativeLayout rel_button_layout;
    TextView tv_incomplete, tv_done ,taskgroup_name;
    Button btn_complete;
    ImageView back_button_sprint;
    ConnectionDetector cd;
    SharedPreferences pref;
    /**
     * milestone_to_uid starts as "" so the complete button refuses to proceed until a backlog is
     * chosen. done and incomplete stay null until a precomplete reply with taskStatus arrives.
     */
    String milestone_uniq_id, done, incomplete, milestone_to_uid = "";
    /**
     * listmap maps a shown group name to its id, and list keeps the names in the order the dialog
     * lists them.
     */
    HashMap<String ,String> listmap=new HashMap<>();
    ArrayList<String> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_sprint);
        init();
        // init() must run first, because it sets cd, pref and milestone_uniq_id, all of which this
        // call reads.
        if (cd.isConnectingToInternet()) {
            new PreCompletSprintApi(ProjectTaskGroupActivity.auth_token, Config.COMAPNY_ID, Config.PROJECT_ID, milestone_uniq_id, "precomplete", "").execute();
        }
        else Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    private void init() {
        milestone_uniq_id = getIntent().getStringExtra("milestone_uniq_id");
        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        cd = new ConnectionDetector(this);
        lin_list = (LinearLayout) findViewById(R.id.lin_list);
        rel_button_layout = (RelativeLayout) findViewById(R.id.rel_button_layout);
        tv_incomplete = (TextView) findViewById(R.id.tv_incomplete);
        tv_done = (TextView) findViewById(R.id.tv_done);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        taskgroup_name = (TextView) findViewById(R.id.taskgroup_name);
        back_button_sprint = (ImageView) findViewById(R.id.back_button_sprint);
        btn_complete.setOnClickListener(this);
        rel_button_layout.setOnClickListener(this);
        back_button_sprint.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // If the precomplete call failed, incomplete is null, so !"0".equals(incomplete) is
            // true and a backlog is still demanded.
            case R.id.btn_complete:
                // matches("") is true only for an empty string; the null check after it never
                // helps, because a null would already throw on the first call.
                // A backlog is needed only while some tasks are still incomplete.
                if ((milestone_to_uid.matches("") || milestone_to_uid == null) && !"0".equals(incomplete))
                    Toast.makeText(this, "Please Select Backlog", Toast.LENGTH_SHORT).show();
                else {
                    // When incomplete is "0", the call proceeds even with milestone_to_uid still
                    // "", and that empty id is what the server receives.
                    if (cd.isConnectingToInternet()) {
                        new CompletSprintApi(ProjectTaskGroupActivity.auth_token, Config.COMAPNY_ID, Config.PROJECT_ID, milestone_uniq_id, "complete", milestone_to_uid).execute();
                    } else
                        Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_button_sprint:
                finish();
                break;
            case R.id.rel_button_layout:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // If the precomplete reply had no backlog list, or no tasks were incomplete, list is empty
        // and the sheet opens with no items.
        String[] stringItems = list.toArray(new String[list.size()]);
        final ActionSheetDialog dialog = new ActionSheetDialog(CompleteSprint.this, stringItems, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because listmap is keyed by name, two groups with the same name both appear in
                // list, but both resolve to the id stored last.
                milestone_to_uid = listmap.get(list.get(position));
                taskgroup_name.setText(list.get(position).toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the "complete" operation with the chosen backlog id. Any reply that parses as JSON is
     * treated as done: msg is shown and the screen finishes, whatever the reply's status.
     */
    private class CompletSprintApi extends AsyncTask<String, Void, Boolean> {
        String str_json, completeSprintURL = ProjectTaskGroupActivity.DOMAIN_URL + "/completeSprint.json", oprn_type, auth_token, companyId, proj_unid,milestone_to_uid,milestone_uniq_id,msg,status;
        JSONObject json=null , jsonObject;
        ProgressDialog dialog;

        public CompletSprintApi( String auth_token, String companyId, String proj_unid, String milestone_uniq_id, String oprn_type, String milestone_to_uid) {
            this.auth_token = auth_token;
            this.companyId = companyId;
            this.proj_unid = proj_unid;
            this.milestone_uniq_id = milestone_uniq_id;
            this.oprn_type = oprn_type;
            this.milestone_to_uid = milestone_to_uid;
            // The request body is built on the UI thread at construction time. device_token_id
            // falls back to "" when no regId is stored in the ah_firebase preferences.
            try {
                jsonObject=new JSONObject();
                jsonObject.put("auth_token",auth_token);
                jsonObject.put("companyId",companyId);
                jsonObject.put("proj_unid",proj_unid);
                jsonObject.put("milestone_uniq_id",milestone_uniq_id);
                jsonObject.put("oprn_type",oprn_type);
                jsonObject.put("milestone_to_uid",milestone_to_uid);
                jsonObject.put("device_token_id", pref.getString("regId", ""));
                jsonObject.put("device_type", "Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks further taps until onPostExecute dismisses it.
            dialog = ProgressDialog.show(CompleteSprint.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean temp) {
            if (dialog != null)
                if (dialog.isShowing()) dialog.dismiss();
            // json stays null when the post or the parse threw, because the assignment happens
            // only after new JSONObject succeeds.
            if (json != null) {
                Toast.makeText(CompleteSprint.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            } else
                Toast.makeText(CompleteSprint.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            Jsonparsewithobject jsonParser = new Jsonparsewithobject();
            try {
                str_json = jsonParser.postData(completeSprintURL,jsonObject);
                json = new JSONObject(str_json);
                // If the reply lacks "msg", msg stays null and onPostExecute shows that as the
                // toast text.
                if (json != null && json.has("msg"))
                    msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is always null, and onPostExecute ignores it and checks json
            // instead.
            return null;
        }
    }

    /**
     * Sends the "precomplete" operation with an empty milestone_to_uid. It fills done, incomplete
     * and the backlog choices that the complete button and showDialog depend on.
     */
    private class PreCompletSprintApi extends AsyncTask<String, Void, Boolean> {
        String str_json, completeSprintURL = ProjectTaskGroupActivity.DOMAIN_URL + "/completeSprint.json", oprn_type, auth_token, companyId, proj_unid,milestone_to_uid,milestone_uniq_id,msg,status;
        JSONObject json=null, jsonObject;
        ProgressDialog dialog;
        public PreCompletSprintApi( String auth_token, String companyId, String proj_unid, String milestone_uniq_id, String oprn_type, String milestone_to_uid) {
            this.auth_token = auth_token;
            this.companyId = companyId;
            this.proj_unid = proj_unid;
            this.milestone_uniq_id = milestone_uniq_id;
            this.oprn_type = oprn_type;
            this.milestone_to_uid = milestone_to_uid;
            try {
                jsonObject=new JSONObject();
                jsonObject.put("auth_token",auth_token);
                jsonObject.put("companyId",companyId);
                jsonObject.put("proj_unid",proj_unid);
                jsonObject.put("milestone_uniq_id",milestone_uniq_id);
                jsonObject.put("oprn_type",oprn_type);
                jsonObject.put("milestone_to_uid",milestone_to_uid);
                jsonObject.put("device_token_id", pref.getString("regId", ""));
                jsonObject.put("device_type", "Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CompleteSprint.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean temp) {
            if (dialog != null)
                if (dialog.isShowing()) dialog.dismiss();
            // The counts panel is shown only when tasks remain. With zero incomplete tasks, only
            // the button is shown and no backlog is needed.
            if (json != null && incomplete != null) {
                // incomplete is set only when the response has taskStatus.
                if (!incomplete.matches("0")) {
                    btn_complete.setVisibility(View.VISIBLE);
                    lin_list.setVisibility(View.VISIBLE);
                    tv_done.setText(done);
                    tv_incomplete.setText(incomplete);
                } else {
                    btn_complete.setVisibility(View.VISIBLE);
                    lin_list.setVisibility(View.GONE);
                }
            } else
                Toast.makeText(CompleteSprint.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            Jsonparsewithobject jsonParser = new Jsonparsewithobject();
            try {
                str_json = jsonParser.postData(completeSprintURL,jsonObject);
                json = new JSONObject(str_json);
                if (json != null && json.has("status"))
                    status = json.getString("status");
                // done and incomplete are read as strings, so the checks compare against "0"
                // rather than a number.
                if (json != null && json.has("taskStatus")) {
                    JSONObject jsonObjectstatus = json.getJSONObject("taskStatus");
                    done = jsonObjectstatus.getString("done");
                    incomplete = jsonObjectstatus.getString("incomplete");
                }
                // Without taskStatus, incomplete is still null here, so this comparison throws.
                // The catch below ends the method, no backlog names are collected, and
                // onPostExecute shows the network error.
                if (!incomplete.matches("0")) {
                    // for backlog
                    if (json != null && json.has("mlst_list")) {
                        JSONObject jsonObjectbaclog = json.getJSONObject("mlst_list");
                        JSONArray names = jsonObjectbaclog.names();
                        // Each key of mlst_list is a group id and its value is the name shown in
                        // the sheet. For example, {"a1":"Backlog"} adds "Backlog" to list and maps
                        // it to "a1".
                        for (int i = 0; i < names.length(); i++) {
                            String milestone_uniq_id = names.getString(i);
                            String milestone_name = jsonObjectbaclog.getString(milestone_uniq_id);
                            list.add(milestone_name);
                            listmap.put(milestone_name , milestone_uniq_id);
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

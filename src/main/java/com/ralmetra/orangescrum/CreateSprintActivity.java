/*
 * Lets the user create a sprint, or edit an existing one when the launching intent's "action"
 * extra is "EditSprint". onCreate picks which button is shown. In edit mode it also runs
 * NewMileStoneApi to fetch the sprint and prefill the title and description. Either button calls
 * checkValid, which requires a non-blank title and then posts the form through CreateSprintApi;
 * that task reads the activity's action and milestone_uniq_id fields to turn the request into an
 * edit. Each task shows a non-cancelable progress dialog, posts JSON on a worker thread and
 * updates the screen in onPostExecute.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;

import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class CreateSprintActivity extends AppCompatActivity implements  View.OnClickListener{

    ImageView iv_back;
    TextView tv_create_sprint;
    MaterialEditText met_sprint_title;
    EditText et_description;
    TextView tv_update_sprint;

    //camparing values

    String title, description;

    //shared pref
    SharedPreferences pref;

    //Custom toast
    CustomToast customToast;

    //connection detector
    ConnectionDetector cd;
    /**
     * Read once in onCreate from the intent, where it must be non-null because equalsIgnoreCase is
     * called on it; CreateSprintApi reads it again each time it builds a request.
     */
    String action ;
    /**
     * Set only in edit mode; it is sent as mileuniqid to fetch the sprint and as milestone_uniq_id
     * when saving the edit.
     */
    String milestone_uniq_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sprint);
        // init must run after setContentView, because findViewById searches the inflated layout,
        // and before the visibility switch below, which uses the views it finds.
        init();
        Intent intent =getIntent();
         action=intent.getStringExtra("action");
        // The comparison ignores case, so "editsprint" also selects edit mode; any other value
        // selects create mode.
        if(action.equalsIgnoreCase("EditSprint"))
        {
            tv_create_sprint.setVisibility(View.GONE);
            tv_update_sprint.setVisibility(View.VISIBLE);
            milestone_uniq_id=intent.getStringExtra("milestone_uniq_id");
            // The fetch is asynchronous, so the fields stay empty until its onPostExecute fills
            // them; the token and ids come from static fields of other classes.
            new NewMileStoneApi(ProjectTaskGroupActivity.auth_token, Config.COMAPNY_ID,Config.PROJECT_ID,milestone_uniq_id).execute();

        } else {
            tv_create_sprint.setVisibility(View.VISIBLE);
            tv_update_sprint.setVisibility(View.GONE);
        }
    }

    private void init()
    {
        // Mode 0 opens the file as private; CreateSprintApi reads its "regId" entry as
        // device_token_id.
        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        customToast = new CustomToast(this);
        cd=new ConnectionDetector(this);
        iv_back=(ImageView) findViewById(R.id.iv_back);

        tv_create_sprint=(TextView) findViewById(R.id.tv_create_sprint);
        met_sprint_title=(MaterialEditText) findViewById(R.id.met_sprint_title);
        et_description=(EditText) findViewById(R.id.et_description);
        tv_update_sprint=(TextView) findViewById(R.id.tv_update_sprint);

        iv_back.setOnClickListener(this);
        tv_create_sprint.setOnClickListener(this);
        tv_update_sprint.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
         switch (v.getId())
         {
             case R.id.iv_back:finish();
                 break;

             case R.id.tv_create_sprint:
                     checkValid();
                 break;

             // Update shares the create path; CreateSprintApi tells the two apart by the action
             // field, not by which button was pressed.
             case R.id.tv_update_sprint:
                 checkValid();
                 break;

         }
    }
    private void checkValid()
    {
        // Trimming makes a title of only spaces count as empty.
        title=met_sprint_title.getText().toString().trim();
        description=et_description.getText().toString().trim();
        // matches("") is true only for the empty string, so this is an emptiness test; the
        // description may be empty.
        if(!title.matches(""))
        {
                new CreateSprintApi(ProjectTaskGroupActivity.auth_token, Config.COMAPNY_ID,Config.PROJECT_ID,description,title).execute();

        }
        else if (title.matches("")) {
            // An empty title shakes the field and shows an inline error, and no request is sent.
            AnimationUtils.animateEdittextShake(met_sprint_title);
            met_sprint_title.setError("Please insert Sprint title");
        }
    }
    /**
     * Posts the sprint form to createSprint.json. The whole request body is built in the
     * constructor, so it captures action and milestone_uniq_id as they are when checkValid creates
     * the task.
     */
    private class CreateSprintApi extends AsyncTask<String, Void, Boolean> {
        String auth_token, company_id, proj_id, milestone_goal, title, str_json, msg, status;
        ProgressDialog dialog;
        String Create_sprint = ProjectTaskGroupActivity.DOMAIN_URL + "/createSprint.json";
        JSONObject json = null;
        JSONObject jsonObject = new JSONObject();
        Jsonparsewithobject jparse = new Jsonparsewithobject();

        public CreateSprintApi(String auth_token, String company_id, String proj_id, String milestone_goal, String title) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.proj_id = proj_id;
            this.milestone_goal = milestone_goal;
            this.title = title;
            try {
                jsonObject.put("auth_token", auth_token);
                jsonObject.put("companyId", company_id);
                jsonObject.put("proj_unid", proj_id);
                jsonObject.put("milestone_goal", milestone_goal);
                jsonObject.put("title", title);
                // Falls back to an empty string when no "regId" is stored.
                jsonObject.put("device_token_id",pref.getString("regId", ""));
                jsonObject.put("device_type", "Android");
                // Edit mode adds the sprint id and oprn_type "edit" to the same endpoint; create
                // mode leaves both keys out.
                if(action.equalsIgnoreCase("EditSprint"))
                {
                    jsonObject.put("milestone_uniq_id",milestone_uniq_id);
                    jsonObject.put("oprn_type","edit");
                }
            } catch (Exception e) {
                // A failure here is only logged, and the task still runs with whatever keys were
                // already added.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Covers the screen until onPostExecute dismisses it; setCancelable(false) stops the
            // back key from closing it mid-request.
            dialog = ProgressDialog.show(CreateSprintActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A server-side failure with a "msg" shows that message and keeps the screen open so
            // the input is kept.
            if (json != null) {
                Toast.makeText(CreateSprintActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Only status "OK" closes the screen; any other status, or none, keeps it open.
                // For example, {"status":"OK","msg":"Saved"} toasts Saved and then finishes.
                if ("OK".equals(json.optString("status"))) {
                    CreateSprintActivity.this.finish();
                }
            } else {
                // json stays null when postData fails or returns text that is not JSON, since the
                // JSONObject constructor throws before the assignment.
                Toast.makeText(CreateSprintActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public Boolean doInBackground(final String... args) {
            try {
                // Runs on a worker thread; json and msg are written here and read in
                // onPostExecute, which AsyncTask runs after this returns.
                str_json = jparse.postData(Create_sprint, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // msg is read only when "status" is present; if "msg" is then missing,
                        // getString throws, which is caught below while json stays set.
                        msg = json.getString("msg");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value is not used; onPostExecute decides by json alone.
            return null;
        }

    }




    /**
     * Fetches an existing sprint from newMilestone.json by its unique id so the form can be
     * prefilled; the request carries only the token and the company, project and sprint ids, with
     * no device fields.
     */
    private class NewMileStoneApi extends AsyncTask<String, Void, Boolean> {
        String auth_token, company_id, proj_id, mileuniqid, str_json,sprint_title,description,title, msg, status;
        ProgressDialog dialog;
        String newMilestoneURL = ProjectTaskGroupActivity.DOMAIN_URL + "/newMilestone.json";
        JSONObject json = null;
        JSONObject jsonObject = new JSONObject();
        Jsonparsewithobject jparse = new Jsonparsewithobject();

        public NewMileStoneApi(String auth_token, String company_id, String proj_id, String mileuniqid) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.proj_id = proj_id;
            this.mileuniqid = mileuniqid;
            this.title = title;
            try {
                jsonObject.put("auth_token", auth_token);
                jsonObject.put("companyId", company_id);
                jsonObject.put("proj_unid", proj_id);
                jsonObject.put("mileuniqid", mileuniqid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateSprintActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                // Runs whenever the response parsed; if "status" or "Milestone" was missing,
                // sprint_title and description are still null, and setText(null) leaves the fields
                // empty.
                met_sprint_title.setText(sprint_title);
                et_description.setText(description);
            } else {
                Toast.makeText(CreateSprintActivity.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public Boolean doInBackground(final String... args) {
            try {
                str_json = jparse.postData(newMilestoneURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // Milestone is read with getString and parsed again, so this handles both
                        // a nested object and a string that holds one.
                        JSONObject object=new JSONObject(json.getString("Milestone"));
                        // The value is not kept, but a missing uniq_id throws and skips reading
                        // the title and description.
                        object.getString("uniq_id");
                        sprint_title=object.getString("title");
                        description=object.getString("description");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}

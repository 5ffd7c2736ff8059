/*
 * Collects a project's name, short name and description, and creates the project on the server.
 * The short name is filled from the name's initials as the user types. The description comes back
 * through the static description views, and onCreate empties Config.CREATE_PROJECT_DESCRIPTION
 * before the description editor can read it. create_project checks both names, builds the JSON
 * body and, only when a connection is present, starts CreateProjectAPI. That task posts the body
 * off the main thread and shows its outcome. Back always finishes this screen and opens
 * TaskListActivity for the current company.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

/**
 * Create-project form: name, short name (built from the name's initials) and a description
 * written in ProjectDescriptionActivity. On success it opens the project list.
 */
public class CreateProjectCloudActivity extends AppCompatActivity {

    /**
     * ProjectDescriptionActivity writes a new description into description_txt and an emptied one
     * into description_et, so both name the one description field; desc_txt is its caption.
     */
    public static TextView description_txt, description_et;
    public static View desc_txt;
    MaterialEditText project_fullname, project_shortname;
    TinyDB preference_db;
    CustomToast customToast;
    ConnectionDetector cd;
    String DOMAIN_URL, auth_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project_cloud);
        project_fullname = (MaterialEditText) findViewById(R.id.project_fullname);
        project_shortname = (MaterialEditText) findViewById(R.id.project_shortname);
        description_txt = (TextView) findViewById(R.id.description_txt);
        description_et = description_txt;
        desc_txt = findViewById(R.id.desc_txt);
        changeStatusBarColor();
        // A new form: the description editor must not open with an earlier project's text.
        Config.CREATE_PROJECT_DESCRIPTION = "";

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        auth_token = preference_db.getString("auth_token");
        String community_url = preference_db.getString("community_url");
        String selfhosted_url = preference_db.getString("self_hosted_url");
        // The community URL wins over the self-hosted one, and the cloud default is used only when
        // both stored values are empty; CreateProjectAPI builds its URL from whichever is picked.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
        } else if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        project_fullname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // "my new project" gives "MNP"; a single word sets it only at its first letter.
                String name = s.toString().trim().replaceAll("\\s+", " ");
                if (name.contains(" ")) {
                    StringBuilder initials = new StringBuilder();
                    for (String word : name.split(" ")) {
                        initials.append(word.charAt(0));
                    }
                    project_shortname.setText(initials.toString().toUpperCase());
                } else if (name.length() <= 1) {
                    project_shortname.setText(name.toUpperCase());
                }
            }
        });
        findViewById(R.id.desc_layout_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateProjectCloudActivity.this, ProjectDescriptionActivity.class));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        findViewById(R.id.back_create_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.create_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_project();
            }
        });
    }

    void create_project() {
        String name = project_fullname.getText().toString().trim();
        String short_name = project_shortname.getText().toString().trim();
        // The name is checked before the short name and each failure returns at once, so at most
        // one field shows an error per tap.
        if (name.isEmpty()) {
            AnimationUtils.animateEdittextShake(project_fullname);
            project_fullname.setError("Please enter project name !!");
            return;
        }
        if (short_name.isEmpty()) {
            AnimationUtils.animateEdittextShake(project_shortname);
            project_shortname.setError("Please enter project short name !!");
            return;
        }
        // A failure inside put is only logged, and the request is still sent with whatever keys
        // were added before it.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("auth_token", auth_token);
            jsonParam.put("company_id", Config.COMAPNY_ID);
            jsonParam.put("name", name);
            jsonParam.put("short_name", short_name);
            // The description is read from the view that ProjectDescriptionActivity writes into,
            // not from Config.CREATE_PROJECT_DESCRIPTION.
            jsonParam.put("description", description_txt.getText().toString().trim());
            // No member is picked on this form.
            jsonParam.put("members", new JSONArray());
            jsonParam.put("members_list", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, no task is started and no progress dialog appears; the user sees only the
        // network alert.
        if (cd.isConnectingToInternet()) {
            new CreateProjectAPI(jsonParam).execute();
        } else {
            customToast.show_alert("Network error!! please try after sometimes");
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing first keeps this form off the back stack. The list opens with the current
        // company's id and name, and from_lunchpad is stored as "false".
        finish();
        Intent intent = new Intent(this, TaskListActivity.class);
        intent.putExtra("id", Config.COMAPNY_ID);
        intent.putExtra("company_name", Config.COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(intent);
    }

    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /** Posts the form to "<DOMAIN_URL>/createProject.json"; status "OK" opens the project list. */
    private class CreateProjectAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * This is evaluated when the task object is created, so it uses the DOMAIN_URL chosen in
         * onCreate.
         */
        String createProjectURL = DOMAIN_URL + "/createProject.json";
        ProgressDialog dialog;
        JSONObject json = null, jsonObject;
        String status, msg;

        CreateProjectAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(CreateProjectCloudActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog cannot be cancelled by the user and stays until onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // Any failure here, whether network, bad JSON or a missing "status" key, is caught
                // and leaves json or status null; onPostExecute reports that as a network error.
                json = new JSONObject(new Jsonparsewithobject().postData(createProjectURL, jsonObject));
                status = json.getString("status");
                msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Boolean result is always null. onPostExecute decides from the json and status
            // fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The status is compared ignoring case, so "ok" also counts as success; any other
            // status shows the server's msg as an alert.
            if (json == null || status == null) {
                customToast.show_alert("Network error!! please try after sometimes");
            } else if (status.equalsIgnoreCase("OK")) {
                customToast.show_success(msg);
                // Finishing before opening the project list keeps the finished form off the back
                // stack.
                finish();
                startActivity(new Intent(CreateProjectCloudActivity.this, ProjectListingActiveInActive.class));
            } else {
                customToast.show_alert(msg);
            }
        }
    }
}

/*
 * Shows a selectable list of projects fetched from the server and hands the user's picks back
 * through static lists. onCreate resolves the base URL from stored preferences, wires the Cancel
 * and Done buttons, then starts GetProjectListAPI. That task posts the auth token and company id,
 * builds one ModelChooseProject per result entry with check marks taken from
 * AdapterChooseProject.show_arr, and attaches an AdapterChooseProject to the ListView. Done copies
 * the adapter's static proj_arr and uniq_arr into projectList and uniqId before closing the
 * screen.
 */
package com.ralmetra.orangescrum;

import Model.ModelChooseProject;

import Parser.Jsonparsewithobject;

import adapter.AdapterChooseProject;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import db.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class ChooseProject extends AppCompatActivity {


    TextView cancel_icon, btn_done;
    ListView project_list;

    TinyDB preference_db;
    ArrayList<ModelChooseProject> myList;
    ModelChooseProject modelChooseProject;
    /**
     * Static, so the chosen names and ids stay reachable after this activity finishes; onCreate
     * replaces both with empty lists each time the screen opens.
     */
    static ArrayList<String> projectList, uniqId;//local Array for selected project
    String auth_token, community_url, DOMAIN_URL, selfhosted_url;
    AdapterChooseProject adapterChooseProjectList;
    ConnectionDetector connectionDetector;
    CustomToast customToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectList = new ArrayList<>();
        uniqId = new ArrayList<>();

        setContentView(R.layout.activity_choose_project);
        project_list = (ListView) findViewById(R.id.list_view);
        btn_done = (TextView) findViewById(R.id.btn_done);
        cancel_icon = (TextView) findViewById(R.id.cancel_icon);

        preference_db = new TinyDB(ChooseProject.this);
        customToast = new CustomToast(ChooseProject.this);
        connectionDetector = new ConnectionDetector(ChooseProject.this);

        changeStatusBarColor();
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");

        // Base URL precedence: a non-empty community URL wins, then a non-empty self-hosted URL,
        // else the cloud default. For example, an empty community_url with a stored self-hosted
        // URL sends the request to that URL plus /getProjectList.json.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
        } else if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With nothing selected, an alert is shown and the screen stays open; otherwise
                // both adapter lists are appended in the adapter's own order before the activity
                // closes.
                if (AdapterChooseProject.proj_arr.size() > 0) {


                    for (String keyset : AdapterChooseProject.proj_arr) {
                        //keyset  : Project name
                        projectList.add(keyset);
                    }

                    for (String keyset : AdapterChooseProject.uniq_arr) {
                        //keyset  : Unique ID
                        uniqId.add(keyset);
                    }


                    finish();
                } else {
                    customToast.show_alert("Please choose any project");
                }
            }
        });


        // Runs only after DOMAIN_URL is set, because the task builds its request URL in a field
        // initializer at construction time.
        new GetProjectListAPI(auth_token, Config.COMAPNY_ID).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * setStatusBarColor exists only from API 21; the system-bar-background flag must be set and
     * translucent status cleared for the colour to show.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }


    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground
     * performs the POST and parsing on a worker thread, and onPostExecute dismisses the dialog and
     * fills the list; the fields json and myList carry the result between those phases.
     */
    private class GetProjectListAPI extends AsyncTask<String, Void, Boolean> {
        String auth_token, company_id, status;
        String projectListURL = DOMAIN_URL + "/getProjectList.json";
        JSONObject json = null, jsonObject;
        String str_json;
        ProgressDialog dialog;

        public GetProjectListAPI(String auth_token, String company_id) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            // Request body sent to the endpoint: the auth token and the company id under the key
            // company_id.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ChooseProject.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failure during the request or while parsing the response text leaves json null,
            // which leads to the network-error toast instead of a list.
            if (json != null) {
                adapterChooseProjectList = new AdapterChooseProject(ChooseProject.this, myList);
                project_list.setAdapter(adapterChooseProjectList);
                adapterChooseProjectList.notifyDataSetChanged();
            } else {
                Toast.makeText(ChooseProject.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            try {

                str_json = new Jsonparsewithobject().postData(projectListURL, jsonObject);
                json = new JSONObject(str_json);

                if (json != null) {
                    // Only a response with a status key is read; its value is not compared here,
                    // and each element of the result array supplies a name and a uniq_id.
                    if (json.has("status")) {
                        myList = new ArrayList<ModelChooseProject>();
                        JSONArray jsonarray = json.getJSONArray("result");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            modelChooseProject = new ModelChooseProject();
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            String uniq_id = jsonObject.getString("uniq_id");
                            modelChooseProject.setName(name);
                            modelChooseProject.setUniqId(uniq_id);
                            // Pre-checks projects already chosen: an entry gets "1" when its name
                            // is in show_arr, otherwise "0"; a null or empty show_arr marks every
                            // entry "0".
                            if (AdapterChooseProject.show_arr != null && AdapterChooseProject.show_arr.size() > 0) {
                                if (AdapterChooseProject.show_arr.contains(name)) {
                                    modelChooseProject.setCheck_id("1");
                                } else {
                                    modelChooseProject.setCheck_id("0");
                                }
                            } else {
                                modelChooseProject.setCheck_id("0");
                            }

                            myList.add(modelChooseProject);
                        }


                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            // The returned value is not used; onPostExecute decides by the json field instead.
            return null;
        }
    }
}

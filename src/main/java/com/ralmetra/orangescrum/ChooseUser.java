/*
 * Shows a selectable list of company users, limited to entries whose CompanyUser user_type is "3",
 * and hands the chosen emails and ids back through static lists. onCreate resolves the base URL,
 * then picks one of three background tasks: with a community URL, a signed-in user_type of "3"
 * runs FindUserlist and "1" or "2" runs GetUsertListAPI; without one, get_user runs
 * communityUserlist. Each task posts the auth token and company id, builds ModelChooseUser entries
 * pre-checked from AdapterChooseUser.show_arr, and then either attaches an AdapterChooseUser or
 * shows the empty-results text. Done copies the adapter's email_arr and uniq_arr into emailList
 * and uniqId.
 */
package com.ralmetra.orangescrum;

import Model.ModelChooseUser;

import Parser.Jsonparsewithobject;

import adapter.AdapterChooseUser;
import adapter.CompanyRecyclerAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import db.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class ChooseUser extends AppCompatActivity {

    Button btn_done, choose_user_cancel_icon;
    ListView user_list;
    TextView results_text;
    /**
     * Static, so the chosen emails stay reachable after this activity finishes; reset to an empty
     * list on every onCreate.
     */
    static ArrayList<String> emailList;
    /**
     * Static companion to emailList holding the chosen users' unique ids, filled from the
     * adapter's uniq_arr when Done is pressed.
     */
    static ArrayList<String> uniqId;
    TinyDB preference_db;
    ArrayList<ModelChooseUser> myList;
    ModelChooseUser modelChooseUser;
    String auth_token, community_url, DOMAIN_URL, selfhosted_url;
    AdapterChooseUser adapterChooseUser;
    CustomToast customToast;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user);
        user_list = (ListView) findViewById(R.id.list_view);
        btn_done = (Button) findViewById(R.id.btn_done);
        results_text = (TextView) findViewById(R.id.results_text);
        choose_user_cancel_icon = (Button) findViewById(R.id.choose_user_cancel_icon);
        cd = new ConnectionDetector(ChooseUser.this);

        customToast = new CustomToast(ChooseUser.this);
        preference_db = new TinyDB(ChooseUser.this);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        changeStatusBarColor();


        // Base URL precedence: a non-empty community URL wins, then a non-empty self-hosted URL,
        // else the cloud default; every task below appends its endpoint path to this value when it
        // is constructed.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
        } else if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
        // Reset before Done can append to them, so each opening of the screen starts with empty
        // result lists.
        emailList = new ArrayList<>();
        uniqId = new ArrayList<>();


        // The choice of endpoint depends on whether a community URL is stored and, if so, on the
        // user_type held by CompanyRecyclerAdapter.
        if (!TextUtils.isEmpty(community_url)) {

            // matches is a regular-expression test; for these single digits it needs the whole
            // string to equal the digit, so a user_type other than 1, 2 or 3 starts no request at
            // all and leaves the list empty.
            if (CompanyRecyclerAdapter.user_type.matches("3")) {
                new FindUserlist(auth_token, Config.COMAPNY_ID).execute();

            } else if (CompanyRecyclerAdapter.user_type.matches("1") || CompanyRecyclerAdapter.user_type.matches("2")) {
                if (cd.isConnectingToInternet()) {
                    // The "active" type is sent in the request body as the type field.
                    new GetUsertListAPI(auth_token, Config.COMAPNY_ID, "active").execute();
                } else {
                    customToast.show_alert("Please check your internet connection");
                }
            }

        } else {
            get_user();
        }


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With nothing selected, an alert is shown and the screen stays open; otherwise
                // the adapter's emails and unique ids are appended in the adapter's own order and
                // the activity closes.
                if (AdapterChooseUser.email_arr.size() > 0) {

                    for (String keyset : AdapterChooseUser.email_arr) {
                        //keyset  : Email
                        emailList.add(keyset);
                    }


                    for (String keyset : AdapterChooseUser.uniq_arr) {
                        //keyset  : Unique ID
                        uniqId.add(keyset);
                    }

                    finish();
                } else {
                    customToast.show_alert("Please choose any user");
                }

            }
        });

        choose_user_cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the request body for the path without a community URL and runs communityUserlist only
     * when a connection is available, otherwise it shows the network-error alert.
     */
    public void get_user() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("auth_token", auth_token);
            jsonObject.put("company_id", Config.COMAPNY_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cd.isConnectingToInternet()) {
            new communityUserlist(jsonObject).execute();
        } else {
            customToast.show_alert("Network error!! please try after sometimes");
        }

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
     * Posts the prepared body to getProjectOwnAdmin.json and reads the user_list array. As in the
     * other two tasks, onPreExecute shows a non-cancelable progress dialog, doInBackground works
     * on a worker thread, and onPostExecute reads the fields json, status and myList that it
     * filled.
     */
    private class communityUserlist extends AsyncTask<String, Void, Boolean> {


        String getUser = DOMAIN_URL + "/getProjectOwnAdmin.json";
        JSONObject json = null, jsonObject;
        String str_json, msg, status;
        ProgressDialog dialog;

        public communityUserlist(JSONObject jsonObject) {

            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ChooseUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Three outcomes: a parsed response with status OK shows either the list or, when no
            // entry passed the filter, results_text with Done hidden; a status other than OK shows
            // No records found; a missing status or an unparsed response shows the network-error
            // message.
            if (json != null) {
                if (json.has("status")) {
                    if (status.equalsIgnoreCase("OK")) {
                        if (myList.size() == 0) {
                            results_text.setVisibility(View.VISIBLE);
                            btn_done.setVisibility(View.GONE);
                        } else {
                            adapterChooseUser = new AdapterChooseUser(ChooseUser.this, myList);
                            user_list.setAdapter(adapterChooseUser);
                            adapterChooseUser.notifyDataSetChanged();
                            results_text.setVisibility(View.GONE);
                            btn_done.setVisibility(View.VISIBLE);
                        }

                    } else {
                        customToast.show_error("No records found");
                    }

                } else {
                    customToast.show_error("Network error!! please try after sometimes");
                }


            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            String user_type, email;
            try {


                str_json = new Jsonparsewithobject().postData(getUser, jsonObject);


                json = new JSONObject(str_json);

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");

                        // Rebuilt whenever a status is present, so the size check in onPostExecute
                        // sees an empty list when user_list is missing.
                        myList = new ArrayList<ModelChooseUser>();

                        if (status.equalsIgnoreCase("OK")) {
                            if (json.has("user_list")) {

                                JSONArray jsonarray = json.getJSONArray("user_list");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    modelChooseUser = new ModelChooseUser();
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    JSONObject jsonObj_user = jsonObject.getJSONObject("User");

                                    email = jsonObj_user.getString("email");
                                    user_type = jsonObject.getJSONObject("CompanyUser").getString("user_type");
                                    // Pre-checks users already chosen: an entry gets "1" when its
                                    // email is in show_arr, otherwise "0"; a null or empty
                                    // show_arr marks every entry "0".
                                    if (AdapterChooseUser.show_arr != null && AdapterChooseUser.show_arr.size() > 0) {
                                        if (AdapterChooseUser.show_arr.contains(email)) {
                                            modelChooseUser.setCheck_id("1");
                                        } else {
                                            modelChooseUser.setCheck_id("0");
                                        }
                                    } else {
                                        modelChooseUser.setCheck_id("0");
                                    }

                                    // Only type "3" entries are kept, and this task stores only
                                    // the email on each model. For example, a user_list with types
                                    // 1, 3 and 3 yields two models.
                                    if (user_type.equals("3")) {
                                        modelChooseUser.setEmail(email);
                                        myList.add(modelChooseUser);
                                    }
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
     * Posts to getCompanyUsr.json, sending the company id under the key companyId rather than
     * company_id, and reads the users array.
     */
    private class FindUserlist extends AsyncTask<String, Void, Boolean> {

        String auth_token, company_id, status, str_json, user_type;
        String UserDetailsUlr = DOMAIN_URL + "/getCompanyUsr.json";
        JSONObject json = null, jsonObject;
        ProgressDialog dialog;

        public FindUserlist(String auth_token, String company_id) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            jsonObject = new JSONObject();
            try {
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.company_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ChooseUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Same three outcomes as communityUserlist: list or empty-results text on OK, No
            // records found on another status, network error otherwise.
            if (json != null) {
                if (json.has("status")) {
                    if (status.equalsIgnoreCase("OK")) {
                        if (myList.size() == 0) {
                            results_text.setVisibility(View.VISIBLE);
                            btn_done.setVisibility(View.GONE);
                        } else {
                            adapterChooseUser = new AdapterChooseUser(ChooseUser.this, myList);
                            user_list.setAdapter(adapterChooseUser);
                            adapterChooseUser.notifyDataSetChanged();
                            results_text.setVisibility(View.GONE);
                            btn_done.setVisibility(View.VISIBLE);
                        }

                    } else {
                        customToast.show_error("No records found");
                    }

                } else {
                    customToast.show_error("Network error!! please try after sometimes");
                }
            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                str_json = new Jsonparsewithobject().postData(UserDetailsUlr, jsonObject);
                json = new JSONObject(str_json);
                // Created as soon as the response parses, before any status check, so
                // onPostExecute finds a list whenever json is set.
                myList = new ArrayList<ModelChooseUser>();

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.equalsIgnoreCase("OK")) {
                            JSONArray jsonarray = json.getJSONArray("users");
                            for (int i = 0; i < jsonarray.length(); i++) {

                                modelChooseUser = new ModelChooseUser();
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                JSONObject jsonObj_user = jsonObject.getJSONObject("User");
                                String email = jsonObj_user.getString("email");
                                JSONObject jsonobj_COmpUser = jsonObject.getJSONObject("CompanyUser");
                                // user_type is a task field, so an entry without a user_type key
                                // is judged by the value read for the previous entry.
                                if (jsonobj_COmpUser != null && jsonobj_COmpUser.has("user_type")) {
                                    user_type = jsonobj_COmpUser.getString("user_type");
                                }
                                // Pre-check from show_arr by email, with the same "1"/"0" rule as
                                // the other tasks.
                                if (AdapterChooseUser.show_arr != null && AdapterChooseUser.show_arr.size() > 0) {
                                    if (AdapterChooseUser.show_arr.contains(email)) {
                                        modelChooseUser.setCheck_id("1");
                                    } else {
                                        modelChooseUser.setCheck_id("0");
                                    }
                                } else {
                                    modelChooseUser.setCheck_id("0");
                                }

                                // Only type "3" entries are kept, each carrying just its email;
                                // entries of other types are dropped after their check mark was
                                // set.
                                if (user_type.equals("3")) {
                                    modelChooseUser.setEmail(email);
                                    myList.add(modelChooseUser);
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
     * Posts the auth token, company id and type ("active" from onCreate) to usersListing.json and
     * reads the nested user array. Unlike the other two tasks, it also stores each kept user's
     * uniq_id on the model.
     */
    private class GetUsertListAPI extends AsyncTask<String, Void, Boolean> {

        String auth_token, company_id, type, status, user_type;
        String userListURL = DOMAIN_URL + "/usersListing.json";
        JSONObject json = null, jsonObject;
        ProgressDialog dialog;

        String str_json;

        public GetUsertListAPI(String auth_token, String company_id, String type) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.type = type;
            jsonObject = new JSONObject();
            try {
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                jsonObject.put("type", this.type);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ChooseUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                if (json.has("status")) {
                    // Same three outcomes as the other tasks: list or empty-results text on OK, No
                    // records found on another status, network error otherwise.
                    if (status.equalsIgnoreCase("OK")) {
                        if (myList.size() == 0) {
                            results_text.setVisibility(View.VISIBLE);
                            btn_done.setVisibility(View.GONE);
                        } else {
                            adapterChooseUser = new AdapterChooseUser(ChooseUser.this, myList);
                            user_list.setAdapter(adapterChooseUser);
                            adapterChooseUser.notifyDataSetChanged();
                            results_text.setVisibility(View.GONE);
                            btn_done.setVisibility(View.VISIBLE);
                        }


                    } else {
                        customToast.show_error("No records found");
                    }
                } else {
                    customToast.show_error("Network error!! please try after sometimes");
                }
            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            try {


                str_json = new Jsonparsewithobject().postData(userListURL, jsonObject);

                json = new JSONObject(str_json);

                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.equalsIgnoreCase("OK")) {
                            // Created only when status is OK, which is also the only case in which
                            // onPostExecute reads myList.
                            myList = new ArrayList<ModelChooseUser>();
                            // The users sit three levels deep: results, then users, then the
                            // userArr array.
                            JSONArray jarray = json.getJSONObject("results").getJSONObject("users").getJSONArray("userArr");
                            for (int i = 0; i < jarray.length(); i++) {
                                modelChooseUser = new ModelChooseUser();
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                JSONObject jsonObjectUser = jsonObject.getJSONObject("User");
                                String email = jsonObjectUser.getString("email");
                                String uniq_id = jsonObjectUser.getString("uniq_id");
                                JSONObject jsonobj_COmpUser = jsonObject.getJSONObject("CompanyUser");
                                // user_type is a task field, so an entry without a user_type key
                                // keeps the value read for the previous entry.
                                if (jsonobj_COmpUser != null && jsonobj_COmpUser.has("user_type")) {
                                    user_type = jsonobj_COmpUser.getString("user_type");
                                }

                                // The type "3" filter runs before email, uniq_id and check mark
                                // are set, so dropped entries never get those values. For example,
                                // types 3, 2 and 3 yield two models.
                                if (user_type.equals("3")) {
                                    modelChooseUser.setEmail(email);
                                    modelChooseUser.setUniq_id(uniq_id);
                                    if (AdapterChooseUser.show_arr != null && AdapterChooseUser.show_arr.size() > 0) {
                                        if (AdapterChooseUser.show_arr.contains(email)) {
                                            modelChooseUser.setCheck_id("1");
                                        } else {
                                            modelChooseUser.setCheck_id("0");
                                        }
                                    } else {
                                        modelChooseUser.setCheck_id("0");
                                    }
                                    myList.add(modelChooseUser);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value is not used; onPostExecute decides by the json and status fields
            // instead.
            return null;
        }
    }
}

/*
 * Lets a user invite one or more email addresses, optionally tied to projects picked on the
 * ChooseProject screen. Tapping the project field opens ChooseProject only when the role-access
 * value stored for Config.PROJECT_ID is exactly "1". When the user comes back, onResume copies
 * ChooseProject's static name and id lists, removes duplicates and shows the names. The invite
 * button splits the email field on commas, checks each address against emailPattern, builds a JSON
 * body and posts it through GetInviteProjectAPI. That task's onPostExecute reports the server
 * result, clears the form and, on success, resets the shared selection lists and opens UserPage.
 */
package com.ralmetra.orangescrum;

import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import adapter.AdapterChooseProject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import db.TinyDB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

/**
 * <h1>InviteUser</h1>
 * <p>
 * This class is created for inviting other user
 * for activity.
 */

public class InviteUser extends AppCompatActivity {

    //Define the class members.
    EditText edit_choose_project, edit_email;
    Button btn_invite_user;
    ImageView img_back;
    /**
     * Project ids sent as "pid". After onResume this field refers to the same list object as
     * ChooseProject.uniqId, so clearing either one empties both.
     */
    ArrayList<String> uniqId;
    Integer count = 0;
    /**
     * Result of the last email validation. The validation loop leaves it unchanged when no
     * addresses are parsed, so the reset to false in onPostExecute stops an empty field from
     * reusing an earlier true.
     */
    boolean checked = false;
    TinyDB preference_db;
    CustomToast customToast;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\-[A-Za-z]{2,})*" + "(\\.[A-Za-z]{2,})$";
    String community_url, selfhosted_url, auth_token;
    ConnectionDetector connectionDetector;
    ArrayList<String> projectList;
    /**
     * Set at the end of onCreate from TaskListActivity.roleAccessHashMap. Only the exact value "1"
     * unlocks the project picker, and the empty default blocks it.
     */
    String inviteUser_access = "";
    public static InviteUser inviteUser;
    /**
     * The self-hosted URL when one is stored, otherwise the cloud URL. GetInviteProjectAPI reads
     * it when the task is constructed, so it must be set before any invite click.
     */
    String DOMAIN_URL;

    /**
     * This method declare all the views and assign the handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);

        edit_choose_project = (EditText) findViewById(R.id.choose_project);
        edit_email = (EditText) findViewById(R.id.email);
        btn_invite_user = (Button) findViewById(R.id.btn_invite_user);
        img_back = (ImageView) findViewById(R.id.back);
        uniqId = new ArrayList<>();

        // Keeps the keyboard closed when the screen first opens, even though the email field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        connectionDetector = new ConnectionDetector(this);
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        inviteUser = this;
        changeStatusBarColor();
        // Starts the picker's name list empty, so onResume has nothing to show until names are
        // picked during this visit.
        ChooseProject.projectList = new ArrayList<>();

        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

                // These static lists keep the picker's selections, so they are replaced with empty
                // lists to make the next visit start with nothing selected.
                AdapterChooseProject.proj_arr = new ArrayList();
                AdapterChooseProject.uniq_arr = new ArrayList();
                AdapterChooseProject.show_arr = new ArrayList();
            }
        });

        edit_choose_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // matches is a regex match on the whole string, so values such as "10" or "1 " do
                // not grant access.
                if (inviteUser_access.matches("1")) {

                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(edit_choose_project, InputMethodManager.SHOW_IMPLICIT);
                    count = 1;

                    final Intent intent = new Intent(getBaseContext(), ChooseProject.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imgr.hideSoftInputFromWindow(edit_choose_project.getWindowToken(), 0);
                    Toast.makeText(InviteUser.this, "You don't have access to comment", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_invite_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> emailId = new ArrayList<>();
                String etSubject = edit_email.getText().toString().trim();
                String etMessage = edit_choose_project.getText().toString().trim();

                // Shows the alert but does not return. Because the split below is skipped for an
                // empty field, emailId stays empty and no request is sent unless checked is still
                // true from earlier.
                if ((etSubject == null) || (etSubject.matches(""))) {
                    customToast.show_alert("Please enter email id");
                }

                if (!etSubject.matches("")) {
                    if (etSubject.substring(0, 1).matches(",")) {
                        String eml = etSubject.substring(1);

                        String[] emailset = eml.split(",");

                        for (String s : emailset) {
                            emailId.add(s.trim());
                        }
                    } else {
                        String[] emailset = etSubject.split(",");

                        for (String s : emailset) {
                            emailId.add(s.trim());
                        }
                    }
                }

                if ((!etSubject.matches("")) || (etSubject != null)) {
                    // Stops at the first invalid address and sets checked to false. Every address
                    // must match for checked to end up true.
                    for (int i = 0; i < emailId.size(); i++) {
                        if (!emailId.get(i).toString().matches(emailPattern)) {
                            customToast.show_alert("Please insert valid Email id !!");
                            checked = false;
                            break;
                        } else {
                            checked = true;
                        }
                    }
                }

                if (checked) {
                    // Stays an empty array when no project was picked, so the invite is sent
                    // without project ids.
                    JSONArray pidArray = new JSONArray();

                    if (uniqId.size() > 0) {
                        for (String s : uniqId) {
                            pidArray.put(s);
                        }
                    }

                    if (connectionDetector.isConnectingToInternet()) {
                        try {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("auth_token", auth_token);
                            jsonObject.put("companyId", Config.COMAPNY_ID);
                            // Sends the trimmed field text with its commas, not the parsed list.
                            // The server receives the addresses exactly as typed.
                            jsonObject.put("email", etSubject);
                            jsonObject.put("pid", pidArray);
                            jsonObject.put("access_url", community_url);

                            // The body is passed through the constructor, so execute needs no
                            // arguments.
                            new GetInviteProjectAPI(jsonObject).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        customToast.show_alert("Please check your internet connection");
                    }
                }
            }
        });


        // process to get the role access of the categories/roles
        for (Map.Entry<String, RoleAccessModel> map : TaskListActivity.roleAccessHashMap.entrySet()) {
            String key = map.getKey();

            if (map.getKey().matches(Config.PROJECT_ID)) {
                inviteUser_access = map.getValue().getAdd_Users_to_Project();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also runs when the user returns from ChooseProject. The field is filled only when both
        // the ids and the names are non-empty.
        if ((ChooseProject.uniqId != null) && (ChooseProject.uniqId.size() > 0)) {
            if (ChooseProject.projectList.size() > 0) {

                // Refers to ChooseProject's own list. Removing duplicates through a HashSet
                // rewrites that shared list in place and does not keep the order.
                projectList = ChooseProject.projectList;
                Set<String> set = new HashSet<String>();
                set.addAll(projectList);
                projectList.clear();
                projectList.addAll(set);

                // ArrayList.toString gives "[A, B]"; cutting off the first and last characters
                // leaves "A, B" for the field.
                String listString = projectList.toString();
                String arrProject = listString.substring(1, listString.length() - 1);
                edit_choose_project.setText(arrProject);
                uniqId = ChooseProject.uniqId;

                // remove duplicate ids from the list
                HashSet<String> stringSet = new HashSet<String>();
                stringSet.addAll(uniqId);
                uniqId.clear();
                uniqId.addAll(stringSet);
            }
        }
    }

    /**
     * Runs after every request, whether it succeeded or failed. ChooseProject.uniqId is cleared
     * only when this activity holds ids.
     */
    public void clearData() {
        edit_email.setText(null);
        edit_choose_project.setText(null);

        if (uniqId.size() > 0) {
            ChooseProject.uniqId.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the picker's static selections are
        // then reset as on the back arrow.
        super.onBackPressed();

        AdapterChooseProject.proj_arr = new ArrayList();
        AdapterChooseProject.uniq_arr = new ArrayList();
        AdapterChooseProject.show_arr = new ArrayList();
        finish();
    }


    public void changeStatusBarColor() {
        // Status-bar colouring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }


    /**
     * Posts the invite body to DOMAIN_URL + "/inviteNewUser.json" off the UI thread. The response
     * values are kept in fields so that onPostExecute can read them on the UI thread.
     */
    private class GetInviteProjectAPI extends AsyncTask<String, Void, Boolean> {
        //declare all the class members

        String inviteProjectURL = DOMAIN_URL + "/inviteNewUser.json";
        String str_json;
        int code;
        String status, msg;
        ProgressDialog dialog;
        JSONObject json = null;
        JSONObject jsonObject;

        public GetInviteProjectAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(InviteUser.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            checked = false;

            // json stays null when the request or parsing threw, and that leads to the
            // network-error alert.
            if (json != null && json.has("status")) {

                if (status != null && status.equalsIgnoreCase("OK")) {

                    // Code 2005 is reported as an invitation that was already sent, and the screen
                    // stays open.
                    if (code == 2005) {
                        customToast.show_alert("Invitation already sent !");
                    } else {
                        // On success the shared selection state is reset before this screen closes
                        // and UserPage opens.
                        ChooseProject.uniqId = new ArrayList<>();
                        AdapterChooseProject.show_arr = new ArrayList<>();
                        customToast.show_success(msg);
                        finish();
                        AdapterChooseProject.proj_arr = new ArrayList();
                        AdapterChooseProject.uniq_arr = new ArrayList();
                        AdapterChooseProject.show_arr = new ArrayList();
                        Intent intent = new Intent(InviteUser.this, UserPage.class);
                        startActivity(intent);
                    }
                } else {
                    customToast.show_alert(msg);
                }
            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }

            clearData();
        }

        @Override
        public Boolean doInBackground(String... args) {
            try {
                // A missing "msg" or "code" throws inside this try, so status may already be set
                // while msg stays null and code stays 0.
                str_json = new Jsonparsewithobject().postData(inviteProjectURL, jsonObject);
                json = new JSONObject(str_json);

                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    msg = json.getString("msg");
                    code = json.getInt("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onPostExecute ignores this value and reads the fields set above instead.
            return null;
        }
    }
}

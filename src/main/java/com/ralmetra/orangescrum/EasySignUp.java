/*
 * Completes the signup of an invited user. onCreate reads the invitation details from intent
 * extras, or from the query parameters of an opening link. It then picks the server base URL and
 * wires the form. The sign-up button validates name and password and starts InviteuserSignupAPI,
 * which posts the details as JSON on a worker thread and parses the reply. On an OK reply,
 * onPostExecute stores the token, credentials and login flags in TinyDB and replaces this screen
 * with LaunchPadActivity. The click handler writes email and password into activity fields that
 * the task reads later.
 */
package com.ralmetra.orangescrum;

import Model.CompanyList;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import db.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;

public class EasySignUp extends AppCompatActivity {
    ConnectionDetector connectionDetector;
    CustomSnackBar customSnackBar;
    CustomToast customToast;
    String community_url;
    TinyDB preference_db;
    TextView email_text, email_title, easy_signup_title;
    Typeface mirza, poiret_one, amatica, lato;
    EditText edit_name, edit_password, edit_confirm_password;
    TextInputLayout text_name_input_layout, edit_password_input_layout, edit_confirm_password_input_layout;
    /**
     * DOMAIN_URL is fixed once in onCreate. email, name, password and confirm_password are
     * overwritten on each sign-up click and read again by the task's onPostExecute, so they hold
     * the latest submitted form. qstr comes unchanged from the intent.
     */
    String DOMAIN_URL, email, name, confirm_password, password, qstr;
    Button btn_signup;
    /**
     * Taken from the community_user extra, false when absent, and saved as
     * community_user_logged_in_once after a successful sign-up.
     */
    private boolean community_user;
    /**
     * community_URL, access_code and auth_token are copied from the intent in onCreate. auth_token
     * is sent with the request, while access_code is stored only for community sign-ups.
     */
    String community_URL, access_code, api_access_code, auth_token;
    String email_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font for the whole app; the wrapper installed in attachBaseContext
        // applies it to text views as the layout below is inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Mirza-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_easy_sign_up);
        // Fills the view fields, so it has to follow setContentView. Everything below that sets
        // fonts or listeners relies on those fields being set.
        init();

        connectionDetector = new ConnectionDetector(EasySignUp.this);
        customSnackBar = new CustomSnackBar(this);
        customToast = new CustomToast(EasySignUp.this);
        preference_db = new TinyDB(EasySignUp.this);
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");

        // Opened by an invitation link (see the manifest): its query parameters are the extras below.
        Uri link = getIntent().getData();
        if (link != null) {
            // Each query parameter becomes a string extra, so the reads below work the same for a
            // link and for an explicit intent. An extra of the same name passed by the caller is
            // overwritten.
            for (String key : link.getQueryParameterNames()) {
                getIntent().putExtra(key, link.getQueryParameter(key));
            }
            // Replaces any community_user value from the link with a boolean. It is true only when
            // community_url is present and non-empty, so ?community_url=&email=x gives false.
            getIntent().putExtra("community_user", !TextUtils.isEmpty(link.getQueryParameter("community_url")));
        }
        community_user = getIntent().getBooleanExtra("community_user", false);
        community_URL = getIntent().getStringExtra("community_url");
        access_code = getIntent().getStringExtra("access_code");
        auth_token = getIntent().getStringExtra("auth_token");
        email_intent = getIntent().getStringExtra("email");
        qstr = getIntent().getStringExtra("qstr");

        // The address is only shown, not typed, and the click handler reads it back from this
        // view. Without an email extra, an empty email is sent.
        if (!TextUtils.isEmpty(email_intent)) {
            email_text.setText("" + email_intent);
        }
        email_text.setTypeface(lato);
        easy_signup_title.setTypeface(lato);
        email_title.setTypeface(lato);

        // A community URL from the invitation wins; otherwise the cloud base URL from Config is
        // used. The task appends its path to whichever is chosen.
        if (!TextUtils.isEmpty(community_URL)) {
            DOMAIN_URL = community_URL;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four inputs are trimmed, so a password of only spaces counts as empty, and
                // "abc " matches a confirmation of "abc".
                email = email_text.getText().toString().trim();
                name = edit_name.getText().toString().trim();
                password = edit_password.getText().toString().trim();
                confirm_password = edit_confirm_password.getText().toString().trim();

                // Checks run in order and only the first failure gets an error. For example, an
                // empty name with mismatched passwords shows just the name error. The request
                // starts only when every check passes.
                if (TextUtils.isEmpty(name)) {
                    text_name_input_layout.setError("Please enter your name");
                } else if (TextUtils.isEmpty(password)) {
                    edit_password_input_layout.setError("Please enter password");
                } else if (TextUtils.isEmpty(confirm_password)) {
                    edit_confirm_password_input_layout.setError("Please enter confirm password");
                } else if (!confirm_password.equals(password)) {
                    edit_confirm_password_input_layout.setError("Password and Confirm password should be same");
                } else {
                    JSONObject jsonObject = null;
                    try {
                        // org.json's put drops a key whose value is null, so an invitation without
                        // auth_token or qstr sends a body without that key.
                        jsonObject = new JSONObject();
                        jsonObject.put("auth_token", auth_token);
                        jsonObject.put("qstr", qstr);
                        jsonObject.put("password", password);
                        jsonObject.put("email", email);
                        jsonObject.put("name", name);
                        jsonObject.put("timezone_id", "5.5");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Without a connection nothing is sent and the form keeps its contents, so the
                    // user can tap again.
                    if (connectionDetector.isConnectingToInternet()) {
                        new InviteuserSignupAPI(jsonObject).execute();
                    } else {
                        Toast.makeText(EasySignUp.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the field has text, the error is cleared and its area turned off. A fresh
                // error appears only at the next click's validation.
                if (edit_name.getText().length() > 0) {
                    text_name_input_layout.setError(null);
                    text_name_input_layout.setErrorEnabled(false);
                }
            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_password.getText().length() > 0) {
                    edit_password_input_layout.setError(null);
                    edit_password_input_layout.setErrorEnabled(false);
                }
            }
        });

        edit_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_confirm_password.getText().length() > 0) {
                    edit_confirm_password_input_layout.setError(null);
                    edit_confirm_password_input_layout.setErrorEnabled(false);
                }
            }
        });

    }

    /**
     * This class is used for calling inviteuser signup API
     */
    private class InviteuserSignupAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * This auth_token shadows the activity field and starts null. The token saved on success
         * is therefore the one from the reply, never the one from the intent.
         */
        String inviteUserSignupURL, str_json, status, msg, auth_token;
        ProgressDialog dialog;
        /**
         * json and the nested objects are filled on the worker thread in doInBackground. They are
         * read on the main thread in onPostExecute, which AsyncTask runs after doInBackground
         * returns.
         */
        JSONObject jsonObject, json = null, results = null, companies = null, user = null, info = null;

        public InviteuserSignupAPI(JSONObject mJsonObject) {
            jsonObject = mJsonObject;
            inviteUserSignupURL = DOMAIN_URL + "/invitationSignup.json";
            auth_token = null;
        }

        @Override
        protected void onPreExecute() {
            // The user cannot dismiss the dialog, which keeps the form from being submitted again
            // while the request runs.
            dialog = ProgressDialog.show(EasySignUp.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismissed first, whatever the outcome, so neither the toast nor the next screen is
            // hidden behind it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The outcome is judged from the fields set in doInBackground, not from the passed
            // value. A failed request or an unparsable reply leaves json null or status unset,
            // which falls to the generic error.
            if (json != null && "OK".equalsIgnoreCase(status)) {
                customToast.show_success(msg);
                preference_db.putString("auth_token", auth_token);
                preference_db.putString("email", email);
                preference_db.putString("password", password);
                preference_db.putBoolean("is_logged_in", true);
                preference_db.putBoolean("logged_in_once", true);
                preference_db.putBoolean("community_user_logged_in_once", community_user);
                // The community URL, self-hosted URL and access code are written only for an
                // invitation that carried a community URL.
                if (!TextUtils.isEmpty(community_URL)) {
                    preference_db.putString("community_url", community_URL);
                    preference_db.putString("self_hosted_url", community_URL);
                    preference_db.putString("api_access_code", access_code);
                }

                // Finishing before starting LaunchPadActivity removes this screen from the back
                // stack, so Back from the launch pad does not return to the form.
                finish();
                Intent launchpad = new Intent(EasySignUp.this, LaunchPadActivity.class);
                startActivity(launchpad);
            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... param) {
            try {
                // postData sends jsonObject to the URL and returns the reply body. Any exception
                // here or in the parsing below is caught at the end, leaving the fields set so far
                // as they are.
                str_json = new Jsonparsewithobject().postData(inviteUserSignupURL, jsonObject);
                json = new JSONObject(str_json);
                // status and msg are read only when the reply has a status, and the rest is parsed
                // only when that status is OK.
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    msg = json.getString("msg");

                    if (status.equalsIgnoreCase("OK")) {
                        if (json.has("results") && !json.isNull("results")) {
                            results = json.getJSONObject("results");
                        }

                        if (results.has("auth_token") && !results.isNull("auth_token")) {
                            auth_token = results.getString("auth_token");
                        }

                        if (results.has("companies") && !results.isNull("companies")) {
                            companies = results.getJSONObject("companies");
                        }

                        if (results.has("user") && !results.isNull("user")) {
                            user = results.getJSONObject("user");
                        }

                        if (user.has("info") && !user.isNull("info")) {
                            info = user.getJSONObject("info");
                        }

                        if (info.has("img_url") && !info.isNull("img_url")) {
                            info.getString("img_url");
                        }

                        if (info.has("last_name") && !info.isNull("last_name")) {
                            info.getString("last_name");
                        }

                        if (info.has("time_zone") && !info.isNull("time_zone")) {
                            info.getString("time_zone");
                        }

                        if (info.has("first_name") && !info.isNull("first_name")) {
                            info.getString("first_name");
                        }

                        if (info.has("short_name") && !info.isNull("short_name")) {
                            info.getString("short_name");
                        }

                        if (info.has("email") && !info.isNull("email")) {
                            info.getString("email");
                        }

                        // Each entry of companies.company becomes a CompanyList holding whichever
                        // of name, id, selected, short_name and user_type are present and not
                        // null.
                        JSONArray companyArray = companies.getJSONArray("company");
                        ArrayList<CompanyList> multicompanyData = new ArrayList<CompanyList>();

                        Config.company_list = new ArrayList<>();
                        ArrayList<String> change_time = new ArrayList<>();
                        for (int i = 0; i < companyArray.length(); i++) {
                            JSONObject json_data = companyArray.getJSONObject(i);

                            CompanyList mCompanyList = new CompanyList();

                            if (json_data.has("name") && !json_data.isNull("name")) {
                                mCompanyList.setCompanyName(json_data.getString("name"));
                            }

                            if (json_data.has("id") && !json_data.isNull("id")) {
                                mCompanyList.setId(json_data.getString("id"));
                            }

                            if (json_data.has("selected") && !json_data.isNull("selected")) {
                                mCompanyList.setSelected(json_data.getString("selected"));
                            }

                            if (json_data.has("short_name") && !json_data.isNull("short_name")) {
                                mCompanyList.setShortName(json_data.getString("short_name"));
                            }

                            if (json_data.has("user_type") && !json_data.isNull("user_type")) {
                                mCompanyList.setUserType(json_data.getString("user_type"));
                            }
                            // Entries take the form id##timestamp, using 0 for a missing
                            // change_timestamp; id 12 without a timestamp gives 12##0. getString
                            // throws when id is absent, which ends the parse there.
                            change_time.add(json_data.getString("id") + "##" + json_data.optString("change_timestamp", "0"));

                            multicompanyData.add(mCompanyList);
                        }
                        // Saved only after every company entry has been read.
                        preference_db.putListString("change_time", change_time);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Looks up each view by id in the layout set by setContentView; called earlier, it would leave
     * every field null.
     */
    public void init() {
        email_text = (TextView) findViewById(R.id.email_text);
        easy_signup_title = (TextView) findViewById(R.id.easy_signup_title);
        email_title = (TextView) findViewById(R.id.email_title);
        text_name_input_layout = (TextInputLayout) findViewById(R.id.text_name_input_layout);
        edit_password_input_layout = (TextInputLayout) findViewById(R.id.edit_password_input_layout);
        edit_confirm_password_input_layout = (TextInputLayout) findViewById(R.id.edit_confirm_password_input_layout);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        btn_signup = (Button) findViewById(R.id.btn_signup);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

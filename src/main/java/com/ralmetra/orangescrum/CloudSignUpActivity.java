/*
 * Validates a four-field sign-up form in order, stopping at the first empty or invalid field, then
 * posts the values as JSON to the cloud sign-up endpoint on a background task. The task keeps the
 * parsed reply and its status and msg in its own fields. Its onPostExecute closes the progress
 * dialog, then reports a connection failure when nothing parsed, opens LoginActivity on status
 * "OK", or otherwise shows the server's msg. The back arrow and the system back key both go
 * through goBack, which opens VisitOurWebsite when started with from "visit_web" and
 * ChooseUserTypeActivity otherwise.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;

/**
 * Creates a cloud account with a new company, then opens LoginActivity to sign in with it.
 */
public class CloudSignUpActivity extends AppCompatActivity {

    ConnectionDetector cd;
    CustomToast customToast;
    CustomSnackBar customSnackBar;
    /**
     * The "from" extra; null when the starter sent none, which goBack treats like any value other
     * than "visit_web".
     */
    String from;
    Typeface mirza, poiret_one;

    RelativeLayout main_layout;
    TextView signup_title;
    EditText signup_name, signup_email, signup_password, signup_company;
    Button btn_cloud_signup;
    ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sign_up);
        changeStatusBarColor();

        cd = new ConnectionDetector(this);
        customToast = new CustomToast(this);
        customSnackBar = new CustomSnackBar(this);
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        from = getIntent().getStringExtra("from");

        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        signup_title = (TextView) findViewById(R.id.signup_title);
        signup_name = (EditText) findViewById(R.id.signup_name);
        signup_email = (EditText) findViewById(R.id.signup_email);
        signup_password = (EditText) findViewById(R.id.signup_password);
        signup_company = (EditText) findViewById(R.id.signup_company);
        btn_cloud_signup = (Button) findViewById(R.id.btn_cloud_signup);
        back_img = (ImageView) findViewById(R.id.back_img);

        signup_title.setTypeface(poiret_one);
        btn_cloud_signup.setTypeface(mirza);

        btn_cloud_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Status bar colouring needs API 21; on older versions the default bar stays.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    private void signUp() {
        String name = signup_name.getText().toString().trim();
        String email = signup_email.getText().toString().trim();
        // The password is trimmed too, so spaces typed at either end are not sent.
        String password = signup_password.getText().toString().trim();
        String company = signup_company.getText().toString().trim();

        // Only the first failing check gets an error, e.g. an empty name together with a bad email
        // marks just the name.
        if (TextUtils.isEmpty(name)) {
            signup_name.setError("Please enter your name");
        } else if (TextUtils.isEmpty(email)) {
            signup_email.setError("Please enter email");
        } else if (!email.matches(CreateProject.emailPattern)) {
            signup_email.setError("Please enter valid email");
        } else if (TextUtils.isEmpty(password)) {
            signup_password.setError("Please enter password");
        } else if (TextUtils.isEmpty(company)) {
            signup_company.setError("Please enter company name");
        } else if (!cd.isConnectingToInternet()) {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
        } else {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put throws only for a null key or a non-finite number, so with these
            // string values the catch does not run.
            try {
                jsonObject.put("name", name);
                jsonObject.put("email", email);
                jsonObject.put("password", password);
                jsonObject.put("company", company);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each valid tap starts a new task; the non-cancelable dialog from onPreExecute blocks
            // further taps until it is dismissed.
            new CloudSignUpAPI(jsonObject).execute();
        }
    }

    /**
     * Posts the sign-up form to the cloud server.
     */
    private class CloudSignUpAPI extends AsyncTask<String, Void, Boolean> {
        String signUpURL, str_json, status, msg;
        ProgressDialog dialog;
        JSONObject jsonObject, json = null;

        public CloudSignUpAPI(JSONObject mJsonObject) {
            jsonObject = mJsonObject;
            // Built once at construction from Config.CLOUD_DOMAIN_URL.
            signUpURL = Config.CLOUD_DOMAIN_URL + "/signup.json";
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts.
            dialog = ProgressDialog.show(CloudSignUpActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(String... param) {
            try {
                str_json = new Jsonparsewithobject().postData(signUpURL, jsonObject);
                // If posting or parsing throws before this assignment, json stays null and
                // onPostExecute reports a connection problem; a reply that parses but has no
                // status falls through to the error branch.
                json = new JSONObject(str_json);
                if (json.has("status")) {
                    status = json.getString("status");
                }
                // Skipping a JSON null keeps msg null instead of the text "null" that getString
                // would return.
                if (json.has("msg") && !json.isNull("msg")) {
                    msg = json.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results reach onPostExecute through the task's fields, not through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (json == null) {
                customToast.show_error("Something is wrong with your internet connection.Please try again later.");
            } else if ("OK".equalsIgnoreCase(status)) {
                customToast.show_success(msg);
                // Finished before LoginActivity starts, so back from the login screen does not
                // return to this form.
                finish();
                Intent intent = new Intent(CloudSignUpActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                customToast.show_error(msg);
            }
        }
    }

    private void goBack() {
        finish();
        Intent intent;
        if ("visit_web".equals(from)) {
            intent = new Intent(CloudSignUpActivity.this, VisitOurWebsite.class);
        } else {
            intent = new Intent(CloudSignUpActivity.this, ChooseUserTypeActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; goBack then finishes again and opens
        // the screen to return to.
        super.onBackPressed();
        goBack();
    }
}

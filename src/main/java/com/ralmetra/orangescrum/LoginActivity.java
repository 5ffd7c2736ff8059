/*
 * Runs the sign-in screen. onCreate picks the server base URL from the stored community URL, then
 * the stored self-hosted URL, then the cloud constant, and hides the sign-up links when a stored
 * server is in use. signIn checks the typed email, the password and connectivity, then posts them
 * with either the stored api_access_code or the app token pair to DOMAIN_URL/login.json through
 * the application's Volley queue. On status OK it saves the token, user id, credentials, login
 * flags and per-company lists in TinyDB and the profile fields in MyPrefs, then opens
 * LaunchPadActivity. forgotPassword posts the email to DOMAIN_URL/forgotPassword.json on an
 * AsyncTask and toasts the server's message.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.MyApplication;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;
import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;

/**
 * Sign-in screen. It logs in against the stored community or self-hosted server, else the cloud,
 * and on success stores the login state and opens the company launchpad.
 */
public class LoginActivity extends AppCompatActivity {

    // Filled by LoginActivity_ViewBinding.
    Button signin_button;
    MaterialEditText user_email, user_password;
    CheckBox password_checkbox;
    SwitchCompat usertype_switch;
    TextView usertype_selected_text, os_text, sigin_up_text, login_title, forget_password_text;
    RelativeLayout main_layout, signup_layout;
    LinearLayout or_layout;
    HTextView tagline;
    ImageView back_img;

    /**
     * Name of the private SharedPreferences file that receives the profile fields after a
     * successful login.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    TinyDB preference_db;
    ConnectionDetector cd;
    CustomToast customToast;
    CustomSnackBar customSnackBar;
    /**
     * Set once in onCreate. DOMAIN_URL is the base that every request path here is appended to,
     * and the two stored URLs also decide the login parameters and the community flag saved after
     * login.
     */
    String community_url, selfhosted_url, DOMAIN_URL;
    Typeface mirza, poiret_one;
    /**
     * The sign-in progress dialog, shared by signIn and dismissDialog; ForgotPasswordAPI keeps a
     * dialog of its own.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        changeStatusBarColor();

        preference_db = new TinyDB(this);
        cd = new ConnectionDetector(this);
        customToast = new CustomToast(this);
        customSnackBar = new CustomSnackBar(this);
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        // The community URL wins when both are stored, and the label then reads Community. When
        // neither is stored, the cloud constant from Config is used and the label reads Cloud.
        if (!TextUtils.isEmpty(community_url)) {
            DOMAIN_URL = community_url;
            usertype_selected_text.setText("Community");
        } else if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
            usertype_selected_text.setText("Self Hosted");
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            usertype_selected_text.setText("Cloud");
        }

        // Cloud sign-up only makes sense for the cloud edition.
        if (!TextUtils.isEmpty(community_url) || !TextUtils.isEmpty(selfhosted_url)) {
            signup_layout.setVisibility(View.GONE);
            or_layout.setVisibility(View.GONE);
        }

        login_title.setTypeface(poiret_one);
        signin_button.setTypeface(mirza);

        password_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if (isChecked) {
                    user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the typed password after the display mode
                // switches.
                user_password.setSelection(user_password.getText().length());
            }
        });

        // One listener serves both the sign-up text and its layout. It finishes this screen before
        // opening CloudSignUpActivity, so this screen is no longer on the back stack behind
        // sign-up.
        View.OnClickListener signUpClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(LoginActivity.this, CloudSignUpActivity.class);
                startActivity(intent);
            }
        };
        sigin_up_text.setOnClickListener(signUpClick);
        signup_layout.setOnClickListener(signUpClick);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // After a one-second delay the brand text is set and scaled in, and the tagline animates
        // with the evaporate effect. The Handler posts to the looper of the thread running
        // onCreate, which is the main thread.
        final Animation scale_animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                os_text.setText("rangeScrum");
                os_text.startAnimation(scale_animation);

                tagline.setAnimateType(HTextViewType.EVAPORATE);
                tagline.animateText("#1 Task Management Software");
            }
        }, 1000);
    }

    /**
     * Colours the status bar with bg_dark_color on Lollipop and later. The translucent flag is
     * cleared and the draw-background flag is set so that setStatusBarColor takes effect; earlier
     * versions keep the theme's bar.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * Validates in order the email, the password and connectivity, stopping at the first failure
     * with a field error or a snackbar. Only then does it build the body and queue the request, so
     * rejected input never shows the dialog. Both values are trimmed, so a password made only of
     * spaces counts as empty.
     */
    void signIn() {
        final String email = user_email.getText().toString().trim();
        final String password = user_password.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            user_email.setError("Please enter email");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            user_password.setError("Please enter password");
            return;
        }
        if (!cd.isConnectingToInternet()) {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // Logins to a stored server send the stored api_access_code, and cloud logins send the app
        // token and secret pair instead. The same test later decides the
        // community_user_logged_in_once flag.
        if (!TextUtils.isEmpty(community_url) || !TextUtils.isEmpty(selfhosted_url)) {
            params.put("api_access_code", preference_db.getString("api_access_code"));
        } else {
            params.put("OS_APP_TOKEN", "YOUR_OS_APP_TOKEN");
            params.put("OS_APP_SECRET", "YOUR_OS_APP_SECRET");
        }
        // The string pairs become the JSON body, and a JsonObjectRequest with a non-null body is
        // sent as a POST.
        JSONObject jobj = new JSONObject(params);

        // The dialog is not cancelable, so a second login cannot start while one is pending. Both
        // the response path and the error path dismiss it through dismissDialog.
        dialog = ProgressDialog.show(LoginActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        JsonObjectRequest myReq = new JsonObjectRequest(DOMAIN_URL + "/login.json",
                jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed first, so every outcome below, including a parse
                        // exception, leaves no dialog on screen.
                        dismissDialog();
                        try {
                            // A missing or null status stays empty and is handled as a failure
                            // that shows the server's msg.
                            String status = "";
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }

                            if (status.contentEquals("OK")) {
                                // results, auth_token and companies.company are required. If any
                                // of them is missing, the getter throws and the catch shows the
                                // connection error instead of logging in.
                                JSONObject results = response.getJSONObject("results");
                                String auth_token = results.getString("auth_token");

                                // These defaults are kept when user.info or one of its keys is
                                // absent. info_email falls back to the typed email.
                                String first_name = "", last_name = "", short_name = "", info_email = email, img_url = "", login_id = "";
                                if (results.has("user") && !results.isNull("user")) {
                                    JSONObject users = results.getJSONObject("user");
                                    if (users.has("info") && !users.isNull("info")) {
                                        JSONObject info = users.getJSONObject("info");
                                        if (info.has("first_name") && !info.isNull("first_name")) {
                                            first_name = info.getString("first_name");
                                        }
                                        if (info.has("last_name") && !info.isNull("last_name")) {
                                            last_name = info.getString("last_name");
                                        }
                                        if (info.has("short_name") && !info.isNull("short_name")) {
                                            short_name = info.getString("short_name");
                                        }
                                        if (info.has("email") && !info.isNull("email")) {
                                            info_email = info.getString("email");
                                        }
                                        if (info.has("img_url") && !info.isNull("img_url")) {
                                            img_url = info.getString("img_url");
                                        }
                                        if (info.has("id") && !info.isNull("id")) {
                                            login_id = info.getString("id");
                                        }
                                    }
                                }

                                // Per company: the change timestamp at login ("id##timestamp", which
                                // LaunchPadActivity reads) and the names of the paid ones (no trial banner).
                                ArrayList<String> change_time = new ArrayList<>();
                                ArrayList<String> expiry_project = new ArrayList<>();
                                JSONArray company = results.getJSONObject("companies").getJSONArray("company");
                                for (int i = 0; i < company.length(); i++) {
                                    JSONObject c = company.getJSONObject(i);
                                    // Each entry joins the company id and its change_timestamp
                                    // with "##", using "0" when the key is absent; for example, id
                                    // 12 with timestamp 1600 gives "12##1600".
                                    change_time.add(c.getString("id") + "##" + c.optString("change_timestamp", "0"));
                                    // Only companies whose subscription is exactly "paid" are
                                    // listed by name. An absent key gives an empty string and is
                                    // skipped.
                                    if ("paid".equals(c.optString("subscription"))) {
                                        expiry_project.add(c.getString("name"));
                                    }
                                }
                                preference_db.putListString("change_time", change_time);
                                preference_db.putListString("expiry_project", expiry_project);

                                preference_db.putString("auth_token", auth_token);
                                preference_db.putString("login_id", login_id);
                                preference_db.putString("email", email);
                                preference_db.putString("password", password);
                                // is_logged_in and logged_in_once are set together.
                                // community_user_logged_in_once is true when a community or
                                // self-hosted URL was stored and false for a cloud login.
                                preference_db.putBoolean("is_logged_in", true);
                                preference_db.putBoolean("logged_in_once", true);
                                preference_db.putBoolean("community_user_logged_in_once",
                                        !TextUtils.isEmpty(community_url) || !TextUtils.isEmpty(selfhosted_url));

                                SharedPreferences shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                // First and last name are joined by a space and trimmed, so a
                                // missing half leaves no stray space; if both are missing the
                                // result is an empty string.
                                editor.putString("full_name", (first_name + " " + last_name).trim());
                                editor.putString("short_name", short_name);
                                editor.putString("email", info_email);
                                editor.putString("imgurl", img_url);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so LaunchPadActivity already sees these
                                // values.
                                editor.apply();

                                // Finishing before starting the launchpad keeps the login screen
                                // off the back stack.
                                finish();
                                Intent intent = new Intent(LoginActivity.this, LaunchPadActivity.class);
                                startActivity(intent);
                            } else {
                                // msg stays null when the server sends none, and that null is
                                // passed to show_error unchanged.
                                String msg = null;
                                if (response.has("msg") && !response.isNull("msg")) {
                                    msg = response.getString("msg");
                                }
                                customToast.show_error(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            customToast.show_error("Something is wrong with your internet connection.Please try again later.");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this once its retries are used up, for timeouts, connection errors
                // and non-2xx responses.
                dismissDialog();
                customToast.show_error("Something is wrong with your internet connection.Please try again later.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a Content-Type header declaring a JSON body alongside the request's JSON
                // payload.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Uses the app-wide socket timeout from Config with Volley's default retry count and
        // backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The shared queue from MyApplication runs the request off the main thread and delivers
        // both listeners back on the main thread.
        MyApplication.getInstance().getRequestQueue().add(myReq);
    }

    /**
     * Checks for a null dialog or one that is already gone, so both Volley callbacks can call this
     * without further checks.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Needs only the email. It builds a one-key body holding that email and hands it to
     * ForgotPasswordAPI, which posts to the DOMAIN_URL chosen in onCreate.
     */
    void forgotPassword() {
        String email = user_email.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            user_email.setError("Please enter email");
            return;
        }
        if (!cd.isConnectingToInternet()) {
            customSnackBar.showSnackbar(main_layout, "No internet connection!");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ForgotPasswordAPI(jsonObject).execute();
    }

    /**
     * Asks the server to send a password reset for the typed email.
     */
    private class ForgotPasswordAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * These are written in doInBackground and read in onPostExecute; AsyncTask makes the
         * background writes visible to onPostExecute.
         */
        String forgotPasswordURL, str_json, status, msg;
        ProgressDialog dialog;
        JSONObject jsonObject, json = null;

        public ForgotPasswordAPI(JSONObject mJsonObject) {
            jsonObject = mJsonObject;
            // The URL is fixed when the task is built, from the DOMAIN_URL at that moment.
            forgotPasswordURL = DOMAIN_URL + "/forgotPassword.json";
        }

        @Override
        protected void onPreExecute() {
            // A separate non-cancelable dialog; this field hides the activity's dialog field
            // inside the task.
            dialog = ProgressDialog.show(LoginActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(String... param) {
            try {
                // If postData throws or its reply does not parse as JSON, json stays null and
                // onPostExecute shows the connection error.
                str_json = new Jsonparsewithobject().postData(forgotPasswordURL, jsonObject);
                json = new JSONObject(str_json);
                if (json.has("status")) {
                    status = json.getString("status");
                }
                if (json.has("msg") && !json.isNull("msg")) {
                    msg = json.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null json means the call or the parse failed. A parsed reply counts as success
            // when its status equals OK ignoring case, so "ok" also passes; any other status shows
            // msg as an error.
            if (json == null) {
                customToast.show_error("Something is wrong with your internet connection.Please try again later.");
            } else if ("OK".equalsIgnoreCase(status)) {
                customToast.show_success(msg);
            } else {
                customToast.show_error(msg);
            }
        }
    }

    /**
     * The back key and the back image both lead here: this screen finishes and
     * ChooseUserTypeActivity opens in its place.
     */
    private void goBack() {
        finish();
        Intent intent = new Intent(LoginActivity.this, ChooseUserTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and goBack then opens the
        // user-type chooser.
        super.onBackPressed();
        goBack();
    }
}

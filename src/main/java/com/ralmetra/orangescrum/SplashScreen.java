/*
 * Shows an animated splash screen, then after 4000 ms posts the installed version code to a
 * version-compare endpoint on a background task and routes the user from its reply. A newer server
 * version opens a full-screen update dialog; otherwise, or when no reply parses,
 * moveToNextActivity picks the next screen from login flags stored in preference_db. The
 * background task writes version and forcableUpdate, which the main thread reads only after
 * onPostExecute. getCompanyDetails logs in again with stored credentials over Volley, saves the
 * token and company list, and opens the launch pad.
 */
package com.ralmetra.orangescrum;

import Model.CompanyList;

import Parser.Jsonparsewithobject;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.firebase.client.Firebase;

import db.TinyDB;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;
import utilities.CustomToast;

public class SplashScreen extends Activity{
    /**
     * Checked only when the user is already logged in, to block entering the launch pad while
     * offline.
     */
    ConnectionDetector cd;
    CustomSnackBar customSnackBar;
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    TinyDB preference_db;
    /**
     * Base URL for the login request only: the stored self-hosted URL when non-empty, else the
     * cloud domain; the version check always uses the cloud domain.
     */
    String DOMAIN_URL;
    /**
     * A non-empty community_url makes the login body carry an api_access_code instead of the app
     * token pair.
     */
    String community_url, selfhosted_url;
    Typeface amatica, lato, mirza, poiret_one;
    CustomToast customToast;
    /**
     * Hidden sizing view whose measured height is saved to preferences in updateSizeInfo.
     */
    Button forheight;
    /**
     * Set from the version reply; "true" in any letter case hides the skip button in the update
     * dialog.
     */
    String forcableUpdate;
    /**
     * Latest version from the server; it stays 0 when the reply lacks "status", so
     * checkVersionCode proceeds for any non-negative installed version code.
     */
    int version;
    /**
     * Kept in a field so onDestroy can drop the delayed version-check runnable.
     */
    Handler handler;
    int current_version=BuildConfig.VERSION_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_new);

        // The legacy Firebase client needs an Android context before any Firebase reference is
        // made.
        Firebase.setAndroidContext(SplashScreen.this);

        // Must follow setContentView, because the generated binding looks up main_layout in the
        // inflated layout and fails if it is absent.
        ButterKnife.bind(this);

        // initialize class variables
        cd                 = new ConnectionDetector(SplashScreen.this);
        customSnackBar  = new CustomSnackBar(SplashScreen.this);
        customToast     = new CustomToast(this);

        forheight = findViewById(R.id.demoforheight);

        amatica = Typeface.createFromAsset(this.getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(this.getAssets(), "fonts/Mirza-Regular.ttf");
        // These must load before startAnimations, which sets poiret_one on the logo text.
        poiret_one = Typeface.createFromAsset(this.getAssets(), "fonts/PoiretOne-Regular.ttf");

        changeStatusBarColor();

        preference_db = new TinyDB(SplashScreen.this);
        community_url = preference_db.getString("community_url");

        selfhosted_url = preference_db.getString("self_hosted_url");
        // For example, an empty stored self_hosted_url sends login requests to
        // Config.CLOUD_DOMAIN_URL.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }

        startAnimations();

        handler=new Handler();
        // The version check starts after 4000 ms so the logo animations can run first; the
        // runnable keeps this activity referenced until it fires or the activity is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CurrentApiVersionApi currentApiVersionApi = new CurrentApiVersionApi(current_version);
                currentApiVersionApi.execute();
            }
        },4000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, so the version check never starts a
            // progress dialog on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, so forheight has a real height here; it runs on both gaining
        // and losing focus and overwrites the stored value each time.
        updateSizeInfo();
    }

    private void updateSizeInfo() {

        int linebttm = forheight.getHeight();
        System.out.println("bheight-->"+linebttm);

        // Stored under "fooditemsize" in the "MyPref" file; commit writes synchronously on the UI
        // thread.
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("fooditemsize", linebttm); // Saving button height
        editor.commit(); // commit changes
    }

    //FUNCTION :  TO MAKE A POST REQUEST TO THE SYSTEM AND VERFY THE CREDENTIALS ENTER FOR LOGIN
    public void getCompanyDetails() {

        // Google sign-in sends the stored email and google_id as the token; otherwise the stored
        // email and password go in the body.
        Map<String, String> params = new HashMap<>();
        if(preference_db.getBoolean("google_logged_in", false)) {
            params.put("googleEmail", preference_db.getString("email"));
            params.put("googleToken", preference_db.getString("google_id"));
        }
        else {
            params.put("email", preference_db.getString("email"));
            params.put("password", preference_db.getString("password"));
        }

        // Community users authenticate with their access code; everyone else sends the fixed app
        // token and secret pair.
        if (!TextUtils.isEmpty(community_url)) {
            params.put("api_access_code", preference_db.getString("api_access_code"));
        }
        else{
            params.put("OS_APP_TOKEN", "YOUR_OS_APP_TOKEN");
            params.put("OS_APP_SECRET", "YOUR_OS_APP_SECRET");
        }

        JSONObject json_params = new JSONObject(params);

        // Volley posts json_params as the body to the login endpoint and calls one of the two
        // listeners on the main thread.
        JsonObjectRequest jr = new JsonObjectRequest(DOMAIN_URL + "/login.json", json_params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing or null status becomes "", so only an exact "OK" reaches the
                    // success branch and everything else shows the error toast.
                    String status = response.has("status") && !response.isNull("status") ? response.getString("status") : "";
                    if (status.contentEquals("OK")) {

                        JSONObject results = response.has("results") && !response.isNull("results") ? response.getJSONObject("results") : null;

                        String auth_token = results.has("auth_token") && !results.isNull("auth_token") ? results.getString("auth_token") : null;
                        JSONObject company = results.has("companies") && !results.isNull("companies") ? results.getJSONObject("companies") : null;

                        JSONObject user = results.has("user") && !results.isNull("user") ? results.getJSONObject("user") : null;

                        JSONObject info = user.has("info") && !user.isNull("info") ? user.getJSONObject("info") : null;

                        String img_url = info.has("img_url") && !info.isNull("img_url") ? info.getString("img_url") : "";
                        String last_name = info.has("last_name") && !info.isNull("last_name") ? info.getString("last_name") : "";
                        String time_zone = info.has("time_zone") && !info.isNull("time_zone") ? info.getString("time_zone") : "";
                        String name = info.has("first_name") && !info.isNull("first_name") ? info.getString("first_name") : "";
                        String short_name = info.has("short_name") && !info.isNull("short_name") ? info.getString("short_name") : "";
                        String l_email = info.has("email") && !info.isNull("email") ? info.getString("email") : "";

                        // Each entry of companies.company becomes a CompanyList, with only the
                        // fields present and non-null in that entry set.
                        JSONArray companyarray = company.getJSONArray("company");

                        ArrayList<CompanyList> list = new ArrayList<>();

                        // Reset before parsing and replaced by the filled list after the loop, so
                        // other screens read the result through Config.
                        Config.company_list = new ArrayList<>();

                        for (int i = 0; i < companyarray.length(); i++) {

                            JSONObject jtemp = companyarray.getJSONObject(i);
                            CompanyList pro_list = new CompanyList();

                            if (jtemp.has("name") && !jtemp.isNull("name"))
                                pro_list.setCompanyName(jtemp.getString("name"));

                            if (jtemp.has("id") && !jtemp.isNull("id"))
                                pro_list.setId(jtemp.getString("id"));

                            if (jtemp.has("selected") && !jtemp.isNull("selected"))
                                pro_list.setSelected(jtemp.getString("selected"));

                            if (jtemp.has("short_name") && !jtemp.isNull("short_name"))
                                pro_list.setShortName(jtemp.getString("short_name"));

                            if (jtemp.has("user_type") && !jtemp.isNull("user_type"))
                                pro_list.setUserType(jtemp.getString("user_type"));

                            list.add(pro_list);
                        }

                        // Setting is_logged_in makes later launches take the launch-pad branch of
                        // moveToNextActivity.
                        preference_db.putString("auth_token", auth_token);
                        preference_db.putBoolean("is_logged_in", true);
                        Config.company_list = list;

                        Intent i = new Intent(SplashScreen.this, LaunchPadActivity.class);
                        // The ArrayList goes in as a Serializable extra, so its elements must be
                        // serializable when the intent is marshalled.
                        i.putExtra("data", list);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // Finishing removes the splash from the back stack, so back from the
                        // launch pad does not return here.
                        finish();

                    } else {
                        customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for timeouts, connection failures and non-2xx responses once retries run
                // out.
                customToast.show_error("The server is taking too long to respond OR something is wrong with your internet connection.Please try again later.");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Each attempt waits Config.MY_SOCKET_TIMEOUT_MS, and Volley resends up to the default
        // retry count with the default backoff multiplier.
        jr.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue from MyApplication sends the request off the main thread.
        MyApplication.getInstance().getRequestQueue().add(jr);
    }

    //FUNCTION :  TO HANDLE THE ANIMATION FOR THE APP LOGO
    private void startAnimations() {

        // reset rewinds the animation and clearAnimation stops any running one, so each start
        // plays from the beginning; the container and the logo get separate animations.
        Animation an = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.ds);
        an.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(an);

        an = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.translate);
        an.reset();
        TextView tv = (TextView) findViewById(R.id.logo);
        tv.setTypeface(poiret_one);
        tv.clearAnimation();
        tv.startAnimation(an);
    }

    //FUNCTION :  TO CHANGE THE STATUSBAR COLOR
    public void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21; the window must draw system bar backgrounds
        // and drop translucency for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = SplashScreen.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(SplashScreen.this.getResources().getColor(R.color.orange_dark));
        }
    }

    //FUNCTION :  TO MOVE TO THE NEXT ACTIVITY AFTER THE SPLASH SCREEN LOADED
    private void moveToNextActivity(){
        // Logged in and online opens the launch pad; logged in but offline shows a snackbar and
        // leaves the user on the splash; otherwise either once-flag opens the user-type chooser,
        // and a first run opens ConfirmUser.
        if (preference_db.getBoolean("is_logged_in", false)) {
            if (cd.isConnectingToInternet()) {
                Intent i = new Intent(SplashScreen.this, LaunchPadActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            } else {
                customSnackBar.showSnackbar(main_layout, "No internet connection!");
            }
        } else {

            if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                Intent i = new Intent(SplashScreen.this, ChooseUserTypeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            } else if (preference_db.getBoolean("logged_in_once", false)) {
                Intent i = new Intent(SplashScreen.this, ChooseUserTypeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            } else {
                Intent i = new Intent(SplashScreen.this, ConfirmUser.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    }
    //FUNCTION : COMPARE API CURRENT VERSION CODE WITH NEW
    private void checkVersionCode() {

        // For example, with installed code 12, a server version of 13 opens the dialog, while 12
        // or 0 proceeds.
        if (version <= current_version) {
            moveToNextActivity();
        } else {
            forceUpdate_dialog();
        }
    }
    // FUNCTION : DIALOG TO UPDATE APPLICATION FROM PLAYSTORE
    public void forceUpdate_dialog() {

        // The full-screen, non-cancelable dialog cannot be closed with back; only the skip button,
        // when shown, dismisses it and continues.
        final Dialog force_dialog = new Dialog(SplashScreen.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        force_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        force_dialog.setContentView(R.layout.force_build_update_dialog);
        force_dialog.setCancelable(false);
        Button app_update_btn = (Button) force_dialog.findViewById(R.id.app_forceble_update_btn);
        Button skip_update_btn = (Button) force_dialog.findViewById(R.id.app_skip_update_btn);
        if (forcableUpdate.equalsIgnoreCase("true")) {
            skip_update_btn.setVisibility(View.GONE);
        }
        app_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button leaves the dialog open, so returning from the store shows it
                // again.
                redirectToPlaystore();
            }
        });

        skip_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                force_dialog.dismiss();
                moveToNextActivity();
            }
        });
        force_dialog.show();
    }

    //FUNCTION : OPEN APPLICATION UPDATE PAGE IN PLAY STORE
    private void redirectToPlaystore() {

        // Links to this app's store page
        final String appPackageName = getPackageName();
        try {
            // Launch the Play Store app from app's store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // Launch a web browser intent if play store is somehow absent on the device
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Built and run once from the delayed runnable; the constructor prepares the request body and
     * doInBackground fills the enclosing activity's version fields.
     */
    private class CurrentApiVersionApi extends AsyncTask<String,Void,Boolean> {
        ProgressDialog dialog;
        String str_json,msg,status;
        String compareVersionURL= Config.CLOUD_DOMAIN_URL+"/compareApiVersion.json";
        JSONObject jsonObject,json =null;
        int curr_app_version;

        /**
         * The body becomes {"curr_app_version": n, "device_type": "android"}; a put failure is
         * only logged, leaving the body partly filled.
         */
        public CurrentApiVersionApi (int curr_app_version){
            this.curr_app_version=curr_app_version;
            try {
                jsonObject=new JSONObject();
                jsonObject.put("curr_app_version",this.curr_app_version);
                jsonObject.put("device_type","android");

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks touches until onPostExecute dismisses it.
            dialog=ProgressDialog.show(SplashScreen.this,"","Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // json is non-null only when the reply parsed as a JSON object; otherwise the app
            // continues without a version check.
            if(json!=null) {
                checkVersionCode();
            }
            else if(json==null){
                moveToNextActivity();
            }
            else{
                Toast.makeText(SplashScreen.this, "Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Boolean doInBackground(String... args) {
            try {
                // postData runs synchronously on the background thread, and any failure, including
                // unparseable text, lands in the catch below.
                str_json=new Jsonparsewithobject().postData(compareVersionURL, jsonObject);
                json=new JSONObject(str_json);
                if(json!=null ){
                    // Without "status" the version fields stay untouched; a missing
                    // latestAppVersion or forcableUpdate, or a non-numeric version, throws and is
                    // caught, so version keeps its earlier value.
                    if(json.has("status")) {
                        String appVersion = json.getString("latestAppVersion");
                        forcableUpdate = json.getString("forcableUpdate");
                        version = Integer.parseInt(appVersion);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // onPostExecute ignores this result and decides from json alone.
            return null;
        }
    }
}

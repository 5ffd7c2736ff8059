/*
 * Shows the launch screen that logs the stored user in again and lists the companies the server
 * returns. onCreate restores the saved timestamp map, picks the server URL and, when the device is
 * online, calls getCompanyDetails. That method posts the stored credentials to DOMAIN_URL +
 * "/login.json" through the app's shared Volley queue. The response handler saves the new auth
 * token, fills the RecyclerView through CompanyRecyclerAdapter and hides the loader. A floating
 * button asks for confirmation, clears the login flags and server URLs, and opens
 * ChooseUserTypeActivity. A handler starts the title and tagline animations after one second.
 */
package com.ralmetra.orangescrum;

import Model.CompanyList;

import adapter.CompanyRecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MyApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

import db.TinyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.RotateLoading;

public class LaunchPadActivity extends AppCompatActivity {


    /**
     * These views are injected by ButterKnife.bind in onCreate and stay null until that call, so
     * nothing may use them earlier.
     */
    @BindView(R.id.company_recyclerview)
    RecyclerView company_recyclerview;
    @BindView(R.id.loaderLayout)
    RelativeLayout loaderLayout;
    @BindView(R.id.rotate_loading)
    RotateLoading rotate_loading;
    @BindView(R.id.tagline)
    HTextView tagline;
    @BindView(R.id.os_text)
    TextView os_text;
    @BindView(R.id.text_launchpad)
    TextView text_launchpad;
    CompanyRecyclerAdapter adapter;
    String DOMAIN_URL;
    ConnectionDetector cd;
    CustomToast customToast;
    String community_url,selfhosted_url;
    Typeface poiret_one;
    TinyDB preference_db;

    /**
     * Name of a SharedPreferences file, separate from TinyDB, that holds "usertype".
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Rebuilt from scratch on each successful login response before it is handed to the adapter.
     */
    ArrayList<CompanyList> list = new ArrayList<>();

    /**
     * Raw entries of the form "key##value", loaded from the TinyDB list "change_time".
     */
    public static ArrayList<String> arr_timestamp = new ArrayList<>();
    /**
     * Built from arr_timestamp in onCreate. For example "abc##123" is stored as key "abc" with
     * value "123".
     */
    public static HashMap<String, String> hm_change_timestamp = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_pad);

        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                logout();
            }
        });

        // Both static collections are replaced when this activity is created, so entries from an
        // earlier instance do not remain in the map.
        arr_timestamp = new ArrayList<String>();
        hm_change_timestamp = new HashMap<String, String>();
        ButterKnife.bind(this);
        changeStatusBarColor();

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        cd = new ConnectionDetector(this);
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        // Records that the launch pad was reached, under the stored key "from_lunchpad".
        preference_db.putString("from_lunchpad","true");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        Config.FROM_SIGN_UP = "false";

        Animation scale_animation = AnimationUtils.loadAnimation(this, R.anim.scale);

        text_launchpad.setTypeface(poiret_one);

        arr_timestamp = preference_db.getListString("change_time");

        // Must run before getCompanyDetails, which builds its login URL from DOMAIN_URL.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }


        if ((arr_timestamp != null) && (arr_timestamp.size() > 0)) {
            for (int i = 0; i < arr_timestamp.size(); i++) {
                // Each entry must contain "##". Without it, arr_str has one element and reading
                // index 1 throws.
                String arr_str[] = arr_timestamp.get(i).split("##");
                String key = arr_str[0];
                String value = arr_str[1];
                hm_change_timestamp.put(key, value);
            }
        }

        SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Stored in the static user_type so that other screens can read it. It is "" when nothing
        // is saved.
        user_type = preferences.getString("usertype", "");

        // When offline, the loader is never shown and the list stays empty until the activity is
        // created again.
        if(cd.isConnectingToInternet()){
            getCompanyDetails();
        }else{
            customToast.show_alert("No internet connection");
        }


        // After one second the title text is set and animated, and the tagline starts its
        // evaporate animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                os_text.setText("rangeScrum");
                os_text.startAnimation(scale_animation);

                tagline.setAnimateType(HTextViewType.EVAPORATE);
                tagline.animateText("#1 Task Management Software");
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 6000);
    }

    /**
     * Swaps the list for the spinner. Every outcome of getCompanyDetails calls hideRotatingLoader,
     * so the list becomes visible again.
     */
    private void showRotatingLoader() {
        company_recyclerview.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.VISIBLE);
        rotate_loading.start();
    }

    private void hideRotatingLoader(){
        rotate_loading.stop();
        loaderLayout.setVisibility(View.GONE);
        company_recyclerview.setVisibility(View.VISIBLE);
    }



    public static String user_type;

    public void logout(){

        MaterialDialog logoutDialog = new MaterialDialog.Builder(this)
                .title("Log Out")
                .content("Do you want to Log Out ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Clearing both login flags means the next start does not treat the user
                        // as signed in, whichever login method was used.
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);

                        // finish only schedules the close, so the intent built below can still be
                        // started from this activity.
                        finish();
                        Intent intent = null;

                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            intent = new Intent(LaunchPadActivity.this, ChooseUserTypeActivity.class);
                        } else {
                            intent = new Intent(LaunchPadActivity.this, ChooseUserTypeActivity.class);
                        }

                        // Emptying the stored URLs means the next launch pad falls back to the
                        // cloud domain unless a server is chosen again.
                        preference_db.putString("community_url", "");
                        preference_db.putString("self_hosted_url", "");
                        preference_db.putString("api_access_code", "");
                        startActivity(intent);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        return;
                    }
                })
                .show();
    }

    public void changeStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the launcher's home screen is brought to the front so
        // the app moves to the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_HOME);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without taking any action; other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void getCompanyDetails(){
        showRotatingLoader();

        Map<String, String> params = new HashMap();
        // Google sign-in sends the Google email and token in place of the email and password.
        if (preference_db.getBoolean("google_logged_in",false)) {

            params.put("googleEmail", preference_db.getString("email"));
            params.put("googleToken", preference_db.getString("google_id"));
        }else {
            params.put("email", preference_db.getString("email"));
            params.put("password", preference_db.getString("password"));
        }

        // A community or self-hosted server gets the stored api_access_code; the cloud domain gets
        // the app token and secret pair instead.
        if (!TextUtils.isEmpty(community_url)) {
            params.put("api_access_code", preference_db.getString("api_access_code"));
        }else{
            if (!TextUtils.isEmpty(selfhosted_url)) {
                params.put("api_access_code", preference_db.getString("api_access_code"));
            }else{
                params.put("OS_APP_TOKEN", "YOUR_OS_APP_TOKEN");
                params.put("OS_APP_SECRET", "YOUR_OS_APP_SECRET");
            }
        }

        JSONObject jobj = new JSONObject(params);

        JsonObjectRequest myReq = new JsonObjectRequest(DOMAIN_URL + "/login.json",
                jobj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = "";
                            // status defaults to "", so a missing or null status takes the error
                            // branch.
                            if (response.has("status") && !response.isNull("status")) {
                                status = response.getString("status");
                            }

                            if (status.contentEquals("OK")) {

                                // When status is OK, the response must carry results, user, info
                                // and companies objects, because they are used directly below.
                                JSONObject results = null;
                                if (response.has("results") && !response.isNull("results")) {
                                    results = response.getJSONObject("results");
                                }

                                String auth_token = null;
                                JSONObject comapnies = null;
                                if (results.has("auth_token") && !results.isNull("auth_token")) {
                                    auth_token = results.getString("auth_token");
                                }

                                if (results.has("companies") && !results.isNull("companies")) {
                                    comapnies = results.getJSONObject("companies");
                                }

                                JSONObject users = null;
                                if (results.has("user") && !results.isNull("user")) {
                                    users = results.getJSONObject("user");
                                }

                                JSONObject info = null;
                                if (users.has("info") && !users.isNull("info")) {
                                    info = users.getJSONObject("info");
                                }

                                if (info.has("img_url") && !info.isNull("img_url")) {
                                    String img_url = info.getString("img_url");
                                }

                                if (info.has("last_name") && !info.isNull("last_name")) {
                                    String last_name = info.getString("last_name");
                                }

                                if (info.has("time_zone") && !info.isNull("time_zone")) {
                                    String time_zone = info.getString("time_zone");
                                }

                                if (info.has("first_name") && !info.isNull("first_name")) {
                                    String first_name = info.getString("first_name");
                                }

                                if (info.has("short_name") && !info.isNull("short_name")) {
                                    String short_name = info.getString("short_name");
                                }

                                if (info.has("email") && !info.isNull("email")) {
                                    String email = info.getString("email");
                                }



                                // Each element of companies.company becomes a CompanyList. A key
                                // that is missing or null leaves its setter uncalled, so that
                                // property keeps its default.
                                JSONArray companyArray = comapnies.getJSONArray("company");

                                list = new ArrayList<>();
                                // Config.company_list is reset to a new empty list on each
                                // successful login.
                                Config.company_list = new ArrayList<>();

                                for(int i=0;i<companyArray.length();i++) {

                                    JSONObject jsonObject = companyArray.getJSONObject(i);
                                    CompanyList companies = new CompanyList();

                                    if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                                        companies.setCompanyName(jsonObject.getString("name"));
                                    }

                                    if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                                        companies.setId(jsonObject.getString("id"));
                                    }

                                    if (jsonObject.has("selected") && !jsonObject.isNull("selected")) {
                                        companies.setSelected(jsonObject.getString("selected"));
                                    }

                                    if (jsonObject.has("short_name") && !jsonObject.isNull("short_name")) {
                                        companies.setShortName(jsonObject.getString("short_name"));
                                    }

                                    if (jsonObject.has("user_type") && !jsonObject.isNull("user_type")) {
                                        companies.setUserType(jsonObject.getString("user_type"));
                                    }

                                    list.add(companies);
                                }

                                // The token is saved under "auth_token", the key that InviteUser
                                // reads for its requests.
                                preference_db.putString("auth_token", auth_token);
                                preference_db.putBoolean("is_logged_in", true);

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());

                                // setHasFixedSize tells the RecyclerView that changes to adapter
                                // content do not change its own size.
                                company_recyclerview.setHasFixedSize(true);
                                company_recyclerview.setLayoutManager(layoutManager);

                                adapter = new CompanyRecyclerAdapter(LaunchPadActivity.this,list);
                                company_recyclerview.setAdapter(adapter);
                                hideRotatingLoader();
                            } else {
                                // Any status other than "OK" shows a generic error and restores
                                // the list view.
                                customToast.show_error("Something is wrong with your internet connection.Please try again later.");
                                hideRotatingLoader();
                            }


                        }catch (JSONException e){
                            // Also reached when the "company" array is missing, because
                            // getJSONArray throws JSONException.
                            e.printStackTrace();
                            customToast.show_error("Something is wrong with your internet connection.Please try again later.");
                            hideRotatingLoader();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an error status, shows the same message
                // as a bad response.
                customToast.show_error("Something is wrong with your internet connection.Please try again later.");
                hideRotatingLoader();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON body so the server parses the posted credentials as JSON.
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // Uses the app-wide timeout from Config with Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(Config.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers the listener callbacks on the main thread, so they can update views
        // directly.
        MyApplication.getInstance().getRequestQueue().add(myReq);

    }
}

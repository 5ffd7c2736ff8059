/*
 * Shows and edits the signed-in user's profile and password. onCreate fills the name, short name
 * and email fields from the MyPrefs preferences and lets non-empty static values on
 * TaskListActivity override them. It then shows either a Picasso-loaded photo or a one-letter
 * avatar on a random colour. Two buttons switch between the profile and password panels; each
 * panel validates its fields, then an AsyncTask posts JSON to an endpoint under DOMAIN_URL and
 * reports the reply. The back arrow, both cancel links, the back key and each successful update
 * finish the screen and start TaskListActivity after writing from_lunchpad as false.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import db.TinyDB;

import java.util.Random;

import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;

public class MyProfile extends AppCompatActivity {
    /**
     * Name of the preferences file that supplies full_name, short_name, email, password and imgurl
     * in onCreate and receives the new names after a successful update.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    ConnectionDetector connectionDetector;
    CustomToast customToast;
    SharedPreferences shared;
    /**
     * onCreate sets DOMAIN_URL to the self-hosted url if one is stored, else to the cloud url.
     * Both AsyncTasks read it when they are constructed to build their endpoint.
     */
    String auth_token, community_url, selfhosted_url, img_url, curr_password, DOMAIN_URL;
    ImageView img_back_profile, profile_image, edit_icon, delete_icon, blur_profile_image;
    Button btn_profile, btn_chane_password;
    MaterialEditText edit_profile_fullname, edit_profile_shortname,
            edit_profile_email, edit_confirm_password,
            edit_old_password, edit_new_password;
    LinearLayout linear_profile_details, linear_password_details;
    Typeface mirza;
    TextView text_update, text_cancel, password_text_update, password_text_cancel;
    RelativeLayout img_name_layout, layout_profile;
    TextView user_name_first, user_type_text;
    TinyDB preference_db;
    /**
     * Radius passed to ScriptIntrinsicBlur in blur(); the intrinsic accepts values above 0 up to
     * 25.
     */
    private static final float BLUR_RADIUS = 15.0f;
    private int PICK_IMAGE = 1;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Assigned the running instance in onCreate, giving other classes a static handle to this
     * screen.
     */
    public static MyProfile myProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because its findViewById calls return null
        // otherwise.
        setContentView(R.layout.activity_my_profile);

        // Keeps the keyboard closed when the screen opens, even though the screen holds edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        preference_db = new TinyDB(this);
        customToast = new CustomToast(this);
        connectionDetector = new ConnectionDetector(this);
        // The token and urls come from TinyDB, not from the MyPrefs file read further down; the
        // two stores are used side by side.
        auth_token = preference_db.getString("auth_token");
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        mirza = Typeface.createFromAsset(getAssets(),
                "fonts/Mirza-Regular.ttf");
        user_type_text.setTypeface(mirza);
        myProfile = this;

        // TextUtils.isEmpty is true for both null and empty, so a missing self-hosted url falls
        // back to the cloud domain.
        if (!TextUtils.isEmpty(selfhosted_url)) {
            DOMAIN_URL = selfhosted_url;
        } else {
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
        }
        // set_user_type calls matches directly on TaskListActivity.curr_user_type, so that value
        // must be non-null by now.
        set_user_type();
        changeStatusBarColor();

        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        String user_name = shared.getString("full_name", "");
        String short_name = shared.getString("short_name", "");
        String email = shared.getString("email", "");
        curr_password = shared.getString("password", "");
        img_url = shared.getString("imgurl", "");


        // Preferences give the starting values, and the checks below replace each one when
        // TaskListActivity holds a non-empty value. For example, full_name "A" in preferences with
        // curr_user_name "B" shows "B".
        edit_profile_fullname.setText(user_name);
        edit_profile_shortname.setText(short_name);
        edit_profile_email.setText(email);

        // matches("") is a whole-string regex match against an empty pattern, so it is true only
        // for the empty string.
        if (TaskListActivity.curr_user_name != null && !TaskListActivity.curr_user_name.matches("")) {
            String curr_name = TaskListActivity.curr_user_name;
            edit_profile_fullname.setText(curr_name);
        }
        if (TaskListActivity.curr_short_name != null && !TaskListActivity.curr_short_name.matches("")) {
            String curr_sname = TaskListActivity.curr_short_name;
            edit_profile_shortname.setText(curr_sname);
        }
        if (TaskListActivity.curr_email != null && !TaskListActivity.curr_email.matches("")) {
            String curr_email = TaskListActivity.curr_email;
            edit_profile_email.setText(curr_email);
        }
        // A non-empty image url from TaskListActivity wins over imgurl from preferences and
        // decides which branch below runs.
        if (TaskListActivity.currr_img_url != null && !TaskListActivity.currr_img_url.matches("")) {
            img_url = TaskListActivity.currr_img_url;
        }

        // With no image url, the photo view is hidden and the letter avatar is shown. If the full
        // name is also empty, the layout stays visible with no letter or colour set here.
        if (img_url.matches("") || img_url == null) {
            img_name_layout.setVisibility(View.VISIBLE);
            profile_image.setVisibility(View.GONE);
            if(!edit_profile_fullname.getText().toString().matches("")) {
                // Takes the first character of the displayed full name, which may be the override
                // from TaskListActivity; setAllCaps shows it upper-case without changing the text.
                String letter = edit_profile_fullname.getText().toString().substring(0, 1);
                user_name_first.setAllCaps(true);
                user_name_first.setText(letter);
                Random rnd = new Random();
                // Alpha 255 makes the colour opaque and nextInt(256) gives 0 to 255 per channel,
                // so the avatar colour changes on each visit.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                img_name_layout.setBackgroundResource(R.drawable.profile_image_background);
                // getCurrent returns the drawable the background currently shows, and it is cast
                // to GradientDrawable so its fill can be recoloured. This needs
                // profile_image_background to resolve to a shape drawable.
                GradientDrawable drawable = (GradientDrawable) img_name_layout.getBackground().getCurrent();
                drawable.setColor(color);
                drawable.setStroke(1, color);
            }
        } else {
            profile_image.setVisibility(View.VISIBLE);
            img_name_layout.setVisibility(View.GONE);
        }
        // Runs in both branches; in the avatar branch the photo view is already hidden, and
        // setProfile_image catches any exception raised while starting the load.
        setProfile_image();
        // The two tab buttons mirror each other: the pressed one turns orange, the other turns
        // black, and only its panel stays visible.
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_profile.setTextColor(getResources().getColor(R.color.orange));
                btn_chane_password.setTextColor(getResources().getColor(R.color.black));
                linear_profile_details.setVisibility(View.VISIBLE);
                linear_password_details.setVisibility(View.GONE);
            }
        });

        btn_chane_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_chane_password.setTextColor(getResources().getColor(R.color.orange));
                btn_profile.setTextColor(getResources().getColor(R.color.black));
                linear_profile_details.setVisibility(View.GONE);
                linear_password_details.setVisibility(View.VISIBLE);
            }
        });

        // The email is shown but never sent, because UpdateProfileAPI posts only the name and
        // short name.
        edit_profile_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customToast.show_error("You can't edit Email");
            }
        });

        // The back arrow leaves the same way as the cancel links and back key: finish, mark
        // from_lunchpad false in TinyDB, then open TaskListActivity with the company name.
        img_back_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
                cIntent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(cIntent);
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
                cIntent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(cIntent);

            }
        });

        password_text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
                cIntent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(cIntent);
            }
        });

        // Both submit links only start validation; requests are sent from updateProfile and
        // changepassword once every check passes.
        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });
        password_text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changepassword();
            }
        });
    }

    /**
     * Each lookup needs setContentView to have run. layout_profile uses the same id as
     * img_name_layout, so both fields hold one view.
     */
    public void init() {
        profile_image = findViewById(R.id.profile_image);
        img_back_profile = findViewById(R.id.back_profile);
        btn_profile = findViewById(R.id.profile_btn);
        btn_chane_password = findViewById(R.id.change_password);
        edit_profile_fullname = findViewById(R.id.profile_fullname);
        edit_profile_shortname = findViewById(R.id.profile_shortname);
        edit_profile_email = findViewById(R.id.profile_email);
        edit_old_password = findViewById(R.id.old_password);
        edit_new_password = findViewById(R.id.new_password);
        edit_confirm_password = findViewById(R.id.confirm_password);
        text_update = findViewById(R.id.text_update);
        text_cancel = findViewById(R.id.text_cancel);
        password_text_update = findViewById(R.id.password_text_update);
        password_text_cancel = findViewById(R.id.password_text_cancel);
        user_name_first = findViewById(R.id.user_name_first);
        user_type_text = findViewById(R.id.user_type_text);
        linear_profile_details = findViewById(R.id.profile_details);
        linear_password_details = findViewById(R.id.password_details);
        img_name_layout = findViewById(R.id.img_name_layout);
        layout_profile = findViewById(R.id.img_name_layout);
    }

    /**
     * Returns a bitmap blurred with RenderScript: the input and an output bitmap are wrapped in
     * allocations, the Gaussian intrinsic runs with BLUR_RADIUS, and the result is copied back. A
     * null input returns null without creating a RenderScript context.
     */
    public Bitmap blur(Bitmap image) {
        if (image == null) return null;
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(this);
        // The blur script created next processes these allocations as four 8-bit channels per
        // pixel (U8_4).
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes only into tmpOut's allocation; copyTo moves those pixels into
        // outputBitmap, which is then returned.
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }

    /**
     * Picasso shows the user_icon placeholder until the image at img_url arrives, scaled to 800 by
     * 800 pixels. Any exception thrown while starting the request is printed, not passed on.
     */
    public void setProfile_image() {
        try {
            Picasso.get().load(img_url).placeholder(R.drawable.user_icon)
                    .resize(800, 800)
                    .into(profile_image);
        } catch (Exception e) {

            System.out.println(e);
        }
    }

    /**
     * Validates the trimmed names in order, full name then short name, so only the first empty one
     * gets an error. With both present and a connection, UpdateProfileAPI posts them with the auth
     * token and company id; offline, only an alert is shown.
     */
    public void updateProfile() {
        String name = edit_profile_fullname.getText().toString().trim();
        String short_name = edit_profile_shortname.getText().toString().trim();

        if (name.matches("")) {
            edit_profile_fullname.setError("Please enter the full name");
        } else if (short_name.matches("")) {
            edit_profile_shortname.setError("Please enter the short name");
        } else {
            if (connectionDetector.isConnectingToInternet()) {
                new UpdateProfileAPI(auth_token, Config.COMAPNY_ID, name, short_name).execute();
            } else {
                customToast.show_alert("Please check your internet connection");
            }
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so at most one field shows an
     * error per tap. All values are trimmed first, so a confirmation of " abc123 " matches a new
     * password of "abc123".
     */
    public void changepassword() {
        String oldpassword = edit_old_password.getText().toString().trim();
        String newpassword = edit_new_password.getText().toString().trim();
        String confirmpassword = edit_confirm_password.getText().toString().trim();

            if (oldpassword.matches("")) {
                edit_old_password.setError("Please enter the old password");
            } else if (newpassword.matches("")) {
                edit_new_password.setError("Please enter the new password");
            } else if (newpassword.length() <= 5) {
                // Reached when the trimmed new password has at most 5 characters: "abc12" fails
                // here, while "abc123" moves on to the confirm checks.
                edit_new_password.setError("password minimum six character");
            } else if (confirmpassword.matches("")) {
                edit_confirm_password.setError("Please enter the new confirm password");
            } else if (!confirmpassword.equals(newpassword)) {
                edit_confirm_password.setError("Password and confirm password did not match");
            } else {
                if (connectionDetector.isConnectingToInternet()) {
                    try {
                        // The server receives the old password and the new one twice, under
                        // old_pass, pas_new and pas_retype.
                        JSONObject para = new JSONObject();
                        para.put("auth_token", auth_token);
                        para.put("companyId", Config.COMAPNY_ID);
                        para.put("old_pass", oldpassword);
                        para.put("pas_new", newpassword);
                        para.put("pas_retype", confirmpassword);
                        new ChangePasswordAPI(para).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast.show_alert("Please check your internet connection");
                }
            }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; the code after it repeats
        // the back-arrow handler so TaskListActivity is opened again.
        super.onBackPressed();
        finish();
        Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
        cIntent.putExtra("company_name", Config.COMAPNY_NAME);
        preference_db.putString("from_lunchpad", "false");
        startActivity(cIntent);
    }

    /**
     * setStatusBarColor exists only from API 21, hence the version check. The status bar must be
     * non-translucent and drawn by the window for the colour to show.
     */
    public void changeStatusBarColor() {
        //change status bar color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_dark_color));
        }
    }

    public void set_user_type() {
        if (TaskListActivity.curr_user_type.matches("1")) {
            user_type_text.setText("I am an Owner");
        }
        if (TaskListActivity.curr_user_type.matches("2")) {
            user_type_text.setText("I am an Admin");
        }
        if (TaskListActivity.curr_user_type.matches("3") && TaskListActivity.curr_is_client.matches("0")) {
            user_type_text.setText("I am a User");
        }
        if (TaskListActivity.curr_user_type.matches("3") && TaskListActivity.curr_is_client.matches("1")) {
            user_type_text.setText("I am a Client");
        }
    }

    /**
     * Posts the edited names to /profile.json off the UI thread. doInBackground stores the parsed
     * reply, status and msg in fields that onPostExecute reads; onPostExecute decides from those
     * fields, not from its Boolean argument.
     */
    private class UpdateProfileAPI extends AsyncTask<String, Void, Boolean> {
        /**
         * Built when the task is constructed, so DOMAIN_URL must already be set by onCreate.
         */
        String status, updateProfile = DOMAIN_URL + "/profile.json";
        String auth_token, company_id, name, short_name, str_json, msg;
        JSONObject jsonObject, json = null;
        ProgressDialog dialog;

        /**
         * If a put throws, the error is printed and the task still runs with whatever keys were
         * added.
         */
        public UpdateProfileAPI(String auth_token, String company_id,
                                String name, String short_name) {
            try {
                jsonObject = new JSONObject();
                this.auth_token = auth_token;
                this.company_id = company_id;
                this.name = name;
                this.short_name = short_name;
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("companyId", this.company_id);
                jsonObject.put("name", this.name);
                jsonObject.put("short_name", this.short_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(MyProfile.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A refusal shows the server's message and saves nothing; on OK the saved names are read
            // from the fields, not from the response.
            if (json != null && !"OK".equals(status)) {
                customToast.show_alert(json.optString("msg"));
            } else if (json != null) {
                customToast.show_success(msg);
                String name = edit_profile_fullname.getText().toString().trim();
                String shortname = edit_profile_shortname.getText().toString().trim();
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("full_name", name);
                editor.putString("short_name", shortname);
                editor.commit();
                finish();
                Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
                cIntent.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad", "false");
                startActivity(cIntent);
            } else {
                // json stays null when the post or the parse threw, so any transport failure or
                // non-JSON reply lands here.
                customToast.show_error("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                Jsonparsewithobject jsob = new Jsonparsewithobject();
                str_json = jsob.postData(updateProfile, jsonObject);
                json = new JSONObject(str_json);
                // A reply without status leaves status null. onPostExecute then treats it as a
                // refusal and shows its msg, or an empty string if msg is missing too.
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    if (status.matches("OK")) {
                        // msg is read only on OK; a refusal's message is taken straight from json
                        // in onPostExecute.
                        msg = json.getString("msg");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Follows the same request flow as UpdateProfileAPI but posts the prepared password JSON to
     * /changePassword.json; unlike UpdateProfileAPI, it reads msg for every status.
     */
    private class ChangePasswordAPI extends AsyncTask<String, Void, Boolean> {
        String status;
        JSONObject jsonObject, json = null;
        String changePassword = DOMAIN_URL + "/changePassword.json";
        String str_json, msg;
        ProgressDialog dialog;

        public ChangePasswordAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(MyProfile.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // All three password fields are cleared on any parsed reply, success or refusal, so
            // the user retypes them after a failure.
            if (json != null) {

                edit_old_password.setText("");
                edit_new_password.setText("");
                edit_confirm_password.setText("");
                // Constant-first equals is false for a null status, so a reply without status
                // takes the refusal branch.
                if ("OK".equals(status)) {
                    customToast.show_success(msg);
                    finish();
                    Intent cIntent = new Intent(getBaseContext(), TaskListActivity.class);
                    cIntent.putExtra("company_name", Config.COMAPNY_NAME);
                    preference_db.putString("from_lunchpad", "false");
                    startActivity(cIntent);

                } else {
                    customToast.show_alert(msg);
                }
            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                Jsonparsewithobject jsob = new Jsonparsewithobject();
                str_json = jsob.postData(changePassword, jsonObject);
                json = new JSONObject(str_json);
                if (json != null && json.has("status")) {
                    status = json.getString("status");
                    if (status.matches("OK")) {
                        msg = json.getString("msg");
                    } else {
                        msg = json.getString("msg");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

}

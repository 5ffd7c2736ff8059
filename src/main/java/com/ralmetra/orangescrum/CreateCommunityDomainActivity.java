/*
 * Picks an edition, from the chooser's extras or, when opened any other way, from which server
 * addresses are stored, then pre-fills the URL and access code from TinyDB. On continue,
 * saveDomain validates the input and writes three keys so the edition can be worked out again
 * later: a self-hosted save clears community_url, and a community save writes the URL to both
 * keys. It then finishes and opens LoginActivity; back returns to ChooseUserTypeActivity.
 */
package com.ralmetra.orangescrum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import db.TinyDB;

/**
 * Takes the address of a community or self-hosted server and its access code (required for
 * community), stores them, then hands over to LoginActivity, which signs in against the stored address.
 */
public class CreateCommunityDomainActivity extends AppCompatActivity {

    TinyDB preference_db;
    String user_type;
    /**
     * False unless the starter passed true.
     */
    boolean from_usertype_page;
    Typeface mirza, poiret_one;

    TextView domain_title;
    EditText edit_domain_url, edit_access_code;
    Button btn_domain_continue;
    ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community_domain);
        changeStatusBarColor();

        preference_db = new TinyDB(this);
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        from_usertype_page = getIntent().getBooleanExtra("from_usertype_page", false);
        user_type = getIntent().getStringExtra("user_type");
        // Opened from a logout: the edition is the one stored before. Both editions store their
        // server as self_hosted_url, and a community server also as community_url.
        if (!from_usertype_page || TextUtils.isEmpty(user_type)) {
            // Only a non-empty self_hosted_url together with an empty community_url means
            // self-hosted; both empty, as before any save, or a stored community_url means
            // community.
            if (TextUtils.isEmpty(preference_db.getString("community_url"))
                    && !TextUtils.isEmpty(preference_db.getString("self_hosted_url"))) {
                user_type = "self_hosted";
            } else {
                user_type = "community";
            }
        }

        domain_title = (TextView) findViewById(R.id.domain_title);
        edit_domain_url = (EditText) findViewById(R.id.edit_domain_url);
        edit_access_code = (EditText) findViewById(R.id.edit_access_code);
        btn_domain_continue = (Button) findViewById(R.id.btn_domain_continue);
        back_img = (ImageView) findViewById(R.id.back_img);

        domain_title.setTypeface(poiret_one);
        btn_domain_continue.setTypeface(mirza);

        // user_type is non-null here, being either a non-empty extra or the fallback; any value
        // other than "self_hosted" shows the community screen.
        if (user_type.equals("self_hosted")) {
            domain_title.setText("Self Hosted Edition");
            edit_domain_url.setText(preference_db.getString("self_hosted_url"));
        } else {
            domain_title.setText("Community Edition");
            edit_domain_url.setText(preference_db.getString("community_url"));
        }
        // One key serves both editions, so switching edition keeps the last code entered.
        edit_access_code.setText(preference_db.getString("api_access_code"));

        btn_domain_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDomain();
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    private void saveDomain() {
        String domain_url = edit_domain_url.getText().toString().trim();
        String access_code = edit_access_code.getText().toString().trim();

        // Only emptiness is checked; the trimmed address is stored without any format check.
        if (TextUtils.isEmpty(domain_url)) {
            edit_domain_url.setError("Please enter server URL");
            return;
        }

        if (user_type.equals("self_hosted")) {
            preference_db.putString("self_hosted_url", domain_url);
            // Cleared so the edition check in onCreate reads this save as self-hosted next time.
            preference_db.putString("community_url", "");
            // Optional here; the login sends it for self-hosted servers too.
            preference_db.putString("api_access_code", access_code);
        } else {
            // Returning before any write leaves the earlier stored values untouched.
            if (TextUtils.isEmpty(access_code)) {
                edit_access_code.setError("Please enter access code");
                return;
            }
            preference_db.putString("community_url", domain_url);
            // Both branches write self_hosted_url, so it always holds the current server whichever
            // edition was saved.
            preference_db.putString("self_hosted_url", domain_url);
            preference_db.putString("api_access_code", access_code);
        }

        // Finished before LoginActivity starts, so back from login does not return here.
        finish();
        Intent intent = new Intent(CreateCommunityDomainActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    private void goBack() {
        finish();
        Intent intent = new Intent(CreateCommunityDomainActivity.this, ChooseUserTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; goBack then finishes again and opens
        // ChooseUserTypeActivity.
        super.onBackPressed();
        goBack();
    }
}

/*
 * Shows the edition picker screen. After binding views and loading fonts, it animates a heading
 * one second later and wires three buttons, each of which checks connectivity first. The cloud
 * button opens the login screen, while the other two open the domain screen with a user_type extra
 * naming the edition. Every button sets Config.FROM_SIGN_UP to "false" and finishes this screen
 * before starting the next one, so Back does not return here. init must run before click_function,
 * because the listeners go on the buttons that init looks up.
 */
package com.ralmetra.orangescrum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomSnackBar;

public class ChooseUserTypeActivity extends AppCompatActivity {

    Typeface amatica, lato , mirza , poiret_one;

    CustomSnackBar customSnackBar;
    ConnectionDetector cd;

    Button btn_cloud_user, btn_community_user ,btn_selfhosted_user;
    TextView text_iam;


    @BindView(R.id.main_layout)
    RelativeLayout main_layout;
    @BindView(R.id.usertype_text)
    HTextView usertype_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_type);
        // This fills main_layout and usertype_text. It must run before the delayed heading
        // animation and before any snackbar, because the snackbar uses main_layout as its anchor.
        ButterKnife.bind(this);
        cd = new ConnectionDetector(this);
        customSnackBar = new CustomSnackBar(this);

        // Fonts are created before init() because init applies mirza to the buttons and the label.
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        init();
        click_function();
        changeStatusBarColor();
        // The no-argument Handler posts to the main thread's looper here, so the runnable can
        // touch views. The heading starts its evaporate animation 1000 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                usertype_text.setAnimateType(HTextViewType.EVAPORATE);
                usertype_text.animateText("Choose your Orangescrum Edition");
                usertype_text.setTypeface(poiret_one);
            }
        }, 1000);
    }
    //change status bar color
    public void changeStatusBarColor() {
        // On API 21 and above, a window draws its own status bar colour only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared. On
        // older versions the bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    public void init(){
        btn_cloud_user = (Button) findViewById(R.id.btn_cloud_user);
        btn_community_user = (Button) findViewById(R.id.btn_community_user);
        btn_selfhosted_user = (Button) findViewById(R.id.btn_selfhosted_user);
        text_iam = (TextView) findViewById(R.id.text_iam);

        btn_cloud_user.setTypeface(mirza);
        btn_community_user.setTypeface(mirza);
        btn_selfhosted_user.setTypeface(mirza);
        text_iam.setTypeface(mirza);
    }

    public void click_function(){
        btn_cloud_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is tested at click time rather than once at start. If the
                // connection drops after the screen opens, the click shows the snackbar and stays
                // here.
                if (cd.isConnectingToInternet()) {
                    Config.FROM_SIGN_UP = "false";
                    // finish() only schedules this screen to close, so the activity is still a
                    // valid context for building the Intent and calling startActivity below.
                    finish();
                    Intent intent = new Intent(ChooseUserTypeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // This replaces the default transition with fades. It takes effect only when
                    // called right after startActivity or finish.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });
        btn_community_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    Config.FROM_SIGN_UP = "false";
                    finish();
                    // Community and self-hosted users go to the same domain screen; only the
                    // user_type extra ("community" here, "self_hosted" below) tells them apart.
                    Intent intent = new Intent(ChooseUserTypeActivity.this, CreateCommunityDomainActivity.class);
                    intent.putExtra("from_usertype_page", true);
                    intent.putExtra("user_type", "community");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });
        btn_selfhosted_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    Config.FROM_SIGN_UP = "false";
                    finish();
                    Intent intent = new Intent(ChooseUserTypeActivity.this, CreateCommunityDomainActivity.class);
                    intent.putExtra("from_usertype_page", true);
                    intent.putExtra("user_type", "self_hosted");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {
                    customSnackBar.showSnackbar(main_layout, "No internet connection!");
                }
            }
        });

    }
}

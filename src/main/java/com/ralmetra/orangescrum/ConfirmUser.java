/*
 * Asks whether the user already has an account, showing the question and two animated YES/NO
 * labels 1.5 s after creation. YES finishes this screen and opens the edition picker. NO finishes
 * it and opens the website screen. The click methods are reached through the bound listeners, not
 * through any wiring in this class.
 */
package com.ralmetra.orangescrum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

public class ConfirmUser extends AppCompatActivity {

    Typeface amatica, lato , mirza , poiret_one;
    TextView existing_text;

    @BindView(R.id.yes_text)
    HTextView yes_text;
    @BindView(R.id.no_text)
    HTextView no_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_user);
        // This binds yes_text and no_text and attaches their click handlers, so it must run before
        // the delayed runnable touches those views.
        ButterKnife.bind(this);

        existing_text = (TextView) findViewById(R.id.existing_text);
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        changeStatusBarColor();
        final Animation Scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        // The text, font and scale animation are all applied together after 1500 ms, so the
        // question and both answers appear at the same moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                existing_text.setText("Are you an existing OrangeScrum user ?");
                existing_text.setTypeface(poiret_one);
                existing_text.startAnimation(Scale);

                yes_text.setAnimateType(HTextViewType.LINE);
                yes_text.setTypeface(poiret_one);
                // The spaces around YES and NO widen the labels and so enlarge their tap areas.
                yes_text.animateText("  YES  ");

                no_text.setAnimateType(HTextViewType.LINE);
                no_text.setTypeface(poiret_one);
                no_text.animateText("  NO  ");
            }
        }, 1500);
    }
    //change status bar color
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

    /**
     * This is called by the listener set in the binding class, which is in the same package and
     * can reach this protected method.
     */
    @OnClick(R.id.yes_text)
    protected void  yesClicked(){
        finish();
        Intent intent = new Intent(ConfirmUser.this, ChooseUserTypeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.no_text)
    protected void noClicked(){
        finish();
        // In both branches finish() comes before startActivity, so this screen is not left on the
        // back stack.
        Intent intent = new Intent(ConfirmUser.this, VisitOurWebsite.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

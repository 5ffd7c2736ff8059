/*
 * Shows a closing screen that styles its texts with an asset font and turns the site address
 * inside or_text into a clickable link. One second after creation it animates the layout and types
 * out the OK label. The OK text finishes the screen and opens the home launcher. The open-source
 * text opens CloudSignUpActivity, and back opens ConfirmUser, both with "from" set to "visit_web".
 */
package com.ralmetra.orangescrum;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

import utilities.AnimationUtils;
import utilities.Link;
import utilities.LinkBuilder;

public class VisitOurWebsite extends AppCompatActivity {


    /**
     * The OK label is an animated text view; its text is set by animateText after the delay.
     */
    @BindView(R.id.ok_text)
    HTextView ok_text;

    @BindView(R.id.visit_website_text)
    TextView visit_website_text;

    @BindView(R.id.or_text)
    TextView or_text;

    @BindView(R.id.open_source_text)
    TextView open_source_text;

    /**
     * Finishes this screen and sends the user to the launcher through a HOME-category MAIN intent;
     * NEW_TASK lets the launcher start in its own task.
     */
    @OnClick(R.id.ok_text)
    protected void okClicked() {
        VisitOurWebsite.this.finish();
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    Typeface amatica, lato, mirza, poiret_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_our_website);
        // Binding must follow setContentView, because the views are looked up in the window's
        // inflated layout.
        ButterKnife.bind(this);
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        // Of the four loaded typefaces, only poiret_one is applied, to these three views.
        visit_website_text.setTypeface(poiret_one);
        or_text.setTypeface(poiret_one);
        ok_text.setTypeface(poiret_one);
        changeStatusBarColor();

        // The Link targets the literal address text inside or_text. Both tap and long press open
        // the same http URL through an ACTION_VIEW intent.
        Link link1 = new Link("www.projectsite.example")
                .setTextColor(Color.parseColor("#3F51B5"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnLongClickListener(new Link.OnLongClickListener() {
                    @Override
                    public void onLongClick(String clickedText) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.projectsite.example"));
                        startActivity(intent);
                    }
                })
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.projectsite.example"));
                        startActivity(intent);
                    }
                });


        // Applies link1 to whatever text or_text already holds.
        LinkBuilder.on(or_text)
                .addLink(link1)
                .build();

        // The no-argument Handler uses the calling thread's looper, here the main thread, so the
        // animations run on the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.animateVisitWebsitelayout(open_source_text, or_text);

                ok_text.setAnimateType(HTextViewType.LINE);
                ok_text.animateText("  OK, thank you  ");
            }
        }, 1000);

        open_source_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "visit_web" tells the sign-up screen where it was opened from.
                Intent signup_intent = new Intent(VisitOurWebsite.this, CloudSignUpActivity.class);
                signup_intent.putExtra("from", "visit_web");
                startActivity(signup_intent);
                finish();
            }
        });


    }

    /**
     * The status bar colour is applied only on API 21 and above, with the same flag steps as the
     * other screens.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.bg_dark_color));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; ConfirmUser is then started with
        // the "visit_web" origin.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(VisitOurWebsite.this, ConfirmUser.class);
        intent.putExtra("from", "visit_web");
        startActivity(intent);
    }
}

/*
 * Shows the answer to a help question. The title and the HTML answer come from static fields of
 * QuesionsActivity that are set before this screen opens, and the answer is loaded into a WebView
 * as base64 data. The back icon and the Back key close the screen, and a static field holds the
 * latest instance.
 */
package com.ralmetra.orangescrum;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;

public class HelpAnswerActivity extends AppCompatActivity {
    Typeface amatica, lato, mirza, poiret_one;
    TextView text_title, qsn_ans_title;
    ImageView back_icon;
    private WebView wv_answer;
    /**
     * Set in onCreate to the newest instance and never cleared in this class.
     */
    public static HelpAnswerActivity helpAnswerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_answer);
        init();

        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        helpAnswerActivity=this;

        qsn_ans_title.setTypeface(mirza);
        changeStatusBarColor();

        // QuesionsActivity.question and answer must both be set before launch. answer must also be
        // non-null, because getBytes is called on it below.
        text_title.setText(QuesionsActivity.question);

        wv_answer.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Scale 1 with overview mode and a wide viewport opens the page zoomed out to its full
        // width; built-in zoom lets the user enlarge it.
        wv_answer.setInitialScale(1);
        wv_answer.getSettings().setLoadWithOverviewMode(true);
        wv_answer.getSettings().setUseWideViewPort(true);
        wv_answer.getSettings().setBuiltInZoomControls(true);
        wv_answer.getSettings().setLoadsImagesAutomatically(true);
        wv_answer.getSettings().setJavaScriptEnabled(true);
        wv_answer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //Load answer HTML in webview
        String encodedAnswer = Base64.encodeToString(QuesionsActivity.answer.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
        // The content arrives base64-encoded, so loadData does not read characters such as # or %
        // in the HTML as URL syntax. The UTF-8 bytes match the declared charset.
        wv_answer.loadData(encodedAnswer, "text/html; charset=utf-8", "base64");
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void init() {
        wv_answer = (WebView) findViewById(R.id.webView);
        text_title = (TextView) findViewById(R.id.title_text);
        qsn_ans_title = (TextView) findViewById(R.id.qsn_ans_title);
        back_icon = (ImageView) findViewById(R.id.back_icon);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void changeStatusBarColor() {
        // setStatusBarColor exists only from Lollipop on. The colour shows only when system bar
        // backgrounds are drawn and translucency is off, which the two flag changes ensure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }
}

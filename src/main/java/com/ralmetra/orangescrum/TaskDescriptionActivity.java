/*
 * Lets the user write a task description in a rich text editor and hands the result, as HTML, back
 * to the create-task or edit-task screen. onCreate builds the editor manager, registers the editor
 * and prefills it from the shared Config.CREATE_TASK_DESCRIPTION. onSaveClick later reads the
 * HTML, stores it in that same field and writes it into static views owned by EditTaskActivity or
 * CreateTaskActivity, chosen by the from_edit_task intent extra. Clicks reach onBackClick and
 * onSaveClick through ButterKnife, which is bound after the layout is set.
 */
package com.ralmetra.orangescrum;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;

import utilities.Config;
import utilities.CustomToast;

public class TaskDescriptionActivity extends AppCompatActivity{

    @BindView(R.id.description)
    TextView title_text;

    @BindView(R.id.sendTextArea)
    RTEditText description_et;

    /**
     * Loaded from the app's font assets in onCreate; only mirza is applied, to the title.
     */
    Typeface amatica, lato, mirza, poiret_one;

    String company_name;
    CustomToast customToast;
    /**
     * Read from the "from_edit_task" intent extra, false when absent, so a launch without it saves
     * into CreateTaskActivity.
     */
    boolean from_edit_task;

    /**
     * Created in onCreate; an RTEditText must be registered with it before setRichTextEditing is
     * called on that editor.
     */
    RTManager rtManager;
    RTApi rtApi;


    /**
     * Set to the most recently created instance in onCreate and not cleared here when the activity
     * finishes.
     */
    public static TaskDescriptionActivity taskDescriptionActivity;



    @OnClick(R.id.back_button_task)
    protected void onBackClick() {
        finish();
    }


    @OnClick(R.id.send_txt)
    protected void onSaveClick() {
        String textHtml = description_et.getText(RTFormat.HTML);
        // Empty HTML still replaces the stored description and the target text, so saving an empty
        // editor clears the description on the calling screen.
        if (TextUtils.isEmpty(textHtml)) {
            // Kept in Config so that reopening this screen prefills the editor with it (see
            // onCreate).
            Config.CREATE_TASK_DESCRIPTION=textHtml;
            if(from_edit_task){
                EditTaskActivity.description_et.setText(textHtml);
                EditTaskActivity.desc_txt.setVisibility(View.VISIBLE);
            }else{
                CreateTaskActivity.description_txt.setText(textHtml);
                CreateTaskActivity.desc_txt.setVisibility(View.VISIBLE);
            }
            finish();
        } else {
            Config.CREATE_TASK_DESCRIPTION=textHtml;
            if(from_edit_task){
                // The edit screen's editor is registered with this activity's manager before rich
                // text is set on it; the create screen's view only gets plain setText with the
                // HTML string.
                rtManager.registerEditor(EditTaskActivity.description_et, true);
                EditTaskActivity.description_et.setRichTextEditing(true,textHtml);
                EditTaskActivity.desc_txt.setVisibility(View.VISIBLE);
            }else{
                CreateTaskActivity.description_txt.setText(textHtml);
                CreateTaskActivity.desc_txt.setVisibility(View.VISIBLE);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_description);
        ButterKnife.bind(this);

        customToast=new CustomToast(this);
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");

        from_edit_task = getIntent().getBooleanExtra("from_edit_task", false);
        taskDescriptionActivity = this;
        title_text.setTypeface(mirza);
        rtApi = new RTApi(this, new RTProxyImpl(this), new RTMediaFactoryImpl(this, true));
        // Receives the saved instance state bundle, which is null on a first launch.
        rtManager = new RTManager(rtApi,savedInstanceState);

        changeStatusBarColor();
        rtManager.registerEditor(description_et, true);
        // Registration must come before this call; the editor starts with whatever description was
        // last saved into Config.
        description_et.setRichTextEditing(true,Config.CREATE_TASK_DESCRIPTION);
        description_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the editor explicitly asks the input method to show the soft keyboard
                // for it.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(description_et, 0);
            }
        });
    }

    public void changeStatusBarColor() {
        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // and translucent status cleared for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }
}

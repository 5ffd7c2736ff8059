/*
 * Lets the user write a project description, starting from the text held in
 * Config.CREATE_PROJECT_DESCRIPTION. Tapping send trims the text and stores it back in that shared
 * field. It also writes the text into static views of either EditProjectCloudActivity or
 * CreateProjectCloudActivity and then closes. The from_edit_task extra in the launching intent
 * decides which screen gets the text.
 */
package com.ralmetra.orangescrum;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import utilities.Config;

public class ProjectDescriptionActivity extends AppCompatActivity {

    EditText description_et;
    ImageView back_button_task;
    TextView send_txt;
    boolean from_edit_task;
    @BindView(R.id.description)
    TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_description);
        send_txt=(TextView)findViewById(R.id.send_txt);
        description_et=(EditText)findViewById(R.id.sendTextArea);
        // Defaults to false when the extra is absent, so callers that omit it update the create
        // screen.
        from_edit_task=getIntent().getBooleanExtra("from_edit_task",false);
        back_button_task=(ImageView)findViewById(R.id.back_button_task);
        changeStatusBarColor();
        // The field is prefilled only when a description is already held, and the cursor is placed
        // at the end so typing appends to it.
        if(!TextUtils.isEmpty(Config.CREATE_PROJECT_DESCRIPTION)) {
            Html.fromHtml(Config.CREATE_PROJECT_DESCRIPTION);
            description_et.setText(Config.CREATE_PROJECT_DESCRIPTION);
            description_et.setSelection(description_et.getText().length());

        }

        send_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming sends whitespace-only input to the empty branch, so "   " is stored as
                // "".
                String content = description_et.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {

                    // The shared field is written first, so reopening this screen prefills the
                    // same text.
                    Config.CREATE_PROJECT_DESCRIPTION = content;
                    if (from_edit_task) {
                        EditProjectCloudActivity.description_et.setText(content);
                        EditProjectCloudActivity.desc_txt.setVisibility(View.VISIBLE);
                    } else {
                        CreateProjectCloudActivity.description_txt.setText(content);
                        CreateProjectCloudActivity.desc_txt.setVisibility(View.VISIBLE);
                    }
                    finish();
                }else {
                    // In this branch content is "", so the stored description is cleared and the
                    // chosen screen's description_et is set to "". Its desc_txt is still made
                    // visible.
                    Config.CREATE_PROJECT_DESCRIPTION= content;
                    (from_edit_task ? EditProjectCloudActivity.description_et : CreateProjectCloudActivity.description_et).setText(content);
                    (from_edit_task ? EditProjectCloudActivity.desc_txt : CreateProjectCloudActivity.desc_txt).setVisibility(View.VISIBLE);
                    finish();

                }
            }
        });
        back_button_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        description_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is requested explicitly on each tap of the field.
                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(description_et, 0);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
    public void changeStatusBarColor() {
        // setStatusBarColor exists from API 21. It takes effect only when the window draws system
        // bar backgrounds and the status bar is not translucent, which is why the flags are set
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }


}

/*
 * Shows a help-desk menu of topic labels, where tapping a topic opens QuesionsActivity with a
 * "type" extra naming that topic. onCreate must run in order: inflate the layout, bind every view
 * in init, and only then attach the click listeners, because each listener dereferences a field
 * that init fills. The activity shares a TinyDB preference store with the rest of the app. The
 * back arrow and the system back key both open TaskListActivity with the company name, after
 * writing "false" under the "from_lunchpad" key. The latest instance is also published through a
 * static field.
 */
package com.ralmetra.orangescrum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import db.TinyDB;

import utilities.Config;

public class HelpDesk extends AppCompatActivity {
    /**
     * Four typefaces, each loaded from a bundled font file in onCreate; of these, only the title
     * label has one applied here.
     */
    Typeface amatica, lato, mirza, poiret_one;
    /**
     * Bound in init. Every label except help_title gets a listener that opens the question screen
     * with a fixed topic string. Some pairs send the same string: time_text and time_log_text,
     * invoice_text and comm_invoice_text, project_temp_text and comm_proj_temp_text, and
     * gantt_chart_text and gantt_chrt_text. Each pair leads to the same question list.
     */
    TextView text_tasks, text_task_group, text_tasks_list, text_task_type, text_user, text_project, text_files, help_title, profile_text, calender_text, project_temp_text,
            time_text, invoice_text, analytic_text, resource_text, archive_text, gantt_chart_text, company_setting_text, daily_catch_text, notification_text,
            pricing_billing_text, imp_exp_text, cancell_account_text, dellete_account_text, canban_text, time_log_text, mobile_api_text, comm_invoice_text,
            comm_proj_temp_text, recurring_task_text, client_mng_text, time_pay_text, app_chat_text, time_gold_text, gantt_chrt_text;
    /**
     * Toolbar back arrow. Its listener opens the task list like onBackPressed does, but without
     * finishing this activity.
     */
    ImageView back;
    /**
     * Preference store created in onCreate. It reads the "community_url" key and writes the
     * "from_lunchpad" flag before navigating away.
     */
    TinyDB preference_db;
    /**
     * Set to this in onCreate, so it holds the most recently created HelpDesk. Another instance
     * replaces it when that instance is created, and nothing in this class resets it.
     */
    public static HelpDesk helpDesk;
    /**
     * Two alternative help sections. onCreate always makes the cloud section visible and the
     * community section gone, so only the cloud topics show on this screen.
     */
    LinearLayout cloud_helpdesk_layout,layout_community_helpdesk;
    /**
     * Read from the preferences under the key "community_url" when the activity is created.
     */
    String community_url;

    /**
     * Builds the screen: layout, then view binding, then status-bar styling, section visibility,
     * fonts, and one click listener per topic label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);
        // Keeps the soft keyboard hidden when the screen opens, since the menu is made of tappable
        // labels rather than text inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        preference_db = new TinyDB(this);
        community_url = preference_db.getString("community_url");
        // Published before init so other code holding the static field can reach this instance as
        // soon as onCreate has started.
        helpDesk = this;
        // Must follow setContentView, because findViewById only searches the inflated layout.
        // Called earlier, every field would be null and the first setOnClickListener would throw.
        init();
        changeStatusBarColor();
        // Fixes which help section is shown regardless of stored preferences. The community layout
        // stays bound but hidden.
        cloud_helpdesk_layout.setVisibility(View.VISIBLE);
        layout_community_helpdesk.setVisibility(View.GONE);
        // createFromAsset throws when the named font file is missing from assets, so a renamed or
        // removed font would abort onCreate before any listener is attached.
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        help_title.setTypeface(mirza);

        // Every topic listener follows this pattern: an explicit intent to QuesionsActivity with a
        // single "type" extra. The string is passed exactly as written, so changing its spelling,
        // case or spacing changes what the question screen receives.
        text_tasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Tasks");
                startActivity(sign_up);
            }
        });
        text_tasks_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Tasks List");
                startActivity(sign_up);
            }
        });
        text_task_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Task Type");
                startActivity(sign_up);
            }
        });
        // Unlike the other topics, this key is lowercase ("users"). Any code matching on it must
        // use that exact form.
        text_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "users");
                startActivity(sign_up);
            }
        });
        text_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Projects");
                startActivity(sign_up);
            }
        });
        text_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Files");
                startActivity(sign_up);
            }
        });
        text_task_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Task Group");
                startActivity(sign_up);
            }
        });
        profile_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Profile");
                startActivity(sign_up);
            }
        });
        calender_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Calendar View");
                startActivity(sign_up);
            }
        });
        project_temp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Project Template");
                startActivity(sign_up);
            }
        });
        // Sends "Time Log", the same key as time_log_text below. Both labels lead to one topic.
        time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Time Log");
                startActivity(sign_up);
            }
        });
        // Same "Invoice" key as comm_invoice_text further down.
        invoice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Invoice");
                startActivity(sign_up);
            }
        });
        analytic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Analytics");
                startActivity(sign_up);
            }
        });
        resource_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Resource Utilization");
                startActivity(sign_up);
            }
        });
        archive_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Archive");
                startActivity(sign_up);
            }
        });
        // Same "Gantt Chart" key as gantt_chrt_text at the end of the list.
        gantt_chart_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Gantt Chart");
                startActivity(sign_up);
            }
        });
        company_setting_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Company Setting");
                startActivity(sign_up);
            }
        });
        daily_catch_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Daily Catch-up");
                startActivity(sign_up);
            }
        });
        notification_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Notifications");
                startActivity(sign_up);
            }
        });
        // The ampersand is part of the literal key and travels unchanged in the extra.
        pricing_billing_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Pricing & Billing");
                startActivity(sign_up);
            }
        });
        cancell_account_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Cancel Account");
                startActivity(sign_up);
            }
        });
        imp_exp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Import & Export Data");
                startActivity(sign_up);
            }
        });
        dellete_account_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Delete Account");
                startActivity(sign_up);
            }
        });
        canban_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Kanban View");
                startActivity(sign_up);
            }
        });
        // Duplicates the key sent by time_text. A separate time-log topic would need a distinct
        // string here.
        time_log_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Time Log");
                startActivity(sign_up);
            }
        });
        mobile_api_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Mobile API");
                startActivity(sign_up);
            }
        });
        comm_invoice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Invoice");
                startActivity(sign_up);
            }
        });
        // Repeats the "Project Template" key already used by project_temp_text.
        comm_proj_temp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Project Template");
                startActivity(sign_up);
            }
        });
        recurring_task_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Recurring Task");
                startActivity(sign_up);
            }
        });
        client_mng_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Client Management");
                startActivity(sign_up);
            }
        });
        time_pay_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Time Log with Payment");
                startActivity(sign_up);
            }
        });
        app_chat_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "In App chat");
                startActivity(sign_up);
            }
        });
        time_gold_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Time Log Gold");
                startActivity(sign_up);
            }
        });
        gantt_chrt_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sign_up = new Intent(HelpDesk.this, QuesionsActivity.class);
                sign_up.putExtra("type", "Gantt Chart");
                startActivity(sign_up);
            }
        });
        // Opens the task list without calling finish, so HelpDesk remains on the back stack
        // beneath it. onBackPressed, by contrast, finishes first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base context rather than the activity to build the explicit intent. The
                // target class alone decides which screen starts.
                Intent kanban = new Intent(getBaseContext(), TaskListActivity.class);
                // Passes the app-wide company name constant, so the task list opens with the same
                // company no matter which help topic was visited.
                kanban.putExtra("company_name", Config.COMAPNY_NAME);
                // The flag is written before startActivity, so the stored value is already "false"
                // by the time the task list is launched.
                preference_db.putString("from_lunchpad", "false");
                startActivity(kanban);
            }
        });
    }

    /**
     * Binds each field to its view in the inflated layout. Most ids match the field names, but
     * text_user, text_project and text_files map to user_type, project_type and files_type. Each
     * cast must match the view's real class in the layout, or the assignment throws
     * ClassCastException.
     */
    public void init() {
        text_tasks = (TextView) findViewById(R.id.text_tasks);
        text_task_group = (TextView) findViewById(R.id.text_task_group);
        text_tasks_list = (TextView) findViewById(R.id.text_tasks_list);
        text_task_type = (TextView) findViewById(R.id.text_task_type);
        text_user = (TextView) findViewById(R.id.user_type);
        text_project = (TextView) findViewById(R.id.project_type);
        text_files = (TextView) findViewById(R.id.files_type);
        help_title = (TextView) findViewById(R.id.help_title);
        profile_text = (TextView) findViewById(R.id.profile_text);
        calender_text = (TextView) findViewById(R.id.calender_text);
        project_temp_text = (TextView) findViewById(R.id.project_temp_text);
        time_text = (TextView) findViewById(R.id.time_text);
        invoice_text = (TextView) findViewById(R.id.invoice_text);
        analytic_text = (TextView) findViewById(R.id.analytic_text);
        resource_text = (TextView) findViewById(R.id.resource_text);
        archive_text = (TextView) findViewById(R.id.archive_text);
        gantt_chart_text = (TextView) findViewById(R.id.gantt_chart_text);
        company_setting_text = (TextView) findViewById(R.id.company_setting_text);
        daily_catch_text = (TextView) findViewById(R.id.daily_catch_text);
        notification_text = (TextView) findViewById(R.id.notification_text);
        pricing_billing_text = (TextView) findViewById(R.id.pricing_billing_text);
        imp_exp_text = (TextView) findViewById(R.id.imp_exp_text);
        cancell_account_text = (TextView) findViewById(R.id.cancell_account_text);
        dellete_account_text = (TextView) findViewById(R.id.dellete_account_text);
        canban_text = (TextView) findViewById(R.id.canban_text);
        time_log_text = (TextView) findViewById(R.id.time_log_text);
        mobile_api_text = (TextView) findViewById(R.id.mobile_api_text);
        comm_invoice_text = (TextView) findViewById(R.id.comm_invoice_text);
        comm_proj_temp_text = (TextView) findViewById(R.id.comm_proj_temp_text);
        recurring_task_text = (TextView) findViewById(R.id.recurring_task_text);
        client_mng_text = (TextView) findViewById(R.id.client_mng_text);
        time_pay_text = (TextView) findViewById(R.id.time_pay_text);
        app_chat_text = (TextView) findViewById(R.id.app_chat_text);
        time_gold_text = (TextView) findViewById(R.id.time_gold_text);
        gantt_chrt_text = (TextView) findViewById(R.id.gantt_chrt_text);
        back = (ImageView) findViewById(R.id.back);
        // The two section containers must be LinearLayouts in the layout file. onCreate toggles
        // their visibility right after init returns.
        cloud_helpdesk_layout = (LinearLayout) findViewById(R.id.cloud_helpdesk_layout);
        layout_community_helpdesk = (LinearLayout) findViewById(R.id.layout_community_helpdesk);
    }

    /**
     * Replaces plain back navigation with a jump to the task list. super.onBackPressed already
     * finishes the activity by default, and finish is then called again. Starting the next
     * activity afterwards still works because the activity object remains a valid context until it
     * is destroyed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
            // Same launch as the back-arrow listener: company name extra, "from_lunchpad" reset to
            // "false", then the task list is started.
            Intent kanban = new Intent(getBaseContext(), TaskListActivity.class);
            kanban.putExtra("company_name", Config.COMAPNY_NAME);
            preference_db.putString("from_lunchpad", "false");
            startActivity(kanban);
    }

    /**
     * Colors the status bar only on API 21 and above; on older devices the method does nothing.
     * The system-bar-backgrounds flag must be set and the translucent-status flag cleared, or
     * setStatusBarColor has no visible effect. The color comes from the bg_dark_color resource.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Resources.getColor(int) resolves the color without a theme; on newer APIs it still
            // returns the resource value.
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }
}

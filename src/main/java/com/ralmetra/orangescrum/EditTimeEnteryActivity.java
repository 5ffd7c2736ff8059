/*
 * Lets a user edit one existing time-log entry. It loads the entry from the server, shows it in a
 * form, recomputes the spent time as the date, start, end and break change, and posts the result
 * back. onCreate picks the server base URL from stored preferences, starts the load, then wires
 * the click handlers. The load callback fills shared string fields on an OkHttp thread and copies
 * them into the views on the UI thread; the pickers and the break dialog then read and rewrite
 * those views, and the update button builds a JSON body from the views and fields. CreateTimeLog
 * posts that body, stores the returned project totals and entry list in public static fields, and
 * on an OK reply with entries reopens TimeEnteryDetailsActivity.
 */
package com.ralmetra.orangescrum;

import Model.ModelTimeEnteryDetails;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import db.TinyDB;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.LoadToast;

/**
 * The class implements the time-set listener only to satisfy the picker factory's signature; both
 * pickers attach their own anonymous listeners, which hold the real handling. The screen state
 * lives in plain fields shared by the load callback, the pickers, the break dialog and the update
 * click, so those pieces must agree on the text formats they read and write.
 */
public class EditTimeEnteryActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{
    TinyDB preference_db;
    CustomToast customToast;
    ConnectionDetector cd;
    /**
     * DOMAIN_URL is set once in onCreate, before any request is built. The load URL and
     * CreateTimeLog's URL are both formed from it, so it must be set before either runs.
     */
    String community_url,auth_token,selfhosted_url,DOMAIN_URL;
    ImageView back_icon;
    RelativeLayout date_layout,break_time_layout;
    LinearLayout start_time_layout,end_time_layout;
    TextView text_billable,text_non_billable,text_estimated_hr;
    TextView text_resource_name,text_date_value,text_braek_time,text_start_time,text_end_time,text_spend_time,update_text;
    TextView edit_note,text_logged,text_loggedhr,project_name;
    MaterialEditText default_taskname;
    MaterialDialog mMaterialDialog;
    CheckBox billable_checkbox,auto_generate_checkbox;
    /**
     * check controls the automatic ':' in the break-time watcher. It is true while the text is
     * empty or three characters long, and false once four characters are reached.
     */
    Boolean check=true;
    /**
     * status holds the load reply's status. All of these string fields start empty, so a JSON key
     * that never arrives leaves an empty value in its view.
     */
    String status="",project_id="",projectname="",chked_ids="",hidden_task_id="",task_id="";
    String task_date="",start_time="",end_time="",totalbreak="",totalduration="",is_billable="",auto_invoice="";
    String description="",log_id="",logged="",last_entery="",case_no="",uniq_id="",srttitle="";
    /**
     * These defaults, such as "0hr", are what the header shows when the reply lacks
     * project_time_details or one of its keys. id is the resource id and becomes the only user_id
     * sent by the update.
     */
    String id="",name="",email="",bilable_hr="0hr",total_spent="0hr",total_estimated="0",nonbillable_hours="0hr";
    /**
     * billable and invoice_data are the "0"/"1" flags sent as is_billable and auto_generate, and
     * the checkbox listeners keep them in step with the boxes. checkid is set to "0" when billable
     * and to empty otherwise.
     */
    String billable="0",checkid="",invoice_data="0";
    /**
     * Public and static, so other screens can read it. CreateTimeLog replaces it with a fresh list
     * on each OK reply that carries LogTime, and a non-empty list is what lets a save reopen the
     * details screen.
     */
    public static ArrayList<ModelTimeEnteryDetails> arr_time_entry = new ArrayList<ModelTimeEnteryDetails>();
    ModelTimeEnteryDetails modelTimeEnteryDetails;
    /**
     * Written by CreateTimeLog from the save reply's project_time_details. Each one keeps its
     * previous value when its key is absent or null, and being static they outlive this activity.
     */
    public static String billablehours="0",totalspent="0",totalestimated="0",nonbillablehours="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_time_entery);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run before the branch below, because that branch already touches
        // auto_generate_checkbox.
        init();
        preference_db = new TinyDB(EditTimeEnteryActivity.this);
        cd = new ConnectionDetector(EditTimeEnteryActivity.this);
        customToast = new CustomToast(EditTimeEnteryActivity.this);
        community_url = preference_db.getString("community_url");
        selfhosted_url = preference_db.getString("self_hosted_url");
        auth_token = preference_db.getString("auth_token");
        changeStatusBarColor();
        // A non-empty self-hosted URL is used in place of the cloud domain. In both cases the
        // auto-generate box is hidden.
        if (!TextUtils.isEmpty(selfhosted_url)){
            DOMAIN_URL = selfhosted_url;
            auto_generate_checkbox.setVisibility(View.GONE);
        }else{
            DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
            auto_generate_checkbox.setVisibility(View.GONE);
        }
        // Without a connection nothing is loaded and the form keeps its layout defaults; the
        // handlers below are still attached.
        if (cd.isConnectingToInternet()) {
            edit_timeentery_value();
        } else {
            customToast.show_alert("No internet connection!");
        }

        // The listeners are registered here, before the load's UI step can run. That step is
        // posted to the UI thread and so only executes after onCreate returns, which means its
        // setChecked calls reach the checkbox listeners.
        click_function();
    }
    /**
     * Binds every view field by id. Every other method here reads or writes these fields, so this
     * must run first.
     */
    public void init() {
        text_loggedhr=(TextView)findViewById(R.id.text_loggedhr);
        project_name=(TextView)findViewById(R.id.project_name);
        text_logged=(TextView)findViewById(R.id.text_logged);
        text_billable=(TextView)findViewById(R.id.text_billable);
        text_non_billable=(TextView)findViewById(R.id.text_non_billable);
        text_estimated_hr=(TextView)findViewById(R.id.text_estimated_hr);
        text_resource_name=(TextView)findViewById(R.id.text_resource_name);
        text_date_value=(TextView)findViewById(R.id.text_date_value);
        text_braek_time=(TextView)findViewById(R.id.text_braek_time);
        text_start_time=(TextView)findViewById(R.id.text_start_time);
        text_end_time=(TextView)findViewById(R.id.text_end_time);
        text_spend_time=(TextView)findViewById(R.id.text_spend_time);
        update_text=(TextView)findViewById(R.id.update_text);
        billable_checkbox=(CheckBox)findViewById(R.id.billable_checkbox);
        auto_generate_checkbox=(CheckBox)findViewById(R.id.auto_generate_checkbox);
        date_layout=(RelativeLayout) findViewById(R.id.date_layout);
        break_time_layout =(RelativeLayout)findViewById(R.id.break_time_layout);
        start_time_layout=(LinearLayout)findViewById(R.id.start_time_layout);
        end_time_layout=(LinearLayout)findViewById(R.id.end_time_layout);
        back_icon = (ImageView) findViewById(R.id.back_icon);
        default_taskname = (MaterialEditText) findViewById(R.id.default_taskname);
        edit_note = (EditText) findViewById(R.id.edit_note);

    }

    /**
     * Fetches the entry asynchronously. A loading toast is shown first and ends as an error on a
     * network failure, or as a success once a reply has been read and copied into the views.
     */
    public void edit_timeentery_value() {
        final LoadToast lt = new LoadToast(this);
        lt.setText("Please Wait ...");
        lt.setTranslationY(300);
        lt.setTextColor(Color.WHITE);
        lt.setBackgroundColor(this.getResources().getColor(R.color.login_btn_color));
        lt.setProgressColor(Color.WHITE);
        lt.show();
        // A new client is made for each call. FirebasePerfOkHttpClient.enqueue runs the call with
        // performance tracing and reports back on a background thread, not the UI thread.
        OkHttpClient okHttpClient=new OkHttpClient();
        Call call=okHttpClient.newCall(buildApiRequestBodyForListing());
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            // On a network failure the loading toast is shown as failed and an alert is raised.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lt.error();
                        customToast.show_alert("Network error!! please try after sometimes");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's thread, so the fields are only written here. The views are
                // touched later, inside runOnUiThread. The reply body is read fully into one
                // string.
                String str_json = response.body().string();
                try {
                    JSONObject json = new JSONObject(str_json);
                    status = json.getString("status");
                    // matches is a whole-string regex test, so only exactly "OK" passes. Any other
                    // status skips all parsing, and the fields keep their earlier values.
                    if (status.matches("OK")){
                        // Each key is copied only when it is present and not JSON null, so a
                        // missing key keeps the field's current value. The same pattern repeats
                        // for every section below.
                        if (json.has("LogTime") && !json.isNull("LogTime")){
                            JSONObject json_object = json.getJSONObject("LogTime");

                            if (json_object.has("project_id") && !json_object.isNull("project_id")){
                                project_id = json_object.getString("project_id");
                            }
                            if (json_object.has("project_name") && !json_object.isNull("project_name")){
                                projectname = json_object.getString("project_name");
                            }
                            if (json_object.has("chked_ids") && !json_object.isNull("chked_ids")){
                                chked_ids = json_object.getString("chked_ids");
                            }
                            if (json_object.has("hidden_task_id") && !json_object.isNull("hidden_task_id")){
                                hidden_task_id = json_object.getString("hidden_task_id");
                            }
                            if (json_object.has("task_id") && !json_object.isNull("task_id")){
                                task_id = json_object.getString("task_id");
                            }
                            if (json_object.has("task_date") && !json_object.isNull("task_date")){
                                task_date = json_object.getString("task_date");
                            }
                            if (json_object.has("start_time") && !json_object.isNull("start_time")){
                                start_time = json_object.getString("start_time");
                            }
                            if (json_object.has("end_time") && !json_object.isNull("end_time")){
                                end_time = json_object.getString("end_time");
                            }
                            if (json_object.has("totalbreak") && !json_object.isNull("totalbreak")){
                                totalbreak = json_object.getString("totalbreak");
                            }
                            if (json_object.has("totalduration") && !json_object.isNull("totalduration")){
                                totalduration = json_object.getString("totalduration");
                            }
                            if (json_object.has("is_billable") && !json_object.isNull("is_billable")){
                                is_billable = json_object.getString("is_billable");
                            }
                            // The server key auto_generate fills auto_invoice, which drives the
                            // auto-generate box and invoice_data in the UI step.
                            if (json_object.has("auto_generate") && !json_object.isNull("auto_generate")){
                                auto_invoice = json_object.getString("auto_generate");
                            }
                            if (json_object.has("description") && !json_object.isNull("description")){
                                description = json_object.getString("description");
                            }
                            // The log_id taken from this reply is the one the update later sends
                            // back in its body.
                            if (json_object.has("log_id") && !json_object.isNull("log_id")){
                                log_id = json_object.getString("log_id");
                            }
                        }

                        // last_log supplies the logged and last-entry texts joined into the header
                        // line.
                        if (json.has("last_log") && !json.isNull("last_log")){
                            JSONObject json_object = json.getJSONObject("last_log");
                            if (json_object.has("logged") && !json_object.isNull("logged")){
                                logged = json_object.getString("logged");
                            }
                            if (json_object.has("last_entry") && !json_object.isNull("last_entry")){
                                last_entery = json_object.getString("last_entry");
                            }
                        }

                        // case_no and srttitle form the read-only task label. For example, case 12
                        // with title Login shows "#12: Login".
                        if (json.has("tasks") && !json.isNull("tasks")){
                            JSONObject json_object = json.getJSONObject("tasks");
                            if (json_object.has("case_no") && !json_object.isNull("case_no")){
                                case_no = json_object.getString("case_no");
                            }
                            if (json_object.has("uniq_id") && !json_object.isNull("uniq_id")){
                                uniq_id = json_object.getString("uniq_id");
                            }
                            if (json_object.has("srttitle") && !json_object.isNull("srttitle")){
                                srttitle = json_object.getString("srttitle");
                            }
                        }

                        // The resource id is kept for the update's user_id array, and the name is
                        // shown as the resource.
                        if (json.has("resource") && !json.isNull("resource")){
                            JSONObject json_object = json.getJSONObject("resource");
                            if (json_object.has("id") && !json_object.isNull("id")){
                                id = json_object.getString("id");
                            }
                            if (json_object.has("name") && !json_object.isNull("name")){
                                name = json_object.getString("name");
                            }
                            if (json_object.has("email") && !json_object.isNull("email")){
                                email = json_object.getString("email");
                            }
                        }

                        // The project totals are shown as text exactly as received; nothing here
                        // parses them as numbers.
                        if (json.has("project_time_details") && !json.isNull("project_time_details")){
                            JSONObject json_project_detail = json.getJSONObject("project_time_details");
                            if (json_project_detail.has("billable_hours") && !json_project_detail.isNull("billable_hours")){
                                bilable_hr = json_project_detail.getString("billable_hours");
                            }
                            if (json_project_detail.has("total_spent") && !json_project_detail.isNull("total_spent")){
                                total_spent = json_project_detail.getString("total_spent");
                            }
                            if (json_project_detail.has("total_estimated") && !json_project_detail.isNull("total_estimated")){
                                total_estimated = json_project_detail.getString("total_estimated");
                            }
                            if (json_project_detail.has("nonbillable_hours") && !json_project_detail.isNull("nonbillable_hours")){
                                nonbillable_hours = json_project_detail.getString("nonbillable_hours");
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // success is shown whether or not status was OK, and each view gets the
                        // field's current value, which may be a default.
                        lt.success();
                        text_loggedhr.setText("Logged: "+logged +""+"Last entry: "+last_entery);
                        project_name.setText(projectname);
                        text_logged.setText(total_spent);
                        text_billable.setText(bilable_hr);
                        text_non_billable.setText(nonbillable_hours);
                        text_estimated_hr.setText(total_estimated);

                        default_taskname.setText("#"+case_no+": "+srttitle);
                        text_resource_name.setText(name);
                        text_date_value.setText(task_date);
                        text_braek_time.setText(totalbreak);
                        text_start_time.setText(start_time);
                        text_end_time.setText(end_time);
                        text_spend_time.setText(totalduration);
                        edit_note.setText(description);
                        // When the checked state changes, setChecked fires the listener registered
                        // in click_function, which sets billable to "1" or "0". That listener is
                        // how billable follows the loaded value, because billable is not assigned
                        // here.
                        if (is_billable.matches("1")){
                            billable_checkbox.setChecked(true);
                            checkid = "0";
                        }else{
                            billable_checkbox.setChecked(false);
                            checkid ="";
                        }
                        // invoice_data is set directly here and is also set by the box's listener
                        // when the state changes, so both paths give the same value.
                        if (auto_invoice.matches("1")){
                            auto_generate_checkbox.setChecked(true);
                            invoice_data ="1";
                        }else{
                            auto_generate_checkbox.setChecked(false);
                            invoice_data ="0";
                        }
                    }
                });

            }
        });
    }
    /**
     * Builds the load request. All parameters go in the query string and the POST body is empty.
     * The project, company and task ids come from Config and log_id comes from
     * TimeEnteryDetailsActivity, so those must be set before this screen opens.
     */
    public Request buildApiRequestBodyForListing() {
        HttpUrl.Builder httpBuider = HttpUrl.parse(DOMAIN_URL + "/editTimeLog.json").newBuilder();
        httpBuider.addQueryParameter("auth_token", auth_token);
        httpBuider.addQueryParameter("proj_unid", Config.PROJECT_ID);
        httpBuider.addQueryParameter("companyId", Config.COMAPNY_ID);
        httpBuider.addQueryParameter("easycase_uniq_id", Config.TASK_ID);
        httpBuider.addQueryParameter("log_id",TimeEnteryDetailsActivity.log_id);

        String requestUrl = httpBuider.build().toString();
        // A null media type with zero bytes gives an empty body, since OkHttp requires a body for
        // the POST method.
        RequestBody requestBody = RequestBody.create(null, new byte[0]);
        return new Request.Builder().url(requestUrl).method("POST", requestBody).build();
    }
    /**
     * Attaches every handler. The pickers and the break dialog rewrite the date, time, break and
     * spent views, and the update click later reads those same views.
     */
    public void click_function() {
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished and the details screen is started fresh with
                // from=taskDetails, the same path onBackPressed takes.
                finish();
                Intent intent = new Intent(EditTimeEnteryActivity.this, TimeEnteryDetailsActivity.class);
                intent.putExtra("from","taskDetails");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
            }
        });
        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_datepicker();
            }
        });
        start_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_start_time();
            }
        });
        end_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_end_time();
            }
        });
        break_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_break_time();
            }
        });
        // Keeps billable and checkid in step with the box. The update sends billable, so toggling
        // here changes is_billable in the request.
        billable_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    billable = "1";
                    checkid = "0";
                }else{
                    billable = "0";
                    checkid = "";
                }
            }
        });
        // Keeps invoice_data, which the update sends as auto_generate, in step with the box.
        auto_generate_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    invoice_data="1";
                }else{
                    invoice_data="0";
                }
            }
        });
        update_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry value goes into a one-element JSON array, while the ids and fixed
                // flags are plain keys. The values are read from the views, so what is shown is
                // what is sent.
                JSONObject LogTime=null;
                JSONArray USER_ID_ARRY=new JSONArray();
                USER_ID_ARRY.put(id);
                JSONArray DATE_ARRY=new JSONArray();
                DATE_ARRY.put(text_date_value.getText().toString());
                JSONArray START_ARRY=new JSONArray();
                // Times are lower-cased and trimmed, so "09:00 AM" is sent as "09:00 am".
                START_ARRY.put(text_start_time.getText().toString().toLowerCase().trim());
                JSONArray END_ARRY=new JSONArray();
                END_ARRY.put(text_end_time.getText().toString().toLowerCase().trim());
                JSONArray BREAK_ARRY=new JSONArray();
                BREAK_ARRY.put(text_braek_time.getText().toString());
                JSONArray TOTALDURATION=new JSONArray();
                TOTALDURATION.put(text_spend_time.getText().toString());
                JSONArray BILLABLE_ARRY=new JSONArray();
                BILLABLE_ARRY.put(billable);
                JSONArray AUTO_GENERATE_ARRY=new JSONArray();
                AUTO_GENERATE_ARRY.put(invoice_data);
                // LogTime is assigned before any put, so the task below always receives an object.
                try {
                    LogTime=new JSONObject();
                    LogTime.put("auth_token",auth_token);
                    LogTime.put("companyId",Config.COMAPNY_ID);
                    LogTime.put("proj_unid",Config.PROJECT_ID);
                    LogTime.put("easycase_uniq_id", Config.TASK_ID);
                    LogTime.put("user_id",USER_ID_ARRY);
                    LogTime.put("task_date",DATE_ARRY);
                    LogTime.put("start_time",START_ARRY);
                    LogTime.put("end_time",END_ARRY);
                    LogTime.put("totalbreak",BREAK_ARRY);
                    LogTime.put("totalduration",TOTALDURATION);
                    LogTime.put("is_billable",BILLABLE_ARRY);
                    LogTime.put("auto_generate",AUTO_GENERATE_ARRY);
                    // chked_ids and chked_autos are always sent as the literal "0,".
                    LogTime.put("chked_ids","0,");
                    LogTime.put("chked_autos","0,");
                    // A blank or whitespace-only note is sent as an empty description. Otherwise
                    // the untrimmed text is sent.
                    if (!edit_note.getText().toString().trim().matches("") && edit_note.getText().toString().trim()!=null){
                        LogTime.put("description",edit_note.getText().toString());
                    }else{
                        LogTime.put("description","");
                    }
                    // hidden_task_id is sent empty, and log_id is the one from the load reply,
                    // which is how the server knows which entry to update.
                    LogTime.put("hidden_task_id","");
                    LogTime.put("log_id",log_id);
                }catch (Exception e){
                    // A failed put is only printed, and the object as filled so far is still sent.
                    e.printStackTrace();
                }
                // Connectivity is checked again at save time. Without it no request is made and
                // the form keeps its edits.
                if (cd.isConnectingToInternet()) {
                    CreateTimeLog loadEditTimeEntry = new CreateTimeLog(LogTime);
                    loadEditTimeEntry.execute();
                } else {
                    customToast.show_alert("Network error!! please try after sometimes");
                }
            }
        });
    }
    /**
     * Opens a date picker whose choice replaces the date text in "MMM dd,yyyy" form. The spent
     * time is not recomputed, because it depends only on the times and the break.
     */
    public void show_datepicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setThemeDark(false);
        datePickerDialog.dismissOnPause(true);
        // setMinDate with today's calendar blocks any earlier day, so an entry can only be moved
        // to today or later.
        datePickerDialog.setMinDate(calendar);
        int clr_init = Color.parseColor("#FF9023");
        datePickerDialog.setAccentColor(clr_init);
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                try {
                    // month is zero-based, hence the +1. For day 5 and month index 2 the string is
                    // "5/3/" plus the year, which parses as dd/MM/yyyy and shows as "Mar 05," plus
                    // the year.
                    String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
                    Date d = sdf.parse(date);
                    String new_date = sdf2.format(d);
                    text_date_value.setText(new_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancelling leaves the date text unchanged.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
    /**
     * Opens a 12-hour time picker preset to the current time. On a pick it stores and shows the
     * start time, then recomputes the spent time from the stored end_time and the current break
     * text.
     */
    public void show_start_time() {
        Calendar mycal = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(EditTimeEnteryActivity.this, mycal.get(Calendar.HOUR_OF_DAY), mycal.get(Calendar.MINUTE), false);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.dismissOnPause(true);
        int clr_init = Color.parseColor("#FF9023");
        timePickerDialog.setAccentColor(clr_init);
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
        // The pick is handled by this listener; the activity given to newInstance has an empty
        // onTimeSet.
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                    try {
                        // The time is rebuilt from the picker's ints and reformatted to the
                        // 12-hour form used in the views. For example, hour 14 and minute 5 give
                        // "14:5", which parses and formats as "02:05 PM".
                        start_time = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
                        Date _24HourDt = null;
                        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
                        _24HourDt = _24HourSDF.parse(start_time);
                        start_time = _12HourSDF.format(_24HourDt);
                        text_start_time.setText(start_time);

                        //Spend time
                        if (start_time!=null && end_time!=null) {
                            // end_time is the loaded value or the last end pick. If it cannot be
                            // parsed as "hh:mm a", parse throws; the outer catch then leaves the
                            // spent text as it was, while the new start stays shown.
                            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                            Date date1 = format.parse(start_time);
                            Date date2 = format.parse(end_time);
                            // Both times parse onto the same day, so the raw difference lies
                            // strictly between minus one and plus one day. Adding a day to a
                            // negative value gives the forward span.
                            long time_in_milli = date2.getTime() - date1.getTime();
                            if (time_in_milli < 0) time_in_milli += 1000 * 60 * 60 * 24;
                            //Convert to days, hours and minutes
                            long days = (int) (time_in_milli / (1000 * 60 * 60 * 24));

                            // An end earlier than the start is counted into the next day. For
                            // example, a start of 10:00 PM and an end of 02:00 AM gives 4h.
                            long hours = (int) ((time_in_milli - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            // With the span below one day, days stays 0, so hours and minutes are
                            // the whole span split. For example, 09:00 AM to 05:30 PM gives 8 and
                            // 30.
                            long minutes = (int) (time_in_milli - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                            // Any break text other than exactly "00:00" is taken off the span
                            // below. With "00:00", the gross span is the spent time.
                            if (!text_braek_time.getText().toString().matches("00:00")) {
                                if (hours < 0) {
                                    hours = hours + 12;
                                    text_spend_time.setText(hours + ":" + minutes);

                                }
                                if (minutes < 0) {
                                    minutes = minutes + 60;
                                    text_spend_time.setText(hours + ":" + minutes);

                                } else {
                                    text_spend_time.setText(hours + ":" + minutes);
                                }

                                    // The spent text just written and the break text are both
                                    // parsed as HH:mm on the same base day, so their difference is
                                    // the net duration.
                                    try {
                                        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                                        // The break and spent text are durations such as "1:30".
                                        Date breakTime = format1.parse(text_braek_time.getText().toString());
                                        Date spendTime = format1.parse(text_spend_time.getText().toString());
                                        // When the break is longer, only the error is shown, and
                                        // the spent view keeps the gross span written just above.
                                        if(breakTime.getTime()>spendTime.getTime()){
                                            customToast.show_error("Break time can not exceed the total spent hours.");
                                        }else{
                                            // The break is subtracted as spent minus break, and
                                            // this branch is reached only when break is not
                                            // larger, so the difference is zero or more.
                                            long difference = spendTime.getTime() - breakTime.getTime();
                                            long diff_days = difference / (1000 * 60 * 60 * 24);
                                            long diff_hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                            long diff_minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * diff_hours)) / (1000 * 60);
                                            // For example, a gross 8:30 with a break of 1:00
                                            // leaves 7:30 in the spent view.
                                            text_spend_time.setText(diff_hours + ":" + diff_minutes);
                                            if (diff_hours < 0) {
                                                diff_hours = diff_hours + 12;
                                                text_spend_time.setText(diff_hours + ":" + diff_minutes);

                                            }else{
                                                if (diff_minutes < 0) {
                                                    diff_minutes = diff_minutes + 60;
                                                    text_spend_time.setText(diff_hours + ":" + diff_minutes);

                                                } else {
                                                    text_spend_time.setText(diff_hours + ":" + diff_minutes);
                                                }
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }

                            } else {
                                // With no break, the span from start to end is shown directly as
                                // hours and minutes.
                                if (hours < 0) {
                                    hours = hours + 12;
                                    text_spend_time.setText(hours + ":" + minutes);
                                }
                                if (minutes < 0) {
                                    minutes = minutes + 60;
                                    text_spend_time.setText(hours + ":" + minutes);
                                } else {
                                    text_spend_time.setText(hours + ":" + minutes);
                                }
                            }
                        }
                } catch (Exception e) {
                    // A parse failure anywhere above is only printed, and the views keep whatever
                    // was written before it.
                    e.printStackTrace();
                }

            }
            });
        // Cancelling leaves the start time and the spent time unchanged.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }
    /**
     * Does for the end time what show_start_time does for the start. On a pick it stores and shows
     * the end time, rereads start_time from its view, and recomputes the spent time the same way.
     */
    public void show_end_time() {
        Calendar mycal = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(EditTimeEnteryActivity.this, mycal.get(Calendar.HOUR_OF_DAY), mycal.get(Calendar.MINUTE), false);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.dismissOnPause(true);
        int clr_init = Color.parseColor("#FF9023");
        timePickerDialog.setAccentColor(clr_init);
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
        timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                try {
                    end_time = String.valueOf(hourOfDay) + ":" + String.valueOf(minute);
                    Date _24HourDt = null;
                    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
                    _24HourDt = _24HourSDF.parse(end_time);
                    end_time = _12HourSDF.format(_24HourDt);
                    text_end_time.setText(end_time);
                    // The start is read from the view, so the calculation uses what is shown. If
                    // that text cannot be parsed, parse throws and the spent text is left
                    // unchanged.
                    start_time = text_start_time.getText().toString();
                    //Spend time
                    if (start_time!=null && end_time!=null) {
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                        Date date1 = format.parse(start_time);
                        Date date2 = format.parse(end_time);
                        long time_in_milli = date2.getTime() - date1.getTime();
                        // For example, 11:30 PM to 01:15 AM is negative at first and becomes 1:45
                        // once a day is added.
                        if (time_in_milli < 0) time_in_milli += 1000 * 60 * 60 * 24;
                        long days = (int) (time_in_milli / (1000 * 60 * 60 * 24));
                        long hours = (int) ((time_in_milli - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                        long minutes = (int) (time_in_milli - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                        // Same rule as the start picker: only a break text of exactly "00:00"
                        // skips the subtraction.
                        if (!text_braek_time.getText().toString().matches("00:00")) {
                            // Unlike the start picker, an hour fix here would skip the minute fix
                            // because of the else-if; the span is made non-negative above.
                            if (hours < 0) {
                                hours = hours + 12;
                                text_spend_time.setText(hours + ":" + minutes);

                            } else if (minutes < 0) {
                                minutes = minutes + 60;
                                text_spend_time.setText(hours + ":" + minutes);

                            } else {
                                text_spend_time.setText(hours + ":" + minutes);

                            }
                            // This is the same net step as in the start picker, and the break must
                            // not exceed the gross span.
                            try {
                                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                                Date breakTime = format1.parse(text_braek_time.getText().toString());
                                Date spendTime = format1.parse(text_spend_time.getText().toString());
                                if(breakTime.getTime()>spendTime.getTime()){
                                    // On this error the spent view keeps the gross span, and the
                                    // break text is unchanged.
                                    customToast.show_error("Break time can not exceed the total spent hours.");
                                }else{
                                    long difference = spendTime.getTime() - breakTime.getTime();
                                    long diff_days = difference / (1000 * 60 * 60 * 24);
                                    long diff_hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                    long diff_minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * diff_hours)) / (1000 * 60);
                                    text_spend_time.setText(diff_hours + ":" + diff_minutes);
                                    if (diff_hours < 0) {
                                        diff_hours = diff_hours + 12;
                                        text_spend_time.setText(diff_hours + ":" + diff_minutes);

                                    }else{
                                        if (diff_minutes < 0) {
                                            diff_minutes = diff_minutes + 60;
                                            text_spend_time.setText(diff_hours + ":" + diff_minutes);

                                        } else {
                                            text_spend_time.setText(diff_hours + ":" + diff_minutes);
                                        }
                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no break, the span is shown as is, for example 1:45 for the
                            // late-night case above.
                            if (hours < 0) {
                                hours = hours + 12;
                                text_spend_time.setText(hours + ":" + minutes);
                            } else if (minutes < 0) {
                                minutes = minutes + 60;
                                text_spend_time.setText(hours + ":" + minutes);

                            } else {
                                text_spend_time.setText(hours + ":" + minutes);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including an unparsable start or end, is only printed.
                    e.printStackTrace();
                }
            }
        });
        // Cancelling leaves the end time and the spent time unchanged.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }
    /**
     * Shows a dialog for a break time typed as HH:mm, then subtracts it from the span: the current
     * spent time plus the current break.
     */
    public void show_break_time() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent. Only the user_name_layout part becomes the dialog's custom
        // view, and the text field inside it is kept for reading on Ok.
        View view_dialog = inflater.inflate(R.layout.breaktime_dialog, null);
        final RelativeLayout dialogLayout = (RelativeLayout) view_dialog.findViewById(R.id.user_name_layout);
        final MaterialEditText edittext_email = (MaterialEditText) view_dialog.findViewById(R.id.user_email);
        // Shapes the typed text into HH:mm as it changes. After two characters a ':' is appended,
        // and at four characters the first minute digit is checked.
        edittext_email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // Appending to or clearing the Editable inside afterTextChanged calls the watcher
                // again with the new length, so these length checks also run on text the watcher
                // writes itself.
                if (s.length() == 0) check = true;
                if (s.length() == 3) check = true;
                // Typing "12" becomes "12:", which re-enters the watcher with length 3 and sets
                // check again.
                if (s.length() == 2 && check == true) {
                    s.append(':');
                }
                // The fourth character is the tens digit of the minutes, and a digit of 6 or more
                // is removed, so "12:7" goes back to "12:". This keeps minutes below 60.
                if (s.length() == 4) {
                    check = false;
                    String str = Character.toString(s.toString().charAt(3));
                    int val = Integer.parseInt(str);
                    if (val >= 6) {
                        String str1 = s.toString();
                        str1 = str1.substring(0, str1.length() - 1);
                        s.clear();
                        s.append(str1);
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The dialog is neither cancelable nor auto-dismissed, so it closes only through its
        // buttons. Pressing Ok with empty text does nothing and leaves it open.
        mMaterialDialog = new MaterialDialog.Builder(this).title("Enter Break Time").cancelable(false).autoDismiss(false).customView(dialogLayout, true).positiveText("Ok").negativeText("Cancel").titleColorRes(R.color.orange).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (!edittext_email.getText().toString().matches("")) {
                    String break_time=edittext_email.getText().toString();
                    // One or two typed characters are taken as whole hours, so "1" becomes "01:00"
                    // and "12" becomes "12:00". Longer input is parsed as typed.
                    if (break_time.length()==1){
                        break_time="0"+break_time+":"+"00";
                    }
                    if (break_time.length()==2){
                        break_time=break_time+":"+"00";
                    }
                    try {
                        //Break time
                        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                        // Both values are parsed as "HH:mm" on the same epoch day, so comparing
                        // their millisecond values compares durations. Spent text such as "9:5"
                        // also parses. The break comes off the span: the spent time plus the break
                        // shown until now.
                        Date breakTime = format1.parse(break_time);
                        //Spend time
                        format1 = new SimpleDateFormat("HH:mm");
                        // parse("00:00") is the base that every HH:mm value sits on. Adding two
                        // parsed values counts that base twice, so one copy is taken off. For
                        // example, spent "6:30" with a current break of "01:00" gives a span of
                        // 7:30.
                        Date spendTime = new Date(format1.parse(text_spend_time.getText().toString()).getTime()
                                + format1.parse(text_braek_time.getText().toString()).getTime() - format1.parse("00:00").getTime());
                        // The new break is shown only after this check passes. When it fails, both
                        // texts stay as they were and the dialog still closes.
                        if(breakTime.getTime()>spendTime.getTime()){
                            customToast.show_error("Break time can not exceed the total spent hours.");
                        }else{
                            text_braek_time.setText(break_time);
                            // Continuing the example, a new break of "00:45" leaves 6:45 in the
                            // spent view. The result is the span minus the break, so it is never
                            // negative.
                            long difference = spendTime.getTime() - breakTime.getTime();
                            long days = (int) (difference / (1000 * 60 * 60 * 24));
                            long diff_hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                            long diff_minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * diff_hours)) / (1000 * 60);
                            text_spend_time.setText(diff_hours + ":" + diff_minutes);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dismiss runs after the try, so a parse failure also closes the dialog
                    // without changing the views.
                    mMaterialDialog.dismiss();
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Cancel closes the dialog and keeps the current break and spent texts.
                mMaterialDialog.dismiss();
            }
        }).show();
    }
    /**
     * Posts the edited entry on a background thread. On an OK reply it refreshes the shared totals
     * and the entry list before the UI step decides where to go.
     */
    private class CreateTimeLog extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        String status,msg;
        /**
         * Built when the task is created, from DOMAIN_URL as set in onCreate.
         */
        String createTimeLogURL=DOMAIN_URL +"/setTaskLog.json";
        String str_json;
        /**
         * json stays null when the reply cannot be turned into a JSON object, and onPostExecute
         * reads that as a network error.
         */
        JSONObject json=null;
        JSONObject jsonObject;
        public CreateTimeLog(JSONObject jsonObject){
            this.jsonObject=jsonObject;
        }
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so the form cannot be changed while the
            // post runs.
            dialog = ProgressDialog.show(EditTimeEnteryActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            if (json!=null && json.has("status")){
                if (status.equalsIgnoreCase("OK")) {
                    customToast.show_success(msg);
                    // An OK reply leads back to the details screen only when arr_time_entry has
                    // entries. That list may be left over from an earlier call if this reply had
                    // no LogTime.
                    if (arr_time_entry.size()>0){
                        finish();
                        Intent detail_intent=new Intent(EditTimeEnteryActivity.this,TimeEnteryDetailsActivity.class);
                        detail_intent.putExtra("from","editTimeEntry");
                        startActivity(detail_intent);
                        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                    }else{
                        customToast.show_alert("No records for Time Entry");
                    }
                }else{
                    customToast.show_alert(msg);
                }
            }else{
                customToast.show_alert("Network error!! please try after sometimes");
            }
        }
        @Override
        public Boolean doInBackground(String... params) {
            try {
                // Jsonparsewithobject.postData sends the body to setTaskLog.json and returns the
                // reply text.
                str_json = new Jsonparsewithobject().postData(createTimeLogURL,jsonObject);
                json = new JSONObject(str_json);
                if (json!=null && json.has("status")){
                    status = json.getString("status");
                    msg = json.getString("msg");
                    if (status.equalsIgnoreCase("OK")) {
                        // The totals are stored only on an OK reply. Each one keeps its old value
                        // when its key is absent or null.
                        if (json.has("project_time_details") && !json.isNull("project_time_details")){
                            JSONObject json_project_detail=json.getJSONObject("project_time_details");
                            if (json_project_detail.has("billable_hours") && !json_project_detail.isNull("billable_hours")){
                                billablehours=json_project_detail.getString("billable_hours");
                            }
                            if (json_project_detail.has("total_spent") && !json_project_detail.isNull("total_spent")){
                                totalspent = json_project_detail.getString("total_spent");
                            }
                            if (json_project_detail.has("total_estimated") && !json_project_detail.isNull("total_estimated")){
                                totalestimated=json_project_detail.getString("total_estimated");
                            }
                            if (json_project_detail.has("nonbillable_hours") && !json_project_detail.isNull("nonbillable_hours")){
                                nonbillablehours=json_project_detail.getString("nonbillable_hours");
                            }
                        }
                        if (json != null && json.has("LogTime") && !json.isNull("LogTime")) {
                            JSONArray LOG_TIME_ARRY = json.getJSONArray("LogTime");
                            // A new list replaces the shared one, so readers of arr_time_entry see
                            // only this reply's entries. Keys absent from an item leave that model
                            // field unset.
                            arr_time_entry = new ArrayList<ModelTimeEnteryDetails>();
                            for (int i = 0; i < LOG_TIME_ARRY.length(); i++) {
                                modelTimeEnteryDetails = new ModelTimeEnteryDetails();
                                JSONObject json_object = LOG_TIME_ARRY.getJSONObject(i);
                                if (json_object != null && json_object.has("log_id") && !json_object.isNull("log_id")) {
                                    String log_id_str = json_object.getString("log_id");
                                    modelTimeEnteryDetails.setLog_id(log_id_str);
                                }
                                if (json_object != null && json_object.has("task_date") && !json_object.isNull("task_date")) {
                                    String task_date = json_object.getString("task_date");
                                    modelTimeEnteryDetails.setTask_date(task_date);
                                }
                                if (json_object != null && json_object.has("full_name") && !json_object.isNull("full_name")) {
                                    String full_name = json_object.getString("full_name");
                                    modelTimeEnteryDetails.setFull_name(full_name);
                                }
                                if (json_object != null && json_object.has("description") && !json_object.isNull("description")) {
                                    String description = json_object.getString("description");
                                    modelTimeEnteryDetails.setDescription(description);
                                }
                                if (json_object != null && json_object.has("start_time") && !json_object.isNull("start_time")) {
                                    String start_time = json_object.getString("start_time");
                                    modelTimeEnteryDetails.setStart_time(start_time);
                                }
                                if (json_object != null && json_object.has("end_time") && !json_object.isNull("end_time")) {
                                    String end_time = json_object.getString("end_time");
                                    modelTimeEnteryDetails.setEnd_time(end_time);
                                }
                                if (json_object != null && json_object.has("break_time") && !json_object.isNull("break_time")) {
                                    String break_time = json_object.getString("break_time");
                                    modelTimeEnteryDetails.setBreak_time(break_time);
                                }
                                if (json_object != null && json_object.has("is_billable") && !json_object.isNull("is_billable")) {
                                    String is_billable = json_object.getString("is_billable");
                                    modelTimeEnteryDetails.setIs_billable(is_billable);
                                }
                                if (json_object != null && json_object.has("total_hours") && !json_object.isNull("total_hours")) {
                                    String total_hours = json_object.getString("total_hours");
                                    modelTimeEnteryDetails.setTotal_hours(total_hours);
                                }
                                arr_time_entry.add(modelTimeEnteryDetails);
                            }
                        }
                    }
                }else{
                    // Reached when the reply has no status. onPostExecute then shows the network
                    // error instead of this msg.
                    msg = json.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null, and onPostExecute does not read it.
            return null;
        }
    }
    /**
     * Runs only on API 21 and above. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the
     * translucent-status flag cleared for setStatusBarColor to take effect.
     */
    public void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }
    @Override
    public void onBackPressed() {
        // Same navigation as the back icon: this screen finishes and the details screen is started
        // with from=taskDetails rather than resumed.
        finish();
        Intent intent = new Intent(EditTimeEnteryActivity.this, TimeEnteryDetailsActivity.class);
        intent.putExtra("from","taskDetails");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
    }

    /**
     * Required by the implemented TimePickerDialog.OnTimeSetListener. Both pickers set their own
     * listeners, so this body stays empty.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }
}

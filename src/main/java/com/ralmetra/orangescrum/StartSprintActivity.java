/*
 * Runs the screen that starts a sprint for a task group. On creation it posts the milestone id to
 * the startSprint endpoint and warns about tasks that lack story points. The user then picks a
 * duration and dates, and the sprint is posted to createSprint. The duration sheet either fills
 * both dates from today for one to four weeks and locks the date rows, or unlocks them for custom
 * picking through two date pickers. The fields duration, start_dt, end_dt, dt and task carry state
 * between the sheet, the pickers and the two background tasks, and all dates travel as "MMM dd,
 * yyyy" text.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.OnOperItemClickL;

/**
 * Acts as the click listener for the back button, the duration field, the create button and, once
 * Custom is chosen, the two date rows.
 */
public class StartSprintActivity extends AppCompatActivity implements View.OnClickListener{
    View start_date_layout_click,end_date_layout_click;
    TextView tv_create_project,tv_task,tv_number_of_days;
    MaterialEditText met_end_date,met_start_date,met_duration,met_sprint_title;
    EditText et_description;
    ImageView back_button_sprint;
    RelativeLayout rel_task;
    /**
     * duration holds the code sent to the server. It is empty until a choice is made, "1" to "4"
     * for the week presets and "5" for Custom, and checkValid treats empty as missing.
     */
    String duration="",milestone_uniq_id,sprint_title,milestone_goal,start_date,end_date,task_group_titel;
    /**
     * Each label must equal, ignoring case, one of the strings compared in durationDialog, because
     * the click handler matches on the text at the chosen position rather than on the position
     * itself.
     */
    String durationlist[]={"1 week","2 week","3 week","4 week","Custom"};
    SharedPreferences pref;
    ConnectionDetector cd;
    /**
     * task collects the '#'-prefixed numbers from startSprint. start_dt and end_dt are the dates
     * last chosen in the custom pickers, and dt is the start text that endDate uses as the
     * earliest allowed end date. All four start empty.
     */
    String task="",start_dt="",end_dt="",dt="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sprint);
        // init must run first because it creates cd and reads milestone_uniq_id, and both are used
        // just below.
        init();
        // The startSprint request is made only when a connection is detected; otherwise only a
        // toast is shown and no request is sent.
        if(cd.isConnectingToInternet()){
            new StartSprintApi(ProjectTaskGroupActivity.auth_token,Config.COMAPNY_ID, Config.PROJECT_ID,milestone_uniq_id).execute();
        }
        else {
            Toast.makeText(StartSprintActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the duration sheet. The chosen row fills the form, sets duration and decides whether
     * the date rows can open pickers.
     */
    private void durationDialog(){
        final ActionSheetDialog dialog = new ActionSheetDialog(StartSprintActivity.this, durationlist, null);
        // The listener is attached after show. Each row click runs the handler below and then
        // dismisses the sheet.
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // This formatter uses the device locale, as do the date pickers and endDate().
                    SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                    // Today's date as display text, which each preset branch uses as the start
                    // date.
                    String date = df.format(new Date());
                    // The branches are separate ifs, but at most one matches because the labels
                    // differ.
                    if(durationlist[position].equalsIgnoreCase("1 week")){
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        // Calendar is lenient by default, so a day past the month's end rolls into
                        // the next month: day 28 of a 31-day month plus 7 gives day 4 of the next
                        // month.
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7);
                        Date endDate = c.getTime();
                        SimpleDateFormat sdfend = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                        String endDateRow = formatter.format(endDate);
                        met_start_date.setText(date);
                        met_end_date.setText(endDateRow);
                        met_duration.setText("1 week");
                        // Clearing the listeners stops the date rows from opening pickers, so
                        // preset dates cannot be edited until Custom is chosen.
                        start_date_layout_click.setOnClickListener(null);
                        end_date_layout_click.setOnClickListener(null);
                        duration="1";
                        // Both dates are parsed back from their text, which drops the time of day
                        // so the count covers whole days. The end date is passed first, and the
                        // method swaps the pair. Starting on a Monday, one week ends the next
                        // Monday and counts Tuesday through Monday, giving 5.
                        int no_of_days=getWorkingDaysBetweenTwoDates(formatter.parse(endDateRow),formatter.parse(date));
                        tv_number_of_days.setText("There are "+no_of_days+" working days in this sprint.");
                    }if(durationlist[position].equalsIgnoreCase("2 week")){
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 14);
                        Date endDate = c.getTime();
                        SimpleDateFormat sdfend = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                        String endDateRow = formatter.format(endDate);
                        met_start_date.setText(date);
                        met_end_date.setText(endDateRow);
                        met_duration.setText("2 week");
                        start_date_layout_click.setOnClickListener(null);
                        end_date_layout_click.setOnClickListener(null);
                        duration="2";
                        // Same steps as the one-week branch with 14 days added; from a Monday this
                        // gives 10 working days.
                        int no_of_days=getWorkingDaysBetweenTwoDates(formatter.parse(endDateRow),formatter.parse(date));
                        tv_number_of_days.setText("There are "+no_of_days+" working days in this sprint.");
                    }if(durationlist[position].equalsIgnoreCase("3 week")){
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 21);
                        Date endDate = c.getTime();
                        SimpleDateFormat sdfend = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                        String endDateRow = formatter.format(endDate);
                        met_start_date.setText(date);
                        met_end_date.setText(endDateRow);
                        met_duration.setText("3 week");
                        start_date_layout_click.setOnClickListener(null);
                        end_date_layout_click.setOnClickListener(null);
                        duration="3";
                        // Same steps with 21 days added.
                        int no_of_days=getWorkingDaysBetweenTwoDates(formatter.parse(endDateRow),formatter.parse(date));
                        tv_number_of_days.setText("There are "+no_of_days+" working days in this sprint.");
                    }if(durationlist[position].equalsIgnoreCase("4 week")){
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 28);
                        Date endDate = c.getTime();
                        SimpleDateFormat sdfend = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                        String endDateRow = formatter.format(endDate);
                        met_start_date.setText(date);
                        met_end_date.setText(endDateRow);
                        met_duration.setText("4 week");
                        start_date_layout_click.setOnClickListener(null);
                        end_date_layout_click.setOnClickListener(null);
                        duration="4";
                        // Same steps with 28 days added; from a Monday this gives 20 working days.
                        int no_of_days=getWorkingDaysBetweenTwoDates(formatter.parse(endDateRow),formatter.parse(date));
                        tv_number_of_days.setText("There are "+no_of_days+" working days in this sprint.");
                    }if(durationlist[position].equalsIgnoreCase("Custom")){
                        met_duration.setText("Custom");
                        // Custom re-enables the rows and routes their clicks to onClick, which
                        // opens the pickers. The fields keep any dates a preset filled in until
                        // new ones are picked, and checkValid sends whatever they hold.
                        start_date_layout_click.setClickable(true);
                        end_date_layout_click.setClickable(true);
                        start_date_layout_click.setOnClickListener(StartSprintActivity.this);
                        end_date_layout_click.setOnClickListener(StartSprintActivity.this);
                        duration="5";
                        tv_number_of_days.setText("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * For "start_date" this opens the start picker directly; for "end_date" it defers to endDate
     * with the start text kept in dt.
     */
    private void showDatePicker(String from) {
        if (from.equalsIgnoreCase("start_date")) {
            final Calendar calendar = Calendar.getInstance();
            final DatePickerDialog datePickerDialog = new DatePickerDialog();
            datePickerDialog.setThemeDark(false);
            datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    try{
                        // The picker gives a zero-based month, hence the +1. Picking the 5th of
                        // the third month builds "5-3-" followed by the year, which the lenient
                        // dd-MM-yyyy parse accepts and reformats to display text.
                        dt=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                        SimpleDateFormat old_format = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = old_format.parse(dt);
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        dt = sdf.format(date);
                        met_start_date.setText(dt);
                        // dt keeps this value, so a later end picker uses it as its minimum date.
                        start_dt=dt;
                        // The working-day text is recomputed only when both custom dates exist.
                        // matches("") is true only for the empty string.
                        if(!start_dt.matches("") && !end_dt.matches("")){
                            int no_of_days=getWorkingDaysBetweenTwoDates(sdf.parse(start_dt),sdf.parse(end_dt));
                            tv_number_of_days.setText("There are "+no_of_days+" working days in this sprint.");
                        }
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        if (from.equalsIgnoreCase("end_date")) {
            // dt is the last start date chosen in the start picker, or empty if none has been
            // chosen.
            endDate(dt);
        }
    }
    /**
     * Opens the end picker with the start date as its minimum. dt1 must be "MMM dd, yyyy" text.
     * When no start has been picked it is empty, the parse throws, the outer catch prints the
     * error and no picker is shown, so a start must be chosen first.
     */
    private void endDate(String dt1) {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(sdf.parse(dt1));
            final DatePickerDialog datePickerDialog = new DatePickerDialog();
            datePickerDialog.setThemeDark(false);
            // Days before the start date are disabled in this picker.
            datePickerDialog.setMinDate(maxCal);
            datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    try{
                        // Uses the same conversion as the start picker: the month plus one, then
                        // reformatted to display text.
                        String dt22=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                        SimpleDateFormat old_format = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = old_format.parse(dt22);
                        SimpleDateFormat newsdf = new SimpleDateFormat("MMM dd, yyyy");
                        String dt3 = newsdf.format(date);
                        // Only the field and end_dt change here. The working-day text is refreshed
                        // on the next start pick.
                        met_end_date.setText(dt3);
                        end_dt=dt3;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the milestone id and group title from the launching intent, binds the views and leaves
     * the date rows inert until Custom is chosen.
     */
    private void init() {
        Intent in=getIntent();
        milestone_uniq_id=in.getStringExtra("milestone_uniq_id");
        task_group_titel=in.getStringExtra("task_group_titel");
        // The "regId" stored in these preferences is sent as device_token_id by both requests; an
        // empty string is sent when it is absent.
        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        cd=new ConnectionDetector(StartSprintActivity.this);
        et_description=(EditText) findViewById(R.id.et_description);
        met_end_date=(MaterialEditText)findViewById(R.id.met_end_date);
        met_start_date=(MaterialEditText)findViewById(R.id.met_start_date);
        met_duration=(MaterialEditText)findViewById(R.id.met_duration);
        met_sprint_title=(MaterialEditText)findViewById(R.id.met_sprint_title);
        back_button_sprint=(ImageView)findViewById(R.id.back_button_sprint);
        tv_create_project=(TextView)findViewById(R.id.tv_create_project);
        rel_task=(RelativeLayout)findViewById(R.id.rel_task);
        tv_task=(TextView)findViewById(R.id.tv_task);
        tv_number_of_days=(TextView)findViewById(R.id.tv_number_of_days);
        start_date_layout_click=findViewById(R.id.start_date_layout_click);
        end_date_layout_click=findViewById(R.id.end_date_layout_click);
        // The date rows start non-clickable and with no listener, so they open nothing before a
        // duration choice.
        start_date_layout_click.setClickable(false);
        end_date_layout_click.setClickable(false);
        met_duration.setOnClickListener(this);
        back_button_sprint.setOnClickListener(this);
        tv_create_project.setOnClickListener(this);
        start_date_layout_click.setOnClickListener(null);
        end_date_layout_click.setOnClickListener(null);
        // The title field is prefilled with the group title. checkValid reads it back, so it can
        // be edited before submitting.
        met_sprint_title.setText(task_group_titel);
    }
    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The two date-row cases are reached only after Custom has
        // attached this listener to those rows.
        switch (v.getId()){
            case R.id.back_button_sprint:
                finish();
                break;
            case R.id.met_duration:
                durationDialog();
                break;
            case R.id.tv_create_project:
                checkValid();
                break;
            case R.id.start_date_layout_click:
                showDatePicker("start_date");
                break;
            case R.id.end_date_layout_click:
                showDatePicker("end_date");
                break;
        }
    }
    /**
     * Reads the four required values and the optional goal. Every empty required value is shaken
     * and flagged, not just the first, and the request is sent only when none is empty.
     */
    private void checkValid(){
        sprint_title= met_sprint_title.getText().toString().trim();
        start_date= met_start_date.getText().toString().trim();
        end_date=met_end_date.getText().toString().trim();
        milestone_goal=et_description.getText().toString().trim();
        // duration is the code field rather than the text box, so a row must have been chosen in
        // the sheet.
        if(sprint_title.matches("") || duration.matches("") || start_date.matches("") || end_date.matches("")){
            if(sprint_title.matches("")){
                AnimationUtils.animateEdittextShake(met_sprint_title);
                met_sprint_title.setError("Please insert Sprint title");
            }if(duration.matches("")){
                AnimationUtils.animateEdittextShake(met_duration);
                met_duration.setError("Please insert duration");
            }if(start_date.matches("")){
                AnimationUtils.animateEdittextShake(met_start_date);
                met_start_date.setError("Please insert start date");
            }if(end_date.matches("")){
                AnimationUtils.animateEdittextShake(met_end_date);
                met_end_date.setError("Please insert end date");
            }
        }
        else {
            // The dates are sent as their displayed "MMM dd, yyyy" text, duration as its code and
            // oprn_type as "start".
            new CreateSprintApi(ProjectTaskGroupActivity.auth_token,Config.COMAPNY_ID, Config.PROJECT_ID,milestone_goal,sprint_title,milestone_uniq_id,start_date,end_date,duration,"start").execute();
        }
    }
    /**
     * Counts weekdays after the earlier date, up to and including the later one, in whichever
     * order the dates are passed. Equal instants give 0. From a Friday to the following Monday it
     * steps to Saturday, Sunday and Monday and returns 1.
     */
    public static int getWorkingDaysBetweenTwoDates(Date startDate, Date endDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        int workDays = 0;
        if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
            return 0;
        }
        // Swapping puts the earlier date in startCal, so the loop always moves forward.
        if (startCal.getTimeInMillis() > endCal.getTimeInMillis()) {
            startCal.setTime(endDate);
            endCal.setTime(startDate);
        }
        // The body runs at least once, so two instants less than a day apart still count one day
        // when the next day is a weekday. The callers pass midnight dates, so the gap is always
        // whole days there.
        do {
            //excluding start date
            startCal.add(Calendar.DAY_OF_MONTH, 1);
            if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                ++workDays;
            }
        } while (startCal.getTimeInMillis() < endCal.getTimeInMillis());
        return workDays;
    }
    /**
     * Posts the sprint details with oprn_type "start", shows the server's msg and closes this
     * screen when the reply's status is "OK".
     */
    private class CreateSprintApi extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        /**
         * The endpoint is built from the shared domain. The request body is assembled in the
         * constructor, on the thread that creates the task.
         */
        String Create_sprint=ProjectTaskGroupActivity.DOMAIN_URL+"/createSprint.json";
        JSONObject json = null;
        JSONObject jObj_post = null;
        public String str_json=null;
        String auth_token,company_id,proj_id,milestone_goal,title,duration,milestone_uniq_id,start_date,end_date,oprn_type,status,msg;
        public CreateSprintApi(String auth_token,String company_id, String proj_id,String milestone_goal,String title, String milestone_uniq_id, String start_date, String end_date, String duration,String oprn_type) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.proj_id = proj_id;
            this.milestone_goal=milestone_goal;
            this.title = title;
            this.milestone_uniq_id=milestone_uniq_id;
            this.start_date=start_date;
            this.end_date=end_date;
            this.duration=duration;
            this.oprn_type=oprn_type;
            try {
                jObj_post=new JSONObject();
                jObj_post.put("auth_token", this.auth_token);
                jObj_post.put("companyId", this.company_id);
                jObj_post.put("proj_unid", this.proj_id);
                jObj_post.put("milestone_goal", this.milestone_goal);
                jObj_post.put("title", this.title);
                jObj_post.put("milestone_uniq_id",this.milestone_uniq_id);
                jObj_post.put("start_date", this.start_date);
                jObj_post.put("end_date",this.end_date);
                jObj_post.put("duration", this.duration);
                jObj_post.put("oprn_type", this.oprn_type);
                // device_token_id comes from the "regId" preference, and device_type is fixed.
                jObj_post.put("device_token_id",pref.getString("regId", ""));
                jObj_post.put("device_type","Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks input until onPostExecute dismisses it.
            dialog = ProgressDialog.show(StartSprintActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed first, whatever the reply.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A reply whose status is not "OK" shows its msg and keeps the screen open, so the
            // input is kept; msg is null when the reply has no "status" key.
            if (json != null) {
                Toast.makeText(StartSprintActivity.this,msg, Toast.LENGTH_SHORT).show();
                if ("OK".equals(json.optString("status"))) {
                    finish();
                }
            } else {
                Toast.makeText(StartSprintActivity.this,"Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public Boolean doInBackground(String... params) {
            try {
                // postData returns the raw reply. If it is not valid JSON the constructor throws,
                // json stays null, and onPostExecute reports a network error.
                str_json=new Jsonparsewithobject().postData(Create_sprint,jObj_post);
                json=new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // getString throws when "msg" is missing. The catch below swallows the
                        // error while json is already set, so msg stays null.
                        msg = json.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute decides from json, not from this return value.
            return null;
        }
    }
    /**
     * Asks the server which tasks of the milestone lack story points and shows them in tv_task as
     * a warning before the sprint is started.
     */
    private class StartSprintApi extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        /**
         * Posts only the ids and device details; the reply's taskNumbers list drives the warning.
         */
        String Start_sprint=ProjectTaskGroupActivity.DOMAIN_URL+"/startSprint.json";
        JSONObject json = null;
        JSONObject jObj_post = null;
        public String str_json=null;
        String auth_token,companyId,proj_unid,milestone_uniq_id,status,msg;
        public StartSprintApi(String auth_token,String companyId,String proj_unid,String milestone_uniq_id) {
            this.auth_token = auth_token;
            this.companyId = companyId;
            this.proj_unid = proj_unid;
            this.milestone_uniq_id=milestone_uniq_id;
            try {
                jObj_post=new JSONObject();
                jObj_post.put("auth_token", this.auth_token);
                jObj_post.put("companyId", this.companyId);
                jObj_post.put("proj_unid", this.proj_unid);
                jObj_post.put("milestone_uniq_id", this.milestone_uniq_id);
                jObj_post.put("device_token_id",pref.getString("regId", ""));
                jObj_post.put("device_type","Android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(StartSprintActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                // task was filled by doInBackground, which AsyncTask completes before running this
                // method on the main thread.
                if(!task.matches("")){
                    tv_task.setVisibility(View.VISIBLE);
                    tv_task.setText("Tasks "+task+" do not have a value for the story point field. Any change after the start of the sprint will be treated as scope change.");
                }else{
                    tv_task.setVisibility(View.GONE);
                }
            } else {
                // When there is no parsable reply, only a toast is shown and tv_task is left
                // unchanged.
                Toast.makeText(StartSprintActivity.this,"Network error!! please try after sometimes", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public Boolean doInBackground(String... params) {
            try {
                str_json=new Jsonparsewithobject().postData(Start_sprint,jObj_post);
                json=new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // getJSONArray throws when "status" is present but "taskNumbers" is
                        // absent. The catch then leaves task as it was, and the warning follows
                        // its current value.
                        JSONArray taskNumbers = json.getJSONArray("taskNumbers");
                        if(taskNumbers.length()!=0){
                            for (int i=0;i<taskNumbers.length();i++){
                                if (i == 0) {
                                    // task starts empty, so values 12 and 15 build "#12, #15".
                                    task="#"+task+taskNumbers.getString(i);
                                } else {
                                    task=task+", #"+taskNumbers.getString(i);
                                }

                            }
                        }else{
                            // An empty list clears task, which makes onPostExecute hide the
                            // warning.
                            task="";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

/*
 * Loads one project's settings from the server, shows them in an editable form, and posts the
 * edited values back. onCreate picks the server base URL and runs EditProjectAPI with the auth
 * token, company id and AdapterProjectList.uniq_id. That task's background step parses the project
 * and fills the member, task-type and workflow lists and maps. Its UI step then fills the form and
 * calls previous_data to take a snapshot. Pickers and action sheets change form fields and the ids
 * to send, and update_project checks the name fields and sends them through UpdateProjectAPI. On
 * leaving, current_data compares the form with the snapshot, and the user is asked before unsaved
 * changes are dropped.
 */
package com.ralmetra.orangescrum;

import Parser.Jsonparsewithobject;

import adapter.AdapterProjectList;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import db.TinyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.AnimationUtils;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

/**
 * Much of the edit state lives in view text rather than in fields, so placeholder strings such as
 * "Start Date", "End Date" and "Estd Hr" act as markers for a value that is not set.
 */
public class EditProjectCloudActivity extends AppCompatActivity
{
	MaterialEditText default_tasktype, default_assignto, project_status_assignto, project_title, project_shortname,cretaed_by;
	View project_status_click;
	View default_assignto_click,default_tasktype_click,desc_layout_click,work_flow_click;
	LinearLayout est_hour_layout, due_date_layout, start_date_layout;
	/**
	 * The three TextViews hold both display and state: update_project and the date pickers compare
	 * their text with the placeholders "Estd Hr", "Start Date" and "End Date" to tell an unset
	 * value from a chosen one.
	 */
	TextView est_hour_txt, start_date_txt, due_date_txt, update_project_txt;
	TinyDB preference_db;
	/**
	 * project_status_type starts at "1", the code for "Started", and is the value sent as status.
	 * project_task_type is set only when a type is picked in show_task_typeDialog, and
	 * project_uniq_id is written by EditProjectAPI from the load response.
	 */
	String auth_token, fullname, shortname, default_assign, est_hr, project_status_type = "1", start_date, end_date, project_uniq_id,
			project_task_type;
	public static EditText description_et;
	MaterialDialog mMaterialDialog;
	CustomToast customToast;
	ConnectionDetector cd;
	ArrayList<String> arr_proj_member = new ArrayList<String>();
	ArrayList<String> task_type = new ArrayList<String>();
	/**
	 * Four lookup maps turn shown names into server ids and back: hs_task_id maps task-type name
	 * to id and hs_taskid maps id to name, while user_assign maps member name to id and hs_user_id
	 * maps id to name. When two entries share a name, the name-keyed map keeps the last id put.
	 */
	HashMap<String, String> hs_task_id = new HashMap<String, String>();
	HashMap<String,String> hs_taskid = new HashMap<String,String>();
	HashMap<String,String> hs_user_id = new HashMap<String,String>();
    HashMap<String,String> user_assign = new HashMap<String,String>();
	public static String esthr = "";
	ImageView back_button_task;
	/**
	 * Snapshot of the trimmed form texts. The fields stay empty strings until previous_data runs
	 * after a successful load, so a failed load compares the form against empty values.
	 */
	String pre_fullname = "", pre_shortname = "", pre_defulttask = "", pre_assign_to = "", pre_description = "",pre_estmedhr = "",pre_startdate = "",pre_enddate="",pre_createdby = "",pre_status = "";
	/**
	 * Holds the result of the last current_data call: true means the form still matches the
	 * snapshot.
	 */
	boolean field = true;
	MaterialEditText met_work_flow;
	String selfhosted_url,DOMAIN_URL;
	/**
	 * task_status_groups_map maps workflow name to id and task_status_groups_name_map maps id to
	 * name. work_flow_array keeps the names in the order the response keys were read, for the
	 * workflow sheet.
	 */
	HashMap<String, String> task_status_groups_map = new HashMap<String, String>();
	HashMap<String, String> task_status_groups_name_map = new HashMap<String, String>();
	ArrayList<String> work_flow_array = new ArrayList<String>();
	/**
	 * Filled from the load response and replaced when a workflow is picked; the value "0" is shown
	 * as "Default Status Workflow".
	 */
	String status_group_id="";
	public static TextView desc_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_project_community);
		preference_db = new TinyDB(this);
		// A stored self-hosted URL takes precedence, and a missing or empty one falls back to
		// Config.CLOUD_DOMAIN_URL. Both API tasks build their URL from DOMAIN_URL in a field
		// initializer, so it must be set before either task is created.
		selfhosted_url = preference_db.getString("self_hosted_url");
		if (!TextUtils.isEmpty(selfhosted_url)) {
			DOMAIN_URL = selfhosted_url;
		}
		else{
			DOMAIN_URL = Config.CLOUD_DOMAIN_URL;
		}
		customToast =  new CustomToast(this);
		preference_db = new TinyDB(this);
		auth_token = preference_db.getString("auth_token");
		cd = new ConnectionDetector(EditProjectCloudActivity.this);
		// Starts empty so the estimated-hour dialog opens blank.
		est_hr = "";
		// init must run after setContentView and before click_function, because the listeners are
		// attached to the views that init looks up.
		init();
		click_function();
		changeStatusBarColor();

		// After one second the estimated-hour, due-date and start-date rows slide in.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AnimationUtils.animateLayoutSlideInDown(est_hour_layout);
				AnimationUtils.animateLayoutSlideInDown(due_date_layout);
				AnimationUtils.animateLayoutSlideInDown(start_date_layout);
			}
		}, 1000);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("auth_token", auth_token);
			jsonObject.put("company_id", Config.COMAPNY_ID);
			jsonObject.put("pid", AdapterProjectList.uniq_id);
		}catch(Exception e1){
			e1.printStackTrace();
		}
		// The load runs only while a connection is reported. Otherwise an alert is shown, the form
		// stays empty and the snapshot is never taken.
		if (cd.isConnectingToInternet()) {
			new EditProjectAPI(jsonObject).execute();
		} else {
			customToast.show_alert("Network error!! please try after sometimes");
		}

		// The work flow can't be changed once the project has tasks
		if(getIntent().getStringExtra("total_task") != null && getIntent().getStringExtra("total_task").equals("0") == false){
			// setOnClickListener marks a view clickable, so this call has to come after
			// click_function; in the other order the listener would turn the row back on. A
			// missing extra or a value of "0" leaves the row active.
			work_flow_click.setClickable(false);
		}
	}

	/**
	 * Binds every view field to the layout. All later methods depend on these fields being set.
	 */
	public void init() {
		est_hour_layout = (LinearLayout) findViewById(R.id.est_hour_layout_click);
		due_date_layout = (LinearLayout) findViewById(R.id.due_date_layout_click);
		start_date_layout = (LinearLayout) findViewById(R.id.start_date_layout_click);
		est_hour_txt = (TextView) findViewById(R.id.est_hour_txt);
		start_date_txt = (TextView) findViewById(R.id.start_date_txt);
		due_date_txt = (TextView) findViewById(R.id.due_date_txt);
		update_project_txt = (TextView) findViewById(R.id.update_project_txt);
		desc_txt = (TextView) findViewById(R.id.desc_txt);
		project_title = (MaterialEditText) findViewById(R.id.project_title);
		project_shortname = (MaterialEditText) findViewById(R.id.project_shortname);
		cretaed_by = (MaterialEditText) findViewById(R.id.cretaed_by);
		project_status_assignto = (MaterialEditText)findViewById(R.id.project_status_assignto);
		default_assignto =  (MaterialEditText)findViewById(R.id.default_assignto);
		default_tasktype =  (MaterialEditText)findViewById(R.id.default_tasktype);
		description_et = (EditText) findViewById(R.id.description_et);
		project_status_click = findViewById(R.id.project_status_click);
		default_assignto_click = findViewById(R.id.default_assignto_click);
		default_tasktype_click = findViewById(R.id.default_tasktype_click);
		desc_layout_click = findViewById(R.id.desc_layout_click);
		work_flow_click = findViewById(R.id.work_flow_click);
		back_button_task = (ImageView)findViewById(R.id.back_button_task);
		met_work_flow = (MaterialEditText)findViewById(R.id.met_work_flow);
	}

	/**
	 * Links each tappable row or button to its dialog, picker or action. The back button runs the
	 * same unsaved-changes check as onBackPressed.
	 */
	public void click_function() {
		est_hour_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEstimatedHourDialog();
			}
		});
		start_date_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartDatePicker();
			}
		});
		due_date_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEndDatePicker();
			}
		});
		project_status_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showstatusDialog();
			}
		});
		default_assignto_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAssignDialog();
			}
		});
		update_project_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				update_project();
			}
		});

		
		back_button_task.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// current_data refreshes field, so the check below reads the form as it is now.
				current_data();
				if(field)
				{
					finish();
					Intent intent = new Intent(EditProjectCloudActivity.this, ProjectListingActiveInActive.class);
	        	    startActivity(intent); 
				}else{
					show_back_dialog();
				}
			}
		});
		
		default_tasktype_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show_task_typeDialog();
			}
		});

		work_flow_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWorkFlowDialog();
			}
		});

		desc_layout_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String string_html = description_et.getText().toString().trim();
				// The placeholder text is turned into an empty string so the description screen
				// opens blank instead of showing it.
				if(string_html.matches("No description available!"))
					string_html = "";
				if(!TextUtils.isEmpty(string_html)) {
					CharSequence charSequence = Html.fromHtml(string_html);
				}
				// Passes the current text to ProjectDescriptionActivity through a shared static.
				Config.CREATE_PROJECT_DESCRIPTION = string_html;
				Intent intent = new Intent(EditProjectCloudActivity.this,ProjectDescriptionActivity.class);
				intent.putExtra("from_edit_task", true);
				startActivity(intent);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			}
		});
	}

	/**
	 * Shows a text dialog for the estimated hours and keeps est_hr and the est_hour_txt label in
	 * step. The dialog is pre-filled from est_hr, which holds the last value typed here.
	 */
	public void showEstimatedHourDialog() {

		final View view = LayoutInflater.from(EditProjectCloudActivity.this).inflate(R.layout.comment_dialog_layout, null);
		RelativeLayout user_name_layout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
		final MaterialEditText input_edt = (MaterialEditText) view.findViewById(R.id.user_email);
		if(!est_hr.matches(""))
			input_edt.setText(est_hr);
		// With cancelable(false) and autoDismiss(false), neither the buttons nor an outside tap
		// close the dialog by themselves; each callback calls dismiss itself.
		mMaterialDialog = new MaterialDialog.Builder(EditProjectCloudActivity.this).title("Enter Estimated Hour").cancelable(false).autoDismiss(false).customView(user_name_layout, true)
		.positiveText("Ok").negativeText("Cancel").titleColorRes(R.color.orange).onPositive(new SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Blank input puts the label back to "Estd Hr", which update_project reads
						// as no new value.
						if(!input_edt.getText().toString().trim().matches(""))
						{
							est_hr	= input_edt.getText().toString();
							// A value that is not numeric shows an alert and keeps the dialog open.
							Double d_est_hr;
							try {
								d_est_hr = Double.parseDouble(est_hr);
							} catch (NumberFormatException e) {
								customToast.show_alert("Please enter a valid estimated hour");
								return;
							}
							// A non-zero value is shown with an "hrs" suffix, for example "2.5"
							// becomes "2.5hrs", and update_project strips it back to "2.5". Zero
							// shows an alert instead.
							if(d_est_hr != 0)
							{
								est_hour_txt.setText(input_edt.getText().toString().trim() + "hrs");
								mMaterialDialog.dismiss();
							}else{
								mMaterialDialog.dismiss();
								est_hr	= input_edt.getText().toString();
								customToast.show_alert("Estimated hour cannot be 0!");
							}
						}else{
							est_hour_txt.setText("Estd Hr");
						}
						mMaterialDialog.dismiss();
					}
				}).onNegative(new SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						mMaterialDialog.dismiss();
					}
				}).show();
	}

	/**
	 * Opens a date picker whose minimum is the current day, so earlier days can't be chosen. The
	 * chosen day goes into start_date_txt, and the due date is pulled forward if it would come
	 * before it.
	 */
	public void showStartDatePicker(){
		Calendar begin_cal = Calendar.getInstance();
		 DatePickerDialog dpd = new DatePickerDialog();
		dpd.setThemeDark(false);
		dpd.dismissOnPause(true);
		dpd.setMinDate(begin_cal);
		dpd.setAccentColor(Color.parseColor("#FF9023"));
		
		dpd.show(getFragmentManager(), "Datepickerdialog");
		dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				String startdate="";
				String enddate = "";
				try {
					// monthOfYear is zero-based, so one is added. The built string is parsed with
					// dd/MM/yyyy and shown with "MMM dd,yyyy", the same pattern the load path
					// writes and the comparisons below parse.
					startdate = dayOfMonth + "/" + (monthOfYear+1)+ "/" + year;
					SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
					Date date1 = formatter1.parse(startdate);
					String strDate = formatter.format(date1);
					start_date_txt.setText(strDate);
					enddate = due_date_txt.getText().toString();
					// Keep the end date from falling before the new start date
					if(!enddate.matches("End Date"))
					{
						Date date2 = formatter.parse(due_date_txt.getText().toString());
						if(!start_date_txt.getText().toString().matches("Start Date"))
						{
							Date date3 = formatter.parse(strDate);
							// When the saved end date comes before the new start date, the end
							// label is set to the start text so the range ends on its first day.
							if(date2.getTime() < date3.getTime())
							{
								due_date_txt.setText(start_date_txt.getText().toString());
							}
						}
					}
				}catch(ParseException e) {
					e.printStackTrace();
				}
			}
		});
		dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
      }

	/**
	 * Mirrors showStartDatePicker for the due date. The start date is moved back to the new end
	 * date if it would come after it.
	 */
	public void showEndDatePicker(){
		Calendar begin_cal = Calendar.getInstance();
		DatePickerDialog dpd = new DatePickerDialog();
		dpd.setThemeDark(false);
		dpd.dismissOnPause(true);
		dpd.setMinDate(begin_cal);
		dpd.setAccentColor(Color.parseColor("#FF9023"));
		
		dpd.show(getFragmentManager(), "Datepickerdialog");

		dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				String startdate="";
				try {
					startdate = dayOfMonth + "/" + (monthOfYear+1)+ "/" + year;
					SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
					Date date1 = formatter1.parse(startdate);
					String endate1 = formatter.format(date1);
					due_date_txt.setText(endate1);
					String startdate1 = start_date_txt.getText().toString();
					// Keep the start date from falling after the new end date
					if(!startdate1.matches("Start Date"))
					{
						Date date2 = formatter.parse(start_date_txt.getText().toString());
						if(!due_date_txt.getText().toString().matches("End Date"))
						{
							Date date3 = formatter.parse(due_date_txt.getText().toString());
							// When the new end date is earlier than the saved start date, the
							// start label is set to the end text, so both show the same day.
							if(date3.getTime() < date2.getTime())
							{
								start_date_txt.setText(due_date_txt.getText().toString());
							}
						}
					}
				}catch(ParseException e) {
					e.printStackTrace();
				}
			}
		});
		dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
      }
	@Override
	public void onBackPressed(){
		Boolean flag = current_data();
		// field has just been refreshed by current_data. An unchanged form leaves at once;
		// otherwise the user is asked to confirm.
		if(field)
  	  	{
  		  finish();
  		  Intent myIntent = new Intent(EditProjectCloudActivity.this, ProjectListingActiveInActive.class);
			startActivity(myIntent);
  	  	}else{
  	  		show_back_dialog();
  	  	}
	   }

	/**
	 * Reads the form into the request fields, checks that the name and short name are not empty,
	 * builds the JSON body and starts UpdateProjectAPI. Dates and hours still showing their
	 * placeholders keep whatever the fields held before, and the dates are sent in the "MMM
	 * dd,yyyy" display form.
	 */
	public void update_project() {
		fullname = project_title.getText().toString();
		shortname = project_shortname.getText().toString();
		String description = description_et.getText().toString();
		if (!start_date_txt.getText().toString().matches("Start Date")) {
			start_date = start_date_txt.getText().toString();
		}
		if (!due_date_txt.getText().toString().matches("End Date")) {
			end_date = due_date_txt.getText().toString();
		}
		// The shown member name is turned back into a user id through user_assign. A name missing
		// from the map gives null.
		if(!default_assignto.getText().toString().matches(""))
		{
			default_assign = user_assign.get(default_assignto.getText().toString());
		}
		if (!est_hour_txt.getText().toString().matches("Estd Hr")) {
			est_hr = est_hour_txt.getText().toString();
			// Strip the "hr"/"hrs" suffix added for display
			est_hr = est_hr.replaceAll(" ?hrs?$", "");
		}

		// Checks run after the fields are read. An empty project name or short name shakes the
		// field, shows an error and stops before any request is built.
		if (fullname.matches("")) {
			AnimationUtils.animateEdittextShake(project_title);
			project_title.setError("Please enter project name !!");
			return;
		}

		if ( shortname.matches("")) {
			AnimationUtils.animateEdittextShake(project_shortname);
			project_shortname.setError("Please enter project short name !!");
			return;
		}


		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("auth_token", auth_token);
			jsonObject.put("company_id", Config.COMAPNY_ID);
			jsonObject.put("name", fullname);
			jsonObject.put("short_name", shortname);
			jsonObject.put("pid", project_uniq_id);
			// For Android's org.json, putting a null value removes the key, so unset values such
			// as a never-picked task type are left out of the body.
			jsonObject.put("default_assign", default_assign);
			jsonObject.put("task_type", project_task_type);
			jsonObject.put("description", description);
			jsonObject.put("estimated_hours", est_hr);
			jsonObject.put("end_date", end_date);
			jsonObject.put("start_date", start_date);
			jsonObject.put("status", project_status_type);
			jsonObject.put("status_group_id", status_group_id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cd.isConnectingToInternet()) {
			new UpdateProjectAPI(jsonObject).execute();
		} else {
			customToast.show_alert("Network error!! please try after sometimes");
		}
	}

	/**
	 * Offers the four statuses minus the one shown now, for example "On Hold" gives Started,
	 * Stack, Completed. The tapped position is read from finalStringItems, the final copy of the
	 * chosen array. The name then maps to a code: Started 1, On Hold 2, Stack 3, Completed 4, any
	 * other 1.
	 */
	private void showstatusDialog() {
		String[] StringItems = { "Started", "On Hold", "Stack", "Completed"};
		if(project_status_assignto.getText().toString().equals("Started"))
		{
			StringItems = new String[] { "On Hold", "Stack", "Completed"};
		}else if(project_status_assignto.getText().toString().equals("On Hold"))
		{
			StringItems = new String[] { "Started", "Stack", "Completed"};
		}else if(project_status_assignto.getText().toString().equals("Stack"))
		{
			StringItems = new String[] { "Started", "On Hold", "Completed"};
		}else if(project_status_assignto.getText().toString().equals("Completed"))
		{
			StringItems = new String[] { "Started", "On Hold", "Stack"};
		}

		final ActionSheetDialog dialog = new ActionSheetDialog(this, StringItems, null);
		dialog.title("Chose Status:")
		.titleTextSize_SP(15.5f).show();
		final String[] finalStringItems = StringItems;
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedItem = finalStringItems[position];
				project_status_assignto.setText(selectedItem);
				if(selectedItem.matches("Started"))
					project_status_type = "1";
				else if(selectedItem.matches("On Hold"))
					project_status_type = "2";
				else if(selectedItem.matches("Stack"))
					project_status_type = "3";
				else if(selectedItem.matches("Completed"))
					project_status_type = "4";
				else
					project_status_type = "1";
				dialog.dismiss();
			}
		});
	}

	/**
	 * Lists the member names from the load response, copied to an array when the sheet opens. The
	 * list is empty until the load has run, and a pick only changes the visible name, which
	 * update_project maps to an id.
	 */
	private void showAssignDialog() {
		
		String[] StringItems = arr_proj_member.toArray(new String[arr_proj_member.size()]);
		final ActionSheetDialog dialog = new ActionSheetDialog(this, StringItems, null);
		dialog.title("Assign to:")
		.titleTextSize_SP(15.5f).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedItem = StringItems[position];
				default_assignto.setText(selectedItem);
                dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the task types when the list has entries, or a "No record found" alert when it is
	 * empty. A pick sets the visible name and the id sent as task_type.
	 */
	private void show_task_typeDialog() {
		
		if(task_type != null && task_type.size() > 0){
		String[] StringItems = task_type.toArray(new String[task_type.size()]);
		final ActionSheetDialog dialog = new ActionSheetDialog(this, StringItems, null);
		dialog.title("Assign to:")
		.titleTextSize_SP(15.5f).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedItem = StringItems[position];
				default_tasktype.setText(selectedItem);
                project_task_type = hs_task_id.get(selectedItem);
                dialog.dismiss();
			}
		});
	  } else{
	  	customToast.show_alert("No record found");
	  	}
	}

	/**
	 * Lists workflow names in the order they were read. A pick stores the matching id in
	 * status_group_id, the value sent by update_project.
	 */
	private void showWorkFlowDialog() {
		String[] StringItems = work_flow_array.toArray(new String[work_flow_array.size()]);
		final ActionSheetDialog dialog = new ActionSheetDialog(this, StringItems, null);
		dialog.title("Select Work Flow:")
				.titleTextSize_SP(15.5f).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedItem = StringItems[position];
				status_group_id = task_status_groups_map.get(selectedItem);
				met_work_flow.setText(selectedItem);
				dialog.dismiss();
			}
		});
	}

    /**
     * Asks before dropping edits. YES closes this screen and opens the project listing, while NO
     * only closes the dialog.
     */
    public void show_back_dialog(){
    	
       new MaterialDialog.Builder(EditProjectCloudActivity.this)
               .content("Do you want to proceed without saving the changes ?")
               .positiveText("YES").negativeText("NO")
               .onPositive(new SingleButtonCallback() {
                   @Override
                   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                	   finish();
           			Intent intent = new Intent(EditProjectCloudActivity.this, ProjectListingActiveInActive.class);
           			startActivity(intent);
                   }
               })
            .onNegative(new SingleButtonCallback() {
           	 
           	@Override
   			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
   				dialog.dismiss();
   			}
   		}).show();
    	
    }
    
    /**
     * Records the trimmed text of each compared field. It must run after the form is filled, which
     * EditProjectAPI does at the end of a successful load.
     */
    public void previous_data()
    {
    	pre_fullname = project_title.getText().toString().trim();
    	pre_shortname = project_shortname.getText().toString().trim();
    	pre_defulttask = default_tasktype.getText().toString().trim();
    	pre_assign_to = default_assignto.getText().toString().trim();
    	pre_description = description_et.getText().toString().trim();
    	pre_status = project_status_assignto.getText().toString().trim();
    	pre_createdby = cretaed_by.getText().toString().trim();
    	pre_estmedhr = est_hour_txt.getText().toString().trim();
    	pre_startdate = start_date_txt.getText().toString().trim();
    	pre_enddate = due_date_txt.getText().toString().trim();
    }
    
    // Sets field to false if any value differs from the one saved by previous_data()
    public Boolean current_data()
    {
    	String post_fullname = project_title.getText().toString().trim();
    	String post_shortname = project_shortname.getText().toString().trim();
    	String post_defulttask = default_tasktype.getText().toString().trim();
    	String post_assign_to = default_assignto.getText().toString().trim();
    	String post_description = description_et.getText().toString().trim();
    	String post_status = project_status_assignto.getText().toString().trim();
    	String post_createdby = cretaed_by.getText().toString().trim();
    	String post_estmedhr = est_hour_txt.getText().toString().trim();
    	String post_startdate = start_date_txt.getText().toString().trim();
    	String post_enddate = due_date_txt.getText().toString().trim();
    	if(!post_fullname.equals(pre_fullname))
    	{
    		field = false;
    	}else if(!post_shortname.equals(pre_shortname))
    	{
    		field = false;
    	}else if(!post_defulttask.equals(pre_defulttask))
    	{
    		field = false;
    	}else if(!post_assign_to.equals(pre_assign_to))
    	{
    		field = false;
    	}else if(!post_description.equals(pre_description))
    	{
    		field = false;
    	}else if(!post_status.equals(pre_status))
    	{
    		field = false;
    	}else if(!post_createdby.equals(pre_createdby))
    	{
    		field = false;
    	}else if(!post_estmedhr.equals(pre_estmedhr))
    	{
    		field = false;
    	}else if(!post_startdate.equals(pre_startdate))
    	{
    		field = false;
    	}else if(!post_enddate.equals(pre_enddate))
    	{
    		field = false;
    	}else{
    		field = true;
    	}
    	return field;
    }

    /**
     * From API 21 on, draws the status bar with the app's dark background color; on older versions
     * the window is left as it is.
     */
    public void changeStatusBarColor(){
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(EditProjectCloudActivity.this.getResources().getColor(R.color.bg_dark_color));
        }
    }
    // A date is yesterday when one day later is today
    public static boolean isYesterday(Date date) {
      return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
  }
  /**
   * True when the date falls on the current local day; used for the "Today" label of the creation
   * date.
   */
  public static boolean isToday(Date date) {
      return DateUtils.isToday(date.getTime());
  }
	/**
	 * Posts the edited project to /updateProject.json. doInBackground records status and msg from
	 * the reply. onPostExecute shows msg and, when status is "OK", closes this screen and opens
	 * the listing; with no reply it shows a network alert. The Boolean result is always null and
	 * is not read.
	 */
	private class UpdateProjectAPI extends AsyncTask<String, Void, Boolean> {
		String updateProjectURL = DOMAIN_URL + "/updateProject.json";
		ProgressDialog dialog;
		String str_json,msg,status;
		JSONObject json = null;
		JSONObject jsonObject = null;

		public UpdateProjectAPI(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(EditProjectCloudActivity.this, "", "Please wait...");
			dialog.getWindow().setGravity(Gravity.CENTER);
			// The progress dialog can't be cancelled, so the screen is blocked until the request
			// finishes.
			dialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// json stays null when the post or the parse threw, since doInBackground only prints
			// the exception. That case gets the network alert.
			if(json!= null && json.has("status"))
			{
				if(status.equalsIgnoreCase("OK")) 
				  {	
					customToast.show_success(msg);
				    finish();
					Intent intent = new Intent(EditProjectCloudActivity.this, ProjectListingActiveInActive.class);
					startActivity(intent); 
				   }else{
					 customToast.show_alert(msg);
				     }	
			}else
	        {
	            customToast.show_alert("Network error!! please try after sometimes");
	        }
		}

		@Override
		public Boolean doInBackground(String... arg0) {
			try {
				// Any exception from the post or from reading status and msg is caught and
				// printed, leaving later fields unset.
				str_json = new Jsonparsewithobject().postData(updateProjectURL, jsonObject);
				json = new JSONObject(str_json);

				if (json != null) {
					if (json.has("status"))
          {
            status = json.getString("status");
            msg = json.getString("msg");
            if(status.equalsIgnoreCase("OK"))
					  {
            }
          }
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	/**
	 * Loads the project named by the pid in the request from /edit_project.json. doInBackground
	 * reads the project, members, task types and workflow groups into fields and activity maps.
	 * onPostExecute then fills the form and takes the snapshot.
	 */
	private class EditProjectAPI extends AsyncTask<String, Void, Boolean> {
		String editProjectURL = DOMAIN_URL + "/edit_project.json";
		/**
		 * These fields belong to the task. est_hr, start_date, end_date and status share names
		 * with activity fields and hide them inside this class, so loaded values do not reach the
		 * activity's copies. project_uniq_id and status_group_id are not redeclared and are
		 * written straight to the activity.
		 */
		String str_json,name,short_name,description,default_Assign,est_hr,tasktype,start_date,end_date,createdby,status,created_date,proj_status;
		ProgressDialog dialog;
		JSONObject json = null;
		JSONObject jsonObject = null;
	    public EditProjectAPI(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(EditProjectCloudActivity.this, "", "Please wait...");
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Form fields are filled only for an "OK" status. A reply that has a status but is not
			// OK shows nothing.
			if (json != null && json.has("status")) {
				if (status.equalsIgnoreCase("OK")) {
					project_title.setText(name);
					project_shortname.setText(short_name);
					// org.json's getString returns the text "null" for a JSON null, so these
					// checks skip values the server left empty.
					if (!est_hr.equals("null")) {
						// Loaded hours get a " hr" suffix, for example "8 hr". The pattern in
						// update_project strips both this and the "hrs" form.
						est_hour_txt.setText(est_hr + " hr");
					}
					if (!start_date.equals("null")) {
						try {
							// Server dates in yyyy-MM-dd are shown as "MMM dd,yyyy" so the pickers
							// and update_project can parse and compare them.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd,yyyy");
							Date strt_date = formatter.parse(start_date);
							start_date = formatter1.format(strt_date);
							start_date_txt.setText(start_date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if (!end_date.equals("null")) {
						try {
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd,yyyy");
							Date strt_date = formatter.parse(end_date);
							end_date = formatter1.format(strt_date);
							due_date_txt.setText(end_date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if (!tasktype.equals("null")) {
						// The server sends the task-type id, which is turned into its name through
						// hs_taskid, filled by doInBackground. An unknown id gives null and an
						// empty field.
						tasktype = hs_taskid.get(tasktype);
						default_tasktype.setText(tasktype);
					}
					// default_assign is a user id, shown as the member name through hs_user_id.
					if (!default_Assign.matches("")) {
						String assignto = hs_user_id.get(default_Assign);
						default_assignto.setText(assignto);
					}
					if (!description.matches("")) {
						description_et.setText(description);
					}
					// The status code is kept as project_status_type and shown as its name, using
					// the same mapping as showstatusDialog.
					if (proj_status != null) {
						project_status_type = proj_status;
						if (proj_status.matches("1"))
							project_status_assignto.setText("Started");
						else if (proj_status.matches("2"))
							project_status_assignto.setText("On Hold");
						else if (proj_status.matches("3"))
							project_status_assignto.setText("Stack");
						else if (proj_status.matches("4"))
							project_status_assignto.setText("Completed");
						else
							project_status_assignto.setText("Started");
					}
					// The creation time is shown after the creator's name as "(Y'day hh:mm a)" or
					// "(Today hh:mm a)" when it falls on those days, and as "(MMM dd)" otherwise.
					if (!created_date.matches("")) {
						try {
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
							SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd");
							Date date = formatter.parse(created_date);
							created_date = formatter1.format(date);
							if (isYesterday(date)) {
								String time = new SimpleDateFormat("hh:mm a").format(date);
								cretaed_by.setText(createdby + "(Y'day " + time + ")");
							} else if (isToday(date)) {
								String time = new SimpleDateFormat("hh:mm a").format(date);
								cretaed_by.setText(createdby + "(Today " + time + ")");
							} else {
								cretaed_by.setText(createdby + "(" + created_date + ")");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					// status_group_id was written straight to the activity field by
					// doInBackground. "0" gets a fixed label, and any other id is looked up in
					// task_status_groups_name_map.
					if (status_group_id.matches("0")) {
						met_work_flow.setText("Default Status Workflow");
					}else
						met_work_flow.setText(task_status_groups_name_map.get(status_group_id));
					// Snapshot the filled form for the unsaved-changes check.
					previous_data();
				}
			}
			else
	        {
	            customToast.show_alert("Network error!! please try after sometimes");
	        }
		}

		@Override
		public Boolean doInBackground(String... arg0) {
			try {
				// Runs off the UI thread. A missing key makes getString or getJSONObject throw,
				// which ends the parse there and leaves the later maps and lists unfilled.
				str_json = new Jsonparsewithobject().postData(editProjectURL, jsonObject);
				json = new JSONObject(str_json);

				if (json != null) {
					if (json.has("status")) {
						status = json.getString("status");
						if (status.equalsIgnoreCase("OK")) {
							JSONObject proArr_obj = json.getJSONObject("projArr");
							JSONObject Project_obj = proArr_obj.getJSONObject("Project");
							name = Project_obj.getString("name");
							short_name = Project_obj.getString("short_name");
							project_uniq_id = Project_obj.getString("uniq_id");
							description = Project_obj.getString("description");
							start_date = Project_obj.getString("start_date");
							end_date = Project_obj.getString("end_date");
							est_hr = Project_obj.getString("estimated_hours");
							created_date = Project_obj.getString("dt_created");
							proj_status = Project_obj.getString("status");
							default_Assign = Project_obj.getString("default_assign");
							tasktype = Project_obj.getString("task_type");
							status_group_id = Project_obj.getString("status_group_id");


							// task_status_groups is an object keyed by group id with names as
							// values. Each pair goes into both maps and its name into
							// work_flow_array.
							if (json.has("task_status_groups")) {
								JSONObject task_status_groups_obj = json.getJSONObject("task_status_groups");
								Iterator<String> iterator = task_status_groups_obj.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									String value = task_status_groups_obj.getString(key);
									task_status_groups_map.put(value, key);
									task_status_groups_name_map.put(key, value);
									work_flow_array.add(value);
								}
							}
							if (json != null) {
								if (json.has("uname")) {
									createdby = json.getString("uname");
								}
								if (json != null) {
									if (json.has("projMember")) {
										JSONArray projMember_obj = json.getJSONArray("projMember");
										// The member list is replaced on each load, while
										// hs_user_id and user_assign are added to, so earlier
										// entries stay.
										arr_proj_member = new ArrayList<String>();
										for (int i = 0; i < projMember_obj.length(); i++) {
											JSONObject projMember_obj1 = projMember_obj.getJSONObject(i);
											JSONObject User_obj = projMember_obj1.getJSONObject("User");
											String name = User_obj.getString("name");
											String id = User_obj.getString("id");
											arr_proj_member.add(name);
											hs_user_id.put(id, name);
											user_assign.put(name, id);
										}
									}
								}

								if (json != null) {
									if (json.has("task_types")) {
										// hs_task_id is replaced, while task_type and hs_taskid
										// are added to. Each type's name and id are recorded in
										// both directions.
										hs_task_id = new HashMap<String, String>();
										JSONArray task_type_obj = json.getJSONArray("task_types");
										for (int j = 0; j < task_type_obj.length(); j++) {
											JSONObject task_type_obj1 = task_type_obj.getJSONObject(j);
											String task_tmp_id = task_type_obj1.getString("name");
											String id = task_type_obj1.getString("id");
											task_type.add(task_tmp_id);
											hs_task_id.put(task_tmp_id, id);
											hs_taskid.put(id, task_tmp_id);
										}
									}
								}
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}

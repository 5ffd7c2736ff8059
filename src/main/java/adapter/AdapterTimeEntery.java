/*
 * Binds a list of time-log rows to an item layout and lets the user edit each row's resource,
 * date, break, start, end, billable flag and invoice flag in place. getView fills a cached view
 * holder from the row's ModelTimeEntery, then attaches click handlers that open an action sheet, a
 * date or time picker, or a break dialog. Each accepted value is written three times: into the
 * row's TextView, back into that row's model, and into the matching static list of
 * TimeEnteryActivity at index row. Spent time is worked out from the row's start, end and break
 * text with SimpleDateFormat arithmetic on same-day times. The static fields spendhr, breaktime,
 * check_billable and resources hold the value from whichever row was edited last, so every row and
 * any other class reading them see one shared value.
 */
package adapter;

import Model.ModelTimeEntery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.orangescrum.R;
import com.ralmetra.orangescrum.TaskListActivity;
import com.ralmetra.orangescrum.TimeEnteryActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import utilities.ActionSheetDialog;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

/**
 * The adapter implements OnTimeSetListener so it can be handed to TimePickerDialog.newInstance as
 * the first listener. Each picker then gets its own anonymous handler through
 * setOnTimeSetListener, and that handler does the work.
 */
public class AdapterTimeEntery extends BaseAdapter implements TimePickerDialog.OnTimeSetListener
{
    /**
     * Created once from the constructor's context and used to inflate every row layout that is not
     * recycled.
     */
    LayoutInflater inflater;
    /**
     * After the constructor this field refers to the caller's own list, and the initial empty list
     * is dropped. Handlers change its elements in place, so the caller sees each edit. Position 0
     * is the row shown first.
     */
    ArrayList<ModelTimeEntery> list_timeEntry = new ArrayList<>();
    /**
     * Refers to the break dialog that is open now. Its callbacks close it through this field,
     * because the dialog is built with autoDismiss off.
     */
    MaterialDialog mMaterialDialog;
    Context context;
    /**
     * These scratch strings are shared by all rows and written by whichever handler ran last.
     * taskname holds the latest resource name, and start_time and end_time hold the latest 12-hour
     * picker text. break_time holds the normalised text typed into the break dialog.
     */
    String taskname,spend_hr,resource_name,break_time,start_time,end_time,endTime;
    CustomToast customToast;
    /**
     * Static, so other classes can read the latest billable choice. Each new adapter resets it to
     * false, and a click on any row's checkbox sets it again.
     */
    public static Boolean check_billable = false;
    /**
     * Set true each time a break edit stores a new spent time. This class never sets it back to
     * false.
     */
    Boolean check_spnd_hr = false;
    /**
     * Flag that controls colon insertion in the break input watcher. It is true only while the
     * field has been emptied and not yet reached three characters, so the ':' is added once, as
     * the hours are typed.
     */
    Boolean check = true;
    /**
     * spendhr is the span the break dialog checks against. Break clicks and time picks on any row
     * overwrite it. breaktime is the last break accepted on any row and is used to fill in the
     * break dialog.
     */
    public static String spendhr = "00:30",breaktime = "";
    /**
     * This class only ever sets this flag to true: once on every bind and once on every resource
     * pick.
     */
    public static Boolean resources = true;
    String current_date,startTime;
    /**
     * Permission text for editing the time log. Only the exact string "1" lets the start and end
     * pickers open.
     */
    String edit_time_log_access;

    /**
     * context must be an Activity, because the date and time pickers cast it to Activity to reach
     * its fragment manager.
     */
    public AdapterTimeEntery(Context context, ArrayList<ModelTimeEntery> list_timeEntry, String edit_time_log_access )
    {
        this.list_timeEntry = list_timeEntry;
        this.context=context;
        inflater = LayoutInflater.from(context);
        customToast = new CustomToast(context);
        check_billable = false;
        this.edit_time_log_access = edit_time_log_access;
    }
    @Override
    public int getCount() {
        // The row count also defines the mapping from list position to static-list index in
        // getView.
        return list_timeEntry.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the list element itself, so any change made through it is visible in the
        // caller's list.
        return list_timeEntry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different row once rows are inserted or
        // removed.
        return position;
    }

    /**
     * Builds or reuses one row view and fills it from the model at position. It then installs
     * fresh listeners that close over this position, the row index and this holder, so each
     * handler writes to this row only. Every call replaces the listeners a recycled view had for
     * its earlier position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final MyViewHolder mViewHolder;
        // Inflating happens only when there is no view to recycle. A recycled view brings its
        // holder back through the tag, so no findViewById lookups run again.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.time_entryitem_layout, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        try
        {
            // The current time is formatted and then parsed back, so dt and dt1 are now cut to
            // whole seconds. currentDate uses "MMM dd,yyyy", the same form the date picker writes.
            // currentTime uses "HH:mm".
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = dateTimeFormat.format(c.getTime());
            String currentDateTime = dateTimeFormat.format(c.getTime());
            SimpleDateFormat simpledf = new SimpleDateFormat("MMM dd,yyyy");
            SimpleDateFormat simpletf = new SimpleDateFormat("HH:mm");

            Date dt = dateTimeFormat.parse(formattedDate);
            Date dt1 = dateTimeFormat.parse(currentDateTime);


            String currentDate = simpledf.format(dt);
            String currentTime = simpletf.format(dt1);

            // The current date and a 30-minute spent time go into the fields first, before the
            // row's model is read.
            mViewHolder.text_date_value.setText(currentDate);
            mViewHolder.text_spend_time.setText("00:30");

            // Default start time is half an hour before the current time
            SimpleDateFormat reportDate = new SimpleDateFormat("HH:mm");
            Date first = reportDate.parse("00:30"),second = reportDate.parse(currentTime);

            // Both texts parse onto the same day, so the difference is currentTime minus 30
            // minutes. At 14:45 that is 14h15m, which splits below into hours 14 and min 15.
            long difference = second.getTime() - first.getTime();

            long days = (int) (difference / (1000*60*60*24));
            long hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
            long min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);
            // Between 00:00 and 00:30 the difference is negative. At 00:10 it is -20 min: integer
            // division makes hours 0, min is -20, and the next line turns min into 40.
            hours = (hours < 0 ? hours + 12 : hours);
            min = (min < 0 ? min + 60 : min);

            // Both times are printed as 12-hour text. hours 14 and min 15 parse as "14:15" and
            // print as "2:15PM", and a current time of 14:45 prints as "2:45PM".
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mma");
            String end,start;
            Date _12HourDt = simpletf.parse(hours + ":" + min);
            start = _12HourSDF.format(_12HourDt);
            Date _12HourDt1 = simpletf.parse(currentTime);
            end = _12HourSDF.format(_12HourDt1);

            mViewHolder.text_start_time.setText(start);
            mViewHolder.text_end_time.setText(end);
            // end_time keeps the current 12-hour time until a picker handler writes a new value
            // into it.
            this.end_time = end;

            } catch (ParseException e) {
            // A parse failure here only skips the defaults above. The model binding below still
            // runs.
            e.printStackTrace();
        }

        // The model is captured as final so the handlers below can update this exact row object
        // later.
        final ModelTimeEntery currentListData = (ModelTimeEntery) getItem(position);
        // TimeEnteryActivity shows the rows newest first, while its static lists run oldest first:
        // this row's values sit at index row of them.
        final int row = getCount() - 1 - position;

        // Every text field is filled from the model, so a recycled view shows this row's values
        // and none left over from the row it showed before.
        mViewHolder.resource_name.setText(currentListData.getResource_name());
        mViewHolder.text_date_value.setText(currentListData.getDate_value());
        mViewHolder.text_braek_time.setText(currentListData.getBreak_time());
        mViewHolder.text_start_time.setText(currentListData.getStart_time());
        mViewHolder.text_end_time.setText(currentListData.getEnd_time());
        mViewHolder.text_spend_time.setText(currentListData.getSpent_hr());

        // The name is read back from the TextView into the model, so the model holds exactly the
        // text the row shows.
        taskname = currentListData.getResource_name();
        resources = true;
        mViewHolder.resource_name.setText(taskname);
        list_timeEntry.get(position).setResource_name(mViewHolder.resource_name.getText().toString());

        // Resource picker. It writes the chosen name and its id into the static resource lists at
        // this row's index.
        mViewHolder.resource_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The sheet opens only when user_type is known and is not "3". In every other case
                // the click does nothing.
                if(TimeEnteryActivity.user_type != null && !TimeEnteryActivity.user_type.equals("3"))
                {
                    // The choices are arr_resources_details in its current order, and itemPosition
                    // indexes this array.
                    final String[] stringItems = TimeEnteryActivity.arr_resources_details.toArray(new String[TimeEnteryActivity.arr_resources_details.size()]);
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
                    dialog.title("Choose Resource:").titleTextSize_SP(15.5f).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int itemPosition, long id)
                        {
                            taskname = stringItems[itemPosition];
                            resources = true;
                            mViewHolder.resource_name.setText(taskname);
                            // The id is looked up by the chosen display name in resources_details,
                            // so two resources with the same name share one id.
                            String resource_id = TimeEnteryActivity.resources_details.get(taskname);

                            // When there is already one id per date entry, the id at the row's
                            // index is replaced. Otherwise the new id is only appended.
                            if (TimeEnteryActivity.resources_id.size() == TimeEnteryActivity.arr_currDate.size())
                            {
                                TimeEnteryActivity.resources_id.set(row, resource_id);
                            } else {
                                TimeEnteryActivity.resources_id.add(resource_id);
                            }

                            // The model and the row text now hold the same name, and the sheet is
                            // dismissed only after a choice.
                            list_timeEntry.get(position).setResource_name(mViewHolder.resource_name.getText().toString());
                            // arr_resource keeps one entry per row: the new name replaces the old.
                            TimeEnteryActivity.arr_resource.set(row, mViewHolder.resource_name.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        // Date picker for this row. The chosen day is shown in the same "MMM dd,yyyy" form as the
        // default date.
        mViewHolder.date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                datePickerDialog.setThemeDark(false);
                datePickerDialog.dismissOnPause(true);
                // Days before today cannot be chosen, because the minimum is the current moment.
                datePickerDialog.setMinDate(now);
                datePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
                // This cast requires the adapter's context to be an Activity. The date listener is
                // attached right after show.
                datePickerDialog.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // monthOfYear counts from zero, hence the +1. The text is built as
                            // day/month/year and read again with dd/MM/yyyy, whose number fields
                            // also accept one digit, such as "5/1/" followed by the year.
                            String oldFormat = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                            Date oldDate = formatter.parse(oldFormat);
                            SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd,yyyy");
                            // Reformatting gives the three-letter month, then the two-digit day, a
                            // comma and the year. For example, month 0 and day 5 print as "Jan
                            // 05," followed by the year.
                            String getDate = newFormat.format(oldDate);
                            mViewHolder.text_date_value.setText(getDate);
                            list_timeEntry.get(position).setDate_value(mViewHolder.text_date_value.getText().toString());
                            // arr_currDate is updated at row, the same index the resource, break,
                            // time and flag lists use.
                            TimeEnteryActivity.arr_currDate.set(row, mViewHolder.text_date_value.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Cancelling leaves the date text, the model and arr_currDate unchanged.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                });
            }
        });

        // Break editor. It works out this row's span, asks for a break, then stores the break and
        // the spent time that is left.
        mViewHolder.break_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The break comes off this row's span: its spent time plus its current break.
                try {
                    SimpleDateFormat span = new SimpleDateFormat("HH:mm");
                    // Adding the two clock offsets and then subtracting midnight removes the day
                    // base that each parse counts once. Spent "01:30" plus break "00:15" gives
                    // "01:45". A sum of 24 hours or more wraps, because HH prints only the hour of
                    // the day.
                    spendhr = span.format(new Date(span.parse(currentListData.getSpent_hr()).getTime()
                            + span.parse(currentListData.getBreak_time()).getTime() - span.parse("00:00").getTime()));
                } catch (ParseException e) {
                    // If either text fails to parse, spendhr keeps whatever value a row last
                    // stored in it.
                    e.printStackTrace();
                }

                LayoutInflater inflater = LayoutInflater.from(context);
                // The layout is inflated without a parent. Only its user_name_layout is given to
                // the dialog as the custom view.
                final View view = inflater.inflate(R.layout.breaktime_dialog, null);
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
                final MaterialEditText input_edt = (MaterialEditText) view.findViewById(R.id.user_email);
                // breaktime is shared, so the field is filled with the last break accepted on any
                // row. An empty value or "00:00" leaves the field blank.
                if(!(breaktime.matches("")) && !(breaktime.matches("00:00")))
                {
                    input_edt.setText(breaktime);
                }
                input_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Inserts the ':' after the hours and rejects minute tens of 6 or more
                        String str = s.toString();
                        if (s.length() == 0)
                            check = true;
                        // From three characters on, check stays false. Deleting back to two
                        // characters therefore leaves them as they are, with no new colon.
                        if(s.length() == 3)
                            check = false;
                        // Typing the second hour digit adds ':', so "01" becomes "01:". That
                        // append runs this watcher again at length 3, which clears check.
                        if(s.length() == 2)
                        {
                            if(check)
                                s.append(':');
                        }
                        if(s.length() == 4)
                        {
                            check = false;
                            String str1 = s.toString();
                            // At length 4 the last character is the tens digit of the minutes.
                            // "01:7" is cut back to "01:", while "01:3" stays.
                            if(Integer.parseInt(Character.toString(str1.charAt(3))) >= 6)
                            {
                                String st = s.toString();
                                String str3 = st.substring(0,st.length()-1);
                                s.clear();
                                s.append(str3);
                            }
                        }
                    }
                });
                // Because of cancelable(false) and autoDismiss(false), the dialog closes only
                // through the dismiss calls in the two button callbacks.
                mMaterialDialog = new MaterialDialog.Builder(context).title("Enter Break Time").cancelable(false).autoDismiss(false).customView(layout, true)
                        .positiveText("Ok").negativeText("Cancel").titleColorRes(R.color.orange)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which)
                            {
                                // Input that is not blank is brought into HH:mm form before
                                // parsing. Blank input takes the reset path further down.
                                if (!input_edt.getText().toString().trim().matches(""))
                                {
                                    if(input_edt.getText().toString().length() == 0)
                                    {
                                        break_time = "00:00";
                                    }
                                    else if(input_edt.getText().toString().length() == 1)
                                    {
                                        // A single digit counts as hours, so "5" becomes "05:00".
                                        break_time = "0"+input_edt.getText().toString()+":"+"00";
                                    }
                                    else if(input_edt.getText().toString().length() == 2)
                                    {
                                        // Two characters without a colon, as left after deleting
                                        // the ':', also count as hours, so "12" becomes "12:00".
                                        break_time = input_edt.getText().toString()+":"+"00";
                                    }
                                    else
                                    {
                                        // Longer text is used as typed, such as "01:15". Text that
                                        // HH:mm cannot parse, such as "01:", goes to the catch
                                        // below, and the dialog still closes with nothing stored.
                                        break_time = input_edt.getText().toString();
                                    }

                                    try {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                        Date breakTime = simpleDateFormat.parse(break_time);
                                        // spentTime is the span worked out when the break field
                                        // was clicked, that is, this row's spent time plus its old
                                        // break.
                                        Date spentTime = simpleDateFormat.parse(spendhr);

                                        // The break is checked against spendhr, this row's span. A
                                        // longer break shows an error and leaves the lists
                                        // unchanged.
                                        if((breakTime.getTime()) > (spentTime.getTime()))
                                        {
                                            customToast.show_error("Break time can not exceed the total spent hours.");
                                        }
                                        else
                                        {
                                            mViewHolder.text_braek_time.setText(break_time);
                                            // The accepted break becomes the shared text used to
                                            // fill in the next break dialog on any row.
                                            breaktime = break_time;

                                            // The remaining time is the span minus the break. A
                                            // span of 02:00 with a break of 00:30 leaves 1h30m.
                                            // The check above ensures this difference is not
                                            // negative.
                                            long difference = spentTime.getTime() - breakTime.getTime();
                                            long days = (int) (difference / (1000*60*60*24));
                                            long hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
                                            long min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);
                                            // Each setText replaces the one before it, so the text
                                            // shown comes from the last pair of branches. For 1h
                                            // 30m that is "01:30", and for 1h 5m it is "01:05".
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) hours).length() == 1 && Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText((hours < 10 ? "0" : "")+hours+":"+(min < 10 ? "0" : "")+min);
                                            }

                                            // The break and the remaining spent time go into the
                                            // model and into arr_braekTime and spend_hrs at row,
                                            // so the view, its model and the static lists agree.
                                            list_timeEntry.get(position).setBreak_time(mViewHolder.text_braek_time.getText().toString());
                                            TimeEnteryActivity.arr_braekTime.set(row, mViewHolder.text_braek_time.getText().toString());

                                            list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                            TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString());
                                            check_spnd_hr = true;
                                        }

                                    } catch (Exception e) {
                                        // Any failure is only logged. The dismiss that follows
                                        // runs in every case.
                                        e.printStackTrace();
                                    }
                                    mMaterialDialog.dismiss();
                                }
                                else
                                {
                                    // An empty entry resets the row: break becomes "00:00" and
                                    // spent becomes the row's span, spendhr.

                                    mViewHolder.text_braek_time.setText("00:00");
                                    mViewHolder.text_spend_time.setText(spendhr);
                                    breaktime = "00:00";

                                    // The reset writes the same two values to the model and to the
                                    // static lists at row as an accepted break does.
                                    list_timeEntry.get(position).setBreak_time(mViewHolder.text_braek_time.getText().toString());
                                    TimeEnteryActivity.arr_braekTime.set(row, mViewHolder.text_braek_time.getText().toString());

                                    list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                    TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString());
                                    check_spnd_hr = true;

                                    mMaterialDialog.dismiss();
                                }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Cancel discards the typed text. The row, its model and the
                                // shared values stay as they were.
                                mMaterialDialog.dismiss();
                            }
                        }).show();
            }
        });


        // Start-time picker. After a pick it works out the spent time from the new start, this
        // row's end and its break.
        mViewHolder.start_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(edit_time_log_access.matches("1"))
                {
                    Calendar now = Calendar.getInstance();
                    // The picker opens at the current time in 12-hour mode. The adapter passed
                    // here is then replaced as listener by the handler installed below.
                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(AdapterTimeEntery.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                    timePickerDialog.setThemeDark(false);
                    timePickerDialog.dismissOnPause(true);
                    timePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
                    timePickerDialog.show(((Activity) context).getFragmentManager(), "Timepickerdialog");
                    timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int seconds) {
                            try {
                                // The picker reports a 24-hour hour. "14:5" parses with HH:mm and
                                // prints as "2:05PM", the 12-hour form every time field of the row
                                // uses.
                                start_time = String.valueOf(hourOfDay)+":"+String.valueOf(minute);

                                SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                                SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mma");
                                Date _24HourDt = _24HourSDF.parse(start_time);
                                start_time = _12HourSDF.format(_24HourDt);

                                // The new start is shown before any arithmetic, so it stays on
                                // screen even if a later step throws.
                                mViewHolder.text_start_time.setText(start_time);

                                // The span runs to this row's own end.
                                end_time = mViewHolder.text_end_time.getText().toString();
                                if((start_time != null) && (end_time != null))
                                {
                                    SimpleDateFormat simpletf = new SimpleDateFormat("h:mma");
                                    // Both times are parsed as 12-hour text on the same day. An
                                    // end earlier than the start is counted into the next day.
                                    Date first = simpletf.parse(start_time),second = simpletf.parse(end_time);
                                    long difference = second.getTime() - first.getTime();
                                    // Example: a start of 10:00PM and an end of 1:30AM give
                                    // -20h30m, which becomes 3h30m. After this step days is always
                                    // 0.
                                    if (difference < 0) difference += 1000*60*60*24;
                                    long days = (int) (difference / (1000*60*60*24));
                                    long hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
                                    long min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);
                                    // With a break present, the gross span is first written to the
                                    // spent field and then read back, so the break can be taken
                                    // off it.
                                    if(!(mViewHolder.text_braek_time.getText().toString().matches("00:00")))
                                    {

                                        if((int) hours < 0)
                                        {
                                            hours = hours + 12;
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        if((int) min < 0)
                                        {
                                            min = min + 60;
                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else
                                        {

                                            // Only the last pair of setText calls decides the
                                            // text. A span of 8h30m ends as "8:30" and 8h5m ends
                                            // as "08:05". The HH:mm parse below reads both forms.
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) hours).length() == 1 && Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                            // Break and spent text are durations such as "01:30".
                                            Date breakTime = simpleDateFormat.parse(mViewHolder.text_braek_time.getText().toString());
                                            Date spentTime = simpleDateFormat.parse(mViewHolder.text_spend_time.getText().toString());

                                            // If the break is longer than the gross span, an error
                                            // is shown. The spent field keeps the gross text, and
                                            // only spendhr and the start time are stored below.
                                            if((breakTime.getTime()) > (spentTime.getTime()))
                                            {
                                                customToast.show_error("Break time can not exceed the total spent hours.");
                                            }
                                            else
                                            {
                                                // This is the spent time minus the break.
                                                long difference1 = spentTime.getTime() - breakTime.getTime();
                                                long days1 = (int) (difference1 / (1000*60*60*24));
                                                long hours1 = (int) ((difference1 - (1000*60*60*24*days1)) / (1000*60*60));
                                                long min1 = (int) (difference1 - (1000*60*60*24*days1) - (1000*60*60*hours1)) / (1000*60);
                                                // Example: gross "8:30" minus break "01:00" leaves
                                                // 7h30m. The padded setText at the end of this chain
                                                // shows it as "07:30".
                                                mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                if((int) hours1 < 0)
                                                {
                                                    hours1 = hours1 + 12;
                                                    if(Integer.toString((int) hours1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }
                                                }
                                               else if((int) min1 < 0)
                                                {
                                                    min1 = min1 + 60;
                                                    if(Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }
                                                }
                                                else
                                                {
                                                    if(Integer.toString((int) hours1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }

                                                    if(Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }

                                                    if(Integer.toString((int) hours1).length() == 1 && Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText((hours1 < 10 ? "0" : "")+hours1+":"+(min1 < 10 ? "0" : "")+min1);
                                                    }
                                                }

                                                // Stores this row's spent time in the shared
                                                // spendhr.
                                                spendhr = mViewHolder.text_spend_time.getText().toString();

                                                // The net time goes into the model and into
                                                // spend_hrs at row.
                                                list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                                TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString());

                                            }
                                        } catch (Exception e) {
                                            // A parse failure here is only logged. The start time
                                            // is still stored after this block.
                                            e.printStackTrace();
                                        }
                                    }
                                    else
                                    {

                                        if((int) hours < 0)
                                        {
                                            hours = hours + 12;
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        if((int) min < 0)
                                        {
                                            min = min + 60;
                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else
                                        {

                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) hours).length() == 1 && Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        // Without a break, the gross span is the spent time. It is
                                        // stored in spendhr, the model and spend_hrs.
                                        spendhr = mViewHolder.text_spend_time.getText().toString();

                                        list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                        TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString().trim());
                                    }
                                }
                                // spendhr is set again from the field, so it holds the spent text
                                // on screen even when the break check above failed.
                                spendhr = mViewHolder.text_spend_time.getText().toString();
                                list_timeEntry.get(position).setStart_time(mViewHolder.text_start_time.getText().toString().trim());
                                // arr_startTime stores the text in lower case, such as "2:05pm",
                                // while the model keeps "2:05PM".
                                TimeEnteryActivity.arr_startTime.set(row, mViewHolder.text_start_time.getText().toString().trim().toLowerCase());
                            } catch (Exception e) {
                                // Any failure is only logged. Values stored before the failure
                                // stay, and the later steps are skipped.
                                e.printStackTrace();
                            }
                        }
                    });
                    // Cancelling leaves the start, the spent time and the lists unchanged.
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {

                        }
                    });
                }
                else
                {
                    // Without edit access the click only shows this toast, and no picker opens.
                    Toast.makeText(context,"You don't have access to edit time log",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // End-time picker. It mirrors the start picker and stores the new end in the model and in
        // arr_endTime.
        mViewHolder.end_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(edit_time_log_access.matches("1"))
                {
                    Calendar now = Calendar.getInstance();
                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(AdapterTimeEntery.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                    timePickerDialog.setThemeDark(false);
                    timePickerDialog.dismissOnPause(true);
                    timePickerDialog.setAccentColor(Color.parseColor("#FF9023"));
                    timePickerDialog.show(((Activity) context).getFragmentManager(), "Timepickerdialog");
                    timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int seconds) {
                            try {
                                // Same steps as the start handler, with the start read back from
                                // this row's own view.
                                end_time = String.valueOf(hourOfDay)+":"+String.valueOf(minute);

                                SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                                SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mma");
                                Date _24HourDt = _24HourSDF.parse(end_time);
                                end_time = _12HourSDF.format(_24HourDt);

                                mViewHolder.text_end_time.setText(end_time);
                                // The start is read from this row's view, because start_time is
                                // shared and may hold a value picked on another row.
                                start_time = mViewHolder.text_start_time.getText().toString();

                                if((start_time != null) && (end_time != null))
                                {
                                    SimpleDateFormat simpletf = new SimpleDateFormat("h:mma");
                                    Date first = simpletf.parse(start_time),second = simpletf.parse(end_time);
                                    long difference = second.getTime() - first.getTime();
                                    // The same day wrap applies here: a start of 11:00PM and an
                                    // end of 2:00AM give 3h.
                                    if (difference < 0) difference += 1000*60*60*24;
                                    long days = (int) (difference / (1000*60*60*24));
                                    long hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
                                    long min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);

                                    // When a break is present, the gross span is shown first and
                                    // then reduced by the break, as in the start handler.
                                    if(!(mViewHolder.text_braek_time.getText().toString().matches("00:00")))
                                    {

                                        if((int) hours < 0)
                                        {
                                            hours = hours + 12;
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else if((int) min < 0)
                                        {
                                            min = min + 60;
                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else
                                        {

                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) hours).length() == 1 && Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                            Date breakTime = simpleDateFormat.parse(mViewHolder.text_braek_time.getText().toString());
                                            Date spentTime = simpleDateFormat.parse(mViewHolder.text_spend_time.getText().toString());

                                            // A break longer than the gross span shows the error
                                            // and leaves the gross text in the spent field.
                                            if((breakTime.getTime()) > (spentTime.getTime()))
                                            {
                                                customToast.show_error("Break time can not exceed the total spent hours.");
                                            }
                                            else
                                            {
                                                long difference1 = spentTime.getTime() - breakTime.getTime();
                                                long days1 = (int) (difference1 / (1000*60*60*24));
                                                long hours1 = (int) ((difference1 - (1000*60*60*24*days1)) / (1000*60*60));
                                                long min1 = (int) (difference1 - (1000*60*60*24*days1) - (1000*60*60*hours1)) / (1000*60);
                                                mViewHolder.text_spend_time.setText(hours1+":"+min1);

                                                if((int) hours1 < 0)
                                                {
                                                    hours1 = hours1 + 12;
                                                    if(Integer.toString((int) hours1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }
                                                }
                                                else if((int) min1 < 0)
                                                {
                                                    min1 = min1 + 60;
                                                    if(Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }
                                                }
                                                else
                                                {
                                                    if(Integer.toString((int) hours1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }

                                                    if(Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText(hours1+":"+min1);
                                                    }

                                                    if(Integer.toString((int) hours1).length() == 1 && Integer.toString((int) min1).length() == 1)
                                                    {
                                                        mViewHolder.text_spend_time.setText("0"+hours1+":0"+min1);
                                                    }
                                                    else
                                                    {
                                                        mViewHolder.text_spend_time.setText((hours1 < 10 ? "0" : "")+hours1+":"+(min1 < 10 ? "0" : "")+min1);
                                                    }
                                                }

                                                // spendhr, the model and spend_hrs get the net time,
                                                // which is 7h30m shown as "07:30" for a gross span
                                                // of "8:30" and a break of "01:00".
                                                spendhr = mViewHolder.text_spend_time.getText().toString();

                                                list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                                TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString().trim());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else
                                    {

                                        if((int) hours < 0)
                                        {
                                            hours = hours + 12;
                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else if((int) min < 0)
                                        {
                                            min = min + 60;
                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }
                                        else
                                        {

                                            if(Integer.toString((int) hours).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }

                                            if(Integer.toString((int) hours).length() == 1 && Integer.toString((int) min).length() == 1)
                                            {
                                                mViewHolder.text_spend_time.setText("0"+hours+":0"+min);
                                            }
                                            else
                                            {
                                                mViewHolder.text_spend_time.setText(hours+":"+min);
                                            }
                                        }

                                        // Without a break, the gross span is stored as the spent
                                        // time in spendhr, the model and spend_hrs.
                                        spendhr = mViewHolder.text_spend_time.getText().toString();

                                        list_timeEntry.get(position).setSpent_hr(mViewHolder.text_spend_time.getText().toString());
                                        TimeEnteryActivity.spend_hrs.set(row, mViewHolder.text_spend_time.getText().toString());
                                    }
                                }
                                // The spent text on screen is copied into spendhr again, whether
                                // or not the break check passed.
                                spendhr = mViewHolder.text_spend_time.getText().toString();
                                list_timeEntry.get(position).setEnd_time(mViewHolder.text_end_time.getText().toString().trim());
                                // arr_endTime also stores lower-case text, matching arr_startTime.
                                TimeEnteryActivity.arr_endTime.set(row, mViewHolder.text_end_time.getText().toString().toLowerCase().trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {

                        }
                    });
                }
                else
                {
                    // Without edit access the click only shows this toast.
                    Toast.makeText(context,"You don't have access to edit time log",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Billable toggle. It reads the checkbox after the click has already changed its state.
        mViewHolder.check_billable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // arr_billable is changed at this row's index. Both this row's model and the shared
                // static flag are updated.
                if(mViewHolder.check_billable.isChecked())
                {
                    TimeEnteryActivity.arr_billable.set(row, "1");
                    currentListData.setBillable("1");
                    check_billable = true;
                }
                else
                {
                    TimeEnteryActivity.arr_billable.set(row, "0");
                    currentListData.setBillable("0");
                    check_billable = false;
                }
            }
        });

        // Both of these blocks set the visibility in every case, so the ginv check that follows
        // decides what the row shows.
        if(!TextUtils.isEmpty(TimeEnteryActivity.community_url))
        {
            mViewHolder.auto_generate_checkbox.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewHolder.auto_generate_checkbox.setVisibility(View.GONE);
        }

        if((TaskListActivity.ginv != null) && (TaskListActivity.ginv.equals("1")))
        {
            mViewHolder.auto_generate_checkbox.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewHolder.auto_generate_checkbox.setVisibility(View.GONE);
        }

        // Invoice toggle. The checkbox state it reads is the state after the click.
        mViewHolder.auto_generate_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(mViewHolder.auto_generate_checkbox.isChecked())
                {
                    // Same as arr_billable, for the invoice flag.
                    TimeEnteryActivity.arr_invoice.set(row, "1");
                    currentListData.setInvoice_data("1");
                }
                else
                {
                    TimeEnteryActivity.arr_invoice.set(row, "0");
                    currentListData.setInvoice_data("0");
                }
            }
          });

        // Checkbox states are restored from the model after the listeners are set. setChecked does
        // not fire an OnClickListener, so restoring writes nothing to the static lists.
        if((currentListData.getBillable()).matches("1"))
        {
            mViewHolder.check_billable.setChecked(true);
        }
        else
        {
            mViewHolder.check_billable.setChecked(false);
        }

        if(currentListData.getInvoice_data().matches("1"))
        {
            mViewHolder.auto_generate_checkbox.setChecked(true);
        }
            else
        {
            mViewHolder.auto_generate_checkbox.setChecked(false);
        }

        // The loaded animation is replaced right away. The ScaleAnimation keeps the width and
        // grows the height from 0 to full over 500 ms, from the top edge, because the pivot
        // defaults to 0.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
        animation=new ScaleAnimation(1, 1, 0, 1);
        animation.setDuration(500);
        // The animation runs on every bind, including recycled views while scrolling.
        convertView.startAnimation(animation);
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById. getView stores one holder
     * in each row view's tag.
     */
    private class MyViewHolder
    {
        TextView resource_name,text_date_value,text_braek_time,text_start_time,text_end_time,text_spend_time;
        RelativeLayout resource_layout,date_layout,break_time_layout;
        LinearLayout start_time_layout,end_time_layout;
        CheckBox check_billable,auto_generate_checkbox;

        public MyViewHolder(View item)
        {
            resource_name = (TextView) item.findViewById(R.id.text_resource_name);
            text_date_value = (TextView) item.findViewById(R.id.text_date_value);
            text_braek_time = (TextView) item.findViewById(R.id.text_braek_time);
            text_start_time = (TextView) item.findViewById(R.id.text_start_time);
            text_end_time = (TextView) item.findViewById(R.id.text_end_time);
            text_spend_time = (TextView) item.findViewById(R.id.text_spend_time);


            resource_layout = (RelativeLayout) item.findViewById(R.id.resource_layout);
            date_layout = (RelativeLayout) item.findViewById(R.id.date_layout);
            break_time_layout = (RelativeLayout) item.findViewById(R.id.break_time_layout);
            start_time_layout = (LinearLayout) item.findViewById(R.id.start_time_layout);
            end_time_layout = (LinearLayout) item.findViewById(R.id.end_time_layout);
            check_billable = (CheckBox) item.findViewById(R.id.billable_checkbox);
            auto_generate_checkbox = (CheckBox) item.findViewById(R.id.auto_generate_checkbox);
        }
    }

    /**
     * Left empty. The adapter is passed to newInstance only as the first listener, and each picker
     * then gets its own handler.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }
}

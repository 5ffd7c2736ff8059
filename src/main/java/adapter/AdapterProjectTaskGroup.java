/*
 * Shows a project's task groups in a list, filters them by name, and opens an action sheet for
 * each row. getView binds each model to a recycled holder and wires the row's menu icon. The
 * project_methodology value, read once from preferences in the constructor, picks the sheet: "1"
 * opens the task-group menu, any other value opens the single Start Sprint sheet. Menu choices
 * either start another activity or build a JSON body and run TaskGroupMenuApi, which posts it and
 * restarts ProjectTaskGroupActivity when the reply parses. menu_api must be set before a
 * TaskGroupMenuApi is constructed, because its field initializer reads it then.
 */
package adapter;

import Model.ModelProjectTaskGroup;

import Parser.Jsonparsewithobject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.orangescrum.AssignTaskActivity;
import com.ralmetra.orangescrum.CreateTaskActivity;
import com.ralmetra.orangescrum.EditTaskGroupActivity;
import com.ralmetra.orangescrum.ProjectTaskGroupActivity;
import com.ralmetra.orangescrum.R;
import com.ralmetra.orangescrum.StartSprintActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

/**
 * List adapter for a project's task groups. myList is what the list shows; previouslist keeps the
 * full set that the filter searches. publishResults reassigns myList to the static filteredList,
 * which each search replaces with a new list.
 */
public class AdapterProjectTaskGroup extends BaseAdapter implements Filterable {
    /**
     * Points at the caller's list object, not a copy, so changes the caller makes to that list
     * show up in later searches.
     */
    public List<ModelProjectTaskGroup> previouslist;
    ArrayList<ModelProjectTaskGroup> myList = new ArrayList<ModelProjectTaskGroup>();
    LayoutInflater inflater;
    Context context;
    private CustomFilter mFilter;
    /**
     * Static, so one value is shared by every instance of this adapter, and each constructor
     * replaces it with a fresh copy of its own list.
     */
    public static List<ModelProjectTaskGroup> filteredList;
    public static final String MyPREFERENCES = "MyPrefs";
    ConnectionDetector cd;
    SharedPreferences pref;
    /**
     * These are filled from the tapped row just before a dialog opens, then read by the dialog's
     * click handler; taskgroup_type holds the row's unique id, and it is compared against
     * "default" when the menu is built.
     */
    String taskgroup_type, task_count, menu_api, check_active, project_methodology;
    /**
     * Public static, so it can be read without an adapter instance; it is written only on the
     * methodology "1" path.
     */
    public static String taskgroup_uniq_id, task_group_titel;
    CustomToast customToast;

    public AdapterProjectTaskGroup(Context context,
                                   ArrayList<ModelProjectTaskGroup> list) {
        this.myList = list;
        this.context = context;
        customToast = new CustomToast(context);
        inflater = LayoutInflater.from(this.context);
        cd = new ConnectionDetector(context);
        this.previouslist = myList;
        // The static field is reached through this, and it starts as an element copy of the full
        // list.
        this.filteredList = new ArrayList<>();
        this.filteredList.addAll(previouslist);
        mFilter = new CustomFilter(AdapterProjectTaskGroup.this);
        // Mode 0 is MODE_PRIVATE; project_methodology is read only here, so a later change in
        // preferences does not reach an adapter that already exists.
        pref = context.getApplicationContext().getSharedPreferences(
                MyPREFERENCES, 0);
        project_methodology = pref.getString("project_methodology", "");
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.project_taskgroup_list_item,
                    parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ModelProjectTaskGroup currentListData = (ModelProjectTaskGroup) getItem(position);

        holder.task_group_name.setText(currentListData.getTask_group_name());
        // matches tests the whole string as a regex; this literal has no special characters, so it
        // acts as an exact comparison and hides the author line only for that name.
        if (currentListData.getTask_group_name().matches("Default Task Group")) {
            holder.created_by_task_group.setVisibility(View.GONE);
        } else {
            holder.created_by_task_group.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled row captures the data of the row
        // it now shows.
        holder.task_group_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(project_methodology.matches("1")){
                    taskgroup_type = currentListData.getUniq_id();
                    task_count = currentListData.getNo_task();
                    check_active = currentListData.getIsactive();
                    taskgroup_uniq_id = currentListData.getUniq_id();
                    task_group_titel = currentListData.getTask_group_name();
                    taskGroupmenuDialog();
                }else{
                   // Only the id is refreshed here; task_count, check_active and the static fields
                   // keep their values from earlier taps.
                   taskgroup_type = currentListData.getUniq_id();
                   SprintDialog();
                }
            }
        });
        holder.task_count_txt.setText(currentListData.getNo_task());

        // A non-empty update_by wins, giving "Updated by <name> \non <date>"; otherwise the
        // creator and creation date are shown.
        if (!TextUtils.isEmpty(currentListData.getUpdate_by())) {
            holder.created_by_task_group.setText("Updated by "
                    + currentListData.getUpdate_by() + " " + "\non "
                    + currentListData.getUpdated_date());
        } else {
            holder.created_by_task_group.setText("Created by "
                    + currentListData.get_created_by() + " " + "\non "
                    + currentListData.getCreated_date());
        }
        // Strike-through marks inactive groups; the else branch clears the flag because a recycled
        // view may still carry it from an inactive row.
        if (currentListData.getIsactive().matches("0")) {
            holder.task_group_name.setPaintFlags(holder.task_group_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.task_group_name.setPaintFlags(holder.task_group_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }
    /**
     * The branch order decides the options. Id "default" gives Edit, Add Task. Active "1" with a
     * count of "3" gives Edit, Assign Task, Complete, Add Task. Active "1" with a count of "0"
     * fails the second test and reaches the fourth, which adds Convert to Task at index 4.
     * Inactive "0" gives Edit, Restore. If no test matches, the six-item array stays.
     */
    private void taskGroupmenuDialog() {
        String[] taskGroup_option = new String[]{"Edit", "Assign Task",
                "Complete", "Convert to Task", "Add Task", "Restore"};

        if (taskgroup_type.matches("default")) {
            taskGroup_option = new String[]{"Edit", "Add Task"};
        } else if (check_active.matches("1") && !task_count.matches("0")) {
            taskGroup_option = new String[]{"Edit", "Assign Task", "Complete",
                    "Add Task"};
        } else if (check_active.matches("0")) {
            taskGroup_option = new String[]{"Edit", "Restore"};
        } else if (task_count.matches("0") && !taskgroup_type.matches("default")) {
            taskGroup_option = new String[]{"Edit", "Assign Task", "Complete",
                    "Add Task", "Convert to Task"};
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(context,
                taskGroup_option, null);
        dialog.title("Choose One :")
                .titleTextSize_SP(15.5f).show();
        // Actions are dispatched by index, not label, so each index means whatever the array built
        // above put there; index 0 is Edit in every array.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                // The host activity is finished first, so leaving the edit screen does not come
                // back to this list instance.
                if (position == 0) {
                    ((Activity) context).finish();
                    Intent intent_edit = new Intent(view
                            .getContext(), EditTaskGroupActivity.class);
                    context.startActivity(intent_edit);
                } else if (position == 1 && taskgroup_type.matches("default")) {
                    Intent intent_edit = new Intent(view.getContext(),
                            CreateTaskActivity.class);
                    context.startActivity(intent_edit);
                } else if (position == 1 && check_active.matches("0")) {
                    // The endpoint is set before the task is created, because TaskGroupMenuApi
                    // builds its URL from menu_api during construction.
                    menu_api = "/restoreMilestone.json";
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("auth_token", ProjectTaskGroupActivity.auth_token);
                        jsonObject.put("companyId", Config.COMAPNY_ID);
                        jsonObject.put("proj_unid", Config.PROJECT_ID);
                        jsonObject.put("milestone_uniq_id", taskgroup_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request only starts when a connection is reported; otherwise the user
                    // sees an alert and nothing is sent.
                    if(cd.isConnectingToInternet()){
                        new TaskGroupMenuApi(jsonObject).execute();
                    }else{
                        customToast.show_alert(
                                "Network error!! please try after sometimes");
                    }

                } else if (position == 1 && check_active.matches("1")) {
                    ((Activity) context).finish();
                    Intent intent_edit = new Intent(view.getContext(),
                            AssignTaskActivity.class);
                    context.startActivity(intent_edit);
                }

                // These are separate if statements rather than else-if, but each tests a different
                // index, so at most one of them runs per tap.
                if (position == 2) {
                    menu_api = "/compeleteMilestone.json";
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("auth_token", ProjectTaskGroupActivity.auth_token);
                        jsonObject.put("companyId", Config.COMAPNY_ID);
                        jsonObject.put("proj_unid", Config.PROJECT_ID);
                        jsonObject.put("milestone_uniq_id", taskgroup_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(cd.isConnectingToInternet()){
                        new TaskGroupMenuApi(jsonObject).execute();
                    }else{
                        customToast.show_alert(
                                "Network error!! please try after sometimes");
                    }
                }
                // Index 3 is Add Task in the active arrays; it opens the create screen with the
                // company id and name as extras.
                if (position == 3) {
                    Intent intent_edit = new Intent(view
                            .getContext(), CreateTaskActivity.class);
                    intent_edit.putExtra("id", Config.COMAPNY_ID);
                    intent_edit.putExtra("company_name", Config.COMAPNY_NAME);
                    context.startActivity(intent_edit);
                }
                // Index 4 exists only in the five- and six-item arrays.
                if (position == 4) {
                    menu_api = "/convertToTask.json";
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("auth_token", ProjectTaskGroupActivity.auth_token);
                        jsonObject.put("companyId", Config.COMAPNY_ID);
                        jsonObject.put("proj_unid", Config.PROJECT_ID);
                        jsonObject.put("milestone_uniq_id", taskgroup_type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(cd.isConnectingToInternet()){
                        new TaskGroupMenuApi(jsonObject).execute();
                    }else{
                        customToast.show_alert(
                                "Network error!! please try after sometimes");
                    }
                }

                // The sheet is dismissed after any choice, including one that only started a
                // request.
                dialog.dismiss();
            }
        });
    }
    /**
     * Offers one "Start Sprint" action for the tapped group, whose unique id is held in
     * taskgroup_type.
     */
    private void SprintDialog() {
        String[] sprint_option = new String[1];
        sprint_option[0] = "Start Sprint";
        final ActionSheetDialog dialog = new ActionSheetDialog(context,
                sprint_option, null);
        dialog.title("Choose One :")
                .titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label at the tapped index is checked; with a single option the position is
                // always 0.
                if (sprint_option[position].equalsIgnoreCase("Start Sprint")) {
                    Intent intent = new Intent(context, StartSprintActivity.class);
                    intent.putExtra("milestone_uniq_id", taskgroup_type);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Success is judged by the json field that doInBackground sets, not by the Boolean it returns;
     * params is not read.
     */
    private class TaskGroupMenuApi extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        JSONObject jsonObject;
        JSONObject json = null;
        String msg, status;
        /**
         * The URL is fixed when the task is constructed, from the menu_api value at that moment.
         */
        String assign_remove = ProjectTaskGroupActivity.DOMAIN_URL + menu_api;
        String str_json;

        public TaskGroupMenuApi(JSONObject jsonObjects) {
            this.jsonObject = jsonObjects;
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
            // it.
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Any reply that parsed as a JSON object counts as success, whatever its status; the
            // list activity is then finished and started again without animation so it reloads.
            if (json != null) {
                customToast.show_success(msg);
                ((Activity) context).finish();
                Intent intent = new Intent(context, ProjectTaskGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            } else {
                customToast.show_alert(
                            "Network error!! please try after sometimes");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                Jsonparsewithobject parser = new Jsonparsewithobject();
                str_json = parser.postData(assign_remove, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // msg is read only when the reply has a "status" key.
                        msg = json.getString("msg");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Caches the row's views once per inflated layout, so findViewById is not repeated on each
     * bind.
     */
    private class MyViewHolder {
        TextView task_group_name, task_count_txt, created_by_task_group;
        ImageView task_group_menu;

        public MyViewHolder(View view) {
            task_group_name = (TextView) view.findViewById(R.id.task_group_name);
            task_count_txt = (TextView) view.findViewById(R.id.task_count_txt);
            created_by_task_group = (TextView) view.findViewById(R.id.created_by_task_group);
            task_group_menu = (ImageView) view
                    .findViewById(R.id.task_group_menu);
        }
    }


    /**
     * performFiltering runs on a worker thread and publishResults on the UI thread, as the Filter
     * contract requires.
     */
    public class CustomFilter extends Filter {
        private AdapterProjectTaskGroup mAdapter;

        private CustomFilter(AdapterProjectTaskGroup mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds a new list from previouslist on every call. An empty constraint
            // restores every group.
            final List<ModelProjectTaskGroup> newList = new ArrayList<>();
            final FilterResults results = new FilterResults();
            if (constraint.length() == 0) {
                newList.addAll(previouslist);
            } else {
                // The match is a case-insensitive substring match on the trimmed text; for
                // example, "  Sprint " becomes "sprint" and matches a group named "Sprint 2 QA".
                final String filterPattern = constraint.toString().toLowerCase()
                        .trim();
                for (final ModelProjectTaskGroup item : previouslist) {
                    if (item.getTask_group_name().toLowerCase()
                            .contains(filterPattern)) {
                        newList.add(item);
                    }
                }
            }

            results.values = newList;
            results.count = newList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swapping myList makes getCount and getItem use the filtered list; the cast holds
            // because performFiltering always builds an ArrayList.
            filteredList = (List<ModelProjectTaskGroup>) results.values;
            myList = (ArrayList<ModelProjectTaskGroup>) filteredList;
            mAdapter.notifyDataSetChanged();
            // The activity's static results_text is shown when no group matches and hidden
            // otherwise.
            if (((List<ModelProjectTaskGroup>) results.values).size() == 0) {
                ProjectTaskGroupActivity.results_text.setVisibility(View.VISIBLE);
            } else {
                ProjectTaskGroupActivity.results_text.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Binds project rows to list item views and turns each row's menu into project actions. Tapping a
 * row's menu copies that row's fields into adapter fields. It then opens one of two action sheets:
 * projectDialog when ProjectListingActiveInActive.community_url is set, and projectmenuDialog
 * otherwise. A chosen action either finishes the current screen and starts another, or shows a
 * confirm dialog. The dialog's OK button posts a JSON body through GetProjectMenuAPI or
 * AssignRemoveMeAPI, which on a parsed reply restart the project listing. Tapping the name opens
 * the task list, and CustomFilter narrows the shown rows by name or short name.
 */
package adapter;

import static com.ralmetra.orangescrum.ProjectListingActiveInActive.DOMAIN_URL;
import static com.ralmetra.orangescrum.ProjectListingActiveInActive.button_click;
import static com.ralmetra.orangescrum.ProjectListingActiveInActive.project_users;
import static com.ralmetra.orangescrum.TaskListActivity.curr_user_type;
import static utilities.Config.COMAPNY_ID;
import static utilities.Config.PROJECT_ID;

import Model.ModelProjectList;
import Model.RoleAccessModel;

import Parser.Jsonparsewithobject;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.orangescrum.CreateCommunityDomainActivity;
import com.ralmetra.orangescrum.CreateProject;
import com.ralmetra.orangescrum.EditProjectCloudActivity;
import com.ralmetra.orangescrum.LoginActivity;
import com.ralmetra.orangescrum.ManageUser;
import com.ralmetra.orangescrum.ProjectListingActiveInActive;
import com.ralmetra.orangescrum.R;
import com.ralmetra.orangescrum.TaskListActivity;

import db.TinyDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

/**
 * getCount, getItem and getView all read myList. CustomFilter replaces myList with each filter
 * result, while previouslist keeps the list given to the constructor. That way every filter run
 * starts from the full set rather than from the last result.
 */
public class AdapterProjectList extends BaseAdapter implements Filterable {
    /**
     * These four fields are static, so each tap overwrites one value shared by all instances and
     * readable from other classes after this activity finishes. proj_id and uniq_id are set on a
     * menu tap, proj_id also on a name tap; pick_project_name is set on both kinds of tap.
     */
    public static String proj_id;
    public static String uniq_id;
    /**
     * Filled from the row's uniq id, not its proj id, just before TaskListActivity is started from
     * a name tap.
     */
    public static String pick_project_id;
    public static String pick_project_name;
    LayoutInflater inflater;

    /**
     * Must be an Activity: the handlers cast it to Activity to finish the current screen before
     * starting the next one.
     */
    Context context;
    ArrayList<ModelProjectList> myList = new ArrayList<>();
    /**
     * type starts as the constructor's value and is set to "to_refresh_list" on each request path
     * before the request starts; both API tasks restart the listing only when it holds that value.
     * community_url is this adapter's copy, read by the option handlers. The choice between the
     * two action sheets reads the static ProjectListingActiveInActive.community_url instead.
     */
    String community_url, type;
    /**
     * Role flags copied from TaskListActivity.roleAccessHashMap on each menu tap and compared with
     * "1" in the role "1" branches. If no key matches, they keep the values from an earlier tap.
     * not_complete_project_access and delete_project_access are set to an empty string on every
     * match.
     */
    String complete_project_access = "", edit_project_access = "", manage_user_access = "", not_complete_project_access = "", delete_project_access = "", disable_project_access = "", enable_project_access = "";
    /**
     * Snapshot of the row whose menu was opened last. Confirm callbacks run later and read these
     * fields rather than the row, so they act on that row even if the list rebinds meanwhile.
     * action holds "add" or "remove" and is written only when projectmenuDialog builds a
     * four-option list.
     */
    String project_name, created_by, action;
    ConnectionDetector cd;
    CustomToast customToast;
    TinyDB preference_db;
    /**
     * task holds the tasks TextView text and total_task the model's total, both taken from
     * getTotaltask() as bound. A task value equal to "0" is what offers Delete in place of
     * Completed or Disable.
     */
    String task, total_task = "";
    /**
     * Position of the tapped row, handed to each GetProjectMenuAPI the menus start.
     */
    int posi;
    /**
     * The row's isactive value; "2" makes projectDialog offer Enable and Delete.
     */
    String isactve;
    /**
     * Member ids looked up from project_users by proj_id. It is null when the map has no entry,
     * and each use treats null as the current user not being a member.
     */
    ArrayList<String> user_id = new ArrayList<>();
    /**
     * previouslist is the very list object passed in, not a copy, so later changes to that list by
     * its owner show up in the next filter run. filteredList is rebuilt on each run.
     */
    public List<ModelProjectList> previouslist, filteredList;
    private CustomFilter mFilter;

    /**
     * Expects an Activity as context. The inflater, connection detector, preference store and
     * toast helper are made once here and reused for every row and request.
     */
    public AdapterProjectList(Context context, ArrayList<ModelProjectList> myList, String type, String community_url) {
        this.myList = myList;
        this.context = context;
        this.type = type;
        this.community_url = community_url;
        inflater = LayoutInflater.from(context);
        cd = new ConnectionDetector(context);
        preference_db = new TinyDB(context);
        customToast = new CustomToast(context);
        previouslist = myList;
        filteredList = new ArrayList<>();
        // filteredList starts as a separate list holding the same items, so replacing or refilling
        // it never touches the caller's list.
        filteredList.addAll(previouslist);
        mFilter = new CustomFilter(this);
    }

    @Override
    public int getCount() {
        // Counts myList, which after a filter is the filtered list, so the positions passed to
        // getView index that list.
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns from the current, possibly filtered list; getView casts the result back to
        // ModelProjectList.
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so after a filter reorders or shrinks myList the same id
        // can refer to a different project.
        return i;
    }

    @Override
    public Filter getFilter() {
        // The same CustomFilter instance is returned on every call, and it writes to this
        // adapter's myList.
        return mFilter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MyViewHolder mViewHolder;
        // A view is inflated only when there is none to recycle. Its holder goes into the view's
        // tag, so the findViewById lookups run once per inflated view rather than once per bind.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, parent, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) view.getTag();

        }
        final ModelProjectList currentListData = (ModelProjectList) getItem(position);
        // Row fields are written for every row, whether or not the adapter type matches the row's
        // isactive flag ("active" with "1", "inactive" with "2"), so a recycled view never keeps
        // another row's data. This includes the "to_refresh_list" type set after a menu action.
        mViewHolder.name.setText(currentListData.getName() + "( " + currentListData.getShortname() + " )");
        mViewHolder.createdby.setText(currentListData.getCreatedby());
        mViewHolder.createdate.setText(currentListData.getCreated_date());
        mViewHolder.users.setText(currentListData.getTotalusers());
        mViewHolder.hours.setText(currentListData.getTotalhours());
        // This text is read back into task when the menu opens, so it decides which options the
        // sheets offer.
        mViewHolder.tasks.setText(currentListData.getTotaltask());
        mViewHolder.updatedate.setText(currentListData.getUpdatedate());


        // A new listener is set on every bind and replaces the one a recycled view had, so it
        // always closes over the current position and row.
        mViewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry whose key matches PROJECT_ID copies its flags into the access fields.
                // matches treats PROJECT_ID as a regular expression that must cover the whole key.
                // If several keys match, the last one iterated wins.
                for (Map.Entry<String, RoleAccessModel> entry : TaskListActivity.roleAccessHashMap.entrySet()) {

                    String str = entry.getKey();
                    if (entry.getKey().matches(PROJECT_ID)) {
                        RoleAccessModel value = entry.getValue();

                        complete_project_access = value.getComplete_Project();
                        edit_project_access = value.getEdit_Project();
                        manage_user_access = value.getView_Users();
                        disable_project_access = value.getDisable_Project();
                        enable_project_access = value.getEnable_Project();
                        not_complete_project_access = "";
                        delete_project_access = "";

                    }
                }
                // A session check: the menu opens only when changetimestamp fully matches
                // login_timestamp, again as a regular expression. Otherwise status_change asks the
                // user to log in again, and no action is offered.
                if (ProjectListingActiveInActive.changetimestamp.matches(TaskListActivity.login_timestamp)) {

                    // These fields must be filled before either sheet is built, since the option
                    // lists and every later callback read them instead of the row.
                    posi = position;
                    project_name = mViewHolder.name.getText().toString();
                    // proj_id keys the project_users lookup, while uniq_id goes into request
                    // bodies as the project id.
                    proj_id = currentListData.getProj_id();
                    task = mViewHolder.tasks.getText().toString();
                    uniq_id = currentListData.getUniq_id();
                    isactve = currentListData.getIsactive();
                    // pick_project_name is overwritten here as well, not only on a name tap.
                    pick_project_name = currentListData.getName();
                    created_by = currentListData.getCreatedby();
                    total_task = currentListData.getTotaltask();


                    // TextUtils.isEmpty is true for null as well as for "". A non-empty static
                    // community url picks the enable/disable sheet; otherwise the sheet that
                    // depends on user type and the completed tab is used.
                    if (!TextUtils.isEmpty(ProjectListingActiveInActive.community_url)) {
                        projectDialog();
                    } else {
                        projectmenuDialog();

                    }
                } else {
                    // In this case the action sheet is not shown at all.
                    status_change();
                }


            }
        });

        // Opens the task list for this row. The project reaches TaskListActivity through the
        // static pick fields, since the intent extras carry only fixed values.
        mViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proj_id = currentListData.getProj_id();
                // A missing entry in project_users gives null, which the checks below treat as not
                // a member.
                user_id = project_users.get(proj_id);

                // Without a community url, the user must be a member and the completed tab must
                // not be active. With one, the task list opens with no membership check.
                if (TextUtils.isEmpty(ProjectListingActiveInActive.community_url)) {
                    // On the completed tab a name tap does nothing and shows no message.
                    if (!button_click.matches("completed")) {
                        if (user_id != null) {
                            // Membership is tested with the list's equals-based contains against
                            // ProjectListingActiveInActive.uid.
                            if (user_id.contains(ProjectListingActiveInActive.uid)) {
                                pick_project_id = currentListData.getUniq_id();
                                pick_project_name = currentListData.getName();
                                ((Activity) context).finish();
                                // The current activity is finished before the new one starts, so
                                // it is no longer on the back stack behind the task list.
                                Intent intent = new Intent(v.getContext(), TaskListActivity.class);
                                intent.putExtra("project_name", "tasklist");
                                intent.putExtra("company_name", Config.COMAPNY_NAME);
                                context.startActivity(intent);
                            } else {

                                customToast.show_error("Oops! You are not a member of the project. Please add yourself as a member of this project.");
                            }
                        } else {
                            // The same message covers both a missing member list and a list
                            // without the current user.
                            customToast.show_error("Oops! You are not a member of the project. Please add yourself as a member of this project.");
                        }

                    }
                } else {
                    // Same navigation as the member case above, without the membership and tab
                    // checks.
                    pick_project_id = currentListData.getUniq_id();
                    pick_project_name = currentListData.getName();
                    ((Activity) context).finish();
                    Intent intent = new Intent(v.getContext(), TaskListActivity.class);
                    intent.putExtra("project_name", "tasklist");
                    intent.putExtra("company_name", Config.COMAPNY_NAME);
                    context.startActivity(intent);
                }

            }
        });


        Animation a = AnimationUtils.loadAnimation(context, R.anim.wave_scale);

        // Scales each bound row from zero to full height over 500 ms, with width fixed and the
        // default pivot at the top-left, so rows grow downwards. It replays whenever a row is
        // rebound, including recycled rows while scrolling.
        a = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        a.setDuration(500);
        view.startAnimation(a);

        return view;
    }

    /**
     * Action sheet used when a community url is set. With task "0" it offers Delete, Edit and
     * Manage User whatever the active flag. Otherwise, isactve "2" gives Enable and Delete, and
     * any other value gives Disable, Edit and Manage User. The click handler works out which label
     * was tapped from the position plus the same task and isactve tests, so both must change
     * together.
     */
    private void projectDialog() {


        String[] options = new String[]{"Disable", "Edit", "Manage User"};
        // The task test runs first, so a row with no tasks and isactve "2" still gets Delete, Edit
        // and Manage User rather than Enable and Delete.
        if (task.equals("0")) {
            options = new String[]{"Delete", "Edit", "Manage User"};
        } else if (isactve.equals("2")) {
            options = new String[]{"Enable", "Delete"};
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context, options, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();


        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Example: with task "0", position 0 is Delete. This branch is tested before the
                // enable branch for the same ordering reason as the option list above.
                if (position == 0 && task.equals("0")) {

                    // Role "1" must also hold the matching access flag; any other role skips the
                    // flag and goes straight to the confirm dialog.
                    if (TaskListActivity.role.equalsIgnoreCase("1")) {

                        if (delete_project_access.matches("1")) {
                            // A plain Dialog with no title bar, using the delete layout; its OK,
                            // Cancel and title views are found by id in that layout.
                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_delete_proj);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                            text_title.setText("Are you sure you want to delete " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Set first, so the task's onPostExecute finishes and restarts
                                    // the listing once the reply arrives.
                                    type = "to_refresh_list";
                                    JSONObject json = null;
                                    try {
                                        // The request body holds auth_token, company_id, the row's
                                        // uniq id as project_id, and the action, here "delete". If
                                        // a put throws, the partly filled object is still sent.
                                        json = new JSONObject();
                                        json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                        json.put("company_id", COMAPNY_ID);
                                        json.put("project_id", uniq_id);
                                        json.put("action", "delete");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // When offline, only an alert shows and no request starts; the
                                    // confirm dialog is dismissed either way.
                                    if (cd.isConnectingToInternet()) {
                                        new GetProjectMenuAPI(json, posi).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }
                                    disable_dialog.dismiss();
                                }
                            });

                            // Nothing is sent until OK is pressed; Cancel only dismisses.
                            disable_dialog.show();
                        } else {
                            Toast.makeText(context, "You don't have access to delete project", Toast.LENGTH_SHORT).show();
                        }
                    } else {


                        // Same confirm dialog as above, reached by any role other than "1" with no
                        // access flag check.
                        final Dialog disable_dialog = new Dialog(context);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_delete_proj);
                        TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                        text_title.setText("Are you sure you want to delete " + project_name + "?");
                        text_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        text_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            }
                        });
                        disable_dialog.show();


                    }
                } else if (position == 0 && isactve.equals("2")) {

                    //enable
                    if (TaskListActivity.role.equalsIgnoreCase("1")) {
                        // Enable branch, reached only when isactve is "2" and the task count is
                        // not "0". It sends "activate" with the same body fields as Delete.
                        if (enable_project_access.matches("1")) {
                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_enable_project);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView enable_project = (TextView) disable_dialog.findViewById(R.id.enable_title);


                            enable_project.setText("Are you sure you want to Enable  " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    type = "to_refresh_list";
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject();
                                        json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                        json.put("company_id", COMAPNY_ID);
                                        json.put("project_id", uniq_id);
                                        json.put("action", "activate");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (cd.isConnectingToInternet()) {
                                        new GetProjectMenuAPI(json, posi).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }
                                    disable_dialog.dismiss();
                                }
                            });
                            disable_dialog.show();


                        } else {
                            Toast.makeText(context, "You don't have access to enable project", Toast.LENGTH_SHORT).show();
                        }
                    } else {


                        // Roles other than "1" get the same Enable confirm without an access flag
                        // check.
                        final Dialog disable_dialog = new Dialog(context);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_enable_project);
                        TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView enable_project = (TextView) disable_dialog.findViewById(R.id.enable_title);


                        enable_project.setText("Are you sure you want to Enable  " + project_name + "?");
                        text_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        text_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "activate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            }
                        });
                        disable_dialog.show();


                    }
                } else if (position == 0) {
                    //Disable


                    if (TaskListActivity.role.equalsIgnoreCase("1")) {
                        // Disable branch: position 0 when the task count is not "0" and isactve is
                        // not "2". It sends "deactivate", and role "1" needs
                        // disable_project_access equal to "1".
                        if (disable_project_access.matches("1")) {
                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView deactivate_text = (TextView) disable_dialog.findViewById(R.id.deactivate_text);


                            deactivate_text.setText("Are you sure you want to Disable  " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    type = "to_refresh_list";
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject();
                                        json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                        json.put("company_id", COMAPNY_ID);
                                        json.put("project_id", uniq_id);
                                        json.put("action", "deactivate");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (cd.isConnectingToInternet()) {
                                        new GetProjectMenuAPI(json, posi).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }
                                    disable_dialog.dismiss();
                                }
                            });
                            disable_dialog.show();


                        } else {
                            Toast.makeText(context, "You don't have access to disable project", Toast.LENGTH_SHORT).show();
                        }
                    } else {


                        // Roles other than "1" reach the Disable confirm without any access flag
                        // check.
                        final Dialog disable_dialog = new Dialog(context);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog);
                        TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView deactivate_text = (TextView) disable_dialog.findViewById(R.id.deactivate_text);


                        deactivate_text.setText("Are you sure you want to Disable  " + project_name + "?");
                        text_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        text_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "deactivate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            }
                        });
                        disable_dialog.show();


                    }


                } else if (position == 1 && isactve.equals("2") && !task.equals("0")) {
                    //Delete

                    if (TaskListActivity.role.equalsIgnoreCase("1")) {
                        // Second option on the Enable, Delete sheet. The task check is needed
                        // because with task "0" the second option is Edit, which the next branch
                        // handles.
                        if (delete_project_access.matches("1")) {
                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_delete_proj);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                            text_title.setText("Are you sure you want to delete " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    type = "to_refresh_list";
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject();
                                        json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                        json.put("company_id", COMAPNY_ID);
                                        json.put("project_id", uniq_id);
                                        json.put("action", "delete");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (cd.isConnectingToInternet()) {
                                        new GetProjectMenuAPI(json, posi).execute();
                                    } else {
                                        customToast.show_alert("Network error!! please try after sometimes");
                                    }
                                    disable_dialog.dismiss();
                                }
                            });

                            disable_dialog.show();
                        } else {
                            Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        final Dialog disable_dialog = new Dialog(context);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_delete_proj);
                        TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                        text_title.setText("Are you sure you want to delete " + project_name + "?");
                        text_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        text_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            }
                        });

                        disable_dialog.show();

                    }
                } else if (position == 1) {
                    //Edit
                    if (TaskListActivity.role.equalsIgnoreCase("1")) {
                        // Edit in this sheet opens CreateProject with status "visible". The
                        // project to edit is known only through the static fields set on the menu
                        // tap.
                        if (edit_project_access.matches("1")) {
                            ((Activity) context).finish();
                            // view is the tapped option row; its context builds the intent, while
                            // finish was called on the adapter's context.
                            Intent intent = new Intent(view.getContext(), CreateProject.class);
                            intent.putExtra("status", "visible");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ((Activity) context).finish();
                        Intent intent = new Intent(view.getContext(), CreateProject.class);
                        intent.putExtra("status", "visible");
                        context.startActivity(intent);
                    }
                } else {
                    // The remaining position is Manage User. This test reads the adapter's own
                    // community_url: when it is set only role "1" needs manage_user_access, and
                    // when it is empty every role needs it.
                    if (!TextUtils.isEmpty(community_url)) {
                        if (TaskListActivity.role.equalsIgnoreCase("1")) {
                            if (manage_user_access.matches("1")) {
                                ((Activity) context).finish();
                                Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                context.startActivity(intentl);
                            } else {
                                Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ((Activity) context).finish();
                            Intent intentl = new Intent(view.getContext(), ManageUser.class);
                            context.startActivity(intentl);
                        }
                    } else {
                        if (manage_user_access.matches("1")) {
                            ((Activity) context).finish();
                            Intent intentl = new Intent(view.getContext(), ManageUser.class);
                            context.startActivity(intentl);
                        } else {
                            Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Closes the action sheet after any choice; a confirm dialog opened above stays up
                // on its own.
                dialog.dismiss();


            }
        });

    }

    /**
     * Action sheet used when no community url is set. Outside the completed tab, user types "1"
     * and "2" get a fourth Add Me or Remove Me option, and other types get three options. The
     * completed tab gives Not Complete and Delete for everyone. Example: type "2", task "3" and a
     * member gives Completed, Edit, Manage User and Remove Me From This Project, with action
     * "remove".
     */
    private void projectmenuDialog() {


        String[] options = new String[]{"Completed", "Edit", "Manage User"};
        // Re-read for the proj_id just stored by the menu tap, since a name tap on another row may
        // have replaced user_id.
        user_id = project_users.get(proj_id);
        if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
            // A zero task count puts Delete first, but not on the completed tab, which the next
            // branch handles.
            if (task.equals("0") && !button_click.matches("completed")) {
                if (user_id != null) {
                    // action records which way the fourth option goes: "remove" for a member,
                    // "add" otherwise, including when there is no member list.
                    if (user_id.contains(ProjectListingActiveInActive.uid)) {
                        options = new String[]{"Delete", "Edit", "Manage User", "Remove Me From This Project"};
                        action = "remove";
                    } else {
                        options = new String[]{"Delete", "Edit", "Manage User", "Add Me To This Project"};
                        action = "add";
                    }
                } else {
                    options = new String[]{"Delete", "Edit", "Manage User", "Add Me To This Project"};
                    action = "add";
                }

            } else if (button_click.matches("completed")) {
                // On the completed tab the two choices are the same for every user type; the user
                // type is checked only when OK is pressed.
                options = new String[]{"Not Complete", "Delete"};
            } else {

                if (user_id != null) {
                    if (user_id.contains(ProjectListingActiveInActive.uid)) {
                        options = new String[]{"Completed", "Edit", "Manage User", "Remove Me From This Project"};
                        action = "remove";
                    } else {
                        options = new String[]{"Completed", "Edit", "Manage User", "Add Me To This Project"};
                        action = "add";
                    }
                } else {
                    options = new String[]{"Completed", "Edit", "Manage User", "Add Me To This Project"};
                    action = "add";

                }
            }
        } else {
            // Types other than "1" and "2" get the same first three options with no membership
            // option, and action keeps whatever an earlier tap set.
            if (task.equals("0") && !button_click.matches("completed")) {
                options = new String[]{"Delete", "Edit", "Manage User"};
            } else if (button_click.matches("completed")) {
                options = new String[]{"Not Complete", "Delete"};
            } else {

                options = new String[]{"Completed", "Edit", "Manage User"};
            }
        }

        ActionSheetDialog dialog = new ActionSheetDialog(context, options, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The completed tab is tested first because its position 0 is Not Complete even
                // when task is "0". Not Complete sends "activate".
                if (position == 0 && button_click.matches("completed")) {

                    final Dialog disable_dialog = new Dialog(context);
                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.notcomplted_project_diaolg);
                    TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView enable_project = (TextView) disable_dialog.findViewById(R.id.enable_title);


                    enable_project.setText("Are you sure you want to mark " + project_name + "as not completed?");
                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    text_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Authorization happens at OK time. Type "3" is allowed only when
                            // created_by is exactly "Me", and types "1" and "2" are always
                            // allowed. Anyone else gets an error and no request is sent. The
                            // return only ends this click; the else-if would not run anyway.
                            if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "activate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                                return;
                            } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "activate");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            } else {
                                disable_dialog.dismiss();
                                customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                            }

                        }
                    });
                    disable_dialog.show();


                } else if (position == 0 && task.equals("0")) {

                    // Delete for a project with no tasks outside the completed tab, with the same
                    // user-type check on OK as Not Complete.
                    final Dialog disable_dialog = new Dialog(context);
                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_proj);
                    TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                    text_title.setText("Are you sure you want to delete " + project_name + " ?");
                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    text_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                                return;
                            } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            } else {
                                disable_dialog.dismiss();
                                customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                            }

                        }
                    });
                    disable_dialog.show();


                } else if (position == 0) {
                    //completed


                    if (!TextUtils.isEmpty(community_url)) {
                        // Completed branch, which sends "deactivate". With a community url, role
                        // "1" needs complete_project_access and other roles do not; the user-type
                        // check then runs again on OK.
                        if (TaskListActivity.role.equalsIgnoreCase("1")) {

                            if (complete_project_access.matches("1")) {
                                final Dialog disable_dialog = new Dialog(context);
                                disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                disable_dialog.setContentView(R.layout.complete_project_dialog);
                                TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                                TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                                TextView deactivate_text = (TextView) disable_dialog.findViewById(R.id.deactivate_text);


                                deactivate_text.setText("Are you sure you want to Complete  " + project_name + "?");
                                text_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        disable_dialog.dismiss();
                                    }
                                });
                                text_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                            type = "to_refresh_list";
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject();
                                                json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                                json.put("company_id", COMAPNY_ID);
                                                json.put("project_id", uniq_id);
                                                json.put("action", "deactivate");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (cd.isConnectingToInternet()) {
                                                new GetProjectMenuAPI(json, posi).execute();
                                            } else {
                                                customToast.show_alert("Network error!! please try after sometimes");
                                            }
                                            disable_dialog.dismiss();
                                            return;
                                        } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                            type = "to_refresh_list";
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject();
                                                json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                                json.put("company_id", COMAPNY_ID);
                                                json.put("project_id", uniq_id);
                                                json.put("action", "deactivate");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (cd.isConnectingToInternet()) {
                                                new GetProjectMenuAPI(json, posi).execute();
                                            } else {
                                                customToast.show_alert("Network error!! please try after sometimes");
                                            }
                                            disable_dialog.dismiss();
                                        } else {
                                            disable_dialog.dismiss();
                                            customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                                        }

                                    }
                                });
                                disable_dialog.show();


                            } else {
                                // Refused at the sheet, before any confirm dialog is built.
                                Toast.makeText(context, "You don't have access to complete project", Toast.LENGTH_SHORT).show();
                            }
                        } else {


                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.complete_project_dialog);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView deactivate_text = (TextView) disable_dialog.findViewById(R.id.deactivate_text);


                            deactivate_text.setText("Are you sure you want to Complete  " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                        type = "to_refresh_list";
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject();
                                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                            json.put("company_id", COMAPNY_ID);
                                            json.put("project_id", uniq_id);
                                            json.put("action", "deactivate");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (cd.isConnectingToInternet()) {
                                            new GetProjectMenuAPI(json, posi).execute();
                                        } else {
                                            customToast.show_alert("Network error!! please try after sometimes");
                                        }
                                        disable_dialog.dismiss();
                                        return;
                                    } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                        type = "to_refresh_list";
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject();
                                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                            json.put("company_id", COMAPNY_ID);
                                            json.put("project_id", uniq_id);
                                            json.put("action", "deactivate");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (cd.isConnectingToInternet()) {
                                            new GetProjectMenuAPI(json, posi).execute();
                                        } else {
                                            customToast.show_alert("Network error!! please try after sometimes");
                                        }
                                        disable_dialog.dismiss();
                                    } else {
                                        disable_dialog.dismiss();
                                        customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                                    }

                                }
                            });
                            disable_dialog.show();


                        }
                    } else {
                        // Without a community url the complete access flag is required for every
                        // role.
                        if (complete_project_access.matches("1")) {
                            final Dialog disable_dialog = new Dialog(context);
                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.complete_project_dialog);
                            TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView deactivate_text = (TextView) disable_dialog.findViewById(R.id.deactivate_text);


                            deactivate_text.setText("Are you sure you want to Complete  " + project_name + "?");
                            text_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            text_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                        type = "to_refresh_list";
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject();
                                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                            json.put("company_id", COMAPNY_ID);
                                            json.put("project_id", uniq_id);
                                            json.put("action", "deactivate");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (cd.isConnectingToInternet()) {
                                            new GetProjectMenuAPI(json, posi).execute();
                                        } else {
                                            customToast.show_alert("Network error!! please try after sometimes");
                                        }
                                        disable_dialog.dismiss();
                                        return;
                                    } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                        type = "to_refresh_list";
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject();
                                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                            json.put("company_id", COMAPNY_ID);
                                            json.put("project_id", uniq_id);
                                            json.put("action", "deactivate");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (cd.isConnectingToInternet()) {
                                            new GetProjectMenuAPI(json, posi).execute();
                                        } else {
                                            customToast.show_alert("Network error!! please try after sometimes");
                                        }
                                        disable_dialog.dismiss();
                                    } else {
                                        disable_dialog.dismiss();
                                        customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                                    }

                                }
                            });
                            disable_dialog.show();


                        } else {
                            Toast.makeText(context, "You don't have access to complete project", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (position == 1 && button_click.matches("completed")) {
                    //Delete


                    final Dialog disable_dialog = new Dialog(context);
                    // On the completed tab the second option is Delete, whatever the task count.
                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_proj);
                    TextView text_cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView text_ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView text_title = (TextView) disable_dialog.findViewById(R.id.delete_title);


                    text_title.setText("Are you sure you want to delete " + project_name + " ?");
                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    text_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (curr_user_type.matches("3") && created_by.matches("Me")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                                return;
                            } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                                type = "to_refresh_list";
                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("auth_token", ProjectListingActiveInActive.auth_token);
                                    json.put("company_id", COMAPNY_ID);
                                    json.put("project_id", uniq_id);
                                    json.put("action", "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cd.isConnectingToInternet()) {
                                    new GetProjectMenuAPI(json, posi).execute();
                                } else {
                                    customToast.show_alert("Network error!! please try after sometimes");
                                }
                                disable_dialog.dismiss();
                            } else {
                                disable_dialog.dismiss();
                                customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                            }

                        }
                    });

                    disable_dialog.show();
                } else if (position == 1) {
                    //Edit

                    if (curr_user_type.matches("3") && created_by.matches("Me")) {
                        // Edit opens EditProjectCloudActivity with total_task as an extra. A type
                        // "3" creator goes through the access checks here. The else path lets
                        // types "1", "2" and "3" reach the same checks, so only other user types
                        // are refused.
                        if (!TextUtils.isEmpty(community_url)) {
                            if (TaskListActivity.role.equalsIgnoreCase("1")) {
                                if (edit_project_access.matches("1")) {
                                    ((Activity) context).finish();
                                    // The project itself reaches the edit screen only through the
                                    // static fields set on the menu tap.
                                    Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                    intent.putExtra("status", "visible");
                                    intent.putExtra("total_task", total_task);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((Activity) context).finish();
                                Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                intent.putExtra("status", "visible");
                                intent.putExtra("total_task", total_task);
                                context.startActivity(intent);
                            }
                        } else {
                            if (edit_project_access.matches("1")) {
                                ((Activity) context).finish();
                                Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                intent.putExtra("status", "visible");
                                intent.putExtra("total_task", total_task);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Any other user type is refused with an error and stays on this screen.
                        if (!(curr_user_type.matches("1") || curr_user_type.matches("2") || curr_user_type.matches("3"))) {
                            customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                        } else {
                            if (!TextUtils.isEmpty(community_url)) {
                                if (TaskListActivity.role.equalsIgnoreCase("1")) {
                                    if (edit_project_access.matches("1")) {
                                        ((Activity) context).finish();
                                        Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                        intent.putExtra("status", "visible");
                                        intent.putExtra("total_task", total_task);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    ((Activity) context).finish();
                                    Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                    intent.putExtra("status", "visible");
                                    intent.putExtra("total_task", total_task);
                                    context.startActivity(intent);
                                }
                            } else {
                                if (edit_project_access.matches("1")) {
                                    ((Activity) context).finish();
                                    Intent intent = new Intent(view.getContext(), EditProjectCloudActivity.class);
                                    intent.putExtra("status", "visible");
                                    intent.putExtra("total_task", total_task);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "You don't have access to edit project", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                } else if (position == 2) {
                    //manage user
                    if (curr_user_type.matches("3") && created_by.matches("Me")) {
                        // Manage User follows the same rules as Edit: first the user-type gate,
                        // then role "1" needs manage_user_access when a community url is set, and
                        // every role needs it when none is set.
                        if (!TextUtils.isEmpty(community_url)) {
                            if (TaskListActivity.role.equalsIgnoreCase("1")) {
                                if (manage_user_access.matches("1")) {
                                    ((Activity) context).finish();
                                    Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                    context.startActivity(intentl);
                                } else {
                                    Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((Activity) context).finish();
                                Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                context.startActivity(intentl);
                            }
                        } else {
                            if (manage_user_access.matches("1")) {
                                ((Activity) context).finish();
                                Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                context.startActivity(intentl);
                            } else {
                                Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        if (!(curr_user_type.matches("1") || curr_user_type.matches("2") || curr_user_type.matches("3"))) {

                            customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");

                        } else {
                            if (!TextUtils.isEmpty(community_url)) {
                                if (TaskListActivity.role.equalsIgnoreCase("1")) {
                                    if (manage_user_access.matches("1")) {
                                        ((Activity) context).finish();
                                        Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                        context.startActivity(intentl);
                                    } else {
                                        Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    ((Activity) context).finish();
                                    Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                    context.startActivity(intentl);
                                }
                            } else {
                                if (manage_user_access.matches("1")) {
                                    ((Activity) context).finish();
                                    Intent intentl = new Intent(view.getContext(), ManageUser.class);
                                    context.startActivity(intentl);
                                } else {
                                    Toast.makeText(context, "You don't have access to Manage project", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                } else if (position == 3) {
                    //add or remove user from project


                    if (curr_user_type.matches("3") && created_by.matches("Me")) {
                        // Adds or removes the current user with no confirm dialog. The body uses
                        // projectId, userId and type, unlike the action requests. type takes
                        // action as set when the options were built.
                        type = "to_refresh_list";
                        JSONObject json = null;
                        try {
                            json = new JSONObject();
                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                            json.put("company_id", COMAPNY_ID);
                            json.put("projectId", uniq_id);
                            json.put("userId", ProjectListingActiveInActive.auth_token);
                            json.put("type", action);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cd.isConnectingToInternet()) {
                            new AssignRemoveMeAPI(json).execute();
                        } else {
                            customToast.show_alert("Network error!! please try after sometimes");
                        }

                    } else if (curr_user_type.matches("1") || curr_user_type.matches("2")) {
                        // Types "1" and "2" send the same add/remove body without the creator
                        // check.
                        type = "to_refresh_list";
                        JSONObject json = null;
                        try {
                            json = new JSONObject();
                            json.put("auth_token", ProjectListingActiveInActive.auth_token);
                            json.put("company_id", COMAPNY_ID);
                            json.put("projectId", uniq_id);
                            json.put("userId", ProjectListingActiveInActive.auth_token);
                            json.put("type", action);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cd.isConnectingToInternet()) {
                            new AssignRemoveMeAPI(json).execute();
                        } else {
                            customToast.show_alert("Network error!! please try after sometimes");
                        }

                    }
                } else {
                    // Any position not matched above shows the authorization error.
                    customToast.show_error("Oops! You are not authorized to do this operation. Please contact your Admin/Owner.");
                }

                dialog.dismiss();


            }
        });

    }

    /**
     * Posts one project action to getProjectList.json off the UI thread and shows a modal progress
     * dialog meanwhile. doInBackground fills the json and msg fields and returns null, so
     * onPostExecute decides by json, not by its argument.
     */
    private class GetProjectMenuAPI extends AsyncTask<String, Void, Boolean> {

        JSONObject json = null;
        ProgressDialog dialog;
        String status, msg, str_json;
        /**
         * Built from the static DOMAIN_URL when the task object is created.
         */
        String projectListURL = DOMAIN_URL + "/getProjectList.json";
        JSONObject jsonObject;
        int position;

        public GetProjectMenuAPI(JSONObject jsonObject, int posi) {
            this.jsonObject = jsonObject;
            this.position = posi;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // json is non-null only when the reply parsed as a JSON object. In that case msg is
            // shown through show_success whatever the reply's status says; msg is null when the
            // reply had no "status" key.
            if (json != null) {
                customToast.show_success(msg);
                // Every caller in this class sets type to "to_refresh_list" before starting the
                // task. A parsed reply therefore finishes this screen and reopens the listing
                // without a transition animation.
                if (type.equalsIgnoreCase("to_refresh_list")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, ProjectListingActiveInActive.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }

            } else {
                // No reply, a failed post, or a body that is not a JSON object all leave json null
                // and end here.
                customToast.show_alert("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... aurl) {

            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                // Any exception thrown by the post or the parse is caught below and leaves json
                // null.
                str_json = jParser.postData(projectListURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // json is assigned before msg is read, so a reply with "status" but no
                        // "msg" throws here. It is caught and still counts as parsed, with msg
                        // null.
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
     * Same flow as GetProjectMenuAPI against assignRemovMeToProject.json, used only by the Add Me
     * and Remove Me option.
     */
    private class AssignRemoveMeAPI extends AsyncTask<String, Void, Boolean> {

        JSONObject json = null;
        ProgressDialog dialog;
        String status, msg, str_json;
        String assign_remove = DOMAIN_URL + "/assignRemovMeToProject.json";
        JSONObject jsonObject;

        public AssignRemoveMeAPI(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            if (json != null) {
                customToast.show_success(msg);
                // Both add/remove paths set type first, so a parsed reply restarts the listing
                // just as the action requests do.
                if (type.equalsIgnoreCase("to_refresh_list")) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, ProjectListingActiveInActive.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }

            } else {
                customToast.show_alert("Network error!! please try after sometimes");
            }

        }

        @Override
        public Boolean doInBackground(String... aurl) {

            try {

                Jsonparsewithobject jParser = new Jsonparsewithobject();
                str_json = jParser.postData(assign_remove, jsonObject);
                json = new JSONObject(str_json);
                // Same parsing rules as GetProjectMenuAPI: a reply with "status" but no "msg"
                // still leaves json set and msg null.
                if (json != null) {
                    if (json.has("status")) {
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
     * Shown when the session timestamps differ. YES clears both login flags and finishes this
     * screen. It then opens the community domain screen if the user has logged in to a community
     * once, or the login screen otherwise.
     */
    public void status_change() {


        // Only a positive button is configured, and only YES carries a callback.
        new MaterialDialog.Builder(context)
                .title("Status change")
                .content(ProjectListingActiveInActive.change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);
                        ((Activity) context).finish();
                        Intent intent;
                        // The target is chosen from community_user_logged_in_once, which this
                        // handler leaves unchanged, so the keys cleared below do not affect the
                        // choice.
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {

                            intent = new Intent(context, CreateCommunityDomainActivity.class);
                        } else {
                            intent = new Intent(context, LoginActivity.class);
                        }

                        // Both keys are set to empty strings after the target screen is chosen and
                        // before it starts.
                        preference_db.putString("community_url", "");
                        preference_db.putString("api_access_code", "");
                        context.startActivity(intent);
                    }

                })
                .show();


    }

    /**
     * Holds the row's views once per inflated layout; getView keeps it in the view's tag and
     * reuses it on recycling.
     */
    private class MyViewHolder {
        TextView createdby, createdate, name, short_name, users, hours, tasks, updatedate;
        LinearLayout list_layout;

        ImageView menu;

        public MyViewHolder(View item) {
            name = (TextView) item.findViewById(R.id.project_name);
            createdby = (TextView) item.findViewById(R.id.created_by);
            createdate = (TextView) item.findViewById(R.id.created_time);
            tasks = (TextView) item.findViewById(R.id.total_task);
            users = (TextView) item.findViewById(R.id.total_user);
            hours = (TextView) item.findViewById(R.id.total_hour);
            updatedate = (TextView) item.findViewById(R.id.update_date);
            list_layout = (LinearLayout) item.findViewById(R.id.list_layout);
            menu = (ImageView) item.findViewById(R.id.menu_item);

        }
    }


    /**
     * Filters on the name or the short name, ignoring case, and swaps the adapter's backing list
     * for the result.
     */
    public class CustomFilter extends Filter {
        /**
         * The enclosing adapter, whose notifyDataSetChanged is called after myList is replaced.
         */
        private AdapterProjectList mAdapter;

        /**
         * Private, so only the adapter creates it, once in its constructor.
         */
        private CustomFilter(AdapterProjectList mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // filteredList is a new instance on every run, so the list myList still points at from
            // the previous filter is left untouched.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty constraint puts every item back, in the original order.
            if (constraint.length() == 0) {
                filteredList.addAll(previouslist);
            } else {
                // Example: "  Web " becomes "web", which matches a name "Website" or a short name
                // "WEB". Lowercasing uses the default locale.
                final String filterPattern = constraint.toString().toLowerCase().trim();


                for (final ModelProjectList item : previouslist) {
                    // The short name is tried only when the name fails, so an item matching both
                    // is added once.
                    if (item.getName().toLowerCase().contains(filterPattern)) {

                        filteredList.add(item);
                    } else if (item.getShortname().toLowerCase().contains(filterPattern)) {

                        filteredList.add(item);
                    }

                }
            }

            // The filter runs on a background thread. myList is replaced with the new list only in
            // publishResults, on the UI thread.
            results.values = filteredList;
            // count mirrors the list size; publishResults reads the list itself, not this count.
            results.count = filteredList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, final FilterResults results) {
            // refresh the list with filtered data
            myList = (ArrayList<ModelProjectList>) results.values;
            // Makes the list call getCount and getView again against the new myList.
            mAdapter.notifyDataSetChanged();

            // results_text is a static view on the listing screen, shown when nothing matched and
            // hidden otherwise.
            if (((List<?>) results.values).size() == 0) {

                ProjectListingActiveInActive.results_text.setVisibility(View.VISIBLE);
            } else {
                ProjectListingActiveInActive.results_text.setVisibility(View.GONE);
            }
        }
    }
}

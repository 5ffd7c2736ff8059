/*
 * Binds a list of user records to rows that show name, role, dates, e-mail, project count and an
 * avatar, and turns each row's menu button into an action sheet whose entries depend on the row's
 * role and on the list being shown. A menu tap copies the tapped row's fields into adapter fields
 * and public static fields. It then builds the labels from those values plus static values held by
 * UserPage, and maps the chosen index either to a ManageProject screen or to a confirmation
 * dialog. Confirming posts a JSON body holding the auth token, COMAPNY_ID and the row's uniqid or
 * qstr through an AsyncTask; on an OK status the server message is shown and, for list changes,
 * UserPage is restarted. A Filter narrows the rows by name or short name and swaps in the list
 * that both getView and the click handlers read. When the stored login timestamp no longer
 * matches, a menu tap instead offers a logout that clears saved session values and opens a login
 * screen.
 */
package adapter;

import Model.ModelUserPage;

import Parser.Jsonparsewithobject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.orangescrum.CreateCommunityDomainActivity;
import com.ralmetra.orangescrum.LoginActivity;
import com.ralmetra.orangescrum.ManageProject;
import com.ralmetra.orangescrum.R;
import com.ralmetra.orangescrum.TaskListActivity;
import com.ralmetra.orangescrum.UserPage;
import com.squareup.picasso.Picasso;

import db.TinyDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.ConnectionDetector;
import utilities.Constants;
import utilities.CustomToast;
import utilities.OnOperItemClickL;

import static utilities.Config.COMAPNY_ID;

/**
 * BaseAdapter supplies the row views and Filterable exposes CustomFilter; getView, getCount and
 * getItem all read myList, which starts as the caller's list and is replaced by each filter
 * result, while the tap handlers read filteredList, which the filter keeps pointing at the same
 * object.
 */
public class AdapterUserPage extends BaseAdapter implements Filterable {
    /**
     * A single filter instance is created in the constructor and returned by every getFilter call,
     * so successive searches reuse it and always start again from previouslist.
     */
    private CustomFilter mFilter;
    Context context;
    /**
     * Rows currently shown. It starts as the very list passed to the constructor and is replaced
     * in publishResults by the filtered list, so its size is always the visible row count that
     * getCount reports.
     */
    ArrayList<ModelUserPage> myList = new ArrayList<>();
    LayoutInflater inflater;
    String type;
    ConnectionDetector connectionDetector;
    CustomToast customToast;
    /**
     * Shared slot for the record of whichever row was touched last: getView overwrites it on every
     * bind, and the menu and project handlers overwrite it with filteredList.get(position) at tap
     * time, so its value is only meaningful right after one of those assignments.
     */
    ModelUserPage currentListData;
    /**
     * previouslist is the full, unfiltered list (the caller's object) that each filter pass
     * searches; filteredList is what the tap handlers index by position. They start with the same
     * order, and after a filter pass filteredList and myList are one object, so a position names
     * the same record in getView and in the handlers.
     */
    public List<ModelUserPage> previouslist, filteredList;
    /**
     * Position of the row whose menu was opened most recently; set on each menu tap alongside the
     * other copied fields.
     */
    int item_position;
    /**
     * Public static copies of the tapped row's name, uniqid and qstr, set on every menu tap before
     * any sheet opens. The confirmation dialogs and request bodies read them when the user
     * confirms, so they always refer to the most recently tapped row.
     */
    public static String user_name;
    public static String uniqid;
    public static String qstr;
    /**
     * Project names for the project-list dialog; rebuilt from the row's comma-separated list on
     * each tap and starts as an empty array.
     */
    String[] strArr = {};
    /**
     * Permission flags passed in by the caller. Where the handlers check them, only a value
     * matching "1" opens the enable or disable confirmation; any other value shows a no-access
     * toast instead.
     */
    String enable_user;
    String disable_user;
    /**
     * Last-login text copied from the row on menu tap. The literal text "null" selects the longer
     * menus that add Delete and Resend, and a missing value (Java null) is not expected by those
     * matches calls.
     */
    String last_login;
    /**
     * Public static mode marker set to "enable" or "disable" immediately before ManageProject is
     * started; the "disable" case additionally puts the extra "status" with the value
     * "disable_users" on the intent.
     */
    public static String check_user_type;
    /**
     * Preference store used in status_change to clear login flags and saved values before leaving
     * for a login screen.
     */
    TinyDB preference_db;
    /**
     * usertype is read back from the row's role TextView at tap time, so the menus branch on the
     * displayed text such as "Owner", "Admin", "User", "Client" or "Ad/Cl". user_email is compared
     * with TaskListActivity.curr_email so that an Admin row matching the current user gets only
     * Manage Project.
     */
    String user_email, usertype;
    /**
     * Role text read back from the TextView in getView, used only to choose that TextView's color.
     */
    String user_color;
    /**
     * Project-count text of the row; on the disabled list the value "0" shrinks the sheet to the
     * single Enable entry.
     */
    String project_no;
    /**
     * Image URL of the row being bound; the empty string and the text "null" both count as no
     * image.
     */
    String url_img;



    /**
     * Stores the list type and permission flags and prepares helpers. The caller's list becomes
     * both myList and previouslist (one object), while filteredList gets its own copy in the same
     * order, so a later filter result replacing filteredList never alters the master list.
     */
    public AdapterUserPage(Context context, ArrayList<ModelUserPage> myList, String type, String enable_user, String disable_user) {
        this.myList = myList;
        this.context = context;
        this.type = type;
        this.enable_user = enable_user;
        this.disable_user = disable_user;
        connectionDetector = new ConnectionDetector(context);
        preference_db = new TinyDB(context);
        customToast = new CustomToast(context);

        inflater = LayoutInflater.from(this.context);
        // previouslist shares the caller's list so every filter pass searches the complete set,
        // regardless of what is currently shown.
        previouslist = myList;
        filteredList = new ArrayList<>();
        // Copying keeps handler positions aligned with getView positions before any filter has
        // run: filteredList.get(3) and myList.get(3) are the same record.
        filteredList.addAll(previouslist);
        // The filter keeps a reference to this adapter so publishResults can call
        // notifyDataSetChanged after swapping the lists.
        mFilter = new CustomFilter(this);
    }

    @Override
    public int getCount() {
        // Reflects the current filter result; with zero matches the list is empty and
        // publishResults also shows UserPage.results_text.
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so an id refers to a different user after a filter pass reorders
        // or removes rows.
        return i;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    /**
     * Reuses a recycled row through the MyViewHolder stored in its tag, or inflates userpage_item
     * and tags it, then fills every field from myList at position. The click listeners are
     * recreated on each bind and capture this position, so a recycled view always acts on the
     * record it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MyViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userpage_item, viewGroup, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // Overwrites the shared currentListData for this bind only; the click handlers fetch their
        // own record at tap time because later binds will overwrite this field again.
        currentListData = (ModelUserPage) getItem(position);

        // Name and short name are joined with no separator, so a user name "ab" with short name
        // "cd" shows as "abcd".
        mViewHolder.name.setText(currentListData.getUsername()+ currentListData.getShortname());
        mViewHolder.last_active.setText(currentListData.getLastactivity());
        mViewHolder.create_date.setText(currentListData.getCreatedate());
        mViewHolder.user_email.setText(currentListData.getEmail());
        // Kept in the field during the bind as well; the menu tap sets it again from filteredList
        // before any sheet reads it.
        project_no = currentListData.getProjectNo();

        mViewHolder.projects.setText(currentListData.getProjectNo());
        mViewHolder.user_type.setText(currentListData.getUserType());
        // The color is chosen from the text just set. Admin and Ad/Cl share one color, and any
        // other text leaves whatever color the recycled view already had.
        user_color = mViewHolder.user_type.getText().toString();
        if (user_color.equals("Owner")) {
            mViewHolder.user_type.setTextColor(Color.parseColor("#27AE50"));
        } else if (user_color.equals("Admin")) {
            mViewHolder.user_type.setTextColor(Color.parseColor("#f44336"));
        } else if (user_color.equals("User")) {
            mViewHolder.user_type.setTextColor(Color.parseColor("#B2000000"));
        } else if (user_color.equals("Client")) {
            mViewHolder.user_type.setTextColor(Color.parseColor("#000000"));
        }
        else if (user_color.equals("Ad/Cl")) {
            mViewHolder.user_type.setTextColor(Color.parseColor("#f44336"));
        }

        // The menu listener looks up the record from filteredList at tap time, since
        // currentListData has usually been overwritten by later binds by the time the user taps.
        mViewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches treats login_timestamp as a regular expression over changetimestamp,
                // which for text without special regex characters is an exact comparison. A
                // mismatch skips every user action and offers the logout dialog instead.
                if (UserPage.changetimestamp.matches(TaskListActivity.login_timestamp)) {
                    currentListData = filteredList.get(position);
                    item_position = position;
                    // Publishes this adapter's list type through Constants.USER_TYPE on each tap,
                    // so it reflects the list the tap came from.
                    Constants.USER_TYPE = type;
                    // Taken from the TextView rather than the record, so the menus branch on
                    // exactly the role text displayed in the row.
                    usertype = mViewHolder.user_type.getText().toString();
                    // These copies are what the sheets, confirmation texts and request bodies
                    // read; they must all be set before projectDialog or projectMenu_dialog runs,
                    // because the sheets build their labels from them immediately.
                    uniqid = currentListData.getUniqId();
                    qstr = currentListData.getQstr();
                    user_name = currentListData.getUsername();
                    project_no = currentListData.getProjectNo();
                    last_login = currentListData.getLastDate_login();
                    user_email = currentListData.getEmail();
                    // A non-empty UserPage.community_url selects projectDialog's menu set;
                    // otherwise projectMenu_dialog builds the sheet, and the two use different
                    // label orders.
                    if (!TextUtils.isEmpty(UserPage.community_url)) {
                        projectDialog();
                    }else {
                        projectMenu_dialog();
                    }

                } else {
                    status_change();
                }

            }
        });



        // Decides between the letter badge and a downloaded image for this row.
        url_img = currentListData.getUser_image();

        // Both the empty string and the text "null" count as no image, so the row falls back to
        // the first letter of the user name on a tinted background.
        if (url_img.equals("") || url_img.equals("null")){
            mViewHolder.img_background.setBackgroundResource(R.drawable.text_background);
            mViewHolder.user_name_first.setVisibility(View.VISIBLE);
            mViewHolder.user_image.setVisibility(View.GONE);
            String user_name_first = currentListData.getUsername();
            // With an empty user name no letter or color is set, and the badge keeps whatever the
            // recycled view showed before.
            if (!user_name_first.equals("")) {
                // substring(0, 1) takes the first character and setAllCaps displays it in upper
                // case, so "ab" shows "A".
                String text_first = user_name_first.substring(0, 1);
                mViewHolder.user_name_first.setAllCaps(true);
                mViewHolder.user_name_first.setText(text_first);

                // A fresh random opaque color is drawn on every bind, so the same user's badge can
                // change color each time the row is rebound while scrolling. Each channel comes
                // from nextInt(256), giving 0 to 255, with alpha fixed at 255.
                Random mRandom = new Random();
                int color = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
                // getCurrent returns the background's active drawable, and the cast requires
                // text_background to resolve to a GradientDrawable; the fill and the 1-pixel
                // stroke get the same color, so no border contrast appears.
                GradientDrawable drawable = (GradientDrawable) mViewHolder.img_background.getBackground().getCurrent();
                drawable.setColor(color);
                drawable.setStroke(1, color);            }
        }else {
            mViewHolder.user_name_first.setVisibility(View.GONE);
            mViewHolder.user_image.setVisibility(View.VISIBLE);
            try {
                // Picasso loads asynchronously into the ImageView, shows user_icon until the image
                // arrives and scales the decoded bitmap to 800 by 800 pixels. Exceptions thrown
                // while starting the request are printed and the image view stays visible.
                Picasso.get().load(url_img).placeholder(R.drawable.user_icon).resize(800, 800).into(mViewHolder.user_image);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        // Shows the row's project names in a simple list dialog when the project count is tapped.
        mViewHolder.projects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the record from filteredList at tap time, like the menu listener, because
                // currentListData may belong to another row by now.
                currentListData = filteredList.get(position);

                String projectlist =  currentListData.getProjectList();
                // split(",") turns "p1,p2" into two entries and keeps any space after a comma as
                // part of the next name. An empty or null list gives an empty array, so the dialog
                // shows only its title.
                if(!TextUtils.isEmpty(projectlist)){
                    strArr = projectlist.split(",");
                }else {
                    String[] strings = new String[0];
                    strArr = strings;

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Project List");
                // Tapping a project name runs an empty handler; the list is for display only.
                builder.setItems(strArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

            }
        });

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
        // Only this ScaleAnimation is started: x stays at 1 while y grows from 0 to 1 over 500 ms,
        // so every bound row unfolds vertically, including on each scroll rebind.
        Animation animate = new ScaleAnimation(1, 1, 0, 1);
        animate.setDuration(500);
        convertView.startAnimation(animate);

        return convertView;
    }
    /**
     * Caches the row's child views once per inflated layout, so a recycled row is refilled without
     * repeated findViewById calls.
     */
    private class MyViewHolder {
        TextView name, last_active, create_date, user_email, projects, user_type, user_name_first, user_shortname;
        ImageView menu, user_image;
        RelativeLayout img_background;


        public MyViewHolder(View item) {
            name = (TextView) item.findViewById(R.id.user_name);
            last_active = (TextView) item.findViewById(R.id.last_active);
            create_date = (TextView) item.findViewById(R.id.createdate);
            user_email = (TextView) item.findViewById(R.id.user_email);
            projects = (TextView) item.findViewById(R.id.projects);
            user_type = (TextView) item.findViewById(R.id.user_type);
            user_name_first= (TextView) item.findViewById(R.id.user_name_first);
            menu = (ImageView) item.findViewById(R.id.menu);
            user_image = (ImageView) item.findViewById(R.id.user_image);
            img_background = (RelativeLayout) item.findViewById(R.id.img_background);

        }
    }

    /**
     * Builds the sheet used when a community URL is set. Labels come from UserPage.client_rest,
     * usertype, UserPage.type and project_no, with the first matching branch winning over the
     * default Manage Project, Disable, Grant Admin. The item handler maps the chosen index,
     * together with usertype and UserPage.type, to a ManageProject screen or a confirmation
     * dialog, so a label's effect depends on where it sits in the array.
     */
    private void projectDialog() {
        String[] strings = {"Manage Project", "Disable", "Grant Admin"};

        // A non-empty client_rest allows the client entries; with client_rest "1", a User on the
        // active list gets Mark Client as a fourth item at index 3.
        if (!UserPage.client_rest.equals("")) {
            if (UserPage.client_rest.matches("1") && usertype.equals("User") && UserPage.type.equals("active")) {
                strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Mark Client"};
            } else if (usertype.equals("Client") && UserPage.type.equals("active")) {
                strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Revoke Client"};
            } else if (UserPage.type.equals("disable") && project_no.matches("0")) {
                strings = new String[]{"Enable"};

            } else if (usertype.equals("Client") && UserPage.type.equals("disable")) {
                strings = new String[]{"Enable", "Remove Project"};
            } else if (usertype.equals("Owner")) {
                strings = new String[]{"Manage Project"};
            } else if (usertype.equals("Admin") && UserPage.type.equals("disable")) {
                strings = new String[]{"Enable", "Manage Project"};
            }
            else if (usertype.equals("Admin")) {
                // An Admin row whose email matches TaskListActivity.curr_email, treated as a
                // regular expression, gets only Manage Project, so the current admin is not
                // offered Disable or Revoke Admin on their own row.
                if (user_email.matches(TaskListActivity.curr_email)) {
                    strings = new String[]{"Manage Project"};
                } else
                    strings = new String[]{"Manage Project", "Disable", "Revoke Admin", "Mark Client"};

            } else if (UserPage.type.equals("invited")) {
                strings = new String[]{"Manage Project", "Delete", "Resend"};
            } else if (UserPage.type.equals("disable")) {
                strings = new String[]{"Enable", "Remove Project"};
            }
        } else {
            // Without client_rest no client entries appear, and the Owner test comes first here,
            // so an Owner row gets Manage Project alone on any list.
            if (usertype.equals("Owner")) {
                strings = new String[]{"Manage Project"};
            } else if (UserPage.type.equals("disable") && project_no.matches("0")) {
                strings = new String[]{"Enable"};

            } else if (usertype.equals("Admin") && UserPage.type.equals("disable")) {
                strings = new String[]{"Enable", "Remove Project"};
            }
            else if (usertype.equals("Admin")) {
                    // Admins on any list other than disabled get Revoke Admin at index 2, which
                    // the handler's Admin test catches before the generic Grant Admin branch.
                    strings = new String[]{"Manage Project", "Disable", "Revoke Admin"};
            } else if (UserPage.type.equals("invited")) {
                strings = new String[]{"Manage Project", "Delete", "Resend"};
            } else if (UserPage.type.equals("disable")) {
                strings = new String[]{"Enable", "Remove Project"};
            }
        }
        // The sheet is shown before its item listener is attached; taps are delivered on the UI
        // thread only after this method returns, so the listener is in place before any item can
        // be chosen.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, strings, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Index 0 for an Admin row on the disabled list is Enable. This branch is tried
                // first and opens the confirmation without consulting enable_user; the general
                // enable branch further down does check it.
                if (position == 0 && usertype.equals("Admin") && UserPage.type == "disable") {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_enable_user);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView enable = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    // The confirmation names the user from the static user_name set at menu tap.
                    confirm_text.setText("Are you sure you want to Enable'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    enable.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The body carries auth_token, COMAPNY_ID and "act" with the tapped
                            // uniqid; GetUserListAPI posts it to usersListing.json.
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("act", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Offline, only an alert appears and the confirmation stays open so
                            // the user can retry; online, the request starts and the confirmation
                            // closes while the progress dialog covers the screen.
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();
                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });
                    disable_dialog.show();
                } else if (position == 1 && usertype.equals("Admin") && UserPage.type.equals("disable")) {
                    check_user_type = "disable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    intent.putExtra("status", "disable_users");
                    context.startActivity(intent);
                } else if (position == 0 && UserPage.type == "disable") {
                    if (enable_user.matches("1")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);
                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_enable_user);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView enable = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to Enable'" + user_name + "' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });

                        enable.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    // Same "act" body as the Admin enable path: the server
                                    // receives the uniqid captured at menu tap, not the row under
                                    // the finger now.
                                    jsonObjectArray.put("act", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();
                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to enable user", Toast.LENGTH_SHORT).show();
                    }

                } else if (position == 0 && UserPage.type == "active") {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);

                } else if (position == 0 && UserPage.type == "invited") {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);
                } else if (position == 1 && UserPage.type == "invited") {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_user);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to delete'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("del", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if ((position == 1 && UserPage.type == "disable")) {
                    check_user_type = "disable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    intent.putExtra("status", "disable_users");
                    context.startActivity(intent);

                } else if (position == 1 && UserPage.type == "active") {
                    if (disable_user.matches("1")) {

                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_users);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to disable'" + user_name + "' ?");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    // "deact" with the uniqid asks the listing endpoint to disable
                                    // this user.
                                    jsonObjectArray.put("deact", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to disable user", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 2 && usertype.equals("Admin")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_revoke_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Admin'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if (position == 2 && UserPage.type == "invited") {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_resend_invitation);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView Resend = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Resend Invitation email to'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    Resend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("qstr", qstr);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new ResendInvitationAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if (position == 2) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_grant_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Grant Admin'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if (position == 3 && usertype.matches("Client")) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.revoke_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if (position == 3 && (usertype.matches("User") || usertype.equals("Admin"))) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_mark_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Mark Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }

                // The sheet closes after any tap, including an index that no branch handles.
                dialog.dismiss();

            }
        });
    }

    /**
     * Posts one action body to usersListing.json off the UI thread and, on status OK, finishes the
     * current activity and starts UserPage again so the lists are fetched afresh. doInBackground
     * returns null, so onPostExecute decides from the json, status and msg fields written in the
     * background instead of from its parameter.
     */
    private class GetUserListAPI extends AsyncTask<String, Void, Boolean> {

        /**
         * The URL is built when the task object is created, using UserPage.DOMAIN_URL as it is at
         * that moment.
         */
        String userListURL = UserPage.DOMAIN_URL + "/usersListing.json";
        String str_json;
        /**
         * json stays null unless the response parsed, which is how onPostExecute tells a failed
         * request from a server answer.
         */
        JSONObject json = null, jsonObject;
        ProgressDialog dialog;
        String status, msg;

        public GetUserListAPI(JSONObject jo) {
            this.jsonObject = jo;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is not cancelable, so further taps are blocked until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissed only while still showing, since the window may already have gone with its
            // activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // json is null when posting or parsing threw, giving the network-error alert; a parsed
            // body without status leaves status null and shows nothing at all.
            if (json != null) {
                if (status != null) {
                    if (status.equalsIgnoreCase("OK")) {
                        UserPage.customToast.show_success(msg);
                        // On OK the adapter is refreshed, then the hosting activity is finished
                        // and UserPage started with no animation, so the user sees a reloaded
                        // list. The cast requires the adapter's context to be an Activity.
                        AdapterUserPage.this.notifyDataSetChanged();
                        ((Activity) context).finish();
                        Intent intent = new Intent(context, UserPage.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    } else {
                        UserPage.customToast.show_error(msg);
                    }

                }
            } else
                UserPage.customToast.show_alert("Network error!! please try after sometimes");

        }

        @Override
        public Boolean doInBackground(String... args) {
            try {
                // postData returns the response body as text; new JSONObject throws on text that
                // is not a JSON object, which leaves json null and leads to the network-error
                // alert.
                str_json = new Jsonparsewithobject().postData(userListURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        // status is stored before msg is read, so a body with status but no msg
                        // throws on the next line after status is set, prints the error and leaves
                        // msg null for the toast.
                        status = json.getString("status");
                        msg = json.getString("msg");
                        if (status.equalsIgnoreCase("OK")) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same flow as GetUserListAPI against rsendUserInvitation.json, but on success it only shows
     * the message, because resending an invitation does not change the lists.
     */
    private class ResendInvitationAPI extends AsyncTask<String, Void, Boolean> {

        /**
         * Built from UserPage.DOMAIN_URL when the task is constructed, like the listing URL.
         */
        String resendURL = UserPage.DOMAIN_URL + "/rsendUserInvitation.json";
        String str_json;
        JSONObject json = null, jsonObject;
        ProgressDialog dialog;
        String status, msg;

        public ResendInvitationAPI(JSONObject jo) {
            this.jsonObject = jo;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Here a missing status, whether from a failed request, unparsable text or a body
            // without that key, shows the network-error alert.
            if (status == null) {
                UserPage.customToast.show_alert("Network error!! please try after sometimes");
            } else if (status.equalsIgnoreCase("OK")) {
                UserPage.customToast.show_success(msg);
            } else {
                UserPage.customToast.show_error(msg);
            }
        }

        @Override
        public Boolean doInBackground(String... args) {
            try {
                str_json = new Jsonparsewithobject().postData(resendURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        msg = json.getString("msg");
                        if (status.equalsIgnoreCase("OK")) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Requests the user listing for one type and writes the three counts into UserPage's Active,
     * Invited and Disable buttons. Unlike the other tasks, its constructor builds the JSON body
     * itself from the token, company id and type it receives.
     */
    private class GetUserUpdateAPI extends AsyncTask<String, Void, Boolean> {

        String userListURL = UserPage.DOMAIN_URL + "/usersListing.json";
        String str_json;
        JSONObject json = null, jsonObject;
        ProgressDialog dialog;
        String status;
        String auth_token, company_id, type, active_user, invited_user, disable_user;

        public GetUserUpdateAPI(String auth_token, String company_id, String type) {
            this.auth_token = auth_token;
            this.company_id = company_id;
            this.type = type;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("auth_token", this.auth_token);
                jsonObject.put("company_id", this.company_id);
                // The body holds only the token, company id and type, with no action key, so the
                // endpoint is asked for the listing rather than a change.
                jsonObject.put("type", this.type);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (json != null) {
                if (status.equalsIgnoreCase("OK")) {
                    // Counts arrive as strings, so active_user_cnt "5" shows as "Active(5)".
                    UserPage.btn_active.setText("Active(" + active_user + ")");
                    UserPage.btn_invited.setText("Invited(" + invited_user + ")");
                    UserPage.btn_disabled.setText("Disable(" + disable_user + ")");
                } else {
                    // The status text itself is shown as the error, through this adapter's
                    // customToast rather than UserPage's.
                    customToast.show_error(status);
                }
            } else
                customToast.show_alert("Network error!! please try after sometimes");

        }

        @Override
        public Boolean doInBackground(String... args) {
            try {
                str_json = new Jsonparsewithobject().postData(userListURL, jsonObject);
                json = new JSONObject(str_json);
                if (json != null) {
                    if (json.has("status")) {
                        status = json.getString("status");
                        if (status.equalsIgnoreCase("OK")) {
                            // Counts sit at results.users; a missing level throws, is printed, and
                            // leaves the count fields unset.
                            JSONObject json_object3 = json.getJSONObject("results");
                            JSONObject json_object4 = json_object3.getJSONObject("users");
                            active_user = json_object4.getString("active_user_cnt");
                            invited_user = json_object4.getString("invited_user_cnt");
                            disable_user = json_object4.getString("disabled_user_cnt");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Filters previouslist by case-insensitive user name or by short name and hands the matches to
     * the adapter. performFiltering only reads previouslist, and publishResults swaps both adapter
     * lists and refreshes, so each search restarts from the full set.
     */
    public class CustomFilter extends Filter {
        private AdapterUserPage mAdapter;

        /**
         * Private, so the adapter's constructor is where it gets created; the adapter reference is
         * kept to call notifyDataSetChanged.
         */
        private CustomFilter(AdapterUserPage mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {

            // Each pass fills a new list on the worker thread; the adapter switches to it only in
            // publishResults, on the UI thread.
            final List<ModelUserPage> filteredList = new ArrayList<>();
            final Filter.FilterResults results = new Filter.FilterResults();
            // An empty constraint restores every row in its original order.
            if (constraint.length() == 0) {
                filteredList.addAll(previouslist);
            } else {
                // The pattern is lowered and trimmed, so " AB " becomes "ab" and matches a user
                // name "xAbY", which lowers to "xaby".
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final ModelUserPage item : previouslist) {
                    // The user name is lowered before contains; the short name is tested as stored
                    // against the lowered pattern, so only its lowercase letters can match. The
                    // else keeps any item from being added twice.
                    if (item.getUsername().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    } else if (item.getShortname().contains(filterPattern)) {
                        filteredList.add(item);
                    }

                }
            }
            // The count mirrors the list size so publishResults can rely on either.
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // filteredList here is the adapter's field, not the local list in performFiltering;
            // myList is set to the same object so getView and the tap handlers index one list. The
            // cast holds because performFiltering builds an ArrayList.
            filteredList = (List<ModelUserPage>) results.values;
            myList = (ArrayList<ModelUserPage>) filteredList;
            mAdapter.notifyDataSetChanged();
            // No matches shows UserPage.results_text; any match hides it again.
            if (((List) results.values).size() == 0) {
                UserPage.results_text.setVisibility(View.VISIBLE);
            } else {
                UserPage.results_text.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Builds a sheet like projectMenu_dialog but with no Disable entry, so labels sit one index
     * earlier there; its handler tests position with UserPage.type and usertype in the order
     * written. On the disabled list with project count "0" the sheet holds only Enable at index 0,
     * which opens the enable confirmation when enable_user matches "1"; on the recent list, Resend
     * sits at index 1 and sends qstr.
     */
    private void projectMenu_dialog1(){
        String[] strings = {"Manage Project"};
        // last_login equal to the text "null" on the active list picks the longer menus that add
        // Delete and Resend for User and Client rows.
        if (last_login.matches("null") && UserPage.type.equals("active")) {
            if (usertype.equals("User")) {
                strings = new String[]{"Manage Project", "Grant Admin", "Mark Client", "Delete", "Resend"};
            } else if (usertype.equals("Owner")) {
                strings = new String[]{"Manage Project"};
            } else if (usertype.equals("Admin") || usertype.equals("Ad/Cl")) {
                strings = new String[]{"Manage Project",  "Revoke Admin", "Mark Client"};

            }
            else if (usertype.equals("Client")) {
                strings = new String[]{"Manage Project", "Grant Admin",  "Revoke Client", "Delete", "Resend"};
            }
        }
        else if(last_login.matches("null") && UserPage.type.equals("client")){
            strings = new String[]{"Manage Project", "Grant Admin",  "Revoke Client", "Delete", "Resend"};
        }
        else if (usertype.equals("User")  && UserPage.type.equals("active"))  {
            strings = new String[]{"Manage Project", "Grant Admin", "Mark Client"};
        }
        else if ( (usertype.equals("Admin") && UserPage.type.equals("active")) || (usertype.equals("Ad/Cl")  && UserPage.type.equals("active"))) {
            if (user_email.matches(TaskListActivity.curr_email)) {
                strings = new String[]{"Manage Project"};
            } else
                strings = new String[]{"Manage Project",  "Revoke Admin", "Mark Client"};
        }
        else if (usertype.equals("Owner")) {
            strings = new String[]{"Manage Project"};
        }
        else if (usertype.equals("Client") && UserPage.type.equals("active")) {
                strings = new String[]{"Manage Project",  "Grant Admin", "Revoke Client"};
            }
        else  if (usertype.equals("Client") && UserPage.type.equals("client")) {
            strings = new String[]{"Manage Project",  "Grant Admin", "Revoke Client"};
        }
        else if (UserPage.type.equals("disable") && project_no.matches("0")) {
            strings = new String[]{"Enable"};

        } 
        else if (UserPage.type.equals("disable")) {
            strings = new String[]{"Enable", "Remove Project"};
        }
        else if (last_login.matches("null") && UserPage.type.equals("recent")) {
            strings = new String[]{"Manage Project", "Resend"};
        }
       
        else if (UserPage.type.equals("recent")) {
            strings = new String[]{"Manage Project"};
        }

        // As in the other builders, the listener is attached after show, before any tap can reach
        // it.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, strings, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 on the active, recent or client list starts ManageProject in enable mode
                // with no extra.
                if (position == 0 && UserPage.type == "active") {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);

                } else if (position == 0 && UserPage.type.equals("recent")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);
                } else if (position == 0 && UserPage.type.equals("client")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);
                }
                else if (position == 0 && UserPage.type.equals("disable")) {
                    if (enable_user.matches("1")) {

                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_enable_user);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView enable = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to Enable'" + user_name + "' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });

                        enable.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("act", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();
                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to enable user", Toast.LENGTH_SHORT).show();
                    }
                } else if ((position == 1 && UserPage.type == "recent")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_resend_invitation);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView Resend = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Resend Invitation email to'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    Resend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("qstr", qstr);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new ResendInvitationAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }  else if ((position == 1 && UserPage.type == "disable")) {
                    check_user_type = "disable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    intent.putExtra("status", "disable_users");
                    context.startActivity(intent);

                } else if (position == 1 && UserPage.type == "active") {
                    if (disable_user.matches("1")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_users);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to disable'" + user_name + "' ?");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("deact", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to disable user", Toast.LENGTH_SHORT).show();
                    }
                } else  if(position == 1 && UserPage.type == "client"){
                    if (disable_user.matches("1")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_users);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to disable'" + user_name + "' ?");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("deact", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to disable user", Toast.LENGTH_SHORT).show();
                    }
                }else if (position == 2 && usertype.equals("Admin")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_revoke_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Admin'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 2 && usertype.matches("User")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_mark_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Mark Client'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 2) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_grant_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Grant Admin'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && UserPage.type == "client") {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.revoke_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } 
                else if (position == 3 && usertype.matches("Client")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.revoke_client);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to revoke Client'" + user_name+"' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("revoke_client", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    }
                    else if (position == 3 && usertype.matches("User")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_mark_client);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to Mark Client'" + user_name+"' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("grant_client", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    }
                    else if (position == 3 && usertype.equals("Admin")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_mark_client);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to Mark Client'" + user_name+"' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("grant_client", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();

                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    }
                    else if (position == 4) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_user);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to delete'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("del", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();
                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }  else if (position == 5) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_resend_invitation);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView Resend = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Resend Invitation email to'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    Resend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("qstr", qstr);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new ResendInvitationAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }

                // Closes the sheet after any tap, handled or not.
                dialog.dismiss();

            }
        });
    }

    /**
     * Builds the sheet used when no community URL is set, with Disable at index 1 wherever it
     * appears, and maps taps by position, UserPage.type and usertype. For an active User whose
     * last_login is "null" the sheet is Manage Project, Disable, Grant Admin, Mark Client, Delete,
     * Resend: with disable_user "1", Disable shows the not-logged-in popup, index 3 posts
     * grant_client, index 4 del, and index 5 resends via qstr.
     */
    private void projectMenu_dialog() {

        String[] strings = {"Manage Project"};

        // last_login equal to the text "null" on the active list adds Delete and Resend for User,
        // Client and Ad/Cl rows; Owner and Admin keep their shorter menus.
        if (last_login.matches("null") && UserPage.type.equals("active")) {
            if (usertype.equals("User")) {
                strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Mark Client", "Delete", "Resend"};
            } else if (usertype.equals("Owner")) {
                strings = new String[]{"Manage Project"};
            } else if (usertype.equals("Admin")) {
                strings = new String[]{"Manage Project", "Disable", "Revoke Admin", "Mark Client"};
            }
            else if (usertype.equals("Client")) {
                strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Revoke Client", "Delete", "Resend"};
            }
            else if (usertype.equals("Ad/Cl")) {
                // Ad/Cl rows get Revoke Admin at index 2 and Revoke Client at index 3, which the
                // handler's Ad/Cl branches catch.
                strings = new String[]{"Manage Project", "Disable", "Revoke Admin", "Revoke Client", "Delete", "Resend"};
            }

        } 
        else if(last_login.matches("null") && UserPage.type.equals("client"))
        {
           
            // On the client list a row with last_login "null" gets the six-entry client menu
            // regardless of usertype.
            strings = new String[]{"Manage Project", "Disable", "Grant Admin",  "Revoke Client", "Delete", "Resend"};
        }
        else if (usertype.equals("User") && UserPage.type.equals("active")) {
            strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Mark Client"};
        }
        else if (usertype.equals("Admin") && UserPage.type.equals("active")) {
            // The current admin's own row, matched by email as a regular expression, gets Manage
            // Project alone.
            if (user_email.matches(TaskListActivity.curr_email)) {
                strings = new String[]{"Manage Project"};
            } else
                strings = new String[]{"Manage Project", "Disable", "Revoke Admin", "Mark Client"};
        }
        else if (usertype.equals("Owner")) {
            strings = new String[]{"Manage Project"};
        }
        else if (usertype.equals("Client") && UserPage.type.equals("active")) {
            strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Revoke Client"};
        }
        else  if (usertype.equals("Client") && UserPage.type.equals("client")) {
            strings = new String[]{"Manage Project", "Disable", "Grant Admin", "Revoke Client"};
        }
        else if (UserPage.type.equals("disable") && project_no.matches("0")) {
            strings = new String[]{"Enable"};

        }
       
        else if (UserPage.type.equals("disable")) {
            strings = new String[]{"Enable", "Remove Project"};
        }
        else if (last_login.matches("null") && UserPage.type.equals("recent")) {
            strings = new String[]{"Manage Project", "Resend"};
        }
        
        else if (UserPage.type.equals("recent")) {
            strings = new String[]{"Manage Project"};
        }

        // The listener is attached after show; taps reach it only after this method returns.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, strings, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Index 0 on the active or invited list starts ManageProject in enable mode with
                // no extra.
                if (position == 0 && (UserPage.type == "active" || UserPage.type == "invited")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);

                } else if (position == 0 && UserPage.type.equals("recent")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);
                }
                else if (position == 0 && UserPage.type.equals("client")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);
                }
                 else if (position == 0 && UserPage.type.equals("Ad/Cl")) {
                    check_user_type = "enable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    context.startActivity(intent);

                }
                 else if (position == 0 && UserPage.type.equals("disable")) {
                    if (enable_user.matches("1")) {
                        final Dialog disable_dialog;
                        disable_dialog = new Dialog(context);

                        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        disable_dialog.setContentView(R.layout.dialog_enable_user);
                        TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                        TextView enable = (TextView) disable_dialog.findViewById(R.id.text_ok);
                        TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                        confirm_text.setText("Are you sure you want to Enable'" + user_name + "' ?");

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disable_dialog.dismiss();
                            }
                        });

                        enable.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                JSONObject jsonObjectArray = null;
                                try {
                                    jsonObjectArray = new JSONObject();
                                    jsonObjectArray.put("auth_token", UserPage.auth_token);
                                    jsonObjectArray.put("company_id", COMAPNY_ID);
                                    jsonObjectArray.put("act", uniqid);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (connectionDetector.isConnectingToInternet()) {
                                    new GetUserListAPI(jsonObjectArray).execute();
                                    disable_dialog.dismiss();
                                } else
                                    customToast.show_alert("Please check your internet connection");
                            }
                        });

                        disable_dialog.show();
                    } else {
                        Toast.makeText(context, "You don't have access to enable user", Toast.LENGTH_SHORT).show();
                    }
                }

                 else if ((position == 1 && UserPage.type == "recent")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_resend_invitation);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView Resend = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Resend Invitation email to'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    Resend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("qstr", qstr);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new ResendInvitationAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if ((position == 1 && UserPage.type == "disable")) {
                    check_user_type = "disable";
                    Intent intent = new Intent(view.getContext(), ManageProject.class);
                    intent.putExtra("status", "disable_users");
                    context.startActivity(intent);

                }
                 else if (position == 1 && UserPage.type == "active") {
                    if (disable_user.matches("1")) {
                        // Reads the last-login value from currentListData, which the menu tap set
                        // to this row; a Java null or the text "null" shows the popup instead of
                        // the confirmation, in line with its message.
                        if (currentListData.getLastDate_login() != null && !currentListData.getLastDate_login().equals("null") ){

                            final Dialog disable_dialog;
                            disable_dialog = new Dialog(context);

                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_users);
                            TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                            confirm_text.setText("Are you sure you want to disable'" + user_name + "' ?");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    JSONObject jsonObjectArray = null;
                                    try {
                                        jsonObjectArray = new JSONObject();
                                        jsonObjectArray.put("auth_token", UserPage.auth_token);
                                        jsonObjectArray.put("company_id", COMAPNY_ID);
                                        jsonObjectArray.put("deact", uniqid);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new GetUserListAPI(jsonObjectArray).execute();
                                        disable_dialog.dismiss();

                                    } else
                                        customToast.show_alert("Please check your internet connection");
                                }
                            });

                            disable_dialog.show();
                        } else {
                            // Explains in a plain dialog why Disable was refused for a user with
                            // no login yet.
                            showPopup("Can not disable as you have not logged in yet!");

                        }

                    } else {
                        Toast.makeText(context, "You don't have access to disable user", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1 && UserPage.type == "client") {
                    if (disable_user.matches("1")) {
                        if (currentListData.getLastDate_login() != null && !currentListData.getLastDate_login().equals("null") ){

                            final Dialog disable_dialog;
                            disable_dialog = new Dialog(context);

                            disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            disable_dialog.setContentView(R.layout.dialog_users);
                            TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                            TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                            TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                            confirm_text.setText("Are you sure you want to disable'" + user_name + "' ?");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disable_dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    JSONObject jsonObjectArray = null;
                                    try {
                                        jsonObjectArray = new JSONObject();
                                        jsonObjectArray.put("auth_token", UserPage.auth_token);
                                        jsonObjectArray.put("company_id", COMAPNY_ID);
                                        jsonObjectArray.put("deact", uniqid);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (connectionDetector.isConnectingToInternet()) {
                                        new GetUserListAPI(jsonObjectArray).execute();
                                        disable_dialog.dismiss();

                                    } else
                                        customToast.show_alert("Please check your internet connection");
                                }
                            });

                            disable_dialog.show();
                        } else {
                            showPopup("Can not disable as you have not logged in yet!");

                        }

                    } else {
                        Toast.makeText(context, "You don't have access to disable user", Toast.LENGTH_SHORT).show();
                    }
                }

                else if (position == 2 && usertype.equals("Admin")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_revoke_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Admin'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 2 && usertype.equals("Ad/Cl")) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_revoke_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Admin'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 2) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_grant_admin);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Grant Admin'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_admin", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && UserPage.type == "client") {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.revoke_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && usertype.matches("Client")) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.revoke_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && usertype.matches("Ad/Cl")) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.revoke_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to revoke Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("revoke_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && usertype.matches("User")) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_mark_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Mark Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 3 && usertype.equals("Admin")) {
                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_mark_client);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.ok_text);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Mark Client'" + user_name + "' ?");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("grant_client", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }
                else if (position == 4) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_delete_user);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView ok = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to delete'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("del", uniqid);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new GetUserListAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();
                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                } else if (position == 5) {

                    final Dialog disable_dialog;
                    disable_dialog = new Dialog(context);

                    disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    disable_dialog.setContentView(R.layout.dialog_resend_invitation);
                    TextView cancel = (TextView) disable_dialog.findViewById(R.id.text_cancel);
                    TextView Resend = (TextView) disable_dialog.findViewById(R.id.text_ok);
                    TextView confirm_text = disable_dialog.findViewById(R.id.confirm_text);
                    confirm_text.setText("Are you sure you want to Resend Invitation email to'" + user_name + "' ?");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disable_dialog.dismiss();
                        }
                    });
                    Resend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            JSONObject jsonObjectArray = null;
                            try {
                                jsonObjectArray = new JSONObject();
                                jsonObjectArray.put("auth_token", UserPage.auth_token);
                                jsonObjectArray.put("company_id", COMAPNY_ID);
                                jsonObjectArray.put("qstr", qstr);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (connectionDetector.isConnectingToInternet()) {
                                new ResendInvitationAPI(jsonObjectArray).execute();
                                disable_dialog.dismiss();

                            } else
                                customToast.show_alert("Please check your internet connection");
                        }
                    });

                    disable_dialog.show();
                }

                // Closes the sheet after any tap, handled or not.
                dialog.dismiss();

            }
        });
    }

    /**
     * Shown when the saved login timestamp no longer matches. The dialog offers only YES, and on
     * YES it clears is_logged_in and google_logged_in, picks the community-domain screen if
     * community_user_logged_in_once is set or the login screen otherwise, empties community_url
     * and api_access_code, and starts the chosen screen.
     */
    public void status_change() {
        new MaterialDialog.Builder(context)
                .title("Status change")
                .content(UserPage.change_msg)
                .positiveText("YES")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preference_db.putBoolean("is_logged_in", false);
                        preference_db.putBoolean("google_logged_in", false);

                        Intent mainIntent;
                        // The community flag is read before the saved values are emptied and is
                        // itself left as it was.
                        if (preference_db.getBoolean("community_user_logged_in_once", false)) {
                            mainIntent = new Intent(context, CreateCommunityDomainActivity.class);
                        } else {
                            mainIntent = new Intent(context, LoginActivity.class);
                        }
                        preference_db.putString("community_url", "");
                        preference_db.putString("api_access_code", "");
                        context.startActivity(mainIntent);
                    }
                }).show();
    }

    /**
     * Shows a message in a plain AlertDialog with one Ok button; AlertDialog closes itself when
     * that button is tapped.
     */
    public void showPopup(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.setCancelable(true);
            }
        });
        builder.show();

    }

    public void setProfile_image(){


    }

}

/*
 * Lists resources with their available dates and a radio button per row, and keeps a single
 * selection whose assign id is stored in the static assign_id. Each bind reads static state from
 * CreateTaskActivity, falling back to EditTaskActivity: arr_assigned_user_id entries of the form
 * "key##id", and user_name. Until the user taps a row, that state picks which row to preselect.
 * mSelectedPosition and mSelectedRB carry the pick across recycled rows.
 */
package adapter;

import Model.ModelResourceFound;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmetra.orangescrum.CreateTaskActivity;
import com.ralmetra.orangescrum.EditTaskActivity;
import com.ralmetra.orangescrum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterResourceNotfound extends BaseAdapter {

    ArrayList<ModelResourceFound> resourceList = new ArrayList<ModelResourceFound>();
    LayoutInflater inflater;
    Context context ;
    SharedPreferences shared;
    private RadioButton mSelectedRB;
    /**
     * A value of -1 means nothing has been picked or preselected yet; mSelectedRB is the radio
     * button currently shown as checked.
     */
    private int mSelectedPosition = -1;
    private int mResourceId = 0;
    /**
     * Holds the assign id of the checked row; it is static, so it outlives the adapter and is
     * shared between instances.
     */
    public static String assign_id = "";
    public static final String MyPREFERENCES = "MyPrefs" ;
    ArrayList<String> arr_avilable_date = new ArrayList<String>();
    ArrayList<String> user_id = new ArrayList<String>();
    HashMap<String, String> arr_assigned_user_id = new HashMap<String, String>();


    public AdapterResourceNotfound(Context context, ArrayList<ModelResourceFound> list) {
        this.resourceList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        shared = context.getSharedPreferences(MyPREFERENCES, 0);

    }


    @Override
    public int getCount() {
        return resourceList.size();
    }


    @Override
    public Object getItem(int position) {
        return resourceList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.resource_notfound_listitem, parent, false);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        final ModelResourceFound currentListData = (ModelResourceFound) getItem(position);
        holder.username.setText(currentListData.getUsername());
        // Joins the dates one per line with a trailing newline; for example, ["Mon","Tue"] becomes
        // "Mon\nTue\n".
        arr_avilable_date = currentListData.getResource_array();
        String str = "";
        for(String s : arr_avilable_date){
            str += s + "\n";
        }
        holder.due_date.setText(str);

        // Each entry is split on "##" and both parts are trimmed; for example, "Me ## 17" becomes
        // key "Me" and id "17", and the key maps to the id.
        if (CreateTaskActivity.arr_assigned_user_id != null) {
            for (int i1 = 0; i1 < CreateTaskActivity.arr_assigned_user_id.size(); i1++) {
                String stringArray[] = CreateTaskActivity.arr_assigned_user_id.get(i1).split("##");
                String key = stringArray[0].trim();
                String userId = stringArray[1].trim();
                user_id.add(userId);
                arr_assigned_user_id.put(key, userId);
            }
        } else if (EditTaskActivity.arr_assigned_user_id != null) {
            for (int i1 = 0; i1 < EditTaskActivity.arr_assigned_user_id.size(); i1++) {
                String stringArray[] = EditTaskActivity.arr_assigned_user_id.get(i1).split("##");
                String key = stringArray[0].trim();
                String userId = stringArray[1].trim();
                user_id.add(userId);
                arr_assigned_user_id.put(key, userId);
            }
        }

        // assignName starts as the stored full_name. A user_name of "Me" keeps it, any other
        // non-empty user_name replaces it, and an empty user_name, or both user_name values being
        // null, makes it "".
        String assignName = shared.getString("full_name", "");
        if (CreateTaskActivity.user_name != null) {
            if (!CreateTaskActivity.user_name.matches("")) {
                if (!CreateTaskActivity.user_name.matches("Me")) {
                    assignName = CreateTaskActivity.user_name;
                }
            } else {
                assignName = "";
            }
        } else if (EditTaskActivity.user_name != null) {
            if (!EditTaskActivity.user_name.matches("")) {
                if (!EditTaskActivity.user_name.matches("Me")) {
                    assignName = EditTaskActivity.user_name;
                }
            } else {
                assignName = "";
            }
        } else {
            assignName = "";
        }
        // A tap on a different row unchecks the previous button before this row is recorded as the
        // pick and its assign id is stored.
        holder.chose_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != mSelectedPosition && mSelectedRB != null) {
                    mSelectedRB.setChecked(false);
                }
                mSelectedPosition = position;
                mSelectedRB = (RadioButton) v;
                assign_id = currentListData.getAssignId();
            }
        });

        // Rebinding restores the checked state from mSelectedPosition, since a recycled button may
        // still show another row's state; if the picked row is now drawn by another button,
        // mSelectedRB follows it so the next tap unchecks the visible one.
        if (mSelectedPosition != position) {
            holder.chose_user.setChecked(false);
        } else {
            holder.chose_user.setChecked(true);
            if (mSelectedRB != null && holder.chose_user != mSelectedRB) {
                mSelectedRB = holder.chose_user;
            }
        }

        // Until a row is picked, the preset assignee from the create or edit screen is checked
        // and sets assign_id; it then counts as the pick, so a later choice clears it and stays.
        // When assignName is not a key in the map, no row is preset.
        if (mSelectedPosition == -1 && CreateTaskActivity.user_name != null) {
            if (!CreateTaskActivity.user_name.matches("")) {
                // Compares the id stored at this row's index in user_id with the id that
                // assignName maps to.
                if (user_id.get(position).equals(arr_assigned_user_id.get(assignName))) {
                    holder.chose_user.setChecked(true);
                    assign_id = currentListData.getAssignId();
                    mSelectedPosition = position;
                    mSelectedRB = holder.chose_user;
                }else{
                    holder.chose_user.setChecked(false);
                }
            }
        } else if (mSelectedPosition == -1 && EditTaskActivity.user_name != null && !EditTaskActivity.user_name.matches("")) {
            if (user_id.get(position).equals(arr_assigned_user_id.get(assignName))) {
                holder.chose_user.setChecked(true);
                assign_id = currentListData.getAssignId();
                mSelectedPosition = position;
                mSelectedRB = holder.chose_user;
            } else {
                holder.chose_user.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    private class MyViewHolder  {
        TextView username, due_date;
        RadioButton chose_user;

        public MyViewHolder(View item) {
            username = (TextView) item.findViewById(R.id.user_name);
            due_date = (TextView) item.findViewById(R.id.text_due_date);
            chose_user = (RadioButton) item.findViewById(R.id.radio_button);
        }
    }
}

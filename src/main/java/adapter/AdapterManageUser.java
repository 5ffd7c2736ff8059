package adapter;

import Model.ModelManageUser;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralmetra.orangescrum.ManageUser;
import com.ralmetra.orangescrum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ManageUser: in mode "adduser" (users not in the project) each row has a checkbox whose
 * ticks collect the user's id in the static userid_arr; in mode "existinguser" (members) rows are
 * plain, and ManageUser removes them by swipe, reading the swiped row from filteredList.
 */
public class AdapterManageUser extends BaseAdapter implements Filterable {

    /** Ticked users; ManageUser sends them and replaces the list after use. */
    public static ArrayList<String> userid_arr = new ArrayList<>();
    /** The rows shown, in order: all of them, or those the search kept. */
    public List<ModelManageUser> filteredList;
    LayoutInflater inflater;
    ArrayList<ModelManageUser> previouslist;
    String mode;

    public AdapterManageUser(Context context, ArrayList<ModelManageUser> list, String mode) {
        inflater = LayoutInflater.from(context);
        previouslist = list;
        // Both start as the same list. The filter replaces only filteredList, so each search runs
        // over every user in previouslist.
        filteredList = list;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when a search changes the rows shown.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so every field below, including the email visibility and the check
        // box, is set again for each position.
        if (view == null) {
            view = inflater.inflate(R.layout.manage_user_item, parent, false);
        }
        final ModelManageUser model = filteredList.get(position);
        final CheckBox check = (CheckBox) view.findViewById(R.id.check_manage_user);
        TextView email = (TextView) view.findViewById(R.id.manage_user_email);
        ((TextView) view.findViewById(R.id.manage_user_name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.manage_user_type)).setText(model.getUserType());
        // Members come without an email.
        email.setText(model.getEmail());
        // Visibility is set both ways because a recycled row may have hidden the field for an
        // earlier user. Both null and "" hide it.
        email.setVisibility(TextUtils.isEmpty(model.getEmail()) ? View.GONE : View.VISIBLE);
        check.setVisibility(mode.equals("adduser") ? View.VISIBLE : View.GONE);
        // The tick follows userid_arr, which ManageUser empties when the tab changes.
        check.setChecked(userid_arr.contains(model.getUserid()));
        // A new listener on each bind captures this row's model, so a recycled view never ticks
        // the previous user.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setSelected(check.isChecked());
                if (check.isChecked()) {
                    userid_arr.add(model.getUserid());
                } else {
                    userid_arr.remove(model.getUserid());
                }
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null. A blank pattern keeps every user.
                String pattern = constraint.toString().toLowerCase().trim();
                List<ModelManageUser> found = new ArrayList<>();
                for (ModelManageUser model : previouslist) {
                    // Only the name is searched, case-insensitively; user type and email are
                    // ignored. Names must not be null.
                    if (model.getName().toLowerCase().contains(pattern)) {
                        found.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // ManageUser reads swiped rows from this list. After a search, position 0 is the
                // first match, not the first user of the full list.
                filteredList = (List<ModelManageUser>) results.values;
                notifyDataSetChanged();
                // Shows ManageUser's static no-results view only when nothing matched.
                ManageUser.results_text.setVisibility(results.count == 0 ? View.VISIBLE : View.GONE);
            }
        };
    }
}

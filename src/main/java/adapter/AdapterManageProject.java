/*
 * Adapts a list of projects for a ListView and filters it by search text. Two lists are kept:
 * previouslist stays the full list that every search runs over, while shownList is what getCount,
 * getItem and getView read. The filter swaps shownList, refreshes the list and toggles
 * ManageProject.results_text. Ticks live in the static uniq_arr rather than in the rows, so a
 * checkbox keeps its state across view recycling and searches.
 */
package adapter;

import Model.ModelManageProject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralmetra.orangescrum.ManageProject;
import com.ralmetra.orangescrum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ManageProject: in mode "first" (projects not assigned) each row has a checkbox whose
 * ticks collect the project's uniq_id in the static uniq_arr; in mode "second" (assigned
 * projects) rows are plain, and ManageProject removes them by swipe after checking its own
 * remove access.
 */
public class AdapterManageProject extends BaseAdapter implements Filterable {

    /** Ticked projects; ManageProject sends them and replaces the list after use. */
    public static ArrayList<String> uniq_arr = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * The full list handed in; searches run over this, never the shown subset, so clearing the
     * search restores every row.
     */
    ArrayList<ModelManageProject> previouslist;
    /**
     * Starts as the same list object as previouslist and is replaced by each filter result.
     */
    List<ModelManageProject> shownList;
    String mode;

    public AdapterManageProject(Context context, ArrayList<ModelManageProject> list, String mode, String removeAccess) {
        inflater = LayoutInflater.from(context);
        previouslist = list;
        shownList = list;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position in the shown list, so the same project gets a different id once a search
        // narrows the rows.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so everything below (text, checkbox visibility, tick and listener) is
        // reset on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.manage_project_item, parent, false);
        }
        final ModelManageProject model = shownList.get(position);
        final CheckBox check = (CheckBox) view.findViewById(R.id.check_manage_project);
        ((TextView) view.findViewById(R.id.manage_project_name)).setText(model.getName() + " (" + model.getShortname() + ")");
        // mode must not be null; any value other than "first" hides the checkbox.
        check.setVisibility(mode.equals("first") ? View.VISIBLE : View.GONE);
        // The tick follows uniq_arr, which ManageProject empties when the tab changes.
        check.setChecked(uniq_arr.contains(model.getUniqId()));
        // A click listener, not a checked-change listener, so the setChecked call above does not
        // fire it while binding; by the time onClick runs the box has already toggled, so
        // isChecked gives the new state.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setSelected(check.isChecked());
                if (check.isChecked()) {
                    uniq_arr.add(model.getUniqId());
                } else {
                    uniq_arr.remove(model.getUniqId());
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
                // Lower-cased and trimmed, and contains("") is true, so an empty search keeps
                // every project. For " Web " the pattern is "web", which keeps a project named
                // "Website" and any project whose short name contains "web".
                String pattern = constraint.toString().toLowerCase().trim();
                List<ModelManageProject> found = new ArrayList<>();
                for (ModelManageProject model : previouslist) {
                    // getName and getShortname must not be null here.
                    if (model.getName().toLowerCase().contains(pattern)
                            || model.getShortname().toLowerCase().contains(pattern)) {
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
                // Runs on the UI thread; the shown list is replaced, not edited, so previouslist
                // keeps all rows.
                shownList = (List<ModelManageProject>) results.values;
                notifyDataSetChanged();
                // Shown only when no project matched the search.
                ManageProject.results_text.setVisibility(results.count == 0 ? View.VISIBLE : View.GONE);
            }
        };
    }
}

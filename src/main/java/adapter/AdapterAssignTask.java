/*
 * Lists tasks with a checkbox per row and keeps two things in step with AssignTaskActivity's
 * static checked_value and check_box_group: the static assign_id list of chosen task ids, and the
 * group "select all" box. Until the first row click, each getView applies the activity's
 * select-all state to every item. getView then syncs assign_id from the item's selected flag.
 * Click handlers update the flag, assign_id and the group box directly. CustomFilter always
 * matches titles against the original list and swaps in the result as the displayed list, keeping
 * the same item objects so selections survive filtering.
 */
package adapter;

import Model.ModelAssignTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralmetra.orangescrum.AssignTaskActivity;
import com.ralmetra.orangescrum.R;

import java.util.ArrayList;
import java.util.List;

import utilities.CustomToast;

public class AdapterAssignTask extends BaseAdapter implements Filterable {
    /**
     * The list that is currently displayed. It is the caller's list until publishResults replaces
     * it with a new filtered list.
     */
    ArrayList<ModelAssignTask> assignTaskList = new ArrayList<ModelAssignTask>();
    Context context;
    LayoutInflater inflater;
    /**
     * Stays true until the first checkbox click. After that, getView no longer forces every item
     * to the activity's select-all state.
     */
    Boolean check_data=true;
    /**
     * getPosition holds the row of the last click, read back from the checkbox tag. count_list
     * only moves on clicks made while checked_value is true.
     */
    int getPosition,count_list=0;
    /**
     * Static, so it is shared by every instance and readable from other classes. Each constructor
     * replaces it with an empty list, so only the newest adapter's choices are kept there.
     */
    public static ArrayList<String> assign_id;
    CustomToast customToast;
    /**
     * previouslist is the same object the caller passed in, so every filter searches the full
     * original set. filteredList starts as a copy and later holds the most recent filter result.
     */
    public  List<ModelAssignTask> previouslist, filteredList;
    private CustomFilter mFilter;



    public AdapterAssignTask(Context context, ArrayList<ModelAssignTask> assignTaskList) {
        this.assignTaskList = assignTaskList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        customToast=new CustomToast(context);
        previouslist=assignTaskList;
        filteredList = new ArrayList<ModelAssignTask>();
        filteredList.addAll(previouslist);
        mFilter = new CustomFilter(this);
        assign_id=new ArrayList<String>();
    }



    @Override
    public int getCount() {
        // After filtering this is the size of the filtered list, because publishResults swaps
        // assignTaskList.
        return assignTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return assignTaskList.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder ;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.assign_task_item_layout, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder) ;
        }else {
            mViewHolder = (MyViewHolder)convertView.getTag() ;
        }

        // getItem reads the displayed list, so after filtering the position indexes the filtered
        // rows, not the original ones.
        final ModelAssignTask currentListData = (ModelAssignTask) getItem(position);

        mViewHolder.task_title.setText(currentListData.getTitle());
        mViewHolder.task_no.setText(currentListData.getCase_no());
        changeStatusColor(currentListData.getLegend(), mViewHolder.status_view);
        mViewHolder.due_date.setText(currentListData.getDue_date());
        // The checkbox is reused for other rows as the list scrolls, so the position is stored on
        // it and read back in the click handler.
        mViewHolder.check_project.setTag(position);

        // Until a row is clicked, every row takes the select-all state.
        if (check_data) {
            if(AssignTaskActivity.checked_value){
                    // Each bind resets all items, not just the row being drawn. With 20 items and
                    // 8 visible rows, one layout pass makes 160 setSelected calls.
                    for (int i = 0; i < assignTaskList.size(); i++) {
                        assignTaskList.get(i).setSelected(true);
                    }
                }
                else {
                    for (int i = 0; i < assignTaskList.size(); i++) {
                        assignTaskList.get(i).setSelected(false);
                    }
                }
        }
        if (currentListData.getSelected()) {
            mViewHolder.check_project.setChecked(true);
        } else {
                mViewHolder.check_project.setChecked(false);
        }

        // The checkbox now mirrors the item's flag, so this branch brings assign_id into line. The
        // contains check keeps repeated binds of the same row from adding its id twice. The group
        // box is then set from allSelected, which replaces the true set just before.
        if(mViewHolder.check_project.isChecked()){
                        AssignTaskActivity.check_box_group.setChecked(true);
                        currentListData.setSelected(true);
                        if(assign_id.contains(currentListData.getId())){
                        }
                        else{
                            assign_id.add(currentListData.getId());
                        }

            AssignTaskActivity.check_box_group.setChecked(allSelected());
        }
        else {
                        AssignTaskActivity.check_box_group.setChecked(false);
                        currentListData.setSelected(false);
                        // remove(Object) drops only the first equal id and does nothing if the id
                        // is absent.
                        assign_id.remove(currentListData.getId());
                    }

        // Copied to a final local so the listener can reach this holder's checkbox. A new listener
        // is set on every bind, so it always refers to the item last bound to this row.
        final MyViewHolder holder = mViewHolder;
        mViewHolder.check_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles itself before onClick runs, so isChecked below already
                // reports the new state.
                getPosition = (Integer) v.getTag();

                if (holder.check_project.isChecked()) {
                    check_data=false;
                    assignTaskList.get(getPosition).setSelected(true);
                    assign_id.add(currentListData.getId());
                    // The group box is ticked only when the id count equals the displayed row
                    // count. For example, 5 ids with 5 rows ticks it. After filtering, the
                    // comparison is against the filtered rows.
                    if(assign_id.size() == assignTaskList.size()){
                        AssignTaskActivity.check_box_group.setChecked(true);
                }
                    else {
                    AssignTaskActivity.check_box_group.setChecked(false);
                }
                    // count_list reaches 0 after an increment only if unchecks had already taken
                    // it to -1. For example, uncheck one row (-1) and check it again (0), and the
                    // group box is ticked again.
                    if(AssignTaskActivity.checked_value) {
                       count_list++;
                        if(count_list == 0)
                        {
                            AssignTaskActivity.check_box_group.setChecked(true);
                        }
                        else
                        {
                            AssignTaskActivity.check_box_group.setChecked(false);
                        }
                }

                } else {
                    check_data=false;
                    AssignTaskActivity.check_box_group.setChecked(false);
                    assignTaskList.get(getPosition).setSelected(false);
                    assign_id.remove(currentListData.getId());
                    if(AssignTaskActivity.checked_value) {
                       // Paired with the increment above, so each uncheck and re-check of the same
                       // row while checked_value is true cancel out.
                       count_list--;
                }


                }
            }
        });
        return convertView;
    }

    /**
     * Returns true for an empty list, because the loop finds no unselected item.
     */
    private boolean allSelected() {
        for (ModelAssignTask item : assignTaskList) {
            if (!item.getSelected()) return false;
        }
        return true;
    }

    private void changeStatusColor(String state_type, View statusView) {
        // Codes "2", "4" and "6" share the in-progress colour, and any unlisted code falls back to
        // the new colour. A null legend throws NullPointerException from the string switch.
        switch (state_type)
        {
            case "1":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_new));
                break;
            case "2":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_inprogress));
                break;
            case "3":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_closed));
                break;
            case "4":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_inprogress));
                break;
            case "5":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_resolved));
                break;
            case "6":
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_inprogress));
                break;
            default:
                statusView.setBackgroundColor(context.getResources().getColor(R.color.status_new));
                break;
        }
    }

    /**
     * Looks up the row's views once per inflated row, so recycled rows skip findViewById.
     */
    private class MyViewHolder {

        TextView task_title, task_no, due_date;
        CheckBox check_project;
        View status_view;

        public MyViewHolder(View item) {
            task_title = (TextView) item.findViewById(R.id.task_title);
            task_no = (TextView) item.findViewById(R.id.task_no);
            due_date = (TextView) item.findViewById(R.id.due_date);
            check_project = (CheckBox) item.findViewById(R.id.check_box);
            status_view=item.findViewById(R.id.status_view);
        }

    }

    public class CustomFilter extends Filter {
        private AdapterAssignTask mAdapter;
        private CustomFilter(AdapterAssignTask mAdapter) {
            super() ;
            this.mAdapter = mAdapter ;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds a new list on the filter's worker thread; the UI keeps reading the old one
            // until publishResults.
            final List<ModelAssignTask> newList = new ArrayList<ModelAssignTask>();
            final FilterResults results = new FilterResults();
            // An empty constraint restores the full original list. A null constraint would throw
            // here.
            if (constraint.length() == 0) {
                newList.addAll(previouslist);
            } else {

                // Both the pattern and the title are lowercased and the pattern is trimmed, so "
                // bug" matches "Fix Bug". A null title would throw.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (final ModelAssignTask item : previouslist) {
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        newList.add(item);
                    }

                }
            }

            // The adapter's backing list is swapped in publishResults on the UI thread.
            results.values = newList;
            results.count = newList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // The cast to ArrayList on the next line holds because performFiltering always builds
            // an ArrayList.
            filteredList = (List<ModelAssignTask>) results.values;
            assignTaskList =(ArrayList<ModelAssignTask>)filteredList;
            mAdapter.notifyDataSetChanged() ;
            // An empty result still replaces the displayed list, so the rows clear and the alert
            // is shown as well.
            if(((List<ModelAssignTask>) results.values).size()==0)
            {
                customToast.show_alert("Assign Task list not found");
            }

        }

    }
}

/*
 * Shows project names with a checkbox each and records choices in three static lists shared by
 * every instance: names go into proj_arr and show_arr, and unique ids go into uniq_arr. Clicks add
 * to or remove from those lists and set the item's check_id to "1" or "0". On bind, check_id alone
 * decides whether the box is shown ticked. Nothing in this class clears the static lists.
 */
package adapter;

import Model.ModelChooseProject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmetra.orangescrum.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterChooseProject extends BaseAdapter {
    ArrayList<ModelChooseProject> myList = new ArrayList<ModelChooseProject>();
    Context context;
    LayoutInflater inflater;
    /**
     * Created once when the class loads, so choices made in one adapter instance remain visible to
     * later ones until some other code clears them.
     */
    public static List<String> proj_arr = new ArrayList<String>();
    public static List<String> uniq_arr = new ArrayList<String>();
	public static List<String> show_arr = new ArrayList<String>();
    
    public AdapterChooseProject(Context context, ArrayList<ModelChooseProject> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chooseproject_list_item, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        final ModelChooseProject currentListData = (ModelChooseProject) getItem(position);

        mViewHolder.name.setText(currentListData.getName());
        
        final MyViewHolder holder = mViewHolder;
        // This is a click listener, and setChecked below does not fire click listeners, so
        // restoring a row's state on bind never changes the static lists.
        mViewHolder.check_project.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = currentListData.getName();
        		String uniq = currentListData.getUniqId();
				if(holder.check_project.isChecked()) {
	    			proj_arr.add(name);
	    			show_arr.add(name);
	    			uniq_arr.add(uniq);
	    			// myList.get(position) is the same object as currentListData in this listener.
	    			myList.get(position).setSelected(true);
	    			myList.get(position).setCheck_id("1");
	    		}
	    		else {
	    			// remove(Object) drops only the first equal entry, so with two projects of the
	    			// same name, whichever entry comes first is removed.
	    			proj_arr.remove(name);
	    			show_arr.remove(name);
	    			uniq_arr.remove(uniq);
	    			myList.get(position).setSelected(false);
	    			myList.get(position).setCheck_id("0");
	    		}
			}
		});
        
        // matches is a full regex match, so only exactly "1" ticks the box. A null check_id would
        // throw here.
        if(currentListData.getCheck_id().matches("1")) {
        	mViewHolder.check_project.setChecked(true);
        }
        else {
        	mViewHolder.check_project.setChecked(false);
        }
        return convertView;
    }

    private class MyViewHolder {

        TextView name;
        CheckBox check_project;

        public MyViewHolder(View item) {
            name = (TextView) item.findViewById(R.id.proj_name);
            check_project = (CheckBox) item.findViewById(R.id.chek_proj);
        }

    }
}

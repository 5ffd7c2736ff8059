/*
 * Shows user email addresses with a checkbox each and keeps the choices in static lists shared
 * across instances: the email goes into email_arr and show_arr, and the unique id into uniq_arr.
 * Clicking sets the item's check_id to "1" or "0", and that value alone decides how the box is
 * drawn when the row is bound again. This class never clears the lists.
 */
package adapter;

import Model.ModelChooseUser;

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

public class AdapterChooseUser extends BaseAdapter {
    ArrayList<ModelChooseUser> myList = new ArrayList<ModelChooseUser>();
    Context context;
    LayoutInflater inflater;
    /**
     * Static and initialised once per class load, so selections carry over between adapter
     * instances and screens.
     */
    public static List<String> email_arr = new ArrayList<String>();
    public static List<String> uniq_arr = new ArrayList<String>();
	public static List<String> show_arr = new ArrayList<String>();
    
    public AdapterChooseUser(Context context, ArrayList<ModelChooseUser> myList) {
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
            convertView = inflater.inflate(R.layout.chooseuser_list_item, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        final ModelChooseUser currentListData = (ModelChooseUser) getItem(position);

        mViewHolder.email.setText(currentListData.getEmail());
        
        final MyViewHolder holder = mViewHolder;
        // A click listener rather than a change listener, so the setChecked calls after it only
        // redraw the row and leave the lists alone.
        mViewHolder.check_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String email = currentListData.getEmail();
        		String uniq_id = currentListData.getUniq_id();
				if(holder.check_user.isChecked()) {
	    			email_arr.add(email);
	    			show_arr.add(email);
	    			uniq_arr.add(uniq_id);
	    			// The item at position is currentListData itself; both the selected flag and
	    			// check_id are updated so later binds show the same state.
	    			myList.get(position).setSelected(true);
	    			myList.get(position).setCheck_id("1");
	    		}
	    		else {
	    			// Removes the first matching email; if a user was clicked on twice without a
	    			// matching uncheck, one copy remains.
	    			email_arr.remove(email);
	    			show_arr.remove(email);
	    			uniq_arr.remove(uniq_id);
	    			myList.get(position).setSelected(false);
	    			myList.get(position).setCheck_id("0");
	    		}
			}
		});
        
        // Exact match against "1" via regex; any other value, including "0" or "", shows the box
        // unticked, while null throws.
        if(currentListData.getCheck_id().matches("1")) {
        	mViewHolder.check_user.setChecked(true);
        }
        else {
        	mViewHolder.check_user.setChecked(false);
        }
        return convertView;
    }

    private class MyViewHolder {

        TextView email;
        CheckBox check_user;

        public MyViewHolder(View item) {
            email = (TextView) item.findViewById(R.id.user_email);
            check_user = (CheckBox) item.findViewById(R.id.chek_email);
        }

    }
}

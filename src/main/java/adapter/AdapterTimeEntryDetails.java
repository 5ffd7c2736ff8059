/*
 * Shows time entries in a list, one row per ModelTimeEnteryDetails. Each row fills in the resource
 * name, date, break, start and end times, total hours, a description rendered from HTML, and a
 * billable or non-billable icon. Rows reuse inflated views through a tag-stored holder, so each
 * bind must set every view that can differ between entries.
 */
package adapter;

import Model.ModelTimeEnteryDetails;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.orangescrum.R;

import java.util.ArrayList;

public class AdapterTimeEntryDetails extends BaseAdapter
{

    /**
     * The constructor replaces this with the caller's list, which is held rather than copied.
     */
    ArrayList<ModelTimeEnteryDetails> myList = new ArrayList<ModelTimeEnteryDetails>();
    LayoutInflater inflater;
    Context context;

    public AdapterTimeEntryDetails(Context context, ArrayList<ModelTimeEnteryDetails> list)
    {
        this.myList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    /**
     * returns the number of elements the adapter will
     * provide as ListView items.
     */
    @Override
    public int getCount()
    {
        return myList.size();
    }

    /**
     * Returns The data
     * Item represented at the specified position in the data set.
     */
    @Override
    public Object getItem(int position)
    {
        return myList.get(position);
    }

    /**
     * Returns the Row id of the Selected item
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Returns The view for each rows that apears in the ListView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.time_entrydescription_item_layout, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ModelTimeEnteryDetails currentListData = (ModelTimeEnteryDetails) getItem(position);
        holder.resources_name.setText(currentListData.getFull_name());
        holder.text_date_value.setText(currentListData.getTask_date());
        holder.text_braek_time.setText(currentListData.getBreak_time());
        holder.text_start_time.setText(currentListData.getStart_time());
        holder.text_end_time.setText(currentListData.getEnd_time());
        holder.text_spend_time.setText(currentListData.getTotal_hours());
		// Html.fromHtml takes a mode flag on API 24 and later, and the one-argument form is used
		// below that; the compact mode separates block elements with single line breaks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.description.setText(Html.fromHtml(currentListData.getDescription(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.description.setText(Html.fromHtml(currentListData.getDescription()));
        }
        // A value of "1" shows the billable icon and "0" shows the non-billable icon; any other
        // value sets no image, so the view keeps whatever icon it already had.
        String bilable_type = currentListData.getIs_billable();
        if(bilable_type.matches("1")){
            holder.bilable_icon.setImageResource(R.drawable.bilable_icon);
        }
        if(bilable_type.matches("0")){
            holder.bilable_icon.setImageResource(R.drawable.non_bilable_icon);
        }
        return convertView;
    }

    // class for view holder

    private class MyViewHolder
    {
        TextView resources_name, text_spend_time, text_end_time, text_start_time,
                text_braek_time, text_date_value,description;
        ImageView bilable_icon;

        /**
         * Looks up each child view once when the row is inflated; getView then reuses these
         * references.
         */
        public MyViewHolder(View item)
        {
            resources_name = (TextView) item.findViewById(R.id.text_resource_name);
            text_date_value = (TextView) item.findViewById(R.id.text_date_value);
            text_braek_time = (TextView) item.findViewById(R.id.text_braek_time);
            text_start_time = (TextView) item.findViewById(R.id.text_start_time);
            text_end_time = (TextView) item.findViewById(R.id.text_end_time);
            text_spend_time = (TextView) item.findViewById(R.id.text_spend_time);
            description = (TextView) item.findViewById(R.id.description);
			bilable_icon = (ImageView) item.findViewById(R.id.bilable_icon);

        }
    }
}

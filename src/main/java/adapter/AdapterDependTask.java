/*
 * Shows a read-only list of task names from a list of ModelDependTask objects, with no selection
 * or click handling. Each row has one text view, found once per inflated view and cached in a
 * holder for reuse.
 */
package adapter;

import Model.ModelDependTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetra.orangescrum.R;

import java.util.ArrayList;

public class AdapterDependTask extends BaseAdapter {
    ArrayList<ModelDependTask> dependList = new ArrayList<ModelDependTask>();
    Context context;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, so changes the caller makes to it appear only after
     * notifyDataSetChanged is called.
     */
    public AdapterDependTask(Context context, ArrayList<ModelDependTask> dependList) {
        this.dependList = dependList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dependList.size();
    }

    @Override
    public Object getItem(int position) {
        return dependList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder ;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.depend_item_layout, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder) ;
        }else {
            mViewHolder = (MyViewHolder)convertView.getTag() ;
        }

        // Binding reads only the task name; other fields of the item are not shown.
        ModelDependTask currentListData = (ModelDependTask) getItem(position);

        mViewHolder.task_name.setText(currentListData.getTask_Name());
        return convertView;
    }

    /**
     * Created once per inflated row and stored as the view's tag, so recycled rows skip
     * findViewById.
     */
    private class MyViewHolder {

        TextView task_name;

        public MyViewHolder(View item) {
            task_name = (TextView) item.findViewById(R.id.task_name);
        }

    }
}

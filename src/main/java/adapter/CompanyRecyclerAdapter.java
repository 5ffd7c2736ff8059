/*
 * Binds each CompanyList to a row that shows its name and short name. Tapping a row records the
 * chosen company in process-wide state before starting TaskListActivity: Config.COMAPNY_ID and
 * COMAPNY_NAME, the static user_type and change_timestamp_value here, and "company_usertype" in
 * TinyDB. The company's name and id also go to the activity as intent extras.
 */
package adapter;

import Model.CompanyList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetra.orangescrum.LaunchPadActivity;
import com.ralmetra.orangescrum.R;
import com.ralmetra.orangescrum.TaskListActivity;

import db.TinyDB;

import java.util.ArrayList;

import utilities.Config;

/**
 * Lists the user's companies on the launchpad. A tap makes that company the current one and opens
 * its task list.
 */
public class CompanyRecyclerAdapter extends RecyclerView.Adapter<CompanyRecyclerAdapter.ViewHolder> {

    /** The picked company's user type: "1" owner, "2" admin, "3" user. */
    public static String user_type = "";
    /** The change timestamp stored for the picked company (LaunchPadActivity.hm_change_timestamp). */
    public static String change_timestamp_value;

    Context context;
    ArrayList<CompanyList> list;
    /**
     * Created once per adapter and shared by the click handlers of all rows.
     */
    TinyDB preference_db;

    public CompanyRecyclerAdapter(Context context, ArrayList<CompanyList> list) {
        this.context = context;
        this.list = list;
        preference_db = new TinyDB(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView company_name, company_short_name;

        public ViewHolder(View itemView) {
            super(itemView);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            company_short_name = (TextView) itemView.findViewById(R.id.company_short_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click listener can capture the company bound at this position.
        final CompanyList company = list.get(position);
        holder.company_name.setText(company.getCompanyName());
        holder.company_short_name.setText(company.getShortName());

        // Set on every bind, replacing the listener of a recycled row, so a tap always acts on the
        // company now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.COMAPNY_ID = company.getId();
                Config.COMAPNY_NAME = company.getCompanyName();
                user_type = company.getUserType();
                // Read from the launchpad's stored timestamps by this company's id, so that static
                // store must be filled before a row can be tapped.
                change_timestamp_value = LaunchPadActivity.hm_change_timestamp.get(company.getId());
                // Persisted in addition to user_type, so the role is kept even after static fields
                // are lost with the process.
                preference_db.putString("company_usertype", company.getUserType());

                Intent intent = new Intent(context, TaskListActivity.class);
                intent.putExtra("company_name", company.getCompanyName());
                intent.putExtra("id", company.getId());
                // Started from the adapter's context; this adapter does not finish the launchpad.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

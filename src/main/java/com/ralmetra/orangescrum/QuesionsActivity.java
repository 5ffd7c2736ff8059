/*
 * Shows help-desk questions for one category and lets the user search them and open an answer.
 * onCreate builds a query string from the "type" intent extra. It uses the cps category filter
 * when a community_url is stored in preferences, and the tps search filter otherwise. If a
 * connection exists, HelpDeskApi fetches a JSON array of posts in the background and turns each
 * post's title and content into a ModelQuestion. It then installs an AdapterQuestion on the list.
 * Typing in the search box runs the adapter's filter, and clearing it rebuilds the adapter from
 * the full list.
 */
package com.ralmetra.orangescrum;

import Model.ModelQuestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import db.TinyDB;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.Config;
import utilities.ConnectionDetector;
import utilities.CustomToast;
import utilities.HttpHandler;

public class QuesionsActivity extends AppCompatActivity {

    ListView question_list;
    TextView title_category, results_text;
    ImageView img_back;
    MaterialEditText search_task;
    ArrayList<ModelQuestion> arr_questionlist;
    Typeface amatica, lato, mirza, poiret_one;
    /**
     * Set by a row tap just before HelpAnswerActivity starts, so they hold the tapped item's text.
     */
    public static String question, answer;
    ModelQuestion modelquestionlist;
    AdapterQuestion adapterQuestion;
    public static CustomToast customToast;
    String community_url;
    TinyDB preference_db;
    /**
     * Query prefix; onCreate may replace it and appends the encoded category name.
     */
    String question_type = "type=tps&filter[s]=";
    ConnectionDetector connectionDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);
        // Keeps the keyboard from opening over the list when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        question_list = (ListView) findViewById(R.id.list_question);
        title_category = (TextView) findViewById(R.id.title_category);
        img_back = (ImageView) findViewById(R.id.back);
        search_task = (MaterialEditText) findViewById(R.id.search_task);
        results_text = (TextView) findViewById(R.id.results_text);
        amatica = Typeface.createFromAsset(getAssets(), "fonts/AmaticaSC-Regular.ttf");
        lato = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mirza = Typeface.createFromAsset(getAssets(), "fonts/Mirza-Regular.ttf");
        poiret_one = Typeface.createFromAsset(getAssets(), "fonts/PoiretOne-Regular.ttf");
        title_category.setTypeface(mirza);
        changeStatusBarColor();
        customToast = new CustomToast(QuesionsActivity.this);
        preference_db = new TinyDB(QuesionsActivity.this);
        community_url = preference_db.getString("community_url");
        // With no community URL and type "Tasks List", the query becomes
        // "type=tps&filter[s]=Tasks+List".
        if (!TextUtils.isEmpty(community_url)) {
            question_type = "type=cps&filter[cps_category]=";
        } else {
            question_type = "type=tps&filter[s]=";
        }

        search_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // the adapter exists only after the questions have been loaded
                if (!text.isEmpty() && adapterQuestion != null) {
                    // Filtering runs on the filter's worker thread; the visible list changes
                    // later, in publishResults.
                    adapterQuestion.getFilter().filter(s.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged skips empty text, so clearing the box would never undo a filter.
                // Instead a new adapter over the full list is installed here. arr_questionlist is
                // null until a load succeeds, so nothing happens before then.
                if (s.length() == 0 && arr_questionlist != null) {
                    adapterQuestion = new AdapterQuestion(QuesionsActivity.this, arr_questionlist);
                    question_list.setAdapter(adapterQuestion);
                    adapterQuestion.notifyDataSetChanged();
                    results_text.setVisibility(View.GONE);

                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays "" if encoding throws, and then nothing is appended to the query.
        String encode_type = "";

        Intent intent = getIntent();
        // Exact, case-sensitive match on the extra. If no branch matches, question_type still ends
        // in "=" and the title keeps its layout text. "Tasks" has no characters that need
        // encoding, so it is appended as is.
        if (intent.getStringExtra("type").equals("Tasks")) {
            question_type = question_type + "Tasks";
            title_category.setText("Tasks");

        } else if (intent.getStringExtra("type").equals("Tasks List")) {
            title_category.setText("Tasks List");
            try {
                // URLEncoder uses form encoding, so a space becomes "+": "Tasks List" becomes
                // "Tasks+List".
                encode_type = URLEncoder.encode("Tasks List", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Task Type")) {
            title_category.setText("Task Type");
            try {
                encode_type = URLEncoder.encode("Task Type", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("users")) {
            title_category.setText("users");
            try {
                encode_type = URLEncoder.encode("users", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Projects")) {
            title_category.setText("Projects");
            try {
                encode_type = URLEncoder.encode("Projects", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Files")) {
            title_category.setText("Files");
            try {
                encode_type = URLEncoder.encode("Files", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Task Group")) {
            title_category.setText("Task Group");
            try {
                encode_type = URLEncoder.encode("Task Group", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Profile")) {
            title_category.setText("Profile");
            try {
                encode_type = URLEncoder.encode("Profile", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Calendar View")) {
            title_category.setText("Calendar View");
            try {
                encode_type = URLEncoder.encode("Calendar View", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Project Template")) {
            title_category.setText("Project Template");
            try {
                encode_type = URLEncoder.encode("Project Template", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            question_type = question_type + encode_type;


        } else if (intent.getStringExtra("type").equals("Time Log")) {
            title_category.setText("Time Log");
            try {
                encode_type = URLEncoder.encode("Time Log", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Invoice")) {
            title_category.setText("Invoice");
            try {
                encode_type = URLEncoder.encode("Invoice", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Analytics")) {
            title_category.setText("Analytics");
            try {
                encode_type = URLEncoder.encode("Analytics", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Resource Utilization")) {
            title_category.setText("Resource Utilization");
            try {
                encode_type = URLEncoder.encode("Resource Utilization", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Archive")) {
            title_category.setText("Archive");
            try {
                encode_type = URLEncoder.encode("Archive", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Gantt Chart")) {
            title_category.setText("Gantt Chart");
            try {
                encode_type = URLEncoder.encode("Gantt Chart", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Company Setting")) {
            title_category.setText("Company Setting");
            try {
                encode_type = URLEncoder.encode("Company Setting", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Daily Catch-up")) {
            // Letters and the hyphen are left unchanged, so only the space is encoded:
            // "Daily+Catch-up".
            title_category.setText("Daily Catch-up");
            try {
                encode_type = URLEncoder.encode("Daily Catch-up", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Notifications")) {
            title_category.setText("Notifications");
            try {
                encode_type = URLEncoder.encode("Notifications", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Pricing & Billing")) {
            // The ampersand must be encoded, or it would start a new query parameter.
            title_category.setText("Pricing & Billing");
            try {
                // "Pricing & Billing" encodes to "Pricing+%26+Billing".
                encode_type = URLEncoder.encode("Pricing & Billing", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Cancel Account")) {
            title_category.setText("Cancel Account");
            try {
                encode_type = URLEncoder.encode("Cancel Account", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Import & Export Data")) {
            title_category.setText("Import & Export Data");
            try {
                // "Import & Export Data" encodes to "Import+%26+Export+Data".
                encode_type = URLEncoder.encode("Import & Export Data", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;
        } else if (intent.getStringExtra("type").equals("Delete Account")) {
            title_category.setText("Delete Account");
            try {
                encode_type = URLEncoder.encode("Delete Account", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        } else if (intent.getStringExtra("type").equals("Kanban View")) {
            title_category.setText("Kanban View");
            try {
                encode_type = URLEncoder.encode("Kanban View", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            }
            question_type = question_type + encode_type;

        }

        connectionDetector = new ConnectionDetector(QuesionsActivity.this);
        // Without a connection only a toast is shown. The adapter stays null, so the search box
        // does nothing.
        if (connectionDetector.isConnectingToInternet()) {
            new HelpDeskApi().execute();
        } else {
            Toast.makeText(QuesionsActivity.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /* API Calling*/
    private class HelpDeskApi extends AsyncTask<String, Void, Boolean> {
        /**
         * Shown from onPreExecute until onPostExecute; not cancelable, so the user waits for the
         * request to end.
         */
        ProgressDialog dialog;

        String jsonStr;
        /**
         * Built when HelpDeskApi is constructed at the end of onCreate, after question_type has
         * its final value.
         */
        String helpDeskURL = "https://helpdesk.orangescrum.com/wp-json/posts?" + question_type;

        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(QuesionsActivity.this, "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Boolean status) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Success is judged by jsonStr, not status. If parsing failed partway, the adapter
            // shows the items parsed so far, or none.
            if (jsonStr != null) {
                adapterQuestion = new AdapterQuestion(QuesionsActivity.this, arr_questionlist);
                question_list.setAdapter(adapterQuestion);
                adapterQuestion.notifyDataSetChanged();
                results_text.setVisibility(View.GONE);

            } else {
                customToast.show_error("Network error!! please try after sometimes");
            }


        }

        @Override
        public Boolean doInBackground(String... params) {
            HttpHandler sh = new HttpHandler();
            jsonStr = sh.makeServiceCall(Config.HELP_DESK_URL.isEmpty() ? helpDeskURL
                    : helpDeskURL.replaceFirst("^https://[^/]+", Config.HELP_DESK_URL));
            if (jsonStr != null) {
                try {

                    // A fresh list each run, assigned before parsing, so a JSON error still leaves
                    // a non-null (possibly empty) list.
                    arr_questionlist = new ArrayList<ModelQuestion>();
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        modelquestionlist = new ModelQuestion();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // getString throws when "title" or "content" is missing. The catch below
                        // then stops the loop, keeping the earlier items.
                        String questionlist = obj.getString("title");
                        String questionanswer = obj.getString("content");

                        modelquestionlist.setQuestion(questionlist);
                        modelquestionlist.setAnswer(questionanswer);
                        arr_questionlist.add(modelquestionlist);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is ignored; onPostExecute checks jsonStr instead.
            return null;
        }
    }

    /**
     * Shows arr_question. previouslist keeps the unfiltered list, and the filter replaces
     * arr_question with each result so getCount and getItem see only matches.
     */
    public class AdapterQuestion extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        Context context;
        public List<ModelQuestion> previouslist;
        public List<ModelQuestion> filteredList;
        ArrayList<ModelQuestion> arr_question = new ArrayList<ModelQuestion>();
        private CustomFilter mFilter;

        public AdapterQuestion(Context context, ArrayList<ModelQuestion> arr_question) {
            // arr_question and previouslist start as the same list. filteredList is a separate
            // copy.
            this.arr_question = arr_question;
            this.context = context;
            this.previouslist = arr_question;
            this.filteredList = new ArrayList<>();
            filteredList.addAll(previouslist);
            inflater = LayoutInflater.from(this.context);
            mFilter = new CustomFilter(this);

        }

        @Override
        public int getCount() {
            // Reflects the current filter result, not the full list.
            return arr_question.size();
        }

        @Override
        public Object getItem(int position) {
            return arr_question.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it refers to a different question after filtering.
            return position;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Reuses a recycled row and its holder when one is given; otherwise inflates and tags
            // a new one.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_question, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            final ModelQuestion modelHelp = (ModelQuestion) getItem(position);
            holder.question_text.setText(modelHelp.getQuestion());
            // Set on every bind so a recycled row opens its current question, not the one it
            // showed before.
            holder.question_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statics are filled before the start because the Intent carries no
                    // extras.
                    answer = modelHelp.getAnswer();
                    question = modelHelp.getQuestion();
                    Intent intent = new Intent(v.getContext(), HelpAnswerActivity.class);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
        /* Filtering the List */

        public class CustomFilter extends Filter {
            private AdapterQuestion mAdapter;

            private CustomFilter(AdapterQuestion mAdapter) {
                super();
                this.mAdapter = mAdapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A new list is built each time and handed to the adapter on the UI thread in
                // publishResults.
                final ArrayList<ModelQuestion> newList = new ArrayList<ModelQuestion>();
                final FilterResults results = new FilterResults();
                // The length check uses the untrimmed text. For "  " the pattern trims to "",
                // which every question contains, so all items match.
                if (constraint.length() == 0) {
                    newList.addAll(previouslist);
                } else {
                    // Matching is case-insensitive and on the question only: "TASK " becomes
                    // "task" and matches "How to add a task?".
                    final String filterPattern = constraint.toString().toLowerCase().trim();

                    // The scan always covers the full list, so both narrowing and widening a query
                    // work.
                    for (final ModelQuestion item : previouslist) {
                        if (item.getQuestion().toLowerCase().contains(filterPattern)) {
                            newList.add(item);
                        }
                    }
                }
                // Runs on the filter's worker thread; the adapter's list is swapped only in
                // publishResults.
                results.values = newList;
                results.count = newList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing arr_question is what makes getCount and getItem return only the
                // matches.
                filteredList = (List<ModelQuestion>) results.values;
                arr_question = (ArrayList<ModelQuestion>) filteredList;
                mAdapter.notifyDataSetChanged();
                // The "no results" text is shown only when nothing matched.
                if (((List) results.values).size() == 0) {
                    results_text.setVisibility(View.VISIBLE);
                } else {
                    results_text.setVisibility(View.GONE);
                }


            }

        }

        /**
         * Caches the row's TextView so getView skips findViewById on recycled rows.
         */
        private class MyViewHolder {
            TextView question_text;

            public MyViewHolder(View item) {
                question_text = (TextView) item.findViewById(R.id.text_question);

            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void changeStatusBarColor() {
        // Same status bar handling as in onCreate's call: the flags let setStatusBarColor take
        // effect on API 21 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_dark_color));
        }
    }

}

/*
 * Support form screen that collects a name, email, mobile number, issue, category and message,
 * then posts them as JSON to the cloud domain's writeToUs.json endpoint. onCreate fills the name
 * and email from the "MyPrefs" shared preferences, reads the auth token from TinyDB and then wires
 * the click handlers. The two pickers write their chosen label into the read-only issue and
 * category fields. Submit runs hasInvalidFields first and calls send_request only when it returns
 * false. The server's "msg" is then shown and TaskListActivity is opened.
 */
package com.ralmetra.orangescrum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.MyApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import db.TinyDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import utilities.ActionSheetDialog;
import utilities.Config;
import utilities.OnOperItemClickL;

public class WriteUsPage extends AppCompatActivity {
    EditText name,email,mobile_no,choose_issue,choose_category,message;
    TextView submit;
    ImageView back_img;
    String emailPattern = "[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    TinyDB preference_db ;
    public static final String MyPREFERENCES = "MyPrefs" ;
   /**
    * Stays empty until onCreate loads it from TinyDB, and send_request sends it in the body as
    * "auth_token".
    */
   String auth_token="";
    SharedPreferences shared;
    ProgressDialog progressDialog;
    String issue_id="",category_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so a failure here leaves the screen shown
        // without its later setup steps, for example without click handlers.
        try {
            setContentView(R.layout.activity_write_us_page);
            // Must be assigned before init_view, which reads "full_name" and "email" from it to
            // fill the form.
            shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            init_view();
            preference_db = new TinyDB(this);
            auth_token = preference_db.getString("auth_token");
            click_function();
        }catch (Exception e){e.printStackTrace();}
    }
    public void init_view(){
        back_img = findViewById(R.id.back);
        name = findViewById(R.id.editText);
        email = findViewById(R.id.editText1);
        mobile_no= findViewById(R.id.editText11);
        choose_issue = findViewById(R.id.editText12);
        choose_category = findViewById(R.id.editText13);
        message = findViewById(R.id.editText2);
        // These views, not the EditTexts, receive the clicks that open the issue and category
        // pickers.
        choose_issue_constraint  = findViewById(R.id.view1);
        chhose_category_constraint = findViewById(R.id.view);
        submit = findViewById(R.id.submit);
        // A missing key fills the field with "", which hasInvalidFields then reports as empty.
        name.setText(shared.getString("full_name",""));
        email.setText(shared.getString("email",""));
    }
    View choose_issue_constraint,chhose_category_constraint;
    public void click_function(){
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag "from_lunchpad" is stored as "false" before TaskListActivity is started
                // with the company name extra.
                WriteUsPage.this.finish();
                Intent it = new Intent(getBaseContext(),TaskListActivity.class);
                it.putExtra("company_name", Config.COMAPNY_NAME);
                preference_db.putString("from_lunchpad","false");
                startActivity(it);

            }
        });


        chhose_category_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_category();

            }
        });

        choose_issue_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_issue();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The request is sent only when every check passes.
              if(!(hasInvalidFields())){
                    send_request();
              }
            }
        });
    }

    // Returns true when any field is invalid
    public boolean hasInvalidFields(){
        // The combined test fails as soon as any field is empty, the mobile length is not 10 or
        // the email misses the pattern. Each check is then repeated on its own so every failing
        // field gets its own error, and the user sees all problems at once.
        boolean invalid=true;
        if(name.getText().toString().trim().equals("") ||
                email.getText().toString().trim().equals("") ||
                mobile_no.getText().toString().trim().equals("")||
                choose_issue.getText().toString().trim().equals("")||
                choose_category.getText().toString().trim().equals("")||
                message.getText().toString().trim().equals("")||
                mobile_no.getText().toString().length()!=10||
                !(email.getText().toString().trim().matches(emailPattern)))
        {
            if(name.getText().toString().trim().equals("")){ name.setError("Please Enter Name"); }
            if(email.getText().toString().trim().equals("")){ email.setError("Please Enter Email"); }
            if(mobile_no.getText().toString().trim().equals("")){ mobile_no.setError("Please Enter Mobile Number");}
            if(choose_category.getText().toString().trim().equals("")){choose_category.setError("Please Choose category");}
            if(choose_issue.getText().toString().trim().equals("")){choose_issue.setError("Please Choose issue");}
            if(message.getText().toString().trim().equals("")){message.setError("Please Enter Message");}
            // Only the character count is tested, so "987654321" (9 characters) gets this error
            // and "9876543210" passes.
            if(mobile_no.getText().toString().trim().length()!=10){mobile_no.setError("mobile Number must be 10 digit");}
            if(!(email.getText().toString().trim().matches(emailPattern))){email.setError("Please Enter valid Email");}
            return true;

        }else {
            // Reaching here means every check passed, so false lets the submit handler call
            // send_request.
            invalid=false;
        }
        return invalid;

    }

    public  void send_request(){
        // The dialog opens before the request is built, and every callback path below dismisses
        // it: success, a failed read of "msg", and the error listener.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        JSONObject jsonBody = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever keys were
        // added. The values are sent untrimmed, as typed.
        try {

            jsonBody.put("UserEmail",email.getText().toString());
            jsonBody.put("MobileNo",mobile_no.getText().toString());
            jsonBody.put("companyId",Config.COMAPNY_ID);
            jsonBody.put("auth_token",auth_token);
            jsonBody.put("Issue",choose_issue.getText().toString());
            jsonBody.put("IssueDescription",message.getText().toString());
            jsonBody.put("IssueCategory",choose_category.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, Config.CLOUD_DOMAIN_URL+"/writeToUs.json", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // Dismissing first closes the dialog even if "msg" is missing. In that
                            // case getString throws, and the catch skips the toast and the
                            // navigation.
                            progressDialog.dismiss();
                            Toast.makeText(WriteUsPage.this,response.getString("msg").toString() , Toast.LENGTH_SHORT).show();
                            // This activity is not finished here, so it stays on the back stack
                            // under TaskListActivity.
                            Intent it = new Intent(WriteUsPage.this,TaskListActivity.class);
                            startActivity(it);

                        }catch (Exception e){ progressDialog.dismiss(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the dialog, and the form keeps its contents
                // so the user can submit again.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                return params;
            }

        };
        // Queued on the application-wide Volley queue, so this method returns at once and the
        // listeners run when the response arrives.
        MyApplication.getInstance().getRequestQueue().add(jor);
    }
    public void choose_issue(){
        // The tapped position indexes this array, so the label itself, not an id, becomes the
        // issue text that is sent.
        String items[]={"SignUp","LogIn","Crash","Create Project","Create Task","Edit Task",
                "Delete Task","Add Time Entry","File Attachment","Download file","Invite New User","Update Profile"};
        final String issuse_id[]={"1","2"};
        final ActionSheetDialog dialog = new ActionSheetDialog(WriteUsPage.this, items, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                 // items can be read inside the listener because it is effectively final.
                 choose_issue.setText(items[position]);
                 dialog.dismiss();
            }
        });

    }
    public void choose_category(){
        // Each label picked here is sent as "IssueCategory" by send_request.
        String items[]={"Projects","Tasks","Tasks List","Task Type","Sprint","Users", "Time Entry","Profile","Files", "Push Notifications"};
        final ActionSheetDialog dialog = new ActionSheetDialog(WriteUsPage.this, items, null);
        dialog.title("Choose One :").titleTextSize_SP(15.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is filled only through this picker, and dismissing the dialog after
                // setText ends the selection.
                choose_category.setText(items[position]);
                dialog.dismiss();
            }
        });

    }
}

/*
 * Shows one teacher leave request, passed entirely through Intent extras, and lets the user
 * approve or reject it on the server. onCreate fills the text views and profile image, then uses
 * the status string to choose which action buttons to show. Each button opens a confirmation
 * dialog whose Yes calls setApprovedLeave with the new status. setApprovedLeave posts that status
 * and the leave id through the shared Volley queue. When the response reports "success" as "1", it
 * hides both buttons and shows the new status.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewTeacherLeaveActivity extends AppCompatActivity {
    TextView tv_status, tv_details, tv_title, tv_mobile_no, tv_name, tv_todate, tv_formdate;
    ImageView iv_profilepic;
    /**
     * Filled from the Intent extras; status drives button visibility and leaveid is sent with
     * every status update.
     */
    String status, details, title, mobile_no, name, img_uri, todate, fromdate, leaveid;
    Button btn_approved, btn_reject;
    CatLoadingView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_teacher_leave);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_status = (TextView)findViewById(R.id.tv_status);
        tv_details = (TextView)findViewById(R.id.tv_details);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_mobile_no = (TextView)findViewById(R.id.tv_mobile_no);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_todate = (TextView)findViewById(R.id.tv_todate);
        tv_formdate = (TextView)findViewById(R.id.tv_formdate);
        iv_profilepic = (ImageView)findViewById(R.id.iv_profile_pic);
        btn_approved = (Button) findViewById(R.id.btn_approved);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        // status must be present, because status.equals is called on it below; getString returns
        // null for a missing key.
        status = getIntent().getExtras().getString("status");
        details = getIntent().getExtras().getString("leave_description");
        title = getIntent().getExtras().getString("leave_title");
        mobile_no = getIntent().getExtras().getString("mobile_no");
        name = getIntent().getExtras().getString("teacher_full_name");
        img_uri = getIntent().getExtras().getString("image");
        todate = getIntent().getExtras().getString("to_date");
        fromdate = getIntent().getExtras().getString("from_date");
        leaveid = getIntent().getExtras().getString("leave_id");
        tv_status.setText(status);
        tv_details.setText(details);
        tv_title.setText(title);
        tv_mobile_no.setText(mobile_no);
        tv_name.setText(name);
        tv_todate.setText(todate);
        tv_formdate.setText(fromdate);
        // The image name is appended to IMG_URL_Teacher, and the profilepic drawable is shown
        // while Picasso loads it.
        Picasso.with(this).load(ConnectionUtils.IMG_URL_Teacher + img_uri).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.profilepic)).into(iv_profilepic);
        // Both buttons start hidden, and the chain below decides which to reveal.
        btn_approved.setVisibility(View.GONE);
        btn_reject.setVisibility(View.GONE);
        // Only an exact "pending" shows both buttons; any status not matched by the two tests
        // keeps both hidden.
        if (status.equals("pending")) {
            btn_approved.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.VISIBLE);
        } else if (status.equals("reject")) {
            btn_approved.setVisibility(View.GONE);
            btn_approved.setVisibility(View.VISIBLE);
        } else {
            btn_approved.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
        }
        // Approval goes through a confirmation dialog; setCancelable(false) means only Yes or No
        // closes it.
        btn_approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewTeacherLeaveActivity.this);
                builder.setMessage("Are you sure to accept this leave?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "approved" is both the value sent to the server and the text shown in
                        // tv_status on success.
                        setApprovedLeave("approved");
                    }
                });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewTeacherLeaveActivity.this);
                builder.setMessage("Are you sure to reject this  leave?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "reject" is also checked in the response handler to choose the rejection
                        // toast.
                        setApprovedLeave("reject");
                    }
                });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
    /**
     * The parameter shadows the status field, so the toast, tv_status and getParams all use the
     * new value while the field keeps the original extra. A new loading dialog is created on each
     * call.
     */
    public void setApprovedLeave(final String status) {
        mView = new CatLoadingView();
        mView.setCancelable(false);
        mView.show(getSupportFragmentManager(), "Loading");
        StringRequest approvedLeave = new StringRequest(Request.Method.POST, ConnectionUtils.URI_ApprovedLeave, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Dismissed before parsing so the dialog closes whatever the response holds.
                    mView.dismiss();
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("stringResponse   ", s);
                    // The "success" value must read as exactly "1"; a missing key throws into the
                    // catch, which shows no toast.
                    if (jsonObject.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext(), status.equals("reject") ? "Leave rejected.." : "Leave approved..", Toast.LENGTH_SHORT).show();
                        // Hiding both buttons prevents a second update for the same leave from
                        // this screen.
                        btn_approved.setVisibility(View.GONE);
                        btn_reject.setVisibility(View.GONE);
                        tv_status.setText(status);
                    } else {
                        // Any other success value leaves the buttons visible so the user can try
                        // again.
                        Toast.makeText(getApplicationContext(), "try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mView.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // "adminid" is always "12"; status and leaveid vary per call.
                params.put("adminid", "12");
                params.put("status", status);
                params.put("leaveid", leaveid);
                return params;
            }
        };
        // 60000 ms for one attempt; with zero retries the backoff multiplier is never used.
        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvedLeave.setRetryPolicy(policy);
        // Caching is off so every status change reaches the server.
        approvedLeave.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(approvedLeave);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; super still handles every item.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

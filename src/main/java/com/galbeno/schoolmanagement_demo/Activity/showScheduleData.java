/*
 * Shows one schedule entry whose details arrive as Intent extras, then loads that entry's message
 * thread from the server and lets the user post replies to it. onCreate reads the extras, fills
 * the text views, builds the progress HUD and calls getReason. getReason POSTs srno and appends
 * one TextView per returned message to the ll_msg layout. The send button calls msg_Send, which
 * POSTs the reply with sendby "D" and appends it to the same layout once the server answers "1".
 * Both requests read the srno and t_id fields set in onCreate, so those must be assigned before
 * either request is queued.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class showScheduleData extends AppCompatActivity {
    TextView std,sub,sec,teacher,chapter,fromdate,todate;
    /**
     * Copied from the Intent extras in onCreate; srno identifies the schedule entry in both server
     * calls and t_id goes only with replies.
     */
    String standard,section,subject,t_id,srno,std_id,sec_id,sub_id,lesson,from,to,teacher_name;
    /**
     * Built in onCreate before getReason runs, because getReason shows it; only the thread load
     * uses it, not msg_Send.
     */
    KProgressHUD hud;
    Button send;
    EditText reply;
    /**
     * Holds the last "msg" parsed by getReason's loop; msg_Send keeps its own local copy instead.
     */
    String message;
    /**
     * Message rows are only ever appended here; nothing in this class removes them, so each
     * getReason call would add its full result again.
     */
    LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_schedule_data);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Schedule Details");
        linearLayout = (LinearLayout) findViewById(R.id.ll_msg);
        reply = (EditText) findViewById(R.id.ed_reply);
        chapter = (TextView) findViewById(R.id.tv_chapter);
        fromdate = (TextView) findViewById(R.id.tv_from);
        todate = (TextView) findViewById(R.id.tv_to);
        std = (TextView) findViewById(R.id.tv_std);
        sec = (TextView) findViewById(R.id.tv_sec);
        sub = (TextView) findViewById(R.id.tv_sub);
        teacher = (TextView) findViewById(R.id.tv_teacher);
        send = (Button) findViewById(R.id.btn_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing, but whitespace-only text has a length above zero
                // and is sent.
                if(reply.getText().length()>0){
                    msg_Send();
                    reply.setText("");
                }
            }
        });
        // getExtras() must be non-null here; a missing key yields null for that field.
        srno = getIntent().getExtras().getString("srno");
        std_id = getIntent().getExtras().getString("std_id");
        sec_id = getIntent().getExtras().getString("sec_id");
        sub_id = getIntent().getExtras().getString("sub_id");
        standard = getIntent().getExtras().getString("std");
        section = getIntent().getExtras().getString("sec");
        subject = getIntent().getExtras().getString("sub");
        t_id = getIntent().getExtras().getString("t_id");
        teacher_name = getIntent().getExtras().getString("t_name");
        lesson = getIntent().getExtras().getString("chapter");
        from = getIntent().getExtras().getString("from");
        to = getIntent().getExtras().getString("to");
        // Cancellable, so back dismisses the spinner, but the queued request still runs and its
        // listener still appends rows.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        std.setText(standard);
        sec.setText(section);
        sub.setText(subject);
        teacher.setText(teacher_name);
        chapter.setText(lesson);
        fromdate.setText(from);
        todate.setText(to);
        // Called last, after the HUD exists and the header fields are shown.
        getReason();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The Up arrow enabled in onCreate finishes this screen rather than navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the thread for srno with one POST. The HUD stays up until a response or error arrives.
     * On success each element of "schedule_details" becomes one row in the ll_msg layout, in array
     * order.
     */
    public void getReason(){
        hud.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_getmessage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        try {
                            // Dismissed before parsing so the spinner closes even when the body is
                            // not valid JSON; the catch dismisses again.
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            // A body without a "schedule_details" array throws here, is caught
                            // below, and no rows are added.
                            JSONArray jsonArray = jsonObject.getJSONArray("schedule_details");
                            Log.v("xxxxx","onResponse: "+ServerResponse);
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                // The value is discarded, but getString still throws if an element
                                // lacks "id", which ends the loop early.
                                data.getString("id");
                                message = data.getString("msg");
                                String sendby = data.getString("sendby");
                                TextView tv = new TextView(getApplicationContext());
                                // Only "T" is labelled Teacher; any other value, including the "D"
                                // that msg_Send sends, gets Principal. For example, sendby "D"
                                // with msg "ok" shows "Principal :\tok".
                                if(sendby.equals("T")){
                                    tv.setText("Teacher :\t"+message);
                                    LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp11.setMargins(1, 1, 1, 1);
                                    // This is the View which you want to add to the LinearLayout
                                    tv.setLayoutParams(lp11);
                                }else {
                                    tv.setText("Principal :\t"+message);
                                    LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp11.setMargins(1, 1, 1, 1);
                                    // This is the View which you want to add to the LinearLayout
                                    tv.setLayoutParams(lp11);
                                }
                                    tv.setTextColor(getResources().getColor(R.color.black));
                                // A failure on a later element leaves the rows already added in
                                // place.
                                linearLayout.addView(tv);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            hud.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hud.dismiss();
                        Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // srno is the only parameter; getParams reads the field when Volley builds the
                // body.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("srno", srno);
                return hashMap;
            }
        };
        int socketTimeout = 60000;//60 seconds
        // A 60000 ms timeout with zero retries means one attempt; the backoff multiplier then has
        // no effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Caching off, so every call goes to the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts one reply without the HUD. The reply is shown locally only after the server confirms
     * it, so a failed send leaves the thread unchanged apart from a toast.
     */
    public void msg_Send(){
        // Read here before the click handler clears the field. getParams and onResponse of this
        // request both use this copy later, so a second reply cannot change it.
        final String msg=reply.getText().toString();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_send_msg,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            Log.i("", "onResponse: " + jsonObject.toString());
                            // Android's getString turns a numeric 1 into "1" as well. A missing
                            // "success" key throws, is caught below, and nothing is shown.
                            if (jsonObject.getString("success").equals("1")) {
                                TextView tv = new TextView(getApplicationContext());
                                // Labelled Principal to match how getReason labels any sendby
                                // other than "T".
                                tv.setText("Principal :\t"+msg);
                                LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp11.setMargins(1, 1, 1, 1);
                                // This is the View which you want to add to the LinearLayout
                                tv.setLayoutParams(lp11);
                                tv.setTextColor(getResources().getColor(R.color.black));
                                linearLayout.addView(tv);
                            } else {
                                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<>();
                // The same srno goes under key "id" here, whereas getReason sends it as "srno".
                hashMap.put("id", srno);
                hashMap.put("msg", msg);
                hashMap.put("sendby", "D");
                hashMap.put("tid", t_id);

                return hashMap;
            }
        };
        // One 30-second attempt, no retries.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

}

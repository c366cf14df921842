/*
 * Shows one parent complaint, passed in through intent extras, and lets the user dial the parent,
 * send a reply, or delete the complaint. Reply and delete each send a form-encoded POST through
 * the app-wide Volley queue from MyApplication. The shared CatLoadingView is shown before a
 * request is queued and is dismissed in whichever callback runs. A reply is tied to the complaint
 * by srno and to the parent by parent_id, while delete sends only srno, as complaintid. Only a
 * successful delete closes the screen.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class ViewComplaintActivity extends AppCompatActivity {
   TextView txtMobileno,txtParentName,txtstandardsection,txtComplaintDetails,txtDate;
    /**
     * All of these are copied from the intent once in onCreate. srno is the complaint's key for
     * both server calls; parent_id is used only by the reply.
     */
    String srno,comapint,create_date,parent_name,mobile,parent_id,standardsection;
    ImageView delete_img,call_img;
    EditText Replyhere;
    Button Reply;
    /**
     * One loading dialog is reused by both requests. It is non-cancelable, so the user cannot
     * close it while a request is pending.
     */
    CatLoadingView mView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_complaint);
        mView=new CatLoadingView();
        mView.setCancelable(false);
        // These reads need the intent to carry extras. A missing key yields null, which the text
        // views show as empty text.
        srno= getIntent().getExtras().getString("srno");
        comapint= getIntent().getExtras().getString("comapint");
        create_date= getIntent().getExtras().getString("create_date");
        parent_name= getIntent().getExtras().getString("parent_name");
        mobile= getIntent().getExtras().getString("mobile");
        parent_id= getIntent().getExtras().getString("parent_id");
        standardsection= getIntent().getExtras().getString("standardsection");

        txtMobileno=(TextView)findViewById(R.id.txtMobileno);
        txtParentName=(TextView)findViewById(R.id.txtParentName);
        txtstandardsection=(TextView)findViewById(R.id.txtstandardsection);
        txtComplaintDetails=(TextView)findViewById(R.id.txtComplaintDetails);
        txtDate=(TextView)findViewById(R.id.txtDate);
        Replyhere=(EditText)findViewById(R.id.Replyhere);
        Reply=(Button) findViewById(R.id.Reply);
        delete_img=(ImageView)findViewById(R.id.delete_img);
        call_img=(ImageView)findViewById(R.id.call_img);
        txtMobileno.setText(mobile);
        txtDate.setText(create_date);
        txtParentName.setText(parent_name);
        txtComplaintDetails.setText(comapint);
        txtstandardsection.setText("Standard&Section: "+standardsection);

        call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The stored number is treated as having no country code, so "+91" is put in front
                // of it. ACTION_DIAL opens the dialer with the number filled in and does not place
                // the call itself.
                String number = "+91"+mobile;
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                startActivity(phoneIntent);
            }
        });
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ViewComplaintActivity.this);
                // Cancelling is turned off on the builder and again on the created dialog, and
                // touches outside it do nothing, so only Yes or No closes it.
                builder.setCancelable(false);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure to delete this complaint..!");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Yes starts the delete request; No only closes the dialog.
                                deleteComplaint();

                            }
                        })

                        .setNegativeButton("No ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);


            }
        });

        Reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is checked after trimming, so a reply of only spaces is refused.
                if(Replyhere.getText().toString().trim().length()>0 )
                {
                    mView.show(getSupportFragmentManager(),"Loading");
                    // Posts to URL_MessageReply while the non-cancelable loader covers the screen
                    // until either callback dismisses it.
                    StringRequest myReq = new StringRequest(Request.Method.POST, ConnectionUtils.URL_MessageReply, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            mView.dismiss();

                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                Log.i("", "onResponse: "+jsonObject.toString());
                                // getString returns the text form of the value, so both "1" and a
                                // numeric 1 count as success. Any other value shows "server
                                // error", and a missing key throws a JSONException, which is
                                // handled below.
                                if (jsonObject.getString("success").equals("1"))
                                {
                                    // Clearing the field after success means the next tap fails
                                    // the empty check until new text is typed.
                                    Replyhere.setText("");
                                    Toast.makeText(getApplicationContext(),"Message Sent Successfully ",Toast.LENGTH_SHORT).show();
                                }else {
                                    mView.dismiss();
                                    Toast.makeText(getApplicationContext(),"server error",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                mView.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            mView.dismiss();
                            Toast.makeText(getApplicationContext(),"Could not connect",Toast.LENGTH_LONG).show();
                            Log.e("Volley", error.toString());

                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            params.put("Reply",Replyhere.getText().toString().trim());
                              params.put("parent_id",parent_id);
                              params.put("srno",srno);


                            return params;
                        }
                    };
                    // Makes a single attempt: a 30-second timeout and zero retries, so the backoff
                    // multiplier never applies. A timeout ends in onErrorResponse.
                    myReq.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    myReq.setShouldCache(false);
                    MyApplication.getInstance().addToReqQueue(myReq);
                }else {
                    Replyhere.setError("Please write message");
                }
            }
        });

    }

    /**
     * Sends this complaint's srno as "complaintid". If "success" is "1" it shows a toast and
     * finishes the activity; any other value keeps the screen open with a try-later message. It is
     * called only from the Yes button of the delete dialog.
     */
    public void deleteComplaint() {
        mView.show(getSupportFragmentManager(),"");

        StringRequest myReq = new StringRequest(Request.Method.POST, ConnectionUtils.URL_deleteComplaint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The loader is dismissed before parsing, so it closes even if parsing throws.
                    mView.dismiss();
                    Log.v("xxxxxx", ""+response);
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("success").equals("1") )
                    {
                        Toast.makeText(getApplicationContext(),"Delete complaint successfully",Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(),"Please try after sometime",Toast.LENGTH_LONG).show();
                    }



                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mView.dismiss();
                Log.v("xxxxxx", ""+error);
                Toast.makeText(getApplicationContext(),"Could not connect",Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("complaintid",srno);

                return params;
            }
        };
        // Uses the same single-attempt policy as the reply, but with a 60-second timeout.
        myReq.setRetryPolicy(new DefaultRetryPolicy(60000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myReq.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(myReq);

    }
}

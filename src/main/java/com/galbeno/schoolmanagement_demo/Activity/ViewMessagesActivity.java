/*
 * Fetches and lists the messages stored on the server for the teacher, parent and student ids
 * passed in the launching Intent. onCreate reads six string extras, fills the header views and
 * calls getMessageData. getMessageData shows a loading dialog that the user cannot cancel, then
 * posts the three ids through the app-wide Volley queue. The response callback rebuilds the shared
 * list field from the JSON array and only then attaches a new MessageAdapter, which reads that
 * same field for every row.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewMessagesActivity extends AppCompatActivity {
    TextView tv_teachername, parentnames;
    /**
     * The names are only displayed; the three ids are sent as POST parameters from getParams.
     */
    String teachername, parentname, studentname, teacherid, parentid, studentid;
    ListView listview;
    /**
     * Null until the first response arrives, then replaced on each response; MessageAdapter reads
     * this field directly rather than holding its own copy.
     */
    ArrayList<MessagePojo> list;
    /**
     * Created once here and reused by getMessageData; every callback path dismisses it.
     */
    CatLoadingView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_messages);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        // getString returns null for a missing key, and such nulls flow unchanged into the header
        // text and the request parameters.
        teachername = getIntent().getExtras().getString("teachername");
        parentname = getIntent().getExtras().getString("parentname");
        studentname = getIntent().getExtras().getString("studentname");
        parentid = getIntent().getExtras().getString("parentid");
        teacherid = getIntent().getExtras().getString("teacherid");
        studentid = getIntent().getExtras().getString("studentid");
        tv_teachername = (TextView) findViewById(R.id.tv_teachername);
        parentnames = (TextView) findViewById(R.id.parentname);
        listview = (ListView) findViewById(R.id.listview);
        tv_teachername.setText(teachername);
        // A parent name "A" and student name "B" render as "A(B)".
        parentnames.setText(parentname + "(" + studentname + ")");
        getMessageData();
    }

    public void getMessageData() {
        // Shown before the request is queued, so it covers the whole round trip.
        mView.show(getSupportFragmentManager(), "Loading");
        StringRequest displaymessage = new StringRequest(Request.Method.POST, ConnectionUtils.URl_getMessagesAll, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Dismissed first so the dialog closes even when parsing throws; the catch
                    // below dismisses as well.
                    mView.dismiss();
                    // A new list per response, so entries from an earlier load are never kept.
                    list = new ArrayList<MessagePojo>();
                    // The key must match the server's spelling "messges_info" exactly; a missing
                    // key throws and is handled by the catch.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("messges_info");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        MessagePojo pojo = new MessagePojo();
                        // getString throws if either field is absent, which abandons the whole
                        // response rather than skipping one entry.
                        pojo.setCreated_on(object.getString("created_on"));
                        pojo.setMessage(object.getString("message"));
                        list.add(pojo);
                    }
                    // With no messages the list is hidden and its adapter detached.
                    if(list.size() == 0)
                    {
                        listview.setVisibility(View.GONE);
                        listview.setAdapter(null);
                    }
                    else {
                        listview.setVisibility(View.VISIBLE);
                        // Built only after the list is complete, because the adapter reads the
                        // outer list field.
                        MessageAdapter adapter = new MessageAdapter();
                        listview.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    mView.dismiss();
                    Log.v("", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // Reached on connection failure, timeout or an HTTP error status.
                Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // "adminid" is always "12"; the other three values come from the Intent extras.
                params.put("adminid", "12");
                params.put("teacherid", teacherid);
                params.put("parentid", parentid);
                params.put("studentid", studentid);
                return params;
            }
        };
        // 60000 ms per attempt; with a retry count of 0 Volley makes one attempt, so the backoff
        // multiplier is never applied.
        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        displaymessage.setRetryPolicy(policy);
        // Caching is off so each visit fetches the current messages from the server.
        displaymessage.setShouldCache(false);
        // The request runs asynchronously, and both listeners are called later.
        MyApplication.getInstance().addToReqQueue(displaymessage);
    }

    /**
     * Holds one message's raw strings; created_on stays unparsed until a row is drawn.
     */
    class MessagePojo {
        String message, created_on;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }
    }

    public class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when there is no recycled view; the Holder constructor
            // stores itself as the view's tag, so getTag below works for new and recycled rows
            // alike.
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.message_single_layout, null);
                new Holder(view);
            }
            MessagePojo pojo = list.get(i);
            Holder holder = (Holder) view.getTag();
            holder.msg.setText("Msg : " + pojo.getMessage());
            // The 24-hour created_on text is parsed here and re-rendered below as abbreviated
            // month, day, year and 12-hour time with an AM/PM marker.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String input = pojo.getCreated_on();
            Date date = null;
            try {
                date = parseFormat.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
            String output = newDateFormat.format(date);
            holder.txtDate.setText(output);
            return view;
        }

        /**
         * Caches the two TextViews so findViewById runs once per inflated row rather than on every
         * bind.
         */
        class Holder {
            TextView msg, txtDate;

            public Holder(View view) {
                msg = (TextView) view.findViewById(R.id.msg);
                txtDate = (TextView) view.findViewById(R.id.txtDate);
                view.setTag(this);
            }
        }
    }
}

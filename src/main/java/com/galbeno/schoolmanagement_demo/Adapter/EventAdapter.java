/*
 * Backs a list view of events held in the caller's ArrayList of EventPojo, binding date,
 * description and title into rows inflated from layout_event_list. Tapping a row opens
 * EventShowActivity with the event's text and image names as extras. Tapping the row's delete icon
 * calls DeleteAlert. DeleteAlert POSTs the event's title, description and date, and on success
 * removes that event from the shared list, redraws, and starts DrawerActivity. The ProgressBar
 * handed in is shown while a delete is pending and hidden on every outcome.
 */
package com.galbeno.schoolmanagement_demo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.EventShowActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.EventPojo;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventAdapter extends BaseAdapter {

    Context context;
    /**
     * Stored by reference, so removals made here also change the list the caller passed in.
     */
    ArrayList<EventPojo> list;
    ProgressBar p_bar;

    public EventAdapter(ArrayList<EventPojo> list, Context context,ProgressBar p_bar) {
        this.context = context;
        this.list = list;
        this.p_bar = p_bar;
    }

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
        // The id is just the position, so ids of later rows shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled views already carry their holder as a tag; only a freshly inflated view needs a
        // new one.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.layout_event_list, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);

        }

        // Works because the ViewHolder constructor set itself as this view's tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final EventPojo pj = list.get(position);

        holder.txtEventDate.setText(pj.getEvent_date());
        holder.txtEventDetails.setText(pj.getEvent_desc());
        holder.txtEventTitle.setText(pj.getEvent_title());

        // Both listeners are replaced on every bind, so a recycled view always acts on the event
        // now shown in it, not the one it held before.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAlert(pj.getEvent_title(),pj.getEvent_desc(),pj.getEvent_date(),position);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EventShowActivity.class);
                intent.putExtra("date",pj.getEvent_date());
                intent.putExtra("details",pj.getEvent_desc());
                intent.putExtra("title",pj.getEvent_title());
                intent.putExtra("imgname",pj.getImage());
                intent.putExtra("imgname_one",pj.getImage_name_one());
                intent.putExtra("imgname_two",pj.getImage_name_two());
                // Needed because context may not be an Activity; starting an activity from a plain
                // Context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    public void deleteAssignment(String id, int position){

    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view rather than on
     * every bind.
     */
    class ViewHolder {

        TextView txtEventDetails,txtEventTitle,txtEventDate;
        ImageView iv_delete;

        protected ViewHolder(View view) {
            txtEventDetails = (TextView) view.findViewById(R.id.txtEventDetails);
            txtEventTitle = (TextView) view.findViewById(R.id.txtEventTitle);
            txtEventDate = (TextView) view.findViewById(R.id.txtEventDate);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(this);

        }
    }
    /**
     * Sends the delete at once, with no confirmation step. The server gets only title, description
     * and date to find the event. On success "1" the row tapped is removed and DrawerActivity is
     * opened.
     */
    private void DeleteAlert(final String event_title, final String event_desc, final String event_date, final int pos) {
        final String URL = ConnectionUtils.URL_deleteEvents;
        // The object is captured now so the success handler removes this event even if positions
        // change before the reply. For example, deleting at position 1 of [A,B,C] captures B, and
        // remove(B) still finds it after A is gone.
        final EventPojo item = list.get(pos);
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                (URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        try {
                            // Hidden before parsing so the bar disappears even when the body fails
                            // to parse.
                            p_bar.setVisibility(View.GONE);
                            Log.i("", "SendAssignment: " + ServerResponse);
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            Log.i("", "SendAssignment1: " + jsonObject.toString());
                            if (jsonObject.getString("success").equals("1")) {
                                list.remove(item);
                                Toast.makeText(context, "Event Deleted!", Toast.LENGTH_SHORT).show();
                                // Redraws the list before DrawerActivity is started on top of it.
                                EventAdapter.this.notifyDataSetChanged();
                                Intent intent = new Intent(context,DrawerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            p_bar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        p_bar.setVisibility(View.GONE);
                        Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("event_title",event_title);
                hashMap.put("event_desc",event_desc);
                hashMap.put("event_date",event_date);

                return hashMap;
            }
        };
        // One 30-second attempt with no retries; caching is off so the POST always reaches the
        // server.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

}

/*
 * Backs a list view of school notices from the caller's ArrayList, using school_notice_row_layout
 * rows with the teacher and subject views hidden and the title, date and "Notice : "-prefixed
 * description filled in. Tapping a row opens NoticeSchoolViewDetailsActivity with every notice
 * field as an extra. Tapping the delete icon calls DeleteAlert, which POSTs title, description and
 * date. On success DeleteAlert removes that notice from the shared list, redraws, and starts
 * DrawerActivity. The ProgressBar passed in is shown for the pending delete and hidden on each
 * outcome.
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
import com.galbeno.schoolmanagement_demo.Activity.NoticeSchoolViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.SchoolNoticePojo;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolNoticeDetailAdapter extends BaseAdapter {

    Context context;
    /**
     * Shared with the caller by reference; DeleteAlert removes from this same list.
     */
    ArrayList<SchoolNoticePojo> list;
    ProgressBar p_bar;

    public SchoolNoticeDetailAdapter(Context context, ArrayList<SchoolNoticePojo> list,ProgressBar p_bar) {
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
        // Position doubles as the id, so ids after a removed notice shift down by one.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // getItemViewType is not overridden, so BaseAdapter gives every row type 0; this count
        // only sets how many recycler pools exist. For example, 5 notices gives 5 pools.
        return getCount();
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        // A recycled row keeps its Holder tag from the first inflate.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.school_notice_row_layout, null);
            // the holder attaches itself to the view as its tag
            new Holder(convertView);
        }

        final SchoolNoticePojo pojo_item = list.get(position);
        Holder holder = (Holder) convertView.getTag();
        // The empty-string concatenation shows a null date as the text "null".
        holder.txtAssignmentDate.setText(""+pojo_item.getNotice_date());
        // Hidden on every bind; no code here makes these views visible again.
        holder.txtTeacherName.setVisibility(View.GONE);
        holder.txtAssignmentDetails.setText("Notice : " + pojo_item.getDescription());
        holder.txtSubjectName.setVisibility(View.GONE);
        holder.txtAssignmentTitle.setText("" + pojo_item.getTitle());

        // Rebound each time so a recycled row deletes the notice now shown in it.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured from this bind; the notice at it is the one removed on
                // success.
                DeleteAlert(pojo_item.getTitle(), pojo_item.getDescription(),
                        pojo_item.getNotice_date(), position);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeSchoolViewDetailsActivity.class);
                intent.putExtra("notice_id",pojo_item.getNotice_id());
                intent.putExtra("title",pojo_item.getTitle());
                intent.putExtra("notice_created_date",pojo_item.getNotice_created_date());
                intent.putExtra("standard_id",pojo_item.getStandard_id());
                intent.putExtra("standard",pojo_item.getStandard());
                intent.putExtra("description",pojo_item.getDescription());
                intent.putExtra("notice_date",pojo_item.getNotice_date());
                intent.putExtra("notice_image",pojo_item.getNotice_image());
                intent.putExtra("notice_imageOne",pojo_item.getNotice_imageOne());
                intent.putExtra("notice_imageTwo",pojo_item.getNotice_imageTwo());
                // Lets the activity start when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Looks up each child view once and stores itself as the row's tag for later binds.
     */
    class Holder {

        TextView txtSubjectName, txtAssignmentDate, txtAssignmentDetails, txtTeacherName, txtAssignmentTitle;
        ImageView iv_delete;
        public Holder(View view) {
            txtSubjectName = (TextView) view.findViewById(R.id.txtSubjectName);
            txtAssignmentDate = (TextView) view.findViewById(R.id.txtAssignmentDate);
            txtAssignmentDetails = (TextView) view.findViewById(R.id.txtAssignmentDetails);

            txtTeacherName = (TextView) view.findViewById(R.id.txtTeacherName);
            txtAssignmentTitle = (TextView) view.findViewById(R.id.txtAssignmentTitle);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(this);
        }
    }

    private void DeleteAlert(final String title, final String description, final String notice_date, final int pos) {
        final String URL = ConnectionUtils.URL_deleteNotice;
        // Captured before the request so the success path removes this exact object by equality,
        // whatever its position by then.
        final SchoolNoticePojo item = list.get(pos);
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                (URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        try {
                            // Hidden before parsing so a malformed body still clears the bar.
                            p_bar.setVisibility(View.GONE);
                            Log.i("", "SendAssignment: " + ServerResponse);
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            Log.i("", "SendAssignment1: " + jsonObject.toString());
                            if (jsonObject.getString("success").equals("1")) {
                                // item is the notice tapped. After the removal the list is redrawn
                                // and DrawerActivity is opened.
                                list.remove(item);
                                Toast.makeText(context, "Event Deleted!", Toast.LENGTH_SHORT).show();
                                SchoolNoticeDetailAdapter.this.notifyDataSetChanged();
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

                // The server finds the notice from these three values only; the notice_id the row
                // holds is not sent.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title",title);
                hashMap.put("description",description);
                hashMap.put("notice_date",notice_date);

                return hashMap;
            }
        };
        // A single 30-second attempt with no retries and no caching.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
}

/*
 * Shows approved teacher leave requests in a list. onCreateView shows a loading dialog and calls
 * getData, and onResume calls it again. getData POSTs an admin id and the status "approved" to the
 * teacher-leave endpoint. It parses the response's "teacher_leave" array into LeavePogo rows in
 * the shared list field, which LeaveDetailAdapter reads on every call. An empty array or a network
 * error hides the list and shows tv_Error. Tapping a row opens ViewTeacherLeaveActivity with that
 * leave's fields as extras.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.ViewTeacherLeaveActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherLeaveApporvedFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public TeacherLeaveApporvedFragment() {
    }
    /**
     * onResume follows onCreateView and also runs whenever the fragment comes back to the
     * foreground, for example after returning from ViewTeacherLeaveActivity. Each time, the list
     * is fetched again from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
    /**
     * The loading dialog is created and shown only in onCreateView; the success, parse-failure and
     * error paths all dismiss it.
     */
    CatLoadingView mView;
    View v;
    ListView listview;
    TextView tv_Error;

    /**
     * The views are looked up before getData is called because its callbacks write to listview and
     * tv_Error. setCancelable(false) keeps the back button from closing the dialog, so it stays up
     * until a callback dismisses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=  inflater.inflate(R.layout.fragment_teacher_leave_apporved, container, false);
        getActivity().setTitle("Teacher Leave Details");

        tv_Error=(TextView)v.findViewById(R.id.tv_Error) ;
        listview = (ListView)v. findViewById(R.id.listview);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        mView.show(getFragmentManager(), "Loading");
        getData();
        return v;
    }
    /**
     * A fresh list replaces this field at the start of each response. The adapter reads the field
     * itself on every call, so whichever adapter is attached sees the newest list.
     */
    ArrayList<LeavePogo> list ;

    /**
     * getData sends the request asynchronously and returns as soon as it is queued. The results
     * reach the screen only through the listener or the error listener below.
     */
    public void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,

                ConnectionUtils.URI_GET_TeacherLeaveData,

        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list is made for each response, so rows from an earlier fetch are not
                    // added twice.
                    list = new ArrayList<>();
                    mView.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("teacher_leave");
                    Log.v("xxxxx", "onResponse: "+response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        LeavePogo leavePogo = new LeavePogo();
                        // getString throws when a key is absent. One incomplete entry therefore
                        // ends the parse: no new adapter is set, and the shown one is told of the
                        // rows read so far.
                        leavePogo.setLeave_id(object1.getString("leave_id"));
                        leavePogo.setLeave_title(object1.getString("leave_title"));
                        leavePogo.setLeave_description(object1.getString("leave_description"));
                        leavePogo.setFrom_date(object1.getString("from_date"));
                        leavePogo.setTo_date(object1.getString("to_date"));
                        leavePogo.setTeacher_id(object1.getString("teacher_id"));
                        leavePogo.setStatus(object1.getString("status"));
                        leavePogo.setTeacher_full_name(object1.getString("teacher_full_name"));
                        leavePogo.setMobile_no(object1.getString("mobile_no"));
                        leavePogo.setGender(object1.getString("gender"));
                        leavePogo.setImage(object1.getString("image"));
                        leavePogo.setAddress(object1.getString("address"));

                        list.add(leavePogo);

                    }

                    // For example, {"teacher_leave":[]} has length 0, so the list is hidden and
                    // tv_Error is shown. An adapter from an earlier fetch stays attached, but it
                    // is hidden.
                    if(jsonArray.length()==0){
                        listview.setVisibility(View.GONE);
                        tv_Error.setVisibility(View.VISIBLE);
                    }else {
                        listview.setVisibility(View.VISIBLE);
                        tv_Error.setVisibility(View.GONE);
                        // Setting a new adapter makes the ListView read the count and the
                        // view-type count again.
                        LeaveDetailAdapter adapter = new LeaveDetailAdapter();
                        listview.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    // The catch also takes the cases where the body is not JSON or has no
                    // "teacher_leave" array. In those cases list is already a new empty list, so
                    // notifying the old adapter clears the rows it shows.
                    ex.printStackTrace();
                    mView.dismiss();
                    if (listview.getAdapter() != null) {
                        ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        mView.dismiss();
                        // The reply can arrive after the fragment has been detached, when
                        // getActivity returns null and no Toast can be built. So the method stops
                        // right after dismissing the dialog.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(),"Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", e.toString());
                        tv_Error.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The values go as form fields. The pending tab sends the same admin id with the
                // status "pending", so status is the only field that differs between the two
                // requests.
                params.put("adminid", "12");
                params.put("status", "approved");
                return params;
            }
        };

        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above gives a single attempt with a 60000 ms timeout and 0 retries, so
        // the backoff multiplier never applies. Turning off caching means every getData call goes
        // to the server instead of reusing a stored response.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * The adapter keeps no data of its own; getCount and getItem read the fragment's list field at
     * the time each call is made.
     */
    public class LeaveDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public LeavePogo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The ListView reads this value when the adapter is set. getItemViewType is not
         * overridden, so every row reports type 0.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // convertView is null only when the ListView has no row to reuse. The Holder
            // constructor tags the new view with itself, so the getTag below always finds a Holder
            // for rows inflated here.
            if (view == null) {
                // View was not being recycled. Inflate it and create holder
                view = View.inflate(getActivity(), R.layout.teacher_leave_layout, null);
                @SuppressWarnings("unused")
                // Create instance of Holder, which immediately sets itself as the holder in the view
                        Holder holder = new Holder(view);
            }

            final LeavePogo item = getItem(i);
            Holder holder = (Holder) view.getTag();

            holder.tv_fromdate.setText(item.getFrom_date());
            holder.tv_todate.setText(item.getTo_date());
            holder. tv_title.setText(item.getLeave_title());
            holder.tv_teachername.setText(item. getTeacher_full_name());

            // The listener is set again on every bind. A recycled row then opens the item now at
            // its position, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extra keys match the JSON field names. teacher_id and address are parsed
                    // but not passed on.
                    Intent intent = new Intent(getActivity(), ViewTeacherLeaveActivity.class);
                    intent.putExtra("leave_id",item.getLeave_id());
                    intent.putExtra("leave_title",item.getLeave_title());
                    intent.putExtra("leave_description",item.getLeave_description());
                    intent.putExtra("from_date",item.getFrom_date());
                    intent.putExtra("to_date",item.getTo_date());
                    intent.putExtra("status",item.getStatus());
                    intent.putExtra("teacher_full_name",item.getTeacher_full_name());
                    intent.putExtra("mobile_no",item.getMobile_no());
                    intent.putExtra("gender",item.getGender());
                    intent.putExtra("image",item.getImage());
                    startActivity(intent);


                }
            });

            return view;
        }

        /**
         * The holder caches the four TextViews, so findViewById runs once per inflated row instead
         * of on every bind.
         */
        class Holder {
            TextView tv_teachername,tv_title,tv_fromdate,tv_todate;

            public Holder(View view) {
                tv_teachername = (TextView) view.findViewById(R.id.tv_teachername);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_fromdate = (TextView) view.findViewById(R.id.tv_fromdate);
                tv_todate  = (TextView) view.findViewById(R.id.tv_todate);

                view.setTag(this);
            }
        }
    }

    /**
     * LeavePogo holds one entry of the "teacher_leave" array. All twelve values are strings as
     * returned by JSONObject.getString, which turns other JSON types into text; for example,
     * "leave_id": 7 is stored as "7".
     */
    class LeavePogo {

        String leave_id,leave_title,leave_description,from_date,to_date,teacher_id,status,teacher_full_name,mobile_no,gender,image,address;

        public String getLeave_id() {
            return leave_id;
        }

        public void setLeave_id(String leave_id) {
            this.leave_id = leave_id;
        }

        public String getLeave_title() {
            return leave_title;
        }

        public void setLeave_title(String leave_title) {
            this.leave_title = leave_title;
        }

        public String getLeave_description() {
            return leave_description;
        }

        public void setLeave_description(String leave_description) {
            this.leave_description = leave_description;
        }

        public String getFrom_date() {
            return from_date;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeacher_full_name() {
            return teacher_full_name;
        }

        public void setTeacher_full_name(String teacher_full_name) {
            this.teacher_full_name = teacher_full_name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}

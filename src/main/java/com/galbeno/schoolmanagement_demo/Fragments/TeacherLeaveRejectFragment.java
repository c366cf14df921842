package com.galbeno.schoolmanagement_demo.Fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows leave requests the server reports with status "reject", the value ViewTeacherLeaveActivity
 * posts. The screen, its rows and the row tap are TeacherLeavePendingFragment's; only the request
 * differs, because that class posts its status from inside getData().
 */
public class TeacherLeaveRejectFragment extends TeacherLeavePendingFragment {

    public TeacherLeaveRejectFragment() {
    }

    @Override
    public void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_GET_TeacherLeaveData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            list = new ArrayList<>();
                            mView.dismiss();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("teacher_leave");
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                LeavePogo leavePogo = new LeavePogo();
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
                            // Both branches set both views, so a later non-empty reload shows its
                            // rows. The adapter needs at least one row (one view type per row).
                            if (list.size() == 0) {
                                listview.setVisibility(View.GONE);
                                tv_Error.setVisibility(View.VISIBLE);
                            } else {
                                tv_Error.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new LeaveDetailAdapter());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        mView.dismiss();
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", e.toString());
                        tv_Error.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                params.put("status", "reject");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
}

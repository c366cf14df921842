/*
 * Fills the inherited screen with reporting data in place of payment data. getTeacherAttence
 * refills the inherited list and listview, writes the reported and late counts into prentday and
 * lateday, then reveals their rows. The request is keyed by the inherited teacherid and the month
 * start string. Every returned day is marked "Present", and a day counts as late when its
 * late_status is "1" or "2".
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Shows one employee's reporting time for a chosen month: each reported day with its in and out
 * time, coloured by its late status, and the counts of reported and late days. The employee and
 * month are picked as in TeacherPaymentFragment, whose screen, pickers and day rows this reuses;
 * only the month's fetch differs.
 */
public class TeacherReportingFragment extends TeacherPaymentFragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public TeacherReportingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the whole screen first; setting the title afterwards makes it replace
        // any title the parent set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle("Employee Reporting Time");
        return view;
    }

    /**
     * Loads the reported days of the month starting at str_dt ("yyyy-MM-01"). Each
     * "resultAttendece" entry becomes a row; TeacherRecordAdapter reads its times and late colour
     * from the same reply.
     */
    @Override
    public void getTeacherAttence(final String str_dt) {
        mView.show(getFragmentManager(), "Loading");
        // Reset when the request is queued, not when the reply arrives, so the counts below cover
        // only this request's entries.
        list = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URl_presntReport,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("resultAttendece");
                            int countlate = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AttendPojo attendPojo = new AttendPojo();
                                // Every returned entry is a reported day, so each row gets status
                                // "Present" whatever its late_status.
                                attendPojo.setStatus("Present");
                                attendPojo.setCdate(jsonArray.getJSONObject(i).getString("in_date"));
                                attendPojo.setCday(jsonArray.getJSONObject(i).getString("cday"));
                                list.add(attendPojo);
                                // Late when late_status is "1" or "2"; any other value, such as
                                // "0", counts only toward reported days. Example: three days with
                                // "0", "1" and "2" give 3 reported and 2 late.
                                if (jsonArray.getJSONObject(i).getString("late_status").equals("1") || jsonArray.getJSONObject(i).getString("late_status").equals("2")) {
                                    countlate++;
                                }
                            }
                            if (list.size() == 0) {
                                listview.setAdapter(null);
                            } else {
                                // The adapter gets the raw reply rather than list; list only
                                // drives the empty check and the reported-day count.
                                listview.setAdapter(new TeacherRecordAdapter(response));
                            }
                            // The counts are written even for an empty month, showing 0 and 0.
                            prentday.setText("" + list.size());
                            lateday.setText("" + countlate);
                            ll_prentview.setVisibility(View.VISIBLE);
                            ll_lateview.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // strdt carries the month start as given; teacherid is read when Volley builds the
                // body, not when the request is created.
                params.put("strdt", "" + str_dt);
                params.put("teacherid", "" + teacherid);
                return params;
            }
        };
        // A 60-second timeout, zero retries and no caching, so each month choice asks the server
        // once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
}

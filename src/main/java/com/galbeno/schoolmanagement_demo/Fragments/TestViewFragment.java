/*
 * Loads the tests of a chosen standard and section and lists them with TestDetailAdapter.
 * TestReportFragment builds the screen and calls getStudentList once a section is picked. This
 * override posts the two ids to URL_getTestDetails, rebuilds the parent's ListPojo from the
 * test_details array and sets the adapter on the parent's listview. The adapter reads ListPojo
 * each time it draws, so the list has to be refilled before the adapter is set. A row tap passes
 * that test's ids and labels to TestMarksDetailsActivity.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.TestMarksDetailsActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the tests of one standard and section. The standard and section are picked as in
 * TestReportFragment, whose screen and spinners this reuses: picking a section calls
 * getStudentList, which here loads that class's tests instead of its students. Tapping a test
 * opens TestMarksDetailsActivity with the students' marks.
 */
public class TestViewFragment extends TestReportFragment {

    public TestViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout and wires the spinners; only the screen title differs
        // from its screen.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle("Test Details");
        return view;
    }

    @Override
    public void getStudentList(final String std_id, final String sec_id) {
        // The loader is shown before the request is queued. The success branch, its catch and the
        // error listener each dismiss it, so every outcome takes it down.
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URL_getTestDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            // No student is picked here; the section listener has just shown that row.
                            ll_student.setVisibility(View.GONE);
                            // A fresh list on each load, so tests of a previously picked section
                            // don't carry over into this one.
                            ListPojo = new ArrayList<>();
                            // A response without a test_details array throws here and lands in the
                            // catch, which leaves the listview's adapter as it was.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("test_details");
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject test = jsonArray.getJSONObject(i);
                                // The empty strings fill constructor slots that this response does
                                // not supply. Every key read here must be present, because
                                // org.json's getString throws on a missing key and the whole load
                                // then falls into the catch.
                                ListPojo.add(new StudentTestPojo("", test.getString("teacher_id"), test.getString("teacher_name"),
                                        test.getString("SUBJECT"), test.getString("test_id"), test.getString("test_title"),
                                        test.getString("standard_id"), test.getString("standard"), test.getString("section_id"),
                                        test.getString("section_name"), "", "", "", test.getString("Maximum_Marks"),
                                        test.getString("test_date")));
                            }
                            listview.setVisibility(View.VISIBLE);
                            // With zero tests the list gets no adapter and shows no rows;
                            // otherwise a new adapter is built over ListPojo.
                            listview.setAdapter(jsonArray.length() == 0 ? null : new TestDetailAdapter());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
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
                Map<String, String> params = new HashMap<String, String>();
                // adminid is posted as a fixed value. The two ids are the ones getStudentList was
                // called with, captured as final for this anonymous class.
                params.put("adminid", "12");
                params.put("standard_id", std_id);
                params.put("section_id", sec_id);
                return params;
            }
        };
        // A 60-second timeout with zero retries means one attempt: a slow server ends in
        // onErrorResponse instead of the POST being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so picking the same section again fetches current data from the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * One row per test: title, subject, date and maximum marks. A tap opens the test's marks.
     */
    public class TestDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer field at call time, so the count follows the list the latest
            // response built.
            return ListPojo.size();
        }

        @Override
        public StudentTestPojo getItem(int position) {
            return ListPojo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id names a row only until the next reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated. Holder stores itself as the row's tag, and the getTag
            // below relies on that for recycled rows as well.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.test_view_layout, null);
                new Holder(convertView);
            }
            final StudentTestPojo pojo = getItem(position);
            Holder holder = (Holder) convertView.getTag();
            holder.tv_title.setText(pojo.getTest_title());
            holder.tv_subject_name.setText(pojo.getSUBJECT());
            holder.tv_Date.setText(pojo.getTest_date());
            holder.totalmarks.setText(pojo.getMaximum_Marks());
            // Set on every bind, not only on inflation, because a recycled row would otherwise
            // open the test it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the test's ids and its display fields under these keys; the keys must
                    // match what TestMarksDetailsActivity reads.
                    Intent intent = new Intent(getActivity(), TestMarksDetailsActivity.class);
                    intent.putExtra("test_id", pojo.getTest_id());
                    intent.putExtra("std_id", pojo.getStandard_id());
                    intent.putExtra("sec_id", pojo.getSection_id());
                    intent.putExtra("standard", pojo.getStandard());
                    intent.putExtra("subject", pojo.getSUBJECT());
                    intent.putExtra("section", pojo.getSection_name());
                    intent.putExtra("test_date", pojo.getTest_date());
                    intent.putExtra("test_title", pojo.getTest_title());
                    intent.putExtra("marks", pojo.getMaximum_Marks());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class Holder {
            TextView tv_title, tv_subject_name, tv_Date, totalmarks;

            /**
             * Looks up the four row views once and attaches itself with setTag, so getView can
             * reuse it from a recycled row.
             */
            public Holder(View v) {
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_subject_name = (TextView) v.findViewById(R.id.tv_subject_name);
                tv_Date = (TextView) v.findViewById(R.id.tv_Date);
                totalmarks = (TextView) v.findViewById(R.id.totalmarks);
                v.setTag(this);
            }
        }
    }
}

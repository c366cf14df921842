/*
 * Once setSpinners has a class chosen, this screen loads that class's attendance for one day. The
 * inherited spinner callbacks show or hide the date row and, after a section change, reload with
 * the date already typed. A date picked in the dialog is formatted and sent with the sta_id and
 * sec_id those callbacks set, and getAttendence posts all three. Its reply's studnet_details array
 * becomes AttendencePogo rows for AttendenceAdapter, and an empty array shows tv_error instead.
 * The inherited mView loader is shown for each request and dismissed on a reply, a parse failure
 * or a network error.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A standard, a section and a date (yyyy-MM-dd, up to today): lists each student of that class
 * with the attendance stored for that day, "Present" or "Absent".
 */
public class AttendenceFragment extends StandardSectionFragment {
    View v;
    LinearLayout ll_date;
    EditText et_date;
    ListView listview;
    TextView tv_error;
    /**
     * Rebuilt on every reply; the adapter gets this same list, so the rows on screen are always
     * the last reply's.
     */
    ArrayList<AttendencePogo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_attendence, container, false);
        getActivity().setTitle("Attendance");
        ll_date = (LinearLayout) v.findViewById(R.id.ll_date);
        et_date = (EditText) v.findViewById(R.id.et_date);
        listview = (ListView) v.findViewById(R.id.listview);
        tv_error = (TextView) v.findViewById(R.id.tv_error);
        // Hidden until onSectionSelected reveals it, so a date can't be picked before a class
        // exists to query.
        ll_date.setVisibility(View.GONE);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });
        // Called after the views above are found, because the spinner callbacks it wires up
        // (onSectionSelected, onNoSection) use ll_date, et_date, listview and tv_error.
        setSpinners(v);
        return v;
    }

    @Override
    void onSectionSelected() {
        ll_date.setVisibility(View.VISIBLE);
        if (et_date.getText().length() != 0) {
            getAttendence(sta_id, sec_id, et_date.getText().toString());
        }
    }

    @Override
    void onNoSection() {
        ll_date.setVisibility(View.GONE);
        listview.setAdapter(null);
        tv_error.setVisibility(View.GONE);
    }

    /**
     * The dialog opens on today's date. The picked day is formatted as yyyy-MM-dd and queried
     * straight away.
     */
    public void dateFunction() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker's month is zero-based, as Calendar.set expects, so month 0 with day 9
                // formats as "-01-09".
                picked.set(year, month, dayOfMonth);
                String str_Date = new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime());
                et_date.setText(str_Date);
                getAttendence(sta_id, sec_id, str_Date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time keeps future days out of the query.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Posts the fixed adminid "12" with the standard, section and date. The reply handler replaces
     * list and the adapter.
     */
    public void getAttendence(final String std_id, final String sec_id, final String str_dt) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URL_getAttendece,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            list = new ArrayList<>();
                            // A reply that is not JSON or lacks studnet_details throws here. The
                            // catch below dismisses the loader and leaves the previous list and
                            // error view as they were.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("studnet_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                AttendencePogo p = new AttendencePogo();
                                p.stud_id = obj.getString("stud_id");
                                p.NAME = obj.getString("NAME");
                                p.roll_no = obj.getString("roll_no");
                                p.status = obj.getString("status");
                                list.add(p);
                            }
                            // Zero students for that day clears the list and shows tv_error.
                            // Otherwise tv_error is hidden and the rows are bound.
                            if (jsonArray.length() == 0) {
                                listview.setAdapter(null);
                                tv_error.setVisibility(View.VISIBLE);
                            } else {
                                tv_error.setVisibility(View.GONE);
                                listview.setAdapter(new AttendenceAdapter(list));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The fragment may be detached before Volley answers, and with no activity the
                // Toast can't be built, so it returns after dismissing the loader.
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
                params.put("adminid", "12");
                params.put("standard_id", std_id);
                params.put("section_id", sec_id);
                params.put("strdt", str_dt);
                return params;
            }
        };
        // 60-second timeout with zero retries, so a slow POST is not sent twice. With caching off,
        // each date or section change reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Binds the student's name, roll number and that day's status.
     */
    public class AttendenceAdapter extends BaseAdapter {
        ArrayList<AttendencePogo> pojolist;

        public AttendenceAdapter(ArrayList<AttendencePogo> pojolist) {
            this.pojolist = pojolist;
        }

        @Override
        public int getCount() {
            return pojolist.size();
        }

        @Override
        public AttendencePogo getItem(int position) {
            return pojolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.layout_attendence, null);
                new Holder(view);
            }
            AttendencePogo p = pojolist.get(position);
            Holder h = (Holder) view.getTag();
            h.tv_studentname.setText(p.NAME);
            // Only the roll number gets a label; name and status are shown as the server sent
            // them.
            h.tv_rollno.setText("Roll No : " + p.roll_no);
            h.tv_status.setText(p.status);
            return view;
        }

        /**
         * Caches the three TextViews of a row layout so that getView avoids findViewById on
         * recycled rows.
         */
        class Holder {
            TextView tv_studentname, tv_rollno, tv_status;

            public Holder(View v) {
                tv_studentname = (TextView) v.findViewById(R.id.tv_studentname);
                tv_rollno = (TextView) v.findViewById(R.id.tv_rollno);
                tv_status = (TextView) v.findViewById(R.id.tv_status);
                v.setTag(this);
            }
        }
    }

    /**
     * One entry of studnet_details: a student and that day's status.
     */
    class AttendencePogo {
        /**
         * Filled from the JSON keys of the same names, kept as raw strings.
         */
        String stud_id, NAME, roll_no, status;
    }
}

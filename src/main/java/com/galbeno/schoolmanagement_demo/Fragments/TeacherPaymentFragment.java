/*
 * Shows one teacher's salary and day-by-day attendance for a chosen month. On creation it hides
 * the month field and summary panels and fetches the teacher list into a spinner whose first entry
 * is a "Select Teacher" placeholder with id "0". Picking a real teacher stores its id in teacherid
 * and reveals the month field. Tapping that field opens a date picker, whose choice becomes a
 * first-of-month date in str_Date and triggers getTeacherAttence. That request refills the list
 * field, the salary labels and the present, absent and late counts, and TeacherRecordAdapter draws
 * one row per day from list plus the raw response. Both requests share one loading dialog, which
 * is shown before each request and dismissed in every listener path.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherPaymentFragment extends Fragment {
    View v;
    Spinner sp_teacher;
    CatLoadingView mView;
    EditText et_date;
    /**
     * str_Date is null until a month is picked, then holds the "yyyy-MM-01" form sent to the
     * server. teacherid starts at "0", the same id the placeholder entry carries.
     */
    String str_Date, teacherid = "0";
    ListView listview;
    LinearLayout ll_absent, ll_lateview;
    LinearLayout ll_teacher;
    TextView lateday;
    TextView prentday, absentday;
    LinearLayout ll_prentview;
    TextView tv_total_salary, tv_paid_salary;
    /**
     * listTeacherName and listTeacher_id are parallel: index i names the teacher whose id is at
     * index i, and index 0 is always the placeholder. Both stay null until the teacher list
     * response arrives.
     */
    List<String> listTeacherName;
    List<String> listTeacher_id;
    /**
     * Replaced on every attendance request. The adapter reads this field directly, so it always
     * sees the latest list object.
     */
    ArrayList<AttendPojo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_teacher_payment, container, false);
        getActivity().setTitle("Employee Salary");

        sp_teacher = (Spinner) v.findViewById(R.id.sp_teacher);
        ll_teacher = (LinearLayout) v.findViewById(R.id.ll_teacher);
        // One loading view is reused by both requests. Making it non-cancelable keeps the user
        // from closing it while a request is pending.
        mView = new CatLoadingView();
        mView.setCancelable(false);


        et_date = (EditText) v.findViewById(R.id.et_date);
        ll_lateview = (LinearLayout) v.findViewById(R.id.ll_lateview);
        lateday = (TextView) v.findViewById(R.id.lateday);

        ll_prentview = (LinearLayout) v.findViewById(R.id.ll_prentview);
        ll_absent = (LinearLayout) v.findViewById(R.id.ll_absent);
        listview = (ListView) v.findViewById(R.id.listview);
        // The month field and the summary panels stay hidden until a teacher is chosen and
        // attendance has loaded; the attendance response makes the panels visible.
        ll_absent.setVisibility(View.GONE);
        et_date.setVisibility(View.GONE);
        ll_prentview.setVisibility(View.GONE);
        ll_lateview.setVisibility(View.GONE);
        tv_total_salary = (TextView) v.findViewById(R.id.tv_total_salary);
        tv_paid_salary = (TextView) v.findViewById(R.id.tv_paid_salary);
        prentday = (TextView) v.findViewById(R.id.prentday);
        absentday = (TextView) v.findViewById(R.id.absentday);


        // The request runs asynchronously. The spinner has no adapter, and so no items to select,
        // until the response builds both lists and calls setAdapter.
        getTeacherList();

        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The placeholder is recognised by its text, not by its position or id.
                if (!listTeacherName.get(position).equals("Select Teacher")) {

                    teacherid = "" + listTeacher_id.get(position);
                    et_date.setVisibility(View.VISIBLE);
                    ll_absent.setVisibility(View.GONE);


                    ll_prentview.setVisibility(View.GONE);
                    listview.setAdapter(null);
                    // Attendance reloads only when a month is already shown. Switching from one
                    // teacher to another while a month is displayed refetches that same month
                    // (str_Date, e.g. "yyyy-MM-01") for the new teacher.
                    if (et_date.getText().length() >= 1) {
                        getTeacherAttence(str_Date + "");
                    }
                    ll_lateview.setVisibility(View.GONE);

                } else {
                    ll_lateview.setVisibility(View.GONE);
                    // Clearing the month text means that picking a teacher again does not load
                    // anything until a month is chosen afresh.
                    et_date.setText("");
                    et_date.setVisibility(View.GONE);
                    listview.setAdapter(null);

                    ll_prentview.setVisibility(View.GONE);
                    ll_absent.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // The message shown here mentions a standard, not a teacher.
                Toast.makeText(getActivity(), "Select Standard First",
                        Toast.LENGTH_SHORT).show();
            }

        });

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();

            }
        });
        return v;
    }

    /**
     * Sends a fixed adminid and rebuilds both spinner lists from the "teacher_details" array in
     * the response.
     */
    public void getTeacherList() {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_getTeacherListForPayment,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);

                            // Fresh lists are built on every response, with the placeholder
                            // inserted first so real teachers start at index 1. For example, two
                            // teachers in the array give names [Select Teacher, A, B] and ids
                            // ["0", idA, idB].
                            listTeacherName = new ArrayList<>();
                            listTeacher_id = new ArrayList<>();
                            listTeacherName.add(0, "Select Teacher");
                            listTeacher_id.add(0, "0");

                            JSONObject jobj = new JSONObject(response);
                            JSONArray jsonArray = jobj.getJSONArray("teacher_details");

                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listTeacherName.add(jsonArray.getJSONObject(i).getString("teacher_name"));
                                listTeacher_id.add(jsonArray.getJSONObject(i).getString("teacher_id"));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listTeacherName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_teacher.setAdapter(adapter);

                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                            Log.v("xxxxxx", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The dialog is dismissed first. The toast is then skipped if the fragment is no
                // longer attached, because getActivity() would be null.
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", "" + error);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();

                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();


                params.put("adminid", "12");

                return params;
            }
        };
        int socketTimeout = 60000;//60 seconds
        // DefaultRetryPolicy takes (timeout ms, max retries, backoff multiplier). With 0 retries
        // the request is sent once, and a timeout after 60 s goes to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Volley's cache is bypassed, so every call reaches the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Loads day-by-day attendance, salary figures, holidays and late marks for the month starting
     * at str_dt ("yyyy-MM-01"). The adapter reads the list field, so the list view is cleared
     * when the field is replaced here.
     */
    public void getTeacherAttence(final String str_dt) {
        mView.show(getFragmentManager(), "Loading");

        list = new ArrayList<>();
        listview.setAdapter(null);


        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_getTeacherPresenty,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            // The counters are local to one response, so figures from an earlier
                            // month or teacher never carry over.
                            int prentdaycunt = 0, absentdaycunt = 0;


                            JSONObject jsonObjectMain = new JSONObject(response);
                            JSONArray jsonArray = jsonObjectMain.getJSONArray("teacherattencde");
                            // getString throws JSONException if any of these three keys is
                            // missing. The outer catch then only dismisses the dialog, so the
                            // labels and panels keep what they showed before.
                            String successPayment = jsonObjectMain.getString("successPayment");
                            String successDef = jsonObjectMain.getString("successDef");
                            String successHoliday = jsonObjectMain.getString("successHoliday");
                            // Payment figures take precedence over the default figures. Within
                            // either array each entry overwrites the labels, so the last entry
                            // wins. If neither flag is "1", the labels are left empty.
                            tv_total_salary.setText("");
                            tv_paid_salary.setText("");
                            if (successPayment.equals("1")) {
                                JSONArray jsonArray1 = jsonObjectMain.getJSONArray("resultPayment");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    tv_total_salary.setText("Total Salary: " + jsonArray1.getJSONObject(i).getString("total_salary"));
                                    tv_paid_salary.setText("Paid Salary: " + jsonArray1.getJSONObject(i).getString("deduct_salary"));
                                }
                            } else if (successDef.equals("1")) {
                                JSONArray jsonArray2 = jsonObjectMain.getJSONArray("resultDefPayment");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    tv_total_salary.setText("Total Salary: " + jsonArray2.getJSONObject(i).getString("total_salary"));
                                    tv_paid_salary.setText("Paid Salary: " + jsonArray2.getJSONObject(i).getString("deduct_salary"));
                                }
                            }


                            // Each entry in "teacherattencde" is one day and adds one AttendPojo
                            // to list. Statuses other than Absent and Present are stored but not
                            // counted.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AttendPojo attendPojo = new AttendPojo();

                                if (jsonArray.getJSONObject(i).getString("status").equals("Absent")) {
                                    absentdaycunt++;
                                    // Sundays are not counted as absent days
                                    if (jsonArray.getJSONObject(i).getString("cday").equals("Sunday")) {
                                        --absentdaycunt;
                                    }
                                } else if (jsonArray.getJSONObject(i).getString("status").equals("Present")) {
                                    prentdaycunt++;

                                }
                                // resultHoliday is looked up again and scanned for every day row.
                                // When the flag is not "1", the server status is kept as is.
                                if (successHoliday.equals("1")) {
                                    JSONArray jsonArray1 = jsonObjectMain.getJSONArray("resultHoliday");
                                    for (int h = 0; h < jsonArray1.length(); h++) {
                                        // A row whose cdate matches a holiday becomes "Holiday"
                                        // and, if it was counted as absent above, lowers the
                                        // absent count by one. The loop stops at the first match.
                                        if (jsonArray1.getJSONObject(h).getString("holiday").equals(jsonArray.getJSONObject(i).getString("cdate"))) {
                                            attendPojo.setStatus("Holiday");

                                            // The Sunday check stops a double decrement. Absent on
                                            // an ordinary holiday gives +1 then -1 = 0. Absent on
                                            // a Sunday that is also a holiday gives +1, then -1
                                            // for Sunday, and no further change here, so it also
                                            // nets 0.
                                            if (jsonArray.getJSONObject(i).getString("status").equals("Absent") && !jsonArray.getJSONObject(i).getString("cday").equals("Sunday")) {
                                                --absentdaycunt;
                                            }
                                            break;
                                        } else {
                                            // Each non-matching holiday rewrites the server
                                            // status. If no holiday matches, the row keeps that
                                            // status.
                                            attendPojo.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                        }
                                    }
                                } else {
                                    attendPojo.setStatus(jsonArray.getJSONObject(i).getString("status"));

                                }
                                attendPojo.setCdate(jsonArray.getJSONObject(i).getString("cdate"));
                                attendPojo.setCday(jsonArray.getJSONObject(i).getString("cday"));

                                list.add(attendPojo);
                            }
                            // An empty day array leaves the list view without an adapter. The
                            // summary panels below are still shown with zero counts.
                            if (list.size() == 0) {
                                listview.setAdapter(null);
                            } else {
                                // The adapter gets the whole raw response so that each row can
                                // look up its in/out times and late mark.
                                TeacherRecordAdapter teacherAdapter = new TeacherRecordAdapter(response);
                                listview.setAdapter(teacherAdapter);
                            }
                            ll_lateview.setVisibility(View.VISIBLE);
                            // The late count is shown as "0" before counting. If "resultAttendece"
                            // is missing, the inner catch leaves that "0" and the counts already
                            // set stay on screen.
                            lateday.setText("0");
                            ll_absent.setVisibility(View.VISIBLE);
                            ll_prentview.setVisibility(View.VISIBLE);
                            prentday.setText("" + prentdaycunt);
                            int countlate = 0;
                            absentday.setText("" + absentdaycunt);

                            try {
                                JSONArray jsonArrayAttendece = jsonObjectMain.getJSONArray("resultAttendece");

                                for (int i = 0; i < jsonArrayAttendece.length(); i++) {
                                    // Both late_status "1" and "2" count as late. For example,
                                    // statuses ["0","1","2"] give 2.
                                    if (jsonArrayAttendece.getJSONObject(i).getString("late_status").equals("1") || jsonArrayAttendece.getJSONObject(i).getString("late_status").equals("2")) {
                                        countlate++;
                                        lateday.setText(countlate + "");
                                    }
                                }

                            } catch (Exception e) {
                                Log.v("xxxxxxxxxx", "Exception  " + e);
                            }

                        } catch (JSONException e) {
                            mView.dismiss();
                            e.printStackTrace();
                            Log.v("xxxxxx", "2222 " + e);
                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                            Log.v("xxxxxx", "2222 " + e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", "" + error);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();

                Log.e("Volley", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body. teacherid is read from
                // the field at that moment, while str_dt is the value captured when the request
                // was made.
                params.put("strdt", "" + str_dt);
                params.put("teacherid", "" + teacherid);


                Log.v("xxxxxx", "" + str_dt + " : strdt");
                Log.v("xxxxxx", "" + teacherid + " : teacherid");

                return params;
            }
        };
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * One day row: status (Absent, Present, Holiday, or whatever other text the server sends),
     * cdate as the server sends it (used to match holidays and attendance records), and cday as a
     * weekday name.
     */
    class AttendPojo {

        String status, cdate, cday;

        public String getCday() {
            return cday;
        }

        public void setCday(String cday) {
            this.cday = cday;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Rows come from the outer list field. resposnse holds the raw attendance JSON used for the
     * per-day time lookups.
     */
    public class TeacherRecordAdapter extends BaseAdapter {
        String resposnse;

        public TeacherRecordAdapter(String resposnse) {
            this.resposnse = resposnse;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;


            // A new row is inflated only when there is no recycled view. The Holder constructor
            // stores itself as the row's tag, so the getTag cast below works for both new and
            // recycled rows.
            if (convertView == null) {
                row = View.inflate(getActivity(), R.layout.teacher_paymen_layout, null);
                new Holder(row);

            }
            final AttendPojo item = list.get(position);
            Holder holder = (Holder) row.getTag();
            holder.cdate.setText(item.getCdate());
            holder.cday.setText(item.getCday());


            // The status cell has no text; the day's state is shown only by its background colour.
            holder.cstattus.setText("");

            if (item.getStatus().equals("Absent")) {
                holder.cstattus.setBackgroundColor(getResources().getColor(R.color.red));
            } else if (item.getStatus().equals("Present")) {
                holder.cstattus.setBackgroundColor(getResources().getColor(R.color.green));
            } else if (item.getStatus().equals("Holiday")) {
                holder.cstattus.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Order matters because later calls override earlier ones. Sunday forces white over
            // Absent or Present, and a late mark below overrides both, so a Sunday with
            // late_status "2" ends up black.
            if (item.getCday().equals("Sunday")) {
                holder.cstattus.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Times are reset to "-" because a recycled row may still show the previous day's
            // times.
            holder.intime.setText("-");
            holder.outtime.setText("-");
            try {
                // The response string is parsed again for every row drawn. A parse failure only
                // leaves the times as "-" and the colour as set above.
                JSONArray jsonArrayAttendece = new JSONObject(resposnse).getJSONArray("resultAttendece");


                for (int i = 0; i < jsonArrayAttendece.length(); i++) {
                    // Records are matched on in_date equal to the row's cdate. The first match
                    // wins, because of the break below.
                    if (jsonArrayAttendece.getJSONObject(i).getString("in_date").equals(item.getCdate())) {
                        if (jsonArrayAttendece.getJSONObject(i).getString("late_status").equals("1")) {
                            holder.cstattus.setBackgroundColor(getResources().getColor(R.color.bar));
                        } else if (jsonArrayAttendece.getJSONObject(i).getString("late_status").equals("2")) {
                            holder.cstattus.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        holder.intime.setText(jsonArrayAttendece.getJSONObject(i).getString("in_time"));
                        // Android's org.json getString returns the text "null" for a JSON null, so
                        // a missing check-out keeps the "-" placeholder.
                        if (!jsonArrayAttendece.getJSONObject(i).getString("out_time").equals("null")) {
                            holder.outtime.setText(jsonArrayAttendece.getJSONObject(i).getString("out_time"));
                        }
                        break;
                    }

                }

            } catch (Exception e) {
                Log.v("xxxxxxxxxx", "Exception  " + e);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });


            return row;

        }

        /**
         * Holds the five text views of one row so that recycled rows skip findViewById.
         */
        class Holder {
            TextView outtime, intime, cstattus, cdate, cday;


            public Holder(View v) {
                outtime = (TextView) v.findViewById(R.id.outtime);
                intime = (TextView) v.findViewById(R.id.intime);
                cstattus = (TextView) v.findViewById(R.id.cstattus);
                cdate = (TextView) v.findViewById(R.id.cdate);
                cday = (TextView) v.findViewById(R.id.cday);
                v.setTag(this);
            }

        }

    }

    /**
     * Opens a date picker starting at today. Only the month and year of the chosen day are used.
     */
    public void dateFunction() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based. Month index 2 with day 5 becomes "5/3/" plus
                // the year, which is parsed with dd/MM/yyyy and then reformatted below.
                String sDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                Date date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    date = sdf.parse(sDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.v("dddddddd", "" + e.toString());
                }
                // The field shows the month as "MMM-yyyy" in the default locale, e.g. "Mar-"
                // followed by the year.
                sdf = new SimpleDateFormat("MMM-yyyy");
                str_Date = sdf.format(date);

                et_date.setText("" + str_Date);
                sdf = new SimpleDateFormat("yyyy-MM");
                str_Date = sdf.format(date);
                // The day is always forced to 01, so any day picked in a month requests that whole
                // month.
                str_Date = str_Date + "-01";
                Log.e("xxxx", "onDateSet: " + str_Date);
                // Choosing a date loads attendance immediately for the teacherid currently
                // selected. The field is only visible while a real teacher is selected.
                getTeacherAttence(str_Date + "");
            }
        }, year, month, day);
        // Dates after now cannot be picked, so future months are never requested.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }
}

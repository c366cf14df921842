/*
 * Shows class schedules in a list, lets the user narrow them with three chained spinners, and lets
 * each row be opened, edited, inspected for the teacher's dates or deleted. Every network call is
 * a Volley POST added to the application's request queue. Each JSON reply becomes either parallel
 * name and id lists for a spinner or SchedulePojo rows for the list. Choosing a standard loads its
 * sections, choosing a section loads its subjects, and choosing a subject loads the matching
 * schedules, so the chosen ids are kept in fields between these steps. onResume reloads the full
 * list and scrolls back to the row last opened, while ScheduleDetailAdapter draws the rows, works
 * out each completion label from the dates and sends delete requests.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.galbeno.schoolmanagement_demo.Activity.EditSchedule;
import com.galbeno.schoolmanagement_demo.Activity.showScheduleData;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the views, the ids chosen in the spinners and the row last opened. The Volley callbacks
 * below run on the main thread and write their results back into these fields.
 */
public class ViewScheduleFragment extends Fragment {
    View v;
    ListView listview;
    /**
     * The rows shown now. Every schedule load replaces this list with a new one, and deleteData
     * removes rows from whichever list is current when its reply arrives.
     */
    List<SchedulePojo> listTest;

    Spinner sp_standard, sp_section, sp_subject;
    LinearLayout ll_standard, ll_section, ll_subject,mailLayout;
    /**
     * Ids chosen in the standard, section and subject spinners, read by the next listener to build
     * its request. An empty string means no real choice has been made at that step yet.
     */
    String sta_id="",sec_id="",sub_id="";
    /**
     * A single loading dialog shared by the section, subject and filtered schedule requests. It is
     * shown before each of these requests and dismissed on every reply path, whether success,
     * parse failure or network error.
     */
    CatLoadingView mView;
    /**
     * Index of the row whose card or edit button was last tapped. getAll_Schedule uses it to
     * scroll back after a reload, and it stays 0 until a row is tapped.
     */
    int positions=0;
    /**
     * Copies of the last tapped row's ids and names, filled just before showScheduleData or
     * EditSchedule is started with them as extras.
     */
    String srno,st_id,se_id,su_id,std,sec,sub,t_id,t_name;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the full list each time the fragment comes back, such as when EditSchedule or
        // showScheduleData closes, so their changes appear. On first display this runs after
        // onCreateView, which also requests the list, and each reply replaces listTest and the
        // adapter.
        getAll_Schedule();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_schedule, container, false);

        mView=new CatLoadingView();
        // Not cancelable, so the user cannot close it with back or an outside tap while a request
        // is running.
        mView.setCancelable(false);

        getActivity().setTitle("Schedule Details");

        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        ll_standard = (LinearLayout) v.findViewById(R.id.ll_standard);
        ll_subject = (LinearLayout) v.findViewById(R.id.ll_subject);
        mailLayout = (LinearLayout) v.findViewById(R.id.mailLayout);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        sp_subject = (Spinner) v.findViewById(R.id.sp_subject);
        listview = (ListView) v.findViewById(R.id.listview);
        // The full schedule list and the standard choices are requested at the same time, and
        // neither request waits for the other.
        getAll_Schedule();
        getStandard();

        // Position i indexes listStandards and listStandards_id together, because both lists get
        // their placeholder at index 0. For example, standards A with id 5 and B with id 7 give
        // names [Select Standard, A, B] and ids [0, 5, 7], so choosing B sends standard_id 7 to
        // getSections.
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting an adapter on the spinner selects position 0, which arrives here as the
                // placeholder. That clears sta_id and requests no sections.
                if (!listStandards.get(i).equals("Select Standard")) {
                    ll_section.setVisibility(View.VISIBLE);
                    getSections(listStandards_id.get(i));
                    sta_id = listStandards_id.get(i);
                }else {
                    sta_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Both branches dismiss the shared dialog. In the real-choice branch, getSubject
                // then shows it again for its own request.
                if (!listSection.get(i).equals("Select Section")) {
                    mView.dismiss();
                    ll_subject.setVisibility(View.VISIBLE);
                    // The standard comes from sta_id, set by the standard listener. This way the
                    // section is sent together with the standard that produced the section list.
                    getSubject(sta_id, listSection_id.get(i));
                    sec_id = listSection_id.get(i);
                }else {
                    mView.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Section First", Toast.LENGTH_SHORT).show();

            }
        });


        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reached with the placeholder each time a new subject adapter is set, so a
                // schedule request goes out only after the user picks a real subject.
                if (!listSubject.get(i).equals("Select Subject")) {
                    mView.dismiss();
                    listview.setVisibility(View.VISIBLE);
                    // Sends the picked subject with the stored standard and section ids. The list
                    // view is made visible before the reply arrives.
                    getScheduleData(sta_id, sec_id, listSubject_id.get(i));
                    sub_id = listSubject_id.get(i);
                }else {
                    mView.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Subject First", Toast.LENGTH_SHORT).show();

            }
        });

        return v;
    }

    //=================================Standard Start==============================//
    List<String> listStandards, listStandards_id;
    /**
     * Requests the standard list and fills the standard spinner. Unlike the section and subject
     * loaders, it shows no loading dialog. It also sets the adapter only when standard_details has
     * entries, so an empty reply leaves the spinner as it was.
     */
    public void getStandard() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getStandards, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The lists are rebuilt on every reply, and the placeholder goes in at index 0
                    // of both so that names and ids stay aligned with spinner positions.
                    listStandards = new ArrayList<>();
                    listStandards_id = new ArrayList<>();

                    listStandards.add(0, "Select Standard");
                    listStandards_id.add(0, "0");

                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if the key is missing or not an array. The catch below
                    // only logs, so the spinner then keeps its previous adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("standard_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                        listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                    }

                    if (jsonArray.length() != 0) {
                        ArrayAdapter<String> aa = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listStandards);
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_standard.setAdapter(aa);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached by the time Volley reports the error. Without an
                // activity there is no context for the toast, so it returns quietly.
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
                params.put("adminid", "12");
                return params;
            }
        };
        // A 60000 ms timeout with 0 retries means each request is tried once.
        // setShouldCache(false) stops Volley from storing or serving a cached reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
    //===============================Standard End==========================================//

    //============================Section Start=============================================//
    List<String> listSection, listSection_id;

    /**
     * Loads the sections of one standard into the section spinner. The adapter is set even when
     * section_details is empty, which leaves only the placeholder, and the subject step never
     * starts.
     */
    public void getSections(final String standardid) {
        mView.show(getFragmentManager(),"Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getSections, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing so the dialog closes whether the parsing below
                    // succeeds or throws.
                    mView.dismiss();
                    listSection = new ArrayList<>();
                    listSection_id= new ArrayList<>();

                    listSection.add(0, "Select Section");
                    listSection_id.add(0, "0");

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("section_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            listSection.add(jsonObject1.getString("section_name"));
                            listSection_id.add(jsonObject1.getString("section_id"));

                    }

                    ArrayAdapter<String> aa = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listSection);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter selects position 0, so the section listener runs with
                    // the placeholder. No subject request goes out until the user picks a real
                    // section.
                    sp_section.setAdapter(aa);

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
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");
                params.put("standard_id", standardid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }


    //==========================Subject Start==================================================//
    List<String> listSubject, listSubject_id;

    /**
     * Like the section loader, this sets the adapter even when subject_details is empty, leaving
     * only the placeholder to choose.
     */
    public void getSubject(final String standardid, final String sectionid) {
        // Shown before the request is queued. Each reply path dismisses it: the start of the try,
        // the catch and the error listener.
        mView.show(getFragmentManager(),"Loading");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getSubject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();
                    listSubject = new ArrayList<>();
                    listSubject_id = new ArrayList<>();

                    listSubject.add(0, "Select Subject");
                    listSubject_id.add(0, "0");

                    JSONObject jsonObject = new JSONObject(response);
                    // Names and ids are read in pairs from each element, so both lists grow
                    // together and stay aligned with spinner positions.
                    JSONArray jsonArray = jsonObject.getJSONArray("subject_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        listSubject.add(jsonObject1.getString("subject_name"));
                        listSubject_id.add(jsonObject1.getString("subject_id"));
                    }

                    ArrayAdapter<String> aa = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listSubject);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_subject.setAdapter(aa);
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
                // Unlike the standard and section requests, this one sends no adminid, only the
                // two chosen ids.
                Map<String, String> params = new HashMap<>();
                params.put("standard_id", standardid);
                params.put("section_id", sectionid);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
    //===========================Subject End===================================================//


    //================================Set ScheduleDetails================================//
    public void getAll_Schedule() {

        // Requests every schedule with an empty parameter map and rebuilds the list from
        // schedule_details. Each element must carry all fifteen keys read below, because getString
        // throws on a missing key and the catch then abandons the rest of the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getALL_Schedule, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // listTest is replaced before parsing. If parsing throws partway, listTest
                    // holds the rows read so far, while the list view keeps its previous adapter
                    // and that adapter's list.
                    listTest = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("schedule_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        SchedulePojo pojo = new SchedulePojo();
                        pojo.setSrno(jsonObject1.getString("srno"));
                        pojo.setTeacher_id(jsonObject1.getString("teacher_id"));
                        pojo.setTeacher_name(jsonObject1.getString("teacher_name"));
                        pojo.setStandard_id(jsonObject1.getString("standard_id"));
                        pojo.setStandard(jsonObject1.getString("standard"));
                        pojo.setSection_id(jsonObject1.getString("section_id"));
                        pojo.setSection(jsonObject1.getString("section"));
                        pojo.setSubject_id(jsonObject1.getString("subject_id"));
                        pojo.setSubject_name(jsonObject1.getString("subject_name"));
                        pojo.setChapter(jsonObject1.getString("chapter"));
                        pojo.setFromdate(jsonObject1.getString("from_date"));
                        pojo.setTodate(jsonObject1.getString("to_date"));
                        pojo.setStatus(jsonObject1.getString("status"));
                        pojo.setTeacher_from(jsonObject1.getString("t_from"));
                        pojo.setTeacher_to(jsonObject1.getString("t_to"));
                        listTest.add(pojo);
                    }
                    if (jsonArray.length() == 0) {
                        // An empty reply clears the rows left from the previous load and tells the
                        // user that there is nothing to show.
                        listview.setAdapter(null);
                        Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_LONG).show();
                    } else {
                        ScheduleDetailAdapter adapter = new ScheduleDetailAdapter(getActivity(), listTest);
                        listview.setAdapter(adapter);

                        // Scrolls back to the row last tapped, so returning from showScheduleData
                        // or EditSchedule keeps the user's place in the refreshed list.
                        listview.setSelection(positions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Loads the schedules matching the three chosen ids, sent as std_id, sec_id and sub_id. It
     * rebuilds the list the same way as getAll_Schedule, but with the loading dialog shown and
     * without restoring the scroll position.
     */
    public void getScheduleData(final String standardid, final String sectionid, final String subjectid) {
        mView.show(getFragmentManager(),"Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getSchedules, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();

                    listTest = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("schedule_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        SchedulePojo pojo = new SchedulePojo();
                        pojo.setSrno(jsonObject1.getString("srno"));
                        pojo.setTeacher_id(jsonObject1.getString("teacher_id"));
                        pojo.setTeacher_name(jsonObject1.getString("teacher_name"));
                        pojo.setStandard_id(jsonObject1.getString("standard_id"));
                        pojo.setStandard(jsonObject1.getString("standard"));
                        pojo.setSection_id(jsonObject1.getString("section_id"));
                        pojo.setSection(jsonObject1.getString("section"));
                        pojo.setSubject_id(jsonObject1.getString("subject_id"));
                        pojo.setSubject_name(jsonObject1.getString("subject_name"));
                        pojo.setChapter(jsonObject1.getString("chapter"));
                        pojo.setFromdate(jsonObject1.getString("from_date"));
                        pojo.setTodate(jsonObject1.getString("to_date"));
                        pojo.setStatus(jsonObject1.getString("status"));
                        pojo.setTeacher_from(jsonObject1.getString("t_from"));
                        pojo.setTeacher_to(jsonObject1.getString("t_to"));
                        listTest.add(pojo);
                    }
                    // As in the full load, an empty match clears the rows left from the previous
                    // load instead of keeping them on screen.
                    if (jsonArray.length() == 0) {
                        listview.setAdapter(null);
                        Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_LONG).show();
                    } else {
                        ScheduleDetailAdapter adapter = new ScheduleDetailAdapter(getActivity(), listTest);
                        listview.setAdapter(adapter);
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
                params.put("std_id", standardid);
                params.put("sec_id", sectionid);
                params.put("sub_id", subjectid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Draws one row per SchedulePojo in the list it is given. That list is the listTest object
     * current when the adapter was built, so deleteData removing from listTest changes what this
     * adapter shows.
     */
    public class ScheduleDetailAdapter extends BaseAdapter {
        List<SchedulePojo> listPojo;
        Context context;

        public ScheduleDetailAdapter(Context context, List<SchedulePojo> listPojo) {
            this.context = context;
            this.listPojo = listPojo;
        }

        @Override
        public int getCount() {
            return listPojo.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public SchedulePojo getItem(int i) {
            return listPojo.get(i);
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int position, final View view, ViewGroup viewGroup) {

            // A new row is inflated only when ListView passes no recycled view. Either way, the
            // Holder is read back from the view's tag, which the Holder constructor sets, so a
            // recycled row reuses the child views it already looked up.
            View v = view;
            Holder holder = null;
            if (v == null) {
                v = View.inflate(context, R.layout.row_schedule_details, null);
                holder = new Holder(v);
            }
            final SchedulePojo pojo = listPojo.get(position);

            holder = (Holder) v.getTag();

            holder.tv_std.setText(pojo.getStandard());
            holder.tv_sec.setText(pojo.getSection());
            holder.tv_sub.setText(pojo.getSubject_name());
            holder.tv_chapter.setText(pojo.getChapter());
            holder.tv_from.setText(pojo.getFromdate());
            holder.tv_to.setText(pojo.getTodate());
            holder.tv_teacher_name.setText(pojo.getTeacher_name());

            // Each date starts as the current time and is replaced only if its text parses as
            // dd-MM-yyyy. The catches are empty, so a blank or malformed date stays at now.
            Date fdate = new Date();
            Date tdate = new Date();

            Date teacherFromDate = new Date();
            Date teacherToDate = new Date();

            try {
                // The scheduled dates are parsed back from the text views just filled, so they
                // come from the pojo's from and to dates.
                fdate = new SimpleDateFormat("dd-MM-yyyy").parse(holder.tv_from.getText().toString());
            } catch (Exception e) {

            }
            try {
                tdate = new SimpleDateFormat("dd-MM-yyyy").parse(holder.tv_to.getText().toString());
            } catch (Exception e) {

            }

            try {
                teacherFromDate = new SimpleDateFormat("dd-MM-yyyy").parse(pojo.getTeacher_from());
            } catch (Exception e) {

            }
            try {
                teacherToDate = new SimpleDateFormat("dd-MM-yyyy").parse(pojo.getTeacher_to());
            } catch (Exception e) {

            }

            // The label is chosen in order. A blank teacher end gives Pending. Teacher dates equal
            // as strings to the scheduled dates give Completed. Otherwise the parsed teacher end
            // is compared with the scheduled end: a teacher end one day before it gives Completed,
            // and two days after it gives Late Completion.
            if (pojo.getTeacher_to().equals("")) {
                holder.tv_approval.setBackgroundResource(R.color.lightRed);
                holder.tv_approval.setText("Pending");
            } else if(pojo.getTeacher_from().equals(pojo.getFromdate()) && pojo.getTeacher_to().equals(pojo.getTodate())){
                holder.tv_approval.setBackgroundResource(R.color.lightGreen);
                holder.tv_approval.setText("Completed");
            } else if ( teacherToDate.compareTo(tdate) == 0 || teacherToDate.before(tdate)) {
                holder.tv_approval.setBackgroundResource(R.color.lightGreen);
                holder.tv_approval.setText("Completed");
            } else if (teacherToDate.after(tdate)) {
                holder.tv_approval.setBackgroundResource(R.color.lightBlue);
                holder.tv_approval.setText("Late Completion");
            }

            // Shows the teacher's start and end dates in a dialog. Both blank shows pending twice,
            // and a start with no end shows the start and pending. A blank start with an end falls
            // to the last branch and is shown blank.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    View layout = getActivity().getLayoutInflater().inflate(R.layout.date_dialog, null);
                    builder.setView(layout);
                    // The OK button belongs to the inflated layout, not to the dialog's own button
                    // bar, so it closes the dialog through this reference.
                    final AlertDialog alertDialog = builder.create();
                    TextView tv_from = (TextView) layout.findViewById(R.id.tv_StartDate);
                    TextView tv_to = (TextView) layout.findViewById(R.id.tv_EndDate);

                    if (pojo.getTeacher_from().equals("") && pojo.getTeacher_to().equals("")) {
                        tv_from.setText("pending");
                        tv_to.setText("pending");
                    } else if (pojo.getTeacher_to().equals("")) {
                        tv_from.setText(pojo.getTeacher_from());
                        tv_to.setText("pending");
                    } else {
                        tv_from.setText(pojo.getTeacher_from());
                        tv_to.setText(pojo.getTeacher_to());
                    }

                    Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

            // Copies the row's ids and names into the fragment fields and saves position, so the
            // onResume reload scrolls back here after showScheduleData closes. Only this intent
            // carries pos.
            holder.cd_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    srno = pojo.getSrno(); st_id = pojo.getStandard_id(); se_id = pojo.getSection_id();su_id = pojo.getSubject_id();
                    std = pojo.getStandard(); sec = pojo.getSection(); sub = pojo.getSubject_name(); t_id = pojo.getTeacher_id();t_name = pojo.getTeacher_name();
                    positions = position;

                    Intent i = new Intent(getActivity(), showScheduleData.class);
                    i.putExtra("pos", position);
                    i.putExtra("srno", srno);
                    i.putExtra("std_id", st_id);
                    i.putExtra("sec_id", se_id);
                    i.putExtra("sub_id", su_id);
                    i.putExtra("std", std);
                    i.putExtra("sec", sec);
                    i.putExtra("sub", sub);
                    i.putExtra("t_id", t_id);
                    i.putExtra("t_name", t_name);
                    i.putExtra("chapter", pojo.getChapter());
                    i.putExtra("from", pojo.getFromdate());
                    i.putExtra("to", pojo.getTodate());
                    startActivity(i);
                }
            });

            // Same copying as the card tap, but opens EditSchedule. The onResume reload then shows
            // whatever that screen changed.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    srno = pojo.getSrno(); st_id = pojo.getStandard_id(); se_id = pojo.getSection_id();su_id = pojo.getSubject_id();
                    std = pojo.getStandard(); sec = pojo.getSection(); sub = pojo.getSubject_name(); t_id = pojo.getTeacher_id();t_name = pojo.getTeacher_name();
                    positions = position;

                    Intent i = new Intent(getActivity(), EditSchedule.class);
                    i.putExtra("srno", srno);
                    i.putExtra("std_id", st_id);
                    i.putExtra("sec_id", se_id);
                    i.putExtra("sub_id", su_id);
                    i.putExtra("std", std);
                    i.putExtra("sec", sec);
                    i.putExtra("sub", sub);
                    i.putExtra("t_id", t_id);
                    i.putExtra("t_name", t_name);
                    i.putExtra("chapter", pojo.getChapter());
                    i.putExtra("from", pojo.getFromdate());
                    i.putExtra("to", pojo.getTodate());
                    startActivity(i);
                }
            });

            // The delete request names the schedule by its srno, beside its standard, section,
            // subject and teacher ids.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteAlert(pojo.getStandard_id(), pojo.getSection_id(), pojo.getSubject_id(), pojo.getTeacher_id(), position);
                }
            });

            // An empty listener makes the row view clickable and consumes taps on it, so a tap on
            // the row outside its card and buttons does nothing.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return v;
        }

        /**
         * Asks for confirmation in a non-cancelable dialog and calls deleteData only for Sure,
         * while Cancel just closes it. The button colours are set in the show listener because the
         * dialog's buttons are available only once it is shown.
         */
        private void DeleteAlert(final String standards_id, final String sections_id, final String subjects_id, final String teachers_id, final int position) {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage("Delete Schedule?");
            builder.setCancelable(false);
            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    deleteData(standards_id, sections_id, subjects_id, teachers_id, position);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            android.support.v7.app.AlertDialog alert = builder.create();
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onShow(DialogInterface dialog) {
                    android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialog;
                    Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // The colours are read from the fragment's resources each time the dialog is
                    // shown.
                    int colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
                    int colorAccent = getResources().getColor(R.color.colorAccent);
                    int white = getResources().getColor(R.color.White);
                    int black = getResources().getColor(R.color.black);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        okButton.setBackgroundColor(colorPrimaryDark);
                        cancelButton.setBackgroundColor(colorAccent);
                        okButton.setTextColor(white);
                        cancelButton.setTextColor(black);
                    } else {
                        okButton.setBackgroundColor(colorPrimaryDark);
                        cancelButton.setBackgroundColor(colorAccent);
                        okButton.setTextColor(white);
                        cancelButton.setTextColor(black);
                    }
                    cancelButton.invalidate();
                    okButton.invalidate();
                }
            });
            alert.show();
        }

        /**
         * Posts the four ids and the row's srno. On success it removes the schedule with that
         * srno from the list shown and refreshes its adapter. A network error or an unexpected reply
         * leaves the list as it was.
         */
        public void deleteData(final String Standards_id, final String Sections_id, final String Subjects_id,
                               final String Teachers_id, final int position) {
            // srno is read when the request is built, before any reply. The row to remove is then
            // found by srno rather than by position, which could point at a different row if the
            // list changed in the meantime.
            final String srno = listPojo.get(position).getSrno();
            StringRequest DeleteRequest = new StringRequest(Request.Method.POST,
                    ConnectionUtils.URL_DeleteData, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // getString throws if success is absent. The catch only logs, so in that
                        // case neither toast appears.
                        String message = jObj.getString("success");
                        if (message.equals("1")) {
                            // Removes the schedule with the deleted srno from the list shown now
                            // (a reload or filter replaces listTest and its adapter), and the
                            // adapter shown redraws without the row. The row is removed only when
                            // the server returns success as "1"; any other value leaves the list
                            // unchanged.
                            for (SchedulePojo row : listTest) {
                                if (row.getSrno().equals(srno)) {
                                    listTest.remove(row);
                                    // The break is required: removing from an ArrayList inside a
                                    // for-each loop would throw ConcurrentModificationException on
                                    // the next iteration. Only the first row with that srno is
                                    // removed.
                                    break;
                                }
                            }
                            Toast.makeText(getActivity(), "Schedule Deleted!", Toast.LENGTH_SHORT).show();
                            // Refreshes whichever adapter the list view shows now. When it is a
                            // ScheduleDetailAdapter, it is built over the current listTest, so it
                            // matches the list edited above.
                            if (listview.getAdapter() != null) {
                                ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
                    params.put("standards_id", Standards_id);
                    params.put("sections_id", Sections_id);
                    params.put("subjects_id", Subjects_id);
                    params.put("teachers_id", Teachers_id);
                    params.put("srno", srno);
                    return params;
                }
            };

            // A 30000 ms timeout with 0 retries, half the timeout of the fragment's other
            // requests, with caching turned off as in those requests.
            int socketTimeout = 30000;
            RetryPolicy DeleteRetryPolicy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            DeleteRequest.setRetryPolicy(DeleteRetryPolicy);
            DeleteRequest.setShouldCache(false);
            MyApplication.getInstance().addToReqQueue(DeleteRequest);
        }

        /**
         * Caches a row's child views. The constructor stores the Holder as the row's tag, which
         * getView relies on when it reads the tag back.
         */
        class Holder {
            TextView tv_approval, tv_std, tv_sec, tv_sub, tv_chapter, tv_from, tv_to, tv_teacher_name;
            Button status, update, delete;
            CardView cd_view;

            public Holder(View v) {
                cd_view=(CardView) v.findViewById(R.id.card_view);
                tv_approval = (TextView) v.findViewById(R.id.tv_approval);
                tv_std = (TextView) v.findViewById(R.id.tv_std);
                tv_sec = (TextView) v.findViewById(R.id.tv_sec);
                tv_sub = (TextView) v.findViewById(R.id.tv_sub);
                tv_chapter = (TextView) v.findViewById(R.id.tv_chapter);
                tv_from = (TextView) v.findViewById(R.id.tv_fromdate);
                tv_to = (TextView) v.findViewById(R.id.tv_todate);
                tv_teacher_name = (TextView) v.findViewById(R.id.tv_teacher_name);
                status = (Button) v.findViewById(R.id.btn_status);
                update = (Button) v.findViewById(R.id.btn_edit);
                delete = (Button) v.findViewById(R.id.btn_delete);
                v.setTag(this);
            }
        }
    }

    /**
     * One schedule row, with every field a string as read from the JSON reply. getView expects the
     * scheduled and teacher dates in dd-MM-yyyy, and treats a blank teacher_to as Pending.
     */
    class SchedulePojo {
        String srno, teacher_id, teacher_name, standard_id, standard, section_id, section, subject_id, subject_name, chapter, fromdate, todate, status, teacher_from, teacher_to;

        public String getSrno() {
            return srno;
        }

        public void setSrno(String srno) {
            this.srno = srno;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(String standard_id) {
            this.standard_id = standard_id;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getFromdate() {
            return fromdate;
        }

        public void setFromdate(String fromdate) {
            this.fromdate = fromdate;
        }

        public String getTodate() {
            return todate;
        }

        public void setTodate(String todate) {
            this.todate = todate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeacher_from() {
            return teacher_from;
        }

        public void setTeacher_from(String teacher_from) {
            this.teacher_from = teacher_from;
        }

        public String getTeacher_to() {
            return teacher_to;
        }

        public void setTeacher_to(String teacher_to) {
            this.teacher_to = teacher_to;
        }
    }

}

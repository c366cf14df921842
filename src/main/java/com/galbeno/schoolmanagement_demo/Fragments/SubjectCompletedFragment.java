/*
 * Shows schedule entries from the server in a ListView and lets the user narrow them through three
 * chained spinners: standard, then section, then subject. On creation it loads an unfiltered list
 * through getIncompleteData and fills the standard spinner through getStandard. Each later
 * selection triggers the next loader, and a subject choice reloads the list through
 * getScheduleData with all three ids. Every loader posts a Volley form request, parses a JSON
 * object and rebuilds its lists. The chosen ids are kept in sta_id and sec_id between callbacks,
 * and mView is a shared loading dialog shown before most requests and dismissed in their
 * callbacks.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectCompletedFragment extends Fragment {

    View v;
    Spinner sp_standard, sp_section, sp_subject;
    LinearLayout mailLayout, ll_standard, ll_section, ll_subject;
    /**
     * Names shown in sp_standard, with listStandards_id holding the id at the same index, so
     * spinner position i maps to listStandards_id.get(i). Both stay null until the first
     * getStandard response assigns them.
     */
    List<String> listStandards;
    List<String> listStandards_id;
    /**
     * Sections and subjects use the same name/id pairing, with a placeholder at index 0 and id
     * "0". Each response builds fresh lists instead of appending.
     */
    List<String> listSection;
    List<String> listSection_id;
    List<String> listSubject;
    List<String> listSubject_id;
    /**
     * Rows for the ListView, replaced by both getIncompleteData and getScheduleData. Each adapter
     * keeps the list object it was built with.
     */
    List<SchedulePojo> listTest ;
    /**
     * Ids of the chosen standard, section and subject, where "" means none chosen yet. sta_id and
     * sec_id are read by the later spinner listeners to scope their requests.
     */
    String sta_id = "", sec_id = "", sub_id = "";
    ListView listview;
    /**
     * One loading dialog reused by every loader. It is made non-cancelable below, so the request
     * callbacks are what close it.
     */
    CatLoadingView mView;
    public SubjectCompletedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to the container.
        v = inflater.inflate(R.layout.fragment_subject_completed, container, false);
        mView=new CatLoadingView();

        mView.setCancelable(false);
        getActivity().setTitle("Incomplete Schedule Details");

        ll_section = v.findViewById(R.id.ll_section);
        ll_standard = v.findViewById(R.id.ll_standard);
        ll_subject = v.findViewById(R.id.ll_subject);
        mailLayout = v.findViewById(R.id.mailLayout);

        sp_section = v.findViewById(R.id.sp_section);
        sp_standard = v.findViewById(R.id.sp_standard);
        sp_subject = v.findViewById(R.id.sp_subject);

        listview = v.findViewById(R.id.listview);

        // The unfiltered schedule request and the standards request go out together. Their
        // responses may arrive in either order, since each writes different state.
        getIncompleteData();
        getStandard();

        // Position i indexes both listStandards and listStandards_id. Example: a response with "V"
        // (id "5") and "VI" (id "7") gives names [Select Standard, V, VI] and ids [0, 5, 7], so
        // choosing position 2 loads sections for "7" and stores "7" in sta_id.
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                // Compared by text, so position 0, and any entry whose name equals the
                // placeholder, takes the else branch.
                if (!listStandards.get(i).equals("Select Standard")) {
                    // Closes any dialog still showing before getSections opens it again.
                    mView.dismiss();
                    ll_section.setVisibility(View.VISIBLE);
                    getSections(listStandards_id.get(i));
                    sta_id = listStandards_id.get(i);
                }
                else
                {
                    mView.dismiss();
                    // Choosing the placeholder hides both lower rows. Their spinners keep their
                    // old adapters until a new standard is chosen.
                    sta_id = "";
                    ll_section.setVisibility(View.GONE);
                    ll_subject.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only called when the spinner loses its selection, for example when its adapter
                // has no items; it just prompts the user.
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                if (!listSection.get(i).equals("Select Section")) {
                    mView.dismiss();
                    ll_subject.setVisibility(View.VISIBLE);
                    // sta_id holds the standard chosen in the first spinner, so the subject
                    // request is scoped to both standard and section.
                    getSubject(sta_id,listSection_id.get(i));
                    // Kept for the schedule request made when a subject is picked.
                    sec_id = listSection_id.get(i);
                }
                else
                {
                    mView.dismiss();
                    ll_subject.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Section First", Toast.LENGTH_SHORT).show();
            }
        });

        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                if (!listSubject.get(i).equals("Select Subject")) {
                    mView.dismiss();

                    // The list is shown before the filtered request returns, so until then it
                    // still displays the previous rows.
                    listview.setVisibility(View.VISIBLE);
                    // sta_id and sec_id come from the earlier selections, and the subject id is
                    // taken from the same position i.
                    getScheduleData(sta_id, sec_id, listSubject_id.get(i));
                    sub_id = listSubject_id.get(i);
                }
                else
                {
                    mView.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Subject First", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    public void getStandard(){
        // Fetches all standards for the first spinner. Unlike the other loaders, it shows no
        // loading dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getStandards,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Placeholder name and id "0" go in first, so real entries start at
                            // index 1 in both lists.
                            listStandards = new ArrayList<>();
                            listStandards_id = new ArrayList<>();
                            listStandards.add(0,"Select Standard");
                            listStandards_id.add(0,"0");
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray standardArray = jsonObj.getJSONArray("standard_details");
                            Log.v("xxxxx", "onResponse: "+response);

                            for (int i = 0; i < standardArray.length(); i++) {
                                listStandards.add(standardArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(standardArray.getJSONObject(i).getString("standard_id"));
                            }


                            // An adapter is only set when at least one standard arrives. With an
                            // empty array the spinner keeps whatever adapter it had, which on
                            // first load is none.
                            if (standardArray.length()!=0) {
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listStandards);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_standard.setAdapter(dataAdapter);
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing key abandons the whole response, and the
                            // spinner is left as it was.
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may be detached by the time the error arrives. Without an Activity
                // there is no context for the toast, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a form field in the POST body.
                params.put("adminid", "12");
                return params;
            }
        };



        // A 60000 ms timeout with zero retries means each request is tried once and goes to the
        // error listener if no reply comes within a minute. The backoff multiplier has no effect
        // when there are no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turning off the cache makes every call reach the server instead of reusing a stored
        // response.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    public void getSections(final String standardid){
        // Shown here and dismissed in onResponse, in the catch and in onErrorResponse, so every
        // outcome closes it.
        mView.show(getFragmentManager(),"Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getSections,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed first, so the dialog closes even when the parsing below
                            // throws.
                            mView.dismiss();
                            listSection = new ArrayList<>();
                            listSection_id = new ArrayList<>();
                            listSection.add(0,"Select Section");
                            listSection_id.add(0,"0");
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray secarray = jsonObj.getJSONArray("section_details");
                            Log.v("xxxxx", "onResponse: "+response);
                            // Each entry must have section_name and section_id; a missing key
                            // throws and skips setting the adapter.
                            for (int i = 0; i < secarray.length(); i++) {
                                JSONObject sectionObject = secarray.getJSONObject(i);
                                listSection.add(sectionObject.getString("section_name"));
                                listSection_id.add(sectionObject.getString("section_id"));
                            }


                            // As with subjects, the adapter is always set, so an empty section
                            // list leaves only "Select Section" and no sections of another standard.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listSection);
                            // The dropdown layout applies only to the opened list; the closed
                            // spinner uses simple_spinner_item.
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_section.setAdapter(dataAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the Activity check, so the dialog closes even when the fragment
                // is detached.
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("adminid", "12");
                // The listener never calls this for its placeholder, so the placeholder id "0" is
                // not sent here.
                params.put("standard_id", standardid);

                return params;
            }
        };



        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    public void getSubject(final String standardid, final String sectionid){
        // Same dialog pattern as getSections: shown here, closed on every response or error path.
        mView.show(getFragmentManager(),"Loading");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getSubject,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            listSubject = new ArrayList<>();
                            listSubject_id = new ArrayList<>();
                            listSubject.add(0,"Select Subject");
                            listSubject_id.add(0,"0");
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray subjectArray = jsonObj.getJSONArray("subject_details");
                            Log.v("xxxxx", "onResponse: "+response);
                            // Names and ids are added together, keeping both lists the same length
                            // for the position lookup in the listener.
                            for (int i = 0; i < subjectArray.length(); i++) {
                                JSONObject subjectObject = subjectArray.getJSONObject(i);
                                listSubject.add(subjectObject.getString("subject_name"));
                                listSubject_id.add(subjectObject.getString("subject_id"));
                            }


                            // Unlike the standard loader, the adapter is always set.
                            // An empty result leaves only "Select Subject", which the listener
                            // ignores.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listSubject);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_subject.setAdapter(dataAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // No adminid is sent here; the subject list is keyed only by standard and section
                // ids.
                params.put("standard_id", standardid);
                params.put("section_id", sectionid);

                return params;
            }
        };



        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    public void getIncompleteData(){
        mView.show(getFragmentManager(),"Loading");
        // Posts with an empty parameter map, so the request carries no filter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_incompleteData,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            // A fresh list per response, so rows from an earlier filtered request
                            // are not mixed in.
                            listTest = new ArrayList<>();

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray scheduleArray = jsonObj.getJSONArray("schedule_details");
                            Log.v("xxxxx", "onResponse: "+response);
                            // Every entry must carry all eleven keys. getString throws on a
                            // missing one, the catch drops the whole response, and the ListView
                            // keeps its previous adapter.
                            for (int i = 0; i < scheduleArray.length(); i++) {
                                JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                                SchedulePojo schedulePojo = new SchedulePojo();
                                schedulePojo.setTeacher_id(scheduleObject.getString("teacher_id"));
                                schedulePojo.setTeacher_name(scheduleObject.getString("teacher_name"));
                                schedulePojo.setStandard_id(scheduleObject.getString("standard_id"));
                                schedulePojo.setStandard(scheduleObject.getString("standard"));
                                schedulePojo.setSection_id(scheduleObject.getString("section_id"));
                                schedulePojo.setSection(scheduleObject.getString("section"));
                                schedulePojo.setSubject_id(scheduleObject.getString("subject_id"));
                                schedulePojo.setSubject_name(scheduleObject.getString("subject_name"));
                                schedulePojo.setChapter(scheduleObject.getString("chapter"));
                                schedulePojo.setFromdate(scheduleObject.getString("from_date"));
                                schedulePojo.setTodate(scheduleObject.getString("to_date"));
                                listTest.add(schedulePojo);
                            }

                            // An empty result clears the ListView by removing its adapter and
                            // tells the user.
                            if (scheduleArray.length()==0) {
                                listview.setAdapter(null);
                                Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // getActivity() supplies the context the adapter uses to inflate
                                // rows.
                                ScheduleDetailAdapter scheduleDetailAdapter = new ScheduleDetailAdapter(getActivity(),listTest);
                                listview.setAdapter(scheduleDetailAdapter);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };



        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Same parsing and display as getIncompleteData, but the server is asked only for entries
     * matching the three selected ids.
     */
    public void getScheduleData(final String standardid, final String sectionid, final String subjectid) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getScheduleData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            listTest = new ArrayList<>();

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray scheduleArray = jsonObj.getJSONArray("schedule_details");
                            // Each response replaces listTest and the adapter, so an older
                            // response arriving late can overwrite a newer one.
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < scheduleArray.length(); i++) {
                                JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                                SchedulePojo schedulePojo = new SchedulePojo();
                                schedulePojo.setTeacher_id(scheduleObject.getString("teacher_id"));
                                schedulePojo.setTeacher_name(scheduleObject.getString("teacher_name"));
                                schedulePojo.setStandard_id(scheduleObject.getString("standard_id"));
                                schedulePojo.setStandard(scheduleObject.getString("standard"));
                                schedulePojo.setSection_id(scheduleObject.getString("section_id"));
                                schedulePojo.setSection(scheduleObject.getString("section"));
                                schedulePojo.setSubject_id(scheduleObject.getString("subject_id"));
                                schedulePojo.setSubject_name(scheduleObject.getString("subject_name"));
                                schedulePojo.setChapter(scheduleObject.getString("chapter"));
                                schedulePojo.setFromdate(scheduleObject.getString("from_date"));
                                schedulePojo.setTodate(scheduleObject.getString("to_date"));
                                listTest.add(schedulePojo);
                            }

                            if (scheduleArray.length()==0) {
                                // A filter that matches nothing empties the list instead of
                                // leaving earlier rows visible.
                                listview.setAdapter(null);
                                Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_LONG).show();

                            }
                            else
                            {
                                ScheduleDetailAdapter scheduleDetailAdapter = new ScheduleDetailAdapter(getActivity(),listTest);
                                listview.setAdapter(scheduleDetailAdapter);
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
                Map<String, String> params = new HashMap<String, String>();
                // The keys here are std_id, sec_id and sub_id, not the standard_id and section_id
                // names sent to the other endpoints.
                params.put("std_id", standardid);
                params.put("sec_id", sectionid);
                params.put("sub_id", subjectid);

                return params;
            }
        };


        // Same one-attempt, one-minute policy as the other loaders.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Binds SchedulePojo rows to row_completion_schedule views, reusing recycled views through a
     * Holder stored as the view tag.
     */
    public class ScheduleDetailAdapter extends BaseAdapter {
        Context context;
        List<SchedulePojo> listPojo;

        public ScheduleDetailAdapter(Context context, List<SchedulePojo> listPojo) {
            this.context = context;
            this.listPojo = listPojo;
        }

        @Override
        public int getCount() {
            // Counts the list passed in. The loaders assign new lists instead of changing old
            // ones, so an adapter's count stays fixed after construction.
            return listPojo.size();
        }

        @Override
        public SchedulePojo getItem(int i) {

            return listPojo.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, since rows carry no stable id of their own.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            // Recycled views already carry a Holder, so inflation and view lookups run only for
            // new views.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_completion_schedule, null);
                // the holder stores itself as the view's tag
                new Holder(convertView);
            }

            SchedulePojo schedulePojo = listPojo.get(i);


            // Works for both new and recycled views because the Holder constructor always sets the
            // tag.
            Holder holder = (Holder) convertView.getTag();

            // Each bind overwrites all seven text fields, so a recycled view shows nothing left
            // over from its previous row.
            holder.tv_std.setText(schedulePojo.getStandard());
            holder.tv_sec.setText(schedulePojo.getSection());
            holder.tv_sub.setText(schedulePojo.getSubject_name());
            holder.tv_chapter.setText(schedulePojo.getChapter());
            holder.tv_from.setText(schedulePojo.getFromdate());
            holder.tv_to.setText(schedulePojo.getTodate());
            holder.tv_teacher_name.setText(schedulePojo.getTeacher_name());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return convertView;
        }

        /**
         * Caches the seven TextViews of one row, so findViewById runs once per inflated view
         * instead of on every bind.
         */
        class Holder {
            TextView tv_std, tv_sec, tv_sub, tv_chapter, tv_from, tv_to, tv_teacher_name;

            public Holder(View convertView) {
                tv_std = convertView.findViewById(R.id.tv_std);
                tv_sec = convertView.findViewById(R.id.tv_sec);
                tv_sub = convertView.findViewById(R.id.tv_sub);
                tv_chapter = convertView.findViewById(R.id.tv_chapter);
                // The from and to fields map to the tv_fromdate and tv_todate ids in the row
                // layout.
                tv_from = convertView.findViewById(R.id.tv_fromdate);
                tv_to = convertView.findViewById(R.id.tv_todate);
                tv_teacher_name = convertView.findViewById(R.id.tv_teacher_name);
                // Storing the holder as the tag is what lets getView read it back with getTag.
                convertView.setTag(this);
            }
        }
    }

    /**
     * Plain holder for one schedule row. Every value is kept as the raw JSON string, so dates and
     * ids are shown exactly as the server sends them.
     */
    class SchedulePojo {

        /**
         * The values the loaders set come from JSON keys of the same name, except fromdate and
         * todate, which come from from_date and to_date.
         */
        String teacher_id,teacher_name, standard_id,standard,section_id,section,subject_id,subject_name,chapter,
                fromdate,todate,status,teacher_from,teacher_to;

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

        /**
         * Shown in the row's from-date field by the adapter.
         */
        public String getFromdate() {
            return fromdate;
        }

        /**
         * Receives the from_date string unchanged; no date parsing or validation happens.
         */
        public void setFromdate(String fromdate) {
            this.fromdate = fromdate;
        }

        public String getTodate() {
            return todate;
        }

        /**
         * Receives the to_date string unchanged, like setFromdate.
         */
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

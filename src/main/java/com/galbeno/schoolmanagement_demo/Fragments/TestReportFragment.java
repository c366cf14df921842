/*
 * Shows a student's test results through a chain of three spinners: standard, then section, then
 * student. Each choice fires a Volley POST whose reply refills the next spinner, and the last
 * request fills a list of tests with a count and an overall percentage. The lists of names and
 * ids, the chosen standard id and one loading dialog are fields shared by the listeners and the
 * response callbacks. Every list puts a placeholder at index 0, and choosing that placeholder
 * hides the levels below it instead of sending a request.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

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

public class TestReportFragment extends Fragment {
    /**
     * One loading dialog shared by all four requests; each request shows it with the fragment
     * manager, and every listener and callback branch dismisses it.
     */
    CatLoadingView mView;
    View v;
    LinearLayout ll_section, ll_standard,ll_student;
    LinearLayout mailLayout,ll_performace;
    ListView listview;
    TextView tv_performance,tv_totaltest;
    ArrayList<StudentTestPojo> ListPojo;
    Spinner sp_section, sp_standard,sp_student;
    /**
     * Each name list is index-aligned with its id list, so the position a spinner reports also
     * selects the id to send. Index 0 always holds the placeholder text with id "0".
     */
    List<String> listSection, listStandards,listSection_id, listStandards_id,listStudnet,listStudnet_id;
    /**
     * sta_id keeps the chosen standard id so the section listener can send it together with the
     * section id. It is reset to "" when the standard placeholder is chosen.
     */
    String sta_id = "", sec_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_test_report, container, false);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getActivity().setTitle("Test Report ");
        tv_totaltest= (TextView) v.findViewById(R.id.tv_totaltest);
        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        ll_standard = (LinearLayout) v.findViewById(R.id.ll_standard);
        mailLayout = (LinearLayout) v.findViewById(R.id.mailLayout);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        listview = (ListView) v.findViewById(R.id.listview);
        ll_performace= (LinearLayout) v.findViewById(R.id.ll_performace);
        tv_performance = (TextView) v.findViewById(R.id.tv_performance);
        ll_student = (LinearLayout) v.findViewById(R.id.ll_student);
        sp_student= (Spinner) v.findViewById(R.id.sp_student);
        // The student row and the performance row stay hidden until a section or a student has
        // been chosen.
        ll_student.setVisibility(View.GONE);
        ll_performace.setVisibility(View.GONE);
        // Starts the chain; the standard spinner gets no adapter, and so fires no selection, until
        // this reply arrives and listStandards exists.
        getStandard();
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Matching on the placeholder text rather than the position works because index 0
                // is the only entry with that text, unless the server sends a standard with the
                // same name.
                if (!listStandards.get(i).equals("Select Standard")) {
                    mView.dismiss();
                    ll_section.setVisibility(View.VISIBLE);
                    // Clears the old report list before the new sections arrive, so results from
                    // the previous standard are not left on screen.
                    getSections(listStandards_id.get(i));
                    listview.setAdapter(null);
                    sta_id = listStandards_id.get(i);
                } else {
                    ll_student.setVisibility(View.GONE);
                    ll_performace.setVisibility(View.GONE);
                    mView.dismiss();
                    // Choosing the placeholder again hides every lower level and clears the stored
                    // standard id.
                    sta_id = "";
                    ll_section.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Same placeholder rule as the standard spinner; listSection is only built by the
                // getSections reply, and the spinner can fire only once that reply has set its
                // adapter.
                if (!listSection.get(i).equals("Select Section")) {
                    mView.dismiss();
                    listview.setVisibility(View.GONE);
                // Passes the stored standard id and the section id at the same index; for example,
                // position 2 in ["Select Section", "A", "B"] sends the id of "B".
                getStudentList(sta_id,listSection_id.get(i));
                    sec_id = listSection_id.get(i);
                    ll_student.setVisibility(View.VISIBLE);
                } else {
                    ll_student.setVisibility(View.GONE);
                    ll_performace.setVisibility(View.GONE);
                    mView.dismiss();
                    // Marks that no section is chosen, using the same "0" id as the placeholder
                    // entry.
                    sec_id = "0";
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
        sp_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 is the "Select Student" placeholder and only hides the report; any
                // other position loads that student's tests.
                if (!listStudnet.get(i).equals("Select Student")) {
                    mView.dismiss();
                    listview.setVisibility(View.VISIBLE);
                    ll_performace.setVisibility(View.GONE);
                    // The id comes from the same index in listStudnet_id, which getStudentList
                    // fills in step with the names.
                    getStudentData(""+listStudnet_id.get(i));
                } else {
                   ll_performace.setVisibility(View.GONE);
                    mView.dismiss();
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    public void getStandard() {
        // Shows the loading dialog before the request is queued; both the success path and the
        // error path dismiss it.
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URI_getStandards,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Builds new lists on each reply instead of clearing the old ones, so
                            // an adapter made earlier keeps its own list.
                            listStandards = new ArrayList<>();
                            listStandards_id = new ArrayList<>();
                            mView.dismiss();
                            listStandards.add(0, "Select Standard");
                            listStandards_id.add(0, "0");
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("standard_details");
                            // The full raw reply is written to the verbose log for every request
                            // of this kind.
                            Log.v("xxxxx", "onResponse: " + response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                            }

                            // With no standards in the reply the spinner is left without an
                            // adapter, so no selection can fire and the chain stops here.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, listStandards);
                                // Drop down layout style - list view with radio button
                                dataAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                sp_standard.setAdapter(dataAdapter);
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
                // The callback can arrive after the fragment has left its activity; in that case
                // it returns before building a Toast, which needs a context.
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

                // The same fixed adminid value is sent with the standards, sections and students
                // requests.
                params.put("adminid", "12");
                return params;
            }
        };
        // One attempt with a 60 second timeout and no retries, so a failed request goes straight
        // to the error listener and its "Could not connect" Toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each selection fetches fresh data from the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    public void getSections(final String standardid) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URI_getSections,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            // Returns before any list is built when the fragment has been
                            // detached; the return inside the try also skips the adapter code that
                            // follows.
                            if (getActivity() == null) {
                                return;
                            }
                            listSection = new ArrayList<>();
                            listSection_id = new ArrayList<>();
                            listSection.add(0, "Select Section");
                            listSection_id.add(0, "0");
                            // Reads the "section_details" array; a missing key throws, and the
                            // catch leaves the list as the placeholder plus any rows read before
                            // the error.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("section_details");
                            Log.v("xxxxx", "onResponse: " + response);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject section = jsonArray.getJSONObject(i);
                                listSection.add(section.getString("section_name"));
                                listSection_id.add(section.getString("section_id"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                        // Set even after an empty or unreadable reply, so the spinner never offers
                        // the previous standard's sections that listSection no longer holds.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, listSection);
                        // Drop down layout style - list view with radio button
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        sp_section.setAdapter(dataAdapter);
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

                params.put("adminid", "12");
                // standardid is the id from the standard spinner at the chosen position, never the
                // placeholder's "0", because the placeholder branch does not call here.
                params.put("standard_id", standardid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }


    /**
     * The parameter sec_id hides the field of the same name inside this method; the request sends
     * the parameter.
     */
    public void getStudentList(final String std_id,final String sec_id) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URL_getStudent,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Shows the student row again when the reply arrives, even if the
                            // reply holds no students.
                            ll_student.setVisibility(View.VISIBLE);
                            listStudnet = new ArrayList<>();
                            listStudnet_id = new ArrayList<>();
                            mView.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            listStudnet.add(0, "Select Student");
                            listStudnet_id.add(0, "0");
                            // Reads the array under the key "studnet_details" and takes each
                            // student's "NAME" and "stud_id".
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("studnet_details");
                            Log.v("xxxxx", "onResponse: " + response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                listStudnet.add(jsonArray.getJSONObject(i).getString("NAME"));
                                listStudnet_id.add(jsonArray.getJSONObject(i).getString("stud_id"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                        // Set even after an empty or unreadable reply, so the spinner never offers
                        // the previous section's students that listStudnet no longer holds.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, listStudnet);
                        // Drop down layout style - list view with radio button
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        sp_student.setAdapter(dataAdapter);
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

                params.put("adminid", "12");
                // Sends the standard and section ids together, because students are looked up by
                // the pair.
                params.put("standard_id",std_id);
                params.put("section_id",sec_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Hides the performance row and resets both labels before the request, so figures from the
     * previously chosen student never show during loading or after a failure.
     */
    public void getStudentData(final String stud_id) {
        ll_performace.setVisibility(View.GONE);
        tv_totaltest.setText("No of Test: 0");
        tv_performance.setText("Perfomance : 0%");
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URL_getStudentReport,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            // A fresh list on each reply, handed to a new adapter below, so the
                            // old adapter's list is not changed under it.
                            ListPojo = new ArrayList<>();
                            Double total_mark=0.0;
                            Double total_max_mark=0.0;
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("test_details");
                            Log.v("xxxxx", "onResponse: " + response);

                            // Each entry of "test_details" becomes one row; a missing key on any
                            // entry throws and sends control to the outer catch, which hides the
                            // performance row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String mark_id=jsonArray.getJSONObject(i).getString("mark_id");
                                String teacher_id=jsonArray.getJSONObject(i).getString("teacher_id");
                                String teacher_name=jsonArray.getJSONObject(i).getString("teacher_name");
                                String SUBJECT=jsonArray.getJSONObject(i).getString("SUBJECT");
                                String test_id=jsonArray.getJSONObject(i).getString("test_id");
                                String test_title=jsonArray.getJSONObject(i).getString("test_title");
                                String standard_id=jsonArray.getJSONObject(i).getString("standard_id");
                                String standard=jsonArray.getJSONObject(i).getString("standard");
                                String section_id=jsonArray.getJSONObject(i).getString("section_id");
                                String section_name=jsonArray.getJSONObject(i).getString("section_name");
                                String student_id=jsonArray.getJSONObject(i).getString("student_id");
                                String student_name=jsonArray.getJSONObject(i).getString("student_name");
                                String mark=jsonArray.getJSONObject(i).getString("mark");
                                String Maximum_Marks=jsonArray.getJSONObject(i).getString("Maximum_Marks");
                                String test_date=jsonArray.getJSONObject(i).getString("test_date");
                                StudentTestPojo pojo= new StudentTestPojo(mark_id,teacher_id,teacher_name,SUBJECT,test_id,test_title,standard_id,standard,section_id,section_name,student_id,student_name,mark,Maximum_Marks,test_date);
                                // A mark that cannot be parsed as a number counts as 0 but the
                                // test is still listed and counted; the maximum marks are handled
                                // the same way.
                                try
                                {
                                    total_mark=total_mark+Double.parseDouble(mark);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    total_mark=total_mark+Double.parseDouble("0");
                                }
                                try{
                                    total_max_mark=total_max_mark+Double.parseDouble(Maximum_Marks);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    total_max_mark=total_max_mark+Double.parseDouble("0");
                                }
                                ListPojo.add(pojo);
                            }
                            // The test count is the number of entries in the reply, including
                            // those whose marks could not be parsed.
                            tv_totaltest.setText("No of Test: "+jsonArray.length());
                            // With no tests the list is emptied and the performance row stays
                            // hidden, so only "No of Test: 0" is shown.
                            if(jsonArray.length()==0){
                                ll_performace.setVisibility(View.GONE);
                                listview.setAdapter(null);
                            }
                            else {
                                StudentDetailAdapter adapter= new StudentDetailAdapter(ListPojo);
                                listview.setAdapter(adapter);
                                ll_performace.setVisibility(View.VISIBLE);
                                try
                                {
                                    // The percentage is taken over summed marks, not averaged per
                                    // test: marks 18/20 and 30/50 give 48/70 × 100 = 68.57, and
                                    // intValue truncates that to 68%.
                                    Double total_proff=(total_mark/total_max_mark)*100;
                                    tv_performance.setText("Perfomance : "+total_proff.intValue()+"%");
                                }catch (Exception e){
                                    tv_performance.setText("Perfomance : 0%");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ll_performace.setVisibility(View.GONE);
                            mView.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ll_performace.setVisibility(View.GONE);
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
                // Only the student id is sent for the report; no adminid, standard or section.
                params.put("student_id", stud_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Adapter for the report list, one row per test, showing the maximum marks, the mark, the date
     * and the subject.
     */
    public class StudentDetailAdapter extends BaseAdapter{
ArrayList<StudentTestPojo> list_pojo;
        public StudentDetailAdapter(ArrayList<StudentTestPojo> list_pojo) {
            this.list_pojo=list_pojo;
        }

        @Override
        public int getCount() {
            return list_pojo.size();
        }

        @Override
        public StudentTestPojo getItem(int position) {
            return list_pojo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the entries carry no numeric id of their
            // own.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=convertView;
            Holder holder = null;
            // New row views are inflated only when there is none to reuse; the Holder constructor
            // stores itself as the view's tag.
            if(v==null){

                v=View.inflate(getActivity(), R.layout.layout_student_report,null);
                holder= new Holder(v);
            }
            StudentTestPojo pojo=list_pojo.get(position);
            // The holder is read back from the tag for both new and reused views, so this works
            // only because the Holder constructor has set that tag.
            holder= (Holder) v.getTag();
            holder.totalmarks.setText(pojo.getMaximum_Marks());
            holder.tv_obtent_mark.setText(pojo.getMark());
            holder.tv_Date.setText(pojo.getTest_date());
            holder.tv_subject_name.setText(pojo.getSUBJECT());
            return v;
        }

        class Holder{
    TextView totalmarks,tv_obtent_mark,tv_Date,tv_subject_name;

            /**
             * Looks up the four text views once per inflated row, so reused rows skip the
             * findViewById calls.
             */
            public Holder(View v) {
                totalmarks= (TextView) v.findViewById(R.id.totalmarks);
                tv_obtent_mark=(TextView) v.findViewById(R.id.tv_obtent_mark);
                tv_Date= (TextView) v.findViewById(R.id.tv_Date);
                tv_subject_name= (TextView) v.findViewById(R.id.tv_subject_name);
                v.setTag(this);
            }
        }
    }

    /**
     * One test result as read from a "test_details" entry, with every value kept as the raw string
     * from the JSON reply.
     */
    protected class StudentTestPojo {
        String mark_id;
        String teacher_id;
        String teacher_name;
        String SUBJECT;
        String test_id;
        String test_title;
        String standard_id;
        String standard;
        String section_id;
        String section_name;
        String student_id;
        String student_name;
        String mark;
        String Maximum_Marks;
        String test_date;

        /**
         * Arguments follow the order of the keys read in getStudentData; the maximum marks
         * argument is stored in the Maximum_Marks field.
         */
        public StudentTestPojo(String mark_id, String teacher_id, String teacher_name, String SUBJECT, String test_id, String test_title, String standard_id, String standard, String section_id, String section_name, String student_id, String student_name, String mark, String maximum_Marks, String test_date) {
            super();
            this.mark_id = mark_id;
            this.teacher_id = teacher_id;
            this.teacher_name = teacher_name;
            this.SUBJECT = SUBJECT;
            this.test_id = test_id;
            this.test_title = test_title;
            this.standard_id = standard_id;
            this.standard = standard;
            this.section_id = section_id;
            this.section_name = section_name;
            this.student_id = student_id;
            this.student_name = student_name;
            this.mark = mark;
            this.Maximum_Marks = maximum_Marks;
            this.test_date = test_date;
        }

        public String getMark_id() {
            return mark_id;
        }

        public void setMark_id(String mark_id) {
            this.mark_id = mark_id;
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

        public String getSUBJECT() {
            return SUBJECT;
        }

        public void setSUBJECT(String SUBJECT) {
            this.SUBJECT = SUBJECT;
        }

        public String getTest_id() {
            return test_id;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public String getTest_title() {
            return test_title;
        }

        public void setTest_title(String test_title) {
            this.test_title = test_title;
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

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        /**
         * The adapter shows this string as it is; the numeric parsing for the percentage happens
         * only in getStudentData.
         */
        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        /**
         * Returns the unparsed maximum marks string that the report row shows next to the obtained
         * mark.
         */
        public String getMaximum_Marks() {
            return Maximum_Marks;
        }

        public void setMaximum_Marks(String maximum_Marks) {
            this.Maximum_Marks = maximum_Marks;
        }

        /**
         * The test date is shown exactly as the server sent it; no date parsing or formatting is
         * done.
         */
        public String getTest_date() {
            return test_date;
        }

        public void setTest_date(String test_date) {
            this.test_date = test_date;
        }
    }
}

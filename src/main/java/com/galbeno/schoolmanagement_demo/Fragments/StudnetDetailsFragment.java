/*
 * Fetches the students of one standard and section from the server, shows them in a list, and
 * hands a tapped student's full record to the next screen. Choosing a section in the inherited
 * spinners leads through onSectionSelected to getStudentData. That method's POST reply is parsed
 * into StudentPogo objects, which StudentDetailAdapter binds; clearing the section goes through
 * onNoSection instead. The loading dialog mView is not declared here, so it comes from the parent
 * class; it is shown before each request and dismissed on the reply or the error. listview and
 * tv_error are looked up before setSpinners(v), so they exist by the time a section callback uses
 * them.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.StudnetViewActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Student Details": once a standard and a section are chosen, lists that class's students with
 * their parents. Tapping a row opens StudnetViewActivity for that student.
 */
public class StudnetDetailsFragment extends StandardSectionFragment {
    View v;
    ListView listview;
    TextView tv_error;
    /**
     * Students parsed from the latest reply; each reply starts it again from empty, and the
     * adapter is given this same list.
     */
    ArrayList<StudentPogo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_studnet_details, container, false);
        getActivity().setTitle("Student Details");
        listview = (ListView) v.findViewById(R.id.listview);
        tv_error = (TextView) v.findViewById(R.id.tv_error);
        setSpinners(v);
        return v;
    }

    @Override
    void onSectionSelected() {
        // sta_id and sec_id are the parent's current picks; each selection starts a fresh request,
        // whose reply replaces the shown list.
        getStudentData(sta_id, sec_id);
    }

    @Override
    void onNoSection() {
        // Removing the adapter empties the list, and hiding tv_error drops any earlier
        // empty-result message, so nothing from the previous section stays on screen.
        listview.setAdapter(null);
        tv_error.setVisibility(View.GONE);
    }

    /**
     * Posts std_id and sec_id and rebuilds the list from the "studnet_details" array of the JSON
     * reply. A reply that is not that JSON, or an entry missing any key read below, makes org.json
     * throw; the catch closes the dialog, and the list view keeps its previous adapter.
     */
    public void getStudentData(final String std_id, final String sec_id) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URL_getStudentData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing so the dialog closes whatever the parse
                            // does.
                            mView.dismiss();
                            list = new ArrayList<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("studnet_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                StudentPogo p = new StudentPogo();
                                // getString throws when a key is absent, so one incomplete entry
                                // aborts the whole list through the catch below.
                                p.stud_id = obj.getString("stud_id");
                                p.NAME = obj.getString("NAME");
                                p.roll_no = obj.getString("roll_no");
                                p.gender = obj.getString("gender");
                                p.date_of_birth = obj.getString("date_of_birth");
                                p.standard = obj.getString("standard");
                                p.section = obj.getString("section");
                                p.student_image = obj.getString("student_image");
                                p.parent_name = obj.getString("parent_name");
                                p.mobile = obj.getString("mobile");
                                p.alternate_mobile = obj.getString("alternate_mobile");
                                p.e_mail = obj.getString("e_mail");
                                p.address = obj.getString("address");
                                list.add(p);
                            }
                            // Example: a reply of an empty "studnet_details" array clears the list
                            // and shows tv_error; three entries hide tv_error and show three rows.
                            if (jsonArray.length() == 0) {
                                listview.setAdapter(null);
                                tv_error.setVisibility(View.VISIBLE);
                            } else {
                                tv_error.setVisibility(View.GONE);
                                listview.setAdapter(new StudentDetailAdapter(list));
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
                // Volley still delivers the error after the fragment is detached; with no activity
                // there is no context for the Toast, so it stops once the dialog is closed.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body; adminid is a fixed value,
                // and the two ids are the ones passed in.
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                params.put("standard_id", std_id);
                params.put("section_id", sec_id);
                return params;
            }
        };
        // A 60-second timeout with zero retries gives a slow server one attempt; caching is off,
        // so each selection reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Binds the student's name, roll number and parent; a tap opens StudnetViewActivity with the
     * extras it reads.
     */
    public class StudentDetailAdapter extends BaseAdapter {
        ArrayList<StudentPogo> pojolist;

        public StudentDetailAdapter(ArrayList<StudentPogo> pojolist) {
            this.pojolist = pojolist;
        }

        @Override
        public int getCount() {
            return pojolist.size();
        }

        @Override
        public StudentPogo getItem(int position) {
            return pojolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Only a missing row is inflated; Holder attaches itself as the view's tag, which
            // getTag reads back for recycled rows too.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.layout_student_details, null);
                new Holder(view);
            }
            final StudentPogo p = pojolist.get(position);
            Holder h = (Holder) view.getTag();
            h.tv_studentname.setText(p.NAME);
            h.tv_rollno.setText("Roll No : " + p.roll_no);
            h.tv_parentname.setText("Parent : " + p.parent_name);

            // The listener is set again on every bind because a recycled row may now show a
            // different student; p is final, so the listener captures this position's student.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), StudnetViewActivity.class);
                    // The name goes under "stud_name" rather than the JSON key "NAME"; stud_id is
                    // not put in the intent.
                    intent.putExtra("parent_name", p.parent_name);
                    intent.putExtra("mobile", p.mobile);
                    intent.putExtra("alternate_mobile", p.alternate_mobile);
                    intent.putExtra("address", p.address);
                    intent.putExtra("e_mail", p.e_mail);
                    intent.putExtra("stud_name", p.NAME);
                    intent.putExtra("gender", p.gender);
                    intent.putExtra("standard", p.standard);
                    intent.putExtra("section", p.section);
                    intent.putExtra("roll_no", p.roll_no);
                    intent.putExtra("student_image", p.student_image);
                    intent.putExtra("date_of_birth", p.date_of_birth);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the three TextViews of one row so reuse skips findViewById; its constructor
         * attaches it to the view as a side effect, which getView relies on.
         */
        class Holder {
            TextView tv_studentname, tv_rollno, tv_parentname;

            public Holder(View v) {
                tv_studentname = (TextView) v.findViewById(R.id.tv_studentname);
                tv_rollno = (TextView) v.findViewById(R.id.tv_rollno);
                tv_parentname = (TextView) v.findViewById(R.id.tv_parentname);
                v.setTag(this);
            }
        }
    }

    /**
     * One entry of studnet_details, as the strings getString returned.
     */
    class StudentPogo {
        String stud_id, NAME, roll_no, gender, date_of_birth, standard, section, student_image,
                parent_name, mobile, alternate_mobile, e_mail, address;
    }
}

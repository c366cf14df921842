/*
 * Lets an admin send a text message to staff: to all staff at once, or to one chosen teacher from
 * the teaching or non-teaching group. Choosing a staff type other than "All" shows the teacher
 * spinner and calls getTeacherList. getTeacherList fills two parallel lists of names and ids
 * through a Volley POST. Choosing a teacher copies the matching name and id into fields. The Send
 * button calls sendMessages, which checks that selection and posts the message with those fields
 * read at send time.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class SendStaffMeesagesFragment extends Fragment {
    View v;
    Button btn_send;
    LinearLayout ll_teacherlist, ll_staff_type;
    Spinner sp_teacher, sp_staff_type;
    EditText et_msg;
    /**
     * Fixed staff-type labels. The spinner position indexes this list, and the labels themselves
     * are compared and sent to the server.
     */
    List<String> strlist;
    /**
     * Parallel lists kept in the same order. Index i in listTeacherName and in listTeacher_id
     * describe the same teacher, and index 0 is the "Select Teacher" placeholder with id "0".
     */
    List<String> listTeacherName, listTeacher_id;
    /**
     * teacher_id "0" means no single teacher is chosen. sendMessages allows this only when the
     * staff type is "All".
     */
    String teacher_id, teacher_name;
    /**
     * Label of the currently selected staff type, set by the staff-type spinner listener and read
     * later by both request bodies.
     */
    String staaftype;

    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_send_staff_meesages, container, false);
        btn_send = (Button) v.findViewById(R.id.btn_send);
        sp_staff_type = (Spinner) v.findViewById(R.id.sp_staff_type);
        ll_teacherlist = (LinearLayout) v.findViewById(R.id.ll_teacherlist);
        sp_teacher = (Spinner) v.findViewById(R.id.sp_teacher);
        et_msg = (EditText) v.findViewById(R.id.et_msg);
        ll_staff_type = (LinearLayout) v.findViewById(R.id.ll_staff_type);

        strlist = new ArrayList<>();
        strlist.add("All");
        strlist.add("Teaching");
        strlist.add("Non-teaching");

        mView = new CatLoadingView();
        mView.setCancelable(false);

        //fill spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,strlist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_staff_type.setAdapter(adapter);


        // Starts with no teacher chosen, which matches the "All" state.
        teacher_id = "0";
        teacher_name = "";

        sp_staff_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                staaftype = strlist.get(position);
                // "All" hides the teacher picker and resets the selection to the "0" sentinel. Any
                // other type shows the picker and fetches the teachers of that type, which resets
                // the teacher choice to the placeholder.
                if (strlist.get(position).equals("All")) {
                    ll_teacherlist.setVisibility(View.GONE);

                    teacher_id = "0";
                    teacher_name = "";



                } else {
                    ll_teacherlist.setVisibility(View.VISIBLE);
                    getTeacherList(strlist.get(position));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();

            }
        });
        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Compares by label instead of by position. Any real teacher copies its name and
                // the id at the same index, and the placeholder resets to the "0" sentinel.
                if (!listTeacherName.get(position).equals("Select Teacher")) {

                    // Dismisses the loading dialog on every teacher selection, whatever was
                    // picked.
                    mView.dismiss();

                    teacher_name = listTeacherName.get(position);
                    teacher_id = listTeacher_id.get(position);
                } else {
                    mView.dismiss();

                    teacher_id = "0";
                    teacher_name = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();

            }
        });


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendMessages();


            }
        });


        return v;
    }

    /**
     * Resets the teacher spinner to the placeholder alone, shows the loader, and asks the server
     * for the teachers of the chosen type. The reply adds entries after the placeholder and
     * refreshes the spinner.
     */
    public void getTeacherList(String typewise) {
        listTeacherName = new ArrayList<>();
        listTeacher_id = new ArrayList<>();

        // Placeholder entries are added at index 0 of both lists first, so the server entries
        // start at index 1 and the name and id positions stay aligned.
        listTeacherName.add(0, "Select Teacher");
        listTeacher_id.add(0, "0");

        // Attaches the placeholder-only list right away, so an earlier type's teachers cannot be
        // picked while the new request is pending.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listTeacherName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_teacher.setAdapter(adapter);


        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getTeacherListTypeWiset,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();

                            Log.v("xxxxxx", "" + response);
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jarray = jsonObj.getJSONArray("teacher_details");
                            Log.v("xxxxx", "onResponse: " + response);

                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                // Names and ids are appended in the same loop iteration, which
                                // keeps the two lists aligned. If a key is missing, getString
                                // throws before either list gets that entry's value.
                                listTeacherName.add(jsonObject.getString("teacher_full_name"));
                                listTeacher_id.add(jsonObject.getString("teacher_id"));
                            }


                            // When the array is empty, the placeholder-only adapter stays in
                            // place, so only "Select Teacher" can be chosen.
                            if (jarray.length() != 0) {
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listTeacherName);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_teacher.setAdapter(adapter);
                            }


                        } catch (Exception e) {
                            mView.dismiss();

                            e.printStackTrace();
                            Log.v("xxxxxx", "" + e);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.dismiss();

                        Log.v("xxxxxx", "" + error);
                        // The loader is dismissed before the detach check, so it closes even when
                        // no toast can be shown.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body, so it uses staaftype as it is at
                // that time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");

                // Maps the display label to the lowercase value the server expects. For example,
                // "Non-teaching" is sent as "non-teaching", and any other label is sent as an
                // empty string.
                if(staaftype.equals("Teaching")){
                    params.put("types", "teaching");

                }else if(staaftype.equals("Non-teaching")){
                    params.put("types", "non-teaching");

                }else{
                    params.put("types", "");

                }

                return params;
            }
        };
        // Uses a 60-second timeout with zero retries, so a failed request goes straight to the
        // error listener and is not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Checks the selection, then posts the message. "All" is sent with teacher_id "0", and a
     * teaching or non-teaching choice must have a real teacher id.
     */
    public void sendMessages() {

        // The empty branches are pass-through cases: "All", or a selected teacher, goes on to the
        // request. Only a specific staff type with the "0" sentinel is rejected, and it returns
        // before any loader or request.
        if (staaftype.equals("All")) {


        }else if (! teacher_id.equals("0")) {

        } else {
            Toast.makeText(getActivity(), "please select teacher ", Toast.LENGTH_LONG).show();
            return;
        }


        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_sendStaffMessages,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();

                            Log.v("xxxxxx", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String isSuccess = jsonObject.getString("success");

                            // The server reports success as the string "1". Only then is the input
                            // cleared, so a failed send keeps the text for another try.
                            if (isSuccess.equals("1")) {
                                Toast.makeText(getActivity(), "message send successfully", Toast.LENGTH_LONG).show();
                                et_msg.setText("");

                            } else {
                                // Any other success value shows a retry toast. A missing "success"
                                // key or a non-JSON reply instead throws into the catch, which
                                // only logs.
                                Toast.makeText(getActivity(), "Could not connect, please try again", Toast.LENGTH_LONG).show();
                            }




                        } catch (Exception e) {
                            mView.dismiss();

                            e.printStackTrace();
                            Log.v("xxxxxx", "" + e);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.dismiss();

                        Log.v("xxxxxx", "" + error);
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
                // Sends the staff type as its display label ("All", "Teaching" or "Non-teaching"),
                // not the lowercase form used by getTeacherList, and the message text as it reads
                // when the body is built.
                params.put("teacher_id", teacher_id);
                params.put("staaftype", staaftype);
                params.put("message", et_msg.getText().toString());
                return params;
            }
        };
        // Same timeout and no-retry policy as the teacher list request, so a slow send fails once
        // and is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }


}

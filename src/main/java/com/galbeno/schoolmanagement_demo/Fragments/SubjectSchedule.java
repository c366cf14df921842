/*
 * Lets the user create a subject schedule by picking a standard, a section and a subject from
 * three chained spinners, entering a chapter and a date range, and posting it to the server.
 * onCreateView wires the views, loads standards through getStandard, and sets listeners so that
 * picking a standard calls getSections and picking a section calls getSubject; picking a subject
 * copies its id and teacher from parallel lists. The id fields and lists filled by these callbacks
 * are the shared state that createSchedule later reads. The submit click validates every input
 * before createSchedule runs. Each request shows the loading dialog, and its response or error
 * callback dismisses it.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class SubjectSchedule extends Fragment
{
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    View v;
    /**
     * Loading dialog, shown when each request starts and dismissed in its callbacks;
     * setCancelable(false) below keeps the user from closing it while a request is pending.
     */
    CatLoadingView mView;
    EditText et_chapter,et_startdate,et_enddate;
    Button submit;
    LinearLayout ll_standard,ll_section,ll_subject,ll_teacher_name;
    Spinner sp_standard,sp_section,sp_subject;
    TextView tv_teacherName,tv_error;

    /**
     * Ids of the current standard, section, subject and teacher, set by the spinner listeners and
     * sent as parameters by createSchedule.
     */
    String sta_id="",sec_id="",sub_id="",tname="",date = "",tid="";
    /**
     * Each name list is paired with an id list at the same indices, and index 0 always holds a
     * placeholder with id "0". A spinner position therefore maps straight to its id. The lists
     * stay null until the first matching response arrives.
     */
    List<String> listStandards,listStandards_id,listSection,listSection_id,listSubject,listSubject_id,listTeacher,listTeacher_id;
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public SubjectSchedule()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_subject_schedule, container, false);
        // Created once per view and reused by every request below.
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getActivity().setTitle("Subject Schedule");
        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        ll_standard = (LinearLayout) v.findViewById(R.id.ll_standard);
        ll_subject = (LinearLayout) v.findViewById(R.id.ll_subject);
        ll_teacher_name = (LinearLayout) v.findViewById(R.id.ll_teacher_name);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_class);
        sp_subject = (Spinner) v.findViewById(R.id.sp_subject);

        tv_teacherName = (TextView) v.findViewById(R.id.tv_teacherName);
        tv_error = (TextView) v.findViewById(R.id.tv_error);

        et_chapter = (EditText) v.findViewById(R.id.et_chapter);
        et_startdate = (EditText) v.findViewById(R.id.et_startdate);
        et_enddate = (EditText) v.findViewById(R.id.et_enddate);

        submit = (Button) v.findViewById(R.id.btn_submit);
        // Checks run in a fixed order (standard, section, subject, chapter, start date, end date),
        // and the first failure returns or stops with an error. Only when all pass does
        // createSchedule run.
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // getSelectedItem returns null when a spinner has no adapter yet, so toString
                // throws. The catch turns that case into the same prompt as the placeholder case.
                try
                {
                    if (sp_standard.getSelectedItem().toString().equals("Select Standard"))
                    {
                        Toast.makeText(getActivity(), "Please Select Class", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(getActivity(), "Please Select Class", Toast.LENGTH_SHORT).show();
                    return;

                }

                try
                {
                    if (sp_section.getSelectedItem().toString().equals("Select Section"))
                    {
                        Toast.makeText(getActivity(), "Please Select Section", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(getActivity(), "Please Select Section", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The subject spinner gets an adapter only after getSubject succeeds, so the catch
                // shows a different message, meaning no subjects were loaded.
                try
                {
                    if (sp_subject.getSelectedItem().toString().equals("Select Subject"))
                    {
                        Toast.makeText(getActivity(), "Please Select Subject", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(getActivity(), "Subject not assign", Toast.LENGTH_SHORT).show();
                    return;

                }

                // Chained else-if, so only the first empty field is marked per click.
                if (et_chapter.getText().toString().length() == 0)
                {
                    et_chapter.setError("Not empty");
                }
                else if (et_startdate.getText().toString().length() == 0)
                {
                    et_startdate.setError("Select Date");
                }
                else if (et_enddate.getText().toString().length() == 0)
                {
                    et_enddate.setError("Select Date");
                }
                else
                {
                    // Both dates start as the current time, and a text that fails to parse keeps
                    // that default. The dd-MM-yyyy pattern matches what dateFunction writes into
                    // the fields.
                    Date strDate = new Date();
                    Date endDate = new Date();
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        strDate = sdf.parse(et_startdate.getText().toString());
                    }
                    catch (Exception e)
                    {

                    }
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        endDate = sdf.parse(et_enddate.getText().toString());
                    }
                    catch (Exception e)
                    {

                    }

                   // compareTo is positive only when the start is later than the end. A start one
                   // day after the end is rejected, while the same day for both passes.
                   if(strDate.compareTo(endDate) > 0)
                    {
                        Toast.makeText(getActivity(), "Check To date", Toast.LENGTH_SHORT).show();
                        et_enddate.setError("Check Date");
                    }else
                   {
                       // Clears errors left from an earlier failed check before sending.
                       et_startdate.setError(null);
                       et_enddate.setError(null);
                       createSchedule();
                   }


                }
            }
        });

        // Starts the first request of the chain. The section row stays hidden until a real
        // standard is chosen.
        getStandard();
        ll_section.setVisibility(View.GONE);

        // Android also reports the initial selection after setAdapter, so position 0, the
        // placeholder, arrives here first and hides the section row.
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The listener fires only after getStandard has set the adapter, so listStandards
                // is already built when get(i) runs.
                if(!listStandards.get(i).equals("Select Standard"))
                {
                    mView.dismiss();
                    ll_section.setVisibility(View.VISIBLE);
                    // getSections receives the id directly; sta_id is stored for the later subject
                    // request and for createSchedule.
                    getSections(listStandards_id.get(i));
                    sta_id = listStandards_id.get(i);
                }
                else
                {
                    mView.dismiss();
                    sta_id = "";
                    ll_section.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses sta_id from the standard pick together with this section's id to request subjects.
        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(!listSection.get(i).equals("Select Section"))
                {
                    mView.dismiss();
                    ll_subject.setVisibility(View.VISIBLE);
                    getSubject(sta_id,listSection_id.get(i));
                    sec_id = listSection_id.get(i);
                }
                else
                {
                    mView.dismiss();
                    ll_subject.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                Toast.makeText(getActivity(), "Select Section First", Toast.LENGTH_SHORT).show();
            }
        });

        // Reads the four subject-related lists at one index. They stay aligned because getSubject
        // adds a placeholder to each list, including an empty teacher name at index 0.
        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(!listSubject.get(i).equals("Select Subject"))
                {
                    mView.dismiss();
                    ll_teacher_name.setVisibility(View.VISIBLE);
                    sub_id = listSubject_id.get(i);
                    tid = listTeacher_id.get(i);
                    tv_teacherName.setText(listTeacher.get(i));

                }
                else
                {
                    mView.dismiss();
                    ll_teacher_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                Toast.makeText(getActivity(), "Select Subject First", Toast.LENGTH_SHORT).show();
            }
        });

        // Both date fields open the picker on click and receive its formatted result.
        et_startdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dateFunction(et_startdate);
            }
        });
        et_enddate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dateFunction(et_enddate);
            }
        });
        return v;
    }

    /**
     * Loads all standards with a POST and fills sp_standard. The resulting selection drives the
     * rest of the chain.
     */
    public void getStandard()
    {
        mView.show(getFragmentManager(),"Loading");
        Log.v("xxxxxxxxx", ConnectionUtils.URL_getStandards);
        StringRequest strRequest = new StringRequest(Request.Method.POST,ConnectionUtils.URL_getStandards,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject jobj;
                try
                {
                    mView.dismiss();
                    listStandards = new ArrayList<String>();
                    listStandards_id = new ArrayList<String>();
                    // Placeholder entry at index 0 with id "0", which the listeners and submit
                    // check compare against.
                    listStandards.add(0,"Select Standard");
                    listStandards_id.add(0,"0");
                    jobj = new JSONObject(response);
                    JSONArray jarry = jobj.getJSONArray("standard_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for(int i=0;i<jarry.length();i++)
                    {

                        listStandards.add(jarry.getJSONObject(i).getString("standard"));
                        listStandards_id.add(jarry.getJSONObject(i).getString("standard_id"));
                    }
                    // The adapter is set only when at least one standard came back. With none, the
                    // spinner has no adapter, so submit reports "Please Select Class" through its
                    // catch.
                    if(jarry.length()!=0) {
                        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listStandards);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_standard.setAdapter(spinnerArrayAdapter);
                    }

                }
                catch (Exception ex)
                {
                    mView.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mView.dismiss();
                // getActivity is null once the fragment is detached, and a Toast needs a context,
                // so the callback returns early.
                if (getActivity() == null)
                {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            // Volley sends this map as the form-encoded body of the POST.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                return params;
            }
        };
        // 60-second timeout with zero retries, so a slow POST fails once instead of being resent.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        // Requests go through the queue held by the application singleton.
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Loads the sections of one standard into sp_section. Setting the adapter triggers the section
     * listener at position 0.
     */
    public void getSections(final String standardid)
    {
        mView.show(getFragmentManager(),"Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST,ConnectionUtils.URL_getSections,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject jobj;
                try
                {
                    mView.dismiss();
                    // New lists on each response replace the sections of any previously chosen
                    // standard.
                    listSection = new ArrayList<String>();
                    listSection_id = new ArrayList<String>();
                    listSection.add(0,"Select Section");
                    listSection_id.add(0,"0");
                    jobj = new JSONObject(response);
                    JSONArray jarry = jobj.getJSONArray("section_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for(int i=0;i<jarry.length();i++)
                    {
                        JSONObject job=jarry.getJSONObject(i);
                        listSection.add(job.getString("section_name"));
                        listSection_id.add(job.getString("section_id"));
                    }

                    // The spinner adapter is always replaced, so an empty reply leaves only the
                    // "Select Section" placeholder.
                    final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listSection);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_section.setAdapter(spinnerArrayAdapter);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    mView.dismiss();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mView.dismiss();
                if (getActivity() == null)
                {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                // The standard id comes from the caller, captured as a final parameter for this
                // anonymous request.
                params.put("standard_id", standardid);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Loads the subjects of a standard and section, each with its teacher, into four parallel
     * lists and sp_subject.
     */
    public void getSubject(final String standardid,final String sectionid)
    {
        mView.show(getFragmentManager(),"Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST,ConnectionUtils.URL_getSubject,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject jobj;
                try
                {
                    mView.dismiss();
                    listSubject = new ArrayList<String>();
                    listSubject_id = new ArrayList<String>();
                    // Teacher lists are filled alongside the subject lists, so the subject
                    // listener can read the teacher at the subject's position.
                    listTeacher_id = new ArrayList<String>();
                    listTeacher = new ArrayList<String>();
                    listSubject.add(0,"Select Subject");
                    listSubject_id.add(0,"0");
                    // Empty name for the placeholder keeps the teacher list the same length as the
                    // subject list.
                    listTeacher.add(0,"");
                    listTeacher_id.add(0,"0");
                    jobj = new JSONObject(response);
                    JSONArray jarry = jobj.getJSONArray("subject_details");
                    Log.v("xxxxx", "onResponse: " + response);

                    for(int i=0;i<jarry.length();i++)
                    {
                        JSONObject job=jarry.getJSONObject(i);
                        listSubject.add(job.getString("subject_name"));
                        listSubject_id.add(job.getString("subject_id"));
                        listTeacher_id.add(job.getString("teacher_id"));
                        listTeacher.add(job.getString("teacher_name"));
                    }

                    // As with sections, the adapter is always replaced, so an empty reply leaves
                    // only the "Select Subject" placeholder.
                    ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listSubject);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_subject.setAdapter(spinnerArrayAdapter);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    mView.dismiss();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mView.dismiss();
                if (getActivity() == null)
                {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // This request sends only the standard and section ids.
                params.put("standard_id", standardid);
                params.put("section_id", sectionid);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }


    /**
     * Opens a date picker starting at today and writes the chosen date into et_text as dd-MM-yyyy,
     * the format that the submit check parses.
     */
    public void dateFunction(final EditText et_text)
    {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog takes them in the same form.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // monthOfYear is zero-based, hence the +1. Day 5 of month index 2 builds "5/3/"
                // plus the year. It is parsed as dd/MM/yyyy and reformatted below to "05-03-" plus
                // the year, which pads both parts to two digits.
                String str_date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = formatter.parse(str_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat spf= new SimpleDateFormat("dd-MM-yyyy");
                str_date = spf.format(date);

                et_text.setText(str_date);
            }
        }, mYear, mMonth, mDay);
        // Days before today cannot be picked, so today is the earliest date offered.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Posts the full schedule. On success it clears the chapter and date fields but keeps the
     * spinner choices, so another chapter can be entered for the same subject.
     */
    public void createSchedule()
    {
        mView.show(getFragmentManager(),"Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST,ConnectionUtils.URL_insertSchedule,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                mView.dismiss();
                // The response can arrive after the fragment is detached, so nothing touches the
                // UI in that case.
                if (getActivity() == null)
                {
                    return;
                }

                JSONObject jobj;
                try
                {
                    jobj = new JSONObject(response);
                    Log.i("", "onResponse: " + jobj.toString());
                    // The server's "success" value is compared as the string "1", and any other
                    // value shows "Server Error". A missing key makes getString throw, which the
                    // JSONException catch handles.
                    String message = jobj.getString("success");
                    if(message.equals("1"))
                    {
                        Toast.makeText(getActivity() ,"Schedule Created ", Toast.LENGTH_SHORT).show();
                        et_chapter.setText("");
                        et_startdate.setText("");
                        et_enddate.setText("");
                    }
                    else
                    {
                        mView.dismiss();
                        Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();

                    }
                }
                catch (JSONException ex)
                {
                    mView.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mView.dismiss();
                if (getActivity() == null)
                {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Ids come from the fields set by the spinner listeners. Names come from the
                // current spinner items and the teacher label, so both describe the same
                // selection.
                Map<String, String> params = new HashMap<String, String>();
                params.put("standard_id",sta_id);
                params.put("standard",sp_standard.getSelectedItem().toString().trim());
                params.put("section_id",sec_id);
                params.put("section",sp_section.getSelectedItem().toString().trim());
                params.put("subject_id",sub_id);
                params.put("subject_name",sp_subject.getSelectedItem().toString().trim());
                params.put("teacher_id",String.valueOf(tid));
                params.put("teacher_name",tv_teacherName.getText().toString().trim());
                params.put("chapter",et_chapter.getText().toString());
                // Dates are sent exactly as shown in the fields, in the dd-MM-yyyy form written by
                // dateFunction.
                params.put("from_date",et_startdate.getText().toString());
                params.put("to_date",et_enddate.getText().toString());
                return params;
            }
        };
        // Shorter 30-second timeout than the loading requests, still with zero retries, so the
        // insert is sent only once.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

}

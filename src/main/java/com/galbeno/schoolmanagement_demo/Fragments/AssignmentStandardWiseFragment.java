/*
 * Lets the user narrow a choice through spinners and marks on a Caldroid month calendar the dates
 * the server returns. onCreateView loads the first spinner through getList; a standard pick loads
 * sections the same way, and a section or teacher pick calls getAssignmentData, which replaces the
 * calendar, posts the choice and colours each returned date. The raw reply is kept in response and
 * is passed with the tapped date to the next activity. One CatLoadingView covers every request,
 * and errorListener serves both request kinds.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.ViewAssignmentActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewVideoActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Assignments of a standard and a section on a calendar, as VideoTeacherWiseFragment shows a
 * teacher's videos: the days that have some are marked green, and a tapped day opens
 * ViewAssignmentActivity with the whole reply and that day. AssignmentTeacherWiseFragment picks a
 * teacher instead (teacherWise), VideoStandardWiseFragment shows videos (video).
 */
public class AssignmentStandardWiseFragment extends Fragment {
    boolean teacherWise = false, video = false;

    View v;
    TextView total_assignment;
    Spinner sp_standard, sp_section;
    LinearLayout ll_section, calendar1;
    // index 0 of each list is the placeholder, with id "0"; sp_standard holds the teachers when
    // teacherWise
    List<String> listStandards = new ArrayList<>(), listStandards_id = new ArrayList<>();
    List<String> listSection = new ArrayList<>(), listSection_id = new ArrayList<>();
    /**
     * sta_id is the id of the current first-spinner pick; response is the raw text of the last
     * getAssignmentData reply, or empty while none has arrived.
     */
    String sta_id = "", response = "";
    CatLoadingView mView;
    private CaldroidFragment caldroidFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_assignment_standard_wise, container, false);
        // With teacherWise set and video not set the title reads "Teacher Assignment"; with
        // neither set, "Standard Assignment".
        getActivity().setTitle((teacherWise ? "Teacher " : "Standard ") + (video ? "Video" : "Assignment"));
        mView = new CatLoadingView();
        mView.setCancelable(false);
        total_assignment = (TextView) v.findViewById(R.id.total_assignment);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);
        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        // The section row and the calendar stay hidden until a choice calls for them.
        ll_section.setVisibility(View.GONE);
        calendar1.setVisibility(View.GONE);

        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // as in VideoTeacherWiseFragment: a second report of the same choice must not show
                // the loading view while it is still showing
                mView.dismiss();
                // Position 0 is the placeholder, whose id is "0"; picking it only hides the
                // section row and the calendar.
                sta_id = listStandards_id.get(position);
                ll_section.setVisibility(View.GONE);
                calendar1.setVisibility(View.GONE);
                if (position != 0 && teacherWise) {
                    // A teacher pick needs no section, so assignments are requested at once, with
                    // standard and section sent as "0".
                    getAssignmentData(sta_id, "0", "0");
                    calendar1.setVisibility(View.VISIBLE);
                } else if (position != 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("adminid", "12");
                    params.put("standard_id", sta_id);
                    // Fills sp_section from the section_details array; the section row becomes
                    // visible while the list loads.
                    getList(ConnectionUtils.URI_getSections, params, "section_details", "section_name", "section_id", "Select Section", sp_section, listSection, listSection_id);
                    ll_section.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mView.dismiss();
                // A section pick sends teacher "0" with the standard chosen above; picking the
                // placeholder only hides the calendar.
                calendar1.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
                if (position != 0) {
                    getAssignmentData("0", sta_id, listSection_id.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("adminid", "12");
        // The first spinner holds teachers or standards depending on teacherWise; either way their
        // ids go into listStandards_id.
        if (teacherWise) {
            getList(ConnectionUtils.URL_getTeacherList, params, "teacher_details", "teacher_full_name", "teacher_id", "Select Teacher", sp_standard, listStandards, listStandards_id);
        } else {
            getList(ConnectionUtils.URI_getStandards, params, "standard_details", "standard", "standard_id", "Select Standard", sp_standard, listStandards, listStandards_id);
        }
        // A calendar is built now as well, though calendar1 stays hidden until a choice is made.
        InitCalendar();
        return v;
    }

    /**
     * A new calendar for the current month in calendar1, which drops the marks of the last choice.
     */
    private void InitCalendar() {
        caldroidFragment = new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while Caldroid's MONTH argument counts from 1, hence the
        // +1: March is 2 in Calendar and is passed as 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);
        // replace swaps out the previous CaldroidFragment, so calendar1 holds one calendar at a
        // time.
        getChildFragmentManager().beginTransaction().replace(R.id.calendar1, caldroidFragment).commit();
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // until the reply has come, a tap only shows the toast
                if (!response.equals("")) {
                    // Once a reply is stored, any date opens the next screen, whether or not it
                    // was marked; the video flag picks which screen.
                    Intent intent = new Intent(getActivity(), video ? ViewVideoActivity.class : ViewAssignmentActivity.class);
                    intent.putExtra("response", response);
                    // yyyy-MM-dd, the same pattern getAssignmentData uses to parse subject_date.
                    intent.putExtra("res_date", new SimpleDateFormat("yyyy-MM-dd").format(date));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Sorry, No Assigment for this date", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared by getList and getAssignmentData; the loader is dismissed before the detached check,
     * so it closes even when the fragment is gone.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mView.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
            Log.e("Volley", error.toString());
        }
    };

    /**
     * Fills a spinner with the placeholder, then the name and id of each element of the reply's
     * array (standards, sections or teachers).
     */
    public void getList(String url, final Map<String, String> params, final String array, final String name, final String id,
                        final String placeholder, final Spinner spinner, final List<String> names, final List<String> ids) {
        // a pick may come again before the last answer (a spinner can report one pick twice):
        // the view is dismissed before it is shown again, as VideoTeacherWiseFragment does
        mView.dismiss();
        mView.show(getFragmentManager(), "Loading");
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mView.dismiss();
                try {
                    // Both lists are rebuilt with the placeholder first under id "0", keeping
                    // names and ids aligned by position: two sections in the reply give names
                    // [Select Section, A, B] and ids ["0", idA, idB].
                    names.clear();
                    ids.clear();
                    names.add(placeholder);
                    ids.add("0");
                    // A missing array throws here after the placeholder has been added; the
                    // exception is only printed and the spinner's adapter is not replaced.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray(array);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        names.add(jsonArray.getJSONObject(i).getString(name));
                        ids.add(jsonArray.getJSONObject(i).getString(id));
                    }
                    // A new adapter over the refilled list is set each time, so the spinner shows
                    // the fresh names.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinnerArrayAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent unchanged.
                return params;
            }
        };
        // 60000 ms timeout with zero retries, as in getAssignmentData.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

    /**
     * Posts the choice ("0" for what is not chosen) and marks the reply's days on a new calendar.
     */
    public void getAssignmentData(final String teacher_id, final String standard_id, final String section_id) {
        mView.dismiss();
        mView.show(getFragmentManager(), "Loading");
        // The new calendar, the reset count and the reset response come before the request, so the
        // marks and taps of the previous choice are gone while this one loads.
        InitCalendar();
        total_assignment.setText("Total " + (video ? "Video" : "Assignment") + ": 0");
        response = "";
        StringRequest req = new StringRequest(Request.Method.POST, video ? ConnectionUtils.URL_getTeacherVideo : ConnectionUtils.URL_getAssignemnt,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mView.dismiss();
                        try {
                            // Stored before success is checked, so even a reply without success
                            // "1" lets date taps open the next screen.
                            response = s;
                            JSONObject jsonResponse = new JSONObject(s);
                            // The count is the length of assignment_info; if that array is
                            // missing, the throw leaves the count at 0 and no date is marked.
                            total_assignment.setText("Total " + (video ? "Video" : "Assignment") + ": " + jsonResponse.getJSONArray("assignment_info").length());
                            if (jsonResponse.getString("success").equals("1")) {
                                JSONArray dates = jsonResponse.getJSONArray("assignment_date");
                                for (int i = 0; i < dates.length(); i++) {
                                    // Each subject_date must be yyyy-MM-dd; one that fails to
                                    // parse ends the loop, the dates already coloured keep their
                                    // colour, and refreshView is not reached.
                                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dates.getJSONObject(i).getString("subject_date"));
                                    // Marked days get a green background and white text; the
                                    // background colour is resolved from resources here, while
                                    // setTextColorForDate takes the resource id.
                                    caldroidFragment.setBackgroundDrawableForDate(new ColorDrawable(getResources().getColor(R.color.green)), date);
                                    caldroidFragment.setTextColorForDate(R.color.white, date);
                                }
                                // Caldroid shows the new colours only after refreshView.
                                caldroidFragment.refreshView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Unchosen parts go as "0": a teacher pick sends teacher_id with "0" for the other
                // two, and a section pick sends "0" for teacher_id.
                params.put("teacher_id", teacher_id);
                params.put("standard_id", standard_id);
                params.put("section_id", section_id);
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }
}

/*
 * Shows the events of one teacher, chosen from a spinner, on a month calendar. onCreateView hides
 * the calendar, builds it and requests the teacher list, whose reply fills two parallel lists of
 * names and ids behind a "Select Teacher" placeholder at index 0. Picking a real teacher shows the
 * calendar and calls getEventData with the matching id; that rebuilds the calendar, clears
 * response and requests the teacher's events, whose event_date values are then painted green.
 * Tapping a day passes the raw reply and that day to TeacherViewEventDetailsActivity.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.TeacherViewEventDetailsActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventTeacherFragment extends Fragment {

    View v;
    Bundle _savedInstanceState;
    /**
     * Raw events reply for the selected teacher; null before any pick, empty while a request is in
     * flight.
     */
    String response;
    CatLoadingView mView;
    private CaldroidFragment caldroidFragment;
    LinearLayout calendar1;
    Spinner sp_teacher;
    /**
     * Parallel lists: the name at index i belongs to the id at index i, and both start with the
     * placeholder entry. Null until the teacher list arrives.
     */
    List<String> listTeacherName, listTeacher_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_event_teacher, container, false);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getActivity().setTitle("Events");
        sp_teacher = (Spinner) v.findViewById(R.id.sp_teacher);
        _savedInstanceState = savedInstanceState;
        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        if (_savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        // Stays hidden until a real teacher is picked in the spinner.
        calendar1.setVisibility(View.GONE);

        InitCalendar(_savedInstanceState);

        getTeacherList();

        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                // The placeholder is recognised by its text; at position 0 its id is "0" and no
                // request is made.
                if (!listTeacherName.get(position).equals("Select Teacher")) {
                    // Dismisses any dialog still showing before getEventData shows its own.
                    mView.dismiss();
                    calendar1.setVisibility(View.VISIBLE);
                    // Each pick rebuilds the calendar and sends a new request; the reply guard in
                    // getEventData drops answers for earlier picks.
                    getEventData(listTeacher_id.get(position));
                } else {
                    mView.dismiss();
                    calendar1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    private void InitCalendar(Bundle savedInstanceState) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        // Same setup as the school calendar: the current month (zero-based Calendar.MONTH plus
        // one), swipe on, six week rows.
        if (caldroidFragment != null) {
            final Bundle state = new Bundle();
            Calendar cal = Calendar.getInstance();
            state.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            state.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            state.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            state.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            caldroidFragment.setArguments(state);
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.calendar1, caldroidFragment);
            t.commit();
        }
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(final Date date, View view) {
                try {
                    // Before any pick response is null, so equals throws and the empty catch
                    // swallows the tap; while a request runs it is empty and the toast appears.
                    if (!response.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        Intent i = new Intent(getActivity(), TeacherViewEventDetailsActivity.class);
                        i.putExtra("response", response);
                        i.putExtra("res_date", dateString);
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(), "Sorry, No Assigment for this date", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
            }

        };

        // Each rebuilt calendar receives its own listener, since InitCalendar runs again for every
        // pick.
        caldroidFragment.setCaldroidListener(listener);
    }

    public void getTeacherList() {
        mView.show(getFragmentManager(), "Loading");
        final StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getTeacherList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();
                    Log.v("xxxxxx", "" + response);
                    // Both lists are rebuilt on every reply, so the placeholder is always at index
                    // 0.
                    listTeacherName = new ArrayList<String>();
                    listTeacher_id = new ArrayList<String>();
                    listTeacherName.add(0, "Select Teacher");
                    listTeacher_id.add(0, "0");

                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a JSON object whose teacher_details array holds objects with
                    // teacher_full_name and teacher_id strings.
                    JSONArray jsa = jsonObject.getJSONArray("teacher_details");
                    Log.v("xxxxx", "onResponse: " + response);
                    for (int i = 0; i < jsa.length(); i++) {
                        listTeacherName.add(jsa.getJSONObject(i).getString("teacher_full_name"));
                        listTeacher_id.add(jsa.getJSONObject(i).getString("teacher_id"));
                    }
                    // With no teachers the spinner gets no adapter, so nothing can be picked and
                    // the calendar stays hidden.
                    if (jsa.length() != 0) {
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, listTeacherName);
                        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_teacher.setAdapter(dataAdapter2);
                    }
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
                Map<String, String> param = new HashMap<>();
                // The only POST parameter sent with the teacher list request.
                param.put("adminid", "12");
                return param;
            }
        };

        // 60000 ms timeout and 0 retries, so the request is tried once; caching is turned off
        // below.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);

        // Adding request to request queue
        MyApplication.getInstance().addToReqQueue(sr);
    }
    
    public void getEventData(final String teacherid) {
        mView.show(getFragmentManager(), "Loading");
        InitCalendar(_savedInstanceState);
        // Cleared so day taps made before this teacher's reply arrives take the toast branch.
        response = "";
        // The calendar built for this request; a reply that comes after a later pick built
        // another one is dropped.
        final CaldroidFragment calendar = caldroidFragment;
        final StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getEvents, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // InitCalendar replaces caldroidFragment on every pick, so an identity mismatch
                // means a newer request exists; the stale reply neither stores response nor
                // dismisses the dialog.
                if (calendar != caldroidFragment) {
                    return;
                }
                try {
                    mView.dismiss();
                    Log.v("xxxxxx", "" + response);
                    // Stored before parsing so day taps can forward the reply even if marking a
                    // date fails.
                    EventTeacherFragment.this.response = response;
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsa = jsonObject.getJSONArray("event_details");
                    for (int i = 0; i < jsa.length(); i++) {
                        String event_date = jsa.getJSONObject(i).getString("event_date");
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date resdate = null;
                        try {
                            // If a date does not parse, resdate stays null and is still passed to
                            // the calendar calls below.
                            resdate = formatter.parse(event_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Past the guard this is the same instance the request was built with; the
                        // view is refreshed once per event.
                        if (caldroidFragment != null) {
                            ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                            caldroidFragment.setBackgroundDrawableForDate(green, resdate);
                            caldroidFragment.setTextColorForDate(R.color.white, resdate);
                            caldroidFragment.refreshView();
                        }
                    }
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
                // With the fragment detached there is no context for the toast, so only the
                // dismiss runs.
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
                Map<String, String> param = new HashMap<>();
                // Sends the event type together with the id from listTeacher_id that matches the
                // spinner position.
                param.put("eventtype", "teacher");
                param.put("teacherid", teacherid);
                return param;
            }
        };

        // One attempt with a 60000 ms timeout; caching is off so each pick fetches fresh data.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);

        // Adding request to request queue
        MyApplication.getInstance().addToReqQueue(sr);
    }
}

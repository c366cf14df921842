/*
 * Lets a user pick a standard and then a section from spinners filled by the server, and shows
 * that section's events on a month calendar. getStandard fills the standard spinner. Picking a
 * real standard calls getSections, and picking a real section calls getEventData, which rebuilds
 * the calendar through InitCalendar and marks each returned event date green. The raw event reply
 * is kept in the response field, and tapping a date hands that whole reply plus the tapped day to
 * TeacherViewEventDetailsActivity. Each spinner keeps a placeholder at index 0 that hides the
 * views below it, and one CatLoadingView is shown while each request runs.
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
import com.android.volley.RetryPolicy;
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

public class EvnetStandardWiseFragment extends Fragment {
    /**
     * Parallel lists: the label at an index in listStandards (or listSection) belongs to the id at
     * the same index in the matching _id list. Index 0 holds the placeholder label with id "0",
     * and each reply replaces both lists with new ones.
     */
    List<String> listStandards, listSection;
    List<String> listStandards_id, listSection_id;


    LinearLayout calendar1, ll_section;
    Spinner sp_standard, sp_section;

    /**
     * response holds the last event reply for the chosen section as raw JSON text, and it is empty
     * when no reply has arrived since the last pick. sta_id is the chosen standard's id, reset to
     * empty when the placeholder is picked.
     */
    String response = "", sta_id;
    CatLoadingView mView;
    private CaldroidFragment caldroidFragment;
    View v;
    /**
     * Kept so that getEventData can pass the same saved state when it rebuilds the calendar.
     */
    Bundle _savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_evnet_standard_wise, container, false);
        _savedInstanceState = savedInstanceState;

        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        getActivity().setTitle("Events");
        mView = new CatLoadingView();
        // The user can't dismiss the loading view, so it stays up until a reply or error handler
        // calls dismiss.
        mView.setCancelable(false);
        if (_savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        // The calendar stays hidden until a real section is picked.
        calendar1.setVisibility(View.GONE);

        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);

        // Runs asynchronously. The standard spinner has no adapter until the reply arrives, so the
        // listeners set below are already in place before any selection is reported.
        getStandard();

        ll_section.setVisibility(View.GONE);
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is detected by its label text. Because both lists are filled in
                // step, position also indexes the matching id.
                if (!listStandards.get(position).equals("Select Standard")) {
                    mView.dismiss();
                    sta_id = listStandards_id.get(position);
                    getSections(sta_id);
                    // The section row is shown at once, before getSections replies, and until then
                    // the section spinner keeps whatever adapter it had.
                    ll_section.setVisibility(View.VISIBLE);
                } else {
                    mView.dismiss();
                    // Clearing the id and hiding both the section row and the calendar returns the
                    // screen to how it was before any standard was chosen.
                    sta_id = "";
                    calendar1.setVisibility(View.GONE);
                    ll_section.setVisibility(View.GONE);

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
                // Any entry other than the section placeholder shows the calendar and loads events
                // for the standard id kept from the standard pick, paired with this section's id.
                if (!listSection.get(position).equals("Select Section")) {
                    mView.dismiss();

                    calendar1.setVisibility(View.VISIBLE);
                    getEventData(sta_id, listSection_id.get(position));
                }


                else {
                    mView.dismiss();
                    calendar1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });

        // Builds a first calendar now, while it is hidden, so the container is filled before any
        // section is picked.
        InitCalendar(_savedInstanceState);


        return v;
    }

    /**
     * Creates a new CaldroidFragment on each call and swaps it into the calendar1 container, so
     * marks from earlier event replies are dropped. The caldroidFragment field then points at the
     * new instance, which getEventData compares against to tell the current reply from older ones.
     */
    private void InitCalendar(Bundle savedInstanceState) {
        final SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while Caldroid's MONTH argument counts from 1, so March (2)
        // is passed as 3. The calendar opens on the current month and year.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);


        // The child fragment manager is used because the calendar sits inside this fragment's own
        // layout. replace removes the calendar added by an earlier call.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                try {
                    if (!response.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String nd = format.format(date);
                        Intent intent = new Intent(getActivity(), TeacherViewEventDetailsActivity.class);
                        intent.putExtra("response", response);
                        intent.putExtra("res_date", nd);
                        startActivity(intent);
                    } else {
                        // An empty response means no event reply has arrived for the current
                        // section, because getEventData clears it before each request.
                        Toast.makeText(getActivity(), "Sorry, No Assigment for this date", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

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
        caldroidFragment.setCaldroidListener(listener);

    }

    /**
     * Posts adminid to the standards endpoint and rebuilds the standard lists from the
     * standard_details array. The placeholder is added first, so server entries start at index 1.
     * When the array is empty no adapter is set, and the spinner is left as it was.
     */
    public void getStandard() {
        mView.show(getFragmentManager(), "Loading");

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URI_getStandards, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    mView.dismiss();

                    Log.v("xxxxxx", response);
                    listStandards = new ArrayList<>();
                    listStandards_id = new ArrayList<>();
                    listStandards.add(0, "Select Standard");
                    listStandards_id.add(0, "0");
                    JSONObject objj = new JSONObject(response);
                    JSONArray jsonarray = objj.getJSONArray("standard_details");
                    Log.v("xxxxx", "onResponse: " + response);

                    for (int i = 0; i < jsonarray.length(); i++) {

                        String standard = jsonarray.getJSONObject(i).getString("standard");
                        listStandards.add(standard);
                        String standard_id = jsonarray.getJSONObject(i).getString("standard_id");
                        listStandards_id.add(standard_id);
                    }


                    if (jsonarray.length() > 0) {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, listStandards);
                        dataAdapter.setDropDownViewResource
                                (android.R.layout.simple_spinner_dropdown_item);
                        sp_standard.setAdapter(dataAdapter);
                    }


                } catch (Exception ex) {
                    mView.dismiss();
                    ex.printStackTrace();
                    Log.v("xxxxxx", ex + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // A reply can arrive after the fragment has left its activity, and returning here
                // skips the toast, which needs the activity as its context.
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", error + "");
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();

                Log.e("Volley", error.toString());

            }
        }) {
            /**
             * Form parameters sent with the POST request
             */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("adminid", "12");

                return params;
            }

        };
        // 60-second timeout with zero retries, so a slow request fails once and is not sent again.
        // Caching is off, so each call reaches the server.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
// Adding request to request queue
        MyApplication.getInstance().addToReqQueue(strReq);
    }


    /**
     * Same request pattern as getStandard, with standard_id added to the form. The reply's
     * section_details array becomes the section lists that follow the placeholder.
     */
    public void getSections(final String standardid) {
        mView.show(getFragmentManager(), "Loading");

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URI_getSections, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();
                    // New list objects are made each time, so the section listener reads the lists
                    // of the latest reply.
                    listSection = new ArrayList<>();
                    listSection_id = new ArrayList<>();
                    listSection.add(0, "Select Section");
                    listSection_id.add(0, "0");

                    JSONObject objj = new JSONObject(response);
                    JSONArray jsonarray = objj.getJSONArray("section_details");
                    Log.v("xxxxx", "onResponse: " + response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject dataObj = jsonarray.getJSONObject(i);
                        listSection.add(dataObj.getString("section_name"));
                        listSection_id.add(dataObj.getString("section_id"));
                    }


                    // Set even for an empty section list, so the spinner never keeps the
                    // previous standard's sections.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item, listSection);
                    dataAdapter.setDropDownViewResource
                            (android.R.layout.simple_spinner_dropdown_item);
                    sp_section.setAdapter(dataAdapter);

                } catch (Exception ex) {
                    mView.dismiss();
                    ex.printStackTrace();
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
            /**
             * Form parameters sent with the POST request
             */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("adminid", "12");
                params.put("standard_id", standardid);

                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
// Adding request to request queue
        MyApplication.getInstance().addToReqQueue(strReq);
    }

    /**
     * Rebuilds the calendar and clears response before sending. A date tapped while the request is
     * pending therefore shows the no-data toast, and no marks from the previous section remain.
     */
    public void getEventData(final String std_id, final String sec_id) {
        mView.show(getFragmentManager(), "Loading");


        InitCalendar(_savedInstanceState);
        response = "";
        // The calendar built for this request; a reply that comes after a later pick built
        // another one is dropped.
        final CaldroidFragment calendar = caldroidFragment;

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_getEvents, new Response.Listener<String>() {
            @Override
            public void onResponse(String responser) {
                if (calendar != caldroidFragment) {
                    return;
                }
                try {


                    mView.dismiss();

                    Log.v("xxxxxx", responser + "");
                    // The reply is stored before it is parsed, so a reply whose JSON fails below
                    // still counts as loaded when a date is tapped.
                    response = responser;

                    JSONObject objj = new JSONObject(response);
                    JSONArray jsonarray = objj.getJSONArray("event_details");


                    // Each event_date is parsed with yyyy-MM-dd and painted with a green
                    // background and white text. refreshView redraws the calendar after each date.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject dataObj = jsonarray.getJSONObject(i);

                        String event_date = dataObj.getString("event_date");
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = format.parse(event_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (caldroidFragment != null) {
                            ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                            caldroidFragment.setBackgroundDrawableForDate(green, date);
                            caldroidFragment.setTextColorForDate(R.color.white, date);
                            caldroidFragment.refreshView();
                        }


                    }


                } catch (Exception ex) {
                    mView.dismiss();
                    ex.printStackTrace();
                    Log.v("xxxxxx", ex + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", error + "");
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();

                Log.v("Volley", error.toString());

            }
        }) {
            /**
             * Form parameters sent with the POST request
             */
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
            // eventtype is always "standard" here, and both ids come from the two spinner picks.
            params.put("eventtype", "standard");
                params.put("standard_id", std_id);
                params.put("section_id", sec_id);

                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
// Adding request to request queue
        MyApplication.getInstance().addToReqQueue(strReq);
    }

}

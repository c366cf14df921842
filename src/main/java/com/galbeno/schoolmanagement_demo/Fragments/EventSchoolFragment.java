/*
 * Shows school events two ways, as a month calendar and as a list, both filled from one POST
 * request. onCreateView builds the views and the calendar, then getEventData rebuilds the
 * calendar, clears the shared response string and queues a Volley request. The reply is kept in
 * response, its event_details dates are painted green on the calendar, and its entries become
 * EventPojo items in list_pojo. The two buttons switch between calendar and list, and tapping a
 * day hands the whole raw reply plus that day to ViewEventDetailsActivity.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.ViewEventDetailsActivity;
import com.galbeno.schoolmanagement_demo.Adapter.EventAdapter;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.EventPojo;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container for Events School Wise.
 */

public class EventSchoolFragment extends Fragment {
    View v;
    Bundle _savedInstanceState;
    /**
     * Raw reply from the last events request; getEventData sets it to an empty string when it
     * starts, and onSelectDate reads empty as nothing received yet.
     */
    String response;
    /**
     * Non-cancelable loading dialog shown while a request runs; both Volley listeners dismiss it.
     */
    CatLoadingView mView;
    private CaldroidFragment caldroidFragment;
    LinearLayout calendar1;
    Button btn_Calender, btn_List;
    ListView lv_listview;
    TextView tv_error;
    /**
     * Null until the first reply is parsed, then replaced on every reply; the list button reads
     * whatever it holds at tap time.
     */
    ArrayList<EventPojo> list_pojo;
    ProgressBar p_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_event_all, container, false);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getActivity().setTitle("Events");
        p_bar = (ProgressBar) v.findViewById(R.id.p_bar);
        btn_Calender = (Button) v.findViewById(R.id.btn_Calender);
        btn_List = (Button) v.findViewById(R.id.btn_List);
        lv_listview = (ListView) v.findViewById(R.id.tv_listview);
        tv_error = (TextView) v.findViewById(R.id.tv_error);

        _savedInstanceState = savedInstanceState;
        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        // On a first onCreateView the field is still null, so this restore is skipped;
        // InitCalendar restores into the calendar it creates instead.
        if (_savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        calendar1.setVisibility(View.VISIBLE);

        // The calendar is built here and built again inside getEventData, so calendar1 receives a
        // second CaldroidFragment before any reply arrives.
        InitCalendar(_savedInstanceState);

        getEventData();

        btn_Calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
                calendar1.setVisibility(View.VISIBLE);
                // colorPrimary marks the active view's button and white the other; the list button
                // below does the mirror image.
                btn_Calender.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btn_List.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        btn_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar1.setVisibility(View.GONE);
                btn_List.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btn_Calender.setBackgroundColor(getResources().getColor(R.color.white));
                // Before the first reply list_pojo is null, so size() throws and the catch shows
                // the error text just as for an empty list.
                try {
                    if (list_pojo.size() == 0) {
                        lv_listview.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    } else {
                        lv_listview.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                        // A new adapter over the current list_pojo is attached on every list tap.
                        lv_listview.setAdapter(new EventAdapter(list_pojo, getActivity(), p_bar));
                    }
                } catch (Exception e) {
                    lv_listview.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

    /**
     * Initializes the calendar.
     */
    private void InitCalendar(Bundle savedInstanceState) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Every call creates a fresh CaldroidFragment and swaps it into calendar1, so dates marked
        // on an earlier instance do not carry over.
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        if (caldroidFragment != null) {
            final Bundle state = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero, so March, reported as 2, is stored as 3.
            state.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            state.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            // Swiping changes months, and six week rows are always drawn so the grid height stays
            // fixed.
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
                    // Opening the details screen does not depend on whether the tapped day has
                    // events; it receives the full reply and the day formatted yyyy-MM-dd.
                    if (!response.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        Intent i = new Intent(getActivity(), ViewEventDetailsActivity.class);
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

        // The listener is attached to the instance just committed, so each rebuilt calendar gets
        // its own.
        caldroidFragment.setCaldroidListener(listener);
    }

    /**
     * Gets the calendar data from the online server.
     */
    public void getEventData() {
        mView.show(getFragmentManager(), "Loading");
        InitCalendar(_savedInstanceState);
        // Cleared before queuing so day taps made while the request is in flight take the toast
        // branch.
        response = "";
        final StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getEvents, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();
                    Log.v("xxxxxx", "" + response);

                    // Stored before parsing, so the list pass below and later day taps still get
                    // the text even if marking fails.
                    EventSchoolFragment.this.response = response;
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a JSON object holding an event_details array of objects, each with
                    // an event_date string in yyyy-MM-dd form.
                    JSONArray jsa = jsonObject.getJSONArray("event_details");
                    for (int i = 0; i < jsa.length(); i++) {
                        String event_date = jsa.getJSONObject(i).getString("event_date");
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date resdate = null;
                        // If a date does not parse, resdate stays null and is still handed to the
                        // calendar calls below.
                        try {
                            resdate = formatter.parse(event_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The view is refreshed once per event, so a reply with five events
                        // triggers five refreshes.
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
                // A separate pass, so a failure while marking dates does not stop the list from
                // being built, and the reverse.
                try {
                    list_pojo = new ArrayList<EventPojo>();
                    JSONObject jsonObject = new JSONObject(EventSchoolFragment.this.response);
                    JSONArray jsa = jsonObject.getJSONArray("event_details");
                    // Each entry needs all seven keys; a missing one throws, leaving list_pojo
                    // with the items added so far and showing the error text.
                    for (int i = 0; i < jsa.length(); i++) {
                        EventPojo pojo = new EventPojo();

                        pojo.setEvent_date(jsa.getJSONObject(i).getString("event_date"));
                        pojo.setEvent_desc(jsa.getJSONObject(i).getString("event_desc"));
                        pojo.setEvent_id(jsa.getJSONObject(i).getString("event_id"));
                        pojo.setEvent_title(jsa.getJSONObject(i).getString("event_title"));
                        pojo.setImage(jsa.getJSONObject(i).getString("image"));
                        pojo.setImage_name_one(jsa.getJSONObject(i).getString("image_name_one"));
                        pojo.setImage_name_two(jsa.getJSONObject(i).getString("image_name_two"));

                        list_pojo.add(pojo);
                    }
                    // An empty event_details array shows the error text; otherwise only the
                    // adapter is set and visibility stays as the buttons left it.
                    if (list_pojo.size() == 0) {
                        lv_listview.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    } else {
                        lv_listview.setAdapter(new EventAdapter(list_pojo, getActivity(), p_bar));
                    }
                } catch (Exception e) {
                    lv_listview.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // With the fragment detached there is no context for a toast, so nothing beyond
                // the dismiss is done.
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
                param.put("eventtype", "12");
                return param;
            }
        };

        // 60000 ms timeout with 0 retries, so the request is tried exactly once.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each call fetches fresh data.
        sr.setShouldCache(false);

        // Adding request to request queue
        MyApplication.getInstance().addToReqQueue(sr);
    }
}

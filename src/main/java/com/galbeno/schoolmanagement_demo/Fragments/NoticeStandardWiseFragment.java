/*
 * Drives a three-step notice lookup: a standard spinner, then a section spinner, then a calendar.
 * onCreateView hides the section row and calendar and calls getStandard; picking a real standard
 * calls getSections, and picking a real section calls getNoticedata, which rebuilds the calendar
 * and fetches that section's notices. Each notice_date in the reply is painted green, and the raw
 * reply is kept in response so a tapped date opens ViewNoticeActivity with it. All three fetches
 * are Volley POSTs sharing one CatLoadingView loader, shown before each request and dismissed on
 * reply or error.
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
import com.galbeno.schoolmanagement_demo.Activity.ViewNoticeActivity;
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

public class NoticeStandardWiseFragment extends Fragment {

    View v;
    /**
     * Raw JSON of the latest notice reply for the current section; "" means no reply has arrived
     * since the last getNoticedata call, and date taps then only show a toast.
     */
    String response = "";
    Spinner sp_standard, sp_section;
    LinearLayout calendar1;
    /**
     * listStandards and listStandards_id are parallel: index 0 is the "Select Standard"
     * placeholder with id "0", and each later index pairs a name with its id, so a spinner
     * position indexes both.
     */
    List<String> listStandards;
    List<String> listStandards_id;
    /**
     * Same parallel layout as the standard lists, with "Select Section" and id "0" at index 0.
     */
    List<String> listSection;
    List<String> listSection_id;
    LinearLayout ll_section;
    /**
     * Id of the chosen standard, later sent with the section id in getNoticedata; set to "" when
     * the placeholder is picked.
     */
    String sta_id;
    CatLoadingView mView;
    /**
     * Kept so that getNoticedata, which runs long after onCreateView, can pass the same bundle to
     * InitCalendar.
     */
    Bundle savedInstanceState;

    //calender
    private CaldroidFragment caldroidFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_notice_standard_wise, container, false);
        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);

        getActivity().setTitle("Notice");

        mView = new CatLoadingView();
        // Not cancelable, so the user cannot dismiss the loader while a request is in flight; only
        // the reply and error handlers close it.
        mView.setCancelable(false);
        this.savedInstanceState = savedInstanceState;

        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        if (savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        // The calendar and section row stay hidden until a standard and then a section are chosen;
        // the standards fetch starts straight away.
        calendar1.setVisibility(View.GONE);
        getStandard();
        ll_section.setVisibility(View.GONE);

        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. A real standard fetches its sections and shows
                // the section row. The placeholder clears sta_id and hides both the section row
                // and the calendar.
                if (!listStandards.get(position).equals("Select Standard")) {
                    mView.dismiss();
                    sta_id = listStandards_id.get(position);
                    getSections(sta_id);
                    ll_section.setVisibility(View.VISIBLE);
                } else {
                    mView.dismiss();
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
                // A real section sends sta_id and the section id at the same position to
                // getNoticedata, then shows the calendar; the placeholder only hides the calendar.
                if (!listSection.get(position).equals("Select Section")) {
                    mView.dismiss();
                    getNoticedata(sta_id, listSection_id.get(position));
                    calendar1.setVisibility(View.VISIBLE);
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

        // The calendar is embedded now even though hidden, so the container already holds a
        // CaldroidFragment before any notices load.
        InitCalendar(savedInstanceState);
        return v;
    }

    /**
     * Builds a new CaldroidFragment, restores saved state when a bundle is given, opens it on the
     * current month with swipe on and six rows of weeks, and puts it in R.id.calendar1 through the
     * child fragment manager. Each call replaces the previous calendar, which also drops its date
     * colors.
     */
    private void InitCalendar(Bundle savedInstanceState) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();

        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }

        // Embed caldroid in the calendar1 container, starting at the current month
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, with January as 0, so the +1 gives 1 for January, the
        // month number passed to Caldroid.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);

        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();



        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                try {
                    // Any reply at all opens ViewNoticeActivity, whatever date is tapped. The date
                    // is formatted as yyyy-MM-dd, the same pattern notice_date is parsed with
                    // below, so the activity gets it in the same form as the reply's dates.
                    if (!response.equals("")) {
                        String res_date = formatter.format(date);
                        Intent intent = new Intent(getActivity(), ViewNoticeActivity.class);
                        intent.putExtra("response", response);
                        intent.putExtra("res_date", res_date);
                        startActivity(intent);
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

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
    }

    public void getStandard() {
        // The loader is shown before the request is queued, and each path of the reply and error
        // handlers dismisses it.
        mView.show(getFragmentManager(), "Loading");
        StringRequest req = new StringRequest(Request.Method.POST, ConnectionUtils.URI_getStandards,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", response);
                            listStandards = new ArrayList<String>();
                            listStandards_id = new ArrayList<>();
                            // The placeholder is added before the JSON is parsed, so it stays at
                            // index 0 in both lists.
                            listStandards.add(0, "Select Standard");
                            listStandards_id.add(0, "0");
                            JSONObject jsonres = new JSONObject(response);
                            JSONArray jsonArray = jsonres.getJSONArray("standard_details");
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                            }

                            // The adapter is set only when the reply lists at least one standard;
                            // with an empty array the spinner keeps whatever adapter it had.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listStandards);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_standard.setAdapter(spinnerArrayAdapter);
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
                // getActivity() is null once the fragment is detached, so the handler returns
                // before building a Toast that needs that context.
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
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");
                return params;
            }
        };
        // A 60000 ms timeout with 0 retries means one attempt that waits up to 60 seconds before
        // the error handler runs.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each call reaches the server rather than a stored reply.
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

    /**
     * The order matters: the calendar is rebuilt first, clearing the previous section's green
     * dates, then response is reset so taps show the toast until this reply arrives. Because of
     * the rebuild, caldroidFragment changes with every section pick.
     */
    public void getNoticedata(final String std_id, final String sec_id) {
        mView.show(getFragmentManager(), "Loading");
        InitCalendar(savedInstanceState);
        response = "";
        // The calendar built for this request; a reply that comes after a later pick built
        // another one is dropped.
        final CaldroidFragment calendar = caldroidFragment;
        StringRequest req = new StringRequest(Request.Method.POST, ConnectionUtils.URl_getNoticeData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (calendar != caldroidFragment) {
                            return;
                        }
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            // The handler's parameter shadows the field, so the outer instance is
                            // named explicitly to store the raw reply for onSelectDate.
                            NoticeStandardWiseFragment.this.response = response;
                            JSONObject jsonres = new JSONObject(response);
                            JSONArray jsonArray = jsonres.getJSONArray("notice_details");

                            // Each notice is parsed with its own yyyy-MM-dd format. When parsing
                            // fails, the trace is printed and the loop goes on with previous_date
                            // still null.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String not_date = jsonArray.getJSONObject(i).getString("notice_date");
                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date previous_date = null;
                                try {
                                    previous_date = inputFormat.parse(not_date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // By the check above, caldroidFragment here is the calendar this
                                // request created.
                                if (caldroidFragment != null) {
                                    // The background takes a drawable of the resolved green color.
                                    // The text color is passed as the resource id R.color.white.
                                    ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                                    caldroidFragment.setBackgroundDrawableForDate(green, previous_date);
                                    caldroidFragment.setTextColorForDate(R.color.white, previous_date);
                                    // refreshView runs once per notice, so the calendar is redrawn
                                    // after each date is colored.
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
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");
                // The chosen standard is sent as check_id and the section as sec_id, together with
                // the fixed adminid and noticetype values.
                params.put("check_id", std_id);
                params.put("sec_id", sec_id);
                params.put("noticetype", "12");
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

    /**
     * Rebuilds listSection and listSection_id from section_details for the given standard and
     * always replaces sp_section's adapter. The standard's id travels as standard_id.
     */
    public void getSections(final String standardid) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest req = new StringRequest(Request.Method.POST, ConnectionUtils.URI_getSections,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();

                            listSection = new ArrayList<String>();
                            listSection_id = new ArrayList<String>();
                            listSection.add(0, "Select Section");
                            listSection_id.add(0, "0");
                            JSONObject jsonres = new JSONObject(response);
                            JSONArray jsonArray = jsonres.getJSONArray("section_details");
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                listSection.add(jsonObject.getString("section_name"));
                                listSection_id.add(jsonObject.getString("section_id"));
                            }
                            // Set even with no sections in the reply, so sp_section never keeps
                            // the previous standard's sections.
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listSection);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_section.setAdapter(spinnerArrayAdapter);
                        } catch (Exception e) {
                            // A malformed reply still closes the loader, and the section spinner
                            // keeps its previous adapter.
                            mView.dismiss();
                            e.printStackTrace();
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
                // standardid is the id at the picked position of listStandards_id, never the "0"
                // placeholder, since the placeholder branch does not call this method.
                params.put("standard_id", standardid);
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }
}

/*
 * Shows a school's notices two ways, as a month calendar with the notice dates highlighted and as
 * a list, and two buttons switch between them. onCreateView binds the views, builds the calendar
 * through InitCalendar and then calls getNoticedata. getNoticedata rebuilds the calendar, shows a
 * blocking loader and posts a request through the app-wide Volley queue. The reply is stored in
 * the response field and parsed twice: once to color each notice date green, and once into the
 * list field that the List button hands to the adapter. Tapping a calendar date passes the whole
 * raw reply and the chosen date to SchoolNoticesViewActivity.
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
import com.galbeno.schoolmanagement_demo.Activity.SchoolNoticesViewActivity;
import com.galbeno.schoolmanagement_demo.Adapter.SchoolNoticeDetailAdapter;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.SchoolNoticePojo;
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
 * Holds the notice screen's state between onCreateView, the button handlers and the asynchronous
 * Volley callbacks, which all read and write the same fields.
 */
public class SchoolNoticeFragment extends Fragment {
    View v;

    Button btn_Calender, btn_List;
    private CaldroidFragment caldroidFragment;

    LinearLayout calendar1;
    ProgressBar p_bar;
    ListView lv_listview;
    TextView tv_error;
    /**
     * Raw JSON text of the last successful reply, or empty while a request is pending.
     * onSelectDate treats an empty value as meaning there are no notices.
     */
    String response = "";

    /**
     * Non-cancelable loading dialog shown during the request. Both the success and the error
     * callbacks dismiss it.
     */
    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_school_notice, container, false);
        mView = new CatLoadingView();
        // Makes the loader non-cancelable, so the user cannot back out of it while the request
        // runs.
        mView.setCancelable(false);

        getActivity().setTitle("Notice");

        p_bar = (ProgressBar) v.findViewById(R.id.p_bar);

        btn_Calender = (Button) v.findViewById(R.id.btn_Calender);
        btn_List = (Button) v.findViewById(R.id.btn_List);

        lv_listview = (ListView) v.findViewById(R.id.tv_listview);
        tv_error = (TextView) v.findViewById(R.id.tv_error);


        // Keeps the saved state so that getNoticedata, which runs outside onCreateView, can pass
        // it to InitCalendar when it rebuilds the calendar.
        _savedInstanceState = savedInstanceState;

        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        // On a fresh create the field caldroidFragment is still null, so this restore runs only if
        // an earlier calendar instance exists on this fragment object.
        if (_savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        InitCalendar(savedInstanceState);


        // Starts loading right away. getNoticedata itself calls InitCalendar again, so the
        // calendar that receives the green highlights is the one created by this call.
        getNoticedata();


        btn_Calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar mode hides both the list and the empty-state text and shows the
                // calendar container.
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.GONE);
                calendar1.setVisibility(View.VISIBLE);

                // The selected mode's button gets the primary color and the other one white, which
                // marks the current view.
                btn_Calender.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btn_List.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        btn_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar1.setVisibility(View.GONE);

                btn_List.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btn_Calender.setBackgroundColor(getResources().getColor(R.color.white));


                try {
                    // list stays null until the first reply has been parsed. In that case size()
                    // throws, and the catch below shows the error text, just as it does for an
                    // empty list.
                    if (list.size() == 0) {
                        lv_listview.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    } else {

                        lv_listview.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                        // Builds a new adapter on each List tap from the latest parsed list, with
                        // the progress bar passed in for the adapter's own use.
                        SchoolNoticeDetailAdapter adapter = new SchoolNoticeDetailAdapter(getActivity(), list, p_bar);
                        lv_listview.setAdapter(adapter);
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
     * Parsed notices from the last reply. It is replaced with a new ArrayList on each successful
     * response, not appended to.
     */
    ArrayList<SchoolNoticePojo> list;
    /**
     * Bundle passed to onCreateView; it may be null on a first launch.
     */
    Bundle _savedInstanceState;

    /**
     * Creates a new CaldroidFragment, opens it on the current month, and puts it into the
     * calendar1 container through the child fragment manager. Each call replaces the previous
     * calendar, so earlier date highlights are lost.
     */
    private void InitCalendar(final Bundle savedInstanceState) {
        // Must match the notice_date format the server sends ("yyyy-MM-dd"), because the date
        // chosen in the calendar is passed on in this form to match against the reply.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get a 1–12 month number for the calendar.
        // For example, January is 0 and becomes 1.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);

        caldroidFragment.setArguments(args);

        // Uses getChildFragmentManager because the calendar is nested inside this fragment.
        // replace drops any calendar an earlier call left in the container.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                try {

                    // Any non-empty stored reply opens the detail screen for any date. The date is
                    // not checked against the notice dates here, and the toast appears only when
                    // no reply has been stored.
                    if (!response.equals("")) {
                        // Formats the tapped Date with the same pattern used for parsing, giving a
                        // zero-padded year-month-day string.
                        String res_date = formatter.format(date);
                        Intent i = new Intent(getActivity(), SchoolNoticesViewActivity.class);
                        i.putExtra("response", response);
                        i.putExtra("res_date", res_date);
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(), "Sorry, No Notice for this date", Toast.LENGTH_SHORT).show();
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


        caldroidFragment.setCaldroidListener(listener);

    }


    /**
     * Reloads all notices: it resets the calendar and the stored reply, shows the loader and sends
     * a POST. The two Volley listeners then update the calendar, the list field and the views on
     * the main thread.
     */
    public void getNoticedata() {
        mView.show(getFragmentManager(), "Loading");
        // Rebuilds the calendar first so the highlights from this reply land on a new calendar
        // instance.
        InitCalendar(_savedInstanceState);
        // Clears the old reply so that date taps made before the new reply arrives show the
        // no-notice toast.
        response = "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URl_getSchoolNoticsData,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();

                            Log.v("xxxxxx", "" + response);
                            // Stores the reply before parsing, so date taps still open the detail
                            // screen even if parsing below fails part way through.
                            SchoolNoticeFragment.this.response = response;
                            JSONObject j = new JSONObject(response);
                            // Reading "teacher_notics" throws if the key is missing. Control then
                            // goes to the catch, which only dismisses the loader and logs.
                            JSONArray jarray = j.getJSONArray("teacher_notics");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                //get date form response
                                String res_date = jsonObject.getString("notice_date");
                                //parse the notice date
                                Date s = null;
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // If a notice_date does not match yyyy-MM-dd, the exception is
                                    // printed and s stays null for this entry.
                                    s = format.parse(res_date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                //set green color for date that provided in response from server
                                if (caldroidFragment != null) {
                                    // Each notice date gets a green background and white text.
                                    // refreshView redraws the calendar once per entry, so n
                                    // notices cause n redraws.
                                    ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                                    caldroidFragment.setBackgroundDrawableForDate(green, s);
                                    caldroidFragment.setTextColorForDate(R.color.white, s);
                                    caldroidFragment.refreshView();
                                }

                            }


                        } catch (Exception e) {
                            mView.dismiss();

                            e.printStackTrace();
                            Log.v("xxxxxx", "" + e);
                        }


                        // Creates a new list before the second parse, so a reply with an empty
                        // array leaves an empty list and the List button then shows the error
                        // text.
                        list = new ArrayList<>();

                        try {
                            JSONObject j = new JSONObject(response);
                            JSONArray jarray = j.getJSONArray("teacher_notics");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jsonObject = jarray.getJSONObject(i);
                                //get date form response
                                String res_date = jsonObject.getString("notice_date");
                                Log.v("xxxxx res_date", res_date);

                                // Copies each of the ten string fields. getString throws if any
                                // key is missing, which ends the whole loop and moves to the catch
                                // below.
                                SchoolNoticePojo ci = new SchoolNoticePojo();
                                ci.setNotice_id(jsonObject.getString("notice_id"));
                                ci.setTitle(jsonObject.getString("title"));
                                ci.setNotice_created_date(jsonObject.getString("notice_created_date"));
                                ci.setStandard_id(jsonObject.getString("standard_id"));
                                ci.setStandard(jsonObject.getString("standard"));
                                ci.setDescription(jsonObject.getString("description"));
                                ci.setNotice_date(jsonObject.getString("notice_date"));
                                ci.setNotice_image(jsonObject.getString("notice_image"));
                                ci.setNotice_imageOne(jsonObject.getString("notice_imageOne"));
                                ci.setNotice_imageTwo(jsonObject.getString("notice_imageTwo"));

                                list.add(ci);

                            }

                            // With notices present, the adapter is attached while the list view
                            // stays hidden; it becomes visible only when the List button is
                            // pressed. An empty result changes no visibility here.
                            if (list.size() != 0) {
                                //now make notice adapter
                                tv_error.setVisibility(View.GONE);
                                lv_listview.setVisibility(View.GONE);

                                SchoolNoticeDetailAdapter adapter = new SchoolNoticeDetailAdapter(getActivity(), list, p_bar);
                                lv_listview.setAdapter(adapter);


                            }


                        } catch (Exception e) {
                            // A parse failure in this second pass hides the list and shows the
                            // error text. list keeps any entries added before the failure.
                            lv_listview.setVisibility(View.GONE);
                            tv_error.setVisibility(View.VISIBLE);
                            Log.v("xxxxx", e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loader is dismissed before the detach check, so the dialog is closed
                        // even when the fragment has left its activity and no toast can be shown.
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
                Map<String, String> params = new HashMap<String, String>();
                // The only form field sent in the POST body is a fixed admin id.
                params.put("adminid", "12");
                return params;
            }
        };
        // Uses a 60-second timeout with zero retries, so a timed-out or failed request is not sent
        // again and goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off the response cache, so each call fetches fresh notice data.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

}

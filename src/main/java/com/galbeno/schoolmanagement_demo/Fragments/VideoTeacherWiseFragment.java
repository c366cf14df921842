/*
 * Lets the user pick a teacher from a spinner filled by a POST request, then fetches that
 * teacher's videos and marks their dates green on a Caldroid month calendar. Tapping any date
 * opens ViewVideoActivity with the whole raw reply and the tapped date. The two teacher lists are
 * parallel and indexed by spinner position, and the field response holds the last video reply,
 * reset to "" before each fetch. onCreateView starts the teacher request and builds the first
 * calendar at once. Each teacher selection rebuilds the calendar through InitCalendar before the
 * video reply arrives and marks it.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.ViewVideoActivity;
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

public class VideoTeacherWiseFragment extends Fragment {
    View v;
    TextView total_assignment;
    /**
     * Raw JSON of the last video reply; "" means a fetch is pending or no teacher has been loaded,
     * which onSelectDate checks before opening the viewer.
     */
    String response;
    /**
     * Parallel to listTeacher_id: index 0 holds the placeholder "Select Teacher" with id "0", and
     * index i+1 holds the i-th teacher of the reply, so a spinner position picks the matching id.
     */
    List<String> listTeacherName;
    List<String> listTeacher_id;
    Spinner sp_teacher;
    LinearLayout calendar1;
    CatLoadingView mView;
    Bundle _savedInstanceState;
    /**
     * Replaced by a new instance on every InitCalendar call, so dates marked for one teacher never
     * carry over to the next.
     */
    private CaldroidFragment caldroidFragment;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_video_teacher_wise, container, false);
        getActivity().setTitle("Teacher Video");
        mView = new CatLoadingView();
        mView.setCancelable(false);
        total_assignment = (TextView)v.findViewById(R.id.total_assignment);
        _savedInstanceState = savedInstanceState;
        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        // The field is only set inside InitCalendar, which runs further down, so this restore can
        // only happen when this fragment instance already built a calendar for an earlier view.
        if (_savedInstanceState != null && caldroidFragment != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // The calendar stays hidden until a real teacher is chosen, because nothing can be marked
        // on it before then.
        calendar1.setVisibility(View.GONE);
        sp_teacher = (Spinner) v.findViewById(R.id.sp_teacher);
        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is recognised by its text, not its position. Choosing it hides
                // the calendar and sends no request.
                if (!(listTeacherName.get(position).equals("Select Teacher"))) {
                    mView.dismiss();
                    getAssignemtnData(listTeacher_id.get(position));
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

        // The teacher request runs asynchronously, so the calendar below is built and attached,
        // still hidden, before the spinner has any entries.
        getTeacherList();
        InitCalendar(savedInstanceState);
        return v;
    }

    /**
     * Builds a fresh calendar showing the current month, with swipe and a fixed six-week grid, and
     * restores saved Caldroid state when a bundle is given. It swaps the calendar into calendar1
     * and attaches the date-tap listener.
     */
    private void InitCalendar(Bundle savedInstanceState) {
        SimpleDateFormat curFormaterTemp = new SimpleDateFormat("yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");

        }
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while the value passed here counts from 1, so March (2) is
        // sent as 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // replace rather than add, so repeated calls swap the old calendar out instead of stacking
        // copies in the container.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {

                // Any loaded reply opens the viewer, whether or not the tapped date was marked;
                // this method does not check that the date has videos.
                if (!(response.equals(""))) {
                    try {
                        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                        // Same yyyy-MM-dd pattern as the subject_date values parsed in
                        // getAssignemtnData, so a tap on 4 July 2015 sends "2015-07-04".
                        String formattedDate = curFormater.format(date);

                        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                        intent.putExtra("response", response);
                        intent.putExtra("res_date", formattedDate);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(getActivity(), "Sorry, No Assigment for this date", Toast.LENGTH_SHORT).show();


                }


            }
            @Override
            public void onCaldroidViewCreated() {
            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

        };
// Setup Caldroid

        caldroidFragment.setCaldroidListener(listener);

    }

    /**
     * POSTs for the teacher list, then rebuilds both lists with the placeholder first and one
     * entry per teacher_details row. Any parse failure is logged and the spinner is left as it
     * was.
     */
    public void getTeacherList() {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getTeacherList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + s);
                            listTeacherName = new ArrayList<>();
                            listTeacher_id = new ArrayList<>();
                            listTeacherName.add(0, "Select Teacher");
                            listTeacher_id.add(0, "0");
                            JSONObject jsonResponse1 = new JSONObject(s);
                            JSONArray jsonArray = jsonResponse1.getJSONArray("teacher_details");
                            Log.v("xxxxx", "onResponse: " + s);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                listTeacherName.add(jsonArray.getJSONObject(i).getString("teacher_full_name"));
                                listTeacher_id.add(jsonArray.getJSONObject(i).getString("teacher_id"));
                            }

                            // With zero teachers no adapter is set, so the spinner keeps whatever
                            // it showed before, or stays empty on first load.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listTeacherName); //selected item will look like a spinner set from XML
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_teacher.setAdapter(spinnerArrayAdapter);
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
                    public void onErrorResponse(VolleyError volleyError) {
                        mView.dismiss();
                        // The fragment may already be detached when the reply arrives, and the
                        // Toast needs its activity as context.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.v("xxxxxx", "" + volleyError);
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");

                return params;
            }
        };
        // 60000 ms timeout and 0 retries: a slow or failed request reaches onErrorResponse once,
        // after at most about a minute, and is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // No cache, so every call fetches a fresh teacher list from the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * teacherId is sent as teacher_id. Resets the calendar, count and stored reply before posting.
     */
    public void getAssignemtnData(final String teacherId) {
        mView.show(getFragmentManager(), "Loading");
        // Rebuilding the calendar drops the green marks from the previous teacher before the new
        // reply adds its own.
        InitCalendar(_savedInstanceState);
        total_assignment.setText("Total Video: 0");
        // Cleared before the request, so taps made while it is in flight show the "no assignment"
        // toast instead of opening stale data.
        response = "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getTeacherVideo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            mView.dismiss();
                            Log.v("stringResponse", "" + s);
                            // Stored before any parsing, so a later date tap passes the reply on
                            // even if parsing below throws.
                            response = s;
                            JSONObject jsonResponse1 = new JSONObject(s);
                            JSONArray jsonArray = jsonResponse1.getJSONArray("assignment_info");
                            // The count is the length of assignment_info and is set whether or not
                            // success is "1". A reply without that array throws here and leaves
                            // the count at 0.
                            total_assignment.setText("Total Video: " + jsonArray.length());
                            // Dates are marked only when success is "1"; each subject_date string,
                            // such as "2015-07-04", becomes one green cell with white text.
                            if (jsonResponse1.getString("success").equals("1")) {
                                JSONArray jsonArray1 = jsonResponse1.getJSONArray("assignment_date");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    String ddate = jsonArray1.getJSONObject(i).getString("subject_date");
                                    //2015-07-04
                                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = null;
                                    try {
                                        date = formatter.parse(ddate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (caldroidFragment != null) {
                                        ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                                        caldroidFragment.setBackgroundDrawableForDate(green, date);
                                        caldroidFragment.setTextColorForDate(R.color.white, date);
                                        // Called after each date is marked, so the calendar
                                        // redraws once per entry in assignment_date.
                                        caldroidFragment.refreshView();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mView.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teacher_id", teacherId);
                // standard_id and section_id are always sent as "0"; only teacher_id varies
                // between calls.
                params.put("standard_id", "0");
                params.put("section_id", "0");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }
}

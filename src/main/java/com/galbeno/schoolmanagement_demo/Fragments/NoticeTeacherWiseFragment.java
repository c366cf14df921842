/*
 * Lets a user pick a teacher and see, on a month calendar, the dates that have notices for that
 * teacher. On creation it posts for the teacher list and fills a spinner whose entry 0 is a
 * placeholder. Choosing a real teacher calls getNoticedata, which rebuilds the calendar, posts for
 * that teacher's notices and colours each notice date green. The raw notice reply is kept in
 * response and handed, with the tapped date as yyyy-MM-dd, to ViewNoticeActivity. The loading view
 * mView is shared by both requests and by the spinner listener, which dismisses it.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class NoticeTeacherWiseFragment extends Fragment {

    View v;
    LinearLayout calendar1;
    /**
     * Replaced with a new instance on every InitCalendar call, so it points at the calendar most
     * recently put into calendar1; the notice reply handler compares against it to tell stale
     * replies apart.
     */
    private CaldroidFragment caldroidFragment;
    /**
     * Raw JSON text of the last notice reply for the chosen teacher. "" means no reply has arrived
     * since the last pick, and date taps then show a toast instead of opening ViewNoticeActivity.
     */
    String response = "";
    CatLoadingView mView;
    /**
     * Parallel to listTeacher_id: the same position in both lists is one teacher, with position 0
     * the placeholder, so a spinner position can index either list. Both stay null until the
     * teacher list reply arrives.
     */
    List<String> listTeacherName;
    List<String> listTeacher_id;
    Spinner sp_teacher;
    /**
     * Kept so getNoticedata, which runs long after onCreateView, can pass the same bundle to
     * InitCalendar.
     */
    Bundle _savedInstanceState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_notice_teacher_wise, container, false);
        sp_teacher = (Spinner) v.findViewById(R.id.sp_teacher);
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getActivity().setTitle("Notice");
        // The request is only queued here; the spinner has no entries until the reply arrives and
        // sets an adapter.
        getTeacherList();
        _savedInstanceState=savedInstanceState;
        calendar1 = (LinearLayout) v.findViewById(R.id.calendar1);
        // On a first creation caldroidFragment is still null, so this restores state only when the
        // fragment object outlives its view and a calendar was built earlier.
        if(savedInstanceState != null && caldroidFragment != null){
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // Hidden until a real teacher is chosen, so no calendar shows next to the placeholder.
        calendar1.setVisibility(View.GONE);

        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The placeholder is recognised by its text, not by its position. Picking position
                // 2 looks up listTeacher_id.get(2), the id read from the same JSON entry as the
                // shown name.
                if (!listTeacherName.get(i).equals("Select Teacher")) {
                    // Closes any loading view still open before getNoticedata shows it again.
                    mView.dismiss();
                    getNoticedata(listTeacher_id.get(i));
                    calendar1.setVisibility(View.VISIBLE);
                } else {
                    mView.dismiss();
                    calendar1.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();

            }
        });
        // Builds a first, empty calendar while the container is still hidden; getNoticedata
        // replaces it on each teacher pick.
        InitCalendar(savedInstanceState);
        return v;
    }

    private void InitCalendar(Bundle savedInstanceState) {
        // Captured by the date listener below; it turns a tapped date into the same yyyy-MM-dd
        // text the server sends as notice_date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }

            /* Setup arguments */
        Bundle args = new Bundle();
        // Setting so you can see dates not in this month
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so in March it gives 2 and 3 is passed; the calendar opens
        // on the current month and year.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        caldroidFragment.setArguments(args);
        // The child fragment manager is used because the calendar lives inside this fragment's
        // layout; replace drops any calendar already in calendar1 together with its coloured
        // dates.
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        final CaldroidListener caldroidListener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date selectedDate, View view) {
                // start a new activity upon clicking the date, show a toast message otherwise
                try {
                    // Once any reply has arrived, every tapped date opens the viewer, which gets
                    // the whole reply plus the tapped date as res_date. Any exception in this
                    // block is swallowed, so a failed start shows nothing.
                    if (!response.equals("")) {
                        String format = formatter.format(selectedDate);
                        Intent intent = new Intent(getActivity(), ViewNoticeActivity.class);
                        intent.putExtra("response", response);
                        intent.putExtra("res_date", format);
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
        caldroidFragment.setCaldroidListener(caldroidListener);
    }

    /**
     * Loads the notices of one teacher and marks their dates. The calendar is rebuilt and response
     * cleared before the request is queued, so the previous teacher's dates vanish and taps show
     * the toast until this reply comes.
     */
    public void getNoticedata(final String teacherid) {

        mView.show(getFragmentManager(), "Loading");
        InitCalendar(_savedInstanceState);
        response = "";
        // The calendar built for this request; a reply that comes after a later pick built
        // another one is dropped.
        final CaldroidFragment calendar = caldroidFragment;

        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URl_getNoticeData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // For example, the user picks teacher A, then B before A's reply arrives:
                        // B's pick built a new calendar, so A's reply returns here without
                        // touching response or any date.
                        if (calendar != caldroidFragment) {
                            return;
                        }
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            // Stored before parsing, so even if the JSON turns out malformed the
                            // text is kept and date taps still pass it on.
                            NoticeTeacherWiseFragment.this.response =response;
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("notice_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each entry's notice_date is read as yyyy-MM-dd; a parse failure
                                // is only logged and the loop goes on.
                                String dateInString = object.getString("notice_date");
                                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = null;
                                try {
                                    date = formatter.parse(dateInString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (caldroidFragment != null) {
                                    // Each notice date gets a green background and white text;
                                    // refreshView runs after every entry, so with 5 notices the
                                    // grid is redrawn 5 times.
                                    ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                                    caldroidFragment.setBackgroundDrawableForDate(green, date);
                                    caldroidFragment.setTextColorForDate(R.color.white, date);
                                    caldroidFragment.refreshView();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            mView.dismiss();
                            Log.v("xxxxxx", "" + ex);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The fragment may be detached by the time the request fails; this check keeps a
                // null activity away from the toast.
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", "" + error);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());

            }
        }
        ) {

            // Form fields of the POST: a fixed adminid "12", the chosen teacher's id as check_id,
            // and noticetype "teacher".
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("adminid", "12");
                MyData.put("check_id", teacherid);
                MyData.put("noticetype", "teacher");
                return MyData;
            }
        };
        // A 60000 ms timeout with 0 retries: a slow server gets one attempt of up to a minute,
        // then the error listener runs.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each teacher pick fetches fresh notices from the server.
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);

    }

    /**
     * Fills the spinner. The placeholder goes into both lists at index 0 before the teacher
     * entries, keeping them aligned: with 3 teachers in the reply each list ends with 4 items.
     */
    public void getTeacherList() {
        mView.show(getFragmentManager(), "Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getTeacherList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            listTeacherName = new ArrayList<String>();
                            listTeacher_id = new ArrayList<String>();
                            listTeacherName.add(0, "Select Teacher");
                            listTeacher_id.add(0, "0");
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("teacher_details");
                            Log.v("xxxxx", "onResponse: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listTeacherName.add(jsonArray.getJSONObject(i).getString("teacher_full_name"));
                                listTeacher_id.add(jsonArray.getJSONObject(i).getString("teacher_id"));
                            }
                            // With an empty teacher_details array no adapter is set, so the
                            // spinner stays empty and the calendar never shows.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listTeacherName);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_teacher.setAdapter(dataAdapter);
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
        }
        ) {

            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Only adminid is sent, so the list holds every teacher the server returns for
                // that id.
                MyData.put("adminid", "12");
                return MyData;
            }
        };
        // Same single attempt of up to 60 seconds as the notice request.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);

    }
}

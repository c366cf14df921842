/*
 * Fetches the students who viewed one daily activity and shows their names with a count. onCreate
 * wires the views and the loader, then calls getDailyView with the id from the launching intent.
 * The Volley reply refills the shared list and attaches a new StudentAdapter, which reads that
 * list to draw one row per name. The loader is shown before the request and dismissed in both the
 * success and the error callback.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the students who viewed one daily activity (the "dailyactivity_id" extra) and how many,
 * as StudentVideoViewActivity does for a video.
 */
public class StudentDailyViewActivity extends AppCompatActivity {
    CatLoadingView mView;
    ListView lv_student;
    TextView txtstudent;
    /**
     * Filled only by the response handler and read by StudentAdapter; it is cleared before each
     * parse, so one reply does not add to an earlier one.
     */
    List<StudentPogo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_daily_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student Activity View");

        txtstudent = (TextView) findViewById(R.id.txtstudent);
        lv_student = (ListView) findViewById(R.id.lv_student);
        mView = new CatLoadingView();
        // Not cancelable, so the user cannot close it; only the response or error callback of
        // getDailyView dismisses it.
        mView.setCancelable(false);
        getDailyView(getIntent().getStringExtra("dailyactivity_id"));
    }

    public void getDailyView(final String dailyactivity_id) {
        mView.show(getSupportFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_STUDENT_Daily_VIEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mView.dismiss();
                        try {
                            list.clear();
                            JSONObject jObj = new JSONObject(response);
                            // success is compared as the string "0" and any other value is taken
                            // as a hit; a missing key throws, and the catch below only logs it,
                            // leaving the count text unchanged.
                            if (jObj.getString("success").equals("0")) {
                                txtstudent.setText("Total Views: 0");
                            } else {
                                JSONArray jsonArray = jObj.getJSONArray("viewvideo");
                                // Each element contributes only its student_name; a three-element
                                // array gives "Total Views: 3" and three rows.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StudentPogo pogo = new StudentPogo();
                                    pogo.student_name = jsonArray.getJSONObject(i).getString("student_name");
                                    list.add(pogo);
                                }
                                txtstudent.setText("Total Views: " + jsonArray.length());
                                // A new adapter is set on each successful parse instead of
                                // notifying an old one, so the ListView rereads list from the
                                // start.
                                lv_student.setAdapter(new StudentAdapter());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dailyactivity_id", dailyactivity_id);
                return params;
            }
        };
        // 60000 ms timeout and zero retries, so a slow server is not sent the same POST a second
        // time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    class StudentPogo {
        String student_name;
    }

    class StudentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public StudentPogo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled row is reused and only its name text is replaced; attachToRoot false
                // leaves adding the row to the ListView.
                view = LayoutInflater.from(StudentDailyViewActivity.this).inflate(R.layout.row_student_daily_view, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.tv_student_name)).setText(list.get(position).student_name);
            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing the screen is the up button's whole action; returning true stops the event
            // here.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

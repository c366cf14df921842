/*
 * Shows how many students viewed an assignment's video and lists their names. onCreate builds the
 * views and a progress HUD, then hands the "assignment_id" extra to getVideoView. getVideoView
 * posts that id to URL_studentVideoView. Its response callback rebuilds the shared list, writes a
 * "Total Views" line and attaches AssignmentAdapter, which renders one name per row from the same
 * list. The list is filled before the adapter is set, since the adapter reads the outer field
 * rather than a copy.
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.StudentVideoView;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentVideoViewActivity extends AppCompatActivity {
    /**
     * Shown at the start of getVideoView and dismissed in both the success and the error listener.
     */
    KProgressHUD hud;
    AssignmentAdapter adapter;
    ListView lv_video;
    /**
     * Shared with AssignmentAdapter; replaced in place on each response.
     */
    List<StudentVideoView> list;
    TextView txtstudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_video_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student View Video");

        list = new ArrayList<>();
        txtstudent = (TextView) findViewById(R.id.txtstudent);
        // Cancelling the spinner only hides it; the network request continues and its callback
        // still updates the screen.
        hud = KProgressHUD.create(StudentVideoViewActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...").setDetailsLabel("Please wait...")
                .setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f);

        lv_video = (ListView) findViewById(R.id.lv_video);
        adapter = new AssignmentAdapter();
        // Requires an extras bundle; a missing "assignment_id" key gives null.
        getVideoView(getIntent().getExtras().getString("assignment_id"));
    }


    public void getVideoView(final String assignment_id) {
        hud.show();
        // Replaces the title set in onCreate, so the screen ends up titled "Video View".
        setTitle("Video View");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_studentVideoView,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            // Emptying first means a second call rebuilds the rows instead of
                            // adding to them.
                            list.clear();
                            JSONObject jObj = new JSONObject(response);

                            // "0" means no views: the total shows 0 and the list is left empty
                            // with no adapter attached. A missing "success" key throws and is
                            // caught below.
                            if (jObj.getString("success").equals("0")) {


                                String total_view = "Total Views: " + "0";
                                txtstudent.setText(total_view);


                            } else {
                                // Any other value expects a "viewvideo" array; two entries, for
                                // example, produce two rows and "Total Views: 2".
                                JSONArray jsonArray = jObj.getJSONArray("viewvideo");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    StudentVideoView viewer = new StudentVideoView();
                                    // Each entry must include "assignment_id", or getString throws
                                    // and the parsing of later entries is skipped.
                                    final String id = jsonObject.getString("assignment_id");
                                    viewer.setStudent_name(jsonObject.getString("student_name"));
                                    list.add(viewer);
                                }
                                String total_view = "Total Views: " + jsonArray.length();
                                txtstudent.setText(total_view);
                                // Re-setting the adapter after the list is filled makes the
                                // ListView read the new contents.
                                lv_video.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            // On a parse error, the count text keeps its previous value and the
                            // trace goes to the log.
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on connection failure, HTTP error or the 30-second timeout configured
                // below.
                hud.dismiss();
                Toast.makeText(getApplicationContext(), "Could not connect",
                        Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            // Builds the form body of the POST from the captured assignment_id.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("assignment_id", assignment_id);
                return params;
            }
        };

        // A single attempt with a 30-second timeout; with zero retries the POST is never repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Skips Volley's cache so the counts are fetched fresh each time.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }


    public class AssignmentAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public StudentVideoView getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View v = view;
            if (v == null) {
                LayoutInflater vi;
                vi = LayoutInflater.from(getApplicationContext());
                v = vi.inflate(R.layout.row_student_video_view, null);
                Holder holder = new Holder(v);
            }
            final Holder holder = (Holder) v.getTag();

            final StudentVideoView detail = list.get(i);

            // Concatenating "" shows a null name as "null".
            holder.tv_student_name.setText(detail.getStudent_name() + "");


            return v;
        }

        /**
         * Holds the row's name view so it is looked up once per inflated row.
         */
        class Holder {

            TextView tv_student_name, tv_create_date;

            public Holder(View v) {
                tv_student_name = (TextView) v.findViewById(R.id.tv_student_name);


                // This tag is what getView reads back, so it has to be set in the constructor.
                v.setTag(this);


            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity and consumes the event.
        if (id == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

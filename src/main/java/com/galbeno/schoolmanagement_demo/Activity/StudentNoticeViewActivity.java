/*
 * Shows how many students viewed one notice and lists their names. onCreate sets up the views and
 * a progress HUD, then passes the "notice_id" extra to getVideoView. getVideoView posts that id as
 * a form field and parses the JSON reply into the shared list field. The callback then writes a
 * "Total Views" count and attaches AssignmentAdapter to the ListView, which reads the same list
 * for its rows. The list must be filled before the adapter is set, because the adapter reads the
 * outer field directly.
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

public class StudentNoticeViewActivity extends AppCompatActivity {
    /**
     * Shown when a request starts and dismissed on every callback path: success, parse failure and
     * network error.
     */
    KProgressHUD hud;
    AssignmentAdapter adapter;
    ListView lv_video;
    /**
     * Backing data for AssignmentAdapter; it is cleared and refilled on each response.
     */
    List<StudentVideoView> list;
    TextView txtstudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_video_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student Notice View");

        list = new ArrayList<>();
        txtstudent = (TextView) findViewById(R.id.txtstudent);
        // Cancellable, so the user can close the spinner with back, but nothing here cancels the
        // request, so its callback still runs afterwards.
        hud = KProgressHUD.create(StudentNoticeViewActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...").setDetailsLabel("Please wait...")
                .setCancellable(true).setAnimationSpeed(1).setDimAmount(0.5f);

        lv_video = (ListView) findViewById(R.id.lv_video);
        // Created here but attached to lv_video only after a response with rows arrives.
        adapter = new AssignmentAdapter();
        // getExtras() must return a bundle, or this throws a NullPointerException; a missing
        // "notice_id" key yields null.
        getVideoView(getIntent().getExtras().getString("notice_id"));
    }


    /**
     * Volley delivers both listeners on the main thread, so they may touch the views directly.
     */
    public void getVideoView(final String notice_id) {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_studentNoticeView,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            // Clearing first keeps a repeated call from appending duplicate rows.
                            list.clear();
                            JSONObject jObj = new JSONObject(response);

                            // A "success" value of "0" means no viewers: the count shows 0, the
                            // list stays empty and no adapter is attached. A missing key throws
                            // and is caught below.
                            if (jObj.getString("success").equals("0")) {


                                String total_view = "Total Views: " + "0";
                                txtstudent.setText(total_view);


                            } else {
                                // Any other success value is expected to carry a "viewvideo"
                                // array. For example, three elements give three rows and "Total
                                // Views: 3".
                                JSONArray jsonArray = jObj.getJSONArray("viewvideo");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    StudentVideoView viewer = new StudentVideoView();
                                    // Every element must carry "notice_id", or getString throws
                                    // and the rest of the parsing stops.
                                    final String id = jsonObject.getString("notice_id");
                                    viewer.setStudent_name(jsonObject.getString("student_name"));
                                    list.add(viewer);
                                }
                                String total_view = "Total Views: " + jsonArray.length();
                                txtstudent.setText(total_view);
                                // Setting the adapter again on each response makes the ListView
                                // re-read list.
                                lv_video.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            // A malformed reply leaves the count text as it was and only prints
                            // the stack trace.
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers connection failures, HTTP errors and the 30-second timeout set below.
                hud.dismiss();
                Toast.makeText(getApplicationContext(), "Could not connect",
                        Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            // Volley calls this to build the POST form body; notice_id is captured from the
            // enclosing call.
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("notice_id",notice_id);
                return params;
            }
        };

        // 30-second timeout with zero retries, so the POST is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each visit fetches current viewer data.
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

            // Appending "" turns a null name into the text "null" rather than passing null to
            // setText.
            holder.tv_student_name.setText(detail.getStudent_name()+"");



            return v;
        }

        /**
         * Caches the row's TextView so findViewById runs once per inflated row, not on every bind.
         */
        class Holder {

            TextView tv_student_name;
            public Holder(View v) {
                tv_student_name = (TextView) v.findViewById(R.id.tv_student_name);



                // getView relies on this tag being set before it calls getTag.
                v.setTag(this);


            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow closes this screen; returning true marks the item as handled.
        if (id == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

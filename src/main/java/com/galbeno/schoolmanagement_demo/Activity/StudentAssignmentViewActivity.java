/*
 * Shows which students viewed an assignment whose id arrives as an intent extra. onCreate builds
 * the HUD and the adapter, then getVideoView posts the id. The response either has success "0",
 * shown as zero views, or carries a "viewvideo" array whose student names fill the shared list
 * before the count text and the adapter are set. The inner AssignmentAdapter reads the activity's
 * list directly, so the list has to be filled before setAdapter. The up arrow finishes the
 * activity.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class StudentAssignmentViewActivity extends AppCompatActivity
{
    ListView lv_video;
    AssignmentAdapter adapter;
    TextView txtstudent;
    KProgressHUD hud;
    /**
     * Written by the response callback and read by AssignmentAdapter; it is cleared at the start
     * of each response.
     */
    List<StudentVideoView> list;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_video_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Student Assignment View");
        list=new ArrayList<StudentVideoView>();
        txtstudent=(TextView)findViewById(R.id.txtstudent);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        lv_video=(ListView)findViewById(R.id.lv_video);
        // Created once, but attached to the ListView only after a response that has a "viewvideo"
        // array.
        adapter = new AssignmentAdapter();
        getVideoView(getIntent().getExtras().getString("assignment_id"));
    }
    public void getVideoView(final String assignment_id)
    {
        hud.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,ConnectionUtils.URL_studentAssignmentView, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                hud.dismiss();
                try
                {
                    // Cleared first so that a repeated call does not add names after the old ones.
                    list.clear();
                    JSONObject res_object=new JSONObject(response);
                    // org.json's getString turns a numeric 0 into "0", so both a number and a
                    // string match here.
                    if (res_object.getString("success").equals("0"))
                    {
                        txtstudent.setText("Total Views: 0");
                    }
                    else
                    {
                        JSONArray array = res_object.getJSONArray("viewvideo");
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject object = array.getJSONObject(i);
                            StudentVideoView view=new StudentVideoView();
                            object.getString("assignment_id");
                            view.setStudent_name(object.getString("student_name"));
                            list.add(view);
                        }
                        // The count is the number of array entries, not of distinct students, e.g.
                        // 3 entries give "Total Views: 3".
                        String count="Total Views: "+array.length();
                        txtstudent.setText(""+count);
                        lv_video.setAdapter(adapter);
                    }
                }
                catch (Exception e)
                {
                    // A failure partway through can leave some names in the list, but the count
                    // text is not updated and the adapter is not attached.
                    hud.dismiss();
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hud.dismiss();
                Toast.makeText(getApplicationContext(),"Could not connect",Toast.LENGTH_LONG).show();
                Log.e("Volley",error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String,String> params = new HashMap<String, String>();
                params.put("assignment_id",assignment_id);
                return params;

            }
        };
        // 30 second timeout with no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }
    /**
     * Holds no data of its own; each position indexes straight into the activity's list.
     */
    public class AssignmentAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public StudentVideoView getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // On first inflation the Holder constructor stores itself as the view's tag. A reused
            // view already carries one, so reading the tag works on both paths.
            Holder holder = null;
            if (convertView == null)
            {
                convertView = View.inflate(getApplicationContext(), R.layout.row_student_video_view, null);
                holder = new Holder(convertView);
            }

            StudentVideoView video=list.get(position);
            holder=(Holder)convertView.getTag();
            holder.tv_student_name.setText(""+video.getStudent_name());
            return convertView;
        }

        /**
         * Caches the name TextView so that a recycled row skips findViewById.
         */
        class Holder{
            TextView tv_student_name;

            public Holder(View view) {
                tv_student_name=(TextView)view.findViewById(R.id.tv_student_name);
                view.setTag(this);
            }
        }

    }
}

/*
 * Shows a teacher's profile from values passed in the launching intent's extras, then fetches by
 * POST the standards, sections and subjects assigned to that teacher. onCreate fills the text
 * views and starts the picture download before it calls getTeacherAssignData. That method's
 * listener parses the JSON reply into TeacherAssignDetailClass objects kept in teacherAssignList.
 * Each successful reply refills that list and sets a fresh TeacherAssignListAdapter over the same
 * list object, and the adapter builds one row per entry with Holder grouping the row's three text
 * views.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherProfileActivity extends AppCompatActivity {

    CircleImageView profilepic;
    TextView tv_name, tv_mobile_no, tv_mail, tv_gender, tv_address;
    ListView teacherStandardListView;
    /**
     * Shared with every TeacherAssignListAdapter created below; a successful reply clears and
     * refills this object rather than replacing it.
     */
    ArrayList<TeacherAssignDetailClass> teacherAssignList;

    /**
     * Copied from the intent extras in onCreate; teacher_id is read again later, when Volley asks
     * for the request body.
     */
    String profile_uri, str_name, str_mobile, str_email, str_gender, str_address, teacher_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);
        profilepic = (CircleImageView) findViewById(R.id.iv_profile_pic);
        setTitle("Teacher Details");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_address = (TextView) findViewById(R.id.tv_address);
        teacherStandardListView=(ListView)findViewById(R.id.teacherStandardListView);
        teacherAssignList=new ArrayList<>();

        // getExtras() is used without a null check, so the activity must be started with extras; a
        // key that is absent yields null and its text view shows empty.
        profile_uri = getIntent().getExtras().getString("profile_pic");
        str_name = getIntent().getExtras().getString("name");
        str_mobile = getIntent().getExtras().getString("mobile");
        str_email = getIntent().getExtras().getString("email");
        str_gender = getIntent().getExtras().getString("gender");
        str_address = getIntent().getExtras().getString("address");
        teacher_id = getIntent().getExtras().getString("teacher_id");
        tv_name.setText(str_name);
        tv_mobile_no.setText(str_mobile);
        tv_mail.setText(str_email);
        tv_gender.setText(str_gender);
        tv_address.setText(str_address);


        // The image URL is the fixed IMG_URL_Teacher prefix joined with the file name from the
        // extras; the teacher cover drawable shows until the download completes.
        Picasso.with(this)
                .load(ConnectionUtils.IMG_URL_Teacher+profile_uri)
                .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.teacher_cover_icon))
                .into(profilepic);

        // Called after teacher_id is set, because getParams reads that field when the queued
        // request is sent.
        getTeacherAssignData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; every item still goes on to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues a POST carrying teacher_id. Only a reply whose success equals 1 turns its
     * teacher_info entries into rows; any other value leaves the list view as it was.
     */
    private void getTeacherAssignData(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ConnectionUtils.getTeacherAssignData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                // Cleared first so that a repeated reply does not duplicate rows.
                                teacherAssignList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("teacher_info");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    // getString throws when a key is missing; the catch below then
                                    // skips setting a new adapter for this reply.
                                    String standardName=jsonObject1.getString("standard");
                                    String sectionName=jsonObject1.getString("section_name");
                                    String subjectName=jsonObject1.getString("subject_name");
                                    teacherAssignList.add(new TeacherAssignDetailClass(standardName,sectionName,subjectName));
                                }
                                // A new adapter is set on each successful reply, always wrapping
                                // the same teacherAssignList object.
                                teacherStandardListView.setAdapter(new TeacherAssignListAdapter(getApplicationContext(),teacherAssignList));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors only produce a toast and a log entry; the list
                        // keeps whatever it showed last.
                        Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teacher_id", teacher_id);
                return params;
            }
        };

        // 60000 ms timeout with 0 retries, so a slow server gets a single attempt of up to a
        // minute before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's response cache so that each call reaches the server.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * One assignment row: the standard, section and subject names exactly as the server sent them.
     */
    private class TeacherAssignDetailClass{
        String standardName;
        String sectionName;
        String subjectName;

        public TeacherAssignDetailClass(String standardName, String sectionName, String subjectName) {
            this.standardName = standardName;
            this.sectionName = sectionName;
            this.subjectName = subjectName;
        }

        public String getStandardName() {
            return standardName;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    /**
     * Binds each TeacherAssignDetailClass to a teacher_standard_detail_row_layout row; getCount
     * follows the list size, so an empty teacher_info array gives an empty list view.
     */
    private class TeacherAssignListAdapter extends BaseAdapter{
        Context context;
        ArrayList<TeacherAssignDetailClass> teacherAssignList;
        LayoutInflater inflater;

        public TeacherAssignListAdapter(Context context, ArrayList<TeacherAssignDetailClass> teacherAssignList) {
            this.context = context;
            this.teacherAssignList = teacherAssignList;
            inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return teacherAssignList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position number itself, not the TeacherAssignDetailClass at that
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, so the Holder only
            // groups the three text views locally and is never stored on the row.
            convertView = inflater.inflate(R.layout.teacher_standard_detail_row_layout, null);
            Holder holder = new Holder();
            holder.txtStandard = (TextView) convertView.findViewById(R.id.txtStandard);
            holder.txtSection = (TextView) convertView.findViewById(R.id.txtSection);
            holder.txtSubjectName = (TextView) convertView.findViewById(R.id.txtSubjectName);

            holder.txtStandard.setText(teacherAssignList.get(position).getStandardName());
            holder.txtSection.setText(teacherAssignList.get(position).getSectionName());
            holder.txtSubjectName.setText(teacherAssignList.get(position).getSubjectName());

            return convertView;
        }
    }

    /**
     * Groups one row's three text views while getView fills them.
     */
    private class Holder{
        TextView txtStandard;
        TextView txtSection;
        TextView txtSubjectName;
    }
}

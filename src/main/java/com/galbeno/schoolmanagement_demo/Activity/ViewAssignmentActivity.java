/*
 * Shows the assignments for one chosen date, taken from an assignment list passed in as a JSON
 * string. onCreate parses the "response" extra and keeps only entries whose "assignment_date"
 * equals the "res_date" extra. It fills the activity's list_data, which the inner adapter reads
 * directly for both its count and its rows, so the list must be complete before the adapter is
 * set. Tapping a row opens ViewDetailsActivity with that assignment's fields as extras, and the
 * home button closes the screen.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAssignmentActivity extends AppCompatActivity {
    ListView lv_listview;
    /**
     * date_str is the date used as the filter and res is the raw JSON body; both come from the
     * launching intent.
     */
    String date_str,res;
    TextView tv_error;
    /**
     * Filled once in onCreate and only read after that; the adapter keeps no copy of its own and
     * indexes straight into this list.
     */
    ArrayList<AssPojo> list_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignment);
        setTitle("Assignment");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_listview=(ListView)findViewById(R.id.lv_listview);
        tv_error=(TextView)findViewById(R.id.tv_error);
        // Stays hidden unless no entry matches or parsing fails.
        tv_error.setVisibility(View.GONE);

        // The launching intent must carry extras; these two reads happen before the try block, so
        // its catch does not cover them.
        date_str= getIntent().getExtras().getString("res_date");
        res= getIntent().getExtras().getString("response");

        list_data=new ArrayList<AssPojo>();
        try
        {
            // The expected shape is an object holding an "assignment_info" array of objects, each
            // with every key read below. getString throws when a key is missing, which sends
            // control to the catch and shows the error text even if earlier entries already
            // matched.
            JSONObject json_object=new JSONObject(res);
            JSONArray json_array=json_object.getJSONArray("assignment_info");


            for(int i=0; i<json_array.length(); i++)
            {
                JSONObject json_object_inner=json_array.getJSONObject(i);
                String str_date_check=json_object_inner.getString("assignment_date");

                // This is an exact, case-sensitive string comparison, so the stored date must be
                // written exactly as res_date is; any difference in padding, separators or spaces
                // drops the entry. A null date_str matches nothing, so the error text is shown.
                if(str_date_check.equals(date_str))
                {
                    AssPojo ap=new AssPojo();
                    // Each value is stored as a string; getString turns numeric JSON values into
                    // their text form.
                    ap.setAssignment_date(json_array.getJSONObject(i).getString("assignment_date"));
                    ap.setAssignment_detail(json_array.getJSONObject(i).getString("assignment_detail"));
                    ap.setAssignment_id(json_array.getJSONObject(i).getString("assignment_id"));
                    ap.setImgUrl(json_array.getJSONObject(i).getString("imgUrl"));
                    ap.setAssignment_title(json_array.getJSONObject(i).getString("assignment_title"));
                    ap.setSubject_name(json_array.getJSONObject(i).getString("subject_name"));
                    ap.setTeacher_id(json_array.getJSONObject(i).getString("teacher_id"));
                    ap.setTeacher_name(json_array.getJSONObject(i).getString("teacher_name"));
                    ap.setImgUrlOne(json_array.getJSONObject(i).getString("imgUrlOne"));
                    ap.setImgUrlTwo(json_array.getJSONObject(i).getString("imgUrlTwo"));

                    ap.setStandard(json_array.getJSONObject(i).getString("standard"));
                    ap.setSection(json_array.getJSONObject(i).getString("section"));
                    list_data.add(ap);
                }

            }

            // Having zero matches is handled the same way as a failure: the list is hidden and
            // tv_error is shown.
            if(list_data.size()==0)
            {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }else
            {
                // Rows are inflated with the application context rather than with the activity.
                AssignmentDetailAdapter adapter=new AssignmentDetailAdapter(getApplicationContext());
                lv_listview.setAdapter(adapter);
            }



        }catch (Exception e)
        {
            Log.e("xxxx", "onCreate: "+e );
            lv_listview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one assignment entry, with every field kept as the string taken from the JSON;
     * instances are created only in onCreate.
     */
    class AssPojo
    {
        String assignment_id;
        String assignment_title;
        String assignment_date;
        String assignment_detail;
        String teacher_id;
        String subject_name;
        String teacher_name;
        String imgUrl;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        String imgUrlOne;
        String imgUrlTwo;
        String standard;
        String section;

        public String getImgUrlOne() {
            return imgUrlOne;
        }

        public void setImgUrlOne(String imgUrlOne) {
            this.imgUrlOne = imgUrlOne;
        }

        public String getImgUrlTwo() {
            return imgUrlTwo;
        }

        public void setImgUrlTwo(String imgUrlTwo) {
            this.imgUrlTwo = imgUrlTwo;
        }

        public String getAssignment_id() {
            return assignment_id;
        }

        public void setAssignment_id(String assignment_id) {
            this.assignment_id = assignment_id;
        }

        public String getAssignment_title() {
            return assignment_title;
        }

        public void setAssignment_title(String assignment_title) {
            this.assignment_title = assignment_title;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getAssignment_date() {
            return assignment_date;
        }

        public void setAssignment_date(String assignment_date) {
            this.assignment_date = assignment_date;
        }

        public String getAssignment_detail() {
            return assignment_detail;
        }

        public void setAssignment_detail(String assignment_detail) {
            this.assignment_detail = assignment_detail;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }


    }

    /**
     * Binds list_data to rows of assignment_row_layout. It reads the outer activity's list instead
     * of taking one in, so it has to be created after that list is filled.
     */
    public class AssignmentDetailAdapter extends BaseAdapter
    {
        Context c;

        public AssignmentDetailAdapter(Context c) {
            this.c = c;

        }

        /**
         * Looks up the six text views once per inflated row and stores itself as the row's tag, so
         * a recycled row can be bound again without repeated findViewById calls.
         */
        class Holder
        {
            TextView txtSubjectName,txtAssignmentDate,txtAssignmentDetails,txtTeacherName,txtAssignmentTitle,txtstdsec;

            public Holder(View v)
            {
                txtSubjectName=(TextView) v.findViewById(R.id.txtSubjectName);
                txtAssignmentDate=(TextView)v.findViewById(R.id.txtAssignmentDate);
                txtAssignmentDetails=(TextView)v.findViewById(R.id.txtAssignmentDetails);
                txtTeacherName=(TextView) v.findViewById(R.id.txtTeacherName);
                txtAssignmentTitle=(TextView) v.findViewById(R.id.txtAssignmentTitle);
                txtstdsec=(TextView) v.findViewById(R.id.txtstdsec);
                v.setTag(this);
            }
        }
        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while list_data is
            // unchanged.
            return position;
        }

        @Override
        public int getViewTypeCount() {

            return getCount();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder;
            // A null view means ListView has no row to recycle. Otherwise the view passed in
            // already carries a Holder from an earlier inflate.
            if(view==null)
            {
                view=View.inflate(c,R.layout.assignment_row_layout,null);
                // the holder attaches itself to the view as its tag
                holder=new Holder(view);
            }

            final AssPojo pojo_item=list_data.get(position);
            // The holder is read back from the tag for both new and recycled rows; this works
            // because the Holder constructor set the tag.
            holder= (Holder) view.getTag();

            holder.txtAssignmentDate.setText(""+pojo_item.getAssignment_date());
            holder.txtTeacherName.setText("Teacher Name : "+pojo_item.getTeacher_name());
            holder.txtAssignmentDetails.setText("Assignment : "+pojo_item.getAssignment_detail());
            holder.txtSubjectName.setText("Subject : "+pojo_item.getSubject_name());
            holder.txtAssignmentTitle.setText(""+pojo_item.getAssignment_title());
            // For example, standard "5" and section "B" produce "Std : 5", a space, two tabs, a
            // space, then "Sec : B".
            holder.txtstdsec.setText("Std : "+pojo_item.getStandard()+" \t\t Sec : "+pojo_item.getSection());
            // A new listener is set on every bind, so a recycled row always opens the assignment
            // now at its position, captured here as pojo_item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes every field of the assignment plus type "assignment". The two extra
                    // image URLs go under the keys "_image_one" and "_image_two", and the
                    // receiving screen must read them by those names.
                    Intent in=new Intent(getApplicationContext(),ViewDetailsActivity.class);
                    in.putExtra("assignment_id",pojo_item.getAssignment_id());
                    in.putExtra("assignment_title",pojo_item.getAssignment_title());
                    in.putExtra("subject_name",pojo_item.getSubject_name());
                    in.putExtra("assignment_date",pojo_item.getAssignment_date());
                    in.putExtra("assignment_detail",pojo_item.getAssignment_detail());
                    in.putExtra("teacher_id",pojo_item.teacher_id);
                    in.putExtra("imgUrl",pojo_item.getImgUrl());
                    in.putExtra("teacher_name",pojo_item.getTeacher_name());
                    in.putExtra("type","assignment");
                    in.putExtra("_image_one",pojo_item.getImgUrlOne());
                    in.putExtra("_image_two",pojo_item.getImgUrlTwo());

                    in.putExtra("standard",pojo_item.getStandard());
                    in.putExtra("section",pojo_item.getSection());
                    startActivity(in);
                }
            });
            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button finishes this activity. The call still goes on to super, so other
        // items keep their default handling.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists the notices for a single date from a JSON payload that the launching Intent carries as a
 * string, with no network call. onCreate parses the "response" extra and keeps only the entries
 * whose notice_date equals the "res_date" extra. Each kept entry is copied into a NoticePojo in
 * the shared list, and then either NoticeDetailAdapter is shown over that list or the error text
 * is shown instead. Tapping a row opens ViewDetailsActivity with that row's fields as extras. The
 * up button finishes the activity.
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

public class ViewNoticeActivity extends AppCompatActivity {
    TextView tv_error;
    /**
     * respons is the full JSON text; res_date is compared to each notice_date as a plain string.
     */
    String respons, res_date;
    ListView lv_listview;
    /**
     * Filled once in onCreate and read directly by NoticeDetailAdapter.
     */
    ArrayList<NoticePojo> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notice);
        // Together with the next line this shows the up arrow, which onOptionsItemSelected
        // handles.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notice");
        respons = getIntent().getExtras().getString("response");
        res_date = getIntent().getExtras().getString("res_date");
        tv_error = (TextView) findViewById(R.id.tv_error);
        // Hidden at first and shown only when nothing matches or parsing fails.
        tv_error.setVisibility(View.GONE);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        // Created before the try block, so the field is non-null even when parsing fails.
        list = new ArrayList<>();
        try {
            // A null or malformed payload throws here, and the catch shows the error text.
            JSONObject jsonObject = new JSONObject(respons);
            JSONArray jsonArray = jsonObject.getJSONArray("notice_details");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // The match is an exact string comparison, so a notice whose date is written in
                // another format is skipped. A missing notice_date throws and aborts the whole
                // loop, even after earlier matches were added.
                if (object.getString("notice_date").equals(res_date)) {
                    NoticePojo pojo = new NoticePojo();
                    // All thirteen keys must be present; getString throws on any missing one,
                    // sending control to the catch.
                    pojo.setStandard_id(object.getString("standard_id"));
                    pojo.setStandard(object.getString("standard"));
                    pojo.setSection_name(object.getString("section_name"));
                    pojo.setSection_id(object.getString("section_id"));
                    pojo.setNotice_date(object.getString("notice_date"));
                    pojo.setNotice_title(object.getString("notice_title"));
                    pojo.setNotice_description(object.getString("notice_description"));
                    pojo.setTeacher_id(object.getString("teacher_id"));
                    pojo.setTeacher_name(object.getString("teacher_name"));
                    pojo.setTeacher_notice_id(object.getString("teacher_notice_id"));
                    pojo.setNotice_image(object.getString("notice_image"));
                    pojo.setNotice_imageOne(object.getString("notice_imageOne"));
                    pojo.setNotice_imageTwo(object.getString("notice_imageTwo"));
                    list.add(pojo);
                }
            }
            // Either the list or the error text is visible, never both.
            if (list.size() == 0) {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            } else {
                lv_listview.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
                // The application context is passed and used only to inflate rows.
                NoticeDetailAdapter adapter = new NoticeDetailAdapter(getApplicationContext());
                lv_listview.setAdapter(adapter);
            }
        } catch (Exception e) {
            lv_listview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
            // The exception is only logged; the visible error text is the user's only signal.
            Log.v("xxxxx", e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the outer list field directly, so it reflects whatever onCreate stored there.
     */
    public class NoticeDetailAdapter extends BaseAdapter {
        Context context;

        public NoticeDetailAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                // Reuses the assignment row layout. The assignment-named views hold notice fields,
                // and the subject view is hidden below.
                view = View.inflate(context, R.layout.assignment_row_layout, null);
                new Holder(view);
            }
            final NoticePojo pojo_item = list.get(i);
            Holder holder = (Holder) view.getTag();
            // String concatenation turns a null date into the text "null" instead of throwing.
            holder.txtAssignmentDate.setText("" + pojo_item.getNotice_date());
            holder.txtTeacherName.setText("Teacher Name : " + pojo_item.getTeacher_name());
            holder.txtAssignmentDetails.setText("Notice : " + pojo_item.getNotice_description());
            // Set to GONE on every bind because a recycled row could come from anywhere.
            holder.txtSubjectName.setVisibility(View.GONE);
            holder.txtAssignmentTitle.setText("" + pojo_item.getNotice_title());

            // A new listener is attached on every bind and replaces the old one, so a recycled row
            // always opens the notice now at position i; pojo_item is final so the anonymous class
            // can capture it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ViewDetailsActivity.class);
                    // These keys are what ViewDetailsActivity receives. The two extra images go
                    // under "_image_one" and "_image_two", not their field names.
                    intent.putExtra("type", "notice");
                    intent.putExtra("standard_id", pojo_item.getStandard_id());
                    intent.putExtra("standard", pojo_item.getStandard());
                    intent.putExtra("section_name", pojo_item.getSection_name());
                    intent.putExtra("section_id", pojo_item.getSection_id());
                    intent.putExtra("notice_date", pojo_item.getNotice_date());
                    intent.putExtra("teacher_id", pojo_item.getTeacher_id());
                    intent.putExtra("notice_description", pojo_item.getNotice_description());
                    intent.putExtra("notice_title", pojo_item.getNotice_title());
                    intent.putExtra("teacher_name", pojo_item.getTeacher_name());
                    intent.putExtra("teacher_notice_id", pojo_item.getTeacher_notice_id());
                    intent.putExtra("notice_image", pojo_item.getNotice_image());
                    intent.putExtra("_image_one", pojo_item.getNotice_imageOne());
                    intent.putExtra("_image_two", pojo_item.getNotice_imageTwo());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the five row TextViews and attaches itself as the view's tag for reuse in
         * getView.
         */
        class Holder {
            TextView txtSubjectName, txtAssignmentDate, txtAssignmentDetails, txtTeacherName, txtAssignmentTitle;

            public Holder(View view) {
                txtSubjectName = (TextView) view.findViewById(R.id.txtSubjectName);
                txtAssignmentDate = (TextView) view.findViewById(R.id.txtAssignmentDate);
                txtAssignmentDetails = (TextView) view.findViewById(R.id.txtAssignmentDetails);
                txtTeacherName = (TextView) view.findViewById(R.id.txtTeacherName);
                txtAssignmentTitle = (TextView) view.findViewById(R.id.txtAssignmentTitle);
                view.setTag(this);
            }
        }
    }

    /**
     * Plain holder for thirteen string fields, each copied verbatim from one JSON notice entry.
     */
    class NoticePojo {
        String standard_id, standard, section_id, section_name, notice_date, notice_title, teacher_id, teacher_name, teacher_notice_id, notice_image, notice_description, notice_imageOne, notice_imageTwo;

        public String getNotice_imageOne() {
            return notice_imageOne;
        }

        public void setNotice_imageOne(String notice_imageOne) {
            this.notice_imageOne = notice_imageOne;
        }

        public String getNotice_imageTwo() {
            return notice_imageTwo;
        }

        public void setNotice_imageTwo(String notice_imageTwo) {
            this.notice_imageTwo = notice_imageTwo;
        }

        public String getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(String standard_id) {
            this.standard_id = standard_id;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public String getNotice_date() {
            return notice_date;
        }

        public void setNotice_date(String notice_date) {
            this.notice_date = notice_date;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getNotice_description() {
            return notice_description;
        }

        public void setNotice_description(String notice_description) {
            this.notice_description = notice_description;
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

        public String getTeacher_notice_id() {
            return teacher_notice_id;
        }

        public void setTeacher_notice_id(String teacher_notice_id) {
            this.teacher_notice_id = teacher_notice_id;
        }

        public String getNotice_image() {
            return notice_image;
        }

        public void setNotice_image(String notice_image) {
            this.notice_image = notice_image;
        }
    }
}

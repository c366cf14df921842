/*
 * Shows the students of one section with their marks for a given test, lets the user edit each
 * mark in place and filters the rows by name. onCreate builds the views and progress dialog in
 * initView and reads the test and class identifiers from the intent. getStudentList then posts
 * those identifiers and fills list with MarksDetailsPojo rows when the reply arrives. The search
 * watcher builds search_list from those same objects, and each row's EditText writes its text back
 * into the object at its position, so edits made in a filtered view also change the entries in
 * list.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestMarksDetailsActivity extends AppCompatActivity {

    String std_id, subject, test_date, test_id, sec_id, test_title, marks, standard, section;

    Map<String, String> marks_details;
    ListView lv_marks;
    TestClassAdapter testClassAdapter;
    Context context;
    /**
     * initView replaces this with a new empty list; the reply handler appends to it and the search
     * filter reads it.
     */
    List<MarksDetailsPojo> list = new ArrayList<>();
    /**
     * Overwritten by getView with the element of the row being bound.
     */
    MarksDetailsPojo item;
    KProgressHUD hud;
    int listPosititon;
    LinearLayout ll_search;
    EditText et_searchbox;
    /**
     * Rebuilt from list on every keystroke; it holds references to the same MarksDetailsPojo
     * objects, not copies.
     */
    List<MarksDetailsPojo> search_list;
    Button btn_upload, btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_marks_details);

        // Must run before the listeners and getStudentList, which use lv_marks, et_searchbox,
        // ll_search and hud.
        initView();

        Intent intent = getIntent();
        test_id = intent.getStringExtra("test_id");
        std_id = intent.getStringExtra("std_id");
        sec_id = intent.getStringExtra("sec_id");
        standard = intent.getStringExtra("standard");
        subject = intent.getStringExtra("subject");
        section = intent.getStringExtra("section");
        test_date = intent.getStringExtra("test_date");
        test_title = intent.getStringExtra("test_title");
        marks = intent.getStringExtra("marks");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("View Marks");
        // Comes after the extras are read, because getParams sends those fields when Volley builds
        // the request.
        getStudentList();

        et_searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on student_name over the full list: typing "Ab"
                // keeps "abc" and "cab" but drops "bca". An empty box keeps every student who has
                // a name, and a student with a null name never matches.
                search_list = new ArrayList<>();
                for (MarksDetailsPojo student : list) {
                    if (student.getStudent_name() != null) {
                        if (student.getStudent_name()
                                .toLowerCase()
                                .contains(et_searchbox.getText()
                                        .toString()
                                        .toLowerCase())) {
                            search_list.add(student);
                        }
                    }
                }
                // An adapter is built only for a non-empty result, because getViewTypeCount
                // returns the row count and a list view does not accept zero view types; with no
                // match the adapter is removed.
                if (search_list.size() != 0) {
                    TestClassAdapter adpt = new TestClassAdapter(search_list);
                    lv_marks.setAdapter(adpt);
                    adpt.notifyDataSetChanged();
                } else {
                    lv_marks.setAdapter(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initView() {
        lv_marks = (ListView) findViewById(R.id.lv_marks);
        context = TestMarksDetailsActivity.this;
        list = new ArrayList<>();
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // Lets the EditText inside each row take focus ahead of the list itself, so marks can be
        // typed.
        lv_marks.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_searchbox = (EditText) findViewById(R.id.et_searchbox);

        // Stays hidden until a reply contains at least one student.
        ll_search.setVisibility(View.GONE);

    }

    public void getStudentList() {
        // Shown before the request is queued and dismissed in both the success and error
        // listeners.
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ConnectionUtils.URL_getStudentMarks,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        // Each pass of the loop below overwrites the same two keys, so afterwards
                        // the map holds only the last index and an empty marks value.
                        marks_details = new HashMap<>();
                        try {
                            Log.v("xxxx", response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("student_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MarksDetailsPojo list_item = new MarksDetailsPojo();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                list_item.setMark_id(obj.getString("mark_id"));
                                list_item.setStudent_id(obj.getString("student_id"));
                                list_item.setStudent_name(obj.getString("student_name"));
                                // The mark is kept as the raw string from the reply and shown
                                // unparsed in the row's EditText.
                                String marks = obj.getString("mark");
                                list_item.setRool_no(obj.getString("roll_no"));
                                list_item.setMarks(marks);
                                list.add(list_item);
                                marks_details.put("position", i + "");
                                marks_details.put("marks", "");
                            }
                            // Zero students hides the search bar and removes any adapter.
                            // Otherwise the adapter wraps list itself, so the search filter and
                            // row edits work on the same objects.
                            if (jsonArray.length() != 0) {
                                ll_search.setVisibility(View.VISIBLE);
                                TestClassAdapter adapter = new TestClassAdapter(list);
                                lv_marks.setAdapter(adapter);
                            } else {
                                ll_search.setVisibility(View.GONE);
                                lv_marks.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            hud.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", volleyError.toString());
            }
        }) {
            // Form fields sent with the POST, read from the intent extras in onCreate.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("std_id", std_id);
                params.put("sec_id", sec_id);
                params.put("subject", subject);
                params.put("test_date", test_date);
                params.put("test_id", test_id);
                Log.v("", "test id " + test_id);
                return params;
            }
        };
        // 30000 ms timeout with 0 retries: one attempt of up to 30 seconds before the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Binds MarksDetailsPojo rows to row_marks views that have an editable marks field; each
     * instance wraps the list it is given, either list or search_list.
     */
    public class TestClassAdapter extends BaseAdapter {

        List<MarksDetailsPojo> list_a;

        public TestClassAdapter(List<MarksDetailsPojo> list_a) {
            this.list_a = list_a;
        }

        @Override
        public int getCount() {
            return list_a.size();
        }

        @Override
        public MarksDetailsPojo getItem(int position) {
            return list_a.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives each row its own view type, so the list view passes a recycled row back only to
         * the position that created it, and a row's mark field and watchers stay with one student;
         * this is also why the adapter needs at least one element.
         */
        @Override
        public int getViewTypeCount() {

            return getCount();
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The Holder constructor stores itself as the view's tag, which the getTag call below
            // relies on.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_marks, null);
                new Holder(convertView);
            }

            item = list_a.get(position);
            final Holder holder = (Holder) convertView.getTag();
            // Also stores the mark field under the R.id.et_marks key, separate from the holder
            // tag.
            convertView.setTag(R.id.et_marks, holder.et_marks);

            holder.tvstdname.setText(item.getStudent_name());

            // setText fires the watchers attached in earlier binds of this view; since the view
            // belongs to a single position, they write the same value back to the same element.
            holder.et_marks.setText(item.getMarks());
            holder.tvrollno.setText(item.getRool_no());
            // A new watcher is attached on each bind and copies every edit into the element at
            // this position, so typed marks survive scrolling and, because search_list shares
            // objects with list, filtering too.
            holder.et_marks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list_a.get(position).setMarks(s.toString());
                }
            });

            return convertView;
        }

        /**
         * Looks up the three row views once per inflated row; its constructor tags the row with
         * the holder.
         */
        class Holder {
            TextView tvrollno, tvstdname;
            EditText et_marks;

            public Holder(View v) {
                tvrollno = (TextView) v.findViewById(R.id.tvrollno);
                tvstdname = (TextView) v.findViewById(R.id.tvstdname);
                et_marks = (EditText) v.findViewById(R.id.et_marks);
                v.setTag(this);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen and reports the item as handled.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mutable row model holding the reply's ids, name and roll number, plus marks, which the row's
     * EditText overwrites as the user types.
     */
    public class MarksDetailsPojo {

        String mark_id, student_id, student_name, marks, rool_no;

        public String getMark_id() {
            return mark_id;
        }

        public void setMark_id(String mark_id) {
            this.mark_id = mark_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getMarks() {
            return marks;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public String getRool_no() {
            return rool_no;
        }

        public void setRool_no(String rool_no) {
            this.rool_no = rool_no;
        }
    }
}

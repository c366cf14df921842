/*
 * Lists the events for a single day, taken from an event JSON reply passed in the intent rather
 * than fetched here. onCreate keeps each event_details entry whose event_date string equals the
 * res_date extra, copies its fields into an EventPojo and hands the matches to
 * TeacherEventAdapter. With no match, or when parsing fails, the list is hidden and tv_error is
 * shown.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Adapter.TeacherEventAdapter;
import com.galbeno.schoolmanagement_demo.Classes.EventPojo;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherViewEventDetailsActivity extends AppCompatActivity {

    TextView tv_error;
    ListView lv_listview;
    String response, date_ck;
    ArrayList<EventPojo> list_pojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_view_event_details);

        tv_error = (TextView) findViewById(R.id.tv_error);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        setTitle("Teacher Event List");

        // Hidden by default; it is shown only when there is nothing to list or parsing fails.
        tv_error.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        response = getIntent().getExtras().getString("response");
        date_ck = getIntent().getExtras().getString("res_date");

        try {
            list_pojo = new ArrayList<>();
            JSONObject obj_event = new JSONObject(response);
            JSONArray jsonarray = obj_event.getJSONArray("event_details");
            for (int i = 0; i < jsonarray.length(); i++) {
                // This is an exact string comparison: a reply of three events, two of them dated
                // the same as res_date, gives two rows, and a date written in a different format
                // matches nothing.
                if (jsonarray.getJSONObject(i).getString("event_date").equals(date_ck)) {
                    EventPojo pojo = new EventPojo();
                    pojo.setEvent_date(jsonarray.getJSONObject(i).getString("event_date"));
                    pojo.setEvent_desc(jsonarray.getJSONObject(i).getString("event_desc"));
                    pojo.setEvent_id(jsonarray.getJSONObject(i).getString("event_id"));
                    pojo.setEvent_title(jsonarray.getJSONObject(i).getString("event_title"));
                    pojo.setImage(jsonarray.getJSONObject(i).getString("image"));
                    pojo.setImage_name_one(jsonarray.getJSONObject(i).getString("image_name_one"));
                    pojo.setImage_name_two(jsonarray.getJSONObject(i).getString("image_name_two"));
                    list_pojo.add(pojo);
                }
            }
            // An empty result hides the list so that the error text takes its place.
            if (list_pojo.size() == 0) {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            } else {
                TeacherEventAdapter adapter = new TeacherEventAdapter(list_pojo, getApplicationContext());
                lv_listview.setAdapter(adapter);
            }
        } catch (Exception e) {
            lv_listview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item still goes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }
}

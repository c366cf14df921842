/*
 * Lists the events of one date from a JSON response handed over in the intent. onCreate parses the
 * "response" extra and keeps each entry of its "event_details" array whose "event_date" equals the
 * "res_date" extra. It hands the resulting EventPojo list, together with the progress bar, to an
 * EventAdapter. An empty result or any parsing error hides the list and shows the error text
 * instead.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Adapter.EventAdapter;
import com.galbeno.schoolmanagement_demo.Classes.EventPojo;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewEventDetailsActivity extends AppCompatActivity {

    ListView lv_listview;
    ArrayList<EventPojo> list_pojo;
    ProgressBar p_bar;
    TextView tv_error;
    String response,date_ck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event_details);

        tv_error=(TextView)findViewById(R.id.tv_error);
        lv_listview=(ListView)findViewById(R.id.lv_listview);
        p_bar=(ProgressBar)findViewById(R.id.p_bar);
        setTitle("Event List");
        // The error text starts hidden and is shown only on the empty or failing paths below.
        tv_error.setVisibility(View.GONE);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        response=getIntent().getExtras().getString("response");
        date_ck=getIntent().getExtras().getString("res_date");

        try {

            list_pojo=new ArrayList<>();
            JSONObject obj=new JSONObject(response);
            JSONArray arr=obj.getJSONArray("event_details");
            // keep only the events of the selected date
            for(int i=0;i<arr.length();i++)
            {
                // The match is exact string equality, so a date written in another format never
                // matches. A missing key in any entry throws into the catch, and entries already
                // collected are then not shown.
                if (arr.getJSONObject(i).getString("event_date").equals(date_ck))
                {
                    EventPojo pojo=new EventPojo();
                    pojo.setEvent_date(arr.getJSONObject(i).getString("event_date"));
                    pojo.setEvent_desc(arr.getJSONObject(i).getString("event_desc"));
                    pojo.setEvent_id(arr.getJSONObject(i).getString("event_id"));
                    pojo.setEvent_title(arr.getJSONObject(i).getString("event_title"));
                    pojo.setImage(arr.getJSONObject(i).getString("image"));
                    pojo.setImage_name_one(arr.getJSONObject(i).getString("image_name_one"));
                    pojo.setImage_name_two(arr.getJSONObject(i).getString("image_name_two"));
                    list_pojo.add(pojo);
                }

            }

            if(list_pojo.size()==0)
            {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }
            else
            {
                // The progress bar is passed to the adapter; this activity never changes the bar's
                // visibility itself.
                lv_listview.setAdapter(new EventAdapter(list_pojo,getApplicationContext(),p_bar));
            }
        } catch (Exception e) {
            // A malformed response or a missing "event_details" array ends in the same error view
            // as an empty result.
            lv_listview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if (id== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}

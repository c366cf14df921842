/*
 * Lists the school notices for one date, taken from a JSON response that the caller has already
 * fetched. The raw response and the date string both arrive as extras. onCreate parses the
 * "teacher_notics" array, keeps only the entries whose notice_date equals that string, and hands
 * them to SchoolNoticeDetailAdapter together with the progress bar. When nothing matches or
 * parsing fails, the list is hidden and the error text is shown.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Adapter.SchoolNoticeDetailAdapter;
import com.galbeno.schoolmanagement_demo.Classes.SchoolNoticePojo;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolNoticesViewActivity extends AppCompatActivity
{
    String respons,res_date;
    ArrayList<SchoolNoticePojo> list;
    ProgressBar p_bar;
    ListView lv_listview;
    TextView tv_error;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_notices_view);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notice");
        p_bar=(ProgressBar)findViewById(R.id.p_bar);
        lv_listview=(ListView)findViewById(R.id.lv_listview);
        tv_error=(TextView)findViewById(R.id.tv_error);

        tv_error.setVisibility(View.GONE);
        // Both extras must be present; getExtras() returns null for an intent sent without extras.
        respons=getIntent().getExtras().getString("response");
        res_date=getIntent().getExtras().getString("res_date");
        Log.v("xxxxx res_date",respons);
        Log.v("xxxxx respons",res_date);
        list=new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(respons);
            JSONArray jsonArray = jsonObject.getJSONArray("teacher_notics");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                Log.v("xxxxx res_date",""+object.getString("notice_date"));
                // Only notices of the selected date are listed
                if (object.getString("notice_date").equals(res_date))
                {
                    // Every field is required. A missing key throws and jumps to the catch, which
                    // discards the notices already matched and shows the error text.
                    SchoolNoticePojo pojo=new SchoolNoticePojo();
                    pojo.setNotice_id(object.getString("notice_id"));
                    pojo.setTitle(object.getString("title"));
                    pojo.setNotice_created_date(object.getString("notice_created_date"));
                    pojo.setStandard_id(object.getString("standard_id"));
                    pojo.setStandard(object.getString("standard"));
                    pojo.setDescription(object.getString("description"));
                    pojo.setNotice_date(object.getString("notice_date"));
                    pojo.setNotice_image(object.getString("notice_image"));
                    pojo.setNotice_imageOne(object.getString("notice_imageOne"));
                    pojo.setNotice_imageTwo(object.getString("notice_imageTwo"));
                    list.add(pojo);
                }
            }
            // No matching notice looks the same on screen as a parse failure.
            if (list.size()==0)
            {
                lv_listview.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);

            }
            else{
                lv_listview.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
                // The application context and the activity's progress bar are passed to the
                // adapter.
                SchoolNoticeDetailAdapter adapter=new SchoolNoticeDetailAdapter(getApplicationContext(),list,p_bar);
                lv_listview.setAdapter(adapter);
            }

        }
        catch (Exception e)
        {
            lv_listview.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
            Log.v("xxxxx",""+e.toString());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

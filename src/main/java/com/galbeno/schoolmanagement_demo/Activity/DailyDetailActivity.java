/*
 * Shows one activity entry passed in through the launching intent: its date, title, description
 * and an optional image name. onCreate reads the extras, sets the layout's caption labels for an
 * activity, and shows or hides the image view depending on whether an image name was supplied.
 * Tapping the image opens ViewImageActivity with a full image URL, built from
 * ConnectionUtils.Activity_PATH plus that name. The action bar's up arrow finishes the screen.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.R;

public class DailyDetailActivity extends AppCompatActivity {
    TextView tv_desc,tv_title,tv_date_text;
    ImageView iv_image;
    /**
     * image holds the file name from the "image" extra. It is a field because the click listener
     * reads it later to build the full-size image URL.
     */
    String image,type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date_text=(TextView) findViewById(R.id.tv_date_text);

        TextView std = (TextView) findViewById(R.id.tv_std);
        TextView sec = (TextView) findViewById(R.id.tv_section);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_notice_details = (TextView) findViewById(R.id.tv_notice_details);
        TextView tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);


             Intent intent = getIntent();

        String date = intent.getStringExtra("notice_date");
        String title=intent.getStringExtra("title");
        String details=intent.getStringExtra("desc");
        image=intent.getStringExtra("image");
        type=intent.getStringExtra("type");
        // The caption labels are set in code here rather than taken from the layout's own text.
        tv_desc.setText("Activity Description:");
        tv_title.setText("Activity Title:");
        tv_date_text.setText("Activity Date:");
        this.setTitle("Activity Detail");

        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_date.setText(date);
        tv_notice_title.setText(title);
        tv_notice_details.setText(details);
        // An empty image name hides the view with INVISIBLE, so it keeps its space but shows
        // nothing. Any non-empty name makes it visible.
        if (image.equals("")){
            iv_image.setVisibility(View.INVISIBLE);
        Log.v("tttttttttunull",image);
        }
        if (!image.equals("")){
            iv_image.setVisibility(View.VISIBLE);
        }
        // The listener is attached in both cases. A view left INVISIBLE does not receive taps, so
        // it only fires when an image name was given.
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyDetailActivity.this.getApplicationContext(), ViewImageActivity.class);
                    // The viewer gets the full address, Activity_PATH followed by the image name,
                    // not just the name.
                    intent.putExtra("imgur", ConnectionUtils.Activity_PATH + image);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case is the up arrow enabled in onCreate, and finishing returns to the previous
        // screen. Other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

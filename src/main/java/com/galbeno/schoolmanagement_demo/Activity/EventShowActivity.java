/*
 * Displays one event from intent extras: its date, title, details and up to three image file
 * names. Each image view starts INVISIBLE and is made visible and loaded through Picasso only when
 * its name is non-empty, with a placeholder shown while the download runs. Tapping any image opens
 * ViewImageActivity with IMG_URL_EVENT plus that image's name in the imgur extra.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.R;
import com.squareup.picasso.Picasso;

public class EventShowActivity extends AppCompatActivity {
    /**
     * The image names are fields because the click listeners built in onCreate read them when
     * tapped.
     */
    String date,details,title,imgname,imgname_one,imgname_two;
    TextView txtEventDate,txtEventTitle,txtEventDetails;
    ImageView iv_Evn_Image,iv_Evn_Image_One,iv_Evn_Image_Two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_show);
        android.support.v7.app.ActionBar actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.setTitle("View Added Event");

        txtEventDate= (TextView) findViewById(R.id.txtEventDate);
        txtEventTitle= (TextView) findViewById(R.id.txtEventTitle);
        txtEventDetails= (TextView) findViewById(R.id.txtEventDetails);
        iv_Evn_Image=(ImageView) findViewById(R.id.iv_Evn_Image);
        iv_Evn_Image_One=(ImageView) findViewById(R.id.iv_Evn_Image_One);
        iv_Evn_Image_Two=(ImageView) findViewById(R.id.iv_Evn_Image_Two);

        // Hidden first so that slots without an image stay blank, while INVISIBLE keeps the
        // layout's spacing.
        iv_Evn_Image.setVisibility(View.INVISIBLE);
        iv_Evn_Image_One.setVisibility(View.INVISIBLE);
        iv_Evn_Image_Two.setVisibility(View.INVISIBLE);

        date=getIntent().getExtras().getString("date");
        details=getIntent().getExtras().getString("details");
        title=getIntent().getExtras().getString("title");
        imgname=getIntent().getExtras().getString("imgname");
        imgname_one=getIntent().getExtras().getString("imgname_one");
        imgname_two=getIntent().getExtras().getString("imgname_two");

        // The three checks are independent, so any mix of images can appear. An empty name leaves
        // its view hidden, and a hidden view cannot be tapped.
        if (!imgname.equals("")){
            iv_Evn_Image.setVisibility(View.VISIBLE);
            // The URL is the event image base followed by the file name. Picasso downloads it in
            // the background and keeps the placeholder drawable in the view until the image
            // arrives.
            Picasso.with(EventShowActivity.this).load(ConnectionUtils.IMG_URL_EVENT+imgname).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image);
        }
        if (!imgname_one.equals("")){
            iv_Evn_Image_One.setVisibility(View.VISIBLE);
            Picasso.with(EventShowActivity.this).load(ConnectionUtils.IMG_URL_EVENT+imgname_one).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image_One);
        }
        if (!imgname_two.equals("")){
            iv_Evn_Image_Two.setVisibility(View.VISIBLE);
            Picasso.with(EventShowActivity.this).load(ConnectionUtils.IMG_URL_EVENT+imgname_two).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image_Two);
        }

        txtEventDate.setText(date);
        txtEventDetails.setText(details);
        txtEventTitle.setText(title);
        // Each listener sends the same base URL with its own name, so the viewer opens the image
        // that was tapped.
        iv_Evn_Image_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventShowActivity.this.getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("imgur", ConnectionUtils.IMG_URL_EVENT+imgname_one);
                startActivity(intent);
            }
        });
        iv_Evn_Image_Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventShowActivity.this.getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("imgur", ConnectionUtils.IMG_URL_EVENT+imgname_two);
                startActivity(intent);
            }
        });
        iv_Evn_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventShowActivity.this.getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("imgur", ConnectionUtils.IMG_URL_EVENT+imgname);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the up arrow the activity finishes, but the switch has no return, so control still
        // falls through and the superclass result is returned for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

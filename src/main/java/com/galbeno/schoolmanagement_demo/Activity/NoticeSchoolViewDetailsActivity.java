/*
 * Shows one school notice whose fields arrive as intent extras: a title, a date, a description and
 * up to three image names. onCreate reads the extras, fills the three text views, and makes each
 * image view visible only when its matching name is non-empty. Tapping an image opens
 * ViewImageActivity with that name appended to the school-notice image base URL. The up arrow
 * closes the screen.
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

public class NoticeSchoolViewDetailsActivity extends AppCompatActivity
{
    String notice_id,title,notice_created_date,standard_id,standard,description,notice_date,notice_image,notice_imageOne,notice_imageTwo;
    TextView txtTitle,txtDate,txtDetails;
    ImageView iv_Evn_Image,iv_Evn_Image_One,iv_Evn_Image_Two;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_school_view_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("View School Notice");
        // getExtras() must be non-null here, and the three image extras must be present, because a
        // missing key yields null and the equals checks below would throw.
        notice_id=getIntent().getExtras().getString("notice_id");
        title=getIntent().getExtras().getString("title");
        notice_created_date=getIntent().getExtras().getString("notice_created_date");
        standard_id=getIntent().getExtras().getString("standard_id");
        standard=getIntent().getExtras().getString("standard");
        description=getIntent().getExtras().getString("description");
        notice_date=getIntent().getExtras().getString("notice_date");

        notice_image=getIntent().getExtras().getString("notice_image");
        notice_imageOne=getIntent().getExtras().getString("notice_imageOne");
        notice_imageTwo=getIntent().getExtras().getString("notice_imageTwo");
        iv_Evn_Image=(ImageView)findViewById(R.id.iv_Evn_Image);
        iv_Evn_Image_One=(ImageView)findViewById(R.id.iv_Evn_Image_One);
        iv_Evn_Image_Two=(ImageView)findViewById(R.id.iv_Evn_Image_Two);

        txtTitle=(TextView)findViewById(R.id.txtTitle);
        txtDate=(TextView)findViewById(R.id.txtDate);
        txtDetails=(TextView)findViewById(R.id.txtDetails);
        txtTitle.setText(title);
        txtDate.setText(notice_date);
        txtDetails.setText(description);
        // All three start INVISIBLE, which keeps their layout space, and are revealed one by one.
        // An empty name therefore leaves a blank gap instead of collapsing the layout.
        iv_Evn_Image.setVisibility(View.INVISIBLE);
        iv_Evn_Image_One.setVisibility(View.INVISIBLE);
        iv_Evn_Image_Two.setVisibility(View.INVISIBLE);
        if (!notice_image.equals(""))
        {
            iv_Evn_Image.setVisibility(View.VISIBLE);
        }
        if (!notice_imageOne.equals(""))
        {
            iv_Evn_Image_One.setVisibility(View.VISIBLE);
        }
        if (!notice_imageTwo.equals(""))
        {
            iv_Evn_Image_Two.setVisibility(View.VISIBLE);
        }
        iv_Evn_Image_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Intent intent=new Intent(getApplicationContext(),ViewImageActivity.class);
                // The URL is plain concatenation of the base and the stored name, e.g. base +
                // "a.jpg"; ViewImageActivity reads it under the key "imgur".
                intent.putExtra("imgur",ConnectionUtils.IMG_URL_SCHOOL_NOTICE+notice_imageOne);
                startActivity(intent);
            }
        });
        iv_Evn_Image_Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Intent intent=new Intent(getApplicationContext(),ViewImageActivity.class);
                intent.putExtra("imgur",ConnectionUtils.IMG_URL_SCHOOL_NOTICE+notice_imageTwo);
                startActivity(intent);
            }
        });
        iv_Evn_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Intent intent=new Intent(getApplicationContext(),ViewImageActivity.class);
                intent.putExtra("imgur",ConnectionUtils.IMG_URL_SCHOOL_NOTICE+notice_image);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this activity, and the super result is still returned for every
        // item.
        if (item.getItemId()==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

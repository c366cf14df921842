/*
 * Shows an added event's date, title, details and up to three images, all taken from intent
 * extras. Each image slot starts hidden and is made visible, then loaded through Picasso, only
 * when its file name extra is non-empty. Tapping a visible image opens ViewImageActivity with that
 * image's full URL.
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

public class TeacherEventShowActivity extends AppCompatActivity {
    /**
     * Three fixed image slots, each paired with imgname, imgname_one and imgname_two in that
     * order.
     */
    ImageView iv_Evn_Image, iv_Evn_Image_One, iv_Evn_Image_Two;
    String date, details, title, imgname, imgname_one, imgname_two;
    TextView txtEventDate, txtEventTitle, txtEventDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_event_show);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("View Added Event");

        txtEventDate = (TextView) findViewById(R.id.txtEventDate);
        txtEventTitle = (TextView) findViewById(R.id.txtEventTitle);
        txtEventDetails = (TextView) findViewById(R.id.txtEventDetails);
        iv_Evn_Image = (ImageView) findViewById(R.id.iv_Evn_Image);
        iv_Evn_Image_One = (ImageView) findViewById(R.id.iv_Evn_Image_One);
        iv_Evn_Image_Two = (ImageView) findViewById(R.id.iv_Evn_Image_Two);
        // INVISIBLE hides the slots but keeps their layout space, so the page layout is the same
        // whether or not images exist.
        iv_Evn_Image.setVisibility(View.INVISIBLE);
        iv_Evn_Image_One.setVisibility(View.INVISIBLE);
        iv_Evn_Image_Two.setVisibility(View.INVISIBLE);

        // getExtras() must be non-null; missing text keys display as empty.
        date = getIntent().getExtras().getString("date");
        details = getIntent().getExtras().getString("details");
        title = getIntent().getExtras().getString("title");
         // The three image name extras must be non-null, since each is checked with equals below.
         imgname = getIntent().getExtras().getString("imgname");
         imgname_one = getIntent().getExtras().getString("imgname_one");
         imgname_two = getIntent().getExtras().getString("imgname_two");

        // An empty name means the slot has no image and stays hidden.
        if (!imgname.equals("")) {
            iv_Evn_Image.setVisibility(View.VISIBLE);
            // URL is IMG_TEACHER_URL_EVENT plus the file name; the placeholder shows until loading
            // finishes or fails.
            Picasso.with(TeacherEventShowActivity.this).load(ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image);
        }
        if (!imgname_one.equals("")) {
            iv_Evn_Image_One.setVisibility(View.VISIBLE);
            Picasso.with(TeacherEventShowActivity.this).load(ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname_one).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image_One);
        }
        if (!imgname_two.equals("")) {
            iv_Evn_Image_Two.setVisibility(View.VISIBLE);
            Picasso.with(TeacherEventShowActivity.this).load(ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname_two).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Evn_Image_Two);
        }


        txtEventDate.setText(date);
        txtEventDetails.setText(details);
        txtEventTitle.setText(title);


        // Listeners are attached to all three slots. An INVISIBLE view receives no touches, so a
        // slot without an image cannot be tapped.
        iv_Evn_Image_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                // Passes the full URL, not just the file name, under the key "imgur".
                intent.putExtra("imgur", ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname_one);
                startActivity(intent);
            }
        });


        iv_Evn_Image_Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("imgur", ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname_two);
                startActivity(intent);
            }
        });


        iv_Evn_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ViewImageActivity.class);
                intent.putExtra("imgur", ConnectionUtils.IMG_TEACHER_URL_EVENT + imgname);
                startActivity(intent);
            }
        });
    }


    /**
     * The up arrow finishes the activity; the call still returns super's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

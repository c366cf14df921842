/*
 * Displays a student's and parent's details, all received as intent extras, with no network call
 * except for the photo. onCreate binds each TextView, reads the extras into String fields and
 * copies them onto the views. It then replaces an empty or "null" email with "-" and asks Picasso
 * to load the photo from IMG_URL_STUDENT joined to the image file name.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.R;
import com.squareup.picasso.Picasso;

public class StudnetViewActivity extends AppCompatActivity {

    TextView tv_parentname , tv_mobile_no ,  tv_mail, tv_addres ,tv_studentname , tv_standard , tv_gender ,tv_section , tv_dob , tv_rollno ;
    ImageView iv_profile_pic ;
    /**
     * Hold the intent extras; each is read once in onCreate.
     */
    String parent_name , mobile , alternate_mobile , address , e_mail , stud_name , gender  ,standard ,section , roll_no , student_image , date_of_birth ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studnet_view);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Parent Details");
        tv_parentname = (TextView) findViewById(R.id.tv_parentname);
        tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_addres = (TextView) findViewById(R.id.tv_addres);
        tv_studentname = (TextView) findViewById(R.id.tv_studentname);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_section = (TextView) findViewById(R.id.tv_section);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_rollno = (TextView) findViewById(R.id.tv_rollno);
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        // getExtras() must be non-null. Any key that is absent reads as null, and a TextView shows
        // null as empty text.
        parent_name    =   getIntent().getExtras().getString("parent_name");
         mobile      = getIntent().getExtras().getString("mobile");
         alternate_mobile    =   getIntent().getExtras().getString("alternate_mobile");
         address     =getIntent().getExtras().getString("address");
         // e_mail must be present, because the check below calls equals on it.
         e_mail      =getIntent().getExtras().getString("e_mail");
         stud_name   =getIntent().getExtras().getString("stud_name");
         gender      =getIntent().getExtras().getString("gender");
         standard    =getIntent().getExtras().getString("standard");
         section     =getIntent().getExtras().getString("section");
         roll_no     =getIntent().getExtras().getString("roll_no");
         student_image     =getIntent().getExtras().getString("student_image");
         date_of_birth     =getIntent().getExtras().getString("date_of_birth");

        tv_parentname.setText(parent_name);
        tv_mobile_no.setText(mobile);
        tv_mail.setText(e_mail);
        tv_addres.setText(address);
        tv_studentname.setText(stud_name);
        tv_gender.setText(gender);
        tv_standard.setText(standard);
        tv_section.setText(section);
        tv_dob.setText(date_of_birth);
        tv_rollno.setText(roll_no);


        // Both the literal text "null" and an empty string display as "-".
        if (e_mail.equals("null")|| e_mail.equals("")){
            tv_mail.setText("-");
        }

        // The URL is plain concatenation, so a student_image of "a.jpg" is appended directly to
        // IMG_URL_STUDENT. The placeholder shows until the download finishes or if it fails.
        Picasso.with(StudnetViewActivity.this)
                .load(ConnectionUtils.IMG_URL_STUDENT+student_image).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.parentchild_icon)).into(iv_profile_pic);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; the method still falls through to super and returns
        // its result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

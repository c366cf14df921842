/*
 * Shows the details of either an assignment or a notice in one shared layout, chosen by the "type"
 * string extra, and fills its text views and three image views from further extras. For
 * assignments, tapping the main or first image opens ViewImageActivity with the full image URL.
 * Tapping the second image asks for storage permission, then either constructs a
 * DownloadTaskAssignment for the file or, if a non-empty copy already sits under AssignmentTchr on
 * external storage, offers a dialog to open it. For notices, Picasso loads the three images. The
 * button below forwards the assignment or notice id to the matching student-view screen, reading
 * the fields that onCreate set.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.DownloadTaskAssignment;
import com.galbeno.schoolmanagement_demo.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Fields are filled once in onCreate and read later by the click listeners; which group gets
 * values depends on type.
 */
public class ViewDetailsActivity extends AppCompatActivity {

    ImageView iv_Ass_Image,iv_Ass_Image_One,iv_Ass_Image_Two;
    Context ctx;
    TextView txtAssignmentDate,txtTeacherName,txtAssignmentDetails,txtAssignmentTitle,txtSubjectName,txtstdsec, txt_title;
    Button btnstudentview;
    /**
     * The three image fields hold file names, not full URLs; the click handlers prepend
     * ConnectionUtils.IMG_URL_Assignment to them.
     */
    String imgUrl,type,_image_one,_image_two;
    String assignment_id,assignment_title,subject_name,
            assignment_date,assignment_detail,teacher_id,teacher_name,standard,section_name;

    /**
     * Used only on the notice path; notice_id is what the student-view button sends for notices.
     */
    String notice_id,notice_title,notice_date,notice_description,notice_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignment_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ctx=this;
        // The intent must carry a "type" extra; the branches below compare it with "assignment"
        // and "notice", and a missing extra leaves type null, so the equals call throws.
        type=getIntent().getExtras().getString("type");

        iv_Ass_Image=(ImageView)findViewById(R.id.iv_Ass_Image);
        txtAssignmentTitle=(TextView)findViewById(R.id.txtAssignmentTitle);
        txtTeacherName=(TextView)findViewById(R.id.txtTeacherName);
        txtAssignmentDetails=(TextView)findViewById(R.id.txtAssignmentDetails);
        txtAssignmentDate=(TextView)findViewById(R.id.txtAssignmentDate);
        txtSubjectName=(TextView)findViewById(R.id.txtSubjectName);
        iv_Ass_Image_One=(ImageView)findViewById(R.id.iv_Ass_Image_One);
        iv_Ass_Image_Two=(ImageView)findViewById(R.id.iv_Ass_Image_Two);
        txtstdsec=(TextView)findViewById(R.id.stdsec);
        btnstudentview=(Button)findViewById(R.id.btnstudentview);
        txt_title=(TextView)findViewById(R.id.txt_title);

        if (type.equals("assignment"))
        {
            setTitle("View Assignment");
            assignment_id=getIntent().getExtras().getString("assignment_id");
            assignment_title=getIntent().getExtras().getString("assignment_title");
            subject_name=getIntent().getExtras().getString("subject_name");
            assignment_date=getIntent().getExtras().getString("assignment_date");
            assignment_detail=getIntent().getExtras().getString("assignment_detail");
            teacher_id=getIntent().getExtras().getString("teacher_id");
            teacher_name=getIntent().getExtras().getString("teacher_name");
            imgUrl=getIntent().getExtras().getString("imgUrl");
            _image_one=getIntent().getExtras().getString("_image_one");
            _image_two=getIntent().getExtras().getString("_image_two");
            standard=getIntent().getExtras().getString("standard");
            // The assignment path reads the section under the key "section", while the notice path
            // reads it under "section_name".
            section_name=getIntent().getExtras().getString("section");




            txtAssignmentDate.setText(assignment_date);

            txtTeacherName.setText("Teacher Name : "+teacher_name);
            // Concatenating with "" makes a missing detail show as the text "null".
            txtAssignmentDetails.setText(""+assignment_detail);
            txtSubjectName.setText("Subject : "+subject_name);
            txtAssignmentTitle.setText(assignment_title);
            // Tabs separate the two parts; for example, standard "5" and section "A" give "Std : 5
            // \t\t Sec : A".
            txtstdsec.setText("Std : "+standard+" \t\t Sec : " +section_name);

            // All three images start hidden, and each one is shown only when its file name is
            // non-empty. A caller must therefore pass an empty string for an absent image, because
            // a null name makes equals throw.
            iv_Ass_Image.setVisibility(View.INVISIBLE);
            iv_Ass_Image_One.setVisibility(View.INVISIBLE);
            iv_Ass_Image_Two.setVisibility(View.INVISIBLE);

            if(!imgUrl.equals(""))
                iv_Ass_Image.setVisibility(View.VISIBLE);

            if(!_image_one.equals(""))
                iv_Ass_Image_One.setVisibility(View.VISIBLE);

            if(!_image_two.equals(""))
                iv_Ass_Image_Two.setVisibility(View.VISIBLE);

            iv_Ass_Image_One.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-size viewer with the complete URL under the "imgur" key, the
                    // same way the main image does.
                    Intent i=new Intent(getApplicationContext(),ViewImageActivity.class);
                    i.putExtra("imgur", ConnectionUtils.IMG_URL_Assignment+_image_one);
                    startActivity(i);
                }
            });


            iv_Ass_Image_Two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Unlike the other two images, the second one is handled as a downloadable
                    // file rather than shown in the viewer.
                    final String pathToDownload=ConnectionUtils.IMG_URL_Assignment+_image_two;

                    // requestPermissions returns at once, so the steps below run without waiting
                    // for the user's answer.
                    requestPermission();






                    Log.v("vvvvvvv", pathToDownload);
                    try {

                        // The extracted name keeps its leading slash; for example,
                        // ".../files/notes.pdf" gives "/notes.pdf". A URL without any '/' makes
                        // lastIndexOf return -1, and substring then throws into the catch below.
                        final String downloadFileName = pathToDownload.substring(pathToDownload.lastIndexOf('/'), pathToDownload.length());
                        // The local copy is looked up under AssignmentTchr in the root of external
                        // storage, the same path that the Open File handler rebuilds.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AssignmentTchr/" + downloadFileName);
                        Log.v("vvvvvvvaaa", downloadFileName);
                        if (file!=null) {
                            if (file.exists())
                            {
                                // an empty file means an earlier download did not finish
                                if (file.length() == 0) {
                                    // Constructing the task with the context and URL is the whole
                                    // action here; the object is not stored.
                                    DownloadTaskAssignment downloadTask = new
                                            DownloadTaskAssignment(ctx, pathToDownload);
                                } else {
                                    Log.v("vvvvvvvbbbb", pathToDownload);
                                    ContextThemeWrapper ctw =new ContextThemeWrapper(ctx, R.style.AppTheme);
                                    // The builder gets a context wrapped in R.style.AppTheme so
                                    // the dialog takes that theme, and it is not cancelable, so
                                    // only its two buttons close it.
                                    AlertDialog.Builder  dialog = new AlertDialog.Builder(ctw)
                                            .setTitle("File  ")
                                            .setMessage("File Open Successfully ")
                                            .setCancelable(false);

                                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setNegativeButton("Open File", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            // The path is rebuilt from the final downloadFileName,
                                            // matching the outer existence check.
                                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/AssignmentTchr/"+downloadFileName);
                                            Uri path=Uri.fromFile(file);


                                            try{

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                // A FileProvider content URI is passed instead of a
                                                // file URI. Its authority is the package name plus
                                                // ".provider", which must match a provider the app
                                                // declares, or getUriForFile throws.
                                                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                                        getApplicationContext().getPackageName() + ".provider",
                                                       file);
                                                String[] mimetypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "image/*", "application/pdf", "application/zip"};
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    intent.setDataAndType(photoURI, mimetypes.length == 1 ? mimetypes[0] : "*/*");
                                                    if (mimetypes.length > 0) {
                                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                                                    }
                                                } else {
                                                    // Older versions get one joined string; for example,
                                                    // "text/plain" and "application/pdf" become
                                                    // "text/plain|application/pdf|", and the substring
                                                    // drops the last bar.
                                                    StringBuilder mimetypesStr = new StringBuilder();
                                                    for (String mimeType : mimetypes) {
                                                        mimetypesStr.append(mimeType).append("|");
                                                    }
                                                    intent.setDataAndType(photoURI, mimetypesStr.toString().substring(0, mimetypesStr.length() - 1));
                                                }
                                                // Lets the receiving app read the content URI for
                                                // this request.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                startActivity(intent);

                                                }
                                            catch (ActivityNotFoundException e){
                                                // Reached when no installed app accepts the view
                                                // intent.
                                                Toast.makeText(getApplicationContext(),"No Application available to view File",Toast.LENGTH_SHORT).show();
                                            }



                                        }
                                    });

                                    dialog.show();
                                }
                            } else
                            {
                                // There is no local copy yet, so the download task is constructed
                                // for the URL.
                                DownloadTaskAssignment downloadTask = new
                                        DownloadTaskAssignment(ctx, pathToDownload);


                            }
                        } else
                        {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 3000);

                        }

                    } catch (Exception e) {
                        // Any exception in the lookup, including the substring case above, is only
                        // printed.
                        e.printStackTrace();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 3000);
                    }
                }
            });
            iv_Ass_Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(),ViewImageActivity.class);
                    i.putExtra("imgur", ConnectionUtils.IMG_URL_Assignment+imgUrl);
                    startActivity(i);
                }
            });


        }
        else if (type.equals("notice"))
        {
            // The notice path reuses the assignment views: the subject line shows standard and
            // section, and txtstdsec keeps its text from the layout.
            setTitle("View Notice");
            standard=getIntent().getExtras().getString("standard");
            section_name=getIntent().getExtras().getString("section_name");
            notice_date=getIntent().getExtras().getString("notice_date");
            notice_title=getIntent().getExtras().getString("notice_title");
            notice_description=getIntent().getExtras().getString("notice_description");
            teacher_id=getIntent().getExtras().getString("teacher_id");
            teacher_name=getIntent().getExtras().getString("teacher_name");
            notice_image=getIntent().getExtras().getString("notice_image");

            txt_title.setText("Notice :");
            txtAssignmentDate.setText(notice_date);

            txtTeacherName.setText("Teacher Name : "+teacher_name);
            txtAssignmentDetails.setText(""+notice_description);
            txtSubjectName.setText("Std : "+standard+" \t\t Sec : " +section_name);
            txtAssignmentTitle.setText(notice_title);

            _image_one=getIntent().getExtras().getString("_image_one");
            _image_two=getIntent().getExtras().getString("_image_two");
            // The notice id arrives under "teacher_notice_id", and the student-view button sends
            // it on.
            notice_id=getIntent().getExtras().getString("teacher_notice_id");

            // Unlike the assignment path, all three images stay visible even when a name is empty.
            // Each is loaded from IMG_URL_NOTICE plus its name, with the placeholder drawable
            // shown until the load completes.
            Picasso.with(ViewDetailsActivity.this).load(ConnectionUtils.IMG_URL_NOTICE+notice_image).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Ass_Image);
            Picasso.with(ViewDetailsActivity.this).load(ConnectionUtils.IMG_URL_NOTICE+_image_one).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Ass_Image_One);
            Picasso.with(ViewDetailsActivity.this).load(ConnectionUtils.IMG_URL_NOTICE+_image_two).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(iv_Ass_Image_Two);
        }



        btnstudentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on the same type as onCreate; for any other type, the button does
                // nothing.
                if (type.equals("assignment"))
                {
                    Intent i=new Intent(getApplicationContext(),StudentAssignmentViewActivity.class);
                    i.putExtra("assignment_id",assignment_id);
                    startActivity(i);
                }
                else if (type.equals("notice"))
                {
                    Intent i=new Intent(getApplicationContext(),StudentNoticeViewActivity.class);
                    i.putExtra("notice_id",notice_id);
                    startActivity(i);
                }


            }
        });
    }

    /**
     * On Android 6.0 and later, asks for read and then write storage access as two separate
     * requests with codes 1 and 2, each only if not yet granted. Earlier versions grant these
     * permissions at install time, so the method only logs.
     */
    public void  requestPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            }
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
            }
        } else {
            Log.v("Tag","Permission is granted");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow enabled in onCreate closes this screen; super is still called for every
        // item.
        if (id== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}

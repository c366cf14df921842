/*
 * Hosts the main screen behind a navigation drawer whose expandable menu routes each entry to a
 * fragment shown in content_frame. onCreate binds the views, builds the menu data, attaches the
 * drawer toggle, and shows HomeFragment as the base screen. It then requests missing runtime
 * permissions, loads the school logo and posts an update check. The click listeners attached in
 * onResume match the tapped group and child by their display text. Before committing the new
 * fragment, each route calls popStack, so the back stack holds at most the one screen opened from
 * the drawer. The options menu offers logout, hidden while the drawer is open. When the server
 * reports a newer version code, a non-cancellable dialog either opens the store listing or exits.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Adapter.CustomExpandAdapter;
import com.galbeno.schoolmanagement_demo.Adapter.SampleTO;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.Preference;
import com.galbeno.schoolmanagement_demo.Fragments.AddSchoolEventFragment;
import com.galbeno.schoolmanagement_demo.Fragments.AddSchoolNoticeFragment;
import com.galbeno.schoolmanagement_demo.Fragments.AddVideoFragment;
import com.galbeno.schoolmanagement_demo.Fragments.AssignmentStandardWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.AssignmentTeacherWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.AttendenceFragment;
import com.galbeno.schoolmanagement_demo.Fragments.CreateDailyFragment;
import com.galbeno.schoolmanagement_demo.Fragments.CreateDailyVideoFragment;
import com.galbeno.schoolmanagement_demo.Fragments.DriverDetailsFragment;
import com.galbeno.schoolmanagement_demo.Fragments.EventSchoolFragment;
import com.galbeno.schoolmanagement_demo.Fragments.EventTeacherFragment;
import com.galbeno.schoolmanagement_demo.Fragments.EvnetStandardWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ExamScheduleFragment;
import com.galbeno.schoolmanagement_demo.Fragments.HomeFragment;
import com.galbeno.schoolmanagement_demo.Fragments.NoticeStandardWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.NoticeTeacherWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ParentComplaintFragment;
import com.galbeno.schoolmanagement_demo.Fragments.SchoolNoticeFragment;
import com.galbeno.schoolmanagement_demo.Fragments.SendStaffMeesagesFragment;
import com.galbeno.schoolmanagement_demo.Fragments.StudnetDetailsFragment;
import com.galbeno.schoolmanagement_demo.Fragments.SubjectCompletedFragment;
import com.galbeno.schoolmanagement_demo.Fragments.SubjectSchedule;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherDetailsFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherLeaveApporvedFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherLeavePendingFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherLeaveRejectFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherMessageFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherPaymentFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TeacherReportingFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TestReportFragment;
import com.galbeno.schoolmanagement_demo.Fragments.TestViewFragment;
import com.galbeno.schoolmanagement_demo.Fragments.VideoStandardWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.VideoTeacherWiseFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewDailyFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewDailyVideoFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewExamScheduleFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewScheduleFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewStaffMeesagesFragment;
import com.galbeno.schoolmanagement_demo.Fragments.ViewVideoFragment;
import com.galbeno.schoolmanagement_demo.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields hold views looked up once in onCreate and the menu model: listparent gives group
 * order and icons, and listdatachild gives each group's child labels. Both must be filled before
 * the adapter is built.
 */
public class DrawerActivity extends AppCompatActivity {

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private  DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ExpandableListView mDrawerList;
    private LinearLayout navDrawerView;
    private CircleImageView cv_profile;
    private TextView tv_welcome;
    CustomExpandAdapter customAdapter;
    List<SampleTO> listparent;
    /**
     * Keyed by the group's title string, the same text the click listeners read back through
     * customAdapter.getGroup(...).getTitle(), so a key and its SampleTO title have to stay
     * identical.
     */
    HashMap<String, List<String>> listdatachild;
    /**
     * Only records the position last passed to selectItem: 0 at first start, and otherwise the
     * child index within whatever group was tapped, so the same value can come from different
     * groups.
     */
    private int selectedPosition;
    /**
     * -1 means no group has been expanded yet; after that it holds the one group left open by the
     * accordion logic in onResume.
     */
    private int lastExpandedPosition = -1;
    Preference preference;
    Cursor cursor;
    FrameLayout content_frame;
    private String[] classtest_array;
    private String[] assignment_array;
    private String[] notice_array;
    private String[] event_array;
    private String[] attendance_array;
    KProgressHUD hud;
    /**
     * The order of setup matters: initialiseview creates the lists and finds the drawer views,
     * initiaselistitems fills the lists and builds the adapter, and intialisedrawer needs
     * mDrawerLayout to exist before the toggle is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        preference = new Preference(getApplicationContext());
        initialiseview();
        initiaselistitems();
        intialisedrawer();
        // Only on a fresh start, selectItem(0) resets the recorded position and makes sure the
        // drawer begins closed.
        if (savedInstanceState == null) {
            selectItem(0);
        }
        cv_profile = (CircleImageView) findViewById(R.id.cv_profile);
        // The HTML puts the greeting in white and the stored school name in red, and Html.fromHtml
        // turns it into styled spans. For example, a stored name "Green Valley" shows as "Welcome,
        // Green Valley" with the name in red.
        String welcome_String = "<font color='white'>Welcome,  </font><font color='red'>" + preference.getSchool_name() + "</font>";
        tv_welcome.setText(Html.fromHtml(welcome_String), TextView.BufferType.SPANNABLE);
        checkPermission();
        // On recreation the fragment manager restores the screen that was open.
        if (savedInstanceState == null) {
            // HomeFragment is placed without addToBackStack, so it is the base layer that remains
            // after popStack empties the stack and that the back key returns to.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
        }
        // Builds the logo URL by joining the base image URL with the file name saved in
        // preferences. The profile icon is shown as a placeholder until the download finishes.
        Picasso.with(this).load(ConnectionUtils.IMG_URL_SCHOOL + preference.getSchool_image()).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.profileicon)).into(cv_profile);
        // Runs on every creation, including after rotation, because onCreate runs again each time.
        autoUpdator();
    }
    private void intialisedrawer(){
        // Each open or close calls invalidateOptionsMenu, which makes the framework run
        // onPrepareOptionsMenu again so the logout item can be shown or hidden to match the drawer
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open,R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        // The toggle now receives the drawer's slide and state events, which drive the hamburger
        // icon animation and the callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    /**
     * Looks up the views that the rest of the activity uses and turns on the action bar home
     * button so the toggle can open the drawer from it. It also creates the empty menu collections
     * that initiaselistitems fills next.
     */
    private void initialiseview(){
        content_frame = (FrameLayout) findViewById(R.id.content_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        getSupportActionBar().setElevation(0);
        navDrawerView = (LinearLayout) findViewById(R.id.navDrawerView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.nav_left_drawer);
        // Draws a shadow along the edge of the start-side drawer over the content.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        listparent = new ArrayList<SampleTO>();
        listdatachild = new HashMap<String, List<String>>();
    }
    /**
     * Groups are appended to listparent in display order, so a group's index is its position here.
     * Every group title also gets a listdatachild entry, left empty for the five groups that act
     * on a group tap: DriverDetails, TeacherDetails, Attendence, TeacherMesages and
     * ParentComplaint. The child label strings double as routing keys in onChildClick.
     */
    private void initiaselistitems(){
        // The progress HUD is only configured here, not shown. It can be cancelled by the user,
        // and setDimAmount(0.5f) dims the screen behind it by half.
        hud = KProgressHUD.create(DrawerActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        //driver details
        listparent.add(new SampleTO(getString(R.string.DriverDetails), R.drawable.bus_details));
        // teacher details
        listparent.add(new SampleTO(getString(R.string.TeacherDetails), R.drawable.nav_teacher));
        //parent student data
        listparent.add(new SampleTO(getString(R.string.Student), R.drawable.parent_student));
        //attendence
        listparent.add(new SampleTO(getString(R.string.Attendence), R.drawable.attendance));
        //teacher plan
        listparent.add(new SampleTO(getString(R.string.LessonPlann), R.drawable.schedule));
        //lesson plan
        ArrayList<String> lesson = new ArrayList<String>();
        // These three labels must match onChildClick character for character; "Incomplete Subject
        // Schedule" routes to SubjectCompletedFragment.
        lesson.add("Subject Schedule");
        lesson.add("View Schedule");
        lesson.add("Incomplete Subject Schedule");
        // The group receives this child list through the same string resource used for its
        // SampleTO title, which keeps the key and title equal.
        listdatachild.put(getString(R.string.LessonPlann), lesson);
// daily activity
        listparent.add(new SampleTO(getString(R.string.DailyActivity), R.drawable.events));
        // school assingment
        listparent.add(new SampleTO(getString(R.string.Assignment), R.drawable.assingment));
        // teacher video
        listparent.add(new SampleTO(getString(R.string.TeacherVideo), R.drawable.teachervideo));
        //school notice
        listparent.add(new SampleTO(getString(R.string.Notice), R.drawable.notice));
        //test report
        listparent.add(new SampleTO(getString(R.string.Test), R.drawable.report));
        //exam shcedule
        listparent.add(new SampleTO(getString(R.string.Examtype), R.drawable.examtimetable));
        // teacher event
        listparent.add(new SampleTO(getString(R.string.TeacherEvent), R.drawable.events));
        //teacher messages
        listparent.add(new SampleTO(getString(R.string.TeacherMesages), R.drawable.message));
        // An empty child list keeps this group childless, which is why its screen is opened from
        // onGroupClick rather than onChildClick.
        ArrayList<String> teacherMessage = new ArrayList<String>();
        listdatachild.put(getString(R.string.TeacherMesages), teacherMessage);
        //parent complaints
        listparent.add(new SampleTO(getString(R.string.ParentComplaint), R.drawable.complaint));
        // messages
        listparent.add(new SampleTO(getString(R.string.Messages), R.drawable.msg));
        //payment
        listparent.add(new SampleTO(getString(R.string.EmpManagement), R.drawable.payment));
        //approve leave
        listparent.add(new SampleTO(getString(R.string.TeacherLeave), R.drawable.leave));
        // parent complaint
        listdatachild.put(getString(R.string.ParentComplaint), new ArrayList<String>());
        // Send and View each route to their own staff-message fragment in onChildClick.
        ArrayList<String> messages = new ArrayList<String>();
        messages.add("Send Messages");
        messages.add("View Messages");
        listdatachild.put(getString(R.string.Messages), messages);
        // "Employee Reporting Time" and "Employee Salary" route to TeacherReportingFragment and
        // TeacherPaymentFragment.
        ArrayList<String> payment = new ArrayList<String>();
        payment.add("Employee Reporting Time");
        payment.add("Employee Salary");
        listdatachild.put(getString(R.string.EmpManagement), payment);
        // attendence
        listdatachild.put(getString(R.string.Attendence), new ArrayList<String>());
        //driver Details
        listdatachild.put(getString(R.string.DriverDetails), new ArrayList<String>());
        //parent student
        ArrayList<String> pstudent = new ArrayList<String>();
        // This group's only child, and its single match in onChildClick, opens
        // StudnetDetailsFragment.
        pstudent.add("Student Details");
        listdatachild.put(getString(R.string.Student), pstudent);
        //teacher event
        ArrayList<String> tevent = new ArrayList<String>();
        // All four event labels are routed inside the TeacherEvent branch; "View Added Event"
        // opens EventSchoolFragment.
        tevent.add("Add School Event");
        tevent.add("View Added Event");
        tevent.add("Teacher Event");
        tevent.add("Standard Wise Event");
        listdatachild.put(getString(R.string.TeacherEvent), tevent);
        // daily activity
        ArrayList<String> dailyactivity = new ArrayList<String>();
        // Photos and videos each have an upload and a view entry, routed to the CreateDaily* and
        // ViewDaily* fragments.
        dailyactivity.add("Upload Activity Photos");
        dailyactivity.add("View Activity Photos");
        dailyactivity.add("Upload Activity Videos");
        dailyactivity.add("View Activity Videos");
        listdatachild.put(getString(R.string.DailyActivity), dailyactivity);
        //teacher Assignment
        ArrayList<String> tAssignment = new ArrayList<String>();
        // "Teacher wise" and "Standard wise" are reused by the Assignment, TeacherVideo and Test
        // groups, so onChildClick must check the group title first to tell them apart.
        tAssignment.add("Teacher wise");
        tAssignment.add("Standard wise");
        listdatachild.put(getString(R.string.Assignment), tAssignment);
        //teacher video
        ArrayList<String> video = new ArrayList<String>();
        video.add("Teacher wise");
        video.add("Standard wise");
        video.add("Add Video");
        video.add("View Added Video");
        listdatachild.put(getString(R.string.TeacherVideo), video);
        // school notice
        ArrayList<String> tnotice = new ArrayList<String>();
        // "View Added Notice" opens SchoolNoticeFragment; the other three open the add,
        // teacher-wise and standard-wise notice screens.
        tnotice.add("Add School Notice");
        tnotice.add("View Added Notice");
        tnotice.add("View Teacher wise");
        tnotice.add("View Standard wise");
        listdatachild.put(getString(R.string.Notice), tnotice);
        //test report
        ArrayList<String> test = new ArrayList<String>();
        // Under Test, "Standard wise" opens TestViewFragment and "Student Report" opens
        // TestReportFragment.
        test.add("Standard wise");
        test.add("Student Report");
        listdatachild.put(getString(R.string.Test), test);
        //exam Schedule
        ArrayList<String> examtype = new ArrayList<String>();
        examtype.add("Exam Schedule");
        examtype.add("View Exam Schedule");
        listdatachild.put(getString(R.string.Examtype), examtype);
        // Each leave state opens its own list fragment: approved, pending or rejected.
        ArrayList<String> teacherleave=new ArrayList<String>();
        teacherleave.add("Approved");
        teacherleave.add("Pending");
        teacherleave.add("Reject");
        listdatachild.put(getString(R.string.TeacherLeave), teacherleave);
        // teacher details
        listdatachild.put(getString(R.string.TeacherDetails), new ArrayList<String>());
        // The adapter is built only after every group and child list is in place, so the drawer is
        // complete the first time it is drawn.
        customAdapter = new CustomExpandAdapter(this, listparent, listdatachild);
        mDrawerList.setAdapter(customAdapter);
        // Single choice mode lets setItemChecked in the click listeners highlight exactly one row
        // at a time.
        mDrawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
    }
    /**
     * Listeners are set again on every resume; each setter replaces the previous listener, so only
     * one of each is ever attached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group position is packed, then converted to a flat row index that counts the
                // visible children of expanded groups above it, which is the index setItemChecked
                // needs.
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                String isheading = customAdapter.getGroup(groupPosition).getTitle();
                // Only the five childless groups are routed here; each one clears the back stack,
                // shows its fragment with a single back entry, and closes the drawer explicitly,
                // since no child tap will follow.
                if (getString(R.string.DriverDetails).equals(isheading)) {
                    popStack();
                    getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new DriverDetailsFragment()).commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (getString(R.string.TeacherDetails).equals(isheading)) {
                    popStack();
                    getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherDetailsFragment()).commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (getString(R.string.Attendence).equals(isheading)) {
                    popStack();
                    getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AttendenceFragment()).commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (getString(R.string.TeacherMesages).equals(isheading)) {
                    popStack();
                    getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherMessageFragment()).commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (getString(R.string.ParentComplaint).equals(isheading)) {
                    popStack();
                    getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ParentComplaintFragment()).commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses groups that have children and the listener below still runs.
                return false;
            }
        });
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v1, int groupPosition, int childPosition, long id) {
                // The child row is highlighted through its packed child position converted to a
                // flat row index.
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
                // Closes the drawer for every child tap, whether or not a route below matches, and
                // stores the child index.
                selectItem(childPosition);
                String isheading = customAdapter.getGroup(groupPosition).getTitle();
                Log.v("xxxxx", isheading);
                String child = customAdapter.getChild(groupPosition, childPosition);
                // Routing checks the group title before the child text because the same child
                // label can belong to several groups; a child text with no matching branch leaves
                // the current screen in place.
                if(isheading.equals(getString(R.string.EmpManagement))){
                    if(child.equals("Employee Reporting Time")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherReportingFragment()).commit();
                    }
                    else  if(child.equals("Employee Salary")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherPaymentFragment()).commit();
                        }

                }
                // For Student, this branch only clears the stack; the later Student branch pops
                // again and then commits StudnetDetailsFragment.
                if (isheading.equals(getString(R.string.Student))) {
                    if (child.equals("Student Details")) {
                        popStack();
                    } else if (child.equals("Teacher Details")) {
                        popStack();

                    }
                }
                // Each matched child calls popStack before its commit, so the pops are queued
                // ahead of the replace and the new screen is the only back-stack entry.
                if (isheading.equals(getString(R.string.Notice))) {
                    if (child.equals("View Teacher wise")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new NoticeTeacherWiseFragment()).commit();
                    }
                    else if (child.equals("View Standard wise")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new NoticeStandardWiseFragment()).commit();
                    }
                    else if (child.equals("View Added Notice")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new SchoolNoticeFragment()).commit();
                    }
                    else if (child.equals("Add School Notice")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AddSchoolNoticeFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.DailyActivity))) {

                    if (child.equals("Upload Activity Photos")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new CreateDailyFragment()).commit();
                    } else if (child.equals("View Activity Photos")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewDailyFragment()).commit();
                    }
                    else if (child.equals("Upload Activity Videos")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new CreateDailyVideoFragment()).commit();
                    }
                    else if(child.equals("View Activity Videos")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewDailyVideoFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.TeacherLeave))) {
                    if (child.equals("Approved")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherLeaveApporvedFragment()).commit();
                    }
                    else  if(child.equals("Pending")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherLeavePendingFragment()).commit();
                    }
                    else  if(child.equals("Reject")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TeacherLeaveRejectFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.Assignment))) {
                    if (child.equals("Teacher wise")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AssignmentTeacherWiseFragment()).commit();
                    }
                    else  if(child.equals("Standard wise")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AssignmentStandardWiseFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.TeacherVideo))) {
                    if (child.equals("Teacher wise")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new VideoTeacherWiseFragment()).commit();
                    }
                    else  if(child.equals("Standard wise")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new VideoStandardWiseFragment()).commit();
                     }
                    else  if(child.equals("Add Video")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AddVideoFragment()).commit();
                    }

                    else  if(child.equals("View Added Video")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewVideoFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.TeacherEvent))) {
                    if (child.equals("Add School Event")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new AddSchoolEventFragment()).commit();
                    }
                   else  if (child.equals("View Added Event")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new EventSchoolFragment()).commit();
                    }
                   else  if (child.equals("Standard Wise Event")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new EvnetStandardWiseFragment()).commit();
                    }
                    else if (child.equals("Teacher Event")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new EventTeacherFragment()).commit();
                    }
                }
                // This is where "Student Details" actually replaces the content; the earlier
                // branch for the same group only cleared the stack.
                if (isheading.equals(getString(R.string.Student))) {
                    if (child.equals("Student Details")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new StudnetDetailsFragment()).commit();
                    }
                }
                // These are separate ifs rather than else-if, but the two labels differ, so at
                // most one matches a tap.
                if (isheading.equals(getString(R.string.Test))) {
                    if (child.equals("Standard wise")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TestViewFragment()).commit();
                    }
                    if (child.equals("Student Report")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new TestReportFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.Examtype))) {
                    if (child.equals("Exam Schedule")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ExamScheduleFragment()).commit();
                    }
                    if (child.equals("View Exam Schedule")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewExamScheduleFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.Messages))) {
                    if (child.equals("Send Messages")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new SendStaffMeesagesFragment()).commit();
                    }
                    if (child.equals("View Messages")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewStaffMeesagesFragment()).commit();
                    }
                }
                if (isheading.equals(getString(R.string.LessonPlann))) {
                    if (child.equals("Subject Schedule")) {
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new SubjectSchedule()).commit();
                    }
                    else  if(child.equals("View Schedule")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new ViewScheduleFragment()).commit();
                    }
                    else  if(child.equals("Incomplete Subject Schedule")){
                        popStack();
                        getSupportFragmentManager().beginTransaction().addToBackStack("home").replace(R.id.content_frame, new SubjectCompletedFragment()).commit();
                    }

                }
                // Returning false leaves the event unconsumed; the screen change has already been
                // committed above.
                return false;
            }
        });
        // Keeps one group open at a time. For example, with group 4 open, expanding group 6
        // collapses 4 and records 6; expanding 4 again when it is already the recorded group
        // collapses nothing.
        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    mDrawerList.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }
    /**
     * The inflated main menu holds the logout item that onPrepareOptionsMenu toggles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides logout while the drawer is open; the drawer callbacks call invalidateOptionsMenu
        // so this is re-evaluated on each open and close.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(navDrawerView);
        menu.findItem(R.id.action_logout).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // A home or hamburger tap is consumed by the toggle, which opens or closes the drawer,
            // so it never reaches the switch below.
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_logout:
                logoutDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Shared by onCreate and the child-click listener. It closes the drawer, and the stored
     * position is not read anywhere else in this class.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        mDrawerLayout.closeDrawer(navDrawerView);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the activity's state is restored, so the toggle icon matches
        // whether the drawer came back open or closed.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed on so the toggle can refresh its indicator after a configuration change handled
        // by this activity.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    /**
     * Collects each of the four permissions that is not granted and asks for all of them in a
     * single system request. If everything is already granted, no request is made.
     */
    private void checkPermission() {

        int permission_gps = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int permission_read_external = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_write_external = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_camera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        // Each check adds only the permissions still denied, so a later launch asks only for what
        // is missing.
        if (permission_gps != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permission_read_external != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permission_write_external != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission_camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            Log.v("XXXXX", "" + listPermissionsNeeded.size());
            // The request code is the number of permissions asked for; for example, if location
            // and camera are denied, both are requested with code 2.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), listPermissionsNeeded.size());
        }


    }

    /**
     * popBackStack is asynchronous: it queues a pop instead of running it, so
     * getBackStackEntryCount stays the same throughout the loop and one pop is queued per existing
     * entry. These pops run before any transaction the caller commits afterwards. With one entry
     * on the stack, one pop is queued, and the next replace leaves the stack holding only its own
     * entry.
     */
    public void popStack() {
        FragmentManager cfm = getSupportFragmentManager();
        for (int i = 0; i < cfm.getBackStackEntryCount(); i++) {
            cfm.popBackStack();
        }
    }

    /**
     * Shows the custom confirm dialog. Because it is not cancellable, the back key and outside
     * taps do nothing, and only the two buttons close it.
     */
    public void logoutDialog() {
        final Dialog dialog = new Dialog(DrawerActivity.this);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btn_logout = (Button) dialog.findViewById(R.id.btnlogout);
        tv_sure.setText("Are you sure?");
        tv_msg.setText("Do you really want to logout?");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored preferences are cleared before the activities close, so the saved school
                // data is gone on the next launch. finishAffinity also closes every activity below
                // this one that shares its affinity.
                preference.clearPreference();
                finish();
                finishAffinity();
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Posts this app's package name with a fixed admin id, then compares the version code the
     * server returns against the installed versionCode. The request runs on the app-wide queue,
     * and its callbacks arrive on the main thread.
     */
    public void autoUpdator() {
        final String appPackageName = getPackageName();
        StringRequest stringRequest_check_update = new
                StringRequest(Request.Method.POST,
                ConnectionUtils.URL_CHECK_UPDATEAvail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            Log.v("stringResponse", "verosn " + stringResponse);
                            // A body that is not JSON, or that lacks "versioncode", throws here;
                            // the outer catch only logs it, so no dialog appears.
                            JSONObject jObject = new JSONObject(stringResponse);
                            String version = jObject.getString("versioncode");
                            Double current_version,new_version;
                            try {
                                current_version = Double.valueOf(0);
                                // If the server value is not numeric, both versions fall back to
                                // 0, the comparison below fails, and no update is offered.
                                new_version = Double.parseDouble(version);
                            } catch (Exception e) {
                                current_version = Double.valueOf(0);
                                new_version = current_version;
                            }
                            int versionCode = 0;
                            try {
                                Context context = getApplicationContext();
                                // Reads the installed versionCode from the package manager. If the
                                // lookup fails, versionCode stays 0.
                                PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                                versionCode = info.versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            try {
                                current_version = Double.valueOf(0);
                                // The integer code is turned into a double so it can be compared
                                // with the server value, which may contain a fraction.
                                current_version = Double.parseDouble(versionCode + "");
                            } catch (Exception e) {
                                current_version = Double.valueOf(0);
                            }
                            Log.v("version", "current" + current_version + " new :" + new_version);
                            // A strict greater-than. For example, server "5" against installed 4
                            // gives 5.0 > 4.0 and shows the dialog, while "4" against 4 does not.
                            if (new_version > current_version) {
                                updateDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error, including the 30-second timeout, ends in this
                // toast.
                Toast.makeText(DrawerActivity.this, "Could not connect",Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These form fields are sent as the POST body and read by the server to pick the
                // version record.
                final Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                params.put("appPackageName", appPackageName);
                return params;
            }
        };
        int socketTimeout = 30000;
        // Each attempt may wait 30000 ms. A retry count of 0 means a timeout fails straight to the
        // error listener with no second attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest_check_update.setRetryPolicy(policy);
        // Caching is turned off so every check asks the server for the current version.
        stringRequest_check_update.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest_check_update);
    }
    /**
     * Neither back nor an outside tap closes this dialog, so the user must pick Yes or No.
     */
    public void updateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("New Update available");
        builder.setMessage("Please update your app ..!");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // Tries the store app's market scheme first; if no installed app
                            // handles it, ActivityNotFoundException is caught and the store's web
                            // page is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
       builder.setNegativeButton("No ",
               new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Declining the update closes every activity in the task and then ends the process
               // with System.exit(0), so the app cannot be used without updating.
               dialog.dismiss();
               DrawerActivity.this.finish();
               DrawerActivity.this.finishAffinity();
               System.exit(0);
           }
       });

        // setCanceledOnTouchOutside and setCancelable are applied to the created dialog after
        // show, on top of the builder's own setCancelable(false).
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

}

/*
 * Drives DrawerActivity through its home header, every drawer entry, recreation, logout and the
 * update check. signIn, startDrawer, openDrawerEntry, waitUntil, web and BASE_URL come from the
 * base test class. Tests change stored preferences or server data through web.update before
 * starting the drawer, because the drawer reads them while it starts.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Classes.Preference;
import com.galbeno.schoolmanagement_demo.Fragments.*;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class DrawerActivityTest extends StandInTest {

    /**
     * Reads a TextView's current text by id; each header check below goes through it.
     */
    private static String text(DrawerActivity drawer, int id) {
        return ((TextView) drawer.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheStoredSchool() throws Exception {
        // Stored before startDrawer so the header reads them when it is built. The school name is
        // not written by this test.
        new Preference(RuntimeEnvironment.getApplication()).setWebsite("www.greenvalley.example");
        new Preference(RuntimeEnvironment.getApplication()).setPrincipal_name("Anita Rao");
        final DrawerActivity drawer = startDrawer();
        // HomeFragment is the screen placed in content_frame at start.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("Green Valley School", text(drawer, R.id.tv_name));
        assertEquals("www.greenvalley.example", text(drawer, R.id.tv_website));
        assertEquals("Anita Rao", text(drawer, R.id.tv_principal));
        assertEquals("Welcome, Green Valley School", text(drawer, R.id.tv_welcome));
        final ImageView logo = drawer.findViewById(R.id.cv_profile);
        // The logo arrives after the activity has started, so the test polls until the view holds
        // a bitmap. Requiring width 32 means only that loaded image ends the wait.
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() throws Exception {
        DrawerActivity drawer = startDrawer();
        // Each row holds the group's string resource, the child label to tap (null where no child
        // is named) and the fragment class that must end up in content_frame. Labels such as
        // Teacher wise and Standard wise appear under several groups, so the group is what tells
        // those rows apart.
        Object[][] entries = {
                {R.string.DriverDetails, null, DriverDetailsFragment.class},
                {R.string.TeacherDetails, null, TeacherDetailsFragment.class},
                {R.string.Student, "Student Details", StudnetDetailsFragment.class},
                {R.string.Attendence, null, AttendenceFragment.class},
                {R.string.LessonPlann, "Subject Schedule", SubjectSchedule.class},
                {R.string.LessonPlann, "View Schedule", ViewScheduleFragment.class},
                {R.string.LessonPlann, "Incomplete Subject Schedule", SubjectCompletedFragment.class},
                {R.string.DailyActivity, "Upload Activity Photos", CreateDailyFragment.class},
                {R.string.DailyActivity, "View Activity Photos", ViewDailyFragment.class},
                {R.string.DailyActivity, "Upload Activity Videos", CreateDailyVideoFragment.class},
                {R.string.DailyActivity, "View Activity Videos", ViewDailyVideoFragment.class},
                {R.string.Assignment, "Teacher wise", AssignmentTeacherWiseFragment.class},
                {R.string.Assignment, "Standard wise", AssignmentStandardWiseFragment.class},
                {R.string.TeacherVideo, "Teacher wise", VideoTeacherWiseFragment.class},
                {R.string.TeacherVideo, "Standard wise", VideoStandardWiseFragment.class},
                {R.string.TeacherVideo, "Add Video", AddVideoFragment.class},
                {R.string.TeacherVideo, "View Added Video", ViewVideoFragment.class},
                {R.string.Notice, "Add School Notice", AddSchoolNoticeFragment.class},
                {R.string.Notice, "View Added Notice", SchoolNoticeFragment.class},
                {R.string.Notice, "View Teacher wise", NoticeTeacherWiseFragment.class},
                {R.string.Notice, "View Standard wise", NoticeStandardWiseFragment.class},
                {R.string.Test, "Standard wise", TestViewFragment.class},
                {R.string.Test, "Student Report", TestReportFragment.class},
                {R.string.Examtype, "Exam Schedule", ExamScheduleFragment.class},
                {R.string.Examtype, "View Exam Schedule", ViewExamScheduleFragment.class},
                {R.string.TeacherEvent, "Add School Event", AddSchoolEventFragment.class},
                {R.string.TeacherEvent, "View Added Event", EventSchoolFragment.class},
                {R.string.TeacherEvent, "Teacher Event", EventTeacherFragment.class},
                {R.string.TeacherEvent, "Standard Wise Event", EvnetStandardWiseFragment.class},
                {R.string.TeacherMesages, null, TeacherMessageFragment.class},
                {R.string.ParentComplaint, null, ParentComplaintFragment.class},
                {R.string.Messages, "Send Messages", SendStaffMeesagesFragment.class},
                {R.string.Messages, "View Messages", ViewStaffMeesagesFragment.class},
                {R.string.EmpManagement, "Employee Reporting Time", TeacherReportingFragment.class},
                {R.string.EmpManagement, "Employee Salary", TeacherPaymentFragment.class},
                {R.string.TeacherLeave, "Approved", TeacherLeaveApporvedFragment.class},
                {R.string.TeacherLeave, "Pending", TeacherLeavePendingFragment.class},
                {R.string.TeacherLeave, "Reject", TeacherLeaveRejectFragment.class},
        };
        for (Object[] entry : entries) {
            String group = drawer.getString((Integer) entry[0]);
            // The message names the group and child so a failing row can be identified. All rows
            // run in the same drawer, one after another.
            assertEquals(group + " / " + entry[1], entry[2], openDrawerEntry(drawer, group, (String) entry[1]).getClass());
        }
        ExpandableListView list = drawer.findViewById(R.id.nav_left_drawer);
        // After the last click exactly one group may be expanded, so groups opened by earlier rows
        // must not stay open.
        int expanded = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            expanded += list.isGroupExpanded(g) ? 1 : 0;
        }
        assertEquals(1, expanded);
    }

    @Test
    public void recreationKeepsTheOpenScreen() throws Exception {
        signIn();
        // Signs in and builds the activity directly, so that the controller is available for
        // recreate.
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        openDrawerEntry(controller.get(), controller.get().getString(R.string.ParentComplaint), null);
        // recreate runs a full destroy and create cycle. Idling the main looper lets pending
        // fragment transactions finish before the checks.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        DrawerActivity drawer = controller.get();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ParentComplaintFragment);
        // Exactly one back-stack entry: the opened screen sits on top of home, and popping it
        // returns to HomeFragment.
        assertEquals(1, drawer.getSupportFragmentManager().getBackStackEntryCount());
        drawer.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void logoutAsksThenClearsTheSchoolButKeepsTheCode() throws Exception {
        DrawerActivity drawer = startDrawer();
        shadowOf(drawer).clickMenuItem(R.id.action_logout);
        // The logout prompt is the custom dialog with btncancel and btnlogout, found as the latest
        // dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to logout?", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel leaves the stored school id at 1.
        assertEquals("1", new Preference(drawer).getSchool_id());

        shadowOf(drawer).clickMenuItem(R.id.action_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        assertTrue(drawer.isFinishing());
        // Confirming finishes the drawer and resets the school id to 0, while appurl keeps
        // BASE_URL. The default "0" given to getString would appear if the key had been removed.
        assertEquals("0", new Preference(drawer).getSchool_id());
        assertEquals(BASE_URL, PreferenceManager.getDefaultSharedPreferences(drawer).getString("appurl", "0"));

        // With the URL still stored, a fresh SchoolVerificationActivity forwards straight to
        // LoginActivity, and LoginActivity stays open instead of finishing.
        SchoolVerificationActivity start = Robolectric.buildActivity(SchoolVerificationActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theUpdatePromptShowsOnlyForAHigherVersion() throws Exception {
        // The server's versioncode is set before each startDrawer so that start's update check
        // sees the new value.
        web.update("UPDATE app_versions SET versioncode = ?", "1");
        startDrawer();
        // The absence of a dialog can't be awaited, so the test runs the main looper for a fixed
        // 1.5 seconds, idling every 20 ms so any response is delivered, and only then checks that
        // no alert appeared.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With versioncode 2 the prompt must appear; waitUntil polls because the response arrives
        // asynchronously.
        web.update("UPDATE app_versions SET versioncode = ?", "2");
        startDrawer();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The title identifies this alert as the update prompt, and isShowing confirms it was
        // shown, not only built.
        assertEquals("New Update available", shadowOf(prompt).getTitle().toString());
        assertTrue(prompt.isShowing());
    }
}

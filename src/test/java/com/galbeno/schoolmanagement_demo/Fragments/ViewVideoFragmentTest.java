/*
 * Covers the View Added Video screen. It waits for both fetches of the four seeded videos. On the
 * last row it plays the video, opens the students who watched it, and deletes it through the
 * confirm dialog. Other tests check that a failed load hides the progress bar and shows the
 * connection toast, and that after an empty reply a new fetch shows the list and hides the error
 * text. A last test checks that leaving before a failed reply does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.StudentVideoViewActivity;
import com.galbeno.schoolmanagement_demo.Activity.YouTubePlayActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import webservice.WebService;

public class ViewVideoFragmentTest extends StandInTest {

    @Test
    public void viewAddedVideoPlaysShowsTheViewersAndDeletes() throws Exception {
        DrawerActivity drawer = startDrawer();
        // Waits for both fetches, so a late reply cannot refill the list after the delete.
        Fragment screen = openLoadedTwice(drawer, drawer.getString(R.string.TeacherVideo), "View Added Video", "getVideoList.php");
        final ListView videos = screen.getView().findViewById(R.id.lv_assignment);
        // The four seeded videos must be listed before rows are read.
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("Shapes around us", "Plants and light", "Skip counting", "Counting to 100"),
                column(videos, R.id.tv_assignment_name));

        // Row 3 is "Counting to 100", the row the play, view and delete steps act on.
        View counting = row(videos, 3);
        counting.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(drawer).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video id in the imgUrl extra.
        assertEquals("cnt100Song1", play.getStringExtra("imgUrl"));

        counting.findViewById(R.id.iv_view).performClick();
        Intent viewers = shadowOf(drawer).getNextStartedActivity();
        // Builds the viewers activity from the intent the view icon started.
        final StudentVideoViewActivity watched = Robolectric.buildActivity(StudentVideoViewActivity.class, viewers).setup().get();
        final ListView students = watched.findViewById(R.id.lv_video);
        waitUntil(() -> students.getAdapter() != null);
        // The two students who watched this video.
        assertEquals(Arrays.asList("Asha Patil", "Rohan Joshi"), column(students, R.id.tv_student_name));

        counting.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list refreshes only after the delete reply is handled.
        waitUntil(() -> "Video Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Shapes around us", "Plants and light", "Skip counting"), column(videos, R.id.tv_assignment_name));
        // The video is also gone from the videos table.
        assertEquals("0", web.value("SELECT COUNT(*) FROM videos WHERE video_title = ?", "Counting to 100"));
    }

    @Test
    public void aFailedLoadHidesTheProgressBar() throws Exception {
        DrawerActivity drawer = startDrawer();
        // Stops the web service, so the list request fails to connect.
        web.stop();
        try {
            Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "View Added Video");
            final View progress = screen.getView().findViewById(R.id.p_bar);
            // A failed load must hide the progress bar.
            waitUntil(() -> progress.getVisibility() == View.GONE);
            assertEquals("Could not connect", ShadowToast.getTextOfLatestToast());
        } finally {
            // Starts a fresh web service in place of the stopped one, so later tests in this class
            // and the class teardown have one to use.
            web = new WebService().useAsProxy();
        }
    }

    @Test
    public void videosFetchedAfterAnEmptyListAreShown() throws Exception {
        DrawerActivity drawer = startDrawer();
        // on returns the endpoint it replaces, which the finally block restores.
        WebService.Endpoint real = web.on("getVideoList.php", form -> "{\"assignment_details\":[]}");
        ViewVideoFragment screen;
        final View error;
        try {
            screen = (ViewVideoFragment) openLoadedTwice(drawer, drawer.getString(R.string.TeacherVideo), "View Added Video",
                    "getVideoList.php");
            error = screen.getView().findViewById(R.id.txt_error);
            // An empty assignment_details array shows the error text.
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            web.on("getVideoList.php", real);
        }
        // Refetches with the real endpoint back in place. The fragment must show the list and hide
        // the error text.
        screen.getAssignment();
        final ListView videos = screen.getView().findViewById(R.id.lv_assignment);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // true fails the held getVideoList.php reply after Back is pressed.
        leaveBeforeReply(drawer, "getVideoList.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "View Added Video"));
    }
}

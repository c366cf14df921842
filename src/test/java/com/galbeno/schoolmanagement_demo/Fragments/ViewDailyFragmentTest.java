/*
 * Covers the View Activity Photos screen. It lists two activities, and checks that tapping a row
 * opens its detail with the row's fields as extras. The view icon opens the list of students who
 * viewed it, and the delete icon, once the dialog is confirmed, removes the row from both the list
 * and the database. It also checks that an empty reply shows the error text and that a later
 * non-empty fetch brings the list back. Finally it checks that leaving before a failed reply
 * arrives does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DailyDetailActivity;
import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.StudentDailyViewActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import webservice.WebService;

public class ViewDailyFragmentTest extends StandInTest {

    @Test
    public void viewActivityPhotos() throws Exception {
        DrawerActivity drawer = startDrawer();
        // Waits for both fetches the screen makes, so a late reply cannot refill the list after
        // the delete below.
        final ListView rows = openLoadedTwice(drawer, drawer.getString(R.string.DailyActivity), "View Activity Photos",
                "getActivityList.php").getView().findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View row = row(rows, 1);
        assertEquals("Sports day", text(row, R.id.tv_title));
        assertEquals("2026-11-14", text(row, R.id.tv_date));

        // The fragment starts the detail activity through its host, so the intent is read from the
        // drawer's shadow.
        row.performClick();
        Intent detail = shadowOf(drawer).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Sports day", detail.getStringExtra("title"));
        assertEquals("2026-11-14", detail.getStringExtra("notice_date"));
        assertEquals("Races and relay on the school ground", detail.getStringExtra("desc"));
        assertEquals("act1.png", detail.getStringExtra("image"));

        row.findViewById(R.id.iv_view).performClick();
        Intent viewers = shadowOf(drawer).getNextStartedActivity();
        assertEquals(StudentDailyViewActivity.class.getName(), viewers.getComponent().getClassName());
        // The activity id travels as a String extra, not an int.
        assertEquals("1", viewers.getStringExtra("dailyactivity_id"));

        row.findViewById(R.id.iv_delete).performClick();
        // Confirms the delete with the dialog's btnlogout button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        waitUntil(() -> "Activity Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is gone, so the other seeded activity moves to index 0.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Art and craft", text(row(rows, 0), R.id.tv_title));
        // The row with eventid 1 is also deleted in the database; value returns the count as text.
        assertEquals("0", web.value("SELECT COUNT(*) FROM daily_activities WHERE eventid = 1"));
    }

    @Test
    public void rowsFetchedAfterAnEmptyListAreShown() throws Exception {
        DrawerActivity drawer = startDrawer();
        // on returns the endpoint it replaces, which the finally block restores so later tests see
        // the seeded data again.
        WebService.Endpoint real = web.on("getActivityList.php", form -> "{\"event_details\":[]}");
        ViewDailyFragment screen;
        final View error;
        try {
            screen = (ViewDailyFragment) openLoadedTwice(drawer, drawer.getString(R.string.DailyActivity), "View Activity Photos",
                    "getActivityList.php");
            error = screen.getView().findViewById(R.id.txt_error);
            // An empty event_details array shows the error text.
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            web.on("getActivityList.php", real);
        }
        // Refetches with the real endpoint back in place. The fragment must then show the list and
        // hide the error text again, not just fill the adapter.
        screen.getEventData();
        final ListView rows = screen.getView().findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // true fails the held getActivityList.php reply once Back has been pressed.
        leaveBeforeReply(drawer, "getActivityList.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "View Activity Photos"));
    }
}

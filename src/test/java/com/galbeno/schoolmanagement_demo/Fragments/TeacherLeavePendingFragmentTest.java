/*
 * Checks the Reject, Approved and Pending leave lists against the teacher_leaves rows that `web`
 * queries, then approves a pending leave through ViewTeacherLeaveActivity and checks that it moves
 * between lists. openList is the shared step: it opens a child list, waits until the row count
 * matches the database, compares each row and returns the rows so later steps can use their
 * values. The empty-load check swaps the getTeacherLeave.php endpoint and restores it, and it is
 * static so the Approved test can share it.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewTeacherLeaveActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import webservice.WebService;

public class TeacherLeavePendingFragmentTest extends StandInTest {

    /** Opens a Teacher Leave list and checks it shows the stored leaves of the status; answers them. */
    private static JSONArray openList(DrawerActivity drawer, String child, String status) throws Exception {
        // Each call opens the drawer entry again, and the later calls in the test depend on this
        // to see a leave change lists.
        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.TeacherLeave), child).getView().findViewById(R.id.listview);
        final JSONArray leaves = web.rows("SELECT l.leave_id, l.leave_title, l.leave_description, l.from_date, l.to_date, l.status,"
                + " t.teacher_full_name, t.mobile_no, t.gender, t.image FROM teacher_leaves l JOIN teachers t ON t.teacher_id = l.teacher_id"
                + " WHERE l.status = ? ORDER BY l.leave_id", status);
        // The wait checks the count as well as the adapter, because on a reopened list an adapter
        // still holding the old rows would otherwise end the wait at once.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == leaves.length());
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject leave = leaves.getJSONObject(i);
            View row = row(list, i);
            assertEquals(leave.getString("teacher_full_name"), text(row, R.id.tv_teachername));
            assertEquals(leave.getString("leave_title"), text(row, R.id.tv_title));
            assertEquals(leave.getString("from_date"), text(row, R.id.tv_fromdate));
            assertEquals(leave.getString("to_date"), text(row, R.id.tv_todate));
        }
        return leaves;
    }

    @Test
    public void eachListShowsItsLeavesAndAnApprovedLeaveMoves() throws Exception {
        DrawerActivity drawer = startDrawer();
        assertEquals(2, openList(drawer, "Reject", "reject").length());
        assertEquals(2, openList(drawer, "Approved", "approved").length());
        JSONObject leave = openList(drawer, "Pending", "pending").getJSONObject(0);
        ListView pending = drawer.findViewById(R.id.listview);
        row(pending, 0).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(ViewTeacherLeaveActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        for (String key : new String[] {"leave_id", "leave_title", "leave_description", "from_date", "to_date", "status",
                "teacher_full_name", "mobile_no", "gender", "image"}) {
            // The key is passed as the assertion message, so a failure names the extra that
            // differs; the extras use the query's column names.
            assertEquals(key, leave.getString(key), extras.getString(key));
        }
        // The detail activity is built by hand from the recorded intent, because Robolectric only
        // recorded the start.
        final ViewTeacherLeaveActivity detail = Robolectric.buildActivity(ViewTeacherLeaveActivity.class, next).setup().get();
        detail.findViewById(R.id.btn_approved).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The approve button turning GONE is taken as the sign that the approval has been handled,
        // so the lists can be read again.
        waitUntil(() -> detail.findViewById(R.id.btn_approved).getVisibility() == View.GONE);

        JSONArray approved = openList(drawer, "Approved", "approved");
        // Two approved leaves plus the one just approved give 3. Ordered by leave_id, the moved
        // leave comes first, and Pending drops to 1.
        assertEquals(3, approved.length());
        assertEquals(leave.getString("leave_id"), approved.getJSONObject(0).getString("leave_id"));
        assertEquals(1, openList(drawer, "Pending", "pending").length());
    }

    @Test
    public void rowsAfterAnEmptyLoadAreShown() throws Exception {
        assertRowsAfterAnEmptyLoadAreShown("Pending");
    }

    /** Opens a Teacher Leave list while the stand-in has no leave, then resumes it once it has. */
    static void assertRowsAfterAnEmptyLoadAreShown(String child) throws Exception {
        signIn();
        // The activity is built directly rather than through startDrawer, so that the controller
        // is kept for the pause and resume further down.
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity drawer = controller.get();
        // web.on installs the handler and returns the one it replaces. Every getTeacherLeave.php
        // call answers an empty teacher_leave array until the finally block restores the old
        // handler.
        WebService.Endpoint real = web.on("getTeacherLeave.php", form -> WebService.wrap("teacher_leave", new JSONArray()));
        final View screen;
        try {
            screen = openLoadedTwice(drawer, drawer.getString(R.string.TeacherLeave), child, "getTeacherLeave.php").getView();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_Error).getVisibility());
        } finally {
            web.on("getTeacherLeave.php", real);
        }
        // Pausing and resuming after the real endpoint is back must load the leaves again, with
        // the list shown and the error text hidden.
        controller.pause().resume();
        final ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_Error).getVisibility());
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // leaveBeforeReply is given the leave endpoint and the action that opens the Pending list;
        // the test passes if this completes without an exception.
        leaveBeforeReply(drawer, "getTeacherLeave.php", true, () -> openDrawerEntry(drawer, drawer.getString(R.string.TeacherLeave), "Pending"));
    }
}

/*
 * Checks the parent complaint list against the stored complaints, joined with their standard and
 * section names, and checks the extras passed when a row is opened. A second test holds the reload
 * request open while the drawer pauses and resumes and the list changes touch mode, then waits for
 * the full list. A third test leaves before the list request fails.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewComplaintActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

public class ParentComplaintFragmentTest extends StandInTest {

    @Test
    public void listsTheComplaintsAndOpensOne() throws Exception {
        DrawerActivity drawer = startDrawer();
        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.ParentComplaint), null)
                .getView().findViewById(R.id.lv_listview);
        waitUntil(() -> list.getAdapter() != null);

        // The query builds the same full name and labels that the screen shows, ordered by srno so
        // that result row i lines up with list row i.
        JSONArray complaints = web.rows("SELECT c.srno, c.parent_id, CONCAT(c.first_name, ' ', c.middle_name, ' ', c.last_name) AS name,"
                + " c.mobile, s.standard, n.section_name, c.complaint, c.create_date FROM complaints c"
                + " JOIN standards s ON s.standard_id = c.standard_id JOIN sections n ON n.section_id = c.section_id ORDER BY c.srno");
        // The fixture must hold two complaints; the loop below compares every row field by field.
        assertEquals(2, complaints.length());
        assertEquals(complaints.length(), list.getAdapter().getCount());
        for (int i = 0; i < complaints.length(); i++) {
            JSONObject complaint = complaints.getJSONObject(i);
            View row = row(list, i);
            assertEquals(complaint.getString("complaint"), text(row, R.id.txtComplaintDetails));
            assertEquals(complaint.getString("create_date"), text(row, R.id.txtDate));
            assertEquals(complaint.getString("name"), text(row, R.id.txtParentName));
            // The row label joins standard and section with two spaces and no space after
            // "Section:", while the extras below join them with two spaces only.
            assertEquals("Standard: " + complaint.getString("standard") + "  Section:" + complaint.getString("section_name"),
                    text(row, R.id.txtStandardsection));
        }

        row(list, 1).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(ViewComplaintActivity.class.getName(), next.getComponent().getClassName());
        JSONObject complaint = complaints.getJSONObject(1);
        Bundle extras = next.getExtras();
        assertEquals(complaint.getString("srno"), extras.getString("srno"));
        // The complaint text travels under the key spelled "comapint", so a receiving screen must
        // read that exact key.
        assertEquals(complaint.getString("complaint"), extras.getString("comapint"));
        assertEquals(complaint.getString("create_date"), extras.getString("create_date"));
        assertEquals(complaint.getString("name"), extras.getString("parent_name"));
        assertEquals(complaint.getString("mobile"), extras.getString("mobile"));
        assertEquals(complaint.getString("parent_id"), extras.getString("parent_id"));
        assertEquals(complaint.getString("standard") + "  " + complaint.getString("section_name"), extras.getString("standardsection"));
    }

    @Test
    public void returningToTheListReloadsIt() throws Exception {
        // The controller is kept here, unlike with startDrawer, so the test can drive pause and
        // resume itself.
        signIn();
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity drawer = controller.get();
        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.ParentComplaint), null).getView().findViewById(R.id.lv_listview);
        waitUntil(() -> list.getAdapter() != null);

        final CountDownLatch back = new CountDownLatch(1);
        // A one-slot array lets the lambda reach the endpoint that on() returns, which is assigned
        // only after the lambda is built.
        final WebService.Endpoint[] real = new WebService.Endpoint[1];
        // The replacement blocks on the latch for up to 15 seconds and then delegates to the
        // original, so the reply stays pending while the screen is touched.
        real[0] = web.on("getCompaint.php", form -> {
            back.await(15, TimeUnit.SECONDS);
            return real[0].answer(form);
        });
        try {
            // Pausing and then resuming is expected to reload the list while the delayed reply is
            // still pending.
            controller.pause().resume();
            // The user touches the screen while the list reloads.
            list.onTouchModeChanged(true);
        } finally {
            // Releasing the latch and restoring the original endpoint in finally stops a failed
            // step from leaving the request blocked or the endpoint replaced for later tests.
            back.countDown();
            web.on("getCompaint.php", real[0]);
        }
        // The reload must end with both complaints listed again.
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getCompaint.php", true, () -> openDrawerEntry(drawer, drawer.getString(R.string.ParentComplaint), null));
    }
}

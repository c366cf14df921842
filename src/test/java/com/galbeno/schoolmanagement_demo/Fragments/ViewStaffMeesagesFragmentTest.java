/*
 * Covers the View Messages screen. assertShows reads a staff type's messages from staff_messages,
 * newest first, and checks that the list shows the same number in the same order with the expected
 * text. For the All type the recipient shows as All; otherwise it is the teacher's name. The tests
 * switch the staff type spinner, fail the fetch and expect an empty list, and feed an empty
 * timestamp, which must be shown as stored. Another test checks that leaving before a failed reply
 * does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

public class ViewStaffMeesagesFragmentTest extends StandInTest {

    /** Checks the list shows the stored messages of a staff type, newest first. */
    private static void assertShows(final ListView list, String type) throws Exception {
        // The LEFT JOIN keeps messages with no matching teacher, and the order matches the list's
        // newest-first order.
        final JSONArray sent = web.rows("SELECT m.messages, t.teacher_full_name FROM staff_messages m"
                + " LEFT JOIN teachers t ON t.teacher_id = m.teacher_id WHERE m.staff_type = ? ORDER BY m.create_date_time DESC", type);
        // Each staff type checked here has two seeded messages.
        assertEquals(2, sent.length());
        // Also waits for row 0's text, so a list still showing the previous type with the same
        // count cannot pass too early.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == sent.length()
                && text(row(list, 0), R.id.msg).equals("Msg : " + sent.getJSONObject(0).getString("messages")));
        for (int i = 0; i < sent.length(); i++) {
            JSONObject message = sent.getJSONObject(i);
            View row = row(list, i);
            assertEquals("Msg : " + message.getString("messages"), text(row, R.id.msg));
            // For All the row shows All, not the joined teacher name.
            assertEquals("To: " + (type.equals("All") ? "All" : message.getString("teacher_full_name")), text(row, R.id.teachrname));
        }
    }

    @Test
    public void listsTheSentMessagesByStaffType() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "View Messages").getView();
        ListView list = screen.findViewById(R.id.list_view);
        assertShows(list, "All");
        // stored as 2026-11-05 12:15:00
        assertEquals("Nov 05, 2026 12:15 PM", text(row(list, 0), R.id.txtDate));

        // setSelection(i, false) fires the listener once, on idle, as a user's pick does
        ((Spinner) screen.findViewById(R.id.sp_staff_type)).setSelection(1, false); // Teaching
        // Runs the spinner listener that starts the Teaching fetch; assertShows waits for its
        // reply.
        ShadowLooper.idleMainLooper();
        assertShows(list, "Teaching");
    }

    @Test
    public void aFailedFetchLeavesNoRowsBehind() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "View Messages").getView();
        ListView list = screen.findViewById(R.id.list_view);
        assertShows(list, "All");
        // Every request to this endpoint now throws, and the app shows "Could not connect".
        WebService.Endpoint real = web.on("getStaffMessageData.php", form -> {
            throw new IllegalStateException("the stand-in fails on purpose");
        });
        try {
            ((Spinner) screen.findViewById(R.id.sp_staff_type)).setSelection(1, false); // Teaching
            waitUntil(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            web.on("getStaffMessageData.php", real);
        }
        // Lays out the list so the ListView updates its count from the now-empty adapter.
        list.layout(0, 0, 480, 800); // as the next frame does
        // No rows from the earlier All list are left.
        assertEquals(0, list.getCount());
    }

    @Test
    public void aTimeThatDoesNotParseIsShownAsStored() throws Exception {
        // The only message has an empty create_date_time, so the date cannot be parsed.
        WebService.Endpoint real = web.on("getStaffMessageData.php", form -> "{\"message_details\":[{\"create_date_time\":\"\","
                + "\"messages\":\"Staff meeting today.\",\"srno\":\"9\",\"staff_type\":\"All\",\"teacher_full_name\":\"\",\"teacher_id\":\"0\"}]}");
        try {
            DrawerActivity drawer = startDrawer();
            final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "View Messages").getView().findViewById(R.id.list_view);
            waitUntil(() -> list.getAdapter() != null);
            // The unparsable time is shown as stored, as empty text, and the screen does not
            // crash.
            assertEquals("", text(row(list, 0), R.id.txtDate));
        } finally {
            web.on("getStaffMessageData.php", real);
        }
    }

    @Test
    public void leavingBeforeTheMessagesFailToLoadDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // true fails the held getStaffMessageData.php reply after Back is pressed.
        leaveBeforeReply(drawer, "getStaffMessageData.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.Messages), "View Messages"));
    }
}

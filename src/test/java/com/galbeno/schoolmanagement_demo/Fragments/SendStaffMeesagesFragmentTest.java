/*
 * Sends a message to a chosen non-teaching staff member. It then checks the toast, the cleared
 * text box, the stored row, and the sent-messages list filtered by the same staff type. The other
 * test sends an empty message to all staff and expects a failure toast with the stored row count
 * unchanged.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SendStaffMeesagesFragmentTest extends StandInTest {

    @Test
    public void aMessageToTheChosenTeacherIsSavedAndListed() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "Send Messages").getView();
        Spinner type = screen.findViewById(R.id.sp_staff_type);
        final Spinner teacher = screen.findViewById(R.id.sp_teacher);
        // setSelection(i, false) fires the listener once, on idle, as a user's pick does
        type.setSelection(2, false); // Non-teaching
        // Idling runs the staff-type listener, which leads to the teacher spinner being refilled
        // for that type.
        ShadowLooper.idleMainLooper();
        // The teacher spinner holds one leading entry plus one entry per staff member, so with two
        // stored names the count must be 3 and the names sit at positions 1 and 2 in teacher_id
        // order.
        JSONArray staff = web.rows("SELECT teacher_full_name FROM teachers WHERE staff_type = ? ORDER BY teacher_id", "Non-teaching");
        assertEquals(2, staff.length());
        waitUntil(() -> teacher.getAdapter().getCount() == staff.length() + 1);
        for (int i = 0; i < staff.length(); i++) {
            assertEquals(staff.getJSONObject(i).getString("teacher_full_name"), teacher.getAdapter().getItem(i + 1));
        }
        // Position 2 is the second non-teaching name in teacher_id order.
        teacher.setSelection(2, false); // Lata More
        ShadowLooper.idleMainLooper();
        EditText message = screen.findViewById(R.id.et_msg);
        message.setText("Please lock the store room by 6 pm.");
        screen.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "message send successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", message.getText().toString());
        // Ordering by srno DESC makes the newest matching message the one compared.
        assertEquals("Please lock the store room by 6 pm.", web.value("SELECT m.messages FROM staff_messages m"
                + " JOIN teachers t ON t.teacher_id = m.teacher_id WHERE t.teacher_full_name = ? AND m.staff_type = ?"
                + " ORDER BY m.srno DESC", "Lata More", "Non-teaching"));

        View sent = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "View Messages").getView();
        final ListView list = sent.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        ((Spinner) sent.findViewById(R.id.sp_staff_type)).setSelection(2, false); // Non-teaching
        ShadowLooper.idleMainLooper();
        // Three rows are expected for the non-teaching type after this send, with the newest at
        // row 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = row(list, 0);
        assertEquals("Msg : Please lock the store room by 6 pm.", text(row, R.id.msg));
        assertEquals("To: Lata More", text(row, R.id.teachrname));
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.Messages), "Send Messages").getView();
        // Counting before and after the click shows that the refused send stored nothing.
        String before = web.value("SELECT COUNT(*) FROM staff_messages");
        screen.findViewById(R.id.btn_send).performClick(); // to All, with no text
        waitUntil(() -> "Could not connect, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, web.value("SELECT COUNT(*) FROM staff_messages"));
    }
}

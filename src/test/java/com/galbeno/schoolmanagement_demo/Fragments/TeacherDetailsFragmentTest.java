/*
 * Drives the Teacher Details screen from the drawer and checks it against the teachers table that
 * `web` queries. The list must have one row per teacher, and tapping a row must start
 * TeacherProfileActivity with that teacher's fields as extras.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.TeacherProfileActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Test;

public class TeacherDetailsFragmentTest extends StandInTest {

    @Test
    public void listsTheTeachersAndOpensAProfile() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherDetails), null);
        final ListView list = screen.getView().findViewById(R.id.listview);
        // Waits for an adapter, because reading the count below while none is set would fail on
        // null.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(web.rows("SELECT teacher_id FROM teachers").length(), list.getAdapter().getCount());

        View row = row(list, 1);
        assertEquals("Meena Shah", text(row, R.id.drivername));
        row.performClick();
        // Robolectric records the intent that the row click asked to start, so the target and
        // extras are read from it.
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), next.getComponent().getClassName());
        JSONObject t = web.rows("SELECT * FROM teachers WHERE teacher_full_name = ?", "Meena Shah").getJSONObject(0);
        // The extras use their own keys, so several columns map to renamed ones, such as
        // teacher_full_name to name and image to profile_pic.
        assertEquals(t.getString("teacher_id"), next.getStringExtra("teacher_id"));
        assertEquals(t.getString("teacher_full_name"), next.getStringExtra("name"));
        assertEquals(t.getString("mobile_no"), next.getStringExtra("mobile"));
        assertEquals(t.getString("email_id"), next.getStringExtra("email"));
        assertEquals(t.getString("gender"), next.getStringExtra("gender"));
        assertEquals(t.getString("address"), next.getStringExtra("address"));
        assertEquals(t.getString("image"), next.getStringExtra("profile_pic"));
    }
}

/*
 * Opens the teacher messages list and checks it has one row per distinct teacher, parent and
 * student conversation in teacher_messages. Each row must name the teacher and the parent with the
 * student, and tapping a row must start ViewMessagesActivity carrying that conversation's names
 * and ids.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewMessagesActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TeacherMessageFragmentTest extends StandInTest {

    @Test
    public void listsTheConversationsAndOpensAThread() throws Exception {
        DrawerActivity drawer = startDrawer();
        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.TeacherMesages), null)
                .getView().findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);

        // DISTINCT folds the many messages of one conversation into one row. The order by
        // teacher_id and then student_id must match the list's order for the row-by-row compare to
        // hold.
        JSONArray threads = web.rows("SELECT DISTINCT m.teacher_id, t.teacher_full_name, m.parent_id, s.parent_name, m.student_id,"
                + " CONCAT(s.first_name, ' ', s.last_name) AS student FROM teacher_messages m JOIN teachers t ON t.teacher_id = m.teacher_id"
                + " JOIN students s ON s.stud_id = m.student_id ORDER BY m.teacher_id, m.student_id");
        // Requiring exactly two conversations stops an empty query result from passing while the
        // loop checks no rows.
        assertEquals(2, threads.length());
        assertEquals(threads.length(), list.getAdapter().getCount());
        for (int i = 0; i < threads.length(); i++) {
            JSONObject thread = threads.getJSONObject(i);
            View row = row(list, i);
            assertEquals(thread.getString("teacher_full_name"), text(row, R.id.tv_teachername));
            // The parent line has no space before the bracket, so parent P with student S reads
            // P(S).
            assertEquals(thread.getString("parent_name") + "(" + thread.getString("student") + ")", text(row, R.id.parentname));
        }

        row(list, 1).performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(ViewMessagesActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second conversation, so the extras are compared with threads index 1.
        JSONObject thread = threads.getJSONObject(1);
        Bundle extras = next.getExtras();
        assertEquals(thread.getString("teacher_full_name"), extras.getString("teachername"));
        assertEquals(thread.getString("parent_name"), extras.getString("parentname"));
        assertEquals(thread.getString("student"), extras.getString("studentname"));
        assertEquals(thread.getString("teacher_id"), extras.getString("teacherid"));
        assertEquals(thread.getString("parent_id"), extras.getString("parentid"));
        assertEquals(thread.getString("student_id"), extras.getString("studentid"));
    }
}

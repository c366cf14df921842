/*
 * Checks the schedule edit screen, opened with the extras of schedule 3. The screen must show the
 * teacher from those extras. After the chapter and end date are changed and update is pressed, it
 * must write those values to that schedule row and finish. The stored row is then read back
 * through web, and a second schedule is checked to show that the update touched only its own row.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditScheduleTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void updateStoresTheEditedChapterAndDates() throws Exception {
        // the extras a View Schedule row's Edit button puts, for schedule 3
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSchedule.class)
                .putExtra("srno", "3").putExtra("std_id", "1").putExtra("sec_id", "1").putExtra("sub_id", "1")
                .putExtra("std", "First").putExtra("sec", "A").putExtra("sub", "Maths")
                .putExtra("t_id", "1").putExtra("t_name", "Ravi Kumar").putExtra("chapter", "Subtraction")
                .putExtra("from", "30-11-2026").putExtra("to", "11-12-2026");
        // The teacher name comes from the extras, so it can be checked right after setup, without
        // waiting on the server.
        final EditSchedule activity = Robolectric.buildActivity(EditSchedule.class, intent).setup().get();
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.tv_teacher)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_chapter)).setText("Subtraction with borrowing");
        ((EditText) activity.findViewById(R.id.et_enddate)).setText("23-12-2026");
        activity.findViewById(R.id.btn_update).performClick();
        // The update is asynchronous, so the test waits for the screen to close before reading the
        // database.
        waitUntil(activity::isFinishing);

        JSONObject row = web.rows("SELECT chapter, from_date, to_date FROM lesson_schedules WHERE srno = ?", 3).getJSONObject(0);
        assertEquals("Subtraction with borrowing", row.getString("chapter"));
        // The start date was not edited, so it must keep the value passed in the extras.
        assertEquals("30-11-2026", row.getString("from_date"));
        assertEquals("23-12-2026", row.getString("to_date"));
        // Schedule 4 must keep its seeded chapter; this fails if the update matched more than one
        // row.
        assertEquals("Shapes", web.value("SELECT chapter FROM lesson_schedules WHERE srno = ?", 4));
    }
}

/*
 * Checks the Teacher wise assignment screen and provides calendar helpers that
 * AssignmentStandardWiseFragmentTest also uses. Picking Ravi Kumar shows the total and marks each
 * assignment day on the Caldroid calendar nested in the drawer's content fragment. Tapping a day
 * starts ViewAssignmentActivity for that date, and tapping a row starts ViewDetailsActivity with
 * the assignment's extras.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewAssignmentActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import hirondelle.date4j.DateTime;

public class AssignmentTeacherWiseFragmentTest extends StandInTest {

    /** The days the calendar marks, as yyyy-MM-dd. */
    static Set<String> markedDays(DrawerActivity drawer) {
        // A TreeSet sorts the dates and drops repeats, so callers compare sets regardless of map
        // order.
        Set<String> days = new TreeSet<>();
        for (DateTime day : calendar(drawer).getBackgroundForDateTimeMap().keySet()) {
            // The date4j pattern YYYY-MM-DD gives the same text as the yyyy-MM-dd dates stored.
            days.add(day.format("YYYY-MM-DD"));
        }
        return days;
    }

    static CaldroidFragment calendar(DrawerActivity drawer) {
        // The calendar is a child of whatever fragment fills content_frame, so this works only
        // while an assignment screen is shown.
        return (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.calendar1);
    }

    /** Taps a day on the calendar and goes on in the ViewAssignmentActivity it starts. */
    static ViewAssignmentActivity tapDay(DrawerActivity drawer, String day) throws Exception {
        // The listener is called directly instead of tapping a cell, with a null view.
        calendar(drawer).getCaldroidListener().onSelectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day), null);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        // The started Intent must carry the same yyyy-MM-dd date under res_date.
        assertEquals(day, next.getStringExtra("res_date"));
        // Building the activity from that Intent follows the app into the day's list.
        return Robolectric.buildActivity(ViewAssignmentActivity.class, next).setup().get();
    }

    @Test
    public void assignmentsTeacherWise() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Assignment), "Teacher wise");
        Spinner teachers = screen.getView().findViewById(R.id.sp_standard);
        pick(teachers, 1);
        assertEquals("Ravi Kumar", teachers.getSelectedItem());
        final TextView total = screen.getView().findViewById(R.id.total_assignment);
        waitUntil(() -> total.getText().toString().equals("Total Assignment: 2"));
        String tables = web.value("SELECT assignment_date FROM assignments WHERE assignment_title = 'Tables of 2 and 3'");
        String shapes = web.value("SELECT assignment_date FROM assignments WHERE assignment_title = 'Shapes'");
        // Exactly the teacher's two assignment days are marked.
        assertEquals(new TreeSet<>(Arrays.asList(tables, shapes)), markedDays(drawer));

        ViewAssignmentActivity day = tapDay(drawer, tables);
        ListView rows = day.findViewById(R.id.lv_listview);
        // Only Tables of 2 and 3 falls on that day for this teacher.
        assertEquals(1, rows.getAdapter().getCount());
        View row = row(rows, 0);
        assertEquals("Tables of 2 and 3", text(row, R.id.txtAssignmentTitle));

        row.performClick();
        Intent details = shadowOf(day).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("assignment", details.getStringExtra("type"));
        assertEquals("1", details.getStringExtra("assignment_id"));
        assertEquals("Maths", details.getStringExtra("subject_name"));
        assertEquals("Ravi Kumar", details.getStringExtra("teacher_name"));
        assertEquals("First", details.getStringExtra("standard"));
        assertEquals("A", details.getStringExtra("section"));
        assertEquals("a1.png", details.getStringExtra("imgUrl"));
        assertEquals("a2.png", details.getStringExtra("_image_one"));
        // The two image extras carry two image names, and the third extra carries a text file
        // name.
        assertEquals("worksheet1.txt", details.getStringExtra("_image_two"));
    }
}

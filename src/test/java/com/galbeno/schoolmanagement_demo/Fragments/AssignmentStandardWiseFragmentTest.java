/*
 * Checks the Standard wise assignment screen: picking standard First and section A shows the
 * total, marks the assignment day on the calendar, and tapping that day opens the list of that
 * day's assignments. markedDays and tapDay come from AssignmentTeacherWiseFragmentTest.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static com.galbeno.schoolmanagement_demo.Fragments.AssignmentTeacherWiseFragmentTest.markedDays;
import static com.galbeno.schoolmanagement_demo.Fragments.AssignmentTeacherWiseFragmentTest.tapDay;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewAssignmentActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AssignmentStandardWiseFragmentTest extends StandInTest {

    @Test
    public void assignmentsStandardWise() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Assignment), "Standard wise");
        pick(screen.getView().findViewById(R.id.sp_standard), 1); // First
        pick(screen.getView().findViewById(R.id.sp_section), 1); // A
        final TextView total = screen.getView().findViewById(R.id.total_assignment);
        waitUntil(() -> total.getText().toString().equals("Total Assignment: 2"));
        String day = web.value("SELECT assignment_date FROM assignments WHERE assignment_title = 'My family'");
        // Two assignments but a single marked day, so both fall on the date of My family.
        assertEquals(Collections.singleton(day), markedDays(drawer));

        ViewAssignmentActivity list = tapDay(drawer, day);
        ListView rows = list.findViewById(R.id.lv_listview);
        List<String> titles = column(rows, R.id.txtAssignmentTitle);
        // Tables of 2 and 3 is listed before My family for that day.
        assertEquals(Arrays.asList("Tables of 2 and 3", "My family"), titles);
    }
}

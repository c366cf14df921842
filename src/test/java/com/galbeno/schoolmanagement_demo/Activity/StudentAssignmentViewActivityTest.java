/*
 * Opens the list of students who viewed assignment 1 and, once the list is filled, checks the
 * total-views label and the viewer names in order.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class StudentAssignmentViewActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void listsTheStudentsWhoViewedTheAssignment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentAssignmentViewActivity.class)
                .putExtra("assignment_id", "1");
        StudentAssignmentViewActivity activity = Robolectric.buildActivity(StudentAssignmentViewActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lv_video);
        // The adapter is awaited because the list is filled only after the request returns; the
        // label is read after this wait.
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("Total Views: 2", ((TextView) activity.findViewById(R.id.txtstudent)).getText().toString());
        List<String> names = column(list, R.id.tv_student_name);
        // The names must come back in this order, so a change in sort order fails the test as
        // surely as a missing name.
        assertEquals(Arrays.asList("Asha Patil", "Rohan Joshi"), names);
    }
}

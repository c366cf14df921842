/*
 * Opens the list of students who viewed daily activity 1, waits for the total label to be filled,
 * then checks the count and the viewer names in order.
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

public class StudentDailyViewActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheStudentsWhoViewedTheActivity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentDailyViewActivity.class)
                .putExtra("dailyactivity_id", "1");
        StudentDailyViewActivity activity = Robolectric.buildActivity(StudentDailyViewActivity.class, intent).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.txtstudent);
        // Here the wait is on the count label rather than on the adapter, and the list is read
        // right afterwards, so it must be filled no later than the label.
        waitUntil(() -> total.getText().length() > 0);
        assertEquals("Total Views: 2", total.getText().toString());

        ListView students = (ListView) activity.findViewById(R.id.lv_student);
        List<String> names = column(students, R.id.tv_student_name);
        // Order matters, so the list must hold exactly these two names in this sequence.
        assertEquals(Arrays.asList("Asha Patil", "Rohan Joshi"), names);
    }
}

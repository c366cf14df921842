/*
 * Opens a teacher's profile with the extras of a teacher details row. It checks the name and email
 * shown straight from those extras, then waits for the list of assigned classes to load and checks
 * its count and its second row.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TeacherProfileActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheTeacherAndTheClassesAssigned() throws Exception {
        // The extras TeacherDetailsFragment puts for a row of getTeacherDetails.php.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherProfileActivity.class)
                .putExtra("profile_pic", "t1.png").putExtra("name", "Ravi Kumar").putExtra("mobile", "9811111111")
                .putExtra("email", "ravi@greenvalley.example").putExtra("gender", "Male")
                .putExtra("address", "4 Hill Street, Pune").putExtra("teacher_id", "1");
        TeacherProfileActivity activity = Robolectric.buildActivity(TeacherProfileActivity.class, intent).setup().get();
        // These values come from the extras, so no wait is needed before checking them.
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ravi@greenvalley.example", ((TextView) activity.findViewById(R.id.tv_mail)).getText().toString());

        final ListView list = activity.findViewById(R.id.teacherStandardListView);
        // The list is filled only after the request returns, so its adapter is awaited.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second of the two rows, and its standard, section and subject are
        // checked.
        View row = row(list, 1);
        assertEquals("First", text(row, R.id.txtStandard));
        assertEquals("B", text(row, R.id.txtSection));
        assertEquals("Maths", text(row, R.id.txtSubjectName));
    }
}

/*
 * Picks a standard and a section on the student details screen and checks the list size against
 * the students stored for that class. It then opens the second row and checks every field of the
 * student view, parent details included. The view activity is built from the intent the drawer
 * recorded.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.StudnetViewActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudnetDetailsFragmentTest extends StandInTest {

    /**
     * Reads the text of a view on a whole activity, beside the inherited helper that reads from a
     * row view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheClassAndOpensAStudentWithTheParent() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Student), "Student Details");
        final Spinner standard = screen.getView().findViewById(R.id.sp_standard);
        final Spinner section = screen.getView().findViewById(R.id.sp_section);
        final ListView list = screen.getView().findViewById(R.id.listview);
        pick(standard, 1); // First
        pick(section, 1); // A
        waitUntil(() -> list.getAdapter() != null);
        // The expected count comes from the stored students with standard_id 1 and section_id 1,
        // so adding fixture students changes it without breaking the test.
        assertEquals(web.rows("SELECT stud_id FROM students WHERE standard_id = ? AND section_id = ?", "1", "1").length(),
                list.getAdapter().getCount());

        // Row 1 is the second student, whose view must show roll number 2 and the parent's contact
        // details.
        View row = row(list, 1);
        assertEquals("Rohan Joshi", text(row, R.id.tv_studentname));
        row.performClick();
        StudnetViewActivity view = Robolectric.buildActivity(StudnetViewActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        assertEquals("Rohan Joshi", text(view, R.id.tv_studentname));
        assertEquals("First", text(view, R.id.tv_standard));
        assertEquals("A", text(view, R.id.tv_section));
        assertEquals("2", text(view, R.id.tv_rollno));
        assertEquals("2015-07-19", text(view, R.id.tv_dob));
        assertEquals("Kiran Joshi", text(view, R.id.tv_parentname));
        assertEquals("9844444444", text(view, R.id.tv_mobile_no));
        assertEquals("kiran@mail.example", text(view, R.id.tv_mail));
        assertEquals("7 Mill Road, Pune", text(view, R.id.tv_addres));
    }
}

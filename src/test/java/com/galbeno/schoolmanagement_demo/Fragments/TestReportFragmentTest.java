/*
 * Covers the Student Report screen, where picking a standard, a section and then a student in
 * three chained spinners loads that student's test marks. The first test checks each row and the
 * summary against test_marks joined with test_list. The second swaps the student and section
 * endpoints for empty or unreadable replies and checks the spinners fall back to a single item.
 * The third uses leaveBeforeReply on the standards request.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import webservice.WebService;

public class TestReportFragmentTest extends StandInTest {

    @Test
    public void showsTheStudentsResultsAndPerformance() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Test), "Student Report");
        final View view = screen.getView();
        final Spinner standard = view.findViewById(R.id.sp_standard);
        final Spinner section = view.findViewById(R.id.sp_section);
        final Spinner student = view.findViewById(R.id.sp_student);
        final ListView list = view.findViewById(R.id.listview);
        pick(standard, 1); // First
        pick(section, 1); // A
        // The student choices depend on both picks, so item 1 is read only once an adapter is set.
        waitUntil(() -> student.getAdapter() != null);
        assertEquals("Asha Patil", student.getAdapter().getItem(1));
        pick(student, 1);
        waitUntil(() -> list.getAdapter() != null);

        JSONArray results = web.rows("SELECT l.subject_name, l.test_date, m.mark, l.maximum_marks FROM test_marks m"
                + " JOIN test_list l ON l.test_id = m.test_id WHERE m.student_id = ? ORDER BY l.test_date, l.test_id", "1");
        assertEquals(2, results.length());
        assertEquals(results.length(), list.getAdapter().getCount());
        double marks = 0, maximum = 0;
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            View row = row(list, i);
            assertEquals(result.getString("subject_name"), text(row, R.id.tv_subject_name));
            assertEquals(result.getString("test_date"), text(row, R.id.tv_Date));
            assertEquals(result.getString("mark"), text(row, R.id.tv_obtent_mark));
            assertEquals(result.getString("maximum_marks"), text(row, R.id.totalmarks));
            marks += result.getDouble("mark");
            maximum += result.getDouble("maximum_marks");
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_performace).getVisibility());
        assertEquals("No of Test: 2", text(view, R.id.tv_totaltest));
        // Performance is total marks over total maximum, times 100, cut to an int. For example, 45
        // of 50 and 30 of 50 give 75 / 100 = 75%, and 2 of 3 gives 66 rather than 67.
        assertEquals("Perfomance : " + (int) (marks / maximum * 100) + "%", text(view, R.id.tv_performance));
    }

    @Test
    public void anEmptyOrUnreadableReplyLeavesOnlyThePlaceholder() throws Exception {
        DrawerActivity drawer = startDrawer();
        View view = openDrawerEntry(drawer, drawer.getString(R.string.Test), "Student Report").getView();
        final Spinner standard = view.findViewById(R.id.sp_standard);
        final Spinner section = view.findViewById(R.id.sp_section);
        final Spinner student = view.findViewById(R.id.sp_student);
        pick(standard, 1); // First
        pick(section, 1); // A
        // Waiting for more than one item makes sure students really loaded, so the later drop to
        // one item is a change and not the starting state.
        waitUntil(() -> student.getAdapter() != null && student.getAdapter().getCount() > 1);
        // From here, students come back as an empty studnet_details array and sections as an empty
        // object, until the finally block restores both endpoints.
        WebService.Endpoint students = web.on("getStudent.php", f -> "{\"studnet_details\":[]}");
        WebService.Endpoint sections = web.on("getSections.php", f -> "{}");
        try {
            pick(section, 2); // B, with no students
            // With no students returned, only the spinner's first entry may remain.
            waitUntil(() -> student.getAdapter().getCount() == 1);
            pick(standard, 2); // Second, whose sections do not come
            // A reply with no section list must still leave just the first entry and must not
            // fail.
            waitUntil(() -> section.getAdapter().getCount() == 1);
        } finally {
            web.on("getStudent.php", students);
            web.on("getSections.php", sections);
        }
    }

    @Test
    public void leavingBeforeTheStandardsFailToLoadDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getStandards.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.Test), "Student Report"));
    }
}

/*
 * Opens the marks screen for test 1 of one class and, once the list is loaded, checks the search
 * bar and that each row shows the roll number, full name and mark. The expected values are read
 * back from the database in roll-number order, so the screen must list rows in that same order.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TestMarksDetailsActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsEachStudentsMarkForTheTest() throws Exception {
        // The extras a TestViewFragment row puts for First A's Maths Unit Test 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestMarksDetailsActivity.class)
                .putExtra("test_id", "1").putExtra("std_id", "1").putExtra("sec_id", "1")
                .putExtra("standard", "First").putExtra("subject", "Maths").putExtra("section", "A")
                .putExtra("test_date", "2026-11-06").putExtra("test_title", "Unit Test 1").putExtra("marks", "50");
        TestMarksDetailsActivity activity = Robolectric.buildActivity(TestMarksDetailsActivity.class, intent).setup().get();
        final ListView marks = activity.findViewById(R.id.lv_marks);
        waitUntil(() -> marks.getAdapter() != null);

        // The search bar is checked only after loading, once the adapter has been set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        // CONCAT joins the first and last names with a single space, which is the form the row's
        // name must match.
        JSONArray stored = web.rows("SELECT s.roll_no, CONCAT(s.first_name, ' ', s.last_name) AS name, m.mark"
                + " FROM test_marks m JOIN students s ON s.stud_id = m.student_id WHERE m.test_id = ? ORDER BY s.roll_no", "1");
        // Exactly two marks must be stored, so an empty result cannot let the loop below pass
        // without checking any row.
        assertEquals(2, stored.length());
        assertEquals(stored.length(), marks.getAdapter().getCount());
        for (int i = 0; i < stored.length(); i++) {
            JSONObject row = stored.getJSONObject(i);
            View view = row(marks, i);
            assertEquals(row.getString("roll_no"), text(view, R.id.tvrollno));
            assertEquals(row.getString("name"), text(view, R.id.tvstdname));
            // The mark is compared as text read from et_marks, so it must equal the stored value
            // as a string.
            assertEquals(row.getString("mark"), text(view, R.id.et_marks));
        }
    }
}

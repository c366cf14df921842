/*
 * Picks standard First and section A on the Standard wise test screen and checks the listed tests
 * against the test_list rows for standard 1 and section 1. It then taps the first test and checks
 * that TestMarksDetailsActivity receives that test's fields along with the picked class.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.TestMarksDetailsActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TestViewFragmentTest extends StandInTest {

    @Test
    public void listsTheClassTestsAndOpensTheirMarks() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Test), "Standard wise");
        final Spinner standard = screen.getView().findViewById(R.id.sp_standard);
        final Spinner section = screen.getView().findViewById(R.id.sp_section);
        final ListView list = screen.getView().findViewById(R.id.listview);
        pick(standard, 1); // First
        pick(section, 1); // A
        // The test list depends on both spinner picks, so the check waits until the adapter is
        // set.
        waitUntil(() -> list.getAdapter() != null);

        JSONArray tests = web.rows("SELECT test_id, test_title, subject_name, test_date, maximum_marks FROM test_list"
                + " WHERE standard_id = ? AND section_id = ? ORDER BY test_date, test_id", "1", "1");
        assertEquals(2, tests.length());
        assertEquals(tests.length(), list.getAdapter().getCount());
        for (int i = 0; i < tests.length(); i++) {
            JSONObject test = tests.getJSONObject(i);
            View row = row(list, i);
            assertEquals(test.getString("test_title"), text(row, R.id.tv_title));
            assertEquals(test.getString("subject_name"), text(row, R.id.tv_subject_name));
            assertEquals(test.getString("test_date"), text(row, R.id.tv_Date));
            assertEquals(test.getString("maximum_marks"), text(row, R.id.totalmarks));
        }

        row(list, 0).performClick();
        // Robolectric records the intent instead of starting the activity, so the extras are read
        // from it.
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(TestMarksDetailsActivity.class.getName(), next.getComponent().getClassName());
        JSONObject first = tests.getJSONObject(0);
        assertEquals(first.getString("test_id"), next.getStringExtra("test_id"));
        // std_id and sec_id are both 1, the ids used for First and A in the query above, while
        // standard and section carry the names.
        assertEquals("1", next.getStringExtra("std_id"));
        assertEquals("1", next.getStringExtra("sec_id"));
        assertEquals("First", next.getStringExtra("standard"));
        assertEquals("A", next.getStringExtra("section"));
        assertEquals(first.getString("subject_name"), next.getStringExtra("subject"));
        assertEquals(first.getString("test_date"), next.getStringExtra("test_date"));
        assertEquals(first.getString("test_title"), next.getStringExtra("test_title"));
        // The maximum marks are sent under the marks key.
        assertEquals(first.getString("maximum_marks"), next.getStringExtra("marks"));
    }
}

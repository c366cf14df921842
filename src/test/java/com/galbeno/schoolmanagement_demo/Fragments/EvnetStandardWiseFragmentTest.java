/*
 * Tests the standard-wise event calendar. Picking a standard loads its sections, and picking a
 * section marks the calendar with that standard's and section's teacher events. Tapping a marked
 * day opens TeacherViewEventDetailsActivity with that day's event. The static helper, also
 * callable from other tests, picks a standard whose sections were deleted and expects the section
 * spinner to hold only its placeholder.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.TeacherViewEventDetailsActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Set;

public class EvnetStandardWiseFragmentTest extends StandInTest {

    @Test
    public void aSectionsMarkedDayOpensItsEvents() throws Exception {
        final DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "Standard Wise Event").getView();
        final Spinner standards = screen.findViewById(R.id.sp_standard);
        final Spinner sections = screen.findViewById(R.id.sp_section);
        // Each spinner's adapter is awaited before use, and the section spinner only after a
        // standard has been picked.
        waitUntil(() -> standards.getAdapter() != null);
        assertEquals("First", standards.getAdapter().getItem(1));
        pick(standards, 1);
        waitUntil(() -> sections.getAdapter() != null);
        assertEquals("A", sections.getAdapter().getItem(1));
        pick(sections, 1);
        // Both ids are 1, paired with the First and A entries checked at position 1 above.
        final Set<String> days = Calendars.days(web.rows(
                "SELECT event_date FROM events WHERE event_type = 'teacher' AND standard_id = ? AND section_id = ?", "1", "1"));
        waitUntil(() -> Calendars.markedDays(drawer).equals(days));

        String day = web.value("SELECT event_date FROM events WHERE event_title = ?", "Drawing Competition");
        Calendars.tap(drawer, day);
        ListView list = Robolectric.buildActivity(TeacherViewEventDetailsActivity.class, shadowOf(drawer).getNextStartedActivity())
                .setup().get().findViewById(R.id.lv_listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = row(list, 0).findViewById(R.id.txtEventTitle);
        assertEquals("Drawing Competition", title.getText().toString());
    }

    @Test
    public void aStandardWithNoSectionsLeavesOnlyThePlaceholder() throws Exception {
        // Deleting standard 2's sections leaves Second with none.
        web.update("DELETE FROM sections WHERE standard_id = ?", "2");
        DrawerActivity drawer = startDrawer();
        assertAStandardWithNoSectionsLeavesOnlyThePlaceholder(
                openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "Standard Wise Event").getView());
    }

    /** Picks First, then Second (whose sections the stand-in no longer has) on a standard-wise screen. */
    static void assertAStandardWithNoSectionsLeavesOnlyThePlaceholder(View screen) throws Exception {
        Spinner standards = screen.findViewById(R.id.sp_standard);
        Spinner sections = screen.findViewById(R.id.sp_section);
        pick(standards, 1);
        // Picking First fills the section spinner with three items, so the later drop to one shows
        // the list was replaced, not merely never filled.
        waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
        pick(standards, 2);
        // The adapter is known to be set from the wait above, so only the change in count is
        // awaited.
        waitUntil(() -> sections.getAdapter().getCount() == 1);
        assertEquals("Select Section", sections.getAdapter().getItem(0));
    }
}

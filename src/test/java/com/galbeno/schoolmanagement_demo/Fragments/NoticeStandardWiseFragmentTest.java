/*
 * Checks the standard-wise notice calendar. Picking a standard and a section marks the days that
 * have notices, tapping a day opens that day's notice list, and tapping a row opens its details.
 * The day and details screens are reached by building each activity from the intent the previous
 * one recorded. A second test empties the sections of one standard and hands the screen to the
 * shared check in the event test.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewNoticeActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

public class NoticeStandardWiseFragmentTest extends StandInTest {

    /**
     * Finds the calendar nested as a child fragment of whatever fragment fills the drawer's
     * content frame; it is looked up on every call rather than kept, so each poll sees the current
     * instance.
     */
    private static CaldroidFragment calendar(DrawerActivity drawer) {
        return (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentById(R.id.calendar1);
    }

    @Test
    public void aSectionsMarkedDayListsItsNotices() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Standard wise");
        Spinner standards = screen.getView().findViewById(R.id.sp_standard);
        Spinner sections = screen.getView().findViewById(R.id.sp_section);
        pick(standards, 1);
        pick(sections, 1);
        // Marks appear only after the notices reply, so the test waits until the background map is
        // non-empty.
        waitUntil(() -> !calendar(drawer).getBackgroundForDateTimeMap().isEmpty());
        CaldroidFragment calendar = calendar(drawer);
        // Exactly one marked day is expected, and its key, formatted as year-month-day, must equal
        // the single distinct notice date stored for standard 1, section 1.
        assertEquals(1, calendar.getBackgroundForDateTimeMap().size());
        assertEquals(web.value("SELECT DISTINCT notice_date FROM teacher_notices WHERE standard_id = ? AND section_id = ?", "1", "1"),
                calendar.getBackgroundForDateTimeMap().keySet().iterator().next().format("YYYY-MM-DD"));

        // Selecting today through the listener records an intent for ViewNoticeActivity; the test
        // builds that activity from the recorded intent because it is not started on its own.
        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        ViewNoticeActivity day = Robolectric.buildActivity(ViewNoticeActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        ListView list = day.findViewById(R.id.lv_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Reading club", text(row(list, 1), R.id.txtAssignmentTitle));
        row(list, 1).performClick();
        assertEquals(ViewDetailsActivity.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStandardWithNoSectionsLeavesOnlyThePlaceholder() throws Exception {
        // Deleting every section of standard 2 before the drawer starts means that standard's
        // section request returns nothing.
        web.update("DELETE FROM sections WHERE standard_id = ?", "2");
        DrawerActivity drawer = startDrawer();
        EvnetStandardWiseFragmentTest.assertAStandardWithNoSectionsLeavesOnlyThePlaceholder(
                openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Standard wise").getView());
    }
}

package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewNoticeActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

public class NoticeStandardWiseFragmentTest extends StandInTest {

    private static CaldroidFragment calendar(DrawerActivity drawer) {
        return (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.calendar1);
    }

    @Test
    public void aSectionsMarkedDayListsItsNotices() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Standard wise");
        Spinner standards = screen.getView().findViewById(R.id.sp_standard);
        Spinner sections = screen.getView().findViewById(R.id.sp_section);
        waitUntil(() -> standards.getAdapter() != null);
        standards.setSelection(1, false);
        ShadowLooper.idleMainLooper();
        waitUntil(() -> sections.getAdapter() != null);
        sections.setSelection(1, false);
        ShadowLooper.idleMainLooper();
        waitUntil(() -> !calendar(drawer).getBackgroundForDateTimeMap().isEmpty());
        CaldroidFragment calendar = calendar(drawer);
        assertEquals(1, calendar.getBackgroundForDateTimeMap().size());
        assertEquals(web.value("SELECT DISTINCT notice_date FROM teacher_notices WHERE standard_id = ? AND section_id = ?", "1", "1"),
                calendar.getBackgroundForDateTimeMap().keySet().iterator().next().format("YYYY-MM-DD"));

        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        ViewNoticeActivity day = Robolectric.buildActivity(ViewNoticeActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        ListView list = day.findViewById(R.id.lv_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Reading club", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtAssignmentTitle)).getText().toString());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(ViewDetailsActivity.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
    }
}

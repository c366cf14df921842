/*
 * Covers the school notice calendar. Marked days must match every distinct stored notice date.
 * Today's notices open in a list whose rows lead to details and can be deleted, after which the
 * app returns to the drawer with a new-task intent. Two further tests leave before the notice
 * request fails and recreate the drawer while the screen is showing.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.NoticeSchoolViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.Activity.SchoolNoticesViewActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeSet;

public class SchoolNoticeFragmentTest extends StandInTest {

    @Test
    public void aMarkedDayListsItsNoticesWhichOpenAndDelete() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Added Notice");
        CaldroidFragment calendar = (CaldroidFragment) screen.getChildFragmentManager().findFragmentById(R.id.calendar1);
        // The list adapter being set is taken as the sign that the notice reply has arrived and
        // the calendar has been marked.
        waitUntil(() -> ((ListView) screen.getView().findViewById(R.id.tv_listview)).getAdapter() != null);
        // A TreeSet sorts the formatted days, so pollFirst walks them in the same order as the
        // query's ORDER BY and compares them one by one.
        TreeSet<String> marked = new TreeSet<>();
        calendar.getBackgroundForDateTimeMap().keySet().forEach(day -> marked.add(day.format("YYYY-MM-DD")));
        JSONArray days = web.rows("SELECT DISTINCT notice_date FROM school_notices ORDER BY notice_date");
        assertEquals(days.length(), marked.size());
        for (int i = 0; i < days.length(); i++) {
            assertEquals(days.getJSONObject(i).getString("notice_date"), marked.pollFirst());
        }

        // Today is formatted as yyyy-MM-dd, the form that the res_date extra must carry.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        Intent day = shadowOf(drawer).getNextStartedActivity();
        assertEquals(today, day.getStringExtra("res_date"));
        SchoolNoticesViewActivity notices = Robolectric.buildActivity(SchoolNoticesViewActivity.class, day).setup().get();
        ListView list = notices.findViewById(R.id.lv_listview);
        // Exactly one notice must be listed for today's date.
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Annual day", text(row, R.id.txtAssignmentTitle));
        assertEquals("Notice : Annual day rehearsal in the main hall after lunch",
                text(row, R.id.txtAssignmentDetails));

        row.performClick();
        Intent details = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeSchoolViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("notice_id"));
        assertEquals("Annual day rehearsal in the main hall after lunch", details.getStringExtra("description"));
        // The image extra carries the stored file name rather than a full path.
        assertEquals("sn1_1.png", details.getStringExtra("notice_imageOne"));

        // The delete control sits on the row itself; after the toast, the title must be gone from
        // the table.
        row.findViewById(R.id.iv_delete).performClick();
        waitUntil(() -> "Event Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", web.value("SELECT COUNT(*) FROM school_notices WHERE title = ?", "Annual day"));
        Intent home = shadowOf(notices).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), home.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks only that flag, so any other flags on the
        // intent do not affect the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void leavingBeforeTheNoticesFailDoesNotCrash() throws Exception {
        DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getSchoolNoticsData.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Added Notice"));
    }

    @Test
    public void theDrawerIsRecreatedWhileTheScreenIsShown() throws Exception {
        signIn();
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity drawer = controller.get();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Added Notice");
        waitUntil(() -> ((ListView) screen.getView().findViewById(R.id.tv_listview)).getAdapter() != null);
        // Recreate destroys and rebuilds the activity while the screen is up; idling the main
        // looper then runs any pending callbacks, so a crash in them fails the test.
        controller.recreate();
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Follows the teacher-wise notice path from choosing a teacher to the notice details and then to
 * the list of students who viewed that notice. Each hop builds the next activity from the intent
 * the previous one recorded. Two further tests check that a single remaining teacher can still be
 * picked, and that leaving the screen while the notices request fails does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.StudentNoticeViewActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewDetailsActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewNoticeActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.TreeSet;

public class NoticeTeacherWiseFragmentTest extends StandInTest {

    /** Opens the screen, picks the teacher at index, and answers the calendar once it is marked. */
    private static CaldroidFragment pickTeacher(DrawerActivity drawer, int index) throws Exception {
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Teacher wise");
        Spinner teachers = screen.getView().findViewById(R.id.sp_teacher);
        pick(teachers, index);
        waitUntil(() -> !calendar(drawer).getBackgroundForDateTimeMap().isEmpty());
        // Returns only after at least one day is marked, so callers can read the map directly.
        return calendar(drawer);
    }

    private static CaldroidFragment calendar(DrawerActivity drawer) {
        return (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentById(R.id.calendar1);
    }

    /**
     * Reads the text of a view looked up on a whole activity, alongside the inherited helper that
     * reads from a row view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeachersMarkedDayOpensANoticeAndTheStudentsWhoReadIt() throws Exception {
        DrawerActivity drawer = startDrawer();
        CaldroidFragment calendar = pickTeacher(drawer, 1);
        TreeSet<String> marked = new TreeSet<>();
        // Marked days go into a TreeSet, so the printed set is sorted and duplicates collapse;
        // with one stored date it prints as "[date]" and matches the bracketed query result.
        calendar.getBackgroundForDateTimeMap().keySet().forEach(day -> marked.add(day.format("YYYY-MM-DD")));
        assertEquals("[" + web.value("SELECT notice_date FROM teacher_notices WHERE teacher_id = ?", "1") + "]", marked.toString());

        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        ViewNoticeActivity day = Robolectric.buildActivity(ViewNoticeActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        ListView list = day.findViewById(R.id.lv_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the only row records an intent for the details screen rather than opening it.
        row(list, 0).performClick();

        Intent opened = shadowOf(day).getNextStartedActivity();
        ViewDetailsActivity notice = Robolectric.buildActivity(ViewDetailsActivity.class, opened).setup().get();
        assertEquals("Maths test", text(notice, R.id.txtAssignmentTitle));
        assertEquals("Teacher Name : Ravi Kumar", text(notice, R.id.txtTeacherName));
        assertEquals("Chapter 3 test on Monday, bring a geometry box", text(notice, R.id.txtAssignmentDetails));

        // The student-view button must pass notice id 1 in its notice_id extra to the readers
        // screen.
        notice.findViewById(R.id.btnstudentview).performClick();
        Intent readers = shadowOf(notice).getNextStartedActivity();
        assertEquals("1", readers.getStringExtra("notice_id"));
        StudentNoticeViewActivity students = Robolectric.buildActivity(StudentNoticeViewActivity.class, readers).setup().get();
        // The total-views text fills in after a reply, so the test waits for the exact string
        // before reading the names in row order.
        waitUntil(() -> "Total Views: 2".equals(text(students, R.id.txtstudent)));
        ListView names = students.findViewById(R.id.lv_video);
        assertEquals("Asha Patil", text(row(names, 0), R.id.tv_student_name));
        assertEquals("Rohan Joshi", text(row(names, 1), R.id.tv_student_name));
    }

    @Test
    public void aSchoolWithOneTeacherCanPickIt() throws Exception {
        // Deleting every teacher except id 1 leaves a single teacher, who must still be reachable
        // at spinner index 1 and must mark exactly one day.
        web.update("DELETE FROM teachers WHERE teacher_id <> ?", "1");
        CaldroidFragment calendar = pickTeacher(startDrawer(), 1);
        assertEquals(1, calendar.getBackgroundForDateTimeMap().size());
    }

    @Test
    public void leavingBeforeTheNoticesFailDoesNotCrash() throws Exception {
        DrawerActivity drawer = startDrawer();
        // leaveBeforeReply receives the getNoticeData.php endpoint and the steps that trigger that
        // request; the test passes if nothing throws.
        leaveBeforeReply(drawer, "getNoticeData.php", true, () -> {
            Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Teacher wise");
            pick((Spinner) screen.getView().findViewById(R.id.sp_teacher), 1);
        });
    }
}

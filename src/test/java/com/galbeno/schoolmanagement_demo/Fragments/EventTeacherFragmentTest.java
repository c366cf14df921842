/*
 * Tests the teacher event calendar. pickTeacher opens Teacher Event, finds the spinner position
 * whose item equals the teacher's full name, picks it and waits until the calendar marks exactly
 * that teacher's event days. One test taps a day and checks the extras sent to
 * TeacherEventShowActivity, and another leaves a single teacher. A third holds back the first
 * teacher's reply until a second teacher is picked, then expects only the second teacher's days to
 * be marked.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.TeacherEventShowActivity;
import com.galbeno.schoolmanagement_demo.Activity.TeacherViewEventDetailsActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

public class EventTeacherFragmentTest extends StandInTest {

    /** Opens Teacher Event, picks the teacher and waits until the days of the teacher's events are marked. */
    private static DrawerActivity pickTeacher(String teacherId) throws Exception {
        final DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "Teacher Event").getView();
        final Spinner teachers = screen.findViewById(R.id.sp_teacher);
        waitUntil(() -> teachers.getAdapter() != null);
        String name = web.value("SELECT teacher_full_name FROM teachers WHERE teacher_id = ?", teacherId);
        // The search runs from position 0 and stops at the first equal item, so if the name is
        // absent the loop runs past the adapter's end.
        int position = 0;
        while (!teachers.getAdapter().getItem(position).equals(name)) {
            position++;
        }
        pick(teachers, position);
        final Set<String> days = Calendars.days(web.rows(
                "SELECT event_date FROM events WHERE event_type = 'teacher' AND teacher_id = ?", teacherId));
        waitUntil(() -> Calendars.markedDays(drawer).equals(days));
        return drawer;
    }

    @Test
    public void aTeachersMarkedDayOpensItsEvents() throws Exception {
        DrawerActivity drawer = pickTeacher("1");
        String day = web.value("SELECT event_date FROM events WHERE event_title = ?", "Class Picnic");
        Calendars.tap(drawer, day);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(day, next.getStringExtra("res_date"));
        ListView list = Robolectric.buildActivity(TeacherViewEventDetailsActivity.class, next).setup().get()
                .findViewById(R.id.lv_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Class Picnic", text(row, R.id.txtEventTitle));

        row.performClick();
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(drawer, TeacherEventShowActivity.class), show.getComponent());
        // The event reaches the show screen as separate string extras: the date, title, details
        // and three image names.
        assertEquals(day, show.getStringExtra("date"));
        assertEquals("Class Picnic", show.getStringExtra("title"));
        assertEquals("First A goes to the botanical garden.", show.getStringExtra("details"));
        assertEquals("te1.png", show.getStringExtra("imgname"));
        assertEquals("te1_one.png", show.getStringExtra("imgname_one"));
        assertEquals("te1_two.png", show.getStringExtra("imgname_two"));
    }

    @Test
    public void aSchoolWithOneTeacherCanPickIt() throws Exception {
        // Deleting every other teacher leaves teacher 1 as the only real entry, and picking it
        // must still work.
        web.update("DELETE FROM teachers WHERE teacher_id <> ?", "1");
        pickTeacher("1");
    }

    @Test
    public void aLateReplyForTheFirstTeacherDoesNotMarkTheSecondTeachersCalendar() throws Exception {
        web.update("INSERT INTO teachers (teacher_id, teacher_full_name) VALUES (?, ?)", "9", "Anil Rao");
        // The event date is 20 days after the first of the current month, computed in SQL so it
        // always falls within this month.
        web.update("INSERT INTO events (event_type, teacher_id, standard_id, section_id, event_title, event_desc, event_date,"
                + " image, image_name_one, image_name_two) VALUES ('teacher', '9', '2', '3', 'Quiz', 'General knowledge quiz.',"
                + " DATEADD(DAY, 20, DATE_TRUNC(MONTH, CURRENT_DATE)), '', '', '')");
        final CountDownLatch secondPicked = new CountDownLatch(1);
        final WebService.Endpoint[] real = new WebService.Endpoint[1];
        // The replaced endpoint is kept in real[0] so the wrapper can delegate to it and the
        // finally block can restore it; the array lets the lambda read a value assigned after the
        // lambda is built.
        real[0] = web.on("getEventsDetails.php", form -> {
            // Only the request for teacher 1 blocks, for up to 15 seconds, until the second pick
            // has been made.
            if ("1".equals(form.get("teacherid"))) {
                secondPicked.await(15, TimeUnit.SECONDS);
            }
            return real[0].answer(form);
        });
        try {
            final DrawerActivity drawer = startDrawer();
            View screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "Teacher Event").getView();
            Spinner teachers = screen.findViewById(R.id.sp_teacher);
            // The first pick's request is the one expected to block; the last spinner position is
            // taken to be the added teacher, whose days alone must end up marked.
            pick(teachers, 1);
            pick(teachers, teachers.getAdapter().getCount() - 1);
            secondPicked.countDown();
            final Set<String> days = Calendars.days(web.rows(
                    "SELECT event_date FROM events WHERE event_type = 'teacher' AND teacher_id = ?", "9"));
            waitUntil(() -> Calendars.markedDays(drawer).equals(days));
        } finally {
            // Counting down again in finally releases a blocked request even if the test fails
            // early, and the original endpoint is put back.
            secondPicked.countDown();
            web.on("getEventsDetails.php", real[0]);
        }
    }
}

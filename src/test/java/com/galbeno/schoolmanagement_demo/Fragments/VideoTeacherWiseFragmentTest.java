/*
 * Covers the Teacher wise video screen from start to finish. It picks a teacher, waits for the
 * video total, checks which days the Caldroid calendar marks, then taps one of those days and
 * follows the intents through that day's video list into the player. The helpers marked and tap
 * both find the calendar as the child fragment calendar1 of whatever fragment sits in
 * content_frame, so they only work once openDrawerEntry has shown this screen. A second test holds
 * the video request, presses Back, then fails the reply, and expects the app to keep running.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewVideoActivity;
import com.galbeno.schoolmanagement_demo.Activity.YouTubePlayActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import hirondelle.date4j.DateTime;

public class VideoTeacherWiseFragmentTest extends StandInTest {
    // the seed's video days: the 5th and the 12th of the month the calendar opens on
    static final String DAY_A = new SimpleDateFormat("yyyy-MM-05").format(new Date());
    static final String DAY_B = new SimpleDateFormat("yyyy-MM-12").format(new Date());

    /** The days the calendar marks. */
    static List<String> marked(DrawerActivity drawer) {
        // The casts and chained lookups throw if content_frame holds a fragment without a
        // calendar1 child.
        CaldroidFragment calendar = (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.calendar1);
        // The TreeSet removes duplicate days and sorts them. Because the strings are zero-padded
        // year-month-day, the sort is chronological, so the result can be compared in order with
        // Arrays.asList(DAY_A, DAY_B) whatever the map's iteration order.
        TreeSet<String> days = new TreeSet<>();
        for (DateTime day : calendar.getBackgroundForDateTimeMap().keySet()) {
            // The date4j tokens YYYY-MM-DD produce the same text as the yyyy-MM-dd pattern behind
            // DAY_A and DAY_B, so the strings compare equal.
            days.add(day.format("YYYY-MM-DD"));
        }
        return new ArrayList<>(days);
    }

    /** Taps a day on the calendar; answers the activity it starts. */
    static Intent tap(DrawerActivity drawer, String day) throws Exception {
        CaldroidFragment calendar = (CaldroidFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.calendar1);
        // Calls the calendar's listener directly with the parsed day and a null view, instead of
        // clicking a cell. Parsing uses the default time zone, matching how DAY_A was formatted.
        calendar.getCaldroidListener().onSelectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day), null);
        // Consumes the next started intent. It is null if the tap started nothing, and then the
        // caller fails on getComponent.
        return shadowOf(drawer).getNextStartedActivity();
    }

    @Test
    public void teacherWiseMarksTheDaysAndPlaysADaysVideo() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "Teacher wise");
        final Spinner teachers = screen.getView().findViewById(R.id.sp_teacher);
        // The adapter is only set once the teacher list reply has been handled.
        waitUntil(() -> teachers.getAdapter() != null);
        assertEquals("Ravi Kumar", teachers.getAdapter().getItem(1));
        pick(teachers, 1);
        final TextView total = screen.getView().findViewById(R.id.total_assignment);
        // Waits for the label to show three videos for this teacher, spread over the two days
        // asserted next.
        waitUntil(() -> total.getText().toString().equals("Total Video: 3"));
        assertEquals(Arrays.asList(DAY_A, DAY_B), marked(drawer));

        // DAY_A holds two of the three videos, the two titles checked below.
        Intent day = tap(drawer, DAY_A);
        assertEquals(ViewVideoActivity.class.getName(), day.getComponent().getClassName());
        ViewVideoActivity videos = Robolectric.buildActivity(ViewVideoActivity.class, day).setup().get();
        ListView list = videos.findViewById(R.id.lv_listview);
        List<String> titles = column(list, R.id.txtAssignmentTitle);
        assertEquals(Arrays.asList("Counting to 100", "Skip counting"), titles);

        // Row 1 is "Skip counting". The click works on a row built straight from the adapter
        // because the adapter attaches the listener to that row.
        row(list, 1).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, play).setup().get();
        ViewGroup view = player.findViewById(R.id.player);
        // The player's first child shows the video id carried by the tapped row.
        assertEquals("Video skipCount3", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void leavingBeforeTheVideosFailDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // true makes the held reply fail with an HTTP 500 after Back is pressed.
        leaveBeforeReply(drawer, "getVideoDetails.php", true, () -> {
            Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "Teacher wise");
            // Choosing a teacher is what sends the getVideoDetails.php request that
            // leaveBeforeReply holds.
            pick((Spinner) screen.getView().findViewById(R.id.sp_teacher), 1);
        });
    }
}

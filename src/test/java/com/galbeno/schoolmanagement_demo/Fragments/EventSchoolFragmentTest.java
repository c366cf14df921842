/*
 * Tests the school event calendar and the screens behind it. openDayOf opens View Added Event and
 * waits until the Caldroid calendar marks exactly the days of school events in the events table.
 * It then taps the day of one named event and builds ViewEventDetailsActivity from the started
 * intent. The tests follow a row into EventShowActivity and its full-size image, check that
 * leaving while getEventsDetails.php is pending does not crash, and delete an event from the day
 * list.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.EventShowActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewEventDetailsActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewImageActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EventSchoolFragmentTest extends StandInTest {

    /** Opens View Added Event and taps the day of the named event; answers the day's list. */
    private static ViewEventDetailsActivity openDayOf(String title) throws Exception {
        final DrawerActivity drawer = startDrawer();
        openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "View Added Event");
        // Marked days are compared as whole sets of yyyy-MM-dd strings, so any extra or missing
        // day keeps the wait going.
        final Set<String> days = Calendars.days(web.rows("SELECT event_date FROM events WHERE event_type = 'school'"));
        waitUntil(() -> Calendars.markedDays(drawer).equals(days));
        String day = web.value("SELECT event_date FROM events WHERE event_title = ?", title);
        // The tap goes through the calendar's listener, and the day reaches the next screen as
        // res_date.
        Calendars.tap(drawer, day);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(day, next.getStringExtra("res_date"));
        return Robolectric.buildActivity(ViewEventDetailsActivity.class, next).setup().get();
    }

    @Test
    public void aMarkedDayOpensItsEventsWithTheirPhotos() throws Exception {
        ViewEventDetailsActivity day = openDayOf("Annual Sports Day");
        ListView list = day.findViewById(R.id.lv_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Annual Sports Day", text(row, R.id.txtEventTitle));

        row.performClick();
        EventShowActivity event = Robolectric.buildActivity(EventShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View shown = event.findViewById(android.R.id.content);
        assertEquals("Annual Sports Day", text(shown, R.id.txtEventTitle));
        assertEquals("Races and games on the main ground from 9 am.", text(shown, R.id.txtEventDetails));
        // This event is expected to show its first photo only, with the second image view
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, event.findViewById(R.id.iv_Evn_Image_One).getVisibility());
        assertEquals(View.INVISIBLE, event.findViewById(R.id.iv_Evn_Image_Two).getVisibility());
        final ImageView one = event.findViewById(R.id.iv_Evn_Image_One);
        // The expected bitmap is decoded from the same file the server serves, so sameAs compares
        // pixels, not identity.
        final Bitmap photoOne = BitmapFactory.decodeFile("stubs/server/files/Android_Webservices/SchoolMangment/event_images/se1_one.png");
        // Picasso hands a decoded photo over after a short delay on the fake clock
        waitUntil(() -> {
            // Each poll moves the fake clock forward by 200 ms, which lets the delayed handover
            // run.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return ((BitmapDrawable) one.getDrawable()).getBitmap().sameAs(photoOne);
        });

        event.findViewById(R.id.iv_Evn_Image_One).performClick();
        Intent full = shadowOf(event).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), full.getComponent().getClassName());
        String photo = "Android_Webservices/SchoolMangment/event_images/se1_one.png";
        // The full-size screen gets the absolute URL under the extra key imgur, and the bytes
        // served there must equal the file on disk.
        assertEquals(BASE_URL + photo, full.getStringExtra("imgur"));
        try (InputStream served = new URL(full.getStringExtra("imgur")).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", photo)), served.readAllBytes());
        }
    }

    @Test
    public void leavingBeforeTheEventsFailDoesNotCrash() throws Exception {
        DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getEventsDetails.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "View Added Event"));
    }

    @Test
    public void deleteRemovesTheEventAndOpensTheDrawer() throws Exception {
        ViewEventDetailsActivity day = openDayOf("Science Fair");
        final ListView list = day.findViewById(R.id.lv_listview);
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        // The toast is the sign that the delete reply was handled; only then are the list, the
        // table and the next intent checked.
        waitUntil(() -> "Event Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", web.value("SELECT COUNT(*) FROM events WHERE event_title = ?", "Science Fair"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), DrawerActivity.class), next.getComponent());
        // Masking with the flag checks that NEW_TASK is set, whatever other flags the intent
        // carries.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

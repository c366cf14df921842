/*
 * Opens DailyDetailActivity with the extras of one activity row and checks the title, date and
 * photo. It then taps the photo, checks the URL in the viewer intent and opens that URL to read
 * the served image.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

public class DailyDetailActivityTest extends StandInTest {

    @Before
    public void setUp() {
        // Runs the base class's signIn before every test here, so the activity starts in a
        // signed-in state.
        signIn();
    }

    @Test
    public void showsTheActivityAndOpensItsPhoto() throws Exception {
        // The extras a ViewDailyFragment row puts for the seeded "Sports day" activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDetailActivity.class)
                .putExtra("notice_date", "2026-11-14").putExtra("title", "Sports day")
                .putExtra("desc", "Races and relay on the school ground").putExtra("image", "act1.png")
                .putExtra("type", "event");
        // setup() drives create, start and resume, so the views are filled from the extras before
        // the checks run.
        DailyDetailActivity activity = Robolectric.buildActivity(DailyDetailActivity.class, intent).setup().get();
        assertEquals("Sports day", ((TextView) activity.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals("2026-11-14", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        View photo = activity.findViewById(R.id.iv_image);
        assertEquals(View.VISIBLE, photo.getVisibility());

        photo.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the full URL: BASE_URL, then the activity_images path, then the
        // image extra. The assertion pins that exact join.
        String url = viewer.getStringExtra("imgur");
        assertEquals(BASE_URL + "Android_Webservices/Teacher/activity_images/act1.png", url);
        // Opening the URL and reading its first byte checks that the built address really serves
        // the image, not just that the string has the right shape; try-with-resources closes the
        // stream.
        try (InputStream image = new URL(url).openStream()) {
            assertEquals(0x89, image.read()); // the stand-in serves the PNG at that URL
        }
    }
}

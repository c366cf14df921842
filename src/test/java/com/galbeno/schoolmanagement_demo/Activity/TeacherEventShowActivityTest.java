/*
 * Opens the teacher event screen with the extras of a stored teacher event and checks its title,
 * details and date, and which image views are shown. The main image view must end up holding the
 * same bitmap as the file the server serves. Clicking it must start ViewImageActivity with a URL
 * whose content equals that file byte for byte. The image is awaited by advancing the main
 * looper's clock, and the served file is read from disk for both comparisons.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

public class TeacherEventShowActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheEventAndServesItsPhotos() throws Exception {
        // ORDER BY event_id makes the chosen event stable when several rows match the filter, so
        // the text checks below can use literal values.
        JSONObject event = web.rows("SELECT event_title, event_desc, event_date, image, image_name_one, image_name_two FROM events"
                + " WHERE event_type = 'teacher' AND image_name_one = '' ORDER BY event_id").getJSONObject(0);
        // the extras a TeacherEventAdapter row puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherEventShowActivity.class)
                .putExtra("date", event.getString("event_date")).putExtra("details", event.getString("event_desc"))
                .putExtra("title", event.getString("event_title")).putExtra("imgname", event.getString("image"))
                .putExtra("imgname_one", event.getString("image_name_one")).putExtra("imgname_two", event.getString("image_name_two"));
        TeacherEventShowActivity activity = Robolectric.buildActivity(TeacherEventShowActivity.class, intent).setup().get();

        assertEquals("Drawing Competition", ((TextView) activity.findViewById(R.id.txtEventTitle)).getText().toString());
        assertEquals("Bring crayons and a drawing book.", ((TextView) activity.findViewById(R.id.txtEventDetails)).getText().toString());
        assertEquals(event.getString("event_date"), ((TextView) activity.findViewById(R.id.txtEventDate)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_Evn_Image).getVisibility());
        // Both extra image views are expected to be INVISIBLE for this event.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_Evn_Image_One).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_Evn_Image_Two).getVisibility());
        final ImageView image = activity.findViewById(R.id.iv_Evn_Image);
        // The expected bitmap is decoded from the served file, whose path is relative to the
        // working directory.
        final Bitmap photo = BitmapFactory.decodeFile("stubs/server/files/Android_Webservices/Teacher/event_images/te2.png");
        // Picasso hands a decoded photo over after a short delay on the fake clock
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 200 ms and runs the tasks due by then,
            // so delayed deliveries happen without real waiting.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // sameAs compares the dimensions, config and pixel data, not object identity.
            return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(photo);
        });

        activity.findViewById(R.id.iv_Evn_Image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        String url = viewer.getStringExtra("imgur");
        assertEquals(BASE_URL + "Android_Webservices/Teacher/event_images/te2.png", url);
        // Fetching the viewer's URL proves it leads to the real file and is not only a well-formed
        // string; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream; with a
            // non-empty buffer, read never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Compares the downloaded bytes with the file on disk, byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/Android_Webservices/Teacher/event_images/te2.png")),
                    out.toByteArray());
        }
    }
}

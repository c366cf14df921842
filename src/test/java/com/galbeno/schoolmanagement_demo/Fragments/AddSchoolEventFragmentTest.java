/*
 * Fills the Add School Event form under the TeacherEvent drawer entry and checks what the save
 * stores and shows. The success case types the text, picks a date, attaches a generated PNG
 * through the image chooser and submits. It then reads the events and event_notifications rows,
 * fetches the uploaded image, and finds the event on View Added Event's calendar and list. The
 * refusal case checks that empty fields are flagged one at a time, in the order title,
 * description, date.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class AddSchoolEventFragmentTest extends StandInTest {

    /**
     * Returns the fragment's root view; the tests look up fields by id inside it.
     */
    private static View open(DrawerActivity drawer) {
        return openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "Add School Event").getView();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anEventWithAPhotoIsSavedAndListed() throws Exception {
        final DrawerActivity drawer = startDrawer();
        View screen = open(drawer);
        type(screen, R.id.et_title, "Book Week");
        type(screen, R.id.et_description, "Bring a story book to share.");
        String date = Calendars.pickDate(screen.findViewById(R.id.et_date), 0);

        // The permission is granted before the click, so the chooser request that the next lines
        // answer is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_select_image).performClick();
        ShadowLooper.idleMainLooper();
        File photo = File.createTempFile("event", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The chooser's result is returned by hand with a file Uri to the temporary 60×40 PNG; the
        // dialog shown next is accepted with its OK button.
        shadowOf(drawer).receiveResult(shadowOf(drawer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dgBtnOk).performClick();

        screen.findViewById(R.id.btn_submit).performClick();
        // Waiting for exactly one notification with this title confirms the save has gone through
        // before the events row is read.
        waitUntil(() -> "1".equals(web.value("SELECT COUNT(*) FROM event_notifications WHERE title = ?", "Book Week")));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Event Added Successfully!", ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
        JSONObject event = web.rows("SELECT event_desc, event_date, image, image_name_one FROM events WHERE event_title = ?",
                "Book Week").getJSONObject(0);
        assertEquals("Bring a story book to share.", event.getString("event_desc"));
        assertEquals(date, event.getString("event_date"));
        // Only one image is attached, so the second image name stays empty.
        assertEquals("", event.getString("image_name_one"));
        BufferedImage served = ImageIO.read(new URL(BASE_URL + "Android_Webservices/SchoolMangment/event_images/"
                + event.getString("image")));
        // A 60-pixel-wide pick is served 900 pixels wide, so the stored image has been resized
        // rather than kept as picked.
        assertEquals(900, served.getWidth());

        View list = openDrawerEntry(drawer, drawer.getString(R.string.TeacherEvent), "View Added Event").getView();
        // The list mode is opened only after the calendar marks the new date, which shows the
        // events have loaded.
        waitUntil(() -> Calendars.markedDays(drawer).contains(date));
        list.findViewById(R.id.btn_List).performClick();
        ListView events = list.findViewById(R.id.tv_listview);
        List<String> titles = column(events, R.id.txtEventTitle);
        assertTrue(titles.contains("Book Week"));
    }

    @Test
    public void aMissingFieldIsRefused() throws Exception {
        View screen = open(startDrawer());
        View submit = screen.findViewById(R.id.btn_submit);
        submit.performClick();
        // Each submit stops at the first empty field, so a field is filled before the next submit
        // exposes the next error.
        assertEquals("Not empty", ((EditText) screen.findViewById(R.id.et_title)).getError());
        type(screen, R.id.et_title, "Book Week");
        submit.performClick();
        assertEquals("Not empty", ((EditText) screen.findViewById(R.id.et_description)).getError());
        type(screen, R.id.et_description, "Bring a story book to share.");
        submit.performClick();
        assertEquals("Not empty", ((EditText) screen.findViewById(R.id.et_date)).getError());
    }
}

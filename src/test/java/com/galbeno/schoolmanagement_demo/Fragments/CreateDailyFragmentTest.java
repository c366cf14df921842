/*
 * Tests the daily-activity photo form reached from the drawer. One test fills in the date, title
 * and detail, picks a photo through a chooser result and submits. It then checks the result
 * dialog's text, the daily_activities row, the stored image fetched back from BASE_URL, and the
 * new entry at the top of View Activity Photos. The other test presses create with each required
 * field empty in turn and confirms that no row is added.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CreateDailyFragmentTest extends StandInTest {

    /**
     * Both tests start from the Upload Activity Photos screen, reached through the Daily Activity
     * drawer entry.
     */
    private static Fragment open(DrawerActivity drawer) {
        return openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "Upload Activity Photos");
    }

    private static EditText field(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    @Test
    public void uploadActivityPhotos() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = open(drawer);

        field(screen, R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 18);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2026-12-18", field(screen, R.id.et_date).getText().toString());
        field(screen, R.id.et_Event_title).setText("Tree planting");
        field(screen, R.id.et_Event_detail).setText("Saplings along the school wall");

        // The storage write permission is granted before the tap, and the test then expects the
        // next started activity to be a chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.getView().findViewById(R.id.btn_photo_one).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A temp-file copy of a served sample PNG becomes the chooser's result, delivered as a
        // file Uri with RESULT_OK.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(new File("stubs/server/files/Android_Webservices/Teacher/activity_images/act1.png").toPath(), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(drawer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        // The dialog that appears after the photo is received is confirmed through its dgBtnOk
        // button before the form is expected to draw the photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.dgBtnOk).performClick();
        final ImageView box = screen.getView().findViewById(R.id.iv_photo_one);
        waitUntil(() -> box.getDrawable() instanceof GlideDrawable); // the picked photo is drawn in the form

        screen.getView().findViewById(R.id.btn_create).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null); // the answer's dialog follows the loading one
        assertEquals("Photos Uploaded Successfully!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        JSONObject saved = web.rows("SELECT event_date, description, media_one FROM daily_activities WHERE event_title = ?",
                "Tree planting").getJSONObject(0);
        assertEquals("2026-12-18", saved.getString("event_date"));
        assertEquals("Saplings along the school wall", saved.getString("description"));
        // The file name stored in media_one is joined to the activity_images path and fetched
        // back. 0x89 is the first byte of the PNG signature, so reading it shows a PNG is served
        // under that name.
        try (InputStream image = new URL(BASE_URL + "Android_Webservices/Teacher/activity_images/"
                + saved.getString("media_one")).openStream()) {
            assertEquals(0x89, image.read()); // the stand-in serves the uploaded PNG
        }

        Fragment list = openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "View Activity Photos");
        final ListView rows = list.getView().findViewById(R.id.list_view);
        // The list is awaited until it holds three rows, and row 0 must be the activity just
        // created.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("Tree planting", text(row(rows, 0), R.id.tv_title));
    }

    @Test
    public void aMissingFieldIsRefused() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = open(drawer);
        // The row count is taken before any click so the final check can show that no submission
        // reached the table.
        String before = web.value("SELECT COUNT(*) FROM daily_activities");
        // each empty field in turn is refused with its own message, then filled
        int[] fields = {R.id.et_date, R.id.et_Event_title, R.id.et_Event_detail};
        String[] messages = {drawer.getString(R.string.date_error), drawer.getString(R.string.empty), drawer.getString(R.string.empty)};
        String[] values = {"2026-12-18", "Tree planting", "Saplings along the school wall"};
        // Example: the first click has every field empty and the date field must carry date_error;
        // once the date is filled, the next click must flag the title with empty, and so on.
        for (int i = 0; i < fields.length; i++) {
            screen.getView().findViewById(R.id.btn_create).performClick();
            assertEquals(messages[i], field(screen, fields[i]).getError().toString());
            field(screen, fields[i]).setText(values[i]);
        }
        // With all three text fields filled but no photo picked, the create button is expected to
        // toast instead of uploading.
        screen.getView().findViewById(R.id.btn_create).performClick();
        assertEquals("Please Select At least One Photo", ShadowToast.getTextOfLatestToast());
        // The looper is drained so that any queued upload work would have run before the counts
        // are compared.
        ShadowLooper.idleMainLooper();
        assertEquals(before, web.value("SELECT COUNT(*) FROM daily_activities"));
    }
}

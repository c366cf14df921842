/*
 * Tests the daily-activity video form. A filled form with a video link is submitted, and the
 * result is checked in the dialog message, in the daily_activities row and at the top of the View
 * Activity Videos list. A second test runs the same submission inside leaveBeforeReply for
 * createActivityVideo.php.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class CreateDailyVideoFragmentTest extends StandInTest {

    private static EditText field(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    @Test
    public void uploadActivityVideos() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "Upload Activity Videos");
        field(screen, R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 on the zero-based DatePicker is December, so the saved event_date is expected
        // with month 12.
        picker.updateDate(2026, 11, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        field(screen, R.id.et_Event_title).setText("Music class");
        field(screen, R.id.et_Event_detail).setText("The choir sings the school song");
        // The row's kind is expected to be video, and media_one is expected to hold only the id at
        // the end of this link, not the whole link.
        field(screen, R.id.et_video_one).setText("https://youtu.be/mUsiCcl4ss1");

        screen.getView().findViewById(R.id.btn_create).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null); // the answer's dialog follows the loading one
        assertEquals("Video Uploaded Successfully!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        JSONObject saved = web.rows("SELECT kind, event_date, description, media_one FROM daily_activities WHERE event_title = ?",
                "Music class").getJSONObject(0);
        assertEquals("video", saved.getString("kind"));
        assertEquals("2026-12-19", saved.getString("event_date"));
        assertEquals("The choir sings the school song", saved.getString("description"));
        assertEquals("mUsiCcl4ss1", saved.getString("media_one"));

        final ListView rows = openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "View Activity Videos")
                .getView().findViewById(R.id.list_view);
        // As with photos, the list is awaited until three rows are present, and the new title must
        // come first.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("Music class", text(row(rows, 0), R.id.tv_title));
    }

    @Test
    public void aFailedUploadAfterTheUserLeftIsIgnored() throws Exception {
        DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "createActivityVideo.php", true, () -> {
            Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.DailyActivity), "Upload Activity Videos");
            // Here the date is set directly as text instead of through the picker, and every field
            // is filled so the create click goes on to send the request.
            field(screen, R.id.et_date).setText("2026-12-19");
            field(screen, R.id.et_Event_title).setText("Music class");
            field(screen, R.id.et_Event_detail).setText("The choir sings the school song");
            field(screen, R.id.et_video_one).setText("https://youtu.be/mUsiCcl4ss1");
            screen.getView().findViewById(R.id.btn_create).performClick();
        });
    }
}

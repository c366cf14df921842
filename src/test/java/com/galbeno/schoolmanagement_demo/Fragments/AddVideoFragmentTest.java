/*
 * Checks the Add Video form under the TeacherVideo drawer entry, from filling through saving,
 * notifying and listing. fill opens the form, waits for the standards, picks First, types title,
 * detail and link, and sets 15 January of next year in the date picker. Each test then submits and
 * inspects the dialog, toast, form fields, and the videos and video_notifications rows. Row counts
 * matter: the failure test expects four videos and the listing test five, so the test that saves
 * Planets deletes it again.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class AddVideoFragmentTest extends StandInTest {
    /**
     * Next year keeps the picked date in the future on any run day, and the same value builds the
     * expected video_date.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private static EditText field(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** Opens Add Video and fills it in: "First", the title, a description, 15 January next year, a link. */
    private static Fragment fill(DrawerActivity drawer, String title) throws Exception {
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "Add Video");
        final Spinner standards = screen.getView().findViewById(R.id.sp_standard);
        waitUntil(() -> standards.getAdapter() != null);
        // The assertion confirms that index 2, the one pick uses, holds First.
        assertEquals("First", standards.getAdapter().getItem(2));
        pick(standards, 2);
        field(screen, R.id.et_assignment_title).setText(title);
        field(screen, R.id.et_assignment_detail).setText("Name the seven colours in order.");
        // Only the id rainbow7Col from this link ends up in video_url, as the saved row shows.
        field(screen, R.id.et_assignment_url).setText("https://youtu.be/rainbow7Col");
        field(screen, R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January and the field reads YEAR-01-15.
        picker.updateDate(YEAR, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void addVideoSavesItNotifiesTheParentsAndListsIt() throws Exception {
        DrawerActivity drawer = startDrawer();
        final Fragment screen = fill(drawer, "Rainbow colours");
        screen.getView().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Video Send Successfully!", ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
        // An emptied title shows the form was reset after a successful save.
        assertEquals("", field(screen, R.id.et_assignment_title).getText().toString());
        JSONArray saved = web.rows("SELECT standard_id, video_detail, video_date, video_url FROM videos WHERE video_title = ?", "Rainbow colours");
        assertEquals("[{\"standard_id\":\"1\",\"video_detail\":\"Name the seven colours in order.\",\"video_date\":\"" + YEAR
                + "-01-15\",\"video_url\":\"rainbow7Col\"}]", saved.toString());
        waitUntil(() -> "1".equals(web.value("SELECT std_id FROM video_notifications WHERE title = ?", "Rainbow colours")));
        done.findViewById(R.id.btn_ok).performClick();

        Fragment list = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "View Added Video");
        final ListView videos = list.getView().findViewById(R.id.lv_assignment);
        // Five rows are the four stored before plus the new one, which the list shows first.
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 5);
        assertEquals("Rainbow colours", text(row(videos, 0), R.id.tv_assignment_name));
    }

    @Test
    public void aMissingFieldIsRefusedAndAFailedSaveKeepsTheForm() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = fill(drawer, "");
        screen.getView().findViewById(R.id.btn_submit).performClick();
        // An empty title is refused at once, so the error is read without waiting.
        assertEquals("Not empty", field(screen, R.id.et_assignment_title).getError().toString());

        // the videos table holds titles of up to 200 characters, so the stand-in answers "0"
        String tooLong = new String(new char[201]).replace('\0', 'x');
        // new String(new char[201]) holds 201 NUL characters; replacing them gives 201 x
        // characters, one past the limit.
        field(screen, R.id.et_assignment_title).setText(tooLong);
        screen.getView().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tooLong, field(screen, R.id.et_assignment_title).getText().toString());
        assertEquals(YEAR + "-01-15", field(screen, R.id.et_date).getText().toString());
        // Still four rows: the failed save stored nothing.
        assertEquals("4", web.value("SELECT COUNT(*) FROM videos"));
    }

    @Test
    public void aFailedNotificationAfterTheUserLeftIsIgnored() throws Exception {
        DrawerActivity drawer = startDrawer();
        try {
            leaveBeforeReply(drawer, "SendSchoolVideoNotification.php", true, () -> {
                fill(drawer, "Planets").getView().findViewById(R.id.btn_submit).performClick();
                waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            });
        } finally {
            // finally runs the cleanup even when the block throws.
            web.update("DELETE FROM videos WHERE video_title = ?", "Planets"); // the other tests count the videos
        }
    }
}

/*
 * Exercises the Add School Notice form under the Notice drawer entry: a full save with a photo,
 * field-by-field refusals, a server failure, and a notification failure after the user has left.
 * Helpers open the form and wait for its standard spinner, fill the spinner and text, take today
 * from the date picker, and press submit. The tests chain them in that order because each refusal
 * depends on what has been filled so far. A saved notice is compared with the school_notices row,
 * the notification row and the served image, then found in View Added Notice's list.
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

// The refusal test replaces the stand-in's add endpoint, so it runs last; the leaving test adds a
// notice, so it runs after the listing test, which counts the notices and names the next image.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddSchoolNoticeFragmentTest extends StandInTest {

    /** Opens the form and waits for its standards. */
    private static Fragment openForm(DrawerActivity drawer) throws Exception {
        Fragment form = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "Add School Notice");
        Spinner standards = form.getView().findViewById(R.id.sp_standard);
        // The spinner's adapter is set only after the standards load, and selecting before then
        // would have nothing to select.
        waitUntil(() -> standards.getAdapter() != null);
        return form;
    }

    /** Picks a standard and types the text. */
    private static void fill(Fragment form, int standard, String title, String description) {
        ((Spinner) form.getView().findViewById(R.id.sp_standard)).setSelection(standard, false);
        // Idling lets anything the selection posted run before the text fields are set and the
        // form is submitted.
        ShadowLooper.idleMainLooper();
        ((EditText) form.getView().findViewById(R.id.et_title)).setText(title);
        ((EditText) form.getView().findViewById(R.id.et_description)).setText(description);
    }

    /** Takes the day the date picker offers: today. */
    private static void pickToday(Fragment form) {
        form.getView().findViewById(R.id.et_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the picked date reach et_date before the caller
        // submits.
        ShadowLooper.idleMainLooper();
    }

    private static void submit(Fragment form) {
        form.getView().findViewById(R.id.btn_submit).performClick();
    }

    private static String text(Fragment form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void addsANoticeWithAPhotoThatViewAddedNoticeLists() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment form = openForm(drawer);
        File photo = File.createTempFile("notice", ".png");
        // The 40×30 PNG is written before the chooser is answered, so the Uri points at a real
        // file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.getView().findViewById(R.id.btn_select_image).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        shadowOf(drawer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // OK on the dialog shown for the picked image accepts it for upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.dgBtnOk).performClick();

        fill(form, 2, "Science fair", "Bring your model to the hall by nine");
        pickToday(form);
        submit(form);
        // instanceof is false for null, so the wait also copes with a latest dialog that has no
        // tv_msg, such as the date picker.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) instanceof TextView
                && "Notice Send Successfully!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString()));
        assertEquals("", text(form, R.id.et_title));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Spinner position 2 saves standard 1, First, the photo is stored as sn3.png, and today is
        // formatted as yyyy-MM-dd to match notice_date.
        assertEquals("{\"standard_id\":\"1\",\"standard\":\"First\",\"description\":\"Bring your model to the hall by nine\","
                        + "\"notice_date\":\"" + today + "\",\"notice_image\":\"sn3.png\"}",
                web.rows("SELECT standard_id, standard, description, notice_date, notice_image FROM school_notices WHERE title = ?",
                        "Science fair").getJSONObject(0).toString());
        waitUntil(() -> "Science fair".equals(web.value("SELECT title FROM school_notice_notifications WHERE std_id = ?", "1")));
        // The 40-pixel-wide upload is served 900 pixels wide.
        assertEquals(900, ImageIO.read(new URL(ConnectionUtils.IMG_URL_SCHOOL_NOTICE + "sn3.png")).getWidth());

        Fragment added = openDrawerEntry(drawer, drawer.getString(R.string.Notice), "View Added Notice");
        ListView list = added.getView().findViewById(R.id.tv_listview);
        waitUntil(() -> list.getAdapter() != null);
        added.getView().findViewById(R.id.btn_List).performClick();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(text(row(list, i), R.id.txtAssignmentTitle)).append(';');
        }
        // The new notice sits between the two already stored, so a missing or repeated row changes
        // this string.
        assertEquals("Annual day;Science fair;Sports kit;", titles.toString());
    }

    @Test
    public void refusesAMissingFieldAndKeepsTheFormWhenTheServiceFails() throws Exception {
        Fragment form = openForm(startDrawer());
        // Position 0 picks no standard, so this pass exercises only the text checks, and the title
        // error comes first.
        fill(form, 0, "", "Bring your model");
        submit(form);
        assertEquals("Not empty", ((EditText) form.getView().findViewById(R.id.et_title)).getError().toString());
        fill(form, 0, "Science fair", "Bring your model");
        submit(form);
        assertEquals("Not empty", ((EditText) form.getView().findViewById(R.id.et_date)).getError().toString());
        pickToday(form);
        submit(form);
        // With title, description and date filled, the standard is the remaining check, and it is
        // reported as a toast rather than a field error.
        assertEquals("Select Standard", ShadowToast.getTextOfLatestToast());

        // From here the add endpoint answers success 0, so the save fails and the form has to keep
        // its values.
        web.on("addSchoolnoticefast.php", f -> "{\"success\":\"0\"}");
        fill(form, 1, "Science fair", "Bring your model");
        submit(form);
        waitUntil(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Science fair", text(form, R.id.et_title));
        // Ten characters is a yyyy-MM-dd date, still present after the failure.
        assertEquals(10, text(form, R.id.et_date).length());
    }

    @Test
    public void leavingBeforeTheNotificationFailsIsIgnored() throws Exception {
        DrawerActivity drawer = startDrawer();
        // Per the test name, a failure of SendSchoolNoticeNotification.php after leaving must be
        // ignored; the block saves a notice and closes the result dialog.
        leaveBeforeReply(drawer, "SendSchoolNoticeNotification.php", true, () -> {
            Fragment form = openForm(drawer);
            fill(form, 2, "Picnic", "Bring a water bottle");
            pickToday(form);
            submit(form);
            waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) instanceof TextView);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        });
        // The Picnic notice is removed so the notice counts and image names the other tests expect
        // still hold.
        web.update("DELETE FROM school_notices WHERE title = ?", "Picnic");
    }
}

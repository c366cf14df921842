/*
 * Tests the assignment details screen, opened with the extras of an assignment row, where open
 * varies only the second attachment's name. The first test passes no second attachment and checks
 * the title and the labels built from the extras, and which image views show. It also checks that
 * the students-viewed button starts StudentAssignmentViewActivity for the same assignment. The
 * second test grants storage permissions and clicks the attachment, so the file is downloaded into
 * AssignmentTchr on external storage, where its bytes must match the served file. It then clicks
 * again and chooses Open File, which must start a view intent for a provider content URI with read
 * access granted.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ViewDetailsActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Reads a view's text as a String, looked up on the activity rather than on a list row.
     */
    private static String text(ViewDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The extras a ViewAssignmentActivity row puts for the first seeded assignment. */
    private static ViewDetailsActivity open(String attachment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra("assignment_id", "1").putExtra("assignment_title", "Tables of 2 and 3")
                .putExtra("subject_name", "Maths").putExtra("assignment_date", "2026-12-05")
                .putExtra("assignment_detail", "Write the tables of 2 and 3 twice in your notebook.")
                .putExtra("teacher_id", "1").putExtra("imgUrl", "a1.png").putExtra("teacher_name", "Ravi Kumar")
                .putExtra("type", "assignment").putExtra("_image_one", "a2.png").putExtra("_image_two", attachment)
                .putExtra("standard", "First").putExtra("section", "A");
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void anAssignmentShowsItsDetailsAndOpensItsViewers() {
        // With no second attachment name passed, the second attachment view is expected to be
        // INVISIBLE.
        ViewDetailsActivity activity = open("");

        assertEquals("View Assignment", activity.getTitle().toString());
        assertEquals("Tables of 2 and 3", text(activity, R.id.txtAssignmentTitle));
        assertEquals("2026-12-05", text(activity, R.id.txtAssignmentDate));
        // Each label puts a fixed prefix before the value from the extras.
        assertEquals("Teacher Name : Ravi Kumar", text(activity, R.id.txtTeacherName));
        assertEquals("Subject : Maths", text(activity, R.id.txtSubjectName));
        // Standard and section share one label, separated by two tab characters.
        assertEquals("Std : First \t\t Sec : A", text(activity, R.id.stdsec));
        assertEquals("Write the tables of 2 and 3 twice in your notebook.", text(activity, R.id.txtAssignmentDetails));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_Ass_Image_One).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_Ass_Image_Two).getVisibility());

        activity.findViewById(R.id.btnstudentview).performClick();
        Intent viewers = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentAssignmentViewActivity.class.getName(), viewers.getComponent().getClassName());
        // The viewers screen is given the same assignment id the details screen was opened with.
        assertEquals("1", viewers.getStringExtra("assignment_id"));
    }

    @Test
    public void openFileDownloadsTheAttachmentThenOffersIt() throws Exception {
        // The permissions are granted before the screen starts, so the download is not held up by
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewDetailsActivity activity = open("worksheet1.txt");
        View attachment = activity.findViewById(R.id.iv_Ass_Image_Two);
        attachment.performClick();
        // The first click downloads the file, and the toast marks that the download has completed.
        waitUntil(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The file is expected under AssignmentTchr in external storage, with the name passed in
        // the extras.
        File file = new File(Environment.getExternalStorageDirectory(), "AssignmentTchr/worksheet1.txt");
        byte[] served = Files.readAllBytes(new File("stubs/server/files/Android_Webservices/Teacher/assignment_images/worksheet1.txt").toPath());
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // The second click, with the file already present, offers it in an alert instead of
        // downloading it again.
        attachment.performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Open File"
        // Runs the tasks the button posted, so the view intent has been started before it is read.
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the download, offered through the app's FileProvider for reading
        assertEquals("content://" + activity.getPackageName() + ".provider/external_files/AssignmentTchr/worksheet1.txt",
                view.getData().toString());
        // Masking keeps only the read-grant bit, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}

/*
 * Drives ViewTeacherLeaveActivity through its approve and reject actions and checks both the
 * screen and the stored leave status. Each case opens the activity from an Intent carrying one
 * pending leave, taps a button and confirms the latest AlertDialog. It waits for the visible
 * outcome before reading the teacher_leaves row and the latest toast. An unknown leave id shows
 * that a failed update leaves the screen as it was.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

public class ViewTeacherLeaveActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Only leave_id varies between calls; the other extras are fixed, so the status starts as
     * pending and tv_status shows that until a decision succeeds.
     */
    private ViewTeacherLeaveActivity open(String leaveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewTeacherLeaveActivity.class)
                .putExtra("leave_id", leaveId).putExtra("leave_title", "Family function")
                .putExtra("leave_description", "Sister's wedding in Nashik").putExtra("from_date", "2026-12-20")
                .putExtra("to_date", "2026-12-22").putExtra("status", "pending")
                .putExtra("teacher_full_name", "Ravi Kumar").putExtra("mobile_no", "9811111111")
                .putExtra("gender", "Male").putExtra("image", "t1.png");
        return Robolectric.buildActivity(ViewTeacherLeaveActivity.class, intent).setup().get();
    }

    /**
     * Presses the positive button of the most recent dialog, so it must follow the click that
     * opens the confirmation; called earlier it would act on an older dialog or find none.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void approveAndRejectStoreTheDecision() throws Exception {
        final ViewTeacherLeaveActivity approve = open("1");
        approve.findViewById(R.id.btn_approved).performClick();
        confirm();
        // Waiting on the hidden button rather than on the toast means the update has finished
        // before the status label and the database are read.
        waitUntil(() -> approve.findViewById(R.id.btn_approved).getVisibility() == View.GONE);
        assertEquals("approved", ((TextView) approve.findViewById(R.id.tv_status)).getText().toString());
        // A decision hides both buttons, not just the one pressed.
        assertEquals(View.GONE, approve.findViewById(R.id.btn_reject).getVisibility());
        assertEquals("approved", web.value("SELECT status FROM teacher_leaves WHERE leave_id = ?", "1"));
        assertEquals("Leave approved..", ShadowToast.getTextOfLatestToast());

        // A fresh activity built from its own Intent checks reject for leave 2 apart from the
        // approve case, with no state carried over from the first activity.
        final ViewTeacherLeaveActivity reject = open("2");
        reject.findViewById(R.id.btn_reject).performClick();
        confirm();
        waitUntil(() -> reject.findViewById(R.id.btn_reject).getVisibility() == View.GONE);
        assertEquals("reject", ((TextView) reject.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("reject", web.value("SELECT status FROM teacher_leaves WHERE leave_id = ?", "2"));
        assertEquals("Leave rejected..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownLeaveKeepsTheButtons() throws Exception {
        ViewTeacherLeaveActivity activity = open("99");
        activity.findViewById(R.id.btn_approved).performClick();
        confirm();
        // With id 99 there is no row to update, so the try again toast is the only sign the
        // request ended; the checks below show nothing was hidden or changed.
        waitUntil(() -> "try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_approved).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reject).getVisibility());
        assertEquals("pending", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }
}

/*
 * Runs the shared empty-then-filled leave list check and the leave-early check against the
 * Approved child of the Teacher Leave drawer entry, reusing the helper in
 * TeacherLeavePendingFragmentTest.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;

public class TeacherLeaveApporvedFragmentTest extends StandInTest {

    @Test
    public void rowsAfterAnEmptyLoadAreShown() throws Exception {
        // These are the same steps as the Pending test, with the Approved child opened instead.
        TeacherLeavePendingFragmentTest.assertRowsAfterAnEmptyLoadAreShown("Approved");
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getTeacherLeave.php", true, () -> openDrawerEntry(drawer, drawer.getString(R.string.TeacherLeave), "Approved"));
    }
}

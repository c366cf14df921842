/*
 * Covers the View Schedule screen. The open helper shows the screen and keeps it in the shared
 * screen field. It then waits until the list holds as many rows as the lesson_schedules table, so
 * every test starts from the full list. The tests narrow the list with the standard, section and
 * subject spinners, and delete one row through its confirm dialog. They check what an empty
 * section list leaves in the section spinner, and that each row's edit and card open their screens
 * with the same schedule extras. Another test checks that leaving before a failed standards reply
 * does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.EditSchedule;
import com.galbeno.schoolmanagement_demo.Activity.showScheduleData;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import webservice.WebService;

public class ViewScheduleFragmentTest extends StandInTest {

    /**
     * Set by open, and read by each test to find its spinners.
     */
    private Fragment screen;

    /** Opens View Schedule and waits for the list of every schedule. */
    private ListView open() throws Exception {
        DrawerActivity drawer = startDrawer();
        screen = openLoadedTwice(drawer, drawer.getString(R.string.LessonPlann), "View Schedule", "getAll_Schedule.php");
        final ListView list = screen.getView().findViewById(R.id.listview);
        // Takes the expected row count from the database, so the wait does not depend on a
        // hard-coded count.
        final int all = Integer.parseInt(web.value("SELECT COUNT(*) FROM lesson_schedules"));
        // Waits on the rendered chapter column rather than on the reply, so the list is complete
        // when open returns.
        waitUntil(() -> column(list, R.id.tv_chapter).size() == all);
        return list;
    }

    @Test
    public void listsEveryScheduleAndNarrowsBySubject() throws Exception {
        final ListView list = open();
        assertEquals("Numbers up to 100", column(list, R.id.tv_chapter).get(0));
        assertEquals("Completed", text(row(list, 0), R.id.tv_approval));

        // Standard, section and subject are picked in that order, because each spinner's items
        // arrive only after the one before it is chosen.
        pick((Spinner) screen.getView().findViewById(R.id.sp_standard), 1);
        pick((Spinner) screen.getView().findViewById(R.id.sp_section), 1);
        pick((Spinner) screen.getView().findViewById(R.id.sp_subject), 1);
        // The four Maths schedules remain, in list order.
        waitUntil(() -> column(list, R.id.tv_chapter).equals(Arrays.asList("Numbers up to 100", "Addition", "Subtraction", "Shapes")));
        assertEquals(Arrays.asList("Completed", "Late Completion", "Pending", "Pending"), column(list, R.id.tv_approval));
        assertEquals(Arrays.asList("Maths", "Maths", "Maths", "Maths"), column(list, R.id.tv_sub));
    }

    @Test
    public void deleteRemovesTheRowOnceConfirmed() throws Exception {
        final ListView list = open();
        // indexOf returns -1 if Rhymes is missing, and row then throws.
        int rhymes = column(list, R.id.tv_chapter).indexOf("Rhymes");
        row(list, rhymes).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row still exists while the dialog is open; only the positive button deletes it.
        assertEquals("1", web.value("SELECT COUNT(*) FROM lesson_schedules WHERE chapter = ?", "Rhymes"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Schedule Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(column(list, R.id.tv_chapter).contains("Rhymes"));
        assertEquals("0", web.value("SELECT COUNT(*) FROM lesson_schedules WHERE chapter = ?", "Rhymes"));
        // only the schedule tapped goes: another of the same subject stays listed and stored
        assertTrue(column(list, R.id.tv_chapter).contains("The alphabet"));
        // The other schedule of that subject is still in the database.
        assertEquals("1", web.value("SELECT COUNT(*) FROM lesson_schedules WHERE chapter = ?", "The alphabet"));
    }

    @Test
    public void aStandardWithNoSectionsLeavesOnlyThePlaceholder() throws Exception {
        open();
        final WebService.Endpoint[] real = new WebService.Endpoint[1];
        // The one-element array lets the lambda call the endpoint it replaces. Standard 2 gets an
        // empty section list; every other standard is passed to the real endpoint.
        real[0] = web.on("getSections.php", form -> "2".equals(form.get("standard_id")) ? "{\"section_details\":[]}" : real[0].answer(form));
        try {
            final Spinner section = screen.getView().findViewById(R.id.sp_section);
            pick((Spinner) screen.getView().findViewById(R.id.sp_standard), 1);
            // Standard 1 fills the section spinner with three items.
            waitUntil(() -> section.getAdapter() != null && section.getAdapter().getCount() == 3);
            pick((Spinner) screen.getView().findViewById(R.id.sp_standard), 2);
            // With no sections returned, one item is left.
            waitUntil(() -> section.getAdapter().getCount() == 1);
        } finally {
            // Restores the real getSections.php endpoint for later tests.
            web.on("getSections.php", real[0]);
        }
    }

    @Test
    public void leavingBeforeTheStandardsFailDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // true fails the held getStandards.php reply after Back is pressed.
        leaveBeforeReply(drawer, "getStandards.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.LessonPlann), "View Schedule"));
    }

    /** The extras both screens get for the first row, schedule 1. */
    private static void assertOpened(Class<?> screen, Intent next) {
        // Both screens must be started with schedule 1's full set of fields as String extras.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        String[] keys = {"srno", "std_id", "sec_id", "sub_id", "std", "sec", "sub", "t_id", "t_name", "chapter", "from", "to"};
        String[] values = {"1", "1", "1", "1", "First", "A", "Maths", "1", "Ravi Kumar", "Numbers up to 100", "02-11-2026", "13-11-2026"};
        for (int k = 0; k < keys.length; k++) {
            // The key is the failure message, so a failing assertion names the missing or wrong
            // extra.
            assertEquals(keys[k], values[k], next.getStringExtra(keys[k]));
        }
    }

    @Test
    public void aRowOpensItsEditAndItsDetails() throws Exception {
        ListView list = open();
        // Reads started activities from the application's shadow. The record is cleared first, so
        // only starts made by the taps below are read.
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        started.clearNextStartedActivities();
        // The edit button opens EditSchedule for row 0.
        row(list, 0).findViewById(R.id.btn_edit).performClick();
        assertOpened(EditSchedule.class, started.getNextStartedActivity());
        // Tapping the card opens showScheduleData with the same extras.
        row(list, 0).findViewById(R.id.card_view).performClick();
        assertOpened(showScheduleData.class, started.getNextStartedActivity());
    }
}

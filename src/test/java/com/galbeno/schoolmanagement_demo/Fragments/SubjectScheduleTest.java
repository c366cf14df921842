/*
 * Tests the lesson schedule form. Choosing class, section and subject fills in the teacher, and a
 * chapter with two picked dates is saved and later shown as pending. Missing fields are refused in
 * order, an empty section reply leaves only the placeholder, and leaving before the save reply
 * does not crash. Date fields are set through their picker dialogs, and the expected text is
 * computed from the same Calendar.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import webservice.WebService;

public class SubjectScheduleTest extends StandInTest {

    /**
     * Opens a child entry of the LessonPlann drawer group by its label.
     */
    private static Fragment open(DrawerActivity drawer, String child) {
        return openDrawerEntry(drawer, drawer.getString(R.string.LessonPlann), child);
    }

    /** Standard First, section A, subject Maths. */
    private static void chooseMaths(Fragment screen) throws Exception {
        // Each pick depends on the one before it, since sections and subjects follow the chosen
        // class; the subject list must then hold the placeholder and two subjects, in that order.
        pick((Spinner) screen.getView().findViewById(R.id.sp_class), 1);
        pick((Spinner) screen.getView().findViewById(R.id.sp_section), 1);
        Spinner subjects = screen.getView().findViewById(R.id.sp_subject);
        pick(subjects, 1);
        assertEquals(Arrays.asList("Select Subject", "Maths", "English"), Arrays.asList(
                subjects.getAdapter().getItem(0), subjects.getAdapter().getItem(1), subjects.getAdapter().getItem(2)));
    }

    /** Taps a date field and sets the day that many days ahead in its picker; answers the text expected. */
    private static String pickDate(EditText field, int daysAhead) {
        // Calendar.add rolls over month and year ends, so seven days ahead of a month's last day
        // lands in the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        field.performClick();
        // The click must show a DatePickerDialog as the newest dialog; otherwise the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the field before the caller reads it.
        ShadowLooper.idleMainLooper();
        // This dd-MM-yyyy text is what the field, the stored row and the list must show.
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    @Test
    public void aChapterWithItsDatesIsSavedAndListed() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = open(drawer, "Subject Schedule");
        chooseMaths(screen);
        // The teacher name must already be filled in once the subject is picked.
        assertEquals("Ravi Kumar", text(screen.getView(), R.id.tv_teacherName));

        final EditText chapter = screen.getView().findViewById(R.id.et_chapter);
        chapter.setText("Multiplication");
        String from = pickDate((EditText) screen.getView().findViewById(R.id.et_startdate), 7);
        String to = pickDate((EditText) screen.getView().findViewById(R.id.et_enddate), 14);
        screen.getView().findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Schedule Created ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", chapter.getText().toString());

        // With CONCAT_WS a NULL argument is skipped, so the trailing "|" means t_to holds an empty
        // string; standard, section, subject and teacher ids must all be 1.
        assertEquals("1|1|1|1|" + from + "|" + to + "|", web.value("SELECT CONCAT_WS('|', standard_id, section_id, subject_id,"
                + " teacher_id, from_date, to_date, t_to) FROM lesson_schedules WHERE chapter = ?", "Multiplication"));

        final ListView list = open(drawer, "View Schedule").getView().findViewById(R.id.listview);
        waitUntil(() -> column(list, R.id.tv_chapter).contains("Multiplication"));
        int i = column(list, R.id.tv_chapter).indexOf("Multiplication");
        assertEquals(from, text(row(list, i), R.id.tv_fromdate));
        assertEquals(to, text(row(list, i), R.id.tv_todate));
        // A newly saved schedule must show the status text Pending.
        assertEquals("Pending", text(row(list, i), R.id.tv_approval));
    }

    @Test
    public void aMissingFieldIsRefusedWithItsMessage() throws Exception {
        Fragment screen = open(startDrawer(), "Subject Schedule");
        // Index 0 is the class placeholder, so submit stops at the class check and shows a toast.
        pick((Spinner) screen.getView().findViewById(R.id.sp_class), 0);
        screen.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());

        chooseMaths(screen);
        EditText chapter = screen.getView().findViewById(R.id.et_chapter);
        screen.getView().findViewById(R.id.btn_submit).performClick();
        // Checks run in order, so an empty chapter is reported before the dates, and no row is
        // stored.
        assertEquals("Not empty", chapter.getError().toString());
        chapter.setText("Division");
        screen.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Date", ((EditText) screen.getView().findViewById(R.id.et_startdate)).getError().toString());
        assertEquals("0", web.value("SELECT COUNT(*) FROM lesson_schedules WHERE chapter = ?", "Division"));
    }

    @Test
    public void aStandardWithNoSectionsLeavesOnlyThePlaceholder() throws Exception {
        Fragment screen = open(startDrawer(), "Subject Schedule");
        final Spinner sections = screen.getView().findViewById(R.id.sp_section);
        pick((Spinner) screen.getView().findViewById(R.id.sp_class), 1);
        pick(sections, 1);
        // on() swaps the getSections.php answer for an empty section_details array and returns the
        // original endpoint, which finally restores for later tests.
        WebService.Endpoint real = web.on("getSections.php", form -> WebService.wrap("section_details", new JSONArray()));
        try {
            pick((Spinner) screen.getView().findViewById(R.id.sp_class), 2);
            // A count of 1 means only the placeholder remains, so the sections loaded for the
            // first class must be cleared when the class changes.
            waitUntil(() -> sections.getAdapter().getCount() == 1);
        } finally {
            web.on("getSections.php", real);
        }
    }

    @Test
    public void leavingBeforeTheScheduleIsSavedDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // Fills in the whole form so that the submit actually reaches insertSchedule.php before
        // the screen is left.
        leaveBeforeReply(drawer, "insertSchedule.php", false, () -> {
            Fragment screen = open(drawer, "Subject Schedule");
            chooseMaths(screen);
            ((EditText) screen.getView().findViewById(R.id.et_chapter)).setText("Fractions");
            pickDate((EditText) screen.getView().findViewById(R.id.et_startdate), 7);
            pickDate((EditText) screen.getView().findViewById(R.id.et_enddate), 14);
            screen.getView().findViewById(R.id.btn_submit).performClick();
        });
    }
}

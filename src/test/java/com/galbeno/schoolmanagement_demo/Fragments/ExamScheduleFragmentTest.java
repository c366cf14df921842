/*
 * Drives the exam-schedule screens inside the drawer activity. One test fills in the exam type and
 * both dates, saves, and checks three things: the confirmation dialog, the stored row and the new
 * entry in the list screen. The other test presses create while fields are still empty, filling
 * them one at a time, and checks each refusal in turn. Both tests start from a fresh drawer and
 * reach their screens through the Examtype drawer group.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ExamScheduleFragmentTest extends StandInTest {

    /**
     * Reaches the create screen through the Examtype group's child entry and returns the
     * fragment's root view, on which every field lookup below runs.
     */
    private static View open(DrawerActivity drawer) {
        return openDrawerEntry(drawer, drawer.getString(R.string.Examtype), "Exam Schedule").getView();
    }

    @Test
    public void anExamIsSavedAndListed() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = open(drawer);
        ((EditText) screen.findViewById(R.id.et_examtype)).setText("Unit Test");
        // The strings returned for the one-day and three-day picks are the exact values that the
        // database row and the list row must match.
        String from = Calendars.pickDate(screen.findViewById(R.id.et_form_date), 1);
        String to = Calendars.pickDate(screen.findViewById(R.id.et_to_date), 3);
        screen.findViewById(R.id.btn_create).performClick();
        // The dialog appears only after the save reply, so the test waits for its message view
        // before reading it; reading earlier could find no dialog or an older one.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("Exam added successfully!", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_msg));
        assertEquals("1", web.value("SELECT COUNT(*) FROM exam_types WHERE exam_name = ? AND fromdate = ? AND todate = ?",
                "Unit Test", from, to));

        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.Examtype), "View Exam Schedule")
                .getView().findViewById(R.id.lv_listview);
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Each row is turned into "name: dates" text so the check ignores position, since the list
        // may also hold other exams.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.txtExamName) + ": " + text(row, R.id.txtExamDates));
        }
        assertTrue(rows.toString(), rows.contains("Unit Test: " + from + " to " + to));
    }

    @Test
    public void aMissingFieldIsRefused() throws Exception {
        View screen = open(startDrawer());
        View create = screen.findViewById(R.id.btn_create);
        // Each click stops at the first empty field, so the error moves from the type field to the
        // from-date field and then to the to-date field as each earlier field is filled.
        create.performClick();
        assertEquals("not empty", ((EditText) screen.findViewById(R.id.et_examtype)).getError());
        ((EditText) screen.findViewById(R.id.et_examtype)).setText("Unit Test");
        create.performClick();
        assertEquals("not empty", ((EditText) screen.findViewById(R.id.et_form_date)).getError());
        Calendars.pickDate(screen.findViewById(R.id.et_form_date), 1);
        create.performClick();
        assertEquals("not empty", ((EditText) screen.findViewById(R.id.et_to_date)).getError());
    }
}

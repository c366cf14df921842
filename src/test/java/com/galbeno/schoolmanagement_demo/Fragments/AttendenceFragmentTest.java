/*
 * Drives the attendance screen like a user: it picks a standard and a section from their spinners,
 * sets the day through the date field's picker, then checks the student rows in the list. The list
 * only gets an adapter after the day is set and the server has answered, so the test waits for
 * that before asserting.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AttendenceFragmentTest extends StandInTest {

    @Test
    public void showsEachStudentsAttendanceForTheDay() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.Attendence), null);
        final Spinner standard = screen.getView().findViewById(R.id.sp_standard);
        final Spinner section = screen.getView().findViewById(R.id.sp_section);
        final ListView list = screen.getView().findViewById(R.id.listview);
        pick(standard, 1); // First
        pick(section, 1); // A

        EditText date = screen.getView().findViewById(R.id.et_date);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 11 here is December and the field is expected to
        // show month 12.
        picker.updateDate(2026, 11, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("2026-12-14", date.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals("Asha Patil", text(first, R.id.tv_studentname));
        // The first row's status must equal what student_attendance holds for stud_id 1 on the
        // picked day, and the second row is expected to read Absent.
        assertEquals(web.value("SELECT status FROM student_attendance WHERE stud_id = ? AND att_date = ?", "1", "2026-12-14"),
                text(first, R.id.tv_status));
        assertEquals("Rohan Joshi", text(second, R.id.tv_studentname));
        assertEquals("Absent", text(second, R.id.tv_status));
    }
}

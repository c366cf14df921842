/*
 * Opens Employee Reporting Time, picks teacher 2 and November 2026, and checks each listed day
 * against teacher_attendance. For each day it checks the date, the in and out times and the status
 * colour set by late_status, and then it checks the present and late totals.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TeacherReportingFragmentTest extends StandInTest {

    @Test
    public void showsEachDaysReportingTimeAndLateStatus() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.EmpManagement), "Employee Reporting Time").getView();
        final Spinner teacher = screen.findViewById(R.id.sp_teacher);
        final ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> teacher.getAdapter() != null);
        assertEquals("Meena Shah", teacher.getAdapter().getItem(2));
        pick(teacher, 2);
        EditText month = screen.findViewById(R.id.et_date);
        month.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter() != null);
        // The month field shows the picked month as a short month name and the year.
        assertEquals("Nov-2026", month.getText().toString());

        // COALESCE turns a missing out_time into '-', the text that the row must show for it.
        JSONArray days = web.rows("SELECT in_date, in_time, COALESCE(out_time, '-') AS out_time, late_status FROM teacher_attendance"
                + " WHERE teacher_id = ? AND in_date BETWEEN ? AND ? ORDER BY in_date", "2", "2026-11-01", "2026-11-30");
        assertEquals(days.length(), list.getAdapter().getCount());
        int late = 0;
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            View row = row(list, i);
            assertEquals(day.getString("in_date"), text(row, R.id.cdate));
            assertEquals(day.getString("in_time"), text(row, R.id.intime));
            assertEquals(day.getString("out_time"), text(row, R.id.outtime));
            String status = day.getString("late_status");
            // late_status 1 maps to R.color.bar, 2 to R.color.black and anything else to green.
            // The date is the assertion message, so a failure names the day.
            int colour = status.equals("1") ? R.color.bar : status.equals("2") ? R.color.black : R.color.green;
            assertEquals(day.getString("in_date"), drawer.getResources().getColor(colour),
                    ((ColorDrawable) row.findViewById(R.id.cstattus).getBackground()).getColor());
            // Any status other than 0 counts as late, so both the late day and the very late day
            // add 1.
            late += status.equals("0") ? 0 : 1;
        }
        assertEquals(2, late); // one late, one very late
        assertEquals("-", text(row(list, days.length() - 1), R.id.outtime)); // the last day has no out time
        // Present days are the count of attendance rows in the month, so the last day, which has
        // no out time, still counts.
        assertEquals(String.valueOf(days.length()), text(screen, R.id.prentday));
        assertEquals(String.valueOf(late), text(screen, R.id.lateday));
    }
}

package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class TeacherPaymentFragmentTest extends StandInTest {

    @Test
    public void showsTheMonthsSalaryFromTheAttendanceDays() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.EmpManagement), "Employee Salary").getView();
        final Spinner teacher = screen.findViewById(R.id.sp_teacher);
        final ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> teacher.getAdapter() != null);
        assertEquals("Meena Shah", teacher.getAdapter().getItem(2));
        pick(teacher, 2);
        screen.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter() != null);

        // November 2026 from the seed: the days worked, and the working days (not Sundays or holidays)
        int worked = Integer.parseInt(web.value("SELECT COUNT(*) FROM teacher_attendance WHERE teacher_id = ? AND in_date BETWEEN ? AND ?",
                "2", "2026-11-01", "2026-11-30"));
        String holidays = web.rows("SELECT holiday FROM holidays").toString();
        int working = 0;
        for (LocalDate day = LocalDate.of(2026, 11, 1); day.getMonthValue() == 11; day = day.plusDays(1)) {
            working += day.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(day.toString()) ? 0 : 1;
        }
        int absent = working - worked;
        assertEquals(2, absent);
        int salary = Integer.parseInt(web.value("SELECT total_salary FROM teacher_salaries WHERE teacher_id = ?", "2"));

        assertEquals(30, list.getAdapter().getCount());
        assertEquals(String.valueOf(worked), text(screen, R.id.prentday));
        assertEquals(String.valueOf(absent), text(screen, R.id.absentday));
        assertEquals("Total Salary: " + salary, text(screen, R.id.tv_total_salary));
        assertEquals("Paid Salary: " + Math.round(salary * (30 - absent) / 30.0), text(screen, R.id.tv_paid_salary));
    }
}

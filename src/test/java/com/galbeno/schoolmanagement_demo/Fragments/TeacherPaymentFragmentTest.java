/*
 * Exercises the Employee Salary screen. After a teacher is picked in sp_teacher and a month in the
 * et_date picker, the screen lists that month's attendance with present, absent and salary
 * figures. The first test recomputes these figures from the attendance, holidays and salary
 * tables. pickMonth and showMeenaShahsNovember repeat the picking steps for the later tests, which
 * swap an endpoint or change a table and undo the change in finally.
 */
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import webservice.WebService;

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
        // DatePicker months are 0-based, so 10 is November 2026.
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter() != null);

        // November 2026 from the seed: the days worked, and the working days (not Sundays or holidays)
        int worked = Integer.parseInt(web.value("SELECT COUNT(*) FROM teacher_attendance WHERE teacher_id = ? AND in_date BETWEEN ? AND ?",
                "2", "2026-11-01", "2026-11-30"));
        // The holiday rows come back as one JSON text, and each day's ISO form, for example
        // 2026-11-12, is searched for in it with contains, so holidays must appear in that form.
        String holidays = web.rows("SELECT holiday FROM holidays").toString();
        int working = 0;
        // A working day is any November day that is neither a Sunday nor a listed holiday.
        // November 2026 has five Sundays (1, 8, 15, 22 and 29), which leaves 25 days before
        // holidays are removed.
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
        // Each absent day takes a thirtieth off the total, and the result is rounded. With 2
        // absent days and a total of 30000, 30000 * 28 / 30.0 gives 28000.
        assertEquals("Paid Salary: " + Math.round(salary * (30 - absent) / 30.0), text(screen, R.id.tv_paid_salary));
    }

    /** Picks the 20th of a month (0-based) of 2026 in the month field's date picker. */
    private static void pickMonth(View screen, int month) {
        screen.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, month, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the picker's button posted before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Opens Employee Salary and shows Meena Shah's November; answers the screen. */
    private static View showMeenaShahsNovember() throws Exception {
        DrawerActivity drawer = startDrawer();
        View screen = openDrawerEntry(drawer, drawer.getString(R.string.EmpManagement), "Employee Salary").getView();
        final ListView list = screen.findViewById(R.id.listview);
        pick((Spinner) screen.findViewById(R.id.sp_teacher), 2); // Meena Shah
        pickMonth(screen, 10);
        waitUntil(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void aMonthThatFailsToLoadLeavesNoRowsBehind() throws Exception {
        View screen = showMeenaShahsNovember();
        ListView list = screen.findViewById(R.id.listview);
        // Every attendance call now throws until the finally block restores the previous endpoint.
        WebService.Endpoint real = web.on("getTecharAttendece.php", form -> {
            throw new IllegalStateException("the stand-in fails on purpose");
        });
        try {
            pickMonth(screen, 9);
            waitUntil(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            web.on("getTecharAttendece.php", real);
        }
        // A ListView takes its count from the adapter during layout, so a layout pass is forced
        // first. A count of zero then shows that the rows shown earlier were cleared when the
        // later month failed to load.
        list.layout(0, 0, 480, 800); // as the next frame does
        assertEquals(0, list.getCount());
    }

    @Test
    public void holidaysLowerTheAbsentDaysOnlyWhereTheyWereCounted() throws Exception {
        // a holiday on a Sunday, and one on a day Meena Shah came in
        web.update("INSERT INTO holidays VALUES (DATE '2026-11-08', 'Sunday fair'), (DATE '2026-11-12', 'Sports day')");
        try {
            View screen = showMeenaShahsNovember();
            // The 8th is a Sunday and already outside the working days, and the comment above says
            // teacher 2 came in on the 12th. Working days minus worked days would then give 1, so
            // the expected 2 shows that a holiday lowers absences only on days that had counted as
            // absent.
            assertEquals("2", text(screen, R.id.absentday)); // 24 and 25 November
        } finally {
            web.update("DELETE FROM holidays WHERE holiday IN (DATE '2026-11-08', DATE '2026-11-12')");
        }
    }

    @Test
    public void aTeacherWithNoSalaryOnFileShowsNoSalary() throws Exception {
        View screen = showMeenaShahsNovember();
        final ListView list = screen.findViewById(R.id.listview);
        // Teacher 1's salary row is removed after teacher 2's figures are on screen, so the empty
        // texts below also show that the earlier salary lines were cleared.
        web.update("DELETE FROM teacher_salaries WHERE teacher_id = ?", "1");
        try {
            pick((Spinner) screen.findViewById(R.id.sp_teacher), 1); // Ravi Kumar, the same month
            waitUntil(() -> list.getAdapter() != null);
            assertEquals("", text(screen, R.id.tv_total_salary));
            assertEquals("", text(screen, R.id.tv_paid_salary));
        } finally {
            web.update("INSERT INTO teacher_salaries VALUES ('1', '30000', '30000')");
        }
    }

    @Test
    public void leavingBeforeTheMonthFailsToLoadDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        // leaveBeforeReply is given the attendance endpoint and the steps up to picking a month;
        // the test passes if these finish without an exception.
        leaveBeforeReply(drawer, "getTecharAttendece.php", true, () -> {
            View screen = openDrawerEntry(drawer, drawer.getString(R.string.EmpManagement), "Employee Salary").getView();
            pick((Spinner) screen.findViewById(R.id.sp_teacher), 2);
            pickMonth(screen, 10);
        });
    }
}

// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.YearMonth;

/** The stand-in's endpoints for tests and marks, staff messages, pay, reporting time and leave. */
final class StaffEndpoints {
    /** The days (dt) of the month starting at the first parameter (yyyy-MM-01), up to today; takes it twice. */
    private static final String MONTH_DAYS = "(SELECT dt FROM (SELECT DATEADD(DAY, r.n, CAST(? AS DATE)) AS dt FROM SYSTEM_RANGE(0, 30) r(n)) x"
            + " WHERE dt < DATEADD(MONTH, 1, CAST(? AS DATE)) AND dt <= CURRENT_DATE) d";

    private StaffEndpoints() {
    }

    static void register(WebService ws) {
        ws.on("getTeacherLeave.php", f -> WebService.wrap("teacher_leave",
                ws.rows("SELECT l.leave_id, l.leave_title, l.leave_description, l.from_date, l.to_date, l.teacher_id, l.status,"
                        + " t.teacher_full_name, t.mobile_no, t.gender, t.image, t.address"
                        + " FROM teacher_leaves l JOIN teachers t ON t.teacher_id = l.teacher_id WHERE l.status = ? ORDER BY l.leave_id",
                        f.get("status"))));
        ws.on("approvedLeave.php", f -> WebService.success(
                ws.update("UPDATE teacher_leaves SET status = ? WHERE leave_id = ?", f.get("status"), f.get("leaveid"))));

        // Tests and marks
        ws.on("getStudent.php", f -> WebService.wrap("studnet_details",
                ws.rows("SELECT CONCAT(first_name, ' ', last_name) AS \"NAME\", stud_id FROM students"
                        + " WHERE standard_id = ? AND section_id = ? ORDER BY roll_no", f.get("standard_id"), f.get("section_id"))));
        ws.on("getTestDetails.php", f -> WebService.wrap("test_details",
                ws.rows("SELECT test_id, test_title, subject_name AS \"SUBJECT\", test_date, maximum_marks AS \"Maximum_Marks\","
                        + " standard_id, standard, section_id, section_name, teacher_id, teacher_name FROM test_list"
                        + " WHERE standard_id = ? AND section_id = ? ORDER BY test_date, test_id", f.get("standard_id"), f.get("section_id"))));
        ws.on("getTestDetailsByStudent.php", f -> WebService.wrap("test_details",
                ws.rows("SELECT m.mark_id, l.teacher_id, l.teacher_name, l.subject_name AS \"SUBJECT\", l.test_id, l.test_title,"
                        + " l.standard_id, l.standard, l.section_id, l.section_name, m.student_id,"
                        + " CONCAT(s.first_name, ' ', s.last_name) AS student_name, m.mark, l.maximum_marks AS \"Maximum_Marks\", l.test_date"
                        + " FROM test_marks m JOIN test_list l ON l.test_id = m.test_id JOIN students s ON s.stud_id = m.student_id"
                        + " WHERE m.student_id = ? ORDER BY l.test_date, l.test_id", f.get("student_id"))));
        // Every student of the class, with the mark for the test where there is one.
        ws.on("getStudentMarks.php", f -> WebService.wrap("student_details",
                ws.rows("SELECT m.mark_id, s.stud_id AS student_id, CONCAT(s.first_name, ' ', s.last_name) AS student_name, m.mark, s.roll_no"
                        + " FROM students s LEFT JOIN test_marks m ON m.student_id = s.stud_id AND m.test_id = ?"
                        + " WHERE s.standard_id = ? AND s.section_id = ? ORDER BY s.roll_no", f.get("test_id"), f.get("std_id"), f.get("sec_id"))));

        // Staff messages
        ws.on("getTeacherListTypeWise.php", f -> WebService.wrap("teacher_details",
                ws.rows("SELECT teacher_full_name, teacher_id FROM teachers WHERE LOWER(staff_type) = ? ORDER BY teacher_id", f.get("types"))));
        // A message with no text is refused.
        ws.on("sendStaffMessages.php", f -> WebService.success(f.get("message").trim().isEmpty() ? 0 :
                ws.update("INSERT INTO staff_messages (teacher_id, staff_type, messages, create_date_time)"
                        + " VALUES (?, ?, ?, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'))",
                        f.get("teacher_id"), f.get("staaftype"), f.get("message"))));
        ws.on("getStaffMessageData.php", f -> WebService.wrap("message_details",
                ws.rows("SELECT m.create_date_time, m.messages, m.srno, m.staff_type, t.teacher_full_name, m.teacher_id"
                        + " FROM staff_messages m LEFT JOIN teachers t ON t.teacher_id = m.teacher_id"
                        + " WHERE m.staff_type = ? ORDER BY m.create_date_time DESC", f.get("type"))));

        // Teacher-parent messages
        ws.on("getMessgaeInfo.php", f -> WebService.wrap("messges_info",
                ws.rows("SELECT DISTINCT m.teacher_id AS teacherid, t.teacher_full_name AS teachername, m.parent_id AS parentid,"
                        + " s.parent_name AS parentname, m.student_id AS studentid, CONCAT(s.first_name, ' ', s.last_name) AS studentname"
                        + " FROM teacher_messages m JOIN teachers t ON t.teacher_id = m.teacher_id JOIN students s ON s.stud_id = m.student_id"
                        + " ORDER BY teacherid, studentid")));
        ws.on("getMessagesAll.php", f -> WebService.wrap("messges_info",
                ws.rows("SELECT created_on, message FROM teacher_messages WHERE teacher_id = ? AND parent_id = ? AND student_id = ?"
                        + " ORDER BY created_on", f.get("teacherid"), f.get("parentid"), f.get("studentid"))));

        // Pay and reporting time; strdt is the first day of the month
        ws.on("getTeacherListForPayment.php", f -> WebService.wrap("teacher_details",
                ws.rows("SELECT teacher_full_name AS teacher_name, teacher_id FROM teachers ORDER BY teacher_id")));
        ws.on("getTecharAttendece.php", f -> {
            String month = f.get("strdt"), teacher = f.get("teacherid");
            JSONArray salary = ws.rows("SELECT total_salary, deduct_salary FROM teacher_salaries WHERE teacher_id = ?", teacher);
            JSONArray holidays = ws.rows("SELECT holiday FROM holidays WHERE holiday >= CAST(? AS DATE)"
                    + " AND holiday < DATEADD(MONTH, 1, CAST(? AS DATE)) ORDER BY holiday", month, month);
            // Every day of the month up to today: present where the teacher reported
            JSONArray days = ws.rows("SELECT CASE WHEN a.in_date IS NULL THEN 'Absent' ELSE 'Present' END AS status,"
                    + " d.dt AS cdate, DAYNAME(d.dt) AS cday FROM " + MONTH_DAYS
                    + " LEFT JOIN teacher_attendance a ON a.in_date = d.dt AND a.teacher_id = ? ORDER BY d.dt", month, month, teacher);
            JSONArray reported = reported(ws, teacher, month);
            // A month the teacher reported in is paid from its attendance: the salary less a day's
            // pay (salary / days in the month) for each working day missed (Sundays and holidays are
            // not missed).
            JSONArray payment = new JSONArray();
            if (salary.length() > 0 && reported.length() > 0) {
                int absent = Integer.parseInt(ws.value("SELECT COUNT(*) FROM " + MONTH_DAYS + " WHERE DAYNAME(d.dt) <> 'Sunday'"
                        + " AND d.dt NOT IN (SELECT holiday FROM holidays)"
                        + " AND d.dt NOT IN (SELECT in_date FROM teacher_attendance WHERE teacher_id = ?)", month, month, teacher));
                int total = Integer.parseInt(salary.getJSONObject(0).getString("total_salary"));
                int length = YearMonth.parse(month.substring(0, 7)).lengthOfMonth();
                payment.put(new JSONObject().put("total_salary", String.valueOf(total))
                        .put("deduct_salary", String.valueOf(Math.round((double) total * (length - absent) / length))));
            }
            return new JSONObject().put("teacherattencde", days)
                    .put("successPayment", payment.length() > 0 ? "1" : "0").put("resultPayment", payment)
                    .put("successDef", salary.length() > 0 ? "1" : "0").put("resultDefPayment", salary)
                    .put("successHoliday", holidays.length() > 0 ? "1" : "0").put("resultHoliday", holidays)
                    .put("resultAttendece", reported).toString();
        });
        ws.on("emp_presntReport.php", f -> WebService.wrap("resultAttendece", reported(ws, f.get("teacherid"), f.get("strdt"))));
    }

    /** The days of the month starting at month (yyyy-MM-01) that the teacher reported, with the times. */
    private static JSONArray reported(WebService ws, String teacher, String month) throws Exception {
        JSONArray days = ws.rows("SELECT in_date, DAYNAME(in_date) AS cday, in_time, out_time, late_status FROM teacher_attendance"
                + " WHERE teacher_id = ? AND in_date >= CAST(? AS DATE) AND in_date < DATEADD(MONTH, 1, CAST(? AS DATE))"
                + " ORDER BY in_date", teacher, month, month);
        // A missing out time is answered as JSON null, as the service sends it
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("out_time").isEmpty()) {
                days.getJSONObject(i).put("out_time", JSONObject.NULL);
            }
        }
        return days;
    }
}

// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

/** The stand-in's endpoints for lesson planning (LessonPlanning_webservices). */
final class LessonEndpoints {
    private LessonEndpoints() {
    }

    /** A schedule with the names of its standard, section, subject and teacher. */
    private static final String SCHEDULES = "SELECT l.srno, l.teacher_id, t.teacher_full_name AS teacher_name, l.standard_id, st.standard,"
            + " l.section_id, se.section_name AS section, l.subject_id, su.subject_name, l.chapter, l.from_date, l.to_date,"
            + " l.status, l.t_from, l.t_to FROM lesson_schedules l LEFT JOIN teachers t ON t.teacher_id = l.teacher_id"
            + " LEFT JOIN standards st ON st.standard_id = l.standard_id LEFT JOIN sections se ON se.section_id = l.section_id"
            + " LEFT JOIN subjects su ON su.subject_id = l.subject_id";
    private static final String ONE_SUBJECT = " WHERE l.standard_id = ? AND l.section_id = ? AND l.subject_id = ?";

    static void register(WebService ws) {
        // getStandards.php and getSections.php answer as the SchoolMangment ones do.
        ws.on("getSubject.php", f -> WebService.wrap("subject_details",
                ws.rows("SELECT s.subject_name, s.subject_id, s.teacher_id, t.teacher_full_name AS teacher_name"
                        + " FROM subjects s LEFT JOIN teachers t ON t.teacher_id = s.teacher_id"
                        + " WHERE s.standard_id = ? AND s.section_id = ? ORDER BY s.subject_id", f.get("standard_id"), f.get("section_id"))));
        ws.on("insertSchedule.php", f -> WebService.success(
                ws.update("INSERT INTO lesson_schedules (standard_id, section_id, subject_id, teacher_id, chapter, from_date, to_date,"
                        + " status, t_from, t_to) VALUES (?, ?, ?, ?, ?, ?, ?, 'pending', '', '')", f.get("standard_id"),
                        f.get("section_id"), f.get("subject_id"), f.get("teacher_id"), f.get("chapter"), f.get("from_date"), f.get("to_date"))));
        ws.on("getAll_Schedule.php", f -> WebService.wrap("schedule_details",
                ws.rows(SCHEDULES + " ORDER BY l.srno")));
        ws.on("getAllSchedule.php", f -> WebService.wrap("schedule_details",
                ws.rows(SCHEDULES + ONE_SUBJECT + " ORDER BY l.srno", f.get("std_id"), f.get("sec_id"), f.get("sub_id"))));
        ws.on("getIncompleteData.php", f -> WebService.wrap("schedule_details",
                ws.rows(SCHEDULES + " WHERE l.t_to = '' ORDER BY l.srno")));
        ws.on("getScheduleDetails.php", f -> WebService.wrap("schedule_details",
                ws.rows(SCHEDULES + ONE_SUBJECT + " AND l.t_to = '' ORDER BY l.srno", f.get("std_id"), f.get("sec_id"), f.get("sub_id"))));
        ws.on("updateData.php", f -> WebService.success(
                ws.update("UPDATE lesson_schedules SET chapter = ?, from_date = ?, to_date = ? WHERE srno = ?",
                        f.get("chapter"), f.get("from_date"), f.get("to_date"), f.get("srno"))));
        ws.on("deleteData.php", f -> WebService.success(
                ws.update("DELETE FROM lesson_schedules WHERE srno = ?", f.get("srno"))));
        ws.on("teacher_reason.php", f -> WebService.wrap("schedule_details",
                ws.rows("SELECT id, msg, sendby FROM schedule_messages WHERE srno = ? ORDER BY id", f.get("srno"))));
        ws.on("schedule_msg.php", f -> WebService.success(
                ws.update("INSERT INTO schedule_messages (srno, teacher_id, msg, sendby) VALUES (?, ?, ?, ?)",
                        f.get("id"), f.get("tid"), f.get("msg"), f.get("sendby"))));
    }
}

package webservice;

/** The stand-in's endpoints for tests and marks, staff messages, pay, reporting time and leave. */
final class StaffEndpoints {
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
    }
}

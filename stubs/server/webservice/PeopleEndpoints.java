// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stand-in's endpoints for drivers, teachers, students and attendance. */
final class PeopleEndpoints {
    private PeopleEndpoints() {
    }

    static void register(WebService ws) {
        ws.on("getDriverDetails.php", f -> WebService.wrap("driver_info",
                ws.rows("SELECT driver_id, full_name, mobile, gender, email, address, adhar_card, license_no, firebase_token"
                        + " FROM drivers ORDER BY driver_id")));
        ws.on("getdriverLocation.php", f -> WebService.wrap("driver_loc",
                ws.rows("SELECT lat, lng AS \"long\", bus_no AS busno, status AS statuss FROM buses WHERE driver_id = ?",
                        f.get("driverid"))));
        ws.on("getTeacherDetails.php", f -> WebService.wrap("teacher_details",
                ws.rows("SELECT teacher_id, teacher_full_name, mobile_no, email_id, gender, address, image FROM teachers ORDER BY teacher_id")));
        ws.on("getTeacherAssignData.php", f -> {
            JSONArray rows = ws.rows("SELECT st.standard, se.section_name, su.subject_name FROM subjects su"
                    + " JOIN standards st ON st.standard_id = su.standard_id JOIN sections se ON se.section_id = su.section_id"
                    + " WHERE su.teacher_id = ? ORDER BY su.subject_id", f.get("teacher_id"));
            return new JSONObject().put("success", rows.length() > 0 ? "1" : "0").put("teacher_info", rows).toString();
        });
        ws.on("getStudentData.php", f -> WebService.wrap("studnet_details",
                ws.rows("SELECT s.stud_id, CONCAT(s.first_name, ' ', s.last_name) AS \"NAME\", s.roll_no, s.gender, s.dob AS date_of_birth,"
                        + " st.standard, se.section_name AS section, s.image AS student_image, s.parent_name, s.parent_mobile AS mobile,"
                        + " s.alternate_mobile, s.parent_email AS e_mail, s.address"
                        + " FROM students s JOIN standards st ON st.standard_id = s.standard_id JOIN sections se ON se.section_id = s.section_id"
                        + " WHERE s.standard_id = ? AND s.section_id = ? ORDER BY CAST(s.roll_no AS INT)",
                        f.get("standard_id"), f.get("section_id"))));
        ws.on("getAttendance.php", f -> WebService.wrap("studnet_details",
                ws.rows("SELECT s.stud_id, CONCAT(s.first_name, ' ', s.last_name) AS \"NAME\", s.roll_no, a.status"
                        + " FROM students s JOIN student_attendance a ON a.stud_id = s.stud_id"
                        + " WHERE s.standard_id = ? AND s.section_id = ? AND a.att_date = ? ORDER BY CAST(s.roll_no AS INT)",
                        f.get("standard_id"), f.get("section_id"), f.get("strdt"))));
    }
}

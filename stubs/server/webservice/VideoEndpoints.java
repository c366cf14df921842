// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Map;

/** The stand-in's endpoints for teacher videos and assignments. */
final class VideoEndpoints {
    private VideoEndpoints() {
    }

    /** A video under the keys of the video list and of the day list (its id is also "imgUrl"). */
    private static final String VIDEOS = "SELECT v.video_id AS assignment_id, v.video_date AS assignment_date,"
            + " v.video_title AS assignment_title, v.video_detail AS assignment_detail, v.video_url, v.video_url AS \"imgUrl\","
            + " '' AS \"imgUrlOne\", '' AS \"imgUrlTwo\", '' AS \"assignment_imageOne\", '' AS \"assignment_imageTwo\","
            + " v.teacher_id, COALESCE(t.teacher_full_name, v.teacher_name) AS teacher_name, v.subject_id, sub.subject_name,"
            + " v.standard_id, COALESCE(st.standard, v.standard_id) AS standard, v.section_id, sec.section_name,"
            + " sec.section_name AS section"
            + " FROM videos v LEFT JOIN teachers t ON t.teacher_id = v.teacher_id LEFT JOIN subjects sub ON sub.subject_id = v.subject_id"
            + " LEFT JOIN standards st ON st.standard_id = v.standard_id LEFT JOIN sections sec ON sec.section_id = v.section_id";

    /** An assignment under the keys ViewAssignmentActivity reads. */
    private static final String ASSIGNMENTS = "SELECT a.assignment_id, a.assignment_date, a.assignment_title, a.assignment_detail,"
            + " a.image AS \"imgUrl\", a.image_one AS \"imgUrlOne\", a.file_name AS \"imgUrlTwo\", sub.teacher_id,"
            + " t.teacher_full_name AS teacher_name, sub.subject_name, sub.standard_id, st.standard, sub.section_id,"
            + " sec.section_name AS section"
            + " FROM assignments a JOIN subjects sub ON sub.subject_id = a.subject_id JOIN teachers t ON t.teacher_id = sub.teacher_id"
            + " JOIN standards st ON st.standard_id = sub.standard_id JOIN sections sec ON sec.section_id = sub.section_id";

    static void register(WebService ws) {
        ws.on("uploadvideofast.php", f -> {
            try {
                return WebService.success(ws.update(
                        "INSERT INTO videos (teacher_id, teacher_name, standard_id, section_id, subject_id, video_date, video_title, video_detail, video_url)"
                                + " VALUES ('0', ?, ?, '0', '0', ?, ?, ?, ?)", f.get("teacher_name"), f.get("std_id"), f.get("notice_date"),
                        f.get("assignment_title"), f.get("assignment_detail"), f.get("video_url")));
            } catch (SQLException refused) {
                // a row the table refuses (a title longer than its column) is not stored: "0"
                return WebService.success(0);
            }
        });
        ws.on("SendSchoolVideoNotification.php", f -> WebService.success(ws.update(
                "INSERT INTO video_notifications (std_id, title) VALUES (?, ?)", f.get("std_id"), f.get("assignment_title"))));
        // The app always posts teacher_id "1" here: the list is every video of the school.
        ws.on("getVideoList.php", f -> WebService.wrap("assignment_details",
                ws.rows(VIDEOS + " ORDER BY v.video_date DESC, v.video_id DESC")));
        ws.on("delete_video.php", f -> WebService.success(ws.update("DELETE FROM videos WHERE video_id = ?", f.get("assignment_id"))));
        ws.on("getVideoDetails.php", f -> calendar(ws, VIDEOS, f));
        ws.on("getAssignmentDetails.php", f -> calendar(ws, ASSIGNMENTS, f));
        ws.on("getStudentVideoView.php", f -> viewers(ws, "video", "assignment_id", f.get("assignment_id")));
        ws.on("getStudentAssignmentView.php", f -> viewers(ws, "assignment", "assignment_id", f.get("assignment_id")));
        ws.on("getStudentNoticeView.php", f -> viewers(ws, "notice", "notice_id", f.get("notice_id")));
    }

    /**
     * What a calendar screen reads: the rows of a teacher, or of a standard and a section ("0" for
     * any; a video for "All" standards or a whole standard counts for each), and their days.
     */
    private static String calendar(WebService ws, String select, Map<String, String> f) throws Exception {
        String from = " FROM (" + select + ") x WHERE (? = '0' OR teacher_id = ?) AND (? = '0' OR standard_id IN (?, 'All'))"
                + " AND (? = '0' OR section_id IN (?, '0'))";
        Object[] args = {f.get("teacher_id"), f.get("teacher_id"), f.get("standard_id"), f.get("standard_id"),
                f.get("section_id"), f.get("section_id")};
        JSONArray info = ws.rows("SELECT *" + from + " ORDER BY assignment_date, assignment_id", args);
        return new JSONObject().put("success", info.length() > 0 ? "1" : "0").put("assignment_info", info)
                .put("assignment_date", ws.rows("SELECT DISTINCT assignment_date AS subject_date" + from, args)).toString();
    }

    /** The students who viewed one item, under "viewvideo", each with the item's id under key. */
    private static String viewers(WebService ws, String kind, String key, String id) throws Exception {
        JSONArray rows = ws.rows("SELECT v.item_id AS \"" + key + "\", CONCAT(s.first_name, ' ', s.last_name) AS student_name"
                + " FROM viewers v JOIN students s ON s.stud_id = v.stud_id WHERE v.kind = ? AND v.item_id = ? ORDER BY s.stud_id", kind, id);
        return new JSONObject().put("success", rows.length() > 0 ? "1" : "0").put("viewvideo", rows).toString();
    }
}

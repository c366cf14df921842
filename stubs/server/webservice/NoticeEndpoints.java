// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import java.util.Map;

/** The stand-in's endpoints for school and teacher notices. */
final class NoticeEndpoints {
    private static final String SCHOOL_IMAGES = "Android_Webservices/SchoolMangment/notice_images/";

    private NoticeEndpoints() {
    }

    static void register(WebService ws) {
        ws.on("getSchoolNoticsData.php", f -> WebService.wrap("teacher_notics",
                ws.rows("SELECT notice_id, title, notice_created_date, standard_id, standard, description, notice_date, notice_image,"
                        + " notice_imageOne AS \"notice_imageOne\", notice_imageTwo AS \"notice_imageTwo\""
                        + " FROM school_notices ORDER BY notice_date, notice_id")));
        ws.on("addSchoolnoticefast.php", f -> addSchoolNotice(ws, f));
        ws.on("SendSchoolNoticeNotification.php", f -> WebService.success(
                ws.update("INSERT INTO school_notice_notifications (std_id, title) VALUES (?, ?)", f.get("std_id"), f.get("title"))));
        ws.on("deleteNoticeDetails.php", f -> WebService.success(
                ws.update("DELETE FROM school_notices WHERE title = ? AND description = ? AND notice_date = ?",
                        f.get("title"), f.get("description"), f.get("notice_date"))));
        // noticetype "teacher": check_id is a teacher; otherwise (the standard-wise screen sends "12")
        // check_id is a standard and sec_id its section.
        ws.on("getNoticeData.php", f -> "teacher".equals(f.get("noticetype"))
                ? teacherNotices(ws, "n.teacher_id = ?", f.get("check_id"))
                : teacherNotices(ws, "n.standard_id = ? AND n.section_id = ?", f.get("check_id"), f.get("sec_id")));
    }

    /** Stores the notice, then its uploaded images as sn{id}.png, sn{id}_1.png and sn{id}_2.png. */
    private static String addSchoolNotice(WebService ws, Map<String, String> f) throws Exception {
        ws.update("INSERT INTO school_notices (title, description, notice_date, notice_created_date, standard_id, standard)"
                        + " VALUES (?, ?, ?, FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), ?, ?)",
                f.get("title"), f.get("description"), f.get("notice_date"), f.get("std_id"), f.get("std_name"));
        String id = ws.value("SELECT MAX(notice_id) FROM school_notices");
        String[] names = {"", "", ""};
        String[] uploads = {f.get("encoded_string"), f.get("encoded_stringOne"), f.get("encoded_stringTwo")};
        for (int i = 0; i < uploads.length; i++) {
            if (uploads[i] != null && !uploads[i].isEmpty()) {
                names[i] = "sn" + id + (i == 0 ? "" : "_" + i) + ".png";
                ws.storeImage(SCHOOL_IMAGES + names[i], uploads[i]);
            }
        }
        return WebService.success(ws.update("UPDATE school_notices SET notice_image = ?, notice_imageOne = ?, notice_imageTwo = ?"
                + " WHERE notice_id = ?", names[0], names[1], names[2], id));
    }

    /** {"notice_details": the teacher notices that match where}, as both calendar screens read them. */
    private static String teacherNotices(WebService ws, String where, Object... args) throws Exception {
        return WebService.wrap("notice_details",
                ws.rows("SELECT n.standard_id, s.standard, c.section_name, n.section_id, n.notice_date, n.notice_title,"
                        + " n.notice_description, n.teacher_id, t.teacher_full_name AS teacher_name, n.teacher_notice_id,"
                        + " n.notice_image, n.notice_imageOne AS \"notice_imageOne\", n.notice_imageTwo AS \"notice_imageTwo\""
                        + " FROM teacher_notices n JOIN teachers t ON t.teacher_id = n.teacher_id"
                        + " JOIN standards s ON s.standard_id = n.standard_id JOIN sections c ON c.section_id = n.section_id"
                        + " WHERE " + where + " ORDER BY n.notice_date, n.teacher_notice_id", args));
    }
}

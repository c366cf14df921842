// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import org.json.JSONObject;

/** The stand-in's endpoints for the school code, the login, the update check and shared lists. */
final class SchoolEndpoints {
    private SchoolEndpoints() {
    }

    static void register(WebService ws) {
        ws.on("getAppurl.php", f -> WebService.wrap("baseurl",
                ws.rows("SELECT base_url FROM schools WHERE school_code = ?", f.get("schoolcode"))));
        ws.on("getLogin.php", f -> WebService.wrap("jsioninfo",
                ws.rows("SELECT school_id, school_name, school_address, website, principal_name, email_id, contact_no, school_image"
                        + " FROM schools WHERE admin_mobile = ? AND admin_password = ?", f.get("mobile"), f.get("password"))));
        ws.on("isUpdateAvail.php", f -> new JSONObject().put("versioncode",
                ws.value("SELECT versioncode FROM app_versions WHERE package = ?", f.get("appPackageName"))).toString());
        ws.on("getTeacherList.php", f -> WebService.wrap("teacher_details",
                ws.rows("SELECT teacher_full_name, teacher_id FROM teachers ORDER BY teacher_id")));
        ws.on("getStandards.php", f -> WebService.wrap("standard_details",
                ws.rows("SELECT standard, standard_id FROM standards ORDER BY standard_id")));
        ws.on("getSections.php", f -> WebService.wrap("section_details",
                ws.rows("SELECT section_name, section_id FROM sections WHERE standard_id = ? ORDER BY section_id", f.get("standard_id"))));
    }
}

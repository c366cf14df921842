// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The stand-in's endpoints for daily activity photos and videos. */
final class DailyEndpoints {
    /** Where the app loads activity photos from (ConnectionUtils.Activity_PATH). */
    static final String ACTIVITY_IMAGES = "Android_Webservices/Teacher/activity_images/";
    private static final String[] MEDIA = {"encoded_string", "encoded_stringOne", "encoded_stringTwo"};

    private DailyEndpoints() {
    }

    static void register(WebService ws) {
        ws.on("createActivity.php", f -> {
            String id = nextId(ws);
            String[] names = new String[MEDIA.length];
            for (int i = 0; i < MEDIA.length; i++) {
                String photo = f.getOrDefault(MEDIA[i], "");
                names[i] = photo.isEmpty() ? "" : "activity" + id + "_" + (i + 1) + ".png";
                if (!photo.isEmpty()) {
                    ws.storeImage(ACTIVITY_IMAGES + names[i], photo);
                }
            }
            return WebService.success(insert(ws, id, "photo", f, names));
        });
        ws.on("createActivityVideo.php", f -> WebService.success(insert(ws, nextId(ws), "video", f,
                new String[]{f.get(MEDIA[0]), f.get(MEDIA[1]), f.get(MEDIA[2])})));
        ws.on("dailyactivitynoti.php", f -> WebService.success(
                ws.update("INSERT INTO daily_activity_notifications VALUES (?)", f.get("event_title"))));
        ws.on("getActivityList.php", f -> WebService.wrap("event_details", list(ws, "photo", "image_name", f)));
        ws.on("getActivityVideoList.php", f -> WebService.wrap("event_details", list(ws, "video", "video_url", f)));
        ws.on("deleteActivity.php", f -> {
            // Its viewers go with it: a later activity may take the same id.
            ws.update("DELETE FROM daily_activity_views WHERE dailyactivity_id = ?", f.get("event_id"));
            return WebService.success(ws.update("DELETE FROM daily_activities WHERE eventid = ?", f.get("event_id")));
        });
        ws.on("getStudentDailyView.php", f -> {
            JSONArray rows = ws.rows("SELECT v.dailyactivity_id, CONCAT(s.first_name, ' ', s.last_name) AS student_name"
                    + " FROM daily_activity_views v JOIN students s ON s.stud_id = v.stud_id"
                    + " WHERE v.dailyactivity_id = ? ORDER BY s.first_name", f.get("dailyactivity_id"));
            return rows.length() == 0 ? WebService.success(0)
                    : new JSONObject().put("success", "1").put("viewvideo", rows).toString();
        });
    }

    private static String nextId(WebService ws) throws Exception {
        return ws.value("SELECT COALESCE(MAX(eventid), 0) + 1 FROM daily_activities");
    }

    private static int insert(WebService ws, String id, String kind, Map<String, String> f, String[] media) throws Exception {
        return ws.update("INSERT INTO daily_activities VALUES (?, ?, ?, ?, ?, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),"
                        + " ?, ?, ?, ?, ?)", id, kind, f.get("event_title"), f.get("event_description"), f.get("event_date"),
                f.get("teacher_id"), f.get("teacher_name"), media[0], media[1], media[2]);
    }

    /** A teacher's activities of one kind, newest first, with the first photo or video as mediaKey. */
    private static JSONArray list(WebService ws, String kind, String mediaKey, Map<String, String> f) throws Exception {
        return ws.rows("SELECT eventid, event_title, created_on, description, event_date,"
                + " COALESCE(NULLIF(media_one, ''), NULLIF(media_two, ''), media_three) AS " + mediaKey
                + " FROM daily_activities WHERE kind = ? AND teacher_id = ? ORDER BY event_date DESC, eventid DESC",
                kind, f.get("teacher_id"));
    }
}

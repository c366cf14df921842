// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

import java.util.Map;

/** The stand-in's endpoints for events, exam schedules and parent complaints. */
final class EventEndpoints {
    private static final String EVENT_COLUMNS = "SELECT event_id, event_title, event_desc, event_date, image, image_name_one, image_name_two FROM events";

    private EventEndpoints() {
    }

    static void register(WebService ws) {
        // eventtype "teacher" (by teacherid) or "standard" (by standard_id and section_id) lists
        // teacher events; any other value (the app sends the admin id "12") the school's own.
        ws.on("getEventsDetails.php", f -> {
            String type = f.get("eventtype");
            if ("teacher".equals(type)) {
                return WebService.wrap("event_details", ws.rows(EVENT_COLUMNS
                        + " WHERE event_type = 'teacher' AND teacher_id = ? ORDER BY event_date, event_id", f.get("teacherid")));
            }
            if ("standard".equals(type)) {
                return WebService.wrap("event_details", ws.rows(EVENT_COLUMNS
                        + " WHERE event_type = 'teacher' AND standard_id = ? AND section_id = ? ORDER BY event_date, event_id",
                        f.get("standard_id"), f.get("section_id")));
            }
            return WebService.wrap("event_details", ws.rows(EVENT_COLUMNS + " WHERE event_type = 'school' ORDER BY event_date, event_id"));
        });
        ws.on("deleteEventsDetails.php", f -> WebService.success(ws.update(
                "DELETE FROM events WHERE event_type = 'school' AND event_title = ? AND event_desc = ? AND event_date = ?",
                f.get("event_title"), f.get("event_desc"), f.get("event_date"))));
        ws.on("addSchooleventfast.php", f -> {
            String id = ws.value("SELECT COALESCE(MAX(event_id), 0) + 1 FROM events");
            return WebService.success(ws.update("INSERT INTO events (event_id, event_type, teacher_id, standard_id, section_id,"
                    + " event_title, event_desc, event_date, image, image_name_one, image_name_two) VALUES (?, 'school', '', '', '', ?, ?, ?, ?, ?, ?)",
                    id, f.get("title"), f.get("description"), f.get("event_date"),
                    eventImage(ws, f, "encoded_string", "se" + id + ".png"),
                    eventImage(ws, f, "encoded_stringOne", "se" + id + "_one.png"),
                    eventImage(ws, f, "encoded_stringTwo", "se" + id + "_two.png")));
        });
        ws.on("SendSchoolEventNotification.php", f -> WebService.success(
                ws.update("INSERT INTO event_notifications (title) VALUES (?)", f.get("title"))));

        ws.on("setExamType.php", f -> WebService.success(ws.update("INSERT INTO exam_types (exam_name, fromdate, todate) VALUES (?, ?, ?)",
                f.get("exam_name"), f.get("fromdate"), f.get("todate"))));
        ws.on("getExamPaper.php", f -> WebService.wrap("exam_details",
                ws.rows("SELECT exam_id, exam_name, fromdate, todate FROM exam_types ORDER BY fromdate, exam_id")));
        ws.on("deleteExamType.php", f -> WebService.success(ws.update("DELETE FROM exam_types WHERE exam_id = ?", f.get("exam_id"))));

        ws.on("getCompaint.php", f -> WebService.wrap("compaint_details",
                ws.rows("SELECT c.first_name, c.middle_name, c.last_name, s.standard, n.section_name AS section, c.complaint,"
                        + " c.create_date, c.mobile, c.srno, c.parent_id, c.view_check FROM complaints c"
                        + " JOIN standards s ON s.standard_id = c.standard_id JOIN sections n ON n.section_id = c.section_id"
                        + " ORDER BY c.srno")));
        ws.on("MessageReply.php", f -> WebService.success(ws.update("INSERT INTO complaint_replies (srno, parent_id, reply) VALUES (?, ?, ?)",
                f.get("srno"), f.get("parent_id"), f.get("Reply"))));
        ws.on("deleteComplaint.php", f -> WebService.success(ws.update("DELETE FROM complaints WHERE srno = ?", f.get("complaintid"))));
    }

    /** Stores an uploaded Base64 image under the school events' folder; "" when none was sent. */
    private static String eventImage(WebService ws, Map<String, String> form, String field, String name) throws Exception {
        String base64 = form.get(field);
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        ws.storeImage("Android_Webservices/SchoolMangment/event_images/" + name, base64);
        return name;
    }
}

// Part of the stand-in for the school-management web service (see WebService.java).
package webservice;

/** Every endpoint of the stand-in, a class for each group of screens. */
final class Endpoints {
    private Endpoints() {
    }

    static void register(WebService ws) {
        SchoolEndpoints.register(ws);
        PeopleEndpoints.register(ws);
        LessonEndpoints.register(ws);
        DailyEndpoints.register(ws);
        VideoEndpoints.register(ws);
        NoticeEndpoints.register(ws);
        EventEndpoints.register(ws);
        StaffEndpoints.register(ws);
    }
}

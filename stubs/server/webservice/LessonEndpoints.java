package webservice;

/** The stand-in's endpoints for lesson planning (LessonPlanning_webservices). */
final class LessonEndpoints {
    private LessonEndpoints() {
    }

    static void register(WebService ws) {
    }
}

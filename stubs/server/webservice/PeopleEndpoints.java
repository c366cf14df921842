package webservice;

/** The stand-in's endpoints for drivers, teachers, students and attendance. */
final class PeopleEndpoints {
    private PeopleEndpoints() {
    }

    static void register(WebService ws) {
    }
}

package webservice;

/** The stand-in's endpoints for daily activities, teacher videos and assignments. */
final class ActivityEndpoints {
    private ActivityEndpoints() {
    }

    static void register(WebService ws) {
    }
}

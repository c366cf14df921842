package webservice;

/** The stand-in's endpoints for teacher videos and assignments. */
final class ActivityEndpoints {
    private ActivityEndpoints() {
    }

    static void register(WebService ws) {
    }
}

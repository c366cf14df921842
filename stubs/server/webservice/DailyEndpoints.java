package webservice;

/** The stand-in's endpoints for daily activity photos and videos. */
final class DailyEndpoints {
    private DailyEndpoints() {
    }

    static void register(WebService ws) {
    }
}

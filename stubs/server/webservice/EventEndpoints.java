package webservice;

/** The stand-in's endpoints for events, exam schedules and parent complaints. */
final class EventEndpoints {
    private EventEndpoints() {
    }

    static void register(WebService ws) {
    }
}

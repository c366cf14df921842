package webservice;

/** The stand-in's endpoints for school and teacher notices. */
final class NoticeEndpoints {
    private NoticeEndpoints() {
    }

    static void register(WebService ws) {
    }
}

// Part of the stand-in for the app's servers (see StubServer): the feedback box. FeedbackSubmitTask
// posts suggestMsg, contactWay, systemVersion, phoneModel, appVersion and phoneNum as a form to
// /feedback/suggest; FeedbackActivity.handleSubmitResult reads {"data":{"result":1}} as accepted and
// any other result as refused. An accepted suggestion is kept in the store's "feedback" list.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class LibraryRoutes {

    static final String API = "api.browser.example";
    /** The feedback screen counts up to this many characters ("n/200"). */
    static final int MAX_SUGGESTION = 200;

    private LibraryRoutes() {
    }

    static void register(StubServer s) {
        s.route(API, "/feedback/suggest", LibraryRoutes::suggest);
    }

    /** Refuses (result 0) an empty suggestion or one past the 200 characters the screen counts. */
    static Response suggest(Request req) {
        String msg = req.get("suggestMsg");
        int result = 0;
        if (!msg.isEmpty() && msg.length() <= MAX_SUGGESTION) {
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            for (String name : new String[] {"suggestMsg", "contactWay", "systemVersion", "phoneModel", "appVersion", "phoneNum"}) {
                entry.put(name, req.get(name));
            }
            StubServer.store().add("feedback", entry);
            result = 1;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("result", result);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("data", data);
        return Response.json(answer);
    }
}

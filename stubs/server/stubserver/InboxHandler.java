// The backend stand-in (part of stubs/server): the program's inbox.
//   GET /api/v1/inbox?category=&next= (Authorization: Bearer <token>) -> result: {items: [{id, title,
//       summary, kind, category: {name}, published_at, link: {url, kind}, new, unread}], next}: the
//       messages of data/inbox.json, newest first, of the category asked for (all without one),
//       a page of PAGE from the offset "next" ("" once the last page is sent).
//   GET /api/v1/inbox/{id} (same token) -> the message's page (HTML), the link its item names.
// A call without a signed-in user's token is answered 401.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class InboxHandler implements HttpHandler {

    static final int PAGE = 2;

    private final JsonArray messages = SeedData.read("inbox.json").getAsJsonArray("messages");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        OtpHandler otp = StubServer.handler(OtpHandler.class);
        if (authorization == null || otp == null || otp.user(authorization.replaceFirst("^Bearer\\s+", "")) == null) {
            Http.error(exchange, 401, "\u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
            return;
        }
        String id = exchange.getRequestURI().getPath().replaceFirst("^/api/v1/inbox/?", "");
        if (!id.isEmpty()) {
            page(exchange, id);
            return;
        }
        Map<String, String> query = Http.query(exchange);
        String category = query.get("category");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (category == null || category.isEmpty() || message.get("category").getAsString().equals(category)) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> m.get("published_at").getAsString()).reversed());
        int from = query.getOrDefault("next", "").isEmpty() ? 0 : Integer.parseInt(query.get("next"));
        int to = Math.min(found.size(), from + PAGE);
        JsonArray items = new JsonArray();
        for (JsonObject message : found.subList(Math.min(from, to), to)) {
            items.add(item(message, Http.origin(exchange)));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("next", to < found.size() ? String.valueOf(to) : "");
        Http.ok(exchange, result);
    }

    private static JsonObject item(JsonObject message, String origin) {
        JsonObject category = new JsonObject();
        category.add("name", message.get("category"));
        JsonObject link = new JsonObject();
        link.addProperty("url", origin + "/api/v1/inbox/" + message.get("id").getAsString());
        link.addProperty("kind", "webview");
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "title", "summary", "kind", "published_at"}) {
            item.add(key, message.get(key));
        }
        item.add("category", category);
        item.add("link", link);
        item.addProperty("new", false);
        item.addProperty("unread", true);
        return item;
    }

    private void page(HttpExchange exchange, String id) throws IOException {
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("id").getAsString().equals(id)) {
                Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + message.get("title").getAsString()
                        + "</h1><p>" + message.get("body").getAsString() + "</p></body></html>");
                return;
            }
        }
        Http.error(exchange, 404, "not found: " + id);
    }
}

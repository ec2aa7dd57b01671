// The backend stand-in (part of stubs/server): the content server's satisfaction ratings (CSAT).
//   GET  /api/csats?filters[product]= -> {data: [{id, attributes: {product, source, satisfactionReasons,
//        unsatisfactionReasons: [{id, key, text}], createdAt, publishedAt, updatedAt}}]}: the questions of
//        data/csat.json of that product (all without one).
//   POST /api/csat-responses, body {order_id, product, score, reasons: [key], description, source,
//        ab_channel} -> {data: {id, attributes: the body}}: the rating kept. A score outside 1..5, no
//        order, a product with no questions, or a reason not among the product's unsatisfied ones
//        (score below 4) or satisfied ones (4 and up) is answered 400 {error: {status, message}}.
// State is in memory; ratings() reads back what was kept.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CSatHandler implements HttpHandler {

    static final String QUESTIONS_PATH = "/api/csats";
    static final String RATINGS_PATH = "/api/csat-responses";

    private final JsonArray csats = SeedData.read("csat.json").getAsJsonArray("csats");
    private final List<JsonObject> ratings = new ArrayList<>();

    /** The ratings kept, in the order they came. */
    public synchronized List<JsonObject> ratings() {
        return new ArrayList<>(ratings);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(QUESTIONS_PATH) && Http.method(exchange, "GET")) {
            String product = Http.query(exchange).get("filters[product]");
            JsonArray data = new JsonArray();
            for (JsonElement element : csats) {
                JsonObject csat = element.getAsJsonObject();
                if (product == null || product.equals(csat.get("product").getAsString())) {
                    data.add(item(csat.get("id"), csat));
                }
            }
            reply(exchange, 200, "data", data);
        } else if (path.equals(RATINGS_PATH) && Http.method(exchange, "POST")) {
            rate(exchange, Http.body(exchange));
        } else if (!path.equals(QUESTIONS_PATH) && !path.equals(RATINGS_PATH)) {
            Http.error(exchange, 404, "not found: " + path);
        }
    }

    private void rate(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject csat = body == null ? null : questions(body.get("product"));
        int score = body == null || !body.has("score") || body.get("score").isJsonNull() ? 0 : body.get("score").getAsInt();
        String refused = null;
        if (csat == null) {
            refused = "product has no questions";
        } else if (score < 1 || score > 5) {
            refused = "score must be 1 to 5";
        } else if (!body.has("order_id") || body.get("order_id").isJsonNull() || body.get("order_id").getAsString().isEmpty()) {
            refused = "order_id is required";
        } else {
            JsonArray offered = csat.getAsJsonArray(score < 4 ? "unsatisfactionReasons" : "satisfactionReasons");
            JsonArray reasons = body.has("reasons") && body.get("reasons").isJsonArray() ? body.getAsJsonArray("reasons") : new JsonArray();
            for (JsonElement reason : reasons) {
                if (!offers(offered, reason.getAsString())) {
                    refused = "reason " + reason.getAsString() + " is not offered for score " + score;
                }
            }
        }
        if (refused != null) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 400);
            error.addProperty("message", refused);
            reply(exchange, 400, "error", error);
            return;
        }
        ratings.add(body);
        JsonObject kept = new JsonObject();
        kept.addProperty("id", ratings.size());
        kept.add("attributes", body);
        reply(exchange, 200, "data", kept);
    }

    private JsonObject questions(JsonElement product) {
        for (JsonElement element : csats) {
            if (product != null && !product.isJsonNull() && element.getAsJsonObject().get("product").getAsString().equals(product.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean offers(JsonArray offered, String key) {
        for (JsonElement reason : offered) {
            if (reason.getAsJsonObject().get("key").getAsString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject item(JsonElement id, JsonObject csat) {
        JsonObject attributes = new JsonObject();
        for (String key : new String[] {"product", "source", "satisfactionReasons", "unsatisfactionReasons", "updatedAt"}) {
            attributes.add(key, csat.get(key));
        }
        attributes.add("createdAt", csat.get("updatedAt"));
        attributes.add("publishedAt", csat.get("updatedAt"));
        JsonObject item = new JsonObject();
        item.add("id", id);
        item.add("attributes", attributes);
        return item;
    }

    private static void reply(HttpExchange exchange, int status, String key, JsonElement value) throws IOException {
        JsonObject root = new JsonObject();
        root.add(key, value);
        Http.json(exchange, status, root);
    }
}

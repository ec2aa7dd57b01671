// The backend stand-in (part of stubs/server): the signed-in user's loyalty scores.
//   GET /api/v1/loyalty/milestone -> result: {score, currentLevel, currentSlugName, nextLevel,
//       nextSlugName, expiringScore, currentMonth, promotionText, levels:[{score, slugName, title,
//       type, imagePath}]}; score is the sum of the history's scores, the current level the highest
//       whose score it reaches, the next level the one after.
//   GET /api/v1/loyalty/histories?pageSize=&pageNumber= -> result: {items:[{description,
//       occuredDateTime, expireDate, score}], pageNumber, pageSize, totalCount}, newest first.
// Read from data/loyalty.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class LoyaltyHandler implements HttpHandler {

    private final JsonObject data = SeedData.read("loyalty.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!Http.method(exchange, "GET")) {
            return;
        }
        if (path.matches("/api/v1/loyalty/milestone/?")) {
            Http.ok(exchange, milestone());
        } else if (path.matches("/api/v1/loyalty/histories/?")) {
            Map<String, String> query = Http.query(exchange);
            int pageSize = number(query.get("pageSize"), 10);
            int pageNumber = number(query.get("pageNumber"), 1);
            if (pageSize < 1 || pageNumber < 1) {
                Http.error(exchange, 400, "pageSize and pageNumber start at 1");
                return;
            }
            JsonArray histories = data.getAsJsonArray("histories");
            JsonArray items = new JsonArray();
            for (int i = (pageNumber - 1) * pageSize; i < Math.min(histories.size(), pageNumber * pageSize); i++) {
                items.add(histories.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            result.addProperty("pageNumber", pageNumber);
            result.addProperty("pageSize", pageSize);
            result.addProperty("totalCount", histories.size());
            Http.ok(exchange, result);
        } else {
            Http.error(exchange, 404, "no loyalty call at " + path);
        }
    }

    private JsonObject milestone() {
        double score = 0;
        for (JsonElement history : data.getAsJsonArray("histories")) {
            score += history.getAsJsonObject().get("score").getAsDouble();
        }
        JsonArray levels = data.getAsJsonArray("levels");
        JsonObject current = levels.get(0).getAsJsonObject();
        JsonObject next = null;
        for (JsonElement element : levels) {
            JsonObject level = element.getAsJsonObject();
            if (score >= level.get("score").getAsDouble()) {
                current = level;
            } else if (next == null) {
                next = level;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", score);
        result.addProperty("currentLevel", current.get("title").getAsString());
        result.addProperty("currentSlugName", current.get("slugName").getAsString());
        result.addProperty("nextLevel", next == null ? "" : next.get("title").getAsString());
        result.addProperty("nextSlugName", next == null ? "" : next.get("slugName").getAsString());
        result.add("expiringScore", data.get("expiringScore"));
        result.add("currentMonth", data.get("currentMonth"));
        result.add("promotionText", data.get("promotionText"));
        result.add("levels", levels);
        return result;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

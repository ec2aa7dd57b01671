// The backend stand-in (part of stubs/server): the city guide's search.
//   GET /api/v1/plus/search?query=<text>[&pageNumber=<1..>][&pageSize=<n>] -> result: {items: {pois, cities}, pageNumber,
//       pageSize, totalCount}: the points whose name or city holds the text, and the cities whose name holds it, each
//       with its categories; a page of the points.
// Read from data/p8-plus.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class PlusHandler implements HttpHandler {

    private final JsonObject data = SeedData.read("p8-plus.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/api/v1/plus/search/?")) {
            Http.error(exchange, 404, "no city-guide call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        Map<String, String> query = Http.query(exchange);
        String text = query.getOrDefault("query", "").trim();
        int page = query.getOrDefault("pageNumber", "1").matches("[1-9][0-9]*") ? Integer.parseInt(query.get("pageNumber")) : 1;
        int size = query.getOrDefault("pageSize", "20").matches("[1-9][0-9]*") ? Integer.parseInt(query.get("pageSize")) : 20;
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (!text.isEmpty() && (poi.get("name").getAsString().contains(text)
                    || poi.getAsJsonObject("city").get("name").getAsString().contains(text))) {
                found.add(poi);
            }
        }
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            pois.add(found.get(i));
        }
        JsonArray cities = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            if (!text.isEmpty() && element.getAsJsonObject().get("name").getAsString().contains(text)) {
                cities.add(element);
            }
        }
        JsonObject items = new JsonObject();
        items.add("pois", pois);
        items.add("cities", cities);
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("pageNumber", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalCount", found.size());
        Http.ok(exchange, result);
    }
}

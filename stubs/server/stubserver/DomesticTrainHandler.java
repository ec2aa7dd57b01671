// The backend stand-in (part of stubs/server): the program's domestic train calls.
//   GET /api/v1/domestic-train/stations[?q=<text>] -> result: {items: [{code, name}]}: the stations whose
//       names contain the text, in the data's order; with no text, the popular ones.
// Read from data/p6-train-stations.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;

public final class DomesticTrainHandler implements HttpHandler {

    private final JsonArray stations = SeedData.read("p6-train-stations.json").getAsJsonArray("stations");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/api/v1/domestic-train/stations/?")) {
            if (Http.method(exchange, "GET")) {
                stations(exchange);
            }
            return;
        }
        Http.error(exchange, 404, "no train call at " + path);
    }

    private void stations(HttpExchange exchange) throws IOException {
        String text = Http.query(exchange).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            boolean match = text.isEmpty()
                    ? station.get("popular").getAsBoolean()
                    : station.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (match) {
                JsonObject item = new JsonObject();
                item.add("code", station.get("code"));
                item.add("name", station.get("name"));
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        Http.ok(exchange, result);
    }
}

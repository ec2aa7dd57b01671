// The backend stand-in (part of stubs/server): the program's domestic bus calls.
//   GET /api/v1/bus/stations?filter=q={ct:"<text>"}&pageNumber=<n>&pageSize=<n> -> result: {items:
//       [{code, domainCode, name, isPopular}], pageNumber, pageSize, totalCount}: the cities whose
//       names contain the text, in the data's order, one page of them; with no text, the popular ones.
// Read from data/p7-bus-cities.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DomesticBusHandler implements HttpHandler {

    private static final Pattern CITY_TEXT = Pattern.compile("ct:\"([^\"]*)\"");

    private final JsonArray cities = SeedData.read("p7-bus-cities.json").getAsJsonArray("cities");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/api/v1/bus/stations/?")) {
            if (Http.method(exchange, "GET")) {
                stations(exchange);
            }
            return;
        }
        Http.error(exchange, 404, "no bus call at " + path);
    }

    private void stations(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        Matcher matcher = CITY_TEXT.matcher(query.getOrDefault("filter", ""));
        if (!matcher.find()) {
            Http.refused(exchange, "the filter names no city text");
            return;
        }
        String text = matcher.group(1).trim().toLowerCase(Locale.ROOT);
        int pageNumber = Integer.parseInt(query.getOrDefault("pageNumber", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "50"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            boolean match = text.isEmpty()
                    ? city.get("isPopular").getAsBoolean()
                    : city.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (match) {
                found.add(city);
            }
        }
        JsonArray items = new JsonArray();
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
            items.add(found.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("pageNumber", pageNumber);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", found.size());
        Http.ok(exchange, result);
    }
}

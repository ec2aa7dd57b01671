// The backend stand-in (part of stubs/server): the older version's city lists on the main API,
// from the seed cities of data/older-flights.json, in the envelope of Http.ok.
//   GET /api/v1/domestic-flights/cities -> result: [{name, displayName:[{language:"fa", value}],
//       domainCode (the IATA code), isPopular}]
//   GET /api/v1/domestic-flights/cities/search?q= -> the same rows for the program's city search:
//       the cities whose name holds q or whose code is q; the popular ones without q.
//   GET /api/v1/train/stations?page=&size=&q= -> result: {cities:[{name, code}]}: the cities whose
//       name holds q (all without q), the page-th (from 1) run of size of them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class CityHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/domestic-flights/cities", "/api/v1/train/stations"};

    private final JsonArray cities = SeedData.read("older-flights.json").getAsJsonArray("cities");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET"))
            return;
        boolean search = exchange.getRequestURI().getPath().startsWith(PATHS[0] + "/search");
        String keyword = search ? Http.query(exchange).getOrDefault("q", "").trim() : "";
        if (exchange.getRequestURI().getPath().startsWith(PATHS[0])) {
            JsonArray result = new JsonArray();
            for (JsonElement element : cities) {
                JsonObject city = element.getAsJsonObject();
                // The program's city search keeps the cities the keyword names
                if (search && (keyword.isEmpty() ? city.get("PopularCode").getAsString().isEmpty()
                        : !city.get("Text").getAsString().contains(keyword)
                        && !city.get("IATACode").getAsString().equalsIgnoreCase(keyword)))
                    continue;
                JsonObject name = new JsonObject();
                name.addProperty("language", "fa");
                name.addProperty("value", city.get("Text").getAsString());
                JsonArray displayName = new JsonArray();
                displayName.add(name);
                JsonObject item = new JsonObject();
                item.addProperty("name", city.get("Text").getAsString());
                item.add("displayName", displayName);
                item.addProperty("domainCode", city.get("IATACode").getAsString());
                item.addProperty("isPopular", !city.get("PopularCode").getAsString().isEmpty());
                result.add(item);
            }
            Http.ok(exchange, result);
            return;
        }
        Map<String, String> query = Http.query(exchange);
        String q = query.getOrDefault("q", "");
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        int skip = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
        JsonArray found = new JsonArray();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            if (!city.get("Text").getAsString().contains(q))
                continue;
            if (skip-- > 0 || found.size() >= size)
                continue;
            JsonObject item = new JsonObject();
            item.addProperty("name", city.get("Text").getAsString());
            item.addProperty("code", city.get("IATACode").getAsString());
            found.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("cities", found);
        Http.ok(exchange, result);
    }
}

// The backend stand-in (part of stubs/server): the countries of the country list.
//   GET /api/v1/countries[?q=<prefix>] -> result: [{name, code, domainCode, displayName:[{language,
//       value}]}], sorted by name; q keeps the countries whose English or Persian name starts with it.
// Read from data/countries.json.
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
import java.util.Locale;

public final class CountryHandler implements HttpHandler {

    private final JsonArray countries = SeedData.read("countries.json").getAsJsonArray("countries");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/api/v1/countries/?")) {
            Http.error(exchange, 404, "no country call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String prefix = Http.query(exchange).getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : countries) {
            JsonObject country = element.getAsJsonObject();
            String name = country.get("name").getAsString();
            String persian = country.get("persian").getAsString();
            if (name.toLowerCase(Locale.ROOT).startsWith(prefix) || persian.startsWith(prefix)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", name);
                item.add("code", country.get("code"));
                item.add("domainCode", country.get("domainCode"));
                JsonArray displayName = new JsonArray();
                displayName.add(displayName("en", name));
                displayName.add(displayName("fa", persian));
                item.add("displayName", displayName);
                found.add(item);
            }
        }
        found.sort(Comparator.comparing(c -> c.get("name").getAsString()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        Http.ok(exchange, result);
    }

    private static JsonObject displayName(String language, String value) {
        JsonObject name = new JsonObject();
        name.addProperty("language", language);
        name.addProperty("value", value);
        return name;
    }
}

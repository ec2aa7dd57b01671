// The backend stand-in (part of stubs/server): the places the international hotel search suggests,
// from data/hotel-suggestions.json.
//   GET /api/v1/international-hotels/suggestions?query= -> result: [{type: "City", suggestions},
//       {type: "Hotel", suggestions}], each suggestion {id, name, city, country}: the cities and the
//       hotels whose name, city or country holds the query (all of them for an empty one).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class HotelSuggestionHandler implements HttpHandler {

    private final JsonObject places = SeedData.read("hotel-suggestions.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET"))
            return;
        String query = Http.query(exchange).getOrDefault("query", "").trim();
        JsonArray result = new JsonArray();
        result.add(group("City", places.getAsJsonArray("cities"), query));
        result.add(group("Hotel", places.getAsJsonArray("hotels"), query));
        Http.ok(exchange, result);
    }

    private static JsonObject group(String type, JsonArray places, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            for (String field : new String[]{"name", "city", "country"}) {
                if (place.has(field) && place.get(field).getAsString().contains(query)) {
                    found.add(place);
                    break;
                }
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.add("suggestions", found);
        return group;
    }
}

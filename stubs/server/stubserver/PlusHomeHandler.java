// The backend stand-in (part of stubs/server): the city guide's entry screen's lists.
//   GET /api/v1/plus/home/cities[?pageNumber=<1..>][&pageSize=<n>] -> result: {items: [{id, name, categories, pois_total}],
//       pageNumber, pageSize, totalCount}: a page of the cities the guide suggests, each with its points' count.
//   GET /api/v1/plus/home/brackets[?pageNumber=<1..>][&pageSize=<n>] -> result: {items: [{id, title, description, type, pois}],
//       metadata, pageNumber, pageSize, totalCount}: a page of the recommended lists, each point with its city,
//       category (and the category's icon) and ratings.
// The cities and points from data/plus.json (the city guide's search), the lists from data/plus-home.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class PlusHomeHandler implements HttpHandler {

    private final JsonObject data = SeedData.read("plus.json");
    private final JsonObject home = SeedData.read("plus-home.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.matches("/api/v1/plus/home/(cities|brackets)/?")) {
            Http.error(exchange, 404, "no city-guide list at " + path);
        } else if (Http.method(exchange, "GET")) {
            Map<String, String> query = Http.query(exchange);
            page(exchange, path.contains("cities") ? cities() : brackets(), number(query, "pageNumber", 1), number(query, "pageSize", 20));
        }
    }

    private static int number(Map<String, String> query, String name, int otherwise) {
        return query.getOrDefault(name, "").matches("[1-9][0-9]*") ? Integer.parseInt(query.get(name)) : otherwise;
    }

    private static void page(HttpExchange exchange, JsonArray all, int page, int size) throws IOException {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("metadata", new JsonObject());
        result.addProperty("pageNumber", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalCount", all.size());
        Http.ok(exchange, result);
    }

    /** The cities, each with the count of its points. */
    private JsonArray cities() {
        JsonArray cities = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject().deepCopy();
            int pois = 0;
            for (JsonElement poi : data.getAsJsonArray("pois")) {
                pois += poi.getAsJsonObject().getAsJsonObject("city").get("id").equals(city.get("id")) ? 1 : 0;
            }
            city.addProperty("pois_total", pois);
            cities.add(city);
        }
        return cities;
    }

    /** The recommended lists, their points joined with the points' cities and the cities' categories. */
    private JsonArray brackets() {
        JsonArray brackets = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("brackets")) {
            JsonObject bracket = element.getAsJsonObject().deepCopy();
            JsonArray pois = new JsonArray();
            for (JsonElement listed : element.getAsJsonObject().getAsJsonArray("pois")) {
                JsonObject entry = listed.getAsJsonObject();
                JsonObject poi = find(data.getAsJsonArray("pois"), entry.get("id").getAsString());
                JsonObject city = find(data.getAsJsonArray("cities"), poi.getAsJsonObject("city").get("id").getAsString());
                JsonObject category = null;
                for (JsonElement c : city.getAsJsonArray("categories")) {
                    JsonObject candidate = c.getAsJsonObject().getAsJsonObject("category");
                    category = candidate.get("id").equals(entry.get("category")) ? candidate : category;
                }
                JsonObject full = new JsonObject();
                full.addProperty("id", poi.get("id").getAsString());
                full.addProperty("name", poi.get("name").getAsString());
                full.addProperty("slug", poi.get("id").getAsString());
                full.addProperty("content", "");
                full.addProperty("persuading_title", "");
                full.add("gallery", new JsonArray());
                JsonObject cityPart = new JsonObject();
                cityPart.addProperty("id", city.get("id").getAsString());
                cityPart.addProperty("name", city.get("name").getAsString());
                cityPart.addProperty("slug", city.get("id").getAsString());
                cityPart.addProperty("content", "");
                cityPart.addProperty("persuading_title", "");
                full.add("city", cityPart);
                JsonObject categoryPart = category(category, entry.get("category").getAsString());
                categoryPart.add("parent", category(category, entry.get("category").getAsString()));
                categoryPart.getAsJsonObject("parent").addProperty("parent_id", "");
                full.add("category", categoryPart);
                JsonObject ratings = new JsonObject();
                ratings.add("average", entry.get("average"));
                ratings.add("count", entry.get("count"));
                full.add("ratings", ratings);
                pois.add(full);
            }
            bracket.add("pois", pois);
            brackets.add(bracket);
        }
        return brackets;
    }

    private static JsonObject category(JsonObject category, String id) {
        String name = category == null ? id : category.get("name").getAsString();
        String icon = category == null ? "" : category.getAsJsonObject("icon").get("png_url").getAsString();
        JsonObject part = new JsonObject();
        part.addProperty("id", id);
        part.addProperty("name", name);
        part.addProperty("slug", id);
        part.addProperty("default_phrase", name);
        JsonObject iconPart = new JsonObject();
        iconPart.addProperty("png_url", icon);
        iconPart.addProperty("svg", "");
        part.add("icon", iconPart);
        return part;
    }

    private static JsonObject find(JsonArray all, String id) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no " + id + " in the city guide's data");
    }
}

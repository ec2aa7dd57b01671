// The backend stand-in (part of stubs/server): the app's composed pages and the calendar's events.
//   GET /api/v1/pages/{name} -> result: {header, body, footer}, each {updatedAt, items:[{type, ...}]};
//       the page of that name in data/pages.json, a section's updatedAt the newest of its items'
//       (an item without one counts 0); an unknown page is answered 404.
//   GET /api/v1/calendar/events?version=N -> result: [{id, gregorianDate, hijriDate, isHolidayInIran,
//       isRecurring, displayName:[...], eventType}]; the events of data/pages.json added after
//       version N (all for 0), in date order; a version that is not a number is answered 400.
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

public final class PagesHandler implements HttpHandler {

    private final JsonObject data = SeedData.read("pages.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/v1/pages/")) {
            String name = path.substring("/api/v1/pages/".length()).replaceAll("/$", "");
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
            if (page == null) {
                Http.error(exchange, 404, "no page " + name);
                return;
            }
            JsonObject result = new JsonObject();
            for (String section : new String[] {"header", "body", "footer"}) {
                JsonArray items = page.has(section) ? page.getAsJsonArray(section) : new JsonArray();
                long updatedAt = 0;
                for (JsonElement item : items) {
                    JsonObject object = item.getAsJsonObject();
                    updatedAt = Math.max(updatedAt, object.has("updatedAt") ? object.get("updatedAt").getAsLong() : 0);
                }
                JsonObject entity = new JsonObject();
                entity.addProperty("updatedAt", updatedAt);
                entity.add("items", items.deepCopy());
                result.add(section, entity);
            }
            Http.ok(exchange, result);
        } else if (path.matches("/api/v1/calendar/events/?")) {
            long version;
            try {
                version = Long.parseLong(Http.query(exchange).getOrDefault("version", "0"));
            } catch (NumberFormatException e) {
                Http.error(exchange, 400, "version is a number");
                return;
            }
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement event : data.getAsJsonArray("events")) {
                if (event.getAsJsonObject().get("version").getAsLong() > version) {
                    JsonObject copy = event.getAsJsonObject().deepCopy();
                    copy.remove("version");
                    events.add(copy);
                }
            }
            events.sort(Comparator.comparing(e -> e.get("gregorianDate").getAsString()));
            JsonArray result = new JsonArray();
            events.forEach(result::add);
            Http.ok(exchange, result);
        } else {
            Http.error(exchange, 404, "no call at " + path);
        }
    }
}

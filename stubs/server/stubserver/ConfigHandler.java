// The backend stand-in (part of stubs/server): the app's config.
//   GET /api/v1/devices/mobile/{appId}/configs -> ConfigureEntity
//       result: {updateAvailable, updateUrl, message, latestApplication{version, name}, now, configs}
// The application's entry in data/config.json gives the update fields and its latest version; an
// appId with no entry is answered 404. "configs" is the file's Configure object (IndraBaseUrl,
// HotelBaseUrl, TrackId, PlayTrackId, DisabledFeatures, IsActiveCalendarEvent (the landing then asks
// for the calendar's events), externalLinks, and the pages the app opens:
// alibabaPolicyUrl, loyaltyInfoUrl, onlineTicketingUrl, contactUs{url, phones}) with {origin} and {host}
// filled from the request's Host header, so every base URL in it points back at this server.
// "now" is the server's clock.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigHandler implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/api/v1/devices/mobile/(\\d+)/configs/?");

    private final JsonObject seed = SeedData.read("config.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!path.matches()) {
            Http.error(exchange, 404, "no config call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String appId = path.group(1);
        JsonObject application = seed.getAsJsonObject("applications").getAsJsonObject(appId);
        if (application == null) {
            Http.error(exchange, 404, "no application with id " + appId);
            return;
        }
        String origin = Http.origin(exchange);
        Map<String, String> values = Map.of("origin", origin, "host", origin.substring("http://".length()));
        JsonObject result = SeedData.fill(application, values).getAsJsonObject();
        result.addProperty("now", OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonElement configs = SeedData.fill(seed.get("configs"), values);
        result.add("configs", configs);
        Http.ok(exchange, result);
    }
}

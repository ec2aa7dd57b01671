// The backend stand-in (part of stubs/server): the domestic hotel calls, over the hotels of
// data/p5-hotels.json, in the hotel service's envelope {status, error, result}.
//   POST /api/v1/hotel/{hotelId}/rooms/{roomId}/cancellation-policy, body {checkIn, checkOut
//       (yyyy-MM-dd), rooms:[{adults:[ages], children:[ages]}], destination} -> result {policy:
//       {nonRefundable, general:{policies, deadline}, rooms:[{policies, deadline}]}}: a refundable
//       room is free to cancel until its freeCancelDays before check-in, then each penalty (from
//       its daysBefore) costs its percent of the stay (price a night x nights x rooms asked);
//       a non-refundable room has no deadline. An unknown hotel or room is answered 404, dates
//       missing, unreadable or not ordered 400.
//   GET /api/v1/hotel/suggestions?query=&type=city|domestic_city -> {result: [{type: "city", result:
//       [place]}, {type: "hotel", result: [place]}]}: the places of the data whose Persian or
//       English name holds the query (any case); domestic_city keeps the home country's (IR) only.
//       A query under two letters is answered 400.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HotelHandler implements HttpHandler {

    private static final Pattern CANCEL_POLICY = Pattern.compile("/api/v1/hotel/([^/]+)/rooms/([^/]+)/cancellation-policy/?");

    private final JsonObject seed = SeedData.read("p5-hotels.json");
    private final JsonArray hotels = seed.getAsJsonArray("hotels");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().replaceAll("/$", "").equals("/api/v1/hotel/suggestions")) {
            if (Http.method(exchange, "GET"))
                suggest(exchange, Http.query(exchange));
            return;
        }
        Matcher cancel = CANCEL_POLICY.matcher(exchange.getRequestURI().getPath());
        if (!cancel.matches()) {
            reply(exchange, 404, "no such hotel call: " + exchange.getRequestURI().getPath(), null);
            return;
        }
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject hotel = find(hotels, cancel.group(1));
        JsonObject room = hotel == null ? null : find(hotel.getAsJsonArray("rooms"), cancel.group(2));
        if (room == null) {
            reply(exchange, 404, "no room " + cancel.group(2) + " in hotel " + cancel.group(1), null);
            return;
        }
        JsonObject search = Http.body(exchange);
        LocalDate checkIn;
        LocalDate checkOut;
        try {
            checkIn = LocalDate.parse(search.get("checkIn").getAsString());
            checkOut = LocalDate.parse(search.get("checkOut").getAsString());
        } catch (NullPointerException | IllegalStateException | UnsupportedOperationException | DateTimeParseException e) {
            reply(exchange, 400, "checkIn and checkOut must be dates (yyyy-MM-dd)", null);
            return;
        }
        if (!checkOut.isAfter(checkIn)) {
            reply(exchange, 400, "checkOut must come after checkIn", null);
            return;
        }
        int rooms = search.has("rooms") && search.get("rooms").isJsonArray() ? Math.max(1, search.getAsJsonArray("rooms").size()) : 1;
        long stay = room.get("pricePerNight").getAsLong() * ChronoUnit.DAYS.between(checkIn, checkOut) * rooms;

        JsonObject policy = new JsonObject();
        JsonObject general = new JsonObject();
        JsonArray policies = new JsonArray();
        boolean nonRefundable = room.get("nonRefundable").getAsBoolean();
        policy.addProperty("nonRefundable", nonRefundable);
        if (nonRefundable) {
            policies.add("هزینه‌ی اقامت در صورت لغو بازگردانده نمی‌شود.");
        } else {
            for (JsonElement element : room.getAsJsonArray("penalties")) {
                JsonObject penalty = element.getAsJsonObject();
                int percent = penalty.get("percent").getAsInt();
                policies.add("از " + checkIn.minusDays(penalty.get("daysBefore").getAsInt()) + ": " + percent
                        + "٪ مبلغ اقامت (" + stay * percent / 100 + " ریال)");
            }
        }
        JsonObject roomPolicy = new JsonObject();
        roomPolicy.add("policies", policies);
        if (!nonRefundable) {
            String deadline = checkIn.minusDays(room.get("freeCancelDays").getAsInt()).toString();
            general.addProperty("deadline", deadline);
            roomPolicy.addProperty("deadline", deadline);
        }
        general.add("policies", policies);
        policy.add("general", general);
        JsonArray roomPolicies = new JsonArray();
        roomPolicies.add(roomPolicy);
        policy.add("rooms", roomPolicies);
        JsonObject result = new JsonObject();
        result.add("policy", policy);
        reply(exchange, 200, "success", result);
    }

    private void suggest(HttpExchange exchange, Map<String, String> query) throws IOException {
        String keyword = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() < 2) {
            reply(exchange, 400, "query must have two letters or more", null);
            return;
        }
        boolean domesticOnly = "domestic_city".equals(query.get("type"));
        JsonArray cities = new JsonArray();
        JsonArray hotelPlaces = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            boolean named = place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                    || place.get("nameEn").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            if (!named || domesticOnly && !place.get("countryCode").getAsString().equals("IR"))
                continue;
            JsonObject item = place.deepCopy();
            item.remove("nameEn");
            (place.get("type").getAsString().equals("City") ? cities : hotelPlaces).add(item);
        }
        JsonArray groups = new JsonArray();
        groups.add(group("city", cities));
        groups.add(group("hotel", hotelPlaces));
        JsonObject root = new JsonObject();
        root.add("result", groups);
        Http.json(exchange, 200, root);
    }

    private static JsonObject group(String type, JsonArray places) {
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.add("result", places);
        return group;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id))
                return item.getAsJsonObject();
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String message, JsonObject result) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("status", message);
        root.addProperty("error", status != 200);
        root.add("result", result);
        Http.json(exchange, status, root);
    }
}

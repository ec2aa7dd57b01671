// The backend stand-in (part of stubs/server): the domestic hotel calls, over the hotels of
// data/p5-hotels.json, in the hotel service's envelope {status, error, result}.
//   POST /api/v1/hotel/{hotelId}/rooms/{roomId}/cancellation-policy, body {checkIn, checkOut
//       (yyyy-MM-dd), rooms:[{adults:[ages], children:[ages]}], destination} -> result {policy:
//       {nonRefundable, general:{policies, deadline}, rooms:[{policies, deadline}]}}: a refundable
//       room is free to cancel until its freeCancelDays before check-in, then each penalty (from
//       its daysBefore) costs its percent of the stay (price a night x nights x rooms asked);
//       a non-refundable room has no deadline. An unknown hotel or room is answered 404, dates
//       missing, unreadable or not ordered 400.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HotelHandler implements HttpHandler {

    private static final Pattern CANCEL_POLICY = Pattern.compile("/api/v1/hotel/([^/]+)/rooms/([^/]+)/cancellation-policy/?");

    private final JsonArray hotels = SeedData.read("p5-hotels.json").getAsJsonArray("hotels");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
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

// The backend stand-in (part of stubs/server): the cheapest domestic-flight fare of each day.
//   POST /api/v1/domestic-flight/cheapest-prices, body DomesticFlightCheapestRequestBodyEntity
//       {origin, destination, referenceDate, forwardDay, backwardDay, ...}
//       -> result: one entry a day from referenceDate - backwardDay to referenceDate + forwardDay
//       {departureDateTime, adultPrice, childPrice, infantPrice, capacity, airline, arrivalTime,
//       isCompleted, systemKey}; 400 without origin, destination or referenceDate or for an
//       unknown airport.
// A day's fare is the route's base fare (cheapest-prices.json, else its default) raised by the
// weekday's percent and by up to 24 % more that follows from the route and the date; about one
// day in seven has no seats (capacity 0).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

public final class CheapestPriceHandler implements HttpHandler {

    private final JsonObject data = SeedData.read("cheapest-prices.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v1/domestic-flight/cheapest-prices")) {
            Http.error(exchange, 404, "no cheapest-price call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "POST")) {
            return;
        }
        JsonObject body = Http.body(exchange);
        String origin = text(body, "origin");
        String destination = text(body, "destination");
        String reference = text(body, "referenceDate");
        if (origin == null || destination == null || reference == null) {
            Http.error(exchange, 400, "origin, destination and referenceDate are required");
            return;
        }
        JsonArray airports = data.getAsJsonArray("airports");
        if (!airports.contains(new com.google.gson.JsonPrimitive(origin))
                || !airports.contains(new com.google.gson.JsonPrimitive(destination)) || origin.equals(destination)) {
            Http.error(exchange, 400, "no flights between " + origin + " and " + destination);
            return;
        }
        LocalDate from;
        try {
            from = LocalDate.parse(reference.substring(0, Math.min(10, reference.length())));
        } catch (DateTimeParseException e) {
            Http.error(exchange, 400, "referenceDate is no date: " + reference);
            return;
        }
        int forward = number(body, "forwardDay", 30);
        int backward = number(body, "backwardDay", 0);
        String route = origin + "-" + destination;
        long base = data.getAsJsonObject("routes").has(route)
                ? data.getAsJsonObject("routes").get(route).getAsLong() : data.get("defaultBasePrice").getAsLong();
        JsonArray airlines = data.getAsJsonArray("airlines");
        JsonArray result = new JsonArray();
        for (LocalDate day = from.minusDays(backward); !day.isAfter(from.plusDays(forward)); day = day.plusDays(1)) {
            int spread = Math.floorMod((route + day).hashCode(), 1000);
            int percent = 100 + data.getAsJsonObject("weekdayPercent").get(day.getDayOfWeek().name()).getAsInt() + spread % 25;
            long adult = base * percent / 100 / 10000 * 10000;
            JsonObject flight = new JsonObject();
            flight.addProperty("departureDateTime", day + "T" + String.format("%02d:%02d:00", 6 + spread % 16, spread % 4 * 15));
            flight.addProperty("arrivalTime", String.format("%02d:%02d", 7 + spread % 16, spread % 4 * 15));
            flight.addProperty("adultPrice", adult);
            flight.addProperty("childPrice", String.valueOf(adult * 3 / 4));
            flight.addProperty("infantPrice", adult / 10);
            flight.addProperty("capacity", spread % 7 == 0 ? 0 : 1 + spread % 9);
            flight.addProperty("airline", airlines.get(spread % airlines.size()).getAsString());
            flight.addProperty("isCompleted", true);
            flight.addProperty("systemKey", route + "-" + day);
            result.add(flight);
        }
        Http.ok(exchange, result);
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || !value.isJsonPrimitive() || value.getAsString().isBlank() ? null : value.getAsString();
    }

    private static int number(JsonObject body, String name, int fallback) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || !value.isJsonPrimitive() ? fallback : Math.max(0, Math.min(366, value.getAsInt()));
    }
}

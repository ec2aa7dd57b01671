// The backend stand-in (part of stubs/server): an airport's flight information (FIDS) of today, as
// the older version's airport timetable shows it (ir.jalvetix.nationalflight).
//   GET /api/v1/fids/{airport}/arrivals -> result: [{id, index, flightNumber, origin (city name),
//       destination, airline {farsi, iata}, airplaneType, terminal, updatedAt (the scheduled time,
//       yyyy-MM-ddTHH:mm:ss), arrival|departure {scheduled}, status and secondStatus {status,
//       farsi, english}}], by time: a flight from each other city on each airline of
//       data/older-flights.json, landed once its time has passed, else on time.
//   GET /api/v1/fids/{airport}/departures -> the same for its flights to each other city.
// An airport that is none of the cities is answered 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class FidsHandler implements HttpHandler {

    private final JsonObject seed = SeedData.read("older-flights.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("/$", "").split("/");
        // "", api, v1, fids, airport, arrivals|departures
        JsonArray cities = seed.getAsJsonArray("cities");
        int airport = -1;
        for (int i = 0; parts.length == 6 && i < cities.size(); i++)
            if (cities.get(i).getAsJsonObject().get("IATACode").getAsString().equalsIgnoreCase(parts[4]))
                airport = i;
        if (airport < 0 || !parts[5].equals("arrivals") && !parts[5].equals("departures")) {
            Http.error(exchange, 404, "no timetable at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET"))
            return;
        boolean arrivals = parts[5].equals("arrivals");
        List<JsonObject> flights = new ArrayList<>();
        for (int other = 0; other < cities.size(); other++) {
            if (other == airport)
                continue;
            int from = arrivals ? other : airport, to = arrivals ? airport : other;
            for (JsonElement element : seed.getAsJsonArray("airlines")) {
                JsonObject airline = element.getAsJsonObject();
                String leave = airline.get("leaveTime").getAsString();
                LocalDateTime time = LocalDate.now().atTime(Integer.parseInt(leave.substring(0, 2)), Integer.parseInt(leave.substring(2)))
                        .plusMinutes(arrivals ? airline.get("minutes").getAsInt() : 0);
                boolean past = time.isBefore(LocalDateTime.now());
                JsonObject status = new JsonObject();
                status.addProperty("status", past ? (arrivals ? "Landed" : "Departed") : "OnTime");
                status.addProperty("english", past ? (arrivals ? "Landed" : "Departed") : "On time");
                status.addProperty("farsi", past ? (arrivals ? "\u0646\u0634\u0633\u062a\u0647" : "\u067e\u0631\u0648\u0627\u0632 \u06a9\u0631\u062f\u0647")
                        : "\u0628\u0647 \u0645\u0648\u0642\u0639");
                JsonObject carrier = new JsonObject();
                carrier.add("farsi", airline.get("name"));
                carrier.add("iata", airline.get("code"));
                JsonObject scheduled = new JsonObject();
                scheduled.addProperty("scheduled", time + ":00");
                JsonObject flight = new JsonObject();
                flight.addProperty("flightNumber", airline.get("code").getAsString() + (100 + from * 10 + to));
                flight.add("origin", cities.get(from).getAsJsonObject().get("Text"));
                flight.add("destination", cities.get(to).getAsJsonObject().get("Text"));
                flight.add("airline", carrier);
                flight.add("airplaneType", airline.get("aircraft"));
                flight.addProperty("terminal", "1");
                flight.addProperty("isInternational", false);
                flight.addProperty("updatedAt", time + ":00");
                flight.add(arrivals ? "arrival" : "departure", scheduled);
                flight.add("status", status);
                flight.add("secondStatus", status);
                flights.add(flight);
            }
        }
        flights.sort(Comparator.comparing(flight -> flight.get("updatedAt").getAsString()));
        JsonArray result = new JsonArray();
        for (JsonObject flight : flights) {
            flight.addProperty("id", result.size() + 1);
            flight.addProperty("index", result.size());
            result.add(flight);
        }
        Http.ok(exchange, result);
    }
}

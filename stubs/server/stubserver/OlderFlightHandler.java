// The backend stand-in (part of stubs/server): the config, cities and flight search of the oldest
// generation of the older version (ir.jalvetix.activity), in its own form (no envelope, capitalised
// names).
//   GET /api/GetConfigure/ -> {Successful:"true", MessageNumber, Message, UrlAddress (this server),
//       DisabledFeatures}
//   GET /api/GetCity -> {data:[{Text, IATACode, PopularCode}]}
//   GET /api/SearchFlight?ffrom=&fto=&datefrom=yyyy/MM/dd (Persian)&adult=&child=&infant= -> {IsValid,
//       RequestId, Interval (the polls to make), EstimatedDelay (ms between them), ErrorCode,
//       ErrorMessage}; two known, different cities and a day that is not past make a valid search.
//   GET /api/GetFlight?id=<RequestId> -> {AvailableFlights:[AvailableFlight]}: each poll finds more
//       of the route's flights, all of them by the last; an unknown id is answered 404.
//   GET /api/GetFlightStatusByID?flightID=<Id> -> [AvailableFlight]: the flight of that Id (route,
//       Persian or Gregorian day and airline, as a search gives it) as it stands now; an Id naming no route,
//       day or airline is answered 404 (the flight alerts' pushes look their flight up so).
// The route's flights are one per airline of data/older-flights.json: its departure time and
// cabin, seats and fares (the airline's base fare plus 150,000 a city step apart; child 75 %,
// infant 10 %).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OlderFlightHandler implements HttpHandler {

    static final String[] PATHS = {"/api/GetConfigure", "/api/GetCity", "/api/SearchFlight", "/api/GetFlight", "/api/GetFlightStatusByID"};
    private static final int POLLS = 2;
    private static final String[] WEEKDAYS = {"\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647\u200c\u0634\u0646\u0628\u0647",
            "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647",
            "\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647"};

    private final JsonObject seed = SeedData.read("older-flights.json");
    private final JsonArray cities = seed.getAsJsonArray("cities");
    /** The searches by request id: the route's flights and the polls made. */
    private final Map<String, JsonArray> searches = new LinkedHashMap<>();
    private final Map<String, Integer> polls = new LinkedHashMap<>();
    /** Every flight found, by its Id, for the orders. */
    private final Map<String, JsonObject> flights = new LinkedHashMap<>();

    /** A flight a search found, or null. */
    synchronized JsonObject flight(String id) {
        return id == null ? null : flights.get(id);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET"))
            return;
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> query = Http.query(exchange);
        if (path.equals("/api/GetConfigure")) {
            JsonObject config = seed.getAsJsonObject("config").deepCopy();
            config.addProperty("Successful", "true");
            config.addProperty("UrlAddress", Http.origin(exchange) + "/");
            Http.json(exchange, 200, config);
        } else if (path.equals("/api/GetCity")) {
            JsonObject reply = new JsonObject();
            reply.add("data", cities);
            Http.json(exchange, 200, reply);
        } else if (path.equals("/api/SearchFlight")) {
            Http.json(exchange, 200, search(query));
        } else if (path.equals("/api/GetFlight") && searches.containsKey(query.get("id"))) {
            String id = query.get("id");
            int poll = Math.min(POLLS, polls.merge(id, 1, Integer::sum));
            JsonArray all = searches.get(id);
            JsonArray found = new JsonArray();
            for (int i = 0; i < (all.size() * poll + POLLS - 1) / POLLS; i++)
                found.add(all.get(i));
            JsonObject reply = new JsonObject();
            reply.add("AvailableFlights", found);
            Http.json(exchange, 200, reply);
        } else if (path.equals("/api/GetFlightStatusByID") && flightById(query.get("flightID")) != null) {
            JsonArray reply = new JsonArray();
            reply.add(flightById(query.get("flightID")));
            Http.json(exchange, 200, reply);
        } else {
            Http.json(exchange, 404, OlderAccountHandler.result(false, "no flight search " + query.get("id")));
        }
    }

    private JsonObject search(Map<String, String> query) {
        int from = cityIndex(query.get("ffrom"));
        int to = cityIndex(query.get("fto"));
        LocalDate day = null;
        try {
            String[] date = query.getOrDefault("datefrom", "").split("/");
            day = gregorian(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        } catch (RuntimeException ignored) {
        }
        JsonObject reply = new JsonObject();
        if (from < 0 || to < 0 || from == to || day == null || day.isBefore(LocalDate.now())) {
            reply.addProperty("IsValid", false);
            reply.addProperty("ErrorCode", "1");
            reply.addProperty("ErrorMessage", "\u062c\u0633\u062a\u062c\u0648 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return reply;
        }
        String requestId = UUID.randomUUID().toString();
        JsonArray found = new JsonArray();
        for (JsonElement airline : seed.getAsJsonArray("airlines"))
            found.add(flight(airline.getAsJsonObject(), from, to, query.get("datefrom"), day));
        searches.put(requestId, found);
        reply.addProperty("IsValid", true);
        reply.addProperty("RequestId", requestId);
        reply.addProperty("Interval", String.valueOf(POLLS));
        reply.addProperty("EstimatedDelay", "100");
        reply.addProperty("ReservationRequired", true);
        return reply;
    }

    private JsonObject flight(JsonObject airline, int from, int to, String persianDate, LocalDate day) {
        JsonObject origin = cities.get(from).getAsJsonObject();
        JsonObject destination = cities.get(to).getAsJsonObject();
        long fare = airline.get("baseFare").getAsLong() + 150000L * Math.abs(from - to);
        String leave = airline.get("leaveTime").getAsString();
        int arrival = Integer.parseInt(leave.substring(0, 2)) * 60 + Integer.parseInt(leave.substring(2)) + airline.get("minutes").getAsInt();
        String id = origin.get("IATACode").getAsString() + "-" + destination.get("IATACode").getAsString() + "-"
                + persianDate.replace("/", "") + "-" + airline.get("code").getAsString();
        JsonObject flight = new JsonObject();
        flight.addProperty("Id", id);
        flight.addProperty("AirLine", airline.get("name").getAsString());
        flight.addProperty("AirLineEnglish", airline.get("code").getAsString());
        flight.addProperty("Aircraft", airline.get("aircraft").getAsString());
        flight.addProperty("FlightNumber", airline.get("code").getAsString() + (100 + from * 10 + to));
        flight.addProperty("LeaveDate", day.toString());
        flight.addProperty("LeaveDateFa", persianDate);
        flight.addProperty("DayOfWeek", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
        flight.addProperty("LeaveTime", leave);
        flight.addProperty("ArrivalTime", String.format(Locale.ROOT, "\u0648\u0631\u0648\u062f:%02d:%02d", arrival / 60 % 24, arrival % 60));
        flight.add("From", origin.get("IATACode"));
        flight.add("To", destination.get("IATACode"));
        flight.add("FromShowName", origin.get("Text"));
        flight.add("ToShowName", destination.get("Text"));
        flight.addProperty("SystemKey", airline.get("systemKey").getAsString());
        flight.addProperty("SystemKeyName", airline.get("system").getAsString());
        flight.addProperty("kind", airline.get("kind").getAsString());
        flight.addProperty("ticketClass", "\u06a9\u0644\u0627\u0633:Y");
        flight.addProperty("ClassCount", airline.get("seats").getAsString());
        flight.addProperty("price", String.valueOf(fare));
        flight.addProperty("ClassPrice", fare + " \u0631\u06cc\u0627\u0644");
        flight.addProperty("PriceChild", "\u06a9\u0648\u062f\u06a9:" + fare * 3 / 4);
        flight.addProperty("PriceInfant", "\u0646\u0648\u0632\u0627\u062f:" + fare / 10);
        flight.addProperty("SpecialServices", "");
        flight.addProperty("SellerId", airline.get("code").getAsString());
        flight.addProperty("SellerReference", id);
        for (int p = 1; p <= 5; p++)
            flight.addProperty("P" + p, (p * 20) + "%");
        flights.put(id, flight);
        return flight;
    }

    /** The flight an Id names (ORIGIN-DESTINATION-yyyyMMdd-AIRLINE, the day Persian or, as a shared link has it, Gregorian), or null. */
    private JsonObject flightById(String id) {
        String[] part = id == null ? new String[0] : id.split("-");
        if (part.length != 4 || !part[2].matches("\\d{8}"))
            return null;
        int from = cityIndex(part[0]), to = cityIndex(part[1]);
        LocalDate day = TrainHandler.day(part[2].substring(0, 4) + "/" + part[2].substring(4, 6) + "/" + part[2].substring(6));
        for (JsonElement airline : seed.getAsJsonArray("airlines"))
            if (from >= 0 && to >= 0 && from != to && day != null && airline.getAsJsonObject().get("code").getAsString().equals(part[3]))
                return flight(airline.getAsJsonObject(), from, to, persian(day), day);
        return null;
    }

    private int cityIndex(String code) {
        for (int i = 0; i < cities.size(); i++)
            if (cities.get(i).getAsJsonObject().get("IATACode").getAsString().equals(code))
                return i;
        return -1;
    }

    /** A Persian (Solar Hijri) day as a Gregorian one. */
    static LocalDate gregorian(int jy, int jm, int jd) {
        int jy2 = jy + 1595;
        long days = -355668 + 365L * jy2 + (jy2 / 33) * 8 + ((jy2 % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        // the count is 366 ahead of the days since 1 January of year 1
        return LocalDate.of(1, 1, 1).plusDays(days - 366);
    }

    /** Today as the Persian calendar writes it (yyyy/MM/dd). */
    static String today() {
        return persian(LocalDate.now());
    }

    /** A Gregorian day as the Persian calendar writes it (yyyy/MM/dd). */
    static String persian(LocalDate now) {
        int jy = now.getYear() - 621;
        LocalDate start = gregorian(jy, 1, 1);
        if (now.isBefore(start))
            start = gregorian(--jy, 1, 1);
        int day = (int) (now.toEpochDay() - start.toEpochDay());
        int jm = day < 186 ? 1 + day / 31 : 7 + (day - 186) / 30;
        int jd = 1 + (day < 186 ? day % 31 : (day - 186) % 30);
        return String.format(Locale.ROOT, "%04d/%02d/%02d", jy, jm, jd);
    }
}

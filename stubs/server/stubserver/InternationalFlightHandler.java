// The backend stand-in (part of stubs/server): the older version's international flight search.
//   GET  /api/ExFlight/airport/{keyword} -> {Successfull, ResultItem: [{Code, Name, CityName,
//       CountryName, City: {Title, Name, Translations: [{Language, Value}], Country: {Name}}}]}:
//       the airports whose code, name, city or country holds the keyword (no envelope: a loopj call).
//   POST /api/v1/international-flight/search {origin, destination, departureDate, returnDate, adult,
//       child, infant, classType} -> result: {requestId}; 400 for a missing airport or date (year/month/day
//       in Latin digits, as the server reads it), the same
//       airport both ways, no adult, more infants than adults or a return before the departure.
//   GET  /api/v1/international-flight/search/{requestId} -> result: {requestId, isFinished,
//       proposals: [...]}: each seeded flight of the route on the date (each pair of them with the
//       return flights of a round trip), priced for the passengers and cabin.
//   GET  /api/v1/international-flight/search/{requestId}/best-flights -> result: {proposalIds}: the
//       cheapest proposal and the shortest one.
//   GET  /api/v1/international-flight/proposal/{proposalId} -> result: the proposal of the latest
//       search that has it, with its prices by passenger type ({paxType, paxTypeText, count,
//       perPassenger, total}); unknown: 404.
// The program's international flight search, the same search on the same data:
//   GET  /api/v1/international-flights/airports?q={ct:"keyword"}&page=&size= -> result: {items:
//       [{code, name, displayName, domainCode, iataCode, isPopular, city: {code, name, displayName,
//       country: {code, name, displayName, domainCode}}}]}: the airports whose code, name, city or
//       country holds the keyword (every airport for a blank one), one page of them.
//   POST /api/v1/international-flights/search, GET .../search/{requestId}[/best-flights]: as above,
//       the prices' paxType a number (0 adult, 1 child, 2 infant).
// Airports and flights are read from data/international-flights.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class InternationalFlightHandler implements HttpHandler {

    private static final String SEARCH = "/api/v1/international-flight/search";
    private static final String PROPOSAL = "/api/v1/international-flight/proposal/";
    private static final String PROGRAM = "/api/v1/international-flights/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final JsonObject seed = SeedData.read("international-flights.json");
    private final Map<String, List<JsonObject>> searches = new ConcurrentHashMap<>();
    /** The search ids, newest first. */
    private final List<String> latest = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A proposal of the latest search that has it, or null. */
    JsonObject proposal(String proposalId) {
        for (String requestId : latest)
            for (JsonObject proposal : searches.get(requestId))
                if (proposal.get("proposalId").getAsString().equals(proposalId))
                    return proposal;
        return null;
    }

    private static JsonObject price(String type, String text, int count, long each) {
        JsonObject price = new JsonObject();
        price.addProperty("paxType", type);
        price.addProperty("paxTypeText", text);
        price.addProperty("count", count);
        price.addProperty("perPassenger", each);
        price.addProperty("total", each * count);
        return price;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        boolean program = path.startsWith(PROGRAM);
        if (program && path.equals(PROGRAM + "airports")) {
            if (Http.method(exchange, "GET")) {
                programAirports(exchange);
            }
            return;
        } else if (program) {
            path = "/api/v1/international-flight/" + path.substring(PROGRAM.length());
        }
        if (path.startsWith("/api/ExFlight/airport/")) {
            if (Http.method(exchange, "GET")) {
                airports(exchange, URLDecoder.decode(path.substring("/api/ExFlight/airport/".length()), StandardCharsets.UTF_8));
            }
        } else if (path.equals(SEARCH)) {
            if (Http.method(exchange, "POST")) {
                search(exchange, program);
            }
        } else if (path.startsWith(PROPOSAL)) {
            if (Http.method(exchange, "GET")) {
                JsonObject found = proposal(path.substring(PROPOSAL.length()));
                if (found == null) {
                    Http.error(exchange, 404, "no proposal " + path.substring(PROPOSAL.length()));
                } else {
                    Http.ok(exchange, found);
                }
            }
        } else if (path.matches(SEARCH + "/[^/]+(/best-flights)?")) {
            if (Http.method(exchange, "GET")) {
                results(exchange, path.substring(SEARCH.length() + 1).split("/"));
            }
        } else {
            Http.error(exchange, 404, "no international flight call at " + path);
        }
    }

    private void results(HttpExchange exchange, String[] parts) throws IOException {
        List<JsonObject> proposals = searches.get(parts[0]);
        if (proposals == null) {
            Http.error(exchange, 404, "no search " + parts[0]);
        } else if (parts.length == 1) {
            JsonObject result = new JsonObject();
            result.addProperty("requestId", parts[0]);
            result.addProperty("isFinished", true);
            JsonArray list = new JsonArray();
            proposals.forEach(list::add);
            result.add("proposals", list);
            Http.ok(exchange, result);
        } else {
            Http.ok(exchange, bestFlights(proposals));
        }
    }

    private void airports(HttpExchange exchange, String keyword) throws IOException {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("airports")) {
            JsonObject airport = element.getAsJsonObject();
            String names = (airport.get("Code") + " " + airport.get("Name") + " " + airport.get("CityName") + " "
                    + airport.get("CountryName") + " " + airport.getAsJsonObject("City").get("Title")).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && names.contains(key)) {
                found.add(airport);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Successfull", true);
        reply.add("ResultItem", found);
        Http.json(exchange, 200, reply);
    }

    private void search(HttpExchange exchange, boolean program) throws IOException {
        JsonObject body = Http.body(exchange);
        String origin = text(body, "origin");
        String destination = text(body, "destination");
        LocalDate departure = date(text(body, "departureDate"));
        LocalDate back = date(text(body, "returnDate"));
        int adult = number(body, "adult");
        int child = number(body, "child");
        int infant = number(body, "infant");
        String problem = origin.isEmpty() || destination.isEmpty() ? "origin and destination are required"
                : origin.equals(destination) ? "origin and destination are the same airport"
                : departure == null ? "departureDate is required (year/month/day)"
                : back != null && back.isBefore(departure) ? "returnDate is before departureDate"
                : adult < 1 ? "at least one adult is required"
                : infant > adult ? "more infants than adults" : null;
        if (problem != null) {
            Http.error(exchange, 400, problem);
            return;
        }
        double passengers = adult + 0.75 * child + 0.1 * infant;
        double cabin = classFactor(text(body, "classType"));
        List<JsonObject> proposals = new ArrayList<>();
        for (JsonObject leaving : flights(origin, destination, departure)) {
            if (back == null) {
                proposals.add(proposal(proposals.size(), passengers, cabin, group(leaving, departure, body), null));
            } else {
                for (JsonObject returning : flights(destination, origin, back)) {
                    proposals.add(proposal(proposals.size(), passengers, cabin, group(leaving, departure, body), group(returning, back, body)));
                }
            }
        }
        for (JsonObject proposal : proposals) {
            JsonArray prices = new JsonArray();
            long perAdult = Math.round(proposal.get("total").getAsLong() / passengers);
            prices.add(price(program ? "0" : "ADL", "\u0628\u0632\u0631\u06af\u0633\u0627\u0644", adult, perAdult));
            if (child > 0)
                prices.add(price(program ? "1" : "CHD", "\u06a9\u0648\u062f\u06a9", child, perAdult * 3 / 4));
            if (infant > 0)
                prices.add(price(program ? "2" : "INF", "\u0646\u0648\u0632\u0627\u062f", infant, perAdult / 10));
            proposal.add("prices", prices);
        }
        String requestId = UUID.randomUUID().toString();
        searches.put(requestId, proposals);
        latest.add(0, requestId);
        JsonObject result = new JsonObject();
        result.addProperty("requestId", requestId);
        Http.ok(exchange, result);
    }

    // ---- the program's airport search, each seeded airport in the program's shape ----

    private void programAirports(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getQuery();
        java.util.regex.Matcher keyword = java.util.regex.Pattern.compile("ct:\"([^\"]*)\"").matcher(raw == null ? "" : raw);
        String key = keyword.find() ? keyword.group(1).trim().toLowerCase(Locale.ROOT) : "";
        Map<String, String> query = Http.query(exchange);
        int page = Math.max(1, number(query.get("page"), 1));
        int size = Math.max(1, number(query.get("size"), 10));
        List<String> cities = new ArrayList<>();
        List<String> countries = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("airports")) {
            JsonObject airport = element.getAsJsonObject();
            JsonObject city = airport.getAsJsonObject("City");
            String country = city.getAsJsonObject("Country").get("Name").getAsString();
            if (!cities.contains(city.get("Name").getAsString())) cities.add(city.get("Name").getAsString());
            if (!countries.contains(country)) countries.add(country);
            String names = String.join(" ", airport.get("Code").getAsString(), airport.get("Name").getAsString(), airport.get("CityName").getAsString(),
                    airport.get("CountryName").getAsString(), city.get("Name").getAsString(), city.getAsJsonArray("Translations").toString(), country).toLowerCase(Locale.ROOT);
            if (key.isEmpty() || names.contains(key)) {
                found.add(programAirport(airport, found.size() + 1, cities.indexOf(city.get("Name").getAsString()) + 1, countries.indexOf(country) + 1));
            }
        }
        JsonArray items = new JsonArray();
        found.stream().skip((long) (page - 1) * size).limit(size).forEach(items::add);
        JsonObject result = new JsonObject();
        result.add("items", items);
        Http.ok(exchange, result);
    }

    private static JsonObject programAirport(JsonObject airport, int code, int cityCode, int countryCode) {
        JsonObject city = airport.getAsJsonObject("City");
        JsonArray cityNames = new JsonArray();
        for (JsonElement translation : city.getAsJsonArray("Translations")) {
            cityNames.add(displayName(translation.getAsJsonObject().get("Language").getAsString(), translation.getAsJsonObject().get("Value").getAsString()));
        }
        String countryName = city.getAsJsonObject("Country").get("Name").getAsString();
        JsonArray countryNames = new JsonArray();
        countryNames.add(displayName("fa-IR", airport.get("CountryName").getAsString()));
        countryNames.add(displayName("en-US", countryName));
        JsonObject country = new JsonObject();
        country.addProperty("code", countryCode);
        country.addProperty("name", countryName);
        country.add("displayName", countryNames);
        country.addProperty("domainCode", countryName.substring(0, 2).toUpperCase(Locale.ROOT));
        JsonObject programCity = new JsonObject();
        programCity.addProperty("code", cityCode);
        programCity.add("name", city.get("Name"));
        programCity.add("displayName", cityNames);
        programCity.add("country", country);
        JsonArray airportNames = new JsonArray();
        airportNames.add(displayName("en-US", airport.get("Name").getAsString()));
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.add("name", airport.get("Name"));
        item.add("displayName", airportNames);
        item.add("domainCode", airport.get("Code"));
        item.add("iataCode", airport.get("Code"));
        item.addProperty("isPopular", true);
        item.add("city", programCity);
        return item;
    }

    private static JsonObject displayName(String language, String value) {
        JsonObject name = new JsonObject();
        name.addProperty("language", language);
        name.addProperty("value", value);
        return name;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- end of the program's airport search ----

    /** The seeded flights of the route that fly on the day (a flight with "weekdays", 1 Monday to 7 Sunday, only on those). */
    private List<JsonObject> flights(String from, String to, LocalDate day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("flights")) {
            JsonObject flight = element.getAsJsonObject();
            if (flight.get("from").getAsString().equals(from) && flight.get("to").getAsString().equals(to)
                    && (!flight.has("weekdays") || flight.getAsJsonArray("weekdays").contains(new JsonPrimitive(day.getDayOfWeek().getValue())))) {
                found.add(flight);
            }
        }
        return found;
    }

    /** One leg: the seeded flight on the given day. */
    private static JsonObject group(JsonObject flight, LocalDate day, JsonObject request) {
        LocalDateTime leaves = LocalDateTime.of(day, LocalTime.parse(flight.get("departure").getAsString()));
        LocalDateTime arrives = leaves.plusMinutes(flight.get("durationMin").getAsInt());
        JsonObject detail = new JsonObject();
        detail.add("airlineCode", flight.get("airlineCode"));
        detail.add("airlineName", flight.get("airlineName"));
        detail.add("flightNumber", flight.get("flightNumber"));
        detail.addProperty("departureDateTime", DATE_TIME.format(leaves));
        detail.addProperty("arrivalDateTime", DATE_TIME.format(arrives));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject group = new JsonObject();
        group.addProperty("internalId", flight.get("flightNumber").getAsString() + "-" + day);
        group.add("airlineName", flight.get("airlineName"));
        group.add("origin", flight.get("from"));
        group.add("destination", flight.get("to"));
        group.add("durationMin", flight.get("durationMin"));
        group.add("numberOfStop", flight.get("stops"));
        group.addProperty("cabinTypeName", text(request, "classType").isEmpty() ? "Economy" : text(request, "classType"));
        group.add("flightDetails", details);
        group.addProperty("departureDateTime", DATE_TIME.format(leaves));
        group.addProperty("arrivalDateTime", DATE_TIME.format(arrives));
        group.add("charter", flight.get("charter"));
        group.add("fare", flight.get("fare"));
        return group;
    }

    private static JsonObject proposal(int index, double passengers, double cabin, JsonObject leaving, JsonObject returning) {
        boolean charter = leaving.remove("charter").getAsBoolean() | (returning != null && returning.remove("charter").getAsBoolean());
        long fare = leaving.remove("fare").getAsLong() + (returning == null ? 0 : returning.remove("fare").getAsLong());
        int duration = leaving.get("durationMin").getAsInt() + (returning == null ? 0 : returning.get("durationMin").getAsInt());
        long total = Math.round(fare * cabin * passengers);
        JsonObject proposal = new JsonObject();
        proposal.addProperty("proposalId", "P" + (index + 1));
        proposal.addProperty("uniqueId", leaving.get("internalId").getAsString() + (returning == null ? "" : "/" + returning.get("internalId").getAsString()));
        proposal.addProperty("displayIndex", index);
        proposal.addProperty("isCharter", charter);
        proposal.addProperty("isRefundable", !charter);
        proposal.addProperty("isReservable", true);
        proposal.addProperty("seat", 9);
        proposal.addProperty("total", total);
        proposal.addProperty("totalTax", Math.round(total * 0.09));
        proposal.addProperty("totalDurationMinutes", duration);
        proposal.add("leavingFlightGroup", leaving);
        if (returning != null) {
            proposal.add("returningFlightGroup", returning);
        }
        return proposal;
    }

    private static JsonObject bestFlights(List<JsonObject> proposals) {
        JsonArray ids = new JsonArray();
        proposals.stream().min(Comparator.comparingLong(p -> p.get("total").getAsLong()))
                .ifPresent(p -> ids.add(p.get("proposalId")));
        proposals.stream().min(Comparator.comparingInt(p -> p.get("totalDurationMinutes").getAsInt()))
                .filter(p -> !ids.contains(p.get("proposalId")))
                .ifPresent(p -> ids.add(p.get("proposalId")));
        JsonObject result = new JsonObject();
        result.add("proposalIds", ids);
        return result;
    }

    private static double classFactor(String classType) {
        switch (classType) {
            case "Business":
                return 2.5;
            case "First":
                return 4;
            default:
                return 1;
        }
    }

    private static String text(JsonObject body, String name) {
        return body == null || body.get(name) == null || body.get(name).isJsonNull() ? "" : body.get(name).getAsString().trim();
    }

    private static int number(JsonObject body, String name) {
        return body == null || body.get(name) == null || body.get(name).isJsonNull() ? 0 : body.get(name).getAsInt();
    }

    /** A "year/month/day" (or with "-") date, or null when missing or unreadable. */
    private static LocalDate date(String text) {
        String[] parts = text.split("[/-]");
        try {
            return parts.length == 3 && text.matches("[0-9/-]+") ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

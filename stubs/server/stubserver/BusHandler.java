// The backend stand-in (part of stubs/server): the older version's domestic bus search.
//   GET /api/v1/bus/cities?filter=q={ct:"text"}[,origin={"eq":id}]&page=&size= -> result: {cities:
//       [{id, name, province, flag, available}]}: the cities whose name holds the text (with an
//       origin: the ones a route leads to from it); available: the city has a route.
//   GET /api/v1/bus/available?origin=<id>&destination=<id>&departureDate=yyyy-MM-dd&page= ->
//       {success, isCompleted, requestId, items: [...]}: a bus of each seeded company on the route
//       that day, its seats left from its seat map; no route or a past day: refused.
//   GET /api/v1/bus/{busId}/seats -> result: [{row, column, number, status}] (Available, Reserved);
//   GET /api/v1/bus/{busId}/refund-rules -> result: [rule]; an unknown bus: 404.
//   POST /api/v1/bus/passengers {firstName, lastName, title, phones, contactDetails: {cellphone,
//       seatNumbers}} -> result {requestId}: the seat request of the passenger; no name, no
//       cellphone or no seat: refused.
//   POST /api/v1/bus/requests/{requestId}/order {sessionKey (the bus the seats were chosen on)} ->
//       result {orderId}: the signed-in user's order (OlderBaskets) of those seats, now taken, its
//       total the fare a seat; a seat taken or an unknown bus: refused.
//   GET  /api/v1/coordinator/order/{orderId}/invoice/bus -> result: the order's ticket {title,
//       description, location, departureDate, departureTime, originName, destinationName,
//       leaveTime, providerName, providerCode, busType, totalPrice, reservationId}.
// Cities, routes and companies are read from data/older-buses.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BusHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/bus/"};
    private static final Pattern TEXT = Pattern.compile("q=\\{ct:\"([^\"]*)\"\\}");
    private static final Pattern ORIGIN = Pattern.compile("origin=\\{\"eq\":(\\d+)\\}");

    private final JsonObject seed = SeedData.read("older-buses.json");
    /** Every bus a search found, by its id, and the seats taken on it. */
    private final Map<String, JsonObject> buses = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> taken = new LinkedHashMap<>();
    /** The seat requests by id, waiting for their order. */
    private final Map<String, JsonObject> requests = new LinkedHashMap<>();
    private final OlderBaskets baskets;

    public BusHandler(OlderBaskets baskets) {
        this.baskets = baskets;
    }

    /** A bus a search found, or null. */
    synchronized JsonObject bus(String id) {
        return id == null ? null : buses.get(id);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> query = Http.query(exchange);
        if (path.equals("/api/v1/bus/passengers") || path.matches("/api/v1/bus/requests/\\d+/order")) {
            if (Http.method(exchange, "POST"))
                booking(exchange, path, Http.body(exchange));
            return;
        }
        if (!Http.method(exchange, "GET"))
            return;
        String[] part = path.substring("/api/v1/bus/".length()).split("/");
        if (path.equals("/api/v1/bus/cities")) {
            Http.ok(exchange, cities(query.getOrDefault("filter", "")));
        } else if (path.equals("/api/v1/bus/available")) {
            available(exchange, query);
        } else if (part.length == 2 && buses.containsKey(part[0]) && part[1].equals("seats")) {
            Http.ok(exchange, seats(part[0]));
        } else if (part.length == 2 && buses.containsKey(part[0]) && part[1].equals("refund-rules")) {
            Http.ok(exchange, seed.get("refundRules"));
        } else {
            Http.error(exchange, 404, "no bus call at " + path);
        }
    }

    private void booking(HttpExchange exchange, String path, JsonObject body) throws IOException {
        if (path.endsWith("/passengers")) {
            JsonObject contact = body == null || !body.has("contactDetails") ? null : body.getAsJsonObject("contactDetails");
            if (body == null || TrainHandler.string(body, "firstName") == null || TrainHandler.string(body, "lastName") == null || contact == null
                    || TrainHandler.string(contact, "cellphone") == null || !contact.has("seatNumbers") || contact.getAsJsonArray("seatNumbers").size() == 0) {
                Http.refused(exchange, "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0633\u0627\u0641\u0631 \u0646\u0627\u0642\u0635 \u0627\u0633\u062a.");
                return;
            }
            String id = String.valueOf(91001 + requests.size());
            requests.put(id, body);
            JsonObject result = new JsonObject();
            result.addProperty("requestId", Long.parseLong(id));
            Http.ok(exchange, result);
            return;
        }
        JsonObject request = requests.get(path.split("/")[5]);
        JsonObject bus = body == null ? null : buses.get(TrainHandler.string(body, "sessionKey"));
        if (request == null || bus == null || baskets.user(exchange) == null) {
            Http.refused(exchange, "\u0627\u062a\u0648\u0628\u0648\u0633 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
            return;
        }
        Set<Integer> seats = taken.get(bus.get("busId").getAsString());
        JsonArray numbers = request.getAsJsonObject("contactDetails").getAsJsonArray("seatNumbers");
        for (JsonElement number : numbers)
            if (seats.contains(number.getAsInt())) {
                Http.refused(exchange, "\u0635\u0646\u062f\u0644\u06cc " + number.getAsInt() + " \u067e\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a.");
                return;
            }
        numbers.forEach(number -> seats.add(number.getAsInt()));
        long total = bus.get("price").getAsLong() * numbers.size();
        String[] leave = bus.get("departureDateTime").getAsString().split("T");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("title", bus.get("companyName").getAsString() + " " + bus.get("routeInfo").getAsString());
        ticket.add("description", bus.get("description"));
        ticket.add("location", bus.get("originTerminal"));
        ticket.addProperty("departureDate", leave[0]);
        ticket.addProperty("departureTime", leave[1]);
        ticket.add("originName", bus.getAsJsonArray("stops").get(0));
        ticket.add("destinationName", bus.get("destinationCity"));
        ticket.addProperty("leaveTime", leave[1].substring(0, 5));
        ticket.add("providerName", bus.get("companyName"));
        ticket.add("providerCode", bus.get("providerCode"));
        ticket.add("busType", bus.get("busType"));
        ticket.addProperty("totalPrice", total);
        ticket.addProperty("reservationId", Long.parseLong(path.split("/")[5]));
        JsonObject detail = new JsonObject();
        detail.addProperty("flightNumber", bus.get("companyName").getAsString() + " " + numbers);
        detail.add("departureDateTime", bus.get("departureDateTime"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject item = new JsonObject();
        item.add("originCityName", ticket.get("originName"));
        item.add("destinationCityName", ticket.get("destinationName"));
        item.add("flightDetails", details);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject person = new JsonObject();
        person.add("name", request.get("firstName"));
        person.add("lastName", request.get("lastName"));
        JsonArray people = new JsonArray();
        people.add(person);
        JsonObject invoices = new JsonObject();
        invoices.add("bus", ticket);
        JsonObject order = new JsonObject();
        order.add("items", items);
        order.add("passengers", people);
        order.addProperty("totalPrice", total);
        order.add("invoices", invoices);
        requests.remove(path.split("/")[5]);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", baskets.place(exchange, order, 5));
        Http.ok(exchange, result);
    }

    private JsonObject cities(String filter) {
        Matcher text = TEXT.matcher(filter);
        Matcher origin = ORIGIN.matcher(filter);
        String word = text.find() ? text.group(1).trim() : "";
        Long from = origin.find() ? Long.parseLong(origin.group(1)) : null;
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            long id = city.get("id").getAsLong();
            if (!city.get("name").getAsString().contains(word) || (from != null && !route(from, id)))
                continue;
            boolean served = false;
            for (JsonElement route : seed.getAsJsonArray("routes"))
                served |= route.getAsJsonArray().get(0).getAsLong() == id || route.getAsJsonArray().get(1).getAsLong() == id;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("name", city.get("name"));
            item.add("province", city.get("province"));
            item.addProperty("flag", false);
            item.addProperty("available", served);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("cities", list);
        return result;
    }

    private boolean route(long from, long to) {
        for (JsonElement route : seed.getAsJsonArray("routes"))
            if (route.getAsJsonArray().get(0).getAsLong() == from && route.getAsJsonArray().get(1).getAsLong() == to)
                return true;
        return false;
    }

    private JsonObject city(String id) {
        for (JsonElement city : seed.getAsJsonArray("cities"))
            if (city.getAsJsonObject().get("id").getAsString().equals(id))
                return city.getAsJsonObject();
        return null;
    }

    private void available(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject origin = city(query.getOrDefault("origin", ""));
        JsonObject destination = city(query.getOrDefault("destination", ""));
        LocalDate day = TrainHandler.day(query.getOrDefault("departureDate", ""));
        if (origin == null || destination == null || day == null || day.isBefore(LocalDate.now())
                || !route(origin.get("id").getAsLong(), destination.get("id").getAsLong())) {
            Http.refused(exchange, "\u0627\u062a\u0648\u0628\u0648\u0633\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0645\u0633\u06cc\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            String id = company.get("code").getAsString() + "-" + origin.get("id").getAsString() + "-"
                    + destination.get("id").getAsString() + "-" + day.toString().replace("-", "");
            if (!taken.containsKey(id)) {
                Set<Integer> seats = new HashSet<>();
                company.getAsJsonArray("taken").forEach(seat -> seats.add(seat.getAsInt()));
                taken.put(id, seats);
            }
            JsonObject bus = new JsonObject();
            bus.addProperty("busId", id);
            bus.add("companyId", company.get("id"));
            bus.add("companyCode", company.get("code"));
            bus.add("companyName", company.get("name"));
            bus.add("originTerminal", origin.getAsJsonArray("terminals").get(0));
            bus.add("destinationTerminal", destination.getAsJsonArray("terminals").get(0));
            bus.add("destinationCity", destination.get("name"));
            bus.addProperty("departureDateTime", day + "T" + company.get("leave").getAsString() + ":00");
            bus.add("busType", company.get("busType"));
            bus.addProperty("description", origin.get("name").getAsString() + " - " + destination.get("name").getAsString());
            bus.add("price", company.get("fare"));
            bus.addProperty("availableSeats", company.get("seats").getAsInt() - taken.get(id).size());
            bus.addProperty("providerCode", company.get("code").getAsString());
            bus.addProperty("routeInfo", origin.get("name").getAsString() + " - " + destination.get("name").getAsString());
            JsonArray stops = new JsonArray();
            stops.add(origin.get("name"));
            stops.add(destination.get("name"));
            bus.add("stops", stops);
            buses.put(id, bus);
            items.add(bus);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("isCompleted", true);
        reply.addProperty("requestId", UUID.randomUUID().toString());
        reply.add("items", items);
        Http.json(exchange, 200, reply);
    }

    /**
     * The bus's seats on the five-by-five map both seat screens draw: four a row (columns 1, 2, the
     * aisle, 4, 5; rows and columns from 1), the taken ones reserved.
     */
    private JsonArray seats(String busId) {
        int count = 0;
        for (JsonElement company : seed.getAsJsonArray("companies"))
            if (busId.startsWith(company.getAsJsonObject().get("code").getAsString() + "-"))
                count = company.getAsJsonObject().get("seats").getAsInt();
        JsonArray seats = new JsonArray();
        for (int number = 1; number <= count; number++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("row", (number - 1) / 4 + 1);
            seat.addProperty("column", (number - 1) % 4 < 2 ? (number - 1) % 4 + 1 : (number - 1) % 4 + 2);
            seat.addProperty("number", number);
            seat.addProperty("status", taken.get(busId).contains(number) ? "Reserved" : "Available");
            seats.add(seat);
        }
        return seats;
    }
}

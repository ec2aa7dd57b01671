// The backend stand-in (part of stubs/server): the program's domestic bus calls.
//   GET /api/v1/bus/stations?filter=q={ct:"<text>"}&pageNumber=<n>&pageSize=<n> -> result: {items:
//       [{code, domainCode, name, isPopular}], pageNumber, pageSize, totalCount}: the cities whose
//       names contain the text, in the data's order, one page of them; with no text, the popular ones.
//   GET /api/v1/domestic-bus/available?origin=<domainCode>&destination=<domainCode>&departureDate=
//       yyyy-M-d&page=<n> -> {isCompleted, result: [bus]}: a bus of each seeded company at each of
//       its departure times on the route that day, priced by distance, its seats left from its seat
//       map (a full bus's card style dimmed); no route: an empty list; a past or unreadable day: refused.
//   GET /api/v1/domestic-bus/{proposalId}/seat-map -> result: [{row, column, index, number, status}]
//       (Available, Reserved); GET /api/v1/domestic-bus/{proposalId}/cancellation-policy?origin=
//       &destination= -> result: [the company's rules]; a proposal no search gave: 404.
//   POST /api/v1/domestic-bus/basket, body {proposalIds, seatNumbers, title, firstName, lastName,
//       phoneNumber} (the checkout's: {providerItemIds, seats, title, firstName, lastName, nationalCodes})
//       -> result {orderId, basketId}: the seats are taken for the order; a taken or unknown seat, no seat
//       or no name: refused. POST /api/v1/coordinator/basket/{basketId}/checkout -> result {orderId}: the
//       order of that basket. GET /api/v1/domestic-bus/orders/{orderId} -> result: the
//       order's trip, seats, lead passenger and prices; an unknown order: 404. The order is placed
//       with the coordinator and the payments (paid at the bank page; a cancelled sale, POST
//       /api/v1/order-status/{orderId}/cancel-sale, gives its seats back).
//   GET /api/v1/coordinator/order/{orderId}/tickets[/bus]?uunToken=&format=HTML|PDF -> the order's
//       ticket page or file (trip, company, seats, lead passenger) once it is paid; no uunToken: 401.
// Read from data/bus-cities.json and data/buses.json (routes, companies).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DomesticBusHandler implements HttpHandler {

    private static final Pattern CITY_TEXT = Pattern.compile("ct:\"([^\"]*)\"");

    private final JsonArray cities = SeedData.read("bus-cities.json").getAsJsonArray("cities");
    private final JsonObject buses = SeedData.read("buses.json");
    /** Every bus a search gave, by its proposal id, with the company that runs it. */
    private final Map<String, JsonObject[]> proposals = new ConcurrentHashMap<>();
    /** The seats booked on each proposal, and the orders by id. */
    private final Map<String, java.util.Set<Integer>> taken = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;

    public DomesticBusHandler(CoordinatorOrderHandler coordinator, PaymentHandler payments) {
        this.coordinator = coordinator;
        this.payments = payments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/api/v1/bus/stations/?")) {
            if (Http.method(exchange, "GET")) {
                stations(exchange);
            }
            return;
        }
        if (path.equals("/api/v1/domestic-bus/available")) {
            if (Http.method(exchange, "GET")) {
                available(exchange);
            }
            return;
        }
        if (path.equals("/api/v1/domestic-bus/basket")) {
            if (Http.method(exchange, "POST")) {
                basket(exchange);
            }
            return;
        }
        if (path.matches("/api/v1/coordinator/basket/[^/]+/checkout/?") && Http.method(exchange, "POST")) {
            JsonObject result = new JsonObject();
            result.addProperty("orderId", path.split("/")[5]);
            Http.ok(exchange, result);
            return;
        }
        if (path.matches("/api/v1/coordinator/order/[^/]+/tickets(/bus)?/?")) {
            if (Http.method(exchange, "GET")) {
                ticket(exchange, path.split("/")[5]);
            }
            return;
        }
        String[] part = path.replaceFirst("^/api/v1/domestic-bus/", "").split("/");
        if (part.length == 2 && part[0].equals("orders") && orders.containsKey(part[1]) && Http.method(exchange, "GET")) {
            Http.ok(exchange, orders.get(part[1]));
            return;
        }
        if (path.startsWith("/api/v1/domestic-bus/") && part.length == 2 && proposals.containsKey(part[0])
                && Http.method(exchange, "GET")) {
            JsonObject[] proposal = proposals.get(part[0]);
            if (part[1].equals("seat-map")) {
                Http.ok(exchange, seatMap(part[0], proposal[1]));
                return;
            }
            if (part[1].equals("cancellation-policy")) {
                Http.ok(exchange, proposal[1].getAsJsonArray("refundRules").deepCopy());
                return;
            }
        }
        Http.error(exchange, 404, "no bus call at " + path);
    }

    // ---- the program's bus search: results, seat map, cancellation policy ----

    private void available(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        String origin = query.getOrDefault("origin", "");
        String destination = query.getOrDefault("destination", "");
        LocalDate day;
        try {
            day = LocalDate.parse(query.getOrDefault("departureDate", ""), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            Http.refused(exchange, "the departure date is not a day");
            return;
        }
        if (day.isBefore(LocalDate.now())) {
            Http.refused(exchange, "the departure date has passed");
            return;
        }
        JsonArray found = new JsonArray();
        for (JsonElement routeElement : buses.getAsJsonArray("routes")) {
            JsonObject route = routeElement.getAsJsonObject();
            if (!route.get("origin").getAsString().equals(origin) || !route.get("destination").getAsString().equals(destination)) {
                continue;
            }
            for (JsonElement companyElement : buses.getAsJsonArray("companies")) {
                JsonObject company = companyElement.getAsJsonObject();
                for (JsonElement time : company.getAsJsonArray("departures")) {
                    found.add(bus(route, company, day, time.getAsString()));
                }
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("isCompleted", true);
        root.add("result", found);
        Http.json(exchange, 200, root);
    }

    private JsonObject bus(JsonObject route, JsonObject company, LocalDate day, String time) {
        String proposalId = company.get("code").getAsString() + "-" + route.get("origin").getAsString() + "-"
                + route.get("destination").getAsString() + "-" + day + "-" + time.replace(":", "");
        proposals.put(proposalId, new JsonObject[]{route, company});
        int free = 0;
        for (JsonElement seat : seatMap(proposalId, company)) {
            if (seat.getAsJsonObject().get("status").getAsString().equals("Available")) {
                free++;
            }
        }
        JsonObject bus = new JsonObject();
        bus.addProperty("proposalId", proposalId);
        bus.addProperty("uniqueServiceToken", proposalId);
        bus.addProperty("companyCode", company.get("code").getAsString());
        bus.addProperty("companyName", company.get("name").getAsString());
        bus.addProperty("companyToken", company.get("token").getAsString());
        bus.addProperty("supplier", company.get("name").getAsString());
        bus.addProperty("busType", company.get("busType").getAsString());
        bus.addProperty("description", company.get("description").getAsString());
        bus.addProperty("price", route.get("distance").getAsLong() * company.get("pricePerKm").getAsLong());
        bus.addProperty("availableSeats", free);
        bus.addProperty("distance", route.get("distance").getAsInt());
        bus.addProperty("departureDate", day.toString());
        bus.addProperty("departureTime", time);
        bus.addProperty("departureDateTime", day + "T" + time + ":00");
        bus.addProperty("originCityCode", route.get("origin").getAsString());
        bus.addProperty("destinationCityCode", route.get("destination").getAsString());
        bus.addProperty("orginCityName", cityName(route.get("origin").getAsString()));
        bus.addProperty("destinationCityName", cityName(route.get("destination").getAsString()));
        bus.addProperty("orginTerminal", route.get("originTerminal").getAsString());
        bus.addProperty("destinationTerminal", route.get("destinationTerminal").getAsString());
        bus.add("droppingPoints", route.getAsJsonArray("droppingPoints").deepCopy());
        // The result card's style, which a bus handed between screens carries: a full bus is dimmed
        JsonObject cardStyle = new JsonObject();
        cardStyle.addProperty("color", 0);
        if (free == 0) {
            cardStyle.addProperty("alpha", 128);
        }
        bus.add("cardStyle", cardStyle);
        bus.addProperty("isRefundable", true);
        return bus;
    }

    private synchronized void basket(HttpExchange exchange) throws IOException {
        JsonObject body = Http.body(exchange);
        JsonArray proposalIds = body.has("proposalIds") ? body.getAsJsonArray("proposalIds")
                : body.has("providerItemIds") ? body.getAsJsonArray("providerItemIds") : new JsonArray();
        JsonArray seatNumbers = body.has("seatNumbers") ? body.getAsJsonArray("seatNumbers")
                : body.has("seats") ? body.getAsJsonArray("seats") : new JsonArray();
        if (proposalIds.size() == 0 || !proposals.containsKey(proposalIds.get(0).getAsString())) {
            Http.error(exchange, 404, "no such bus");
            return;
        }
        if (seatNumbers.size() == 0 || !body.has("firstName") || !body.has("lastName")) {
            Http.refused(exchange, "the basket names no seat or no passenger");
            return;
        }
        String proposalId = proposalIds.get(0).getAsString();
        JsonObject route = proposals.get(proposalId)[0];
        JsonObject company = proposals.get(proposalId)[1];
        JsonArray seats = seatMap(proposalId, company);
        JsonArray booked = new JsonArray();
        for (JsonElement number : seatNumbers) {
            JsonObject seat = null;
            for (JsonElement candidate : seats) {
                if (candidate.getAsJsonObject().get("number").getAsInt() == number.getAsInt()) {
                    seat = candidate.getAsJsonObject();
                }
            }
            if (seat == null || !seat.get("status").getAsString().equals("Available")) {
                Http.refused(exchange, "seat " + number.getAsInt() + " is not free");
                return;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("seatNumber", number.getAsInt());
            entry.addProperty("gender", "Mr".equals(text(body, "title")) ? 1 : 2);
            booked.add(entry);
        }
        java.util.Set<Integer> bookedNumbers = taken.computeIfAbsent(proposalId, key -> ConcurrentHashMap.newKeySet());
        for (JsonElement number : seatNumbers) {
            bookedNumbers.add(number.getAsInt());
        }
        String[] id = proposalId.split("-");
        long unitPrice = route.get("distance").getAsLong() * company.get("pricePerKm").getAsLong();
        JsonObject order = new JsonObject();
        order.addProperty("orginCityName", cityName(route.get("origin").getAsString()));
        order.addProperty("destinationCityName", cityName(route.get("destination").getAsString()));
        order.addProperty("orginTerminal", route.get("originTerminal").getAsString());
        order.addProperty("destinationTerminal", route.get("destinationTerminal").getAsString());
        order.addProperty("departureDate", id[3] + "-" + id[4] + "-" + id[5]);
        order.addProperty("departureTime", id[6].substring(0, 2) + ":" + id[6].substring(2));
        order.addProperty("companyCode", company.get("code").getAsString());
        order.addProperty("companyName", company.get("name").getAsString());
        order.addProperty("busType", company.get("busType").getAsString());
        order.addProperty("description", company.get("description").getAsString());
        order.addProperty("leadPassengerFirstName", text(body, "firstName"));
        order.addProperty("leadPassengerLastName", text(body, "lastName"));
        order.addProperty("gender", "Mr".equals(text(body, "title")) ? "Male" : "Female");
        order.add("seatsList", booked);
        order.addProperty("unitPrice", unitPrice);
        order.addProperty("totalPrice", unitPrice * seatNumbers.size());
        order.addProperty("paidAmount", unitPrice * seatNumbers.size());
        order.addProperty("discountUsed", false);
        String orderId = String.valueOf(7_000_000 + orders.size() + 1);
        order.addProperty("id", orderId);
        orders.put(orderId, order);
        coordinator.place(order, this);
        coordinator.placeBasket(orderId, this);
        payments.addOrder(orderId, unitPrice * seatNumbers.size(), 3);
        payments.onCancel(orderId, () -> {
            for (JsonElement number : seatNumbers) {
                bookedNumbers.remove(number.getAsInt());
            }
        });
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("basketId", orderId);
        Http.ok(exchange, result);
    }

    /** A paid order's ticket, as a page or a one-page file. */
    private void ticket(HttpExchange exchange, String orderId) throws IOException {
        Map<String, String> query = Http.query(exchange);
        JsonObject order = orders.get(orderId);
        if (query.getOrDefault("uunToken", "").isEmpty()) {
            Http.error(exchange, 401, "the ticket is only for a signed-in buyer");
            return;
        }
        if (!payments.isPaid(orderId)) {
            Http.refused(exchange, "سفارش " + orderId + " پرداخت نشده است");
            return;
        }
        StringBuilder seats = new StringBuilder();
        for (JsonElement seat : order.getAsJsonArray("seatsList")) {
            seats.append(seat.getAsJsonObject().get("seatNumber").getAsInt()).append(' ');
        }
        if ("PDF".equalsIgnoreCase(query.get("format"))) {
            byte[] pdf = CoordinatorOrderHandler.pdf("Bus ticket of order " + orderId + ": " + text(order, "companyCode") + " "
                    + text(order, "departureDate") + " " + text(order, "departureTime") + ", seats " + seats.toString().trim());
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            return;
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + orderId + "</h1><p>" + text(order, "orginCityName")
                + " - " + text(order, "destinationCityName") + " " + text(order, "departureDate") + " " + text(order, "departureTime")
                + "</p><p>" + text(order, "companyName") + " " + text(order, "busType") + "</p><p>" + seats.toString().trim()
                + "</p><p>" + text(order, "leadPassengerFirstName") + " " + text(order, "leadPassengerLastName") + "</p></body></html>");
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    private String cityName(String domainCode) {
        for (JsonElement element : cities) {
            if (element.getAsJsonObject().get("domainCode").getAsString().equals(domainCode)) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return domainCode;
    }

    /** The company's seats in rows; a seat is reserved when it is booked or the proposal's hash picks it (about one in four). */
    private JsonArray seatMap(String proposalId, JsonObject company) {
        JsonArray seats = hashedSeatMap(proposalId, company);
        for (JsonElement seat : seats) {
            if (taken.getOrDefault(proposalId, java.util.Collections.emptySet()).contains(seat.getAsJsonObject().get("number").getAsInt())) {
                seat.getAsJsonObject().addProperty("status", "Reserved");
            }
        }
        return seats;
    }

    private static JsonArray hashedSeatMap(String proposalId, JsonObject company) {
        JsonArray seats = new JsonArray();
        int number = 0;
        for (int row = 1; row <= company.get("rows").getAsInt(); row++) {
            for (JsonElement column : company.getAsJsonArray("columns")) {
                number++;
                JsonObject seat = new JsonObject();
                seat.addProperty("row", row);
                seat.addProperty("column", column.getAsInt());
                seat.addProperty("index", number - 1);
                seat.addProperty("number", number);
                seat.addProperty("status", Math.floorMod((proposalId + number).hashCode(), 4) == 0 ? "Reserved" : "Available");
                seats.add(seat);
            }
        }
        return seats;
    }

    private void stations(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        Matcher matcher = CITY_TEXT.matcher(query.getOrDefault("filter", ""));
        if (!matcher.find()) {
            Http.refused(exchange, "the filter names no city text");
            return;
        }
        String text = matcher.group(1).trim().toLowerCase(Locale.ROOT);
        int pageNumber = Integer.parseInt(query.getOrDefault("pageNumber", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "50"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            boolean match = text.isEmpty()
                    ? city.get("isPopular").getAsBoolean()
                    : city.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (match) {
                found.add(city);
            }
        }
        JsonArray items = new JsonArray();
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
            items.add(found.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("pageNumber", pageNumber);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", found.size());
        Http.ok(exchange, result);
    }
}

// The backend stand-in (part of stubs/server): the older version's domestic flight search on the
// main API (ir.jalvetix.nationalflight), in the API's envelope.
//   POST /api/v1/domestic-flights/available, body {origin:{domainCode}, destination:{domainCode},
//        departureDate (yyyy-MM-dd), returnDate, twoWay, adult, child, infant} -> result {requestId};
//        unknown or equal cities, or a day that is past or no date: refused with its message.
//   GET  /api/v1/domestic-flights/available/{requestId} -> result {isCompleted, departing,
//        returning}: each poll finds more of the route's flights (all of them, completed, by the
//        last); an unknown id is answered 404.
//   POST /api/v1/domestic-flights/cheapest, body {origin, destination, referenceDate, forwardDay,
//        backwardDay} -> result: a day each from referenceDate - backwardDay to + forwardDay
//        {departureDate, jalaliDate, weekDay, price (the day's cheapest fare with seats), isEmpty}.
//   POST /api/v1/domestic-flights/basket, body {providerItemIds, passengers:[{flightAgeType (Adult,
//        Child, Infant), name, lastName, namePersian, lastNamePersian, birthdate, identification}]}
//        -> result {basketId}: the flights found by those proposal ids (one or two legs); no
//        passenger, an unknown flight, no adult, more infants than adults or more seated
//        passengers than a flight's seats: refused with its message.
//   POST /api/v1/coordinator/basket/{basketId}/invoice, body {email, mobile, note} -> result
//        {orderId}: the signed-in user's order of the basket (the coordinator's order, GET
//        /api/v1/coordinator/order/{orderId}, and its status New at /api/v1/order-status/); no
//        email or mobile, an unknown basket or no signed-in user: refused.
//   POST /api/v1/coordinator/basket/{basketId}/checkout, body {notificationCellphoneNumber,
//        notificationEmail} or {email, phone, name} (the program's checkouts; all may be absent)
//        -> result {orderId}: the basket's order as above, for the signed-in user if there is one;
//        an unknown basket: refused.
//   POST /api/v1/coordinator/order/{orderId}/pay, body {paymentMethod (Online, Credit),
//        callbackUrl} -> result {orderId, bankUrl}: online, the bank page (PaymentHandler's; its
//        success makes the order Paid); by credit, the total comes off the buyer's credit
//        (short of it: refused) and the order is Paid. A paid order's flights join its buyer's tickets
//        (the older version's my tickets), a ticket a flight (its reference the order id and the leg).
// An order's total is each leg's fare by age type (child 75 %, infant 10 %) for each passenger.
// The route's flights of a day are one per airline of data/older-flights.json: its departure time,
// cabin and seats; its fare is the airline's base fare plus 150,000 a city step apart plus 20,000 a
// weekday (Saturday 0); child 75 %, infant 10 %.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class DomesticFlightHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/domestic-flights/available", "/api/v1/domestic-flights/cheapest",
            "/api/v1/domestic-flights/basket", "/api/v1/coordinator/basket/"};
    private static final String AVAILABLE = "/api/v1/domestic-flights/available";
    private static final int POLLS = 2;
    /** When a systemic ticket is refunded; the penalty grows by 10 % a step from 30 %. */
    private static final String[] REFUND_RULES = {"تا ۱۲ ظهر سه روز قبل از پرواز", "تا ۱۲ ظهر یک روز قبل از پرواز",
            "تا سه ساعت قبل از پرواز", "از سه ساعت قبل از پرواز به بعد"};

    private final JsonObject seed = SeedData.read("older-flights.json");
    private final JsonArray cities = seed.getAsJsonArray("cities");
    /** The searches by request id: {departing, returning}, and the polls made of each. */
    private final Map<String, JsonObject> searches = new LinkedHashMap<>();
    private final Map<String, Integer> polls = new LinkedHashMap<>();
    /** Every flight found, by its proposalId, for the baskets. */
    private final Map<String, JsonObject> flights = new LinkedHashMap<>();
    /** The baskets by id: {legs, passengers}; the orders placed by id, with their buyer. */
    private final Map<String, JsonObject> baskets = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> buyers = new LinkedHashMap<>();
    private final Map<String, JsonObject> orderBaskets = new LinkedHashMap<>();
    private int next = 7001;

    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;
    private final OlderAccountHandler accounts;

    public DomesticFlightHandler(CoordinatorOrderHandler coordinator, PaymentHandler payments, OlderAccountHandler accounts) {
        this.coordinator = coordinator;
        this.payments = payments;
        this.accounts = accounts;
    }

    /** A flight a search found, or null. */
    synchronized JsonObject flight(String proposalId) {
        return proposalId == null ? null : flights.get(proposalId);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        // The baskets of the other products (older trains, buses, international flights): their own invoice.
        HttpHandler other = coordinator.basketOwner(path);
        if (other != null) {
            other.handle(exchange);
            return;
        }
        if (path.equals(AVAILABLE)) {
            if (Http.method(exchange, "POST"))
                search(exchange, Http.body(exchange));
        } else if (path.startsWith(AVAILABLE + "/")) {
            if (Http.method(exchange, "GET"))
                poll(exchange, path.substring(AVAILABLE.length() + 1));
        } else if (path.equals("/api/v1/domestic-flights/cheapest")) {
            if (Http.method(exchange, "POST"))
                cheapest(exchange, Http.body(exchange));
        } else if (path.equals("/api/v1/domestic-flights/basket")) {
            if (Http.method(exchange, "POST"))
                basket(exchange, Http.body(exchange));
        } else if (path.matches("/api/v1/coordinator/basket/[^/]+/invoice")) {
            if (Http.method(exchange, "POST"))
                invoice(exchange, path.split("/")[5], Http.body(exchange));
        } else if (path.matches("/api/v1/coordinator/basket/[^/]+/checkout")) {
            if (Http.method(exchange, "POST"))
                checkout(exchange, path.split("/")[5], Http.body(exchange));
        } else if (path.matches("/api/v1/coordinator/order/[^/]+/pay") && orders.containsKey(path.split("/")[5])) {
            if (Http.method(exchange, "POST"))
                pay(exchange, path.split("/")[5], Http.body(exchange));
        } else {
            Http.error(exchange, 404, "no domestic flight call at " + path);
        }
    }

    private void basket(HttpExchange exchange, JsonObject body) throws IOException {
        JsonArray legs = new JsonArray();
        if (body != null && body.has("providerItemIds"))
            for (JsonElement id : body.getAsJsonArray("providerItemIds"))
                if (flights.containsKey(id.getAsString()))
                    legs.add(flights.get(id.getAsString()));
        if (legs.size() == 0 || legs.size() != body.getAsJsonArray("providerItemIds").size()) {
            Http.refused(exchange, "پرواز یافت نشد.");
            return;
        }
        JsonArray passengers = body.has("passengers") && body.get("passengers").isJsonArray() ? body.getAsJsonArray("passengers") : new JsonArray();
        int adults = 0, infants = 0;
        for (JsonElement passenger : passengers) {
            String age = ageType(passenger.getAsJsonObject());
            if (age.equals("Adult"))
                adults++;
            else if (age.equals("Infant"))
                infants++;
        }
        if (adults == 0 || infants > adults) {
            Http.refused(exchange, "هر سفارش حداقل یک بزرگسال و به ازای هر نوزاد یک بزرگسال می‌خواهد.");
            return;
        }
        for (JsonElement leg : legs)
            if (passengers.size() - infants > leg.getAsJsonObject().get("seat").getAsInt()) {
                Http.refused(exchange, "ظرفیت پرواز کافی نیست.");
                return;
            }
        JsonObject basket = new JsonObject();
        basket.add("legs", legs);
        basket.add("passengers", passengers);
        String id = String.valueOf(next++);
        baskets.put(id, basket);
        JsonObject result = new JsonObject();
        result.addProperty("basketId", id);
        Http.ok(exchange, result);
    }

    private void invoice(HttpExchange exchange, String basketId, JsonObject body) throws IOException {
        JsonObject basket = baskets.get(basketId);
        String token = token(exchange);
        JsonObject user = accounts.user(token);
        if (basket == null || user == null) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        if (blank(body, "email") || blank(body, "mobile")) {
            Http.refused(exchange, "ایمیل و شماره موبایل لازم است.");
            return;
        }
        String orderId = place(basket, body.get("email"), body.get("mobile"), token);
        buyers.put(orderId, user);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    private void checkout(HttpExchange exchange, String basketId, JsonObject body) throws IOException {
        JsonObject basket = baskets.get(basketId);
        if (basket == null) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        JsonObject contact = body == null ? new JsonObject() : body;
        String token = token(exchange);
        String orderId = place(basket, contact.has("notificationEmail") ? contact.get("notificationEmail") : contact.get("email"),
                contact.has("notificationCellphoneNumber") ? contact.get("notificationCellphoneNumber") : contact.get("phone"), token);
        buyers.put(orderId, accounts.user(token));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    /** A basket's order, placed with the coordinator and the payments: its id. */
    private String place(JsonObject basket, JsonElement email, JsonElement mobile, String token) {
        long total = 0;
        JsonArray passengers = new JsonArray();
        for (JsonElement element : basket.getAsJsonArray("passengers")) {
            JsonObject passenger = new JsonObject();
            for (String field : new String[]{"name", "lastName", "namePersian", "lastNamePersian", "birthdate", "flightAgeType"})
                passenger.add(field, element.getAsJsonObject().get(field));
            long price = 0;
            for (JsonElement leg : basket.getAsJsonArray("legs"))
                price += fare(leg.getAsJsonObject(), element.getAsJsonObject());
            passenger.addProperty("totalPrice", price);
            passengers.add(passenger);
            total += price;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : basket.getAsJsonArray("legs")) {
            JsonObject leg = element.getAsJsonObject();
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"airlineCode", "airlineName", "flightNumber"})
                detail.add(field, leg.get(field));
            detail.add("departureDateTime", leg.get("leaveDateTime"));
            detail.add("arrivalDateTime", leg.get("arrivalDateTime"));
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject item = detail.deepCopy();
            item.add("airline", leg.get("airlineName"));
            for (String field : new String[]{"origin", "destination", "originName", "destinationName"})
                item.add(field, leg.get(field));
            item.add("originCityName", leg.get("originName"));
            item.add("destinationCityName", leg.get("destinationName"));
            item.addProperty("baggage", leg.get("maxAllowedBaggage").getAsInt());
            item.add("flightDetails", details);
            items.add(item);
        }
        String orderId = String.valueOf(next++);
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.add("items", items);
        order.add("passengers", passengers);
        order.addProperty("totalPrice", total);
        order.addProperty("paidAmount", total);
        order.add("email", email);
        order.add("mobile", mobile);
        order.add("notificationEmail", email);
        order.add("notificationCellphoneNumber", mobile);
        order.addProperty("discountUsed", false);
        order.addProperty("uunToken", token);
        orders.put(orderId, order);
        orderBaskets.put(orderId, basket);
        coordinator.place(order, this);
        payments.addOrder(orderId, total, 0);
        return orderId;
    }

    private void pay(HttpExchange exchange, String orderId, JsonObject body) throws IOException {
        JsonObject order = orders.get(orderId);
        if (accounts.user(token(exchange)) != buyers.get(orderId)) {
            Http.error(exchange, 401, "سفارش از آن کاربر دیگری است.");
            return;
        }
        long total = order.get("paidAmount").getAsLong();
        JsonObject result;
        if (body != null && "Credit".equalsIgnoreCase(text(body, "paymentMethod"))) {
            if (!accounts.pay(buyers.get(orderId), total, "خرید بلیت سفارش " + orderId)) {
                Http.refused(exchange, "اعتبار شما کافی نیست.");
                return;
            }
            paid(orderId);
            result = new JsonObject();
        } else if (blank(body, "callbackUrl")) {
            Http.refused(exchange, "callbackUrl لازم است.");
            return;
        } else {
            result = payments.startPayment(exchange, total, text(body, "callbackUrl"), 0, "", () -> paid(orderId));
        }
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    /** The order paid: each of its flights a ticket of its buyer's. */
    private void paid(String orderId) {
        payments.paid(orderId);
        JsonObject order = orders.get(orderId), basket = orderBaskets.get(orderId), buyer = buyers.get(orderId);
        JsonArray legs = basket.getAsJsonArray("legs");
        for (int i = 0; buyer != null && i < legs.size(); i++) {
            JsonObject leg = legs.get(i).getAsJsonObject(), ticket = new JsonObject();
            long price = 0;
            for (JsonElement passenger : basket.getAsJsonArray("passengers"))
                price += fare(leg, passenger.getAsJsonObject());
            ticket.addProperty("ReferenceCode", orderId + (legs.size() > 1 ? "-" + (i + 1) : ""));
            ticket.add("Airline", leg.get("airlineName"));
            ticket.add("AirlineEnglish", leg.get("airlineCode"));
            ticket.add("AirlineCode", leg.get("airlineCode"));
            ticket.addProperty("Date", OlderFlightHandler.persian(LocalDate.parse(leg.get("leaveDateTime").getAsString().substring(0, 10))));
            ticket.addProperty("LeaveTime", leg.get("leaveDateTime").getAsString().substring(11, 16));
            ticket.addProperty("ArrivalTime", leg.get("arrivalDateTime").getAsString().substring(11, 16));
            ticket.add("From", leg.get("originName"));
            ticket.add("To", leg.get("destinationName"));
            ticket.addProperty("Price", String.valueOf(price));
            ticket.addProperty("PassengersCount", basket.getAsJsonArray("passengers").size());
            ticket.add("Email", order.get("email"));
            ticket.add("MobileNumber", order.get("mobile"));
            accounts.addTicket(buyer, ticket);
        }
    }

    /** A passenger's fare on a flight, by the passenger's age type. */
    private static long fare(JsonObject leg, JsonObject passenger) {
        return Long.parseLong(leg.get(ageType(passenger).equals("Child") ? "priceChild"
                : ageType(passenger).equals("Infant") ? "priceInfant" : "priceAdult").getAsString());
    }

    /** A passenger's age type as the app names it (Adult, Child, Infant). */
    private static String ageType(JsonObject passenger) {
        String age = text(passenger, "flightAgeType");
        return age == null ? "" : age.substring(0, 1).toUpperCase() + age.substring(1).toLowerCase();
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static boolean blank(JsonObject object, String field) {
        return text(object, field) == null || text(object, field).isBlank();
    }

    /** The access token of the Authorization header ("Bearer <token>"), or null. */
    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null ? null : header.trim().replaceFirst("^\\S+\\s+", "");
    }

    private void search(HttpExchange exchange, JsonObject body) throws IOException {
        int from = cityIndex(body == null ? null : code(body.get("origin")));
        int to = cityIndex(body == null ? null : code(body.get("destination")));
        LocalDate day = day(body, "departureDate");
        if (from < 0 || to < 0 || from == to) {
            Http.refused(exchange, "\u0645\u0628\u062f\u0627 \u06cc\u0627 \u0645\u0642\u0635\u062f \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.");
            return;
        }
        if (day == null || day.isBefore(LocalDate.now())) {
            Http.refused(exchange, "\u062a\u0627\u0631\u06cc\u062e \u067e\u0631\u0648\u0627\u0632 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.");
            return;
        }
        JsonObject search = new JsonObject();
        search.add("departing", flights(from, to, day));
        LocalDate back = day(body, "returnDate");
        if (body.has("twoWay") && body.get("twoWay").getAsBoolean() && back != null && !back.isBefore(day))
            search.add("returning", flights(to, from, back));
        String requestId = UUID.randomUUID().toString();
        searches.put(requestId, search);
        JsonObject result = new JsonObject();
        result.addProperty("requestId", requestId);
        Http.ok(exchange, result);
    }

    private void poll(HttpExchange exchange, String requestId) throws IOException {
        JsonObject search = searches.get(requestId);
        if (search == null) {
            Http.error(exchange, 404, "no flight search " + requestId);
            return;
        }
        int poll = Math.min(POLLS, polls.merge(requestId, 1, Integer::sum));
        JsonObject result = new JsonObject();
        result.addProperty("isCompleted", poll == POLLS);
        result.addProperty("hasLabel", false);
        for (String leg : new String[]{"departing", "returning"}) {
            if (!search.has(leg))
                continue;
            JsonArray all = search.getAsJsonArray(leg), found = new JsonArray();
            for (int i = 0; i < (all.size() * poll + POLLS - 1) / POLLS; i++)
                found.add(all.get(i));
            result.add(leg, found);
        }
        Http.ok(exchange, result);
    }

    private void cheapest(HttpExchange exchange, JsonObject body) throws IOException {
        int from = cityIndex(body == null ? null : code(body.get("origin")));
        int to = cityIndex(body == null ? null : code(body.get("destination")));
        LocalDate reference = day(body, "referenceDate");
        if (from < 0 || to < 0 || from == to || reference == null) {
            Http.refused(exchange, "\u062c\u0633\u062a\u062c\u0648 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return;
        }
        int backward = body.has("backwardDay") ? body.get("backwardDay").getAsInt() : 0;
        int forward = body.has("forwardDay") ? body.get("forwardDay").getAsInt() : 0;
        JsonArray days = new JsonArray();
        for (LocalDate day = reference.minusDays(backward); !day.isAfter(reference.plusDays(forward)); day = day.plusDays(1)) {
            long cheapest = 0;
            for (JsonElement airline : seed.getAsJsonArray("airlines"))
                if (airline.getAsJsonObject().get("seats").getAsInt() > 0 && (cheapest == 0 || fare(airline.getAsJsonObject(), from, to, day) < cheapest))
                    cheapest = fare(airline.getAsJsonObject(), from, to, day);
            boolean empty = day.isBefore(LocalDate.now()) || cheapest == 0;
            JsonObject entry = new JsonObject();
            entry.addProperty("departureDate", day.toString());
            entry.addProperty("jalaliDate", OlderFlightHandler.persian(day).replace('/', '-'));
            entry.addProperty("weekDay", day.getDayOfWeek().toString());
            entry.addProperty("route", code(body.get("origin")) + "-" + code(body.get("destination")));
            entry.addProperty("price", empty ? "" : String.valueOf(cheapest));
            entry.addProperty("price_CHD", empty ? 0 : cheapest * 3 / 4);
            entry.addProperty("price_INF", empty ? 0 : cheapest / 10);
            entry.addProperty("isEmpty", empty);
            // The program's cheapest-fare strip reads the same day under its own names
            // (departureDateTime, adultPrice, childPrice, infantPrice, isCompleted).
            entry.addProperty("departureDateTime", day.toString());
            entry.addProperty("adultPrice", empty ? 0 : cheapest);
            entry.addProperty("childPrice", empty ? 0 : cheapest * 3 / 4);
            entry.addProperty("infantPrice", empty ? 0 : cheapest / 10);
            entry.addProperty("isCompleted", true);
            days.add(entry);
        }
        Http.ok(exchange, days);
    }

    private JsonArray flights(int from, int to, LocalDate day) {
        JsonObject origin = cities.get(from).getAsJsonObject();
        JsonObject destination = cities.get(to).getAsJsonObject();
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("airlines")) {
            JsonObject airline = element.getAsJsonObject();
            long fare = fare(airline, from, to, day);
            String leave = airline.get("leaveTime").getAsString();
            String id = origin.get("IATACode").getAsString() + "-" + destination.get("IATACode").getAsString() + "-"
                    + day.toString().replace("-", "") + "-" + airline.get("code").getAsString();
            JsonObject flight = new JsonObject();
            flight.addProperty("proposalId", id);
            flight.addProperty("flightId", id);
            flight.addProperty("uniqueKey", id);
            flight.addProperty("airlineName", airline.get("name").getAsString());
            flight.addProperty("airlineCode", airline.get("code").getAsString());
            flight.addProperty("aircraft", airline.get("aircraft").getAsString());
            flight.add("origin", origin.get("IATACode"));
            flight.add("originName", origin.get("Text"));
            flight.add("destination", destination.get("IATACode"));
            flight.add("destinationName", destination.get("Text"));
            flight.addProperty("flightNumber", airline.get("code").getAsString() + (100 + from * 10 + to));
            flight.addProperty("leaveDateTime", day + "T" + leave.substring(0, 2) + ":" + leave.substring(2) + ":00");
            flight.addProperty("arrivalDateTime", day.atTime(Integer.parseInt(leave.substring(0, 2)), Integer.parseInt(leave.substring(2)))
                    .plusMinutes(airline.get("minutes").getAsInt()) + ":00");
            flight.addProperty("priceAdult", String.valueOf(fare));
            flight.addProperty("priceChild", String.valueOf(fare * 3 / 4));
            flight.addProperty("priceInfant", String.valueOf(fare / 10));
            flight.addProperty("class", "Y");
            flight.addProperty("classType", airline.get("systemKey").getAsString());
            flight.addProperty("classTypeName", airline.get("kind").getAsString());
            // The program's cabin filter reads the cabin as E (economy) or B (business).
            flight.addProperty("cabinClass", airline.get("kind").getAsString().equals("بیزینس") ? "B" : "E");
            flight.add("seat", airline.get("seats"));
            flight.addProperty("isCharter", airline.get("systemKey").getAsString().equals("C"));
            flight.addProperty("isSelectableInRoundtrip", true);
            flight.addProperty("isRefundable", !airline.get("systemKey").getAsString().equals("C"));
            flight.addProperty("hasConnection", false);
            flight.addProperty("promoted", 0);
            flight.addProperty("displayIndex", found.size());
            flight.addProperty("statusName", airline.get("system").getAsString());
            flight.addProperty("terminal", "1");
            flight.addProperty("maxAllowedBaggage", "20");
            flight.addProperty("description", "");
            // The program's flight detail: the airline's logo, the refund rules (a systemic
            // ticket's penalty by how long before the flight it is refunded; a charter's none),
            // and the id its rules go by.
            flight.addProperty("airlineLogo", "staticfiles/airlines/" + airline.get("code").getAsString() + ".png");
            JsonObject crcn = new JsonObject();
            if (!airline.get("systemKey").getAsString().equals("C"))
                for (int rule = 0; rule < REFUND_RULES.length; rule++)
                    crcn.addProperty(REFUND_RULES[rule], (30 + 10 * rule) + "%");
            flight.add("crcn", crcn);
            flight.addProperty("refundIdentity", id);
            flights.put(id, flight);
            found.add(flight);
        }
        return found;
    }

    private static long fare(JsonObject airline, int from, int to, LocalDate day) {
        return airline.get("baseFare").getAsLong() + 150000L * Math.abs(from - to) + 20000L * ((day.getDayOfWeek().getValue() + 1) % 7);
    }

    private int cityIndex(String code) {
        for (int i = 0; i < cities.size(); i++)
            if (cities.get(i).getAsJsonObject().get("IATACode").getAsString().equals(code))
                return i;
        return -1;
    }

    /** A city as a code, or as an object with its domainCode. */
    private static String code(JsonElement city) {
        if (city == null || city.isJsonNull())
            return null;
        if (city.isJsonPrimitive())
            return city.getAsString();
        JsonElement code = city.getAsJsonObject().get("domainCode");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    private static LocalDate day(JsonObject body, String field) {
        try {
            return LocalDate.parse(body.get(field).getAsString().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }
}

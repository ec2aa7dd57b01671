// The backend stand-in (part of stubs/server): the program's my trips.
//   GET /api/v1/my-trips/orders?pageNumber=&pageSize= (Authorization: Bearer <token>) -> result:
//       {items: [OrderDetail: {orderId, orderType, businessType, creationTime, totalPrice, paidAmount,
//       productProviderType, totalCount, orderStatus, refundStatus: {orderId, lineItemsCount, refundedLineItemsCount},
//       details: [{origin, originName, destination, destinationName, departureDateTime, tripNumber,
//       providerName, providerCode, adultCount, price}]}], totalCount}: a page (from 0, ten by
//       default) of the signed-in user's orders, newest departure first.
// The user is the one the token was given to, by a one-time code (OtpHandler, matched on the
// account's mobile number) or by a password (OlderAccountHandler); a call without such a token is
// answered 401; a mobile number with no account has no orders. The orders are the account's
// tickets in data/older-flights.json (type 1 domestic flight, 2 international flight, 3 train,
// 4 bus; Persian dates); an order whose every passenger was refunded is Cancelled, the others
// Finalized.
//   GET /api/v1/my-trips/bus/{orderId} (same token) -> result: TripDetailBusResponse.Result {orderId,
//       companyName, companyCode, orginCityName, destinationCityName, departureDate (Persian),
//       departureTime, gregorianDepartureDateTime, ticketNumber, unitPrice, totalPrice, paidAmount,
//       droppingPoints, refundPolicy}: one bus order of the user's; another's or an unknown id is 404.
//   GET /api/v1/my-trips/train/{orderId} (same token) -> result: TripDetailTrainResponse.Result {orderId,
//       totalPrice, paidAmount, items: [{origin, originName, destination, destinationName,
//       departureDateTime, proposalIds: [trainId], wagons: {departing: [{wagonName, trainNumber,
//       airCondition, media, isCompartment}]}}], passengers}: one train order of the user's, on the
//       first train of data/trains.json of its company between its stations (its stations are
//       DomesticTrainHandler's); the passengers are the first of the account's travellers; another's
//       or an unknown id is 404.
//   GET /api/v1/my-trips/domestic-flight/{orderId} (same token) -> DetailResponseEntity {dom_details: [{airlineName,
//       flightNumber, originAirport, destinationAirport, originDate, destinationDate}], orders: {id, price, time,
//       state: {name, type}, departureDetails: [{key, value}] (route, unit price, passengers), returningDetails: [],
//       discountDetail: []}, passengers: [{firstNameFa, lastNameFa, firstNameEn, lastNameEn, nationalNumber,
//       ticketNumber, type, isRefound}]}: one domestic flight order of the user's (passengers: the account's first
//       travellers, the first RefundCount of them refunded); another's or an unknown id is 404.
//   GET /api/v1/my-trips/international-flight/{orderId} (same token) -> result:
//       TripDetailInternationalFlightResponse.Result {orderId, totalPrice, paidAmount, items: [{originCity,
//       destinationCity, airlineName, departureDateTime, ticketNumber, providerId, flightDetails:
//       [{flightNumber, departureDateTime}]}], passengers: [{name, lastName, namePersian,
//       lastNamePersian, identification: {code: passport number}}]}: one international flight order of
//       the user's; another's or an unknown id is 404.
//   GET /api/v1/my-trips/hotel/{orderId} (same token) -> result: TripDetailInternationalHotelResponse's
//       result {id, creationTime, details: {orderId, price, status, detail: {checkIn, checkOut, nonRefundable,
//       cancelation: {general: {deadline, policies}}, rooms: [{roomName, passengers}], hotel: {hotelId, name:
//       {fa}, city: {fa}, country: {fa}, address, star, location: {coordinates: [longitude, latitude]}}}}}: one
//       international hotel order of the user's (data/international-hotel-orders.json, its hotel's nightly price x the
//       nights x the rooms; free cancellation until four days before the check-in); another's or an unknown id
//       is 404. .../hotel/{orderId}/voucher -> the order's voucher (application/pdf). The user's hotel
//       orders are in the order list too (businessType Hotel, departing at the check-in).
//   GET /api/v1/my-trips/{bus|train|international-flight}/{orderId}/ticket (same token) -> the ticket of that
//       order of the user's (application/pdf: its order, product, company code, departure and passenger
//       count); another's or an unknown id is 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyTripsHandler implements HttpHandler {

    private static final String[] BUSINESS = {"", "DomesticFlight", "InternationalFlight", "DomesticTrain", "DomesticBus"};
    /** The order list's product names (mytrips' ProductProviderType); an international flight has none there. */
    private static final String[] PROVIDER = {"", "DOM_FLIGHT", "", "TRAIN", "BUS"};

    private static final Pattern BUS_DETAIL = Pattern.compile("/api/v1/my-trips/bus/([^/]+)/?");
    private static final Pattern TRAIN_DETAIL = Pattern.compile("/api/v1/my-trips/train/([^/]+)/?");
    private static final Pattern HOTEL_DETAIL = Pattern.compile("/api/v1/my-trips/hotel/([^/]+)(/voucher)?/?");
    private static final Pattern DOMESTIC_FLIGHT_DETAIL = Pattern.compile("/api/v1/my-trips/domestic-flight/([^/]+)/?");
    private static final Pattern FLIGHT_DETAIL = Pattern.compile("/api/v1/my-trips/international-flight/([^/]+)/?");
    /** A ticket's path; its product's index in TICKET_PRODUCTS is the ticket's type. */
    private static final Pattern TICKET = Pattern.compile("/api/v1/my-trips/(international-flight|train|bus)/([^/]+)/ticket/?");
    private static final List<String> TICKET_PRODUCTS = List.of("", "", "international-flight", "train", "bus");

    private final JsonArray users = SeedData.read("older-flights.json").getAsJsonArray("users");
    private final JsonArray trains = SeedData.read("trains.json").getAsJsonArray("trains");
    private final JsonArray stations = SeedData.read("train-stations.json").getAsJsonArray("stations");
    private final JsonArray hotelOrders = SeedData.read("international-hotel-orders.json").getAsJsonArray("orders");
    private final JsonObject hotels = SeedData.read("international-hotels.json").getAsJsonObject("hotels");
    private final JsonArray hotelNames = SeedData.read("hotel-suggestions.json").getAsJsonArray("hotels");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET")) {
            return;
        }
        JsonObject user = user(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            Http.error(exchange, 401, "\u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
            return;
        }
        Matcher ticketPath = TICKET.matcher(exchange.getRequestURI().getPath());
        if (ticketPath.matches()) {
            ticket(exchange, user, TICKET_PRODUCTS.indexOf(ticketPath.group(1)), ticketPath.group(2));
            return;
        }
        // Trip detail: one order of the user's, by its product and id.
        Matcher detail = BUS_DETAIL.matcher(exchange.getRequestURI().getPath());
        if (detail.matches()) {
            busDetail(exchange, user, detail.group(1));
            return;
        }
        Matcher train = TRAIN_DETAIL.matcher(exchange.getRequestURI().getPath());
        if (train.matches()) {
            trainDetail(exchange, user, train.group(1));
            return;
        }
        Matcher domesticFlight = DOMESTIC_FLIGHT_DETAIL.matcher(exchange.getRequestURI().getPath());
        if (domesticFlight.matches()) {
            domesticFlightDetail(exchange, user, domesticFlight.group(1));
            return;
        }
        Matcher flight = FLIGHT_DETAIL.matcher(exchange.getRequestURI().getPath());
        if (flight.matches()) {
            flightDetail(exchange, user, flight.group(1));
            return;
        }
        Matcher hotel = HOTEL_DETAIL.matcher(exchange.getRequestURI().getPath());
        if (hotel.matches()) {
            hotelDetail(exchange, user, hotel.group(1), hotel.group(2) != null);
            return;
        }
        Map<String, String> query = Http.query(exchange);
        int page = Integer.parseInt(query.getOrDefault("pageNumber", "0"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement ticket : user.getAsJsonArray("tickets")) {
            orders.add(order(ticket.getAsJsonObject()));
        }
        for (JsonElement element : hotelOrders) {
            JsonObject hotelOrder = element.getAsJsonObject();
            if (user.has("email") && hotelOrder.get("email").getAsString().equals(user.get("email").getAsString())) {
                orders.add(hotelListOrder(hotelOrder));
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("creationTime").getAsString()).reversed());
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(orders.size(), (page + 1) * size); i++) {
            items.add(orders.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("totalCount", orders.size());
        Http.ok(exchange, result);
    }

    /** The account the bearer token signs in, or null. */
    private JsonObject user(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim().replaceFirst("^Bearer\\s+", "");
        OtpHandler otp = StubServer.handler(OtpHandler.class);
        String phone = otp == null ? null : otp.user(token);
        OlderAccountHandler accounts = StubServer.handler(OlderAccountHandler.class);
        JsonObject signedIn = accounts == null ? null : accounts.user(token);
        String email = signedIn == null ? null : signedIn.get("email").getAsString();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("cellPhone").getAsString().equals(phone) || user.get("email").getAsString().equals(email)) {
                return user;
            }
        }
        if (phone == null) {
            return null;
        }
        JsonObject newcomer = new JsonObject();
        newcomer.add("tickets", new JsonArray());
        return newcomer;
    }

    private static JsonObject order(JsonObject ticket) {
        int type = ticket.has("type") ? ticket.get("type").getAsInt() : 1;
        int passengers = ticket.has("PassengersCount") ? ticket.get("PassengersCount").getAsInt() : 1;
        int refunded = ticket.has("RefundCount") ? ticket.get("RefundCount").getAsInt() : 0;
        String[] date = OlderAccountHandler.gregorian(ticket.get("Date").getAsString()).split("/");
        String time = ticket.get("LeaveTime").getAsString().replaceAll("\\D", "");
        String departure = date[2] + "-" + date[0] + "-" + date[1] + "T" + time.substring(0, 2) + ":" + time.substring(2, 4) + ":00";
        long price = Long.parseLong(ticket.get("Price").getAsString());
        String id = ticket.get("ReferenceCode").getAsString();

        JsonObject leg = new JsonObject();
        leg.add("origin", ticket.get("From"));
        leg.add("originName", ticket.get("From"));
        leg.add("destination", ticket.get("To"));
        leg.add("destinationName", ticket.get("To"));
        leg.addProperty("departureDateTime", departure);
        leg.addProperty("tripNumber", id);
        leg.add("providerName", ticket.get("Airline"));
        leg.add("providerCode", ticket.get("AirlineCode"));
        leg.addProperty("adultCount", passengers);
        leg.addProperty("price", price);
        JsonArray details = new JsonArray();
        details.add(leg);

        JsonObject refundStatus = new JsonObject();
        refundStatus.addProperty("orderId", id);
        refundStatus.addProperty("lineItemsCount", passengers);
        refundStatus.addProperty("refundedLineItemsCount", refunded);

        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("orderType", BUSINESS[type]);
        order.addProperty("businessType", BUSINESS[type]);
        order.addProperty("productProviderType", PROVIDER[type]);
        order.addProperty("creationTime", departure);
        order.addProperty("totalPrice", price * passengers);
        order.addProperty("paidAmount", price * passengers);
        order.addProperty("totalCount", passengers);
        order.addProperty("orderStatus", refunded >= passengers ? "Cancelled" : "Finalized");
        order.add("refundStatus", refundStatus);
        order.add("details", details);
        return order;
    }

    /** The bus order's detail, from the user's bus ticket of that reference code. */
    private static void busDetail(HttpExchange exchange, JsonObject user, String orderId) throws IOException {
        for (JsonElement element : user.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!ticket.get("ReferenceCode").getAsString().equals(orderId) || !ticket.has("type") || ticket.get("type").getAsInt() != 4) {
                continue;
            }
            JsonObject order = order(ticket);
            JsonObject leg = order.getAsJsonArray("details").get(0).getAsJsonObject();
            String departure = leg.get("departureDateTime").getAsString();
            long price = leg.get("price").getAsLong();
            JsonObject result = new JsonObject();
            result.addProperty("orderId", Long.parseLong(orderId));
            result.add("companyName", ticket.get("Airline"));
            result.add("companyCode", ticket.get("AirlineCode"));
            result.add("orginCityName", ticket.get("From"));
            result.add("destinationCityName", ticket.get("To"));
            result.add("departureDate", ticket.get("Date"));
            result.addProperty("departureTime", departure.substring(11, 16));
            result.addProperty("gregorianDepartureDateTime", departure);
            result.addProperty("ticketNumber", orderId);
            result.addProperty("unitPrice", price);
            result.add("totalPrice", order.get("totalPrice"));
            result.add("paidAmount", order.get("paidAmount"));
            result.add("refundStatus", order.get("refundStatus"));
            JsonArray droppingPoints = new JsonArray();
            droppingPoints.add(ticket.get("To"));
            result.add("droppingPoints", droppingPoints);
            JsonArray refundPolicy = new JsonArray();
            // a tenth of the seat's price up to an hour before departure
            refundPolicy.add("\u062a\u0627 \u06cc\u06a9 \u0633\u0627\u0639\u062a \u067e\u06cc\u0634 \u0627\u0632 \u062d\u0631\u06a9\u062a: " + price / 10 + " \u0631\u06cc\u0627\u0644 \u062c\u0631\u06cc\u0645\u0647");
            result.add("refundPolicy", refundPolicy);
            Http.ok(exchange, result);
            return;
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }

    private static void pdf(HttpExchange exchange, String line) throws IOException {
        byte[] pdf = CoordinatorOrderHandler.pdf(line);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, pdf.length);
        exchange.getResponseBody().write(pdf);
    }

    /** The ticket of the user's order of that type and reference code, as a PDF of its order's line. */
    private static void ticket(HttpExchange exchange, JsonObject user, int type, String orderId) throws IOException {
        for (JsonElement element : user.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (ticket.get("ReferenceCode").getAsString().equals(orderId) && ticket.has("type") && ticket.get("type").getAsInt() == type) {
                JsonObject order = order(ticket);
                JsonObject leg = order.getAsJsonArray("details").get(0).getAsJsonObject();
                pdf(exchange, "Ticket of order " + orderId + ": " + BUSINESS[type] + " " + ticket.get("AirlineCode").getAsString() + " "
                        + leg.get("departureDateTime").getAsString() + ", passengers: " + order.get("totalCount").getAsInt());
                return;
            }
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }

    // ---- Domestic flight order details ----

    private static JsonObject keyValue(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("value", value);
        return row;
    }

    /** The domestic flight order's details: its flight, its price rows and its passengers (the account's first travellers). */
    private static void domesticFlightDetail(HttpExchange exchange, JsonObject user, String orderId) throws IOException {
        for (JsonElement element : user.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!ticket.get("ReferenceCode").getAsString().equals(orderId) || (ticket.has("type") && ticket.get("type").getAsInt() != 1)) {
                continue;
            }
            JsonObject order = order(ticket);
            JsonObject leg = order.getAsJsonArray("details").get(0).getAsJsonObject();
            String departure = leg.get("departureDateTime").getAsString();
            int count = order.get("totalCount").getAsInt();
            int refunded = order.getAsJsonObject("refundStatus").get("refundedLineItemsCount").getAsInt();
            JsonObject flight = new JsonObject();
            flight.add("airlineName", ticket.get("Airline"));
            flight.addProperty("flightNumber", ticket.get("AirlineCode").getAsString() + orderId.substring(orderId.length() - 3));
            flight.add("originAirport", ticket.get("From"));
            flight.add("destinationAirport", ticket.get("To"));
            flight.addProperty("originDate", departure);
            String arrival = ticket.get("ArrivalTime").getAsString().replaceAll("\\D", "");
            flight.addProperty("destinationDate", departure.substring(0, 11) + arrival.substring(0, 2) + ":" + arrival.substring(2, 4) + ":00");
            JsonArray flights = new JsonArray();
            flights.add(flight);
            JsonObject state = new JsonObject();
            boolean cancelled = order.get("orderStatus").getAsString().equals("Cancelled");
            state.add("name", order.get("orderStatus"));
            state.addProperty("type", cancelled ? "ERROR" : "SUCCESS");
            JsonArray rows = new JsonArray();
            // route, a seat's price, passengers
            rows.add(keyValue("\u0645\u0633\u06cc\u0631", ticket.get("From").getAsString() + " - " + ticket.get("To").getAsString()));
            rows.add(keyValue("\u0642\u06cc\u0645\u062a \u0647\u0631 \u0645\u0633\u0627\u0641\u0631", leg.get("price").getAsString()));
            rows.add(keyValue("\u062a\u0639\u062f\u0627\u062f \u0645\u0633\u0627\u0641\u0631", String.valueOf(count)));
            JsonObject details = new JsonObject();
            details.addProperty("id", orderId);
            details.addProperty("price", order.get("totalPrice").getAsString());
            details.addProperty("time", departure);
            details.add("state", state);
            details.add("departureDetails", rows);
            details.add("returningDetails", new JsonArray());
            details.add("discountDetail", new JsonArray());
            JsonArray passengers = new JsonArray();
            JsonArray travellers = user.has("phoneBook") ? user.getAsJsonArray("phoneBook") : new JsonArray();
            for (int i = 0; i < Math.min(count, travellers.size()); i++) {
                JsonObject traveller = travellers.get(i).getAsJsonObject();
                JsonObject passenger = new JsonObject();
                passenger.add("firstNameFa", traveller.get("FirstNamePersian"));
                passenger.add("lastNameFa", traveller.get("LastNamePersian"));
                passenger.add("firstNameEn", traveller.get("FirstName"));
                passenger.add("lastNameEn", traveller.get("LastName"));
                passenger.add("nationalNumber", traveller.get("NationalCode"));
                passenger.add("birthDate", traveller.get("BirthDate"));
                passenger.add("type", traveller.get("AgeType"));
                passenger.addProperty("ticketNumber", orderId + "-" + (i + 1));
                passenger.addProperty("isRefound", i < refunded);
                passengers.add(passenger);
            }
            JsonObject result = new JsonObject();
            result.add("dom_details", flights);
            result.add("orders", details);
            result.add("passengers", passengers);
            Http.json(exchange, 200, result);
            return;
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }

    // ---- International flight trip detail ----

    /** The international flight order's detail: its one leg and flight, and its passports (the account's first travellers). */
    private static void flightDetail(HttpExchange exchange, JsonObject user, String orderId) throws IOException {
        for (JsonElement element : user.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!ticket.get("ReferenceCode").getAsString().equals(orderId) || !ticket.has("type") || ticket.get("type").getAsInt() != 2) {
                continue;
            }
            JsonObject order = order(ticket);
            String departure = order.getAsJsonArray("details").get(0).getAsJsonObject().get("departureDateTime").getAsString();
            JsonObject flight = new JsonObject();
            flight.addProperty("flightNumber", ticket.get("AirlineCode").getAsString() + orderId.substring(orderId.length() - 3));
            flight.addProperty("departureDateTime", departure);
            JsonArray flights = new JsonArray();
            flights.add(flight);
            JsonObject leg = new JsonObject();
            leg.add("originCity", ticket.get("From"));
            leg.add("destinationCity", ticket.get("To"));
            leg.add("airlineName", ticket.get("Airline"));
            leg.addProperty("departureDateTime", departure);
            leg.addProperty("ticketNumber", orderId);
            leg.add("providerId", ticket.get("AirlineCode"));
            leg.add("flightDetails", flights);
            JsonArray items = new JsonArray();
            items.add(leg);
            JsonArray passengers = new JsonArray();
            JsonArray travellers = user.has("phoneBook") ? user.getAsJsonArray("phoneBook") : new JsonArray();
            for (int i = 0; i < Math.min(order.get("totalCount").getAsInt(), travellers.size()); i++) {
                JsonObject traveller = travellers.get(i).getAsJsonObject();
                JsonObject passport = new JsonObject();
                passport.add("code", traveller.get("PassportNo"));
                JsonObject passenger = new JsonObject();
                passenger.add("name", traveller.get("FirstName"));
                passenger.add("lastName", traveller.get("LastName"));
                passenger.add("namePersian", traveller.get("FirstNamePersian"));
                passenger.add("lastNamePersian", traveller.get("LastNamePersian"));
                passenger.add("identification", passport);
                passengers.add(passenger);
            }
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            result.add("totalPrice", order.get("totalPrice"));
            result.add("paidAmount", order.get("paidAmount"));
            result.add("refundStatus", order.get("refundStatus"));
            result.add("items", items);
            result.add("passengers", passengers);
            Http.ok(exchange, result);
            return;
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }

    // ---- Train trip detail ----

    /** The train order's detail, from the user's train ticket of that reference code. */
    private void trainDetail(HttpExchange exchange, JsonObject user, String orderId) throws IOException {
        for (JsonElement element : user.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!ticket.get("ReferenceCode").getAsString().equals(orderId) || !ticket.has("type") || ticket.get("type").getAsInt() != 3) {
                continue;
            }
            JsonObject order = order(ticket);
            JsonObject leg = order.getAsJsonArray("details").get(0).getAsJsonObject();
            JsonObject train = train(ticket);
            JsonObject wagon = new JsonObject();
            JsonArray proposalIds = new JsonArray();
            if (train != null) {
                proposalIds.add(train.get("trainId").getAsString());
                wagon.add("wagonName", train.get("wagonName"));
                wagon.addProperty("trainNumber", train.get("trainNumber").getAsString());
                wagon.add("airCondition", train.get("airConditioning"));
                wagon.add("media", train.get("media"));
                wagon.add("isCompartment", train.get("isCompartment"));
            }
            JsonArray departing = new JsonArray();
            departing.add(wagon);
            JsonObject wagons = new JsonObject();
            wagons.add("departing", departing);
            JsonObject item = new JsonObject();
            item.add("origin", ticket.get("From"));
            item.add("originName", ticket.get("From"));
            item.add("destination", ticket.get("To"));
            item.add("destinationName", ticket.get("To"));
            item.add("departureDateTime", leg.get("departureDateTime"));
            item.add("proposalIds", proposalIds);
            item.add("wagons", wagons);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonArray passengers = new JsonArray();
            JsonArray travellers = user.has("phoneBook") ? user.getAsJsonArray("phoneBook") : new JsonArray();
            for (int i = 0; i < Math.min(order.get("totalCount").getAsInt(), travellers.size()); i++) {
                JsonObject traveller = travellers.get(i).getAsJsonObject();
                JsonObject identification = new JsonObject();
                identification.add("code", traveller.get("NationalCode"));
                JsonObject passenger = new JsonObject();
                passenger.add("name", traveller.get("FirstName"));
                passenger.add("lastName", traveller.get("LastName"));
                passenger.add("namePersian", traveller.get("FirstNamePersian"));
                passenger.add("lastNamePersian", traveller.get("LastNamePersian"));
                passenger.add("identification", identification);
                passengers.add(passenger);
            }
            JsonObject result = new JsonObject();
            result.addProperty("orderId", Long.parseLong(orderId));
            result.add("totalPrice", order.get("totalPrice"));
            result.add("paidAmount", order.get("paidAmount"));
            result.add("refundStatus", order.get("refundStatus"));
            result.add("items", items);
            result.add("passengers", passengers);
            Http.ok(exchange, result);
            return;
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }

    /** The first train of the ticket's company between its stations, or null. */
    private JsonObject train(JsonObject ticket) {
        for (JsonElement element : trains) {
            JsonObject train = element.getAsJsonObject();
            if (train.get("companyName").getAsString().equals(ticket.get("Airline").getAsString())
                    && stationName(train.get("origin").getAsString()).equals(ticket.get("From").getAsString())
                    && stationName(train.get("destination").getAsString()).equals(ticket.get("To").getAsString())) {
                return train;
            }
        }
        return null;
    }

    private String stationName(String code) {
        for (JsonElement element : stations) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    // ---- International hotel trip detail ----

    /** The hotel of the id: its seed data with its name, city and country. */
    private JsonObject hotel(String hotelId) {
        JsonObject hotel = hotels.getAsJsonObject(hotelId).deepCopy();
        for (JsonElement element : hotelNames) {
            if (element.getAsJsonObject().get("id").getAsString().equals(hotelId)) {
                for (String key : new String[]{"name", "city", "country"}) {
                    hotel.add(key, element.getAsJsonObject().get(key));
                }
            }
        }
        return hotel;
    }

    private static int guests(JsonObject hotelOrder) {
        int guests = 0;
        for (JsonElement room : hotelOrder.getAsJsonArray("rooms")) {
            guests += room.getAsJsonObject().getAsJsonArray("passengers").size();
        }
        return guests;
    }

    /** The stay's price: the hotel's nightly price x the nights x the rooms. */
    private long price(JsonObject hotelOrder) {
        long nights = java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(hotelOrder.get("checkIn").getAsString()),
                java.time.LocalDate.parse(hotelOrder.get("checkOut").getAsString()));
        return hotels.getAsJsonObject(hotelOrder.get("hotelId").getAsString()).get("nightly").getAsLong()
                * nights * hotelOrder.getAsJsonArray("rooms").size();
    }

    /** A hotel order as the order list shows it: one leg, from its check-in, at its hotel's city. */
    private JsonObject hotelListOrder(JsonObject hotelOrder) {
        JsonObject hotel = hotel(hotelOrder.get("hotelId").getAsString());
        String id = hotelOrder.get("orderId").getAsString();
        long price = price(hotelOrder);
        int guests = guests(hotelOrder);
        JsonObject leg = new JsonObject();
        leg.add("origin", hotel.get("city"));
        leg.add("originName", hotel.get("name"));
        leg.add("destination", hotel.get("city"));
        leg.add("destinationName", hotel.get("city"));
        leg.addProperty("departureDateTime", hotelOrder.get("checkIn").getAsString() + "T14:00:00");
        leg.addProperty("tripNumber", id);
        leg.add("providerName", hotel.get("name"));
        leg.addProperty("providerCode", hotelOrder.get("hotelId").getAsString());
        leg.addProperty("adultCount", guests);
        leg.addProperty("price", price);
        JsonArray details = new JsonArray();
        details.add(leg);
        JsonObject refundStatus = new JsonObject();
        refundStatus.addProperty("orderId", id);
        refundStatus.addProperty("lineItemsCount", 1);
        refundStatus.addProperty("refundedLineItemsCount", 0);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("orderType", "Hotel");
        order.addProperty("businessType", "Hotel");
        order.addProperty("creationTime", leg.get("departureDateTime").getAsString());
        order.addProperty("totalPrice", price);
        order.addProperty("paidAmount", price);
        order.addProperty("totalCount", guests);
        order.addProperty("orderStatus", "Finalized");
        order.add("refundStatus", refundStatus);
        order.add("details", details);
        return order;
    }

    private static JsonObject text(JsonElement fa) {
        JsonObject text = new JsonObject();
        text.add("fa", fa);
        return text;
    }

    /** The hotel order's detail (or its voucher), from the user's hotel order of that id. */
    private void hotelDetail(HttpExchange exchange, JsonObject user, String orderId, boolean voucher) throws IOException {
        for (JsonElement element : hotelOrders) {
            JsonObject hotelOrder = element.getAsJsonObject();
            if (!hotelOrder.get("orderId").getAsString().equals(orderId) || !user.has("email")
                    || !hotelOrder.get("email").getAsString().equals(user.get("email").getAsString())) {
                continue;
            }
            JsonObject hotel = hotel(hotelOrder.get("hotelId").getAsString());
            if (voucher) {
                pdf(exchange, "Voucher of order " + orderId + ": " + hotelOrder.get("hotelId").getAsString()
                        + " " + hotelOrder.get("checkIn").getAsString() + " - " + hotelOrder.get("checkOut").getAsString());
                return;
            }
            JsonArray coordinates = new JsonArray();
            coordinates.add(hotel.get("longitude").getAsFloat());
            coordinates.add(hotel.get("latitude").getAsFloat());
            JsonObject location = new JsonObject();
            location.add("coordinates", coordinates);
            location.addProperty("type", "Point");
            JsonObject hotelInfo = new JsonObject();
            hotelInfo.add("hotelId", hotelOrder.get("hotelId"));
            hotelInfo.add("name", text(hotel.get("name")));
            hotelInfo.add("city", text(hotel.get("city")));
            hotelInfo.add("country", text(hotel.get("country")));
            hotelInfo.add("address", hotel.get("address"));
            hotelInfo.addProperty("star", hotel.get("star").getAsFloat());
            hotelInfo.add("location", location);
            JsonObject general = new JsonObject();
            String deadline = java.time.LocalDate.parse(hotelOrder.get("checkIn").getAsString()).minusDays(4).toString();
            general.addProperty("deadline", deadline);
            JsonArray policies = new JsonArray();
            // free until four days before the check-in, the first night after
            policies.add("\u0644\u063a\u0648 \u0631\u0627\u06cc\u06af\u0627\u0646 \u062a\u0627 " + deadline + "\u061b \u067e\u0633 \u0627\u0632 \u0622\u0646 "
                    + hotels.getAsJsonObject(hotelOrder.get("hotelId").getAsString()).get("nightly").getAsLong() + " \u0631\u06cc\u0627\u0644 \u062c\u0631\u06cc\u0645\u0647");
            general.add("policies", policies);
            JsonObject cancelation = new JsonObject();
            cancelation.add("general", general);
            JsonObject detail = new JsonObject();
            detail.add("checkIn", hotelOrder.get("checkIn"));
            detail.add("checkOut", hotelOrder.get("checkOut"));
            detail.add("hotelId", hotelOrder.get("hotelId"));
            detail.add("nonRefundable", hotelOrder.get("nonRefundable"));
            detail.add("cancelation", cancelation);
            detail.add("rooms", hotelOrder.get("rooms"));
            detail.add("hotel", hotelInfo);
            detail.addProperty("status", "Finalized");
            JsonObject details = new JsonObject();
            details.addProperty("orderId", orderId);
            details.addProperty("price", price(hotelOrder));
            details.addProperty("status", "Finalized");
            details.add("detail", detail);
            JsonObject result = new JsonObject();
            result.addProperty("id", Long.parseLong(orderId));
            result.addProperty("creationTime", hotelOrder.get("checkIn").getAsString() + "T14:00:00");
            result.addProperty("totalPrice", price(hotelOrder));
            result.addProperty("paidAmount", price(hotelOrder));
            result.add("details", details);
            Http.ok(exchange, result);
            return;
        }
        Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.");
    }
}

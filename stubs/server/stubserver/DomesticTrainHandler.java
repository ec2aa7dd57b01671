// The backend stand-in (part of stubs/server): the program's domestic train calls.
//   GET /api/v1/domestic-train/stations[?q=<text>] -> result: {items: [{code, name}]}: the stations whose
//       names contain the text, in the data's order; with no text, the popular ones.
//   POST /api/v1/domestic-train/available {origin, destination, departureDate, returnDate, ...} -> {requestId}:
//       a search of known, different stations on a day ("yyyy-MM-dd"); refused otherwise.
//   GET /api/v1/domestic-train/available/<requestId> -> result: {isCompleted, departing, returning}: the
//       timetable's trains on the route (and back, for a return day) on the searched days, each with its
//       departure and arrival times on that day (also as the newer results name them: proposalId, cost, seat,
//       originName, destinationName).
//   GET /api/v1/domestic-train/trains/<trainId>/stations -> result: [{index, stationCode, stationName, time}]: the
//       train's stations in order, from its origin through its stops to its destination, each with the
//       time ("HH:mm:ss") the train is there.
//   GET /api/v1/domestic-train/trains/<trainId>/foods -> result: {items: [{id, name, description, price}]}: the
//       menu of the train's company (empty for a company with none); an unknown train is refused.
//   GET /api/v1/domestic-train/trains/<trainId>/services -> result: {Data: {info: {id, name, description, wagonName,
//       isCompartment, compartmentCapacity, images: [], properties: [{id, name}]}, optionalServices: [{optionalServiceId,
//       serviceTypeName, showMoney, description}]}}: the train's wagon, its amenities and its company's menu.
//   POST /api/v1/domestic-train/basket {trainCodes, exclusiveCompartments, passengers: [{firstName, lastName, ids}]}
//       (the checkout's: {providerItemIds, isExclusiveCompartment, passengers: [{name, lastName, namePersian,
//       lastNamePersian, tariffType, ...}]}) -> result {id, basketId}: a basket of the listed trains (found by a
//       search) and passengers, each passenger's ids being the menu items picked, one a train; no passenger or an
//       unknown train is refused.
//   POST /api/v1/coordinator/basket/<id>/checkout -> result {orderId}: the basket's order, placed with the
//       coordinator (GET /api/v1/coordinator/order/<orderId>: {id, totalPrice, paidAmount 0, discountUsed false, journeys:
//       [{originName, destinationName, departureDateTime, trainCode, trainName, trainDetails: {departureTickets,
//       returnTickets: [{passengerId, ...}]}}], passengers: [{name, lastName, namePersian, lastNamePersian, tariffType,
//       totalPrice}], and the legs as the checkout's invoice reads them, items: [{originName, destinationName,
//       departureDateTime}]}; its ticket is given for any
//       uunToken, as the booking's calls carry no buyer's token); each passenger pays each train's fare and the
//       picked meal's price.
//   POST /api/v1/coordinator/order/<orderId>/pay {paymentMethod (Online, Credit), callbackUrl} -> result
//       {orderId, bankUrl}: online, the bank page (PaymentHandler's; its success makes the order Paid); by
//       credit, the total comes off the signed-in buyer's credit.
// Read from data/train-stations.json and data/trains.json (a daily timetable, its stops and menus).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DomesticTrainHandler implements HttpHandler {

    private final JsonArray stations = SeedData.read("train-stations.json").getAsJsonArray("stations");
    private final JsonArray trains = SeedData.read("trains.json").getAsJsonArray("trains");
    private final JsonObject menus = SeedData.read("trains.json").getAsJsonObject("menus");
    private final Map<String, JsonObject> searches = new ConcurrentHashMap<>();
    /** Every train a search listed, by its id, with its day's times; the baskets made of them and their orders, by id. */
    private final Map<String, JsonObject> found = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> baskets = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;
    private final OlderAccountHandler accounts;
    private int next = 9001;

    public DomesticTrainHandler(CoordinatorOrderHandler coordinator, PaymentHandler payments, OlderAccountHandler accounts) {
        this.coordinator = coordinator;
        this.payments = payments;
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/api/v1/domestic-train/stations/?")) {
            if (Http.method(exchange, "GET")) {
                stations(exchange);
            }
            return;
        }
        if (path.matches("/api/v1/domestic-train/available/?")) {
            if (Http.method(exchange, "POST")) {
                search(exchange, Http.body(exchange));
            }
            return;
        }
        if (path.startsWith("/api/v1/domestic-train/available/")) {
            if (Http.method(exchange, "GET")) {
                available(exchange, path.substring("/api/v1/domestic-train/available/".length()));
            }
            return;
        }
        if (path.matches("/api/v1/domestic-train/trains/[^/]+/(stations|foods|services)/?")) {
            if (Http.method(exchange, "GET")) {
                String[] parts = path.split("/");
                trainDetail(exchange, parts[5], parts[6]);
            }
            return;
        }
        if (path.matches("/api/v1/domestic-train/basket/?")) {
            if (Http.method(exchange, "POST")) {
                basket(exchange, Http.body(exchange));
            }
            return;
        }
        if (path.matches("/api/v1/coordinator/basket/[^/]+/checkout/?")) {
            if (Http.method(exchange, "POST")) {
                checkout(exchange, path.split("/")[5]);
            }
            return;
        }
        if (path.matches("/api/v1/coordinator/order/[^/]+/pay/?")) {
            if (Http.method(exchange, "POST")) {
                pay(exchange, path.split("/")[5], Http.body(exchange));
            }
            return;
        }
        Http.error(exchange, 404, "no train call at " + path);
    }

    // ---- The booking: the basket of trains and passengers, and its order ----

    private synchronized void basket(HttpExchange exchange, JsonObject body) throws IOException {
        JsonArray legs = new JsonArray();
        JsonArray codes = body != null && body.has("trainCodes") ? body.getAsJsonArray("trainCodes")
                : body != null && body.has("providerItemIds") ? body.getAsJsonArray("providerItemIds") : new JsonArray();
        for (JsonElement code : codes) {
            if (!found.containsKey(code.getAsString())) {
                Http.refused(exchange, "قطار پیدا نشد");
                return;
            }
            legs.add(found.get(code.getAsString()));
        }
        JsonArray passengers = body != null && body.has("passengers") ? body.getAsJsonArray("passengers") : new JsonArray();
        if (legs.size() == 0 || passengers.size() == 0) {
            Http.refused(exchange, legs.size() == 0 ? "قطار پیدا نشد" : "مسافری انتخاب نشده است");
            return;
        }
        String id = String.valueOf(next++);
        JsonObject basket = new JsonObject();
        basket.add("legs", legs);
        basket.add("passengers", passengers);
        baskets.put(id, basket);
        coordinator.placeBasket(id, this);
        JsonObject result = new JsonObject();
        result.addProperty("id", Long.parseLong(id));
        result.addProperty("basketId", id);
        Http.ok(exchange, result);
    }

    private synchronized void checkout(HttpExchange exchange, String basketId) throws IOException {
        JsonObject basket = baskets.get(basketId);
        if (basket == null) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        String orderId = String.valueOf(next++);
        long total = 0;
        JsonArray journeys = new JsonArray();
        JsonArray items = new JsonArray();
        JsonArray passengers = new JsonArray();
        JsonArray legs = basket.getAsJsonArray("legs");
        for (int leg = 0; leg < legs.size(); leg++) {
            JsonObject train = legs.get(leg).getAsJsonObject();
            JsonArray tickets = new JsonArray();
            for (JsonElement element : basket.getAsJsonArray("passengers")) {
                JsonObject ticket = new JsonObject();
                ticket.add("passengerId", element.getAsJsonObject().get("passengerId"));
                ticket.add("providerName", train.get("companyName"));
                ticket.add("salonName", train.get("wagonName"));
                ticket.addProperty("salonNumbers", "1");
                ticket.addProperty("seatNumbers", String.valueOf(tickets.size() + 1));
                tickets.add(ticket);
                total += train.get("price").getAsLong() + meal(train, element.getAsJsonObject(), leg);
            }
            JsonObject details = new JsonObject();
            details.add("departureTickets", leg == 0 ? tickets : new JsonArray());
            details.add("returnTickets", leg == 0 ? new JsonArray() : tickets);
            JsonObject journey = new JsonObject();
            journey.add("originName", station(train.get("origin").getAsString()).get("name"));
            journey.add("destinationName", station(train.get("destination").getAsString()).get("name"));
            journey.add("departureDateTime", train.get("departureDateTime"));
            journey.add("trainCode", train.get("trainNumber"));
            journey.add("trainName", train.get("trainName"));
            journey.add("trainDetails", details);
            journeys.add(journey);
            JsonObject item = new JsonObject();
            item.add("originName", journey.get("originName"));
            item.add("destinationName", journey.get("destinationName"));
            item.add("departureDateTime", journey.get("departureDateTime"));
            items.add(item);
        }
        for (JsonElement element : basket.getAsJsonArray("passengers")) {
            JsonObject picked = element.getAsJsonObject();
            JsonObject passenger = new JsonObject();
            passenger.add("name", picked.has("firstName") ? picked.get("firstName") : picked.get("name"));
            for (String field : new String[] {"lastName", "namePersian", "lastNamePersian", "tariffType"}) {
                passenger.add(field, picked.get(field));
            }
            long price = 0;
            for (int leg = 0; leg < legs.size(); leg++) {
                price += legs.get(leg).getAsJsonObject().get("price").getAsLong() + meal(legs.get(leg).getAsJsonObject(), picked, leg);
            }
            passenger.addProperty("totalPrice", price);
            passengers.add(passenger);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("orderCode", orderId);
        order.addProperty("totalPrice", total);
        order.addProperty("paidAmount", 0);
        order.addProperty("discountUsed", false);
        order.add("journeys", journeys);
        order.add("items", items);
        order.add("passengers", passengers);
        orders.put(orderId, order);
        coordinator.place(order, this);
        payments.addOrder(orderId, total, 1);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    private synchronized void pay(HttpExchange exchange, String orderId, JsonObject body) throws IOException {
        JsonObject result;
        if (text(body, "paymentMethod").equalsIgnoreCase("Credit")) {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject buyer = header == null ? null : accounts.user(header.trim().replaceFirst("^\\S+\\s+", ""));
            if (buyer == null || !accounts.pay(buyer, orders.get(orderId).get("totalPrice").getAsLong(), "خرید بلیت قطار سفارش " + orderId)) {
                Http.refused(exchange, "اعتبار شما کافی نیست.");
                return;
            }
            payments.paid(orderId);
            result = new JsonObject();
        } else if (text(body, "callbackUrl").isEmpty()) {
            Http.refused(exchange, "callbackUrl لازم است.");
            return;
        } else {
            result = payments.payOrder(exchange, orderId, text(body, "callbackUrl"));
        }
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    /** The price of the meal a passenger picked on a leg (ids, one a leg), or 0 for none. */
    private long meal(JsonObject train, JsonObject passenger, int leg) {
        JsonElement ids = passenger.get("ids");
        JsonElement menu = menus.get(train.get("companyCode").getAsString());
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() <= leg || ids.getAsJsonArray().get(leg).isJsonNull() || menu == null) {
            return 0;
        }
        for (JsonElement item : menu.getAsJsonArray()) {
            if (item.getAsJsonObject().get("id").getAsInt() == ids.getAsJsonArray().get(leg).getAsInt()) {
                return item.getAsJsonObject().get("price").getAsLong();
            }
        }
        return 0;
    }

    // ---- The train's detail: its stations and its food menu ----

    private void trainDetail(HttpExchange exchange, String trainId, String detail) throws IOException {
        JsonObject train = null;
        for (JsonElement element : trains) {
            if (element.getAsJsonObject().get("trainId").getAsString().equals(trainId)) {
                train = element.getAsJsonObject();
            }
        }
        if (train == null) {
            Http.refused(exchange, "قطار پیدا نشد");
            return;
        }
        if (detail.equals("foods")) {
            JsonObject result = new JsonObject();
            JsonElement menu = menus.get(train.get("companyCode").getAsString());
            result.add("items", menu == null ? new JsonArray() : menu);
            Http.ok(exchange, result);
            return;
        }
        if (detail.equals("services")) {
            Http.ok(exchange, services(train));
            return;
        }
        LocalTime departure = LocalTime.parse(train.get("time").getAsString());
        JsonArray result = new JsonArray();
        result.add(stop(1, station(train.get("origin").getAsString()), departure));
        for (JsonElement element : train.getAsJsonArray("stops")) {
            JsonObject stop = new JsonObject();
            stop.add("name", element.getAsJsonObject().get("name"));
            result.add(stop(result.size() + 1, stop, departure.plusMinutes(element.getAsJsonObject().get("minutes").getAsLong())));
        }
        result.add(stop(result.size() + 1, station(train.get("destination").getAsString()), departure.plusMinutes(train.get("minutes").getAsLong())));
        Http.ok(exchange, result);
    }

    private JsonObject services(JsonObject train) {
        JsonObject info = new JsonObject();
        info.addProperty("id", train.get("trainId").getAsString());
        info.add("name", train.get("trainName"));
        info.add("description", train.get("companyName"));
        info.add("wagonName", train.get("wagonName"));
        info.add("isCompartment", train.get("isCompartment"));
        info.add("compartmentCapacity", train.get("capacity"));
        info.add("images", new JsonArray());
        JsonArray properties = new JsonArray();
        for (String amenity : new String[] {"airConditioning", "media"}) {
            if (train.has(amenity) && train.get(amenity).getAsBoolean()) {
                JsonObject property = new JsonObject();
                property.addProperty("id", amenity);
                property.addProperty("name", amenity.equals("media") ? "سیستم صوتی و تصویری" : "تهویه مطبوع");
                properties.add(property);
            }
        }
        info.add("properties", properties);
        JsonArray foods = new JsonArray();
        JsonElement menu = menus.get(train.get("companyCode").getAsString());
        for (JsonElement element : menu == null ? new JsonArray() : menu.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject food = new JsonObject();
            food.add("optionalServiceId", item.get("id"));
            food.add("serviceTypeName", item.get("name"));
            food.addProperty("showMoney", item.get("price").getAsString());
            food.add("description", item.get("description"));
            foods.add(food);
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("optionalServices", foods);
        JsonObject result = new JsonObject();
        result.add("Data", data);
        return result;
    }

    private static JsonObject stop(int index, JsonObject station, LocalTime time) {
        JsonObject stop = new JsonObject();
        stop.addProperty("index", index);
        stop.add("stationCode", station.get("code"));
        stop.add("stationName", station.get("name"));
        stop.addProperty("time", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        return stop;
    }

    // ---- The search ----

    private void search(HttpExchange exchange, JsonObject body) throws IOException {
        String origin = text(body, "origin");
        String destination = text(body, "destination");
        if (station(origin) == null || station(destination) == null) {
            Http.refused(exchange, "ایستگاه مبدا یا مقصد نامعتبر است");
            return;
        }
        if (origin.equals(destination)) {
            Http.refused(exchange, "مبدا و مقصد یکسان است");
            return;
        }
        if (!isDay(text(body, "departureDate")) || !(text(body, "returnDate").isEmpty() || isDay(text(body, "returnDate")))) {
            Http.refused(exchange, "تاریخ حرکت نامعتبر است");
            return;
        }
        String requestId = UUID.randomUUID().toString();
        searches.put(requestId, body);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("requestId", requestId);
        Http.json(exchange, 200, reply);
    }

    private void available(HttpExchange exchange, String requestId) throws IOException {
        JsonObject search = searches.get(requestId);
        if (search == null) {
            Http.error(exchange, 404, "no train search " + requestId);
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("isCompleted", true);
        result.add("departing", trains(text(search, "origin"), text(search, "destination"), text(search, "departureDate")));
        String returnDate = text(search, "returnDate");
        result.add("returning", returnDate.isEmpty() ? new JsonArray()
                : trains(text(search, "destination"), text(search, "origin"), returnDate));
        Http.ok(exchange, result);
    }

    private JsonArray trains(String origin, String destination, String day) {
        JsonArray found = new JsonArray();
        for (JsonElement element : trains) {
            JsonObject train = element.getAsJsonObject();
            if (train.get("origin").getAsString().equals(origin) && train.get("destination").getAsString().equals(destination)) {
                JsonObject item = train.deepCopy();
                LocalDateTime departure = LocalDateTime.parse(day + "T" + train.get("time").getAsString());
                item.addProperty("departureDateTime", departure + ":00");
                item.addProperty("arrivalDateTime", departure.plusMinutes(train.get("minutes").getAsLong()) + ":00");
                // The same offer under the names the newer results read
                item.add("proposalId", train.get("trainId"));
                item.add("cost", train.get("price"));
                item.add("seat", train.get("capacity"));
                item.add("compartmentCapacity", train.get("capacity"));
                item.add("originName", station(origin).get("name"));
                item.add("destinationName", station(destination).get("name"));
                found.add(item);
                this.found.put(train.get("trainId").getAsString(), item);
            }
        }
        return found;
    }

    private JsonObject station(String code) {
        for (JsonElement element : stations) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isDay(String day) {
        try {
            LocalDateTime.parse(day + "T00:00");
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private void stations(HttpExchange exchange) throws IOException {
        String text = Http.query(exchange).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            boolean match = text.isEmpty()
                    ? station.get("popular").getAsBoolean()
                    : station.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            if (match) {
                JsonObject item = new JsonObject();
                item.add("code", station.get("code"));
                item.add("name", station.get("name"));
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        Http.ok(exchange, result);
    }
}

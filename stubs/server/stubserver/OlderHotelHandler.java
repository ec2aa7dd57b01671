// The backend stand-in (part of stubs/server): the older version's domestic hotels, and the city
// weather its hotel list shows (a stand-in for the weather service).
//   GET /hotel/city -> {IsSuccess, ViewModel: {Cities: [{Name, Province, PlacesCount}]}} (no envelope:
//       a loopj call); PlacesCount is the number of the city's hotels.
//   GET /hotel/city/autocomplete?word= -> {ViewModel: [...]}: the cities whose name holds the word
//       ({CityName, Province, PlacesCount}), then the hotels whose name holds it ({PlaceKey, PlaceName,
//       PlaceCategoryKey, PlaceCategoryName, PlaceId, CityName, Stars}).
//   GET /api/v1/hotels/search?city=&checkIn=yyyy/MM/dd&checkOut= -> result: {hotels: [...]}: the
//       city's hotels priced for the stay (their cheapest room with a free room every night); a
//       hotel with none is not available. A bad stay (no night, or one in the past) is refused.
//   GET /api/v1/hotels/{categoryKey}/{placeKey}?checkIn=&checkOut= -> result: the hotel with its
//       rooms priced night by night, its images (on /media/) and comments; unknown: 404.
//   GET /hotel/Reserve (the signed-in user's AuthenticationToken) -> {IsSuccess, ViewModel: [{OrderId,
//       PlaceName, CategoryName, CatKey, CityName, PlaceStars, CheckIn, CheckOut, TotalPrice, DefaultImagePath,
//       AddressLine1, Latitude, Longitude, JobStatus: {StatusCode, StatusName, ExpiryDateTime}}]}: the
//       user's reservations, newest first (no envelope: a loopj call); without a sign-in, none.
//   POST /api/v1/hotels/reserve {hotelDetails: [{RoomId, RoomServiceId, NumOfRooms}], guests: [{PersianName,
//       PersianLastName, IdNumber, RoomId, ...}], categoryKey, placeName, cityName, checkIn, checkOut} (the
//       signed-in user's AuthenticationToken) -> {IsSuccess, Message, ViewModel: {OrderId}} (no envelope);
//       refused without a sign-in, for an unknown hotel or room, a bad stay, more rooms than are free or a
//       guest with no name or id number. The rooms are held for the order.
//   GET  /api/v1/hotels/orders/{orderId}/status -> result: {status (202: confirmed, awaiting payment; 203:
//       paid; 401: the payment's time is up), reserveType, reserveCode, totalPrice, expireTime (UTC),
//       description}; another user's or an unknown order: 404.
//   POST /api/v1/hotels/pay {orderId, amount, credit} -> {status, message, bankUrl}: by credit, the total
//       comes off the user's credit (Succeed; short of it: Failed); else the bank page (PaymentHandler's),
//       which returns to /payment/ with the hotel business type and the orderid (Pending).
//   GET  /api/v1/hotels/orders/{orderId} -> result: the paid order's voucher (hotel with its English name
//       and country, stay, rooms and guests, status {statusCode, reserveCode, cancelInfo}); unpaid: refused.
//   POST /api/v1/hotels/cancel {orderId, confirm} -> {success, message}: a paid order is cancelled (its
//       total, less a tenth, back to the user's credit) and its rooms freed.
//   GET /api/v1/weather/current?q=<English city> -> {weather: [{id}], main: {temp}};
//   GET /api/v1/weather/forecast?q= -> {city: {name}, list: [{temp: {day, night}, weather: [{id}]}]}
//       for five days, from the city's seeded temperature; an unknown city: 404.
// Hotels, cities and comments are read from data/older-hotels.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OlderHotelHandler implements HttpHandler {

    static final String[] PATHS = {"/hotel/", "/api/v1/hotels/", "/api/v1/weather/"};

    private static final int PAYMENT_MINUTES = 20;

    private final JsonObject seed = SeedData.read("older-hotels.json");
    private final OlderAccountHandler accounts;
    private final PaymentHandler payments;
    /** Orders by id: user, hotel, stay, rooms, guests, total, paid, cancelled. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> owners = new LinkedHashMap<>();
    /** Rooms held by orders, by room id. */
    private final Map<String, Integer> held = new LinkedHashMap<>();
    private int next = 5001;

    public OlderHotelHandler(OlderAccountHandler accounts, PaymentHandler payments) {
        this.accounts = accounts;
        this.payments = payments;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> query = Http.query(exchange);
        if (path.startsWith("/hotel/") || path.startsWith("/api/v1/weather/") || path.equals("/api/v1/hotels/search")
                || path.matches("/api/v1/hotels/[^/]+/[^/]+")) {
            if (!Http.method(exchange, "GET"))
                return;
        }
        if (path.startsWith("/api/v1/hotels/") && exchange.getRequestMethod().equalsIgnoreCase("POST")) {
            JsonObject body = Http.body(exchange);
            if (path.equals("/api/v1/hotels/reserve"))
                Http.json(exchange, 200, reserve(user(exchange), body));
            else if (path.equals("/api/v1/hotels/pay"))
                Http.json(exchange, 200, pay(exchange, user(exchange), body));
            else if (path.equals("/api/v1/hotels/cancel"))
                cancel(exchange, user(exchange), body);
            else
                Http.error(exchange, 404, "no hotel call at " + path);
            return;
        }
        if (path.matches("/api/v1/hotels/orders/[^/]+(/status)?")) {
            if (Http.method(exchange, "GET"))
                order(exchange, user(exchange), path.split("/")[5], path.endsWith("/status"));
            return;
        }
        if (path.equals("/hotel/city")) {
            JsonArray list = new JsonArray();
            for (JsonElement city : seed.getAsJsonArray("cities"))
                list.add(city(city.getAsJsonObject()));
            JsonObject model = new JsonObject();
            model.add("Cities", list);
            JsonObject reply = new JsonObject();
            reply.addProperty("IsSuccess", true);
            reply.add("ViewModel", model);
            Http.json(exchange, 200, reply);
        } else if (path.equals("/hotel/Reserve")) {
            Http.json(exchange, 200, reservations(exchange, user(exchange)));
        } else if (path.equals("/hotel/city/autocomplete")) {
            Http.json(exchange, 200, autocomplete(query.getOrDefault("word", "").trim()));
        } else if (path.equals("/api/v1/hotels/search")) {
            search(exchange, query);
        } else if (path.startsWith("/api/v1/weather/")) {
            weather(exchange, path.substring("/api/v1/weather/".length()), query.getOrDefault("q", ""));
        } else if (path.matches("/api/v1/hotels/[^/]+/[^/]+")) {
            String[] part = path.split("/");
            detail(exchange, part[4], part[5], query);
        } else {
            Http.error(exchange, 404, "no hotel call at " + path);
        }
    }

    private JsonObject city(JsonObject city) {
        JsonObject item = new JsonObject();
        item.add("Name", city.get("name"));
        item.add("CityName", city.get("name"));
        item.add("Province", city.get("province"));
        item.addProperty("PlacesCount", hotelsOf(city.get("name").getAsString()).size());
        return item;
    }

    private JsonObject autocomplete(String word) {
        JsonArray found = new JsonArray();
        for (JsonElement city : seed.getAsJsonArray("cities"))
            if (!word.isEmpty() && city.getAsJsonObject().get("name").getAsString().contains(word))
                found.add(city(city.getAsJsonObject()));
        for (JsonElement element : seed.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            if (word.isEmpty() || !(hotel.get("category").getAsString() + " " + hotel.get("name").getAsString()).contains(word))
                continue;
            JsonObject item = new JsonObject();
            item.add("PlaceKey", hotel.get("placeKey"));
            item.add("PlaceName", hotel.get("name"));
            item.add("PlaceCategoryKey", hotel.get("categoryKey"));
            item.add("PlaceCategoryName", hotel.get("category"));
            item.add("PlaceId", hotel.get("placeId"));
            item.add("CityName", hotel.get("city"));
            item.add("Stars", hotel.get("star"));
            found.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("ViewModel", found);
        return reply;
    }

    private JsonArray hotelsOf(String city) {
        JsonArray hotels = new JsonArray();
        for (JsonElement hotel : seed.getAsJsonArray("hotels"))
            if (hotel.getAsJsonObject().get("city").getAsString().equals(city))
                hotels.add(hotel);
        return hotels;
    }

    private JsonObject hotel(String categoryKey, String placeKey) {
        for (JsonElement hotel : seed.getAsJsonArray("hotels"))
            if (hotel.getAsJsonObject().get("categoryKey").getAsString().equals(categoryKey)
                    && hotel.getAsJsonObject().get("placeKey").getAsString().equals(placeKey))
                return hotel.getAsJsonObject();
        return null;
    }

    /** The stay's first and last (exclusive) day, or null for a bad stay. */
    static LocalDate[] stay(Map<String, String> query) {
        try {
            LocalDate in = LocalDate.parse(query.getOrDefault("checkIn", "").replace("/", "-"));
            LocalDate out = LocalDate.parse(query.getOrDefault("checkOut", "").replace("/", "-"));
            return in.isBefore(LocalDate.now()) || !out.isAfter(in) ? null : new LocalDate[]{in, out};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private void search(HttpExchange exchange, Map<String, String> query) throws IOException {
        LocalDate[] stay = stay(query);
        if (stay == null) {
            Http.refused(exchange, "\u062a\u0627\u0631\u06cc\u062e \u0627\u0642\u0627\u0645\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return;
        }
        JsonArray hotels = new JsonArray();
        for (JsonElement element : hotelsOf(query.getOrDefault("city", ""))) {
            JsonObject hotel = element.getAsJsonObject();
            long nights = stay[1].toEpochDay() - stay[0].toEpochDay();
            long cheapest = 0, board = 0;
            for (JsonElement room : hotel.getAsJsonArray("rooms")) {
                long price = room.getAsJsonObject().get("price").getAsLong();
                if (free(room.getAsJsonObject()) > 0 && (cheapest == 0 || price < cheapest)) {
                    cheapest = price;
                    board = room.getAsJsonObject().get("board").getAsLong();
                }
            }
            JsonObject price = new JsonObject();
            price.addProperty("amount", cheapest * nights);
            price.addProperty("discount", cheapest == 0 ? 0 : Math.round(100.0 * (board - cheapest) / board));
            price.addProperty("available", cheapest > 0);
            price.addProperty("firstAvailableDate", cheapest > 0 ? stay[0].toString() : null);
            JsonObject result = new JsonObject();
            result.add("categoryKey", hotel.get("categoryKey"));
            result.add("categoryName", hotel.get("category"));
            result.add("placeKey", hotel.get("placeKey"));
            result.add("placeId", hotel.get("placeId"));
            result.add("placeName", hotel.get("name"));
            result.add("placeType", hotel.get("categoryKey"));
            result.add("cityName", hotel.get("city"));
            result.add("address", hotel.get("address"));
            result.add("addressDetail", hotel.get("address"));
            result.add("facilities", hotel.get("facilities"));
            result.add("star", hotel.get("star"));
            result.add("rating", hotel.get("rating"));
            result.addProperty("popularity", hotel.get("placeId").getAsInt() % 100);
            result.add("latitude", hotel.get("latitude"));
            result.add("longitude", hotel.get("longitude"));
            result.addProperty("imageUrl", Http.origin(exchange) + "/media/" + hotel.get("placeKey").getAsString() + "-640x400.png");
            result.add("price", price);
            hotels.add(result);
        }
        JsonObject result = new JsonObject();
        result.add("hotels", hotels);
        Http.ok(exchange, result);
    }

    private void detail(HttpExchange exchange, String categoryKey, String placeKey, Map<String, String> query) throws IOException {
        JsonObject hotel = hotel(categoryKey, placeKey);
        LocalDate[] stay = stay(query);
        if (hotel == null) {
            Http.error(exchange, 404, "\u0647\u062a\u0644 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
            return;
        }
        if (stay == null) {
            Http.refused(exchange, "\u062a\u0627\u0631\u06cc\u062e \u0627\u0642\u0627\u0645\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return;
        }
        Http.ok(exchange, detail(exchange, hotel, stay));
    }

    /** The hotel with its rooms priced for the stay, as the detail call gives it. */
    JsonObject detail(HttpExchange exchange, JsonObject hotel, LocalDate[] stay) {
        JsonObject info = new JsonObject();
        info.add("placeName", hotel.get("name"));
        info.add("placeType", hotel.get("categoryKey"));
        info.add("placeId", hotel.get("placeId"));
        info.add("categoryKey", hotel.get("categoryKey"));
        info.add("categoryName", hotel.get("category"));
        info.add("cityName", hotel.get("city"));
        info.add("address", hotel.get("address"));
        info.add("addressDetail", hotel.get("address"));
        info.addProperty("description", hotel.get("category").getAsString() + " " + hotel.get("name").getAsString() + " - " + hotel.get("address").getAsString());
        info.addProperty("review", "");
        info.addProperty("selectReason", "");
        info.addProperty("notification", "");
        info.addProperty("checkinHour", "14:00");
        info.addProperty("checkoutHour", "12:00");
        info.addProperty("infantAge", 2);
        info.addProperty("childAge", 6);
        info.add("latitude", hotel.get("latitude"));
        info.add("longitude", hotel.get("longitude"));
        info.add("rating", hotel.get("rating"));
        info.add("facilities", hotel.get("facilities"));
        info.addProperty("imageBaseUrl", Http.origin(exchange) + "/media/");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("imagePath", hotel.get("placeKey").getAsString() + i + "-640x400.png");
            image.add("caption", hotel.get("name"));
            images.add(image);
        }
        info.add("mainImage", images.get(0));
        info.add("images", images);
        long nights = stay[1].toEpochDay() - stay[0].toEpochDay();
        long cheapest = 0;
        JsonArray rooms = new JsonArray();
        for (JsonElement element : hotel.getAsJsonArray("rooms")) {
            JsonObject seeded = element.getAsJsonObject();
            long price = seeded.get("price").getAsLong();
            int seats = free(seeded);
            if (seats > 0 && (cheapest == 0 || price < cheapest))
                cheapest = price;
            JsonArray days = new JsonArray();
            for (LocalDate day = stay[0]; day.isBefore(stay[1]); day = day.plusDays(1)) {
                JsonObject night = new JsonObject();
                night.addProperty("date", day.toString());
                night.addProperty("price", price);
                night.addProperty("available", seats > 0);
                days.add(night);
            }
            JsonObject service = new JsonObject();
            service.add("roomServiceId", seeded.get("roomId"));
            service.addProperty("roomServiceNames", "\u0635\u0628\u062d\u0627\u0646\u0647");
            service.add("extraCapacity", seeded.get("extra"));
            service.addProperty("jabamaPrice", price * nights);
            long board = seeded.get("board").getAsLong();
            service.addProperty("discountPercentage", Math.round(100.0 * (board - price) / board));
            service.addProperty("jabamaMinPriceInPeriod", price);
            service.addProperty("boardPrice", board * nights);
            service.addProperty("certainAvailability", seats);
            service.addProperty("hasAnyAvailability", seats > 0);
            service.add("pricePerDays", days);
            JsonArray services = new JsonArray();
            services.add(service);
            JsonObject room = new JsonObject();
            room.add("roomId", seeded.get("roomId"));
            room.add("roomName", seeded.get("name"));
            room.add("capacity", seeded.get("capacity"));
            room.add("description", seeded.get("name"));
            room.add("roomServices", services);
            rooms.add(room);
        }
        info.addProperty("price", String.valueOf(cheapest * nights));
        info.add("rooms", rooms);
        JsonArray comments = new JsonArray();
        for (JsonElement comment : seed.getAsJsonArray("comments"))
            if (comment.getAsJsonObject().get("placeKey").getAsString().equals(hotel.get("placeKey").getAsString()))
                comments.add(comment);
        info.add("comments", comments);
        JsonArray attributes = new JsonArray();
        int id = 1;
        for (JsonElement facility : hotel.getAsJsonArray("facilities")) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("attributeDiffId", id++);
            attribute.add("name", facility);
            attributes.add(attribute);
        }
        info.add("hotelAtributes", attributes);
        info.add("roomCommonAtributes", attributes);
        info.add("placeTouristDestinations", new JsonArray());
        info.add("attributesScoreInPlace", new JsonArray());
        return info;
    }

    private void weather(HttpExchange exchange, String kind, String english) throws IOException {
        JsonObject city = null;
        for (JsonElement element : seed.getAsJsonArray("cities"))
            if (element.getAsJsonObject().get("english").getAsString().equalsIgnoreCase(english))
                city = element.getAsJsonObject();
        if (city == null || !(kind.equals("current") || kind.equals("forecast"))) {
            Http.error(exchange, 404, "no weather for " + english);
            return;
        }
        // The current reading and every forecast day come only from the city's seeded temperature
        // and condition, so the same city always gets the same answer, unlike a live weather
        // service, whose readings change over time.
        double temp = city.get("temp").getAsDouble();
        JsonArray conditions = new JsonArray();
        JsonObject condition = new JsonObject();
        condition.add("id", city.get("condition"));
        conditions.add(condition);
        JsonObject reply = new JsonObject();
        if (kind.equals("current")) {
            JsonObject main = new JsonObject();
            main.addProperty("temp", temp);
            reply.add("weather", conditions);
            reply.add("main", main);
        } else {
            JsonObject name = new JsonObject();
            name.add("name", city.get("english"));
            JsonArray days = new JsonArray();
            // The five days are made up from the seed, not predicted: day n's daytime temperature
            // is the seeded value plus n and its night is 8 below that, with the same condition
            // every day. For a seeded 20.0 this gives days 20 to 24 and nights 12 to 16.
            for (int day = 0; day < 5; day++) {
                JsonObject temps = new JsonObject();
                temps.addProperty("day", temp + day);
                temps.addProperty("night", temp + day - 8);
                JsonObject item = new JsonObject();
                item.add("temp", temps);
                item.add("weather", conditions);
                days.add(item);
            }
            reply.add("city", name);
            reply.add("list", days);
        }
        Http.json(exchange, 200, reply);
    }

    /** The rooms of this kind not held by an order. */
    private int free(JsonObject room) {
        return room.get("seats").getAsInt() - held.getOrDefault(room.get("roomId").getAsString(), 0);
    }

    /** The signed-in user of the call (its AuthenticationToken or Authorization header), or null. */
    private JsonObject user(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("AuthenticationToken");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null && authorization != null)
            token = authorization.substring(authorization.indexOf(' ') + 1);
        return token == null ? null : accounts.user(token);
    }

    private static JsonObject reserveReply(boolean success, String message, String orderId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsSuccess", success);
        reply.addProperty("Message", message);
        if (orderId != null) {
            JsonObject model = new JsonObject();
            model.addProperty("OrderId", Long.parseLong(orderId));
            reply.add("ViewModel", model);
        }
        return reply;
    }

    private JsonObject reserve(JsonObject user, JsonObject body) {
        if (user == null)
            return reserveReply(false, "\u0644\u0637\u0641\u0627 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f.", null);
        JsonObject hotel = null;
        for (JsonElement element : seed.getAsJsonArray("hotels"))
            if (body != null && element.getAsJsonObject().get("name").getAsString().equals(TrainHandler.string(body, "placeName"))
                    && element.getAsJsonObject().get("categoryKey").getAsString().equals(TrainHandler.string(body, "categoryKey")))
                hotel = element.getAsJsonObject();
        Map<String, String> dates = new LinkedHashMap<>();
        if (body != null) {
            dates.put("checkIn", String.valueOf(TrainHandler.string(body, "checkIn")));
            dates.put("checkOut", String.valueOf(TrainHandler.string(body, "checkOut")));
        }
        LocalDate[] stay = stay(dates);
        if (hotel == null || stay == null || !body.has("hotelDetails") || body.getAsJsonArray("hotelDetails").size() == 0)
            return reserveReply(false, "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0631\u0632\u0631\u0648 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.", null);
        long nights = stay[1].toEpochDay() - stay[0].toEpochDay();
        long total = 0;
        int count = 0;
        JsonArray rooms = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("hotelDetails")) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject room = null;
            for (JsonElement seeded : hotel.getAsJsonArray("rooms"))
                if (seeded.getAsJsonObject().get("roomId").getAsString().equals(TrainHandler.string(detail, "RoomId")))
                    room = seeded.getAsJsonObject();
            int number = detail.has("NumOfRooms") ? Integer.parseInt(detail.get("NumOfRooms").getAsString()) : 0;
            if (room == null || number < 1)
                return reserveReply(false, "\u0627\u062a\u0627\u0642 \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.", null);
            if (number > free(room))
                return reserveReply(false, "\u0638\u0631\u0641\u06cc\u062a \u0627\u062a\u0627\u0642 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.", null);
            total += room.get("price").getAsLong() * nights * number;
            count += number;
            JsonObject held = new JsonObject();
            held.add("room", room);
            held.addProperty("number", number);
            rooms.add(held);
        }
        JsonArray guests = body.has("guests") ? body.getAsJsonArray("guests") : new JsonArray();
        if (guests.size() < count)
            return reserveReply(false, "\u0645\u0634\u062e\u0635\u0627\u062a \u0645\u0633\u0627\u0641\u0631 \u0647\u0631 \u0627\u062a\u0627\u0642 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a.", null);
        for (JsonElement guest : guests) {
            String name = TrainHandler.string(guest.getAsJsonObject(), "PersianName");
            String last = TrainHandler.string(guest.getAsJsonObject(), "PersianLastName");
            String id = TrainHandler.string(guest.getAsJsonObject(), "IdNumber");
            if (name == null || name.isBlank() || last == null || last.isBlank() || id == null || id.isBlank())
                return reserveReply(false, "\u0645\u0634\u062e\u0635\u0627\u062a \u0645\u0633\u0627\u0641\u0631 \u06a9\u0627\u0645\u0644 \u0646\u06cc\u0633\u062a.", null);
        }
        for (JsonElement element : rooms) {
            String roomId = element.getAsJsonObject().getAsJsonObject("room").get("roomId").getAsString();
            held.merge(roomId, element.getAsJsonObject().get("number").getAsInt(), Integer::sum);
        }
        String id = String.valueOf(next++);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("hotel", hotel);
        order.addProperty("checkIn", stay[0].toString());
        order.addProperty("checkOut", stay[1].toString());
        order.add("rooms", rooms);
        order.add("guests", guests);
        order.addProperty("total", total);
        order.addProperty("created", LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).toString());
        order.addProperty("paid", false);
        order.addProperty("cancelled", false);
        orders.put(id, order);
        owners.put(id, user);
        return reserveReply(true, null, id);
    }

    /** The user's order of that id, or null. */
    private JsonObject orderOf(JsonObject user, String id) {
        JsonObject order = id == null ? null : orders.get(id);
        return order == null || user == null || owners.get(id) != user ? null : order;
    }

    private int status(JsonObject order) {
        if (order.get("paid").getAsBoolean())
            return 203;
        return LocalDateTime.parse(order.get("created").getAsString()).plusMinutes(PAYMENT_MINUTES)
                .isBefore(LocalDateTime.now(ZoneOffset.UTC)) ? 401 : 202;
    }

    private void order(HttpExchange exchange, JsonObject user, String id, boolean statusOnly) throws IOException {
        JsonObject order = orderOf(user, id);
        if (order == null) {
            Http.error(exchange, 404, "\u0633\u0641\u0627\u0631\u0634 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
            return;
        }
        if (statusOnly) {
            JsonObject result = new JsonObject();
            result.addProperty("status", status(order));
            result.addProperty("reserveType", 1);
            result.addProperty("reserveCode", "H" + id);
            result.add("totalPrice", order.get("total"));
            result.addProperty("expireTime", LocalDateTime.parse(order.get("created").getAsString()).plusMinutes(PAYMENT_MINUTES).toString());
            result.addProperty("description", "");
            Http.ok(exchange, result);
            return;
        }
        if (!order.get("paid").getAsBoolean()) {
            Http.refused(exchange, "\u0633\u0641\u0627\u0631\u0634 \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.");
            return;
        }
        JsonObject hotel = order.getAsJsonObject("hotel");
        JsonObject result = new JsonObject();
        result.add("categoryKey", hotel.get("categoryKey"));
        result.add("placeKey", hotel.get("placeKey"));
        result.addProperty("title", hotel.get("category").getAsString() + " " + hotel.get("name").getAsString());
        result.add("hotelName", hotel.get("name"));
        result.add("hotelNameEn", hotel.get("english"));
        result.add("address", hotel.get("address"));
        result.add("addressDetail", hotel.get("address"));
        result.add("city", hotel.get("city"));
        for (JsonElement city : seed.getAsJsonArray("cities"))
            if (city.getAsJsonObject().get("name").equals(hotel.get("city")))
                result.add("country", city.getAsJsonObject().get("country"));
        result.add("star", hotel.get("star"));
        result.addProperty("imageUrl", Http.origin(exchange) + "/media/" + hotel.get("placeKey").getAsString() + "-640x400.png");
        result.add("checkIn", order.get("checkIn"));
        result.add("checkOut", order.get("checkOut"));
        result.add("totalPrice", order.get("total"));
        result.add("latitude", hotel.get("latitude"));
        result.add("longitude", hotel.get("longitude"));
        result.addProperty("childAgeMin", 2);
        result.addProperty("childAgeMax", 6);
        JsonObject orderId = new JsonObject();
        orderId.addProperty("id", Long.parseLong(id));
        result.add("order", orderId);
        long nights = LocalDate.parse(order.get("checkOut").getAsString()).toEpochDay() - LocalDate.parse(order.get("checkIn").getAsString()).toEpochDay();
        JsonArray rooms = new JsonArray();
        int guest = 0;
        for (JsonElement element : order.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject().getAsJsonObject("room");
            for (int i = 0; i < element.getAsJsonObject().get("number").getAsInt(); i++) {
                JsonObject who = order.getAsJsonArray("guests").get(Math.min(guest++, order.getAsJsonArray("guests").size() - 1)).getAsJsonObject();
                JsonObject person = new JsonObject();
                person.add("firstName", who.get("PersianName"));
                person.add("lastName", who.get("PersianLastName"));
                person.add("phoneNumber", who.get("PhoneNumber"));
                person.add("nationalCode", who.get("IdNumber"));
                JsonObject item = new JsonObject();
                item.add("id", room.get("roomId"));
                item.add("title", room.get("name"));
                item.addProperty("service", "\u0635\u0628\u062d\u0627\u0646\u0647");
                item.addProperty("price", room.get("price").getAsLong() * nights);
                item.add("guest", person);
                rooms.add(item);
            }
        }
        result.add("rooms", rooms);
        JsonObject cancelInfo = new JsonObject();
        cancelInfo.addProperty("cancelable", !order.get("cancelled").getAsBoolean());
        cancelInfo.addProperty("penaltyAmount", String.valueOf(order.get("total").getAsLong() / 10));
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", order.get("cancelled").getAsBoolean() ? 5 : 3);
        status.addProperty("reserveCode", "H" + id);
        status.add("cancelInfo", cancelInfo);
        result.add("status", status);
        Http.ok(exchange, result);
    }

    private JsonObject pay(HttpExchange exchange, JsonObject user, JsonObject body) {
        JsonObject order = body == null ? null : orderOf(user, TrainHandler.string(body, "orderId"));
        JsonObject reply = new JsonObject();
        if (order == null || status(order) != 202) {
            reply.addProperty("status", "Failed");
            reply.addProperty("message", order == null ? "\u0633\u0641\u0627\u0631\u0634 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f."
                    : "\u0645\u0647\u0644\u062a \u067e\u0631\u062f\u0627\u062e\u062a \u06af\u0630\u0634\u062a\u0647 \u0627\u0633\u062a.");
            return reply;
        }
        long total = order.get("total").getAsLong();
        String title = order.getAsJsonObject("hotel").get("name").getAsString();
        if (body.has("credit") && body.get("credit").getAsBoolean()) {
            boolean paid = accounts.pay(user, total, "\u0631\u0632\u0631\u0648 \u0647\u062a\u0644 " + title);
            order.addProperty("paid", paid);
            reply.addProperty("status", paid ? "Succeed" : "Failed");
            reply.addProperty("message", paid ? "" : "\u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u0645\u0627 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.");
            return reply;
        }
        JsonObject bank = payments.startPayment(exchange, total, Http.origin(exchange) + "/payment/", 3,
                "&orderid=" + order.get("id").getAsString(), () -> order.addProperty("paid", true));
        reply.addProperty("status", "Pending");
        reply.addProperty("message", "");
        reply.add("bankUrl", bank.get("bankUrl"));
        return reply;
    }

    private void cancel(HttpExchange exchange, JsonObject user, JsonObject body) throws IOException {
        JsonObject order = body == null ? null : orderOf(user, TrainHandler.string(body, "orderId"));
        if (order == null || !order.get("paid").getAsBoolean() || order.get("cancelled").getAsBoolean()) {
            Http.refused(exchange, "\u0627\u06cc\u0646 \u0631\u0632\u0631\u0648 \u0642\u0627\u0628\u0644 \u0644\u063a\u0648 \u0646\u06cc\u0633\u062a.");
            return;
        }
        order.addProperty("cancelled", true);
        long refund = order.get("total").getAsLong() * 9 / 10;
        accounts.charge(user, refund);
        for (JsonElement element : order.getAsJsonArray("rooms")) {
            String roomId = element.getAsJsonObject().getAsJsonObject("room").get("roomId").getAsString();
            held.merge(roomId, -element.getAsJsonObject().get("number").getAsInt(), Integer::sum);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "\u0631\u0632\u0631\u0648 \u0644\u063a\u0648 \u0634\u062f.");
        Http.json(exchange, 200, reply);
    }

    private JsonObject reservations(HttpExchange exchange, JsonObject user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : orders.entrySet()) {
            if (user == null || owners.get(entry.getKey()) != user)
                continue;
            JsonObject order = entry.getValue();
            JsonObject hotel = order.getAsJsonObject("hotel");
            int code = order.get("cancelled").getAsBoolean() ? 404 : status(order);
            JsonObject job = new JsonObject();
            job.addProperty("StatusCode", code);
            job.addProperty("StatusName", code == 203 ? "\u0642\u0637\u0639\u06cc" : code == 202 ? "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0631\u062f\u0627\u062e\u062a"
                    : code == 404 ? "\u0644\u063a\u0648 \u0634\u062f\u0647" : "\u0627\u062a\u0645\u0627\u0645 \u0645\u0647\u0644\u062a \u067e\u0631\u062f\u0627\u062e\u062a");
            job.addProperty("ExpiryDateTime", LocalDateTime.parse(order.get("created").getAsString()).plusMinutes(PAYMENT_MINUTES).toString());
            JsonObject item = new JsonObject();
            item.addProperty("OrderId", Long.parseLong(entry.getKey()));
            item.add("PlaceName", hotel.get("name"));
            item.add("CategoryName", hotel.get("category"));
            item.add("CatKey", hotel.get("categoryKey"));
            item.add("CityName", hotel.get("city"));
            item.add("PlaceStars", hotel.get("star"));
            item.add("CheckIn", order.get("checkIn"));
            item.add("CheckOut", order.get("checkOut"));
            item.addProperty("TotalPrice", order.get("total").getAsString());
            item.addProperty("DefaultImagePath", Http.origin(exchange) + "/media/" + hotel.get("placeKey").getAsString() + "-640x400.png");
            item.add("AddressLine1", hotel.get("address"));
            item.addProperty("Phone1", "");
            item.add("Latitude", hotel.get("latitude"));
            item.add("Longitude", hotel.get("longitude"));
            item.add("JobStatus", job);
            JsonArray newest = new JsonArray();
            newest.add(item);
            newest.addAll(list);
            list = newest;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("IsSuccess", user != null);
        reply.add("ViewModel", list);
        return reply;
    }
}

// The backend stand-in (part of stubs/server): the older version's international hotel search, over the
// hotels that data/hotel-suggestions.json suggests, with their stars, ratings, nightly prices and
// places from data/international-hotels.json.
//   POST /api/v1/international-hotels/search {searchInfo: {destination (a city or hotel name), checkIn, checkOut
//       ("yyyy-MM-dd"), rooms}, sortType} -> result: {searchId, hotelsData: {hotels: [{uniqueKey, name, star, rate, price,
//       discount, imageUrl, latitude, longitude}]}}: the hotels of that city, or that hotel (every hotel with no
//       destination), each price its nightly price x the nights x the rooms, in the order sortType (1 to 4) asks:
//       cheapest, dearest, fewest stars or most stars first (cheapest first with no sortType);
//       refused (success false, result: {message}, as the list reads it) for no rooms or a check-out not after
//       the check-in.
//   POST /api/v1/international-hotels/detail {uniqueKey} -> result: {success, key, hotel: {name, city, address,
//       description, star, latitude, longitude, images, packages}}: the hotel of the last search that listed it,
//       with two packages for that stay (room only, and with breakfast for each guest each night), one room a
//       searched room; success false for a hotel no search listed.
//   POST /api/v1/international-hotels/cancellation-policy {Request: {BaseHotelId, RoomOption: {Rooms: [{roomIndex,
//       OptionId}], fixedFormat}}, SearchId} -> {success, policy: {items: [{fromDate, toDate, amount, currency}]}}:
//       30% of the package's price from two weeks to four days before the check-in, all of it in the last three;
//       refused (success false, message) for an unknown package or rooms that are not the package's.
//   POST /api/v1/international-hotels/book {header: {searchId}, roomGroups: [{roomIndex, passengers}], hotelName,
//       totalPrice, ...} -> result: {reserveId, hotelName, totalPrice}, the booking kept; refused for a room with
//       no guest.
//   POST /api/v1/international-hotels/reserve {searchId} -> result: {orderId, reserveCode, totalPrice}: the last
//       booking of that search, reserved for its payment; refused for a search with no booking.
//   POST /api/v1/international-hotels/reservation {orderId} -> result: {orderId, reserveCode, hotelInfo: {name,
//       nameSuffix (its city), address, latitude, longitude}, checkIn, checkOut, totalPrice}: the booked stay, as
//       the voucher shows it; refused for an unknown order.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class InternationalHotelHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/international-hotels/search", "/api/v1/international-hotels/detail",
            "/api/v1/international-hotels/cancellation-policy", "/api/v1/international-hotels/book",
            "/api/v1/international-hotels/reserve", "/api/v1/international-hotels/reservation"};

    private final JsonArray places = SeedData.read("hotel-suggestions.json").getAsJsonArray("hotels");
    private final JsonObject offers = SeedData.read("international-hotels.json").getAsJsonObject("hotels");
    /** The stay (searchInfo) of the last search that listed each hotel, and each package offered, by option id. */
    private final Map<String, JsonObject> stays = new HashMap<>();
    private final Map<String, JsonObject> packages = new HashMap<>();
    private final List<JsonObject> bookings = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST"))
            return;
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/detail")) {
            detail(exchange, Http.body(exchange));
            return;
        }
        if (path.endsWith("/cancellation-policy")) {
            policy(exchange, Http.body(exchange));
            return;
        }
        if (path.endsWith("/book")) {
            book(exchange, Http.body(exchange));
            return;
        }
        if (path.endsWith("/reserve")) {
            reserve(exchange, Http.body(exchange));
            return;
        }
        if (path.endsWith("/reservation")) {
            reservation(exchange, Http.body(exchange));
            return;
        }
        JsonObject body = Http.body(exchange);
        JsonObject search = body.getAsJsonObject("searchInfo");
        long nights;
        int rooms;
        try {
            nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("checkIn").getAsString()),
                    LocalDate.parse(search.get("checkOut").getAsString()));
            rooms = search.getAsJsonArray("rooms").size();
        } catch (RuntimeException e) {
            refuse(exchange, "جستجو کامل نیست");
            return;
        }
        if (nights < 1 || rooms < 1) {
            refuse(exchange, "تاریخ خروج باید بعد از تاریخ ورود و دست کم یک اتاق باشد");
            return;
        }
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            String id = place.get("id").getAsString();
            JsonObject offer = offers.getAsJsonObject(id);
            if (offer == null || search.has("destination") && !search.get("destination").getAsString().equals(place.get("name").getAsString())
                    && !search.get("destination").getAsString().equals(place.get("city").getAsString()))
                continue;
            JsonObject hotel = new JsonObject();
            hotel.addProperty("uniqueKey", id);
            hotel.add("name", place.get("name"));
            hotel.add("star", offer.get("star"));
            hotel.add("rate", offer.get("rate"));
            hotel.addProperty("price", offer.get("nightly").getAsLong() * nights * rooms);
            hotel.addProperty("discount", 0);
            hotel.addProperty("imageUrl", "");
            hotel.add("latitude", offer.get("latitude"));
            hotel.add("longitude", offer.get("longitude"));
            hotels.add(hotel);
            stays.put(id, search);
        }
        int sortType = body.has("sortType") ? body.get("sortType").getAsInt() : 1;
        Comparator<JsonObject> order = Comparator.comparingLong(hotel -> hotel.get(sortType > 2 ? "star" : "price").getAsLong());
        hotels.sort(sortType % 2 == 0 ? order.reversed() : order);
        JsonArray list = new JsonArray();
        hotels.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("hotels", list);
        JsonObject result = new JsonObject();
        result.addProperty("searchId", UUID.randomUUID().toString());
        result.add("hotelsData", data);
        Http.ok(exchange, result);
    }

    // ---- the hotel's detail and its packages' cancellation policy ----

    private void detail(HttpExchange exchange, JsonObject request) throws IOException {
        String id = request.has("uniqueKey") ? request.get("uniqueKey").getAsString() : "";
        JsonObject stay = stays.get(id);
        JsonObject result = new JsonObject();
        result.addProperty("success", stay != null);
        if (stay == null) {
            Http.ok(exchange, result);
            return;
        }
        JsonObject place = null;
        for (JsonElement element : places)
            if (element.getAsJsonObject().get("id").getAsString().equals(id))
                place = element.getAsJsonObject();
        JsonObject offer = offers.getAsJsonObject(id);
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(stay.get("checkIn").getAsString()),
                LocalDate.parse(stay.get("checkOut").getAsString()));
        JsonArray rooms = stay.getAsJsonArray("rooms");
        int guests = 0;
        for (JsonElement room : rooms)
            guests += guestsOf(room.getAsJsonObject());
        long roomOnly = offer.get("nightly").getAsLong() * nights * rooms.size();
        JsonArray offered = new JsonArray();
        offered.add(hotelPackage(id, place, offer, stay, "بدون صبحانه", roomOnly));
        offered.add(hotelPackage(id, place, offer, stay, "با صبحانه", roomOnly + offer.get("breakfast").getAsLong() * guests * nights));
        JsonObject hotel = new JsonObject();
        hotel.add("name", place.get("name"));
        hotel.add("city", place.get("city"));
        hotel.add("address", offer.get("address"));
        hotel.add("description", offer.get("description"));
        hotel.add("star", offer.get("star"));
        hotel.add("latitude", offer.get("latitude"));
        hotel.add("longitude", offer.get("longitude"));
        hotel.add("images", new JsonArray());
        hotel.add("packages", offered);
        result.addProperty("key", id);
        result.add("hotel", hotel);
        Http.ok(exchange, result);
    }

    private static int guestsOf(JsonObject room) {
        return room.get("adultCount").getAsInt() + (room.has("childAges") ? room.getAsJsonArray("childAges").size() : 0);
    }

    /** One package of the stay: a room of the board for each searched room, booked together. */
    private JsonObject hotelPackage(String id, JsonObject place, JsonObject offer, JsonObject stay, String board, long price) {
        JsonArray rooms = new JsonArray();
        JsonArray searched = stay.getAsJsonArray("rooms");
        for (int i = 0; i < searched.size(); i++) {
            JsonObject room = new JsonObject();
            room.addProperty("roomIndex", i);
            room.addProperty("title", "اتاق " + guestsOf(searched.get(i).getAsJsonObject()) + " نفره");
            room.addProperty("board", board);
            rooms.add(room);
        }
        String optionId = UUID.randomUUID().toString();
        JsonObject option = new JsonObject();
        option.addProperty("optionId", optionId);
        JsonArray options = new JsonArray();
        options.add(option);
        JsonObject roomOption = new JsonObject();
        roomOption.addProperty("fixedFormat", true);
        roomOption.add("options", options);
        JsonObject offered = new JsonObject();
        offered.addProperty("baseHotelId", id);
        offered.add("hotelName", place.get("name"));
        offered.add("address", offer.get("address"));
        offered.add("stars", offer.get("star"));
        offered.add("rating", offer.get("rate"));
        offered.addProperty("discount", 0);
        offered.addProperty("imageName", "");
        offered.addProperty("totalPrice", price);
        offered.add("rooms", rooms);
        offered.add("roomOption", roomOption);
        offered.addProperty("selectedOptionIndex", 0);
        JsonObject kept = offered.deepCopy();
        kept.add("checkIn", stay.get("checkIn"));
        packages.put(optionId, kept);
        return offered;
    }

    private void policy(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject hotelPackage = null;
        int roomCount = -1;
        try {
            JsonObject rooms = body.getAsJsonObject("Request").getAsJsonObject("RoomOption").getAsJsonArray("Rooms").get(0).getAsJsonObject();
            hotelPackage = packages.get(rooms.get("OptionId").getAsString());
            roomCount = rooms.getAsJsonArray("roomIndex").size();
        } catch (RuntimeException ignored) {
        }
        JsonObject reply = new JsonObject();
        if (hotelPackage == null || roomCount != hotelPackage.getAsJsonArray("rooms").size()) {
            reply.addProperty("success", false);
            reply.addProperty("message", "این بسته دیگر موجود نیست");
            Http.json(exchange, 200, reply);
            return;
        }
        LocalDate checkIn = LocalDate.parse(hotelPackage.get("checkIn").getAsString());
        long price = hotelPackage.get("totalPrice").getAsLong();
        JsonArray items = new JsonArray();
        items.add(policyItem(checkIn.minusDays(14), checkIn.minusDays(4), price * 30 / 100));
        items.add(policyItem(checkIn.minusDays(3), checkIn, price));
        JsonObject policy = new JsonObject();
        policy.add("items", items);
        reply.addProperty("success", true);
        reply.add("policy", policy);
        Http.json(exchange, 200, reply);
    }

    private static JsonObject policyItem(LocalDate from, LocalDate to, long amount) {
        JsonObject item = new JsonObject();
        item.addProperty("fromDate", from.toString());
        item.addProperty("toDate", to.toString());
        item.addProperty("amount", amount);
        item.addProperty("currency", "ریال");
        return item;
    }

    private void book(HttpExchange exchange, JsonObject booking) throws IOException {
        JsonArray groups = booking.has("roomGroups") ? booking.getAsJsonArray("roomGroups") : new JsonArray();
        boolean guests = groups.size() > 0;
        for (JsonElement group : groups)
            guests &= group.getAsJsonObject().has("passengers") && group.getAsJsonObject().getAsJsonArray("passengers").size() > 0;
        if (!guests) {
            Http.refused(exchange, "هر اتاق دست کم یک مهمان می خواهد");
            return;
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("reserveId", "IH-" + (bookings.size() + 1001));
        reservation.add("hotelName", booking.get("hotelName"));
        reservation.add("totalPrice", booking.get("totalPrice"));
        bookings.add(booking);
        Http.ok(exchange, reservation);
    }

    // ---- a booking reserved for its payment, and its voucher ----

    private void reserve(HttpExchange exchange, JsonObject request) throws IOException {
        JsonElement searchId = request.get("searchId");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject header = bookings.get(i).getAsJsonObject("header");
            if (header != null && searchId != null && searchId.equals(header.get("searchId"))) {
                JsonObject order = new JsonObject();
                order.addProperty("orderId", i + 1001);
                order.addProperty("reserveCode", "IH-" + (i + 1001));
                order.add("totalPrice", bookings.get(i).get("totalPrice"));
                Http.ok(exchange, order);
                return;
            }
        }
        Http.refused(exchange, "رزروی برای این جستجو نیست");
    }

    private void reservation(HttpExchange exchange, JsonObject request) throws IOException {
        int index = -1;
        try {
            index = request.get("orderId").getAsInt() - 1001;
        } catch (RuntimeException ignored) {
        }
        JsonObject place = null;
        for (int i = 0; index >= 0 && index < bookings.size() && i < places.size(); i++)
            if (places.get(i).getAsJsonObject().get("name").equals(bookings.get(index).get("hotelName")))
                place = places.get(i).getAsJsonObject();
        if (place == null) {
            Http.refused(exchange, "این رزرو پیدا نشد");
            return;
        }
        String id = place.get("id").getAsString();
        JsonObject offer = offers.getAsJsonObject(id);
        JsonObject hotel = new JsonObject();
        hotel.add("name", place.get("name"));
        hotel.add("nameSuffix", place.get("city"));
        hotel.add("address", offer.get("address"));
        hotel.add("latitude", offer.get("latitude"));
        hotel.add("longitude", offer.get("longitude"));
        JsonObject voucher = new JsonObject();
        voucher.addProperty("orderId", index + 1001);
        voucher.addProperty("reserveCode", "IH-" + (index + 1001));
        voucher.add("hotelInfo", hotel);
        voucher.add("checkIn", stays.get(id).get("checkIn"));
        voucher.add("checkOut", stays.get(id).get("checkOut"));
        voucher.add("totalPrice", bookings.get(index).get("totalPrice"));
        Http.ok(exchange, voucher);
    }

    private static void refuse(HttpExchange exchange, String message) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.addProperty("success", false);
        root.add("result", result);
        Http.json(exchange, 200, root);
    }
}

// The backend stand-in (part of stubs/server): the hotel detail of the program's own screens
// (internationalhotel HotelDetailActivity), over the hotels of data/hotel-suggestions.json and their offers in
// data/international-hotels.json, and the domestic hotels (InternationalHotelListHandler.addDomestic); a session
// is the stay (checkIn, checkOut, rooms) of the search that made it.
//   POST /api/v1/international-hotels/search-direct {destination: {id (a hotel's id), type}, checkIn, checkOut,
//       rooms: [{adults, children}]} -> {success, result: {sessionId, hotelId}}; refused for an unknown hotel, no
//       rooms or a check-out not after the check-in.
//   POST /api/v1/international-hotels/hotel-detail {sessionId, hotelId} -> {success, result: {hotel: {title, subtitle, region,
//       address: {fa, en}, star, score, description, geo: {coordinates: [longitude, latitude]}, images},
//       location: {id}, packages: [{packageId, title, price}], isFiltered: true, sessionExpireTime (seconds)}}:
//       room only and with breakfast for each guest, for the session's nights and rooms; refused for an unknown
//       session (the list's sessions count too) or hotel.
//   GET /api/v1/international-hotels/reviews/{hotelId} -> {success, result: [{name, text, score}]}: the hotel's
//       guest reviews from data/international-hotel-reviews.json, none for a hotel it lacks.
//   POST /api/v1/international-hotels/book-available {sessionId, hotelId, optionId (a packageId), phoneNumber, rooms:
//       [{adults, children: [{title, firstName, lastName, nationalId}]}]} -> {error: false, result: {orderId}}: the
//       booking kept; {error: true} for an unknown session, hotel or package, rooms other than the session's, a room
//       whose guests are not its searched ones or a guest with no name.
//   POST /api/v1/international-hotels/basket {providerItemId (a booking's orderId)} -> {success, result: {basketId}};
//       refused for an unknown booking. Its checkout (POST /api/v1/coordinator/basket/{basketId}/checkout) places the
//       coordinator's order (GET /api/v1/coordinator/order/{orderId}: the stay, hotel and its mandatory fee, rooms and
//       guests, whether it is refundable and each room's cancellation deadline and rule, total; all from the hotel's
//       offer) and its payment (PaymentHandler); the order's voucher is
//       GET /api/v1/coordinator/order/{orderId}/tickets/international-hotels?format=HTML|PDF.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class InternationalHotelDetailHandler implements HttpHandler {

    static final String SEARCH_PATH = "/api/v1/international-hotels/search-direct";
    static final String DETAIL_PATH = "/api/v1/international-hotels/hotel-detail";
    static final String REVIEWS_PATH = "/api/v1/international-hotels/reviews/";
    /** The stay of each session, by its id: made here or by the list (InternationalHotelListHandler). */
    static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<>();
    private static final long SESSION_SECONDS = 900;

    private final JsonObject places = SeedData.read("hotel-suggestions.json");
    private final JsonObject offers = SeedData.read("international-hotels.json").getAsJsonObject("hotels");
    private final JsonObject reviews = SeedData.read("international-hotel-reviews.json");

    {
        InternationalHotelListHandler.addDomestic(places, offers);
    }

    static final String BOOK_PATH = "/api/v1/international-hotels/book-available";
    static final String BASKET_PATH = "/api/v1/international-hotels/basket";
    /** The bookings by their order id, the baskets by id (a booking's order id) and the orders placed by id. */
    private final Map<String, JsonObject> bookings = new ConcurrentHashMap<>();
    private final Map<String, String> baskets = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(8801);
    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;

    public InternationalHotelDetailHandler(CoordinatorOrderHandler coordinator, PaymentHandler payments) {
        this.coordinator = coordinator;
        this.payments = payments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(REVIEWS_PATH)) {
            if (!Http.method(exchange, "GET"))
                return;
            JsonElement found = reviews.get(path.substring(REVIEWS_PATH.length()));
            JsonObject root = new JsonObject();
            root.addProperty("success", true);
            root.add("result", found != null ? found : new JsonArray());
            Http.json(exchange, 200, root);
            return;
        }
        if (path.matches("/api/v1/coordinator/order/[^/]+/tickets.*")) {
            voucher(exchange, orders.get(path.split("/")[5]));
            return;
        }
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject request = Http.body(exchange);
        if (path.startsWith(BOOK_PATH))
            book(exchange, request);
        else if (path.startsWith(BASKET_PATH))
            basket(exchange, request);
        else if (path.startsWith("/api/v1/coordinator/basket/"))
            checkout(exchange, path.split("/")[5]);
        else if (path.startsWith(SEARCH_PATH))
            searchDirect(exchange, request);
        else
            detail(exchange, request);
    }

    private void searchDirect(HttpExchange exchange, JsonObject search) throws IOException {
        String hotelId;
        try {
            hotelId = search.getAsJsonObject("destination").get("id").getAsString();
            if (nights(search) < 1 || search.getAsJsonArray("rooms").isEmpty()) {
                Http.refused(exchange, "تاریخ خروج باید بعد از تاریخ ورود و دست کم یک اتاق باشد");
                return;
            }
        } catch (RuntimeException e) {
            Http.refused(exchange, "جستجو کامل نیست");
            return;
        }
        if (place(hotelId) == null) {
            Http.refused(exchange, "هتل شناخته نشد");
            return;
        }
        String sessionId = UUID.randomUUID().toString();
        SESSIONS.put(sessionId, search);
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", sessionId);
        result.addProperty("hotelId", hotelId);
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    private void detail(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject stay = request.has("sessionId") ? SESSIONS.get(request.get("sessionId").getAsString()) : null;
        String hotelId = request.has("hotelId") ? request.get("hotelId").getAsString() : "";
        JsonObject place = place(hotelId);
        if (stay == null || place == null) {
            Http.refused(exchange, stay == null ? "زمان جستجو تمام شده است" : "هتل شناخته نشد");
            return;
        }
        JsonObject offer = offers.getAsJsonObject(hotelId);
        long nights = nights(stay);
        JsonArray rooms = stay.getAsJsonArray("rooms");
        int guests = 0;
        for (JsonElement room : rooms)
            guests += room.getAsJsonObject().getAsJsonArray("adults").size()
                    + room.getAsJsonObject().getAsJsonArray("children").size();
        long roomOnly = offer.get("nightly").getAsLong() * nights * rooms.size();
        JsonArray packages = new JsonArray();
        packages.add(hotelPackage(1, "بدون صبحانه", roomOnly, rooms));
        packages.add(hotelPackage(2, "با صبحانه", roomOnly + offer.get("breakfast").getAsLong() * guests * nights, rooms));
        JsonArray coordinates = new JsonArray();
        coordinates.add(offer.get("longitude").getAsDouble());
        coordinates.add(offer.get("latitude").getAsDouble());
        JsonObject geo = new JsonObject();
        geo.add("coordinates", coordinates);
        JsonObject hotel = new JsonObject();
        hotel.add("title", texts(place.get("name").getAsString(), hotelId));
        hotel.add("subtitle", texts(place.get("country").getAsString(), place.get("country").getAsString()));
        hotel.add("region", texts(place.get("city").getAsString(), place.get("city").getAsString()));
        hotel.add("address", texts(offer.get("address").getAsString(), offer.get("address").getAsString()));
        hotel.addProperty("star", offer.get("star").getAsFloat());
        hotel.add("score", offer.get("rate"));
        hotel.add("description", offer.get("description"));
        hotel.add("geo", geo);
        hotel.add("images", new JsonArray());
        JsonObject location = new JsonObject();
        location.addProperty("id", Math.abs(hotelId.hashCode()));
        JsonObject result = new JsonObject();
        result.add("hotel", hotel);
        result.add("location", location);
        result.add("packages", packages);
        result.addProperty("isFiltered", true);
        result.addProperty("sessionExpireTime", SESSION_SECONDS);
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    private JsonObject place(String hotelId) {
        if (!offers.has(hotelId))
            return null;
        for (JsonElement element : places.getAsJsonArray("hotels"))
            if (element.getAsJsonObject().get("id").getAsString().equals(hotelId))
                return element.getAsJsonObject();
        return null;
    }

    private static long nights(JsonObject stay) {
        return ChronoUnit.DAYS.between(LocalDate.parse(stay.get("checkIn").getAsString()),
                LocalDate.parse(stay.get("checkOut").getAsString()));
    }

    private static JsonObject texts(String fa, String en) {
        JsonObject texts = new JsonObject();
        texts.addProperty("fa", fa);
        texts.addProperty("en", en);
        return texts;
    }

    /** A package: its id, title and price, and one room a searched room ("room for N"). */
    private static JsonObject hotelPackage(long id, String title, long price, JsonArray searched) {
        JsonArray rooms = new JsonArray();
        for (JsonElement element : searched) {
            JsonObject room = new JsonObject();
            room.addProperty("title", "اتاق " + guests(element.getAsJsonObject()) + " نفره، " + title);
            rooms.add(room);
        }
        JsonObject hotelPackage = new JsonObject();
        hotelPackage.addProperty("packageId", id);
        hotelPackage.addProperty("title", title);
        hotelPackage.addProperty("price", price);
        hotelPackage.add("rooms", rooms);
        return hotelPackage;
    }

    private static int guests(JsonObject room) {
        return room.getAsJsonArray("adults").size() + room.getAsJsonArray("children").size();
    }

    // ---- booking, basket, the coordinator's order and its voucher ----

    private void book(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject stay = request.has("sessionId") ? SESSIONS.get(request.get("sessionId").getAsString()) : null;
        String hotelId = request.has("hotelId") ? request.get("hotelId").getAsString() : "";
        JsonObject place = place(hotelId);
        long optionId = request.has("optionId") ? request.get("optionId").getAsLong() : 0;
        JsonArray rooms = request.has("rooms") ? request.getAsJsonArray("rooms") : new JsonArray();
        if (stay == null || place == null || (optionId != 1 && optionId != 2) || rooms.size() != stay.getAsJsonArray("rooms").size()) {
            Http.json(exchange, 200, bookingError());
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            JsonObject room = rooms.get(i).getAsJsonObject();
            JsonObject searched = stay.getAsJsonArray("rooms").get(i).getAsJsonObject();
            if (room.getAsJsonArray("adults").size() != searched.getAsJsonArray("adults").size()
                    || room.getAsJsonArray("children").size() != searched.getAsJsonArray("children").size()) {
                Http.json(exchange, 200, bookingError());
                return;
            }
            for (String group : new String[]{"adults", "children"})
                for (JsonElement guest : room.getAsJsonArray(group))
                    if (!guest.getAsJsonObject().has("firstName") || guest.getAsJsonObject().get("firstName").getAsString().isBlank()) {
                        Http.json(exchange, 200, bookingError());
                        return;
                    }
        }
        JsonObject offer = offers.getAsJsonObject(hotelId);
        int guestCount = 0;
        for (JsonElement room : stay.getAsJsonArray("rooms"))
            guestCount += guests(room.getAsJsonObject());
        long nights = nights(stay);
        long price = offer.get("nightly").getAsLong() * nights * rooms.size()
                + (optionId == 2 ? offer.get("breakfast").getAsLong() * guestCount * nights : 0);
        String orderId = String.valueOf(next.getAndIncrement());
        JsonObject booking = new JsonObject();
        booking.add("request", request);
        booking.add("stay", stay);
        booking.add("place", place);
        booking.add("offer", offer);
        booking.addProperty("price", price);
        bookings.put(orderId, booking);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        JsonObject root = new JsonObject();
        root.addProperty("error", false);
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    private static JsonObject bookingError() {
        JsonObject root = new JsonObject();
        root.addProperty("error", true);
        return root;
    }

    private void basket(HttpExchange exchange, JsonObject request) throws IOException {
        String bookingId = request.has("providerItemId") ? request.get("providerItemId").getAsString() : "";
        if (!bookings.containsKey(bookingId)) {
            Http.refused(exchange, "رزرو پیدا نشد");
            return;
        }
        String basketId = String.valueOf(next.getAndIncrement());
        baskets.put(basketId, bookingId);
        coordinator.placeBasket(basketId, this);
        JsonObject result = new JsonObject();
        result.addProperty("basketId", Long.parseLong(basketId));
        Http.ok(exchange, result);
    }

    private void checkout(HttpExchange exchange, String basketId) throws IOException {
        JsonObject booking = baskets.containsKey(basketId) ? bookings.get(baskets.get(basketId)) : null;
        if (booking == null) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        JsonObject request = booking.getAsJsonObject("request");
        JsonObject stay = booking.getAsJsonObject("stay");
        JsonObject offer = booking.getAsJsonObject("offer");
        String address = offer.get("address").getAsString();
        JsonObject hotel = new JsonObject();
        hotel.add("name", texts(booking.getAsJsonObject("place").get("name").getAsString(), booking.getAsJsonObject("place").get("name").getAsString()));
        hotel.addProperty("address", address);
        hotel.add("star", offer.get("star"));
        hotel.add("mandatoryFee", offer.get("mandatoryFee"));
        hotel.add("instruction", texts("ورود از ساعت ۱۴ و خروج تا ساعت ۱۲", "Check-in from 14:00, check-out until 12:00"));
        JsonArray rooms = new JsonArray();
        JsonArray cancellation = new JsonArray();
        LocalDate checkIn = LocalDate.parse(stay.get("checkIn").getAsString());
        for (JsonElement element : request.getAsJsonArray("rooms")) {
            JsonArray passengers = new JsonArray();
            for (String group : new String[]{"adults", "children"})
                for (JsonElement guest : element.getAsJsonObject().getAsJsonArray(group))
                    passengers.add(guest);
            JsonObject room = new JsonObject();
            room.addProperty("roomName", "اتاق " + (rooms.size() + 1));
            room.add("passengers", passengers);
            rooms.add(room);
            if (offer.has("cancellation")) {
                JsonArray policies = new JsonArray();
                policies.add(offer.getAsJsonObject("cancellation").get("text"));
                JsonObject rule = new JsonObject();
                rule.addProperty("deadline", checkIn.minusDays(offer.getAsJsonObject("cancellation").get("daysBefore").getAsLong()) + "T12:00:00");
                rule.add("policies", policies);
                cancellation.add(rule);
            }
        }
        JsonObject cancelation = new JsonObject();
        cancelation.add("rooms", cancellation);
        JsonObject detail = new JsonObject();
        detail.add("hotel", hotel);
        detail.add("hotelId", request.get("hotelId"));
        detail.add("optionId", request.get("optionId"));
        detail.add("checkIn", stay.get("checkIn"));
        detail.add("checkOut", stay.get("checkOut"));
        detail.add("phoneNumber", request.get("phoneNumber"));
        detail.add("nonRefundable", offer.get("nonRefundable"));
        detail.add("cancelation", cancelation);
        detail.add("rooms", rooms);
        JsonObject details = new JsonObject();
        details.add("detail", detail);
        String orderId = String.valueOf(next.getAndIncrement());
        long total = booking.get("price").getAsLong();
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("totalPrice", total);
        order.addProperty("paidAmount", total);
        order.addProperty("discountUsed", false);
        order.add("notificationCellphoneNumber", request.get("phoneNumber"));
        order.addProperty("notificationEmail", "");
        order.add("details", details);
        orders.put(orderId, order);
        coordinator.place(order, this);
        payments.addOrder(orderId, total, 3);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }

    /** The order's voucher: its hotel, stay and each room's guests, as a page or a one-page PDF. */
    private void voucher(HttpExchange exchange, JsonObject order) throws IOException {
        if (order == null) {
            Http.error(exchange, 404, "no hotel order");
            return;
        }
        JsonObject detail = order.getAsJsonObject("details").getAsJsonObject("detail");
        StringBuilder text = new StringBuilder(detail.getAsJsonObject("hotel").getAsJsonObject("name").get("en").getAsString())
                .append(" ").append(detail.get("checkIn").getAsString()).append(" - ").append(detail.get("checkOut").getAsString());
        for (JsonElement room : detail.getAsJsonArray("rooms"))
            for (JsonElement guest : room.getAsJsonObject().getAsJsonArray("passengers"))
                text.append(", ").append(guest.getAsJsonObject().get("firstName").getAsString()).append(" ")
                        .append(guest.getAsJsonObject().get("lastName").getAsString());
        if ("PDF".equalsIgnoreCase(Http.query(exchange).get("format"))) {
            byte[] pdf = CoordinatorOrderHandler.pdf("Voucher of order " + order.get("id").getAsString());
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
        } else {
            Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Voucher " + order.get("id").getAsString()
                    + "</h1><p>" + text + "</p></body></html>");
        }
    }
}

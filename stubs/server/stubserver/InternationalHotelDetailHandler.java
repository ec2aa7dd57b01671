// The backend stand-in (part of stubs/server): the international hotel detail of the program's own screens
// (internationalhotel HotelDetailActivity), over the hotels of data/p15-hotel-suggestions.json and their offers in
// data/p13-international-hotels.json; a session is the stay (checkIn, checkOut, rooms) of the search that made it.
//   POST /api/v1/international-hotels/search-direct {destination: {id (a hotel's id), type}, checkIn, checkOut,
//       rooms: [{adults, children}]} -> {success, result: {sessionId, hotelId}}; refused for an unknown hotel, no
//       rooms or a check-out not after the check-in.
//   POST /api/v1/international-hotels/hotel-detail {sessionId, hotelId} -> {success, result: {hotel: {title, subtitle, region,
//       address: {fa, en}, star, score, description, geo: {coordinates: [longitude, latitude]}, images},
//       location: {id}, packages: [{packageId, title, price}], isFiltered: true, sessionExpireTime (seconds)}}:
//       room only and with breakfast for each guest, for the session's nights and rooms; refused for an unknown
//       session (the list's sessions count too) or hotel.
//   GET /api/v1/international-hotels/reviews/{hotelId} -> {success, result: [{name, text, score}]}: the hotel's
//       guest reviews from data/p5-international-hotel-reviews.json, none for a hotel it lacks.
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

public final class InternationalHotelDetailHandler implements HttpHandler {

    static final String SEARCH_PATH = "/api/v1/international-hotels/search-direct";
    static final String DETAIL_PATH = "/api/v1/international-hotels/hotel-detail";
    static final String REVIEWS_PATH = "/api/v1/international-hotels/reviews/";
    /** The stay of each session, by its id: made here or by the list (InternationalHotelListHandler). */
    static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<>();
    private static final long SESSION_SECONDS = 900;

    private final JsonObject places = SeedData.read("p15-hotel-suggestions.json");
    private final JsonObject offers = SeedData.read("p13-international-hotels.json").getAsJsonObject("hotels");
    private final JsonObject reviews = SeedData.read("p5-international-hotel-reviews.json");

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
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject request = Http.body(exchange);
        if (path.startsWith(SEARCH_PATH))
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
        packages.add(hotelPackage(1, "بدون صبحانه", roomOnly));
        packages.add(hotelPackage(2, "با صبحانه", roomOnly + offer.get("breakfast").getAsLong() * guests * nights));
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

    private static JsonObject hotelPackage(long id, String title, long price) {
        JsonObject hotelPackage = new JsonObject();
        hotelPackage.addProperty("packageId", id);
        hotelPackage.addProperty("title", title);
        hotelPackage.addProperty("price", price);
        return hotelPackage;
    }
}

// The backend stand-in (part of stubs/server): the domestic hotel calls, over the hotels of
// data/hotels.json, in the hotel service's envelope {status, error, result}.
//   POST /api/v1/hotel/{hotelId}/rooms/{roomId}/cancellation-policy, body {checkIn, checkOut
//       (yyyy-MM-dd), rooms:[{adults:[ages], children:[ages]}], destination} -> result {policy:
//       {nonRefundable, general:{policies, deadline}, rooms:[{policies, deadline}]}}: a refundable
//       room is free to cancel until its freeCancelDays before check-in, then each penalty (from
//       its daysBefore) costs its percent of the stay (price a night x nights x rooms asked);
//       a non-refundable room has no deadline. An unknown hotel or room is answered 404, dates
//       missing, unreadable or not ordered 400.
//   GET /api/v1/hotel/{hotelId} -> result {hotel: {_id, address, star, score, name: {fa}, checkinTime,
//       checkoutTime, description, instruction, mandatoryFee, images: [{url}] (on this server's
//       /media/hotels/), location: {coordinates: [lng, lat]}, facilities: [{id, name: {fa}, groupId,
//       priority, group: {name: {fa}}}] (by group, then priority), places: [{_id, name, location,
//       distance (km from the hotel), travelTime: {onFoot, byCar} (minutes at 5 and 30 km/h)}] (nearest
//       first)}, detail: {price (the hotel's cheapest room a night), currency}}; an unknown hotel is
//       answered 404.
//   GET /api/v1/hotel/suggestions?query=&type=city|domestic_city -> {result: [{type: "city", result:
//       [place]}, {type: "hotel", result: [place]}]}: the places of the data whose Persian or
//       English name holds the query (any case); domestic_city keeps the home country's (IR) only.
//       A query under two letters is answered 400.
//   GET /api/v1/hotel/{hotelId}/reviews -> result [{_id, author: {name, country, score}, createdAt, room,
//       like: {fa}, dislike: {fa}, overall: {fa}, maxScore: 10, isVisiable}]: the hotel's reviews that
//       are not hidden, newest first; an unknown hotel is answered 404.
//   POST /api/v1/hotel/{hotelId}/rooms, body as the cancellation policy's -> result {finalResult, minPrice,
//       request: {stayNo (nights), rooms}, rooms: [{id, mealPlan, nonRefundable, currency, price (the
//       stay in all rooms asked), rooms: [{name, pricePerNight, price}]}]}: the hotel's rooms that hold
//       the guests of every room asked (capacity >= adults + children); an unknown hotel 404, bad dates 400.
//   POST /api/v1/hotel/search, body as the rooms' (destination {id, type: city|hotel}) -> result {sessionId}:
//       the search kept for the list's pages; bad dates 400.
//   POST /api/v1/hotel/available, body {sessionId, limit, skip, sort: {field: score|price, order: -1|1}}
//       -> result {lastChunk, progress, result: [{id, name: {fa, en}, star, score, minPrice (the stay
//       in the cheapest room that holds each room's guests), currency, maxScore (10), image, location: {type, coordinates:
//       [lng, lat]}}], info: {expire,
//       resultNo, totalResultNo, minPrice, maxPrice}}: the hotels of the searched city (or the hotel
//       searched) that have such a room, in the order asked, one page from skip; an unknown session 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HotelHandler implements HttpHandler {

    private static final Pattern HOTEL_PAGE = Pattern.compile("/api/v1/hotel/([^/]+)/?");
    private static final Pattern ROOMS = Pattern.compile("/api/v1/hotel/([^/]+)/rooms/?");
    private static final Pattern REVIEWS = Pattern.compile("/api/v1/hotel/([^/]+)/reviews/?");
    private static final Pattern CANCEL_POLICY = Pattern.compile("/api/v1/hotel/([^/]+)/rooms/([^/]+)/cancellation-policy/?");

    private final JsonObject seed = SeedData.read("hotels.json");
    private final JsonArray hotels = seed.getAsJsonArray("hotels");
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().replaceAll("/$", "").equals("/api/v1/hotel/suggestions")) {
            if (Http.method(exchange, "GET"))
                suggest(exchange, Http.query(exchange));
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        if (path.equals("/api/v1/hotel/search") || path.equals("/api/v1/hotel/available")) {
            if (Http.method(exchange, "POST")) {
                if (path.endsWith("search"))
                    startSearch(exchange, Http.body(exchange));
                else
                    available(exchange, Http.body(exchange));
            }
            return;
        }
        Matcher page = HOTEL_PAGE.matcher(exchange.getRequestURI().getPath());
        if (page.matches()) {
            if (Http.method(exchange, "GET"))
                hotelPage(exchange, find(hotels, page.group(1)));
            return;
        }
        Matcher offer = ROOMS.matcher(exchange.getRequestURI().getPath());
        if (offer.matches()) {
            if (Http.method(exchange, "POST"))
                offerRooms(exchange, find(hotels, offer.group(1)));
            return;
        }
        Matcher reviews = REVIEWS.matcher(exchange.getRequestURI().getPath());
        if (reviews.matches()) {
            if (Http.method(exchange, "GET"))
                reviews(exchange, find(hotels, reviews.group(1)));
            return;
        }
        Matcher cancel = CANCEL_POLICY.matcher(exchange.getRequestURI().getPath());
        if (!cancel.matches()) {
            reply(exchange, 404, "no such hotel call: " + exchange.getRequestURI().getPath(), null);
            return;
        }
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject hotel = find(hotels, cancel.group(1));
        JsonObject room = hotel == null ? null : find(hotel.getAsJsonArray("rooms"), cancel.group(2));
        if (room == null) {
            reply(exchange, 404, "no room " + cancel.group(2) + " in hotel " + cancel.group(1), null);
            return;
        }
        JsonObject search = Http.body(exchange);
        LocalDate checkIn;
        LocalDate checkOut;
        try {
            checkIn = LocalDate.parse(search.get("checkIn").getAsString());
            checkOut = LocalDate.parse(search.get("checkOut").getAsString());
        } catch (NullPointerException | IllegalStateException | UnsupportedOperationException | DateTimeParseException e) {
            reply(exchange, 400, "checkIn and checkOut must be dates (yyyy-MM-dd)", null);
            return;
        }
        if (!checkOut.isAfter(checkIn)) {
            reply(exchange, 400, "checkOut must come after checkIn", null);
            return;
        }
        int rooms = search.has("rooms") && search.get("rooms").isJsonArray() ? Math.max(1, search.getAsJsonArray("rooms").size()) : 1;
        long stay = room.get("pricePerNight").getAsLong() * ChronoUnit.DAYS.between(checkIn, checkOut) * rooms;

        JsonObject policy = new JsonObject();
        JsonObject general = new JsonObject();
        JsonArray policies = new JsonArray();
        boolean nonRefundable = room.get("nonRefundable").getAsBoolean();
        policy.addProperty("nonRefundable", nonRefundable);
        if (nonRefundable) {
            policies.add("هزینه‌ی اقامت در صورت لغو بازگردانده نمی‌شود.");
        } else {
            for (JsonElement element : room.getAsJsonArray("penalties")) {
                JsonObject penalty = element.getAsJsonObject();
                int percent = penalty.get("percent").getAsInt();
                policies.add("از " + checkIn.minusDays(penalty.get("daysBefore").getAsInt()) + ": " + percent
                        + "٪ مبلغ اقامت (" + stay * percent / 100 + " ریال)");
            }
        }
        JsonObject roomPolicy = new JsonObject();
        roomPolicy.add("policies", policies);
        if (!nonRefundable) {
            String deadline = checkIn.minusDays(room.get("freeCancelDays").getAsInt()).toString();
            general.addProperty("deadline", deadline);
            roomPolicy.addProperty("deadline", deadline);
        }
        general.add("policies", policies);
        policy.add("general", general);
        JsonArray roomPolicies = new JsonArray();
        roomPolicies.add(roomPolicy);
        policy.add("rooms", roomPolicies);
        JsonObject result = new JsonObject();
        result.add("policy", policy);
        reply(exchange, 200, "success", result);
    }

    // ---- the hotel list: a search session, then its pages ----

    private void startSearch(HttpExchange exchange, JsonObject search) throws IOException {
        try {
            if (ChronoUnit.DAYS.between(LocalDate.parse(search.get("checkIn").getAsString()), LocalDate.parse(search.get("checkOut").getAsString())) < 1) {
                reply(exchange, 400, "checkOut must come after checkIn", null);
                return;
            }
        } catch (NullPointerException | IllegalStateException | UnsupportedOperationException | DateTimeParseException e) {
            reply(exchange, 400, "checkIn and checkOut must be dates (yyyy-MM-dd)", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, search);
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", id);
        reply(exchange, 200, "success", result);
    }

    private void available(HttpExchange exchange, JsonObject page) throws IOException {
        JsonObject search = page.has("sessionId") ? sessions.get(page.get("sessionId").getAsString()) : null;
        if (search == null) {
            reply(exchange, 404, "no such search session", null);
            return;
        }
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("checkIn").getAsString()), LocalDate.parse(search.get("checkOut").getAsString()));
        JsonArray asked = search.has("rooms") && search.get("rooms").isJsonArray() ? search.getAsJsonArray("rooms") : new JsonArray();
        int guests = 0;
        for (JsonElement room : asked) {
            int inRoom = 0;
            for (String age : new String[]{"adults", "children"})
                inRoom += room.getAsJsonObject().has(age) ? room.getAsJsonObject().getAsJsonArray(age).size() : 0;
            guests = Math.max(guests, inRoom);
        }
        JsonObject destination = search.has("destination") ? search.getAsJsonObject("destination") : new JsonObject();
        String place = destination.has("id") ? destination.get("id").getAsString() : "";
        boolean oneHotel = destination.has("type") && destination.get("type").getAsString().equalsIgnoreCase("hotel");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : hotels) {
            JsonObject hotel = element.getAsJsonObject();
            if (!place.equals(hotel.get(oneHotel ? "id" : "city").getAsString()))
                continue;
            long cheapest = Long.MAX_VALUE;
            for (JsonElement room : hotel.getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().get("capacity").getAsInt() >= guests)
                    cheapest = Math.min(cheapest, room.getAsJsonObject().get("pricePerNight").getAsLong());
            }
            if (asked.size() == 0 || cheapest == Long.MAX_VALUE)
                continue;
            JsonObject item = new JsonObject();
            item.add("id", hotel.get("id"));
            JsonObject name = new JsonObject();
            name.add("fa", hotel.get("name"));
            name.add("en", hotel.get("id"));
            item.add("name", name);
            item.add("star", hotel.get("star"));
            item.add("score", hotel.get("score"));
            item.addProperty("minPrice", cheapest * nights * asked.size());
            item.addProperty("currency", "IRR");
            item.addProperty("maxScore", 10);
            item.addProperty("image", Http.origin(exchange) + "/media/hotels/" + hotel.getAsJsonArray("images").get(0).getAsString());
            if (hotel.has("location")) {
                JsonObject location = new JsonObject();
                location.addProperty("type", "Point");
                location.add("coordinates", hotel.get("location"));
                item.add("location", location);
            }
            found.add(item);
        }
        JsonObject sort = page.has("sort") && page.get("sort").isJsonObject() ? page.getAsJsonObject("sort") : new JsonObject();
        String field = sort.has("field") && sort.get("field").getAsString().equals("price") ? "minPrice" : "score";
        int order = sort.has("order") ? sort.get("order").getAsInt() : -1;
        Comparator<JsonObject> byField = Comparator.comparingDouble(hotel -> hotel.get(field).getAsDouble());
        found.sort(order < 0 ? byField.reversed() : byField);
        int skip = page.has("skip") ? Math.max(0, page.get("skip").getAsInt()) : 0;
        int limit = page.has("limit") && page.get("limit").getAsInt() > 0 ? page.get("limit").getAsInt() : found.size();
        JsonArray result = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + limit); i++)
            result.add(found.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("expire", 900);
        info.addProperty("resultNo", result.size());
        info.addProperty("totalResultNo", found.size());
        info.addProperty("minPrice", found.stream().mapToLong(hotel -> hotel.get("minPrice").getAsLong()).min().orElse(0));
        info.addProperty("maxPrice", found.stream().mapToLong(hotel -> hotel.get("minPrice").getAsLong()).max().orElse(0));
        JsonObject reply = new JsonObject();
        reply.addProperty("lastChunk", skip + limit >= found.size());
        reply.addProperty("progress", 1.0);
        reply.add("result", result);
        reply.add("info", info);
        reply(exchange, 200, "success", reply);
    }

    private static void offerRooms(HttpExchange exchange, JsonObject hotel) throws IOException {
        if (hotel == null) {
            reply(exchange, 404, "no such hotel: " + exchange.getRequestURI().getPath(), null);
            return;
        }
        JsonObject search = Http.body(exchange);
        long nights;
        try {
            LocalDate checkIn = LocalDate.parse(search.get("checkIn").getAsString());
            nights = ChronoUnit.DAYS.between(checkIn, LocalDate.parse(search.get("checkOut").getAsString()));
        } catch (NullPointerException | IllegalStateException | UnsupportedOperationException | DateTimeParseException e) {
            reply(exchange, 400, "checkIn and checkOut must be dates (yyyy-MM-dd)", null);
            return;
        }
        if (nights < 1) {
            reply(exchange, 400, "checkOut must come after checkIn", null);
            return;
        }
        JsonArray asked = search.has("rooms") && search.get("rooms").isJsonArray() ? search.getAsJsonArray("rooms") : new JsonArray();
        int guests = 0;
        for (JsonElement room : asked) {
            int inRoom = 0;
            for (String age : new String[]{"adults", "children"})
                inRoom += room.getAsJsonObject().has(age) ? room.getAsJsonObject().getAsJsonArray(age).size() : 0;
            guests = Math.max(guests, inRoom);
        }
        JsonArray offers = new JsonArray();
        long minPrice = 0;
        for (JsonElement element : hotel.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (asked.size() == 0 || room.get("capacity").getAsInt() < guests)
                continue;
            long perNight = room.get("pricePerNight").getAsLong();
            JsonArray items = new JsonArray();
            for (int i = 0; i < asked.size(); i++) {
                JsonObject item = new JsonObject();
                item.add("name", room.get("name"));
                item.addProperty("pricePerNight", perNight);
                item.addProperty("price", perNight * nights);
                items.add(item);
            }
            JsonObject offer = new JsonObject();
            offer.add("id", room.get("id"));
            offer.add("mealPlan", room.get("mealPlan"));
            offer.add("nonRefundable", room.get("nonRefundable"));
            offer.addProperty("currency", "IRR");
            offer.addProperty("price", perNight * nights * asked.size());
            offer.add("rooms", items);
            offers.add(offer);
            minPrice = minPrice == 0 ? perNight * nights * asked.size() : Math.min(minPrice, perNight * nights * asked.size());
        }
        JsonObject request = new JsonObject();
        request.addProperty("stayNo", nights);
        request.add("rooms", asked);
        JsonObject result = new JsonObject();
        result.addProperty("finalResult", true);
        result.addProperty("minPrice", minPrice);
        result.add("rooms", offers);
        result.add("request", request);
        reply(exchange, 200, "success", result);
    }

    private static void reviews(HttpExchange exchange, JsonObject hotel) throws IOException {
        if (hotel == null) {
            reply(exchange, 404, "no such hotel: " + exchange.getRequestURI().getPath(), null);
            return;
        }
        java.util.List<JsonObject> shown = new java.util.ArrayList<>();
        for (JsonElement element : hotel.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (!review.has("hidden") || !review.get("hidden").getAsBoolean())
                shown.add(review);
        }
        shown.sort((a, b) -> b.get("createdAt").getAsString().compareTo(a.get("createdAt").getAsString()));
        JsonArray result = new JsonArray();
        for (JsonObject review : shown) {
            JsonObject item = new JsonObject();
            item.add("_id", review.get("id"));
            JsonObject author = new JsonObject();
            author.add("name", review.get("author"));
            author.add("country", review.get("country"));
            author.add("score", review.get("score"));
            item.add("author", author);
            item.add("createdAt", review.get("createdAt"));
            if (review.has("room"))
                item.add("room", review.get("room"));
            for (String text : new String[]{"like", "dislike", "overall"}) {
                if (review.has(text)) {
                    JsonObject words = new JsonObject();
                    words.add("fa", review.get(text));
                    words.addProperty("wc", review.get(text).getAsString().split("\\s+").length);
                    item.add(text, words);
                }
            }
            item.addProperty("maxScore", 10);
            item.addProperty("isVisiable", true);
            result.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("error", false);
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    private static void hotelPage(HttpExchange exchange, JsonObject hotel) throws IOException {
        if (hotel == null) {
            reply(exchange, 404, "no such hotel: " + exchange.getRequestURI().getPath(), null);
            return;
        }
        JsonObject page = new JsonObject();
        page.addProperty("_id", hotel.get("id").getAsString());
        page.addProperty("address", hotel.get("address").getAsString());
        page.add("star", hotel.get("star"));
        page.add("score", hotel.get("score"));
        JsonObject name = new JsonObject();
        name.add("fa", hotel.get("name"));
        page.add("name", name);
        for (String key : new String[]{"checkinTime", "checkoutTime", "description", "instruction", "mandatoryFee"}) {
            if (hotel.has(key))
                page.add(key, hotel.get(key));
        }
        if (hotel.has("location")) {
            JsonObject location = new JsonObject();
            location.add("coordinates", hotel.get("location"));
            page.add("location", location);
            List<JsonObject> facilities = objects(hotel, "facilities");
            facilities.sort(Comparator.comparingInt((JsonObject f) -> f.get("groupId").getAsInt())
                    .thenComparingInt(f -> f.get("priority").getAsInt()));
            page.add("facilities", array(facilities));
            List<JsonObject> places = new ArrayList<>();
            for (JsonObject seedPlace : objects(hotel, "places")) {
                JsonObject place = new JsonObject();
                place.add("_id", seedPlace.get("id"));
                place.add("name", seedPlace.get("name"));
                place.add("priority", seedPlace.get("priority"));
                place.add("location", seedPlace.get("location"));
                double km = kilometres(hotel.getAsJsonArray("location"), seedPlace.getAsJsonArray("location"));
                place.addProperty("distance", Math.round(km * 100) / 100.0);
                JsonObject travelTime = new JsonObject();
                travelTime.addProperty("onFoot", (int) Math.ceil(km / 5 * 60));
                travelTime.addProperty("byCar", (int) Math.ceil(km / 30 * 60));
                place.add("travelTime", travelTime);
                places.add(place);
            }
            places.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
            page.add("places", array(places));
        }
        JsonArray images = new JsonArray();
        for (JsonElement image : hotel.getAsJsonArray("images")) {
            JsonObject item = new JsonObject();
            item.addProperty("url", Http.origin(exchange) + "/media/hotels/" + image.getAsString());
            images.add(item);
        }
        page.add("images", images);
        long cheapest = Long.MAX_VALUE;
        for (JsonElement room : hotel.getAsJsonArray("rooms"))
            cheapest = Math.min(cheapest, room.getAsJsonObject().get("pricePerNight").getAsLong());
        JsonObject detail = new JsonObject();
        detail.addProperty("price", cheapest);
        detail.addProperty("currency", "IRR");
        JsonObject result = new JsonObject();
        result.add("hotel", page);
        result.add("detail", detail);
        reply(exchange, 200, "success", result);
    }

    private static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (parent.has(key))
            for (JsonElement element : parent.getAsJsonArray(key))
                list.add(element.getAsJsonObject());
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** The great-circle distance between two [lng, lat] points, in kilometres. */
    private static double kilometres(JsonArray from, JsonArray to) {
        double lat1 = Math.toRadians(from.get(1).getAsDouble());
        double lat2 = Math.toRadians(to.get(1).getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.get(0).getAsDouble() - from.get(0).getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private void suggest(HttpExchange exchange, Map<String, String> query) throws IOException {
        String keyword = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() < 2) {
            reply(exchange, 400, "query must have two letters or more", null);
            return;
        }
        boolean domesticOnly = "domestic_city".equals(query.get("type"));
        JsonArray cities = new JsonArray();
        JsonArray hotelPlaces = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            boolean named = place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                    || place.get("nameEn").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            if (!named || domesticOnly && !place.get("countryCode").getAsString().equals("IR"))
                continue;
            JsonObject item = place.deepCopy();
            item.remove("nameEn");
            (place.get("type").getAsString().equals("City") ? cities : hotelPlaces).add(item);
        }
        JsonArray groups = new JsonArray();
        groups.add(group("city", cities));
        groups.add(group("hotel", hotelPlaces));
        JsonObject root = new JsonObject();
        root.add("result", groups);
        Http.json(exchange, 200, root);
    }

    private static JsonObject group(String type, JsonArray places) {
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.add("result", places);
        return group;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id))
                return item.getAsJsonObject();
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String message, JsonObject result) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("status", message);
        root.addProperty("error", status != 200);
        root.add("result", result);
        Http.json(exchange, status, root);
    }
}

// The backend stand-in (part of stubs/server): the hotel list of the program's own screens
// (InternationalHotelListActivity, for an international or a domestic search), over the hotels that
// data/hotel-suggestions.json places in each city, with their stars, nightly prices, places, kinds and
// facilities from data/international-hotels.json, and the domestic hotels of data/hotels.json (each its
// cheapest room a night) in their cities.
//   POST /api/v1/international-hotels/available {search: {destination: {id (a city's or a hotel's id), type},
//       checkIn, checkOut ("yyyy-MM-dd"), rooms}, sort: {field (score, price), order (asc, desc)},
//       filters: [{field: star, value: ["4", "4.5"]} | {field: price, value: [[min, max]]} | {field: accommodation
//       or facility, value: [ids]}]}
//       -> {success, sessionId, sessionExpireTime (seconds), info: {minPrice, maxPrice, star, accommodations,
//       accommodationsStat, facilities, facilitiesStat, resultNo, totalResultNo}, hotels: [{id, hotelId, title:
//       {fa, en}, star, price, currency, location: {coordinates:
//       [longitude, latitude]}, image}]}: each price its nightly price x the nights x the rooms, the summary over
//       the destination's hotels before the filters; sorted by score (the hotel's rate) or price, best score
//       first when no sort is asked. Refused for no rooms, a check-out not after the check-in or an unknown
//       destination.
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

public final class InternationalHotelListHandler implements HttpHandler {

    static final String PATH = "/api/v1/international-hotels/available";
    private static final long SESSION_SECONDS = 900;

    private final JsonObject places = SeedData.read("hotel-suggestions.json");
    private final JsonObject offers = SeedData.read("international-hotels.json").getAsJsonObject("hotels");

    {
        addDomestic(places, offers);
    }

    /**
     * Adds the domestic hotels of data/hotels.json to the places (their cities, the hotels in them) and to the
     * offers, as the international ones are kept: a night in the hotel's cheapest room, with its refund rule.
     */
    static void addDomestic(JsonObject places, JsonObject offers) {
        JsonObject seed = SeedData.read("hotels.json");
        Map<String, JsonObject> cities = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("type").getAsString().equals("City") && place.get("countryCode").getAsString().equals("IR")) {
                cities.put(place.get("id").getAsString(), place);
                places.getAsJsonArray("cities").add(place);
            }
        }
        for (JsonElement element : seed.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            JsonObject city = cities.get(hotel.get("city").getAsString());
            JsonObject place = new JsonObject();
            place.add("id", hotel.get("id"));
            place.add("name", hotel.get("name"));
            place.add("city", city.get("name"));
            place.add("country", city.get("country"));
            places.getAsJsonArray("hotels").add(place);
            JsonObject cheapest = null;
            for (JsonElement room : hotel.getAsJsonArray("rooms"))
                if (cheapest == null || room.getAsJsonObject().get("pricePerNight").getAsLong() < cheapest.get("pricePerNight").getAsLong())
                    cheapest = room.getAsJsonObject();
            JsonObject offer = new JsonObject();
            offer.add("star", hotel.get("star"));
            offer.addProperty("rate", hotel.get("score").getAsDouble() / 2);
            offer.add("nightly", cheapest.get("pricePerNight"));
            offer.add("longitude", hotel.getAsJsonArray("location").get(0));
            offer.add("latitude", hotel.getAsJsonArray("location").get(1));
            offer.add("address", hotel.get("address"));
            offer.add("description", hotel.getAsJsonObject("description").get("fa"));
            offer.addProperty("breakfast", 0);
            offer.add("facilities", hotel.get("facilities"));
            offer.add("mandatoryFee", hotel.get("mandatoryFee"));
            offer.add("nonRefundable", cheapest.get("nonRefundable"));
            if (!cheapest.get("nonRefundable").getAsBoolean()) {
                JsonObject cancellation = new JsonObject();
                cancellation.add("daysBefore", cheapest.get("freeCancelDays"));
                cancellation.addProperty("text", "تا این تاریخ بدون جریمه، پس از آن "
                        + cheapest.getAsJsonArray("penalties").get(0).getAsJsonObject().get("percent").getAsInt() + " درصد بها");
                offer.add("cancellation", cancellation);
            }
            offers.add(hotel.get("id").getAsString(), offer);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject request = Http.body(exchange);
        JsonObject search = request.getAsJsonObject("search");
        long nights;
        int rooms;
        String destination;
        try {
            nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("checkIn").getAsString()),
                    LocalDate.parse(search.get("checkOut").getAsString()));
            rooms = search.getAsJsonArray("rooms").size();
            destination = search.getAsJsonObject("destination").get("id").getAsString();
        } catch (RuntimeException e) {
            Http.refused(exchange, "جستجو کامل نیست");
            return;
        }
        if (nights < 1 || rooms < 1) {
            Http.refused(exchange, "تاریخ خروج باید بعد از تاریخ ورود و دست کم یک اتاق باشد");
            return;
        }
        String city = null;
        for (JsonElement element : places.getAsJsonArray("cities"))
            if (element.getAsJsonObject().get("id").getAsString().equals(destination))
                city = element.getAsJsonObject().get("name").getAsString();
        List<JsonObject> hotels = new ArrayList<>();
        JsonArray seeds = places.getAsJsonArray("hotels");
        for (int i = 0; i < seeds.size(); i++) {
            JsonObject place = seeds.get(i).getAsJsonObject();
            String id = place.get("id").getAsString();
            JsonObject offer = offers.getAsJsonObject(id);
            if (offer == null || !(id.equals(destination) || place.get("city").getAsString().equals(city)))
                continue;
            JsonObject title = new JsonObject();
            title.add("fa", place.get("name"));
            title.addProperty("en", id);
            JsonArray coordinates = new JsonArray();
            coordinates.add(offer.get("longitude").getAsDouble());
            coordinates.add(offer.get("latitude").getAsDouble());
            JsonObject location = new JsonObject();
            location.addProperty("type", "Point");
            location.add("coordinates", coordinates);
            JsonObject hotel = new JsonObject();
            hotel.addProperty("id", id);
            hotel.addProperty("hotelId", i + 1);
            hotel.add("title", title);
            hotel.addProperty("star", offer.get("star").getAsFloat());
            hotel.addProperty("score", offer.get("rate").getAsFloat());
            hotel.addProperty("price", offer.get("nightly").getAsLong() * nights * rooms);
            hotel.addProperty("currency", "IRR");
            hotel.add("location", location);
            hotel.addProperty("image", "");
            hotel.add("accommodation", offer.get("accommodation"));
            hotel.add("facilities", offer.get("facilities"));
            hotels.add(hotel);
        }
        if (hotels.isEmpty()) {
            Http.refused(exchange, "مقصد شناخته نشد");
            return;
        }
        JsonObject info = summary(hotels);
        hotels.removeIf(hotel -> !passes(hotel, request.get("filters")));
        sort(hotels, request.get("sort"));
        JsonArray list = new JsonArray();
        hotels.forEach(hotel -> {
            hotel.remove("accommodation");
            hotel.remove("facilities");
            list.add(hotel);
        });
        info.addProperty("resultNo", list.size());
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        String sessionId = UUID.randomUUID().toString();
        InternationalHotelDetailHandler.SESSIONS.put(sessionId, search);
        root.addProperty("sessionId", sessionId);
        root.addProperty("sessionExpireTime", SESSION_SECONDS);
        root.add("info", info);
        root.add("hotels", list);
        Http.json(exchange, 200, root);
    }

    /**
     * The price bounds, the count of each star, and the kinds and facilities of the destination's hotels with the
     * count of hotels of each.
     */
    private static JsonObject summary(List<JsonObject> hotels) {
        JsonObject stars = new JsonObject();
        JsonArray accommodations = new JsonArray();
        JsonObject accommodationsStat = new JsonObject();
        JsonArray facilities = new JsonArray();
        JsonObject facilitiesStat = new JsonObject();
        long min = Long.MAX_VALUE, max = 0;
        for (JsonObject hotel : hotels) {
            long price = hotel.get("price").getAsLong();
            min = Math.min(min, price);
            max = Math.max(max, price);
            count(stars, null, String.valueOf(hotel.get("star").getAsInt()), null);
            JsonElement accommodation = hotel.get("accommodation");
            if (accommodation != null && accommodation.isJsonObject())
                count(accommodationsStat, accommodations, accommodation.getAsJsonObject().get("id").getAsString(), accommodation);
            JsonElement offered = hotel.get("facilities");
            if (offered != null && offered.isJsonArray())
                for (JsonElement facility : offered.getAsJsonArray())
                    count(facilitiesStat, facilities, facility.getAsJsonObject().get("id").getAsString(), facility);
        }
        JsonObject info = new JsonObject();
        info.addProperty("minPrice", min);
        info.addProperty("maxPrice", max);
        info.add("star", stars);
        info.add("accommodations", accommodations);
        info.add("accommodationsStat", accommodationsStat);
        info.add("facilities", facilities);
        info.add("facilitiesStat", facilitiesStat);
        info.addProperty("totalResultNo", hotels.size());
        return info;
    }

    /** Counts one more under the key, the first time adding the item to the list. */
    private static void count(JsonObject stat, JsonArray list, String key, JsonElement item) {
        if (!stat.has(key) && list != null)
            list.add(item);
        stat.addProperty(key, (stat.has(key) ? stat.get(key).getAsFloat() : 0) + 1);
    }

    /** Whether a hotel has one of the stars asked and a price inside each range asked. */
    private static boolean passes(JsonObject hotel, JsonElement filters) {
        if (filters == null || !filters.isJsonArray())
            return true;
        for (JsonElement element : filters.getAsJsonArray()) {
            JsonObject filter = element.getAsJsonObject();
            JsonArray values = filter.getAsJsonArray("value");
            if (values == null || values.isEmpty())
                continue;
            String field = filter.get("field").getAsString();
            if (field.equals("star")) {
                boolean found = false;
                for (JsonElement value : values)
                    found |= value.getAsFloat() == hotel.get("star").getAsFloat();
                if (!found)
                    return false;
            } else if (field.equals("accommodation") || field.equals("facility")) {
                JsonElement offered = hotel.get(field.equals("accommodation") ? "accommodation" : "facilities");
                boolean found = false;
                if (offered != null && !offered.isJsonNull())
                    for (JsonElement item : offered.isJsonArray() ? offered.getAsJsonArray() : List.of(offered))
                        for (JsonElement value : values)
                            found |= item.getAsJsonObject().get("id").getAsString().equals(value.getAsString());
                if (!found)
                    return false;
            } else if (field.equals("price")) {
                long price = hotel.get("price").getAsLong();
                for (JsonElement value : values) {
                    JsonArray range = value.getAsJsonArray();
                    if (price < range.get(0).getAsLong() || price > range.get(1).getAsLong())
                        return false;
                }
            }
        }
        return true;
    }

    private static void sort(List<JsonObject> hotels, JsonElement sort) {
        String field = "score";
        boolean ascending = false;
        if (sort != null && sort.isJsonObject()) {
            field = sort.getAsJsonObject().get("field").getAsString();
            ascending = sort.getAsJsonObject().get("order").getAsString().equals("asc");
        }
        String key = field.equals("price") ? "price" : "score";
        Comparator<JsonObject> order = Comparator.comparingDouble(hotel -> hotel.get(key).getAsDouble());
        hotels.sort(ascending ? order : order.reversed());
    }
}

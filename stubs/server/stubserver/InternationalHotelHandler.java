// The backend stand-in (part of stubs/server): the older version's international hotel search, over the
// hotels that data/p15-hotel-suggestions.json suggests, with their stars, ratings, nightly prices and
// places from data/p13-international-hotels.json.
//   POST /api/v1/international-hotels/search {searchInfo: {checkIn, checkOut ("yyyy-MM-dd"), rooms}}
//       -> result: {searchId, hotelsData: {hotels: [{uniqueKey, name, star, rate, price, discount, imageUrl,
//       latitude, longitude}]}}, each price its nightly price x the nights x the rooms, cheapest first;
//       refused (success false, result: {message}, as the list reads it) for no rooms or a check-out not after
//       the check-in.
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
import java.util.List;
import java.util.UUID;

public final class InternationalHotelHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/international-hotels/search"};

    private final JsonArray places = SeedData.read("p15-hotel-suggestions.json").getAsJsonArray("hotels");
    private final JsonObject offers = SeedData.read("p13-international-hotels.json").getAsJsonObject("hotels");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject search = Http.body(exchange).getAsJsonObject("searchInfo");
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
            if (offer == null)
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
        }
        hotels.sort(Comparator.comparingLong(hotel -> hotel.get("price").getAsLong()));
        JsonArray list = new JsonArray();
        hotels.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("hotels", list);
        JsonObject result = new JsonObject();
        result.addProperty("searchId", UUID.randomUUID().toString());
        result.add("hotelsData", data);
        Http.ok(exchange, result);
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

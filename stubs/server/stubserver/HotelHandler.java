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
//   GET /api/v1/weather/current?q=<English city> -> {weather: [{id}], main: {temp}};
//   GET /api/v1/weather/forecast?q= -> {city: {name}, list: [{temp: {day, night}, weather: [{id}]}]}
//       for five days, from the city's seeded temperature; an unknown city: 404.
// Hotels, cities and comments are read from data/p13-hotels.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

public final class HotelHandler implements HttpHandler {

    static final String[] PATHS = {"/hotel/", "/api/v1/hotels/", "/api/v1/weather/"};

    private final JsonObject seed = SeedData.read("p13-hotels.json");

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> query = Http.query(exchange);
        if (path.startsWith("/hotel/") || path.startsWith("/api/v1/weather/") || path.equals("/api/v1/hotels/search")
                || path.matches("/api/v1/hotels/[^/]+/[^/]+")) {
            if (!Http.method(exchange, "GET"))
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
                if (room.getAsJsonObject().get("seats").getAsInt() > 0 && (cheapest == 0 || price < cheapest)) {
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
            int seats = seeded.get("seats").getAsInt();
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
}

// The backend stand-in (part of stubs/server): the program's tour calls.
//   GET /api/v1/tour/landing -> result: {tourItems: [{title, subtitle, imageUrl, price, link}] the tours, most viewed
//       first, priced for one person a night; tourDetails: [{title, count, link}] each origin with its tours' count;
//       categories: [{title, imageUrl, link}] the domestic and the foreign destinations' tours}; each links to its page of
//       the web app.
//   GET /api/v1/tour/places/suggested[?cityId=<id>][&keyword=<text>][&isDomestic=<bool>] -> result: [{title, places:
//       [{id, name, domainCode, isDomestic}]}]: the cities tours leave from, or with cityId the cities toured from
//       that one; narrowed to names containing the keyword.
//   POST /api/v1/tour/available?origin=<id>&destination=<id>&from=<yyyy-MM-dd>&to=<yyyy-MM-dd>&rooms=<2,5_1>
//       -> result: {availableSearch: {searchKey}}; refused for days that are not a stay, or rooms without adults.
//   GET /api/v1/tour/available/<searchKey>[?sort=price_asc|max_view|best_hotel][&stars=5,3] -> result: the tours of the route
//       (of those hotel stars),
//       each priced for one person for the stay's nights (its hotel's page on this server), with the star filter they offer; when none, an error
//       that says why.
//   GET /api/v1/tour/packages?key=<tour key>&from=&to=&rooms=&page=<1..>[&sort=price_asc|max_service|best_provider][&translines=<line>,..]
//       -> result: {availableSearch, totalPages, pdpItems}: each provider's package of the tour for the stay, priced
//       for one person and for the rooms' passengers, with its way there and back and the other providers' offers
//       (its buy box), of the lines asked for, with the lines (the filter) they offer; PACKAGES_PAGE a page.
//   GET /api/v1/tour/details?searchKey=<the packages' key>&id=<a package's id> -> result: the package for that
//       search: its price for the passengers, the hotel's rooms (with the hotel's board), the transports, the
//       provider's cancellation rules and transfer (services), and the tour's documents.
//   POST /api/v1/tour/basket?searchKey=<the packages' key>, body {providerItemIds: [a package's id], passengers:
//       [{flightAgeType (Adult, Child, Infant), name, lastName, namePersian, lastNamePersian, ...}]} -> result {basketId}:
//       the package for the search's passengers; refused unless the passengers are the search's rooms' adults and children.
//   POST /api/v1/coordinator/basket/{basketId}/checkout (a tour's basket) -> result {orderId}: the coordinator's order
//       {orderId, originCityName, destinationCityName, tourTitle, hotel, totalPrice, paidAmount}, New with the payments.
// Read from data/tours.json.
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
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TourHandler implements HttpHandler {

    private static final String AVAILABLE = "/api/v1/tour/available";
    private static final int PACKAGES_PAGE = 10;

    private final JsonObject data = SeedData.read("tours.json");
    private final Map<String, Map<String, String>> searches = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> baskets = new ConcurrentHashMap<>();
    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;

    public TourHandler(CoordinatorOrderHandler coordinator, PaymentHandler payments) {
        this.coordinator = coordinator;
        this.payments = payments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/api/v1/tour/landing/?")) {
            if (Http.method(exchange, "GET")) {
                landing(exchange);
            }
        } else if (path.matches("/api/v1/tour/places/suggested/?")) {
            if (Http.method(exchange, "GET")) {
                places(exchange, Http.query(exchange));
            }
        } else if (path.matches(AVAILABLE + "/?")) {
            if (Http.method(exchange, "POST")) {
                search(exchange, Http.query(exchange));
            }
        } else if (path.matches("/api/v1/tour/packages/?")) {
            if (Http.method(exchange, "GET")) {
                packages(exchange, Http.query(exchange));
            }
        } else if (path.matches("/api/v1/tour/details/?")) {
            if (Http.method(exchange, "GET")) {
                details(exchange, Http.query(exchange));
            }
        } else if (path.matches("/api/v1/tour/basket/?")) {
            if (Http.method(exchange, "POST")) {
                basket(exchange, Http.query(exchange), Http.body(exchange));
            }
        } else if (path.matches("/api/v1/coordinator/basket/[^/]+/checkout/?")) {
            if (Http.method(exchange, "POST")) {
                checkout(exchange, path.split("/")[5]);
            }
        } else if (path.startsWith(AVAILABLE + "/")) {
            if (Http.method(exchange, "GET")) {
                available(exchange, path.substring(AVAILABLE.length() + 1), Http.query(exchange));
            }
        } else {
            Http.error(exchange, 404, "no tour call at " + path);
        }
    }

    private void landing(HttpExchange exchange) throws IOException {
        Map<String, JsonObject> places = new TreeMap<>();
        for (JsonElement place : data.getAsJsonArray("places")) {
            places.put(place.getAsJsonObject().get("id").getAsString(), place.getAsJsonObject());
        }
        List<JsonObject> tours = new ArrayList<>();
        data.getAsJsonArray("tours").forEach(tour -> tours.add(tour.getAsJsonObject()));
        tours.sort(Comparator.comparingInt((JsonObject t) -> t.get("views").getAsInt()).reversed());
        JsonArray items = new JsonArray();
        Map<String, Integer> fromOrigin = new TreeMap<>();
        Map<Boolean, String> categoryImage = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject tour : tours) {
            JsonObject origin = places.get(tour.get("origin").getAsString());
            JsonObject destination = places.get(tour.get("destination").getAsString());
            String image = Http.origin(exchange) + tour.getAsJsonObject("hotel").get("imageURL").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("title", tour.getAsJsonObject("hotel").get("name").getAsString());
            item.addProperty("subtitle", origin.get("name").getAsString() + " - " + destination.get("name").getAsString());
            item.addProperty("imageUrl", image);
            item.addProperty("price", tour.get("nightPrice").getAsLong());
            item.addProperty("link", Http.origin(exchange) + "/tour/" + tour.get("key").getAsString());
            items.add(item);
            fromOrigin.merge(origin.get("id").getAsString(), 1, Integer::sum);
            categoryImage.putIfAbsent(destination.get("isDomestic").getAsBoolean(), image);
        }
        JsonArray details = new JsonArray();
        fromOrigin.forEach((id, count) -> {
            JsonObject detail = new JsonObject();
            detail.addProperty("title", "تورهای " + places.get(id).get("name").getAsString());
            detail.addProperty("count", count);
            detail.addProperty("link", Http.origin(exchange) + "/tour/from/" + places.get(id).get("domainCode").getAsString());
            details.add(detail);
        });
        JsonArray categories = new JsonArray();
        categoryImage.forEach((domestic, image) -> {
            JsonObject category = new JsonObject();
            category.addProperty("title", domestic ? "تورهای داخلی" : "تورهای خارجی");
            category.addProperty("imageUrl", image);
            category.addProperty("link", Http.origin(exchange) + (domestic ? "/tour/domestic" : "/tour/foreign"));
            categories.add(category);
        });
        JsonObject result = new JsonObject();
        result.add("tourItems", items);
        result.add("tourDetails", details);
        result.add("categories", categories);
        Http.ok(exchange, result);
    }

    private void places(HttpExchange exchange, Map<String, String> query) throws IOException {
        String from = query.getOrDefault("cityId", "");
        String keyword = query.getOrDefault("keyword", "");
        String domestic = query.getOrDefault("isDomestic", "");
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            String id = place.get("id").getAsString();
            boolean toured = false;
            for (JsonElement tour : data.getAsJsonArray("tours")) {
                JsonObject t = tour.getAsJsonObject();
                toured |= from.isEmpty() ? t.get("origin").getAsString().equals(id)
                        : t.get("origin").getAsString().equals(from) && t.get("destination").getAsString().equals(id);
            }
            if (toured && place.get("name").getAsString().contains(keyword)
                    && (domestic.isEmpty() || place.get("isDomestic").getAsString().equals(domestic))) {
                found.add(place);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("title", from.isEmpty() ? "مبداهای تور" : "مقصدهای تور");
        group.add("places", found);
        JsonArray result = new JsonArray();
        result.add(group);
        Http.ok(exchange, result);
    }

    private void search(HttpExchange exchange, Map<String, String> query) throws IOException {
        long nights;
        try {
            nights = ChronoUnit.DAYS.between(LocalDate.parse(query.getOrDefault("from", "")), LocalDate.parse(query.getOrDefault("to", "")));
        } catch (DateTimeParseException e) {
            nights = 0;
        }
        if (nights < 1) {
            Http.refused(exchange, "تاریخ برگشت باید بعد از تاریخ رفت باشد");
            return;
        }
        for (String room : query.getOrDefault("rooms", "").split("_")) {
            if (!room.split(",")[0].matches("[1-9][0-9]*")) {
                Http.refused(exchange, "هر اتاق دست‌کم یک بزرگسال دارد");
                return;
            }
        }
        String key = UUID.randomUUID().toString();
        searches.put(key, query);
        JsonObject availableSearch = new JsonObject();
        availableSearch.addProperty("searchKey", key);
        JsonObject result = new JsonObject();
        result.add("availableSearch", availableSearch);
        Http.ok(exchange, result);
    }

    private void available(HttpExchange exchange, String key, Map<String, String> query) throws IOException {
        String sort = query.get("sort");
        List<String> checked = List.of(query.getOrDefault("stars", "").split(","));
        Map<String, String> search = searches.get(key);
        if (search == null) {
            Http.error(exchange, 404, "جستجوی تور پیدا نشد");
            return;
        }
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("from")), LocalDate.parse(search.get("to")));
        List<JsonObject> tours = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("tours")) {
            JsonObject tour = element.getAsJsonObject();
            if (tour.get("origin").getAsString().equals(search.get("origin"))
                    && tour.get("destination").getAsString().equals(search.get("destination"))) {
                tours.add(tour);
            }
        }
        if ("price_asc".equals(sort)) {
            tours.sort(Comparator.comparingLong(t -> t.get("nightPrice").getAsLong()));
        } else if ("max_view".equals(sort)) {
            tours.sort(Comparator.comparingInt((JsonObject t) -> t.get("views").getAsInt()).reversed());
        } else if ("best_hotel".equals(sort)) {
            tours.sort(Comparator.comparingDouble((JsonObject t) -> t.getAsJsonObject("hotel").get("score").getAsDouble()).reversed());
        }
        JsonArray items = new JsonArray();
        Map<Integer, Long> cheapestByStar = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject tour : tours) {
            long personPrice = tour.get("nightPrice").getAsLong() * nights;
            cheapestByStar.merge(tour.getAsJsonObject("hotel").get("star").getAsInt(), personPrice, Math::min);
            if (query.containsKey("stars") && !checked.contains(tour.getAsJsonObject("hotel").get("star").getAsString())) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("key", tour.get("key").getAsString());
            item.addProperty("personPrice", personPrice);
            JsonObject hotel = tour.getAsJsonObject("hotel").deepCopy();
            hotel.addProperty("absoluteDetailURL", Http.origin(exchange) + hotel.get("absoluteDetailURL").getAsString());
            JsonArray hotels = new JsonArray();
            hotels.add(hotel);
            item.add("hotels", hotels);
            items.add(item);
        }
        JsonArray stars = new JsonArray();
        cheapestByStar.forEach((star, min) -> {
            JsonObject filter = new JsonObject();
            filter.addProperty("id", String.valueOf(star));
            filter.addProperty("val", star + " ستاره");
            filter.addProperty("min", min);
            filter.addProperty("icon", "");
            stars.add(filter);
        });
        JsonObject filters = new JsonObject();
        filters.add("stars", stars);
        JsonObject result = new JsonObject();
        result.addProperty("from", search.get("from"));
        result.addProperty("to", search.get("to"));
        result.addProperty("hasResult", items.size() > 0);
        result.addProperty("isFinished", true);
        result.addProperty("filteredResultCount", items.size());
        result.addProperty("totalResultCount", items.size());
        result.addProperty("resultExpirationSeconds", 900);
        result.add("plpItems", items);
        result.add("plpFilter", filters);
        if (items.size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "NoResult");
            error.addProperty("errorMessage", "برای این مسیر توری برگزار نمی‌شود");
            result.add("error", error);
        }
        Http.ok(exchange, result);
    }

    private void packages(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject tour = null;
        for (JsonElement element : data.getAsJsonArray("tours")) {
            if (element.getAsJsonObject().get("key").getAsString().equals(query.get("key"))) {
                tour = element.getAsJsonObject();
            }
        }
        if (tour == null) {
            Http.error(exchange, 404, "تور پیدا نشد");
            return;
        }
        long nights;
        try {
            nights = ChronoUnit.DAYS.between(LocalDate.parse(query.getOrDefault("from", "")), LocalDate.parse(query.getOrDefault("to", "")));
        } catch (DateTimeParseException e) {
            nights = 0;
        }
        if (nights < 1) {
            Http.refused(exchange, "تاریخ برگشت باید بعد از تاریخ رفت باشد");
            return;
        }
        int passengers = 0;
        for (String room : query.getOrDefault("rooms", "").split("_")) {
            String[] counts = room.split(",");
            passengers += (counts[0].matches("[0-9]+") ? Integer.parseInt(counts[0]) : 0) + counts.length - 1;
        }
        List<JsonObject> providers = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("providers")) {
            providers.add(element.getAsJsonObject());
        }
        String sort = query.get("sort");
        if ("price_asc".equals(sort)) {
            providers.sort(Comparator.comparingInt(p -> p.get("priceFactor").getAsInt()));
        } else if ("max_service".equals(sort)) {
            providers.sort(Comparator.comparingInt((JsonObject p) -> p.get("services").getAsInt()).reversed());
        } else if ("best_provider".equals(sort)) {
            providers.sort(Comparator.comparingDouble((JsonObject p) -> p.get("score").getAsDouble()).reversed());
        }
        int page = query.getOrDefault("page", "1").matches("[1-9][0-9]*") ? Integer.parseInt(query.get("page")) : 1;
        String origin = placeName(tour.get("origin").getAsInt());
        String destination = placeName(tour.get("destination").getAsInt());
        int typeId = List.of("Flight", "Train", "Bus").indexOf(tour.get("transport").getAsString()) + 1;
        List<String> lines = List.of(query.getOrDefault("translines", "").split(","));
        Map<String, Long> cheapestByLine = new TreeMap<>();
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject provider : new ArrayList<>(providers)) {
            String line = line(typeId, provider);
            long personPrice = tour.get("nightPrice").getAsLong() * nights * provider.get("priceFactor").getAsInt() / 100;
            String key = tour.get("key").getAsString() + ":" + provider.get("id").getAsString();
            JsonObject seller = new JsonObject();
            seller.addProperty("id", provider.get("id").getAsString());
            seller.addProperty("name", provider.get("name").getAsString());
            seller.addProperty("satisfactionScore", provider.get("score").getAsDouble());
            JsonArray transports = new JsonArray();
            transports.add(transport("1", typeId, provider, origin, destination, query.get("from") + " " + provider.get("outTime").getAsString()));
            transports.add(transport("2", typeId, provider, destination, origin, query.get("to") + " " + provider.get("backTime").getAsString()));
            JsonObject option = new JsonObject();
            option.addProperty("id", key);
            option.addProperty("key", key);
            option.addProperty("personPrice", personPrice);
            option.addProperty("totalPrice", personPrice * passengers);
            option.addProperty("currency", "IRR");
            option.add("provider", seller);
            option.add("transports", transports);
            cheapestByLine.merge(line, personPrice, Math::min);
            if (query.containsKey("translines") && !lines.contains(line)) {
                providers.remove(provider);
                continue;
            }
            offers.add(option);
        }
        JsonArray translines = new JsonArray();
        cheapestByLine.forEach((line, min) -> {
            JsonObject filter = new JsonObject();
            filter.addProperty("id", line);
            filter.addProperty("val", line);
            filter.addProperty("min", String.valueOf(min));
            filter.addProperty("icon", "");
            translines.add(filter);
        });
        JsonObject pdpFilter = new JsonObject();
        pdpFilter.add("translines", translines);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PACKAGES_PAGE; i < Math.min(page * PACKAGES_PAGE, providers.size()); i++) {
            JsonObject own = offers.get(i);
            JsonObject option = own.deepCopy();
            String key = option.get("key").getAsString();
            JsonArray others = new JsonArray();
            offers.stream().filter(other -> other != own).forEach(others::add);
            option.add("buyboxSaleOptions", others);
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject hotel = new JsonObject();
            for (Map.Entry<String, JsonElement> field : tour.getAsJsonObject("hotel").entrySet()) {
                hotel.addProperty(field.getKey(), field.getValue().getAsString());
            }
            JsonArray hotels = new JsonArray();
            hotels.add(hotel);
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("competingProviders", String.valueOf(providers.size()));
            item.addProperty("saleOptionsCount", "1");
            item.add("hotels", hotels);
            item.add("saleOptions", options);
            items.add(item);
        }
        String searchKey = UUID.randomUUID().toString();
        searches.put(searchKey, query);
        JsonObject availableSearch = new JsonObject();
        availableSearch.addProperty("searchKey", searchKey);
        JsonObject result = new JsonObject();
        result.add("availableSearch", availableSearch);
        result.addProperty("totalPages", (providers.size() + PACKAGES_PAGE - 1) / PACKAGES_PAGE);
        result.addProperty("hasResult", items.size() > 0);
        result.addProperty("isFinished", true);
        result.addProperty("filteredResultCount", providers.size());
        result.addProperty("totalResultCount", providers.size());
        result.add("pdpItems", items);
        result.add("pdpFilter", pdpFilter);
        Http.ok(exchange, result);
    }

    private static JsonObject transport(String index, int typeId, JsonObject provider, String from, String to, String time) {
        JsonObject transport = new JsonObject();
        transport.addProperty("index", index);
        transport.addProperty("key", provider.get("id").getAsString() + ":" + index);
        transport.addProperty("typeId", typeId);
        transport.addProperty("departureCity", from);
        transport.addProperty("arrivalCity", to);
        transport.addProperty("departureTime", time);
        transport.addProperty("transportLine", line(typeId, provider));
        return transport;
    }

    /** The line a leg travels by: the train's, the bus company's, else the provider's airline. */
    private static String line(int typeId, JsonObject provider) {
        return typeId == 2 ? "رجا" : typeId == 3 ? "سیروسفر" : provider.get("airline").getAsString();
    }

    private String placeName(int id) {
        for (JsonElement element : data.getAsJsonArray("places")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The tour and provider of a package (tourKey:providerId) of a search, or null when the search has no such package. */
    private JsonObject[] pack(Map<String, String> search, String packageId) {
        String[] id = packageId.split(":");
        JsonObject tour = null;
        JsonObject provider = null;
        for (JsonElement element : data.getAsJsonArray("tours")) {
            if (element.getAsJsonObject().get("key").getAsString().equals(id[0])) tour = element.getAsJsonObject();
        }
        for (JsonElement element : data.getAsJsonArray("providers")) {
            if (id.length > 1 && element.getAsJsonObject().get("id").getAsString().equals(id[1])) provider = element.getAsJsonObject();
        }
        return search == null || !search.containsKey("key") || tour == null || provider == null || !id[0].equals(search.get("key"))
                ? null : new JsonObject[]{tour, provider};
    }

    private void basket(HttpExchange exchange, Map<String, String> query, JsonObject body) throws IOException {
        Map<String, String> search = searches.get(query.getOrDefault("searchKey", ""));
        JsonArray ids = body != null && body.has("providerItemIds") ? body.getAsJsonArray("providerItemIds") : new JsonArray();
        JsonObject[] pack = ids.size() == 1 ? pack(search, ids.get(0).getAsString()) : null;
        if (pack == null) {
            Http.refused(exchange, "بسته‌ی تور پیدا نشد");
            return;
        }
        JsonArray passengers = body.has("passengers") ? body.getAsJsonArray("passengers") : new JsonArray();
        int adults = 0, children = 0, adultPassengers = 0;
        for (String room : search.get("rooms").split("_")) {
            String[] counts = room.split(",");
            adults += counts[0].matches("[0-9]+") ? Integer.parseInt(counts[0]) : 0;
            children += counts.length - 1;
        }
        for (JsonElement passenger : passengers) {
            if ("Adult".equals(passenger.getAsJsonObject().get("flightAgeType").getAsString())) adultPassengers++;
        }
        if (adultPassengers != adults || passengers.size() != adults + children) {
            Http.refused(exchange, "مسافران باید " + adults + " بزرگسال و " + children + " کودک اتاق‌های این تور باشند");
            return;
        }
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("from")), LocalDate.parse(search.get("to")));
        JsonObject hotel = pack[0].getAsJsonObject("hotel");
        JsonObject basket = new JsonObject();
        basket.addProperty("originCityName", placeName(pack[0].get("origin").getAsInt()));
        basket.addProperty("destinationCityName", placeName(pack[0].get("destination").getAsInt()));
        basket.addProperty("tourTitle", "تور " + placeName(pack[0].get("destination").getAsInt()) + "، " + pack[1].get("name").getAsString());
        basket.addProperty("hotel", hotel.get("name").getAsString() + "، " + nights + " شب");
        basket.addProperty("totalPrice", pack[0].get("nightPrice").getAsLong() * nights * pack[1].get("priceFactor").getAsInt() / 100 * passengers.size());
        basket.add("passengers", passengers);
        String id = UUID.randomUUID().toString();
        baskets.put(id, basket);
        coordinator.placeBasket(id, this);
        JsonObject result = new JsonObject();
        result.addProperty("basketId", id);
        Http.ok(exchange, result);
    }

    private void checkout(HttpExchange exchange, String basketId) throws IOException {
        JsonObject basket = baskets.remove(basketId);
        if (basket == null) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        long orderId = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000L);
        JsonObject order = basket.deepCopy();
        order.addProperty("id", String.valueOf(orderId));
        order.addProperty("orderId", orderId);
        order.add("paidAmount", basket.get("totalPrice"));
        order.addProperty("discountUsed", false);
        coordinator.place(order, this);
        payments.addOrder(String.valueOf(orderId), basket.get("totalPrice").getAsLong(), 6);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", String.valueOf(orderId));
        Http.ok(exchange, result);
    }

    private void details(HttpExchange exchange, Map<String, String> query) throws IOException {
        Map<String, String> search = searches.get(query.getOrDefault("searchKey", ""));
        JsonObject[] pack = pack(search, query.getOrDefault("id", ""));
        if (pack == null) {
            Http.error(exchange, 404, "بسته‌ی تور پیدا نشد");
            return;
        }
        JsonObject tour = pack[0];
        JsonObject provider = pack[1];
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(search.get("from")), LocalDate.parse(search.get("to")));
        long personPrice = tour.get("nightPrice").getAsLong() * nights * provider.get("priceFactor").getAsInt() / 100;
        JsonObject hotel = tour.getAsJsonObject("hotel");
        JsonArray roomDetails = new JsonArray();
        int passengers = 0;
        String[] rooms = search.getOrDefault("rooms", "").split("_");
        for (int i = 0; i < rooms.length; i++) {
            String[] counts = rooms[i].split(",");
            int adults = counts[0].matches("[0-9]+") ? Integer.parseInt(counts[0]) : 0;
            passengers += adults + counts.length - 1;
            JsonObject room = new JsonObject();
            room.addProperty("roomNo", i + 1);
            room.addProperty("name", adults + counts.length - 1 > 2 ? "سه تخته" : "دو تخته");
            room.add("board", hotel.get("board"));
            room.addProperty("adults", adults);
            room.addProperty("childs", counts.length - 1);
            room.addProperty("passengers", adults + counts.length - 1);
            room.addProperty("price", personPrice * (adults + counts.length - 1));
            roomDetails.add(room);
        }
        JsonObject stay = new JsonObject();
        stay.addProperty("hotel", hotel.get("name").getAsString());
        stay.addProperty("star", hotel.get("star").getAsString());
        stay.addProperty("city", hotel.get("city").getAsString());
        stay.addProperty("nights", nights);
        stay.addProperty("checkin", search.get("from"));
        stay.addProperty("checkout", search.get("to"));
        stay.add("roomDetails", roomDetails);
        JsonArray stays = new JsonArray();
        stays.add(stay);
        String origin = placeName(tour.get("origin").getAsInt());
        String destination = placeName(tour.get("destination").getAsInt());
        int typeId = List.of("Flight", "Train", "Bus").indexOf(tour.get("transport").getAsString()) + 1;
        JsonArray transports = new JsonArray();
        transports.add(transport("1", typeId, provider, origin, destination, search.get("from") + " " + provider.get("outTime").getAsString()));
        transports.add(transport("2", typeId, provider, destination, origin, search.get("to") + " " + provider.get("backTime").getAsString()));
        JsonArray services = new JsonArray();
        if (provider.has("transfer")) {
            JsonObject service = new JsonObject();
            service.addProperty("city", destination);
            service.addProperty("fa", "ترانسفر");
            service.addProperty("desc", "از فرودگاه " + destination + " تا " + hotel.get("name").getAsString() + "، "
                    + provider.get("transfer").getAsString());
            services.add(service);
        }
        JsonObject cancellation = new JsonObject();
        cancellation.addProperty("title", "استرداد " + provider.get("name").getAsString());
        cancellation.add("cancellationDetailItems", provider.get("cancellation"));
        JsonArray cancellations = new JsonArray();
        cancellations.add(cancellation);
        JsonObject result = new JsonObject();
        result.addProperty("key", query.get("id"));
        result.addProperty("packageID", query.get("id"));
        result.addProperty("totalPrice", String.valueOf(personPrice * passengers));
        result.addProperty("currency", "IRR");
        result.addProperty("passengersCount", String.valueOf(passengers));
        result.addProperty("nights", String.valueOf(nights));
        result.add("rooms", stays);
        result.add("transports", transports);
        result.add("services", services);
        result.add("cancellations", cancellations);
        result.add("documents", tour.get("documents"));
        result.addProperty("hasResult", true);
        Http.ok(exchange, result);
    }
}

// The backend stand-in (part of stubs/server): the older version's domestic train search.
//   POST /api/v1/train/search {origin, destination, departureDate, returnDate, ticketType,
//       isExclusiveCompartment, passengerCount} -> {success, requestId}; refused for an unknown or
//       the same station both ways, a day in the past (dates yyyy-MM-dd or Persian yyyy/MM/dd) or
//       no passenger.
//   GET  /api/v1/train/search/{requestId} -> result: {isCompleted, departureTrains, returnTrains}:
//       each seeded train on the route's day (and on the way back for a return date), its fare the
//       train's plus 1,000,000 a station step apart; unknown id: 404.
//   POST /api/v1/train/packages (the same search) -> {success, requestId};
//   GET  /api/v1/train/packages/{requestId} -> result: {packages}: each seeded package with the
//       route's first train that has seats; booked by its id as a proposal id below, the package
//       takes that train out and the first with seats back after its nights, each passenger paying
//       its discounted price, and its invoice is also made out as kind train-package (with the hotel;
//       the total and paid amount also as startTime and endTime, where the app's checkout reads them).
//   GET  /api/v1/train/{trainId}/stations -> result: [{name, time}]: the stations the train
//       stops at between its route's ends, with the time it passes each; unknown: 404.
//   GET  /api/v1/train/{trainId}/foods -> result: {foods}: the seeded menu of a found train.
//   POST /api/v1/train/basket/passengers {proposalIds, exclusiveCompartments, passengers: [{firstName,
//       lastName, ageGroup, foodIds}]} -> result {orderId}: the basket (OlderBaskets makes out its
//       invoice) of found trains, each passenger paying each train's fare and the foods picked; an
//       unknown train, no passenger or more passengers than a train's seats: refused.
// Stations, trains, foods and packages are read from data/older-trains.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class TrainHandler implements HttpHandler {

    static final String[] PATHS = {"/api/v1/train/search", "/api/v1/train/packages", "/api/v1/train/"};

    private final JsonObject seed = SeedData.read("older-trains.json");
    private final JsonArray stations = seed.getAsJsonArray("stations");
    private final Map<String, JsonObject> searches = new LinkedHashMap<>();
    /** Every train a search found, by its id, for the booking calls. */
    private final Map<Long, JsonObject> trains = new LinkedHashMap<>();
    /** Every package a search found, by its id. */
    private final Map<String, JsonObject> packages = new LinkedHashMap<>();
    private final OlderBaskets baskets;

    public TrainHandler(OlderBaskets baskets) {
        this.baskets = baskets;
    }

    /** A train a search found, or null. */
    synchronized JsonObject train(long id) {
        return trains.get(id);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        if (path.equals("/api/v1/train/search") || path.equals("/api/v1/train/packages")) {
            if (Http.method(exchange, "POST"))
                search(exchange, Http.body(exchange), path.endsWith("packages"));
            return;
        }
        if (path.equals("/api/v1/train/basket/passengers")) {
            if (Http.method(exchange, "POST"))
                basket(exchange, Http.body(exchange));
            return;
        }
        if (!Http.method(exchange, "GET"))
            return;
        String[] part = path.substring("/api/v1/train/".length()).split("/");
        if (part.length == 2 && (part[0].equals("search") || part[0].equals("packages")) && searches.containsKey(part[1])) {
            JsonObject search = searches.get(part[1]);
            Http.ok(exchange, part[0].equals("search") ? trainsOf(search) : packagesOf(search));
        } else if (part.length == 2 && part[1].equals("stations") && stops(part[0]) != null) {
            Http.ok(exchange, stops(part[0]));
        } else if (part.length == 2 && part[1].equals("foods") && trains.values().stream().anyMatch(train -> train.get("trainId").getAsString().equals(part[0]))) {
            JsonObject menu = new JsonObject();
            menu.add("foods", seed.get("foods"));
            Http.ok(exchange, menu);
        } else {
            Http.error(exchange, 404, "no train call at " + path);
        }
    }

    private void search(HttpExchange exchange, JsonObject body, boolean packages) throws IOException {
        int from = body == null ? -1 : station(string(body, "origin"));
        int to = body == null ? -1 : station(string(body, "destination"));
        LocalDate day = body == null ? null : day(string(body, "departureDate"));
        String returnText = body == null ? null : string(body, "returnDate");
        LocalDate back = returnText == null || returnText.isEmpty() ? null : day(returnText);
        int passengers = body == null || !body.has("passengerCount") ? 0 : body.get("passengerCount").getAsInt();
        if (from < 0 || to < 0 || from == to || day == null || day.isBefore(LocalDate.now()) || passengers < 1
                || (back != null && back.isBefore(day))) {
            Http.refused(exchange, "\u062c\u0633\u062a\u062c\u0648 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return;
        }
        String id = UUID.randomUUID().toString();
        JsonObject search = new JsonObject();
        search.addProperty("from", from);
        search.addProperty("to", to);
        search.addProperty("day", day.toString());
        search.addProperty("back", back == null ? null : back.toString());
        searches.put(id, search);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("requestId", id);
        Http.json(exchange, 200, reply);
    }

    private void basket(HttpExchange exchange, JsonObject body) throws IOException {
        JsonArray legs = new JsonArray();
        JsonObject trip = null;
        int found = 0;
        if (body != null && body.has("proposalIds"))
            for (JsonElement id : body.getAsJsonArray("proposalIds"))
                if (id.getAsString().matches("\\d+") && trains.containsKey(Long.parseLong(id.getAsString()))) {
                    legs.add(trains.get(Long.parseLong(id.getAsString())));
                    found++;
                } else if (packages.containsKey(id.getAsString()) && (trip = packages.get(id.getAsString())) != null) {
                    JsonObject out = trip.getAsJsonObject("train");
                    legs.add(out);
                    for (JsonElement back : route(station(out.get("Destination").getAsString()), station(out.get("Origin").getAsString()),
                            LocalDate.parse(out.get("DepartureDate").getAsString()).plusDays(trip.get("nights").getAsInt())))
                        if (legs.size() == 1 && back.getAsJsonObject().get("remainingSeats").getAsInt() > 0)
                            legs.add(back);
                    found++;
                }
        JsonArray passengers = body != null && body.has("passengers") && body.get("passengers").isJsonArray() ? body.getAsJsonArray("passengers") : new JsonArray();
        if (found == 0 || found != body.getAsJsonArray("proposalIds").size() || passengers.size() == 0) {
            Http.refused(exchange, "\u0642\u0637\u0627\u0631 \u06cc\u0627 \u0645\u0633\u0627\u0641\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
            return;
        }
        for (JsonElement leg : legs)
            if (passengers.size() > leg.getAsJsonObject().get("remainingSeats").getAsInt()) {
                Http.refused(exchange, "\u0638\u0631\u0641\u06cc\u062a \u0642\u0637\u0627\u0631 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.");
                return;
            }
        JsonArray items = new JsonArray(), segments = new JsonArray(), people = new JsonArray(), invoicePeople = new JsonArray();
        long total = 0;
        for (JsonElement element : passengers) {
            JsonObject passenger = element.getAsJsonObject();
            long price = trip == null ? 0 : trip.get("discountedPrice").getAsLong();
            for (JsonElement leg : trip == null ? legs : new JsonArray())
                price += leg.getAsJsonObject().get("price").getAsLong();
            if (passenger.has("foodIds") && passenger.get("foodIds").isJsonArray())
                for (JsonElement food : passenger.getAsJsonArray("foodIds"))
                    for (JsonElement menu : seed.getAsJsonArray("foods"))
                        if (!food.isJsonNull() && menu.getAsJsonObject().get("id").getAsInt() == food.getAsInt())
                            price += menu.getAsJsonObject().get("price").getAsLong();
            total += price;
            JsonObject person = new JsonObject();
            person.add("name", passenger.get("firstName"));
            person.add("lastName", passenger.get("lastName"));
            people.add(person);
            JsonObject line = new JsonObject();
            line.add("firstName", passenger.get("firstName"));
            line.add("lastName", passenger.get("lastName"));
            line.add("ageType", passenger.get("ageGroup"));
            line.addProperty("price", price);
            invoicePeople.add(line);
        }
        for (int i = 0; i < legs.size(); i++) {
            JsonObject train = legs.get(i).getAsJsonObject();
            String leave = train.get("DepartureDate").getAsString() + "T" + train.get("DepartureTime").getAsString() + ":00";
            JsonObject detail = new JsonObject();
            detail.add("flightNumber", train.get("TrainNumber"));
            detail.addProperty("departureDateTime", leave);
            detail.add("arrivalDateTime", train.get("arrivalDateTime"));
            JsonObject item = detail.deepCopy();
            item.add("originCityName", train.get("OriginName"));
            item.add("destinationCityName", train.get("DestinationName"));
            JsonArray details = new JsonArray();
            details.add(detail);
            item.add("flightDetails", details);
            items.add(item);
            JsonObject seat = new JsonObject();
            seat.add("providerName", train.get("trainName"));
            seat.add("trainNumber", train.get("TrainNumber"));
            seat.addProperty("wagonNumber", String.valueOf(1 + i));
            seat.addProperty("compartmentNumber", 1 + (int) (train.get("id").getAsLong() % 7));
            seat.add("salonName", train.get("WagonName"));
            JsonArray seats = new JsonArray();
            seats.add(seat);
            JsonObject both = new JsonObject();
            both.add(i == 0 ? "departureTrains" : "returnTrains", seats);
            both.add(i == 0 ? "returnTrains" : "departureTrains", new JsonArray());
            JsonObject segment = item.deepCopy();
            segment.remove("flightDetails");
            segment.add("trains", both);
            segments.add(segment);
        }
        JsonObject invoice = new JsonObject();
        invoice.add("segments", segments);
        invoice.add("passengers", invoicePeople);
        invoice.addProperty("totalPrice", total);
        invoice.addProperty("paidAmount", total);
        JsonObject invoices = new JsonObject();
        invoices.add("train", invoice);
        if (trip != null) {
            JsonObject out = legs.get(0).getAsJsonObject(), back = legs.get(legs.size() - 1).getAsJsonObject();
            JsonObject hotel = new JsonObject();
            hotel.add("name", trip.get("hotelName"));
            hotel.add("rating", trip.get("rating"));
            hotel.add("checkIn", out.get("DepartureDate"));
            hotel.add("checkOut", back.get("DepartureDate"));
            hotel.add("nightCount", trip.get("nights"));
            hotel.addProperty("roomCount", (passengers.size() + 1) / 2);
            JsonObject both = invoice.deepCopy();
            both.add("hotel", hotel);
            // the app's checkout reads this invoice's total and paid amount from startTime and endTime
            both.addProperty("startTime", total);
            both.addProperty("endTime", total);
            invoices.add("train-package", both);
        }
        JsonObject order = new JsonObject();
        order.add("items", items);
        order.add("passengers", people);
        order.addProperty("totalPrice", total);
        order.add("invoices", invoices);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Long.parseLong(baskets.add(order, 2)));
        Http.ok(exchange, result);
    }

    private JsonObject trainsOf(JsonObject search) {
        int from = search.get("from").getAsInt(), to = search.get("to").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("isCompleted", true);
        result.add("departureTrains", route(from, to, LocalDate.parse(search.get("day").getAsString())));
        result.add("returnTrains", search.get("back").isJsonNull() ? new JsonArray()
                : route(to, from, LocalDate.parse(search.get("back").getAsString())));
        return result;
    }

    private JsonArray route(int from, int to, LocalDate day) {
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("trains"))
            found.add(train(element.getAsJsonObject(), from, to, day));
        return found;
    }

    private JsonObject train(JsonObject seeded, int from, int to, LocalDate day) {
        JsonObject origin = stations.get(from).getAsJsonObject(), destination = stations.get(to).getAsJsonObject();
        int steps = Math.abs(from - to);
        long fare = seeded.get("fare").getAsLong() + 1_000_000L * steps;
        LocalTime leave = LocalTime.parse(seeded.get("leave").getAsString());
        LocalTime arrive = leave.plusMinutes((long) seeded.get("minutes").getAsInt() * steps);
        long id = Long.parseLong(seeded.get("number").getAsString() + (from * 10 + to)) * 100_000_000L
                + Long.parseLong(day.toString().replace("-", ""));
        int seats = seeded.get("seats").getAsInt();
        JsonObject train = new JsonObject();
        train.addProperty("id", id);
        train.addProperty("trainId", (int) (id % 1_000_000_007L));
        train.add("TrainNumber", seeded.get("number"));
        train.add("trainName", seeded.get("name"));
        train.addProperty("Owner", seeded.get("owner").getAsString());
        train.add("WagonName", seeded.get("wagon"));
        train.addProperty("WagonType", seeded.get("compartment").getAsString());
        train.addProperty("CompartmentCapacity", seeded.get("compartment").getAsString());
        train.add("IsCompartment", seeded.get("isCompartment"));
        train.add("Media", seeded.get("media"));
        train.add("AirCondition", seeded.get("airCondition"));
        train.add("Origin", origin.get("code"));
        train.add("Destination", destination.get("code"));
        train.add("OriginName", origin.get("name"));
        train.add("DestinationName", destination.get("name"));
        train.addProperty("DepartureDate", day.toString());
        train.addProperty("MoveDate", day.toString());
        train.addProperty("DeparturePersian", OlderFlightHandler.persian(day));
        train.addProperty("DepartureTime", leave.toString());
        train.addProperty("TimeOfArrival", arrive.toString());
        train.addProperty("arrivalDateTime", day.atTime(leave).plusMinutes((long) seeded.get("minutes").getAsInt() * steps).toString());
        train.addProperty("Cost", String.valueOf(fare));
        train.addProperty("FullPrice", String.valueOf(fare));
        train.addProperty("price", fare);
        train.addProperty("Count", String.valueOf(seats));
        train.addProperty("remainingSeats", seats);
        train.addProperty("minPassengers", 1);
        train.addProperty("maxPassengers", 9);
        train.addProperty("Degree", "1");
        train.addProperty("ServiceType", "1");
        train.addProperty("RateCode", "1");
        train.addProperty("UniqueKey", String.valueOf(id));
        trains.put(id, train);
        return train;
    }

    private JsonObject packagesOf(JsonObject search) {
        JsonArray list = new JsonArray();
        JsonObject first = null;
        for (JsonElement train : route(search.get("from").getAsInt(), search.get("to").getAsInt(), LocalDate.parse(search.get("day").getAsString())))
            if (first == null && train.getAsJsonObject().get("remainingSeats").getAsInt() > 0)
                first = train.getAsJsonObject();
        int n = 1;
        for (JsonElement element : seed.getAsJsonArray("packages")) {
            if (first == null)
                break;
            JsonObject seeded = element.getAsJsonObject();
            long price = seeded.get("price").getAsLong() + first.get("price").getAsLong();
            JsonObject item = new JsonObject();
            item.addProperty("id", first.get("id").getAsString() + "-" + n++);
            item.add("title", seeded.get("title"));
            item.add("hotelName", seeded.get("hotelName"));
            item.add("nights", seeded.get("nights"));
            item.addProperty("price", price);
            item.addProperty("discountedPrice", price * (100 - seeded.get("discount").getAsInt()) / 100);
            item.add("remainingSeats", first.get("remainingSeats"));
            item.add("train", first);
            item.add("rating", seeded.get("rating"));
            packages.put(item.get("id").getAsString(), item);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("packages", list);
        return result;
    }

    /** The stops of a found train (by its id), or null. */
    private JsonArray stops(String trainId) {
        for (JsonObject train : trains.values()) {
            if (!train.get("trainId").getAsString().equals(trainId))
                continue;
            String number = train.get("TrainNumber").getAsString();
            int from = station(train.get("Origin").getAsString()), to = station(train.get("Destination").getAsString());
            LocalTime time = LocalTime.parse(train.get("DepartureTime").getAsString());
            long minutes = 0;
            for (JsonElement element : seed.getAsJsonArray("trains"))
                if (element.getAsJsonObject().get("number").getAsString().equals(number))
                    minutes = element.getAsJsonObject().get("minutes").getAsLong();
            JsonArray stops = new JsonArray();
            for (int i = from, step = 0; ; i += Integer.signum(to - from), step++) {
                JsonObject stop = new JsonObject();
                stop.add("name", stations.get(i).getAsJsonObject().get("name"));
                stop.addProperty("time", time.plusMinutes(minutes * step).toString());
                stops.add(stop);
                if (i == to)
                    break;
            }
            return stops;
        }
        return null;
    }

    private int station(String code) {
        for (int i = 0; i < stations.size(); i++)
            if (stations.get(i).getAsJsonObject().get("code").getAsString().equals(code))
                return i;
        return -1;
    }

    /** A day written yyyy-MM-dd (Gregorian) or yyyy/MM/dd (Persian), or null. */
    static LocalDate day(String text) {
        try {
            String[] part = text.replace('-', '/').split("/");
            int y = Integer.parseInt(part[0]), m = Integer.parseInt(part[1]), d = Integer.parseInt(part[2].split("\\D")[0]);
            return y < 1700 ? OlderFlightHandler.gregorian(y, m, d) : LocalDate.of(y, m, d);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}

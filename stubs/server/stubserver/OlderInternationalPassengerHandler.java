// The backend stand-in (part of stubs/server): the older version's international flight basket.
//   POST /api/v1/international-flight/passengers {proposalIds, passengers: [{title, firstName, lastName,
//        firstNamePersian, lastNamePersian, birthDate, paxType (Adult, Child,
//        Infant), passport: {number}}]} -> result {orderId, id (the same, as the program reads it)}: the basket (OlderBaskets makes out its
//        invoice) of the found proposal, each passenger paying its price by age (child 3/4, infant
//        1/10 of an adult's); an unknown proposal, no adult, a passenger with no passport or more
//        passengers than its seats: refused. The program's bookings (POST /api/v1/international-flights/passengers)
//        come here too, on the program's proposals (an adult's price under paxType 0).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class OlderInternationalPassengerHandler implements HttpHandler {

    private final InternationalFlightHandler flights;
    private final OlderBaskets baskets;

    public OlderInternationalPassengerHandler(InternationalFlightHandler flights, OlderBaskets baskets) {
        this.flights = flights;
        this.baskets = baskets;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST"))
            return;
        JsonObject body = Http.body(exchange);
        JsonArray ids = body == null || !body.has("proposalIds") ? new JsonArray() : body.getAsJsonArray("proposalIds");
        JsonObject proposal = ids.size() == 1 ? flights.proposal(ids.get(0).getAsString()) : null;
        JsonArray passengers = body == null || !body.has("passengers") ? new JsonArray() : body.getAsJsonArray("passengers");
        boolean adult = false, passports = true;
        for (JsonElement passenger : passengers) {
            adult |= "Adult".equals(TrainHandler.string(passenger.getAsJsonObject(), "paxType"));
            JsonElement passport = passenger.getAsJsonObject().get("passport");
            passports &= passport != null && passport.isJsonObject() && TrainHandler.string(passport.getAsJsonObject(), "number") != null;
        }
        if (proposal == null || !adult || !passports || passengers.size() > proposal.get("seat").getAsInt()) {
            Http.refused(exchange, "\u067e\u0631\u0648\u0627\u0632 \u06cc\u0627 \u0645\u0633\u0627\u0641\u0631\u0627\u0646 \u067e\u0630\u06cc\u0631\u0641\u062a\u0647 \u0646\u06cc\u0633\u062a.");
            return;
        }
        long perAdult = 0;
        for (JsonElement price : proposal.getAsJsonArray("prices"))
            if (TrainHandler.string(price.getAsJsonObject(), "paxType") != null && price.getAsJsonObject().get("paxType").getAsString().matches("ADL|0"))
                perAdult = price.getAsJsonObject().get("perPassenger").getAsLong();
        long total = 0;
        JsonArray people = new JsonArray();
        for (JsonElement element : passengers) {
            JsonObject passenger = element.getAsJsonObject();
            String age = passenger.get("paxType").getAsString();
            long price = age.equals("Child") ? perAdult * 3 / 4 : age.equals("Infant") ? perAdult / 10 : perAdult;
            JsonObject person = new JsonObject();
            person.add("name", passenger.get("firstName"));
            person.add("lastName", passenger.get("lastName"));
            person.add("namePersian", passenger.get("firstNamePersian"));
            person.add("lastNamePersian", passenger.get("lastNamePersian"));
            person.add("birthdate", passenger.get("birthDate"));
            person.addProperty("flightAgeType", age);
            person.addProperty("totalPrice", price);
            people.add(person);
            total += price;
        }
        JsonArray items = new JsonArray();
        for (String leg : new String[]{"leavingFlightGroup", "returningFlightGroup"}) {
            if (!proposal.has(leg))
                continue;
            JsonObject group = proposal.getAsJsonObject(leg);
            JsonObject item = new JsonObject();
            item.add("origin", group.get("origin"));
            item.add("destination", group.get("destination"));
            item.add("originName", group.get("origin"));
            item.add("destinationName", group.get("destination"));
            item.add("originCityName", group.get("origin"));
            item.add("destinationCityName", group.get("destination"));
            item.add("airline", group.get("airlineName"));
            item.add("airlineCode", group.getAsJsonArray("flightDetails").get(0).getAsJsonObject().get("airlineCode"));
            item.add("departureDateTime", group.get("departureDateTime"));
            item.add("flightNumber", group.getAsJsonArray("flightDetails").get(0).getAsJsonObject().get("flightNumber"));
            item.addProperty("baggage", 30);
            item.add("flightDetails", group.get("flightDetails"));
            items.add(item);
        }
        JsonObject order = new JsonObject();
        order.add("items", items);
        order.add("passengers", people);
        order.addProperty("totalPrice", total);
        order.addProperty("discountUsed", false);
        order.add("invoices", new JsonObject());
        JsonObject result = new JsonObject();
        result.addProperty("orderId", Long.parseLong(baskets.add(order, 4)));
        result.add("id", result.get("orderId"));
        Http.ok(exchange, result);
    }
}

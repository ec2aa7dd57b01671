// The backend stand-in (part of stubs/server): the coordinator's orders and their tickets.
//   GET /api/v1/coordinator/order/{orderId} -> result: {id, items: [{originCityName,
//       destinationCityName, airlineCode, airlineName, flightDetails: [{airlineCode, airlineName,
//       flightNumber, departureDateTime, arrivalDateTime}]}], passengers}; 404 for an unknown order.
//   GET /api/v1/coordinator/order/{orderId}/tickets[/{kind}]?uunToken=&format=HTML|PDF -> the ticket
//       page (text/html) or file (application/pdf) of the order's legs (a train order's journeys) and
//       passengers; 401 unless uunToken is the token of the order's buyer (when the order names one); an
//       order with neither flight legs nor journeys: its area's ticket.
//   POST /api/v1/coordinator/order/{orderId}/pay, GET …/{orderId}/invoice/{kind} -> the call of the
//       area that placed the order.
// Orders are read from data/international-flights.json, and placed by other areas (place). A hotel
// order (data/hotel-orders.json: its hotel, room, dates and rooms' guests) is answered as the hotel
// booking's reply {id, totalPrice, paidAmount, discountAmount, notificationCellphoneNumber, details:
// {status, orderId, price, detail: {hotelId, checkIn, checkOut, stayNo, mealPlan, nonRefundable, rooms:
// [{roomName, passengers}], hotel: {name, city, country, state, star, score, address, checkinTime,
// checkoutTime, instruction, mandatoryFee}, perNightPrice}}}, priced from data/hotels.json: the
// room's price a night x nights x rooms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CoordinatorOrderHandler implements HttpHandler {

    private static final String ORDER = "/api/v1/coordinator/order/";

    private final JsonObject seed = SeedData.read("international-flights.json");
    private final JsonObject hotelOrders = SeedData.read("hotel-orders.json");
    private final JsonObject hotels = SeedData.read("hotels.json");
    /** The orders other areas placed, and those areas' handlers of their other calls. */
    private final Map<String, JsonObject> placed = new LinkedHashMap<>();
    private final Map<String, HttpHandler> owners = new LinkedHashMap<>();
    /** The baskets of the products whose handler makes their invoice (not the domestic flights'). */
    private final Map<String, HttpHandler> basketOwners = new LinkedHashMap<>();

    /** An order another area placed (e.g. a domestic flight's invoice), with its buyer's uunToken. */
    synchronized void place(JsonObject order, HttpHandler owner) {
        placed.put(order.get("id").getAsString(), order);
        owners.put(order.get("id").getAsString(), owner);
    }

    /** A basket another area made, whose invoice call (/api/v1/coordinator/basket/{id}/invoice) goes to owner. */
    synchronized void placeBasket(String basketId, HttpHandler owner) {
        basketOwners.put(basketId, owner);
    }

    /** The handler of the basket the path names, or null. */
    synchronized HttpHandler basketOwner(String path) {
        String[] parts = path.split("/");
        return parts.length > 5 ? basketOwners.get(parts[5]) : null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(ORDER.length()).split("/");
        HttpHandler owner;
        synchronized (this) {
            owner = owners.get(parts[0]);
        }
        if (owner != null && parts.length >= 2 && !parts[1].equals("tickets")) {
            owner.handle(exchange);
            return;
        }
        // An order with neither flight legs nor journeys (e.g. a bus order) gets its ticket from the area that placed it.
        if (owner != null && parts.length >= 2 && !order(parts[0]).has("items") && !order(parts[0]).has("journeys")) {
            owner.handle(exchange);
            return;
        }
        if (parts.length > 3 || parts.length > 1 && !parts[1].equals("tickets")) {
            Http.error(exchange, 404, "no order call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        JsonObject order = order(parts[0]);
        if (order == null) {
            Http.error(exchange, 404, "no order " + parts[0]);
            return;
        }
        if (parts.length == 1) {
            JsonObject result = order.deepCopy();
            result.remove("uunToken");
            Http.ok(exchange, result);
            return;
        }
        Map<String, String> query = Http.query(exchange);
        if (order.has("uunToken") && !order.get("uunToken").getAsString().equals(query.get("uunToken"))) {
            Http.error(exchange, 401, "the ticket is only for the order's buyer");
            return;
        }
        if ("PDF".equalsIgnoreCase(query.get("format"))) {
            byte[] pdf = pdf("Ticket of order " + order.get("id").getAsString() + ": " + flightNumbers(order));
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
        } else {
            StringBuilder page = new StringBuilder("<html><body><h1>Order ").append(order.get("id").getAsString()).append("</h1>");
            for (JsonElement item : legs(order)) {
                JsonObject leg = item.getAsJsonObject();
                JsonObject flight = leg.getAsJsonArray("flightDetails").get(0).getAsJsonObject();
                page.append("<p>").append(leg.get("originCityName").getAsString()).append(" - ").append(leg.get("destinationCityName").getAsString())
                        .append(" ").append(flight.get("flightNumber").getAsString()).append(" ").append(flight.get("departureDateTime").getAsString()).append("</p>");
            }
            for (JsonElement passenger : order.getAsJsonArray("passengers")) {
                page.append("<p>").append(passenger.isJsonObject() ? passenger.getAsJsonObject().get("name").getAsString() + " "
                        + passenger.getAsJsonObject().get("lastName").getAsString() : passenger.getAsString()).append("</p>");
            }
            Http.send(exchange, 200, "text/html; charset=utf-8", page.append("</body></html>").toString());
        }
    }

    private synchronized JsonObject order(String id) {
        if (placed.containsKey(id)) {
            return placed.get(id);
        }
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(id)) {
                return order.getAsJsonObject();
            }
        }
        for (JsonElement order : hotelOrders.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(id)) {
                return hotelBooking(order.getAsJsonObject());
            }
        }
        return null;
    }

    /** A hotel order as the hotel booking's reply, its hotel and price read from the hotels' data. */
    private JsonObject hotelBooking(JsonObject order) {
        JsonObject hotel = find(hotels.getAsJsonArray("hotels"), order.get("hotelId").getAsString());
        JsonObject room = find(hotel.getAsJsonArray("rooms"), order.get("roomId").getAsString());
        JsonObject city = find(hotels.getAsJsonArray("places"), hotel.get("city").getAsString());
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(order.get("checkIn").getAsString()), LocalDate.parse(order.get("checkOut").getAsString()));
        JsonArray rooms = new JsonArray();
        for (JsonElement asked : order.getAsJsonArray("rooms")) {
            JsonObject booked = asked.getAsJsonObject().deepCopy();
            booked.addProperty("roomName", room.get("name").getAsString());
            rooms.add(booked);
        }
        long price = room.get("pricePerNight").getAsLong() * nights * rooms.size();
        JsonObject info = new JsonObject();
        info.add("name", names(hotel.get("name").getAsString(), null));
        info.add("city", names(city.get("name").getAsString(), city.get("nameEn").getAsString()));
        info.add("state", names(city.get("state").getAsString(), null));
        info.add("country", names(city.get("country").getAsString(), null));
        info.getAsJsonObject("country").add("code", city.get("countryCode"));
        for (String key : new String[] {"star", "score", "address", "checkinTime", "checkoutTime", "instruction", "mandatoryFee"}) {
            info.add(key, hotel.get(key));
        }
        JsonObject detail = new JsonObject();
        detail.add("hotelId", hotel.get("id"));
        detail.add("checkIn", order.get("checkIn"));
        detail.add("checkOut", order.get("checkOut"));
        detail.addProperty("stayNo", nights);
        detail.addProperty("domesticHotel", "IR".equals(city.get("countryCode").getAsString()));
        detail.add("mealPlan", room.get("mealPlan"));
        detail.add("nonRefundable", room.get("nonRefundable"));
        detail.add("phoneNumber", order.get("notificationCellphoneNumber"));
        detail.add("rooms", rooms);
        detail.add("hotel", info);
        detail.add("perNightPrice", room.get("pricePerNight"));
        JsonObject details = new JsonObject();
        details.add("status", order.get("status"));
        details.add("orderId", order.get("id"));
        details.addProperty("price", price);
        details.add("detail", detail);
        JsonObject reply = new JsonObject();
        reply.add("id", order.get("id"));
        reply.add("notificationCellphoneNumber", order.get("notificationCellphoneNumber"));
        reply.addProperty("totalPrice", price);
        reply.add("discountAmount", order.get("discountAmount"));
        reply.addProperty("paidAmount", price - order.get("discountAmount").getAsLong());
        reply.addProperty("mainProductType", "DomesticHotel");
        reply.add("details", details);
        return reply;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no " + id + " in the seed data");
    }

    private static JsonObject names(String fa, String en) {
        JsonObject names = new JsonObject();
        names.addProperty("fa", fa);
        if (en != null) {
            names.addProperty("en", en);
        }
        return names;
    }

    private static String flightNumbers(JsonObject order) {
        StringBuilder numbers = new StringBuilder();
        for (JsonElement item : legs(order)) {
            numbers.append(item.getAsJsonObject().getAsJsonArray("flightDetails").get(0).getAsJsonObject().get("flightNumber").getAsString()).append(' ');
        }
        return numbers.toString().trim();
    }

    /** The order's legs; a train order's journeys as such legs, with the train's number as the flight's. */
    private static JsonArray legs(JsonObject order) {
        if (!order.has("journeys")) {
            return order.getAsJsonArray("items");
        }
        JsonArray legs = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("journeys")) {
            JsonObject journey = element.getAsJsonObject();
            JsonObject train = new JsonObject();
            train.add("flightNumber", journey.get("trainCode"));
            train.add("departureDateTime", journey.get("departureDateTime"));
            JsonObject leg = new JsonObject();
            leg.add("originCityName", journey.get("originName"));
            leg.add("destinationCityName", journey.get("destinationName"));
            leg.add("flightDetails", new JsonArray());
            leg.getAsJsonArray("flightDetails").add(train);
            legs.add(leg);
        }
        return legs;
    }

    /** A one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String line) {
        String stream = "BT /F1 14 Tf 40 780 Td (" + line.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}

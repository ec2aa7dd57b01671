// The backend stand-in (part of stubs/server): the flight orders of the oldest generation of the
// older version (ir.jalvetix.activity), its bank page and ticket issue, in its own form.
//   POST /api/ConfirmOrder, JSON {passengers:[{AgeType,...}], ticketId, privateKey, cell, email, ...}
//        -> Order {Successful, ReserveRequestId, TotalPrice ("3,000,000": the fares by age type),
//        TotalDiscount, UserCredit, CanUseCredit}; no passengers, an unknown flight or key, or more
//        seated passengers than seats left: Successful false with an ErrorMessage.
//   POST /api/ReserveFlightTicket ReserveRequestId, privateKey, sellerReference, BankPayment ->
//        Reserve {Successful, IssuanceId, PaymentAddress}: for the bank, the bank page's address
//        (relative); else the total comes off the user's credit (short of it: Successful false).
//   GET  /gateway/pay?id=<IssuanceId> -> the bank page, a link for each outcome;
//   GET  /gateway/pay?id=<IssuanceId>&result=success|failure -> a redirect (302) back to the app:
//        iosexample://example?successful=true&issuanceid=<id>, or successful=false&errormessage=...;
//        success makes the reservation paid.
//   POST /api/IssueFlightTicket and /api/RetryIssueFlightTicket IssuanceId, PrivateKey ->
//        IssueFlightTicket {Successful, ReferenceCode, TicketAddress}: a paid reservation's ticket
//        (issued once, then the same one); unpaid or unknown: Successful false.
// State in memory; flights from OlderFlightHandler's searches, users from OlderAccountHandler.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OlderOrderHandler implements HttpHandler {

    static final String[] PATHS = {"/api/ConfirmOrder", "/api/ReserveFlightTicket", "/api/IssueFlightTicket",
            "/api/RetryIssueFlightTicket", "/gateway/"};

    private final OlderFlightHandler flights;
    private final OlderAccountHandler accounts;
    /** Orders by ReserveRequestId and reservations by IssuanceId: user, flight, total, paid, ticket. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> reservations = new LinkedHashMap<>();
    private final Map<JsonObject, JsonObject> owners = new LinkedHashMap<>();
    private int next = 1001;

    public OlderOrderHandler(OlderFlightHandler flights, OlderAccountHandler accounts) {
        this.flights = flights;
        this.accounts = accounts;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/gateway/")) {
            if (Http.method(exchange, "GET"))
                bank(exchange, Http.query(exchange));
            return;
        }
        if (!Http.method(exchange, "POST"))
            return;
        if (path.equals("/api/ConfirmOrder")) {
            Http.json(exchange, 200, confirm(Http.body(exchange)));
            return;
        }
        Map<String, String> form = OlderAccountHandler.form(exchange);
        if (path.equals("/api/ReserveFlightTicket"))
            Http.json(exchange, 200, reserve(form));
        else
            Http.json(exchange, 200, issue(form));
    }

    private JsonObject confirm(JsonObject body) {
        JsonObject user = body == null ? null : accounts.user(string(body, "privateKey"));
        JsonObject flight = body == null ? null : flights.flight(string(body, "ticketId"));
        if (user == null || flight == null)
            return OlderAccountHandler.result(false, "\u067e\u0631\u0648\u0627\u0632 \u06cc\u0627 \u06a9\u0627\u0631\u0628\u0631 \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647 \u0627\u0633\u062a.");
        if (!body.has("passengers") || body.getAsJsonArray("passengers").size() == 0)
            return OlderAccountHandler.result(false, "\u0645\u0633\u0627\u0641\u0631\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.");
        long total = 0;
        int seated = 0;
        for (JsonElement element : body.getAsJsonArray("passengers")) {
            String ageType = string(element.getAsJsonObject(), "AgeType");
            if ("INF".equalsIgnoreCase(ageType)) {
                total += fare(flight, "PriceInfant");
            } else {
                seated++;
                total += "CHD".equalsIgnoreCase(ageType) ? fare(flight, "PriceChild") : flight.get("price").getAsLong();
            }
        }
        if (seated > flight.get("ClassCount").getAsInt())
            return OlderAccountHandler.result(false, "\u0638\u0631\u0641\u06cc\u062a \u067e\u0631\u0648\u0627\u0632 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.");
        String id = "R" + next++;
        JsonObject order = new JsonObject();
        order.add("flight", flight);
        order.addProperty("total", total);
        order.addProperty("passengers", body.getAsJsonArray("passengers").size());
        orders.put(id, order);
        owners.put(order, user);
        long credit = user.get("credit").getAsLong();
        JsonObject reply = OlderAccountHandler.result(true, null);
        reply.addProperty("ReserveRequestId", id);
        reply.addProperty("TotalPrice", String.format("%,d", total));
        reply.addProperty("TotalDiscount", "0");
        reply.addProperty("UserCredit", String.format("%,d", credit));
        reply.addProperty("CanUseCredit", credit >= total);
        return reply;
    }

    private JsonObject reserve(Map<String, String> form) {
        JsonObject order = orders.get(form.getOrDefault("ReserveRequestId", ""));
        JsonObject user = accounts.user(form.get("privateKey"));
        if (order == null || user == null || owners.get(order) != user
                || !order.getAsJsonObject("flight").get("SellerReference").getAsString().equals(form.get("sellerReference")))
            return OlderAccountHandler.result(false, "\u0633\u0641\u0627\u0631\u0634 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
        boolean bank = Boolean.parseBoolean(form.get("BankPayment"));
        JsonObject flight = order.getAsJsonObject("flight");
        if (!bank && !accounts.pay(user, order.get("total").getAsLong(),
                "\u062e\u0631\u06cc\u062f \u0628\u0644\u06cc\u062a " + flight.get("FromShowName").getAsString() + " - " + flight.get("ToShowName").getAsString()))
            return OlderAccountHandler.result(false, "\u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u0645\u0627 \u06a9\u0627\u0641\u06cc \u0646\u06cc\u0633\u062a.");
        // an id that ends with a single "=" (the app reads it back from the bank's return that way)
        String issuanceId = Base64.getEncoder().encodeToString(("ISS-" + next++).getBytes(StandardCharsets.US_ASCII));
        JsonObject reservation = new JsonObject();
        reservation.add("order", order);
        reservation.addProperty("paid", !bank);
        reservations.put(issuanceId, reservation);
        owners.put(reservation, user);
        JsonObject reply = OlderAccountHandler.result(true, null);
        reply.addProperty("IssuanceId", issuanceId);
        reply.addProperty("PaymentAddress", bank ? "gateway/pay?id=" + URLEncoder.encode(issuanceId, StandardCharsets.UTF_8) : "");
        return reply;
    }

    private void bank(HttpExchange exchange, Map<String, String> query) throws IOException {
        String id = query.getOrDefault("id", "");
        JsonObject reservation = reservations.get(id);
        if (reservation == null) {
            Http.send(exchange, 404, "text/plain; charset=utf-8", "no payment " + id);
            return;
        }
        String result = query.get("result");
        if (result == null) {
            String link = "/gateway/pay?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "&result=";
            Http.send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Bank</title></head>"
                    + "<body><h1>Bank</h1><p>" + String.format("%,d", reservation.getAsJsonObject("order").get("total").getAsLong())
                    + "</p><a id=\"pay\" href=\"" + link + "success\">Pay</a> <a id=\"cancel\" href=\"" + link + "failure\">Cancel</a></body></html>\n");
            return;
        }
        boolean success = result.equals("success");
        if (success)
            reservation.addProperty("paid", true);
        exchange.getResponseHeaders().set("Location", "iosexample://example?successful=" + success
                + (success ? "&issuanceid=" + id : "&errormessage=" + URLEncoder.encode("\u067e\u0631\u062f\u0627\u062e\u062a \u0644\u063a\u0648 \u0634\u062f.", StandardCharsets.UTF_8)));
        Http.send(exchange, 302, "text/plain; charset=utf-8", "");
    }

    private JsonObject issue(Map<String, String> form) {
        JsonObject reservation = reservations.get(form.getOrDefault("IssuanceId", ""));
        JsonObject user = accounts.user(form.get("PrivateKey"));
        if (reservation == null || user == null || owners.get(reservation) != user)
            return OlderAccountHandler.result(false, "\u0631\u0632\u0631\u0648 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
        if (!reservation.get("paid").getAsBoolean())
            return OlderAccountHandler.result(false, "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.");
        if (!reservation.has("ticket")) {
            JsonObject order = reservation.getAsJsonObject("order");
            JsonObject flight = order.getAsJsonObject("flight");
            String reference = String.valueOf(700000 + next++);
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ReferenceCode", reference);
            ticket.addProperty("TicketAddress", "tickets/" + reference);
            ticket.add("Airline", flight.get("AirLine"));
            ticket.add("AirlineEnglish", flight.get("AirLineEnglish"));
            ticket.add("AirlineCode", flight.get("SellerId"));
            ticket.add("Date", flight.get("LeaveDateFa"));
            ticket.add("LeaveTime", flight.get("LeaveTime"));
            ticket.add("ArrivalTime", flight.get("ArrivalTime"));
            ticket.add("From", flight.get("FromShowName"));
            ticket.add("To", flight.get("ToShowName"));
            ticket.addProperty("Price", order.get("total").getAsString());
            ticket.add("PassengersCount", order.get("passengers"));
            ticket.add("Email", user.get("email"));
            ticket.add("MobileNumber", user.get("cellPhone"));
            reservation.add("ticket", ticket);
            accounts.addTicket(user, ticket);
        }
        JsonObject ticket = reservation.getAsJsonObject("ticket");
        JsonObject reply = OlderAccountHandler.result(true, null);
        reply.add("ReferenceCode", ticket.get("ReferenceCode"));
        reply.add("TicketAddress", ticket.get("TicketAddress"));
        return reply;
    }

    private static long fare(JsonObject flight, String field) {
        String fare = flight.get(field).getAsString();
        return Long.parseLong(fare.substring(fare.indexOf(':') + 1).trim());
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}

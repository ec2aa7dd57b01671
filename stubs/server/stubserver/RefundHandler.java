// The backend stand-in (part of stubs/server): refunds of orders.
//   GET  /api/v1/refund/{orderId} -> result: {Message, allowedRefundPaymentMethods, items: flights,
//        each with its passengers (referenceCode, isRefundable, paidAmount, totalPenaltyAmount,
//        refundableAmount = paid - penalty, refundStatus, passengerInformation)}; unknown orders 404.
//   POST /api/v1/refund/{orderId}, body {reason, referenceCodes, refundMethod} -> result:
//        {refundRequestId, orderId, creationTime, creationMethod}; the passengers' refundStatus
//        becomes UnderReview and their refundReason the reason. No reason, no codes, or a code that is unknown, not refundable or
//        already requested is answered 400.
// State is in memory, seeded from data/refunds.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RefundHandler implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/api/v1/refund/(\\w+)/?");

    private final JsonObject orders = SeedData.read("refunds.json").getAsJsonObject("orders").deepCopy();
    private int requests = 0;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!path.matches()) {
            Http.error(exchange, 404, "no refund call at " + exchange.getRequestURI().getPath());
            return;
        }
        String orderId = path.group(1);
        JsonObject order = orders.has(orderId) ? orders.getAsJsonObject(orderId) : null;
        if (order == null) {
            Http.error(exchange, 404, "سفارش " + orderId + " یافت نشد");
            return;
        }
        if (exchange.getRequestMethod().equalsIgnoreCase("GET")) {
            JsonObject result = order.deepCopy();
            for (JsonObject passenger : passengers(result)) {
                passenger.addProperty("refundableAmount", passenger.get("isRefundable").getAsBoolean()
                        ? passenger.get("paidAmount").getAsLong() - passenger.get("totalPenaltyAmount").getAsLong() : 0);
            }
            result.addProperty("Message", "جریمه استرداد از مبلغ پرداختی کم می‌شود.");
            Http.ok(exchange, result);
        } else if (Http.method(exchange, "POST")) {
            request(exchange, orderId, order);
        }
    }

    private void request(HttpExchange exchange, String orderId, JsonObject order) throws IOException {
        JsonObject body = Http.body(exchange);
        if (body == null || !body.has("reason") || body.get("reason").isJsonNull()
                || !body.has("referenceCodes") || body.getAsJsonArray("referenceCodes").size() == 0) {
            Http.error(exchange, 400, "علت و مسافران استرداد لازم است");
            return;
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement code : body.getAsJsonArray("referenceCodes")) {
            JsonObject passenger = passengers(order).stream()
                    .filter(p -> p.get("referenceCode").getAsString().equals(code.getAsString())).findFirst().orElse(null);
            if (passenger == null || !passenger.get("isRefundable").getAsBoolean()
                    || passenger.get("refundStatus").getAsString().equals("UnderReview")) {
                Http.error(exchange, 400, "مسافر " + code.getAsString() + " قابل استرداد نیست");
                return;
            }
            chosen.add(passenger);
        }
        chosen.forEach(p -> {
            p.addProperty("refundStatus", "UnderReview");
            p.add("refundReason", body.get("reason"));
        });
        JsonObject result = new JsonObject();
        result.addProperty("refundRequestId", "R" + orderId + "-" + (++requests));
        result.addProperty("orderId", Long.parseLong(orderId));
        result.addProperty("creationTime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        result.addProperty("creationMethod", "App");
        Http.ok(exchange, result);
    }

    /** The reason a passenger's refund was asked for (null before a request). */
    public synchronized String reason(String orderId, String referenceCode) {
        return passengers(orders.getAsJsonObject(orderId)).stream().filter(p -> p.get("referenceCode").getAsString().equals(referenceCode))
                .map(p -> p.has("refundReason") ? p.get("refundReason").getAsString() : null).findFirst().orElse(null);
    }

    private static List<JsonObject> passengers(JsonObject order) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement flight : order.getAsJsonArray("items")) {
            flight.getAsJsonObject().getAsJsonArray("items").forEach(p -> all.add(p.getAsJsonObject()));
        }
        return all;
    }
}

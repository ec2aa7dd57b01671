// The backend stand-in (part of stubs/server): the baskets of the older version's trains, buses and
// international flights, made out to the coordinator's orders and paid.
//   POST /api/v1/coordinator/basket/{basketId}/invoice, body {email, mobile|phone} -> result
//        {orderId}: the signed-in user's order of the basket, to that contact (GET /api/v1/coordinator/order/{orderId},
//        its tickets, and its status New at /api/v1/order-status/); no email, an unknown basket or
//        no signed-in user: refused.
//   POST /api/v1/coordinator/basket/{basketId}/checkout, body {email, mobile} (the program's
//        international flight checkout) -> the same, for the signed-in user if there is one.
//   GET  /api/v1/coordinator/order/{orderId}/invoice/{kind} -> result: the order's invoice as the
//        product that placed it wrote it for that kind (train, bus …); unknown kind: 404.
//   POST /api/v1/coordinator/order/{orderId}/pay, body {paymentMethod (Online, Credit),
//        callbackUrl} -> result {orderId, bankUrl}: online, the bank page (its success makes the
//        order Paid); by credit, the total comes off the buyer's credit (short of it: refused).
// A product hands in a basket with its order already worked out: {order: {items, passengers,
// totalPrice, invoices: {kind: invoice}}, businessType (the app's BusinessType value, which the bank's
// return carries)}.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OlderBaskets implements HttpHandler {

    private final CoordinatorOrderHandler coordinator;
    private final PaymentHandler payments;
    private final OlderAccountHandler accounts;
    private final Map<String, JsonObject> baskets = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> buyers = new LinkedHashMap<>();
    private int next = 81001;

    public OlderBaskets(CoordinatorOrderHandler coordinator, PaymentHandler payments, OlderAccountHandler accounts) {
        this.coordinator = coordinator;
        this.payments = payments;
        this.accounts = accounts;
    }

    /** A new basket: its id, under which its invoice is made. */
    synchronized String add(JsonObject order, int businessType) {
        JsonObject basket = new JsonObject();
        basket.add("order", order);
        basket.addProperty("businessType", businessType);
        String id = String.valueOf(next++);
        baskets.put(id, basket);
        coordinator.placeBasket(id, this);
        return id;
    }

    /** The signed-in user (Authorization: Bearer token), or null. */
    JsonObject user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null ? null : accounts.user(header.trim().replaceFirst("^\\S+\\s+", ""));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] part = exchange.getRequestURI().getPath().replaceAll("/$", "").split("/");
        if (part.length == 7 && part[4].equals("basket") && part[6].matches("invoice|checkout")) {
            if (Http.method(exchange, "POST"))
                invoice(exchange, part[5], Http.body(exchange), part[6].equals("checkout"));
        } else if (part.length == 8 && part[6].equals("invoice") && orders.get(part[5]).getAsJsonObject("invoices").has(part[7])) {
            if (Http.method(exchange, "GET")) {
                JsonObject invoice = orders.get(part[5]).getAsJsonObject("invoices").getAsJsonObject(part[7]).deepCopy();
                invoice.addProperty("orderId", part[5]);
                Http.ok(exchange, invoice);
            }
        } else if (part.length == 7 && part[6].equals("pay")) {
            if (Http.method(exchange, "POST"))
                pay(exchange, part[5], Http.body(exchange));
        } else {
            Http.error(exchange, 404, "no order call at " + exchange.getRequestURI().getPath());
        }
    }

    private void invoice(HttpExchange exchange, String basketId, JsonObject body, boolean checkout) throws IOException {
        JsonObject basket = baskets.get(basketId);
        JsonObject user = user(exchange);
        if (basket == null || user == null && !checkout) {
            Http.refused(exchange, "سبد خرید یافت نشد.");
            return;
        }
        if (body == null || !body.has("email") || body.get("email").isJsonNull() || body.get("email").getAsString().isBlank()) {
            Http.refused(exchange, "ایمیل لازم است.");
            return;
        }
        JsonObject order = basket.getAsJsonObject("order").deepCopy();
        order.add("notificationEmail", body.get("email"));
        order.add("notificationCellphoneNumber", body.get(body.has("mobile") ? "mobile" : "phone"));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", place(exchange, order, basket.get("businessType").getAsInt()));
        Http.ok(exchange, result);
    }

    /** The signed-in user's order of that content (see add): its id. */
    synchronized String place(HttpExchange exchange, JsonObject content, int businessType) {
        String orderId = String.valueOf(next++);
        JsonObject order = content.deepCopy();
        order.addProperty("id", orderId);
        order.addProperty("paidAmount", order.get("totalPrice").getAsLong());
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        order.addProperty("uunToken", token == null ? null : token.trim().replaceFirst("^\\S+\\s+", ""));
        orders.put(orderId, order);
        buyers.put(orderId, user(exchange));
        coordinator.place(order, this);
        payments.addOrder(orderId, order.get("totalPrice").getAsLong(), businessType);
        return orderId;
    }

    private void pay(HttpExchange exchange, String orderId, JsonObject body) throws IOException {
        if (user(exchange) != buyers.get(orderId)) {
            Http.error(exchange, 401, "سفارش از آن کاربر دیگری است.");
            return;
        }
        long total = orders.get(orderId).get("paidAmount").getAsLong();
        String method = body == null || !body.has("paymentMethod") || body.get("paymentMethod").isJsonNull() ? "" : body.get("paymentMethod").getAsString();
        JsonObject result;
        if (method.equalsIgnoreCase("Credit")) {
            if (!accounts.pay(buyers.get(orderId), total, "خرید بلیت سفارش " + orderId)) {
                Http.refused(exchange, "اعتبار شما کافی نیست.");
                return;
            }
            payments.paid(orderId);
            result = new JsonObject();
        } else if (body == null || !body.has("callbackUrl") || body.get("callbackUrl").isJsonNull()) {
            Http.refused(exchange, "callbackUrl لازم است.");
            return;
        } else {
            result = payments.payOrder(exchange, orderId, body.get("callbackUrl").getAsString());
        }
        result.addProperty("orderId", orderId);
        Http.ok(exchange, result);
    }
}

// The backend stand-in (part of stubs/server): the program's pre-payment page of an order.
//   GET  /api/v1/pre-payment/{orderId}/status -> result {orderStatus (New, Paid, Confirmed ...),
//        description}; an unknown order is answered 404.
//   POST /api/v1/pre-payment/{orderId}/pay?useCredit=true|false, body {redirectUrl} -> result
//        {transactionStatus, requestId, bankUrl, transactionIds}: from the wallet (useCredit), the
//        order's amount comes off the balance and the order is Paid (no bankUrl; a balance short of
//        it: 400); else the bank page (PaymentHandler's), which returns to redirectUrl with
//        successful and issuesuccessful (a paid order is issued). An order
//        that is no longer New can't be paid (400).
//   POST /api/v1/pre-payment/{orderId}/discount, body {code} -> result {totalPrice, discountAmount,
//        paidAmount, confirmRequired}: a code of data/discount-codes.json (any case) takes its
//        percent of the order's price off, no more than its maxAmount, and the order then costs
//        paidAmount; an unknown code, or an order no longer New, is refused (400).
//   DELETE the same path -> the same result with the discount taken off.
// The orders, their status and the wallet are PaymentHandler's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class PrePaymentHandler implements HttpHandler {

    private static final String ROOT = "/api/v1/pre-payment/";

    private final PaymentHandler payments;
    private final JsonObject codes = SeedData.read("discount-codes.json").getAsJsonObject("codes");

    public PrePaymentHandler(PaymentHandler payments) {
        this.payments = payments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
        String status = payments.status(parts[0]);
        if (parts.length != 2 || status == null) {
            Http.error(exchange, 404, "سفارش " + parts[0] + " یافت نشد");
        } else if (parts[1].equals("status") && Http.method(exchange, "GET")) {
            JsonObject result = new JsonObject();
            result.addProperty("orderStatus", status);
            result.add("description", null);
            Http.ok(exchange, result);
        } else if (parts[1].equals("pay") && Http.method(exchange, "POST")) {
            pay(exchange, parts[0], status);
        } else if (parts[1].equals("discount")) {
            discount(exchange, parts[0], status);
        } else if (!parts[1].equals("status") && !parts[1].equals("pay")) {
            Http.error(exchange, 404, "no pre-payment call at " + exchange.getRequestURI().getPath());
        }
    }

    private void pay(HttpExchange exchange, String orderId, String status) throws IOException {
        JsonObject body = Http.body(exchange);
        if (!status.equals("New")) {
            Http.error(exchange, 400, "این سفارش پرداخت شده است");
            return;
        }
        JsonObject result = new JsonObject();
        JsonArray transactions = new JsonArray();
        if ("true".equals(Http.query(exchange).get("useCredit"))) {
            if (!payments.payFromWallet(orderId)) {
                Http.error(exchange, 400, "موجودی کافی نیست");
                return;
            }
            result.addProperty("transactionStatus", "Succeeded");
        } else {
            if (body == null || !body.has("redirectUrl")) {
                Http.error(exchange, 400, "redirectUrl لازم است");
                return;
            }
            JsonObject bank = payments.payOrderToIssue(exchange, orderId, body.get("redirectUrl").getAsString());
            result.addProperty("transactionStatus", "Pending");
            result.add("requestId", bank.get("requestId"));
            result.add("bankUrl", bank.get("bankUrl"));
            transactions.add(bank.get("requestId"));
        }
        result.add("transactionIds", transactions);
        Http.ok(exchange, result);
    }

    private void discount(HttpExchange exchange, String orderId, String status) throws IOException {
        boolean remove = exchange.getRequestMethod().equalsIgnoreCase("DELETE");
        if (!remove && !Http.method(exchange, "POST")) {
            return;
        }
        if (!status.equals("New")) {
            Http.error(exchange, 400, "این سفارش پرداخت شده است");
            return;
        }
        long total = payments.listAmount(orderId);
        long discount = 0;
        if (!remove) {
            JsonObject body = Http.body(exchange);
            String code = body == null || !body.has("code") ? "" : body.get("code").getAsString().trim().toUpperCase(java.util.Locale.ROOT);
            JsonObject seeded = codes.getAsJsonObject(code);
            if (seeded == null) {
                Http.error(exchange, 400, "کد تخفیف معتبر نیست");
                return;
            }
            discount = Math.min(total * seeded.get("percent").getAsLong() / 100, seeded.get("maxAmount").getAsLong());
        }
        payments.discount(orderId, discount);
        JsonObject result = new JsonObject();
        result.addProperty("totalPrice", total);
        result.addProperty("discountAmount", discount);
        result.addProperty("paidAmount", total - discount);
        result.addProperty("confirmRequired", false);
        Http.ok(exchange, result);
    }
}

// The backend stand-in (part of stubs/server): the user's wallet, the bank gateway and the status of
// paid orders.
//   GET  /api/v1/wallet/balance -> result: {accountId, accountType, balance, currencyCode, isDefault}
//   POST /api/v1/wallet/charge, body {amount, callbackUrl} -> result: {bankUrl, requestId}; the
//        bank page of a new payment. An amount of 0 or less, or no callbackUrl, is answered 400.
//   GET  /api/v1/wallet/transactions?pageNumber=&pageSize= -> result: {pageNumber, pageSize,
//        totalCount, currencyCode, items}, newest first.
//   GET  /api/v1/wallet/transactions/report -> the transactions as CSV.
//   GET  /bank/pay?id=<payment> -> the gateway's page, with a link for each outcome;
//   GET  /bank/pay?id=<payment>&result=success|failure -> a redirect (302) to the payment's
//        callbackUrl with successful=true|false, amount, reservenumber, businesstype and (empty on
//        success) errormessage, then the parameters the area that started it names (a pre-payment's
//        order: issuesuccessful, as successful). A successful
//        charge adds its amount to the balance and a transaction (a payment another area started,
//        startPayment, runs that area's action instead).
//   GET  /api/v1/order-status/{orderId} -> result: the order's status (New, AwaitingConfirm, Paid,
//        Confirmed, Finalized, Cancelled, Failed ...); a paid order moves one step on (Paid, then
//        Confirmed, then Finalized) each time it is asked for. Unknown orders are answered 404.
//   POST /api/v1/order-status/{orderId}/cancel-sale -> result: {cancelStatus}; the order is Cancelled
//        (and the area that placed it undoes the sale, e.g. gives a bus's seats back).
//   POST /api/v1/order-status/{orderId}/pay, body {callbackUrl} -> result: {bankUrl, requestId}; the
//        bank page for the order's amount. A successful payment makes the order Paid.
//   POST /api/v1/order-status/{orderId}/pay-by-credit -> the envelope; the order's amount comes off
//        the balance (with a transaction) and the order is Paid; a balance short of it is 400.
// State is in memory, seeded from data/wallet.json (balance, transactions, orders; an order's
// businessType is the index the return string carries).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentHandler implements HttpHandler {

    private static final Pattern ORDER = Pattern.compile("/api/v1/order-status/(\\w+)(/cancel-sale|/pay|/pay-by-credit)?/?");

    private final JsonObject seed = SeedData.read("wallet.json");
    private long balance = seed.get("balance").getAsLong();
    private final String currency = seed.get("currencyCode").getAsString();
    private final JsonArray transactions = seed.getAsJsonArray("transactions").deepCopy();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    /** What a successful payment started by another area (startPayment) does, by payment id. */
    private final Map<String, Runnable> paidActions = new LinkedHashMap<>();
    /** What cancelling the sale of an order another area placed does there (onCancel), by order id. */
    private final Map<String, Runnable> cancelActions = new LinkedHashMap<>();

    public PaymentHandler() {
        seed.getAsJsonObject("orders").entrySet().forEach(e -> orders.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy()));
    }

    /**
     * A bank payment for another area (e.g. an account's wallet charge): the result {bankUrl,
     * requestId} of its bank page, which returns to callbackUrl as a charge does; a successful
     * payment runs paid instead of charging this wallet.
     */
    public synchronized JsonObject startPayment(HttpExchange exchange, long amount, String callbackUrl, Runnable paid) {
        return startPayment(exchange, amount, callbackUrl, 0, "", paid);
    }

    /** As above, for an order of another area: the return names its business type, then the given parameters ("&name=value"). */
    public synchronized JsonObject startPayment(HttpExchange exchange, long amount, String callbackUrl, int businessType,
                                                String returnParameters, Runnable paid) {
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", amount);
        payment.addProperty("callbackUrl", callbackUrl);
        payment.addProperty("businessType", businessType);
        payment.addProperty("returnParameters", returnParameters);
        payments.put(id, payment);
        paidActions.put(id, paid);
        JsonObject result = new JsonObject();
        result.addProperty("bankUrl", Http.origin(exchange) + "/bank/pay?id=" + id);
        result.addProperty("requestId", id);
        return result;
    }

    /** An order another area placed (e.g. a domestic flight's invoice), New until it is paid. */
    public synchronized void addOrder(String orderId, long amount, int businessType) {
        JsonObject order = new JsonObject();
        order.addProperty("amount", amount);
        order.addProperty("businessType", businessType);
        order.addProperty("status", "New");
        orders.put(orderId, order);
    }

    /** The result {bankUrl, requestId} of the bank page for the order's amount; its success makes the order Paid. */
    public synchronized JsonObject payOrder(HttpExchange exchange, String orderId, String callbackUrl) {
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", orders.get(orderId).get("amount").getAsLong());
        payment.addProperty("callbackUrl", callbackUrl);
        payment.addProperty("orderId", orderId);
        payments.put(id, payment);
        JsonObject result = new JsonObject();
        result.addProperty("bankUrl", Http.origin(exchange) + "/bank/pay?id=" + id);
        result.addProperty("requestId", id);
        return result;
    }

    /** What the area that placed the order does when its sale is cancelled. */
    public synchronized void onCancel(String orderId, Runnable cancelled) {
        cancelActions.put(orderId, cancelled);
    }

    /** Whether the order is paid (Paid, Confirmed or Finalized). */
    public synchronized boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && java.util.List.of("Paid", "Confirmed", "Finalized").contains(orders.get(orderId).get("status").getAsString());
    }

    /** Marks an order paid another way (e.g. from the user's credit). */
    public synchronized void paid(String orderId) {
        orders.get(orderId).addProperty("status", "Paid");
    }

    public synchronized long balance() {
        return balance;
    }

    // The pre-payment page's reads of an order and its payment from the wallet (PrePaymentHandler).
    /** The order's status (New, Paid ...), or null for an unknown order. */
    public synchronized String status(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.get("status").getAsString();
    }

    /** The bank page for the order, whose return also says whether the order was issued (paid orders are). */
    public synchronized JsonObject payOrderToIssue(HttpExchange exchange, String orderId, String callbackUrl) {
        JsonObject result = payOrder(exchange, orderId, callbackUrl);
        payments.get(result.get("requestId").getAsString()).addProperty("issued", true);
        return result;
    }

    /** The order's amount before a discount code (PrePaymentHandler). */
    public synchronized long listAmount(String orderId) {
        JsonObject order = orders.get(orderId);
        return (order.has("listAmount") ? order.get("listAmount") : order.get("amount")).getAsLong();
    }

    /** Lowers what the order costs by a discount code's amount (0 takes the code off). */
    public synchronized void discount(String orderId, long discount) {
        long list = listAmount(orderId);
        orders.get(orderId).addProperty("listAmount", list);
        orders.get(orderId).addProperty("amount", list - discount);
    }

    /** Pays the order from the wallet, with its transaction; false when the balance is short of it. */
    public synchronized boolean payFromWallet(String orderId) {
        long amount = orders.get(orderId).get("amount").getAsLong();
        if (amount > balance) {
            return false;
        }
        addTransaction("DecreaseChargeOrCreditBySale", "پرداخت سفارش " + orderId, 0, amount);
        paid(orderId);
        return true;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Http.query(exchange);
        switch (path) {
            case "/api/v1/wallet/balance":
                if (Http.method(exchange, "GET")) {
                    JsonObject result = new JsonObject();
                    result.addProperty("accountId", 1);
                    result.addProperty("accountType", "Charge");
                    result.addProperty("balance", balance);
                    result.addProperty("currencyCode", currency);
                    result.addProperty("isDefault", true);
                    Http.ok(exchange, result);
                }
                return;
            case "/api/v1/wallet/charge":
                if (Http.method(exchange, "POST")) {
                    charge(exchange);
                }
                return;
            case "/api/v1/wallet/transactions":
                if (Http.method(exchange, "GET")) {
                    page(exchange, intOf(query.get("pageNumber"), 1), intOf(query.get("pageSize"), 20));
                }
                return;
            case "/api/v1/wallet/transactions/report":
                if (Http.method(exchange, "GET")) {
                    report(exchange);
                }
                return;
            case "/bank/pay":
                bank(exchange, query);
                return;
            default:
                Matcher order = ORDER.matcher(path);
                if (order.matches()) {
                    order(exchange, order.group(1), order.group(2));
                } else {
                    Http.error(exchange, 404, "no payment call at " + path);
                }
        }
    }

    private void charge(HttpExchange exchange) throws IOException {
        JsonObject body = Http.body(exchange);
        long amount = body == null || !body.has("amount") ? 0 : body.get("amount").getAsLong();
        if (amount <= 0 || !body.has("callbackUrl")) {
            Http.error(exchange, 400, "مبلغ نامعتبر است");
            return;
        }
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", amount);
        payment.addProperty("callbackUrl", body.get("callbackUrl").getAsString());
        payments.put(id, payment);
        JsonObject result = new JsonObject();
        result.addProperty("bankUrl", Http.origin(exchange) + "/bank/pay?id=" + id);
        result.addProperty("requestId", id);
        Http.ok(exchange, result);
    }

    private void page(HttpExchange exchange, int pageNumber, int pageSize) throws IOException {
        JsonArray items = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(transactions.size(), pageNumber * pageSize); i++) {
            items.add(transactions.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", pageNumber);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", transactions.size());
        result.addProperty("currencyCode", currency);
        result.add("items", items);
        Http.ok(exchange, result);
    }

    private void report(HttpExchange exchange) throws IOException {
        StringBuilder csv = new StringBuilder("creationTime,transactionType,increasedAmount,decreasedAmount,balance,description\n");
        for (JsonElement element : transactions) {
            JsonObject t = element.getAsJsonObject();
            csv.append(String.join(",", t.get("creationTime").getAsString(), t.get("transactionType").getAsString(),
                    t.get("increasedAmount").getAsString(), t.get("decreasedAmount").getAsString(),
                    t.get("balance").getAsString(), t.get("description").getAsString())).append('\n');
        }
        Http.send(exchange, 200, "text/csv; charset=utf-8", csv.toString());
    }

    private void bank(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject payment = payments.get(query.get("id"));
        if (payment == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>پرداخت یافت نشد</body></html>");
            return;
        }
        String result = query.get("result");
        if (result == null) {
            String link = "/bank/pay?id=" + query.get("id") + "&result=";
            Http.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>درگاه پرداخت</h1><p>"
                    + payment.get("amount").getAsLong() + " ریال</p><a id=\"pay\" href=\"" + link + "success\">پرداخت</a> "
                    + "<a id=\"cancel\" href=\"" + link + "failure\">انصراف</a></body></html>");
            return;
        }
        boolean successful = result.equals("success");
        payments.remove(query.get("id"));
        Runnable paid = paidActions.remove(query.get("id"));
        long amount = payment.get("amount").getAsLong();
        JsonObject order = payment.has("orderId") ? orders.get(payment.get("orderId").getAsString()) : null;
        if (successful && paid != null) {
            paid.run();
        } else if (successful && order != null) {
            order.addProperty("status", "Paid");
        } else if (successful) {
            addTransaction("IncreaseChargeByPaymentGateway", "افزایش شارژ", amount, 0);
        }
        String callback = payment.get("callbackUrl").getAsString();
        String params = "successful=" + successful + "&amount=" + amount + "&reservenumber=" + query.get("id")
                + "&businesstype=" + (order != null ? order.get("businessType").getAsInt()
                        : payment.has("businessType") ? payment.get("businessType").getAsInt() : 0)
                + "&errormessage=" + (successful ? "" : URLEncoder.encode("پرداخت لغو شد", StandardCharsets.UTF_8).replace("+", "%20"));
        if (payment.has("returnParameters"))
            params += payment.get("returnParameters").getAsString();
        if (payment.has("issued"))
            params += "&issuesuccessful=" + successful;
        exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + params);
        exchange.sendResponseHeaders(302, -1);
    }

    private void addTransaction(String type, String description, long increased, long decreased) {
        JsonObject t = new JsonObject();
        t.addProperty("creationTime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        t.addProperty("description", description);
        t.addProperty("requesterService", "Wallet");
        t.addProperty("requesterRefId", String.valueOf(ids.incrementAndGet()));
        t.addProperty("transactionType", type);
        t.addProperty("initialBalance", balance);
        balance += increased - decreased;
        t.addProperty("increasedAmount", increased);
        t.addProperty("decreasedAmount", decreased);
        t.addProperty("balance", balance);
        t.addProperty("currencyCode", currency);
        JsonArray newest = new JsonArray();
        newest.add(t);
        newest.addAll(transactions);
        while (transactions.size() > 0) {
            transactions.remove(0);
        }
        transactions.addAll(newest);
    }

    private void order(HttpExchange exchange, String orderId, String action) throws IOException {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            Http.error(exchange, 404, "سفارش " + orderId + " یافت نشد");
            return;
        }
        if ("/pay".equals(action)) {
            JsonObject body = Http.body(exchange);
            if (Http.method(exchange, "POST")) {
                if (body == null || !body.has("callbackUrl")) {
                    Http.error(exchange, 400, "callbackUrl لازم است");
                    return;
                }
                Http.ok(exchange, payOrder(exchange, orderId, body.get("callbackUrl").getAsString()));
            }
            return;
        }
        if ("/pay-by-credit".equals(action)) {
            if (Http.method(exchange, "POST")) {
                long amount = order.get("amount").getAsLong();
                if (amount > balance) {
                    Http.error(exchange, 400, "موجودی کافی نیست");
                    return;
                }
                addTransaction("DecreaseChargeOrCreditBySale", "پرداخت سفارش " + orderId, 0, amount);
                order.addProperty("status", "Paid");
                Http.ok(exchange, null);
            }
            return;
        }
        if (action != null) {
            if (Http.method(exchange, "POST")) {
                order.addProperty("status", "Cancelled");
                Runnable cancelled = cancelActions.remove(orderId);
                if (cancelled != null)
                    cancelled.run();
                JsonObject result = new JsonObject();
                result.addProperty("cancelStatus", true);
                Http.ok(exchange, result);
            }
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String status = order.get("status").getAsString();
        Http.ok(exchange, new com.google.gson.JsonPrimitive(status));
        // A paid order is confirmed and then finalized, one step each time its status is asked for.
        if (status.equals("Paid")) {
            order.addProperty("status", "Confirmed");
        } else if (status.equals("Confirmed")) {
            order.addProperty("status", "Finalized");
        }
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

// The backend stand-in (part of stubs/server): the accounts of the oldest generation of the older
// version (ir.jalvetix.activity), answered in its own form (no envelope, capitalised names). Form
// bodies (application/x-www-form-urlencoded):
//   POST /api/AppLogin/ username, password -> Profile {Successful, PrivateKey, CellPhone, MailAddress,
//        Credit, Score}; a new PrivateKey each sign-in. A wrong email or password: Successful false
//        with an ErrorMessage.
//   POST /api/AppLogout PrivateKey -> {Successful}: the key signs out (false for an unknown key).
//   POST /api/ForgotPassword emailAddress -> {Successful}: true when an account has that email.
//   POST /api/UserProfile PrivateKey -> the Profile of the key's user.
//   POST /api/ListMyTickets PrivateKey -> [Ticket]: the user's issued tickets, newest first.
//   POST /api/UserSharjActivity PrivateKey, page -> [transaction]: ten a page (from 1), newest first.
//   POST /api/RefundTicket PrivateKey, ReferenceCode -> {Successful, RefundAddress}: the refund page
//        of one of the user's tickets.
//   POST /api/PhoneBook PrivateKey, actionType=0 -> [PhoneBook]: the user's saved passengers.
// A call with an unknown PrivateKey (other than logout) is answered 401. Accounts from
// data/older-flights.json; state in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class OlderAccountHandler implements HttpHandler {

    static final String[] PATHS = {"/api/AppLogin", "/api/AppLogout", "/api/ForgotPassword", "/api/UserProfile",
            "/api/ListMyTickets", "/api/UserSharjActivity", "/api/RefundTicket", "/api/PhoneBook"};

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();

    public OlderAccountHandler() {
        for (JsonElement user : SeedData.read("older-flights.json").getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            copy.add("tickets", new JsonArray());
            users.put(copy.get("email").getAsString(), copy);
        }
    }

    /** The form fields of a POST body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return Http.parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The signed-in user of a private key, or null. */
    synchronized JsonObject user(String privateKey) {
        return privateKey == null ? null : sessions.get(privateKey);
    }

    /** Adds an issued ticket to its user's list. */
    synchronized void addTicket(JsonObject user, JsonObject ticket) {
        user.getAsJsonArray("tickets").add(ticket);
    }

    /** Takes an amount off the user's credit with a transaction; false when the credit is short of it. */
    synchronized boolean pay(JsonObject user, long amount, String description) {
        long credit = user.get("credit").getAsLong();
        if (credit < amount)
            return false;
        user.addProperty("credit", credit - amount);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("PersianCreateDate", OlderFlightHandler.today());
        transaction.addProperty("Description", description);
        transaction.addProperty("IsPlus", false);
        transaction.addProperty("CreditPrice", 0);
        transaction.addProperty("DebitPrice", amount);
        transaction.addProperty("Remained", credit - amount);
        user.getAsJsonArray("transactions").add(transaction);
        return true;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST"))
            return;
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> form = form(exchange);
        if (path.equals("/api/AppLogin")) {
            JsonObject user = users.get(form.getOrDefault("username", ""));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                Http.json(exchange, 200, result(false, "\u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a."));
                return;
            }
            String key = UUID.randomUUID().toString();
            sessions.put(key, user);
            Http.json(exchange, 200, profile(user, key));
        } else if (path.equals("/api/AppLogout")) {
            Http.json(exchange, 200, result(sessions.remove(form.getOrDefault("PrivateKey", "")) != null, null));
        } else if (path.equals("/api/ForgotPassword")) {
            Http.json(exchange, 200, result(users.containsKey(form.getOrDefault("emailAddress", "")), null));
        } else {
            String key = form.get("PrivateKey");
            JsonObject user = user(key);
            if (user == null) {
                Http.json(exchange, 401, result(false, "not signed in"));
            } else if (path.equals("/api/UserProfile")) {
                Http.json(exchange, 200, profile(user, key));
            } else if (path.equals("/api/ListMyTickets")) {
                Http.json(exchange, 200, newestFirst(user.getAsJsonArray("tickets"), 0, Integer.MAX_VALUE));
            } else if (path.equals("/api/UserSharjActivity")) {
                int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
                Http.json(exchange, 200, newestFirst(user.getAsJsonArray("transactions"), (page - 1) * 10, 10));
            } else if (path.equals("/api/RefundTicket")) {
                Http.json(exchange, 200, refund(user, form.getOrDefault("ReferenceCode", "")));
            } else {
                Http.json(exchange, 200, user.getAsJsonArray("phoneBook"));
            }
        }
    }

    private static JsonObject refund(JsonObject user, String referenceCode) {
        for (JsonElement ticket : user.getAsJsonArray("tickets")) {
            if (ticket.getAsJsonObject().get("ReferenceCode").getAsString().equals(referenceCode)) {
                JsonObject refund = result(true, null);
                refund.addProperty("RefundAddress", "refunds/" + referenceCode);
                return refund;
            }
        }
        return result(false, "\u0628\u0644\u06cc\u062a \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.");
    }

    private static JsonArray newestFirst(JsonArray items, int from, int count) {
        JsonArray page = new JsonArray();
        for (int i = items.size() - 1 - from; i >= 0 && page.size() < count; i--)
            page.add(items.get(i));
        return page;
    }

    private static JsonObject profile(JsonObject user, String key) {
        JsonObject profile = result(true, null);
        profile.addProperty("PrivateKey", key);
        profile.add("CellPhone", user.get("cellPhone"));
        profile.add("MailAddress", user.get("email"));
        profile.add("Credit", user.get("credit"));
        profile.add("Score", user.get("score"));
        return profile;
    }

    static JsonObject result(boolean successful, String errorMessage) {
        JsonObject result = new JsonObject();
        result.addProperty("Successful", successful);
        if (errorMessage != null)
            result.addProperty("ErrorMessage", errorMessage);
        return result;
    }
}

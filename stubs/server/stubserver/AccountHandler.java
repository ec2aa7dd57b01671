// The backend stand-in (part of stubs/server): the older version's Retrofit account calls
// (helper/retrofit/api/ApiService), in the API's envelope. The user is the one whose access token
// the Authorization header carries ("Bearer <access_token>"); a call other than login and register
// without a signed-in token is answered 401.
//   POST /api/v1/account/login, body {email, password} -> result: {access_token, token_type,
//        expires_in}; a wrong email or password is refused (success false, error.message).
//   POST /api/v1/account/register, body {email, password, confirmPassword, phone, ...} -> result:
//        {userUniqueNumber, email}; a new account. An email already taken, a password shorter than
//        six characters or unlike its confirmation is refused.
//   GET  /api/v1/account/profile -> result: the user (UserEntity: userUniqueNumber, email, username,
//        namePersian, lastNamePersian, name, lastName (Latin), phone, birthDate, nationalNumber, score,
//        gender, uunToken ...)
//   PUT  /api/v1/account/profile, body {namePersian, lastNamePersian, name, lastName, phone, birthDate,
//        nationalNumber, gender} -> result: the user as updated (the fields the body names).
//   GET  /api/v1/account/service-info -> result: {credit}: the user's credit in rials.
//   POST /api/v1/wallet/charge, body {amount, callbackUrl} -> result: {bankUrl, requestId}: the
//        bank page (PaymentHandler's) of a charge of the signed-in user's credit; a successful
//        payment adds the amount to it with a transaction. An amount of 0 or less, or no
//        callbackUrl, is refused. Without a signed-in token the call is PaymentHandler's (the
//        wallet of the newest version).
//   GET  /api/v1/account/transactions/csv -> the user's transactions as CSV, newest first.
//   POST /api/v1/account/logout -> the envelope; the token signs out.
//   GET  /api/v1/account/passengers?pageNumber=&pageSize=&name=&code= -> result: {items: [{id, name,
//        lastName, namePersian, lastNamePersian, gender, birthDate, nationality, identifications:
//        [{id, type, code}, and a saved passport {…, expiryDate, placeOfIssue}]}]}: the page of the user's saved passengers (its phone book) whose names
//        start with name and whose national code starts with code.
// Accounts, sign-ins, credit and transactions are OlderAccountHandler's (the same users sign in
// with its PrivateKey calls).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class AccountHandler implements HttpHandler {

    private final OlderAccountHandler accounts;
    private final PaymentHandler payments;

    public AccountHandler(OlderAccountHandler accounts, PaymentHandler payments) {
        this.accounts = accounts;
        this.payments = payments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        if (path.equals("/api/v1/account/login")) {
            if (Http.method(exchange, "POST"))
                login(exchange, Http.body(exchange));
            return;
        }
        if (path.equals("/api/v1/account/register")) {
            if (Http.method(exchange, "POST"))
                register(exchange, Http.body(exchange));
            return;
        }
        String token = token(exchange);
        JsonObject user = accounts.user(token);
        if (path.equals("/api/v1/wallet/charge") && user == null) {
            payments.handle(exchange);
            return;
        }
        if (user == null) {
            Http.error(exchange, 401, "\u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.");
            return;
        }
        switch (path) {
            case "/api/v1/account/profile":
                if (exchange.getRequestMethod().equalsIgnoreCase("PUT")) {
                    accounts.update(user, Http.body(exchange), new String[][]{{"namePersian", "firstName"},
                            {"lastNamePersian", "lastName"}, {"name", "firstNameLatin"}, {"lastName", "lastNameLatin"},
                            {"phone", "cellPhone"}, {"birthDate", "birthDate"},
                            {"nationalNumber", "socialId"}, {"gender", "gender"}});
                    Http.ok(exchange, profile(accounts.snapshot(user), token));
                } else if (Http.method(exchange, "GET")) {
                    Http.ok(exchange, profile(accounts.snapshot(user), token));
                }
                return;
            case "/api/v1/account/service-info":
                if (Http.method(exchange, "GET")) {
                    JsonObject result = new JsonObject();
                    result.addProperty("credit", accounts.credit(user));
                    Http.ok(exchange, result);
                }
                return;
            case "/api/v1/wallet/charge":
                if (Http.method(exchange, "POST"))
                    charge(exchange, user, Http.body(exchange));
                return;
            case "/api/v1/account/transactions/csv":
                if (Http.method(exchange, "GET"))
                    Http.send(exchange, 200, "text/csv; charset=utf-8", csv(accounts.transactions(user)));
                return;
            case "/api/v1/account/passengers":
                if (Http.method(exchange, "GET"))
                    Http.ok(exchange, passengers(accounts.snapshot(user).getAsJsonArray("phoneBook"), Http.query(exchange)));
                return;
            case "/api/v1/account/logout":
                if (Http.method(exchange, "POST")) {
                    accounts.signOut(token);
                    Http.ok(exchange, null);
                }
                return;
            default:
                Http.error(exchange, 404, "no account call at " + path);
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        String email = text(body, "email") != null ? text(body, "email") : text(body, "username");
        String key = accounts.signIn(email, text(body, "password"));
        if (key == null) {
            Http.refused(exchange, "\u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("access_token", key);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", 86400);
        Http.ok(exchange, result);
    }

    private void register(HttpExchange exchange, JsonObject body) throws IOException {
        String email = text(body, "email");
        String password = text(body, "password");
        String confirm = text(body, "confirmPassword");
        if (email == null || !email.contains("@")) {
            Http.refused(exchange, "\u0627\u06cc\u0645\u06cc\u0644 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
        } else if (password == null || password.length() < 6 || (confirm != null && !confirm.equals(password))) {
            Http.refused(exchange, "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644 \u0634\u0634 \u062d\u0631\u0641 \u0648 \u0628\u0631\u0627\u0628\u0631 \u062a\u06a9\u0631\u0627\u0631 \u0622\u0646 \u0627\u0633\u062a.");
        } else {
            JsonObject user = accounts.register(email.trim(), password, text(body, "phone"));
            if (user == null) {
                Http.refused(exchange, "\u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a.");
                return;
            }
            JsonObject result = new JsonObject();
            result.add("userUniqueNumber", user.get("id"));
            result.add("email", user.get("email"));
            Http.ok(exchange, result);
        }
    }

    private void charge(HttpExchange exchange, JsonObject user, JsonObject body) throws IOException {
        long amount = body == null || text(body, "amount") == null ? 0 : body.get("amount").getAsLong();
        String callbackUrl = text(body, "callbackUrl");
        if (amount <= 0 || callbackUrl == null) {
            Http.refused(exchange, "\u0645\u0628\u0644\u063a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
            return;
        }
        Http.ok(exchange, payments.startPayment(exchange, amount, callbackUrl, () -> accounts.charge(user, amount)));
    }

    private static JsonObject profile(JsonObject user, String token) {
        JsonObject profile = new JsonObject();
        profile.add("userUniqueNumber", user.get("id"));
        profile.add("email", user.get("email"));
        profile.add("username", user.get("email"));
        profile.add("namePersian", user.get("firstName"));
        profile.add("lastNamePersian", user.get("lastName"));
        profile.add("name", user.get("firstNameLatin"));
        profile.add("lastName", user.get("lastNameLatin"));
        profile.add("phone", user.get("cellPhone"));
        profile.add("birthDate", user.get("birthDate"));
        profile.add("nationalNumber", user.get("socialId"));
        profile.add("score", user.get("score"));
        profile.add("gender", user.get("gender"));
        profile.addProperty("uunToken", token);
        return profile;
    }

    private static JsonObject passengers(JsonArray phoneBook, java.util.Map<String, String> query) {
        JsonArray items = new JsonArray();
        String name = query.getOrDefault("name", "").toLowerCase(), code = query.getOrDefault("code", "");
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 10;
        int skip = (query.containsKey("pageNumber") ? Integer.parseInt(query.get("pageNumber")) - 1 : 0) * size;
        for (int i = 0; i < phoneBook.size() && items.size() < size; i++) {
            JsonObject saved = phoneBook.get(i).getAsJsonObject();
            if (!(saved.get("FirstName").getAsString() + " " + saved.get("LastName").getAsString()).toLowerCase().startsWith(name)
                    && !(saved.get("FirstNamePersian").getAsString() + " " + saved.get("LastNamePersian").getAsString()).startsWith(name)
                    || !saved.get("NationalCode").getAsString().startsWith(code) || skip-- > 0)
                continue;
            String[] birth = saved.get("BirthDate").getAsString().split("/");
            JsonObject identification = new JsonObject();
            identification.addProperty("id", 100 + i);
            identification.addProperty("type", "NationalNumber");
            identification.add("code", saved.get("NationalCode"));
            JsonArray identifications = new JsonArray();
            identifications.add(identification);
            if (saved.has("PassportNo")) {
                JsonObject passport = new JsonObject();
                passport.addProperty("id", 200 + i);
                passport.addProperty("type", "Passport");
                passport.add("code", saved.get("PassportNo"));
                passport.add("expiryDate", saved.get("PassportExpiry"));
                passport.addProperty("placeOfIssue", "IR");
                identifications.add(passport);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.add("name", saved.get("FirstName"));
            item.add("lastName", saved.get("LastName"));
            item.add("namePersian", saved.get("FirstNamePersian"));
            item.add("lastNamePersian", saved.get("LastNamePersian"));
            item.addProperty("gender", saved.get("IsMale").getAsBoolean() ? "Male" : "Female");
            if (birth.length == 3)
                item.addProperty("birthDate", OlderFlightHandler.gregorian(Integer.parseInt(birth[0]), Integer.parseInt(birth[1]),
                        Integer.parseInt(birth[2])) + "T00:00:00");
            item.addProperty("nationality", "IR");
            item.add("identifications", identifications);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static String csv(JsonArray transactions) {
        StringBuilder csv = new StringBuilder("PersianCreateDate,Description,CreditPrice,DebitPrice,Remained\n");
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JsonObject t = transactions.get(i).getAsJsonObject();
            csv.append(String.join(",", t.get("PersianCreateDate").getAsString(), t.get("Description").getAsString(),
                    t.get("CreditPrice").getAsString(), t.get("DebitPrice").getAsString(), t.get("Remained").getAsString())).append('\n');
        }
        return csv.toString();
    }

    /** The access token of the Authorization header ("Bearer <token>"), or null. */
    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null)
            return null;
        String[] parts = header.trim().split("\\s+");
        return parts[parts.length - 1];
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || !value.isJsonPrimitive() || value.getAsString().isBlank() ? null : value.getAsString();
    }
}

// The backend stand-in (part of stubs/server): the accounts of the older version (ir.jalvetix: its
// oldest generation in ir.jalvetix.activity and its loopj services in nationalflight and global),
// answered in their own form (no envelope, capitalised names). Form bodies
// (application/x-www-form-urlencoded) unless said otherwise:
//   POST /api/AppLogin/ username, password -> Profile {Successful, PrivateKey, CellPhone, MailAddress,
//        Credit, Score, FirstName, LastName, SocialId, Gender ("0"/"1"), BirthDate (yyyy-MM-dd)}, null where unset; a
//        new PrivateKey each sign-in. The password is the plain one or its SHA-256 hex (the form
//        utils/Encryption sends). A wrong email or password: Successful false with an ErrorMessage.
//   POST /api/SignUpUser1StepVerification email, mobilenumber, password (SHA-256 hex) ->
//        SignupCertificate {Successful, PrivateKey}: a new account, signed in; an email already
//        taken or a missing field: Successful false with an ErrorMessage.
//   POST /api/AppLogout PrivateKey -> {Successful}: the key signs out (false for an unknown key).
//   POST /api/ForgotPassword emailAddress -> {Successful}: true when an account has that email (else
//        with an ErrorMessage).
//   POST /api/UserProfile PrivateKey -> the Profile of the key's user.
//   POST /api/UpdateUserProfile, JSON {PrivateKey, FirstName, LastName, Cell, SocialId, BirthDate,
//        Gender} -> the Profile as updated, with a Message in ErrorMessage.
//   POST /api/Profile/changePassword PrivateKey, OldPass, NewPass (SHA-256 hex) -> {IsSuccess,
//        Message}; a wrong old password leaves the password as it was.
//   PUT  /api/Token PrivateKey, Token -> {Successful}: the user's push token is kept.
//   POST /api/ListMyTickets PrivateKey [, tickettypes[i]=1..4, page] -> without ticket types, [Ticket]:
//        the user's domestic flight tickets, newest first (the oldest generation's form); with
//        them, {TotalCount, Data:[TicketsData]}: the user's tickets of those types (1 domestic
//        flight, 2 international flight, 3 train, 4 bus), ten a page (from 1), newest first (a
//        train's LeaveDate Gregorian MM/dd/yyyy, its company "code_id", as the train list reads them).
//   POST /api/flight/tiket PrivateKey, ticketTypes[i], page -> {TotalCount, Data:[{Ticket:
//        TicketsData, Voted}]}: the same for domestic flights.
//   POST /api/rank, JSON {token, encryptedBrId, rank (1..5), reasons, comment, businessType,
//        airlineName} -> ResponseRank {IsSuccess, StatusCode, Message, ViewModel: the ticket's rating
//        {rank, reasons, comment}}: the rating of one of the token's user's tickets (its
//        EncryptedBrId), kept with its stars, reasons and comment, which the list then shows as Voted;
//        an unknown token (401), ticket or rank (400), or a ticket rated before (409: the rating kept)
//        is not kept.
//   GET  /TktResultView.aspx?id=<EncryptedRequestId>&brid=<EncryptedBrId> -> the ticket's page (HTML):
//        its reference, route, day and time, airline, passengers and price; unknown ids: 404.
//   POST /api/UserSharjActivity PrivateKey, page -> {TotalCount, Data:[transaction (PersianCreateDate
//        "yyyy/MM/dd HH:mm")]}: ten a page
//        (from 1), newest first.
//   POST /api/RefundTicket PrivateKey, ReferenceCode -> {Successful, RefundAddress}: the refund page
//        of one of the user's tickets.
//   POST /api/PhoneBook PrivateKey, actionType=0 -> [PhoneBook]: the user's saved passengers.
//   POST /api/PhoneBook PrivateKey, actionType=1, FirstName, LastName, FirstNamePersian,
//        LastNamePersian, IsMale, BirthDateChange (Persian yyyy/MM/dd), NationalCode -> PhoneBook
//        {Successful, ErrorMessage, id, ...}: the passenger saved to the user's phone book (the next
//        id); a name or the birth date missing: Successful false, not saved.
// A call with an unknown PrivateKey (other than logout) is answered 401. Accounts (with their
// tickets and transactions) from data/older-flights.json; state in memory. The same accounts and
// sign-ins serve the older version's Retrofit account calls (AccountHandler).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OlderAccountHandler implements HttpHandler {

    static final String[] PATHS = {"/api/AppLogin", "/api/AppLogout", "/api/ForgotPassword", "/api/UserProfile",
            "/api/ListMyTickets", "/api/UserSharjActivity", "/api/RefundTicket", "/api/PhoneBook",
            "/api/SignUpUser1StepVerification", "/api/UpdateUserProfile", "/api/Profile/changePassword", "/api/Token",
            "/api/flight/tiket", "/api/rank", "/TktResultView.aspx"};
    private static final String[] TICKET_TYPES = {"", "\u067e\u0631\u0648\u0627\u0632 \u062f\u0627\u062e\u0644\u06cc",
            "\u067e\u0631\u0648\u0627\u0632 \u062e\u0627\u0631\u062c\u06cc", "\u0642\u0637\u0627\u0631", "\u0627\u062a\u0648\u0628\u0648\u0633"};

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private int next = 1;

    public OlderAccountHandler() {
        for (JsonElement user : SeedData.read("older-flights.json").getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            copy.addProperty("password", sha256(copy.get("password").getAsString()));
            if (!copy.has("tickets"))
                copy.add("tickets", new JsonArray());
            copy.addProperty("id", next++);
            users.put(copy.get("email").getAsString(), copy);
        }
    }

    /** The form fields of a POST body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return Http.parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The signed-in user of a private key (or access token), or null. */
    synchronized JsonObject user(String privateKey) {
        return privateKey == null ? null : sessions.get(privateKey);
    }

    /** A new sign-in of the account with that email and password: its key, or null when they don't match. */
    synchronized String signIn(String email, String password) {
        JsonObject user = users.get(email == null ? "" : email.trim());
        if (user == null || password == null || !(user.get("password").getAsString().equalsIgnoreCase(password)
                || user.get("password").getAsString().equals(sha256(password))))
            return null;
        String key = UUID.randomUUID().toString();
        sessions.put(key, user);
        return key;
    }

    /** Ends a sign-in; false when the key was not signed in. */
    synchronized boolean signOut(String key) {
        return key != null && sessions.remove(key) != null;
    }

    /** A new account (password as given or as its SHA-256 hex); null when the email is taken. */
    synchronized JsonObject register(String email, String password, String cellPhone) {
        if (users.containsKey(email))
            return null;
        JsonObject user = new JsonObject();
        user.addProperty("id", next++);
        user.addProperty("email", email);
        user.addProperty("password", password.matches("[0-9a-fA-F]{64}") ? password.toLowerCase(Locale.ROOT) : sha256(password));
        user.addProperty("cellPhone", cellPhone == null ? "" : cellPhone);
        user.addProperty("credit", 0);
        user.addProperty("score", 0);
        user.add("phoneBook", new JsonArray());
        user.add("transactions", new JsonArray());
        user.add("tickets", new JsonArray());
        users.put(email, user);
        return user;
    }

    /** The user's account as it stands now (a copy). */
    synchronized JsonObject snapshot(JsonObject user) {
        return user.deepCopy();
    }

    /** The user's credit. */
    synchronized long credit(JsonObject user) {
        return user.get("credit").getAsLong();
    }

    /** The user's transactions, oldest first (a copy). */
    synchronized JsonArray transactions(JsonObject user) {
        return user.getAsJsonArray("transactions").deepCopy();
    }

    /** The push token the user's device last sent, or null. */
    public synchronized String pushToken(String email) {
        JsonObject user = users.get(email);
        return user == null || !user.has("pushToken") ? null : user.get("pushToken").getAsString();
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
        transaction(user, description, -amount);
        return true;
    }

    /** Adds a paid charge to the user's credit, with a transaction. */
    synchronized void charge(JsonObject user, long amount) {
        transaction(user, "\u0627\u0641\u0632\u0627\u06cc\u0634 \u0627\u0639\u062a\u0628\u0627\u0631", amount);
    }

    private void transaction(JsonObject user, String description, long amount) {
        long remained = user.get("credit").getAsLong() + amount;
        user.addProperty("credit", remained);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("PersianCreateDate", OlderFlightHandler.today() + java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern(" HH:mm")));
        transaction.addProperty("Description", description);
        transaction.addProperty("StoredDescription", description);
        transaction.addProperty("IsPlus", amount > 0);
        transaction.addProperty("ChargeType", amount > 0 ? 1 : 2);
        transaction.addProperty("ChargeTypePersianName", amount > 0 ? "\u0634\u0627\u0631\u0698" : "\u062e\u0631\u06cc\u062f");
        transaction.addProperty("CreditPrice", Math.max(amount, 0));
        transaction.addProperty("DebitPrice", Math.max(-amount, 0));
        transaction.addProperty("Remained", remained);
        user.getAsJsonArray("transactions").add(transaction);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        if (path.equals("/TktResultView.aspx")) {
            if (Http.method(exchange, "GET"))
                ticketPage(exchange, Http.query(exchange));
            return;
        }
        if (!Http.method(exchange, path.equals("/api/Token") ? "PUT" : "POST"))
            return;
        if (path.equals("/api/UpdateUserProfile")) {
            JsonObject body = Http.body(exchange);
            JsonObject user = body == null ? null : user(string(body, "PrivateKey"));
            if (user == null)
                Http.json(exchange, 401, result(false, "not signed in"));
            else
                Http.json(exchange, 200, update(user, body));
            return;
        }
        if (path.equals("/api/rank")) {
            Http.json(exchange, 200, rank(Http.body(exchange)));
            return;
        }
        Map<String, String> form = form(exchange);
        if (path.equals("/api/AppLogin")) {
            String key = signIn(form.get("username"), form.get("password"));
            if (key == null)
                Http.json(exchange, 200, result(false, "\u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a."));
            else
                Http.json(exchange, 200, profile(sessions.get(key), key));
        } else if (path.equals("/api/SignUpUser1StepVerification")) {
            Http.json(exchange, 200, signUp(form));
        } else if (path.equals("/api/AppLogout")) {
            Http.json(exchange, 200, result(signOut(form.getOrDefault("PrivateKey", "")), null));
        } else if (path.equals("/api/ForgotPassword")) {
            boolean known = users.containsKey(form.getOrDefault("emailAddress", "").trim());
            Http.json(exchange, 200, result(known, known ? null : "\u062d\u0633\u0627\u0628\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f."));
        } else {
            String key = form.get("PrivateKey");
            JsonObject user = user(key);
            int page = Math.max(1, intOf(form.get("page")));
            if (user == null) {
                Http.json(exchange, 401, result(false, "not signed in"));
            } else if (path.equals("/api/UserProfile")) {
                Http.json(exchange, 200, profile(user, key));
            } else if (path.equals("/api/Profile/changePassword")) {
                Http.json(exchange, 200, changePassword(user, form));
            } else if (path.equals("/api/Token")) {
                user.addProperty("pushToken", form.getOrDefault("Token", ""));
                Http.json(exchange, 200, result(true, null));
            } else if (path.equals("/api/ListMyTickets") && ticketTypes(form).isEmpty()) {
                Http.json(exchange, 200, newestFirst(tickets(user, List.of(1)), 0, Integer.MAX_VALUE));
            } else if (path.equals("/api/ListMyTickets") || path.equals("/api/flight/tiket")) {
                boolean wrapped = path.equals("/api/flight/tiket");
                JsonArray all = tickets(user, wrapped ? List.of(1) : ticketTypes(form));
                JsonArray data = new JsonArray();
                for (JsonElement ticket : newestFirst(all, (page - 1) * 10, 10))
                    data.add(wrapped ? voted(ticket.getAsJsonObject()) : ticketsData(ticket.getAsJsonObject()));
                Http.json(exchange, 200, paged(all.size(), data));
            } else if (path.equals("/api/UserSharjActivity")) {
                JsonArray all = user.getAsJsonArray("transactions");
                Http.json(exchange, 200, paged(all.size(), newestFirst(all, (page - 1) * 10, 10)));
            } else if (path.equals("/api/RefundTicket")) {
                Http.json(exchange, 200, refund(user, form.getOrDefault("ReferenceCode", "")));
            } else if (path.equals("/api/PhoneBook") && "1".equals(form.get("actionType"))) {
                Http.json(exchange, 200, savePassenger(user, form));
            } else if (path.equals("/api/PhoneBook")) {
                Http.json(exchange, 200, user.getAsJsonArray("phoneBook"));
            } else {
                Http.json(exchange, 404, result(false, "no account call at " + path));
            }
        }
    }

    private void ticketPage(HttpExchange exchange, Map<String, String> query) throws IOException {
        for (JsonObject user : users.values())
            for (JsonElement element : user.getAsJsonArray("tickets")) {
                JsonObject ticket = element.getAsJsonObject();
                String reference = ticket.get("ReferenceCode").getAsString();
                if (encoded(reference).equals(query.get("id")) && encoded(reference).equals(query.get("brid"))) {
                    Http.send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                            + reference + "</title></head><body><h1>" + reference + "</h1><p>" + ticket.get("From").getAsString() + " - "
                            + ticket.get("To").getAsString() + "</p><p>" + ticket.get("Date").getAsString() + " " + clock(ticket.get("LeaveTime").getAsString())
                            + "</p><p>" + ticket.get("Airline").getAsString() + "</p><p>" + (ticket.has("PassengersCount") ? ticket.get("PassengersCount").getAsInt() : 1)
                            + "</p><p>" + ticket.get("Price").getAsString() + "</p></body></html>\n");
                    return;
                }
            }
        Http.send(exchange, 404, "text/plain; charset=utf-8", "no ticket " + query.get("brid"));
    }

    private static JsonObject savePassenger(JsonObject user, Map<String, String> form) {
        JsonObject passenger = new JsonObject();
        for (String field : new String[]{"FirstName", "LastName", "FirstNamePersian", "LastNamePersian", "NationalCode"})
            passenger.addProperty(field, form.getOrDefault(field, "").trim());
        passenger.addProperty("IsMale", Boolean.parseBoolean(form.get("IsMale")));
        passenger.addProperty("BirthDate", form.getOrDefault("BirthDateChange", "").trim());
        if (passenger.get("FirstName").getAsString().isEmpty() || passenger.get("LastName").getAsString().isEmpty()
                || !passenger.get("BirthDate").getAsString().matches("\\d{4}/\\d{2}/\\d{2}"))
            return result(false, "\u0646\u0627\u0645 \u0648 \u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f \u0645\u0633\u0627\u0641\u0631 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a.");
        passenger.addProperty("id", user.getAsJsonArray("phoneBook").size() + 1);
        user.getAsJsonArray("phoneBook").add(passenger);
        JsonObject reply = passenger.deepCopy();
        reply.addProperty("Successful", true);
        reply.addProperty("ErrorMessage", "\u0645\u0633\u0627\u0641\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.");
        return reply;
    }

    private JsonObject signUp(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty() || form.getOrDefault("mobilenumber", "").isEmpty())
            return result(false, "\u0627\u06cc\u0645\u06cc\u0644\u060c \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a.");
        JsonObject user = register(email, password, form.get("mobilenumber"));
        if (user == null)
            return result(false, "\u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a.");
        JsonObject certificate = result(true, null);
        certificate.addProperty("PrivateKey", signIn(email, password));
        return certificate;
    }

    /** Sets the user's fields that the body names (fields: {body name, user field} pairs). */
    synchronized void update(JsonObject user, JsonObject body, String[][] fields) {
        for (String[] field : fields) {
            String value = body == null ? null : string(body, field[0]);
            if (value != null)
                user.addProperty(field[1], value.trim());
        }
    }

    private JsonObject update(JsonObject user, JsonObject body) {
        update(user, body, new String[][]{{"FirstName", "firstName"}, {"LastName", "lastName"}, {"Cell", "cellPhone"},
                {"SocialId", "socialId"}, {"BirthDate", "birthDate"}, {"Gender", "gender"}});
        JsonObject profile = profile(user, string(body, "PrivateKey"));
        profile.addProperty("ErrorMessage", "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.");
        return profile;
    }

    private JsonObject rank(JsonObject body) {
        JsonObject user = body == null ? null : user(string(body, "token"));
        int rank = body == null || string(body, "rank") == null ? 0 : intOf(string(body, "rank"));
        JsonObject ticket = null;
        for (JsonElement element : user == null ? new JsonArray() : user.getAsJsonArray("tickets"))
            if (encoded(element.getAsJsonObject().get("ReferenceCode").getAsString()).equals(string(body, "encryptedBrId")))
                ticket = element.getAsJsonObject();
        JsonObject reply = new JsonObject();
        String message;
        if (user == null) {
            reply.addProperty("StatusCode", 401);
            message = "\u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u0634\u0648\u06cc\u062f.";
        } else if (ticket == null || rank < 1 || rank > 5) {
            reply.addProperty("StatusCode", 400);
            message = "\u0627\u0645\u062a\u06cc\u0627\u0632 \u06cc\u0627 \u0628\u0644\u06cc\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.";
        } else if (ticket.has("Voted")) {
            reply.addProperty("StatusCode", 409);
            message = "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a.";
        } else {
            JsonObject rating = new JsonObject();
            rating.addProperty("rank", rank);
            rating.add("reasons", body.get("reasons"));
            rating.add("comment", body.get("comment"));
            ticket.add("Voted", rating);
            reply.addProperty("StatusCode", 200);
            message = "\u0646\u0638\u0631 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f.";
        }
        reply.addProperty("IsSuccess", reply.get("StatusCode").getAsInt() == 200);
        reply.addProperty("Message", message);
        reply.add("ViewModel", ticket == null ? null : ticket.get("Voted"));
        return reply;
    }

    private JsonObject changePassword(JsonObject user, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        String oldPass = form.getOrDefault("OldPass", "");
        String newPass = form.getOrDefault("NewPass", "");
        boolean ok = user.get("password").getAsString().equalsIgnoreCase(oldPass) && !newPass.isEmpty();
        if (ok)
            user.addProperty("password", newPass.toLowerCase(Locale.ROOT));
        reply.addProperty("IsSuccess", ok);
        reply.addProperty("Message", ok ? "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f."
                : "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0641\u0639\u0644\u06cc \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.");
        return reply;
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

    /** The ticket types a request names (tickettypes[0]=4, ticketTypes[0]=1 ...). */
    private static List<Integer> ticketTypes(Map<String, String> form) {
        List<Integer> types = new ArrayList<>();
        form.forEach((name, value) -> {
            if (name.toLowerCase(Locale.ROOT).startsWith("tickettypes"))
                types.add(intOf(value));
        });
        return types;
    }

    /** The user's tickets of those types (a ticket with no type is a domestic flight's), oldest first. */
    private static JsonArray tickets(JsonObject user, List<Integer> types) {
        JsonArray found = new JsonArray();
        for (JsonElement ticket : user.getAsJsonArray("tickets")) {
            JsonElement type = ticket.getAsJsonObject().get("type");
            if (types.contains(type == null ? 1 : type.getAsInt()))
                found.add(ticket);
        }
        return found;
    }

    /** A ticket as the older version's ticket lists read it (TicketsData). */
    private static JsonObject ticketsData(JsonObject ticket) {
        String reference = ticket.get("ReferenceCode").getAsString();
        int type = ticket.has("type") ? ticket.get("type").getAsInt() : 1;
        int passengers = ticket.has("PassengersCount") ? ticket.get("PassengersCount").getAsInt() : 1;
        int refunded = ticket.has("RefundCount") ? ticket.get("RefundCount").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("Id", reference);
        data.addProperty("RequestId", reference);
        data.addProperty("ticketNumber", reference);
        data.addProperty("TicketTypeName", TICKET_TYPES[type]);
        data.add("AirlineNameFa", ticket.get("Airline"));
        // a train's company goes as "code_companyId" (the train list reads the id after "_")
        data.add("airline", type == 3 ? ticket.get("AirlineCode") : ticket.get("AirlineEnglish"));
        data.addProperty("AirlineCode", ticket.has("AirlineCode") ? ticket.get("AirlineCode").getAsString() : "");
        data.addProperty("AirportTerminal", "");
        data.add("From", ticket.get("From"));
        data.add("To", ticket.get("To"));
        data.addProperty("LeaveDate", type == 3 ? gregorian(ticket.get("Date").getAsString()) : ticket.get("Date").getAsString());
        data.addProperty("LeaveTime", clock(ticket.get("LeaveTime").getAsString()));
        data.addProperty("ArrivalTime", clock(ticket.get("ArrivalTime").getAsString()));
        data.addProperty("PassengerCount", String.valueOf(passengers));
        data.addProperty("RefundCount", String.valueOf(refunded));
        data.addProperty("isRefund", String.valueOf(refunded > 0));
        data.add("price", ticket.get("Price"));
        data.add("totalPrice", ticket.get("Price"));
        data.add("email", ticket.get("Email"));
        data.add("cell", ticket.get("MobileNumber"));
        data.addProperty("BrId", reference);
        data.addProperty("EncryptedRequestId", encoded(reference));
        data.addProperty("EncryptedBrId", encoded(reference));
        return data;
    }

    private static JsonObject voted(JsonObject ticket) {
        JsonObject item = new JsonObject();
        item.add("Ticket", ticketsData(ticket));
        item.addProperty("Voted", ticket.has("Voted"));
        return item;
    }

    /** A ticket's booking id as the lists and the rating carry it. */
    private static String encoded(String referenceCode) {
        return Base64.getEncoder().encodeToString(referenceCode.getBytes(StandardCharsets.UTF_8));
    }

    /** A time as HH:mm, from "0730", "07:30" or "ورود:08:45". */
    private static String clock(String time) {
        String digits = time.replaceAll("[^0-9]", "");
        return digits.length() < 4 ? time : digits.substring(0, 2) + ":" + digits.substring(2, 4);
    }

    /** A Jalali "yyyy/MM/dd" as the Gregorian "MM/dd/yyyy" that the train list reads. */
    static String gregorian(String jalali) {
        String[] part = jalali.split("/");
        int jy = Integer.parseInt(part[0]) + 1595, jm = Integer.parseInt(part[1]), jd = Integer.parseInt(part[2]);
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] month = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gd > month[gm])
            gd -= month[gm++];
        return String.format(Locale.ROOT, "%02d/%02d/%04d", gm + 1, gd, gy);
    }

    private static JsonObject paged(int total, JsonArray data) {
        JsonObject page = new JsonObject();
        page.addProperty("TotalCount", total);
        page.add("Data", data);
        return page;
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
        for (String field : new String[]{"FirstName", "LastName", "SocialId", "Gender", "BirthDate"}) {
            String name = Character.toLowerCase(field.charAt(0)) + field.substring(1);
            profile.add(field, user.has(name) ? user.get(name) : JsonNull.INSTANCE);
        }
        return profile;
    }

    static JsonObject result(boolean successful, String errorMessage) {
        JsonObject result = new JsonObject();
        result.addProperty("Successful", successful);
        if (errorMessage != null)
            result.addProperty("ErrorMessage", errorMessage);
        return result;
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int intOf(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}

// The backend stand-in (part of stubs/server): the flight alerts (auto alerts) of the older version's
// domestic flights (ir.jalvetix.nationalflight AutoAlertFragment, RequestFilterFragment), in its own
// form (no envelope, capitalised names). One path, /api/UserRequestFilter:
//   GET    ?privateKey= -> FilterList {Successful, Message, UserFilterRequests:[RequestFilter]}: the
//          user's alerts, oldest first.
//   POST   form PrivateKey, FromCityCode, FromCityName, ToCityCode, ToCityName, FromDate, ToDate
//          (Iranian "yyyy/MM/dd"), MinExceptableTime, MaxExceptableTime, MinExceptablePrice,
//          AutoPurchase, PassengersIDs[i], PassengersCount -> FilterResponse {Successful, id}: a new
//          alert. Refused (Successful false, ErrorMessage): no route or the same city twice, a
//          missing or reversed day range, or a user who already has an alert whose last day has
//          not passed.
//   PUT    the same form with Id -> ResponseActionFilter {Successful, id, ErrorMessage}: that alert
//          changed (an unknown Id is refused).
//   DELETE JSON {PrivateKey, Id} -> ResponseActionFilter: the alert removed, its message in
//          ErrorMessage as the list shows it.
// A passenger id is the 1-based place of a saved passenger in the user's phone book; the alert
// lists those passengers. An unknown private key is answered 401. State in memory, users from
// OlderAccountHandler.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public final class FlightAlertHandler implements HttpHandler {

    static final String PATH = "/api/UserRequestFilter";
    private static final String[] FIELDS = {"FromCityCode", "FromCityName", "ToCityCode", "ToCityName", "FromDate", "ToDate",
            "MinExceptableTime", "MaxExceptableTime", "MinExceptablePrice"};

    private final OlderAccountHandler accounts;
    private int next = 1;

    public FlightAlertHandler(OlderAccountHandler accounts) {
        this.accounts = accounts;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        if (method.equals("GET")) {
            JsonObject user = accounts.user(Http.query(exchange).get("privateKey"));
            if (user == null) {
                Http.json(exchange, 401, OlderAccountHandler.result(false, "not signed in"));
                return;
            }
            JsonObject list = OlderAccountHandler.result(true, null);
            list.addProperty("Message", "");
            list.add("UserFilterRequests", alerts(user));
            Http.json(exchange, 200, list);
        } else if (method.equals("DELETE")) {
            JsonObject body = Http.body(exchange);
            JsonObject user = body == null || !body.has("PrivateKey") ? null : accounts.user(body.get("PrivateKey").getAsString());
            if (user == null) {
                Http.json(exchange, 401, OlderAccountHandler.result(false, "not signed in"));
                return;
            }
            JsonObject alert = body.has("Id") ? find(user, body.get("Id").getAsString()) : null;
            if (alert != null)
                alerts(user).remove(alert);
            Http.json(exchange, 200, answer(alert != null, alert != null ? "آگاه ساز حذف شد" : "آگاه ساز یافت نشد", alert));
        } else if (method.equals("POST") || method.equals("PUT")) {
            Map<String, String> form = OlderAccountHandler.form(exchange);
            JsonObject user = accounts.user(form.get("PrivateKey"));
            if (user == null) {
                Http.json(exchange, 401, OlderAccountHandler.result(false, "not signed in"));
                return;
            }
            JsonObject edited = method.equals("PUT") ? find(user, form.get("Id")) : null;
            String refusal = method.equals("PUT") && edited == null ? "آگاه ساز یافت نشد" : refusal(user, form, edited);
            if (refusal != null) {
                Http.json(exchange, 200, answer(false, refusal, null));
                return;
            }
            JsonObject alert = edited != null ? edited : new JsonObject();
            if (edited == null) {
                alert.addProperty("id", String.valueOf(next++));
                alert.addProperty("UserID", user.get("id").getAsString());
                alert.addProperty("DeviceTypeID", "2");
                alert.addProperty("CreateDate", LocalDate.now().toString());
                alert.addProperty("Compeleted", false);
                alerts(user).add(alert);
            }
            for (String field : FIELDS) {
                String value = form.get(field);
                alert.addProperty(field, value == null || value.isEmpty() ? null : value);
            }
            alert.addProperty("Route", form.get("FromCityCode") + "-" + form.get("ToCityCode"));
            alert.addProperty("AutoPurchase", Boolean.parseBoolean(form.get("AutoPurchase")));
            JsonArray ids = new JsonArray(), passengers = new JsonArray();
            JsonArray phoneBook = user.getAsJsonArray("phoneBook");
            for (Map.Entry<String, String> entry : form.entrySet()) {
                int place = entry.getKey().startsWith("PassengersIDs") ? parse(entry.getValue()) : 0;
                if (place >= 1 && place <= phoneBook.size()) {
                    ids.add(entry.getValue());
                    passengers.add(phoneBook.get(place - 1));
                }
            }
            alert.add("PassengersIDs", ids);
            alert.add("Passengers", passengers);
            alert.addProperty("PassengersCount", String.valueOf(ids.size()));
            Http.json(exchange, 200, answer(true, edited != null ? "آگاه ساز ویرایش شد" : null, alert));
        } else {
            Http.error(exchange, 405, method + " is not served on " + PATH);
        }
    }

    /** Why the form's alert can't be kept (edited: the alert it changes, else null), or null. */
    private String refusal(JsonObject user, Map<String, String> form, JsonObject edited) {
        String from = form.get("FromCityCode"), to = form.get("ToCityCode");
        if (from == null || to == null || from.isEmpty() || from.equalsIgnoreCase(to))
            return "مبدا و مقصد را مشخص کنید";
        LocalDate first = day(form.get("FromDate")), last = day(form.get("ToDate"));
        if (first == null || last == null || last.isBefore(first))
            return "بازه تاریخ درست نیست";
        for (JsonElement alert : alerts(user)) {
            LocalDate end = day(alert.getAsJsonObject().get("ToDate").getAsString());
            if (alert != edited && end != null && !end.isBefore(LocalDate.now()))
                return "شما هم اکنون یک آگاه ساز فعال دارید";
        }
        return null;
    }

    private static JsonObject answer(boolean successful, String message, JsonObject alert) {
        JsonObject answer = OlderAccountHandler.result(successful, message);
        if (alert != null)
            answer.add("id", alert.get("id"));
        return answer;
    }

    private static JsonArray alerts(JsonObject user) {
        if (!user.has("alerts"))
            user.add("alerts", new JsonArray());
        return user.getAsJsonArray("alerts");
    }

    private static JsonObject find(JsonObject user, String id) {
        for (JsonElement alert : alerts(user))
            if (alert.getAsJsonObject().get("id").getAsString().equals(id))
                return alert.getAsJsonObject();
        return null;
    }

    /** An Iranian "yyyy/MM/dd" (Persian or Latin digits) as its Gregorian day, or null. */
    private static LocalDate day(String jalali) {
        if (jalali == null)
            return null;
        StringBuilder latin = new StringBuilder();
        for (char c : jalali.trim().toCharArray())
            latin.append(c >= '\u06f0' && c <= '\u06f9' ? (char) ('0' + c - '\u06f0') : c);
        try {
            return LocalDate.parse(OlderAccountHandler.gregorian(latin.toString()), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

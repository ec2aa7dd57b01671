// The backend stand-in (part of stubs/server): the signed-in user's saved passengers.
//   GET /api/v1/passengers -> result: [{id, name, lastName, namePersian, lastNamePersian, birthdate,
//       gender, nationality, placeOfBirth, identifications: [{id, code, type, expiryDate,
//       placeOfIssue}]}], sorted by last name then name.
//   GET /api/v1/passengers/profile?pageNumber=&pageSize= -> result: {pageNumber, pageSize, totalCount,
//       items: [{id, name, lastName, namePersian, lastNamePersian, birthDate, gender, placeOfBirth,
//       identifications: [{identificationType, id, code, expiryDate, placeOfIssue}]}]}: the same
//       passengers in the same order, one page (pageNumber from 1); a page below 1 or size below 1 is refused.
//   GET /api/v1/passengers/rules -> result: the passenger form's rules {selectRules, fieldRules,
//       segments: [{type, title, fields: [{type, value}]}]}.
//   GET /api/v1/passengers/pax-rules?business=&adult=&child=&infant= -> result: {guardRules:
//       [{condition, message}], definitions: [{label, type, default, min, max}]}: each passenger type
//       the order has no seat for (a count of 0) keeps its ages off ("AgeInDays >= from && AgeInDays < to").
//   POST /api/v1/passengers, PUT /api/v1/passengers/{id} (body: a passenger in the profile's fields) ->
//       result: the passenger as stored (a new one gets the next id); a birth date and a Latin name (the
//       list is sorted by it) are required. DELETE /api/v1/passengers/{id} -> result: the id removed.
// Read from data/passengers.json, data/passenger-rules.json and data/pax-types.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class PassengerHandler implements HttpHandler {

    private final JsonArray passengers = SeedData.read("passengers.json").getAsJsonArray("passengers");
    private final JsonObject rules = SeedData.read("passenger-rules.json");
    private final JsonObject paxTypes = SeedData.read("pax-types.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/v1/passengers/pax-rules")) {
            if (Http.method(exchange, "GET")) {
                paxRules(exchange);
            }
            return;
        }
        if (path.equals("/api/v1/passengers/profile") || path.equals("/api/v1/passengers/rules")) {
            if (!Http.method(exchange, "GET")) {
                return;
            }
            if (path.endsWith("/rules")) {
                Http.ok(exchange, rules);
            } else {
                page(exchange);
            }
            return;
        }
        if (!exchange.getRequestMethod().equals("GET") && path.matches("/api/v1/passengers(/[^/]+)?/?")) {
            save(exchange, path.replaceFirst("^/api/v1/passengers/?", "").replace("/", ""));
            return;
        }
        if (!exchange.getRequestURI().getPath().matches("/api/v1/passengers/?")) {
            Http.error(exchange, 404, "no passenger call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        JsonArray result = new JsonArray();
        sorted().forEach(result::add);
        Http.ok(exchange, result);
    }

    private List<JsonObject> sorted() {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement passenger : passengers) {
            sorted.add(passenger.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject p) -> p.get("lastName").getAsString()).thenComparing(p -> p.get("name").getAsString()));
        return sorted;
    }

    /** One page of the saved passengers, in the fields the profile's passenger list reads. */
    private void page(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        int pageNumber;
        int pageSize;
        try {
            pageNumber = Integer.parseInt(query.getOrDefault("pageNumber", "1"));
            pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        } catch (NumberFormatException e) {
            Http.refused(exchange, "pageNumber and pageSize must be numbers");
            return;
        }
        if (pageNumber < 1 || pageSize < 1) {
            Http.refused(exchange, "pageNumber and pageSize start at 1");
            return;
        }
        List<JsonObject> all = sorted();
        JsonArray items = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(all.size(), pageNumber * pageSize); i++) {
            items.add(profileItem(all.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", pageNumber);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalCount", all.size());
        result.add("items", items);
        Http.ok(exchange, result);
    }

    private static JsonObject profileItem(JsonObject passenger) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "name", "lastName", "namePersian", "lastNamePersian", "gender", "placeOfBirth"}) {
            if (passenger.has(key)) {
                item.addProperty(key, passenger.get(key).getAsString());
            }
        }
        item.add("birthDate", passenger.get("birthdate"));
        JsonArray identifications = new JsonArray();
        for (JsonElement element : passenger.getAsJsonArray("identifications")) {
            JsonObject identification = element.getAsJsonObject().deepCopy();
            identification.add("identificationType", identification.remove("type"));
            identification.addProperty("id", identification.get("id").getAsString());
            identifications.add(identification);
        }
        item.add("identifications", identifications);
        return item;
    }

    /** The guard rules and seat definitions of an order: the ages of each type it has no seat for are kept off. */
    private void paxRules(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        if (query.getOrDefault("business", "").isEmpty()) {
            Http.refused(exchange, "business is required");
            return;
        }
        JsonArray guardRules = new JsonArray();
        JsonArray definitions = new JsonArray();
        for (JsonElement element : paxTypes.getAsJsonArray("paxTypes")) {
            JsonObject type = element.getAsJsonObject();
            String name = type.get("type").getAsString();
            int count;
            try {
                count = Integer.parseInt(query.getOrDefault(name, "0"));
            } catch (NumberFormatException e) {
                Http.refused(exchange, name + " must be a number");
                return;
            }
            JsonObject definition = new JsonObject();
            definition.add("label", type.get("label"));
            definition.addProperty("type", name);
            definition.addProperty("default", count);
            definition.addProperty("min", count);
            definition.addProperty("max", count);
            definitions.add(definition);
            if (count == 0) {
                JsonObject rule = new JsonObject();
                rule.addProperty("condition", "AgeInDays >= " + type.get("fromDays").getAsInt()
                        + " && AgeInDays < " + type.get("toDays").getAsInt());
                rule.addProperty("message", String.format(paxTypes.get("noSeatMessage").getAsString(), type.get("label").getAsString()));
                guardRules.add(rule);
            }
        }
        JsonObject result = new JsonObject();
        result.add("guardRules", guardRules);
        result.add("definitions", definitions);
        Http.ok(exchange, result);
    }

    /** Adds (POST), replaces (PUT) or removes (DELETE) a saved passenger. */
    private synchronized void save(HttpExchange exchange, String id) throws IOException {
        String method = exchange.getRequestMethod();
        int index = -1;
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                index = i;
            }
        }
        if (!method.equals("POST") && index < 0) {
            Http.error(exchange, 404, "no passenger " + id);
            return;
        }
        if (method.equals("DELETE")) {
            passengers.remove(index);
            Http.ok(exchange, new com.google.gson.JsonPrimitive(id));
            return;
        }
        if (!method.equals("POST") && !method.equals("PUT")) {
            Http.error(exchange, 405, method + " is not served here");
            return;
        }
        JsonObject body = Http.body(exchange);
        if (!has(body, "name") || !has(body, "lastName") || !has(body, "birthDate")) {
            Http.refused(exchange, "a passenger needs a birth date and a Latin name");
            return;
        }
        JsonObject stored = new JsonObject();
        int next = 1;
        for (JsonElement passenger : passengers) {
            next = Math.max(next, passenger.getAsJsonObject().get("id").getAsInt() + 1);
        }
        stored.addProperty("id", method.equals("POST") ? next : Integer.parseInt(id));
        for (String key : new String[] {"name", "lastName", "namePersian", "lastNamePersian", "gender", "placeOfBirth"}) {
            if (has(body, key)) {
                stored.addProperty(key, body.get(key).getAsString());
            }
        }
        stored.add("birthdate", body.get("birthDate"));
        JsonArray identifications = new JsonArray();
        if (body.has("identifications") && body.get("identifications").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("identifications")) {
                JsonObject identification = element.getAsJsonObject().deepCopy();
                identification.add("type", identification.remove("identificationType"));
                if (!has(identification, "id")) {
                    identification.addProperty("id", stored.get("id").getAsInt() * 10);
                }
                identifications.add(identification);
            }
        }
        stored.add("identifications", identifications);
        if (method.equals("POST")) {
            passengers.add(stored);
        } else {
            passengers.set(index, stored);
        }
        Http.ok(exchange, profileItem(stored));
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && !object.get(key).getAsString().isBlank();
    }
}

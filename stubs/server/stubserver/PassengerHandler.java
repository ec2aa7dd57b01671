// The backend stand-in (part of stubs/server): the signed-in user's saved passengers.
//   GET /api/v1/passengers -> result: [{id, name, lastName, namePersian, lastNamePersian, birthdate,
//       gender, nationality, placeOfBirth, identifications: [{id, code, type, expiryDate,
//       placeOfIssue}]}], sorted by last name then name.
// Read from data/passengers.json.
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

public final class PassengerHandler implements HttpHandler {

    private final JsonArray passengers = SeedData.read("passengers.json").getAsJsonArray("passengers");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/api/v1/passengers/?")) {
            Http.error(exchange, 404, "no passenger call at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement passenger : passengers) {
            sorted.add(passenger.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject p) -> p.get("lastName").getAsString()).thenComparing(p -> p.get("name").getAsString()));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        Http.ok(exchange, result);
    }
}

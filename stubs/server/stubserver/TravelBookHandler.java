// The backend stand-in (part of stubs/server): the travel books (travel guides the app downloads).
//   GET /api/v1/travel-books -> result: [{fileName, title, cover, isLoginNeeded, action}], in the
//       seed's order; action is the book's document and cover its picture, both on this server's
//       MediaHandler (/media/<name>.pdf, /media/<name>-cover-300x400.png).
// Read from data/travel-books.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class TravelBookHandler implements HttpHandler {

    private final JsonArray books = SeedData.read("travel-books.json").getAsJsonArray("books");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.matches("/api/v1/travel-books/?")) {
            Http.error(exchange, 404, "no travel book call at " + path);
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String media = Http.origin(exchange) + "/media/";
        JsonArray result = new JsonArray();
        for (JsonElement element : books) {
            JsonObject book = element.getAsJsonObject().deepCopy();
            String fileName = book.get("fileName").getAsString();
            String name = fileName.replaceAll("\\.pdf$", "");
            book.addProperty("cover", media + name + "-cover-300x400.png");
            book.addProperty("action", media + fileName);
            result.add(book);
        }
        Http.ok(exchange, result);
    }
}

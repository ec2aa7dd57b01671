// The backend stand-in (part of stubs/server): request and reply helpers shared by the handlers.
// JSON replies use the API's common envelope (IndraApiRoot: result, success, error, targetUrl,
// unauthorizedRequest, __wrapped, __traceId).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Http {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Http() {
    }

    /** The query parameters, decoded, in their order (the first of a repeated name wins). */
    static Map<String, String> query(HttpExchange exchange) {
        return parseQuery(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** The JSON object of the request body, or null when the body is empty or no JSON object. */
    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** This server's origin as the caller reached it (its Host header), e.g. http://127.0.0.1:8089 */
    static String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    static boolean method(HttpExchange exchange, String method) throws IOException {
        if (exchange.getRequestMethod().equalsIgnoreCase(method)) {
            return true;
        }
        error(exchange, 405, exchange.getRequestMethod() + " is not served on " + exchange.getRequestURI().getPath());
        return false;
    }

    /** A successful envelope; result may be null for calls that answer with no result. */
    static void ok(HttpExchange exchange, JsonElement result) throws IOException {
        JsonObject root = envelope(true);
        if (result != null) {
            root.add("result", result);
        }
        json(exchange, 200, root);
    }

    /** A call the server refuses for its content: 200, success false and the error's message. */
    static void refused(HttpExchange exchange, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", 0);
        error.addProperty("message", message);
        JsonObject root = envelope(false);
        root.add("error", error);
        json(exchange, 200, root);
    }

    static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", status);
        error.addProperty("message", message);
        JsonObject root = envelope(false);
        root.add("error", error);
        json(exchange, status, root);
    }

    private static JsonObject envelope(boolean success) {
        JsonObject root = new JsonObject();
        root.addProperty("success", success);
        root.addProperty("unauthorizedRequest", false);
        root.addProperty("__wrapped", true);
        root.addProperty("__traceId", UUID.randomUUID().toString());
        return root;
    }

    static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            exchange.getResponseBody().write(bytes);
        }
    }
}

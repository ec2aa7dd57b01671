// The backend stand-in (part of stubs/server): the push token of each device.
//   POST /api/v1/mobile/device-info/token-changed, body UpdateDeviceTokenBody
//       {deviceId, token, tokenType, appId} -> the envelope with no result (CheckoutResponse);
//       a body without deviceId or token is answered 400.
//   GET /api/v1/mobile/device-info/token?deviceId=<id> -> result: the body last kept for it, or 404.
// Tokens are kept in memory, one per device id, the latest winning.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceTokenHandler implements HttpHandler {

    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** The token kept for the device, or null. */
    public String token(String deviceId) {
        JsonObject device = devices.get(deviceId);
        return device == null ? null : device.get("token").getAsString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/v1/mobile/device-info/token-changed")) {
            if (Http.method(exchange, "POST")) {
                tokenChanged(exchange);
            }
        } else if (path.equals("/api/v1/mobile/device-info/token")) {
            if (Http.method(exchange, "GET")) {
                JsonObject device = devices.get(String.valueOf(Http.query(exchange).get("deviceId")));
                if (device == null) {
                    Http.error(exchange, 404, "no token for this device");
                } else {
                    Http.ok(exchange, device);
                }
            }
        } else {
            Http.error(exchange, 404, "no device-info call at " + path);
        }
    }

    private void tokenChanged(HttpExchange exchange) throws IOException {
        JsonObject body = Http.body(exchange);
        String deviceId = text(body, "deviceId");
        String token = text(body, "token");
        if (deviceId == null || token == null) {
            Http.error(exchange, 400, "deviceId and token are required");
            return;
        }
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", deviceId);
        device.addProperty("token", token);
        device.addProperty("tokenType", text(body, "tokenType"));
        device.add("appId", body.get("appId"));
        devices.put(deviceId, device);
        Http.ok(exchange, null);
    }

    private static String text(JsonObject body, String name) {
        if (body == null || body.get(name) == null || !body.get(name).isJsonPrimitive()) {
            return null;
        }
        String value = body.get(name).getAsString();
        return value.isBlank() ? null : value;
    }
}

// The backend stand-in (part of stubs/server): the general deep link.
//   GET /api/v1/mobile/dlg/general?Url=<url> -> GeneralDeepLinkEntity
//       result: {alertType, title, message, link, action{link, title, color}}
// The rule: a link asks for an alert by naming one, as the query parameter "alert=<name>" or as
// the path segments "/alert/<name>". When data/deeplinks.json has an alert of that name, the
// result is alertType "alert" with that alert's title and message, and an action (button) whose
// link is the same link without the alert part and whose title and color come from the alert.
// Any other link gives a plain result, {link}, with no alertType, so the app opens the link.
// The splash screen shows the dialog only for alertType "alert" with a title or message.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLinkHandler implements HttpHandler {

    private static final Pattern ALERT_QUERY = Pattern.compile("([?&])alert=([^&#]*)&?");
    private static final Pattern ALERT_PATH = Pattern.compile("(?<=[^/])/alert/([^/?#]+)");

    private final JsonObject alerts = SeedData.read("deeplinks.json").getAsJsonObject("alerts");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "GET")) {
            return;
        }
        String url = Http.query(exchange).get("Url");
        if (url == null || url.isBlank()) {
            Http.error(exchange, 400, "the query parameter Url is required");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("link", url);
        String withoutAlert = url;
        String name = null;
        Matcher query = ALERT_QUERY.matcher(url);
        Matcher path = ALERT_PATH.matcher(url);
        if (query.find()) {
            name = Http.parseQuery("n=" + query.group(2)).get("n");
            withoutAlert = query.replaceFirst(query.group(0).endsWith("&") ? "$1" : "");
        } else if (path.find()) {
            name = Http.parseQuery("n=" + path.group(1)).get("n");
            withoutAlert = path.replaceFirst("");
        }
        JsonObject alert = name == null ? null : alerts.getAsJsonObject(name);
        if (alert != null) {
            result.addProperty("alertType", "alert");
            result.add("title", alert.get("title"));
            result.add("message", alert.get("message"));
            JsonObject action = new JsonObject();
            action.addProperty("link", withoutAlert);
            action.add("title", alert.get("button"));
            action.add("color", alert.get("color"));
            result.add("action", action);
        }
        Http.ok(exchange, result);
    }
}

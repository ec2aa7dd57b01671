// The backend stand-in (part of stubs/server): sign-in by one-time code.
//   POST /api/v1/otp/send, body {username} -> result: {tempToken, message}; a new code for that user
//        name (a mobile number 09xxxxxxxxx or an email address, else 400), kept with the temp token.
//   POST /api/v1/otp/verify, body {username, tempToken, code} -> result: {access_token, token_type,
//        expires_in}; a new session for the user name. A wrong code, or a temp token not sent to that
//        user name, is answered 400; a temp token is used up by its first right code.
// State is in memory. code(username) reads the last code sent, as the user reads the text message.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OtpHandler implements HttpHandler {

    private final SecureRandom random = new SecureRandom();
    /** temp token -> {username, code} */
    private final Map<String, String[]> pending = new HashMap<>();
    /** session token -> username */
    private final Map<String, String> sessions = new HashMap<>();

    /** The last code sent to the user name, or null. */
    public synchronized String code(String username) {
        String code = null;
        for (String[] sent : pending.values()) {
            if (sent[0].equals(username)) {
                code = sent[1];
            }
        }
        return code;
    }

    /** The user name a session token was issued to, or null. */
    public synchronized String user(String sessionToken) {
        return sessions.get(sessionToken);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/api/v1/otp/send") && !path.equals("/api/v1/otp/verify")) {
            Http.error(exchange, 404, "no sign-in call at " + path);
            return;
        }
        if (!Http.method(exchange, "POST")) {
            return;
        }
        JsonObject body = Http.body(exchange);
        String username = string(body, "username");
        if (path.endsWith("/send")) {
            if (!username.matches("09\\d{9}") && !username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                Http.error(exchange, 400, "شماره تلفن همراه یا ایمیل درست نیست");
                return;
            }
            String tempToken = UUID.randomUUID().toString();
            pending.values().removeIf(sent -> sent[0].equals(username));
            pending.put(tempToken, new String[] {username, String.format(Locale.ROOT, "%05d", random.nextInt(100_000))});
            JsonObject result = new JsonObject();
            result.addProperty("tempToken", tempToken);
            result.addProperty("message", "کد تأیید به " + username + " فرستاده شد");
            Http.ok(exchange, result);
            return;
        }
        String[] sent = pending.get(string(body, "tempToken"));
        if (sent == null || !sent[0].equals(username) || !sent[1].equals(string(body, "code"))) {
            Http.error(exchange, 400, "کد تأیید درست نیست");
            return;
        }
        pending.remove(string(body, "tempToken"));
        String token = UUID.randomUUID().toString();
        sessions.put(token, username);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", 3600);
        Http.ok(exchange, result);
    }

    private static String string(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}

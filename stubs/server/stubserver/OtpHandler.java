// The backend stand-in (part of stubs/server): sign-in by one-time code.
//   POST /api/v1/otp/send, body {username} -> result: {tempToken, message}; a new code for that user
//        name (a mobile number 09xxxxxxxxx or an email address, else 400), kept with the temp token.
//   POST /api/v1/otp/verify, body {username, tempToken, code} -> result: {access_token, token_type,
//        expires_in}; a new session for the user name. A wrong code, or a temp token not sent to that
//        user name, is answered 400; a temp token is used up by its first right code. A right code for a
//        number that older accounts name (data/accounts.json) and that has no account yet is answered
//        409, its temp token kept for the calls below.
// A new user name (one that a code was sent to, with its temp token):
//   POST /api/v1/otp/token, body {tempToken, type, username} -> the session as /verify answers it, once
//        the user name has an account; 404 when it has none and no older account names its number,
//        409 when older accounts (data/accounts.json) do, so that one of their emails is chosen.
//   POST /api/v1/otp/register, body {tempToken, username, password} -> result: {message}; the account.
//   POST /api/v1/otp/related-accounts, body {username, tempToken} -> result: {emails, numberOfAccounts}.
//   POST /api/v1/otp/primary-email, body {email, tempToken, username} -> result: {message}; the account,
//        with one of those emails as its primary one.
//   A temp token not sent to that user name is answered 400.
// A signed-in user's profile, by its phone number (a user name with a session):
//   GET  /api/v1/otp/profile?phone= -> result: the profile kept (namePersian, lastNamePersian, birthDate,
//        gender, nationalNumber, phone, email); PUT /api/v1/otp/profile, body {phone, namePersian, ...}
//        -> result: the profile with the body's fields. A number with no session is answered 401.
//   GET  /api/v1/otp/phone-verify?phone= -> result: {isVerified}: whether a code sent to it was entered.
//   POST /api/v1/otp/email, body {phone, email, tempToken, code} -> result: {message}; the code /send
//        sent to the new email makes it the account's email (the profile's). A wrong code is answered
//        400, a number with no session 401.
//   POST /api/v1/otp/phone, body {phone, newPhone, tempToken, code} -> result: the session as /verify answers
//        it, for the new number; the code /send sent to the new number moves the account (its email, password,
//        profile and sessions) from the number to it. A wrong code is answered 400, a number with no session 401.
// Passwords (an account's is the one it was registered or last reset or changed with):
//   POST /api/v1/otp/reset-password, body {username, tempToken, code, password} -> result: {message};
//        the code sent to the user name sets its account's password. A wrong code is answered 400, a
//        user name with no account 404, an empty password 400.
//   POST /api/v1/otp/change-password (Authorization: Bearer <token>), body {oldPassword, newPassword,
//        confirmNewPassword} -> result: {}; the session's user's password. No session is answered 401;
//        a current password that isn't the account's, an empty new one or one unlike its repetition 400.
// State is in memory. code(username) reads the last code sent, as the user reads the text message.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OtpHandler implements HttpHandler {

    private final SecureRandom random = new SecureRandom();
    /** temp token -> {username, code} */
    private final Map<String, String[]> pending = new HashMap<>();
    /** session token -> username */
    private final Map<String, String> sessions = new HashMap<>();
    /** user name -> primary email ("" when none), of the accounts made by a new user name */
    private final Map<String, String> accounts = new HashMap<>();
    /** user name -> password, of the accounts that have one */
    private final Map<String, String> passwords = new HashMap<>();
    private final JsonArray olderAccounts = SeedData.read("accounts.json").getAsJsonArray("accounts");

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
        if (PROFILE_PATHS.contains(path)) {
            profile(exchange, path);
            return;
        }
        if (path.equals("/api/v1/otp/change-password")) {
            if (Http.method(exchange, "POST")) changePassword(exchange, Http.body(exchange));
            return;
        }
        if (!path.equals("/api/v1/otp/send") && !path.equals("/api/v1/otp/verify") && !path.equals("/api/v1/otp/reset-password")
                && !path.equals(EMAIL_PATH) && !path.equals(PHONE_PATH)
                && !NEW_USER_PATHS.contains(path)) {
            Http.error(exchange, 404, "no sign-in call at " + path);
            return;
        }
        if (!Http.method(exchange, "POST")) {
            return;
        }
        JsonObject body = Http.body(exchange);
        String username = string(body, "username");
        if (path.equals(EMAIL_PATH)) {
            email(exchange, body);
            return;
        }
        if (path.equals(PHONE_PATH)) {
            phone(exchange, body);
            return;
        }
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
        if (NEW_USER_PATHS.contains(path)) {
            newUser(exchange, path, body, username);
            return;
        }
        String[] sent = pending.get(string(body, "tempToken"));
        if (sent == null || !sent[0].equals(username) || !sent[1].equals(string(body, "code"))) {
            Http.error(exchange, 400, "کد تأیید درست نیست");
            return;
        }
        if (path.endsWith("/reset-password")) {
            resetPassword(exchange, body, username);
            return;
        }
        if (!accounts.containsKey(username) && !olderEmails(username).isEmpty()) {
            Http.error(exchange, 409, "این شماره به چند حساب تعلق دارد");
            return;
        }
        pending.remove(string(body, "tempToken"));
        Http.ok(exchange, session(username));
    }

    /** A new session for the user name, as /verify answers it. */
    private JsonObject session(String username) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, username);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", 3600);
        return result;
    }

    // ---- A new user name: its account, from a new password or one of its older accounts' emails ----

    private static final List<String> NEW_USER_PATHS = List.of("/api/v1/otp/token", "/api/v1/otp/register",
            "/api/v1/otp/related-accounts", "/api/v1/otp/primary-email");

    private void newUser(HttpExchange exchange, String path, JsonObject body, String username) throws IOException {
        String tempToken = string(body, "tempToken");
        String[] sent = pending.get(tempToken);
        if (sent == null || !sent[0].equals(username)) {
            Http.error(exchange, 400, "کد تأیید برای این شماره فرستاده نشده است");
            return;
        }
        List<String> emails = olderEmails(username);
        JsonObject result = new JsonObject();
        switch (path) {
            case "/api/v1/otp/register":
                if (string(body, "password").isBlank()) {
                    Http.error(exchange, 400, "رمز عبور را وارد کنید");
                    return;
                }
                accounts.put(username, "");
                passwords.put(username, string(body, "password"));
                result.addProperty("message", "حساب کاربری ساخته شد");
                break;
            case "/api/v1/otp/related-accounts":
                JsonArray list = new JsonArray();
                emails.forEach(list::add);
                result.add("emails", list);
                result.addProperty("numberOfAccounts", emails.size());
                break;
            case "/api/v1/otp/primary-email":
                if (!emails.contains(string(body, "email"))) {
                    Http.error(exchange, 400, "این ایمیل به این شماره تعلق ندارد");
                    return;
                }
                accounts.put(username, string(body, "email"));
                result.addProperty("message", "ایمیل اصلی ثبت شد");
                break;
            default:
                if (!accounts.containsKey(username)) {
                    Http.error(exchange, emails.isEmpty() ? 404 : 409, emails.isEmpty() ? "حسابی با این شماره نیست" : "این شماره به چند حساب تعلق دارد");
                    return;
                }
                pending.remove(tempToken);
                result = session(username);
        }
        Http.ok(exchange, result);
    }

    // ---- Passwords ----

    private void resetPassword(HttpExchange exchange, JsonObject body, String username) throws IOException {
        if (!accounts.containsKey(username)) {
            Http.error(exchange, 404, "حسابی با این شماره نیست");
        } else if (string(body, "password").isBlank()) {
            Http.error(exchange, 400, "رمز عبور را وارد کنید");
        } else {
            pending.remove(string(body, "tempToken"));
            passwords.put(username, string(body, "password"));
            JsonObject result = new JsonObject();
            result.addProperty("message", "رمز عبور " + username + " تغییر کرد");
            Http.ok(exchange, result);
        }
    }

    private void changePassword(HttpExchange exchange, JsonObject body) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String username = authorization == null ? null : sessions.get(authorization.replaceFirst("^Bearer\\s+", ""));
        String newPassword = string(body, "newPassword");
        if (username == null) {
            Http.error(exchange, 401, "ابتدا وارد حساب خود شوید.");
        } else if (!string(body, "oldPassword").equals(passwords.get(username))) {
            Http.error(exchange, 400, "رمز عبور فعلی درست نیست");
        } else if (newPassword.isBlank() || !newPassword.equals(string(body, "confirmNewPassword"))) {
            Http.error(exchange, 400, "رمز عبور جدید و تکرار آن یکسان نیستند");
        } else {
            passwords.put(username, newPassword);
            Http.ok(exchange, new JsonObject());
        }
    }

    // ---- A signed-in user's profile ----

    private static final List<String> PROFILE_PATHS = List.of("/api/v1/otp/profile", "/api/v1/otp/phone-verify");
    private static final List<String> PROFILE_FIELDS = List.of("namePersian", "lastNamePersian", "birthDate", "gender", "nationalNumber");
    /** phone -> profile */
    private final Map<String, JsonObject> profiles = new HashMap<>();

    private void profile(HttpExchange exchange, String path) throws IOException {
        boolean put = exchange.getRequestMethod().equalsIgnoreCase("PUT");
        JsonObject body = put ? Http.body(exchange) : null;
        String query = exchange.getRequestURI().getQuery();
        String phone = put ? string(body, "phone") : query != null && query.startsWith("phone=") ? query.substring(6) : "";
        if (path.endsWith("/phone-verify")) {
            JsonObject result = new JsonObject();
            result.addProperty("isVerified", sessions.containsValue(phone));
            Http.ok(exchange, result);
            return;
        }
        if (!sessions.containsValue(phone)) {
            Http.error(exchange, 401, "ابتدا وارد حساب خود شوید.");
            return;
        }
        JsonObject profile = profiles.computeIfAbsent(phone, p -> new JsonObject());
        profile.addProperty("phone", phone);
        profile.addProperty("username", phone);
        if (accounts.containsKey(phone) && !accounts.get(phone).isEmpty()) profile.addProperty("email", accounts.get(phone));
        if (put) {
            for (String field : PROFILE_FIELDS) {
                if (body.has(field) && !body.get(field).isJsonNull()) profile.add(field, body.get(field));
            }
        }
        Http.ok(exchange, profile);
    }

    // ---- A signed-in user's new email ----

    private static final String EMAIL_PATH = "/api/v1/otp/email";

    private void email(HttpExchange exchange, JsonObject body) throws IOException {
        String phone = string(body, "phone");
        String email = string(body, "email");
        if (!codeSentTo(exchange, body, phone, email)) {
            return;
        }
        accounts.put(phone, email);
        JsonObject result = new JsonObject();
        result.addProperty("message", "ایمیل ثبت شد");
        Http.ok(exchange, result);
    }

    // ---- A signed-in user's new phone number ----

    private static final String PHONE_PATH = "/api/v1/otp/phone";

    private void phone(HttpExchange exchange, JsonObject body) throws IOException {
        String phone = string(body, "phone");
        String newPhone = string(body, "newPhone");
        if (!codeSentTo(exchange, body, phone, newPhone)) {
            return;
        }
        if (accounts.containsKey(phone)) accounts.put(newPhone, accounts.remove(phone));
        if (passwords.containsKey(phone)) passwords.put(newPhone, passwords.remove(phone));
        if (profiles.containsKey(phone)) profiles.put(newPhone, profiles.remove(phone));
        sessions.replaceAll((token, user) -> user.equals(phone) ? newPhone : user);
        Http.ok(exchange, session(newPhone));
    }

    /**
     * Whether the number has a session and the body's code (with its temp token, then used up) is the one
     * /send sent to the user name; else the call is answered 401 or 400.
     */
    private boolean codeSentTo(HttpExchange exchange, JsonObject body, String phone, String username) throws IOException {
        if (!sessions.containsValue(phone)) {
            Http.error(exchange, 401, "ابتدا وارد حساب خود شوید.");
            return false;
        }
        String[] sent = pending.get(string(body, "tempToken"));
        if (sent == null || !sent[0].equals(username) || !sent[1].equals(string(body, "code"))) {
            Http.error(exchange, 400, "کد تأیید درست نیست");
            return false;
        }
        pending.remove(string(body, "tempToken"));
        return true;
    }

    private List<String> olderEmails(String username) {
        List<String> emails = new ArrayList<>();
        for (JsonElement account : olderAccounts) {
            if (account.getAsJsonObject().get("phone").getAsString().equals(username)) {
                emails.add(account.getAsJsonObject().get("email").getAsString());
            }
        }
        return emails;
    }

    private static String string(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}

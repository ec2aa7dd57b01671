// The backend stand-in (part of stubs/server): the app's reviews, as the review sheet sends them.
//   POST /api/v1/market-reviews, body {Rate, Feedback, AppId} (Authorization: Bearer <token>, optional)
//        -> result: {id, rate, feedback, uun, createdOn}: the review kept, its uun the signed-in user's
//        name (null without a session). A rate outside 1..5 is answered 400.
// State is in memory; reviews() reads back what was kept.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class MarketReviewHandler implements HttpHandler {

    private final List<JsonObject> reviews = new ArrayList<>();

    /** The reviews kept, in the order they came. */
    public synchronized List<JsonObject> reviews() {
        return new ArrayList<>(reviews);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!Http.method(exchange, "POST")) {
            return;
        }
        JsonObject body = Http.body(exchange);
        JsonElement rate = body == null ? null : body.get("Rate");
        if (rate == null || rate.isJsonNull() || rate.getAsInt() < 1 || rate.getAsInt() > 5) {
            Http.error(exchange, 400, "\u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u0627\u06cc\u062f \u0628\u06cc\u0646 \u06f1 \u062a\u0627 \u06f5 \u0628\u0627\u0634\u062f.");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        OtpHandler otp = StubServer.handler(OtpHandler.class);
        JsonObject review = new JsonObject();
        review.addProperty("id", reviews.size() + 1);
        review.addProperty("rate", rate.getAsInt());
        review.add("feedback", body.get("Feedback"));
        review.add("appId", body.get("AppId"));
        review.addProperty("uun", authorization == null || otp == null ? null : otp.user(authorization.replaceFirst("^Bearer\\s+", "")));
        review.addProperty("createdOn", LocalDateTime.now().withNano(0).toString());
        reviews.add(review);
        Http.ok(exchange, review);
    }
}

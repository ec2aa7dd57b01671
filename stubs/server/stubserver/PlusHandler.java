// The backend stand-in (part of stubs/server): the city guide.
//   GET /api/v1/plus/search?query=<text>[&pageNumber=<1..>][&pageSize=<n>] -> result: {items: {pois, cities}, pageNumber,
//       pageSize, totalCount}: the points whose name or city holds the text, and the cities whose name holds it, each
//       with its categories; a page of the points.
//   GET /api/v1/plus/pois/<id> -> the point's details; its ratings counted from its reviews.
//   GET /api/v1/plus/pois/<id>/reviews[?pageNumber=&pageSize=] -> {success, error, result: {items, pageNumber, pageSize,
//       totalCount}}: its reviews, newest first.
//   POST /api/v1/plus/reviews/<id>/like?like=1|0 -> the review with the like given or taken back.
//   GET /api/v1/plus/cities/<id> -> the city's page: its pictures, description and categories, each with the city's points in it.
//   GET /api/v1/plus/cities/<id>/pois[?categoryId=][&pageNumber=&pageSize=] -> {success, error, result: {items, ...}}: a page
//       of the city's points, in the category when one is given.
//   GET /api/v1/plus/categories[?pageNumber=&pageSize=] -> {success, error, result: {items, ...}}: the cities' categories.
//   POST /api/v1/plus/reviews/images (the picture's bytes) -> {success, status, original, resized}: where the picture is
//       kept; GET /api/v1/plus/images/<n> -> that picture.
//   POST /api/v1/plus/reviews {poi_id, title, content, rating, gallery, publish_state} -> {success, status, created, id}:
//       a shared experience, listed from then on first among the point's reviews; 400 without content or a rating of 1..5.
// Read from data/plus.json; likes, shared experiences and their pictures kept in memory.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlusHandler implements HttpHandler {

    private static final Pattern POI = Pattern.compile("/api/v1/plus/pois/([^/]+)(/reviews)?/?");
    private static final Pattern CITY = Pattern.compile("/api/v1/plus/cities/([^/]+)(/pois)?/?");
    private static final Pattern LIKE = Pattern.compile("/api/v1/plus/reviews/([^/]+)/like/?");

    private static final Pattern IMAGE = Pattern.compile("/api/v1/plus/images/([0-9]+)/?");

    private final JsonObject data = SeedData.read("plus.json");
    private final List<byte[]> images = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher poi = POI.matcher(path);
        Matcher like = LIKE.matcher(path);
        Matcher city = CITY.matcher(path);
        Matcher image = IMAGE.matcher(path);
        if (path.matches("/api/v1/plus/reviews/images/?") && Http.method(exchange, "POST")) {
            upload(exchange);
        } else if (image.matches() && Http.method(exchange, "GET")) {
            byte[] bytes = null;
            synchronized (this) {
                int n = Integer.parseInt(image.group(1));
                bytes = n < images.size() ? images.get(n) : null;
            }
            if (bytes == null) {
                Http.error(exchange, 404, "no picture " + image.group(1));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
        } else if (path.matches("/api/v1/plus/reviews/?") && Http.method(exchange, "POST")) {
            share(exchange);
        } else if (city.matches() || path.matches("/api/v1/plus/categories/?")) {
            if (Http.method(exchange, "GET")) {
                city(exchange, city.matches() ? find("cities", city.group(1)) : null, city.matches() && city.group(2) != null, path);
            }
        } else if (poi.matches() && Http.method(exchange, "GET")) {
            JsonObject found = find("pois", poi.group(1));
            if (found == null) {
                Http.error(exchange, 404, "no point " + poi.group(1));
            } else if (poi.group(2) == null) {
                Http.json(exchange, 200, details(found, Http.origin(exchange)));
            } else {
                reviews(exchange, found);
            }
        } else if (like.matches() && Http.method(exchange, "POST")) {
            JsonObject review = find("reviews", like.group(1));
            boolean liked = "1".equals(Http.query(exchange).get("like"));
            if (review == null) {
                Http.error(exchange, 404, "no review " + like.group(1));
            } else {
                synchronized (this) {
                    boolean was = review.has("liked") && review.get("liked").getAsBoolean();
                    if (liked != was) {
                        review.addProperty("like_count", review.get("like_count").getAsInt() + (liked ? 1 : -1));
                    }
                    review.addProperty("liked", liked);
                }
                Http.json(exchange, 200, review(review, Http.origin(exchange)));
            }
        } else if (path.matches("/api/v1/plus/search/?") && Http.method(exchange, "GET")) {
            search(exchange);
        } else if (!poi.matches() && !like.matches() && !path.matches("/api/v1/plus/search/?") && !image.matches()
                && !path.matches("/api/v1/plus/reviews(/images)?/?")) {
            Http.error(exchange, 404, "no city-guide call at " + path);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length == 0) {
            Http.error(exchange, 400, "no picture sent");
            return;
        }
        String url;
        synchronized (this) {
            images.add(bytes);
            url = Http.origin(exchange) + "/api/v1/plus/images/" + (images.size() - 1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status", 200);
        reply.addProperty("message", "");
        reply.addProperty("original", url);
        reply.addProperty("resized", url);
        Http.json(exchange, 200, reply);
    }

    /** A shared experience: the point's new review by the traveller, its pictures kept by their paths. */
    private void share(HttpExchange exchange) throws IOException {
        JsonObject body = Http.body(exchange);
        JsonObject poi = body == null || !body.has("poi_id") ? null : find("pois", body.get("poi_id").getAsString());
        int rating = body != null && body.has("rating") ? body.get("rating").getAsInt() : 0;
        String content = body != null && body.has("content") ? body.get("content").getAsString().trim() : "";
        if (poi == null) {
            Http.error(exchange, 404, "no point to share an experience of");
            return;
        } else if (rating < 1 || rating > 5 || content.isEmpty()) {
            Http.error(exchange, 400, "an experience needs its text and a rating of 1 to 5");
            return;
        }
        JsonArray pictures = new JsonArray();
        if (body.has("gallery") && body.get("gallery").isJsonArray()) {
            for (JsonElement picture : body.getAsJsonArray("gallery")) {
                pictures.add(java.net.URI.create(picture.getAsJsonObject().get("large_url").getAsString()).getPath());
            }
        }
        JsonObject author = new JsonObject();
        author.addProperty("user_id", "u-traveller");
        author.addProperty("first_name", "مسافر");
        author.addProperty("last_name", "");
        JsonObject review = new JsonObject();
        review.add("poi_id", poi.get("id"));
        review.add("author", author);
        review.addProperty("title", body.has("title") ? body.get("title").getAsString() : "");
        review.addProperty("content", content);
        review.addProperty("rating", rating);
        review.addProperty("like_count", 0);
        review.addProperty("publish_date", java.time.LocalDate.now().toString());
        review.add("pictures", pictures);
        synchronized (this) {
            review.addProperty("id", "r-" + (data.getAsJsonArray("reviews").size() + 1));
            data.getAsJsonArray("reviews").add(review);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status", 201);
        reply.addProperty("created", true);
        reply.add("id", review.get("id"));
        Http.json(exchange, 200, reply);
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.query(exchange);
        String text = query.getOrDefault("query", "").trim();
        int page = number(query, "pageNumber", 1);
        int size = number(query, "pageSize", 20);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (!text.isEmpty() && (poi.get("name").getAsString().contains(text)
                    || poi.getAsJsonObject("city").get("name").getAsString().contains(text))) {
                found.add(poi);
            }
        }
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            pois.add(found.get(i));
        }
        JsonArray cities = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            if (!text.isEmpty() && element.getAsJsonObject().get("name").getAsString().contains(text)) {
                cities.add(element);
            }
        }
        JsonObject items = new JsonObject();
        items.add("pois", pois);
        items.add("cities", cities);
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("pageNumber", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalCount", found.size());
        Http.ok(exchange, result);
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> reviewsOf(String poiId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("reviews")) {
            if (element.getAsJsonObject().get("poi_id").getAsString().equals(poiId)) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject review) -> review.get("publish_date").getAsString()).reversed());
        return found;
    }

    private void reviews(HttpExchange exchange, JsonObject poi) throws IOException {
        Map<String, String> query = Http.query(exchange);
        int page = number(query, "pageNumber", 1);
        int size = number(query, "pageSize", 10);
        List<JsonObject> all = reviewsOf(poi.get("id").getAsString());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            items.add(review(all.get(i), Http.origin(exchange)));
        }
        JsonObject metadata = new JsonObject();
        metadata.add("fields", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("metadata", metadata);
        result.addProperty("pageNumber", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalCount", all.size());
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("error", "");
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    /** A review as the app reads it: its author's picture and count of reviews, and whether it is liked. */
    private synchronized JsonObject review(JsonObject seed, String origin) {
        JsonObject review = seed.deepCopy();
        JsonObject author = review.getAsJsonObject("author");
        author.addProperty("avatar_url", origin + "/media/plus/" + author.get("user_id").getAsString() + ".png");
        int written = 0;
        for (JsonElement element : data.getAsJsonArray("reviews")) {
            written += element.getAsJsonObject().getAsJsonObject("author").get("user_id").equals(author.get("user_id")) ? 1 : 0;
        }
        review.addProperty("reviews", written);
        review.addProperty("city_id", find("pois", review.get("poi_id").getAsString()).getAsJsonObject("city").get("id").getAsString());
        review.addProperty("liked", seed.has("liked") && seed.get("liked").getAsBoolean());
        review.add("gallery", gallery(review.remove("pictures").getAsJsonArray(), origin));
        review.add("approval_history", new JsonArray());
        review.addProperty("approval_state", "approved");
        review.addProperty("publish_state", "published");
        review.addProperty("is_promoted", false);
        review.addProperty("is_visible", true);
        return review;
    }

    private static JsonArray gallery(JsonArray pictures, String origin) {
        JsonArray gallery = new JsonArray();
        for (int i = 0; i < pictures.size(); i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("is_cover", i == 0);
            picture.addProperty("large_url", origin + pictures.get(i).getAsString());
            picture.addProperty("visible", true);
            gallery.add(picture);
        }
        return gallery;
    }

    private static JsonObject named(String id, String name) {
        JsonObject icon = new JsonObject();
        icon.addProperty("png_url", "/media/plus/" + id + ".png");
        icon.addProperty("svg", "");
        JsonObject named = new JsonObject();
        named.addProperty("id", id);
        named.addProperty("name", name);
        named.addProperty("slug", id);
        named.addProperty("default_phrase", name);
        named.addProperty("parent_id", "");
        named.add("icon", icon);
        return named;
    }

    /** The point's details: its seed, its place in the city, province and country, and ratings counted from its reviews. */
    private JsonObject details(JsonObject poi, String origin) {
        String id = poi.get("id").getAsString();
        JsonObject details = named(id, poi.get("name").getAsString());
        JsonArray attributes = new JsonArray();
        for (JsonElement element : poi.getAsJsonArray("facts")) {
            JsonObject attribute = new JsonObject();
            attribute.add("attribute", named("a-" + attributes.size(), element.getAsJsonObject().get("name").getAsString()));
            attribute.add("description", element.getAsJsonObject().get("value"));
            attributes.add(attribute);
        }
        details.add("attributes", attributes);
        details.add("bracket_ids", new JsonArray());
        details.add("tags", new JsonArray());
        JsonObject category = named(poi.getAsJsonObject("category").get("id").getAsString(), poi.getAsJsonObject("category").get("name").getAsString());
        category.add("parent", named("k-all", "همه"));
        details.add("category", category);
        JsonObject menu = new JsonObject();
        menu.add("menu", new JsonArray());
        details.add("category_detail", menu);
        JsonObject city = named(poi.getAsJsonObject("city").get("id").getAsString(), poi.getAsJsonObject("city").get("name").getAsString());
        city.addProperty("content", "");
        city.addProperty("persuading_title", "");
        city.addProperty("province_id", "pr-" + city.get("id").getAsString());
        city.add("gallery", new JsonArray());
        details.add("city", city);
        JsonObject province = named("pr-" + city.get("id").getAsString(), city.get("name").getAsString());
        province.addProperty("country_id", "ir");
        details.add("province", province);
        details.add("country", named("ir", "ایران"));
        JsonObject contact = poi.getAsJsonObject("contact").deepCopy();
        contact.addProperty("email", "");
        contact.addProperty("web_page", "");
        details.add("contact_detail", contact);
        details.add("content", poi.get("content"));
        details.add("gallery", gallery(poi.getAsJsonArray("pictures"), origin));
        details.addProperty("home_page_list", "");
        details.addProperty("is_in_city_page_category", true);
        details.addProperty("is_in_review_create_page", true);
        JsonObject location = new JsonObject();
        location.add("coordinates", poi.get("coordinates"));
        location.addProperty("type", "Point");
        details.add("location", location);
        details.add("open_hours", new JsonArray());
        details.addProperty("persuading_title", "");
        details.addProperty("share_url", origin + "/plus/poi/" + id);
        int[] stars = new int[5];
        float sum = 0;
        List<JsonObject> reviews = reviewsOf(id);
        for (JsonObject review : reviews) {
            stars[review.get("rating").getAsInt() - 1]++;
            sum += review.get("rating").getAsInt();
        }
        JsonObject specifics = new JsonObject();
        for (int i = 0; i < 5; i++) {
            specifics.addProperty(String.valueOf(i + 1), stars[i]);
        }
        JsonObject ratings = new JsonObject();
        ratings.addProperty("average", reviews.isEmpty() ? 0 : sum / reviews.size());
        ratings.addProperty("count", reviews.size());
        ratings.add("specifics", specifics);
        details.add("ratings", ratings);
        return details;
    }

    private void city(HttpExchange exchange, JsonObject city, boolean pois, String path) throws IOException {
        Map<String, String> query = Http.query(exchange);
        int page = number(query, "pageNumber", 1);
        int size = number(query, "pageSize", 10);
        String origin = Http.origin(exchange);
        JsonArray all = new JsonArray();
        if (city == null && !path.startsWith("/api/v1/plus/categories")) {
            Http.error(exchange, 404, "no city at " + path);
            return;
        } else if (city == null) {
            for (JsonElement element : data.getAsJsonArray("cities")) {
                for (JsonElement category : element.getAsJsonObject().getAsJsonArray("categories")) {
                    JsonObject item = category.getAsJsonObject().getAsJsonObject("category");
                    JsonObject named = named(item.get("id").getAsString(), item.get("name").getAsString());
                    if (!all.contains(named)) {
                        all.add(named);
                    }
                }
            }
        } else if (pois) {
            String category = query.get("categoryId");
            for (JsonElement element : data.getAsJsonArray("pois")) {
                JsonObject poi = element.getAsJsonObject();
                if (poi.getAsJsonObject("city").equals(named(city))
                        && (category == null || category.equals(poi.getAsJsonObject("category").get("id").getAsString()))) {
                    JsonObject item = named(poi.get("id").getAsString(), poi.get("name").getAsString());
                    item.add("category", poi.get("category"));
                    item.add("city", poi.get("city"));
                    item.add("content", poi.get("content"));
                    item.add("gallery", gallery(poi.getAsJsonArray("pictures"), origin));
                    all.add(item);
                }
            }
        } else {
            JsonObject page1 = city.deepCopy();
            page1.remove("pictures");
            page1.add("gallery", gallery(city.getAsJsonArray("pictures"), origin));
            page1.addProperty("share_url", origin + "/plus/city/" + city.get("id").getAsString());
            int total = 0;
            for (JsonElement category : page1.getAsJsonArray("categories")) {
                JsonArray promoted = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("pois")) {
                    JsonObject poi = element.getAsJsonObject();
                    if (poi.getAsJsonObject("city").equals(named(city)) && poi.getAsJsonObject("category").get("id")
                            .equals(category.getAsJsonObject().getAsJsonObject("category").get("id"))) {
                        JsonObject item = named(poi.get("id").getAsString(), poi.get("name").getAsString());
                        item.add("content", poi.get("content"));
                        item.add("gallery", gallery(poi.getAsJsonArray("pictures"), origin));
                        promoted.add(item);
                    }
                }
                total += promoted.size();
                category.getAsJsonObject().add("promoted_pois", promoted);
            }
            page1.addProperty("pois_total", total);
            Http.json(exchange, 200, page1);
            return;
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("pageNumber", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalCount", all.size());
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("error", "");
        root.add("result", result);
        Http.json(exchange, 200, root);
    }

    /** A city as a point names it. */
    private static JsonObject named(JsonObject city) {
        JsonObject named = new JsonObject();
        named.add("id", city.get("id"));
        named.add("name", city.get("name"));
        return named;
    }

    private static int number(Map<String, String> query, String name, int otherwise) {
        String value = query.getOrDefault(name, "");
        return value.matches("[1-9][0-9]*") ? Integer.parseInt(value) : otherwise;
    }
}

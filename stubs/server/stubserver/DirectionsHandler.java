// The backend stand-in (part of stubs/server): driving directions between two points, in the form
// of the maps directions reply the older map screen reads.
//   GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng[&language&mode&key] ->
//        {status "OK", routes:[{legs:[{distance, duration, steps}]}]}: the road goes north or south
//        first, then east or west (two steps, each with its start and end location, distance and
//        duration text, html_instructions, maneuver and an encoded polyline); distances are the
//        great-circle ones, durations at 60 km/h. A missing or unreadable point: status
//        "INVALID_REQUEST" and no routes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class DirectionsHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Only origin and destination are read here: key, mode and language are ignored. The
        // Directions API refuses a request without a valid key (REQUEST_DENIED) and changes its
        // routes by mode and its instruction text by language.
        Map<String, String> query = Http.query(exchange);
        double[] origin = point(query.get("origin"));
        double[] destination = point(query.get("destination"));
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        if (origin == null || destination == null) {
            reply.addProperty("status", "INVALID_REQUEST");
        } else {
            double[] corner = {destination[0], origin[1]};
            JsonArray steps = new JsonArray();
            steps.add(step(origin, corner, destination[0] >= origin[0] ? "north" : "south"));
            steps.add(step(corner, destination, destination[1] >= origin[1] ? "east" : "west"));
            double meters = 0;
            for (int i = 0; i < steps.size(); i++)
                meters += steps.get(i).getAsJsonObject().getAsJsonObject("distance").get("value").getAsDouble();
            JsonObject leg = new JsonObject();
            leg.add("distance", distance(meters));
            leg.add("duration", duration(meters));
            leg.add("start_location", location(origin));
            leg.add("end_location", location(destination));
            leg.add("steps", steps);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            routes.add(route);
            reply.addProperty("status", "OK");
        }
        reply.add("routes", routes);
        Http.json(exchange, 200, reply);
    }

    private static JsonObject step(double[] from, double[] to, String heading) {
        double meters = meters(from, to);
        JsonObject step = new JsonObject();
        step.add("distance", distance(meters));
        step.add("duration", duration(meters));
        step.add("start_location", location(from));
        step.add("end_location", location(to));
        // Each instruction is only a heading in English, unlike the API's turn-by-turn text, which
        // names the roads.
        step.addProperty("html_instructions", "Head <b>" + heading + "</b>");
        step.addProperty("maneuver", heading.equals("east") || heading.equals("west") ? "turn-" + (heading.equals("east") ? "right" : "left") : "straight");
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(new double[2], from) + encode(from, to));
        step.add("polyline", polyline);
        return step;
    }

    private static double[] point(String text) {
        if (text == null)
            return null;
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject distance(double meters) {
        JsonObject distance = new JsonObject();
        distance.addProperty("value", Math.round(meters));
        distance.addProperty("text", String.format(Locale.ROOT, "%.1f km", meters / 1000));
        return distance;
    }

    private static JsonObject duration(double meters) {
        long seconds = Math.round(meters / (60_000 / 3600.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("value", seconds);
        duration.addProperty("text", Math.max(1, Math.round(seconds / 60.0)) + " mins");
        return duration;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** One point of an encoded polyline (each coordinate in 1e-5 degrees, as a delta from the last). */
    private static String encode(double[] last, double[] point) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            long v = Math.round(point[i] * 1e5) - Math.round(last[i] * 1e5);
            v = v < 0 ? ~(v << 1) : v << 1;
            while (v >= 0x20) {
                out.append((char) ((0x20 | (v & 0x1f)) + 63));
                v >>= 5;
            }
            out.append((char) (v + 63));
        }
        return out.toString();
    }
}

// The backend stand-in (part of stubs/server): reads the seed data files of stubs/server/data
// (or the folder named by the system property stub.data).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class SeedData {

    private SeedData() {
    }

    static Path dir() {
        return Path.of(System.getProperty("stub.data", "stubs/server/data")).toAbsolutePath();
    }

    static JsonObject read(String name) {
        try (Reader reader = Files.newBufferedReader(dir().resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A deep copy of the element with each "{name}" in its strings replaced by its value. */
    static JsonElement fill(JsonElement element, Map<String, String> values) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), fill(e.getValue(), values)));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(fill(e, values)));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            for (Map.Entry<String, String> value : values.entrySet()) {
                text = text.replace("{" + value.getKey() + "}", value.getValue());
            }
            return new JsonPrimitive(text);
        }
        return element.deepCopy();
    }
}

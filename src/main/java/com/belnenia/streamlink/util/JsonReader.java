package com.belnenia.streamlink.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads one value out of a JSON text by a dotted path such as "payload.session.id".
 */
public final class JsonReader {

    private JsonReader() {
    }

    /**
     * A primitive comes back as its string, an object or array as JSON text; a missing path, a
     * JSON null or text that is no JSON gives null.
     */
    public static String get(String json, String path) {
        if (null == json) {
            return null;
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (JsonParseException ex) {
            return null;
        }
        // Each dot starts a new key, so a key that itself holds a dot can't be reached.
        for (String key : path.split("\\.")) {
            // Stepping into an array or a primitive gives null, not an error.
            if (!element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
            if (null == element) {
                return null;
            }
        }
        if (element.isJsonNull()) {
            return null;
        }
        // With {"a":{"b":5}}, path "a.b" gives "5" and path "a" gives {"b":5}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}

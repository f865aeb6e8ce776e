/*
 * Checks that JsonReader.get follows a dot-separated key path: scalars come back as bare text,
 * objects and arrays as compact JSON, and anything it can't reach as null.
 */
package com.belnenia.streamlink.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JsonReaderTest {
    private static final String JSON = "{\"a\":{\"b\":{\"c\":7,\"s\":\"x y\"},\"n\":null,\"l\":[1,2]}}";

    @Test
    void readsValuesByPath() {
        assertEquals("7", JsonReader.get(JSON, "a.b.c"));
        assertEquals("x y", JsonReader.get(JSON, "a.b.s"));
        assertEquals("{\"c\":7,\"s\":\"x y\"}", JsonReader.get(JSON, "a.b"));
        assertEquals("[1,2]", JsonReader.get(JSON, "a.l"));
    }

    @Test
    void givesNullWhenThereIsNoValue() {
        assertNull(JsonReader.get(JSON, "a.x"));
        assertNull(JsonReader.get(JSON, "a.b.c.d"));
        // A key that holds JSON null counts as no value, the same as a missing key.
        assertNull(JsonReader.get(JSON, "a.n"));
        assertNull(JsonReader.get("{not json", "a"));
        assertNull(JsonReader.get(null, "a"));
    }
}

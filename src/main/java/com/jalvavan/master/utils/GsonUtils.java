/*
 * Turns objects to and from JSON through two shared Gson instances: a plain one for toJson and
 * fromJson, and one for server replies whose int, long and double fields go through NumberAdapter.
 * NumberAdapter reads every number as text, maps null or blank to 0, and then parses it according
 * to the kind it was built with. Gson looks adapters up by exact type, so each kind is registered
 * for both the primitive and the boxed class.
 */
package com.jalvavan.master.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Gson 工具类
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Gson for server replies: int, long and double fields also accept the number as text, and
     * read an empty text or null as 0, as the server sends them either way.
     */
    private static final Gson ADAPTER_GSON = new GsonBuilder()
            .registerTypeAdapter(int.class, new NumberAdapter(0))
            .registerTypeAdapter(Integer.class, new NumberAdapter(0))
            .registerTypeAdapter(long.class, new NumberAdapter(1))
            .registerTypeAdapter(Long.class, new NumberAdapter(1))
            .registerTypeAdapter(double.class, new NumberAdapter(2))
            .registerTypeAdapter(Double.class, new NumberAdapter(2))
            .create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a server reply into type (for example Results&lt;Bean&gt;) with the tolerant number
     * adapters above. Throws JsonSyntaxException when the text does not fit the type.
     */
    public static Object formJsonAdapter(String json, Type type) {
        return ADAPTER_GSON.fromJson(json, type);
    }

    private static class NumberAdapter extends TypeAdapter<Number> {
        /** 0 int, 1 long, 2 double */
        private final int kind;

        NumberAdapter(int kind) {
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // Writes the value unchanged; this adapter only changes how numbers are read.
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            // Both JSON numbers and JSON strings are read with nextString, so 5 and "5" give the
            // same text, and surrounding spaces are trimmed.
            String text;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                text = "";
            } else {
                text = in.nextString().trim();
            }
            // Covers JSON null, "" and all-blank text such as "  ", all of which become 0.
            if (text.length() == 0) {
                text = "0";
            }
            try {
                switch (kind) {
                    case 0:
                        // Parsed as a double and then cast, so "12.7" gives 12 (truncated toward
                        // zero) and "1e3" gives 1000.
                        return Integer.valueOf((int) Double.parseDouble(text));
                    case 1:
                        // Whole numbers go through Long.parseLong, which keeps full long
                        // precision. Only text with a dot goes through double, so "3.9" gives 3,
                        // while "1e3" has no dot and fails.
                        return Long.valueOf(text.contains(".") ? (long) Double.parseDouble(text) : Long.parseLong(text));
                    default:
                        return Double.valueOf(text);
                }
            } catch (NumberFormatException e) {
                // Wrapped so that a bad number, such as "abc" in an int field, surfaces as the
                // same JsonSyntaxException Gson throws for other mismatches.
                throw new JsonSyntaxException(e);
            }
        }
    }
}

package com.garnetec.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** JSON and date helpers of the backend stand-in. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** Parses a request body; an empty body gives JsonNull. */
    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(text);
    }

    /** Builds an object from key/value pairs; values are converted with {@link #of(Object)}. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], of(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement of(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(of(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static boolean isNull(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    /** A value as text: strings without quotes, other JSON as its text, null stays null. */
    static String str(JsonElement e) {
        if (isNull(e)) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key) {
        return o == null ? null : str(o.get(key));
    }

    static Integer integer(JsonElement e) {
        String s = str(e);
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static Integer integer(JsonObject o, String key) {
        return o == null ? null : integer(o.get(key));
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        return s == null ? def : Boolean.parseBoolean(s);
    }

    /** A JSON array of the element (a bare value counts as an array of one, null as empty). */
    static JsonArray array(JsonElement e) {
        if (isNull(e)) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                try {
                    return JsonParser.parseString(s).getAsJsonArray();
                } catch (RuntimeException ignored) {
                    // plain text, not an array
                }
            }
        }
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The value at a dotted path ("userSettings.blackLists.socialFeed"), or null. */
    static JsonElement path(JsonObject o, String dotted) {
        if (o == null || dotted == null) {
            return null;
        }
        if (o.has(dotted)) {
            return o.get(dotted);
        }
        JsonElement cur = o;
        for (String part : dotted.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur;
    }

    /** Sets (or with JsonNull removes) the value at a dotted path, creating objects on the way. */
    static void setPath(JsonObject o, String dotted, JsonElement value) {
        String[] parts = dotted.split("\\.");
        JsonObject cur = o;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = cur.get(parts[i]);
            if (next != null && next.isJsonPrimitive() && next.getAsJsonPrimitive().isString()) {
                try {
                    next = JsonParser.parseString(next.getAsString());
                } catch (RuntimeException ignored) {
                    next = null;
                }
            }
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
            }
            cur.add(parts[i], next);
            cur = next.getAsJsonObject();
        }
        if (isNull(value)) {
            cur.remove(parts[parts.length - 1]);
        } else {
            cur.add(parts[parts.length - 1], value);
        }
    }

    /** Merges src into target: objects merge, arrays are appended, other values replace. */
    static JsonObject deepMerge(JsonObject target, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement old = target.get(e.getKey());
            JsonElement v = e.getValue();
            if (old != null && old.isJsonObject() && v.isJsonObject()) {
                deepMerge(old.getAsJsonObject(), v.getAsJsonObject());
            } else if (old != null && old.isJsonArray() && v.isJsonArray()) {
                old.getAsJsonArray().addAll(v.getAsJsonArray().deepCopy());
            } else {
                target.add(e.getKey(), v.deepCopy());
            }
        }
        return target;
    }

    // ---- dates ----

    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /** ISO-8601 in UTC with milliseconds, a form all of the app's date patterns read. */
    static String date(long millis) {
        return OUT.format(Instant.ofEpochMilli(millis));
    }

    /** Reads the date forms the app sends (any fraction length, Z, +hh:mm, +hhmm or no zone = UTC); null if none. */
    static Long parseDate(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = DATE.matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        int y = Integer.parseInt(m.group(1));
        int mo = Integer.parseInt(m.group(2));
        int d = Integer.parseInt(m.group(3));
        int h = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
        int mi = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
        int sec = m.group(6) == null ? 0 : Integer.parseInt(m.group(6));
        String frac = m.group(7) == null ? "0" : (m.group(7) + "00").substring(0, 3);
        if (m.group(7) != null && m.group(7).length() == 6 && m.group(7).startsWith("000")) {
            // the app's SimpleDateFormat "SSSSSS" writes milliseconds left-padded to six digits
            frac = m.group(7).substring(3);
        }
        int offsetSeconds = 0;
        String z = m.group(8);
        if (z != null && !z.equals("Z")) {
            String digits = z.substring(1).replace(":", "");
            int oh = Integer.parseInt(digits.substring(0, 2));
            int om = digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0;
            offsetSeconds = (z.charAt(0) == '-' ? -1 : 1) * (oh * 3600 + om * 60);
        }
        long epoch = java.time.LocalDateTime.of(y, mo, d, h, mi, sec).toEpochSecond(ZoneOffset.ofTotalSeconds(offsetSeconds));
        return epoch * 1000 + Integer.parseInt(frac);
    }

    /** The date of a value, or Long.MIN_VALUE when absent or not a date. */
    static long dateOr(String s, long def) {
        Long v = parseDate(s);
        return v == null ? def : v;
    }
}

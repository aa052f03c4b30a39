package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Backend stand-in: runs a collection query in the JSON form the app's ServiceQueryConverter writes:
 * {"where": <condition>, "globalWhere": <condition>, "orderBy": [{"field":"asc"|"desc"}],
 * "similarity": [{"direction","fields","weights","text"}], "skip": n, "take": n (-1 = all), "include": [fields], "count": true}.
 * A condition is an object whose keys are "$or" (array of conditions, or one nested condition), "$and" (array),
 * "$search" ({"fields":[..],"values":[..]}) or a field name mapped to {"$op": value} (or a bare value = $eq).
 * Operators: $eq $ne $gt $gte $lt $lte $between $in $nin $exists $contains $containsAny $notContainsAny
 * $containsAnyOrNullOrEmpty $regex $search like hashtag (with or without "$"); an empty array or the text "[]" as
 * value of $eq means "empty". A condition written as {"type":"$op","field":..,"fields":..,"value":..} is read too.
 */
final class Query {

    private Query() {
    }

    /** The matching items before paging (ordered), so callers can count them. */
    static List<JsonObject> filter(Collection<JsonObject> items, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement where = q == null ? null : first(q, "where", "conditions", "filter");
        JsonElement global = q == null ? null : first(q, "globalWhere", "globalCondition", "global");
        for (JsonObject item : items) {
            if (eval(item, where) && eval(item, global)) {
                out.add(item);
            }
        }
        if (q != null) {
            sort(out, q);
        }
        return out;
    }

    /** Skip/take and include applied to an already filtered list. */
    static JsonArray page(List<JsonObject> matched, JsonObject q) {
        int skip = 0;
        int take = -1;
        JsonArray include = null;
        if (q != null) {
            Integer s = Json.integer(q, "skip");
            Integer t = Json.integer(q, "take");
            skip = s == null ? 0 : Math.max(0, s);
            take = t == null ? -1 : t;
            if (q.has("include") && !Json.array(q.get("include")).isEmpty()) {
                include = Json.array(q.get("include"));
            }
        }
        JsonArray out = new JsonArray();
        for (int i = skip; i < matched.size() && (take < 0 || i < skip + take); i++) {
            out.add(project(matched.get(i), include));
        }
        return out;
    }

    static JsonObject project(JsonObject item, JsonArray include) {
        if (include == null) {
            return item;
        }
        JsonObject o = new JsonObject();
        o.add("id", item.get("id"));
        for (JsonElement f : include) {
            JsonElement v = Json.path(item, Json.str(f));
            if (v != null) {
                o.add(Json.str(f), v);
            }
        }
        return o;
    }

    private static JsonElement first(JsonObject q, String... keys) {
        for (String k : keys) {
            if (q.has(k) && !q.get(k).isJsonNull()) {
                return q.get(k);
            }
        }
        return null;
    }

    // ---- conditions ----

    static boolean eval(JsonObject item, JsonElement cond) {
        if (Json.isNull(cond)) {
            return true;
        }
        if (cond.isJsonArray()) {
            for (JsonElement c : cond.getAsJsonArray()) {
                if (!eval(item, c)) {
                    return false;
                }
            }
            return true;
        }
        if (!cond.isJsonObject()) {
            return true;
        }
        JsonObject o = cond.getAsJsonObject();
        if (o.has("type") && (o.has("field") || o.has("fields")) && Json.str(o, "type") != null) {
            return op(item, Json.str(o, "field"), Json.str(o, "type"), o.get("value"), o.get("fields"));
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            boolean ok;
            switch (k) {
                case "$or":
                    if (v.isJsonArray()) {
                        ok = v.getAsJsonArray().isEmpty();
                        for (JsonElement c : v.getAsJsonArray()) {
                            ok |= eval(item, c);
                        }
                    } else {
                        ok = eval(item, v);
                    }
                    break;
                case "$and":
                case "where":
                    ok = eval(item, v);
                    break;
                case "globalWhere":
                    ok = eval(item, v);
                    break;
                case "$not":
                    ok = !eval(item, v);
                    break;
                case "$search":
                    ok = search(item, Json.array(v.isJsonObject() ? v.getAsJsonObject().get("fields") : null),
                            Json.array(v.isJsonObject() ? first(v.getAsJsonObject(), "values", "value", "words") : v));
                    break;
                default:
                    ok = field(item, k, v);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean field(JsonObject item, String field, JsonElement spec) {
        if (spec != null && spec.isJsonObject() && !spec.getAsJsonObject().isEmpty() && isOps(spec.getAsJsonObject())) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject().entrySet()) {
                if (!op(item, field, e.getKey(), e.getValue(), null)) {
                    return false;
                }
            }
            return true;
        }
        return op(item, field, "$eq", spec, null);
    }

    private static boolean isOps(JsonObject o) {
        for (String k : o.keySet()) {
            if (!k.startsWith("$") && !k.equals("like") && !k.equals("hashtag")) {
                return false;
            }
        }
        return true;
    }

    static boolean op(JsonObject item, String field, String type, JsonElement v, JsonElement fields) {
        String t = type.startsWith("$") ? type.substring(1) : type;
        JsonElement fv = field == null ? null : Json.path(item, field);
        switch (t) {
            case "eq": return eq(fv, v);
            case "ne": return !eq(fv, v);
            case "gt": return !Json.isNull(fv) && compare(fv, v) > 0;
            case "gte": return !Json.isNull(fv) && compare(fv, v) >= 0;
            case "lt": return !Json.isNull(fv) && compare(fv, v) < 0;
            case "lte": return !Json.isNull(fv) && compare(fv, v) <= 0;
            case "between": {
                JsonArray b = Json.array(v);
                return !Json.isNull(fv) && b.size() == 2 && compare(fv, b.get(0)) >= 0 && compare(fv, b.get(1)) <= 0;
            }
            case "in": return anyIn(fv, Json.array(v));
            case "nin": return !anyIn(fv, Json.array(v));
            case "exists": {
                boolean present = !Json.isNull(fv);
                return Json.isNull(v) || Boolean.parseBoolean(Json.str(v)) == present;
            }
            case "contains": {
                for (JsonElement x : Json.array(v)) {
                    if (!containsOne(fv, x)) {
                        return false;
                    }
                }
                return true;
            }
            case "containsAny": return containsAny(fv, Json.array(v));
            case "notContainsAny": return !containsAny(fv, Json.array(v));
            case "containsAnyOrNullOrEmpty": return isEmpty(fv) || containsAny(fv, Json.array(v));
            case "regex": {
                String s = text(fv);
                return s != null && Pattern.compile(Json.str(v), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(s).find();
            }
            case "search": {
                JsonArray fs = Json.array(fields);
                if (fs.isEmpty() && field != null) {
                    fs.add(field);
                }
                JsonElement words = v != null && v.isJsonObject() ? first(v.getAsJsonObject(), "values", "value", "words") : v;
                if (v != null && v.isJsonObject() && v.getAsJsonObject().has("fields")) {
                    fs = Json.array(v.getAsJsonObject().get("fields"));
                }
                return search(item, fs, Json.array(words));
            }
            case "like": {
                String s = text(fv);
                if (s == null) {
                    return false;
                }
                String re = Pattern.quote(Json.str(v)).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
                return Pattern.compile(re, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(s).matches();
            }
            case "hashtag": {
                String s = text(fv);
                if (s == null) {
                    return false;
                }
                String tag = Json.str(v).toLowerCase(Locale.ROOT);
                String low = s.toLowerCase(Locale.ROOT);
                int at = low.indexOf(tag);
                while (at >= 0) {
                    int end = at + tag.length();
                    if (end == low.length() || " \n#,.!?;:)".indexOf(low.charAt(end)) >= 0) {
                        return true;
                    }
                    at = low.indexOf(tag, at + 1);
                }
                return false;
            }
            case "or": return eval(item, v);
            default: return true;
        }
    }

    private static boolean search(JsonObject item, JsonArray fields, JsonArray words) {
        if (fields.isEmpty() || words.isEmpty()) {
            return true;
        }
        for (JsonElement f : fields) {
            String s = text(Json.path(item, Json.str(f)));
            if (s == null) {
                continue;
            }
            String low = s.toLowerCase(Locale.ROOT);
            for (JsonElement w : words) {
                if (!Json.isNull(w) && low.contains(Json.str(w).toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Text of a value for substring tests (arrays/objects as JSON text). */
    private static String text(JsonElement e) {
        return Json.str(e);
    }

    /** The elements of an array value (also an array kept as JSON text), or null when the value is not an array. */
    private static JsonArray elements(JsonElement fv) {
        if (fv != null && fv.isJsonArray()) {
            return fv.getAsJsonArray();
        }
        if (fv != null && fv.isJsonPrimitive() && fv.getAsJsonPrimitive().isString() && fv.getAsString().trim().startsWith("[")) {
            return Json.array(fv);
        }
        return null;
    }

    static boolean isEmpty(JsonElement fv) {
        if (Json.isNull(fv)) {
            return true;
        }
        JsonArray a = elements(fv);
        if (a != null) {
            return a.isEmpty();
        }
        return fv.isJsonPrimitive() && fv.getAsString().isEmpty();
    }

    private static boolean eq(JsonElement fv, JsonElement v) {
        if (v != null && ((v.isJsonArray() && v.getAsJsonArray().isEmpty())
                || (v.isJsonPrimitive() && "[]".equals(v.getAsString())))) {
            return isEmpty(fv);
        }
        if (Json.isNull(v)) {
            return Json.isNull(fv);
        }
        JsonArray a = elements(fv);
        if (a != null && !(v.isJsonArray())) {
            for (JsonElement x : a) {
                if (same(x, v)) {
                    return true;
                }
            }
            return false;
        }
        return same(fv, v);
    }

    static boolean same(JsonElement a, JsonElement b) {
        if (Json.isNull(a) || Json.isNull(b)) {
            return Json.isNull(a) && Json.isNull(b);
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive();
            JsonPrimitive pb = b.getAsJsonPrimitive();
            Double da = num(pa);
            Double db = num(pb);
            if (da != null && db != null && (pa.isNumber() || pb.isNumber())) {
                return da.doubleValue() == db.doubleValue();
            }
            if (pa.isBoolean() || pb.isBoolean()) {
                return pa.getAsString().equalsIgnoreCase(pb.getAsString());
            }
            return pa.getAsString().equals(pb.getAsString());
        }
        return a.equals(b);
    }

    private static Double num(JsonPrimitive p) {
        if (p.isNumber()) {
            return p.getAsDouble();
        }
        if (p.isString()) {
            try {
                return Double.parseDouble(p.getAsString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Orders values: numbers numerically, dates by time, otherwise text. */
    static int compare(JsonElement a, JsonElement b) {
        if (Json.isNull(a) || Json.isNull(b)) {
            return Json.isNull(a) ? (Json.isNull(b) ? 0 : -1) : 1;
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            Double da = num(a.getAsJsonPrimitive());
            Double db = num(b.getAsJsonPrimitive());
            if (da != null && db != null) {
                return Double.compare(da, db);
            }
            Long ta = Json.parseDate(a.getAsString());
            Long tb = Json.parseDate(b.getAsString());
            if (ta != null && tb != null) {
                return Long.compare(ta, tb);
            }
            if (a.getAsJsonPrimitive().isBoolean() || b.getAsJsonPrimitive().isBoolean()) {
                return Boolean.compare(Boolean.parseBoolean(a.getAsString()), Boolean.parseBoolean(b.getAsString()));
            }
        }
        return Json.str(a).compareToIgnoreCase(Json.str(b));
    }

    private static boolean anyIn(JsonElement fv, JsonArray values) {
        JsonArray a = elements(fv);
        if (a != null) {
            for (JsonElement x : a) {
                for (JsonElement v : values) {
                    if (same(x, v)) {
                        return true;
                    }
                }
            }
            return false;
        }
        for (JsonElement v : values) {
            if (same(fv, v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsOne(JsonElement fv, JsonElement x) {
        JsonArray a = elements(fv);
        if (a != null) {
            for (JsonElement e : a) {
                if (same(e, x)) {
                    return true;
                }
            }
            return false;
        }
        String s = text(fv);
        return s != null && !Json.isNull(x) && s.contains(Json.str(x));
    }

    private static boolean containsAny(JsonElement fv, JsonArray values) {
        for (JsonElement x : values) {
            if (containsOne(fv, x)) {
                return true;
            }
        }
        return false;
    }

    // ---- order ----

    private static void sort(List<JsonObject> list, JsonObject q) {
        List<String[]> keys = new ArrayList<>();
        JsonElement order = first(q, "orderBy", "order", "fieldsOrder");
        if (order != null) {
            List<JsonObject> parts = new ArrayList<>();
            if (order.isJsonObject()) {
                parts.add(order.getAsJsonObject());
            } else {
                for (JsonElement e : Json.array(order)) {
                    if (e.isJsonObject()) {
                        parts.add(e.getAsJsonObject());
                    }
                }
            }
            for (JsonObject p : parts) {
                if (p.has("field")) {
                    keys.add(new String[]{Json.str(p, "field"), String.valueOf(Json.str(p, "direction"))});
                } else {
                    for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                        keys.add(new String[]{e.getKey(), Json.str(e.getValue())});
                    }
                }
            }
        }
        Comparator<JsonObject> cmp = null;
        JsonArray sim = Json.array(first(q, "similarity", "similarities"));
        if (!sim.isEmpty() && sim.get(0).isJsonObject()) {
            JsonObject s = sim.get(0).getAsJsonObject();
            boolean desc = !"asc".equalsIgnoreCase(Json.str(s, "direction"));
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> similarity(o, s));
            cmp = desc ? c.reversed() : c;
        }
        for (String[] k : keys) {
            boolean asc = k[1] == null || k[1].equalsIgnoreCase("asc") || k[1].equals("true") || k[1].equals("1");
            Comparator<JsonObject> c = (x, y) -> compare(Json.path(x, k[0]), Json.path(y, k[0]));
            c = asc ? c : c.reversed();
            cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        if (cmp != null) {
            list.sort(cmp);
        }
    }

    /** Sum of the weights of the fields that contain a word of the text. */
    private static double similarity(JsonObject item, JsonObject s) {
        JsonArray fields = Json.array(s.get("fields"));
        JsonArray weights = Json.array(s.get("weights"));
        String textValue = Json.str(s, "text");
        if (textValue == null) {
            return 0;
        }
        String[] words = textValue.toLowerCase(Locale.ROOT).replace("\\", "").split("\\s+");
        double score = 0;
        for (int i = 0; i < fields.size(); i++) {
            String f = text(Json.path(item, Json.str(fields.get(i))));
            if (f == null) {
                continue;
            }
            String low = f.toLowerCase(Locale.ROOT);
            double w = i < weights.size() && Json.integer(weights.get(i)) != null ? Json.integer(weights.get(i)) : 1;
            for (String word : words) {
                if (!word.isEmpty() && low.contains(word)) {
                    score += w;
                }
            }
        }
        return score;
    }
}

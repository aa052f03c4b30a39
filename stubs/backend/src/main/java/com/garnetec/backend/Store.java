package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * The in-memory state of the backend stand-in, filled from the seed files (format: see {@link BackendServer}).
 * Every handler runs while holding this object's monitor.
 */
final class Store {

    /** One collection ("schema"): its items by id and the ids deleted with the time of deletion. */
    static final class Coll {
        final LinkedHashMap<String, JsonObject> items = new LinkedHashMap<>();
        final LinkedHashMap<String, Long> deleted = new LinkedHashMap<>();
    }

    /** A login session. */
    static final class Session {
        String id;
        String refreshToken;
        int userId;
        boolean anonymous;
        String installId;
        /** When the refresh token was first used. */
        Long refreshUsedAt;
    }

    /** A stored file: its description and, once uploaded, its bytes. */
    static final class FileRec {
        JsonObject meta;
        byte[] bytes;
        String contentType;
    }

    private long lastStamp;
    private long idCounter;

    JsonObject configuration = new JsonObject();
    long configurationChangedAt;
    final LinkedHashMap<Integer, JsonObject> actors = new LinkedHashMap<>();
    final Map<Integer, Long> actorChangedAt = new HashMap<>();
    /** language -> key -> value, and the time each string last changed. */
    final Map<String, LinkedHashMap<String, String>> strings = new LinkedHashMap<>();
    final Map<String, Long> stringChangedAt = new HashMap<>();
    Integer anonymousUserId;
    /** Sign-in accounts for the login form: {login, password, userId}. */
    JsonArray accounts = new JsonArray();
    /** Without anonymousUserId: the user id given to each installation's anonymous logins. */
    final Map<String, Integer> anonymousUsers = new HashMap<>();

    final Map<String, Coll> collections = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, JsonObject> installations = new LinkedHashMap<>();
    final Map<Integer, Long> lastActivity = new HashMap<>();

    /** Favorites: id -> {id, schemaId, objectId, userId, isMandatory, createdAt, updatedAt}; deletions by user. */
    final LinkedHashMap<String, JsonObject> favorites = new LinkedHashMap<>();
    final Map<Integer, LinkedHashMap<String, Long>> deletedFavorites = new HashMap<>();
    /** "schema/object" -> userId -> rating. */
    final Map<String, LinkedHashMap<Integer, Integer>> ratings = new HashMap<>();
    /** Comments by id (each also holds schemaId and objectId); likes per comment: userId -> value. */
    final LinkedHashMap<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<Integer, Integer>> commentLikes = new HashMap<>();
    /** "schema/object" -> userId -> number of views. */
    final Map<String, LinkedHashMap<Integer, Integer>> views = new HashMap<>();
    /** "schema/userId" -> time the user cleared the schema's badge. */
    final Map<String, Long> badgesClearedAt = new HashMap<>();
    final LinkedHashMap<String, JsonObject> notifications = new LinkedHashMap<>();
    final Map<String, FileRec> files = new LinkedHashMap<>();

    /** Messenger: rooms by id, members per room, messages by id, per-user room state. */
    final LinkedHashMap<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, LinkedHashSet<Integer>> roomMembers = new HashMap<>();
    final LinkedHashMap<String, JsonObject> messages = new LinkedHashMap<>();
    /** "room/userId" -> {lastReadAt, notifications, clearedAt, changedAt, left}. */
    final Map<String, JsonObject> roomUserState = new HashMap<>();
    final Map<String, Long> roomChangedAt = new HashMap<>();

    /** Onboarding plans by id (the plan with its blocks and tasks), per-user progress, mentoring. */
    final LinkedHashMap<String, JsonObject> plans = new LinkedHashMap<>();
    /** "plan/userId" -> {startedAt, tasks: {"block/task": {completed, status, earnedRatingPointsCount, updatedAt}}}. */
    final Map<String, JsonObject> planProgress = new HashMap<>();
    final LinkedHashMap<String, JsonObject> eventMemberships = new LinkedHashMap<>();
    final List<JsonObject> analyticsEvents = new ArrayList<>();
    final List<JsonElement> viewEvents = new ArrayList<>();

    /** Told of every created, changed or deleted collection item: (collection, item or null when deleted). */
    BiConsumer<String, JsonObject> objectListener = (c, o) -> { };

    // ---- time and ids ----

    /** A strictly increasing time stamp, so "changed since the last answer" never misses a change. */
    long tick() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    /** The time of the latest change (what update answers report as updatedAt). */
    long now() {
        return Math.max(lastStamp, 0);
    }

    String newId() {
        idCounter++;
        return String.format("%08x%016x", (int) (System.currentTimeMillis() / 1000), idCounter);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- configuration helpers ----

    /** The params object of a servicesParams entry, or an empty object. */
    JsonObject serviceParams(String name) {
        for (JsonElement e : Json.array(configuration.get("servicesParams"))) {
            JsonObject s = e.getAsJsonObject();
            if (name.equals(Json.str(s, "name")) && s.has("params") && s.get("params").isJsonObject()) {
                return s.getAsJsonObject("params");
            }
        }
        return new JsonObject();
    }

    /** The collection holding user profiles (servicesParams userProfile.schemaId). */
    String profileSchema() {
        String s = Json.str(serviceParams("userProfile"), "schemaId");
        return s == null ? "userProfiles" : s;
    }

    /** The collection of a data-settings type (first entry with that type), or the fallback name. */
    String collectionOfType(String type, String fallback) {
        for (JsonElement e : Json.array(configuration.get("dataSettings"))) {
            if (type.equals(Json.str(e.getAsJsonObject(), "type"))) {
                return Json.str(e.getAsJsonObject(), "collectionName");
            }
        }
        return fallback;
    }

    String defaultLanguage() {
        JsonArray langs = Json.array(configuration.get("availableLanguages"));
        return langs.size() > 0 ? Json.str(langs.get(0).getAsJsonObject(), "code") : "en";
    }

    // ---- collections ----

    Coll coll(String name) {
        return collections.computeIfAbsent(name, n -> new Coll());
    }

    /** Adds or replaces an item, stamping updatedAt (and createdAt, id when missing), and tells the listener. */
    JsonObject put(String collection, JsonObject item) {
        long t = tick();
        if (Json.str(item, "id") == null) {
            item.addProperty("id", newId());
        }
        if (Json.str(item, "createdAt") == null) {
            item.addProperty("createdAt", Json.date(t));
        }
        item.addProperty("updatedAt", Json.date(t));
        Coll c = coll(collection);
        c.items.put(Json.str(item, "id"), item);
        c.deleted.remove(Json.str(item, "id"));
        objectListener.accept(collection, item);
        return item;
    }

    boolean delete(String collection, String id) {
        Coll c = coll(collection);
        JsonObject old = c.items.remove(id);
        if (old == null) {
            return false;
        }
        c.deleted.put(id, tick());
        JsonObject gone = Json.obj("id", id, "isDeleted", true);
        objectListener.accept(collection, gone);
        return true;
    }

    JsonObject profileOfUser(int userId) {
        for (JsonObject p : coll(profileSchema()).items.values()) {
            Integer u = Json.integer(p, "userId");
            if (u != null && u == userId) {
                return p;
            }
        }
        return null;
    }

    /** The group ids of a user's profile. */
    Set<String> groupsOf(int userId) {
        Set<String> g = new LinkedHashSet<>();
        JsonObject p = profileOfUser(userId);
        if (p != null) {
            for (JsonElement e : Json.array(p.get("groupIds"))) {
                g.add(Json.str(e));
            }
        }
        return g;
    }

    // ---- seed ----

    /** Reads seed/index.txt and the files it lists (from the class path), merges them and loads the result. */
    void loadSeed() throws IOException {
        JsonObject all = new JsonObject();
        for (String name : readResource("seed/index.txt").split("\\R")) {
            name = name.trim();
            if (name.isEmpty() || name.startsWith("#")) {
                continue;
            }
            JsonElement part = Json.parse(readResource("seed/" + name));
            if (part.isJsonObject()) {
                mergeSeed(all, part.getAsJsonObject());
            }
        }
        load(all);
    }

    static String readResource(String path) throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("seed resource missing: " + path);
            }
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                char[] buf = new char[8192];
                int n;
                while ((n = r.read(buf)) > 0) {
                    sb.append(buf, 0, n);
                }
            }
            return sb.toString();
        }
    }

    /** Seed merge rules: see the format description in {@link BackendServer}. */
    static void mergeSeed(JsonObject all, JsonObject part) {
        for (Map.Entry<String, JsonElement> e : part.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            JsonElement old = all.get(key);
            if (old == null) {
                all.add(key, v.deepCopy());
            } else if (key.equals("configuration")) {
                JsonObject oc = old.getAsJsonObject();
                for (Map.Entry<String, JsonElement> ce : v.getAsJsonObject().entrySet()) {
                    switch (ce.getKey()) {
                        case "servicesParams": mergeByKey(oc, ce, "name", true); break;
                        case "dataSettings": mergeByKey(oc, ce, "collectionName", false); break;
                        case "availableLanguages": mergeByKey(oc, ce, "code", false); break;
                        default:
                            JsonObject tmp = new JsonObject();
                            tmp.add(ce.getKey(), ce.getValue());
                            Json.deepMerge(oc, tmp);
                    }
                }
            } else if (key.equals("actors")) {
                JsonArray arr = old.getAsJsonArray();
                for (JsonElement a : v.getAsJsonArray()) {
                    JsonObject found = null;
                    for (JsonElement o : arr) {
                        if (Json.str(o.getAsJsonObject(), "key").equals(Json.str(a.getAsJsonObject(), "key"))) {
                            found = o.getAsJsonObject();
                        }
                    }
                    if (found == null) {
                        arr.add(a.deepCopy());
                    } else {
                        Json.deepMerge(found, a.getAsJsonObject());
                    }
                }
            } else if (old.isJsonObject() && v.isJsonObject()) {
                Json.deepMerge(old.getAsJsonObject(), v.getAsJsonObject());
            } else if (old.isJsonArray() && v.isJsonArray()) {
                old.getAsJsonArray().addAll(v.getAsJsonArray().deepCopy());
            } else {
                all.add(key, v.deepCopy());
            }
        }
    }

    private static void mergeByKey(JsonObject target, Map.Entry<String, JsonElement> entry, String idKey, boolean deep) {
        JsonArray arr = target.has(entry.getKey()) ? target.getAsJsonArray(entry.getKey()) : new JsonArray();
        target.add(entry.getKey(), arr);
        for (JsonElement n : entry.getValue().getAsJsonArray()) {
            int at = -1;
            for (int i = 0; i < arr.size(); i++) {
                if (String.valueOf(Json.str(arr.get(i).getAsJsonObject(), idKey)).equals(Json.str(n.getAsJsonObject(), idKey))) {
                    at = i;
                }
            }
            if (at < 0) {
                arr.add(n.deepCopy());
            } else if (deep) {
                Json.deepMerge(arr.get(at).getAsJsonObject(), n.getAsJsonObject());
            } else {
                arr.set(at, n.deepCopy());
            }
        }
    }

    private void load(JsonObject seed) {
        long t = tick();
        if (seed.has("configuration")) {
            configuration = seed.getAsJsonObject("configuration");
        }
        for (JsonElement e : Json.array(configuration.get("dataSettings"))) {
            coll(Json.str(e.getAsJsonObject(), "collectionName"));
        }
        configurationChangedAt = t;
        for (JsonElement e : Json.array(seed.get("actors"))) {
            JsonObject a = e.getAsJsonObject();
            actors.put(Json.integer(a, "key"), a);
            actorChangedAt.put(Json.integer(a, "key"), t);
        }
        if (seed.has("strings")) {
            for (Map.Entry<String, JsonElement> lang : seed.getAsJsonObject("strings").entrySet()) {
                LinkedHashMap<String, String> m = strings.computeIfAbsent(lang.getKey(), k -> new LinkedHashMap<>());
                for (Map.Entry<String, JsonElement> s : lang.getValue().getAsJsonObject().entrySet()) {
                    m.put(s.getKey(), Json.str(s.getValue()));
                    stringChangedAt.put(lang.getKey() + "\n" + s.getKey(), t);
                }
            }
        }
        anonymousUserId = Json.integer(seed, "anonymousUserId");
        accounts = Json.array(seed.get("accounts"));
        for (JsonElement e : Json.array(seed.get("users"))) {
            JsonObject p = e.getAsJsonObject();
            if (Json.str(p, "id") == null) {
                p.addProperty("id", Json.str(p, "userId"));
            }
            put(profileSchema(), p);
        }
        if (seed.has("collections")) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("collections").entrySet()) {
                for (JsonElement item : Json.array(c.getValue())) {
                    put(c.getKey(), item.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : Json.array(seed.get("favorites"))) {
            JsonObject f = e.getAsJsonObject();
            setFavorite(Json.integer(f, "userId"), Json.str(f, "schemaId"), Json.str(f, "objectId"), Json.bool(f, "isMandatory", false));
        }
        for (JsonElement e : Json.array(seed.get("ratings"))) {
            JsonObject r = e.getAsJsonObject();
            ratings.computeIfAbsent(Json.str(r, "schemaId") + "/" + Json.str(r, "objectId"), k -> new LinkedHashMap<>())
                    .put(Json.integer(r, "userId"), Json.integer(r, "rating"));
        }
        for (JsonElement e : Json.array(seed.get("views"))) {
            JsonObject r = e.getAsJsonObject();
            Integer n = Json.integer(r, "count");
            views.computeIfAbsent(Json.str(r, "schemaId") + "/" + Json.str(r, "objectId"), k -> new LinkedHashMap<>())
                    .put(Json.integer(r, "userId"), n == null ? 1 : n);
        }
        for (JsonElement e : Json.array(seed.get("comments"))) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (Json.str(c, "id") == null) {
                c.addProperty("id", newId());
            }
            long ct = tick();
            if (!c.has("createdAt")) {
                c.addProperty("createdAt", Json.date(ct));
            }
            c.addProperty("updatedAt", Json.date(ct));
            if (!c.has("isDeleted")) {
                c.addProperty("isDeleted", false);
            }
            comments.put(Json.str(c, "id"), c);
            for (JsonElement l : Json.array(c.remove("likedBy"))) {
                commentLikes.computeIfAbsent(Json.str(c, "id"), k -> new LinkedHashMap<>()).put(Json.integer(l), 1);
            }
        }
        for (JsonElement e : Json.array(seed.get("notifications"))) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            long nt = tick();
            if (Json.str(n, "id") == null) {
                n.addProperty("id", newId());
            }
            if (!n.has("createdAt")) {
                n.addProperty("createdAt", Json.date(nt));
            }
            n.addProperty("updatedAt", Json.date(nt));
            if (!n.has("isRead")) {
                n.addProperty("isRead", false);
            }
            n.addProperty("isDeleted", false);
            notifications.put(Json.str(n, "id"), n);
        }
        for (JsonElement e : Json.array(seed.get("files"))) {
            JsonObject f = e.getAsJsonObject();
            FileRec rec = new FileRec();
            rec.meta = Json.obj("id", Json.str(f, "id"), "name", Json.str(f, "name"));
            rec.contentType = Json.str(f, "contentType");
            if (f.has("base64")) {
                rec.bytes = Base64.getDecoder().decode(Json.str(f, "base64"));
            } else if (f.has("text")) {
                rec.bytes = Json.str(f, "text").getBytes(StandardCharsets.UTF_8);
            }
            files.put(Json.str(f, "id"), rec);
        }
        for (JsonElement e : Json.array(seed.get("rooms"))) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (Json.str(r, "id") == null) {
                r.addProperty("id", newId());
            }
            LinkedHashSet<Integer> members = new LinkedHashSet<>();
            for (JsonElement m : Json.array(r.remove("members"))) {
                members.add(Json.integer(m));
            }
            long rt = tick();
            if (!r.has("createdAt")) {
                r.addProperty("createdAt", Json.date(rt));
            }
            rooms.put(Json.str(r, "id"), r);
            roomMembers.put(Json.str(r, "id"), members);
            roomChangedAt.put(Json.str(r, "id"), rt);
        }
        for (JsonElement e : Json.array(seed.get("messages"))) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long mt = tick();
            if (Json.str(m, "id") == null) {
                m.addProperty("id", newId());
            }
            if (!m.has("createdAt")) {
                m.addProperty("createdAt", Json.date(mt));
            }
            if (!m.has("type")) {
                m.addProperty("type", 1);
            }
            m.addProperty("updatedAt", Json.date(mt));
            messages.put(Json.str(m, "id"), m);
            roomChangedAt.put(Json.str(m, "roomId"), mt);
        }
        for (JsonElement e : Json.array(seed.get("plans"))) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!p.has("updatedAt")) {
                p.addProperty("updatedAt", Json.date(tick()));
            }
            plans.put(Json.str(p, "planId"), p);
        }
        for (JsonElement e : Json.array(seed.get("eventMemberships"))) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (Json.str(m, "id") == null) {
                m.addProperty("id", newId());
            }
            // seed entries may name the event with schemaId/objectId
            if (!m.has("eventSchemaId")) {
                m.add("eventSchemaId", m.remove("schemaId"));
            }
            if (!m.has("eventObjectId")) {
                m.add("eventObjectId", m.remove("objectId"));
            }
            if (!m.has("status")) {
                m.addProperty("status", "confirmed");
            }
            m.addProperty("isDeleted", false);
            m.addProperty("createdAt", Json.date(tick()));
            m.addProperty("updatedAt", Json.date(tick()));
            eventMemberships.put(Json.str(m, "id"), m);
        }
    }

    // ---- favorites (used by seed and API) ----

    JsonObject findFavorite(int userId, String schemaId, String objectId) {
        for (JsonObject f : favorites.values()) {
            if (Json.integer(f, "userId") == userId && schemaId.equals(Json.str(f, "schemaId")) && objectId.equals(Json.str(f, "objectId"))) {
                return f;
            }
        }
        return null;
    }

    JsonObject setFavorite(int userId, String schemaId, String objectId, boolean mandatory) {
        JsonObject f = findFavorite(userId, schemaId, objectId);
        long t = tick();
        if (f == null) {
            f = Json.obj("id", newId(), "schemaId", schemaId, "objectId", objectId, "userId", userId,
                    "createdAt", Json.date(t));
            favorites.put(Json.str(f, "id"), f);
        }
        f.addProperty("isMandatory", String.valueOf(mandatory));
        f.addProperty("updatedAt", Json.date(t));
        return f;
    }
}

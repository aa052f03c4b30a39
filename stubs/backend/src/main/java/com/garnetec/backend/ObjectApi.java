/*
 * Registers JSON routes on the server for collection items, favorites, ratings, comments, view
 * counts, badges and notifications, all read from and written to the Store taken from the server.
 * Handlers read path, query and body values through Req and signal failures with Req.Http statuses
 * 400, 403 or 404. The "updates" routes compare stored updatedAt dates and deletion ticks with the
 * lastUpdatedAt parameter. Setting a rating or creating a comment calls notifyOwner, which adds
 * unread notifications for item owners other than the actor. commentOut attaches the caller's like
 * and a like count, and for top-level comments the last two replies.
 */
package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collections (objects/*), favorites, ratings, comments, views and notifications of the backend stand-in. */
final class ObjectApi {
    private final BackendServer server;
    private final Store store;

    ObjectApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void routes() {
        String upd = BackendServer.UPD;
        server.route("GET", "objects/{c}/updates", true, r -> {
            long since = Json.dateOr(r.q("lastUpdatedAt"), Long.MIN_VALUE);
            Store.Coll c = store.coll(r.p("c"));
            JsonArray updated = new JsonArray();
            for (JsonObject item : c.items.values()) {
                if (Json.dateOr(Json.str(item, "updatedAt"), Long.MAX_VALUE) > since) {
                    updated.add(item);
                }
            }
            JsonArray deleted = new JsonArray();
            for (Map.Entry<String, Long> d : c.deleted.entrySet()) {
                if (d.getValue() > since) {
                    deleted.add(d.getKey());
                }
            }
            return Json.obj("updated", updated, "deleted", deleted, "updatedAt", Json.date(store.now()));
        });
        server.route("POST", "objects/{c}/query", true, r -> {
            JsonObject q = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            addUrlPaging(r, q);
            List<JsonObject> matched = Query.filter(store.coll(r.p("c")).items.values(), q);
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(matched.size()));
            return Query.page(matched, q);
        });
        server.route("POST", "objects/{c}/batch/query", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement q : Json.array(r.json())) {
                JsonObject qo = q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
                List<JsonObject> matched = Query.filter(store.coll(r.p("c")).items.values(), qo);
                out.add(Json.obj("list", Query.page(matched, qo), "count", matched.size()));
            }
            return out;
        });
        server.route("GET", "objects/{c}/{id}", true, r -> {
            JsonObject item = item(r.p("c"), r.p("id"));
            String include = r.q("include");
            return include == null ? item : Query.project(item, list(include));
        });
        server.route("POST", "objects/{c}", true, r -> {
            JsonObject item = r.jsonObject();
            item.remove("id");
            item.remove("collectionName");
            if (!item.has("ownerIds") && !item.has("ownerId")) {
                // gemba walk posts carry one ownerId (GembaFeedPostItem), other items ownerIds
                if (r.p("c").equals(store.collectionOfType("gembaFeedPost", null))) {
                    item.addProperty("ownerId", r.user());
                } else {
                    item.add("ownerIds", Json.of(List.of(String.valueOf(r.user()))));
                }
            }
            return store.put(r.p("c"), item);
        });
        server.route(upd, "objects/{c}/{id}", true, r -> {
            JsonObject item = item(r.p("c"), r.p("id")).deepCopy();
            checkOwner(item, r.user());
            for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("collectionName")) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            return store.put(r.p("c"), item);
        });
        server.route("DELETE", "objects/{c}/{id}", true, r -> {
            checkOwner(item(r.p("c"), r.p("id")), r.user());
            store.delete(r.p("c"), r.p("id"));
            return new JsonObject();
        });

        server.route("GET", "favorites/updates", true, r -> {
            long since = Json.dateOr(r.q("lastUpdatedAt"), Long.MIN_VALUE);
            JsonArray updated = new JsonArray();
            for (JsonObject f : store.favorites.values()) {
                if (Json.integer(f, "userId") == r.user() && Json.dateOr(Json.str(f, "updatedAt"), 0) > since) {
                    updated.add(f);
                }
            }
            JsonArray deleted = new JsonArray();
            for (Map.Entry<String, Long> d : store.deletedFavorites.getOrDefault(r.user(), new LinkedHashMap<>()).entrySet()) {
                if (d.getValue() > since) {
                    deleted.add(d.getKey());
                }
            }
            return Json.obj("updated", updated, "deleted", deleted, "updatedAt", Json.date(store.now()));
        });
        server.route("POST", "favorites/{s}/{o}", true, r -> {
            JsonObject old = store.findFavorite(r.user(), r.p("s"), r.p("o"));
            return store.setFavorite(r.user(), r.p("s"), r.p("o"), old != null && "true".equals(Json.str(old, "isMandatory")));
        });
        server.route("DELETE", "favorites/{s}/{o}", true, r -> {
            JsonObject f = store.findFavorite(r.user(), r.p("s"), r.p("o"));
            if (f == null) {
                throw new Req.Http(404, "not a favorite");
            }
            if ("true".equals(Json.str(f, "isMandatory"))) {
                throw new Req.Http(403, "mandatory favorite");
            }
            store.favorites.remove(Json.str(f, "id"));
            store.deletedFavorites.computeIfAbsent(r.user(), k -> new LinkedHashMap<>()).put(Json.str(f, "id"), store.tick());
            return new JsonObject();
        });

        server.route("POST", "ratings/{s}/query", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : Json.array(r.json())) {
                out.add(rating(r.p("s"), Json.str(id), r.user()));
            }
            return out;
        });
        server.route("POST", "ratings/{s}/{o}", true, r -> {
            Integer value = Json.integer(r.json());
            LinkedHashMap<Integer, Integer> m = store.ratings.computeIfAbsent(r.p("s") + "/" + r.p("o"), k -> new LinkedHashMap<>());
            if (value == null) {
                m.remove(r.user());
            } else {
                m.put(r.user(), value);
                notifyOwner(r.p("s"), r.p("o"), r.user(), "like", "Like");
            }
            return rating(r.p("s"), r.p("o"), r.user());
        });

        server.route("POST", "comments/{s}/query", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : Json.array(r.json())) {
                int n = 0;
                for (JsonObject c : store.comments.values()) {
                    if (r.p("s").equals(Json.str(c, "schemaId")) && Json.str(id).equals(Json.str(c, "objectId")) && !Json.bool(c, "isDeleted", false)) {
                        n++;
                    }
                }
                out.add(Json.obj("schemaId", r.p("s"), "objectId", Json.str(id), "count", n));
            }
            return out;
        });
        server.route("POST", "comments/{s}/{o}/query", true, r -> commentsPage(r, r.jsonObject()));
        server.route("GET", "comments/{s}/{o}/{cid}/thread", true, r -> {
            List<JsonObject> replies = thread(r.p("s"), r.p("o"), r.p("cid"));
            return tuple(replies, replies.size(), false, false, r.user());
        });
        server.route("DELETE", "comments/{id}", true, r -> {
            JsonObject c = comment(r.p("id"));
            checkCommentOwner(c, r.user());
            c.addProperty("isDeleted", true);
            c.addProperty("text", "");
            c.addProperty("updatedAt", Json.date(store.tick()));
            return new JsonObject();
        });
        server.route(upd, "v2/comments/{id}", true, r -> {
            JsonObject c = comment(r.p("id"));
            checkCommentOwner(c, r.user());
            JsonObject body = r.jsonObject();
            if (body.has("text")) {
                c.add("text", body.get("text"));
            }
            if (body.has("type")) {
                c.add("type", body.get("type"));
            }
            c.addProperty("updatedAt", Json.date(store.tick()));
            return commentOut(c, r.user(), true);
        });
        server.route("POST", "v2/comments/{s}/{o}", true, r -> createComment(r, null));
        server.route("POST", "v2/comments/{s}/{o}/{thread}", true, r -> createComment(r, r.p("thread")));
        server.route("POST", "comments/{s}/{o}/{cid}/likes", true, r -> {
            JsonObject c = comment(r.p("cid"));
            Integer value = Json.integer(r.json());
            LinkedHashMap<Integer, Integer> likes = store.commentLikes.computeIfAbsent(r.p("cid"), k -> new LinkedHashMap<>());
            if (value == null) {
                likes.remove(r.user());
            } else {
                likes.put(r.user(), value);
            }
            c.addProperty("updatedAt", Json.date(store.tick()));
            return commentOut(c, r.user(), true);
        });

        server.route("POST", "views/{s}/query", true, r -> {
            String type = r.q("type") == null ? "unique" : r.q("type");
            JsonArray out = new JsonArray();
            for (JsonElement id : Json.array(r.json())) {
                Map<Integer, Integer> v = store.views.getOrDefault(r.p("s") + "/" + Json.str(id), new LinkedHashMap<>());
                int total = 0;
                for (int n : v.values()) {
                    total += n;
                }
                out.add(Json.obj("objectId", Json.str(id), "schemaId", r.p("s"), "viewsCount", type.equals("nonUnique") ? total : v.size(),
                        "totalViewsCount", total, "viewedByCurrentUser", v.containsKey(r.user()), "displayType", type));
            }
            return out;
        });
        server.route("POST", "views/userEvents", true, r -> {
            JsonElement body = r.json();
            JsonArray events = body.isJsonObject() ? Json.array(body.getAsJsonObject().has("events")
                    ? body.getAsJsonObject().get("events") : body) : Json.array(body);
            int n = 0;
            for (JsonElement e : events) {
                if (!e.isJsonObject() || Json.str(e.getAsJsonObject(), "schemaId") == null) {
                    continue;
                }
                JsonObject ev = e.getAsJsonObject();
                store.views.computeIfAbsent(Json.str(ev, "schemaId") + "/" + Json.str(ev, "objectId"), k -> new LinkedHashMap<>())
                        .merge(r.user(), 1, Integer::sum);
                store.viewEvents.add(ev);
                n++;
            }
            return Json.obj("received", n);
        });
        server.route("GET", "views/badges/{s}", true, r -> {
            long cleared = store.badgesClearedAt.getOrDefault(r.p("s") + "/" + r.user(), Long.MIN_VALUE);
            JsonArray ids = new JsonArray();
            for (JsonObject item : store.coll(r.p("s")).items.values()) {
                boolean viewed = store.views.getOrDefault(r.p("s") + "/" + Json.str(item, "id"), new LinkedHashMap<>()).containsKey(r.user());
                if (!viewed && Json.dateOr(Json.str(item, "createdAt"), 0) > cleared) {
                    ids.add(Json.str(item, "id"));
                }
            }
            return ids;
        });
        server.route("DELETE", "views/badges/{s}", true, r -> {
            store.badgesClearedAt.put(r.p("s") + "/" + r.user(), store.tick());
            return new JsonObject();
        });

        server.route("GET", "notifications/updates", true, r -> {
            long since = Json.dateOr(r.q("lastUpdatedAt"), Long.MIN_VALUE);
            JsonArray updated = new JsonArray();
            for (JsonObject n : store.notifications.values()) {
                if (Json.integer(n, "userId") == r.user() && Json.dateOr(Json.str(n, "updatedAt"), 0) > since) {
                    updated.add(n);
                }
            }
            return Json.obj("updated", updated, "deleted", new JsonArray(), "updatedAt", Json.date(store.now()));
        });
        server.route("GET", "notifications/count", true, r -> Json.obj("count", unread(r.user())));
        server.route(upd, "notifications/markAsRead", true, r -> {
            Long until = Json.parseDate(r.q("lastUpdatedAt"));
            String link = r.q("deepLink");
            for (JsonObject n : store.notifications.values()) {
                if (Json.integer(n, "userId") != r.user() || Json.bool(n, "isRead", false)) {
                    continue;
                }
                boolean hit = link != null ? link.equals(Json.str(n, "deepLink"))
                        : until == null || Json.dateOr(Json.str(n, "createdAt"), 0) <= until;
                if (hit) {
                    n.addProperty("isRead", true);
                    n.addProperty("updatedAt", Json.date(store.tick()));
                }
            }
            return Json.obj("count", unread(r.user()));
        });
    }

    /** take/skip sent as URL parameters apply when the body query has none. */
    private static void addUrlPaging(Req r, JsonObject q) {
        if (!q.has("take") && r.q("take") != null) {
            q.addProperty("take", Integer.parseInt(r.q("take")));
        }
        if (!q.has("skip") && r.q("skip") != null) {
            q.addProperty("skip", Integer.parseInt(r.q("skip")));
        }
        if (!q.has("include") && r.q("include") != null) {
            q.add("include", list(r.q("include")));
        }
    }

    /** A URL list parameter: a JSON array or comma separated names. */
    private static JsonArray list(String text) {
        if (text.trim().startsWith("[")) {
            return Json.array(Json.parse(text));
        }
        JsonArray a = new JsonArray();
        for (String s : text.split(",")) {
            a.add(s.trim());
        }
        return a;
    }

    private JsonObject item(String c, String id) {
        JsonObject item = store.coll(c).items.get(id);
        if (item == null) {
            throw new Req.Http(404, "no item " + id + " in " + c);
        }
        return item;
    }

    /** The user id(s) owning an item: ownerId or the ids in ownerIds. */
    static List<Integer> owners(JsonObject item) {
        List<Integer> out = new ArrayList<>();
        if (Json.integer(item, "ownerId") != null) {
            out.add(Json.integer(item, "ownerId"));
        }
        for (JsonElement e : Json.array(item.get("ownerIds"))) {
            if (Json.integer(e) != null) {
                out.add(Json.integer(e));
            }
        }
        return out;
    }

    private static void checkOwner(JsonObject item, int user) {
        List<Integer> owners = owners(item);
        if (!owners.isEmpty() && !owners.contains(user)) {
            throw new Req.Http(403, "not the owner");
        }
    }

    private JsonObject rating(String schema, String objectId, int user) {
        Map<Integer, Integer> m = store.ratings.getOrDefault(schema + "/" + objectId, new LinkedHashMap<>());
        JsonArray superLikes = new JsonArray();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        double sum = 0;
        for (Map.Entry<Integer, Integer> e : m.entrySet()) {
            min = Math.min(min, e.getValue());
            max = Math.max(max, e.getValue());
            sum += e.getValue();
            if (e.getValue() > 1) {
                superLikes.add(e.getKey());
            }
        }
        return Json.obj("schemaId", schema, "objectId", objectId, "rating", m.get(user), "count", m.size(),
                "average", m.isEmpty() ? 0 : sum / m.size(), "min", m.isEmpty() ? 0 : min, "max", m.isEmpty() ? 0 : max,
                "superLikeUserIds", superLikes);
    }

    /** Adds a notification for the owner of an item (not for the user who acted). */
    void notifyOwner(String schema, String objectId, int actor, String type, String title) {
        JsonObject item = store.coll(schema).items.get(objectId);
        if (item == null) {
            return;
        }
        for (int owner : owners(item)) {
            if (owner != actor) {
                long t = store.tick();
                JsonObject n = Json.obj("id", store.newId(), "userId", owner, "type", type, "title", title,
                        "body", Json.str(item, "title") != null ? Json.str(item, "title") : Json.str(item, "text"),
                        "data", Json.obj("schemaId", schema, "objectId", objectId, "userId", actor),
                        "deepLink", null, "isRead", false, "isDeleted", false,
                        "createdAt", Json.date(t), "updatedAt", Json.date(t));
                store.notifications.put(Json.str(n, "id"), n);
            }
        }
    }

    private int unread(int user) {
        int n = 0;
        for (JsonObject x : store.notifications.values()) {
            if (Json.integer(x, "userId") == user && !Json.bool(x, "isRead", false)) {
                n++;
            }
        }
        return n;
    }

    // ---- comments ----

    private JsonObject comment(String id) {
        JsonObject c = store.comments.get(id);
        if (c == null || Json.bool(c, "isDeleted", false)) {
            throw new Req.Http(404, "no comment " + id);
        }
        return c;
    }

    private static void checkCommentOwner(JsonObject c, int user) {
        Integer owner = Json.integer(c, "userId");
        if (owner != null && owner != user) {
            throw new Req.Http(403, "not the author");
        }
    }

    private JsonObject createComment(Req r, String threadId) {
        JsonObject body = r.jsonObject();
        String text = Json.str(body, "text");
        if (text == null || text.isBlank()) {
            throw new Req.Http(400, "text expected");
        }
        if (threadId != null) {
            comment(threadId);
        }
        long t = store.tick();
        JsonObject c = Json.obj("id", store.newId(), "schemaId", r.p("s"), "objectId", r.p("o"), "userId", r.user(),
                "text", text, "type", body.has("type") ? Json.str(body, "type") : null,
                "attachments", body.has("attachments") ? body.get("attachments") : null,
                "threadId", threadId, "parentId", threadId, "isDeleted", false,
                "createdAt", Json.date(t), "updatedAt", Json.date(t));
        store.comments.put(Json.str(c, "id"), c);
        notifyOwner(r.p("s"), r.p("o"), r.user(), "comment", "Comment");
        return commentOut(c, r.user(), true);
    }

    private List<JsonObject> thread(String schema, String objectId, String threadId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.comments.values()) {
            if (schema.equals(Json.str(c, "schemaId")) && objectId.equals(Json.str(c, "objectId"))
                    && java.util.Objects.equals(threadId, Json.str(c, "threadId"))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(Json.dateOr(Json.str(a, "createdAt"), 0), Json.dateOr(Json.str(b, "createdAt"), 0)));
        return out;
    }

    /**
     * A page of comments, oldest first: the newest "take" (default 20, after "skip") of the scope (top level, or
     * the replies of threadId), or with commentId the ones before it (direction older/previous/up) or after it.
     * A "type" that is a date keeps the comments created after it; another type keeps that type.
     */
    private JsonObject commentsPage(Req r, JsonObject body) {
        List<JsonObject> all = thread(r.p("s"), r.p("o"), Json.str(body, "threadId"));
        String type = Json.str(body, "type");
        if (type != null) {
            Long from = Json.parseDate(type);
            all.removeIf(c -> from != null ? Json.dateOr(Json.str(c, "createdAt"), 0) < from : !type.equals(Json.str(c, "type")));
        }
        int take = Json.integer(body, "take") == null ? 20 : Json.integer(body, "take");
        int skip = Json.integer(body, "skip") == null ? 0 : Json.integer(body, "skip");
        String anchor = Json.str(body, "commentId");
        String dir = String.valueOf(Json.str(body, "direction")).toLowerCase();
        boolean older = dir.contains("old") || dir.contains("prev") || dir.contains("up") || dir.contains("back") || dir.contains("before");
        int from;
        int to;
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (Json.str(all.get(i), "id").equals(anchor)) {
                at = i;
            }
        }
        if (at >= 0 && !older) {
            from = Math.min(all.size(), at + 1 + skip);
            to = Math.min(all.size(), from + take);
        } else {
            int end = at >= 0 ? at : all.size();
            to = Math.max(0, end - skip);
            from = Math.max(0, to - take);
        }
        return tuple(all.subList(from, to), all.size(), from > 0, to < all.size(), r.user());
    }

    private JsonObject tuple(List<JsonObject> page, int total, boolean hasOlder, boolean hasNewer, int user) {
        JsonArray list = new JsonArray();
        for (JsonObject c : page) {
            list.add(commentOut(c, user, true));
        }
        return Json.obj("comments", list, "totalCount", total, "hasOlder", hasOlder, "hasNewer", hasNewer);
    }

    /** A comment as sent: likes of the caller and count, and for a top-level comment its last replies as "thread". */
    private JsonObject commentOut(JsonObject c, int user, boolean withThread) {
        JsonObject o = c.deepCopy();
        Map<Integer, Integer> likes = store.commentLikes.getOrDefault(Json.str(c, "id"), new LinkedHashMap<>());
        o.add("likes", Json.obj("rating", likes.get(user), "count", likes.size()));
        if (withThread && Json.str(c, "threadId") == null) {
            List<JsonObject> replies = thread(Json.str(c, "schemaId"), Json.str(c, "objectId"), Json.str(c, "id"));
            List<JsonObject> last = replies.subList(Math.max(0, replies.size() - 2), replies.size());
            JsonArray list = new JsonArray();
            for (JsonObject x : last) {
                list.add(commentOut(x, user, false));
            }
            o.add("thread", Json.obj("comments", list, "totalCount", replies.size(), "hasOlder", replies.size() > last.size(), "hasNewer", false));
        }
        return o;
    }
}

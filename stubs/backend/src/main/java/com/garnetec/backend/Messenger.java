/*
 * Keeps messenger rooms, their member sets, per-user room state and messages in the shared Store,
 * serves them through the REST routes that routes() registers, and relays socket events between
 * members. onConnect ties a socket to the user of a known session, and onMessage parses ["event",
 * payload] frames while holding the store's lock, choosing typing, read or send handling by a
 * substring of the event name. newMessage and changeMembers record messages and push frames to the
 * members' open sockets through one single-thread executor, so sends leave in submission order and
 * off the caller's thread. Per-user state, keyed "room/user", holds hidden, clearedAt, removedAt,
 * lastReadAt and changedAt. These values drive visibleMessages, the unread counts and the rooms
 * updates feed.
 */
package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.javalin.websocket.WsContext;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend stand-in: messenger rooms, members and messages (REST) and the WebSocket "messenger/socket?sessionId=&language=".
 * Socket frames are JSON arrays ["event", payload]; the server sends the payload as JSON text (a string) and reads
 * it as text or object. Server events: "newMessage" (a message: id, roomId, userId, localId, message, type,
 * attachments, createdAt, updatedAt, previousMessageId), "sendTyping" ({roomId, userId, type: 1 typing / 0 stopped}),
 * "newUser" / "userLeft" (a member-change message, type 1000 / 1001, userId = the member). Client events:
 * "sendMessage" ({roomId, localId, message, attachments}), "sendTyping" ({roomId, type}) and "openMessage"
 * ({ids:[..]} or [..]: messages read).
 */
final class Messenger implements BackendServer.Socket {
    static final int TYPE_TEXT = 1;
    static final int TYPE_JOINED = 1000;
    static final int TYPE_LEFT = 1001;
    private static final String MIN_DATE = "0001-01-01T00:00:00Z";

    private final BackendServer server;
    private final Store store;
    /** WebSocket session id -> user id. */
    private final Map<String, Integer> socketUsers = new ConcurrentHashMap<>();
    private final Map<String, WsContext> sockets = new ConcurrentHashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "messenger-send");
        t.setDaemon(true);
        return t;
    });

    Messenger(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void stop() {
        sender.shutdownNow();
    }

    void routes() {
        String upd = BackendServer.UPD;
        server.route("POST", "v2/messenger/rooms", true, r -> {
            JsonObject body = r.jsonObject();
            String type = Json.str(body, "type") == null ? "direct" : Json.str(body, "type");
            LinkedHashSet<Integer> members = new LinkedHashSet<>();
            members.add(r.user());
            for (JsonElement m : Json.array(body.get("members"))) {
                members.add(Json.integer(m));
            }
            if (type.equals("direct")) {
                if (members.size() != 2) {
                    throw new Req.Http(400, "a direct room has two members");
                }
                for (Map.Entry<String, JsonObject> e : store.rooms.entrySet()) {
                    if ("direct".equals(Json.str(e.getValue(), "type")) && store.roomMembers.get(e.getKey()).equals(members)) {
                        state(e.getKey(), r.user()).addProperty("hidden", false);
                        return roomOut(e.getKey(), r.user());
                    }
                }
            }
            checkMax(members.size());
            JsonObject room = Json.obj("id", store.newId(), "title", Json.str(body, "title"), "subtitle", Json.str(body, "subtitle"),
                    "type", type, "groupId", Json.str(body, "groupId"), "ownerId", r.user(), "createdAt", Json.date(store.tick()));
            String id = Json.str(room, "id");
            store.rooms.put(id, room);
            store.roomMembers.put(id, members);
            touch(id);
            return roomOut(id, r.user());
        });
        server.route("GET", "v2/messenger/rooms", true, r -> {
            boolean member = "true".equals(r.q("isMember"));
            String type = r.q("type");
            List<String> groups = r.qs("groupIds");
            List<JsonObject> found = new ArrayList<>();
            for (String id : store.rooms.keySet()) {
                JsonObject room = store.rooms.get(id);
                String t = Json.str(room, "type");
                boolean isPublic = "publicGroup".equals(t) || "channel".equals(t);
                if ((type == null || type.equals(t)) && store.roomMembers.get(id).contains(r.user()) == member
                        && (member || isPublic) && (groups.isEmpty() || Json.str(room, "groupId") == null || groups.contains(Json.str(room, "groupId")))) {
                    found.add(roomOut(id, r.user()));
                }
            }
            if (r.q("membersCountSortAsc") != null) {
                boolean asc = "true".equals(r.q("membersCountSortAsc"));
                found.sort((a, b) -> (asc ? 1 : -1) * Integer.compare(Json.integer(a, "membersCount"), Json.integer(b, "membersCount")));
            }
            int skip = r.q("skip") == null ? 0 : Integer.parseInt(r.q("skip"));
            int take = r.q("take") == null ? found.size() : Integer.parseInt(r.q("take"));
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(found.size()));
            return Json.of(found.subList(Math.min(skip, found.size()), Math.min(found.size(), skip + Math.max(0, take))));
        });
        server.route("GET", "v2/messenger/rooms/updates", true, r -> {
            long since = Json.dateOr(r.q("lastUpdatedAt"), Long.MIN_VALUE);
            JsonArray updated = new JsonArray();
            JsonArray deleted = new JsonArray();
            int groups = 0;
            int channels = 0;
            for (String id : store.rooms.keySet()) {
                boolean member = store.roomMembers.get(id).contains(r.user());
                JsonObject st = state(id, r.user());
                String t = Json.str(store.rooms.get(id), "type");
                if (member && !Json.bool(st, "hidden", false)) {
                    if (changedAt(id, r.user()) > since) {
                        updated.add(roomOut(id, r.user()));
                    }
                } else if (st.has("removedAt") && st.get("removedAt").getAsLong() > since) {
                    deleted.add(id);
                } else if (!member && "publicGroup".equals(t)) {
                    groups++;
                } else if (!member && "channel".equals(t)) {
                    channels++;
                }
            }
            return Json.obj("updated", updated, "deleted", deleted, "updatedAt", Json.date(store.now()),
                    "availableGroupsCount", groups, "availableChannelsCount", channels);
        });
        server.route(upd, "v2/messenger/rooms/{id}", true, r -> {
            String id = memberRoom(r.p("id"), r.user());
            JsonObject body = r.jsonObject();
            JsonObject room = store.rooms.get(id);
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equals("notifications")) {
                    JsonObject st = state(id, r.user());
                    st.addProperty("notifications", Boolean.parseBoolean(Json.str(e.getValue())));
                    st.addProperty("changedAt", store.tick());
                } else if (!e.getKey().equals("id") && !e.getKey().equals("ownerId")) {
                    if (Json.integer(room, "ownerId") != null && Json.integer(room, "ownerId") != r.user()) {
                        throw new Req.Http(403, "only the owner changes the room");
                    }
                    room.add(e.getKey(), e.getValue());
                    touch(id);
                }
            }
            return roomOut(id, r.user());
        });
        server.route(upd, "v2/messenger/rooms/{id}/clearHistoryAndDelete", true, r -> {
            String id = memberRoom(r.p("id"), r.user());
            JsonObject st = state(id, r.user());
            long t = store.tick();
            st.addProperty("clearedAt", t);
            st.addProperty("removedAt", t);
            if ("direct".equals(Json.str(store.rooms.get(id), "type"))) {
                st.addProperty("hidden", true);
            } else {
                changeMembers(id, List.of(r.user()), false);
                st.addProperty("removedAt", store.tick());
            }
            return new JsonObject();
        });
        server.route(upd, "v2/messenger/rooms/{id}/members/add", true, r -> {
            String id = room(r.p("id"));
            String t = Json.str(store.rooms.get(id), "type");
            if (!"publicGroup".equals(t) && !"channel".equals(t)) {
                throw new Req.Http(403, "not a public room");
            }
            changeMembers(id, List.of(r.user()), true);
            return roomOut(id, r.user());
        });
        server.route(upd, "v2/messenger/rooms/{id}/members/remove", true, r -> {
            String id = memberRoom(r.p("id"), r.user());
            changeMembers(id, List.of(r.user()), false);
            state(id, r.user()).addProperty("removedAt", store.tick());
            return new JsonObject();
        });
        server.route("GET", "v2/messenger/rooms/{id}/members", true, r -> Json.of(new ArrayList<>(store.roomMembers.get(memberRoom(r.p("id"), r.user())))));
        server.route("POST", "v2/messenger/rooms/{id}/members/query", true, r -> {
            Set<Integer> members = store.roomMembers.get(room(r.p("id")));
            List<JsonObject> profiles = new ArrayList<>();
            for (JsonObject p : store.coll(store.profileSchema()).items.values()) {
                if (members.contains(Json.integer(p, "userId"))) {
                    profiles.add(p);
                }
            }
            JsonObject q = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            List<JsonObject> matched = Query.filter(profiles, q);
            r.ctx.header("X-Garnetec-TotalItems", String.valueOf(matched.size()));
            return Query.page(matched, q);
        });
        server.route("POST", "v2/messenger/rooms/{id}/members", true, r -> {
            String id = memberRoom(r.p("id"), r.user());
            List<Integer> ids = ints(r.json());
            checkMax(store.roomMembers.get(id).size() + ids.size());
            changeMembers(id, ids, true);
            return Json.of(new ArrayList<>(store.roomMembers.get(id)));
        });
        server.route("DELETE", "v2/messenger/rooms/{id}/members", true, r -> {
            String id = memberRoom(r.p("id"), r.user());
            if (Json.integer(store.rooms.get(id), "ownerId") != r.user()) {
                throw new Req.Http(403, "only the owner removes members");
            }
            List<Integer> ids = ints(r.json());
            changeMembers(id, ids, false);
            for (int u : ids) {
                state(id, u).addProperty("removedAt", store.tick());
            }
            return Json.of(new ArrayList<>(store.roomMembers.get(id)));
        });
        server.route("GET", "v2/messenger/message/list/{room}", true, r -> {
            String id = memberRoom(r.p("room"), r.user());
            List<JsonObject> list = visibleMessages(id, r.user());
            int take = r.q("take") == null ? 50 : Integer.parseInt(r.q("take"));
            String anchor = r.q("lastMessageID");
            int at = -1;
            for (int i = 0; i < list.size(); i++) {
                if (Json.str(list.get(i), "id").equals(anchor)) {
                    at = i;
                }
            }
            List<JsonObject> page;
            if (at >= 0 && "newer".equals(r.q("direction"))) {
                page = list.subList(at + 1, Math.min(list.size(), at + 1 + take));
            } else {
                int end = at >= 0 ? at : list.size();
                page = list.subList(Math.max(0, end - take), end);
            }
            return newestFirst(page);
        });
        server.route("GET", "v2/messenger/message/list/{room}/initial", true, r -> {
            String id = memberRoom(r.p("room"), r.user());
            List<JsonObject> list = visibleMessages(id, r.user());
            Long from = Json.parseDate(r.q("lastMessageAt"));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : list) {
                if (from == null || Json.dateOr(Json.str(m, "createdAt"), 0) >= from) {
                    page.add(m);
                }
            }
            int max = from == null ? 30 : 100;
            page = page.subList(Math.max(0, page.size() - max), page.size());
            JsonObject st = state(id, r.user());
            return Json.obj("messages", newestFirst(page), "unreadCount", unread(id, r.user()), "error", false,
                    "lastReadAt", st.has("lastReadAt") ? Json.date(st.get("lastReadAt").getAsLong()) : MIN_DATE);
        });
        server.route("DELETE", "messenger/message/{id}", true, r -> {
            JsonObject m = store.messages.get(r.p("id"));
            if (m == null) {
                throw new Req.Http(404, "no such message");
            }
            if (Json.integer(m, "userId") != r.user()) {
                throw new Req.Http(403, "not the author");
            }
            store.messages.remove(r.p("id"));
            touch(Json.str(m, "roomId"));
            return new JsonObject();
        });
        server.route("GET", "messenger/rooms/unread", true, r -> Json.of(unreadRooms(r.user())));
        server.route("POST", "meetings/public", true, r -> {
            List<Integer> users = ints(r.jsonObject().get("userIds"));
            users.add(0, r.user());
            String id = store.newId();
            return Json.obj("id", id, "url", "https://meet.invalid/" + id, "ownerId", r.user(), "userIds", Json.of(users));
        });
    }

    // ---- rooms ----

    private void checkMax(int count) {
        Integer max = Json.integer(store.serviceParams("messenger"), "maxUsersInGroup");
        if (max != null && max > 0 && count > max) {
            throw new Req.Http(400, "too many members");
        }
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement x : Json.array(e)) {
            if (Json.integer(x) != null) {
                out.add(Json.integer(x));
            }
        }
        return out;
    }

    private String room(String id) {
        if (!store.rooms.containsKey(id)) {
            throw new Req.Http(404, "no such room");
        }
        return id;
    }

    private String memberRoom(String id, int user) {
        room(id);
        if (!store.roomMembers.get(id).contains(user)) {
            throw new Req.Http(404, "not a member of the room");
        }
        return id;
    }

    JsonObject state(String room, int user) {
        return store.roomUserState.computeIfAbsent(room + "/" + user, k -> new JsonObject());
    }

    private void touch(String room) {
        store.roomChangedAt.put(room, store.tick());
    }

    private long changedAt(String room, int user) {
        JsonObject st = state(room, user);
        long own = st.has("changedAt") ? st.get("changedAt").getAsLong() : 0;
        return Math.max(own, store.roomChangedAt.getOrDefault(room, 0L));
    }

    private void changeMembers(String room, List<Integer> users, boolean add) {
        for (int u : users) {
            boolean changed = add ? store.roomMembers.get(room).add(u) : store.roomMembers.get(room).remove(u);
            if (changed) {
                JsonObject m = newMessage(room, u, null, add ? TYPE_JOINED : TYPE_LEFT, null, null);
                push(room, add ? "newUser" : "userLeft", m, null);
                if (!add) {
                    pushToUser(u, add ? "newUser" : "userLeft", m);
                }
            }
        }
    }

    JsonObject roomOut(String id, int user) {
        JsonObject r = store.rooms.get(id).deepCopy();
        Set<Integer> members = store.roomMembers.get(id);
        JsonObject st = state(id, user);
        r.addProperty("isMember", members.contains(user));
        r.addProperty("membersCount", members.size());
        if ("direct".equals(Json.str(r, "type"))) {
            for (int m : members) {
                if (m != user) {
                    r.addProperty("userId", m);
                    JsonObject p = store.profileOfUser(m);
                    if (Json.str(r, "title") == null && p != null) {
                        r.addProperty("title", (String.valueOf(Json.str(p, "firstName")) + " " + String.valueOf(Json.str(p, "lastName"))).replace("null", "").trim());
                    }
                }
            }
        }
        r.addProperty("notifications", Json.bool(st, "notifications", true));
        r.addProperty("unreadCount", unread(id, user));
        List<JsonObject> visible = visibleMessages(id, user);
        r.add("lastMessage", visible.isEmpty() ? null : visible.get(visible.size() - 1));
        r.addProperty("updatedAt", Json.date(changedAt(id, user)));
        r.addProperty("hidden", Json.bool(st, "hidden", false));
        return r;
    }

    /** The room's messages the user sees (after a cleared history), oldest first. */
    private List<JsonObject> visibleMessages(String room, int user) {
        JsonObject st = state(room, user);
        long cleared = st.has("clearedAt") ? st.get("clearedAt").getAsLong() : Long.MIN_VALUE;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.messages.values()) {
            if (room.equals(Json.str(m, "roomId")) && Json.dateOr(Json.str(m, "createdAt"), 0) > cleared) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(Json.dateOr(Json.str(a, "createdAt"), 0), Json.dateOr(Json.str(b, "createdAt"), 0)));
        return out;
    }

    private static JsonArray newestFirst(List<JsonObject> oldestFirst) {
        JsonArray out = new JsonArray();
        for (int i = oldestFirst.size() - 1; i >= 0; i--) {
            out.add(oldestFirst.get(i));
        }
        return out;
    }

    private int unread(String room, int user) {
        JsonObject st = state(room, user);
        long read = st.has("lastReadAt") ? st.get("lastReadAt").getAsLong() : Long.MIN_VALUE;
        int n = 0;
        for (JsonObject m : visibleMessages(room, user)) {
            if (Json.integer(m, "userId") != user && Json.dateOr(Json.str(m, "createdAt"), 0) > read) {
                n++;
            }
        }
        return n;
    }

    /** The ids of the rooms where the user has unread messages. */
    List<String> unreadRooms(int user) {
        List<String> out = new ArrayList<>();
        for (String id : store.rooms.keySet()) {
            if (store.roomMembers.get(id).contains(user) && unread(id, user) > 0) {
                out.add(id);
            }
        }
        return out;
    }

    private JsonObject newMessage(String room, int user, String text, int type, String localId, JsonElement attachments) {
        List<JsonObject> before = visibleMessages(room, user);
        long t = store.tick();
        JsonObject m = Json.obj("id", store.newId(), "roomId", room, "userId", user, "localId", localId, "message", text,
                "type", type, "attachments", attachments == null ? new JsonArray() : attachments,
                "createdAt", Json.date(t), "updatedAt", Json.date(t),
                "previousMessageId", before.isEmpty() ? null : Json.str(before.get(before.size() - 1), "id"));
        store.messages.put(Json.str(m, "id"), m);
        touch(room);
        return m;
    }

    // ---- socket ----

    @Override
    public void onConnect(WsContext ctx) {
        synchronized (store) {
            Store.Session s = store.sessions.get(ctx.queryParam("sessionId"));
            if (s == null) {
                ctx.closeSession(4401, "Unauthorized");
                return;
            }
            socketUsers.put(ctx.sessionId(), s.userId);
            sockets.put(ctx.sessionId(), ctx);
        }
    }

    @Override
    public void onClose(WsContext ctx) {
        socketUsers.remove(ctx.sessionId());
        sockets.remove(ctx.sessionId());
    }

    @Override
    public void onMessage(WsContext ctx, String text) {
        Integer user = socketUsers.get(ctx.sessionId());
        if (user == null) {
            return;
        }
        JsonElement frame = Json.parse(text);
        if (!frame.isJsonArray() || frame.getAsJsonArray().size() < 2) {
            return;
        }
        String event = Json.str(frame.getAsJsonArray().get(0));
        JsonElement payload = frame.getAsJsonArray().get(1);
        if (payload.isJsonPrimitive()) {
            payload = Json.parse(payload.getAsString());
        }
        synchronized (store) {
            if (event.toLowerCase().contains("typing")) {
                JsonObject p = payload.getAsJsonObject();
                String room = Json.str(p, "roomId");
                if (room != null && store.roomMembers.containsKey(room) && store.roomMembers.get(room).contains(user)) {
                    String flag = Json.str(p, "type") != null ? Json.str(p, "type") : Json.str(p, p.has("typing") ? "typing" : "isTyping");
                    Integer type = "false".equals(flag) || "0".equals(flag) ? Integer.valueOf(0) : Integer.valueOf(1);
                    push(room, "sendTyping", Json.obj("roomId", room, "userId", user, "type", type), user);
                }
            } else if (event.toLowerCase().contains("open") || event.toLowerCase().contains("read")) {
                JsonArray ids = payload.isJsonObject() ? Json.array(payload.getAsJsonObject().has("ids")
                        ? payload.getAsJsonObject().get("ids") : payload.getAsJsonObject().get("messageIds")) : Json.array(payload);
                for (JsonElement id : ids) {
                    JsonObject m = store.messages.get(Json.str(id));
                    if (m != null) {
                        JsonObject st = state(Json.str(m, "roomId"), user);
                        long at = Json.dateOr(Json.str(m, "createdAt"), 0);
                        if (!st.has("lastReadAt") || st.get("lastReadAt").getAsLong() < at) {
                            st.addProperty("lastReadAt", at);
                            st.addProperty("changedAt", store.tick());
                        }
                    }
                }
            } else if (event.toLowerCase().contains("message") || event.equals("send")) {
                JsonObject p = payload.getAsJsonObject();
                String room = Json.str(p, "roomId");
                if (room == null || !store.roomMembers.containsKey(room) || !store.roomMembers.get(room).contains(user)) {
                    return;
                }
                if ("channel".equals(Json.str(store.rooms.get(room), "type")) && Json.integer(store.rooms.get(room), "ownerId") != user) {
                    return;
                }
                String body = Json.str(p, "message") != null ? Json.str(p, "message") : Json.str(p, "text");
                JsonObject m = newMessage(room, user, body, Json.integer(p, "type") == null ? TYPE_TEXT : Json.integer(p, "type"),
                        Json.str(p, "localId"), p.get("attachments"));
                for (int member : store.roomMembers.get(room)) {
                    state(room, member).addProperty("hidden", false);
                }
                JsonObject st = state(room, user);
                st.addProperty("lastReadAt", Json.dateOr(Json.str(m, "createdAt"), 0));
                push(room, "newMessage", m, null);
            }
        }
    }

    /** Sends ["event", "<payload JSON>"] to the open sockets of the room's members (except one user). */
    private void push(String room, String event, JsonObject payload, Integer except) {
        for (int member : store.roomMembers.get(room)) {
            if (except == null || member != except) {
                pushToUser(member, event, payload);
            }
        }
    }

    private void pushToUser(int user, String event, JsonObject payload) {
        JsonArray frame = new JsonArray();
        frame.add(event);
        frame.add(payload.toString());
        String text = frame.toString();
        for (Map.Entry<String, Integer> e : socketUsers.entrySet()) {
            if (e.getValue() == user) {
                WsContext ctx = sockets.get(e.getKey());
                sender.execute(() -> {
                    try {
                        if (ctx != null && ctx.session.isOpen()) {
                            ctx.send(text);
                        }
                    } catch (RuntimeException ignored) {
                        // the socket closed meanwhile
                    }
                });
            }
        }
    }
}

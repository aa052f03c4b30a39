package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.HandlerType;
import io.javalin.http.NotFoundResponse;
import io.javalin.http.UnauthorizedResponse;
import io.javalin.http.UploadedFile;
import io.javalin.websocket.WsContext;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend server (see README "Stand-ins"): the HTTP API that
 * com.garnetec.core.sal.GarnetecServiceClient builds, the messenger WebSocket "messenger/socket" and the SignalR
 * hub "realtime", on 127.0.0.1, with its state in memory. Every path is served under "/v1/{project}/" (any project
 * name) and at the root. Requests sent with a session must carry "X-Garnetec-Session-Token"; an unknown or missing
 * token gives 401.
 * <p>
 * Seed data: at start the files listed in {@code seed/index.txt} (class path, one file name a line, '#' comments)
 * are read in order and merged into one seed object:
 * <pre>
 * {
 *   "configuration": { AppConfiguration: "id", "rootActorId", "title", "authForm", "availableLanguages":[{code,title}],
 *                      "dataSettings":[{collectionName,type,cachingStrategy,...}], "servicesParams":[{name,params}],
 *                      "colorScheme":{...}, ... },
 *   "actors":   [ {"key": 1, "name": "BottomNavigationActor", "params": {...}} ],
 *   "strings":  { "en": {"Alert.ErrorTitle": "Error", ...}, "ru": {...} },
 *   "users":    [ user profile items (userId, firstName, lastName, groupIds, ...), stored in the profile collection
 *                 named by servicesParams userProfile.schemaId ],
 *   "anonymousUserId": 1,            (the user an anonymous login signs in as; absent: a new user per installation)
 *   "accounts": [{login, password, userId}],   (POST login {login, password}: the sign-in a login form sends)
 *   "collections": { "news": [items with id, title, ...], ... },
 *   "favorites": [{userId, schemaId, objectId, isMandatory}], "ratings": [{userId, schemaId, objectId, rating}],
 *   "views": [{userId, schemaId, objectId, count}],
 *   "comments": [{id, schemaId, objectId, userId, text, type, threadId, parentId, likedBy:[userIds]}],
 *   "notifications": [{userId, type, title, body, deepLink, data, isRead}],
 *   "files": [{id, name, contentType, base64 | text}],
 *   "rooms": [{id, title, type: direct|privateGroup|publicGroup|channel, ownerId, members:[userIds], ...}],
 *   "messages": [{roomId, userId, message, type, createdAt}],
 *   "plans": [{planId, title, type: onboarding|custom, userIds:[..], groupIds:[..], blocks:[{id,title,...}],
 *              tasks:[{id, blockId, title, confirmationType, maxRatingPointsCount, ...}]}],
 *   "eventMemberships": [{userId, eventSchemaId, eventObjectId, type: participant|speaker|organizer,
 *                          status: pending|confirmed|mandatory|denied}]
 * }
 * </pre>
 * Merge rules (so that a part adds its data in its own file): "configuration" merges key by key, its
 * "servicesParams" by name (params merged), "dataSettings" by collectionName and "availableLanguages" by code
 * (replaced); "actors" by key (an entry with a known key merges into that actor: objects merge, arrays such as
 * tabs or sections are appended, other values replace); objects merge and arrays are appended everywhere else.
 * Items get an id and createdAt when they have none, and updatedAt = the load time. More in seed/README.md.
 */
public class BackendServer {

    /** Handles one request; returns a JsonElement (sent as JSON), a String (sent as text) or null (already sent). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final Set<String> methods;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String methods, String pattern, boolean auth, Handler handler) {
            this.methods = new LinkedHashSet<>(Arrays.asList(methods.split("\\|")));
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!methods.contains(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> p = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    p.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return p;
        }
    }

    static final String SESSION_HEADER = "X-Garnetec-Session-Token";
    static final String UPD = "PUT|PATCH";

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Javalin app;
    final Realtime realtime;
    final Messenger messenger;
    final ObjectApi objects;

    private BackendServer() throws IOException {
        store.loadSeed();
        realtime = new Realtime(this);
        messenger = new Messenger(this);
        store.objectListener = realtime::objectChanged;
        coreRoutes();
        objects = new ObjectApi(this);
        objects.routes();
        messenger.routes();
        new Onboarding(this).routes();
        app = Javalin.create(cfg -> {
            cfg.showJavalinBanner = false;
            cfg.http.maxRequestSize = 100_000_000L;
            // the app's socket pings every 30 s; Jetty's default idle timeout (30 s) would race it
            cfg.jetty.modifyWebSocketServletFactory(f -> f.setIdleTimeout(java.time.Duration.ofMinutes(10)));
        });
        for (HandlerType t : new HandlerType[]{HandlerType.GET, HandlerType.POST, HandlerType.PUT, HandlerType.PATCH, HandlerType.DELETE}) {
            app.addHttpHandler(t, "/*", this::dispatch);
        }
        app.wsBeforeUpgrade("/*", ctx -> {
            String path = ctx.path();
            if (path.endsWith("/messenger/socket")) {
                synchronized (store) {
                    if (store.sessions.get(ctx.queryParam("sessionId")) == null) {
                        throw new UnauthorizedResponse("unknown session");
                    }
                }
            } else if (!path.endsWith("/realtime") || !realtime.isNegotiated(ctx.queryParam("id"))) {
                throw new NotFoundResponse("no such socket");
            }
        });
        app.ws("/*", ws -> {
            ws.onConnect(ctx -> socket(ctx).onConnect(ctx));
            ws.onMessage(ctx -> socket(ctx).onMessage(ctx, ctx.message()));
            // the SignalR Java client sends its JSON records in binary frames
            ws.onBinaryMessage(ctx -> socket(ctx).onMessage(ctx, new String(ctx.data(), ctx.offset(), ctx.length(), StandardCharsets.UTF_8)));
            ws.onClose(ctx -> socket(ctx).onClose(ctx));
            ws.onError(ctx -> socket(ctx).onClose(ctx));
        });
    }

    /** A WebSocket endpoint: the messenger socket or the SignalR hub. */
    interface Socket {
        void onConnect(WsContext ctx);

        void onMessage(WsContext ctx, String text);

        void onClose(WsContext ctx);
    }

    private Socket socket(WsContext ctx) {
        return ctx.session.getUpgradeRequest().getRequestURI().getPath().endsWith("/messenger/socket") ? messenger : realtime;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed data loaded. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer();
            s.app.start("127.0.0.1", port);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return app.port();
    }

    public void stop() {
        app.stop();
        realtime.stop();
        messenger.stop();
    }

    /** Port from args[0] (default 8080); runs until the process is killed. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/v1/app1/");
    }

    // ---- routing ----

    void route(String methods, String pattern, boolean auth, Handler h) {
        routes.add(new Route(methods, pattern, auth, h));
    }

    private void dispatch(Context ctx) {
        String[] all = ctx.path().replaceAll("^/+|/+$", "").split("/");
        String method = ctx.method().name();
        for (int drop = 0; drop <= Math.min(3, all.length - 1); drop++) {
            String[] path = Arrays.copyOfRange(all, drop, all.length);
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
            }
            for (Route route : routes) {
                Map<String, String> params = route.match(method, path);
                if (params != null) {
                    run(ctx, route, params);
                    return;
                }
            }
        }
        error(ctx, 404, "no such endpoint: " + method + " " + ctx.path());
    }

    private void run(Context ctx, Route route, Map<String, String> params) {
        Req r = new Req(ctx, params, store);
        Object result;
        try {
            synchronized (store) {
                if (route.auth) {
                    r.session = store.sessions.get(ctx.header(SESSION_HEADER));
                    if (r.session == null) {
                        throw new Req.Http(401, "Unauthorized");
                    }
                    store.lastActivity.put(r.session.userId, System.currentTimeMillis());
                }
                result = route.handler.handle(r);
            }
        } catch (Req.Http e) {
            ctx.status(e.status).contentType("application/json; charset=utf-8")
                    .result(Json.obj("code", e.code != null ? e.code : String.valueOf(e.status), "message", e.getMessage()).toString());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            error(ctx, 500, String.valueOf(e));
            return;
        }
        if (result instanceof JsonElement) {
            ctx.contentType("application/json; charset=utf-8").result(result.toString());
        } else if (result instanceof String) {
            ctx.contentType("text/plain; charset=utf-8").result((String) result);
        }
    }

    private static void error(Context ctx, int status, String message) {
        ctx.status(status).contentType("application/json; charset=utf-8")
                .result(Json.obj("code", String.valueOf(status), "message", message).toString());
    }

    // ---- configuration, installations, sessions, users, files, analytics ----

    private void coreRoutes() {
        route("GET", "app/appropriateConfiguration", false, r -> store.configuration);
        route("GET", "app/updates", false, this::appUpdates);

        route("POST", "installations", false, r -> {
            JsonObject inst = r.jsonObject();
            String id = Store.token();
            inst.addProperty("id", id);
            inst.add("channels", Json.of(new ArrayList<>(store.serviceParams("pushChannels").has("channels")
                    ? store.serviceParams("pushChannels").getAsJsonObject("channels").keySet() : Set.of())));
            store.installations.put(id, inst);
            return inst;
        });
        route(UPD, "installations/{id}", true, r -> {
            JsonObject inst = installation(r.p("id"));
            JsonObject body = r.jsonObject();
            body.remove("id");
            body.remove("channels");
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                inst.add(e.getKey(), e.getValue());
            }
            return inst;
        });
        route(UPD, "v2/installations/{id}", true, r -> {
            JsonObject inst = installation(r.p("id"));
            JsonObject channels = r.jsonObject().has("channels") ? r.jsonObject().getAsJsonObject("channels") : new JsonObject();
            Set<String> on = new LinkedHashSet<>();
            for (JsonElement c : Json.array(inst.get("channels"))) {
                on.add(Json.str(c));
            }
            for (Map.Entry<String, JsonElement> e : channels.entrySet()) {
                if (Boolean.parseBoolean(Json.str(e.getValue()))) {
                    on.add(e.getKey());
                } else {
                    on.remove(e.getKey());
                }
            }
            inst.add("channels", Json.of(new ArrayList<>(on)));
            return inst;
        });

        route("POST", "login/anonymous", false, r -> {
            String installId = Json.str(r.json());
            if (installId == null || installId.isEmpty()) {
                throw new Req.Http(400, "installation id expected");
            }
            int userId;
            if (store.anonymousUserId != null) {
                userId = store.anonymousUserId;
            } else {
                userId = store.anonymousUsers.computeIfAbsent(installId, k -> 100000 + store.anonymousUsers.size());
            }
            Store.Session s = newSession(userId, true, installId);
            return Json.obj("sessionId", s.id, "refreshToken", s.refreshToken, "userId", s.userId, "isAnonymous", true);
        });
        // Sign-in with an account (what a login form page sends; tests use it to act as another user).
        route("POST", "login", false, r -> {
            JsonObject body = r.jsonObject();
            String login = Json.str(body, "login") != null ? Json.str(body, "login") : Json.str(body, "email");
            for (JsonElement a : store.accounts) {
                JsonObject acc = a.getAsJsonObject();
                if (login != null && login.equalsIgnoreCase(Json.str(acc, "login")) && java.util.Objects.equals(Json.str(acc, "password"), Json.str(body, "password"))) {
                    Store.Session s = newSession(Json.integer(acc, "userId"), false, Json.str(body, "installationId"));
                    return Json.obj("sessionId", s.id, "refreshToken", s.refreshToken, "userId", s.userId, "isAnonymous", false);
                }
            }
            throw new Req.Http(401, "wrong login or password");
        });
        route("POST", "login/byToken", false, r -> {
            // A used refresh token stays valid for a minute, so requests that failed together may all refresh.
            String token = Json.str(r.json());
            Store.Session old = store.sessionsByRefresh.get(token);
            long now = System.currentTimeMillis();
            if (old == null || (old.refreshUsedAt != null && now - old.refreshUsedAt > 60_000)) {
                store.sessionsByRefresh.remove(token);
                throw new Req.Http(401, "unknown refresh token");
            }
            if (old.refreshUsedAt == null) {
                old.refreshUsedAt = now;
            }
            Store.Session s = newSession(old.userId, old.anonymous, old.installId);
            return Json.obj("sessionId", s.id, "refreshToken", s.refreshToken, "userId", s.userId, "isAnonymous", s.anonymous);
        });
        route("GET", "logout", true, r -> {
            store.sessions.values().removeIf(x -> x.userId == r.session.userId && java.util.Objects.equals(x.installId, r.session.installId));
            store.sessionsByRefresh.values().removeIf(x -> x.userId == r.session.userId && java.util.Objects.equals(x.installId, r.session.installId));
            return new JsonObject();
        });
        route("GET", "sessions/own", true, r -> {
            JsonObject own = Json.obj("sessionId", r.session.id, "userId", r.session.userId, "isAnonymous", r.session.anonymous);
            // a session not yet linked to an installation has no installId field
            if (r.session.installId != null) {
                own.addProperty("installId", r.session.installId);
            }
            return own;
        });
        route(UPD, "sessions", true, r -> {
            r.session.installId = Json.str(r.jsonObject(), "installId");
            return Json.obj("sessionId", r.session.id, "userId", r.session.userId, "installId", r.session.installId);
        });

        route("GET", "users/me/profile", true, r -> {
            JsonObject p = store.profileOfUser(r.user());
            if (p == null) {
                throw new Req.Http(404, "profile not found");
            }
            return p;
        });
        route(UPD, "users/me/profile", true, r -> {
            JsonObject p = store.profileOfUser(r.user());
            JsonObject body = r.jsonObject();
            if (p == null) {
                p = new JsonObject();
                p.addProperty("id", String.valueOf(r.user()));
                p.addProperty("userId", r.user());
            } else {
                p = p.deepCopy();
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equals("id") || e.getKey().equals("userId")) {
                    continue;
                }
                Json.setPath(p, e.getKey(), e.getValue());
            }
            return store.put(store.profileSchema(), p);
        });
        route("POST", "users/activity/query", true, r -> {
            JsonObject out = new JsonObject();
            for (JsonElement id : Json.array(r.json())) {
                Long at = store.lastActivity.get(Json.integer(id));
                out.add(Json.str(id), at == null ? null : Json.of(Json.date(at)));
            }
            return out;
        });
        route("GET", "users/{id}/profiles", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : store.coll(store.profileSchema()).items.values()) {
                if (r.p("id").equals(Json.str(p, "userId")) || r.p("id").equals(Json.str(p, "id"))) {
                    out.add(p);
                }
            }
            return out;
        });
        route("GET", "users/badgesCount", true, r -> {
            int unread = 0;
            for (JsonObject n : store.notifications.values()) {
                if (Json.integer(n, "userId") == r.user() && !Json.bool(n, "isRead", false)) {
                    unread++;
                }
            }
            return Json.obj("notifications", unread, "messenger", messenger.unreadRooms(r.user()).size());
        });

        route("POST", "files", true, r -> createFile(r.jsonObject(), r.q("fileStore"), r.user()));
        route("POST", "files/batch", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement f : Json.array(r.json())) {
                out.add(createFile(f.getAsJsonObject(), r.q("fileStore"), r.user()));
            }
            return out;
        });
        route("POST", "files/{id}/upload", true, r -> {
            Store.FileRec f = file(r.p("id"));
            UploadedFile up = r.ctx.uploadedFile("file");
            if (up == null) {
                throw new Req.Http(400, "multipart part 'file' expected");
            }
            f.bytes = up.content().readAllBytes();
            f.contentType = up.contentType();
            if (up.filename() != null) {
                f.meta.addProperty("fileName", URLDecoder.decode(up.filename(), StandardCharsets.UTF_8));
            }
            f.meta.addProperty("size", f.bytes.length);
            f.meta.addProperty("uploaded", true);
            return f.meta;
        });
        route("DELETE", "files/{id}", true, r -> {
            deleteFile(r.p("id"), r.user());
            return new JsonObject();
        });
        route("DELETE", "files", true, r -> {
            for (JsonElement id : Json.array(r.json())) {
                deleteFile(Json.str(id), r.user());
            }
            return new JsonObject();
        });
        route("GET", "files/{id}/download", false, r -> download(r, r.p("id")));
        route("GET", "files/{id}/download/{name}", false, r -> download(r, r.p("id")));
        route("GET", "images/{id}/download", false, r -> download(r, r.p("id")));
        route("GET", "images/{id}/download/{name}", false, r -> download(r, r.p("id")));
        route("GET", "images/{id}", false, r -> download(r, r.p("id")));

        route("POST", "analytics/userEvents", false, r -> {
            // Events also come before a sign-in (login form, PIN setup): they carry the installation id, and the
            // user id only when a session is sent.
            Store.Session caller = store.sessions.get(r.ctx.header(SESSION_HEADER));
            // The body is the events' "k=v&k=v" lines inside quotes (raw new lines, so not strict JSON).
            String text = r.body().trim();
            if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length() - 1).replace("\\n", "\n");
            }
            int n = 0;
            for (String line : String.valueOf(text).split("\\R")) {
                if (line.isBlank()) {
                    continue;
                }
                JsonObject ev = Json.obj("userId", caller != null ? caller.userId : null, "installationId", r.q("installationId"), "receivedAt", Json.date(System.currentTimeMillis()));
                for (String kv : line.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        ev.addProperty(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                store.analyticsEvents.add(ev);
                n++;
            }
            return Json.obj("received", n, "total", store.analyticsEvents.size());
        });
    }

    private Store.Session newSession(int userId, boolean anonymous, String installId) {
        Store.Session s = new Store.Session();
        s.id = Store.token();
        s.refreshToken = Store.token();
        s.userId = userId;
        s.anonymous = anonymous;
        s.installId = installId;
        store.sessions.put(s.id, s);
        store.sessionsByRefresh.put(s.refreshToken, s);
        return s;
    }

    private JsonObject installation(String id) {
        JsonObject inst = store.installations.get(id);
        if (inst == null) {
            throw new Req.Http(404, "unknown installation");
        }
        return inst;
    }

    /** Configuration, actors and strings changed after lastUpdatedAt (all of them for another configuration id). */
    private JsonObject appUpdates(Req r) {
        long since = Json.dateOr(r.q("lastUpdatedAt"), Long.MIN_VALUE);
        boolean other = !String.valueOf(Json.str(store.configuration, "id")).equals(r.q("configurationId"))
                || "true".equals(r.q("forcedId"));
        if (other) {
            since = Long.MIN_VALUE;
        }
        JsonObject out = new JsonObject();
        out.add("configuration", other || store.configurationChangedAt > since ? store.configuration : null);
        JsonArray actors = new JsonArray();
        for (Map.Entry<Integer, JsonObject> a : store.actors.entrySet()) {
            if (store.actorChangedAt.getOrDefault(a.getKey(), 0L) > since) {
                actors.add(a.getValue());
            }
        }
        out.add("actors", actors);
        String lang = r.ctx.header("X-Garnetec-Language");
        if (lang == null || !store.strings.containsKey(lang)) {
            lang = store.defaultLanguage();
        }
        // The language's strings, with the default language's for keys it lacks.
        String def = store.defaultLanguage();
        Map<String, String> merged = new java.util.LinkedHashMap<>(store.strings.getOrDefault(def, new java.util.LinkedHashMap<>()));
        merged.putAll(store.strings.getOrDefault(lang, new java.util.LinkedHashMap<>()));
        JsonArray strings = new JsonArray();
        for (Map.Entry<String, String> s : merged.entrySet()) {
            long changed = Math.max(store.stringChangedAt.getOrDefault(lang + "\n" + s.getKey(), 0L),
                    store.stringChangedAt.getOrDefault(def + "\n" + s.getKey(), 0L));
            if (changed > since) {
                strings.add(Json.obj("title", s.getKey(), "value", s.getValue()));
            }
        }
        out.add("strings", strings);
        out.add("deletedStrings", new JsonArray());
        out.addProperty("updatedAt", Json.date(store.now()));
        return out;
    }

    private JsonObject createFile(JsonObject body, String fileStore, int userId) {
        Store.FileRec f = new Store.FileRec();
        f.meta = body.deepCopy();
        // file ids are UUIDs (the photo viewer takes only these as fileIds)
        String id = java.util.UUID.randomUUID().toString();
        f.meta.addProperty("id", id);
        f.meta.addProperty("fileStore", fileStore == null ? "general" : fileStore);
        f.meta.addProperty("ownerId", userId);
        f.meta.addProperty("createdAt", Json.date(store.tick()));
        store.files.put(id, f);
        return f.meta;
    }

    private Store.FileRec file(String id) {
        Store.FileRec f = store.files.get(id);
        if (f == null) {
            throw new Req.Http(404, "unknown file");
        }
        return f;
    }

    private void deleteFile(String id, int userId) {
        Store.FileRec f = file(id);
        Integer owner = Json.integer(f.meta, "ownerId");
        if (owner != null && owner != userId) {
            throw new Req.Http(403, "not the owner");
        }
        store.files.remove(id);
    }

    /** Serves a file's stored bytes; a session token, when sent, must be valid. */
    private Object download(Req r, String id) {
        String token = r.ctx.header(SESSION_HEADER);
        if (token != null && !store.sessions.containsKey(token)) {
            throw new Req.Http(401, "Unauthorized");
        }
        Store.FileRec f = file(id);
        if (f.bytes == null) {
            throw new Req.Http(404, "file has no content yet");
        }
        String name = Json.str(f.meta, "fileName") != null ? Json.str(f.meta, "fileName") : Json.str(f.meta, "name");
        r.ctx.contentType(f.contentType != null ? f.contentType : guessType(name));
        if (name != null) {
            r.ctx.header("Content-Disposition", "inline; filename=\"" + name.replace("\"", "") + "\"");
        }
        r.ctx.result(f.bytes);
        return null;
    }

    private static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}

package com.garnetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.javalin.websocket.WsContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Backend stand-in: the SignalR hub "realtime" (ASP.NET Core SignalR JSON hub protocol, as the SignalR Java client 5.0 speaks it):
 * POST realtime/negotiate (version 1, WebSockets transport), then a WebSocket whose records end with 0x1E: the
 * handshake {"protocol":"json","version":1} is answered with {}, invocations (type 1) of Subscribe/Unsubscribe
 * (sessionId, channels) get a completion (type 3) whose result is the JSON text "{}" or, for an unknown session,
 * "{\"error\":{\"code\":401}}". Channels are "object.{schemaId}.{objectId}.{language}"; when such an object changes
 * the hub invokes "object.updated" on the subscribers with one argument, an array of {schemaId, objectId, data}.
 * The hub pings (type 6) every 10 s so the client's server timeout does not close the connection.
 */
final class Realtime implements BackendServer.Socket {
    private static final String RS = "\u001e";

    private static final class Conn {
        final WsContext ctx;
        boolean handshake;
        final Set<String> channels = ConcurrentHashMap.newKeySet();

        Conn(WsContext ctx) {
            this.ctx = ctx;
        }
    }

    private final Store store;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    /** Connection tokens handed out by negotiate. */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realtime-send");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "realtime-ping");
        t.setDaemon(true);
        return t;
    });

    Realtime(BackendServer server) {
        this.store = server.store;
        server.route("POST", "realtime/negotiate", false, r -> {
            String token = Store.token();
            tokens.add(token);
            JsonArray transports = new JsonArray();
            transports.add(Json.obj("transport", "WebSockets", "transferFormats", Json.of(java.util.List.of("Text", "Binary"))));
            return Json.obj("negotiateVersion", 1, "connectionId", Store.token(), "connectionToken", token,
                    "availableTransports", transports);
        });
        pinger.scheduleAtFixedRate(() -> {
            for (Conn c : conns.values()) {
                if (c.handshake) {
                    send(c, Json.obj("type", 6));
                }
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    boolean isNegotiated(String token) {
        return token != null && tokens.contains(token);
    }

    void stop() {
        pinger.shutdownNow();
        sender.shutdownNow();
    }

    @Override
    public void onConnect(WsContext ctx) {
        conns.put(ctx.sessionId(), new Conn(ctx));
    }

    @Override
    public void onClose(WsContext ctx) {
        conns.remove(ctx.sessionId());
    }

    @Override
    public void onMessage(WsContext ctx, String text) {
        Conn c = conns.get(ctx.sessionId());
        if (c == null) {
            return;
        }
        for (String record : text.split(RS)) {
            if (record.isBlank()) {
                continue;
            }
            JsonObject msg = Json.parse(record).getAsJsonObject();
            if (!c.handshake) {
                c.handshake = true;
                // The stub checks only the protocol name and ignores the requested version,
                // whereas an ASP.NET Core SignalR server also answers a handshake asking for an
                // unsupported protocol version with a handshake error.
                if ("json".equals(Json.str(msg, "protocol"))) {
                    send(c, new JsonObject());
                } else {
                    send(c, Json.obj("error", "Only the JSON protocol is supported."));
                    ctx.closeSession();
                }
                continue;
            }
            Integer type = Json.integer(msg, "type");
            if (type == null) {
                continue;
            }
            // Only invocations (type 1) and close messages (type 7) are acted on, so a stream
            // invocation (type 4) is dropped without any completion, unlike an ASP.NET Core
            // SignalR hub, which sends a completion, with an error for an unknown method, for a
            // stream invocation too.
            if (type == 1) {
                invocation(c, msg);
            } else if (type == 7) {
                ctx.closeSession();
            }
        }
    }

    private void invocation(Conn c, JsonObject msg) {
        String target = Json.str(msg, "target");
        JsonArray args = Json.array(msg.get("arguments"));
        String result;
        boolean error = false;
        if (("Subscribe".equals(target) || "Unsubscribe".equals(target)) && args.size() >= 2) {
            boolean known;
            synchronized (store) {
                known = store.sessions.containsKey(Json.str(args.get(0)));
            }
            if (!known) {
                result = Json.obj("error", Json.obj("code", 401)).toString();
            } else {
                for (JsonElement ch : Json.array(args.get(1))) {
                    if ("Subscribe".equals(target)) {
                        c.channels.add(Json.str(ch));
                    } else {
                        c.channels.remove(Json.str(ch));
                    }
                }
                result = "{}";
            }
        } else {
            result = null;
            error = true;
        }
        String id = Json.str(msg, "invocationId");
        if (id != null) {
            JsonObject completion = Json.obj("type", 3, "invocationId", id);
            if (error) {
                completion.addProperty("error", "Unknown hub method '" + target + "'");
            } else {
                completion.addProperty("result", result);
            }
            send(c, completion);
        }
    }

    /** Called (under the store's lock) when a collection item changed: tells the subscribers of that object. */
    void objectChanged(String collection, JsonObject item) {
        String prefix = "object." + collection + "." + Json.str(item, "id") + ".";
        JsonArray batch = new JsonArray();
        batch.add(Json.obj("schemaId", collection, "objectId", Json.str(item, "id"), "data", item.deepCopy()));
        JsonArray args = new JsonArray();
        args.add(batch);
        JsonObject invocation = Json.obj("type", 1, "target", "object.updated", "arguments", args);
        for (Conn c : conns.values()) {
            for (String ch : c.channels) {
                if (ch.startsWith(prefix) || ch.equals(prefix.substring(0, prefix.length() - 1))) {
                    send(c, invocation);
                    break;
                }
            }
        }
    }

    private void send(Conn c, JsonObject message) {
        String text = message.toString() + RS;
        sender.execute(() -> {
            try {
                if (c.ctx.session.isOpen()) {
                    c.ctx.send(text);
                }
            } catch (RuntimeException e) {
                conns.remove(c.ctx.sessionId());
            }
        });
    }
}

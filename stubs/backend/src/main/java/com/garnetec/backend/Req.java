package com.garnetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.javalin.http.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Backend stand-in: one API request as the handlers see it: path parameters, query, body and the caller's session. */
final class Req {
    /** An answer with a status other than 200. */
    static final class Http extends RuntimeException {
        final int status;
        /** The error code sent as "code" (the status when null). */
        final String code;

        Http(int status, String message) {
            this(status, message, null);
        }

        Http(int status, String message, String code) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    final Context ctx;
    final Map<String, String> params;
    final Store store;
    Store.Session session;
    private String body;

    Req(Context ctx, Map<String, String> params, Store store) {
        this.ctx = ctx;
        this.params = params;
        this.store = store;
    }

    String p(String name) {
        return params.get(name);
    }

    /** A query parameter, null when absent or empty. */
    String q(String name) {
        String v = ctx.queryParam(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** All values of a repeated (or comma separated) query parameter. */
    List<String> qs(String name) {
        List<String> out = new ArrayList<>();
        for (String v : ctx.queryParams(name)) {
            for (String s : v.split(",")) {
                if (!s.isBlank()) {
                    out.add(s.trim());
                }
            }
        }
        for (String v : ctx.queryParams(name + "[]")) {
            out.add(v);
        }
        return out;
    }

    String body() {
        if (body == null) {
            body = ctx.body();
        }
        return body;
    }

    JsonElement json() {
        try {
            return Json.parse(body());
        } catch (RuntimeException e) {
            throw new Http(400, "body is not JSON");
        }
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        if (!e.isJsonObject()) {
            throw new Http(400, "a JSON object is expected");
        }
        return e.getAsJsonObject();
    }

    /** The user id of the caller's session (only on routes that need a session). */
    int user() {
        return session.userId;
    }
}

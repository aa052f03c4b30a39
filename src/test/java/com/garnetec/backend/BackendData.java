package com.garnetec.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;

/**
 * Test access to the data of a running backend stand-in: changes it the way another client or the
 * server's own work would, so a test can check what the app takes over.
 */
public final class BackendData {
    private BackendData() {
    }

    /** Adds or replaces a collection item (stamped with a new updatedAt). */
    public static void put(BackendServer server, String collection, String itemJson) {
        synchronized (server.store) {
            server.store.put(collection, JsonParser.parseString(itemJson).getAsJsonObject());
        }
    }

    public static void delete(BackendServer server, String collection, String id) {
        synchronized (server.store) {
            server.store.delete(collection, id);
        }
    }

    /** Whether the user has the object as a favorite on the server. */
    public static boolean isFavorite(BackendServer server, int userId, String schemaId, String objectId) {
        synchronized (server.store) {
            return server.store.findFavorite(userId, schemaId, objectId) != null;
        }
    }

    /** Removes a favorite on the server, as another device of the user would. */
    public static void removeFavorite(BackendServer server, int userId, String schemaId, String objectId) {
        synchronized (server.store) {
            JsonObject favorite = server.store.findFavorite(userId, schemaId, objectId);
            server.store.favorites.remove(favorite.get("id").getAsString());
            server.store.deletedFavorites.computeIfAbsent(userId, k -> new LinkedHashMap<>())
                    .put(favorite.get("id").getAsString(), server.store.tick());
        }
    }
}

package com.garnetec.core.utilities;

import android.content.res.AssetManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON helpers: asset files and flat string maps of JSON objects.
 */
public final class JsonUtilities {
    private static final String TAG = "JsonUtilities";

    private JsonUtilities() {
    }

    /**
     * The text of an asset file, or null if it cannot be read.
     */
    @Nullable
    public static String getAssetsFileAsString(@Nonnull String fileName, @Nonnull AssetManager assetManager) {
        try (InputStream inputStream = assetManager.open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * The asset file as a JSON object, or null if it is missing or not a JSON object.
     */
    @Nullable
    public static JSONObject getJsonFromAssetsFile(@Nonnull String fileName, @Nonnull AssetManager assetManager) {
        String text = getAssetsFileAsString(fileName, assetManager);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * A JSON object as a HashMap of strings: nested objects and arrays are kept as JSON text,
     * e.g. {"a":1,"b":[2]} gives a -> "1", b -> "[2]", and null stays null. Null or invalid text
     * gives an empty map.
     */
    @SuppressWarnings("rawtypes")
    @Nonnull
    public static Map toMap(@Nullable String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    map.put(entry.getKey(), null);
                } else if (value.isJsonPrimitive()) {
                    map.put(entry.getKey(), value.getAsString());
                } else {
                    map.put(entry.getKey(), value.toString());
                }
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return map;
    }

    /**
     * The reverse of {@link #toMap(String)}: values holding JSON object or array text are written
     * as JSON, the others as strings.
     */
    @Nonnull
    public static String mapStringToJsonString(@Nonnull Map<String, String> map) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (value != null && (value.startsWith("{") || value.startsWith("["))) {
                try {
                    jsonObject.add(entry.getKey(), JsonParser.parseString(value));
                    continue;
                } catch (Exception e) {
                    // not JSON: kept as a string below
                }
            }
            jsonObject.addProperty(entry.getKey(), value);
        }
        return jsonObject.toString();
    }
}

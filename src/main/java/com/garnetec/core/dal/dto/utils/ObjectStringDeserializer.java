package com.garnetec.core.dal.dto.utils;

import com.google.gson.JsonSerializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.google.gson.JsonNull;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a JSON object into a String field as its JSON text; other values become their string form
 * and null stays null.
 */
public class ObjectStringDeserializer implements JsonDeserializer<String>, JsonSerializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject() || json.isJsonArray()) {
            return json.toString();
        }
        return json.getAsString();
    }

    /**
     * Writes JSON object or array text back as JSON and other text as a string, so a model with
     * such a field can also be sent (Gson would otherwise reflect into String itself).
     */
    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        if (src.startsWith("{") || src.startsWith("[")) {
            try {
                return JsonParser.parseString(src);
            } catch (JsonParseException e) {
                // plain text: written as a string below
            }
        }
        return new JsonPrimitive(src);
    }
}

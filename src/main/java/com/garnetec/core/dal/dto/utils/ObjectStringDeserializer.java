package com.garnetec.core.dal.dto.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a JSON object into a String field as its JSON text; other values become their string form
 * and null stays null.
 */
public class ObjectStringDeserializer implements JsonDeserializer<String> {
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
}

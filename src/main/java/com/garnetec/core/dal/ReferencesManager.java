package com.garnetec.core.dal;

import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.annotation.Nullable;

/**
 * Resolves the collection that a field of a collection refers to (e.g. the tags collection of
 * "tagsIds"). The collection's settings hold the references as a JSON object of field name to
 * collection name in "refs".
 */
public class ReferencesManager {
    private static final String TAG = "ReferencesManager";

    @Nullable
    public static String getReferencedCollectionName(@Nullable String collectionName, @Nullable String refField) {
        if (refField == null) {
            return null;
        }
        DataSettings settings = DataSettingsManager.getDataSettings(collectionName);
        if (settings == null || settings.getRefs() == null || settings.getRefs().isEmpty()) {
            return null;
        }
        try {
            JsonElement refs = JsonParser.parseString(settings.getRefs());
            if (refs.isJsonObject()) {
                JsonElement ref = ((JsonObject) refs).get(refField);
                if (ref != null && ref.isJsonPrimitive()) {
                    return ref.getAsString();
                }
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return null;
    }
}

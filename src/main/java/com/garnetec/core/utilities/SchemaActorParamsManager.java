/*
 * Loads the "schemaActorParams" service configuration into a two-level table from schema name to
 * actor type to a raw JSON value, and answers lookups from it. The singleton fills the table in
 * its constructor. Later updateService calls only add missing entries and never overwrite or
 * remove existing ones.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class SchemaActorParamsManager
{
    public static final String TAG = SchemaActorParamsManager.class.getSimpleName();
    private static SchemaActorParamsManager instance;
    private static final String JSON_SERVICE_KEY = "schemaActorParams";
    /**
     * Maps schema name to actor type to value. Only top-level entries whose value is a JSON object
     * appear here.
     */
    private HashMap<String, HashMap<String, JsonElement>> schemaActorParamsHash = new HashMap<>();

    private SchemaActorParamsManager()
    {
        this.updateService();
    }

    public static SchemaActorParamsManager getInstance()
    {
        if (SchemaActorParamsManager.instance == null)
        {
            SchemaActorParamsManager.instance = new SchemaActorParamsManager();
        }
        return SchemaActorParamsManager.instance;
    }

    /**
     * Merges instead of rebuilding, so an existing schema and actor pair keeps its first value.
     * For example, {"s":{"a":1}} followed later by {"s":{"a":2,"b":3}} leaves a = 1 and adds b =
     * 3. A parse error midway keeps whatever was added before it.
     */
    public void updateService()
    {
        final AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfiguration != null && appConfiguration.getServicesParams() != null)
        {
            final ServiceParams params = IterableUtils.find(appConfiguration.getServicesParams(), new Predicate<ServiceParams>()
            {
                @Override
                public boolean evaluate(final ServiceParams serviceParams)
                {
                    return serviceParams.getName().equals(SchemaActorParamsManager.JSON_SERVICE_KEY);
                }
            });
            if (params != null && params.getParamsString() != null && !params.getParamsString().isEmpty())
            {
                try
                {
                    final JsonObject obj = JsonParser.parseString(params.getParamsString()).getAsJsonObject();
                    for (final Map.Entry<String, JsonElement> entry : obj.entrySet())
                    {
                        String key = entry.getKey();
                        JsonElement value = entry.getValue();
                        // Top-level values that are not objects are skipped.
                        if (value.isJsonObject())
                        {
                            if (!this.schemaActorParamsHash.containsKey(key))
                            {
                                this.schemaActorParamsHash.put(key, new HashMap<String, JsonElement>());
                            }
                            JsonObject replaces = value.getAsJsonObject();
                            for (final Map.Entry<String, JsonElement> replace : replaces.entrySet())
                            {
                                if (!this.schemaActorParamsHash.get(key).containsKey(replace.getKey()))
                                {
                                    this.schemaActorParamsHash.get(key).put(replace.getKey(), replace.getValue());
                                }
                            }
                        }
                    }
                }
                catch (final Exception e)
                {
                    GarnetecLogger.logError(SchemaActorParamsManager.TAG, e);
                }
            }
        }
    }

    /**
     * Returns null when either the schema or the actor type is unknown. The element comes back as
     * stored, so the caller reads its type.
     */
    public JsonElement getSchemaActorParam(String schemaName, String actorType)
    {
        if (this.schemaActorParamsHash.containsKey(schemaName) && this.schemaActorParamsHash.get(schemaName).containsKey(actorType))
        {
            return this.schemaActorParamsHash.get(schemaName).get(actorType);
        }
        return null;
    }

}

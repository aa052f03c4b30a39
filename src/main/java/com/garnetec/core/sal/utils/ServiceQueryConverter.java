package com.garnetec.core.sal.utils;

import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.ConditionInfo;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Writes queries as the JSON body of objects/{collection}/query, e.g.
 * {"where":{"$or":[{"$and":[{"type":{"$eq":2}},{"tagsIds":{"$containsAny":["t1"]}}]}]},
 * "globalWhere":{"$or":[…]},"orderBy":[{"createdAt":"desc"}],
 * "similarity":[{"direction":"desc","fields":[…],"weights":[…],"text":"…"}],
 * "skip":0,"take":20,"include":["id","updatedAt"],"count":true}.
 * The where part is an OR of AND groups; a nested sub-query is one {"$or":[…]} element of a
 * group; {@code $search} is {"$search":{"fields":[…],"values":[…]}}. Dates are ISO-8601 UTC
 * strings and {@link ConditionValue#IS_EMPTY} is []. Keys keep a fixed order, so equal queries
 * give equal text.
 */
public final class ServiceQueryConverter {
    private static final String REGEX_META_CHARACTERS = "\\^$.|?*+()[]{}";

    private ServiceQueryConverter() {
    }

    /**
     * Escapes the regular-expression metacharacters, e.g. "a+b" gives "a\+b".
     */
    @Nonnull
    public static String escapeMetaCharacters(@Nonnull String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (REGEX_META_CHARACTERS.indexOf(c) >= 0) {
                builder.append('\\');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    @Nonnull
    public static String convertQuery(@Nullable BaseQuery query) {
        return toJson(query).toString();
    }

    @Nonnull
    public static String convertBatchQuery(@Nonnull List<BaseQuery> queries) {
        JsonArray array = new JsonArray();
        for (BaseQuery query : queries) {
            array.add(toJson(query));
        }
        return array.toString();
    }

    @Nonnull
    private static JsonObject toJson(@Nullable BaseQuery query) {
        JsonObject json = new JsonObject();
        if (query == null) {
            return json;
        }

        WhereQuery whereQuery = null;
        if (query instanceof WhereQuery) {
            whereQuery = (WhereQuery) query;
        } else if (query.getParent() instanceof WhereQuery) {
            whereQuery = (WhereQuery) query.getParent();
        }
        if (whereQuery != null) {
            JsonObject where = whereToJson(whereQuery);
            if (where != null) {
                json.add("where", where);
            }
            if (whereQuery.getGlobalCondition() != null) {
                JsonObject globalWhere = whereToJson(whereQuery.getGlobalCondition());
                if (globalWhere != null) {
                    json.add("globalWhere", globalWhere);
                }
            }
        }

        if (query instanceof OrderedQuery) {
            OrderedQuery orderedQuery = (OrderedQuery) query;
            if (!orderedQuery.getFieldsOrder().isEmpty()) {
                JsonArray orderBy = new JsonArray();
                for (Map.Entry<String, String> entry : orderedQuery.getFieldsOrder().entrySet()) {
                    JsonObject order = new JsonObject();
                    order.addProperty(entry.getKey(), entry.getValue());
                    orderBy.add(order);
                }
                json.add("orderBy", orderBy);
            }
            if (!orderedQuery.getSimilarityOperations().isEmpty()) {
                JsonArray similarity = new JsonArray();
                for (OrderedQuery.SimilarityOperation operation : orderedQuery.getSimilarityOperations()) {
                    JsonObject operationJson = new JsonObject();
                    operationJson.addProperty("direction", operation.getDirection());
                    operationJson.add("fields", valueToJson(operation.getFields()));
                    operationJson.add("weights", valueToJson(operation.getWeights()));
                    operationJson.addProperty("text", operation.getText());
                    similarity.add(operationJson);
                }
                json.add("similarity", similarity);
            }
        }

        if (query.getSkipCount() != null) {
            json.addProperty("skip", query.getSkipCount());
        }
        if (query.getTakeCount() != null) {
            json.addProperty("take", query.getTakeCount());
        }
        if (query.getIncludeFields() != null) {
            json.add("include", valueToJson(query.getIncludeFields()));
        }
        if (Boolean.TRUE.equals(query.getIsCount())) {
            json.addProperty("count", true);
        }
        return json;
    }

    /**
     * Null when the query has no condition in any group.
     */
    @Nullable
    private static JsonObject whereToJson(@Nonnull WhereQuery query) {
        JsonArray orGroups = new JsonArray();
        for (List<ConditionInfo> group : query.getConditions()) {
            JsonArray andGroup = new JsonArray();
            for (ConditionInfo condition : group) {
                JsonObject conditionJson = conditionToJson(condition);
                if (conditionJson != null) {
                    andGroup.add(conditionJson);
                }
            }
            if (andGroup.size() > 0) {
                JsonObject and = new JsonObject();
                and.add("$and", andGroup);
                orGroups.add(and);
            }
        }
        if (orGroups.size() == 0) {
            return null;
        }
        JsonObject where = new JsonObject();
        where.add("$or", orGroups);
        return where;
    }

    @Nullable
    private static JsonObject conditionToJson(@Nonnull ConditionInfo condition) {
        if ("$or".equals(condition.getType())) {
            return condition.getValue() instanceof WhereQuery ? whereToJson((WhereQuery) condition.getValue()) : null;
        }
        JsonObject json = new JsonObject();
        if ("$search".equals(condition.getType())) {
            JsonObject search = new JsonObject();
            search.add("fields", valueToJson(condition.getFields()));
            search.add("values", valueToJson(condition.getValue()));
            json.add("$search", search);
            return json;
        }
        JsonObject operation = new JsonObject();
        operation.add(condition.getType(), valueToJson(condition.getValue()));
        json.add(condition.getField(), operation);
        return json;
    }

    @Nonnull
    private static JsonElement valueToJson(@Nullable Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof ConditionValue) {
            return new JsonArray();
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new JsonPrimitive(format.format((Date) value));
        } else if (value instanceof Object[]) {
            JsonArray array = new JsonArray();
            for (Object item : (Object[]) value) {
                array.add(valueToJson(item));
            }
            return array;
        } else if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(valueToJson(item));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}

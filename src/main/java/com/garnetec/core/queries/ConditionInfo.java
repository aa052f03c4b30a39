package com.garnetec.core.queries;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One condition of a {@link WhereQuery}: an operator ("$eq", "$in", "$or", "like" ...), the field
 * it tests (or several fields for "$search"), the value and the class the value was given as.
 * Numbers and booleans keep their primitive class (int.class, boolean.class), arrays their runtime
 * array class, so QueryRealmExecutor can pick the matching Realm comparison.
 */
public class ConditionInfo {
    private final String type;
    private final String field;
    private final String[] fields;
    private final Object value;
    private final Class<?> valueClass;

    public ConditionInfo(@Nonnull String type, @Nullable String field, @Nullable Object value,
                         @Nullable Class<?> valueClass) {
        this(type, field, null, value, valueClass);
    }

    public ConditionInfo(@Nonnull String type, @Nullable String field, @Nullable String[] fields,
                         @Nullable Object value, @Nullable Class<?> valueClass) {
        this.type = type;
        this.field = field;
        this.fields = fields;
        this.value = value;
        this.valueClass = valueClass;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nullable
    public String getField() {
        return field;
    }

    @Nullable
    public String[] getFields() {
        return fields;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    @Nullable
    public Class<?> getValueClass() {
        return valueClass;
    }
}

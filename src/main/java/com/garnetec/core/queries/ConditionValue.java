package com.garnetec.core.queries;

import javax.annotation.Nonnull;

/**
 * Special comparison values for {@link WhereQuery#equals(String, ConditionValue)}. Array fields
 * are stored as their JSON text, so an empty field or the text "[]" both count as empty.
 */
public enum ConditionValue {
    IS_EMPTY("[]");

    /**
     * An empty array is matched the same way as an empty field: locally the field is empty or
     * holds "[]", and on the wire it is sent as [].
     */
    public static final ConditionValue EMPTY_ARRAY = IS_EMPTY;

    private final String stringConditionValue;

    ConditionValue(@Nonnull String stringConditionValue) {
        this.stringConditionValue = stringConditionValue;
    }

    @Nonnull
    public String getStringConditionValue() {
        return stringConditionValue;
    }
}
